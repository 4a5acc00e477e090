/*
 * Lists the routes not marked deleted, sorted by ascending orderId, in a RecyclerView. Phones get
 * one column; when the tablet bool resource is true it becomes a two-column grid with GridDivider
 * spacing. The host activity must implement RouteClickListener: onAttach casts it, onDetach clears
 * it, and item clicks pass the route id read from the clicked view's tag. updateRoutes runs the
 * query again, gives the results to the adapter and makes the list visible.
 */
package lv.meldenia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;
import io.realm.Sort;

import lv.meldenia.R;
import lv.meldenia.adapter.recyclerview.TripListAdapter;
import lv.meldenia.base.BaseFragment;
import lv.meldenia.custom.GridDivider;
import lv.meldenia.interfaces.OnItemClickListener;
import lv.meldenia.model.Route;

/**
 * Displays main screen
 * Contains list of routes {@link Route}
 */
public class MainFragment extends BaseFragment implements OnItemClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = MainFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private TripListAdapter tripAdapter;

    private RouteClickListener routeClickListener;

    /**
     * Every item takes one span, so on the two-span tablet grid each row holds two routes.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    };

    /**
     * Creates new fragment object with empty bundle
     *
     * @return fragment object
     */
    public static MainFragment newInstance() {
        return newInstance(new Bundle());
    }

    /**
     * Creates new fragment object.
     *
     * @param bundle optional object
     * @return fragment object
     */
    public static MainFragment newInstance(Bundle bundle) {
        if (bundle == null) {
            throw new IllegalArgumentException("Bundle can not be null");
        }
        MainFragment fragment = new MainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement RouteClickListener fails here with a ClassCastException.
        routeClickListener = (RouteClickListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);

        recyclerView = v.findViewById(R.id.recycler_view);
        // The layout manager must be set before getTripAdapter, which reads it to pass the grid's
        // span count to the adapter.
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);

        tripAdapter = getTripAdapter();
        recyclerView.setAdapter(tripAdapter);

        if (getResources().getBoolean(R.bool.tablet)) {
            int padding = getResources().getDimensionPixelSize(R.dimen.fr_main_list_divider);
            GridDivider gridDivider = new GridDivider(padding);
            recyclerView.addItemDecoration(gridDivider);
        }

        // INVISIBLE keeps the list's layout space while the database is empty; updateRoutes makes
        // it visible again.
        recyclerView.setVisibility(getDatabase().isEmpty() ? View.INVISIBLE : View.VISIBLE);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        routeClickListener = null;
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        if (isTablet()) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            layoutManager.setSpanSizeLookup(spanSizeLookup);
            return layoutManager;
        }

        return new LinearLayoutManager(getActivity());
    }

    private TripListAdapter getTripAdapter() {
        RealmResults<Route> routes = getDatabase(true)
                .where(Route.class)
                .equalTo("deleted", false)
                .sort("orderId", Sort.ASCENDING)
                .findAll();

        // In the tablet branch getLayoutManager always returns a GridLayoutManager, so the adapter
        // gets a span count of 2.
        if (isTablet() && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            return new TripListAdapter(getActivity(), routes, this, layoutManager.getSpanCount());
        } else {
            return new TripListAdapter(getActivity(), routes, this);
        }
    }

    private boolean isTablet() {
        return getResources().getBoolean(R.bool.tablet);
    }

    @Override
    public void OnItemClick(View view, int position) {
        // The tag must hold a decimal long; any other text makes parseLong throw a
        // NumberFormatException.
        routeClickListener.onRouteClicked(Long.parseLong(view.getTag().toString()));
    }

    /**
     * Refresh actual data if provided
     */
    public void updateRoutes() {
        // Without a view, recyclerView and tripAdapter belong to no live layout, so nothing is
        // updated.
        if (getView() == null) {
            return;
        }

        // The list is made visible even if the new query finds no routes.
        recyclerView.setVisibility(View.VISIBLE);

        RealmResults<Route> routes = getDatabase(true)
                .where(Route.class)
                .equalTo("deleted", false)
                .sort("orderId", Sort.ASCENDING)
                .findAll();
        tripAdapter.update(routes);
    }
}

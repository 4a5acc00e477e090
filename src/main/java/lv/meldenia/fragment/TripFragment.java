/*
 * Lists one route, found by the id in the arguments, in a two-column staggered grid on tablets or
 * a single column otherwise. Item clicks open RouteActivity with the route id and a starting id:
 * the clicked view's tag read as a long, or -1 for the start button or an untagged view.
 */
package lv.meldenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import lv.meldenia.R;
import lv.meldenia.RouteActivity;
import lv.meldenia.adapter.recyclerview.TripAdapter;
import lv.meldenia.app.Key;
import lv.meldenia.base.BaseFragment;
import lv.meldenia.interfaces.OnItemClickListener;
import lv.meldenia.model.Route;

public class TripFragment extends BaseFragment implements OnItemClickListener {

    public static TripFragment newInstance() {
        return newInstance(new Bundle());
    }

    public static TripFragment newInstance(Bundle bundle) {
        if (bundle == null) {
            throw new IllegalArgumentException("Bundle can not be null");
        }
        TripFragment fragment = new TripFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_trip, container, false);

        // The same database object is handed to the adapter along with the route found in it.
        Route realmRoute = getDatabase().where(Route.class).equalTo("id", getRouteId()).findFirst();
        TripAdapter tripAdapter = new TripAdapter(getActivity(), getDatabase(), realmRoute, this);

        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);

        recyclerView.setHasFixedSize(true);

        // The tablet flag comes from a boolean resource, so the column count follows the device's
        // resource configuration.
        if (getResources().getBoolean(R.bool.tablet)) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        recyclerView.setAdapter(tripAdapter);

        return root;
    }

    /**
     * Returns 0 when the arguments hold no id.
     */
    private long getRouteId() {
        return getArguments().getLong(Key.ID, 0);
    }

    @Override
    public void OnItemClick(View view, int position) {
        // A tag must hold text that parses as a long; for example, the tag "42" gives starting id
        // 42, and any other text makes parseLong throw NumberFormatException.
        if (view.getId() != R.id.btn_start) {
            if (view.getTag() == null) {
                startRoute(-1);
            } else {
                startRoute(Long.parseLong(view.getTag().toString()));
            }
        } else {
            startRoute(-1);
        }
    }

    /**
     * Public, so other callers can also start the route; -1 is the value passed when no particular
     * starting item was chosen.
     */
    public void startRoute(long startingId) {
        long id = getRouteId();
        Intent intent = new Intent(getActivity(), RouteActivity.class);
        intent.putExtra(Key.ID, id);
        intent.putExtra(Key.STARTING_ID, startingId);
        startActivity(intent);
    }
}

package lv.meldenia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import lv.meldenia.R;
import lv.meldenia.app.Key;
import lv.meldenia.base.BaseFragment;
import lv.meldenia.model.Item;
import lv.meldenia.model.Route;

/**
 * Displays route items {@link Item}
 * Adds {@link StepFragment} or {@link StepObjectFragment} for each item
 */
public class RouteFragment extends BaseFragment {
    private ViewPager viewPager;
    private RoutePagerAdapter routePagerAdapter;

    /**
     * Create new route fragment with empty {@link Bundle}
     *
     * @return fragment object
     */
    public static RouteFragment newInstance() {
        return newInstance(new Bundle());
    }

    /**
     * Creates new fragment object.
     *
     * @param bundle with extras
     *               mandatory bundle with following keys:
     *               <ul>
     *               <li>long id
     *               <li>int position
     *               </ul>
     * @return fragment object
     */
    public static RouteFragment newInstance(Bundle bundle) {
        if (bundle == null) {
            throw new IllegalArgumentException("Bundle can not be null");
        }
        RouteFragment fragment = new RouteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_route, container, false);

        routePagerAdapter = new RoutePagerAdapter(getChildFragmentManager());
        viewPager = v.findViewById(R.id.view_pager);
        viewPager.setAdapter(routePagerAdapter);
        // Starts at the "position" argument (default 0) each time the view is created.
        viewPager.setCurrentItem(getPosition());

        return v;
    }

    private Route getRoute() {
        // Queried again on every call, so the page count follows the current database contents.
        return getDatabase().where(Route.class).equalTo("id", getRouteId()).findFirst();
    }

    private long getRouteId() {
        // Returns 0 when "id" is absent.
        return getArguments().getLong(Key.ID);
    }

    private int getPosition() {
        return getArguments().getInt(Key.POSITION, 0);
    }

    /**
     * Shows next item
     */
    public void showNext() {
        // close activity in case if new position exceeds size of items
        if (viewPager.getCurrentItem() + 1 >= routePagerAdapter.getCount()) {
            getActivity().finish();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Shows previous item
     */
    public void showPrev() {
        // close activity in case if new position is less than zero
        if (viewPager.getCurrentItem() - 1 < 0) {
            getActivity().finish();
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        }
    }

    /**
     * FragmentStatePagerAdapter keeps saved state for off-screen pages and recreates them through
     * getItem.
     */
    private class RoutePagerAdapter extends FragmentStatePagerAdapter {
        public RoutePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages map to route items by index. Type 1 shows a StepObjectFragment, type 2 a
            // StepFragment, and any other type returns null.
            Item item = getRoute().getItems().get(position);

            Bundle bundle = new Bundle();
            // Only the item id is passed to the step fragments.
            bundle.putLong(Key.ID, item.getId());

            switch (item.getType()) {
                case 1:
                    return StepObjectFragment.newInstance(bundle);
                case 2:
                    return StepFragment.newInstance(bundle);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // No pages without a route (no id given).
            Route route = getRoute();
            return route == null ? 0 : route.getItems().size();
        }
    }
}

package lv.meldenia.fragment;

/**
 * Implemented by the activity that decides what a tapped route opens.
 */
public interface RouteClickListener {
    void onRouteClicked(long routeId);
}

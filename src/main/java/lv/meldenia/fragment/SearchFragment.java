/*
 * Shows a searchable list of sights, limited to sights that are items of at least one available,
 * non-deleted route. Every text change in the search field calls search(), which rebuilds the
 * adapter's list, and then toggleInfoText(), which sets the hint or no-data message. The hosting
 * context must implement KeyboardListener. It is stored in onAttach and cleared in onDetach, and
 * used to show the keyboard after a delay and to hide it on scroll, on the search action and when
 * the view is destroyed. Tapping a result opens ObjectActivity for that sight.
 */
package lv.meldenia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmList;
import io.realm.RealmResults;

import lv.meldenia.ObjectActivity;
import lv.meldenia.R;
import lv.meldenia.adapter.recyclerview.SearchAdapter;
import lv.meldenia.app.Key;
import lv.meldenia.base.BaseFragment;
import lv.meldenia.custom.Divider;
import lv.meldenia.interfaces.OnItemClickListener;
import lv.meldenia.model.Route;
import lv.meldenia.model.Sight;
import lv.meldenia.util.TextUtil;

public class SearchFragment extends BaseFragment implements TextWatcher,
        OnItemClickListener, View.OnClickListener, TextView.OnEditorActionListener {

    private static final String TAG = "SearchFragment";

    private EditText searchEditText;
    private TextView infoText;

    private SearchAdapter searchAdapter;
    private KeyboardListener keyboardListener;

    /**
     * RecyclerView also calls onScrolled with zero deltas after a layout pass, so only real
     * vertical movement hides the keyboard; purely horizontal scrolling leaves it open.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy != 0) {
                keyboardListener.hideKeyboard(searchEditText, false);
            }
        }
    };

    public static SearchFragment newInstance() {
        return newInstance(new Bundle());
    }

    /**
     * Rejecting a null bundle guarantees that fragments built here always have non-null arguments.
     */
    public static SearchFragment newInstance(Bundle args) {
        if (args == null) {
            throw new IllegalArgumentException("Bundle can not be null");
        }
        SearchFragment searchFragment = new SearchFragment();
        searchFragment.setArguments(args);
        return searchFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement KeyboardListener; the
        // reference stays valid until onDetach sets it to null.
        keyboardListener = (KeyboardListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_search, container, false);

        // adapter
        searchAdapter = new SearchAdapter(getActivity(), this);

        // recycler decorator
        int dividerHeight = getResources().getDimensionPixelOffset(R.dimen.item_search_divider_height);
        int dividerColor = getResources().getColor(R.color.gray_7);
        int dividerPadding = getResources().getDimensionPixelOffset(R.dimen.item_search_padding);
        Divider divider = new Divider(dividerHeight, dividerColor, dividerPadding);

        // recycler manager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), isTablet() ? 2 : 1);

        // recycler view
        RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(searchAdapter);
        recyclerView.addItemDecoration(divider);
        recyclerView.addOnScrollListener(scrollListener);

        // search view
        searchEditText = layout.findViewById(R.id.et_search);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);

        // info view
        infoText = layout.findViewById(R.id.tv_info);
        // Must run after searchEditText and searchAdapter are assigned, because it reads both; the
        // adapter is still empty here, which with an empty phrase keeps the info text hidden
        // whenever routes exist.
        toggleInfoText();

        // clear button
        View clearButton = layout.findViewById(R.id.ib_clear);
        clearButton.setOnClickListener(this);

        // show keyboard
        postRunnable(new Runnable() {
            @Override
            public void run() {
                keyboardListener.showKeyboard(searchEditText, true);
            }
        }, 500);

        // search for all sights
        search("");

        return layout;
    }

    @Override
    public void onDestroyView() {
        // keyboardListener is still set here, because onDetach runs after onDestroyView.
        keyboardListener.hideKeyboard(searchEditText, true);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        keyboardListener = null;
    }

    private boolean isTablet() {
        return getResources().getBoolean(R.bool.tablet);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // search runs before toggleInfoText so that the adapter count it checks matches the new
        // phrase.
        search(s.toString());
        toggleInfoText();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void OnItemClick(View view, int position) {
        Intent intent = new Intent(getActivity(), ObjectActivity.class);
        // Expects the clicked view's tag to hold the sight id as text; a non-numeric tag makes
        // Long.parseLong throw NumberFormatException.
        intent.putExtra(Key.ID, Long.parseLong(view.getTag().toString()));
        intent.putExtra(Key.FROM_SEARCH, true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ib_clear:

                // Setting empty text fires onTextChanged, which reruns the search with "" and
                // refreshes the info text.
                searchEditText.setText("");
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Results are already updated on every keystroke, so the search action only hides the
        // keyboard; returning true consumes it, and other actions return false for default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyboardListener.hideKeyboard(searchEditText, false);
            return true;
        }

        return false;
    }

    /**
     * With no available routes, the no-data message is always shown. Otherwise the info message
     * shows only when the trimmed phrase is non-empty and the adapter has no items. For example,
     * "xyz" with 0 matches makes it VISIBLE, while "  " trims to empty and makes it GONE. This
     * query counts available routes without checking the deleted flag.
     */
    private void toggleInfoText() {

        RealmResults<Route> routes = getDatabase().where(Route.class)
                .equalTo("available", true).findAll();

        if (routes.size() > 0) {

            boolean searchPhraseEmpty = TextUtils.isEmpty(searchEditText.getText().toString().trim());
            boolean searchResultEmpty = searchAdapter.getItemCount() == 0;

            infoText.setVisibility(searchPhraseEmpty
                    || !searchResultEmpty ? View.GONE : View.VISIBLE);
            infoText.setText(R.string.fr_search_info);
        } else {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(R.string.fr_search_no_data);
        }
    }


    /**
     * Loads available, non-deleted routes once, then keeps the sights from getSights that
     * isInRoute finds in any of them, in getSights order, before refreshing the whole adapter.
     */
    public void search(String text) {

        final RealmResults<Route> routes = getDatabase()
                .where(Route.class)
                .equalTo("deleted", false)
                .equalTo("available", true)
                .findAll();

        // The no-argument RealmList constructor creates an unmanaged list, so adding managed Sight
        // objects here does not write to the database.
        RealmList<Sight> results = new RealmList<>();
        RealmList<Sight> sights = getSights(text);

        for (int i = 0; i < sights.size(); i++) {
            Sight sight = sights.get(i);

            if (isInRoute(routes, sight)) {
                results.add(sight);
            }
        }

        searchAdapter.setSights(results);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * A null, empty or whitespace-only phrase returns every non-deleted sight. Otherwise the
     * trimmed phrase is normalized and lowercased, and each sight is kept if its normalized,
     * lowercased name or author contains it. For example, " Park " becomes "park" and matches a
     * name containing "PARK".
     */
    public RealmList<Sight> getSights(String search) {

        RealmList<Sight> sights = new RealmList<>();

        RealmResults<Sight> allSights = getDatabase()
                .where(Sight.class)
                .equalTo("deleted", false)
                .findAll();

        if (TextUtils.isEmpty(search)
                || TextUtils.isEmpty(search.trim())) {

            sights.addAll(getDatabase()
                    .where(Sight.class)
                    .equalTo("deleted", false)
                    .findAll());
        } else {


            // Both sides go through the same normalizeText and toLowerCase steps, which makes the
            // substring match case-insensitive.
            String searchPhrase = TextUtil.normalizeText(search.trim()).toLowerCase();

            for (int i = 0; i < allSights.size(); i++) {

                Sight sight = allSights.get(i);
                String name = sight.getName();
                String author = sight.getAuthor();

                // Null or empty names and authors are skipped. The author is checked only when the
                // name fails, so a sight matching both is added once.
                if (!TextUtils.isEmpty(name)
                        && TextUtil.normalizeText(name).toLowerCase().contains(searchPhrase)) {
                    sights.add(sight);
                } else if (!TextUtils.isEmpty(author)
                        && TextUtil.normalizeText(author).toLowerCase().contains(searchPhrase)) {
                    sights.add(sight);
                }
            }
        }

        return sights;
    }

    /**
     * Returns false when routes or sight is null. Otherwise it queries each route's items for one
     * whose id equals the sight id and whose type is 1, and stops at the first route that has one.
     */
    public boolean isInRoute(RealmResults<Route> routes, Sight sight) {

        boolean isInAnyRoute = false;

        if (routes != null && sight != null) {
            for (int i = 0; i < routes.size(); i++) {
                Route route = routes.get(i);

                // route item of type 1 is a sight
                if (route.getItems() != null
                        && route.getItems().where()
                        .equalTo("id", sight.getId())
                        .equalTo("type", 1)
                        .findFirst() != null) {
                    isInAnyRoute = true;
                    break;
                }
            }
        }

        return isInAnyRoute;
    }
}

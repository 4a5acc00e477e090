/*
 * Hosts a route screen that shows a RouteFragment and sends the toolbar's previous and next
 * buttons to it, while the back area closes the screen and the menu button toggles the menu. On
 * first creation it builds the fragment from the intent's route id and an optional starting item
 * id, which it turns into a position within the route. Tapping an object in a step opens
 * ObjectActivity for a result. If that result asks for the next step, the route advances after a
 * delay; if it asks to show the route, this activity finishes.
 */
package lv.meldenia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import lv.meldenia.app.Key;
import lv.meldenia.base.BaseFragment;
import lv.meldenia.base.activity.MenuActivity;
import lv.meldenia.fragment.FragmentListener;
import lv.meldenia.fragment.RouteFragment;
import lv.meldenia.fragment.StepObjectFragment;
import lv.meldenia.model.Item;
import lv.meldenia.model.Route;

public class RouteActivity extends MenuActivity implements FragmentListener, View.OnClickListener, StepObjectFragment.OnObjectClickListener {

    /**
     * Pairs the ObjectActivity launch in onObjectClick with its result in onActivityResult.
     */
    private static final int REQUEST_CODE_OBJECT = 1234;

    private final String TAG = RouteActivity.class.getSimpleName();

    @Override
    public int getContentView() {
        return R.layout.activity_route;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.tb);
        setSupportActionBar(toolbar);

        // Removes the toolbar's default content insets and padding so its custom views can reach
        // both edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setPadding(0, 0, 0, 0);

        View btnPrev = findViewById(R.id.btn_prev);
        View btnNext = findViewById(R.id.btn_next);

        findViewById(R.id.ll_back_container).setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        findViewById(R.id.ib_menu).setOnClickListener(this);

        // Passes the saved state on so that the fragment is created only on first launch; after
        // recreation the fragment manager restores it.
        showInitialFragment(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from ObjectActivity count here. If a result sets both flags, NEXT wins
        // and SHOW_ROUTE is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_OBJECT) {
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().getBoolean(Key.NEXT, false)) {
                    // The next step is not run at once but scheduled through postRunnable with a
                    // 500 ms delay.
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            showNextStep();
                        }
                    }, 500);
                } else if (data.getExtras().getBoolean(Key.SHOW_ROUTE, false)) {
                    finish();
                }
            }
        }
    }

    @Override
    public void showFragment(BaseFragment fragment, boolean shouldAddToBackStack, boolean shouldFind) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (shouldFind && fragmentManager.findFragmentByTag(fragment.getName()) != null) {
            fragmentManager.popBackStackImmediate(fragment.getName(), 0);
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            ft.replace(R.id.fl_container, fragment, fragment.getName());
            if (shouldAddToBackStack) {
                ft.addToBackStack(fragment.getName());
            }
            ft.commit();
        }
    }

    @Override
    public void onResume(BaseFragment fragment) {

    }

    @Override
    public void goHome() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, leaving only
        // fragments added without the back stack, such as the initial RouteFragment.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void showInitialFragment(Bundle savedInstanceState) {
        // A null bundle means first creation, so the fragment is built only once.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();

            long id = getId();
            long startingId = getStartingId();

            args.putLong(Key.ID, id);
            // A startingId of -1, the default in getStartingId, means no item was requested, so
            // the route opens at position 0.
            if (startingId != -1) {
                // Start at the position of the requested item within the route
                Route route = getDatabase().where(Route.class).equalTo("id", id).findFirst();
                // Item ids [7, 12, 30] and startingId 12 give position 1. If no item matches, no
                // position is put into the arguments.
                for (int i = 0; i < route.getItems().size(); i++) {
                    Item item = route.getItems().get(i);
                    if (item.getId() == startingId) {
                        args.putInt(Key.POSITION, i);
                        break;
                    }
                }
            } else {
                args.putInt(Key.POSITION, 0);
            }

            BaseFragment fragment = RouteFragment.newInstance(args);
            // The tag check stops a second RouteFragment from being added over one already
            // present.
            if (fragment != null && getSupportFragmentManager().findFragmentByTag(fragment.getName()) == null) {
                showFragment(fragment, false, false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // MenuActivity's onClick runs before this activity's own buttons are handled.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_back_container:
                finish();
                break;
            case R.id.btn_prev:
                showPreviousStep();
                break;
            case R.id.btn_next:
                showNextStep();
                break;
            case R.id.ib_menu:
                toggleMenu();
                break;
        }
    }

    private void showNextStep() {
        // Every RouteFragment the manager holds is told to advance; getFragments may contain null
        // entries, which are skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment instanceof RouteFragment) {
                    ((RouteFragment) fragment).showNext();
                }
            }
        }
    }

    private void showPreviousStep() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment instanceof RouteFragment) {
                    ((RouteFragment) fragment).showPrev();
                }
            }
        }
    }

    private long getId() {
        // The intent must carry extras; a missing ID key yields 0 from getLong.
        return getIntent().getExtras().getLong(Key.ID);
    }

    private long getStartingId() {
        return getIntent().getExtras().getLong(Key.STARTING_ID, -1);
    }

    @Override
    public void onObjectClick(long id) {
        // The result comes back to onActivityResult under REQUEST_CODE_OBJECT.
        Intent intent = new Intent(this, ObjectActivity.class);
        intent.putExtra(Key.ID, id);
        startActivityForResult(intent, REQUEST_CODE_OBJECT);
    }
}

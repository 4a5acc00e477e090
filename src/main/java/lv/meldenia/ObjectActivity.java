/*
 * Shows one object's full screen, a StepObjectFullFragment for the Key.ID extra, under a toolbar
 * that slides away as the content scrolls. The user's navigation choice goes back to the launching
 * activity through setResult. Prev and next return Key.PREVIOUS or Key.NEXT, and the back area
 * returns Key.SHOW_ROUTE. When opened from search, prev and next are hidden and back simply
 * finishes.
 */
package lv.meldenia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import lv.meldenia.app.Key;
import lv.meldenia.base.BaseFragment;
import lv.meldenia.base.activity.MenuActivity;
import lv.meldenia.fragment.FragmentListener;
import lv.meldenia.fragment.StepObjectFullFragment;

public class ObjectActivity extends MenuActivity implements StepObjectFullFragment.OnStickyTitleListener, FragmentListener, View.OnClickListener {

    private Toolbar toolbar;

    @Override
    public int getContentView() {
        return R.layout.activity_object;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toolbar = findViewById(R.id.tb);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setPadding(0, 0, 0, 0);

        View buttonPrev = findViewById(R.id.btn_prev);
        View buttonNext = findViewById(R.id.btn_next);
        findViewById(R.id.ll_back_container).setOnClickListener(this);
        buttonPrev.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        findViewById(R.id.ib_menu).setOnClickListener(this);

        // From search, prev and next are hidden and the back label shows the exposure-back text;
        // the back area then finishes without a result.
        if (fromSearch()) {
            buttonPrev.setVisibility(View.INVISIBLE);
            buttonNext.setVisibility(View.INVISIBLE);

            ((TextView) findViewById(R.id.tv_route)).setText(R.string.fr_exposure_back);
        }

        showInitialFragment(savedInstanceState);
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    private void showInitialFragment(Bundle savedInstanceState) {
        // Only on first creation, since a recreated activity gets its fragment back from the
        // fragment manager; the id travels in the fragment's arguments.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putLong(Key.ID, getId());

            FragmentManager fragmentManager = getSupportFragmentManager();
            StepObjectFullFragment step = StepObjectFullFragment.newInstance();
            step.setArguments(bundle);
            if (fragmentManager.findFragmentByTag(step.getName()) == null) {
                showFragment(step, false, true);
            }
        }
    }

    /**
     * Fragment resumes need no toolbar change on this screen.
     */
    @Override
    public void onResume(BaseFragment fragment) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Prev and next each finish with RESULT_OK and a single boolean extra, leaving it to the
        // caller to move along the route.
        switch (v.getId()) {
            case R.id.btn_prev:
                Intent intentPrevious = new Intent();
                intentPrevious.putExtra(Key.PREVIOUS, true);
                setResult(RESULT_OK, intentPrevious);
                finish();
                break;
            case R.id.btn_next:
                Intent intentNext = new Intent();
                intentNext.putExtra(Key.NEXT, true);
                setResult(RESULT_OK, intentNext);
                finish();
                break;
            case R.id.ll_back_container:
                if (fromSearch()) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(Key.SHOW_ROUTE, true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onNewPosition(int position, View infoButton) {
        int elevation = position - toolbar.getHeight();
        if (elevation < 0) {
            toolbar.setTranslationY(elevation);
        } else {
            toolbar.setTranslationY(0);
        }

        toolbar.setVisibility(infoButton.isAttachedToWindow() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Expects the launching intent to carry extras; the flag defaults to false.
     */
    private boolean fromSearch() {
        return getIntent().getExtras().getBoolean(Key.FROM_SEARCH, false);
    }

    @Override
    public void goHome() {
    }

    /**
     * Same routine as MainActivity: pops back to an existing fragment with the same tag when
     * asked, otherwise replaces the container.
     */
    @Override
    public void showFragment(BaseFragment fragment, boolean addToBackStack, boolean popIfExists) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (popIfExists && fragmentManager.findFragmentByTag(fragment.getName()) != null) {
            fragmentManager.popBackStackImmediate(fragment.getName(), 0);
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            fragmentTransaction.replace(R.id.fl_container, fragment, fragment.getName());
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(fragment.getName());
            }
            fragmentTransaction.commit();
        }
    }

    /**
     * Reads the Key.ID long extra, which is 0 when absent, and expects the intent to carry extras.
     */
    private long getId() {
        return getIntent().getExtras().getLong(Key.ID);
    }
}

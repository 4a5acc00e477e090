/*
 * Fullscreen pager of the images of one Sight, which is looked up in the database by the id in the
 * launching intent and opened at the intent's position. The ViewPager drives a circle indicator
 * and the prev/next buttons. Each page change redraws the indicator and rechecks button
 * visibility, and each time scrolling settles, every other created ImageFragment is reset. The
 * back button finishes the activity. The fragment-listener callbacks do nothing, apart from goHome
 * clearing the back stack.
 */
package lv.meldenia;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import lv.meldenia.adapter.fragmentstatepageradapter.PagerAdapter;
import lv.meldenia.app.Key;
import lv.meldenia.base.BaseActivity;
import lv.meldenia.base.BaseFragment;
import lv.meldenia.custom.CirclePageIndicator;
import lv.meldenia.fragment.FragmentListener;
import lv.meldenia.fragment.ImageFragment;
import lv.meldenia.model.Sight;

public class ImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, FragmentListener {
    private CirclePageIndicator circlePageIndicator;
    private ImageButton nextButton;
    private PagerAdapter pagerAdapter;
    private ImageButton prevButton;
    private ViewPager viewPager;

    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    public void onResume(BaseFragment fragment) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // The Sight is matched by the id read from the intent extras, and the adapter is built
        // from it before the pager is wired up.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), getDatabase().where(Sight.class).equalTo("id", getSightId()).findFirst(), true);
        viewPager = findViewById(R.id.view_pager);
        // The listener is added before the start position is set, so a jump away from page 0 also
        // fires onPageSelected.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        circlePageIndicator = findViewById(R.id.circle_page_indicator);
        circlePageIndicator.setViewPager(viewPager);
        nextButton = findViewById(R.id.ib_next);
        prevButton = findViewById(R.id.ib_prev);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(this);
        // ViewPager clamps this index to the page range, so an out-of-range position lands on the
        // first or last page.
        viewPager.setCurrentItem(getStartPosition());
        // Called directly because starting on page 0 fires no page-change event.
        checkButtonVisibility();
    }

    private long getSightId() {
        // getExtras() must not be null here; a missing key yields id 0.
        return getIntent().getExtras().getLong(Key.ID_SIGHT, 0L);
    }

    private int getStartPosition() {
        // A missing position opens the first page.
        return getIntent().getExtras().getInt(Key.POSITION, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_next:
                showNextImage();
                break;
            case R.id.ib_prev:
                showPrevImage();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Redraws the dots so the highlighted one follows the selected page.
        circlePageIndicator.invalidate();
        checkButtonVisibility();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once paging settles, every other created page is reset, while the page on screen keeps
        // its state.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            resetImages(viewPager.getCurrentItem());
        }
    }

    private void showNextImage() {
        // At the last page the pager clamps the index, so the page does not change; the button is
        // hidden there anyway.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    private void showPrevImage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    private void checkButtonVisibility() {
        // INVISIBLE keeps the layout space. With 3 pages, next hides at index 2 and prev at 0; a
        // single page hides both.
        nextButton.setVisibility(viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
        prevButton.setVisibility(viewPager.getCurrentItem() <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void resetImages(int excludedImagePosition) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // The adapter's fragment list is read by page index, so it needs one slot per page up
            // to getCount().
            ImageFragment imageFragment = (ImageFragment) pagerAdapter.getFragments().get(i);
            if (imageFragment != null && i != excludedImagePosition) {
                imageFragment.reset();
            }
        }
    }

    @Override
    public void showFragment(BaseFragment fragment, boolean animation, boolean firstLevel) {
    }

    @Override
    public void goHome() {
        // With a null name the whole fragment back stack is popped.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}

package lv.meldenia;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import lv.meldenia.adapter.fragmentstatepageradapter.PagerAdapter;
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

    @Override // lv.meldenia.base.BaseActivity
    public boolean isFullscreen() {
        return true;
    }

    @Override // lv.meldenia.fragment.FragmentListener
    public void onResume(BaseFragment fragment) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // Pages come from the Sight whose id matches the sightId extra. The launching intent must
        // carry extras, because both getters read getExtras() directly.
        this.pagerAdapter = new PagerAdapter(getSupportFragmentManager(), (Sight) getDatabase().where(Sight.class).equalTo("id", Long.valueOf(getSightId())).findFirst(), true);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.circle_page_indicator);
        this.circlePageIndicator = circlePageIndicator;
        circlePageIndicator.setViewPager(this.viewPager);
        this.nextButton = (ImageButton) findViewById(R.id.ib_next);
        this.prevButton = (ImageButton) findViewById(R.id.ib_prev);
        this.nextButton.setOnClickListener(this);
        this.prevButton.setOnClickListener(this);
        findViewById(R.id.ib_back).setOnClickListener(this);
        // Set after the adapter, so the position applies to real pages. At position 0 no page
        // change is reported, which is why the button check is called explicitly.
        this.viewPager.setCurrentItem(getStartPosition());
        checkButtonVisibility();
    }

    private long getSightId() {
        return getIntent().getExtras().getLong("sightId", 0L);
    }

    private int getStartPosition() {
        return getIntent().getExtras().getInt("position", 0);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                return;
            case R.id.ib_next:
                showNextImage();
                return;
            case R.id.ib_prev:
                showPrevImage();
                return;
            default:
                return;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.circlePageIndicator.invalidate();
        checkButtonVisibility();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 0 is SCROLL_STATE_IDLE. Once paging settles, every other created page is reset, while
        // the page on screen keeps its state.
        if (state == 0) {
            resetImages(this.viewPager.getCurrentItem());
        }
    }

    private void showNextImage() {
        ViewPager viewPager = this.viewPager;
        // ViewPager clamps out-of-range indexes, so neither end needs a bounds check.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    private void showPrevImage() {
        ViewPager viewPager = this.viewPager;
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    private void checkButtonVisibility() {
        // 0 is VISIBLE and 4 is INVISIBLE, which keeps the layout space. With 3 pages, next hides
        // at index 2 and prev at 0; a single page hides both.
        this.nextButton.setVisibility(this.viewPager.getCurrentItem() < this.viewPager.getAdapter().getCount() + (-1) ? 0 : 4);
        this.prevButton.setVisibility(this.viewPager.getCurrentItem() <= 0 ? 4 : 0);
    }

    private void resetImages(int excludedImagePosition) {
        for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
            // Entries can be null for pages not yet created, and those are skipped.
            ImageFragment imageFragment = (ImageFragment) this.pagerAdapter.getFragments().get(i);
            if (imageFragment != null && i != excludedImagePosition) {
                imageFragment.reset();
            }
        }
    }

    @Override // lv.meldenia.fragment.FragmentListener
    public void showFragment(BaseFragment fragment, boolean animation, boolean firstLevel) {
    }

    @Override // lv.meldenia.fragment.FragmentListener
    public void goHome() {
        // Flag 1 is POP_BACK_STACK_INCLUSIVE; with a null name the whole fragment back stack is
        // popped.
        getSupportFragmentManager().popBackStack((String) null, 1);
    }
}

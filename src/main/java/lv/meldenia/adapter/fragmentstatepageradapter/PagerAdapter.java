/*
 * Supplies ViewPager pages for one Sight's images, one ImageFragment per page. Each page is built
 * from a Bundle holding the full-image flag, the page position, the image id and the sight id.
 * getCount decides how many of the images become pages. instantiateItem and destroyItem keep a
 * map, keyed by position, of the fragments currently attached, and getFragments hands that map
 * out.
 */
package lv.meldenia.adapter.fragmentstatepageradapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import lv.meldenia.app.Key;
import lv.meldenia.fragment.ImageFragment;
import lv.meldenia.model.Image;
import lv.meldenia.model.Sight;

/**
 * Pager Adapter for ImageFragment pages
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    private Sight sight;
    private SparseArray<Fragment> fragments;
    private boolean fullImage;

    public PagerAdapter(FragmentManager fm, Sight sight) {
        this(fm, sight, false);
    }

    public PagerAdapter(FragmentManager fm, Sight sight, boolean fullImage) {
        super(fm);
        this.sight = sight;
        this.fullImage = fullImage;
        fragments = new SparseArray<>();
    }

    @Override
    public Fragment getItem(int position) {
        // This relies on position being below getCount; a null sight or image list gives a count
        // of 0.
        Image img = sight.getImages().get(position);
        Bundle args = new Bundle();
        args.putBoolean(Key.FULL_IMAGE, fullImage);
        args.putInt(Key.POSITION, position);
        args.putLong(Key.ID, img.getId());
        args.putLong(Key.ID_SIGHT, sight.getId());
        return ImageFragment.newInstance(args);
    }

    @Override
    public int getCount() {
        if (sight == null || sight.getImages() == null) {
            return 0;
        }
        // Example: three images with a description that has pictures give 3 pages in full-image
        // mode but only 1 otherwise, so only the first image is paged.
        if (fullImage) {
            return sight.getImages().size();
        }
        if (sight.getImages().size() > 0 && sight.isDescriptionWithPictures()) {
            return 1;
        }
        return sight.getImages().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The map holds only attached pages, because destroyItem drops each entry, so lookups by
        // position find only fragments that still exist.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public SparseArray<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
        // instead of keeping the fragments it already has.
        return POSITION_NONE;
    }
}

package lv.meldenia.fragment;

import lv.meldenia.base.BaseFragment;

/**
 * Implemented by every activity that hosts a BaseFragment.
 */
public interface FragmentListener {
    void onResume(BaseFragment fragment);

    void showFragment(BaseFragment fragment, boolean addToBackStack, boolean popIfExists);

    void goHome();
}

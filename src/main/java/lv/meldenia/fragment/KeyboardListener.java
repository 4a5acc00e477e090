package lv.meldenia.fragment;

import android.view.View;

/**
 * Implemented by the activity that hosts fragments with text input.
 */
public interface KeyboardListener {
    void hideKeyboard(View viewToFocus, boolean post);

    void showKeyboard(View viewToFocus, boolean post);

    View getFocusedView();
}

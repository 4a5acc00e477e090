package lv.meldenia.interfaces;

import android.view.View;

/**
 * Reports a click on a list row with its position.
 */
public interface OnItemClickListener {
    void OnItemClick(View view, int position);
}

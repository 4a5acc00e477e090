package lv.meldenia.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shared base type of the exposure list row holders; adds nothing to RecyclerView.ViewHolder.
 */
public class ExposureListViewHolder extends RecyclerView.ViewHolder {

    public ExposureListViewHolder(View itemView) {
        super(itemView);
    }
}

package lv.meldenia.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder that only wraps the given item view; it binds nothing itself.
 */
public class TripViewHolder extends RecyclerView.ViewHolder {

    public TripViewHolder(View itemView) {
        super(itemView);
    }
}

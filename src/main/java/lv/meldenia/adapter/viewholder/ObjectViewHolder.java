/*
 * Shared base type for object-detail rows; it only hands the item view to RecyclerView.ViewHolder
 * and keeps no state.
 */
package lv.meldenia.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ObjectViewHolder extends RecyclerView.ViewHolder {

    public ObjectViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Base holder type for menu rows; it passes the row view to RecyclerView.ViewHolder and adds
 * nothing else.
 */
package lv.meldenia.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MenuViewHolder extends RecyclerView.ViewHolder {
    public MenuViewHolder(View view) {
        super(view);
    }
}

/*
 * Main menu row showing a title with an icon at its start and reporting taps with its layout
 * position to the listener given at construction.
 */
package lv.meldenia.adapter.viewholder.menuviewholder;

import android.view.View;
import android.widget.TextView;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.MenuViewHolder;
import lv.meldenia.interfaces.OnItemClickListener;

public class MenuMainViewHolder extends MenuViewHolder implements View.OnClickListener {

    private TextView title;
    private OnItemClickListener onItemClickListener;

    public MenuMainViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        this.onItemClickListener = listener;
        title = itemView.findViewById(R.id.tv_title);
        // The row view itself is the click target, so a tap anywhere on it reaches onClick.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onItemClickListener.OnItemClick(view, getLayoutPosition());
    }

    public void update(String title, int resId) {
        this.title.setText(title);
        // resId is drawn on the left of the text at its intrinsic size, and passing 0 shows no
        // icon; the other three sides are always empty.
        this.title.setCompoundDrawablesWithIntrinsicBounds(resId,0,0,0);
    }
}

/*
 * Menu option row that shows an Info item's name and forwards taps, with the layout position, to
 * the listener given at construction.
 */
package lv.meldenia.adapter.viewholder.menuviewholder;

import android.view.View;
import android.widget.TextView;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.MenuViewHolder;
import lv.meldenia.interfaces.OnItemClickListener;
import lv.meldenia.model.Info;

public class MenuOptionViewHolder extends MenuViewHolder implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;
    private TextView title;

    public MenuOptionViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        this.onItemClickListener = listener;
        title = itemView.findViewById(R.id.tv_title);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onItemClickListener.OnItemClick(view, getLayoutPosition());
    }

    public void update(Info info) {
        // The Info code is stored as the row tag so the click handler, which receives this row
        // view, can tell which option was chosen.
        itemView.setTag(info.getCode());

        title.setText(info.getName());
    }
}

/*
 * Wraps a footer row's view and adds no binding or click logic to the base holder.
 */
package lv.meldenia.adapter.viewholder.viewholder;

import android.view.View;

import lv.meldenia.adapter.viewholder.ViewHolder;

public class FooterViewHolder extends ViewHolder {

    public FooterViewHolder(View itemView) {
        super(itemView);
    }

}

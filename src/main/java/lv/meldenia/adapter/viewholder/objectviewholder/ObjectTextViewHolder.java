/*
 * Binds a plain HTML text block into the object-detail list, where the row view itself is the
 * TextView. The adapter calls update with the markup and whether this is the last row, which sets
 * the text and the bottom spacing.
 */
package lv.meldenia.adapter.viewholder.objectviewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.ObjectViewHolder;
import lv.meldenia.util.TextUtil;

public class ObjectTextViewHolder extends ObjectViewHolder {

    private TextView textView;

    public ObjectTextViewHolder(View itemView) {
        super(itemView);
        // The cast requires the inflated row root to be a TextView; any other root fails here with
        // a ClassCastException.
        textView = (TextView)itemView;
    }

    /**
     * Update text object.
     * @param html of object.
     */
    public void update(String html, boolean last) {
        // Null or empty html is set as is, which clears the view without parsing.
        if (TextUtils.isEmpty(html)) {
            textView.setText(html);
        } else {
            textView.setText(TextUtil.trimWhitespaces(Html.fromHtml(html)));
        }

        //paddingItem
        int paddingIfTextVisible = textView.getResources().getDimensionPixelOffset(R.dimen.fr_step_object_desc_padding);
        int paddingIfTextNotVisible = textView.getResources().getDimensionPixelOffset(R.dimen.fr_step_object_desc_padding_small);
        // The padding depends only on last: rows other than the last get the small bottom padding
        // and the last row gets the larger one.
        textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(),
                textView.getPaddingRight(), !last ? paddingIfTextNotVisible : paddingIfTextVisible);
    }
}

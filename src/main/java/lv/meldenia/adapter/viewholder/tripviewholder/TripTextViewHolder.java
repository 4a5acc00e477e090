/*
 * Shows a route's text, parsed from HTML and trimmed, in a row that spans the whole width of a
 * staggered grid.
 */
package lv.meldenia.adapter.viewholder.tripviewholder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.TripViewHolder;
import lv.meldenia.model.Route;
import lv.meldenia.util.TextUtil;

public class TripTextViewHolder extends TripViewHolder {
    private TextView text;

    public TripTextViewHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.tv_text);
    }

    public void update(Route route) {
        // Html.fromHtml turns the markup into styled text, and TextUtil.trimWhitespaces is applied
        // to that result before it is shown.
        text.setText(TextUtil.trimWhitespaces(Html.fromHtml(route.getText())));

        // Full span applies only under StaggeredGridLayoutManager; other managers keep their
        // params.
        if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);
        }
    }
}

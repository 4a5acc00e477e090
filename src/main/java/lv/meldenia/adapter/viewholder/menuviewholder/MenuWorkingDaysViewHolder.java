/*
 * Fills a menu row with weekday and weekend opening text from two Info items. Both texts are
 * parsed as HTML and trimmed of surrounding whitespace before display. The single title view takes
 * a name from either item, and it is not bound to clicks.
 */
package lv.meldenia.adapter.viewholder.menuviewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.MenuViewHolder;
import lv.meldenia.model.Info;
import lv.meldenia.util.TextUtil;

public class MenuWorkingDaysViewHolder extends MenuViewHolder {

    private TextView title,days,weekend;

    public MenuWorkingDaysViewHolder(View itemView) {
        super(itemView);
        days = itemView.findViewById(R.id.tv_days);
        weekend = itemView.findViewById(R.id.tv_weekend);
        title = itemView.findViewById(R.id.tv_title);
    }

    public void update(Info weekDay, Info weekEndDay) {

        // Html.fromHtml turns the markup into styled text, and trimWhitespaces removes the blank
        // space the HTML conversion can leave around it.
        days.setText(TextUtil.trimWhitespaces(Html.fromHtml(weekDay.getText())));

        weekend.setText(TextUtil.trimWhitespaces(Html.fromHtml(weekEndDay.getText())));

        String titleDay = weekDay.getName();
        if (!TextUtils.isEmpty(titleDay))
            title.setText(titleDay);

        // Because this runs second, a non-empty weekend name replaces the weekday name. If both
        // names are empty the title keeps whatever text it already had, including text from an
        // earlier bind.
        String titleWeekend = weekEndDay.getName();
        if (!TextUtils.isEmpty(titleWeekend))
            title.setText(titleWeekend);
    }
}

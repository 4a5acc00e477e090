/*
 * Header row of the object detail that shows the Sight name and author over an area as tall as the
 * header image. Touches on that area are handed to the ViewPager given at construction, so swiping
 * the header pages the ViewPager. Each bind sets the texts and the height, then shrinks the title
 * to fit.
 */
package lv.meldenia.adapter.viewholder.objectviewholder;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.ObjectViewHolder;
import lv.meldenia.model.Sight;
import lv.meldenia.util.DeviceUtil;
import lv.meldenia.util.TextUtil;

public class ObjectTitleViewHolder extends ObjectViewHolder implements View.OnTouchListener {

    private TextView title, subtitle;
    private ViewPager viewPager;
    private FrameLayout container;

    public ObjectTitleViewHolder(View itemView, ViewPager viewPager) {
        super(itemView);
        this.viewPager = viewPager;

        title = itemView.findViewById(R.id.tv_title);
        subtitle = itemView.findViewById(R.id.tv_subtitle);
        container = itemView.findViewById(R.id.fl_title_container);

        // Only the title container forwards touches; the rest of the row handles them as usual.
        container.setOnTouchListener(this);
    }

    public void update(Sight sight, int imageHeight) {

        //get title.
        String headerText = sight.getName();

        //get subtitle
        String subText = sight.getFullAuthor();

        title.setText(headerText);

        subtitle.setText(subText);
        // The author line collapses when getFullAuthor gives null or an empty string.
        subtitle.setVisibility(TextUtils.isEmpty(subtitle.getText()) ? View.GONE : View.VISIBLE);

        // Matching the image height keeps the title area the same size as the picture it covers;
        // the value is written into the existing params.
        container.getLayoutParams().height = imageHeight;

        // The allowed width is twice the screen width minus both side paddings: a 1080 px screen
        // with 32 px padding gives 2160 - 64 = 2096 px, which is passed to TextUtil.fitText with
        // the title.
        int maxWidth = DeviceUtil.getScreenWidth(title.getContext()) * 2;
        int leftRightPadding = title.getContext().getResources().getDimensionPixelOffset(R.dimen.fr_step_object_full_text_padding);
        maxWidth -= leftRightPadding*2;

        TextUtil.fitText(title, maxWidth);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the parent from taking the gesture, so the whole event stream reaches the
        // ViewPager. The returned value is the ViewPager's own result for the event.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return viewPager.dispatchTouchEvent(event);
    }
}

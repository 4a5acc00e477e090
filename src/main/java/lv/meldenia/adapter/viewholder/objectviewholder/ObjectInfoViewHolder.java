/*
 * Binds the main info block of a Sight: an optional animated compare image, an optional audio
 * player bar and the HTML description. The adapter supplies one SeekBar listener and one click
 * listener that serve the image, pause button and player bar, and it pushes player state back in
 * through update(boolean) and update(int, int). Those two calls store their values, so a full
 * update of the Sight can redraw the current play state after rebinding. On tablets the player
 * frame sits beside the text, and a posted runnable wraps the description around it once layout
 * has measured the frame; stopRunnable cancels that pending work.
 */
package lv.meldenia.adapter.viewholder.objectviewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.concurrent.TimeUnit;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.ObjectViewHolder;
import lv.meldenia.custom.FloatLeadingMarginSpan2;
import lv.meldenia.model.Sight;
import lv.meldenia.singleton.Settings;
import lv.meldenia.util.DeviceUtil;
import lv.meldenia.util.TextUtil;

public class ObjectInfoViewHolder extends ObjectViewHolder {

    private TextView playerTitle, playerTime;
    private TextView description;
    private RelativeLayout playerContainer;
    private SeekBar seekBar;
    private ImageButton btnPause;
    private LinearLayout playerContainerFrame;
    private ImageView imageView;

    /**
     * Last play state and times pushed by the adapter, kept so a later full update can redraw the
     * player the same way.
     */
    private boolean playing;
    private int duration, currentPosition;
    /**
     * Created on the first tablet bind and reused for later ones, since it is also the key passed
     * to removeCallbacks.
     */
    private TextMarginRunnable runnable;

    public ObjectInfoViewHolder(View itemView, SeekBar.OnSeekBarChangeListener changeListener, View.OnClickListener listener) {
        super(itemView);

        playerContainer = itemView.findViewById(R.id.rl_player_container);
        description = itemView.findViewById(R.id.tv_description);
        playerTitle = itemView.findViewById(R.id.tv_listen);
        playerTime = itemView.findViewById(R.id.tv_time);
        seekBar = itemView.findViewById(R.id.seek_bar);
        btnPause = itemView.findViewById(R.id.ib_pause);
        imageView = itemView.findViewById(R.id.image_view);

        imageView.setOnClickListener(listener);
        btnPause.setOnClickListener(listener);
        playerContainer.setOnClickListener(listener);
        seekBar.setOnSeekBarChangeListener(changeListener);

        // The image strip height is 0.234 of the available width: a 1080 px phone gives 252 px,
        // and a 2048 px tablet uses half width, 1024, giving 239 px.
        int width = DeviceUtil.getScreenWidth(itemView.getContext());
        width = isTablet() ? (int) (width / 2f) :  width;
        int height = (int) (width * 0.234f);

        imageView.getLayoutParams().height = height;
    }

    /**
     * Update object.
     * @param html of object.
     */
    public void update(Sight model, String html, boolean last) {

        // The animation is shown only for compare-photo items that have every compare image in the
        // current tablet or phone variant; otherwise the view is hidden.
        if (model.isComparePhoto() && model.hasAllCompareImages(Settings.getInstance().useTabletImages())) {
            imageView.setVisibility(View.VISIBLE);
            // The bitmap is cleared first so an old image from a recycled row is not shown while
            // Glide loads the GIF.
            imageView.setImageBitmap(null);
            Glide.with(imageView.getContext())
                    .asGif()
                    .load(R.drawable.painting_animation)
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }




        // An empty html argument, as in the two-argument update, falls back to the Sight's own
        // text.
        if (TextUtils.isEmpty(html))
            html = model.getText();

        if (TextUtils.isEmpty(html)) {
            description.setText("");
        } else {
            description.setText(TextUtil.trimWhitespaces(Html.fromHtml(html)));
        }
        // The description collapses when both sources are empty or the parsed HTML is empty.
        description.setVisibility(TextUtils.isEmpty(description.getText()) ? View.GONE : View.VISIBLE);

        //paddingItem
        int paddingIfTextVisible = description.getResources().getDimensionPixelOffset(R.dimen.fr_step_object_desc_padding);
        int paddingIfTextNotVisible = description.getResources().getDimensionPixelOffset(R.dimen.fr_step_object_desc_padding_small);
        // Bottom padding depends only on last: non-last items get the small value and the last
        // item gets the larger one.
        description.setPadding(description.getPaddingLeft(), description.getPaddingTop(),
                description.getPaddingRight(), !last ? paddingIfTextNotVisible : paddingIfTextVisible);

        String audio = model.getAudio();
        playerContainer.setVisibility(TextUtils.isEmpty(audio) ? View.GONE : View.VISIBLE);

        int paddingTopForTextIfAudioIsVisible = 0;
        // The top gap between player bar and text applies only on phones with audio; on tablets
        // the player sits beside the text, so the margin stays 0.
        if (playerContainer.getVisibility() != View.GONE && !isTablet()) {
            paddingTopForTextIfAudioIsVisible = itemView.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.fr_step_object_desc_margin_top);
        }

        // Only LinearLayout and FrameLayout params are handled; with any other parent type the top
        // margin is left unchanged.
        if (description.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)description.getLayoutParams();
            params.topMargin = paddingTopForTextIfAudioIsVisible;
            description.setLayoutParams(params);
        } else if (description.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)description.getLayoutParams();
            params.topMargin = paddingTopForTextIfAudioIsVisible;
            description.setLayoutParams(params);
        }

        // Reapplies the stored player state so a rebind does not reset the bar to its idle look
        // while audio is playing.
        update(playing);
        update(duration, currentPosition);

        if (isTablet()) {
            if (playerContainerFrame == null)
                playerContainerFrame = itemView.findViewById(R.id.ll_player_container);

            // A second bind on a tablet first removes any runnable still queued from the previous
            // bind, so old text and frame sizes are not applied late.
            if (runnable == null) {
                runnable = new TextMarginRunnable();
            } else {
                stopRunnable();
            }

            runnable.setView(playerContainerFrame);
            runnable.setTextView(description);

            int leftRightPadding = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.fr_step_object_full_text_padding);
            // The frame gets half the padded screen width; for a 2048 px screen and 32 px padding
            // that is (2048 - 64) / 2 = 992 px.
            playerContainerFrame.getLayoutParams().width = (DeviceUtil.getScreenWidth(itemView.getContext()) - (leftRightPadding * 2)) / 2;

            // When neither the player nor the image is shown, the frame is hidden too, which also
            // stops the runnable from wrapping text around it.
            if (playerContainer.getVisibility() == View.GONE && imageView.getVisibility() == View.GONE) {
                playerContainerFrame.setVisibility(playerContainer.getVisibility());
            } else {
                playerContainerFrame.setVisibility(View.VISIBLE);
            }

            // Posting defers the margin work until after the frame has been laid out, so its
            // measured width and height are available.
            playerContainerFrame.post(runnable);
        }
    }

    /**
     * Update object.
     * @param model object.
     */
    public void update(Sight model, boolean last) {
        // Uses the Sight's own text, since a null html falls back to getText.
        update(model, null, last);
    }

    /**
     * Switches the player bar between idle and playing: while playing the bar itself is disabled,
     * the pause button and seek bar show and the listen label is emptied and hidden. Each call
     * puts the seek bar back to 0 until the next time update sets progress.
     */
    public void update(boolean playing) {
        this.playing = playing;

        playerContainer.setEnabled(!playing);
        btnPause.setEnabled(playing);
        btnPause.setVisibility(playing ? View.VISIBLE : View.GONE);

        playerTitle.setVisibility(playing ? View.GONE : View.VISIBLE);
        playerTitle.setText(playing ? "" : playerTitle.getContext().getString(R.string.fr_fragment_step_object_full_listen));
        playerTitle.setCompoundDrawablesWithIntrinsicBounds(playing ? R.drawable.ic_pause : R.drawable.ic_play,0,0,0);

        seekBar.setVisibility(playing ? View.VISIBLE : View.GONE);
        seekBar.setProgress(0);
    }

    /**
     * Shows the remaining time and progress. For duration 200000 ms and position 65000 ms, 135000
     * ms remain, giving 2 minutes and 15 seconds, and progress is 65000 / 200000 * 100 = 32.5,
     * cast to 32. With duration and position both 0 the ratio is NaN, which the int cast turns
     * into 0.
     */
    public void update(int duration, int currentPosition) {
        this.duration = duration;
        this.currentPosition = currentPosition;

        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(duration - currentPosition);
        int seconds = (int)(TimeUnit.MILLISECONDS.toSeconds(duration-currentPosition) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration-currentPosition)));

        // The resource string is used as a format pattern that takes the minutes and then the
        // seconds as arguments.
        String time = playerTime.getContext().getString(R.string.fr_fragment_step_object_song_time);
        time = String.format(time, minutes, seconds);
        playerTime.setText(time);

        seekBar.setProgress((int)(((double)currentPosition/(double)duration) * 100));
    }

    /**
     * Reads a boolean resource, so the answer follows the resource set chosen for the current
     * device configuration.
     */
    private boolean isTablet() {
        return itemView.getContext().getResources().getBoolean(R.bool.tablet);
    }

    /**
     * On tablets playerContainerFrame is only assigned inside update, so this must be called after
     * at least one update there.
     */
    public void stopRunnable() {
        if (isTablet()) {
            playerContainerFrame.removeCallbacks(runnable);
        }
    }

    /**
     * Deferred job that, once the frame has been laid out, passes the text view, its text and the
     * frame size to FloatLeadingMarginSpan2 so the description is laid out around the frame.
     */
    private class TextMarginRunnable implements Runnable {

        private View view;
        private TextView textView;

        public void setView(View v) {
            this.view = v;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void run() {
            // It does nothing until both views are set, when the frame is not visible, or when
            // there is no text to wrap.
            if (textView != null && view != null) {
                if (view.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(textView.getText().toString())) {
                    int leftRightPadding = view.getContext().getResources()
                            .getDimensionPixelSize(R.dimen.fr_step_object_full_text_padding);

                    FloatLeadingMarginSpan2 s = new FloatLeadingMarginSpan2();
                    // The height passed is the frame height plus one and a half side paddings;
                    // with 32 px padding that adds 48 px.
                    s.setText(textView, textView.getText(), view.getWidth(), view.getHeight() + (int) (leftRightPadding * 1.5));
                }
            }
        }
    }
}

/*
 * Binds one Sight to a search result row and reports row taps. The constructor looks up the child
 * views once and registers the holder as the row's click listener, and update is then called for
 * each bind to fill the title, load or clear the thumbnail and show only the media icons that
 * apply. A tap is forwarded with the row's layout position to the listener given at construction.
 */
package lv.meldenia.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lv.meldenia.R;
import lv.meldenia.app.ImageLoader;
import lv.meldenia.interfaces.OnItemClickListener;
import lv.meldenia.model.Image;
import lv.meldenia.model.Sight;
import lv.meldenia.singleton.Settings;

public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private TextView title;
    private ImageView imageView;
    private ImageView play;
    private ImageView video;
    private ImageView camera;
    private LinearLayout iconContainer;
    private OnItemClickListener onItemClickListener;

    public static final String TAG_REQUEST = SearchViewHolder.class.getName();

    /**
     * The listener is called without a null check on each tap, so callers must pass a non-null
     * one.
     */
    public SearchViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.onItemClickListener = listener;
        title = itemView.findViewById(R.id.tv_title);
        imageView = itemView.findViewById(R.id.image_view);
        play = itemView.findViewById(R.id.iv_play);
        video = itemView.findViewById(R.id.iv_video);
        camera = itemView.findViewById(R.id.iv_camera);
        iconContainer = itemView.findViewById(R.id.ll_icon_container);
    }

    public void update(Sight search) {
        title.setText(search.getName());

        // Only the first image is shown, and the tablet or phone URL variant is chosen by the
        // global Settings flag. With no images the view is cleared, so a recycled row does not
        // keep the previous item's picture.
        if (search.getImages() != null && search.getImages().size() > 0) {
            Image img = search.getImages().first();
            String imgUrl = img.getImageUrl(Settings.getInstance().useTabletImages());
            ImageLoader.getInstance().loadImage(imgUrl, imageView);
        } else {
            ImageLoader.getInstance().clear(imageView);
        }

        boolean hasAudio = !TextUtils.isEmpty(search.getAudio());
        boolean hasImage = search.getImages() != null && search.getImages().size() > 0;
        // The video icon is hidden for every item because this flag is fixed to false, so only the
        // camera and play icons can be shown.
        boolean hasVideo = false;

        imageView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        camera.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        video.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        play.setVisibility(hasAudio ? View.VISIBLE : View.GONE);

        // The icon strip is hidden when no icon is visible, for example an item with no images and
        // an empty audio string.
        boolean hideContainer = camera.getVisibility() == View.GONE
                                && video.getVisibility() == View.GONE
                                && play.getVisibility() == View.GONE;

        iconContainer.setVisibility(hideContainer ? View.GONE : View.VISIBLE);


        // The Sight id is stored on the row view, which is also the view passed to the click
        // listener, so the handler can read it from there.
        itemView.setTag(search.getId());
    }

    @Override
    public void onClick(View view) {
        onItemClickListener.OnItemClick(view, getLayoutPosition());
    }

}

/*
 * Binds one Sight to an image tile in an exposure list: a sized picture, a title and an optional
 * author line. The adapter passes the image height on each bind so the tile height is set before
 * the picture loads. Taps on the whole row are forwarded to the listener with the row's layout
 * position.
 */
package lv.meldenia.adapter.viewholder.exposurelistviewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.ExposureListViewHolder;
import lv.meldenia.app.ImageLoader;
import lv.meldenia.interfaces.OnItemClickListener;
import lv.meldenia.model.Image;
import lv.meldenia.model.Sight;
import lv.meldenia.singleton.Settings;

public class ExposureListImageViewHolder extends ExposureListViewHolder implements View.OnClickListener {

    private static final String TAG = ExposureListImageViewHolder.class.getSimpleName();
    public static final String TAG_REQUEST = ExposureListImageViewHolder.class.getName();

    private ImageView imageView;
    private TextView title,subtitle;
    private OnItemClickListener onItemClickListener;

    public ExposureListImageViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        this.onItemClickListener = listener;
        imageView = itemView.findViewById(R.id.image_view);
        title = itemView.findViewById(R.id.tv_title);
        subtitle = itemView.findViewById(R.id.tv_subtitle);
        // Registering last means the holder only receives clicks once its fields and listener are
        // set; the listener must be non-null because onClick calls it unchecked.
        itemView.setOnClickListener(this);
    }

    public void update(Sight sight, int imageHeight) {

        //set image height.
        imageView.getLayoutParams().height = imageHeight;

        // Without images the view is cleared rather than left alone, so a recycled tile does not
        // show an earlier item's picture.
        if (sight.getImages() != null && sight.getImages().size() > 0) {
            Image img = sight.getImages().first();
            String imgUrl = img.getImageUrl(Settings.getInstance().useTabletImages());
            ImageLoader.getInstance().loadImage(imgUrl, imageView);
        } else {
            ImageLoader.getInstance().clear(imageView);
        }

        title.setText(sight.getName());

        subtitle.setText(sight.getFullAuthor());
        // The author line is collapsed when getFullAuthor gives null or an empty string, letting
        // the title take the space.
        subtitle.setVisibility(TextUtils.isEmpty(subtitle.getText()) ? View.GONE : View.VISIBLE);

        // The Sight id is tagged on the row view, the same view handed to the click listener.
        itemView.setTag(sight.getId());
    }

    @Override
    public void onClick(View view) {
        onItemClickListener.OnItemClick(view, getLayoutPosition());
    }

}

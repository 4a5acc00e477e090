/*
 * Shows a route's header image at a height chosen by the caller and, inside a staggered grid,
 * stretches the row across all columns.
 */
package lv.meldenia.adapter.viewholder.tripviewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.TripViewHolder;
import lv.meldenia.app.ImageLoader;
import lv.meldenia.model.Route;
import lv.meldenia.singleton.Settings;

public class TripImageViewHolder extends TripViewHolder {
    public static final String TAG_REQUEST = TripImageViewHolder.class.getName();
    private ImageView imageView;

    public TripImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_view);
    }

    public void update(Route route, int imageHeight) {
        // The image variant follows the global tablet-images setting.
        String wideImageUrl = route.getImageUrl(Settings.getInstance().useTabletImages());
        // The height is written into the existing layout params, so the caller controls the
        // image's height, not the image's own size.
        imageView.getLayoutParams().height = imageHeight;
        ImageLoader.getInstance().loadImage(wideImageUrl, imageView);

        // Only a StaggeredGridLayoutManager row gets full span; rows under other layout managers
        // keep their params untouched.
        if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);
        }
    }
}

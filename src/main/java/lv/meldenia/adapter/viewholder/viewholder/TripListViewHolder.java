/*
 * Binds one route card in a list: its name, an image sized to the height the caller passes, and
 * the route id as the row's tag. A tap forwards the row view and its layout position to the
 * listener, which can read the route id from the tag.
 */
package lv.meldenia.adapter.viewholder.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.ViewHolder;
import lv.meldenia.app.ImageLoader;
import lv.meldenia.interfaces.OnItemClickListener;
import lv.meldenia.model.Route;
import lv.meldenia.singleton.Settings;

public class TripListViewHolder extends ViewHolder implements View.OnClickListener {
    private static final String TAG = "TripListViewHolder";
    public static final String TAG_REQUEST = TripListViewHolder.class.getName();

    private OnItemClickListener onItemClickListener;

    private ImageView imageView;
    private TextView title;

    public TripListViewHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        // The whole row is clickable; the listener field is assigned later in the constructor,
        // before any tap can arrive.
        itemView.setOnClickListener(this);
        imageView = itemView.findViewById(R.id.image_view);
        title = itemView.findViewById(R.id.tv_title);
        this.onItemClickListener = onItemClickListener;
    }

    public void update(Route route, int imageHeight) {
        // The route id tag lets the click receiver identify the route without the adapter's data.
        itemView.setTag(route.getId());
        title.setText(route.getName());
        final String wideImageUrl = route.getImageUrl(Settings.getInstance().useTabletImages());
        // The height is set on the existing layout params before loading, the same way as the trip
        // image row.
        imageView.getLayoutParams().height = imageHeight;
        ImageLoader.getInstance().loadImage(wideImageUrl, imageView);
    }

    @Override
    public void onClick(View v) {
        onItemClickListener.OnItemClick(v, getLayoutPosition());
    }
}

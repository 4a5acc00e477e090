/*
 * Renders one stop of a route timeline. Position 0 is the route's start point; other positions map
 * to an item whose Sight is looked up in Realm to fill the title, thumbnail and icons. Connector
 * lines above and below are hidden at the start and end of the route. In secondary mode a position
 * is mapped to an item from either half of the list by alternating parity. A tap reports the
 * layout position to the listener, and the row's tag carries the sight id.
 */
package lv.meldenia.adapter.viewholder.tripviewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmResults;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.TripViewHolder;
import lv.meldenia.app.ImageLoader;
import lv.meldenia.interfaces.OnItemClickListener;
import lv.meldenia.model.Image;
import lv.meldenia.model.Item;
import lv.meldenia.model.Route;
import lv.meldenia.model.Sight;
import lv.meldenia.singleton.Settings;

public class TripObjectViewHolder extends TripViewHolder implements View.OnClickListener {
    private static final String TAG = "TripObjectViewHolder";
    public static final String TAG_REQUEST = TripObjectViewHolder.class.getName();

    private OnItemClickListener onItemClickListener;

    private TextView step;
    private TextView title;
    private ImageView imageView;

    private ImageView play;
    private ImageView video;
    private ImageView camera;

    private LinearLayout iconContainer;

    private View topLine;
    private View bottomLine;

    public TripObjectViewHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        itemView.setOnClickListener(this);

        step = itemView.findViewById(R.id.tv_step);
        title = itemView.findViewById(R.id.tv_title);
        imageView = itemView.findViewById(R.id.image_view);

        play = itemView.findViewById(R.id.iv_play);
        video = itemView.findViewById(R.id.iv_video);
        camera = itemView.findViewById(R.id.iv_camera);

        iconContainer = itemView.findViewById(R.id.ll_icon_container);

        topLine = itemView.findViewById(R.id.v_top_line);
        bottomLine = itemView.findViewById(R.id.v_bottom_tile);
    }

    /**
     * Position 0 is the start row; in primary mode item i of the results sits at position i + 1.
     */
    public void update(Realm realm, Route route, RealmResults<Item> items, int position, boolean isSecondaryItem) {
        boolean isStart = position == 0;
        boolean isEnd = false;
        boolean hasImages = false;
        boolean hasVideo = false;
        boolean hasAudio = false;

        // Secondary rows keep the height from their layout; primary rows use the dimension value,
        // halved for the start row.
        if (!isSecondaryItem) {
            int defaultHeight = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.item_trip_object_height);
            itemView.getLayoutParams().height = isStart ? defaultHeight / 2 : defaultHeight;
        }

        Item item = null;

        if (isStart) {
            title.setText(route.getStartPoint());
        } else if (isSecondaryItem) {
            // Integer division rounds down: 5 items give halfSize 2.
            int halfSize = items.size() / 2;
            boolean isEven = position % 2 == 1;
            int counter = 0;
            // Counts positions 1..position with the same parity as position, giving (position + 1)
            // / 2; position 3 counts 1 and 3 for 2, and position 4 counts 2 and 4 for 2.
            for (int i = 1; i <= position; i++) {
                if (isEven && (i % 2) == 1 || !isEven && (i % 2) == 0) {
                    counter++;
                }
            }
            // The step shows the found item's number in the route, or 0 if none matches
            position = 0;
            // Odd positions take item index halfSize - 1 + counter from the second half, and even
            // positions take index counter - 1 from the first half. With 6 items (halfSize 3),
            // position 3 gives counter 2 and picks index 4 (step 5); position 4 gives counter 2
            // and picks index 1 (step 2).
            for (int i = 0; i < items.size(); i++) {
                if ((isEven && i > halfSize - 1) && (i + 1) - halfSize == counter) {
                    item = items.get(i);
                    position = i + 1;
                    isEnd = i + 1 == items.size();
                    break;
                }
                if (!isEven && i < halfSize && (i + 1) == counter) {
                    item = items.get(i);
                    position = i + 1;
                    break;
                }
            }
        } else {
            // Subtracts 1 because slot 0 is the start row; the last item, at position
            // items.size(), ends the line.
            item = items.get(position - 1);
            isEnd = position == items.size();
        }

        if (item != null) {
            // The Sight is looked up by the item's id.
            Sight sight = realm.where(Sight.class).equalTo("id", item.getId()).findFirst();
            title.setText(sight.getName());
            // Only the first image is used as the thumbnail.
            if (sight.getImages().size() > 0) {
                String image = sight.getImages().get(0).getImageUrl(Settings.getInstance().useTabletImages());
                ImageLoader.getInstance().loadImage(image, imageView);
            }
            hasAudio = !TextUtils.isEmpty(sight.getAudio());
            hasImages = sight.getImages().size() > 0;

            // The listener receives this itemView as the clicked view, so it can read the sight id
            // from the tag.
            itemView.setTag(sight.getId());
        }
        bottomLine.setVisibility(isEnd ? View.GONE : View.VISIBLE);
        topLine.setVisibility(isStart ? View.GONE : View.VISIBLE);

        // The start row shows a bullet and every other row its step number.
        step.setText(isStart ? "•" : "" + position);

        imageView.setVisibility(!isStart && hasImages ? View.VISIBLE : View.GONE);

        camera.setVisibility(!isStart && hasImages ? View.VISIBLE : View.GONE);
        video.setVisibility(!isStart && hasVideo ? View.VISIBLE : View.GONE);
        play.setVisibility(!isStart && hasAudio ? View.VISIBLE : View.GONE);

        // Reads back the visibilities set just above, so the container is hidden when no icon is
        // shown.
        boolean hideIconContainer = camera.getVisibility() == View.GONE && video.getVisibility() == View.GONE && play.getVisibility() == View.GONE;
        iconContainer.setVisibility(isStart || hideIconContainer ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        onItemClickListener.OnItemClick(v, getLayoutPosition());
    }
}

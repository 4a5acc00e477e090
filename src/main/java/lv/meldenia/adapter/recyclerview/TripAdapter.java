/*
 * Builds the detail list of one route: four header rows for image, title, start and text, then the
 * object rows. The view type is the layout id. Each header holder binds the whole route. Object
 * rows get the Realm instance, the route, the filtered items, their index and the tablet flag. The
 * image height and the item query are both settled in the constructor.
 */
package lv.meldenia.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.TripViewHolder;
import lv.meldenia.adapter.viewholder.tripviewholder.TripImageViewHolder;
import lv.meldenia.adapter.viewholder.tripviewholder.TripObjectViewHolder;
import lv.meldenia.adapter.viewholder.tripviewholder.TripStartViewHolder;
import lv.meldenia.adapter.viewholder.tripviewholder.TripTextViewHolder;
import lv.meldenia.adapter.viewholder.tripviewholder.TripTitleViewHolder;
import lv.meldenia.interfaces.OnItemClickListener;
import lv.meldenia.model.Item;
import lv.meldenia.model.Route;
import lv.meldenia.util.DeviceUtil;

/**
 * RecyclerView adapter for the trip detail list
 */

public class TripAdapter extends RecyclerView.Adapter<TripViewHolder> {

    /**
     * Header rows ahead of the object rows; an object row's index is its position minus this
     * value.
     */
    public static final int DEFAULT_ROW_COUNT = 4; // trip_image, trip_title, trip_text, trip_start
    private Realm realm;
    private Route route;
    /**
     * The route items whose type field equals 1, queried once in the constructor. These results
     * are passed whole to every object row along with its index.
     */
    private RealmResults<Item> items;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private Context ctx;
    private int imgHeight;
    private boolean tablet;

    public TripAdapter(Context context, Realm realm, Route route, OnItemClickListener onItemClickListener) {
        ctx = context;
        inflater = LayoutInflater.from(context);
        // The header image height is the screen width times a ratio from a string resource; for
        // example, 1080 pixels times 0.5 gives 540. The resource must parse as a float, or
        // construction throws.
        imgHeight = (int) (DeviceUtil.getScreenWidth(context) * Float.parseFloat(context.getString(R.string.item_trip_image_ratio)));
        this.onItemClickListener = onItemClickListener;
        this.route = route;
        items = route.getItems().where().equalTo("type", 1).findAll();
        tablet = context.getResources().getBoolean(R.bool.tablet);
        // The Realm instance is kept for the start and object rows, which receive it at bind time.
        this.realm = realm;
    }

    @Override
    public TripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case R.layout.item_trip_image: {
                return new TripImageViewHolder(inflater.inflate(R.layout.item_trip_image, parent, false));
            }
            case R.layout.item_trip_title: {
                return new TripTitleViewHolder(inflater.inflate(R.layout.item_trip_title, parent, false));
            }
            case R.layout.item_trip_text: {
                return new TripTextViewHolder(inflater.inflate(R.layout.item_trip_text, parent, false));
            }
            case R.layout.item_trip_start: {
                return new TripStartViewHolder(inflater.inflate(R.layout.item_trip_start, parent, false), onItemClickListener);
            }
            case R.layout.item_trip_object: {
                return new TripObjectViewHolder(inflater.inflate(R.layout.item_trip_object, parent, false), onItemClickListener);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(TripViewHolder holder, final int position) {
        if (holder instanceof TripImageViewHolder) {
            ((TripImageViewHolder) holder).update(route, imgHeight);
            return;
        }
        if (holder instanceof TripTitleViewHolder) {
            ((TripTitleViewHolder) holder).update(ctx, route);
            return;
        }
        if (holder instanceof TripTextViewHolder) {
            ((TripTextViewHolder) holder).update(route);
            return;
        }
        if (holder instanceof TripStartViewHolder) {
            ((TripStartViewHolder) holder).update(route, realm);
            return;
        }
        if (holder instanceof TripObjectViewHolder) {
            ((TripObjectViewHolder) holder).update(realm, route, items, position - DEFAULT_ROW_COUNT, tablet);
        }
    }

    @Override
    public int getItemCount() {
        // Counts route.getCount object rows, plus four headers, plus one more. A count of 5 gives
        // 10 rows; every position from 4 up is an object row, so the last one gets index 5, equal
        // to route.getCount().
        return route.getCount() + DEFAULT_ROW_COUNT + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header order set here is image, title, start, text. onBindViewHolder dispatches by
        // holder type, so only this method fixes that order.
        if (position == 0) {
            return R.layout.item_trip_image;
        }
        if (position == 1) {
            return R.layout.item_trip_title;
        }
        if (position == 2) {
            return R.layout.item_trip_start;
        }
        if (position == 3) {
            return R.layout.item_trip_text;
        }
        return R.layout.item_trip_object;
    }
}

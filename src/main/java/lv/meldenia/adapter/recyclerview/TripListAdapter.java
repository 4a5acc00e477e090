/*
 * Lists routes, one TripListViewHolder row each, and passes every row the same image height. That
 * height is computed once in the constructor from the screen width, times a ratio from resources.
 * On phones the width is the full screen; on tablets it is one column's share. update swaps the
 * results and redraws the list.
 */
package lv.meldenia.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.ViewHolder;
import lv.meldenia.adapter.viewholder.viewholder.TripListViewHolder;
import lv.meldenia.interfaces.OnItemClickListener;
import lv.meldenia.model.Route;
import lv.meldenia.util.DeviceUtil;

/**
 * RecyclerView adapter for the trip list
 */

public class TripListAdapter extends RecyclerView.Adapter<ViewHolder> {

    private RealmResults<Route> routes;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private int imgWidth;
    private int imgHeight;

    public TripListAdapter(Context context, RealmResults<Route> routes, OnItemClickListener onItemClickListener) {
        // count is used only on tablets, where it is the number of columns: one unless given.
        this(context, routes, onItemClickListener, 1);
    }

    public TripListAdapter(Context context, RealmResults<Route> routes, OnItemClickListener onItemClickListener, int count) {
        inflater = LayoutInflater.from(context);
        this.onItemClickListener = onItemClickListener;
        // Sizes are computed once here, so they follow the screen width at construction time.
        imgHeight = getImgHeight(context, count);
        imgWidth = getImgWidth(context, count);
        this.routes = routes;
    }

    public void update(RealmResults<Route> routes) {
        this.routes = routes;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TripListViewHolder(inflater.inflate(R.layout.item_trip_list, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder instanceof TripListViewHolder) {
            Route route = routes.get(position);
            ((TripListViewHolder) holder).update(route, imgHeight);
        }
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    private int getImgHeight(Context context, int count) {
        // The height is the column width times the ratio; for example, a 576-pixel column with
        // ratio 0.75 gives 432.
        float imgRatio = Float.parseFloat(context.getString(R.string.item_trip_list_image_ratio));
        return (int) (getImgWidth(context, count) * imgRatio);
    }

    private int getImgWidth(Context context, int count) {
        int screenWidth = DeviceUtil.getScreenWidth(context);
        if (!isTablet(context)) {
            return screenWidth;
        }
        // Subtracts count plus one dividers from the screen width and splits the rest among count
        // columns. For example, 1200 pixels, a 16-pixel divider and two columns give (1200 - 48) /
        // 2 = 576. A count of 0 divides by zero here.
        return (screenWidth - (context.getResources().getDimensionPixelOffset(R.dimen.fr_main_list_divider) * (count + 1))) / count;
    }

    private boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.tablet);
    }
}

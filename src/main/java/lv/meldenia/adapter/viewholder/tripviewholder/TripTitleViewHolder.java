package lv.meldenia.adapter.viewholder.tripviewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.TripViewHolder;
import lv.meldenia.model.Route;

/**
 * Trip title row: the route name, the number of its objects and its duration.
 */
public class TripTitleViewHolder extends TripViewHolder {
    private TextView title;
    private TextView count;
    private TextView time;

    public TripTitleViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_title);
        count = itemView.findViewById(R.id.tv_count);
        time = itemView.findViewById(R.id.tv_time);
    }

    public void update(Context context, Route route) {
        title.setText(route.getName());
        // One object takes the singular text, any other number the plural one.
        count.setText(context.getString(route.getCount() == 1 ? R.string.item_trip_title_object : R.string.item_trip_title_objects, route.getCount()));
        time.setText(route.getLength());

        // Full span puts the title across all grid columns.
        if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);
        }
    }
}

/*
 * Shows a full-width row with a button that starts the route. The button's tag holds the route id
 * for the click listener. Its label switches to the augmented variant when Route.hasAugmentedSight
 * returns non-null for this route and realm with the argument 5.
 */
package lv.meldenia.adapter.viewholder.tripviewholder;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import io.realm.Realm;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.TripViewHolder;
import lv.meldenia.interfaces.OnItemClickListener;
import lv.meldenia.model.Route;

public class TripStartViewHolder extends TripViewHolder implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;
    private Button startButton;

    public TripStartViewHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        startButton = itemView.findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is the start button, whose tag carries the route id.
        onItemClickListener.OnItemClick(v, getLayoutPosition());
    }

    public void update(Route route, Realm realm) {
        startButton.setTag(route.getId());
        // Resets to the default label first, so a recycled holder doesn't keep the augmented label
        // from an earlier route.
        startButton.setText(R.string.item_trip_start_start);
        // Only a StaggeredGridLayoutManager row is made full span; other layout managers are left
        // untouched.
        if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);
        }

        if (Route.hasAugmentedSight(route, realm, 5) != null) {
            startButton.setText(R.string.item_trip_start_augmented);
        }
    }
}

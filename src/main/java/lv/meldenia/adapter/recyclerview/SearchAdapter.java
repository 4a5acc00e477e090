/*
 * Shows a list of sights, one row each built from the item_search layout, and all rows share one
 * click listener. The list starts empty, so nothing shows until setSights is called.
 */
package lv.meldenia.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmList;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.SearchViewHolder;
import lv.meldenia.interfaces.OnItemClickListener;
import lv.meldenia.model.Sight;

public class SearchAdapter extends RecyclerView.Adapter<SearchViewHolder> {

    private RealmList<Sight> sights;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;

    public SearchAdapter(Context context, OnItemClickListener onItemClickListener) {
        inflater = LayoutInflater.from(context);
        this.onItemClickListener = onItemClickListener;
        sights = new RealmList<>();
    }

    /**
     * The list is only stored, not announced: the caller must notify the adapter afterwards, or
     * the RecyclerView keeps showing the old rows.
     */
    public void setSights(RealmList<Sight> sights) {
        this.sights = sights;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(inflater.inflate(R.layout.item_search, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        holder.update(sights.get(position));
    }

    @Override
    public int getItemCount() {
        return sights.size();
    }

}

/*
 * Builds the menu list: two fixed entries, trips and search, at positions 0 and 1, then one row
 * per Info from the Realm results. The view type is the layout resource id, which
 * onCreateViewHolder inflates directly. For option rows, the position minus DEFAULT_ROW_COUNT
 * indexes into the results. Both holder kinds share the one click listener.
 */
package lv.meldenia.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;

import lv.meldenia.R;
import lv.meldenia.adapter.viewholder.MenuViewHolder;
import lv.meldenia.adapter.viewholder.menuviewholder.MenuMainViewHolder;
import lv.meldenia.adapter.viewholder.menuviewholder.MenuOptionViewHolder;
import lv.meldenia.interfaces.OnItemClickListener;
import lv.meldenia.model.Info;

/**
 * Adapter for the menu list
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {

    /**
     * The number of fixed main rows ahead of the Info rows; getItemCount adds it and
     * onBindViewHolder subtracts it.
     */
    private final int DEFAULT_ROW_COUNT = 2;

    private RealmResults<Info> infos;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private Context ctx;

    public MenuAdapter(Context context, RealmResults<Info> infos, OnItemClickListener onItemClickListener) {
        ctx = context;
        inflater = LayoutInflater.from(context);
        this.onItemClickListener = onItemClickListener;
        this.infos = infos;
    }

    /**
     * With notify false the list is not redrawn, so the caller must notify the adapter itself
     * before the new results show.
     */
    public void update(RealmResults<Info> infos, boolean notify) {
        this.infos = infos;
        if (notify)
            notifyDataSetChanged();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case R.layout.item_menu_main: {
                return new MenuMainViewHolder(inflater.inflate(viewType, parent, false), onItemClickListener);
            }
            case R.layout.item_menu_option: {
                return new MenuOptionViewHolder(inflater.inflate(viewType, parent, false), onItemClickListener);
            }
        }
        // getItemViewType yields only the two layouts above, so this line is reached only for
        // other view types.
        return null;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {
        if (holder instanceof MenuMainViewHolder) {
            if (position == 0) {
                ((MenuMainViewHolder) holder).update(ctx.getString(R.string.menu_title_trips), R.drawable.ic_trip);
                return;
            }
            if (position == 1) {
                ((MenuMainViewHolder) holder).update(ctx.getString(R.string.menu_title_search), R.drawable.ic_search);
                return;
            }
        } else if (holder instanceof MenuOptionViewHolder) {
            // Example: with three infos there are five rows, and position 4 binds infos.get(2).
            Info info = infos.get(position - DEFAULT_ROW_COUNT);
            ((MenuOptionViewHolder) holder).update(info);
        }
    }

    @Override
    public int getItemCount() {
        return infos.size() + DEFAULT_ROW_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == 1) {
            return R.layout.item_menu_main;
        }
        return R.layout.item_menu_option;
    }
}

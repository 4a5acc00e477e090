/*
 * Lays out the detail list of one sight as sections in a fixed order: title, video, info, text
 * paragraphs and extra images, each with its row count from count. getItemCount sums those counts.
 * getSectionByPosition picks the section whose running total first exceeds a position, and
 * getPositionInSection gives the offset inside that section; the section's layout id becomes the
 * view type and the offset drives binding. The adapter is also the click listener for image and
 * video rows, opening ImageActivity or YoutubeActivity.
 */
package lv.meldenia.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import lv.meldenia.ImageActivity;
import lv.meldenia.R;
import lv.meldenia.YoutubeActivity;
import lv.meldenia.adapter.viewholder.ObjectViewHolder;
import lv.meldenia.adapter.viewholder.objectviewholder.ObjectImageViewHolder;
import lv.meldenia.adapter.viewholder.objectviewholder.ObjectInfoViewHolder;
import lv.meldenia.adapter.viewholder.objectviewholder.ObjectTextViewHolder;
import lv.meldenia.adapter.viewholder.objectviewholder.ObjectTitleViewHolder;
import lv.meldenia.adapter.viewholder.objectviewholder.ObjectVideoViewHolder;
import lv.meldenia.app.Key;
import lv.meldenia.model.Image;
import lv.meldenia.model.Sight;
import lv.meldenia.util.TextUtil;

public class ObjectAdapter extends RecyclerView.Adapter<ObjectViewHolder> implements View.OnClickListener {

    private final int DEFAULT_ROW_COUNT = 2;
    private Sight sight;
    private boolean tablet;
    private int titleHeight;
    private LayoutInflater inflater;
    /**
     * Paragraphs of the sight text, split on p tags. The list stays empty on phones, so phones get
     * no text rows and no paragraph in the info row.
     */
    private ArrayList<String> paragraphs;
    private View.OnClickListener onClickListener;
    private ViewPager viewPager;
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;

    public ObjectAdapter(Context context, Sight sight, ViewPager viewPager, int titleHeight, SeekBar.OnSeekBarChangeListener onSeekBarChangeListener, View.OnClickListener onClickListener) {
        inflater = LayoutInflater.from(context);
        this.sight = sight;
        this.titleHeight = titleHeight;
        this.viewPager = viewPager;
        this.onClickListener = onClickListener;
        this.onSeekBarChangeListener = onSeekBarChangeListener;
        this.tablet = context.getResources().getBoolean(R.bool.tablet);
        paragraphs = new ArrayList<>();
        if (tablet) {
            paragraphs = TextUtil.split(sight.getText(), "<p>", "</p>");
        }
    }

    @Override
    public ObjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case R.layout.item_object_title: {
                return new ObjectTitleViewHolder(inflater.inflate(viewType, parent, false), viewPager);
            }
            case R.layout.item_object_info: {
                return new ObjectInfoViewHolder(inflater.inflate(viewType, parent, false), onSeekBarChangeListener, onClickListener);
            }
            case R.layout.custom_step_object_desc: {
                return new ObjectTextViewHolder(inflater.inflate(viewType, parent, false));
            }
            case R.layout.item_object_image: {
                return new ObjectImageViewHolder(inflater.inflate(viewType, parent, false), this);
            }
            case R.layout.item_object_video: {
                return new ObjectVideoViewHolder(inflater.inflate(viewType, parent, false), this);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ObjectViewHolder holder, int position) {
        // The offset of this row inside its own section; the title and info sections hold one row
        // each, so there it is 0.
        int pos = getPositionInSection(position);
        if (holder instanceof ObjectTitleViewHolder) {
            ((ObjectTitleViewHolder) holder).update(sight, titleHeight);
            return;
        }
        if (holder instanceof ObjectInfoViewHolder) {
            ((ObjectInfoViewHolder) holder).update(sight, tablet && !paragraphs.isEmpty() ? paragraphs.get(pos) : null, position == getItemCount() - 1);
            return;
        }
        if (holder instanceof ObjectTextViewHolder) {
            ((ObjectTextViewHolder) holder).update(paragraphs.get(pos + 1), position == getItemCount() - 1);
            return;
        }
        if (holder instanceof ObjectImageViewHolder) {
            ((ObjectImageViewHolder) holder).update(sight.getImages().get(pos + 1), position == getItemCount() - 1);
            return;
        }
        if (holder instanceof ObjectVideoViewHolder) {
            ((ObjectVideoViewHolder) holder).updateAppearance(sight.getYoutubeUrl());
        }
    }


    private int[] getSections() {
        // The order of this array is the row order. getItemCount, getSectionByPosition and
        // getPositionInSection all walk it, so reordering it moves whole sections.
        return new int[]{R.layout.item_object_title, R.layout.item_object_video, R.layout.item_object_info, R.layout.custom_step_object_desc, R.layout.item_object_image};
    }

    @Override
    public int getItemCount() {
        int num = 0;
        int[] ids = getSections();
        for (int id : ids) {
            num += count(id);
        }
        return num;
    }

    @Override
    public int getItemViewType(int position) {
        return getSectionByPosition(position);
    }


    /**
     * Example on a tablet, with a video URL, three paragraphs, and four images with pictures in
     * the description: the counts 1, 1, 1, 2, 3 give running totals 1, 2, 3, 5, 8. Position 5 is
     * first below 8, so it falls in the image section. Past the last row the result is -1.
     */
    private int getSectionByPosition(int position) {
        int sum = 0;
        int[] ids = getSections();
        for (int id : ids) {
            sum = sum + count(id);
            if (position < sum) {
                return id;
            }
        }
        return -1;
    }

    /**
     * Subtracts each section's count while the position stays non-negative, so sections with a
     * count of zero are passed over. For position 5 in the example above, it becomes 4, 3, 2, then
     * 0; 0 minus 3 is negative, so the offset is 0.
     */
    private int getPositionInSection(int position) {
        int[] ids = getSections();
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            if ((position - count(id)) >= 0) {
                position -= count(id);
            } else {
                return position;
            }
        }
        return -1;
    }

    private int count(int id) {
        switch (id) {
            case R.layout.item_object_title: {
                return 1;
            }
            case R.layout.item_object_info: {
                return 1;
            }
            case R.layout.custom_step_object_desc: {
                // The first paragraph is shown inside the info row, so only the rest get their own
                // text rows; a sight without text has none.
                return tablet && !paragraphs.isEmpty() ? paragraphs.size() - 1 : 0;
            }
            case R.layout.item_object_image: {
                return getImageCount();
            }
            case R.layout.item_object_video: {
                // TextUtils.isEmpty treats null and empty URLs alike, and both give no video row.
                return TextUtils.isEmpty(sight.getYoutubeUrl()) ? 0 : 1;
            }
        }
        return 0;
    }


    @Override
    public void onViewDetachedFromWindow(ObjectViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ObjectInfoViewHolder) {
            ((ObjectInfoViewHolder) holder).stopRunnable();
            return;
        }
        if (holder instanceof ObjectVideoViewHolder) {
            ((ObjectVideoViewHolder) holder).onViewDetachedFromWindow();
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the video overlay opens the player with the sight's YouTube URL; any other
        // click is handled as an image click.
        if (v.getId() == R.id.youtube_overlay_view) {
            Intent intent = new Intent(v.getContext(), YoutubeActivity.class);
            intent.putExtra(Key.VIDEO, sight.getYoutubeUrl());
            v.getContext().startActivity(intent);
            return;
        }
        int position = 0;
        // The clicked view must carry the image id under the image_view tag key, as text that
        // parses as a long; otherwise this line throws.
        long id = Long.parseLong(v.getTag(R.id.image_view).toString());
        // Finds the index of that id among the sight's images. With no match the index stays 0,
        // and with repeated ids the last match wins; ImageActivity then opens at that index.
        for (int i = 0; i < sight.getImages().size(); i++) {
            Image img = sight.getImages().get(i);
            if (img.getId() == id) {
                position = i;
            }
        }
        Intent intent = new Intent(v.getContext(), ImageActivity.class);
        intent.putExtra(Key.POSITION, position);
        intent.putExtra(Key.ID_SIGHT, sight.getId());
        v.getContext().startActivity(intent);
    }

    private int getImageCount() {
        // With no pictures in the description, or no images, there are no image rows. Otherwise
        // every image but the first gets a row, so four images give three rows.
        if (sight.isDescriptionWithPictures() && sight.getImages() != null && !sight.getImages().isEmpty()) {
            return sight.getImages().size() - 1;
        }
        return 0;
    }

}

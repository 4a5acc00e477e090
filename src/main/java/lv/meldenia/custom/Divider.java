/*
 * A RecyclerView item decoration that reserves `height` pixels below each item outside the last
 * row and fills that gap with a coloured rectangle. The last row is found from the span count of a
 * GridLayoutManager, or 1 for any other layout manager. With a transparent colour nothing is
 * painted, but getItemOffsets still reserves the space.
 */
package lv.meldenia.custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line `height` tall under each item except the items of the last row.
 */
public class Divider extends RecyclerView.ItemDecoration {
    private Paint paint;
    private Rect rect;
    private int height;
    private int margin;

    public Divider(final int height, final int color) {
        this(height, color, 0);
    }

    public Divider(final int height, final int color, final int margin) {
        this.height = height;
        this.margin = margin;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setColor(color);
        rect = new Rect();
    }

    @Override
    public void onDraw(final Canvas canvas, final RecyclerView parent, final RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        if (paint.getColor() == Color.TRANSPARENT) {
            return;
        }

        int spanCount = getSpanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildLayoutPosition(child);

            // Items in the last row get no line.
            if (position >= parent.getAdapter().getItemCount() - getLastRowCount(parent)) continue;

            // In a two-span grid, odd positions are in the right column. Their line runs from the
            // child's left edge to its right edge minus margin. Other items' lines run from x =
            // margin to x = child width.
            final boolean fixStart = position % 2 == 1 && spanCount == 2;
            rect.left = fixStart ? child.getLeft() : margin;
            // The line starts at the child's bottom, inside the gap that getItemOffsets reserves.
            rect.top = child.getTop() + child.getHeight();
            rect.bottom = rect.top + height;
            rect.right = fixStart ? (child.getLeft() + child.getWidth() - margin) : child.getWidth();

            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        // Last-row items get no extra space; only the bottom offset is ever set.
        if (position >= parent.getAdapter().getItemCount() - getLastRowCount(parent)) return;

        outRect.bottom = height;
    }

    /**
     * Non-grid layout managers count as a single column.
     */
    private int getSpanCount(final RecyclerView parent) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            return 1;
        }

        return ((GridLayoutManager) layoutManager).getSpanCount();
    }

    private int getLastRowCount(final RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // The items of the last row are excluded. With 2 spans, 5 items exclude 1 and 6 items
        // exclude 2. With 1 span, the last item is excluded.
        int lastRow = parent.getAdapter().getItemCount() % spanCount;
        return lastRow == 0 ? spanCount : lastRow;
    }
}

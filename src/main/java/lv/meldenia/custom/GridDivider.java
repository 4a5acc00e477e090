/*
 * Adds spacing around grid items. Outer edges of the grid get the full left, top, right or bottom
 * size, and inner edges get half, so two neighbours together make one full gap. Row and column
 * come from the adapter position and the span count, which is 1 when the layout manager is not a
 * GridLayoutManager. Row and column are computed assuming each item takes one span. getItemOffsets
 * reserves the gaps, and onDraw paints them around each visible child unless the colour is
 * transparent. The default colour 0 is transparent, so the constructors without a colour only add
 * space.
 */
package lv.meldenia.custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDivider extends RecyclerView.ItemDecoration {
    private Paint paint;
    private Rect rect;
    private int left, top, right, bottom;

    public GridDivider(final int size) {
        this(size, 0);
    }

    public GridDivider(final int size, final int color) {
        this(size, size, size, size, color);
    }

    public GridDivider(final int left, final int top, final int right, final int bottom) {
        this(left, top, right, bottom, 0);
    }

    public GridDivider(final int left, final int top, final int right, final int bottom, final int color) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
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

        int itemCount = parent.getAdapter().getItemCount();
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childView = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(childView);
            boolean isLastRow = isLastRow(position, spanCount, itemCount);
            boolean isFirstRow = isFirstRow(position, spanCount);
            boolean isLastColumn = isLastColumn(position, spanCount);
            boolean isFirstColumn = isFirstColumn(position, spanCount);

            // Left
            rect.top = childView.getTop() - (isFirstRow ? left : left / 2);
            rect.left = childView.getLeft() - (isFirstColumn ? left : left / 2);
            rect.right = rect.left + (isFirstColumn ? left : left / 2);
            rect.bottom = rect.top + childView.getHeight()
                    + (isFirstRow || isLastRow ? left + left / 2 : left);
            canvas.drawRect(rect, paint);

            // Top
            rect.top = childView.getTop() - (isFirstRow ? top : top / 2);
            rect.left = childView.getLeft();
            rect.right = rect.left + childView.getWidth();
            rect.bottom = rect.top + (isFirstRow ? top : top / 2);
            canvas.drawRect(rect, paint);

            // Right
            rect.top = childView.getTop() - (isFirstRow ? right : right / 2);
            rect.left = childView.getLeft() + childView.getWidth();
            rect.right = rect.left + (isLastColumn ? right : right / 2);
            rect.bottom = rect.top + childView.getHeight()
                    + (isFirstRow || isLastRow ? right + right / 2 : right);
            canvas.drawRect(rect, paint);

            // Bottom
            rect.top = childView.getTop() + childView.getHeight();
            rect.left = childView.getLeft();
            rect.right = rect.left + childView.getWidth();
            rect.bottom = rect.top + (isLastRow ? bottom : bottom / 2);
            canvas.drawRect(rect, paint);
        }
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        int spanCount = getSpanCount(parent);
        boolean isLastRow = isLastRow(position, spanCount, itemCount);
        boolean isFirstRow = isFirstRow(position, spanCount);
        boolean isLastColumn = isLastColumn(position, spanCount);
        boolean isFirstColumn = isFirstColumn(position, spanCount);
        // Each side uses its full size at the grid's outer edge and half at an inner edge.
        outRect.bottom = isLastRow ? bottom : bottom / 2;
        outRect.top = isFirstRow ? top : top / 2;
        outRect.right = isLastColumn ? right : right / 2;
        outRect.left = isFirstColumn ? left : left / 2;
    }

    private boolean isFirstRow(final int position, final int spanCount) {
        return position < spanCount;
    }

    private boolean isLastRow(final int position, final int spanCount, final int itemCount) {
        // A full last row holds spanCount items
        int lastRowCount = itemCount % spanCount;
        if (lastRowCount == 0) {
            lastRowCount = spanCount;
        }
        return position >= itemCount - lastRowCount;
    }

    private boolean isFirstColumn(final int position, final int spanCount) {
        // With one span, every item is in both the first and the last column.
        return position % spanCount == 0;
    }

    private boolean isLastColumn(final int position, final int spanCount) {
        return (position + 1) % spanCount == 0;
    }

    private int getSpanCount(final RecyclerView parent) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            return 1;
        }

        return ((GridLayoutManager) layoutManager).getSpanCount();
    }
}

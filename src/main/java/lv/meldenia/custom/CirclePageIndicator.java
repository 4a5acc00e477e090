/*
 * Draws one filled circle per ViewPager page in a row centred horizontally, with the current page
 * in colorSelected and the others in colorNormal. Every constructor calls init, which reads the
 * colours and the gap between circles from styled attributes. The setters store a value and call
 * invalidate so the row is redrawn. getCurrentItem is read only at draw time, so the highlighted
 * circle reflects the page as of the last redraw. Nothing is drawn until canDraw's conditions
 * hold.
 */
package lv.meldenia.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import lv.meldenia.R;

public class CirclePageIndicator extends View {
    private Paint paint;
    private int colorNormal, colorSelected;
    private float margin;
    private ViewPager viewPager;

    public CirclePageIndicator(final Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public CirclePageIndicator(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet, 0, 0);
    }

    public CirclePageIndicator(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet, defStyleAttr, 0);
    }

    public CirclePageIndicator(final Context context, final AttributeSet attributeSet, final int defStyleAttr, final int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        init(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public int getColorNormal() {
        return colorNormal;
    }

    public void setColorNormal(final int colorNormal) {
        this.colorNormal = colorNormal;
        invalidate();
    }

    public int getColorSelected() {
        return colorSelected;
    }

    public void setColorSelected(final int colorSelected) {
        this.colorSelected = colorSelected;
        invalidate();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        invalidate();
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(final float margin) {
        this.margin = margin;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canDraw()) {
            final int itemCount = viewPager.getAdapter().getCount();
            // The view height is the diameter of every circle.
            final float radius = getHeight() / 2f;
            // The row starts at posX and centres are height + margin apart. For example, width 300,
            // height 20, 3 pages and margin 10 give 150 - 40 = 110, so the centres are at 120, 150
            // and 180.
            final float posX = getWidth() / 2 - ((itemCount * getHeight() + margin * (itemCount - 1)) / 2f);
            for (int i = 0; i < itemCount; ++i) {
                paint.setColor(viewPager.getCurrentItem() != i ? colorNormal : colorSelected);
                // The centre's y equals the radius, so circles touch the top and bottom edges.
                // Each centre's x is posX plus a radius, plus one height and one margin per
                // earlier circle.
                canvas.drawCircle(i * (getHeight() + margin) + posX + radius, radius, radius, paint);
            }
        }
    }

    /**
     * Drawing needs a measured size, a pager whose adapter has more than one page, and no
     * layout-editor preview.
     */
    private boolean canDraw() {
        return getHeight() != 0 && getWidth() != 0 && viewPager != null && viewPager.getAdapter() != null
                && viewPager.getAdapter().getCount() > 1 && !isInEditMode();
    }

    /**
     * Without an attribute set, the colours and margin stay 0.
     */
    private void init(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CirclePageIndicator, defStyleAttr, defStyleRes);
            // Missing attributes, and every value when there is no attribute set, stay 0.
            colorNormal = typedArray.getColor(R.styleable.CirclePageIndicator_colorNormal, 0);
            colorSelected = typedArray.getColor(R.styleable.CirclePageIndicator_colorSelected, 0);
            // The dimension is converted to a whole number of pixels.
            margin = typedArray.getDimensionPixelSize(R.styleable.CirclePageIndicator_margin, 0);
            typedArray.recycle();
        }

        // The paint is created whether or not attributes were given, so onDraw always has one.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
    }
}

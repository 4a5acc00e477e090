/*
 * Draws a filled, anti-aliased triangle inside the view's padded area, oriented by a direction
 * code from 0 to 3 and coloured by a single paint. Colour and direction come from XML attributes
 * in init, or later from setColor and setDirection, each of which invalidates the view. onDraw
 * recomputes the three corner points and rebuilds the path from the current size and padding on
 * every pass. Nothing is drawn while the direction is -1 or the colour is 0.
 */
package lv.meldenia.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import lv.meldenia.R;

public class Triangle extends View {

    /**
     * -1 means no triangle; 0 to 3 choose which padded edge holds the base and where the apex
     * sits.
     */
    private int direction = -1;
    /**
     * Corner points reused across draws; onDraw overwrites them before building the path.
     */
    private Point p1, p2, p3;
    private Paint paint;
    private Path path;

    public Triangle(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public Triangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public Triangle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Triangle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!canDraw()) {
            return;
        }
        // For width 100, height 60 and padding 10, case 1 gives a base from (10,50) to (90,50) and
        // an apex at (50,10); the apexes of cases 0 and 2 sit at half the full view height rather
        // than half the padded height.
        switch (direction) {
            // Base on the right padded edge, apex at the middle of the left padded edge.
            case 0:
                //right
                p1.set(getWidth() - getPaddingRight(), getPaddingTop());
                p2.set(getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
                p3.set(getPaddingLeft(), getHeight() / 2);
                break;
            case 1:
                //bottom
                p1.set(getPaddingLeft(), getHeight() - getPaddingBottom());
                p2.set(getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
                p3.set(getWidth() / 2, getPaddingTop());
                break;
            case 2:
                //left
                p1.set(getPaddingLeft(), getPaddingTop());
                p2.set(getPaddingLeft(), getHeight() - getPaddingBottom());
                p3.set(getWidth() - getPaddingRight(), getHeight() / 2);
                break;
            case 3:
                //top
                p1.set(getPaddingLeft(), getPaddingTop());
                p2.set(getWidth() - getPaddingRight(), getPaddingTop());
                p3.set(getWidth() / 2, getHeight() - getPaddingBottom());
                break;
            // canDraw has already returned false for -1, so control never reaches the path code
            // from this case with unset points.
            case -1:
            //skip
        }
        // drop the contour of the previous draw, otherwise EVEN_ODD cancels stacked copies
        path.reset();
        // The outline runs p1 to p2 to p3 and close() joins it back to p1.
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * ARGB colour of the paint; 0 means transparent black and disables drawing.
     */
    public int getColor() {
        return paint.getColor();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int dir) {
        // Accepts only -1 through 3; -1 hides the triangle.
        if (dir < -1 || dir > 3) {
            throw new IllegalArgumentException("Wrong direction: " + dir);
        }
        this.direction = dir;
        invalidate();
    }

    private boolean canDraw() {
        // Only a colour of exactly 0 suppresses drawing; other fully transparent colours with
        // non-zero RGB still go through onDraw.
        return direction != -1 &&
                getHeight() > 0 && getWidth() > 0 &&
                paint.getColor() != 0 &&
                !isInEditMode();
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttrs, int defStyleRes) {
        int color = 0;
        if (attrs != null) {
            // Values resolve from the XML attributes and the given default style, and the array is
            // recycled right after reading.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Triangle, defStyleAttrs, defStyleRes);
            // Without attrs, color stays 0 and direction stays -1, so nothing draws until both are
            // set.
            color = typedArray.getColor(R.styleable.Triangle_triangleColor, 0);
            direction = typedArray.getInt(R.styleable.Triangle_direction, -1);
            typedArray.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        p1 = new Point();
        p2 = new Point();
        p3 = new Point();

        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
}

/*
 * Draws a vertical white line spanning the view's height, with a circle near its bottom, arrow
 * bitmaps on either side and, until first dragged, an extra arm bitmap, and lets the user drag the
 * line sideways. Sizes are computed once in init from the screen width. onDraw clamps the position
 * between the left and right boundaries and recomputes the touch rectangle that onTouchEvent tests
 * on each move. Moves and reset report an x to an optional listener. Both boundaries start at 0,
 * so the caller has to set them before dragging means anything.
 */
package lv.meldenia.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lv.meldenia.R;
import lv.meldenia.util.DeviceUtil;

public class SliderView extends View {
	/**
	 * Pixel sizes derived in init from the screen width; circleY is the circle centre's distance
	 * up from the bottom edge, not a y coordinate.
	 */
	private float lineWidth, circleRadius, circleY;

	/**
	 * Fractions of the screen width: on a 1080 px wide screen they give a 20.25 px circle radius,
	 * a 151.2 px circle offset from the bottom and a 6.75 px line width.
	 */
	private final float CIRCLE_RADIUS_PERCENT = 0.01875f;
	private final float CIRCLE_Y_POS_PERCENT = 0.14f;
	private final float RECT_WIDTH_PERCENT = 0.00625f;

	private RectF lineRect;
	private Paint paint;
	/**
	 * Last dragged x in view coordinates; onDraw clamps it into the boundaries, but the listener
	 * is handed the value before that clamping.
	 */
	private float currentX;
	private float leftBoundaryX;
	private float rightBoundaryX;
	private OnSlideListener onSlideListener;
	private Bitmap leftArrowBmp;
	private Bitmap rightArrowBmp;
	private Bitmap armBmp;
	/**
	 * Area around the circle and arrows where a move drags the line; it stays empty until the
	 * first onDraw, so moves before then are ignored.
	 */
	private RectF hitRect;
	/**
	 * True until the first accepted move and again after reset; while true the line sits at
	 * getDefaultX and the arm bitmap is drawn.
	 */
	private boolean defaultState = true;

	public SliderView(Context context) {
		super(context);
		init();
	}

	public SliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public SliderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only move events are acted on; subtracting the view's on-screen position turns raw
		// screen coordinates into view-local ones comparable with hitRect.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int[] locationOnScreen = new int[2];
			getLocationOnScreen(locationOnScreen);
			float screenX = event.getRawX() - locationOnScreen[0];
			float screenY = event.getRawY() - locationOnScreen[1];
			if (hitRect.contains(screenX, screenY)) {
				currentX = screenX;
				defaultState = false;
				invalidate();
				if (onSlideListener != null) {
					onSlideListener.onSlide(currentX, 0);
				}
			}
		}
		// Returning true for every event, ACTION_DOWN included, keeps the gesture routed to this
		// view so the following moves arrive.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canDraw()) {
			// The right boundary is checked first, so with both boundaries still at 0 every
			// position collapses to 0.
			if (currentX > rightBoundaryX) {
				currentX = rightBoundaryX;
			} else if (currentX < leftBoundaryX) {
				currentX = leftBoundaryX;
			}
			if (defaultState) {
				lineRect.left = getDefaultX() - lineWidth / 2f;
			} else {
				lineRect.left = currentX - lineWidth / 2f;
			}
			lineRect.top = 0;
			lineRect.bottom = getHeight();
			lineRect.right = lineRect.left + lineWidth;
			canvas.drawRect(lineRect, paint);
			// circleX equals the line's centre; the arrows sit two radii out from it on either
			// side, vertically centred on the circle.
			float circleX = lineRect.right - (lineWidth / 2f);
			float circleY = getHeight() - this.circleY;
			canvas.drawCircle(circleX, circleY, circleRadius, paint);
			float leftArrowX = circleX - circleRadius * 2 - leftArrowBmp.getWidth();
			float leftArrowY = circleY - leftArrowBmp.getHeight() / 2.f;
			canvas.drawBitmap(leftArrowBmp, leftArrowX, leftArrowY, null);
			float rightArrowX = circleX + circleRadius * 2;
			float rightArrowY = circleY - rightArrowBmp.getHeight() / 2.f;
			canvas.drawBitmap(rightArrowBmp, rightArrowX, rightArrowY, null);
			if (defaultState) {
				canvas.drawBitmap(armBmp, lineRect.right, circleY + circleRadius, null);
			}
			// The touch area reaches four radii beyond each arrow and five radii above and below
			// the circle centre, e.g. 101.25 px each way with a 20.25 px radius.
			hitRect.left = leftArrowX - circleRadius * 4;
			hitRect.right = rightArrowX + rightArrowBmp.getWidth() + circleRadius * 4;
			hitRect.top = circleY - circleRadius * 5;
			hitRect.bottom = circleY + circleRadius * 5;
		}
	}

	/**
	 * Line centre in the default state: half the width minus one circle radius, so 520 - 20.25 =
	 * 499.75 px on a 1040 px wide view with a 20.25 px radius.
	 */
	private float getDefaultX() {
		return getWidth() / 2.f - circleRadius;
	}

	/**
	 * Skips drawing in the layout editor and before layout has given the view a size.
	 */
	private boolean canDraw() {
		return !isInEditMode() &&
				getHeight() > 0 &&
				getWidth() > 0;
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		lineRect = new RectF();
		hitRect = new RectF();
		leftArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_left_normal);
		rightArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_right_normal);
		armBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arm);
		int screenWidth = DeviceUtil.getScreenWidth(getContext());
		lineWidth = screenWidth * RECT_WIDTH_PERCENT;
		circleRadius = screenWidth * CIRCLE_RADIUS_PERCENT;
		circleY = DeviceUtil.getScreenWidth(getContext()) * CIRCLE_Y_POS_PERCENT;
	}

	/**
	 * Returns the line to its default position and reports that default x, not 0, to the listener;
	 * currentX does not affect drawing while defaultState is true.
	 */
	public void reset() {
		defaultState = true;
		currentX = 0;
		invalidate();
		if (onSlideListener != null) {
			onSlideListener.onSlide(getDefaultX(), 0);
		}
	}

	/**
	 * Boundaries are in view coordinates; invalidating makes the next onDraw re-clamp the drawn
	 * position.
	 */
	public void setLeftBoundaryX(float leftBoundaryX) {
		this.leftBoundaryX = leftBoundaryX;
		invalidate();
	}

	public void setRightBoundaryX(float rightBoundaryX) {
		this.rightBoundaryX = rightBoundaryX;
		invalidate();
	}

	public interface OnSlideListener {
		void onSlide(float x, float y);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}
}

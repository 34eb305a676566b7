package com.welrolio.myipcviewer.view.subview.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.welrolio.myipcviewer.extend.GestureHandler;
import com.welrolio.myipcviewer.extend.GestureListener;

/**
 * A page image that zooms with two fingers (1 to 4 times, about its centre) and, while zoomed,
 * pans with one finger inside the zoomed picture. Unzoomed, the pager gets the swipes.
 */
public class PhotoImageView extends ImageView implements GestureListener {

	private final GestureHandler gestureHandler;
	private final ScaleGestureDetector scaleDetector;
	private float scale = 1f;
	private float offsetX, offsetY;

	public PhotoImageView(Context context) {
		super(context);
		gestureHandler = GestureHandler.create(context, this);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			public boolean onScale(ScaleGestureDetector detector) {
				// Zoom stays within 1 to 4. For example, 3.5 × 1.5 = 5.25 is held at 4.
				scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
				// Re-clamps the offset to the new zoom, so zooming out pulls the picture back. At
				// scale 1 the limit is 0 and the offset returns to the centre.
				onDrag(0, 0);
				return true;
			}
		});
	}

	private static float clamp(float value, float limit) {
		return Math.max(-limit, Math.min(limit, value));
	}

	public void onDrag(float dx, float dy) {
		// The limit is half the extra size. A 400 px wide view at scale 2 pans at most ±200 px.
		offsetX = clamp(offsetX + dx, (scale - 1) * getWidth() / 2);
		offsetY = clamp(offsetY + dy, (scale - 1) * getHeight() / 2);
		invalidate();
	}

	/**
	 * A fling ends the pan where it is.
	 */
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		scaleDetector.onTouchEvent(e);
		if (scale > 1f) {
			// While zoomed, the pager may not take the gesture, so a one-finger drag pans instead
			// of changing page.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (scaleDetector.isInProgress()) {
			// During a pinch the one-finger handler gets no events, so the pinch does not pan as
			// well.
			return true;
		}
		return gestureHandler.onTouchEvent(e);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Translating before scaling keeps the offset in screen pixels rather than scaled ones.
		canvas.translate(offsetX, offsetY);
		canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}

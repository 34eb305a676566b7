/*
 * Lets the user pinch to enlarge the video and drag it while it is enlarged. onTouchEvent tracks a
 * touch mode. A pinch updates scale and the offsets directly. A one-finger drag goes through
 * dragHandler, which was created with this frame as its listener, and reaches onDrag. Both paths
 * clamp the offsets and request a layout, and onLayout then places the first VideoSurfaceView
 * child at the scaled size and offset.
 */
package com.welrolio.myipcviewer.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 视频外框: 播放时允许双指缩放, 放大后单指拖动; 缩放通过重新布局视频视图实现, 因此Surface也随之变大.
 */
public class LiveVideoFrame extends FrameLayout implements GestureListener {
	private static final float MAX_SCALE = 4f;

	private boolean allowScale = false;
	private TouchMode mode = TouchMode.NONE;
	private final GestureHandler dragHandler;
	private float scale = 1f;
	/**
	 * Top-left corner of the video child inside the frame; clampOffsets keeps both values at or
	 * below zero.
	 */
	private float offsetX = 0, offsetY = 0;
	private float startDistance, startScale;

	public LiveVideoFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHandler = GestureHandler.create(context, this);
	}

	/**
	 * 关闭时恢复原始大小
	 */
	public void setAllowScaleOperate(boolean allow) {
		allowScale = allow;
		if (!allow) {
			mode = TouchMode.NONE;
			scale = 1f;
			offsetX = 0;
			offsetY = 0;
			requestLayout();
		}
	}

	private View videoChild() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof VideoSurfaceView)
				return getChildAt(i);
		}
		return null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View video = videoChild();
		// At scale 1 the layout from super stands and the offsets are not used.
		if (video == null || scale == 1f)
			return;
		// Example: an 800x450 frame at scale 2 lays the video out at 1600x900.
		int w = (int) (getWidth() * scale);
		int h = (int) (getHeight() * scale);
		video.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		video.layout((int) offsetX, (int) offsetY, (int) offsetX + w, (int) offsetY + h);
	}

	/**
	 * Keeps the enlarged video covering the whole frame.
	 */
	private void clampOffsets() {
		// With width 800 and scale 2, offsetX is held between -800 and 0.
		offsetX = Math.min(0, Math.max(offsetX, getWidth() - getWidth() * scale));
		offsetY = Math.min(0, Math.max(offsetY, getHeight() - getHeight() * scale));
	}

	private static float distance(MotionEvent e) {
		float dx = e.getX(0) - e.getX(1);
		float dy = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!allowScale)
			return super.onTouchEvent(e);
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = TouchMode.DRAG;
			dragHandler.onTouchEvent(e);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (e.getPointerCount() == 2) {
				startDistance = distance(e);
				startScale = scale;
				// Fingers 10 px apart or less start no zoom, which keeps startDistance, the
				// divisor below, away from zero.
				mode = startDistance > 10f ? TouchMode.ZOOM : TouchMode.NONE;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == TouchMode.DRAG) {
				dragHandler.onTouchEvent(e);
			} else if (mode == TouchMode.ZOOM && e.getPointerCount() >= 2) {
				// Example: from startScale 1, fingers moving from 200 px to 300 px apart give 1.5;
				// the result stays between 1 and MAX_SCALE.
				float newScale = Math.max(1f, Math.min(MAX_SCALE, startScale * distance(e) / startDistance));
				// 以两指中点为中心缩放
				float fx = (e.getX(0) + e.getX(1)) / 2;
				float fy = (e.getY(0) + e.getY(1)) / 2;
				// Keeps the content under the midpoint still: with fx 400, offsetX 0 and scale
				// going from 1 to 2, offsetX becomes -400, and the point at x 400 stays under the
				// fingers.
				offsetX = fx - (fx - offsetX) * newScale / scale;
				offsetY = fy - (fy - offsetY) * newScale / scale;
				scale = newScale;
				clampOffsets();
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The remaining finger does not drag until the next down.
			mode = TouchMode.NONE;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragHandler.onTouchEvent(e);
			mode = TouchMode.NONE;
			break;
		}
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		if (scale == 1f)
			return;
		offsetX += dx;
		offsetY += dy;
		clampOffsets();
		requestLayout();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// A fling ends the drag where the finger left it.
	}
}

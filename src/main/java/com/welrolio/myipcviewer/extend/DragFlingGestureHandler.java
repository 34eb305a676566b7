/*
 * Turns raw touch events into drag steps and an optional fling for the listener set by
 * GestureHandler.create. A drag starts only after the finger moves at least the system touch slop
 * from the down point, and velocity is measured across that drag.
 */
package com.welrolio.myipcviewer.extend;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class DragFlingGestureHandler extends GestureHandler {
	float lastX;
	float lastY;
	final float minFlingVelocity;
	final float touchSlop;
	private VelocityTracker velocityTracker;
	private boolean dragging;

	public DragFlingGestureHandler(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		this.touchSlop = configuration.getScaledTouchSlop();
	}

	float touchX(MotionEvent e) {
		return e.getX();
	}

	float touchY(MotionEvent e) {
		return e.getY();
	}

	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(e);
			lastX = touchX(e);
			lastY = touchY(e);
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float x = touchX(e);
			float y = touchY(e);
			float dX = x - lastX;
			float dY = y - lastY;
			if (!dragging) {
				// Until dragging starts, lastX and lastY stay at the down point, so distance is
				// measured from there. With a slop of 8, a move of (3,4) gives 5 and no drag; a
				// later move of (6,8) gives 10, starting a drag with onDrag(6, 8).
				dragging = Math.sqrt(dX * dX + dY * dY) >= touchSlop;
			}
			if (dragging) {
				listener.onDrag(dX, dY);
				lastX = x;
				lastY = y;
				if (velocityTracker != null) {
					velocityTracker.addMovement(e);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				if (velocityTracker != null) {
					lastX = touchX(e);
					lastY = touchY(e);
					velocityTracker.addMovement(e);
					// Units of 1000 give pixels per second. The fling velocities are passed on
					// negated.
					velocityTracker.computeCurrentVelocity(1000);
					float vX = velocityTracker.getXVelocity();
					float vY = velocityTracker.getYVelocity();
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		default:
			break;
		}
		// Every event is consumed, including those ignored by the default case.
		return true;
	}

}

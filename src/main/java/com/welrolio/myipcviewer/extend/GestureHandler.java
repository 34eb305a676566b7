/*
 * Base for touch gesture handlers. create always returns a drag-and-fling handler wired to the
 * given listener, which it calls back.
 */
package com.welrolio.myipcviewer.extend;

import android.content.Context;
import android.view.MotionEvent;

public abstract class GestureHandler {
	
    GestureListener listener;

    public static GestureHandler create(Context context, GestureListener listener) {
        DragFlingGestureHandler dragFlingGestureHandler = new DragFlingGestureHandler(context);
        dragFlingGestureHandler.listener = listener;
        return dragFlingGestureHandler;
    }

    public abstract boolean onTouchEvent(MotionEvent e);
}

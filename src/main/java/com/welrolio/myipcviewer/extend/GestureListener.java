/*
 * Callbacks for drag steps and flings reported by a gesture handler.
 */
package com.welrolio.myipcviewer.extend;

public interface GestureListener {
	void onDrag(float dx,float dy);
	
	void onFling(float startX, float startY, float velocityX, float velocityY);
}

package com.welrolio.myipcviewer.userwidget;

/**
 * Told by a ProgressWebView when back is pressed and it has no page to go back to.
 */
public interface OnBackListener {
	/**
	 * When a listener is set, the back key is consumed and not passed on.
	 */
	void onNavigateBack();
}

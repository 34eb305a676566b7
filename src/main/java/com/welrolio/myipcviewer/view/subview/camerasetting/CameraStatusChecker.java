/*
 * When AppState.smtpConfig is set, tells the fragment whether checkCameraOnline passed, sending
 * result 0 for online and 1 otherwise, both with 179.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import com.welrolio.myipcviewer.AppState;

class CameraStatusChecker implements Runnable {
	final CameraStatusFragment fragment;
	CameraStatusChecker(CameraStatusFragment f) {
		fragment = f;
	}
	@Override
	public void run() {
		if (AppState.smtpConfig == null)
			return;
		if (fragment.checkCameraOnline()) {
			fragment.sendResult(0, 179, null);
		} else {
			fragment.sendResult(1, 179, null);
		}
	}
}

/*
 * Switches the camera detail screen between sensor portrait and sensor landscape from the device
 * angle, but only when both the activity's autoRotate flag and the system auto-rotate setting are
 * on.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {

	final MyCameraDetailActivity activity;
	public OrientationListener(MyCameraDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * 切换横竖屏
	 */
	public void onOrientationChanged(int orientation) {
		int sys = Settings.System.getInt(activity.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		if (!activity.autoRotate || sys != 1) {
			return;
		}
		// Angles within 15 degrees of upright, e.g. 350, request portrait; 70 to 290 request
		// landscape; the gaps between them, and -1 for an unknown angle, change nothing.
		if ((orientation >= 0 && orientation <= 15) || orientation >= 345) {
			if (!activity.suppressPortrait) {
				if (activity.isLandscape && !activity.suppressLandscape) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}
			}
			activity.suppressPortrait = false;
		} else if (orientation >= 70 && orientation <= 290) {
			if (!activity.suppressLandscape) {
				if (!activity.isLandscape && !activity.suppressPortrait) {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
			}
			activity.suppressLandscape = false;
		}
	}
}

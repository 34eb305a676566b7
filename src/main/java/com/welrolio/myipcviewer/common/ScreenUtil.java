package com.welrolio.myipcviewer.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

/**
 * Screen size, status-bar height, app version name and free external storage.
 */
public class ScreenUtil {

	/**
	 * Returns {width, height} of the display in pixels.
	 */
	public static int[] getScreenSize(Activity activity) {
		// Filled in by getMetrics with the default display's size in pixels.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/**
	 * Status-bar height in pixels, 0 when the system does not define it.
	 */
	public static int getStatusBarHeight(Activity activity) {
		// Looks the platform dimen up by name; getIdentifier returns 0 when no such resource
		// exists.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}

	/**
	 * Empty string, not null, when the package cannot be found; the failure is only printed.
	 */
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Free bytes on external storage.
	 */
	public static long getFreeStorage() {
		// Counts only bytes available to this app on the volume holding the external storage
		// directory.
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return statFs.getAvailableBytes();
	}

	/**
	 * Same value as getFreeStorage.
	 */
	public static long getFreeStorageSize() {
		return getFreeStorage();
	}
}

/*
 * Opens a URI string in whichever app handles ACTION_VIEW for it, after logging it; if no app
 * matches, startActivity throws to the caller.
 */
package com.welrolio.myipcviewer.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welrolio.myipcviewer.common.Logger;

public class AndroidUtils {
	public static void startBrowser(Activity activity, String uri) {
		Logger.info("AndroidUtils", "startBrowser url = " + uri);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		activity.startActivity(intent);
	}
}

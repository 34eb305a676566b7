/*
 * Wraps Android activity navigation. The start helpers build an explicit Intent to the target
 * class, copy each map entry in as an extra, start it and optionally finish the caller. A separate
 * check reports whether the default locale's language is Chinese.
 */
package com.welrolio.myipcviewer.util;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ActivityUtil {

	public static void finishActivity(Activity fromActivity) {
		fromActivity.finish();
	}

	public static void startActivity(Activity fromActivity, Class toActivityClass, boolean finish) {
		startActivityWithExtras(fromActivity, toActivityClass, finish, null);
	}

	public static void startActivityWithExtras(Activity fromActivity, Class toActivityClass, boolean finish, Map extraMap) {
		Intent intent = new Intent(fromActivity, toActivityClass);
		if(extraMap != null) {
			Set s = extraMap.keySet();
			Iterator it = s.iterator();
			while(it.hasNext()) {
				// Keys must be Strings and values Serializable; any other type fails these casts
				// with ClassCastException before the activity is started.
				String key = (String)it.next();
				intent.putExtra(key, (Serializable)extraMap.get(key));
			}
		}
		fromActivity.startActivity(intent);
		if (finish) {
			fromActivity.finish();
		}
	}
	
	public static boolean isChineseLocale() {
		return "zh".equals(Locale.getDefault().getLanguage());
	}
}

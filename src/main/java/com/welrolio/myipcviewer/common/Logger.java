package com.welrolio.myipcviewer.common;

import android.util.Log;

/**
 * App-wide logging on top of android.util.Log. Messages may be null (e.g. e.getMessage()); they
 * are logged as "null" instead of making Log throw.
 */
public class Logger {

	/**
	 * Same as debug; both write at debug level under the given tag.
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * Same as info; both write at info level.
	 */
	public static void logInfo(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Same as error; both write at error level.
	 */
	public static void logError(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}

/*
 * Keeps the one Toast of the app in a static field. Every public show variant only picks a
 * duration and an optional anchor, then passes control to showRes, which turns a resource id into
 * text, or goes straight to showText. showText is the one place that touches the toast: it reposts
 * itself to the main thread when needed, cancels the previous toast, and then builds and shows the
 * new one.
 */
package com.welrolio.myipcviewer.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Shows one app-wide Toast at a time: a new one replaces the one on screen, and cancel() hides it.
 * A string resource of 0, or null/empty text, shows nothing. Calls from a worker thread are
 * posted to the main thread.
 */
public class ToastUtil {

	/**
	 * Set by showText and cleared by cancel; null when no toast is up.
	 */
	private static Toast toast = null;

	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			// Dropping the reference makes a second cancel do nothing.
			toast = null;
		}
	}

	public static void cancelToast() {
		cancel();
	}

	public static void dismissToast() {
		cancel();
	}

	public static void show(Context context, int resId) {
		showRes(context, resId, Toast.LENGTH_SHORT, null);
	}

	public static void show(Context context, String text) {
		showText(context, text, Toast.LENGTH_SHORT, null);
	}

	/**
	 * longDuration true shows the toast for Toast.LENGTH_LONG.
	 */
	public static void show(Context context, int resId, boolean longDuration) {
		showRes(context, resId, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, null);
	}

	public static void showShort(Context context, int resId) {
		showRes(context, resId, Toast.LENGTH_SHORT, null);
	}

	public static void showLong(Context context, int resId) {
		showRes(context, resId, Toast.LENGTH_LONG, null);
	}

	public static void showToast(Context context, int resId) {
		showRes(context, resId, Toast.LENGTH_SHORT, null);
	}

	public static void showToast(Context context, String text) {
		showText(context, text, Toast.LENGTH_SHORT, null);
	}

	public static void showToastText(Context context, String text) {
		showText(context, text, Toast.LENGTH_SHORT, null);
	}

	public static void showHint(Context context, int resId) {
		showRes(context, resId, Toast.LENGTH_SHORT, null);
	}

	public static void showError(Context context, int resId) {
		showRes(context, resId, Toast.LENGTH_SHORT, null);
	}

	public static void showErrorToast(Context context, int resId) {
		showRes(context, resId, Toast.LENGTH_SHORT, null);
	}

	/**
	 * Shows the toast over the middle of the anchor view.
	 */
	public static void showNear(Context context, View anchor, int resId) {
		showRes(context, resId, Toast.LENGTH_SHORT, anchor);
	}

	private static void showRes(Context context, int resId, int duration, View anchor) {
		// Returning here means getString is never called with id 0, which names no resource.
		if (context == null || resId == 0) {
			return;
		}
		showText(context, context.getString(resId), duration, anchor);
	}

	private static void showText(final Context context, final CharSequence text,
			final int duration, final View anchor) {
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		// The posted run calls showText again on the main thread, where this branch is skipped and
		// the checks above run a second time.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					showText(context, text, duration, anchor);
				}
			});
			return;
		}
		// The old toast is hidden before the field is overwritten, so a new message replaces it at
		// once.
		cancel();
		toast = Toast.makeText(context.getApplicationContext(), text, duration);
		if (anchor != null) {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			// For an anchor whose top is at screen y 400 and which is 100 px high, the toast's top
			// edge goes 450 px down, centred horizontally.
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
					location[1] + anchor.getHeight() / 2);
		}
		toast.show();
	}
}

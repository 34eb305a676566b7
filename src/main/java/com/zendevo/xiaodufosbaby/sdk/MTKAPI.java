package com.zendevo.xiaodufosbaby.sdk;

import com.welrolio.myipcviewer.common.Logger;

public class MTKAPI {
	private static final String TAG = "MTKAPI";

	static {
		// A missing library (an UnsatisfiedLinkError) is logged too and does not fail class
		// initialization; the native calls then throw it.
		try {
			System.loadLibrary("MTKConnection");
		} catch (Exception | UnsatisfiedLinkError e) {
			Logger.debug(TAG, "loadLibrary fail:" + e.getMessage());
		}
	}

	public static native int InitSmartConnection();

	/**
	 * Starts broadcasting Wi-Fi credentials for device setup; InitSmartConnection is expected to
	 * have run first, as GlobalApp.onCreate does.
	 */
	public static native int StartSmartConnection(String ssid, String pwd,
			byte[] shortCode, String aesKey, byte connectType);

	public static native int StopSmartConnection();

}

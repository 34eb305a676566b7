/*
 * Names of SharedPreferences keys. GlobalApp.loadPreferences reads each one from the "welrolio"
 * file into AppState or ApiRequests, and writes deviceUniqueKey back once it has generated a
 * device id.
 */
package com.welrolio.myipcviewer;

public class PrefKeys {
	public static String accessTokenKey = "accessToken";
	public static String refreshTokenKey = "refreshToken";
	public static String openIdKey = "openId";
	public static String tokenExpiresKey = "tokenExpires";
	public static String isLoginKey = "isLogin";
	public static String deviceUniqueKey = "deviceunique";

	public static String userTagKey = "usertag";
	/**
	 * The push server's URL, read into ApiRequests.pushServerUrl.
	 */
	public static String pushServerKey = "pushserver";
	public static String hasCameraSupportPushKey = "hascamerasupportpush";
	public static String cloudServerUrlKey = "cloudserverurl";
}

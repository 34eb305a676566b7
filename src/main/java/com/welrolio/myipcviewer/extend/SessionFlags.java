package com.welrolio.myipcviewer.extend;

/**
 * Session state flags shared across screens.
 */
public class SessionFlags {
	/**
	 * Set when the cloud session has to be set up again on the next start.
	 */
	public static boolean needRelogin = false;
}

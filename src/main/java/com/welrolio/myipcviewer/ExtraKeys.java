/*
 * Holds extra-key names, numeric limits and debug or test flags as public static fields that any
 * class can read or reassign at run time.
 */
package com.welrolio.myipcviewer;

/**
 * Shared intent-extra keys and limits; these fields are mutable statics, not constants, except
 * statusBarHeightKey.
 */
public class ExtraKeys {
	public static String fileNameKey = "filename";
	public static String filePathKey = "filepath";
	public static String fileIdKey = "fileid";
	public static String filePosKey = "filepos";
	public static String dateKey = "date";
	public static String bitmapKey = "bitmap";
	public static String emptyText = "";
	public static int maxCount = 100;
	public static int maxRetries = 2;
	/**
	 * Being final and null, this field holds no key and can never be given one.
	 */
	public final static String statusBarHeightKey = null;
	public static int invalidId = -1;
	public static boolean debugFlag = false;
	public static boolean verboseFlag = false;
	public static boolean testMode = false;
	public static boolean testModeEnabled = false;

}

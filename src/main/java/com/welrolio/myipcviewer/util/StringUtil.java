/*
 * Builds strings from Android resources: one fills a format resource with a single value, and one
 * joins two resources around a separator. Also computes lowercase hex MD5 digests of strings
 * through one lazily created, shared MessageDigest.
 */
package com.welrolio.myipcviewer.util;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {
	public static final String getFormattedString(Context context, int res, String str) {
		return String.format(context.getResources().getString(res), str);
	}
	
	public static final String joinResourceStrings(Context context, int res1, String middle, int res2) {
		return new StringBuilder().append(context.getResources().getString(res1)).append(middle).append(context.getResources().getString(res2)).toString();
	}

	/**
	 * Created on the first non-empty md5 call and reused afterwards; md5 being synchronized keeps
	 * concurrent calls from interleaving update and digest on it.
	 */
	private static MessageDigest md5Digest = null;
	
	public final static synchronized String md5(String pass) {
		String result = "";		
		// Null or empty input returns "" rather than a hash.
		if(pass !=null && !pass.equals("")) {
			if (md5Digest == null) {
				try {
					md5Digest =MessageDigest.getInstance("MD5");
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}
			// getBytes uses the platform default charset, UTF-8 on Android; digest() also resets
			// the object for the next call.
			md5Digest.update(pass.getBytes());
			byte[] digestBytes = md5Digest.digest();
			result = bytesToHex(digestBytes);
		}
		return result;
	}
	
	public final static String bytesToHex(byte[] digestBytes){
		StringBuffer buf = new StringBuffer(digestBytes.length * 2);
		for (int i = 0; i < digestBytes.length; i++) {
			// The 0xff mask treats bytes as unsigned, so -1 becomes 255, "ff"; a byte such as 0x0a
			// prints as "a" and gets a leading "0" to stay two digits.
			if ((digestBytes[i] & 0xff) < 0x10)
				buf.append("0");
			buf.append(Long.toString(digestBytes[i] & 0xff, 16));
		}
		return buf.toString();
	}
}

/*
 * Reads and writes boolean and string values by key in one private SharedPreferences file,
 * "welrolio", opened on every call. Writes use commit, which persists before returning. Reads
 * return the supplied default when the key is absent.
 */
package com.welrolio.myipcviewer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

	 /**
	  * 把值存入SharedPreferences
	  * @param con
	  * @param key 
	  * @param v
	  * Boolean
	  */
	 public static void saveBoolean(Context con,String key,Boolean v){
	  // All values share the private file "welrolio", so keys must be unique across callers.
	  SharedPreferences.Editor editor = con.getSharedPreferences(
	    "welrolio",Context.MODE_PRIVATE)
	    .edit();
	  editor.putBoolean(key, v);
	  // commit blocks the calling thread until the write reaches disk, and its boolean result is
	  // dropped.
	  editor.commit();
	 }
	 
	 /**
	  * 把值存入SharedPreferences
	  */
	 public static void saveString(Context con,String key,String v){
	  SharedPreferences.Editor editor = con.getSharedPreferences(
	    "welrolio",
	    Context.MODE_PRIVATE).edit();
	  editor.putString(key, v);
	  editor.commit();
	 }
	 
	 
	 /**
	  * 取得SharedPreferences值
	  *
	  */
	 public static Boolean getBoolean(Context con, String key, Boolean defaultValue ) {
	  SharedPreferences settings = con.getSharedPreferences(
	    "welrolio",
	    Context.MODE_PRIVATE);
	  // A key stored with another type makes getBoolean throw ClassCastException. The default is
	  // unboxed, so it must be non-null.
	  return settings.getBoolean(key, defaultValue);
	 }
	 
	 /**
	  * 取得SharedPreferences值
	  *
	  */
	 public static String getString(Context con, String key, String defaultValue ) {
	  SharedPreferences settings = con.getSharedPreferences(
	    "welrolio",
	    Context.MODE_PRIVATE);
	  return settings.getString(key, defaultValue);
	 }
}

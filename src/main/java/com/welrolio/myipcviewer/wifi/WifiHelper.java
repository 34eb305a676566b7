package com.welrolio.myipcviewer.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi state, current connection and scan results of the phone.
 */
public class WifiHelper {

	/**
	 * true when the active network is a connected Wi-Fi.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both give false.
		NetworkInfo networkInfo = mgr == null ? null : mgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected()
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static WifiInfo getConnectionInfo(Context context) {
		// The manager comes from the application context, so it does not hold on to the caller's
		// activity.
		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// null when the Wi-Fi service is unavailable; callers must check.
		return wifiManager == null ? null : wifiManager.getConnectionInfo();
	}

	/**
	 * The last scan results; an empty list when there are none.
	 */
	public static List<ScanResult> getScanResults(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
		// A fresh empty list means callers can iterate without a null check.
		return results == null ? new ArrayList<ScanResult>() : results;
	}
}

/*
 * Application subclass that prepares process-wide state before any activity runs. onCreate points
 * AppState.appDirectory at external storage. It then calls initialize, which clears the device
 * list, copies saved settings and login tokens from the "welrolio" preferences into AppState and
 * ApiRequests, and keeps the application as AppState.appContext. Finally it initializes the camera
 * SDK and the smart-connection library, sets the SDK log level to 0 and picks the API hosts.
 */
package com.welrolio.myipcviewer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.fos.sdk.FosSdkJNI;
import com.zendevo.xiaodufosbaby.sdk.MTKAPI;
import com.welrolio.myipcviewer.cloud.ApiRequests;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.util.CommonUtils;

import java.util.UUID;

public class GlobalApp extends Application {

	public GlobalApp() {
		super();
	}

	private void initialize() {
		// AppState is static and lives as long as the process, so the device list is emptied at
		// startup.
		AppState.deviceList.clear();

		loadPreferences();
		storeContext();
	}

	private void loadPreferences() {
		SharedPreferences preferences = this.getSharedPreferences(
				"welrolio", Context.MODE_PRIVATE);
		// These defaults can differ from AppState's initializers: with nothing saved, wifiOnly
		// becomes true, although AppState starts it at false.
		AppState.wifiOnly = preferences.getBoolean("wifi_only", true);
		AppState.openHelpUi = preferences.getBoolean("open_help_ui", true);
		AppState.openMsgPush = preferences.getBoolean("open_msg_push", true);
		AppState.deleteHistoryFile = preferences.getBoolean("del_his_file",
				false);

		AppState.horizontalChecked = preferences.getBoolean("horizontal_checked",
				false);
		AppState.verticalChecked = preferences.getBoolean("vertical_checked", false);
		AppState.addType = preferences.getInt("add_type", 0);

		AppState.openId = preferences.getString(PrefKeys.openIdKey, "");
		AppState.accessToken = preferences.getString(PrefKeys.accessTokenKey, "");
		AppState.refreshToken = preferences.getString(PrefKeys.refreshTokenKey, "");
		// With no saved value this gives -1, not AppState's initial 0.
		AppState.tokenExpires = preferences.getInt(PrefKeys.tokenExpiresKey, -1);
		AppState.isLogin = preferences.getBoolean(PrefKeys.isLoginKey, false);
		AppState.hostName = preferences.getString(PrefKeys.cloudServerUrlKey,
				ApiRequests.apiHostCom);
		AppState.deviceUnique = preferences.getString(PrefKeys.deviceUniqueKey, "");
		// The id is made only when none was saved and is committed synchronously, so later
		// launches read the same value back instead of generating a new one.
		if (AppState.deviceUnique.equals("")) {
			AppState.deviceUnique=generateDeviceId();
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString(PrefKeys.deviceUniqueKey, AppState.deviceUnique);
			edit.commit();
		}

		AppState.userTag = preferences.getString(PrefKeys.userTagKey, "");

		// The push server URL is read from the "pushserver" key; an empty string means none was saved.
		ApiRequests.pushServerUrl = preferences.getString(PrefKeys.pushServerKey,
				"");

		AppState.hasCameraSupportPush = preferences.getBoolean(PrefKeys.hasCameraSupportPushKey, false);
	}

	private void storeContext() {
		AppState.appContext = this;
	}

	

	/**
	 * Uses the Wi-Fi MAC address when connection info gives a real one, otherwise a random UUID;
	 * current Android versions give every app the same placeholder 02:00:00:00:00:00.
	 */
	private String generateDeviceId() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager
				.getConnectionInfo();
		String mac = wifiInfo == null ? null : wifiInfo.getMacAddress();
		return mac != null && !mac.equals("02:00:00:00:00:00") ? mac : UUID.randomUUID()
				.toString();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Replaces AppState's initial directory with a folder under the external storage root; the
		// trailing slash lets file names be appended directly.
		AppState.appDirectory = Environment.getExternalStorageDirectory()
				+ "/MyIPCVApp/";

		initialize();

		CommonUtils.logNoPushSupport(this);

		// Init is called before the other FosSdkJNI calls in this method.
		FosSdkJNI.Init();
		Logger.debug("GlobalApp", FosSdkJNI.GetSdkVersion());
		FosSdkJNI.SetLogLevel(0);
		
		MTKAPI.InitSmartConnection();

		// testModeOn is set to false just before the check, so the else branch runs and
		// testHostEnabled ends up false.
		AppState.testModeOn = false; // 是否使用测试服务器
		if (AppState.testModeOn) {
			AppState.testHostEnabled = true;

			SharedPreferences preferences = getSharedPreferences(
					"welrolio", Context.MODE_PRIVATE);

			String testHostCn = preferences.getString("test_hostcn", "");
			// Each API host is replaced only when its saved override is non-empty; otherwise
			// ApiRequests keeps its current value.
			if (!testHostCn.equals("")) {
				ApiRequests.apiHostCn = preferences.getString("test_hostcn", "");
			}
			String testHostCom = preferences.getString("test_hostcom", "");
			if (!testHostCom.equals("")) {
				ApiRequests.apiHostCom = preferences.getString("test_hostcom", "");
			}
		} else {
			AppState.testHostEnabled = false;
		}
	}
}

/*
 * Holds static helpers around the camera SDK and shared AppState. Discovery lookups scan the LAN
 * into a 50-slot array and pick a node by UID or by ip:port, and the login helpers log out,
 * release and zero SDK handles. The boolean capability checks read flags and bit fields of a
 * camera's ProductAllInfo and report false for a null camera or missing info. The submit methods
 * queue Runnable tasks on AppState.cachedThreadPool, and those tasks, like configureWifi, report
 * through sendHandlerMessage, which posts the SDK return code as what, a fixed request number as
 * arg1 and the filled object as obj to AppState.mainHandler. Preference helpers write to the
 * private "welrolio" file.
 */
package com.welrolio.myipcviewer.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fos.sdk.FosDiscovery_Node;
import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.ProductAllInfo;
import com.fos.sdk.WifiSetting;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.PrefKeys;
import com.welrolio.myipcviewer.cloud.ApiRequests;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.CloudZone;
import com.welrolio.myipcviewer.model.CameraInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

	private static Handler handler = new MessageHandler();

	/**
	 * Returns bit index of reserve: for reserve 48 (binary 110000) and index 4, 48 & 16 is 16 and
	 * 16 >> 4 is 1. At index 31 a set bit gives -1, because >> keeps the sign.
	 */
	public static int getBit(int reserve, int index) {
		int value = 1 << index;
		int bit = reserve & value;
		bit = bit >> index;
		return bit;
	}

	public static FosDiscovery_Node findDiscoveredNode(String uid) {
		// Lowercasing both sides with Locale.US makes the UID match case-insensitive whatever the
		// device language.
		uid = uid.toLowerCase(Locale.US);
		FosDiscovery_Node[] discoveryNodes = new FosDiscovery_Node[50];
		// The found count is read from numberRef after the call; if it is still -1, the loop below
		// runs zero times and null is returned.
		Integer numberRef = new Integer(-1);
		FosSdkJNI.Discovery2(discoveryNodes, discoveryNodes.length,
				numberRef, 500);
		Logger.info("CommonUtils", "FosSdkJNI.Discovery2:搜索到的ipc数为："
				+ numberRef);
		// A count above the 50 slots is treated as a failed scan and yields null instead of
		// reading past the array.
		if (discoveryNodes == null
				|| numberRef.intValue() > discoveryNodes.length) {
			return null;
		}

		String shortUid = uid;
		// A 24-character UID also matches a node that reports only its first 20 characters.
		if (uid.length() == 24) {
			shortUid = uid.substring(0, 20);
		}
		for (int i = 0; i < numberRef.intValue(); i++) {
			FosDiscovery_Node node = discoveryNodes[i];
			String chkUid = node.uid.toLowerCase(Locale.US);

			// Returns the first node in scan order whose UID matches and whose IP is neither of
			// the two excluded addresses.
			if ((chkUid.equals(uid) || chkUid.equals(shortUid))
					&& (!node.ip.equals("0.0.0.0")) // 某些模块搜索到的ip地址为0.0.0.0，因此在些过滤
					&& (!node.ip.equals("192.168.233.233"))) {
				return node;
			}

		}

		return null;
	}

	public static void submitCurrentDevStateQuery() {
		// GetDevState runs on a pool thread; its result reaches AppState.mainHandler later with
		// arg1 128.
		AppState.cachedThreadPool.submit(new CurrentDevStateTask());
	}

	public static void sendHandlerMessage(int result, int arg1, Object obj) {
		// Message.obtain reuses a pooled message; what holds the SDK return code and arg1 the
		// caller's fixed number, so two replies with the same code differ only in arg1 and obj.
		Message msg = Message.obtain();
		msg.what = result;
		if (obj != null) {
			msg.obj = obj;
		}
		msg.arg1 = arg1;
		AppState.mainHandler.sendMessage(msg);

	}

	public static void configureWifi(int handle, String ssid,
			String capabilities, String pwd) {
		int errCode = -1;

		WifiSetting wifiSetting = new WifiSetting();

		// Uppercasing makes the WEP and WPA substring tests below case-insensitive.
		capabilities = capabilities.toUpperCase(Locale.US);
		try {
			// The SSID is URL-encoded over GB2312 bytes, so a space becomes + and non-ASCII
			// characters become %XX sequences; if the charset is unavailable, the raw SSID is
			// sent.
			wifiSetting.ssid = URLEncoder.encode(ssid, "GB2312");
		} catch (UnsupportedEncodingException e) {
			wifiSetting.ssid = ssid;
			e.printStackTrace();
		}

		// These defaults describe an open network with empty WEP keys; only the WEP branch below
		// changes the auth, format and default-key fields.
		wifiSetting.encryptType = 0;
		wifiSetting.authMode = 0;
		wifiSetting.keyFormat = 0;
		wifiSetting.defaultKey = 0;

		wifiSetting.key1 = "";
		wifiSetting.key2 = "";
		wifiSetting.key3 = "";
		wifiSetting.key4 = "";
		wifiSetting.key1Len = 0;
		wifiSetting.key2Len = 0;
		wifiSetting.key3Len = 0;
		wifiSetting.key4Len = 0;

		// Branch order matters. Traces: [WEP] gives 1; [WPA-PSK-TKIP] gives 2; [WPA2-PSK-CCMP] has
		// WPA2 but no WPA- and gives 3; [WPA-PSK-CCMP][WPA2-PSK-CCMP] has both and gives 4; [ESS]
		// gives 0.
		if (capabilities.contains("WEP")) {
			wifiSetting.encryptType = 1;
			wifiSetting.authMode = 2;
			wifiSetting.keyFormat = 1;
			wifiSetting.defaultKey = 1;

		} else if (capabilities.contains("WPA")
				&& !capabilities.contains("WPA2")) {
			wifiSetting.encryptType = 2;
		} else if (!capabilities.contains("WPA-")
				&& capabilities.contains("WPA2")) {
			wifiSetting.encryptType = 3;
		} else if (capabilities.contains("WPA")
				&& capabilities.contains("WPA2")) {
			wifiSetting.encryptType = 4;
		} else {
			wifiSetting.encryptType = 0;
		}

		// The password goes into psk whatever the mode, open networks included.
		wifiSetting.psk = pwd;
		// The SDK return code is posted with arg1 167 and the settings object as obj.
		errCode = FosSdkJNI.SetWifiSetting(handle, 1500, wifiSetting);
		sendHandlerMessage(errCode, 167, wifiSetting);
	}

	public static void hideKeyboard(Activity activity) {
		// peekDecorView returns null while the window has no decor view; then there is no window
		// token and nothing is hidden.
		View decorView = activity.getWindow().peekDecorView();
		if (decorView != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					decorView.getWindowToken(), 0);
		}
	}

	/**
	 * 通知UpdatePushserrvice更新camera信息
	 */
	public static void sendUpdatePushBroadcast(Context context) {
		Logger.info(
				"CommonUtils",
				"sendUpdatePushMsg ,action = com.welrolio.myipcviewer.updatepushservice");
		// An implicit broadcast carrying only the action, so a receiver must filter on exactly
		// this action string.
		Intent intent = new Intent();
		intent.setAction("com.welrolio.myipcviewer.updatepushservice");
		context.sendBroadcast(intent);
	}

	public static void applyCloudZone(Context mContext, CloudZone zone) {
		// A null zone leaves host, language and preferences unchanged.
		if (zone == null) {
			return;
		}
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"welrolio", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Only CN selects the CN host and CHS; every other zone gets the COM host and ENU. Only
		// the host is persisted; languageCode is kept in memory alone.
		if (zone == CloudZone.CN) {
			AppState.hostName = ApiRequests.apiHostCn;
			AppState.languageCode = "CHS";
		} else {
			AppState.hostName = ApiRequests.apiHostCom;
			AppState.languageCode = "ENU";
		}
		editor.putString(PrefKeys.cloudServerUrlKey, AppState.hostName);
		// commit writes synchronously, so the URL is stored before the method returns.
		editor.commit();
	}

	public static void handleNoOp(Context mContext, String email,
			CloudZone zone) {

	}

	public static void copyNodeToCamera(FosDiscovery_Node node,
			CameraInfo camera) {
		// A null node leaves the camera untouched; otherwise uid, port, ip, name, mac, mediaPort
		// and type are copied.
		if (node == null) {
			return;
		}
		if (camera == null) {
			camera = new CameraInfo();
		}
		camera.setUid(node.uid);
		camera.setPort(node.port);
		camera.setIp(node.ip);
		camera.setName(node.name);
		camera.setMac(node.mac);
		camera.setMediaPort(node.mediaPort);
		camera.setType(node.type);
	}

	public static boolean hasWifiSupport(CameraInfo camera) {
		boolean hasWifiSupport = false;
		if (camera != null) {
			ProductAllInfo productAllInfo = camera.getProductAllInfo();
			if (productAllInfo != null) {
				int wifiType = productAllInfo.wifiType;
				// wifiType 1 or 2 means Wi-Fi on any model; 3 counts only above model 4000, so
				// model 4100 with type 3 is true and model 3000 with type 3 is false.
				if (wifiType == 1 || wifiType == 2) {
					hasWifiSupport = true;
				}

				if (camera.getProductAllInfo().model > 4000 && wifiType == 3) {
					hasWifiSupport = true;
				}

				Logger.info("CommonUtils", camera.getName() + " wifiType = " + wifiType);
			}
		}

		return hasWifiSupport;
	}

	public static FosDiscovery_Node findNodeByAddress(String address) {
		// Same scan and count checks as findDiscoveredNode, but matched on ip:port instead of UID.
		FosDiscovery_Node[] discoveryNodes = new FosDiscovery_Node[50];
		Integer numberRef = new Integer(-1);
		FosSdkJNI.Discovery2(discoveryNodes, discoveryNodes.length,
				numberRef, 500);
		Logger.info("CommonUtils", "FosSdkJNI.Discovery2:搜索到的ipc数为："
				+ numberRef);
		if (discoveryNodes == null
				|| numberRef.intValue() > discoveryNodes.length) {
			return null;
		}

		String nodeAddress;
		StringBuilder addressBuilder = new StringBuilder();
		for (int i = 0; i < numberRef.intValue(); i++) {
			FosDiscovery_Node node = discoveryNodes[i];
			// The builder is cleared and reused per node; address must be exactly node.ip, a colon
			// and node.port, with nothing else.
			addressBuilder.setLength(0);
			addressBuilder.append(node.ip).append(":").append(node.port);
			nodeAddress = addressBuilder.toString();
			if (nodeAddress.equals(address)) {
				return node;
			}

		}
		return null;
	}

	public static void submitCurrentDevInfoQuery() {
		AppState.cachedThreadPool.submit(new CurrentDevInfoTask());
	}

	public static boolean isAppForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the process named after the package is checked; it counts as foreground only at
		// IMPORTANCE_FOREGROUND, and a null list or no such process gives false.
		List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
		if (tasks != null) {
			for (ActivityManager.RunningAppProcessInfo task : tasks) {
				if (task.processName.equals(context.getPackageName())) {
					Logger.info("CommonUtils",
							"此appimportace =" + task.importance
									+ ",context.getClass().getName()="
									+ context.getClass().getName());
					if (task.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						Logger.info("CommonUtils", "处于后台" + task.processName);
						return false;
					} else {
						Logger.info("CommonUtils", "处于前台" + task.processName);
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isMusicSupported(CameraInfo camera) {
		boolean supported = false;
		if (camera != null && camera.getProductAllInfo() != null
				&& camera.getProductAllInfo().reserve != null) {
			// Oddness tests the lowest bit; % keeps the sign, so -3 % 2 is -1 and still counts as
			// set. reserve needs at least three entries.
			supported = camera.getProductAllInfo().reserve[2] % 2 != 0;
			Logger.info(
					"CommonUtils",
					camera.getName()
							+ " reserve3 = "
							+ camera.getProductAllInfo().reserve[2]);
		}
		return supported;
	}

	public static void submitCurrentProductInfoQuery() {
		AppState.cachedThreadPool.submit(new CurrentProductInfoTask());
	}

	public static void logNoPushSupport(Context mContext) {
		Logger.info("CommonUtils", "no cameras support push , stop service"
				+ mContext);
	}

	public static boolean isWithdrawDefenceEnabled(CameraInfo camera) {
		boolean enabled = false;
		if (camera != null && camera.getProductAllInfo() != null
				&& camera.getProductAllInfo().isEnableWithdrawDefence == 1) {
			enabled = true;
		}
		return enabled;
	}

	public static void logoutCurrentCamera() {
		// Does nothing when there is no current camera or its handle is not positive, since
		// logoutAndRelease checks both.
		logoutAndRelease(AppState.currentCamera);
	}

	public static void clearLoginPrefs(Context mContext) {
		// 将中间变量保存到配置文件中
		AppState.isLogin = false;
		AppState.openId = "";
		AppState.accessToken = "";
		AppState.refreshToken = "";
		AppState.tokenExpires = -1;
		AppState.userTag = "";
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"welrolio", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(PrefKeys.isLoginKey, false);
		editor.putString(PrefKeys.openIdKey, "");
		editor.putString(PrefKeys.accessTokenKey, "");
		editor.putString(PrefKeys.refreshTokenKey, "");
		editor.putInt(PrefKeys.tokenExpiresKey, -1);
		editor.putString(PrefKeys.userTagKey, "");
		editor.commit();
	}

	public static boolean isRs485Supported(CameraInfo camera) {
		boolean supported = false;
		if (camera != null) {
			// PT support alone is enough; otherwise rs485Flag must be exactly 1.
			if (isPtSupported(camera)) {
				supported = true;
			} else if (camera.getProductAllInfo() != null && camera.getProductAllInfo().rs485Flag == 1) {
				supported = true;
			}
		}
		return supported;
	}

	public static void logoutAllCameras() {
		Logger.info("CommonUtils", "logoutAndReleaseAllCam begin");

		// Cameras with a handle of 0 or below are skipped, and logoutAndRelease zeroes each
		// handle, so a repeated call does no SDK work.
		if (AppState.deviceList != null && 
				AppState.deviceList.size() > 0) {
			CameraInfo camera;
			Iterator<CameraInfo> iterator = AppState.deviceList.iterator();
			while (iterator.hasNext()) {
				camera = iterator.next();
				if (camera != null && camera.getHandle() > 0) {
					logoutAndRelease(camera);
				}
			}
		}

		Logger.info("CommonUtils", "logoutAndReleaseAllCam end");
	}

	public static boolean isNetworkConnected(Context context) {
		try {
			ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mgr != null) {
				NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
				if (networkInfo != null) {
					// Both checks must pass; any exception thrown while querying the connectivity
					// service is swallowed and reported as not connected.
					if (networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean isPtSupported(CameraInfo camera) {
		boolean supported = false;
		if (camera != null) {
			// As in the other flag checks, only the value 1 counts; 0 or any other value reads as
			// unsupported.
			if (camera.getProductAllInfo() != null && camera.getProductAllInfo().ptFlag == 1) {
				supported = true;
			}
		}
		return supported;
	}

	public static boolean isAudioSupported(CameraInfo camera) {
		boolean audioFlag = false;
		if (camera != null) {
			if (camera.getProductAllInfo() != null && camera.getProductAllInfo().audioFlag == 1) {
				audioFlag = true;
			}

		}
		return audioFlag;
	}

	public static boolean isTalkSupported(CameraInfo camera) {
		boolean supported = false;
		if (camera != null) {
			if (camera.getProductAllInfo() != null && camera.getProductAllInfo().talkFlag == 1) {
				supported = true;
			}
		}
		return supported;
	}

	public static boolean isZoomSupported(CameraInfo camera) {
		boolean supported = false;
		if (camera != null) {
			if (camera.getProductAllInfo() != null && camera.getProductAllInfo().zoomFlag == 1) {
				Logger.debug("CommonUtils", "zoomFlag:  " + camera.getProductAllInfo().zoomFlag);
				supported = true;
			}

			// Independent of zoomFlag: any model above 4000 returns true, so model 4100 with
			// zoomFlag 0 still supports zoom.
			if (camera.getProductAllInfo() != null && camera.getProductAllInfo().model > 4000) {
				Logger.debug("CommonUtils", "zoom model:  " + camera.getProductAllInfo().model);
				supported = true;
			}
		}
		return supported;
	}

	public static boolean isFocusSupported(CameraInfo camera) {
		boolean supported = false;
		if (camera != null && camera.getProductAllInfo() != null
				&& camera.getProductAllInfo().reserveFlag != null) {
			// Oddness of reserveFlag[1] stands for its lowest bit; the array needs at least two
			// entries.
			supported = camera.getProductAllInfo().reserveFlag[1] % 2 != 0;
		}
		return supported;
	}

	// Derived from bits 4 and 5 of reserve[3]
	public static int getLightMode(CameraInfo camera) {
		int lightMode = -1;
		// camera itself must be non-null. Traces of reserve[3]: 48 sets bits 4 and 5 for
		// LED_AND_NIGHT_LIGHT, 16 gives NIGHT_LIGHT_ONLY, 32 gives LED_ONLY, and 0 leaves -1, as
		// does missing info or reserve.
		if (camera.getProductAllInfo() != null && camera.getProductAllInfo().reserve != null) {
			int reserve = camera.getProductAllInfo().reserve[3];
			if (getBit(reserve, 4) == 1 && getBit(reserve, 5) == 1) {
				lightMode = CameraInfo.LED_AND_NIGHT_LIGHT;
			} else if (getBit(reserve, 4) == 1) {
				lightMode = CameraInfo.NIGHT_LIGHT_ONLY;
			} else if (getBit(reserve, 5) == 1) {
				lightMode = CameraInfo.LED_ONLY;
			}
		}
		return lightMode;
	}

	public static boolean isEnvSensorEnabled(CameraInfo camera) {
		if (camera == null || camera.getProductAllInfo() == null) {
			return false;
		}

		int humidityDetect = -1;
		int temperatureDetect = -1;
		if (camera != null && camera.getProductAllInfo() != null) {
			humidityDetect = camera.getProductAllInfo().isEnableHumidityDetect;
			temperatureDetect = camera.getProductAllInfo().isEnableTemperatureDetect;
		}
		boolean enabled = false;
		// Either detection set to 1 is enough; the -1 defaults read as disabled.
		if (humidityDetect == 1 || temperatureDetect == 1) {
			enabled = true;
		}
		return enabled;
	}

	public static void submitP2PInfoQuery(CameraInfo camera) {
		// This task holds the given camera object, not AppState.currentCamera, but still reads its
		// handle when it runs, so a logout in between changes what it queries.
		AppState.cachedThreadPool.submit(new P2PInfoTask(camera));
	}

	public static void submitDdnsConfigQuery(CameraInfo camera) {
		AppState.cachedThreadPool.submit(new DdnsConfigTask(camera));
	}

	public static void submitDevInfoQuery(CameraInfo camera) {
		AppState.cachedThreadPool.submit(new DevInfoTask(camera));
	}

	public static void submitProductInfoQuery(CameraInfo camera) {
		AppState.cachedThreadPool.submit(new ProductInfoTask(camera));
	}

	public static void logoutAndRelease(CameraInfo camera) {
		// Logout precedes Release on the same handle, and the handle is then set to 0 so later
		// calls and logoutAllCameras skip this camera.
		if (camera != null && camera.getHandle() > 0) {
			Logger.info("CommonUtils", camera.getName() + "  Logout begin");
			FosSdkJNI.Logout(camera.getHandle(), 1500);
			Logger.info("CommonUtils", camera.getName() + "  Logout end");

			Logger.info("CommonUtils", camera.getName() + "  Release begin");
			FosSdkJNI.Release(camera.getHandle());
			camera.setHandle(0);
			Logger.info("CommonUtils", camera.getName() + "  Release end");
		}
	}

	public static boolean hasSensorType(CameraInfo cameraInfo) {
		boolean sensorType = false;
		if (cameraInfo != null && cameraInfo.getProductAllInfo() != null) {
			// Only sensorType 8, 9, 10, 12, 15 or 16 returns true; every other value, 11, 13 and
			// 14 included, returns false.
			switch (cameraInfo.getProductAllInfo().sensorType) {
			case 8:
			case 9:
			case 10:
			case 12:
			case 15:
			case 16:
				sensorType = true;
				break;
			default:
				sensorType = false;

			}
		}
		return sensorType;
	}

	/**
	 * Puts a newly added camera in the shared list, so the list reload that follows logs out the
	 * session it was set up with.
	 */
	public static void addCamera(CameraInfo camera) {
		// contains relies on CameraInfo equality to skip a camera already listed; deviceList must
		// already exist.
		if (!AppState.deviceList.contains(camera)) {
			AppState.deviceList.add(camera);
		}
	}

	/**
	 * Restarts LAN discovery so the next lookup sees fresh data.
	 */
	public static void refresh() {
		// The SDK return code is only logged, so callers get no failure signal.
		int ret = FosSdkJNI.RestartDiscovery();
		Logger.info("CommonUtils", "RestartDiscovery = " + ret);
	}

}

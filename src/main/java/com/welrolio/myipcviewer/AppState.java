package com.welrolio.myipcviewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.fos.sdk.SMTPConfig;
import com.welrolio.myipcviewer.cloud.ApiRequests;
import com.welrolio.myipcviewer.model.AppVersion;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.model.CloudConfig;
import com.welrolio.myipcviewer.view.subview.MyCameraDetailActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Process-wide mutable state shared by every screen; nothing here is synchronized, so writes from
 * worker threads need care.
 */
public class AppState {
	/**
	 * Height of the main screen's container layout, in pixels.
	 */
	public static int containerHeight = 0;
	/**
	 * Width of the main screen's container layout, in pixels.
	 */
	public static int containerWidth = 0;
	/**
	 * Screen height in pixels.
	 */
	public static int screenHeight = 0;
	/**
	 * Screen width in pixels.
	 */
	public static int screenWidth = 0;
	/**
	 * 设备列表
	 */
	public static ArrayList<CameraInfo> deviceList = new ArrayList<CameraInfo>();
	/**
	 * Activities (the live view) that the camera account screens finish along with themselves
	 * when they are left.
	 */
	public static ArrayList<Activity> groupedActivities = new ArrayList<Activity>();
	/**
	 * 主线程Handler
	 */
	public static Handler mainHandler = null;
	/**
	 * 当前选择的摄像机Id
	 */
	public static CameraInfo currentCamera = null;
	public static CameraInfo lastCamera = null;
	/**
	 * Handle of the last session a LoginRunnable created.
	 */
	public static int lastCreatedHandle = 0;
	/**
	 * Handle of the last session a CameraLoginThread created.
	 */
	public static int currentHandle = 0;
	/**
	 * 数据文件存储路径
	 */
	public static String appDirectory = "/MyNVRViewerApp/";
	/**
	 * 加载状态
	 */
	public static int loadState = 0;
	public static int pageSize = 0;
	/**
	 * Holding an activity in a static keeps it alive until this is reset to null.
	 */
	public static MyCameraDetailActivity cameraDetailActivity = null;
	/**
	 * 是否播放中
	 */
	public static boolean isPlaying = false;
	/**
	 * 是否正在录像中
	 */
	public static boolean isRecording = false;
	/**
	 * 当前截屏、放大后的截屏
	 */
	public static Bitmap snapshot = null;
	/**
	 * 屏幕缩放比例
	 */
	public static float scaleFactor = 0.0f;
	/**
	 * 服务器地址
	 */
	public static String hostName = ApiRequests.apiHostCom;
	/**
	 * 默认语言为简体中文
	 */
	public static String languageCode = "CHS";
	public static String accessToken = "";
	public static String refreshToken = "";
	public static String openId = "";
	public static int tokenExpires = 0;
	public static boolean isLogin = false;
	public static String deviceUnique = "";
	public static String userTag = "";

	public static boolean isConnected = false;
	public static boolean isSearching = false;
	public static boolean isScanning = false;
	public static boolean isUpdating = false;
	public static boolean isBusy = false;
	public static boolean testHostEnabled = false;
	public static boolean testModeOn = false;

	/******** GlobalApp最开始的时候，初始化Preferences的时候得到  *****/
	public static boolean wifiOnly = false;
	public static boolean openHelpUi = true;
	public static boolean openMsgPush = true;
	public static boolean deleteHistoryFile = false;

	public static boolean horizontalChecked = false;
	public static boolean verticalChecked = false;
	public static int addType = 0;
	public static boolean hasCameraSupportPush = false;

	public static ExecutorService cachedThreadPool = java.util.concurrent.Executors
			.newCachedThreadPool();
	/**
	 * A single worker thread, so tasks submitted here run one at a time in submission order.
	 */
	public static ExecutorService fixedThreadPool = java.util.concurrent.Executors
			.newFixedThreadPool(1);
	/**
	 * Set to the Application instance in GlobalApp, so it is null until onCreate runs.
	 */
	public static Context appContext = null;

	/**
	 * 设备配置参数
	 */
	public static DeviceConfigs deviceConfigs = new DeviceConfigs();

	public static int pendingCount;
	public static int connectionState = 0;

	public static long lastTimestamp = 0;
	public static Thread workerThread = null;

	public static AppVersion latestAppVersion = new AppVersion();

	/**
	 * Shared by BaseFragmentActivity to remember whether it stopped discovery while the app was in
	 * the background.
	 */
	public static boolean isDiscoveryRunning = true;
	public static CloudConfig cloudConfig = new CloudConfig();

	public static SMTPConfig smtpConfig = new SMTPConfig();
}

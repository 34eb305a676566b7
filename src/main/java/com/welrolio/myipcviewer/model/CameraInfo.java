package com.welrolio.myipcviewer.model;

import com.fos.sdk.DevInfo;
import com.fos.sdk.DevState;
import com.fos.sdk.ProductAllInfo;

/**
 * One camera: its stored row in tab_camera (seqNo is the row key), its address and credentials,
 * and the state of its SDK session. Strings default to "" because callers compare them without a
 * null check; an empty UID means a LAN/IP camera, any other UID a P2P one.
 */
public class CameraInfo {
	/**
	 * Light modes from bits 4 (night light) and 5 (LED) of ProductAllInfo.reserve[3]
	 * (CommonUtils.getLightMode, -1 for none).
	 */
	public static final int NIGHT_LIGHT_ONLY = 1;
	public static final int LED_ONLY = 2;
	/**
	 * Both bits set gives NIGHT_LIGHT_ONLY | LED_ONLY = 1 | 2 = 3.
	 */
	public static final int LED_AND_NIGHT_LIGHT = 3;
	/**
	 * Connect type of a camera added by UID: 0 is P2P, 1 local.
	 */
	public static final int DEFAULT_CONNECT_TYPE = 0;

	// stored in tab_camera
	private int seqNo = 0;
	private String name = "";
	private String uid = "";
	private String ip = "";
	private int httpPort = 0;
	private int mediaPort = 0;
	private String ddns = "";
	private int ddnsPort = 0;
	private String mac = "";
	private String userName = "";
	private String password = "";
	/**
	 * 0 main/HD, 1 sub/SD.
	 */
	private int streamType = 0;

	/**
	 * deviceType and connectType are not columns of tab_camera, so a camera read from the database
	 * has the defaults until they are set.
	 */
	private int deviceType = 0;
	private int connectType = DEFAULT_CONNECT_TYPE;
	/**
	 * Cloud record id and push tags; nothing in the app sets them yet.
	 */
	private String id = "";
	private int tagType = 0;
	private int hasUserTag = 0;

	// SDK session
	private int handle = 0;
	/**
	 * User level from Login; 2 is admin.
	 */
	private int userRight = 0;
	private int lastError = 0;
	private boolean loginPending = false;
	private boolean online = false;
	private boolean loggedIn = false;
	/**
	 * Product info with the firmware and hardware versions of DevInfo; null until fetched.
	 */
	private ProductAllInfo productInfo = null;
	private DevState devState = null;

	// live-view state of the detail screen
	private boolean streaming = false;
	private boolean liveActive = false;
	private boolean active = false;
	private boolean playing = false;
	private boolean playerEnabled = false;
	private boolean controlsEnabled = false;
	private boolean bottomBarVisible = false;

	/**
	 * All fields start at their defaults; seqNo 0 matches no tab_camera row, since autoincrement
	 * starts at 1.
	 */
	public CameraInfo() {
	}

	/**
	 * A copy of the stored fields with no session, for a trial login that must not touch this
	 * camera's session.
	 */
	public CameraInfo copy() {
		// Session and live-view fields keep their defaults: handle 0, offline, not logged in, no
		// product info.
		CameraInfo camera = new CameraInfo();
		camera.seqNo = seqNo;
		camera.name = name;
		camera.uid = uid;
		camera.ip = ip;
		camera.httpPort = httpPort;
		camera.mediaPort = mediaPort;
		camera.ddns = ddns;
		camera.ddnsPort = ddnsPort;
		camera.mac = mac;
		camera.userName = userName;
		camera.password = password;
		camera.streamType = streamType;
		camera.deviceType = deviceType;
		camera.connectType = connectType;
		camera.id = id;
		camera.tagType = tagType;
		camera.hasUserTag = hasUserTag;
		return camera;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public String getName() {
		return name;
	}

	public String getDeviceName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getHttpPort() {
		return httpPort;
	}

	public int getIpPort() {
		return httpPort;
	}

	/**
	 * Sets the HTTP port returned by both getHttpPort and getIpPort.
	 */
	public void setPort(int port) {
		this.httpPort = port;
	}

	public int getMediaPort() {
		return mediaPort;
	}

	public void setMediaPort(int mediaPort) {
		this.mediaPort = mediaPort;
	}

	public String getDdns() {
		return ddns;
	}

	public void setDdns(String ddns) {
		this.ddns = ddns;
	}

	public int getDdnsPort() {
		return ddnsPort;
	}

	/**
	 * Same value as getDdnsPort.
	 */
	public int getSecondaryPort() {
		return ddnsPort;
	}

	public void setDdnsPort(int ddnsPort) {
		this.ddnsPort = ddnsPort;
	}

	public String getMac() {
		return mac;
	}

	public String getMacAddr() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * The device's own identity: the UID, or the MAC for a camera without one.
	 */
	public String getIpcId() {
		// With neither UID nor MAC, this returns "".
		return "".equals(uid) ? mac : uid;
	}

	/**
	 * Per-camera folder name for videos and pictures.
	 */
	public String getFolderName() {
		// Colons are removed, so a MAC "aa:bb:cc:dd:ee:ff" gives the folder "aabbccddeeff". With
		// neither UID nor MAC, the seqNo names the folder.
		String folder = getIpcId().replace(":", "");
		return "".equals(folder) ? String.valueOf(seqNo) : folder;
	}

	/**
	 * Same as setDeviceType.
	 */
	public void setType(int type) {
		this.deviceType = type;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public String getId() {
		return id;
	}

	public int getTagType() {
		return tagType;
	}

	public int getHasUserTag() {
		return hasUserTag;
	}

	public String getUsername() {
		return userName;
	}

	/**
	 * getUsername, getUserName and getLoginName all return the one field, and the three setters
	 * all write it.
	 */
	public String getUserName() {
		return userName;
	}

	public String getLoginName() {
		return userName;
	}

	public void setUsername(String userName) {
		this.userName = userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setLoginName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Same field as getPassword.
	 */
	public String getLoginPwd() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLoginPwd(String password) {
		this.password = password;
	}

	public int getStreamType() {
		return streamType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	/**
	 * SDK handle from Create2; valid when > 0, 0 after release.
	 */
	public int getHandle() {
		return handle;
	}

	/**
	 * Same value as getHandle and getHandlerNo.
	 */
	public int getDeviceHandle() {
		return handle;
	}

	public int getHandlerNo() {
		return handle;
	}

	/**
	 * Setting 0 after release makes isConnected false.
	 */
	public void setHandle(int handle) {
		this.handle = handle;
	}

	/**
	 * Read back by getPermission, getPrivilege, getUserLevel and getUserPermission, which all
	 * return this value.
	 */
	public void setUserRight(int userRight) {
		this.userRight = userRight;
	}

	public int getPermission() {
		return userRight;
	}

	public int getPrivilege() {
		return userRight;
	}

	public int getUserLevel() {
		return userRight;
	}

	public int getUserPermission() {
		return userRight;
	}

	public void setLastError(int lastError) {
		this.lastError = lastError;
	}

	public boolean isLoginPending() {
		return loginPending;
	}

	public void setLoginPending(boolean loginPending) {
		this.loginPending = loginPending;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/**
	 * true while the camera is online and holds a session handle.
	 */
	public boolean isConnected() {
		// An online camera without a session handle is not connected.
		return online && handle > 0;
	}

	public ProductAllInfo getProductAllInfo() {
		return productInfo;
	}

	public ProductAllInfo getProductInfo() {
		return productInfo;
	}

	/**
	 * A product info without versions keeps the ones setDevInfo stored.
	 */
	public void setProductAllInfo(ProductAllInfo productAllInfo) {
		// The copied fields are written into the object passed in, so the caller's ProductAllInfo
		// changes too.
		if (productAllInfo != null && productInfo != null && productAllInfo.firmwareVer == null) {
			productAllInfo.productName = productInfo.productName;
			productAllInfo.hardwareVer = productInfo.hardwareVer;
			productAllInfo.firmwareVer = productInfo.firmwareVer;
		}
		this.productInfo = productAllInfo;
	}

	/**
	 * Stores the product name and the hardware and firmware versions in the product info.
	 */
	public void setDevInfo(DevInfo devInfo) {
		// Created on demand, so the versions are kept until a full product info arrives.
		if (productInfo == null) {
			productInfo = new ProductAllInfo();
		}
		// Only these three fields are overwritten; the rest of an existing product info stays.
		productInfo.productName = devInfo.productName;
		productInfo.hardwareVer = devInfo.hardwareVer;
		productInfo.firmwareVer = devInfo.firmwareVer;
	}

	public void setDevState(DevState devState) {
		this.devState = devState;
	}

	public void setStreaming(boolean streaming) {
		this.streaming = streaming;
	}

	public void setLiveActive(boolean liveActive) {
		this.liveActive = liveActive;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public void setPlayerEnabled(boolean playerEnabled) {
		this.playerEnabled = playerEnabled;
	}

	public void setControlsEnabled(boolean controlsEnabled) {
		this.controlsEnabled = controlsEnabled;
	}

	public void setBottomBarVisible(boolean bottomBarVisible) {
		this.bottomBarVisible = bottomBarVisible;
	}
}

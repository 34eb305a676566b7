// Stand-in for the camera SDK (com.fos.sdk): a fake in-memory camera; this class holds the cameras and their state.
package com.fos.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One fake camera. FosSdkJNI answers every call from these fields; tests add cameras with
 * {@link #add}, take one offline with {@code camera.online = false} and read the fields.
 */
public class FakeCamera {

	public static final int MAX_PRESETS = 16;

	private static final List<FakeCamera> CAMERAS = new ArrayList<FakeCamera>();
	private static int serial = 0;

	static {
		// A new camera as the add-camera flow expects it: admin with an empty password.
		add("FAKECAM0000000000001", "127.0.0.1", 88, "admin", "");
	}

	public final String uid;
	public String ip;
	public int port;
	public int mediaPort;
	public String mac;
	public String name;
	public int type = 1;
	public String user;
	public String pwd;
	public volatile boolean online = true;
	public int maxUsers = 4;
	// The privilege of its account that Login reports: admin unless set (a lower level may not view).
	public int privilege = FosSdkJNI.PRIVILEGE_ADMIN;

	// Capabilities and versions (GetDevInfo / GetProductAllInfo copy from here).
	public final ProductAllInfo info = new ProductAllInfo();
	// DevState.record: 1 while the camera itself records.
	public int sdRecord = 0;

	public int mirror = 0;
	public int flip = 0;
	// Infrared LED mode: 0 auto, 1 manual, 2 schedule; irLedOn is the LED itself.
	public int irMode = 0;
	public boolean irLedOn = false;
	public int volume = 50;
	public int ledEnable = 1;
	public int nightLight = 0;
	public int streamType = 0;
	// Stream asked for by the last OpenVideo: 0 main (HD), 1 sub (SD).
	public int videoStream = -1;
	public final VideoStreamParam[] streams = new VideoStreamParam[4];
	public final List<String> presets = new ArrayList<String>();
	// Cruise map name -> its preset points, in order (the first one is the start point).
	public final Map<String, List<String>> cruiseMaps = new LinkedHashMap<String, List<String>>();
	public String preset = null;
	public String cruise = null;
	public int ptzCmd = 9;
	public int zoomCmd = 2;
	public int focusCmd = 2;
	public final MusicPlayStateInfo music = new MusicPlayStateInfo();
	public final OneKeyAlarmConfig oneKeyAlarm = new OneKeyAlarmConfig();
	public final AudioAlarmSetting audioAlarm = new AudioAlarmSetting();
	public final SMTPConfig smtp = new SMTPConfig();
	public final WifiSetting wifi = new WifiSetting();
	public int cloudEnable = 0;
	public String cloudStatusMsg = "";
	public int cloudServer = 0;
	public String cloudAuthAddr = "http://127.0.0.1/cloud/authorize";
	public String cloudCode = "";
	public String cloudAccessToken = "";
	public int cloudQuota = 0;
	public int cloudUsed = 0;
	// URL of the last accepted online upgrade.
	public String upgradeUrl = null;
	// Commands the camera refuses, as for a user without the right to them: CGI names (answered
	// with <result>-1</result>) and SetAudioAlarmConfig.
	public final List<String> refused = new ArrayList<String>();
	// Bytes received through SendTalkData.
	public long talkBytes = 0;
	// Colour (0xAARRGGBB) of the video frames and snapshots.
	public int videoColor = 0xFF3060A0;

	private FakeCamera(String uid, String ip, int port, String user, String pwd) {
		serial++;
		this.uid = uid;
		this.ip = ip;
		this.port = port;
		this.mediaPort = port;
		this.user = user;
		this.pwd = pwd;
		this.mac = String.format("00626E%06X", serial);
		this.name = "FakeCam" + serial;
		info.productName = "FakeCam";
		info.modelName = "FakeCam";
		info.hardwareVer = "1.0.0.1";
		info.firmwareVer = "2.11.1.10";
		info.model = 3000;
		info.wifiType = 1;
		info.sdFlag = 1;
		info.ptFlag = 1;
		info.zoomFlag = 1;
		info.audioFlag = 1;
		info.talkFlag = 1;
		info.reserveFlag[1] = 1;
		int[][] p = { { 0, 2097152, 25 }, { 3, 524288, 20 }, { 0, 1048576, 15 }, { 3, 262144, 10 } };
		for (int i = 0; i < streams.length; i++) {
			streams[i] = new VideoStreamParam();
			streams[i].streamType = i;
			streams[i].resolution = p[i][0];
			streams[i].bitRate = p[i][1];
			streams[i].frameRate = p[i][2];
			streams[i].GOP = 2 * p[i][2];
		}
		presets.addAll(Arrays.asList("TopMost", "BottomMost", "LeftMost", "RightMost"));
		cruiseMaps.put("Vertical", new ArrayList<String>(Arrays.asList("TopMost", "BottomMost")));
		cruiseMaps.put("Horizontal", new ArrayList<String>(Arrays.asList("LeftMost", "RightMost")));
		music.listName = "default";
		music.mode = 3;
		music.musicTotal = 5;
		audioAlarm.audioAlarmSensitivity = 1;
		audioAlarm.snapInterval = 1;
		audioAlarm.schedule = new long[7];
	}

	/** Adds (or replaces, by UID) an online camera and returns it. */
	public static synchronized FakeCamera add(String uid, String ip, int port, String user, String pwd) {
		remove(uid);
		FakeCamera camera = new FakeCamera(uid, ip, port, user, pwd);
		CAMERAS.add(camera);
		return camera;
	}

	public static synchronized FakeCamera get(String uid) {
		for (FakeCamera c : CAMERAS) {
			if (c.uid.equalsIgnoreCase(uid)) {
				return c;
			}
		}
		return null;
	}

	public static synchronized void remove(String uid) {
		CAMERAS.remove(get(uid));
	}

	public static synchronized List<FakeCamera> all() {
		return new ArrayList<FakeCamera>(CAMERAS);
	}

	/**
	 * The camera that Create2's arguments point at: by UID when one is given (a 24-character UID
	 * matches by its first 20), else by IP or DDNS address and one of the ports; with no port
	 * given, the only camera at that address.
	 */
	static synchronized FakeCamera match(String uid, String ip, String ddns, int[] ports) {
		if (uid != null && uid.length() > 0) {
			for (FakeCamera c : CAMERAS) {
				if (c.uid.equalsIgnoreCase(uid) || (uid.length() == 24 && c.uid.equalsIgnoreCase(uid.substring(0, 20)))) {
					return c;
				}
			}
			return null;
		}
		FakeCamera only = null;
		int count = 0;
		boolean anyPort = false;
		for (int p : ports) {
			anyPort |= p > 0;
		}
		for (FakeCamera c : CAMERAS) {
			if (c.ip.equals(ip) || c.ip.equals(ddns)) {
				for (int p : ports) {
					if (p == c.port) {
						return c;
					}
				}
				only = c;
				count++;
			}
		}
		return !anyPort && count == 1 ? only : null;
	}
}

// Stand-in for the camera SDK (com.fos.sdk): a fake in-memory camera; the SDK calls answer from FakeCamera state.
package com.fos.sdk;

import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import sun.misc.Unsafe;

/**
 * Answers each SDK call from in-memory FakeCamera objects and per-handle Session records instead
 * of reaching a camera over the network. Create2 only stores the address and credentials. Login
 * matches them to a FakeCamera, counts logged-in sessions against maxUsers and queues the opening
 * events. Later calls pass through check(), which needs a logged-in handle whose camera is online.
 * Setters change the shared FakeCamera fields and announce events to every session on that camera,
 * and GetEvent drains those events one at a time. All of this state sits behind the class lock, so
 * nothing here shows how the native library behaves.
 */
public class FosSdkJNI {

	// Result codes (0 everywhere means success).
	public static final int OK = 0;
	public static final int FAILED = 1;
	public static final int USER_OR_PWD_ERR = 2;
	public static final int EXCEED_MAX_USER = 3;
	public static final int NO_PERMISSION = 4;
	public static final int TIMEOUT = 5;
	public static final int REFUSED = 6;
	public static final int OFFLINE = 7;
	public static final int ARGS_ERR = 8;

	// CheckHandle state of a logged-in handle, and the admin privilege (FakeCamera.privilege's default).
	public static final int STATE_LOGGED_IN = 2;
	public static final int PRIVILEGE_ADMIN = 2;

	// Video frames from GetVideoData: FRAME_WIDTH x FRAME_HEIGHT pixels, 4 bytes each in the memory
	// order of Bitmap.Config.ARGB_8888 (R, G, B, A), ready for Bitmap.copyPixelsFromBuffer.
	public static final int FRAME_WIDTH = 640;
	public static final int FRAME_HEIGHT = 360;
	// GetAudioData: 60 ms of 16-bit mono 8 kHz PCM.
	public static final int AUDIO_CHUNK = 960;

	// Event ids (the EventListener method handleEventN gets id N).
	public static final int EVENT_UPGRADE_STATE = 3;
	public static final int EVENT_VOLUME = 7;
	public static final int EVENT_IR_STATE = 9;
	public static final int EVENT_MIRROR_FLIP = 13;
	public static final int EVENT_STREAM_SPEC = 14;
	public static final int EVENT_STREAM_TYPE = 18;

	private static final class Session {
		String ip, ddns, uid, user, pwd;
		int[] ports;
		FakeCamera cam;
		boolean loggedIn, video, audio, talk;
		DataOutputStream record;
		long nextFrameAt;
		final ArrayDeque<FosEvet_Data> events = new ArrayDeque<FosEvet_Data>();
	}

	private static final Map<Integer, Session> SESSIONS = new HashMap<Integer, Session>();
	private static int nextHandle = 1;
	private static boolean discovering = true;
	private static int logLevel = 0;

	// ---- library, discovery ----

	public static int Init() {
		return OK;
	}

	public static String GetSdkVersion() {
		return "FosSdkJNI stand-in 1.0 (fake in-memory camera)";
	}

	public static synchronized int SetLogLevel(int level) {
		logLevel = level;
		return OK;
	}

	public static synchronized int StopDiscovery() {
		if (!discovering) {
			return FAILED;
		}
		discovering = false;
		return OK;
	}

	public static synchronized int RestartDiscovery() {
		discovering = true;
		return OK;
	}

	/** Reports the online cameras in nodes[0..n-1] and n through count. */
	public static synchronized int Discovery2(FosDiscovery_Node[] nodes, int maxNodes, Integer count, int timeoutMs) {
		if (nodes == null) {
			return ARGS_ERR;
		}
		// Lists the FakeCamera registry at once rather than searching the network, and timeoutMs
		// is ignored. Offline cameras are left out, and the list stops at the smaller of maxNodes
		// and nodes.length, so three online cameras with maxNodes 2 report n = 2.
		int n = 0;
		for (FakeCamera c : FakeCamera.all()) {
			if (c.online && n < maxNodes && n < nodes.length) {
				FosDiscovery_Node node = new FosDiscovery_Node();
				node.uid = c.uid;
				node.ip = c.ip;
				node.port = c.port;
				node.name = c.name;
				node.mac = c.mac;
				node.mediaPort = c.mediaPort;
				node.type = c.type;
				nodes[n++] = node;
			}
		}
		setInt(count, n);
		return OK;
	}

	// ---- session ----

	/** Gives a handle bound to the address and credentials; Login checks them against the camera. */
	public static synchronized int Create2(String ip, String ddns, String uid, String user, String pwd, int port, int mediaPort,
			int port2, int port3, String mac, int reserved, int connType) {
		// No connection is made, and mac, mediaPort, reserved and connType are dropped. Any
		// arguments get a fresh handle, and an unknown camera or a wrong password shows up only at
		// Login.
		Session s = new Session();
		s.ip = ip;
		s.ddns = ddns;
		s.uid = uid;
		s.user = user;
		s.pwd = pwd;
		s.ports = new int[] { port, port2, port3 };
		int handle = nextHandle++;
		SESSIONS.put(handle, s);
		return handle;
	}

	public static synchronized int Login(int handle, Integer privilege, int timeoutMs) {
		Session s = SESSIONS.get(handle);
		if (s == null) {
			return ARGS_ERR;
		}
		FakeCamera c = FakeCamera.match(s.uid, s.ip, s.ddns, s.ports);
		if (c == null || !c.online) {
			return OFFLINE;
		}
		if (!same(s.user, c.user) || !same(s.pwd, c.pwd)) {
			return USER_OR_PWD_ERR;
		}
		if (!s.loggedIn) {
			int users = 0;
			for (Session o : SESSIONS.values()) {
				if (o.loggedIn && o.cam == c) {
					users++;
				}
			}
			if (users >= c.maxUsers) {
				return EXCEED_MAX_USER;
			}
			s.cam = c;
			s.loggedIn = true;
			// The five queued events are this stub's way of handing a new session the camera's
			// current stream, mirror, volume and infrared state. Clearing first drops anything
			// left from an earlier login on the same handle.
			s.events.clear();
			queue(s, EVENT_STREAM_SPEC, streamSpec(c));
			queue(s, EVENT_STREAM_TYPE, "<streamType>" + c.streamType + "</streamType>");
			queue(s, EVENT_MIRROR_FLIP, mirrorFlip(c));
			queue(s, EVENT_VOLUME, "<volume>" + c.volume + "</volume>");
			queue(s, EVENT_IR_STATE, irState(c));
		}
		setInt(privilege, c.privilege);
		return OK;
	}

	public static synchronized int Logout(int handle, int timeoutMs) {
		Session s = SESSIONS.get(handle);
		if (s == null) {
			return ARGS_ERR;
		}
		if (!s.loggedIn) {
			return FAILED;
		}
		end(s);
		return OK;
	}

	public static synchronized int Release(int handle) {
		Session s = SESSIONS.remove(handle);
		if (s == null) {
			return ARGS_ERR;
		}
		end(s);
		return OK;
	}

	/** 2 while the handle is logged in to an online camera, 0 otherwise. */
	public static synchronized int CheckHandle(int handle, Integer lastError) {
		return check(handle) == OK ? STATE_LOGGED_IN : 0;
	}

	public static synchronized int RetainHandle(int handle, Integer state) {
		return check(handle);
	}

	// ---- live media ----

	public static synchronized int OpenVideo(int handle, int stream, int timeoutMs) {
		int code = check(handle);
		if (code == OK) {
			Session s = SESSIONS.get(handle);
			s.video = true;
			s.nextFrameAt = 0;
			s.cam.videoStream = stream;
		}
		return code;
	}

	public static synchronized int CloseVideo(int handle, int timeoutMs) {
		Session s = SESSIONS.get(handle);
		if (s == null) {
			return ARGS_ERR;
		}
		if (!s.video) {
			return FAILED;
		}
		s.video = false;
		return OK;
	}

	/**
	 * Waits for the next frame of the open video (at the stream's frame rate) and fills frame with a
	 * solid-colour picture: FRAME_WIDTH x FRAME_HEIGHT, R,G,B,A bytes per pixel, len = data.length.
	 * TIMEOUT when no frame is due within timeoutMs. Errors also wait a little, so a polling loop
	 * does not spin.
	 */
	public static int GetVideoData(int handle, FrameData frame, int timeoutMs) {
		if (frame == null) {
			return ARGS_ERR;
		}
		int code;
		long wait;
		int color = 0;
		synchronized (FosSdkJNI.class) {
			code = check(handle);
			Session s = SESSIONS.get(handle);
			if (code == OK && !s.video) {
				code = FAILED;
			}
			wait = Math.min(timeoutMs, 40);
			if (code == OK) {
				long now = System.currentTimeMillis();
				// Pacing uses the frame rate of cam.streamType, not of the stream that OpenVideo
				// asked for, clamped to 1..30. The default 25 fps gives a frame every 1000 / 25 =
				// 40 ms.
				int fps = Math.max(1, Math.min(30, s.cam.streams[s.cam.streamType].frameRate));
				s.nextFrameAt = Math.max(s.nextFrameAt, now);
				wait = s.nextFrameAt - now;
				if (wait > timeoutMs) {
					code = TIMEOUT;
					wait = timeoutMs;
				} else {
					s.nextFrameAt += 1000 / fps;
					color = s.cam.videoColor;
				}
			}
		}
		sleep(wait);
		if (code != OK) {
			return code;
		}
		// Every frame is one solid videoColor picture of FRAME_WIDTH x FRAME_HEIGHT, whatever the
		// stream's resolution, rather than decoded camera video.
		int size = FRAME_WIDTH * FRAME_HEIGHT * 4;
		byte[] data = frame.data != null && frame.data.length == size ? frame.data : new byte[size];
		for (int i = 0; i < size; i += 4) {
			data[i] = (byte) (color >> 16);
			data[i + 1] = (byte) (color >> 8);
			data[i + 2] = (byte) color;
			data[i + 3] = (byte) (color >>> 24);
		}
		frame.data = data;
		frame.len = size;
		frame.width = FRAME_WIDTH;
		frame.height = FRAME_HEIGHT;
		record(handle, data);
		return OK;
	}

	public static synchronized int OpenAudio(int handle, int channel, int timeoutMs) {
		int code = check(handle);
		if (code == OK) {
			Session s = SESSIONS.get(handle);
			if (s.cam.info.audioFlag != 1) {
				return FAILED;
			}
			s.audio = true;
		}
		return code;
	}

	public static synchronized int CloseAudio(int handle, int timeoutMs) {
		Session s = SESSIONS.get(handle);
		if (s == null) {
			return ARGS_ERR;
		}
		if (!s.audio) {
			return FAILED;
		}
		s.audio = false;
		return OK;
	}

	/** Waits about 60 ms, then gives 960 bytes of silence while audio is open. */
	public static int GetAudioData(int handle, FrameData out) {
		sleep(60);
		synchronized (FosSdkJNI.class) {
			int code = check(handle);
			if (code == OK && !SESSIONS.get(handle).audio) {
				code = FAILED;
			}
			if (code != OK || out == null) {
				return out == null ? ARGS_ERR : code;
			}
		}
		// Always a fresh buffer of zeros, that is silence, whatever the camera hears.
		out.data = new byte[AUDIO_CHUNK];
		out.len = AUDIO_CHUNK;
		return OK;
	}

	public static synchronized int OpenTalk(int handle, int timeoutMs) {
		int code = check(handle);
		if (code == OK) {
			Session s = SESSIONS.get(handle);
			if (s.cam.info.talkFlag != 1) {
				return FAILED;
			}
			s.talk = true;
		}
		return code;
	}

	public static synchronized int CloseTalk(int handle, int timeoutMs) {
		Session s = SESSIONS.get(handle);
		if (s == null) {
			return ARGS_ERR;
		}
		if (!s.talk) {
			return FAILED;
		}
		s.talk = false;
		return OK;
	}

	public static synchronized int SendTalkData(int handle, byte[] pcm, int len) {
		int code = check(handle);
		if (code != OK) {
			return code;
		}
		Session s = SESSIONS.get(handle);
		if (!s.talk) {
			return FAILED;
		}
		if (pcm == null || len < 0 || len > pcm.length) {
			return ARGS_ERR;
		}
		// Talk audio is only counted into talkBytes, never played or stored.
		s.cam.talkBytes += len;
		return OK;
	}

	/**
	 * Creates the file at path (the live video must be open); each frame that GetVideoData streams is then
	 * written to it until StopRecord closes it. The stand-in's own format, gzip-compressed: per frame its width,
	 * height and byte count as ints, then its R,G,B,A bytes.
	 */
	public static synchronized int StartRecord(int handle, int type, String path) {
		int code = check(handle);
		if (code != OK) {
			return code;
		}
		Session s = SESSIONS.get(handle);
		if (path == null) {
			return ARGS_ERR;
		}
		if (!s.video || s.record != null) {
			return FAILED;
		}
		try {
			s.record = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(path)));
		} catch (IOException e) {
			return FAILED;
		}
		return OK;
	}

	public static synchronized int StopRecord(int handle) {
		Session s = SESSIONS.get(handle);
		if (s == null) {
			return ARGS_ERR;
		}
		if (s.record == null) {
			return FAILED;
		}
		closeRecord(s);
		return OK;
	}

	/** Writes a solid-colour JPEG snapshot at path. */
	public static synchronized int NetSnapPicture(int handle, int timeoutMs, String path) {
		int code = check(handle);
		if (code != OK) {
			return code;
		}
		if (path == null) {
			return ARGS_ERR;
		}
		BufferedImage image = new BufferedImage(FRAME_WIDTH, FRAME_HEIGHT, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[FRAME_WIDTH * FRAME_HEIGHT];
		Arrays.fill(pixels, SESSIONS.get(handle).cam.videoColor);
		image.setRGB(0, 0, FRAME_WIDTH, FRAME_HEIGHT, pixels, 0, FRAME_WIDTH);
		try {
			return ImageIO.write(image, "jpg", new File(path)) ? OK : FAILED;
		} catch (IOException e) {
			return FAILED;
		}
	}

	// ---- events ----

	/** 0 with the oldest queued event written into out; FAILED when none is queued. */
	public static synchronized int GetEvent(int handle, FosEvet_Data out) {
		Session s = SESSIONS.get(handle);
		if (s == null || out == null) {
			return ARGS_ERR;
		}
		FosEvet_Data e = s.events.poll();
		if (e == null) {
			return FAILED;
		}
		out.id = e.id;
		out.data = e.data;
		return OK;
	}

	// ---- raw CGI ----

	/** Answers "cmd=name&k=v..." with {@code <CGI_Result><result>r</result>...</CGI_Result>} in out.str. */
	public static synchronized int CallCGIRaw(int handle, String cgi, StrData out, Integer status, int timeoutMs) {
		int code = check(handle);
		if (code != OK) {
			return code;
		}
		if (cgi == null || out == null) {
			return ARGS_ERR;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : cgi.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(pair.substring(0, eq), decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		// Only getAudioAlarmConfig, getCloudConfig, setCloudConfig, setSMTPConfig and
		// SetOnlineUpgrade with a non-empty url are answered. Any other cmd, or a number that
		// fails to parse, gives result -1 and the return value ARGS_ERR.
		String cmd = p.get("cmd");
		StringBuilder x = new StringBuilder();
		int result = 0;
		try {
			if (c.refused.contains(cmd)) {
				result = -1;
			} else if ("getAudioAlarmConfig".equals(cmd)) {
				AudioAlarmSetting a = c.audioAlarm;
				x.append(tag("isEnable", a.isEnableAudioAlarm)).append(tag("linkage", a.linkage))
						.append(tag("sensitivity", a.audioAlarmSensitivity)).append(tag("snapInterval", a.snapInterval))
						.append(tag("triggerInterval", a.triggerInterval));
				for (int i = 0; i < 7; i++) {
					x.append(tag("schedule" + i, a.schedule[i]));
				}
			} else if ("getCloudConfig".equals(cmd)) {
				x.append(tag("isEnable", c.cloudEnable)).append(tag("statusMsg", URLEncoder.encode(c.cloudStatusMsg, "UTF-8")))
						.append(tag("cloudServer", c.cloudServer)).append(tag("authAddr", URLEncoder.encode(c.cloudAuthAddr, "UTF-8")))
						.append(tag("code", c.cloudCode)).append(tag("accessToken", c.cloudAccessToken))
						.append(tag("quota", c.cloudQuota)).append(tag("userd", c.cloudUsed));
			} else if ("setCloudConfig".equals(cmd)) {
				int enable = Integer.parseInt(p.get("isEnable"));
				int server = Integer.parseInt(p.get("cloudServer"));
				c.cloudEnable = enable;
				c.cloudServer = server;
				if (p.get("code") != null) {
					c.cloudCode = p.get("code");
				}
			} else if ("setSMTPConfig".equals(cmd)) {
				int enable = Integer.parseInt(p.get("isEnable"));
				int port = Integer.parseInt(p.get("port"));
				int auth = Integer.parseInt(p.get("isNeedAuth"));
				c.smtp.isEnable = enable;
				c.smtp.port = port;
				c.smtp.isNeedAuth = auth;
				c.smtp.server = p.get("server");
				c.smtp.user = p.get("user");
				c.smtp.password = p.get("password");
				c.smtp.sender = p.get("sender");
				c.smtp.reciever = p.get("reciever");
			} else if ("SetOnlineUpgrade".equals(cmd) && p.get("url") != null && p.get("url").length() > 0) {
				c.upgradeUrl = p.get("url");
				// Download, check, then reboot, reported through the upgrade-state event.
				for (int progress = 0; progress <= 100; progress += 50) {
					announce(c, EVENT_UPGRADE_STATE, upgradeState(1, progress));
				}
				announce(c, EVENT_UPGRADE_STATE, upgradeState(2, 100));
				announce(c, EVENT_UPGRADE_STATE, upgradeState(0, 100));
			} else {
				result = -1;
			}
		} catch (NumberFormatException e) {
			result = -1;
		} catch (IOException e) {
			result = -1;
		}
		out.str = "<CGI_Result>" + tag("result", result) + x + "</CGI_Result>";
		setInt(status, result);
		return result == 0 ? OK : ARGS_ERR;
	}

	// ---- account ----

	public static synchronized int ChangePassword(int handle, int timeoutMs, String user, String oldPwd, String newPwd) {
		return ChangeUserNameAndPwdTogether(handle, timeoutMs, user, user, oldPwd, newPwd);
	}

	public static synchronized int ChangeUserNameAndPwdTogether(int handle, int timeoutMs, String oldUser, String newUser,
			String oldPwd, String newPwd) {
		int code = check(handle);
		if (code != OK) {
			return code;
		}
		if (newUser == null || newUser.length() == 0 || newPwd == null) {
			return ARGS_ERR;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		if (!same(oldUser, c.user) || !same(oldPwd, c.pwd)) {
			return USER_OR_PWD_ERR;
		}
		c.user = newUser;
		c.pwd = newPwd;
		return OK;
	}

	// ---- device information ----

	public static synchronized int GetDevInfo(int handle, int timeoutMs, DevInfo out) {
		int code = checkOut(handle, out);
		if (code == OK) {
			DevInfo i = SESSIONS.get(handle).cam.info;
			out.productName = i.productName;
			out.hardwareVer = i.hardwareVer;
			out.firmwareVer = i.firmwareVer;
		}
		return code;
	}

	public static synchronized int GetDevState(int handle, int timeoutMs, DevState out) {
		int code = checkOut(handle, out);
		if (code == OK) {
			out.record = SESSIONS.get(handle).cam.sdRecord;
		}
		return code;
	}

	public static synchronized int GetProductAllInfo(int handle, int timeoutMs, ProductAllInfo out) {
		int code = checkOut(handle, out);
		if (code == OK) {
			ProductAllInfo i = SESSIONS.get(handle).cam.info;
			out.productName = i.productName;
			out.hardwareVer = i.hardwareVer;
			out.firmwareVer = i.firmwareVer;
			out.modelName = i.modelName;
			out.model = i.model;
			out.sensorType = i.sensorType;
			out.wifiType = i.wifiType;
			out.sdFlag = i.sdFlag;
			out.rs485Flag = i.rs485Flag;
			out.ptFlag = i.ptFlag;
			out.zoomFlag = i.zoomFlag;
			out.audioFlag = i.audioFlag;
			out.talkFlag = i.talkFlag;
			out.isEnableWithdrawDefence = i.isEnableWithdrawDefence;
			out.isEnableHumidityDetect = i.isEnableHumidityDetect;
			out.isEnableTemperatureDetect = i.isEnableTemperatureDetect;
			out.isEnableLedOnOff = i.isEnableLedOnOff;
			out.isEnableNightLight = i.isEnableNightLight;
			out.reserve = i.reserve.clone();
			out.reserveFlag = i.reserveFlag.clone();
		}
		return code;
	}

	public static synchronized int GetP2PInfo(int handle, int timeoutMs, P2PInfo out) {
		// Only the handle and a non-null out are checked. The struct is left exactly as the caller
		// passed it.
		return checkOut(handle, out);
	}

	public static synchronized int GetDDNSConfig(int handle, int timeoutMs, DDNSConfig out) {
		// As in GetP2PInfo, out is left unfilled; DDNSConfig has no fields in this stub.
		return checkOut(handle, out);
	}

	public static synchronized int GetMusicPlayState(int handle, int timeoutMs, MusicPlayStateInfo out) {
		int code = checkOut(handle, out);
		if (code == OK) {
			MusicPlayStateInfo m = SESSIONS.get(handle).cam.music;
			out.index = m.index;
			out.isPlaying = m.isPlaying;
			out.listName = m.listName;
			out.mode = m.mode;
			out.musicTotal = m.musicTotal;
		}
		return code;
	}

	// Integer out-params: written unless the caller passed a cached (shared) Integer.

	public static synchronized int GetAudioVolume(int handle, int timeoutMs, Integer volume) {
		int code = check(handle);
		if (code == OK) {
			setInt(volume, SESSIONS.get(handle).cam.volume);
		}
		return code;
	}

	public static synchronized int GetLedEnableState(int handle, int timeoutMs, Integer state) {
		int code = check(handle);
		if (code == OK) {
			setInt(state, SESSIONS.get(handle).cam.ledEnable);
		}
		return code;
	}

	public static synchronized int GetNightLightState(int handle, int timeoutMs, Integer state) {
		int code = check(handle);
		if (code == OK) {
			setInt(state, SESSIONS.get(handle).cam.nightLight);
		}
		return code;
	}

	public static synchronized int GetSMTPConfig(int handle, int timeoutMs, SMTPConfig out) {
		int code = checkOut(handle, out);
		if (code == OK) {
			SMTPConfig s = SESSIONS.get(handle).cam.smtp;
			out.isEnable = s.isEnable;
			out.server = s.server;
			out.port = s.port;
			out.isNeedAuth = s.isNeedAuth;
			out.user = s.user;
			out.password = s.password;
			out.sender = s.sender;
			out.reciever = s.reciever;
		}
		return code;
	}

	public static synchronized int SetLedEnableState(int handle, int timeoutMs, int enable) {
		int code = check(handle);
		if (code == OK) {
			SESSIONS.get(handle).cam.ledEnable = enable;
		}
		return code;
	}

	public static synchronized int SetNightLightState(int handle, int timeoutMs, int state) {
		int code = check(handle);
		if (code == OK) {
			SESSIONS.get(handle).cam.nightLight = state;
		}
		return code;
	}

	public static synchronized int GetMainVideoStreamType(int handle, int timeoutMs, Integer type) {
		int code = check(handle);
		if (code == OK) {
			setInt(type, SESSIONS.get(handle).cam.streamType);
		}
		return code;
	}

	// ---- settings ----

	public static synchronized int SetWifiSetting(int handle, int timeoutMs, WifiSetting in) {
		int code = checkOut(handle, in);
		if (code == OK) {
			WifiSetting w = SESSIONS.get(handle).cam.wifi;
			w.ssid = in.ssid;
			w.encryptType = in.encryptType;
			w.authMode = in.authMode;
			w.psk = in.psk;
		}
		return code;
	}

	/** mode 0 auto, 1 manual, 2 schedule. */
	public static synchronized int SetInfraLedConfig(int handle, int timeoutMs, int mode) {
		int code = check(handle);
		if (code != OK) {
			return code;
		}
		if (mode < 0 || mode > 2) {
			return ARGS_ERR;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		c.irMode = mode;
		announce(c, EVENT_IR_STATE, irState(c));
		return OK;
	}

	/** Switches the infrared LED on (manual mode only); the result also goes into the Integer. */
	public static synchronized int OpenInfraLed(int handle, int timeoutMs, Integer result) {
		return setInt(result, switchInfraLed(handle, true));
	}

	public static synchronized int CloseInfraLed(int handle, int timeoutMs, Integer result) {
		return setInt(result, switchInfraLed(handle, false));
	}

	public static synchronized int MirrorVideo(int handle, int mode, int timeoutMs) {
		int code = check(handle);
		if (code != OK) {
			return code;
		}
		if (mode != 0 && mode != 1) {
			return ARGS_ERR;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		c.mirror = mode;
		announce(c, EVENT_MIRROR_FLIP, mirrorFlip(c));
		return OK;
	}

	public static synchronized int FlipVideo(int handle, int mode, int timeoutMs) {
		int code = check(handle);
		if (code != OK) {
			return code;
		}
		if (mode != 0 && mode != 1) {
			return ARGS_ERR;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		c.flip = mode;
		announce(c, EVENT_MIRROR_FLIP, mirrorFlip(c));
		return OK;
	}

	public static synchronized int SetAudioVolume(int handle, int timeoutMs, int volume) {
		int code = check(handle);
		if (code != OK) {
			return code;
		}
		if (volume < 0 || volume > 100) {
			return ARGS_ERR;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		c.volume = volume;
		announce(c, EVENT_VOLUME, "<volume>" + volume + "</volume>");
		return OK;
	}

	public static synchronized int SetVideoStreamParam(int handle, VideoStreamParam p, int timeoutMs) {
		int code = checkOut(handle, p);
		if (code != OK) {
			return code;
		}
		if (p.streamType < 0 || p.streamType > 3 || p.bitRate <= 0 || p.frameRate <= 0 || p.GOP < 0) {
			return ARGS_ERR;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		VideoStreamParam s = c.streams[p.streamType];
		s.resolution = p.resolution;
		s.bitRate = p.bitRate;
		s.frameRate = p.frameRate;
		s.GOP = p.GOP;
		announce(c, EVENT_STREAM_SPEC, streamSpec(c));
		announce(c, EVENT_STREAM_TYPE, "<streamType>" + c.streamType + "</streamType>");
		return OK;
	}

	public static synchronized int SetOneKeyAlarmConfig(int handle, int timeoutMs, OneKeyAlarmConfig in) {
		int code = checkOut(handle, in);
		if (code != OK) {
			return code;
		}
		if (in.isEnable != 0 && in.isEnable != 1) {
			return ARGS_ERR;
		}
		OneKeyAlarmConfig a = SESSIONS.get(handle).cam.oneKeyAlarm;
		a.isEnable = in.isEnable;
		a.alarmLinkage = in.alarmLinkage;
		return OK;
	}

	public static synchronized int SetAudioAlarmConfig(int handle, int timeoutMs, AudioAlarmSetting in) {
		int code = checkOut(handle, in);
		if (code != OK) {
			return code;
		}
		if (SESSIONS.get(handle).cam.refused.contains("SetAudioAlarmConfig")) {
			return REFUSED;
		}
		AudioAlarmSetting a = SESSIONS.get(handle).cam.audioAlarm;
		a.isEnableAudioAlarm = in.isEnableAudioAlarm;
		a.audioAlarmSensitivity = in.audioAlarmSensitivity;
		a.linkage = in.linkage;
		a.snapInterval = in.snapInterval;
		a.triggerInterval = in.triggerInterval;
		if (in.schedule != null) {
			System.arraycopy(in.schedule, 0, a.schedule, 0, Math.min(7, in.schedule.length));
		}
		return OK;
	}

	// ---- music ----

	public static synchronized int SetMusicPlayStart(int handle, int timeoutMs, Object list) {
		// The list argument is ignored. Playback starts at the current index of the one built-in
		// list, and FAILED comes back only when musicTotal is not above zero.
		return music(handle, 0, 1);
	}

	public static synchronized int SetMusicPlayStop(int handle, int timeoutMs) {
		return music(handle, 0, 0);
	}

	public static synchronized int SetMusicPlayNext(int handle, int timeoutMs) {
		return music(handle, 1, -1);
	}

	public static synchronized int SetMusicPlayPre(int handle, int timeoutMs) {
		return music(handle, -1, -1);
	}

	// ---- PTZ ----

	/** cmd: 0 up, 1 down, 2 left, 3 right, 4-7 diagonals, 8 center, 9 stop. */
	public static synchronized int PtzCmd(int handle, int cmd, int timeoutMs) {
		int code = checkPtz(handle);
		if (code != OK) {
			return code;
		}
		if (cmd < 0 || cmd > 9) {
			return ARGS_ERR;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		c.ptzCmd = cmd;
		c.cruise = null;
		if (cmd != 9) {
			c.preset = null;
		}
		return OK;
	}

	/** cmd: 0 zoom in, 1 zoom out, 2 stop. */
	public static synchronized int PTZZoom(int handle, int cmd, int timeoutMs) {
		int code = check(handle);
		if (code != OK) {
			return code;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		// Zoom is refused only when zoomFlag is not 1 and model is at most 4000. The default model
		// 3000 therefore depends on zoomFlag alone.
		if (c.info.zoomFlag != 1 && c.info.model <= 4000) {
			return FAILED;
		}
		if (cmd < 0 || cmd > 2) {
			return ARGS_ERR;
		}
		c.zoomCmd = cmd;
		return OK;
	}

	/** cmd: 1 focus near, 0 focus far, 2 stop. */
	public static synchronized int PTZFocus(int handle, int cmd, int timeoutMs) {
		int code = check(handle);
		if (code != OK) {
			return code;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		// Focus support is read from the low bit of reserveFlag[1], which the constructor sets to
		// 1; an even value refuses the call.
		if (c.info.reserveFlag[1] % 2 == 0) {
			return FAILED;
		}
		if (cmd < 0 || cmd > 2) {
			return ARGS_ERR;
		}
		c.focusCmd = cmd;
		return OK;
	}

	public static synchronized int PTZAddPresetPoint(int handle, String name, int timeoutMs, ResetPointList out) {
		int code = checkPtz(handle);
		if (code == OK && (out == null || name == null || name.length() == 0)) {
			code = ARGS_ERR;
		}
		if (code != OK) {
			return code;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		if (c.presets.contains(name) || c.presets.size() >= FakeCamera.MAX_PRESETS) {
			code = FAILED;
		} else {
			c.presets.add(name);
			c.preset = name;
		}
		return fillPoints(c, out, code);
	}

	/** The name comes GB2312 URL-encoded. out.result: 3 = start point of a cruise map, 4 = in a cruise map. */
	public static synchronized int PTZDelPresetPoint(int handle, String name, int timeoutMs, ResetPointList out) {
		int code = checkPtz(handle);
		if (code == OK && (out == null || name == null)) {
			code = ARGS_ERR;
		}
		if (code != OK) {
			if (out != null) {
				out.result = code;
			}
			return code;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		String point = decode(name, "GB2312");
		code = c.presets.contains(point) ? OK : FAILED;
		for (List<String> map : c.cruiseMaps.values()) {
			if (code != OK && code != 4) {
				break;
			}
			// A point that starts any cruise map gives 3, which ends the scan. A point inside a
			// map gives 4, and the scan goes on so that a later map where it is the start can
			// still turn that into 3. Either code keeps the preset from being removed.
			code = map.indexOf(point) == 0 ? 3 : map.contains(point) ? 4 : code;
		}
		if (code == OK) {
			c.presets.remove(point);
			if (point.equals(c.preset)) {
				c.preset = null;
			}
		}
		return fillPoints(c, out, code);
	}

	public static synchronized int PTZGetPresetPointList(int handle, int timeoutMs, ResetPointList out) {
		int code = checkPtz(handle);
		if (code == OK && out == null) {
			code = ARGS_ERR;
		}
		return code != OK ? code : fillPoints(SESSIONS.get(handle).cam, out, OK);
	}

	public static synchronized int PTZGoToPresetPoint(int handle, String name, int timeoutMs) {
		int code = checkPtz(handle);
		if (code != OK) {
			return code;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		String point = decode(name, "GB2312");
		if (!c.presets.contains(point)) {
			return FAILED;
		}
		c.cruise = null;
		c.preset = point;
		return OK;
	}

	public static synchronized int PTZGetCruiseMapList(int handle, int timeoutMs, CruiseMapList out) {
		int code = checkPtz(handle);
		if (code == OK && out == null) {
			code = ARGS_ERR;
		}
		if (code == OK) {
			FakeCamera c = SESSIONS.get(handle).cam;
			out.cruiseMapName = c.cruiseMaps.keySet().toArray(new String[0]);
			out.cruiseMapCnt = out.cruiseMapName.length;
		}
		return code;
	}

	public static synchronized int PTZStartCruise(int handle, String name, int timeoutMs) {
		int code = checkPtz(handle);
		if (code != OK) {
			return code;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		String map = decode(name, "GB2312");
		if (!c.cruiseMaps.containsKey(map)) {
			return FAILED;
		}
		c.cruise = map;
		c.preset = null;
		return OK;
	}

	public static synchronized int PTZStopCruise(int handle, int timeoutMs) {
		int code = checkPtz(handle);
		if (code != OK) {
			return code;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		if (c.cruise == null) {
			return FAILED;
		}
		c.cruise = null;
		return OK;
	}

	// ---- helpers ----

	/** OK when the handle is logged in to a camera that is online. */
	private static int check(int handle) {
		Session s = SESSIONS.get(handle);
		if (s == null) {
			return ARGS_ERR;
		}
		if (!s.loggedIn) {
			return FAILED;
		}
		return s.cam.online ? OK : OFFLINE;
	}

	private static int checkOut(int handle, Object out) {
		int code = check(handle);
		return code == OK && out == null ? ARGS_ERR : code;
	}

	private static int checkPtz(int handle) {
		int code = check(handle);
		return code == OK && SESSIONS.get(handle).cam.info.ptFlag != 1 ? FAILED : code;
	}

	private static void end(Session s) {
		s.loggedIn = false;
		s.video = false;
		s.audio = false;
		s.talk = false;
		s.events.clear();
		closeRecord(s);
	}

	private static synchronized void record(int handle, byte[] data) {
		Session s = SESSIONS.get(handle);
		if (s != null && s.record != null) {
			try {
				s.record.writeInt(FRAME_WIDTH);
				s.record.writeInt(FRAME_HEIGHT);
				s.record.writeInt(data.length);
				s.record.write(data);
			} catch (IOException e) {
				closeRecord(s);
			}
		}
	}

	private static void closeRecord(Session s) {
		if (s.record != null) {
			try {
				s.record.close();
			} catch (IOException e) {
				// the file stays as written
			}
			s.record = null;
		}
	}

	private static int switchInfraLed(int handle, boolean on) {
		int code = check(handle);
		if (code != OK) {
			return code;
		}
		FakeCamera c = SESSIONS.get(handle).cam;
		if (c.irMode != 1) {
			return FAILED;
		}
		c.irLedOn = on;
		announce(c, EVENT_IR_STATE, irState(c));
		return OK;
	}

	/** step moves the track (+1 next, -1 previous); playing 1/0 starts/stops, -1 leaves it. */
	private static int music(int handle, int step, int playing) {
		int code = check(handle);
		if (code != OK) {
			return code;
		}
		MusicPlayStateInfo m = SESSIONS.get(handle).cam.music;
		if (m.musicTotal <= 0 && playing != 0) {
			return FAILED;
		}
		if (step != 0) {
			m.index = (m.index + step + m.musicTotal) % m.musicTotal;
		}
		if (playing >= 0) {
			m.isPlaying = playing;
		}
		return OK;
	}

	private static int fillPoints(FakeCamera c, ResetPointList out, int result) {
		out.result = result;
		out.pointName = c.presets.toArray(new String[0]);
		out.pointCnt = out.pointName.length;
		return result;
	}

	private static String streamSpec(FakeCamera c) {
		StringBuilder r = new StringBuilder(), b = new StringBuilder(), f = new StringBuilder();
		for (int i = 0; i < c.streams.length; i++) {
			String sep = i > 0 ? "&" : "";
			r.append(sep).append(c.streams[i].resolution);
			b.append(sep).append(c.streams[i].bitRate);
			f.append(sep).append(c.streams[i].frameRate);
		}
		return tag("resolution", r) + tag("bitRate", b) + tag("frameRate", f);
	}

	private static String mirrorFlip(FakeCamera c) {
		return tag("isMirror", c.mirror) + tag("isFlip", c.flip);
	}

	/** state 0 means the LED is on, as the app reads it. */
	private static String irState(FakeCamera c) {
		return tag("mode", c.irMode) + tag("state", c.irLedOn ? 0 : 1);
	}

	private static String upgradeState(int state, int progress) {
		return tag("state", state) + tag("progress", progress) + tag("error", 0);
	}

	private static String tag(String name, Object value) {
		return "<" + name + ">" + value + "</" + name + ">";
	}

	private static void queue(Session s, int id, String payload) {
		FosEvet_Data e = new FosEvet_Data();
		e.id = id;
		e.data = payload.getBytes();
		s.events.add(e);
	}

	/** Queues the event for every session logged in to the camera. */
	private static void announce(FakeCamera c, int id, String payload) {
		for (Session s : SESSIONS.values()) {
			if (s.loggedIn && s.cam == c) {
				queue(s, id, payload);
			}
		}
	}

	private static boolean same(String a, String b) {
		return (a == null ? "" : a).equals(b == null ? "" : b);
	}

	private static String decode(String s, String charset) {
		try {
			return URLDecoder.decode(s, charset);
		} catch (Exception e) {
			return s;
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(Math.max(0, ms));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Writes value into the caller's Integer, as the native SDK does, unless it is a cached
	 * instance (Integer.valueOf's cache is shared by the whole JVM). Returns value.
	 */
	private static int setInt(Integer box, int value) {
		if (box == null || box == Integer.valueOf(box.intValue())) {
			return value;
		}
		try {
			Field f = Unsafe.class.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			Unsafe unsafe = (Unsafe) f.get(null);
			unsafe.putInt(box, unsafe.objectFieldOffset(Integer.class.getDeclaredField("value")), value);
		} catch (Throwable e) {
			// the caller keeps its value
		}
		return value;
	}
}

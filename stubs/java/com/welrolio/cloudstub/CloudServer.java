/*
 * Stand-in for the maker's cloud server (the account, app-version, firmware, feedback, push and
 * camera-setting gateway) and its FAQ pages. It is a small plain-Java HTTP server on 127.0.0.1 that
 * keeps its state in memory and answers only the requests the app sends, in the shapes the app
 * parses: every logical result is HTTP 200 with JSON {"errorCode": "" or a 6-digit code}, and each
 * code comes from the state and the request. Point ApiRequests.apiHostCom / apiHostCn, the
 * preferences "cloudserverurl" / "pushserver" and ApiRequests.faqHost at the URL start() returns.
 */
package com.welrolio.cloudstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class CloudServer implements HttpHandler {

	/** An account made by user.regist; the activation mail is "sent" by counting it. */
	static class Account {
		String username;
		String password;
		String zone;
		String language;
		boolean activated;
		int activationMails;
		String resetCode;
	}

	/** One firmware release in the catalogue. */
	static class Firmware {
		String machineTypeName;
		int[] hardware;
		int[] firmware;
		int patch;
		String name;
		String downloadUri;
		String descEn;
		String descZh;
	}

	/** One FAQ entry: text, optionally one image (by name under /html/img/), then more text. */
	static class Faq {
		String title;
		String text;
		String image;
		String after;
	}

	private HttpServer server;
	private String baseUrl;
	private final Random random = new Random();

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	private int versionCode;
	private String versionName;
	private String versionDesc;
	private boolean versionNecessary;
	private final List<Firmware> firmwares = new ArrayList<Firmware>();
	private final Map<String, List<Faq>> faqs = new HashMap<String, List<Faq>>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final Map<String, String> pushSubscriptions = new HashMap<String, String>();
	private final Map<String, Map<String, String>> ipcSettings = new HashMap<String, Map<String, String>>();

	public CloudServer() {
		// The latest published app is the one the manifest describes (versionCode 1, "1.0").
		setLatestVersion(1, "1.0", "", false);
		images.put("add_camera.png", png(64, 48, 0x3C8DDE));
		addFaq("en", "How do I add a camera?", "Tap + on the camera list, then scan the QR code on the camera or enter its UID.", "add_camera.png", "The camera then appears in the list.");
		addFaq("en", "I forgot the camera password. What can I do?", "Press the reset button on the camera for 10 seconds; it then accepts admin with an empty password.", null, null);
		addFaq("zh", "如何添加摄像机？", "在摄像机列表中点击＋，然后扫描摄像机上的二维码或输入其UID。", "add_camera.png", "摄像机随后会出现在列表中。");
		addFaq("zh", "忘记了摄像机密码怎么办？", "按住摄像机的复位键10秒，之后可用admin和空密码登录。", null, null);
	}

	// ---------------------------------------------------------------- test API

	/** Starts on 127.0.0.1 and a free port; returns the base URL, e.g. http://127.0.0.1:40123 */
	public synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			server.createContext("/", this);
			server.start();
			baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		}
		return baseUrl;
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public synchronized String getBaseUrl() {
		return baseUrl;
	}

	public synchronized void setLatestVersion(int code, String name, String desc, boolean necessary) {
		versionCode = code;
		versionName = name;
		versionDesc = desc;
		versionNecessary = necessary;
	}

	/**
	 * Adds a release for a camera model. hardwareVer is "a.b.c.d"; firmwareVer is "a.b.c.d" or
	 * "a.b.c.d_Pn". A camera gets it when its hardware parts 1, 3 and 4 are equal and its firmware
	 * (parts 1, 3, 4 and patch) is older.
	 */
	public synchronized void addFirmware(String machineTypeName, String hardwareVer, String firmwareVer, String downloadUri, String descEn, String descZh) {
		Firmware f = new Firmware();
		f.machineTypeName = machineTypeName;
		f.hardware = parseVersion(hardwareVer);
		f.firmware = parseVersion(firmwareVer);
		f.patch = f.firmware[4];
		f.name = firmwareVer;
		f.downloadUri = downloadUri;
		f.descEn = descEn;
		f.descZh = descZh;
		firmwares.add(f);
	}

	/** Adds an FAQ entry for language "en" or "zh"; image is a name given to putImage, or null. */
	public synchronized void addFaq(String language, String title, String text, String image, String after) {
		Faq faq = new Faq();
		faq.title = title;
		faq.text = text;
		faq.image = image;
		faq.after = after;
		List<Faq> list = faqs.get(language);
		if (list == null) {
			list = new ArrayList<Faq>();
			faqs.put(language, list);
		}
		list.add(faq);
	}

	public synchronized void clearFaq(String language) {
		faqs.remove(language);
	}

	public synchronized void putImage(String name, byte[] data) {
		images.put(name, data);
	}

	/** The user clicks the link in the activation mail. */
	public synchronized boolean activate(String username) {
		Account a = accounts.get(username);
		if (a == null) {
			return false;
		}
		a.activated = true;
		return true;
	}

	public synchronized boolean hasAccount(String username) {
		return accounts.containsKey(username);
	}

	public synchronized boolean isActivated(String username) {
		Account a = accounts.get(username);
		return a != null && a.activated;
	}

	public synchronized int getActivationMailCount(String username) {
		Account a = accounts.get(username);
		return a == null ? 0 : a.activationMails;
	}

	/** The lowercase MD5 the app registered with, or null. */
	public synchronized String getPasswordHash(String username) {
		Account a = accounts.get(username);
		return a == null ? null : a.password;
	}

	/** The last reset-password code mailed to the user, or null. */
	public synchronized String getResetCode(String username) {
		Account a = accounts.get(username);
		return a == null ? null : a.resetCode;
	}

	/** Each committed feedback: emailAddr, userEmail, mailTitle, mailConcept. */
	public synchronized List<Map<String, String>> getFeedback() {
		return new ArrayList<Map<String, String>>(feedback);
	}

	/** The deviceToken subscribed to pushes of the camera with this MAC, or null. */
	public synchronized String getPushSubscriber(String ipcMac) {
		return pushSubscriptions.get(ipcMac);
	}

	/** The user's cloud record of a camera, which user_ipc_setting_v2_0.update then changes. */
	public synchronized void addIpcSetting(String id, String macAddr) {
		Map<String, String> setting = new LinkedHashMap<String, String>();
		setting.put("id", id);
		setting.put("macAddr", macAddr);
		ipcSettings.put(id, setting);
	}

	/** The camera record as last updated (the password as the app sent it, DES hex), or null. */
	public synchronized Map<String, String> getIpcSetting(String id) {
		Map<String, String> setting = ipcSettings.get(id);
		return setting == null ? null : new LinkedHashMap<String, String>(setting);
	}

	// ---------------------------------------------------------------- HTTP

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new HashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			if ("POST".equals(ex.getRequestMethod())) {
				parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), params);
			}
			if (path.equals("/gateway")) {
				sendJson(ex, gateway(params));
			} else if (path.equals("/user/resend_activation_email") && "POST".equals(ex.getRequestMethod())) {
				sendJson(ex, resendActivation(params));
			} else if (path.equals("/html/question/en.xml") || path.equals("/html/question/zh.xml")) {
				String xml = faqXml(path.substring("/html/question/".length(), path.length() - 4));
				send(ex, 200, "text/xml; charset=UTF-8", xml.getBytes("UTF-8"));
			} else if (path.startsWith("/html/img/") && image(path.substring("/html/img/".length())) != null) {
				send(ex, 200, "image/png", image(path.substring("/html/img/".length())));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			}
		} finally {
			ex.close();
		}
	}

	private synchronized String gateway(Map<String, String> p) {
		String service = value(p, "service");
		if (service.equals("app-version.android")) {
			return appVersion(p);
		} else if (service.equals("firmware.latest")) {
			return firmwareLatest(p);
		} else if (service.equals("user.regist")) {
			return register(p);
		} else if (service.equals("user.gen_resetpwd_code")) {
			return resetPasswordCode(p);
		} else if (service.equals("user_ipc_setting_v2_0.update")) {
			return ipcSettingUpdate(p);
		} else if (service.equals("feedback.send")) {
			return feedbackSend(p);
		} else if (service.equals("push.open")) {
			return pushOpen(p);
		} else if (service.equals("push.close")) {
			return pushClose(p);
		}
		return error("009999", "api not exist: " + service);
	}

	private String appVersion(Map<String, String> p) {
		if (value(p, "clientId").length() == 0) {
			return error("000006", "clientId is empty");
		}
		return "{\"errorCode\":\"\",\"failureDetails\":null,\"appVersion\":{\"code\":\"" + versionCode
				+ "\",\"name\":" + quote(versionName) + ",\"desc\":" + quote(versionDesc)
				+ ",\"necessary\":" + versionNecessary + "}}";
	}

	private String firmwareLatest(Map<String, String> p) {
		String type = value(p, "machineTypeName");
		if (value(p, "clientId").length() == 0 || type.length() == 0) {
			return error("000006", "clientId or machineTypeName is empty");
		}
		int[] hw = new int[3];
		int[] fw = new int[4];
		try {
			hw[0] = Integer.parseInt(value(p, "sysVersion1"));
			hw[1] = Integer.parseInt(value(p, "sysVersion3"));
			hw[2] = Integer.parseInt(value(p, "sysVersion4"));
			fw[0] = Integer.parseInt(value(p, "appVersion1"));
			fw[1] = Integer.parseInt(value(p, "appVersion3"));
			fw[2] = Integer.parseInt(value(p, "appVersion4"));
			fw[3] = Integer.parseInt(value(p, "patchVersion"));
		} catch (NumberFormatException e) {
			return error("000006", "version is not a number");
		}
		List<Firmware> newer = new ArrayList<Firmware>();
		for (Firmware f : firmwares) {
			int[] key = key(f);
			if (f.machineTypeName.equals(type) && f.hardware[0] == hw[0] && f.hardware[2] == hw[1]
					&& f.hardware[3] == hw[2] && compare(key, fw) > 0) {
				int at = 0;
				while (at < newer.size() && compare(key(newer.get(at)), key) >= 0) {
					at++;
				}
				newer.add(at, f);
			}
		}
		if (newer.isEmpty()) {
			return "{\"errorCode\":\"\",\"failureDetails\":null,\"firmwareList\":null}";
		}
		StringBuilder sb = new StringBuilder("{\"errorCode\":\"\",\"failureDetails\":null,\"firmwareList\":[");
		for (int i = 0; i < newer.size(); i++) {
			Firmware f = newer.get(i);
			String desc = "{\"zh\":" + quote(f.descZh) + ",\"en\":" + quote(f.descEn) + "}";
			sb.append(i > 0 ? "," : "").append("{\"sysType\":true,\"downloadUri\":").append(quote(f.downloadUri))
					.append(",\"version1\":\"").append(f.firmware[0]).append("\",\"version2\":\"").append(f.firmware[1])
					.append("\",\"version3\":\"").append(f.firmware[2]).append("\",\"version4\":\"").append(f.firmware[3])
					.append("\",\"desc\":").append(quote(desc)).append(",\"name\":").append(quote(f.name)).append("}");
		}
		return sb.append("]}").toString();
	}

	private String register(Map<String, String> p) {
		String username = value(p, "username");
		String password = value(p, "password");
		String zone = value(p, "zone");
		if (username.indexOf('@') <= 0 || !password.matches("[0-9a-f]{32}") || !(zone.equals("com") || zone.equals("cn"))) {
			return error("000006", "username must be an e-mail, password an md5, zone com or cn");
		}
		Account a = accounts.get(username);
		if (a != null) {
			return a.activated ? error("020081", "account already exists") : error("020012", "account registered, not activated");
		}
		a = new Account();
		a.username = username;
		a.password = password;
		a.zone = zone;
		a.language = value(p, "language");
		a.activationMails = 1;
		accounts.put(username, a);
		return "{\"errorCode\":\"\",\"failureDetails\":null}";
	}

	private synchronized String resendActivation(Map<String, String> p) {
		String username = value(p, "username");
		String zone = value(p, "zone");
		if (username.length() == 0 || zone.length() == 0) {
			return error("000006", "username or zone is empty");
		}
		Account a = accounts.get(username);
		if (a == null) {
			return error("020010", "username not exists");
		}
		if (!a.activated) {
			a.activationMails++;
		}
		return "{\"errorCode\":\"\",\"failureDetails\":null,\"data\":{\"success\":" + !a.activated + "}}";
	}

	private String resetPasswordCode(Map<String, String> p) {
		String username = value(p, "username");
		if (username.length() == 0) {
			return error("000006", "username is empty");
		}
		Account a = accounts.get(username);
		if (a == null) {
			return error("020010", "username not exists");
		}
		a.resetCode = String.valueOf(100000 + random.nextInt(900000));
		return "{\"errorCode\":\"\",\"failureDetails\":null}";
	}

	private String ipcSettingUpdate(Map<String, String> p) {
		String id = value(p, "id");
		String mac = value(p, "macAddr");
		if (value(p, "clientId").length() == 0 || id.length() == 0 || mac.length() == 0) {
			return error("000006", "clientId, id or macAddr is empty");
		}
		Map<String, String> setting = ipcSettings.get(id);
		if (setting == null || !setting.get("macAddr").equalsIgnoreCase(mac)) {
			return error("020041", "user ipc setting not exists");
		}
		String[] keys = { "ipcUid", "ddns", "ddnsPort", "ip", "ipPort", "ipMediaPort", "productType", "deviceType",
				"deviceName", "supportP2p", "username", "password", "additionalInfo", "hasusertag" };
		for (String key : keys) {
			setting.put(key, value(p, key));
		}
		return "{\"errorCode\":\"\",\"failureDetails\":null}";
	}

	private String feedbackSend(Map<String, String> p) {
		if (value(p, "clientId").length() == 0 || value(p, "emailAddr").length() == 0
				|| value(p, "mailTitle").length() == 0 || value(p, "mailConcept").length() == 0) {
			return error("000006", "clientId, emailAddr, mailTitle or mailConcept is empty");
		}
		Map<String, String> mail = new LinkedHashMap<String, String>();
		for (String key : new String[] { "emailAddr", "userEmail", "mailTitle", "mailConcept" }) {
			mail.put(key, value(p, key));
		}
		feedback.add(mail);
		return "{\"errorCode\":\"\",\"failureDetails\":null}";
	}

	private String pushOpen(Map<String, String> p) {
		String mac = value(p, "ipcMac");
		String token = value(p, "deviceToken");
		if (mac.length() == 0 || token.length() == 0) {
			return error("000006", "ipcMac or deviceToken is empty");
		}
		String owner = pushSubscriptions.get(mac);
		if (owner != null) {
			return owner.equals(token) ? error("040103", "already subscribed by yourself") : error("040101", "subscribed by another user");
		}
		pushSubscriptions.put(mac, token);
		return "{\"errorCode\":\"\",\"failureDetails\":null}";
	}

	private String pushClose(Map<String, String> p) {
		String mac = value(p, "ipcMac");
		String token = value(p, "deviceToken");
		if (mac.length() == 0 || token.length() == 0) {
			return error("000006", "ipcMac or deviceToken is empty");
		}
		if (!token.equals(pushSubscriptions.get(mac))) {
			return error("040102", "device not subscribed");
		}
		pushSubscriptions.remove(mac);
		return "{\"errorCode\":\"\",\"failureDetails\":null}";
	}

	private synchronized String faqXml(String language) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<faq>\n");
		List<Faq> list = faqs.get(language);
		for (int i = 0; list != null && i < list.size(); i++) {
			Faq f = list.get(i);
			sb.append("<li><title>").append(xml(f.title)).append("</title><content>").append(xml(f.text));
			if (f.image != null) {
				sb.append("<img src=\"").append(xml(baseUrl + "/html/img/" + f.image)).append("\"/>");
			}
			if (f.after != null) {
				sb.append(xml(f.after));
			}
			sb.append("</content></li>\n");
		}
		return sb.append("</faq>\n").toString();
	}

	private synchronized byte[] image(String name) {
		return images.get(name);
	}

	// ---------------------------------------------------------------- helpers

	/** Accepts "name=value", "name=" and a bare "name" (httpclient 4.5 sends null values bare). */
	private static void parseForm(String s, Map<String, String> into) throws IOException {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (name.length() > 0) {
				into.put(name, value);
			}
		}
	}

	private static String value(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null ? "" : v.trim();
	}

	private static String error(String code, String details) {
		return "{\"errorCode\":\"" + code + "\",\"failureDetails\":" + quote(details) + "}";
	}

	/** a.b.c.d or a.b.c.d_Pn -> {a, b, c, d, n} */
	private static int[] parseVersion(String v) {
		String[] parts = v.split("\\.");
		int[] r = new int[5];
		for (int i = 0; i < 4; i++) {
			String s = parts[i];
			int u = s.toUpperCase().indexOf("_P");
			if (i == 3 && u >= 0) {
				r[4] = Integer.parseInt(s.substring(u + 2));
				s = s.substring(0, u);
			}
			r[i] = Integer.parseInt(s);
		}
		return r;
	}

	private static int[] key(Firmware f) {
		return new int[] { f.firmware[0], f.firmware[2], f.firmware[3], f.patch };
	}

	private static int compare(int[] a, int[] b) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				return a[i] < b[i] ? -1 : 1;
			}
		}
		return 0;
	}

	private static String quote(String s) {
		if (s == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void sendJson(HttpExchange ex, String json) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", json.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** A solid-colour RGB PNG, for the FAQ pictures. */
	static byte[] png(int width, int height, int rgb) {
		try {
			byte[] raw = new byte[(width * 3 + 1) * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int at = y * (width * 3 + 1) + 1 + x * 3;
					raw[at] = (byte) (rgb >> 16);
					raw[at + 1] = (byte) (rgb >> 8);
					raw[at + 2] = (byte) rgb;
				}
			}
			Deflater deflater = new Deflater();
			deflater.setInput(raw);
			deflater.finish();
			ByteArrayOutputStream idat = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!deflater.finished()) {
				idat.write(buf, 0, deflater.deflate(buf));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			byte[] ihdr = { 0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0 };
			chunk(out, "IHDR", ihdr);
			chunk(out, "IDAT", idat.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes("US-ASCII");
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}
}

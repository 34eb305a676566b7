/*
 * Reads a camera's cloud-storage settings through a raw CGI call in the native SDK, stores them in
 * the shared AppState.cloudConfig and passes them to a handler. fetchCloudConfig sends the command
 * with the session handle and checks that the result element holds "0". parseCloudConfig then
 * pulls each known tag into a CloudConfig. Whenever the command is non-empty, the handler gets a
 * message with the SDK return code as what, 209 as arg1, and the config as obj or no obj.
 */
package com.welrolio.myipcviewer.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.StrData;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.request.CommandBuilder;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.CloudConfig;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetCloudConfigTask implements Runnable {

	private Handler handler;
	private int handle;
	
	public GetCloudConfigTask(int handle, Handler handler) {
		this.handle = handle;
		this.handler = handler;
	}
	
	@SuppressWarnings("null")
	private CloudConfig parseCloudConfig(String xmlData) {
		XmlPullParser parser = Xml.newPullParser();
		// The config is created at START_DOCUMENT, the first event the pull parser reports, so the
		// tag branches below have an object to fill.
		CloudConfig config = null;
		try {
			parser.setInput(new StringReader(xmlData));
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					config = new CloudConfig();
					break;
				case XmlPullParser.START_TAG:
					// statusMsg and authAddr are URL-decoded as UTF-8, so "a%20b" becomes "a b".
					// code and accessToken are stored as read, and the tag "userd" is matched as
					// written and fills used.
					if ("isEnable".equals(parser.getName())) {
						// 是否启用云服务
						config.isEnable = Integer.parseInt(parser.nextText());
					} else if ("statusMsg".equals(parser.getName())) {
						// 状态信息
						config.statusMsg = URLDecoder.decode(parser.nextText(), "utf-8");
					} else if ("cloudServer".equals(parser.getName())) {
						// 云服务器
						config.cloudServer = Integer.parseInt(parser.nextText());
					} else if ("authAddr".equals(parser.getName())) {
						// 鉴权地址
						config.authAddr = URLDecoder.decode(parser.nextText(), "utf-8");
					} else if ("code".equals(parser.getName())){
						// 授权码
						config.code = parser.nextText();
					} else if ("accessToken".equals(parser.getName())) {
						// 访问令牌
						config.accessToken = parser.nextText();
					} else if ("quota".equals(parser.getName())) {
						// 总配额
						config.quota = Integer.parseInt(parser.nextText());
					} else if ("userd".equals(parser.getName())) {
						// 已使用的空间
						config.used = Integer.parseInt(parser.nextText());
					}
					break;
				}
				type = parser.next();
			}
		} catch (XmlPullParserException e) {
			Logger.error("GetCloudConfigRunnable", e.getMessage());
		} catch (NumberFormatException e) {
			Logger.error("GetCloudConfigRunnable", e.getMessage());
		} catch (IOException e) {
			Logger.error("GetCloudConfigRunnable", e.getMessage());
		}
		return config;
	}
	
	private void sendResult(int result, int msgType, Object object) {
		Message msg = Message.obtain();
		msg.what = result;
		if (object != null) {
			msg.obj = object;
		}
		msg.arg1 = msgType;
		handler.sendMessage(msg);
	}
	
	public void fetchCloudConfig() {
		int result = -1;
		CloudConfig config = null;
		String command = CommandBuilder.getCloudConfigCommand();
		if (!TextUtils.isEmpty(command)) {
			StrData data = new StrData();
			// The reply text is read from data.str after the call, and the return code is kept for
			// the message even when no text came back.
			result = FosSdkJNI.CallCGIRaw(handle, command, data, new Integer(-1), 1500);
			if (data.str != null && !data.str.equals("")) {
				String xml = data.str;
				// Only a reply whose <result> is "0" is parsed. On success the shared
				// AppState.cloudConfig is replaced; on failure it is left as it was.
				int startIndex = xml.indexOf("<result>");
				int endIndex = xml.indexOf("</result>");
				if (startIndex >= 0 && endIndex >= 0 && 
						xml.substring(startIndex + "<result>".length(),
								endIndex).equals("0")) {
					config = parseCloudConfig(xml);
					AppState.cloudConfig = config;
				}
			}
			sendResult(result, 209, config);
		}
	}
	
	@Override
	public void run() {
			fetchCloudConfig();
	}
}

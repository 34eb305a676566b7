/*
 * Reads a camera's audio-alarm settings through a raw CGI call in the native SDK and hands them to
 * a handler. fetchAudioAlarmConfig builds the command and makes the call with the stored session
 * handle. It parses the XML into an AlarmConfig only when the reply's result element holds "0".
 * The handler then gets the SDK return code as what, 76 as arg1, and the config as obj, or no obj
 * when parsing was skipped.
 */
package com.welrolio.myipcviewer.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.StrData;
import com.welrolio.myipcviewer.request.CommandBuilder;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.AlarmConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetAudioAlarmConfigTask implements Runnable {

	private Handler handler;
	/**
	 * SDK session handle for the camera, passed unchanged to CallCGIRaw.
	 */
	private int handle;
	
	public GetAudioAlarmConfigTask(int handle, Handler handler) {
		this.handle = handle;
		this.handler = handler;
	}
	
	@SuppressWarnings("null")
	private AlarmConfig parseAudioAlarmConfig(String xmlData) {
		XmlPullParser parser = Xml.newPullParser();
		// The config is created at START_DOCUMENT, which the pull parser reports first, so the
		// START_TAG branches have an object to fill.
		AlarmConfig config = null;
		try {
			parser.setInput(new StringReader(xmlData));
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					config = new AlarmConfig();
					break;
				case XmlPullParser.START_TAG:
					if ("isEnable".equals(parser.getName())){
						config.isEnable = Integer.parseInt(parser.nextText());
					}
					else if("linkage".equals(parser.getName())){
						config.linkage = Integer.parseInt(parser.nextText());
					}
					else if("sensitivity".equals(parser.getName())){
						config.sensitivity = Integer.parseInt(parser.nextText());
					}
					else if("snapInterval".equals(parser.getName())){
						config.snapInterval = Integer.parseInt(parser.nextText());
					}
					else if("triggerInterval".equals(parser.getName())){
						config.triggerInterval = Integer.parseInt(parser.nextText());
					}
					else if("schedule0".equals(parser.getName())){
						// The tags schedule0 to schedule6 fill indexes 0 to 6 of config.schedules,
						// each read as a long.
						config.schedules[0] = Long.parseLong(parser.nextText());
					}
					else if("schedule1".equals(parser.getName())){
						config.schedules[1] = Long.parseLong(parser.nextText());
					}
					else if("schedule2".equals(parser.getName())){
						config.schedules[2] = Long.parseLong(parser.nextText());
					}
					else if("schedule3".equals(parser.getName())){
						config.schedules[3] = Long.parseLong(parser.nextText());
					}
					else if("schedule4".equals(parser.getName())){
						config.schedules[4] = Long.parseLong(parser.nextText());
					}
					else if("schedule5".equals(parser.getName())){
						config.schedules[5] = Long.parseLong(parser.nextText());
					}
					else if("schedule6".equals(parser.getName())){
						config.schedules[6] = Long.parseLong(parser.nextText());
					}
					break;
				}
				type = parser.next();
			}
		} catch (XmlPullParserException e) {
			Logger.error("getAudioAlarmConfigRunnable", e.getMessage());
		} catch (NumberFormatException e) {
			Logger.error("getAudioAlarmConfigRunnable", e.getMessage());
		} catch (IOException e) {
			Logger.error("getAudioAlarmConfigRunnable", e.getMessage());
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
	
	public void fetchAudioAlarmConfig() {
		int result = -1;
		AlarmConfig config = null;
		String command = CommandBuilder.getAudioAlarmConfigCommand();
		// An empty command skips the SDK call and sends nothing to the handler.
		if (!TextUtils.isEmpty(command)) {
			StrData data = new StrData();
			result = FosSdkJNI.CallCGIRaw(handle, command, data, -1, 1500);
			if (data.str != null && !data.str.equals("")) {
				String xml = data.str;
				Logger.info("getAudioAlarmConfigRunnable", xml);
				// For a reply containing "<result>0</result>", the text between the tags is "0"
				// and parsing goes ahead. A missing tag or any other value, such as "-2", leaves
				// config null.
				int startIndex = xml.indexOf("<result>");
				int endIndex = xml.indexOf("</result>");
				if (startIndex >= 0 && endIndex >= 0 && 
						xml.substring(startIndex + "<result>".length(),
								endIndex).equals("0")) {
					config = parseAudioAlarmConfig(xml);
				}
			}
			sendResult(result, 76, config);
		
		}
	}
	
	@Override
	public void run() {
			fetchAudioAlarmConfig();
	}

}

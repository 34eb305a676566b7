package com.welrolio.myipcviewer.request;

import com.fos.sdk.SMTPConfig;
import com.welrolio.myipcviewer.model.CloudConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Static helpers that build query strings for camera CGI commands; each result begins with "cmd="
 * followed by "&"-joined key=value pairs.
 */
public class CommandBuilder {
	public static int flagOn = 1;
	public static int flagOff = 0;
	public static int altFlagOn = 1;
	public static int altFlagOff = 0;

	public static String getAudioAlarmConfigCommand() {

		return "cmd=getAudioAlarmConfig";
	}

	public static String setSmtpConfigCommand(SMTPConfig scfg) {
		// Text values are URL encoded, so an "&" or "=" inside one stays part of it.
		String cmd = "cmd=setSMTPConfig&" + "isEnable=" + scfg.isEnable + "&"
				+ "server=" + encode(scfg.server) + "&" + "port=" + scfg.port + "&"
				+ "isNeedAuth=" + scfg.isNeedAuth + "&" + "user=" + encode(scfg.user)
				+ "&" + "password=" + encode(scfg.password) + "&" + "sender="
				+ encode(scfg.sender) + "&" + "reciever=" + encode(scfg.reciever);

		return cmd;
	}

	public static String setCloudConfigCommand(CloudConfig cloudInfo,String usr,String pwd) {
		// The caller passes the credentials appended (URL encoded) as usr and pwd; a null cloudInfo
		// field prints as the text "null".
		String cmd = "cmd=setCloudConfig&isEnable="+cloudInfo.isEnable + "&cloudServer=" + cloudInfo.cloudServer + "&code="+cloudInfo.code + "&usr=" + encode(usr) + "&pwd=" + encode(pwd);
		
		return cmd;
	}

	public static String getCloudConfigCommand() {
		return "cmd=getCloudConfig";
	}

	/** The value URL encoded as UTF-8; null gives "null", as plain concatenation did. */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	
}

package com.welrolio.myipcviewer.request;

import com.fos.sdk.SMTPConfig;
import com.welrolio.myipcviewer.model.CloudConfig;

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
		// Field values are concatenated as they are, with no URL encoding, so an "&" or "=" inside
		// a value would split it into extra parameters.
		String cmd = "cmd=setSMTPConfig&" + "isEnable=" + scfg.isEnable + "&"
				+ "server=" + scfg.server + "&" + "port=" + scfg.port + "&"
				+ "isNeedAuth=" + scfg.isNeedAuth + "&" + "user=" + scfg.user
				+ "&" + "password=" + scfg.password + "&" + "sender="
				+ scfg.sender + "&" + "reciever=" + scfg.reciever;

		return cmd;
	}

	public static String setCloudConfigCommand(CloudConfig cloudInfo,String usr,String pwd) {
		// The caller passes the credentials appended as usr and pwd; a null cloudInfo field prints
		// as the text "null".
		String cmd = "cmd=setCloudConfig&isEnable="+cloudInfo.isEnable + "&cloudServer=" + cloudInfo.cloudServer + "&code="+cloudInfo.code + "&usr=" + usr + "&pwd=" + pwd;
		
		return cmd;
	}

	public static String getCloudConfigCommand() {
		return "cmd=getCloudConfig";
	}

	
}

package com.welrolio.myipcviewer.request;

import android.net.Uri;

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
		// Text values are URL encoded, so an "&" or "=" inside one stays part of it; a null one
		// gives "null", as plain concatenation did.
		return "cmd=setSMTPConfig&" + "isEnable=" + scfg.isEnable + "&"
				+ "server=" + Uri.encode(scfg.server) + "&" + "port=" + scfg.port + "&"
				+ "isNeedAuth=" + scfg.isNeedAuth + "&" + "user=" + Uri.encode(scfg.user)
				+ "&" + "password=" + Uri.encode(scfg.password) + "&" + "sender="
				+ Uri.encode(scfg.sender) + "&" + "reciever=" + Uri.encode(scfg.reciever);
	}

	public static String setCloudConfigCommand(CloudConfig cloudInfo,String usr,String pwd) {
		// The caller passes the credentials appended (URL encoded) as usr and pwd; a null cloudInfo
		// field prints as the text "null".
		return "cmd=setCloudConfig&isEnable="+cloudInfo.isEnable + "&cloudServer=" + cloudInfo.cloudServer + "&code="+cloudInfo.code + "&usr=" + Uri.encode(usr) + "&pwd=" + Uri.encode(pwd);
	}

	public static String getCloudConfigCommand() {
		return "cmd=getCloudConfig";
	}

	
}

/*
 * Asks the cloud service for the latest app version and stores it in the shared
 * AppState.latestAppVersion for other code to read. run takes a class-wide lock, then
 * fetchAppVersion parses the JSON reply and reports through sendStatus, which tags every message
 * with arg1 36. An empty errorCode means success. Listed error substrings map to their own
 * statuses and everything else maps to the generic failure.
 */
package com.welrolio.myipcviewer.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.cloud.CloudClient;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.AppVersion;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppVersionTask implements Runnable {

	private Handler handler;
	private Context context;
	
	public GetAppVersionTask(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}
	
	/**
	 * The cached version is cleared first, so after any failure AppState.latestAppVersion stays
	 * null and only a full success fills it.
	 */
	private void fetchAppVersion() {
		AppState.latestAppVersion = null;
		String dataJson = CloudClient.getAppVersion(context);
		if (TextUtils.isEmpty(dataJson)) {
    		sendStatus(1244);
    		Logger.warn("GetAppVersionRunable", "云服务返回的数据内容为空");
			return;
		}
		try {
			JSONObject data = new JSONObject(dataJson);
			String errCode = data.getString("errorCode");
			String failureDetails = "";
			if(!data.isNull("failureDetails")){
				failureDetails = data.getString("failureDetails");
			}
			Logger.debug("GetAppVersionRunable", "errCode="+errCode+";failureDetails="+failureDetails);
        	if(errCode.equals("")){
				JSONObject appVersionJson = data.getJSONObject("appVersion");
				// The code is read as a string and then parsed, so a value such as "1.2" throws
				// NumberFormatException and is reported as the generic failure.
				int code = Integer.parseInt(appVersionJson.getString("code"));
    			String name = appVersionJson.getString("name");
    			String desc = appVersionJson.getString("desc");
    			boolean necessary = appVersionJson.getBoolean("necessary");
    			AppVersion appVersion = new AppVersion();
    			appVersion.setCode(code);
    			appVersion.setName(name);
    			appVersion.setDescription(desc);
    			appVersion.setNecessary(necessary);
    			// The cache is set before the success status is sent, so the receiver can read it
    			// while handling 1243.
    			AppState.latestAppVersion = appVersion;
				sendStatus(1243);
        	}
        	else{
        		if(errCode.contains("000006")) {
        			sendStatus(1248);
        		}
        		else if(errCode.contains("003301")){
        			sendStatus(1263);
        		}
        		else if(errCode.contains("000099")){
        			sendStatus(1256);
        		}
        		else{
        			sendStatus(1244);
        		}	
        	}	
		} catch (NumberFormatException e) {
			Logger.error("GetAppVersionRunable", e.getMessage());
			sendStatus(1244);
		} catch (JSONException e) {
			Logger.error("GetAppVersionRunable", e.getMessage());
			sendStatus(1244);
		}
	}
	
	private void sendStatus(int status) {
		Message msg = Message.obtain();
		msg.what = status;
		msg.arg1 = 36;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void run() {
		// The class-level lock keeps two version fetches from overlapping, so one cannot clear the
		// cache while another is filling it.
		synchronized (GetAppVersionTask.class) {
			fetchAppVersion();
		}
	}

}

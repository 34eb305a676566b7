/*
 * Asks the cloud service for firmware newer than what a camera reports and tells a handler the
 * outcome. run parses the device's hardware and firmware version strings into numeric fields.
 * requestFirmwareInfo then sends those fields with the shared AppState login tokens and maps the
 * JSON reply to a status message. The fields carry state between the two steps, so parsing always
 * comes first. A non-empty firmwareList is sent as obj with hardwareMinor in arg2; every other
 * outcome sends an empty message carrying only a status code.
 */
package com.welrolio.myipcviewer.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fos.sdk.DevInfo;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.cloud.CloudClient;
import com.welrolio.myipcviewer.common.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirmwareUpdateTask implements Runnable {
	/**
	 * Version fields start at 0 and keep whatever values parsing reached if it throws part way
	 * through.
	 */
	private DevInfo devInfo = null;
	private Handler handler = null;
	private String productName = "";
	private int hardwareMajor = 0;
	private int hardwareMinor = 0;
	private int hardwareRevision = 0;
	private int hardwareBuild = 0;
	private int firmwareMajor = 0;
	private int firmwareRevision = 0;
	private int firmwareBuild = 0;
	private int firmwarePatch = 0;
	private Context context;
	
	// 初始化
	public FirmwareUpdateTask(Context context, DevInfo devInfo, Handler handler) {
		this.devInfo = devInfo;
		this.handler = handler;
		this.context = context;
	}
	
	// 解析设备的硬件和固件版本号
	private void parseVersions() {
		productName = devInfo.productName;
		String hardwareVer = devInfo.hardwareVer;
		try {
			String[] hardwareParts = hardwareVer.split("\\.");
			hardwareMajor = Integer.parseInt(hardwareParts[0]);
			hardwareMinor = Integer.parseInt(hardwareParts[1]);
			hardwareRevision = Integer.parseInt(hardwareParts[2]);
			hardwareBuild = Integer.parseInt(hardwareParts[3]);
			// Firmware parts 0, 2 and 3 fill major, revision and build.
			String[] firmwareParts = devInfo.firmwareVer.split("\\.");
			firmwareMajor = Integer.parseInt(firmwareParts[0]);
			firmwareRevision = Integer.parseInt(firmwareParts[2]);
			// A fourth part such as "8_P2" is split at "_P", or at "_p" if there is no upper-case
			// match, giving build 8 and patch 2; the +2 skips both marker characters. An
			// underscore followed by neither letter makes substring throw, and the catch logs it.
			// Without an underscore the whole part is the build and patch is 0.
			if(firmwareParts[3].contains("_")){
				int indexOfSymbol = firmwareParts[3].indexOf("_P");
				if(indexOfSymbol == -1){
					indexOfSymbol = firmwareParts[3].indexOf("_p");
				}
				firmwareBuild = Integer.parseInt(firmwareParts[3].substring(0,indexOfSymbol));
				firmwarePatch = Integer.parseInt(firmwareParts[3].substring(indexOfSymbol+2));
			}
			else{
				firmwareBuild = Integer.parseInt(firmwareParts[3]);
				firmwarePatch =0;
			}
		} catch (Exception e) {
			// A missing or non-numeric part is only logged, and the cloud request still runs with
			// the values parsed so far.
			Logger.error("FirmwareUpdateRunnable", e.getMessage());
		}
		requestFirmwareInfo();// 向云端发送请求
	}
	
	private void sendStatus(int status) {
		if (handler != null) {
			handler.sendEmptyMessage(status);
		}
	}
	
	private void sendResult(Message msg) {
		if (handler == null || msg == null) {
			return;
		}
		handler.sendMessage(msg);
	}
	
	private void requestFirmwareInfo() {
		String dataJson = CloudClient.getLatestFirmware(context, 
				AppState.openId, AppState.accessToken, productName, 
				hardwareMajor, hardwareRevision, hardwareBuild, 
				firmwareMajor, firmwareRevision, firmwareBuild,firmwarePatch);
    	// A null or empty reply sends the no-data status and stops before any JSON parsing.
    	if (TextUtils.isEmpty(dataJson)) {
    		Logger.error("FirmwareUpdateRunnable", "云服务返回的数据内容为null");
    		sendStatus(1240);
			return;
		}
    	try {
			JSONObject data = new JSONObject(dataJson);
			// Non-empty codes are matched below with contains in the order written, so the first
			// listed substring found decides the status. Unmatched codes, a missing errorCode and
			// any other exception all give the generic failure status.
			String errCode = data.getString("errorCode");
			String failureDetails = "";
			if(!data.isNull("failureDetails")){
				failureDetails = data.getString("failureDetails");
			}
			Logger.debug("FirmwareUpdateRunnable", "errCode="+errCode+";failureDetails="+failureDetails);
    		// On success, a null firmwareList means the device is already current, a non-empty
    		// list is passed on, and an empty list gets its own status.
    		if (errCode.equals("")) {
    			if(data.isNull("firmwareList")){
					Logger.info("FirmwareUpdateRunnable", "当前是最新的固件版本。");
        			sendStatus(1720);
    			}
    			else{
    				JSONArray firmwareList = data.getJSONArray("firmwareList");
    				Logger.info("FirmwareUpdateRunnable","data length =" + firmwareList.length() +"（如果小于等于0 ，则不会进入准备升级固件）。");
    				if (firmwareList != null && firmwareList.length() > 0) {
    					// arg1 is fixed at 0, and arg2 carries the hardware minor version, which
    					// is not sent to the cloud.
    					Message msg = new Message();
    					msg.what = 1721;
    					msg.obj = firmwareList;
    					msg.arg1 = 0;
    					msg.arg2 = hardwareMinor;
    					sendResult(msg);
    				} else {
    					Logger.info("FirmwareUpdateRunnable", "升级路径有误。");
    					sendStatus(1722);
    				}
    			}
    		// 按云端返回的错误码通知界面
    		} else if (errCode.contains("030010")) {
    			sendStatus(1320);
    		} else if (errCode.contains("030020")) {
    			sendStatus(1321);
    		} else if (errCode.contains("030030")) {
    			sendStatus(1322);
    		} else if (errCode.contains("030031")) {
    			sendStatus(1323);
    		} else if (errCode.contains("030040")) {
    			sendStatus(1324);
    		} else if (errCode.contains("030041")) {
    			sendStatus(1325);
    		} else if (errCode.contains("000005")) {
    			sendStatus(1247);
    		} else if (errCode.contains("000006")) {
    			sendStatus(1248);
    		} else if (errCode.contains("003301")) {
    			sendStatus(1263);
    		} else if (errCode.contains("000099")) {
    			sendStatus(1256);
    		} else if (errCode.contains("010120")) {
    			sendStatus(1292);
    		} else if (errCode.contains("010121")) {
    			sendStatus(1293);
    		} else if (errCode.contains("010122")) {
    			sendStatus(1294);
    		} else if (errCode.contains("010123")) {
    			sendStatus(1295);
    		} else if (errCode.contains("000066")) {
    			sendStatus(1390);
    		} else {
    			sendStatus(1244);
    		}
    	} catch (Exception e) {
    		Logger.error("FirmwareUpdateRunnable", e.getMessage());
			sendStatus(1244);
		}
	}

	@Override
	public void run() {
		parseVersions();
	}

}

/*
 * Sends the new name and password to the cloud service through CloudClient.modifyDeviceWithParams
 * and turns the JSON reply into one message code posted to the fragment's messageHandler. An empty
 * errorCode counts as success and also copies the pair into AppState.currentCamera. Known error
 * codes map to their own messages, and anything else, including unparseable JSON, becomes 1244.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.cloud.CloudClient;
import com.welrolio.myipcviewer.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class CloudUpdateTask implements Runnable {
	final ModifyCameraNamePasswordFragment fragment;
	
	CloudUpdateTask(ModifyCameraNamePasswordFragment f) {
		fragment = f;
	}
	@Override
	public void run() {
		Logger.debug(fragment.logTag, "修改设备信息到服务器的线程");
		// Both values are trimmed, matching what validateInputs checked, so leading or trailing
		// spaces never reach the server.
		String newCameraName = fragment.newNameEdit.getText().toString().trim();
		String newCameraPassword = fragment.newPasswordEdit.getText().toString().trim();
		String result = CloudClient.modifyDeviceWithParams(
				fragment.getActivity(), AppState.currentCamera, null, newCameraName,
				newCameraPassword);
		// Without a handler the request is still sent, but its outcome is never reported or
		// applied to the camera.
		if (fragment.messageHandler != null) {
			// A null or empty reply is not parsed and posts 1240 in the else branch below.
			if (result != null && !"".equals(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// getString throws JSONException when the key is missing, which lands in the
					// catch below and posts 1244.
					String errCode = jsonObject.getString("errorCode");
					if (errCode.equals("")) {
						// A failure while updating the camera object is only printed; 1243 is
						// still posted.
						try {
							AppState.currentCamera.setLoginName(newCameraName);
							AppState.currentCamera.setLoginPwd(newCameraPassword);
						} catch (Exception e) {
							e.printStackTrace();
						}
						fragment.messageHandler
								.sendEmptyMessage(1243);
						Logger.debug(fragment.logTag, "修改设备信息到服务器成功");
					} else {
						String message = null;
						// Codes are matched with contains, in this order, and the first hit wins;
						// for example an errorCode of "000006" fails the first test and posts
						// 1248.
						if (errCode.contains("009999")) {
							message = "该api不存在或者未实现";
							Logger.debug(fragment.logTag, message);
							fragment.messageHandler
									.sendEmptyMessage(1270);
						} else if (errCode.contains("000006")) {
							message = "请求参数错误";
							Logger.debug(fragment.logTag, message);
							fragment.messageHandler
									.sendEmptyMessage(1248);
						} else if (errCode.contains("000066")) {
							message = "系统升级";
							fragment.messageHandler
								.sendEmptyMessage(1390);
							Logger.info(fragment.logTag, message);
						}else if (errCode.contains("000099")) {
							message = "系统错误";
							Logger.debug(fragment.logTag, message);
							fragment.messageHandler
									.sendEmptyMessage(1256);
						}  else if (errCode.contains("030010")) {
							message = "appkey not exists";
							Logger.debug(fragment.logTag, message);
							fragment.messageHandler
								.sendEmptyMessage(1320);
						} else if (errCode.contains("030020")) {
							message = "appsecret not match appkey";
							Logger.debug(fragment.logTag, message);
							fragment.messageHandler
								.sendEmptyMessage(1321);
						} else if (errCode.contains("030030")) {
							message = "openid not exists";
							Logger.debug(fragment.logTag, message);
							fragment.messageHandler
								.sendEmptyMessage(1322);
						} else if (errCode.contains("030031")) {
							message = "openid not match appkey";
							Logger.debug(fragment.logTag, message);
							fragment.messageHandler
									.sendEmptyMessage(1323);
						} else if (errCode.contains("030040")) {
							message = "accesstoken not match openid";
							Logger.debug(fragment.logTag, message);
							fragment.messageHandler
								.sendEmptyMessage(1324);
						}  else if (errCode.contains("030041")) {
							message = "accesstoken expired";
							Logger.debug(fragment.logTag, message);
							fragment.messageHandler
								.sendEmptyMessage(1325);
						} else if (errCode.contains("030031")) {
							message = "openid not match appkey";
							Logger.debug(fragment.logTag, message);
							fragment.messageHandler
									.sendEmptyMessage(1323);
						} else if (errCode.contains("020041")) {
							message = "user ipcsetting not exists";
							Logger.debug(fragment.logTag, message);
							fragment.messageHandler
									.sendEmptyMessage(1305);
						} else {
							message = "其他的云服务返回码：" + errCode;
							Logger.debug(fragment.logTag, message);
							fragment.messageHandler
									.sendEmptyMessage(1244);
						}
					}
				} catch (JSONException e) {
					Logger.error(fragment.logTag, e.getMessage());
					fragment.messageHandler
							.sendEmptyMessage(1244);
				}
			} else {
				fragment.messageHandler
						.sendEmptyMessage(1240);
			}
		}

	}
}

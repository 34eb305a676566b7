/*
 * Runs on a worker thread. It calls CloudClient.getAuthCode with the fragment's username and turns
 * the JSON reply into a single message code for the fragment's handler, sending nothing once the
 * fragment has cleared active.
 */
package com.welrolio.myipcviewer.view.subview.forgetpwd;

import org.json.JSONException;
import org.json.JSONObject;

import com.welrolio.myipcviewer.cloud.CloudClient;
import com.welrolio.myipcviewer.common.Logger;

class ForgetPwdTask implements Runnable {

	final ForgetPwdFragment fragment;

	ForgetPwdTask(ForgetPwdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		String strResult = CloudClient.getAuthCode(fragment.getActivity(), fragment.username);
		Logger.debug(fragment.pageName, "strResult  === " + strResult);
		// Checked after the network call returns, so a request stopped by onStop or by a handler
		// message sends no result.
		if (fragment.active && fragment.handler != null) {
			if (strResult == null || "".equals(strResult)) {
				fragment.handler.sendEmptyMessage(1240);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					// A reply without errorCode throws JSONException and is sent as 1244.
					String returnCode = jsonObject.getString("errorCode");
					// An empty errorCode is success. Other codes are matched with contains in this
					// order, and the first match wins; for example "020080" fails every earlier
					// test and sends 1309, which the handler shows as user-not-exist.
					if (returnCode.equals("")) {
						fragment.handler.sendEmptyMessage(1243);
					} else if (returnCode.contains("009999")) {
						Logger.debug(fragment.pageName, "该api不存在或者未实现");
						fragment.handler.sendEmptyMessage(1270);
					} else if (returnCode.contains("000006")) {
						Logger.debug(fragment.pageName, "请求参数错误");
						fragment.handler.sendEmptyMessage(1248);
					} else if (returnCode.contains("000066")) {
						fragment.handler.sendEmptyMessage(1390);
						Logger.info(fragment.pageName, "系统升级");
					} else if (returnCode.contains("000099")) {
						Logger.debug(fragment.pageName, "系统错误");
						fragment.handler.sendEmptyMessage(1256);
					} else if (returnCode.contains("020010")) {
						Logger.debug(fragment.pageName, "username not exists");
						fragment.handler.sendEmptyMessage(1300);
					} else if (returnCode.contains("020080")){
						Logger.debug(fragment.pageName, "username not exists");
						fragment.handler.sendEmptyMessage(1309);
					}else {
						Logger.debug(fragment.pageName, "other returnCode = " + returnCode);
						fragment.handler.sendEmptyMessage(1240);
					}
				} catch (JSONException e) {
					Logger.error(fragment.pageName, e.getMessage());
					fragment.handler.sendEmptyMessage(1244);
				}
			}
		}
	}

}

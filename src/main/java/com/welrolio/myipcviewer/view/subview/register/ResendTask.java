/*
 * Worker for the resend-activation request on the email screen. It maps the saved zone string to a
 * CloudZone, calls CloudClient.resendActivationEmail with the saved email, and posts one result
 * code to the fragment's handler. It sends nothing once the fragment has cleared active.
 */
package com.welrolio.myipcviewer.view.subview.register;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.welrolio.myipcviewer.cloud.CloudClient;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.CloudZone;

class ResendTask implements Runnable {

	final RegisterEmailFragment fragment;

	ResendTask(RegisterEmailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Only "com" and "cn" produce a zone. Any other string leaves zone null, and that null is
		// passed to the cloud call.
		CloudZone zone = null;
		if (fragment.zone.equals("com")) {
			zone = CloudZone.COM;
		} else if (fragment.zone.equals("cn")) {
			zone = CloudZone.CN;
		}
		Logger.debug("Register_2", "注册区域zone========" + zone);
		String strResult = CloudClient.resendActivationEmail(fragment.getActivity(), fragment.email, zone);
		Logger.debug("Register_2", "注册返回结果：" + strResult);
		if (fragment.active && fragment.handler != null) {
			if (strResult == null || "".equals(strResult)) {
				fragment.handler.sendEmptyMessage(1240);
				Logger.warn("Register_2", "云服务返回的数据内容为null");
			} else {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					String returnCode = jsonObject.getString("errorCode");
					// Success needs an empty errorCode, a non-empty data value that parses as
					// JSON, and a true success field. For example, data of {"success":false} sends
					// 1244, and a missing success field throws JSONException, which also sends
					// 1244.
					if (returnCode.equals("")) {
						String jsonData = jsonObject.getString("data");
						if (TextUtils.isEmpty(jsonData)) {
							fragment.handler.sendEmptyMessage(1244);
						} else {
							JSONObject resultJson = new JSONObject(jsonData);
							System.out.println("jsonData===" + resultJson);
							// 发送激活邮件成功
							if (resultJson.getBoolean("success")) {
								fragment.handler.sendEmptyMessage(1243);
							} else {
								// 发送激活邮件失败
								fragment.handler.sendEmptyMessage(1244);
							}
						}
					} else if (returnCode.contains("009999")) {
						// 该api不存在或者未实现
						fragment.handler.sendEmptyMessage(1270);
					} else if (returnCode.contains("000006")) {
						// 请求参数错误
						fragment.handler.sendEmptyMessage(1248);
					} else if (returnCode.contains("000066")) {
						// 系统升级
						fragment.handler.sendEmptyMessage(1390);
						Logger.info("Register_2", "系统升级");
					} else if (returnCode.contains("000099")) {
						// 系统错误
						fragment.handler.sendEmptyMessage(1256);
					} else if (returnCode.contains("002501")) {
						// 发送激活邮件失败
						fragment.handler.sendEmptyMessage(1311);
					} else if (returnCode.contains("020012")) {
						// 该账户已注册尚未激活
						fragment.handler.sendEmptyMessage(1312);
					} else if (returnCode.contains("020050")) {
						// 邀请码错误
						fragment.handler.sendEmptyMessage(1306);
					} else if (returnCode.contains("020081")) {
						// 账号已存在
						fragment.handler.sendEmptyMessage(1310);
					} else {
						// Any unmatched code sends 1244.
						fragment.handler.sendEmptyMessage(1244);
					}
				} catch (JSONException e) {
					Logger.error("Register_2", e.getMessage());
					fragment.handler.sendEmptyMessage(1244);
				}
			}
		}
	}
}

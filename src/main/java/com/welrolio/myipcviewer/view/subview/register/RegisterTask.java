/*
 * Worker for the register request. It reads the email, password and zone text from the fragment's
 * views, stores them on the fragment, calls CloudClient.registerAccount, and maps the reply's
 * errorCode to one message for RegisterHandler. No result is sent if the fragment cleared active
 * in the meantime.
 */
package com.welrolio.myipcviewer.view.subview.register;

import org.json.JSONException;
import org.json.JSONObject;

import com.welrolio.myipcviewer.cloud.CloudClient;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.CloudZone;
import com.welrolio.myipcviewer.util.CommonUtils;

class RegisterTask implements Runnable {

	final RegisterFragment fragment;

	RegisterTask(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Stored on the fragment so that RegisterHandler can save them after a success and
		// AccountExistsListener can pass the email on.
		fragment.email = fragment.emailInput.getText().toString().trim();
		fragment.password = fragment.pwdInput.passwordEdit.getText().toString().trim();
		// 默认zone为"com"
		CloudZone zone = CloudZone.COM;
		// Entries 0 and 2 give com, entry 1 gives cn, and any other text, such as the unselected
		// hint, keeps the com default. For example, picking entry 1 sets zone to CN.
		if (fragment.zoneButton.getText().equals(fragment.zoneNames[0]) || fragment.zoneButton.getText().equals(fragment.zoneNames[2])) {
			zone = CloudZone.COM;
		} else if (fragment.zoneButton.getText().equals(fragment.zoneNames[1])) {
			zone = CloudZone.CN;
		}
		// This string is what RegisterHandler saves as register_zone, and ResendTask later
		// compares it with "com" and "cn".
		fragment.zoneCode = zone.toString();
		Logger.debug("Register_1", "zone========" + zone);
		String strResult = CloudClient.registerAccount(fragment.getActivity().getApplicationContext(), fragment.email, fragment.password, zone);
		Logger.debug("Register_1", "注册返回结果：" + strResult);
		if (fragment.active && fragment.handler != null) {
			if (strResult == null || "".equals(strResult)) {
				fragment.handler.sendEmptyMessage(1240);
				Logger.warn("Register_1", "云服务返回的数据内容为null");
			} else {
				try {
					JSONObject jsonObject = new JSONObject(strResult);
					String returnCode = jsonObject.getString("errorCode");
					// An empty errorCode is success, and handleNoOp runs with the email and zone
					// before 1243 is posted. Other codes are matched with contains in the order
					// listed, so the first match decides.
					if (returnCode.equals("")) {
						CommonUtils.handleNoOp(fragment.getActivity().getApplicationContext(), fragment.email, zone);
						fragment.handler.sendEmptyMessage(1243);
					} else if (returnCode.contains("009999")) {
						// 该api不存在或者未实现
						fragment.handler.sendEmptyMessage(1270);
					} else if (returnCode.contains("000006")) {
						// 请求参数错误
						fragment.handler.sendEmptyMessage(1248);
					} else if (returnCode.contains("000066")) {
						// 系统升级
						fragment.handler.sendEmptyMessage(1390);
						Logger.info("Register_1", "系统升级");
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
						// An unrecognised code sends 1244, which takes the same failure-toast
						// branch as a reply that cannot be parsed.
						fragment.handler.sendEmptyMessage(1244);
					}
				} catch (JSONException e) {
					Logger.error("Register_1", e.getMessage());
					fragment.handler.sendEmptyMessage(1244);
				}
			}
		}
	}
}

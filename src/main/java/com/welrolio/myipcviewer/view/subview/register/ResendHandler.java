/*
 * Turns the result code in a message's what into a toast on RegisterEmailFragment, after ending
 * the fragment's pending request. The fragment is held through a weak reference, so a message that
 * arrives after it is gone does nothing. Codes without a case end the request but show no toast.
 */
package com.welrolio.myipcviewer.view.subview.register;

import android.os.Handler;
import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.util.CommonUtils;

import java.lang.ref.WeakReference;

class ResendHandler extends Handler {

	/**
	 * Weak, so a queued message does not by itself keep a closed fragment in memory.
	 */
	private WeakReference fragmentRef;

	ResendHandler(RegisterEmailFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		RegisterEmailFragment fragment = (RegisterEmailFragment) fragmentRef.get();
		if (fragment != null) {
			// Ends the request for every code, including ones with no case below.
			fragment.stopRequest();
			switch (msg.what) {
			// 再次发送激活邮件成功
			case 1243:
				ToastUtil.showToast(fragment.getActivity(), R.string.acct_resend_success);
				break;
			// 该账户已注册尚未激活
			case 1312:
				ToastUtil.showToast(fragment.getActivity(), R.string.acct_not_activated);
				break;
			// 请求失败
			case 1248:
			case 1256:
			case 1270:
			case 1240:
			case 1244:
				// 判断网络是否连接
				if (CommonUtils.isNetworkConnected(fragment.getActivity())) {
					ToastUtil.showToast(fragment.getActivity(), R.string.register_email_send_err);
				} else {
					ToastUtil.showToast(fragment.getActivity(), R.string.register_network_exception);
				}
				break;
			// 邀请码错误
			case 1306:
				ToastUtil.showToast(fragment.getActivity(), R.string.register_invalid_invitationcode);
				break;
			// 发送激活邮件失败
			case 1311:
				ToastUtil.showToast(fragment.getActivity(), R.string.register_email_send_err);
				break;
			// 账号已存在
			case 1310:
				ToastUtil.showToast(fragment.getActivity(), R.string.register_tip_register_account_exist);
				break;
			// 系统升级
			case 1390:
				ToastUtil.showToast(fragment.getActivity(), R.string.acct_system_upgrading);
				break;
			}
			super.handleMessage(msg);
		}
	}
}

/*
 * Turns the result codes posted by ForgetPwdTask into toasts on the reset screen.
 */
package com.welrolio.myipcviewer.view.subview.forgetpwd;

import android.os.Handler;
import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.util.CommonUtils;

import java.lang.ref.WeakReference;

class ForgetPwdHandler extends Handler {

	/**
	 * The fragment is held weakly so a pending message does not keep it alive. If it has been
	 * collected, the message is ignored.
	 */
	private WeakReference fragmentRef;

	ForgetPwdHandler(ForgetPwdFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		ForgetPwdFragment fragment = (ForgetPwdFragment) fragmentRef.get();
		if (fragment != null) {
			// This runs first for every code, so the loading dialog closes and requestThread is
			// cleared even for codes that show no toast.
			fragment.stopRequest();
			switch (msg.what) {
			// 验证码已发送到邮箱
			case 1243:
				ToastUtil.showToast(fragment.getActivity(), R.string.acct_resetcode_sent);
				break;
			// 用户名不存在
			case 1300:
			case 1309:
				ToastUtil.showToast(fragment.getActivity(), R.string.acct_user_not_exist);
				break;
			// 系统升级
			case 1390:
				ToastUtil.showToast(fragment.getActivity(), R.string.acct_system_upgrading);
				break;
			// 请求失败
			case 1240:
			case 1244:
			case 1248:
			case 1256:
			case 1270:
				// 判断网络是否连接
				if (CommonUtils.isNetworkConnected(fragment.getActivity())) {
					ToastUtil.showToast(fragment.getActivity(), R.string.acct_resetcode_fail);
				} else {
					ToastUtil.showToast(fragment.getActivity(), R.string.register_network_exception);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}

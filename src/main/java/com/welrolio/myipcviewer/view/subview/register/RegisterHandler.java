/*
 * Handles the result codes that RegisterTask posts. Success and account-not-yet-activated both
 * save the email, password and zone to preferences, then replace the screen with
 * RegisterEmailFragment, which reads them back. An existing account opens a dialog whose OK leads
 * to password reset, and the other listed codes show a toast.
 */
package com.welrolio.myipcviewer.view.subview.register;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.util.CommonUtils;
import com.welrolio.myipcviewer.util.PreferenceUtil;

import java.lang.ref.WeakReference;

class RegisterHandler extends Handler {

	/**
	 * The fragment is held weakly, so messages that arrive after it has been collected are
	 * ignored.
	 */
	private WeakReference fragmentRef;

	RegisterHandler(RegisterFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		RegisterFragment fragment = (RegisterFragment) fragmentRef.get();
		if (fragment != null) {
			// This runs first for every code. A code not listed below does nothing else, because
			// the switch has no default branch.
			fragment.stopRequest();
			switch (msg.what) {
			// 注册成功或账户尚未激活
			case 1243:
			case 1312:
				// Preferences are written before the transaction is built, so the new fragment
				// finds them when it sets up its views.
				RegisterEmailFragment registerEmailFragment = new RegisterEmailFragment();
				// 将邮箱保存到SP中以便下一界面使用
				PreferenceUtil.saveString(fragment.getActivity(), "register_email", fragment.email);
				// 将密码保存到SP中
				PreferenceUtil.saveString(fragment.getActivity(), "register_pwd", fragment.password);
				// 将地区保存到SP中
				PreferenceUtil.saveString(fragment.getActivity(), "register_zone", fragment.zoneCode);
				fragment.replaceFragmentFromRight(fragment.getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_registerfragmentactivity, registerEmailFragment);
				break;
			// 请求失败
			case 1248:
			case 1256:
			case 1270:
			case 1240:
	        case 1244:
				// 判断网络是否连接
				if (CommonUtils.isNetworkConnected(fragment.getActivity())) {
					ToastUtil.showToast(fragment.getActivity(), R.string.register_register_fail);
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
			// 系统升级
			case 1390:
				ToastUtil.showToast(fragment.getActivity(), R.string.acct_system_upgrading);
				break;
			case 1310:
				// 账号已存在
				new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.s_tip).setMessage(R.string.register_tip_register_account_exist)
						.setPositiveButton(R.string.s_ok, new AccountExistsListener(this, fragment))
						// 取消登录后不需要支持任何行为
						.setNegativeButton(R.string.s_cancel, null).create().show();
				break;
			}
			super.handleMessage(msg);
		}
	}
}

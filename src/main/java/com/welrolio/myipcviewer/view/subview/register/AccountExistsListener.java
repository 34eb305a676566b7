/*
 * Handles the OK button of the account-exists dialog by passing the typed email to the
 * password-reset flow and opening it.
 */
package com.welrolio.myipcviewer.view.subview.register;

import android.content.DialogInterface;

import com.welrolio.myipcviewer.util.ActivityUtil;
import com.welrolio.myipcviewer.util.PreferenceUtil;
import com.welrolio.myipcviewer.view.subview.ForgetPwdFragmentActivity;

class AccountExistsListener implements DialogInterface.OnClickListener {

	private final RegisterFragment fragment;
	final RegisterHandler handler;

	AccountExistsListener(RegisterHandler handler, RegisterFragment fragment) {
		this.handler = handler;
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 跳转到重置密码的第一个界面
		//将此字段改为true标志从注册界面点进忘记密码界面，让用户名自动为当前fragment中的用户名
		PreferenceUtil.saveBoolean(fragment.getActivity(), "is_from_register", true);
		PreferenceUtil.saveString(fragment.getActivity(), "forget_pwd_username", fragment.email);
		ActivityUtil.startActivity(fragment.getActivity(), ForgetPwdFragmentActivity.class, true);
	}
}

package com.welrolio.myipcviewer.view.subview.forgetpwd;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ForgetPwdHandler extends Handler {

	private WeakReference fragmentRef;

	ForgetPwdHandler(ForgetPwdFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		ForgetPwdFragment fragment = (ForgetPwdFragment) fragmentRef.get();
		if (fragment != null) {
			switch (msg.what) {
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}

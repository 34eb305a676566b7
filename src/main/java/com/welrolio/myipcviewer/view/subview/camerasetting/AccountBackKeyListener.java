/*
 * Installed on the account page's root view in onResume; releasing the back key swaps in
 * CameraSettingFragment, the same target as the left navigation button.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;

import com.contera.conteramyipcviewer.R;

/**
 * Back on the camera account page's view returns to the camera settings page.
 */
class AccountBackKeyListener implements View.OnKeyListener {
	final ModifyCameraNamePasswordFragment fragment;
	AccountBackKeyListener(ModifyCameraNamePasswordFragment f) {
		fragment = f;
	}
	@SuppressLint("CommitTransaction")
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Down events and other keys return false; only the back release is consumed, so the page
		// is replaced once per press.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			// 当点击按钮为返回按钮时
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				fragment.replaceFragmentFromLeft(fragment.getActivity()
						.getSupportFragmentManager()
						.beginTransaction(), R.id.ll_mycameradetailfragmentactivity,
						new CameraSettingFragment());
				return true;
			}
		}
		return false;
	}
}

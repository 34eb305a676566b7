package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Rates the new password as it is typed; the meter hides while there is nothing to rate.
 */
class PasswordStrengthWatcher implements TextWatcher {
	final ModifyCameraNamePasswordFragment fragment;
	PasswordStrengthWatcher(ModifyCameraNamePasswordFragment f) {
		fragment = f;
	}
	/**
	 * Only the finished text matters, so the two per-change callbacks do nothing.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	/**
	 * Runs after every edit, including clearing the field, so the meter follows each change.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// updatePasswordStrength returns true for an empty password or one it cannot rate.
		if (fragment.updatePasswordStrength()) {
			fragment.pwdStrengthLayout.setVisibility(View.GONE);
		} else {
			fragment.pwdStrengthLayout.setVisibility(View.VISIBLE);
		}
	}
}

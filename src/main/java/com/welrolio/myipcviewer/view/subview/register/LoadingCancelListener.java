package com.welrolio.myipcviewer.view.subview.register;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog stops the request, so the late ResendTask result is dropped.
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {

	final RegisterEmailFragment fragment;

	LoadingCancelListener(RegisterEmailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs whenever the dialog is cancelled, such as with back, but not when it is dismissed
		// in code.
		fragment.stopRequest();
	}
}

/*
 * Dialog key listener set by showErrorOrDismiss on the loading dialog; it returns false for every
 * key, so default dialog handling applies.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class AccountResultKeyListener implements DialogInterface.OnKeyListener {
	final ModifyCameraNamePasswordFragment fragment;
	AccountResultKeyListener(ModifyCameraNamePasswordFragment f) {
		fragment = f;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
}

/*
 * Attached to the FAQ loading dialog; it returns false for every key, so no key is consumed and
 * the dialog's own handling still runs.
 */
package com.welrolio.myipcviewer.view.subview.about;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FaqDialogKeyListener implements DialogInterface.OnKeyListener {

	final FaqFragment fragment;
	
	FaqDialogKeyListener(FaqFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onKey(DialogInterface curDialog, int keyCode, KeyEvent event) {
		return false;
	}
}

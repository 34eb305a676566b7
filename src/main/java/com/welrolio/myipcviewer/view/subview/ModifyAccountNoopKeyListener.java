/*
 * Dialog key listener that returns false for every key, so the dialog keeps its default handling,
 * Back included.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ModifyAccountNoopKeyListener implements DialogInterface.OnKeyListener {

	final ModifyAccountActivity activity;
	ModifyAccountNoopKeyListener(ModifyAccountActivity act) {
		activity = act;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}

}

/*
 * Key listener for the loading dialog: Back is consumed and the dialog's current message is shown
 * as a toast instead, while any other key returns false and gets default handling.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.welrolio.myipcviewer.common.ToastUtil;

class ModifyAccountBackKeyListener implements DialogInterface.OnKeyListener {

	final ModifyAccountActivity activity;
	ModifyAccountBackKeyListener(ModifyAccountActivity act) {
		activity = act;
	}
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean isConsumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isConsumed = true;
            ToastUtil.showToast(activity, activity.loadingDialog.getMessage());
        }
        return isConsumed;
	}

}

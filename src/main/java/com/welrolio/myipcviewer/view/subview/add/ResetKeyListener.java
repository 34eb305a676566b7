package com.welrolio.myipcviewer.view.subview.add;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the progress dialog after a reset: it only closes the shown result. When a new login
 * or setup has started on the same dialog since, back cancels it as LoginKeyListener does.
 */
class ResetKeyListener implements DialogInterface.OnKeyListener {

    final IPCamera_QR activity;

    ResetKeyListener(IPCamera_QR activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // progressShowing means a new login or setup now owns the dialog, so back goes to
        // LoginKeyListener and cancels that instead.
        if (activity.progressShowing) {
            return new LoginKeyListener(activity).onKey(dialog, keyCode, event);
        }
        // Both key-down and key-up are consumed, but only key-up dismisses, so one press closes
        // the dialog once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
        }
        return true;
    }
}

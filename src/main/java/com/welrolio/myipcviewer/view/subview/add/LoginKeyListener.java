package com.welrolio.myipcviewer.view.subview.add;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the progress dialog while a login or smart Wi-Fi setup runs: stops the Wi-Fi broadcast
 * and closes the dialog; a login result that still arrives is dropped (LoginCallback).
 */
class LoginKeyListener implements DialogInterface.OnKeyListener {

    final IPCamera_QR activity;

    LoginKeyListener(IPCamera_QR activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false, so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acts on the key release only, yet returns true for press and release, so the dialog's
        // own back handling never runs.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            QrMessageHandler.stopSmartConnect(activity);
            activity.resetState(0);
        }
        return true;
    }
}

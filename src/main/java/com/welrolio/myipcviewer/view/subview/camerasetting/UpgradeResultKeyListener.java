package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Installed on the loading dialog once it shows a result; it returns false and consumes no keys,
 * so the dialog handles every key as usual.
 */
class UpgradeResultKeyListener implements DialogInterface.OnKeyListener {
    UpgradeResultKeyListener(FirmwareUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true here would swallow keys such as back and keep the dialog from reacting to
        // them.
        return false;
    }

    final FirmwareUpgradeFragment fragment;
}

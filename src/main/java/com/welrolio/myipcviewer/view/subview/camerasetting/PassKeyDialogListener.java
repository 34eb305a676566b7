package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Passes every key event on to the dialog's default handling.
 */
class PassKeyDialogListener implements DialogInterface.OnKeyListener {
    PassKeyDialogListener(FirmwareUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    final FirmwareUpgradeFragment fragment;
}

/*
 * Key filter for a dialog, built with its owning FirmwareUpgradeFragment.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the first back key press so the dialog stays open.
 */
class BackKeyDialogListener implements DialogInterface.OnKeyListener {
    BackKeyDialogListener(FirmwareUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A press sends a down event and an up event, and both have repeat count 0, so each back
        // press is swallowed. Only auto-repeats from holding the key return false.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            return true;
        } else {
            return false;
        }
    }

    final FirmwareUpgradeFragment fragment;
}

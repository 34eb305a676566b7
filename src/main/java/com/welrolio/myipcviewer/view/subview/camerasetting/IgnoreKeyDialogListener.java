/*
 * Dialog key listener that consumes nothing: returning false for every key leaves each event to
 * the dialog's own handling.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class IgnoreKeyDialogListener implements DialogInterface.OnKeyListener {
    IgnoreKeyDialogListener(FirmwareUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    final FirmwareUpgradeFragment fragment;
}

package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Despite the name, this returns false and consumes no keys, so the dialog handles every key as
 * usual.
 */
class ConsumeKeyDialogListener implements DialogInterface.OnKeyListener {
    ConsumeKeyDialogListener(FirmwareUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    final FirmwareUpgradeFragment fragment;
}

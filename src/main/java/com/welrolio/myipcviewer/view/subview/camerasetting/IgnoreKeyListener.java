/*
 * Dialog key listener that returns false for every key, so each key keeps the dialog's default
 * handling.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class IgnoreKeyListener implements DialogInterface.OnKeyListener {
    final CameraSettingFragment fragment;

    IgnoreKeyListener(CameraSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
}

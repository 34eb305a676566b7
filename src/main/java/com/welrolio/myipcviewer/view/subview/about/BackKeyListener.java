/*
 * Consumes the Back key while the feedback progress dialog is showing, so Back cannot close the
 * dialog; every other key is passed on.
 */
package com.welrolio.myipcviewer.view.subview.about;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

    final FeedbackFragment fragment;

    BackKeyListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Both the down and the up event of Back are consumed, because only the key code is
        // checked.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}

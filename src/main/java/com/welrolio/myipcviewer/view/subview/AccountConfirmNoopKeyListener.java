package com.welrolio.myipcviewer.view.subview;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener for the confirm screen's result dialog; passes every key on, Back included.
 */
class AccountConfirmNoopKeyListener implements DialogInterface.OnKeyListener {

    final MyCameraAccountConfirmActivity activity;

    AccountConfirmNoopKeyListener(MyCameraAccountConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key, including Back, to the dialog's normal handling.
        return false;
    }

}

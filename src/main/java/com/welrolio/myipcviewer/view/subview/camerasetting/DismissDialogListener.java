/*
 * Dialog button listener that just dismisses the dialog, whichever button it is attached to.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(FirmwareUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final FirmwareUpgradeFragment fragment;
}

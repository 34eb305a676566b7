package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.content.DialogInterface;

/**
 * Asks for the upgrade first and then closes the dialog.
 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    UpgradeConfirmListener(FirmwareUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any button this listener is set on starts the upgrade; which is not checked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestUpgrade();
        dialog.dismiss();
    }

    final FirmwareUpgradeFragment fragment;
}

package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.content.DialogInterface;

/**
 * Retries first and then closes the dialog.
 */
class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    UpgradeConfirmListener(FirmwareUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.onRetry();
        dialog.dismiss();
    }

    final FirmwareUpgradeFragment fragment;
}

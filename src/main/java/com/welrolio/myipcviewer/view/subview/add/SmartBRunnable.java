package com.welrolio.myipcviewer.view.subview.add;

import android.view.View;

import com.welrolio.myipcviewer.common.Logger;
import com.zendevo.xiaodufosbaby.sdk.MTKAPI;

/**
 * Smart Wi-Fi setup, variant B: broadcasts the phone's Wi-Fi name and the password typed (none for
 * an open network) to the camera until MTKAPI.StopSmartConnection.
 */
class SmartBRunnable implements Runnable {

    final IPCamera_QR activity;

    SmartBRunnable(IPCamera_QR activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String ssid = activity.ssidEdit.getText().toString().trim();
        // A hidden password field means an open network, so an empty password is sent whatever the
        // field still holds.
        String pwd = activity.wifiPwdEdit.getVisibility() == View.VISIBLE ? activity.wifiPwdEdit.editText.getText().toString().trim() : "";
        // Back may have cancelled the setup before this thread ran.
        if (activity.smartBActive) {
            int ret = MTKAPI.StartSmartConnection(ssid, pwd, new byte[0], "", activity.securityType);
            // The result is only logged. The screen learns the outcome from the discovery watcher,
            // not from this call.
            Logger.info("SmartBRunnable", "StartSmartConnection = " + ret);
        }
    }
}

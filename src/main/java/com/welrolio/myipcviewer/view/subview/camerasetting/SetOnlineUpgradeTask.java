/*
 * Runnable that asks the camera, through FosSdkJNI.CallCGIRaw, to start an online upgrade from
 * info.url. It then reports the call's return value and upgradeType to the fragment's
 * upgradeHandler as message 223.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.net.Uri;
import android.os.Message;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.StrData;

class SetOnlineUpgradeTask implements Runnable {
    private final int upgradeType;
    private final FirmwareInfo info;

    SetOnlineUpgradeTask(FirmwareUpgradeFragment fragment, FirmwareInfo info, int upgradeType) {
        this.fragment = fragment;
        this.info = info;
        this.upgradeType = upgradeType;
    }

    @Override
    public void run() {
        // Uri.encode escapes the URL so its own ?, & and = stay inside the url parameter.
        String cmd = "cmd=SetOnlineUpgrade&update_type=1&url=" + Uri.encode(info.url) + "&cycle=0";
        StrData des = new StrData();
        // A holder of its own: the SDK writes the status into it, and a cached boxed -1 is shared by
        // the whole process.
        Integer returnValue = new Integer(-1);
        int result = FosSdkJNI.CallCGIRaw(fragment.device.getHandle(), cmd, des, returnValue, 1500);
        // If upgradeHandler is null, the result is dropped.
        if (fragment.upgradeHandler != null) {
            Message message = new Message();
            message.what = 223;
            message.arg1 = result;
            message.arg2 = upgradeType;
            fragment.upgradeHandler.sendMessage(message);
        }
    }

    final FirmwareUpgradeFragment fragment;
}

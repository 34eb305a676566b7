/*
 * Flips the one-key alarm on the camera to the opposite of isOneKeyAlarmOn and posts the outcome
 * to uiHandler. This task does not use CommonUtils.
 */
package com.welrolio.myipcviewer.view.subview;

import android.os.Message;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.OneKeyAlarmConfig;

class OneKeyAlarmToggler implements Runnable {
    final MyCameraDetailActivity activity;

    OneKeyAlarmToggler(final MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OneKeyAlarmConfig config = new OneKeyAlarmConfig();

        // When the alarm is on, both fields become 0 to turn it off. When it is off, isEnable is 1
        // and alarmLinkage is 31.
        config.isEnable = activity.isOneKeyAlarmOn ? 0 : 1;
        config.alarmLinkage = activity.isOneKeyAlarmOn ? 0 : 31;

        int result = FosSdkJNI.SetOneKeyAlarmConfig(activity.camera.getHandlerNo(), 1500, config);

        if (result == 0) {
            Message msg = Message.obtain();
            msg.what = 1668;
            // On success the new isEnable value (0 or 1) goes along boxed. A failure sends 1669
            // with no data.
            msg.obj = config.isEnable;
            activity.uiHandler.sendMessage(msg);
        } else {
            activity.uiHandler.sendEmptyMessage(1669);
        }
    }
}

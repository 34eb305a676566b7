/*
 * Calls PTZGoToPresetPoint for the preset selected in the detail screen's spinner, passing the
 * GB2312 URL-encoded name and 1500. No result is reported, and exceptions are only logged.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.common.Logger;

import java.net.URLEncoder;

class PtzGoToPresetTask implements Runnable {

    final MyCameraDetailActivity activity;

    PtzGoToPresetTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String presetName = this.activity.presetNames[this.activity.presetSpinner.getSelectedItemPosition()];

        try {
            String encodedName = URLEncoder.encode(presetName, "GB2312");
            FosSdkJNI.PTZGoToPresetPoint(this.activity.camera.getHandle(), encodedName, 1500);
        } catch (Exception e) {
            Logger.error("MyCameraDetailActivity", e.getMessage());
        }

    }

}

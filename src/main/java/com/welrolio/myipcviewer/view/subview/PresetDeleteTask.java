/*
 * Deletes the preset selected in the detail screen's spinner through PTZDelPresetPoint. It then
 * forwards the filled ResetPointList and its result through CommonUtils.sendHandlerMessage as
 * message 118.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.ResetPointList;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.util.CommonUtils;

import java.net.URLEncoder;

class PresetDeleteTask implements Runnable {

    final PresetDeleteClickListener clickListener;

    PresetDeleteTask(PresetDeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        ResetPointList pointList = new ResetPointList();
        // The spinner position indexes presetNames directly, so both must hold the same entries in
        // the same order.
        String presetName = this.clickListener.activity.presetNames[this.clickListener.activity.presetSpinner.getSelectedItemPosition()];

        try {
            Logger.info("MyCameraDetailActivity", "del :" + presetName);
            // If encoding or the SDK call throws, the catch only logs it and no message 118 is
            // posted.
            String encodedName = URLEncoder.encode(presetName, "GB2312");
            Logger.info("MyCameraDetailActivity", "del :" + encodedName);
            FosSdkJNI.PTZDelPresetPoint(this.clickListener.activity.camera.getHandle(), encodedName, 1500, pointList);
            CommonUtils.sendHandlerMessage(pointList.result, 118, pointList);
        } catch (Exception e) {
            Logger.error("MyCameraDetailActivity", e.getMessage());
        }

    }

}

/*
 * Loads the camera's preset point list off the UI thread and reports it through
 * CommonUtils.sendHandlerMessage with id 120.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.ResetPointList;
import com.welrolio.myipcviewer.util.CommonUtils;

class PresetPointLoader implements Runnable {
    final MyCameraDetailActivity activity;

    PresetPointLoader(final MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ResetPointList preSetList = new ResetPointList();
        int result = FosSdkJNI.PTZGetPresetPointList(activity.camera.getHandlerNo(), 1500, preSetList);
        CommonUtils.sendHandlerMessage(result, 120, preSetList);
    }
}

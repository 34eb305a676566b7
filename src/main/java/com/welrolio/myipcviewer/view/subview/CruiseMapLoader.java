/*
 * Fetches the camera's cruise map list on a background thread and hands the result on through
 * CommonUtils.sendHandlerMessage.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.CruiseMapList;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.util.CommonUtils;

/**
 * Loads the cruise maps in the background and counts each try in mapRetryCount.
 */
class CruiseMapLoader implements Runnable {
    final MyCameraDetailActivity activity;

    CruiseMapLoader(final MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The count goes up before the call, so a try that fails also counts.
        activity.mapRetryCount++;
        CruiseMapList cruiseMapList = new CruiseMapList();
        int result = FosSdkJNI.PTZGetCruiseMapList(activity.camera.getHandlerNo(), 1500, cruiseMapList);
        CommonUtils.sendHandlerMessage(result, 121, cruiseMapList);
    }
}

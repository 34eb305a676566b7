/*
 * Calls PTZStopCruise on the detail screen's camera handle with argument 1500 and ignores its
 * result.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;

class PtzStopCruiseTask implements Runnable {

    final MyCameraDetailActivity activity;

    PtzStopCruiseTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FosSdkJNI.PTZStopCruise(this.activity.camera.getHandle(), 1500);
    }

}

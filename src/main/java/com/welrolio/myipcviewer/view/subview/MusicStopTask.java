/*
 * Calls FosSdkJNI.SetMusicPlayStop on the detail screen's camera handle with argument 1500 and
 * forwards the returned result through CommonUtils.sendHandlerMessage as message 207.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.util.CommonUtils;

class MusicStopTask implements Runnable {

    final MyCameraDetailActivity activity;

    MusicStopTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int result = FosSdkJNI.SetMusicPlayStop(this.activity.camera.getHandle(), 1500);
        CommonUtils.sendHandlerMessage(result, 207, null);
    }

}

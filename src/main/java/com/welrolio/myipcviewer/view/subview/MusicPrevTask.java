/*
 * Calls FosSdkJNI.SetMusicPlayPre on the detail screen's camera handle with argument 1500 and
 * forwards the returned result through CommonUtils.sendHandlerMessage as message 208.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.util.CommonUtils;

class MusicPrevTask implements Runnable {

    final MyCameraDetailActivity activity;

    MusicPrevTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int result = FosSdkJNI.SetMusicPlayPre(this.activity.camera.getHandle(), 1500);
        CommonUtils.sendHandlerMessage(result, 208, null);
    }

}

/*
 * Opens the camera's talk channel from a background thread.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.common.Logger;

class TalkOpener implements Runnable {
    final MyCameraDetailActivity activity;

    TalkOpener(final MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int result = FosSdkJNI.OpenTalk(activity.camera.getHandlerNo(), 1500);
        // The result is only logged; this task sends no message about it.
        Logger.debug("MyCameraDetailActivity", "OpenTalk:" + result);
    }
}

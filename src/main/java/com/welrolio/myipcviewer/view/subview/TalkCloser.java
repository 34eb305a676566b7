/*
 * Closes the camera's talk channel from a background thread.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;

class TalkCloser implements Runnable {
    final MyCameraDetailActivity activity;

    TalkCloser(final MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The result code is dropped, so nothing is reported back from here.
        FosSdkJNI.CloseTalk(activity.camera.getHandlerNo(), 1000);
    }
}

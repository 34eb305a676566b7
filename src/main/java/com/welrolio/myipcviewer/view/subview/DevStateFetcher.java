/*
 * Fetches the device state off the UI thread for the handler and reports it with id 128, along
 * with the filled DevState.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.DevState;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.util.CommonUtils;

class DevStateFetcher implements Runnable {
    final CameraDetailHandler handler;

    DevStateFetcher(final CameraDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        DevState devState = new DevState();
        // The camera is reached through the handler's activity, because only the handler is held
        // here.
        int result = FosSdkJNI.GetDevState(handler.activity.camera.getHandlerNo(), 1500, devState);

        CommonUtils.sendHandlerMessage(result, 128, devState);
    }
}

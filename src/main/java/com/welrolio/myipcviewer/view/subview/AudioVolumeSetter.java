/*
 * Sets the camera's audio volume on a background thread and reports the SDK result code together
 * with the requested volume.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.util.CommonUtils;

class AudioVolumeSetter implements Runnable {
    final MyCameraDetailActivity activity;
    private final int volume;

    AudioVolumeSetter(final MyCameraDetailActivity activity, final int toSet) {
        this.activity = activity;
        this.volume = toSet;
    }

    @Override
    public void run() {
        int result = FosSdkJNI.SetAudioVolume(activity.camera.getHandlerNo(), 1500, volume);
        // The message carries the volume that was asked for, not a value read back from the
        // camera.
        CommonUtils.sendHandlerMessage(result, 224, Integer.valueOf(volume));
    }
}

/*
 * Calls SetAudioVolume with a 1500 ms timeout and posts the return code as message 224 through
 * CommonUtils, together with the requested volume rather than a value read back from the camera.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.util.CommonUtils;

/**
 * <p>
 *     设置声音大小
 * </p>
 */
class SetAudioVolumeTask implements Runnable {

  final MyCameraDetailActivity activity;
  private final int volume;

  SetAudioVolumeTask(MyCameraDetailActivity activity, int volume) {
    this.activity = activity;
    this.volume = volume;
  }

  @Override
  public void run() {
    int result = FosSdkJNI.SetAudioVolume(activity.camera.getHandle(), 1500, volume);
    CommonUtils.sendHandlerMessage(result, 224, volume);
  }
}

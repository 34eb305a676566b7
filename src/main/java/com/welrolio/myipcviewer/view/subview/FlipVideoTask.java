/*
 * Calls FosSdkJNI.FlipVideo with the camera handle, the given mode and a 1500 ms timeout, then
 * passes the result code, message 36 and the mode to activity.sendHandlerMessage.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;

/**
 * <p>
 *     上下翻转
 * </p>
 */
class FlipVideoTask implements Runnable {

  final MyCameraDetailActivity activity;
  private final int flipMode;

  FlipVideoTask(MyCameraDetailActivity activity, int flipMode) {
    this.activity = activity;
    this.flipMode = flipMode;
  }

  @Override
  public void run() {
    int result = FosSdkJNI.FlipVideo(activity.camera.getHandle(), flipMode, 1500);
    activity.sendHandlerMessage(result, 36, flipMode);
  }
}

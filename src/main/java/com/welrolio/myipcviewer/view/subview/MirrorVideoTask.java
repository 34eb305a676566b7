/*
 * Calls FosSdkJNI.MirrorVideo with the camera handle, the given mode and a 1500 ms timeout, then
 * passes the result code, message 35 and the mode to activity.sendHandlerMessage.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;

/**
 * <p>
 *     左右翻转
 * </p>
 *
 */
class MirrorVideoTask implements Runnable {

  final MyCameraDetailActivity activity;
  private final int mirrorMode;

  MirrorVideoTask(MyCameraDetailActivity activity, int mirrorMode) {
    this.activity = activity;
    this.mirrorMode = mirrorMode;
  }

  @Override
  public void run() {
    int result = FosSdkJNI.MirrorVideo(activity.camera.getHandle(), mirrorMode, 1500);
    activity.sendHandlerMessage(result, 35, mirrorMode);
  }
}

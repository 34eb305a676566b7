/*
 * Calls GetAudioVolume with a 1500 ms timeout and an Integer object starting at -1. It then posts
 * the return code with that same object as message 78 through CommonUtils.sendHandlerMessage.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.util.CommonUtils;

/**
 * <p>
 *     调用API获取声音大小
 * </p>
 */
class GetAudioVolumeTask implements Runnable {

  final MyCameraDetailActivity activity;

  GetAudioVolumeTask(MyCameraDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Integer volume = new Integer(-1);
    int ret = FosSdkJNI.GetAudioVolume(activity.camera.getHandle(), 1500, volume);
    CommonUtils.sendHandlerMessage(ret, 78, volume);
  }
}

/*
 * Passes a newly constructed MusicPlayStateInfo to GetMusicPlayState with a 1500 ms timeout. It
 * then posts the return code together with that same info object as message 204 through
 * CommonUtils.sendHandlerMessage.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.MusicPlayStateInfo;
import com.welrolio.myipcviewer.util.CommonUtils;

class GetMusicPlayStateTask implements Runnable {

  final MyCameraDetailActivity activity;

  GetMusicPlayStateTask(MyCameraDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    MusicPlayStateInfo musicPlayStateInfo = new MusicPlayStateInfo();
    int ret = FosSdkJNI.GetMusicPlayState(activity.camera.getHandle(), 1500, musicPlayStateInfo);
    CommonUtils.sendHandlerMessage(ret, 204, musicPlayStateInfo);
  }
}

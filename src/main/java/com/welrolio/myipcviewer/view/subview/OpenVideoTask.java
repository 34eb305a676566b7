package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.util.CommonUtils;

/**
 * <p>
 *     打开视频
 * </p>
 */
class OpenVideoTask implements Runnable {

  final MyCameraDetailActivity activity;

  OpenVideoTask(MyCameraDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Logger.info("MyCameraDetailActivity", "开始打开视频");
    // Blocks up to 1500 ms; the second argument is the stream chosen with HD/SD (0 main, 1 sub).
    // The result is posted as message 9 with no payload.
    int ret = FosSdkJNI.OpenVideo(activity.camera.getHandle(), activity.camera.getStreamType(), 1500);
    Logger.info("MyCameraDetailActivity", "打开视频结束 ， 打开结果： " + ret);
    CommonUtils.sendHandlerMessage(ret, 9, null);
  }
}

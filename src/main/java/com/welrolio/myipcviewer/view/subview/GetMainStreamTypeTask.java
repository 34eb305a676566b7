/*
 * Calls GetMainVideoStreamType on the camera handle with a 1500 ms timeout and an Integer object
 * starting at -1. It then posts the return code and that object as message 48 through CommonUtils.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.util.CommonUtils;

/**
 * <p>
 *     获取码流类型
 * </p>
 */
class GetMainStreamTypeTask implements Runnable {

  final MyCameraDetailActivity activity;

  GetMainStreamTypeTask(MyCameraDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // 得到当前主码流类型
    Integer streamType = new Integer(-1);
    int ret = FosSdkJNI.GetMainVideoStreamType(activity.camera.getHandle(), 1500, streamType);
    CommonUtils.sendHandlerMessage(ret, 48, streamType);
  }
}

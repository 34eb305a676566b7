/*
 * Calls GetLedEnableState with a 1500 ms timeout and an Integer object starting at -1, then posts
 * the return code and that object as message 227 through CommonUtils.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.util.CommonUtils;

class GetLedStateTask implements Runnable {

  final MyCameraDetailActivity activity;

  GetLedStateTask(MyCameraDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // 获取LED开关
    Integer state = new Integer(-1);
    int ret = FosSdkJNI.GetLedEnableState(activity.camera.getHandle(), 1500, state);
    CommonUtils.sendHandlerMessage(ret, 227, state);
  }
}

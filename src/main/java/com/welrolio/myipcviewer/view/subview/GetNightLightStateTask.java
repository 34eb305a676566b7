/*
 * Calls GetNightLightState with a 1500 ms timeout and an Integer object starting at -1, then posts
 * the return code and that object as message 225 through CommonUtils.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.util.CommonUtils;

class GetNightLightStateTask implements Runnable {

  final MyCameraDetailActivity activity;

  GetNightLightStateTask(MyCameraDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // 获取夜灯开关
    Integer state = new Integer(-1);
    int ret = FosSdkJNI.GetNightLightState(activity.camera.getHandle(), 1500, state);
    CommonUtils.sendHandlerMessage(ret, 225, state);
  }
}

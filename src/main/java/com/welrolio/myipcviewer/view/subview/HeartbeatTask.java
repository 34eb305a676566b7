/*
 * Each run first re-posts activity.heartbeatTask on uiHandler after heartbeatIntervalSec seconds
 * (5 gives 5000 ms), then sends message 10086, so the message repeats for as long as the posted
 * runs execute.
 */
package com.welrolio.myipcviewer.view.subview;

import android.os.Message;

/**
 * <p>
 *     按设定的间隔重复执行，并向Handler发送消息
 * </p>
 */
class HeartbeatTask implements Runnable {

  final MyCameraDetailActivity activity;

  HeartbeatTask(MyCameraDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.uiHandler.postDelayed(activity.heartbeatTask, activity.heartbeatIntervalSec * 1000);
    Message msg = activity.uiHandler.obtainMessage();
    msg.what = 10086;
    activity.uiHandler.sendMessage(msg);
  }
}

/*
 * Looks up the cruise name at the spinner's selected position, URL-encodes it as GB2312 and starts
 * that cruise with a 1500 ms timeout, ignoring the result code.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.common.Logger;

import java.net.URLEncoder;

/**
 * <p>
 *     开始巡航
 * </p>
 */
class PtzStartCruiseTask implements Runnable {

  final MyCameraDetailActivity activity;

  PtzStartCruiseTask(MyCameraDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      String cruiseName = activity.cruiseNames[activity.cruiseSpinner.getSelectedItemPosition()];
      String encodedName = URLEncoder.encode(cruiseName, "GB2312");
      FosSdkJNI.PTZStartCruise(activity.camera.getHandle(), encodedName, 1500);
    } catch (Exception e) {
      // A position of -1 (no selection) or any other exception ends up here and is only logged as
      // a warning.
      Logger.warn("MyCameraDetailActivity", e.getMessage());
    }
  }
}

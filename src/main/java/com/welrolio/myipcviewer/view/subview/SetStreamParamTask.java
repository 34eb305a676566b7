/*
 * Maps a quality value to a VideoStreamParam, sends it with SetVideoStreamParam and posts the
 * result code as message 45 with activity.hdSdValue. Cameras with a sensor type use three quality
 * bands with resolutions 0, 7 and 3. Other cameras split at 50 into resolutions 0 and 3. The host
 * name selects between CN and COM tables and sets GOP to two or three times the chosen frame rate.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.VideoStreamParam;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.cloud.ApiRequests;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.StreamParamTable;
import com.welrolio.myipcviewer.util.CommonUtils;

/**
 * <p>
 *     动态设置码流、分辨率
 * </p>
 */
class SetStreamParamTask implements Runnable {

  final MyCameraDetailActivity activity;
  private final int quality;

  SetStreamParamTask(MyCameraDetailActivity activity, int quality) {
    this.activity = activity;
    this.quality = quality;
  }

  @Override
  public void run() {
    VideoStreamParam vsParam = new VideoStreamParam();

    // A streamType outside 0..3, such as -1, falls back to 0.
    if (activity.streamType >= 0 && activity.streamType < 4) {
      vsParam.streamType = activity.streamType;
    } else {
      vsParam.streamType = 0;
    }

    // 分辨率、帧率、GOP
    if (CommonUtils.hasSensorType(activity.camera)) {
      // Quality 25 or lower, and any value outside 0..100, falls to the last branch with
      // resolution 3. Example: quality 80 picks resolution 7 with the 1080P tables.
      if (quality >= 26 && quality <= 75) {
        vsParam.resolution = 0;
        // On this band the host changes only the bit-rate table; both hosts use the same
        // frame-rate table.
        if (AppState.hostName.equals(ApiRequests.apiHostCn)) {
          vsParam.bitRate = StreamParamTable.UHD_CN_720P.bitRateFor(quality);
          vsParam.frameRate = StreamParamTable.UHD_720P_FPS.frameRateFor(quality);
        } else {
          vsParam.bitRate = StreamParamTable.UHD_COM_720P.bitRateFor(quality);
          vsParam.frameRate = StreamParamTable.UHD_720P_FPS.frameRateFor(quality);
        }
      } else if (quality > 75 && quality <= 100) {
        vsParam.resolution = 7;
        vsParam.bitRate = StreamParamTable.UHD_1080P.bitRateFor(quality);
        vsParam.frameRate = StreamParamTable.UHD_1080P_FPS.frameRateFor(quality);
      } else {
        vsParam.resolution = 3;
        vsParam.bitRate = StreamParamTable.UHD_360P.bitRateFor(quality);
        vsParam.frameRate = StreamParamTable.UHD_360P_FPS.frameRateFor(quality);
      }

      // GOP is computed after the band is chosen so it uses the selected frame rate. Example:
      // frame rate 20 gives GOP 40 on the CN host and 60 otherwise.
      if (AppState.hostName.equals(ApiRequests.apiHostCn)) {
        vsParam.GOP = 2 * vsParam.frameRate;
      } else {
        vsParam.GOP = 3 * vsParam.frameRate;
      }
    } else {
      if (AppState.hostName.equals(ApiRequests.apiHostCn)) {
        // Quality 50 takes the 720P tables and 49 takes the 360P tables.
        if (quality >= 50) {
          vsParam.resolution = 0;
          vsParam.bitRate = StreamParamTable.HD_CN_720P.bitRateFor(quality);
          vsParam.frameRate = StreamParamTable.HD_CN_720P_FPS.frameRateFor(quality);
          vsParam.GOP = 2 * vsParam.frameRate;
        } else {
          vsParam.resolution = 3;
          vsParam.bitRate = StreamParamTable.HD_CN_360P.bitRateFor(quality);
          vsParam.frameRate = StreamParamTable.HD_CN_360P_FPS.frameRateFor(quality);
          vsParam.GOP = 2 * vsParam.frameRate;
        }
      } else {
        if (quality >= 50) {
          vsParam.resolution = 0;
          vsParam.bitRate = StreamParamTable.HD_COM_720P.bitRateFor(quality);
          vsParam.frameRate = StreamParamTable.HD_COM_720P_FPS.frameRateFor(quality);
          vsParam.GOP = 3 * vsParam.frameRate;
        } else {
          vsParam.resolution = 3;
          vsParam.bitRate = StreamParamTable.HD_COM_360P.bitRateFor(quality);
          vsParam.frameRate = StreamParamTable.HD_COM_360P_FPS.frameRateFor(quality);
          vsParam.GOP = 3 * vsParam.frameRate;
        }
      }
    }

    Logger.info("MyCameraDetailActivity", "SetVideoStreamParam begin , 传入的 hdsdValue  = " + activity.hdSdValue);

    int ret = FosSdkJNI.SetVideoStreamParam(activity.camera.getHandle(), vsParam, 1500);

    Logger.info("MyCameraDetailActivity", "SetVideoStreamParam end , 传入的 hdsdValue  = " + activity.hdSdValue + " , 结果 = " + ret);

    // The payload is activity.hdSdValue, not the quality this task was built with.
    CommonUtils.sendHandlerMessage(ret, 45, activity.hdSdValue);
  }
}

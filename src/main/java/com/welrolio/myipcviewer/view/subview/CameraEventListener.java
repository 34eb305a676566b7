/*
 * Turns numbered camera SDK event callbacks into state on a MyCameraDetailActivity. Each handler
 * builds a String from the event's byte payload and takes values from between tag pairs such as
 * <volume> and </volume> using indexOf and substring. It writes them into the activity's fields
 * and, when the widget reference is non-null, into its views, so parsed values are kept even when
 * the widget does not exist. Several handlers only log the payload and some do nothing. Handlers
 * share state only through the activity: handleEvent14 stores the resolution spec that
 * handleEvent18 needs, and the recording handlers clear recording flags.
 */
package com.welrolio.myipcviewer.view.subview;

import android.text.TextUtils;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.FosEvet_Data;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.callback.EventListener;

/**
 * <p>
 *     监听Camera回调的事件
 * </p>
 */
class CameraEventListener implements EventListener {

  /**
   * Handlers read flags on this activity, such as isAudioTab and irChanging, and write its fields
   * and widgets directly.
   */
  final MyCameraDetailActivity activity;

  CameraEventListener(MyCameraDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * handleEvent1, 4, 6, 8, 17, 19, 20, 21 and 29 only log the decoded payload; handleEvent2, 3,
   * 10, 15, 16, 30 and 31 do nothing.
   */
  @Override
  public void handleEvent1(final FosEvet_Data event) {
    // new String(byte[]) decodes with the platform default charset, unlike handleEvent11 and
    // handleEvent12, which decode as GB2312.
    final String eventStr = new String(event.data);
    Logger.info("MyCameraDetailActivity", eventStr);
  }

  @Override
  public void handleEvent2(FosEvet_Data event) {
  }

  @Override
  public void handleEvent3(FosEvet_Data event) {
    // 不處理
  }

  @Override
  public void handleEvent4(FosEvet_Data event) {
    final String eventStr = new String(event.data);
    Logger.info("MyCameraDetailActivity", eventStr);
  }

  @Override
  public void handleEvent5(FosEvet_Data event) {
    final String eventStr = new String(event.data);
    Logger.debug("MyCameraDetailActivity", "View Camera enable hdr: " + eventStr);

    // An empty payload is treated as no HDR support.
    if (TextUtils.isEmpty(eventStr)) {
      Logger.debug("MyCameraDetailActivity", "\u8bbe\u5907\u4e0d\u652f\u6301HDR\u529f\u80fd\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b ");
      AppState.deviceConfigs.setHdrSupport(0);
    } else {
      try {
        // Example: "<ambarellaFlag>1</ambarellaFlag>" yields "1" and HDR support 1, and any other
        // number yields 0. A missing end tag makes substring throw and a non-number makes parseInt
        // throw; both are caught below and leave the stored HDR support unchanged.
        int start = eventStr.indexOf("<ambarellaFlag>") + "<ambarellaFlag>".length();
        int end = eventStr.indexOf("</ambarellaFlag>");
        String value = eventStr.substring(start, end);
        int isEnableHdr = Integer.parseInt(value);
        Logger.debug("MyCameraDetailActivity", "isEnableHdr: " + isEnableHdr);
        if (isEnableHdr == 1) {
          Logger.debug("MyCameraDetailActivity", "\u8bbe\u5907\u652f\u6301HDR\u529f\u80fd~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
          AppState.deviceConfigs.setHdrSupport(1);
        } else {
          Logger.debug("MyCameraDetailActivity", "\u8bbe\u5907\u4e0d\u652f\u6301HDR\u529f\u80fd\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b ");
          AppState.deviceConfigs.setHdrSupport(0);
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public void handleEvent6(FosEvet_Data event) {
    final String eventStr = new String(event.data);
    Logger.info("MyCameraDetailActivity", eventStr);
  }

  @Override
  public void handleEvent7(FosEvet_Data event) {
    final String eventStr = new String(event.data);
    if (!TextUtils.isEmpty(eventStr)) {
      String startTag = "<volume>";
      String endTag = "</volume>";
      int index = eventStr.indexOf(startTag);
      int start = index + startTag.length();
      int end = eventStr.indexOf(endTag);
      // Example: for "<volume>60</volume>" the start index is 0 + 8 = 8 and the end index is 10,
      // so musicProgress becomes 60. The value goes to the talk seek bar on the audio tab and to
      // the music seek bar otherwise.
      activity.musicProgress = Integer.parseInt(eventStr.substring(start, end));
      if (activity.isAudioTab) {
        if (activity.talkSeekBar != null) {
          if (activity.musicProgress != null) activity.talkSeekBar.setProgress(activity.musicProgress);
        }
      } else {
        if (activity.musicSeekBar != null) {
          if (activity.musicProgress != null) activity.musicSeekBar.setProgress(activity.musicProgress);
        }
      }
    }
  }

  @Override
  public void handleEvent8(FosEvet_Data event) {
    final String eventStr = new String(event.data);
    Logger.info("MyCameraDetailActivity", eventStr);
  }

  @Override
  public void handleEvent9(FosEvet_Data event) {
    // While irChanging is set, IR reports are dropped so they cannot overwrite the user's
    // pending choice.
    if (!activity.irChanging) {
      final String eventStr = new String(event.data);
      Logger.info("MyCameraDetailActivity", eventStr);
      if (!TextUtils.isEmpty(eventStr)) {
        String startTag = "<mode>";
        String endTag = "</mode>";
        int index = eventStr.indexOf(startTag);
        int start = index + startTag.length();
        int end = eventStr.indexOf(endTag);
        String mode = eventStr.substring(start, end);
        // Mode 0 selects auto and the state tag is never read. For any other mode, state 0 selects
        // IR on and every other state selects IR off. Example: <mode>1</mode><state>0</state>
        // gives rb_ir_on.
        if ("0".equals(mode)) {
          // 自动模式
          activity.irCheckedId = R.id.rb_ir_auto;
        } else {
          startTag = "<state>";
          endTag = "</state>";
          index = eventStr.indexOf(startTag);
          start = index + startTag.length();
          end = eventStr.indexOf(endTag);
          String state = eventStr.substring(start, end);
          if ("0".equals(state)) {
            // 开启
            activity.irCheckedId = R.id.rb_ir_on;
          } else {
            // 关闭
            activity.irCheckedId = R.id.rb_ir_off;
          }
        }
        // irCheckedId is stored even when irGroup is null; the radio group is only checked when it
        // exists.
        if (activity.irGroup != null) activity.irGroup.check(activity.irCheckedId);
      }
    }
  }

  @Override
  public void handleEvent10(FosEvet_Data event) {
    // 不处理
  }

  @Override
  public void handleEvent11(FosEvet_Data event) {
    try {
      // If the GB2312 decode or parseFlip throws, the stack trace is printed and flipMode keeps
      // its previous value. Mode 1 marks the button selected.
      String msg = new String(event.data, "GB2312");
      activity.flipMode = activity.parseFlip(msg);
      // The parsed mode is shown only when the flip button exists, but it is always stored.
      if (activity.flipButton != null) activity.flipButton.setSelected(activity.flipMode == 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void handleEvent12(FosEvet_Data event) {
    try {
      String msg = new String(event.data, "GB2312");
      // Same pattern as handleEvent11, applied to mirrorMode and mirrorButton.
      activity.mirrorMode = activity.parseMirrorInfo(msg);
      if (activity.mirrorButton != null) activity.mirrorButton.setSelected(activity.mirrorMode == 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void handleEvent13(FosEvet_Data event) {
    final String eventStr = new String(event.data);
    String mirror_start_tag = "<isMirror>";
    String mirror_end_tag = "</isMirror>";

    String flip_start_tag = "<isFlip>";
    String flip_end_tag = "</isFlip>";

    try {
      // Mirror and flip come from one payload. Example: <isMirror>1</isMirror><isFlip>0</isFlip>
      // gives mirror 1 and flip 0.
      activity.mirrorMode = Integer.parseInt(eventStr.substring(eventStr.indexOf(mirror_start_tag) + mirror_start_tag.length(), eventStr.indexOf(mirror_end_tag)));
      activity.flipMode = Integer.parseInt(eventStr.substring(eventStr.indexOf(flip_start_tag) + flip_start_tag.length(), eventStr.indexOf(flip_end_tag)));

      if (activity.mirrorButton != null) activity.mirrorButton.setSelected(activity.mirrorMode == 1);
      if (activity.flipButton != null) activity.flipButton.setSelected(activity.flipMode == 1);
    } catch (Exception e) {
      // If either tag fails to parse, both modes are reset to 0, including one already parsed, and
      // the buttons are not updated.
      activity.mirrorMode = 0;
      activity.flipMode = 0;
    }
  }

  @Override
  public void handleEvent14(FosEvet_Data event) {
    // The spec is stored before queryStreamType because handleEvent18 does nothing while
    // resolutionSpec equals the empty string.
    activity.resolutionSpec = new String(event.data);
    activity.queryStreamType();
  }

  @Override
  public void handleEvent15(FosEvet_Data event) {
    // 不处理
  }

  @Override
  public void handleEvent16(FosEvet_Data event) {
    // 不处理
  }

  @Override
  public void handleEvent17(FosEvet_Data event) {
    // 不处理
    final String eventStr = new String(event.data);
    Logger.info("MyCameraDetailActivity", eventStr);
  }

  @Override
  public void handleEvent18(FosEvet_Data event) {
    // onStreamTypeEventChg
    final String eventStr = new String(event.data);
    Logger.info("MyCameraDetailActivity", "onStreamTypeEventChg = " + eventStr);

    //根据eventStr 更新 分辨率spinner的选项
    if (!activity.resolutionSpec.equals("")) {
      try {
        String startTag = "<streamType>";
        String endTag = "</streamType>";

        int index = eventStr.indexOf(startTag);
        int start = index + startTag.length();
        int end = eventStr.indexOf(endTag);
        String streamTypeStr = eventStr.substring(start, end);
        // streamType is used as an index into the &-separated lists below. A negative value skips
        // the update but is still stored.
        activity.streamType = Integer.parseInt(streamTypeStr);

        if (activity.streamType >= 0) {
          startTag = "<resolution>";
          endTag = "</resolution>";

          index = activity.resolutionSpec.indexOf(startTag);
          start = index + startTag.length();
          end = activity.resolutionSpec.indexOf(endTag);

          String[] resolutions = (activity.resolutionSpec.substring(start, end).split("&"));

          startTag = "<bitRate>";
          endTag = "</bitRate>";

          index = activity.resolutionSpec.indexOf(startTag);
          start = index + startTag.length();
          end = activity.resolutionSpec.indexOf(endTag);

          String[] bitRates = (activity.resolutionSpec.substring(start, end).split("&"));

          startTag = "<frameRate>";
          endTag = "</frameRate>";

          index = activity.resolutionSpec.indexOf(startTag);
          start = index + startTag.length();
          end = activity.resolutionSpec.indexOf(endTag);

          String[] frameRates = (activity.resolutionSpec.substring(start, end).split("&"));

          // Example: with spec
          // <resolution>0&3</resolution><bitRate>2000&500</bitRate><frameRate>25&15</frameRate>
          // and streamType 1, applyStreamParam receives "3", "500" and "15". An index past the end
          // of a list throws, and the catch below ends the handler with streamType already
          // updated.
          activity.applyStreamParam(resolutions[activity.streamType],
                  bitRates[activity.streamType], frameRates[activity.streamType]);

          // hdSdValue is read after applyStreamParam returns and is copied to the HD/SD seek bar
          // when that bar exists.
          Logger.info("MyCameraDetailActivity", "SDK 返回的清晰度 = " + activity.hdSdValue);
          if (activity.hdSdSeekBar != null) {
            Logger.info("MyCameraDetailActivity", "sb_hdsd 设置 SDK 返回的清晰度 = " + activity.hdSdValue);
            activity.hdSdSeekBar.setProgress(activity.hdSdValue);
          }
        }
      } catch (Exception e) {
        // 忽略格式不正确的事件
      }
    }

  }

  @Override
  public void handleEvent19(FosEvet_Data event) {
    // 不处理
    final String eventStr = new String(event.data);
    Logger.info("MyCameraDetailActivity", eventStr);
  }

  @Override
  public void handleEvent20(FosEvet_Data event) {
    // 不处理
    final String eventStr = new String(event.data);
    Logger.info("MyCameraDetailActivity", eventStr);
  }

  @Override
  public void handleEvent21(FosEvet_Data event) {
    String eventStr = new String(event.data);
    Logger.info("MyCameraDetailActivity", eventStr);
  }

  @Override
  public void handleEvent22(FosEvet_Data event) {
    String eventStr = new String(event.data);
    // The activity parses the payload into the cruise list. Nothing is logged or caught here.
    activity.setCruiseList(activity.parseMapList(eventStr));
  }

  @Override
  public void handleEvent23(FosEvet_Data event) {
    final String eventStr = new String(event.data);
    Logger.info("MyCameraDetailActivity", eventStr);

    activity.setRecording(false);

    // Unlike handleEvent24, 26 and 27, this handler also refreshes the controls after clearing the
    // recording state.
    activity.updateControlStates();
  }

  @Override
  public void handleEvent24(FosEvet_Data event) {
    final String eventStr = new String(event.data);
    Logger.info("MyCameraDetailActivity", eventStr);
    // Shows the live_video_not_enough_sdsize string as a toast using the application context, then
    // marks recording stopped without refreshing the controls.
    ToastUtil.show(activity.getApplicationContext(), R.string.live_video_not_enough_sdsize);

    activity.setRecording(false);
  }

  @Override
  public void handleEvent25(FosEvet_Data event) {
    final String eventStr = new String(event.data);

    Logger.info("MyCameraDetailActivity", eventStr);

    // Message 1141 is posted before the record flags are cleared below.
    activity.uiHandler.sendEmptyMessage(1141);

    // Whatever its prior value, showRecordHint ends up false; the check only skips a redundant
    // write.
    if (activity.showRecordHint) {
      activity.showRecordHint = false;
    }

    // Clears recordStarted and recordLoop directly instead of calling setRecording(false), then
    // refreshes the controls.
    activity.recordStarted = false;
    activity.recordLoop = null;
    activity.updateControlStates();
  }

  @Override
  public void handleEvent26(FosEvet_Data event) {
    final String eventStr = new String(event.data);
    Logger.info("MyCameraDetailActivity", eventStr);

    activity.setRecording(false);
  }

  @Override
  public void handleEvent27(FosEvet_Data event) {
    final String eventStr = new String(event.data);
    Logger.info("MyCameraDetailActivity", eventStr);

    activity.setRecording(false);
  }

  @Override
  public void handleEvent28(FosEvet_Data event) {
    String eventStr = new String(event.data);
    // The activity parses the payload into the preset list, with no logging.
    activity.setPresetList(activity.parsePointList(eventStr));
  }

  @Override
  public void handleEvent29(FosEvet_Data event) {
    final String eventStr = new String(event.data);
    Logger.info("MyCameraDetailActivity", eventStr);
  }

  @Override
  public void handleEvent30(FosEvet_Data event) {
    // 不处理
  }

  @Override
  public void handleEvent31(FosEvet_Data event) {
    // 不处理
  }
}

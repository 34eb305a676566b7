/*
 * Receives each SDK result as a Message and applies it to the camera detail screen's fields and
 * views. Login failures log out and release the camera that msg.obj names; they show an error only
 * when the screen is active and shows that same camera. Talk and audio results create or stop the
 * worker threads stored on the activity. Infrared, mirror, flip, clarity and volume failures put
 * the controls back to the last value the activity confirmed. Some results start further work,
 * such as a device-state fetch, a retry of a preset or cruise-map load, or a UI message.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.DevInfo;
import com.fos.sdk.DevState;
import com.fos.sdk.MusicPlayStateInfo;
import com.fos.sdk.ProductAllInfo;
import com.fos.sdk.ResetPointList;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.extend.AudioPlayThread;
import com.welrolio.myipcviewer.extend.AudioRecordThread;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.model.InfraredMode;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.util.CommonUtils;

import java.io.File;

/**
 * 摄像机详情Handler
 */
class CameraDetailHandler extends SdkResultCallback {
    CameraDetailHandler(final MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * This is the screen that every callback reads and writes.
     */
    final MyCameraDetailActivity activity;

    @Override
    public void onLoginOk(Message msg) {
        // arg2 is only logged here, next to the handle of the camera shown on screen.
        Logger.info("MyCameraDetailActivity", "登录成功返回的 handle = " + msg.arg2 + " ，" + activity.camera.getName() + " 的 handle = " + activity.camera.getHandlerNo());
        CameraInfo loginCam = (CameraInfo) msg.obj;
        // The camera that logged in is marked online and logged in even when it is not the camera
        // shown on this screen.
        loginCam.setOnline(true);
        loginCam.setLoggedIn(true);

        // Comparing ipcId keeps login results for other cameras from driving this screen.
        if (activity.isActive && activity.camera.getIpcId().equals(loginCam.getIpcId())) {
            activity.connectCamera();
        }
    }

    @Override
    public void onUserOrPwdError(Message msg) {
        CameraInfo loginCam = (CameraInfo) msg.obj;
        if (loginCam != null) {
            // Unlike the other login failures, this one releases the camera before the error is
            // shown. It then opens the account confirmation screen only for the matching camera.
            CommonUtils.logoutAndRelease(loginCam);
            if (activity.isActive && activity.camera.getIpcId().equals(loginCam.getIpcId())) {
                activity.isLoadFinished = true;
                activity.showErrorAndStop(R.string.s_err_userorpwd);
                activity.startActivity(new Intent(activity, MyCameraAccountConfirmActivity.class));
            }
        }
    }

    @Override
    public void onLoginTimeout(Message msg) {
        CameraInfo loginCam = (CameraInfo) msg.obj;
        if (loginCam != null) {
            // isLoadFinished is set before the error so the screen counts loading as over. The
            // camera is released even when it does not match.
            if (activity.isActive && activity.camera.getIpcId().equals(loginCam.getIpcId())) {
                activity.isLoadFinished = true;
                activity.showErrorAndStop(R.string.s_login_timeout);
            }
            CommonUtils.logoutAndRelease(loginCam);
        }
    }

    @Override
    public void onLoginRefused(Message msg) {
        CameraInfo loginCam = (CameraInfo) msg.obj;
        if (loginCam != null) {
            if (activity.isActive && activity.camera.getIpcId().equals(loginCam.getIpcId())) {
                activity.isLoadFinished = true;
                activity.showErrorAndStop(R.string.s_err_login_refused);
            }
            CommonUtils.logoutAndRelease(loginCam);
        }
    }

    @Override
    public void onCameraOffline(Message msg) {
        CameraInfo loginCam = (CameraInfo) msg.obj;
        if (loginCam != null) {
            if (activity.isActive && activity.camera.getIpcId().equals(loginCam.getIpcId())) {
                activity.isLoadFinished = true;
                activity.showErrorAndStop(R.string.s_camera_outline);
            }
            CommonUtils.logoutAndRelease(loginCam);
        }
    }

    @Override
    public void onLoginFail(Message msg) {
        CameraInfo loginCam = (CameraInfo) msg.obj;
        if (loginCam != null) {
            if (activity.isActive && activity.camera.getIpcId().equals(loginCam.getIpcId())) {
                activity.isLoadFinished = true;
                activity.showErrorAndStop(R.string.s_login_fail);
            }
            CommonUtils.logoutAndRelease(loginCam);
        }
    }

    @Override
    public void onNoPermission(Message msg) {
        CameraInfo loginCam = (CameraInfo) msg.obj;
        if (loginCam != null) {
            // This case does not check isActive, so the error is shown whenever the ipcId matches.
            if (activity.camera.getIpcId().equals(loginCam.getIpcId())) {
                activity.isLoadFinished = true;
                activity.showErrorAndStop(R.string.bdc_no_permission);
            }
            CommonUtils.logoutAndRelease(loginCam);
        }
    }

    @Override
    public void onLoginExceedMaxUser(Message msg) {
        CameraInfo loginCam = (CameraInfo) msg.obj;
        if (loginCam != null) {
            if (activity.isActive && activity.camera.getIpcId().equals(loginCam.getIpcId())) {
                activity.isLoadFinished = true;
                activity.showErrorAndStop(R.string.s_exceed_max_user);
            }
            CommonUtils.logoutAndRelease(loginCam);
        }
    }

    @Override
    public void onOpenVideoSucc(Message msg) {
        activity.isLoadFinished = true;
        // Drawing starts before isVideoOpened is set.
        activity.videoView.startDrawing();
        activity.isVideoOpened = true;
    }

    @Override
    public void onOpenVideoFail(Message msg) {
        activity.isLoadFinished = true;
        // The loading indicator and its text are hidden before the error is shown.
        activity.loadingIcon.setVisibility(View.GONE);
        activity.connectingText.setVisibility(View.GONE);
        activity.showErrorAndStop(R.string.live_video_open_video_fail);
    }

    @Override
    public void onGetFlipSucc(Message msg) {
        // Caches the mode the camera reported. The set handlers below update it again.
        activity.flipMode = (Integer) msg.obj;
    }

    @Override
    public void onGetMirrorSucc(Message msg) {
        activity.mirrorMode = (Integer) msg.obj;
    }

    @Override
    public void onGetBrightnessSucc(Message msg) {
        activity.brightness = (Integer) msg.obj;
    }

    @Override
    public void onGetContrastSucc(Message msg) {
        activity.contrast = (Integer) msg.obj;
    }

    @Override
    public void onGetDevInfoSucc(Message msg) {
        DevInfo dev = (DevInfo) msg.obj;
        if (dev != null) {
            activity.camera.setDevInfo(dev);
        }
    }

    @Override
    public void onSaveSnapSucc(Message msg) {
        ToastUtil.showShort(activity, R.string.live_video_snap_succ);
    }

    @Override
    public void onStartRecordSucc(Message msg) {
        activity.isRecording = true;
        // The roll-over thread watches the file just started (RecordRunnable adds ".mp4").
        activity.recordFile = new File(activity.recordDir + activity.recordFileName + ".mp4");
        // The roll-over thread is created once. Later starts only replace recordFile and reuse the
        // running thread.
        if (activity.recordLoop == null) {
            activity.recordLoop = new RecordLoopThread();
            activity.recordLoop.activity = activity;
            activity.recordLoop.start();
        }
    }

    @Override
    public void onStartRecordFail(Message msg) {
        ToastUtil.showShort(activity, R.string.live_video_start_record_fail);
        // Recording is cleared first, then message 1141 is sent to uiHandler.
        activity.setRecording(false);
        activity.uiHandler.sendEmptyMessage(1141);
    }

    @Override
    public void onStopRecordSucc(Message msg) {
        activity.isRecording = false;
    }

    @Override
    public void onAddPresetPointSucc(Message msg) {
        // The add, list and delete successes all go to handlePresetPoints, so each one refreshes
        // from the list the SDK returned.
        activity.handlePresetPoints(msg);
    }

    @Override
    public void onGetPresetPointListSucc(Message msg) {
        activity.handlePresetPoints(msg);
    }

    @Override
    public void onGetCruiseMapListSucc(Message msg) {
        activity.handleCruiseMap(msg);
    }

    @Override
    public void onCloseTalkSucc(Message msg) {
        if (activity.audioRecordThread != null) {
            // running is cleared before stopRecording. The field is then nulled so the next open
            // builds a new thread.
            activity.audioRecordThread.running = false;
            activity.audioRecordThread.stopRecording();
            activity.audioRecordThread = null;

        }
        activity.isTalking = false;
    }

    @Override
    public void onCloseTalkFail(Message msg) {

    }

    @Override
    public void onOpenTalkSucc(Message msg) {
        // A thread is built only if none exists. beginRecording runs on every open, including when
        // the thread is reused.
        if (activity.audioRecordThread == null) {
            activity.audioRecordThread = new AudioRecordThread(activity.camera.getHandlerNo());
            activity.audioRecordThread.running = true;
            activity.audioRecordThread.createRecorder();
            activity.audioRecordThread.start();
        }
        activity.audioRecordThread.beginRecording();
        activity.isTalking = true;
    }

    @Override
    public void onOpenTalkFail(Message msg) {
        ToastUtil.showLong(activity, R.string.live_video_start_talk_fail);
        activity.releaseTalk();
    }

    @Override
    public void onSnapSucc(Message msg) {
        ToastUtil.showShort(activity, R.string.live_video_snap_succ);
        // The pending flag is cleared on both success and failure, so it never stays set after a
        // result.
        activity.isSnapshotPending = false;
    }

    @Override
    public void onSnapFail(Message msg) {
        activity.isSnapshotPending = false;
    }

    @Override
    public void onCloseAudioSucc(Message msg) {
        if (activity.audioPlayThread != null) {
            // The same shutdown order as talk: clear running, stop the track, drop the reference.
            activity.audioPlayThread.running = false;
            activity.audioPlayThread.stopTrack();
            activity.audioPlayThread = null;
        }
    }

    @Override
    public void onCloseAudioFail(Message msg) {

    }

    @Override
    public void onOpenAudioSucc(Message msg) {
        if (activity.audioPlayThread == null) {
            activity.audioPlayThread = new AudioPlayThread(activity.camera.getHandlerNo());
            activity.audioPlayThread.running = true;
            activity.audioPlayThread.startTrack();
            activity.audioPlayThread.start();
        }
    }

    @Override
    public void onOpenAudioFail(Message msg) {
        ToastUtil.showLong(activity, R.string.live_video_start_audio_fail);
        activity.stopAudio();
        // Cleared after stopAudio, so the flag ends false whatever stopAudio does with it.
        activity.isAudioOn = false;
    }

    @Override
    public void onSetStreamParamSucc(Message msg) {

    }

    @Override
    public void onSetStreamParamFail(Message msg) {

    }

    @Override
    public void onGetDevStateSucc(Message msg) {
        DevState devState = (DevState) msg.obj;
        if (devState != null) {
            activity.camera.setDevState(devState);
            // Only record == 1 means recording; any other value clears isRecording.
            activity.isRecording = devState.record == 1 ? true : false;
        }
    }

    @Override
    public void onGetInfraLedConfigSucc(Message msg) {
        // 0 means the infrared LED runs in auto mode
        if (((Integer) msg.obj) == 0) {
            activity.irGroup.check(R.id.rb_ir_auto);
            // irCheckedId is read back from the group so it matches the button that is now
            // checked.
            activity.irCheckedId = activity.irGroup.getCheckedRadioButtonId();
        } else {
            // For any non-auto value, the device state is fetched in the background to decide
            // further.
            AppState.cachedThreadPool.submit(new DevStateFetcher(this));
        }
    }

    @Override
    public void onGetInfraLedConfigFail(Message msg) {
        // On failure the group shows auto, but irCheckedId is left as it was.
        activity.irGroup.check(R.id.rb_ir_auto);
    }

    @Override
    public void onSetInfraLedConfigSucc(Message msg) {
        // Only an AUTO result from arg2 updates state; any other value leaves irChanging true.
        if (msg.arg2 == InfraredMode.AUTO.ordinal()) {
            activity.irCheckedId = R.id.rb_ir_auto;
            activity.irChanging = false;
        }
    }

    @Override
    public void onSetInfraLedConfigFail(Message msg) {
        // The group is rolled back to the last confirmed choice and the pending change is ended.
        activity.irGroup.check(activity.irCheckedId);
        activity.irChanging = false;
    }

    @Override
    public void onOpenInfraLedSucc(Message msg) {
        // Each infrared success records the confirmed button; each failure checks that button
        // again.
        activity.irCheckedId = R.id.rb_ir_on;
        activity.irChanging = false;
    }

    @Override
    public void onOpenInfraLedFail(Message msg) {
        ToastUtil.showShort(activity.getApplicationContext(), R.string.live_video_open_infraed_fail);
        activity.irGroup.check(activity.irCheckedId);
        activity.irChanging = false;
    }

    @Override
    public void onCloseInfraLedSucc(Message msg) {
        activity.irCheckedId = R.id.rb_ir_off;
        activity.irChanging = false;
    }

    @Override
    public void onCloseInfraLedFail(Message msg) {
        ToastUtil.showShort(activity.getApplicationContext(), R.string.live_video_close_infraed_fail);
        activity.irGroup.check(activity.irCheckedId);
        activity.irChanging = false;
    }

    @Override
    public void onDeletePresetPointFail(Message msg) {
        ResetPointList preSetList = (ResetPointList) msg.obj;
        if (preSetList != null) {
            // SDK result 3 and result 4 each get their own message. Any other code, or a missing
            // list, gets the generic delete failure.
            switch (preSetList.result) {
                case 3:
                    ToastUtil.showShort(activity.getApplicationContext(), R.string.live_video_preset_point_on_start);
                    break;
                case 4:
                    ToastUtil.showShort(activity.getApplicationContext(), R.string.live_video_preset_point_in_cruise_map);
                    break;
                default:
                    ToastUtil.showShort(activity.getApplicationContext(), R.string.live_video_del_preset_point_fail);
                    break;
            }
        } else {
            ToastUtil.showShort(activity.getApplicationContext(), R.string.live_video_del_preset_point_fail);
        }
    }

    @Override
    public void onDeletePresetPointSucc(Message msg) {
        activity.handlePresetPoints(msg);
    }

    @Override
    public void onAddPresetPointFail(Message msg) {
        ToastUtil.showShort(activity.getApplicationContext(), R.string.live_video_add_preset_point_fail);
    }

    @Override
    public void onGetPresetPointListFail(Message msg) {
        // Every failure counts a retry and loads again; this code sets no limit on retries.
        activity.mapRetryCount++;
        activity.loadPresetPoints();
    }

    @Override
    public void onGetCruiseMapListFail(Message msg) {
        activity.loadCruiseMap();
    }

    @Override
    public void onGetProductAllInfoSucc(Message msg) {
        ProductAllInfo productAllInfo = (ProductAllInfo) msg.obj;
        if (productAllInfo != null) {
            Logger.info("MyCameraDetailActivity", "onGetProductAllInfoSucc , playCam.getName() = " + activity.camera.getName() + " , playCam.getUID() = " + activity.camera.getUid() + " , playCam.getHandlerNO() = " + activity.camera.getHandlerNo() + " ,  ptFlag =  " + productAllInfo.ptFlag);
            activity.camera.setProductAllInfo(productAllInfo);
        }
        // The control states are refreshed even when no product info came back.
        activity.updateControlStates();

    }

    @Override
    public void onSetAudioVolumeSucc(Message msg) {

        // Each volume callback re-enables the talk volume bar, which is disabled while a request
        // is in flight.
        if (activity.talkSeekBar != null) {
            activity.talkSeekBar.setEnabled(true);
        }
        // musicProgress becomes the last confirmed volume. Landscape updates the talk bar and
        // portrait updates the music bar.
        activity.musicProgress = (Integer) msg.obj;
        Logger.debug("MyCameraDetailActivity", "设置音量大小成功:" + activity.musicProgress);
        if (activity.isLandscape) {
            if (activity.talkSeekBar != null) {
                activity.talkSeekBar.setProgress(activity.musicProgress);
            }
        } else {
            if (activity.musicSeekBar != null) {
                activity.musicSeekBar.setProgress(activity.musicProgress);
            }
        }
    }

    @Override
    public void onSetAudioVolumeFail(Message msg) {

        if (activity.talkSeekBar != null) {
            activity.talkSeekBar.setEnabled(true);
        }
        // On failure both bars go back to the last confirmed musicProgress.
        if (activity.isLandscape) {
            Logger.debug("MyCameraDetailActivity", "设置音量大小失败:" + activity.musicProgress);
            if (activity.talkSeekBar != null) {
                activity.talkSeekBar.setProgress(activity.musicProgress);
            }
        } else {
            if (activity.musicSeekBar != null) {
                activity.musicSeekBar.setProgress(activity.musicProgress);
            }
        }
    }

    @Override
    public void onGetAudioVolumeSucc(Message msg) {
        if (activity.talkSeekBar != null) {
            activity.talkSeekBar.setEnabled(true);
        }
        // Same update as a successful set, using the volume read from the camera.
        activity.musicProgress = (Integer) msg.obj;
        Logger.debug("MyCameraDetailActivity", "获取音量大小成功:" + activity.musicProgress);
        if (activity.isLandscape) {
            if (activity.talkSeekBar != null) {
                activity.talkSeekBar.setProgress(activity.musicProgress);
            }
        } else {
            if (activity.musicSeekBar != null) {
                activity.musicSeekBar.setProgress(activity.musicProgress);
            }
        }
    }

    @Override
    public void onGetAudioVolumeFail(Message msg) {
        if (activity.talkSeekBar != null) {
            activity.talkSeekBar.setEnabled(true);
            // On a read failure the volume falls back to the talk bar's maximum. If that bar is
            // null, musicProgress keeps its old value, and only landscape moves a bar.
            activity.musicProgress = activity.talkSeekBar.getMax();
        }
        Logger.debug("MyCameraDetailActivity", "获取音量大小失败:" + activity.musicProgress);
        if (activity.isLandscape) {
            if (activity.talkSeekBar != null) {
                activity.talkSeekBar.setProgress(activity.musicProgress);
            }
        }
    }

    @Override
    public void onChangeVolumeFail(Message msg) {
        ToastUtil.showShort(activity.getApplicationContext(), R.string.live_video_set_volume_fail);
        if (activity.musicSeekBar != null) {
            // The music bar goes back to the last confirmed volume.
            activity.musicSeekBar.setProgress(activity.musicProgress);
        }
    }

    @Override
    public void onGetDevStateFail(Message msg) {

    }

    @Override
    public void onMusicStopSucc(Message msg) {
        // setPlayIcon gets 0 after a stop and 1 after play. The state query below passes isPlaying
        // straight through.
        activity.setPlayIcon(0);
    }

    @Override
    public void onMusicPauseSucc(Message msg) {
    }

    @Override
    public void onMusicPlaySucc(Message msg) {
        activity.setPlayIcon(1);
    }

    @Override
    public void onGetMusicPlayStateFail(Message msg) {
    }

    @Override
    public void onGetMusicPlayStateSucc(Message msg) {
        activity.musicState = (MusicPlayStateInfo) msg.obj;
        activity.setPlayIcon(activity.musicState.isPlaying);
    }

    @Override
    public void onSetMirrorFail(Message msg) {
        // msg.obj is the state that was requested. A failed turn-on (1) deselects the button and a
        // failed turn-off reselects it, and mirrorMode is left unchanged.
        if (((Integer) msg.obj) == 1) {
            activity.mirrorButton.setSelected(false);
            ToastUtil.showShort(activity.getApplicationContext(), R.string.live_video_open_mirror_fail);
        } else {
            activity.mirrorButton.setSelected(true);
            ToastUtil.showShort(activity.getApplicationContext(), R.string.live_video_close_mirror_fail);
        }
    }

    @Override
    public void onSetFlipFail(Message msg) {
        if (((Integer) msg.obj) == 1) {
            activity.flipButton.setSelected(false);
            ToastUtil.showShort(activity.getApplicationContext(), R.string.live_video_open_flip_fail);
        } else {
            activity.flipButton.setSelected(true);
            ToastUtil.showShort(activity.getApplicationContext(), R.string.live_video_close_flip_fail);
        }
    }

    @Override
    public void onSetMirrorSucc(Message msg) {
        // Any value other than 1 is stored as mode 0.
        if (((Integer) msg.obj) == 1) {
            activity.mirrorButton.setSelected(true);
            activity.mirrorMode = 1;
        } else {
            activity.mirrorButton.setSelected(false);
            activity.mirrorMode = 0;
        }
    }

    @Override
    public void onSetFlipSucc(Message msg) {
        if (((Integer) msg.obj) == 1) {
            activity.flipButton.setSelected(true);
            activity.flipMode = 1;
        } else {
            activity.flipButton.setSelected(false);
            activity.flipMode = 0;
        }
    }

    @Override
    public void onSetHdsdSucc(Message msg) {
        // The new value is taken from the seek bar's current position. msg.obj is only logged.
        activity.hdSdValue = activity.hdSdSeekBar.getProgress();
        Logger.info("MyCameraDetailActivity", "设置清晰度 " + ((Integer) msg.obj) + "  返回 成功, 记录新的 hdsdValue =" + activity.hdSdValue);
    }

    @Override
    public void onSetHdsdFail(Message msg) {
        Logger.info("MyCameraDetailActivity", "设置清晰度 " + ((Integer) msg.obj) + "  返回 失败, 设置回之前的 hdsdValue =" + activity.hdSdValue);
        // The bar goes back to the last confirmed clarity value.
        activity.hdSdSeekBar.setProgress(activity.hdSdValue);
    }

    @Override
    public void onGetStreamTypeSucc(Message msg) {
        // With no stream XML cached, the result is dropped and streamType stays as it was.
        if (!(activity.resolutionSpec.equals(""))) {
            try {
                // streamType is assigned before parsing, so it keeps the new value even if the
                // parsing below throws.
                activity.streamType = (Integer) msg.obj;
                // each tag holds an '&'-separated list with one entry per stream type
                String[] resolutions = activity.resolutionSpec.substring(
                        activity.resolutionSpec.indexOf("<resolution>") + 12,
                        activity.resolutionSpec.indexOf("</resolution>")).split(
                        "&");
                String[] bitRates = activity.resolutionSpec.substring(
                        activity.resolutionSpec.indexOf("<bitRate>") + 9,
                        activity.resolutionSpec.indexOf("</bitRate>")).split("&");
                String[] frameRates = activity.resolutionSpec.substring(
                        activity.resolutionSpec.indexOf("<frameRate>") + 11,
                        activity.resolutionSpec.indexOf("</frameRate>")).split(
                        "&");
                // Example: with "<resolution>a&b</resolution>" and streamType 1, the resolution
                // used is "b". A missing tag or an index past the list ends up in the empty catch
                // below.
                activity.applyStreamParam(resolutions[activity.streamType],
                        bitRates[activity.streamType],
                        frameRates[activity.streamType]);
                Logger.info("MyCameraDetailActivity", "SDK 返回的清晰度 = " + activity.hdSdValue);
                if (activity.hdSdSeekBar != null) {
                    Logger.info("MyCameraDetailActivity", "sb_hdsd 设置 SDK 返回的清晰度 = " + activity.hdSdValue);
                    // The seek bar is set to hdSdValue only if the bar exists; the value is logged
                    // either way.
                    activity.hdSdSeekBar.setProgress(activity.hdSdValue);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onGetStreamTypeFail(Message msg) {
    }

    @Override
    public void handleMessage225(Message msg) {
        // GetNightLightStateTask: the state the settings screen starts from (openDetailActivity)
        if (msg.what == 0) {
            // Only a what of 0 stores the value. Any other what leaves the flag unchanged.
            activity.nightLightFlag = (Integer) msg.obj;
        }
    }

    @Override
    public void handleMessage227(Message msg) {
        // GetLedStateTask, as above
        if (msg.what == 0) {
            activity.ledOpenFlag = (Integer) msg.obj;
        }
    }
}

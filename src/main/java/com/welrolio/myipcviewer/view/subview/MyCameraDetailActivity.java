/*
 * Runs the live-view screen for one IP camera. It opens the camera's video and offers listen,
 * talk, snapshot, recording, stream quality, infrared, defence, PTZ and cruise, music and
 * mirror/flip controls. Device calls run as task objects on the AppState thread pools and report
 * back through uiHandler, which wraps detailHandler, while an EventPollThread feeds eventHandler;
 * those handlers call back into the package-private methods and fields here. onResume starts the
 * view through startLiveView, and initDeviceSession starts event polling and the video; onStop
 * tears this down with stopLiveVideo. Option panels are ViewStubs inflated on first use and shown
 * in place of operView; hideAllPanels closes them all.
 */
package com.welrolio.myipcviewer.view.subview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.CruiseMapList;
import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.MusicPlayStateInfo;
import com.fos.sdk.ProductAllInfo;
import com.fos.sdk.ResetPointList;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.BaseActivity;
import com.welrolio.myipcviewer.cloud.ApiRequests;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.common.ScreenUtil;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.db.CameraDatabase;
import com.welrolio.myipcviewer.extend.AudioPlayThread;
import com.welrolio.myipcviewer.extend.AudioRecordThread;
import com.welrolio.myipcviewer.extend.EventPollThread;
import com.welrolio.myipcviewer.extend.LiveVideoFrame;
import com.welrolio.myipcviewer.extend.VideoSurfaceView;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.callback.EventHandler;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.model.InfraredMode;
import com.welrolio.myipcviewer.model.StreamParamTable;
import com.welrolio.myipcviewer.task.AudioControlTask;
import com.welrolio.myipcviewer.task.InfraLedRunnable;
import com.welrolio.myipcviewer.task.PtzCmdRunnable;
import com.welrolio.myipcviewer.task.PtzFocusRunnable;
import com.welrolio.myipcviewer.task.PtzZoomRunnable;
import com.welrolio.myipcviewer.task.RecordRunnable;
import com.welrolio.myipcviewer.task.TalkRunnable;
import com.welrolio.myipcviewer.util.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyCameraDetailActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
	private static final String LOG_TAG = "MyCameraDetailActivity";

	/**
	 * Last music volume known for the music seek bar; null until set, and showMusicPanel applies
	 * it only when non-null.
	 */
	public Integer musicProgress;
	private TextView titleText;
	TextView netSpeedText;
	LinearLayout netSpeedLayout;
	private ImageView leftArrow, rightArrow;
	/**
	 * Layout shared by every inflated option panel: full screen width by two button heights, built
	 * in initLayoutParams.
	 */
	FrameLayout.LayoutParams panelParams;
	private AlphaAnimation fadeAnimation;
	private OrientationListener orientationListener;
	private AlertDialog.Builder selectDialogBuilder;
	AlertDialog selectDialog;
	private int buttonSize;
	private Animation rotateAnimation;
	private LinearInterpolator linearInterpolator;

	TextView connectingText;
	private ImageView connectFailIcon;
	FrameLayout loadingLayout;

	/**
	 * Panels inflated from the stubs below; each stays null until its panel is first opened, which
	 * is why hideAllPanels null-checks them.
	 */
	private View operView, irView, hdSdView, talkView, cruiseView, ptzView, musicView,
			mirrorFlipView;
	private ViewStub irStub, hdSdStub, cruiseStub, ptzStub, musicStub, mirrorFlipStub, talkStub;
	LiveVideoFrame liveFrame = null;
	ImageView fullscreenButton;
	VideoSurfaceView videoView = null;
	Button mirrorButton = null, flipButton = null;

	LinearLayout bottomBar = null;
	private RelativeLayout landAudioLayout = null;
	private ImageView landAudioIcon = null;
	private RelativeLayout landMicLayout = null;
	private ImageView landMicIcon = null;
	private RelativeLayout landSnapLayout = null;
	private ImageView landSnapIcon = null;
	RelativeLayout landVideoLayout = null;
	ImageView landVideoIcon = null;

	private RelativeLayout audioLayout = null;
	private ImageView audioIcon = null;
	private RelativeLayout snapLayout = null;
	private ImageView snapIcon = null;
	RelativeLayout videoLayout = null;
	ImageView videoIcon = null;
	private RelativeLayout infraLayout = null;
	private ImageView infraIcon = null;

	private RelativeLayout hdSdLayout = null;
	private ImageView hdSdIcon = null;
	private RelativeLayout defenceLayout = null;
	ImageView defenceIcon = null;
	private RelativeLayout cruiseLayout = null;
	private ImageView cruiseIcon = null;
	private RelativeLayout ptzLayout = null;
	private ImageView ptzIcon = null;
	private RelativeLayout musicLayout = null;
	private ImageView musicIcon = null;

	private RelativeLayout mirrorFlipLayout = null;
	private ImageView mirrorFlipIcon = null;


	private Button holdToTalkButton = null;
	private ImageButton talkAudioButton = null;
	private RadioGroup hdSdGroup = null;
	RadioGroup irGroup = null;
	private Button zoomAddButton = null;
	private Button zoomReduceButton = null;
	private Button focusAddButton = null;
	private Button focusReduceButton = null;

	private LinearLayout ptzControlLayout = null;
	private ImageButton ptzUpButton = null;
	private ImageButton ptzDownButton = null;
	private ImageButton ptzLeftButton = null;
	private ImageButton ptzRightButton = null;
	private ImageButton ptzCenterButton = null;

	Spinner cruiseSpinner = null;
	private ImageButton presetRunButton = null;
	private ImageButton presetAddButton = null;
	private ImageButton presetReduceButton = null;
	Spinner presetSpinner = null;
	private ImageButton cruiseRunButton = null;
	private ImageButton cruiseStopButton = null;
	Dialog presetDialog = null;
	private ImageView playIcon = null;
	ImageView loadingIcon = null;

	private RelativeLayout talkVolumeLayout = null;
	SeekBar talkSeekBar = null;

	ImageView redDotIcon = null;


	/**
	 * Camera shown now, taken from AppState.currentCamera in onCreate and replaced only through
	 * setCamera.
	 */
	CameraInfo camera = null;
	boolean isAudioOn = false;
	/**
	 * Whether listening was on when a press-to-talk began; the release paths in onTouch call
	 * toggleAudio to turn it back on when this is set.
	 */
	private boolean audioWasOnBeforeTalk = false;
	boolean isTalking = false;
	boolean isRecording = false;
	/**
	 * Cleared when an HD/SD switch starts; while false a second switch is refused and the radio
	 * choice is reverted. showErrorAndStop sets it back to true.
	 */
	boolean streamConfigReady = true;
	boolean isPending = false;
	boolean isAudioTab = false;
	MusicPlayStateInfo musicState;
	/**
	 * Cached preset and cruise name lists; showCruisePanel builds the spinners from them when they
	 * are non-empty and requests a fresh load otherwise.
	 */
	ArrayList presetPoints;
	ArrayList cruiseMaps;
	/**
	 * Raw device names, index-parallel to the localized spinner labels, so a spinner position can
	 * be turned back into the name the device knows.
	 */
	String cruiseNames[] = null;
	String presetNames[] = null;
	ArrayAdapter cruiseAdapter;
	ArrayAdapter presetAdapter;

	AudioPlayThread audioPlayThread = null;
	AudioRecordThread audioRecordThread = null;
	private EventPollThread eventPollThread = null;
	EditText presetNameInput;


	RecordLoopThread recordLoop;
	String recordDir = "";
	String recordFileName = "";
	File recordFile = null;
	boolean recordStarted = false;
	boolean isActive = true;
	/**
	 * Shared by loadCruiseMap and loadPresetPoints; once it reaches 3 neither loader is submitted
	 * and a failure toast is shown. handleCruiseMap resets it to 0 on a good list.
	 */
	int mapRetryCount = 0;

	String snapPath = "";
	SeekBar hdSdSeekBar, musicSeekBar;
	/**
	 * takeSnapshot asks the surface for a frame only while this is false, so repeated taps do not
	 * stack requests.
	 */
	boolean isSnapshotPending = false;
	boolean isPlayerReady = false;
	/**
	 * Set when the loading phase ends: by a login failure or by the video opening, which also sets
	 * isVideoOpened.
	 */
	boolean isLoadFinished = false;
	boolean isVideoOpened = false;
	/**
	 * Image settings as last reported by the device; no view shows them.
	 */
	int brightness, contrast;
	/**
	 * Quality seek bar position (0 to 100 after clamping) derived by applyStreamParam;
	 * showHdSdPanel restores the bar to it.
	 */
	int hdSdValue = 0;
	/**
	 * Stream spec from the device (event 14): <resolution>, <bitRate> and <frameRate> lists with one
	 * "&"-separated entry per stream type. Empty until the event arrives.
	 */
	String resolutionSpec = "";
	/**
	 * Main stream type reported by the device (event 18 or GetMainVideoStreamType); it indexes the
	 * lists in resolutionSpec.
	 */
	int streamType = 0;
	int lastIndex = -1;
	/**
	 * Milliseconds the overlay controls stay up after resetHideTimer before hideControlsTask runs.
	 */
	private int controlsHideDelay = 5000;
	Runnable hideControlsTask = new HideControlsTask(
			this);
	private boolean showAudioHint = false;
	boolean showRecordHint = false;
	/**
	 * -1 until known; resetIconStates and the mirrorflip click select a button only when its mode
	 * is exactly 1.
	 */
	public int flipMode = -1;
	public int mirrorMode = -1;
	/**
	 * -1 until readLaunchExtras maps the launch extras to 0 or 1; openDetailActivity passes them
	 * on by light mode.
	 */
	public int ledOpenFlag = -1;
	public int nightLightFlag = -1;
	/**
	 * Id of the mirror or flip button last clicked; applyMirrorFlip dispatches on it.
	 */
	private int pendingButtonId = 0;
	int retryLimit = 2;
	/**
	 * Gates camera switching by the arrows and the title picker; stopLiveVideo clears it.
	 */
	boolean isNavEnabled = false;
	boolean irChanging = false;
	boolean isFullScreen = false;
	/**
	 * Radio button checked each time the infrared panel opens.
	 */
	int irCheckedId = R.id.rb_ir_auto;
	private SdkResultCallback detailHandler = new CameraDetailHandler(
			this);


	/**
	 * Tasks report to this handler; onResume also publishes it as AppState.mainHandler, and
	 * onDestroy drops it.
	 */
	CameraDetailUiHandler uiHandler = new CameraDetailUiHandler(
			detailHandler, this);

	/**
	 * Handed to the EventPollThread that initDeviceSession creates.
	 */
	private EventHandler eventHandler = new EventHandler(
			new CameraEventListener(this));

	public boolean fullScreenRequested = false;
	boolean isReverseLandscape = false;
	boolean isLandscape = false;
	/**
	 * OrientationListener follows the sensor only while autoRotate is set; a suppress flag makes it
	 * ignore that orientation until the device has turned there.
	 */
	boolean autoRotate = true;
	boolean suppressPortrait = false;
	boolean suppressLandscape = false;
	/**
	 * Defence (one-key alarm) armed; OneKeyAlarmToggler sends the opposite state.
	 */
	boolean isOneKeyAlarmOn = false;
	/**
	 * A touch on the live surface is in progress.
	 */
	boolean touchActive = false;
	/**
	 * While true showControls does nothing; the first touch on the video surface clears it and
	 * onStop sets it again, so controls appear only after the user touches the video.
	 */
	boolean controlsFrozen = true;
	/**
	 * True between onResume and onStop; connectCamera and showErrorAndStop act only while it is
	 * set.
	 */
	boolean isResumed = false;

	/**
	 * Selection the mirror or flip button takes after the click, computed before the button
	 * toggles; becomes value 1 or 0 in applyMirrorFlip.
	 */
	private boolean pendingToggleOn = false;
	/**
	 * Posted on uiHandler elsewhere; handleConnectFail and stopLiveVideo remove it so the speed
	 * readout stops.
	 */
	Runnable heartbeatTask = new HeartbeatTask(this);
	/**
	 * Period of heartbeatTask in seconds; the speed shown is the bytes received in one period.
	 */
	int heartbeatIntervalSec = 1;

	/**
	 * Press-to-talk entry point: needs an online camera whose product info has talkFlag 1. If
	 * listening is on it is muted first through toggleAudio and remembered in
	 * audioWasOnBeforeTalk, then pressTalk sends the talk-on command.
	 */
	private void startTalking() {
		if (camera.isOnline()) {
			if (camera.getProductInfo() != null && camera.getProductInfo().talkFlag == 1) {
				if (isAudioOn) {
					this.audioWasOnBeforeTalk = true;
					this.toggleAudio();
				} else {
					this.audioWasOnBeforeTalk = false;
				}
				this.pressTalk();
			} else {
				ToastUtil.show(this, R.string.live_video_no_support);
			}
		} else {
			ToastUtil.show(this, R.string.live_video_conn_device);
		}
	}

	/**
	 * Resets the global playing flag and cached snapshot, shows the connecting overlay, and hands
	 * the connection check to HandleCheckTask on the fixed pool. It is called from onResume,
	 * setCamera and the HD/SD switch, so every reconnect starts from this overlay.
	 */
	private void startLiveView() {
		AppState.isPlaying = false;
		AppState.snapshot = null;
		Logger.info(LOG_TAG, "set  Global.snapBmp = null");

		if (titleText != null) {
			titleText.setText(camera.getName());
		}
		this.showConnectingView();

		AppState.fixedThreadPool.execute(new HandleCheckTask(
				this));
	}


	/**
	 * Marks the camera streaming and live before any check. Only user permission 2 proceeds: with
	 * an empty user name the account screen opens instead of connecting, otherwise
	 * initDeviceSession starts the session. Any other permission ends with the permission error
	 * through showErrorAndStop.
	 */
	final void connectCamera() {
		camera.setStreaming(true);
		camera.setLiveActive(true);

		if (isResumed) {
			if (camera.getUserPermission() == 2) {
				if (camera.getUserName().equals("")) {
					Intent intent = new Intent();
					intent.setClass(this,
							ModifyAccountActivity.class);
					startActivity(intent);
				} else {
					initDeviceSession();
				}
			} else {
				showErrorAndStop(R.string.fs_setup_permission_err);
			}

		} else {
			showErrorAndStop(0);
			// showErrorAndStop does nothing once the screen is not resumed: the flags are undone here.
			camera.setStreaming(false);
			camera.setLiveActive(false);
		}

	}

	/**
	 * Calls startAudio or stopAudio before flipping isAudioOn, because both read the old value to
	 * decide whether to send the device command. Offline, the toast appears only when a click set
	 * showAudioHint, and the hint is consumed.
	 */
	private void toggleAudio() {
		if (camera.isOnline()) {
			if (this.isAudioOn) {
				this.stopAudio();
			} else {
				this.startAudio();
			}
			this.isAudioOn = !this.isAudioOn;
		} else {
			if (this.showAudioHint) {
				showAudioHint = false;
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
		}
	}

	/**
	 * Selects the listen icons at once; the AudioControlTask is submitted only when isAudioOn is
	 * still false, so a caller must flip or set isAudioOn afterwards. The hint toast is shown once
	 * per click that set showAudioHint.
	 */
	private void startAudio() {
		Logger.info(LOG_TAG, "  开始音频");
		if (talkAudioButton != null)
			talkAudioButton.setSelected(true);
		audioIcon.setSelected(true);
		landAudioIcon.setBackgroundResource(R.drawable.ipc_audio_hover_land);

		if (this.showAudioHint) {
			this.showAudioHint = false;
			ToastUtil.show(this, this.getResources().getString(R.string.live_video_start_audio));
		}
		if (!this.isAudioOn) {
			AppState.cachedThreadPool.submit(new AudioControlTask(camera,
					true, this.uiHandler));
		}
	}

	/**
	 * Counterpart of startAudio: clears the listen icons and submits the stop command only while
	 * isAudioOn is still true.
	 */
	final void stopAudio() {
		Logger.info(LOG_TAG, " 停止音频");
		if (this.talkAudioButton != null)
			this.talkAudioButton.setSelected(false);
		this.audioIcon.setSelected(false);
		this.landAudioIcon.setBackgroundResource(R.drawable.a_sel_audio_land);

		if (this.showAudioHint) {
			this.showAudioHint = false;
			ToastUtil.show(this, this.getResources().getString(R.string.live_video_stop_audio));
		}
		if (this.isAudioOn) {
			AppState.cachedThreadPool.submit(new AudioControlTask(camera,
					false, this.uiHandler));
		}
	}

	/**
	 * Tap-to-toggle talk used by the landscape mic. Stopping submits TalkCloser and stops and
	 * drops the record thread; starting submits TalkOpener, creates and starts an
	 * AudioRecordThread bound to the device handle if none exists, then calls beginRecording.
	 * isTalking flips only at the end.
	 */
	private void toggleTalk() {
		if (this.isTalking) {
			this.landMicIcon.setBackgroundResource(R.drawable.a_sel_ipc_mic);
			ToastUtil.show(this, this.getResources().getString(R.string.live_video_stop_talk));
			AppState.cachedThreadPool.submit(new TalkCloser(
					this));
			if (this.audioRecordThread != null) {
				this.audioRecordThread.running = false;
				this.audioRecordThread.stopRecording();
				this.audioRecordThread = null;
			}
		} else {
			this.landMicIcon.setBackgroundResource(R.drawable.ipc_mic_hover);
			ToastUtil.show(this, this.getResources().getString(R.string.live_video_start_talk));
			AppState.cachedThreadPool.submit(new TalkOpener(
					this));
			if (this.audioRecordThread == null) {
				this.audioRecordThread = new AudioRecordThread(
						this.camera.getDeviceHandle());
				this.audioRecordThread.running = true;
				this.audioRecordThread.createRecorder();
				this.audioRecordThread.start();
			}
			this.audioRecordThread.beginRecording();
		}
		this.isTalking = !this.isTalking;
	}


	/**
	 * Sends the talk-on command; the "long click" hint is a long toast in full screen and is
	 * placed next to the video surface otherwise.
	 */
	private void pressTalk() {
		if (!camera.isOnline()) {
			ToastUtil.show(this, R.string.live_video_conn_device);
		} else {
			if (this.isFullScreen) {
				ToastUtil.showLong(this.getApplicationContext(), R.string.live_video_long_click_mic);
			} else {
				ToastUtil.showNear(this.getApplicationContext(), this.videoView, R.string.live_video_long_click_mic);
			}

			this.landMicIcon.setBackgroundResource(R.drawable.ipc_mic_hover);
			AppState.cachedThreadPool.submit(new TalkRunnable(
					camera, true, this.uiHandler));

		}
	}

	/**
	 * Sends the talk-off command and restores the mic icon; audio restore is left to the onTouch
	 * release paths.
	 */
	final void releaseTalk() {
		if (!camera.isOnline()) {
			ToastUtil.show(this, R.string.live_video_conn_device);
		} else {
			this.landMicIcon.setBackgroundResource(R.drawable.ipc_mic);

			AppState.cachedThreadPool.submit(new TalkRunnable(
					camera, false, this.uiHandler));

		}
	}


	/**
	 * Needs an online camera and mounted external storage. The frame itself is produced
	 * asynchronously by videoView.sendCurrentFrame; isSnapshotPending blocks further requests
	 * until it is cleared elsewhere.
	 */
	private void takeSnapshot() {
		if (camera.isOnline()) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				if (!isSnapshotPending) {
					isSnapshotPending = true;
					videoView.sendCurrentFrame();
				}
			} else {
				ToastUtil.show(this, R.string.live_video_not_find_sdcard);
			}
		} else {
			ToastUtil.show(this, R.string.live_video_conn_device);
		}
	}

	/**
	 * Offline, recording state is dropped without a device call. The storage floor is 100 * 1024 *
	 * 1024 * 2.5 = 262,144,000 bytes, so 200 MB free refuses to start. The early returns leave
	 * isRecording untouched; it flips only after a start or stop was issued.
	 */
	private void toggleRecord() {
		if (camera != null && !camera.isOnline()) {
			recordStarted = false;
			recordLoop = null;
			if (showRecordHint) {
				showRecordHint = false;
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
		} else {
			if (isRecording) {
				this.stopRecord(false);
			} else {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					long freeStorage = ScreenUtil.getFreeStorage();
					if (freeStorage < 100 * 1024 * 1024 * 2.5) {
						if (showRecordHint) {
							showRecordHint = false;
							ToastUtil.show(this, R.string.live_video_not_enough_sdsize);
						}
						return;
					} else {
						this.startRecord();
					}
				} else {
					ToastUtil.show(this, R.string.live_video_not_find_sdcard);
					return;
				}
			}
			isRecording = !this.isRecording;
		}
	}

	/**
	 * Disables both record buttons before DelayedRefresh is submitted, so rapid taps cannot start
	 * a second recording. The target passed to RecordRunnable is the camera's video folder plus a
	 * timestamp, with no extension added here.
	 */
	final void startRecord() {
		videoLayout.setEnabled(false);
		videoIcon.setEnabled(false);
		landVideoIcon.setEnabled(false);
		landVideoLayout.setEnabled(false);
		AppState.cachedThreadPool.submit(new DelayedRefresh(
				this));
		this.recordStarted = true;
		if (this.showRecordHint) {
			this.showRecordHint = false;
			ToastUtil.show(this, this.getResources().getString(R.string.live_video_start_record));

		}
		this.recordDir = getVideoDir();
		this.recordFileName = getTimestamp();
		AppState.cachedThreadPool.submit(new RecordRunnable(
				this.camera, true, this.recordDir + this.recordFileName,
				this.uiHandler));

	}

	/**
	 * Builds appDirectory/Video/<camera folder>/ with a trailing separator and creates it if
	 * missing.
	 */
	final String getVideoDir() {
		String videoDir = AppState.appDirectory + "Video"
				+ File.separator + camera.getFolderName() + File.separator;
		File folder = new File(videoDir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return videoDir;
	}


	/**
	 * US locale keeps the digits ASCII; the fixed-width pattern gives 19-character names that sort
	 * in time order.
	 */
	final String getTimestamp() {
		return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US)
				.format(new Date());
	}

	/**
	 * Clears recordLoop and recordStarted and restores the portrait record icon; isRecording is
	 * left to the caller.
	 */
	private void resetRecordUi() {
		this.videoIcon.setBackgroundResource(R.drawable.a_sel_ipc_video);
		this.recordLoop = null;
		this.recordStarted = false;
	}

	/**
	 * The device reports that recording ended (events 23, 24, 26, 27); the state and the record
	 * button follow it.
	 */
	final void setRecording(boolean recording) {
		this.isRecording = recording;
		if (!recording) {
			this.resetRecordUi();
		}
	}

	/**
	 * A stub that is not yet VISIBLE has not been inflated: making it visible inflates the panel
	 * once, after which listeners and layout are wired. Each call then shows the panel, makes
	 * operView INVISIBLE so it keeps its space, and rechecks irCheckedId.
	 */
	private void showIrPanel() {
		if (this.irStub.getVisibility() != View.VISIBLE) {
			if (this.irStub != null)
				this.irStub.setVisibility(View.VISIBLE);
			this.irView = this.findViewById(R.id.fl_ir);
			this.findViewById(R.id.rb_ir_auto).setOnClickListener(this);
			this.findViewById(R.id.rb_ir_on).setOnClickListener(this);
			this.findViewById(R.id.rb_ir_off).setOnClickListener(this);
			this.findViewById(R.id.btn_close_ir).setOnClickListener(this);
			this.irGroup = (RadioGroup) this.findViewById(R.id.rg_ir);

			this.irView.setLayoutParams(this.panelParams);
		}

		if (this.irView != null) {
			this.irView.setVisibility(View.VISIBLE);
		}

		if (this.operView != null) {
			this.operView.setVisibility(View.INVISIBLE);
		}

		if (this.irGroup != null) {
			this.irGroup.check(this.irCheckedId);

		}
	}

	/**
	 * Same inflate-once pattern as the infrared panel, adding the quality seek bar, which is reset
	 * to hdSdValue on every open.
	 */
	private void showHdSdPanel() {
		if (this.camera == null || !this.camera.isOnline()) {
			ToastUtil.show(this, R.string.live_video_conn_device);
			return;
		}

		if (this.hdSdStub.getVisibility() != View.VISIBLE) {
			if (this.hdSdStub != null) {
				this.hdSdStub.setVisibility(View.VISIBLE);
			}
			this.hdSdView = this.findViewById(R.id.fl_hd_sd);
			this.hdSdView.setLayoutParams(this.panelParams);
			hdSdGroup = (RadioGroup) this.findViewById(R.id.rg_hdsd);
			this.findViewById(R.id.rb_ipc_hd).setOnClickListener(this);
			this.findViewById(R.id.rb_ipc_sd).setOnClickListener(this);
			this.findViewById(R.id.btn_close_hd).setOnClickListener(this);
			hdSdSeekBar = (SeekBar) this.findViewById(R.id.sb_hdsd);
			hdSdSeekBar.setOnSeekBarChangeListener(this);
		}
		if (this.hdSdView != null) {
			this.hdSdView.setVisibility(View.VISIBLE);
		}

		if (this.operView != null) {
			this.operView.setVisibility(View.INVISIBLE);
		}

		hdSdSeekBar.setProgress(hdSdValue);

	}

	/**
	 * The defence icon has already been toggled by onClick; OneKeyAlarmToggler sends the change.
	 */
	private void toggleDefence() {
		if (this.camera.isOnline()) {
			AppState.cachedThreadPool.submit(new OneKeyAlarmToggler(this));
		} else {
			ToastUtil.show(this, R.string.live_video_conn_device);
		}
	}

	/**
	 * Inflates the cruise panel once and wires the preset and cruise buttons. The spinners are
	 * filled from the cached lists when they have entries, otherwise a device load is requested
	 * for each list.
	 */
	private void showCruisePanel() {
		if (camera.isOnline()) {
			if (this.cruiseStub.getVisibility() != View.VISIBLE) {
				if (this.cruiseStub != null) {
					this.cruiseStub.setVisibility(View.VISIBLE);
				}
				this.cruiseView = this
						.findViewById(R.id.fl_cruise);
				this.cruiseView.setLayoutParams(this.panelParams);
				cruiseSpinner = (Spinner) this.findViewById(R.id.sp_cruise);
				presetRunButton = (ImageButton) this
						.findViewById(R.id.imgbtn_preset_run);
				presetReduceButton = (ImageButton) this
						.findViewById(R.id.imgbtn_preset_reduce);
				presetAddButton = (ImageButton) this
						.findViewById(R.id.imgbtn_preset_add);
				presetSpinner = (Spinner) this
						.findViewById(R.id.sp_preset);

				cruiseRunButton = (ImageButton) this
						.findViewById(R.id.imgbtn_cruise_run);
				cruiseStopButton = (ImageButton) this
						.findViewById(R.id.imgbtn_cruise_stop);
				this.findViewById(R.id.btn_close_cruise).setOnClickListener(
						this);
				presetRunButton.setOnClickListener(this);
				presetReduceButton.setOnClickListener(this);
				presetAddButton.setOnClickListener(this);
				cruiseRunButton.setOnClickListener(this);
				cruiseStopButton.setOnClickListener(this);

			}

			if (this.cruiseView != null) {
				this.cruiseView.setVisibility(View.VISIBLE);
			}

			if (this.operView != null) {
				this.operView.setVisibility(View.INVISIBLE);
			}

			if (presetPoints != null && presetPoints.size() > 0) {
				this.setPresetList(presetPoints);
			} else {
				this.loadPresetPoints();

			}

			if (cruiseMaps != null && cruiseMaps.size() > 0) {
				this.setCruiseList(cruiseMaps);
			} else {
				this.loadCruiseMap();
			}

		} else {
			ToastUtil.show(this, R.string.live_video_conn_device);
		}

	}

	/**
	 * Submits CruiseMapLoader while fewer than 3 failures are counted; handleCruiseMap calls back
	 * here after an empty reply, so this bounds the reload loop.
	 */
	final void loadCruiseMap() {
		if (this.mapRetryCount < 3) {
			AppState.cachedThreadPool.submit(new CruiseMapLoader(
					this));
		} else {
			ToastUtil.show(this.getApplicationContext(), R.string.live_video_get_cuise_map_fail);
		}
	}

	/**
	 * Same bound as loadCruiseMap, sharing mapRetryCount.
	 */
	final void loadPresetPoints() {
		if (this.mapRetryCount < 3) {
			AppState.cachedThreadPool.submit(new PresetPointLoader(
					this));
		} else {
			ToastUtil.show(this.getApplicationContext(), R.string.live_video_get_preset_point_fail);
		}
	}

	/**
	 * Inflates the PTZ panel once, registers touch listeners so press and release can each send a
	 * command, and sizes the pad from buttonSize.
	 */
	private void showPtzPanel() {
		if (camera.isOnline()) {
			if (this.ptzStub.getVisibility() != View.VISIBLE) {
				if (this.ptzStub != null) {
					this.ptzStub.setVisibility(View.VISIBLE);
				}
				this.ptzView = this
						.findViewById(R.id.fl_ptz);
				this.ptzView.setLayoutParams(this.panelParams);
				zoomAddButton = (Button) this
						.findViewById(R.id.imgbtn_ptz_zoomadd);
				zoomReduceButton = (Button) this
						.findViewById(R.id.imgbtn_ptz_zoomreduce);
				focusAddButton = (Button) this
						.findViewById(R.id.btn_ptz_focusadd);
				focusReduceButton = (Button) this
						.findViewById(R.id.btn_ptz_focusreduce);

				this.ptzControlLayout = (LinearLayout) this
						.findViewById(R.id.ll_ptz_control);
				this.ptzLeftButton = (ImageButton) this
						.findViewById(R.id.imgbtn_ptz_left);
				this.ptzRightButton = (ImageButton) this
						.findViewById(R.id.imgbtn_ptz_right);
				this.ptzUpButton = (ImageButton) this
						.findViewById(R.id.imgbtn_ptz_up);
				this.ptzDownButton = (ImageButton) this
						.findViewById(R.id.imgbtn_ptz_down);
				this.ptzCenterButton = (ImageButton) this
						.findViewById(R.id.imgbtn_ptz_center);

				zoomAddButton.setOnTouchListener(this);
				zoomReduceButton.setOnTouchListener(this);
				focusAddButton.setOnTouchListener(this);
				focusReduceButton.setOnTouchListener(this);
				ptzLeftButton.setOnTouchListener(this);
				ptzRightButton.setOnTouchListener(this);
				ptzUpButton.setOnTouchListener(this);
				ptzDownButton.setOnTouchListener(this);
				ptzCenterButton.setOnTouchListener(this);
				this.findViewById(R.id.btn_close_ptz)
						.setOnClickListener(this);

				// Division first: buttonSize 216 gives 216 / 4 * 2 = 108 per arrow and 216 for the
				// pad, inside a 422 x 422 layout (2 * 216 - 10).
				int itemButtonSize = this.buttonSize / 4 * 2;
				int ptzControlLayoutSize = itemButtonSize * 2;
				LinearLayout.LayoutParams controlParam = new LinearLayout.LayoutParams(
						this.buttonSize * 2 - 10, this.buttonSize * 2 - 10);


				this.ptzControlLayout.setLayoutParams(controlParam);
				LinearLayout.LayoutParams upDownParam = new LinearLayout.LayoutParams(
						ptzControlLayoutSize, itemButtonSize);
				this.ptzUpButton.setLayoutParams(upDownParam);
				this.ptzDownButton.setLayoutParams(upDownParam);

				LinearLayout.LayoutParams leftRightParam = new LinearLayout.LayoutParams(
						itemButtonSize, ptzControlLayoutSize);
				this.ptzLeftButton.setLayoutParams(leftRightParam);
				this.ptzRightButton.setLayoutParams(leftRightParam);

				LinearLayout.LayoutParams centerParam = new LinearLayout.LayoutParams(
						ptzControlLayoutSize, ptzControlLayoutSize);
				this.ptzCenterButton.setLayoutParams(centerParam);
			}

			if (this.ptzView != null) {
				this.ptzView.setVisibility(View.VISIBLE);
			}

			if (this.operView != null) {
				this.operView.setVisibility(View.INVISIBLE);
			}

			// Pan/tilt, zoom and focus support are rechecked on every open, since the camera may
			// have changed since the panel was inflated.
			if (CommonUtils.isPtSupported(camera)) {
				this.ptzControlLayout
						.setBackgroundResource(R.drawable.ptz_control);
			} else {
				this.ptzControlLayout
						.setBackgroundResource(R.drawable.ptz_control_disabled);
			}

			if (CommonUtils.isZoomSupported(camera)) {
				this.zoomAddButton.setEnabled(true);
				this.zoomReduceButton.setEnabled(true);
			} else {
				this.zoomAddButton.setEnabled(false);
				this.zoomReduceButton.setEnabled(false);
			}
			if (CommonUtils.isFocusSupported(camera)) {
				this.focusAddButton.setEnabled(true);
				this.focusReduceButton.setEnabled(true);
			} else {
				this.focusAddButton.setEnabled(false);
				this.focusReduceButton.setEnabled(false);
			}

		} else {
			ToastUtil.show(this, R.string.live_video_conn_device);
		}

	}

	/**
	 * Inflates the music panel once and starts the play button's frame animation. Each open
	 * queries the volume (only when music is supported) and the play state, and restores
	 * musicProgress if one is known.
	 */
	private void showMusicPanel() {
		if (camera.isOnline()) {
			if (this.musicStub.getVisibility() != View.VISIBLE) {
				if (this.musicStub != null) {
					this.musicStub.setVisibility(View.VISIBLE);
				}
				this.musicView = this
						.findViewById(R.id.fl_music);
				this.musicView.setLayoutParams(this.panelParams);
				this.findViewById(R.id.btn_close_music).setOnClickListener(
						this);
				playIcon = (ImageView) this
						.findViewById(R.id.imgv_play);
				((AnimationDrawable) playIcon.getDrawable()).start();
				playIcon.setOnClickListener(this);
				this.findViewById(R.id.imgv_pre).setOnClickListener(this);
				this.findViewById(R.id.imgv_next).setOnClickListener(this);

				musicSeekBar = (SeekBar) this.findViewById(R.id.sb_music);
				musicSeekBar.setOnSeekBarChangeListener(this);

			}

			if (this.musicView != null) {
				this.musicView.setVisibility(View.VISIBLE);
			}

			if (this.operView != null) {
				this.operView.setVisibility(View.INVISIBLE);
			}

			this.queryAudioVolume();

			if (this.musicSeekBar != null && this.musicProgress != null) {
				this.musicSeekBar.setProgress(musicProgress);
			}

			this.queryMusicPlayState();

		} else {
			ToastUtil.show(this, R.string.live_video_conn_device);
		}

	}

	/**
	 * Inflate-once pattern for mirror/flip; the click handler has already set both buttons'
	 * selection before calling this.
	 */
	private void showMirrorFlipPanel() {
		if (this.mirrorFlipStub.getVisibility() != View.VISIBLE) {
			if (this.mirrorFlipStub != null)
				this.mirrorFlipStub.setVisibility(View.VISIBLE);
			this.mirrorFlipView = this
					.findViewById(R.id.fl_mirrorflip);
			this.mirrorFlipView.setLayoutParams(this.panelParams);

			this.mirrorButton = (Button) this.findViewById(R.id.mirror);
			this.mirrorButton.setOnClickListener(this);
			this.flipButton = (Button) this.findViewById(R.id.flip);
			this.flipButton.setOnClickListener(this);
			this.findViewById(R.id.btn_close_mirrorflip).setOnClickListener(this);

		}

		if (this.mirrorFlipView != null) {
			this.mirrorFlipView.setVisibility(View.VISIBLE);
		}

		if (this.operView != null) {
			this.operView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Leading dot keeps the cache folder hidden from most file browsers; a failed mkdirs is only
	 * logged and the path is still returned.
	 */
	final String getFrameCacheDir() {
		String dir = AppState.appDirectory + ".FrameCache" + File.separator;
		File folder = new File(dir);
		if (!folder.exists()) {
			if (!folder.mkdirs()) {
				Logger.error(LOG_TAG, "文件夹创建失败：" + dir);
			}
		}
		return dir;
	}


	/**
	 * One Dialog is kept and reused, but a new content view is inflated each time, so
	 * presetNameInput always points at the field now on screen. The dialog is shown before
	 * setContentView and sizing; 280 x 210 dp at density 3 gives 840 x 630 pixels. Names are
	 * limited to 20 characters.
	 */
	private void showAddPresetDialog() {
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(R.layout.wifi_dialog, null, true);
		if (this.presetDialog == null) {
			this.presetDialog = new Dialog(this, R.style.wifi_dialog);
		}

		if (!this.presetDialog.isShowing()) {
			this.presetDialog.show();
		}
		this.presetDialog.setContentView(v);
		Window window = this.presetDialog.getWindow();
		window.setWindowAnimations(R.style.animFade);
		final float scale = getResources().getDisplayMetrics().density;

		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = (int) (280 * scale);
		layoutParams.height = (int) (210 * scale);
		window.setAttributes(layoutParams);

		((TextView) v.findViewById(R.id.tv_wifi_dialog)).setText(this.getResources().getString(R.string.live_video_input_preset_name));

		presetNameInput = (EditText) v.findViewById(R.id.et_wifi_dialog);

		presetNameInput.setHint(R.string.live_video_preset_name);
		presetNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		presetNameInput.setText("");
		InputFilter filter = new InputFilter.LengthFilter(20);

		presetNameInput.setFilters(new InputFilter[] { filter });

		v.findViewById(R.id.bn_wifi_cancle).setOnClickListener(
				new DialogDismissListener(this));
		v.findViewById(R.id.bn_wifi_add).setOnClickListener(new AddPresetClickListener(
				this));

	}

	/**
	 * Flag 1 means playing: the static stop image is shown. Any other value restores the animated
	 * play image. musicState is created with defaults if missing so the play click always has an
	 * isPlaying to read.
	 */
	final void setPlayIcon(int flag) {
		if (this.musicState == null) {
			this.initMusicState();
		}
		if (flag == 1) {
			if (this.playIcon != null)
				this.playIcon.setImageResource(R.drawable.a_sel_play_stop);
			this.musicState.isPlaying = 1;
		} else {
			if (this.playIcon != null) {
				this.playIcon.setImageResource(R.anim.play_flash);
				((AnimationDrawable) playIcon.getDrawable()).start();
			}
			this.musicState.isPlaying = 0;
		}
	}


	/**
	 * obj is set only when non-null; Message.obtain takes a message from the shared pool.
	 */
	final void sendHandlerMessage(int what, int arg1, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		if (obj != null)
			msg.obj = obj;

		msg.arg1 = arg1;

		this.uiHandler.sendMessage(msg);
	}


	/**
	 * An empty or missing reply triggers another load, limited by mapRetryCount, which a list
	 * resets. cruiseNames keeps the device names while the spinner shows localized "Vertical" and
	 * "Horizontal".
	 */
	final void handleCruiseMap(Message msg) {
		CruiseMapList cruiseMapList = (CruiseMapList) msg.obj;
		if (cruiseMapList != null && cruiseMapList.cruiseMapCnt > 0
				&& cruiseMapList.cruiseMapName != null
				&& cruiseMapList.cruiseMapName.length > 0) {
			this.mapRetryCount = 0;
			this.cruiseNames = cruiseMapList.cruiseMapName;
			String[] cruiseLabels = new String[cruiseMapList.cruiseMapCnt];
			for (int i = 0; i < cruiseMapList.cruiseMapName.length; i++) {
				String thisCruiseMap = cruiseMapList.cruiseMapName[i];
				if (thisCruiseMap.equals("Vertical")) {
					cruiseLabels[i] = this.getResources()
							.getString(R.string.live_video_cruise_vertical);

				} else if (thisCruiseMap.equals("Horizontal")) {
					cruiseLabels[i] = this.getResources()
							.getString(R.string.live_video_cruise_horizontal);
				} else {
					cruiseLabels[i] = thisCruiseMap;
				}
			}
			this.setCruiseAdapter(cruiseLabels);
		} else {
			this.loadCruiseMap();
		}
	}

	/**
	 * Null or empty input does nothing; missing result tags or a non-integer between them throw.
	 */
	private void parseResultCode(String res) {
		if (res != null && !"".equals(res)) {
			Integer.parseInt(res.substring(
					res.indexOf("<result>") + "<result>".length(),
					res.indexOf("</result>")));
		}
	}

	/**
	 * Converts the stream resolution and bit or frame rate into the seek bar position hdSdValue.
	 * Which table is used depends on sensor type, resolution (0, 3 or other) and whether the API
	 * host is the China host. Non-numeric input throws NumberFormatException.
	 */
	final void applyStreamParam(String resolution, String mainBitRate,
			String mainframRate) {
		if (CommonUtils.hasSensorType(this.camera)) {
			if (Integer.parseInt(resolution) == 0) {
				if (AppState.hostName
						.equals(ApiRequests.apiHostCn)) {
					hdSdValue = StreamParamTable.UHD_CN_720P
							.getParam(Integer.parseInt(mainBitRate));
				} else {
					hdSdValue = StreamParamTable.UHD_COM_720P
							.getParam(Integer.parseInt(mainBitRate));
				}
			} else if (3 == Integer.parseInt(resolution)) {
				hdSdValue = StreamParamTable.UHD_360P
						.getParam(Integer.parseInt(mainBitRate));
			} else {
				// For sensor-type cameras at resolutions other than 0 and 3, the position comes
				// from the frame rate rather than the bit rate.
				hdSdValue = StreamParamTable.UHD_1080P_FPS
						.getParam(Integer.parseInt(mainframRate));
			}
		} else {

			if (AppState.hostName
					.equals(ApiRequests.apiHostCn)) {
				if (Integer.parseInt(resolution) == 0) {
					hdSdValue = StreamParamTable.HD_CN_720P
							.getParam(Integer.parseInt(mainBitRate));
				} else {
					hdSdValue = StreamParamTable.HD_CN_360P
							.getParam(Integer.parseInt(mainBitRate));
				}
			} else {
				if (Integer.parseInt(resolution) == 0) {
					hdSdValue = StreamParamTable.HD_COM_720P
							.getParam(Integer.parseInt(mainBitRate));
				} else {
					hdSdValue = StreamParamTable.HD_COM_360P
							.getParam(Integer.parseInt(mainBitRate));
				}

			}

		}


	}

	/**
	 * Builds labels from a cached list of names; cruiseNames is rebuilt in the same order so
	 * spinner positions map back to device names.
	 */
	final void setCruiseList(ArrayList cruiseMaps) {
		if (cruiseMaps != null && cruiseMaps.size() > 0) {
			String[] cruiseLabels = new String[cruiseMaps.size()];
			this.cruiseNames = new String[cruiseMaps.size()];
			for (int i = 0; i < cruiseMaps.size(); i++) {
				String thisCruiseMap = (String) cruiseMaps.get(i);
				this.cruiseNames[i] = thisCruiseMap;
				if (thisCruiseMap.equals("Vertical")) {
					cruiseLabels[i] = this.getResources()
							.getString(R.string.live_video_cruise_vertical);

				} else if (thisCruiseMap.equals("Horizontal")) {
					cruiseLabels[i] = this.getResources()
							.getString(R.string.live_video_cruise_horizontal);
				} else {
					cruiseLabels[i] = thisCruiseMap;
				}
			}
			this.setCruiseAdapter(cruiseLabels);
		}

	}

	/**
	 * Needs cruiseSpinner, which exists only after the cruise panel has been inflated; an empty
	 * array leaves the old adapter in place.
	 */
	private void setCruiseAdapter(String[] cruiseLabels) {
		if (cruiseLabels != null && cruiseLabels.length > 0) {
			this.cruiseAdapter = new ArrayAdapter<String>(this,
					R.layout.simple_spinner_item, cruiseLabels);
			cruiseAdapter
					.setDropDownViewResource(android.R.layout.
							simple_spinner_dropdown_item);
			cruiseSpinner.setAdapter(cruiseAdapter);

		}
	}

	/**
	 * Returns to the button grid: operView visible, each inflated panel GONE.
	 */
	private void hideAllPanels() {
		if (this.operView != null)
			this.operView.setVisibility(View.VISIBLE);

		if (this.talkView != null)
			this.talkView.setVisibility(View.GONE);

		if (this.irView != null)
			this.irView.setVisibility(View.GONE);

		if (this.hdSdView != null)
			this.hdSdView.setVisibility(View.GONE);

		if (this.cruiseView != null)
			this.cruiseView.setVisibility(View.GONE);

		if (this.ptzView != null)
			this.ptzView.setVisibility(View.GONE);


		if (this.musicView != null)
			this.musicView.setVisibility(View.GONE);

		if (this.mirrorFlipView != null)
			this.mirrorFlipView.setVisibility(View.GONE);
	}

	/**
	 * Restores every toggle icon to its off image; mirror and flip selections are reapplied from
	 * mirrorMode and flipMode. Both buttons come from the same panel, so they are null together
	 * before it is inflated.
	 */
	private void resetIconStates() {

		if (audioIcon != null)
			audioIcon.setSelected(false);
		if (landAudioIcon != null)
			landAudioIcon
					.setBackgroundResource(R.drawable.a_sel_audio_land);
		if (landMicIcon != null)
			landMicIcon.setBackgroundResource(R.drawable.a_sel_ipc_mic);
		if (videoIcon != null)
			videoIcon.setBackgroundResource(R.drawable.a_sel_ipc_video);
		if (landVideoIcon != null)
			landVideoIcon
					.setBackgroundResource(R.drawable.a_sel_ipc_video_land);
		if (infraIcon != null)
			infraIcon.setBackgroundResource(R.drawable.a_sel_ipc_infrare);

		if (mirrorButton != null) {
			if (mirrorMode == 1) {
				mirrorButton.setSelected(true);
			} else {
				mirrorButton.setSelected(false);
			}
		}

		if (mirrorButton != null && flipButton != null) {
			if (flipMode == 1) {
				flipButton.setSelected(true);
			} else {
				flipButton.setSelected(false);
			}

		}

	}

	/**
	 * Dismisses the camera picker, then does nothing while controlsFrozen. In full screen the
	 * bottom bar appears and the arrows hide. Otherwise the arrows point toward neighbours when
	 * there is more than one camera: with three cameras, index 2 shows only left, index 0 only
	 * right, and index 1 both.
	 */
	private void showControls() {
		Logger.info(LOG_TAG, "animShow");

		if (selectDialog != null) {
			selectDialog.dismiss();
		}

		if (!controlsFrozen) {
			if (isFullScreen) {
				if (bottomBar != null) {
					bottomBar.setVisibility(View.VISIBLE);
					bottomBar.setAnimation(getFadeAnimation());
				}
				if (leftArrow != null) {
					leftArrow.setVisibility(View.GONE);
				}
				if (rightArrow != null) {
					rightArrow.setVisibility(View.GONE);
				}
			} else {
				if (bottomBar != null) {
					bottomBar.setVisibility(View.GONE);
				}
				if (AppState.deviceList.size() > 1
						&& (leftArrow != null && rightArrow != null)) {
					int camIndex = this.getCameraIndex();
					if (camIndex == AppState.deviceList.size() - 1) {
						if (leftArrow != null) {
							leftArrow.setAnimation(getFadeAnimation());
							leftArrow.setVisibility(View.VISIBLE);
						}
						if (rightArrow != null) {
							rightArrow.setVisibility(View.GONE);
						}
					} else if (camIndex == 0) {
						if (rightArrow != null) {
							rightArrow.setAnimation(getFadeAnimation());
							rightArrow.setVisibility(View.VISIBLE);
						}
						if (leftArrow != null) {
							leftArrow.setVisibility(View.GONE);
						}
					} else {
						if (rightArrow != null) {
							rightArrow.setAnimation(getFadeAnimation());
							rightArrow.setVisibility(View.VISIBLE);
						}
						if (leftArrow != null) {
							leftArrow.setAnimation(getFadeAnimation());
							leftArrow.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			if (isFullScreen) {
				fullscreenButton
						.setImageResource(R.drawable.a_sel_toexitfullscr_arrow);
			} else {
				fullscreenButton
						.setImageResource(R.drawable.a_sel_tofullscr_arrow);
			}
			if (fullscreenButton != null) {
				fullscreenButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * One shared 500 ms fade-in, created on first use.
	 */
	private AlphaAnimation getFadeAnimation() {
		if (fadeAnimation == null) {
			fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
			fadeAnimation.setDuration(500);
		}
		return fadeAnimation;
	}

	/**
	 * Hides the bottom bar (fading only when it was visible), the full-screen button and both
	 * arrows.
	 */
	final void hideControls() {
		Logger.info(LOG_TAG, "animHide");
		if (bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
			bottomBar.setAnimation(getFadeAnimation());
			bottomBar.setVisibility(View.GONE);
		}

		if (fullscreenButton != null) {
			fullscreenButton.setVisibility(View.GONE);
		}

		if (leftArrow != null && rightArrow != null) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * Snapshot counterpart of getVideoDir: appDirectory/Image/<camera folder>/, created if
	 * missing.
	 */
	final String getImageDir() {
		String snapDir = AppState.appDirectory + "Image"
				+ File.separator + camera.getFolderName() + File.separator;
		File folder = new File(snapDir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return snapDir;
	}

	/**
	 * Same 19-character timestamp as getTimestamp plus ".jpg".
	 */
	final String getImageFileName() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
				Locale.US);
		return sdf.format(new Date()) + ".jpg";
	}


	private void queryLedState() {
		AppState.cachedThreadPool.submit(new GetLedStateTask(
				this));

	}

	private void queryNightLightState() {
		AppState.cachedThreadPool.submit(new GetNightLightStateTask(
				this));
	}

	/**
	 * The event poll thread is created once per session and cleared in stopLiveVideo. The device
	 * state, info and product info are asked for before opening video, so the controls follow the
	 * camera now shown.
	 */
	private void initDeviceSession() {
		int handle = camera.getDeviceHandle();
		if (eventPollThread == null) {
			eventPollThread = new EventPollThread(handle, eventHandler);
			eventPollThread.start();
		}
		videoView.cameraHandle = handle;
		CommonUtils.submitCurrentDevStateQuery();
		CommonUtils.submitCurrentDevInfoQuery();
		CommonUtils.submitCurrentProductInfoQuery();
		this.openLiveVideo();
	}

	/**
	 * Stops any pending hide and shows the controls, so they stay up during a mic press until a
	 * later resetHideTimer.
	 */
	private void cancelHide() {
		uiHandler.removeCallbacks(hideControlsTask);
		this.showControls();
	}

	/**
	 * Shows the controls and restarts the countdown of controlsHideDelay.
	 */
	final void resetHideTimer() {
		this.showControls();
		this.scheduleHide(controlsHideDelay);
	}

	/**
	 * Matches by object identity, not equals, so a different CameraInfo for the same device is not
	 * found; -1 when absent or the list is empty.
	 */
	final int getCameraIndex() {
		if (AppState.deviceList != null && AppState.deviceList.size() > 0) {
			for (int i = 0; i < AppState.deviceList.size(); i++) {
				if (AppState.deviceList.get(i) == camera) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 1 when the clicked button has just become selected, 0 otherwise; only the button recorded in
	 * pendingButtonId gets a task.
	 */
	private void applyMirrorFlip() {
		int value;
		if (pendingToggleOn) {
			value = 1;
		} else {
			value = 0;
		}
		if (pendingButtonId == R.id.flip) {
			AppState.cachedThreadPool.submit(new FlipVideoTask(this, value));
		} else if (pendingButtonId == R.id.mirror) {
			AppState.cachedThreadPool.submit(new MirrorVideoTask(this, value));
		}
	}

	private void openLiveVideo() {
		AppState.cachedThreadPool.submit(new OpenVideoTask(this));
	}

	/**
	 * Removing first keeps at most one pending hide; a delay of 0 hides on the next message loop
	 * pass.
	 */
	private void scheduleHide(int delay) {
		uiHandler.removeCallbacks(hideControlsTask);
		uiHandler.postDelayed(hideControlsTask, delay);
	}

	/**
	 * Broadcasts the media-scanner intent so a new file shows up in gallery apps.
	 */
	static void scanMediaFile(Context context, String path) {
		Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		intent.setData(Uri.fromFile(new File(path)));
		context.sendBroadcast(intent);
	}

	/**
	 * Device preset list handler: the four edge presets get localized labels and presetNames keeps
	 * the raw names in the same order. Unlike handleCruiseMap, an empty reply requests no reload.
	 */
	final void handlePresetPoints(Message msg) {
		ResetPointList pointList = (ResetPointList) msg.obj;
		if (pointList != null && pointList.pointCnt > 0
				&& pointList.pointName != null
				&& pointList.pointName.length > 0) {
			this.presetNames = pointList.pointName;
			String[] pointNames = new String[pointList.pointName.length];
			for (int i = 0; i < pointList.pointName.length; i++) {
				String thisPoint = pointList.pointName[i];
				if (thisPoint.equals("TopMost")) {
					pointNames[i] = this.getResources().getString(R.string.live_video_preset_top);
				} else if (thisPoint.equals("BottomMost")) {
					pointNames[i] = this.getResources().getString(R.string.live_video_preset_bottom);
				} else if (thisPoint.equals("LeftMost")) {
					pointNames[i] = this.getResources().getString(R.string.live_video_preset_left);
				} else if (thisPoint.equals("RightMost")) {
					pointNames[i] = this.getResources().getString(R.string.live_video_preset_right);
				} else {
					pointNames[i] = thisPoint;
				}
			}
			this.setPresetAdapter(pointNames);
		}
	}

	/**
	 * Cached-list version of handlePresetPoints, rebuilding presetNames in step with the labels.
	 */
	final void setPresetList(ArrayList points) {
		if (points != null && points.size() > 0) {
			this.presetNames = new String[points.size()];
			String[] pointNames = new String[points.size()];
			for (int i = 0; i < points.size(); i++) {
				this.presetNames[i] = (String) points.get(i);
				String thisPoint = (String) points.get(i);
				if (thisPoint.equals("TopMost")) {
					pointNames[i] = this.getResources().getString(R.string.live_video_preset_top);
				} else if (thisPoint.equals("BottomMost")) {
					pointNames[i] = this.getResources().getString(R.string.live_video_preset_bottom);
				} else if (thisPoint.equals("LeftMost")) {
					pointNames[i] = this.getResources().getString(R.string.live_video_preset_left);
				} else if (thisPoint.equals("RightMost")) {
					pointNames[i] = this.getResources().getString(R.string.live_video_preset_right);
				} else {
					pointNames[i] = thisPoint;
				}
			}
			this.setPresetAdapter(pointNames);
		}
	}

	/**
	 * Needs presetSpinner from the cruise panel; an empty array keeps the old adapter.
	 */
	private void setPresetAdapter(String[] points) {
		if (points != null && points.length > 0) {
			this.presetAdapter = new ArrayAdapter<String>(this,
					R.layout.simple_spinner_item, points);
			presetAdapter
					.setDropDownViewResource(android.R.layout.
							simple_spinner_dropdown_item);
			presetSpinner.setAdapter(presetAdapter);
		}
	}

	/**
	 * Defaults for an unknown state: index 0, stopped, list "default", mode 3, no tracks.
	 */
	private void initMusicState() {
		musicState = new MusicPlayStateInfo();
		musicState.index = 0;
		musicState.isPlaying = 0;
		musicState.listName = "default";
		musicState.mode = 3;
		musicState.musicTotal = 0;
	}

	private void exitPage() {
		this.finish();
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}


	/**
	 * Acts only while resumed. It shows the message, clears the loading overlay, marks the camera
	 * not streaming and disables controls. It also sets streamConfigReady so an HD/SD switch is
	 * allowed again, and resets the record UI.
	 */
	final void showErrorAndStop(int strResId) {
		if (isResumed) {
			ToastUtil.show(this, strResId);
			this.hideLoadingView();
			camera.setStreaming(false);
			this.setControlsEnabled(false);
			streamConfigReady = true;
			resetRecordUi();
		}

	}

	/**
	 * Reads the 0/1 value between <isFlip> and </isFlip> (the tags of event 13). Missing tags
	 * throw.
	 */
	final int parseFlip(String res) {
		return Integer.parseInt(res.substring(
				res.indexOf("<isFlip>") + "<isFlip>".length(),
				res.indexOf("</isFlip>")));
	}

	/**
	 * Same as parseFlip, for <isMirror>.
	 */
	final int parseMirrorInfo(String res) {
		return Integer.parseInt(res.substring(
				res.indexOf("<isMirror>") + "<isMirror>".length(),
				res.indexOf("</isMirror>")));
	}

	/**
	 * Passes the number between the state tags to setPlayIcon, where 1 means playing.
	 */
	private void parsePlayState(String res) {
		this.setPlayIcon(Integer.parseInt(res.substring(
				res.indexOf("<state>") + "<state>".length(),
				res.indexOf("</state>"))));
	}

	/**
	 * Posts message 1141 to uiHandler before anything else. force calls StopRecord on the calling
	 * thread, which stopLiveVideo uses while the device handle is still valid; otherwise
	 * RecordRunnable stops it on the pool. isRecording is left to the caller.
	 */
	private void stopRecord(boolean force) {
		this.uiHandler.sendEmptyMessage(1141);
		if (this.showRecordHint) {
			this.showRecordHint = false;
			ToastUtil.show(this, this.getResources().getString(R.string.live_video_stop_record));
		}
		this.recordStarted = false;
		this.recordLoop = null;
		if (force) {
			Logger.info(LOG_TAG, "Force to stop record , stop result = "
					+ FosSdkJNI.StopRecord(camera.getDeviceHandle()));
		} else {
			AppState.cachedThreadPool.submit(new RecordRunnable(
					this.camera, false, "", this.uiHandler));
		}
	}

	/**
	 * Text between the mapList tags split on "&" with empty entries dropped:
	 * "Vertical&Horizontal&&" gives [Vertical, Horizontal]. Any exception, such as missing tags or
	 * null input, is printed and null returned.
	 */
	final ArrayList parseMapList(String res) {
		try {
			String strValues = res.substring(
					res.indexOf("<mapList>") + "<mapList>".length(),
					res.indexOf("</mapList>"));
			String[] values = strValues.split("&");
			ArrayList result = new ArrayList();
			for (int i = 0; i < values.length; i++) {
				if (values[i] != null && !"".equals(values[i])) {
					result.add(values[i]);
				}
			}

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Connection-lost teardown: streaming off, a stop-record task submitted, controls disabled,
	 * live flag cleared, surface blanked, speed readout and heartbeat stopped, and zoom gestures
	 * blocked. The loading overlay is shown again under the failure toast.
	 */
	final void handleConnectFail() {
		camera.setStreaming(false);
		this.stopRecord(false);
		this.setControlsEnabled(false);
		camera.setLiveActive(false);
		videoView.clearSurface();
		videoView.setBackgroundResource(R.color.black);
		if (netSpeedLayout != null) {
			netSpeedLayout.setVisibility(View.GONE);
		}
		this.uiHandler.removeCallbacks(heartbeatTask);
		liveFrame.setAllowScaleOperate(false);
		ToastUtil.show(this.getApplicationContext(), R.string.live_video_conn_cam_fail, true);
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Finds and wires the fixed views. The title drop-down arrow and picker work only with more
	 * than one camera. initLayoutParams runs last because it sizes the views found here.
	 */
	private void initViews() {

		this.titleText = (TextView) this.findViewById(R.id.navigate_title);
		this.findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		this.findViewById(R.id.btn_navigate_right).setOnClickListener(this);
		this.findViewById(R.id.btn_album).setOnClickListener(this);
		if (AppState.deviceList.size() > 1) {
			this.findViewById(R.id.iv_down).setVisibility(View.VISIBLE);
			this.findViewById(R.id.ll_titleanddown).setOnClickListener(this);
		} else {
			this.findViewById(R.id.iv_down).setVisibility(View.GONE);
			this.findViewById(R.id.ll_titleanddown).setOnClickListener(null);
		}

		netSpeedText = (TextView) this
				.findViewById(R.id.iv_net_flow_speed);
		netSpeedLayout = (LinearLayout) this
				.findViewById(R.id.ll_net_flow_speed);

		videoView = (VideoSurfaceView) this
				.findViewById(R.id.live_surface_view);
		liveFrame = (LiveVideoFrame) this
				.findViewById(R.id.live_video_frame);
		fullscreenButton = (ImageView) this
				.findViewById(R.id.iv_fullscreen);
		leftArrow = (ImageView) this.findViewById(R.id.iv_toleft);
		rightArrow = (ImageView) this
				.findViewById(R.id.iv_toright);
		fullscreenButton.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);

		this.audioLayout = (RelativeLayout) this
				.findViewById(R.id.audio);
		this.audioIcon = (ImageView) this
				.findViewById(R.id.imgv_audio);
		this.snapLayout = (RelativeLayout) this
				.findViewById(R.id.snap);
		this.snapIcon = (ImageView) this
				.findViewById(R.id.imgv_snap);
		this.videoLayout = (RelativeLayout) this
				.findViewById(R.id.video);
		this.videoIcon = (ImageView) this
				.findViewById(R.id.imgv_video);
		this.infraLayout = (RelativeLayout) this
				.findViewById(R.id.infrare);
		this.infraIcon = (ImageView) this
				.findViewById(R.id.imgv_infrare);
		this.hdSdLayout = (RelativeLayout) this
				.findViewById(R.id.hd_sd);
		this.hdSdIcon = (ImageView) this
				.findViewById(R.id.iv_hd_sd);

		this.defenceLayout = (RelativeLayout) this
				.findViewById(R.id.defence);
		this.defenceIcon = (ImageView) this
				.findViewById(R.id.imgv_defence);
		this.cruiseLayout = (RelativeLayout) this
				.findViewById(R.id.cruise);
		this.cruiseIcon = (ImageView) this
				.findViewById(R.id.imgv_cruise);
		this.ptzLayout = (RelativeLayout) this
				.findViewById(R.id.ptz);
		this.ptzIcon = (ImageView) this
				.findViewById(R.id.imgv_ptz);
		this.musicLayout = (RelativeLayout) this
				.findViewById(R.id.music);

		this.musicIcon = (ImageView) this
				.findViewById(R.id.imgv_music);
		this.mirrorFlipLayout = (RelativeLayout) this
				.findViewById(R.id.mirrorflip);
		this.mirrorFlipIcon = (ImageView) this
				.findViewById(R.id.iv_mirrorflip);


		this.bottomBar = (LinearLayout) this.findViewById(R.id.ll_4basebtn);

		this.landAudioLayout = (RelativeLayout) this
				.findViewById(R.id.land_ll_audio);
		this.landAudioIcon = (ImageView) this
				.findViewById(R.id.land_imgv_audio);

		this.landMicLayout = (RelativeLayout) this
				.findViewById(R.id.land_ll_mic);
		this.landMicIcon = (ImageView) this
				.findViewById(R.id.land_imgv_mic);
		this.landSnapLayout = (RelativeLayout) this
				.findViewById(R.id.land_ll_snap);
		this.landSnapIcon = (ImageView) this
				.findViewById(R.id.land_imgv_snap);
		this.landVideoLayout = (RelativeLayout) this
				.findViewById(R.id.land_ll_video);
		this.landVideoIcon = (ImageView) this
				.findViewById(R.id.land_imgv_video);
		this.redDotIcon = (ImageView) this
				.findViewById(R.id.img_reddot);

		if (this.redDotIcon != null)
			this.redDotIcon.setVisibility(View.GONE);

		this.videoView.setOnTouchListener(this);

		this.audioLayout.setOnClickListener(this);
		this.landAudioLayout.setOnClickListener(this);
		this.landMicLayout.setOnClickListener(this);
		this.snapLayout.setOnClickListener(this);
		this.landSnapLayout.setOnClickListener(this);
		this.videoLayout.setOnClickListener(this);
		this.landVideoLayout.setOnClickListener(this);
		this.infraLayout.setOnClickListener(this);
		this.hdSdLayout.setOnClickListener(this);
		this.defenceLayout.setOnClickListener(this);
		this.cruiseLayout.setOnClickListener(this);
		this.ptzLayout.setOnClickListener(this);
		this.musicLayout.setOnClickListener(this);
		this.mirrorFlipLayout.setOnClickListener(this);


		this.operView = this.findViewById(R.id.ll_operview);
		this.talkStub = (ViewStub) this
				.findViewById(R.id.stub_audio_talk);
		this.irStub = (ViewStub) this
				.findViewById(R.id.stub_operview_ir);
		this.hdSdStub = (ViewStub) this
				.findViewById(R.id.stub_operview_hd_sd);
		this.cruiseStub = (ViewStub) this
				.findViewById(R.id.stub_operview_cruise);
		this.ptzStub = (ViewStub) this
				.findViewById(R.id.stub_operview_ptz);
		this.musicStub = (ViewStub) this
				.findViewById(R.id.stub_operview_music);

		this.mirrorFlipStub = (ViewStub) this
				.findViewById(R.id.stub_operview_mirrorflip);

		this.initLayoutParams();
	}

	/**
	 * The layout is built from AppState.screenWidth, used as the screen width. For 1080: buttons are
	 * 216, panels 1080x432, and the landscape bar is 864x216.
	 */
	private void initLayoutParams() {
		// five buttons per row across the screen width
		this.buttonSize = AppState.screenWidth / 5;
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				this.buttonSize, this.buttonSize);

		this.audioLayout.setLayoutParams(buttonParams);
		this.snapLayout.setLayoutParams(buttonParams);
		this.videoLayout.setLayoutParams(buttonParams);
		this.hdSdLayout.setLayoutParams(buttonParams);
		this.infraLayout.setLayoutParams(buttonParams);
		this.defenceLayout.setLayoutParams(buttonParams);
		this.cruiseLayout.setLayoutParams(buttonParams);
		this.ptzLayout.setLayoutParams(buttonParams);
		this.musicLayout.setLayoutParams(buttonParams);
		this.mirrorFlipLayout.setLayoutParams(buttonParams);

		this.panelParams = new FrameLayout.LayoutParams(
				AppState.screenWidth, this.buttonSize * 2);

		LinearLayout.LayoutParams landElementParams = new LinearLayout.LayoutParams(
				buttonSize, buttonSize);

		this.landAudioLayout.setLayoutParams(landElementParams);
		this.landMicLayout.setLayoutParams(landElementParams);
		this.landSnapLayout.setLayoutParams(landElementParams);
		this.landVideoLayout.setLayoutParams(landElementParams);

		FrameLayout.LayoutParams baseBottomBarParams = new FrameLayout.LayoutParams(
				buttonSize * 4, buttonSize);
		baseBottomBarParams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM;
		baseBottomBarParams.setMargins(0, 0, 0, 5);
		this.bottomBar.setLayoutParams(baseBottomBarParams);

	}

	/**
	 * Chooses the next orientation from isFullScreen, the state before the switch. The sensor
	 * variants keep the rotation choice while still allowing both sides of that orientation. The
	 * suppress flag tells OrientationListener to ignore the orientation being left.
	 */
	private void toggleOrientation() {
		if (this.isFullScreen) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			this.isReverseLandscape = true;
			this.isLandscape = false;
			// the sensor may not turn it back to landscape until the device has been upright
			this.suppressPortrait = true;
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			this.isLandscape = true;
			this.isReverseLandscape = false;
			this.suppressLandscape = true;
		}
	}

	/**
	 * The builder is reused, but a new dialog is created each time with the current camera
	 * preselected; PositionSelectListener handles the choice.
	 */
	private void showCameraPicker() {
		if (this.selectDialogBuilder == null) {
			this.selectDialogBuilder = new AlertDialog.Builder(this);
		}
		String[] cams = this.getCameraNames();
		int camIndex = this.getCameraIndex();
		Logger.info(LOG_TAG, "当前的cam的位置 : " + camIndex);
		this.selectDialogBuilder.setSingleChoiceItems(cams, camIndex,
				new PositionSelectListener(this));
		this.selectDialog = this.selectDialogBuilder.create();
		this.selectDialog.show();
	}

	/**
	 * Same order as AppState.deviceList, so a picker position is a list index.
	 */
	private String[] getCameraNames() {
		String[] cams = new String[AppState.deviceList.size()];
		for (int i = 0; i < AppState.deviceList.size(); i++) {
			cams[i] = AppState.deviceList.get(i).getName();
		}
		return cams;
	}

	/**
	 * Sets showRecordHint so toggleRecord shows exactly one toast for this tap.
	 */
	private void onRecordClick() {
		if (camera.isOnline()) {
			this.showRecordHint = true;
			this.toggleRecord();
		} else {
			ToastUtil.show(this, R.string.live_video_conn_device);
		}
	}

	private void onSnapClick() {
		if (camera.isOnline()) {
			this.takeSnapshot();
		} else {
			ToastUtil.show(this, R.string.live_video_conn_device);
		}
	}

	/**
	 * Returns true when the panel was shown, so the audio tab knows it may start listening.
	 * Buttons are enabled by audio and talk support when the panel is first inflated. The volume
	 * row appears when reserve[3] has bit 0x40 or reserve[2] bit 0x01 (reserve[3] 0x41 passes);
	 * the bar stays disabled until VolumeQueryTask answers.
	 */
	private boolean showTalkPanel() {
		if (camera.isOnline()) {
			if (this.talkStub.getVisibility() != View.VISIBLE) {
				if (this.talkStub != null) {
					this.talkStub.setVisibility(View.VISIBLE);
				}
				this.talkView = this
						.findViewById(R.id.rl_listen_talk);
				this.holdToTalkButton = (Button) this
						.findViewById(R.id.btn_hold_to_talk);
				this.holdToTalkButton.setOnTouchListener(this);
				this.talkAudioButton = (ImageButton) this
						.findViewById(R.id.btn_audio);
				this.talkAudioButton.setOnClickListener(this);

				this.talkView.setLayoutParams(this.panelParams);
				this.talkVolumeLayout = (RelativeLayout) this
						.findViewById(R.id.rl_talk_volume);
				this.talkSeekBar = (SeekBar) this.findViewById(R.id.sb_talk);
				this.talkSeekBar.setOnSeekBarChangeListener(this);
				this.findViewById(R.id.btn_close_listen_talk)
						.setOnClickListener(this);
				this.talkAudioButton.setEnabled(CommonUtils.isAudioSupported(camera));
				this.holdToTalkButton.setEnabled(CommonUtils.isTalkSupported(camera));
			}

			if (this.talkView != null) {
				this.talkView.setVisibility(View.VISIBLE);
			}

			if (this.operView != null) {
				this.operView.setVisibility(View.INVISIBLE);
			}
			if (camera.getProductInfo() != null
					&& ((camera.getProductInfo().reserve[3] & 0x40) == 64
					|| (camera.getProductInfo().reserve[2] & 0x01) == 1)) {
				if (this.talkVolumeLayout != null) {
					this.talkVolumeLayout.setVisibility(View.VISIBLE);

				}
				this.talkSeekBar.setEnabled(false);
				AppState.cachedThreadPool.execute(new VolumeQueryTask(
						this));
			}
			return true;
		} else {
			ToastUtil.show(this, R.string.live_video_conn_device);
			return false;
		}
	}

	/**
	 * Passes only the LED or night-light states that this camera's light mode supports.
	 */
	private void openDetailActivity() {
		Intent detail = new Intent(this, MyCameraDetailFragmentActivity.class);

		int lightMode = CommonUtils.getLightMode(this.camera);


		if (lightMode == CameraInfo.LED_AND_NIGHT_LIGHT) {
			detail.putExtra("it_isOpenLed", ledOpenFlag);
			detail.putExtra("it_isOpenNightLight", nightLightFlag);
		} else if (lightMode == CameraInfo.NIGHT_LIGHT_ONLY) {
			detail.putExtra("it_isOpenNightLight", nightLightFlag);
		} else if (lightMode == CameraInfo.LED_ONLY) {
			detail.putExtra("it_isOpenLed", ledOpenFlag);
		}
		this.startActivity(detail);

	}

	/**
	 * Asks for the LED and night-light states that the camera's light mode supports.
	 */
	private void queryModeStates() {
		int lightMode = CommonUtils.getLightMode(camera);
		if (lightMode == CameraInfo.LED_AND_NIGHT_LIGHT) {
			this.queryNightLightState();
			this.queryLedState();
		} else if (lightMode == CameraInfo.NIGHT_LIGHT_ONLY) {
			this.queryNightLightState();
		} else if (lightMode == CameraInfo.LED_ONLY) {
			this.queryLedState();
		}
	}

	/**
	 * Null or empty input does nothing; missing tags or a non-integer result throw.
	 */
	private void parseStatusCode(String res) {
		if (res != null && !"".equals(res)) {
			Integer.parseInt(res.substring(
					res.indexOf("<result>") + "<result>".length(),
					res.indexOf("</result>")));
		}

	}



	/**
	 * Called from onStop with false, and from setCamera with true to also log out. A running
	 * recording is force-stopped first, while the handle is still open. Audio threads are only
	 * told to stop through running = false. The surface handle is zeroed before CloseVideo, which
	 * runs on the calling thread and whose result is only logged.
	 */
	private void stopLiveVideo(boolean finishAfterStop) {
		if (this.isRecording) {
			this.stopRecord(true);
		}
		this.isAudioOn = false;
		this.isTalking = false;
		this.isRecording = false;

		if (camera != null) {
			camera.setStreaming(false);
			this.setControlsEnabled(false);
		}

		this.resetIconStates();

		this.recordStarted = false;
		this.recordLoop = null;
		if (eventPollThread != null) {
			eventPollThread.stopThread();
			eventPollThread = null;
		}
		if (audioPlayThread != null) {
			audioPlayThread.running = false;
			audioPlayThread = null;
		}
		if (audioRecordThread != null) {
			audioRecordThread.running = false;
			audioRecordThread = null;
		}
		if (videoView != null) {
			videoView.cameraHandle = 0;
			videoView.stopDrawing();
		}

		this.isPlayerReady = false;
		this.isNavEnabled = false;

		this.uiHandler.removeCallbacks(heartbeatTask);
		liveFrame.setAllowScaleOperate(false);
		if (netSpeedLayout != null) {
			netSpeedLayout.setVisibility(View.GONE);
		}
		Logger.info(LOG_TAG, "开始关闭视频");
		Logger.info(LOG_TAG, "关闭视频结束 ， 关闭结果： "
				+ FosSdkJNI.CloseVideo(camera.getDeviceHandle(), 1500));

		if (finishAfterStop) {
			CommonUtils.logoutAndRelease(camera);
		}
	}

	/**
	 * Returns the neighbour in deviceList or null with a toast: with three cameras, index 2
	 * forward toasts "last" and index 0 backward toasts "first". A camera missing from the list
	 * (index -1) moves forward to index 0.
	 */
	private CameraInfo getAdjacentCamera(boolean moveToNext) {
		CameraInfo result = null;
		int camIndex = this.getCameraIndex();
		if (moveToNext) {
			if (AppState.deviceList.size() > camIndex + 1) {
				result = AppState.deviceList.get(camIndex + 1);
			} else {
				ToastUtil.show(this.getApplicationContext(), R.string.live_video_last_cam);
			}
		} else {
			if (camIndex > 0) {
				result = AppState.deviceList.get(camIndex - 1);
			} else {
				ToastUtil.show(this.getApplicationContext(), R.string.live_video_first_cam);
			}
		}
		return result;
	}

	/**
	 * Same parsing as parseMapList, for the pointList tags.
	 */
	final ArrayList parsePointList(String res) {
		try {
			String strValues = res.substring(
					res.indexOf("<pointList>") + "<pointList>".length(),
					res.indexOf("</pointList>"));
			String[] values = strValues.split("&");
			ArrayList result = new ArrayList();
			for (int i = 0; i < values.length; i++) {
				if (values[i] != null && !"".equals(values[i])) {
					result.add(values[i]);
				}
			}

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	final void queryStreamType() {
		AppState.cachedThreadPool.submit(new GetMainStreamTypeTask(
				this));
	}

	/**
	 * Animation and interpolator are created once; the linear interpolator keeps the spinner's
	 * rotation speed constant.
	 */
	private void startLoadingAnim() {
		if (rotateAnimation == null) {
			rotateAnimation = AnimationUtils.loadAnimation(this,
					R.anim.dialog_rotate);
		}
		if (linearInterpolator == null) {
			linearInterpolator = new LinearInterpolator();
		}
		rotateAnimation.setInterpolator(linearInterpolator);


		if (loadingIcon != null) {
			loadingIcon.startAnimation(rotateAnimation);
		}
	}

	/**
	 * Opens a new CameraDatabase for each statement.
	 */
	private void execSql(String sql) {
		new CameraDatabase(this).execSql(sql);
	}

	/**
	 * Reads the orientation now in effect and switches layouts only when it disagrees with
	 * isFullScreen; undefined orientations change nothing.
	 */
	private void onOrientationChanged() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Logger.info(LOG_TAG, "触发系统横屏");
			this.isLandscape = true;
			if (!this.isFullScreen) {
				this.showFullScreenViews();
			}

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Logger.info(LOG_TAG, "触发竖屏");
			this.isLandscape = false;
			if (this.isFullScreen) {
				this.showNotFullScreenViews();
			}
		}
	}

	/**
	 * isFullScreen is cleared before resetHideTimer so showControls lays out the portrait arrows
	 * rather than the bottom bar.
	 */
	private void showNotFullScreenViews() {
		Logger.info(LOG_TAG, "触发  showNotFullScreenViews");
		this.isFullScreen = false;

		this.resetHideTimer();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		findViewById(R.id.i_bar).setVisibility(View.VISIBLE);
		findViewById(R.id.fl_button).setVisibility(View.VISIBLE);

	}

	/**
	 * isFullScreen is set first so resetHideTimer shows the landscape bottom bar; the title bar
	 * and button area are then hidden.
	 */
	private void showFullScreenViews() {
		Logger.info(LOG_TAG, "触发  showFullScreenViews");
		this.isFullScreen = true;
		this.resetHideTimer();

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		findViewById(R.id.i_bar).setVisibility(View.GONE);
		findViewById(R.id.fl_button).setVisibility(View.GONE);
	}

	private void queryMusicPlayState() {
		AppState.cachedThreadPool.submit(new GetMusicPlayStateTask(
				this));
	}

	private void queryAudioVolume() {
		if (CommonUtils.isMusicSupported(this.camera)) {
			AppState.cachedThreadPool.submit(new GetAudioVolumeTask(
					this));
		}
	}

	/**
	 * A missing key reads as 0, so only an exact 1 gives 1. Runs on every resume, so extras
	 * delivered through onNewIntent are picked up.
	 */
	private void readLaunchExtras() {
		if (getIntent() != null) {

			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				this.ledOpenFlag = bundle.getInt("it_isOpenLed") == 1 ? 1 : 0;
				this.nightLightFlag = bundle.getInt("it_isOpenNightLight") == 1 ? 1 : 0;
			}
		}

	}

	/**
	 * Disabling turns every control off; enabling turns them all on and then lets
	 * updateControlStates narrow them to what the camera supports.
	 */
	final void setControlsEnabled(boolean enabled) {

		if (this.audioLayout != null)
			this.audioLayout.setEnabled(enabled);
		if (this.audioIcon != null)
			this.audioIcon.setEnabled(enabled);
		if (this.ptzLayout != null)
			this.ptzLayout.setEnabled(enabled);
		if (this.ptzIcon != null)
			this.ptzIcon.setEnabled(enabled);
		if (this.cruiseLayout != null)
			this.cruiseLayout.setEnabled(enabled);
		if (this.cruiseIcon != null)
			this.cruiseIcon.setEnabled(enabled);
		if (this.defenceLayout != null)
			this.defenceLayout.setEnabled(enabled);
		if (this.defenceIcon != null)
			this.defenceIcon.setEnabled(enabled);
		if (this.musicLayout != null)
			this.musicLayout.setEnabled(enabled);
		if (this.musicIcon != null)
			this.musicIcon.setEnabled(enabled);
		if (this.snapLayout != null)
			this.snapLayout.setEnabled(enabled);
		if (this.snapIcon != null)
			this.snapIcon.setEnabled(enabled);
		if (this.videoLayout != null)
			this.videoLayout.setEnabled(enabled);
		if (this.videoIcon != null)
			this.videoIcon.setEnabled(enabled);
		if (this.infraLayout != null)
			this.infraLayout.setEnabled(enabled);
		if (this.infraIcon != null)
			this.infraIcon.setEnabled(enabled);
		if (this.hdSdIcon != null)
			this.hdSdIcon.setEnabled(enabled);
		if (this.hdSdLayout != null)
			this.hdSdLayout.setEnabled(enabled);
		if (this.mirrorFlipLayout != null)
			this.mirrorFlipLayout.setEnabled(enabled);
		if (this.mirrorFlipIcon != null)
			this.mirrorFlipIcon.setEnabled(enabled);
		if (this.landAudioLayout != null)
			this.landAudioLayout.setEnabled(enabled);
		if (this.landAudioIcon != null)
			this.landAudioIcon.setEnabled(enabled);
		if (this.landMicLayout != null)
			this.landMicLayout.setEnabled(enabled);
		if (this.landMicIcon != null)
			this.landMicIcon.setEnabled(enabled);
		if (this.landSnapLayout != null)
			this.landSnapLayout.setEnabled(enabled);
		if (this.landSnapIcon != null)
			this.landSnapIcon.setEnabled(enabled);
		if (this.landVideoLayout != null)
			this.landVideoLayout.setEnabled(enabled);
		if (this.landVideoIcon != null)
			this.landVideoIcon.setEnabled(enabled);

		if (enabled) {
			this.updateControlStates();
		}

	}


	/**
	 * Runs only once the player is ready and the camera is online. The portrait listen button is
	 * enabled if either audio or talk is supported, while the landscape listen and mic buttons
	 * follow each capability separately. Defence selection mirrors isOneKeyAlarmOn.
	 */
	final void updateControlStates() {
		if (isPlayerReady && this.camera.isOnline()) {
			this.queryModeStates();

			if (CommonUtils.isAudioSupported(this.camera)
					|| CommonUtils.isTalkSupported(this.camera)) {
				this.audioLayout.setEnabled(true);
				this.audioIcon.setEnabled(true);

				if (this.landAudioLayout != null)
					this.landAudioLayout.setEnabled(CommonUtils.isAudioSupported(this.camera));
				if (this.landAudioIcon != null)
					this.landAudioIcon.setEnabled(CommonUtils.isAudioSupported(this.camera));
				if (this.talkAudioButton != null)
					this.talkAudioButton.setEnabled(CommonUtils.isAudioSupported(this.camera));

				if (this.landMicLayout != null)
					this.landMicLayout.setEnabled(CommonUtils.isTalkSupported(this.camera));
				if (this.landMicIcon != null)
					this.landMicIcon.setEnabled(CommonUtils.isTalkSupported(this.camera));
				if (this.holdToTalkButton != null)
					this.holdToTalkButton.setEnabled(CommonUtils.isTalkSupported(this.camera));

			} else {
				this.audioLayout.setEnabled(false);
				this.audioIcon.setEnabled(false);

			}

			if (CommonUtils.isPtSupported(this.camera)
					|| CommonUtils.isZoomSupported(this.camera)
					|| CommonUtils.isFocusSupported(this.camera)) {
				this.ptzLayout.setEnabled(true);
				this.ptzIcon.setEnabled(true);
			} else {
				this.ptzLayout.setEnabled(false);
				this.ptzIcon.setEnabled(false);
			}

			if (CommonUtils.isRs485Supported(this.camera)) {
				this.cruiseLayout.setEnabled(true);
				this.cruiseIcon.setEnabled(true);
			} else {
				this.cruiseLayout.setEnabled(false);
				this.cruiseIcon.setEnabled(false);
			}


			if (!CommonUtils.isWithdrawDefenceEnabled(this.camera)) {
				this.defenceLayout.setEnabled(false);
				this.defenceIcon.setEnabled(false);
				this.defenceIcon.setSelected(false);
			} else {
				this.defenceLayout.setEnabled(true);
				this.defenceIcon.setEnabled(true);
				this.defenceIcon.setSelected(this.isOneKeyAlarmOn);
			}

			if (!CommonUtils.isMusicSupported(this.camera)) {
				this.musicLayout.setEnabled(false);
				this.musicIcon.setEnabled(false);
			} else {
				this.musicLayout.setEnabled(true);
				this.musicIcon.setEnabled(true);
			}
		}
	}


	/**
	 * Closes panels, blanks the surface and sets canStart, then shows the loading overlay with
	 * spinner and text and hides the failure icon.
	 */
	private void showConnectingView() {
		this.hideAllPanels();

		if (this.videoView != null) {
			this.videoView.setBackgroundResource(R.color.black);
			Logger.info(LOG_TAG, "showConnectingView");
			this.videoView.canStart = true;
		}

		if (this.loadingLayout != null) {
			this.loadingLayout.setVisibility(View.VISIBLE);
		}

		if (this.connectFailIcon != null) {
			this.connectFailIcon.setVisibility(View.GONE);
		}

		if (this.loadingIcon != null) {
			this.loadingIcon.setVisibility(View.VISIBLE);

		}

		if (this.connectingText != null) {
			this.connectingText.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Restores the surface placeholder and hides the overlay.
	 */
	private void hideLoadingView() {

		if (this.videoView != null) {
			this.videoView
					.setBackgroundResource(R.drawable.live_surface_default_view);
		}

		if (this.loadingLayout != null) {
			this.loadingLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Switches when given a different camera, or reconnects the same one when it is offline. The
	 * old camera is stopped and logged out before the field is replaced, because stopLiveVideo
	 * works on this.camera. AppState.currentCamera is updated before startLiveView.
	 */
	public void setCamera(CameraInfo camera) {
		if (camera != null) {
			if (this.camera != camera || !this.camera.isOnline()) {
				this.stopLiveVideo(true);
				this.camera.setActive(false);
				this.camera = camera;
				AppState.currentCamera = camera;
				this.resetHideTimer();
				this.startLiveView();
			}
		}
	}

	/**
	 * Null from getAdjacentCamera, at either end of the list, leaves the current camera as is.
	 */
	public void switchCamera(boolean moveToNext) {

		CameraInfo nextCamera = this.getAdjacentCamera(moveToNext);

		if (nextCamera != null) {
			this.setCamera(nextCamera);

		}
	}

	/**
	 * Click dispatch by view id. Most device actions first check camera.isOnline and show the
	 * connect toast otherwise; panel buttons open their panel after a capability check.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			this.isActive = false;
			if (AppState.groupedActivities.contains(this)) {
				AppState.groupedActivities.remove(this);
			}
			this.exitPage();
			break;

		case R.id.btn_navigate_right:
			this.isActive = false;
			this.openDetailActivity();
			break;

		case R.id.btn_album:
			this.startActivity(new Intent(this, PhotoActivity.class).putExtra("mac_dir", camera.getFolderName()));
			break;

		case R.id.flip:
			// Selection is read before it toggles, so pendingToggleOn is the new state.
			this.pendingToggleOn = !this.flipButton.isSelected();
			this.flipButton.setSelected(!this.flipButton.isSelected());
			this.pendingButtonId = R.id.flip;
			this.applyMirrorFlip();
			break;

		case R.id.land_ll_audio:
		case R.id.btn_audio:
			if (this.camera.isOnline()) {
				if (camera.getProductInfo() != null
						&& camera.getProductInfo().audioFlag == 1) {
					this.showAudioHint = true;
					this.toggleAudio();
				} else {
					ToastUtil.show(this, R.string.live_video_no_support);
				}
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.land_ll_mic: {
			this.showControls();
			this.scheduleHide(controlsHideDelay);
			if (this.camera.isOnline()) {
				ProductAllInfo info = camera.getProductInfo();
				if (info != null && info.talkFlag == 1) {
					this.toggleTalk();
				} else {
					ToastUtil.show(this, R.string.live_video_no_support);
				}
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;
		}

		case R.id.land_ll_snap:
			this.resetHideTimer();
			this.onSnapClick();
			break;

		case R.id.land_ll_video:
			this.resetHideTimer();
			this.onRecordClick();
			break;

		case R.id.audio:
			// The portrait audio tab opens the listen/talk panel and turns listening on directly
			// rather than toggling, so a second tap does not turn it off.
			this.isAudioTab = true;
			if (this.showTalkPanel()) {
				if (camera.getProductInfo() != null
						&& camera.getProductInfo().audioFlag == 1) {
					this.showAudioHint = true;
					this.startAudio();
					this.isAudioOn = true;
				} else {
					ToastUtil.show(this, R.string.live_video_no_support);
				}
			}
			break;

		case R.id.snap:
			this.onSnapClick();
			break;

		case R.id.video:
			this.onRecordClick();
			break;

		case R.id.ptz:
			if (this.camera.isOnline()) {
				if (!CommonUtils.isPtSupported(camera)
						&& !CommonUtils.isZoomSupported(camera)
						&& !CommonUtils.isFocusSupported(camera)) {
					ToastUtil.show(this, R.string.live_video_no_support);
				} else {
					this.showPtzPanel();
				}
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.cruise:
			if (this.camera.isOnline()) {
				if (CommonUtils.isRs485Supported(camera)) {
					this.showCruisePanel();
				} else {
					ToastUtil.show(this, R.string.live_video_no_support);
				}
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.infrare:
			if (this.camera.isOnline()) {
				this.showIrPanel();
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.mirrorflip:
			if (this.camera.isOnline()) {
				if (this.mirrorButton != null) {
					this.mirrorButton.setSelected(mirrorMode == 1);
				}
				if (this.flipButton != null) {
					this.flipButton.setSelected(flipMode == 1);
				}
				this.showMirrorFlipPanel();
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.hd_sd:
			if (this.camera.isOnline()) {
				this.showHdSdPanel();
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.defence:
			if (this.camera.isOnline()) {
				// The icon changes before the device answers.
				this.defenceIcon
						.setSelected(!this.defenceIcon.isSelected());
				this.toggleDefence();
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.music:
			this.isAudioTab = false;
			if (this.camera.isOnline()) {
				if (CommonUtils.isMusicSupported(camera)) {
					this.showMusicPanel();
				} else {
					ToastUtil.show(this, R.string.live_video_no_support);
				}
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.imgbtn_preset_run:
			if (this.camera.isOnline()) {
				AppState.cachedThreadPool.submit(new PtzGoToPresetTask(this));
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.imgbtn_preset_add:
			if (this.camera.isOnline()) {
				this.showAddPresetDialog();
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.imgbtn_preset_reduce:
			if (this.camera.isOnline()) {
				try {
					// presetNames is indexed by spinner position; no list or no selection
					// (position -1) throws, which the catch only logs. The four edge presets
					// cannot be deleted.
					String presetName = this.presetNames[this.presetSpinner
							.getSelectedItemPosition()];
					if (!presetName.equals("TopMost")
							&& !presetName.equals("BottomMost")
							&& !presetName.equals("LeftMost")
							&& !presetName.equals("RightMost")) {
						new AlertDialog.Builder(this)
								.setTitle(R.string.s_tip)
								.setMessage(this.getResources().getString(
										R.string.live_video_FS_LivePlay_Delete_Preset_Remind)
										+ "--" + presetName + "？")
								.setPositiveButton(R.string.s_ok,
										new PresetDeleteClickListener(this))
								.setNegativeButton(R.string.s_cancel, null)
								.create().show();
					} else {
						ToastUtil.show(this, R.string.live_video_cannot_del_default_preset);
					}
				} catch (Exception e) {
					Logger.error(LOG_TAG, e.getMessage());
				}
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.imgbtn_cruise_run:
			if (this.camera.isOnline()) {
				AppState.cachedThreadPool.submit(new PtzStartCruiseTask(this));
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.imgbtn_cruise_stop:
			if (this.camera.isOnline()) {
				AppState.cachedThreadPool.submit(new PtzStopCruiseTask(this));
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.btn_close_cruise:
		case R.id.btn_close_hd:
		case R.id.btn_close_ir:
		case R.id.btn_close_mirrorflip:
		case R.id.btn_close_music:
		case R.id.btn_close_ptz:
		case R.id.btn_close_deploy:
			this.hideAllPanels();
			break;

		case R.id.rb_ipc_hd:
			// Acts only when the camera is not already on this stream type. While a previous
			// switch is unfinished the radio choice is reverted. Otherwise the type is set, saved
			// to tab_camera for this seqno, and the live view restarted.
			if (this.camera.getStreamType() != 0) {
				if (!this.streamConfigReady) {
					ToastUtil.show(this, this.getResources().getString(R.string.live_video_sava_config));
					this.hdSdGroup.check(R.id.rb_ipc_sd);
					break;
				}
				this.streamConfigReady = false;
				this.hdSdGroup.check(R.id.rb_ipc_hd);
				this.camera.setStreamType(0);
				this.execSql("update tab_camera set streamtype=1 where seqno=" + this.camera.getSeqNo());
				this.startLiveView();
			}
			break;

		case R.id.rb_ipc_sd:
			if (this.camera.getStreamType() != 1) {
				if (!this.streamConfigReady) {
					ToastUtil.show(this, this.getResources().getString(R.string.live_video_sava_config));
					this.hdSdGroup.check(R.id.rb_ipc_hd);
					break;
				}
				this.streamConfigReady = false;
				this.hdSdGroup.check(R.id.rb_ipc_sd);
				this.camera.setStreamType(1);
				this.execSql("update tab_camera set streamtype=0 where seqno=" + this.camera.getSeqNo());
				this.startLiveView();
			}
			break;

		case R.id.rb_ir_on:
			if (this.camera.isOnline()) {
				// irChanging is set before the infrared command is submitted.
				this.irChanging = true;
				AppState.cachedThreadPool.submit(new InfraLedRunnable(
						this.camera.getDeviceHandle(), InfraredMode.OPEN, this.uiHandler));
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.rb_ir_auto:
			if (this.camera.isOnline()) {
				this.irChanging = true;
				AppState.cachedThreadPool.submit(new InfraLedRunnable(
						this.camera.getDeviceHandle(), InfraredMode.AUTO, this.uiHandler));
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.rb_ir_off:
			if (this.camera.isOnline()) {
				this.irChanging = true;
				AppState.cachedThreadPool.submit(new InfraLedRunnable(
						this.camera.getDeviceHandle(), InfraredMode.CLOSE, this.uiHandler));
			} else {
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;

		case R.id.btn_hold_to_talk:
			this.showTalkPanel();
			break;

		case R.id.btn_close_listen_talk:
			this.hideAllPanels();
			break;

		case R.id.mirror:
			this.pendingToggleOn = !this.mirrorButton.isSelected();
			this.mirrorButton.setSelected(!this.mirrorButton.isSelected());
			this.pendingButtonId = R.id.mirror;
			this.applyMirrorFlip();
			break;

		case R.id.imgv_pre:
			AppState.cachedThreadPool.submit(new MusicPrevTask(this));
			break;

		case R.id.imgv_play:
			// Nothing happens until a play state is known; isPlaying 1 sends stop, anything else
			// sends start.
			if (this.musicState != null) {
				if (this.musicState.isPlaying == 1) {
					AppState.cachedThreadPool.submit(new MusicStopTask(this));
				} else {
					AppState.cachedThreadPool.submit(new MusicPlayStartTask(this));
				}
			}
			break;

		case R.id.imgv_next:
			AppState.cachedThreadPool.submit(new MusicPlayNextTask(this));
			break;

		case R.id.iv_toleft:
			if (this.isNavEnabled) {
				this.switchCamera(false);
			}
			break;

		case R.id.iv_toright:
			if (this.isNavEnabled) {
				this.switchCamera(true);
			}
			break;

		case R.id.iv_fullscreen:
			// Sets fullScreenRequested and asks for the other orientation; layout changes follow
			// in onOrientationChanged.
			this.fullScreenRequested = true;
			this.toggleOrientation();
			break;

		case R.id.ll_titleanddown:
			if (this.isNavEnabled) {
				this.showCameraPicker();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Applies the new orientation from the resources before the base class handles the change.
		this.onOrientationChanged();

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.mycameradetailactivity);
		// The screen stays on while this activity is shown.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Added to the group once; both back and the left navigation button remove it.
		if (!AppState.groupedActivities.contains(this)) {
			AppState.groupedActivities.add(this);
		}

		AppState.cameraDetailActivity = this;
		this.camera = AppState.currentCamera;

		if (this.camera != null) {
			Logger.debug(LOG_TAG, "MyCameraDetail oncreate~~~~~~~~~~~~~~~~~~~~~~~~~~");

			loadingLayout = (FrameLayout) findViewById(R.id.fl_loading);
			this.connectingText = (TextView) findViewById(R.id.tv_conncting);
			this.connectFailIcon = (ImageView) findViewById(R.id.imgv_conn_fail);
			this.loadingIcon = (ImageView) findViewById(R.id.imgv_loading);
			this.startLoadingAnim();

			// Created only when a camera is set; onResume enables it only then.
			orientationListener = new OrientationListener(this, this);

			this.initViews();
			// Applies the layout for the orientation the activity starts in; controls stay
			// disabled until playback enables them.
			this.onOrientationChanged();
			this.setControlsEnabled(false);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info(LOG_TAG, "onDestroy");
		// Drops the handler and listener references; tasks still holding the handler are not
		// cancelled here.
		this.uiHandler = null;

		this.orientationListener = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: the activity leaves the group and finishes with the slide-out
		// transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (AppState.groupedActivities.contains(this)) {
				AppState.groupedActivities.remove(this);
			}
			this.exitPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stores the new intent so readLaunchExtras on the next resume sees its extras.
		this.setIntent(intent);
		super.onNewIntent(intent);
	}

	/**
	 * Seek changes are sent only when the touch ends, in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}


	@Override
	protected void onResume() {

		super.onResume();
		// isResumed is set before startLiveView because connectCamera and showErrorAndStop only
		// act while it is true.
		isActive = true;
		this.isResumed = true;

		// From here on, code using AppState.mainHandler posts to this screen's handler.
		AppState.mainHandler = this.uiHandler;

		if (videoView != null) {
			this.videoView.canStart = true;
		}

		this.resetHideTimer();
		this.readLaunchExtras();
		this.resetIconStates();
		// Without a current camera there is nothing to connect to (onCreate set up no views).
		if (this.camera != null) {
			this.startLiveView();

			this.orientationListener.enable();
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		// A talk-volume drag on an offline camera disables the bar and shows the connect toast.
		switch (seekBar.getId()) {
		case R.id.sb_talk:
			if (!camera.isOnline()) {
				talkSeekBar.setEnabled(false);
				ToastUtil.show(this, R.string.live_video_conn_device);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// isResumed is cleared first, so error paths reached during teardown stay silent.
		isActive = false;
		this.isResumed = false;

		Logger.info(LOG_TAG, "onStop");
		// Nothing was started without a current camera (see onResume).
		if (this.camera != null) {
			// false keeps the login, so a later resume can reconnect without a new login.
			this.stopLiveVideo(false);
		}

		this.hideControls();

		if (this.orientationListener != null) {
			this.orientationListener.disable();
		}

		// Controls stay hidden after returning until the video is touched again.
		this.controlsFrozen = true;

		AppState.snapshot = null;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case R.id.sb_hdsd:
			// Clamped to 0..100 before sending: a progress of 120 is sent as 100.
			int seekValue = seekBar.getProgress();
			if (seekValue > 100) {
				seekValue = 100;
			} else if (seekValue < 0) {
				seekValue = 0;
			}
			Logger.info(LOG_TAG, "调节清晰度 , seekBar value = " + seekValue
					+ "  , 之前的 hdsdValue = " + hdSdValue);
			AppState.cachedThreadPool.submit(new SetStreamParamTask(
					this, seekValue));

			break;

		case R.id.sb_talk:

			int talkVolume = seekBar.getProgress();
			Logger.info(LOG_TAG, "调节音量结果值  = " + talkVolume);
			// The talk bar is disabled before SetAudioVolumeTask is submitted, blocking a second
			// change.
			this.talkSeekBar.setEnabled(false);
			AppState.cachedThreadPool.execute(new SetAudioVolumeTask(this,
					talkVolume));

			break;

		case R.id.sb_music:

			Logger.info(LOG_TAG, "调节音量");
			int musicSeekValue = seekBar.getProgress();
			AppState.cachedThreadPool
					.submit(new AudioVolumeSetter(this,
							musicSeekValue));
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		try {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (v.getId()) {
				// First touch unfreezes the controls. If they are showing they hide at once,
				// otherwise they appear and the countdown restarts. Returning false leaves the
				// event to the surface itself.
				case R.id.live_surface_view:
					Logger.info(LOG_TAG, " ACTION_UP :  live_surface_view");
					this.controlsFrozen = false;
					if (this.fullscreenButton != null) {
						if (this.fullscreenButton.getVisibility() == View.VISIBLE) {
							this.scheduleHide(0);
							return false;
						}
						this.resetHideTimer();
					}
					return false;

				case R.id.land_ll_mic:
					Logger.info(LOG_TAG, " ACTION_DOWN :  land_ll_mic");
					// The controls stay up for the whole press; the release path restarts the
					// countdown.
					this.cancelHide();
					this.startTalking();

					break;

				case R.id.mic:
					this.startTalking();
					break;

				case R.id.btn_ptz_focusadd:
					if (this.camera.isOnline()) {
						this.focusAddButton.setSelected(true);
						if (CommonUtils.isFocusSupported(camera)) {
							AppState.cachedThreadPool
									.submit(new PtzFocusRunnable(camera,
											1));
						} else {
							ToastUtil.show(this, R.string.live_video_no_support);
						}
					} else {
						ToastUtil.show(this, R.string.live_video_conn_device);
					}
					break;

				case R.id.btn_ptz_focusreduce:
					if (this.camera.isOnline()) {
						this.focusReduceButton.setSelected(true);
						if (CommonUtils.isFocusSupported(camera)) {
							AppState.cachedThreadPool
									.submit(new PtzFocusRunnable(camera,
											0));
						} else {
							ToastUtil.show(this, R.string.live_video_no_support);
						}

					} else {
						ToastUtil.show(this, R.string.live_video_conn_device);
					}
					break;

				case R.id.imgbtn_ptz_up:

					if (CommonUtils.isPtSupported(camera)) {
						AppState.cachedThreadPool
								.submit(new PtzCmdRunnable(camera, 0));
						ptzControlLayout
								.setBackgroundResource(R.drawable.ptz_control_up);
					} else {
						ToastUtil.show(this, R.string.live_video_no_support);
					}

					break;

				case R.id.imgbtn_ptz_left:
					if (CommonUtils.isPtSupported(camera)) {
						AppState.cachedThreadPool
								.submit(new PtzCmdRunnable(camera, 2));
						ptzControlLayout
								.setBackgroundResource(R.drawable.ptz_control_left);
					} else {
						ToastUtil.show(this, R.string.live_video_no_support);
					}

					break;

				case R.id.imgbtn_ptz_center:
					// Center press sends code 8; its release only restores the pad image, sending
					// nothing.
					if (CommonUtils.isPtSupported(camera)) {

						AppState.cachedThreadPool
								.submit(new PtzCmdRunnable(camera, 8));
						ptzControlLayout
								.setBackgroundResource(R.drawable.ptz_control_center);
					} else {
						ToastUtil.show(this, R.string.live_video_no_support);
					}

					break;

				case R.id.imgbtn_ptz_right:
					if (CommonUtils.isPtSupported(camera)) {

						AppState.cachedThreadPool
								.submit(new PtzCmdRunnable(camera, 3));
						ptzControlLayout
								.setBackgroundResource(R.drawable.ptz_control_right);
					} else {
						ToastUtil.show(this, R.string.live_video_no_support);
					}
					break;

				case R.id.imgbtn_ptz_down:
					if (CommonUtils.isPtSupported(camera)) {
						AppState.cachedThreadPool
								.submit(new PtzCmdRunnable(camera, 1));
						ptzControlLayout
								.setBackgroundResource(R.drawable.ptz_control_down);
					} else {
						ToastUtil.show(this, R.string.live_video_no_support);

					}

					break;

				case R.id.imgbtn_ptz_zoomadd:
					if (this.camera.isOnline()) {
						this.zoomAddButton.setSelected(true);

						AppState.cachedThreadPool
								.submit(new PtzZoomRunnable(camera, 0));

					} else {
						ToastUtil.show(this, R.string.live_video_conn_device);
					}

					break;

				case R.id.imgbtn_ptz_zoomreduce:
					if (this.camera.isOnline()) {
						this.zoomReduceButton.setSelected(true);
						AppState.cachedThreadPool
								.submit(new PtzZoomRunnable(camera, 1));

					} else {
						ToastUtil.show(this, R.string.live_video_conn_device);
					}
					break;

				case R.id.btn_hold_to_talk:
					// The button shows the release hint while held; the release path restores the
					// hold hint.
					this.holdToTalkButton.setSelected(true);

					this.holdToTalkButton
							.setText(R.string.live_video_release_stop_tip);

					this.startTalking();
					break;

				default:
					break;

				}

				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				switch (v.getId()) {
				case R.id.mic:
					// Release of the mic mirrors startTalking: talk off, then listening back on if
					// it was on before.
					if (this.camera.isOnline()) {
						if (camera.getProductInfo() != null
								&& camera.getProductInfo().talkFlag == 1) {
							this.releaseTalk();

							if (this.audioWasOnBeforeTalk) {
								this.toggleAudio();
							}
						} else {
							ToastUtil.show(this, R.string.live_video_no_support);
						}
					} else {
						ToastUtil.show(this, R.string.live_video_conn_device);
					}
					break;

				case R.id.btn_hold_to_talk:
				case R.id.land_ll_mic:
					if (this.camera.isOnline()) {
						if (this.holdToTalkButton != null) {
							this.holdToTalkButton.setSelected(false);
							this.holdToTalkButton
									.setText(R.string.live_video_hold_talk_tip);
						}

						this.resetHideTimer();
						if (camera.getProductInfo() != null
								&& camera.getProductInfo().talkFlag == 1) {
							this.releaseTalk();
							if (this.audioWasOnBeforeTalk) {
								this.toggleAudio();
							}
						} else {
							ToastUtil.show(this, R.string.live_video_no_support);
						}

					} else {
						ToastUtil.show(this, R.string.live_video_conn_device);
					}
					break;

				case R.id.imgbtn_ptz_zoomadd:
				case R.id.imgbtn_ptz_zoomreduce:
					zoomAddButton.setSelected(false);
					zoomReduceButton.setSelected(false);
					AppState.cachedThreadPool.submit(new PtzZoomRunnable(camera,
							2));
					break;

				case R.id.imgbtn_ptz_up:
				case R.id.imgbtn_ptz_left:
				case R.id.imgbtn_ptz_right:
				case R.id.imgbtn_ptz_down:
					AppState.cachedThreadPool
							.submit(new PtzCmdRunnable(camera, 9));
					ptzControlLayout.setBackgroundResource(R.drawable.ptz_control);
					break;

				case R.id.imgbtn_ptz_center:
					ptzControlLayout.setBackgroundResource(R.drawable.ptz_control);
					break;

				case R.id.btn_ptz_focusadd:
				case R.id.btn_ptz_focusreduce:
					focusAddButton.setSelected(false);
					focusReduceButton.setSelected(false);
					AppState.cachedThreadPool.submit(new PtzFocusRunnable(
							camera, 2));
					break;

				default:
					break;

				}

				break;

			default:
				break;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Every other touch is consumed, so the buttons get no click events from their own touch
		// handling.
		return true;

	}

}

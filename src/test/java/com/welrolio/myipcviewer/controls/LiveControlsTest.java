package com.welrolio.myipcviewer.controls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioTrack;
import android.os.Environment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.FakeCamera;
import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.FrameData;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.db.CameraDatabase;
import com.welrolio.myipcviewer.extend.VideoSurfaceView;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.view.MainActivity;
import com.welrolio.myipcviewer.view.subview.MyCameraDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4: each control of the live view reaches the fake camera (or the files) and the screen
 * shows the result; the refused preset delete, the failed record start, missing storage, no cruise
 * maps and an audio output that cannot be set up.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveControlsTest {

	private ActivityController<MyCameraDetailActivity> controller;
	private MyCameraDetailActivity live;
	private FakeCamera cam;

	/** Runs the main looper until the condition holds, for at most 10 s (as LiveViewTest). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// 200 × 50 ms, about 10 s; the looper is idled before each check so posted answers reach
		// the views first.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** A fake camera with music, talk volume and one-key alarm, and its row in the app's database. */
	private static CameraInfo saveCamera(String uid, int port, String name) {
		// Saved as admin with "pw", the same pair the row below holds, so the live view's login
		// succeeds.
		FakeCamera fake = FakeCamera.add(uid, "127.0.0.1", port, "admin", "pw");
		fake.info.reserve[2] = 1;
		fake.info.isEnableWithdrawDefence = 1;
		CameraInfo camera = new CameraInfo();
		camera.setName(name);
		camera.setUid(uid);
		camera.setIp("127.0.0.1");
		camera.setPort(port);
		// Media port and port are both the fake camera's one port.
		camera.setMediaPort(port);
		camera.setUserName("admin");
		camera.setPassword("pw");
		// addCamera gives the row its seqno, which play(String, int) and the stream type checks
		// use to read the row back.
		new CameraDatabase(RuntimeEnvironment.getApplication()).addCamera(camera);
		return camera;
	}

	/** Opens the live view of the camera the list has set as current, and waits until it plays. */
	private void play(CameraInfo current) throws Exception {
		// The live view takes its camera from AppState.currentCamera, not from an intent, so it is
		// built without one.
		AppState.currentCamera = current;
		cam = FakeCamera.get(current.getUid());
		controller = Robolectric.buildActivity(MyCameraDetailActivity.class).setup();
		live = controller.get();
		waitForVideo();
	}

	private void play(String uid, int port) throws Exception {
		CameraInfo saved = saveCamera(uid, port, "Garden");
		// Plays the row as read back from the database, not the object that was saved.
		play(new CameraDatabase(RuntimeEnvironment.getApplication()).queryCameras("seqno=" + saved.getSeqNo())[0]);
	}

	/** The first frame is shown and the controls follow the camera (music is one of them). */
	private void waitForVideo() throws Exception {
		// Both conditions: the loading cover gone and the music control enabled once the camera's
		// state has been read.
		waitFor(() -> live.findViewById(R.id.fl_loading).getVisibility() == View.GONE
				&& live.findViewById(R.id.music).isEnabled());
	}

	@Before
	public void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With the shadow's 4096-byte blocks, 1,048,576 blocks are 4 GiB free, well above the 250
		// MB a recording needs.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
	}

	@After
	public void close() {
		// Null when a test has already destroyed the live view itself.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	private void click(int id) {
		live.findViewById(id).performClick();
	}

	private void touch(int id, int action) {
		// A single event at (0, 0) is enough; the buttons react to the action only.
		MotionEvent event = MotionEvent.obtain(0, 0, action, 0, 0, 0);
		live.findViewById(id).dispatchTouchEvent(event);
		event.recycle();
	}

	/** Drags a slider to a value and lets it go. */
	private static void slide(SeekBar bar, int progress) {
		// The app acts when tracking stops; setProgress alone would only report a change of
		// progress.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		listener.onStopTrackingTouch(bar);
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private void waitForToast(int res) throws Exception {
		waitFor(() -> live.getString(res).equals(toast()));
	}

	private int handle() {
		return AppState.currentCamera.getHandle();
	}

	private File dir(String kind) {
		return new File(AppState.appDirectory + kind + File.separator + AppState.currentCamera.getFolderName());
	}

	private static File[] files(File dir) {
		// listFiles returns null for a folder that does not exist yet.
		File[] files = dir.listFiles();
		return files == null ? new File[0] : files;
	}

	@Test
	public void listenTalkAndTalkVolume() throws Exception {
		play("CTLCAM00000000000001", 8901);
		// Listen: the audio button opens the listen/talk panel and the camera's sound.
		click(R.id.audio);
		assertEquals(View.VISIBLE, live.findViewById(R.id.rl_listen_talk).getVisibility());
		assertTrue(live.findViewById(R.id.imgv_audio).isSelected());
		// Audio data can be fetched while listening and not once it is stopped.
		waitFor(() -> FosSdkJNI.GetAudioData(handle(), new FrameData()) == 0);
		click(R.id.btn_audio);
		assertFalse(live.findViewById(R.id.imgv_audio).isSelected());
		waitFor(() -> FosSdkJNI.GetAudioData(handle(), new FrameData()) != 0);

		// Hold to talk: the microphone reaches the camera while the button is held.
		Button hold = live.findViewById(R.id.btn_hold_to_talk);
		touch(R.id.btn_hold_to_talk, MotionEvent.ACTION_DOWN);
		assertEquals(live.getString(R.string.live_video_release_stop_tip), hold.getText().toString());
		// Copied to a final local so the lambda compares with the count from before the press.
		final long before = cam.talkBytes;
		waitFor(() -> cam.talkBytes > before);
		touch(R.id.btn_hold_to_talk, MotionEvent.ACTION_UP);
		assertEquals(live.getString(R.string.live_video_hold_talk_tip), hold.getText().toString());
		// After release the camera no longer takes talk data.
		waitFor(() -> FosSdkJNI.SendTalkData(handle(), new byte[1], 1) != 0);

		// The landscape microphone switches talking on and off.
		click(R.id.land_ll_mic);
		assertEquals(live.getString(R.string.live_video_start_talk), toast());
		final long held = cam.talkBytes;
		waitFor(() -> cam.talkBytes > held);
		click(R.id.land_ll_mic);
		assertEquals(live.getString(R.string.live_video_stop_talk), toast());
		waitFor(() -> FosSdkJNI.SendTalkData(handle(), new byte[1], 1) != 0);

		// Talk volume: read from the camera when the panel opened, then set with the slider.
		final SeekBar volume = live.findViewById(R.id.sb_talk);
		// The slider is enabled only once the camera's volume has been read.
		waitFor(volume::isEnabled);
		slide(volume, 30);
		// Disabled while the new volume is being set, enabled again when the camera answers.
		assertFalse(volume.isEnabled());
		waitFor(() -> cam.volume == 30 && volume.isEnabled());
		assertEquals(30, volume.getProgress());
	}

	@Test
	public void snapshotAndRecordSaveFiles() throws Exception {
		play("CTLCAM00000000000002", 8902);
		// Snapshot: the current frame as a JPEG in the camera's image folder.
		click(R.id.snap);
		waitForToast(R.string.live_video_snap_succ);
		File[] images = files(dir("Image"));
		assertEquals(1, images.length);
		assertTrue(images[0].getName().endsWith(".jpg"));
		byte[] jpeg = Files.readAllBytes(images[0].toPath());
		// 0xFF 0xD8 is the start-of-image marker every JPEG file begins with.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);

		// Record: a file in the camera's video folder; the button is blocked for 3 s, then shows it.
		final File videos = dir("Video");
		final View record = live.findViewById(R.id.video);
		final View recordIcon = live.findViewById(R.id.imgv_video);
		click(R.id.video);
		assertEquals(live.getString(R.string.live_video_start_record), toast());
		assertFalse(record.isEnabled());
		waitFor(() -> files(videos).length == 1);
		final File first = files(videos)[0];
		assertTrue(first.getName().endsWith(".mp4"));
		waitFor(record::isEnabled);
		// The pressed icon is what shows that a recording is under way.
		assertTrue(recordIcon.isPressed());
		// The roll-over thread starts the recording again when its file is gone.
		assertTrue(first.delete());
		waitFor(() -> files(videos).length == 1);
		// The answers to its stop and start reach the screen just after.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertTrue(recordIcon.isPressed());

		click(R.id.video);
		assertEquals(live.getString(R.string.live_video_stop_record), toast());
		waitFor(() -> !recordIcon.isPressed());
		// Gives the stop time to reach the camera before the StopRecord check.
		Thread.sleep(500);
		// The camera's recording was closed by the app: there is none left to stop.
		assertNotEquals(0, FosSdkJNI.StopRecord(handle()));
	}

	@Test
	public void noStorageAndAFailedRecordStartAreShown() throws Exception {
		play("CTLCAM00000000000003", 8903);
		final View record = live.findViewById(R.id.video);
		final File videos = dir("Video");
		// No storage card: neither a snapshot nor a recording.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(R.id.snap);
		assertEquals(live.getString(R.string.live_video_not_find_sdcard), toast());
		// The record refusal shows the same text as the snapshot one, so the old toast is cleared
		// first.
		ShadowToast.reset();
		click(R.id.video);
		assertEquals(live.getString(R.string.live_video_not_find_sdcard), toast());
		assertFalse(dir("Image").exists());
		// Less than 250 MB free.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1000 blocks of 4096 bytes are about 4 MB, under the 250 MB limit.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		click(R.id.video);
		assertEquals(live.getString(R.string.live_video_not_enough_sdsize), toast());
		// A refusal for space leaves the button enabled; only a started recording blocks it.
		assertTrue(record.isEnabled());
		assertFalse(videos.exists());

		// The recording cannot be written (a file stands where its folder goes): the failure is
		// shown, the button is not shown pressed and the next tap starts a recording again.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		videos.getParentFile().mkdirs();
		// A plain file at the folder's path, so the folder can't be made and the recording start
		// fails.
		assertTrue(videos.createNewFile());
		click(R.id.video);
		waitForToast(R.string.live_video_start_record_fail);
		waitFor(record::isEnabled);
		assertFalse(live.findViewById(R.id.imgv_video).isPressed());
		assertTrue(videos.delete());
		click(R.id.video);
		assertEquals(live.getString(R.string.live_video_start_record), toast());
		waitFor(() -> files(videos).length == 1);

		// A camera without cruise maps: three tries, then the failure is shown.
		cam.cruiseMaps.clear();
		click(R.id.cruise);
		waitForToast(R.string.live_video_get_cuise_map_fail);
	}

	/** An audio output that can't be set up: listening tries three tracks and goes on without sound. */
	@Implements(AudioTrack.class)
	public static class UninitializedAudioTrack extends ShadowAudioTrack {
		@Implementation
		public int getState() {
			// Every track built reports uninitialized, so each setup attempt fails.
			return AudioTrack.STATE_UNINITIALIZED;
		}
	}

	@Test
	@Config(shadows = UninitializedAudioTrack.class)
	public void listenWithoutAWorkingAudioOutput() throws Exception {
		play("CTLCAM00000000000009", 8909);
		click(R.id.audio);
		// The camera's audio is still fetched although nothing can play it.
		waitFor(() -> FosSdkJNI.GetAudioData(handle(), new FrameData()) == 0);
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertTrue(live.findViewById(R.id.imgv_audio).isSelected());
		// The play thread gives up and ends; none is left running.
		waitFor(() -> threads("AudioPlayThread") == 0);
	}

	@Test
	public void ptzPresetsAndCruise() throws Exception {
		CameraInfo saved = saveCamera("CTLCAM00000000000004", 8904, "Yard");
		FakeCamera fake = FakeCamera.get(saved.getUid());
		fake.presets.addAll(Arrays.asList("Door", "Gate"));
		fake.cruiseMaps.put("Round", new ArrayList<String>(Arrays.asList("Door", "Gate")));
		play(new CameraDatabase(RuntimeEnvironment.getApplication()).queryCameras("seqno=" + saved.getSeqNo())[0]);

		// PTZ: each direction while held, stop on release; zoom and focus the same way.
		click(R.id.ptz);
		// Each direction button with the command the fake camera must get while it is held.
		int[][] moves = { { R.id.imgbtn_ptz_up, 0 }, { R.id.imgbtn_ptz_down, 1 }, { R.id.imgbtn_ptz_left, 2 },
				{ R.id.imgbtn_ptz_right, 3 } };
		for (final int[] move : moves) {
			touch(move[0], MotionEvent.ACTION_DOWN);
			waitFor(() -> cam.ptzCmd == move[1]);
			touch(move[0], MotionEvent.ACTION_UP);
			// Every release sends the same stop command, whatever the direction.
			waitFor(() -> cam.ptzCmd == 9);
		}
		touch(R.id.imgbtn_ptz_center, MotionEvent.ACTION_DOWN);
		waitFor(() -> cam.ptzCmd == 8);
		// Focus runs opposite to zoom: focus in gives 1 and focus out 0; every release gives 2.
		int[][] lens = { { R.id.imgbtn_ptz_zoomadd, 0 }, { R.id.imgbtn_ptz_zoomreduce, 1 },
				{ R.id.btn_ptz_focusadd, 1 }, { R.id.btn_ptz_focusreduce, 0 } };
		for (final int[] step : lens) {
			final boolean zoom = step[0] == R.id.imgbtn_ptz_zoomadd || step[0] == R.id.imgbtn_ptz_zoomreduce;
			touch(step[0], MotionEvent.ACTION_DOWN);
			assertTrue(live.findViewById(step[0]).isSelected());
			waitFor(() -> (zoom ? cam.zoomCmd : cam.focusCmd) == step[1]);
			touch(step[0], MotionEvent.ACTION_UP);
			assertFalse(live.findViewById(step[0]).isSelected());
			waitFor(() -> (zoom ? cam.zoomCmd : cam.focusCmd) == 2);
		}

		// Presets and cruise maps: the camera's lists, the edge points and maps by their labels.
		click(R.id.cruise);
		final Spinner presets = live.findViewById(R.id.sp_preset);
		final Spinner cruises = live.findViewById(R.id.sp_cruise);
		// Six presets: four edge points by label, then Door and Gate; three cruises: two by label,
		// then Round.
		waitFor(() -> presets.getAdapter() != null && presets.getCount() == 6 && cruises.getAdapter() != null);
		assertEquals(live.getString(R.string.live_video_preset_top), presets.getItemAtPosition(0));
		assertEquals("Gate", presets.getItemAtPosition(5));
		assertEquals(3, cruises.getCount());
		assertEquals(live.getString(R.string.live_video_cruise_vertical), cruises.getItemAtPosition(0));

		presets.setSelection(5);
		click(R.id.imgbtn_preset_run);
		waitFor(() -> "Gate".equals(cam.preset));

		click(R.id.imgbtn_preset_add);
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.et_wifi_dialog)).setText("Porch");
		add.findViewById(R.id.bn_wifi_add).performClick();
		// A new preset goes to the end of the list, at position 6.
		waitFor(() -> presets.getCount() == 7);
		assertEquals("Porch", presets.getItemAtPosition(6));
		assertTrue(cam.presets.contains("Porch"));

		presets.setSelection(6);
		click(R.id.imgbtn_preset_reduce);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> presets.getCount() == 6);
		assertFalse(cam.presets.contains("Porch"));

		// The camera refuses to delete the start point of a cruise map (3) and a point on one (4).
		presets.setSelection(4);
		click(R.id.imgbtn_preset_reduce);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast(R.string.live_video_preset_point_on_start);
		presets.setSelection(5);
		click(R.id.imgbtn_preset_reduce);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast(R.string.live_video_preset_point_in_cruise_map);
		assertTrue(cam.presets.containsAll(Arrays.asList("Door", "Gate")));
		// Both refusals leave the camera's presets and the list as they were.
		assertEquals(6, presets.getCount());

		// Position 2 is Round, after the two labelled cruises.
		cruises.setSelection(2);
		click(R.id.imgbtn_cruise_run);
		waitFor(() -> "Round".equals(cam.cruise));
		click(R.id.imgbtn_cruise_stop);
		waitFor(() -> cam.cruise == null);
	}

	@Test
	public void irMirrorFlipAlarmAndMusic() throws Exception {
		play("CTLCAM00000000000005", 8905);
		// IR LED: on and off switch the camera to manual mode; auto gives it back.
		click(R.id.infrare);
		final RadioGroup ir = live.findViewById(R.id.rg_ir);
		click(R.id.rb_ir_on);
		waitFor(() -> cam.irMode == 1 && cam.irLedOn);
		click(R.id.rb_ir_off);
		waitFor(() -> cam.irMode == 1 && !cam.irLedOn);
		click(R.id.btn_close_ir);
		click(R.id.infrare);
		// The panel reopens showing the last choice made.
		assertEquals(R.id.rb_ir_off, ir.getCheckedRadioButtonId());
		click(R.id.rb_ir_auto);
		waitFor(() -> cam.irMode == 0);
		assertEquals(R.id.rb_ir_auto, ir.getCheckedRadioButtonId());

		// Mirror and flip.
		click(R.id.mirrorflip);
		click(R.id.mirror);
		waitFor(() -> cam.mirror == 1 && live.findViewById(R.id.mirror).isSelected());
		click(R.id.flip);
		waitFor(() -> cam.flip == 1 && live.findViewById(R.id.flip).isSelected());
		click(R.id.mirror);
		waitFor(() -> cam.mirror == 0 && !live.findViewById(R.id.mirror).isSelected());
		// Turning mirror off leaves flip as it was.
		assertEquals(1, cam.flip);

		// One-key alarm on and off.
		assertTrue(live.findViewById(R.id.defence).isEnabled());
		click(R.id.defence);
		waitFor(() -> cam.oneKeyAlarm.isEnable == 1);
		assertTrue(live.findViewById(R.id.imgv_defence).isSelected());
		click(R.id.defence);
		waitFor(() -> cam.oneKeyAlarm.isEnable == 0);
		assertFalse(live.findViewById(R.id.imgv_defence).isSelected());

		// Music: the panel shows the camera's state (playing); pause, play, next, previous, volume.
		cam.music.isPlaying = 1;
		click(R.id.music);
		final ImageView play = live.findViewById(R.id.imgv_play);
		// The icon is an animation only while the music is paused.
		waitFor(() -> !(play.getDrawable() instanceof AnimationDrawable));
		click(R.id.imgv_play);
		waitFor(() -> cam.music.isPlaying == 0 && play.getDrawable() instanceof AnimationDrawable);
		click(R.id.imgv_play);
		waitFor(() -> cam.music.isPlaying == 1 && !(play.getDrawable() instanceof AnimationDrawable));
		click(R.id.imgv_next);
		waitFor(() -> cam.music.index == 1);
		click(R.id.imgv_pre);
		waitFor(() -> cam.music.index == 0);
		slide((SeekBar) live.findViewById(R.id.sb_music), 70);
		waitFor(() -> cam.volume == 70);
	}

	@Test
	public void hdSdSwitchAndQualitySlider() throws Exception {
		play("CTLCAM00000000000006", 8906);
		assertEquals(0, cam.videoStream);
		// The quality slider shows the camera's main stream (2 Mbit/s: the top of its row).
		click(R.id.hd_sd);
		final SeekBar quality = live.findViewById(R.id.sb_hdsd);
		// The main stream's 2 Mbit/s sits at the top of its row, 100 on the slider.
		waitFor(() -> quality.getProgress() == 100);
		slide(quality, 60);
		// 60 lowers both rates: a bit rate under 2097152 (2 × 1024 × 1024) and a frame rate under
		// 25.
		waitFor(() -> cam.streams[0].bitRate < 2097152 && cam.streams[0].frameRate < 25);
		// The camera has the new rates; its answer (the set-stream result) reaches the screen next.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		click(R.id.btn_close_hd);
		click(R.id.hd_sd);
		// The slider keeps the value set when the panel is closed and opened again.
		assertEquals(60, quality.getProgress());

		// SD: saved for the camera, and the live view plays again on the sub stream; then HD.
		int seqNo = AppState.currentCamera.getSeqNo();
		CameraDatabase db = new CameraDatabase(live);
		click(R.id.rb_ipc_sd);
		// The loading cover shows at once while the view changes streams.
		assertEquals(View.VISIBLE, live.findViewById(R.id.fl_loading).getVisibility());
		waitFor(() -> cam.videoStream == 1);
		waitForVideo();
		assertEquals(1, db.queryCameras("seqno=" + seqNo)[0].getStreamType());
		click(R.id.hd_sd);
		assertEquals(R.id.rb_ipc_sd, ((RadioGroup) live.findViewById(R.id.rg_hdsd)).getCheckedRadioButtonId());
		click(R.id.rb_ipc_hd);
		waitFor(() -> cam.videoStream == 0);
		waitForVideo();
		assertEquals(0, db.queryCameras("seqno=" + seqNo)[0].getStreamType());

		// Both switches went on in one decode thread, which still draws; none is left after Back.
		assertEquals(1, threads("VideoDecodeThread"));
		VideoSurfaceView video = live.findViewById(R.id.live_surface_view);
		long shown = video.frameTime;
		// The frame time must move on, so that thread is still drawing.
		waitFor(() -> video.frameTime > shown);
		controller.pause().stop().destroy();
		// Already destroyed here, so close() must not destroy it again.
		controller = null;
		waitFor(() -> threads("VideoDecodeThread") == 0);
	}

	private static long threads(String className) {
		// Counts live threads by simple class name only, so a thread of any package with that name
		// counts.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread.getClass().getSimpleName().equals(className)).count();
	}

	@Test
	public void switchCamerasAndFullScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// An accelerometer and auto-rotate on, for the full-screen steps that follow.
		shadowOf(sensors).addSensor(accelerometer);
		Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		saveCamera("CTLCAM00000000000007", 8907, "Left");
		saveCamera("CTLCAM00000000000008", 8908, "Right");
		// The camera list fills AppState.deviceList; a tap makes its first camera current.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> AppState.deviceList.size() == 2);
		play(AppState.deviceList.get(0));
		TextView title = live.findViewById(R.id.navigate_title);
		assertEquals("Left", title.getText().toString());
		int left = handle();

		click(R.id.iv_toleft);
		// The first camera has no left neighbour, so a toast is shown and the camera stays the
		// same.
		assertEquals(live.getString(R.string.live_video_first_cam), toast());
		click(R.id.iv_toright);
		assertEquals("Right", title.getText().toString());
		waitForVideo();
		assertEquals("CTLCAM00000000000008", AppState.currentCamera.getUid());
		// The new camera's video is being fetched once the view plays.
		assertEquals(0, FosSdkJNI.GetVideoData(handle(), new FrameData(), 100));
		assertNotEquals(2, FosSdkJNI.CheckHandle(left, new Integer(-1)));
		click(R.id.iv_toright);
		assertEquals(live.getString(R.string.live_video_last_cam), toast());
		click(R.id.iv_toleft);
		assertEquals("Left", title.getText().toString());
		waitForVideo();

		// Full screen follows the orientation sensor: the device turned to landscape and back.
		sensor(sensors, accelerometer, -9.8f, 0f);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
		// The requested orientation alone does not change the layout; the new qualifiers and a
		// configuration change do.
		rotate("+land");
		assertEquals(View.GONE, live.findViewById(R.id.i_bar).getVisibility());
		assertEquals(View.GONE, live.findViewById(R.id.fl_button).getVisibility());
		sensor(sensors, accelerometer, 0f, 9.8f);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, live.getRequestedOrientation());
		rotate("+port");
		assertEquals(View.VISIBLE, live.findViewById(R.id.i_bar).getVisibility());

		// The full-screen button; the device still upright does not undo it.
		click(R.id.iv_fullscreen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
		sensor(sensors, accelerometer, 0f, 9.8f);
		// An upright reading does not undo landscape chosen with the button.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
		rotate("+land");
		assertEquals(View.GONE, live.findViewById(R.id.fl_button).getVisibility());
		click(R.id.iv_fullscreen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, live.getRequestedOrientation());
		rotate("+port");
		assertEquals(View.VISIBLE, live.findViewById(R.id.fl_button).getVisibility());
	}

	/** An accelerometer reading: (-9.8, 0) is the device on its side, (0, 9.8) upright. */
	private static void sensor(SensorManager sensors, Sensor accelerometer, float x, float y) {
		shadowOf(sensors).sendSensorEventToListeners(new SensorEvent(accelerometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH,
				System.nanoTime(), new float[] { x, y, 0f }));
	}

	private void rotate(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		controller.configurationChange();
		// Runs what the configuration change posted, so the layout checks see the new orientation.
		ShadowLooper.idleMainLooper();
	}
}

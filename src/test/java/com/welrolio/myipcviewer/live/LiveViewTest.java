/*
 * Robolectric tests that drive the app from the main camera list into the live view against
 * FakeCamera entries on 127.0.0.1. They check playback, login failures, leaving and reopening, and
 * camera events. Each test saves a camera with saveCamera, which adds both the FakeCamera and its
 * database row, then starts MainActivity. It taps the first row with tapFirstCamera and builds
 * MyCameraDetailActivity from the intent that tap produced. Login and video run off the test
 * thread, so every check goes through waitFor, which keeps running the main looper.
 * AppState.currentCamera is shared static state: the tap sets it and the live view reads it, and
 * some tests assign it directly before building a live view without an intent.
 */
package com.welrolio.myipcviewer.live;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.FakeCamera;
import com.fos.sdk.FosEvet_Data;
import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.FrameData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.db.CameraDatabase;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.userwidget.PasswordInputVisible;
import com.welrolio.myipcviewer.userwidget.PasswordStrengthView;
import com.welrolio.myipcviewer.view.MainActivity;
import com.welrolio.myipcviewer.view.subview.ModifyAccountActivity;
import com.welrolio.myipcviewer.view.subview.MyCameraAccountConfirmActivity;
import com.welrolio.myipcviewer.view.subview.MyCameraDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 3: a camera tapped in the camera list opens the live view, logs in to the fake camera
 * and plays; the login failures; leaving and coming back; the camera's events.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

	/** Runs the main looper until the condition holds, for at most 10 s. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// 200 rounds with a 50 ms sleep give the 10 s ceiling. Idling the main looper before each
		// check lets results posted from background threads reach the UI first.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		// A condition that never holds fails the test instead of hanging it.
		throw new AssertionError("timed out");
	}

	/** A fake camera at 127.0.0.1:port and its row in the app's database. */
	private static CameraInfo saveCamera(String uid, int port, String user, String pwd, String savedUser, String savedPwd) {
		// The camera accepts user/pwd, while the database row gets savedUser/savedPwd, so a test
		// can store credentials that differ from the camera's to provoke a failed login.
		FakeCamera.add(uid, "127.0.0.1", port, user, pwd);
		CameraInfo camera = new CameraInfo();
		camera.setName("Garden");
		camera.setUid(uid);
		camera.setIp("127.0.0.1");
		camera.setPort(port);
		camera.setMediaPort(port);
		camera.setUserName(savedUser);
		camera.setPassword(savedPwd);
		// The row is written before MainActivity is built, so the main screen's list can show the
		// camera.
		new CameraDatabase(RuntimeEnvironment.getApplication()).addCamera(camera);
		return camera;
	}

	/** Starts the main screen, waits for the camera list and taps its first camera row. */
	private static Intent tapFirstCamera(MainActivity main) throws Exception {
		// Each poll looks the list up again, because the view or its adapter may not exist yet.
		// The tap waits until the adapter reports more than two entries.
		waitFor(() -> main.findViewById(R.id.lv_mycameras) != null
				&& ((PullToRefreshListView) main.findViewById(R.id.lv_mycameras)).getRefreshableView().getAdapter() != null
				&& ((PullToRefreshListView) main.findViewById(R.id.lv_mycameras)).getRefreshableView().getAdapter().getCount() > 2);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_mycameras)).getRefreshableView();
		// ListView positions count header views, so getHeaderViewsCount() is the first camera row;
		// with one header it is position 1.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// Robolectric records started activities instead of launching them, so the caller builds
		// the live view from this returned intent.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyCameraDetailActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Waits for the first frame (message 1120: the connecting overlay goes away) and for the
	 * controls the fake camera supports: PTZ yes, music no.
	 */
	private static void waitForVideo(MyCameraDetailActivity live) throws Exception {
		// An overlay gone with PTZ disabled is also what the offline path shows, so PTZ being
		// enabled is what marks the video as playing.
		waitFor(() -> live.findViewById(R.id.fl_loading).getVisibility() == View.GONE
				&& live.findViewById(R.id.ptz).isEnabled() && !live.findViewById(R.id.music).isEnabled());
	}

	private static boolean videoOpen(int handle) {
		// A 0 return from a 500 ms read into a fresh FrameData is taken to mean the stream is
		// open.
		return FosSdkJNI.GetVideoData(handle, new FrameData(), 500) == 0;
	}

	@Test
	public void cameraFromTheListPlaysAndIsReusedAfterBack() throws Exception {
		saveCamera("LIVECAM0000000000001", 8801, "admin", "pw1", "admin", "pw1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent open = tapFirstCamera(main);
		// The tap alone has set AppState.currentCamera, before any live view exists.
		assertEquals("LIVECAM0000000000001", AppState.currentCamera.getUid());

		ActivityController<MyCameraDetailActivity> controller = Robolectric.buildActivity(MyCameraDetailActivity.class, open).setup();
		final MyCameraDetailActivity live = controller.get();
		waitForVideo(live);
		// The speed is shown by the heartbeat.
		final TextView speed = (TextView) live.findViewById(R.id.iv_net_flow_speed);
		// The text starts as the live_net_speed string; any other text means a heartbeat has
		// updated it.
		waitFor(() -> !live.getString(R.string.live_net_speed).equals(speed.getText().toString()));
		// The handle is kept so it can be checked after this activity is destroyed.
		final int handle = AppState.currentCamera.getHandle();
		assertTrue(videoOpen(handle));

		// Back stops video and events but keeps the session.
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// onKeyDown only finishes the activity; the controller then runs the rest of the lifecycle
		// by hand.
		assertTrue(live.isFinishing());
		controller.pause().stop().destroy();
		// Video reads now fail, yet mirroring and events still answer 0 and CheckHandle gives 2 on
		// the same handle, so the session outlives the activity.
		assertFalse(videoOpen(handle));
		assertEquals(0, FosSdkJNI.MirrorVideo(handle, 1, 1500));
		assertEquals(0, FosSdkJNI.GetEvent(handle, new FosEvet_Data()));
		assertEquals(2, FosSdkJNI.CheckHandle(handle, new Integer(-1)));

		// Opening it again plays on the same session, without a new login.
		ActivityController<MyCameraDetailActivity> again = Robolectric.buildActivity(MyCameraDetailActivity.class, tapFirstCamera(main)).setup();
		waitForVideo(again.get());
		// The same handle as before shows that the second live view did not log in again.
		assertEquals(handle, AppState.currentCamera.getHandle());
		again.pause().stop().destroy();

		// With no current camera it opens and closes without connecting.
		AppState.currentCamera = null;
		// Built with no intent and no current camera, this live view passes the test simply by
		// getting through its whole lifecycle without throwing.
		Robolectric.buildActivity(MyCameraDetailActivity.class).setup().pause().stop().destroy();
	}

	@Test
	public void wrongPasswordLeadsToTheConfirmScreenAndCorrectedToVideo() throws Exception {
		// The camera expects pw2 but the row holds wrong1, so the first login is rejected.
		CameraInfo saved = saveCamera("LIVECAM0000000000002", 8802, "admin", "pw2", "admin", "wrong1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityController<MyCameraDetailActivity> controller = Robolectric.buildActivity(MyCameraDetailActivity.class, tapFirstCamera(main)).setup();
		final MyCameraDetailActivity live = controller.get();
		// peekNextStartedActivity leaves the intent in place for getNextStartedActivity below.
		waitFor(() -> shadowOf(live).peekNextStartedActivity() != null);
		assertEquals(live.getString(R.string.s_err_userorpwd), ShadowToast.getTextOfLatestToast());
		Intent confirmIntent = shadowOf(live).getNextStartedActivity();
		assertEquals(MyCameraAccountConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());
		// The live view is only paused and stopped while the confirm screen covers it, so
		// restart() can bring it back later.
		controller.pause().stop();

		ActivityController<MyCameraAccountConfirmActivity> confirmController = Robolectric.buildActivity(MyCameraAccountConfirmActivity.class, confirmIntent).setup();
		final MyCameraAccountConfirmActivity confirm = confirmController.get();
		((EditText) confirm.findViewById(R.id.mycamera_account_name)).setText("admin");
		((EditText) confirm.findViewById(R.id.mycamera_account_password)).setText("pw2");
		confirm.findViewById(R.id.btn_navigate_right_modifyok).performClick();
		waitFor(confirm::isFinishing);
		// Rereading the row by its seqno shows the confirm screen saved the corrected password.
		CameraInfo stored = new CameraDatabase(confirm).queryCameras("seqno=" + saved.getSeqNo())[0];
		assertEquals("pw2", stored.getPassword());
		confirmController.pause().stop().destroy();

		// Back on the live view, the corrected password logs in and the video plays.
		controller.restart().resume();
		waitForVideo(live);
		controller.pause().stop().destroy();
	}

	@Test
	public void offlineOrNonAdminCameraShowsItsErrorAndEmptyUserNameAsksForAnAccount() throws Exception {
		// Login result 7 (offline) reaches onCameraOffline: its text, the overlay gone, no video.
		saveCamera("LIVECAM0000000000003", 8803, "admin", "pw3", "admin", "pw3");
		FakeCamera.get("LIVECAM0000000000003").online = false;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityController<MyCameraDetailActivity> controller = Robolectric.buildActivity(MyCameraDetailActivity.class, tapFirstCamera(main)).setup();
		final MyCameraDetailActivity live = controller.get();
		waitFor(() -> live.getString(R.string.s_camera_outline).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, live.findViewById(R.id.fl_loading).getVisibility());
		assertFalse(live.findViewById(R.id.ptz).isEnabled());
		// A handle of 0 means no session was kept after the offline login.
		assertEquals(0, AppState.currentCamera.getHandle());
		controller.pause().stop().destroy();

		// An account below admin (privilege 1) logs in, but may not view: its text, no video.
		CameraInfo user = saveCamera("LIVECAM0000000000006", 8806, "guest", "pw6", "guest", "pw6");
		FakeCamera.get("LIVECAM0000000000006").privilege = 1;
		// The finished live view serves only as a Context here. The new live view, built without
		// an intent, plays whatever AppState.currentCamera holds.
		AppState.currentCamera = new CameraDatabase(live).queryCameras("seqno=" + user.getSeqNo())[0];
		ActivityController<MyCameraDetailActivity> refused = Robolectric.buildActivity(MyCameraDetailActivity.class).setup();
		waitFor(() -> live.getString(R.string.fs_setup_permission_err).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, refused.get().findViewById(R.id.fl_loading).getVisibility());
		assertFalse(refused.get().findViewById(R.id.ptz).isEnabled());
		// The account logs in but gets no video on its handle.
		assertFalse(videoOpen(AppState.currentCamera.getHandle()));
		refused.pause().stop().destroy();

		// A camera without a user name asks for one; the new account is set on the camera and saved.
		CameraInfo saved = saveCamera("LIVECAM0000000000004", 8804, "", "", "", "");
		AppState.currentCamera = new CameraDatabase(live).queryCameras("seqno=" + saved.getSeqNo())[0];
		ActivityController<MyCameraDetailActivity> second = Robolectric.buildActivity(MyCameraDetailActivity.class).setup();
		waitFor(() -> shadowOf(second.get()).peekNextStartedActivity() != null);
		Intent modifyIntent = shadowOf(second.get()).getNextStartedActivity();
		assertEquals(ModifyAccountActivity.class.getName(), modifyIntent.getComponent().getClassName());
		// The text is set directly on the password widgets' inner fields, and both fields get the
		// same value so they match.
		final ModifyAccountActivity modify = Robolectric.buildActivity(ModifyAccountActivity.class, modifyIntent).setup().get();
		((EditText) modify.findViewById(R.id.et_username)).setText("owner");
		((PasswordStrengthView) modify.findViewById(R.id.et_password1)).passwordEdit.setText("abc123");
		((PasswordInputVisible) modify.findViewById(R.id.piv_pwd)).editText.setText("abc123");
		modify.findViewById(R.id.btn_navigate_rightok).performClick();
		waitFor(modify::isFinishing);
		// The new account reaches the camera itself, and the row below shows it is stored as well.
		assertEquals("owner", FakeCamera.get("LIVECAM0000000000004").user);
		CameraInfo stored = new CameraDatabase(modify).queryCameras("seqno=" + saved.getSeqNo())[0];
		assertEquals("owner", stored.getUserName());
		assertEquals("abc123", stored.getPassword());
		second.pause().stop().destroy();
	}

	@Test
	public void cameraEventsReachTheirHandlers() throws Exception {
		saveCamera("LIVECAM0000000000005", 8805, "admin", "pw5", "admin", "pw5");
		// The camera reports volume 37, which the live view should show as musicProgress.
		FakeCamera.get("LIVECAM0000000000005").volume = 37;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActivityController<MyCameraDetailActivity> controller = Robolectric.buildActivity(MyCameraDetailActivity.class, tapFirstCamera(main)).setup();
		final MyCameraDetailActivity live = controller.get();
		waitForVideo(live);
		// Event 7 (volume), queued at login.
		waitFor(() -> Integer.valueOf(37).equals(live.musicProgress));

		// Event 13: another client turns mirroring on while the mirror/flip panel is open.
		live.findViewById(R.id.mirrorflip).performClick();
		final View mirror = live.findViewById(R.id.mirror);
		assertFalse(mirror.isSelected());
		// Calling MirrorVideo directly on the app's own handle acts as the other client; the
		// selected state has to come back through the event.
		assertEquals(0, FosSdkJNI.MirrorVideo(AppState.currentCamera.getHandle(), 1, 1500));
		waitFor(mirror::isSelected);
		// The handle is still non-zero, so the session survived the event.
		assertNotEquals(0, AppState.currentCamera.getHandle());
		controller.pause().stop().destroy();
	}
}

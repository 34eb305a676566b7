/*
 * Robolectric tests that open the camera settings screen from the live view and drive its pages
 * against a FakeCamera and a local CloudServer. The pages covered are lights, sound alarm,
 * account, firmware, cloud storage, alarm email and status. setUp starts the server, points
 * ApiRequests.apiHostCom and AppState.hostName at it, registers one camera, saves its row and
 * makes that row AppState.currentCamera; tearDown stops the server. Requests run on
 * AppState.cachedThreadPool and post their results to the main looper, so settle keeps going until
 * both the pool and the looper are quiet. Names added to cam.refused make the camera refuse those
 * requests, which is how the failure paths are reached.
 */
package com.welrolio.myipcviewer.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.FakeCamera;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.cloudstub.CloudServer;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.cloud.ApiRequests;
import com.welrolio.myipcviewer.db.CameraDatabase;
import com.welrolio.myipcviewer.extend.CameraLoginThread;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.view.subview.MyCameraDetailActivity;
import com.welrolio.myipcviewer.view.subview.MyCameraDetailFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issues 6 and 10: the camera settings screen and its pages, driven through the app's screens
 * against the fake camera and the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
	/**
	 * The same uid names both the FakeCamera and the saved row.
	 */
	private static final String UID = "FAKECAMSETTINGS00001";

	private CloudServer cloud;
	private FakeCamera cam;
	private CameraInfo camera;
	private MyCameraDetailFragmentActivity settings;

	@Before
	public void setUp() throws Exception {
		cloud = new CloudServer();
		// start() returns the server's host, and the app's cloud requests go there.
		ApiRequests.apiHostCom = cloud.start();
		// The cloud host the app picked at its login (CommonUtils.applyCloudZone).
		AppState.hostName = ApiRequests.apiHostCom;
		cam = FakeCamera.add(UID, "127.0.0.1", 8801, "admin", "");
		// Marks the camera's info as supporting the LED and night-light controls the lights test
		// uses.
		cam.info.isEnableLedOnOff = 1;
		cam.info.isEnableNightLight = 1;
		cam.info.reserve[3] = 0x30;
		camera = new CameraInfo();
		camera.setName("Garden");
		camera.setUid(UID);
		camera.setIp("127.0.0.1");
		camera.setPort(8801);
		camera.setMediaPort(8801);
		camera.setMac(cam.mac);
		camera.setUserName("admin");
		camera.setPassword("");
		new CameraDatabase(RuntimeEnvironment.getApplication()).addCamera(camera);
		// The row object itself becomes the current camera, so pages that change the account can
		// write into it.
		AppState.currentCamera = camera;
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds of 20 ms give the same 10 s ceiling as the live-view tests, polled more
		// often.
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	private static boolean poolIdle() throws Exception {
		// The cast assumes the app's pool is a ThreadPoolExecutor; anything else throws
		// ClassCastException.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AppState.cachedThreadPool;
		// The 20 ms pause before sampling gives a task that was just submitted time to show as
		// active or queued.
		Thread.sleep(20);
		return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
	}

	/** Until the pool tasks are done and their results, and what these started, are handled. */
	private static void settle() throws Exception {
		waitFor(() -> {
			// The pool is checked before and after running the looper, because handling one result
			// can submit a new task. Only a looper run that leaves the pool idle ends the wait.
			if (!poolIdle()) {
				return false;
			}
			ShadowLooper.idleMainLooper();
			return poolIdle();
		});
	}

	private <T extends View> T view(int id) {
		// The type of the caller's variable chooses T; a mismatch throws ClassCastException at the
		// assignment.
		return (T) settings.findViewById(id);
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns the message only while the latest dialog is a showing LoadingDialog. The null it
		// returns otherwise lets tests wait for the dialog to close.
		return d instanceof LoadingDialog && d.isShowing() ? ((LoadingDialog) d).getMessage() : null;
	}

	/** The live view of the camera -> its settings button -> the settings screen, its reads done. */
	private void openSettings() throws Exception {
		// Built without an intent, the live view plays AppState.currentCamera.
		ActivityController<MyCameraDetailActivity> live = Robolectric.buildActivity(MyCameraDetailActivity.class).setup();
		// Playing, the live view has read the camera's lights.
		waitFor(() -> live.get().ledOpenFlag != -1 && live.get().nightLightFlag != -1);
		settle();
		live.get().findViewById(R.id.btn_navigate_right).performClick();
		Intent intent = shadowOf(live.get()).getNextStartedActivity();
		// Covered by the settings screen, the live view stops.
		live.pause().stop();
		settings = Robolectric.buildActivity(MyCameraDetailFragmentActivity.class, intent).setup().get();
		// settle lets the settings screen's first reads finish before a test looks at its
		// controls.
		settle();
	}

	private void openRow(int row) throws Exception {
		settings.findViewById(row).performClick();
		settle();
	}

	/** The left button of a settings page: back to a fresh root page. */
	private void back() throws Exception {
		// The left button goes through openRow so the rebuilt root page's reads are settled too.
		openRow(R.id.btn_navigate_left);
	}

	@Test
	public void lightsChangeTheCameraAndGoBackToTheLiveView() throws Exception {
		openSettings();
		CheckBox led = view(R.id.cb_cs_led);
		CheckBox night = view(R.id.cb_cs_night_light);
		assertTrue(led.isChecked());
		assertFalse(night.isChecked());

		led.performClick();
		night.performClick();
		// One click on each flips the LED to 0 and the night light to 1 on the camera.
		waitFor(() -> cam.ledEnable == 0 && cam.nightLight == 1);
		settle();

		// A refusal puts the switch back.
		cam.online = false;
		night.performClick();
		waitFor(() -> settings.getString(R.string.cs_light_set_failed).equals(dialogText()));
		assertTrue(night.isChecked());
		cam.online = true;

		settings.findViewById(R.id.btn_navigate_left).performClick();
		Intent live = shadowOf(settings).getNextStartedActivity();
		assertEquals(MyCameraDetailActivity.class.getName(), live.getComponent().getClassName());
		// Leaving the root page starts the live view with the lights the camera now has: LED 0,
		// night light 1, the refused change not applied.
		assertEquals(0, live.getIntExtra("it_isOpenLed", -1));
		assertEquals(1, live.getIntExtra("it_isOpenNightLight", -1));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void soundAlarmIsReadAndChanged() throws Exception {
		// A reply whose <result> is not 0 leaves the alarm unknown: its controls stay off.
		cam.refused.add("getAudioAlarmConfig");
		openSettings();
		assertEquals(settings.getString(R.string.cs_alarm_get_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(view(R.id.cb_cs_sound_alarm).isEnabled());

		cam.refused.clear();
		cam.audioAlarm.isEnableAudioAlarm = 1;
		cam.audioAlarm.audioAlarmSensitivity = 2;
		// Visiting another page and coming back rebuilds the root page, which reads the alarm
		// again now that nothing is refused.
		openRow(R.id.rl_cs_status);
		back();
		CheckBox alarm = view(R.id.cb_cs_sound_alarm);
		assertTrue(alarm.isChecked());
		// Sensitivity 2 shows as the high button; the low button below corresponds to 0.
		assertTrue(((RadioButton) view(R.id.rb_cs_sens_high)).isChecked());

		alarm.performClick();
		view(R.id.rb_cs_sens_low).performClick();
		waitFor(() -> cam.audioAlarm.isEnableAudioAlarm == 0 && cam.audioAlarm.audioAlarmSensitivity == 0);
		openRow(R.id.rl_cs_status);
		back();
		assertFalse(((CheckBox) view(R.id.cb_cs_sound_alarm)).isChecked());
		assertTrue(((RadioButton) view(R.id.rb_cs_sens_low)).isChecked());

		// Refused: the failure text, and the switch back as the camera has it.
		cam.refused.add("SetAudioAlarmConfig");
		view(R.id.cb_cs_sound_alarm).performClick();
		waitFor(() -> settings.getString(R.string.cs_alarm_set_failed).equals(dialogText()));
		assertFalse(((CheckBox) view(R.id.cb_cs_sound_alarm)).isChecked());
		assertEquals(0, cam.audioAlarm.isEnableAudioAlarm);
	}

	@Test
	public void nameAndPasswordAreChanged() throws Exception {
		openSettings();
		openRow(R.id.rl_cs_account);
		((EditText) view(R.id.et_new_camera_name)).setText("keeper");
		((EditText) view(R.id.et_new_camera_password)).setText("abc123");
		assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_modify_pwd_strength).getVisibility());
		((EditText) view(R.id.et_retype_new_camera_password)).setText("abc124");
		view(R.id.btn_navigate_right_modifyok).performClick();
		assertEquals(settings.getString(R.string.register_err_pwd_diffrent), ShadowToast.getTextOfLatestToast());

		((EditText) view(R.id.et_retype_new_camera_password)).setText("abc123");
		view(R.id.btn_navigate_right_modifyok).performClick();
		// The root page's alarm checkbox coming back shows the account page has closed after
		// saving.
		waitFor(() -> settings.findViewById(R.id.cb_cs_sound_alarm) != null);
		assertEquals("keeper", cam.user);
		assertEquals("abc123", cam.pwd);
		// setUp saved one row, so the first row from an unfiltered query is this camera.
		CameraInfo stored = new CameraDatabase(settings).queryCameras(null)[0];
		assertEquals("keeper", stored.getUserName());
		assertEquals("abc123", stored.getPassword());

		// The new credentials log in.
		CameraInfo again = new CameraInfo();
		again.setIp("127.0.0.1");
		again.setPort(8801);
		// The credentials come from the setUp object, so this login also checks that the account
		// page updated AppState.currentCamera.
		again.setUserName(camera.getUserName());
		again.setPassword(camera.getPassword());
		// run() is called on the test thread, so the login finishes before the assertion.
		new CameraLoginThread(again, 1, null).run();
		assertEquals(FosSdkJNI.STATE_LOGGED_IN, FosSdkJNI.CheckHandle(again.getHandle(), -1));
	}

	@Test
	public void firmwareIsCheckedAndUpgraded() throws Exception {
		openSettings();
		openRow(R.id.rl_cs_firmware);
		// With no firmware on the server, the page shows the up-to-date text.
		waitFor(() -> ((View) view(R.id.tv_congratulations)).getVisibility() == View.VISIBLE);

		cloud.addFirmware("FakeCam", "1.0.0.1", "2.11.1.12", "http://127.0.0.1/fw/2.11.1.12.bin", "Faster start", "启动更快");
		// Going back and reopening makes the page query the server again, now that it has a newer
		// entry.
		back();
		openRow(R.id.rl_cs_firmware);
		waitFor(() -> ((View) view(R.id.btn_upgrade)).getVisibility() == View.VISIBLE);
		assertTrue(((TextView) view(R.id.tv_new_version)).getText().toString().endsWith("2.11.1.12"));
		assertEquals("Faster start", ((TextView) view(R.id.tv_desc)).getText().toString());

		// The camera refuses: nothing starts and the button stays.
		cam.refused.add("SetOnlineUpgrade");
		view(R.id.btn_upgrade).performClick();
		// The positive button confirms the upgrade dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// No upgrade URL reached the camera, so nothing started.
		assertNull(cam.upgradeUrl);
		assertTrue(view(R.id.btn_upgrade).isEnabled());

		cam.refused.clear();
		view(R.id.btn_upgrade).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> settings.getString(R.string.s_firmware_rebooting).equals(((TextView) view(R.id.tv_tip)).getText().toString()));
		// The camera receives the download URL Base64-encoded without line breaks.
		assertEquals(Base64.encodeToString("http://127.0.0.1/fw/2.11.1.12.bin".getBytes(), Base64.NO_WRAP), cam.upgradeUrl);
		assertFalse(view(R.id.btn_upgrade).isEnabled());
	}

	@Test
	public void firmwarePageLeftBeforeTheLoginExpiryStepOrWithoutACamera() throws Exception {
		openSettings();
		openRow(R.id.rl_cs_firmware);
		Fragment page = settings.getSupportFragmentManager().findFragmentById(R.id.ll_mycameradetailfragmentactivity);
		// The handler is taken while the firmware page is open, so the message can still reach it
		// after the page is left.
		Handler firmware = AppState.mainHandler;
		back();
		// The login-expiry step comes 2 s later, the page already left: nothing opens.
		firmware.sendEmptyMessage(1623);
		settle();
		// The page is detached, nothing was started and the screen did not finish, so the late
		// message had no effect.
		assertFalse(page.isAdded());
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertFalse(settings.isFinishing());

		// With no current camera, opening the firmware page shows the MAC-missing text in the
		// loading dialog.
		AppState.currentCamera = null;
		openRow(R.id.rl_cs_firmware);
		assertEquals(settings.getString(R.string.s_dev_info_mac_is_null), dialogText());
	}

	@Test
	public void dropboxIsAuthorisedBoundAndSwitchedOff() throws Exception {
		cam.refused.add("getCloudConfig");
		openSettings();
		assertEquals(settings.getString(R.string.dropbox_info_get_failed), dialogText());
		// Dismissing the dialog stops dialogText from reporting this old failure later.
		ShadowDialog.getLatestDialog().dismiss();

		cam.refused.clear();
		openRow(R.id.rl_cs_status);
		back();
		CheckBox dropbox = view(R.id.cb_cs_dropbox);
		assertFalse(dropbox.isChecked());
		dropbox.performClick();
		waitFor(() -> settings.findViewById(R.id.my_dropbox_webview) != null);
		// Turning the switch on enables cloud storage on the camera and opens a page loading the
		// camera's authorisation address.
		assertEquals(1, cam.cloudEnable);
		WebView page = view(R.id.my_dropbox_webview);
		assertEquals(cam.cloudAuthAddr, shadowOf(page).getLastLoadedUrl());

		// The page's script hands each finished page to the bridge; the last one holds the code.
		Object bridge = shadowOf(page).getJavascriptInterface("local_obj");
		// The bridge is found through reflection, and setAccessible allows the call even if its
		// class is not public.
		Method showSource = bridge.getClass().getMethod("showSource", String.class);
		showSource.setAccessible(true);
		// A page with no code field changes nothing. The next page's auth-code value is sent to
		// the camera and the dialog closes.
		showSource.invoke(bridge, "<form><input name=\"login\"></form>");
		showSource.invoke(bridge, "<div><input class=\"auth-code\" readonly value=\"DBX-CODE-42\"></div>");
		waitFor(() -> "DBX-CODE-42".equals(cam.cloudCode) && dialogText() == null);
		// The checkbox is looked up again because the root page was replaced after the web page.
		dropbox = view(R.id.cb_cs_dropbox);
		assertTrue(dropbox.isChecked());
		assertEquals(View.VISIBLE, ((View) view(R.id.tv_cs_dropbox_state)).getVisibility());

		dropbox.performClick();
		// Switching off disables cloud storage on the camera once the dialog has closed.
		waitFor(() -> cam.cloudEnable == 0 && dialogText() == null);
		assertFalse(dropbox.isChecked());
	}

	@Test
	public void alarmEmailReceiverIsSavedOrRolledBack() throws Exception {
		cam.smtp.server = "smtp.example.com";
		cam.smtp.port = 25;
		cam.smtp.sender = "cam@example.com";
		cam.smtp.reciever = "old@example.com";
		openSettings();
		openRow(R.id.rl_cs_email);
		// The page reads the camera's SMTP settings and fills the receiver field and server text.
		waitFor(() -> "old@example.com".equals(((EditText) view(R.id.et_cs_email_receiver)).getText().toString()));
		assertEquals("smtp.example.com", ((TextView) view(R.id.tv_cs_email_server)).getText().toString());

		((EditText) view(R.id.et_cs_email_receiver)).setText("new@example.com");
		view(R.id.btn_cs_email_save).performClick();
		waitFor(() -> "new@example.com".equals(cam.smtp.reciever));
		// Waiting for the dialog to close keeps the next failure check from matching an older
		// dialog.
		waitFor(() -> dialogText() == null);

		cam.refused.add("setSMTPConfig");
		((EditText) view(R.id.et_cs_email_receiver)).setText("other@example.com");
		view(R.id.btn_cs_email_save).performClick();
		waitFor(() -> settings.getString(R.string.alert_email_receiver_setting_failed).equals(dialogText()));
		// After the refused save, the field rolls back to the last value the camera accepted.
		assertEquals("new@example.com", ((EditText) view(R.id.et_cs_email_receiver)).getText().toString());
		assertEquals("new@example.com", cam.smtp.reciever);
	}

	@Test
	public void cameraStatusShowsWhetherItIsOnline() throws Exception {
		openSettings();
		openRow(R.id.rl_cs_status);
		waitFor(() -> settings.getString(R.string.cs_status_online).equals(((TextView) view(R.id.tv_cs_status)).getText().toString()));
		cam.online = false;
		back();
		openRow(R.id.rl_cs_status);
		// Going back and reopening reads the status again, now showing the camera as offline.
		waitFor(() -> settings.getString(R.string.s_camera_outline).equals(((TextView) view(R.id.tv_cs_status)).getText().toString()));
	}
}

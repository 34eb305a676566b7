/*
 * Drives the app's add-camera flows end to end under Robolectric, starting from the camera list's
 * add button and building each started activity by hand. setUp puts the phone on a connected Wi-Fi
 * network with one WPA2 scan result, then starts MainActivity once for the whole test. Screens are
 * chained with next(), which pops the next started intent and builds that activity from it. Most
 * tests end with backToList(), which hands the closing intent to the same main controller before
 * reading the camera database. Background work is awaited with waitUntil, which alternates short
 * sleeps with idling the main looper.
 */
package com.welrolio.myipcviewer.add;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.FakeCamera;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrolio.myipcviewer.db.CameraDatabase;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.view.MainActivity;
import com.welrolio.myipcviewer.view.subview.IPCameraAddActivity;
import com.welrolio.myipcviewer.view.subview.add.IPCamera_Add_ModifyAccount;
import com.welrolio.myipcviewer.view.subview.add.IPCamera_QR;
import com.welrolio.myipcviewer.view.subview.add.IPCamera_nonQR;
import com.welrolio.myipcviewer.view.subview.add.ResetGuide;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a camera, through the app's own screens from the camera list's "+" and the SDK
 * stand-in's fake cameras: scan, wrong credentials, smart Wi-Fi setup, add by address.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {

	/**
	 * The Robolectric application: source of system services, strings and the database, and the
	 * owner of the started-activity queue that next() and backToList() read.
	 */
	private Application app;
	/**
	 * Kept for the whole test so backToList() can deliver intents to this same instance instead of
	 * building a new MainActivity.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The phone is on the WPA2 Wi-Fi "HomeNet".
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Marks a connected Wi-Fi network as the active one, so connectivity queries from the
		// screens under test report Wi-Fi.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// This SSID is what the smart Wi-Fi test expects to find already filled in et_ssid.
		shadowOf(info).setSSID("HomeNet");
		shadowOf(wifiManager).setConnectionInfo(info);
		ScanResult scan = new ScanResult();
		scan.SSID = "HomeNet";
		// The scan list holds exactly this one network, matching the connected SSID, with WPA2-PSK
		// capabilities.
		scan.capabilities = "[WPA2-PSK-CCMP][ESS]";
		shadowOf(wifiManager).setScanResults(Collections.singletonList(scan));

		// setup() runs create, start and resume; the wait lets any asynchronous work finish until
		// the add button is visible, or fails with "timed out".
		main = Robolectric.buildActivity(MainActivity.class).setup();
		waitUntil(() -> main.get().findViewById(R.id.btn_navigate_rightadd).isShown());
	}

	@Test
	public void scanLogsInAsAdminSavesAndListsTheCamera() {
		String uid = "FAKECAM0000000000001";
		ActivityController<IPCamera_QR> qr = scanToQr(uid);
		// The QR screen finishing is the sign of a successful login and save; backToList() must
		// come next because it consumes the MainActivity intent and expects the queue to be empty
		// afterwards.
		waitUntil(() -> qr.get().isFinishing());
		backToList();
		CameraInfo[] rows = new CameraDatabase(app).queryCameras("");
		assertEquals(1, rows.length);
		assertEquals(uid, rows[0].getUid());
		assertEquals("admin", rows[0].getUserName());
		assertEquals("", rows[0].getPassword());
		// The adapter's items are checked with instanceof before the cast, and the loop ORs over
		// every row, so the camera's position in the list does not matter.
		ListAdapter list = ((PullToRefreshListView) main.get().findViewById(R.id.lv_mycameras)).getRefreshableView().getAdapter();
		boolean listed = false;
		for (int i = 0; i < list.getCount(); i++) {
			listed |= list.getItem(i) instanceof CameraInfo && uid.equals(((CameraInfo) list.getItem(i)).getUid());
		}
		assertTrue(listed);

		// The same UID again is refused (1801).
		ActivityController<IPCamera_QR> again = scanToQr(uid);
		// A duplicate is reported through the loading dialog's message; the QR screen stays open
		// and the row count stays at one.
		waitUntil(() -> dialogText().equals(app.getString(R.string.add_camera_exists)));
		assertFalse(again.get().isFinishing());
		assertEquals(1, new CameraDatabase(app).queryCameras("").length);

		// No UID: the hint.
		Robolectric.buildActivity(IPCamera_QR.class).setup();
		// Built with no intent, so there is no uid_result extra and the screen only shows the
		// blank-UID toast.
		assertEquals(app.getString(R.string.s_uid_blank), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongCredentialsAskForThemAndTheAnswerLogsInAgain() {
		String uid = "FAKECAM0000000000002";
		FakeCamera.add(uid, "127.0.0.1", 8102, "admin", "s3cret");
		ActivityController<IPCamera_QR> qr = scanToQr(uid);
		// peek leaves the intent in the queue so next() can consume it on the following lines.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The QR screen is sent to the background while the account screen is in front;
		// restart().resume() brings it back, after which it is expected to log in with the new
		// credentials and finish.
		qr.pause().stop();
		ActivityController<IPCamera_Add_ModifyAccount> account = next(IPCamera_Add_ModifyAccount.class);
		assertEquals(uid, ((TextView) account.get().findViewById(R.id.et_info)).getText().toString());
		((EditText) account.get().findViewById(R.id.et_ipc_user)).setText("admin");
		((EditText) account.get().findViewById(R.id.et_ipc_pwd).findViewById(R.id.uw_password_edit)).setText("s3cret");
		// performClick runs synchronously, so the account screen has already finished when the
		// next line checks.
		account.get().findViewById(R.id.btn_conn).performClick();
		assertTrue(account.get().isFinishing());
		qr.restart().resume();
		waitUntil(() -> qr.get().isFinishing());
		backToList();
		CameraInfo[] rows = new CameraDatabase(app).queryCameras("");
		assertEquals(1, rows.length);
		assertEquals(uid, rows[0].getUid());
		assertEquals("s3cret", rows[0].getPassword());
	}

	@Test
	public void smartWifiSetupWaitsForTheCameraThenSavesIt() {
		String uid = "FAKECAMSMART0000A001";
		FakeCamera camera = FakeCamera.add(uid, "127.0.0.1", 8103, "admin", "");
		// Offline, the camera cannot be found yet, so the loading dialog is expected to show
		// smart_connecting until online becomes true.
		camera.online = false;
		ActivityController<IPCamera_QR> qr = scanToQr(uid);
		assertEquals("HomeNet", ((EditText) qr.get().findViewById(R.id.et_ssid)).getText().toString());
		((EditText) qr.get().findViewById(R.id.et_wifi_pwd).findViewById(R.id.uw_password_edit)).setText("wifipass");
		qr.get().findViewById(R.id.btn_conn).performClick();
		assertEquals(app.getString(R.string.smart_connecting), dialogText());
		// The camera joins the Wi-Fi and shows up in discovery.
		camera.online = true;
		waitUntil(() -> qr.get().isFinishing());
		backToList();
		CameraInfo[] rows = new CameraDatabase(app).queryCameras("");
		assertEquals(1, rows.length);
		assertEquals(uid, rows[0].getUid());
	}

	@Test
	public void smartWifiSetupStopsOnBackAndTimesOut() throws Exception {
		String uid = "FAKECAMSMART0000A002";
		FakeCamera camera = FakeCamera.add(uid, "127.0.0.1", 8104, "admin", "");
		camera.online = false;
		ActivityController<IPCamera_QR> qr = scanToQr(uid);

		// The reset guide opens and returns.
		qr.get().findViewById(R.id.btn_reset_guid).performClick();
		// The reset guide is built from the intent the button started; its left navigation button
		// closes it.
		ResetGuide guide = next(ResetGuide.class).get();
		guide.findViewById(R.id.btn_navigate_left).performClick();
		assertTrue(guide.isFinishing());

		qr.get().findViewById(R.id.btn_conn).performClick();
		LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
		// Both a down and an up event are sent because an Android dialog handles Back on key up
		// after a matching key down.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		// Stopped: the camera now on the LAN is not logged in to.
		camera.online = true;
		// 30 rounds of 50 ms sleep plus a looper idle give background work about 1.5 s to notice
		// the now-online camera; the empty database shows it was not added.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(dialog.isShowing());
		assertEquals(0, new CameraDatabase(app).queryCameras("").length);

		camera.online = false;
		qr.get().findViewById(R.id.btn_conn).performClick();
		// The same LoadingDialog instance is shown again by the next tap.
		assertTrue(dialog.isShowing());
		// 30 s pass without the camera.
		waitUntil(() -> {
			// Each round moves the looper clock 31 s ahead, past the 30 s limit, then checks
			// whether the dialog shows add_smart_timeout.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
			return dialogText().equals(app.getString(R.string.add_smart_timeout));
		});
		assertFalse(qr.get().isFinishing());
	}

	@Test
	public void addByAddressChecksTheFieldsLogsInAndSaves() {
		// Adding by address uses the same add screen, but takes tv_ip_ddns instead of the scan
		// button.
		main.get().findViewById(R.id.btn_navigate_rightadd).performClick();
		IPCameraAddActivity add = next(IPCameraAddActivity.class).get();
		add.findViewById(R.id.tv_ip_ddns).performClick();
		IPCamera_nonQR screen = next(IPCamera_nonQR.class).get();

		screen.findViewById(R.id.btn_conn).performClick();
		// With the address empty, the tap is refused with a toast before any login is tried.
		assertEquals(app.getString(R.string.add_input_address), ShadowToast.getTextOfLatestToast());
		// The camera at 127.0.0.1:88 picked from the LAN search fills the address and port.
		screen.findViewById(R.id.btn_search).performClick();
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		int pick = -1;
		for (int i = 0; i < items.length; i++) {
			// Keeps the last item whose text ends with the address and port; pick stays -1 if none
			// does.
			pick = items[i].toString().endsWith("127.0.0.1:88") ? i : pick;
		}
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pick);
		assertEquals("127.0.0.1", ((EditText) screen.findViewById(R.id.et_ip_ddns)).getText().toString());
		EditText port = (EditText) screen.findViewById(R.id.et_port);
		assertEquals("88", port.getText().toString());
		// A port with a letter in it is refused with add_port_err.
		port.setText("88x");
		screen.findViewById(R.id.btn_conn).performClick();
		assertEquals(app.getString(R.string.add_port_err), ShadowToast.getTextOfLatestToast());
		port.setText("88");
		((EditText) screen.findViewById(R.id.et_ipc_user)).setText("admin");
		EditText pwd = (EditText) screen.findViewById(R.id.et_ipc_pwd).findViewById(R.id.uw_password_edit);
		pwd.setText("wrong");
		screen.findViewById(R.id.btn_conn).performClick();
		// A wrong password keeps the screen open and shows s_err_userorpwd in the loading dialog.
		waitUntil(() -> dialogText().equals(app.getString(R.string.s_err_userorpwd)));

		pwd.setText("");
		screen.findViewById(R.id.btn_conn).performClick();
		waitUntil(screen::isFinishing);
		backToList();
		CameraInfo[] rows = new CameraDatabase(app).queryCameras("");
		assertEquals(1, rows.length);
		assertEquals("FAKECAM0000000000001", rows[0].getUid());
		assertEquals("127.0.0.1", rows[0].getIp());
		assertEquals(88, rows[0].getHttpPort());
	}

	/** "+" on the camera list, scan, and the scanner's text handed to IPCamera_QR. */
	private ActivityController<IPCamera_QR> scanToQr(String text) {
		main.get().findViewById(R.id.btn_navigate_rightadd).performClick();
		IPCameraAddActivity add = next(IPCameraAddActivity.class).get();
		add.findViewById(R.id.imgbtn_scan).performClick();
		// The add screen finishes as soon as scanning starts, so the scanner's result has to go
		// straight to IPCamera_QR.
		assertTrue(add.isFinishing());
		Intent scan = shadowOf(app).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The scanner is built with the text extra as if a code had been read; it then starts
		// IPCamera_QR with the text as uid_result.
		Robolectric.buildActivity(CaptureActivity.class, scan.putExtra(CaptureActivity.EXTRA_TEXT, text)).setup();
		ActivityController<IPCamera_QR> qr = next(IPCamera_QR.class);
		assertEquals(text, qr.getIntent().getStringExtra("uid_result"));
		return qr;
	}

	/** The add flow ends by opening the main screen's camera tab; it is delivered to main. */
	private void backToList() {
		// getNextStartedActivity removes the intent from the queue, unlike the peek used
		// elsewhere.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("MyCamera", intent.getStringExtra("tabSelection"));
		// pause, newIntent and resume pass the intent to the running MainActivity through
		// onNewIntent.
		main.pause().newIntent(intent).resume();
		assertTrue(((RadioButton) main.get().findViewById(R.id.rb_main_menu_mycamera)).isChecked());
		// An empty queue shows that closing the add flow started nothing else.
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	private <T extends Activity> ActivityController<T> next(Class<T> type) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The intent is passed to buildActivity so its extras reach the activity.
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns an empty string when the latest dialog is not a showing LoadingDialog, so the
		// string comparisons fail and waitUntil keeps polling.
		return dialog instanceof LoadingDialog && dialog.isShowing() ? ((LoadingDialog) dialog).getMessage() : "";
	}

	/** Idles the main looper while the pool threads and the login thread work (bounded). */
	private static void waitUntil(BooleanSupplier done) {
		// At most 200 rounds of 25 ms, about 5 s of sleep plus idling; the assert after the loop
		// checks the condition one last time.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				// An interruption becomes a test failure rather than a checked exception.
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}

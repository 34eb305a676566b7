/*
 * Robolectric tests that drive the account screens through clicks: registration with its input
 * checks, the activation e-mail, the account-exists dialog, the forgotten-password code, logout
 * from the About tab, and the login screen's host choice and exit prompt. Each test starts its own
 * CloudServer, points the app's hosts at it and stops it afterwards. Results are checked both on
 * screen (toasts, dialogs, started intents) and in the server's recorded state.
 */
package com.welrolio.myipcviewer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.FakeCamera;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.cloudstub.CloudServer;
import com.welrolio.myipcviewer.cloud.ApiRequests;
import com.welrolio.myipcviewer.cloud.CloudClient;
import com.welrolio.myipcviewer.model.CloudZone;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.userwidget.PasswordInputVisible;
import com.welrolio.myipcviewer.userwidget.PasswordStrengthView;
import com.welrolio.myipcviewer.util.PreferenceUtil;
import com.welrolio.myipcviewer.view.LoginActivity;
import com.welrolio.myipcviewer.view.MainActivity;
import com.welrolio.myipcviewer.view.subview.ForgetPwdFragmentActivity;
import com.welrolio.myipcviewer.view.subview.RegisterFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 7: the account screens (register, activation e-mail, forgotten password, logout, login
 * screen) driven through the app's own screens against the running cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * One server per test, so accounts and mail counts never carry over between tests.
	 */
	private CloudServer cloud;
	private String url;

	@Before
	public void startCloud() throws Exception {
		cloud = new CloudServer();
		url = cloud.start();
		// Both zone hosts and AppState.hostName get the same address, so requests reach this
		// server whichever zone or host field the app uses.
		ApiRequests.apiHostCom = url;
		ApiRequests.apiHostCn = url;
		AppState.hostName = url;
	}

	@After
	public void stopCloud() {
		// JUnit runs this after each test even when the test fails, so the server is always
		// stopped.
		cloud.stop();
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			// Idling first lets callbacks that background threads posted to the main looper run
			// before the condition is read; after 200 rounds of 50 ms it fails with an
			// AssertionError.
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Clicks and waits for the next toast; returns its text. */
	private static String clickForToast(View button) throws Exception {
		// Counted before the click, so a toast shown earlier cannot satisfy the wait.
		final int before = ShadowToast.shownToastCount();
		button.performClick();
		waitFor(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Writes into the inner EditTexts of the custom password widgets directly, without key events.
	 */
	private static void fill(RegisterFragmentActivity reg, String email, String pwd, String confirm) {
		((EditText) reg.findViewById(R.id.et_email)).setText(email);
		((PasswordStrengthView) reg.findViewById(R.id.et_pwd1)).passwordEdit.setText(pwd);
		((PasswordInputVisible) reg.findViewById(R.id.piv_pwd2)).editText.setText(confirm);
	}

	private RegisterFragmentActivity openRegister(LoginActivity login) {
		login.findViewById(R.id.btn_register).performClick();
		// Under Robolectric the click only records the intent, and the register screen is built
		// from it here.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegisterFragmentActivity.class.getName(), next.getComponent().getClassName());
		RegisterFragmentActivity reg = Robolectric.buildActivity(RegisterFragmentActivity.class, next).setup().get();
		// Lets the first register page, added through the main looper, attach before the caller
		// looks up its views.
		ShadowLooper.idleMainLooper();
		return reg;
	}

	@Test
	public void registerResendAndAccountExists() throws Exception {
		ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = loginController.get();
		final RegisterFragmentActivity reg = openRegister(login);

		// The service agreement of the default zone (COM) in the phone's language, then back.
		reg.findViewById(R.id.btn_protocol).performClick();
		ShadowLooper.idleMainLooper();
		// The agreement page's WebView sits two levels under the register container, as the first
		// child at each level.
		WebView page = (WebView) ((ViewGroup) ((ViewGroup) reg.findViewById(R.id.ll_registerfragmentactivity)).getChildAt(0)).getChildAt(0);
		// The default zone and the test's non-Chinese locale pick the COM page in English.
		assertEquals(ApiRequests.protocolUrlComEnu, shadowOf(page).getLastLoadedUrl());
		reg.findViewById(R.id.btn_navigate_left).performClick();
		ShadowLooper.idleMainLooper();

		// Zone "Mainland China" from the zone dialog.
		reg.findViewById(R.id.btn_register_area).performClick();
		// Item 1 of the zone dialog; the saved zone later reads "cn".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		reg.findViewById(R.id.chk_agree).performClick();
		View validate = reg.findViewById(R.id.btn_validate);
		// After ticking the agreement box, the validate button must be enabled.
		assertTrue(validate.isEnabled());

		// Refused before any request: an empty field, mismatched passwords.
		fill(reg, "", "abc123", "abc123");
		// Each refusal is a toast raised before any request, which the last check confirms by
		// finding no account on the server.
		assertEquals(reg.getString(R.string.acct_email_empty), clickForToast(validate));
		fill(reg, "ann@example.com", "", "");
		assertEquals(reg.getString(R.string.acct_pwd_empty), clickForToast(validate));
		fill(reg, "ann@example.com", "abc123", "abc124");
		assertEquals(reg.getString(R.string.register_err_pwd_diffrent), clickForToast(validate));
		assertFalse(cloud.hasAccount("ann@example.com"));

		// The account is created, then the "check your mailbox" screen.
		fill(reg, "ann@example.com", "abc123", "abc123");
		validate.performClick();
		// Registration is done once the page with the return-to-login button appears.
		waitFor(() -> reg.findViewById(R.id.btn_register_return_login) != null);
		// The server holds this hash for the account, not the typed password.
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", cloud.getPasswordHash("ann@example.com"));
		assertEquals("cn", PreferenceUtil.getString(reg, "register_zone", null));
		// Registering sends one activation mail, and the resend below makes it two.
		assertEquals(1, cloud.getActivationMailCount("ann@example.com"));

		// Resend the activation e-mail.
		assertEquals(reg.getString(R.string.acct_resend_success), clickForToast(reg.findViewById(R.id.btn_resend_regitser_activate_email)));
		assertEquals(2, cloud.getActivationMailCount("ann@example.com"));

		// Back to login: the login screen sees and clears the return flag.
		reg.findViewById(R.id.btn_register_return_login).performClick();
		// Returning finishes the register screen and leaves a flag in preferences; pausing and
		// resuming the login screen makes it read and clear that flag.
		assertTrue(reg.isFinishing());
		assertTrue(PreferenceUtil.getBoolean(login, "is_from_register_to_login", false));
		loginController.pause().resume();
		assertFalse(PreferenceUtil.getBoolean(login, "is_from_register_to_login", false));

		// Once activated, registering the same e-mail again shows the account-exists dialog,
		// which leads to the forgotten-password screen with the e-mail filled in.
		cloud.activate("ann@example.com");
		RegisterFragmentActivity again = openRegister(login);
		again.findViewById(R.id.chk_agree).performClick();
		fill(again, "ann@example.com", "abc123", "abc123");
		// The zone dialog from the first run is still the latest one, so a different latest dialog
		// marks the new one.
		final AlertDialog zoneDialog = ShadowAlertDialog.getLatestAlertDialog();
		again.findViewById(R.id.btn_validate).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != zoneDialog);
		AlertDialog exists = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(again.getString(R.string.register_tip_register_account_exist), shadowOf(exists).getMessage().toString());
		// OK on the account-exists dialog closes register and opens the forgotten-password screen
		// with the e-mail passed along.
		exists.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(again.isFinishing());
		Intent forget = shadowOf(again).getNextStartedActivity();
		assertEquals(ForgetPwdFragmentActivity.class.getName(), forget.getComponent().getClassName());
		ForgetPwdFragmentActivity fp = Robolectric.buildActivity(ForgetPwdFragmentActivity.class, forget).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("ann@example.com", ((EditText) fp.findViewById(R.id.et_email)).getText().toString());
	}

	@Test
	public void forgottenPasswordWithErrors() throws Exception {
		// Registered directly through CloudClient in the COM zone, so no register screens are
		// involved.
		CloudClient.registerAccount(RuntimeEnvironment.getApplication(), "bob@example.com", "pw", CloudZone.COM);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_forget).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ForgetPwdFragmentActivity.class.getName(), next.getComponent().getClassName());
		ForgetPwdFragmentActivity fp = Robolectric.buildActivity(ForgetPwdFragmentActivity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		EditText email = (EditText) fp.findViewById(R.id.et_email);
		View getCode = fp.findViewById(R.id.btn_validatecode);
		// Opened from login with no e-mail, so the field starts empty.
		assertEquals("", email.getText().toString());

		// An empty e-mail is refused before any request.
		assertEquals(fp.getString(R.string.acct_email_empty), clickForToast(getCode));
		// An unknown e-mail.
		email.setText("nobody@example.com");
		// Each click shows one toast, checked in turn: unknown user here, code sent next, and
		// failure after the host change.
		assertEquals(fp.getString(R.string.acct_user_not_exist), clickForToast(getCode));
		// A registered e-mail gets a reset code.
		email.setText("bob@example.com");
		assertEquals(fp.getString(R.string.acct_resetcode_sent), clickForToast(getCode));
		// The server recorded a reset code for the account.
		assertNotNull(cloud.getResetCode("bob@example.com"));
		// Server unreachable.
		int port;
		// A port that was free a moment ago is closed again, so a request to it fails and shows
		// acct_resetcode_fail. Only AppState.hostName changes, so the forgotten-password request
		// goes through that host.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		AppState.hostName = "http://127.0.0.1:" + port;
		assertEquals(fp.getString(R.string.acct_resetcode_fail), clickForToast(getCode));
	}

	@Test
	public void logoutFromAboutTab() throws Exception {
		// Stored logged-in state and an open id, so MainActivity opens as a logged-in session.
		PreferenceUtil.saveBoolean(RuntimeEnvironment.getApplication(), PrefKeys.isLoginKey, true);
		PreferenceUtil.saveString(RuntimeEnvironment.getApplication(), PrefKeys.openIdKey, "open-1");
		AppState.isLogin = true;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tabs work once the camera list has loaded; then the About tab.
		waitFor(() -> main.findViewById(R.id.lv_mycameras) != null);
		main.findViewById(R.id.rb_main_menu_about).performClick();
		waitFor(() -> main.findViewById(R.id.rl_logout) != null);
		// A camera logged in on the fake SDK.
		FakeCamera.add("ACCT0001", "127.0.0.1", 88, "admin", "");
		CameraInfo camera = new CameraInfo();
		int handle = FosSdkJNI.Create2("127.0.0.1", "", "ACCT0001", "admin", "", 88, 88, 88, 88, "", 0, 0);
		assertEquals(FosSdkJNI.OK, FosSdkJNI.Login(handle, Integer.valueOf(0), 1000));
		camera.setHandle(handle);
		// Placed in the shared device list, where logout finds it and clears its handle.
		AppState.deviceList.add(camera);

		main.findViewById(R.id.rl_logout).performClick();
		// The logout row opens a popup, and the popup's own logout button confirms.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_logout).performClick();

		assertFalse(PreferenceUtil.getBoolean(main, PrefKeys.isLoginKey, true));
		// Logout writes an empty open id rather than removing it, so the null default does not
		// come back.
		assertEquals("", PreferenceUtil.getString(main, PrefKeys.openIdKey, null));
		assertFalse(AppState.isLogin);
		// The camera's stored handle is zeroed, and CheckHandle on the old handle now returns 0.
		assertEquals(0, camera.getHandle());
		assertEquals(0, FosSdkJNI.CheckHandle(handle, Integer.valueOf(0)));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// AppState and FakeCamera are static, so the camera is removed so that later tests start
		// without it.
		AppState.deviceList.remove(camera);
		FakeCamera.remove("ACCT0001");
	}

	@Test
	public void loginScreenHostAndExit() throws Exception {
		// An address nothing answers on, used only to see which host the login screen picks.
		ApiRequests.apiHostCn = "http://localhost:1";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With the default locale the login screen keeps the COM host and hides the third-party
		// login row.
		assertEquals(url, AppState.hostName);
		assertEquals(View.GONE, login.findViewById(R.id.ll_login_third_party).getVisibility());

		// In a Chinese locale it switches AppState.hostName to the CN host and shows the row.
		RuntimeEnvironment.setQualifiers("zh-rCN");
		LoginActivity loginCn = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("http://localhost:1", AppState.hostName);
		assertEquals(View.VISIBLE, loginCn.findViewById(R.id.ll_login_third_party).getVisibility());

		// Back asks first: cancel stays, OK exits.
		loginCn.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(loginCn.isFinishing());
		loginCn.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(loginCn.isFinishing());
	}
}

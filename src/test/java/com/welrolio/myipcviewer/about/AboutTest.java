/*
 * Runs the About tab's jobs against a local CloudServer. startCloud starts the server before each
 * test and points every host field the app reads at its url; stopCloud stops it afterwards. Tests
 * open MainActivity, wait for the camera list's first load, switch to the About tab and tap its
 * rows. open and follow take the started intent, check its target and build that activity from it.
 * Replies come back through the main looper, so results are awaited with waitFor and read through
 * dialogUp and toast. Tests also inspect AppState, the "welrolio" preferences, and what the server
 * recorded (push subscribers, feedback).
 */
package com.welrolio.myipcviewer.about;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrolio.cloudstub.CloudServer;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.cloud.ApiRequests;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.model.FaqItem;
import com.welrolio.myipcviewer.view.GuideActivity;
import com.welrolio.myipcviewer.view.LoadActivity;
import com.welrolio.myipcviewer.view.MainActivity;
import com.welrolio.myipcviewer.view.subview.AboutDetailFragmentActivity;
import com.welrolio.myipcviewer.view.subview.about.FaqDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the About tab's jobs, driven from the tab against the running cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	/**
	 * The server for the current test and its base url, replaced in each startCloud.
	 */
	private CloudServer cloud;
	private String url;

	@Before
	public void startCloud() throws Exception {
		cloud = new CloudServer();
		url = cloud.start();
		// Every host, for the APIs, push, FAQ and AppState.hostName, points at the same url. This
		// is set before any activity is built, so every request the app makes goes to this server.
		ApiRequests.apiHostCom = url;
		ApiRequests.apiHostCn = url;
		AppState.hostName = url;
		ApiRequests.pushServerUrl = url;
		ApiRequests.faqHost = url;
	}

	@After
	public void stopCloud() {
		// Stopped after each test so that the next one starts its own server.
		cloud.stop();
	}

	/**
	 * Up to 100 rounds of 50 ms, idling the main looper after each sleep, then asserts with "timed
	 * out".
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** MainActivity with the About tab shown. */
	private static MainActivity aboutTab() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab is switched only after the camera list's first load has posted its adapter.
		waitFor(() -> main.findViewById(R.id.lv_mycameras) != null
				&& ((PullToRefreshListView) main.findViewById(R.id.lv_mycameras)).getRefreshableView().getAdapter() != null);
		main.findViewById(R.id.rb_main_menu_about).performClick();
		// Then waits until the About page's settings row exists before returning.
		waitFor(() -> main.findViewById(R.id.rl_app_setting) != null);
		return main;
	}

	/** Taps the row and builds the screen it started. */
	private static <T extends Activity> T open(Activity from, int row, Class<T> type) {
		// Clicks, then idles so that a start posted by the click has run before follow reads the
		// intent.
		from.findViewById(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return follow(from, type);
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		// The next started intent is taken once, its class is checked, and only then is the
		// activity built from it.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.navigate_title)).getText().toString();
	}

	private static boolean dialogUp() {
		// The latest dialog may be one that was already dismissed, so isShowing is checked as
		// well.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void appSettingsSwitchesAndPushSubscription() throws Exception {
		MainActivity main = aboutTab();
		CameraInfo camera = new CameraInfo();
		camera.setName("Porch");
		camera.setMac("00:11:22:33:44:55");
		// tagType is written through reflection before the camera is listed.
		Field tagType = CameraInfo.class.getDeclaredField("tagType");
		tagType.setAccessible(true);
		tagType.setInt(camera, 2); // what the cloud's user-tag query would report
		// Added to the shared AppState.deviceList, from which the push list on the settings page
		// is built.
		AppState.deviceList.add(camera);

		AboutDetailFragmentActivity page = open(main, R.id.rl_app_setting, AboutDetailFragmentActivity.class);
		assertEquals(page.getString(R.string.app_setting), title(page));
		// Each click flips its switch from its starting value; both settings end up false, and the
		// help setting is also saved in the "welrolio" preferences.
		page.findViewById(R.id.tb_wifi_connect).performClick();
		page.findViewById(R.id.tb_open_help_ui).performClick();
		assertFalse(AppState.wifiOnly);
		assertFalse(AppState.openHelpUi);
		assertFalse(page.getSharedPreferences("welrolio", Context.MODE_PRIVATE).getBoolean("open_help_ui", true));

		// The camera's push row, listed on open; subscribing reaches the stand-in and closes the dialog.
		ListView list = page.findViewById(R.id.lv_msg_camera);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Measure and layout make the list create its row views.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(0);
		assertEquals("Porch", ((TextView) row.findViewById(R.id.tv_cameraname)).getText().toString());
		// Turning push on reaches the server, which records AppState.deviceUnique as the
		// subscriber for this MAC. A success toast follows, the dialog closes, and "tb_" plus the
		// MAC is saved as true.
		row.findViewById(R.id.tb_ada_push).performClick();
		waitFor(() -> page.getString(R.string.s_open_msgpush_succ).equals(toast()));
		assertFalse(dialogUp());
		assertEquals(AppState.deviceUnique, cloud.getPushSubscriber("00:11:22:33:44:55"));
		// The phone's id is its own, not the placeholder MAC that the platform gives every app.
		assertNotEquals("02:00:00:00:00:00", AppState.deviceUnique);
		assertTrue(page.getSharedPreferences("welrolio", Context.MODE_PRIVATE).getBoolean("tb_00:11:22:33:44:55", false));

		// No reply from the push server (1240): the dialog closes at once with the failure message.
		cloud.stop();
		// With the server stopped, the same switch fails and shows the failure toast.
		row.findViewById(R.id.tb_ada_push).performClick();
		waitFor(() -> page.getString(R.string.s_operation_fail).equals(toast()));
		assertFalse(dialogUp());

		// With the help setting off, the start goes straight to the main screen.
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// The help setting was saved as off above, so the splash hands over to MainActivity and
		// not to the guide.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void flowStatisticsOpensFromAppSettingsAndGoesBack() throws Exception {
		AboutDetailFragmentActivity page = open(aboutTab(), R.id.rl_app_setting, AboutDetailFragmentActivity.class);
		// The flow statistics page opens inside the same activity, changing the title; the left
		// button returns to the app settings.
		page.findViewById(R.id.rl_flow_statistics).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page.getString(R.string.flow_statistics), title(page));
		page.findViewById(R.id.btn_navigate_left).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page.getString(R.string.app_setting), title(page));
	}

	@Test
	public void faqListOpensAnAnswerWithItsPicture() throws Exception {
		AboutDetailFragmentActivity page = open(aboutTab(), R.id.rl_faq, AboutDetailFragmentActivity.class);
		ListView list = page.findViewById(R.id.lv_faq);
		// The FAQ list fills from the server's two items, and no dialog is left showing.
		waitFor(() -> list.getAdapter() != null);
		assertFalse(dialogUp());
		assertEquals(2, list.getAdapter().getCount());
		// A null view is passed, so the item-click handler starts the answer from the position
		// alone.
		list.performItemClick(null, 0, 0);
		FaqDetailActivity detail = follow(page, FaqDetailActivity.class);
		assertEquals("How do I add a camera?", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		// The answer is split into text, picture and text, as children 0, 1 and 2 of this layout.
		ViewGroup blocks = detail.findViewById(R.id.ll_text_image);
		assertEquals(View.VISIBLE, blocks.getVisibility());
		assertTrue(((TextView) blocks.getChildAt(0)).getText().toString().startsWith("Tap + on the camera list"));
		assertTrue(((TextView) blocks.getChildAt(2)).getText().toString().contains("The camera then appears"));
		ImageView picture = (ImageView) blocks.getChildAt(1);
		// Waits until the fetched picture, 64 pixels wide, is set on the ImageView.
		waitFor(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() == 64);

		// Relative pictures, one level up before two levels up: the answer still splits around both.
		FaqItem relative = new FaqItem();
		// Built directly with the "faqdetail" extra, without the server. Each picture path sits on
		// its own line, and the URL list ends with a trailing comma.
		relative.setTitle("Where are my recordings?");
		relative.setContent("See\n../img/a.png\nthen\n../../img/b.png\nend");
		relative.setImageUrls("../img/a.png,../../img/b.png,");
		FaqDetailActivity second = Robolectric.buildActivity(FaqDetailActivity.class, new Intent().putExtra("faqdetail", relative)).setup().get();
		ViewGroup parts = second.findViewById(R.id.ll_text_image);
		// Five parts: text, picture, text, picture, text. The middle text keeps the newlines
		// around "then".
		assertEquals(5, parts.getChildCount());
		assertEquals("\nthen\n", ((TextView) parts.getChildAt(2)).getText().toString());
	}

	@Test
	public void failedFaqFetchSaysSoAndClosesTheDialog() throws Exception {
		// Binding port 0 reserves a free port, and closing the socket leaves nothing listening
		// there, so the FAQ fetch fails.
		try (ServerSocket free = new ServerSocket(0)) {
			ApiRequests.faqHost = "http://127.0.0.1:" + free.getLocalPort();
		}
		AboutDetailFragmentActivity page = open(aboutTab(), R.id.rl_faq, AboutDetailFragmentActivity.class);
		// On failure the dialog closes, a failure toast shows, and no adapter is set on the list.
		waitFor(() -> !dialogUp());
		assertEquals(page.getString(R.string.faq_get_message_fail), toast());
		assertNull(((ListView) page.findViewById(R.id.lv_faq)).getAdapter());
	}

	@Test
	public void feedbackIsSentAndEmptyFieldsAreRefused() throws Exception {
		AboutDetailFragmentActivity page = open(aboutTab(), R.id.rl_help_feedback, AboutDetailFragmentActivity.class);
		EditText titleEdit = page.findViewById(R.id.et_feedback_title);
		EditText contentEdit = page.findViewById(R.id.et_feedback_content);
		View commit = page.findViewById(R.id.btn_navigate_right_commit);
		// An empty title is refused first, then an empty content; nothing reaches the server
		// before both are filled.
		commit.performClick();
		assertEquals(page.getString(R.string.fs_feedback_hint_title), toast());
		titleEdit.setText("Night view");
		commit.performClick();
		assertEquals(page.getString(R.string.fs_feedback_hint_content), toast());
		assertTrue(cloud.getFeedback().isEmpty());

		contentEdit.setText("The picture is too dark at night.");
		commit.performClick();
		// A sent feedback closes the page, and the server records the title as mailTitle and the
		// content as mailConcept.
		waitFor(() -> page.isFinishing());
		assertFalse(dialogUp());
		Map<String, String> mail = cloud.getFeedback().get(0);
		assertEquals("Night view", mail.get("mailTitle"));
		assertEquals("The picture is too dark at night.", mail.get("mailConcept"));

		// Leaving the screen while the commit runs: its late answer is dropped, nothing crashes.
		ActivityController<AboutDetailFragmentActivity> left = Robolectric.buildActivity(AboutDetailFragmentActivity.class,
				new Intent().putExtra("tagfragment", "feedback")).setup();
		((EditText) left.get().findViewById(R.id.et_feedback_title)).setText("Sound");
		((EditText) left.get().findViewById(R.id.et_feedback_content)).setText("No sound.");
		// The commit is tapped and the activity is destroyed straight after, while the request is
		// still running.
		left.get().findViewById(R.id.btn_navigate_right_commit).performClick();
		left.pause().stop().destroy();
		// Waits until the server holds the second mail and the cached pool has no running task,
		// then idles so that the late result is delivered to the destroyed screen.
		waitFor(() -> cloud.getFeedback().size() == 2 && ((ThreadPoolExecutor) AppState.cachedThreadPool).getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateCheckOpensTheUpdatePageOnlyForANewerVersion() throws Exception {
		MainActivity main = aboutTab();
		// The stand-in's version equals the app's (1): it says so and opens nothing.
		main.findViewById(R.id.rl_check_update).performClick();
		// The check shows a dialog while it runs, which closes when the reply arrives.
		assertTrue(dialogUp());
		waitFor(() -> !dialogUp());
		assertEquals(main.getString(R.string.about_app_is_latest), toast());
		// When the version is not newer, only the latest-version toast appears and no activity
		// starts.
		assertNull(shadowOf(main).getNextStartedActivity());

		// Version 2, named "2.0", with its notes. The check then shows the update signal and opens
		// the update page with those notes and that version.
		cloud.setLatestVersion(2, "2.0", "Faster live view", false);
		main.findViewById(R.id.rl_check_update).performClick();
		waitFor(() -> !dialogUp());
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_check_update_signal).getVisibility());
		AboutDetailFragmentActivity update = follow(main, AboutDetailFragmentActivity.class);
		assertEquals("Faster live view", ((TextView) update.findViewById(R.id.tv_update_content)).getText().toString());
		assertTrue(((TextView) update.findViewById(R.id.tv_cloud_version)).getText().toString().contains("2.0"));
		// The app-update row opens the store's details page as ACTION_VIEW.
		update.findViewById(R.id.rl_app_update).performClick();
		Intent market = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getDataString().startsWith("https://play.google.com/store/apps/details"));
	}

	@Test
	public void guideShowsFourPagesAndLeadsToTheMainScreen() throws Exception {
		assertTrue(AppState.openHelpUi); // the default
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// One second of looper time lets the splash hand over, here to the guide.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		GuideActivity guide = follow(splash, GuideActivity.class);
		ViewPager pager = guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// Page 1 marks the second dot, since dots count from 1 and pages count from 0.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView dot2 = guide.findViewById(R.id.guide_radio_2);
		assertEquals(R.drawable.icon_guide_select, shadowOf(dot2.getDrawable()).getCreatedFromResId());
		pager.setCurrentItem(2);
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		// On the last page the button starts MainActivity and finishes the guide.
		guide.findViewById(R.id.btn_login).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void shopAndRateRowsOpenTheirLinks() throws Exception {
		MainActivity main = aboutTab();
		// The test block stays hidden on the About tab.
		assertEquals(View.GONE, main.findViewById(R.id.ll_test).getVisibility());
		// The buy row opens this fixed link, and the rate row opens a store details link with the
		// app id appended.
		main.findViewById(R.id.rl_buy_product).performClick();
		assertEquals("http://www.amazon.com/gp/aw/s/ref=is_box_?k=ipcamera", shadowOf(main).getNextStartedActivity().getDataString());
		main.findViewById(R.id.rl_rate_app).performClick();
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/details?id="));
	}
}

/*
 * Walks through the launcher splash, both tabs of MainActivity, and the camera list. Cameras are
 * written with CameraDatabase, either before the main screen opens or after it, and then shown by
 * a pull to refresh. The list is read through the inner ListView of its pull-to-refresh wrapper,
 * with header views skipped. It holds one row per camera plus a trailing add-device row, so row
 * counts subtract headers and footers and expect cameras plus one. List loads finish on the main
 * looper, so checks go through waitFor.
 */
package com.welrolio.myipcviewer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrolio.myipcviewer.db.CameraDatabase;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.view.LoadActivity;
import com.welrolio.myipcviewer.view.MainActivity;
import com.welrolio.myipcviewer.view.subview.IPCameraAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 2: the start, the main screen and the camera list. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** Idles the main looper until the condition holds (the pool threads post their results). */
	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Runs at most 100 rounds of 50 ms, about 5 seconds. The condition is checked before each
		// sleep, so one that already holds returns at once; the final assert fails with "timed
		// out" otherwise.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private static MainActivity startMain() throws InterruptedException {
		// setup runs create through resume. The list's adapter appears only once the first load
		// has posted back, so the test waits for it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> rows(main) != null && rows(main).getAdapter() != null);
		return main;
	}

	private static ListView rows(MainActivity main) {
		PullToRefreshListView list = main.findViewById(R.id.lv_mycameras);
		// Returns null while the list is not yet in the layout; callers check for that before
		// using it.
		return list == null ? null : list.getRefreshableView();
	}

	private static View row(MainActivity main, int index) {
		ListView list = rows(main);
		// Measure and layout at 480x800 make the ListView create its child views. getChildAt
		// counts header views, so the index is shifted past them.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list.getChildAt(index + list.getHeaderViewsCount());
	}

	/** A finger pulls the list down from its top and lets go. */
	private static void pull(PullToRefreshListView list) {
		// Exact 480x800 measure, so the pull has room. DOWN at y = 20, then 29 MOVEs in 20-pixel
		// steps from 40 to 600, then UP at 600: a 580-pixel drag from the top.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 40; y <= 600; y += 20) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void startGoesThroughTheSplashToBothTabs() throws Exception {
		AppState.openHelpUi = false; // the "show help" setting off: no guide before the main screen
		// Right after setup the splash has started nothing. Advancing the looper clock by one
		// second lets its delayed handover run.
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = startMain();
		// The shared title follows the tab: the camera list title first, then the About title once
		// that tab is chosen.
		TextView title = main.findViewById(R.id.navigate_title);
		assertEquals(main.getString(R.string.mycamera_mycameras_title), title.getText().toString());
		main.findViewById(R.id.rb_main_menu_about).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.s_about_title), title.getText().toString());
		// The About tab hides the add button and shows the settings row.
		assertEquals(View.GONE, main.findViewById(R.id.btn_navigate_rightadd).getVisibility());
		assertNotNull(main.findViewById(R.id.rl_app_setting));

		// Back shows an exit dialog, and its positive button finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void savedCameraIsListedAndRenamed() throws Exception {
		CameraInfo camera = new CameraInfo();
		camera.setName("Garden");
		camera.setUid("FAKECAM0000000000001");
		camera.setIp("127.0.0.1");
		camera.setPort(88);
		camera.setMac("00:11:22:33:44:55");
		camera.setUserName("admin");
		// Saved before startMain, so the first load already lists it.
		new CameraDatabase(RuntimeEnvironment.getApplication()).addCamera(camera);

		MainActivity main = startMain();
		// One camera plus the add-device row makes two.
		assertEquals(2, rows(main).getAdapter().getCount() - rows(main).getHeaderViewsCount()
				- rows(main).getFooterViewsCount());
		View row = row(main, 0);
		assertEquals("Garden", text(row, R.id.tv_name));
		assertEquals("FAKECAM0000000000001", text(row, R.id.tv_uid));
		// IP and port are shown joined by a colon.
		assertEquals("127.0.0.1:88", text(row, R.id.tv_ipwithport));

		ListView list = rows(main);
		// Listener positions count header views, so the first camera sits at the header count.
		int position = list.getHeaderViewsCount();
		// The long-click listener is called directly. It opens a rename dialog whose view is the
		// EditText.
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("Porch");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// row(main, 0) is fetched again on each check, so whichever view now holds row 0 is read.
		waitFor(() -> "Porch".equals(text(row(main, 0), R.id.tv_name)));
		CameraInfo[] stored = new CameraDatabase(main).queryCameras("");
		// The new name is also stored in the database.
		assertEquals("Porch", stored[0].getName());
		assertEquals(main.getString(R.string.mycamera_modify_dev_name_succ), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addRowAndPlusButtonOpenAddCamera() throws Exception {
		MainActivity main = startMain();
		ListView list = rows(main);
		// With no cameras saved, the add-device row is the first item after the headers.
		int last = list.getHeaderViewsCount();
		assertEquals(main.getString(R.string.s_add_device), text(row(main, 0), R.id.tv_name));
		// Clicking that row with its header-shifted position opens the add screen, and so does the
		// plus button.
		list.performItemClick(row(main, 0), last, last);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(IPCameraAddActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btn_navigate_rightadd).performClick();
		assertEquals(IPCameraAddActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pullToRefreshReloadsAndAFailedLoadSaysSo() throws Exception {
		// The main screen has already loaded, so a camera added afterwards shows only after a
		// pull.
		MainActivity main = startMain();
		CameraInfo camera = new CameraInfo();
		camera.setName("Hall");
		camera.setUid("FAKECAM0000000000009");
		new CameraDatabase(main).addCamera(camera);
		PullToRefreshListView list = main.findViewById(R.id.lv_mycameras);
		pull(list);
		waitFor(() -> rows(main).getAdapter().getCount() - rows(main).getHeaderViewsCount()
				- rows(main).getFooterViewsCount() == 2);
		assertEquals("Hall", text(row(main, 0), R.id.tv_name));

		// Dropping the table makes the next load fail. The toast record is reset so that waitFor
		// sees only the new toast.
		new CameraDatabase(main).execSql("drop table tab_camera");
		ShadowToast.reset();
		pull(list);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(main.getString(R.string.s_loadding_err), ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Drives a camera's album screen end to end under Robolectric with native graphics. setUp makes a
 * new camera the current one and derives its image and video folders from the app directory. Each
 * test writes real JPEG snapshots and placeholder recordings into those folders before calling
 * openAlbum, which reaches the album through the live view's album button so the album is built
 * from the intent the live view sends. Tests then check the listing order and thumbnails, the
 * full-screen browser and its swipe, the player intent, selection with delete, share or cancel,
 * and the empty state. Thumbnails may appear after setup, so waitFor keeps idling the main looper
 * until they are set.
 */
package com.welrolio.myipcviewer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.view.subview.MyCameraDetailActivity;
import com.welrolio.myipcviewer.view.subview.PhotoActivity;
import com.welrolio.myipcviewer.view.subview.photo.PhotoBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9: a camera's album (snapshots and recordings in its folders), opened from the live view. Drawn for
 * real (native graphics), so that photos that can't be decoded show (issue 15).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

	/**
	 * The current camera's snapshot and recording folders. They are set in setUp and written to by
	 * snapshot and recording.
	 */
	private File imageDir, videoDir;

	@Before
	public void setUp() {
		// A fresh camera for each test, identified only by its uid.
		CameraInfo camera = new CameraInfo();
		camera.setUid("ALBUMCAM0001");
		// The camera goes into AppState before any activity is built, because openAlbum starts the
		// live view with no extras.
		AppState.currentCamera = camera;
		// Folder layout is app directory, then "Image" or "Video", then the camera's folder name.
		// Files written anywhere else would not be listed, and the album would show empty.
		imageDir = new File(AppState.appDirectory + "Image" + File.separator + camera.getFolderName());
		videoDir = new File(AppState.appDirectory + "Video" + File.separator + camera.getFolderName());
	}

	/**
	 * Polls up to 200 times, sleeping 50 ms after each miss, so it waits about 10 seconds before
	 * throwing AssertionError. The looper is idled before each check so that results posted to the
	 * main thread are delivered before the condition is read.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * A 64x48 bitmap of a single colour, so the centre pixel that shows samples has that colour.
	 */
	private static Bitmap picture(int color) {
		Bitmap bm = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		return bm;
	}

	/** A snapshot as the live view saves it. */
	private File snapshot(String time, int color) throws Exception {
		// mkdirs returns false when the folder already exists, which is harmless here, so a second
		// file can go into the same folder.
		imageDir.mkdirs();
		File f = new File(imageDir, time + ".jpg");
		FileOutputStream out = new FileOutputStream(f);
		// JPEG at quality 90 is lossy, which is why shows compares colours within a tolerance
		// rather than exactly.
		picture(color).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	/** A recording; the media decoder stand-in gives its frame at 10 us. */
	private File recording(String time) throws Exception {
		videoDir.mkdirs();
		// Recordings are named by time alone with no extension, and the listing test expects
		// exactly that name back.
		File f = new File(videoDir, time);
		FileOutputStream out = new FileOutputStream(f);
		// The bytes are not a real video. The thumbnail comes only from the frame registered below
		// for this path.
		out.write(new byte[256]);
		out.close();
		// The retriever shadow hands back this green frame for this exact path at 10 us. The album
		// must ask for the same path string, or no frame is found.
		ShadowMediaMetadataRetriever.addFrame(f.getPath(), 10, picture(Color.GREEN));
		return f;
	}

	/** Live view of the current camera, then its album button. */
	private PhotoActivity openAlbum() {
		// Only onCreate runs on the live view, which is enough to click its album button and
		// record the intent it starts.
		MyCameraDetailActivity live = Robolectric.buildActivity(MyCameraDetailActivity.class).create().get();
		live.findViewById(R.id.btn_album).performClick();
		// getNextStartedActivity removes the intent it returns. The intent is used once, both to
		// check its target and to build the album, so any extras the live view added reach
		// PhotoActivity.
		Intent next = shadowOf(live).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
		PhotoActivity album = Robolectric.buildActivity(PhotoActivity.class, next).setup().get();
		// Lets the work posted during setup run before callers read the grid.
		ShadowLooper.idleMainLooper();
		return album;
	}

	private static GridView grid(PhotoActivity album) {
		return (GridView) album.findViewById(R.id.gv_photo);
	}

	/** The drawable is the decoded photo: its middle has the photo's colour (JPEG keeps it roughly). */
	private static boolean shows(Drawable drawable, int color) {
		// The cast fails with ClassCastException, and so fails the test, if the view holds any
		// other kind of drawable.
		Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
		int pixel = bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
		// Sums the absolute red, green and blue differences and requires less than 60. For
		// example, a decoded pixel of (3, 0, 250) checked against pure blue (0, 0, 255) gives 3 +
		// 0 + 5 = 8, which passes.
		return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
				+ Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
	}

	private static void longPress(GridView grid, int position) {
		// Calls the listener directly rather than simulating a touch. Position doubles as id, and
		// getChildAt(position) is the item's view only while the grid shows from its first item.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
		ShadowLooper.idleMainLooper();
	}

	private static void tap(GridView grid, int position) {
		// Goes through the grid's item-click listener, with the position doubling as the id.
		grid.performItemClick(grid.getChildAt(position), position, position);
		ShadowLooper.idleMainLooper();
	}

	private static void confirm() {
		// Takes the most recent dialog, so confirm has to follow the action that opened it. It
		// presses the positive button.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void albumListsSnapshotsAndRecordingsAsThumbnails() throws Exception {
		snapshot("2024-05-01-10-00-00", Color.RED);
		snapshot("2024-05-01-11-00-00", Color.BLUE);
		recording("2024-05-01-12-00-00");
		final GridView grid = grid(openAlbum());
		// Three files give three items, and the empty view stays hidden.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(View.GONE, grid.getEmptyView().getVisibility());
		// Newest snapshot first, recordings after the snapshots.
		assertEquals("2024-05-01-11-00-00.jpg", ((File) grid.getAdapter().getItem(0)).getName());
		// Index 2 is the recording, still without an extension, so recordings come after both
		// snapshots.
		assertEquals("2024-05-01-12-00-00", ((File) grid.getAdapter().getItem(2)).getName());
		// Waits until all three cells are bound and each has a thumbnail. Thumbnails are set as
		// the view's background, not its image drawable.
		waitFor(() -> grid.getChildCount() == 3
				&& grid.getChildAt(0).findViewById(R.id.iv_photo_thumb).getBackground() != null
				&& grid.getChildAt(1).findViewById(R.id.iv_photo_thumb).getBackground() != null
				&& grid.getChildAt(2).findViewById(R.id.iv_photo_thumb).getBackground() != null);
		// Cell 0 is the 11:00 blue snapshot and cell 1 is the 10:00 red one, matching the adapter
		// order checked above.
		assertTrue(shows(grid.getChildAt(0).findViewById(R.id.iv_photo_thumb).getBackground(), Color.BLUE));
		assertTrue(shows(grid.getChildAt(1).findViewById(R.id.iv_photo_thumb).getBackground(), Color.RED));
		// The video badge is hidden on a snapshot and visible on the recording.
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_photo_video).getVisibility());
		assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.iv_photo_video).getVisibility());
	}

	@Test
	public void photoOpensFullScreenAndSwipesRecordingOpensPlayer() throws Exception {
		File newer = snapshot("2024-05-01-11-00-00", Color.BLUE);
		snapshot("2024-05-01-10-00-00", Color.RED);
		File video = recording("2024-05-01-12-00-00");
		PhotoActivity album = openAlbum();
		GridView grid = grid(album);

		// Tapping a snapshot starts the browser with that file in the "current_photo" extra.
		tap(grid, 0);
		Intent browse = shadowOf(album).getNextStartedActivity();
		assertEquals(PhotoBrowserActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals(newer, browse.getSerializableExtra("current_photo"));
		PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, browse).setup().get();
		ShadowLooper.idleMainLooper();
		ViewPager pager = (ViewPager) browser.findViewById(R.id.vp_photo);
		// The pager holds only the two snapshots; the recording is not among its pages.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// The first page shows the tapped, newer photo, and the pager's child 0 is its ImageView.
		assertTrue(shows(((ImageView) pager.getChildAt(0)).getDrawable(), Color.BLUE));

		// A finger swipe from right to left shows the next photo.
		int w = pager.getWidth();
		int y = pager.getHeight() / 2;
		// The swipe coordinates come from the pager's width, which must be nonzero after setup, or
		// every event would land at x = 0.
		assertTrue(w > 0);
		long t = SystemClock.uptimeMillis();
		// DOWN at 90% of the width, then eight MOVEs 10 ms apart, each 10% further left, ending at
		// i = 8 at 0.9 - 0.8 = 10%. UP comes at 10% at t + 90, a drag of 80% of the width.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		ShadowLooper.idleMainLooper();
		// The pager moves to page 1, the older red photo.
		assertEquals(1, pager.getCurrentItem());

		tap(grid, 2);
		Intent play = shadowOf(album).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals(Uri.fromFile(video), play.getData());
	}

	@Test
	public void selectThenDeleteShareOneOrCancel() throws Exception {
		File a = snapshot("2024-05-01-11-00-00", Color.BLUE);
		File b = snapshot("2024-05-01-10-00-00", Color.RED);
		File c = recording("2024-05-01-12-00-00");
		PhotoActivity album = openAlbum();
		GridView grid = grid(album);
		// The selection bar and its share button; both are read again after each step below.
		View bar = album.findViewById(R.id.rl_operfile);
		View share = album.findViewById(R.id.btn_photo_share);

		// Two selected: no share; delete both.
		longPress(grid, 0);
		// A long press enters selection mode with one item chosen, which shows the bar and share.
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.VISIBLE, share.getVisibility());
		// In selection mode a tap adds item 1 instead of opening it, and with two chosen, share
		// hides.
		tap(grid, 1);
		assertEquals(View.GONE, share.getVisibility());
		// Delete asks first, and confirm accepts. Both snapshots go, the recording stays, the bar
		// hides and the grid drops to one item.
		album.findViewById(R.id.btn_photo_delete).performClick();
		confirm();
		assertFalse(a.exists());
		assertFalse(b.exists());
		assertTrue(c.exists());
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(1, grid.getAdapter().getCount());

		// One selected: share it.
		longPress(grid, 0);
		assertEquals(View.VISIBLE, share.getVisibility());
		// Share also asks first. After confirm, a chooser wraps an ACTION_SEND whose EXTRA_STREAM
		// is the file's URI, and the bar closes.
		share.performClick();
		confirm();
		Intent chooser = shadowOf(album).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(c), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(View.GONE, bar.getVisibility());

		// Cancel: nothing happens to the files, the bar goes, a tap plays again.
		longPress(grid, 0);
		// Cancel needs no confirmation. It leaves the files alone and hides the bar.
		album.findViewById(R.id.btn_photo_cancel).performClick();
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue(c.exists());
		// Back out of selection mode, a tap on the recording starts the player again.
		tap(grid, 0);
		assertEquals(Intent.ACTION_VIEW, shadowOf(album).getNextStartedActivity().getAction());
	}

	@Test
	public void emptyAlbumShowsEmpty() {
		// No files are written in this test, so the album lists nothing.
		PhotoActivity album = openAlbum();
		GridView grid = grid(album);
		assertEquals(0, grid.getAdapter().getCount());
		// The empty text is shown and the grid itself is hidden.
		assertEquals(View.VISIBLE, album.findViewById(R.id.tv_photo_empty).getVisibility());
		assertEquals(View.GONE, grid.getVisibility());
	}
}

package com.welrolio.myipcviewer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrolio.cloudstub.CloudServer;
import com.welrolio.myipcviewer.cloud.ApiRequests;
import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.view.GuideActivity;
import com.welrolio.myipcviewer.view.LoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example of the README, not a test of the suite: it plays the host's part. It starts the cloud
 * stand-in, launches the launcher LoadActivity, lets the splash hand over (through the guide), saves the screen reached as
 * target/start.png and prints the texts shown on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		CloudServer cloud = new CloudServer();
		String url = cloud.start();
		// Every host is pointed at the local server before LoadActivity is built, so its requests
		// reach that server.
		ApiRequests.apiHostCom = url;
		ApiRequests.apiHostCn = url;
		ApiRequests.faqHost = url;
		LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// One second of main-looper time lets the splash post its hand-over intent.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// Robolectric only records the started intent; the named activity is built here by hand.
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, next).setup().get();
		if (screen instanceof GuideActivity) {
			// First start with "show help" on: the guide's button leads on to the main screen.
			System.out.println("Screen reached first: GuideActivity; its button leads on");
			((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(3);
			// Index 3 above is the last of the guide's four pages, the one whose button is
			// clicked.
			ShadowLooper.idleMainLooper();
			screen.findViewById(R.id.btn_login).performClick();
			next = shadowOf(screen).getNextStartedActivity();
			type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
		}
		// About five seconds (50 rounds of 100 ms) for background loads to post before the screen
		// is drawn.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		View root = screen.getWindow().getDecorView();
		// At least 1 px each way, because createBitmap refuses a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist; FileOutputStream does not create it.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen reached: " + type.getSimpleName() + " (saved as target/start.png)");
		printTexts(root);
		cloud.stop();
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

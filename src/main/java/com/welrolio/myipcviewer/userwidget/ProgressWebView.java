package com.welrolio.myipcviewer.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * A web view with a thin progress bar along its top while a page loads. Back goes to the previous
 * page, or to the OnBackListener when there is none.
 */
public class ProgressWebView extends WebView {

	final ProgressBar progressBar;
	private OnBackListener backListener;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// 3 dp in pixels, truncated. Example: density 2.0 gives 6 px.
		int height = (int) (3 * getResources().getDisplayMetrics().density);
		// WebView places children with AbsoluteLayout params; x and y of 0 pin the bar to the top
		// edge.
		addView(progressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
		// Setting another chrome client later replaces this one, and the bar then stops moving.
		setWebChromeClient(new ProgressChromeClient());
	}

	/** Called when back is pressed with no page history left. */
	public void setOnBackListener(OnBackListener l) {
		backListener = l;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (canGoBack()) {
				goBack();
				return true;
			}
			if (backListener != null) {
				backListener.onNavigateBack();
				return true;
			}
		}
		// Other keys go to WebView's default handling. So does back when there is neither history
		// nor a listener.
		return super.onKeyDown(keyCode, event);
	}

	/** Moves the bar with the page load and hides it when the page is complete. */
	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			// At 100 the bar hides; the next load's first progress report shows it again.
			progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
			super.onProgressChanged(view, newProgress);
		}
	}
}

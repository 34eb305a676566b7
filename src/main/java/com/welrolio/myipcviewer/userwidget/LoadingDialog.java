package com.welrolio.myipcviewer.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;

/**
 * A small dialog with a spinner and a message while something loads. showResult and setError turn
 * it into a result (an icon and the text) that stays open until the user taps it or presses back.
 */
public class LoadingDialog extends Dialog implements View.OnClickListener {

	private final ProgressBar progressBar;
	private final ImageView resultIcon;
	private final TextView messageText;
	private final TextView tip1Text;
	private final TextView tip2Text;
	private String message = "";
	/**
	 * Taps close the dialog only while this is true. showResult sets it and setMessage clears it.
	 */
	private boolean resultShown = false;
	private LoadingDialogListener listener;

	/**
	 * @param cancelOnTouchOutside whether a touch outside the dialog closes it; back still
	 *            cancels it unless a key listener consumes the key.
	 */
	public LoadingDialog(Context context, boolean cancelOnTouchOutside) {
		super(context);
		// Must run before setContentView, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uw_loading_dialog);
		progressBar = (ProgressBar) findViewById(R.id.uw_loading_progress);
		resultIcon = (ImageView) findViewById(R.id.uw_loading_icon);
		messageText = (TextView) findViewById(R.id.uw_loading_message);
		tip1Text = (TextView) findViewById(R.id.uw_loading_tip1);
		tip2Text = (TextView) findViewById(R.id.uw_loading_tip2);
		// The listener is on the root layout, so a tap anywhere on the content counts.
		findViewById(R.id.uw_loading_root).setOnClickListener(this);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
	}

	/** Shows the spinner with this text. */
	public void setMessage(String text) {
		resultShown = false;
		progressBar.setVisibility(View.VISIBLE);
		resultIcon.setVisibility(View.GONE);
		tip1Text.setVisibility(View.GONE);
		tip2Text.setVisibility(View.GONE);
		// Null becomes "", so getMessage never returns null.
		message = text == null ? "" : text;
		messageText.setText(message);
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}

	/** The text shown now, loading or result. */
	public String getMessage() {
		return message;
	}

	/** Replaces the spinner with a success or failure icon and this text. */
	public void showResult(boolean success, String text) {
		resultShown = true;
		progressBar.setVisibility(View.GONE);
		resultIcon.setImageResource(success ? android.R.drawable.ic_dialog_info
				: android.R.drawable.ic_dialog_alert);
		resultIcon.setVisibility(View.VISIBLE);
		tip1Text.setVisibility(View.GONE);
		tip2Text.setVisibility(View.GONE);
		message = text == null ? "" : text;
		messageText.setText(message);
	}

	public void showResult(boolean success, int resId) {
		showResult(success, getContext().getString(resId));
	}

	/** A failure result with a title and two hint lines. */
	public void setError(int titleRes, int tip1Res, int tip2Res) {
		// showResult comes first because it hides both tips. Showing them before this call would
		// be undone.
		showResult(false, titleRes);
		tip1Text.setText(tip1Res);
		tip1Text.setVisibility(View.VISIBLE);
		tip2Text.setText(tip2Res);
		tip2Text.setVisibility(View.VISIBLE);
	}

	public void setLoadingListener(LoadingDialogListener l) {
		listener = l;
	}

	/** A tap on a shown result closes it, through the listener when there is one. */
	@Override
	public void onClick(View v) {
		// While the spinner shows, taps do nothing. Only back, or an outside touch when allowed,
		// cancels the dialog then.
		if (!resultShown) {
			return;
		}
		if (listener != null) {
			// With a listener set, the dialog stays open unless the listener closes it.
			listener.onLoadingCancel();
		} else {
			dismiss();
		}
	}
}

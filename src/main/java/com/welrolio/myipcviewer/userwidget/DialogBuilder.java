/*
 * Wraps a MessageDialog created in the constructor. Each setter changes that dialog at once and
 * returns the builder so calls can be chained. build() returns that same instance without showing
 * it, so setters called after build still change the dialog handed out.
 */
package com.welrolio.myipcviewer.userwidget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Sets up a MessageDialog step by step; build() hands it out.
 */
public class DialogBuilder {

	private final Context context;
	private final MessageDialog dialog;

	public DialogBuilder(Context context) {
		this.context = context;
		dialog = new MessageDialog(context);
	}

	public DialogBuilder setMessage(String message) {
		dialog.setMessage(message);
		return this;
	}

	public DialogBuilder setTitle(String title) {
		dialog.setTitle(title);
		return this;
	}

	public DialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener l) {
		// Labels are read through the context as CharSequence, so any styling in the string
		// resource is kept on the button.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getText(textRes), l);
		return this;
	}

	public DialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener l) {
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(textRes), l);
		return this;
	}

	public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener l) {
		dialog.setOnKeyListener(l);
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public MessageDialog build() {
		return dialog;
	}
}

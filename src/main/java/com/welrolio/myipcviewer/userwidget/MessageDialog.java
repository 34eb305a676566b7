package com.welrolio.myipcviewer.userwidget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with a title and up to two buttons; built by DialogBuilder.
 */
public class MessageDialog extends AlertDialog {

	/**
	 * Package-private, so code outside this package gets one only through DialogBuilder.
	 */
	MessageDialog(Context context) {
		super(context);
	}
}

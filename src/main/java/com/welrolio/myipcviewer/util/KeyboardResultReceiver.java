/*
 * Runs the callback for any result, ignoring code and data; the null handler makes it run on the
 * sending thread.
 */
package com.welrolio.myipcviewer.util;

import android.os.Bundle;
import android.os.ResultReceiver;

class KeyboardResultReceiver extends ResultReceiver {
	private Runnable callback;

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		callback.run();
	}

	protected KeyboardResultReceiver(Runnable callback) {
		super(null);
		this.callback = callback;
	}
}

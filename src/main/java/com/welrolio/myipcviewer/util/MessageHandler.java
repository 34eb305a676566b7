/*
 * Passes every message to Handler's default handleMessage and discards any exception thrown while
 * doing so.
 */
package com.welrolio.myipcviewer.util;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		try {
			switch(msg.what){
			default:
				super.handleMessage(msg);
			}
		} catch (Exception e) {

		}
	}
}

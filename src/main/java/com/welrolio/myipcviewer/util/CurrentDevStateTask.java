/*
 * Fetches DevState for AppState.currentCamera as of run time and posts the SDK code, arg1 128 and
 * the filled state.
 */
package com.welrolio.myipcviewer.util;

import com.fos.sdk.DevState;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.AppState;

class CurrentDevStateTask implements Runnable {
	@Override
	public void run() {

		DevState devState = new DevState();
		CommonUtils.sendHandlerMessage(FosSdkJNI.GetDevState(


				AppState.currentCamera.getHandle(), 1500, devState),


				128, devState);

	}
}

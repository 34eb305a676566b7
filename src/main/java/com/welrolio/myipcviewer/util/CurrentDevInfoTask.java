/*
 * Fetches DevInfo for AppState.currentCamera, read when the task runs, and posts the SDK code,
 * arg1 126 and the filled info.
 */
package com.welrolio.myipcviewer.util;

import com.fos.sdk.DevInfo;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.AppState;

class CurrentDevInfoTask implements Runnable {
	@Override
	public void run() {

		DevInfo devInfo = new DevInfo();
		CommonUtils.sendHandlerMessage(FosSdkJNI.GetDevInfo(


				AppState.currentCamera.getHandle(), 1500, devInfo),


				126, devInfo);
	}
}

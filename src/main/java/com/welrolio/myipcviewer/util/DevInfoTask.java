/*
 * Fetches DevInfo for the camera given at construction, reading its handle at run time, and posts
 * the SDK code with arg1 126 and the info.
 */
package com.welrolio.myipcviewer.util;

import com.fos.sdk.DevInfo;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.model.CameraInfo;

class DevInfoTask implements Runnable {
	private final CameraInfo camera;

	DevInfoTask(CameraInfo camera) {
		this.camera = camera;
	}

	@Override
	public void run() {
		DevInfo devInfo = new DevInfo();
		CommonUtils.sendHandlerMessage(FosSdkJNI.GetDevInfo(


				camera.getHandle(), 1500, devInfo),


				126, devInfo);
	}
}

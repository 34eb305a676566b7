/*
 * Fetches the DDNS configuration for the camera given at construction, reading its handle only
 * when run, and posts the SDK code, arg1 173 and the filled config.
 */
package com.welrolio.myipcviewer.util;

import com.fos.sdk.DDNSConfig;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.model.CameraInfo;

class DdnsConfigTask implements Runnable {
	private final CameraInfo camera;

	DdnsConfigTask(CameraInfo camera) {
		this.camera = camera;
	}

	@Override
	public void run() {

		DDNSConfig ddnsConfig = new DDNSConfig();
		CommonUtils.sendHandlerMessage(FosSdkJNI.GetDDNSConfig(


				camera.getHandle(), 1500, ddnsConfig),


				173, ddnsConfig);
	}
}

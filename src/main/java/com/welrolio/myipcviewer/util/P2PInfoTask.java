/*
 * Fetches P2P info for the camera given at construction, reading its handle at run time, and posts
 * the SDK code, arg1 186 and the info.
 */
package com.welrolio.myipcviewer.util;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.P2PInfo;
import com.welrolio.myipcviewer.model.CameraInfo;

class P2PInfoTask implements Runnable {
	private final CameraInfo camera;

	P2PInfoTask(CameraInfo camera) {
		this.camera = camera;
	}

	@Override
	public void run() {
		P2PInfo p2pInfo = new P2PInfo();
		CommonUtils.sendHandlerMessage(FosSdkJNI.GetP2PInfo(


				camera.getHandle(), 1500, p2pInfo),


				186, p2pInfo);
	}
}

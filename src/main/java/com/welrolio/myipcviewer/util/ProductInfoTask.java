/*
 * Fetches ProductAllInfo for the camera given at construction, reading its handle at run time, and
 * posts the SDK code with arg1 127, as CurrentProductInfoTask does.
 */
package com.welrolio.myipcviewer.util;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.ProductAllInfo;
import com.welrolio.myipcviewer.model.CameraInfo;

class ProductInfoTask implements Runnable {
	private final CameraInfo camera;

	ProductInfoTask(CameraInfo camera) {
		this.camera = camera;
	}

	@Override
	public void run() {
		ProductAllInfo productInfo = new ProductAllInfo();
		CommonUtils.sendHandlerMessage(FosSdkJNI.GetProductAllInfo(
				camera.getHandle(), 1500, productInfo), 127, productInfo);
	}
}

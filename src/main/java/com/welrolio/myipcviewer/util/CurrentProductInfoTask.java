/*
 * Fetches ProductAllInfo for AppState.currentCamera as of run time and posts the SDK return code,
 * arg1 127 and the filled info to the main handler.
 */
package com.welrolio.myipcviewer.util;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.ProductAllInfo;
import com.welrolio.myipcviewer.AppState;

class CurrentProductInfoTask implements Runnable {
	@Override
	public void run() {

		ProductAllInfo productInfo = new ProductAllInfo();
		CommonUtils.sendHandlerMessage(FosSdkJNI.GetProductAllInfo(


				AppState.currentCamera.getHandle(), 1500, productInfo),


				127, productInfo);

	}
}

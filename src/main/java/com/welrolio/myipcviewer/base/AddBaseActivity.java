/*
 * Base activity that halts the camera SDK's device discovery when the app goes to the background
 * and restarts it on resume. onStop stops discovery only when CommonUtils.isAppForeground reports
 * false and records this in a per-instance flag. onResume then restarts discovery only if this
 * same instance stopped it.
 */
package com.welrolio.myipcviewer.base;

import android.app.Activity;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.util.CommonUtils;

public class AddBaseActivity extends Activity{

	@Override
	protected void onStop() {
		super.onStop();
		
		if (!CommonUtils.isAppForeground(this)) {
			isDiscoveryRunning = false;
			int ret = FosSdkJNI.StopDiscovery();
			Logger.debug("BaseActivity_Add", "FosSdkJNI.StopDiscovery() = " + ret);
		}
		
	}
	private boolean isDiscoveryRunning = true;
	@Override
	public void onBackPressed() {
		// The default back handling runs first and finishes the activity, and only then is any
		// toast cancelled.
		super.onBackPressed();
		ToastUtil.cancel();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (isDiscoveryRunning == false){
			isDiscoveryRunning = true;
			int ret = FosSdkJNI.RestartDiscovery();
			Logger.info("BaseActivity_Add", "RestartDiscovery = " + ret);
		}
	}
}

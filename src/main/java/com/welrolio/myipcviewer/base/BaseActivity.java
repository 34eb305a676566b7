/*
 * Base activity that stops the camera SDK's discovery in onStop when CommonUtils.isAppForeground
 * reports false, and restarts it in onResume if this instance stopped it. Back presses cancel
 * toasts and close the screen through ActivityUtil with a slide-out-to-the-right animation.
 */
package com.welrolio.myipcviewer.base;

import android.app.Activity;
import android.os.Bundle;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.util.ActivityUtil;
import com.welrolio.myipcviewer.util.CommonUtils;

public class BaseActivity extends Activity{
	
	/**
	 * The flag is per instance, unlike the AppState flag that BaseFragmentActivity uses, so a stop
	 * recorded here is undone only by this activity's own onResume.
	 */
	private boolean isDiscoveryRunning = true;
	

	protected void finishWithTransition() {
		ActivityUtil.finishActivity(this);
		// Called right after the finish so the given animations replace the default closing
		// transition.
		this.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isDiscoveryRunning == false){
			isDiscoveryRunning = true;
			int ret = FosSdkJNI.RestartDiscovery();
			Logger.info("BaseActivity", "RestartDiscovery = " + ret);
		}
	}

	@Override
	public void onBackPressed() {
		
		// super.onBackPressed is not called, so closing happens only through finishWithTransition.
		ToastUtil.cancel();
		finishWithTransition();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!CommonUtils.isAppForeground(this)) {
			isDiscoveryRunning = false;
			int ret = FosSdkJNI.StopDiscovery();
			Logger.debug("BaseActivity", "FosSdkJNI.StopDiscovery() = " + ret);
		}
	}
}

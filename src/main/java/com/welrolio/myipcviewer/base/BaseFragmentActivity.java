/*
 * Fragment-hosting base activity. Back presses and finishWithTransition cancel toasts, close the
 * screen through ActivityUtil and slide it out to the right, while replaceFragment swaps a
 * container's fragment with no animation. Discovery stops in onStop when
 * CommonUtils.isAppForeground reports false and restarts in onResume. Both steps use the shared
 * AppState.isDiscoveryRunning flag, so any activity of this type can restart discovery that
 * another one stopped.
 */
package com.welrolio.myipcviewer.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.util.ActivityUtil;
import com.welrolio.myipcviewer.util.CommonUtils;

public class BaseFragmentActivity extends FragmentActivity {

	
	public void finishWithTransition() {
		
		ToastUtil.cancel();
		
		ActivityUtil.finishActivity(this);
		this.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
	}

	protected void replaceFragment(int res, Fragment fragment) {

		// Only a null fragment is rejected here; unlike the BaseFragment helpers, a zero container
		// id is passed on to replace.
		if (fragment == null)
			return;
		
		ToastUtil.cancel();

		FragmentManager fragmentManager = getSupportFragmentManager();
		// A new transaction is begun on every call, so each one can be committed.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(res, fragment);
		transaction.commit();
	}

	@Override
	public void onBackPressed() {

		ToastUtil.cancel();
		
		finishWithTransition();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// AppState starts this flag as true, so a resume restarts discovery only after some onStop
		// has set it to false.
		if (AppState.isDiscoveryRunning == false){
			AppState.isDiscoveryRunning = true;
			int ret = FosSdkJNI.RestartDiscovery();
			Logger.info("BaseFragmentActivity", "FosSdkJNI.RestartDiscovery = " + ret);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!CommonUtils.isAppForeground(this)) {
			// The flag is cleared before StopDiscovery is called, so the next resume restarts
			// discovery whatever value StopDiscovery returns.
			AppState.isDiscoveryRunning = false;
			int ret = FosSdkJNI.StopDiscovery();
			Logger.debug("BaseFragmentActivity", "FosSdkJNI.StopDiscovery() = " + ret);
		}
	}
	
}

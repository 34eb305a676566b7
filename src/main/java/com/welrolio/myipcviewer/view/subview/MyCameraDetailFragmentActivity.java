/*
 * Hosts the camera settings page in a CameraSettingFragment. onCreate stores the LED and
 * night-light states passed in the intent, using -1 when absent, then shows the fragment. The left
 * button opens MyCameraDetailActivity instead of just closing. It passes the current switch states
 * for each feature the camera's ProductAllInfo enables, then finishes this activity with a
 * slide-to-right animation.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.ProductAllInfo;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.BaseFragmentActivity;
import com.welrolio.myipcviewer.view.subview.camerasetting.CameraSettingFragment;

/**
 * 应用FragmentActivity子视图加载类
 */
public class MyCameraDetailFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	FragmentTransaction transaction = null;
	private CameraSettingFragment settingFragment = null;
	/**
	 * Both fields hold the intent extras read in readIntentExtras, or -1 when an extra is missing.
	 */
	public int ledState;
	public int nightLightState;

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			ledState = intent.getIntExtra("it_isOpenLed", -1);
			nightLightState = intent.getIntExtra("it_isOpenNightLight", -1);
		}
	}

	/**
	 * 设置导航栏
	 */
	private void setupNavigation() {
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_rightok).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
	}

	private void openDetailActivity() {
		Intent intent = new Intent(this, MyCameraDetailActivity.class);
		// Back from a settings page, the root page showing is a new one.
		settingFragment = (CameraSettingFragment) getSupportFragmentManager().findFragmentById(R.id.ll_mycameradetailfragmentactivity);
		// AppState.currentCamera must be set here, since its ProductAllInfo decides which states
		// are sent back.
		ProductAllInfo productAllInfo = AppState.currentCamera.getProductAllInfo();
		if (productAllInfo != null) {
			// A state is sent only when its feature flag equals 1, as 1 for a checked switch and 0
			// otherwise. When a flag is any other value, that extra is left out of the intent.
			if (productAllInfo.isEnableLedOnOff == 1) {
				intent.putExtra("it_isOpenLed", settingFragment.ledSwitch.isChecked() ? 1 : 0);
			}
			if (productAllInfo.isEnableNightLight == 1) {
				intent.putExtra("it_isOpenNightLight", settingFragment.nightLightSwitch.isChecked() ? 1 : 0);
			}
		}
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			openDetailActivity();
			break;
		}
	}

	public MyCameraDetailFragmentActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycameradetailfragmentactivity);

		readIntentExtras();

		setupNavigation();

		settingFragment = new CameraSettingFragment();
		replaceFragment(R.id.ll_mycameradetailfragmentactivity, settingFragment);
	}

	/**
	 * setIntent makes later getIntent calls return the new intent. readIntentExtras is not called
	 * again here, so ledState and nightLightState keep the values read in onCreate.
	 */
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		super.onNewIntent(intent);
	}

}

package com.welrolio.myipcviewer.view.subview.camerasetting;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.extend.CameraLoginThread;

/**
 * Runs the check on a pool thread because CheckHandle is a native call that may block.
 */
class DeviceOnlineCheckTask implements Runnable {
	final ModifyCameraNamePasswordFragment fragment;
	DeviceOnlineCheckTask(ModifyCameraNamePasswordFragment f) {
		fragment = f;
	}
	@Override
	public void run() {
		// The result is read from state; status is passed in but never read afterwards.
		Integer status = new Integer(-1);
		int state = FosSdkJNI.CheckHandle(AppState.currentCamera.getHandle(), status);
		int type = 0;
		// type is 1 when the camera has an empty UID and 0 otherwise.
		if ("".equals(AppState.currentCamera.getUid())) {
			type = 1;
		}
		// Only state 2 is treated as online; any other value starts a fresh login whose result
		// arrives through messageHandler.
		if (state == 2) {
			AppState.currentCamera.setOnline(true);
			Logger.debug(fragment.logTag, "设备在线");
			String newCameraName = fragment.newNameEdit.getText().toString().trim();
			String newCameraPassword = fragment.newPasswordEdit.getText().toString().trim();
			fragment.modifyDeviceInfo(newCameraName, newCameraPassword);
		} else {
			Logger.debug(fragment.logTag, "设备不在线，开始登陆");
			new CameraLoginThread(AppState.currentCamera, type,
					fragment.messageHandler).start();
		}
	}
}

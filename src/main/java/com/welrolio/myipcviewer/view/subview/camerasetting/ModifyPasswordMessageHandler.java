/*
 * Reacts to the camera login and credential-change results for ModifyCameraNamePasswordFragment,
 * and every method returns at once when fragment.stopped marks a page being removed. A successful
 * login calls modifyDeviceInfo with the new values. A successful change, outside device adding,
 * saves the values to the database on a new thread. Each login failure shows its own error string
 * on the loading dialog and logs the current camera out.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.util.CommonUtils;

class ModifyPasswordMessageHandler extends SdkResultCallback {
	final ModifyCameraNamePasswordFragment fragment;
	ModifyPasswordMessageHandler(ModifyCameraNamePasswordFragment f) {
		fragment = f;
	}
	@Override
	public void onChangeUsernameAndPwdTogetherSucc(Message msg) {
		Logger.debug(fragment.logTag, "修改设备名密码 Success");
		if (fragment.stopped)
			return;
		// The dialog switches to the adding message while SaveDeviceInfoTask writes the pair; that
		// task updates the camera object itself and posts 1808 or 1809.
		if (!fragment.addingDevice) {
			fragment.showLoadingDialog(fragment.getResources().getString(R.string.s_add_device));
			new Thread(fragment.saveDeviceTask).start();
		} else {
			// When adding a device, the camera takes the new credentials it now has.
			try {
				AppState.currentCamera.setLoginName(fragment.newNameEdit.getText().toString()
						.trim());
				AppState.currentCamera.setLoginPwd(fragment.newPasswordEdit.getText().toString()
						.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onChangeUsernameAndPwdTogetherFail(Message msg) {
		Logger.debug(fragment.logTag, "修改设备名密码 Fail");
		if (fragment.stopped)
			return;
		// The error is skipped during device adding, but the old credentials are restored and the
		// camera logged out either way.
		if (!fragment.addingDevice)
			fragment.showErrorOrDismiss(R.string.s_modify_dev_name_fail);

		// The old values come from the read-only fields, which initViews filled from the camera
		// before the change.
		try {
			AppState.currentCamera.setLoginName(fragment.oldNameEdit.getText().toString()
					.trim());
			AppState.currentCamera.setLoginPwd(fragment.oldPasswordEdit.getText().toString()
					.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		CommonUtils.logoutCurrentCamera();
	}

	@Override
	public void onLoginOk(Message msg) {
		Logger.info(fragment.logTag, "设备登陆成功--->");
		if (fragment.stopped)
			return;
		String newCameraName = fragment.newNameEdit.getText().toString()
				.trim();
		String newCameraPassword = fragment.newPasswordEdit.getText().toString()
				.trim();
		fragment.modifyDeviceInfo(newCameraName, newCameraPassword);
	}

	@Override
	public void onUserOrPwdError(Message msg) {
		Logger.info(fragment.logTag, "设备登陆失败--->UsernamePasswordErr");
		if (fragment.stopped)
			return;
		fragment.showErrorOrDismiss(R.string.camera_connect_fail);
		CommonUtils.logoutCurrentCamera();
	}

	@Override
	public void onLoginExceedMaxUser(Message msg) {
		Logger.info(fragment.logTag, "设备登陆失败--->LoginExceedMaxUser");
		if (fragment.stopped)
			return;
		fragment.showErrorOrDismiss(R.string.s_exceed_max_user);
		CommonUtils.logoutCurrentCamera();
	}

	@Override
	public void onNoPermission(Message msg) {
		Logger.info(fragment.logTag, "设备登陆失败--->LoginNoPermission");
		if (fragment.stopped)
			return;
		fragment.showErrorOrDismiss(R.string.bdc_no_permission);
		CommonUtils.logoutCurrentCamera();
	}

	@Override
	public void onCameraOffline(Message msg) {
		Logger.info(fragment.logTag, "设备登陆失败--->LoginOffLine");
		if (fragment.stopped)
			return;
		fragment.showErrorOrDismiss(R.string.s_camera_outline);
		CommonUtils.logoutCurrentCamera();
	}

	@Override
	public void onLoginRefused(Message msg) {
		Logger.info(fragment.logTag, "设备登陆失败--->LoginAccessDeny");
		if (fragment.stopped)
			return;
		fragment.showErrorOrDismiss(R.string.s_err_login_refused);
		CommonUtils.logoutCurrentCamera();
	}

	@Override
	public void onLoginTimeout(Message msg) {
		Logger.info(fragment.logTag, "设备登陆失败--->LoginTimeOut");
		if (fragment.stopped)
			return;
		fragment.showErrorOrDismiss(R.string.s_login_timeout);
		CommonUtils.logoutCurrentCamera();
	}
	
	@Override
	public void onLoginFail(Message msg) {
    	Logger.info(fragment.logTag, "设备登陆失败--->LoginFail");
		if (fragment.stopped) return;
		fragment.showErrorOrDismiss(R.string.camera_connect_fail);
		CommonUtils.logoutCurrentCamera();
	}
}

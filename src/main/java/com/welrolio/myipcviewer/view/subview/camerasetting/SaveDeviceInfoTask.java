/*
 * Runs on the new Thread that onChangeUsernameAndPwdTogetherSucc starts after a successful
 * credential change, so the stored record follows the change.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.db.CameraDatabase;

/**
 * Saves the new credentials through CameraDatabase off the UI thread and reports the result as
 * message 1808 or 1809.
 */
class SaveDeviceInfoTask implements Runnable {
	final ModifyCameraNamePasswordFragment fragment;
	SaveDeviceInfoTask(ModifyCameraNamePasswordFragment f) {
		fragment = f;
	}
	@Override
	public void run() {
		// The values are read from the edit fields when the task runs, not when it was created.
		String newCameraName = fragment.newNameEdit.getText().toString()
				.trim();
		String newCameraPassword = fragment.newPasswordEdit.getText()
				.toString().trim();

		CameraDatabase database = new CameraDatabase(fragment.getActivity());
		boolean result = database.updateCredentials(AppState.currentCamera, newCameraName,
				newCameraPassword);
		// AppState.currentCamera changes only when the database update returns true.
		if (result) {
			// 保存修改成功。
			AppState.currentCamera.setLoginName(newCameraName);
			AppState.currentCamera.setLoginPwd(newCameraPassword);
			fragment.messageHandler.sendEmptyMessage(1808);
			Logger.debug(fragment.logTag, "修改设备信息到服务器成功");
		} else {
			// 保存修改失败
			fragment.messageHandler.sendEmptyMessage(1809);
			Logger.debug(fragment.logTag, "修改设备信息到服务器失败");
		}
	}
}

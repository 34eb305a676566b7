/*
 * Saves the typed, trimmed credentials for the current camera to the local CameraDatabase and
 * reports the outcome to confirmHandler: 1808 on success, after AppState.currentCamera has been
 * updated in memory, and 1809 on failure.
 */
package com.welrolio.myipcviewer.view.subview;

import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.db.CameraDatabase;
import com.welrolio.myipcviewer.common.Logger;

class AccountUpdateTask implements Runnable {

    final MyCameraAccountConfirmActivity activity;

    AccountUpdateTask(MyCameraAccountConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String userName = this.activity.accountNameEdit.getText().toString().trim();
        String password = this.activity.passwordEdit.getText().toString().trim();
        CameraDatabase database = new CameraDatabase(this.activity);
        // The in-memory camera changes only after updateCredentials returns true, so a failed
        // write leaves the old user name and password in place.
        if (database.updateCredentials(AppState.currentCamera, userName, password)) {
            AppState.currentCamera.setUserName(userName);
            AppState.currentCamera.setPassword(password);
            this.activity.confirmHandler.sendEmptyMessage(1808);
            Logger.debug("MyCameraAccountConfirmActivity", "修改设备信息到服务器成功");
        } else {
            this.activity.confirmHandler.sendEmptyMessage(1809);
        }

    }

}

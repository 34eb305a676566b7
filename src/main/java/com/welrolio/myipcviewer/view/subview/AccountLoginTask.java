/*
 * Starts a test login with the credentials typed on the account confirm screen. It sets them on
 * the object returned by currentCamera.copy(), and stores that object in activity.camera, where
 * AccountLoginCallback later reads and releases it.
 */
package com.welrolio.myipcviewer.view.subview;

import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.extend.CameraLoginThread;

class AccountLoginTask implements Runnable {

    final MyCameraAccountConfirmActivity activity;

    AccountLoginTask(MyCameraAccountConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // An empty UID selects connect type 1; any other UID selects type 0.
        int connectType = "".equals(AppState.currentCamera.getUid()) ? 1 : 0;
        String userName = this.activity.accountNameEdit.getText().toString().trim();
        String password = this.activity.passwordEdit.getText().toString().trim();
        activity.camera = AppState.currentCamera.copy();
        activity.camera.setUserName(userName);
        activity.camera.setPassword(password);
        // The login thread posts its result to confirmHandler.
        new CameraLoginThread(activity.camera, connectType, activity.confirmHandler).start();
    }

}

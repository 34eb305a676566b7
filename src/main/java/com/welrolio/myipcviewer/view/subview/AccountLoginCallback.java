/*
 * Reacts to the outcome of a test login made with the credentials typed on the account confirm
 * screen. Each callback logs out and releases the stored camera object through CommonUtils. The
 * failure callbacks also dismiss the loading view with a matching error string. On success the
 * object's privilege decides the next step: only a value of 2 starts accountUpdateTask on a new
 * thread to save the credentials, while any other value shows a permission error toast and clears
 * the field.
 */
package com.welrolio.myipcviewer.view.subview;

import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.util.CommonUtils;

class AccountLoginCallback extends SdkResultCallback {

    final MyCameraAccountConfirmActivity activity;

    AccountLoginCallback(MyCameraAccountConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginOk(Message message) {
        // The object is logged out before its privilege is read; getPrivilege is then called on
        // that same object.
        CommonUtils.logoutAndRelease(this.activity.camera);
        if (this.activity.camera != null) {
            if (this.activity.camera.getPrivilege() != 2) {
                ToastUtil.showErrorToast(this.activity, R.string.fs_setup_permission_err);
                this.activity.camera = null;
            } else {
                // The camera copy is cleared before the account update task starts on its own
                // thread.
                this.activity.camera =  null;
                (new Thread(this.activity.accountUpdateTask)).start();
            }
        }

    }

    /**
     * Each failure callback below keeps the same order: dismiss the loading view with its own
     * error string, then log out and release the camera object.
     */
    @Override
    public void onUserOrPwdError(Message message) {
        this.activity.dismissLoading(R.string.s_err_userorpwd);
        CommonUtils.logoutAndRelease(this.activity.camera);
    }

    @Override
    public void onLoginExceedMaxUser(Message message) {
        this.activity.dismissLoading(R.string.s_exceed_max_user);
        CommonUtils.logoutAndRelease(this.activity.camera);
    }

    @Override
    public void onNoPermission(Message message) {
        this.activity.dismissLoading(R.string.bdc_no_permission);
        CommonUtils.logoutAndRelease(this.activity.camera);
    }

    @Override
    public void onCameraOffline(Message message) {
        this.activity.dismissLoading(R.string.s_camera_outline);
        CommonUtils.logoutAndRelease(this.activity.camera);
    }

    @Override
    public void onLoginRefused(Message message) {
        this.activity.dismissLoading(R.string.s_err_login_refused);
        CommonUtils.logoutAndRelease(this.activity.camera);
    }

    @Override
    public void onLoginTimeout(Message message) {
        this.activity.dismissLoading(R.string.s_login_timeout);
        CommonUtils.logoutAndRelease(this.activity.camera);
    }

    @Override
    public void onLoginFail(Message message) {
        this.activity.dismissLoading(R.string.camera_connect_fail);
        CommonUtils.logoutAndRelease(this.activity.camera);
    }

}

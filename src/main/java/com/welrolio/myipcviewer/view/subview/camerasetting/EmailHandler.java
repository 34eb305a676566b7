/*
 * Routes the camera's email settings results to EmailConfigFragment. After a login succeeds, it
 * loads the email config. A successful read shows the config, and a finished save either commits
 * or rolls back the receiver. A failed save puts previousReceiver back into
 * AppState.smtpConfig.reciever, so the fragment must have stored the old value before saving. Each
 * login failure releases the current camera and shows its message.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.util.CommonUtils;

class EmailHandler extends SdkResultCallback {
    final EmailConfigFragment fragment;

    EmailHandler(EmailConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage211(Message msg) {
        // EmailConfigTask: the SMTP config read
        if (msg.what == 0) onEmailInfo(msg); else onEmailInfoFailed(msg);
    }

    @Override
    public void handleMessage212(Message msg) {
        // EmailConfigTask: the SMTP config saved
        if (msg.what == 0) onEmailSetSuccess(msg); else onEmailSetFailed(msg);
    }

    @Override
    public void onEmailInfo(Message msg) {
        fragment.setLoadingState(0);
        fragment.showEmailInfo();
    }

    @Override
    public void onEmailInfoFailed(Message msg) {
        fragment.setLoadingState(R.string.alert_email_info_get_failed);
    }

    @Override
    public void onEmailSetSuccess(Message msg) {
        // The stored old receiver is dropped once the save succeeds, as there is nothing to roll
        // back.
        fragment.previousReceiver = null;
        fragment.setLoadingState(0);
        fragment.refreshEmailState();
        ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.alert_email_receiver_setting_success));
    }

    @Override
    public void onEmailSetFailed(Message msg) {
        fragment.setLoadingState(R.string.alert_email_receiver_setting_failed);
        // The receiver is restored from previousReceiver before refreshEmailState, so the page
        // shows the value the camera still has.
        AppState.smtpConfig.reciever = fragment.previousReceiver;
        fragment.refreshEmailState();
    }

    @Override
    public void onLoginOk(Message msg) {
        fragment.setLoadingState(0);
        // Loading the email config has to wait until a login succeeds.
        fragment.loadEmailConfig();
    }

    @Override
    public void onUserOrPwdError(Message msg) {
        // Each login failure below does the same two steps: release the camera's session, then
        // show the failure message.
        CommonUtils.logoutAndRelease(AppState.currentCamera);
        fragment.setLoadingState(R.string.s_err_userorpwd);
    }

    @Override
    public void onLoginExceedMaxUser(Message msg) {
        CommonUtils.logoutAndRelease(AppState.currentCamera);
        fragment.setLoadingState(R.string.s_exceed_max_user);
    }

    @Override
    public void onNoPermission(Message msg) {
        CommonUtils.logoutAndRelease(AppState.currentCamera);
        fragment.setLoadingState(R.string.bdc_no_permission);
    }

    @Override
    public void onCameraOffline(Message msg) {
        CommonUtils.logoutAndRelease(AppState.currentCamera);
        fragment.setLoadingState(R.string.s_camera_outline);
    }

    @Override
    public void onLoginRefused(Message msg) {
        CommonUtils.logoutAndRelease(AppState.currentCamera);
        fragment.setLoadingState(R.string.s_err_login_refused);
    }

    @Override
    public void onLoginTimeout(Message msg) {
        CommonUtils.logoutAndRelease(AppState.currentCamera);
        fragment.setLoadingState(R.string.s_login_timeout);
    }

    @Override
    public void onLoginFail(Message msg) {
        CommonUtils.logoutAndRelease(AppState.currentCamera);
        fragment.setLoadingState(R.string.s_login_fail);
    }
}

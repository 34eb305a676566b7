package com.welrolio.myipcviewer.view.subview.add;

import android.content.Intent;
import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.util.CommonUtils;

/**
 * Login results of the camera being added: success saves it; a wrong user name or password asks
 * for them on IPCamera_Add_ModifyAccount; other failures show their message.
 */
class LoginCallback extends SdkResultCallback {

    final IPCamera_QR activity;

    LoginCallback(IPCamera_QR activity) {
        this.activity = activity;
    }

    /**
     * A login cancelled with back on the progress dialog still reports; its session is dropped.
     */
    private boolean cancelled() {
        // progressShowing false means back closed the dialog; the late session is released here,
        // so callers skip their own release.
        if (!activity.progressShowing) {
            CommonUtils.logoutAndRelease(activity.device);
            return true;
        }
        return false;
    }

    /**
     * Counts the failed attempt, drops the session and shows resId (0: just closes the dialog).
     * false when the login was cancelled.
     */
    private boolean fail(int resId) {
        if (cancelled()) {
            return false;
        }
        // Counted only for live failures, a wrong user name or password included; cancelled logins
        // are not counted.
        IPCamera_QR.loginAttempts++;
        CommonUtils.logoutAndRelease(activity.device);
        activity.resetState(resId);
        return true;
    }

    @Override
    public void onLoginOk(Message msg) {
        // Needs activity.discoveredNode; SMART_FOUND sets it before starting the login.
        if (!cancelled()) {
            // Name, MAC and LAN address come from discovery, so the list can show and rename it.
            CommonUtils.copyNodeToCamera(activity.discoveredNode, activity.device);
            activity.saveCamera();
        }
    }

    @Override
    public void onUserOrPwdError(Message msg) {
        if (fail(0)) {
            // The answer comes back as 1680 to AppState.mainHandler, which is this screen's handler.
            Intent intent = new Intent(activity, IPCamera_Add_ModifyAccount.class);
            // The camera is named by its UID; the account screen gets no user name or password.
            intent.putExtra("ipc_connect_info", activity.device.getUid());
            activity.startActivity(intent);
        }
    }

    @Override
    public void onLoginExceedMaxUser(Message msg) {
        fail(R.string.s_exceed_max_user);
    }

    @Override
    public void onNoPermission(Message msg) {
        fail(R.string.bdc_no_permission);
    }

    @Override
    public void onCameraOffline(Message msg) {
        fail(R.string.s_camera_outline);
    }

    @Override
    public void onLoginRefused(Message msg) {
        fail(R.string.s_err_login_refused);
    }

    @Override
    public void onLoginTimeout(Message msg) {
        fail(R.string.s_login_timeout);
    }

    @Override
    public void onLoginFail(Message msg) {
        fail(R.string.camera_connect_fail);
    }
}

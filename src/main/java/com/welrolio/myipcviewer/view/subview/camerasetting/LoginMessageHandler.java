/*
 * Handles SDK login and device-info results for FirmwareUpgradeFragment. A successful login asks
 * for device info only while the loading dialog shows and the device handle is positive. The
 * device info then updates the current-version label and starts checkFirmwareUpdate. Every
 * failure, including a null DevInfo, closes the loading dialog with a matching message and calls
 * CommonUtils.logoutAndRelease on the device.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.DevInfo;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.util.CommonUtils;

class LoginMessageHandler extends SdkResultCallback {
    LoginMessageHandler(FirmwareUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetDevInfoSucc(Message msg) {
        DevInfo info = (DevInfo) msg.obj;
        if (info != null) {
            // The device keeps this DevInfo, and it is set before checkFirmwareUpdate is called
            // below.
            fragment.device.setDevInfo(info);

            // The label is the resource text plus hardwareVer, "_" and firmwareVer. For example,
            // hardwareVer "H1" with firmwareVer "2.1" ends in "H1_2.1".
            fragment.currentVersionText.setText(fragment.getResources()
                    .getString(R.string.s_firmware_current_version)
                    + info.hardwareVer + "_" + info.firmwareVer);

            fragment.checkFirmwareUpdate();
        } else {
            Logger.debug("FirmwareUpgrade", "onGetDevInfoSucc,DevInfo is null.");
            fragment.hideLoading(R.string.failed_get_device_info);
            CommonUtils.logoutAndRelease(fragment.device);
        }
    }

    @Override
    public void onGetDevInfoFailure(Message msg) {
        // Same outcome as a null DevInfo in onGetDevInfoSucc.
        fragment.hideLoading(R.string.failed_get_device_info);
        CommonUtils.logoutAndRelease(fragment.device);
    }

    @Override
    public void onLoginOk(Message msg) {
        // With the dialog closed, or with a handle of 0 or below, the login result triggers no
        // request.
        if (fragment.dialogShowing && fragment.device.getHandle() > 0) {
            fragment.requestDeviceInfo();
        }
    }

    @Override
    public void onUserOrPwdError(Message msg) {
        fragment.hideLoading(R.string.s_err_userorpwd);
        CommonUtils.logoutAndRelease(fragment.device);
    }

    @Override
    public void onLoginExceedMaxUser(Message msg) {
        fragment.hideLoading(R.string.s_exceed_max_user);
        CommonUtils.logoutAndRelease(fragment.device);
    }

    @Override
    public void onNoPermission(Message msg) {
        fragment.hideLoading(R.string.bdc_no_permission);
        CommonUtils.logoutAndRelease(fragment.device);
    }

    @Override
    public void onCameraOffline(Message msg) {
        fragment.hideLoading(R.string.s_camera_outline);
        CommonUtils.logoutAndRelease(fragment.device);
    }

    @Override
    public void onLoginRefused(Message msg) {
        fragment.hideLoading(R.string.s_err_login_refused);
        CommonUtils.logoutAndRelease(fragment.device);
    }

    @Override
    public void onLoginTimeout(Message msg) {
        fragment.hideLoading(R.string.s_login_timeout);
        CommonUtils.logoutAndRelease(fragment.device);
    }

    @Override
    public void onLoginFail(Message msg) {
        fragment.hideLoading(R.string.s_login_fail);
        CommonUtils.logoutAndRelease(fragment.device);
    }

    final FirmwareUpgradeFragment fragment;
}

/*
 * Drives the Dropbox setup and login results for the camera settings page through the fragment's
 * flags. onDropboxInfo sets cloudConfigState to 1, and onLoginOk reads it to choose between
 * starting auth and binding the account. authPending marks an auth flow the page started, as
 * against a plain switch change, and the auth callbacks branch on it. Each login failure releases
 * the current camera before it shows its message.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.model.AlarmConfig;
import com.welrolio.myipcviewer.model.CloudConfig;
import com.welrolio.myipcviewer.util.CommonUtils;

/**
 * Handles account and Dropbox callbacks for the camera settings screen by writing straight into
 * the fragment's package-private fields; also the sound alarm (76, 77) and light (226, 228) results.
 */
class CameraSettingMessageHandler extends SdkResultCallback {
    final CameraSettingFragment fragment;

    CameraSettingMessageHandler(CameraSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDropboxInfo(Message msg) {
        // A null obj counts as a failed read: the switch goes off and the state is updated with no
        // config.
        CloudConfig result = (CloudConfig) msg.obj;
        if (result != null) {
            // isEnable 1 means on; any other value, 0 included, leaves the switch off.
            fragment.dropboxEnabled = (result.isEnable == 1);
            fragment.dropboxSwitch.setChecked(fragment.dropboxEnabled);
            fragment.updateDropboxState(fragment.dropboxEnabled, result);
            // setLoadingState gets 0 on the success paths here and a string resource id on the
            // failure paths.
            fragment.setLoadingState(0);
            // Sets cloudConfigState to 1 so that a later onLoginOk binds the account instead of
            // starting auth again.
            fragment.cloudConfigState = 1;
        } else {
            fragment.dropboxEnabled = false;
            fragment.dropboxSwitch.setChecked(fragment.dropboxEnabled);
            fragment.updateDropboxState(fragment.dropboxEnabled, null);
            fragment.setLoadingState(R.string.dropbox_info_get_failed);
        }
    }

    @Override
    public void onDropboxInfoFailed(Message msg) {
        fragment.setLoadingState(R.string.dropbox_info_get_failed);
        fragment.dropboxEnabled = false;
        fragment.dropboxSwitch.setChecked(fragment.dropboxEnabled);
        fragment.updateDropboxState(fragment.dropboxEnabled, null);
    }

    @Override
    public void onAuthSuccess(Message msg) {
        // With an auth pending, success shows a toast and goes on to startDropboxAuth, then clears
        // the flag so a later result takes the other branch.
        if (fragment.authPending) {
            ToastUtil.showToast(fragment.getActivity(), "授权成功");
            fragment.startDropboxAuth();
            fragment.authPending = false;
        } else {
            fragment.setLoadingState(0);
            // Without a pending auth, the saved state is shown again from AppState.cloudConfig.
            fragment.updateDropboxState(fragment.dropboxEnabled, AppState.cloudConfig);
        }
    }

    @Override
    public void onAuthFailed(Message msg) {
        if (fragment.authPending) {
            fragment.authPending = false;
            fragment.setLoadingState(0);
            ToastUtil.showToast(fragment.getActivity(), "授权失败");
        } else {
            // A failed switch change flips dropboxEnabled back. The flipped value goes into the
            // switch and into AppState.cloudConfig.isEnable as 1 for on and 0 for off.
            fragment.setLoadingState(R.string.s_dropbox_set_failed);
            fragment.dropboxEnabled = !fragment.dropboxEnabled;
            fragment.dropboxSwitch.setChecked(fragment.dropboxEnabled);
            AppState.cloudConfig.isEnable = fragment.dropboxEnabled ? 1 : 0;
        }
    }

    @Override
    public void handleMessage76(Message msg) {
        // The sound alarm config read when the page opened; there is none unless the camera's
        // reply had <result>0</result>.
        AppState.deviceConfigs.audioAlarmConfig = msg.what == 0 ? (AlarmConfig) msg.obj : null;
        // showAlarmConfig runs even on failure, when the config is null, and the toast follows.
        fragment.showAlarmConfig();
        if (AppState.deviceConfigs.audioAlarmConfig == null) {
            ToastUtil.show(fragment.getActivity(), R.string.cs_alarm_get_failed);
        }
    }

    @Override
    public void handleMessage77(Message msg) {
        // what == 0 means the save succeeded.
        fragment.onAlarmConfigSaved(msg.what == 0);
    }

    @Override
    public void handleMessage226(Message msg) {
        // The first argument is true for result 226 and false for 228; arg2 is passed through
        // unchanged.
        fragment.onLightSet(true, msg.arg2, msg.what == 0);
    }

    @Override
    public void handleMessage228(Message msg) {
        fragment.onLightSet(false, msg.arg2, msg.what == 0);
    }

    @Override
    public void onLoginOk(Message msg) {
        // With cloudConfigState 0 no info has loaded yet, so auth starts; any other value goes
        // to binding.
        switch (fragment.cloudConfigState) {
            case 0:
                fragment.startDropboxAuth();
                break;
            default:
                fragment.bindDropboxAccount();
                break;
        }
    }

    @Override
    public void onUserOrPwdError(Message msg) {
        // Every login failure below uses the same order: release the current camera's session,
        // then show the matching message.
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

/*
 * Sends the typed, trimmed credentials for the current camera to the cloud through
 * CloudClient.modifyDeviceWithParams, then maps the JSON reply to a code posted on confirmHandler.
 * An empty errorCode means success: the credentials are set on AppState.currentCamera and 1243 is
 * posted. Other codes are matched in order by substring, so the first matching branch wins.
 * Unmatched codes and unparsable replies post 1244, and a null or empty reply posts 1240.
 */
package com.welrolio.myipcviewer.view.subview;

import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.cloud.CloudClient;
import com.welrolio.myipcviewer.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class CloudAccountUpdateTask implements Runnable {

    final MyCameraAccountConfirmActivity activity;

    CloudAccountUpdateTask(MyCameraAccountConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.debug("MyCameraAccountConfirmActivity", "修改设备信息到服务器的线程");
        String userName = this.activity.accountNameEdit.getText().toString().trim();
        String password = this.activity.passwordEdit.getText().toString().trim();
        String response = CloudClient.modifyDeviceWithParams(this.activity, AppState.currentCamera, null,
                userName, password);
        // This check comes after the network call, so the request is still made, but without a
        // handler the reply is dropped and the in-memory camera is left unchanged.
        if (this.activity.confirmHandler == null) {
            return;
        }

        if (response != null && !"".equals(response)) {
            try {
                JSONObject json = new JSONObject(response);
                // getString throws JSONException when the key is missing, which lands in the catch
                // below and posts 1244.
                String errorCode = json.getString("errorCode");
                // Only an exactly empty string counts as success. For example, "000000" contains
                // none of the patterns below, so it reaches the last else and posts 1244.
                if (errorCode.equals("")) {
                    try {
                        AppState.currentCamera.setUserName(userName);
                        AppState.currentCamera.setPassword(password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    this.activity.confirmHandler.sendEmptyMessage(1243);
                    Logger.debug("MyCameraAccountConfirmActivity", "修改设备信息到服务器成功");
                } else if (errorCode.contains("009999")) {
                    Logger.debug("MyCameraAccountConfirmActivity", "该api不存在或者未实现");
                    this.activity.confirmHandler.sendEmptyMessage(1270);
                } else if (errorCode.contains("000006")) {
                    Logger.debug("MyCameraAccountConfirmActivity", "请求参数错误");
                    this.activity.confirmHandler.sendEmptyMessage(1248);
                } else if (errorCode.contains("000066")) {
                    // AccountConfirmHandler's switch has no case for 1390, so apart from its base
                    // class that handler takes no action on it.
                    this.activity.confirmHandler.sendEmptyMessage(1390);
                    Logger.info("MyCameraAccountConfirmActivity", "系统升级");
                } else if (errorCode.contains("000099")) {
                    Logger.debug("MyCameraAccountConfirmActivity", "系统错误");
                    this.activity.confirmHandler.sendEmptyMessage(1256);
                } else if (errorCode.contains("030010")) {
                    // From 030010 through 030041 the codes post 1320 to 1325 in turn. The confirm
                    // handler treats all of these except 1322 as an expired session and sends the
                    // user to login.
                    Logger.debug("MyCameraAccountConfirmActivity", "appkey not exists");
                    this.activity.confirmHandler.sendEmptyMessage(1320);
                } else if (errorCode.contains("030020")) {
                    Logger.debug("MyCameraAccountConfirmActivity", "appsecret not match appkey");
                    this.activity.confirmHandler.sendEmptyMessage(1321);
                } else if (errorCode.contains("030030")) {
                    Logger.debug("MyCameraAccountConfirmActivity", "openid not exists");
                    this.activity.confirmHandler.sendEmptyMessage(1322);
                } else if (errorCode.contains("030031")) {
                    Logger.debug("MyCameraAccountConfirmActivity", "openid not match appkey");
                    this.activity.confirmHandler.sendEmptyMessage(1323);
                } else if (errorCode.contains("030040")) {
                    Logger.debug("MyCameraAccountConfirmActivity", "accesstoken not match openid");
                    this.activity.confirmHandler.sendEmptyMessage(1324);
                } else if (errorCode.contains("030041")) {
                    Logger.debug("MyCameraAccountConfirmActivity", "accesstoken expired");
                    this.activity.confirmHandler.sendEmptyMessage(1325);
                } else if (errorCode.contains("030031")) {
                    Logger.debug("MyCameraAccountConfirmActivity", "openid not match appkey");
                    this.activity.confirmHandler.sendEmptyMessage(1323);
                } else if (errorCode.contains("020041")) {
                    Logger.debug("MyCameraAccountConfirmActivity", "user ipcsetting not exists");
                    this.activity.confirmHandler.sendEmptyMessage(1305);
                } else {
                    Logger.debug("MyCameraAccountConfirmActivity", "其他的云服务返回码：" + errorCode);
                    this.activity.confirmHandler.sendEmptyMessage(1244);
                }
            } catch (JSONException e) {
                Logger.error("MyCameraAccountConfirmActivity", e.getMessage());
                this.activity.confirmHandler.sendEmptyMessage(1244);
            }
        } else {
            this.activity.confirmHandler.sendEmptyMessage(1240);
        }

    }

}

/*
 * Logs a camera in on a background thread through the native SDK and reports the outcome to a
 * Handler. The constructor marks the camera as pending and picks the connection type from its uid.
 * run then takes a class-wide lock, so logins from all instances happen one at a time, and it logs
 * in only if the camera is still pending. A successful handle is stored on the camera and in
 * AppState before Login is called.
 */
package com.welrolio.myipcviewer.extend;

import android.os.Handler;
import android.os.Message;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.util.CommonUtils;

public class CameraLoginThread extends Thread {
    private int connType = 1;
    private Handler handler = null;
    private CameraInfo camera = null;

    private int loginResult = 0;

    public CameraLoginThread(CameraInfo camera, int connType, Handler handler) {
        this.camera = camera;
        // An empty uid gives type 1; any other uid, null included, gives 0.
        if ("".equals(this.camera.getUid())) {
            this.connType = 1;
        } else {
            this.connType = 0;
        }
        this.handler = handler;
        camera.setLoginPending(true);
    }

    private void login() {

        Logger.debug("LoginThread", camera.getName() + "  cameraHandlerNO = " + camera.getHandle());

        // An existing handle is logged out and released before a new one is created.
        if (camera != null && camera.getHandle() > 0) {
            CommonUtils.logoutAndRelease(camera);
        }
        int handle = 0;
        // With a known IP, the uid is passed empty and the last argument is 1 regardless of
        // connType. The other two branches differ only in which of the HTTP and secondary ports
        // goes into each port slot.
        if (camera.getIp() != null && camera.getIp().length() > 0) {
            handle = FosSdkJNI.Create2(camera.getIp(), camera.getDdns(), "", camera.getUsername(), camera.getPassword(), camera.getHttpPort(), camera.getMediaPort(), camera.getSecondaryPort(), camera.getSecondaryPort(), camera.getMac(), 0, 1);
        } else if (camera.getSecondaryPort() != 0 && camera.getHttpPort() == 0) {
            handle = FosSdkJNI.Create2(camera.getIp(), camera.getDdns(), camera.getUid(), camera.getUsername(), camera.getPassword(), camera.getHttpPort(), camera.getMediaPort(), camera.getSecondaryPort(), camera.getSecondaryPort(), camera.getMac(), 0, connType);
        } else {
            handle = FosSdkJNI.Create2(camera.getIp(), camera.getDdns(), camera.getUid(), camera.getUsername(), camera.getPassword(), camera.getSecondaryPort(), camera.getMediaPort(), camera.getHttpPort(), camera.getHttpPort(), camera.getMac(), 0, connType);
        }
        Logger.info("LoginThread", "FosSdkJNI.Create2" + ":" + "handler=" + handle + "," + "ip=" + camera.getIp()
                + "," + "ddns=" + camera.getDdns() + "," + "uid=" + camera.getUid()
                + "," + "username=" + camera.getUsername() + "," + "pwd=" + "******"
                + "," + "httpport=" + camera.getHttpPort() + "," + "mediaport=" + camera.getMediaPort()
                + "," + "mac=" + camera.getMac() + "," + "connType=" + connType);
        // A handle of zero or less ends the login silently, and no message is sent.
        if (handle > 0) {
            AppState.currentHandle = handle;
            camera.setHandle(handle);
            // The SDK writes the user right into userRight; that value is read back after Login.
            Integer userRight = new Integer(-1);
            Logger.info("LoginThread", camera.getName() + "  开始登录 ");
            loginResult = FosSdkJNI.Login(handle, userRight, 3000);
            Logger.info("LoginThread", camera.getName() + "  登录结束 ， 登录结果 :  " + loginResult);
            camera.setUserRight(userRight.intValue());
            Message msg = Message.obtain();
            // The message carries the login result in what, 5 in arg1, the handle in arg2 and the
            // camera in obj.
            msg.what = loginResult;
            msg.arg1 = 5;
            msg.arg2 = handle;
            msg.obj = camera;
            postMessage(msg);
        }
    }

    private void postMessage(Message msg) {
        if (handler == null || msg == null) {
            return;
        }
        handler.sendMessage(msg);
    }

    public void run() {
        super.run();
        synchronized (CameraLoginThread.class) {
            if (camera.isLoginPending()) {
                login();
            }
        }
    }
}

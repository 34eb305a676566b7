/*
 * Performs one SMTP request for EmailConfigFragment off the UI thread and reports back through the
 * fragment's handler, with the SDK return code in what.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.os.Message;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.SMTPConfig;
import com.fos.sdk.StrData;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.request.CommandBuilder;

/**
 * Reads the camera's SMTP config into AppState.smtpConfig (result arg1 211), or saves
 * AppState.smtpConfig on the camera with the setSMTPConfig CGI (arg1 212).
 */
class EmailConfigTask implements Runnable {
    private final EmailConfigFragment fragment;
    private final boolean save;

    EmailConfigTask(EmailConfigFragment fragment, boolean save) {
        this.fragment = fragment;
        this.save = save;
    }

    @Override
    public void run() {
        // The handle is read when the task runs, so it follows whatever camera AppState holds at
        // that moment.
        int handle = AppState.currentCamera.getHandle();
        Message msg = Message.obtain();
        if (save) {
            // The reply text is never read; only the call's return code reaches the fragment.
            msg.what = FosSdkJNI.CallCGIRaw(handle, CommandBuilder.setSmtpConfigCommand(AppState.smtpConfig),
                    new StrData(), new Integer(-1), 1500);
            msg.arg1 = 212;
        } else {
            SMTPConfig config = new SMTPConfig();
            // The config is read into a fresh object, and AppState.smtpConfig is replaced only
            // when the call returns 0, so a failed read keeps the previous config.
            msg.what = FosSdkJNI.GetSMTPConfig(handle, 1500, config);
            if (msg.what == 0) {
                AppState.smtpConfig = config;
            }
            msg.arg1 = 211;
        }
        // Sent from the pool thread; the handler delivers it on the looper of the thread where the
        // fragment built it.
        fragment.handler.sendMessage(msg);
    }
}

/*
 * Turns the result codes posted by the account confirm screen's tasks into UI steps on that
 * screen. A weak reference to the screen gates every message: once it has been collected, messages
 * are dropped without reaching the base handler. Success codes dismiss the loading view and close
 * the screen. Failure codes dismiss it with an error string. Session codes show a notice, restart
 * the app and queue code 1623, which opens LoginActivity two seconds later.
 */
package com.welrolio.myipcviewer.view.subview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.callback.BaseMessageHandler;
import com.welrolio.myipcviewer.callback.MessageHandler;
import com.welrolio.myipcviewer.view.LoginActivity;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
class AccountConfirmHandler extends BaseMessageHandler {

    /**
     * Kept as a strong reference for the loading view, resources, restart and follow-up handler,
     * while activityRef only gates handling and supplies the context that is finished or launched
     * from.
     */
    final MyCameraAccountConfirmActivity activity;
    private WeakReference activityRef;

    public AccountConfirmHandler(MyCameraAccountConfirmActivity activity, MessageHandler messageHandler, MyCameraAccountConfirmActivity referencedActivity) {
        super(messageHandler);
        this.activity = activity;
        this.activityRef = new WeakReference(referencedActivity);
    }

    @Override
    public void handleMessage(Message message) {
        MyCameraAccountConfirmActivity referencedActivity = (MyCameraAccountConfirmActivity) this.activityRef.get();
        // Checked before super.handleMessage, so the base handler is skipped as well once the
        // referenced screen is gone.
        if (referencedActivity != null) {
            super.handleMessage(message);
            switch (message.what) {
                case 1240:
                    this.activity.dismissLoading(R.string.s_err_login_refused);
                    return;
                case 1243:
                // 1243 follows a successful cloud update and 1808 a successful local database
                // update; both close the screen.
                case 1808:
                    Logger.debug("MyCameraAccountConfirmActivity", "修改密码 云保存成功");
                    this.activity.dismissLoading(0);
                    referencedActivity.finish();
                    return;
                case 1244:
                case 1248:
                case 1256:
                case 1270:
                case 1305:
                case 1322:
                case 1809:
                    Logger.debug("MyCameraAccountConfirmActivity", "msg.what err");
                    this.activity.dismissLoading(R.string.s_login_fail);
                    return;
                case 1320:
                case 1321:
                case 1323:
                case 1324:
                case 1325:
                    Logger.debug("MyCameraAccountConfirmActivity", "msg.what expired");
                    this.activity.showLoading(this.activity.getResources().getString(R.string.s_login_expired));
                    this.activity.restartApp();
                    // Without confirmHandler the case just breaks, so the expired notice stays up
                    // and this handler never opens the login screen.
                    if (this.activity.confirmHandler != null) {
                        this.activity.confirmHandler.sendEmptyMessageDelayed(1623, 2000L);
                        return;
                    }
                    break;
                case 1623:
                    Logger.debug("MyCameraAccountConfirmActivity", "msg.what goto login");
                    this.activity.dismissLoading(0);
                    this.activity.startActivity((new Intent()).setClass(referencedActivity, LoginActivity.class));
                    referencedActivity.finish();
                    return;
                default:
            }
        }
    }
}

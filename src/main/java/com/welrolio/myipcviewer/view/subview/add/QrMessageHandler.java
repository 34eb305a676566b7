package com.welrolio.myipcviewer.view.subview.add;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.FosDiscovery_Node;
import com.welrolio.myipcviewer.callback.BaseMessageHandler;
import com.welrolio.myipcviewer.callback.MessageHandler;
import com.welrolio.myipcviewer.util.CommonUtils;
import com.welrolio.myipcviewer.view.MainActivity;
import com.zendevo.xiaodufosbaby.sdk.MTKAPI;

import java.lang.ref.WeakReference;

/**
 * IPCamera_QR's handler: login results go to the login callback; the save (1800/1801), the list
 * reload (1802/1803), the account from IPCamera_Add_ModifyAccount (1680) and the smart-config
 * outcomes (1806/1807) are handled here.
 */
@SuppressLint("HandlerLeak")
class QrMessageHandler extends BaseMessageHandler {

    /** A smart-config watcher found the camera on the LAN; obj is its FosDiscovery_Node. */
    static final int SMART_FOUND = 1806;
    /** A smart-config watcher gave up waiting for the camera. */
    static final int SMART_TIMEOUT = 1807;

    /**
     * Messages are ignored once the activity held by this weak reference has been collected.
     */
    private WeakReference<IPCamera_QR> activityRef;

    QrMessageHandler(MessageHandler loginCallback, IPCamera_QR activity) {
        super(loginCallback);
        this.activityRef = new WeakReference<IPCamera_QR>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // Checked before super, so login results are not delivered once the activity is gone.
        IPCamera_QR activity = activityRef.get();
        if (activity == null) {
            return;
        }
        super.handleMessage(msg);
        switch (msg.what) {
            case 1680:
                // The user name and password entered on IPCamera_Add_ModifyAccount.
                String[] info = (String[]) msg.obj;
                activity.device.setUserName(info[0]);
                activity.device.setPassword(info[1]);
                activity.resetState(0);
                // The retry reuses the same device with the new account.
                activity.startLogin(activity.device);
                break;
            case 1800:
                activity.finishSetup();
                break;
            case 1801:
                // Already in the list (or not stored): the login session is not kept.
                CommonUtils.logoutAndRelease(activity.device);
                activity.resetState(R.string.add_camera_exists);
                break;
            case 1802:
            case 1803:
                activity.resetState(0);
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("tabSelection", "MyCamera");
                activity.startActivity(intent);
                activity.finish();
                break;
            case SMART_FOUND:
                // A back press on the progress dialog may have cancelled the setup meanwhile.
                if (activity.smartAActive || activity.smartBActive) {
                    // Both flags are cleared, so whichever of SMART_FOUND or SMART_TIMEOUT arrives
                    // second is ignored.
                    stopSmartConnect(activity);
                    // Set before startLogin, since LoginCallback.onLoginOk copies this node into
                    // the device.
                    activity.discoveredNode = (FosDiscovery_Node) msg.obj;
                    activity.device.setDeviceType(activity.discoveredNode.type);
                    activity.startLogin(activity.device);
                }
                break;
            case SMART_TIMEOUT:
                // A timeout after the camera was found, or after back, is ignored.
                if (activity.smartAActive || activity.smartBActive) {
                    stopSmartConnect(activity);
                    activity.resetState(R.string.add_smart_timeout);
                }
                break;
        }
    }

    /**
     * Ends the Wi-Fi broadcast; the runner and watcher threads stop on the cleared flags.
     */
    static void stopSmartConnect(IPCamera_QR activity) {
        // Both flags are cleared even if only one setup ran; LoginKeyListener calls this even when
        // none ran.
        activity.smartAActive = false;
        activity.smartBActive = false;
        MTKAPI.StopSmartConnection();
    }
}

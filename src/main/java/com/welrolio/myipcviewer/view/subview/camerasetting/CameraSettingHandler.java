package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.os.Message;

import com.welrolio.myipcviewer.callback.BaseMessageHandler;
import com.welrolio.myipcviewer.callback.MessageHandler;

import java.lang.ref.WeakReference;

/**
 * The camera settings page's handler. It holds the page weakly, so a queued message does not keep
 * a destroyed page alive.
 */
class CameraSettingHandler extends BaseMessageHandler {
    private WeakReference fragmentRef;

    public CameraSettingHandler(MessageHandler messageHandler, CameraSettingFragment fragment) {
        super(messageHandler);
        // The weak reference lets a queued message outlive the page without keeping it in memory.
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        // Results that come after the page was left are dropped.
        CameraSettingFragment page = (CameraSettingFragment) fragmentRef.get();
        // isAdded also drops results that arrive after the page was replaced but before it was
        // collected.
        if (page != null && page.isAdded()) {
            super.handleMessage(msg);
        }
    }
}

package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.os.Message;

import com.welrolio.myipcviewer.callback.BaseMessageHandler;
import com.welrolio.myipcviewer.callback.MessageHandler;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment weakly, so a queued handler does not keep a destroyed fragment alive.
 */
class WeakFragmentRef extends BaseMessageHandler {
    private WeakReference fragment;

    public WeakFragmentRef(MessageHandler messager, CameraSettingFragment fragment) {
        super(messager);
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        // Results that come after the page was left are dropped.
        CameraSettingFragment page = (CameraSettingFragment) fragment.get();
        if (page != null && page.isAdded()) {
            super.handleMessage(msg);
        }
    }
}

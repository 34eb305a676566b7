/*
 * Redraws the camera list when a system-message or warning-message broadcast arrives, by notifying
 * the fragment's adapter.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SystemMsgReceiver extends BroadcastReceiver {

    final CameraListFragment fragment;

    SystemMsgReceiver(CameraListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with other actions, or arriving while the fragment has no adapter, are
        // ignored.
        if (intent != null && (intent.getAction().equals("com.welrolio.myipcviewer.action_system_msg_received") || intent.getAction().equals("com.welrolio.myipcviewer.action_warning_msg_received"))
                && this.fragment.adapter != null) {
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

}

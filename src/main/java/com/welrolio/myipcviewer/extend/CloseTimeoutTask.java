package com.welrolio.myipcviewer.extend;

import com.welrolio.myipcviewer.view.subview.about.AppSettingFragment;

/**
 * Sends 1344 if pushReplyReceived stays false for 10 seconds after the unsubscribe request.
 */
class CloseTimeoutTask implements Runnable {
    private final PushMsgAdapter adapter;

    CloseTimeoutTask(PushMsgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Busy-waits up to 10 seconds for the flag before reporting a timeout.
        long startTime = System.currentTimeMillis();
        // The empty loop spins a CPU core. The flag is re-read each pass, so it must change from
        // another thread.
        while (!AppSettingFragment.pushReplyReceived
                && System.currentTimeMillis() - startTime < 10000L) {

        }
        if (!AppSettingFragment.pushReplyReceived) {
                if (adapter.handler != null) {
                    adapter.handler.sendEmptyMessage(1344);
                }
        }
    }
}

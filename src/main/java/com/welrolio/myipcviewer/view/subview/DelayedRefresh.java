/*
 * Waits 3000 ms on the thread that runs it and then sends message 1140 to the screen's uiHandler.
 * It must run off the UI thread, or the sleep blocks that thread.
 */
package com.welrolio.myipcviewer.view.subview;

import android.os.SystemClock;

class DelayedRefresh implements Runnable {
    final MyCameraDetailActivity activity;

    DelayedRefresh(final MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SystemClock.sleep(3000);
        activity.uiHandler.sendEmptyMessage(1140);
    }
}

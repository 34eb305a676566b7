package com.welrolio.myipcviewer.view.subview.add;

import android.os.SystemClock;

import com.fos.sdk.FosDiscovery_Node;
import com.welrolio.myipcviewer.util.CommonUtils;

/**
 * Watches LAN discovery for the camera during smart setup A: every pollInterval until
 * smartATimeout; reports SMART_FOUND with the node or SMART_TIMEOUT to the screen's handler, or
 * stops quietly when the setup is cancelled.
 */
class SmartAWatchRunnable implements Runnable {

    final IPCamera_QR activity;

    SmartAWatchRunnable(IPCamera_QR activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The deadline is fixed once on elapsedRealtime, which wall-clock changes do not move. For
        // example, a 60000 ms timeout started at 1000 ends at 61000.
        long deadline = SystemClock.elapsedRealtime() + timeout();
        String uid = activity.device.getUid();
        // The flag is read before each pass, so a cancel ends the loop within one interval and
        // sends no message.
        while (active()) {
            FosDiscovery_Node node = CommonUtils.findDiscoveredNode(uid);
            // A found node is checked before the deadline, so a camera seen on the last pass still
            // counts as found.
            if (node != null) {
                activity.messageHandler.obtainMessage(QrMessageHandler.SMART_FOUND, node).sendToTarget();
                return;
            }
            if (SystemClock.elapsedRealtime() >= deadline) {
                activity.messageHandler.sendEmptyMessage(QrMessageHandler.SMART_TIMEOUT);
                return;
            }
            try {
                Thread.sleep(interval());
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Setup B's watcher overrides these three to use its own flag, timeout and interval.
     */
    boolean active() {
        return activity.smartAActive;
    }

    long timeout() {
        return activity.smartATimeout;
    }

    long interval() {
        return activity.pollInterval;
    }
}

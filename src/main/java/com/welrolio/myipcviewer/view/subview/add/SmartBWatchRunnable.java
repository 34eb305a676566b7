package com.welrolio.myipcviewer.view.subview.add;

/**
 * Watches LAN discovery for the camera during smart setup B, as setup A's watcher does, but
 * every smartPollInterval until smartBTimeout while smartBActive.
 */
class SmartBWatchRunnable extends SmartAWatchRunnable {

    SmartBWatchRunnable(IPCamera_QR activity) {
        super(activity);
    }

    /**
     * Only the flag, timeout and interval differ. The polling loop and its messages are setup A's.
     */
    @Override
    boolean active() {
        return activity.smartBActive;
    }

    @Override
    long timeout() {
        return activity.smartBTimeout;
    }

    @Override
    long interval() {
        return activity.smartPollInterval;
    }
}

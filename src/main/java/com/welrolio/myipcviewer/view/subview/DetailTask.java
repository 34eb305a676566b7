package com.welrolio.myipcviewer.view.subview;

/**
 * Runs the detail activity's background work on whatever thread executes it.
 */
class DetailTask implements Runnable {

    final MyCameraDetailActivity activity;

    DetailTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideControls();
    }

}

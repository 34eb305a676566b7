package com.welrolio.myipcviewer.view.subview;

/**
 * Hides the live view's controls; posted to the UI handler as the activity's hideControlsTask.
 */
class HideControlsTask implements Runnable {

    /**
     * A strong reference: while this task is posted, it keeps the activity reachable.
     */
    final MyCameraDetailActivity activity;

    HideControlsTask(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideControls();
    }

}

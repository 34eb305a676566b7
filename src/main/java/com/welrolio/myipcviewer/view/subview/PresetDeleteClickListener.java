/*
 * Whichever dialog button it is attached to, submits a PresetDeleteTask to the shared cached
 * thread pool. It passes this listener so the task can reach the detail activity.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.DialogInterface;

import com.welrolio.myipcviewer.AppState;

class PresetDeleteClickListener implements DialogInterface.OnClickListener {

    final MyCameraDetailActivity activity;

    PresetDeleteClickListener(MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppState.cachedThreadPool.submit(new PresetDeleteTask(this));
    }

}

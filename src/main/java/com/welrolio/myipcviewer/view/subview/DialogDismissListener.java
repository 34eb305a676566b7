/*
 * Closes the preset dialog when clicked; does nothing if no dialog exists.
 */
package com.welrolio.myipcviewer.view.subview;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final MyCameraDetailActivity activity;

    DialogDismissListener(final MyCameraDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.presetDialog != null) {
            activity.presetDialog.dismiss();
        }
    }
}

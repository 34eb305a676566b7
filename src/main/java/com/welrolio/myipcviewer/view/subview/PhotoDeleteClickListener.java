/*
 * Ignores which button was pressed, so every button of the dialog it is set on runs the delete;
 * rl_operfile is hidden afterwards whether or not any file was removed.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.DialogInterface;
import android.view.View;

import com.contera.conteramyipcviewer.R;

/**
 * Deletes the selected files and then hides the operation panel.
 */
class PhotoDeleteClickListener implements DialogInterface.OnClickListener {

	final PhotoActivity activity;
	
	PhotoDeleteClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

    public void onClick(DialogInterface dialog, int which) {
    	activity.deleteSelected();
        activity.findViewById(R.id.rl_operfile).setVisibility(View.GONE);
    }

}

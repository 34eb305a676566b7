/*
 * Ignores which button was pressed, so every button of the dialog it is set on runs the share;
 * rl_operfile is hidden afterwards whatever the share did.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.DialogInterface;
import android.view.View;

import com.contera.conteramyipcviewer.R;

/**
 * Shares the selected file and then hides the operation panel.
 */
class PhotoShareClickListener implements DialogInterface.OnClickListener {

	final PhotoActivity activity;
	
	PhotoShareClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

    public void onClick(DialogInterface dialog, int which) {
    	activity.shareSelected();
        activity.findViewById(R.id.rl_operfile).setVisibility(View.GONE);
    }
}

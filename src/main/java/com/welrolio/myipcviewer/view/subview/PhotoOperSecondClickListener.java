package com.welrolio.myipcviewer.view.subview;

import android.content.DialogInterface;
import android.view.View;

import com.contera.conteramyipcviewer.R;

/**
 * Runs the second photo action and then hides the operation panel.
 */
class PhotoOperSecondClickListener implements DialogInterface.OnClickListener {

	final PhotoActivity activity;
	
	PhotoOperSecondClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

    public void onClick(DialogInterface dialog, int which) {
    	activity.performSecondAction();
        // The panel is hidden after the action, whichever dialog button was pressed.
        activity.findViewById(R.id.rl_operfile).setVisibility(View.GONE);
    }
}

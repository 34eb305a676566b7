package com.welrolio.myipcviewer.view.subview;

import android.content.DialogInterface;
import android.view.View;

import com.contera.conteramyipcviewer.R;

/**
 * Runs the first photo action and then hides the operation panel.
 */
class PhotoOperFirstClickListener implements DialogInterface.OnClickListener {

	final PhotoActivity activity;
	
	PhotoOperFirstClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

    public void onClick(DialogInterface dialog, int which) {
    	activity.performFirstAction();
        // The panel is hidden after the action, whichever dialog button was pressed.
        activity.findViewById(R.id.rl_operfile).setVisibility(View.GONE);
    }

}

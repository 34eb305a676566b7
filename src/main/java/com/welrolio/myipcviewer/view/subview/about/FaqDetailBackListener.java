/*
 * Closes the FAQ detail screen from its left navigation button, sliding in from the left and out
 * to the right.
 */
package com.welrolio.myipcviewer.view.subview.about;

import android.view.View;

import com.contera.conteramyipcviewer.R;

class FaqDetailBackListener implements View.OnClickListener {

	final FaqDetailActivity activity;
	
	FaqDetailBackListener(FaqDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}

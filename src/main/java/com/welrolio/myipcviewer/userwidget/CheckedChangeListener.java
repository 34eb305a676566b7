package com.welrolio.myipcviewer.userwidget;

import android.view.View;

/**
 * Told when a ToggleButtonView changes between on and off.
 */
public interface CheckedChangeListener {
	/**
	 * Called after the new look is drawn. setChecked calls it as well as taps do.
	 */
	void onCheckedChanged(View view, boolean isChecked);
}

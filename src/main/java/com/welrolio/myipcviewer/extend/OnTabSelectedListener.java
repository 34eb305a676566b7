/*
 * Callback that receives the checked RadioGroup button id after a tab switch.
 */
package com.welrolio.myipcviewer.extend;

public interface OnTabSelectedListener {

	void onTabSelected(final int checkedId);

}

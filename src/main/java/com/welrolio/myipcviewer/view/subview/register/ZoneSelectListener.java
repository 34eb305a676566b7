/*
 * Applies a pick from the zone dialog: which indexes zoneNames, and the chosen name goes to the
 * button, to selectedZone, and to the register_btn_text_zone preference that initViews restores.
 */
package com.welrolio.myipcviewer.view.subview.register;

import android.content.DialogInterface;

import com.welrolio.myipcviewer.util.PreferenceUtil;

class ZoneSelectListener implements DialogInterface.OnClickListener {

	final RegisterFragment fragment;

	ZoneSelectListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 选中的text显示到界面中
		fragment.zoneButton.setText(fragment.zoneNames[which]);
		fragment.selectedZone = which;
		// 记录到SP中
		PreferenceUtil.saveString(fragment.getActivity(), "register_btn_text_zone", fragment.zoneNames[which]);
		dialog.dismiss();
	}
}

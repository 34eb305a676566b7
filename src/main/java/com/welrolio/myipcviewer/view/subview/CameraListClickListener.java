/*
 * Click handler for the camera list's add button and its popup: each click first cancels any toast
 * on screen, then the add button opens IPCameraAddActivity, while the cancel button and the
 * popup's own layout both dismiss the fragment's popup.
 */
package com.welrolio.myipcviewer.view.subview;

import android.view.View;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.util.ActivityUtil;

class CameraListClickListener implements View.OnClickListener {

    final CameraListFragment owner;
    CameraListClickListener(CameraListFragment fragment) {
    	owner = fragment;
	}
	
	public void onClick(View v) {
        ToastUtil.cancel();

        switch(v.getId()){
            case R.id.btn_navigate_rightadd:
                ActivityUtil.startActivity(owner.getActivity(), IPCameraAddActivity.class, false);
                break;
            case R.id.btn_cancel:
                // popupWindow starts null in the fragment, so a click before it exists does
                // nothing.
                if(owner.popupWindow != null)
                    owner.popupWindow.dismiss();
                break;
            case R.id.ll_popuwin:
                if(owner.popupWindow != null)
                    owner.popupWindow.dismiss();
                break;
        }
	}

}

/*
 * Stops the back key from closing the camera settings loading dialog. Instead it shows the
 * dialog's current message again as a toast.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.welrolio.myipcviewer.common.ToastUtil;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final CameraSettingFragment fragment;

    DialogBackKeyListener(CameraSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed, so returning true keeps the dialog open; any other key returns false
        // and keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.showToast(fragment.getActivity().getApplicationContext(), fragment.loadingDialog
                    .getMessage());
            return true;
        }

        return false;
    }
}

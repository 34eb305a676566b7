/*
 * Handles the back key on the camera settings view by swapping a new CameraSettingFragment into
 * the detail container from the left.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.view.KeyEvent;
import android.view.View;

import com.contera.conteramyipcviewer.R;

class BackKeyListener implements View.OnKeyListener {
    final CameraSettingFragment fragment;

    BackKeyListener(CameraSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of the back key is handled, so one press swaps the page once; other
        // keys and the key-down pass through.
        if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        fragment.replaceFragmentFromLeft(fragment.getActivity().getSupportFragmentManager().beginTransaction(),
                R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment());
        return true;
    }
}

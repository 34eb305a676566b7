/*
 * Key listener for a view in FirmwareUpgradeFragment that turns a back press into navigation back
 * to CameraSettingFragment, through the fragment's replaceFragmentFromLeft.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.view.KeyEvent;
import android.view.View;

import com.contera.conteramyipcviewer.R;

class BackKeyViewListener implements View.OnKeyListener {
    BackKeyViewListener(FirmwareUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_UP makes one press navigate once. The down event returns false and
        // is left to other handling.
        if (event.getAction() == KeyEvent.ACTION_UP
                && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.replaceFragmentFromLeft(fragment.getActivity().getSupportFragmentManager().beginTransaction(),
                    R.id.ll_mycameradetailfragmentactivity,
                    new CameraSettingFragment());
            return true;
        }
        return false;
    }

    final FirmwareUpgradeFragment fragment;
}

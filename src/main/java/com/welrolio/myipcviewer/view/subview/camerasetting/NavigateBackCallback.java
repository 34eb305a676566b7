/*
 * Called when the Dropbox web view reports going back. It returns to the camera settings page with
 * null args, so no auth code is passed.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.userwidget.OnBackListener;

class NavigateBackCallback implements OnBackListener {
    final DropboxConfigFragment fragment;

    NavigateBackCallback(DropboxConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNavigateBack() {
        fragment.replaceFragmentFromLeft(fragment.getActivity().getSupportFragmentManager().beginTransaction(),
                R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment(null));
    }
}

/*
 * Handles the back key on the Dropbox auth page. It steps back through the web view's history
 * first, and returns to camera settings with null args once no history is left.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.view.KeyEvent;
import android.view.View;

import com.contera.conteramyipcviewer.R;

class WebViewBackKeyListener implements View.OnKeyListener {
    final DropboxConfigFragment fragment;

    WebViewBackKeyListener(DropboxConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of the back key acts; any other event returns false and is left to
        // other handlers.
        if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        // the web view is absent when there was no network
        if (fragment.webView != null && fragment.webView.canGoBack()) {
            fragment.webView.goBack();
        } else {
            fragment.replaceFragmentFromLeft(fragment.getActivity().getSupportFragmentManager().beginTransaction(),
                    R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment(null));
        }

        return true;
    }
}

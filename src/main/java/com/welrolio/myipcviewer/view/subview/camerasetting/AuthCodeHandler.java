/*
 * Opens the camera settings page once the Dropbox web page has yielded an auth code.
 * LocalJsBridge.showSource stores the code in the fragment's authCode and then sends this handler
 * a message, which passes the code on to a new CameraSettingFragment.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.contera.conteramyipcviewer.R;

class AuthCodeHandler extends Handler {
    final DropboxConfigFragment fragment;

    AuthCodeHandler(DropboxConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle args;
        CameraSettingFragment newFragment;

        // Only the message code that LocalJsBridge.showSource sends does anything here; any other
        // code is ignored.
        switch (msg.what) {
            case 20160126:
                args = new Bundle();
                // authCode is written before the message is sent, so it is already set when it is
                // read here.
                args.putString("authCode", fragment.authCode);

                newFragment = new CameraSettingFragment(args);
                fragment.replaceFragmentFromLeft(fragment.getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity, newFragment);

                break;
            default:
                break;
        }
    }
}

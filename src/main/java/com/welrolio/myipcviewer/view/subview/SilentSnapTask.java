/*
 * Asks the SDK to save a picture from AppState.currentCamera's handle to the given path, ignoring
 * the result, with no media scan or message.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.AppState;

class SilentSnapTask implements Runnable {

    private final String snapPath;
    final CameraDetailUiHandler owner;
    SilentSnapTask(CameraDetailUiHandler handler, String path) {
    	owner = handler;
    	snapPath = path;
    }

    public void run() {
    	
    	FosSdkJNI.NetSnapPicture(AppState.currentCamera.getHandle(), 1500, snapPath);
    }

}

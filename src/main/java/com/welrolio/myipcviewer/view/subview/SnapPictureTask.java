/*
 * Takes a snapshot on a worker thread and reports it: the SDK's return value becomes msg.what,
 * with arg1 16, sent to AppState.mainHandler.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.Context;
import android.os.Message;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.AppState;

class SnapPictureTask implements Runnable {

    private final String snapPath;
    final CameraDetailUiHandler owner;
    SnapPictureTask(CameraDetailUiHandler handler, String path) {
    	owner = handler;
    	snapPath = path;
    }

    public void run() {
    	int result = FosSdkJNI.NetSnapPicture(AppState.currentCamera.getHandle(), 1500, snapPath);
    	//refresh image file
    	MyCameraDetailActivity.scanMediaFile((Context) owner.activityRef.get(), snapPath);
    	
    	Message msg = Message.obtain();
    	msg.what = result;
    	msg.arg1 = 16;
    	AppState.mainHandler.sendMessage(msg);
    	
    }
}

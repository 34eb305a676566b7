/*
 * Drives the photo list screen from messages, holding PhotoActivity weakly so messages after it is
 * gone are dropped: 1100 and 1101 show the operation bar, 1106 opens PhotoBrowserActivity on one
 * file, and 1107 updates the bars after the selection changes.
 */
package com.welrolio.myipcviewer.view.subview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welrolio.myipcviewer.util.ActivityUtil;
import com.welrolio.myipcviewer.view.subview.photo.PhotoBrowserActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class PhotoActivityHandler extends Handler {

	private WeakReference activityRef;

    PhotoActivityHandler(PhotoActivity activity) {
        activityRef = new WeakReference(activity);
    }

    public void handleMessage(Message msg) {
    	PhotoActivity act = (PhotoActivity)activityRef.get();
    	if(act == null) return;
    	
        switch (msg.what) {
            case 1100:
            case 1101:
                act.operView.setVisibility(View.VISIBLE);
                break;
            case 1106:
                Map extras = new HashMap();
                extras.put("mac_dir", act.macDir);
                // The sender must put a File in obj, since the cast fails otherwise.
                extras.put("current_photo", (File) msg.obj);
                ActivityUtil.startActivityWithExtras(act, PhotoBrowserActivity.class, false, extras);
                break;
            case 1107:
                // Sharing is offered only with exactly one file selected; with 0 or 2 or more, the
                // share bar hides while the operation bar stays.
                if (act.photoAdapter.selectedFiles.size() == 1) {
                    act.shareView.setVisibility(View.VISIBLE);
                    act.operView.setVisibility(View.VISIBLE);
                } else {
                    act.shareView.setVisibility(View.GONE);
                    act.operView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        
        super.handleMessage(msg);
    }
    
}

/*
 * Forwards update-check outcomes to AboutFragment, which it holds weakly so nothing runs once the
 * fragment is collected.
 */
package com.welrolio.myipcviewer.view.subview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Reports the update check (1243 success, the listed failure codes) to the About fragment when
 * arg1 is 36.
 */
class UpdateCheckHandler extends Handler {
	
	
    private WeakReference fragmentRef = null;

    UpdateCheckHandler(AboutFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    public void handleMessage(Message msg) {
    	AboutFragment fragment = (AboutFragment)fragmentRef.get();
    	if(fragment == null) {
    		return;
    	}
    	
        switch (msg.what) {
            case 1243:
            	// Messages with these codes but another arg1 are dropped; for example, what 1243
            	// with arg1 16 does nothing here.
            	if(msg.arg1 == 36) {
            		fragment.onUpdateCheckSucceeded();
            	}
            	break;
            case 1244:
            case 1248:
            case 1256:
            case 1263:
            case 1270:
            case 1320:
            case 1321:
            case 1322:
            case 1323:
            case 1325:
            	// The same arg1 filter applies to every failure code.
            	if(msg.arg1 == 36) {
            		fragment.onUpdateCheckFailed();
            	}
            	break;
            default:
            	break;
        }
    }
    
}

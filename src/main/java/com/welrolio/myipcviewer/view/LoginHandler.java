/*
 * Message handler for the login screen that holds the activity weakly. It reads msg.what only
 * while the activity is still reachable and takes no action for any value.
 */
package com.welrolio.myipcviewer.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class LoginHandler
  extends Handler
{
  private WeakReference activityRef;
  
  LoginHandler(LoginActivity activity)
  {
    this.activityRef = new WeakReference(activity);
  }
  
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    if (this.activityRef.get() != null) {
      int what = msg.what;
    }
  }
}

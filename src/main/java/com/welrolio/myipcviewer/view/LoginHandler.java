package com.welrolio.myipcviewer.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly so queued messages do not keep a finished login screen in memory.
 */
class LoginHandler
  extends Handler
{
  private WeakReference activityRef;
  
  LoginHandler(LoginActivity paramLoginActivity)
  {
    this.activityRef = new WeakReference(paramLoginActivity);
  }
  
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    // Messages arriving after the activity is collected are dropped.
    if ((LoginActivity)this.activityRef.get() != null) {
      int what = paramMessage.what;
    }
  }
}

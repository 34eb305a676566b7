/*
 * Receives the camera list load result for MainActivity, which it holds weakly so a pending
 * message does not keep a finished activity alive. Both handled codes close the progress dialog.
 * 1802 always initializes the tabs, while 1803 toasts an error and initializes the tabs only when
 * the activity is in the foreground. Exceptions while handling are logged and dropped.
 */
package com.welrolio.myipcviewer.view;

import android.os.Handler;
import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.common.ToastUtil;

import java.lang.ref.WeakReference;

class MainHandler
  extends Handler
{
  private WeakReference activityRef;
  
  MainHandler(MainActivity activity)
  {
    this.activityRef = new WeakReference(activity);
  }
  
  public void handleMessage(Message msg)
  {
    MainActivity activity = (MainActivity)this.activityRef.get();
    if (activity != null)
    {
      try
      {
        switch (msg.what)
        {
        // camera list loaded
        case 1802: 
          activity.dismissProgress();
          activity.tabManager.init();
          break;
        // camera list failed to load
        case 1803: 
          activity.dismissProgress();
          if (activity.inForeground)
          {
            Logger.logInfo("MainActivity", "isInMainActivity");
            ToastUtil.showToast(activity, R.string.s_loadding_err);
            activity.tabManager.init();
            break;
          }
          Logger.logInfo("MainActivity", "not isInMainActivity");
          break;
        default: 
          break;
        }
        super.handleMessage(msg);
      }
      catch (Exception e)
      {
        Logger.logError("MainActivity", "handle message exception");
      }
    }
  }
}

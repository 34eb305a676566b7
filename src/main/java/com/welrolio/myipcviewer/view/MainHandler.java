package com.welrolio.myipcviewer.view;

import android.os.Handler;
import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.common.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Receives the camera-list load result; holds the activity weakly and drops messages once it is
 * gone.
 */
class MainHandler
  extends Handler
{
  private WeakReference activityRef;
  
  MainHandler(MainActivity paramMainActivity)
  {
    this.activityRef = new WeakReference(paramMainActivity);
  }
  
  public void handleMessage(Message paramMessage)
  {
    MainActivity localMainActivity = (MainActivity)this.activityRef.get();
    if (localMainActivity != null)
    {
      try
      {
        switch (paramMessage.what)
        {
        // camera list loaded
        case 1802: 
          // On success the progress dialog is closed and the tabs are built.
          localMainActivity.dismissProgress();
          localMainActivity.tabManager.init();
          break;
        // camera list failed to load
        case 1803: 
          localMainActivity.dismissProgress();
          // In the background the error toast and tab setup are both skipped, so tabs stay
          // uninitialized until another load succeeds.
          if (localMainActivity.inForeground)
          {
            Logger.logInfo("MainActivity", "isInMainActivity");
            ToastUtil.showToast(localMainActivity, R.string.s_loadding_err);
            localMainActivity.tabManager.init();
            break;
          }
          Logger.logInfo("MainActivity", "not isInMainActivity");
          break;
        default: 
          break;
        }
        super.handleMessage(paramMessage);
      }
      catch (Exception localException)
      {
        // Any exception while handling is logged and swallowed so the looper keeps running.
        Logger.logError("MainActivity", "handle message exception");
      }
    }
  }
}

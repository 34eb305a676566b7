package com.welrolio.myipcviewer.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.BaseActivity;
import com.welrolio.myipcviewer.common.ScreenUtil;

/**
 * Splash screen that records the screen size and, after one second, opens MainActivity (through
 * the guide while "show help" is on).
 */
public class LoadActivity
  extends BaseActivity
{
  /**
   * Every key, back included, is swallowed so the splash cannot be left before the delayed start.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return true;
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.loadactivity);
    int[] screenSize = ScreenUtil.getScreenSize(this);
    AppState.screenWidth = screenSize[0];
    AppState.screenHeight = screenSize[1];
    // The Handler binds to the main looper, so the runnable runs on the UI thread after 1000 ms.
    new Handler().postDelayed(new StartMainRunnable(this), 1000L);
  }
}

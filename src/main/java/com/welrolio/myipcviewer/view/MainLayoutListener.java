package com.welrolio.myipcviewer.view;

import android.view.ViewTreeObserver;

import com.welrolio.myipcviewer.AppState;

/**
 * Copies the container's size into AppState after each layout pass.
 */
class MainLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final MainActivity activity;
  
  MainLayoutListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public void onGlobalLayout()
  {
    // Height goes into selectedPosition and width into serverPort; readers of those fields receive
    // pixel sizes.
    AppState.selectedPosition = this.activity.containerLayout.getHeight();
    AppState.serverPort = this.activity.containerLayout.getWidth();
  }
}

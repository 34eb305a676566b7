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
    // Height goes into containerHeight and width into containerWidth; readers of those fields receive
    // pixel sizes.
    AppState.containerHeight = this.activity.containerLayout.getHeight();
    AppState.containerWidth = this.activity.containerLayout.getWidth();
  }
}

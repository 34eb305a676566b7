package com.welrolio.myipcviewer.view;

import android.content.Context;
import android.content.Intent;

import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.ExtraKeys;
import com.welrolio.myipcviewer.common.ScreenUtil;

/**
 * Posted by the splash screen; opens the guide (while AppState.openHelpUi is on) or MainActivity
 * and finishes the splash so back does not return to it.
 */
class StartMainRunnable
  implements Runnable
{
  final LoadActivity activity;
  
  StartMainRunnable(LoadActivity activity)
  {
    this.activity = activity;
  }
  
  public void run()
  {
    // Both results are discarded; only the start and finish below change state.
    this.activity.getSharedPreferences("welrolio", Context.MODE_PRIVATE).getInt(ExtraKeys.statusBarHeightKey, 0);
    ScreenUtil.getStatusBarHeight(this.activity);
    // While the "show help" setting is on, the start goes through the guide, which then opens
    // MainActivity.
    Intent intent = new Intent(this.activity, AppState.openHelpUi ? GuideActivity.class : MainActivity.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}

package com.welrolio.myipcviewer.view;

import android.content.Intent;

import com.welrolio.myipcviewer.ExtraKeys;
import com.welrolio.myipcviewer.common.ScreenUtil;

/**
 * Posted by the splash screen; opens MainActivity and finishes the splash so back does not return
 * to it.
 */
class StartMainRunnable
  implements Runnable
{
  final LoadActivity activity;
  
  StartMainRunnable(LoadActivity paramLoadActivity)
  {
    this.activity = paramLoadActivity;
  }
  
  public void run()
  {
    // Both results are discarded; only the start and finish below change state.
    this.activity.getSharedPreferences("welrolio", 0).getInt(ExtraKeys.nullText, 0);
    ScreenUtil.getStatusBarHeight(this.activity);
    Intent localIntent = new Intent(this.activity, MainActivity.class);
    this.activity.startActivity(localIntent);
    this.activity.finish();
  }
}

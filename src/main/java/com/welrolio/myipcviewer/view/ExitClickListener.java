package com.welrolio.myipcviewer.view;

import android.content.DialogInterface;

/**
 * Positive exit button on the guide screen.
 */
class ExitClickListener
  implements DialogInterface.OnClickListener
{
  final GuideActivity activity;
  
  ExitClickListener(GuideActivity paramGuideActivity)
  {
    this.activity = paramGuideActivity;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Kills the whole app process at once, not just this activity.
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}

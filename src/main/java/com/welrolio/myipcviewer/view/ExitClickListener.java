/*
 * Positive-button handler for the guide screen's exit dialog. It ends the app by killing the
 * current process instead of finishing activities.
 */
package com.welrolio.myipcviewer.view;

import android.content.DialogInterface;

class ExitClickListener
  implements DialogInterface.OnClickListener
{
  final GuideActivity activity;
  
  ExitClickListener(GuideActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}

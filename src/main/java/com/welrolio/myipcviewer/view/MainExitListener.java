/*
 * Positive-button handler for the main exit dialog. It sets SessionFlags.needRelogin and both
 * ExtraKeys test-mode flags to true, calls CommonUtils.logoutAllCameras, and then finishes
 * MainActivity. The flags are set before the logout and finish run.
 */
package com.welrolio.myipcviewer.view;

import android.content.DialogInterface;

import com.welrolio.myipcviewer.ExtraKeys;
import com.welrolio.myipcviewer.extend.SessionFlags;
import com.welrolio.myipcviewer.util.CommonUtils;

class MainExitListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;
  
  MainExitListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    SessionFlags.needRelogin = true;
    ExtraKeys.testMode = true;
    ExtraKeys.testModeEnabled = true;
    CommonUtils.logoutAllCameras();
    this.activity.finish();
  }
}

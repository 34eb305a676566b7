/*
 * Negative-button handler for the main exit dialog. Its click does nothing, so it only closes the
 * cached dialog.
 */
package com.welrolio.myipcviewer.view;

import android.content.DialogInterface;

class MainCancelListener
  implements DialogInterface.OnClickListener
{
  final MainActivity activity;
  
  MainCancelListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which) {}
}

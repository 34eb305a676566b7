/*
 * Negative-button handler for the guide screen's exit dialog. Its click does nothing, so the
 * dialog just closes.
 */
package com.welrolio.myipcviewer.view;

import android.content.DialogInterface;

class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final GuideActivity activity;
  
  CancelClickListener(GuideActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which) {}
}

package com.welrolio.myipcviewer.view;

import android.content.DialogInterface;

/**
 * Negative button; returning with no action just closes the dialog.
 */
class CancelClickListener
  implements DialogInterface.OnClickListener
{
  final GuideActivity activity;
  
  CancelClickListener(GuideActivity paramGuideActivity)
  {
    this.activity = paramGuideActivity;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}

package com.welrolio.myipcviewer.view;

import android.content.DialogInterface;

/**
 * Negative button; returning with no action just closes the dialog.
 */
class LoginCancelListener
  implements DialogInterface.OnClickListener
{
  final LoginActivity activity;
  
  LoginCancelListener(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}

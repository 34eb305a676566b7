/*
 * Negative-button handler for the login exit dialog. Its click does nothing, so the dialog just
 * closes.
 */
package com.welrolio.myipcviewer.view;

import android.content.DialogInterface;

class LoginCancelListener
  implements DialogInterface.OnClickListener
{
  final LoginActivity activity;
  
  LoginCancelListener(LoginActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which) {}
}

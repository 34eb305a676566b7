/*
 * Positive-button handler for the login exit dialog. It calls the activity's onRememberChanged
 * first and then finishes the login activity.
 */
package com.welrolio.myipcviewer.view;

import android.content.DialogInterface;

class LoginExitListener
  implements DialogInterface.OnClickListener
{
  final LoginActivity activity;
  
  LoginExitListener(LoginActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.onRememberChanged();
    this.activity.finish();
  }
}

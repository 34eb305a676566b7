package com.welrolio.myipcviewer.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the first back press on a dialog; repeats fall through to default handling.
 */
class MainBackKeyListener
  implements DialogInterface.OnKeyListener
{
  final MainActivity activity;
  
  MainBackKeyListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    // A repeat count of 0 means the first press, not an auto-repeat.
    return (paramInt == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getRepeatCount() == 0);
  }
}

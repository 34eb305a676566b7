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
  
  MainBackKeyListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // A repeat count of 0 means the first press, not an auto-repeat.
    return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0);
  }
}

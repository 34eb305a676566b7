/*
 * Dialog click listener for the activity's camera picker. It logs the chosen index, does nothing
 * when selectDialog is null, and otherwise dismisses it. It switches to AppState.deviceList entry
 * which when that differs from the current camera index.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.DialogInterface;

import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;

class PositionSelectListener
  implements DialogInterface.OnClickListener
{
  final MyCameraDetailActivity activity;

  PositionSelectListener(MyCameraDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    Logger.debug("MyCameraDetailActivity", "选中的位置 ：" + which);
    if (this.activity.selectDialog != null)
    {
      this.activity.selectDialog.dismiss();
      if (which != this.activity.getCameraIndex())
        this.activity.setCamera(AppState.deviceList.get(which));
      else if (!this.activity.camera.isConnected())
        // Same camera chosen again: only switch when it is not connected
        this.activity.setCamera(AppState.deviceList.get(which));
    }
  }
}

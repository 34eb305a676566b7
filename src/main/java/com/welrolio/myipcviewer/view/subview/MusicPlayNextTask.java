/*
 * Runnable that asks the activity's camera to play the next music item with a 1500 ms SDK timeout,
 * then sends the SDK result as message 206 with no attached object.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.util.CommonUtils;

class MusicPlayNextTask
  implements Runnable
{
  final MyCameraDetailActivity activity;

  MusicPlayNextTask(MyCameraDetailActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    CommonUtils.sendHandlerMessage(FosSdkJNI.SetMusicPlayNext(this.activity.camera.getHandle(), 1500), 206, null);
  }
}

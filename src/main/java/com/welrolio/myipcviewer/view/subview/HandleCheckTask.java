/*
 * Runnable that checks AppState.currentCamera's SDK handle. When CheckHandle returns 2 it posts
 * message 1723 to the activity's uiHandler; otherwise it starts a CameraLoginThread for the
 * activity's camera with argument 1.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.extend.CameraLoginThread;

class HandleCheckTask implements Runnable
{
	final MyCameraDetailActivity activity;

	HandleCheckTask(MyCameraDetailActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		Integer state = new Integer(-1);
		if (FosSdkJNI.CheckHandle(AppState.currentCamera
				.getHandle(), state) == 2)
			this.activity.uiHandler
					.sendEmptyMessage(1723);
		else {
			new CameraLoginThread(this.activity.camera, 1,
							this.activity.uiHandler).start();
		}
	}
}

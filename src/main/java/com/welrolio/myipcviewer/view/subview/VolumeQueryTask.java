/*
 * Runnable that reads the activity camera's audio volume with a 1500 ms SDK timeout. It sends the
 * SDK result as message 78, attaching the Integer holder that was passed to the SDK.
 */
package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.util.CommonUtils;

class VolumeQueryTask implements Runnable
{
	final MyCameraDetailActivity activity;

	VolumeQueryTask(MyCameraDetailActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		Integer volume = new Integer(-1);
		CommonUtils
				.sendHandlerMessage(
						FosSdkJNI.GetAudioVolume(
								this.activity.camera.getHandle(), 1500,
								volume), 78, volume);
	}
}

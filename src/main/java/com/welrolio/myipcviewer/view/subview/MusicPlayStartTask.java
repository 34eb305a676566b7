package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.util.CommonUtils;

/**
 * Starts camera music playback with a 1500 ms SDK timeout; result code 205 is routed to
 * musicHandler.
 */
class MusicPlayStartTask implements Runnable
{
	final MyCameraDetailActivity activity;

	MusicPlayStartTask(MyCameraDetailActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		// Skipped when there is no handler to receive the result.
		if (this.activity.musicState != null)
			CommonUtils.sendHandlerMessage(
					FosSdkJNI.SetMusicPlayStart(this.activity.camera
							.getHandle(), 1500, this.activity.musicState),
					205, this.activity.musicState);
	}
}

package com.welrolio.myipcviewer.view.subview;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.util.CommonUtils;

/**
 * Starts camera music playback with a 1500 ms SDK timeout; the result goes out as message 205
 * with the music state.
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
		// Skipped while there is no music state to send.
		if (this.activity.musicState != null)
			CommonUtils.sendHandlerMessage(
					FosSdkJNI.SetMusicPlayStart(this.activity.camera
							.getHandle(), 1500, this.activity.musicState),
					205, this.activity.musicState);
	}
}

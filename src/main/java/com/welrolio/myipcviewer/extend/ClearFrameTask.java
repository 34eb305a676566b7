package com.welrolio.myipcviewer.extend;

/**
 * Posted by startPlayback on the first frame: removes the placeholder background (black or the
 * default picture) that would otherwise cover the surface. Skipped if the view went idle again
 * before the task ran.
 */
class ClearFrameTask implements Runnable {
	final VideoSurfaceView owner;

	ClearFrameTask(VideoSurfaceView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// idle is checked when the task runs, not when it was posted, since the view may have gone
		// idle in between.
		if (!owner.idle)
			owner.setBackgroundResource(0);
	}
}

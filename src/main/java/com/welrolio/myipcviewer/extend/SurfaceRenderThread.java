package com.welrolio.myipcviewer.extend;

import android.graphics.Canvas;
import android.view.Surface;

/**
 * 硬解码路径: 帧直接画到给定的Surface上; 取帧和首帧/流量处理与软解码相同.
 */
class SurfaceRenderThread extends VideoDecodeThread {
	/**
	 * Frames go to this surface instead of the view's SurfaceHolder.
	 */
	final Surface surface;

	SurfaceRenderThread(VideoSurfaceView owner, Surface surface) {
		super(owner);
		this.surface = surface;
	}

	@Override
	Canvas lockCanvas() {
		try {
			// A null dirty rect locks the whole surface.
			return surface.lockCanvas(null);
		} catch (Exception e) {
			// The surface was released or is in use.
			return null;
		}
	}

	@Override
	void unlockCanvas(Canvas canvas) {
		surface.unlockCanvasAndPost(canvas);
	}
}

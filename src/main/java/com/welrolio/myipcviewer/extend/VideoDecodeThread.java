package com.welrolio.myipcviewer.extend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.FrameData;

import java.nio.ByteBuffer;

/**
 * 软解码路径: 从SDK取出ARGB帧, 拷贝到lastBitmap并画到SurfaceHolder上, 直到owner停止绘制.
 */
class VideoDecodeThread extends Thread {
	final VideoSurfaceView owner;

	VideoDecodeThread(VideoSurfaceView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The hardware path has no frameData of the view, so it pulls into its own.
		FrameData own = new FrameData();
		// isDrawing is read once per pass, so the loop ends after the current frame once it turns
		// false.
		while (owner.isDrawing) {
			FrameData frame = owner.frameData != null ? owner.frameData : own;
			// The call itself waits for the next frame, so the loop sleeps only when none came.
			if (FosSdkJNI.GetVideoData(owner.cameraHandle, frame, 100) == 0) {
				drawFrame(frame);
			} else {
				try {
					sleep(40);
				} catch (InterruptedException e) {
					// An interrupt ends the thread even while isDrawing is still true.
					break;
				}
			}
		}
	}

	/**
	 * Shared with SurfaceRenderThread: copies the pixels into lastBitmap, draws it, counts the bytes
	 * and starts playback on the first frame. stopDrawing may drop the data meanwhile, so it is read
	 * once.
	 */
	final void drawFrame(FrameData frame) {
		byte[] data = frame.data;
		// 4 bytes per pixel: a 640x360 frame needs at least 640 * 360 * 4 = 921600 bytes.
		if (data == null || frame.width <= 0 || frame.height <= 0 || data.length < frame.width * frame.height * 4)
			return;
		Bitmap bitmap = owner.lastBitmap;
		// The bitmap is reused while the frame size stays the same and replaced when it changes.
		if (bitmap == null || bitmap.getWidth() != frame.width || bitmap.getHeight() != frame.height)
			bitmap = owner.createBitmapSafe(frame.width, frame.height);
		// No memory for it: the frame is skipped.
		if (bitmap == null)
			return;
		owner.frameBuffer = ByteBuffer.wrap(data, 0, frame.width * frame.height * 4);
		bitmap.copyPixelsFromBuffer(owner.frameBuffer);
		owner.lastBitmap = bitmap;
		owner.layoutRects(frame.width, frame.height);

		// drawLock is static, so all views draw one frame at a time.
		VideoSurfaceView.drawLock.lock();
		try {
			Canvas canvas = lockCanvas();
			// No canvas while there is no surface: the frame is kept but not drawn.
			if (canvas != null) {
				canvas.drawColor(Color.BLACK);
				canvas.drawBitmap(bitmap, owner.srcRect, owner.dstRect, null);
				unlockCanvas(canvas);
			}
		} finally {
			VideoSurfaceView.drawLock.unlock();
		}

		// Set for every complete frame, including one not drawn because there was no surface.
		owner.frameTime = System.currentTimeMillis();
		// frame.len bytes are added to the flow count.
		owner.setCurrFlowValue(owner.getCurrFlowValue() + frame.len);
		owner.startPlayback();
	}

	Canvas lockCanvas() {
		owner.canvas = owner.holder.lockCanvas();
		return owner.canvas;
	}

	void unlockCanvas(Canvas canvas) {
		owner.holder.unlockCanvasAndPost(canvas);
	}
}

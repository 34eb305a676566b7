/*
 * Shows a camera session's live video on a SurfaceView and chooses how it is decoded. startDrawing
 * picks, from the device model and the system codec list, either a SurfaceRenderThread that
 * renders onto the holder's Surface or a VideoDecodeThread with a fresh FrameData; stopDrawing
 * joins whichever ran and resets state. startPlayback and sendCurrentFrame report to
 * AppState.mainHandler, and canStart lets startPlayback act once until reset. clearSurface paints
 * the surface black while holding the static drawLock.
 */
package com.welrolio.myipcviewer.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fos.sdk.FrameData;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.common.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 用于视频的显示
 * 
 */
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * The handle of the camera session whose video is drawn.
	 */
	public int cameraHandle = 0;

	VideoDecodeThread decodeThread;
	FrameData frameData = null;
	ByteBuffer frameBuffer = null;

	boolean isDrawing = false;
	/**
	 * True until startPlayback acts; within this class only reset sets it back, so repeated starts
	 * in between do nothing.
	 */
	public boolean canStart = true;
	Handler handler = new Handler();
	Bitmap lastBitmap = null;
	SurfaceHolder holder;
	Canvas canvas;
	Rect srcRect, dstRect;
	/**
	 * Both are 0 after the constructor, since getWidth and getHeight are 0 before layout;
	 * surfaceChanged refreshes them.
	 */
	public float viewWidth = 0, viewHeight = 0;
	private float scaledWidth = 0, scaledHeight = 0;
	boolean idle = true;
	/**
	 * Static, so one lock is shared by every instance; a clear in one view waits while the lock is
	 * held through another.
	 */
	public static Lock drawLock = new ReentrantLock();

	private SurfaceRenderThread surfaceThread = null;

	public long frameTime = 0;

	public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public VideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VideoSurfaceView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 计算源矩形与目标矩形; 目标矩形铺满整个视图
	 * 
	 * @param width
	 * @param height
	 */
	final void layoutRects(int width, int height) {
		// The scaled size equals the view size, so the offsets are 0 and the frame is stretched to
		// fill the view: a 640x360 frame in a 1080x1920 view maps src (0,0,640,360) to dst
		// (0,0,1080,1920).
		scaledWidth = viewWidth;
		scaledHeight = viewHeight;
		srcRect.left = 0;
		srcRect.top = 0;
		srcRect.right = width;
		srcRect.bottom = height;
		dstRect.left = (int) (viewWidth - scaledWidth) / 2;
		dstRect.top = (int) (viewHeight - scaledHeight) / 2;
		dstRect.right = (int) (scaledWidth + dstRect.left);
		dstRect.bottom = (int) (scaledHeight + dstRect.top);
	}

	private void init(Context context) {
		holder = this.getHolder();
		holder.addCallback(this);
		canvas = new Canvas();
		srcRect = new Rect();
		dstRect = new Rect();
		updateViewSize();
	}

	/**
	 * On OutOfMemoryError it requests collection and finalization, then tries once more; null when
	 * memory is still short.
	 */
	final Bitmap createBitmapSafe(int width, int height) {
		Bitmap result = null;
		try {
			// ARGB_8888 takes four bytes per pixel, so 1280x720 needs 3,686,400 bytes.
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			System.gc();
			System.runFinalization();
			try {
				result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError again) {
			}
		}
		return result;
	}

	private void updateViewSize() {
		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
	}

	Runnable clearFrameTask = new ClearFrameTask(this);

	final void startPlayback() {
		// Without a main handler nothing changes and canStart stays true for a later call.
		if (canStart) {
			if (AppState.mainHandler != null) {
				if (AppState.currentCamera != null)
					AppState.currentCamera.setPlaying(true);
				canStart = false;
				idle = false;
				// The handler was created with this view, so the task runs on that thread's
				// looper; reset removes it if still pending.
				handler.post(clearFrameTask);
				AppState.mainHandler.sendEmptyMessage(1120);
			}
		}
	}

	/**
	 * 机型黑名单; 在此名单中的机型即使支持OMXCodec, 仍然按照不支持来处理;
	 */
	private String[] blockedModels = {"HUAWEI P6-T00", "samsung"};

	private boolean hasOmxCodec() {
		if (android.os.Build.VERSION.SDK_INT < 16)
			return false;

		// 强制指定黑名单机型为非OMXCodec版本;
		for (String model : blockedModels) {
			// A model name ending with an entry, or a manufacturer equal to one, forces the
			// decode-thread path.
			if (Build.MODEL.endsWith(model) || Build.MANUFACTURER.equals(model))
				return false;
		}
		File f = new File("/system/etc/media_codecs.xml");
		FileInputStream fis = null;

		try {
			fis = new FileInputStream(f);
		} catch (Exception e) {
		}
		if (fis != null) {
			try {
				XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlParser = parserFactory.newPullParser();
				xmlParser.setInput(fis, "UTF-8");
				String tagName = null;
				int eventType = xmlParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					tagName = xmlParser.getName();
					switch (eventType) {
						case XmlPullParser.START_TAG :
							if ("MediaCodec".equals(tagName)) {
								// Only the first attribute is read, whatever its name; names under
								// OMX.google. are skipped, and the first other OMX. entry returns
								// true.
								String name = xmlParser.getAttributeValue(0);
								if (name.startsWith("OMX.") && !name.startsWith("OMX.google."))
									return true;
							}
							break;
					}
					eventType = xmlParser.next();
				}
			} catch (Exception e) {
				// An unreadable or malformed file counts as no codec; the finally block closes the
				// stream on each return.
				return false;
			} finally {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}

			return false;

		} else {
			return false;
		}
	}

	/**
	 * 开始解码和渲染
	 */
	public void startDrawing() {
		if (AppState.currentCamera != null)
			Logger.info("VideoSurfaceView", AppState.currentCamera.getName() + "  startDraw");
		isDrawing = true;

		// The check runs on every call and reads the codec file again each time.
		if (hasOmxCodec()) {

			if (surfaceThread == null) {
				// Returning here leaves isDrawing set with no thread started.
				if (!holder.getSurface().isValid()) {
					Logger.error("VideoSurfaceView", "surface不可用");
					return;
				}
				surfaceThread = new SurfaceRenderThread(this, holder.getSurface());
				surfaceThread.start();
			}

		} else if (decodeThread == null) {
			// Nor a second decode thread: a restarted stream goes on in the running one.
			frameData = new FrameData();
			decodeThread = new VideoDecodeThread(this);
			decodeThread.start();
		}
	}

	/**
	 * 停止解码和渲染
	 */
	public void stopDrawing() {
		if (AppState.currentCamera != null)
			Logger.info("VideoSurfaceView", AppState.currentCamera.getName() + "  stopDraw begin");
		isDrawing = false;

		if (frameData != null) {
			frameData.data = null;
			frameData = null;
		}

		if (decodeThread != null) {
			// The join is retried after each interrupt, so this blocks until the thread has ended.
			while (true) {
				try {
					decodeThread.join();
					break;
				} catch (InterruptedException e) {
				}
			}
		}

		decodeThread = null;
		canvas = null;

		if (surfaceThread != null) {
			while (true) {
				try {
					surfaceThread.join();
					break;
				} catch (InterruptedException e) {
				}
			}
		}

		surfaceThread = null;
		// Besides clearing the frame, reset lets startPlayback act again and cancels a pending
		// clearFrameTask.
		reset();
		scaledWidth = 0;
		scaledHeight = 0;
		if (AppState.currentCamera != null)
			Logger.info("VideoSurfaceView", AppState.currentCamera.getName() + "  stopDraw end");
	}

	public void reset() {
		lastBitmap = null;
		idle = true;
		canStart = true;
		handler.removeCallbacks(clearFrameTask);
		if (frameData != null)
			frameData.data = null;
	}

	/**
	 * 清除画面: 丢弃最后一帧并把Surface涂黑; 没有Surface时只丢弃.
	 */
	public void clearSurface() {
		lastBitmap = null;
		// The finally block releases the lock even if lockCanvas or the post throws.
		drawLock.lock();
		try {
			Canvas c = holder.lockCanvas();
			if (c != null) {
				c.drawColor(Color.BLACK);
				holder.unlockCanvasAndPost(c);
			}
		} finally {
			drawLock.unlock();
		}
	}

	public void sendCurrentFrame() {
		if (AppState.mainHandler != null) {
			// Message 1122 goes out either way; AppState.snapshot is replaced only when a frame
			// exists, otherwise it keeps its earlier value.
			if (lastBitmap != null) {
				AppState.snapshot = lastBitmap;
				AppState.mainHandler.sendEmptyMessage(1122);
			} else
				AppState.mainHandler.sendEmptyMessage(1122);
		}
	}

	public int getCurrFlowValue() {
		return currFlowValue;
	}

	public void setCurrFlowValue(int currFlowValue) {
		this.currFlowValue = currFlowValue;
	}

	private int currFlowValue;

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		if (AppState.currentCamera != null)
			Logger.info("VideoSurfaceView", AppState.currentCamera.getName() + "  surfaceChanged");
		// With a frame on hand, the callback's size replaces what updateViewSize read and the
		// rectangles are laid out again; with none they wait.
		updateViewSize();
		if (lastBitmap != null) {
			viewWidth = width;
			viewHeight = height;
			layoutRects(lastBitmap.getWidth(), lastBitmap.getHeight());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		if (AppState.currentCamera != null)
			Logger.info("VideoSurfaceView", AppState.currentCamera.getName() + "  surfaceCreated");
		setDrawingCacheEnabled(true);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		if (AppState.currentCamera != null)
			Logger.info("VideoSurfaceView", AppState.currentCamera.getName() + "  surfaceDestroyed");
		stopDrawing();
		if (surfaceThread != null) {
			surfaceThread.interrupt();
			surfaceThread = null;
		}

	}
}

/*
 * Decodes a photo file off the main thread for a PhotoGridAdapter cell and shows it when done.
 * doInBackground records the path in lastUrl, decodes it with factor 5 and caches a non-null
 * bitmap in the owner. onPostExecute then finds the ImageView tagged "iv_" plus that path in the
 * owner's container, sets the bitmap as its background, and removes this task from the owner's
 * pendingTasks.
 */
package com.welrolio.myipcviewer.extend;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.welrolio.myipcviewer.util.BitmapUtil;

/**
 * 图片加载任务;
 * 
 */
class ImageLoadTask extends AsyncTask {
	final PhotoGridAdapter owner;
	private String lastUrl;

	ImageLoadTask(PhotoGridAdapter owner) {
		super();
		this.owner = owner;
	}

	private Bitmap decodeBitmap(String url) {
		return BitmapUtil.decodeSampledFile(url, 5);
	}

	protected Bitmap loadBitmap(String... params) {
		lastUrl = params[0];
		Bitmap bm = decodeBitmap(params[0]);
		if (bm != null) {
			owner.cacheBitmap(params[0], bm);
		}
		return bm;
	}

	protected void showBitmap(Bitmap result) {
		super.onPostExecute(result);
		ImageView iv = (ImageView) owner.container.findViewWithTag("iv_" + lastUrl);
		// A failed decode or no view with that tag leaves the cell unchanged; the task is still
		// removed below.
		if (iv != null && result != null)
			iv.setBackgroundDrawable(new BitmapDrawable(owner.context.getResources(), result));
		owner.pendingTasks.remove(this);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}
}

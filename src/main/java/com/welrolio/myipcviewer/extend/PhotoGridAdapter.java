/*
 * Fills a grid with one thumbnail cell for each File in the list passed to setFiles, and handles
 * taps on those cells. getView looks each path up in the bitmap cache. On a miss, loadThumb starts
 * one background decode for that path: recordings run on AppState.cachedThreadPool through
 * FileUtil.getVideoFrame, and photos go through an ImageLoadTask given this adapter. Decoded
 * bitmaps enter the cache through cacheBitmap, and a later getView shows them. The selecting flag
 * and selectedFiles change what taps mean and are reported to the screen through handler.
 */
package com.welrolio.myipcviewer.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The thumbnail grid of one camera's album. A tap opens a photo (1106, obj = File) or plays a
 * recording; a long press starts selecting (1100 on a photo, 1101 on a recording) and later taps
 * toggle the selection (1107). Thumbnails are decoded in the background and cached.
 */
public class PhotoGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	final Context context;
	final ViewGroup container;
	final ArrayList pendingTasks = new ArrayList();
	/**
	 * The selected files.
	 */
	public final ArrayList selectedFiles = new ArrayList();
	private final Handler handler;
	/**
	 * Without a sizeOf override the cache counts entries, so it holds up to 100 bitmaps, keyed by
	 * file path.
	 */
	private final LruCache cache = new LruCache(100);
	/**
	 * Paths already handed to loadThumb; a failed decode is not retried until setFiles clears this
	 * set.
	 */
	private final HashSet requested = new HashSet();
	private ArrayList files = new ArrayList();
	private boolean selecting = false;

	public PhotoGridAdapter(Context context, ViewGroup container, Handler handler) {
		this.context = context;
		this.container = container;
		this.handler = handler;
	}

	/**
	 * Snapshots are saved as .jpg; recordings have no extension.
	 */
	public static boolean isVideo(File file) {
		// Example: a.jpg counts as a photo; any other name, a.png included, counts as a recording.
		return !file.getName().endsWith(".jpg");
	}

	/**
	 * Called from the load tasks' background threads; LruCache is synchronized.
	 */
	void cacheBitmap(String url, Bitmap bm) {
		cache.put(url, bm);
	}

	public void setFiles(ArrayList files) {
		this.files = files;
		// The cache is kept, so paths that come back in the new list show at once.
		requested.clear();
		notifyDataSetChanged();
	}

	public void clearSelection() {
		selecting = false;
		selectedFiles.clear();
		notifyDataSetChanged();
	}

	public void cancelTasks() {
		for (int i = 0; i < pendingTasks.size(); i++) {
			((ImageLoadTask) pendingTasks.get(i)).cancel(true);
		}
		pendingTasks.clear();
	}

	private void loadThumb(final String url, boolean video) {
		// add returns false for a path already requested, so each path starts at most one load.
		if (!requested.add(url)) return;
		if (video) {
			AppState.cachedThreadPool.submit(new Runnable() {
				public void run() {
					Bitmap bm = FileUtil.getVideoFrame(url);
					if (bm != null) {
						cacheBitmap(url, bm);
						// The refresh is posted to the grid's own thread, and the next getView
						// finds the bitmap in the cache.
						container.post(new Runnable() {
							public void run() {
								notifyDataSetChanged();
							}
						});
					}
				}
			});
		} else {
			ImageLoadTask task = new ImageLoadTask(this);
			pendingTasks.add(task);
			// A String[] so that the task's (String[]) cast of its parameters holds.
			task.execute(new String[] { url });
		}
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_grid_item, parent, false);
		}
		File file = (File) files.get(position);
		String url = file.getPath();
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_photo_thumb);
		iv.setTag("iv_" + url);
		Bitmap bm = (Bitmap) cache.get(url);
		if (bm != null) {
			iv.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bm));
		} else {
			// A recycled cell would otherwise keep the previous file's thumbnail until this one
			// loads.
			iv.setBackgroundDrawable(null);
			loadThumb(url, isVideo(file));
		}
		convertView.findViewById(R.id.iv_photo_video).setVisibility(isVideo(file) ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.iv_photo_check).setVisibility(selectedFiles.contains(file) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		File file = (File) files.get(position);
		// Toggling stays in selection mode even when the last file is removed; only clearSelection
		// leaves it.
		if (selecting) {
			if (selectedFiles.contains(file)) {
				selectedFiles.remove(file);
			} else {
				selectedFiles.add(file);
			}
			notifyDataSetChanged();
			handler.sendEmptyMessage(1107);
		} else if (isVideo(file)) {
			context.startActivity(FileUtil.createVideoViewIntent(file));
		} else {
			handler.sendMessage(handler.obtainMessage(1106, file));
		}
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		if (selecting) {
			// During selection a long press toggles the file just as a tap does.
			onItemClick(parent, view, position, id);
			return true;
		}
		File file = (File) files.get(position);
		selecting = true;
		selectedFiles.add(file);
		notifyDataSetChanged();
		handler.sendEmptyMessage(isVideo(file) ? 1101 : 1100);
		return true;
	}
}

/*
 * Shows one camera's saved snapshots and recordings in a grid, reloading the list from disk on
 * each resume and after deletes. The grid adapter holds the selection and is given the activity's
 * handler. The delete and share buttons ask for confirmation first, and deleteSelected and
 * shareSelected then act on the adapter's selected files. endSelection clears the selection, hides
 * the operation bar and shows the share button again.
 */
package com.welrolio.myipcviewer.view.subview;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.BaseActivity;
import com.welrolio.myipcviewer.extend.PhotoGridAdapter;
import com.welrolio.myipcviewer.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The album of one camera (extra "mac_dir", its folder name): the snapshots and then the
 * recordings saved by the live view, newest first.
 */
public class PhotoActivity extends BaseActivity implements View.OnClickListener {

	String macDir;
	View operView;
	View shareView;
	PhotoGridAdapter photoAdapter;
	private PhotoActivityHandler handler;

	/**
	 * The files of kind "Image" or "Video" of the camera folder macDir, newest first (the names are
	 * timestamps).
	 */
	public static ArrayList listFolder(String kind, String macDir) {
		ArrayList files = new ArrayList();
		FileUtil.collectFiles(new File(AppState.appDirectory + kind + File.separator + macDir), files);
		// Files are ordered by comparing their paths as strings; within one folder that means by
		// name, so reversing the list puts the newest timestamp first.
		Collections.sort(files);
		Collections.reverse(files);
		return files;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoactivity);
		macDir = getIntent().getStringExtra("mac_dir");
		((TextView) findViewById(R.id.navigate_title)).setText(R.string.album_title);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		operView = findViewById(R.id.rl_operfile);
		shareView = findViewById(R.id.btn_photo_share);
		shareView.setOnClickListener(this);
		findViewById(R.id.btn_photo_delete).setOnClickListener(this);
		findViewById(R.id.btn_photo_cancel).setOnClickListener(this);

		GridView grid = (GridView) findViewById(R.id.gv_photo);
		// The empty view is shown in place of the grid while the adapter has no files.
		grid.setEmptyView(findViewById(R.id.tv_photo_empty));
		handler = new PhotoActivityHandler(this);
		photoAdapter = new PhotoGridAdapter(this, grid, handler);
		grid.setAdapter(photoAdapter);
		grid.setOnItemClickListener(photoAdapter);
		grid.setOnItemLongClickListener(photoAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up files saved or removed while the album was hidden.
		loadFiles();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the adapter's work and dropping queued handler messages keeps them from
		// reaching the activity after it is destroyed.
		photoAdapter.cancelTasks();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void loadFiles() {
		ArrayList files = listFolder("Image", macDir);
		// Images come first and videos after them; each kind is sorted on its own, so dates are
		// not merged across the two kinds.
		files.addAll(listFolder("Video", macDir));
		photoAdapter.setFiles(files);
	}

	private void endSelection() {
		photoAdapter.clearSelection();
		operView.setVisibility(View.GONE);
		shareView.setVisibility(View.VISIBLE);
	}

	/**
	 * Deletes the selected files.
	 */
	void deleteSelected() {
		for (int i = 0; i < photoAdapter.selectedFiles.size(); i++) {
			FileUtil.scanAndDelete((File) photoAdapter.selectedFiles.get(i), this);
		}
		// The selection is cleared before the reload so it holds no references to deleted files.
		endSelection();
		loadFiles();
	}

	/**
	 * Shares the selected file when exactly one is selected.
	 */
	void shareSelected() {
		// With zero or several files selected nothing is shared, but the selection still ends.
		if (photoAdapter.selectedFiles.size() == 1) {
			File file = (File) photoAdapter.selectedFiles.get(0);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType(PhotoGridAdapter.isVideo(file) ? "video/*" : "image/jpeg");
			// The file is passed as a file URI, with the MIME type chosen by isVideo.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			startActivity(Intent.createChooser(intent, getString(R.string.album_share)));
		}
		endSelection();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finishWithTransition();
			break;
		case R.id.btn_photo_delete:
			// Delete asks for confirmation only when something is selected; share always asks, and
			// shareSelected then decides.
			if (photoAdapter.selectedFiles.size() > 0) {
				new AlertDialog.Builder(this).setMessage(R.string.album_delete_confirm)
						.setPositiveButton(R.string.album_delete, new PhotoDeleteClickListener(this))
						.setNegativeButton(R.string.s_cancel, null).show();
			}
			break;
		case R.id.btn_photo_share:
			new AlertDialog.Builder(this).setMessage(R.string.album_share_confirm)
					.setPositiveButton(R.string.album_share, new PhotoShareClickListener(this))
					.setNegativeButton(R.string.s_cancel, null).show();
			break;
		case R.id.btn_photo_cancel:
			endSelection();
			break;
		default:
			break;
		}
	}
}

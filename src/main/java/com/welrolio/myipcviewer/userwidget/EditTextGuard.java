package com.welrolio.myipcviewer.userwidget;

import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Keeps the clipboard away from an EditText: no long-press menu, no cut/copy/paste action bar.
 */
public class EditTextGuard implements ActionMode.Callback {

	private final EditText editText;

	public EditTextGuard(EditText editText) {
		this.editText = editText;
	}

	public void disableCopyPaste() {
		// With long-click off, a long press no longer starts a selection either.
		editText.setLongClickable(false);
		editText.setCustomSelectionActionModeCallback(this);
		// setCustomInsertionActionModeCallback exists only from API 23. Below that, the insertion
		// handle's menu is not covered here.
		if (Build.VERSION.SDK_INT >= 23) {
			editText.setCustomInsertionActionModeCallback(this);
		}
	}

	/** Returning false stops the action mode, so no copy or paste menu appears. */
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
	}
}

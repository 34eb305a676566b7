package com.welrolio.myipcviewer.userwidget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps emoji (characters outside the Basic Multilingual Plane, held as surrogate pairs) out of a
 * text field, and leaves the cursor at the end of what remains.
 */
public class InputWatcher implements TextWatcher {

	private final EditText editText;

	public InputWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		StringBuilder kept = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Both halves of a pair are surrogates, so a whole pair is dropped, and so is a lone
			// half.
			if (!Character.isSurrogate(c)) {
				kept.append(c);
			}
		}
		if (kept.length() != s.length()) {
			// The replace calls this watcher again, which then finds nothing to remove.
			s.replace(0, s.length(), kept);
			// The cursor goes to the end even when the emoji was typed in the middle of the text.
			editText.setSelection(s.length());
		}
	}
}

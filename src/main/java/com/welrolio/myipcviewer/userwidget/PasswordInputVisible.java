/*
 * Inflates a password field and a toggle label into this horizontal row. Each tap on the label
 * flips between plain and masked text and swaps the label between its hide and show wording.
 */
package com.welrolio.myipcviewer.userwidget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;

/**
 * A password field with a Show/Hide switch beside it that reveals or masks the text.
 */
public class PasswordInputVisible extends LinearLayout implements View.OnClickListener {

	public final EditText editText;
	private final TextView toggleText;
	private boolean passwordVisible = false;

	public PasswordInputVisible(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// Attaching to this layout makes the inflated views its children, so the findViewById
		// calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.uw_password_input, this, true);
		editText = (EditText) findViewById(R.id.uw_password_edit);
		toggleText = (TextView) findViewById(R.id.uw_password_toggle);
		toggleText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		passwordVisible = !passwordVisible;
		// Changing the transformation method can move the cursor, so its position is saved here
		// and put back afterwards.
		int cursor = editText.getSelectionEnd();
		if (passwordVisible) {
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			toggleText.setText(R.string.uw_password_hide);
		} else {
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			toggleText.setText(R.string.uw_password_show);
		}
		// getSelectionEnd gives -1 when there is no cursor, and setSelection cannot take that
		// value.
		if (cursor >= 0) {
			editText.setSelection(cursor);
		}
	}
}

package com.welrolio.myipcviewer.userwidget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;

/**
 * A password field with a three-part strength bar and a notice line under it. The bar lights one
 * part per kind of character used (digits, letters, the symbols the password rules allow): one is
 * weak, two fair, three good.
 */
public class PasswordStrengthView extends LinearLayout implements TextWatcher {

	public final EditText passwordEdit;
	private final View[] segments = new View[3];
	private final TextView infoText;

	public PasswordStrengthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.uw_password_strength, this, true);
		passwordEdit = (EditText) findViewById(R.id.uw_strength_edit);
		segments[0] = findViewById(R.id.uw_strength_seg1);
		segments[1] = findViewById(R.id.uw_strength_seg2);
		segments[2] = findViewById(R.id.uw_strength_seg3);
		infoText = (TextView) findViewById(R.id.uw_strength_info);
		// Registered on the inner field, so the bar updates on every edit, setText included.
		passwordEdit.addTextChangedListener(this);
	}

	/** The notice shown under the field. */
	public void setPasswordInfo(int resId) {
		infoText.setText(resId);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed, so leading and trailing spaces add no kind; an all-space password lights
		// nothing.
		String password = s.toString().trim();
		int kinds = 0;
		if (password.matches(".*[0-9].*")) {
			kinds++;
		}
		if (password.matches(".*[a-zA-Z].*")) {
			kinds++;
		}
		// Only these symbols count. Others such as $, &, = or [ add no kind.
		if (password.matches(".*[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./].*")) {
			kinds++;
		}
		// Zero or one kind uses the weak colour; with zero kinds the loop below leaves every part
		// empty.
		int colorRes = R.color.uw_strength_weak;
		if (kinds == 2) {
			colorRes = R.color.uw_strength_fair;
		} else if (kinds == 3) {
			colorRes = R.color.uw_strength_good;
		}
		for (int i = 0; i < segments.length; i++) {
			// The first kinds parts share one colour. Example: digits plus letters light two parts
			// in the fair colour and leave the third empty.
			segments[i].setBackgroundResource(i < kinds ? colorRes : R.color.uw_strength_empty);
		}
	}
}

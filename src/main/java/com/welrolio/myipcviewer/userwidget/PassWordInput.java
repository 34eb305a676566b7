/*
 * A single-line text field whose content is masked as a password.
 */
package com.welrolio.myipcviewer.userwidget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A one-line masked password field.
 */
public class PassWordInput extends EditText {

	public PassWordInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		// The password variation of the text class makes the field show dots instead of the typed
		// characters.
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}

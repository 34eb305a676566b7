/*
 * A single-line text field set up for typing an e-mail address.
 */
package com.welrolio.myipcviewer.userwidget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A one-line field for an e-mail address.
 */
public class EmailInput extends EditText {

	public EmailInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		// The e-mail variation of the text class lets keyboards offer an address layout.
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}
}

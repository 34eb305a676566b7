// Stand-in for the phone-camera QR scanner (com.zxing.activity.CaptureActivity, a camera device):
// the code's text comes from the caller instead of the camera, as the extra scan_text or typed in
// a text field; it is handed to IPCamera_QR as the extra uid_result, as the app expects.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrolio.myipcviewer.view.subview.add.IPCamera_QR;

public class CaptureActivity extends Activity {

	/** The scanned text, when the caller already has it. */
	public static final String EXTRA_TEXT = "scan_text";

	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getIntent().getStringExtra(EXTRA_TEXT);
		if (text != null) {
			deliver(text);
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView label = new TextView(this);
		label.setText("QR code text");
		codeEdit = new EditText(this);
		codeEdit.setSingleLine(true);
		Button scan = new Button(this);
		scan.setText("Scan");
		scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deliver(codeEdit.getText().toString().trim());
			}
		});
		layout.addView(label);
		layout.addView(codeEdit);
		layout.addView(scan);
		setContentView(layout);
	}

	private void deliver(String text) {
		startActivity(new Intent(this, IPCamera_QR.class).putExtra("uid_result", text));
		finish();
	}
}

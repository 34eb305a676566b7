/*
 * Entry screen for adding an IP camera. It offers a QR scan button and an underlined "DDNS/IP"
 * link inside the footer text. Either choice starts the matching activity (CaptureActivity or
 * IPCamera_nonQR) and finishes this one, so going back from there does not return here. The left
 * navigation button simply finishes.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.AddBaseActivity;
import com.welrolio.myipcviewer.view.subview.add.IPCamera_nonQR;
import com.zxing.activity.CaptureActivity;

public class IPCameraAddActivity extends AddBaseActivity implements View.OnClickListener {

	private void initViews() {
		((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_camera_mycamera_add_ipc);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.imgbtn_scan).setOnClickListener(this);
		findViewById(R.id.tv_ip_ddns).setOnClickListener(this);
		TextView tv_ip_ddns = (TextView) findViewById(R.id.tv_ip_ddns);
		String title = getResources().getString(R.string.add_camera_setup_footer_tip);
		SpannableString spannableString = new SpannableString(title);
		// The footer string must contain "DDNS/IP", since no match gives position -1. The span
		// covers its 7 characters: if the text starts at index 10, characters 10 to 16 are
		// underlined, with an exclusive end of 17.
		int position = title.indexOf("DDNS/IP");
		spannableString.setSpan(new UnderlineSpan(), position, position + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_ip_ddns.setText(spannableString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.imgbtn_scan:
			startActivity(new Intent(this, CaptureActivity.class));
			finish();
			break;
		case R.id.tv_ip_ddns:
			startActivity(new Intent(this, IPCamera_nonQR.class));
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipcameraaddactivity);
		initViews();
	}

}

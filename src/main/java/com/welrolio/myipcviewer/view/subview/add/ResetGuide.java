/*
 * A static screen. onCreate shows the reset layout and title, hides the right navigation button
 * and wires the left one.
 */
package com.welrolio.myipcviewer.view.subview.add;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.AddBaseActivity;

/**
 * How to reset the camera to its factory settings before the Wi-Fi setup; back returns to
 * IPCamera_QR.
 */
public class ResetGuide extends AddBaseActivity implements OnClickListener {

    @Override
    public void onClick(View v) {
        // Only the left navigation button is registered. Finishing pops this screen and returns to
        // the one that started it.
        if (v.getId() == R.id.btn_navigate_left) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetguide);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_reset_guide_title);
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
    }
}

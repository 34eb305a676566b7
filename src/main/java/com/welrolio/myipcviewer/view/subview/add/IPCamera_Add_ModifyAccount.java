/*
 * Asks for a camera username and password. The connection info passed in the intent extra
 * "ipc_connect_info" is shown in a text field. The connect button sends the pair to
 * AppState.mainHandler as message 1680 and closes the screen; the back button closes it without
 * sending anything.
 */
package com.welrolio.myipcviewer.view.subview.add;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.AddBaseActivity;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.userwidget.PasswordInputVisible;

public class IPCamera_Add_ModifyAccount extends AddBaseActivity implements
        OnClickListener {

    private EditText infoText = null;
    private EditText userEdit = null;
    private PasswordInputVisible pwdEdit = null;

    private void initViews() {
        ((TextView) findViewById(R.id.navigate_title))
                .setText(R.string.fs_username_password_title);
        infoText = (EditText) findViewById(R.id.et_info);
        userEdit = (EditText) findViewById(R.id.et_ipc_user);
        pwdEdit = (PasswordInputVisible) findViewById(R.id.et_ipc_pwd);

        // The right navigation button is hidden, so the connect button is the only way to submit.
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_conn).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_conn:
                String user = userEdit.getText().toString().trim();
                // A username that is empty after trimming keeps the screen open with a hint. An
                // empty password is accepted.
                if (TextUtils.isEmpty(user)) {
                    ToastUtil.showHint(this, R.string.s_input_camera_username);
                    return;
                }
                String pwd = pwdEdit.editText.getText().toString().trim();
                // The receiver gets the values by position: index 0 is the username, index 1 the
                // password.
                final String[] info = {user, pwd};
                Message message = new Message();
                message.what = 1680;
                message.obj = info;
                // If no main handler is registered, the values are dropped, but the screen still
                // finishes.
                if (AppState.mainHandler != null) {
                    AppState.mainHandler.sendMessage(message);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipcamera_add_modifyaccount);
        initViews();
        // This must run after initViews, because infoText is assigned there.
        infoText.setText(getIntent().getStringExtra("ipc_connect_info"));

    }


}

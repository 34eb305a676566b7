/*
 * Adds a camera by address in three stages. connect checks the fields, builds a CameraInfo, shows
 * progressDialog and starts CameraLoginThread with messageHandler. On a good login, loginCallback
 * stores the camera in the database and the shared list, then runs CameraListLoadRunnable. Its
 * 1802 or 1803 reply opens MainActivity and finishes this screen. progressDialog is the shared
 * state: while it shows, results are acted on; once back or onStop closes it, a late result only
 * releases the camera's session. searchLan only fills the address and port fields.
 */
package com.welrolio.myipcviewer.view.subview.add;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.FosDiscovery_Node;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.AddBaseActivity;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.callback.BaseMessageHandler;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.db.CameraDatabase;
import com.welrolio.myipcviewer.extend.CameraLoginThread;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.task.CameraListLoadRunnable;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.userwidget.PasswordInputVisible;
import com.welrolio.myipcviewer.util.CommonUtils;
import com.welrolio.myipcviewer.view.MainActivity;
import com.welrolio.myipcviewer.view.subview.IPCameraAddActivity;

/**
 * Add-camera screen for a camera reached by IP or DDNS address and port, typed or picked from a
 * LAN search. It logs in with the user name and password typed, then saves the camera and returns
 * to the camera list, as IPCamera_QR does.
 */
public class IPCamera_nonQR extends AddBaseActivity implements OnClickListener {

    EditText addressEdit = null;
    EditText portEdit = null;
    EditText userEdit = null;
    PasswordInputVisible pwdEdit = null;
    LoadingDialog progressDialog = null;
    CameraInfo device = null;

    /** Login results; a result that arrives after back closed the progress dialog is dropped. */
    private final SdkResultCallback loginCallback = new SdkResultCallback() {
        @Override
        public void onLoginOk(Message msg) {
            // A cancelled login stops here. loginCancelled has already released its session.
            if (loginCancelled()) {
                return;
            }
            // A result of -1 is taken as the camera being stored already. It is then not added to
            // the in-memory list.
            if (-1 == new CameraDatabase(IPCamera_nonQR.this).addCamera(device)) {
                fail(R.string.add_camera_exists);
                return;
            }
            // The dialog stays up with this message until the list reload answers 1802 or 1803.
            progressDialog.setMessage(R.string.s_add_device);
            CommonUtils.addCamera(device);
            CommonUtils.refresh();
            AppState.cachedThreadPool.execute(new CameraListLoadRunnable(IPCamera_nonQR.this, messageHandler));
        }

        @Override
        public void onUserOrPwdError(Message msg) {
            fail(R.string.s_err_userorpwd);
        }

        @Override
        public void onLoginExceedMaxUser(Message msg) {
            fail(R.string.s_exceed_max_user);
        }

        @Override
        public void onNoPermission(Message msg) {
            fail(R.string.bdc_no_permission);
        }

        @Override
        public void onCameraOffline(Message msg) {
            fail(R.string.s_camera_outline);
        }

        @Override
        public void onLoginRefused(Message msg) {
            fail(R.string.s_err_login_refused);
        }

        @Override
        public void onLoginTimeout(Message msg) {
            fail(R.string.s_login_timeout);
        }

        @Override
        public void onLoginFail(Message msg) {
            fail(R.string.camera_connect_fail);
        }
    };

    /** Login results go to loginCallback; the list reload (1802/1803) opens the camera tab. */
    @SuppressLint("HandlerLeak")
    private final BaseMessageHandler messageHandler = new BaseMessageHandler(loginCallback) {
        @Override
        public void handleMessage(Message msg) {
            // super runs first, so each message is offered to the base handling before the
            // 1802/1803 check.
            super.handleMessage(msg);
            if (msg.what == 1802 || msg.what == 1803) {
                // Either reply leads to the camera tab. Dismissing here also makes any later login
                // result count as cancelled.
                progressDialog.dismiss();
                Intent intent = new Intent(IPCamera_nonQR.this, MainActivity.class);
                intent.putExtra("tabSelection", "MyCamera");
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * A null or hidden dialog means the user gave up. The login thread still reports, so the
     * session is released here rather than kept.
     */
    private boolean loginCancelled() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            CommonUtils.logoutAndRelease(device);
            return true;
        }
        return false;
    }

    /**
     * Each failure releases the session and shows resId as a failed result in the same dialog. A
     * cancelled login is only released, with nothing shown.
     */
    private void fail(int resId) {
        if (!loginCancelled()) {
            CommonUtils.logoutAndRelease(device);
            progressDialog.showResult(false, resId);
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_nonqr_title);
        addressEdit = (EditText) findViewById(R.id.et_ip_ddns);
        portEdit = (EditText) findViewById(R.id.et_port);
        userEdit = (EditText) findViewById(R.id.et_ipc_user);
        pwdEdit = (PasswordInputVisible) findViewById(R.id.et_ipc_pwd);
        pwdEdit.editText.setHint(R.string.camera_password_hint);

        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_conn).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
    }

    /**
     * Trims all fields and checks them in order: address, then port, then user. The first bad
     * field gets focus and a hint, and nothing after it is checked. The password may be empty.
     */
    private void connect() {
        String address = addressEdit.getText().toString().trim();
        String user = userEdit.getText().toString().trim();
        // -1 lets an empty or non-numeric port fall into the range check below. For example,
        // "8080" passes, but "0", "70000" or "abc" are refused.
        int port = -1;
        try {
            port = Integer.parseInt(portEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Stays -1 and is refused below.
        }
        if (address.equals("")) {
            addressEdit.requestFocus();
            ToastUtil.showHint(this, R.string.add_input_address);
            return;
        }
        if (port < 1 || port > 65535) {
            portEdit.requestFocus();
            ToastUtil.showHint(this, R.string.add_port_err);
            return;
        }
        if (TextUtils.isEmpty(user)) {
            userEdit.requestFocus();
            ToastUtil.showHint(this, R.string.s_input_camera_username);
            return;
        }
        device = new CameraInfo();
        // The lookup key is the address and port joined by a colon, as the LAN search lists them.
        FosDiscovery_Node node = CommonUtils.findNodeByAddress(address + ":" + port);
        if (node != null) {
            // A camera on the LAN brings its UID, name and MAC along.
            CommonUtils.copyNodeToCamera(node, device);
        } else if (address.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            // Text of four dot-separated runs of one to three digits is stored as an IP address
            // with its port. Anything else, such as a host name, goes to the DDNS address and DDNS
            // port.
            device.setIp(address);
            device.setPort(port);
        } else {
            device.setDdns(address);
            device.setDdnsPort(port);
        }
        device.setUserName(user);
        device.setPassword(pwdEdit.editText.getText().toString().trim());
        // One dialog is reused across attempts, so loginCancelled always checks the one that is
        // showing.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, false);
        }
        progressDialog.setMessage(R.string.fs_logining);
        progressDialog.show();
        // The login runs on its own thread. Its results come back as messages to messageHandler,
        // on the thread that created it.
        new CameraLoginThread(device, -1, messageHandler).start();
    }

    /**
     * Lists the cameras found on the LAN; the one picked fills the address and port.
     */
    private void searchLan() {
        // Room for up to 50 found cameras. count starts at -1 and is read after the call, so if it
        // stays at -1 or is 0, "none found" is shown.
        final FosDiscovery_Node[] nodes = new FosDiscovery_Node[50];
        Integer count = new Integer(-1);
        FosSdkJNI.Discovery2(nodes, nodes.length, count, 500);
        if (count.intValue() <= 0) {
            ToastUtil.showHint(this, R.string.add_search_none);
            return;
        }
        // Capped at the array length, so a count above 50 cannot index past nodes.
        String[] items = new String[Math.min(count.intValue(), nodes.length)];
        for (int i = 0; i < items.length; i++) {
            // Row i shows node i as "name  ip:port", so which in the click listener picks the same
            // node.
            items[i] = nodes[i].name + "  " + nodes[i].ip + ":" + nodes[i].port;
        }
        new AlertDialog.Builder(this).setTitle(R.string.add_search_lan)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addressEdit.setText(nodes[which].ip);
                        portEdit.setText(String.valueOf(nodes[which].port));
                    }
                }).show();
    }

    /**
     * Back reopens IPCameraAddActivity, which finished when this screen opened.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, IPCameraAddActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                // The left navigation button acts like back: it returns to IPCameraAddActivity.
                onBackPressed();
                break;
            case R.id.btn_conn:
                connect();
                break;
            case R.id.btn_search:
                searchLan();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipcamera_nonqr);
        initViews();
    }

    @Override
    public void onStop() {
        // Closing the dialog when the screen stops turns a login still running into a cancelled
        // one. Its result then only releases the session.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onStop();
    }
}

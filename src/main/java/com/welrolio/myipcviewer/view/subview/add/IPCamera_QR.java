/*
 * Adds a camera from a scanned UID. onCreate fills the UID from the "uid_result" extra. onResume
 * registers the message handler as AppState.mainHandler, reads the current Wi-Fi SSID and its
 * security, and tries a direct login if the UID is among the discovered nodes. The connect button
 * does the same but falls back to a smart connect, A or B, chosen by the UID. Logins run on a
 * CameraLoginThread that reports to messageHandler. saveCamera and finishSetup store the device
 * and reload the camera list. resetState clears the thread references so a new attempt can start.
 */
package com.welrolio.myipcviewer.view.subview.add;

import android.content.Intent;
import android.graphics.Paint;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.FosDiscovery_Node;
import com.zendevo.xiaodufosbaby.sdk.MTKAPI;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.AddBaseActivity;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.extend.CameraLoginThread;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.wifi.WifiHelper;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.db.CameraDatabase;
import com.welrolio.myipcviewer.task.CameraListLoadRunnable;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.userwidget.PasswordInputVisible;
import com.welrolio.myipcviewer.util.CommonUtils;
import com.welrolio.myipcviewer.view.subview.IPCameraAddActivity;

import java.util.List;

public class IPCamera_QR extends AddBaseActivity implements OnClickListener {

    /**
     * Static, so its value is shared by all instances. Zero selects the first-login message; any
     * other value selects the retry message.
     */
    static int loginAttempts = 0;
    QrMessageHandler messageHandler;
    EditText uidEdit = null;
    EditText ssidEdit = null;
    PasswordInputVisible wifiPwdEdit = null;
    LoadingDialog progressDialog = null;
    CameraInfo device = null;
    FosDiscovery_Node discoveredNode = null;
    boolean progressShowing = false;
    /**
     * While true, the connect button only calls CommonUtils.refresh and starts no attempt.
     */
    boolean connecting = false;
    private boolean configured = false;
    /**
     * Starts true and is cleared by onPause. So the automatic login in onResume runs on the first
     * resume, and later resumes skip it.
     */
    private boolean active = true;
    private CameraLoginThread loginTask = null;
    private Thread uidThread = null;
    private Thread scanThread = null;
    private Thread loginWaitThread = null;
    boolean smartAActive = false;
    private final int searchTimeout = 30000;
    private final int connectTimeout = 120000;
    Thread smartAThread = null;
    private Runnable smartARunner = new SmartARunnable(this);
    private Thread smartAWatchThread = null;
    private Runnable smartAWatchRunner = new SmartAWatchRunnable(this);
    boolean smartBActive = false;
    final int pollInterval = 500;
    final int smartATimeout = 30000;
    final int smartBTimeout = 120000;
    final int smartPollInterval = 1000;
    Thread smartBThread = null;
    private Runnable smartBRunner = new SmartBRunnable(this);
    private Thread smartBWatchThread = null;
    private Runnable smartBWatchRunner = new SmartBWatchRunnable(this);
    private SdkResultCallback loginCallback = new LoginCallback(this);

    /**
     * A non-null loginTask marks a login in progress, so only one runs at a time. A null device or
     * a running login shows the logging-in toast instead.
     */
    final void startLogin(CameraInfo device) {
        if (device != null && loginTask == null) {
            if (loginAttempts == 0) {
                showProgress(R.string.fs_logining);
            } else {
                showProgress(R.string.s_logining_again);
            }

            loginTask = new CameraLoginThread(device, -1, messageHandler);
            loginTask.start();
        } else {
            ToastUtil.showToast(this, R.string.fs_logining);
        }
    }

    private void initViews() {
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_camera_setup_head);
        uidEdit = (EditText) findViewById(R.id.et_uid);
        ssidEdit = (EditText) findViewById(R.id.et_ssid);
        wifiPwdEdit = (PasswordInputVisible) findViewById(R.id.et_wifi_pwd);

        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_conn).setOnClickListener(this);
        findViewById(R.id.btn_reset_guid).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_reset_guid)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * The key listener is attached only when the dialog is created. A reused dialog keeps
     * whichever listener resetState last set, until onStop drops the dialog.
     */
    private void showProgress(int resId) {
        progressShowing = true;
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, false);
            progressDialog.setOnKeyListener(new LoginKeyListener(this));
        }
        progressDialog.setMessage(resId);
        progressDialog.show();
    }

    /**
     * Builds a device with user "admin" and an empty password. The login starts only if discovery
     * already knows the UID; unlike connect, there is no smart-connect fallback.
     */
    private void loginDirect() {
        String uid = uidEdit.getText().toString().trim();
        device = new CameraInfo();
        device.setUid(uid);
        device.setUserName("admin");
        device.setPassword("");
        device.setConnectType(CameraInfo.DEFAULT_CONNECT_TYPE);
        discoveredNode = CommonUtils.findDiscoveredNode(uid);
        if (discoveredNode != null) {
            device.setDeviceType(discoveredNode.type);
            startLogin(device);
        }
    }

    /**
     * Clears the thread references so that the guards in startLogin and startSmartConnect pass
     * again. It does not stop the threads. A resId of 0 just dismisses the dialog; any other value
     * shows a failed result with that message.
     */
    final void resetState(int resId) {
        progressShowing = false;
        smartAWatchThread = null;
        smartBWatchThread = null;
        loginTask = null;
        loginWaitThread = null;
        uidThread = null;
        scanThread = null;
        if (progressDialog != null) {
            progressDialog.setOnKeyListener(null);
            progressDialog.setOnKeyListener(new ResetKeyListener(this));
            if (resId != 0) {
                progressDialog.showResult(false, resId);
            } else {
                progressDialog.dismiss();
            }
        }
    }

    private void connect() {
        String uid = uidEdit.getText().toString().trim();
        device = new CameraInfo();
        device.setUid(uid);
        device.setUserName("admin");
        device.setPassword("");
        device.setConnectType(CameraInfo.DEFAULT_CONNECT_TYPE);
        discoveredNode = CommonUtils.findDiscoveredNode(uid);
        // A discovered camera is logged in to directly. Otherwise the camera still has to be put
        // on Wi-Fi, so a smart connect starts.
        if (discoveredNode != null) {
            device.setDeviceType(discoveredNode.type);
            startLogin(device);
        } else {
            startSmartConnect();
        }
    }

    private void startSmartConnect() {
        if (validateInput()) {
            String uid = uidEdit.getText().toString().trim();
            // The whole UID must match, with the fourth character from the end deciding the
            // branch. For example, "CAM1A2B3" ends in "A2B3" and takes branch A, "XYZ9B123" takes
            // branch B, and "ABC123" gets the format hint.
            if (uid.matches("[a-zA-Z0-9]+[Aa][a-zA-Z0-9]{3}")) {
                // The watch thread reference works as a busy flag, so a second tap during a smart
                // connect does nothing.
                if (smartAWatchThread == null) {
                    showProgress(R.string.smart_connecting);
                    smartAActive = true;
                    smartAThread = new Thread(smartARunner);
                    smartAThread.start();
                    smartAWatchThread = new Thread(smartAWatchRunner);
                    smartAWatchThread.start();
                }
            } else if (uid.matches("[a-zA-Z0-9]+[Bb][a-zA-Z0-9]{3}")) {
                if (smartBWatchThread == null) {
                    showProgress(R.string.smart_connecting);
                    smartBActive = true;
                    smartBThread = new Thread(smartBRunner);
                    smartBThread.start();
                    smartBWatchThread = new Thread(smartBWatchRunner);
                    smartBWatchThread.start();
                }
            } else {
                uidEdit.requestFocus();
                ToastUtil.showHint(this, R.string.s_err_uid_reg_err);
            }
        }
    }

    private boolean validateInput() {
        boolean valid = false;
        String ssid = ssidEdit.getText().toString().trim();
        String pwd = wifiPwdEdit.editText.getText().toString().trim();
        if (ssid.equals("")) {
            ssidEdit.requestFocus();
            ToastUtil.showHint(this, R.string.ssid_is_null);
        } else if (wifiPwdEdit.getVisibility() == View.VISIBLE && uidEdit.getText().toString().trim().matches("[a-zA-Z0-9]+[Aa][a-zA-Z0-9]{3}") && pwd.indexOf("]") > -1) {
            wifiPwdEdit.editText.requestFocus();
            ToastUtil.showHint(this, R.string.wifi_pwd_format_err);
        } else {
            valid = true;
        }
        return valid;
    }

    final void saveCamera() {
        if (progressDialog != null) {
            progressDialog.setMessage(getResources().getString(R.string.s_add_device));
        }
        CameraDatabase database = new CameraDatabase(this);
        // An addCamera result of -1 posts 1801; any other value posts 1800.
        if (-1 == database.addCamera(device)) {
            messageHandler.sendEmptyMessage(1801);
        } else {
            messageHandler.sendEmptyMessage(1800);
        }
    }

    /**
     * Marks setup as done and registers the device. The camera list is then reloaded on the shared
     * pool, with the result going to messageHandler.
     */
    final void finishSetup() {
        configured = true;
        CommonUtils.addCamera(device);
        CommonUtils.refresh();
        AppState.cachedThreadPool.execute(new CameraListLoadRunnable(this, messageHandler));

    }

    /**
     * Stays -1 until updateWifiInfo finds a scan entry for the current SSID.
     */
    byte securityType = -1;

    private boolean updateWifiInfo() {
        boolean wifiConnected = WifiHelper.isWifiConnected(this);
        if (wifiConnected) {
            WifiInfo wifiInfo = WifiHelper.getConnectionInfo(this);
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                // getSSID wraps names in double quotes, while ScanResult.SSID does not, so the
                // quotes are removed before comparing.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }

                // Find security data from the scan result
                List<ScanResult> scanResult = WifiHelper.getScanResults(this);
                // The first entry with the same SSID wins. If none matches, securityType and the
                // password field's visibility keep their earlier state.
                for (ScanResult scanResultItem : scanResult) {
                    if (!scanResultItem.SSID.equals(ssid)) {
                        continue;
                    }

                    String encrypt = scanResultItem.capabilities;
                    if (encrypt.contains("WEP")) {
                        securityType = 1;
                        wifiPwdEdit.setVisibility(View.VISIBLE);
                    } else if (encrypt.contains("WPA2-") && encrypt.contains("WPA-")) {
                        securityType = 4;
                        wifiPwdEdit.setVisibility(View.VISIBLE);
                    } else if (encrypt.contains("WPA2-")) {
                        securityType = 3;
                        wifiPwdEdit.setVisibility(View.VISIBLE);
                    } else if (encrypt.contains("WPA-")) {
                        securityType = 2;
                        wifiPwdEdit.setVisibility(View.VISIBLE);
                    } else {
                        securityType = 0;
                        wifiPwdEdit.setVisibility(View.GONE);
                    }
                    break;
                }
                ssidEdit.setText(ssid);
                // Returns true even when no scan entry matched. A null WifiInfo also ends up
                // returning true, but leaves the SSID field unchanged.
                return wifiConnected;
            }
        } else {
            ToastUtil.showToastText(this, getResources().getString(R.string.add_camera_no_net_tip, true));
        }
        return wifiConnected;
    }


    /**
     * Goes back to the add-camera screen explicitly instead of the previous back-stack entry.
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
                Intent intent = new Intent(this, IPCameraAddActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_conn:
                CommonUtils.refresh();
                if (!connecting) {
                    connect();
                }
                break;
            case R.id.btn_reset_guid:
                intent = new Intent(this, ResetGuide.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipcamera_qr);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The handler must exist before onResume registers it as the main handler.
        messageHandler = new QrMessageHandler(loginCallback, this);
        initViews();
        String uid = getIntent().getStringExtra("uid_result");
        if (!TextUtils.isEmpty(uid)) {
            uidEdit.setText(uid);
        } else {
            ToastUtil.showHint(this, R.string.s_uid_blank);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen that resumed last receives the messages posted to AppState.mainHandler.
        AppState.mainHandler = messageHandler;
        // The non-short-circuit & makes updateWifiInfo always run, so the SSID is filled in even
        // when active is false.
        if (updateWifiInfo() & active) {
            loginDirect();
        }
    }

    @Override
    public void onStop() {
        // resetState(0) dismisses the dialog. Dropping the dialog makes the next showProgress
        // build a new one with a LoginKeyListener.
        resetState(0);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        ToastUtil.cancelToast();
        MTKAPI.StopSmartConnection();
        super.onStop();
    }

}

/*
 * Checks for and starts firmware upgrades for the current camera. On each resume, checkLogin asks
 * FosSdkJNI.CheckHandle about the camera's handle. It then either logs in through LoginRunnable or
 * retains the handle and queries device info. Once product info exists, FirmwareUpdateTask looks
 * for new firmware, and parseUpgradeLinks turns a JSON array into FirmwareInfo entries that
 * downloadFirmware can hand to SetOnlineUpgradeTask. Results come back to upgradeHandler, which is
 * also published as AppState.mainHandler. The helper classes read and write this fragment's
 * package-private views and flags.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.PrefKeys;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.extend.EventPollThread;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.callback.EventHandler;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.task.FirmwareUpdateTask;
import com.welrolio.myipcviewer.task.LoginRunnable;
import com.welrolio.myipcviewer.userwidget.DialogBuilder;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.userwidget.MessageDialog;
import com.welrolio.myipcviewer.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 固件升级
 * </pre>
 */
public class FirmwareUpgradeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created in onActivityCreated around messageHandler. LoginRunnable and FirmwareUpdateTask are
     * given it as their reply target.
     */
    FirmwareUpgradeHandler upgradeHandler;
    TextView currentVersionText;
    TextView congratulationsText;
    TextView newVersionText;
    private LinearLayout upgradeDescLayout;
    TextView descText;
    Button upgradeButton;
    TextView percentText;
    ProgressBar progressBar;
    TextView tipText;
    TextView warningText;
    private MessageDialog upgradeDialog;
    /**
     * Set only by requestUpgrade and cleared on resume and creation, so the handlers can tell a
     * user's upgrade request from an automatic check.
     */
    boolean upgradeRequested = false;
    LoadingDialog loadingDialog = null;
    /**
     * Set to true by showLoading and showProgressDialog, and back to false only by hideLoading.
     */
    boolean dialogShowing = false;
    private LoadingDialog downloadDialog = null;
    /**
     * Copied from AppState.currentCamera in onActivityCreated. When it is null, checkLogin and
     * checkFirmwareUpdate end by showing the missing-device message.
     */
    CameraInfo device = null;
    /**
     * Holds at most one poll thread. requestDeviceInfo starts it, and onStop stops it and nulls
     * it.
     */
    private EventPollThread infoThread = null;
    private EventHandler infoHandler = new EventHandler(new FirmwareUpgradeEventListener(this));
    private SdkResultCallback messageHandler = new LoginMessageHandler(this);
    DialogInterface.OnKeyListener dialogKeyListener = new BackKeyDialogListener(this);

    private void initViews() {
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        TextView textView = (TextView) getActivity().findViewById(R.id.navigate_title);
        textView.setText(R.string.s_firmware);
        currentVersionText = (TextView) getActivity().findViewById(R.id.tv_current_version);
        congratulationsText = (TextView) getActivity().findViewById(R.id.tv_congratulations);
        newVersionText = (TextView) getActivity().findViewById(R.id.tv_new_version);
        upgradeDescLayout = (LinearLayout) getActivity().findViewById(R.id.ll_upgrade_desc);
        descText = (TextView) getActivity().findViewById(R.id.tv_desc);
        // The upgrade button is found through the fragment's view; the other views are found
        // through the activity.
        upgradeButton = (Button) getView().findViewById(R.id.btn_upgrade);
        percentText = (TextView) getActivity().findViewById(R.id.tv_percent);
        progressBar = (ProgressBar) getActivity().findViewById(R.id.pb_percent);
        tipText = (TextView) getActivity().findViewById(R.id.tv_tip);
        warningText = (TextView) getActivity().findViewById(R.id.tv_warning);
        percentText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        warningText.setVisibility(View.GONE);

        // The label is followed by hardwareVer, an underscore, then firmwareVer. Without product
        // info, the text is left as the layout sets it.
        if (device != null && device.getProductInfo() != null) {
            currentVersionText.setText(getResources().getString(R.string.s_firmware_current_version)
                    + device.getProductInfo().hardwareVer + "_" + device.getProductInfo().firmwareVer);
        }

        getActivity().findViewById(R.id.btn_upgrade).setOnClickListener(this);
    }

    private void showLoading(int resId) {
        dialogShowing = true;
        // The loading dialog is created once and then reused; each call only changes its message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), false);
            loadingDialog.setOnKeyListener(new IgnoreKeyDialogListener(this));
        }
        loadingDialog.setMessage(resId);
        loadingDialog.show();
    }

    void downloadFirmware(FirmwareInfo info, int mode) {
        // Runs on the shared cached thread pool, so the upgrade request never blocks the UI
        // thread.
        AppState.cachedThreadPool.execute(new SetOnlineUpgradeTask(this, info, mode));
    }

    private void showUpdateDialog(String title, String msg) {
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.app_update, new UpgradeConfirmListener(this));
        // The dialog can't be cancelled by touching outside it, and its keys go to
        // dialogKeyListener.
        builder.setOnKeyListener(dialogKeyListener).setCancelable(false);
        builder.setNegativeButton(R.string.s_cancel, new DismissDialogListener(this));
        upgradeDialog = builder.build();
        upgradeDialog.show();
    }

    void showProgressDialog(String text, boolean failed) {
        dialogShowing = true;
        // Also created once. The key listener is set again on every call because hideLoading
        // installs its own on the other dialog only.
        if (downloadDialog == null) {
            downloadDialog = new LoadingDialog(getActivity(), false);
        }
        downloadDialog.setOnKeyListener(new PassKeyDialogListener(this));
        downloadDialog.showResult(failed, text);
        downloadDialog.show();
    }

    void setUpgradeVisible(boolean visible) {
        // The two states are exclusive: visible hides the congratulations text and shows the new
        // version, description and button; hidden does the reverse.
        if (visible) {
            congratulationsText.setVisibility(View.GONE);
            newVersionText.setVisibility(View.VISIBLE);
            upgradeDescLayout.setVisibility(View.VISIBLE);
            upgradeButton.setVisibility(View.VISIBLE);
        } else {
            congratulationsText.setVisibility(View.VISIBLE);
            newVersionText.setVisibility(View.GONE);
            upgradeDescLayout.setVisibility(View.GONE);
            upgradeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Gives one FirmwareInfo per array element, in the same order. An element whose parsing throws
     * still yields an entry.
     */
    FirmwareInfo[] parseUpgradeLinks(JSONArray array) {
        FirmwareInfo[] infos = new FirmwareInfo[array.length()];
        JSONObject json = null;

        for (int i = 0; i < infos.length; ++i) {
            FirmwareInfo info = new FirmwareInfo(this);
            json = (JSONObject) array.opt(i);
            boolean available = false;
            String url = "";
            String major = "";
            String majorsub = "";
            String minor = "";
            String minorsub = "";
            String description = "";
            String display = "";
            // A JSONException stops at the failing field. Fields read before it keep their values,
            // and the rest stay at the defaults (false or an empty string).
            try {
                available = json.isNull("sysType") ? false : json.getBoolean("sysType");
                url = json.isNull("downloadUri") ? "" : json.getString("downloadUri");
                major = json.isNull("version1") ? "" : json.getString("version1");
                majorsub = json.isNull("version2") ? "" : json.getString("version2");
                minor = json.isNull("version3") ? "" : json.getString("version3");
                minorsub = json.isNull("version4") ? "" : json.getString("version4");
                if (!json.isNull("desc")) {
                    // desc holds JSON text with zh and en keys. A device whose locale country is
                    // CN gets zh, and every other country gets en.
                    JSONObject desc = new JSONObject(json.getString("desc"));
                    final String country = getResources().getConfiguration().locale.getCountry();
                    if (country.equals("CN")) {
                        description = desc.getString("zh");
                    } else {
                        description = desc.getString("en");
                    }
                }
                display = json.isNull("name") ? "" : json.getString("name");
            } catch (JSONException e) {
                Logger.logError("FirmwareUpgrade", "analyseUpgradeLink: JSONException=" + e.getMessage());
            }
            info.available = available;
            // The download URL is stored Base64 encoded with NO_WRAP, so the stored value has no
            // line breaks.
            info.url = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
            // For example, version1 to version4 of 2, 1, 3 and 5 give 2.1.3.5. Missing parts leave
            // empty places, as in 2.1...
            info.versionNumber = major + "." + majorsub + "." + minor + "." + minorsub;
            info.description = description;
            info.version = display;
            infos[i] = info;
        }

        return infos;
    }

    private void checkLogin() {
        if (device == null) {
            // No current camera: its message, as checkFirmwareUpdate gives it.
            showLoading(R.string.fs_logining);
            checkFirmwareUpdate();
            return;
        }
        // Only code 2 skips the login. Codes 0, 4, 5, 6 and any other code all start LoginRunnable
        // with upgradeHandler.
        Integer status = new Integer(-1);
        int code = FosSdkJNI.CheckHandle(device.getHandle(), status);
        switch (code) {
            case 0:
            case 5:
            case 6:
            case 4:
                showLoading(R.string.fs_logining);
                AppState.cachedThreadPool.execute(new LoginRunnable(device, -1, upgradeHandler));
                break;
            case 2:
                // The existing handle is retained and used directly for the device-info query.
                FosSdkJNI.RetainHandle(device.getHandle(), status);
                requestDeviceInfo();
                break;
            default:
                showLoading(R.string.fs_logining);
                AppState.cachedThreadPool.execute(new LoginRunnable(device, -1, upgradeHandler));
                break;
        }
    }

    /**
     * If no loading dialog was ever created, only the flag changes.
     */
    final void hideLoading(int failResId) {
        dialogShowing = false;
        if (loadingDialog != null) {
            // The old listener is removed before the result one is installed.
            loadingDialog.setOnKeyListener(null);
            loadingDialog.setOnKeyListener(new UpgradeResultKeyListener(this));
            // A nonzero id keeps the dialog up with that message through showResult; 0 closes it.
            if (failResId != 0) {
                loadingDialog.showResult(false, failResId);
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    final void requestDeviceInfo() {
        // device must be non-null here. Its callers, checkLogin's code 2 case and
        // checkFirmwareUpdate, both check this first.
        if (infoThread == null) {
            infoThread = new EventPollThread(device.getHandle(), infoHandler);
            infoThread.start();
        }
        showLoading(R.string.s_get_dev_info);
        CommonUtils.submitDevInfoQuery(device);
    }

    final void checkFirmwareUpdate() {
        if (device != null) {
            // Without product info, device info is fetched first, because FirmwareUpdateTask needs
            // it.
            if (device.getProductInfo() == null) {
                requestDeviceInfo();
            } else {
                showLoading(R.string.s_firmware_check_firmware);
                AppState.cachedThreadPool.execute(new FirmwareUpdateTask(getActivity(), device.getProductInfo(),
                        upgradeHandler));
            }
        } else {
            Logger.logError("FirmwareUpgrade", "checkFirmwareUpdate:摄像头为空");
            hideLoading(R.string.s_dev_info_mac_is_null);
        }
    }

    final void requestUpgrade() {
        // The flag is set before the login check, so the results that follow can be told apart
        // from an automatic check.
        upgradeRequested = true;
        checkLogin();
    }

    final void clearDeviceSession() {
        // Writes the logged-out values to the welrolio preferences file. commit writes them
        // synchronously before the in-memory copies are reset.
        final SharedPreferences pref = getActivity().getSharedPreferences("welrolio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(PrefKeys.isLoginKey, false);
        editor.putString(PrefKeys.openIdKey, "");
        editor.putString(PrefKeys.accessTokenKey, "");
        editor.putString(PrefKeys.refreshTokenKey, "");
        editor.putInt(PrefKeys.tokenExpiresKey, -1);
        editor.putString(PrefKeys.userTagKey, "");
        editor.commit();

        // The AppState copies are reset to the same values, so memory matches what was stored.
        AppState.isLogin = false;
        AppState.openId = "";
        AppState.accessToken = "";
        AppState.refreshToken = "";
        AppState.tokenExpires = -1;
        AppState.userTag = "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler exists before anything that may post to it, and it becomes
        // AppState.mainHandler.
        upgradeHandler = new FirmwareUpgradeHandler(messageHandler, this);
        // Keeps the screen on while this window is shown, so the device does not sleep during the
        // check or the download.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        upgradeRequested = false;
        AppState.mainHandler = upgradeHandler;
        device = AppState.currentCamera;
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                replaceFragmentFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment());
                break;
            case R.id.btn_upgrade:
                // The upgrade button first shows a confirmation dialog.
                String title = getActivity().getResources().getString(R.string.s_tip);
                String msg = getActivity().getResources().getString(R.string.s_firmware_alerttipcontent);
                showUpdateDialog(title, msg);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.firmwareupgrade, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume checks the login and runs the update check anew, not as an upgrade request.
        upgradeRequested = false;
        // The login check runs before the focus and key setup that follow.
        checkLogin();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // The view must be focusable and focused for this key listener to receive the back key.
        getView().setOnKeyListener(new BackKeyViewListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The thread is nulled after stopping, so a later requestDeviceInfo starts a new one.
        if (infoThread != null) {
            infoThread.stopThread();
            infoThread = null;
        }
    }
}

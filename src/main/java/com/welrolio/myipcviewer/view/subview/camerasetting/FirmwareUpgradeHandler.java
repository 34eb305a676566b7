/*
 * Receives messages for the firmware-upgrade screen and applies them to FirmwareUpgradeFragment.
 * These include the upgrade CGI result (223), check failures, codes that close the loading dialog
 * and hide the upgrade controls (1292, 1720), the old-version reply, and login-expiry codes. They
 * also include a delayed redirect to LoginActivity (1623) and the list of available firmware
 * (1721). Most cases act only while fragment.dialogShowing is true, so replies that arrive after
 * the loading dialog is gone are dropped. The fragment is held weakly, and every message goes to
 * BaseMessageHandler first.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.callback.BaseMessageHandler;
import com.welrolio.myipcviewer.callback.MessageHandler;
import com.welrolio.myipcviewer.view.LoginActivity;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

class FirmwareUpgradeHandler extends BaseMessageHandler {
    FirmwareUpgradeHandler(MessageHandler messageHandler, FirmwareUpgradeFragment fragment) {
        super(messageHandler);
        // A weak reference lets the fragment be collected while messages, including the delayed
        // 1623, are still queued. In that case handleMessage does nothing beyond the base call.
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message message) {
        // The base handler sees every message first, whether or not the fragment is still alive.
        super.handleMessage(message);
        FirmwareUpgradeFragment fragment = fragmentRef.get();
        if (fragment != null) {
            switch (message.what) {
                case 223: {
                    // arg1 is the CallCGIRaw result and arg2 the upgrade type, as
                    // SetOnlineUpgradeTask fills them. A value of 0 counts as success.
                    int returnValue = message.arg1;
                    int upgradeType = message.arg2;
                    if (returnValue == 0) {
                        Logger.info("FirmwareUpgrade", "固件升级cgi执行返回成功。");

                        fragment.upgradeButton.setEnabled(false);
                        // Only type 9 shows the upgrading warning. Other types just disable the
                        // button.
                        if (upgradeType == 9) {
                            fragment.warningText.setVisibility(View.VISIBLE);
                            fragment.warningText
                                    .setText(R.string.s_firmware_upgrading);
                        }
                    } else {
                        Logger.info("FirmwareUpgrade", "固件升级cgi执行返回失败。");
                    }
                }
                break;
                case 1240:
                case 1244:
                case 1248:
                case 1256:
                case 1270:
                case 1295:
                case 1322: {
                    // These codes also need loadingDialog to be non-null before
                    // s_firmware_check_fail is reported.
                    if (fragment.dialogShowing
                            && fragment.loadingDialog != null) {
                        fragment.hideLoading(R.string.s_firmware_check_fail);
                    }
                }
                break;
                case 1292: {
                    if (fragment.dialogShowing) {
                        fragment.hideLoading(0);
                        fragment.setUpgradeVisible(false);
                    }
                }
                break;
                case 1293:
                case 1294: {

                    // The old-version dialog is shown after the loading dialog closes, and both
                    // the upgrade controls and congratulationsText are hidden.
                    if (fragment.dialogShowing) {
                        fragment.hideLoading(0);
                        fragment.showProgressDialog(fragment.getActivity()
                                        .getResources()
                                        .getString(R.string.s_firmware_old_version),
                                false);
                        fragment.setUpgradeVisible(false);
                        fragment.congratulationsText.setVisibility(View.GONE);
                    }
                }
                break;
                case 1320:
                case 1321:
                case 1323:
                case 1324:
                case 1325: {
                    // Order matters here. The result is shown on the loading dialog and the
                    // session is cleared. Then message 1623 is queued 2000 ms later, so the expiry
                    // text stays visible before LoginActivity opens.
                    if (fragment.dialogShowing && fragment.loadingDialog != null) {
                        fragment.loadingDialog.showResult(false,
                                R.string.s_login_expired);
                        fragment.clearDeviceSession();
                        fragment.upgradeHandler.sendEmptyMessageDelayed(1623,
                                2000);
                    }
                }
                break;
                case 1623: {
                    // Runs without checking dialogShowing, so it opens the login screen and finishes
                    // the current activity unless the fragment has left it meanwhile.
                    if (fragment.getActivity() != null) {
                        fragment.startActivity(new Intent().setClass(fragment.getActivity(), LoginActivity.class));
                        fragment.getActivity().finish();
                    }
                }
                break;
                case 1720: {
                    if (fragment.dialogShowing) {
                        fragment.hideLoading(0);
                        fragment.setUpgradeVisible(false);
                    }
                }
                break;
                case 1721: {
                    if (fragment.dialogShowing) {
                        // arg2 carries the upgrade type on to downloadFirmware. Only the first
                        // parsed FirmwareInfo is used.
                        JSONArray list = (JSONArray) message.obj;
                        int upgradeType = message.arg2;
                        FirmwareInfo[] infos = fragment.parseUpgradeLinks(list);
                        if (infos != null) {
                            FirmwareInfo info = infos[0];
                            if (null != info) {
                                fragment.newVersionText.setText(fragment.getResources()
                                        .getString(R.string.s_firmware_updated_version)
                                        + info.version);
                                fragment.descText.setText(info.description);
                                fragment.setUpgradeVisible(true);

                                // The flag is cleared right after downloadFirmware, so the
                                // download starts once per request.
                                if (fragment.upgradeRequested) {
                                    fragment.downloadFirmware(info, upgradeType);
                                    fragment.upgradeRequested = false;
                                }
                            } else {
                                // A null array and a null first entry both report
                                // s_firmware_latest_version.
                                fragment.hideLoading(R.string.s_firmware_latest_version);
                            }
                        } else {
                            fragment.hideLoading(R.string.s_firmware_latest_version);
                        }
                        // Runs on every path of this case, after any hideLoading call above.
                        fragment.hideLoading(0);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    private WeakReference<FirmwareUpgradeFragment> fragmentRef;
}

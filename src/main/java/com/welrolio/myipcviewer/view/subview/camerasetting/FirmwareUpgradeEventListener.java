/*
 * Reacts to firmware online-upgrade progress pushed by the SDK; only handleEvent3 does anything,
 * and every other handleEventN is empty. It cuts state, progress and error out of the event's
 * tagged text. It then writes FirmwareUpgradeFragment's tipText, percentText, progressBar,
 * warningText and upgradeButton directly, or raises a dialog through showProgressDialog. The error
 * code is checked first, and only when it is "0" does the state code pick which progress views to
 * show.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.view.View;

import com.contera.conteramyipcviewer.R;
import com.fos.sdk.FosEvet_Data;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.callback.EventListener;

class FirmwareUpgradeEventListener implements EventListener {
    FirmwareUpgradeEventListener(FirmwareUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleEvent1(FosEvet_Data data) {
    }

    @Override
    public void handleEvent2(FosEvet_Data data) {
    }

    @Override
    public void handleEvent3(FosEvet_Data data) {
        // Done first on every event, so the button stays off through all error "0" reports. Only
        // the nonzero error branches below turn it back on.
        fragment.upgradeButton.setEnabled(false);
        // The byte payload is decoded with the platform default charset.
        String strMessage = new String(data.data);
        Logger.debug("FirmwareUpgrade", "onCGIOnlineUpgradeState="
                + strMessage);
        // Each field is the text between the first opening tag and the first closing tag. For
        // example, "<state>1</state><progress>42</progress><error>0</error>" gives state "1",
        // progress "42" and error "0". If a tag is absent, indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException, which nothing here catches.
        String state = strMessage.substring(
                strMessage.indexOf("<state>") + "<state>".length(),
                strMessage.indexOf("</state>"));
        String progress = strMessage.substring(
                strMessage.indexOf("<progress>") + "<progress>".length(),
                strMessage.indexOf("</progress>"));
        String error = strMessage.substring(
                strMessage.indexOf("<error>") + "<error>".length(),
                strMessage.indexOf("</error>"));
        Logger.info("FirmwareUpgrade", "固件升级error=" + error);
        // Error and state are compared as exact strings, so " 0" or "00" matches no specific
        // branch and falls into the catch-all cases.
        if (error.equals("0")) {
            // This is the only branch here that makes warningText visible. percentText and
            // progressBar are hidden.
            if (state.equals("0")) {// 正在重启
                fragment.tipText.setVisibility(View.VISIBLE);
                fragment.tipText.setText(R.string.s_firmware_rebooting);
                fragment.percentText.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.GONE);
                fragment.warningText.setVisibility(View.VISIBLE);
            } else if (state.equals("1")) {// 正在下载中
                fragment.percentText.setVisibility(View.VISIBLE);
                // The raw progress text is shown even when it does not parse, so "abc" displays as
                // "abc%". A failed parse only logs, and prog stays 0, so the bar is set to 0.
                fragment.percentText.setText(progress + "%");
                fragment.progressBar.setVisibility(View.VISIBLE);
                int prog = 0;
                try {
                    prog = Integer.parseInt(progress);
                } catch (Exception e) {
                    Logger.debug("FirmwareUpgrade", e.getMessage());
                }

                fragment.progressBar.setProgress(prog);
                fragment.tipText.setVisibility(View.VISIBLE);
                fragment.tipText.setText(R.string.s_firmware_downloading);
            } else if (state.equals("2")) {// 校验中
                fragment.tipText.setVisibility(View.VISIBLE);
                fragment.tipText.setText(R.string.s_firmware_checking);
                fragment.percentText.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.GONE);
            } else if (state.equals("3")) {
                fragment.tipText.setVisibility(View.VISIBLE);
                fragment.tipText.setText(R.string.s_firmware_checking);
                fragment.percentText.setVisibility(View.GONE);
                fragment.progressBar.setVisibility(View.GONE);
            } else {// 不知道什么状态
                // Any other state with error "0" opens a dialog showing the raw state text. The
                // other views keep whatever they showed last.
                fragment.showProgressDialog("未知状态 state=" + state, false);
            }
        } else if (error.equals("1")) {// 网络错误
            fragment.tipText.setVisibility(View.GONE);
            fragment.percentText.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.showProgressDialog(fragment.getActivity()
                            .getResources()
                            .getString(R.string.s_firmware_net_err),
                    false);
            fragment.upgradeButton.setEnabled(true);
        } else if (error.equals("2")) {// 文件下载错误
            fragment.tipText.setVisibility(View.GONE);
            fragment.percentText.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.showProgressDialog(fragment.getActivity()
                            .getResources()
                            .getString(R.string.s_firmware_file_err),
                    false);
            fragment.upgradeButton.setEnabled(true);
        } else if (error.equals("255")) {// 内部错误
            fragment.tipText.setVisibility(View.GONE);
            fragment.percentText.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.showProgressDialog(fragment.getActivity()
                            .getResources()
                            .getString(R.string.s_firmware_internal_err),
                    false);
            fragment.upgradeButton.setEnabled(true);
        } else {// 未定义错误
            fragment.tipText.setVisibility(View.GONE);
            fragment.percentText.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.showProgressDialog(fragment.getActivity()
                            .getResources()
                            .getString(R.string.s_firmware_undefine_err),
                    false);
            fragment.upgradeButton.setEnabled(true);
        }
    }

    @Override
    public void handleEvent4(FosEvet_Data data) {
    }

    @Override
    public void handleEvent5(FosEvet_Data data) {
    }

    @Override
    public void handleEvent6(FosEvet_Data data) {
    }

    @Override
    public void handleEvent7(FosEvet_Data data) {
    }

    @Override
    public void handleEvent8(FosEvet_Data data) {
    }

    @Override
    public void handleEvent9(FosEvet_Data data) {
    }

    @Override
    public void handleEvent10(FosEvet_Data data) {
    }

    @Override
    public void handleEvent11(FosEvet_Data data) {
    }

    @Override
    public void handleEvent12(FosEvet_Data data) {
    }

    @Override
    public void handleEvent13(FosEvet_Data data) {
    }

    @Override
    public void handleEvent14(FosEvet_Data data) {
    }

    @Override
    public void handleEvent15(FosEvet_Data data) {
    }

    @Override
    public void handleEvent16(FosEvet_Data data) {
    }

    @Override
    public void handleEvent17(FosEvet_Data data) {
    }

    @Override
    public void handleEvent18(FosEvet_Data data) {
    }

    @Override
    public void handleEvent19(FosEvet_Data data) {
    }

    @Override
    public void handleEvent20(FosEvet_Data data) {
    }

    @Override
    public void handleEvent21(FosEvet_Data data) {
    }

    @Override
    public void handleEvent22(FosEvet_Data data) {
    }

    @Override
    public void handleEvent23(FosEvet_Data data) {
    }

    @Override
    public void handleEvent24(FosEvet_Data data) {
    }

    @Override
    public void handleEvent25(FosEvet_Data data) {
    }

    @Override
    public void handleEvent26(FosEvet_Data data) {
    }

    @Override
    public void handleEvent27(FosEvet_Data data) {
    }

    @Override
    public void handleEvent28(FosEvet_Data data) {
    }

    @Override
    public void handleEvent29(FosEvet_Data data) {
    }

    @Override
    public void handleEvent30(FosEvet_Data data) {
    }

    @Override
    public void handleEvent31(FosEvet_Data data) {
    }

    /**
     * Fragment whose views this listener writes to. It is dereferenced on every handleEvent3 call
     * without a null check.
     */
    final FirmwareUpgradeFragment fragment;
}

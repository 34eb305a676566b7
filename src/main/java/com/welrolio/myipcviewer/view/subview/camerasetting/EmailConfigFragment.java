package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.callback.BaseMessageHandler;
import com.welrolio.myipcviewer.task.LoginRunnable;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;

/**
 * Alarm e-mail: logs in to the camera, reads its SMTP config into AppState.smtpConfig and saves a
 * new receiver on it; a receiver the camera does not take is put back.
 */
public class EmailConfigFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The receiver before a save, kept to put back if the camera does not take the new one.
     */
    String previousReceiver = null;
    private TextView serverText;
    private TextView senderText;
    private EditText receiverEdit;
    private LoadingDialog loadingDialog = null;
    /**
     * LoginRunnable and EmailConfigTask post their results to this handler from pool threads.
     */
    Handler handler = new BaseMessageHandler(new EmailHandler(this));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emailconfigfragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.cs_email);
        // The title and the back button belong to the activity's layout, so they are looked up on
        // the activity, not on the fragment's view.
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        serverText = (TextView) getView().findViewById(R.id.tv_cs_email_server);
        senderText = (TextView) getView().findViewById(R.id.tv_cs_email_sender);
        receiverEdit = (EditText) getView().findViewById(R.id.et_cs_email_receiver);
        getView().findViewById(R.id.btn_cs_email_save).setOnClickListener(this);

        // EmailHandler.onLoginOk goes on with loadEmailConfig.
        showLoading(R.string.fs_logining);
        // The login runs on a pool thread, so the page shows the loading dialog until the result
        // message arrives.
        AppState.cachedThreadPool.execute(new LoginRunnable(AppState.currentCamera, -1, handler));
    }

    private void showLoading(int resId) {
        // One dialog is created and then reused, so repeated calls change its text instead of
        // stacking dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), false);
        }
        loadingDialog.setMessage(resId);
        loadingDialog.show();
    }

    /**
     * 0 hides the loading dialog; any other id shows that failure text in it.
     */
    void setLoadingState(int resId) {
        if (resId == 0) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return;
        }
        // The dialog is shown first, so it exists before showResult even when a failure comes
        // before any loading was shown.
        showLoading(resId);
        loadingDialog.showResult(false, resId);
    }

    /**
     * Reads the camera's SMTP config; EmailHandler.onEmailInfo shows it.
     */
    void loadEmailConfig() {
        showLoading(R.string.cs_loading);
        AppState.cachedThreadPool.execute(new EmailConfigTask(this, false));
    }

    /**
     * Takes the config just read into the page.
     */
    void showEmailInfo() {
        serverText.setText(AppState.smtpConfig.server);
        senderText.setText(AppState.smtpConfig.sender);
        refreshEmailState();
    }

    /**
     * Shows the receiver the camera has now.
     */
    void refreshEmailState() {
        receiverEdit.setText(AppState.smtpConfig.reciever);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                replaceFragmentFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment());
                break;
            case R.id.btn_cs_email_save:
                // The old receiver is saved before AppState.smtpConfig is overwritten; after that
                // it cannot be recovered.
                previousReceiver = AppState.smtpConfig.reciever;
                // The new receiver goes into AppState.smtpConfig before the save, because
                // EmailConfigTask sends that object as it stands. Surrounding spaces are dropped,
                // and an empty field saves an empty receiver.
                AppState.smtpConfig.reciever = receiverEdit.getText().toString().trim();
                showLoading(R.string.cs_saving);
                AppState.cachedThreadPool.execute(new EmailConfigTask(this, true));
                break;
        }
    }
}

package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.model.AlarmConfig;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.model.CloudConfig;
import com.welrolio.myipcviewer.task.AudioAlarmRunnable;
import com.welrolio.myipcviewer.task.SetCloudConfigTask;
import com.welrolio.myipcviewer.task.GetAudioAlarmConfigTask;
import com.welrolio.myipcviewer.task.GetCloudConfigTask;
import com.welrolio.myipcviewer.task.LoginRunnable;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.view.subview.MyCameraDetailFragmentActivity;

/**
 * Root page of the camera settings: the LED, night-light, sound-alarm and Dropbox switches, and one
 * row for each settings page. Switches change the camera at once; a refusal puts them back.
 */
public class CameraSettingFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * The position in this array is the camera's sensitivity value, in id order low, medium, high.
     * A value outside 0..2 selects no button.
     */
    private static final int[] SENSITIVITY_IDS = { R.id.rb_cs_sens_low, R.id.rb_cs_sens_medium, R.id.rb_cs_sens_high };

    public CheckBox ledSwitch;
    public CheckBox nightLightSwitch;
    CheckBox dropboxSwitch;
    private CheckBox alarmSwitch;
    private RadioGroup sensitivityGroup;
    private TextView dropboxStateText;
    /**
     * This is always set before dropboxSwitch.setChecked. Because of that, onCheckedChanged sees
     * no difference and starts no login for a programmatic change.
     */
    boolean dropboxEnabled = false;
    /**
     * 0 until the camera's cloud config is known; then switching Dropbox on binds the account
     * instead of opening the authorisation page at once.
     */
    int cloudConfigState = 0;
    /**
     * Set when switching on without a code. The next auth success then opens the authorisation
     * page instead of only showing the state.
     */
    boolean authPending = false;
    /**
     * Created once and reused. Each show installs a new key listener on it.
     */
    LoadingDialog loadingDialog = null;
    /**
     * The code the Dropbox authorisation page gave, when this page opens on its return.
     */
    private String authCode = null;
    /**
     * These hold the values from before the last saveAlarmConfig, and are restored if the camera
     * refuses. A second change before the reply overwrites them.
     */
    private int oldAlarmEnable, oldSensitivity;
    private CameraInfo camera;
    /**
     * Created with the page. It holds the page weakly and drops results once the page is no longer
     * added.
     */
    private Handler handler = new CameraSettingHandler(new CameraSettingMessageHandler(this), this);

    /**
     * A no-argument constructor lets the framework recreate the fragment. This one opens without
     * an auth code.
     */
    public CameraSettingFragment() {
        this(null);
    }

    public CameraSettingFragment(Bundle args) {
        if (args != null) {
            authCode = args.getString("authCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.camerasettingfragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The camera is read once when the page opens, and every task on this page uses that
        // handle.
        camera = AppState.currentCamera;
        MyCameraDetailFragmentActivity activity = (MyCameraDetailFragmentActivity) getActivity();
        ((TextView) activity.findViewById(R.id.navigate_title)).setText(R.string.nav_settings);
        // The settings pages take over the left button; here it goes back to the live view again.
        activity.findViewById(R.id.btn_navigate_left).setOnClickListener(activity);

        View root = getView();
        ledSwitch = (CheckBox) root.findViewById(R.id.cb_cs_led);
        nightLightSwitch = (CheckBox) root.findViewById(R.id.cb_cs_night_light);
        dropboxSwitch = (CheckBox) root.findViewById(R.id.cb_cs_dropbox);
        alarmSwitch = (CheckBox) root.findViewById(R.id.cb_cs_sound_alarm);
        sensitivityGroup = (RadioGroup) root.findViewById(R.id.rg_cs_sensitivity);
        dropboxStateText = (TextView) root.findViewById(R.id.tv_cs_dropbox_state);
        // -1: the live view passed no state, the camera has no such light.
        if (activity.ledState != -1) {
            root.findViewById(R.id.rl_cs_led).setVisibility(View.VISIBLE);
            // 1 means on. Any other value shows the switch off.
            ledSwitch.setChecked(activity.ledState == 1);
        }
        if (activity.nightLightState != -1) {
            root.findViewById(R.id.rl_cs_night_light).setVisibility(View.VISIBLE);
            nightLightSwitch.setChecked(activity.nightLightState == 1);
        }
        // The sound alarm stays disabled until this camera's config is read.
        AppState.deviceConfigs.audioAlarmConfig = null;
        showAlarmConfig();
        if (authCode != null) {
            // Back from the authorisation page, which the read config led to: bind the code.
            cloudConfigState = 1;
            dropboxEnabled = true;
            dropboxSwitch.setChecked(true);
            checkLogin();
        } else {
            // The dialog stays until onDropboxInfo or onDropboxInfoFailed settles it.
            showLoading(R.string.cs_loading);
            AppState.cachedThreadPool.execute(new GetCloudConfigTask(camera.getHandle(), handler));
        }
        // The alarm config is read in both branches, next to the login or the cloud read.
        AppState.cachedThreadPool.execute(new GetAudioAlarmConfigTask(camera.getHandle(), handler));

        // Listeners are attached only after the initial setChecked calls above, so restoring the
        // saved states sends nothing to the camera.
        ledSwitch.setOnCheckedChangeListener(this);
        nightLightSwitch.setOnCheckedChangeListener(this);
        dropboxSwitch.setOnCheckedChangeListener(this);
        alarmSwitch.setOnCheckedChangeListener(this);
        sensitivityGroup.setOnCheckedChangeListener(this);
        root.findViewById(R.id.rl_cs_account).setOnClickListener(this);
        root.findViewById(R.id.rl_cs_firmware).setOnClickListener(this);
        root.findViewById(R.id.rl_cs_email).setOnClickListener(this);
        root.findViewById(R.id.rl_cs_status).setOnClickListener(this);
    }

    private void showLoading(int resId) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), false);
        }
        // While loading, back only repeats what is going on.
        loadingDialog.setOnKeyListener(new DialogBackKeyListener(this));
        loadingDialog.setMessage(resId);
        loadingDialog.show();
    }

    /**
     * 0 hides the loading dialog; any other id shows that failure text in it.
     */
    void setLoadingState(int resId) {
        // Resource ids are never 0, so 0 can stand for "hide".
        if (resId == 0) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return;
        }
        showLoading(resId);
        // showLoading has just installed the back listener. It is replaced here so the result text
        // gets IgnoreKeyListener instead.
        loadingDialog.setOnKeyListener(new IgnoreKeyListener(this));
        loadingDialog.showResult(false, resId);
    }

    /**
     * Logs in when the handle is not logged in; CameraSettingMessageHandler.onLoginOk goes on.
     */
    private void checkLogin() {
        showLoading(R.string.fs_logining);
        AppState.cachedThreadPool.execute(new LoginRunnable(camera, -1, handler));
    }

    void updateDropboxState(boolean enabled, CloudConfig config) {
        // The space line needs both the switch on and a config. Failure paths pass null to hide
        // it.
        if (enabled && config != null) {
            dropboxStateText.setText(getString(R.string.cs_dropbox_space, config.used, config.quota));
            dropboxStateText.setVisibility(View.VISIBLE);
        } else {
            dropboxStateText.setVisibility(View.GONE);
        }
    }

    void startDropboxAuth() {
        // The loading dialog is closed before this page is replaced by the authorisation page.
        setLoadingState(0);
        replaceFragmentFromRight(getActivity().getSupportFragmentManager().beginTransaction(),
                R.id.ll_mycameradetailfragmentactivity, new DropboxConfigFragment());
    }

    /**
     * Sends the switch state to the camera, with the code the authorisation page gave. Switching
     * on without a code switches the camera on first; the authorisation page opens after that.
     */
    void bindDropboxAccount() {
        // The shared AppState.cloudConfig is changed in place. onAuthFailed sets isEnable back if
        // the camera refuses.
        AppState.cloudConfig.isEnable = dropboxEnabled ? 1 : 0;
        if (authCode != null) {
            AppState.cloudConfig.code = authCode;
            // The code is sent once and then cleared, so a later toggle does not send it again.
            authCode = null;
        } else if (dropboxEnabled) {
            // authPending sends the next onAuthSuccess on to startDropboxAuth.
            authPending = true;
        }
        AppState.cachedThreadPool.execute(new SetCloudConfigTask(camera.getHandle(), handler, camera.getUserName(),
                camera.getPassword()));
    }

    /**
     * Sets the sound-alarm controls from AppState.deviceConfigs.audioAlarmConfig; they stay disabled
     * while there is none.
     */
    void showAlarmConfig() {
        AlarmConfig config = AppState.deviceConfigs.audioAlarmConfig;
        // The controls are enabled only when a config exists. Their listeners below read that
        // config without a null check.
        alarmSwitch.setEnabled(config != null);
        for (int i = 0; i < sensitivityGroup.getChildCount(); i++) {
            sensitivityGroup.getChildAt(i).setEnabled(config != null);
        }
        if (config != null) {
            alarmSwitch.setChecked(config.isEnable == 1);
            // Out-of-range values leave the current selection as it is.
            if (config.sensitivity >= 0 && config.sensitivity < SENSITIVITY_IDS.length) {
                sensitivityGroup.check(SENSITIVITY_IDS[config.sensitivity]);
            }
        }
    }

    private void saveAlarmConfig(int enable, int sensitivity) {
        AlarmConfig config = AppState.deviceConfigs.audioAlarmConfig;
        // The old values are saved first because the shared config is changed in place, and the
        // task is given that same object.
        oldAlarmEnable = config.isEnable;
        oldSensitivity = config.sensitivity;
        config.isEnable = enable;
        config.sensitivity = sensitivity;
        AppState.cachedThreadPool.execute(new AudioAlarmRunnable(camera.getHandle(), handler, config));
    }

    /**
     * A refused change puts the config and the controls back as they were.
     */
    void onAlarmConfigSaved(boolean saved) {
        if (!saved) {
            // Restoring here makes showAlarmConfig's setChecked and check match the config, so the
            // listeners send nothing.
            AppState.deviceConfigs.audioAlarmConfig.isEnable = oldAlarmEnable;
            AppState.deviceConfigs.audioAlarmConfig.sensitivity = oldSensitivity;
            showAlarmConfig();
            setLoadingState(R.string.cs_alarm_set_failed);
        }
    }

    /**
     * The light switched, or not: the activity keeps the state the camera has, for the live view
     * and for this page when it opens again.
     */
    void onLightSet(boolean nightLight, int state, boolean done) {
        MyCameraDetailFragmentActivity activity = (MyCameraDetailFragmentActivity) getActivity();
        // On success only the activity's record changes, because the switch already shows the new
        // state.
        if (done) {
            if (nightLight) {
                activity.nightLightState = state;
            } else {
                activity.ledState = state;
            }
        } else {
            if (nightLight) {
                // The switch goes back to the recorded state. As that now matches,
                // onCheckedChanged sends nothing.
                nightLightSwitch.setChecked(activity.nightLightState == 1);
            } else {
                ledSwitch.setChecked(activity.ledState == 1);
            }
            setLoadingState(R.string.cs_light_set_failed);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        MyCameraDetailFragmentActivity activity = (MyCameraDetailFragmentActivity) getActivity();
        // Same encoding as ledState and nightLightState: 1 on, 0 off.
        int state = isChecked ? 1 : 0;
        // Each switch acts only when it differs from the state the camera has, so setting it back
        // after a refusal sends nothing.
        if (button == ledSwitch && state != activity.ledState) {
            AppState.cachedThreadPool.execute(new LightStateTask(camera.getHandle(), handler, false, state));
        } else if (button == nightLightSwitch && state != activity.nightLightState) {
            AppState.cachedThreadPool.execute(new LightStateTask(camera.getHandle(), handler, true, state));
        } else if (button == dropboxSwitch && isChecked != dropboxEnabled) {
            // The flag is set before login, so onLoginOk binds or authorises with the new value.
            dropboxEnabled = isChecked;
            checkLogin();
        } else if (button == alarmSwitch && state != AppState.deviceConfigs.audioAlarmConfig.isEnable) {
            saveAlarmConfig(state, AppState.deviceConfigs.audioAlarmConfig.sensitivity);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AlarmConfig config = AppState.deviceConfigs.audioAlarmConfig;
        for (int i = 0; i < SENSITIVITY_IDS.length; i++) {
            // The group also fires for the check made by showAlarmConfig. A match with the current
            // sensitivity sends nothing.
            if (SENSITIVITY_IDS[i] == checkedId && i != config.sensitivity) {
                saveAlarmConfig(config.isEnable, i);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the four rows below are registered with this listener in this class.
        Fragment page = null;
        switch (v.getId()) {
            case R.id.rl_cs_account:
                page = new ModifyCameraNamePasswordFragment();
                break;
            case R.id.rl_cs_firmware:
                page = new FirmwareUpgradeFragment();
                break;
            case R.id.rl_cs_email:
                page = new EmailConfigFragment();
                break;
            case R.id.rl_cs_status:
                page = new CameraStatusFragment();
                break;
        }
        replaceFragmentFromRight(getActivity().getSupportFragmentManager().beginTransaction(),
                R.id.ll_mycameradetailfragmentactivity, page);
    }
}

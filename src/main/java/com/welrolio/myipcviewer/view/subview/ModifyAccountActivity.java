/*
 * Lets the user set a new camera username and password. The confirm button validates the three
 * fields and shows a loading dialog. It then runs a LoginRunnable for AppState.currentCamera on
 * the shared thread pool, and submitHandler receives the result; both handlers are given this
 * activity. Leaving through back or the left button finishes every activity in
 * AppState.groupedActivities and opens MainActivity. The loading flag is set true by showLoading
 * and false by dismissLoading and onStop.
 */
package com.welrolio.myipcviewer.view.subview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.PrefKeys;
import com.welrolio.myipcviewer.base.BaseActivity;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.task.LoginRunnable;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.userwidget.PasswordInputVisible;
import com.welrolio.myipcviewer.userwidget.PasswordStrengthView;
import com.welrolio.myipcviewer.util.ActivityUtil;
import com.welrolio.myipcviewer.view.MainActivity;

public class ModifyAccountActivity extends BaseActivity implements View.OnClickListener {

	EditText usernameEdit;
	EditText confirmPasswordEdit;
	LoadingDialog loadingDialog = null;
	boolean loading = false;
	private SdkResultCallback messageHandler = new ModifyAccountMessageHandler(this);
	/**
	 * Field initialisers run in order, so messageHandler must be declared above this line:
	 * submitHandler is built with it.
	 */
	ModifyAccountHandler submitHandler = new ModifyAccountHandler(messageHandler, this);
	private PasswordStrengthView passwordView;
	private PasswordInputVisible passwordVisibleView;

	final void showLoading(int stringId) {
		loading = true;
		// The dialog is created once and reused. The back-key listener is attached only at
		// creation. dismissLoading then swaps it for ModifyAccountNoopKeyListener, so later shows
		// keep the no-op listener.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, false);
			loadingDialog.setOnKeyListener(new ModifyAccountBackKeyListener(this));
		}
		loadingDialog.setMessage(stringId);

		loadingDialog.show();
	}

	private void initViews() {
		((TextView) findViewById(R.id.navigate_title)).setText(R.string.fs_username_password_title);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);

		findViewById(R.id.btn_navigate_rightok).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_navigate_rightok).setOnClickListener(this);

		usernameEdit = (EditText) findViewById(R.id.et_username);
		passwordView = (PasswordStrengthView) findViewById(R.id.et_password1);
		InputFilter[] filters = new InputFilter[1];
		// Caps password typing at 12 characters, which matches the {1,12} limit checked in
		// validateInput.
		filters[0] = new InputFilter.LengthFilter(12);
		passwordView.passwordEdit.setFilters(filters);
		passwordView.setPasswordInfo(R.string.password_notice_ipc);
		passwordVisibleView = (PasswordInputVisible) findViewById(R.id.piv_pwd);
		// The confirmation field is the EditText held inside the PasswordInputVisible widget, not
		// a separate view in the layout.
		confirmPasswordEdit = passwordVisibleView.editText;
		confirmPasswordEdit.setHint(R.string.fs_username_password_confirm);
	}

	final void dismissLoading(int msgId) {
		loading = false;
		if (loadingDialog != null) {
			loadingDialog.setOnKeyListener(null);
			loadingDialog.setOnKeyListener(new ModifyAccountNoopKeyListener(this));
			// A msgId of 0 means there is no message, so the dialog just closes. Any other id
			// shows a failed result with that string.
			if (msgId != 0) {
				loadingDialog.showResult(false, msgId);
			} else {
				loadingDialog.dismiss();
			}
		}
	}

	private void submitModify() {
		if (validateInput()) {
			// The dialog is shown before the task is queued, so it is already on screen when any
			// result arrives.
			showLoading(R.string.fs_logining);
			// The login runs on the shared pool against the current camera; its outcome goes to
			// submitHandler.
			AppState.cachedThreadPool.execute(new LoginRunnable(AppState.currentCamera, 1, submitHandler));
		}

	}

	/**
	 * All three fields are trimmed. Checks run in order and stop at the first failure with a
	 * toast: username present, username 1-20 of letters, digits and _-@$*, password present,
	 * password equal to the confirmation, password 1-12 allowed characters, password not from a
	 * single class. The first four checks also move focus to the field.
	 */
	private boolean validateInput() {
		String username = usernameEdit.getText().toString().trim();
		String password = passwordView.passwordEdit.getText().toString().trim();
		String confirmPassword = confirmPasswordEdit.getText().toString().trim();

		if ("".equals(username)) {
			usernameEdit.requestFocus();
			ToastUtil.showToast(this, R.string.s_input_camera_username);
			return false;
		}
		if (!username.matches("[0-9a-zA-Z_\\-@$*]{1,20}")) {
			usernameEdit.requestFocus();
			ToastUtil.showToast(this, R.string.s_user_name_err);
			return false;
		}
		
		if ("".equals(password)) {
			passwordView.passwordEdit.requestFocus();
			ToastUtil.showToast(this, R.string.s_input_camera_password);
			return false;
		}
		
		if (!password.equals(confirmPassword)) {
			passwordView.passwordEdit.requestFocus();
			ToastUtil.showToast(this, R.string.register_err_pwd_diffrent);
            return false;
		}
        if(!password.matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,12}")){
            ToastUtil.showToast(this, getResources().getString(R.string.pwd_format_err) + "\"");
            return false;
        }
        // Each pattern's lookaheads demand that every character belongs to one class: only digits,
        // only letters or only symbols. For example "123456" and "abcdef" are rejected as weak,
        // while "abc123" passes.
        if(password.matches("(?=[0-9]+$)(?=[^a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")||
                password.matches("(?=[^0-9]+$)(?=[a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")||
                password.matches("(?=[^0-9]+$)(?=[^a-zA-Z]+$)(?=[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")){
            ToastUtil.showToast(this, this.getResources().getString(R.string.s_cloud_pw_strength_weak));
            return false;
        }

		return true;
	}

	/**
	 * Writes logged-out values into the "welrolio" preferences and the matching AppState fields:
	 * false, empty strings and an expiry of -1. commit writes synchronously before the in-memory
	 * fields change.
	 */
	final void clearAccountData() {
		SharedPreferences sharedPreferences = getSharedPreferences("welrolio",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(PrefKeys.isLoginKey, false);
		editor.putString(PrefKeys.openIdKey, "");
		editor.putString(PrefKeys.accessTokenKey, "");
		editor.putString(PrefKeys.refreshTokenKey, "");
		editor.putInt(PrefKeys.tokenExpiresKey, -1);
		editor.putString(PrefKeys.userTagKey, "");
		editor.commit();
		AppState.isLogin = false;
		AppState.openId = "";
		AppState.accessToken = "";
		AppState.refreshToken = "";
		AppState.tokenExpires = -1;
		AppState.userTag = "";
	}

	private void finishAllAndGoMain() {
		// Every activity registered in AppState.groupedActivities is finished first, then
		// MainActivity is started from this one.
		for (Activity activity : AppState.groupedActivities) {
			activity.finish();
		}
		ActivityUtil.startActivity(ModifyAccountActivity.this, MainActivity.class, true);
	}

	@Override
	public void onBackPressed() {
		// Back does not just finish this screen. Like the left button, it goes through
		// finishAllAndGoMain after cancelling any toast.
		ToastUtil.cancelToast();
		finishAllAndGoMain();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finishAllAndGoMain();
			break;
		case R.id.btn_navigate_rightok:
			submitModify();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifyaccountactivity);
		initViews();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the flag whenever the screen stops, whether or not the dialog is still open.
		loading = false;
	}

}

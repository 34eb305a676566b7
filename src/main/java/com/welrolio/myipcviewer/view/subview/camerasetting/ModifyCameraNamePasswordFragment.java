/*
 * Lets the user change a camera's login name and password from its settings page. The right
 * navigation button validates the fields, shows a loading dialog and starts DeviceOnlineCheckTask
 * on the shared pool. If the camera is online that task calls modifyDeviceInfo directly; otherwise
 * a CameraLoginThread logs in and its result arrives through messageHandler. modifyDeviceInfo runs
 * ChangeCredentialsTask, and after success SaveDeviceInfoTask stores the new pair in
 * CameraDatabase. The helper classes read this fragment's package-private fields and
 * AppState.currentCamera, so onResume must have set messageHandler and the edit fields before any
 * task runs.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.PrefKeys;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.task.ChangeCredentialsTask;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.userwidget.LoadingDialogListener;

public class ModifyCameraNamePasswordFragment extends BaseFragment implements View.OnClickListener, LoadingDialogListener {

	/**
	 * stopped is set when the page stops while being left, so the handler ignores results that
	 * come after; addingDevice picks which success branch runs.
	 */
	boolean stopped, addingDevice;
	/**
	 * Log tag shared with the helper classes, which log under this page's name.
	 */
	String logTag = "ModifyCameraNamePassword";
	/**
	 * Package-private so the helper tasks and callbacks can read the typed values; the two old
	 * fields are made read-only in initViews.
	 */
	EditText oldNameEdit, oldPasswordEdit, newNameEdit, newPasswordEdit;
	private EditText retypePasswordEdit;
	private ImageView showPasswordIcon, pwdStrengthIcon;
	private TextView pwdStrengthText;
	private LoadingDialog loadingDialog;

	View pwdStrengthLayout;
	private View modifyOkButton;

	/**
	 * Replaced by a new CameraAccountHandler on every onResume and null before the first one;
	 * tasks and login threads are handed this reference to post their results.
	 */
	CameraAccountHandler messageHandler;
	private SdkResultCallback callback = new ModifyPasswordMessageHandler(this);
	private boolean passwordVisible = false;
	/**
	 * A single shared instance, started on a new Thread each time a credential change succeeds
	 * outside device adding.
	 */
	Runnable saveDeviceTask = new SaveDeviceInfoTask(this);
	private Runnable cloudUpdateTask = new CloudUpdateTask(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.modify_camera_name_password, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();

		messageHandler = new CameraAccountHandler(this, callback, this);

		initViews();

		// The root view must be focusable and hold focus, or AccountBackKeyListener never receives the
		// back key.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new AccountBackKeyListener(this));
	}

	/**
	 * Views are found through the activity, so this covers both the shared navigation bar and this
	 * page's inflated layout; it is redone on every resume.
	 */
	private void initViews() {
		TextView title = (TextView) getActivity().findViewById(R.id.navigate_title);
		title.setText(R.string.s_user_account);

		View leftBtn = getActivity().findViewById(R.id.btn_navigate_left);
		leftBtn.setOnClickListener(this);

		// The confirm button belongs to the activity's navigation bar and onStop hides it again,
		// so it shows only while this page is resumed.
		modifyOkButton = getActivity().findViewById(R.id.btn_navigate_right_modifyok);
		modifyOkButton.setVisibility(View.VISIBLE);
		modifyOkButton.setOnClickListener(this);
		// 初始化控件
		oldNameEdit = (EditText) getActivity().findViewById(R.id.et_old_camera_name);
		oldPasswordEdit = (EditText) getActivity().findViewById(R.id.et_old_camera_password);

		newNameEdit = (EditText) getActivity().findViewById(R.id.et_new_camera_name);
		newPasswordEdit = (EditText) getActivity().findViewById(R.id.et_new_camera_password);
		retypePasswordEdit = (EditText) getActivity().findViewById(
				R.id.et_retype_new_camera_password);
		oldPasswordEdit.setTypeface(Typeface.SANS_SERIF);
		newPasswordEdit.setTypeface(Typeface.SANS_SERIF);
		retypePasswordEdit.setTypeface(Typeface.SANS_SERIF);

		showPasswordIcon = (ImageView) getActivity().findViewById(R.id.iv_show_pass);
		showPasswordIcon.setOnClickListener(ModifyCameraNamePasswordFragment.this);

		pwdStrengthIcon = (ImageView) getActivity().findViewById(R.id.iv_modify_pwd_strength);
		pwdStrengthText = (TextView) getActivity().findViewById(R.id.tv_pwd_strength);
		pwdStrengthLayout = getActivity().findViewById(R.id.rl_modify_pwd_strength);

		// Removing the key listener keeps the old name and password uneditable; they are filled
		// from AppState.currentCamera below and read back if a change fails.
		oldNameEdit.setKeyListener(null);
		oldPasswordEdit.setKeyListener(null);

		newPasswordEdit.addTextChangedListener(new PasswordStrengthWatcher(this));

		if (AppState.currentCamera != null) {
			CameraInfo info = AppState.currentCamera;
			oldNameEdit.setText(info.getLoginName());
			oldPasswordEdit.setText(info.getLoginPwd());
			Logger.debug(logTag, "camera name：" + info.getName());
			Logger.debug(logTag, "camera getLoginName：" + info.getLoginName());
		}
	}

	/**
	 * Rates newPasswordEdit by how many of three classes it uses: digits, ASCII letters and the
	 * listed symbols. One class only is weak ("123"), two is fair ("ab1"), and all three is good
	 * ("a1!"). Returns true and leaves the icon and text untouched when no tier matches, which
	 * happens for an empty string or for any character outside the three classes, e.g. "abc$".
	 */
	final boolean updatePasswordStrength() {
		boolean unrated = false;
		String password = newPasswordEdit.getText().toString().trim();
		if (password.matches("(?=[0-9]+$)(?=[^a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
				|| password
						.matches("(?=[^0-9]+$)(?=[a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
				|| password
						.matches("(?=[^0-9]+$)(?=[^a-zA-Z]+$)(?=[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")) {
			pwdStrengthIcon.setBackgroundResource(R.drawable.pwd_strength_weak);
			pwdStrengthText.setText(getResources().getString(R.string.register_password_strength_weak));
		} else if (password
				.matches("(?![^0-9]+$)(?![^a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
				|| password
						.matches("(?![^0-9]+$)(?=[^a-zA-Z]+$)(?![^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
				|| password
						.matches("(?=[^0-9]+$)(?![^a-zA-Z]+$)(?![^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")) {
			pwdStrengthIcon.setBackgroundResource(R.drawable.pwd_strength_fair);
			pwdStrengthText.setText(getResources().getString(R.string.register_password_strength_fair));
		} else if (password
				.matches("(?![^0-9]+$)(?![^a-zA-Z]+$)(?![^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")) {
			pwdStrengthIcon.setBackgroundResource(R.drawable.pwd_strength_good);
			pwdStrengthText.setText(getResources().getString(R.string.register_password_strength_good));
		} else {
			unrated = true;
		}
		return unrated;
	}

	/**
	 * Checks, in order: permission 2, a non-empty name of 1 to 20 characters from
	 * [0-9a-zA-Z_-@$*], a non-empty password of 1 to 12 allowed characters, a password using more
	 * than one class (the same weak patterns as updatePasswordStrength), and a matching retype.
	 * Only the first failure is shown as a toast; true means every check passed.
	 */
	private boolean validateInputs() {
		Logger.debug(logTag, "Global.currentPlayCamera.getPermission()-->"
				+ AppState.currentCamera.getPermission());
		if (AppState.currentCamera.getPermission() != 2) {
	           ToastUtil.show(getActivity(), R.string.fs_setup_permission_err);
			return false;
		} else {
			String newCameraName = newNameEdit.getText().toString().trim();
			String newCameraPassword = newPasswordEdit.getText().toString().trim();
			String newRetypePassword = retypePasswordEdit.getText().toString().trim();

			if (TextUtils.isEmpty(newCameraName)) {
				newNameEdit.requestFocus();
				ToastUtil.show(getActivity(), R.string.s_input_camera_username);
			} else if (!newCameraName.matches("[0-9a-zA-Z_\\-@$*]{1,20}")) {
				newNameEdit.requestFocus();
				ToastUtil.show(getActivity(), R.string.s_user_name_err);
			} else if (TextUtils.isEmpty(newCameraPassword)) {
				newPasswordEdit.requestFocus();
				ToastUtil.show(getActivity(), R.string.s_input_camera_password);
			} else if (!newCameraPassword.matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,12}")) {
				ToastUtil.show(getActivity(), getResources().getString(R.string.pwd_format_err) + "\"");
			} else if (newCameraPassword
					.matches("(?=[0-9]+$)(?=[^a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
					|| newCameraPassword
							.matches("(?=[^0-9]+$)(?=[a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
					|| newCameraPassword
							.matches("(?=[^0-9]+$)(?=[^a-zA-Z]+$)(?=[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")) {
				ToastUtil.show(getActivity(), getResources().getString(R.string.s_cloud_pw_strength_weak));
			} else if (!newCameraPassword.equals(newRetypePassword)) {
				retypePasswordEdit.requestFocus();
				ToastUtil.show(getActivity(), R.string.register_err_pwd_diffrent);
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// isRemoving is true only while the fragment is being taken out, so a page that is merely
		// covered still handles late results in the callbacks.
		stopped = isRemoving();
		// The button is looked up again from the activity so it does not stay visible after this
		// page stops.
		getActivity().findViewById(R.id.btn_navigate_right_modifyok).setVisibility(View.GONE);
	}

	/**
	 * Called from DeviceOnlineCheckTask's worker thread when the camera is online, or from
	 * onLoginOk after a fresh login. A handle of 0 or less returns without posting anything. With
	 * permission 2 the change runs as ChangeCredentialsTask, which reports to messageHandler.
	 */
	final void modifyDeviceInfo(String newName, String newPassword) {
		if (AppState.currentCamera.getHandle() <= 0)
			return;
		if (AppState.currentCamera.getPermission() == 2) {
			try {
				AppState.cachedThreadPool.execute(new ChangeCredentialsTask(AppState.currentCamera,
						messageHandler, newName, newPassword));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (!addingDevice)
				showErrorOrDismiss(R.string.fs_setup_permission_err);
		}
	}

	private void checkOnlineAndModify() {
		// Without a current camera there is nothing to change, so the dialog shown by onClick is
		// closed at once.
		if (AppState.currentCamera == null) {
			if (loadingDialog != null)
				loadingDialog.dismiss();
			return;
		}
		// 1、 先做登陆操作，如果已登陆，无需登陆 2、 修改设备的名称及密码
		AppState.cachedThreadPool.execute(new DeviceOnlineCheckTask(this));
	}

	@Override
	@SuppressLint("CommitTransaction")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			replaceFragmentFromLeft(getActivity()
					.getSupportFragmentManager()
					.beginTransaction(), R.id.ll_mycameradetailfragmentactivity,
					new CameraSettingFragment());
			break;
		case R.id.iv_show_pass:
			// An empty password field ignores the toggle, so passwordVisible and the input type
			// stay as they were.
			if (!TextUtils.isEmpty(newPasswordEdit.getText().toString().trim())) {
				if (!passwordVisible) {
					passwordVisible = !passwordVisible;
					newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					passwordVisible = !passwordVisible;
					newPasswordEdit
							.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// The selection is set to the end again after setInputType so the caret stays
				// after the last character.
				CharSequence text = newPasswordEdit.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
			break;
		case R.id.btn_navigate_right_modifyok:
			// The loading dialog is shown before the background check starts, so a later outcome
			// has a dialog to close or turn into a result.
			if (validateInputs()) {
				showLoadingDialog(getResources().getString(R.string.s_account_changing));
				checkOnlineAndModify();
			}
			break;
		}
	}

	void showLoadingDialog(String message) {
		try {
			// Created once and reused; later calls only change the message.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(getActivity(), false);
				loadingDialog.setLoadingListener(this);
			}
			loadingDialog.setMessage(message);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadingCancel() {
		// Only closes the dialog; work already started is not stopped here.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/**
	 * Resets the saved login (login flag, open id, tokens, expiry -1, user tag) in the "welrolio"
	 * preferences and the matching AppState fields, so both agree the user is logged out; commit
	 * writes synchronously.
	 */
	final void clearLoginInfo() {
		SharedPreferences mysp = getActivity().getSharedPreferences("welrolio",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor myeditor = mysp.edit();
		myeditor.putBoolean(PrefKeys.isLoginKey, false);
		myeditor.putString(PrefKeys.openIdKey, "");
		myeditor.putString(PrefKeys.accessTokenKey, "");
		myeditor.putString(PrefKeys.refreshTokenKey, "");
		myeditor.putInt(PrefKeys.tokenExpiresKey, -1);
		myeditor.putString(PrefKeys.userTagKey, "");
		myeditor.commit();
		AppState.isLogin = false;
		AppState.openId = "";
		AppState.accessToken = "";
		AppState.refreshToken = "";
		AppState.tokenExpires = -1;
		AppState.userTag = "";
	}

	/**
	 * A resId of 0 just dismisses the dialog; any other value shows it as a failure result.
	 * Does nothing if no dialog was ever shown.
	 */
	void showErrorOrDismiss(int resId) {
		if (loadingDialog == null)
			return;
		// Clears any earlier listener, then sets AccountResultKeyListener, which returns false for
		// every key, so the dialog keeps its default key behaviour while showing the result.
		loadingDialog.setOnKeyListener(null);
		loadingDialog.setOnKeyListener(new AccountResultKeyListener(this));
		if (resId == 0) {
			loadingDialog.dismiss();
		} else
			loadingDialog.showResult(false, resId);
	}
}

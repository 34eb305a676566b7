/*
 * Asks for a camera account name and an optional password and submits them for
 * AppState.currentCamera. The confirm button validates the input, shows a loading dialog and
 * queues an AccountLoginTask on the shared thread pool. confirmHandler, rebuilt on every onResume
 * with loginCallback, handles the results. The activity is the dialog's LoadingDialogListener, so
 * cancelling the dialog just dismisses it. Back and the left button finish this activity and all
 * grouped ones with a slide-to-right animation.
 */
package com.welrolio.myipcviewer.view.subview;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.BaseActivity;
import com.welrolio.myipcviewer.callback.SdkResultCallback;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.userwidget.LoadingDialogListener;
import com.welrolio.myipcviewer.util.CommonUtils;

public class MyCameraAccountConfirmActivity extends BaseActivity implements View.OnClickListener, LoadingDialogListener {

	EditText accountNameEdit;
	EditText passwordEdit;
	private View confirmButton;
	private ImageView showPasswordIcon;
	CameraInfo camera;
	private LoadingDialog loadingDialog;
	AccountConfirmHandler confirmHandler;
	private SdkResultCallback loginCallback = new AccountLoginCallback(this);
	Runnable accountUpdateTask = new AccountUpdateTask(this);
	/**
	 * Records which input type the eye icon last set. It starts false, so the first effective tap
	 * makes the password visible.
	 */
	private boolean passwordVisible;
	private Runnable cloudUpdateTask = new CloudAccountUpdateTask(this);

	/**
	 * A messageId of 0 closes the dialog, and any other id shows a failed result with that string.
	 * Nothing happens if showLoading has never created the dialog.
	 */
	final void dismissLoading(int messageId) {
		if (loadingDialog != null) {
			loadingDialog.setOnKeyListener(null);
			// Replaces the key listener before the result shows, so key presses during the result
			// use AccountConfirmNoopKeyListener.
			loadingDialog.setOnKeyListener(new AccountConfirmNoopKeyListener(this));
			if (messageId != 0) {
				loadingDialog.showResult(false, messageId);
			} else {
				loadingDialog.dismiss();
			}
		}
	}

	final void showLoading(String message) {
		// Any exception from creating or showing the dialog is printed and swallowed, so the
		// submit flow continues even if the dialog fails.
		try {
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this, false);
				loadingDialog.setLoadingListener(this);
			}
			loadingDialog.setMessage(message);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		((TextView) findViewById(R.id.navigate_title)).setText(R.string.s_user_account);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		confirmButton = findViewById(R.id.btn_navigate_right_modifyok);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(this);

		accountNameEdit = (EditText) findViewById(R.id.mycamera_account_name);
		passwordEdit = (EditText) findViewById(R.id.mycamera_account_password);
		passwordEdit.setTypeface(Typeface.SANS_SERIF);
		showPasswordIcon = (ImageView) findViewById(R.id.iv_show_pass);
		showPasswordIcon.setOnClickListener(this);
	}

	private void submitAccount() {
		// With no current camera nothing is queued, and the dialog that onClick opened just before
		// is closed.
		if (AppState.currentCamera != null) {
			AppState.cachedThreadPool.execute(new AccountLoginTask(this));
		} else {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Username rules match ModifyAccountActivity: required, and 1-20 of letters, digits and _-@$*.
	 * A non-empty password must be 1-12 allowed characters mixing at least two classes. For
	 * example "abc123" passes and "123456" fails as weak.
	 */
	private boolean validateInput() {
		String accountName = accountNameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();

		if ("".equals(accountName)) {
			accountNameEdit.requestFocus();
			ToastUtil.showToast(this, R.string.s_input_camera_username);
			return false;
		}
		if (!accountName.matches("[0-9a-zA-Z_\\-@$*]{1,20}")) {
			accountNameEdit.requestFocus();
			ToastUtil.showToast(this, R.string.s_user_name_err);
			return false;
		}

		// An empty password returns true at once, so it skips both the format check and the
		// strength check.
		if (TextUtils.isEmpty(password)) {
			return true;
		} else {
			if (!password.matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,12}")) {
				ToastUtil.showToast(this, getResources().getString(R.string.pwd_format_err) + "\"");
				return false;
			}
			if (password.matches("(?=[0-9]+$)(?=[^a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
					|| password.matches("(?=[^0-9]+$)(?=[a-zA-Z]+$)(?=[^~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")
					|| password.matches("(?=[^0-9]+$)(?=[^a-zA-Z]+$)(?=[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]+$).+")) {
				ToastUtil.showToast(this, this.getResources().getString(R.string.s_cloud_pw_strength_weak));
				return false;
			}
		}

		return true;
	}

	final void restartApp() {
		// The stored login is cleared and every camera is logged out; the delayed 1623 then opens
		// the login screen.
		CommonUtils.clearLoginPrefs(this);
		CommonUtils.logoutAllCameras();
	}

	@Override
	public void onLoadingCancel() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void onBackPressed() {
		finish();
		for (Activity activity : AppState.groupedActivities) {
			activity.finish();
		}
		// Called after finish, this sets the slide-to-right animation for the exit.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_show_pass:
			String pwd = passwordEdit.getText().toString().trim();
			// The icon only toggles when the field has text. With an empty field the tap is
			// ignored and passwordVisible keeps its value.
			if (!TextUtils.isEmpty(pwd)) {
				if (!passwordVisible) {
					passwordVisible = !passwordVisible;
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					passwordVisible = !passwordVisible;
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_TEXT_VARIATION_NORMAL);
				}

				// After the input type changes, the cursor is placed at the end of the text, so a
				// 6-character password puts it at index 6.
				CharSequence text = passwordEdit.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
			break;
		case R.id.btn_navigate_left:
			finish();
			for (Activity activity : AppState.groupedActivities) {
				activity.finish();
			}
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.btn_navigate_right_modifyok:
			// showLoading runs before submitAccount, so the dialog exists when submitAccount needs
			// to dismiss it because there is no camera.
			if (validateInput()) {
				showLoading(getResources().getString(R.string.fs_logining));
				submitAccount();

			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycamera_name_password_confirm);
		initViews();
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume builds a new handler that replaces the previous one. Until the first
		// onResume, confirmHandler is null.
		confirmHandler = new AccountConfirmHandler(this, loginCallback, this);
	}
}

/*
 * Runs the first password-reset screen. The user enters an account email, and a tap on the
 * validate button starts ForgetPwdTask on a new thread to ask the cloud for a reset code. The task
 * reads username and pageName from this fragment and posts a result code to handler, which calls
 * stopRequest and shows a toast. The active flag and requestThread are shared state: showLoading
 * sets active before the thread starts, and stopRequest clears both so that late results are
 * dropped and a new request can begin.
 */
package com.welrolio.myipcviewer.view.subview.forgetpwd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.util.PreferenceUtil;
import com.welrolio.myipcviewer.view.subview.ForgetPwdFragmentActivity;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

	final String pageName = "ForgetPwd1";

	private EditText emailInput = null;
	private Button validateButton = null;

	// 有效状态 子线程和响应前的UI都是无效的
	boolean active = false;
	private LoadingDialog loadingDialog = null;
	/**
	 * Non-null while a request is in flight. onClick starts a thread only when it is null, and
	 * only stopRequest sets it back to null.
	 */
	private Thread requestThread = null;
	Runnable requestTask = new ForgetPwdTask(this);
	ForgetPwdHandler handler = new ForgetPwdHandler(this);

	/**
	 * Holds the trimmed email from the last validate tap. ForgetPwdTask reads it on its own
	 * thread, so it is assigned before that thread starts.
	 */
	String username;

	private void initViews() {
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.forgetpwd_forgetpwd1_title);
		emailInput = (EditText) getActivity().findViewById(R.id.et_email);
		
		//注册界面弹出的提示密码被修改点进来后，用户名不需要输入
		if(PreferenceUtil.getBoolean(getActivity(), "is_from_register", false)){
			// The value is the email that AccountExistsListener saved when the user confirmed the
			// account-exists dialog during registration.
			emailInput.setText(PreferenceUtil.getString(getActivity(), "forget_pwd_username", ""));
		}
		
		validateButton = (Button) getActivity().findViewById(R.id.btn_validatecode);
		validateButton.setOnClickListener(this);
	}

	/** 显示加载画面 */
	private void showLoading(String message) {
		active = true;
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity(), false);
		}
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	/** 停止请求 */
	final void stopRequest() {
		active = false;
		requestThread = null;
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((ForgetPwdFragmentActivity) getActivity()).setFragmentAt(this, 0);
		initViews();
	}

	@Override
	public void onClick(View v) {
		ToastUtil.cancelToast();
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			((ForgetPwdFragmentActivity) getActivity()).onClick(v);
			break;
		case R.id.btn_validatecode:
			username = emailInput.getText().toString().trim();
			// The input is trimmed first, so a field holding only spaces also counts as empty.
			if ("".equals(username)) {
				emailInput.requestFocus();
				ToastUtil.showToast(getActivity(), R.string.acct_email_empty);
			} else if (requestThread == null) {
				// 不能连续点击
				showLoading(getString(R.string.acct_resetcode_requesting));
				requestThread = new Thread(requestTask);
				requestThread.start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.forgetpwd_1, container, false);
	}

	@Override
	public void onStop() {
		// Clearing active here means a task that finishes after the screen stops posts nothing,
		// because ForgetPwdTask checks active before it sends.
		stopRequest();
		super.onStop();
	}
}

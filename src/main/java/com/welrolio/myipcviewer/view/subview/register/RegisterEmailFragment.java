/*
 * Second registration screen, shown after a successful register request. It tells the user that an
 * activation email went to the stored address and lets them resend it, go back, or return to
 * login. The email and zone come from preferences written by RegisterHandler. A resend tap starts
 * ResendTask on a new thread, and its result goes to ResendHandler. As on the first screen,
 * showLoading sets active, and stopRequest clears active and requestThread to drop late results
 * and allow another tap.
 */
package com.welrolio.myipcviewer.view.subview.register;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.util.CommonUtils;
import com.welrolio.myipcviewer.util.PreferenceUtil;
import com.welrolio.myipcviewer.util.StringUtil;
import com.welrolio.myipcviewer.view.subview.RegisterFragmentActivity;

public class RegisterEmailFragment extends BaseFragment implements View.OnClickListener {

	private final String pageName = "Register_2";

	private Button loginButton = null;
	private Button resendButton = null;
	private TextView tipText = null;

	// 有效状态 子线程和响应前的UI都是无效的
	boolean active = false;
	private LoadingDialog loadingDialog = null;

	String email = null;
	String zone = null;
	Thread requestThread = null;
	private Runnable requestTask = new ResendTask(this);
	ResendHandler handler = new ResendHandler(this);

	private void initViews() {
		// Both values are null when the preference is missing. ResendTask reads them on its own
		// thread.
		email = PreferenceUtil.getString(getActivity(), "register_email", null);
		zone = PreferenceUtil.getString(getActivity(), "register_zone", null);
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.register_register_title);
		loginButton = (Button) getActivity().findViewById(R.id.btn_register_return_login);
		loginButton.setOnClickListener(this);
		// 再次发送验证邮件
		resendButton = (Button) getActivity().findViewById(R.id.btn_resend_regitser_activate_email);
		// setFlags replaces all of the paint's flags with the underline flag alone.
		resendButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		resendButton.setOnClickListener(this);
		tipText = (TextView) getActivity().findViewById(R.id.tv_register_tip);
		// The tip text is the first resource string, then the email, then the second resource
		// string.
		tipText.setText(StringUtil.joinResourceStrings(getActivity(), R.string.register_tv_register_tip1, email, R.string.register_tv_register_tip2));
	}

	/** 显示加载画面 */
	private void showLoading(String message) {
		active = true;
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity(), false);
			// The cancel listener is attached only when the dialog is first built, because the
			// same dialog is reused for later requests.
			loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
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
		((RegisterFragmentActivity) getActivity()).setFragmentAt(this, 1);
		initViews();
	}

	@Override
	public void onClick(View v) {
		ToastUtil.cancelToast();
		CommonUtils.hideKeyboard(getActivity());
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			// Going back replaces the container with the slot-0 fragment instead of popping a back
			// stack.
			replaceFragmentFromLeft(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_registerfragmentactivity,
					((RegisterFragmentActivity) getActivity()).getFragmentAt(0));
			break;
		case R.id.btn_register_return_login:
			// 返回登录界面
			PreferenceUtil.saveBoolean(getActivity(), "is_from_register_to_login", true);
			((RegisterFragmentActivity) getActivity()).finishWithTransition();
			break;
		case R.id.btn_resend_regitser_activate_email:
			// 不能连续点击
			if (requestThread == null) {
				showLoading(getString(R.string.register_request_validate));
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
		return inflater.inflate(R.layout.register_2, container, false);
	}

	@Override
	public void onStop() {
		// Clearing active makes a ResendTask that is still running drop its result when it
		// finishes.
		stopRequest();
		super.onStop();
	}
}

/*
 * First registration screen. It collects an email, a password with confirmation and a registration
 * zone, and the validate button works only while the agreement box is checked. Validate runs
 * checkInput, then starts RegisterTask on a new thread. The task reads the inputs and the zone
 * button text, fills email, password and zoneCode, and posts a result code to RegisterHandler,
 * which calls stopRequest and either moves to RegisterEmailFragment or shows a message.
 * ZoneSelectListener writes the chosen zone into zoneButton, selectedZone and preferences, and
 * that button text decides both the protocol page and the cloud zone.
 */
package com.welrolio.myipcviewer.view.subview.register;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.model.CloudZone;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.userwidget.PasswordInputVisible;
import com.welrolio.myipcviewer.userwidget.PasswordStrengthView;
import com.welrolio.myipcviewer.util.CommonUtils;
import com.welrolio.myipcviewer.util.PreferenceUtil;
import com.welrolio.myipcviewer.view.subview.RegisterFragmentActivity;

public class RegisterFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private final String pageName = "Register_1";

	EditText emailInput = null;
	PasswordStrengthView pwdInput = null;
	private EditText confirmPwdInput = null;
	Button zoneButton = null;
	private CheckBox agreeCheckBox = null;
	private Button protocolButton = null;
	private Button validateButton = null;

	// 有效状态 子线程和响应前的UI都是无效的
	boolean active = false;
	private LoadingDialog loadingDialog = null;

	// 用来记录注册zone的String数组
	String[] zoneNames = null;
	// 选中的注册zone
	int selectedZone = -1;
	/**
	 * These three are filled by RegisterTask when a request runs, then saved to preferences by
	 * RegisterHandler on success.
	 */
	String email = null;
	String password = null;
	String zoneCode = null;
	private Thread requestThread = null;
	RegisterHandler handler = new RegisterHandler(this);
	private Runnable requestTask = new RegisterTask(this);

	private void initViews() {
		// Index order matters: RegisterTask treats entries 0 and 2 as the com zone and entry 1 as
		// cn, and the protocol button also checks entry 1.
		zoneNames = this.getActivity().getResources().getStringArray(R.array.register_area);
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.register_register_title);
		emailInput = (EditText) getActivity().findViewById(R.id.et_email);		
		//密码输入框
		pwdInput = (PasswordStrengthView) getActivity().findViewById(R.id.et_pwd1);
		pwdInput.passwordEdit.setBackgroundResource(R.drawable.a_sel_text_input);
		pwdInput.passwordEdit.setPadding(12, 0, 0, 0);
		pwdInput.passwordEdit.setHintTextColor(getResources().getColor(R.color.text_hint_color));
		// 增加输入密码的字数限制
		InputFilter[] pwdFilters = { new InputFilter.LengthFilter(50) };
		// The same filter array is later given to the confirm field, so both fields stop accepting
		// input at 50 characters.
		pwdInput.passwordEdit.setFilters(pwdFilters);
		// 设置密码输入框的提示信息
		pwdInput.setPasswordInfo(R.string.register_password_notice);
		// 密码输入框(可显隐那种)
		confirmPwdInput = ((PasswordInputVisible) getActivity().findViewById(R.id.piv_pwd2)).editText;
		confirmPwdInput.setFilters(pwdFilters);
		confirmPwdInput.setSingleLine();
		confirmPwdInput.setPadding(12, 0, 0, 0);
		confirmPwdInput.setHintTextColor(getResources().getColor(R.color.text_hint_color));
		confirmPwdInput.setBackgroundResource(R.drawable.a_sel_text_input);
		confirmPwdInput.setHint(R.string.register_confirm_password);
		confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// 注册地区
		zoneButton = (Button) getActivity().findViewById(R.id.btn_register_area);
		// Restores the last chosen zone name. With no saved choice the button shows the hint
		// string, which matches no zone name, so RegisterTask keeps its com default.
		zoneButton.setText(PreferenceUtil.getString(getActivity(), "register_btn_text_zone", getActivity().getResources().getString(R.string.register_btn_area_tip)));
		// 同意并协议
		agreeCheckBox = (CheckBox) getActivity().findViewById(R.id.chk_agree);
		protocolButton = (Button) getActivity().findViewById(R.id.btn_protocol);
		// 验证按钮
		validateButton = (Button) getActivity().findViewById(R.id.btn_validate);

		// 增加协议标题的下划线文本显示
		protocolButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		zoneButton.setOnClickListener(this);
		agreeCheckBox.setOnCheckedChangeListener(this);
		protocolButton.setOnClickListener(this);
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

	/** 检查输入: 邮箱和密码不能为空, 两次密码必须一致 */
	private boolean checkInput() {
		// Both password fields are trimmed, so entries of only spaces count as empty and outer
		// spaces are ignored when comparing; for example "abc " and "abc" match.
		if ("".equals(emailInput.getText().toString().trim())) {
			emailInput.requestFocus();
			ToastUtil.showToast(getActivity(), R.string.acct_email_empty);
			return false;
		}
		String pwd = pwdInput.passwordEdit.getText().toString().trim();
		if ("".equals(pwd)) {
			pwdInput.passwordEdit.requestFocus();
			ToastUtil.showToast(getActivity(), R.string.acct_pwd_empty);
			return false;
		}
		if (!pwd.equals(confirmPwdInput.getText().toString().trim())) {
			confirmPwdInput.requestFocus();
			ToastUtil.showToast(getActivity(), R.string.register_err_pwd_diffrent);
			return false;
		}
		return true;
	}

	/** 停止请求 */
	final void stopRequest() {
		// Clearing active makes a RegisterTask that is still running drop its result, and clearing
		// requestThread lets validate start a new request.
		active = false;
		requestThread = null;
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	/** 点击时弹出注册地区对话框 */
	private void showZoneDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Passing selectedZone checks the last choice again when the dialog opens. The listener
		// dismisses the dialog after a pick.
		builder.setSingleChoiceItems(zoneNames, selectedZone, new ZoneSelectListener(this));
		builder.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((RegisterFragmentActivity) getActivity()).setFragmentAt(this, 0);
		initViews();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 如果同意服务协议,注册按钮可点击
		if (isChecked) {
			validateButton.setEnabled(true);
			validateButton.setTextColor(Color.WHITE);
			validateButton.setBackgroundResource(R.drawable.a_sel_btn_commit);
		} else {
			// 否则注册按钮不可点击
			validateButton.setEnabled(false);
			validateButton.setTextColor(getResources().getColor(R.color.jump_press));
			validateButton.setBackgroundResource(R.drawable.jump_gray);
		}
	}

	@Override
	public void onClick(View v) {
		ToastUtil.cancelToast();
		CommonUtils.hideKeyboard(getActivity());
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			((RegisterFragmentActivity) getActivity()).onClick(v);
			break;
		case R.id.btn_register_area:
			// 出现注册地区选择对话框
			showZoneDialog();
			break;
		case R.id.btn_protocol:
			CloudZone protocolZone = CloudZone.COM;
			// 根据用户选择注册地区的不同，用不同的服务协议
			if (zoneButton.getText().equals(zoneNames[1])) {
				protocolZone = CloudZone.CN;
			}
			replaceFragmentFromRight(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_registerfragmentactivity, new RegisterProtocolFragment(protocolZone));
			break;
		case R.id.btn_validate:
			// 不能连续点击
			if (requestThread == null && checkInput()) {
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
		return inflater.inflate(R.layout.register_1, container, false);
	}

	@Override
	public void onStop() {
		// Stopping here drops any result that arrives after the screen is no longer visible.
		stopRequest();
		super.onStop();
	}
}

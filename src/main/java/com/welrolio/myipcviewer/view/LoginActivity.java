/*
 * Sets up the login screen: it binds the inputs and buttons, picks the API host from the device
 * locale, and stores the status bar height in the "welrolio" preferences. Register and
 * forgot-password clicks write preference values and then start their activities. onResume checks
 * the two return flags in preferences and clears them. Back opens an exit dialog whose OK finishes
 * this activity, and onStop drops the login thread reference and closes any progress dialog.
 */
package com.welrolio.myipcviewer.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.ExtraKeys;
import com.welrolio.myipcviewer.base.BaseActivity;
import com.welrolio.myipcviewer.cloud.ApiRequests;
import com.welrolio.myipcviewer.common.ScreenUtil;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.extend.SessionFlags;
import com.welrolio.myipcviewer.userwidget.EmailInput;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.userwidget.PassWordInput;
import com.welrolio.myipcviewer.util.PreferenceUtil;
import com.welrolio.myipcviewer.view.subview.ForgetPwdFragmentActivity;
import com.welrolio.myipcviewer.view.subview.RegisterFragmentActivity;

public class LoginActivity
  extends BaseActivity
  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
  private EmailInput emailInput = null;
  private PassWordInput passwordInput = null;
  private CheckBox rememberCheckBox = null;
  private Button loginButton = null;
  private Button registerButton = null;
  private Button forgetButton = null;
  private LinearLayout thirdPartyLayout;
  private LoadingDialog progressDialog = null;
  private String username = "";
  private String password = "";
  private Thread loginThread = null;
  /**
   * Holds this activity only weakly, so queued messages do not keep a finished activity alive.
   */
  private LoginHandler handler = new LoginHandler(this);
  
  private void initViews()
  {
    this.emailInput = ((EmailInput)findViewById(R.id.ei_username));
    this.passwordInput = ((PassWordInput)findViewById(R.id.pi_pwd));
    this.rememberCheckBox = ((CheckBox)findViewById(R.id.chk_rember));
    this.loginButton = ((Button)findViewById(R.id.btn_login));
    this.registerButton = ((Button)findViewById(R.id.btn_register));
    this.forgetButton = ((Button)findViewById(R.id.btn_forget));
    this.thirdPartyLayout = ((LinearLayout)findViewById(R.id.ll_login_third_party));
    this.loginButton.setOnClickListener(this);
    this.registerButton.setOnClickListener(this);
    this.forgetButton.setOnClickListener(this);
    this.rememberCheckBox.setOnCheckedChangeListener(this);
    // Devices whose locale country is "CN" get apiHostCn and the third-party login row; all others
    // get apiHostCom with the row hidden.
    if (getResources().getConfiguration().locale.getCountry().equals("CN"))
    {
      AppState.hostName = ApiRequests.apiHostCn;
      this.thirdPartyLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      AppState.hostName = ApiRequests.apiHostCom;
      this.thirdPartyLayout.setVisibility(View.GONE);
    }
    refreshState();
  }
  
  private void refreshState() {}
  
  /**
   * Stores the measured status bar height under ExtraKeys.statusBarHeightKey in the private
   * "welrolio" preferences. StartMainRunnable reads from the same file and key.
   */
  private void saveLoginState()
  {
    // The commit writes synchronously before onCreate returns.
    SharedPreferences.Editor editor = getSharedPreferences("welrolio", MODE_PRIVATE).edit();
    editor.putInt(ExtraKeys.statusBarHeightKey, ScreenUtil.getStatusBarHeight(this));
    editor.commit();
  }
  
  /**
   * Works when no progress dialog was ever created. It also clears loginThread, and it runs on
   * every stop.
   */
  private void dismissProgress()
  {
    this.loginThread = null;
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
    }
  }
  
  private void showExitDialog()
  {
    // Built anew on each back press. OK calls onRememberChanged and then finish, while cancel only
    // closes the dialog.
    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.s_exit_title)).setMessage(getResources().getString(R.string.s_exit_message)).setPositiveButton(getResources().getString(R.string.s_ok), new LoginExitListener(this)).setNegativeButton(getResources().getString(R.string.s_cancel), new LoginCancelListener(this)).create().show();
  }
  
  final void onRememberChanged() {}
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  /**
   * Every toggle of the remember checkbox goes to onRememberChanged, which the exit dialog's OK
   * also calls.
   */
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    onRememberChanged();
  }
  
  public void onClick(View view)
  {
    // Any visible toast is dismissed first, whichever button was pressed.
    ToastUtil.dismissToast();
    Intent intent;
    switch (view.getId())
    {
    // Ids without a case, the login button's included, return here with no action.
    default: 
      return;
    case R.id.btn_register: 
      // The saved zone text is reset to null before registration starts.
      PreferenceUtil.saveString(this, "register_btn_text_zone", null);
      intent = new Intent();
      intent.setClass(this, RegisterFragmentActivity.class);
      startActivity(intent);
      return;
    case R.id.btn_forget: 
      // Marks the forgot-password flow as not started from registration.
      PreferenceUtil.saveBoolean(this, "is_from_register", false);
      intent = new Intent();
      intent.setClass(this, ForgetPwdFragmentActivity.class);
      startActivity(intent);
      return;
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.loginactivity);
    initViews();
    // Runs on every creation, so the stored height is rewritten each time the login screen is
    // built.
    saveLoginState();
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back is consumed so the exit dialog appears instead of the screen closing.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      showExitDialog();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  protected void onResume()
  {
    // The label is reloaded from resources on every resume.
    this.rememberCheckBox.setText(getResources().getText(R.string.login_remberpwd));
    // The flag is set to true each time this screen comes to the front. MainExitListener sets the
    // same flag on exit.
    SessionFlags.needRelogin = true;
    // If either return flag is set, the state is refreshed and both flags are cleared, so the
    // refresh happens once per return. For example, coming back with only
    // is_from_register_to_login true still clears both flags.
    if ((PreferenceUtil.getBoolean(this, "is_from_register_to_login", false)) || (PreferenceUtil.getBoolean(this, "is_from_forget_pwd_to_login", false)))
    {
      refreshState();
      PreferenceUtil.saveBoolean(this, "is_from_forget_pwd_to_login", false);
      PreferenceUtil.saveBoolean(this, "is_from_register_to_login", false);
    }
    super.onResume();
  }
  
  protected void onStop()
  {
    // Progress is closed on stop so no dialog stays up over a hidden activity.
    dismissProgress();
    super.onStop();
  }
}

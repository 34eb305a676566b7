/*
 * Hosts the main screen: a radio-group menu switches between a camera list fragment and an about
 * fragment, and TabChangeListener keeps the title in step. onCreate records the screen size in
 * AppState and installs a listener for the container size. loadData then shows a progress dialog
 * and runs CameraListLoadRunnable on the shared thread pool with a MainHandler. That handler
 * closes the progress dialog and calls tabManager.init, so the tabs are initialized only after a
 * load result arrives. inForeground is set in onResume and cleared in onStop, and it tells the
 * handler whether to act on a load failure.
 */
package com.welrolio.myipcviewer.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.BaseFragmentActivity;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.common.ScreenUtil;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.extend.FragmentTabSwitcher;
import com.welrolio.myipcviewer.task.CameraListLoadRunnable;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.userwidget.MessageDialog;
import com.welrolio.myipcviewer.view.subview.AboutFragment;
import com.welrolio.myipcviewer.view.subview.CameraListFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity
  extends BaseFragmentActivity
{
  private RadioGroup menuGroup;
  private RadioButton myCameraRadio;
  /**
   * Package-private so MainHandler can call init once loading ends.
   */
  FragmentTabSwitcher tabManager;
  /**
   * Package-private so MainLayoutListener can read its size.
   */
  FrameLayout containerLayout;
  private List pages = new ArrayList();
  /**
   * True from onCreate until the first onResume finishes, so the tabSelection extra is ignored on
   * the launch resume.
   */
  private boolean firstResume = false;
  private boolean pendingShow = false;
  private AlertDialog exitDialog;
  private MessageDialog noticeDialog;
  private MainHandler handler = new MainHandler(this);
  boolean inForeground = false;
  DialogInterface.OnKeyListener backKeyListener = new MainBackKeyListener(this);
  private LoadingDialog progressDialog;
  
  /**
   * Creates the dialog lazily and reuses it, so a second call only changes the message. Any
   * exception from creating or showing the dialog is logged and swallowed.
   */
  private void showProgress(String message)
  {
    try
    {
      if (this.progressDialog == null) {
        this.progressDialog = new LoadingDialog(this, false);
      }
      this.progressDialog.setMessage(message);
      this.progressDialog.show();
    }
    catch (Exception e)
    {
      Logger.logError("MainActivity", "showProgress exception");
      e.printStackTrace();
    }
  }
  
  private void initViews()
  {
    // Nav bar buttons start hidden. TabChangeListener shows only the add button, and only for the
    // camera tab.
    findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
    findViewById(R.id.btn_navigate_rightok).setVisibility(View.GONE);
    findViewById(R.id.btn_navigate_left).setVisibility(View.GONE);
    this.menuGroup = ((RadioGroup)findViewById(R.id.rg_main_menu));
    this.containerLayout = ((FrameLayout)findViewById(R.id.fl_container));
    this.myCameraRadio = ((RadioButton)findViewById(R.id.rb_main_menu_mycamera));
    // Index 0 is the camera list and index 1 is about. FragmentTabSwitcher receives the fragments
    // in this order.
    this.pages.add(new CameraListFragment());
    this.pages.add(new AboutFragment());
    TextView titleView = (TextView)findViewById(R.id.navigate_title);
    // The title starts on the camera tab's text, the same text TabChangeListener sets for that
    // tab.
    titleView.setText(R.string.mycamera_mycameras_title);
    this.tabManager = new FragmentTabSwitcher(this, this.pages, R.id.fl_container, this.menuGroup);
    this.tabManager.setOnTabSelectedListener(new TabChangeListener(this, titleView));
  }
  
  private void showExitDialog()
  {
    // The dialog is built once and reused on later back presses.
    if (this.exitDialog == null) {
      this.exitDialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.s_exit_title)).setMessage(getResources().getString(R.string.s_exit_message)).setPositiveButton(getResources().getString(R.string.s_ok), new MainExitListener(this)).setNegativeButton(getResources().getString(R.string.s_cancel), new MainCancelListener(this)).create();
    }
    this.exitDialog.show();
  }
  
  private void loadData()
  {
    showProgress(getString(R.string.s_loadding));
    // The result arrives as a message on handler, and the progress dialog shown above stays up
    // until MainHandler closes it.
    AppState.cachedThreadPool.execute(new CameraListLoadRunnable(this, this.handler));
  }
  
  /**
   * Package-private so MainHandler can call it. Errors from dismissing are logged, not thrown.
   */
  final void dismissProgress()
  {
    try
    {
      if (this.progressDialog != null) {
        this.progressDialog.dismiss();
      }
      return;
    }
    catch (Exception e)
    {
      Logger.logError("MainActivity", "hideProgress exception");
      e.printStackTrace();
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Screen size is recorded here as well as in the splash, so the values are set whenever this
    // activity is created.
    int[] screenSize = ScreenUtil.getScreenSize(this);
    AppState.screenWidth = screenSize[0];
    AppState.screenHeight = screenSize[1];
    setContentView(R.layout.mainactivity);
    initViews();
    // The listener is never removed, so it runs on every global layout and AppState's container
    // size follows later size changes.
    this.containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MainLayoutListener(this));
    // Set before the first onResume so that resume skips the tabSelection check.
    this.firstResume = true;
    loadData();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      ToastUtil.dismissToast();
      showExitDialog();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  protected void onNewIntent(Intent intent)
  {
    // Stores the new intent so that getIntent in onResume sees its tabSelection extra. Without
    // this, getIntent returns the intent that first started the activity.
    setIntent(intent);
    super.onNewIntent(intent);
  }
  
  protected void onResume()
  {
    super.onResume();
    Intent intent = getIntent();
    // Only on resumes after the first, an intent with tabSelection "MyCamera" switches back to the
    // camera tab.
    if ((!this.firstResume) && (intent != null) && ("MyCamera".equals(intent.getStringExtra("tabSelection")))) {
      this.myCameraRadio.setChecked(true);
    }
    this.inForeground = true;
    this.firstResume = false;
    // noticeDialog is shown only when pendingShow is set and a dialog exists.
    if ((this.pendingShow) && (this.noticeDialog != null)) {
      this.noticeDialog.show();
    }
  }
  
  /**
   * Empty and without a super call, so no instance state is saved.
   */
  protected void onSaveInstanceState(Bundle outState) {}
  
  protected void onStop()
  {
    // Cleared before the dialog is dismissed, so a load failure that arrives while the screen is
    // hidden produces no toast.
    this.inForeground = false;
    dismissProgress();
    super.onStop();
  }
}

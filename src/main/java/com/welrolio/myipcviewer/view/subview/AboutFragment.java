/*
 * Shows the About screen and routes its row clicks, all handled by onClick through a switch on
 * view id. The settings, FAQ, feedback and update pages all open AboutDetailFragmentActivity, and
 * the "tagfragment" extra picks the page. An update check shows a loading dialog and submits a
 * GetAppVersionTask to AppState.cachedThreadPool with this fragment's UpdateCheckHandler.
 * onUpdateCheckSucceeded and onUpdateCheckFailed close that dialog and set the update marker from
 * AppState.latestAppVersion. The logout popup's buttons reuse the same onClick, and logging out
 * returns to LoginActivity.
 */
package com.welrolio.myipcviewer.view.subview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.cloud.ApiRequests;
import com.welrolio.myipcviewer.common.ScreenUtil;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.model.AppVersion;
import com.welrolio.myipcviewer.task.GetAppVersionTask;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.util.ActivityUtil;
import com.welrolio.myipcviewer.util.AndroidUtils;
import com.welrolio.myipcviewer.util.AppUtils;
import com.welrolio.myipcviewer.util.CommonUtils;
import com.welrolio.myipcviewer.util.PreferenceUtil;
import com.welrolio.myipcviewer.view.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class AboutFragment extends BaseFragment implements View.OnClickListener
{
    final String title = "About";
    private TextView currentAccountView;

    /**
     * Built on the first logout popup and reused after that. It stays null until then, which is
     * why each popup case in onClick checks it before dismissing.
     */
    private PopupWindow popupWindow = null;
    private LinearLayout popupLayout;
    private Button logoutButton;
    private Button cancelButton;
    /**
     * Created on first use by showLoadingDialog and kept for later checks; dismissLoadingDialog
     * does nothing while it is null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Made in onActivityCreated with a reference to this fragment, and handed to every
     * GetAppVersionTask submitted from the check-update row.
     */
    private UpdateCheckHandler updateCallback;
    /**
     * Update marker beside the check-update row. It is shown when a known latest version code
     * exceeds the installed one, and hidden after a check finds none or fails.
     */
    private ImageView checkUpdateSignal;

    /**
     * Reuses one dialog across checks, only swapping its message before showing it again.
     */
    private void showLoadingDialog(String str)
    {
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(getActivity(), false);
        }
        loadingDialog.setMessage(str);
        loadingDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.about, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The handler is made before initViews wires the clicks, so it exists before any update
        // check can be submitted.
        updateCallback = new UpdateCheckHandler(this);
        // initViews finds every view through the host activity, so the fragment's layout must
        // already be attached, which holds once onActivityCreated runs.
        initViews();
    }

    public void initViews()
    {
        // In test mode the test panel is shown with both host fields filled from ApiRequests. Its
        // button gets a HostSaveClickListener holding this fragment and both fields; outside test
        // mode the panel is hidden.
        if (AppState.testModeOn)
        {
            getActivity().findViewById(R.id.ll_test)
                    .setVisibility(View.VISIBLE);
            final EditText etHostCn = (EditText) getActivity().findViewById(R.id.et_test_hostcn);
            final EditText etHostCom = (EditText) getActivity().findViewById(R.id.et_test_hostcom);
            etHostCn.setText(ApiRequests.apiHostCn);
            etHostCom.setText(ApiRequests.apiHostCom);

            getActivity().findViewById(R.id.btn_test)
                    .setOnClickListener(new HostSaveClickListener(this, etHostCn, etHostCom));
        }
        else
        {
            getActivity().findViewById(R.id.ll_test).setVisibility(View.GONE);
        }

        TextView versionView = (TextView) getActivity().findViewById(
                R.id.tv_currversion);
        // Prefixes the version name with v, so a version name of 2.1 shows as v2.1.
        versionView.setText("v" + ScreenUtil.getVersionName(getActivity()));
        currentAccountView = (TextView) getActivity().findViewById(
                R.id.tv_current_account);
        // Reads the saved account name with null as the default; when it is null or empty the
        // label keeps its layout text.
        String accountName = PreferenceUtil.getString(getActivity(),
                "current_login_NAME", null);
        if (accountName != null && !TextUtils.isEmpty(accountName))
        {
            currentAccountView.setText(accountName);
        }
        // Every row uses this fragment as its listener, so onClick needs a case for each id
        // registered here.
        getActivity().findViewById(R.id.rl_app_setting)
                .setOnClickListener(this);
        getActivity().findViewById(R.id.rl_tutorial).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_buy_product).setOnClickListener(
                this);
        getActivity().findViewById(R.id.rl_rate_app).setOnClickListener(this);
        getActivity().findViewById(R.id.rl_help_feedback).setOnClickListener(
                this);
        getActivity().findViewById(R.id.rl_check_update).setOnClickListener(
                this);
        getActivity().findViewById(R.id.rl_logout).setOnClickListener(this);
        getActivity().findViewById(R.id.tv_app_lasted_version)
                .setOnClickListener(this);
        getActivity().findViewById(R.id.rl_faq).setOnClickListener(this);
        checkUpdateSignal = (ImageView) getActivity().findViewById(
                R.id.iv_check_update_signal);

        // Show the update marker when a newer version is already known
        AppVersion latestVersion = AppState.latestAppVersion;
        // latestAppVersion is null until some version check has run, so no marker is shown on a cold
        // start.
        if (latestVersion != null)
        {
            // Compares integer version codes, not names. A known latest code of 12 against an
            // installed 11 shows the marker, while equal codes leave it as the layout set it.
            int versionCode = AppUtils.getVersionCode(getActivity());
            if (latestVersion.getVersionCode() > versionCode)
            {
                checkUpdateSignal.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Any toast still on screen is cancelled before the click is handled.
        ToastUtil.cancel();
        switch (v.getId())
        {
        // The tagfragment value is the only thing that differs between the settings, FAQ, feedback
        // and update launches. The transition call right after the launch sets the slide animation
        // for that activity start.
        case R.id.rl_app_setting:
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("tagfragment", "appsetting");
            ActivityUtil.startActivityWithExtras(getActivity(),
                    AboutDetailFragmentActivity.class, false, map);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
        }
            break;
        case R.id.rl_faq:
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("tagfragment", "faq");
            ActivityUtil.startActivityWithExtras(getActivity(),
                    AboutDetailFragmentActivity.class, false, map);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
        }
            break;
        case R.id.rl_buy_product:
            openBuyProductPage();
            break;
        case R.id.rl_rate_app:
            openRateAppPage();
            break;
        case R.id.rl_help_feedback:
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("tagfragment", "feedback");
            ActivityUtil.startActivityWithExtras(getActivity(),
                    AboutDetailFragmentActivity.class, false, map);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
        }
            break;
        case R.id.rl_check_update:
        {
            // The dialog is shown before the task is submitted, so it is already up before the
            // task starts. The task then runs on AppState.cachedThreadPool, off the UI thread.
            String loadingMessage = getResources().getString(
                    R.string.checking_app_update);
            showLoadingDialog(loadingMessage);
            AppState.cachedThreadPool.submit(new GetAppVersionTask(
                    getActivity(), updateCallback));
        }
            break;
        case R.id.rl_logout:
            showLogoutPopup();
            break;
        case R.id.tv_app_lasted_version:
            openPlayStoreApp();
            break;
        // These three ids come from the pw_logout popup, whose views get this fragment as listener
        // in showLogoutPopup. Cancel and a tap on the popup's ll_popuwin layout only close it.
        case R.id.btn_cancel:
        {
            if (popupWindow != null)
            {
                popupWindow.dismiss();
            }
        }
            break;
        case R.id.ll_popuwin:
        {
            if (popupWindow != null)
            {
                popupWindow.dismiss();
            }
        }
            break;
        // The popup is closed before logout() finishes the host activity.
        case R.id.btn_logout:
        {
            if (popupWindow != null)
            {
                popupWindow.dismiss();
            }
            logout();
        }
            break;
        default:
            break;
        }
    }

    /**
     * The PopupWindow is created only on the first call, full-screen and focusable, then shown
     * anchored to the bottom with a fade style.
     */
    private void showLogoutPopup()
    {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pw_logout, null, true);
        if (popupWindow == null)
        {
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
        }
        popupWindow.setAnimationStyle(R.style.animFade);
        // Outside-touchable together with a background drawable lets touches outside the popup
        // content dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.bg_black_tran));
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupLayout = (LinearLayout) view.findViewById(R.id.ll_popuwin);
        logoutButton = (Button) view.findViewById(R.id.btn_logout);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        // All three views route to this fragment's onClick, which tells them apart by id.
        popupLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void logout()
    {
        // Clears saved login data and logs out all cameras before starting LoginActivity. The host
        // activity is then finished, so Back does not return to this screen.
        CommonUtils.clearLoginPrefs(getActivity());
        CommonUtils.logoutAllCameras();
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    private void openPlayStoreApp()
    {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ipc.newipc");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK opens the store page in its own task rather than on top of this app's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openRateAppPage()
    {
        // Only the country code CN selects the zh-CN page language; any other country, such as US,
        // appends hl=en.
        String locStr = getResources().getConfiguration().locale.getCountry();
        String siteUrl = "https://play.google.com/store/apps/details?id=com.example.camviewer";
        if (locStr.equals("CN"))
        {
            siteUrl = String.format(siteUrl + "&hl=zh-CN");
        }
        else
        {
            siteUrl = String.format(siteUrl + "&hl=en");
        }

        Uri uri = Uri.parse(siteUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    private void openBuyProductPage()
    {
        String locStr = getResources().getConfiguration().locale.getCountry();
        String siteUrl;
        // Country CN opens the first shop page and every other country opens a product search
        // page, both through AndroidUtils.startBrowser.
        if (locStr.equals("CN"))
        {
            siteUrl = "http://shop.example/shop/view_shop.htm";
        }
        else
        {
            siteUrl = "http://www.amazon.com/gp/aw/s/ref=is_box_?k=ipcamera";
        }
        AndroidUtils.startBrowser(getActivity(), siteUrl);
    }

    /**
     * Opens the update page when the server's version is newer than the installed one, else says
     * this is the latest.
     */
    final void onUpdateCheckSucceeded()
    {
        // The dialog closes in both branches. A null latest version counts as up to date, so the
        // marker is hidden and the is-latest toast shown. With a latest code of 15 and an
        // installed 14, the marker is shown and the appupdate detail page opens.
        dismissLoadingDialog();
        AppVersion latestVersion = AppState.latestAppVersion;
        if (latestVersion != null && latestVersion.getVersionCode() > AppUtils.getVersionCode(getActivity()))
        {
            checkUpdateSignal.setVisibility(View.VISIBLE);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("tagfragment", "appupdate");
            ActivityUtil.startActivityWithExtras(getActivity(),
                    AboutDetailFragmentActivity.class, false, map);
            getActivity().overridePendingTransition(R.anim.in_from_right,
                    R.anim.out_to_left);
        }
        else
        {
            checkUpdateSignal.setVisibility(View.GONE);
            ToastUtil.show(getActivity().getApplicationContext(),
                    R.string.about_app_is_latest);
        }
    }

    final void onUpdateCheckFailed()
    {
        dismissLoadingDialog();
        // Failure hides the marker even if an earlier check had shown it, and reports the failure
        // by toast.
        checkUpdateSignal.setVisibility(View.GONE);
        ToastUtil.show(getActivity().getApplicationContext(),
                R.string.check_update_faild);
    }

    protected void dismissLoadingDialog()
    {
        // Does nothing when no check has created the dialog yet.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }
}

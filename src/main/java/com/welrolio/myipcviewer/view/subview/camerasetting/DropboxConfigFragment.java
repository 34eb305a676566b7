/*
 * Shows a web page for Dropbox authorisation and returns to camera settings when done. When the
 * network is up, it loads AppState.cloudConfig.authAddr into the web view and attaches
 * DropboxWebViewClient and LocalJsBridge. After each page load, the client hands the page body to
 * the bridge. When the bridge finds an auth code, it stores it in authCode and signals handler,
 * which opens CameraSettingFragment with the code. With no network, the failure view is shown and
 * the web view is never set up.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.userwidget.ProgressWebView;
import com.welrolio.myipcviewer.util.CommonUtils;

public class DropboxConfigFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Stays null when initViews returned early for lack of a network, so readers must check it.
     */
    ProgressWebView webView;
    String authCode = null;
    /**
     * Created while the fragment is constructed; it is the target of the bridge's message.
     */
    Handler handler = new AuthCodeHandler(this);

    private void initViews() {
        getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        TextView textView = (TextView) getActivity().findViewById(R.id.navigate_title);
        textView.setText(R.string.dropbox_config);

        // Without a network, the failure view is shown and no listeners or web view are set up.
        if (!CommonUtils.isNetworkConnected(getActivity())) {
            getActivity().findViewById(R.id.dropbox_config_load_failed).setVisibility(View.VISIBLE);
            return;
        }

        webView = (ProgressWebView) getActivity().findViewById(R.id.my_dropbox_webview);
        if (webView != null) {
            // The URL comes from AppState.cloudConfig, so it must be filled in before this screen
            // opens.
            webView.loadUrl(AppState.cloudConfig.authAddr);

            // Script must be enabled and the local_obj bridge added for the client's script call
            // in onPageFinished to reach LocalJsBridge.
            webView.setWebViewClient(new DropboxWebViewClient(this));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new LocalJsBridge(this), "local_obj"); // 添加JavaScript通道
            webView.setOnBackListener(new NavigateBackCallback(this));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                // The title-bar back button passes null args, so the settings page opens without
                // an auth code.
                replaceFragmentFromLeft(getActivity().getSupportFragmentManager().beginTransaction(),
                        R.id.ll_mycameradetailfragmentactivity, new CameraSettingFragment(null));
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dropbox_config, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, so the back key
        // reaches WebViewBackKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new WebViewBackKeyListener(this));
    }
}

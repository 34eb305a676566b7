/*
 * Watches the Dropbox auth web view for DropboxConfigFragment. After each page finishes, it passes
 * the page body to the fragment's JavaScript bridge. On a load error, it swaps the web view for
 * the failure view.
 */
package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.userwidget.BaseWebViewClient;

class DropboxWebViewClient extends BaseWebViewClient {
    final DropboxConfigFragment fragment;

    DropboxWebViewClient(DropboxConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Calls the local_obj bridge's showSource with the body HTML of every finished page, which
        // is how the auth code is read out of the page.
        view.loadUrl("javascript:window.local_obj.showSource(document.body.innerHTML)");
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On error, the web view is hidden and cleared, and the same failure view as the
        // no-network case is shown.
        fragment.webView.setVisibility(View.GONE);
        view.stopLoading();
        view.removeAllViews();

        fragment.getActivity().findViewById(R.id.dropbox_config_load_failed).setVisibility(View.VISIBLE);
    }
}

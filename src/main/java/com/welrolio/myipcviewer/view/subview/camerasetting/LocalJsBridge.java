package com.welrolio.myipcviewer.view.subview.camerasetting;

import android.webkit.JavascriptInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Exposed to page script as local_obj.
 */
class LocalJsBridge {
    final DropboxConfigFragment fragment;

    LocalJsBridge(DropboxConfigFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Gets the body of every page the web view finishes. The page that ends the authorisation
     * shows the code in its auth-code field; that code goes back to the settings page. Called on
     * the web view's script thread.
     */
    @JavascriptInterface
    public void showSource(String html) {
        Matcher matcher = Pattern.compile("auth-code[^>]*value=\"([^\"]+)\"").matcher(html == null ? "" : html);
        if (matcher.find()) {
            fragment.authCode = matcher.group(1);
            fragment.handler.sendEmptyMessage(20160126);
        }
    }
}

package com.welrolio.myipcviewer.userwidget;

import android.webkit.WebViewClient;

/**
 * The client the app's web pages use; with a client set, links open inside the web view.
 */
public class BaseWebViewClient extends WebViewClient {
}

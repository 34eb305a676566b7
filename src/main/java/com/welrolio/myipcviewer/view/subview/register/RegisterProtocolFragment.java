/*
 * Shows the service agreement for one registration zone in a WebView that is the fragment's whole
 * view. The back button returns to the first register page held by RegisterFragmentActivity.
 */
package com.welrolio.myipcviewer.view.subview.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.cloud.ApiRequests;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.model.CloudZone;
import com.welrolio.myipcviewer.util.ActivityUtil;
import com.welrolio.myipcviewer.view.subview.RegisterFragmentActivity;

/**
 * 注册服务协议: shows the service agreement of the chosen zone in the phone's language.
 */
public class RegisterProtocolFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Fixed when the fragment is built. Only CN is told apart; every other zone uses the COM
	 * pages.
	 */
	private final CloudZone zone;
	WebView webView = null;

	public RegisterProtocolFragment(CloudZone zone) {
		this.zone = zone;
	}

	/** 根据注册地区和语言选择服务协议的地址 */
	String getProtocolUrl() {
		// Example: a phone outside a Chinese locale with zone COM gets protocolUrlComEnu, and a
		// Chinese locale with zone CN gets protocolUrlCnChs.
		if (ActivityUtil.isChineseLocale()) {
			return zone == CloudZone.CN ? ApiRequests.protocolUrlCnChs : ApiRequests.protocolUrlComChs;
		}
		return zone == CloudZone.CN ? ApiRequests.protocolUrlCnEnu : ApiRequests.protocolUrlComEnu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Built in code rather than inflated, so the page has no layout resource of its own.
		webView = new WebView(getActivity());
		return webView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		((TextView) getActivity().findViewById(R.id.navigate_title)).setText(R.string.acct_protocol_title);
		// The page loads again each time the activity is created.
		webView.loadUrl(getProtocolUrl());
	}

	@Override
	public void onClick(View v) {
		// Any visible toast is dismissed on every click, before the button is checked.
		ToastUtil.cancelToast();
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			// 返回注册第一步
			replaceFragmentFromLeft(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_registerfragmentactivity,
					((RegisterFragmentActivity) getActivity()).getFragmentAt(0));
			break;
		default:
			break;
		}
	}
}

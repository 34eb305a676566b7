/*
 * Shows the newest app version's number and release notes, both read from
 * AppState.latestAppVersion, and opens the app market when the update row is tapped. Views are
 * looked up in onActivityCreated, after onCreateView has inflated the layout into the host.
 */
package com.welrolio.myipcviewer.view.subview.about;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.model.AppVersion;
import com.welrolio.myipcviewer.util.AppUtils;
import com.welrolio.myipcviewer.util.StringUtil;

public class AppUpdateFragment extends BaseFragment implements View.OnClickListener {

	private TextView versionText;
	private TextView contentText;
	
	private void initViews() {
		
		// Views are found through the host activity rather than this fragment's own view, so these
		// ids must be unique in the activity's layout.
		TextView titleText = (TextView)getActivity().findViewById(R.id.navigate_title);
		titleText.setText(R.string.app_update_title);
		
		contentText = (TextView)getActivity().findViewById(R.id.tv_update_content);
		versionText = (TextView)getActivity().findViewById(R.id.tv_cloud_version);
		getActivity().findViewById(R.id.rl_app_update).setOnClickListener(this);
		
		showUpdateInfo();
	}
	
	private void showUpdateInfo() {
		// Needs AppState.latestAppVersion to be set before this screen opens, otherwise getDescription
		// fails.
		AppVersion version = AppState.latestAppVersion;
		String content = version.getDescription();
		
		contentText.setTextColor(getActivity().getResources().getColor(R.color.a_update_third_textcolor));
		// A scrolling movement method lets long release notes scroll inside the TextView itself,
		// without a ScrollView.
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentText.setText(content);
		
		// The version string is inserted into the app_version format resource, for example as the
		// argument of a "Version %s" style pattern.
		versionText.setText(StringUtil.getFormattedString(getActivity(), R.string.app_version, version.getVersion()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.app_update, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
			case R.id.rl_app_update:
				// This is the only click target registered on this screen.
				AppUtils.openAppMarket(getActivity());
				break;
        }
	}
}

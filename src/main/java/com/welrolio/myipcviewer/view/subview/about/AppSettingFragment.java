/*
 * Settings screen with two switches (Wi-Fi only, help screens) and a list of cameras whose tag
 * type is 2. Each switch starts from its AppState flag; a change writes the flag back to AppState
 * and to the "welrolio" preferences. The list is rebuilt from AppState.deviceList on every resume,
 * with an empty-state view shown instead when nothing matches. A SettingHandler is created before
 * the views and handed to the list adapter. It reaches back into this fragment to show or dismiss
 * the loading dialog, redraw or rebuild the list, and reset pushReplyReceived.
 */
package com.welrolio.myipcviewer.view.subview.about;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.extend.PushMsgAdapter;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.userwidget.CheckedChangeListener;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;
import com.welrolio.myipcviewer.userwidget.ToggleButtonView;
import com.welrolio.myipcviewer.view.subview.AboutDetailFragmentActivity;

import java.util.ArrayList;

public class AppSettingFragment extends BaseFragment implements View.OnClickListener, CheckedChangeListener {

    private ToggleButtonView wifiToggle;
    private ToggleButtonView helpToggle;
    
    private ListView listView;
    /**
     * Shared with the adapter and with SettingHandler; refreshMessageList refills this same
     * instance in place rather than replacing it.
     */
    ArrayList messageList = new ArrayList();
    private LinearLayout emptyView;
	PushMsgAdapter adapter;
	
	private LoadingDialog loadingDialog;
	private SettingHandler handler = null;
	private Thread refreshThread = null;
	/**
	 * Static, so it is shared by every instance. Cleared whenever the loading dialog is shown, and
	 * set back to true by SettingHandler's success and failure branches for push on/off.
	 */
	public static boolean pushReplyReceived = true;
	
	/**
	 * Called from SettingHandler for progress codes 1670 and 1671; the dialog is built once and
	 * then reused with a new message.
	 */
	final void showLoadingDialog(String msg) {
		pushReplyReceived = false;
		if(loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity(), false);
		}
		loadingDialog.setMessage(msg);
		loadingDialog.show();
	}
	
	private void initViews() {
		TextView titleText = (TextView)getActivity().findViewById(R.id.navigate_title);
		titleText.setText(R.string.app_setting);
		
		getActivity().findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		
		getActivity().findViewById(R.id.rl_share_manager).setOnClickListener(this);
		getActivity().findViewById(R.id.rl_flow_statistics).setOnClickListener(this);
		
		listView = (ListView)getActivity().findViewById(R.id.lv_msg_camera);
		emptyView = (LinearLayout)getActivity().findViewById(R.id.ll_msg_camera_text_item);
		
		// Built only once per fragment instance, so a repeat call keeps the existing adapter and
		// only attaches it to the newly found ListView.
		if(adapter == null) {
    		adapter = new PushMsgAdapter(getActivity(), messageList, handler);
		}
		listView.setAdapter(adapter);
		
		wifiToggle = (ToggleButtonView)getActivity().findViewById(R.id.tb_wifi_connect);
		// The listener is attached only after the initial state is set, so loading the stored
		// value cannot reach onCheckedChanged and rewrite the preference.
		wifiToggle.setChecked(AppState.wifiOnly);
		wifiToggle.setOnCheckedChangeListener(this);
		
		helpToggle = (ToggleButtonView)getActivity().findViewById(R.id.tb_open_help_ui);
		helpToggle.setChecked(AppState.openHelpUi);
		helpToggle.setOnCheckedChangeListener(this);
	}
	
	final void refreshMessageList() {
		// The loop iterates a clone, so changes to AppState.deviceList made elsewhere during the
		// rebuild do not affect it.
		ArrayList devices = (ArrayList)AppState.deviceList.clone();
		
		// When there are no devices at all, messageList keeps its old entries but the list is
		// hidden behind the empty view.
		if (devices.size() > 0) {
			
			messageList.clear();
			
			for(int i = 0; i < devices.size(); i++) {
            	CameraInfo info = (CameraInfo)devices.get(i);
            	// A camera is kept when it is non-null, its mac is not the empty string (a null
            	// mac passes this test) and its tag type is 2. Example: devices with tag types 2,
            	// 1, 2 yield two rows.
            	if (info != null && !"".equals(info.getMac())) {
            		if (info.getTagType() == 2) {
                    	messageList.add(info);
                    }
            	}
           }
			
            if (messageList.size() == 0) {
               listView.setVisibility(View.GONE);
               emptyView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
           
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	protected void dismissLoadingDialog() {
    	// Also clears refreshThread; if the dialog was never created, only that field changes.
    	refreshThread = null;
    	if(loadingDialog != null) {
        	loadingDialog.dismiss();
    	}
    }

	/**
	 * Writes the switch state to the "welrolio" preferences and mirrors it into AppState so the
	 * running app sees it without a reload.
	 */
	@Override
	public void onCheckedChanged(View curView, boolean isChecked) {
		SharedPreferences sp = getActivity().getSharedPreferences("welrolio", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= sp.edit();
		switch (curView.getId()) {
			case R.id.tb_wifi_connect:
				if (isChecked) {
					editor.putBoolean("wifi_only", true);
					AppState.wifiOnly = true;
				} else {
					editor.putBoolean("wifi_only", false);
					AppState.wifiOnly = false;
				}
				break;
				
			case R.id.tb_open_help_ui:
				if (isChecked) {
					editor.putBoolean("open_help_ui", true);
					AppState.openHelpUi = true;
				} else {
					editor.putBoolean("open_help_ui", false);
					AppState.openHelpUi = false;
				}
				break;
		}
		// commit writes synchronously on the calling thread. For a view id that matches neither
		// case, an empty edit is committed.
		editor.commit();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before initViews because the adapter receives the handler at construction time.
		handler = new SettingHandler(this);
		initViews();
	}
	
	@Override
	public void onClick(View v) {
		
		ToastUtil.cancel();
		switch(v.getId()) {
			case R.id.btn_navigate_left:
				((AboutDetailFragmentActivity)getActivity()).onClick(v);
				break;
				
			case R.id.rl_flow_statistics:
				// Swaps FlowStatisticsFragment into the activity's container through the
				// BaseFragment helper.
				replaceFragmentFromRight(getActivity().getSupportFragmentManager().beginTransaction(), R.id.ll_aboutdetailfragmentactivity, new FlowStatisticsFragment());
				break;
				
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.appsetting, container, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the list on every resume, so devices added or changed while the screen was
		// hidden appear.
		refreshMessageList();
	}
	
	@Override
	public void onStop() {
		// The dialog is dismissed before super.onStop so it does not stay up over a screen that is
		// no longer visible.
		dismissLoadingDialog();
    	super.onStop();
	}
}

package com.welrolio.myipcviewer.view.subview.about;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.common.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment weakly, so messages that arrive after the fragment is collected are dropped.
 */
class SettingHandler extends Handler {
	 
	 private WeakReference fragmentRef;
	 
	SettingHandler(AppSettingFragment fragment) {
		 fragmentRef = new WeakReference(fragment);
	 }
	 
	 @Override
	 public void handleMessage(Message msg) {
		 
		 AppSettingFragment fragment = (AppSettingFragment)fragmentRef.get();
	 	 if(fragment != null) {
			 String mac;
			 SharedPreferences sp;
			 SharedPreferences.Editor edit;
			 
			 switch (msg.what) {
			 	
				// Push operation failed (1240: no reply; 1321 to 1325: token errors)
				case 1240:
				case 1244:
				case 1344:
				case 1345:
				case 1346:
				case 1321:
				case 1322:
				case 1324:
				case 1325:
				case 1382:
				case 1383:
				case 1385:
				case 1387:
					fragment.dismissLoadingDialog();
					
					// The list is only redrawn when it has entries; an empty list keeps the empty
					// view.
					if (fragment.adapter != null && fragment.messageList.size() > 0) {
						fragment.adapter.notifyDataSetChanged();
					}
					// Each result branch sets pushReplyReceived; the 1351 to 1355 branch does not.
					AppSettingFragment.pushReplyReceived = true;
					ToastUtil.showError(fragment.getActivity(), R.string.s_operation_fail);
					break;
					
				// User tag query finished; reload the camera list
				case 1351:
				case 1352:
				case 1353:
				case 1354: 
				case 1355:
					fragment.dismissLoadingDialog();
					
					// Only 1351 and 1353 show a failure toast; every code in this group reloads
					// the list.
					if (1351 == msg.what || 1353 == msg.what) {
						ToastUtil.show(fragment.getActivity(), R.string.s_getusertag_status_fail);
					}
					fragment.refreshMessageList();
					break;
					
				// Push turned off for the camera whose mac is in msg.obj
				case 1380:
				case 1381:
				case 1386:
					fragment.dismissLoadingDialog();
					mac = (String)msg.obj;
					Logger.info("AppSetting", "CLOSE_MSGPUSH_SUCC  mac2 = " + mac);
					
					// An empty or null mac counts as failure, and no preference is written.
					if (!TextUtils.isEmpty(mac)) {
						sp = fragment.getActivity().getSharedPreferences("welrolio", Context.MODE_PRIVATE);
						edit = sp.edit();
						// Per-camera push state is stored under "tb_" plus the mac, in the same
						// "welrolio" file the settings switches use.
						edit.putBoolean("tb_" + mac, false);
						edit.commit();
						
						// 1380 reports push as already subscribed; 1381 and 1386 report that it
						// was closed, though all three store false.
						if(msg.what == 1380) {
							ToastUtil.show(fragment.getActivity(), R.string.FS_Push_Hasbeen_Subscribed);
						} else {
							ToastUtil.show(fragment.getActivity(), R.string.s_close_msgpush_succ);
						}
					} else {
						ToastUtil.showError(fragment.getActivity(), R.string.s_close_msgpush_fail);
					}
					
					if (fragment.adapter != null && fragment.messageList.size() > 0) {
						fragment.adapter.notifyDataSetChanged();
					}
					AppSettingFragment.pushReplyReceived = true;
					break;
				
				// Push turned on for the camera whose mac is in msg.obj
				case 1384:
				case 1388:
					fragment.dismissLoadingDialog();
					
					mac = (String)msg.obj;
					if (mac != null && !"".equals(mac)) {
						sp = fragment.getActivity().getSharedPreferences("welrolio", Context.MODE_PRIVATE);
						edit = sp.edit();
						edit.putBoolean("tb_" + mac, true);
						edit.commit();
						ToastUtil.show(fragment.getActivity(), R.string.s_open_msgpush_succ);
					} else {
						ToastUtil.showError(fragment.getActivity(), R.string.s_open_msgpush_fail);
					}
					
					if (fragment.adapter != null && fragment.messageList.size() > 0) {
						fragment.adapter.notifyDataSetChanged();
					}
					AppSettingFragment.pushReplyReceived = true;
					break;
					
				// Show progress while push is being turned on
				case 1670:
					fragment.showLoadingDialog(fragment.getActivity().getString(R.string.s_open_msgpush));
					break;
					
				// Show progress while push is being turned off
				case 1671:
					fragment.showLoadingDialog(fragment.getActivity().getString(R.string.s_close_msgpush));
					break;
				}
				
				// Runs for every message, including codes not handled above.
				super.handleMessage(msg);
	 }
	}
}

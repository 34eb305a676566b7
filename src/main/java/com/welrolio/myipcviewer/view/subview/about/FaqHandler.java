/*
 * Receives the FaqFetchTask result on the thread that created it, which is the fragment's main
 * thread in onActivityCreated. It dismisses the loading dialog for any message, then fills the
 * list (what 0, obj is a List) or shows a failure toast (what 1).
 */
package com.welrolio.myipcviewer.view.subview.about;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.common.ToastUtil;
import com.welrolio.myipcviewer.extend.FaqListAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressLint("HandlerLeak")
class FaqHandler extends Handler {
		
	private WeakReference fragmentRef;
	final FaqFragment fragment;
		
	public FaqHandler(FaqFragment fragment, FaqFragment weakFragment) {
			this.fragment = fragment;
			fragmentRef = new WeakReference(weakFragment);
		}

	@Override
	public void handleMessage(Message msg) {
		
		// Nothing happens once the weakly held fragment is gone; while it lives, the work goes
		// through the strong field.
		FaqFragment curFragment = (FaqFragment) fragmentRef.get();
		if(curFragment != null) {
			super.handleMessage(msg);
			
			fragment.dismissLoadingDialog();
			
			switch(msg.what) {
				case 0:		//获取数据成功
					List list = (List)msg.obj;
					
					fragment.adapter = new FaqListAdapter(fragment.getActivity(), list);
					if(fragment.listView != null) {
						fragment.listView.setAdapter(fragment.adapter);
						fragment.adapter.notifyDataSetChanged();
					}
					break;
					
				case 1:		//获取数据失败
					ToastUtil.show(fragment.getActivity(), R.string.faq_get_message_fail);
					break;
			}
		}
	}
}

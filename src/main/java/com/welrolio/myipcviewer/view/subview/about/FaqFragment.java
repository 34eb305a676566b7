/*
 * FAQ list screen. In onActivityCreated it builds a FaqHandler, then starts a FaqFetchTask thread
 * for the Chinese or English question XML, depending on the device language, while a
 * non-cancelable loading dialog shows. FaqHandler receives the result, dismisses the dialog, and
 * installs a FaqListAdapter on listView or shows a failure toast. Tapping a row opens
 * FaqDetailActivity through FaqItemClickListener. listView and adapter are package-visible because
 * the handler and the click listener read and set them directly.
 */
package com.welrolio.myipcviewer.view.subview.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.contera.conteramyipcviewer.R;
import com.welrolio.myipcviewer.base.BaseFragment;
import com.welrolio.myipcviewer.cloud.ApiRequests;
import com.welrolio.myipcviewer.extend.FaqListAdapter;
import com.welrolio.myipcviewer.task.FaqFetchTask;
import com.welrolio.myipcviewer.userwidget.LoadingDialog;

import java.util.Locale;

public class FaqFragment extends BaseFragment
{
	ListView listView;
	FaqListAdapter adapter;
	private LoadingDialog loadingDialog;
	private FaqHandler handler;
	
	private final String enUrl = ApiRequests.faqHost + "/html/question/en.xml";
	private final String zhUrl = ApiRequests.faqHost + "/html/question/zh.xml";
	
	private void initList() {
		
		// The same fragment is passed twice: once as the strong reference the handler works
		// through, and once as the weakly held one it checks first.
		handler = new FaqHandler(this, this);
        TextView titleText = (TextView)getActivity().findViewById(R.id.navigate_title);
        titleText.setText(R.string.faq);	
        listView = (ListView)getActivity().findViewById(R.id.lv_faq);
        listView.setOnItemClickListener(new FaqItemClickListener(this));
	}
	
	private void showLoadingDialog(int messageId) {
		if(loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity(), false);
		}
		loadingDialog.setMessage(messageId);
		loadingDialog.show();
	}
	
	private void loadFaqList() {
		// Shown before the fetch thread starts, so a fast reply cannot be dismissed before it
		// appears.
		showLoadingDialog(R.string.faq_get_message);
		// Only a "zh" default language selects the Chinese list; every other language gets
		// English.
		if("zh".equals(Locale.getDefault().getLanguage())) {
			new FaqFetchTask(getActivity(), handler, zhUrl).start();
		} else {
			new FaqFetchTask(getActivity(), handler, enUrl).start();
		}
	}
	
	final void dismissLoadingDialog() {
		if(loadingDialog != null) {
			// The key listener is set immediately before dismissal.
			loadingDialog.setOnKeyListener(new FaqDialogKeyListener(this));
	    	loadingDialog.dismiss();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initList();
		loadFaqList();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.faq, container, false);
	}
}

/*
 * Downloads an FAQ document over HTTP on its own thread and passes the parsed item list to a
 * handler. Success sends what 0 with the list as obj. An empty reply, a null or empty list and any
 * exception all send what 1.
 */
package com.welrolio.myipcviewer.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.util.HttpUtil;

import java.util.List;

public class FaqFetchTask  extends Thread {

	final String tag = "FAQGetMessageRunnable";
	private Handler handler;
	private String url = "";
	private Context context;
	public FaqFetchTask(Context context, Handler handler, String url) {
		this.handler = handler;
		this.url = url;
		this.context = context;
	}


	@Override
	public void run() {
		try {
			// Any exception from the request or from parsing is caught below and reported as
			// failure.
			String result = HttpUtil.httpGet(context,url);
			Logger.debug(tag, "url="+url+ " || result="+result);
			// An empty reply and an empty list fail like an error, so the loading dialog closes.
			if (!TextUtils.isEmpty(result)) {
				List list = HttpUtil.parseXmlItems(result);
				if(list != null && list.size()>0){
					handler.sendMessage(handler.obtainMessage(0, list));
				}else{
					handler.sendMessage(handler.obtainMessage(1));
				}
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		} catch (Exception e) {
			handler.sendMessage(handler.obtainMessage(1));
		}
		super.run();
	}
}

/*
 * Submits a feedback title, body and email to the cloud service and turns the JSON reply into one
 * status message for the handler. An empty errorCode counts as success. An empty reply, an
 * unparseable reply and any unmatched error code all send the same generic failure code.
 */
package com.welrolio.myipcviewer.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welrolio.myipcviewer.cloud.CloudClient;
import com.welrolio.myipcviewer.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitFeedbackTask implements Runnable {
	
	private Handler handler;
	
	private String title;

	private String content;
	
	private String email;
	private Context context;

	public CommitFeedbackTask(Context context, Handler handler,String title, String content,String email) {
		this.handler = handler;
		this.title = title;
		this.content = content;
		this.email = email;
		this.context = context;
	}

	@Override
	public void run() {
		String dataJson = CloudClient.getFeedbackSend(context, title, content, email);
		if (TextUtils.isEmpty(dataJson)) {
    		handler.sendEmptyMessage(1244);
    		Logger.warn("CommitFeedback", "云服务返回的数据内容为空");
			return;
		}
		try {
			JSONObject data = new JSONObject(dataJson);
			// getString throws if errorCode is absent, which lands in the catch below and sends
			// the generic failure.
			String errCode = data.getString("errorCode");
			String failureDetails = "";
			if(!data.isNull("failureDetails")){
				failureDetails = data.getString("failureDetails");
			}
			Logger.debug("CommitFeedback", "errCode="+errCode+";failureDetails="+failureDetails);
			// Codes are matched with contains in the order written, so the first listed substring
			// found in errorCode decides the message.
			if(errCode.equals("")){
				handler.sendEmptyMessage(1243);
			}
    		else if(errCode.contains("000006")){
    			handler.sendEmptyMessage(1248);
    		}
    		else if(errCode.contains("000099")){
    			handler.sendEmptyMessage(1256);
    		}
    		else if(errCode.contains("003301")){
    			handler.sendEmptyMessage(1263);
    		}
    		else{
    			handler.sendEmptyMessage(1244);
    		}
		} catch (JSONException e) {
			Logger.error("CommitFeedback", e.getMessage());
			handler.sendEmptyMessage(1244);
		}
	}
	
}

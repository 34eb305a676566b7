/*
 * Applies the current shared cloud configuration to a camera as a raw CGI request. It builds the
 * command from AppState.cloudConfig plus the given credentials, sends it with CallCGIRaw and posts
 * the return code with arg1 210.
 */
package com.welrolio.myipcviewer.task;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fos.sdk.FosSdkJNI;
import com.fos.sdk.StrData;
import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.request.CommandBuilder;

public class SetCloudConfigTask implements Runnable
{
	private int handle = 0 ;
	private Handler handler = null ;
	private String userName = "" ;
	private String password = "" ;
	
	public SetCloudConfigTask( int handle , Handler handler , String userName , String password )
	{
		this.handle = handle ;
		this.handler = handler ;
		this.userName = userName ;
		this.password = password ;
	}
	
	private void sendCgiRequest()
	{
		// With no cloud config, or when the builder returns an empty command, nothing is sent and
		// no message is posted, so the caller gets no reply.
		if( AppState.cloudConfig != null )
		{
			String cgiStr = CommandBuilder.setCloudConfigCommand(AppState.cloudConfig, userName, password) ;
			if( !TextUtils.isEmpty(cgiStr))
			{
				StrData dataOut = new StrData() ;
				Integer statusOut = new Integer(-1) ;
				// The response body in dataOut and the status in statusOut are not read; only the
				// call's return code is reported.
				sendResult( FosSdkJNI.CallCGIRaw(handle, cgiStr, dataOut, statusOut, 1500 ), 210 ) ;
			}
		}
	}
	
	private void sendResult( int result , int actionMode )
	{
		Message msg = Message.obtain() ;
		msg.what = result ;
		msg.arg1 = actionMode ;
		
		handler.sendMessage(msg);
	}
	
	@Override
	public void run()
	{
		sendCgiRequest() ;
	}

}

/*
 * Sends a camera's edited details to the cloud service through CloudClient.modifyDevice and turns
 * the JSON reply into a single Handler message code. An empty reply, a parse failure or an unknown
 * error code gives 1244. A reply without errorCode gives 1243. Known error codes map to their own
 * codes. run() holds the class lock that DeviceInfoRunnable also uses.
 */
package com.welrolio.myipcviewer.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.welrolio.myipcviewer.cloud.CloudClient;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.CameraInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改设备资料 -- 修改云服务器上的设备资料
 */
public class ModifyDeviceInfo2CloudRunnable implements Runnable 
{
	private Handler handler ;
	private CameraInfo camera ;
	private Context context ;
	
	public ModifyDeviceInfo2CloudRunnable( Context context , CameraInfo camera , Handler handler )
	{
		this.handler = handler ;
		this.camera = camera ;
		this.context = context ;
	}
	
	private void modifyDeviceInfo()
	{
		String jsonStr = CloudClient.modifyDevice( this.context , camera , null );
		if ( TextUtils.isEmpty(jsonStr) ) // 请求json 数据出错
		{
			sendResult(1244);
		}
		else // 请求json 数据正确
		{
			try 
			{
				JSONObject jsonObject = new JSONObject(jsonStr);
				String errCode = "";
				String failureDetails = "";
				// isNull is true both for a missing key and for a JSON null, so either one leaves
				// errCode empty.
				if (!jsonObject.isNull("errorCode")) 
				{
					errCode = jsonObject.getString("errorCode");
				}
				if (!jsonObject.isNull("failureDetails")) 
				{
					// failureDetails is only logged and does not affect the result code.
					failureDetails = jsonObject.getString("failureDetails");	
				}
				
				Logger.debug("ModifyDeviceInfo2CloudRunnable", "errCode=" + errCode + ";failureDetails=" + failureDetails);

				// An empty errorCode string is also treated as success.
				if (errCode.equals("")) 
				{
					sendResult(1243);
				}
				else 
				{
					// Codes are matched by substring in this order and the first match wins, so an
					// errorCode such as "E009999" maps to 1270.
					if (errCode.contains("009999")) 
					{
						sendResult(1270);
					} 
					else if (errCode.contains("000006")) 
					{
						sendResult(1248);
					} 
					else if (errCode.contains("000066")) 
					{
						sendResult(1390);
					}
					else if (errCode.contains("000099")) 
					{
						sendResult(1256);
					}
					else if (errCode.contains("030010")) 
					{
						sendResult(1320);
					} 
					else if (errCode.contains("030020")) 
					{
						sendResult(1321);
					} 
					else if (errCode.contains("030030")) 
					{
						sendResult(1322);
					} 
					else if (errCode.contains("030031")) 
					{
						sendResult(1323);
					}
					else if (errCode.contains("030040")) 
					{
						sendResult(1324);
					}
					else if (errCode.contains("030041")) 
					{
						sendResult(1325);
					}
					else if (errCode.contains("020041")) 
					{
						sendResult(1305);
					} else {
						// Any error code not listed falls back to the same 1244 as an empty reply.
						sendResult(1244);
					}
				}
			}
			catch( JSONException e )
			{
				Logger.error("ModifyDeviceInfo2CloudRunnable", e.getMessage() ) ;
				sendResult(1244);
			}
		}
	}
	
	private void sendResult(int result) 
	{
		// Without a Handler the result is dropped; the code is sent as what of an empty message.
		if (handler != null)
		{
			handler.sendEmptyMessage(result);
		}
	}
	
	@Override
	public void run()
	{
		synchronized( ModifyDeviceInfo2CloudRunnable.class )
		{
			modifyDeviceInfo() ;
		}
	}

}

/*
 * Holds a Context, a CameraInfo and a Handler, and runs process() while holding the
 * ModifyDeviceInfo2CloudRunnable class lock, so it can never overlap a run of that class.
 */
package com.welrolio.myipcviewer.task;

import android.content.Context;
import android.os.Handler;

import com.welrolio.myipcviewer.model.CameraInfo;

public class DeviceInfoRunnable implements Runnable
{
	private Handler handler = null ;
	private CameraInfo camera = null ;
	private Context context ;
	
	public DeviceInfoRunnable( Context context , CameraInfo camera , Handler handler )
	{
		this.handler = handler ;
		this.camera = camera ;
		this.context = context ;
	}
	
	private void process()
	{
	}

	@Override
	public void run()
	{
		synchronized( ModifyDeviceInfo2CloudRunnable.class )
		{
			process() ;
		}
	}

}

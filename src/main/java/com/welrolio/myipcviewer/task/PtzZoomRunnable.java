/*
 * Sends one zoom value to a camera's SDK handle. Nothing is sent when the camera is null or the
 * value is negative, such as the default -1, and no result is reported.
 */
package com.welrolio.myipcviewer.task;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.model.CameraInfo;

public class PtzZoomRunnable implements Runnable
{
	CameraInfo camera = null ;
	int zoomValue = -1 ;
	
	public PtzZoomRunnable( CameraInfo camera , int zoomValue )
	{
		this.camera = camera ;
		this.zoomValue = zoomValue ;
	}
	
	@Override
	public void run()
	{
		if( this.camera != null && this.zoomValue >= 0 )
		{
			FosSdkJNI.PTZZoom(camera.getHandle(), zoomValue, 1500 ) ;
		}
	}

}

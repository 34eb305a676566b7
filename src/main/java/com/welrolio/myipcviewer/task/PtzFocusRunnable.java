/*
 * Sends one focus value to a camera's SDK handle. Nothing is sent when the camera is null or the
 * value is negative, such as the default -1, and no result is reported.
 */
package com.welrolio.myipcviewer.task;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.model.CameraInfo;

public class PtzFocusRunnable implements Runnable
{
	CameraInfo camera = null ;
	int focusValue = -1 ;
	
	public PtzFocusRunnable( CameraInfo camera , int focusValue )
	{
		this.camera = camera ;
		this.focusValue = focusValue ;
	}
	
	@Override
	public void run()
	{
		if( this.camera != null && this.focusValue >= 0 )
		{
			FosSdkJNI.PTZFocus(camera.getHandle(), focusValue, 1500 ) ;
		}
	}

}

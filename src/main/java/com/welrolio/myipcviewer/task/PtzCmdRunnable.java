/*
 * Sends one pan/tilt command to a camera's SDK handle. Nothing is sent when the camera is null or
 * the command is negative, and no result is reported.
 */
package com.welrolio.myipcviewer.task;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.model.CameraInfo;

/**
 * 云台控制命令
 */
public class PtzCmdRunnable implements Runnable
{
	CameraInfo camera = null ;
	int ptzCommand = -1 ;
	
	public PtzCmdRunnable( CameraInfo camera , int command )
	{
		this.camera = camera ;
		this.ptzCommand = command ;
	}
	
	@Override
	public void run()
	{
		if( this.camera != null && this.ptzCommand >= 0 )
		{
			FosSdkJNI.PtzCmd(camera.getHandle(), ptzCommand, 1500 ) ;
		}
	}

}

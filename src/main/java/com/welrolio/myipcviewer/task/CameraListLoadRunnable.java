/*
 * Reloads the shared camera list from the local database on a background thread. run() first logs
 * out every camera through CommonUtils, then replaces the contents of AppState.deviceList with the
 * rows returned by CameraDatabase. The Handler receives 1802 when the query returns an array and
 * 1803 when it returns null.
 */
package com.welrolio.myipcviewer.task;

import android.content.Context;
import android.os.Handler;

import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.db.CameraDatabase;
import com.welrolio.myipcviewer.model.CameraInfo;
import com.welrolio.myipcviewer.util.CommonUtils;

public class CameraListLoadRunnable implements Runnable
{
	private Handler handler = null ;
	private Context context ;
	
	public CameraListLoadRunnable( Context context , Handler handler )
	{
		this.handler = handler ;
		this.context = context ;
	}
	
	private void loadCameras()
	{
		CameraDatabase database = new CameraDatabase( this.context ) ;
		CameraInfo[] cameras = database.queryCameras("") ;
		if( AppState.deviceList != null )
		{
			// The list is emptied before the null check on the query result, so a failed query
			// still leaves deviceList empty.
			AppState.deviceList.clear();
		}
		if( cameras != null )
		{
			for( CameraInfo camera : cameras )
			{
				AppState.deviceList.add( camera ) ;
			}
			// An empty but non-null array still reports 1802, with deviceList left empty.
			handler.sendEmptyMessage( 1802 ) ;
		}
		else
		{
			handler.sendEmptyMessage( 1803 ) ;
		}
	}
	
	@Override
	public void run()
	{
		// Logging out comes first so no session stays open on a CameraInfo that is about to be
		// dropped from the list.
		CommonUtils.logoutAllCameras() ;
		loadCameras() ;
	}

}

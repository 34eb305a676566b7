/*
 * Renames a camera, first in the local database and then in the in-memory AppState.deviceList.
 * Both the database row and the list entry are found by MAC address. The Handler gets 1701 after a
 * successful update and 1702 when execSql reports failure.
 */
package com.welrolio.myipcviewer.task;

import android.content.Context;
import android.os.Handler;

import com.welrolio.myipcviewer.AppState;
import com.welrolio.myipcviewer.db.CameraDatabase;
import com.welrolio.myipcviewer.model.CameraInfo;

public class RenameCameraRunnable implements Runnable
{
	private String mac = "" ;
	private String name = "" ;
	private Handler handler = null ;
	private Context context ;
	
	public RenameCameraRunnable( Context context , String mac , String name , Handler handler )
	{
		this.mac = mac ;
		this.name = name ;
		this.handler = handler ;
		this.context = context ;
	}
	
	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql( String value )
	{
		return value == null ? null : value.replace( "'" , "''" ) ;
	}
	
	private void updateCameraName()
	{
		// Both values go through escapeSql, so a name such as Lab's cam becomes 'Lab''s cam' in
		// the statement.
		String sql = "update tab_camera set name='" + escapeSql( this.name ) + "' where mac='" + escapeSql( this.mac ) + "'" ;
		boolean success = (new CameraDatabase( this.context )).execSql(sql) ;
		if( success )
		{
			// The cached list is changed only after the database write succeeds, and only the
			// first camera with a matching MAC is renamed.
			for( CameraInfo camera : AppState.deviceList )
			{
				if( camera.getMac().equals( this.mac ) )
				{
					camera.setName(this.name) ;
					break ;
				}
			}
			// 1701 is sent even when no list entry matched the MAC.
			handler.sendEmptyMessage( 1701 ) ;
		}
		else
		{
			handler.sendEmptyMessage( 1702 ) ;
		}
	}
	
	@Override
	public void run()
	{
		updateCameraName() ;
	}

}

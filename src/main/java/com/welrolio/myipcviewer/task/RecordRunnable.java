/*
 * Starts or stops local recording of a camera stream and posts the SDK result. The startRecording
 * flag chooses StartRecord or StopRecord. The result goes in what, and arg1 is 17 for start or 18
 * for stop. The class-wide lock keeps start and stop requests from overlapping.
 */
package com.welrolio.myipcviewer.task;

import android.os.Handler;
import android.os.Message;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.model.CameraInfo;

public class RecordRunnable implements Runnable
{
	private CameraInfo camera = null ;
	private boolean startRecording = false ;
	private String fileName = "" ;
	private Handler handler = null ;
	
	public RecordRunnable( CameraInfo camera , boolean startRecording , String fileName , Handler handler )
	{
		this.camera = camera ;
		this.startRecording = startRecording ;
		this.fileName = fileName ;
		this.handler = handler ;
	}
	
	private void toggleRecording()
	{
		int result = 0 ;
		Message msg = Message.obtain() ;
		
		if( startRecording )
		{
			// ".mp4" is always appended, so fileName must be passed without an extension; "clip"
			// is recorded as "clip.mp4".
			result = FosSdkJNI.StartRecord( camera.getHandle(), 1 , fileName + ".mp4" ) ;
			msg.arg1 = 17 ;
		}
		else
		{
			result = FosSdkJNI.StopRecord( camera.getHandle() ) ;
			msg.arg1 = 18 ;
		}
		msg.what = result ;
		sendMessage( msg ) ;
	}
	
	private void sendMessage( Message msg )
	{
		// Without a Handler the result is discarded.
		if( handler != null && msg != null )
		{
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void run()
	{
		synchronized( RecordRunnable.class )
		{
			toggleRecording() ;
		}
	}

}

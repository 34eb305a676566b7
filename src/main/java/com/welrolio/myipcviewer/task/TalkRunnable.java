/*
 * Opens or closes two-way voice talk on a camera and reports the SDK result. The openTalk flag
 * picks OpenTalk (arg1 13) or CloseTalk (arg1 14), and the return code goes in what. The work runs
 * under the AudioControlTask class lock, so it never overlaps other code that locks that class.
 */
package com.welrolio.myipcviewer.task;

import android.os.Handler;
import android.os.Message;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.CameraInfo;

/**
 * 语音对讲的线程
 */
public class TalkRunnable implements Runnable
{
	private CameraInfo camera = null ;
	private boolean openTalk = false ;
	private Handler handler = null ;
	
	public TalkRunnable( CameraInfo camera , boolean openTalk , Handler handler )
	{
		this.camera = camera ;
		this.openTalk = openTalk ;
		this.handler = handler ;
	}
	
	@Override
	public void run()
	{
		// Locking on AudioControlTask.class instead of this class makes talk changes wait for
		// audio work guarded by that class.
		synchronized(AudioControlTask.class)
		{
			Message msg = Message.obtain() ;
			int result = -1 ;
			if ( openTalk )
			{
				Logger.info("TalkRunnable", camera.getName() + " OpenTalk start" ) ;
				result = FosSdkJNI.OpenTalk(camera.getHandle(), 1500 );
				Logger.info("TalkRunnable", camera.getName() + " OpenTalk end , open result = " + result ) ;
				msg.arg1 = 13 ;
			}
			else
			{
				Logger.info("TalkRunnable", camera.getName() + " CloseTalk start" ) ;
				result = FosSdkJNI.CloseTalk(camera.getHandle(), 1500);
				Logger.info("TalkRunnable", camera.getName() + " CloseTalk end , Close result = " + result ) ;
				msg.arg1 = 14 ;
			}
			// The SDK call runs even without a Handler; only the report is skipped.
			if( handler != null )
			{
				msg.what = result ;
				handler.sendMessage(msg) ;
			}
		}
	}

}

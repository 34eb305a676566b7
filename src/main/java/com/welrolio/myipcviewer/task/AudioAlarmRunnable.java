/*
 * Pushes an audio-alarm configuration to one camera and reports the outcome to a Handler. The
 * constructor captures the SDK handle, the Handler and an AlarmConfig. run() calls
 * applyAudioAlarm(), which copies the config into an AudioAlarmSetting, forces two linkage bits on
 * and sends it through the SDK. The result is posted as one message.
 */
package com.welrolio.myipcviewer.task;

import android.os.Handler;
import android.os.Message;

import com.fos.sdk.AudioAlarmSetting;
import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.model.AlarmConfig;
import com.welrolio.myipcviewer.util.CommonUtils;

/**
 * Used once per configuration change: each run rebuilds the setting from the stored AlarmConfig,
 * so later edits to that config object affect a run that has not started yet.
 */
public class AudioAlarmRunnable implements Runnable
{
	private int handle = 0 ;
	private Handler handler = null ;
	private AlarmConfig alarmConfig = null ;
	
	public AudioAlarmRunnable( int handle , Handler handler , AlarmConfig alarmConfig )
	{
		this.handle = handle ;
		this.handler = handler ;
		this.alarmConfig = alarmConfig ;
	}
	
	/**
	 * Takes a Message from the shared pool and posts it; obj is attached only when non-null, so a
	 * recycled message keeps its cleared obj otherwise.
	 */
	private void sendMessage( int what , int arg1 , Object obj )
	{
		Message msg = Message.obtain() ;
		msg.what = what ;
		if( obj != null )
		{
			msg.obj = obj ;
		}
		msg.arg1 = arg1 ;
		
		handler.sendMessage( msg ) ;
	}
	
	/**
	 * Returns true only when the SDK call returns 0; any other code counts as failure.
	 */
	public boolean applyAudioAlarm()
	{
		AudioAlarmSetting setting = new AudioAlarmSetting() ;
		setting.isEnableAudioAlarm = alarmConfig.isEnable ;
		setting.audioAlarmSensitivity = alarmConfig.sensitivity ;
		// Works on a local copy, so alarmConfig.linkage itself is never changed.
		int linkage = alarmConfig.linkage ;
		int snapBit = CommonUtils.getBit(linkage, 3) ;
		if( snapBit == 0 ) // set bit 3
		{
			// Adding 8 is used instead of OR, which is only correct because it runs when the bit
			// reads 0; for linkage 1 this gives 9.
			linkage += 8 ;
		}
		int recordBit = CommonUtils.getBit( linkage, 7 ) ;
		if( recordBit == 0 ) // set bit 7
		{
			// Continuing the example, 9 becomes 137; a linkage whose bits already read as set is
			// passed on unchanged.
			linkage += 128 ;
		}
		setting.linkage = linkage ;
		setting.schedule = alarmConfig.schedules ;
		setting.snapInterval = alarmConfig.snapInterval ;
		setting.triggerInterval = alarmConfig.triggerInterval ;
		int code = FosSdkJNI.SetAudioAlarmConfig(handle, 1500, setting ) ;
		
		return code == 0 ;
	}
	
	@Override
	public void run()
	{
		// what is 0 on success and 1 on failure, and arg1 is 77 in both cases, so the receiver
		// must check arg1 before reading what.
		if( applyAudioAlarm() )
		{
			sendMessage( 0 , 77 , null ) ;
		}
		else
		{
			sendMessage( 1 , 77 , null ) ;
		}
	}
}

/*
 * Switches a camera's infrared LED mode and reports the SDK result to a Handler. For AUTO and
 * SCHEDULE a single SetInfraLedConfig call is made. For OPEN and CLOSE the camera is first put
 * into MANUEL mode, and only if that returns 0 is the LED opened or closed. Each run posts one
 * message with what holding the result code and arg1 naming the action.
 */
package com.welrolio.myipcviewer.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.fos.sdk.FosSdkJNI;
import com.welrolio.myipcviewer.common.Logger;
import com.welrolio.myipcviewer.model.InfraredMode;

public class InfraLedRunnable implements Runnable
{
	private int deviceHandle = 0 ;
	private InfraredMode ledMode = null ;
	private Handler handler = null ;
	
	public InfraLedRunnable( int deviceHandle , InfraredMode mode , Handler handler )
	{
		this.deviceHandle = deviceHandle ;
		this.ledMode = mode ;
		this.handler = handler ;
	}
	
	/**
	 * Drops the message silently when no Handler was given.
	 */
	private void sendMessage( Message msg )
	{
		if( handler != null && msg != null )
		{
			handler.sendMessage(msg);
		}
	}
	
	@SuppressLint("UseValueOf")
	private void applyLedMode()
	{
		int result = -1 ;
		Message msg = Message.obtain();
		// A mode without a case here, such as MANUEL itself, skips every branch and still posts
		// the message with its cleared default fields.
		switch( ledMode )
		{
		case AUTO:
			Logger.info("InfraLedRunnable", "SetInfraLedConfig AUTO begin" ) ;
			result = FosSdkJNI.SetInfraLedConfig(deviceHandle, 1500, InfraredMode.AUTO.ordinal() ) ;
			Logger.info("InfraLedRunnable", "SetInfraLedConfig AUTO end , result = " + result ) ;
			
			msg.what = result;
			// arg1 is 134 for AUTO and 136 for SCHEDULE, and arg2 carries the ordinal of the mode
			// that was applied.
			msg.arg1 = 134 ;
			msg.arg2 = InfraredMode.AUTO.ordinal() ;
			break;
			
		case SCHEDULE:
			Logger.info("InfraLedRunnable", "SetInfraLedConfig SCHEDULE begin" ) ;
			result = FosSdkJNI.SetInfraLedConfig(deviceHandle, 1500, InfraredMode.SCHEDULE.ordinal() ) ;
			Logger.info("InfraLedRunnable", "SetInfraLedConfig SCHEDULE end , result = " + result ) ;
				
			msg.what = result;
			msg.arg1 = 136 ;
			msg.arg2 = InfraredMode.SCHEDULE.ordinal() ;
			break;
			
		case OPEN: // open
			Logger.info("InfraLedRunnable", "SetInfraLedConfig MANUEL begin" ) ;
			result = FosSdkJNI.SetInfraLedConfig(deviceHandle, 1500, InfraredMode.MANUEL.ordinal() ) ;
			Logger.info("InfraLedRunnable", "SetInfraLedConfig MANUEL end , result = " + result ) ;
				
			// OPEN and CLOSE leave arg2 unset, so only arg1 (131 or 132) tells them apart.
			msg.arg1 = 131 ;
			// If MANUEL mode is rejected, the LED call is skipped and the failed config code
			// becomes what.
			if( result == 0 ) // execute the OpenInfred command
			{
				Integer openResult = new Integer( -1 ) ;
				Logger.info("InfraLedRunnable", "OpenInfraLed begin" ) ;
				FosSdkJNI.OpenInfraLed(deviceHandle, 1500, openResult ) ;
				Logger.info("InfraLedRunnable", "OpenInfraLed end , result =  " + openResult ) ;
				// Reports the value held in openResult after the call; the return value of
				// OpenInfraLed is not used.
				msg.what = openResult ;
			}
			else
			{
				msg.what = result ;
			}
			break;
			
		case CLOSE: // close 
			Logger.info("InfraLedRunnable", "SetInfraLedConfig MANUEL begin" ) ;
			result = FosSdkJNI.SetInfraLedConfig(deviceHandle, 1500, InfraredMode.MANUEL.ordinal() ) ;
			Logger.info("InfraLedRunnable", "SetInfraLedConfig MANUEL end , result = " + result ) ;
				
			msg.arg1 = 132 ;
			if( result == 0 ) // execute the CloseInfred command
			{
				Integer closeResult = new Integer( -1 ) ;
				Logger.info("InfraLedRunnable", "CloseInfraLed begin" ) ;
				FosSdkJNI.CloseInfraLed(deviceHandle, 1500, closeResult ) ;
				Logger.info("InfraLedRunnable", "CloseInfraLed end , result =  " + closeResult ) ;
				// As in the OPEN branch, what takes the value held in closeResult after the call.
				msg.what = closeResult ;
			}
			else // error occur
			{
				msg.what = result ;
			}
			break;
		}
		sendMessage( msg ) ;
	}
	
	@Override
	public void run()
	{
		// The class-wide lock runs LED changes one at a time, even across different cameras.
		synchronized( InfraLedRunnable.class )
		{
			applyLedMode() ;
		}
	}

}

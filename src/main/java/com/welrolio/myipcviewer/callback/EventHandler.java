/*
 * Relays SDK event messages to the listener on the main thread. Each message code from 1 to 31
 * picks exactly one listener method, and any other code is dropped without a call.
 */
package com.welrolio.myipcviewer.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fos.sdk.FosEvet_Data;

/**
 * Main-thread handler for the events EventPollThread posts (what = event id, obj = the event):
 * event id N goes to listener.handleEventN.
 */
public class EventHandler extends Handler
{
	/**
	 * Set once by the constructor and never checked for null, so a null listener throws on the
	 * first event coded 1 to 31.
	 */
	private EventListener listener;

	public EventHandler(EventListener listener)
	{
		// Binding to the main looper makes handleMessage run on the UI thread, whichever thread
		// builds this handler or posts to it.
		super(Looper.getMainLooper());
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// The cast runs before the switch, so every message, even one with an unknown code, must
		// carry a FosEvet_Data or null in obj.
		FosEvet_Data evt = (FosEvet_Data) msg.obj;
		switch (msg.what)
		{
		case 1: listener.handleEvent1(evt); break;
		case 2: listener.handleEvent2(evt); break;
		case 3: listener.handleEvent3(evt); break;
		case 4: listener.handleEvent4(evt); break;
		case 5: listener.handleEvent5(evt); break;
		case 6: listener.handleEvent6(evt); break;
		case 7: listener.handleEvent7(evt); break;
		case 8: listener.handleEvent8(evt); break;
		case 9: listener.handleEvent9(evt); break;
		case 10: listener.handleEvent10(evt); break;
		case 11: listener.handleEvent11(evt); break;
		case 12: listener.handleEvent12(evt); break;
		case 13: listener.handleEvent13(evt); break;
		case 14: listener.handleEvent14(evt); break;
		case 15: listener.handleEvent15(evt); break;
		case 16: listener.handleEvent16(evt); break;
		case 17: listener.handleEvent17(evt); break;
		case 18: listener.handleEvent18(evt); break;
		case 19: listener.handleEvent19(evt); break;
		case 20: listener.handleEvent20(evt); break;
		case 21: listener.handleEvent21(evt); break;
		case 22: listener.handleEvent22(evt); break;
		case 23: listener.handleEvent23(evt); break;
		case 24: listener.handleEvent24(evt); break;
		case 25: listener.handleEvent25(evt); break;
		case 26: listener.handleEvent26(evt); break;
		case 27: listener.handleEvent27(evt); break;
		case 28: listener.handleEvent28(evt); break;
		case 29: listener.handleEvent29(evt); break;
		case 30: listener.handleEvent30(evt); break;
		case 31: listener.handleEvent31(evt); break;
		}
	}
}

/*
 * Declares thirty-one numbered handlers, each taking a single FosEvet_Data and returning nothing,
 * so whatever raises the events gets no result back from the listener.
 */
package com.welrolio.myipcviewer.callback;

import com.fos.sdk.FosEvet_Data;

// 接收 FosEvet_Data 事件的回调接口
public interface EventListener
{

	/**
	 * None of the handlers has a default body, so any implementing class must supply all
	 * thirty-one, even as empty methods, before it compiles; which handler is invoked for which
	 * event is decided by the code that calls the listener, not by anything declared here.
	 */
	public void handleEvent1(FosEvet_Data fosEvet_Data);
	public void handleEvent2(FosEvet_Data fosEvet_Data);
	public void handleEvent3(FosEvet_Data fosEvet_Data);
	public void handleEvent4(FosEvet_Data fosEvet_Data);
	public void handleEvent5(FosEvet_Data fosEvet_Data);
	public void handleEvent6(FosEvet_Data fosEvet_Data);
	public void handleEvent7(FosEvet_Data fosEvet_Data);
	public void handleEvent8(FosEvet_Data fosEvet_Data);
	public void handleEvent9(FosEvet_Data fosEvet_Data);
	public void handleEvent10(FosEvet_Data fosEvet_Data);
	public void handleEvent11(FosEvet_Data fosEvet_Data);
	public void handleEvent12(FosEvet_Data fosEvet_Data);
	public void handleEvent13(FosEvet_Data fosEvet_Data);
	public void handleEvent14(FosEvet_Data fosEvet_Data);
	public void handleEvent15(FosEvet_Data fosEvet_Data);
	public void handleEvent16(FosEvet_Data fosEvet_Data);
	public void handleEvent17(FosEvet_Data fosEvet_Data);
	public void handleEvent18(FosEvet_Data fosEvet_Data);
	public void handleEvent19(FosEvet_Data fosEvet_Data);
	public void handleEvent20(FosEvet_Data fosEvet_Data);
	public void handleEvent21(FosEvet_Data fosEvet_Data);
	public void handleEvent22(FosEvet_Data fosEvet_Data);
	public void handleEvent23(FosEvet_Data fosEvet_Data);
	public void handleEvent24(FosEvet_Data fosEvet_Data);
	public void handleEvent25(FosEvet_Data fosEvet_Data);
	public void handleEvent26(FosEvet_Data fosEvet_Data);
	public void handleEvent27(FosEvet_Data fosEvet_Data);
	public void handleEvent28(FosEvet_Data fosEvet_Data);
	public void handleEvent29(FosEvet_Data fosEvet_Data);
	public void handleEvent30(FosEvet_Data fosEvet_Data);
	/**
	 * The numbering runs from 1 to 31 without gaps; adding or renaming a handler here breaks every
	 * existing implementation until it is updated to match.
	 */
	public void handleEvent31(FosEvet_Data fosEvet_Data);
	
}

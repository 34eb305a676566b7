/*
 * Groups the camera SDK's motion-detection and alarm configuration objects with an HDR-support
 * flag; AppState keeps one shared instance of it.
 */
package com.welrolio.myipcviewer;

import com.fos.sdk.HumidityAlarmConfig;
import com.fos.sdk.IOAlarmConfig;
import com.fos.sdk.MotionDetectConfig;
import com.fos.sdk.MotionDetectConfig1;
import com.fos.sdk.TempAlarmConfig;
import com.welrolio.myipcviewer.model.AlarmConfig;

public class DeviceConfigs {
	/**
	 * Every config field starts null and is only filled by code outside this class, so readers
	 * must handle null.
	 */
	public MotionDetectConfig motionDetectConfig = null;
	public MotionDetectConfig1 motionDetectConfig1 = null;
	public AlarmConfig audioAlarmConfig = null;  //  获取设备报警的配置
	public TempAlarmConfig tempAlarmConfig=null;
	public HumidityAlarmConfig humidityAlarmConfig=null;
	public IOAlarmConfig ioAlarmConfig=null;
	/**
	 * 1 when the device reports HDR support, from its ambarellaFlag event.
	 */
	private int hdrSupport = 0;

	public void setHdrSupport(int hdrSupport) {
		this.hdrSupport = hdrSupport;
	}
}

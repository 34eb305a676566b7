// Stand-in for the camera SDK (com.fos.sdk): a fake in-memory camera.
package com.fos.sdk;

public class AudioAlarmSetting {
	public int isEnableAudioAlarm;
	public int audioAlarmSensitivity;
	public int linkage;
	// Seven time-slot bitmaps, as the CGI fields schedule0..schedule6.
	public long[] schedule;
	public int snapInterval;
	public int triggerInterval;
}

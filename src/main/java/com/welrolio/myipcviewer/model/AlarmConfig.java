package com.welrolio.myipcviewer.model;

/**
 * Audio alarm config of a device, parsed from the getAudioAlarmConfig reply.
 */
public class AlarmConfig {
	/**
	 * linkage with both snapshot and recording linked is 8 + 128 = 136.
	 */
	public int isEnable;
	/**
	 * Bit 3 links a snapshot, bit 7 a recording.
	 */
	public int linkage;
	public int sensitivity;
	public int snapInterval;
	public int triggerInterval;
	/**
	 * Weekly schedule bitmaps, schedule0 to schedule6.
	 */
	public long[] schedules = new long[7];
}

// Stand-in for the camera SDK (com.fos.sdk): a fake in-memory camera.
package com.fos.sdk;

public class ProductAllInfo extends DevInfo {
	public String modelName;
	public int model;
	public int sensorType;
	public int wifiType;
	public int sdFlag;
	public int rs485Flag;
	public int ptFlag;
	public int zoomFlag;
	public int audioFlag;
	public int talkFlag;
	public int isEnableWithdrawDefence;
	public int isEnableHumidityDetect;
	public int isEnableTemperatureDetect;
	public int isEnableLedOnOff;
	public int isEnableNightLight;
	// Always allocated: some callers index them without a null check.
	public int[] reserve = new int[8];
	public int[] reserveFlag = new int[8];
}

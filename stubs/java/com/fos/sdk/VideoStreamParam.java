// Stand-in for the camera SDK (com.fos.sdk): a fake in-memory camera.
package com.fos.sdk;

public class VideoStreamParam {
	public int streamType;
	public int resolution;
	public int bitRate;
	public int frameRate;
	public int GOP;
}

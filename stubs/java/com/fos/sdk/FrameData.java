// Stand-in for the camera SDK (com.fos.sdk): a fake in-memory camera.
package com.fos.sdk;

public class FrameData {
	public byte[] data;
	public int len;
	// Picture size of a video frame from FosSdkJNI.GetVideoData (data holds width * height * 4 bytes).
	public int width;
	public int height;
}

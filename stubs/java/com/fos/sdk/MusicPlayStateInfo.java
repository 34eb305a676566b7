// Stand-in for the camera SDK (com.fos.sdk): a fake in-memory camera.
package com.fos.sdk;

public class MusicPlayStateInfo {
	public int index;
	public int isPlaying;
	public String listName;
	public int mode;
	public int musicTotal;
}

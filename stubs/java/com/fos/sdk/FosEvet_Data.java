// Stand-in for the camera SDK (com.fos.sdk): a fake in-memory camera.
package com.fos.sdk;

public class FosEvet_Data {
	public int id;
	public byte[] data;
}

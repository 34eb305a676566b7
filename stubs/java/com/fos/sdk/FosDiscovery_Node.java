// Stand-in for the camera SDK (com.fos.sdk): a fake in-memory camera.
package com.fos.sdk;

public class FosDiscovery_Node {
	public String uid;
	public String ip;
	public int port;
	public String name;
	public String mac;
	public int mediaPort;
	public int type;
}

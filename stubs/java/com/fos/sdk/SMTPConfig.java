// Stand-in for the camera SDK (com.fos.sdk): a fake in-memory camera.
package com.fos.sdk;

public class SMTPConfig {
	public int isEnable;
	public String server;
	public int port;
	public int isNeedAuth;
	public String user;
	public String password;
	public String sender;
	public String reciever;
}

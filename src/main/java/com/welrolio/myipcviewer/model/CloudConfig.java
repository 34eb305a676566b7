package com.welrolio.myipcviewer.model;

/**
 * Cloud-storage (Dropbox) config of a camera, parsed from the getCloudConfig reply.
 */
public class CloudConfig {
	/**
	 * 1 when the cloud service is enabled.
	 */
	public int isEnable;
	/**
	 * statusMsg and the fields below hold the getCloudConfig reply as it was parsed; nothing here
	 * checks them.
	 */
	public String statusMsg;
	public int cloudServer;
	/**
	 * Authorization page address.
	 */
	public String authAddr;
	public String code;
	public String accessToken;
	public int quota;
	public int used;
}

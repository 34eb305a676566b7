package com.welrolio.myipcviewer.model;

/**
 * A rename request: the camera's MAC and its new name.
 */
public class RenameInfo {
	/**
	 * Both fields start null; nothing here checks them.
	 */
	public String mac;
	public String newName;
}

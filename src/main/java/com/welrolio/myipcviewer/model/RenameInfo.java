package com.welrolio.myipcviewer.model;

/**
 * A rename request: camera is the camera's MAC.
 */
public class RenameInfo {
	public String camera;
	public String newName;
}

package com.welrolio.myipcviewer.model;

/**
 * Latest app version reported by the cloud.
 */
public class AppVersion {
	private int code;
	private String name;
	private String description;
	private boolean necessary;

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * The numeric code from setCode, as opposed to the name from getVersion.
	 */
	public int getVersionCode() {
		return code;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The version name from setName, not the numeric code.
	 */
	public String getVersion() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * true when the update is forced.
	 */
	public void setNecessary(boolean necessary) {
		this.necessary = necessary;
	}
}

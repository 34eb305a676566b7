package com.welrolio.myipcviewer.model;

/**
 * Cloud zone of an account. toString gives "com" / "cn", the value stored as register_zone and
 * sent to the cloud as zone.
 */
public enum CloudZone {
	COM("com"), CN("cn");

	private final String zone;

	CloudZone(String zone) {
		this.zone = zone;
	}

	@Override
	public String toString() {
		// Returns the short code, not name(). Changing it changes what is stored as register_zone
		// and what is sent as zone.
		return zone;
	}
}

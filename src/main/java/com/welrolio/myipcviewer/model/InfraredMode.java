package com.welrolio.myipcviewer.model;

/**
 * Infrared LED mode. The ordinals of AUTO (0), MANUEL (1) and SCHEDULE (2) are the device's IR
 * modes; OPEN and CLOSE mean manual mode with the LED switched on or off.
 */
public enum InfraredMode {
	/**
	 * Keep this order. Inserting or moving a constant before SCHEDULE changes the ordinals that
	 * are the device's IR modes.
	 */
	AUTO, MANUEL, SCHEDULE, OPEN, CLOSE
}

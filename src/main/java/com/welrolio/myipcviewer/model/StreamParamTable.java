package com.welrolio.myipcviewer.model;

/**
 * Maps the HD/SD seek bar (quality 0..100) to a bit rate (bps) or a frame rate, and back. Each row
 * covers the quality range its resolution gets in SetStreamParamTask and spreads its values
 * linearly over it; getParam is the inverse, so a value read back from the device puts the bar
 * where it was set. UHD rows are for sensor cameras, CN/COM rows for the China or other cloud
 * host.
 */
public enum StreamParamTable {
	/**
	 * Within each family the quality ranges meet without overlapping: 0-25, 26-75, 76-100 for UHD
	 * and 0-49, 50-100 for HD. Every row needs maxQuality > minQuality and maxValue > minValue,
	 * since both sides are divided by their span.
	 */
	UHD_CN_720P(26, 75, 512 * 1024, 1024 * 1024),
	UHD_COM_720P(26, 75, 512 * 1024, 2048 * 1024),
	UHD_720P_FPS(26, 75, 15, 20),
	UHD_1080P(76, 100, 2048 * 1024, 4096 * 1024),
	UHD_1080P_FPS(76, 100, 15, 25),
	UHD_360P(0, 25, 256 * 1024, 512 * 1024),
	UHD_360P_FPS(0, 25, 10, 15),
	HD_CN_720P(50, 100, 512 * 1024, 1024 * 1024),
	HD_CN_720P_FPS(50, 100, 15, 20),
	HD_CN_360P(0, 49, 128 * 1024, 512 * 1024),
	HD_CN_360P_FPS(0, 49, 10, 15),
	HD_COM_720P(50, 100, 512 * 1024, 2048 * 1024),
	HD_COM_720P_FPS(50, 100, 15, 25),
	HD_COM_360P(0, 49, 256 * 1024, 512 * 1024),
	HD_COM_360P_FPS(0, 49, 10, 15);

	private final int minQuality;
	private final int maxQuality;
	private final int minValue;
	private final int maxValue;

	StreamParamTable(int minQuality, int maxQuality, int minValue, int maxValue) {
		this.minQuality = minQuality;
		this.maxQuality = maxQuality;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	/**
	 * bitRateFor and frameRateFor run the same calculation. The row picked decides whether the
	 * result is bps or frames per second.
	 */
	public int bitRateFor(int quality) {
		return valueFor(quality);
	}

	public int frameRateFor(int quality) {
		return valueFor(quality);
	}

	/**
	 * Seek bar position for a bit rate or frame rate of this row; values outside the row give its
	 * ends.
	 */
	public int getParam(int value) {
		value = Math.max(minValue, Math.min(maxValue, value));
		// Computed in double so the division rounds instead of truncating. Example for
		// HD_COM_720P: 1310720 bps gives 50 + 786432 * 50 / 1572864 = 75.
		return minQuality + (int) Math.round((double) (value - minValue)
				* (maxQuality - minQuality) / (maxValue - minValue));
	}

	/**
	 * Quality is clamped to the row's range first. Example for HD_COM_720P: quality 75 gives
	 * 524288 + 25 * 1572864 / 50 = 1310720 bps, and getParam(1310720) gives 75 back.
	 */
	private int valueFor(int quality) {
		quality = Math.max(minQuality, Math.min(maxQuality, quality));
		return minValue + (int) Math.round((double) (quality - minQuality)
				* (maxValue - minValue) / (maxQuality - minQuality));
	}
}

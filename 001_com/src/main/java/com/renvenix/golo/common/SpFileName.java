/*
 * Three shared file-name string constants so callers use identical names.
 */
package com.renvenix.golo.common;

public class SpFileName {
	public static final String SETTINGS = "settings";
	public static final String WATER_TEMP = "water_temp_alarm";
	public static final String DPU = "DPU";
}

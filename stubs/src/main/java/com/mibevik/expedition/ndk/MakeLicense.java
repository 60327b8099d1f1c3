package com.mibevik.expedition.ndk;

/**
 * Stand-in for the vendor's native licence library (libLICENSE's MakeLicense, see README "Stand-ins"):
 * it always refuses. No LICENSE.DAT is written; -1 is reported.
 */
public class MakeLicense {
	public int autoMakeLicense(String zipFilePath, String licensePath) {
		return -1;
	}
}

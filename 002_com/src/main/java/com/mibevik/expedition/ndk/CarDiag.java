package com.mibevik.expedition.ndk;

import com.mibevik.expedition.util.EricLogUtil;

/**
 * JNI entry of the diagnosis engine (libDIAG). The engine is not part of this build: each call
 * reports -1, "not available".
 */
public class CarDiag {
	/** Hands the diagnosis mode (0x2a, type, systems...) to the engine. */
	public static int setDiagModeJNI(byte[] mode, int length) {
		EricLogUtil.e("---------> DIAG not available: mode not set");
		return -1;
	}
}

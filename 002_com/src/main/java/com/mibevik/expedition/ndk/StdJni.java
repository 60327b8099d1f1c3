package com.mibevik.expedition.ndk;

import com.mibevik.expedition.util.EricLogUtil;

/** JNI entry of libSTD (the engine's file and callback environment); not part of this build: reports -1. */
public class StdJni {
	public int setCallbackEnv(String path) {
		EricLogUtil.e("---------> STD not available: " + path);
		return -1;
	}
}

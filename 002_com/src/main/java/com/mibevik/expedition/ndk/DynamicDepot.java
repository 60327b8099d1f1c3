package com.mibevik.expedition.ndk;

import com.mibevik.expedition.util.EricLogUtil;

/** JNI entry of the diagnosis engine's main loop; the engine is not part of this build: reports -1 at once. */
public class DynamicDepot {
	public int DiagnoseMain() {
		EricLogUtil.e("---------> DIAG not available: no diagnosis run");
		return -1;
	}
}

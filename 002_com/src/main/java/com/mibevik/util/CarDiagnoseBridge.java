package com.mibevik.util;

import com.mibevik.expedition.cto.CToJava;

/**
 * Hand-over point between the screens and the diagnosis engine's thread: putData says that the
 * screen's answer (Constant.feedback, streamNextCode ...) is ready for the engine.
 */
public class CarDiagnoseBridge {
	public synchronized void putData() {
		CToJava.haveData = true;
		notifyAll();
	}
}

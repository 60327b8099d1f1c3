package com.mibevik.util;

import com.mibevik.entity.Constant;

/** Writes one order to the connector and waits for its answer (BluetoothChatService.readData). */
public class WriteByteData implements Runnable {
	private final Bridge bridge;
	private final byte[] order;

	public WriteByteData(Bridge bridge, byte[] order) {
		this.bridge = bridge;
		this.order = order;
	}

	@Override
	public void run() {
		bridge.answer = Constant.mChatService.sendAndWait(order);
	}
}

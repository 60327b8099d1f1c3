package com.mibevik.expedition.BluetoothOrder;

/** Time left of a transfer, from the speed of the last chunk. */
public class StatisticHelper {
	private long restSeconds;

	public void calcResults(long restBytes, int chunkBytes, long t1, long t2) {
		long ms = Math.max(1, t2 - t1);
		restSeconds = chunkBytes <= 0 ? 0 : restBytes * ms / chunkBytes / 1000;
	}

	public int getRestHours() {
		return (int) (restSeconds / 3600);
	}

	public int getRestMinutes() {
		return (int) (restSeconds % 3600 / 60);
	}

	public int getRestSeconds() {
		return (int) (restSeconds % 60);
	}
}

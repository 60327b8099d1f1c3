package com.mibevik.util;

/** Runs the queued data stream tasks one after the other. */
public class DataStreamTaskManagerThread implements Runnable {
	@Override
	public void run() {
		try {
			while (true) {
				DataStreamTaskManager.getInstance().takeTask().run();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

package com.mibevik.util;

import java.util.concurrent.LinkedBlockingQueue;

/** The queue of data stream tasks, worked off by DataStreamTaskManagerThread. */
public class DataStreamTaskManager {
	private static DataStreamTaskManager instance;
	private final LinkedBlockingQueue<DataStreamTask> tasks = new LinkedBlockingQueue<DataStreamTask>();

	public static synchronized DataStreamTaskManager getInstance() {
		if (instance == null) {
			instance = new DataStreamTaskManager();
		}
		return instance;
	}

	public void addDownloadTask(DataStreamTask task) {
		tasks.offer(task);
	}

	DataStreamTask takeTask() throws InterruptedException {
		return tasks.take();
	}
}

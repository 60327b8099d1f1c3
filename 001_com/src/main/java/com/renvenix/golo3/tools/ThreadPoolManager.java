package com.renvenix.golo3.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Background threads grouped by a tag (callers pass their class name): startTaskThread runs a task
 * on the shared pool, cancelTaskThreads cancels the tasks started under a tag, release stops all.
 */
public class ThreadPoolManager {
	private static final Map<String, ThreadPoolManager> managers = new HashMap<String, ThreadPoolManager>();
	private static ExecutorService executor;

	private final List<Future<?>> tasks = new ArrayList<Future<?>>();

	protected ThreadPoolManager() {
	}

	public static synchronized ThreadPoolManager getInstance(String tag) {
		ThreadPoolManager manager = managers.get(tag);
		if (manager == null) {
			manager = new ThreadPoolManager();
			managers.put(tag, manager);
		}
		return manager;
	}

	private static synchronized ExecutorService executor() {
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}

	public synchronized void startTaskThread(Runnable task) {
		for (Iterator<Future<?>> it = tasks.iterator(); it.hasNext();) {
			if (it.next().isDone()) {
				it.remove();
			}
		}
		tasks.add(executor().submit(task));
	}

	/** Cancels the tasks started under the given tag; running ones are interrupted when asked. */
	public void cancelTaskThreads(String tag, boolean mayInterruptIfRunning) {
		ThreadPoolManager manager;
		synchronized (ThreadPoolManager.class) {
			manager = managers.get(tag);
		}
		if (manager != null) {
			synchronized (manager) {
				for (Future<?> f : manager.tasks) {
					f.cancel(mayInterruptIfRunning);
				}
				manager.tasks.clear();
			}
		}
	}

	/** Stops every pool (on quit). */
	public static synchronized void release() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
		managers.clear();
	}
}

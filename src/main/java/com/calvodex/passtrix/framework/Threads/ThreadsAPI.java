/*
 * One shared instance owns a pool of four daemon threads for posted jobs, named PMP_Jobs-1 and
 * upward. Other code can ask it for further named scheduled pools, each with its own counter for
 * thread names.
 */
package com.calvodex.passtrix.framework.Threads;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.adventnet.passtrix.fw.thread.Threads;

/**
 * The program's thread pools: named scheduled executors, and background jobs posted to run after
 * a delay with the poster's thread context (organization, client call) carried over.
 */
public class ThreadsAPI {

	private static final ThreadsAPI INSTANCE = new ThreadsAPI();

	private final ScheduledExecutorService jobExecutor = getScheduledExecutor(4, "PMP_Jobs");

	public static ThreadsAPI getInstance() {
		return INSTANCE;
	}

	/** A scheduled executor of poolSize daemon threads named name-1, name-2, ... */
	public ScheduledExecutorService getScheduledExecutor(int poolSize, final String name) {
		// Each pool gets its own counter, so numbering starts again at 1 for each pool.
		final AtomicInteger count = new AtomicInteger();
		return Executors.newScheduledThreadPool(poolSize, new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name + "-" + count.incrementAndGet());
				// Daemon threads do not keep the JVM alive at shutdown.
				t.setDaemon(true);
				return t;
			}
		});
	}

	/** Runs job once, delayInSeconds from now, in the context of the posting thread. */
	public void postNewJob(Runnable job, long delayInSeconds) {
		// createRunnable runs here on the posting thread, which is when the poster's context is
		// taken, not when the job later runs.
		jobExecutor.schedule(Threads.createRunnable(job), delayInSeconds, TimeUnit.SECONDS);
	}
}

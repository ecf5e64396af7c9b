/*
 * Keeps at most one pending one-shot task per key on a single shared daemon timer: adding under a
 * key first cancels the task already stored for it, and deleting cancels and forgets it. Both
 * methods are synchronized, so the map and the timer change together.
 */
package com.adventnet.passtrix.client.util;

import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One-shot timers of password access control (check-in, void, reminders, agent key deletion),
 * kept by key so that a task can be replaced or cancelled (e.g. "passwordCheckout_12_5").
 */
public class PasswordAccessTimerTaskUtil
{
	/**
	 * Daemon thread, so pending tasks do not hold the JVM open; all tasks run one after another on
	 * this single thread.
	 */
	private static final Timer TIMER = new Timer("PasswordAccessTimer", true);
	private static final Map<String, TimerTask> TASKS = new ConcurrentHashMap<>();

	/** Schedules the task at the time (at once when the time is past), replacing the key's pending task. */
	public static synchronized void addTimertask(String key, TimerTask task, Date runAt)
	{
		deleteTimerTasks(key);
		TASKS.put(key, task);
		// A null time runs the task at once. Scheduling a TimerTask that was already scheduled or
		// cancelled throws IllegalStateException, so each call needs a new task object.
		TIMER.schedule(task, runAt == null ? new Date() : runAt);
	}

	/** Cancels the key's pending task, if any. */
	public static synchronized void deleteTimerTasks(String key)
	{
		TimerTask task = TASKS.remove(key);
		if (task != null) {
			task.cancel();
		}
		// purge drops cancelled tasks from the timer's queue so they do not accumulate.
		TIMER.purge();
	}
}

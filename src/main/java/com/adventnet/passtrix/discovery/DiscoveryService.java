/*
 * Runs queued discovery tasks, at most one per slot of executingTasks. run takes tasks from
 * waitingQueue and waits for a free slot. It gives each task its own daemon thread, and that
 * thread queues one DiscoveryThread per pending address in the shared pool. The thread waits for
 * all of them, sets the final status and frees its slot. The progress counters of each task are
 * changed only while holding the lock on its ExecutingTaskDetails. The slot array is guarded by
 * its own lock.
 */
package com.adventnet.passtrix.discovery;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.protocol.ip.internal.IpUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The resource discovery service thread. Tasks put in waitingQueue run, a few at a time, each in
 * a slot of executingTasks: every address of the task (Ptrx_ResourceDiscoveryStatus rows not yet
 * done) is probed by a DiscoveryThread in a shared pool. Task status: 7 queued, 2 running,
 * 0 completed, 5/6 stopped, 3/4 interrupted. Interrupting the service stops every task in the name
 * of userStopDiscovery.
 */
public class DiscoveryService implements Runnable {

	private static final Logger log = Logger.getLogger(DiscoveryService.class.getName());

	public static final LinkedBlockingQueue<DiscoveryTaskDetails> waitingQueue = new LinkedBlockingQueue<DiscoveryTaskDetails>();
	/** The running tasks; a task's reference number is its index + 1. */
	public static final ExecutingTaskDetails[] executingTasks = new ExecutingTaskDetails[Integer.getInteger("discovery.max_tasks", 3)];
	/** Milliseconds between two tries of a probe. */
	public static long elapseTime = Long.getLong("discovery.retry_interval", 1000L);
	/**
	 * Given to stopDiscoveryTasks as the stopping user when the service shuts down.
	 */
	public static String userStopDiscovery = null;
	public static String ipAddressStopDiscovery = null;

	/**
	 * The pool is shared by all running tasks, so one large range can hold up the probes of the
	 * other tasks.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(Integer.getInteger("discovery.threads", 20));
	private static int currentWorkingThreadCount = 0;

	/** A running task and its progress. */
	public static class ExecutingTaskDetails {
		public DiscoveryTaskDetails taskDetails;
		/**
		 * Futures are added while holding the executingTasks lock.
		 */
		public ArrayList<Future> taskFutureList = new ArrayList<Future>();
		public long noOfSuccess = 0;
		public long noOfFailure = 0;
		public long noOfExecutingThreads = 0;
		public long noOfCompletedThreads = 0;
		public long total = 0;

		ExecutingTaskDetails(DiscoveryTaskDetails taskDetails) {
			this.taskDetails = taskDetails;
		}
	}

	/**
	 * Polling with a timeout means the interrupt flag is checked at least once a second even when
	 * the queue is empty.
	 */
	public void run() {
		try {
			while (!Thread.currentThread().isInterrupted()) {
				DiscoveryTaskDetails task = waitingQueue.poll(1, TimeUnit.SECONDS);
				if (task == null) {
					continue;
				}
				int slot = freeSlot();
				while (slot < 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// The task goes back on the queue before the interrupt is rethrown, so
						// stopAll still counts it.
						waitingQueue.add(task);
						throw e;
					}
					slot = freeSlot();
				}
				ExecutingTaskDetails executing = new ExecutingTaskDetails(task);
				synchronized (executingTasks) {
					executingTasks[slot] = executing;
				}
				// Each task gets a daemon thread, so a running task does not keep the JVM alive.
				Thread t = new Thread(() -> runTask(executing), "Discovery Task " + task.taskId);
				t.setDaemon(true);
				t.start();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Runs on every exit from the loop, whether by interrupt flag or by InterruptedException.
		stopAll();
	}

	/**
	 * Returns the first empty index, or -1 when all slots are in use.
	 */
	private static int freeSlot() {
		synchronized (executingTasks) {
			for (int i = 0; i < executingTasks.length; i++) {
				if (executingTasks[i] == null) {
					return i;
				}
			}
		}
		return -1;
	}

	/** Stops the queued and running tasks (the service was stopped). */
	private static void stopAll() {
		ArrayList<Long> ids = new ArrayList<Long>();
		for (DiscoveryTaskDetails t : waitingQueue) {
			ids.add(t.taskId);
		}
		synchronized (executingTasks) {
			for (ExecutingTaskDetails e : executingTasks) {
				if (e != null) {
					ids.add(e.taskDetails.taskId);
				}
			}
		}
		if (!ids.isEmpty()) {
			// One call stops both the queued tasks and the running ones.
			DiscoveryUtils.stopDiscoveryTasks(ids, userStopDiscovery, ipAddressStopDiscovery);
		}
	}

	private static void runTask(ExecutingTaskDetails executing) {
		DiscoveryTaskDetails task = executing.taskDetails;
		try {
			// In MSP mode the organization settings stored with the task are applied to this
			// thread before any lookup.
			if (MSPUtil.isMSPEnabled && task.orgPropsToSetInThread != null) {
				MSPUtil.setAllOrgSettingsFromThread(task.orgPropsToSetInThread);
			}
			// A task that was stopped while it waited in the queue ends here without running.
			int status = DiscoveryUtils.getDiscoveryTaskStatus(task.taskId);
			if (status == 5 || status == 6) {
				return;
			}
			DiscoveryUtils.updateDiscoveryStatus(task.taskId, 2);
			// Mode 3 has nothing to probe; it is marked interrupted (4) with a description and an
			// end time.
			if (task.discoverymode == 3) {
				// cloud accounts have no addresses to probe here
				DiscoveryUtils.updateDiscoveryStatus(task.taskId, 4);
				DiscoveryUtils.updateDiscoveryDescription(task.taskId, "No discovery of this kind is available on this server");
				DiscoveryUtils.updateDiscoveryTaskEndTime(task.taskId);
				return;
			}
			// Rows for the task's addresses are created before reading, so a new task has work
			// rows to probe.
			addMissingAddresses(task);
			// Only rows with status 4 are read, so a resumed task probes only the addresses it has
			// not yet finished.
			DataObject rows = getDiscoveryRows(task.taskId);
			executing.total = rows.size("Ptrx_ResourceDiscoveryStatus");
			for (Iterator<Row> it = rows.getRows("Ptrx_ResourceDiscoveryStatus"); it.hasNext();) {
				Row r = it.next();
				DiscoveryThread dt = new DiscoveryThread(task.taskId, (Long) r.get("DISCOVERYID"), Long.valueOf(task.discoveryType), (String) r.get("IPADDRESS"),
						Long.valueOf(task.timeOut), Long.valueOf(task.retries), Long.valueOf(task.telnetPort), executing);
				synchronized (executingTasks) {
					executing.taskFutureList.add(pool.submit(dt));
				}
			}
			// Waits for every probe in order; an exception from a probe does not end the loop.
			for (int i = 0; i < executing.taskFutureList.size(); i++) {
				try {
					executing.taskFutureList.get(i).get();
				} catch (Exception e) {
					// a cancelled or failed probe ends as its thread recorded it
				}
			}
			status = DiscoveryUtils.getDiscoveryTaskStatus(task.taskId);
			// Only a task still marked as running, 1 or queued is set to completed; a task stopped
			// meanwhile keeps its stop status and gets no mail.
			if (status == 2 || status == 1 || status == 7) {
				// The description is read before status 0 is set and written back after it, so the
				// stored description after completion is the one read before the change.
				String desc = DiscoveryUtils.getDiscoveryDescription(task.taskId);
				DiscoveryUtils.updateDiscoveryStatus(task.taskId, 0);
				DiscoveryUtils.updateDiscoveryDescription(task.taskId, desc);
				DiscoveryUtils.updateDiscoveryTaskEndTime(task.taskId);
				DiscoveryUtils.sendDiscoveryMailNotification(task.taskId, desc, task.user);
			}
		} catch (Exception e) {
			log.log(Level.INFO, "Discovery task " + task.taskId + " failed: " + e.getMessage(), e);
			try {
				// Any failure marks the task as interrupted (4) and records its end time.
				DiscoveryUtils.updateDiscoveryStatus(task.taskId, 4);
				DiscoveryUtils.updateDiscoveryTaskEndTime(task.taskId);
			} catch (Exception e1) {
				log.log(Level.INFO, e1.getMessage());
			}
		} finally {
			// The slot is freed on every path, including the early returns, so the service can
			// start the next task.
			synchronized (executingTasks) {
				for (int i = 0; i < executingTasks.length; i++) {
					if (executingTasks[i] == executing) {
						executingTasks[i] = null;
					}
				}
			}
		}
	}

	/** The task's address rows, all of them or only those not yet probed (status 4). */
	private static DataObject getDiscoveryRows(long taskId, boolean all) throws Exception {
		SelectQueryImpl q = new SelectQueryImpl(new Table("Ptrx_ResourceDiscoveryStatus"));
		q.addSelectColumn(new Column("Ptrx_ResourceDiscoveryStatus", "*"));
		// The inner join limits the address rows to those linked to this task through
		// Ptrx_DiscoveryTaskMapper.
		q.addJoin(new Join("Ptrx_ResourceDiscoveryStatus", "Ptrx_DiscoveryTaskMapper", new String[] {"DISCOVERYID"}, new String[] {"DISCOVERYID"}, Join.INNER_JOIN));
		Criteria c = new Criteria(new Column("Ptrx_DiscoveryTaskMapper", "TASKID"), Long.valueOf(taskId), QueryConstants.EQUAL);
		if (!all) {
			c = c.and(new Criteria(new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS"), Integer.valueOf(4), QueryConstants.EQUAL));
		}
		q.setCriteria(c);
		return PersistenceHandler.persistence.get(q);
	}

	private static DataObject getDiscoveryRows(long taskId) throws Exception {
		return getDiscoveryRows(taskId, false);
	}

	/** Adds a row for each address of the task that has none yet. */
	private static void addMissingAddresses(DiscoveryTaskDetails task) throws Exception {
		Set<String> present = new HashSet<String>();
		for (Iterator<Row> it = getDiscoveryRows(task.taskId, true).getRows("Ptrx_ResourceDiscoveryStatus"); it.hasNext();) {
			present.add((String) it.next().get("IPADDRESS"));
		}
		ArrayList<String> hosts = new ArrayList<String>();
		// Without a range the task probes a single host: the hostname if set, otherwise the task
		// name.
		if (task.startAddress == null || task.endAddress == null) {
			hosts.add(task.hostname != null ? task.hostname : task.taskName);
		} else {
			long from = IpUtil.getAddrLong(task.startAddress), to = IpUtil.getAddrLong(task.endAddress);
			// The range is inclusive and its order does not matter: a start of .5 and an end of .3
			// give .3, .4 and .5.
			for (long a = Math.min(from, to); a <= Math.max(from, to); a++) {
				hosts.add(IpUtil.convertAddr(a));
			}
		}
		for (String host : hosts) {
			// Addresses that already have a row are skipped, so a resumed task does not create
			// duplicates.
			if (!present.contains(host)) {
				DiscoveryUtils.addDiscoveryDetails(task.taskId, task.createdTime, host, task.profiles, task.discoveryType, task.timeOut, task.retries, task.telnetPort,
						task.discoverymode);
			}
		}
	}

	/** The slot (1 based) of the running task, 0 when it isn't running. */
	public static byte getTaskRefenceNumber(long taskId) {
		synchronized (executingTasks) {
			for (int i = 0; i < executingTasks.length; i++) {
				if (executingTasks[i] != null && executingTasks[i].taskDetails.taskId == taskId) {
					// The index is returned one higher so that 0 can mean not running.
					return (byte) (i + 1);
				}
			}
		}
		return 0;
	}

	/** The progress of the running task, from its counters; null when the task isn't running. */
	public static String getDiscoveryDescriptionFromLocal(long taskId) {
		byte ref = getTaskRefenceNumber(taskId);
		ExecutingTaskDetails e = ref == 0 ? null : executingTasks[ref - 1];
		return e == null ? null : getDiscoveryDescriptionFromLocal(e);
	}

	public static String getDiscoveryDescriptionFromLocal(ExecutingTaskDetails e) {
		if (e == null) {
			return null;
		}
		synchronized (e) {
			String msg = "Success : " + e.noOfSuccess + " Failure : " + e.noOfFailure;
			// With total 10, 5 successes, 2 failures and 7 completed the result is "Success : 5
			// Failure : 2 Remaining : 3"; with nothing remaining the Remaining part is left out.
			long remaining = e.total - e.noOfCompletedThreads;
			return remaining > 0 ? msg + " Remaining : " + remaining : msg;
		}
	}

	public static synchronized void incrementCurrentWorkingThreadCount() {
		currentWorkingThreadCount++;
	}

	public static synchronized void decrementCurrentWorkingThreadCount() {
		currentWorkingThreadCount--;
	}

	public static void incrementNoOfExecutingThreads(ExecutingTaskDetails e) {
		synchronized (e) {
			e.noOfExecutingThreads++;
		}
	}

	/**
	 * A finished probe moves from executing to completed under a single lock, so readers never see
	 * it counted in both or in neither.
	 */
	public static void incrementNoOfCompletedThreads(ExecutingTaskDetails e) {
		synchronized (e) {
			e.noOfCompletedThreads++;
			e.noOfExecutingThreads--;
		}
	}

	public static void incrementNoOfSuccess(ExecutingTaskDetails e) {
		synchronized (e) {
			e.noOfSuccess++;
		}
	}

	public static void incrementNoOfFailure(ExecutingTaskDetails e) {
		synchronized (e) {
			e.noOfFailure++;
		}
	}
}

// Stand-in for the framework scheduler's task contract: the scheduler calls executeTask at each scheduled time.
package com.adventnet.taskengine;

public interface Task {
    void executeTask(TaskContext taskContext) throws TaskExecutionException;

    void stopTask() throws TaskExecutionException;
}

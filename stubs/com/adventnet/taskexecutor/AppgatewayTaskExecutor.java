// Stand-in for the gateway task runner's task interface.
package com.adventnet.taskexecutor;

public interface AppgatewayTaskExecutor {

    void execute(AgRunnerTaskData resource);

    boolean preProcessData(AgRunnerTaskData resource);

    Integer taskTypeGroup();

    /** The name the gateway knows the task by. */
    String taskTypeName();
}

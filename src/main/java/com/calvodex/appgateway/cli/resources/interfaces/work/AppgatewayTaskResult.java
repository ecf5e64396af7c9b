package com.calvodex.appgateway.cli.resources.interfaces.work;

import com.calvodex.appgateway.cli.resources.dto.AgTaskResultDO;
import com.calvodex.appgateway.shared.dataobjects.task.AgTaskDataObject;

/** What this side does with the outcome of one kind of gateway task. */
public interface AppgatewayTaskResult {

    /** The task could not run on the gateway (gateway unreachable, refused, failed). */
    void handleTaskExecutionError(AgTaskDataObject agTaskDataObject);

    /** A sub job of a MANY_TO_MANY task failed. */
    void handleSubTaskErrorPostProcess(AgTaskDataObject agTaskDataObject);

    /** The gateway answered the task with its output. */
    void postProcessResult(AgTaskResultDO agTaskResultDO);

    /** The task name this handler answers for. */
    String taskTypeName();
}

/*
 * Pairs a finished task with the gateway's output for a handler's postProcessResult. Task id,
 * name, gateway and JSON are read through to the task itself.
 */
package com.calvodex.appgateway.cli.resources.dto;

import com.calvodex.appgateway.shared.dataobjects.task.AgTaskDataObject;

import org.json.JSONObject;

/** The answer of an application gateway to one task: the task sent and the work's output. */
public class AgTaskResultDO {

    private final AgTaskDataObject task;
    private final JSONObject workOutputData;

    public AgTaskResultDO(AgTaskDataObject task, JSONObject workOutputData) {
        this.task = task;
        // A missing output becomes an empty object, so handlers can read it without a null check.
        this.workOutputData = workOutputData == null ? new JSONObject() : workOutputData;
    }

    public JSONObject workOutputData() {
        return workOutputData;
    }

    public JSONObject taskJson() {
        return task.taskJson();
    }

    public Long appGatewayServerId() {
        return task.appGatewayServerId();
    }

    public String taskId() {
        return task.taskId();
    }

    public String taskName() {
        return task.taskName();
    }
}

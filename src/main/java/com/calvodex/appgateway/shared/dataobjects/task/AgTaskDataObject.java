/*
 * Carries one task for a gateway from creation to its latest state. Identity and content are fixed
 * at construction, while the state is the only field that changes, replaced as a whole by
 * setState. The id and creation time come from the object itself, so two tasks with identical
 * content still differ.
 */
package com.calvodex.appgateway.shared.dataobjects.task;

import com.calvodex.appgateway.shared.constants.task.AgJobStyle;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/** One unit of work sent to an application gateway, and the state it reached. */
public class AgTaskDataObject {

    /** Where a task stands; a failed task carries the reason as message. */
    public static class TaskState {
        /**
         * Both fields are final, so a TaskState never changes after it is made; a new state means
         * a new object.
         */
        private final String status;
        private final String message;

        public TaskState(String status, String message) {
            this.status = status;
            this.message = message;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * A random UUID, so ids are unique without any shared counter.
     */
    private final String taskId = UUID.randomUUID().toString();
    private final Long appGatewayServerId;
    private final String taskName;
    private final JSONObject taskJson;
    private final AgJobStyle jobStyle;
    private final JSONArray subJobIds;
    private final long createdTime = System.currentTimeMillis();
    /**
     * Volatile and replaced whole, so a reader on another thread always sees a status and message
     * that belong together.
     */
    private volatile TaskState state = new TaskState("CREATED", null);

    public AgTaskDataObject(Long appGatewayServerId, String taskName, JSONObject taskJson, AgJobStyle jobStyle, JSONArray subJobIds) {
        this.appGatewayServerId = appGatewayServerId;
        this.taskName = taskName;
        // A null task JSON and a null sub job list become empty ones, so the accessors never
        // return null for them.
        this.taskJson = taskJson == null ? new JSONObject() : taskJson;
        this.jobStyle = jobStyle;
        this.subJobIds = subJobIds == null ? new JSONArray() : subJobIds;
    }

    public AgTaskDataObject(Long appGatewayServerId, String taskName, JSONObject taskJson) {
        // A task built this way runs as one job with no sub job ids.
        this(appGatewayServerId, taskName, taskJson, AgJobStyle.ONE_TO_ONE, null);
    }

    public String taskId() {
        return taskId;
    }

    public Long appGatewayServerId() {
        return appGatewayServerId;
    }

    public String taskName() {
        return taskName;
    }

    public JSONObject taskJson() {
        return taskJson;
    }

    public AgJobStyle jobStyle() {
        return jobStyle;
    }

    public JSONArray subJobIds() {
        return subJobIds;
    }

    public long createdTime() {
        return createdTime;
    }

    public TaskState state() {
        return state;
    }

    public void setState(String status, String message) {
        this.state = new TaskState(status, message);
    }
}

// Stand-in for the gateway task runner's task data: the task's input JSON and the JSON the task fills as its result.
package com.adventnet.taskexecutor;

import org.json.JSONObject;

public class AgRunnerTaskData {

    private final JSONObject input;
    private final JSONObject output = new JSONObject();

    public AgRunnerTaskData(JSONObject input) {
        this.input = input;
    }

    public JSONObject inputJson() {
        return input;
    }

    public JSONObject outputJson() {
        return output;
    }
}

/*
 * The dispatcher holds one package-private implementation of this contract. The verify, reset and
 * discovery methods each take a whole job, while the append methods add data to a job given by
 * account and resource, one of them also carrying a caller-supplied random id.
 */
package com.adventnet.passtrix.appgateway.task;

import java.util.Properties;

import org.json.JSONObject;

/** Fills a gateway job with who asked for it and for what, then sends or queues it. */
interface AppGatewayJobHandler {

    void appendBasicCredentials(JSONObject data, Properties prop, String taskName);

    void appendAndPushDirectly(Long accountId, Long resourceId, JSONObject data, String taskName);

    void dispatchVerifyJob(JSONObject data, Properties prop, String taskName);

    void dispatchResetJob(JSONObject data, Properties prop, String taskName);

    void dispatchAccountDiscoveryJob(Long discoveryInstanceId, JSONObject data, String taskName);

    void appendAndPushDirectlyWithRandomID(Long accountId, Long resourceId, JSONObject data, String taskName, String randomID);
}

/*
 * Two fixed request-name lists, split by whether the agent already has an id.
 */
package com.adventnet.passtrix.agent.request;

import java.util.Arrays;
import java.util.List;

/**
 * The request types an agent may send: the installation requests (before it has an agent id) and
 * the requests it sends with its own agent id, as AgentRequestHandler handles them.
 */
public class AgentRequestTypes {

	/**
	 * Arrays.asList gives fixed-size lists: add or remove throws, though set can still replace
	 * entries.
	 */
	public static final List<String> installationRequests = Arrays.asList("register", "register-device", "request-security-token", "get-policy");

	public static final List<String> agentIdBasedRequests = Arrays.asList("fetch-job", "add-accounts", "update-zerotrust-values", "get-sspe-configuration",
			"update-job-status", "download-file");
}

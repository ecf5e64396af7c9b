/*
 * Declares what each ticketing system implementation provides: a check driven by an operation name
 * against the system's URL and token, a test of whether a ticket meets criteria against a
 * password's columns, and the error text and ticket properties left by the last call, which
 * callers read after a check.
 */
package com.calvodex.ts;

import java.util.Properties;

import org.json.simple.JSONObject;

/**
 * A ticketing system that password requests are checked against (ServiceDesk Plus on-demand,
 * on-premise and MSP, ServiceNow, Jira Service Desk). HelpDeskUtil creates the configured
 * implementation by class name.
 */
public interface TicketingSystemInterface
{
	/** The reason of the last failure. */
	String getErrorMsg();

	/** The properties of the last ticket read. */
	Properties getRequestProperties();

	/** Runs the operation (test connection, fetch the ticket given by input, ...) on the ticketing system at the URL. */
	JSONObject helpdeskCheck(String helpdeskType, String url, String authToken, String input, String operation) throws Exception;

	/** Whether the ticket meets the configured criteria against the password's columns. */
	boolean checkViewHelpDeskRequest(String requestId, Properties pmpColumns, Properties credentialDetails, JSONObject criteriaDetails) throws Exception;

	/** The same check for a given app, password and user; by default the check above. */
	default boolean checkViewHelpDeskRequest(String requestId, Properties pmpColumns, Properties credentialDetails, JSONObject criteriaDetails,
			String helpDeskAppName, Long passwdId, Long userId) throws Exception
	{
		// The default ignores helpDeskAppName, passwdId and userId; an implementation that needs
		// them must override this overload.
		return checkViewHelpDeskRequest(requestId, pmpColumns, credentialDetails, criteriaDetails);
	}
}

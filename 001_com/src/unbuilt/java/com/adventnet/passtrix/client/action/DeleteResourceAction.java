/*
 * Servlet action that receives the delete-resource request and response; its execute method runs
 * no statements, so the call returns normally without writing anything to the response.
 */
package com.adventnet.passtrix.client.action;

import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteResourceAction
  extends Action
{
	private static Logger log = Logger.getLogger(DeleteResourceAction.class.getName());

	public DeleteResourceAction() {
	}

	public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
	}
}

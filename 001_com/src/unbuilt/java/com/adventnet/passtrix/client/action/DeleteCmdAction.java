/*
 * Handles a request to delete the custom CLI commands named by the "cmd_id" parameters. It parses
 * each id, collects the command names for the audit text, and queries Ptrx_Command_Sequence for
 * sequence rows that refer to those commands. The Ptrx_Commands rows are deleted only when no such
 * row is found; a success message is then set and a resource audit is written with the current
 * credential's account, login name and host. Any exception is logged and its message returned, and
 * every path ends with WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteCmdAction extends Action {

	private static Logger log = Logger.getLogger(AddResourceAction.class
			.getName());

	public DeleteCmdAction() {
		super();
	}

	public void execute(ActionContext context, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		boolean isSuccess = false;
		String message = "";
		String ipAddress = ClientUtil.getRemoteHost(request);
		String userName = request.getUserPrincipal().getName();
		Long userId = PersistenceHandler.getUserId(request);
		try {
			String[] cmdIdArr = AuthorizationUtil.getParameterValues(request,
					"cmd_id");
			StringBuilder cmdName=new StringBuilder();
			if (cmdIdArr != null) {
				Long cmdId[] = null;
				int l = cmdIdArr.length;
				cmdId = new Long[l];
				int j = 0;
				for (int i = 0; i < l; i++) {

					// Long.parseLong throws NumberFormatException on a non-numeric id, and the
					// catch below turns that into a failed response before any query runs. Each
					// looked-up name is followed by a space, so two ids give two space-separated
					// names with a trailing space.
					Long t = Long.parseLong(cmdIdArr[i]);
					cmdId[i] = t;
					cmdName.append(CLICommandsUtil.getCmdName(t)+ " ");
					}

				SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_Command_Sequence"));
				query.addSelectColumn(Column.getColumn("Ptrx_Command_Sequence", "SEQ_ID"));
				// The IN criteria matches every collected id at once, so this one query shows
				// whether any of the commands is used in a sequence.
				query.setCriteria(new Criteria(Column.getColumn("Ptrx_Command_Sequence", "CMD_ID"), cmdId, QueryConstants.IN));
				DataObject dataObject = PersistenceHandler.persistence.get(query);
				boolean doDelete = true;
				// isSuccess is still false at this point, so any returned sequence row blocks the
				// delete, and the response then carries false with an empty message.
				if (dataObject.containsTable("Ptrx_Command_Sequence") && !isSuccess) {
					doDelete = false;
				}
				if (doDelete) {
					// The delete reuses the same id array, so all listed commands are removed in
					// one call, and the audit below is written only after it returns.
					PersistenceHandler.delete(
					        new Criteria(Column.getColumn("Ptrx_Commands", "CMD_ID"), cmdId, QueryConstants.IN));
					isSuccess = true;
					message = I18NUserUtil.getMsg("java.CustomCli.cmdSet.delete",
							"Command");
					PersistenceHandler.resourceAudit(cmdName.toString(), PMPUtils
							.getAccountName(com.adventnet.authentication.util.AuthUtil.getUserCredential().getAccountId()),
							com.adventnet.authentication.util.AuthUtil.getUserCredential().getLoginName(),ClientUtil.getRemoteHost(com.adventnet.authentication.util.AuthUtil.getUserCredential().getHostName()),
							AuditConstants.commandDeleted,cmdName.toString()+" "+I18NUtil.getMsg(
							"java.CustomCli.cmdSet.delete", new String[]{"Command(s)"}));
				}
			}
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage(), e);
			isSuccess = false;
			message = e.getMessage();
		}
		WebViewAPI.sendResponse(request, response, isSuccess, message, null);
	}
}

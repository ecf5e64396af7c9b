/*
 * Deletes the CLI commands named by the cmd_id request parameters unless any of them is referenced
 * from Ptrx_Command_Sequence, and reports the outcome through WebViewAPI.sendResponse. The ids are
 * parsed and their command names gathered first. A select on SEQ_ID, with the ids as the CMD_ID
 * criterion, then checks for sequence usage. Only an empty result lets the Ptrx_Commands rows be
 * deleted and an audit record be written. When no cmd_id parameter is present, nothing is queried
 * and the response carries isSuccess false with an empty message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteCmdAction extends Action {

    private static Logger log = Logger.getLogger("com.adventnet.passtrix.client.action.AddResourceAction");
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
    	boolean isSuccess = false;
    	String message = "";
    	String remoteHost = ClientUtil.getRemoteHost(request);
		String userName = request.getUserPrincipal().getName();
		Long userId = PersistenceHandler.getUserId(request);
    	try { 
    		String cmdIdArr[] = AuthorizationUtil.getParameterValues(request,
                    "cmd_id");
    		StringBuilder cmdName = new StringBuilder();
                     
    		if(cmdIdArr != null){
    	     
    		int l = cmdIdArr.length;
    		Long[] cmdId = new Long[l];
                     
    		int j = 0;
    		// Long.parseLong rejects a non-numeric id with NumberFormatException, which ends in
    		// the catch before any query runs. The names are read here so the audit can list them;
    		// for example, ids 4 and 9 give "<name4> <name9> ".
    		for (int i = 0; i < l; i++) {
    			Long t = Long.parseLong(cmdIdArr[i]);
    			cmdId[i] = t;
    			cmdName.append(CLICommandsUtil.getCmdName(t)+ " ");
    		}
    		
                   // Check for dependency in command sequence
                    SelectQuery query = new SelectQueryImpl(Table
                            .getTable("Ptrx_Command_Sequence"));
                    query
                            .addSelectColumn(Column.getColumn(
                                    "Ptrx_Command_Sequence", "SEQ_ID"));
                    // The whole id array is passed as the criterion value, so one query covers
                    // every selected command.
                    query.setCriteria(new Criteria(Column.getColumn(
                            "Ptrx_Command_Sequence", "CMD_ID"), cmdId,
                            8));
                    DataObject dataObject = PersistenceHandler.persistence.get(query);
        	        boolean doDelete = true;

        	        // isSuccess is still false at this point, so the second test holds and any
        	        // matching sequence row alone blocks the delete. In that case no message is
        	        // set, and the client gets a failure with an empty message.
        	        if (dataObject.containsTable("Ptrx_Command_Sequence")
        	                && !isSuccess) {
        	        	doDelete = false;
        	        }
        	        if (doDelete) {
        	        	// Removes the Ptrx_Commands rows whose CMD_ID matches the parsed ids in a
        	        	// single call, using the same criterion form as the dependency check.
        	        	PersistenceHandler.delete(new Criteria(Column.getColumn("Ptrx_Commands", "CMD_ID"), cmdId, 8 ));
        	            isSuccess = true;
        	            message = I18N.getMsg("java.CustomCli.cmdSet.delete",new Object[]{"Command"});
        	         	// The audit runs after the success message is set. If it throws, the catch
        	         	// resets isSuccess to false even though the rows were already deleted.
        	         	PersistenceHandler.resourceAudit(cmdName.toString(), PMPUtils.getAccountName(AuthUtil.getUserCredential().getAccountId()), AuthUtil.getUserCredential().getLoginName(), ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName()), AuditConstants.commandDeleted,cmdName.toString()+" "+I18NUtil.getMsg("java.CustomCli.cmdSet.delete",new String[]{"Command(s)"}) );
        	        }
    		}
    		
    	} catch (Exception e) {
    		// A failure from parsing, querying, deleting or auditing is logged at INFO with its
    		// stack trace, and its message becomes the response text.
    		log.log(Level.INFO, e.getMessage(), e);
    		isSuccess = false;
    		message = e.getMessage();
		}
    	return WebViewAPI.sendResponse(request, response, isSuccess , message , null );
    }
}

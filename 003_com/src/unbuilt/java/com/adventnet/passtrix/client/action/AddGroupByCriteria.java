/*
 * Creates a resource group whose members are chosen by criteria rows sent in the request. It
 * checks the name against existing groups for the current user, then creates the group one level
 * below its parent. It stores the filled-in condition, operator and value rows together with the
 * and/or join. It then audits the addition, sets the help desk retrieval flag and, for an MSP
 * organisation, copies the same group to the clients; a duplicate name gets a failure reply and
 * nothing changes.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class AddGroupByCriteria extends DefaultViewController implements WebConstants  {	
	private static Logger log = Logger.getLogger(AddGroupByCriteria.class.getName());
	
	public ActionForward processEvent(ViewContext viewCtx,HttpServletRequest request,
			HttpServletResponse response, String eventType) throws Exception {
		
		boolean noHelpDeskRetrieval = Boolean.parseBoolean(request.getParameter("NoHelpDeskRetrieval"));
		String sysName= request.getParameter("critgroup");
		boolean isSuccess = true;
		String sysDesc = request.getParameter("critdesc");
		String policy = request.getParameter("RuleCriteria");
		// new Long throws on a missing or non-numeric ParentCriteria or len, and the exception
		// leaves processEvent; a parent of 0 means a top-level group at level 0.
		long parent = new Long(request.getParameter("ParentCriteria")).longValue();
		String userName = request.getUserPrincipal().getName();
		Long userId = AuthUtil.getUserCredential().getUserId();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		Long rowLength = new Long(request.getParameter("len"));
		// Any andor value other than or, including none, joins the criteria with and.
		String andor = "and";
		String temp = request.getParameter("andor");
		if(temp != null && temp.equals("or"))
			andor = "or";

		ArrayList tableName = new ArrayList();
		ArrayList criteria = new ArrayList();
		ArrayList criteriaValue = new ArrayList();
		long level = 0;
		int rowCount =0;
		boolean isExists = PersistenceHandler.ResourceGroupCheck(sysName,userId);
		viewCtx.getModel().getViewName();
		if(parent!=0L)
		{
			 level = NestedGroupUtils.getParentLevel(parent);
		}
		if (!isExists) {
			Long groupId = PersistenceHandler.addGroup(sysName, sysDesc, policy,userId,Long.valueOf(parent),Long.valueOf(level));
			// Rows are read from 1 to len inclusive, for example len 3 reads condition_1 to
			// condition_3; a row with no condition, the CHOOSE placeholder in any case, or no
			// value is skipped, so the three lists stay aligned by index.
			for (int i=1;i<=rowLength;i++){
				
				String condition = request.getParameter("condition_"+ i);
				
				String operator		= request.getParameter("operator_" + i) ;
				// The result of isValidOperatorValue replaces the raw request value and is what
				// gets stored.
				operator 	 =  PMPUtils.isValidOperatorValue(operator ) ;
				
				String value = request.getParameter("valuefield_"+i);

				if( (condition != null) && !("CHOOSE".equals(condition.toUpperCase()))  && (value!= null) ){

					tableName.add(condition);
					criteria.add(operator);
					// numeric columns only accept numeric criteria values
					if((condition.startsWith("Ptrx_Resource@COLUMN_LONG") || condition.startsWith("Ptrx_Account@COLUMN_LONG")) && !MSPUtil.isNumeric(value)){
						value="";
					}
					criteriaValue.add(value);
				}
			}
			PersistenceHandler.addGroupByCriteria(groupId,tableName,criteria,criteriaValue,andor);
			PersistenceHandler.resourceAudit(sysName+I18N.getMsg("java.AddGroupByCriteria._Group_Name"),I18NUtil.getMsg("java.AddAccountAction.NA"),userName,ipAddress, AuditConstants.resourceGroupAdded);
			HelpDeskUtil.updateResGroupHelpDeskDisable(groupId,noHelpDeskRetrieval,false,false,userName,ipAddress);
			// Replication receives the already filtered lists, so clients get the same criteria as
			// the local group.
			if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){ 
				MSPReplicator.getInstance().addResourceGroupInClients(sysName,sysDesc,policy,userId,parent,level,true,tableName,criteria,criteriaValue,andor);
			}
		
			return WebViewAPI.sendResponse(request, response, isSuccess, I18N.getMsg("java.AddUserGroup.Group__sysName_has_been",sysName), null);
		}
	    else
	    {
			 return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AddUserGroup.Group__sysName_already_exists",sysName), null);
		}
	}
	
}

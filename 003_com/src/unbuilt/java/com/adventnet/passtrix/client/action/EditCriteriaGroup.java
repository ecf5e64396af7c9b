/*
 * Controller that rewrites a criteria-based resource group from request parameters. It refuses the
 * root group and collects the numbered condition rows into three parallel lists. It then clears
 * the group's members, updates its name, description, policy, parent and level, stores the new
 * criteria and audits the change. Help-desk retrieval follows a checkbox, and in MSP mode the edit
 * is replicated to client organizations along with the group's old name.
 */
package com.adventnet.passtrix.client.action;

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
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class EditCriteriaGroup extends DefaultViewController implements WebConstants{

  private static Logger log = Logger.getLogger(EditCriteriaGroup.class
    .getName());

  public ActionForward processEvent(ViewContext viewCtx,
    HttpServletRequest request, HttpServletResponse response,
    String eventType) throws Exception {

    String sysName = request.getParameter("group");
    String sysId = request.getParameter("GROUPID");
    
    //Root group id
    if(sysId.equals("1"))
    {
	    AuthorizationUtil.unauthorizedAccessAudit(request);
	    return WebViewAPI.sendResponse(request, response, false, (AuditConstants.accessForbidden), null);
    }
    
	String noHelpDeskRetrievalParam = request.getParameter("NoHelpDeskRetrieval");
	boolean noHelpDeskRetrieval = false;
	if((noHelpDeskRetrievalParam != null) && (noHelpDeskRetrievalParam.equals("on"))){
		noHelpDeskRetrieval = true;
	}
    boolean isSuccess = true;
    String userName = request.getUserPrincipal().getName();
	Long userId = PersistenceHandler.getUserId(request);
    String sysDesc = request.getParameter("desc");
    String policy = request.getParameter("RuleCriteria");
    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
    String viewName=viewCtx.getModel().getViewName();

    // len is the count of numbered rows, read as condition_1 through condition_len with matching
    // operator_ and valuefield_ parameters.
    Long j = new Long(request.getParameter("len"));
    //and-or filter
    String andor="and";
    String temp=request.getParameter("andor");
    // Any value other than "or" keeps the criteria joined with "and".
    if(temp!=null && temp.equals("or"))
    	andor="or";
    ArrayList tableName = new ArrayList();	
    ArrayList criteria = new ArrayList();
    ArrayList criteriaValue = new ArrayList();
    long parent = new Long(request.getParameter("Parent"));
    long level = 0;
    // A group with parent 0 keeps level 0; otherwise the level comes from
    // NestedGroupUtils.getParentLevel for that parent.
    if(parent != 0)
	level = NestedGroupUtils.getParentLevel(parent);

    String condition,operator,value;

    for (int i = 1; i <= j; i++) {
	condition = request.getParameter("condition_" + i);
	operator = request.getParameter("operator_" + i);
	operator = PMPUtils.isValidOperatorValue(operator);
	value = request.getParameter("valuefield_" + i);
	// Rows with no condition, a "CHOOSE" placeholder in any letter case, or no value are skipped,
	// so the three lists stay equal in length. With len 3 and row 2 set to choose, each list holds
	// two entries, from rows 1 and 3.
	if (condition != null && !"CHOOSE".equals(condition.toUpperCase()) && value != null)
	{
		tableName.add(condition);
		criteria.add(operator);
      	   // For these Long columns, text that is not numeric is stored as an empty value; the row
      	   // itself is kept.
      	   if(condition.startsWith("Ptrx_Resource@COLUMN_LONG") || condition.startsWith("Ptrx_Account@COLUMN_LONG")) {
        	if(!MSPUtil.isNumeric(value)) {
          		value = "";
        	} 
      	   }
      	   criteriaValue.add(value);
        }
    }
    //Delete all the members
    PersistenceHandler.deleteCriteriaGroupMembers(sysId);	
    String resGrpOldName = PMPUtils.getGroupName(new Long(sysId));
    PersistenceHandler.updateGroup(sysName,sysDesc,policy,new Long(sysId),parent, level);
    PersistenceHandler.addGroupByCriteria(new Long(sysId), tableName, criteria, criteriaValue, andor);
    PersistenceHandler.resourceAudit((sysName)+ I18N.getMsg("java.AddGroupByCriteria._Group_Name"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupModified);
	HelpDeskUtil.updateResGroupHelpDeskDisable(new Long(sysId), noHelpDeskRetrieval, false, false, userName, ipAddress);
    if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
    	MSPReplicator.getInstance().editResourceGroupInClients(new Long(sysId), resGrpOldName, sysName,sysDesc,policy,userId, parent, level, true, tableName, criteria, criteriaValue, andor);
    }
    return WebViewAPI.sendResponse(request, response, isSuccess, (I18N.getMsg("java.EditResourceGroup.Group__sysName__has", new Object [] {sysName})), null);
  }
}

/*
 * Deletes the resource groups listed in "GROUPID" together with their accounts, always sparing the
 * group named "Default Group". After a bulk-operation audit entry, a first pass deletes the
 * accounts of each non-default group, found through the common ids from
 * PersistenceHandler.getcommonIds. A second pass builds the list of group ids to remove and sets
 * the message for the default-group and nothing-to-delete cases. It then captures the group names,
 * deletes the groups and, in an MSP organization context, replicates the removal to client
 * organizations by name. The response flag is always true, and the message carries the outcome.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DeleteGroupAction extends Action
{
    private static Logger log = Logger.getLogger(DeleteGroupAction.class.getName());
    public void execute(ActionContext context,HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String[] ids = AuthorizationUtil.getParameterValues(request,"GROUPID");
        String ipAddress = ClientUtil.getRemoteIPAddress(request);
        ipAddress = ClientUtil.getRemoteHost(ipAddress);
        String loginUser = request.getUserPrincipal().getName(); 
        String netResult=I18NUserUtil.getMsg("java.DeleteGroupAction.Groups_Deleted_Successfully");
        boolean isSuccess=false;
        PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.operation.bulk_operation"), "N/A", loginUser,ipAddress, AuditConstants.bulkResourceGroupOperationTriggered, I18NUserUtil.getMsg("java.reason.bulk_resource_groups_deleted"), null, null, 1);
        // Accounts are deleted for every requested group except the Default Group. That group
        // is also filtered out for the group deletion below.
        for(int i=0;i<ids.length;i++){
            if("Default Group".equals(PMPUtils.getGroupName(new Long(ids[i])))){
                continue;
            }
            // A group with no common ids has no accounts to delete, and it counts as a success.
            String[] commonIds=PersistenceHandler.getcommonIds(ids[i]);
            if(commonIds.length!=0){
                String[] account_ids = PersistenceHandler.getAccountIds(commonIds);
                isSuccess=PersistenceHandler.deleteAccounts(account_ids, loginUser, ipAddress);
            }
            else{
                isSuccess=true;
            }
            // Once set, the error message is not reset by later successful groups, but the second
            // pass below can overwrite it with the default-group or not-allowed message.
            if(!isSuccess){
                netResult=I18NUserUtil.getMsg("java.DeleteGroupAction.Error_in_Deleting_Groups");
            }
        }
        if (ids != null && ids.length != 0)
        {
			int count = ids.length;
			ArrayList<String> idList = new ArrayList<String>();
			for(int i =0;i<count;i++)
			{
				String groupName = PMPUtils.getGroupName(new Long(ids[i]));
				if(!groupName.equals("Default Group"))
				{
					idList.add(ids[i]);
				}
				else
				{
					netResult=I18NUserUtil.getMsg("java.DeleteGroupAction.Groups_deleted_Sucessfully_except_Default");
				}
			}
			// When every id names the Default Group, the list is empty and the not-allowed message
			// wins; deleteGroup is still called with the empty list.
			if(idList.isEmpty()){
				netResult=I18NUserUtil.getMsg("java.DeleteGroupAction.Delete_operation_is_not_allowed");
			}
            // The names are captured before deleteGroup removes the groups, because the MSP
            // replication below works with these names and not with ids.
            ArrayList<String> resGrpNameList = MSPUtil.getResGroupNames(idList);
            PersistenceHandler.deleteGroup( idList,ipAddress,loginUser);
            if ( MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() ){
                //replicate operation in all organization of MSP
                MSPReplicator.getInstance().deleteResourceGroupsInClients(resGrpNameList,loginUser,ipAddress);
            }
        }
        WebViewAPI.sendResponse(request,response,true,netResult,null);
    }
}

/*
 * Handles a group delete request in two passes over the submitted ids. The first pass removes the
 * accounts tied to each group and records any failure in the reply text. The second pass gathers
 * the ids that may be deleted, removes those groups in one call and, under MSP, replicates the
 * removal by group name. The reply message is overwritten as the passes run, so later cases win
 * over earlier ones.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that deletes the groups named in GROUPID. Accounts under each group except the one
 * named "Default Group" are deleted first, then those groups. The deletion is replicated to
 * clients when MSP is active.
 */
public class DeleteGroupAction extends Action
{
	private static Logger log = Logger.getLogger(DeleteGroupAction.class.getName());
	
    public ActionForward execute(ActionMapping mapping, ActionForm form, 
    								HttpServletRequest request, HttpServletResponse response)
    		throws Exception
    {	
        String[] ids = AuthorizationUtil.getParameterValues(request,"GROUPID");
	String ipAddress=ClientUtil.getRemoteHost(request.getRemoteAddr());
	String loginUser=request.getUserPrincipal().getName();
	
		/**
		 * Delete the account under this group
		 */
	    
	String netResult = I18N.getMsg( "java.DeleteGroupAction.Groups_Deleted_Successfully" );
		
	boolean isSuccess = false;
		
	for ( int i=0; i<ids.length; i++ ) 
	{
		// Groups are matched by name, so the group called "Default Group" keeps its accounts here
		// and is also left out in the second pass.
		if( PMPUtils.getGroupName( new Long( ids[i] ) ).equals( "Default Group" ) )
		{
			continue;
		}
		String[] commonIds = PersistenceHandler.getcommonIds( ids[i] );
			
		// A group with no linked common ids has no accounts to remove and counts as a success.
		if( commonIds.length != 0 )
		{
			String[] account_ids = PersistenceHandler.getAccountIds( commonIds );
			isSuccess = PersistenceHandler.deleteAccounts( account_ids, loginUser, ipAddress );
		} 
		else 
		{
			isSuccess = true;
		}
		// One failing group is enough to set the error text, and a later success does not restore
		// the success text.
		if( isSuccess == false )
		{
			netResult = I18N.getMsg( "java.DeleteGroupAction.Error_in_Deleting_Groups" );	
		}
	}	    
	
        if (ids != null && ids.length != 0)
        {
		ArrayList<String> idList = new ArrayList<String>();
		int count = ids.length;
		for ( int i=0; i<count; i++) {
			
			String groupName = PMPUtils.getGroupName(new Long (ids[i]));
				if(!groupName.equals("Default Group")){

				idList.add(ids[i]);
			
			}
			else{
				// This replaces whatever the first pass set, including the error text, when the
				// default group was among the ids.
				netResult = I18N.getMsg( "java.DeleteGroupAction.Groups_deleted_Sucessfully_except_Default" );            
			
			}

		}
		// Every submitted id was the default group, so the reply says the delete is not allowed.
		if( idList.isEmpty() ) {
		
			netResult = I18N.getMsg ("java.DeleteGroupAction.Delete_operation_is_not_allowed");
		}
		
		// The names are read before deleteGroup runs, and they are what the replication call below
		// receives.
		ArrayList<String> resGrpNameList = MSPUtil.getResGroupNames(idList);
		PersistenceHandler.deleteGroup( idList, ipAddress, loginUser );
	
		// Replication to clients happens only when MSP is enabled and an MSP organization is bound
		// to the current thread.
		if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
			MSPReplicator.getInstance().deleteResourceGroupsInClients(resGrpNameList,loginUser,ipAddress);
		}
        }
        return WebViewAPI.sendResponse(request, response, true, netResult, null);
    }
}

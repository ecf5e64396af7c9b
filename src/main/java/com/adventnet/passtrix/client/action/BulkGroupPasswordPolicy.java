/*
 * Applies one password policy, in bulk, to every resource and account reached from a set of
 * selected groups. Criteria groups give both resource ids and account ids, and other groups give
 * resource ids only. Each kind is gathered into its own set, so duplicates are dropped. The three
 * id lists are then written in turn, while the shared static flag marks that the write is running.
 * One success or failure response is sent back.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BulkGroupPasswordPolicy extends DefaultViewController implements WebConstants
{
	private static Logger log = Logger.getLogger(BulkGroupPasswordPolicy.class.getName());

	/**
	 * Public and static, so one value is shared by all requests. It is true only while the
	 * non-empty id lists are being written, and it is reset both after normal completion and in
	 * the catch block.
	 */
	public static boolean changePassPolicyStarted = false;
	
	public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
	{
    	String loginUser = request.getUserPrincipal().getName();
    	String ipAddress = ClientUtil.getRemoteHost(request);
    	boolean isSuccess = true;
    	Long userId = PersistenceHandler.getUserId(request);
    	// When no GROUPID values arrive, groupId is null, all work is skipped and the response
    	// still reports success.
    	String[] groupId = AuthorizationUtil.getParameterValues(request,"GROUPID");
		String policy = request.getParameter("POLICY");
		
		log.finest("Bulk Password Policy change to "+policy+ " has been received for Groups "+groupId+ " from user "+ loginUser);
		
		Long resGroupId = null;
		
		ArrayList<Long> staticGroupResourceIdList = new ArrayList<Long>();
		ArrayList<Long> criteriaGroupResourceIdList = new ArrayList<Long>();
		ArrayList<Long> criteriaGroupAccountIdList = new ArrayList<Long>();
		
		HashSet<Long> tempStaticResIdList = new HashSet<Long>();
		HashSet<Long> tempCriteriaResIdList = new HashSet<Long>();
		HashSet<Long> tempCriteriaAccIdList = new HashSet<Long>();
		
		boolean isCriteriaGroup = false;
		
		if(groupId!=null)
		{				
			ArrayList<Long> tempIdList = new ArrayList<Long>();
			
			for(String groupIdStr: groupId) //Get resourceIds of all the groups
			{
				// This parse sits outside the try block, so a non-numeric id throws
				// NumberFormatException out of the method instead of setting isSuccess to false.
				resGroupId = new Long(groupIdStr);
				
				isCriteriaGroup = PersistenceHandler.isCriteriaGroup(resGroupId);
				if(isCriteriaGroup)
				{
					// The same call returns resource ids when passed true and account ids when
					// passed false, so each criteria group is queried twice.
					tempIdList = PMPNotificationUtils.getCriGrpAccIds(userId, resGroupId, true); //is Resource Ids
					tempCriteriaResIdList.addAll(new HashSet<Long>(tempIdList));	
					tempIdList = PMPNotificationUtils.getCriGrpAccIds(userId, resGroupId, false); //is Account Ids
					tempCriteriaAccIdList.addAll(new HashSet<Long>(tempIdList));
				}
				else
				{
					tempIdList = PMPNotificationUtils.getResIdsOfGroups(resGroupId);
					// The sets merge overlapping groups. For example, if groups 1 and 2 both hold
					// resource 5, it is updated once.
					tempStaticResIdList.addAll(new HashSet<Long>(tempIdList));
				}
			}
			// Copying each set into a list gives the set's iteration order, so ids reach the
			// updates in no particular order.
			staticGroupResourceIdList = new ArrayList<Long>(tempStaticResIdList);
			criteriaGroupResourceIdList = new ArrayList<Long>(tempCriteriaResIdList);
			criteriaGroupAccountIdList = new ArrayList<Long>(tempCriteriaAccIdList);
		
			try
			{
				/*
				 * Here Id can be of three types :
				 * Resource Ids of Normal Resource or Static Resource Group
				 * Resource Ids of Criteria Resource (OS Criteria, Duplicate Criteria, Sample Resource in Dynamic Group)
				 * Account Ids of Criteria Account (Duplicate Criteria, Common Criteria in Dynamic Group)
				 */
				if(!staticGroupResourceIdList.isEmpty() || !criteriaGroupResourceIdList.isEmpty() || !criteriaGroupAccountIdList.isEmpty()) //only then we need to spend time to update
				{
					String resourceIds[] = null;
					String accountIds[] = null;
					changePassPolicyStarted = true;
					
					
					// Static-group resource ids are passed with true, and criteria resource ids
					// are passed with false. Both calls receive the same policy and caller
					// details.
					if(!staticGroupResourceIdList.isEmpty())
					{
						resourceIds = new String[staticGroupResourceIdList.size()];
						for(int i=0;i< staticGroupResourceIdList.size();i++ )
						{
							resourceIds[i] = staticGroupResourceIdList.get(i).toString();
						}
						
						PersistenceHandler.updatePasswordPolicy(resourceIds,policy, loginUser, ipAddress,request,true); // Based on booleanValue,Criteria or Static Group will be configured.
					}
					if(!criteriaGroupResourceIdList.isEmpty())
					{
						resourceIds = MSPUtil.getStringArray(criteriaGroupResourceIdList);
						PersistenceHandler.updatePasswordPolicy(resourceIds,policy, loginUser, ipAddress,request,false); // Based on false,Criteria or Static Group will be configured.
					}
					if(!criteriaGroupAccountIdList.isEmpty())
					{
						accountIds = MSPUtil.getStringArray(criteriaGroupAccountIdList);
						// Account ids go through a separate account-level update and do not reuse
						// the resource path.
						ResourceUtils.bulkUdateAccountPasswordPolicy(accountIds,policy, loginUser, ipAddress);
					}
					changePassPolicyStarted = false;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				isSuccess = false;
				changePassPolicyStarted = false;
			}
		}
        // The same message is sent whether isSuccess is true or false. Only the flag tells the
        // client whether an exception occurred during the updates.
        return WebViewAPI.sendResponse(request, response, isSuccess , I18NUserUtil.getMsg("java.BulkPasswordPolicy.Password_policy_has_been_changed"), null);
	}

}

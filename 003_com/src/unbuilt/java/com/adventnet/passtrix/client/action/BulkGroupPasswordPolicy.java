/*
 * Applies a password policy to every resource and account reached through the posted resource
 * groups. A static group contributes its resource ids, while a criteria group contributes both
 * resource ids and account ids, computed for the requesting user by PMPNotificationUtils. Ids are
 * merged into HashSets, so a resource belonging to several selected groups is updated once, and
 * then copied to lists. Static-group resources go to PersistenceHandler.updatePasswordPolicy with
 * true and criteria-group resources with false; criteria-group accounts go to
 * ResourceUtils.bulkUdateAccountPasswordPolicy. The static changePassPolicyStarted flag is true
 * while these calls run.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class BulkGroupPasswordPolicy extends DefaultViewController implements WebConstants {

	private static Logger log = Logger.getLogger(BulkGroupPasswordPolicy.class.getName());
		
	/**
	 * This field is public and static, so all requests share it. This class sets it to true before
	 * the update calls and back to false after them or on an exception.
	 */
	public static boolean changePassPolicyStarted = false;

	public ActionForward processEvent(ViewContext viewCtx,
			HttpServletRequest request, HttpServletResponse response, String eventType)
			throws Exception {

		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
		boolean isSuccess = true;
		Long userId = PersistenceHandler.getUserId(request);

		String groupId[] = AuthorizationUtil.getParameterValues(request, "GROUPID");
		String policy = request.getParameter("POLICY");
		log.info("Bulk Password Policy change to "+ policy + " has been received for Groups "+groupId+" from user "+loginUser);

		Long resGroupId = null;
		ArrayList <Long> staticGroupResourceIdList = new ArrayList<Long>();
		ArrayList <Long> criteriaGroupResourceIdList = new ArrayList<Long>();
		ArrayList <Long> criteriaGroupAccountIdList = new ArrayList<Long>();
		HashSet <Long> tempStaticResIdList = new HashSet<Long>();
		HashSet <Long> tempCriteriaResIdList = new HashSet<Long>();
		HashSet <Long> tempCriteriaAccIdList = new HashSet<Long>();

		// When no GROUPID values arrive, all lists stay empty, nothing is updated, and the
		// response still reports success.
		if( groupId != null )
		{
			ArrayList <Long> tempIdList = new ArrayList<Long>();
			for( String groupIdStr : groupId )
			{
				resGroupId = new Long(groupIdStr);
				boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(resGroupId);
				if( isCriteriaGroup )
				{
					// The result of the true call is collected as resource ids and the result of
					// the false call as account ids.
					tempIdList = PMPNotificationUtils.getCriGrpAccIds(userId, resGroupId, true);
					tempCriteriaResIdList.addAll(new HashSet(tempIdList));
					tempIdList = PMPNotificationUtils.getCriGrpAccIds(userId, resGroupId, false);
					tempCriteriaAccIdList.addAll(new HashSet(tempIdList));
				}
				else
				{
					tempIdList = PMPNotificationUtils.getResIdsOfGroups(resGroupId);
					tempStaticResIdList.addAll(new HashSet(tempIdList));
				}
			}
			// Copying out of HashSets removes duplicates, but the order of the resulting lists is
			// not defined.
			staticGroupResourceIdList = new ArrayList(tempStaticResIdList);
			criteriaGroupResourceIdList = new ArrayList(tempCriteriaResIdList);
			criteriaGroupAccountIdList = new ArrayList(tempCriteriaAccIdList);
		}

		try {
		// Account ids are handled only inside this block, so they are applied only when at least
		// one resource list is non-empty.
		if(!staticGroupResourceIdList.isEmpty() || !criteriaGroupResourceIdList.isEmpty() )
		{
			String resourceIds[] = null;
			String accountIds[] = null;

			changePassPolicyStarted=true;
			 			
			if( !staticGroupResourceIdList.isEmpty() )
			{
				resourceIds = new String[staticGroupResourceIdList.size()];
				// Static ids are converted to strings by hand, whereas the criteria lists use
				// MSPUtil.getStringArray.
				for(int i=0;i<staticGroupResourceIdList.size();i++)
				{
					resourceIds[i] = staticGroupResourceIdList.get(i).toString();
				}				
				PersistenceHandler.updatePasswordPolicy(resourceIds, policy, 
	                               loginUser, ipAddress, request, true);
			}
			if( !criteriaGroupResourceIdList.isEmpty() )
			{
				resourceIds = MSPUtil.getStringArray(criteriaGroupResourceIdList);
				PersistenceHandler.updatePasswordPolicy(resourceIds, policy, 
		                loginUser, ipAddress, request,false);
			}
			if( !criteriaGroupAccountIdList.isEmpty() )
			{
				accountIds = MSPUtil.getStringArray(criteriaGroupAccountIdList);
				ResourceUtils.bulkUdateAccountPasswordPolicy(accountIds,policy,loginUser,ipAddress);
			}
			changePassPolicyStarted=false;
		
		}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from the update calls marks the response as failed and clears the
			// shared flag.
			isSuccess = false;
			changePassPolicyStarted=false;
		}
		// Only isSuccess tells success from failure, because the message key is the same in both
		// cases.
		return WebViewAPI.sendResponse(request, response, isSuccess, I18N.getMsg("java.BulkPasswordPolicy.Password_policy_has_been_changed", new Object[0]), null);
		
	}
}

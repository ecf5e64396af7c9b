/*
 * Supplies values for placeholder variables in a SQL-backed audit view of a resource group. These
 * are the audit and recorded-session table names, a comma-separated list of the group's account
 * ids, the enterprise info, and the user's language id. Any other name is passed to
 * SqlViewController.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.table.web.SqlViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ResGrpAuditController extends SqlViewController {
	private static Logger log = Logger.getLogger(ResGrpAuditController.class.getName());
	
	public ResGrpAuditController() {
	}
	
			@Override
			public String getVariableValue(ViewContext viewCtx, String variableName)
			{
		 // These values are read before the variable name is checked. Every lookup therefore needs
		 // a numeric RESGRPID parameter and an authenticated principal, or parseLong or getName
		 // will throw.
		 HttpServletRequest request = viewCtx.getRequest();
		 Long resGrpId = Long.parseLong(request.getParameter("RESGRPID"));
		 String userName = request.getUserPrincipal().getName();
		 // The account list is resolved for the requesting user, not for the group owner.
		 Long userId = PersistenceHandler.getUserId(request);
		 
			viewCtx.getModel().getViewName();
			
			if(variableName != null && variableName.equals("AUDITTABLENAME"))
			{ 
				return MSPUtil.getAuditTableName(); 
			}
			else if(variableName != null && variableName.equals("RECSESSIONTABLENAME"))
			{
				return MSPUtil.getRecordedSessionTableName();
			}
			else if(variableName != null && variableName.equals("ACCID"))
			{
				String accId = null;
				try{ 
					// The ids are joined in list order; for example [12, 15, 20] becomes
					// "12,15,20".
					ArrayList accIdList = PMPNotificationUtils.getResGrpAccountId(resGrpId, userId);
					int accIdSize = accIdList.size();
					if(accIdSize!=0)
					{
						int i=0;
						for(i = 0; i<accIdSize; i++){
						Long accountId = (Long)accIdList.get(i);
						if(accId==null){
							accId = accountId.toString();
						}
						else{
							accId = accId+","+accountId.toString();
						}
						}
						
					}
					else
					{
						// Both database branches produce "-1", as does an exception, so ACCID
						// never resolves to an empty string.
						if(PersistenceHandler.isMSSQL)
						{
							accId="-1";
						}
						else
						{
							accId="-1";
						}
					}
					return accId;
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					return "-1";
				}
	
			}
			else if(variableName != null && variableName.equals("KEY"))
			{
				return PMPUtils.getEnterpriseInfo();
			}
			else if(variableName != null && variableName.equals("LANGUAGEID"))
			{
			return I18NUtil.getLanguageId(userName);
			}
			// Names not handled above are resolved by the superclass.
			return super.getVariableValue(viewCtx, variableName);	
			}
			}

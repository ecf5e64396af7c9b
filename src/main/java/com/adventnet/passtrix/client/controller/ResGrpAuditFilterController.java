/*
 * Resolves placeholder variables for a filterable audit view of a resource group. It supplies
 * account ids, the audit table name, enterprise info and language id, and passes SCRITERIA and any
 * other name to FilterSqlViewController. It then rewrites the generated SQL so that known audit
 * and recorded-session columns appear without their table qualifiers.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.sqlfilter.web.FilterSqlViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ResGrpAuditFilterController extends FilterSqlViewController 
{
	private static Logger log = Logger.getLogger(ResGrpAuditController.class.getName());
	
	public ResGrpAuditFilterController() {
	}
	
		@Override
		public String getVariableValue(ViewContext viewCtx, String variableName){
		 // RESGRPID and the principal are read for every variable name, so each lookup fails with
		 // an exception when either is missing or the id is not numeric.
		 HttpServletRequest request = viewCtx.getRequest();
		 String userName = request.getUserPrincipal().getName();
		 Long resGrpId = Long.parseLong(request.getParameter("RESGRPID"));
		 // Accounts are looked up for the group's owner, as returned by getGroupOwnerID, and not
		 // for the requesting user.
		 Long userId=PMPUtils.getGroupOwnerID(resGrpId);
			if(variableName != null && variableName.equals("ACCID"))
			{
				String accId = null;
				try{ 
					// The ids are joined with commas; for example [4, 9] becomes "4,9".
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
						// An empty list, like an exception, yields "0", so the substituted value
						// is never empty.
						accId="0";
					}
					return accId;
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					return "0";
				}
	
			}
			else if(variableName != null && variableName.equals("AUDITTABLENAME")){
				return MSPUtil.getAuditTableName();
			}
			else if(variableName != null && variableName.equals("KEY"))
			{
				return PMPUtils.getEnterpriseInfo();
			}
			else if(variableName != null && variableName.equals("SCRITERIA"))
			{
			// SCRITERIA is echoed to standard output and then resolved by the superclass.
			System.out.println(variableName);
			return super.getVariableValue(viewCtx, variableName);
			}
			else if(variableName != null && variableName.equals("LANGUAGEID"))
			{
			return I18NUtil.getLanguageId(userName);
			}
			return super.getVariableValue(viewCtx, variableName);
			}
		
		/**
		 * Takes the superclass SQL and strips table qualifiers from nine known columns; for
		 * example "`Ptrx_UserAudit`.`REASON`" becomes "REASON". replaceAll treats each pattern as
		 * a regex, so the dot matches any character. The patterns do not overlap, so their order
		 * does not change the result.
		 */
		@Override
		public String getSQLString(ViewContext viewCtx) throws Exception
	    {
	        String sqlString = super.getSQLString(viewCtx);
	        sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATIONTYPE`", "OPERATIONTYPE");
	        sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`RESOURCENAME`", "RESOURCENAME");
	        sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`OPERATEDBY`", "OPERATEDBY");
	        sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`IPADDRESS`", "IPADDRESS");
	        sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`LASTACCESSEDTIME`", "LASTACCESSEDTIME");
	        sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`LOGINNAME`", "LOGINNAME");
	        sqlString = sqlString.replaceAll("`Ptrx_UserAudit`.`REASON`", "REASON");
	        sqlString = sqlString.replaceAll("`Ptrx_RecordedSessionInfo`.`LENGTH`", "LENGTH");
	        sqlString = sqlString.replaceAll("`Ptrx_RecordedSessionInfo`.`TYPE`", "TYPE");
	        return sqlString;
	    }
			}

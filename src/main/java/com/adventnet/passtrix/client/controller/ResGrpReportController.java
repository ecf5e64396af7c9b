/*
 * Fills placeholder variables for a report covering one or more resource groups. It supplies
 * comma-separated account ids and resource ids gathered across all selected groups, plus the
 * enterprise info. Any other name is passed to SqlViewController. An empty group selection is
 * treated as group "0", and an empty or failed id list resolves to "0".
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.components.table.web.SqlViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ResGrpReportController extends SqlViewController {
		private static Logger log = Logger.getLogger(ResGrpReportController.class.getName());
		
		public ResGrpReportController() {
		}
		
				@Override
				public String getVariableValue(ViewContext viewCtx, String variableName) {
			 HttpServletRequest request = viewCtx.getRequest();
			 // RESGRPID may appear several times. An empty array is replaced by {"0"}, while a
			 // null result is passed through unchanged.
			 String[] resGrpIdArr = AuthorizationUtil.getParameterValues(request,"RESGRPID");
			 if(resGrpIdArr != null && resGrpIdArr.length == 0){
				 resGrpIdArr = new String[] {"0"};
			 }
				
				if(variableName != null && variableName.equals("ACCIDS"))
				{
					StringBuilder accId = new StringBuilder();
					try{ 
						// Account ids from all the selected groups are joined; the i == 0 check
						// prevents a leading comma, so [3, 8] becomes "3,8".
						ArrayList accIdList = ResourceGroupReportUtils.getResGroupsAccountIds(resGrpIdArr);
						int accIdSize = accIdList.size();
						if(accIdSize!=0)
						{
							int i=0;
							for(i = 0; i<accIdSize; i++){
							Long accountId = (Long)accIdList.get(i);
							if(i == 0){
								accId.append(accountId.toString());
							}
							else{
								accId.append(",").append(accountId.toString());
							}
							}
							
						}
						else
						{
							// With no accounts, or on an exception, the value is "0" rather than
							// empty.
							accId.append("0");
						}
						return accId.toString();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						return "0";
					}
		
				}	
				else if(variableName != null && variableName.equals("RESIDS"))
				{
					StringBuilder resId = new StringBuilder();
					try{ 
						// Resource ids are built the same way as account ids, falling back to "0"
						// when the list is empty or the lookup throws.
						ArrayList resIdList = ResourceGroupReportUtils.getResGroupsResourceIds(resGrpIdArr);
						int resIdSize = resIdList.size();
						if(resIdSize!=0)
						{
							int i=0;
							for(i = 0; i<resIdSize; i++){
							Long resourceId = (Long)resIdList.get(i);
							if(i == 0){
								resId.append(resourceId.toString());
							}
							else{
								resId.append(",").append(resourceId.toString());
							}
							}
							
						}
						else
						{
							resId.append("0");
						}
						return resId.toString();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						return "0";
					}
		
				}
		
				else if(variableName != null && variableName.equals("KEY"))
				{
					return PMPUtils.getEnterpriseInfo();
				}
				// Remaining variable names are resolved by the superclass.
				return super.getVariableValue(viewCtx, variableName);	
				}
				}

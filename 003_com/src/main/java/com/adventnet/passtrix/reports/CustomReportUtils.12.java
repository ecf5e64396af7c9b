package com.adventnet.passtrix.reports;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomReportUtils
{
	public static Logger logger = Logger.getLogger(CustomReportUtils.class.getName());
	
		public static ArrayList getCustomReportResAccountIds(String viewName,Long resId)
		{
			ArrayList accountIds = new ArrayList();
			try{
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			// The default keeps the ${CRITERIA2} slot neutral. It is replaced by an OR clause only
			// when the resource lies outside the view's groups.
			String criteria2 = " and 1=1";
			try{
				String query=PersistenceHandler.getSQLQueryForCV("Menu"+viewName);

				Long crViewId = getCRViewID(viewName);
				String[] resGrpIdArr = null;
				// Group ids come from the cached comma-separated list for this view. The view's
				// criteria groups are used only when that entry is missing or empty.
				Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
				String regGrpId = (String) regGrpList.get(viewName);
				if(regGrpId!=null&&!regGrpId.isEmpty()){
					resGrpIdArr = regGrpId.split(",");
				}else{
					ArrayList critGroupIds = getCRViewCriteriaGroupId(crViewId);
					int critGroupIdsSize = critGroupIds.size();
					resGrpIdArr = new String[critGroupIdsSize];
					for(int j=0;j<critGroupIdsSize;j++){
						Long grpId = (Long)critGroupIds.get(j);
						resGrpIdArr[j] = grpId.toString();
					}
				}
				if(resGrpIdArr.length!=0){
					ArrayList resGroupsResourceIds = ResourceGroupReportUtils.getResGroupsResourceIds(resGrpIdArr);
					// If the resource is not covered by the view's resource groups, the OR widens
					// the query so the accounts of that resource are still returned.
					if(!resGroupsResourceIds.contains(resId)){
						criteria2=" OR Ptrx_Account.RESOURCEID="+resId;
					}
				}
				Long orgId = null;
				String mspCriteria ="(1 = 1)";
				// Under MSP, resources are limited to the current organization's id range, with
				// idRange[0] as the start and idRange[1] as the end. A range {1000, 1999} yields
				// "(RESOURCEID BETWEEN '1000' AND '1999')". An org with no range entry throws and
				// lands in the catch below.
				if(MSPUtil.isMSPEnabled){
					orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
					HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
					Long[] idRange   = (Long[])(Long[])orgIdRangeMap.get(orgId);
					Long startId   = idRange[0];
					Long endId     = idRange[1];
					mspCriteria = "(RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"')";
				}

				// The check looks for the bare placeholder text, while replaceAll needs "$" and
				// braces escaped because they are regex metacharacters. Both placeholders receive
				// the same comma-separated member user ids.
				if(query.contains("{USRGRPACCIDS}") || query.contains("{USRGRPUSERIDS}")){
					ArrayList userList = new ArrayList();
					int groupIdSize = resGrpIdArr.length;
					for(int i=0;i<groupIdSize;i++) {
						ArrayList userListTemp = ResourceUtils.getUserGroupMembers(Long.parseLong(resGrpIdArr[i]));
						userList.addAll(userListTemp);
					}
					int userListSize = userList.size();
					StringBuilder users = new StringBuilder();
					if(userListSize != 0){
						int i=0;
						for(i=0;i<userListSize;i++){
							Long userId = (Long) userList.get(i);
							String operatedName = PMPUtils.getUserAuditName(userId);
							operatedName = ClientUtil.escapeChars(operatedName,"'");
							if(i==0){
								users.append(userId.toString());
							}else {
								users.append(",").append(userId.toString());
							}
						}
					}else{
						// An empty member set becomes "0" so the substituted list is never empty.
						// For example, members 5 and 9 give "5,9" and no members give "0".
						users.append("0");
					}
					query = query.replaceAll("\\$\\{USRGRPACCIDS\\}", users.toString());
					query = query.replaceAll("\\$\\{USRGRPUSERIDS\\}", users.toString());
				}
				if(query.contains("{ACCIDS}")){
					String accIds = getCustomReportGroupAccIds(viewName);
					query = query.replaceAll("\\$\\{ACCIDS\\}",accIds);
				}
				// ${SCRITERIA} is always neutralized here, so the query never narrows on it.
				query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
				query = query.replaceAll("\\$\\{RESOURCEID\\}",resId.toString());
				query = query.replaceAll("\\$\\{MSPCRITERIA_PCIREPORT2\\}",mspCriteria);
				query = query.replaceAll("\\$\\{CRITERIA2\\}", criteria2);
				query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
				dataSet 	= quObj.executeQuery(query);
				dataSet.getMetaData();
				int l=0;
				// Duplicate ACCOUNTIDs from joined rows are dropped, and first-seen order is kept.
				while(dataSet.next()){
					Long accId = dataSet.getLong("ACCOUNTID");
					if(!accountIds.contains(accId))
						accountIds.add(accId);
				}
			}catch(Exception e){
				// A failure here returns null, not an empty list. Callers must tell "no accounts"
				// apart from "query failed".
				e.printStackTrace(); 
				return null;
			}finally{
				quObj.safeClose(dataSet);
			}
			return accountIds;
			}catch(Exception e){
			return accountIds;
			}
		}

		/**
		 * Returns the accounts of the view's groups as a comma-separated id list, or "0" when
		 * there are none. It uses the same group lookup order as getCustomReportResAccountIds.
		 */
		public static String getCustomReportGroupAccIds(String viewName) throws Exception
		{
			String[] resGrpIdArr = null;
			StringBuilder accId = new StringBuilder();
			Long crViewId = getCRViewID(viewName);
			ArrayList critGroupIds = new ArrayList();
			Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
			String regGrpId = (String) regGrpList.get(viewName);
			if(regGrpId!=null&&!regGrpId.isEmpty()){
				resGrpIdArr = regGrpId.split(",");
			}else{
				critGroupIds = getCRViewCriteriaGroupId(crViewId);
				int critGroupIdsSize = critGroupIds.size();
				resGrpIdArr = new String[critGroupIdsSize];
				for(int j=0;j<critGroupIdsSize;j++){
					Long grpId = (Long)critGroupIds.get(j);
					resGrpIdArr[j] = grpId.toString();
				}
			}
			if(resGrpIdArr!=null){
				ArrayList accIdList = ResourceGroupReportUtils.getResGroupsAccountIds(resGrpIdArr);
				int accIdSize = accIdList.size();
				if(accIdSize!=0){
					int i=0;
					for(i=0;i<accIdSize;i++){
						Long accountId = (Long) accIdList.get(i);
						if(i==0){
							accId.append(accountId.toString());
						}else{
							accId.append(",").append(accountId.toString());
						}
					}
				}else{
					accId.append("0");
				}
			}else{
				accId.append("0");
			}
			return accId.toString();
		}
		/**
		 * A row in Ptrx_QRDisabledUsers means query reports are disabled for the user. Lookup
		 * errors are logged at FINEST and read as "not disabled".
		 */
		public static boolean isQueryReportDisabledForUser(Long userId)
		{
			boolean isQRDisabled = false;
			try
			{

				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_QRDisabledUsers"));
				Column col = new Column("Ptrx_QRDisabledUsers", "*");
				queryImpl.addSelectColumn(col );
				Criteria cri= new Criteria(new Column("Ptrx_QRDisabledUsers", "USER_ID"),userId,0);
				queryImpl.setCriteria(cri);
				DataObject obj=(DataObject)PersistenceHandler.persistence.get(queryImpl);
				java.util.Iterator it=obj.getRows("Ptrx_QRDisabledUsers");
				if(it.hasNext())
				{isQRDisabled = true;
				}

			}
			catch(Exception e)
			{
				logger.log(Level.FINEST,"Exception occured at isQueryReportDisabledForUser ",e);

			}
			return isQRDisabled;

		}
		/**
		 * Adds the user to the disabled table. Any failure, including an insert the store rejects,
		 * is logged at FINEST and returns false.
		 */
		public static boolean updateQueryReportDisabledUser(Long userId)
		{
			try{
				DataObject newdobj = PersistenceHandler.getNewDO();
				Row QRUser = new Row("Ptrx_QRDisabledUsers");
				QRUser.set("USER_ID",userId);
				newdobj.addRow(QRUser);
				PersistenceHandler.persistence.update(newdobj);
				return true;
			}
			catch(Exception e){
				logger.log(Level.FINEST,"Exception occured at updateQueryReportDisabledUser ",e);
				return false;
			}
		}
		public static boolean updateQueryReportEnabledUser(Long userId) 
		{
			try
			{
				Column col = new Column("Ptrx_QRDisabledUsers","USER_ID");
				Criteria crit = new Criteria(col,userId,0);
				DataObject dataObj = PersistenceHandler.getObjects("Ptrx_QRDisabledUsers",crit);
				// Returns false when the user has no disabled entry, so the delete runs only for a
				// user who is currently disabled.
				if(!dataObj.containsTable("Ptrx_QRDisabledUsers"))
				{

					return false;
				}
				PersistenceHandler.persistence.delete(crit);
				return true;
			}
			catch(Exception e)
			{
				logger.log(Level.FINEST,"Exception occured at updateTwoFactorEnabledUser ",e);
				return false;
			}
		}
		public static Hashtable getQueryReportEnabledUsers()
		{
			Hashtable enabledUsers = new Hashtable();
			try
			{			
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
				Column col = new Column("Ptrx_QRDisabledUsers", "*");

				Column col2 = new Column("AaaLogin", "*");
				ArrayList colList = new ArrayList();
				colList.add(col);
				colList.add(col2);
				queryImpl.addSelectColumns(colList);

				Join join = null;
				join = new Join("AaaLogin","Ptrx_QRDisabledUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"},1);	
				queryImpl.addJoin(join);

				// Keeping rows whose Ptrx_QRDisabledUsers.USER_ID is null leaves the logins that
				// have no disabled entry.
				Criteria criteria = new Criteria(new Column("Ptrx_QRDisabledUsers", "USER_ID"), null,0);
				queryImpl.setCriteria(criteria);

				DataObject obj=(DataObject)PersistenceHandler.persistence.get(queryImpl);

				java.util.Iterator it = obj.getRows("AaaLogin");
				int i = 0;
				while(it.hasNext())
				{
					Row rw = (Row)it.next();
					Long userId = (Long) rw.get("USER_ID");
					String userName = (String) rw.get("NAME");
					// Results are flat, indexed keys: two users give LOGINNAME0, USERNAME0,
					// USERID0 and LOGINNAME1, USERNAME1, USERID1. Readers walk i upward until a
					// key is missing.
					enabledUsers.put("LOGINNAME"+i, userName);
					userName = PMPUtils.getUserAuditName(userId);
					enabledUsers.put("USERNAME"+i, userName);
					enabledUsers.put("USERID"+i,userId);
					i++;
				}
			}
			catch(Exception e)
			{
				logger.log(Level.FINEST,"Exception occured at getQueryReportEnabledUseres",e);
			}
			return enabledUsers;
		}
		public static Hashtable getQueryReportDisabledUsers()
		{
			Hashtable disabledUsers = new Hashtable();
			try
			{			
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
				Column col = new Column("Ptrx_QRDisabledUsers", "*");

				Column col2 = new Column("AaaLogin", "*");
				ArrayList colList = new ArrayList();
				colList.add(col);
				colList.add(col2);
				queryImpl.addSelectColumns(colList);

				Join join = null;
				// This selects only logins that have a matching disabled entry, using the same
				// indexed key layout as getQueryReportEnabledUsers.
				join = new Join("AaaLogin","Ptrx_QRDisabledUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"},2);	
				queryImpl.addJoin(join);

				DataObject obj=(DataObject)PersistenceHandler.persistence.get(queryImpl);

				java.util.Iterator it = obj.getRows("AaaLogin");
				int i = 0;
				while(it.hasNext())
				{
					Row rw = (Row)it.next();
					Long userId = (Long) rw.get("USER_ID");
					String userName = (String) rw.get("NAME");
					disabledUsers.put("LOGINNAME"+i, userName);
					userName = PMPUtils.getUserAuditName(userId);
					disabledUsers.put("USERNAME"+i, userName);
					disabledUsers.put("USERID"+i,userId);
					i++;
				}
			}
			catch(Exception e)
			{
				logger.log(Level.FINEST,"Exception occured at getQueryReportEnabledUseres",e);
			}
			return disabledUsers;
		}
		public static ArrayList getUserGroupIds() throws DataAccessException {
			ArrayList userGroup = new ArrayList();
			Table table1 = new Table("Ptrx_UserGroup");
			SelectQuery sque = new SelectQueryImpl(table1);
			Column c2 = new Column("Ptrx_UserGroup","*");
			sque.addSelectColumn(c2);

			DataObject dobj = PersistenceHandler.persistence.get(sque);
			Iterator it = dobj.getRows("Ptrx_UserGroup");
			while(it.hasNext()) {
				Row rw = (Row) it.next();
				// Each entry is "GROUPNAME,USERGROUPID". Parsers should split on the last comma,
				// since the name part is free text.
				userGroup.add(rw.get("GROUPNAME")+","+rw.get("USERGROUPID"));
			}
			return userGroup;
		}

		public static ArrayList getUserIds() throws DataAccessException {
			ArrayList user = new ArrayList();
			Table table1 = new Table("AaaLogin");
			SelectQuery sque = new SelectQueryImpl(table1);
			Column c2 = new Column("AaaLogin","*");
			sque.addSelectColumn(c2);

			DataObject dobj = PersistenceHandler.persistence.get(sque);
			Iterator it = dobj.getRows("AaaLogin");
			while(it.hasNext()) {
				Row rw = (Row) it.next();
				// Each entry is "NAME,USER_ID", and the same last-comma rule applies.
				user.add(rw.get("NAME")+","+rw.get("USER_ID"));
			}
			return user;
		}
		/**
		 * Checks whether a saved query report exists that has the given privacy
		 * or was created by the logged in user.
		 */
		public static boolean isPrivacyChanged(String crViewId,int privacy){
			boolean enabled=false;

			String loginUser=AuthUtil.getUserCredential().getLoginName();

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
			Column column = new Column("Ptrx_CRViewCreated","*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_CRViewCreated","ISCRSAVED"),Boolean.TRUE,0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","CRVIEWID"),crViewId,0));

			Criteria criteria1 = new Criteria(new Column("Ptrx_CRViewCreated","PRIVACY"),privacy,0);
			criteria1 = criteria1.or(new Criteria(new Column("Ptrx_CRViewCreated","CREATEDBY"),loginUser,0));

			criteria = criteria.and(criteria1);

			queryImpl.setCriteria(criteria);
			Iterator it = null;
			try
			{
				DataObject obj=(DataObject)PersistenceHandler.persistence.get(queryImpl);
				it = obj.getRows("Ptrx_CRViewCreated");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				logger.log(Level.FINEST,"Exception at CustomReportUtils isPrivacyChanged method");
				// A lookup failure reports false, meaning no matching report.
				return enabled;
			}
			if(it.hasNext()){
				enabled = true;
			}
			return enabled;
		}
		/**
		 * True when the saved report is shared with everyone (privacy 1, per changeReportPrivacy)
		 * or was created by the logged-in user.
		 */
		public static boolean isSaveReportEnabled(Long crViewId){
			String loginUser=AuthUtil.getUserCredential().getLoginName();

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
			Column column = new Column("Ptrx_CRViewCreated","*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_CRViewCreated","ISCRSAVED"),Boolean.TRUE,0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","CRVIEWID"),crViewId,0));

			Criteria criteria1 = new Criteria(new Column("Ptrx_CRViewCreated","PRIVACY"),1,0);
			criteria1 = criteria1.or(new Criteria(new Column("Ptrx_CRViewCreated","CREATEDBY"),loginUser,0));

			criteria = criteria.and(criteria1);
			queryImpl.setCriteria(criteria);

			Iterator it = null;
			try
			{
				DataObject obj=(DataObject)PersistenceHandler.persistence.get(queryImpl);
				it = obj.getRows("Ptrx_CRViewCreated");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				logger.log(Level.FINEST,"Exception at CustomReportUtils IssaveReportEnabled method");
			}
			if(it.hasNext()){
				return true;
			}
			return false;
		}
		public static String changeReportPrivacy(Long crViewId,int privacy,String ipAddress) throws Exception{
			String result = "";
			String oldPrivacy = "";
			String newPrivacy = "";
			String loginUser = AuthUtil.getUserCredential().getLoginName();

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRViewCreated"));
			Column column = new Column("Ptrx_CRViewCreated","*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_CRViewCreated","ISCRSAVED"),Boolean.TRUE,0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","CRVIEWID"),crViewId,0));
			// Only the creator's own saved report matches. Anyone else falls through to the
			// Access_Forbidden result.
			criteria = criteria.and(new Criteria(new Column("Ptrx_CRViewCreated","CREATEDBY"),loginUser,0));

			queryImpl.setCriteria(criteria);

			DataObject obj=(DataObject)PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_CRViewCreated");
			if(it.hasNext()){
				Row rw = (Row) it.next();
				// This sets PRIVACY on the row fetched above, and update persists the whole data
				// object.
				obj.set("Ptrx_CRViewCreated","PRIVACY",privacy);
				try{
					PersistenceHandler.persistence.update(obj);
					// Privacy 1 is shown as "Everyone" and every other value as "Only me". The old
					// label is taken as the opposite of the new one, not read from the row.
					if(privacy == 1){
						newPrivacy = I18N.getMsg("jsp.reports.queryReports.Everyone");
						oldPrivacy = I18N.getMsg("jsp.reports.queryReports.Only_me");
					}else{
						newPrivacy = I18N.getMsg("jsp.reports.queryReports.Only_me");
						oldPrivacy = I18N.getMsg("jsp.reports.queryReports.Everyone");
					}
					// Audit the privacy change of the query report.
					PersistenceHandler.resourceAudit(I18N.getMsg("java.CustomReportUtils.QueryReportName",new Object[]{rw.get("CRREPORTNAME")}), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.queryReportModified,I18NUtil.getMsg("java.CustomReportUtils.Privacy_Changed",new String[] {oldPrivacy,newPrivacy}));
					result = I18N.getMsg("java.CustomReportUtils.Privacy_change_success");
				}catch(Exception e){
					result = I18N.getMsg("java.CustomReportUtils.Privacy_change_failure");
					e.printStackTrace();
				}
			}else{
				logger.log(Level.SEVERE,"Only report owner can change the report privacy");
				result = I18N.getMsg("java.AuditConstants.Access_Forbidden");
			}
			return result;
		}
		/**
		 * Deletes a category only when it belongs to the "Query Report" module and holds no
		 * reports. A non-numeric subModId throws before the try. Exceptions inside the try leave
		 * the result empty.
		 */
		public static String deleteQueryReportGroup(String subModId, String ipAddress){
			String result = "";
			String groupname = getSubModName(Long.valueOf(subModId));
			if(groupname != null){
				try{
					Table table1 = new Table("Ptrx_CRSubModule");
					SelectQuery sque = new SelectQueryImpl(table1);
					Column c2 = new Column("Ptrx_CRSubModule","*");
					sque.addSelectColumn(c2);
					c2 = new Column("Ptrx_CRModule","*");
					sque.addSelectColumn(c2);

					Join qJoin = new Join("Ptrx_CRSubModule","Ptrx_CRModule",new String[]{"MODULE_ID"},new String[]{"MODULE_ID"},2);
					sque.addJoin(qJoin);

					Criteria c3 = new Criteria(Column.getColumn("Ptrx_CRModule","MODULE_NAME"),"Query Report",0);
					Criteria c1 = new Criteria(Column.getColumn("Ptrx_CRSubModule","SUBMODULE_ID"),subModId,0);
					c1 = c1.and(c3);

					sque.setCriteria(c1);
					DataObject dobj = PersistenceHandler.persistence.get(sque);
					Iterator it = dobj.getRows("Ptrx_CRSubModule");
					if(it.hasNext()){
						ArrayList crViewIds = getReportIdsUnderSubMod(Long.valueOf(subModId));
						// Categories that still contain reports are never deleted.
						if(crViewIds.size() > 0){
							result = I18NUtil.getMsg("java.CustomReportUtils.DeletionfailedCRexists");
						}else{
							c1 = new Criteria(Column.getColumn("Ptrx_CRSubModule","SUBMODULE_ID"),subModId,0);
							// The audit entry is written only after the delete has succeeded.
							PersistenceHandler.delete(c1);
							result = I18NUtil.getMsg("java.CustomReportUtils.Deletesuccess");
							String loginUser = AuthUtil.getUserCredential().getLoginName();
							PersistenceHandler.resourceAudit(groupname, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.reportCategoryDeleted, I18NUtil.getMsg("java.customReportUtils.reportCategoryDeleted",new String[]{groupname}));
						}
					}else{
						result = I18NUtil.getMsg("java.CustomReportUtils.Deletionfailed");
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}else{
				result = I18NUtil.getMsg("java.CustomReportUtils.Deletionfailed");
			}
			return result;
		}

}

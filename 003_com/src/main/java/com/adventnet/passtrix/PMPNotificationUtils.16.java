package com.adventnet.passtrix;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.tasks.PasswordActionNotify;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPNotificationUtils {

	private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());

	/**
	 * Runs the integrity check for one resource group, or for all accounts when groupId is null.
	 * In that case the audit name stays null. Every exception is logged and swallowed, so callers
	 * never see a failure.
	 */
	public static void passwordSyncUpdate(Long groupId) throws Exception{
		try{
			int i=0;
			int j=0;
			String account=null;
			String pass = null;
			Long createdUserId = null;
			String createdByUserAuditName = null;

			ArrayList nsyncAccId = new ArrayList();
			ArrayList nconnectionRGrpAccId =  new ArrayList();
			ArrayList nRemoteSyncRGrpAccId =  new ArrayList();
			ArrayList pmpAccountId = new ArrayList();

			if (groupId != null) {
				// Must match the schedule name used when the group's integrity check was
				// scheduled, or no creating user is found.
				String schName = "RESGRPINTEGRITYCHECK_"+groupId;
				createdUserId = AuditUtils.getScheduleCreatedUserIdByKey(schName);
				createdByUserAuditName = PMPUtils.getUserAuditName(createdUserId);
				Long userId = getResGrpOwnerId(groupId);
				pmpAccountId = getResGrpAccountId(groupId,userId);
			}else{
				pmpAccountId = getPmpAccIds();
			}
			HashMap integrityStatusMap = PasswordActionNotify.getIntegrityStatusMap(pmpAccountId);

			nRemoteSyncRGrpAccId = (ArrayList)integrityStatusMap.get("NOREMOTESYNCSUPPORTEDACCIDS");
			nconnectionRGrpAccId = (ArrayList)integrityStatusMap.get("NOCONNECTIONACCIDS");
			nsyncAccId = (ArrayList)integrityStatusMap.get("NOTINSYNCACCOUNTIDS");
			ArrayList oneWayAgentAccIds = (ArrayList)integrityStatusMap.get("ONEWAYAGENTACCIDS");
			ArrayList inSyncAccIds = (ArrayList)integrityStatusMap.get("INSYNCACCIDS");


			// A missing list in the status map throws here and ends the whole run before any
			// status is written.
			int agentAccIds = oneWayAgentAccIds.size();
			if(agentAccIds != 0){
				initiateNotifyAgentOperation(oneWayAgentAccIds);
			}

			int nsyncAccIdSize = nsyncAccId.size();
			for(i=0;i<nsyncAccIdSize;i++){
				ResourceUtils.updateSyncStatus((Long)nsyncAccId.get(i),"InValid");
				ResourceUtils.verifyPasswordAudit((Long)nsyncAccId.get(i),createdByUserAuditName,"InValid","localhost");
			}

			int inSyncAccIdsSize = inSyncAccIds.size();
			for(int l=0;l<inSyncAccIdsSize;l++){
				ResourceUtils.updateSyncStatus((Long)inSyncAccIds.get(l),"Valid");
				ResourceUtils.verifyPasswordAudit((Long)inSyncAccIds.get(l),createdByUserAuditName,"Valid","localhost");
			}

			int  nconnectionRGrpAccIdSize = nconnectionRGrpAccId.size();
			for(int m=0;m<nconnectionRGrpAccIdSize;m++){
				ResourceUtils.updateSyncStatus((Long)nconnectionRGrpAccId.get(m),"NoConnection");
				ResourceUtils.verifyPasswordAudit((Long)nconnectionRGrpAccId.get(m),createdByUserAuditName,"NoConnection","localhost");

			}
			// Accounts without remote sync support get only an audit entry, and their stored sync
			// status is left unchanged.
			int nRemoteSyncRGrpAccIdSize = nRemoteSyncRGrpAccId.size();
			if(nRemoteSyncRGrpAccIdSize > 0){
				for(int n=0;n<nRemoteSyncRGrpAccIdSize;n++){
					ResourceUtils.verifyPasswordAudit((Long)nRemoteSyncRGrpAccId.get(n),createdByUserAuditName,"NotSupported","localhost");
				}
			}
		}catch(Exception e){
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
		}
	}

	/**
	 * When several rows match, the last one wins. With no rows the result is "", and on failure it
	 * is null.
	 */
	public static String getReportTypeFromTask(Long instanceId) throws Exception
	{
		try{
			DataObject obj = PersistenceHandler.getObjects("Ptrx_PMPReportTask","TASKREPORT_ID",instanceId);

			Iterator it = obj.getRows("Ptrx_PMPReportTask");
			String taskReportType = "";

			while(it.hasNext()){
				Row rw = (Row) it.next();
				taskReportType = (String)rw.get("TASKREPORT_TYPE");
			}
			return taskReportType;
		}catch(Exception e){
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
		}
		return null;
	}

	public static void passExpiryUpdate() throws Exception {
		Long policyId = new Long(0);
		// Policy id 0 is ignored because the PMPACCOUNTID type takes every account id.
		PMPNotificationUtils.passExpiryUpdate(policyId,"PMPACCOUNTID");
	}

	public static void passExpiryUpdate(Long policyId,String type) throws Exception{
		try{
			int i=0;
			int j=0;
			String account=null;
			String pass = null;
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
			Date date = new Date();
			String currentDate = dateFormat.format(date);
			ArrayList expAccId = new ArrayList();
			ArrayList pmpFilAccountId = new ArrayList();
			ArrayList pmpAccountId = new ArrayList();
			if(type.equals("PMPACCOUNTID")){
				pmpAccountId = getPmpAccIds();
			}else{
				pmpAccountId = getpolicyAccountId(policyId);
			}

			int pmpAccountIdSize = pmpAccountId.size();

			for(i=0;i<pmpAccountIdSize;i++){
				Long accId = (Long)pmpAccountId.get(i);
				// Starts at 1000 so that an account whose expiry is "-" never counts as expired.
				long dateDiff = new Long(1000);
				String expiryDate = ResourceUtils.getExpiryDate(accId);
				if(!expiryDate.equals("-")){
					Date expDate = dateFormat.parse(expiryDate);
					Date curDate = dateFormat.parse(currentDate);
					// Both dates are parsed from MM/dd/yyyy, so the time of day is dropped and the
					// difference is in whole days. An expiry of 03/10 checked on 03/12 gives -2.
					dateDiff = (expDate.getTime()) - ( curDate.getTime()) ;
					dateDiff = dateDiff /(1000 * 60 * 60 * 24);
				}
				// Zero counts as expired, so an account expiring today is marked Expired.
				if(dateDiff <= 0){
					expAccId.add(accId);
				}
			}


			int expAccIdSize = expAccId.size();
			for(int k=0;k<expAccIdSize;k++){
				ResourceUtils.updateExpiryStatus((Long)expAccId.get(k),"Expired");
				if(ResourceUtils.isX509Certificate((Long)expAccId.get(k))){
					String expiryDate = ResourceUtils.getExpiryDate((Long)expAccId.get(k));
					PMPUtils.updateCompliantStatus((Long)expAccId.get(k),I18N.getMsg("java.GeneralTransformer.Certificate_Expired_on",new Object[]{})+" "+expiryDate);
				}
			}
			// Only accounts in the filtered list are set back to Valid. The Expired updates above
			// must run first.
			pmpFilAccountId = PMPNotificationUtils.getFilterdArrayList(pmpAccountId, expAccId);
			int pmpFilAccountIdSize = pmpFilAccountId.size();
			for(int k=0;k<pmpFilAccountIdSize;k++){
				ResourceUtils.updateExpiryStatus((Long)pmpFilAccountId.get(k),"Valid");
			}
		}catch(Exception e){
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
		}
	}
	/**
	 * Returns 0 on failure as well as when nothing is out of sync.
	 */
	public static int getOutOfsyncPass(){
		try{
			int numberOfPasswords = PersistenceHandler.getRowCount("Ptrx_Account","PASSWRDSYNCSTATUS", "InValid", false);
			return numberOfPasswords;
		}
		catch (Exception e){
			return 0;
		}
	}

	/**
	 * Returns an empty list when no account uses the policy, and null on failure.
	 */
	public static ArrayList getpolicyAccountId(Long policyId) throws Exception
	{
		ArrayList accountIds = new ArrayList();
		try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_Account","PASSWDRULEID",policyId);
			if( obj.containsTable("Ptrx_Account") ){
				Iterator it = obj.getRows("Ptrx_Account");
				while(it.hasNext()){
					Row rw = (Row) it.next();
					Long accId = (Long) rw.get("ACCOUNTID");
					accountIds.add(accId);
				}
			}
			return accountIds;
		}catch (Exception e){
			log.log(Level.INFO,"Exception occured while getting AccountIds using Policy Id : "+e.getMessage(),e);
		}
		return null;
	}




	/**
	 * Any exception, including a null list, yields 0.
	 */
	public static int getUserRoleChangedCount(String stDate,String enDate) throws Exception
	{
		try {
			ArrayList roleChangedUsers = getUserRoleChangedUsers(stDate,enDate);
			int count = roleChangedUsers.size();
			return count;
		}catch(Exception e){
			return 0;
		}
	}


	public static ArrayList getSuperAdminUserIds() throws Exception
	{
		return getSuperAdminUserIds(false);
	}

	/**
	 * With id false the list holds audit names, and with true it holds Long user ids.
	 */
	public static ArrayList getSuperAdminUserIds(boolean id) throws Exception
	{
		try {
			ArrayList al1 = new ArrayList();
			Criteria crit = new Criteria(new Column("Ptrx_SuperAdmin","ISSUPERADMIN"),true,0);
			// In MSP mode, only super admins whose USERID falls in the current organisation's id
			// range are kept.
			if(MSPUtil.isMSPEnabled){
				Long orgId = null ;
				orgId = MSPUtil.getOrgIdFromThreadLocal();
				HashMap<Long ,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				crit = crit.and(new Criteria(new Column("Ptrx_SuperAdmin","USERID") , idRange,14));
			}

			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SuperAdmin",crit);

			Iterator it1 = dataObj.getRows("Ptrx_SuperAdmin");

			while(it1.hasNext()){
				Row rw1 = (Row) it1.next();
				Long userId = (Long) rw1.get("USERID");
				if(!id){
					String userFullName = PMPUtils.getUserAuditName(userId);
					al1.add(userFullName);
				}else{
					al1.add(userId);
				}
			}
			return al1;
		}catch(Exception e){
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
		}
		return null;
	}

	/**
	 * Returns the current time as raw milliseconds when no row is found or the value is "none".
	 * Otherwise it returns a date such as "Mar 5, 2020", so callers may receive either form.
	 */
	public static String getInstalledTime() throws Exception
	{
		Long currentTime = System.currentTimeMillis();
		String time = currentTime.toString();
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration","CONFKEY","INSTALLED_TIME");
		if(dataObj.containsTable("Ptrx_Configuration")){
			for (Iterator it = dataObj.getRows("Ptrx_Configuration"); it.hasNext();) {
				Row row = (Row) it.next();
				String val = (String) row.get("CONFVALUE");
				if( !val.equals("none") ){
					Long cTime = Long.parseLong(val);
					Timestamp st = new Timestamp(cTime.longValue());
					SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
					time = dateFormat.format(st);
				}
			}
		}
		return time;
	}


	/**
	 * Counts logins that hold the named role and are flagged as super admin. Any failure returns
	 * 0, which looks the same as no users.
	 */
	public static int getRoleBasedSuAdminCount(String userType )
	{
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
			Column col = new Column("AaaLogin","LOGIN_ID");
			col = col.count();
			queryImpl.addSelectColumn(col);

			Join join = null;
			join = new Join("AaaLogin","AaaAccount",new String[]{"LOGIN_ID"},new String[]{"LOGIN_ID"},2);
			queryImpl.addJoin(join);
			join = new Join("AaaAccount","AaaAuthorizedRole",new String[]{"ACCOUNT_ID"},new String[]{"ACCOUNT_ID"},2);
			queryImpl.addJoin(join);
			join = new Join("AaaAuthorizedRole","AaaRole",new String[]{"ROLE_ID"},new String[]{"ROLE_ID"},2);
			queryImpl.addJoin(join);
			join = new Join("AaaLogin","Ptrx_SuperAdmin",new String[]{"USER_ID"},new String[]{"USERID"},2);
			queryImpl.addJoin(join);


			Criteria criteria = null;
			criteria = new Criteria(new Column("AaaRole","NAME"),userType,0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_SuperAdmin","ISSUPERADMIN"),true,0));
			queryImpl.setCriteria(criteria);
			int users = 0;
			users = PersistenceHandler.getIntValue(queryImpl);
			return users;
		}catch(Exception e){
			return 0;
		}
	}

	/**
	 * On failure the empty table is returned, never null.
	 */
	public static Hashtable getResourceAccessUsers(Long resId) throws Exception{
		Hashtable resourceAccessUsers=new Hashtable();
		try
		{
				ArrayList resAccountId = PMPNotificationUtils.getResAccountIds(resId);
				resourceAccessUsers = PMPReportUtils.getAccountSharedUserIdsWithAccess(resAccountId);
			return resourceAccessUsers;
		}
		catch(Exception e){
			return resourceAccessUsers;
		}
	}

	/**
	 * The default colour is kept when no row exists for the OS. When several rows exist, the last
	 * one wins.
	 */
	public static String getOsColor(Long osId) throws Exception
	{
		String osColor = "233,221,114";
		try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_ResTypeColor" ,"OSID",osId);
			Iterator it = obj.getRows("Ptrx_ResTypeColor");
			while(it.hasNext()){
				Row rw = (Row) it.next();
				osColor = (String)rw.get("COLOR");		
			}
			return osColor;
		}catch(Exception e){
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
		}
		return osColor;
	}

	/**
	 * Derives an "r,g,b" colour from the number of Ptrx_ResourceSystem rows. A count of 11 or
	 * less, or above 72, keeps 132,69,47, and any failure returns 255,255,255. For example, count
	 * 14 gives 14%12=2 in the 12..23 band, so r=rColor[5]=0, g=gColor[0]=153, b=bColor[2]=102,
	 * which is "0,153,102".
	 */
	public static String getNewOsColor() throws Exception
	{
		String osColor = "255,255,255";
		try{
			int count = 0;
			int [] rColor =  {255,204,153,102,51,0};
			int [] gColor =  {153,102,51,0,255,204};
			int [] bColor =  {204,153,102,51,0,255};
			int r = 132;
			int g = 69;
			int b = 47;
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceSystem"));
			Column col = new Column("Ptrx_ResourceSystem","OSID");
			col = col.count();
			queryImpl.addSelectColumn(col);
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			DataSet ds = null;
			try{
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				relapi.getSelectSQL(queryImpl);
				while(ds.next()){
					count = Integer.parseInt(String.valueOf(ds.getString(1)));
				}
				// Within each band of twelve, remainders 1..5 step through blue and 6..11 step
				// through green. Remainder 0 falls to the last branch.
				if(count > 11 && count <= 72){
					if(count%12 > 0 && count%12 <= 5) {
						if(count > 11 && count <= 23){
							r = rColor[5];
							g = gColor[0];
							b = bColor[count%12];
						}
						else if(count > 23 && count <= 35){
							r = rColor[4];
							g = gColor[0];
							b = bColor[count%12];
						}
						else if(count > 35 && count <= 47){
							r = rColor[3];
							g = gColor[0];
							b = bColor[count%12];
						}
						else if(count > 47 && count <= 59){
							r = rColor[2];
							g = gColor[0];
							b = bColor[count%12];
						}
						else if(count > 59 && count <= 71){
							r = rColor[1];
							g = gColor[0];
							b = bColor[count%12];
						}
					}
					else if(count%12 > 5 && count%12 <= 11) {
						if(count > 11 && count <= 23){
							r = rColor[5];
							g = gColor[count%12-6];
							b = bColor[0];
						}
						else if(count > 23 && count <= 35){
							r = rColor[4];
							g = gColor[count%12-6];
							b = bColor[0];
						}
						else if(count > 35 && count <= 47){
							r = rColor[1];
							g = gColor[count%12-6];
							b = bColor[0];
						}
						else if(count > 47 && count <= 59){
							r = rColor[2];
							g = gColor[count%12-6];
							b = bColor[0];
						}
						else if(count > 59 && count <= 71){
							r = rColor[3];
							g = gColor[count%12-6];
							b = bColor[0];
						}
					}
					else{
						r = rColor[0];
						if(count/12 != 4){
							g = gColor[count/12];
							b = bColor[0];
						}
						else
						{
							g = gColor[180];
							b = bColor[125];
						}
					}
				}
				osColor = Integer.toString(r)+","+Integer.toString(g)+","+Integer.toString(b);
			}catch(Exception ex){
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(),ex);
				return osColor;
			}finally{
				closeDataSet(ds);
				closeConnection(conn);
			}
		}
		catch(Exception e){   
			return osColor;
		}
		return osColor;
	}

	/**
	 * The dates widen to cover whole days, from 00:00:00 on the start date to 23:59:59 on the end
	 * date. Returns null on failure.
	 */
	public static ArrayList getOperationBasedUsers(String operationType,String stDate , String enDate) throws Exception{
		try
		{
			ArrayList al = new ArrayList();

			stDate = stDate + " 00:00:00";
			enDate = enDate + " 23:59:59";
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date startDate = dateFormat.parse(stDate);
			Date endDate = dateFormat.parse(enDate);

			Date[] datArr = new Date[2];
			datArr[0] = startDate;
			datArr[1] = endDate;

			Long userId = new Long("0");

			// Wraps the operation in asterisks for the pattern match used by operator 2.
			operationType = "*"+operationType+"*";

			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Long orgId = MSPUtil.getOrgIdFromThreadLocal();
			Column col = new Column(auditTableName,"AUDITID");
			queryImpl.addSelectColumn(col);
			col = new Column(auditTableName,"USERNAME");;
			queryImpl.addSelectColumn(col);


			Criteria criteria = null;

			criteria = new Criteria(new Column(auditTableName,"OPERATIONTYPE"),operationType,2);
			criteria = criteria.and(new Criteria(new Column(auditTableName,"LASTACCESSEDTIME"),datArr,14));
			// Keeps only audit rows that have no resource name.
			criteria = criteria.and(new Criteria(new Column(auditTableName,"RESOURCENAME"),"N/A",0));
			queryImpl.setCriteria(criteria);

			List groupList = new ArrayList();
			groupList.add((Column) new Column(auditTableName,"USERNAME"));
			groupList.add((Column) new Column(auditTableName,"AUDITID"));

			// Grouping includes AUDITID, so each audit row stays separate and a user can appear
			// more than once.
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows(auditTableName);

			while(it.hasNext()){
				Row rw = (Row) it.next();
				String userName = (String) rw.get("USERNAME");
				userId = MSPUtil.getUserId(userName,orgId);
				// The list mixes types: it holds a Long id when the user resolves, and the raw
				// user name otherwise.
				if(userId == null || userId == 0){
					al.add(userName);
				}else{
					al.add(userId);
				}
			}
			return al;
		}catch(Exception e){
			return null;
		}
	}

}

package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.LinkedHashSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Arrays;
import java.util.Date;
import com.adventnet.passtrix.tasks.PasswordActionNotify;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.remote.cisco.CiscoPasswordReset;
import com.adventnet.passtrix.remote.esxi.ESXiPasswordReset;
import com.adventnet.passtrix.remote.gapps.GAppsPasswordReset;
import com.adventnet.passtrix.remote.hpilo.HPIloPasswordReset;
import com.adventnet.passtrix.remote.hpprocurve.HPProcurvePasswordReset;
import com.adventnet.passtrix.remote.ibm.AS400PasswordReset;
import com.adventnet.passtrix.remote.ldap.LDAPPasswordReset;
import com.adventnet.passtrix.remote.mssql.MSSQLPasswordReset;
import com.adventnet.passtrix.remote.mysql.MySQLPasswordReset;
import com.adventnet.passtrix.remote.netscreen.NetScreenPasswordReset;
import com.adventnet.passtrix.remote.office365.Office365PasswordReset;
import com.adventnet.passtrix.remote.oracle.ALOMPasswordReset;
import com.adventnet.passtrix.remote.oracle.OraclePasswordReset;
import com.adventnet.passtrix.remote.pgsql.PostgreSQLPasswordReset;
import com.adventnet.passtrix.remote.rackspace.RackspacePasswordReset;
import com.adventnet.passtrix.remote.sybase.SyBasePasswordReset;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.remote.windows.ADNativeUtils;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.passtrix.client.transformer.GeneralTransformer;
import java.sql.Connection;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.utils.I18NUtil;
import java.util.Calendar;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import java.util.regex.Matcher;

public class PMPNotificationUtils 
{
		private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());				
		public static String months[] = {"month.January","month.February","month.March","month.April","month.May","month.June",
			       "month.July","month.August","month.September","month.October","month.November","month.December"};
		
		/**
		 * Returns a table of paired keys USERNAME_0/USERID_0, USERNAME_1/USERID_1 and so on, with
		 * indices dense from 0. Callers count users as size()/2, so both keys must always be
		 * written together. Any exception is logged and null is returned instead of being thrown.
		 */
		public static Hashtable getnotifiedUsers(String Role, String actionType,String id)  throws Exception{
			try {
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_MailNotificationType"));
				Column column = new Column("Ptrx_MailNotificationType", "ACTION_ID");
				queryImpl.addSelectColumn(column);
				column = new Column("Ptrx_ResGrpNotifyStatus", "ACTION_ID");
				queryImpl.addSelectColumn(column);
				column = new Column("Ptrx_NotifyToUsers", "*");
				queryImpl.addSelectColumn(column);
				column = new Column("AaaLogin", "LOGIN_ID");
                queryImpl.addSelectColumn(column);
                column = new Column("AaaLogin", "USER_ID");
                queryImpl.addSelectColumn(column);
				column = new Column("AaaLogin", "NAME");
                queryImpl.addSelectColumn(column);
				column = new Column("AaaAccount", "ACCOUNT_ID");
                queryImpl.addSelectColumn(column);
				column = new Column("AaaAccount", "LOGIN_ID");
                queryImpl.addSelectColumn(column);
				column = new Column("AaaAuthorizedRole", "ACCOUNT_ID");
                queryImpl.addSelectColumn(column);
				column = new Column("AaaAuthorizedRole", "ROLE_ID");
                queryImpl.addSelectColumn(column);
				column = new Column("AaaRole", "ROLE_ID");
                queryImpl.addSelectColumn(column);
				column = new Column("AaaRole", "NAME");                           
                queryImpl.addSelectColumn(column);
                Join join = null;
          		join = new Join("Ptrx_MailNotificationType", "Ptrx_ResGrpNotifyStatus", new String[] { "ACTION_ID" }, new String[] { "ACTION_ID" }, 2);
          			queryImpl.addJoin(join);
          		join = new Join("Ptrx_ResGrpNotifyStatus", "Ptrx_NotifyToUsers", new String[] { "RESOURCENOTIFYTYPE_ID" }, new String[] { "RESOURCENOTIFYTYPE_ID" }, 2);
          			queryImpl.addJoin(join);
				join = new Join("Ptrx_NotifyToUsers", "AaaLogin", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
					queryImpl.addJoin(join);
				join = new Join("AaaLogin", "AaaAccount", new String[] { "LOGIN_ID" }, new String[] { "LOGIN_ID" }, 2);
					queryImpl.addJoin(join);
				join = new Join("AaaAccount", "AaaAuthorizedRole", new String[] { "ACCOUNT_ID" }, new String[] { "ACCOUNT_ID" }, 2);
					queryImpl.addJoin(join);
				join = new Join("AaaAuthorizedRole", "AaaRole", new String[] { "ROLE_ID" }, new String[] { "ROLE_ID"}, 2);
					queryImpl.addJoin(join);
					
			    // The role, action type and resource group all have to match for a login row to be
			    // selected. The other selected columns exist only so that the joins and criteria
			    // can use them.
			    Criteria criteria = new Criteria(new Column("AaaRole", "NAME"), Role, 0);
				criteria = criteria.and( new Criteria(new Column("Ptrx_MailNotificationType", "ACTION_TYPE"), actionType, 0) );
				criteria = criteria.and( new Criteria(new Column("Ptrx_ResGrpNotifyStatus", "RESOURCEGROUP_ID"), id, 0) );
				
				// This path applies only when MSP is on and no organization is set in the thread.
				// It must stay in step with the check before the fetch, because that fetch skips
				// the automatic MSP filter and relies on the criteria added here.
				if (MSPUtil.isMSPEnabled)
				{
					if (!MSPUtil.isMSPOrgInThread())
					{
						join = new Join("AaaLogin", "Ptrx_OrganizationAdmin", new String[] { "USER_ID" }, new String[] { "MANAGEDADMINID"}, 1);
						queryImpl.addJoin(join);

						Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
						Long[] idRange = MSPUtil.getOrgIdRange();
						Criteria notifyIdCri = new Criteria(new Column("Ptrx_MailNotificationType", "ACTION_ID"), idRange, 14);
						Criteria loginIdCri = new Criteria(new Column("AaaLogin", "LOGIN_ID"), idRange, 14);
						Criteria orgCri = new Criteria(new Column("Ptrx_OrganizationAdmin", "ORGANIZATIONID"), orgId, 0);
						orgCri = orgCri.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "ACCESSTYPE"), "APPROVED", 0));
						// A login qualifies if its id falls in the organization's id range, or if
						// it is an approved admin of this organization. Separately, the
						// notification type's ACTION_ID must also fall in that range.
						Criteria loginOrgCri = loginIdCri.or(orgCri);
						criteria = ((criteria.and(notifyIdCri)).and(loginOrgCri));
					}
				}
					
				queryImpl.setCriteria(criteria);
				DataObject ownerDO = null;
				if(MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()){
					ownerDO = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
				}else{
					ownerDO = PersistenceHandler.persistence.get(queryImpl);
				}
				// Only AaaLogin rows are read, so the result holds one entry per login row
				// returned.
				Iterator<Row> it = ownerDO.getRows("AaaLogin");
				Hashtable al = new Hashtable();
				int i = 0;
				while (it.hasNext()) {
					Row rw = it.next();
					Long uId = (Long) rw.get("USER_ID");
					// Retrieving only the non CLIuser's username
					if(!(PMPAPIUtils.isCliUserExists(uId)))
					{
						al.put("USERNAME_"+i, rw.get("NAME"));
						al.put("USERID_"+i, rw.get("USER_ID"));
						i++;
					}	
				}
				return al;
			} catch (Exception e) {
					log.log(Level.INFO, e.getMessage());
					log.log(Level.FINEST, e.getMessage(), e);
			}
			return null;
		}
		
		/**
		 * Returns the users from tusers whose id is not among notifyUsers, re-indexed from 0 in
		 * the same paired-key format. A null notifyUsers counts as nobody notified. A null tusers
		 * ends in the catch, and null is returned.
		 */
		public static Hashtable getUnnotifiedUsers(String Role,String id, String accessType,Hashtable tusers, Hashtable notifyUsers) throws Exception
        {
			try
	           {
					// This assumes tusers holds only paired keys numbered 0..n-1. For example, 6
					// entries give 3 users.
					int totalUserCount = tusers.size()/2;
					Hashtable al = new Hashtable();	
					Hashtable notifyUsersIds = removeUserNameFromHash(notifyUsers);
					int x = 0; 
					for(int i=0;i<totalUserCount;i++)	{
						
						// containsValue compares the Long ids held in the table and ignores the
						// keys.
						if(!(notifyUsersIds.containsValue(tusers.get("USERID_"+i)))){
							// Retrieving only the non CLIuser's username
							Long uId = (Long)tusers.get("USERID_"+i);
							if(!(PMPAPIUtils.isCliUserExists(uId))){
								al.put("USERNAME_"+x,tusers.get("USERNAME_"+i));
								al.put("USERID_"+x,tusers.get("USERID_"+i));
		   						x++;
		   					}
						}
		        	}
	        	return al;
	            }
		    catch(Exception e) {
				log.log(Level.INFO, e.getMessage());
				log.log(Level.FINEST, e.getMessage(), e);
		    }
		    return null;
	       }
		
		/**
		 * Keeps only the USERID_i entries from a paired-key table. A null or empty input gives an
		 * empty table, never null.
		 */
		private static Hashtable removeUserNameFromHash(
				Hashtable notifyUserDetails) {
			
			Hashtable userIdHash = new Hashtable();
			
			if (notifyUserDetails != null && !notifyUserDetails.isEmpty() && notifyUserDetails.size()>0){
				int size = notifyUserDetails.size()/2;
				for(int i=0; i<size; i++){
					userIdHash.put("USERID_"+i, notifyUserDetails.get("USERID_"+i));
				}
			}
			return userIdHash;
		}
		
		/**
		 * The user ids now notified for this action type and group, with addUsers added and
		 * remUsers removed (as setNotifyAction takes them).
		 */
		public static String[] getupatednotifiedUsers(String actionType, String id, String[] addUsers, String[] remUsers) throws Exception
		{
			LinkedHashSet<String> users = new LinkedHashSet<String>();
			Long resActionId = getNotifyResTypeId(actionType, id);
			if (resActionId != null && resActionId != 0) {
				Iterator it = PersistenceHandler.getObjects("Ptrx_NotifyToUsers", "RESOURCENOTIFYTYPE_ID", resActionId).getRows("Ptrx_NotifyToUsers");
				while (it.hasNext()) {
					users.add(String.valueOf(((Row) it.next()).get("USER_ID")));
				}
			}
			return updatedList(users, addUsers, remUsers);
		}

		/**
		 * The user group names now notified for this action type and group, with addGroups added
		 * and remGroups removed (as setNotifyAction takes them).
		 */
		public static String[] getupatednotifiedGroup(String actionType, String id, String[] addGroups, String[] remGroups) throws Exception
		{
			LinkedHashSet<String> groups = new LinkedHashSet<String>();
			ArrayList current = getnotifiedGroups(actionType, id);
			if (current != null) {
				for (Object group : current) {
					groups.add(String.valueOf(group));
				}
			}
			return updatedList(groups, addGroups, remGroups);
		}

		private static String[] updatedList(LinkedHashSet<String> current, String[] add, String[] rem)
		{
			if (add != null) {
				current.addAll(Arrays.asList(add));
			}
			if (rem != null) {
				current.removeAll(Arrays.asList(rem));
			}
			return current.toArray(new String[0]);
		}

		/**
		 * Returns only the group names, not their ids, for groups set to be notified for this
		 * action type and resource group. Returns null on error.
		 */
		public static ArrayList getnotifiedGroups(String actionType,String  id)
		throws Exception {
			
		try {
					SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UserGroup"));
					    Column column = new Column("Ptrx_UserGroup", "USERGROUPID");
					    queryImpl.addSelectColumn(column);
					    column = new Column("Ptrx_UserGroup", "GROUPNAME");
					    queryImpl.addSelectColumn(column);
					    column = new Column("Ptrx_UserGroup", "GROUPDESC");
					    queryImpl.addSelectColumn(column);
						column = new Column("Ptrx_MailNotificationType", "ACTION_ID");
						queryImpl.addSelectColumn(column);
						column = new Column("Ptrx_ResGrpNotifyStatus", "ACTION_ID");
						queryImpl.addSelectColumn(column);						
						column = new Column("Ptrx_NotifyToUserGroups", "*");				
						queryImpl.addSelectColumn(column);
							
						Join join = null;
						join = new Join("Ptrx_UserGroup", "Ptrx_NotifyToUserGroups", new String[] { "USERGROUPID" }, new String[] { "USERGROUP_ID" }, 2);
							queryImpl.addJoin(join);
						join = new Join("Ptrx_NotifyToUserGroups", "Ptrx_ResGrpNotifyStatus", new String[] { "RESOURCENOTIFYTYPE_ID" }, new String[] { "RESOURCENOTIFYTYPE_ID" }, 2);
							queryImpl.addJoin(join);
						join = new Join("Ptrx_ResGrpNotifyStatus", "Ptrx_MailNotificationType", new String[] { "ACTION_ID" }, new String[] { "ACTION_ID" }, 2);
				   			queryImpl.addJoin(join);
				   			
					   Criteria criteria = null;
					   criteria = new Criteria(new Column("Ptrx_MailNotificationType", "ACTION_TYPE"), actionType, 0 );
					   criteria = criteria.and(new Criteria(new Column("Ptrx_ResGrpNotifyStatus", "RESOURCEGROUP_ID"), id, 0 ) );
					   queryImpl.setCriteria(criteria);
					   DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);
					   Iterator it = ownerDO.getRows("Ptrx_UserGroup");
					   ArrayList al = new ArrayList();
		            	        while (it.hasNext()) {
		                	           Row rw = (Row) it.next();
		                	           String users = (String) rw.get("GROUPNAME");               
		                	           al.add(users);
		                	         }
		            	        return al;
	    		 } catch (Exception e) {
                             log.log(Level.INFO, e.getMessage());
                             log.log(Level.FINEST, e.getMessage(), e);
      			       }
							return null;
									
						  }
		  
        /**
         * Returns the names of all groups not in notifyUserGrp. If the list is empty, no criteria
         * is set, so every group is returned. A null list ends in the catch, and null is returned.
         */
        public static ArrayList getUnnotifiedGroups(String actionType,String id, ArrayList notifyUserGrp) throws Exception
	    {
			try
	           {
				ArrayList users = notifyUserGrp;
				int usersSize = users.size();
		        int i = usersSize;
		        String[] usergroupNotified = new String[i];
		       	int j = 0;
		       	for (i = 0; i < usersSize; i++) {
		        	usergroupNotified[j] = (String) users.get(i);
		        	j++;
		            }
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_UserGroup"));
				Column column = new Column("Ptrx_UserGroup", "*");
                queryImpl.addSelectColumn(column);
                
                Criteria criteria = null;
     			// j ends up equal to the list size, so this just tests for an empty list.
     			if (j != 0) {
     			criteria = new Criteria( new Column("Ptrx_UserGroup","GROUPNAME"), usergroupNotified, 9 );
     			}
     		   if ( criteria != null) {
					queryImpl.setCriteria(criteria);
     		   }			
				DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);
	        	Iterator it = ownerDO.getRows("Ptrx_UserGroup");
	            ArrayList al = new ArrayList();	
	      	    while (it.hasNext()) {
                Row rw = (Row) it.next();
                String user = (String) rw.get("GROUPNAME");
                al.add(user);
                }
        	   return al;
	           }
		    catch(Exception e) {
				log.log(Level.INFO, e.getMessage());
				log.log(Level.FINEST, e.getMessage(), e);
		    }
		    return null;
	    }
         
         /**
          * Returns 0 when no type has that ACTION_TYPE. If several match, the last row read wins.
          * Returns null on error.
          */
         public static Long getNotifyActionId(String actionType)
         throws Exception{
        	try {
        		String tempActionType = actionType;
        		DataObject obj = PersistenceHandler.getObjects("Ptrx_MailNotificationType", "ACTION_TYPE", tempActionType );
        		Iterator it = obj.getRows("Ptrx_MailNotificationType");
        		Long actionId =  new Long(0);
        		while(it.hasNext())
        		{
        			Row rw = (Row)it.next();
        			actionId = (Long)rw.get("ACTION_ID");
        		}
            return actionId;
            }
            catch(Exception e)           	{
				log.log(Level.INFO, e.getMessage());
				log.log(Level.FINEST, e.getMessage(), e);
		    }
            return null;           	
            	
        }
		   
        /**
         * Same contract as the action lookup: 0 when nothing matches, the last row when several
         * do, and null on error.
         */
        public static Long getNotifyUserTypeId(String userType)
        throws Exception{
        	try {
                	DataObject obj = PersistenceHandler.getObjects("Ptrx_MailNotifyUserType", "USER_TYPE", userType );
                	Iterator it = obj.getRows("Ptrx_MailNotifyUserType");
                	Long userTypeId = new Long(0);
                	while(it.hasNext())
                	{
                		Row rw = (Row)it.next();
                		userTypeId = (Long)rw.get("USERTYPE_ID");
                	}
        			return userTypeId;
        	}
        	catch(Exception e)
        	{
				log.log(Level.INFO, e.getMessage());
				log.log(Level.FINEST, e.getMessage(), e);
		    }
            return null;
        }
                
        public static Long getNotifyResTypeId(String actionType, String groupId)
        throws Exception{
        	try {
        			// This may be 0 or null. In either case the status query below simply finds no
        			// row, and 0 is returned.
        			Long actionId = getNotifyActionId(actionType);
        			
        			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpNotifyStatus"));
                	Column column = new Column("Ptrx_ResGrpNotifyStatus", "*");
                	queryImpl.addSelectColumn(column);
                	
                	Criteria criteria = null;
                	criteria = new Criteria(new Column("Ptrx_ResGrpNotifyStatus", "ACTION_ID"), actionId, 0);
                	criteria = criteria.and( new Criteria(new Column("Ptrx_ResGrpNotifyStatus", "RESOURCEGROUP_ID"), groupId, 0) );
                	
                	queryImpl.setCriteria(criteria);
                	
                	DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                	Iterator it = obj.getRows("Ptrx_ResGrpNotifyStatus");
                	Long resactionId = new Long(0);
                	while(it.hasNext())
                	{
                		Row rw = (Row)it.next();
                		resactionId = (Long)rw.get("RESOURCENOTIFYTYPE_ID");
                	}
        			return resactionId;
        	}
        	catch(Exception e)
        	{
				log.log(Level.INFO, e.getMessage());
				log.log(Level.FINEST, e.getMessage(), e);
		    }
            return null;
        }
        
        /**
         * Inserts or updates the single option row for this group and key. Only the first matching
         * row is changed. Errors are logged and swallowed.
         */
        public static void setResGroupConfValue(Long groupId, String confKey, String confValue) {
        	
        	Criteria cr = (new Criteria(new Column("Ptrx_ResourceGroupOption", "RESOURCEGROUPID"), groupId, 0)).
        	and(new Criteria(new Column("Ptrx_ResourceGroupOption", "CONFKEY"), confKey, 0));
        	try {
        		DataObject obj = PersistenceHandler.getObjects("Ptrx_ResourceGroupOption", cr);
        		if(obj.containsTable("Ptrx_ResourceGroupOption")){
        			Row resGrpOptionRow = obj.getFirstRow("Ptrx_ResourceGroupOption");
        			resGrpOptionRow.set("CONFVALUE", confValue);
        			obj.updateRow(resGrpOptionRow);
        		}else{
        			Row resGrpOptionRow = new Row("Ptrx_ResourceGroupOption");
        			resGrpOptionRow.set("RESOURCEGROUPID", groupId);
        			resGrpOptionRow.set("CONFKEY", confKey);
        			resGrpOptionRow.set("CONFVALUE", confValue);
        			obj.addRow(resGrpOptionRow);
        		}
    			PersistenceHandler.update(obj);
        	} catch(Exception e)
        	{
				log.log(Level.INFO, e.getMessage());
				log.log(Level.FINEST, e.getMessage(), e);
		    }
        }
        
        public static String getResGroupConfValue(Long groupId, String confKey) {
        	
        	// This value is returned when no option row exists or the lookup fails. A row whose
        	// CONFVALUE is null yields null.
        	String toRet="7";
        	Criteria cr = (new Criteria(new Column("Ptrx_ResourceGroupOption", "RESOURCEGROUPID"), groupId, 0)).
    		and(new Criteria(new Column("Ptrx_ResourceGroupOption", "CONFKEY"), confKey, 0));
        	try {
        		DataObject obj = PersistenceHandler.getObjects("Ptrx_ResourceGroupOption", cr);
        		if(obj.containsTable("Ptrx_ResourceGroupOption")){
        			Row resGrpOptionRow = obj.getFirstRow("Ptrx_ResourceGroupOption");
        			toRet = (String)resGrpOptionRow.get("CONFVALUE");
        		}
        		
        	} catch(Exception e)
        	{
				log.log(Level.INFO, e.getMessage());
				log.log(Level.FINEST, e.getMessage(), e);
		    }
        	return toRet;
        }
        
        /**
         * First writes the enabled status for this user type on the group's action, then replaces
         * that type's recipients. Errors are logged and not rethrown, so the caller is not told
         * about a failure.
         */
        public static void setNotifyUsers(String groupId, String userType, String[] users, String userTypestat, String actionType) throws Exception
        {
        	try { 
                    String tempName=actionType;
                    Long userTypeId = getNotifyUserTypeId(userType);
                    Long resActionId = getNotifyResTypeId(actionType, groupId);
                    SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpStatUserTypeRel"));
                 	Column column = new Column("Ptrx_ResGrpStatUserTypeRel", "*");
                	queryImpl.addSelectColumn(column);
                        
                	Join join = null;
                	join = new Join("Ptrx_ResGrpStatUserTypeRel", "Ptrx_ResGrpNotifyStatus", new String[] {"RESOURCENOTIFYTYPE_ID" },
    		   		  new String[] {"RESOURCENOTIFYTYPE_ID" }, 2);
                	queryImpl.addJoin(join);
    			     join = new Join("Ptrx_ResGrpStatUserTypeRel", "Ptrx_MailNotifyUserType", new String[] {"USERTYPE_ID" },
    			             new String[] {"USERTYPE_ID" }, 2);
                	queryImpl.addJoin(join);
                	
                	Criteria criteria = null;
                   	criteria = new Criteria(new Column("Ptrx_MailNotifyUserType", "USER_TYPE"), userType, 0 );
                    criteria = criteria.and(new Criteria(new Column("Ptrx_ResGrpNotifyStatus", "RESOURCENOTIFYTYPE_ID"), resActionId, 0) );
                   	queryImpl.setCriteria(criteria);
                        
                   	DataObject obj = PersistenceHandler.persistence.get(queryImpl);
					// The fetch is used only as an existence test. The update is then keyed by
					// USERTYPE_ID and RESOURCENOTIFYTYPE_ID, matching the insert in the else
					// branch.
					if(obj.containsTable("Ptrx_ResGrpStatUserTypeRel"))
                	{
                		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_ResGrpStatUserTypeRel");
                		Criteria crit = new Criteria(new Column("Ptrx_ResGrpStatUserTypeRel", "USERTYPE_ID"), userTypeId, 0);
                		crit = crit.and(new Criteria(new Column("Ptrx_ResGrpStatUserTypeRel", "RESOURCENOTIFYTYPE_ID"), resActionId, 0) );
                		query.setCriteria(crit);
                		query.setUpdateColumn("STATUS", userTypestat);
                		PersistenceHandler.persistence.update(query);
                	}
                	else
                	{                				
                		 DataObject dobj = PersistenceHandler.getNewDO();
                		 Row actionRow = new Row("Ptrx_ResGrpStatUserTypeRel");
                		 actionRow.set("RESOURCENOTIFYTYPE_ID", resActionId);
                		 actionRow.set("USERTYPE_ID", userTypeId);
                		 actionRow.set("STATUS", userTypestat);
                		 dobj.addRow(actionRow);
                		 PersistenceHandler.persistence.update(dobj);
                	 }
                	
                	// Each recipient branch deletes every existing row for this action before
                	// inserting, so the new list replaces the old one rather than merging with it.
                	// A null users array leaves the action with no recipients. If a later step
                	// throws, the delete has already run.
                	if(userType.equals("USERS"))
                	{
                		Criteria cr = new Criteria(new Column("Ptrx_NotifyToUsers", "RESOURCENOTIFYTYPE_ID"), resActionId, 0);
                		PersistenceHandler.delete(cr);
                		DataObject share;
    					share = PersistenceHandler.getNewDO();
    					if (users != null) {
    						for (int i = 0; i < users.length; i++) {
    							// Entries must be numeric user ids. A non-numeric entry throws
    							// into the catch after the old recipients have been deleted.
    							Long userId = Long.valueOf(users[i].toString()); 
    							Row r1 = new Row("Ptrx_NotifyToUsers");                                                                              
    							r1.set("RESOURCENOTIFYTYPE_ID", resActionId);
    							r1.set("USER_ID", userId);
    							share.addRow(r1);
    						}
    					}
    					PersistenceHandler.update(share);
                	}
                 	if(userType.equals("USERGROUPS"))
                	{
                		Criteria cr = new Criteria(new Column("Ptrx_NotifyToUserGroups", "RESOURCENOTIFYTYPE_ID"), resActionId, 0);
                		PersistenceHandler.delete(cr);
                		DataObject share;
    					share = PersistenceHandler.getNewDO();
    					if (users != null) {
    						for (int i = 0; i < users.length; i++) {
    							Long userId = PersistenceHandler.getUserGroupId(users[i]);
    							Row r1 = new Row("Ptrx_NotifyToUserGroups");                                                                              
    							r1.set("RESOURCENOTIFYTYPE_ID", resActionId);
    							r1.set("USERGROUP_ID", userId);
    							share.addRow(r1);
    						}
    					}
    					PersistenceHandler.update(share);
                	}
                 	// An unknown userType matches none of the three branches, so only the status
                 	// row is written.
                 	if(userType.equals("MAILIDS"))
                	{
                		Criteria cr = new Criteria(new Column("Ptrx_NotifyTemplate", "RESOURCENOTIFYTYPE_ID"), resActionId, 0);
                        PersistenceHandler.delete(cr);
                        DataObject share;
                        share = PersistenceHandler.getNewDO();
                        if (users != null) {
                        	// The template is named from the action type and the resource-notify
                        	// id. For example, type "T" with id 15 gives "T_15".
                        	String templateName=tempName+"_"+resActionId;
                        	String mailId=null;
                        	// All addresses are joined into one comma-separated value, so
                        	// {"u1","u2"} becomes "u1,u2". An empty array leaves mailId null, and
                        	// no template row is added.
                        	for (int i = 0; i < users.length; i++) {
                        		if(mailId==null)
                        			mailId=users[i];
                        		else
                        		mailId=mailId+","+users[i];                                                                 
                                }
                        	if(mailId!=null){
                                    Row r1 = new Row("Ptrx_NotifyTemplate");                                                                              
                                    r1.set("TEMPLATE_NAME", templateName);
                                    r1.set("RESOURCENOTIFYTYPE_ID", resActionId);
                                    r1.set("MAILIDTONOTIFY", mailId);
                                    share.addRow(r1);
                        		}
                        	}
                        PersistenceHandler.update(share);
                 }
        }
        		catch(Exception e) {
				log.log(Level.INFO, e.getMessage());
				log.log(Level.FINEST, e.getMessage(), e);
		    }
	    }

        /**
         * Set the notification properties for resource groups
         */
        public static void setNotifyAction(String groupId,String actionType,String[] users,String[] usergroups,String[] usermailid,Properties actionprop) throws Exception
	{
		setNotifyAction(groupId, actionType, users, usergroups, usermailid, actionprop, null);
	}

	/** As the overload without it, with the given address of the user (null: the logged-in user's host). */
        public static void setNotifyAction(String groupId,String actionType,String[] users,String[] usergroups,String[] usermailid,Properties actionprop,String userIpAddress) throws Exception
	{
		// Everything below runs inside this try, so no exception escapes despite the throws
		// clause. A failure partway through keeps whatever was already written.
		try
		{
                // The host and login are read once, up front. They are used only when a
                // notification schedule is started below.
                String ipAddress = userIpAddress != null ? userIpAddress : ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                String loginUser = AuthUtil.getUserCredential().getLoginName();

		// This value becomes ACTION_STATUS. Later steps act on it only when it equals "true"
		// exactly.
		String PassAccSetting=checkNull((String)actionprop.get("PassAccSet"));
		
		String PassAccUsrOwn=checkNull((String)actionprop.get("PassAccTyp1Val"));
		String PassAccUsrPer=checkNull((String)actionprop.get("PassAccTyp2Val"));
		String PassAccUsrOth=checkNull((String)actionprop.get("PassAccTyp3Val"));
		
		String PassAccUsr=checkNull((String)actionprop.get("PassUsrTyp1Val"));
                String PassAccUsrGrp=checkNull((String)actionprop.get("PassUsrTyp2Val"));
                String PassAccUsrMail=checkNull((String)actionprop.get("PassUsrTyp3Val"));

		String PassShaReset=checkNull((String)actionprop.get("PassShaReset"));
		String PassExpReset=checkNull((String)actionprop.get("PassExpReset"));
		String PassViolReset=checkNull((String)actionprop.get("PassViolReset"));

		String PassAccUsrAdmin=checkNull((String)actionprop.get("PassAccTyp4Val"));
		String PassAccUsrAuditor=checkNull((String)actionprop.get("PassAccTyp5Val"));

		String PassAccSyslog=checkNull((String)actionprop.get("PassAccSyslog"));
		String PassAccSnmpTrap=checkNull((String)actionprop.get("PassAccSnmpTrap"));

		// Looks for an existing status row for this group whose action id maps to actionType
		// through Ptrx_MailNotificationType.
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpNotifyStatus"));
		Column column = new Column("Ptrx_ResGrpNotifyStatus","*");
		queryImpl.addSelectColumn(column);
		Join join=null;
		join = new Join("Ptrx_ResGrpNotifyStatus","Ptrx_MailNotificationType",new String[]{"ACTION_ID"},new String[]{"ACTION_ID"}, 2);
		queryImpl.addJoin(join);
		Criteria criteria = null;
		criteria= new Criteria(new Column("Ptrx_MailNotificationType","ACTION_TYPE"),actionType,0);
		criteria = criteria.and(new Criteria(new Column("Ptrx_ResGrpNotifyStatus","RESOURCEGROUP_ID"), groupId, 0));
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		// When a row already exists, only ACTION_STATUS changes and no schedule is started.
		// Switching the setting to "true" for a group that already has a row starts no
		// notification schedule here.
		if(obj.containsTable("Ptrx_ResGrpNotifyStatus"))
		{
			UpdateQueryImpl query=new UpdateQueryImpl("Ptrx_ResGrpNotifyStatus");
			// The update is keyed by the id from getNotifyActionId, not by the join above. Both
			// must resolve actionType to the same action for the row found to be the row updated.
			Long actionId = getNotifyActionId(actionType);
			Criteria crit =  new Criteria(new Column("Ptrx_ResGrpNotifyStatus", "ACTION_ID"), actionId,0);
			crit = crit.and(new Criteria(new Column("Ptrx_ResGrpNotifyStatus", "RESOURCEGROUP_ID"), groupId, 0));
			query.setCriteria(crit);
			query.setUpdateColumn("ACTION_STATUS",PassAccSetting);
			PersistenceHandler.persistence.update(query);
		}		
		else
		{
			// This is the first setting for this group and action, so a new status row is
			// inserted.
			DataObject dobj = PersistenceHandler.getNewDO();
			Row actionRow = new Row("Ptrx_ResGrpNotifyStatus");
			Long actionId = getNotifyActionId(actionType);
			// groupId must parse as a long. Otherwise NumberFormatException is caught below,
			// nothing is inserted and none of the recipient settings are saved.
			actionRow.set("RESOURCEGROUP_ID",Long.parseLong(groupId) );
			actionRow.set("ACTION_ID", actionId);
			actionRow.set("ACTION_STATUS", PassAccSetting);
			dobj.addRow(actionRow);
			PersistenceHandler.persistence.update(dobj);

		// Schedules start only on this insert path, only when the setting is "true", and only for
		// PASS_EXPIRED, PASS_VIOLATED or PASS_OUTOFSYNC.
		if(PassAccSetting.equals("true") && actionType.equals("PASS_EXPIRED"))
		{
		PMPUtils.getGroupName(new Long(groupId));
                ScheduleUtil util1 = new ScheduleUtil();
                ScheduleContext shC1 = util1.constructScheduleContextEx();
                // The name is unique per millisecond. Only one of the three branches can match in
                // one call, because actionType equals at most one of the three values.
                String schName = "Notification_"+System.currentTimeMillis();
                shC1.setScheduleName(schName);
                shC1.setWorkFlowName("PasswordNotificationWorkFlow");
                util1.setScheduleContext(shC1);
                util1.startSchedule(util1.getPassNotifyTaskInput(new Long(groupId),"PASS_EXPIRED", null, loginUser, ipAddress));

		}
		if(PassAccSetting.equals("true") && actionType.equals("PASS_VIOLATED"))
		{
		PMPUtils.getGroupName(new Long(groupId));
                ScheduleUtil util1 = new ScheduleUtil();
                ScheduleContext shC1 = util1.constructScheduleContextEx();
                String schName = "Notification_"+System.currentTimeMillis();
                shC1.setScheduleName(schName);
                shC1.setWorkFlowName("PasswordNotificationWorkFlow");
                util1.setScheduleContext(shC1);
                util1.startSchedule(util1.getPassNotifyTaskInput(new Long(groupId),"PASS_VIOLATED", null, loginUser, ipAddress));

		}

 		if(PassAccSetting.equals("true") && actionType.equals("PASS_OUTOFSYNC"))
                {
                PMPUtils.getGroupName(new Long(groupId));
                ScheduleUtil util1 = new ScheduleUtil();
                ScheduleContext shC1 = util1.constructScheduleContextEx();
                String schName = "Notification_"+System.currentTimeMillis();
                shC1.setScheduleName(schName);
                shC1.setWorkFlowName("PasswordNotificationWorkFlow");
                util1.setScheduleContext(shC1);
                util1.startSchedule(util1.getPassNotifyTaskInput(new Long(groupId),"PASS_OUTOFSYNC", null, loginUser, ipAddress));

		}

		}

		// Recipient settings are written on every call, after either the update or the insert.
		// They run in this order, so if one call throws, the later kinds are skipped and the
		// earlier ones stay saved.
		setNotifyUsers(groupId,"USERS",users,PassAccUsr,actionType);
		setNotifyUsers(groupId,"SHARED_USERS",users,PassAccUsrPer,actionType);
		setNotifyUsers(groupId,"OWNER",users,PassAccUsrOwn,actionType);

                setNotifyUsers(groupId,"USERGROUPS",usergroups,PassAccUsrGrp,actionType);
                setNotifyUsers(groupId,"MAILIDS",usermailid,PassAccUsrMail,actionType);

		// These kinds carry only a flag value, so no id list is passed.
		setNotifyUsers(groupId,"SHARE_RESET",null,PassShaReset,actionType);
		setNotifyUsers(groupId,"OTHERS",null,PassAccUsrOth,actionType);
		setNotifyUsers(groupId,"EXPIRY_RESET",null,PassExpReset,actionType);
		setNotifyUsers(groupId,"VIOLATION_RESET",null,PassViolReset,actionType);

		setNotifyUsers(groupId,"ADMINS",users,PassAccUsrAdmin,actionType);
		setNotifyUsers(groupId,"AUDITORS",users,PassAccUsrAuditor,actionType);
		setNotifyUsers(groupId,"SYSLOGMESSAGE",null,PassAccSyslog,actionType);
		setNotifyUsers(groupId,"SNMPTRAP",null,PassAccSnmpTrap,actionType);
		}
		catch (Exception e)
		{
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
		}
	}
        /*******************************************************************************************************************************************
         * To find whether a particular user type is configured to get notified for the particular Password Action event
         *******************************************************************************************************************************************/
        public static boolean isNotifyUsrEnabled(String groupId,String actionType,String userType) throws Exception
        {
                // Returns true only when the stored STATUS is exactly "true". Any other value, or
                // a null value, gives false.
                Long userTypeId=getNotifyUserTypeId(userType);
                Long resActionId=getNotifyResTypeId(actionType,groupId);
                boolean isNotifyUsrEnabled=false;

                String key=null;
                Column column = new Column("Ptrx_ResGrpStatUserTypeRel", "USERTYPE_ID");
                Column column1 = new Column("Ptrx_ResGrpStatUserTypeRel", "RESOURCENOTIFYTYPE_ID");

                Criteria crit =  new Criteria(column, userTypeId, 0);
                crit =  crit.and(new Criteria(column1,resActionId,0));
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpStatUserTypeRel",crit);
                // With a null criteria the value is taken from the rows already fetched for this
                // user type and notify type.
                key = (String) dataObj.getValue("Ptrx_ResGrpStatUserTypeRel", "STATUS",(Criteria) null);
                if(key!=null)
                {
                        if(key.equals("true"))
                                isNotifyUsrEnabled= true;
                }
                return isNotifyUsrEnabled;
        }
        /**************************************************************************************************************
         * To find particular actions in Password Action Type are allowed to notify.
         **************************************************************************************************************/
        public static boolean isNotifyActionEnabled(String groupId,String actionType) throws Exception
        {
                // Same rule as isNotifyUsrEnabled: only ACTION_STATUS "true" counts as enabled.
                Long resActionId=getNotifyResTypeId(actionType,groupId);
                boolean isNotifyActionEnabled=false;

                String key=null;
                Column column = new Column("Ptrx_ResGrpNotifyStatus", "RESOURCENOTIFYTYPE_ID");

                Criteria crit =  new Criteria(column,resActionId, 0);
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResGrpNotifyStatus",crit);
                key = (String) dataObj.getValue("Ptrx_ResGrpNotifyStatus", "ACTION_STATUS",(Criteria) null);
                if(key!=null)
                {
                        if(key.equals("true"))
                                isNotifyActionEnabled= true;
                }
                return isNotifyActionEnabled;
        }
       /*****************************************************************************************************************
        * To get the email to notify for particular action type of the group.
        * ***************************************************************************************************************/
        public static String getNotifiedMailId(String groupId,String actionType) throws Exception
        {
                Long resActionId=getNotifyResTypeId(actionType,groupId);
                // The result is "" rather than null when no address is stored, so callers test for
                // emptiness, not null.
                String notifiedMailId="";

                String key=null;
                Column column = new Column("Ptrx_NotifyTemplate", "RESOURCENOTIFYTYPE_ID");

                Criteria crit =  new Criteria(column,resActionId, 0);
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_NotifyTemplate",crit);
                key = (String) dataObj.getValue("Ptrx_NotifyTemplate", "MAILIDTONOTIFY",(Criteria) null);
                if(key!=null)
                {
                        notifiedMailId=key;
                }
                return notifiedMailId;
        }
       /*****************************************************************************************************************
        * To get the ids of all groups that contain the passed Account id
        * ***************************************************************************************************************/
        public static ArrayList getResourceGrpId(Long accountId) throws Exception
        {
                try
                {

                        // Collects the groups whose member RESOURCEID equals the RESOURCEID of the
                        // given account.
                        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceGroupMembers"));
                        Column column = new Column("Ptrx_ResourceGroupMembers","*");
                        queryImpl.addSelectColumn(column);
                        Join join=null;
           join = new Join("Ptrx_ResourceGroupMembers","Ptrx_Account", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
                        queryImpl.addJoin(join);
                        Criteria criteria = null;
                        criteria= new Criteria(new Column("Ptrx_Account","ACCOUNTID"),accountId,0);
                        queryImpl.setCriteria(criteria);
                        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                        Iterator it=obj.getRows("Ptrx_ResourceGroupMembers");
                        Row rw;
                        Long groupId=new Long(0);
                        ArrayList al= new ArrayList();
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                groupId =  (Long) rw.get("GROUPID");
                                 al.add(groupId);
                        }
                    // Returns Long GROUPIDs and an empty list when the account is in no group.
                    // Null is returned only after an exception.
                    return al;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
        }
       /***********************************************************************************************************
        * To check the Password notification is configured for any one of the group from the list of all groups.
        * *********************************************************************************************************/
        public static ArrayList getNotifiedResGrpId(ArrayList resGrpId) throws Exception
        {
                try
                {
                       // Elements must be Long. A null list or any other element type is caught
                       // below and yields null. Example: [5, 9] becomes {"5", "9"} for the group
                       // criteria.
                       int resGrpIdSize=resGrpId.size();
                        int j=0;
                        String[] resGrp=new String[resGrpIdSize];
                        for(int i=0;i<resGrpIdSize;i++)
                        {
                                resGrp[j]=((Long)resGrpId.get(i)).toString();
                                j++;
                        }
                        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpNotifyStatus"));
                        Column column = new Column("Ptrx_ResGrpNotifyStatus","*");
                        queryImpl.addSelectColumn(column);
                        Criteria criteria = null;
                        // j always ends equal to the list size, so this tests for a non-empty
                        // list. With an empty list the criteria stays null and the query is not
                        // narrowed by group, so every group with a status row is returned.
                        if(j!=0)
                        criteria = new Criteria(new Column("Ptrx_ResGrpNotifyStatus","RESOURCEGROUP_ID"),resGrp, 8);
                        queryImpl.setCriteria(criteria);
                        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyStatus");
                        Row rw;
                        Long groupId=new Long(0);
                        ArrayList al= new ArrayList();
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                // One entry is added per status row, so a group with rows for
                                // several actions appears more than once.
                                groupId =  (Long) rw.get("RESOURCEGROUP_ID");
                               al.add(groupId);
                        }
                return al;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
               return null;
        }
      /***************************************************************************************************************
       * To check the Password notification is configured for any one of the notification type from the Notification ID.
       * *************************************************************************************************************/
        public static ArrayList getResNotifiedID(ArrayList resGrpId,String actionType) throws Exception
        {
                try
                {
                        // The id is unboxed to a long. If getNotifyActionId gives null, the
                        // NullPointerException is caught and the method returns null.
                        long actionId=getNotifyActionId(actionType);
                        int resGrpIdSize=resGrpId.size();
                        int j=0;
                        String[] resGrp=new String[resGrpIdSize];
                        for(int i=0;i<resGrpIdSize;i++)
                        {
                                resGrp[j]=((Long)resGrpId.get(i)).toString();
                                j++;
                        }

                        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpNotifyStatus"));
                        Column column = new Column("Ptrx_ResGrpNotifyStatus","*");
                        queryImpl.addSelectColumn(column);
                        Criteria criteria = null;
                        criteria= new Criteria(new Column("Ptrx_ResGrpNotifyStatus","ACTION_ID"),actionId,0);
                        // With an empty list only the action id and status filters apply, so every
                        // group enabled for this action matches.
                        if(j!=0)
                        criteria = criteria.and(new Column("Ptrx_ResGrpNotifyStatus","RESOURCEGROUP_ID"),resGrp, 8);

                        criteria = criteria.and(new Column("Ptrx_ResGrpNotifyStatus","ACTION_STATUS"),"true",0);
                        queryImpl.setCriteria(criteria);
                        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyStatus");
                        Row rw;
                        Long notifyId=new Long(0);
                        ArrayList al= new ArrayList();
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                // These are notify-type ids, not group ids, and are the input
                                // getNotifiedUserId expects.
                                notifyId =  (Long) rw.get("RESOURCENOTIFYTYPE_ID");
                                al.add(notifyId);
                        }
                    return al;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }

               return null;
        }
      /**********************************************************************************************************************
       *To get The list of users who are all getting mail alert for the given notification type ids
       * ******************************************************************************************************************/
        public static ArrayList getNotifiedUserId(ArrayList notifyId) throws Exception
        {
                try
                {
                        int  notifyIdSize=notifyId.size();
                        int j=0;
                        String[] notifyGrpId=new String[notifyIdSize];
                        for(int i=0;i<notifyIdSize;i++)
                        {
                                notifyGrpId[j]=((Long)notifyId.get(i)).toString();
                                j++;
                        }

                        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_NotifyToUsers"));
                        Column column = new Column("Ptrx_NotifyToUsers","*");
                        queryImpl.addSelectColumn(column);

                        Criteria criteria = null;
                        // An empty id list leaves the criteria null, so the query is not narrowed
                        // by notify type and every row of Ptrx_NotifyToUsers is returned.
                        if(j!=0)
                        criteria = new Criteria(new Column("Ptrx_NotifyToUsers","RESOURCENOTIFYTYPE_ID"),notifyGrpId, 8);
                        queryImpl.setCriteria(criteria);
                        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                        Iterator it=obj.getRows("Ptrx_NotifyToUsers");
                        Row rw;
                        Long userId=new Long(0);
                        ArrayList al= new ArrayList();
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                userId =  (Long) rw.get("USER_ID");
                               // A user configured under several notify types is added once per
                               // row.
                               al.add(userId);
                        }

                    return al;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
        }
       /**************************************************************************************************************** 
         * To get the Resource Id of the given Account Id from the account table
       ***************************************************************************************************************** */
        public static Long getResourceId(String accountId) throws Exception
        {
         // The parse happens outside any try, so a non-numeric id throws NumberFormatException to
         // the caller, unlike the Long overload.
         return getResourceId(Long.parseLong(accountId));
        }
        public  static Long getResourceId(Long accountId) throws Exception
        {
                try
                {
                        DataObject obj = PersistenceHandler.getObjects("Ptrx_Account","ACCOUNTID",accountId);
                        Iterator it=obj.getRows("Ptrx_Account");
                        Row rw;
                        // The result is 0 when the account has no row and null only after an
                        // exception. If several rows match, the last one read wins.
                        Long resourceId=new Long(0);
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                resourceId = (Long) rw.get("RESOURCEID");
                        }

                    return resourceId;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
        }
        
       /*****************************************************************************************************************
       * To get the Account Id stored for the notification task
       ***************************************************************************************************************** */
        public static Long getaccountIdFromTask(Long instanceId) throws Exception
        {
                try
                {
                        // Each task getter runs this same lookup again, so reading several fields
                        // of one task costs one query per field.
                        DataObject obj = PersistenceHandler.getObjects("Ptrx_ResGrpNotifyTask","TASKNOTIFY_ID",instanceId);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyTask");
                        Row rw;
                        // The result is 0 when no task row matches. If several match, the last one
                        // read wins.
                        Long taskAccountId=new Long(0);
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                taskAccountId = (Long) rw.get("TASKACCOUNT_ID");
                        }
                    return taskAccountId;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;

        }
       /*****************************************************************************************************************
       * To get the Name of the Operator
       ***************************************************************************************************************** */

        public static String getOperatedNameFromTask(Long instanceId) throws Exception
        {
                try
                {
                        DataObject obj = PersistenceHandler.getObjects("Ptrx_ResGrpNotifyTask","TASKNOTIFY_ID",instanceId);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyTask");
                        Row rw;
                        // The result is "" when no task row matches, and null only after an
                        // exception.
                        String operatedName="";
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                operatedName = (String) rw.get("TASKOPERATED_NAME");
                        }
                    return operatedName;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;

        }

       /***************************************************************************************************************
       * To get The Date and time when the action is trigerred
       **************************************************************************************************************** */
        public static String getOperatedTimeFromTask(Long instanceId) throws Exception
        {
                try
                {

                        DataObject obj = PersistenceHandler.getObjects("Ptrx_ResGrpNotifyTask","TASKNOTIFY_ID",instanceId);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyTask");
                        Row rw;
                        String operatedTime="";
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                // A null TASKOPERATED_TIME makes format throw, and the method then
                                // returns null.
                                Timestamp time = (Timestamp) rw.get("TASKOPERATED_TIME");
                                // A new formatter is made here because SimpleDateFormat is not
                                // thread-safe and this method is static. It formats in the JVM's
                                // default time zone, on a 24-hour clock.
                                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                operatedTime = ft.format(time);
                        }
                    return operatedTime;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
        }
       /******************************************************************************************************************
       * To get The IP address from which the action is trigerred
       ***************************************************************************************************************** */
        public static String getOperatedIpFromTask(Long instanceId) throws Exception
        {
                try
                {
                        DataObject obj = PersistenceHandler.getObjects("Ptrx_ResGrpNotifyTask","TASKNOTIFY_ID",instanceId);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyTask");
                        Row rw;
                        // The result is "" when no task row matches. If several match, the last
                        // one read wins.
                        String operatedIp="";
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                operatedIp = (String) rw.get("TASKIPADDRESS");
                        }
                    return operatedIp;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
        }
      /*******************************************************************************************************************
       * To get the Action Type
       ***************************************************************************************************************** */
        public static String getActionTypeFromTask(Long instanceId) throws Exception
        {
                try
                {
                        DataObject obj = PersistenceHandler.getObjects("Ptrx_ResGrpNotifyTask","TASKNOTIFY_ID",instanceId);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyTask");
                        Row rw;
                        // The result is "" when no task row matches, and null only after an
                        // exception.
                        String taskAccountType="";
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                taskAccountType = (String)rw.get("TASKACTION_TYPE");
                        }
                    return taskAccountType;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
        }

       /*******************************************************************************************************************
       * To get the shared User Id
       ***************************************************************************************************************** */
        public static String getSharedUserFromTask(Long instanceId) throws Exception
        {
                try
                {
                        DataObject obj = PersistenceHandler.getObjects("Ptrx_ResGrpNotifyTask","TASKNOTIFY_ID",instanceId);
                        Iterator it=obj.getRows("Ptrx_ResGrpNotifyTask");
                        Row rw;
                        // The result is "" when no task row matches. TASKUSER_ID is read as a
                        // String.
                        String taskUserId="";
                        while(it.hasNext())
                        {
                                rw=(Row)it.next();
                                taskUserId = (String)rw.get("TASKUSER_ID");
                        }
                    return taskUserId;
                }
                catch (Exception e)
                {
		log.log(Level.INFO, e.getMessage());
		log.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
        }

	/**
	 * Returns the RESGRPSTATUSERTYPEREL_ID of active relations of type SHARED_USERS for the given
	 * groups. Elements of resGrpId must be Long, or the cast fails and null is returned.
	 */
	public static ArrayList isAccessUserNotified(ArrayList resGrpId) throws Exception {
		try {

			int resGrpIdSize = resGrpId.size();
			String resGrp[] = new String[resGrpIdSize];
			int j = 0;
			for (int i = 0; i < resGrpIdSize; i++) {
				resGrp[j] = ((Long) resGrpId.get(i)).toString();
				j++;
			}

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpStatUserTypeRel"));
			Column column = new Column("Ptrx_ResGrpStatUserTypeRel", "*");
			queryImpl.addSelectColumn(column);

			Join join = null;
			join = new Join("Ptrx_ResGrpStatUserTypeRel", "Ptrx_MailNotifyUserType",
					new String[] { "USERTYPE_ID" }, new String[] { "USERTYPE_ID" }, 2);
			queryImpl.addJoin(join);

			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_ResGrpStatUserTypeRel", "STATUS"), "true",
					0);
			// When the list is empty the group filter is left out entirely, so the query is then
			// limited only by status and user type.
			if (j != 0) {
				criteria = criteria.and(new Column("Ptrx_ResGrpStatUserTypeRel", "RESOURCENOTIFYTYPE_ID"), resGrp,
						8);
			}
			criteria = criteria.and(new Column("Ptrx_MailNotifyUserType", "USER_TYPE"), "SHARED_USERS",
					0);
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			java.util.Iterator it = obj.getRows("Ptrx_ResGrpStatUserTypeRel");
			Long notifyId = Long.valueOf(0L);
			ArrayList al = new ArrayList();
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				notifyId = (Long) rw.get("RESGRPSTATUSERTYPEREL_ID");
				al.add(notifyId);
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Appends to notifiedUserId in place and returns the same list. New ids keep their order:
	 * read-only, read-write, complete, then group users. Duplicates are found with equals, so ids
	 * of different boxed types are not treated as equal.
	 */
	public static ArrayList getusersIdToNotify(ArrayList notifiedUserId, ArrayList readonlySharedUsers,
			ArrayList readwriteSharedUsers, ArrayList completeSharedUsers, ArrayList groupSharedUsers) throws Exception {
		try {
			int i = 0;

			int readonlySharedUsersSize = readonlySharedUsers.size();
			for (i = 0; i < readonlySharedUsersSize; i++) {
				if (!notifiedUserId.contains(readonlySharedUsers.get(i))) {
					notifiedUserId.add(readonlySharedUsers.get(i));
				}
			}
			int readwriteSharedUsersSize = readwriteSharedUsers.size();
			for (i = 0; i < readwriteSharedUsersSize; i++) {
				if (!notifiedUserId.contains(readwriteSharedUsers.get(i))) {
					notifiedUserId.add(readwriteSharedUsers.get(i));
				}
			}
			int completeSharedUsersSize = completeSharedUsers.size();
			for (i = 0; i < completeSharedUsersSize; i++) {
				if (!notifiedUserId.contains(completeSharedUsers.get(i))) {
					notifiedUserId.add(completeSharedUsers.get(i));
				}
			}
			int groupSharedUsersSize = groupSharedUsers.size();
			for (i = 0; i < groupSharedUsersSize; i++) {
				if (!notifiedUserId.contains(groupSharedUsers.get(i))) {
					notifiedUserId.add(groupSharedUsers.get(i));
				}
			}

			return notifiedUserId;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Splits on single spaces. The first word is matched against MIDDLE_NAME and the second
	 * against LAST_NAME; further words are ignored. For "x y z", fname is "x" and lname is "y".
	 * Returns FIRST_NAME of the last matching row, or "" when nothing matches.
	 */
	public static String getUserNameFrmFull(String userName) throws Exception {
		try {
			String lname = "", fname = "";
			String[] val = userName.split(" ");
			fname = val[0];
			if (val.length >= 2) {
				lname = val[1];
			}
			String usrName = "";
			Column column = new Column("AaaUser", "MIDDLE_NAME");
			Column column2 = new Column("AaaUser", "LAST_NAME");
			Criteria crit = new Criteria(column, fname, 0);

			crit = crit.and(column2, lname, 0);
			DataObject dataObj = PersistenceHandler.getObjects("AaaUser", crit);
			java.util.Iterator it = dataObj.getRows("AaaUser");
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				usrName = (String) rw.get("FIRST_NAME");
			}
			return usrName;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * On failure this returns whatever was collected so far rather than null.
	 */
	public static ArrayList getSharedUsersId(Long accountId, Long resourceId, String accessType) throws Exception {
		ArrayList al = new ArrayList();
		try {
			ArrayList shareUsers = PMPReportUtils.getAccountSharedUsers(accountId, resourceId, accessType, true, true);
			int i = 0;
			int shareUsersSize = shareUsers.size();
			for (i = 0; i < shareUsersSize; i++) {
				al.add(Long.valueOf(shareUsers.get(i).toString()));
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return al;
		}
	}

	/**
	 * Collects USERGROUP_ID values for the given notify ids and hands them to
	 * getUserIdFrmUserGrpId, whose result is returned.
	 */
	public static ArrayList getNotifiedUserGrpId(ArrayList notifyId) throws Exception {
		try {

			int notifyIdSize = notifyId.size();
			String[] notifyGrpId = new String[notifyIdSize];
			int j = 0;
			for (int i = 0; i < notifyId.size(); i++) {
				notifyGrpId[j] = ((Long) notifyId.get(i)).toString();
				j++;
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_NotifyToUserGroups"));
			Column column = new Column("Ptrx_NotifyToUserGroups", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			// An empty id list leaves criteria null, so setCriteria receives no filter on
			// RESOURCENOTIFYTYPE_ID.
			if (j != 0) {
				criteria = new Criteria(new Column("Ptrx_NotifyToUserGroups", "RESOURCENOTIFYTYPE_ID"), notifyGrpId,
						8);
			}
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			java.util.Iterator it = obj.getRows("Ptrx_NotifyToUserGroups");
			Long userId = Long.valueOf(0L);
			ArrayList al = new ArrayList();
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				userId = (Long) rw.get("USERGROUP_ID");
				al.add(userId);
			}
			int k = 0;
			ArrayList al1 = new ArrayList();
			al1 = getUserIdFrmUserGrpId(al);
			return al1;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	public static ArrayList getUserMailId(ArrayList userId) throws Exception {
		try {
			int k = 0;

			// Each user adds as many addresses as they have contact rows, possibly none. The
			// result is therefore not index-aligned with userId.
			ArrayList al = new ArrayList();
			int userIdSize = userId.size();
			for (k = 0; k < userIdSize; k++) {
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaContactInfo"));
				Column column = new Column("AaaContactInfo", "*");
				queryImpl.addSelectColumn(column);
				Join join = null;
				join = new Join("AaaContactInfo", "AaaUserContactInfo", new String[] { "CONTACTINFO_ID" },
						new String[] { "CONTACTINFO_ID" }, 2);
				queryImpl.addJoin(join);
				Criteria criteria = null;
				criteria = new Criteria(new Column("AaaUserContactInfo", "USER_ID"), userId.get(k).toString(),
						0);
				queryImpl.setCriteria(criteria);
				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				java.util.Iterator it = obj.getRows("AaaContactInfo");
				while (it.hasNext()) {
					Row rw = (Row) it.next();
					String mailId = (String) rw.get("EMAILID");
					al.add(mailId);
				}
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns every address listed in MAILIDTONOTIFY for the given notify ids, one element per
	 * address.
	 */
	public static ArrayList getNotifyMailId(ArrayList notifyId) throws Exception {
		try {

			int notifyIdSize = notifyId.size();
			String[] notifyGrpId = new String[notifyIdSize];
			int j = 0;
			for (int i = 0; i < notifyId.size(); i++) {
				notifyGrpId[j] = ((Long) notifyId.get(i)).toString();
				j++;
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_NotifyTemplate"));
			Column column = new Column("Ptrx_NotifyTemplate", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			// An empty id list leaves criteria null, so no RESOURCENOTIFYTYPE_ID filter is set.
			if (j != 0) {
				criteria = new Criteria(new Column("Ptrx_NotifyTemplate", "RESOURCENOTIFYTYPE_ID"), notifyGrpId,
						8);
			}
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			java.util.Iterator it = obj.getRows("Ptrx_NotifyTemplate");
			ArrayList al = new ArrayList();
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				String mailId = (String) rw.get("MAILIDTONOTIFY");
				// the column holds a comma separated list of mail addresses
				StringTokenizer tokenIzer = new StringTokenizer(mailId, ",", false);
				while (tokenIzer.hasMoreTokens()) {
					String element = tokenIzer.nextToken();
					al.add(element.trim());
				}
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Runs one query per group and returns true if any group has an active row for userTypeId. An
	 * empty list gives false.
	 */
	public static boolean getNotifyUserStat(ArrayList resGrpId, String userTypeId) throws Exception {
		try {
			int k = 0;
			int i = 0;
			boolean stat = false;
			ArrayList al = new ArrayList();
			int resGrpIdSize = resGrpId.size();
			for (k = 0; k < resGrpIdSize; k++) {
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpStatUserTypeRel"));
				Column column = new Column("Ptrx_ResGrpStatUserTypeRel", "*");
				queryImpl.addSelectColumn(column);
				Criteria criteria = null;
				criteria = new Criteria(new Column("Ptrx_ResGrpStatUserTypeRel", "USERTYPE_ID"), userTypeId,
						0);
				criteria = criteria.and(new Column("Ptrx_ResGrpStatUserTypeRel", "RESOURCENOTIFYTYPE_ID"),
						resGrpId.get(k), 0);
				criteria = criteria.and(new Column("Ptrx_ResGrpStatUserTypeRel", "STATUS"), Boolean.valueOf(true),
						0);
				queryImpl.setCriteria(criteria);
				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				// Only whether i is nonzero matters, so the loop result does not depend on how
				// many groups match.
				if (obj.containsTable("Ptrx_ResGrpStatUserTypeRel")) {
					i++;
				}
			}
			if (i != 0) {
				stat = true;
			}
			return stat;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return false;
		}
	}

	/**
	 * Returns the GROUPID of every group the resource belongs to, or null on failure.
	 */
	public static ArrayList getResGrpIds(Long resId) throws Exception {
		try {
			DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", "RESOURCEID", resId);
			java.util.Iterator it = resourceDO.getRows("Ptrx_ResourceGroupMembers");
			ArrayList al = new ArrayList();
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				Long id = (Long) rw.get("GROUPID");
				al.add(id);
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	public static ArrayList getResAccountIds(Long resId) throws Exception {
		try {
			DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_Account", "RESOURCEID", resId);
			java.util.Iterator it = resourceDO.getRows("Ptrx_Account");
			ArrayList al = new ArrayList();
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				Long id = (Long) rw.get("ACCOUNTID");
				al.add(id);
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Collects group ids across all accounts without duplicates, in first-seen order.
	 */
	public static ArrayList getResCriteriaGrpId(ArrayList accountId) throws Exception {
		try {
			int k = 0;
			int i = 0;
			ArrayList al1 = new ArrayList();
			ArrayList criterGrpId = new ArrayList();
			int accountIdSize = accountId.size();
			for (k = 0; k < accountIdSize; k++) {
				criterGrpId = PMPUtils.getSharedCriteriaGroupId((Long) accountId.get(k));
				int criterGrpIdSize = criterGrpId.size();
				for (i = 0; i < criterGrpIdSize; i++) {
					if (!al1.contains(criterGrpId.get(i))) {
						al1.add(criterGrpId.get(i));
					}
				}
			}
			return al1;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Ids from all accounts are converted to Long and concatenated, and duplicates are kept.
	 */
	public static ArrayList getResAccSharedUsersId(ArrayList resAccountId, Long resId, String accessType)
			throws Exception {

		try {
			ArrayList al1 = new ArrayList();
			ArrayList shareUsers = new ArrayList();
			int k = 0;
			int i = 0;
			int l = 0;
			int resAccountIdSize = resAccountId.size();
			for (k = 0; k < resAccountIdSize; k++) {
				shareUsers = PMPReportUtils.getAccountSharedUsers((Long) resAccountId.get(k), resId, accessType, true,
						true);
				int shareUsersSize = shareUsers.size();
				for (i = 0; i < shareUsersSize; i++) {
					al1.add(Long.valueOf(shareUsers.get(i).toString()));
				}
			}
			return al1;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Elements are kept exactly as getAccountSharedUsers returns them, and duplicates across
	 * accounts are kept.
	 */
	public static ArrayList getResAccSharedUsers(ArrayList resAccountId, Long resId, String accessType)
			throws Exception {

		try {
			ArrayList al1 = new ArrayList();
			ArrayList shareUsers = new ArrayList();
			int k = 0;
			int i = 0;
			int l = 0;
			int resAccountIdSize = resAccountId.size();
			for (k = 0; k < resAccountIdSize; k++) {
				shareUsers = PMPReportUtils.getAccountSharedUsers((Long) resAccountId.get(k), resId, accessType, false);
				int shareUsersSize = shareUsers.size();
				for (i = 0; i < shareUsersSize; i++) {
					al1.add(shareUsers.get(i));
				}
			}
			return al1;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns the RESOURCEID of every member of the group, or null on failure.
	 */
	public static ArrayList getResIdsOfGroups(Long resGrpId) throws Exception {
		try {
			DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", "GROUPID", resGrpId);
			java.util.Iterator it = resourceDO.getRows("Ptrx_ResourceGroupMembers");
			ArrayList al = new ArrayList();
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				Long id = (Long) rw.get("RESOURCEID");
				al.add(id);
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Account ids are concatenated in resource order. If getResAccountIds returns null for any
	 * resource, size() throws and this method returns null.
	 */
	public static ArrayList getAccofResList(ArrayList resIds) throws Exception {
		try {
			ArrayList al = new ArrayList();
			ArrayList al1 = new ArrayList();
			int k = 0;
			int i = 0;
			int resIdsSize = resIds.size();
			for (k = 0; k < resIdsSize; k++) {
				al1 = getResAccountIds((Long) resIds.get(k));
				int al1Size = al1.size();
				for (i = 0; i < al1Size; i++) {
					al.add(al1.get(i));
				}
			}
			return al;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns 0 when the group has no row and null on failure. If several rows match, the last one
	 * read wins.
	 */
	public static Long getResGrpOwnerId(Long resGrpId) throws Exception {
		try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", "GROUPID", resGrpId);
			java.util.Iterator it = obj.getRows("Ptrx_ResourceGroup");
			Long userId = Long.valueOf(0L);
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				userId = (Long) rw.get("USERID");
			}
			return userId;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Resolves the owner through resource and account joins. Returns 0 when nothing matches, null
	 * on failure, and the last row read if there are several.
	 */
	public static Long getAccountOwnerId(Long accountId) throws Exception {
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Owner"));
			Column column = new Column("Ptrx_Owner", "*");
			queryImpl.addSelectColumn(column);
			Join join = null;
			join = new Join("Ptrx_Owner", "Ptrx_Resource", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" },
					2);
			queryImpl.addJoin(join);
			join = new Join("Ptrx_Resource", "Ptrx_Account", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" },
					2);
			queryImpl.addJoin(join);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), accountId, 0);
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			java.util.Iterator it = obj.getRows("Ptrx_Owner");
			Long userId = Long.valueOf(0L);
			ArrayList al = new ArrayList();
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				userId = (Long) rw.get("USERID");
			}
			return userId;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Returns 0 when the resource has no owner row, null on failure, and the last row read if
	 * there are several.
	 */
	public static Long getResOwnerId(Long resId) throws Exception {
		try {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_Owner", "RESOURCEID", resId);
			java.util.Iterator it = obj.getRows("Ptrx_Owner");
			Long userId = Long.valueOf(0L);
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				userId = (Long) rw.get("USERID");
			}
			return userId;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	public static ArrayList getResGrpAccSharedUsersId(ArrayList resAccountId) throws Exception {
		try {
			ArrayList al1 = new ArrayList();
			ArrayList shareUsers = new ArrayList();
			int k = 0;
			int i = 0;
			int l = 0;
			int resAccountIdSize = resAccountId.size();
			for (k = 0; k < resAccountIdSize; k++) {
				Long resId = getResourceId((Long) resAccountId.get(k));
				// the owner is taken from the resource of the first account only
				if (k == 0) {
					Long ownerId = getResOwnerId(resId);
					al1.add(ownerId);
				}
				shareUsers = PMPReportUtils.getAccountSharedUserIds((Long) resAccountId.get(k));
				int shareUsersSize = shareUsers.size();
				for (i = 0; i < shareUsersSize; i++) {
					// Ids are converted to Long through toString before the contains check, so a
					// shared user matching the owner or an earlier account is added only once.
					if (!al1.contains(Long.valueOf(shareUsers.get(i).toString()))) {
						al1.add(Long.valueOf(shareUsers.get(i).toString()));
					}
				}
			}
			return al1;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Delegates to the three-argument overload with false.
	 */
	public static ArrayList getCriGrpAccIds(Long userId, Long resGrpId) throws Exception {
		return getCriGrpAccIds(userId, resGrpId, false);
	}
	/**
	* Returns the account ids of the given resource group which are accessible by the user,
	* or the distinct resource ids when isResourceId is true.
	* Returns the ids collected so far if the query fails, and null on any other error.
	*/
	public static ArrayList getCriGrpAccIds(Long userId, Long resGrpId, boolean isResourceId) throws Exception
	{
        try
        {
            ArrayList accIds = new ArrayList();
            boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
            if( isOptimizedQueryChangeAllowed )
            {   
                // A Long's string never contains a comma, so this array always has exactly one
                // element.
                String[] grpIdArr = resGrpId.toString().split(",");
                return PasswordHandler.getResGrpAccIds(grpIdArr, isResourceId);
            }
            else
            {
                QueryUtil quObj = new QueryUtil();
                ResultSet dataSet = null;
                try
                {   
                    String mspCriteria = "1=1";                              
                    if( MSPUtil.isMSPEnabled )
                    {   
                        Long orgId = null;
                        orgId = Long.valueOf( MSPUtil.getOrgIdFromThreadLocal() );
                        HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                        // If the organization has no entry in the range map, idRange is null and
                        // the inner catch returns an empty list.
                        Long[] idRange = orgIdRangeMap.get(orgId);
                        Long startId = idRange[0];
                        Long endId = idRange[1];
                        // BETWEEN includes both ends of the range.
                        mspCriteria = "PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
                        if( PersistenceHandler.isPGSQL )
                        {
                            // PostgreSQL folds unquoted identifiers to lower case, so the
                            // upper-case column must be quoted.
                            mspCriteria = "\"PTRX_RID\" BETWEEN "+startId+" AND "+endId+" ";
                        }
                    }
                    String query = "";
                    if( (! PersistenceHandler.isMSSQL) && !(PersistenceHandler.isPGSQL) )
                    {
                        // The query runs on the connection returned by insertTempQuery. The temp
                        // table cleanup is registered before the query executes.
                        quObj.setConnection( PasswordGroupHandler.insertTempQuery( userId,resGrpId) );
                        quObj.doTempTableDeleteOnClose();
                        query = PersistenceHandler.getSQLQueryForCV("passwordgroup");
                        // Placeholders are escaped because $ and braces are regex metacharacters
                        // in replaceAll. mspCriteria holds only digits, letters and quotes, so it
                        // is taken literally as the replacement.
                        query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1"); // No I18N
                        query = query.replaceAll("\\$\\{MSPCRITERIA\\}",mspCriteria); // No I18N
                    }
                    else
                    {
                        query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId,resGrpId);
                        if(PersistenceHandler.isPGSQL)
                        {
                            // Grouping by both columns returns each resource and account pair
                            // once.
                            query = "SELECT \"PTRX_RID\",\"PTRX_AID\" from (" + query +") as ResourceTable WHERE "+mspCriteria+" group by \"PTRX_RID\",\"PTRX_AID\""; // No I18N
                        }
                        else
                        {
                            query = "SELECT PTRX_RID,PTRX_AID from (" + query +") as ResourceTable WHERE "+mspCriteria+" group by PTRX_RID,PTRX_AID"; // No I18N
                        }
                    }
                    dataSet = quObj.executeQuery(query); // No I18N
                    while( dataSet.next() )
                    {
                        if( isResourceId )
                        {
                            Long resourceId = Long.parseLong( String.valueOf( dataSet.getString(1) ) );
                            // Only resource ids are deduplicated, and first-seen order is kept.
                            // Account ids are added as read.
                            if( ! accIds.contains(resourceId) )
                            {
                                accIds.add(resourceId);
                            }
                        }
                        else
                        {
                        Long accId = Long.parseLong(String.valueOf(dataSet.getString(2)));
                            accIds.add(accId);
                        }
                    }
                }
                catch(Exception exc)
                {
                    // On a query or parse failure the ids read so far are returned, not null.
                    log.log(Level.INFO,exc.getMessage());
                    log.log(Level.FINEST,exc.getMessage(),exc);
                }
                finally
                {
                    quObj.safeClose( dataSet);
                }
                return accIds;
            }
        }
        catch(Exception e)
        {
            // Reached only if the path-choosing code itself throws, and then null is returned.
            e.printStackTrace();
            log.log(Level.INFO,e.getMessage());
            log.log(Level.FINEST,e.getMessage(),e);
        }
        return null;
	}
	/**
	* Records the share changes of the given user groups for the group and
	* returns the ids of the affected users as a comma-separated string.
	* The id arrays are copied into lists and passed on to the list based variant.
	*/
	public static String getShareChangUsrGrpUsrs(Long[] readUserId,Long[] writeUserId,Long[] readold,Long[] writeold,Long[] completeId,Long[] completeold,String groupId,String type )throws Exception{
		// A null array is treated as empty.
		ArrayList ruserGrpIds =new ArrayList();
		ArrayList wuserGrpIds=new ArrayList();
		ArrayList cuserGrpIds=new ArrayList();
		ArrayList ruserGrpOldIds =new ArrayList();
		ArrayList wuserGrpOldIds =new ArrayList();
		ArrayList cuserGrpOldIds =new ArrayList();

		if(readUserId!=null)
		{
			Collections.addAll(ruserGrpIds, readUserId);

		}
		if(writeUserId!=null)
		{
			Collections.addAll(wuserGrpIds, writeUserId);
		}
		if(completeId!=null)
		{
			Collections.addAll(cuserGrpIds, completeId);

		}
		if(readold!=null)
		{
			Collections.addAll(ruserGrpOldIds, readold);
		}
		if(writeold!=null)
		{
			Collections.addAll(wuserGrpOldIds, writeold);
		}
		if(completeold!=null)
		{
			Collections.addAll(cuserGrpOldIds, completeold);
		}

		return getShareChangUsrGrpUsrs(ruserGrpIds,wuserGrpIds,cuserGrpIds,ruserGrpOldIds,wuserGrpOldIds,cuserGrpOldIds,groupId, type);

	}

	/**
	 * Maps each user group name to its id. Any lookup failure makes the whole call return null.
	 */
	public static String getShareChangUsrGrpUsrs(String[] readUserId,String[] writeUserId,String[] readold,String[] writeold,String[] completeId,String[] completeold,String groupId,String type )throws Exception{
		try {

			ArrayList ruserGrpIds =new ArrayList();
			ArrayList wuserGrpIds=new ArrayList();
			ArrayList cuserGrpIds=new ArrayList();
			ArrayList ruserGrpOldIds =new ArrayList();
			ArrayList wuserGrpOldIds =new ArrayList();
			ArrayList cuserGrpOldIds =new ArrayList();

			{	if(readUserId!=null)
			{
				for(int i=0;i<readUserId.length;i++)
				{
					Long userGroupId = PersistenceHandler.getUserGroupId(readUserId[i]);
					ruserGrpIds.add(userGroupId);
				}

			}
			if(writeUserId!=null)
			{
				for(int i=0;i<writeUserId.length;i++)
				{
					Long userGroupId = PersistenceHandler.getUserGroupId(writeUserId[i]);
					wuserGrpIds.add(userGroupId);
				}
			}
			if(completeId!=null)
			{
				for(int i=0;i<completeId.length;i++)
				{
					Long userGroupId = PersistenceHandler.getUserGroupId(completeId[i]);
					cuserGrpIds.add(userGroupId);
				}

			}
			if(readold!=null)
			{
				for(int i=0;i<readold.length;i++)
				{
					Long userGroupOldId = PersistenceHandler.getUserGroupId(readold[i]);
					ruserGrpOldIds.add(userGroupOldId);

				}

			}
			if(writeold!=null)
			{
				for(int i=0;i<writeold.length;i++)
				{
					Long userGroupOldId = PersistenceHandler.getUserGroupId(writeold[i]);
					wuserGrpOldIds.add(userGroupOldId);

				}
			}
			if(completeold!=null)
			{
				for(int i=0;i<completeold.length;i++)
				{
					Long userGroupOldId = PersistenceHandler.getUserGroupId(completeold[i]);
					cuserGrpOldIds.add(userGroupOldId);

				}
			}
			}
			return getShareChangUsrGrpUsrs(ruserGrpIds,wuserGrpIds,cuserGrpIds,ruserGrpOldIds,wuserGrpOldIds,cuserGrpOldIds,groupId, type);
			} catch (Exception e) {
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return null;
	}

	/**
	 * Computes, per access type, which user groups were added and removed. It rewrites the group's
	 * given and removed share tables, then returns the affected user ids as a comma-separated
	 * string. It returns null on any error.
	 */
	public static String getShareChangUsrGrpUsrs( ArrayList ruserGrpIds,ArrayList wuserGrpIds,ArrayList cuserGrpIds,ArrayList ruserGrpOldIds,ArrayList wuserGrpOldIds,
			ArrayList cuserGrpOldIds,String groupId, String type )throws Exception
	{

		try {
			ArrayList userIdsNew =new ArrayList();
			String tableName="";
			String tableName2="";
			String columnName="";
			String shareChanUserId="";
			// SET PROPER RESOURCE SHARE TABLES
			if(type.equals("Resource"))
			{
				// Any type other than Resource or Account uses the resource group tables. A null
				// type throws and the method returns null.
				tableName="Ptrx_ResShGivnUserGrp";
				tableName2="Ptrx_ResShRemUserGrp";
				columnName="RESOURCEID";
			}
			else if(type.equals("Account"))
			{
				tableName="Ptrx_AccShGivnUserGrp";
				tableName2="Ptrx_AccShRemUserGrp";
				columnName="ACCOUNTID";
			}
			else
			{
				tableName="Ptrx_ResGrpShGivnUserGrp";
				tableName2="Ptrx_ResGrpShRemUserGrp";
				columnName="GROUPID";
			}
			//TAKE ALL THE NEW AND OLD READ ONLY USERGROUPS SHARED TO GROUP.
			HashSet arrayList= new HashSet();
			//COPY OF THE SAME USERGROUPS.
			HashSet arrayList4= new HashSet();
			arrayList.addAll(ruserGrpIds);
			arrayList.addAll(ruserGrpOldIds);
			// The union has to be copied into arrayList4 before removeAll below, because arrayList
			// is reduced in place and the added set is computed from the full union.
			ArrayList arrayList3=new ArrayList(arrayList);
			arrayList4.addAll(arrayList3);
			//GET READ ONLY REMOVED USERGROUPS
			arrayList.removeAll(ruserGrpIds);
			ArrayList remuserGrpIds=new ArrayList(arrayList);
			//GET READ ONLY FRESHLY ADDED USERGROUPS
			arrayList4.removeAll(ruserGrpOldIds);
			ArrayList rnewuserGrpIds=new ArrayList(arrayList4);
			//USERGROUPS ADDED TO GIVEN or REMOVE TABLES.
			arrayList.addAll(arrayList4);
			ArrayList userGrpIdsNew=new ArrayList(arrayList);

			//READWRITE OPERATION IS SAME AS READONLY.
			//TAKE ALL THE NEW AND OLD READ WRITE USERGROUPS SHARED TO GROUP.
			HashSet arrayList1= new HashSet();
			//COPY OF THE SAME USERGROUPS.
			HashSet arrayList5= new HashSet();
			arrayList1.addAll(wuserGrpIds);
			arrayList1.addAll(wuserGrpOldIds);
			ArrayList arrayList6=new ArrayList(arrayList1);
			arrayList5.addAll(arrayList6);
			//GET READ WRITE REMOVED USERGROUPS
			arrayList1.removeAll(wuserGrpIds);
			ArrayList wremuserGrpIds=new ArrayList(arrayList1);
			//GET READ WRITE FRESHLY ADDED USERGROUPS
			arrayList5.removeAll(wuserGrpOldIds);
			ArrayList wnewuserGrpIds=new ArrayList(arrayList5);
			//USERGROUPS ADDED TO GIVEN or REMOVE TABLES.
			arrayList1.addAll(arrayList5);
			// Despite its name this holds the read-write changed groups, that is, removed plus
			// added.
			ArrayList userGrpIdsOld=new ArrayList(arrayList1);

			//COMPLETE OPERATION IS SAME AS READONLY.
			//TAKE ALL THE NEW AND OLD COMPLETE ACCESS USERGROUPS SHARED TO GROUP.
			HashSet arrayList7= new HashSet();
			//COPY OF THE SAME USERGROUPS.
			HashSet arrayList8= new HashSet();
			arrayList7.addAll(cuserGrpIds);
			arrayList7.addAll(cuserGrpOldIds);
			ArrayList arrayList9=new ArrayList(arrayList7);
			arrayList8.addAll(arrayList9);
			//GET COMPLETE ACCESS REMOVED USERGROUPS
			arrayList7.removeAll(cuserGrpIds);
			ArrayList cremuserGrpIds=new ArrayList(arrayList7);
			//GET COMPLETE ACCESS FRESHLY ADDED USERGROUPS
			arrayList8.removeAll(cuserGrpOldIds);
			ArrayList cnewuserGrpIds=new ArrayList(arrayList8);
			//USERGROUPS ADDED TO GIVEN or REMOVE TABLES.
			arrayList7.addAll(arrayList8);
			ArrayList cuserGrpIdsOld=new ArrayList(arrayList7);
			//CALCULATE ALL CHANGED USERGROUPS.
			HashSet arrayList2 = new HashSet();
			arrayList2.addAll(userGrpIdsNew);
			arrayList2.addAll(userGrpIdsOld);
			arrayList2.addAll(cuserGrpIdsOld);

			// A group moved between access types shows up in more than one change set, and the set
			// keeps it once.
			ArrayList NewUserGrpIds=new ArrayList(arrayList2);
			// GETTING USER ID FROM USERGROUP

			userIdsNew= getUserIdFrmUserGrpId(NewUserGrpIds);

			// From here on these lists hold user ids, not user group ids, so NEWSHAREDUSERID and
			// SHAREREMUSERID are written with user ids.
			cremuserGrpIds=getUserIdFrmUserGrpId(cremuserGrpIds);

			cnewuserGrpIds=getUserIdFrmUserGrpId(cnewuserGrpIds);

			wremuserGrpIds=getUserIdFrmUserGrpId(wremuserGrpIds);

			wnewuserGrpIds=getUserIdFrmUserGrpId(wnewuserGrpIds);

			remuserGrpIds=getUserIdFrmUserGrpId(remuserGrpIds);

			rnewuserGrpIds=getUserIdFrmUserGrpId(rnewuserGrpIds);

			// User ids are prepended, so [5,7] gives "7,5," with a trailing comma. An empty list
			// gives "".
			int userIdsNewSize = userIdsNew.size();
			if(userIdsNewSize!=0){
				for(int i=0;i<userIdsNewSize;i++)
					{
				Long userId = (Long)userIdsNew.get(i);
				shareChanUserId=userId+","+shareChanUserId;
					}
			}

			//REMOVE THE EXISTING ROWS OF THE GROUP AND WRITE THE CHANGES TO THE USERGROUP TABLES.
			DataObject dobj=PersistenceHandler.getNewDO();
			Criteria cr = new Criteria(new Column(tableName,columnName),
					groupId,0);
			// All existing rows of the group in both share tables are deleted before any insert,
			// so the tables hold only the changes from this call. Deletion matches groupId as
			// given.
			PersistenceHandler.persistence.delete(cr);
			Criteria cr1 = new Criteria(new Column(tableName2,columnName),
					groupId,0);
			PersistenceHandler.persistence.delete(cr1);

			//NEW USERS

			int rnewuserGrpIdsSize = rnewuserGrpIds.size();
			if(rnewuserGrpIds!=null)
			{

				for (int i = 0; i < rnewuserGrpIdsSize; i++)
				{
					Row actionRow = new Row(tableName);
					// groupId must parse as a long. Otherwise the exception is raised after the
					// deletes above and the method returns null.
					actionRow.set(columnName,new Long(groupId));
					actionRow.set("NEWSHAREDUSERID", rnewuserGrpIds.get(i));
					actionRow.set("ACCESSTYPE", "readonly");
					dobj.addRow(actionRow);
					PersistenceHandler.persistence.update(dobj);
				}
			}

			//REMOVED USERS

			int remuserGrpIdsSize = remuserGrpIds.size();
			if(remuserGrpIds!=null)
			{

				for (int i = 0; i < remuserGrpIdsSize; i++)
				{
					Row actionRow1 = new Row(tableName2);
					actionRow1.set(columnName,new Long(groupId));
					actionRow1.set("SHAREREMUSERID", remuserGrpIds.get(i));
					actionRow1.set("ACCESSTYPE", "readonly");
					dobj.addRow(actionRow1);
					PersistenceHandler.persistence.update(dobj);
				}
			}



			//NEW USERS

			int wnewuserGrpIdsSize = wnewuserGrpIds.size();
			if(wnewuserGrpIds!=null)
			{

				for (int i = 0; i < wnewuserGrpIdsSize; i++)
				{
					Row actionRow2 = new Row(tableName);
					actionRow2.set(columnName,new Long(groupId));
					actionRow2.set("NEWSHAREDUSERID", wnewuserGrpIds.get(i));
					actionRow2.set("ACCESSTYPE", "readwrite");
					dobj.addRow(actionRow2);
					PersistenceHandler.persistence.update(dobj);
				}
			}

			//REMOVED USERS

			int wremuserGrpIdsSize = wremuserGrpIds.size();
			if(wremuserGrpIds!=null)
			{

				for (int i = 0; i < wremuserGrpIdsSize; i++)
				{
					Row actionRow3 = new Row(tableName2);
					actionRow3.set(columnName,new Long(groupId));
					actionRow3.set("SHAREREMUSERID", wremuserGrpIds.get(i));
					actionRow3.set("ACCESSTYPE", "readwrite");
					dobj.addRow(actionRow3);
					PersistenceHandler.persistence.update(dobj);
				}
			}

			//NEW USERS

			int cnewuserGrpIdsSize = cnewuserGrpIds.size();
			if(cnewuserGrpIds!=null)
			{

				for (int i = 0; i < cnewuserGrpIdsSize; i++)
				{
					Row actionRow4 = new Row(tableName);
					actionRow4.set(columnName,new Long(groupId));
					actionRow4.set("NEWSHAREDUSERID", cnewuserGrpIds.get(i));
					actionRow4.set("ACCESSTYPE", "complete");
					dobj.addRow(actionRow4);
					PersistenceHandler.persistence.update(dobj);
				}
			}

			//REMOVED USERS


			int cremuserGrpIdsSize = cremuserGrpIds.size();
			if(cremuserGrpIds!=null)
			{
				for (int i = 0; i < cremuserGrpIdsSize; i++)
				{
					Row actionRow5 = new Row(tableName2);
					actionRow5.set(columnName,new Long(groupId));
					actionRow5.set("SHAREREMUSERID", cremuserGrpIds.get(i));
					actionRow5.set("ACCESSTYPE", "complete");
					dobj.addRow(actionRow5);
					PersistenceHandler.persistence.update(dobj);
				}
			}
			return shareChanUserId;
	}
	catch (Exception e) {
		log.log(Level.INFO,e.getMessage());
		log.log(Level.FINEST,e.getMessage(),e);
	}
	return null;
	}

	/**
	 * Returns the distinct member user ids of the given groups in first-seen order. Empty input
	 * gives an empty list, and a failed lookup or a null id gives null.
	 */
	public static ArrayList getUserIdFrmUserGrpId(ArrayList userGrpId)throws Exception{//to take userIds from userGroupIds in Ptrx_UserGroupMembers
		try
		{
			int k=0;
			Long usrId=null;
			ArrayList al1=new ArrayList();
			int userGrpIdSize = userGrpId.size();
			for(k=0;k<userGrpIdSize;k++)
			{
				Column col=new Column("Ptrx_UserGroupMembers","USERGROUPID");
				Criteria crit= new Criteria(col,(userGrpId.get(k)).toString(),0);
				DataObject dataObj=PersistenceHandler.getObjects("Ptrx_UserGroupMembers",crit);
				Iterator it1=dataObj.getRows("Ptrx_UserGroupMembers");
				while(it1.hasNext())
				{
					Row rw1=(Row)it1.next();
					usrId=(Long) rw1.get("USERID");
					// contains keeps a user who belongs to several groups from appearing twice.
					if(!al1.contains(usrId))
					{
						al1.add(usrId);
					}
				}
			}

			return al1;

		}
		catch(Exception e)
		{

			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);

		}
		return null;

	}
    
    /**
     * Compares the new and old user lists for read, write and complete access on one resource,
     * account or group. It records who was added and who was removed, and returns the ids of all
     * users whose access changed.
     */
    public static String getShareChangUsers(String[] readUserId, String[] writeUserId, String[] readold, String[] writeold, String[] completeId, String[] completeold, String groupId, String type) throws Exception {
    	try {
            String shareChanUserId = "";

            String tableName = "";
            String tableName2 = "";
            String columnName = "";

            ArrayList readUser = new ArrayList();
            ArrayList writeUser = new ArrayList();
            ArrayList readoldId =new ArrayList();
            ArrayList writeoldId =new ArrayList();
            ArrayList completeUser =  new ArrayList();
            ArrayList completeoldId =new ArrayList();

            // Any type other than "Resource" or "Account" uses the group tables. A null type
            // throws and the method returns null.
            if(type.equals("Resource")){
                tableName = "Ptrx_ResShGivnUser";
                tableName2 = "Ptrx_ResShRemUser";
                columnName = "RESOURCEID";
            }else if(type.equals("Account")){
                tableName = "Ptrx_AccShGivnUser";
                tableName2 = "Ptrx_AccShRemUser";
                columnName = "ACCOUNTID";
            }else{
                tableName = "Ptrx_ResGrpShGivnUser";
                tableName2 = "Ptrx_ResGrpShRemUser";
                columnName = "GROUPID";
            }

            // A null array counts as an empty list. Duplicate ids collapse once they go into the
            // sets.
            if(readUserId != null)
                readUser = new ArrayList(Arrays.asList(readUserId));
            if(writeUserId != null)
                writeUser = new ArrayList(Arrays.asList(writeUserId));
            if(completeId != null)
                completeUser =  new ArrayList(Arrays.asList(completeId));

            if(readold != null)
                readoldId = new ArrayList(Arrays.asList(readold));
            if(writeold != null)
                writeoldId = new ArrayList(Arrays.asList(writeold));
            if(completeold != null)
                completeoldId = new ArrayList(Arrays.asList(completeold));
            
            HashSet arrayList = new HashSet();
            HashSet arrayList4 = new HashSet();
            arrayList.addAll(readUser);
            arrayList.addAll(readoldId);
            ArrayList arrayList3 = new ArrayList(arrayList);
            arrayList4.addAll(arrayList3);
        

                // Old-and-new union minus the new list leaves the users dropped from read access.
                // The copy minus the old list leaves the users newly given it. A user in both
                // lists appears in neither.
                arrayList.removeAll(readUser);
                ArrayList remuserIds = new ArrayList(arrayList);
                arrayList4.removeAll(readoldId);
                ArrayList rnewuserIds = new ArrayList(arrayList4);
                // The removed and added sets together are the users whose read access changed. A
                // user moved from read to write shows up as read-removed and write-added.
                arrayList.addAll(arrayList4);
                ArrayList userIdsNew = new ArrayList(arrayList);
        
            HashSet arrayList1 = new HashSet();
            HashSet arrayList5 = new HashSet();
            arrayList1.addAll(writeUser);
            arrayList1.addAll(writeoldId);
            ArrayList arrayList6 = new ArrayList(arrayList1);
            arrayList5.addAll(arrayList6);


                arrayList1.removeAll(writeUser);
                ArrayList wremuserIds = new ArrayList(arrayList1);
                arrayList5.removeAll(writeoldId);
                ArrayList wnewuserIds = new ArrayList(arrayList5);
                arrayList1.addAll(arrayList5);
                ArrayList userIdsOld = new ArrayList(arrayList1);

            HashSet arrayList7 = new HashSet();
            HashSet arrayList8 = new HashSet();
            arrayList7.addAll(completeUser);
            arrayList7.addAll(completeoldId);
            ArrayList arrayList9 = new ArrayList(arrayList7);
            arrayList8.addAll(arrayList9);


                arrayList7.removeAll(completeUser);
                ArrayList cremuserIds = new ArrayList(arrayList7);
                arrayList8.removeAll(completeoldId);
                ArrayList cnewuserIds = new ArrayList(arrayList8);
                arrayList7.addAll(arrayList8);
                ArrayList cuserIdsOld = new ArrayList(arrayList7);

            HashSet arrayList2 = new HashSet();
            arrayList2.addAll(userIdsNew);
            arrayList2.addAll(userIdsOld);
            arrayList2.addAll(cuserIdsOld);
            ArrayList NewUserIds = new ArrayList(arrayList2);
        
            DataObject dobj = PersistenceHandler.getNewDO();
            
            for(int i=0; i < NewUserIds.size(); i++){

                // Every id must be a numeric string. Anything else throws, and the method returns
                // null.
                Long userId = Long.valueOf(NewUserIds.get(i).toString());
                // Each id is prepended, so the result ends with a comma. Ids 5 then 7 give "7,5,",
                // no changes give "", and the order follows the HashSet.
                shareChanUserId = userId+","+shareChanUserId;
            }

            // Every existing given and removed row for this id is deleted before the new ones are
            // written, so the tables hold only the latest change. A failure after this point
            // leaves them partly rewritten.
            Criteria cr = new Criteria(new Column(tableName, columnName), groupId, 0);
            PersistenceHandler.persistence.delete(cr);
            Criteria cr1 = new Criteria(new Column(tableName2, columnName), groupId, 0);
            PersistenceHandler.persistence.delete(cr1);


            if(rnewuserIds != null){
                for(int i=0; i < rnewuserIds.size(); i++){

                    Long newSharedUserId = Long.valueOf(rnewuserIds.get(i).toString());
                    Row actionRow = new Row(tableName);
                    // groupId must parse as a Long. A non-numeric value throws here, after the
                    // deletes have already run.
                    actionRow.set(columnName,new Long(groupId));
                    actionRow.set("NEWSHAREDUSERID",newSharedUserId);
                    actionRow.set("ACCESSTYPE","readonly");
                    // The one DataObject keeps every row added so far and is passed to update
                    // after each addition.
                    dobj.addRow(actionRow);
                    PersistenceHandler.persistence.update(dobj);
                }
            }
            if(remuserIds != null){
                for(int i=0; i < remuserIds.size(); i++){

                    Long shareRemUserId = Long.valueOf(remuserIds.get(i).toString());
                    Row actionRow1 = new Row(tableName2);
                    actionRow1.set(columnName,new Long(groupId));
                    actionRow1.set("SHAREREMUSERID",shareRemUserId);
                    actionRow1.set("ACCESSTYPE","readonly");
                    dobj.addRow(actionRow1);
                    PersistenceHandler.persistence.update(dobj);
                }
            }
            if( wnewuserIds != null){
                for(int i=0; i < wnewuserIds.size(); i++){

                    Long newShareUserId = Long.valueOf(wnewuserIds.get(i).toString());
                    Row actionRow2 = new Row(tableName);
                    actionRow2.set(columnName,new Long(groupId));
                    actionRow2.set("NEWSHAREDUSERID",newShareUserId);
                    actionRow2.set("ACCESSTYPE","readwrite");
                    dobj.addRow(actionRow2);
                    PersistenceHandler.persistence.update(dobj);
                }
            }
            if(wremuserIds != null ){
                for(int i=0; i < wremuserIds.size(); i++){
                    Long shRemUserId = Long.valueOf(wremuserIds.get(i).toString());
                    Row actionRow3 = new Row(tableName2);
                    actionRow3.set(columnName,new Long(groupId));
                    actionRow3.set("SHAREREMUSERID",shRemUserId);
                    actionRow3.set("ACCESSTYPE","readwrite");
                    dobj.addRow(actionRow3);
                    PersistenceHandler.persistence.update(dobj);
                }
            }

            if( cnewuserIds != null){
                for(int i=0; i < cnewuserIds.size(); i++){
                    Long newShUserId = Long.valueOf(cnewuserIds.get(i).toString());
                    Row actionRow4 = new Row(tableName);
                    actionRow4.set(columnName,new Long(groupId));
                    actionRow4.set("NEWSHAREDUSERID",newShUserId);
                    actionRow4.set("ACCESSTYPE","complete");
                    dobj.addRow(actionRow4);
                    PersistenceHandler.persistence.update(dobj);
                }
            }
            if( cremuserIds != null){
                for(int i=0; i < cremuserIds.size(); i++){
                    Long shRemUid = Long.valueOf(cremuserIds.get(i).toString());
                    Row actionRow5 = new Row(tableName2);
                    actionRow5.set(columnName,new Long(groupId));
                    actionRow5.set("SHAREREMUSERID",shRemUid);
                    actionRow5.set("ACCESSTYPE","complete");
                    dobj.addRow(actionRow5);
                    PersistenceHandler.persistence.update(dobj);
                }
            }

            return shareChanUserId;
        } catch (Exception e) {
        	log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);
            return null;
           
        }
    }
    
    
    /**
     * A null value becomes the string "false". Any other value, including an empty string, is
     * returned unchanged.
     */
    public static String checkNull(String value) throws Exception {
        if (value == null) {
            return "false";
        } else {
            return value;
        }
    }
    
    /**
     * Returns the ids of the group's accounts whose expiry date is today or earlier, or null if
     * any step fails.
     */
    public static ArrayList getExpAccountId(Long resGrpId, Long userId) throws Exception{
        try{

            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            Date date = new Date();
            String currentDate = dateFormat.format(date);
            long dateDiff=0;
            ArrayList resIdsOfGroups = new ArrayList();
            ArrayList accofResList = new ArrayList();
            ArrayList al = new ArrayList();

            resIdsOfGroups = getResIdsOfGroups(resGrpId);

            if(resIdsOfGroups.size()!= 0){
                accofResList = getAccofResList(resIdsOfGroups);

            }else{
                // When the group has no resources, the accounts come from getCriGrpAccIds for this
                // user instead.
                accofResList = getCriGrpAccIds(userId, resGrpId);
            }

            if(accofResList.size()!=0){
                for(int i=0; i< accofResList.size(); i++){
                	// accounts without an expiry date ("-") keep a positive difference and are skipped
                	dateDiff = new Long(1000);
                    // Every entry of the account list must be a Long, or the cast throws and null
                    // is returned.
                    Long accId = (Long)accofResList.get(i);
                    String expiryDate = ResourceUtils.getExpiryDate(accId);
                    if(!expiryDate.equals("-")){
                    	Date expDate = dateFormat.parse(expiryDate);
                    	// The current date is formatted and parsed back so both dates sit at
                    	// midnight and the difference is in whole days.
                    	Date curDate = dateFormat.parse(currentDate);
                    	dateDiff = expDate.getTime() - curDate.getTime();
                    	dateDiff = dateDiff / (24 * 60 * 60 * 1000);
                    }
                    // An expiry of today gives 0 and is included, as is any past date. Tomorrow
                    // gives 1 and is left out.
                    if(dateDiff <= 0){
                    	al.add(accId);
                    }
                }
            }

            return al;
        }catch(Exception e){
        	log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }  	
	/**
	 * Returns the HTML body for one notification, chosen by actionType. Several codes are first
	 * rewritten to "PASS_CHANGED" so they share that block's detail table, so those rewrites must
	 * stay above the "PASS_CHANGED" check. A null actionType throws at the first equals call.
	 */
	public static String mailMessage(Long accountId,String actionType, String operatedUserFullName, String operatedTime, String ipAddress, Long shareGrpId) throws Exception
	{

		// operatedTime must match "yyyy-MM-dd HH:mm:ss" or a ParseException is thrown, even for
		// action types that never use opDate or opTime.
		Date dtTmp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(operatedTime);
		// Only the three share-change tables use opDate and opTime; every other block prints
		// operatedTime exactly as given.
		String opDate = new SimpleDateFormat("MMM dd, yyyy").format(dtTmp);
		String opTime = new SimpleDateFormat("HH:mm:ss").format(dtTmp);
		// This is the default lead sentence. An unrecognised actionType returns just this line,
		// with no table.
		String message = "This password was modified by <b>"+ escapeHtml(operatedUserFullName)+"</b> in Password Manager Pro.<br>";
		if(actionType.equals("PASS_EXCHANGED"))
		{
			// The mail names the product rather than a user here, and the rewrite below lets the
			// "PASS_CHANGED" block append the details table.
			message = "This password was modified by <b> Password Manager Pro </b>since it has expired.<br>";
			actionType = "PASS_CHANGED";
			
		}
		if(actionType.equals("PASS_VIOLATED"))
		{
			 message = "This password was modified by <b> Password Manager Pro </b>since it has been in violation of the " +
						 "associated password policy .<br>";
			actionType = "PASS_CHANGED";
		}
		// These codes mean a password was reset because some share was revoked. They differ only
		// in which entity's share changed and in whether users or user groups were affected.
		if(actionType.equals("PASS_RGSHARCHANGED")||actionType.equals("PASS_RSHARCHANGED")||actionType.equals("PASS_ASHARCHANGED")||
				actionType.equals("PASS_RGUGSHARCHANGED")||actionType.equals("PASS_RUGSHARCHANGED")||actionType.equals("PASS_AUGSHARCHANGED"))
		{
			String shareRemUsrName = "";
			String readRemUsers = "";
			String writeRemUsers = "" ;
			String comRemUsers = "";
			String actType = "";
			// The revoked-user lookup is keyed by the entity whose share changed. Account-level
			// codes keep accountId, resource-level codes use the account's resource id, and
			// group-level codes use shareGrpId.
			Long accId = accountId;
			Long resourceId = getResourceId(accountId);
			if(actionType.equals("PASS_ASHARCHANGED")){
				actType = "UPASS_SHARE_CHANGED";
			}
			if(actionType.equals("PASS_RSHARCHANGED")){
				actType = "ResUPassword Share Changed";
				accId = resourceId;
			}
			if(actionType.equals("PASS_RGSHARCHANGED")){
				actType = "ResGUPassword Share Changed";
				accId = shareGrpId;
			}			
			if(actionType.equals("PASS_AUGSHARCHANGED")){
				actType = "UGPASS_SHARE_CHANGED";
			}
			if(actionType.equals("PASS_RUGSHARCHANGED")){
				actType = "ResUGPassword Share Changed";
				accId = resourceId;
			}	
			if(actionType.equals("PASS_RGUGSHARCHANGED")){
				actType = "ResGUGPassword Share Changed";
				accId = shareGrpId;
			}	
			// An empty result means nothing was recorded. Otherwise it holds the view, modify and
			// manage user lists, in that order, split by "#___#".
			String shareRemUsrName1= getShareRemUsrName(accId,actType);
			if(!shareRemUsrName1.equals("")){
				// Exactly three fields are needed or the index reads below throw. String.split
				// drops trailing empty fields, so an empty last field must come back as the text
				// "null", not as nothing.
				String[] val2 =shareRemUsrName1.split("#___#");
				readRemUsers = val2[0];
				writeRemUsers = val2[1];
				comRemUsers= val2[2];
				// The text "null" marks a permission with no revoked users. The non-null lists are
				// joined with commas; for example "u1#___#null#___#u2" becomes "u1,u2".
				if(!readRemUsers.equals("null")){
					shareRemUsrName = readRemUsers;
				}
				if(!writeRemUsers.equals("null")){
					if(shareRemUsrName.equals("")){
						shareRemUsrName = writeRemUsers ;
					}
					else{
						shareRemUsrName = shareRemUsrName + "," + writeRemUsers ;
					}
				}
				if(!comRemUsers.equals("null")){
					if(shareRemUsrName.equals("")){
						shareRemUsrName = comRemUsers ;
					}
					else{
						shareRemUsrName = shareRemUsrName + "," + comRemUsers ;
					}
				}
			}
			// If every list was "null" or nothing was recorded, the sentence falls back to the
			// generic word "user".
			if(shareRemUsrName.equals(""))
				shareRemUsrName = "user";
			message = "This password was modified by <b> Password Manager Pro </b>as the access permission to <b>"+escapeHtml(shareRemUsrName)+"</b> for this password has been revoked.<br>";
			actionType = "PASS_CHANGED";
		}
		// Reached directly or through any of the rewrites above. This block appends with +=, so
		// the lead sentence chosen earlier stays in front of the table.
		if(actionType.equals("PASS_CHANGED"))
		{
			String accountName = PMPUtils.getAccountName(accountId);
			Long resId = getResourceId(accountId);
			String resName = PersistenceHandler.getResourceName(resId);
			String url =  PersistenceHandler.getAccessURL();
			// The reason is looked up under the password-changed audit action for every code that
			// ends up here, including expiry, policy and revoke resets.
			String reason = AuditUtils.getReasonForPasswordAction(AuditConstants.passwordChanged,operatedUserFullName,operatedTime,ipAddress,accountName,resName);
			// Without a configured access URL, the login link points at https on this machine's
			// host name.
			if(url == null)
			{
				String serverName = AuthUtil.getLocalHostName();
				url = "https://" +serverName;

			}
			message += "<br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">"+
		                "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\" nowrap>Resource Name</td>" +
		                "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		                "background:#dde8f1;padding-right:25px; \" nowrap>Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;" +
	                    "color:#222425;font-weight:bold; background:#dde8f1;padding-right:25px;\" nowrap>Modified By</td>"+
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
        		        "background:#dde8f1;padding-right:25px;\" nowrap>Modified From</td>"+
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
        		        "background:#dde8f1;padding-right:25px; \" nowrap>Modified At</td> <td " +
        		        "style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \" nowrap>Reason</td></tr><tr " +
		                "style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">" +
		                "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#034c90;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(resName)+"</td>" +
		                "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(accountName)+"</td>" +
		                "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(operatedUserFullName)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(ipAddress)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap >"+escapeHtml(operatedTime)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap >"+escapeHtml(reason)+"</td></tr>" +
        		        "</table> <br><br>Login to <a href="+"\""+escapeHtml(url)+"\""+">Password Manager Pro</a>" +
        		        " to retrieve the new password.";
		}

		// A retrieval replaces the message entirely and adds no login link.
		if(actionType.equals("PASS_ACCESSED"))
		{
			Long resId = getResourceId(accountId);
			String resName = PersistenceHandler.getResourceName(resId);
			String accountName = PMPUtils.getAccountName(accountId);
			String reason = AuditUtils.getReasonForPasswordAction(AuditConstants.passwordRetrieved,operatedUserFullName,operatedTime,ipAddress,accountName,resName);
			message =  "<br>This password was retrieved by <b>"+escapeHtml(operatedUserFullName)+" </b> in Password Manager Pro.<br><br><br><table width=\"85%\" " +
		                "border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;" +
		                "border:1px solid  #90c4f4;\">" +
		                "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; " +
		                "background:#dde8f1;padding-right:25px;\" nowrap>Resource Name</td>" +
		                "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; " +
		                "background:#dde8f1;padding-right:25px;\" nowrap>Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;" +
		                "line-height:20px;color:#222425;font-weight:bold; background:#dde8f1;padding-right:25px;\" nowrap>Retrieved By</td>"+
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; " +
        		        "background:#dde8f1;padding-right:25px;\" nowrap>Retrieved From</td>"+
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; " +
        		        "background:#dde8f1;padding-right:25px; \" nowrap>Retrieved At</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; " +
        		        "background:#dde8f1;padding-right:25px; \" nowrap>Reason</td></tr>" +
        		        "<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\">" +
        		        "<td style=\"" +
        		        "font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#034c90;border-bottom:1px solid #cccccc;\"" +
        		        " nowrap>"+escapeHtml(resName)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(accountName)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(operatedUserFullName)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(ipAddress)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(operatedTime)+"</td>" +
        		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(reason)+"</td></tr>" +
        		        "</table>";
		}
		// Here accountId carries a resource group id, not an account id. It is passed to the owner
		// and group-name lookups as is.
		if(actionType.equals("ResGUPassword Share Changed") || actionType.equals("ResGUGPassword Share Changed")){
			String shareGivenUsrName = getShareGivenUsrName(accountId,actionType);
			String shareRemUsrName = getShareRemUsrName(accountId,actionType);
			Long groupOwnerId = PMPUtils.getGroupOwnerID(new Long(accountId));
			String groupOwner = PMPUtils.getUserName(groupOwnerId);
			String readGivUsers ="";
			String writeGivUsers ="" ;
			String comGivUsers = "";
			String readRemUsers = "";
			String writeRemUsers = "";
			String comRemUsers = "";
			String groupName = PMPUtils.getGroupName(accountId);
			// Each list string uses the same three-field "#___#" layout as above. A "null" field
			// is shown as "-", and when nothing was recorded the cells stay empty.
			if(!shareGivenUsrName.equals("")){
				String[] val =shareGivenUsrName.split("#___#");
				readGivUsers = val[0];
				writeGivUsers = val[1];
				comGivUsers= val[2];
				if(readGivUsers.equals("null")){
					readGivUsers ="-";
				}
				if(writeGivUsers.equals("null")){
					writeGivUsers ="-";
				}
				if(comGivUsers.equals("null")){
					comGivUsers="-";
				}
			}
			if(!shareRemUsrName.equals("")){
				String[] val2 =shareRemUsrName.split("#___#");
				readRemUsers = val2[0];
				writeRemUsers = val2[1];
				comRemUsers= val2[2];
				if(readRemUsers.equals("null")){
					readRemUsers ="-";
				}
				if(writeRemUsers.equals("null")){
					writeRemUsers ="-";
				}
				if(comRemUsers.equals("null")){
					comRemUsers="-";
				}
			}	
			String groupOwnFullName = PMPUtils.getUserAuditName(groupOwnerId);
			message = "<br>Access permission to this Resource group <b>"+escapeHtml(groupName)+"</b> owned by <b>"+escapeHtml(groupOwnFullName)+" ("+escapeHtml(groupOwner)+ ")</b> was modified by <b>"+escapeHtml(operatedUserFullName)+"</b> on <b>"+opDate+"</b> at <b>"+opTime+" hrs</b>"+
			" in Password Manager Pro.<br><br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" " +
			      "style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">"+
		        "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		        "background:#dde8f1;padding-right:25px; \">Access Type</td>" +
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		        "background:#dde8f1;padding-right:25px; \">Access Given To</td>" +
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		        "background:#dde8f1;padding-right:25px; \">Access Revoked To</td></tr>"+
		        "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">View Passwords</td>" + 
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(readGivUsers)+" </td> " +
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(readRemUsers)+"</td>"+
		        "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">Modify Passwords</td>" +
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(writeGivUsers)+" </td> " +
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(writeRemUsers)+"</td> "+
		        "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">Manage Resources</td>" +
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(comGivUsers)+" </td>" +
		        "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(comRemUsers)+"</td></tr>"+
		        "</table>";
		}
		// Here accountId carries a resource id, which is why it goes straight to getResourceName.
		if(actionType.equals("ResUPassword Share Changed") || actionType.equals("ResUGPassword Share Changed")){
			String shareGivenUsrName = getShareGivenUsrName(accountId,actionType);
			String shareRemUsrName = getShareRemUsrName(accountId,actionType);
			String resName = PersistenceHandler.getResourceName(accountId);
			String readGivUsers ="";
			String writeGivUsers ="" ;
			String comGivUsers = "";
			String readRemUsers = "";
			String writeRemUsers = "";
			String comRemUsers = "";
			if(!shareGivenUsrName.equals("")){
				String[] val =shareGivenUsrName.split("#___#");
				readGivUsers = val[0];
				writeGivUsers = val[1];
				comGivUsers= val[2];
				if(readGivUsers.equals("null")){
					readGivUsers ="-";
				}
				if(writeGivUsers.equals("null")){
					writeGivUsers ="-";
				}
				if(comGivUsers.equals("null")){
					comGivUsers="-";
				}
			}
			if(!shareRemUsrName.equals("")){
				String[] val2 =shareRemUsrName.split("#___#");
				readRemUsers = val2[0];
				writeRemUsers = val2[1];
				comRemUsers= val2[2];
				if(readRemUsers.equals("null")){
					readRemUsers ="-";
				}
				if(writeRemUsers.equals("null")){
					writeRemUsers ="-";
				}
				if(comRemUsers.equals("null")){
					comRemUsers="-";
				}
			}
			message = "<br>Access permission to this Resource <b>"+escapeHtml(resName)+"</b> was modified by <b>"+escapeHtml(operatedUserFullName)+"</b> on <b>"+opDate+"</b> at <b>"+opTime+" hrs</b>"+
			" in Password Manager Pro.<br><br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" " +
			      "style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">"+
		       "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		       "background:#dde8f1;padding-right:25px;\">Access Type</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;" +
		       "line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Access Given To</td>"+
        	   "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
        	   "background:#dde8f1;padding-right:25px;\">Access Revoked To</td></tr><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;" +
        	   "color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">View Passwords</td><td " +
        	   "style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(readGivUsers)+" </td> " +
        	   "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(readRemUsers)+"</td>"+
        	   "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">Modify Passwords</td>" +
        	   "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(writeGivUsers)+" </td> <td " +
        	   "style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(writeRemUsers)+"</td> "+
        	   "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">Manage Resources</td>" +
        	   "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(comGivUsers)+" </td>" +
        	   "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(comRemUsers)+"</td></tr>"+
        	   "</table>";
		}
		
		// Only the account-level share codes reach this block, so accountId is a real account id
		// here. The resource is found through it.
		if(actionType.equals("UPASS_SHARE_CHANGED") || actionType.equals("UGPASS_SHARE_CHANGED")){
			String shareGivenUsrName = getShareGivenUsrName(accountId,actionType);
			String shareRemUsrName = getShareRemUsrName(accountId,actionType);
			Long resId = getResourceId(accountId);
			String resName = PersistenceHandler.getResourceName(resId);
			String accountName = PMPUtils.getAccountName(accountId);
			String readGivUsers ="";
			String writeGivUsers ="" ;
			String comGivUsers = "";
			String readRemUsers = "";
			String writeRemUsers = "";
			String comRemUsers = "";
			if(!shareGivenUsrName.equals("")){
				String[] val =shareGivenUsrName.split("#___#");
				readGivUsers = val[0];
				writeGivUsers = val[1];
				comGivUsers= val[2];
				if(readGivUsers.equals("null")){
					readGivUsers ="-";
				}
				if(writeGivUsers.equals("null")){
					writeGivUsers ="-";
				}
				if(comGivUsers.equals("null")){
					comGivUsers="-";
				}
			}
			if(!shareRemUsrName.equals("")){
				String[] val2 =shareRemUsrName.split("#___#");
				readRemUsers = val2[0];
				writeRemUsers = val2[1];
				comRemUsers= val2[2];
				if(readRemUsers.equals("null")){
					readRemUsers ="-";
				}
				if(writeRemUsers.equals("null")){
					writeRemUsers ="-";
				}
				if(comRemUsers.equals("null")){
					comRemUsers="-";
				}
			}
			message = "<br>Access permission to the account <b>"+escapeHtml(accountName)+"</b> of resource <b>"+escapeHtml(resName)+"</b> was modified by <b>"+escapeHtml(operatedUserFullName)+"</b> on <b>"+opDate+"</b> at <b>"+opTime+" hrs</b>"+
			" in Password Manager Pro.<br><br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" " +
			       "style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">"+
		       "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		       "background:#dde8f1;padding-right:25px; \">Access Type</td>"+
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		       "background:#dde8f1;padding-right:25px;\">Access Given To</td>"+
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;" +
		       "background:#dde8f1;padding-right:25px;\">Access Revoked To</td></tr><tr>"+
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">View Passwords</td>" +
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(readGivUsers)+" </td> " +
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(readRemUsers)+"</td>"+
		       "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">Modify Passwords</td>" +
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(writeGivUsers)+" </td> " +
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(writeRemUsers)+"</td> "+
		       "<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;color:#034c90;line-height:20px;border-bottom:1px solid #cccccc;\">Manage Resources</td>" +
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">"+escapeHtml(comGivUsers)+" </td>"+
		       "<td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\"> "+escapeHtml(comRemUsers)+"</td></tr>"+
		       "</table>";
		}
		// At most one of the share-change blocks can match, because the revoke path above has
		// already turned actionType into "PASS_CHANGED".
		return message;
	}

	/**
	 * Makes any value printable as HTML text or inside a double-quoted attribute such as the login
	 * href. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
	 */
	private static String escapeHtml(Object value)
	{
		// String.valueOf turns null into the text "null", so a missing name shows up as "null" in
		// the mail instead of throwing.
		String text = String.valueOf(value);
		// The initial capacity is only a size hint; each escaped character makes the result
		// longer.
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				// The single quote is escaped as well, so output stays valid even inside
				// single-quoted attributes.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Replaces the five HTML-special characters so inserted values show as text rather than being
	 * read as markup. Null is passed through, and later concatenation prints it as "null".
	 */
	private static String escapeHtml(final String value) {
		if (value == null) {
			return null;
		}
		final StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); ++i) {
			final char c = value.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns names in the same order as accountIds; an empty list gives an empty list. A null
	 * list or a non-Long element makes it return null.
	 */
	public static ArrayList getAccountNamesFrmIds(final ArrayList accountIds) throws Exception {
		try {
			int k = 0;
			final ArrayList al1 = new ArrayList();
			final int accountIdsSize = accountIds.size();
			for (k = 0; k < accountIdsSize; ++k) {
				final String accountName = PMPUtils.getAccountName((Long)accountIds.get(k));
				al1.add(accountName);
			}
			return al1;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * accountIds holds expired accounts and accIdsToExp those expiring within 7 days; accountId
	 * only selects the group and owner shown in the header. Neither list may be null. Each table
	 * is left out when its list is empty.
	 */
	public static String exMailMessage(final ArrayList accountIds, final Long accountId, final ArrayList accIdsToExp) throws Exception {
		try {
			int k = 0;
			String message = "";
			final String groupName = escapeHtml(PMPUtils.getGroupName(accountId));
			final Long groupOwnerId = PMPUtils.getGroupOwnerID(accountId);
			final String groupOwner = escapeHtml(PMPUtils.getUserName(groupOwnerId));
			final String groupOwnFullName = escapeHtml(PMPUtils.getUserAuditName(groupOwnerId));
			final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
			final Date date = new Date();
			final String currentDate = dateFormat.format(date);
			// Date rolls day overflow into the next month, so Jan 28 becomes Feb 04. This mutates
			// date, so currentDate must be formatted before this line.
			date.setDate(date.getDate() + 7);
			final String warnDate = dateFormat.format(date);
			String accountName = "";
			Long resId = new Long(0L);
			Long accId = new Long(0L);
			String resName = "";
			String resOwner = "";
			String expiryDate = "";
			String resType = "";
			String policy = "";
			final int accountIdsSize = accountIds.size();
			final int accIdsToExpSize = accIdsToExp.size();
			message = "Password expiry alert for passwords maintained in the Password Manager Pro repository.<br><br><b>Group name : </b>" + groupName + "<br><b>Owner : </b>" + groupOwnFullName + " (" + groupOwner + ") <br><b>Passwords expired : </b>" + accountIdsSize + "<br><b>Passwords about to expire : </b>" + accIdsToExpSize + "</br>";
			// Every cell value is escaped before insertion; a lookup that yields null shows as
			// "null" in its cell.
			if (accountIdsSize != 0) {
				message = message + "<br>List of passwords that have expired as on  <b>" + currentDate + "</b> : <br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; background:#dde8f1;padding-right:25px; \">Policy</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Owner</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Type</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Expiry Date</td></tr>";
				for (k = 0; k < accountIdsSize; ++k) {
					accId = (Long)accountIds.get(k);
					accountName = escapeHtml(PMPUtils.getAccountName(accId));
					resId = getResourceId(accId);
					resName = escapeHtml(PersistenceHandler.getResourceName(resId));
					resOwner = escapeHtml(PMPUtils.getResourceOwner(resId.longValue()));
					policy = escapeHtml(ResourceUtils.getAccountPolicy(accId));
					resType = escapeHtml(PersistenceHandler.getOSType(resId));
					expiryDate = escapeHtml(ResourceUtils.getExpiryDate(accId));
					message = message + " <tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#034c90;border-bottom:1px solid #cccccc;\">" + resName + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + accountName + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + policy + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + resOwner + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" >" + resType + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" >" + expiryDate + "</td></tr>";
				}
				message += "</table>";
			}
			if (accIdsToExpSize != 0) {
				message = message + "<br>List of passwords that will expire within the next 7 days(on or before <b>" + warnDate + "</b>) :<br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; background:#dde8f1;padding-right:25px; \">Policy</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Owner</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Type</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\">Expiry Date</td></tr>";
				for (k = 0; k < accIdsToExpSize; ++k) {
					accId = (Long)accIdsToExp.get(k);
					accountName = escapeHtml(PMPUtils.getAccountName(accId));
					resId = getResourceId(accId);
					resName = escapeHtml(PersistenceHandler.getResourceName(resId));
					resOwner = escapeHtml(PMPUtils.getResourceOwner(resId.longValue()));
					policy = escapeHtml(ResourceUtils.getAccountPolicy(accId));
					resType = escapeHtml(PersistenceHandler.getOSType(resId));
					expiryDate = escapeHtml(ResourceUtils.getExpiryDate(accId));
					message = message + " <tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#034c90;border-bottom:1px solid #cccccc;\">" + resName + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + accountName + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + policy + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\">" + resOwner + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" >" + resType + "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" >" + expiryDate + "</td></tr>";
				}
				message += "</table>";
			}
			return message;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	
	public static String getShareGivenUsrName(final Long groupId, final String actionType) throws Exception {
		try {
			String shareGivenUserName = null;
			String rshareGivenUserName = null;
			String wshareGivenUserName = null;
			String cshareGivenUserName = null;
			final String key = null;
			String tableName2;
			String tableName = tableName2 = "";
			String columnName2;
			String columnName = columnName2 = "";
			// actionType picks the table and key column, so groupId is a group, resource or
			// account id depending on it. Matches are exact and case-sensitive; an unmatched value
			// leaves both names empty. A null actionType ends in the catch and returns null.
			if (actionType.equals("ResGUPassword Share Changed")) {
				tableName = "Ptrx_ResGrpShGivnUser";
				columnName = "GROUPID";
			}
			if (actionType.equals("ResUPassword Share Changed")) {
				tableName = "Ptrx_ResShGivnUser";
				columnName = "RESOURCEID";
			}
			if (actionType.equals("UPASS_SHARE_CHANGED")) {
				tableName = "Ptrx_AccShGivnUser";
				columnName = "ACCOUNTID";
			}
			if (actionType.equals("ResGUGPassword Share Changed")) {
				tableName = "Ptrx_ResGrpShGivnUserGrp";
				columnName = "GROUPID";
			}
			if (actionType.equals("ResUGPassword Share Changed")) {
				tableName = "Ptrx_ResShGivnUserGrp";
				columnName = "RESOURCEID";
			}
			if (actionType.equals("UGPASS_SHARE_CHANGED")) {
				tableName = "Ptrx_AccShGivnUserGrp";
				columnName = "ACCOUNTID";
			}
			final DataObject obj = PersistenceHandler.getObjects(tableName, columnName, groupId);
			Iterator it = obj.getRows(tableName);
			Long userId = new Long(0L);
			String accType = "";
			while (it.hasNext()) {
				final Row rw = (Row)it.next();
				userId = (Long)rw.get("NEWSHAREDUSERID");
				accType = (String)rw.get("ACCESSTYPE");
				final String userName = PMPUtils.getUserAuditName(userId);
				if (accType.equals("readonly")) {
					if (rshareGivenUserName == null) {
						rshareGivenUserName = userName;
					}
					else {
						rshareGivenUserName = rshareGivenUserName + "," + userName;
					}
				}
				else if (accType.equals("readwrite")) {
					if (wshareGivenUserName == null) {
						wshareGivenUserName = userName;
					}
					else {
						wshareGivenUserName = wshareGivenUserName + "," + userName;
					}
				}
				else if (cshareGivenUserName == null) {
					cshareGivenUserName = userName;
				}
				else {
					cshareGivenUserName = cshareGivenUserName + "," + userName;
				}
			}
			// A bucket stays null when no row fell into it, and string concatenation turns that
			// into the text "null". Example: readonly users A and B only give
			// "A,B#___#null#___#null".
			shareGivenUserName = rshareGivenUserName + "#___#" + wshareGivenUserName + "#___#" + cshareGivenUserName;
			return shareGivenUserName;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	
	public static String getShareRemUsrName(final Long groupId, final String actionType) throws Exception {
		try {
			String shareRemUserName = null;
			String rshareRemUserName = null;
			String wshareRemUserName = null;
			String cshareRemUserName = null;
			final String key = null;
			String tableName2;
			String tableName = tableName2 = "";
			String columnName2;
			String columnName = columnName2 = "";
			// Same actionType mapping as getShareGivenUsrName, aimed at the removed-share tables.
			if (actionType.equals("ResGUPassword Share Changed")) {
				tableName = "Ptrx_ResGrpShRemUser";
				columnName = "GROUPID";
			}
			if (actionType.equals("ResUPassword Share Changed")) {
				tableName = "Ptrx_ResShRemUser";
				columnName = "RESOURCEID";
			}
			if (actionType.equals("UPASS_SHARE_CHANGED")) {
				tableName = "Ptrx_AccShRemUser";
				columnName = "ACCOUNTID";
			}
			if (actionType.equals("ResGUGPassword Share Changed")) {
				tableName = "Ptrx_ResGrpShRemUserGrp";
				columnName = "GROUPID";
			}
			if (actionType.equals("ResUGPassword Share Changed")) {
				tableName = "Ptrx_ResShRemUserGrp";
				columnName = "RESOURCEID";
			}
			if (actionType.equals("UGPASS_SHARE_CHANGED")) {
				tableName = "Ptrx_AccShRemUserGrp";
				columnName = "ACCOUNTID";
			}
			final DataObject obj = PersistenceHandler.getObjects(tableName, columnName, groupId);
			Iterator it = obj.getRows(tableName);
			Long userId = new Long(0L);
			String accType = "";
			while (it.hasNext()) {
				final Row rw = (Row)it.next();
				userId = (Long)rw.get("SHAREREMUSERID");
				accType = (String)rw.get("ACCESSTYPE");
				final String userName = PMPUtils.getUserAuditName(userId);
				if (accType.equals("readonly")) {
					if (rshareRemUserName == null) {
						rshareRemUserName = userName;
					}
					else {
						rshareRemUserName = rshareRemUserName + "," + userName;
					}
				}
				else if (accType.equals("readwrite")) {
					if (wshareRemUserName == null) {
						wshareRemUserName = userName;
					}
					else {
						wshareRemUserName = wshareRemUserName + "," + userName;
					}
				}
				else if (cshareRemUserName == null) {
					cshareRemUserName = userName;
				}
				else {
					cshareRemUserName = cshareRemUserName + "," + userName;
				}
			}
			// Same three-part "#___#" format as the granted list; an empty bucket appears as the
			// text "null".
			shareRemUserName = rshareRemUserName + "#___#" + wshareRemUserName + "#___#" + cshareRemUserName;
			return shareRemUserName;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	
	public static String getUserNameFromMailId(final String mailId) throws Exception {
		try {
			final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaUser"));
			final Column column = new Column("AaaUser", "*");
			queryImpl.addSelectColumn(column);
			Join join = null;
			join = new Join("AaaUser", "AaaUserContactInfo", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
			queryImpl.addJoin(join);
			join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, 2);
			queryImpl.addJoin(join);
			Criteria criteria = null;
			criteria = new Criteria(new Column("AaaContactInfo", "EMAILID"), mailId, 0);
			queryImpl.setCriteria(criteria);
			final DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			final Iterator it = obj.getRows("AaaUser");
			String userName = "";
			// If several users share the mail address, the last row returned wins. No match gives
			// "".
			while (it.hasNext()) {
				final Row rw = (Row)it.next();
				userName = (String)rw.get("MIDDLE_NAME");
			}
			// A null MIDDLE_NAME becomes "", so only a failure returns null.
			if (userName == null) {
				userName = "";
			}
			return userName;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	
	public static String getUsrMailIdFrmId(final Long userId) throws Exception {
		try {
			String emailId = null;
			final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaContactInfo"));
			final Column column = new Column("AaaContactInfo", "*");
			queryImpl.addSelectColumn(column);
			final Join join = new Join("AaaContactInfo", "AaaUserContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, 2);
			queryImpl.addJoin(join);
			final Criteria criteria = new Criteria(new Column("AaaUserContactInfo", "USER_ID"), userId, 0);
			queryImpl.setCriteria(criteria);
			final DataObject obj = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
			final Iterator it = obj.getRows("AaaContactInfo");
			// The last row wins when the user has several contact records; no record leaves null.
			while (it.hasNext()) {
				final Row rw = (Row)it.next();
				emailId = (String)rw.get("EMAILID");
			}
			return emailId;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	
	public static String getFirstNameFrmUsrId(final Long userId) throws Exception {
		String userName = "";
		try {
			final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaUser"));
			final Column column = new Column("AaaUser", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("AaaUser", "USER_ID"), userId, 0);
			queryImpl.setCriteria(criteria);
			final DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			final Iterator it = obj.getRows("AaaUser");
			while (it.hasNext()) {
				final Row rw = (Row)it.next();
				// MIDDLE_NAME is preferred, with FIRST_NAME used only when it is null. With
				// several rows the last one wins; with none the result is "".
				userName = (String)rw.get("MIDDLE_NAME");
				final String uName = (String)rw.get("FIRST_NAME");
				if (userName == null) {
					userName = uName;
				}
			}
			return userName;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			// Unlike the other methods, a failure returns the value read so far, or "" if none.
			return userName;
		}
	}

	/** The first names of the given admins, in list order. */
	public static List<String> getFirstNameOfApprovedAdmins(final ArrayList<Long> adminIds) throws Exception {
		final List<String> names = new ArrayList<String>();
		for (final Long adminId : adminIds) {
			names.add(getFirstNameFrmUsrId(adminId));
		}
		return names;
	}
	
	/**
	 * Returns, in list order, the ids of accounts whose password fails the compliance check. When
	 * the group yields no resource ids, the accounts come from getCriGrpAccIds instead.
	 */
	public static ArrayList getViolatedAccountId(final Long resGrpId, final Long userId) throws Exception {
		try {
			ArrayList resIdsOfGroups = new ArrayList();
			ArrayList accofResList = new ArrayList();
			final ArrayList al = new ArrayList();
			resIdsOfGroups = getResIdsOfGroups(resGrpId);
			final int resIdsOfGroupsSize = resIdsOfGroups.size();
			if (resIdsOfGroupsSize != 0) {
				accofResList = getAccofResList(resIdsOfGroups);
			}
			else {
				accofResList = getCriGrpAccIds(userId, resGrpId);
			}
			int i = 0;
			final int accofResListSize = accofResList.size();
			if (accofResListSize != 0) {
				for (i = 0; i < accofResListSize; ++i) {
					final Long accId = (Long)accofResList.get(i);
					// If accountRow is null, the get below throws and the whole result becomes
					// null.
					final Row accountRow = PersistenceHandler.getValueFromTable("Ptrx_Account", "ACCOUNTID", accId, null);
					final Long passwdId = (Long)accountRow.get("PASSWDID");
					final boolean isPasswordCompliant = PMPUtils.isPasswordCompliant(passwdId);
					if (!isPasswordCompliant) {
						al.add(accId);
					}
				}
			}
			return al;
		}
		catch (Exception e) {
			PMPNotificationUtils.log.log(Level.INFO, e.getMessage());
			PMPNotificationUtils.log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * Builds the HTML body of the policy violation mail for the group of accountId. Keys of
	 * accountIdsMap must be Long account ids, and each value must be a HashMap holding
	 * "COMPLIANTREASON". Returns null on any failure.
	 */
	public static String violationMailMessage(HashMap accountIdsMap,Long accountId) throws Exception
	{
		try
		{
	    	int k = 0;
	    	String message = "";
	    	String groupName = escapeHtml(PMPUtils.getGroupName(accountId));
	    	Long groupOwnerId = PMPUtils.getGroupOwnerID(accountId);
	    	String groupOwner = escapeHtml(PMPUtils.getUserName(groupOwnerId));
			String groupOwnFullName = escapeHtml(PMPUtils.getUserAuditName(groupOwnerId));
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
			Date date = new Date();
			Long accId = new Long(0);
			String currentDate = dateFormat.format(date);
			Iterator it = accountIdsMap.keySet().iterator();
			// The count is the size of the whole map, including certificate accounts, which get no
			// row, so the count can exceed the number of rows.
			message="<br>List of passwords that are in violation of the associated password policy as on <b>"+currentDate+"</b> , maintained in the Password Manager Pro repository."+"<br><br>"+"<b>Group name : </b>"+groupName+"<br>"+"<b>Owner : </b>"+groupOwnFullName+" ("+groupOwner+")<br>"+"<b>No. of passwords in violation : </b>"+accountIdsMap.size()+" "+"<br><br>"+"<table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+ "border:1px solid #90c4f4;\">"+"<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold;"+
			"background:#dde8f1;"+ "padding-right:25px; \">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold; "+"background:#dde8f1;"+"padding-right:25px; \">Policy</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Owner</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+ "color:#222425;"+"font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Type</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Reason</td></tr>";
	    	while(it.hasNext())
	    	{	    
				accId = (Long)it.next();				
				Long resId = getResourceId(accId);
				String resType = PersistenceHandler.getOSType(resId);
				// Certificate resources get no row, although the header count includes them.
				boolean isCertificateEnabled = ResourceUtils.isCertificateType(resType);
				// certificate resources are left out of the report
				if(!isCertificateEnabled)
				{
					String accountName = escapeHtml(PMPUtils.getAccountName(accId));
					String resName = escapeHtml(PersistenceHandler.getResourceName(resId)); 
					String resOwner = escapeHtml(PMPUtils.getResourceOwner(resId.longValue()));
					String policy = escapeHtml(ResourceUtils.getAccountPolicy(accId)); 
					resType = escapeHtml(resType);
					HashMap complaintDetails = (HashMap)accountIdsMap.get(accId);
					// The reason is inserted as it is, without escapeHtml.
					String complaint = (String)complaintDetails.get("COMPLIANTREASON");
					message = message + " <tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+ "\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"padding-right:25px;"+"color:#034c90;"+"border-bottom:1px solid #cccccc;"+ "\">"+ resName+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+accountName+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+policy+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+ resOwner+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\" >"+resType+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\" >"+complaint+"</td></tr>";
				}
			}					  
			message = message + "</table>";			
	        return message;
		}
		catch(Exception e)
		{
			// Only the message goes out at INFO level. The stack trace is logged at FINEST.
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null;
		}
	}
	
	/**
	 * Returns the accounts of the group whose expiry falls 1 to PASS_EXPIRY_DAYS days from today.
	 * Returns null on any failure, including an unparsable expiry date.
	 */
	public static ArrayList getAccountIdToExpire(Long resGrpId,Long userId) throws Exception
	{
		try
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		    Date date = new Date();		    
			String currentDate = dateFormat.format(date);			
			ArrayList resIdsOfGroups = new ArrayList();
			ArrayList accofResList = new ArrayList();
			ArrayList al=new ArrayList();
		    
			
			resIdsOfGroups = getResIdsOfGroups(resGrpId);
			Long notifyBefore = new Long(getResGroupConfValue(resGrpId, "PASS_EXPIRY_DAYS"));
			
			
			int resIdsOfGroupsSize = resIdsOfGroups.size();
			// When the group has no resources of its own, the accounts come from getCriGrpAccIds
			// for this user instead.
			if(resIdsOfGroupsSize != 0)
			{
				accofResList = getAccofResList(resIdsOfGroups);
			}
			else
			{
				accofResList = getCriGrpAccIds(userId,resGrpId);
			}
			
			int i = 0;
			int accofResListSize = accofResList.size();
			
			if(accofResListSize != 0)
			{				
				for(i=0; i<accofResListSize; i++)
				{
					// Starts at 1000 days so that an account whose expiry date is "-" passes the
					// window test below only when PASS_EXPIRY_DAYS is 1000 or more.
					long dateDiff = new Long(1000);
					Long accId = (Long)accofResList.get(i);
					String expiryDate = ResourceUtils.getExpiryDate(accId);
					if(!expiryDate.equals("-"))
					{
				    	// Both dates are parsed with the same "MM/dd/yyyy" pattern, so the time of
				    	// day is dropped and the difference is whole days. For example, expiry
				    	// 03/15/2024 and today 03/10/2024 give 5, which is listed when
				    	// notifyBefore is 5 or more.
				    	Date expDate = dateFormat.parse(expiryDate);	
				    	Date curDate = dateFormat.parse(currentDate);
				    	dateDiff = expDate.getTime() - curDate.getTime();
				    	// milliseconds to days
				    	dateDiff = dateDiff/86400000;
				    }						
					// Zero is excluded, so an account expiring today or already expired is never
					// listed here.
					if(dateDiff > 0 && dateDiff<= notifyBefore)
					{
						al.add(accId);					
					}
				}
			}
			return al;
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null;
		}
	}
	
	
	/**
	 * Same account source as getAccountIdToExpire, without the expiry filter. Returns null on
	 * failure.
	 */
	public static ArrayList getResGrpAccountId(Long resGrpId,Long userId) throws Exception
	{
		try
		{
			ArrayList resIdsOfGroups = new ArrayList();
			ArrayList accofResList = new ArrayList();
			
			resIdsOfGroups = getResIdsOfGroups(resGrpId);
			if(resIdsOfGroups.size() != 0)
			{
				accofResList = getAccofResList(resIdsOfGroups);
			}
			else
			{
				accofResList = getCriGrpAccIds(userId,resGrpId);
			}
			return accofResList;
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null;
		}
	}
	/**
	 * Returns the first account that passes the sync test against resourceId. Later accounts are
	 * not tested. Returns null when none passes, when the list is empty, or on failure.
	 */
	public static Long getInSyncAccountId(ArrayList resAccountIds,Long resourceId)throws Exception
	{
		try
		{
			int i = 0;
			Long accountId = null;
			int resAccountIdsSize = resAccountIds.size();
			for(i=0;i<resAccountIdsSize;i++)
			{
				boolean result = RemotePasswordSync.executeIsSync(resourceId,(Long)resAccountIds.get(i),"sync");
				if(result)
				{
					return (Long)resAccountIds.get(i);
				}
			}				
			return accountId;
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null;
		}
	}
	
	/**
	 * Passes a null scheduleTime, so the report is dated with today's date.
	 */
	public static String outOfSyncMailMessage(ArrayList accountIds,ArrayList accountIds2,ArrayList accountIds3,Long accountId)throws Exception
	{
		try
		{
			
			return outOfSyncMailMessage(accountIds, accountIds2, accountIds3, accountId, null);
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null;
		}
	}
	/**
	 * Builds the HTML out-of-sync mail in up to three sections: out of sync (accountIds), sync
	 * test not supported (accountIds2) and remote connection failed (accountIds3). A section
	 * appears only when its list is not empty. Returns null on any failure.
	 */
	public static String outOfSyncMailMessage(ArrayList accountIds,ArrayList accountIds2,ArrayList accountIds3,Long accountId,String scheduleTime)throws Exception
	{
	    try
	    {

	    	int k = 0;
	    	String message = "";
	    	String groupName = escapeHtml(PMPUtils.getGroupName(accountId));
			Long groupOwnerId = PMPUtils.getGroupOwnerID(accountId);
			String groupOwner = escapeHtml(PMPUtils.getUserName(groupOwnerId));
			String groupOwnFullName = escapeHtml(PMPUtils.getUserAuditName(groupOwnerId));
			
			
			String accountName = null;
			Long resId = null;
			Long accId = new Long(0);
			String resOwner = null;
			String resName=null;
			String resType=null;
			String complaint=null;
			String policy = null;
			
			String currentDate	=	null;
			if(scheduleTime == null){
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
				Date date = new Date();	    			    	
				currentDate = dateFormat.format(date);
			}else{
				// A given scheduleTime is shown verbatim as the report date, after escaping,
				// instead of today's date.
				currentDate	=	escapeHtml(scheduleTime);
			}
			int accountIdsSize = accountIds.size();
			int accountIds2Size = accountIds2.size();
			int accountIds3Size = accountIds3.size();
			// The count in the header is the size of accountIds only. The second section prints
			// its own count, and the third prints none.
			message="<br>List of passwords in the Password Manager Pro repository that are out of sync with the corresponding resources, as on <b>"+ currentDate+ "</b> .<br><br>"+"<b>Group name : </b>"+groupName+"<br>"+"<b>Owner : </b>"+groupOwnFullName+" ("+groupOwner+")<br>"+"<b>No. of passwords that are out of sync : </b>"+accountIdsSize;
			
			if(accountIdsSize != 0)
	    	{
				message = message+"<br><br>"+"<table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+ "border:1px solid #90c4f4;\"><tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold;"+"background:#dde8f1;"+ "padding-right:25px; \">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold; "+"background:#dde8f1;"+"padding-right:25px; \">Policy</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Owner</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+ "color:#222425;"+"font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Type</td></tr>";
				for(k=0; k<accountIdsSize; k++)
		    	{
					accId = (Long)accountIds.get(k);					
					resId = getResourceId(accId);
					resName = escapeHtml(PersistenceHandler.getResourceName(resId)); 
					resType = escapeHtml(PersistenceHandler.getOSType(resId));
					resOwner = escapeHtml(PMPUtils.getResourceOwner(resId.longValue()));
					accountName = escapeHtml(PMPUtils.getAccountName(accId));
	                policy = escapeHtml(ResourceUtils.getAccountPolicy(accId));
	                complaint=PMPUtils.isPassCompliant(accId);
	                message = message + " <tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+ "\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"padding-right:25px;"+"color:#034c90;"+"border-bottom:1px solid #cccccc;"+ "\">"+ resName+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+accountName+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+policy+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+ resOwner+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\" >"+resType+"</td></tr>";
		    	}	
				message=message+"</table>";
	    	}
			if(accountIds2Size!=0)
	    	{
				message = message+"<br><br>"+"List of passwords for which synchronization test is not supported, maintained in the Password Manager Pro repository."+"<br><br>"+"<b>No. of passwords :</b> "+accountIds2Size+"<br><br>"+				"<table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+ "border:1px solid #90c4f4;\">"+"<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold;"+
				"background:#dde8f1;"+ "padding-right:25px; \">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold; "+"background:#dde8f1;"+"padding-right:25px; \">Policy</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Owner</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+ "color:#222425;"+"font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Type</td></tr>";
				for(k=0; k<accountIds2Size; k++)
		    	{
					accId = (Long)accountIds2.get(k);
					resId = getResourceId(accId);
					resName = escapeHtml(PersistenceHandler.getResourceName(resId)); 
					resType = escapeHtml(PersistenceHandler.getOSType(resId));
					resOwner = escapeHtml(PMPUtils.getResourceOwner(resId.longValue()));
					accountName = escapeHtml(PMPUtils.getAccountName(accId));
	                policy = escapeHtml(ResourceUtils.getAccountPolicy(accId));
	                complaint=PMPUtils.isPassCompliant(accId);
	                message = message + " <tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+ "\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"padding-right:25px;"+"color:#034c90;"+"border-bottom:1px solid #cccccc;"+ "\">"+ resName+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+accountName+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+policy+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+ resOwner+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\" >"+resType+"</td></tr>";
		    	}
				message = message+"</table>";
	    	}
			if(accountIds3Size!=0)
	    	{
				message = message+"<br><br>"+"List of passwords for which remote connection failed, maintained in the Password Manager Pro repository."+"<br><br>"+"<table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+ "border:1px solid #90c4f4;\">"+"<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold;"+
				"background:#dde8f1;"+ "padding-right:25px; \">Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+"font-weight:bold; "+"background:#dde8f1;"+"padding-right:25px; \">Policy</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+"color:#222425;"+ "font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Owner</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;"+ "color:#222425;"+"font-weight:bold;"+"background:#dde8f1;"+"padding-right:25px;\">Type</td></tr>";
				for(k=0; k<accountIds3Size; k++)
		    	{
					accId = (Long)accountIds3.get(k);
					resId = getResourceId(accId);
					resName = escapeHtml(PersistenceHandler.getResourceName(resId)); 
					resType = escapeHtml(PersistenceHandler.getOSType(resId));
					resOwner = escapeHtml(PMPUtils.getResourceOwner(resId.longValue()));
					accountName = escapeHtml(PMPUtils.getAccountName(accId));
	                policy = escapeHtml(ResourceUtils.getAccountPolicy(accId));
	                complaint=PMPUtils.isPassCompliant(accId);
	                message = message + " <tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+ "\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"padding-right:25px;"+"color:#034c90;"+"border-bottom:1px solid #cccccc;"+ "\">"+ resName+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+accountName+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+policy+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\">"+ resOwner+ "</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;"+"line-height:20px;"+"border-bottom:1px solid #cccccc;"+"\" >"+resType+"</td></tr>";
		    	}
				message = message+"</table>";
	    	}
			return message;
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null;
		}	
	}
	/**
	 * Returns the accounts whose sync cannot be tested remotely, in input order. Any failure drops
	 * the whole result and returns null.
	 */
	public static ArrayList getNRemoteSyncRGrpAccId(ArrayList resGrpAccountId)throws Exception
	{
		try
		{
			ArrayList resIdsOfGroups = new ArrayList();
			ArrayList accofResList = new ArrayList();
			ArrayList al=new ArrayList();
			int i = 0;
			int resGrpAccountIdSize = resGrpAccountId.size();
			for(i=0;i<resGrpAccountIdSize;i++)
			{
				Hashtable accSyncDetail = PMPReportUtils.getAccountSyncDetails((Long)resGrpAccountId.get(i));
				String resType=(String) accSyncDetail.get("OSTYPE");
				String syncType = (String)accSyncDetail.get("SYNCTYPE");
				String protocol=(String)accSyncDetail.get("PROTOCOL");	
				// The branch order matters: as400 and alom accounts are skipped before any other
				// test, so they are never listed, even when another branch would match.
				if(syncType.equals("as400")||syncType.equals("alom"))
				{
					continue;
				}
				else if(protocol.equals("null") && syncType.indexOf("windows") == -1 && !syncType.equals("none"))
				{
					resIdsOfGroups.add(resGrpAccountId.get(i));
				}
				else if(syncType.indexOf("windows") != -1 && !ClientUtil.isWindows)
				{
					resIdsOfGroups.add(resGrpAccountId.get(i));
				}
				else if("WindowsDomain".equalsIgnoreCase(resType) && protocol == null && ClientUtil.isWindows ) 
				{
					resIdsOfGroups.add(resGrpAccountId.get(i));
				}
				else if(syncType.equals("none") )
				{
					resIdsOfGroups.add(resGrpAccountId.get(i));
				}
			}
			return resIdsOfGroups;
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null;
		}
	}
	// returns the elements of the first list that are not in the second, without duplicates
	public static ArrayList getFilterdArrayList(ArrayList resGrpId1,ArrayList resGrpId2)throws Exception
	{
		try
		{
			// The set drops duplicates and does not keep the input order. A null list fails here,
			// and the method returns null.
			HashSet arrayList = new HashSet();
			arrayList.addAll(resGrpId1);
			arrayList.addAll(resGrpId2);
			arrayList.removeAll(resGrpId2);
			return new ArrayList(arrayList);
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			 return null;
		}
	}
	
    
	/**
	 * Returns the accounts that fail the remote connection check, in input order.
	 */
	public static ArrayList getNConnectionGrpAccId(ArrayList resGrpAccountId)throws Exception
	{
		try
		{
			ArrayList resIdsOfGroups = new ArrayList();
			ArrayList accofResList = new ArrayList();
			ArrayList al=new ArrayList();
			int i = 0;
			int resGrpAccountIdSize = resGrpAccountId.size();
			for(i=0;i<resGrpAccountIdSize;i++)
			{
				boolean result = true;
				Long accId = (Long)resGrpAccountId.get(i);
				try
				{
					result = PasswordActionNotify.isAccountConnectedRemotely(accId);
					if(!result)
					{
						resIdsOfGroups.add(accId);
					}
				}
				catch(Exception e)
				{
					log.log( Level.INFO, e.getMessage() );  
					log.log(Level.FINEST,e.getMessage(),e);
					
					resIdsOfGroups.add(accId);
				}
			}   
			return resIdsOfGroups;
		}
		catch(Exception e)
		{
			log.log( Level.INFO, e.getMessage() );  
			log.log(Level.FINEST,e.getMessage(),e);
			
			return null; 
		}     
	}
	
	/**
	 * Delegates with true as the second argument.
	 */
	public static ArrayList getIsAgentRGrpAccId(ArrayList resGrpAccountId)throws Exception
	{
		return getIsAgentRGrpAccId(resGrpAccountId, true);
	}

	/** Keeps only the resource-group account IDs that have an agent port configured.
	 *  When {@code oneWayAgentCheck} is true, also includes accounts using a one-way agent.
	 *
	 *  @param resGrpAccountId list of account IDs to filter
	 *  @param oneWayAgentCheck if true, also accept accounts using a one-way agent
	 *  @return filtered list of account IDs with an agent
	 */
	public static ArrayList getIsAgentRGrpAccId(ArrayList resGrpAccountId,boolean oneWayAgentCheck)throws Exception
	{
		try
		{
			ArrayList resIdsOfGroups = new ArrayList();
			for(int i=0,resGrpAccountIdSize=resGrpAccountId.size(); i<resGrpAccountIdSize; i++ )
			{
				String AgentPort = PMPReportUtils.getAccountAgentPort((Long)resGrpAccountId.get(i));
			
				if (AgentPort != null)
				{
					resIdsOfGroups.add( resGrpAccountId.get(i) );
				}
				if(oneWayAgentCheck){
                    boolean isOneWayAgent = PMPReportUtils.isAccountOneWayAgent((Long)resGrpAccountId.get(i));
                    if(isOneWayAgent && !resIdsOfGroups.contains(resGrpAccountId.get(i))){
                        resIdsOfGroups.add(resGrpAccountId.get(i));
                    }
				}
			}
			return resIdsOfGroups;
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return null;

	}
	
	/** Keeps only the resource-group account IDs whose resource agent port cannot be connected to.
	 *
	 *  @param resGrpAccountId list of account IDs to filter
	 *  @return filtered list of account IDs whose resource agent is not reachable
	 */
	public static ArrayList getAgentNRunningRGrpAccId(ArrayList resGrpAccountId)throws Exception
	{
		try
		{
			ArrayList resIdsOfGroups = new ArrayList();
			for(int i=0,resGrpAccountIdSize=resGrpAccountId.size(); i<resGrpAccountIdSize; i++ )
			{
				Long rId = getResourceId((Long)resGrpAccountId.get(i));
				String dnsName = PersistenceHandler.getDNSName(rId);
				String AgentPort = PersistenceHandler.getAgentPort(dnsName);
				int Port = (new Integer(AgentPort)).intValue();
				try
				{
					new Socket(dnsName,Port).close();
				}
				catch(Exception e)
				{
					resIdsOfGroups.add( resGrpAccountId.get(i) );
				}
			}
			return resIdsOfGroups;
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return null;

	}
	
	/** Merges two ArrayList by deduplicating via a HashSet.
	 *
	 *  @param resGrpId1 first list
	 *  @param resGrpId2 second list
	 *  @return deduplicated combined ArrayList
	 */
	public static ArrayList arrayListAdd(ArrayList resGrpId1,ArrayList resGrpId2)throws Exception
	{
		try
		{
			HashSet arrayList = new HashSet();
			arrayList.addAll(resGrpId1);
			arrayList.addAll(resGrpId2);
			return new ArrayList(arrayList);
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return null;
	}

	/** Verifies password synchronization by writing the given password to a temp table and
	 *  querying the remote PMP agent on the given host.
	 *
	 *  @param userAccount the account login name to check
	 *  @param dnsName    hostname or IP of the target machine
	 *  @param password   the password recorded in PMP to compare against the agent’s view
	 *  @return "0" when the password is in sync or the agent cannot be reached, otherwise the agent's status
	 */
	public static String checkSyncViaAgent(String userAccount,String dnsName,String password) throws IOException
	{
		String AgentPort = PersistenceHandler.getAgentPort(dnsName);
		int Port = (new Integer(AgentPort)).intValue();
		try
		{
			Criteria cr = new Criteria(new Column("Ptrx_PasswordDuplicate", "PASSWDID"),null,1);
			PersistenceHandler.persistenceNT.delete(cr);
		}
		catch(Exception e1)
		{
			log.log(Level.INFO,e1.getMessage(),e1);
		}

		DataObject passwordDuplicate ;

		try{

		passwordDuplicate = PersistenceHandler.persistenceNT.get("Ptrx_PasswordDuplicate",(Criteria)null);
		Row newPass = new Row("Ptrx_PasswordDuplicate");
		newPass.set("TMPPASSWORD",PMPAPI.getInstance().getPMPED().encryptPassword(password));
		newPass.set("USERACCOUNT",userAccount);
		passwordDuplicate.addRow(newPass);
		PersistenceHandler.persistenceNT.update(passwordDuplicate);

		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}

		Socket sock;
		try
		{
			 sock = new Socket(dnsName,Port);
		}

		catch(IOException e)
		{
			return "0";
		}
		PrintWriter output = new PrintWriter(sock.getOutputStream());
		output.print("OUTOFSYNC");
		output.flush();

		DataInputStream input = new DataInputStream(sock.getInputStream());
		byte[] inputBuffer = new byte[ 2048 ];

    	int byteCount = input.read( inputBuffer, 0, 2048 );
		String stuff = new String(inputBuffer,0,0,byteCount);
		String status[] = stuff.split("\n");
		log.log(Level.INFO,"status : " + status[0]);
		try
		{
			Criteria cr = new Criteria(new Column("Ptrx_PasswordDuplicate", "PASSWDID"),null,1);
			PersistenceHandler.persistenceNT.delete(cr);
		}
		catch(Exception e1)
		{
			log.log(Level.INFO,e1.getMessage(),e1);
		}

		return status[0];

	}

    /** Checks whether the stored password of the account matches the one on its resource,
     *  using the check that fits the resource's sync type.
     */
    public static boolean isAccountSync(Long accountId)throws Exception
	{
		boolean result = true;
		try
		{
			int i=0;
			Long rId = getResourceId(accountId);
			String resType = PersistenceHandler.getOSType(rId);
			String syncType = ResourceUtils.getSyncType( resType );
			String account = null;
			String password = null;
			DataObject accData = PersistenceHandler.getPassWordDetails(accountId);
			if(accData.containsTable("Ptrx_Account"))
			{
			Row accDataRow = accData.getFirstRow("Ptrx_Account");
			account = (String)accDataRow.get("LOGINNAME");
			}
			if(accData.containsTable("Ptrx_PassBasedAuthen"))
			{
			Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
			password = (String)passRow.get("PASSWORD");
			password = PMPAPI.getInstance().getPMPED().decryptPassword(password);
			}
			String dnsName = PersistenceHandler.getDNSName(rId);
			if(syncType.equalsIgnoreCase("linux"))
			{
				result = RemotePasswordSync.executeIsSync(rId,accountId,"sync");
			}
			if( syncType.equalsIgnoreCase("esxi") )
			{
				result = ESXiPasswordReset.isAccountSync(rId,accountId,account,password);
			}
			if(syncType.equalsIgnoreCase("windows") && ClientUtil.isWindows)
			{
				boolean isSync = PasswordResetUtil.isPasswordInSync(dnsName,account,password);
				if(isSync == false)
				{
					result = false;
				}
				
				/*
				 * WMI-based password sync check, enabled only when the
				 * system property wmi.check is set to true.
				 */
				
				if("true".equals(System.getProperty("wmi.check")) && (!result))
				{
					String res = ADNativeUtils.isPasswordSync(account,"\\\\"+dnsName,password);
					if(res.equals("SUCCESS") || res.equals("FAILURE"))
					{
						result = true;
					}
					else
					{
						result = false;
					}
				}
				
				/** Verifies the password by logging on with the account,
				 *  enabled by the system property ssplogon.check.
				 */
				if((!result) && "true".equals(System.getProperty("ssplogon.check")))
				{
					if(!result){
						result = SSPLogon.verifyPasswordForWindows(dnsName,account,password);
					}
				}
				
				if((!result) && "true".equals(System.getProperty("smb.check")))
				{
					result = PasswordResetUtil.isSmbExists(dnsName,account,password);
				}
				if(!result && "true".equals(System.getProperty("windowsverify.netuse")))
						{
							String netUseCommandWOPwd = "net use \\\\"+dnsName+" /USER:" + dnsName + "\\" + account +" \"*****\"";
							log.log(Level.INFO,"Going to execute netuse command : {0}",netUseCommandWOPwd);
							String result1 = execCommand("net", "use", "\\\\" + dnsName, "/USER:" + dnsName + "\\" + account, password);
							log.log(Level.INFO,"Net Use Command Result : {0}",result1);
							if(result1 != null && result1.indexOf("success") != -1)
							{
								result = true;
							}
							else
							{
								result = false;
							}
							String netUseDelete = "net use \\\\"+dnsName+" /delete";
							log.log(Level.INFO,"Going to execute command : {0}",new Object[]{netUseDelete});
							result1 = execCommand("net", "use", "\\\\" + dnsName, "/delete");
							log.log(Level.INFO,"Net Use Delete Result : {0}",new Object[]{result1});
						}
				if(!result)
					{
						
						String AgentPort = PersistenceHandler.getAgentPort(dnsName);
						String agentresult = "0";
						if(AgentPort != null)
						{
							agentresult = checkSyncViaAgent(account,dnsName,password);
						}
					

						if(agentresult.equals("0"))
						{
							result = true;
						}
						else
						{
							result = false;
						}
					}

			}
			else if(!ClientUtil.isWindows)
			{
				if(syncType.equalsIgnoreCase("windows"))
				{
					result = false;
				}
			}
            if(syncType.equalsIgnoreCase("windowsdomain") && ClientUtil.isWindows)
            {
                HashMap winProps = PersistenceHandler.getWindowsDomainProperties(rId);
                String hostName = PersistenceHandler.getResourceName(rId);
                String domainName = hostName;
                String userName = (String) winProps.get("USERNAME");
                String userPass = (String) winProps.get("USERPASSWORD");
				String authMech = (String) winProps.get("AUTHENTICATION");
				boolean isSSL = false;
				if(authMech != null && "SSL".equals(authMech))
				{
					isSSL = true;
				}
				WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
                String dPath = "";
				ArrayList accList = new ArrayList();
				accList.add("adsPath");
                accList.add("userPrincipalName");
                Properties pList = util.getDomainUserInfo(dnsName,dnsName, account, userName, userPass, accList, isSSL);
                String result1 = "Error occurred while changing domain password";
				
				String accountPrincipalName = "";
                if(pList != null)
                {
					dPath = pList.getProperty("adsPath");
					accountPrincipalName = pList.getProperty("userPrincipalName");
					//userPrincipalName is not used for validation; only the adsPath is checked.
					log.log(Level.INFO,"DPATH : " + dPath);
                    if(dPath != null)
                    {
                        result1 = ADNativeUtils.isDomainPasswordSync(dPath,account,password);
                        if(result1 != null && !result1.equals("SUCCESS"))
                        {
                            result = false;
                        }
                        else if(result1 == null)
                        {
                            result = false;
                        }
                    }
                    else
                    {
						result = false;
                    }
                }
                else
                {
                    String AgentPort = PersistenceHandler.getAgentPort(dnsName);
					log.log(Level.INFO,"Agent Port ::: " + AgentPort);
                    String agentresult = "-1";
                    if(AgentPort != null)
                    {
                        agentresult = checkSyncViaAgent(account,dnsName,password);						
						log.log(Level.INFO,"Agent Result ::: " + agentresult);
                    }
                    if(agentresult.equals("0"))
                    {
                        result = true;
                    }
                    else
                    {
                        result = false;
                    }

                }
            }
            else if(!ClientUtil.isWindows)
            {
                if(syncType.equalsIgnoreCase("windowsdomain"))
                {
                    result = false;
                }
            }

            String hostName = PersistenceHandler.getResourceName(rId);
            HashMap<String, Object> resetMap = new HashMap<String, Object>();
            resetMap.put("RESOURCEID", rId);
            resetMap.put("ACCOUNTID", accountId);
            resetMap.put("OLDPASSWORD", password);
            resetMap.put("NEWPASSWORD", password);
            resetMap.put("SYNCTYPE", syncType);
            resetMap.put("RESOURCENAME", hostName);
            resetMap.put("DNSNAME", dnsName);
            resetMap.put("ACCOUNTNAME", account);
            resetMap.put("OSTYPE", resType);
            resetMap.put("NOTES", "");
            resetMap.put("LOGINNAME", "");
			resetMap.put("IPADDRESS", "");
			// Domain name is read from Ptrx_ResourceSync.
			Criteria crit = new Criteria(new Column("Ptrx_ResourceSync", "RESOURCEID"),rId , 0);
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSync",crit);
			String domainName = "";
			if (dObj.containsTable("Ptrx_ResourceSync")) {
				domainName = (String)dObj.getFirstValue("Ptrx_ResourceSync", "DOMAINNAME");
			}
			resetMap.put("DOMAINNAME", domainName);
			if(syncType.equalsIgnoreCase("mssql")){
                MSSQLPasswordReset resetHandler = new  MSSQLPasswordReset();
                result = resetHandler.checkMSSQLPasswordSync("sync", toResetProperties(resetMap));
            }
            if(syncType.equalsIgnoreCase("oracle")){
                OraclePasswordReset resetHandler = new  OraclePasswordReset();
                resetHandler.setResetDetails(resetMap);
                result = resetHandler.checkOraclePasswordSync("sync");
            }
            if(syncType.equalsIgnoreCase("sybase")){
                SyBasePasswordReset resetHandler = new  SyBasePasswordReset();
                result = resetHandler.checkSyBasePasswordSync("sync", toResetProperties(resetMap));
            }
            if(syncType.equalsIgnoreCase("ciscoios")){
                CiscoPasswordReset cHandler = new CiscoPasswordReset();
                result = cHandler.isAccountSync(rId, accountId, resType, toResetProperties(resetMap));
            }
            if(syncType.equalsIgnoreCase("hpprocurve")){
                HPProcurvePasswordReset hpprocurve = new HPProcurvePasswordReset();
                result = hpprocurve.isAccountSync(rId,accountId,resType);
            }
            if(syncType.equalsIgnoreCase("netscreen")){
                NetScreenPasswordReset netscreen = new  NetScreenPasswordReset();
                netscreen.setResetDetails(resetMap);
                result = netscreen.isAccountSync(rId, accountId, resType);
            }
            if(syncType.equalsIgnoreCase("mysql")){
                MySQLPasswordReset mysqlReset = new  MySQLPasswordReset();
                mysqlReset.setResetDetails(resetMap);
                result = mysqlReset.isAccountSync(rId, accountId, resType);
            }
            if(syncType.equalsIgnoreCase("postgresql")){
                PostgreSQLPasswordReset pgsqlReset = new  PostgreSQLPasswordReset();
                result = pgsqlReset.isAccountSync(toResetProperties(resetMap));
            }
            if(syncType.equalsIgnoreCase("ORACLEID"))
            {
                LDAPPasswordReset ldapReset = new LDAPPasswordReset();
                result = ldapReset.checkLdapPasswordSync(toResetProperties(resetMap));
            }
            if (syncType.equalsIgnoreCase("hpilo")) {
            	HPIloPasswordReset hpiloResetHandler = new HPIloPasswordReset();
            	hpiloResetHandler.setResetDetails(resetMap);
                result = hpiloResetHandler.isAccountSync(rId, accountId, resType);
            }
            if (syncType.equalsIgnoreCase("as400")) {
            	AS400PasswordReset as400ResetHandler = new AS400PasswordReset();
            	as400ResetHandler.setResetDetails(resetMap);
                result = as400ResetHandler.isAccountSync(rId, accountId, resType);
            }
            if (syncType.equalsIgnoreCase("alom")) {
            	ALOMPasswordReset alomResetHandler = new ALOMPasswordReset();
            	alomResetHandler.setResetDetails(resetMap);
                result = alomResetHandler.isAccountSync(rId, accountId, resType);
            }
			if(syncType.equalsIgnoreCase("gapps")){
                GAppsPasswordReset resetHandler = new  GAppsPasswordReset();
                result = resetHandler.checkGAppsPasswordSync("sync", toResetProperties(resetMap));
            }
			if(syncType.equalsIgnoreCase("office365")){
                Office365PasswordReset resetHandler = new  Office365PasswordReset();
                result = resetHandler.checkOffice365PasswordSync("sync", toResetProperties(resetMap));
            }
			if(syncType.equalsIgnoreCase("rackspace")){
                RackspacePasswordReset resetHandler = new  RackspacePasswordReset();
                result = resetHandler.checkRackspacePasswordSync("sync", toResetProperties(resetMap));
            }
        }
       catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}
        return result;

    }

    private static String execCommand(String... command)
	{
		try
		{
			ProcessBuilder pb = new ProcessBuilder(command);
			pb.redirectErrorStream(true);
			Process proc = pb.start();
			StringBuilder out = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			try
			{
				String line;
				while((line = reader.readLine()) != null)
				{
					out.append(line).append("\n");
				}
			}
			finally
			{
				reader.close();
			}
			proc.waitFor();
			return out.toString();
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}
	}

    public static int getUsersCount(String userType)
	{
		try
		{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
			Column col = new Column("AaaLogin","LOGIN_ID");
			col = col.count();
			queryImpl.addSelectColumn(col);
			Join join = null;
			join = new Join("AaaLogin","AaaAccount",new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"},2);
			queryImpl.addJoin(join);
			join = new Join("AaaAccount","AaaAuthorizedRole",new String[]{"ACCOUNT_ID"},new String[]{"ACCOUNT_ID"},2);
			queryImpl.addJoin(join);
			join = new Join("AaaAuthorizedRole","AaaRole",new String[]{"ROLE_ID"},new String[]{"ROLE_ID"},2);
			queryImpl.addJoin(join);
			Criteria criteria = null;
			criteria = new Criteria(new Column("AaaRole","NAME"),userType,0);
			queryImpl.setCriteria(criteria);
			int users = 0;
			users = PersistenceHandler.getIntValue(queryImpl);
			return users;


		}
		catch(Exception e)
		{
			return 0;
		}
	}

    /**
     * This method iterates through all the resources whose URL matches the given
     * one and returns only those accounts to which a particular user has access,
     * mapped from account id to account name.
     */
    public static HashMap getSharedResources(Long userId, String url)
            throws Exception {
        try {
            QueryUtil quObj = new QueryUtil();
            ArrayList<Object> params = new ArrayList<Object>();
            ResultSet dataSet = null;
            HashMap hash = new HashMap();
            String mspCriteria = "(1=1)";

            boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
            if (MSPUtil.isMSPEnabled) {
                Long orgId = null;
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil
                        .getInstance().getOrganizationIdRange();
                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                mspCriteria = "PTRX_RID BETWEEN '" + startId + "' AND '"
                        + endId + "'";
                if (PersistenceHandler.isPGSQL) {
                    if (isOptimizedQueryChangeAllowed) {
                        mspCriteria = " \"PTRX_RID\" BETWEEN " + startId
                                + " AND " + endId + " ";
                    } else {
                        mspCriteria = " PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN "
                                + startId + " AND " + endId + " ";
                    }
                }
            }

            int i = 0;
            try {
                url = ClientUtil.checkAndEscapeSQLValueString(url);

                String query = "";
                String optimizedQuery = null;
                String groupBy = null;
                if (PersistenceHandler.isPGSQL) {
                    groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                } else if (PersistenceHandler.isMSSQL) {
                    groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                } else {
                    groupBy = " GROUP BY PTRX_RID,PTRX_AID";
                }

                if (isOptimizedQueryChangeAllowed) {
                    optimizedQuery = PasswordHandler.getComputedQuery(userId,
                            false);
                    query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD from ( "
                            + optimizedQuery
                            + " WHERE PTRX_RURL LIKE ? AND "
                            + mspCriteria
                            + groupBy
                            + ")  AS GROUPPASSWORDS ORDER BY PTRX_RNAME ASC";
                    if (PersistenceHandler.isPGSQL) {
                        query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\"  from ("
                                + optimizedQuery
                                + " WHERE \"PTRX_RURL\" LIKE ? AND "
                                + mspCriteria
                                + groupBy
                                + " ) AS GROUPPASSWORDS ORDER BY \"PTRX_RNAME\" ASC";
                    }
                    String value = '%' + url + '%';
                    params.add(value);
                } else {
                    if (PersistenceHandler.isMSSQL) {
                        query = "EXEC dbo.AllGroupPasswordsProc '"
                                + userId
                                + "', '"
                                + PMPUtils.getEnterpriseInfo()
                                + "', 'select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT from #GroupPasswords WHERE PTRX_RURL LIKE __%"
                                + url
                                + "%__ GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_PWD ORDER BY PTRX_RNAME ASC',null,"
                                + MSPUtil.getOrgIdFromThreadLocal();
                    } else if (PersistenceHandler.isPGSQL) {
                        String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES";
                        query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\", MIN(\"PTRX_ATYPE\") as SAT from AllGroupPasswordsProc ( '"
                                + userId
                                + "' , '"
                                + PMPUtils.getEnterpriseInfo()
                                + "', '"
                                + sqlQuery
                                + "',null,"
                                + MSPUtil.getOrgIdFromThreadLocal()
                                + " )   WHERE \"PTRX_RURL\" LIKE '%"
                                + url
                                + "%'  GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\" ORDER BY \"PTRX_RNAME\" ASC";
                    } else {
                        quObj.setConnection(PasswordViewHandler
                                .insertTempQuery(userId, "PasswordView"));
                        quObj.doTempTableDeleteOnClose();
                        query = PersistenceHandler
                                .getSQLQueryForCV("PasswordView");
                        query = query.replaceAll("\\$\\{USER\\:USER_ID\\}",
                                userId.toString());
                        query = query.replaceAll("\\$\\{SCRITERIA\\}",
                                "PTRX_RURL LIKE '%" + url + "%'");
                        query = query.replaceAll("\\$\\{RDPCRITERIA\\}", "");
                        query = query.replaceAll("\\$\\{MSPCRITERIA\\}",
                                mspCriteria);
                    }
                }

                dataSet = quObj.executeQuery(query, params);

                while (dataSet.next()) {
                    Long resourceId = Long.parseLong(String.valueOf(dataSet
                            .getString(1)));
                    Long accountId = Long.parseLong(String.valueOf(dataSet
                            .getString(2)));

                    String resourceName = String
                            .valueOf(QueryUtil
                                    .getStringValueOfBinaryStream(dataSet
                                            .getBinaryStream(3)));
                    String accName = String.valueOf(QueryUtil
                            .getStringValueOfBinaryStream(dataSet
                                    .getBinaryStream(5)));

                    boolean isAllowed = PMPUtils.isResourceAccessAllowed(
                            accountId, resourceId, userId);

                    if (isAllowed) {
                        hash.put(accountId, accName);
                    }
                    i++;
                }
            } catch (Exception exc) {
                log.log(Level.INFO, exc.getMessage());
                log.log(Level.FINEST, exc.getMessage(), exc);
            } finally {
                quObj.safeClose(dataSet);
            }
            return hash;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns resources visible to the user as a flat table with keys accId{i}, resName{i} and
     * accType{i}. If the query fails, the table holds the rows read so far. If setup before the
     * query fails, null is returned.
     */
    public static Hashtable getSharedResources(Long userId) throws Exception {

        try {

            ArrayList alist = new ArrayList();

            PMPUtils.getUserName(userId);
            QueryUtil quObj     =   new QueryUtil();
            ResultSet dataSet   =   null;
            String query        =   null;
            Hashtable hash      =   new Hashtable();

            int i=0;

            try {
                String mspCriteria = "1=1";
                if (MSPUtil.isMSPEnabled) {
                    Long orgId = null;
                    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                    HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    // If the organization has no entry in the range map, idRange is null. The
                    // failure is caught below, and an empty table is returned.
                    Long[] idRange = (Long[]) orgIdRangeMap.get(orgId);
                    Long startId = idRange[0];
                    Long endId = idRange[1];
                    // Limits rows to the current organization's inclusive PTRX_RID range. For
                    // example, a range of [1000, 1999] keeps ids 1000 through 1999.
                    mspCriteria = "PTRX_RID BETWEEN " + startId + " AND " + endId + " ";
                    if(PersistenceHandler.isPGSQL)
                    {
                       // In PostgreSQL this criteria is placed inside a query on
                       // PTRX_DUMMYPASSWORDS, so the column is qualified with that table name.
                       mspCriteria = " PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN " + startId + " AND " + endId + " "; 
                    }

                }

                query ="";
                if(PersistenceHandler.isMSSQL)
                {
                     // The procedure is handed the inner SELECT as a quoted string and runs it
                     // against #GroupPasswords. That SELECT yields seven columns, and the loop
                     // below relies on that order: account id at 2, resource name at 3, access
                     // type (SAT) at 7. The access type is cast to INT so that MIN compares
                     // numbers.
                     query ="EXEC dbo.AllGroupPasswordsProc '"+userId+"', '"+PMPUtils.getEnterpriseInfo()+"', 'select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) as SAT from #GroupPasswords WHERE "+mspCriteria+" GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_PWD ORDER BY PTRX_RNAME ASC',null,"+MSPUtil.getOrgIdFromThreadLocal();
                }
                else if (PersistenceHandler.isPGSQL)
                {
                     String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE "+mspCriteria ;
                     sqlQuery += " GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,";
                     sqlQuery += "PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES" ;
                     // The inner query is embedded in single quotes inside the function call, so
                     // it must not contain a single quote of its own. The outer SELECT keeps the
                     // same seven-column order as the MSSQL branch, with SAT at column 7.
                     query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\", MIN(\"PTRX_ATYPE\") as SAT from AllGroupPasswordsProc ( '"+userId+"' , '"+PMPUtils.getEnterpriseInfo()+"', '"+sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" )  GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_PWD\" ORDER BY \"PTRX_RNAME\" ASC";
                }
                else
                {

                    // The temp data is filled on the connection returned here, so the view query
                    // has to run through this same QueryUtil connection.
                    quObj.setConnection(PasswordViewHandler.insertTempQuery(userId,"PasswordView"));
                    quObj.doTempTableDeleteOnClose();
                    query = PersistenceHandler.getSQLQueryForCV("PasswordView");

                    // replaceAll treats the pattern as a regex, which is why the placeholder
                    // characters are escaped. It also treats the replacement specially, so a
                    // replacement must not contain '$' or '\'.
                    query = query.replaceAll("\\$\\{USER\\:USER_ID\\}",userId.toString());
                    query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
                    query = query.replaceAll("\\$\\{MSPCRITERIA\\}",mspCriteria);
                    // RDPCRITERIA is removed entirely rather than being set to a true condition.
                    query = query.replaceAll("\\$\\{RDPCRITERIA\\}","");
                }
                dataSet = quObj.executeQuery(query);
                while(dataSet.next())
                {
                    // A null account id becomes the string "null", and parsing it throws. The
                    // catch then returns only the rows read before that row.
                    Long accId = Long.parseLong(String.valueOf(dataSet.getString(2)));
                    String resName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(3)));
                    String accType1 = String.valueOf(dataSet.getString(7));

                    // Only the procedure and function results carry the raw MIN access type, which
                    // needs converting. For the view query, column 7 is used as it is.
                    if(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
                    {
                        accType1 = GeneralTransformer.getAccessType(accType1);
                    }

                    // All three keys share index i, so each row's values stay together. Indices
                    // run from 0 to n-1 with no gaps, in the query's sort order.
                    String key1 = "accId"+i;
                    String key2 = "resName"+i;
                    String key3 = "accType"+i;


                    hash.put(key1, accId);
                    hash.put(key2, resName);
                    hash.put(key3, accType1);

                    i++;
                }


            } catch (Exception exc) {
                log.log(Level.INFO, exc.getMessage());
                log.log(Level.FINEST, exc.getMessage(), exc);
                return hash;
            } finally {

                   // The result set is closed on both the success path and the failure path.
                   quObj.safeClose(dataSet);
            }
            return hash;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);

            return null;
        }
    }

    /**
     * Returns the names of resource groups shared with the user at the given access type. Returns
     * null if the query fails.
     */
    public static ArrayList getUsersResGrp(Long userId, String accType) throws Exception {

        try {
            int k = 0;
            ArrayList al = new ArrayList();

            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceGroup"));
            Column column = new Column("Ptrx_ResourceGroup","*");
            queryImpl.addSelectColumn(column);

            Join join = null;
            join = new Join("Ptrx_ResourceGroup","Ptrx_ResGrpUser",new String[]{"GROUPID"} ,new String[]{"GROUPID"}, 2);
            queryImpl.addJoin(join);

            Criteria criteria = null;
            criteria = new Criteria(new Column("Ptrx_ResGrpUser","SHAREDUSERID"),userId,0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_ResGrpUser","ACCESSTYPE"), accType, 0));
            queryImpl.setCriteria(criteria);

            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            for (Iterator it =obj.getRows("Ptrx_ResourceGroup");it.hasNext();) {
               Row rw = (Row)it.next();
               String grpName =(String) rw.get("GROUPNAME");
               al.add(grpName);
            }

            return al;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);

            return null;
        }
    }

    /**
     * Returns all rows, with no limit and isAsc set to true.
     */
    public static Hashtable getLogActiveUsers(String operationType) throws Exception
    {
        int limit = 0;
        return getLogActiveUsers(operationType, false, true, limit);
    }
    public static Hashtable getLogActiveUsers(String operationType, boolean isLimit, boolean isAsc, int limit) throws Exception 
    {
        try {
            String opType = operationType;
            String colVal = "OPERATEDBY";

                // Login entries record the user in USERNAME, while other operations record it in
                // OPERATEDBY. The grouping below must use the same column as this select, or the
                // grouped query is invalid.
                if (operationType.equals(AuditConstants.userLoggedin)) 
                {
                    colVal = "USERNAME";
                }
            // The value is wrapped in '*' for the pattern match. Later checks compare against this
            // wrapped form, not the raw argument.
            operationType = "*" + operationType + "*";
            String auditTableName = MSPUtil.getAuditTableName();

            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
            Column col = new Column(auditTableName, "AUDITID");
            col = col.count();
            queryImpl.addSelectColumn(col);

            Column col2 = new Column(auditTableName, colVal);
            queryImpl.addSelectColumn(col2);

            Criteria criteria = null;

                criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), operationType, 2);
                // A password-change count also includes certificate, key, file and license
                // changes. The RESOURCENAME condition is ANDed onto the whole combined pattern
                // set.
                if (operationType.equals("*Password Changed*")) {
                    criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*Certificate Changed*", 2);
                    criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*Key Changed*", 2);
                    criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*File Changed*", 2);
                    criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*License Changed*", 2);
                    criteria = criteria.and(new Criteria(new Column(auditTableName, "RESOURCENAME"), "N/A", 1));
                }
                queryImpl.setCriteria(criteria);

                List groupList = new ArrayList();
                if (operationType.equals("*" + AuditConstants.userLoggedin + "*")) 
                {
                    groupList.add(new Column(auditTableName, "USERNAME"));
                } 
                else 
                {
                    groupList.add(new Column(auditTableName, "OPERATEDBY"));
                }

            GroupByClause gr = new GroupByClause(groupList);
            queryImpl.setGroupByClause(gr);

            SortColumn sc ;
            if(isAsc)
            {
                   sc = new SortColumn(col, false);
            }
            else
            {
                   sc = new SortColumn(col, true);
            }
            queryImpl.addSortColumn(sc);

            RelationalAPI relapi = RelationalAPI.getInstance();
            Connection conn = null;
            DataSet ds = null;
            Hashtable hash = new Hashtable();
            int i = 0;

            try 
            {
                conn = relapi.getConnection();
                ds = relapi.executeQuery(queryImpl, conn);

                while (ds.next()) {
                    // Column 1 is the AUDITID count and column 2 is the user column chosen above.
                    Long loginCount = Long.parseLong(String.valueOf(ds.getString(1)));
                    String userName = String.valueOf(ds.getString(2));

                    // When isLimit is true, rows past the limit are still read but dropped. A
                    // limit of 0 gives an empty table.
                    if(isLimit)
                    {
                      if(i < limit)
                      {
                          String key1 = "COUNT" + i;
                          String key2 = "USRNAME" + i;

                          hash.put(key1, loginCount);
                          hash.put(key2, userName);

                          i++;
                      }
                    }
                    else 
                    {
                         String key1 = "COUNT" + i;
                         String key2 = "USRNAME" + i;

                         hash.put(key1, loginCount);
                         hash.put(key2, userName);

                         i++;
                    }
                 }
            } catch (Exception ex) 
              {
                   log.log(Level.INFO, ex.getMessage());
                   log.log(Level.FINEST, ex.getMessage(), ex);
                   // On a query failure, the rows collected so far are returned.
                   return hash;
              } 
              finally 
              {
                  // The data set is closed before the connection it was read from.
                  closeDataSet(ds);
                  closeConnection(conn);
              }
            return hash;
        } 
        catch (Exception e) 
        {
               // Setup failures give null, for example a null operationType.
               return null;
        }
    }

    public static Hashtable getResTypeActUsers(String operationType, String stDate, String enDate) throws Exception {

        try {

            // This has to run before stDate and enDate are reassigned below, because it expects
            // the plain date strings.
            Object[] topUsers = getTopFiveAccUsers(operationType, stDate, enDate);

            // Extends the range to cover whole days, from midnight of the start date to 23:59:59
            // of the end date. Both inputs must be in yyyy-MM-dd format, otherwise parsing throws
            // and null is returned.
            stDate = stDate + " 00:00:00";
            enDate = enDate + " 23:59:59";

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = dateFormat.parse(stDate);
            Date endDate = dateFormat.parse(enDate);

            Date[] datArr = new Date[2];
            datArr[0] = startDate;
            datArr[1] = endDate;

            operationType = "*"+operationType+"*";

            String auditTableName = MSPUtil.getAuditTableName();

            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
            Column col1  = new Column(auditTableName, "AUDITID","COUNT");
            col1 = col1.count();

            Column col2 = new Column(auditTableName, "OPERATEDBY");
            Column col3 = new Column(auditTableName, "OSTYPE");
            ArrayList colList  = new ArrayList();
            colList.add(col1);
            colList.add(col2);
            colList.add(col3);

            queryImpl.addSelectColumns(colList);

            Criteria criteria =null;

            criteria = new Criteria(new Column(auditTableName,"OPERATIONTYPE"),operationType,2);
            // The broad "*Password*" pattern is widened to include the other secret types, and the
            // Password Policy condition is ANDed onto the combined set.
            if(operationType.equals("*Password*")){
                criteria = criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Certificate*",2);
                criteria = criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Key*",2);
                criteria = criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*File*",2);
                criteria = criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*License*",2);
                criteria = criteria.and(new Column(auditTableName,"OPERATIONTYPE"),"*Password Policy*",3);
            }
            criteria = criteria.and( new Criteria(new Column(auditTableName,"LASTACCESSEDTIME"), datArr, 14));
            // Restricts counting to the users returned by getTopFiveAccUsers for the same date
            // range.
            criteria = criteria.and( new Criteria(new Column(auditTableName,"OPERATEDBY"),PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(topUsers), 8 ));

            criteria = criteria.and(  new Criteria(new Column(auditTableName,"USERNAME"),"N/A",0 ) );
            queryImpl.setCriteria(criteria);

            List groupList = new ArrayList();
            groupList.add(new Column(auditTableName,"OPERATEDBY"));
            groupList.add(new Column(auditTableName,"OSTYPE"));

            GroupByClause gr = new GroupByClause(groupList);
            queryImpl.setGroupByClause(gr);

            SortColumn sc = new SortColumn(col1, false);
            queryImpl.addSortColumn(sc);

            RelationalAPI relapi = RelationalAPI.getInstance();
            Connection conn = null;
            DataSet ds = null;

            Hashtable hash = new Hashtable();
            int i = 0;

            try{
                conn = relapi.getConnection();
                ds = relapi.executeQuery(queryImpl, conn);

                while(ds.next()){
                     // Columns are the count, the operator and OSTYPE. A user appears once for
                     // each OS type, so the same USRNAME can repeat under different indices.
                     Long count = Long.parseLong(String.valueOf(ds.getString(1)));
                     String userName = String.valueOf(ds.getString(2));
                     String resType = String.valueOf(ds.getString(3));

                     String key1 = "COUNT"+i;
                     String key2 = "USRNAME"+i;
                     String key3 = "OSTYPE"+i;

                     hash.put(key1, count);
                     hash.put(key2, userName);
                     hash.put(key3, resType);

                     i++;
                }
            } catch (Exception ex) {
                log.log(Level.INFO, ex.getMessage());
                log.log(Level.FINEST, ex.getMessage(), ex);
                return hash;

            } finally {
                closeDataSet(ds);
                closeConnection(conn);
            }
            return hash;
        } catch (Exception e) {

            // Setup failures such as a date parse error give null, not an empty table.
            return null;
        }
    }
	/** -----------Report Related Utils------------------**/

	/**
	 * Returns audit counts grouped by user group and resource OS type for the given
	 * operation type and date range. If the operation type is 'Password', Certificate,
	 * Key, File and License operations are counted as well, while Password Policy
	 * operations are left out.
	 * The result holds the entries COUNTn, USRGRPn and OSTYPEn for each row n.
	 *
	 * @return java.util.Hashtable
	 * @param operationType,stDate,enDate
	 * @exception java.lang.Exception
	 */

	public static Hashtable getResTypeActUsrGrp(String operationType,String stDate,String enDate) throws Exception{
		try{

			// The array is sized from the group row count taken before the rows are read, so the
			// two reads need to see the same rows.
			int cnt=PersistenceHandler.getRowCount("Ptrx_UserGroup","GROUPNAME");

			String userGrp[]=new String[cnt];

			// The start gets midnight and the end 23:59:59, so both whole days fall inside the
			// range; a one-day report passes the same date twice. Inputs must be in yyyy-MM-dd
			// form, or the parse below throws and the method returns null.
			stDate=stDate+" 00:00:00";
			enDate= enDate+" 23:59:59";
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date  startDate=dateFormat.parse(stDate);
			Date endDate=dateFormat.parse(enDate);
			Date datArr[]=new Date[2];
			datArr[0]=startDate;
			datArr[1]=endDate;
			DataObject accDO=PersistenceHandler.getObjects("Ptrx_UserGroup",null);
			Iterator it=accDO.getRows("Ptrx_UserGroup");
			int j=0;
			while( it.hasNext())
			{
				Row rw=(Row)it.next();
				userGrp[j]=(String)rw.get("GROUPNAME");
				j++;
			}
			// Wrapping the type in '*' turns it into a pattern that matches the type anywhere in
			// OPERATIONTYPE, so the check below has to compare against the wrapped form
			// "*Password*".
			operationType="*"+operationType+"*";
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl= new SelectQueryImpl(new Table(auditTableName));
			Column col1= new Column(auditTableName,"AUDITID");
			col1=col1.count();
			Column col2= new Column(auditTableName,"OPERATEDBY");
			Column col3= new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM");
			Column col4= new Column("Ptrx_UserGroup","GROUPNAME");
			ArrayList colList=new ArrayList();
			colList.add(col1);
			colList.add(col2);
			colList.add(col3);
			colList.add(col4);
			queryImpl.addSelectColumns(colList);

			Join join=null;

			join=new Join(auditTableName,"Ptrx_Resource",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"},2);
			queryImpl.addJoin(join);
			join=new Join("Ptrx_Resource","Ptrx_ResourceSystemMembers",new String[]{"RESOURCEID"},new String[]{"RESOURCEID"},2);
			queryImpl.addJoin(join);
			join=new Join("Ptrx_ResourceSystemMembers","Ptrx_ResourceSystem",new String[]{"OSID"},new String[]{"OSID"},2);
			queryImpl.addJoin(join);
			join=new Join(auditTableName,"AaaLogin",new String[]{"LUSER"},new String[]{"NAME"},2);
			queryImpl.addJoin(join);
			join=new Join("AaaLogin","Ptrx_UserGroupMembers",new String[]{"USER_ID"},new String[]{"USERID"},2);
			queryImpl.addJoin(join);
			join=new Join("Ptrx_UserGroupMembers","Ptrx_UserGroup",new String[]{"USERGROUPID"},new String[]{"USERGROUPID"},2);
			queryImpl.addJoin(join);
			Criteria criteria=null;
			criteria = new Criteria(new Column(auditTableName,"OPERATIONTYPE"),operationType,2);
			if(operationType.equals("*Password*"))
			{
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Certificate*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Key*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*File*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*License*",2);
				criteria=criteria.and(new Column(auditTableName,"OPERATIONTYPE"),"*Password Policy*",3);
			}
			// Restricts the count to members of the groups read above.
			criteria=criteria.and(new Criteria( new Column("Ptrx_UserGroup","GROUPNAME"),userGrp,8));
			criteria=criteria.and(new Criteria( new Column(auditTableName,"LASTACCESSEDTIME"),datArr,14));
			criteria=criteria.and(new Criteria( new Column(auditTableName,"USERNAME"),"N/A",0));
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			groupList.add(new Column("Ptrx_UserGroup","GROUPNAME"));
			// OPERATEDBY is grouped on but never read back, so the same group and OS type can
			// appear in several numbered entries, one for each operator.
			groupList.add(new Column(auditTableName,"OPERATEDBY"));
			groupList.add(new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn= null;
			DataSet ds =  null ;
			Hashtable hash= new Hashtable();
			int i=0;
			try{
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while(ds.next()) {
					// Columns are read by their select position: 1 is the count, 3 the OS and 4
					// the group name.
					Long count = Long.parseLong(String.valueOf(ds.getString(1)));
					String usrGrpName=String.valueOf(ds.getString(4));
					String resType=String.valueOf(ds.getString(3));
					// Entries are numbered from 0 in row order, so two result rows give COUNT0,
					// USRGRP0, OSTYPE0, COUNT1, USRGRP1 and OSTYPE1; callers read on until a key
					// is missing.
					String key1="COUNT"+i;
					String key2="USRGRP"+i;
					String key3="OSTYPE"+i;
					hash.put(key1,count);
					hash.put(key2,usrGrpName);
					hash.put(key3,resType);
					i++;
				}

			}
			catch(Exception ex){
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(),(Throwable)ex);
				// A query failure returns the entries collected so far, not null; null comes only
				// from the outer catch when setup fails.
				return hash;
			}finally{
				closeDataSet(ds);
				closeConnection(conn);
			}
			return hash;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	/**
	 * Returns the creation time of the user.
	 * @param userId
	 */

	public static String getUserCreatedTime(Long userId)  throws Exception
	{

		String time=null;
		// Reads across organizations, since MSP criteria are skipped.
		DataObject dataObj=PersistenceHandler.getObjectsSkipMSPCriteria("AaaUser","USER_ID",userId);
		if(dataObj.containsTable("AaaUser"))
		{
			Iterator it=dataObj.getRows("AaaUser");
			while(it.hasNext())
			{
				Row row=(Row)(it.next());
				// CREATEDTIME holds epoch milliseconds, which is what Timestamp takes.
				Long date=(Long)(row.get("CREATEDTIME"));
				Timestamp st=new Timestamp(date.longValue());
				// Formats with a 12-hour clock and an AM/PM marker, in the server's default time
				// zone.
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
				time=dateFormat.format(st);
			}
		}
		// Null when the user has no row; if several rows come back, the last one wins.
		return time;
	}
	/**
	* Returns counts of the Password Related actions done by the user (userId).
	*For example if we specify the action as 'Password Changed' ,then it will return total number of Password,File,Key,Certificate,
	*License Changed done by the user.
	*Same for Password Retrieved and Password Accessed.
	*@return java.lang.Long
	*@param userId,operationType
	*@exception java.lang.Exception
	*/

	public static Long getUserActivity(Long userId,String operationType)  throws Exception
	{
		try{
			Long count = new Long(0);
			String userName=PMPUtils.getUserName(userId);
			operationType="*"+operationType+"*";
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl= new SelectQueryImpl(new Table(auditTableName));
			Column col= new Column(auditTableName,"AUDITID");
			col=col.count();
			queryImpl.addSelectColumn(col);
			Criteria criteria=null;
			criteria = new Criteria(new Column(auditTableName,"OPERATIONTYPE"),operationType,2);
			if(operationType.equals("*Password Changed*"))
			{
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Certificate Changed*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Key Changed*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*File Changed*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*License Changed*",2);
				criteria=criteria.and( new Criteria( new Column(auditTableName,"RESOURCENAME"),"N/A",1));
			}
			// Changed and Retrieved actions are matched on LUSER; every other type is matched on
			// USERNAME.
			if((operationType.equals("*Password Changed*"))||(operationType.equals("*Retrieved*"))){
				criteria=criteria.and(new Criteria( new Column(auditTableName,"LUSER"),userName,0));}
			else{
				criteria=criteria.and(new Criteria( new Column(auditTableName,"USERNAME"),userName,0));}
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName,"USERNAME"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn= null;
			DataSet ds =  null ;
			try{
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				relapi.getSelectSQL(queryImpl);
				// Grouping is by USERNAME, so when LUSER is the filter several groups can come
				// back and only the last row's count is kept. With no matching rows the count
				// stays 0.
				while(ds.next()) {
					count= Long.parseLong(String.valueOf(ds.getString(1)));
				}

			}
			catch(Exception ex){
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(),(Throwable)ex);
				return count;
			}finally{
				closeDataSet(ds);
				closeConnection(conn);
			}
			return count;
		}
		catch(Exception e)
		{
			// Null marks a failure during setup, as distinct from a count of 0.
			return null;
		}
	}
	/**
	 * Accepts null and logs any failure instead of throwing, so it can be called from finally
	 * blocks.
	 */
	public static void closeDataSet(DataSet dataSet)
	{
		try
		{
			if(dataSet!=null) dataSet.close();
		}
		catch(Exception e)
		{
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),(Throwable)e);
		}
	}
	/**
	 * Accepts null and logs any failure instead of throwing, so a close error never hides the
	 * result.
	 */
	public static void closeConnection(Connection conn) {
		try
		{
			if(conn!=null) conn.close();
		}
		catch(Exception e)
		{
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),(Throwable)e);
		}
	}


	/**
	 * Returns OS types and counts of the given password operation
	 * done by all the users for particular period of time,
	 * sorted by count and limited to the first 6 entries.
	 * @return java.util.Hashtable
	 * @param operationType,stDate,enDate
	 * @exception java.lang.Exception
	 */

	public static Hashtable getResTypePassAction(String operationType,String stDate,String enDate) throws Exception{
		try{

			stDate=stDate+" 00:00:00";
			enDate= enDate+" 23:59:59";
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date  startDate=dateFormat.parse(stDate);
			Date endDate=dateFormat.parse(enDate);
			Date datArr[]=new Date[2];
			datArr[0]=startDate;
			datArr[1]=endDate;
			operationType="*"+operationType+"*";
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl= new SelectQueryImpl(new Table(auditTableName));
			Column col1= new Column(auditTableName,"AUDITID","COUNT");
			col1=col1.count();
			Column col2= new Column(auditTableName,"OSTYPE");
			ArrayList colList=new ArrayList();
			colList.add(col1);
			colList.add(col2);
			queryImpl.addSelectColumns(colList);
			Criteria criteria=null;
			criteria = new Criteria(new Column(auditTableName,"OPERATIONTYPE"),operationType,2);
			if(operationType.equals("*Password Changed*"))
			{
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Certificate Changed*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*Key Changed*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*File Changed*",2);
				criteria=criteria.or(new Column(auditTableName,"OPERATIONTYPE"),"*License Changed*",2);
			}
			criteria=criteria.and( new Criteria( new Column(auditTableName,"LASTACCESSEDTIME"),datArr,14));
			criteria=criteria.and( new Criteria( new Column(auditTableName,"USERNAME"),"N/A",0));
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName,"OSTYPE"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			// The sort uses the aliased count column, so which 6 OS types are kept depends on this
			// ordering.
			SortColumn sc = new SortColumn(col1,false);
			queryImpl.addSortColumn(sc);
			RelationalAPI relapi = RelationalAPI.getInstance();
			relapi.getSelectSQL(queryImpl);
			Connection conn= null;
			DataSet ds =  null ;
			Hashtable hash= new Hashtable();
			int i=0;
			try{
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while(ds.next()) {
					// Every row is still read, but only the first 6 are stored, under
					// COUNT0..COUNT5 and OSTYPE0..OSTYPE5, because i keeps counting past the
					// limit.
					if(i<6)
					{
						Long count = Long.parseLong(String.valueOf(ds.getString(1)));
						String resType=String.valueOf(ds.getString(2));
						String key1="COUNT"+i;
						String key2="OSTYPE"+i;
						hash.put(key1,count);
						hash.put(key2,resType);
					}
					i++;
				}

			}
			catch(Exception ex){
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(),(Throwable)ex);
				return hash;
			}finally{
				try
				{
					if(ds!=null) ds.close();
					if(conn!=null) conn.close();
				}
				catch(Exception e)
				{
					log.log(Level.INFO, e.getMessage());
					log.log(Level.FINEST, e.getMessage(),(Throwable)e);
				}
			}
			return hash;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	/***************************** ActivityMonitor Related Function Start*****************/

	public static ArrayList getAuditedAccId() throws Exception {
        // Without dates no time range is applied.
        return getAuditedAccId(null, null);
    }

	/**
	 * Method to get the acc ids which are audited
	 *
	 * @return ArrayList
	 * @exception java.lang.Exception
	 */
	public static ArrayList getAuditedAccId(String stDate,String enDate) throws Exception
	{
		try
		{
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl= new SelectQueryImpl(new Table(auditTableName));
			Column column= new Column(auditTableName,"ACCOUNTID");
			queryImpl.addSelectColumn(column);
			Criteria criteria=null;
			criteria= new Criteria(new Column(auditTableName,"OPERATIONTYPE"),"*Account Added*",3);
			criteria= criteria.and(new Criteria( new Column(auditTableName,"OPERATIONTYPE"),"*Account Deleted*",3));
			criteria= criteria.and(new Criteria( new Column(auditTableName,"OPERATIONTYPE"),"*Resource Added*",3));
			criteria= criteria.and(new Criteria( new Column(auditTableName,"OPERATIONTYPE"),"*Resource Deleted*",3));
			criteria= criteria.and(new Criteria(new Column(auditTableName,"ACCOUNTID"),new Long(0),1));
			// The date range is added only when both bounds are given; otherwise every matching
			// audit row is considered.
			if(stDate!=null && enDate!=null){
				stDate=stDate+" 00:00:00";
				enDate= enDate+" 23:59:59";
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date  startDate=dateFormat.parse(stDate);
				Date endDate=dateFormat.parse(enDate);
				Date datArr[]=new Date[2];
				datArr[0]=startDate;
				datArr[1]=endDate;
				criteria= criteria.and(new Criteria( new Column(auditTableName,"LASTACCESSEDTIME"),datArr,14));
			}
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			// Grouping on ACCOUNTID returns each account once, however many audit rows it has.
			groupList.add(new Column(auditTableName,"ACCOUNTID"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn= null;
			DataSet ds =  null ;
			ArrayList al=new ArrayList();
			try{
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				Long count = new Long(0);
				Long accountId=new Long(0);
				String accName=null;
				while(ds.next()) {
					accountId= Long.parseLong(String.valueOf(ds.getString(1)));
					al.add(accountId);
				}

			}
			catch(Exception ex){
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(),(Throwable)ex);
				return al;
			}finally{
				closeDataSet(ds);
				closeConnection(conn);
			}
			return al;
		}
		catch(Exception e)
		{
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),(Throwable)e);
			return null;
		}
	}

	/**
	 * Method to get all account id from the DB
	 *
	 * @return ArrayList
	 * @exception java.lang.Exception
	 */
	public static ArrayList getPmpAccIds() throws Exception
	{

		try
		{
			ArrayList al1=new ArrayList();
			Column column1= new Column("Ptrx_Account","ACCOUNTID");
			DataObject dataObj=PersistenceHandler.getObjects("Ptrx_Account",null);
			Iterator it1=dataObj.getRows("Ptrx_Account");
			while(it1.hasNext())
			{
				Row rw1=(Row)it1.next();
				Long accId=( Long  ) rw1.get("ACCOUNTID");
				// This check keeps the list free of duplicates, at the cost of a linear scan for
				// each row.
				if(!al1.contains(accId))
					al1.add(accId);
			}
			return al1;
		}
		catch(Exception e)
		{
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),(Throwable)e);
			return null;
		}

	}


	/**
	 * Method to the get unused accounts from the Account ids which are not present in audit table.
	 *
	 * @return ArrayList
	 * @exception java.lang.Exception
	 * @param pmpAccIds,auditedAccIds
	 */
	public static ArrayList getUnusedAccIds(ArrayList pmpAccIds,ArrayList auditedAccIds)  throws Exception
	{
		try
		{
		    ArrayList filterdArrayList=new ArrayList();
		    filterdArrayList=getFilterdArrayList(pmpAccIds,auditedAccIds);
			return filterdArrayList;
		}
		catch(Exception e)
		{
		    log.log(Level.INFO, e.getMessage());
		    log.log(Level.FINEST, e.getMessage(),(Throwable)e);
			// Returns null on failure, so callers need to tell that apart from an empty list.
			return null;
		}
	}

	/**
	 * Method to get the ids of accounts shared with users or user groups.
	 * @return ArrayList
	 * @exception java.lang.Exception
	 */
	public static ArrayList getPmpSharedAccIds()  throws Exception
	{
	    ArrayList al=new ArrayList();
	    try
	    {
	    ArrayList al1=new ArrayList();
	    ArrayList sharedAccIds=new ArrayList();
	    QueryUtil quObj=new QueryUtil();
	    ResultSet dataSet =null;
	    try
	    {
		    String mspCriteria="1=1";
	        if(MSPUtil.isMSPEnabled)
	        {
	            Long orgId=null;
	            orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
	            HashMap<Long, Long[]> orgIdRangeMap =OrganizationUtil.getInstance().getOrganizationIdRange();
	            Long[] idRange=orgIdRangeMap.get(orgId);
	            Long startId=idRange[0];
	            Long endId=idRange[1];
	            // With MSP enabled only ids inside the current organization's range are read. The
	            // bounds are Long values from the range map, not caller text. An organization with
	            // no range entry fails here, and the inner catch leaves both lists empty.
	            mspCriteria="ACCOUNTID BETWEEN "+startId+" AND "+endId+" ";
	        }
			String query="select ACCOUNTID from Ptrx_AccountUser WHERE "+mspCriteria+" GROUP BY ACCOUNTID";
			dataSet=quObj.executeQuery(query);
			while(dataSet.next())
			{
			    al.add(new Long(dataSet.getString(1)));
			}
			query="select ACCOUNTID from Ptrx_AccountUserGroup WHERE "+mspCriteria+" GROUP BY ACCOUNTID";
			dataSet=quObj.executeQuery(query);
			while(dataSet.next())
			{
			    al1.add(new Long(dataSet.getString(1)));
			}
	    }
	    catch(Exception exc)
	    {
	        log.log(Level.INFO, exc.getMessage());
	        log.log(Level.FINEST, exc.getMessage(),(Throwable)exc);
	    }
	    finally
	    {
	    	quObj.safeClose(dataSet);
	    }
	    // Each query groups by ACCOUNTID, so ids are distinct within each list, but an account
	    // shared with both a user and a group is present in both lists.
	    sharedAccIds=arrayListAdd(al,al1);
	    return sharedAccIds;
		}
		catch(Exception e)
		{
		    log.log(Level.INFO, e.getMessage());
		    log.log(Level.FINEST, e.getMessage(),(Throwable)e);
			// Returns the user-share ids gathered so far instead of null.
			return al;
		}
	}

	/**
	* Method to get the ids of resources shared with users or user groups.
	* @return ArrayList
	* @exception java.lang.Exception
	*/
	public static ArrayList getPmpSharedResIds()  throws Exception
	{
	    ArrayList al=new ArrayList();
	    try
	    {
	    ArrayList al1=new ArrayList();
	   ArrayList sharedResIds=new ArrayList();
	    QueryUtil quObj=new QueryUtil();
	    ResultSet dataSet =null;
	    try
	    {
		    String mspCriteria="1=1";
	        if(MSPUtil.isMSPEnabled)
	        {
	            Long orgId=null;
	            orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
	            HashMap<Long, Long[]> orgIdRangeMap =OrganizationUtil.getInstance().getOrganizationIdRange();
	            Long[] idRange=orgIdRangeMap.get(orgId);
	            Long startId=idRange[0];
	            Long endId=idRange[1];
	            mspCriteria="RESOURCEID BETWEEN "+startId+" AND "+endId+" ";
	        }
			String query="select RESOURCEID from Ptrx_ResourceUser where "+mspCriteria+" GROUP BY RESOURCEID";
			dataSet=quObj.executeQuery(query);
			while(dataSet.next())
			{
			    al.add(new Long(dataSet.getString(1)));
			}
			query="select RESOURCEID from Ptrx_ResUserGroup where "+mspCriteria+" GROUP BY RESOURCEID";
			// dataSet is about to be reassigned and the finally block closes only the last result
			// set, so the first one is closed here.
			quObj.safeCloseRSOnly(dataSet);
			dataSet=quObj.executeQuery(query);
			while(dataSet.next())
			{
			    al1.add(new Long(dataSet.getString(1)));
			}
	    }
	    catch(Exception exc)
	    {
	        log.log(Level.INFO, exc.getMessage());
	        log.log(Level.FINEST, exc.getMessage(),(Throwable)exc);
	    }
	    finally
	    {
	    	quObj.safeClose(dataSet);
	    }
	    sharedResIds=arrayListAdd(al,al1);
	    return sharedResIds;
		}
		catch(Exception e)
		{
		    log.log(Level.INFO, e.getMessage());
		    log.log(Level.FINEST, e.getMessage(),(Throwable)e);
			return al;
		}
	}
    
    public static ArrayList getPmpSharedResGrpIds() throws Exception
		{
		ArrayList al = new ArrayList();
		try{		
			ArrayList al1 = new ArrayList();
			ArrayList sharedResGrpIds = new ArrayList();
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			try {
				String mspCriteria = "1=1";
				// In MSP mode only group ids inside the current organization's inclusive id range
				// are read; a range of {1000, 1999} gives "GROUPID BETWEEN 1000 AND 1999".
				if(MSPUtil.isMSPEnabled)
				{
					Long orgId = null;
					orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
					HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
					Long[] idRange = orgIdRangeMap.get(orgId);
					Long startId = idRange[0];
					Long endId = idRange[1];
					mspCriteria = "GROUPID BETWEEN "+startId+" AND "+endId+" ";
				}
				String query = "select GROUPID from Ptrx_ResGrpUser where " + mspCriteria + " GROUP BY GROUPID";
				dataSet = quObj.executeQuery(query);
				while(dataSet.next())
				{
					al.add(new Long(dataSet.getString(1)));
				}
				query = "select GROUPID from Ptrx_ResGrpUserGroup where " + mspCriteria + " GROUP BY GROUPID";
				// The first result set must be closed before the variable is reused for the second
				// query, because the finally block closes only the last one assigned.
				quObj.safeCloseRSOnly(dataSet);
				dataSet = quObj.executeQuery(query);
				while(dataSet.next())
				{
					al1.add(new Long(dataSet.getString(1)));
				}
			} catch (Exception exc) {
		        log.log(Level.INFO, exc.getMessage());
		        log.log(Level.FINEST, exc.getMessage(), exc);
			} finally {
				quObj.safeClose(dataSet); 
			}
			sharedResGrpIds = arrayListAdd(al, al1);
			return sharedResGrpIds;
		}catch(Exception e){
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
			// If the outer block fails, only the ids shared directly with users are returned.
			return al;
		}
	}
    
    
    public static ArrayList getPmpUnsharedAccIds(ArrayList sharedAccIds, ArrayList sharedResIds, ArrayList sharedResGrpIds) throws Exception
    {
    	try{
    		ArrayList sharedResAccIds = getAccofResList(sharedResIds);    		
    		ArrayList sharedResGrpAccIds = new ArrayList();
    		int i = 0;
    		for(i=0; i<sharedResGrpIds.size(); i++){
    			long userId = getResGrpOwnerId((Long)sharedResGrpIds.get(i));
    			sharedResGrpAccIds.addAll(getResGrpAccountId((Long)sharedResGrpIds.get(i), Long.valueOf(userId)));
    		}
    		// The set removes account ids that appear in more than one of the three sources; the
    		// resulting order is not kept.
    		HashSet arrayList = new HashSet();
    		arrayList.addAll(sharedAccIds);
    		arrayList.addAll(sharedResAccIds);
    		arrayList.addAll(sharedResGrpAccIds);
    		ArrayList pmpSharedAccIds = new ArrayList(arrayList);
    		ArrayList pmpAccIds = getPmpAccIds();
    		return getFilterdArrayList(pmpAccIds, pmpSharedAccIds);
    	}catch(Exception e){
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
    		// On failure this returns null rather than an empty list, so callers must check for
    		// null.
    		return null;
    	}
    }
    
    public static ArrayList getPmpUserGroupIds()throws Exception
	{
		try{
			ArrayList al1 = new ArrayList();
			Column usersGroupCol = new Column("Ptrx_UserGroup","USERGROUPID");
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup",null);
			Iterator it1=dataObj.getRows("Ptrx_UserGroup");
			while(it1.hasNext())
			{
				Row rw1=(Row) it1.next();
				Long usrGrpId = (Long) rw1.get("USERGROUPID");
				// Duplicate ids are skipped, and the first-seen order is kept.
				if(!(al1.contains(usrGrpId)))
					al1.add(usrGrpId);
			}		
			return al1;
		}catch(Exception e){
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
    
    public static Hashtable getUsersResGrp(Long userId)throws Exception
		{
		try{
			int k = 0;
			ArrayList resGrpIds = new ArrayList();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceGroup"));

			Column column = new Column("Ptrx_ResourceGroup", "GROUPNAME");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_ResGrpUser", "ACCESSTYPE","ACCESSTYPE");
			queryImpl.addSelectColumn(column);
			Join join=null;
			join =  new Join("Ptrx_ResourceGroup","Ptrx_ResGrpUser",new String[] {"GROUPID"},new String[] {"GROUPID"},2);			
			queryImpl.addJoin(join);
			Criteria criteria=null;
			criteria =  new Criteria (new Column("Ptrx_ResGrpUser","SHAREDUSERID"),userId,0);
			queryImpl.setCriteria(criteria);
			// The second query finds groups the user owns. Their indexes continue after the shared
			// groups, so 2 shared and 1 owned give resGrpName0 to resGrpName2 and 6 keys.
			SelectQueryImpl queryImpl1 = new SelectQueryImpl(new Table("Ptrx_ResourceGroup"));

			Column column1 = new Column("Ptrx_ResourceGroup", "GROUPNAME");
			queryImpl1.addSelectColumn(column1);
			Criteria criteria1=null;
			criteria1 =  new Criteria (new Column("Ptrx_ResourceGroup","USERID"),userId,0);
			queryImpl1.setCriteria(criteria1);
			RelationalAPI relapi = RelationalAPI.getInstance();	
			String query = relapi.getSelectSQL(queryImpl);
			Hashtable hash = new Hashtable();
			Connection conn= null; 
			DataSet dataSet=null;
			DataSet dataSet2=null;
			int i=0;
			try {
				conn = relapi.getConnection();
				dataSet = relapi.executeQuery(queryImpl, conn);
				// Both data sets are open on the same connection at once and are closed together
				// in the finally block.
				dataSet2 = relapi.executeQuery(queryImpl1, conn);
				while (dataSet.next()){
					String grpName = String.valueOf(dataSet.getString(1));
					String accType = String.valueOf(dataSet.getString(2));
					String key1 = "resGrpName"+i;
					String key2 = "accType"+i;
					hash.put(key1, grpName);
					hash.put(key2, accType);
					i++;
				}
				while (dataSet2.next()){
					String grpName = String.valueOf(dataSet2.getString(1));
					// Owned groups are always reported with access type "1".
					String accType = "1";
					String key1 = "resGrpName"+i;
					String key2 = "accType"+i;
					hash.put(key1, grpName);
					hash.put(key2, accType);
					i++;
				}
			} catch (Exception exc) {
		        log.log(Level.INFO, exc.getMessage());
		        log.log(Level.FINEST, exc.getMessage(), exc);
		        // A query failure returns the entries collected so far, while a failure before the
		        // queries returns null.
		        return hash;
			} finally {
				closeDataSet(dataSet);
				closeDataSet(dataSet2);
				closeConnection(conn);
		    }
			return hash;
		}catch(Exception e){
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
    
    public static String getResGrpType(String grpName)throws Exception
	{
		try{
            // Only the presence of a matching criteria group matters; any row at all turns the
            // result into "Dynamic Group".
            String resGrpType = "Static Group";
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CriteriaGroup"));

			Column column = new Column("Ptrx_CriteriaGroup", "*");
			queryImpl.addSelectColumn(column);
			
			Join join=null;
			join =  new Join("Ptrx_CriteriaGroup","Ptrx_ResourceGroup",new String[] {"GROUPID"},new String[] {"GROUPID"},2);			
			queryImpl.addJoin(join);
			
			Criteria criteria=null;
			criteria =  new Criteria (new Column("Ptrx_ResourceGroup","GROUPNAME"),grpName,0);
			queryImpl.setCriteria(criteria);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it=obj.getRows("Ptrx_CriteriaGroup");
			while(it.hasNext())
			{
			  Row rw=(Row) it.next();
              Long criId = (Long) rw.get("CRITERIAID");
              resGrpType = "Dynamic Group";
			}
			return resGrpType;
		}catch(Exception e){
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
    
    public static String getUserRole(Long userId)throws Exception
    {
    	try{
    		
    		/* Default the type of the user is password user. */
            String userRole = "Password User";
            // The null check must come first, because comparing a null Long with 0L would throw.
            // The role query still runs afterwards, and a matching row overwrites "N/A".
            if(userId == null || userId == 0L) {
            	userRole = "N/A";
            }
    		
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaRole"));
			Column column = new Column("AaaRole", "*");
			queryImpl.addSelectColumn(column);
			
			Join join=null;
			join =  new Join("AaaRole","AaaAuthorizedRole",new String[] {"ROLE_ID"},new String[] {"ROLE_ID"},2);			
			queryImpl.addJoin(join);
			join =  new Join("AaaAuthorizedRole","AaaAccount",new String[] {"ACCOUNT_ID"},new String[] {"ACCOUNT_ID"},2);			
			queryImpl.addJoin(join);
			join =  new Join("AaaAccount","AaaLogin",new String[] {"LOGIN_ID"},new String[] {"LOGIN_ID"},2);			
			queryImpl.addJoin(join);
			
			Criteria criteria=null;
			criteria =  new Criteria (new Column("AaaLogin","USER_ID"),userId,0);
	        queryImpl.setCriteria(criteria);
	        DataObject obj=null;
	        obj = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
		    Iterator it=obj.getRows("AaaRole");
			while(it.hasNext())
			{
			   Row rw=(Row) it.next();
			   // If the user holds several roles, the last row read wins.
			   userRole = (String) rw.get("NAME");
			}
			return userRole;
		} catch(Exception e){
			e.printStackTrace();
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
    }
    
    public static Hashtable getUsrResCntBsdOnResType(Long userId)throws Exception
    {
    	try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Resource"));
			Column col1 = new Column("Ptrx_Resource","RESOURCEID");
			col1=col1.count();
			Column col2 = new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM");
			ArrayList colList=new ArrayList();
			colList.add(col1);
			colList.add(col2);
			queryImpl.addSelectColumns(colList);
			
			Join join=null;
			join =  new Join("Ptrx_Resource","Ptrx_Owner",new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},2);			
			queryImpl.addJoin(join);
			join =  new Join("Ptrx_Resource","Ptrx_ResourceSystemMembers",new String[] {"RESOURCEID"},new String[] {"RESOURCEID"},2);			
			queryImpl.addJoin(join);
			join =  new Join("Ptrx_ResourceSystemMembers","Ptrx_ResourceSystem",new String[] {"OSID"},new String[] {"OSID"},2);			
			queryImpl.addJoin(join);

			Criteria criteria=null;
			// A userId of 0 drops the owner filter and counts resources of every owner. A null
			// userId fails on unboxing here and makes the method return null.
			if(userId!=0){
				criteria =  new Criteria (new Column("Ptrx_Owner","USERID"),userId,0);
				queryImpl.setCriteria(criteria);
			}
			List groupList=new ArrayList();
			groupList.add(new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM"));
			GroupByClause gr=new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			
			RelationalAPI relapi = RelationalAPI.getInstance();	
			Connection conn= null; 
			DataSet ds=null;
			Hashtable hash = new Hashtable();
			int i = 0;
			try {
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while (ds.next()) {
					// The count column is read as a string and parsed into a Long.
					Long count = Long.parseLong(String.valueOf(ds.getString(1)));
					String resType = String.valueOf(ds.getString(2));
					String key1 = "COUNT"+i;
					String key2 = "OSTYPE"+i;
					hash.put(key1, count);
					hash.put(key2, resType);
					i++;
				}
			} catch (Exception ex) {
		        log.log(Level.INFO, ex.getMessage());
		        log.log(Level.FINEST, ex.getMessage(), ex);
		        return hash;
			} finally {
				closeDataSet(ds);
				closeConnection(conn);
			}
			return hash;
    	}catch(Exception e){
    		return null;
    	}
    }
    
    public static Hashtable getUsrResShrdDistribution(Long userId) throws Exception
	{
    	try{
    		Hashtable sharedRes = getSharedResources(userId);
			int noOfResources = PMPUtils.getNumberOfResources();
		    boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
		    int superAdminRes =0;
		    int manageResource =0;
		    int readOnlyRes = 0;
		    int readWriteRes = 0;
		    int manageRes = 0;
		    ArrayList readOnlyResources = new ArrayList();
			ArrayList readWriteResources = new ArrayList();
			ArrayList completeResources = new ArrayList();
			ArrayList ownedResources = new ArrayList();
			int sharedResSize = sharedRes.size();
			// Each shared entry occupies three keys (resName, accType, accId), so 12 keys mean 4
			// entries, indexed 0 to 3.
			for(int i=0; i<(sharedResSize/3);i++) {
				String key = "resName"+i;
				String key2 = "accType"+i;
				String key3 = "accId"+i;
				PMPUtils.getAccountName((Long)sharedRes.get(key3));
				// Any access type other than readonly, readwrite or complete is counted as owned.
				// A resource name is counted once per category, however many of its accounts
				// appear.
				if (sharedRes.get(key2).equals("readonly")) {
					if(!(readOnlyResources.contains(sharedRes.get(key))))
						readOnlyResources.add(sharedRes.get(key));
				} else if(sharedRes.get(key2).equals("readwrite")) {
					if(!(readWriteResources.contains(sharedRes.get(key))))
						readWriteResources.add(sharedRes.get(key));
				} else if(sharedRes.get(key2).equals("complete")) {
					if(!(completeResources.contains(sharedRes.get(key))))
						completeResources.add(sharedRes.get(key));
				} else {
					if(!(ownedResources.contains(sharedRes.get(key))))
						ownedResources.add(sharedRes.get(key));
				}
			}
			if(isSuperAdmin)
			{
				// For a super admin, every resource the admin does not own counts as managed, and
				// the view and modify counts stay 0; 50 resources with 5 owned gives 45.
				superAdminRes = noOfResources - ownedResources.size();
				manageRes = superAdminRes;
			}else{
				readOnlyRes = readOnlyResources.size();
				readWriteRes = readWriteResources.size();
				manageRes = completeResources.size();
			}
			Hashtable hash = new Hashtable();
			// Each COUNTn is paired with the SHRTYPEn label of the same index.
			hash.put("COUNT0", readOnlyRes);
			hash.put("COUNT1", readWriteRes);
			hash.put("COUNT2", manageRes);
			hash.put("COUNT3", ownedResources.size());
			hash.put("SHRTYPE0", "View Resources");
			hash.put("SHRTYPE1", "Modify Resources");
			hash.put("SHRTYPE2", "Manage Resources");
			hash.put("SHRTYPE3", "Owned Resources");
			return hash;
    	}catch(Exception e){
    		return null;
    	}
	}
    
    public static Hashtable getResUsrShrdDistribution(Long resId) throws Exception
    {
    	try{
    		Hashtable sharedUsersHash = getResourceAccessUsers(resId);
    		Hashtable accountSharedUsersHash = PMPReportUtils.getAccessBasedSharedUsersHash(sharedUsersHash);
			// A missing size key throws on unboxing, and the method then returns null.
			int readUsersSize =(Integer) accountSharedUsersHash.get("VIEWUSERSSIZE");
			int modifyUsersSize =(Integer) accountSharedUsersHash.get("VIEWMODIFYUSERSSIZE");
			int manageUsersSize =(Integer) accountSharedUsersHash.get("MANAGEUSERSSIZE");
			Hashtable hash = new Hashtable();
			hash.put("COUNT0", readUsersSize);
			hash.put("COUNT1", modifyUsersSize);
			hash.put("COUNT2", manageUsersSize);
			hash.put("SHRTYPE0", "View Permissions");
			hash.put("SHRTYPE1", "Modify Permissions");
			hash.put("SHRTYPE2", "Manage Permissions");
			return hash;
    	}catch(Exception e){
    		return null;
    	}
    }
    
    public static String getMailId(Long userId)throws Exception{
		try{
			String mailId = null;
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaContactInfo"));
			Column column = new Column("AaaContactInfo", "*");
			queryImpl.addSelectColumn(column);
			
			Join join=null;
			join =  new Join("AaaContactInfo","AaaUserContactInfo",new String[] {"CONTACTINFO_ID"},new String[] {"CONTACTINFO_ID"},2);			
			queryImpl.addJoin(join);
			Criteria criteria=null;
			criteria = new Criteria (new Column("AaaUserContactInfo","USER_ID"),userId,0);
			queryImpl.setCriteria(criteria);
			
			DataObject obj = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
            Iterator it=obj.getRows("AaaContactInfo");
			// If several contact rows match, the last email read wins; the result is null if there
			// are none.
			while(it.hasNext())
			{
			  Row rw=(Row) it.next();
              mailId = (String) rw.get("EMAILID");
			}
			return mailId;
		}catch(Exception e){
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
    
    
    public static ArrayList getResGrpsOfRes(Long resId) throws Exception{
		try{
			ArrayList resGrpId = new ArrayList();
			ArrayList resCriteriaGrpId = new ArrayList();
			ArrayList resAccountId = new ArrayList();
			resGrpId = getResGrpIds(resId);
			resAccountId = getResAccountIds(resId);
			resCriteriaGrpId = getResCriteriaGrpId(resAccountId);
			// The criteria group ids are appended to the list from getResGrpIds without removing
			// duplicates.
			resGrpId.addAll(resCriteriaGrpId);
			return(resGrpId);
		}catch(Exception e){
	        log.log(Level.INFO, e.getMessage());
	        log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
    
    public static String getGroupDesc(long groupId){
		String groupDesc = null;
		try{
			Criteria criteria = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPID"), Long.valueOf(groupId), 0);
			DataObject groupDO = PersistenceHandler.getObjects("Ptrx_ResourceGroup", criteria);
			if(groupDO.containsTable("Ptrx_ResourceGroup"))
			{
				// Only the first matching row's description is read.
				Row rw = groupDO.getRow("Ptrx_ResourceGroup");
				groupDesc = (String) rw.get("GROUPDESC");
			}
			return groupDesc;
		}catch(Exception e){
			return null;
		}
	}

    public static Long getUserDashBoardDetails(String operationType, String stDate, String enDate) throws Exception{
		Long count = new Long(0);
		try{
			
			// The dates are expected as yyyy-MM-dd and are widened to cover the whole first and
			// last day.
			stDate = stDate + " 00:00:00";
			enDate = enDate + " 23:59:59";
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date startDate = dateFormat.parse(stDate);
			java.util.Date endDate = dateFormat.parse(enDate);
			Date[] datArr = new Date[2];
			datArr[0] = startDate;
			datArr[1] = endDate;
			operationType = "*" + operationType + "*";

			String auditTableName = MSPUtil.getAuditTableName();

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Column col = new Column(auditTableName, "AUDITID");
			queryImpl.addSelectColumn(col);
			col = new Column(auditTableName, "USERNAME");
			queryImpl.addSelectColumn(col);

			Criteria criteria = null;
			criteria =  new Criteria (new Column(auditTableName,"OPERATIONTYPE"),operationType,2);
			criteria = criteria.and(new Criteria(new Column(auditTableName, "LASTACCESSEDTIME"), datArr, 14));
			criteria = criteria.and(new Criteria(new Column(auditTableName, "RESOURCENAME"), "N/A", 0));
			queryImpl.setCriteria(criteria);

			List groupList=new ArrayList();
			groupList.add(new Column(auditTableName,"USERNAME"));
			// Grouping by AUDITID still yields one row per audit entry, so distinct user names are
			// counted below; rows for users A, B and A give 2.
			groupList.add(new Column(auditTableName,"AUDITID"));
			GroupByClause gr=new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);

			ArrayList al = new ArrayList();

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it=obj.getRows(auditTableName);
			while(it.hasNext())
			{
				Row rw=(Row) it.next();
				String userName = (String) rw.get("USERNAME");
				if(!al.contains(userName))
				{
					al.add(userName);
				}
			}
			count = new Long(al.size());
			return count;
		}catch(Exception e){
			// A parse or query failure returns 0.
			return count;
		}
	}
    
    /** The resources shared with the logged-in user: {"resources": [{RESOURCEID, RESOURCENAME, DESCRIPTION, RESOURCETYPE}]}. */
    public static org.json.JSONObject getSharedResourceNameJson(HttpServletRequest request) throws Exception
	{
		Hashtable hash = getSharedResourceName(PersistenceHandler.getUserId(request), request);
		org.json.JSONArray resources = new org.json.JSONArray();
		for (int i = 0; hash != null && hash.containsKey("resId" + i); i++) {
			resources.put(new org.json.JSONObject().put("RESOURCEID", hash.get("resId" + i)).put("RESOURCENAME", hash.get("resName" + i))
					.put("DESCRIPTION", hash.get("resDesc" + i)).put("RESOURCETYPE", hash.get("resType" + i)));
		}
		return new org.json.JSONObject().put("resources", resources);
	}

    public static Hashtable getOwnedSharedResourceName(Long userId, String criteria, HttpServletRequest request)throws Exception
	{
		return getSharedResourceName(userId, criteria, request);
	}

	public static Hashtable getSharedResourceName(Long userId, HttpServletRequest request)throws Exception
	{
		// Delegates with a null criteria.
		return getOwnedSharedResourceName(userId, null, request);
	}  

	public static Hashtable getSharedResourceName(Long userId, String criteria,HttpServletRequest request) throws Exception {
		try{

			PMPUtils.getUserName(userId); 
			String query = "";
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();

			ResultSet dataSet = null;
			ArrayList  al = new ArrayList();

			Hashtable hash = new Hashtable();

			int i=0;
			String scriteria = "1=1";
			String rdpCriteria = "";
			String mspCriteria = "1=1"; 
			if(criteria != null && !criteria.trim().equals("")){
				// single quotes are doubled so the value stays inside its SQL literal
				String escapedCriteria = criteria.replace("'", "''");
				scriteria = "PTRX_OSTYPE='"+escapedCriteria+"'";
				if(PersistenceHandler.isMSSQL && !ResourceTabHandler.isOptimizedQueryChangeAllowed()){
					// the criteria is embedded in the query text passed as a literal to the procedure, so quotes are doubled once more
					scriteria = new StringBuffer("PTRX_OSTYPE=__").append(escapedCriteria.replace("'", "''")).append("__").toString();
				}
				else if(PersistenceHandler.isPGSQL){
					scriteria = new StringBuffer("\"PTRX_OSTYPE\"='").append(escapedCriteria).append("'").toString();
				}
			}
			try {
				if(MSPUtil.isMSPEnabled){
					Long orgId = null;
					orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
					HashMap <Long, Long []> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
					Long [] idRange = orgIdRangeMap.get(orgId);
					Long startId = idRange[0];
					Long endId = idRange[1];
					mspCriteria = new StringBuffer(" PTRX_RID BETWEEN ").append(startId).append(" AND ").append(endId).append(" ").toString();
					if(PersistenceHandler.isPGSQL){
						mspCriteria = new StringBuffer(" \"PTRX_RID\" BETWEEN ").append(startId).append(" AND ").append(endId).append(" ").toString();
					}
				}
				String optimizedQuery =  null;
				String groupBy =  null;
				if(PersistenceHandler.isPGSQL){
					groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
				}
				else if(PersistenceHandler.isMSSQL){
					groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
				}
				else{
					groupBy = " GROUP BY PTRX_RID,PTRX_AID";  
				}
				if(ResourceTabHandler.isOptimizedQueryChangeAllowed()){	  
					if(criteria != null && !criteria.trim().equals("")){
						if(PersistenceHandler.isPGSQL){
							scriteria = "\"PTRX_OSTYPE\"=?";
						}
						else{
							scriteria = "PTRX_OSTYPE=?";
						}
						params.add(criteria);
					}
					optimizedQuery =   PasswordHandler.getComputedQuery(userId, true);
					query = new StringBuffer().append("select PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE from ( ").append(optimizedQuery).append(" WHERE ").append(scriteria).append(" AND ").append(mspCriteria).append(groupBy).append(")  AS GROUPPASSWORDS GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE ORDER BY PTRX_RNAME ASC").toString();
					if(PersistenceHandler.isPGSQL){
						query = new StringBuffer().append("SELECT \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\"  from (").append(optimizedQuery).append(" WHERE ").append(scriteria).append(" AND ").append(mspCriteria).append(groupBy).append(")  AS GROUPPASSWORDS GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC").toString();
					}
				}
				else{
					if(PersistenceHandler.isMSSQL){
						String groupby = " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE";
						query ="EXEC dbo.AllGroupPasswordsProc '"+userId+"', '"+PMPUtils.getEnterpriseInfo()+"', 'select PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE from #GroupPasswords where "+scriteria+" AND "+mspCriteria+groupby+" ORDER BY PTRX_RNAME ASC',null,"+MSPUtil.getOrgIdFromThreadLocal();
					}
					else if(PersistenceHandler.isPGSQL){
						String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES";
						query = new StringBuffer().append("SELECT \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\" from AllGroupPasswordsProc ( '").append(userId).append("' , '").append(PMPUtils.getEnterpriseInfo()).append("', '").append(sqlQuery).append("',null,").append(MSPUtil.getOrgIdFromThreadLocal()).append(" ) WHERE ").append(scriteria).append(" AND ").append(mspCriteria).append(" GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC").toString();
					}
					else{
						quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "PasswordView"));
						quObj.doTempTableDeleteOnClose(); 
						query = PersistenceHandler.getSQLQueryForCV("PasswordView");
					}
					query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());  
					query = query.replaceAll("\\$\\{SCRITERIA\\}", scriteria);
					query = query.replaceAll("\\$\\{RDPCRITERIA\\}", rdpCriteria);
					query = query.replaceAll("\\$\\{MSPCRITERIA\\}", mspCriteria);
				}

				dataSet = quObj.executeQuery(query, params);   
				while (dataSet.next()) {  
					String resName = "";
					String resDesc = "";
					String resType = "";
					Long resId = null;

					if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL && !ResourceTabHandler.isOptimizedQueryChangeAllowed()){
						resName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(3)));
						resDesc = String.valueOf(dataSet.getString(4));
						resType = String.valueOf(dataSet.getString(12));
						resId = Long.parseLong(String.valueOf(dataSet.getString(1)));
					} else {
						resName =String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(2)));
						resDesc = String.valueOf(dataSet.getString(3));
						resType = String.valueOf(dataSet.getString(4));
						resId = Long.parseLong(String.valueOf(dataSet.getString(1)));
					}
					String key1 = "resName"+i;	 
					String key2 = "resDesc"+i;	 
					String key3 = "resType"+i;	 
					String key4 = "resId"+i;	
					if(!al.contains(resName)){
						al.add(resName);
						hash.put(key1, resName);  
						hash.put(key2, resDesc);
						hash.put(key3, resType); 
						hash.put(key4, resId);
						i++;

					}   

				}	   

			}catch(Exception exc){
				log.log(Level.INFO,exc.getMessage());	 	           
				log.log(Level.FINEST,exc.getMessage(),exc);

				return hash;
			}  finally{
				quObj.safeClose(dataSet);
			}  
			return hash; 
		}catch(Exception e){   
			log.log(Level.INFO,e.getMessage());	  
			log.log(Level.FINEST,e.getMessage(),e);

			return null;
		}   
	}

    /**
     * Returns the login names and access types of one resource's accounts, as seen by the given
     * user.
     */
    public static Hashtable getSharedResAccDetails(Long userId, Long resourceId, HttpServletRequest request) throws Exception {
        try {
           
            boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
            String resId = resourceId.toString();
            QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            Hashtable hash = new Hashtable();
            int i = 0;
            try {

                // "1=1" keeps the WHERE clause valid and unfiltered when MSP is off, so it can
                // always be spliced in after AND.
                String mspCriteria = "1=1";
                String mspCriteria_accountid = "1=1";
                boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
                if (MSPUtil.isMSPEnabled) {
                    Long orgId = null;
                    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                    HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    Long[] idRange = orgIdRangeMap.get(orgId);
                    Long startId = idRange[0];
                    Long endId = idRange[1];
                    // Limits rows to the organization's id range taken from the thread-local org
                    // id, e.g. range {1000, 1999} gives "PTRX_RID BETWEEN 1000 AND 1999".
                    mspCriteria = "PTRX_RID" + " BETWEEN " + startId + " AND " + endId + " ";
                    // Postgres needs the quoted identifier in the computed query and the
                    // table-qualified name in the view query.
                    if (PersistenceHandler.isPGSQL) {
                        if (isOptimizedQueryChangeAllowed) {
                            mspCriteria = " \"" + "PTRX_RID" + "\" BETWEEN " + startId + " AND " + endId + " ";
                        } else {
                            mspCriteria = "PTRX_DUMMYPASSWORDS" + "." + "PTRX_RID" + " BETWEEN " + startId + " AND " + endId + " ";
                        }
                    }
                    mspCriteria_accountid = "Ptrx_Account" + "." + "ACCOUNTID" + " BETWEEN " + startId + " AND " + endId + " ";
                }
                // Query to get the accounts of the resource.
                String query = "";
                String optimizedQuery = null;
                String groupBy = null;
                if (PersistenceHandler.isPGSQL) {
                    // Every non-aggregated column of the computed query is listed so the inner
                    // GROUP BY is accepted here; the other databases group only by resource and
                    // account id.
                    groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
                } else if (PersistenceHandler.isMSSQL) {
                    groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                } else {
                    groupBy = " GROUP BY PTRX_RID,PTRX_AID";
                }
                if (isOptimizedQueryChangeAllowed) {
                    optimizedQuery = PasswordHandler.getComputedQuery(userId, false);
                    // The inner query collapses duplicate rows for the resource, and the outer
                    // GROUP BY leaves one row per distinct login name and access type, sorted by
                    // name.
                    query = "select PTRX_LNAME,PTRX_ATYPE from ( " + optimizedQuery + " WHERE PTRX_RID=" + resourceId + " AND " + mspCriteria + groupBy + ")  AS GROUPPASSWORDS GROUP BY PTRX_LNAME,PTRX_ATYPE ORDER BY PTRX_LNAME ASC";
                    if (PersistenceHandler.isPGSQL) {
                        query = "SELECT " + "\"PTRX_LNAME\"" + ", " + "\"PTRX_ATYPE\"" + "  from (" + optimizedQuery + " WHERE " + "\"PTRX_RID\"" + "=" + resourceId + " AND " + mspCriteria + groupBy + ")  AS GROUPPASSWORDS GROUP BY " + "\"PTRX_LNAME\"" + "," + "\"PTRX_ATYPE\"" + " ORDER BY " + "\"PTRX_LNAME\"" + " ASC";
                    }
                } else if (PersistenceHandler.isMSSQL) {
                    String groupby = " GROUP BY PTRX_LNAME";
                    // The procedure returns one row per login name, with the smallest access type
                    // as SAT; the cast keeps MIN numeric.
                    query = "EXEC dbo.AllGroupPasswordsProc '" + userId + "', '" + PMPUtils.getEnterpriseInfo() + "', 'select PTRX_LNAME, MIN(CAST(PTRX_ATYPE AS INT)) as SAT from #GroupPasswords where PTRX_RID=" + resourceId + " " + groupby + " ORDER BY PTRX_LNAME ASC',null," + MSPUtil.getOrgIdFromThreadLocal();
                } else if (PersistenceHandler.isPGSQL) {
                    String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE PTRX_DUMMYPASSWORDS.PTRX_RID="
                            + resourceId
                            + " GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES";
                    // Same shape as the MSSQL branch: one row per login name with the lowest
                    // access type, ordered by name.
                    query = "SELECT " + "\"PTRX_LNAME\"" + ", MIN(" + "\"PTRX_ATYPE\"" + ") as SAT from AllGroupPasswordsProc ( '" + userId + "' , '" + PMPUtils.getEnterpriseInfo() + "', '" + sqlQuery + "',null," + MSPUtil.getOrgIdFromThreadLocal() + " )  GROUP BY " + "\"PTRX_LNAME\"" + " ORDER BY " + "\"PTRX_LNAME\"" + " ASC";
                } else if (!isSuperAdmin) {
                    // Non-super-admins read through temporary rows built for this user and
                    // resource; they are removed when quObj is closed.
                    quObj.setConnection(ResourceViewHandler.insertTempQuery(userId, resourceId));
                    quObj.doTempTableDeleteOnClose();
                    query = PersistenceHandler.getSQLQueryForCV("PasswordHomeView");
                    query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
                    query = query.replaceAll("\\$\\{REQUEST:RESOURCEID:0\\}", resId);
                    query = query.replaceAll("\\$\\{MSPCRITERIA\\}", mspCriteria);
                } else {
                    query = PersistenceHandler.getSQLQueryForCV("SuperPasswordSharedView");

                    query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
                    query = query.replaceAll("\\$\\{USERID\\}", userId.toString());
                    query = query.replaceAll("\\$\\{RESOURCEID\\}", resId);
                    query = query.replaceAll("\\$\\{MSPCRITERIA_ACCOUNTID\\}", mspCriteria_accountid);
                    query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
                }
                dataSet = quObj.executeQuery(query);
                while (dataSet.next()) {
                    String accName = "";
                    String accType = "";

                    // The view-based queries put the login name in column 6 and the access type in
                    // column 8, while every other query returns exactly those two columns first.
                    if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL || isOptimizedQueryChangeAllowed) {
                        accName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(1)));
                        accType = String.valueOf(dataSet.getString(2));
                    } else {
                        accName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(6)));
                        accType = String.valueOf(dataSet.getString(8));
                    }
                    // Only the non-optimized results are passed through the transformer; the
                    // optimized value is kept as returned.
                    if (!isOptimizedQueryChangeAllowed) {
                        accType = GeneralTransformer.getAccessType(accType);
                    }
                    // On the optimized path, the resource owner always sees "owned", whatever type
                    // the query returned.
                    if (isOptimizedQueryChangeAllowed) {
                        Long ownerId = PMPUtils.getResourceOwnerId(resourceId);
                        if (ownerId != null && userId != null && ownerId.longValue() == new Long(userId.longValue()).longValue()) {
                            accType = "owned";
                        }
                    }
                    // Results are stored as numbered pairs, so callers read accName0/accType0,
                    // accName1/accType1 and so on until a key is absent.
                    String key1 = "accName" + i;
                    String key2 = "accType" + i;

                    hash.put(key1, accName);
                    hash.put(key2, accType);
                    i++;
                }
            } catch (Exception exc) {
                log.log(Level.INFO, exc.getMessage());
                log.log(Level.FINEST, exc.getMessage(), exc);
            } finally {
                // Closes only the result set; the temporary-table cleanup is tied to quObj.
                quObj.safeClose(dataSet);
            }
            return hash;
        } catch (Exception e) {
               log.log(Level.INFO, e.getMessage());
                   log.log(Level.FINEST, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns the formatted time of the resource-added audit entry, or null when there is none.
     */
    public static String getResourceCreatedTime(Long resId) throws Exception {
        String time = null;
        String auditTableName = MSPUtil.getAuditTableName();
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
        Column column = new Column(auditTableName, "*");
        queryImpl.addSelectColumn(column);

        Join join = null;
        join = new Join(auditTableName, "Ptrx_Resource", new String[]{"RESOURCENAME"}, new String[]{"RESOURCENAME"}, 2);
        Criteria criteria = null;
        criteria = new Criteria(new Column(auditTableName, "RESOURCEID"), resId, 0);
        criteria = criteria.and(new Criteria(new Column(auditTableName, "OPERATIONTYPE"), AuditConstants.resourceAdded, 0));
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if (obj.containsTable(auditTableName)) {
            Iterator it = obj.getRows(auditTableName);
            // If several audit rows match, the last one iterated decides the returned time.
            while (it.hasNext()) {
                Row row = (Row) it.next();
                Timestamp st = (Timestamp) row.get("LASTACCESSEDTIME");
                // The pattern gives an abbreviated month name, an unpadded day, and a 12-hour
                // clock with an AM/PM marker.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
                time = dateFormat.format(st);
            }
        }
        return time;
    }

    /**
     * Both arguments must be "yyyy-MM-dd". The day times are appended so the range covers both
     * whole days inclusively. A parse failure returns null.
     */
    public static ArrayList getUserNotActive(String stDate, String enDate) throws Exception {
        try {
            stDate = stDate + " 00:00:00";
            enDate = enDate + " 23:59:59";
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date startDate = dateFormat.parse(stDate);
            Date endDate = dateFormat.parse(enDate);
            Date[] datArr = new Date[2];
            datArr[0] = startDate;
            datArr[1] = endDate;
            Long time = 0L;
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
            Column col = new Column("AaaLogin", "USER_ID");
            queryImpl.addSelectColumn(col);
            String auditTableName = MSPUtil.getAuditTableName();
            Join join = new Join("AaaLogin", auditTableName, new String[]{"NAME"}, new String[]{"USERNAME"}, 2);
            queryImpl.addJoin(join);
            // Audit rows count only when their operation type matches the logged-in constant and
            // their time falls between the two dates.
            Criteria criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), "*"+AuditConstants.userLoggedin+"*", 2);
            criteria = criteria.and(new Criteria(new Column(auditTableName, "LASTACCESSEDTIME"), datArr, 14));
            List colList = new ArrayList();
            colList.add(col);
            // Grouping by USER_ID gives each user who logged in at most once in al.
            GroupByClause grpByClause = new GroupByClause(colList);
            queryImpl.setCriteria(criteria);
            queryImpl.setGroupByClause(grpByClause);

            DataSet ds = null;
            ArrayList al = new ArrayList();
            ArrayList allUserId = new ArrayList();
            ArrayList nActiveUser = new ArrayList();


            RelationalAPI relapi = RelationalAPI.getInstance();
            Connection conn = null;
            ds = null;
            Long userId = null;
            Hashtable h = new Hashtable();
            try {
                conn = relapi.getConnection();
                ds = relapi.executeQuery(queryImpl, conn);
                while (ds.next()) {

                    userId = Long.parseLong(String.valueOf(ds.getString(1)));
                    al.add(userId);

                }
                // The complete user list and the users who logged in are handed on together; the
                // result of that call is what this method returns.
                allUserId = getPmpUserIds();
                nActiveUser = getFilterdArrayList(allUserId, al);

            } catch (Exception ex) {
                log.log(Level.INFO, ex.getMessage());
                   log.log(Level.FINEST, ex.getMessage(), ex);
            } finally {
                closeDataSet(ds);
                closeConnection(conn);
            }
            // If the query fails, the exception is logged and an empty list is returned, not null.
            return nActiveUser;
        } catch (Exception e) {
           log.log(Level.INFO, e.getMessage());
                   log.log(Level.FINEST, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns the distinct USER_ID values of all login rows, or null if reading them fails.
     */
    public static ArrayList getPmpUserIds() throws Exception {
        try {
            DataObject dataObj;
            Row rw1;
            Iterator it1;
            ArrayList al1 = new ArrayList();
            Column col1 = new Column("AaaLogin", "USER_ID");
            dataObj = PersistenceHandler.getObjects("AaaLogin", null);
            it1 = dataObj.getRows("AaaLogin");
            while (it1.hasNext()) {
                rw1 = (Row) it1.next();
                Long userId = (Long) rw1.get("USER_ID");
                // The contains check keeps each id once, in first-seen order.
                if (!al1.contains(userId)) {
                    al1.add(userId);
                }
            }
            return al1;
        } catch (Exception e) {
                      log.log(Level.INFO, e.getMessage());
                   log.log(Level.FINEST, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Delegates to the one-argument overload with null.
     */
    public static void passwordSyncUpdate() throws Exception {
        passwordSyncUpdate(null);
    }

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
			return PersistenceHandler.getRowCount("Ptrx_Account","PASSWRDSYNCSTATUS", "InValid", false);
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
			return roleChangedUsers.size();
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
				orgId = MSPUtil.getOrgIdLongFromThreadLocal();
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
			Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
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
			groupList.add(new Column(auditTableName,"USERNAME"));
			groupList.add(new Column(auditTableName,"AUDITID"));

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

  public static Object[] getTopFiveAccUsers(String operationType, String stDate, String enDate) throws Exception  {
	  try
	  {
	  	String auditTableName = MSPUtil.getAuditTableName();
		ArrayList<String> acc_dets = new ArrayList<String>();
		List accusers = new ArrayList();
		// Widens the dates to whole days, so BETWEEN covers all of the end date. Both inputs must
		// be yyyy-MM-dd, or parse throws and the method returns null.
		stDate = stDate + " 00:00:00"; 
		enDate = enDate + " 23:59:59";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
	 	Date startDate = sdf.parse(stDate);   
	 	Date endDate = sdf.parse(enDate);
		
		// The inner query counts rows per operator and OSTYPE, and the outer query sums them per
		// operator, so row order is not by total. Only operationType is bound. The Certificate,
		// Key, File and License terms always match as well. At most six operators come back.
		String query="select sum(a),b from (select COUNT("+auditTableName+".AUDITID) as a,"+auditTableName+".OPERATEDBY as b,"+auditTableName+".OSTYPE as c FROM "+auditTableName+"  WHERE  ("+auditTableName+".OPERATIONTYPE LIKE ? OR "+auditTableName+".OPERATIONTYPE LIKE '%Certificate%' OR "+auditTableName+".OPERATIONTYPE LIKE '%Key%' OR "+auditTableName+".OPERATIONTYPE LIKE '%File%' OR "+auditTableName+".OPERATIONTYPE LIKE '%License%') AND "+auditTableName+".LASTACCESSEDTIME BETWEEN ? AND ? AND "+auditTableName+".USERNAME = 'N/A' GROUP BY b,c ORDER BY 1 DESC) as ptrx group by b limit 6";
		if(PersistenceHandler.isMSSQL){
				// SQL Server has no LIMIT, so this uses TOP 6. It also does not accept select
				// aliases in GROUP BY, so the inner grouping names the columns in full.
				query="select top 6 sum(a),b from (select COUNT("+auditTableName+".AUDITID) as a,"+auditTableName+".OPERATEDBY as b,"+auditTableName+".OSTYPE as c FROM "+auditTableName+"  WHERE  ("+auditTableName+".OPERATIONTYPE LIKE ? OR "+auditTableName+".OPERATIONTYPE LIKE '%Certificate%' OR "+auditTableName+".OPERATIONTYPE LIKE '%Key%' OR "+auditTableName+".OPERATIONTYPE LIKE '%File%' OR "+auditTableName+".OPERATIONTYPE LIKE '%License%') AND "+auditTableName+".LASTACCESSEDTIME BETWEEN ? AND ? AND "+auditTableName+".USERNAME = 'N/A' GROUP BY "+auditTableName+".OPERATEDBY,"+auditTableName+".OSTYPE) as ptrx group by b";
		}
		QueryUtil quObj = new QueryUtil();
        ArrayList<Object> params = new ArrayList<Object>();
		params.add("%" + operationType + "%");
		params.add(startDate);
		params.add(endDate);
		ResultSet dataSet = null;

		try {
        	dataSet = quObj.executeQuery(query, params);
            while(dataSet.next()) {
                // String.valueOf turns a null OPERATEDBY into the text "null".
                accusers.add(String.valueOf(dataSet.getString(2)));
            }
        }	
		catch(Exception exc) {
			log.log(Level.INFO,exc.getMessage());
			log.log(Level.FINEST,exc.getMessage(),exc);
		}
		finally {
			quObj.safeClose(dataSet);
		}
		
		return accusers.toArray();
	  }
	  catch(Exception e)
	  {
	  	log.log(Level.INFO,e.getMessage());
		log.log(Level.FINEST,e.getMessage(),e);
		return null;	
	  }
	}
	
	/**
	 * Counts distinct OSID values across resource members and returns 0 on any failure. Removing
	 * duplicates happens here in Java, and each contains check scans the list.
	 */
	public static int getNumberOfUsedResourceTypes()
	{
		try
		{
			ArrayList al = new ArrayList();
			int numberOfTypes = 0;
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceSystemMembers"));
			Column col = new Column("Ptrx_ResourceSystemMembers", "*");
			queryImpl.addSelectColumn(col);
			List groupList = new ArrayList();
			groupList.add(new Column("Ptrx_ResourceSystemMembers", "OSID"));
			groupList.add(new Column("Ptrx_ResourceSystemMembers", "RESOURCEID"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_ResourceSystemMembers");
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				Long osId = (Long) rw.get("OSID");
				if(!al.contains(osId))
				{
					al.add(osId);
				}
			}
			numberOfTypes = al.size();
			return numberOfTypes;
		}
		catch(Exception e)
		{
			return 0;
		}
	}
	
	public static void passwordRetrieveNotify(String loginUser, Long accountId, String ipAddress, String reason)
	{
		try
		{
			// Failures are only logged, so the caller's retrieval is never interrupted by
			// notification.
			PasswordActionNotify.updatePasswordAction(accountId, "PASS_ACCESSED", null, loginUser, ipAddress, reason);
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
		}
	}
	// Returns hashtable of shared resource group user counts and their share types (Manage, Modify, View permissions)
	public static Hashtable getResGrpSharedDistribution(Long resGrpId) throws Exception {
		try{
			ArrayList alReadOnly = new ArrayList();
			ArrayList alReadWrite = new ArrayList();
			ArrayList alComplete = new ArrayList();
			ArrayList alGrpReadOnly = new ArrayList();
			ArrayList alGrpReadWrite = new ArrayList();
			ArrayList alGrpComplete = new ArrayList();

			ArrayList sharedReadOnly = new ArrayList();
			ArrayList sharedReadWrite = new ArrayList();
			ArrayList sharedComplete = new ArrayList();
			ArrayList superAdminUsers = new ArrayList();
			ArrayList groupUsers = new ArrayList();

			String grpName = PMPUtils.getGroupName(resGrpId);

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpUser"));
			Column column = new Column("Ptrx_ResGrpUser","*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_ResGrpUser", "GROUPID"), resGrpId, 0);
			queryImpl.setCriteria(criteria);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_ResGrpUser");
			Long sharedUserId = new Long(0);
			String accType = "";
			while(it.hasNext()){
				Row rw = (Row)it.next();
				sharedUserId = (Long)rw.get("SHAREDUSERID");
				accType = (String)rw.get("ACCESSTYPE");

				// A user holding several access types lands in each matching list. The removeAll
				// steps below collapse those overlaps. A null ACCESSTYPE throws here, so the
				// method returns null.
				if(accType.equals("readonly") && (!alReadOnly.contains(sharedUserId))){
					alReadOnly.add(sharedUserId);
				}
				if(accType.equals("readwrite") && (!alReadWrite.contains(sharedUserId))){
					alReadWrite.add(sharedUserId);
				}
				if(accType.equals("complete") && (!alComplete.contains(sharedUserId))){
					alComplete.add(sharedUserId);
				}
			}

			SelectQueryImpl queryImpl1 = new SelectQueryImpl(new Table("Ptrx_ResGrpUserGroup"));
			Column column1 = new Column("Ptrx_ResGrpUserGroup","*");
			queryImpl1.addSelectColumn(column1);
			Criteria criteria1 = null;
			criteria1 = new Criteria(new Column("Ptrx_ResGrpUserGroup", "GROUPID"), resGrpId, 0);
			queryImpl1.setCriteria(criteria1);

			DataObject obj1 = PersistenceHandler.persistence.get(queryImpl1);
			Iterator it1 = obj1.getRows("Ptrx_ResGrpUserGroup");
			Long userGrpId = new Long(0);
			while(it1.hasNext()){
				Row rw1 = (Row)it1.next();
				userGrpId = (Long)rw1.get("USERGROUPID");
				accType = (String)rw1.get("ACCESSTYPE");

				if(accType.equals("readonly") && (!alGrpReadOnly.contains(userGrpId))){
					alGrpReadOnly.add(userGrpId);
				}
				if(accType.equals("readwrite") && (!alGrpReadWrite.contains(userGrpId))){
					alGrpReadWrite.add(userGrpId);
				}
				if(accType.equals("complete") && (!alGrpComplete.contains(userGrpId))){
					alGrpComplete.add(userGrpId);
				}
			}

			// Replaces user group ids with their member user ids, so direct and group shares can
			// be merged into one set of users.
			alGrpReadOnly = getUserIdFrmUserGrpId(alGrpReadOnly);
			alGrpReadWrite = getUserIdFrmUserGrpId(alGrpReadWrite);
			alGrpComplete = getUserIdFrmUserGrpId(alGrpComplete);

			sharedReadOnly = arrayListAdd(alReadOnly,alGrpReadOnly);
			sharedReadWrite = arrayListAdd(alReadWrite,alGrpReadWrite);
			sharedComplete = arrayListAdd(alComplete,alGrpComplete);

			superAdminUsers = getSuperAdminUserIds(true);

			// Super admins count as having Manage access on every group except the one named
			// "Default Group".
			if(!grpName.equals("Default Group")){  //if not Default Group ....
				sharedComplete = arrayListAdd(sharedComplete,superAdminUsers);
			}
			// Each user is counted once, at the highest level they hold. For example, a user
			// shared as readonly and also reached through a complete user group ends up only in
			// COUNT2.
			sharedReadOnly.removeAll(sharedReadWrite);
			sharedReadOnly.removeAll(sharedComplete);
			sharedReadWrite.removeAll(sharedComplete);
			
			Hashtable hash = new Hashtable();
			// Each COUNTn pairs with SHRTYPEn of the same n.
			hash.put("COUNT0",sharedReadOnly.size());
			hash.put("COUNT1",sharedReadWrite.size());
			hash.put("COUNT2",sharedComplete.size());

			hash.put("SHRTYPE0","View Permissions");
			hash.put("SHRTYPE1","Modify Permissions");
			hash.put("SHRTYPE2","Manage Permissions");
			return hash;
		}
		catch(Exception e){
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}

	}

	/**
	 * Joins the audit names of users notified for actionName on this group with " , ". No rows
	 * give an empty string, and a failure gives null.
	 */
	public static String getNotifyOtherUsers(Long resGrpId,String actionName) throws Exception {
		try{
			ArrayList nresGrpId = new ArrayList();
			nresGrpId.add(resGrpId);
			ArrayList notifiedResGrpId = new ArrayList();
			notifiedResGrpId = getNotifiedResGrpId(nresGrpId);

			ArrayList notifyId = new ArrayList();
			notifyId = getResNotifiedID(notifiedResGrpId,actionName);

			int i = notifyId.size();
			// The array has one slot per id and j always equals i.
			String[] notifyIds = new String[i];

			int j=0;
			for(i = 0 ; i < notifyId.size() ;i++){
				notifyIds[j] = ((Long)notifyId.get(i)).toString();
				j++;
			}

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_NotifyToUsers"));
			Column column = new Column("Ptrx_NotifyToUsers","*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_NotifyToUsers", "RESOURCENOTIFYTYPE_ID"), notifyIds, 8);
			queryImpl.setCriteria(criteria);
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_NotifyToUsers");
			Long userId = new Long(0);
			String userName = "";
			String uNames = "";

			int k=0;
			while(it.hasNext()){
				Row rw = (Row)it.next();
				userId = (Long)rw.get("USER_ID");
				userName = PMPUtils.getUserAuditName(userId);
				// The first name goes in without a separator.
				if(k==0){
					uNames = userName;
				}
				else {
					uNames = uNames + " , " + userName;
				}
				k++;
			}
			return uNames;
		}
		catch(Exception e){
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}
	}

	public static Hashtable getResetSchedule(Long resGrpId) throws Exception {
		try{

			DataObject schDataObj = PersistenceHandler.getObjects("Ptrx_PwdRotSchedule","GROUPID",resGrpId);
			boolean isScheduled = false;
			Long sch_days = new Long(0);
			Long sch_hrs = new Long(0);
			Long sch_mins = new Long(0);
			Long pwd_to_use = new Long(0);
			String schpassword = null;


			String pwrd_used = I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Generate_unique_password_for_every", new Object[0]);
			String schDays="";
			String schHrs="";
			String schMins="";

			if(schDataObj.containsTable("Ptrx_PwdRotSchedule"))
			{
				isScheduled = true;
				Row row=schDataObj.getFirstRow("Ptrx_PwdRotSchedule");
				sch_days = (Long)row.get("DAYS");
				schDays = sch_days.toString();

				sch_hrs = (Long)row.get("HOURS");
				schHrs = sch_hrs.toString();

				sch_mins = (Long)row.get("MINS");
				schMins = sch_mins.toString();

				pwd_to_use = (Long)row.get("PWDTOUSE");
				schpassword = (String)row.get("SCHPASSWORD");
			}

			// Pads to two digits: DAYS 5 gives "05" and 12 stays "12". With no schedule row the
			// strings start empty, so each becomes "0".
			if(sch_days < 10) { schDays = "0" +schDays; }
			if(sch_hrs < 10) { schHrs = "0" +schHrs; }
			if(sch_mins < 10) { schMins = "0" +schMins; }

			// Any PWDTOUSE other than 0, 2 or 4 keeps the default "unique password" message.
			if(pwd_to_use == 2){ pwrd_used = "User specified password" ;}
			if(pwd_to_use == 0){ pwrd_used = "-" ;}
			if(pwd_to_use == 4){ pwrd_used = I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Rotate_Password", new Object[0]) ;}


			Hashtable hash = new Hashtable();
			hash.put("NBDAY",schDays);
			hash.put("NBHRS",schHrs);
			hash.put("NBMINS",schMins);
			hash.put("PASSTOUSE",pwrd_used);

			return hash;

		}
		catch(Exception e){
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}

	}

	/**
	 * Returns null for a null name or no match, and the first match if several rows match. Unlike
	 * the other methods here, exceptions propagate to the caller.
	 */
	public static Long getUserGroupID(String userGroupName)throws Exception
	{
		Long groupId = null;
		if(userGroupName != null)
		{
			Criteria crit = new Criteria(new Column("Ptrx_UserGroup","GROUPNAME"),userGroupName,2);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup",crit);
			if(dataObj.containsTable("Ptrx_UserGroup"))
			{
				groupId = (Long)dataObj.getFirstValue("Ptrx_UserGroup","USERGROUPID");
			}
		}
		return groupId;

	}

	/**
	 * A missing group gives empty name and description, and a failure gives null.
	 */
	public static Hashtable getUserGroupDetails(Long userGrpId) throws Exception
	{
		try
		{
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup","USERGROUPID",userGrpId);
			String userGrpName = "";
			String userGrpDesc = "";
			if(dataObj.containsTable("Ptrx_UserGroup"))
			{
				Row row = dataObj.getFirstRow("Ptrx_UserGroup");
				userGrpName = (String)row.get("GROUPNAME");
				userGrpDesc = (String)row.get("GROUPDESC");
			}
			Hashtable hash = new Hashtable();
			hash.put("GRPNAME",userGrpName);
			hash.put("GRPDESC",userGrpDesc);

			return hash;
		}
		catch(Exception e){
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}
	}

	//~ Methods..................................................................................................................

	/**
	 * getUserGroupResDist:UserGroupId-Long.
	 */
	public static Hashtable getUserGroupResDist(Long userGrpId) throws Exception {
		try {
			ArrayList alReadOnly = new ArrayList();
			ArrayList alReadWrite = new ArrayList();
			ArrayList alComplete = new ArrayList();
			ArrayList alGrpReadOnly = new ArrayList();
			ArrayList alGrpReadWrite = new ArrayList();
			ArrayList alGrpComplete = new ArrayList();
			ArrayList alReadOnly2 = new ArrayList();
			ArrayList alReadWrite2 = new ArrayList();
			ArrayList alComplete2 = new ArrayList();
			ArrayList sharedReadOnly = new ArrayList();
			ArrayList sharedReadWrite = new ArrayList();
			ArrayList sharedComplete = new ArrayList();
			ArrayList alAccountSharedIds = new ArrayList();
			ArrayList alResSharedIds = new ArrayList();
			//shared to usergroups
			//get the resource ids and validate the account ids
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
						"Ptrx_AccountUserGroup"));
			Column column = new Column("Ptrx_AccountUserGroup", "*");
			queryImpl.addSelectColumn(column);

			Criteria criteria = null;

			criteria = new Criteria(new Column("Ptrx_AccountUserGroup",
						"USERGROUPID"), userGrpId, 0);

			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);

			Iterator it = obj.getRows("Ptrx_AccountUserGroup");
			Long sharedUserId = new Long(0);
			String accType = "";

			while (it.hasNext()) {
				Row rw = (Row) it.next();
				sharedUserId = (Long) rw.get("ACCOUNTID");
				accType = (String) rw.get("ACCESSTYPE");

				// The three checks are independent, so one account can appear in more than one
				// list if it has rows with different access types.
				if (accType.equals("readonly") &&
							!alReadOnly.contains(sharedUserId)) {
					alReadOnly.add(sharedUserId);
				}

				if (accType.equals("readwrite") &&
							!alReadWrite.contains(sharedUserId)) {
					alReadWrite.add(sharedUserId);
				}

				if (accType.equals("complete") &&
							!alComplete.contains(sharedUserId)) {
					alComplete.add(sharedUserId);
				}
			}

			//shared resources to usergroups
			//get the resource or resourcegroup ids and get the resource ids and then the account ids
			//get the account id and resource id
			SelectQueryImpl queryImpl1 = new SelectQueryImpl(new Table(
						"Ptrx_ResUserGroup"));
			Column column1 = new Column("Ptrx_ResUserGroup", "*");
			Column column2 = new Column("Ptrx_Account", "ACCOUNTID");
			ArrayList colList = new ArrayList();
			colList.add(column1);
			colList.add(column2);
			queryImpl1.addSelectColumns(colList);

			Criteria criteria1 = null;

			criteria1 = new Criteria(new Column("Ptrx_ResUserGroup",
						"USERGROUPID"), userGrpId, 0);

			queryImpl1.setCriteria(criteria1);

			Join join = null;
			join = new Join("Ptrx_ResUserGroup", "Ptrx_Account",
					new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" },
					2);
			queryImpl1.addJoin(join);

			DataObject obj1 = PersistenceHandler.persistence.get(queryImpl1);

			Iterator it1 = obj1.getRows("Ptrx_Account");
			Long userGrpId1 = new Long(0);

			while (it1.hasNext()) {
				Row rw1 = (Row) it1.next();
				userGrpId1 = (Long) rw1.get("ACCOUNTID");

				Criteria crit = null;

				crit = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"),
						userGrpId1, 0);

				// ACCESSTYPE lives on the Ptrx_ResUserGroup row, so each account row is followed
				// back through the same join to the sharing row that reached it.
				Row rw2 = (Row) obj1.getRow("Ptrx_ResUserGroup",
						crit, join);

				accType = (String) rw2.get("ACCESSTYPE");

				if (accType.equals("readonly") &&
							!alGrpReadOnly.contains(userGrpId1)) {
					alGrpReadOnly.add(userGrpId1);
				}

				if (accType.equals("readwrite") &&
							!alGrpReadWrite.contains(userGrpId1)) {
					alGrpReadWrite.add(userGrpId1);
				}

				if (accType.equals("complete") &&
							!alGrpComplete.contains(userGrpId1)) {
					alGrpComplete.add(userGrpId1);
				}
			}

			//get the usergroup and get the accountids
			SelectQueryImpl queryImpl2 = new SelectQueryImpl(new Table(
						"Ptrx_ResGrpUserGroup"));
			Column column3 = new Column("Ptrx_ResGrpUserGroup", "*");
			queryImpl2.addSelectColumn(column3);

			Criteria criteria3 = null;

			criteria3 = new Criteria(new Column("Ptrx_ResGrpUserGroup",
						"USERGROUPID"), userGrpId, 0);

			queryImpl2.setCriteria(criteria3);

			DataObject obj3 = PersistenceHandler.persistence.get(queryImpl2);

			Iterator it3 = obj3.getRows("Ptrx_ResGrpUserGroup");
			Long usrGrpResGrpId = new Long(0);
			accType = "";

			ArrayList accIds = new ArrayList();

			ArrayList resIdsOfGroups = new ArrayList();

			while (it3.hasNext()) {
				Row rw3 = (Row) it3.next();
				usrGrpResGrpId = (Long) rw3.get("GROUPID");
				accType = (String) rw3.get("ACCESSTYPE");

				//getting the userid to get the resources as criteria group
				Long userId = getResGrpOwnerId(usrGrpResGrpId);

				if (PersistenceHandler.isCriteriaGroup(usrGrpResGrpId)) {
					accIds = getCriGrpAccIds(userId, usrGrpResGrpId);
				}
				else {
					resIdsOfGroups = getResIdsOfGroups(usrGrpResGrpId);
					accIds = getAccofResList(resIdsOfGroups);
				}

				int accIdsSize = accIds.size();

				for (int i = 0; i < accIdsSize; i++) {
					if (accType.equals("readonly") &&
								!alReadOnly2.contains(accIds.get(i))) {
						alReadOnly2.add(accIds.get(i));
					}

					if (accType.equals("readwrite") &&
								!alReadWrite2.contains(accIds.get(i))) {
						alReadWrite2.add(accIds.get(i));
					}

					if (accType.equals("complete") &&
								!alComplete2.contains(accIds.get(i))) {
						alComplete2.add(accIds.get(i));
					}
				}
			}

			alAccountSharedIds = arrayListAdd(alReadOnly, alReadWrite);
			alAccountSharedIds = arrayListAdd(alAccountSharedIds, alComplete);

			alResSharedIds = arrayListAdd(alGrpReadOnly, alGrpReadWrite);
			alResSharedIds = arrayListAdd(alResSharedIds, alGrpComplete);

			// Direct account shares outrank resource-level ones: an account shared straight to the
			// group is dropped from the read-write and read-only lists built from resource and
			// resource-group shares, so it is counted only once, at its direct access type. The
			// complete lists are not filtered here.
			alGrpReadWrite.removeAll(alAccountSharedIds);
			alGrpReadOnly.removeAll(alAccountSharedIds);
			alReadWrite2.removeAll(alAccountSharedIds);
			alReadOnly2.removeAll(alAccountSharedIds);

			// Resource-level shares in turn outrank resource-group shares. An account reached
			// through both keeps only its resource-level entry.
			alReadWrite2.removeAll(alResSharedIds);
			alReadOnly2.removeAll(alResSharedIds);

			sharedReadOnly = arrayListAdd(alReadOnly, alGrpReadOnly);
			sharedReadOnly = arrayListAdd(sharedReadOnly, alReadOnly2);

			sharedReadWrite = arrayListAdd(alReadWrite, alGrpReadWrite);
			sharedReadWrite = arrayListAdd(sharedReadWrite, alReadWrite2);

			sharedComplete = arrayListAdd(alComplete, alGrpComplete);
			sharedComplete = arrayListAdd(sharedComplete, alComplete2);

			ArrayList superAdminIds = getSuperAdminUserIds(true);
			// Complete access wins last. Any account in the combined complete list is removed from
			// the read-only and read-write lists before counting. For example, an account that is
			// read-only directly and complete through a resource group counts only under COUNT2.
			sharedReadOnly.removeAll(sharedComplete);
			sharedReadWrite.removeAll(sharedComplete);

			// COUNTn pairs with SHRTYPEn. Index 0 is view, 1 is modify and 2 is manage, and
			// callers read the counts and labels by these keys.
			Hashtable hash = new Hashtable();
			hash.put("COUNT0", sharedReadOnly.size());
			hash.put("COUNT1", sharedReadWrite.size());
			hash.put("COUNT2", sharedComplete.size());
			hash.put("SHRTYPE0", "View Permissions");
			hash.put("SHRTYPE1", "Modify Permissions");
			hash.put("SHRTYPE2", "Manage Permissions");

			return hash;
		}
		catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);

			// Any failure in the three lookups yields null rather than a partial table.
			return null;
		}
	}

	//Avrage number of password accesses
	public static int getAvrPwrdAccCount() throws Exception {
		// The current date is formatted as MM/dd/yyyy and passed on as the end date. The overload
		// appends a time and parses with yyyy-MM-dd HH:mm:ss, and any parse failure there returns
		// 0.
		String installedtime = getInstalledTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		Date date = new Date();
		String currentDate = dateFormat.format(date);

		return getAvrPwrdAccCount(installedtime, currentDate, false);
	}

	public static int getAvrPwrdAccCount(String stDate, String enDate)
		throws Exception {
		return getAvrPwrdAccCount(stDate, enDate, false);
	}

	public static int getAvrPwrdAccCount(String stDate, String enDate,
										 boolean isUser) throws Exception {
		try {
			int accCount = 0;
			int numberOfAcc = 0;
			ArrayList al = new ArrayList();
			// The day bounds are widened so the range includes all of both end dates.
			stDate = stDate + " 00:00:00";
			enDate = enDate + " 23:59:59";

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date startDate = dateFormat.parse(stDate);
			Date endDate = dateFormat.parse(enDate);
			Date[] datArr = new Date[2];
			datArr[0] = startDate;
			datArr[1] = endDate;

			Long dateDiff = endDate.getTime() - startDate.getTime();
			// 86,400,000 ms per day fits in an int. The end is padded to 23:59:59, so a one-day
			// range spans 86,399,000 ms and divides to 0. A range covering seven calendar days
			// divides to 6.
			dateDiff = dateDiff / (24 * 60 * 60 * 1000);

			int pmpUsersCount = PMPUtils.getNumberOfUsers();

			if (!isUser) {
				numberOfAcc = dateDiff.intValue();
			}
			else {
				numberOfAcc = pmpUsersCount;
			}

			// Only the per-day average guards against a zero divisor. In per-user mode, a zero
			// user count makes the division throw, and the catch returns 0.
			if (dateDiff.longValue() == 0 && !isUser) {
				numberOfAcc = 1;
			}

			int numberOfAuditAcc = 0;

			String auditTableName = MSPUtil.getAuditTableName();

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
						auditTableName));
			Column col = new Column(auditTableName, "LOGINNAME");
			queryImpl.addSelectColumn(col);
			col = new Column(auditTableName, "AUDITID");
			queryImpl.addSelectColumn(col);

			Criteria criteria = null;

			criteria = new Criteria(new Column(auditTableName, "LUSER"), "N/A",
					3);

			criteria = criteria.and(new Criteria(new Column(auditTableName,
							"LASTACCESSEDTIME"), datArr, 14));

			queryImpl.setCriteria(criteria);

			//JAVA Group by
			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName, "LOGINNAME"));
			groupList.add(new Column(auditTableName, "AUDITID"));

			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			// JAVA ENDs(GROUP BY)

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows(auditTableName);

			while (it.hasNext()) {
				Row rw = (Row) it.next();

				String loginName = (String) rw.get("LOGINNAME");

				// The contains check keeps each login name once, so the size is the number of
				// distinct users in range. The check is a linear scan per row.
				if (!al.contains(loginName)) {
					al.add(loginName);
				}
			}

			numberOfAuditAcc = al.size();
			// Integer division truncates. For example, 10 distinct logins over 3 days gives 3.
			accCount = numberOfAuditAcc / numberOfAcc;

			return accCount;
		}
		catch (Exception e) {
			// Parse errors and query errors both end here, so 0 can mean either no activity or a
			// failure.
			return 0;
		}
	}

	public static int getAvrPwrdCnt(String operationType, String stDate,
									String enDate) throws Exception {
		return getAvrPwrdCnt(operationType, stDate, enDate, false);
	}

	public static int getAvrPwrdCnt(String operationType, String stDate,
									String enDate, boolean isWeek)
		throws Exception {
		try {
			int accCount = 0;
			// Callers pass the bare type. It is wrapped in asterisks before being used as the
			// OPERATIONTYPE comparison value.
			operationType = "*" + operationType + "*";

			ArrayList al = new ArrayList();
			ArrayList pmpAccIds = getPmpAccIds();

			int numberOfAcc = pmpAccIds.size();
			int numberOfAuditAcc = 0;
			stDate = stDate + " 00:00:00";
			enDate = enDate + " 23:59:59";

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date startDate = dateFormat.parse(stDate);
			Date endDate = dateFormat.parse(enDate);
			Date[] datArr = new Date[2];
			datArr[0] = startDate;
			datArr[1] = endDate;

			Long dateDiff = endDate.getTime() - startDate.getTime();
			dateDiff = dateDiff / (24 * 60 * 60 * 1000);

			int dtDiff = dateDiff.intValue();
			// In weekly mode the divisor becomes the day count, which has no zero guard. A
			// single-day range divides by 0, throws, and the method returns 0.
			if (isWeek) {
				numberOfAcc = dtDiff;
			}

			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
						auditTableName));
			Column col = new Column(auditTableName, "LOGINNAME");
			queryImpl.addSelectColumn(col);
			col = new Column(auditTableName, "AUDITID");
			queryImpl.addSelectColumn(col);

			Criteria criteria = null;

			criteria = new Criteria(new Column(auditTableName, "LUSER"), "N/A",
					3);
			criteria = criteria.and(new Column(auditTableName, "OPERATIONTYPE"),
					operationType, 2);
			criteria = criteria.and(new Criteria(new Column(auditTableName,
							"LASTACCESSEDTIME"), datArr, 14));

			queryImpl.setCriteria(criteria);

			//JAVA Group by
			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName, "LOGINNAME"));
			groupList.add(new Column(auditTableName, "AUDITID"));

			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);

			// JAVA ENDs(GROUP BY)
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows(auditTableName);

			while (it.hasNext()) {
				Row rw = (Row) it.next();

				String loginName = (String) rw.get("LOGINNAME");

				if (!al.contains(loginName)) {
					al.add(loginName);
				}
			}

			numberOfAuditAcc = al.size();
			// The result is distinct auditing logins divided by the number of accounts from
			// getPmpAccIds, or by days in weekly mode, with truncation.
			accCount = numberOfAuditAcc / numberOfAcc;

			return accCount;
		}
		catch (Exception e) {
			return 0;
		}
	}

	public static int getAvgPasswAge() throws Exception {
		try {

			// matches every rule unless MSP narrows it to the organization's id range
			String mspCriteria = "1=1";
			if (MSPUtil.isMSPEnabled) {
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				// With MSP on, an org id missing from the range map leaves idRange null. The next
				// line then throws, and the outer catch returns 0.
				Long[] idRange = orgIdRangeMap.get(orgId);

				Long startId = idRange[0];
				Long endId = idRange[1];

				mspCriteria = "PASSWDRULEID BETWEEN " + startId + " AND " + endId + " ";
			}

			// CAST ... AS SIGNED is MySQL syntax, so MSSQL and PostgreSQL get a plain integer
			// division instead. For example, rules of 30, 60 and 90 days give 180/3 = 60.
			String query = "select cast((sum(VALIDITYPERIOD)/(count(PASSWDRULEID))) as SIGNED) from Ptrx_PasswordRule WHERE " + mspCriteria;

			//MSSQL and PGSQL Queries
			if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) {
				query = "select sum(VALIDITYPERIOD)/count(PASSWDRULEID) from Ptrx_PasswordRule WHERE " + mspCriteria;
			}

			QueryUtil quObj = new QueryUtil();
			int avgPassAge = 0;
			ResultSet dataSet = null;
			try {
				dataSet = quObj.executeQuery(query);

				while (dataSet.next()) {
					// The value is read as a string and parsed as an int. A null result from an
					// empty rule table, or a decimal value, fails to parse, and the inner catch
					// returns 0. If several rows come back, the last one wins.
					avgPassAge = Integer.parseInt(String
							.valueOf(dataSet.getString(1)));
				}
			}
			catch (Exception exc) {
				log.log(Level.INFO, exc.getMessage());
				log.log(Level.FINEST, exc.getMessage(), exc);

				return avgPassAge;
			}
			finally {
				quObj.safeClose(dataSet);
			}

			return avgPassAge;
		}
		catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);

			return 0;
		}
	}

	public static int getPassResetCount(String operationType, String stDate,
										String enDate) throws Exception {
		try {
			ArrayList al = new ArrayList();

			int numberOfAuditAcc = 0;
			stDate = stDate + " 00:00:00";
			enDate = enDate + " 23:59:59";

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date startDate = dateFormat.parse(stDate);
			Date endDate = dateFormat.parse(enDate);
			Date[] datArr = new Date[2];
			datArr[0] = startDate;
			datArr[1] = endDate;

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
						"Ptrx_PasswordHistory"));
			Column col = new Column("Ptrx_PasswordHistory", "ACCOUNTID");
			queryImpl.addSelectColumn(col);
			col = new Column("Ptrx_PasswordHistory", "PASSWDID");
			queryImpl.addSelectColumn(col);

			Criteria criteria = null;

			// MANUAL combines the four automatic-change notes with and; every other type combines
			// them with or. Both branches switch to a different comparison constant on MSSQL, and
			// the same constant is used for all four notes.
			if (operationType.equals("MANUAL")) {
				int queryConstant = 1;

				if (PersistenceHandler.isMSSQL) {
					queryConstant = 3;
				}

				criteria = new Criteria(new Column("Ptrx_PasswordHistory",
							"NOTES"),
						"Password changed during scheduled password reset",
						queryConstant);
				criteria = criteria.and(new Criteria(new Column(
								"Ptrx_PasswordHistory", "NOTES"),
						"Password changed after share permission was revoked for an user",
						queryConstant));
				criteria = criteria.and(new Criteria(new Column(
								"Ptrx_PasswordHistory", "NOTES"),
						"Password changed after expiry", queryConstant));
				criteria = criteria.and(new Criteria(new Column(
								"Ptrx_PasswordHistory", "NOTES"),
						"Password changed as it was in violation", queryConstant));
			}
			else {
				int queryConstant = 0;

				if (PersistenceHandler.isMSSQL) {
					queryConstant = 2;
				}

				criteria = new Criteria(new Column("Ptrx_PasswordHistory",
							"NOTES"),
						"Password changed during scheduled password reset",
						queryConstant);
				criteria = criteria.or(new Criteria(new Column(
								"Ptrx_PasswordHistory", "NOTES"),
						"Password changed after share permission was revoked for an user",
						queryConstant));
				criteria = criteria.or(new Criteria(new Column(
								"Ptrx_PasswordHistory", "NOTES"),
						"Password changed after expiry", queryConstant));
				criteria = criteria.or(new Criteria(new Column(
								"Ptrx_PasswordHistory", "NOTES"),
						"Password changed as it was in violation", queryConstant));
			}

			criteria = criteria.and(new Criteria(new Column(
							"Ptrx_PasswordHistory", "TIMESTAMP"), datArr,
					14));

			if (MSPUtil.isMSPEnabled) {
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				// Under MSP, accounts are limited to the current organization's id range taken
				// from the thread-local org id.
				criteria = criteria.and(new Criteria(new Column(
							"Ptrx_PasswordHistory", "ACCOUNTID"), idRange,
						14));
			}

			queryImpl.setCriteria(criteria);

			//JAVA Group by
			List groupList = new ArrayList();
			groupList.add(new Column("Ptrx_PasswordHistory", "ACCOUNTID"));
			groupList.add(new Column("Ptrx_PasswordHistory", "PASSWDID"));

			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			// JAVA ENDs(GROUP BY)
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_PasswordHistory");

			// Every grouped ACCOUNTID and PASSWDID pair adds an entry with no de-duplication, so
			// the result counts history entries, not distinct accounts.
			while (it.hasNext()) {
				Row rw = (Row) it.next();

				Long accId = (Long) rw.get("ACCOUNTID");
				al.add(accId);
			}

			numberOfAuditAcc = al.size();

			return numberOfAuditAcc;
		}
		catch (Exception e) {
			return 0;
		}
	}

	public static int getPwrdDetailsCnt(String operationType, String stDate,
										String enDate) throws Exception {
		try {
			operationType = "*" + operationType + "*";

			ArrayList al = new ArrayList();

			int numberOfAuditAcc = 0;
			stDate = stDate + " 00:00:00";
			enDate = enDate + " 23:59:59";

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date startDate = dateFormat.parse(stDate);
			Date endDate = dateFormat.parse(enDate);
			Date[] datArr = new Date[2];
			datArr[0] = startDate;
			datArr[1] = endDate;

			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
						auditTableName));
			Column col = new Column(auditTableName, "LOGINNAME");
			queryImpl.addSelectColumn(col);
			col = new Column(auditTableName, "AUDITID");
			queryImpl.addSelectColumn(col);

			Criteria criteria = null;

			criteria = new Criteria(new Column(auditTableName, "LUSER"), "N/A",
					3);
			criteria = criteria.and(new Column(auditTableName, "OPERATIONTYPE"),
					operationType, 2);
			criteria = criteria.and(new Criteria(new Column(auditTableName,
							"LASTACCESSEDTIME"), datArr, 14));

			queryImpl.setCriteria(criteria);

			//JAVA Group by
			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName, "LOGINNAME"));
			groupList.add(new Column(auditTableName, "AUDITID"));

			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			// JAVA ENDs(GROUP BY)
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows(auditTableName);

			while (it.hasNext()) {
				Row rw = (Row) it.next();

				String loginName = (String) rw.get("LOGINNAME");

				if (!al.contains(loginName)) {
					al.add(loginName);
				}
			}

			// The result is an absolute count of distinct logins, not an average.
			numberOfAuditAcc = al.size();

			return numberOfAuditAcc;
		}
		catch (Exception e) {
			return 0;
		}
	}

    /**
     * Returns at most ten entries: COUNTn holds the row count and OSTYPEn holds "login@resource",
     * for n from 0 to 9, in the order set by isAsc. A query error returns the entries read so far,
     * and a failure while building the query returns null.
     */
    public static Hashtable getPassAccCount(String operationType, boolean isAsc) throws Exception {
		SelectQueryImpl queryImpl = null;
		try {
			// Stars are added on both sides so the type is matched as a pattern anywhere in
			// OPERATIONTYPE, not as the whole value.
			operationType = "*" + operationType + "*";
			String auditTableName = MSPUtil.getAuditTableName();
			queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Column col1 = new Column(auditTableName, "AUDITID");
			col1 = col1.count();
			Column col2 = new Column(auditTableName, "LOGINNAME");
			Column col3 = new Column(auditTableName, "RESOURCENAME");
			ArrayList colList = new ArrayList();
			colList.add(col1);
			colList.add(col2);
			colList.add(col3);
			queryImpl.addSelectColumns(colList);
			Criteria criteria = null;
			criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), operationType, 2);
			// The wrap must happen before this test, so the check compares against the starred
			// form; a Password Changed request also counts certificate, key, file and license
			// changes.
			if (operationType.equals("*Password Changed*")) {
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*Certificate Changed*",2);
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*Key Changed*",2);
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*File Changed*",2);
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*License Changed*",2);
			}
			criteria = criteria.and(new Criteria(new Column(auditTableName, "RESOURCENAME"), "N/A",3));

			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName, "LOGINNAME"));
			groupList.add(new Column(auditTableName, "RESOURCENAME"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			SortColumn sc = new SortColumn(col1, true);
			if(!isAsc){
				sc = new SortColumn(col1, false);
			}
			queryImpl.addSortColumn(sc);
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			DataSet ds = null;
			Hashtable hash =  new Hashtable();
			int i=0;
			try {
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while (ds.next()) {
					// All rows are still read, but only the first ten in sort order are stored.
					// With isAsc false, these are the ten busiest login and resource pairs.
					if(i<10){
						// A null count becomes the text "null" and fails to parse, which ends the
						// loop through the catch below.
						Long count = Long.parseLong(String.valueOf(ds.getString(1)));
						String accName = String.valueOf(ds.getString(2));
						String resName = String.valueOf(ds.getString(3));
						String key1 = "COUNT" + i ;
						String key2 = "OSTYPE" + i;						
						hash.put(key1 , count);
						hash.put(key2 , accName + "@" + resName);
						i++;
					}
				}
			} catch (Exception ex) {
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(), ex);
			} finally {
				closeDataSet(ds);
				closeConnection(conn);
			}

			return hash;
		}catch(Exception e){
			return null;
		}
	}
    
    /**
     * Counts the FILENAME rows that do not match qCrit. For example, 12 rows with 5 matching gives
     * 7.
     */
    public static int getCurrentSession() throws Exception{
		
		String blank="";
		String recSessionTableName = MSPUtil.getRecordedSessionTableName();
		Criteria qCrit = new Criteria(new Column(recSessionTableName,"FILENAME"),blank,0);
		int totalRows = PersistenceHandler.getRowCount(recSessionTableName,"FILENAME");
		int filteredRows = PersistenceHandler.getRowCount(recSessionTableName,"FILENAME",qCrit);
		int count=0;
		count = totalRows - filteredRows;
		return count;
	}
   
    /**
     * Returns 0 when no row matches or on any failure. The result is grouped by LOGINNAME, so if
     * several logins match, the count from the last row read wins.
     */
    public static int getPassActivityDetails(String operationType, Long accId) throws Exception {
    	SelectQueryImpl queryImpl = null;
    	try{
			operationType = "*" + operationType + "*";
			int count=0;
			String auditTableName = MSPUtil.getAuditTableName();
			queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Column col1 = new Column(auditTableName, "AUDITID");
			col1 = col1.count();
			Column col2 = new Column(auditTableName, "LOGINNAME");
			ArrayList colList = new ArrayList();
			colList.add(col1);
			colList.add(col2);
			queryImpl.addSelectColumns(colList);
			Criteria criteria = null;
			criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), operationType, 2);
			if (operationType.equals("*Password Changed*")) {
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*Certificate Changed*",2);
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*Key Changed*",2);
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*File Changed*",2);
				criteria = criteria.or(new Column(auditTableName, "OPERATIONTYPE"), "*License Changed*",2);
			}
			criteria = criteria.and(new Column(auditTableName, "ACCOUNTID"), accId, 0);
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			groupList.add(new Column(auditTableName, "LOGINNAME"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			RelationalAPI relapi = RelationalAPI.getInstance();
			Connection conn = null;
			DataSet ds = null;
			Hashtable hash =  new Hashtable();
			int i=0;
			try {
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while (ds.next()) {
					
						count = Integer.parseInt(String.valueOf(ds.getString(1)));
						
				}
			} catch (Exception ex) {
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(), ex);
			} finally {
				closeDataSet(ds);
				closeConnection(conn);
			}

			return count;
    	}
		catch(Exception e){
			return 0;
		}
	}

    /**
     * Returns null when no audit row matches. If several rows match, the time of the last row read
     * is returned.
     */
    public static String getAccountCreatedTime(Long accId) throws Exception {
		String time = null;
		String auditTableName = MSPUtil.getAuditTableName();
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
		Column column= new Column(auditTableName, "*");
		queryImpl.addSelectColumn(column);
		Join join = null;
		join = new Join(auditTableName, "Ptrx_Account",new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"},2);
		Criteria criteria = null;
		criteria = new Criteria(new Column(auditTableName, "ACCOUNTID"), accId, 0);
		criteria = criteria.and(new Criteria(new Column(auditTableName, "OPERATIONTYPE"),AuditConstants.accountAdded,0));
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if(obj.containsTable(auditTableName)){
			Iterator it = obj.getRows(auditTableName);
			while(it.hasNext()){
				Row row = (Row) it.next();
				Timestamp st = (Timestamp) row.get("LASTACCESSEDTIME");
				// Each call builds its own formatter because SimpleDateFormat is not thread-safe
				// and must not be shared across static calls. The pattern gives the month
				// abbreviation, a 12-hour clock and an AM/PM marker.
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
				time = dateFormat.format(st);
			}
		}
		return time;
	}
	
	/**
	 * Returns "N/A" when the account has no rows, when max() yields null, or on any error. It
	 * never returns null.
	 */
	public static String getPassLastAccessTime(Long accId) throws Exception {
		try {
			String query = "select max(TIMESTAMP) from Ptrx_AccessedTime where ACCOUNTID=?";
			
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(accId);
			int avgPassAge = 0;
			ResultSet dataSet = null;
			String time = "N/A";
			try {
				dataSet = quObj.executeQuery(query,params);
				while( dataSet.next()){
					Timestamp st = dataSet.getTimestamp(1);
					// max() over zero rows returns one row holding null, so this check is what
					// keeps "N/A" in that case.
					if(st != null) {
						SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
						time = dateFormat.format(st);
					}
				}
				}
			catch(Exception exc)
			{
				log.log(Level.INFO, exc.getMessage());
				log.log(Level.FINEST, exc.getMessage(), exc);
			}
			finally{
				quObj.safeClose(dataSet);
			}
			return time;
		}
		catch(Exception e)
		{
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return "N/A";
		}
	}
	
	/**
	 * Same contract as getPassLastAccessTime, but it reads the password history table.
	 */
	public static String getPassLastModifiedTime(Long accId) throws Exception {
		try {
			String query = "select max(TIMESTAMP) from Ptrx_PasswordHistory where ACCOUNTID=?";
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(accId);
			int avgPassAge = 0;
			ResultSet dataSet = null;
			String time = "N/A";
			try {
				dataSet = quObj.executeQuery(query,params);
				while( dataSet.next()){
					Timestamp st = dataSet.getTimestamp(1);
					if(st != null) {
						SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
						time = dateFormat.format(st);
					}
				}
				}
			catch(Exception exc)
			{
				log.log(Level.INFO, exc.getMessage());
				log.log(Level.FINEST, exc.getMessage(), exc);
			}
			finally{
				quObj.safeClose(dataSet);
			}
			return time;
		}
		catch(Exception e)
		{
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return "N/A";
		}
	}

    /**
     * This overload always applies the six-group limit.
     */
    public static Hashtable getResTypePassActivityCount(String activityType) throws Exception
	{
       return getResTypePassActivityCount(activityType , true);
	}
	
	 /**
	  * Only "compliant", "expiry" and "sync" add a filter. Any other value leaves criteria null,
	  * so every account is counted. A null activityType throws inside the try, and the method
	  * returns null.
	  */
	 public static Hashtable getResTypePassActivityCount(String activityType , boolean isLimit) throws Exception
	{
		 try{
			 SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
			 Column col1 = new Column("Ptrx_Account", "ACCOUNTID");
			 col1 = col1.count();
			 Column col2 = new Column("Ptrx_ResourceSystem","OPERATINGSYSTEM");
			 ArrayList colList = new ArrayList();
			 colList.add(col1);
			 colList.add(col2);
			 queryImpl.addSelectColumns(colList);
			 Join join = null;
			 join = new Join("Ptrx_Account","Ptrx_ResourceSystemMembers",new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"},2);
			 queryImpl.addJoin(join);
			 join = new Join("Ptrx_ResourceSystemMembers","Ptrx_ResourceSystem",new String[]{"OSID"}, new String[]{"OSID"},2);
			 queryImpl.addJoin(join);	 
			 Criteria criteria = null;
			 if(activityType.equals("compliant"))
			 {
				criteria = new Criteria(new Column("Ptrx_Account", "COMPLIANTSTATUS"), "Non-Compliant", 0);
			}
			if(activityType.equals("expiry"))
			 {
				criteria = new Criteria(new Column("Ptrx_Account", "EXPIRYSTATUS"), "Expired", 0);
			}
			if(activityType.equals("sync"))
			 {
				criteria = new Criteria(new Column("Ptrx_Account", "PASSWRDSYNCSTATUS"), "InValid", 0);
			}
			queryImpl.setCriteria(criteria);
			List groupList = new ArrayList();
			groupList.add(new Column("Ptrx_ResourceSystem", "OPERATINGSYSTEM"));
			GroupByClause gr = new GroupByClause(groupList);
			queryImpl.setGroupByClause(gr);
			// Sorting by count descending makes the six groups kept under isLimit the largest
			// ones.
			SortColumn sc = new SortColumn(col1, false);
			queryImpl.addSortColumn(sc);
			RelationalAPI relapi = RelationalAPI.getInstance();
			relapi.getSelectSQL(queryImpl);
			Connection conn = null;
			DataSet ds = null;
			Hashtable hash =  new Hashtable();
			int i=0;
			try {
				conn = relapi.getConnection();
				ds = relapi.executeQuery(queryImpl, conn);
				while (ds.next()) {
					// i also advances for skipped rows, so keys stay within COUNT0 to COUNT5 and
					// OSTYPE0 to OSTYPE5 no matter how many rows follow.
					if(isLimit){
						if(i<6){
							Long count = Long.parseLong(String.valueOf(ds.getString(1)));
							String resType = String.valueOf(ds.getString(2));
							String key1 = "COUNT" + i ;
							String key2 = "OSTYPE" + i;						
							hash.put(key1 , count);
							hash.put(key2 , resType);
						}
						i++;
					}else{
						Long count = Long.parseLong(String.valueOf(ds.getString(1)));
						String resType = String.valueOf(ds.getString(2));
						String key1 = "COUNT" + i ;
						String key2 = "OSTYPE" + i;						
						hash.put(key1 , count);
						hash.put(key2 , resType);
						i++;
					}
				}
			} catch (Exception ex) {
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(), ex);
			} finally {
				try{
					if(ds != null)
						ds.close();
					if(conn != null)
						conn.close();
				}catch(Exception e){
					log.log(Level.INFO, e.getMessage());
					log.log(Level.FINEST, e.getMessage(), e);
				}
			}

			return hash;
		}catch(Exception e){
			return null;
		}
	}

    /**
     * Returns COUNTn, USRNAMEn and OSTYPEn for every group, with no limit. Any activityType other
     * than "expiry" or "sync" falls back to the non-compliant filter.
     */
    public static Hashtable getUserResTypePassActyCount(String activityType) throws Exception {
		try {
			// "1=1" keeps the trailing "AND" in the query valid when MSP is off.
			String mspCriteria = "1=1";
			if(MSPUtil.isMSPEnabled){
				Long orgId = null;
			    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				// If the organization has no entry in the map, idRange is null, and the method
				// returns null through the outer catch.
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
			    Long endId = idRange[1];
				// Accounts are limited to the organization by ID range. Both ends are included,
				// because SQL BETWEEN is inclusive.
				mspCriteria = "Ptrx_Account.ACCOUNTID BETWEEN "+startId+" AND "+endId+" " ;
			}
			String criteria = "Ptrx_Account.COMPLIANTSTATUS='Non-Compliant'";
			String criteria2 = "";
			String topUsers = getTopFiveUsersForActivity(activityType);
			if(activityType.equals("expiry"))
			{
				criteria = "Ptrx_Account.EXPIRYSTATUS = 'Expired'";
			}
			if(activityType.equals("sync"))
			{
				criteria = "Ptrx_Account.PASSWRDSYNCSTATUS = 'InValid'";
			}
			// An empty or null user list drops the owner filter. criteria2 begins with "and"
			// because it is appended directly after criteria.
			if(topUsers != null && !topUsers.equals("")){
				criteria2 = "and Ptrx_Owner.USERID in ("+topUsers+")";
			}
			// The full name uses the middle name when present, otherwise the first name, followed
			// by the last name. This default form groups by the fullname alias.
			String query = "select count(Ptrx_Account.ACCOUNTID) as count,CONCAT_WS(' ',ifnull(MIDDLE_NAME,FIRST_NAME),LAST_NAME) as fullname, Ptrx_ResourceSystem.OPERATINGSYSTEM as os from Ptrx_Account inner join Ptrx_ResourceSystemMembers on Ptrx_Account.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_ResourceSystemMembers.RESOURCEID=Ptrx_Owner.RESOURCEID inner join AaaUser On AaaUser.USER_ID=Ptrx_Owner.USERID where "+criteria+" "+criteria2+" AND "+mspCriteria+" group by Ptrx_ResourceSystem.OPERATINGSYSTEM,fullname";
			// The MSSQL and PostgreSQL forms group by the underlying name columns instead of the
			// alias. The select lists must keep count, name and OS in this order, because rows are
			// read by position.
			if(PersistenceHandler.isMSSQL)
				query = "select count(Ptrx_Account.ACCOUNTID) as count,ISNULL(MIDDLE_NAME,FIRST_NAME) + ' ' + LAST_NAME as fullname, Ptrx_ResourceSystem.OPERATINGSYSTEM as os from Ptrx_Account inner join Ptrx_ResourceSystemMembers on Ptrx_Account.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_ResourceSystemMembers.RESOURCEID=Ptrx_Owner.RESOURCEID inner join AaaUser On AaaUser.USER_ID=Ptrx_Owner.USERID where "+criteria+" "+criteria2+" AND "+mspCriteria+" group by Ptrx_ResourceSystem.OPERATINGSYSTEM,MIDDLE_NAME,FIRST_NAME,LAST_NAME";
			else if(PersistenceHandler.isPGSQL)
				query = "select count(Ptrx_Account.ACCOUNTID) as count,CONCAT_WS(' ',coalesce(MIDDLE_NAME,FIRST_NAME),LAST_NAME) as fullname, Ptrx_ResourceSystem.OPERATINGSYSTEM as os from Ptrx_Account inner join Ptrx_ResourceSystemMembers on Ptrx_Account.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_ResourceSystemMembers.RESOURCEID=Ptrx_Owner.RESOURCEID inner join AaaUser On AaaUser.USER_ID=Ptrx_Owner.USERID where "+criteria+" "+criteria2+" AND "+mspCriteria+" group by Ptrx_ResourceSystem.OPERATINGSYSTEM,MIDDLE_NAME,FIRST_NAME,LAST_NAME";
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			Hashtable hash =  new Hashtable();
			int i=0;
			try {
				dataSet = quObj.executeQuery(query);
				while(dataSet.next()){
					Long count = Long.parseLong(String.valueOf(dataSet.getString(1)));
					String userName = String.valueOf(dataSet.getString(2));
					String resType = String.valueOf(dataSet.getString(3));
					String key1 = "COUNT" + i ;
					String key2 = "USRNAME" + i;			
					String key3 = "OSTYPE" + i;
					hash.put(key1 , count);
					hash.put(key2 , userName);
					hash.put(key3 , resType);
					i++;
				}
			} catch (Exception ex) {
				log.log(Level.INFO, ex.getMessage());
				log.log(Level.FINEST, ex.getMessage(), ex);
			} finally {
				quObj.safeClose(dataSet);
			}
			return hash;
		}catch(Exception e){
			return null;
		}
	}

    /**
     * Returns a comma-separated list of user ids for the selected account status. It returns ""
     * when nothing matches and null when setup fails before the query runs.
     */
    public static String getTopFiveUsersForActivity(String activityType) throws Exception {
        try {
            // An always-true default, so the "AND" in the query stays valid when MSP is off.
            String mspCriteria = "1=1";

            if (MSPUtil.isMSPEnabled) {
                Long orgId = null;
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());

                // restrict the accounts to the id range of the current organization
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                // If the organization has no entry in the map, idRange is null. The resulting
                // exception is caught below and the method returns null.
                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];

                mspCriteria = "Ptrx_Account.ACCOUNTID BETWEEN " + startId + " AND " + endId + " ";
            }
            // Any activityType other than "expiry" or "sync" falls back to non-compliant accounts.
            String criteria = "Ptrx_Account.COMPLIANTSTATUS='Non-Compliant'";
            String topUsers = "";
            if (activityType.equals("expiry")) {
                criteria = "Ptrx_Account.EXPIRYSTATUS = 'Expired'";
            }
            if(activityType.equals("sync"))
            {
                criteria = "Ptrx_Account.PASSWRDSYNCSTATUS = 'InValid'";
            }
            // Default SQL. The inner query counts matching accounts per user and operating system.
            // The outer query folds those counts per user id (column b) and keeps at most six
            // rows.
            String query = "select sum(a),b,c from (select count(Ptrx_Account.ACCOUNTID) as a, Ptrx_Owner.USERID as b, Ptrx_ResourceSystem.OPERATINGSYSTEM as c from Ptrx_Account inner join Ptrx_ResourceSystemMembers on Ptrx_Account.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_ResourceSystemMembers.RESOURCEID=Ptrx_Owner.RESOURCEID inner join AaaUser On AaaUser.USER_ID=Ptrx_Owner.USERID where " + criteria + " AND " + mspCriteria + " group by c,b order by 1 DESC) as ptrx_user group by b limit 6";
		if(PersistenceHandler.isMSSQL){
			// SQL Server variant: TOP 6 replaces LIMIT. The outer query groups by user and
			// operating system, so one user id can appear in more than one row.
			query = "select top 6 sum(a),b,c from (select count(Ptrx_Account.ACCOUNTID) as a, Ptrx_Owner.USERID as b, Ptrx_ResourceSystem.OPERATINGSYSTEM as c from Ptrx_Account inner join Ptrx_ResourceSystemMembers on Ptrx_Account.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_ResourceSystemMembers.RESOURCEID=Ptrx_Owner.RESOURCEID inner join AaaUser On AaaUser.USER_ID=Ptrx_Owner.USERID where " + criteria + " AND " + mspCriteria + " group by Ptrx_Owner.USERID,Ptrx_ResourceSystem.OPERATINGSYSTEM) as ptrx_user group by b,c";
		} else if(PersistenceHandler.isPGSQL) {
			// PostgreSQL variant: c is also in the outer GROUP BY because PostgreSQL rejects a
			// selected column that is neither grouped nor aggregated. As in the SQL Server
			// variant, a user can repeat across operating systems.
			query = "select sum(a),b,c from (select count(Ptrx_Account.ACCOUNTID) as a, Ptrx_Owner.USERID as b, Ptrx_ResourceSystem.OPERATINGSYSTEM as c from Ptrx_Account inner join Ptrx_ResourceSystemMembers on Ptrx_Account.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID inner join Ptrx_ResourceSystem on Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID inner join Ptrx_Owner on Ptrx_ResourceSystemMembers.RESOURCEID=Ptrx_Owner.RESOURCEID inner join AaaUser On AaaUser.USER_ID=Ptrx_Owner.USERID where " + criteria + " AND " + mspCriteria + " group by c,b order by 1 DESC) as ptrx_user group by b,c limit 6";
		}

            QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            try {
                dataSet = quObj.executeQuery(query);
                int i = 0;
                while (dataSet.next()) {
                    // The first id is written without a leading comma. For example, rows 3 and 7
                    // give "3,7".
                    if (i == 0) {
                        topUsers = String.valueOf(dataSet.getString(2));
                    } else {
                        topUsers = topUsers + "," + String.valueOf(dataSet.getString(2));
                    }
                    i++;
                }
            } catch (final Exception exc) {
                log.log(Level.INFO, exc.getMessage()); log.log(Level.FINEST, exc.getMessage(), exc);
            } finally {
                quObj.safeClose(dataSet);
            }

            return topUsers;

        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage()); log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns OWNER, SHAREDUSERS, OTHERUSERS, OTHERUSRGRPS and MAILIDS. Each stays "Not
     * configured" unless its notification is enabled for the action and yields a value. Multiple
     * names are joined with " , ".
     */
    public static Hashtable getResGrpActionDetails(String actionName, Long resGrpId) throws Exception {
        try {
            boolean isOwner = false;
            boolean isSharedUsers = false;
            boolean isOtherUsers = true;
            boolean isOtherUserGroups = false;
            boolean isMailIds = false;
            boolean isOthers = false;
            boolean isReset = false;

            String owner = "Not configured";
            String sharedUsers = "Not configured";
            String otherUsers = "Not configured";
            String otherUserGroups = "Not configured";
            String emailIds = "Not configured";
            String name = null;

            ArrayList accIdsOfGroups = new ArrayList();
            ArrayList asharedUsers = new ArrayList();

            Long userId = getResGrpOwnerId(resGrpId);

            isOwner = isNotifyUsrEnabled(resGrpId.toString(), actionName, "OWNER");
            isSharedUsers = isNotifyUsrEnabled(resGrpId.toString(), actionName, "SHARED_USERS");
            // Overwrites the initial true, so only the stored setting decides.
            isOtherUsers = isNotifyUsrEnabled(resGrpId.toString(), actionName, "USERS");
            isOtherUserGroups = isNotifyUsrEnabled(resGrpId.toString(), actionName, "USERGROUPS");
            isMailIds = isNotifyUsrEnabled(resGrpId.toString(), actionName, "MAILIDS");
            isOthers = isNotifyUsrEnabled(resGrpId.toString(), actionName, "OTHERS");
        
            if (isSharedUsers) {
                accIdsOfGroups = getResGrpAccountId(resGrpId, userId);
                asharedUsers = getResGrpAccSharedUsersId(accIdsOfGroups);

                int asharedUsersSize = asharedUsers.size();
                for (int i = 0; i < asharedUsersSize; i++) {
                    name = PMPUtils.getUserAuditName((Long) asharedUsers.get(i));
                    if (i == 0) {
                        sharedUsers = name;
                    } else {
                        sharedUsers = sharedUsers + " , " + name;
                    }
                }
            }
            if (isMailIds) {
                ArrayList nresGrpId = new ArrayList();
                // Wrapped in a list because the notification lookups take lists of group ids.
                nresGrpId.add(resGrpId);
            
                ArrayList notifiedResGrpId = getNotifiedResGrpId(nresGrpId);
                ArrayList notifyId = getResNotifiedID(notifiedResGrpId, actionName);
                ArrayList notifyMailId = getNotifyMailId(notifyId);

                int notifyMailIdSize = notifyMailId.size();
                for(int k=0;k<notifyMailIdSize;k++){
                    if(k==0){
                        emailIds = (String)notifyMailId.get(k);
                    }else{
                        emailIds = emailIds + " , " + (String)notifyMailId.get(k);
                    }
                }
            }

            if (isOwner) {
                Long groupOwnerId = PMPUtils.getGroupOwnerID(resGrpId);
                name = PMPUtils.getUserAuditName(groupOwnerId);
                owner = name;
            }
            // Other users and other user groups are listed only when OTHERS is also enabled.
            if (isOthers && isOtherUsers) {
                otherUsers = getNotifyOtherUsers(resGrpId, actionName);
            }
            if (isOthers && isOtherUserGroups) {
                ArrayList otherUserGroupList = getnotifiedGroups(actionName, resGrpId.toString());
                int otherUserGroupListSize = otherUserGroupList.size();
                for (int j = 0; j < otherUserGroupListSize; j++) {
                    if (j == 0) {
                        otherUserGroups = (String) otherUserGroupList.get(j);
                    } else {
                        otherUserGroups = otherUserGroups + " , " + ((String) otherUserGroupList.get(j));
                    }
                }
            }

            Hashtable hash = new Hashtable();
            hash.put("OWNER", owner);
            hash.put("SHAREDUSERS", sharedUsers);
            hash.put("OTHERUSERS", otherUsers);
            hash.put("OTHERUSRGRPS", otherUserGroups);
            hash.put("MAILIDS", emailIds);


            return hash;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage()); log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }

    }

    /**
     * Returns the ACTION_TYPE values stored for the requested set. Rotation actions are used when
     * isSchedule is true, and access, change, share, expiry, violation and sync actions otherwise.
     * Returns null on failure.
     */
    public static ArrayList getResGrpNotifyActions(Long resGrpId, boolean isSchedule) throws Exception {
        try {

            String[] actTypeId = new String[6];
			String[] actTypeId2 = new String[2];
            int j = 0;

            actTypeId[0] = "PASS_ACCESSED";
            actTypeId[1] = "PASS_CHANGED";
            actTypeId[2] = "PASS_SHARE_CHANGED";
            actTypeId[3] = "PASS_EXPIRED";
            actTypeId[4] = "PASS_VIOLATED";
            actTypeId[5] = "PASS_OUTOFSYNC";
			
			actTypeId2[0] = "BEFORE_PWD_ROTATION";
            actTypeId2[1] = "AFTER_PWD_ROTATION";

            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_MailNotificationType"));
            Column column = new Column("Ptrx_MailNotificationType", "*");
            queryImpl.addSelectColumn(column);
		
            Criteria criteria = null;
            if(!isSchedule){
                criteria = new Criteria(new Column("Ptrx_MailNotificationType", "ACTION_TYPE"), actTypeId, 8);
            }
            else{
                criteria = new Criteria(new Column("Ptrx_MailNotificationType", "ACTION_TYPE"), actTypeId2, 8);
            }
            queryImpl.setCriteria(criteria);
            
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            RelationalAPI relapi = RelationalAPI.getInstance();
            String queryString = relapi.getSelectSQL(queryImpl);
            Iterator it = obj.getRows("Ptrx_MailNotificationType");

            String actionType = "";
            ArrayList al = new ArrayList();

            while (it.hasNext()) {
                Row rw = (Row) it.next();
                actionType = (String) rw.get("ACTION_TYPE");
                al.add(actionType);
            }
            return al;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage()); log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }

    /**
     * The branches are checked in order. AS400 and ALOM sync types always count as remote mode,
     * even without a stored protocol. Windows sync types count as not applicable when the server
     * is not running on Windows.
     */
    public static Hashtable getPassIntegrityDetailForRes(Long resId, String resType) throws Exception {
        try {
            Properties syncProps = PersistenceHandler.getRemoteSyncDetails(resId);
            String protocol = syncProps.getProperty("PROTOCOL");
            String syncType = ResourceUtils.getSyncType(resType);
            String connectionMode = "Remote Mode";
            String img = "/themes/passtrix/images/applicable.gif";

            String dnsName = PersistenceHandler.getDNSName(resId);
            String AgentPort = PersistenceHandler.getAgentPort(dnsName);

            if (syncType.equals("as400") || syncType.equals("alom")) {
                connectionMode = "Remote Mode";
                img = "/themes/passtrix/images/applicable.gif";
            } else if (protocol == null && syncType.indexOf("windows") == -1 && !syncType.equals("none")) {
                img = "/themes/passtrix/images/not_applicable.gif";
                connectionMode = "Not Configured";
            } else if (syncType.indexOf("windows") != -1 && !ClientUtil.isWindows) {
                img = "/themes/passtrix/images/not_applicable.gif";
                connectionMode = "Not Applicable";
            } else if ("WindowsDomain".equalsIgnoreCase(resType) && protocol == null && ClientUtil.isWindows) {
                img = "/themes/passtrix/images/not_applicable.gif";
                connectionMode = "Not Configured";
            } else if (syncType.equals("none")) {
                img = "/themes/passtrix/images/not_applicable.gif";
                connectionMode = "Not Applicable";
            }
            // an installed agent makes the reset possible even without a remote configuration
            if (AgentPort != null && (connectionMode.equals("Not Configured") || connectionMode.equals("Not Applicable"))) {
                img = "/themes/passtrix/images/applicable.gif";
                connectionMode = "Agent Mode";
            }

            Hashtable hash = new Hashtable();
            hash.put("RESETSUPPORTED", img);
            hash.put("CONMODE", connectionMode);
            return hash;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage()); log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }

    }

    public static Hashtable getPassIntegDetails(Long accId) throws Exception {
        try {

            // Picks the history row with the highest PASSWDID for the account, taken as its latest
            // password change. With no history, both values stay "N/A".
            String query = "select Ptrx_PasswordHistory.MODIFIEDBY as MODIFIEDBY,Ptrx_PasswordHistory.TIMESTAMP as LASTMODIFIED from Ptrx_PasswordHistory inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_PasswordHistory.ACCOUNTID where Ptrx_PasswordHistory.PASSWDID=(select max(Ptrx_PasswordHistory.PASSWDID) from Ptrx_PasswordHistory inner join Ptrx_Account on Ptrx_Account.ACCOUNTID=Ptrx_PasswordHistory.ACCOUNTID where Ptrx_Account.ACCOUNTID=?)";
            QueryUtil quObj = new QueryUtil();
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(accId);
            ResultSet dataSet = null;
            String time = "N/A";
            String modifiedBy = "N/A";
            Hashtable hash = new Hashtable();
            int i = 0;
            try {
                dataSet = quObj.executeQuery(query, params);
                while (dataSet.next()) {
                    modifiedBy = String.valueOf(dataSet.getString(1));
                    Timestamp st = dataSet.getTimestamp(2);
                    // Output is the abbreviated month, day and year, then 12-hour time with an
                    // AM/PM marker.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
                    time = dateFormat.format(st);
                }
                // These puts sit inside the try, so a failed query returns an empty table with
                // neither key present.
                hash.put("MODIFIEDBY", modifiedBy);
                hash.put("MODIFIEDTIME", time);
            } catch (final Exception exc) {
                log.log(Level.INFO, exc.getMessage()); log.log(Level.FINEST, exc.getMessage(), exc);
            } finally {
                quObj.safeClose(dataSet);
            }

            return hash;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage()); log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }

    }

    /**
     * Returns the sync status from the last matching row, "" when no account matches, or null on
     * failure.
     */
    public static String getPasswordSyncStatus(Long accId) throws Exception {
        try {
            DataObject obj = PersistenceHandler.getObjects("Ptrx_Account", "ACCOUNTID", accId);
            Iterator it = obj.getRows("Ptrx_Account");
            String passSyncStatus = "";
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                passSyncStatus = (String) rw.get("PASSWRDSYNCSTATUS");
            }
            return passSyncStatus;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage()); log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns USERNAME0/ROLE0, USERNAME1/ROLE1, ... with one pair per result row. Any failure,
     * including a date that is not yyyy-MM-dd, leaves the table empty or partly filled rather than
     * throwing.
     */
    public static Hashtable getUserDashBoardSnapshot(String operationType, String stDate, String enDate, long userId) throws Exception {
        Hashtable hash = new Hashtable();
        try {
            String auditTableName = MSPUtil.getAuditTableName();
            Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
            // Widens the dates to whole days so that both the start day and the end day are fully
            // included in the BETWEEN range.
            stDate = stDate + " 00:00:00";
            enDate = enDate + " 23:59:59";
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = dateFormat.parse(stDate);
            Date endDate = dateFormat.parse(enDate);
            Date[] datArr = new Date[2];
            datArr[0] = startDate;
            datArr[1] = endDate;
            // Wrapped in % so that LIKE matches the operation type anywhere in OPERATIONTYPE.
            operationType = "%" + operationType + "%";
            // key used by the database to decrypt the audited resource name
            String key = PMPUtils.getEnterpriseInfo();
            String query = "";
            if (PersistenceHandler.isMSSQL) {
                query = "select NAME,REASON,USERNAME,MAX(LASTACCESSEDTIME) AS LASTACCESSEDTIME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from " + auditTableName + " where OPERATIONTYPE like ? AND LASTACCESSEDTIME between ? AND ? AND CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL," + auditTableName + ".RESOURCENAME)) AS NVARCHAR(4000)) = 'N/A') as Audit group by NAME,REASON,USERNAME order by LASTACCESSEDTIME Asc";
            } else if (PersistenceHandler.isPGSQL) {
                query = "select NAME,REASON,USERNAME,MAX(LASTACCESSEDTIME) AS LASTACCESSEDTIME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from " + auditTableName + " where OPERATIONTYPE like ? AND LASTACCESSEDTIME between ? AND ? AND decryptschar("+ auditTableName + ".RESOURCENAME, ?) = 'N/A') as Audit group by NAME,REASON,USERNAME order by LASTACCESSEDTIME Asc";
            } else {
                // This dialect takes no MAX. It groups by USERNAME only and orders by user name
                // instead of access time.
                query = "select NAME,REASON,USERNAME,LASTACCESSEDTIME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from " + auditTableName + " where OPERATIONTYPE like ? AND LASTACCESSEDTIME between ? AND ? AND AES_DECRYPT(RESOURCENAME,?) = 'N/A'  order by LASTACCESSEDTIME desc ) as Audit group by USERNAME order by USERNAME Asc";
            }
            QueryUtil quObj = new QueryUtil();
            ArrayList<Object> params = new ArrayList<Object>();
            ResultSet ds = null;
            // Parameter order must match the ? placeholders: operation type, start, end, key.
            params.add(operationType);
            params.add(startDate);
            params.add(endDate);
            params.add(key);
            try {
                ds = quObj.executeQuery(query, params);
                int i = 0;
                while (ds.next()) {
                    // Column 1 is NAME, stored under USERNAMEi. Column 3, USERNAME, is used only
                    // to look up the user id.
                    String userName = String.valueOf(ds.getString(1));
                    String roleName = String.valueOf(ds.getString(2));

                    String name = String.valueOf(ds.getString(3));
                    Long usrId = MSPUtil.getUserId(name, orgId);
                    // fall back to the stored role when the audited reason is not a known role
                    if ((roleName.equals("") || (!roleName.equals("Administrator") && !roleName.equals("Password Administrator") && !roleName.equals("Password Auditor") && !roleName.equals("Password User"))) || roleName.equals("null")) {
                        roleName = PersistenceHandler.getRoleName(usrId);
                    }
                    // No stored role is found, so the role is taken from the deleted-user audit
                    // for the same period.
                    if (roleName == null) {
                        roleName = AuditUtils.getDeletedUserRole(startDate, endDate, name);
                    }
                    // Translated into the language of the viewing user (userId), not the audited
                    // user.
                    roleName = getLocalizedRole(roleName, userId);
                    String key1 = "USERNAME" + i;
                    String key2 = "ROLE" + i;
                    hash.put(key1, userName);
                    hash.put(key2, roleName);
                    i++;
                }
            } catch (final Exception ex) {
                log.log(Level.INFO, ex.getMessage()); log.log(Level.FINEST, ex.getMessage(), ex);
            } finally {
                quObj.safeClose(ds);
            }

        } catch (Exception e) {

        }

        return hash;
    }

    /**
     * Returns the translated role for the viewer's language. If no mapping row exists, or any
     * lookup fails, the role is returned unchanged. Only the first mapping row is used.
     */
    public static String getLocalizedRole(String role, long userId) {
        String localizedRole = null;
        try {
            String userName = PMPUtils.getUserName(userId);
            String langId = I18NUtil.getLanguageId(userName);
            Criteria cr = new Criteria(new Column("Ptrx_LanguageMapping", "LANGUAGEID"), langId, 0);
            cr = cr.and(new Criteria(new Column("Ptrx_LanguageMapping", "BASELANGUAGE"), role, 0));
            DataObject obj = PersistenceHandler.getObjects("Ptrx_LanguageMapping", cr);
            if (obj.containsTable("Ptrx_LanguageMapping")) {
                Row row = obj.getFirstRow("Ptrx_LanguageMapping");
                localizedRole = (String) row.get("TRANSLATEDLANGUAGE");
            } else {
                localizedRole = role;
            }
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage()); log.log(Level.FINEST, ex.getMessage(), ex);
            localizedRole = role;
        }
        return localizedRole;

    }
	
	public static ArrayList getUserRoleChangedUsers(String stDate,String enDate) throws Exception
	{
	    try {
			ArrayList al = new ArrayList();
	
	        // The time suffixes stay on stDate and enDate, so the getOperationBasedUsers call
	        // further down gets full "yyyy-MM-dd HH:mm:ss" strings, not bare dates.
	        stDate = stDate + " 00:00:00";
	        enDate = enDate + " 23:59:59";
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Date startDate = dateFormat.parse( stDate );
	        Date endDate = dateFormat.parse( enDate);
	
			Date datArr[] = new Date[2];
	        datArr[0] = startDate;
	        datArr[1] = endDate;
	
			String operationType = "*User Modified*";
	
	    	String auditTableName = MSPUtil.getAuditTableName();
	    	Long orgId =  Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			Row rw = null;
			
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
	
			Column col = new Column(auditTableName,"AUDITID");
			queryImpl.addSelectColumn(col);
			
			col = new Column(auditTableName,"USERNAME");
			queryImpl.addSelectColumn(col);
			
			Criteria criteria  = null;
	
			criteria = new Criteria(new Column(auditTableName,"OPERATIONTYPE"), operationType, 2);
			
			criteria = criteria.and(new Criteria(new Column(auditTableName,
	                            "LASTACCESSEDTIME"), datArr, 14));
					
			criteria = criteria.and(new Criteria(new Column(auditTableName,
							"RESOURCENAME"), "N/A", 0));
			
	        criteria = criteria.and(new Criteria(new Column(auditTableName,"REASON"),
	        				 "*Role Changed*", 2));			
	
			queryImpl.setCriteria(criteria);
			
			List groupList = new ArrayList();
			
			groupList.add(new Column(auditTableName,"USERNAME"));
	        
	        // Grouping on AUDITID as well puts every audit row in its own group, so repeated user
	        // names remain here until the set union.
	        groupList.add(new Column(auditTableName,"AUDITID"));
	        
	        GroupByClause gr = new GroupByClause(groupList);
	        
			queryImpl.setGroupByClause(gr);
	        
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
	
	        Iterator it=obj.getRows(auditTableName);
			
	        while(it.hasNext()) {
                rw = (Row)it.next();
				String userName =  (String)rw.get("USERNAME");
				Long userId =  MSPUtil.getUserId(userName,orgId);
				
				// When no user id is found, the raw user name is added instead, so the list mixes
				// Long ids and String names. A name and an id for the same user are not merged by
				// the set below.
				if( userId != null && userId.longValue() != 0)
					al.add(userId);
				else
					al.add(userName);
            }
	
	        //Get the list of users whose role is changed
			ArrayList al1 = getOperationBasedUsers(AuditConstants.roleChanged, stDate, enDate);
	
			//Combine al , al1 and remove duplicates , userArray has the list of users whose role is changed
	        HashSet arrayList = new HashSet();
			// The HashSet removes duplicates but gives no order, so the returned list order is not
			// stable between calls.
			arrayList.addAll(al1);
			arrayList.addAll(al);
	        return new ArrayList(arrayList);
	
		}
	    catch(Exception e) {
	    	// Any failure, including a date string that does not parse, returns null rather than
	    	// an empty list, so callers must check for null.
	    	return null;
	    }
	}
	
	
	
	public static String getResourceGrpCreatedTime(Long resGrpId) throws Exception
	{
		String time=null;
	
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceGroup"));
	
		Column column = new Column("Ptrx_ResourceGroup","*");
		queryImpl.addSelectColumn(column);
	
		Criteria criteria = null;
	
		criteria = new Criteria(new Column("Ptrx_ResourceGroup","GROUPID"), resGrpId, 0);
		queryImpl.setCriteria(criteria);
	
		DataObject  obj = PersistenceHandler.persistence.get(queryImpl);
	
		Row row = null;
		Long groupOwnerId=null;
		if(obj.containsTable("Ptrx_ResourceGroup")){
			Iterator it=obj.getRows("Ptrx_ResourceGroup");
			while(it.hasNext()){
				row =(Row)it.next();
				Timestamp rowVal = (Timestamp)row.get("TIMESTAMP");
				if(rowVal != null)
				{
					Timestamp st=(Timestamp)row.get("TIMESTAMP");
					// The hh field is a 12-hour clock with an AM/PM marker, so 21:07 prints as
					// 09:07 PM.
					SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
					time=dateFormat.format(st);
				}
				else
				{
					// With no stored timestamp, the group owner's user creation time is used
					// instead.
					groupOwnerId= PMPUtils.getGroupOwnerID(resGrpId);
					time = getUserCreatedTime(groupOwnerId);
				}
			}
	
		}
		// Null when no group row exists. If several rows exist, the last one wins.
		return time;
	
	}
	
	public static String getUserGrpCreatedTime(Long userGrpId) throws Exception
	{
		String time = "N/A";
	
		Hashtable userGrpDet = getUserGroupDetails(userGrpId);
		String groupName = (String)userGrpDet.get("GRPNAME");
		// Each backslash is doubled before the name goes into the pattern, so a name like a\b is
		// sent as a\\b.
		groupName = groupName.replace("\\","\\\\");
		
		String auditTableName = MSPUtil.getAuditTableName();
	
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
	
		Column column = new Column(auditTableName,"*");
		queryImpl.addSelectColumn(column);
	
		Criteria criteria = null;
	
		// The audit NAME column holds the group name followed by " (Group Name)", so the criterion
		// carries the same suffix.
		criteria = new Criteria(new Column(auditTableName,"NAME"), groupName + " (Group Name)", 2);
	
		criteria = criteria.and(new Criteria(new Column(auditTableName,"OPERATIONTYPE"), AuditConstants.userGroupAdded, 0));
		queryImpl.setCriteria(criteria);
	
		DataObject  obj = PersistenceHandler.persistence.get(queryImpl);
		
		Row row = null;
	
		if(obj.containsTable(auditTableName))
		{
			Iterator it=obj.getRows(auditTableName);
			while(it.hasNext())
			{
				row =(Row)it.next();
				Timestamp rowVal = (Timestamp)row.get("LASTACCESSEDTIME");
				if(rowVal != null)
				{
					Timestamp st=(Timestamp)row.get("LASTACCESSEDTIME");
					SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
					time=dateFormat.format(st);
				}
				else
				{
					// Returns "N/A" when no audit row exists. If several rows match, the last one
					// read decides.
					time = "N/A";
				}
			}
	
		}
		return time;
	
	
	}

	public static boolean isReportScheduleAvailable(String reportType) throws Exception
        {
            return isReportScheduleAvailable(reportType, false);
        }
	
	public static boolean isReportScheduleAvailable(String reportType, boolean skipOrgIdAppend) throws Exception {
		boolean isScheduleAvailable = false;

		// In MSP mode the org id becomes part of the schedule name, so the same report type has
		// one schedule per org.
		if(MSPUtil.isMSPEnabled && ! skipOrgIdAppend) {
                    String orgId = MSPUtil.getOrgIdFromThreadLocal();
                    reportType = reportType + "_" + orgId;
                }
		String schName = reportType + "_Schedule_Notification";

		DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);

		if(schObj.containsTable("Schedule")) {
			isScheduleAvailable = true;
		}
		return isScheduleAvailable;
	}
        
        public static boolean isNextReportScheduleAvailable(String reportType) throws Exception
        {
            // No org suffix is added here. The caller must pass the exact name prefix used when
            // the schedule was created.
            boolean isScheduleAvailable = false;
            
            String schName = reportType + "_Schedule_Notification";

            DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
            
            if(schObj.containsTable("Schedule")) {
                    
                    Row row = schObj.getFirstRow("Schedule");
                    Long schId = (Long)row.get("SCHEDULE_ID");
                    row = PersistenceHandler.getValueFromTable("Task_Input","SCHEDULE_ID",schId,null);
                    Timestamp temp = (Timestamp)row.get("SCHEDULE_TIME") ;
                    
                    // A schedule row alone is not enough: it counts only when its Task_Input row
                    // has a SCHEDULE_TIME.
                    if(temp != null) {
                        isScheduleAvailable = true;
                    }
            }
            return isScheduleAvailable;
        }
        
        public static String getReportTypeForScheduleFromTask(Long instanceId) throws Exception {

        	try {
        		DataObject obj = PersistenceHandler.getObjects("Ptrx_PMPReportScheduleTask", "TASKREPORT_ID",instanceId);
        		Iterator it=obj.getRows("Ptrx_PMPReportScheduleTask");
                // Returns "" when no task row exists, the last row's type when several exist, and
                // null on any failure.
                String taskReportType="";
        		Row rw = null;
        		while(it.hasNext()){
        		rw =(Row)it.next();
                               
                taskReportType = (String)rw.get("TASKREPORT_TYPE");

                }

                return taskReportType;
        	}
        	catch(Exception e) {
            	log.log(Level.INFO, e.getMessage());
            	log.log(Level.FINEST, e.getMessage(), e);
                return null;
        	}
        }
        
        public static String getCurrentReportScheduleStatus(String reportType) throws Exception {
            String message = "No Schedule available for this group";
	
            // Passing true skips the org suffix, so reportType must already carry any org id.
            // schName below is built from the same value.
            if(isReportScheduleAvailable(reportType, true)) {
                    String schName = reportType + "_Schedule_Notification";
                    DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);
                    //Fetching Scheduling Type
                    DataObject rotationDO = PersistenceHandler.getObjects("Ptrx_PMPReportScheduleTask", "TASKREPORT_TYPE", reportType);
                    // This default is always overwritten when the task row exists. A null
                    // SCHEDULETYPE matches no branch and leaves the "No Schedule" message.
                    String schType = "Once";                                        
                    if(rotationDO.containsTable("Ptrx_PMPReportScheduleTask")) {
                        Row row = rotationDO.getFirstRow("Ptrx_PMPReportScheduleTask"); 
                        schType = (String) row.get("SCHEDULETYPE");   
                        if(schObj.containsTable("Schedule")) {
                                Row row1 = schObj.getFirstRow("Schedule");
                                Long schId = (Long)row1.get("SCHEDULE_ID");
                                row1 = PersistenceHandler.getValueFromTable("Task_Input","SCHEDULE_ID",schId,null);
                                Timestamp temp = (Timestamp)row1.get("SCHEDULE_TIME") ;
	
                            if(temp != null) {
                                if("Hourly".equals(schType)) {
                                    DataObject perDO = PersistenceHandler.getObjects("Calendar", "SCHEDULE_ID", schId);
                                    if(perDO.containsTable("Calendar")) {
                                        Row pRow = perDO.getFirstRow("Calendar");
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(new Date(temp.getTime()));
                                        Integer time_period=(Integer)pRow.get("SKIP_FREQUENCY");
                                        // SKIP_FREQUENCY counts the periods skipped between runs,
                                        // so the interval is one more: a skip of 2 reports every
                                        // 3.
                                        int days = time_period.intValue()+1;
                                        int hrs = cal.get(Calendar.HOUR_OF_DAY);
                                        int mins = cal.get(Calendar.MINUTE);
                                        String hrsStr="";
                                        // Zero-pads single digits, so 7 becomes "07" and 12 stays
                                        // "12".
                                        if (hrs <=9 )
                                            hrsStr = "0" + hrs;
                                        else
                                            hrsStr = ""+hrs;
                                        String minStr="";
                                        if (mins <=9 )
                                            minStr = "0" + mins;
                                        else
                                            minStr = ""+mins;
                                        message = I18N.getMsg("java.PasswordRotationUtil.Configured_to_run_every", new Object[]{days, hrsStr, minStr});
                                    }
                                }
                                if("Monthly".equals(schType)) {
                                    DataObject calDo = PersistenceHandler.getObjects("Calendar", "SCHEDULE_ID", schId);
                                    Row cRow = calDo.getFirstRow("Calendar");
                                    Integer dayOfMonth = (Integer)cRow.get("DATE_OF_MONTH");
                                    Calendar cal1 = Calendar.getInstance();
                                    cal1.setTime(new Date(temp.getTime()));
                                    int hrs1 = cal1.get(Calendar.HOUR_OF_DAY);
                                    String day="";
                                    int mins1 = cal1.get(Calendar.MINUTE);           
                                    // 11, 12 and 13 fall through to "th", which is correct. Only
                                    // 1/21/31, 2/22 and 3/23 take st/nd/rd.
                                    if(dayOfMonth.intValue() == 1 || dayOfMonth.intValue() == 21 || dayOfMonth.intValue() == 31)         
                                        day=dayOfMonth.intValue()+"st";
                                    else if(dayOfMonth.intValue() == 2 || dayOfMonth.intValue() == 22){
                                        day=dayOfMonth.intValue()+"nd";
                                    }
                                    else if(dayOfMonth.intValue() == 3 || dayOfMonth.intValue() == 23){
                                        day=dayOfMonth.intValue()+"rd";
                                    }
                                    else {
                                        day=dayOfMonth.intValue()+"th";
                                    }    
                                    String hrsStr="";
                                    if (hrs1 <=9 )
                                        hrsStr = "0" + hrs1;
                                    else
                                        hrsStr = ""+hrs1;
                                    String minStr="";
                                    if (mins1 <=9 )
                                        minStr = "0" + mins1;
                                    else
                                        minStr = ""+mins1;
                                    message = I18N.getMsg("java.PasswordRotationUtil.Configured_to_run_every_month", new Object[]{day, hrsStr, minStr});
                                }
                                if("Once".equals(schType)) {
                                    Calendar cal1 = Calendar.getInstance();
                                    cal1.setTime(new Date(temp.getTime()) );
                                    int hrs1 = cal1.get(Calendar.HOUR_OF_DAY);
                                    int mins = cal1.get(Calendar.MINUTE);
                                    int day = cal1.get(Calendar.DAY_OF_MONTH);
                                    int month = cal1.get(Calendar.MONTH);
                                    int year = cal1.get(Calendar.YEAR);
                                    String hrsStr="";
                                    if (hrs1 <=9 )
                                        hrsStr = "0" + hrs1;
                                    else
                                        hrsStr = ""+hrs1;
                                    String minStr="";
                                    if (mins <=9 )
                                        minStr = "0" + mins;
                                    else
                                        minStr = ""+mins;
                                    String dayStr="";
                                    if (day <=9 )
                                        dayStr = "0" + day;
                                    else
                                        dayStr = ""+day;
                                    String yearStr= ""+year;
                                    // Calendar.MONTH is zero-based, so months[0] is January. The
                                    // array must keep 12 keys in calendar order.
                                    String monthStr = I18N.getMsg(months[month], new Object[0]);
                                    message = I18N.getMsg("java.PasswordRotationUtil.Configured_to_run_once_on",new Object[]{
                                            monthStr,dayStr,yearStr,hrsStr,minStr});
                                }
                            }
                        }
                    }
            }
	    return message;
	}
        
        
	public static String getReportCurrentScheduleTime(String reportType) throws Exception {

	    // The default is HTML with a red font, so the result is meant to be placed in a page
	    // unescaped.
	    String currentSchTime = "<font color=\"red\">"+I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.No_Schedule_configured_for_this_report", new Object[0])+"</font>";

	    // The org id is appended only in MSP mode, outside an MSP org thread, and for report types
	    // not starting with "CR_". For example "Audit" with org "5" becomes
	    // "Audit_5_Schedule_Notification".
	    if(MSPUtil.isMSPEnabled && ! MSPUtil.isMSPOrgInThread() && !reportType.startsWith("CR_")) {
	            String orgId = MSPUtil.getOrgIdFromThreadLocal();
	            reportType = reportType + "_" + orgId;
	    }

	    String schName = reportType + "_Schedule_Notification";

	    DataObject schObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", schName);

	    if(schObj.containsTable("Schedule")) {

	            Row row = schObj.getFirstRow("Schedule");
	            Long schId = (Long)row.get("SCHEDULE_ID");
	            row = PersistenceHandler.getValueFromTable("Task_Input","SCHEDULE_ID",schId,null);
	            Timestamp temp = (Timestamp)row.get("SCHEDULE_TIME") ;

	            if(temp != null) {

	                    currentSchTime = new Date(temp.getTime()).toString();
	                    Calendar cal = Calendar.getInstance();
	                    cal.setTime(new Date(temp.getTime()) );
	                    int hrs1 = cal.get(Calendar.HOUR_OF_DAY);
	                    int mins = cal.get(Calendar.MINUTE);
	                    int day = cal.get(Calendar.DAY_OF_MONTH);
	                    int month = cal.get(Calendar.MONTH);
	                    int year = cal.get(Calendar.YEAR);
	                    String hrsStr="";
	                    if (hrs1 <=9 )
	                        hrsStr = "0" + hrs1;
	                    else
	                        hrsStr = ""+hrs1;
	                    String minStr="";
	                    if (mins <=9 )
	                        minStr = "0" + mins;
	                    else
	                        minStr = ""+mins;
	                    String dayStr="";
	                    if (day <=9 )
	                        dayStr = "0" + day;
	                    else
	                        dayStr = ""+day;
	                    String yearStr= ""+year;
	                    String monthStr = I18N.getMsg(months[month], new Object[0]);
	                    currentSchTime = I18N.getMsg("java.reports.PMPNotificationUtils.current_schedule_time",new Object[]{
	                            monthStr,dayStr,yearStr,hrsStr,minStr});
	            }

	    }

	    return currentSchTime;
		}
	
	public static ArrayList getUserGrpResGrpIds(Long userGrpId) throws Exception
	{
		String time = null;
	
		ArrayList al = new ArrayList();
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpUserGroup"));
	
			Column column = new Column("Ptrx_ResGrpUserGroup","*");
			queryImpl.addSelectColumn(column);
	
			Criteria criteria = null;
	
			criteria = new Criteria(new Column("Ptrx_ResGrpUserGroup","USERGROUPID"), userGrpId, 0);
			queryImpl.setCriteria(criteria);
	
			DataObject  obj = PersistenceHandler.persistence.get(queryImpl);
			Row rw = null;
	
			if(obj.containsTable("Ptrx_ResGrpUserGroup"))
			{
				Iterator it=obj.getRows("Ptrx_ResGrpUserGroup");
				while(it.hasNext())
				{
					rw =(Row)it.next();
					Long accId = (Long)rw.get("GROUPID");
					// The contains check keeps the first-seen order and drops repeated group ids.
					if( ! al.contains(accId))
						al.add(accId);
	
				}
			}
	
	
			return al;
		}
		catch(Exception e)
		{
			// On failure the ids collected so far are returned, possibly an empty list.
			return al;
		}
	}
	
	public static String getResGrpUsrGrpAccType(Long usrGrpId,Long resGrpId) throws Exception
	{
		String accType = "readonly";
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpUserGroup"));
	
			Column column = new Column("Ptrx_ResGrpUserGroup","*");
			queryImpl.addSelectColumn(column);
	
			Criteria criteria = null;
	
			criteria = new Criteria(new Column("Ptrx_ResGrpUserGroup","USERGROUPID"), usrGrpId, 0);
			queryImpl.setCriteria(criteria);
	
			criteria = criteria.and(new Criteria(new Column("Ptrx_ResGrpUserGroup","GROUPID"), resGrpId, 0));
			// Only this second setCriteria takes effect. It requires both the user group and the
			// resource group to match.
			queryImpl.setCriteria(criteria);
	
			DataObject  obj = PersistenceHandler.persistence.get(queryImpl);
	
			Row rw = null;
	
	        Iterator it=obj.getRows("Ptrx_ResGrpUserGroup");
			while(it.hasNext()) {
                rw =(Row)it.next();
                               
                // With no matching row the default "readonly" is returned. If rows repeat, the
                // last ACCESSTYPE wins.
                accType = (String)rw.get("ACCESSTYPE");

        	}
	
			return accType;
		}
		catch(Exception e)
		{
	    	log.log(Level.INFO, e.getMessage());
	    	log.log(Level.FINEST, e.getMessage(), e);
	        return accType;
		}
	}
	
	public static Hashtable getUserGrpSharedResIds(Long usrGrpId) throws Exception
	{
		try{
			String mspCriteria = "1=1";
			if(MSPUtil.isMSPEnabled)
			{
	                        Long orgId = null;
	                        orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
	                        HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
	                        // An org with no entry in the range map gives a null array here. The
	                        // outer catch then returns null instead of a table.
	                        Long[] idRange = orgIdRangeMap.get(orgId);
	                        Long startId = idRange[0];
	                        Long endId = idRange[1];
	
				mspCriteria =  "RID BETWEEN " + startId  + " AND " + endId + " ";
	                        if(PersistenceHandler.isPGSQL)
	                        {
				    // On PostgreSQL the column name is quoted, so the case of RID is matched
				    // exactly.
				    mspCriteria =  "\"RID\" BETWEEN " + startId  + " AND " + endId + " ";
				}
			}
	
	    	String query = PersistenceHandler.getSQLQueryForCV("UserGrpResSharedView");
	    	String query1 = UsrGrpResourceViewHandler.getBaseQuery(usrGrpId);
	    	// replaceAll treats each replacement as a regex replacement string, so a '$' or '\' in
	    	// the enterprise info, the base query or the range text is interpreted rather than
	    	// copied.
	    	query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
	    	query = query.replaceAll("\\$\\{USRGRPID\\}",usrGrpId.toString());
	    	query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
	    	query = query.replaceAll("\\$\\{QUERY1\\}",query1);
	    	query = query.replaceAll("\\$\\{MSPCRITERIA_PCIREPORT\\}",mspCriteria);
	
	                QueryUtil quObj = new QueryUtil();
	                ResultSet dataSet = null;
	    	Hashtable hash = new Hashtable();
	                ArrayList al1 = new ArrayList();
	    	try{
	    		dataSet = quObj.executeQuery(query);
	
	    		int i=0;
	    		while (dataSet.next()) 
	    		{
	                Long resId= Long.parseLong(String.valueOf(dataSet.getString(1)));
						String resName=String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(2)));
	    			String resDesc=String.valueOf(dataSet.getString(3));
	    			String resType=String.valueOf(dataSet.getString(4));
	    		
	                    // Entries are kept unique by resource name, not id. The first row with a
	                    // given name wins, and later rows with that name are skipped even if their
	                    // RID differs.
	                    if( ! al1.contains(resName) )
	    		    {
	   				// Keys carry a running index with no gaps (RNAME0, RID0, ..., RNAME1, ...), so
	   				// callers can read entries until a key is missing.
	   				hash.put("RNAME"+i,resName);
	    		        hash.put("RID"+i,resId);
	    			hash.put("RDESC"+i,resDesc);
	    			hash.put("RTYPE"+i,resType);
	    			i++;
	                        al1.add(resName);
	                    }
	
	    		}
	            
	    	}catch(Exception exc){
	        	// If a row fails part way through, for example a null first column making
	        	// parseLong fail, the entries read so far are still returned. Only a failure
	        	// outside this block returns null.
	        	log.log(Level.INFO, exc.getMessage());
	        	log.log(Level.FINEST, exc.getMessage(), exc );
	    	} finally{
	    		quObj.safeClose(dataSet);
	    	}
	
	
	        return hash;
	    }
	    catch(Exception e)
	    {
	    	log.log(Level.INFO, e.getMessage());
	    	log.log(Level.FINEST, e.getMessage(), e);
	        return null;
	    }
	
	}

	public static Hashtable getUserGrpSharedAccounts(final Long usrGrpId,
			final Long resId) throws Exception {
		try {
			ArrayList alAllAccs = new ArrayList();

			String query = PersistenceHandler
					.getSQLQueryForCV("UserGrpAccountSharedView");
			String query1 = UsrGrpResourceViewHandler.getAccBaseQuery(usrGrpId,
					resId);
			// replaceAll treats '$' and '\' in the replacement text as group references, so
			// substituted values must not carry them unescaped.
			query = query.replaceAll("\\$\\{KEY\\}", PMPUtils
					.getEnterpriseInfo());
			query = query.replaceAll("\\$\\{USRGRPID\\}", usrGrpId.toString());
			query = query.replaceAll("\\$\\{RID\\}", resId.toString());
			query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
			query = query.replaceAll("\\$\\{QUERY1\\}", query1);

			QueryUtil quObj = new QueryUtil();
			Hashtable hash = new Hashtable();
			ArrayList readonlyacc = new ArrayList();
			ArrayList readwriteacc = new ArrayList();
			ArrayList manageacc = new ArrayList();
			ArrayList readonlyacc2 = new ArrayList();
			ArrayList readwriteacc2 = new ArrayList();
			ArrayList manageacc2 = new ArrayList();
			ArrayList readonlyacc3 = new ArrayList();
			ArrayList readwriteacc3 = new ArrayList();
			ArrayList manageacc3 = new ArrayList();
			ArrayList alAccountShared = new ArrayList();
			ArrayList alResShared = new ArrayList();
			ResultSet dataSet = null;

			try {
				
				dataSet = quObj.executeQuery(query);
				int i =0;
				while (dataSet.next()) {
					// Column 1 is the account name read as a binary stream, column 5 the access
					// type and column 7 the share type. A row whose values match none of the known
					// strings adds nothing.
					String accName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(1)));
					String accType = String.valueOf(dataSet.getString(5));
					String shareType = String.valueOf(dataSet.getString(7));
					if (accType.equals("readonly")) {

						if (shareType.equals("Account")
								&& !(readonlyacc.contains(accName))) {
							readonlyacc.add(accName);
						} else if (shareType.equals("Resource")
								&& !(readonlyacc2.contains(accName))) {
							readonlyacc2.add(accName);
						} else if (shareType.equals("ResourceGroup")
								&& !(readonlyacc3.contains(accName))) {
							readonlyacc3.add(accName);
						}
					}
					if (accType.equals("readwrite")) {

						if (shareType.equals("Account")
								&& !(readwriteacc.contains(accName))) {
							readwriteacc.add(accName);
						} else if (shareType.equals("Resource")
								&& !(readwriteacc2.contains(accName))) {
							readwriteacc2.add(accName);
						} else if (shareType.equals("ResourceGroup")
								&& !(readwriteacc3.contains(accName))) {
							readwriteacc3.add(accName);
						}
					}
					if (accType.equals("complete")) {

						if (shareType.equals("Account")
								&& !(manageacc.contains(accName))) {
							manageacc.add(accName);
						} else if (shareType.equals("Resource")
								&& !(manageacc2.contains(accName))) {
							manageacc2.add(accName);
						} else if (shareType.equals("ResourceGroup")
								&& !(manageacc3.contains(accName))) {
							manageacc3.add(accName);
						}
					}

					// Account-level shares override resource shares, which override resource group shares
					alAccountShared = arrayListAdd(readonlyacc, readwriteacc);
					alAccountShared = arrayListAdd(alAccountShared, manageacc);
					alResShared = arrayListAdd(readonlyacc2, readwriteacc2);
					alResShared = arrayListAdd(alResShared, manageacc2);

					readwriteacc2.removeAll(alAccountShared);
					readonlyacc2.removeAll(alAccountShared);
					readwriteacc3.removeAll(alAccountShared);
					readonlyacc3.removeAll(alAccountShared);
					readwriteacc3.removeAll(alResShared);
					readonlyacc3.removeAll(alResShared);

					readonlyacc = arrayListAdd(readonlyacc, readonlyacc2);
					readonlyacc = arrayListAdd(readonlyacc, readonlyacc3);

					readwriteacc = arrayListAdd(readwriteacc, readwriteacc2);
					readwriteacc = arrayListAdd(readwriteacc, readwriteacc3);

					manageacc = arrayListAdd(manageacc, manageacc2);
					manageacc = arrayListAdd(manageacc, manageacc3);

					final ArrayList superAdminUserIds = getSuperAdminUserIds(true);
					// Complete access wins over every other level, so a name in manageacc is
					// removed from the readonly and readwrite lists.
					readonlyacc.removeAll(manageacc);
					readwriteacc.removeAll(manageacc);

				}

				// Entries are keyed ACCNAMEn/ACCTYPEn, ordered complete, readwrite, readonly
				int m = 0;

				int manageaccSize = manageacc.size();
				for (i = 0; i < manageaccSize; i++) {
					hash.put("ACCNAME" + i, manageacc.get(i));
					hash.put("ACCTYPE" + i, "complete");
					m++;
				}

				for (int readwriteaccSize = readwriteacc.size(), k = 0; k < readwriteaccSize; k++) {
					hash.put("ACCNAME" + m, readwriteacc.get(k));
					hash.put("ACCTYPE" + m, "readwrite");
					m++;
				}
				for (int readonlyaccSize = readonlyacc.size(), j = 0; j < readonlyaccSize; j++) {
					hash.put("ACCNAME" + m, readonlyacc.get(j));
					hash.put("ACCTYPE" + m, "readonly");
					m++;
				}

			} catch (Exception exc) {
				log.log(Level.INFO, exc.getMessage());
				log.log(Level.FINEST, exc.getMessage(),exc);
			} finally {
				quObj.safeClose(dataSet);
			}

			return hash;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);

			return null;
		}
	}
	


    public static boolean isPassActionConfigured(final String groupId)  throws Exception{
        boolean isPassActionConfigured = false;
        final String key = null;

        final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResGrpNotifyStatus")); 
        final Column column = new Column("Ptrx_ResGrpNotifyStatus", "*");
        queryImpl.addSelectColumn(column);
        Criteria criteria = null;	
        criteria = new Criteria(new Column("Ptrx_ResGrpNotifyStatus", "RESOURCEGROUP_ID"), groupId, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        // True as soon as any notify-status row exists for the group.
        if(obj.containsTable("Ptrx_ResGrpNotifyStatus")){
            isPassActionConfigured = true;
        }
        return isPassActionConfigured;
    }
    
    
    public static ArrayList getPMPRuleIds() throws Exception {
        String time=null;
        ArrayList al = new ArrayList();
        try{
            final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaPasswordRule")); 
            final Column column = new Column("AaaPasswordRule", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;	
            criteria = new Criteria(new Column("AaaPasswordRule", "NAME"), "_PmP_GeN_Pol", 1);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            if(obj.containsTable("AaaPasswordRule") ) {
                final Iterator it = obj.getRows("AaaPasswordRule");
                while(it.hasNext()){
                    final Row rw = (Row)it.next();
                    Long ruleId= (Long)rw.get("PASSWDRULE_ID"); 
                    // A rule id is kept once even if it appears in several rows.
                    if(!al.contains(ruleId))
                    al.add(ruleId);
                }
            }

            return al;
        }catch(Exception e){
            return al;
        }
    }

    
    public static String getScheduleName(final Long instanceId) throws Exception {
        String schName="";
        try{
            final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Schedule")); 
            final Column column = new Column("Schedule", "*");
            queryImpl.addSelectColumn(column);
            Join join = null;
            join= new Join("Schedule","Task_Input",new String[] {"SCHEDULE_ID"}, new String[] {"SCHEDULE_ID"},2);
            queryImpl.addJoin(join);
            Criteria criteria = null;
            criteria = new Criteria(new Column("Task_Input", "INSTANCE_ID"), instanceId, 0);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            // If several schedules share the instance, the name of the last row read is kept. An
            // empty string means no match or an error.
            Iterator it = obj.getRows("Schedule");
            while(it.hasNext()){
                Row rw = (Row)it.next();
                schName = (String) rw.get("SCHEDULE_NAME");
            }

            return schName;
        }catch(Exception e){
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(),e);
            return schName;
        }
    }

    
    public static void TaskAudit(final String schName,final Timestamp startTime,final Timestamp endTime,String createdBy,final String status, final String type, final String taskName) throws Exception  {
        try{
            final boolean isAuditAllowed =AuditUtils.getAuditStatus(type, "TaskAudit", false);
            final boolean isNotifyAllowed =AuditUtils.getAuditStatus(type, "TaskAudit", true);
            final String isNotifyGloballyAllowed =AuditUtils.getAuditNotify("TaskAudit");
            if(isAuditAllowed){
                final DataObject audit =PersistenceHandler.getNewDO();
                final Row audit1=new Row("Ptrx_TaskAudit");
                audit1.set("SCHEDULENAME",schName);
                // The stored creator is the audit form of the user name, not the value passed in.
                createdBy=PMPUtils.getUserAuditName(createdBy);
                audit1.set("CREATEDBY",createdBy);
                audit1.set("SCHEDULE_START_TIME",startTime);
                audit1.set("SCHEDULE_FINISH_TIME",endTime);
                audit1.set("STATUS",status);
                audit1.set("TASKNAME",taskName);
                audit.addRow(audit1);
                PersistenceHandler.update(audit);
            }
            // Notification needs the global setting to be the string "true" and also the per-type
            // notify flag. It runs whether or not the audit row was written.
            if(isNotifyGloballyAllowed!=null && isNotifyGloballyAllowed.equals("true") && isNotifyAllowed){
                ScheduleUtil util1=null;
                ScheduleContext shC1 =null ;
                util1=new ScheduleUtil();
                shC1=util1.constructScheduleContext();
                // The name gets the current time in milliseconds. Two notifications in the same
                // millisecond would get the same name.
                String scheduleName ="Task_Audit_Notify_" + System.currentTimeMillis();
                shC1.setScheduleName(scheduleName);
                shC1.setWorkFlowName("Task_Audit_Notify");
                util1.setScheduleContext(shC1);
                final SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_TaskAudit")); 
                final Column column = new Column("Ptrx_TaskAudit", "*");
                queryImpl.addSelectColumn(column);
                Criteria criteria = null;
                // The audit row is found by schedule name plus exact start and finish time. If
                // several rows match, the last one read wins. If none is found, for example
                // because auditing is off, id 0 is scheduled.
                criteria = new Criteria(new Column("Ptrx_TaskAudit", "SCHEDULENAME"), schName, 0);
                criteria = criteria.and(new Criteria(new Column("Ptrx_TaskAudit", "SCHEDULE_START_TIME"), startTime, 0));
                criteria = criteria.and(new Criteria(new Column("Ptrx_TaskAudit", "SCHEDULE_FINISH_TIME"), endTime, 0));
                queryImpl.setCriteria(criteria);
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
                Long taskAuditId= new Long(0L);
                if(obj.containsTable("Ptrx_TaskAudit")){
                    Iterator it = obj.getRows("Ptrx_TaskAudit");
                    while(it.hasNext()){
                        final Row rw = (Row)it.next();
                        taskAuditId = (Long) rw.get("TASKAUDITID");
                    }
                }
                util1.startSchedule(util1.getPMPTaskAuditInput(taskAuditId));

            }
        }catch(Exception e){
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(),e);
        }

    }
    


    public static String getSuperAdminUserQuery()  {
    	String query = "";
        try{

            query = "";
            String superAdminUserIds = "0";
            final ArrayList superAdminUsers =getSuperAdminUserIds(true);
            for(int i=0;i<superAdminUsers.size();i++){
                Long userId=(Long)superAdminUsers.get(i);
                // Ids are joined with commas, e.g. [5, 7] gives "5,7". With no super admins the
                // list stays "0", so IN (0) is still valid SQL.
                if(i==0){
                    superAdminUserIds = userId.toString();
                }else{
                    superAdminUserIds = superAdminUserIds + "," + userId.toString();
                }
            }
            // Only this branch prefixes tables with the PassTrix schema and groups by PTUSER. The
            // MSSQL and PostgreSQL query has no GROUP BY.
            if((!PersistenceHandler.isMSSQL) && (!PersistenceHandler.isPGSQL))  {
                query = "select AaaLogin.Name AS PTUSER,'manage' AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME from PassTrix.AaaLogin inner join PassTrix.AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID " +
                "inner join PassTrix.AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join PassTrix.AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join " +
                "PassTrix.AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join PassTrix.AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where AaaLogin.USER_ID in ("
                +superAdminUserIds+") GROUP BY PTUSER ORDER BY PTUSER ASC";	
            }else{
                query="select AaaLogin.Name AS PTUSER,'manage' AS ATYPE,AaaContactInfo.EMAILID AS MAILID,AaaRole.NAME from AaaLogin inner join AaaAccount on AaaLogin.LOGIN_ID=AaaAccount.LOGIN_ID " +
                "inner join AaaAuthorizedRole on AaaAccount.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID inner join " +
                "AaaUserContactInfo on AaaLogin.USER_ID= AaaUserContactInfo.USER_ID inner join AaaContactInfo on AaaUserContactInfo.CONTACTINFO_ID = AaaContactInfo.CONTACTINFO_ID where AaaLogin.USER_ID in ("
                +superAdminUserIds+")";
            }
            return query;
        }catch(Exception e){
            return query;
        }
    }

    
    public static ArrayList getResGrpSharedAccounts(final Long resGrpId, final Long userId,final Long resId) throws Exception {
        final ArrayList accIds = new ArrayList();
        try{
            QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            final String resourceId = resId.toString();
            final Hashtable passRec= new Hashtable();
            int i=0;
            try{
                String mspCriteria = "1=1";
            	// With MSP enabled, resources are limited to the id range of the current
            	// organization, with [0] as start and [1] as end. If the organization has no
            	// range, the lookup throws and the method returns an empty list.
            	if(MSPUtil.isMSPEnabled){
                	Long orgId = null;
                	orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
            		HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
            		Long[] idRange = orgIdRangeMap.get(orgId);
            		Long startId = idRange[0];
            		Long endId = idRange[1];
            		mspCriteria = "PTRX_RID BETWEEN " +startId+ " AND " +endId+" ";
            		// PostgreSQL identifiers here are quoted, so every column name in these
            		// fragments carries double quotes.
            		if(PersistenceHandler.isPGSQL){
                		mspCriteria = " \"PTRX_RID\" BETWEEN " +startId+ " AND " +endId+" ";
                	}
            	}
                String groupBy = null;
                String optimizedQuery = null;
                String query = "";
                // PostgreSQL and MSSQL need every selected non-aggregated column in GROUP BY, so
                // their lists name each column. Other databases group by resource and account id
                // only.
                if(PersistenceHandler.isPGSQL) {
                	groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\","
                					+ "\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\","
                					+ "\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\","
                					+ "\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\","
                					+ "\"PTRX_NOTES\"";
                }
                else if(PersistenceHandler.isMSSQL){
                	groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,"
                					+ "C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,"
                					+ "A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
                }
                else{
                groupBy = " GROUP BY PTRX_RID,PTRX_AID";
                }
                if(ResourceTabHandler.isOptimizedQueryChangeAllowed()) {
                	optimizedQuery = PasswordHandler.getComputedQuery(userId, false);
                    query = "select PTRX_RID,PTRX_AID from ( " + optimizedQuery +" WHERE PTRX_RID="+ resourceId + " AND "+mspCriteria+ groupBy + ")  AS GROUPPASSWORDS ORDER BY PTRX_RID,PTRX_AID ASC";
                    if(PersistenceHandler.isPGSQL) {
                    	query =  "SELECT \"PTRX_RID\",\"PTRX_AID\" from ("+optimizedQuery+" WHERE \"PTRX_RID\"="+resourceId +" AND "+mspCriteria+ groupBy+" ) AS GROUPPASSWORDS ORDER BY \"PTRX_RID\",\"PTRX_AID\" ASC";
                    }
                }
            else if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL && !ResourceTabHandler.isOptimizedQueryChangeAllowed()){	            	
                    // The temp table is filled on this connection, and the query must run on the
                    // same one to see it. The table is deleted when the connection closes.
                    quObj.setConnection(PasswordGroupHandler.insertTempQuery(userId,resGrpId));
                    quObj.doTempTableDeleteOnClose();
                    query = PersistenceHandler.getSQLQueryForCV("PasswordGroupView");
                    query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
                    query = query.replaceAll("\\$\\{REQUEST:RESOURCEID:0\\}" , resourceId);
                    query = query.replaceAll("\\$\\{MSPCRITERIA\\}" , mspCriteria);
				}
            else {
                    query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId, resGrpId);
                    if(!PersistenceHandler.isPGSQL) {
	                    query= "select PTRX_RID,PTRX_AID from ("+query+") as ResourceTable where PTRX_RID="+resourceId+"  group by PTRX_RID,PTRX_AID";
                    }
                    else {
                    	query= "select \"PTRX_RID\",\"PTRX_AID\" from ("+query+") as ResourceTable where \"PTRX_RID\"="+resourceId+"  group by \"PTRX_RID\",\"PTRX_AID\"";
                    }
                }
                dataSet = quObj.executeQuery(query);
                while(dataSet.next()){
                    // Column 2 is the account id. Duplicates from several share paths are kept
                    // once.
                    Long accId = Long.parseLong(String.valueOf(dataSet.getString(2)));
                    if(!accIds.contains(accId)){
                        accIds.add(accId);
                    }
                }
            }catch (Exception exc) {
                log.log(Level.INFO, exc.getMessage());
                log.log(Level.FINEST, exc.getMessage(),exc);
            }finally{
                quObj.safeClose(dataSet);
            }
            return accIds;
        }catch(Exception e){
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(),e);

            return accIds;
        }
    }
    
     public static int getIntegrityCheckCount(final String checkType){
        try{
            return PersistenceHandler.getRowCount("Ptrx_Account","PASSWRDSYNCSTATUS",checkType,false);
        }catch(Exception e){
            return 0;
        }
    }
    
    
    public static Hashtable getResSharedUsers(final Long resId) throws Exception {
        try{
            Hashtable shareUsers =new Hashtable();
            final Hashtable shareUsersTot =new Hashtable();
            ArrayList resAccountId=getResAccountIds(resId);
            int k=0;
            int i=0;
            int l=0;
            int resAccountIdSize = resAccountId.size();
            // Ids are joined with commas. With no accounts the list stays "0".
            String accIds = "0";
            for(k = 0; k < resAccountIdSize; k++){
                if( k == 0){
                    accIds = "" + resAccountId.get(k);
                }else{
                    accIds  =  accIds  +"," + resAccountId.get(k);
                }
            }
            shareUsers=PMPReportUtils.getAccountIdsSharedUserHash(accIds);
            // The source table holds a USERID and an ACCTYPE entry per user, so half its size is
            // the user count. The entries are copied under keys counted from 0.
            for(int shareUsersSize = shareUsers.size()/2, j = 0; j < shareUsersSize; j++) {
                if(shareUsersSize != 0){
                    String key1 = "USERID"+j;
                    String key2 = "ACCTYPE"+j;
                    Long userId = (Long)shareUsers.get(key1);
                    String accType = (String) shareUsers.get(key2);
                    key1 = "USERID"+l;
                    key2 = "ACCTYPE"+l;
                    shareUsersTot.put(key1,userId);
                    shareUsersTot.put(key2,accType);
                    l++;
                }
            }
            return shareUsersTot;

        }catch(Exception e){
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(),e);

        }
        return null;
    }


public static ArrayList getIsOneWayAgentRGrpAccId(ArrayList resGrpAccountId) throws Exception
{
    try
    {
        ArrayList resIdsOfGroups = new ArrayList();
        int i = 0;
        int resGrpAccountIdSize = resGrpAccountId.size();
        for(i=0;i<resGrpAccountIdSize;i++)
        {
            boolean isOneWayAgent = PMPReportUtils.isAccountOneWayAgent((Long)resGrpAccountId.get(i));
            if(isOneWayAgent){
                resIdsOfGroups.add(resGrpAccountId.get(i));
            }
        }
        return resIdsOfGroups;
    }
    catch(Exception e)
    {
        log.log(Level.INFO, e.getMessage());
        log.log(Level.FINEST, e.getMessage(),e);
        return null;
    }
}
public static void insertNotifyAgentScheduleTask(Long scheduleId,String taskType,ArrayList oneWayAgentAccId)throws Exception
{
        int oneWayAgentAccIdSize = oneWayAgentAccId.size();
        DataObject dobj=PersistenceHandler.getNewDO();
        Row row=PersistenceHandler.getValueFromTable("Task_Input","INSTANCE_ID",scheduleId,null);
        Timestamp temp=(Timestamp)row.get("SCHEDULE_TIME");
        Long currentTime=System.currentTimeMillis();
        Timestamp st=new Timestamp(currentTime.longValue());
        String column="SCHEDULE_ID";
        Row actionRow=new Row("Ptrx_PMPAgentScheduleTask");
        actionRow.set(column,scheduleId);
        actionRow.set("SCHEDULE_TIME",temp);
        actionRow.set("SCHEDULE_START_TIME",st);
        dobj.addRow(actionRow);
        PersistenceHandler.persistence.update(dobj);
        for(int i=0;i<oneWayAgentAccIdSize;i++){
            Long accId = (Long)oneWayAgentAccId.get(i);
            Long rId = getResourceId((Long)oneWayAgentAccId.get(i));
            boolean isAgentActive = AgentPasswordResetHandler.isAgentActive(rId);                                            //To check the agent is installed on the system
            Row actionRow1=new Row("Ptrx_PMPAgentScheduleStatus");
            actionRow1.set("AGENT_SCHEDULE_ID",actionRow.get("AGENT_SCHEDULE_ID"));
            actionRow1.set("ACCOUNTID",accId);
            if(!isAgentActive && taskType.equals("OUTOFSYNC")){                                                                             // checks if agent is installed or not
                actionRow1.set("SCHEDULE_STATUS","NOCONNECTION");
            }
            if(taskType.equals("PASSWORDCHANGE")){
                actionRow1.set("SCHEDULE_STATUS","NOTCHANGED");
            }
            dobj.addRow(actionRow1);
            PersistenceHandler.persistence.update(dobj);
        }
}
public static void initiateNotifyAgentOperation(ArrayList oneWayAgentAccId)throws Exception
{
    int oneWayAgentAccIdSize = oneWayAgentAccId.size();
    String account =null,pass=null;
    for(int i=0;i<oneWayAgentAccIdSize;i++){
        Long accountId = (Long)oneWayAgentAccId.get(i);
        DataObject accData = PersistenceHandler.getPassWordDetails(accountId);  //To get the account and other related information
        if(accData.containsTable("Ptrx_Account")){
            Row accDataRow = accData.getFirstRow("Ptrx_Account");
            account = (String)accDataRow.get("LOGINNAME");
        }
        if(accData.containsTable("Ptrx_PassBasedAuthen")){
            Row passRow = accData.getFirstRow("Ptrx_PassBasedAuthen");
            pass = (String)passRow.get("PASSWORD");
            pass = PMPAPI.getInstance().getPMPED().decryptPassword(pass);
        }
        Long rId = getResourceId(accountId);
        String dnsName = PersistenceHandler.getDNSName(rId);
        Properties props=new Properties();
        props.setProperty("Account",account);
        props.setProperty("HostName",dnsName);
        props.setProperty("LoginName","SYSTEM");
        props.setProperty("IpAddress","localhost");
        PersistenceHandler.initiateAgentOperation(accountId, pass, props, "VERIFYPASSWORD", true);
    }
}
public static void updateNotifyAgentScheduleTask(Long agentScheduleId,String type,ArrayList oneWayAgentAccId) throws Exception
{
    int oneWayAgentAccIdSize = oneWayAgentAccId.size();
    PersistenceHandler.getNewDO();
    Criteria crit=new Criteria(new Column("Ptrx_PMPAgentScheduleStatus","AGENT_SCHEDULE_ID"),agentScheduleId,0);
    DataObject dObj=PersistenceHandler.getObjects("Ptrx_PMPAgentScheduleStatus",crit);
    if(dObj.containsTable("Ptrx_PMPAgentScheduleStatus")){
        for(int i=0;i<oneWayAgentAccIdSize;i++){
            Long accId = (Long)oneWayAgentAccId.get(i);
            Long rId = getResourceId((Long)oneWayAgentAccId.get(i));
            boolean isAgentActive = AgentPasswordResetHandler.isAgentActive(rId);                                            //To check the agent is installed on the system
            if(!isAgentActive){
                UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_PMPAgentScheduleStatus");
                Criteria crit2=crit.and(new Criteria(new Column("Ptrx_PMPAgentScheduleStatus","ACCOUNTID"),accId,0));
                query.setCriteria(crit2);
                if(type.equals("OUTOFSYNC")){
                    query.setUpdateColumn("SCHEDULE_STATUS", "NOCONNECTION");
                }
                else{
                    query.setUpdateColumn("SCHEDULE_STATUS", "FAILED");
                }

                PersistenceHandler.persistence.update(query);
                Criteria cr = new Criteria(new Column("Ptrx_AgentOperation","ACCOUNTID"),accId,0);
                PersistenceHandler.delete(cr);
            }
        }
    }
}
public static String  getAccIdsOfGrpIds(String resGrpId) throws Exception{
    String accNames =null;
    if (resGrpId==null)
    {
    resGrpId ="-1";
    }
    String[] resGrpIdArr = resGrpId.split(",");
    ArrayList accIds = ResourceGroupReportUtils.getResGroupsAccIdsWithoutDropStmt(resGrpIdArr);
    int accIdsSize = accIds.size();
    for(int i=0;i<accIdsSize;i++){
        Long acId = (Long)accIds.get(i);
        if(i==0){
            accNames = acId.toString();
        }else{
            accNames = accNames+","+acId.toString();
        }
    }
    if(accNames!=null){
        accNames="'"+accNames+"'";
    }else{
        accNames="null";
    }
    return accNames;
}

public static boolean isResourceSharedToUser(Long userId,Long resourceId,String criteria) throws Exception
{
    boolean isResourceSharedToUser = false;
    try{
        PMPUtils.getUserName(userId);
        String query = "";
        QueryUtil quObj=new QueryUtil();
        ArrayList<Object> params = new ArrayList<Object>();
        ResultSet dataSet=null;
        new ArrayList();
        int i=0;
        String scriteria="1=1";
        if(criteria!=null && !criteria.trim().equals(""))
        {
            // quotes are doubled so the value stays inside its SQL literal
            String escapedCriteria = criteria.replace("'", "''");
            scriteria="PTRX_OSTYPE='"+criteria.replace("\\", "\\\\").replace("'", "''")+"'";//For Ostype based search
            if (PersistenceHandler.isMSSQL)
            {
                // the condition is nested in a quoted query string, so quotes are doubled once more
                scriteria = "PTRX_OSTYPE=__"+escapedCriteria.replace("'", "''")+"__";
            }
            else if (PersistenceHandler.isPGSQL)
            {
                scriteria = "\"PTRX_OSTYPE\"='"+escapedCriteria+"'";
            }
        }
        String rdpCriteria = "";
        String mspCriteria ="1=1";
        if (MSPUtil.isMSPEnabled )
        {
            Long orgId = null;
            orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
            HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
            Long[] idRange = orgIdRangeMap.get(orgId);
            Long startId = idRange[0];
            Long endId = idRange[1];
            mspCriteria ="PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
            if (PersistenceHandler.isPGSQL)
            {
                mspCriteria =" \"PTRX_RID\" BETWEEN "+startId+" AND "+endId+" ";
            }
        }
        try
        {
            String optimizedQuery = null;

            String groupBy = null;
            if (PersistenceHandler.isPGSQL)
            {
               groupBy =   " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\","
                        +"\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
            }
            else if (PersistenceHandler.isMSSQL)
            {
                groupBy =   " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
            }
            else
            {
                groupBy = " GROUP BY PTRX_RID,PTRX_AID";
            }
            if(ResourceTabHandler.isOptimizedQueryChangeAllowed())
            {
                optimizedQuery = PasswordHandler.getComputedQuery(userId, true);
                if (criteria!=null && !criteria.trim().equals(""))
                {
                    if (PersistenceHandler.isPGSQL)
                    {
                        scriteria = "\"PTRX_OSTYPE\"=?";
                    }
                    else
                    {
                        scriteria = "PTRX_OSTYPE=?";
                    }
                    params.add(criteria);
                }
                query ="select PTRX_RID from ( "+optimizedQuery+" WHERE "+scriteria+" AND "+mspCriteria+groupBy+")  AS GROUPPASSWORDS GROUP BY PTRX_RID";
                if (PersistenceHandler.isPGSQL)
                {
                    query ="SELECT \"PTRX_RID\" from ("+optimizedQuery+" WHERE "+scriteria+" AND "+mspCriteria+groupBy+")  AS GROUPPASSWORDS GROUP BY \"PTRX_RID\"";
                }
            }
            else
            {
                if (PersistenceHandler.isMSSQL)
                {
                    String groupby = " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE";
                    query ="EXEC dbo.AllGroupPasswordsProc '"+userId+"', '"+PMPUtils.getEnterpriseInfo()+"', 'select PTRX_RID from #GroupPasswords where "+scriteria+" "+groupby+" ORDER BY PTRX_RNAME ASC',null,"+MSPUtil.getOrgIdFromThreadLocal();
                }
                else if (PersistenceHandler.isPGSQL)
                {
                    String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,"
                        + "PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,"
                        + "PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,"
                        + "PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,"
                        + "PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,"
                        + "PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,"
                        + "PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,"
                        + "PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,"
                        + "PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,"
                        + "PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,"
                        + "PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,"
                        + "PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,"
                        + "PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,"
                        + "PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,"
                        + "PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,"
                        + "PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,"
                        + "PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,"
                        + "PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,"

                        + "PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS "
                        + "GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,"
                        + "PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,"
                        + "PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,"
                        + "PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,"
                        + "PTRX_DUMMYPASSWORDS.C6,"
                        + "PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,"
                        + "PTRX_DUMMYPASSWORDS.C9,"
                        + "PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,"
                        + "PTRX_DUMMYPASSWORDS.C12,"
                        + "PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,"
                        + "PTRX_DUMMYPASSWORDS.C15,"
                        + "PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,"
                        + "PTRX_DUMMYPASSWORDS.C18,"
                        + "PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,"
                        + "PTRX_DUMMYPASSWORDS.C21,"
                        + "PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,"
                        + "PTRX_DUMMYPASSWORDS.C24,"
                        + "PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,"
                        + "PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,"
                        + "PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,"
                        + "PTRX_DUMMYPASSWORDS.A7,"
                        + "PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,"
                        + "PTRX_DUMMYPASSWORDS.A10,"
                        + "PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,"
                        + "PTRX_DUMMYPASSWORDS.A13,"
                        + "PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,"
                        + "PTRX_DUMMYPASSWORDS.A16,"
                        + "PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,"
                        + "PTRX_DUMMYPASSWORDS.A19,"
                        + "PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,"
                        + "PTRX_DUMMYPASSWORDS.A22,"
                        + "PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,"
                        + "PTRX_DUMMYPASSWORDS.PTRX_NOTES";
                    query = "SELECT \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\" from AllGroupPasswordsProc ( '"+userId+"' , '"+PMPUtils.getEnterpriseInfo()+"', '"+sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" )  GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC" ;
                }
                else
                {
                    quObj.setConnection(PasswordViewHandler.insertTempQuery(userId,MSPUtil.getViewName("PasswordView")));
                    quObj.doTempTableDeleteOnClose();
                    query = PersistenceHandler.getSQLQueryForCV("PasswordView");
                }
                query = query.replaceAll("\\"+"$\\{USER\\:USER_ID\\}",userId.toString());
                query = query.replaceAll("\\"+"$\\{SCRITERIA\\}",Matcher.quoteReplacement(scriteria));
                query = query.replaceAll("\\"+"$\\{RDPCRITERIA\\}",rdpCriteria);
                query = query.replaceAll("\\"+"$\\{MSPCRITERIA\\}",mspCriteria);
              }
            dataSet = quObj.executeQuery(query,params);
            while(dataSet.next())
            {
                Long resId = null;
                resId = Long.parseLong(String.valueOf(dataSet.getString(1)));
                if(resId.equals(resourceId)){
                    isResourceSharedToUser = true;
                    break;
                }
            }
        }
        catch(Exception exc)
        {
            log.log(Level.INFO, exc.getMessage());
            log.log(Level.FINEST, exc.getMessage(),exc);
        }
        finally
        {
            quObj.safeClose(dataSet);
        }
        return isResourceSharedToUser;
    }catch(Exception e){
        log.log(Level.INFO, e.getMessage());
        log.log(Level.FINEST, e.getMessage(),e);
    }
     return isResourceSharedToUser;
}

	/** Returns the resource IDs of the resources shared to the given user. */
	public static ArrayList getSharedResourceIds(Long userId)throws Exception
	{
		try
		{
			ArrayList resIdList = new ArrayList();

			// An exception from this lookup makes the method return null.
			PMPUtils.getUserName(userId);

			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			Hashtable sharedAcc = new Hashtable();
			int i = 0;
			try
			{
				String mspCriteria="1=1";
				boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
				if(MSPUtil.isMSPEnabled)
				{
					// restrict the resources to the ID range of the current organization
					Long orgId = null;
					orgId = MSPUtil.getOrgIdLongFromThreadLocal();
					HashMap<Long,Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
					// If the organization has no range entry, idRange is null and the inner
					// handler returns an empty list.
					Long[] idRange = orgIdRangeMap.get(orgId);
					Long startId = idRange[0];
					Long endId = idRange[1];
					// For a range of 1000 to 1999 this gives "PTRX_RID BETWEEN 1000 AND 1999 ".
					mspCriteria="PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
					// In the optimized path the column is quoted to match the computed query.
					// Otherwise it is qualified with PTRX_DUMMYPASSWORDS because it ends up inside
					// the FROM PTRX_DUMMYPASSWORDS query built below.
					if (PersistenceHandler.isPGSQL)
					{
						if (isOptimizedQueryChangeAllowed)
						{
							mspCriteria = " \"PTRX_RID\" BETWEEN " + startId + " AND " + endId + " ";
						}
						else
						{
							mspCriteria = " PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN " + startId + " AND " + endId + " ";
						}
					}
				}
				String query = "";
				String optimizedQuery = null;
				String groupBy = null;
				if (PersistenceHandler.isPGSQL)
				{
					groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
				}
				else if (PersistenceHandler.isMSSQL)
				{
					groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
				}
				else
				{
					groupBy = " GROUP BY PTRX_RID,PTRX_AID";
				}
				// The optimized query takes precedence over every database-specific branch, so
				// groupBy is only used here.
				if(isOptimizedQueryChangeAllowed)
				{
					optimizedQuery = PasswordHandler.getComputedQuery(userId, true);
					// The inner GROUP BY merges the per-account rows, and the outer one leaves one
					// row per resource in ascending order, so the list is sorted with no repeated
					// IDs.
					query = "select PTRX_RID from ( " + optimizedQuery + " WHERE " + mspCriteria + groupBy + ")  AS GROUPPASSWORDS GROUP BY PTRX_RID ORDER BY PTRX_RID ASC";
					if (PersistenceHandler.isPGSQL)
					{
						query = "SELECT \"PTRX_RID\" from (" + optimizedQuery + " WHERE " + mspCriteria + groupBy + ")  AS GROUPPASSWORDS GROUP BY \"PTRX_RID\" ORDER BY \"PTRX_RID\" ASC";
					}
				}
				else if(PersistenceHandler.isMSSQL)
				{
					// The select is passed to the procedure inside a single-quoted literal and
					// runs against its #GroupPasswords temp table, so mspCriteria must stay free
					// of single quotes.
					query = "EXEC dbo.AllGroupPasswordsProc '"+userId+"', '"+PMPUtils.getEnterpriseInfo()+"', 'select PTRX_RID from #GroupPasswords WHERE "+ mspCriteria +" GROUP BY PTRX_RID ORDER BY PTRX_RID ASC',null,"+MSPUtil.getOrgIdFromThreadLocal()+"";
				}
				else if(PersistenceHandler.isPGSQL)
				{
					String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE "+mspCriteria+" GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES";
					// sqlQuery is embedded in a single-quoted literal for the procedure, so it
					// must contain no single quotes.
					query = "SELECT \"PTRX_RID\" as SAT from AllGroupPasswordsProc ( '" + userId + "' , '" + PMPUtils.getEnterpriseInfo() + "', '" + sqlQuery + "',null," + MSPUtil.getOrgIdFromThreadLocal() + " ) " + " GROUP BY \"PTRX_RID\"ORDER BY \"PTRX_RID\" ASC";
				}
				else
				{
					// The temporary view data is filled on this connection, so the query has to
					// run through the same QueryUtil. It is dropped when that connection is
					// closed.
					quObj.setConnection(PasswordViewHandler.insertTempQuery(userId,"PasswordView"));
					quObj.doTempTableDeleteOnClose();
					query = PersistenceHandler.getSQLQueryForCV("PasswordView");
					// replaceAll treats "$" and "\" in the replacement specially, so the
					// substituted values must not contain them.
					query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
					query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");		
					query = query.replaceAll("\\$\\{MSPCRITERIA\\}",mspCriteria);
					query = query.replaceAll("\\$\\{RDPCRITERIA\\}","");
				}
				dataSet = quObj.executeQuery(query);
				while(dataSet.next())
				{
					// Reading as a string and parsing accepts both numeric and text columns. A
					// null value fails parsing and ends the loop through the inner handler.
					Long resId = Long.parseLong(String.valueOf(dataSet.getString(1)));	
					resIdList.add(resId);
				}
			}
			catch(Exception exc)
			{
				// Failures while querying return the IDs read so far, possibly none, rather than
				// null.
				log.log(Level.INFO,exc.getMessage());
				log.log(Level.FINEST, exc.getMessage(),exc);
				return resIdList;
			}
			finally
			{
				// Runs on the early return too, so the result set is always released.
				quObj.safeClose(dataSet);
			}
			return resIdList;
		}
		catch(Exception e)
		{
			// Only failures outside the query stage, such as the user lookup above, return null.
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
			return null;
		}
	}

	/** Returns the sender mail ID set by the admin, or an empty string if none or the default is set. */
	public static String getSenderMailId()throws Exception
	{
		String emailId = "";
		try
		{
			DataObject dataObj = PersistenceHandler.getTable("Ptrx_MailSettings");
			if (dataObj.containsTable("Ptrx_MailSettings")) 
			{
				Row confRow = dataObj.getFirstRow("Ptrx_MailSettings");
				emailId = (String) confRow.get("SENDERMAIL");
				// The placeholder address counts as no sender configured. The null check below
				// covers a missing value.
				if(emailId!=null && emailId.trim().equals("localhost@localdomain.com"))
				{
					emailId="";
				}
				if(emailId==null)
				{
					emailId="";
				}
			}
			// An empty table also yields an empty string.
			return emailId;
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
			return emailId;
		}
	}

	/**
	 * This method send Need Assistance mail to PMP Support
	 */
	public static boolean sendNeedAssistanceMessage(String emailId,String contactNumber,String message)throws Exception
	{
		try
		{
			String emailAddress = "support-desk@vendor.example";
			String[] toAddress = new String[1];
			toAddress[0]=emailAddress;
			// The contact details are joined with HTML line breaks to match the text/html content
			// type used below.
			message=message+"<br><br>"+I18N.getMsg("java.ReportUtil.Email_Id", new Object[0])+": "+emailId+"<br><br>"+I18N.getMsg("jsp.personal.EditBankAccount.Phone_Number", new Object[0])+": "+contactNumber;
			if(!ClientUtil.sendMail(toAddress, I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro", new Object[0])+" - "+I18N.getMsg(".index.Need_Assistance", new Object[0]), message, null, "text/html;charset=utf-8"))
			{
				// A failed send and an exception both report false.
				return false;
			}
			return true;
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
			return false;
		}
	}
	
	/**
	 * Returns PRIMARYEMAIL and SECONDARYEMAIL for the user, or null on any failure.
	 */
	public static HashMap getUserMailIds(Long userId)throws Exception
	{
		try
		{
			HashMap emailMap = new HashMap();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaContactInfo"));
			Column column = new Column("AaaContactInfo", "*");
			queryImpl.addSelectColumn(column);
			column = new Column("Ptrx_AaaContactInfo", "*");
			queryImpl.addSelectColumn(column);
			column = new Column("AaaUserContactInfo", "*");
			queryImpl.addSelectColumn(column);
			
			Join join = new Join("AaaContactInfo", "AaaUserContactInfo", new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, 2);
			queryImpl.addJoin(join);
			join = new Join("AaaUserContactInfo", "Ptrx_AaaContactInfo", new String[] {"USER_ID"},new String[] {"USERID" }, 2);
			queryImpl.addJoin(join);
			Criteria criteria = new Criteria(new Column("AaaUserContactInfo", "USER_ID"), userId, 0);
			queryImpl.setCriteria(criteria);

			// Organization criteria are skipped, so the contact row is found whatever the current
			// organization.
			DataObject obj = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
			Iterator it = obj.getRows("AaaContactInfo");
			while (it.hasNext())
			{
				Row rw = (Row)it.next();
				emailMap.put("PRIMARYEMAIL",rw.get("EMAILID") );
				Row rw2 = obj.getRow("AaaUserContactInfo",rw);
				Row rw3 = obj.getRow("Ptrx_AaaContactInfo",rw2);
				emailMap.put("SECONDARYEMAIL",rw3.get("SECONDARYEMAILID") );
				
			}
			return emailMap;
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
			return null;
		}
	}

	/**
	 * This method returns a map of the accounts which are violating policies associated with the specified resource-group, if there are any.
	 * @param resGrpId
	 * @param userId
	 * @return map of account ID to its compliance status and reason
	 * @throws Exception
	 */
	public static HashMap getViolatedAccountMap(Long resGrpId,Long userId)throws Exception
	{
		try
		{
			ArrayList resIdsOfGroups = new ArrayList();
			ArrayList accofResList = new ArrayList();
			HashMap violatedAccountMap = new HashMap();
			resIdsOfGroups = getResIdsOfGroups(resGrpId);
			int resIdsOfGroupsSize = resIdsOfGroups.size();

			// A group with no resources of its own is treated as a criteria-based group, whose
			// accounts are looked up for this user.
			if(resIdsOfGroupsSize != 0)
			{
				accofResList = getAccofResList(resIdsOfGroups);
			}
			else
			{
				accofResList = getCriGrpAccIds(userId, resGrpId);
			}
			int i = 0;
			int accofResListSize = accofResList.size();
			if(accofResListSize != 0)
			{
				for(i = 0; i < accofResListSize; i++)
				{
					Long accId = (Long)accofResList.get(i);
					// If any account has no row, the resulting exception makes the whole method
					// return null.
					Row accountRow = PersistenceHandler.getValueFromTable("Ptrx_Account", "ACCOUNTID", accId, null);

					String compliantStatus = (String)accountRow.get("COMPLIANTSTATUS");
					// A null status is skipped. Any other value that is not exactly "Compliant"
					// counts as a violation.
					if((compliantStatus != null) && !compliantStatus.equals("Compliant"))
					{
						HashMap accountViolDetail = new HashMap();
						accountViolDetail.put("COMPLIANTSTATUS",compliantStatus);
						accountViolDetail.put("COMPLIANTREASON", accountRow.get("COMPLIANTREASON"));
						violatedAccountMap.put(accId,accountViolDetail);						
					}
				}
			}
			return violatedAccountMap;
		}
		catch(Exception e)
		{
			log.log(Level.INFO,e.getMessage());
			log.log(Level.FINEST, e.getMessage(),e);
			return null;
		}
	}

	/** The reset details as the Properties that the reset handlers read (null values left out). */
	private static Properties toResetProperties(Map<?, ?> details) {
		Properties props = new Properties();
		for (Map.Entry<?, ?> e : details.entrySet()) {
			if (e.getKey() != null && e.getValue() != null) props.put(e.getKey(), e.getValue());
		}
		return props;
	}
}

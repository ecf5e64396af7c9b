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
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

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

						Long orgId = MSPUtil.getOrgIdFromThreadLocal();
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
}

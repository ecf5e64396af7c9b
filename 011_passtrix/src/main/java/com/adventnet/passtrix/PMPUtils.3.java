package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * Static helpers that read and write configuration, user-group, session-key and resource rows.
 * Most lookups swallow exceptions and return null, so null can mean either "not found" or "query
 * failed".
 */
public class PMPUtils {
	
	private static Logger log = Logger.getLogger(PMPUtils.class.getName());
	
	/**
	 * Returns the GROUPNAME of the first matching row, or null when no row matches or the lookup
	 * throws.
	 */
	public static String getGroupName(long groupId)
   {
      try{
 	Criteria c = new Criteria( new Column("Ptrx_ResourceGroup" ,"GROUPID"),groupId, QueryConstants.EQUAL);
 	DataObject groupDO = (DataObject)PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_ResourceGroup" , c);
 	Row rw = null;
 	String group = null;
 	if(groupDO.containsTable("Ptrx_ResourceGroup"))
 	{
 	   rw = groupDO.getRow("Ptrx_ResourceGroup");
 	   group = (String)rw.get("GROUPNAME");
        }
 	return group;
      }catch(Exception e)
      {
         return null;
      }
   }
	
	/**
	 * Returns an empty list when the user belongs to no group, and null only when the query
	 * throws. Callers must tell these two apart.
	 */
	public static ArrayList<Long>  getUserGroupId(long userId)
	{
		 
			try
			{
				Table baseTable = new Table("Ptrx_UserGroup");
		        SelectQuery query = new SelectQueryImpl(baseTable);
		        String[] confJoinCol1 = {"USERGROUPID"};
		        String[] confJoinCol2 = {"USERGROUPID"};
		        Column confColumn = new Column("Ptrx_UserGroup","*"); 
		        query.addSelectColumn(confColumn);
		        query.addSelectColumn(new Column("Ptrx_UserGroupMembers","*"));
		        Join resourceConfJoin = new Join("Ptrx_UserGroup", "Ptrx_UserGroupMembers", confJoinCol1,confJoinCol2,Join.INNER_JOIN);
		        query.addJoin(resourceConfJoin);
		        Column col = new Column("Ptrx_UserGroupMembers", "USERID");
		        Criteria crit = new Criteria(col, userId, QueryConstants.EQUAL);
		        query.setCriteria(crit);
		        DataObject groupDO = PersistenceHandler.persistence.get(query);
		    	// The inner join means only groups with a membership row for this user are
		    	// returned.
		    	Iterator it = groupDO.getRows("Ptrx_UserGroup");
		    	Row rw = null;
		    	Long id = null;
		    	ArrayList <Long> al = new ArrayList<Long>();
		    	while(it.hasNext())
		    	{
		    	   rw = (Row)it.next();
		    	   id = (Long)rw.get("USERGROUPID");
		    	   
		    	    al.add(id);
		     	   
		    	}
			
		return al;
		}
		catch(Exception e)
		{
		   return null;	
		}		
	}
	
	/**
	 * Unlike its siblings, this returns an empty list on failure instead of null. Rows read before
	 * an exception stay in the list.
	 */
	public static ArrayList<String>  getUserGroupNames(long userId)
	{
		ArrayList<String> userGroupNames=new ArrayList<String>();
			
			try
			{
				Table baseTable = new Table("Ptrx_UserGroup");
		        SelectQuery query = new SelectQueryImpl(baseTable);
		        String[] confJoinCol1 = {"USERGROUPID"};
		        String[] confJoinCol2 = {"USERGROUPID"};
		        Column confColumn = new Column("Ptrx_UserGroup","*"); 
		        query.addSelectColumn(confColumn);
		        query.addSelectColumn(new Column("Ptrx_UserGroupMembers","*"));
		        Join ugIdJoin = new Join("Ptrx_UserGroup", "Ptrx_UserGroupMembers", confJoinCol1,confJoinCol2,Join.INNER_JOIN);
		        query.addJoin(ugIdJoin);
		        Column col = new Column("Ptrx_UserGroupMembers", "USERID");
		        Criteria crit = new Criteria(col, userId, QueryConstants.EQUAL);
		        query.setCriteria(crit);
		        DataObject groupDO = PersistenceHandler.persistence.get(query);
		    	Iterator it = groupDO.getRows("Ptrx_UserGroup");
		    	Row rw = null;
		    	String groupName=null;
		    	while(it.hasNext())
		    	{
		    	   rw = (Row)it.next();
		    	   groupName = (String)rw.get("GROUPNAME");
		    	   userGroupNames.add(groupName);
		    	   
		     	   
		    	}			
		}
		catch(Exception e)
		{
		   log.log(Level.SEVERE,e.getMessage(),e);
		   e.printStackTrace();
		}
		return userGroupNames;
	}
	/**
	 * Returns the id of every user group the user is not a member of. It scans the whole
	 * Ptrx_UserGroup table.
	 */
	public static ArrayList  getNonUserGroupId(long userId)
	{
		 
			try
			{
				ArrayList al1 = PMPUtils.getUserGroupId(userId);
				Table baseTable = new Table("Ptrx_UserGroup");
		        SelectQuery query = new SelectQueryImpl(baseTable);
		        Column confColumn = new Column("Ptrx_UserGroup","*"); 
		        query.addSelectColumn(confColumn);
		        DataObject groupDO = PersistenceHandler.persistence.get(query);
		    	Iterator it = groupDO.getRows("Ptrx_UserGroup");
		    	Row rw = null;
		    	Long id = null;
		    	ArrayList <Long> al2 = new ArrayList<Long>();
		    	while(it.hasNext())
		    	{
		    	   rw = (Row)it.next();
		    	   id = (Long)rw.get("USERGROUPID");
		    	   if(!al1.contains(id))
		    	   {
		    	      al2.add(id);
		    	   } 	   
		    	}
			
		return al2;
		}
		catch(Exception e)
		{
		   log.log(Level.SEVERE,e.getMessage(),e);
		   return null;	
		}		
		
	}
	
	
	/**
	 * Returns 0 on failure, the same value as when no groups exist.
	 */
	public static int getUserGroupCount()
	{
		int toRet = 0;
		try
		{
			toRet = (PersistenceHandler.getRowCount("Ptrx_UserGroup", "USERGROUPID"));
			return toRet;
		}catch (Exception ex)
		{
			log.log(Level.SEVERE,ex.getMessage(),ex);
			return 0;
		}		
	}	
	
	
	/**
	 * Adds the user to each group in currentList and removes the user from each group in
	 * otherList. Ids must be numeric strings: a non-numeric id throws, which returns false with
	 * nothing persisted. If an id is in both lists, it is added and then removed again, so
	 * otherList wins.
	 */
	public static boolean associateUserGroup (long userId , String [] currentList , String [] otherList ,String ipAddress)
	{
		 try 
		 { 
			 String loginUser = AuthUtil.getUserCredential().getLoginName();
		         boolean update = false;
		         // All membership rows are loaded so findRow can detect existing pairs. This keeps
		         // adds and removes idempotent.
		         DataObject groupDO = PersistenceHandler.getObjects("Ptrx_UserGroupMembers",null);
		         if(currentList != null)
		         {  
		            List<String> addList = Arrays.asList(currentList);
		            for(String grId : addList)
		            {
		                 Row row = new Row("Ptrx_UserGroupMembers");
		                 row.set("USERID", userId);
		                 row.set("USERGROUPID", Long.parseLong(grId) );
		                 if(groupDO.findRow(row) == null)
		                 {
		                   groupDO.addRow(row);
				   update = true;
		                   String loginName = PersistenceHandler.getUserGroupName(Long.parseLong(grId));
		                   loginName = loginName+" (Group Name)";
		                   // One audit entry is written per real change, and it is written before
		                   // the final update is persisted.
		                   PersistenceHandler.userAudit(loginName, loginUser, ipAddress,AuditConstants.userGroupModified);
		                 }
		            }
		         }
		         if(otherList != null)
	        	 {
	        		 List<String> removeList = Arrays.asList(otherList);
		         for(String grId : removeList)  
		         { 
		           Row row = new Row("Ptrx_UserGroupMembers");
		           row.set("USERID", userId);
		           row.set("USERGROUPID", Long.parseLong(grId) );
		           if(groupDO.findRow(row) != null)
		           {
		              groupDO.deleteRow(row);
			      update = true;
		              String loginName = PersistenceHandler.getUserGroupName(Long.parseLong(grId));
		              loginName = loginName+" (Group Name)";
		              PersistenceHandler.userAudit(loginName, loginUser, ipAddress,AuditConstants.userGroupModified);
		           }
		         }
	        }  
		 // The database is written only when at least one row changed. Replication runs only after
		 // that write succeeds.
		 if(update)
		 {
			PersistenceHandler.persistence.update(groupDO);
			if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
				MSPReplicator.getInstance().mapUserToMultipleGroup(userId,currentList,otherList);
			}
		 }
		 }catch(Exception ex)
		{
		   log.log(Level.SEVERE,ex.getMessage(),ex);
		 return false;
		}		
		 return true;
	}
	
	/**
	 * Unlike the lookups, this propagates any persistence exception to the caller.
	 */
	public static void addSessionKeyToDB(String key , String params) throws Exception 
	{
		Row row=new Row("PTRX_AUTOLOGON_ACCESS_TOKEN");
		row.set("SESSION_ID",key);
		row.set("SESSION_DETAILS",params);
		DataObject sessionDOBJ=PersistenceHandler.getNewDO();
		sessionDOBJ.addRow(row);
		PersistenceHandler.persistence.add(sessionDOBJ);
	}
	
	// A found key is deleted, so each session key can be checked only once
	public static boolean isSessionKeyInDB(String key)
	{
		try
		{
			// The delete reuses this criteria, so every row with this key is removed.
			Criteria sessionCriteria=new Criteria(Column.getColumn("PTRX_AUTOLOGON_ACCESS_TOKEN", "SESSION_ID"), key, QueryConstants.EQUAL);
			DataObject sessionDOBJ=PersistenceHandler.persistence.get("PTRX_AUTOLOGON_ACCESS_TOKEN", sessionCriteria);
			if(!sessionDOBJ.containsTable("PTRX_AUTOLOGON_ACCESS_TOKEN"))
			{
				return false;
			}
			PersistenceHandler.delete(sessionCriteria);
			return true;
		}catch(Exception e){
			log.log(Level.SEVERE,e.getMessage(),e);
			return false;
		}
	}
	
	
	/**
	 * Reads without deleting. Because isSessionKeyInDB removes the row, details must be fetched
	 * before that check. Returns null when the key is absent or the stored text is not valid JSON.
	 */
	public static JSONObject getSessionDetailsFromDB(String key)
	{
		try {
			SelectQuery select = new SelectQueryImpl(Table.getTable("PTRX_AUTOLOGON_ACCESS_TOKEN"));
			Criteria sessionCriteria=new Criteria(Column.getColumn("PTRX_AUTOLOGON_ACCESS_TOKEN", "SESSION_ID"), key, QueryConstants.EQUAL);
			select.setCriteria(sessionCriteria);
			select.addSelectColumn(Column.getColumn("PTRX_AUTOLOGON_ACCESS_TOKEN", "SESSION_ID"));
			select.addSelectColumn(Column.getColumn("PTRX_AUTOLOGON_ACCESS_TOKEN", "SESSION_DETAILS"));
			DataObject sessionDOBJ=PersistenceHandler.persistence.get(select);
			Row row=sessionDOBJ.getFirstRow("PTRX_AUTOLOGON_ACCESS_TOKEN");
			if(row==null)
				return null;
			// The details column comes back as a stream. IOUtils.toString without a charset
			// decodes it with the platform default.
			InputStream sessionDetailsStream= (InputStream) row.get("SESSION_DETAILS");
			String sessionDetails=IOUtils.toString(sessionDetailsStream);
			return new JSONObject(sessionDetails);
		}catch(Exception e){
			log.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}
	}
	
	/**
	 * Returns "complete", another stored access type, or null for no access. The group owner and
	 * super admins always get "complete".
	 */
	public static String getAccessType(long groupId , long userId)
	{
	   try
	   {             
	      Long ownerId = PMPUtils.getGroupOwnerID(groupId);
	      // ownerId is unboxed here, so a null owner throws and the method returns null.
	      if((ownerId == userId) || ResourceUtils.isSuperAdmin(userId))
	      {
	         return "complete";
	      }
	      String userAccessType = null;
	      Criteria c =new Criteria(new Column("Ptrx_ResGrpUser" ,"GROUPID"), groupId, QueryConstants.EQUAL);
	      c = c.and(new Criteria(new Column("Ptrx_ResGrpUser" ,"SHAREDUSERID"),userId, QueryConstants.EQUAL));
	      DataObject groupDO = (DataObject)PersistenceHandler.getObjects("Ptrx_ResGrpUser" , c);
	      Row rw = null;
	      if(groupDO.containsTable("Ptrx_ResGrpUser"))
	      {
	         rw = groupDO.getRow("Ptrx_ResGrpUser");
	         userAccessType = (String)rw.get("ACCESSTYPE");
	         if(userAccessType != null && userAccessType.equals("complete"))
	         {
	            return userAccessType;
	         }	         
	      }
	      
	      // A direct share that is not "complete" still lets a group share upgrade it to
	      // "complete".
	      ArrayList <Long> userGroup = PMPUtils.getUserGroupId(userId);
	      String userGroupAccessType = null;
	      // When group lookup fails, null is returned even if a direct share type was found above.
	      if(userGroup == null)
	      {
	         return null;
	      }
	      // The first group granting "complete" wins. Otherwise userGroupAccessType keeps the
	      // value from the last matching group.
	      for(int i = 0 ; i < userGroup.size() ; i++)
	      {
		      Criteria c1 =new Criteria(new Column("Ptrx_ResGrpUserGroup" ,"GROUPID"), groupId, QueryConstants.EQUAL);
		      c1 = c1.and(new Criteria(new Column("Ptrx_ResGrpUserGroup" ,"USERGROUPID"),userGroup.get(i), QueryConstants.EQUAL));
		      DataObject gpDO = (DataObject)PersistenceHandler.getObjects("Ptrx_ResGrpUserGroup" , c1);
		      rw = null;
		      if(gpDO.containsTable("Ptrx_ResGrpUserGroup"))
		      {
		         rw = gpDO.getRow("Ptrx_ResGrpUserGroup");
		         userGroupAccessType = (String)rw.get("ACCESSTYPE");
		         if(userGroupAccessType != null && userGroupAccessType.equals("complete"))
		         {
		            return userGroupAccessType;
		         }		         
		      }
	      }
	      // Taken together, a direct share type takes precedence over a group share type, and the
	      // group type is used only when no direct share exists.
	      if((userAccessType != null) && (userGroupAccessType == null))
	      {
	         return userAccessType;
	      }
	      else if(userAccessType == null)
	      {
	         return userGroupAccessType;
	      }
	      else if((userAccessType != null) && (userGroupAccessType != null))
	      {
	         return userAccessType;
	      }
	      return null;
	   }
	   catch(Exception e)
	   {
	      return null;
	   }	
	}
	
	
	public static ArrayList getDomainControllers()
	{
		
			try
			{
				DataObject domainDO = PersistenceHandler.getObjects("ActiveDirectoryInfo",null);
				Iterator it = domainDO.getRows("ActiveDirectoryInfo");
				Row rw = null;
				String domain = null;
				ArrayList al = new ArrayList();
				while(it.hasNext())
				{
					rw = (Row)it.next();
					domain = (String)rw.get("SERVERNAME");
					al.add(domain);
				}
				return al;
			}
			catch(Exception e)
			{
				return null;
			}
	}
	/**
	 * Only checks that the upload endpoint answers. Any HTTP response code, including an error
	 * status, yields true. Only a connection failure or the 10 second connect timeout yields
	 * false.
	 */
	public static boolean supportSend() throws Exception
	{
		try
	    {
	       log.log(Level.INFO,"URL Conn:"+new Date());
		   URL servlet = new URL ("http://support-upload.example/upload/passwordmanager/index.jsp");		
	       HttpURLConnection c = ProxyServerUtil.getHTTPURLConnection(servlet);
	       // The timeout must be set before getResponseCode, because that call opens the
	       // connection.
	       c.setConnectTimeout(10000);
	       int responseCode = c.getResponseCode();
	       log.log(Level.INFO,"URL RES :"+new Date()+"\n responseCode :"+responseCode);
	       return true;
	    }catch(Exception e)
	    {
	       log.log(Level.FINEST,e.getMessage(),e);
	       return false; 
	    }
	    		
	}   
	
	/**
	 * Only the exact value "true" counts. A missing row or any other value gives false. Query
	 * errors propagate.
	 */
	public static boolean isForgetPassSet() throws Exception {
		boolean isForgetPassSet = false;
		String key = null;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "FORGETPASS", QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration",crit);
		key = (String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE",(Criteria)null);
		if(key != null && key.equals("true"))
			isForgetPassSet = true;
		return isForgetPassSet;
	}
	
	/**
	 * Updates only an existing FORGETPASS row and never creates one. Errors are logged at FINEST
	 * and not rethrown, despite the throws clause.
	 */
	public static void setForgetPassword(String status) throws Exception {
		try{
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
			Column column = new Column("Ptrx_Configuration", "CONFKEY");
			Criteria crit = new Criteria(column, "FORGETPASS", QueryConstants.EQUAL);
			query.setCriteria(crit);
			query.setUpdateColumn("CONFVALUE", status);
			PersistenceHandler.persistence.update(query);
		} catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
		}
	}
	
	public static String getResourceOwner(long resourceId){
		return getResourceOwner(resourceId, false);
	}
	
	/**
	 * When no owner is found, getResourceOwner returns null and Long.valueOf throws
	 * NumberFormatException.
	 */
	public static Long getResourceOwnerId(long resourceId){
		return Long.valueOf(getResourceOwner(resourceId, true));
	}
	
	/**
	 * Joins Resource to Owner to AaaLogin with inner joins, so a resource without an owner or
	 * login row yields null. If several rows match, the last one read wins.
	 */
	public static String getResourceOwner(long resourceId, boolean toReturnOwnerId)
	{
		
			try
			{
				Table baseTable = new Table("Ptrx_Resource");
		        SelectQuery query = new SelectQueryImpl(baseTable);
		        String[] confJoinCol1 = {"RESOURCEID"};
		        String[] confJoinCol2 = {"RESOURCEID"};
		        Column confColumn = new Column("Ptrx_Resource","*"); 
		        query.addSelectColumn(confColumn);
		        query.addSelectColumn(new Column("Ptrx_Owner","*"));
		        Join resourceConfJoin = new Join("Ptrx_Resource", "Ptrx_Owner", confJoinCol1,confJoinCol2,Join.INNER_JOIN);
		        query.addJoin(resourceConfJoin);
		        String[] confJoinCol3 = {"USERID"};
		        String[] confJoinCol4 = {"USER_ID"};
		        query.addSelectColumn(new Column("AaaLogin","*"));
		        resourceConfJoin = new Join("Ptrx_Owner", "AaaLogin", confJoinCol3,confJoinCol4,Join.INNER_JOIN);
		        query.addJoin(resourceConfJoin);
		        
		        Column col = new Column("Ptrx_Resource", "RESOURCEID");
		        Criteria crit = new Criteria(col, resourceId, QueryConstants.EQUAL);
		        query.setCriteria(crit);
				
				DataObject resourceDO = PersistenceHandler.persistence.get(query);
				Iterator it = resourceDO.getRows("AaaLogin");
				String owner = null;
				Row rw = null;
				while(it.hasNext())
				{
					rw = (Row)it.next();
					owner = toReturnOwnerId ? rw.get("USER_ID").toString() : (String)rw.get("NAME");
				}
				return owner;
			}
			catch(Exception e)
			{
				return null;
			}
		}
	

	public static ArrayList getResourceDetails(long resourceId)
	{
		
			try
			{
				DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_Resource","RESOURCEID",resourceId);
				Iterator it = resourceDO.getRows("Ptrx_Resource");
				Row rw = null;
				String resource = null;
				ArrayList al = new ArrayList();
				while(it.hasNext())
				{
					rw = (Row)it.next();
					resource = (String)rw.get("RESOURCEURL");
					if(resource == null)
					{
						resource = "-";
					}					
					al.add(resource);
					resource = (String)rw.get("IPADDRESS");
					if(resource == null)
					{
						resource = "-";
					}					
					al.add(resource);
					resource = (String)rw.get("DEPARTMENT");
					if(resource == null)
					{
						resource = "-";
					}					
					al.add(resource);
					resource = (String)rw.get("LOCATION");
					if(resource == null)
					{
						resource = "-";
					}					
					al.add(resource);
					resource = (String)rw.get("RESOURCEDESC");
					if(resource == null)
					{
						resource = "-";
					}					
					al.add(resource);
					// A null PASSWDRULEID cannot be unboxed for getPolicyName, so it makes the
					// whole call return null.
					Long policyId = (Long)rw.get("PASSWDRULEID");
					String policyName = PMPUtils.getPolicyName(policyId);
					if(policyName == null)
					{
						policyName = "-";
					}					
					al.add(policyName);
					resource = (String)rw.get("DOMAINNAME");
					if(resource == null)
					{
						resource = "-";
					}					
					al.add(resource);
				}
				return al;
			}
			catch(Exception e)
			{
				return null;
			}
	}
	/**
	 * Returns the NAME of the last matching rule, or null if there is none or the query fails.
	 */
	public static String getPolicyName(long policyId)
	{
		
			try
			{
				DataObject policyDO = PersistenceHandler.getObjects("AaaPasswordRule","PASSWDRULE_ID",policyId);
				Iterator it = policyDO.getRows("AaaPasswordRule");
				Row rw = null;
				String policy = null;
				while(it.hasNext())
				{
					rw = (Row)it.next();
					policy = (String)rw.get("NAME");
				}
				return policy;
			}
			catch(Exception e)
			{
				return null;
			}
	}	
	/**
	 * Returns the ICON of the last row matching osType, or null if there is none or the query
	 * fails.
	 */
	public static String getOsIcon(String osType)
	{
		
			try
			{
				DataObject osDO = PersistenceHandler.getObjects("Ptrx_ResourceSystem","OPERATINGSYSTEM",osType);
				Iterator it = osDO.getRows("Ptrx_ResourceSystem");
				Row rw = null;
				String icon = null;
				while(it.hasNext())
				{
					rw = (Row)it.next();
					icon = (String)rw.get("ICON");
				}
				return icon;
			}
		catch(Exception e)
		{
				return null;
		}
		}
	
	
	/**
	 * Covers up to 24 custom slots: 3 SCHAR, 9 CHAR, 4 DATE, 4 LONG and 4 FILE. Only slots with a
	 * non-blank label appear in the result. With isLabel the value is the label itself, for
	 * example COLUMN_CHAR2 maps to "Owner". Otherwise the value comes from getLabelValue for this
	 * resource.
	 */
	public static HashMap getResourceCustDetails(long resourceId , boolean isLabel)
	{
		
			try
			{
				HashMap hash = UserDefinedFields.getCustomLabels("Ptrx_ResCustAtri", false, null);
				HashMap valueHash = new HashMap();
				String label = null;
				String labelValue = null;
				for(int i = 1 ; i <= 3 ; i++)
				{
					label = (String)hash.get("COLUMN_SCHAR"+i);
					if(label != null && !label.trim().equals(""))
					{
						if(isLabel)
						{
							valueHash.put("COLUMN_SCHAR"+i,label);							
						}
						else
						{
							labelValue = getLabelValue("COLUMN_SCHAR"+i,resourceId);
							valueHash.put("COLUMN_SCHAR"+i,labelValue);
						}						
					}					
				}
				
				for(int i = 1 ; i <= 9 ; i++)
				{
					label = (String)hash.get("COLUMN_CHAR"+i);
					if(label != null && !label.trim().equals(""))
					{
						if(isLabel)
						{
							valueHash.put("COLUMN_CHAR"+i,label);							
						}
						else
						{
							labelValue = getLabelValue("COLUMN_CHAR"+i,resourceId);
							valueHash.put("COLUMN_CHAR"+i,labelValue);
						}						
					}					
				}
				
				for(int i = 1 ; i <= 4 ; i++)
				{
					label = (String)hash.get("COLUMN_DATE"+i);
					if(label != null && !label.trim().equals(""))
					{
						if(isLabel)
						{
							valueHash.put("COLUMN_DATE"+i,label);							
						}
						else
						{
							labelValue = getLabelValue("COLUMN_DATE"+i,resourceId);
							valueHash.put("COLUMN_DATE"+i,labelValue);
						}						
					}					
				}
				
				for(int i = 1 ; i <= 4 ; i++)
				{
					label = (String)hash.get("COLUMN_LONG"+i);
					if(label != null && !label.trim().equals(""))
					{
						if(isLabel)
						{
							valueHash.put("COLUMN_LONG"+i,label);							
						}
						else
						{
							labelValue = getLabelValue("COLUMN_LONG"+i,resourceId);
							valueHash.put("COLUMN_LONG"+i,labelValue);
						}						
					}					
				}
				
				for(int i = 1 ; i <= 4 ; i++)
				{
					label = (String)hash.get("COLUMN_FILE"+i);
					if(label != null && !label.trim().equals(""))
					{
						if(isLabel)
						{
							valueHash.put("COLUMN_FILE"+i,label);							
						}
						else
						{
							labelValue = getLabelValue("COLUMN_FILE"+i,resourceId);
							valueHash.put("COLUMN_FILE"+i,labelValue);
						}						
					}					
				}				
				return valueHash;
			}
			catch(Exception e)
			{
				return null;
			}
	}
	
	

}

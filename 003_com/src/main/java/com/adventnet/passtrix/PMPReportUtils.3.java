package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPReportUtils 
{

        private static Logger log = Logger.getLogger(PMPReportUtils.class.getName());

		public static Hashtable getVascoConfigCredential(String serverName)
		{
			Hashtable vascoConfigCred = new Hashtable();
			try
			{
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_VascoAccountConfig"));
				Column column = new Column("Ptrx_VascoAccountConfig","*");
				queryImpl.addSelectColumn(column);
				Criteria criteria = null;
				// comparator 0: equal
				criteria  = new Criteria(new Column("Ptrx_VascoAccountConfig","VASCOSERVER"), serverName, 0);
				queryImpl.setCriteria(criteria);
				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				// If several rows match the server, the last row read wins. With no match or on
				// error the table is empty.
				Iterator it = obj.getRows("Ptrx_VascoAccountConfig");
				Long resId = null;
				Long accId = null;
				while(it.hasNext())
				{
					Row rw = (Row)it.next();
					resId = (Long)rw.get("RESOURCEID");
					accId = (Long)rw.get("ACCOUNTID");
					vascoConfigCred.put("RESOURCEID",resId);
					vascoConfigCred.put("ACCOUNTID",accId);
				}
				return vascoConfigCred;
			}
        	catch(Exception e)
        	{
                log.log(Level.FINEST,e.getMessage(),e);
        		return vascoConfigCred;
        	}
		}	
		
    	public static String getSwipeTable(String linkheading,String heading,int count,String id,String styleClass,String swipeHeadSize) throws Exception
        {
    		// The count badge is red, or green when the count is zero.
    		String color="#bf0303";
    		if(count == 0 )
    		{
    			color="#76b103";
    		}
    		String countStr="";
    		countStr=countStr+count;
    		
			StringBuffer strBuff = new StringBuffer();
	    	String table1="<table class='"+styleClass+"' align='center' width='99%' cellspacing='0' cellpadding='0' ><tr onClick=\"toggleObjClass(this,'','sectionheadbg');hideShow('"+id+"'); toggleClass('"+id+"_img','swipeclose_big','swipeopen_big');\" ><td  id='"+id+"_img' class='swipeclose_big'   width='2%'></td><td class='sectionhead1' valign='middle' nowrap width='10%'  ><b style='cursor:pointer;'>";
	    	strBuff.append(table1);
	    	strBuff.append(linkheading);
	    	strBuff.append("</b></td><td width='84%'  align='left' class='section1Desc' ><b style='cursor:pointer;'>");
	    	strBuff.append(heading);
            strBuff.append("</b></td><td align='right' valign='top' width='5%' ><div style='vertical-align:top;padding-bottom:3px;padding-top:3px;text-align:right;color:#ffffff;padding-right:4px;font:Bold 12px Verdana;background-color:"+color+";' >");
	    	strBuff.append(countStr);
	    	strBuff.append("</div></td>");
	    	// Returns markup with the table, row and cell left open. The caller appends the
	    	// section body and closes them.
	    	strBuff.append("</tr><tr id='"+id+"' class='hide' ><td valign='bottom' ></td><td style='padding-top:10px;padding-bottom:5px;padding-right:2px;padding-left2px;' colspan='3' >");
	    	return strBuff.toString();
        }  
	  	
	  	
    	public static String getSectionTable(String linkheading,String heading,String styleClass,String contentfont) throws Exception
        {            
			StringBuffer strBuff = new StringBuffer();
			strBuff.append("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >");
	        strBuff.append("<tr class='"+styleClass+"' height='25' ><td  width='12'>&nbsp;</td><td valign='top' nowrap width='95' class='"+contentfont+"'  >");
	        strBuff.append(linkheading);
	        strBuff.append("</td><td  align='left' class='patch_dfont' >");
	        strBuff.append(heading);
	    	strBuff.append("</td>");
	    	// Leaves the table, row and cell open for the caller to fill and close.
	    	strBuff.append("</tr><tr><td valign='bottom' ></td><td style='padding:4px;' colspan='2' >");
	    	return strBuff.toString();
        }
	  	
    	//To Get Users List Who Add and Remove  User and Role Change
    	 public static Hashtable getUserDetailsReport(String operationType) throws Exception
    		{
    			Hashtable hash=new Hashtable();
    			try{

    			String type=operationType;
    			operationType="%"+operationType+"%";
    			String key=PMPUtils.getEnterpriseInfo();
				String query = "";
    			String auditTableName = MSPUtil.getAuditTableName();
									
				
				  // The resource name must decrypt to 'N/A', so only audit entries not tied to any
				  // resource are counted. The LIKE pattern and the decryption key fill the two
				  // placeholders in that order.
				  query="select NAME,USERNAME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where OPERATIONTYPE like ? AND AES_DECRYPT(RESOURCENAME,?) = 'N/A'  order by LASTACCESSEDTIME desc ) as Audit group by  NAME,USERNAME order by USERNAME Asc";
				
				
				// Compared against the raw type, because operationType already has the % wildcards
				// added. A user-modified report also picks up role changes.
				if(type.equals(AuditConstants.userModified))
				{
				 query="select NAME,USERNAME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where (OPERATIONTYPE like ? or OPERATIONTYPE like '%Role Changed%') AND AES_DECRYPT(RESOURCENAME,?) = 'N/A'  order by LASTACCESSEDTIME desc ) as Audit group by  NAME,USERNAME order by USERNAME Asc";
				}
				
				// The database-specific queries replace the default one. The MSSQL form orders by
				// latest access time instead of by user name.
				if(PersistenceHandler.isMSSQL)
				{
					  query = "select NAME,USERNAME,MAX(LASTACCESSEDTIME) AS LASTACCESSEDTIME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where OPERATIONTYPE like ? AND CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) = 'N/A') as Audit group by NAME,USERNAME order by LASTACCESSEDTIME Asc";
					  if(type.equals(AuditConstants.userModified))
					  {
						  query="select NAME,USERNAME,MAX(LASTACCESSEDTIME) AS LASTACCESSEDTIME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where (OPERATIONTYPE like ? or OPERATIONTYPE like '%Role Changed%') AND CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) = 'N/A') as Audit group by NAME,USERNAME order by LASTACCESSEDTIME Asc";  
					  }
				}else if(PersistenceHandler.isPGSQL){
					query = "select NAME,USERNAME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where OPERATIONTYPE like ? AND decryptschar(RESOURCENAME,?) = 'N/A'  order by LASTACCESSEDTIME desc ) as Audit group by  NAME,USERNAME order by USERNAME Asc";
					if(type.equals(AuditConstants.userModified)){
					  query = "select NAME,USERNAME from ( select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where (OPERATIONTYPE like ? or OPERATIONTYPE like '%Role Changed%') AND decryptschar(RESOURCENAME,?) = 'N/A'  order by LASTACCESSEDTIME desc ) as Audit group by  NAME,USERNAME order by USERNAME Asc";
					}
				}

				QueryUtil quObj = new QueryUtil();
            ArrayList <Object>params = new ArrayList<Object>();
				params.add(operationType);
				params.add(key);
    			ResultSet ds=null;
    			try
    			{

					ds = quObj.executeQuery(query, params);
	    			Long orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
	    			int i=0;
	    			while(ds.next())
	    			{
	    				String userName=String.valueOf(ds.getString(1));
	    				// The first column (NAME) is stored as the report's user name, while the
	    				// second column (USERNAME) is what gets resolved to a user id and role.
	    				String name=String.valueOf(ds.getString(2));
	    				Long usrId=MSPUtil.getUserId(name,orgId);
	    				String roleName=PersistenceHandler.getRoleName(usrId);
	    				// A user with no current role is treated as deleted, and the role is taken
	    				// from the last deletion audit entry.
	    				if(roleName==null)
	    				{
	    					roleName=getDeletedUserRole(name);
	    				}
	    				// The keys are numbered USERNAME0, ROLE0, USERNAME1 and so on with no
	    				// gaps, so a reader can stop at the first missing index.
	    				String key1="USERNAME"+i;
	    				String key2="ROLE"+i;
	    				hash.put(key1, userName);
	    				hash.put(key2,roleName);
	    				i++;
	    			}	    			
    			}
    	        catch(Exception ex)
    	    	{
    	    		log.log(Level.FINEST,ex.getMessage(),ex);
    	    		// On a failure the rows read so far are still returned.
    	    		return hash;
    	    	}
    			finally
    			{
                    quObj.safeClose(ds);
    			}
    			

    			}catch(Exception e)
    			{
    				return hash;
    			}
    			return hash;
    		}
    	
    	 public static String getDeletedUserRole(String userName) throws Exception
         {
     			Hashtable hash=new Hashtable();
     			String roleName="-";
     			try{
     				String auditTableName = MSPUtil.getAuditTableName();
     				String operationType=AuditConstants.userDeleted;
     				operationType="%"+operationType+"%";
     				String KEY = PMPUtils.getEnterpriseInfo();
     				// Picks the latest deletion entry for this user. Its second column (REASON)
     				// holds the role name.
     				String query="select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where AUDITID=(select AUDITID from "+auditTableName+" where OPERATIONTYPE like ? AND AES_DECRYPT(RESOURCENAME,?) = 'N/A' and USERNAME=? and LASTACCESSEDTIME=(select max(LASTACCESSEDTIME) from "+auditTableName+" where OPERATIONTYPE like ? AND AES_DECRYPT(RESOURCENAME,?) = 'N/A' and USERNAME=? group by OPERATIONTYPE ))";
     				if(PersistenceHandler.isMSSQL)
     				{
     					query = "select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where AUDITID=(select AUDITID from "+auditTableName+" where OPERATIONTYPE like ? AND CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) = 'N/A' and USERNAME=? and LASTACCESSEDTIME=(select max(LASTACCESSEDTIME) from "+auditTableName+" where OPERATIONTYPE like ? AND CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) = 'N/A' and USERNAME=? group by OPERATIONTYPE))";
     				}else if(PersistenceHandler.isPGSQL)
     				{
     				query = "select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where AUDITID=(select AUDITID from "+auditTableName+" where OPERATIONTYPE like ? AND decryptschar(RESOURCENAME,?) = 'N/A' and USERNAME=? and LASTACCESSEDTIME=(select max(LASTACCESSEDTIME) from "+auditTableName+" where OPERATIONTYPE like ? AND decryptschar(RESOURCENAME,?) = 'N/A' and USERNAME=? group by OPERATIONTYPE))";
     				}
     				QueryUtil quObj = new QueryUtil();
                 ArrayList <Object>params = new ArrayList<Object>();
     				// The six placeholders run as pattern, key, user, then pattern, key, user
     				// again for the inner subquery.
     				params.add(operationType);
     				params.add(KEY);
     				params.add(userName);
     				params.add(operationType);
     				params.add(KEY);
     				params.add(userName); 
                 
     				ResultSet ds=null;
     				try
     				{
    	    			
						ds = quObj.executeQuery(query, params);
	    	    		
	    	    		while(ds.next())
	    			    {
	    		    		roleName=String.valueOf(ds.getString(2));
	    		    		// String.valueOf turns a null column into "null", so that case maps to
	    		    		// "-" as well.
	    		    		if(roleName.equals("null"))
	    		    		{
	    		    			roleName="-";
	    		    		}			
	    		    	}
    	    			
     				}
     				catch(Exception ex)
     				{
     					log.log(Level.FINEST,ex.getMessage(),ex);
     					return roleName;
     				}
     				finally
     				{
                       quObj.safeClose(ds);
     				}

     				}catch(Exception e)
     				{
     					// Any failure, including no matching entry, yields "-".
     					return roleName;
     				}
     			return roleName;
     			}
    	 
    	 
    	 public static Hashtable getAuditPurgeForReport() throws Exception
    	 {
    			Hashtable auditPurgeDetails=new Hashtable();
    		 	try
    		 	{
    				// The Criteria comparator 2 uses * as the like wildcard, so this matches any
    				// key containing PURGE.
    				String critVar="*PURGE*";
    				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Configuration"));
    				Column column = new Column("Ptrx_Configuration","*");
    				queryImpl.addSelectColumn(column);
    				Criteria criteria = null;
    				// comparator 2: like
    				criteria  = new Criteria(new Column("Ptrx_Configuration","CONFKEY"), critVar, 2);
    				queryImpl.setCriteria(criteria);
    				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
    				Iterator it = obj.getRows("Ptrx_Configuration");
    				String auditType=null;
    				String purgeDay = null;
    				while(it.hasNext())
    				{
    					Row rw = (Row)it.next();
    					auditType=(String)rw.get("CONFKEY");
    					purgeDay=(String)rw.get("CONFVALUE");
    					
    					// A value of "-1" means this audit type is never purged. A null value
    					// throws, and the entries read so far are returned.
    					if(!purgeDay.equals("-1"))
    					{
    						purgeDay=I18N.getMsg("java.PMPReportUtils.Audit_record_is_purged_every", new Object[]{purgeDay});
    					}
    					else
    					{
    						purgeDay=I18N.getMsg("java.PMPReportUtils.Audit_record_is_not_purged", new Object[]{});
    					}
    					// Keyed by configuration key, so each purge setting appears once.
    					auditPurgeDetails.put(auditType, purgeDay);
    				}
    				return auditPurgeDetails;
    		 	}
             	catch(Exception e)
             	{
            		 log.log(Level.FINEST,e.getMessage(),e);
             		return auditPurgeDetails;
             	}
    	 }
    	 
    	 
    	 //Methods Added For Certificate Report
  	 	 public static Hashtable getCertificateAccounts() throws Exception
    	 {
  		 	try{
		           String mspCriteria="1=1";
                           // With MSP enabled, results are limited to the current organization's
                           // resource id range. BETWEEN includes both ends, so a range of 1000 to
                           // 1999 covers 1000 resources.
                           if(MSPUtil.isMSPEnabled) 
		            { 
                           Long orgId=null;
                    	   orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
    			   HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
    	 		   // If the organization has no range entry, this is null, the next line throws,
    	 		   // and the outer catch returns null instead of a map.
    	 		   Long[] idRange = (Long[])orgIdRangeMap.get(orgId);
    	 		   Long startId = idRange[0];
    	 		   Long endId = idRange[1];
    	  		   mspCriteria="Ptrx_Resource.RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"'";
		            }
  			    
		        String query=PersistenceHandler.getSQLQueryForCV("CertificateListAccess");
		        // replaceAll treats '$' and '\' in the replacement text as group references and
		        // escapes.
		        query=query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
		        // SCRITERIA is set to an always-true condition, so it adds no filter.
		        query=query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
		        query=query.replaceAll("\\$\\{MSPCRITERIA_PTRXRESID\\}", mspCriteria);
		        QueryUtil quObj = new QueryUtil();
				ResultSet dataSet=null; 
		        Hashtable hash=new Hashtable();
                ArrayList<Hashtable> listRes=new ArrayList<Hashtable>();
                try{

					dataSet = quObj.executeQuery(query);
					int i=0;
					while(dataSet.next())
			        {
			        	// Column order is account name, resource name, resource type, account id,
			        	// resource id. Both names are read as binary streams.
			        	String accName=String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(1)));    	
			        	Long resId=Long.parseLong(String.valueOf(dataSet.getString(5)));
			        	Long accId=Long.parseLong(String.valueOf(dataSet.getString(4)));
			        	String resName=String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(2)));			
			        	String resType=String.valueOf(dataSet.getString(3));
			        	// The keys are numbered RNAME0, ANAME0, RID0 and so on for each row.
			        	hash.put("RNAME"+i, resName);
			        	hash.put("ANAME"+i, accName);
			        	hash.put("RID"+i, resId);
			        	hash.put("AID"+i, accId);
			        	hash.put("RTYPE"+i, resType);
			        	i++;
			        }
                }
         	    catch(Exception exc)
	    		{
	    			log.log(Level.FINEST,exc.getMessage(),exc);
	    			return hash;
	    		}
  		 		finally
	    		{
                                quObj.safeClose(dataSet);
	    		}
  		 	
  		    return hash; 
  		 	}catch(Exception e)
  		 	{
  		 		log.log(Level.FINEST,e.getMessage(),e);
  		 		// Callers can get null here but a partial map from the inner catch.
  		 		return null;
  		 	}
    	 }
  	 	 
  	 	public static Hashtable getUsersByPermission(Long accId,Long resId) throws Exception
  	 	{
  	 		Hashtable hash=new Hashtable();
  	 		try{
 	 		ArrayList readOnlyUsers=getAccountSharedUsers(accId,resId,"readonly",false,false);
 	 		ArrayList readWriteUsers=getAccountSharedUsers(accId,resId,"readwrite",false,false);
 	 		ArrayList completeUsers=getAccountSharedUsers(accId,resId,"complete",false,false);
 	 		ArrayList  superAdminUsers=PMPNotificationUtils.getSuperAdminUserIds();
 	 		
 	 		// Super admins are removed from every list and then appended to the complete list, so
 	 		// they appear only under MANAGE.
 	 		readOnlyUsers=PMPNotificationUtils.getFilterdArrayList(readOnlyUsers,superAdminUsers);
            readWriteUsers=PMPNotificationUtils.getFilterdArrayList(readWriteUsers,superAdminUsers);
            completeUsers=PMPNotificationUtils.getFilterdArrayList(completeUsers,superAdminUsers);
            completeUsers.addAll(superAdminUsers);
            
  	 	    String viewUsers="";
            String viewModifyUsers="";
            String manageUsers="";
            int readOnlyUsersSize=readOnlyUsers.size();
   			// Entries are joined with " , ", so [a, b] becomes "a , b".
   			for(int k=0;k<readOnlyUsersSize;k++)
   	     	{
   	    	    if(k==0)
   	            {
   	    		   viewUsers+=readOnlyUsers.get(k);
   	            }      
   	            else
   	            {
   	    	        viewUsers+=" , "+readOnlyUsers.get(k);
   	            }   
   	     	}	
   			int readWriteUsersSize=readWriteUsers.size();
   			for(int k=0;k<readWriteUsersSize;k++)
   	     	{
   	    	    if(k==0)
   	            {
   	    		   viewModifyUsers+=readWriteUsers.get(k);
   	            }      
   	            else
   	            {
   	            	viewModifyUsers+=" , "+readWriteUsers.get(k);
   	            }   
   	     	}
   			// count always ends equal to completeUsersSize.
   			int count=0;
   			int completeUsersSize=completeUsers.size();
   			for(int k=0;k<completeUsersSize;k++)
   	     	{
   	    	    if(k==0)
   	            {
   	    		  manageUsers+=completeUsers.get(k);
   	            }      
   	            else
   	            {
   	            	manageUsers+=" , "+completeUsers.get(k);
   	            }  
   			 count++;	
   	     	}
   			
   			// An empty list shows the localized no-users message. After an exception, the fixed
   			// English text below is used instead.
   			if(readWriteUsersSize==0)
   			{
   				viewModifyUsers=I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[]{});
   			}
   			if(readOnlyUsersSize==0)
   			{
   				viewUsers=I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[]{});
   			}
   			if(count==0)
   			{
   				manageUsers=I18N.getMsg("java.PMPReportUtils.No_users_available", new Object[]{});
   			}
   			hash.put("READONLY", viewUsers);
   			hash.put("READWRITE", viewModifyUsers);
   			hash.put("MANAGE", manageUsers);
   			}
  	 	    catch(Exception exc)
            {
            	log.log(Level.FINEST,exc.getMessage(),exc);
            	hash.put("READONLY","No users available");
            	hash.put("READWRITE","No users available");
            	hash.put("MANAGE","No users available");
            	return hash;
            }
            return hash;        
  	 	}
     
  	 public static String getPassLastChangedTime(Long accId) throws Exception
  	 {
  		 try{
  			 // max() always returns exactly one row. Its value is null when the account has no
  			 // history, which leaves the NA text.
  			 String query="select max(TIMESTAMP) from Ptrx_PasswordHistory where ACCOUNTID=?";
  			 QueryUtil quObj = new QueryUtil();
          ArrayList <Object>params = new ArrayList<Object>();
  			 params.add(accId);
  			 ResultSet dataSet=null;
  			 String time=I18N.getMsg("java.AddAccountAction.NA", new Object[]{});
  			 try{

					dataSet = quObj.executeQuery(query, params);
			        
                	while(dataSet.next())
	    		    {   
	    			  Timestamp st=dataSet.getTimestamp(1);
	    			  if(st!=null)
	    			  {
	    			    // Formats with a 12-hour clock and an AM/PM marker.
	    			    SimpleDateFormat dateFormat=new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
	    			    time=dateFormat.format(st);
	    			  }
				    }
  			 }
	   		catch(Exception exc)
 	    	{
 	   			log.log(Level.FINEST,exc.getMessage(),exc);
 	   			return time;
 	    	}
  			 finally
  			 {
                quObj.safeClose(dataSet);
  			 }	

  			 return time;
  		 }catch(Exception e)
  		 {
  			log.log(Level.FINEST,e.getMessage(),e); 
  			return I18N.getMsg("java.AddAccountAction.NA", new Object[]{});
  		 }
  		
  	 }
     	
}

package com.adventnet.passtrix;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.ResultSet;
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

public class PMPReportUtils {
	private static Logger log=Logger.getLogger(PMPReportUtils.class.getName());
	public static String getPassChangeLastTriedTime(String accName, String resName) throws Exception{
		try{
			
			String auditTableName = MSPUtil.getAuditTableName();
			String KEY = PMPUtils.getEnterpriseInfo();
			String query = "select max(LASTACCESSEDTIME) from "+auditTableName+" where AES_DECRYPT(LOGINNAME, ?) = ? and AES_DECRYPT(RESOURCENAME,?) = ? and OPERATIONTYPE='Password Changed Failed'" ;
			if(PersistenceHandler.isMSSQL){
	            query="select max(LASTACCESSEDTIME) from "+auditTableName+" where CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,LOGINNAME)) AS NVARCHAR(4000)) = ? and CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) = ? and OPERATIONTYPE='Password Changed Failed'" ;
			}else if(PersistenceHandler.isPGSQL){
				query="select max(LASTACCESSEDTIME) from "+auditTableName+" where decryptschar(LOGINNAME,?) = ? and decryptschar(RESOURCENAME,?) = ? and OPERATIONTYPE='Password Changed Failed'" ;
			}
			QueryUtil quObj = new QueryUtil();
        	ArrayList<Object> params = new ArrayList<Object>();
        	params.add(KEY);
			params.add(accName);
			params.add(KEY);
			params.add(resName);
	
			ResultSet dataSet = null;
			String time = I18N.getMsg("java.AddAccountAction.NA");
			try{
				dataSet = quObj.executeQuery(query,params);
				while(dataSet.next()){
					Date dt = dataSet.getDate(1);
					if(dt!=null){
						SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
						Timestamp st = new Timestamp(dt.getTime());
						time = dateFormat.format(st);
					}
				}
			}catch (Exception exc) {
		        log.log(Level.FINEST,exc.getMessage(),exc);
		        return time;
		    }
			finally{
				quObj.safeClose( dataSet );
			}
			return time;
		}catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
			return I18N.getMsg("java.AddAccountAction.NA");
		}
	}
	public static ArrayList getInActiveUserIds(String startDate, String endDate) throws Exception{
		return getInActiveUserIds(startDate, endDate, true);
	}
	
	public static ArrayList getInActiveUserIds(String startDate, String endDate, boolean isUserId) throws Exception{
		ArrayList al1 =new ArrayList();
		try{
			String mspCriteria = "1=1";
			if(MSPUtil.isMSPEnabled){
				Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				mspCriteria = " AaaLogin.USER_ID BETWEEN "+"'"+startId+"' AND "+"'"+endId+"'";
			}
			
			String auditTableName=MSPUtil.getAuditTableName();
			String query= PersistenceHandler.getSQLQueryForCV("InactiveUserList");
			
			query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
			query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
			query = query.replaceAll("\\$\\{START_DATE\\}",startDate);
			query = query.replaceAll("\\$\\{END_DATE\\}",endDate);
			query = query.replaceAll("\\$\\{MSPCRITERIA_USERLOGEDIN\\}",mspCriteria);
			query = query.replaceAll("\\$\\{AUDITTABLENAME\\}",auditTableName);
			
			QueryUtil quObj = new QueryUtil();
	    	ResultSet dataSet = null;
	    	
	    	try{
				dataSet = quObj.executeQuery(query);
				if(isUserId){
					while(dataSet.next()){
						Long userId = Long.parseLong(String.valueOf(dataSet.getString(3)));
						if(!al1.contains(userId))
							al1.add(userId);
					}
				}else{
					while(dataSet.next()){
						String userName = String.valueOf(dataSet.getString(1));
						if(!al1.contains(userName))
							al1.add(userName);
					}
				}
			}catch (Exception exc) {
		        log.log(Level.FINEST,exc.getMessage(),exc);
			}finally{
				quObj.safeClose( dataSet );
			}
	    }catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return al1;
	}
	
		public static Hashtable getNotSharedResources(String accNames) throws Exception{
		try{
			String query=PersistenceHandler.getSQLQueryForCV("PassDashBrdUnsharedDetails");
			query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo() );
			query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
			query = query.replaceAll("\\$\\{ACCID\\}", accNames);
			QueryUtil quObj = new QueryUtil();
			
	    	ResultSet dataSet = null;
	    	Hashtable hash=new Hashtable();
	    	
			ArrayList sharedAcc=new ArrayList();
			
	    	try{
	        	dataSet = quObj.executeQuery(query);
				int i =0;
	        	while(dataSet.next()){
		        	String ownerName=String.valueOf(dataSet.getString(2));
			        Long resId = Long.parseLong(String.valueOf(dataSet.getString(3)));
	                String resName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(1)));
		        	hash.put("RNAME"+i,resName);
					hash.put("NAME"+i,ownerName);
					hash.put("RID"+i,resId);
					i++;
	        	}
			}catch (Exception exc) {
		        log.log(Level.FINEST,exc.getMessage(),exc);
			    return hash;
			}finally{
				quObj.safeClose( dataSet );
			}
		return hash;
		}catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
		}
			return null;
	}
	
	public static int getAuditPurgeViolation() throws Exception{
		int purgeViol=0;
		try{
			String critVar="*PURGE*";
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Configuration"));
			Column column = new Column("Ptrx_Configuration","*");
			queryImpl.addSelectColumn(column);
			Criteria criteria=null;
			criteria= new Criteria(new Column("Ptrx_Configuration","CONFKEY"), critVar, 2);
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator<Row> it = obj.getRows("Ptrx_Configuration");
			while(it.hasNext()){
				Row rw = (Row)it.next();
				String auditType = (String)rw.get("CONFKEY");
				String confKey="RESOURCE_AUDIT_PURGE";
				String confKey2="USER_AUDIT_PURGE";
				String confKey3="TASK_AUDIT_PURGE";
				if(MSPUtil.isMSPEnabled)
				{
					Long orgId = null;
					orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
					if(orgId!=1L){
						confKey=confKey+"_"+orgId;
						confKey2=confKey2+"_"+orgId;
						confKey3=confKey3+"_"+orgId;
					}
				}
				if(auditType.equals(confKey) || auditType.equals(confKey2) || auditType.equals(confKey3)){
					String purgeDay=(String)rw.get("CONFVALUE");
					int purDuration=Integer.parseInt(purgeDay);
					if(purDuration != -1 && purDuration<366 ){
						purgeViol +=1;
					}
				}				
			}
			return purgeViol;
		}catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return purgeViol;
	}

  public static Hashtable getUsersDistribution(){
  	try{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
	
		Column col = new Column("AaaLogin","LOGIN_ID");
		col= col.count();
		Column col2 = new Column("AaaRole","NAME");
		ArrayList colList = new ArrayList();
		colList.add(col);
		colList.add(col2);
		queryImpl.addSelectColumns(colList);   	
	
		Join join=null;
	
		join = new Join("AaaLogin", "AaaAccount",
	                 new String[] {"LOGIN_ID"}, new String[] {"LOGIN_ID"},2);
	
		queryImpl.addJoin( join );
	
		join = new Join("AaaAccount", "AaaAuthorizedRole",
	                 new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"},2);
	
		queryImpl.addJoin( join );
	 
		join = new Join("AaaAuthorizedRole", "AaaRole",
	                 new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"},2);
	
		queryImpl.addJoin( join );
	
		List groupList = new ArrayList();
		groupList.add(new Column("AaaRole","NAME"));
		GroupByClause gr = new GroupByClause(groupList);
		queryImpl.setGroupByClause(gr);
	
	   	RelationalAPI relapi = RelationalAPI.getInstance();
	   	Connection conn = null;
	   	DataSet ds = null;
    
	   	Hashtable hash=new Hashtable();
  	
		int i =0; 	    	
	
     	try{
	      	conn = relapi.getConnection();
	      	ds =relapi.executeQuery( queryImpl,conn );
		 	while(ds.next()){
		        	Long count = Long.parseLong(String.valueOf(ds.getString(1))); 
		        	String userType =String.valueOf(ds.getString(2));
		        	String key1 = "COUNT"+i;
		        	String key2 = "USERTYPE"+i;
		        	hash.put(key1, count);
		        	hash.put(key2 ,userType);
		        	i++;
		       	}
        } catch (Exception ex) {
       	 	log.log(Level.FINEST,ex.getMessage(),ex);
			return hash;
        } finally {
        	PMPNotificationUtils.closeDataSet(ds);
           	PMPNotificationUtils.closeConnection(conn);
        }	
        return hash;  	
 	}catch(Exception e){
		return null;
 	}
  }
  
	public static boolean updateOrganisationDet(String createdBy, String createdFor,String reportName) throws Exception{
		try{
			Column column = new Column("Ptrx_Configuration","CONFKEY");
			String confKey="";
			String confKey2="";
			String confMessage="";
						
			if(reportName.equals("PCIReport")){
				confKey="PCICREATEDBY";
				confKey2="PCICREATEDFOR";
				confMessage="Organisation by which PCI report is generated";
			} else if(reportName.equals("ISO27001Report")) {
				confKey="ISO27001CREATEDBY";
				confKey2="ISO27001CREATEDFOR";
				confMessage="Organisation by which ISO/IEC 27001 report is generated";
			} else if(reportName.equals("NERCReport")){
				confKey="NERCCREATEDBY";
				confKey2="NERCCREATEDFOR";
				confMessage="Organisation by which NERC report is generated";
			}else{
				log.log(Level.FINEST, "No Proper View Name");
	    		return false;
	    	}
			if(MSPUtil.isMSPEnabled)
			{
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				if(orgId!=1L){
				confKey= confKey+"_"+orgId;
				confKey2= confKey2+"_"+orgId;
				}
			}						
			
			Criteria crit = new Criteria(column,confKey,0);
			Criteria crit2 = new Criteria(column,confKey2,0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration",crit);
			DataObject dataObj2 = PersistenceHandler.getObjects("Ptrx_Configuration",crit2);

			if(dataObj.containsTable("Ptrx_Configuration")){
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");				
				Criteria crit1 =new Criteria(new Column("Ptrx_Configuration","CONFKEY"), confKey, 0);			
				query.setCriteria(crit1);
				query.setUpdateColumn("CONFVALUE",createdBy);
				PersistenceHandler.persistence.update(query);  
			}else{
				DataObject dobj= PersistenceHandler.getNewDO();
				Row actionRow =new Row("Ptrx_Configuration");
				actionRow.set("USERID","1");
				actionRow.set("CONFKEY",confKey);
				actionRow.set("CONFVALUE",createdBy);				
				actionRow.set("CONFMESSAGE",confMessage);
				dobj.addRow(actionRow);
				PersistenceHandler.persistence.update(dobj);
			}
			
			if(dataObj2.containsTable("Ptrx_Configuration")){
				UpdateQueryImpl query1 = new UpdateQueryImpl("Ptrx_Configuration");			
				Criteria crit3 =new Criteria(new Column("Ptrx_Configuration","CONFKEY"), confKey2, 0);			
				query1.setCriteria(crit3);
				query1.setUpdateColumn("CONFVALUE",createdFor);
				PersistenceHandler.persistence.update(query1);  
			}else{
				DataObject dobj2= PersistenceHandler.getNewDO();
				Row actionRow2 =new Row("Ptrx_Configuration");
				actionRow2.set("USERID","1");
				actionRow2.set("CONFKEY",confKey2);
				actionRow2.set("CONFVALUE",createdFor);				
				actionRow2.set("CONFMESSAGE",confMessage);
				dobj2.addRow(actionRow2);
				PersistenceHandler.persistence.update(dobj2);
			}
		 	return true;
		}catch(Exception e){
			log.log(Level.INFO,e.getMessage(),e);
		}
	 	return false;
	}
	public static String getConfigurationValue(String confKey) throws Exception{
		String confValue="-"; 	
		try{
			if((confKey != null) && (confKey.equals("PCICREATEDBY") || confKey.equals("PCICREATEDFOR"))) {
				if(MSPUtil.isMSPEnabled){
					Long orgId = null;
					orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
					if(orgId!=1L){
						confKey=confKey+"_"+orgId;
					}
				}
			}
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Configuration"));
			Column column = new Column("Ptrx_Configuration","*");
			queryImpl.addSelectColumn(column);
			Criteria criteria=null;
			criteria= new Criteria(new Column("Ptrx_Configuration","CONFKEY"), confKey, 0);
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator<Row> it = obj.getRows("Ptrx_Configuration");
			while(it.hasNext()){
				Row rw = (Row)it.next();
				confValue=(String)rw.get("CONFVALUE");			
			}
			return confValue;
		}catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return confValue;
	}
	public static Hashtable getLdapDetails() throws Exception{
  	Hashtable ldapDetails = new Hashtable();
  	try{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLDAPAdapter"));
		Column column = new Column("AaaLDAPAdapter","*");
		queryImpl.addSelectColumn(column);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Iterator<Row> it = obj.getRows("AaaLDAPAdapter");
		int i=0;
		while(it.hasNext()){
			Row rw = (Row)it.next();
			String providerUrl=(String)rw.get("PROVIDER_URL");
			String connectionMode=(String)rw.get("SECURITY_AUTHENTICATION");
	
			ldapDetails.put("PROVIDERURL"+i ,providerUrl);
			ldapDetails.put("CONNECTIONMODE"+i ,connectionMode);
			
			i++; 
		}
  	}catch(Exception e){
  		log.log(Level.FINEST,e.getMessage(),e);
  	}
	return ldapDetails;	
  }
  public static Hashtable getRadiusDetails() throws Exception{
  	Hashtable radiusDetails = new Hashtable();
  	try{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AAARadiusConfig"));
		Column column = new Column("Ptrx_AAARadiusConfig","*");
		queryImpl.addSelectColumn(column);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Iterator<Row> it = obj.getRows("Ptrx_AAARadiusConfig");
		int i=0;
		while(it.hasNext()){
			Row rw = (Row)it.next();
			String serverName=(String)rw.get("SERVER_NAME");
			String serverPort=rw.get("SERVER_PORT").toString();
			String serverProtocol=(String)rw.get("SERVER_PROTOCOL");
	        
			radiusDetails.put("SERVERNAME"+i ,serverName);
			radiusDetails.put("SERVERPORT"+i ,serverPort);
			radiusDetails.put("SERVERPROTOCOL"+i ,serverProtocol);
			
			i++; 
		}
  	}catch(Exception e){
  		e.printStackTrace();
  		log.log(Level.FINEST,e.getMessage(),e);
  	}
	return radiusDetails;	
  }
  public static Hashtable getADDetails() throws Exception{
  	Hashtable adDetails = new Hashtable();
  	try{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("ActiveDirectoryInfo"));
		Column col = new Column("ActiveDirectoryInfo","*");
		Column col2 = new Column("Ptrx_ActiveDirectoryInfo","*");
		ArrayList colList = new ArrayList();
		colList.add(col);
		colList.add(col2);
		queryImpl.addSelectColumns(colList);   	
		Join join=null;
		
		join = new Join("ActiveDirectoryInfo","Ptrx_ActiveDirectoryInfo",new String[] { "AD_ID" }, new String[] { "AD_ID" },2);
		queryImpl.addJoin( join );
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Iterator<Row> it = obj.getRows("ActiveDirectoryInfo");
		int i=0;
		while(it.hasNext()){
			Row rw = (Row)it.next();
			String serverName=(String)rw.get("SERVERNAME");
			String domainController=(String)rw.get("DEFAULTDOMAIN");
			
			Row rw2 = obj.getRow("Ptrx_ActiveDirectoryInfo",rw);
			String connectionMode=(String)rw2.get("AUTHENTICATION");
			if(connectionMode == null){
				connectionMode="SIMPLE";
			}
			long resourceId=(Long)rw2.get("RESOURCEID");
			long accountId=(Long)rw2.get("ACCOUNTID");
			
			adDetails.put("DOMAIN"+i ,serverName);
			adDetails.put("DCONTROLLER"+i ,domainController);
			adDetails.put("CONNECTIONMODE"+i ,connectionMode);
			adDetails.put("RESOURCEID"+i ,resourceId);
			adDetails.put("ACCOUNTID"+i ,accountId);
			
			i++; 
		}
	}catch(Exception e){
		log.log(Level.FINEST,e.getMessage(),e);
	}
	return adDetails;	
  }
}

package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ListenerUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPUtils {
    
    private static Logger log = Logger.getLogger(PMPUtils.class.getName());
    
    public static String getSlaveHost() {
        try {
        String selectQuery = null;
        QueryUtil quObj = new QueryUtil();
        ResultSet dataSet = null;
        String user = "";
        String access = null;
        selectQuery = "show processlist";
        try {
            dataSet = quObj.executeQuery(selectQuery);
            while (dataSet.next()) {
                user = String.valueOf(dataSet.getString(2));
                if (user != null && user.equals("repl")) {
                    access = String.valueOf(dataSet.getString(3));
                    String[] mes = access.split(":");
                    access = mes[0];
                }
            }
        } 
        catch (Exception exc) {
            log.log(Level.FINEST, exc.getMessage(), exc);
        } finally {
            quObj.safeClose(dataSet);
        }
        return access;
        }
        catch(Exception e){
           return null; 
        }
    }

    
    public static ArrayList getSharedCriteriaGroupId(Long accountId){
       try{
            ArrayList groupId = getCriteriaGroupID();
            ArrayList al = new ArrayList();
            for(int i=0;i<groupId.size();i++){
                if(ResourceUtils.isCritGroupShared(accountId,(Long)groupId.get(i))){
                    al.add(groupId.get(i));
                }
            }
            return al;
       }
       catch(Exception e){
           return null;
       }
    }

    public static ArrayList getSharedCriteriaGroupIdForRes(Long resId){
       try{
            ArrayList groupId = getCriteriaGroupID();
            ArrayList al = new ArrayList();
            for(int i=0;i<groupId.size();i++){
                if(ResourceUtils.isCritGroupShared(null,(Long)groupId.get(i),resId)){
                    al.add(groupId.get(i));
                }
            }
            return al;
       }
       catch(Exception e){
           return null;
       }
    }
    
     public static boolean isCriteriaGroupShared(Long accountId,Long grpId){
       try{
                boolean isShared=false;
                Table baseTable = new Table("Ptrx_CriteriaGroup");
                SelectQuery query = new SelectQueryImpl(baseTable);
                String[] confJoinCol1 = {"GROUPID"};
                String[] confJoinCol2 = {"GROUPID"};
                Column confColumn = new Column("Ptrx_CriteriaGroup","*");
                query.addSelectColumn(confColumn);
                query.addSelectColumn(new Column("Ptrx_CriteriaGroupLogic","*"));
                Join resourceConfJoin = new Join("Ptrx_CriteriaGroup", "Ptrx_CriteriaGroupLogic", confJoinCol1,
                            confJoinCol2, 2);
                query.addJoin(resourceConfJoin);
                Column col = new Column("Ptrx_CriteriaGroup","GROUPID");
                Criteria crit = new Criteria(col, grpId, 0);
                query.setCriteria(crit);                
                DataObject dataObj = PersistenceHandler.persistence.get(query);   
                String criteriaQuery="";
                String logic =null;
                Iterator itr1 = dataObj.getRows("Ptrx_CriteriaGroupLogic");
                 while(itr1.hasNext()){            
                    Row row =(Row)itr1.next();
                    logic =(String)row.get("LOGICVALUE");
                 }             
           Iterator itr = dataObj.getRows("Ptrx_CriteriaGroup");
          
           criteriaQuery=PasswordViewHandler.constructCriteriaGroupCriteria(itr,logic);

       String query1 = "select Ptrx_Resource.RESOURCEID AS PTRX_RID FROM Ptrx_Resource LEFT JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
                        + " WHERE  Ptrx_Account.ACCOUNTID = " + accountId + " AND (" + criteriaQuery + ")";
        QueryUtil quObj = new QueryUtil();
        ResultSet dataSet = null;

        try {
            dataSet = quObj.executeQuery(query1);
            while (dataSet.next()) {
                isShared=true;
            }
        } catch (Exception exc) {
            log.log(Level.FINEST, exc.getMessage(), exc);
        } finally {
            quObj.safeClose(dataSet);
        }
        return isShared;
       }
       catch(Exception e){
           return false;
       }
    }
    
     public static ArrayList getCriteriaGroupID(){
       try{
            Criteria criteria = null;
            if(MSPUtil.isMSPEnabled){
               Long orgId=null;
               orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
               HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
               Long[] idRange = orgIdRangeMap.get(orgId);
               criteria = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"),idRange, 14);
            }                
            DataObject groupDO=PersistenceHandler.getObjects("Ptrx_CriteriaGroup",criteria);
            Iterator it=groupDO.getRows("Ptrx_CriteriaGroup");          
            ArrayList al = new ArrayList();
            while(it.hasNext()){
                Row rw=(Row)it.next();
                Long id=(Long)rw.get("GROUPID");
                if(!al.contains(id)){
                    al.add(id);
                }
            }
            return al;
       }
       catch(Exception e){
           return null;
       }
    }
     
    public static String getResourcePolicy(Long resourceId) {
        try {
        DataObject resourceDO=PersistenceHandler.getObjects("Ptrx_Resource","RESOURCEID",resourceId);
        Iterator it=resourceDO.getRows("Ptrx_Resource");   
        String policy=null;
        while(it.hasNext()){
            Row rw=(Row)it.next();
            Long Id=(Long)rw.get("PASSWDRULEID");
            policy=getPolicyName(Id);
        }    
       return policy;
       }
       catch(Exception e){
           return null;
       }
    }
    
    public static String getDomainName(Long resourceId) {
        try {
        DataObject resourceDO=PersistenceHandler.getObjects("Ptrx_Resource","RESOURCEID",resourceId);
        Iterator it=resourceDO.getRows("Ptrx_Resource");   
        String domainName=null;
        while(it.hasNext()){
            Row rw=(Row)it.next();
            domainName=(String)rw.get("DOMAINNAME");
        }   
       return domainName;
       }
       catch(Exception e){
           return null;
       }
    }      
    
     public static String getuserSettingOption(String settingType)throws Exception{
            Table baseTable = new Table("Ptrx_UserGroupOption");
            SelectQuery query = new SelectQueryImpl(baseTable);
            Column column = new Column("Ptrx_UserGroupOption","*");
            query.addSelectColumn(column);
            Column col = new Column("Ptrx_UserGroupOption","CONFKEY");
            Criteria crit = new Criteria(col, settingType, 0);
            query.setCriteria(crit);
            String option="";
            DataObject resourceDO=PersistenceHandler.persistence.get(query);
            Iterator it=resourceDO.getRows("Ptrx_UserGroupOption");   
            while(it.hasNext()){
                Row rw=(Row)it.next();
                option=(String)rw.get("CONFVALUE");
            }         
           return option;
    }  
    
     public static String getDNSName(String resource) {
        try {
        DataObject dnsDO=PersistenceHandler.getObjects("Ptrx_Resource","RESOURCENAME",resource);
        Iterator it=dnsDO.getRows("Ptrx_Resource");   
        String dnsName=null;
        while(it.hasNext()){
            Row rw=(Row)it.next();
            dnsName=(String)rw.get("IPADDRESS");
        }   
        if(dnsName==null || dnsName.trim().equals("")){
            return null;
        }
       return dnsName;
       }
       catch(Exception e){
           return null;
       }
    }    
    
    public static void setSessionTimeOut(String timeOut) throws Exception {

        if (timeOut != null && !timeOut.trim().equals("") && ClientUtil.validateInput("[0-9]+",timeOut)) {
            String setTime = getSessionTimeOut()+"";

            if (!setTime.equals(timeOut)) {
                String settingType = "SESSION_TIME_OUT";
                
                if(MSPUtil.isMSPEnabled){
                    Long orgId=null;
                    orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                    if(orgId != 1){                       
                        settingType=settingType + "_" + orgId;
                    }
                }
                String ipAddress=ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                String loginUser=AuthUtil.getUserCredential().getLoginName();
                UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
                Column column = new Column("Ptrx_Configuration", "CONFKEY");
                Criteria crit = new Criteria(column, settingType, 0);
                query.setCriteria(crit);
                query.setUpdateColumn("CONFVALUE", timeOut);
                PersistenceHandler.persistence.update(query);
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser,ipAddress,AuditConstants.generalsettingchanged,I18NUtil.getMsg("java.PMPUtils.Automatic_log_off_time_changed"));
            }
        }
    }

    public static void setServiceAccountRestartTimeOut(String timeOut) throws Exception {

        String setTime = String.valueOf(getServiceAccountRestartTimeOut());

        if (!setTime.equals(timeOut) && !"180".equals(timeOut)) {
            String settingType = "SA_RESTART_TIMEOUT";
            if(MSPUtil.isMSPEnabled){
                Long orgId=null;
                orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                if(orgId != 1){
                    settingType=settingType + "_" + orgId;
                }
            }
            String ipAddress=ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
            String loginUser=AuthUtil.getUserCredential().getLoginName();
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            Column column = new Column("Ptrx_Configuration", "CONFKEY");
            Criteria crit = new Criteria(column, settingType, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", Integer.parseInt(timeOut)*1000);
            PersistenceHandler.persistence.update(query);
            PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.generalsettingchanged, I18NUtil.getMsg("java.PMPUtils.Service_Account_restart_time_out"));
        }
    }

    public static void setServiceAccountReportTimeOut(String timeOut) throws Exception {

        String setTime = String.valueOf(getServiceAccountReporttTimeOut());

        if (!setTime.equals(timeOut)) {
            String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
            String loginUser = AuthUtil.getUserCredential().getLoginName();
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            Column column = new Column("Ptrx_Configuration", "CONFKEY");
            Criteria crit = new Criteria(column, "SA_REPORT_TIMEOUT", 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", timeOut);
            PersistenceHandler.persistence.update(query);
            PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.generalsettingchanged, I18NUtil.getMsg("java.PMPUtils.Service_Account_report_time_out"));
        }
    }
    
    
    public static void addListener(String listenerId,Long userId,String preCommand,String fileName,InputStream inputStream,
                                   String optParams,ArrayList resTypeList,boolean isApproved,String className,int listenerType,Long listenerAgentModeValue,Long listenerExecutionOrderValue)throws Exception{
        log.log(Level.INFO,"Going to call ... addListener..");                                                                        
        Long lisId=null;
        if(listenerId!=null && !listenerId.trim().equals("")){
            lisId=new Long(listenerId);
        }                                                                      
        DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ListenerDetails","LISTENERID",lisId);
        if(lisId==null){
            //Add case
            Row row=new Row("Ptrx_ListenerDetails");
            row.set("OWNER",userId);
            row.set("PRECOMMAND",preCommand);
            
            row.set("LISTENERNAME",fileName);
            if(inputStream!=null && inputStream.available()>0){
                row.set("SIZE",inputStream.available());
                row.set("LISTENER",PMPAPI.getInstance().getPMPED().encryptCert(inputStream));
            }       
            row.set("PARAMETERS",optParams);  
            row.set("ISAPPROVED",false);
            row.set("APPROVEDBY",userId); 
            
            row.set("TYPE",listenerType);
            row.set("LISTENERMODE",listenerAgentModeValue);
            row.set("LISTENEREXECUTIONORDER",listenerExecutionOrderValue);
            
            Row presRow=dataObj.getRow("Ptrx_ListenerDetails",new Criteria(new Column("Ptrx_ListenerDetails","LISTENERNAME"),fileName,0));
            if(presRow!=null){
            	dataObj.updateRow(row);
            }else
            	dataObj.addRow(row);
          	PersistenceHandler.persistence.update(dataObj);
          	Row iRow=dataObj.getRow("Ptrx_ListenerDetails",new Criteria(new Column("Ptrx_ListenerDetails","LISTENERNAME"),fileName,0));
          	lisId=(Long)iRow.get("LISTENERID");
	        
			dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeListener", null);				
			int size=resTypeList.size();
			for(int i=0;i<size;i++){
				Row ro=new Row("Ptrx_ResTypeListener");
				ro.set("LISTENERID", lisId);
				ro.set("OSID", PersistenceHandler.getOsId((String)resTypeList.get(i)));
				if (presRow != null) {
					dataObj.updateRow(ro);
				}else
					dataObj.addRow(ro);
			}
			PersistenceHandler.persistence.update(dataObj);
			if(listenerType==2){
			 	DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerRelation", "LISTENERID", lisId);
			 	if(dObj.containsTable("Ptrx_CustomListenerRelation")){
		  			row = dObj.getFirstRow("Ptrx_CustomListenerRelation");
		  			row.set("CUSTOMLISTENERID",ListenerUtil.getCustomListenerId(className));
		  			dObj.updateRow(row);
			 	} else {
			 		row = new Row("Ptrx_CustomListenerRelation");
		  			row.set("CUSTOMLISTENERID",ListenerUtil.getCustomListenerId(className));
		  			row.set("LISTENERID",lisId);
		  			dObj.addRow(row);
			 	}
			 	PersistenceHandler.persistence.update(dObj);
			}
        }else{
            //Update Case  
            Row rrow=dataObj.getFirstRow("Ptrx_ListenerDetails");
            rrow.set("OWNER",userId);
            rrow.set("PRECOMMAND",preCommand);  
            rrow.set("LISTENERMODE",listenerAgentModeValue);
            rrow.set("LISTENEREXECUTIONORDER",listenerExecutionOrderValue);
            if(fileName!=null && !fileName.trim().equals("")){
                rrow.set("LISTENERNAME",fileName);
            }
            if(inputStream!=null && inputStream.available()>0){
                rrow.set("SIZE",inputStream.available());
                rrow.set("LISTENER",PMPAPI.getInstance().getPMPED().encryptCert(inputStream));
            }
            rrow.set("PARAMETERS",optParams);
            rrow.set("ISAPPROVED",false);
            rrow.set("APPROVEDBY",userId);
            rrow.set("TYPE",listenerType);
            dataObj.updateRow(rrow);      
            PersistenceHandler.persistence.update(dataObj);
            Criteria cr=new Criteria(new Column("Ptrx_ResTypeListener","LISTENERID"),lisId,0);
            PersistenceHandler.persistence.delete(cr);
            DataObject resTypeObj=PersistenceHandler.getNewDO();            
            int size=resTypeList.size();
            for(int i=0;i<size;i++){
                Row ro=new Row("Ptrx_ResTypeListener");
                ro.set("LISTENERID",lisId);
                ro.set("OSID", PersistenceHandler.getOsId((String)resTypeList.get(i))); 
                resTypeObj.addRow(ro);
            }
            PersistenceHandler.persistence.update(resTypeObj);
            if(listenerType==2){
		 		DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerRelation", "LISTENERID", lisId);
		 		if(dObj.containsTable("Ptrx_CustomListenerRelation")){
	      			rrow = dObj.getFirstRow("Ptrx_CustomListenerRelation");
	      			rrow.set("CUSTOMLISTENERID",ListenerUtil.getCustomListenerId(className));
	      			dObj.updateRow(rrow);
		 		} else {
		 			rrow = new Row("Ptrx_CustomListenerRelation");
	      			rrow.set("CUSTOMLISTENERID",ListenerUtil.getCustomListenerId(className));
	      			rrow.set("LISTENERID",lisId);
	      			dObj.addRow(rrow);
		 		}
		 		PersistenceHandler.persistence.update(dObj);
		 	}
		}
    }
    
    public static boolean isListenerApproved(String fileName) throws Exception{
        boolean isListenerApproved=false;
        DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ListenerDetails","LISTENERNAME",fileName);
        if(dataObj.containsTable("Ptrx_ListenerDetails")){
            Boolean isApproved=(Boolean)dataObj.getFirstValue("Ptrx_ListenerDetails","ISAPPROVED");
            isListenerApproved=isApproved.booleanValue();
        } 
        return isListenerApproved;
    }
    
    public static Long getListenerOwner(String fileName) throws Exception{
        Long ownerId=null;
        DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ListenerDetails","LISTENERNAME",fileName);
        if(dataObj.containsTable("Ptrx_ListenerDetails")){
            ownerId=(Long)dataObj.getFirstValue("Ptrx_ListenerDetails","OWNER");
        }
        return ownerId;
    }

    public static Long getListenerOwner(Long listenerId) throws Exception{
        Long ownerId=null;
        DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ListenerDetails","LISTENERID",listenerId);
        if(dataObj.containsTable("Ptrx_ListenerDetails")){
            ownerId=(Long)dataObj.getFirstValue("Ptrx_ListenerDetails","OWNER");
        }
        return ownerId;
    }
    
    public static Long getListenerAuthorizer(String fileName) throws Exception{
        Long authId=null;
        DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ListenerDetails","LISTENERNAME",fileName);
        if(dataObj.containsTable("Ptrx_ListenerDetails")){
            authId=(Long)dataObj.getFirstValue("Ptrx_ListenerDetails","APPROVEDBY");
        }
        return authId;
    }    
    
    public static String getOSName(Long osId) throws Exception{
        String osName=null;
        DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ResourceSystem","OSID",osId);
           osName=(String)dataObj.getFirstValue("Ptrx_ResourceSystem","OPERATINGSYSTEM");
        return osName;
    }
    
    public static ArrayList getResourceTypeListForListener(Long osId) throws Exception{
        ArrayList resTypeList = new ArrayList();        
        if(osId!=null){
            DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ResTypeListener","LISTENERID",osId);            
            if(dataObj.containsTable("Ptrx_ResTypeListener")){
                Iterator ir = dataObj.getRows("Ptrx_ResTypeListener");
                while(ir.hasNext()){
                    Row row=(Row)ir.next();
                    String osName=PMPUtils.getOSName((Long)row.get("OSID"));
                    resTypeList.add(osName);       
                }
            }
        }
        return resTypeList;
    }
}

package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.saml.SAMLUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.backup.DbBackupTask;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class PMPUtils 
{
    private static Logger log = Logger.getLogger(PMPUtils.class.getName());
    /**
     * Audit ids above half of PMP_MAX_VALUE, up to and including it, belong to secondary sessions.
     * For example, with a maximum of 10, ids 6 to 10 are secondary and 5 is not. A non-numeric or
     * null id throws NumberFormatException.
     */
    public static boolean isSecondarySession(String auditId) {
        long value = Long.parseLong(auditId);
        long startValue = PMPConstants.PMP_MAX_VALUE / 2;
        long endValue = PMPConstants.PMP_MAX_VALUE;
        if ((value > startValue) && (value <= endValue)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns server.dir when there is no BACKUP_PATH row or the query fails. If several rows
     * match, the last one wins.
     */
    public static String getBackUpPath() throws Exception
    {
        String backUpPath = System.getProperty("server.dir");
        QueryUtil quObj= new QueryUtil();
        ResultSet rs = null;
        try{
            String query = "SELECT CONFVALUE from Ptrx_Configuration where CONFKEY = 'BACKUP_PATH'";
            rs = quObj.executeQuery(query);
            while(rs.next()){
    		    backUpPath=rs.getString("CONFVALUE");
                // Stored paths can carry doubled escaping; this collapses each run of four
                // backslashes to one, then each remaining pair to one. For example, C:\\\\backup
                // becomes C:\backup.
                backUpPath = backUpPath.replaceAll("\\\\\\\\\\\\\\\\", "\\\\");
                backUpPath = backUpPath.replaceAll("\\\\\\\\", "\\\\");
                if(backUpPath.startsWith("\\")){
                    // The collapse also shrinks a leading UNC prefix to a single backslash, so it
                    // is doubled back here. For example, \\\\\\\\srv\\share becomes \srv\share and
                    // then \\srv\share.
                    backUpPath = backUpPath.replaceFirst("\\\\","\\\\\\\\");
                }
    	    }
        }catch(Exception ex){
    	    log.log(Level.FINEST,ex.getMessage(),ex);
        }finally{
            quObj.safeClose(rs);
        }
        return backUpPath;
    }
    
    public static void setBackUpPath(String backUpPath) throws Exception {
        String bPath = getBackUpPath();
        // A blank path falls back to server.dir.
        if (backUpPath != null && backUpPath.trim().equals("")) {
            backUpPath = System.getProperty("server.dir");
        }
        // && binds tighter than ||, so the write happens only when the new path differs from the
        // stored one, or when nothing was stored and a new path is given. A null argument never
        // writes.
        if (bPath != null && backUpPath != null && !bPath.equals(backUpPath) || (bPath == null && backUpPath != null)) {
            if (!(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)) {
                // Outside MSSQL and PostgreSQL, backslashes are doubled before storing.
                // getBackUpPath collapses them again on read.
                backUpPath = backUpPath.replaceAll("\\\\", "\\\\\\\\");
            }
            // These regexes turn each ' into \' and each ; into \;. The escaped value is used both
            // for the database row and for backup.directory.
            backUpPath = backUpPath.replaceAll("\\'", "\\\\'");
            backUpPath = backUpPath.replaceAll("\\;", "\\\\;");
            QueryUtil quObj = new QueryUtil();
            ArrayList<Object> params = new ArrayList<Object>();
            try {
                String query = "UPDATE Ptrx_Configuration set CONFVALUE = ? where CONFKEY = 'BACKUP_PATH'";
                params.add(backUpPath);
                quObj.executeUpdate(query, params);
                // The configuration row is updated before the backup task settings. If the task
                // update fails, the row keeps the new path, and the failure is only logged at
                // FINEST.
                Properties backupProps = DbBackupTask.getBackupConfigurations();
                backupProps.setProperty("fullbackup.interval", "-1");
                backupProps.setProperty("backup.directory", backUpPath);
                DbBackupTask.setBackupConfigurations(backupProps);
                log.info(" FW Backup Configurations set "+backupProps);
            } catch (Exception ex) {
                log.log(Level.FINEST, ex.getMessage(), ex);
            } finally {
                quObj.safeClose();
            }
        }
    }
    public static boolean isFrom6402PPM() throws Exception {
        boolean isFrom6402ppm = false;
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "IS6402PPM", 2);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        if (dataObj.containsTable("Ptrx_Configuration")) {
            String value = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
            // The match is case-sensitive, so only the exact value "true" sets the flag.
            if ((value != null) && value.equals("true")) {
                isFrom6402ppm = true;
            }
        }
        return isFrom6402ppm;
    }
    public static String getForgotPasswordUrl() throws Exception {
        String url = null;
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "FORGOTPASSWORDURL", 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        url = (String) dataObj.getValue("Ptrx_Configuration", "CONFMESSAGE", (Criteria) null);
        return url;
    }
    
    public static String getRecSessEncKey(){
        String encValue = null;
   	    String settingType = "RECSESSIONENCKEY";
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, settingType, 0);
        try {
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
            encValue = (String) dataObj.getValue("Ptrx_Configuration", "CONFENCVALUE", (Criteria) null );
        } 
        catch(Exception e){
            log.log(Level.SEVERE,e.getMessage(),e);
            e.printStackTrace();
        }
        return encValue;
    }
    
    public static String getDefaultDomain() throws Exception {
        String key = null;
        String settingType = "DEFAULTDOMAIN";
        // Under MSP, organizations other than 1 use an org-suffixed key. For example, org 5 reads
        // DEFAULTDOMAIN_5. Org 1 uses the plain key.
        if (MSPUtil.isMSPEnabled) {
            Long orgId = null;
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
            if (orgId.longValue() != 1L) {
                settingType = settingType + "_" + orgId;
            }
        }
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, settingType, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        key = (String) dataObj.getValue("Ptrx_Configuration", "CONFMESSAGE", (Criteria) null);
        return key;
    }
    public static void setDefaultDomain(String domainName) {
        try {
            String settingType = "DEFAULTDOMAIN";
            // The key must be derived exactly as in getDefaultDomain, or reads and writes use
            // different rows. If no row matches, nothing changes.
            if (MSPUtil.isMSPEnabled) {
                Long orgId = null;
                    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                if (orgId.longValue() != 1L) {
                    settingType = settingType + "_" + orgId;
                }
            }
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            Column column = new Column("Ptrx_Configuration", "CONFKEY");
            Criteria crit = new Criteria(column, settingType, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFMESSAGE", (Object) domainName);
            PersistenceHandler.persistence.update(query);
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    public static boolean isLocalEnabled() throws Exception {
        // Local login counts as enabled when ISLOCAL is on, or when it is off but the
        // AD/LDAP-disabled flag is set.
        if (!isSettingEnabled("ISLOCAL")) {
            return isSettingEnabled("ISLOCALAUTH_DISABLED_ADLDAPUSERS");
        } else {
            return true;
        }
    }
    
    public static boolean isLocalAuthADLDAPUsersDisabled() throws Exception {
        // This is true only when ISLOCAL is off and the flag is set. It is never true while
        // ISLOCAL is on.
        if (!isSettingEnabled("ISLOCAL")) {
            return isSettingEnabled("ISLOCALAUTH_DISABLED_ADLDAPUSERS");
        } else {
            return false;
        }
    }
	
	
 public static boolean isForgotPasswordEnabled() throws Exception
	{
		if(isSettingEnabled("FORGOTPASSWORD")){
			// Forgot-password is suppressed when local login is off and an external source is
			// usable. That means AD with login domains, LDAP with users, or RADIUS.
			if(!(isLocalEnabled()) && ((isADEnabled() && !(PersistenceHandler.getLoginDomains().isEmpty())) || (isLDAPEnabled() && isLDAPUserExists()) || (isRADIUSEnabled()))){
				return false;
			}
			return true;
		}
		return false;
	}
	
    public static boolean isSAMLEnabled()
    {
        boolean isSAMLEnabled = false;
        try
        {
			Criteria crit = new Criteria(new Column("Ptrx_SSOAuth","AUTH_TYPE"), "SAML", 2);
			crit = crit.and(new Criteria(Column.getColumn("Ptrx_SSOAuth", "ISMASTER"), SAMLUtil.isMaster, 0));
            DataObject samlDo = PersistenceHandler.getObjects("Ptrx_SSOAuth", crit);
            if(samlDo.containsTable("Ptrx_SSOAuth")){
            	// Only the first matching row is checked. A null STATUS throws, the exception is
            	// caught, and false is returned.
            	Row r1 = samlDo.getFirstRow("Ptrx_SSOAuth");
            	String status = (String)r1.get("STATUS");
            	if(status.equals("ENABLED"))
				{
					isSAMLEnabled= true;
				}
            }

        }
        catch (Exception e)
        {
            log.log(Level.FINEST,e.getMessage(),e);
        }
        return isSAMLEnabled;
    }
    
    public static JSONObject isSystemPropertyForSamlLogoutRedirectEnabled () {
    	JSONObject jObj = new JSONObject();
    	jObj.put( "status", false);
    	jObj.put( "slostatus", false);
        try {
            // The homepage redirect takes precedence, so status and slostatus are never both true.
            if ("true".equals(System.getProperty("saml.logout.redirect.homepage", "false"))) {
                jObj.put("status", true);
            } else if("true".equals(System.getProperty("saml.logout.redirect.slo", "false"))) {
            	jObj.put( "slostatus", true);
            }
        } catch (Exception e) {
            log.log(Level.FINEST,e.getMessage(),e);
        }
		
		return jObj;
    }
    
    public static String getSAMLLogoutURL() {
        String samlLogoutURL=null;
        try
        {
            Criteria crit = new Criteria(new Column("Ptrx_SSOAuth","AUTH_TYPE"), "SAML", 2);
            crit = crit.and(new Criteria(Column.getColumn("Ptrx_SSOAuth", "ISMASTER"), SAMLUtil.isMaster, 0));
            DataObject samlDo = PersistenceHandler.getObjects("Ptrx_SSOAuth", crit);
            if(samlDo.containsTable("Ptrx_SSOAuth")){
                Row r1 = samlDo.getFirstRow("Ptrx_SSOAuth");
                samlLogoutURL = (String)r1.get("LOGOUT_URL");
            }

        }
        catch (Exception e)
        {
            log.log(Level.FINEST,e.getMessage(),e);
        }
        return samlLogoutURL;
    }

    public static void setLocalAuth(boolean status) {
        if (status) {
            updateConfiguration("ISLOCAL", "true");
        } else {
            updateConfiguration("ISLOCAL", "false");
            // With ISLOCAL false and this flag true, isLocalEnabled still returns true and
            // isLocalAuthADLDAPUsersDisabled returns true. Passing true does not clear the flag,
            // but ISLOCAL then short-circuits both checks.
            updateConfiguration("ISLOCALAUTH_DISABLED_ADLDAPUSERS", "true");
        }
    }
    
    public static String getDomainController(String domain){
   
   	try {
   			Table baseTable =new Table("ActiveDirectoryInfo");
            SelectQuery query = new SelectQueryImpl(baseTable);
            Column confColumn = new Column("ActiveDirectoryInfo", "*");
            query.addSelectColumn(confColumn);
            
            Column col=new Column("ActiveDirectoryInfo","DEFAULTDOMAIN");
            Criteria crit= new Criteria(col,domain,0,false);
            
   			query.setCriteria(crit);
   			DataObject dob = PersistenceHandler.persistence.get((SelectQuery)query);
   			Iterator it = dob.getRows("ActiveDirectoryInfo");
   			String domainController=null;
   			// If several rows match, the last server name wins. Any exception returns null.
   			while(it.hasNext()){
   				Row rw=(Row)it.next();
   				domainController=(String)rw.get("SERVERNAME");
   			}
   			return domainController;
   		}
   		catch(Exception e){
   			return null;
   		}
    }
    
    public static String getDomain(String DomainController){
    try{
   		DataObject domainDO=PersistenceHandler.getObjects("ActiveDirectoryInfo","SERVERNAME",DomainController);
   		Iterator it=domainDO.getRows("ActiveDirectoryInfo");
   		String domain=null;
   		while(it.hasNext()){
   			Row rw=(Row)it.next();
   			domain=(String)rw.get("DEFAULTDOMAIN");
   			// A row with a null DEFAULTDOMAIN throws here, and the method returns null.
   			domain = domain.toUpperCase();
   		}
   		return domain;
   	}
   		catch(Exception e){
   			return null;
   		}
   	}
    
    public static String getSecondaryDC(String domainName) throws Exception{
       	// Returns an empty string, not null, when the domain or its secondary server is not found.
       	String serverName="";
        DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo","DEFAULTDOMAIN",domainName);
        if(dataObj.containsTable("ActiveDirectoryInfo")){
        	Long ad_id=(Long)dataObj.getFirstValue("ActiveDirectoryInfo","AD_ID");
        	DataObject pDO=PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo","AD_ID",(Long)ad_id);
        	if(pDO.containsTable("Ptrx_ActiveDirectoryInfo")){
        		String serverName1=(String)pDO.getFirstValue("Ptrx_ActiveDirectoryInfo","SERVERNAME");
        		if(serverName1 != null) {
        			serverName=serverName1;
        		}
        	}
        }
        return serverName;
	}
    
    public static boolean hasUDFEntries(String accountId,Long userId) throws Exception
    {
        // A non-numeric account id throws NumberFormatException to the caller.
        Long accountIdLong = new Long(accountId);
        Criteria cr = new Criteria(new Column("Ptrx_UDFAccDetails", "UDFACCOUNTID"), accountIdLong, 0);
        cr = cr.and(new Criteria(new Column("Ptrx_UDFAccDetails", "USERID"), userId, 0));
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccDetails", cr);
        
        return dObj.containsTable("Ptrx_UDFAccDetails");
    }
    
    public static boolean isUDFCategoryExists(String accountId, Long userId) throws Exception {
        Long accountIdLong = new Long(accountId);
        Criteria cr = new Criteria(new Column("Ptrx_UDFAccounts", "UDFACCOUNTID"), accountIdLong, 0);
        cr = cr.and(new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), userId, 0));
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", cr);
        return dObj.containsTable("Ptrx_UDFAccounts");
    }

    public static boolean deleteUDF(String accountId,Long userId)throws Exception
    {
        Long accountIdLong = new Long(accountId);
        // Default categories are never deleted, and false is returned without touching any table.
        if (PersonalUtils.isDefaultCategory(accountIdLong, userId)) {
            return false;
        }
        Criteria crit = new Criteria(new Column("Ptrx_UDFAccounts","UDFACCOUNTID"),accountIdLong,0);
        crit = crit.and(new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), userId,0));
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts",crit);
        
        if(dataObj.containsTable("Ptrx_UDFAccounts"))
        {
            // The category row is removed first. Detail rows, custom attributes and the icon
            // follow, and the cache is cleared only after all database changes.
            dataObj.deleteRows("Ptrx_UDFAccounts",(Criteria)null);
            PersistenceHandler.persistence.update(dataObj);
            // The view name uses the account id string as passed, not the parsed Long. For
            // example, "007" gives UDFAccDetails_007, while the row criteria use 7.
            String viewName="UDFAccDetails_"+accountId;
            Column col1 = new Column("ViewConfiguration","VIEWNAME");
            Criteria crit1 = new Criteria(col1,viewName,0);
            DataObject dObj = PersistenceHandler.getObjects("ViewConfiguration", crit1);
            if(dObj.containsTable("ViewConfiguration")){
                dObj.deleteRows("ViewConfiguration", (Criteria)null);
            }
            PersistenceHandler.persistence.update(dObj);
            
            Criteria cr1 = new Criteria(new Column("Ptrx_UDFAccDetails", "UDFACCOUNTID"), accountIdLong, 0);
            cr1 = cr1.and(new Criteria(new Column("Ptrx_UDFAccDetails", "USERID"), userId, 0));
            PersistenceHandler.delete(cr1);
            
            Criteria cr2 = new Criteria(new Column("Ptrx_UDFAccCustAtri", "UDFACCOUNTID"), accountIdLong, 0);
            cr2 = cr2.and(new Criteria(new Column("Ptrx_UDFAccCustAtri", "USERID"), userId, 0));
            PersistenceHandler.delete(cr2);
         
            Criteria cr3 = new Criteria(new Column("Ptrx_UDFAccountIconDetails", "UDFACCOUNTID"), accountIdLong, 0);
            cr3 = cr3.and(new Criteria(new Column("Ptrx_UDFAccountIconDetails", "USERID"), userId, 0));
            DataObject iconObj = PersistenceHandler.getObjects("Ptrx_UDFAccountIconDetails", cr3);
            if(iconObj.containsTable("Ptrx_UDFAccountIconDetails")){
                // Only the first icon row is removed. The icon file is deleted after its row has
                // been persisted.
                Row r = iconObj.getFirstRow("Ptrx_UDFAccountIconDetails");
                String iconEntry = (String) r.get("ICON");
                iconObj.deleteRow(r);
                PersistenceHandler.persistence.update(iconObj);
                deletePersonalCategoryIcon(iconEntry);
            }
            clearCacheRepository();

            String userPreferedView = AutoLogonHelperUtil.getUserPreferredView("PERSONALTABVIEW", userId);
            // If the user's personal tab view pointed at the deleted view, it is reset to
            // MailAccount.
            if(userPreferedView != null && !(viewName.trim().equals("")) && viewName.equals(userPreferedView)){
                AutoLogonHelperUtil.updateUserPreference(userId,"MailAccount","PERSONALTABVIEW");
            }

            return true;
            
        }

        return false;
    }
    
    
    public static boolean isUserGroupExists(String userGroupName) throws Exception {
        boolean isExists = false;
        int rowCount = PersistenceHandler.getRowCount("Ptrx_UserGroup","GROUPNAME",userGroupName,false);
        if(rowCount>0){
            isExists = true;
        }
        return isExists;
    }
    
    public static boolean ResourceGroupCheck(long groupId,long userId){
        try{
            Criteria criteria = new Criteria ( new Column("Ptrx_ResourceGroup", "GROUPID"), groupId, 0 );
            criteria = criteria.and (new Criteria ( new Column("Ptrx_ResourceGroup", "USERID"), userId, 0 ));
            DataObject groupDO = PersistenceHandler.getObjects("Ptrx_ResourceGroup", criteria);
            // True only when the given user owns the group. Lookup failures return false.
            if(!groupDO.containsTable("Ptrx_ResourceGroup")){
                return false;
            }
            return true;
        }
        catch(Exception exp){
            log.log(Level.FINEST, exp.getMessage(), exp);
            return false;
        }
    }
    
    public static Long getGroupOwnerID(long groupId){
        try{
            Criteria criteria = new Criteria ( new Column("Ptrx_ResourceGroup", "GROUPID"), groupId, 0 );
            DataObject groupDO = null;
            // An exception here, or from the query, makes the method return null.
            long orgRootNode = MSPUtil.getRootNodeIdForOrg();
            // && binds tighter than ||. Org-scoped criteria are skipped for MSP users when MSP is
            // on, and always for the org root node.
            if (MSPUtil.isMSPEnabled && "true".equalsIgnoreCase(PMPThreadLocal.getIsMSPUser()) || (groupId == orgRootNode)) {
                groupDO = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_ResourceGroup", criteria);
            } else {
            groupDO = PersistenceHandler.getObjects("Ptrx_ResourceGroup", criteria);
            }
            
            Long ownerId = null;
            if(groupDO.containsTable("Ptrx_ResourceGroup")){
                // Only the first matching row's owner is returned. If the group has no row, the
                // result is null.
                Row rw = groupDO.getRow("Ptrx_ResourceGroup");
                ownerId = (Long)rw.get("USERID");
            }
            return ownerId;
        }catch(Exception exp){
            return null;
        }
    }
    
    public static ArrayList getSharedGroupID(long userId){
        try{
            Criteria criteria = new Criteria ( new Column("Ptrx_ResGrpUser", "SHAREDUSERID"), userId, 0 );
            if(MSPUtil.isMSPEnabled){
                Long orgId = null;
                    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange = orgIdRangeMap.get(orgId);
                // Under MSP, directly shared groups are limited to the group id range of the
                // current organization.
                criteria = criteria.and (new Criteria ( new Column("Ptrx_ResGrpUser", "GROUPID"), idRange, 14 ));
            }
            DataObject groupDO = PersistenceHandler.getObjects("Ptrx_ResGrpUser",criteria);
            Iterator it = groupDO.getRows("Ptrx_ResGrpUser");
            ArrayList al = new ArrayList();
            while(it.hasNext()){
                Row rw=(Row)it.next();
                Long id = (Long)rw.get("GROUPID");
                // Groups the user owns are left out, so only groups shared by others are listed.
                if(getGroupOwnerID(id.longValue())!=userId){
                    al.add(id);
                }
            }
            
            // Groups shared with the user's user groups are added to the list, again skipping
            // groups the user owns.
            ArrayList<Long> userGroup = getUserGroupId(userId);
            if(userGroup!=null){
                for(int i=0;i<userGroup.size();i++){
                    int len=0;
                    if(al!=null){
                        len = al.size();
                    }
                    // The ids collected so far, including those added for earlier user groups, are
                    // passed as strings to the group id criteria.
                    String[] userInGroup = new String[len];
                    for(int j=0;j<len;j++){
                        userInGroup[j] = al.get(j).toString();
                    }
                    Criteria criteria1 = new Criteria ( new Column("Ptrx_ResGrpUserGroup", "USERGROUPID"), userGroup.get(i), 0 );
                    if(len!=0){
                         criteria1 = criteria1.and (new Criteria ( new Column("Ptrx_ResGrpUserGroup", "GROUPID"), userInGroup, 9 ));
                    }
                    DataObject gpDO = PersistenceHandler.getObjects("Ptrx_ResGrpUserGroup",criteria1);
                    Iterator it1 = gpDO.getRows("Ptrx_ResGrpUserGroup");
                    while(it1.hasNext()){
                        Row rw=(Row)it1.next();
                        Long id = (Long)rw.get("GROUPID");
                        if(getGroupOwnerID(id.longValue())!=userId){
                            al.add(id);
                        }
                    }
                }
            }
            // An empty list means nothing is shared with the user. null means an exception
            // occurred.
            return al;
        }catch(Exception exp){
            return null;
        }
    }
    
}

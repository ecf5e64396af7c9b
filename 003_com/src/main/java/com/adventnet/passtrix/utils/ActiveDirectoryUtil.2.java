package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ActiveDirectoryUtil {

	private static Logger log = Logger.getLogger(ActiveDirectoryUtil.class.getName());

    /**
     * Method used to delete all the users from the specified user group name
     * @param domainName Name of the domain
     * @param grpName User group name
     * @throws Exception
     */
    public static void deleteUsersFromGroup(String domainName,String grpName) throws Exception {
        // Looks up the first OU row matching the domain and group name, then its sync record by
        // ADS path. The delete uses the synced GROUP_ID when one is set and the group name
        // otherwise. Nothing is deleted when either lookup finds no row.
        String groupName = grpName;
        Column col1 = new Column("Ptrx_ADOUDetails", "DOMAINNAME");
        Criteria crit1 = new Criteria(col1,domainName,2);
        Column col2 = new Column("Ptrx_ADOUDetails", "GROUPNAME");
        Criteria crit2 = new Criteria(col2,grpName,2);
        crit2 = crit1.and(crit2);
        DataObject dataObj =  PersistenceHandler.getObjects("Ptrx_ADOUDetails",crit2);
        if(dataObj.containsTable("Ptrx_ADOUDetails")) {
            String adsPath = (String)dataObj.getFirstValue("Ptrx_ADOUDetails", "ADSPATH");
            Criteria crit3 = new Criteria(new Column("Ptrx_ADGroupSyncDetails", "ADSPATH"),adsPath,2);
            DataObject dObj = PersistenceHandler.getObjects("Ptrx_ADGroupSyncDetails", crit3);
            if (dObj.containsTable("Ptrx_ADGroupSyncDetails")) {
                Long groupId = (Long) dObj.getFirstValue("Ptrx_ADGroupSyncDetails", "GROUP_ID");
                if(null != groupId) {
                    deleteUsersFromGroup(groupId);
                }
                else {
                    deleteUsersFromGroup(groupName);
                }
            }
                        
        }
    }
    
    /**
     * Method used to get the TreeData to display in the browser from Active Directory
     * @param domainName Name of the domain from which the Tree to be built
     * @param hash Hashtable
     * @param rootKey DN of the root node
     * @param htmlContent Treedata to display in the browser
     * @param domainOUs ArrayList which holds approriate details of OUs
     * @param isTree flag to indicate if the tree or flat file needs to be built
     * @param isWithinLimit flag to indicate if the size of the Domain is within the limit
     * @return htmlContent Treedata to display in the browser
     */
    public static String getHtmlTree(String domainName,Hashtable hash,String rootKey, String htmlContent, ArrayList domainOUs,boolean isTree,boolean isWithinLimit) throws Exception {
        return getHtmlTree(domainName, hash, rootKey, htmlContent, domainOUs, isTree, isWithinLimit, false);
    }

    public static String getHtmlTree(String domainName,Hashtable hash,String rootKey, String htmlContent, ArrayList domainOUs,boolean isTree,boolean isWithinLimit, boolean isSubOU) throws Exception {
        String pRootKey = null;
        String pNodeName = null;
        String baseDn = null;

        rootKey = rootKey.replaceAll("LDAP://", "");
        baseDn = rootKey.substring(rootKey.indexOf("/")+1,rootKey.length());

        // Over the limit, only a notice table is returned; nothing is stored and the hash is
        // untouched.
        if(!isWithinLimit){
            htmlContent = "<table><tr align='left'><td  class='verificationfailed' align='left' style='padding-left:30px;'>"+I18N.getMsg("java.ActiveDirectoryUtil.DomainOULimitTitle", new Object[0])+"</td></tr>"+
                        "<tr><td class=\"login_bshad\" height=\"11\"></td></tr>"+
                        "<tr><td style=\"padding-top:10px;padding-bottom:15px;line-height:22px;\">"+I18N.getMsg("java.ActiveDirectoryUtil.DomainOULimitMessage", new Object[0])+"</td></tr>"+
                        "<tr><td class=\"login_bshad\" height=\"11\"></td></tr>"+
                        "</table>";
            return htmlContent;

        }

        StringBuilder sb = new StringBuilder();
        int maxOUid = 0;
        // With sub-OUs enabled, keys continue after the largest OUID already stored for the
        // domain, and baseDn is cut back to its DC= part. For example, "OU=Sales,DC=corp,DC=com"
        // becomes "DC=corp,DC=com", so group names keep every OU level below the domain.
        if(isSubOU && "true".equals(System.getProperty("subou.enabled"))) {
            maxOUid = getMaxOUId(domainName);
            baseDn = baseDn.substring(baseDn.toUpperCase().indexOf("DC="), baseDn.length());
        }


        // Element 0 of domainOUs is never read; listed OUs are taken from index 1.
        for(int i=1;i<domainOUs.size();i++) {
            Properties propObject = (Properties)domainOUs.get(i);
            String nodeName = (String) propObject.getProperty("name");
            pNodeName = nodeName;
            String adsPath = (String) propObject.getProperty("adsPath");
            pRootKey = adsPath;
            String groupName = adsPath;

            groupName = groupName.replaceAll("LDAP://", "");
            groupName = groupName.replaceAll(baseDn,"");

            groupName = groupName.substring(groupName.indexOf("/")+1,groupName.length());

            // The ",OU=" and ",CN=" forms must be replaced before the bare "OU=" and "CN=" forms.
            // Otherwise "OU=East,OU=Sales," would lose its separators and collapse to "EastSales".
            groupName = groupName.replaceAll(",OU=","@");
            groupName = groupName.replaceAll(", OU=","@");
            groupName = groupName.replaceAll("OU=","");
            groupName = groupName.replaceAll(",CN=","@");
            groupName = groupName.replaceAll(", CN=","@");
            groupName = groupName.replaceAll("CN=","");
            groupName = groupName.replaceAll(",", "");

            groupName = groupName+"@"+domainName;

            // Keys are 1-based positions, so the first listed OU (index 1) gets key "2" and
            // defaults to parent "1". In sub-OU mode it gets maxOUid + 1.
            String nodeKey = ""+(i+1);
            if(isSubOU && "true".equals(System.getProperty("subou.enabled"))) {
                nodeKey = ""+(maxOUid + i);
            }
            String parentKey = ""+i;
            String parent = getParent(adsPath);
            // The hash maps an ADS path to its node key. A known parent supplies the real parent
            // key, and this node is then registered for its own children. An unknown parent is
            // registered under key i instead, and this node's path is not recorded.
            if(hash.containsKey(parent)){
                parentKey = (String)hash.get(parent);
                hash.put(adsPath,nodeKey);

            }else{
                hash.put(parent,""+i);
            }
            if(parentKey != null) {
                // A failed insert is only printed, so one bad OU does not stop the rest of the
                // tree being built.
                try{
                    addADOUDetails(nodeKey, domainName, adsPath, parentKey, nodeName, groupName);
                } catch(Exception e){
                    e.printStackTrace();
                }
    
                if(isTree) {
                    // Tree lines read "nodeKey,parentKey,name", or use "__PMP__" as the separator
                    // for sub-OUs. Only single quotes in the name are escaped here.
                    if("true".equals(System.getProperty("subou.enabled"))) {
                        sb.append(nodeKey);
                        if (isSubOU) {
                            sb.append("__PMP__");
                        } else {
                            sb.append(",");
                        }
                        sb.append(parentKey);
                        if (isSubOU) {
                            sb.append("__PMP__");
                        } else {
                            sb.append(",");
                        }
                        sb.append(escapeQuote(nodeName));
                        sb.append("\n");
                    } else {
                        htmlContent += "<script>createNode('"+escapeJsString(nodeName)+"','"+nodeKey+"','"+parentKey+"','"+nodeKey+"',"+false+");</script>";
                    }
                    
                } else {
                    if("true".equals(System.getProperty("subou.enabled"))) {
                        sb.append("<br><input type=\"checkbox\" name=\"selectedOUs\" value=\"");
                        sb.append(nodeKey);
                        sb.append("\"/>");
                        sb.append(escapeHtml(groupName));
                    } else {
                        htmlContent += "<br><input type=\"checkbox\" name=\"selectedOUs\" value=\""+nodeKey+"\"/>"+escapeHtml(groupName);
                    }
                }
            }
        }
        // The StringBuilder is only appended when subou.enabled is "true". Otherwise the output
        // was added to htmlContent directly inside the loop.
        if("true".equals(System.getProperty("subou.enabled"))) {
            htmlContent = htmlContent+sb.toString();
        }
        
        return htmlContent;
    }
    
    /**
     * Returns 0 when domainName is null, when no rows match, or when MAX gives null, because
     * parseInt then throws and the exception is only printed. Query errors are also swallowed and
     * give 0. The domain is matched with LIKE, so wildcard characters in it widen the match.
     */
    public static int getMaxOUId(String domainName) throws Exception {
        int maxOUId = 0;
        if(domainName != null) {
            QueryUtil quObj = new QueryUtil();
            ArrayList<Object> params = new ArrayList<>();

            ResultSet rs = null;
            try {
                String query = "SELECT MAX(OUID) AS OUID from Ptrx_ADOUDetails where DOMAINNAME LIKE ?";
                params.add(domainName);
                rs = quObj.executeQuery(query, params);
                while(rs.next()) {
                    String maxStr = rs.getString("OUID");
                    maxOUId = Integer.parseInt(maxStr);
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            } finally {
                quObj.safeClose(rs);
            }
        }
        return maxOUId;
    }
    
    private static String getLDAPString(String adsPath){
        
        int lastIndex = 0;
        boolean iterate = true;
        String  ldapString = null;

        while(iterate) {
        	lastIndex = adsPath.lastIndexOf('/');
        	char charAtPrevPos = adsPath.charAt(lastIndex-1);    
        	if(charAtPrevPos == '\\') {
                adsPath = adsPath.substring(0,lastIndex - 1);
                iterate = true;
            } else { 
          	iterate = false;
            ldapString = adsPath.substring(0,lastIndex + 1);
            }
            
        }        
    	
    	return ldapString;
    }
    private static String getParentString(String adsPath){
        
        int firstIndex = adsPath.indexOf(',');
        
        String parentPath = adsPath.substring(firstIndex + 1) ;
        
        if(firstIndex > 0) {
            
           char charAtPrevPos = adsPath.charAt(firstIndex - 1);
           
           while(charAtPrevPos == '\\') {
               
               firstIndex = parentPath.indexOf(',');
               
               charAtPrevPos = parentPath.charAt(firstIndex - 1);
               
               parentPath = parentPath.substring(firstIndex + 1) ;              
               
           }
	
	
        }
     
        return parentPath;
    }
    
    private static String getParent(String adsPath){
        
        String ldapString = getLDAPString(adsPath);
        
        String parentPath = getParentString(adsPath);
        
        String parent = ldapString + parentPath ;
    
        return parent;
    }
    
    /**
     * Method used to store the details of an OU, unless an OU with the same id already exists in the domain
     * @param ouId Id of the OU node
     * @param domainName Name of the domain
     * @param adsPath ADS path of the OU
     * @param parentKey Id of the parent node
     * @param nodeName Name of the OU node
     * @param groupName Group name derived from the OU path
     * @throws Exception
     */
    public static void addADOUDetails(String ouId, String domainName, String adsPath, String parentKey, String nodeName, String groupName) throws Exception {
        // A row is inserted only when no row for this domain already has the given OUID. An
        // existing OU keeps its stored path, parent and names.
        Column column = new Column("Ptrx_ADOUDetails", "DOMAINNAME");
        Criteria crit = new Criteria(column, domainName, 2);
        String adsPathForChecking = null;
        DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ADOUDetails",(Criteria) null);
        Criteria cr1 = new Criteria(new Column("Ptrx_ADOUDetails", "OUID"),ouId,0);
        cr1 = crit.and(cr1);
        DataObject dataObj1 = PersistenceHandler.getObjects("Ptrx_ADOUDetails", cr1);
        
        if(dataObj1.containsTable("Ptrx_ADOUDetails")) {
            Row r = dataObj1.getFirstRow( "Ptrx_ADOUDetails" );
            adsPathForChecking = (String)r.get("ADSPATH");
        }
        if(adsPathForChecking == null){
            Row row=new Row("Ptrx_ADOUDetails");
            // ouId and parentKey must be numeric strings, or the Long constructor throws.
            row.set("OUID",new Long(ouId));
            row.set("PARENTID",new Long(parentKey));
            row.set("DOMAINNAME",domainName);
            row.set("ADSPATH",adsPath);
            row.set("NODENAME",nodeName);
            row.set("GROUPNAME",groupName);
            dataObj.addRow(row);
            PersistenceHandler.update(dataObj);
        }
        
    }


    /**
     *  Method used to get the ResourceGroup Id of a specified Id
     * @param resourceGroupName Name of the Resource Group
     * @param userName Login Name of the user
     * @return Resource Group Id
     * @throws Exception
     */
    public static Long getResourceGroupId(String resourceGroupName, String userName) throws Exception {
            // The query filters on the group name only; the GROUPID of the first matching row is
            // returned, or null when none matches.
            Long groupId = null;
            Long userId = MSPUtil.getUserId(userName, MSPUtil.getOrgIdFromThreadLocal());
            Table table =new Table("Ptrx_ResourceGroup");
            SelectQuery query = new SelectQueryImpl(table);
            Column col = new Column("Ptrx_ResourceGroup", "*");
            query.addSelectColumn(col);
            Column col1 = new Column("Ptrx_ResourceGroup", "GROUPNAME");
            Criteria crit = new Criteria(col1,resourceGroupName,0);
            Criteria cr1 = new Criteria(new Column("Ptrx_ResourceGroup", "USERID"),userId,0);
            query.setCriteria(crit);
            DataObject dataObj =  PersistenceHandler.persistence.get(query);
            if(dataObj.containsTable("Ptrx_ResourceGroup")) {
                   Row row = dataObj.getFirstRow("Ptrx_ResourceGroup");
                   groupId = (Long)row.get("GROUPID");
            }
            return groupId;

    }

    /**
     * Method used to add a Resource to the Resource Group
     * @param userName Login Name of the user
     * @param resourceGroupName Name of the Resource Group
     * @param resourceName Name of the Resource
     */
    public static void addResourceToGroup(String userName,String resourceGroupName,String resourceName) {
            try{

                log.log(Level.INFO, "ResourceName : "+resourceName);
                // The resource is added only if it exists and the given user owns it. All failures
                // are logged or printed and never thrown to the caller.
                if(PersistenceHandler.isResourceExists(resourceName)){
                        if(PersistenceHandler.isResourceOwner(resourceName,userName)){

                                Long groupId = getResourceGroupId(resourceGroupName,userName);
                            
                                log.log(Level.INFO, "Group Id :"+groupId);

                                Long userId = null;
                                // An MSP admin working in another organisation is resolved against
                                // the MSP organisation's user ID.
                                if(MSPUtil.isMSPAdminOnOtherOrg()) {
                                    userId = MSPUtil.getUserId(userName, OrganizationUtil.getMSPOrgId());
                                }
                                else {
                                    userId = MSPUtil.getUserId(userName, MSPUtil.getOrgIdFromThreadLocal());
                                }
                                Long resourceId = PersistenceHandler.getResourceId(resourceName,null);
                                Column col=new Column("Ptrx_ResourceGroupMembers","GROUPID");
                                Criteria crit=new Criteria(col,groupId,0);
                                DataObject data=PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers",crit);
                                Criteria cr1 = new Criteria(new Column("Ptrx_ResourceGroupMembers", "USERID"),userId,0);
                                Criteria cr2 = new Criteria(new Column("Ptrx_ResourceGroupMembers", "RESOURCEID"),resourceId,0);
                                crit = crit.and(cr1);
                                crit = crit.and(cr2);
                                try{
                                    DataObject dObj1 =  PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", crit);
                                    // The row is added only when this group, user and resource
                                    // combination is not already present, so repeated calls do not
                                    // create duplicates.
                                    if(dObj1.isEmpty()) {
                                        Row row=new Row("Ptrx_ResourceGroupMembers");
                                        row.set("GROUPID",groupId);
                                        row.set("USERID",userId);
                                        row.set("RESOURCEID",resourceId);
                                        data.addRow(row);
                                        PersistenceHandler.persistence.update(data);
                                    }
                                }catch(Exception ex) {
                                   log.log(Level.ALL, ex.getMessage(),ex);
                                   ex.printStackTrace();
                                }
                        }
                }
            }catch(Exception e){
                log.log(Level.INFO, "Exception occurred while adding resource "+resourceName+" to the resource group "+resourceGroupName+" : "+e.getMessage() );
                e.printStackTrace();
            }
    }

    /**
     * Method used to add an User to the Password user group
     * @param userGroupName Name of the User Group
     * @param userName  Login Name of the user name
     */
    public static void addUserToUserGroup(String userGroupName,String userName){
            try{
                // Adds the membership only if the user exists and is not already a member. Errors
                // are logged at INFO and not rethrown.
                if(PersistenceHandler.isUserExists(userName)){

                        Long groupId = PersistenceHandler.getUserGroupId(userGroupName);
                        Long userId = MSPUtil.getUserId(userName, MSPUtil.getOrgIdFromThreadLocal());
                        Column col = new Column("Ptrx_UserGroupMembers","USERGROUPID");
                        Criteria crit = new Criteria(col,groupId,0);
                        Criteria crit1 = new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"),userId,0);
                        crit = crit.and(crit1);
                        DataObject data= PersistenceHandler.getObjects("Ptrx_UserGroupMembers",crit);

                        if(!data.containsTable("Ptrx_UserGroupMembers")) {
                            Row row = new Row("Ptrx_UserGroupMembers");
                            row.set("USERGROUPID", groupId);
                            row.set("USERID", userId);
                            data.addRow(row);
                            PersistenceHandler.update(data);
                        }
                }
            }catch(Exception e){
                log.log(Level.INFO,"Exception occurred while adding user "+userName+" to the user group "+userGroupName+" : "+e.getMessage());
            }
    }

    public static String escapeQuote(String str){
        if(str != null){
            str = str.replace("'","\\'");
            return str;
        }
            return null;
    }

    private static String escapeJsString(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                case '<': out.append("\\u003c"); break;
                case '>': out.append("\\u003e"); break;
                case '&': out.append("\\u0026"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

    /**
     * Escapes the five HTML special characters, so the result can be placed in element text or in
     * a quoted attribute.
     */
    private static String escapeHtml(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Method used to check for the availability of the Domain and multiple Domain Controller
     * @param domainController DomainController Name
     * @param sList List of domain Controllers
     * @param domainName name of the domain
     * @param loginName Login Name of the user
     * @param password Password of the user
     * @param util Workstation discover from service desk
     * @param isSSL whether to connect over SSL
     * @return domainController DomainController Name
     * @throws Exception
     */
    public static String isDomainAvailable(String domainController, ArrayList sList, String domainName, String loginName, String password, WorkStationDiscoverUtil util,boolean isSSL) throws Exception {
        ArrayList dcList = new ArrayList();
        boolean isAuth = false;
        ADAuthenticationUtil authUtil = ADAuthenticationUtil.getInstance();
        try{
            log.log(Level.FINER,"DomainName "+domainName);
            log.log(Level.FINER,"DCNAME "+domainController);
            log.log(Level.FINER,"UserName : "+loginName);
            // Returns the given controller as soon as this call does not throw, whatever the
            // result it returns.
            isAuth = authUtil.authenticateUserInAD(domainController,domainName, loginName, password,isSSL);
            log.log(Level.FINER,"DomainController : "+domainController);
            return domainController;
        }catch(Exception ex){
            // Fallback: each listed controller is trimmed and tried in order, and the first one
            // that authenticates is returned. If none does, the last one tried is returned, or the
            // original name if the list is empty.
            if(!isAuth){
                int _size = sList.size();
                for(int i=0; i<_size; i++){
                    domainController = (String)sList.get(i);
                    domainController = domainController.trim();
                    try{
                        isAuth=authUtil.authenticateUserInAD(domainController,domainName, loginName, password, isSSL);
                        log.log(Level.FINER,"DomainController : "+domainController);
                        if(isAuth) 
                            return domainController;
                    }catch(Exception ex1){
                        ex1.printStackTrace();
                    }
                }
            }
        }
        return domainController;
    }


}

package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ActiveDirectoryUtil {

    /**
     * Shared across all callers. addADSyncDetails reads these to decide whether a domain's
     * existing sync rows are wiped before new ones are added.
     */
    public static String userImportType = "";
    public static String resImportType = "";

    /**
     * Reconciles GROUP_ID on the domain's group sync rows with the group-ID map. Nothing happens
     * when selectedOUList is null or empty.
     */
    public static void updateADSyncDetails(String domainName , ADErrorDetails errDetails , ArrayList selectedOUList) throws Exception {
        Criteria crit = new Criteria(new Column("ActiveDirectoryInfo","DEFAULTDOMAIN"),domainName,0 );
        DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo",crit);

        String table ="Ptrx_ADResourceSyncDetails";

        HashMap ldapStrGroup = null;
        HashMap groupIdMap = null;

        if(errDetails!=null){
            ldapStrGroup = errDetails.getLDAPStringMap();
            groupIdMap = errDetails.getGroupIDMap();
        }

        table = "Ptrx_ADGroupSyncDetails";

        if(selectedOUList!=null && !selectedOUList.isEmpty()){

            Long adID=null;

            adID = (Long)dataObj.getFirstValue("ActiveDirectoryInfo","AD_ID");

            crit = new Criteria(new Column(table,"DOMAIN_ID"),adID,0);

            DataObject dObj = PersistenceHandler.getObjects(table,crit);

            crit = new Criteria(new Column("Ptrx_ADOUDetails","DOMAINNAME"),domainName ,2);
            DataObject adDO = PersistenceHandler.getObjects("Ptrx_ADOUDetails",crit);

            Iterator it = dObj.getRows(table);

            while(it.hasNext()){

                Row row = (Row) it.next();
                String adspath = (String) row.get("ADSPATH");
                Long grpId = (Long) row.get("GROUP_ID");

                Criteria cri = new Criteria(new Column("Ptrx_ADOUDetails","ADSPATH"),adspath, 2);
                // Each sync row is matched on its own path within the domain, and adDO is reloaded
                // per row.
                cri = crit.and(cri);
                adDO = PersistenceHandler.getObjects("Ptrx_ADOUDetails",cri);

                if(adDO.containsTable("Ptrx_ADOUDetails")){

                    String grpName = (String)adDO.getFirstValue("Ptrx_ADOUDetails","GROUPNAME");
                    // groupIdMap comes from errDetails, so errDetails must be non-null whenever a
                    // matching OU detail row is found.
                    Long groupId = (Long)groupIdMap.get(grpName);

                    // A row with no group yet takes the mapped ID. The continue skips the
                    // comparison below.
                    if(grpId==null && groupId!=null){
                        row.set("GROUP_ID",groupId);
                        dObj.updateRow(row);
                        continue;
                    }

                    // An existing group ID is replaced only by a different non-null mapped ID. A
                    // missing mapping never clears it.
                    if(grpId!=null && groupId!=null){
                        if(grpId.longValue()!=groupId.longValue()){
                            row.set("GROUP_ID",groupId);
                            dObj.updateRow(row);
                        }
                    }
                }
            }
            // All GROUP_ID changes are written in one update after the loop.
            PersistenceHandler.persistence.update(dObj);
        }
    }

    /**
     * isResource picks the resource or group sync table. With isGroup and a group list, the list
     * entries are stored as paths; otherwise each selected OU is resolved through
     * Ptrx_ADOUDetails.
     */
    public static void addADSyncDetails(boolean isResource,boolean isGroup,Long adID,String[] userGrpList,ArrayList selectedOUList,ADErrorDetails errDetails) throws Exception {

        String table ="Ptrx_ADResourceSyncDetails";
        HashMap ldapStrGroup = null;
        HashMap groupIdMap = null;

        if(!isResource && errDetails!=null){
            ldapStrGroup = errDetails.getLDAPStringMap();
            groupIdMap = errDetails.getGroupIDMap();
        }

        if(!isResource ){
            table = "Ptrx_ADGroupSyncDetails";
        }

        // The whole table is loaded with no criteria. New rows are added to it and written once at
        // the end.
        DataObject dataObj = PersistenceHandler.getObjects(table,null);

        if(isGroup && userGrpList!=null){

            // Existing rows for this domain are deleted when the recorded import type is OU-based,
            // so the group list replaces them rather than being merged in.
            if(isResource){
                if(resImportType!=null && (resImportType.equals("OU") || resImportType.equals("OU_CSV"))){
                    dataObj.deleteRows(table,new Criteria(new Column(table,"DOMAIN_ID"),adID,0));
                    PersistenceHandler.persistence.update(dataObj);
                }
            }
            else{
                if(userImportType!=null && (userImportType.equals("OU") || userImportType.equals("OU_CSV"))){
                   dataObj.deleteRows(table, new Criteria(new Column(table,"DOMAIN_ID"),adID,0));
                   PersistenceHandler.persistence.update(dataObj);
                }
            }

           int length = userGrpList.length;

            for (int i = 0; i < length; i++) {

                if(!isSyncDetailsPresent(adID,userGrpList[i],null,table)){

                    Row row = new Row(table);
                    row.set("DOMAIN_ID",adID);
                    row.set("ADSPATH",userGrpList[i]);

                    // LDAP paths are kept only when they name an OU or a CN
                    String ou = userGrpList[i];
                    // The checks are case-sensitive substring tests, so "OU" anywhere in the path,
                    // even inside a CN value, is enough.
                    if (ou.contains("LDAP")) {
                        if  (ou.contains("OU") || ou.contains("CN=")) {
                            dataObj.addRow(row);
                        }
                    }else {
                        dataObj.addRow(row);
                    }
                }
            }
        }
        else{

            // This is the counterpart of the group branch. A GROUPS-based recorded type clears the
            // domain's rows before the OU list is added.
            if(selectedOUList!=null && !selectedOUList.isEmpty()){

                if(isResource && resImportType!=null && (resImportType.equals("GROUPS") || resImportType.equals("GROUPS_CSV"))){
                    dataObj.deleteRows(table,new Criteria(new Column(table,"DOMAIN_ID"),adID,0));
                    PersistenceHandler.persistence.update(dataObj);
                }
                else if(userImportType!=null && (userImportType.equals("GROUPS") || userImportType.equals("GROUPS_CSV"))){
                    dataObj.deleteRows(table,new Criteria(new Column(table,"DOMAIN_ID"),adID,0));
                    PersistenceHandler.persistence.update(dataObj);
                }

                int iCount = selectedOUList.size();

                for(int l=0;l<iCount;l++){

                    SelectQuery nodeNameSelectQuery = new SelectQueryImpl(new Table("Ptrx_ADOUDetails"));
                    Column column = new Column("Ptrx_ADOUDetails","NODENAME");
                    nodeNameSelectQuery.addSelectColumn(column);
                    column = new Column("Ptrx_ADOUDetails","GROUPNAME");
                    nodeNameSelectQuery.addSelectColumn(column);
                    column = new Column("Ptrx_ADOUDetails","DUMMYID");
                    nodeNameSelectQuery.addSelectColumn(column);
                    column = new Column("Ptrx_ADOUDetails","ADSPATH");
                    nodeNameSelectQuery.addSelectColumn(column);

                    Criteria cr1 = null;

                    // Resource entries are OU IDs matched within this domain's name. User entries
                    // are LDAP paths matched on ADSPATH.
                    if(isResource){
                        cr1 = new Criteria(new Column("Ptrx_ADOUDetails","OUID"),selectedOUList.get(l),0);
                        String  domainName= getDomainName(adID);
                        cr1 = cr1.and(new Criteria(new Column("Ptrx_ADOUDetails","DOMAINNAME"),domainName,0));
                    }
                    else{
                        cr1= new Criteria(new Column("Ptrx_ADOUDetails","ADSPATH"),ClientUtil.escapeChars((String) selectedOUList.get(l),"\\"),2);
                    }

                    nodeNameSelectQuery.setCriteria(cr1);

                    DataObject ownerDO = PersistenceHandler.persistence.get(nodeNameSelectQuery);

                    Row rw = null;
                    ArrayList<String> al = new ArrayList();
                    String groupName = null;
                    String nodeName = null;
                    String adsPath = null;

                    Iterator it = ownerDO.getRows("Ptrx_ADOUDetails");

                    // Only the last matching row's values survive this loop. With no match,
                    // NODENAME, GROUPNAME and the OU path stay null.
                    while(it.hasNext()){
                        rw = (Row) it.next();

                        nodeName = (String) rw.get("NODENAME");
                        groupName = (String)rw.get("GROUPNAME");
                        adsPath  =(String) rw.get("ADSPATH");
                    }

                    Row row = new Row(table);
                    row.set("DOMAIN_ID", adID);
                    row.set("ADSPATH",selectedOUList.get(l));
                    if(isResource){
                        boolean escapeCommaInOUName = Boolean.parseBoolean(System.getProperty("ouimport.escapecomma", "false"));
                        if (escapeCommaInOUName) {
                            // The pattern matches a single backslash, so every backslash is
                            // dropped: "OU=Sales\,East" is stored as "OU=Sales,East". This only
                            // happens when the ouimport.escapecomma system property is "true".
                            adsPath = adsPath.replaceAll("\\\\", "");
                        }
                        row.set("ADSPATHOFOU", adsPath);
                    }
                    row.set("NODENAME", nodeName);
                    row.set("GROUPNAME",groupName);

                    Long groupId = null;

                    if(!isResource){
                           // In user mode the group ID is found via selected path, then group
                           // name, then ID, so errDetails must have supplied both maps.
                           String grpName = (String)ldapStrGroup.get(selectedOUList.get(l));
                           groupId = (Long)groupIdMap.get(grpName);
                           row.set("GROUP_ID",groupId);
                    }

                    // For groups, the group ID is part of the duplicate check. For resources it is
                    // null.
                    if(!isSyncDetailsPresent(adID,(String) selectedOUList.get(l),groupId,table)){

                        String ou = (String) selectedOUList.get(l);
                        if (ou.contains("LDAP")) {
                            if  (ou.contains("OU") || ou.contains("CN=")) {
                                dataObj.addRow(row);
                            }
                        }else {
                            dataObj.addRow(row);
                        }
                    }
                }
            }
        }
        PersistenceHandler.persistence.update(dataObj);
    }

    /**
     * Returns the part after the first backslash: "CORP\jdoe" gives "jdoe", "CORP\a\b" gives
     * "a\b". Null input or a name without a backslash returns null.
     */
    public static String removeDomainName(String domainUser) throws Exception {
        String user = null;
        if (domainUser != null) {
            if (domainUser.indexOf("\\") != -1) {
                user = domainUser.substring(domainUser.indexOf("\\") + 1, domainUser.length());
            } else {
                return user;
            }
        }
        return user;
    }

    public static void createResourceGroup(String userName, String resourceName, String groupName, String domainName, String ipAddress,boolean isTree,boolean isFromOU) throws Exception {
        // Top-level variant: the parent ID is 0.
        createResourceGroup(userName, resourceName, groupName, domainName, ipAddress, new Long(0), isTree,isFromOU);
    }

    /**
     * A null parent ID means top level (0). The resource is added to the group whether the group
     * already existed or was just created, and creation is audited.
     */
    public static void createResourceGroup(String userName, String resourceName, String groupName, String domainName, String ipAddress, Long parentId,boolean isTree,boolean isFromOU) throws Exception {
        Long userId = PersistenceHandler.getUserId(userName);
        if (parentId == null) {
            parentId = new Long(0);
        }
        // The domain prefix, e.g. "CORP\Servers", is added unless the group comes from an OU and
        // either it is not a tree or subou.enabled is "true".
        if ((isTree && !"true".equals(System.getProperty("subou.enabled"))) || !isFromOU) {
            groupName = domainName + "\\" + groupName;
        }
        boolean isGroupExists = PersistenceHandler.isResourceGroupExists(groupName, userId);
        if (isGroupExists) {
            addResourceToGroup(userName, groupName, resourceName);
        } else {
            String dPolicy = PersistenceHandler.getDefaultRule();
            PersistenceHandler.addGroup(groupName, I18N.getMsg("java.ActiveDirectoryUtil.Resources_from_group_groupName_of", new Object[]{groupName}) + " " + domainName, dPolicy, userId, parentId, new Long(0));
            PersistenceHandler.resourceAudit(groupName + I18N.getMsg("java.AddGroupByCriteria._Group_Name", new Object[]{}), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupAdded);
            addResourceToGroup(userName, groupName, resourceName);
        }
    }

    /**
     * Creates the user group if needed and adds the user either way. When MSP is on and an org is
     * bound to the thread, the import is also replicated to the client.
     */
    public static void createUserGroup(String userName, String groupName ,String domainName) throws Exception {
        String grpName = groupName;
        String description = I18N.getMsg("java.ActiveDirectoryUtil.Users_from_groupName_of", new Object[]{groupName}) + " " + domainName;
        boolean isGroupExists = PMPUtils.isUserGroupExists(grpName);

        if (isGroupExists) {
            addUserToUserGroup(grpName, userName);

       } else {
           PersistenceHandler.addUserGroup(grpName, description);
           addUserToUserGroup(grpName, userName);
       }

       if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
           boolean isGroupAdd = false;

           if(!isGroupExists) {
               isGroupAdd = true;
           }

           MSPReplicator.getInstance().importADUserGroupsInClient(grpName, description, userName);
       }
    }

    /**
     * Returns SERVERNAME from the first row for the domain, or null when the domain has no row.
     */
    public static String getDomainControllerName(String domainName) throws Exception {
        String dcName = null;
        DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN", domainName);
        if (dataObj.containsTable("ActiveDirectoryInfo")) {
            Iterator it = dataObj.getRows("ActiveDirectoryInfo");
            if (it.hasNext()) {
                Row row = (Row) it.next();
                dcName = (String) row.get("SERVERNAME");
            }
        }
        return dcName;
    }
    /**
     * Returns USERNAME from the first row for the domain, or null when the domain has no row.
     */
    public static String getDomainAdminName(String domainName) throws Exception {
        String dcName = null;
        DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN", domainName);
        if (dataObj.containsTable("ActiveDirectoryInfo")) {
            Iterator it = dataObj.getRows("ActiveDirectoryInfo");
            if (it.hasNext()) {
                Row row = (Row) it.next();
                dcName = (String) row.get("USERNAME");
            }
        }
        return dcName;
    }

    /**
     * Returns member user names of the named group. A null name gives an empty list, and members
     * whose name does not resolve are skipped.
     */
    public static ArrayList getUsersFromGroup(String userGroupName) throws Exception{
        ArrayList toRet = new ArrayList();

        if(userGroupName==null){
            return new ArrayList();
        }

        SelectQuery query = new SelectQueryImpl(new Table("Ptrx_UserGroup"));
        Column  col  = new Column("Ptrx_UserGroup","USERGROUPID");
        query.addSelectColumn(col);
        col  = new Column("Ptrx_UserGroup","GROUPNAME");
        query.addSelectColumn(col);

        Join join = new Join("Ptrx_UserGroup","Ptrx_UserGroupMembers",new String[]{"USERGROUPID"},new String[]{"USERGROUPID"},2);
        query.addJoin(join);

        col = new Column("Ptrx_UserGroupMembers","USERGROUPID");
        query.addSelectColumn(col);
        col = new Column("Ptrx_UserGroupMembers","USERID");
        query.addSelectColumn(col);

        Criteria crit = new Criteria(new Column("Ptrx_UserGroup","GROUPNAME"),userGroupName,0);
        query.setCriteria(crit);

        DataObject data = PersistenceHandler.persistence.get(query);

        if(data.containsTable("Ptrx_UserGroupMembers")){

            Iterator itr = data.getRows("Ptrx_UserGroupMembers");
            Long userId =null;
            String userName = null;
            Row row = null;
            while(itr.hasNext()){
                row = (Row)itr.next();
                userId = (Long) row.get("USERID");

                userName = PMPUtils.getUserName(userId);

                if(userName!=null){
                    toRet.add(userName);
                }
            }
        }

        return toRet;
    }

     /**
      * Substring match: the entry "Sales" matches node "Sales-East". A null list or node name
      * gives false.
      */
     private static boolean isInOUList(ArrayList<String> oUsList,String nodeName) throws Exception{

        boolean isInOUsList = false;

        if(oUsList!=null && nodeName!=null){

            for(String name : oUsList){
                if(nodeName.indexOf(name)!=-1){
                    isInOUsList = true;
                    break;
                }
            }
        }
        return isInOUsList;
    }



    private static void addObjectGUID(String user, Properties props) throws Exception{

        Long userId = PersistenceHandler.getUserId(user);
        addObjectGUID(userId,props);
    }

    /**
     * Writes OBJECTGUID only when the user has no such property yet, so an existing value is never
     * overwritten. A null user ID does nothing; props must be non-null otherwise.
     */
    public static void addObjectGUID(Long userId, Properties props) throws Exception {

        if( userId!=null){

            String objectGUID = (String)props.getProperty("objectGUID");

            Criteria crit = new Criteria(new Column("AaaUserProperty","PROP_NAME"),"OBJECTGUID",0);
            Criteria crit1 = new Criteria(new Column("AaaUserProperty","USER_ID"),userId,0);

            crit = crit.and(crit1);

            DataObject dObj = PersistenceHandler.getObjects("AaaUserProperty",crit);

            if(!dObj.containsTable("AaaUserProperty")){

                Row row = new Row("AaaUserProperty");

                row.set("USER_ID",userId);
                row.set("PROP_NAME","OBJECTGUID");
                row.set("PROP_VALUE",objectGUID);
                dObj.addRow(row);

                PersistenceHandler.update(dObj);

           }
        }
    }

    /**
     * The user is resolved within the org bound to the current thread. ADSPATH and
     * USERPRINCIPALNAME rows are updated in place or added if missing.
     */
    private static void addUserPrincipalName(String user, String propKey, Properties props) throws Exception {
        Long userid=MSPUtil.getUserId(user,MSPUtil.getOrgIdFromThreadLocal());

        if( userid!=null && props!=null){
            String adsPath = props.getProperty("ADsPath");
            if (adsPath != null) {
                adsPath = adsPath.substring(adsPath.indexOf("CN="));
            }

            String upn = props.getProperty("userPrincipalName");
            // Without a userPrincipalName the sn attribute is stored in its place.
            if(upn==null){
            upn = props.getProperty("sn");
            }

            boolean isNewKey = false, propKeyUpdate = false;
            // The value is read with the caller's key before it is upper-cased below, so the
            // lookup uses the attribute name exactly as given.
            String propValue = props.getProperty(propKey);
            // An extra attribute is stored under its upper-cased name only when the key is
            // non-blank and is not userPrincipalName, which already has its own row.
            if(propKey!=null && !propKey.trim().equals("") && !propKey.equals("userPrincipalName")) {
                isNewKey = true;
                propKey = propKey.toUpperCase();
            }

            // Nothing is written unless both the trimmed path and a principal name (or the sn
            // fallback) are present.
            if( adsPath!=null && upn !=null){

            DataObject dObj = PersistenceHandler.getObjects("AaaUserProperty","USER_ID",userid);

            if(!dObj.containsTable("AaaUserProperty")){

                 Row row = new Row("AaaUserProperty");

                 row.set("USER_ID",userid);
                 row.set("PROP_NAME","ADSPATH");
                 row.set("PROP_VALUE",adsPath);
                 dObj.addRow(row);

                 row = new Row("AaaUserProperty");

                 row.set("USER_ID",userid);
                 row.set("PROP_NAME","USERPRINCIPALNAME");
                 row.set("PROP_VALUE",upn);
                 dObj.addRow(row);

                if(isNewKey && propValue!=null) {
                    row = new Row("AaaUserProperty");
                    row.set("USER_ID",userid);
                    row.set("PROP_NAME",propKey);
                    row.set("PROP_VALUE",propValue);
                    dObj.addRow(row);
                }
            }
            else{

                Iterator itr = dObj.getRows("AaaUserProperty");
                Row row = null;
                boolean isADSPathUpdated = false;
                boolean isUPNUpdated = false;
                String prop_Name = "";
                // Only the ADSPATH, USERPRINCIPALNAME and extra-key rows are changed. Other
                // properties of the user are left as they are.
                while(itr.hasNext()){
                    row = (Row) itr.next();
                    prop_Name = (String) row.get("PROP_NAME");
                    if ( "ADSPATH".equals(prop_Name)){
                        row.set("PROP_VALUE",adsPath);
                        isADSPathUpdated = true;
                    }
                    else if ( "USERPRINCIPALNAME".equals(prop_Name)) {
                        row.set("PROP_VALUE", upn);
                        isUPNUpdated = true;
                    }
                    else if (propKey != null && propKey.equals(prop_Name)) {
                        row.set("PROP_VALUE", propValue);
                        propKeyUpdate = true;
                    }
                }
                if (isNewKey && !propKeyUpdate) {
                    row = new Row("AaaUserProperty");
                    row.set("USER_ID",userid);
                    row.set("PROP_NAME",propKey.toUpperCase());
                    row.set("PROP_VALUE",propValue);
                    dObj.addRow(row);
                }
                if(!isADSPathUpdated){

                    row = new Row("AaaUserProperty");

                     row.set("USER_ID",userid);
                     row.set("PROP_NAME","ADSPATH");
                     row.set("PROP_VALUE",adsPath);
                     dObj.addRow(row);
                }
                if(!isUPNUpdated){

                     row = new Row("AaaUserProperty");

                     row.set("USER_ID",userid);
                     row.set("PROP_NAME","USERPRINCIPALNAME");
                     row.set("PROP_VALUE",upn);
                     dObj.addRow(row);
                }
            }
            PersistenceHandler.update(dObj);
            }
        }
    }

    /**
     * Upper-cases the path, then keeps everything from the first "DC=": "cn=a,dc=ex,dc=com" gives
     * "DC=EX,DC=COM". Null input, or a path without "DC=", yields "".
     */
    private static String getBaseDN(String adsPath) throws Exception{
        String baseDN = "";

        if(adsPath==null){
            return baseDN;
        }

        adsPath = adsPath.toUpperCase();

        try {
            baseDN = adsPath.substring(adsPath.indexOf("DC="));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return baseDN;
    }

    /**
     * The user is resolved within the thread's org. Null arguments leave their fields unchanged,
     * and firstName is written to the MIDDLE_NAME column.
     */
    public static void updateUserDetails(String userName,String emailAddress,String firstName, String lastName, String department, String location)throws Exception{
       Long userId=MSPUtil.getUserId(userName,MSPUtil.getOrgIdFromThreadLocal());
       if( userId!=null){
           try{
               List tables = new ArrayList();
               tables.add("AaaAccount");
               tables.add("AaaLogin");
               tables.add("AaaUser");
               tables.add("AaaUserContactInfo");
               tables.add("AaaContactInfo");
               tables.add("Ptrx_UserDetails");
               Column col = new Column("AaaLogin","USER_ID");
               Criteria criteria = new Criteria(col,userId,0);
               DataObject dobj = PersistenceHandler.persistence.get(tables,criteria);
                 if(dobj.containsTable("AaaContactInfo"))
                {
                    Row row = (Row)dobj.getFirstRow("AaaContactInfo");
                    if(emailAddress!=null){
                        // An e-mail address that fails this pattern is silently ignored.
                        boolean isValid = ClientUtil.validateInput("(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", emailAddress);
                        if(isValid){
                            row.set("EMAILID", emailAddress);
                             dobj.updateRow(row);
                        }
                    }
                }
               if(dobj.containsTable("AaaUser"))
                {
                    Row row = (Row)dobj.getFirstRow("AaaUser");
                    if(firstName!=null){
                        row.set("MIDDLE_NAME", firstName);
                    }
                    if(lastName!=null){
                        row.set("LAST_NAME", lastName);
                    }
                    dobj.updateRow(row);
                }
                if(dobj.containsTable("Ptrx_UserDetails"))
                {
                    Row row = (Row)dobj.getFirstRow("Ptrx_UserDetails");
                    if(department!=null){
                    row.set("DEPT", department);
                    }
                    if(location!=null){
                    row.set("LOCATION", location);
                    }
                    dobj.updateRow(row);
                }
            PersistenceHandler.update(dobj);
           }catch(Exception ex){
               ex.printStackTrace();
           }
       }
    }

    /**
     * The attribute key is the third element of the certificate mapping list, or "" when no
     * mapping exists.
     */
    private static String getPropKey () throws Exception{
        String propKey = "";
        ArrayList certAttrList = SmartCardUtils.getCertUserMapping();
        if (certAttrList != null && !certAttrList.isEmpty()) {
            propKey = (String) certAttrList.get(2);
        }
        return propKey;
    }
}

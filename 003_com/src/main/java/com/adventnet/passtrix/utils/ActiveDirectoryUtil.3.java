package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.ldap.PMPLdapContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
import javax.servlet.http.HttpServletRequest;

/**
 * Imports Active Directory computers and domain controllers as resources, and reports progress
 * through ClientLogUtil messages keyed by domain name, "_RESOURCE_" and the logged-in user.
 */
public class ActiveDirectoryUtil {
    private static Logger log;
    
    static {
        ActiveDirectoryUtil.log = Logger.getLogger(ActiveDirectoryUtil.class.getName());
    }
    
    public static boolean addResourceToPMP(final Properties props, final String resourceName, final String loginUser, final String ipAddress, final String domainName) throws Exception {
        return addResourceToPMP(props, resourceName, loginUser, ipAddress, domainName, null);
    }
    
    /**
     * Returns true only when a new resource row was created. If a resource with the computed
     * display name already exists, its description, department and location are refreshed instead,
     * and false is returned.
     */
    public static boolean addResourceToPMP(final Properties props, final String resourceName, final String loginUser, final String ipAddress, final String domainName, final String resourceType) throws Exception {
        boolean isResourceAdded = false;
        String description = props.getProperty("description");
        String displayName = props.getProperty("displayName");
        String department = props.getProperty("department");
        String location = props.getProperty("location");
        final String userAccountControl = props.getProperty("userAccountControl");
        final String operatingSystem = props.getProperty("operatingSystem");
        boolean isResDisabled = false;
        if (MSPUtil.isValid(userAccountControl)) {
            isResDisabled = isResourceDisabled(Long.valueOf(userAccountControl));
        }
        // An empty description, or the system property resource.description set to "false", gives
        // the localized "imported from domain" text followed by the domain name.
        if (description == null || description.equals("") || "false".equals(System.getProperty("resource.description"))) {
            description = String.valueOf(I18N.getMsg("java.ActiveDirectoryUtil.Resource_imported_from_domain", new Object[0])) + domainName;
        }
        if (displayName == null || displayName.equals("") || "false".equals(System.getProperty("resource.displayname"))) {
            displayName = resourceName;
        }
        if (!MSPUtil.isValid(department)) {
            department = "";
        }
        if (!MSPUtil.isValid(location)) {
            location = "";
        }
        // Domain controllers are always named after the domain, so for domain "corp" the display
        // name is "CORP - " plus the localized domain-controller label. This replaces any display
        // name from the directory.
        if ("WindowsDomain".equals(resourceType)) {
            displayName = String.valueOf(domainName.toUpperCase()) + " - " + I18N.getMsg("java.PciReportUtil.Domain_Controller", new Object[0]);
        }
        // The existence check is by display name, not host name, so a domain controller resource
        // is matched by its domain label.
        final boolean isResourceExists = PersistenceHandler.isResourceExists(displayName);
        if (isResourceExists) {
            // For an existing resource, department and location come from the stored resource when
            // the directory value fails MSPUtil.isValid or when resource.department or
            // resource.location is "false".
            if (!MSPUtil.isValid(department) || "false".equals(System.getProperty("resource.department"))) {
                department = ResourceUtils.getResourcePropertyValue(resourceName, "DEPARTMENT");
            }
            if (!MSPUtil.isValid(location) || "false".equals(System.getProperty("resource.location"))) {
                location = ResourceUtils.getResourcePropertyValue(resourceName, "LOCATION");
            }
            updateResourceProps(displayName, description, department, location);
            return isResourceAdded;
        }
        final String policy = PersistenceHandler.getDefaultRule();
        final Long rdpPort = Long.valueOf("3389");
        // The two calls differ only in the resource type, "WindowsDomain" or "Windows". The domain
        // case also gets its own localized description.
        if ("WindowsDomain".equals(resourceType)) {
            description = I18N.getMsg("java.ActiveDirectoryUtil.Resource_added_during_discovery_of_domain", new Object[] { domainName.toUpperCase() });
            isResourceAdded = ResourceUtils.addResource(displayName, resourceName, 22L, rdpPort, null, description, policy, department, location, "WindowsDomain", "/themes/passtrix/images/Windows.gif", "Default Group", null, null, null, null, null, loginUser, ipAddress, null, null, null, null, null, null, null, null, true, true, null, domainName, null, null, isResDisabled, operatingSystem);
        }
        else {
            isResourceAdded = ResourceUtils.addResource(displayName, resourceName, 22L, rdpPort, null, description, policy, department, location, "Windows", "/themes/passtrix/images/Windows.gif", "Default Group", null, null, null, null, null, loginUser, ipAddress, null, null, null, null, null, null, null, null, true, true, null, domainName, null, null, isResDisabled, operatingSystem);
        }
        return isResourceAdded;
    }
    
    /**
     * Looks up Ptrx_Resource by name and changes only the first matching row. It writes only when
     * at least one field differs. A null name is a no-op. description, department and location
     * must be non-null because equals is called on them. MSSQL and PostgreSQL use a different
     * comparison mode in the criteria from other databases.
     */
    public static void updateResourceProps(final String resourceName, final String description, final String department, final String location) throws Exception {
        if (resourceName == null) {
            return;
        }
        Criteria crit = null;
        final Column col = new Column("Ptrx_Resource", "RESOURCENAME");
        if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
            crit = new Criteria(col, (Object)resourceName, 0);
        }
        else {
            crit = new Criteria(col, (Object)resourceName, 2);
        }
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Resource", crit);
        boolean isUpdate = false;
        if (dataObj.containsTable("Ptrx_Resource")) {
            final Row row = dataObj.getFirstRow("Ptrx_Resource");
            if (!description.equals(row.get("RESOURCEDESC"))) {
                row.set("RESOURCEDESC", (Object)description);
                isUpdate = true;
            }
            if (!department.equals(row.get("DEPARTMENT"))) {
                row.set("DEPARTMENT", (Object)department);
                isUpdate = true;
            }
            if (!location.equals(row.get("LOCATION"))) {
                row.set("LOCATION", (Object)location);
                isUpdate = true;
            }
            if (isUpdate) {
                dataObj.updateRow(row);
                PersistenceHandler.update(dataObj);
            }
        }
    }
    
    public static boolean addResourceToPMP(final Properties props, final boolean isSync, final String userName, final String domainName, final String resourceName, final ADErrorDetails errDetails, final String ipAddress, final String domainController) throws Exception {
        return addResourceToPMP(props, isSync, userName, domainName, resourceName, errDetails, ipAddress, domainController, null);
    }
    
    /**
     * Returns false only for a non-sync, non-domain import of a resource that already existed and
     * was not yet in the existing list. In every other case it returns true, including sync runs.
     * Account discovery is queued asynchronously for every non-domain resource, whether new or
     * existing.
     */
    public static boolean addResourceToPMP(final Properties props, final boolean isSync, final String userName, final String domainName, final String resourceName, final ADErrorDetails errDetails, final String ipAddress, final String domainController, final String resourceType) throws Exception {
        ActiveDirectoryUtil.log.log(Level.INFO, "Resource Name : ", resourceName);
        boolean toRet = true;
        boolean isResourceAdded = true;
        isResourceAdded = addResourceToPMP(props, resourceName, userName, ipAddress, domainName, resourceType);
        if (!isSync && !"WindowsDomain".equals(resourceType)) {
            if (isResourceAdded) {
                // The resource name is HTML-escaped because the message is rendered as markup.
                ClientLogUtil.addImportADMessage(domainName + "_RESOURCE_" + userName, "<img src=\"/themes/passtrix/images/applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#009900;\">" + escapeHtml(resourceName) + I18N.getMsg("java.ActiveDirectoryUtil.b_Resource_imported_from_domain", new Object[0]));
                errDetails.addUserToList(resourceName);
            }
            else {
                ClientLogUtil.addImportADMessage(domainName + "_RESOURCE_" + userName, "<img src=\"/themes/passtrix/images/user_already.gif\"/>&nbsp;&nbsp;<b style=\"color:#0078ff;\">" + escapeHtml(resourceName) + I18N.getMsg("java.ADUserGroupsSync.b__Resource_already_exists", new Object[0]));
                if (!errDetails.getExistingUserList().contains(resourceName)) {
                    errDetails.addExistingUserToList(resourceName);
                    toRet = false;
                }
            }
        }
        if (!"WindowsDomain".equals(resourceType)) {
            ProcessUtil.addAccountAsync(userName, domainName, resourceName, ipAddress, errDetails.getDomainAdminName(), errDetails.getDomainAdminPassword());
            // Service accounts are discovered unless autodiscover.serviceaccount is set.
            // parseBoolean treats anything other than "true" (in any case) as false.
            final boolean addSerAcc = Boolean.parseBoolean(System.getProperty("autodiscover.serviceaccount", "true"));
            if (addSerAcc) {
                ProcessUtil.addServiceAccountAsync(userName, domainName, resourceName, domainController, ipAddress, errDetails.getDomainAdminName(), errDetails.getDomainAdminPassword());
            }
        }
        return toRet;
    }
    
    /**
     * Reads the import parameters from the request, picks the source in this order: USERS list,
     * then groups, then selected OUs. It then stores the domain details and marks the user's
     * import status as COMPLETED.
     */
    public static String importResourcesFromDomain(final HttpServletRequest request) throws Exception {
        final String toReturn = I18N.getMsg("java.CustomImportResourcesAction.FAILURE", new Object[0]);
        final String homeDir = System.getProperty("server.home");
        final Date today = Calendar.getInstance().getTime();
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        final String datenewformat = formatter.format(today);
        final String logFileName = "/logs/import_AD_resources_error.txt";
        final String logFile = homeDir + logFileName;
        final String userName = request.getUserPrincipal().getName();
        final String ipAddress1 = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        final String prefix = "[ " + datenewformat + " ] [ " + userName + " ] [ " + ipAddress1 + " ] ";
        String domainName = request.getParameter("DOMAINNAME");
        // DOMAINNAME must be present; it is upper-cased before use in keys and lookups.
        domainName = domainName.toUpperCase();
        String domainController = request.getParameter("DCNAME");
        final String secDCName = request.getParameter("SECDCNAME");
        String loginName = request.getParameter("LOGINNAME");
        String password = request.getParameter("PASSWORD");
        final String cUsers = request.getParameter("USERS");
        final String[] cUserGroups = AuthorizationUtil.getParameterValues(request, "CUGVALUE");
        final String[] cOUS = AuthorizationUtil.getParameterValues(request, "COUSVALUE");
        final String isUserGroup = request.getParameter("ADIMPORTTYPE");
        String day = request.getParameter("DAY");
        String min = request.getParameter("MIN");
        String hour = request.getParameter("HOUR");
        final String resId = request.getParameter("RESOURCEID");
        final String accId = request.getParameter("ACCOUNTID");
        // Without this edition feature the schedule is stored as day, hour and minute all "0".
        if (!FeatureEditionMapper.featureEnabled((byte)26)) {
            day = "0";
            min = "0";
            hour = "0";
        }
        final String ignoreDisabled = request.getParameter("IGNOREDISABLED");
        boolean importDisabled = true;
        if ("true".equals(ignoreDisabled)) {
            importDisabled = false;
        }
        long resourceId = 0L;
        long accountId = 0L;
        if (resId != null) {
            resourceId = Long.parseLong(resId);
        }
        if (accId != null) {
            accountId = Long.parseLong(accId);
        }
        // When both resource and account ids are given, the stored account's name and password
        // replace the ones sent in the request.
        if (resourceId != 0L && accountId != 0L) {
            final long passwdId = PersistenceHandler.getPasswordId(accountId);
            loginName = ResourceUtils.getAccountName(passwdId);
            password = PersistenceHandler.getPassword(passwdId);
        }
        boolean isDomainUpdate = false;
        boolean isGroup = false;
        boolean isCSV = false;
        boolean isGroupCSV = false;
        boolean isOuCsv = false;
        boolean isSSL = false;
        String connection_mode = request.getParameter("connection_mode");
        connection_mode = request.getParameter("ISSSL");
        if (connection_mode != null) {
            // isSSL is true only for an ISSSL value of "true", ignoring case.
            isSSL = new Boolean(connection_mode);
        }
        ArrayList<String> selectedOUs = new ArrayList<String>();
        final String[] sOUArray = AuthorizationUtil.getParameterValues(request, "selectedOUs");
        ActiveDirectoryUtil.log.log(Level.INFO, "Selected OUS : " + sOUArray);
        if (sOUArray != null && sOUArray.length > 0) {
            for (int i = 0; i < sOUArray.length; ++i) {
                selectedOUs.add(sOUArray[i]);
            }
        }
        String[] userGrpList = null;
        userGrpList = AuthorizationUtil.getParameterValues(request, "_USERGROUPS");
        final ArrayList sList = new ArrayList();
        // SECDCNAME is a comma-separated list of secondary controllers, trimmed. They are tried in
        // order only if the primary returns no OUs.
        if (secDCName != null) {
            final StringTokenizer st = new StringTokenizer(secDCName, ",");
            while (st.hasMoreElements()) {
                String _dc = (String)st.nextElement();
                _dc = _dc.trim();
                sList.add(_dc);
            }
        }
        String[] cUserGroupsArray = null;
        String[] cOUsArray = null;
        // A non-empty CUGVALUE replaces the _USERGROUPS selection and marks the groups as coming
        // from CSV.
        if (cUserGroups != null) {
            if (cUserGroups.length != 0) {
                userGrpList = cUserGroups;
                isGroupCSV = true;
            }
        }
        if (cOUS != null) {
            if (cOUS.length != 0) {
                cOUsArray = cOUS;
                isOuCsv = true;
            }
        }
        final ADErrorDetails errDetails = new ADErrorDetails(domainName, userName);
        errDetails.setDomainAdminName(loginName);
        errDetails.setDomainAdminPassword(password);
        request.setAttribute("_IS_NOT_AD_IMPORT", (Object)"true");
        ClientLogUtil.addImportADMessage(domainName + "_RESOURCE_" + userName, I18N.getMsg("java.ActiveDirectoryUtil.Importing_computers_from_domain_started", new Object[0]));
        final boolean addSerAcc = Boolean.parseBoolean(System.getProperty("autodiscover.serviceaccount", "true"));
        // The domain controller itself is added as a WindowsDomain resource only on a fresh
        // import, that is, when no stored resource id was supplied.
        if (addSerAcc && resourceId == 0L) {
            final Properties props = ADUserGroupsSync.getResourceProperties(domainName, domainController, domainController, loginName, password, isSSL);
            addResourceToPMP(props, false, userName, domainName, domainController, errDetails, ipAddress1, domainController, "WindowsDomain");
        }
        ArrayList list = new ArrayList();
        final WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
        String errorMsg = "";
        // The primary controller is kept separately because domainController may be replaced by a
        // secondary below, and the domain details must record the primary.
        final String primaryDC = domainController;
        // Failures on the primary are ignored so the secondaries can still be tried. subou.enabled
        // set to "true" asks for sub-OUs as well.
        try {
            if ("true".equals(System.getProperty("subou.enabled"))) {
                list = util.getOrgUnitsInDomain(domainName, domainController, loginName, password, isSSL, true);
            }
            else {
                list = util.getOrgUnitsInDomain(domainName, domainController, loginName, password, isSSL, false);
            }
        }
        catch (Exception ex) {}
        if (list == null || (list != null && list.isEmpty())) {
            // Stops at the first secondary that returns OUs. The later imports use whichever
            // controller was tried last.
            for (int _size = sList.size(), k = 0; k < _size; ++k) {
                domainController = (String)sList.get(k);
                domainController = domainController.trim();
                try {
                    if ("true".equals(System.getProperty("subou.enabled"))) {
                        list = util.getOrgUnitsInDomain(domainName, domainController, loginName, password, isSSL, true);
                    }
                    else {
                        list = util.getOrgUnitsInDomain(domainName, domainController, loginName, password, isSSL, false);
                    }
                }
                catch (Exception ex2) {}
                if (list != null && !list.isEmpty()) {
                    break;
                }
            }
        }
        ActiveDirectoryUtil.log.log(Level.INFO, "Check for import ous from the first screen");
        final int OrgUnitCount = list.size();
        boolean isTree = true;
        // COUSVALUE entries replace the request's selectedOUs with OU ids matched from the stored
        // OU details.
        if (cOUsArray != null) {
            selectedOUs = getSelectedOUsArray(cOUsArray, domainName);
        }
        ActiveDirectoryUtil.log.log(Level.INFO, "DomainController ..." + domainController);
        final ArrayList cUserList = new ArrayList();
        if (cUsers != null) {
            final StringTokenizer st2 = new StringTokenizer(cUsers, ",");
            while (st2.hasMoreTokens()) {
                String usr = st2.nextToken();
                usr = usr.trim();
                cUserList.add(usr);
            }
        }
        if (!cUserList.isEmpty()) {
            request.setAttribute("ADIMPORT", (Object)"RUNNING");
            isDomainUpdate = importResourcesFromCSR(userName, domainName, domainController, loginName, password, errDetails, cUserList, ipAddress1, isSSL);
            isCSV = true;
        }
        else if ((isUserGroup != null && isUserGroup.equals("USERGROUPS")) || (userGrpList != null && userGrpList.length > 0)) {
            importResourcesFromGroups(false, userName, domainName, domainController, loginName, password, errDetails, userGrpList, ipAddress1, isSSL, importDisabled);
            isGroup = true;
        }
        else if (!selectedOUs.isEmpty()) {
            // The OU threshold comes from domain.ou.count and falls back to 50 when unset or not
            // an integer. With 60 OUs and the default of 50, isTree becomes false.
            int ouCountProp = 50;
            try {
                final String ouCountStr = System.getProperty("domain.ou.count");
                if (ouCountStr != null) {
                    ouCountProp = Integer.parseInt(ouCountStr);
                }
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
                ouCountProp = 50;
            }
            if (OrgUnitCount > ouCountProp) {
                isTree = false;
            }
            importResourcesFromOUs(false, userName, domainName, domainController, loginName, password, errDetails, selectedOUs, ipAddress1, isSSL, isTree, true, importDisabled);
        }
        errDetails.toString();
        request.getSession().setAttribute("_IMPORT_ERROR_" + domainName + "_RESOURCE_" + userName, (Object)errDetails);
        ClientLogUtil.removeADImportMessage(domainName + "_RESOURCE_" + userName);
        // Set unconditionally, so the domain details are always stored, whichever import branch
        // ran.
        isDomainUpdate = true;
        if (isDomainUpdate) {
            // With stored credentials, blank login and password are saved, and the resource and
            // account ids identify the account instead.
            if (resourceId != 0L && accountId != 0L) {
                loginName = "";
                password = "";
            }
            updateDomainDetails(true, userName, domainName, primaryDC, loginName, password, resourceId, accountId, secDCName, day, hour, min, userGrpList, selectedOUs, isGroup, isCSV, false, isGroupCSV, isOuCsv, isSSL, null, isTree, ipAddress1, importDisabled);
        }
        PersistenceHandler.resetADImportUserStatus(userName, "COMPLETED");
        return toReturn;
    }
    
    /**
     * Returns the OUID values, as strings, of the stored OUs for this domain whose ADSPATH matches
     * one of the given entries. Entries without a backslash are compared as given.
     */
    private static ArrayList<String> getSelectedOUsArray(final String[] usArray, final String domainName) throws Exception {
        final ArrayList<String> selectedOUsList = new ArrayList<String>();
        final ArrayList<String> oUsList = new ArrayList<String>();
        if (usArray != null) {
            for (int len = usArray.length, i = 0; i < len; ++i) {
                String ou = usArray[i];
                // A backslash-separated OU path is turned into its OU=...,OU=..., form, innermost first
                final String[] arr = ou.split("\\\\");
                if (arr != null && arr.length > 1) {
                    final int len1 = arr.length;
                    ou = "";
                    // "Sales\East" becomes "OU=East,OU=Sales," with a trailing comma.
                    for (int j = len1 - 1; j > -1; --j) {
                        ou = String.valueOf(ou) + "OU=" + arr[j] + ",";
                    }
                }
                oUsList.add(ou);
            }
        }
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ADOUDetails", "DOMAINNAME", (Object)domainName);
        if (dataObj.containsTable("Ptrx_ADOUDetails")) {
            final Iterator iter = dataObj.getRows("Ptrx_ADOUDetails");
            while (iter.hasNext()) {
                final Row row = (Row)iter.next();
                final String nodeName = (String)row.get("ADSPATH");
                if (isInOUList(oUsList, nodeName)) {
                    selectedOUsList.add(String.valueOf((Long)row.get("OUID")));
                }
            }
        }
        return selectedOUsList;
    }
    
    /**
     * Looks up each listed name as an AD computer and imports the first cn found. Names rejected
     * by the white/black list are skipped and not counted. Names with no match are audited and
     * counted as failed. Returns true once any computer was found.
     */
    public static boolean importResourcesFromCSR(final String userName, final String domainName, final String domainController, final String loginName, final String password, final ADErrorDetails errDetails, final ArrayList cUserList, final String ipAddress, final boolean isSSL) throws Exception {
        boolean isDomainUpdate = false;
        final PMPLdapContext pContext = ADUserGroupsSync.createPMPLdapContext(domainName, domainController, loginName, password, isSSL);
        PersistenceHandler.resetADImportUserStatus(userName, "RUNNING");
        final int uSize = cUserList.size();
        int resourceCount = 0;
        int failedResCount = 0;
        int alreadyExistCount = 0;
        for (int i = 0; i < uSize; ++i) {
            final String computerName = (String)cUserList.get(i);
            if (!isWhiteOrBlackListed(computerName, userName, ipAddress)) {
                // The name is escaped so that characters such as * cannot widen the search. "ab*"
                // gives the filter (&(cn=ab\2a)(objectClass=computer)(objectCategory=computer)).
                final String filter = "(&(cn=" + escapeLdapFilterValue(computerName) + ")(objectClass=computer)(objectCategory=computer))";
                final NamingEnumeration answer = pContext.getNamingEnumeration(filter);
                ArrayList memberList = new ArrayList();
                memberList = pContext.getPropertyListFromDomain(answer, "cn");
                if (memberList != null && !memberList.isEmpty()) {
                    final String computer = (String)memberList.get(0);
                    // The name returned by the directory is checked again, this time against the
                    // login name rather than the importing user.
                    if (computer != null && isWhiteOrBlackListed(computer, loginName, ipAddress)) {
                        continue;
                    }
                    WorkStationDiscoverUtil.getInstance();
                    final Properties props = ADUserGroupsSync.getResourceProperties(domainName, domainController, computer, loginName, password, isSSL);
                    // A false return means the resource already existed, so it counts toward the
                    // existing total.
                    if (addResourceToPMP(props, false, userName, domainName, computer, errDetails, ipAddress, domainController)) {
                        ++resourceCount;
                    }
                    else {
                        ++alreadyExistCount;
                    }
                    isDomainUpdate = true;
                }
                else {
                    ClientLogUtil.addImportADMessage(domainName + "_RESOURCE_" + userName, "<img src=\"/themes/passtrix/images/not_applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#ff0000;\">" + escapeHtml(computerName) + I18N.getMsg("java.ActiveDirectoryUtil.b_Failed_to_import_the", new Object[0]));
                    PersistenceHandler.resourceAudit(computerName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.importResourceFailed);
                    errDetails.addFailedUserToList(computerName);
                    ++failedResCount;
                }
            }
        }
        errDetails.setImportedUserCount(resourceCount);
        errDetails.setExistingUserCount(alreadyExistCount);
        errDetails.setFailedUserCount(failedResCount);
        return isDomainUpdate;
    }
    
    // Escapes the characters that have a meaning in an LDAP search filter (RFC 4515)
    private static String escapeLdapFilterValue(final String value) {
        if (value == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for (final char c : value.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    // Encodes plain text for inclusion in an HTML status message
    private static String escapeHtml(final String value) {
        if (value == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for (final char c : value.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}

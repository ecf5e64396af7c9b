/*
 * Static helpers for a multi-organization (MSP) mode. They read the current organization from
 * thread-local state, turn it into per-organization table and view names and an id range, and use
 * that range to filter queries and to copy data between organizations. Most methods check the
 * isMSPEnabled flag; when it is false they fall back to base table names, organization "1" and
 * criteria that match everything. Several lookups are cached in static fields on first use: the
 * MSP organization id, role ids, the segregated-table maps, the parsed data dictionary and the UVH
 * replacement maps. None of these caches is cleared anywhere in this class. Alongside this sit
 * configuration upserts, user-group and resource-type helpers, script seeding, a build-number
 * consistency check and transferResourcesToMSP, which copies an organization's resources to an MSP
 * user and then deletes the originals.
 */
package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataEntityResolver;
import com.adventnet.db.persistence.metadata.MetaDataErrorHandler;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.parser.DataDictionaryParser;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.db.persistence.metadata.util.TemplateMetaHandler;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUserUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.passwordpolicy.PasswordPolicyUtil;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.pki.mapping.util.PKILinuxResourceDetails;
import com.adventnet.passtrix.resourcetype.ResourceTypeUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ListenerUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.adventnet.tools.prevalent.Wield;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.sourceforge.jtds.jdbc.ClobImpl;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Almost everything here is static. The few instance methods read and fill static maps, so every
 * instance, whether from getInstance or built directly, sees the same data.
 */
public class MSPUtil {

    private static Logger log = Logger.getLogger(MSPUtil.class.getName());

    /**
     * Looked up once in the static initializer and left null if that lookup fails. The writes in
     * this class go through PersistenceHandler.persistence, not through this field.
     */
    public static Persistence persistence = null;
    /**
     * Master switch read by most methods. setIsMSP sets it and can also persist it; because the
     * field is public and mutable, assigning it directly skips the database write.
     */
    public static boolean isMSPEnabled = false;
    /**
     * Filled by getMSPOrgId after its first successful query. While it is null, every call runs
     * the query again.
     */
    private static Long mspOrganizationId = null;
    /**
     * These four role ids are cached by their getters further down. Each one stays null, and is
     * looked up again on the next call, for as long as its lookup fails.
     */
    private static Long adminRoleId = null;
    private static Long passAdminRoleId = null;
    private static Long auditorRoleId = null;
    private static Long userRoleId = null;

    /**
     * ORGTYPE value that marks the MSP organization row in Ptrx_OrganizationDetails; getMSPOrgId
     * queries by it, while generalOrgType names the type for the other organizations.
     */
    public static String mspOrgType = "MSP";
    public static String generalOrgType = "CUSTOMER";
    private static MSPUtil mspUtilInstance = null;
    /**
     * Two maps keyed by segregated table name: this one gives the UVNAME, the next gives the
     * COLUMNNAME to filter on. loadSeggregatedTableIsValues fills both at once the first time
     * either getter finds its map empty.
     */
    private static Hashtable<String, String> mspTablesVsFullId = new Hashtable<String, String>();
    private static Hashtable<String, String> mspTableNameVsId = new Hashtable<String, String>();
    /**
     * KEY to VALUE pairs read from mspcriteria.xml the first time getMSPCriteriaForQuery finds the
     * map empty.
     */
    private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<String, String>();
    /**
     * Dictionary parsed from the data-dictionary file the first time getTableDefinitionForTable
     * succeeds, then reused for every lookup after that.
     */
    private static DataDictionary pmpDataDictionary = null;
    /**
     * Read once at class load from the system property ignore.valid.build.check. When it is true,
     * isValidPMPBuild reads the build numbers and then returns without comparing them.
     */
    private static boolean ignoreValidBuildCheck = Boolean.parseBoolean(System.getProperty("ignore.valid.build.check", "false"));
    /**
     * One shared SecureRandom used by getRandomToken, so tokens from all threads come from the
     * same generator.
     */
    private static SecureRandom random = new SecureRandom();
    /**
     * Tables whose columns getResourceRelatedTablesQuery adds to the Ptrx_Resource select; each
     * one is also joined there, so adding a table here also needs a matching join in that method.
     */
    private static String[] resTables = new String[] { "Ptrx_Owner", "AaaPasswordRule", "Ptrx_ResourceSystemMembers",
        "Ptrx_ResourceSystem", "Ptrx_ResourceGroupMembers", "Ptrx_ResourceGroup", "Ptrx_Account", "Ptrx_Password",
        "Ptrx_PassBasedAuthen", "Ptrx_CertBasedAuthen", "Ptrx_ResourceSync", "Ptrx_LDAPAccountDN",
        "Ptrx_ResourceSSHKey", "Ptrx_RouterConfiguration", "Ptrx_UserAccountAttributes" };

    /**
     * Checked exception whose message names the organization id and the id of the user who was
     * refused access to it.
     */
    public static final class OrgAccessException extends Exception {

        private String message;

        /**
         * Leaves message null, so getMessage returns null for an instance made this way; being
         * private, only this class can use it.
         */
        private OrgAccessException() {}

        public OrgAccessException(Long orgId, Long accesserId) {
            message = "User with user id [" + accesserId + "] doesn't have access permission to the organization with org id ["
                + orgId + "]";
        }

        /**
         * Returns the text built in the two-argument constructor, since that text is never passed
         * to the Exception constructor and the inherited getMessage would give null.
         */
        @Override
        public String getMessage() {
            return message;
        }
    }

    static {
        // Resolves the Persistence bean once per class load. A failure is logged only at FINEST
        // level and leaves the field null, with no retry.
        try {
            if (persistence == null) {
                persistence = (Persistence) BeanUtil.lookup("Persistence");
            }
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);

        }

    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; any
     * construction failure is logged and null is returned.
     */
    public static MSPUtil getInstance() {
        try {
            if (mspUtilInstance == null) {
                mspUtilInstance = new MSPUtil();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            log.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return mspUtilInstance;
    }

    /**
     * Sets the flag and always writes it to the configuration table as well.
     */
    public static void setIsMSP(boolean value) {
        setIsMSP(value, true);
    }

    /**
     * Updates the in-memory flag first, then, if asked, sets CONFVALUE of the Ptrx_Configuration
     * row whose CONFKEY is ISMSPENABLED to "true" or "false". Only an existing row is updated; no
     * row is created. A database failure is only logged, so memory and table can then disagree
     * until the next successful write.
     */
    public static void setIsMSP(boolean value, boolean isUpdateDB) {
        isMSPEnabled = value;
        if (isUpdateDB) {
            try {
                UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
                Column column = new Column("Ptrx_Configuration", "CONFKEY");
                Criteria crit = new Criteria(column, "ISMSPENABLED", 0);
                query.setCriteria(crit);
                query.setUpdateColumn("CONFVALUE", String.valueOf(value));
                PersistenceHandler.persistence.update(query);
            } catch (Exception e) {
                log.log(Level.FINEST, e.getMessage(), e);
            }
        }
    }

    public static boolean getIsMSP() {
        return isMSPEnabled;
    }

    /**
     * Parses the thread's organization id. Because getOrgIdFromThreadLocal falls back to "1", this
     * returns 1 when nothing is set, while a stored non-numeric value throws
     * NumberFormatException.
     */
    public static Long getOrgIdLongFromThreadLocal() {
        return Long.valueOf(getOrgIdFromThreadLocal());

    }

    /**
     * Returns the organization id stored for this thread, or "1" when it is null, empty or the
     * text "null", as isValid decides. Organization "1" is the one whose tables and views carry no
     * numeric suffix in the name builders below.
     */
    public static String getOrgIdFromThreadLocal() {
        String orgIdStr = PMPThreadLocal.getOrganization();
        if (isValid(orgIdStr)) {
            return orgIdStr;
        }
        return "1";
    }

    /**
     * Looks up the [start, end] id pair of the thread's organization in OrganizationUtil's range
     * map. Returns null when that organization has no entry, so callers that index the result must
     * expect it.
     */
    public static Long[] getOrgIdRange() {
        Long orgId = Long.valueOf(getOrgIdFromThreadLocal());
        HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
        Long idRange[] = orgIdRangeMap.get(orgId);
        return idRange;
    }

    /**
     * True only when MSP mode is on and the thread's MSP-user flag parses as true; Boolean.valueOf
     * ignores letter case and treats any other text as false. An unset or empty flag is logged at
     * FINEST and also gives false.
     */
    public static boolean isMSPUserInThreadLocal() {

        if (!isMSPEnabled) {
            return false;
        }

        String isMSPuser = PMPThreadLocal.getIsMSPUser();
        if ((isMSPuser != null) && !isMSPuser.equals("")) {
            return Boolean.valueOf(isMSPuser).booleanValue();
        } else {
            log.finest("###### isMSPUser value in PMPThreadLocal is not set properly. ####  "
                + PMPThreadLocal.getIsMSPUser());
            return false;
        }

    }

    /**
     * The MSP organization's sessions are kept in the unsuffixed base table.
     */
    public static String getMSPOrgUserSessionsTableName() {
        return "Ptrx_UserSessions";
    }

    /**
     * Default form: the home-organization override below is off, so only the thread's organization
     * decides the table.
     */
    public static String getUserSessionsTableName() {
        return getUserSessionsTableName(Boolean.valueOf(false));
    }

    /**
     * In MSP mode, any thread organization other than "1" gets "Ptrx_OrgUserSessions_<orgId>"; for
     * example, organization 7 gives Ptrx_OrgUserSessions_7. When retrieveHomeOrgName is true and
     * the caller is an MSP user or an MSP admin working in another organization, the base table is
     * returned, the same one getMSPOrgUserSessionsTableName names. The Boolean is unboxed, so null
     * throws.
     */
    public static String getUserSessionsTableName(Boolean retrieveHomeOrgName) {

        String tableName = "Ptrx_UserSessions";
        if (isMSPEnabled) {
            if (retrieveHomeOrgName && (isMSPUserInThreadLocal() || isMSPAdminOnOtherOrg())) {
                return tableName;
            }
            String orgId = getOrgIdFromThreadLocal();
            // orgId is never null here because of the "1" fallback. It is the test against "1"
            // that keeps the base organization on the unsuffixed table.
            if (orgId != null && !orgId.equals("1")) {
                tableName = "Ptrx_OrgUserSessions_" + orgId;
            }
        }
        return tableName;
    }

    /**
     * The MSP organization's audit rows go to the unsuffixed base table.
     */
    public static String getMSPOrgAuditTableName() {
        return "Ptrx_UserAudit";
    }

    public static String getAuditTableName() {
        return getAuditTableName(Boolean.valueOf(false));
    }

    /**
     * Same rule as getUserSessionsTableName, applied to audit rows. Organization 12 gives
     * Ptrx_OrgUserAudit_12, while organization "1" or MSP mode off gives Ptrx_UserAudit. With the
     * home flag set, MSP users and MSP admins working in other organizations also get
     * Ptrx_UserAudit.
     */
    public static String getAuditTableName(Boolean retrieveHomeOrganization) {

        String auditTableName = "Ptrx_UserAudit";
        if (isMSPEnabled) {
            if (retrieveHomeOrganization && (isMSPUserInThreadLocal() || isMSPAdminOnOtherOrg())) {
                return auditTableName;
            }
            String orgId = getOrgIdFromThreadLocal();
            if (orgId != null && !orgId.equals("1")) {
                auditTableName = "Ptrx_OrgUserAudit_" + orgId;
            }
        }

        return auditTableName;
    }

    /**
     * Recorded-session table for the thread's organization. Unlike the two builders above there is
     * no home-organization override, so an MSP user working in organization 9 gets
     * Ptrx_OrgRecordedSessionInfo_9.
     */
    public static String getRecordedSessionTableName() {
        String tableName = "Ptrx_RecordedSessionInfo";
        if (isMSPEnabled) {
            String orgId = getOrgIdFromThreadLocal();
            if (orgId != null && !orgId.equals("1")) {
                tableName = "Ptrx_OrgRecordedSessionInfo_" + orgId;
            }
        }
        return tableName;
    }

    // check the value of isMsp organization
    public static boolean isMSPAdmin(Long userId) {
        // Looks up MSP membership and then delegates, so a user outside the MSP organization is
        // never reported as an MSP admin.
        Boolean isMSPUser = OrganizationUtil.getInstance().isMSPUser(userId);
        return isMSPAdmin(userId, isMSPUser);
    }

    // IF YOU ALREADY KNOW WHETHER THE USER IS MSP-USER DECIDED BY MSP
    // ORGANIZATION
    public static boolean isMSPAdmin(Long userId, Boolean isMSPUser) {
        // isMSPUser is unboxed, so a null value throws. The role check runs only for MSP users;
        // for any other user the result stays false without a lookup.
        boolean isMSPAdmin = false;
        if (isMSPUser) {
            isMSPAdmin = OrganizationUtil.isUserInRole(userId, "Administrator");
        }
        return isMSPAdmin;
    }

    /**
     * True only when MSP mode is on, the thread's admin flag is "true" in any letter case, and the
     * thread's organization differs from the MSP organization id. A null MSP id gives false.
     */
    public static boolean isMSPAdminOnOtherOrg() {
        boolean result = false;

        String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
        if (isMSPEnabled && isMSPAdmin != null && isMSPAdmin.equalsIgnoreCase("true")) {
            String currOrgIdInThread = getOrgIdFromThreadLocal();
            String mspOrgId = OrganizationUtil.getMSPOrgId();
            if (currOrgIdInThread != null && mspOrgId != null && !(currOrgIdInThread.equals(mspOrgId))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Compares the thread's organization with the MSP organization id as text. When no
     * organization is set on the thread, the fallback "1" is compared, so this is true only if "1"
     * is the MSP id.
     */
    public static boolean isMSPOrgInThread() {
        boolean result = false;
        String mspOrgId = OrganizationUtil.getMSPOrgId();
        String threadOrgId = getOrgIdFromThreadLocal();
        if (threadOrgId.toString().equals(mspOrgId.toString())) {
            result = true;
        }
        return result;
    }

    /**
     * One load fills both segregated-table maps, so whichever getter runs first also fills the
     * other. If a load fails and leaves the map empty, the next call loads again.
     */
    public Hashtable<String, String> getSegregatedTableNameVsFullId() {
        if (mspTablesVsFullId == null || mspTablesVsFullId.size() == 0) {
            loadSeggregatedTableIsValues();
        }
        return mspTablesVsFullId;
    }

    /**
     * Table name to the id column that appendQueryWithMSPCriteria filters on.
     */
    public Hashtable<String, String> getSegregatedTableNameVsId() {
        if (mspTableNameVsId == null || mspTableNameVsId.size() == 0) {
            loadSeggregatedTableIsValues();
        }
        return mspTableNameVsId;
    }

    /**
     * Loads mspcriteria.xml on first use. A failure is printed and an empty map is returned; since
     * the map stays empty, the next call tries the load again.
     */
    public Hashtable<String, String> getMSPCriteriaForQuery() {
        if (mspCriteriaDetails == null || mspCriteriaDetails.size() == 0) {
            try {
                loadMSPCriteriaValues();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mspCriteriaDetails;

    }

    /**
     * Reads each element child of the root of the mspcriteria.xml file in the server.dir
     * configuration folder and stores its KEY and VALUE attributes. A missing attribute is stored
     * as the empty string, which is what getAttribute returns for it, and a repeated KEY keeps the
     * last VALUE.
     */
    private void loadMSPCriteriaValues() throws Exception {
        String confDir = System.getProperty("server.dir") + File.separator + "conf" + File.separator + "PassTrix"
            + File.separator;
        String dataFile = confDir + "mspcriteria.xml";
        FileInputStream fis = null;

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(null);
            File file = new File(dataFile);
            fis = new FileInputStream(file);
            Document doc = builder.parse(fis);
            Element root = doc.getDocumentElement();

            // Create the tuple for each of the elements.
            Element elem = null;
            NodeList rootChildList = root.getChildNodes();
            for (int i = 0; i < rootChildList.getLength(); i++) {
                Node node = rootChildList.item(i);
                // Text, comment and other non-element nodes between the entries are skipped, so
                // whitespace in the file does not create empty keys.
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    elem = (Element) node;
                } else {
                    continue;
                }
                String key = elem.getAttribute("KEY");
                String value = elem.getAttribute("VALUE");
                mspCriteriaDetails.put(key, value);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not parsing succeeded; a failure while closing
            // propagates, because this method declares Exception.
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Converts msptables.xml into a data object and reads each Ptrx_MSPSeggregatedTables row. For
     * every row, TABLENAME maps to COLUMNNAME in mspTableNameVsId and to UVNAME in
     * mspTablesVsFullId. Any failure is printed, and whatever rows were stored before it stay in
     * the maps.
     */
    private void loadSeggregatedTableIsValues() {

        try {
            DataObject dObj = null;
            String home = System.getProperty("server.dir");
            // Uses server.home when server.dir is unset. mspcriteria.xml and the data dictionary
            // are looked up under server.dir only.
            home = (home != null) ? home : System.getProperty("server.home");
            String confDir = home + File.separator + "conf" + File.separator + "PassTrix" + File.separator;
            String dataFile = confDir + "msptables.xml";

            dObj = Xml2DoConverter.transform(dataFile);
            Iterator<Row> itr = dObj.getRows("Ptrx_MSPSeggregatedTables");
            Row row = null;
            while (itr.hasNext()) {
                row = itr.next();
                String tableName = (String) row.get("TABLENAME");
                String colName = (String) row.get("COLUMNNAME");

                String id = (String) row.get("UVNAME");
                mspTableNameVsId.put(tableName, colName);
                mspTablesVsFullId.put(tableName, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a map from user id to properties for one user group, or for all users when id is null
     * or empty. When all users are listed from a client organization, it also adds the MSP users
     * who manage that organization. The organization filter is switched off around each
     * persistence call so that rows outside the thread's organization can be read. The finally
     * block restores the last saved flag value.
     */
    public static HashMap<Long, Properties> getUserDetailsForUserGroup(String id) {
        DataObject userDO = null;
        HashMap<Long, Properties> allOrgUsers = new HashMap<Long, Properties>();
        HashMap<Long, Properties> orgUsers = new HashMap<Long, Properties>();
        String oldSkipFlagValue = null;
        try {
            // For a given group in MSP mode the read runs with the organization filter off.
            // Otherwise it runs under whatever filter value the thread already has.
            if (isMSPEnabled && (id != null) && !id.equals("")) {
                oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
                PMPThreadLocal.setSkipOrganizationFilter("true");
                userDO = PersistenceHandler.getAllUserInfoDO(id);
                PMPThreadLocal.setSkipOrganizationFilter("false");
                orgUsers = getAllUserDetailsHash(userDO);
            } else {
                userDO = PersistenceHandler.getAllUserInfoDO(id);
                orgUsers = getAllUserDetailsHash(userDO);
            }

            // Runs only when listing every user, that is with an empty id, from an organization
            // other than the MSP one. The thread's organization id is the one whose managers are
            // fetched.
            if (isMSPEnabled && !isMSPOrgInThread() && (id == null || "".equals(id))) {
                oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
                PMPThreadLocal.setSkipOrganizationFilter("true");
                ArrayList mspUsers = OrganizationUserUtil.getManagedMSPUsers(
                    Long.valueOf(Long.parseLong(getOrgIdFromThreadLocal())), (String) null, true, true);
                PMPThreadLocal.setSkipOrganizationFilter("false");
                if (mspUsers != null && mspUsers.size() != 0) {
                    // objectTolongArray returns null on an empty list, which the size check above
                    // has already ruled out.
                    long mspUsersId[] = objectTolongArray(mspUsers.toArray());
                    oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
                    PMPThreadLocal.setSkipOrganizationFilter("true");
                    DataObject mspUsersDO = PersistenceHandler.getAllUserInfoDO(null, true, mspUsersId);
                    PMPThreadLocal.setSkipOrganizationFilter("false");
                    HashMap<Long, Properties> mspUsersDetails = getAllUserDetailsHash(mspUsersDO);
                    allOrgUsers.putAll(mspUsersDetails);
                }
            }

        } finally {
            PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
        }

        // The order of putAll matters: MSP manager entries go in first and organization users
        // second, so if an id appears in both, the organization user's properties win.
        allOrgUsers.putAll(orgUsers);

        return allOrgUsers;
    }

    /**
     * Walks each AaaLogin row and follows related rows in the same data object to build one
     * Properties per user, keyed by USER_ID. The related rows are account, authorized role, role,
     * language mapping, user, user details, CLI user, and in MSP mode the organization mapping and
     * details. USERTYPE is "API User" only when a Ptrx_CLIUser row with a non-null CLIUSER exists,
     * and "Web User" otherwise. Any exception, including a related row that is not there, makes
     * the whole method return null.
     */
    public static HashMap<Long, Properties> getAllUserDetailsHash(DataObject userDO) {
        try {
            Iterator it = userDO.getRows("AaaLogin");
            HashMap<Long, Properties> userDetailsHash = new HashMap<Long, Properties>();

            while (it.hasNext()) {
                Properties userProps = new Properties();
                Row rw = (Row) it.next();
                Long userId = (Long) rw.get("USER_ID");
                String userName = (String) rw.get("NAME");
                Row rw5 = userDO.getRow("AaaAccount", rw);
                Row rw6 = userDO.getRow("AaaAuthorizedRole", rw5);
                Row rw7 = userDO.getRow("AaaUserContactInfo", rw);
                Row rw1 = userDO.getRow("AaaRole", rw6);
                // The role row is replaced by its language-mapping row, and that row's
                // TRANSLATEDLANGUAGE becomes the ROLE value.
                rw1 = userDO.getRow("Ptrx_LanguageMapping", rw1);
                userDO.getRow("AaaContactInfo", rw7);
                Row rw3 = userDO.getRow("AaaUser", rw);
                Row rw8 = userDO.getRow("Ptrx_UserDetails", rw);
                Row rw4 = userDO.getRow("Ptrx_CLIUser", rw);
                if (isMSPEnabled) {
                    Row rw9 = userDO.getRow("Ptrx_UserOrgnMapping", rw3);
                    Row rw10 = userDO.getRow("Ptrx_OrganizationDetails", rw9);
                    String orgName = (String) rw10.get("ORGANIZATIONNAME");
                    userProps.put("ORGNAME", orgName);
                }
                String role = (String) rw1.get("TRANSLATEDLANGUAGE");
                String dept = (String) rw8.get("DEPT");
                // Department and location default to the empty string, so callers never get null
                // for these two keys.
                dept = (dept == null) ? "" : dept;
                String location = (String) rw8.get("LOCATION");
                location = (location == null) ? "" : location;
                String usertype = "Web User";
                if (rw4 != null && rw4.get("CLIUSER") != null) {
                    usertype = "API User";
                }
                userProps.put("USERID", userId);
                userProps.put("LOCATION", location);
                userProps.put("USERNAME", userName);
                userProps.put("ROLE", role);
                userProps.put("DEPARTMENT", dept);
                userProps.put("USERTYPE", usertype);
                userDetailsHash.put(userId, userProps);
            }
            return userDetailsHash;
        } catch (Exception e) {
            e.printStackTrace();
            log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }

    }

    /**
     * Returns one property of every user as a list ordered by descending user id: keys are sorted
     * ascending and read from the end. For example, ids 3, 1, 2 give values for 3, 2, 1. An
     * unrecognized param gives an empty list, and a null map throws.
     */
    public static ArrayList getDetails(HashMap<Long, Properties> userHashmap, String param) {
        ArrayList al = new ArrayList();

        List<Long> sortedKeys = new ArrayList<Long>(userHashmap.keySet());
        Collections.sort(sortedKeys);
        for (int i = sortedKeys.size() - 1; i >= 0; i--) {
            Long userId = sortedKeys.get(i);
            Properties userProp = userHashmap.get(userId);
            if (param.equals("USERID")) {
                al.add((Object) userId);
            } else if (param.equals("LOCATION")) {
                al.add(userProp.get("LOCATION"));
            } else if (param.equals("USERNAME")) {
                al.add(userProp.get("USERNAME"));
            } else if (param.equals("ROLE")) {
                al.add(userProp.get("ROLE"));
            } else if (param.equals("DEPARTMENT")) {
                al.add(userProp.get("DEPARTMENT"));
            } else if (param.equals("USERTYPE")) {
                al.add(userProp.get("USERTYPE"));
            } else if (param.equals("ORGNAME")) {
                al.add(userProp.get("ORGNAME"));
            }

        }
        return al;

    }

    /**
     * Unboxes each element as a Long. Null or empty input gives null, not an empty array, and an
     * element that is not a Long throws ClassCastException.
     */
    public static long[] objectTolongArray(Object[] obj) {
        long[] lArray = null;
        if ((obj != null) && (obj.length != 0)) {
            lArray = new long[obj.length];
            for (int i = 0; i < obj.length; i++) {
                lArray[i] = ((Long) obj[i]).longValue();
            }

        }
        return lArray;
    }

    /**
     * Collects MANAGEDADMINID from every Ptrx_OrganizationAdmin row for orgId whose ACCESSTYPE is
     * APPROVED. Returns null when no row matches or the query fails, so callers must test for null
     * rather than for length zero.
     */
    public static long[] getMSPUserListArray(Long orgId) {
        long[] mspUserIdArray = null;
        try {

            Criteria crit = new Criteria(new Column("Ptrx_OrganizationAdmin", "ORGANIZATIONID"), orgId, 0);
            crit = crit.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "ACCESSTYPE"), "APPROVED", 0));
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_OrganizationAdmin", crit);
            int rowCount = dobj.size("Ptrx_OrganizationAdmin");
            // A count of -1 or 0 leaves the array null; otherwise the array is sized to the count
            // and filled in the order the rows are read.
            if (rowCount != -1 && rowCount > 0) {
                int i = 0;
                mspUserIdArray = new long[rowCount];
                Iterator<Row> orgAdminRowItr = dobj.getRows("Ptrx_OrganizationAdmin");
                while (orgAdminRowItr.hasNext()) {
                    Row orgAdminRow = orgAdminRowItr.next();
                    mspUserIdArray[i] = (Long) orgAdminRow.get("MANAGEDADMINID");
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mspUserIdArray;
    }

    /**
     * Builds a criteria that limits AaaUser.USER_ID to the approved admins of orgId. Returns null
     * when there are none or the lookup fails, so the caller decides what to do without a
     * restriction.
     */
    public static Criteria getCriteriaForACViewUserList(Long orgId) {
        long mspUserIdArray[] = getMSPUserListArray(orgId);
        Criteria resultUserCrit = null;
        if (mspUserIdArray != null) {
            resultUserCrit = new Criteria(new Column("AaaUser", "USER_ID"), mspUserIdArray, 8);
        }
        return resultUserCrit;
    }

    /**
     * Scans the range map for the organization whose [start, end] pair contains id, with both ends
     * counted. For example, if organization 5 owns 5000 to 5999, id 5999 maps to 5.
     */
    public static Long getOrgIdForGivenId(Long id) {
        Long orgId = null;
        HashMap<Long, Long[]> orgIdRangeHashmap = OrganizationUtil.getInstance().getOrganizationIdRange();

        for (Iterator itr = orgIdRangeHashmap.keySet().iterator(); itr.hasNext();) {
            orgId = (Long) itr.next();
            Long[] idRange = orgIdRangeHashmap.get(orgId);
            Long startId = idRange[0];
            Long endId = idRange[1];
            if (startId <= id && id <= endId) {
                return orgId;
            }
        }
        return orgId;
    }

    /**
     * True when id lies within the MSP organization's range, with both ends counted. The range map
     * must hold an entry for the MSP organization; if it does not, the lookup gives null and
     * indexing it throws.
     */
    public static boolean isMSPOrgRangeId(Long id) {
        HashMap<Long, Long[]> orgIdRangeHashmap = OrganizationUtil.getInstance().getOrganizationIdRange();
        Long idRange[] = orgIdRangeHashmap.get(getMSPOrgId());
        Long startId = idRange[0];
        Long endId = idRange[1];
        if (startId <= id && id <= endId) {
            return true;
        }
        return false;
    }

    /**
     * In MSP mode, adds "_<orgId>" to the view name for every organization except the MSP one; for
     * example, "ResourceView" in organization 4 becomes "ResourceView_4". This matches the suffix
     * that createViewForOrg gives to the per-organization copies of views.
     */
    public static String getViewName(String viewName) {
        if (isMSPEnabled) {
            String orgId = getOrgIdFromThreadLocal();
            if (orgId.equals(OrganizationUtil.getMSPOrgId())) {
                return viewName;
            }
            viewName += ("_" + orgId);
        }
        return viewName;
    }

    /**
     * Runs SELECT MAX(column) FROM table, with an optional WHERE from cri, on its own connection
     * and returns the value of the first select column. Returns null when the query fails or
     * yields no row. The data set and the connection are closed in that order, each in its own
     * try, so a failure closing one still closes the other.
     */
    public static Object getMaxValueFromColumn(String tableName, String columnName, Criteria cri) {

        DataSet ds = null;
        Connection conn = null;
        Object maxValue = null;
        try {
            RelationalAPI relAPI = RelationalAPI.getInstance();
            conn = relAPI.getConnection();
            Table table1 = new Table(tableName);
            SelectQuery selQuery = new SelectQueryImpl(table1);
            Column col1 = new Column(tableName, columnName);
            Column maxValColumn = col1.maximum();
            selQuery.addSelectColumn(maxValColumn);
            if (cri != null) {
                selQuery.setCriteria(cri);
            }
            ds = relAPI.executeQuery(selQuery, conn);
            // The loop keeps the value of the last row; an aggregate without grouping produces a
            // single row.
            while (ds.next()) {
                maxValue = ds.getValue(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return maxValue;
    }

    /**
     * Same test as isMSPAdminOnOtherOrg but for the MSP-user flag, and without checking
     * isMSPEnabled, so it can be true while MSP mode is off.
     */
    public static boolean isMSPUserOnOtherOrg() {
        boolean result = false;
        String isMSPuser = PMPThreadLocal.getIsMSPUser();
        if (isMSPuser != null && isMSPuser.equalsIgnoreCase("true")) {
            String currOrgIdInThread = getOrgIdFromThreadLocal();
            String mspOrgId = OrganizationUtil.getMSPOrgId();
            if (currOrgIdInThread != null && mspOrgId != null && !(currOrgIdInThread.equals(mspOrgId))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Asks a fresh Row of the table for its column names and selects each one by name from that
     * table.
     */
    private static SelectQuery getBaseSelectQueryWithAllColumns(String tableName) {
        Row r = new Row(tableName);
        Table baseTable = new Table(tableName);
        List colList = r.getColumns();
        SelectQuery query = new SelectQueryImpl(baseTable);
        String colName = "";
        for (int i = 0; i < colList.size(); i++) {
            colName = (String) colList.get(i);
            query.addSelectColumn(new Column(tableName, colName));
        }
        return query;
    }

    /**
     * Adds every column of another table to an existing query. The caller must also add a join for
     * that table.
     */
    private static SelectQuery appendTableColumnsWithQuery(SelectQuery query, String tableName) {
        Row row = new Row(tableName);
        List colList = row.getColumns();
        String colName = "";
        for (int i = 0; i < colList.size(); i++) {
            colName = (String) colList.get(i);
            query.addSelectColumn(new Column(tableName, colName));
        }
        return query;
    }

    /**
     * Copies every column of oldRow into a fresh Row of tableName, except the primary-key columns
     * and the foreign-key columns listed in the data dictionary. Callers then set the key and link
     * columns themselves, so the copy gets new keys and points at new parent rows instead of the
     * old ones.
     */
    public static Row getRowWithOutPKFK(String tableName, Row oldRow) {
        Row newRow = new Row(tableName);
        List colList = oldRow.getColumns();
        List pkColList = oldRow.getPKColumns();
        // Foreign keys come from the parsed dictionary. If the dictionary cannot be read, this
        // list is empty and foreign-key columns are copied as plain values.
        List fkColList = getFKColumnsForTable(tableName);
        String colName = "";
        Object value;
        for (int i = 0; i < colList.size(); i++) {
            colName = (String) colList.get(i);
            if (pkColList.contains(colName) || fkColList.contains(colName)) {
                continue;
            }
            value = oldRow.get(colName);
            newRow.set(colName, value);
        }
        return newRow;
    }

    /**
     * Builds one query that fetches a resource together with its owners, password rule, system
     * membership and system, group membership, router configuration, and accounts. For the
     * accounts it also brings their passwords, authentication rows, SSH key, sync, attributes and
     * LDAP DN rows. transferResourcesToMSP then reads the whole set from a single data object. The
     * selected columns are those of Ptrx_Resource plus every table in resTables.
     */
    private static SelectQuery getResourceRelatedTablesQuery() {

        SelectQuery resourceQuery = getBaseSelectQueryWithAllColumns("Ptrx_Resource");
        for (String resTable : resTables) {
            resourceQuery = appendTableColumnsWithQuery(resourceQuery, resTable);
        }

        Join join = new Join("Ptrx_Resource", "Ptrx_Owner", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" },
            2);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Resource", "AaaPasswordRule", new String[] { "PASSWDRULEID" },
            new String[] { "PASSWDRULE_ID" }, 2);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Resource", "Ptrx_Account", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" },
            1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Resource", "Ptrx_ResourceSystemMembers", new String[] { "RESOURCEID" },
            new String[] { "RESOURCEID" }, 2);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_ResourceSystemMembers", "Ptrx_ResourceSystem", new String[] { "OSID" }, new String[] { "OSID" },
            2);
        resourceQuery.addJoin(join);
        // Ptrx_ResTypeColor is joined but is not in resTables, so none of its columns are
        // selected. When a system row is copied, transferResourcesToMSP builds a new color row
        // instead.
        join = new Join("Ptrx_ResourceSystem", "Ptrx_ResTypeColor", new String[] { "OSID" }, new String[] { "OSID" },
            2);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Resource", "Ptrx_ResourceGroupMembers", new String[] { "RESOURCEID" }, new String[] {
            "RESOURCEID" }, 2);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Owner", "Ptrx_ResourceGroup", new String[] { "USERID" }, new String[] { "USERID" },
            2);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Account", "Ptrx_ResourceSync", new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" },
            1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Account", "Ptrx_Password", new String[] { "PASSWDID" }, new String[] { "PASSWDID" },
            1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Account", "Ptrx_ResourceSSHKey", new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" },
            1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Resource", "Ptrx_RouterConfiguration", new String[] { "RESOURCEID" },
            new String[] { "RESOURCEID" }, 1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Password", "Ptrx_PassBasedAuthen", new String[] { "PASSWDID" }, new String[] { "PASSWDID" },
            1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Password", "Ptrx_CertBasedAuthen", new String[] { "PASSWDID" }, new String[] { "PASSWDID" },
            1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Account", "Ptrx_UserAccountAttributes", new String[] { "ACCOUNTID" },
            new String[] { "ACCOUNTID" }, 1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Account", "Ptrx_LDAPAccountDN", new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" },
            1);
        resourceQuery.addJoin(join);

        return resourceQuery;
    }

    /**
     * Returns the RESOURCEID of every resource whose id falls in orgId's range. The query runs
     * with MSP criteria skipped, so the thread's own organization does not narrow the result.
     * Returns null when the data object has no Ptrx_Resource table or the query fails.
     */
    public static Long[] getResourcesFromOrganization(Long orgId) {
        Long[] resourceIds = null;

        Long[] orgIdRange = getIdRangeForOrg(orgId);

        SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_Resource"));
        Column resourceId = Column.getColumn("Ptrx_Resource", "RESOURCEID");
        query.addSelectColumn(resourceId);
        // Uses comparator 14 with the two-element range, the same form appendQueryWithMSPCriteria
        // uses to scope a table to one organization.
        query.setCriteria(new Criteria(resourceId, orgIdRange, 14));

        try {
            DataObject resDo = PersistenceHandler.getObjectsSkipMSPCriteria(query);
            if (resDo.containsTable("Ptrx_Resource")) {
                resourceIds = new Long[resDo.size("Ptrx_Resource")];
                Iterator<Row> resRowItr = resDo.getRows("Ptrx_Resource");
                int i = 0;
                while (resRowItr.hasNext()) {
                    resourceIds[i] = (Long) resRowItr.next().get("RESOURCEID");
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resourceIds;
    }

    /**
     * Counts the resources in orgId's id range, with MSP criteria skipped. Returns 0 when there
     * are none, while query failures propagate to the caller.
     */
    public static int getResourceCount(Long orgId) throws Exception {
        int rowCount = 0;
        Long[] orgIdRange = getIdRangeForOrg(orgId);
        Criteria crit = new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), orgIdRange, 14);
        DataObject resourceDo = com.adventnet.passtrix.PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_Resource", crit);
        if (resourceDo != null && resourceDo.containsTable("Ptrx_Resource")) {
            rowCount = resourceDo.size("Ptrx_Resource");
        }

        return rowCount;
    }

    /**
     * Copies each resource of orgId as a new resource owned by mspUserId, then deletes all the
     * originals in one call. Each copy is built in a fresh data object and added in one call.
     * After that the copy may be registered with the PKI processor, and two audit rows are
     * written. Any exception ends the whole transfer and is only logged; copies made before it
     * remain, and no original is deleted.
     */
    public static void transferResourcesToMSP(Long orgId, Long mspUserId, String loginUser) {
        try {
            Long resourceIds[] = getResourcesFromOrganization(orgId);
            String orgName = OrganizationUtil.getInstance().getOrgLoginUrl(orgId);
            Long defPwdRuleId = PersistenceHandler.getDefaultPasswordRuleId();
            Long defResGroupId = PersistenceHandler.getDefaultGroupId(mspUserId);
            // Declared outside the loop. Within each iteration, these values feed the audit and
            // PKI steps that follow the add.
            String oldResName = "";
            String newResourceName = "";
            Long oldResOwnerId = null;
            String osName = null;
            DataObject newDataObj = null;
            // Remote host of the logged-in user, used in every audit row and in the final delete
            // call.
            String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
            for (long resourceId : resourceIds) {
                long oldResourceID = resourceId;
                // fetch old resource related tables
                SelectQuery resQuery = getResourceRelatedTablesQuery();
                // Fetches one resource at a time by id, with MSP criteria skipped, so the thread's
                // organization range does not hide resources that belong to orgId.
                resQuery.setCriteria(new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), Long.valueOf(oldResourceID),
                    0));

                DataObject oldResourceDO = PersistenceHandler.getObjectsSkipMSPCriteria(resQuery);

                log.finest(" OLD RESOURCE DATA OBJ :  /n " + oldResourceDO);

                // construct new resource related tables
                newDataObj = PersistenceHandler.getNewDO();
                Row newResourceRow = new Row("Ptrx_Resource");
                if (oldResourceDO.size("Ptrx_Resource") > 0) {
                    Row oldResourceRow = oldResourceDO.getFirstRow("Ptrx_Resource");
                    oldResName = (String) oldResourceRow.get("RESOURCENAME");
                    // Dropping the PK and FK columns lets the new row get its own RESOURCEID. The
                    // copy takes the default password rule in place of the old one.
                    newResourceRow = getRowWithOutPKFK("Ptrx_Resource", oldResourceRow);
                    // The name gets the organization's login URL text as a suffix, then a counter
                    // until the name is unused. For example, if "web_acme" exists, "web_acme_1" is
                    // tried next, then "web_acme_2".
                    newResourceName = oldResName + "_" + orgName;
                    int num = 1;
                    while (PersistenceHandler.isResourceExists(newResourceName)) {
                        newResourceName = oldResName + "_" + orgName + "_" + num;
                        num++;
                    }
                    newResourceRow.set("RESOURCENAME", newResourceName);
                    newResourceRow.set("PASSWDRULEID", defPwdRuleId);
                    newDataObj.addRow(newResourceRow);

                    // Only the first owner row is read, and only for its USERID in the audit text.
                    // The copy has a single owner, the MSP user.
                    Row oldResourceOwnerRow = oldResourceDO.getFirstRow("Ptrx_Owner");
                    oldResOwnerId = (Long) oldResourceOwnerRow.get("USERID");
                    Row ownerRow = new Row("Ptrx_Owner");
                    ownerRow.set("USERID", mspUserId);
                    // Child rows take RESOURCEID from the new resource row in this data object,
                    // never from the old one, so they belong to the copy.
                    ownerRow.set("RESOURCEID", newResourceRow.get("RESOURCEID"));
                    newDataObj.addRow(ownerRow);

                    // Resource group
                    Row resGrpMemRow = new Row("Ptrx_ResourceGroupMembers");
                    // The copy joins the MSP user's default resource group, looked up once before
                    // the loop.
                    resGrpMemRow.set("GROUPID", defResGroupId);
                    resGrpMemRow.set("RESOURCEID", newResourceRow.get("RESOURCEID"));
                    resGrpMemRow.set("USERID", mspUserId);
                    newDataObj.addRow(resGrpMemRow);

                    // Router Related tables
                    Row routerConfRow = oldResourceDO.getRow("Ptrx_RouterConfiguration", oldResourceRow);
                    // A router configuration row exists only for some resources; when present, it
                    // is copied and linked to the new resource.
                    if (routerConfRow != null) {
                        Row newRouterConfRow = getRowWithOutPKFK("Ptrx_RouterConfiguration", routerConfRow);
                        newRouterConfRow.set("RESOURCEID", newResourceRow.get("RESOURCEID"));
                        newDataObj.addRow(newRouterConfRow);
                    }

                }
                // The resource type is matched by its OPERATINGSYSTEM name. When no type with that
                // name has an id (null or 0), the old type row is copied without its keys, given a
                // new color, and the membership row is pointed at that copy.
                if (oldResourceDO.containsTable("Ptrx_ResourceSystem")) {
                    Row oldRow = oldResourceDO.getFirstRow("Ptrx_ResourceSystem");
                    osName = (String) oldRow.get("OPERATINGSYSTEM");
                    Long newOsId = PersistenceHandler.getOsId(osName);
                    Row resSysMemRow = new Row("Ptrx_ResourceSystemMembers");
                    resSysMemRow.set("OSID", newOsId);
                    resSysMemRow.set("RESOURCEID", newResourceRow.get("RESOURCEID"));
                    if (newOsId == null || newOsId == 0) {
                        Row newOSRow = getRowWithOutPKFK("Ptrx_ResourceSystem", oldRow);
                        newDataObj.addRow(newOSRow);
                        String osColor = PMPNotificationUtils.getNewOsColor();
                        Row color = new Row("Ptrx_ResTypeColor");
                        color.set("OSID", newOSRow.get("OSID"));
                        color.set("COLOR", osColor);
                        newDataObj.addRow(color);
                        resSysMemRow.set("OSID", newOSRow.get("OSID"));
                    }
                    newDataObj.addRow(resSysMemRow);

                }
                // Each password row leads to its account. The account copy keeps its own password
                // rule but takes the new resource and password ids. Authentication, LDAP, SSH key,
                // sync and attribute rows are copied only when present, and are linked to the new
                // password or account.
                if (oldResourceDO.containsTable("Ptrx_Password")) {
                    Iterator<Row> passRowItr = oldResourceDO.getRows("Ptrx_Password");
                    while (passRowItr.hasNext()) {
                        Row oldPassRow = passRowItr.next();
                        Row newPassRow = getRowWithOutPKFK("Ptrx_Password", oldPassRow);
                        newDataObj.addRow(newPassRow);

                        // Account Related Tables
                        Row oldAccRow = oldResourceDO.getRow("Ptrx_Account", oldPassRow);
                        // The account is found from the old password row, so every account without
                        // a password row is left out of the copy.
                        Row newAccRow = getRowWithOutPKFK("Ptrx_Account", oldAccRow);
                        newAccRow.set("RESOURCEID", newResourceRow.get("RESOURCEID"));
                        newAccRow.set("PASSWDID", newPassRow.get("PASSWDID"));
                        newAccRow.set("PASSWDRULEID", oldAccRow.get("PASSWDRULEID"));
                        newDataObj.addRow(newAccRow);

                        Row passAuthRow = oldResourceDO.getRow("Ptrx_PassBasedAuthen", oldPassRow);
                        if (passAuthRow != null) {
                            Row newPassAuthRow = getRowWithOutPKFK("Ptrx_PassBasedAuthen", passAuthRow);
                            newPassAuthRow.set("PASSWDID", newPassRow.get("PASSWDID"));
                            newDataObj.addRow(newPassAuthRow);
                        }

                        Row certAuthRow = oldResourceDO.getRow("Ptrx_CertBasedAuthen", oldPassRow);
                        if (certAuthRow != null) {
                            Row newCertAuthRow = getRowWithOutPKFK("Ptrx_CertBasedAuthen", certAuthRow);
                            newCertAuthRow.set("PASSWDID", newPassRow.get("PASSWDID"));
                            newDataObj.addRow(newCertAuthRow);
                        }

                        Row ldapAccRow = oldResourceDO.getRow("Ptrx_LDAPAccountDN", oldAccRow);
                        if (ldapAccRow != null) {
                            Row newLdapAccRow = getRowWithOutPKFK("Ptrx_LDAPAccountDN", ldapAccRow);
                            newLdapAccRow.set("ACCOUNTID", newAccRow.get("ACCOUNTID"));
                            newDataObj.addRow(newLdapAccRow);
                        }

                        Row resSSHRow = oldResourceDO.getRow("Ptrx_ResourceSSHKey", oldAccRow);
                        if (resSSHRow != null) {
                            Row newResSSHRow = getRowWithOutPKFK("Ptrx_ResourceSSHKey", resSSHRow);
                            newResSSHRow.set("RESOURCEID", newResourceRow.get("RESOURCEID"));
                            newResSSHRow.set("ACCOUNTID", newAccRow.get("ACCOUNTID"));
                            newDataObj.addRow(newResSSHRow);
                        }

                        Row resSyncRow = oldResourceDO.getRow("Ptrx_ResourceSync", oldAccRow);
                        if (resSyncRow != null) {
                            Row newResSyncRow = getRowWithOutPKFK("Ptrx_ResourceSync", resSyncRow);
                            newResSyncRow.set("RESOURCEID", newResourceRow.get("RESOURCEID"));
                            newResSyncRow.set("ACCOUNTID", newAccRow.get("ACCOUNTID"));
                            // ACCOUNTTYPE is set again from the old sync row after the
                            // PK/FK-stripped copy.
                            newResSyncRow.set("ACCOUNTTYPE", resSyncRow.get("ACCOUNTTYPE"));
                            newDataObj.addRow(newResSyncRow);
                        }

                        Row userAccAttrRow = oldResourceDO.getRow("Ptrx_UserAccountAttributes", oldAccRow);
                        if (userAccAttrRow != null) {
                            Row newUserAccAttrRow = getRowWithOutPKFK("Ptrx_UserAccountAttributes", userAccAttrRow);
                            newUserAccAttrRow.set("ACCOUNTID", newAccRow.get("ACCOUNTID"));
                            newDataObj.addRow(newUserAccAttrRow);
                        }
                    }
                }
                // DO ADD
                log.finest("NEWLY CONSTRUCTED DATA OBJ IS : " + newDataObj);
                // Every row of this resource goes to the store in one add call, after the whole
                // object is built.
                PersistenceHandler.persistence.add(newDataObj);
                // PKI registration uses the name, IPADDRESS and id of the new resource, then each
                // new account with its resource id, account id and LOGINNAME.
                if (PKIDataIntegrationUtil.isPkiSupportedOs(osName)) {
                    PKILinuxResourceDetails linux = new PKILinuxResourceDetails();
                    linux.setResourceName(newResourceName);
                    linux.setDnsName((String) newResourceRow.get("IPADDRESS"));
                    linux.setResourceId((Long) newResourceRow.get("RESOURCEID"));
                    PKIDataProcessor.addResource(linux);
                    if (newDataObj.containsTable("Ptrx_Account")) {

                        Iterator<Row> it = newDataObj.getRows("Ptrx_Account");
                        while (it.hasNext()) {
                            Row newAccRow = it.next();
                            PKIDataProcessor.addAccount((Long) newAccRow.get("RESOURCEID"),
                                (Long) newAccRow.get("ACCOUNTID"), (String) newAccRow.get("LOGINNAME"));
                        }
                    }
                }

                // AUDIT ACTIONS
                String auditTableName = "Ptrx_OrgUserAudit_" + orgId;
                // The old name is audited in the source organization's own audit table. The new
                // name goes to the table for the thread's organization, through getAuditTableName.
                String reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
                    "java.organization.Transfer.ownership_Resource_to", new String[] {
                        PMPUtils.getUserAuditName(oldResOwnerId), orgName, PMPUtils.getUserAuditName(mspUserId) });
                PersistenceHandler.resourceAudit(oldResName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser,
                    ipAddress, AuditConstants.resourceTransfered, reason, null, null, auditTableName, 1);

                auditTableName = getAuditTableName();
                reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
                    "java.organization.Transfer.ownership_Resource_from", new String[] { orgName,
                        PMPUtils.getUserAuditName(mspUserId) });
                PersistenceHandler.resourceAudit(newResourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser,
                    ipAddress, AuditConstants.resourceTransfered, reason, null, null, auditTableName, 1);

            }
            // delete the old resource
            PersistenceHandler.deleteResource(resourceIds, ipAddress, loginUser, false);
        } catch (Exception e) {
            log.finest("Exception Occured while transferring resources");
            e.printStackTrace();
        }
    }

    /**
     * Organization 1 ends at MSPConstants.ORG_UNIT_IDRANGE without a map lookup; any other
     * organization takes the end of its range. An organization that is not in the map throws
     * NullPointerException.
     */
    public static Long getEndIdForOrg(Long orgnId) {
        Long endId = null;
        // The Long is unboxed for the comparison with the int literal 1, so this is a numeric
        // test, and a null orgnId throws.
        if (orgnId == 1) {
            endId = MSPConstants.ORG_UNIT_IDRANGE;
        } else {
            Long ids[] = getIdRangeForOrg(orgnId);
            endId = ids[1];
        }
        return endId;
    }

    /**
     * Organization 1 starts at id 1; any other organization starts at the first element of its
     * range.
     */
    public static Long getStartIdRangeForOrg(Long orgnId) {
        Long startId = null;
        if (orgnId == 1) {
            startId = new Long(1);
        } else {
            Long ids[] = getIdRangeForOrg(orgnId);
            startId = ids[0];
        }
        return startId;
    }

    /**
     * Returns the [start, end] pair from OrganizationUtil's range map, or null when orgnId has no
     * entry.
     */
    public static Long[] getIdRangeForOrg(Long orgnId) {
        HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
        return (Long[]) orgIdRangeMap.get(orgnId);
    }

    public static Long getLoggedInUserId() {
        return AuthUtil.getUserCredential().getUserId();
    }

    // get user id of login name for which organization id
    public static Long getUserId(String userName, Long orgId) {
        // Returns 0 when no login with that name is mapped to orgId, the USER_ID of the last
        // matching row otherwise, and null when the query throws.
        Long userId = new Long(0);
        try {
            Table baseTable = new Table("AaaLogin");
            SelectQuery query = new SelectQueryImpl(baseTable);
            String joinCol1[] = { "USER_ID" };
            String joinCol2[] = { "USERID" };
            query.addSelectColumn(new Column("AaaLogin", "*"));
            // The join to Ptrx_UserOrgnMapping lets the name be matched only within the mapping
            // rows of the given organization.
            Join joinCrit = new Join("AaaLogin", "Ptrx_UserOrgnMapping", joinCol1, joinCol2, 2);
            query.addJoin(joinCrit);
            Criteria crit = new Criteria(new Column("AaaLogin", "NAME"), userName, 0);
            crit = crit.and(new Criteria(new Column("Ptrx_UserOrgnMapping", "ORGANIZATIONID"), orgId, 0));
            query.setCriteria(crit);

            // MSP criteria are skipped because the organization is already given explicitly in the
            // criteria.
            DataObject obj = PersistenceHandler.getObjectsSkipMSPCriteria(query);

            Iterator it = obj.getRows("AaaLogin");
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                userId = (Long) rw.get("USER_ID");
            }
            return userId;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return null;

    }

    /**
     * Queries the organization whose ORGTYPE is "MSP" and caches its id. With several such rows
     * the last one read is kept; with none the cache stays null and the query runs again on the
     * next call. A query failure returns null without caching.
     */
    public static Long getMSPOrgId() {
        if (mspOrganizationId == null) {
            try {
                DataObject obj = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", "ORGTYPE", mspOrgType, false);
                Iterator it = obj.getRows("Ptrx_OrganizationDetails");
                while (it.hasNext()) {
                    Row rw = (Row) it.next();
                    mspOrganizationId = (Long) rw.get("ORGANIZATIONID");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return mspOrganizationId;
    }

    /**
     * Uses the constant MSPConstants.MSPORGID, not the id that getMSPOrgId reads from the
     * database.
     */
    public static String getMSPOrgLoginUrl() {
        return OrganizationUtil.getInstance().getOrgLoginUrl(MSPConstants.MSPORGID);
    }

    /**
     * On the first call, parses the data-dictionary.xml under server.dir with the metadata parser,
     * caches the dictionary and looks up the table; later calls only do the lookup. Returns null
     * for an unknown table or when parsing fails. Since the cache stays null after a failure, the
     * next call parses again.
     */
    public static TableDefinition getTableDefinitionForTable(String tableName) {
        TableDefinition td = null;
        FileInputStream fis = null;
        try {
            if (pmpDataDictionary == null) {

                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // Unlike the other loaders, this path is built with "/" separators.
                fis = new FileInputStream(new File(System.getProperty("server.dir")
                    + "/conf/PassTrix/data-dictionary.xml"));
                builder.setErrorHandler(new MetaDataErrorHandler());
                builder.setEntityResolver(new MetaDataEntityResolver());
                Document document = builder.parse(new InputSource(fis));
                DataDictionaryParser parser = new DataDictionaryParser(document);
                parser.parseDocument();
                pmpDataDictionary = parser.getDataDictionary();
                td = pmpDataDictionary.getTableDefinitionByName(tableName);

            } else {
                td = pmpDataDictionary.getTableDefinitionByName(tableName);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
        }
        return td;
    }

    /**
     * Collects the FK columns of every foreign key of the table into one list. Duplicates are
     * kept, and an unknown table or unreadable dictionary gives an empty list.
     */
    public static List getFKColumnsForTable(String tableName) {
        List fkColNames = new ArrayList();
        TableDefinition tabDef = getTableDefinitionForTable(tableName);
        if (tabDef != null) {
            List fkDefList = tabDef.getForeignKeyList();
            if (fkDefList != null) {
                String fkName = "";

                List fkList = null;
                for (int k = 0; k < fkDefList.size(); k++) {
                    fkList = ((ForeignKeyDefinition) fkDefList.get(k)).getFkColumns();
                    for (int i = 0; i < fkList.size(); i++) {
                        fkName = (String) fkList.get(i);
                        fkColNames.add(fkName);
                    }
                }
            }
        }
        return fkColNames;
    }

    /**
     * Clears the stored UVH values for the four base view files, then loads each file as views for
     * orgId. All four loads run even if an earlier one fails, and the result is true only when
     * every one succeeds.
     */
    public static boolean createAdditionalFieldBasedViewsForOrg(Long orgId) {
        boolean result = false;
        String home = System.getProperty("server.dir");
        String confDir = home + File.separator + "conf" + File.separator + "PassTrix" + File.separator;
        String confFile1 = confDir + "resource-base-view.xml";
        String confFile2 = confDir + "password-base-view.xml";
        String confFile3 = confDir + "exportresource-base.xml";
        String confFile4 = confDir + "report-base-view.xml";

        // Clear UV and optional files DVH values
        AuditUtils.clearUVHValues("/conf/PassTrix/resource-base-view.xml");
        AuditUtils.clearUVHValues("/conf/PassTrix/password-base-view.xml");
        AuditUtils.clearUVHValues("/conf/PassTrix/exportresource-base.xml");
        AuditUtils.clearUVHValues("/conf/PassTrix/report-base-view.xml");

        // field based views creation
        boolean r1 = createViewForOrg(orgId, confFile1);
        boolean r2 = createViewForOrg(orgId, confFile2);
        boolean r3 = createViewForOrg(orgId, confFile3);
        boolean r4 = createViewForOrg(orgId, confFile4);
        if (r1 && r2 && r3 && r4) {
            result = true;
        }
        return result;

    }

    /**
     * Loads a view configuration file into a data object without DVH handling, renames the parts
     * that must be unique per organization by appending "_<orgId>", and adds the result through
     * DataAccess. Names are matched against the MSPConstants lists without regard to letter case.
     * Any exception returns false.
     */
    private static boolean createViewForOrg(Long orgId, String confFile) {
        boolean result = false;
        DataObject xmlDataDO = null;
        String accolConfListArray[] = MSPConstants.accolConfListArray;
        String viewNameArray[] = MSPConstants.viewNameArray;
        try {
            // case-insensitive lookup sets of the view and column list names
            Set<String> viewNamesSet = getCaseInSensitiveSet(viewNameArray);
            Set<String> acColListSet = getCaseInSensitiveSet(accolConfListArray);
            xmlDataDO = Xml2DoConverter.transformIgnoringDVH(confFile);
            if (xmlDataDO != null && xmlDataDO.containsTable("ViewConfiguration")) {
                Iterator itr = xmlDataDO.getRows("ViewConfiguration");
                while (itr.hasNext()) {
                    Row row = (Row) itr.next();
                    String vcViewName = (String) row.get("VIEWNAME");
                    // ViewConfiguration rows named in MSPConstants.viewNameArray get the suffix;
                    // for example, "ResourceView" for organization 3 becomes "ResourceView_3",
                    // which is the name getViewName produces for that organization.
                    if (vcViewName != null && viewNamesSet.contains(vcViewName)) {
                        row.set("VIEWNAME", vcViewName + "_" + orgId.toString());
                    }
                    xmlDataDO.updateRow(row);
                }

            }
            if (xmlDataDO != null && xmlDataDO.containsTable("ACColumnConfigurationList")) {
                Iterator itr = xmlDataDO.getRows("ACColumnConfigurationList");
                while (itr.hasNext()) {
                    Row row = (Row) itr.next();
                    String acColListName = (String) row.get("NAME");
                    // ACColumnConfigurationList names in MSPConstants.accolConfListArray get the
                    // same suffix, so each organization has its own column lists.
                    if (acColListName != null && acColListSet.contains(acColListName)) {
                        row.set("NAME", acColListName + "_" + orgId.toString());
                    }
                    xmlDataDO.updateRow(row);
                }

            }

            // The ResGrpAccountList menu item and its web menu link are renamed for the
            // organization. For organization 3 the item becomes ResGrpAccountList_3 and the action
            // link becomes ResGrpAccountView_3.cc.
            if (xmlDataDO != null && xmlDataDO.containsTable("MenuItem")) {
                Criteria cri = new Criteria(new Column("MenuItem", "MENUITEMID"), "ResGrpAccountList", 0);
                Row menuRow = xmlDataDO.getRow("MenuItem", cri);
                if (menuRow != null) {
                    String menuItemId = (String) menuRow.get("MENUITEMID");
                    menuRow.set("MENUITEMID", menuItemId + "_" + orgId.toString());
                    xmlDataDO.updateRow(menuRow);
                    Row webMenuRow = xmlDataDO.getRow("WebMenuItem", menuRow);
                    if (webMenuRow != null) {
                        webMenuRow.set("ACTIONLINK", "ResGrpAccountView_" + orgId.toString() + ".cc");
                        xmlDataDO.updateRow(webMenuRow);
                    }

                }
            }

            if (xmlDataDO != null && xmlDataDO.containsTable("ACColumnConfiguration")) {
                Criteria cri = new Criteria(new Column("ACColumnConfiguration", "ACTIONNAME"), "ResGrpAccountList", 0);
                Row row = xmlDataDO.getRow("ACColumnConfiguration", cri);
                String acColActionName = "";
                // The action name is checked again after the criteria lookup before the suffix is
                // added, and the row is changed only when it equals ResGrpAccountList exactly.
                if (row != null && row.get("ACTIONNAME").equals("ResGrpAccountList")) {
                    acColActionName = (String) row.get("ACTIONNAME");
                    row.set("ACTIONNAME", acColActionName + "_" + orgId.toString());
                    xmlDataDO.updateRow(row);

                }
            }

            DataAccess.add(xmlDataDO);
            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        return result;
    }

    /**
     * Stores the logo file name on the Ptrx_OrganizationDetails row of the thread's organization.
     * When there is no such row nothing changes, and errors are only printed.
     */
    public static void setLogoFileName(String logoFileName) {
        try {
            Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
            DataObject updateDO = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", "ORGANIZATIONID",
                orgId, false);
            if (updateDO.containsTable("Ptrx_OrganizationDetails")) {
                Row row = updateDO.getFirstRow("Ptrx_OrganizationDetails");
                row.set("LOGOFILENAME", logoFileName);
                updateDO.updateRow(row);
                PersistenceHandler.update(updateDO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the logo in this order: the thread organization's "logo" if that file exists in the
     * theme images directory, then the MSP organization's logo if it exists there, and otherwise
     * "ps_logo.png". If an exception occurs, for example because an organization has no entry in
     * the details map, the value held so far is returned, which is the default unless a logo was
     * already chosen.
     */
    public static String getLogoFileName() {
        String filename = "ps_logo.png";
        String orgLogoFileName = "";
        try {
            String home = System.getProperty("server.dir");
            Long orgId = getOrgIdLongFromThreadLocal();

            HashMap<Long, Properties> orgnDetailsMap = OrganizationUtil.getInstance().getOrganizationDetails();
            Properties orgnProps = orgnDetailsMap.get(orgId);
            orgLogoFileName = (String) orgnProps.get("logo");
            if (isValid(orgLogoFileName)) {
                File logoFile = new File(home + File.separator + "webapps" + File.separator + "PassTrix" + File.separator
                    + "themes" + File.separator + "passtrix" + File.separator + "images" + File.separator + orgLogoFileName);
                if (logoFile.exists()) {
                    filename = orgLogoFileName;
                    return filename;
                }
            }
            orgnProps = orgnDetailsMap.get(MSPUtil.getMSPOrgId());
            String mspLogoFileName = orgnProps.getProperty("logo");
            if (!isValid(mspLogoFileName)) {
                return filename;
            }
            File mspLogoFile = new File(home + File.separator + "webapps" + File.separator + "PassTrix" + File.separator
                + "themes" + File.separator + "passtrix" + File.separator + "images" + File.separator + mspLogoFileName);
            if (!mspLogoFile.exists()) {
                return filename;
            }
            filename = mspLogoFileName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return filename;
    }

    /**
     * In MSP mode, looks first for "app_logo_<orgId>.png" in the theme images directory and then
     * for the MSP organization's "app_logo_<mspId>.png". With MSP mode off, or when neither file
     * exists, returns "app_logo.png". For organization 8 the first candidate is app_logo_8.png.
     */
    public static String getMobileLogoFileName() {
        String mobLogoFileName = "app_logo.png";
        if (isMSPEnabled) {
            String orgId = getOrgIdFromThreadLocal();
            String orgMobileLogoFile = "app_logo_" + orgId + ".png";
            String home = System.getProperty("server.dir");
            File logoFile = new File(home + File.separator + "webapps" + File.separator + "PassTrix" + File.separator
                + "themes" + File.separator + "passtrix" + File.separator + "images" + File.separator + orgMobileLogoFile);
            if (logoFile.exists()) {
                mobLogoFileName = orgMobileLogoFile;
                return mobLogoFileName;
            } else {
                String mspOrgId = MSPUtil.getMSPOrgId().toString();
                String mspMobileLogoFileName = "app_logo_" + mspOrgId + ".png";

                File mspLogoFile = new File(home + File.separator + "webapps" + File.separator + "PassTrix" + File.separator
                    + "themes" + File.separator + "passtrix" + File.separator + "images" + File.separator
                    + mspMobileLogoFileName);
                if (mspLogoFile.exists()) {
                    mobLogoFileName = mspMobileLogoFileName;
                    return mobLogoFileName;
                }
            }
        }
        return mobLogoFileName;
    }

    /**
     * A TreeSet ordered by CASE_INSENSITIVE_ORDER, so "View" and "VIEW" count as one entry and
     * contains ignores letter case; the set is also sorted. A null array or null element throws.
     */
    public static Set<String> getCaseInSensitiveSet(String strArray[]) {
        Set<String> set = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (String str : strArray) {
            set.add(str);
        }
        return set;
    }

    /**
     * Returns the GROUPID of the user's group whose name matches "Default Group" under comparator
     * 2, keeping the last match. Returns null when no group matches or the query fails.
     */
    public static Long getUserDefaultGroupId(Long userId) {
        try {
            Table baseTable = new Table("Ptrx_ResourceGroup");
            SelectQuery query = new SelectQueryImpl(baseTable);
            query.addSelectColumn(new Column("Ptrx_ResourceGroup", "GROUPID"));
            Criteria cr = new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), userId, 0);
            cr = cr.and(new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), "Default Group", 2));
            query.setCriteria(cr);
            DataObject obj = null;
            obj = PersistenceHandler.persistence.get(query);
            if (obj.containsTable("Ptrx_ResourceGroup")) {
                Iterator it = obj.getRows("Ptrx_ResourceGroup");
                Long groupId = null;
                while (it.hasNext()) {
                    Row rw = (Row) it.next();
                    groupId = (Long) rw.get("GROUPID");
                }
                return groupId;
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
        return null;
    }

    public static String getMSPCriteriaString(String columnName) {
        return getMSPCriteriaString(columnName, true);
    }

    /**
     * Builds a raw SQL fragment that limits columnName to the id range of the thread's
     * organization. For example, RESOURCEID with range 3000..3999 gives " WHERE RESOURCEID BETWEEN
     * 3000 AND 3999 ", or the same condition starting with " AND " when isWhere is false. With MSP
     * mode off the fragment matches everything: " WHERE (1=1) " or " AND (1=1) ". columnName is
     * pasted into the SQL text as given.
     */
    public static String getMSPCriteriaString(String columnName, boolean isWhere) {
        String mspCriteriaStr = isWhere ? " WHERE (1=1) " : " AND (1=1) ";
        if (isMSPEnabled) {
            Long idRange[] = getOrgIdRange();
            Long startId = idRange[0];
            Long endId = idRange[1];
            mspCriteriaStr = isWhere ? " WHERE " + columnName + " BETWEEN " + startId + " AND " + endId + " " : " AND "
                + columnName + " BETWEEN " + startId + " AND " + endId + " ";
        }
        return mspCriteriaStr;
    }

    /**
     * Negates the start of the thread organization's range by putting a minus sign in front of its
     * text, so a start of 4000 gives -4000. An organization without a range throws.
     */
    public static long getRootNodeIdForOrg() {
        Long orgnId = Long.valueOf(getOrgIdFromThreadLocal());
        Long[] orgStartEndids = getIdRangeForOrg(orgnId);
        long rootNodeId = new Long("-" + orgStartEndids[0].toString());

        return rootNodeId;
    }

    /**
     * Finds the group row whose GROUPDESC equals the given value and whose USERID is -1, and sets
     * its GROUPID to GROUPDESC read as a number, so the group's id becomes the stored root id.
     * Only the first matching row changes, and failures are printed.
     */
    public static void updateOrgRootNodeId(Long orgRootNodeVal) {
        try {
            Criteria crit = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPDESC"), orgRootNodeVal.toString(), 0);
            crit = crit.and(new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), Long.valueOf(-1), 0));

            DataObject data = PersistenceHandler.getObjects("Ptrx_ResourceGroup", crit);
            if (data.containsTable("Ptrx_ResourceGroup")) {
                Row row = data.getFirstRow("Ptrx_ResourceGroup");
                Long orgRootNodeId = Long.valueOf(row.get("GROUPDESC").toString());
                row.set("GROUPID", orgRootNodeId);
                data.updateRow(row);
                DataAccess.update(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the base table first, then, in MSP mode, each template instance named
     * "Ptrx_OrgRecordedSessionInfo_<instance>" that getTemplateTableNames returns.
     */
    public static ArrayList<String> getAllRecSessionTableNames() {
        ArrayList<String> allRecSessionTables = new ArrayList<>();
        allRecSessionTables.add("Ptrx_RecordedSessionInfo");
        if (isMSPEnabled) {
            String[] templateTables = getTemplateTableNames("Ptrx_OrgRecordedSessionInfo");
            if (templateTables != null) {
                List<String> tempTablesList = Arrays.asList(templateTables);
                allRecSessionTables.addAll(tempTablesList);
            }
        }
        return allRecSessionTables;
    }

    /**
     * Same pattern for audit tables: Ptrx_UserAudit first, then each Ptrx_OrgUserAudit_<instance>.
     */
    public static ArrayList<String> getAllUserAuditTableNames() {
        ArrayList<String> allOrgUserAuditTables = new ArrayList<>();
        allOrgUserAuditTables.add("Ptrx_UserAudit");
        if (isMSPEnabled) {
            String[] templateTables = getTemplateTableNames("Ptrx_OrgUserAudit");
            if (templateTables != null) {
                List<String> tempTablesList = Arrays.asList(templateTables);
                allOrgUserAuditTables.addAll(tempTablesList);
            }
        }
        return allOrgUserAuditTables;
    }

    /**
     * Returns "<TEMPLATENAME>_<INSTANCEID>" for each Ptrx_TemplateTableList row of the template;
     * for example, instance 6 of Ptrx_OrgUserAudit gives Ptrx_OrgUserAudit_6. Returns null when
     * there are no rows or the query fails.
     */
    public static String[] getTemplateTableNames(String templateName) {
        String[] tempTableNames = null;
        Criteria crit = new Criteria(new Column("Ptrx_TemplateTableList", "TEMPLATENAME"), templateName, 0);
        try {
            DataObject tempDo = PersistenceHandler.getObjects("Ptrx_TemplateTableList", crit);
            if (tempDo != null && tempDo.containsTable("Ptrx_TemplateTableList")) {
                int i = 0;
                tempTableNames = new String[tempDo.size("Ptrx_TemplateTableList")];
                Iterator<Row> tempRowItr = tempDo.getRows("Ptrx_TemplateTableList");
                while (tempRowItr.hasNext()) {
                    Row tempRow = tempRowItr.next();
                    String tempName = (String) tempRow.get("TEMPLATENAME");
                    String instanceId = tempRow.get("INSTANCEID").toString();
                    tempTableNames[i] = tempName + "_" + instanceId;
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempTableNames;
    }

    /**
     * False for null, the string "null" and the empty string. For values that are not strings
     * neither comparison can match, so any non-null Long, for example, is valid.
     */
    public static boolean isValid(final Object value) {
        return (value != null && !(value.equals("null")) && !(value.equals("")));
    }

    /**
     * Cuts the name at its first underscore: "ResourceView_12" gives "ResourceView", a name
     * without an underscore comes back unchanged, and a null name throws.
     */
    public static String getSheetName(String viewName) {
        String sheetName = viewName;
        if (viewName.indexOf("_") != -1) {
            sheetName = viewName.substring(0, viewName.indexOf('_'));
        }
        return sheetName;
    }

    /**
     * Counts the rows of information_schema.tables with that table_name, passing the name as a
     * bound parameter. Returns true when the count is positive and false on any error.
     */
    public static boolean isTableExists(String tableName) {
        boolean result = false;
        QueryUtil quObj = new QueryUtil();
        ArrayList<Object> params = new ArrayList<>();
        ResultSet rs = null;
        int count = 0;
        String query = new String("SELECT count(*) FROM information_schema.tables WHERE table_name = ?");
        params.add(tableName);
        try {
            rs = quObj.executeQuery(query, params);
            rs.next();
            count = rs.getInt(1);
            result = (count > 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            return result;
        } finally {
            quObj.safeClose(rs);
        }
        return result;
    }

    /**
     * Subtracts the number of admins already created from the "admin" property of the "Users"
     * licence module. The result can be negative when more admins exist than the licence allows:
     * 10 licensed and 12 created gives -2. Any error, including a non-numeric property, returns 0,
     * and a missing module leaves the licensed count at 0.
     */
    public static int getAvailableAdminCount() {
        int remainingAdminCount = 0;
        int createdAdminCount = 0;
        int licAdminCount = 0;
        try {
            Wield wield = Wield.getInstance();
            Properties prop = wield.getModuleProperties("Users");
            if (prop != null) {
                licAdminCount = new Integer(prop.getProperty("admin")).intValue();
            }
            createdAdminCount = PMPUserUtil.getAdminCount();
            remainingAdminCount = licAdminCount - createdAdminCount;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return remainingAdminCount;
    }

    /**
     * Ids of every user with an admin type role, of all organizations: each one takes an admin of
     * the licence.
     */
    public static ArrayList<Long> getAllAdminIds() throws Exception {
        ArrayList<Long> adminIds = new ArrayList<Long>();
        // Reads every AaaUser row and checks the role of each id one by one, so the cost grows
        // with the number of users.
        DataObject dobj = PersistenceHandler.getObjects("AaaUser", (Criteria) null);
        Iterator<Row> it = dobj.getRows("AaaUser");
        while (it.hasNext()) {
            Long userId = (Long) it.next().get("USER_ID");
            if (PMPUserUtil.isUserWithAdminTypeRole(userId)) {
                adminIds.add(userId);
            }
        }
        return adminIds;
    }

    /** How many of the admins (getAllAdminIds) belong to the organization of this thread. */
    public static int getAdminCountForCurrentOrg() throws Exception {
        // Each mapping row of the thread's organization is checked against the full admin list,
        // which is rebuilt on every call.
        Criteria crit = new Criteria(new Column("Ptrx_UserOrgnMapping", "ORGANIZATIONID"), getOrgIdLongFromThreadLocal(), 0);
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_UserOrgnMapping", crit);
        ArrayList<Long> adminIds = getAllAdminIds();
        int count = 0;
        Iterator<Row> it = dobj.getRows("Ptrx_UserOrgnMapping");
        while (it.hasNext()) {
            if (adminIds.contains(it.next().get("USERID"))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Lists the files in MSPConstants.IMAGES_DIR whose names start with "ps_logo" and returns each
     * as the directory text followed by the name. The constant must therefore end with a separator
     * for the paths to be well formed.
     */
    public static ArrayList<String> getAllLogoFiles() {
        ArrayList<String> logoFilesList = new ArrayList<String>();
        File logoFileDir = new File(MSPConstants.IMAGES_DIR);
        String[] fileNamesList = logoFileDir.list(new FilenameFilter() {

            public boolean accept(File dir, String name) {
                return (name.startsWith("ps_logo"));
            }
        });
        for (String filename : fileNamesList) {
            logoFilesList.add(MSPConstants.IMAGES_DIR.concat(filename));
        }
        return logoFilesList;
    }

    /**
     * Looks up the Administrator role id once and keeps it. A failed lookup leaves null and is
     * tried again on the next call.
     */
    public static Long getAdminRoleId() {
        if (adminRoleId == null) {
            try {
                adminRoleId = AuthUtil.getRoleId("Administrator");

            } catch (Exception e) {
                log.log(Level.FINEST, e.getMessage(), e);
            }
        }
        return adminRoleId;
    }

    /**
     * Same caching, for the Password Administrator role.
     */
    public static Long getPassAdminRoleId() {
        if (passAdminRoleId == null) {
            try {
                passAdminRoleId = AuthUtil.getRoleId("Password Administrator");

            } catch (Exception e) {
                log.log(Level.FINEST, e.getMessage(), e);
            }
        }
        return passAdminRoleId;
    }

    /**
     * Same caching, for the Password Auditor role.
     */
    public static Long getAuditorRoleId() {
        if (auditorRoleId == null) {
            try {
                auditorRoleId = AuthUtil.getRoleId("Password Auditor");

            } catch (Exception e) {
                log.log(Level.FINEST, e.getMessage(), e);
            }
        }
        return auditorRoleId;
    }

    /**
     * Same caching, for the Password User role.
     */
    public static Long getUserRoleId() {
        if (userRoleId == null) {
            try {
                userRoleId = AuthUtil.getRoleId("Password User");

            } catch (Exception e) {
                log.log(Level.FINEST, e.getMessage(), e);
            }
        }
        return userRoleId;
    }

    /**
     * Clears ISDEFAULT on the first type currently marked default, then marks osId as default and
     * selected, and audits the change under the current user and host. The clear is written first,
     * so if osId does not exist the old default has already been removed and false is returned.
     */
    public static boolean setDefaultResourceType(Long osId, String osName) throws Exception {
        boolean result = false;
        String loginUser = AuthUtil.getUserCredential().getLoginName();
        String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
        // getting default resource type
        DataObject osDobj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "ISDEFAULT", Boolean.valueOf(true));
        if (osDobj.containsTable("Ptrx_ResourceSystem")) {
            Row r = osDobj.getFirstRow("Ptrx_ResourceSystem");
            r.set("ISDEFAULT", Boolean.valueOf(false));
            osDobj.updateRow(r);
            PersistenceHandler.persistence.update(osDobj);
        }

        // set new default resource type
        Criteria cr = new Criteria(new Column("Ptrx_ResourceSystem", "OSID"), osId, 0);
        osDobj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", cr);
        if (osDobj.containsTable("Ptrx_ResourceSystem")) {
            Row r = osDobj.getFirstRow("Ptrx_ResourceSystem");
            r.set("ISDEFAULT", Boolean.valueOf(true));
            r.set("ISSELECTED", Boolean.valueOf(true));
            osDobj.updateRow(r);
            PersistenceHandler.update(osDobj);

            result = true;

            String rTypeName = osName + " (" + I18N.getMsg("java.ReportUtil.Resource_Type") + ") ";
            String reason = I18N.getMsg("java.Audit.Reason.ResourceType_has_been_set", new Object[] { osName });
            PersistenceHandler.resourceAudit(rTypeName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser,
                ipAddress, AuditConstants.defaultOsTypeSet, reason);
        }
        return result;

    }

    /**
     * Returns the OPERATINGSYSTEM of the first type with ISDEFAULT true, or null when no type is
     * marked default.
     */
    public static String getDefaultOSType() throws Exception {
        String defResType = null;
        Criteria criteria = new Criteria(new Column("Ptrx_ResourceSystem", "ISDEFAULT"), Boolean.valueOf(true), 0);
        DataObject resTypeDo = PersistenceHandler.getObjects("Ptrx_ResourceSystem", criteria);
        if (resTypeDo.containsTable("Ptrx_ResourceSystem")) {
            Row resTypeRow = resTypeDo.getFirstRow("Ptrx_ResourceSystem");
            defResType = (String) resTypeRow.get("OPERATINGSYSTEM");
        }
        return defResType;
    }

    /**
     * Returns the OSID of the first default type, or null when there is none.
     */
    public static Long getDefaultOSId() throws Exception {
        Long defResId = null;
        Criteria criteria = new Criteria(new Column("Ptrx_ResourceSystem", "ISDEFAULT"), Boolean.valueOf(true), 0);
        DataObject resTypeDo = PersistenceHandler.getObjects("Ptrx_ResourceSystem", criteria);
        if (resTypeDo.containsTable("Ptrx_ResourceSystem")) {
            Row resTypeRow = resTypeDo.getFirstRow("Ptrx_ResourceSystem");
            defResId = (Long) resTypeRow.get("OSID");
        }
        return defResId;
    }

    /**
     * Maps each OSID, as text, to the icon and name of every type whose ISSELECTED equals
     * isSelect, sorted by OPERATINGSYSTEM ascending; the LinkedHashMap keeps that order. The type
     * named "Unknown", in any letter case, is left out, and a failure returns null.
     */
    public static HashMap<String, Properties> getSelectiveResourceTypes(boolean isSelect) {
        try {
            HashMap<String, Properties> selectedResources = new LinkedHashMap<String, Properties>();
            SelectQuery query = new SelectQueryImpl(new Table("Ptrx_ResourceSystem"));
            Column selectCols = new Column("Ptrx_ResourceSystem", "*");
            Criteria selResCri = new Criteria(new Column("Ptrx_ResourceSystem", "ISSELECTED"), Boolean.valueOf(isSelect),
                0);
            SortColumn sortCol = new SortColumn("Ptrx_ResourceSystem", "OPERATINGSYSTEM", true);
            query.addSelectColumn(selectCols);
            query.setCriteria(selResCri);
            query.addSortColumn(sortCol);
            DataObject typeDO = PersistenceHandler.persistence.get(query);
            Iterator rowItr = typeDO.getRows("Ptrx_ResourceSystem");
            String osName = " ";
            String icon = "";
            String osId = "";
            while (rowItr.hasNext()) {
                Row rw = (Row) rowItr.next();
                osName = (String) rw.get("OPERATINGSYSTEM");
                osId = rw.get("OSID") + "";
                icon = (String) rw.get("ICON");
                if (!osName.equalsIgnoreCase("Unknown")) {
                    Properties prop = new Properties();
                    // Appending "" turns a null ICON into the text "null", so setProperty never
                    // receives null.
                    prop.setProperty("icon", icon + "");
                    prop.setProperty("osname", osName + "");
                    selectedResources.put(osId, prop);
                }
            }
            return selectedResources;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns the OS names whose ISSELECTED equals isSelect, without "Unknown", sorted by
     * SortUtil. On failure the list built so far is returned unsorted.
     */
    public static ArrayList<String> getSelectiveResourceTypesArrayList(boolean isSelect) {
        ArrayList<String> selectedResources = new ArrayList<String>();
        try {
            Criteria selResCri = new Criteria(new Column("Ptrx_ResourceSystem", "ISSELECTED"), Boolean.valueOf(isSelect),
                0);
            DataObject typeDO = PersistenceHandler.getObjects("Ptrx_ResourceSystem", selResCri);
            Iterator rowItr = typeDO.getRows("Ptrx_ResourceSystem");
            String osName = " ";
            while (rowItr.hasNext()) {
                Row rw = (Row) rowItr.next();
                osName = (String) rw.get("OPERATINGSYSTEM");
                if (!osName.equalsIgnoreCase("Unknown")) {
                    selectedResources.add(osName);
                }
            }

            selectedResources = SortUtil.sortArrayList(selectedResources);
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
            log.log(Level.FINEST, e.getMessage(), e);

        }
        return selectedResources;
    }

    public static void systemAudit(String type, String reason) {
        systemAudit(type, reason, null);
    }

    /**
     * Writes one Ptrx_SystemAudit row stamped with the current time. When no build number is
     * given, it uses the number stored in the database, and if that is empty, the one
     * PMPUtils.getProductBuildNumber returns. Errors are only logged.
     */
    public static void systemAudit(String type, String reason, String buildNumber) {
        try {
            if (buildNumber == null || "".equals(buildNumber)) {
                buildNumber = PersistenceHandler.getProductBuildNumber();
                if (buildNumber == null || "".equals(buildNumber)) {
                    buildNumber = PMPUtils.getProductBuildNumber();
                }
            }
            Long currentTime = System.currentTimeMillis();
            DataObject sysAuditDo = PersistenceHandler.getNewDO();
            Row sysAuditRow = new Row("Ptrx_SystemAudit");
            sysAuditRow.set("TIME", new Timestamp(currentTime.longValue()));
            sysAuditRow.set("OPERATIONTYPE", type);
            sysAuditRow.set("REASON", reason);
            sysAuditRow.set("VERSION", buildNumber);
            sysAuditDo.addRow(sysAuditRow);
            PersistenceHandler.update(sysAuditDo);
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }

    }

    /**
     * True only when the ISRESOURCETYPEFILTER configuration is exactly "true"; "TRUE" counts as
     * off.
     */
    public static boolean isResourceTypeFilterEnabled() {
        boolean isResourceTypeFilter = false;
        String isResourceTypeFilterStr = PMPUtils.getConfiguration("ISRESOURCETYPEFILTER");
        if (isValid(isResourceTypeFilterStr) && isResourceTypeFilterStr.equals("true")) {
            isResourceTypeFilter = true;
        }
        return isResourceTypeFilter;
    }

    /**
     * Same exact "true" test, for ISROLEFILTER.
     */
    public static boolean isRoleFilterEnabled() {
        boolean isResourceTypeFilter = false;
        String isResourceTypeFilterStr = PMPUtils.getConfiguration("ISROLEFILTER");
        if (isValid(isResourceTypeFilterStr) && isResourceTypeFilterStr.equals("true")) {
            isResourceTypeFilter = true;
        }
        return isResourceTypeFilter;
    }

    public static ArrayList getOsTypesAddEditResource() {
        return getOsTypesAddEditResource(null);
    }

    /**
     * With the resource-type filter on, offers only the selected types, plus the resource's
     * current type when it is not among them, so an edited resource keeps its type; the list is
     * sorted again after that addition. With the filter off, returns every OS value. The result
     * can be null when a failure occurs before the list is assigned.
     */
    public static ArrayList getOsTypesAddEditResource(String existResOsType) {
        ArrayList resTypesList = null;

        try {
            boolean isResourceTypeFilter = isResourceTypeFilterEnabled();
            if (isResourceTypeFilter) {
                resTypesList = getSelectiveResourceTypesArrayList(true);
                if (isValid(existResOsType)) {
                    if (!resTypesList.contains(existResOsType)) {
                        resTypesList.add(existResOsType);
                        resTypesList = SortUtil.sortArrayList(resTypesList);
                    }
                }
            } else {
                resTypesList = PersistenceHandler.getOsValues();
            }
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), e);
        }

        return resTypesList;
    }

    /**
     * Upserts a boolean value in Ptrx_Configuration. In MSP mode, keys listed in
     * MSPConstants.mspConfKeys are stored per organization for client organizations: key "X" in
     * organization 5 is stored as "X_5", while the MSP organization uses "X" itself. An existing
     * row gets the new CONFVALUE; otherwise a row is added with USERID "1" and desc as its
     * message. Errors are logged, not thrown.
     */
    public static void addUpdateConfigValue(String confKey, boolean value, String desc) throws Exception {
        String confValue = (value) ? "true" : "false";
        try {
            List confKeysList = Arrays.asList(MSPConstants.mspConfKeys);
            if (isMSPEnabled && confKeysList.contains(confKey) && !isMSPOrgInThread()) {
                String orgId = getOrgIdFromThreadLocal();
                confKey = confKey + "_" + orgId;
            }

            Column column = new Column("Ptrx_Configuration", "CONFKEY");
            Criteria crit = new Criteria(column, confKey, 0);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
            if (dataObj.containsTable("Ptrx_Configuration")) {
                UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
                Criteria crit1 = new Criteria(column, confKey, 0);
                query.setCriteria(crit1);
                query.setUpdateColumn("CONFVALUE", confValue);
                PersistenceHandler.persistence.update(query);
            } else {
                DataObject dobj = PersistenceHandler.getNewDO();
                Row actionRow = new Row("Ptrx_Configuration");
                actionRow.set("USERID", "1");
                actionRow.set("CONFKEY", confKey);
                actionRow.set("CONFVALUE", confValue);
                actionRow.set("CONFMESSAGE", desc);
                dobj.addRow(actionRow);
                PersistenceHandler.persistence.update(dobj);
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
    }

    /**
     * Tries each comma-separated host, trimmed, in order and returns the first that accepts a TCP
     * connection on port; "a, b" tries "a" and then "b". If none answers, the last trimmed host is
     * returned anyway, and input with no tokens is returned unchanged.
     */
    public static String getValidDevice(String machineNames, String port) {
        String validDevice = machineNames;
        StringTokenizer tokenIzer = new StringTokenizer(machineNames, ",", false);
        while (tokenIzer.hasMoreTokens()) {
            validDevice = tokenIzer.nextToken().trim();
            boolean isValidDevice = isDevicePortAvailable(validDevice, port);
            if (isValidDevice) {
                return validDevice;
            }
        }
        return validDevice;
    }

    /**
     * Opens a TCP socket to the host and port and closes it again; the result is true only when
     * the connection succeeds. Name resolution errors, refused connections and a non-numeric port
     * all give false.
     */
    public static boolean isDevicePortAvailable(String machineName, String port) {

        boolean isDevicePortAvailable = false;
        Socket sock = null;
        try {
            int portNo = Integer.parseInt(port);
            log.log(Level.FINEST, "Going to connect the device {0} in the port {1}", new Object[] { machineName, port });
            sock = new Socket(InetAddress.getByName(machineName), portNo);
            log.log(Level.FINEST, "Successfully connected to the device {0} in the port {1}", new Object[] { machineName,
                port });
            isDevicePortAvailable = true;

        } catch (Exception ex) {
            log.log(Level.INFO, "Error connecting the device : " + machineName, ex.getMessage());
            log.log(Level.FINEST, "Exception trace : {0}", ex);
        } finally {
            if (sock != null) {
                try {
                    sock.close();
                } catch (IOException e) {
                    log.log(Level.FINEST, "Exception while closing socket : {0}", e);
                }
            }
        }
        return isDevicePortAvailable;
    }

    /**
     * Boolean form: stores the text "true" or "false".
     */
    public static void addUpdateMSPConfigValue(String confKey, boolean value, String desc, Long loginUserId) {
        String confValue = (value) ? "true" : "false";
        addUpdateMSPConfigValue(confKey, confValue, desc, loginUserId);
    }

    /**
     * Upserts a Ptrx_MSPConfiguration row by CONFKEY. It updates CONFVALUE when the row exists,
     * and otherwise adds a row owned by loginUserId, or by "1" when that is null. Unlike
     * addUpdateConfigValue, keys are never given an organization suffix. Errors are only logged.
     */
    public static void addUpdateMSPConfigValue(String confKey, String confValue, String desc, Long loginUserId) {
        try {
            String userId = (isValid(loginUserId)) ? String.valueOf(loginUserId) : "1";
            Column column = new Column("Ptrx_MSPConfiguration", "CONFKEY");
            Criteria crit = new Criteria(column, confKey, 0);
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MSPConfiguration", crit);
            if (dataObj.containsTable("Ptrx_MSPConfiguration")) {
                UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_MSPConfiguration");
                Criteria crit1 = new Criteria(column, confKey, 0);
                query.setCriteria(crit1);
                query.setUpdateColumn("CONFVALUE", confValue);
                PersistenceHandler.persistence.update(query);
            } else {
                DataObject dobj = PersistenceHandler.getNewDO();
                Row actionRow = new Row("Ptrx_MSPConfiguration");
                actionRow.set("USERID", userId);
                actionRow.set("CONFKEY", confKey);
                actionRow.set("CONFVALUE", confValue);
                actionRow.set("CONFMESSAGE", desc);
                dobj.addRow(actionRow);
                PersistenceHandler.persistence.update(dobj);
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
    }

    /**
     * True only when the stored CONFVALUE is exactly "true"; a missing row or any error gives
     * false.
     */
    public static boolean getMSPConfiguration(String confKey) {
        boolean isSettingEnabled = false;
        try {
            Column column = new Column("Ptrx_MSPConfiguration", "CONFKEY");
            Criteria crit = new Criteria(column, confKey, 0);
            DataObject dataObj = PersistenceHandler.persistence.get("Ptrx_MSPConfiguration", crit);
            String key = (String) dataObj.getValue("Ptrx_MSPConfiguration", "CONFVALUE", (Criteria) null);
            if (isValid(key) && key.equals("true")) {
                isSettingEnabled = true;
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return isSettingEnabled;
    }

    /**
     * Returns the stored CONFVALUE. A missing, empty or "null" value becomes "OVERWRITE", while an
     * exception leaves the empty string.
     */
    public static String getMSPConfigurationValue(String confKey) {
        String isSettingEnabled = "";
        try {
            Column column = new Column("Ptrx_MSPConfiguration", "CONFKEY");
            Criteria crit = new Criteria(column, confKey, 0);
            DataObject dataObj = PersistenceHandler.persistence.get("Ptrx_MSPConfiguration", crit);
            String key = (String) dataObj.getValue("Ptrx_MSPConfiguration", "CONFVALUE", (Criteria) null);
            isSettingEnabled = key;
            if (!isValid(key)) {
                isSettingEnabled = "OVERWRITE";
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return isSettingEnabled;
    }

    public static void mapUserToGroup(Long userId, Long userGroupId) {
        mapUserToGroup(userId, userGroupId, false);
    }

    /**
     * Adds userId to userGroupId unless the user is already a member, then updates the group's
     * excluded users and audits the change. With mspUsersOnly, the user must also manage the
     * organization that owns the group, found from the group id's range. Without a logged-in
     * credential the audit names "System" at "localhost". Null ids do nothing, and errors are only
     * logged.
     */
    public static void mapUserToGroup(Long userId, Long userGroupId, boolean mspUsersOnly) {
        if ((userGroupId != null) && (userId != null)) {
            try {
                Long clientOrgId = MSPUtil.getOrgIdForGivenId(userGroupId);
                boolean isManagingClientOrg = true;
                if (mspUsersOnly) {
                    isManagingClientOrg = OrganizationUtil.isUserManagingOrg(userId, clientOrgId, true);
                }
                if (isManagingClientOrg) {
                    Criteria criteria = new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), userId, 0);
                    criteria = criteria.and(new Criteria(new Column("Ptrx_UserGroupMembers", "USERGROUPID"), userGroupId,
                        0));
                    DataObject userGroupDo = PersistenceHandler.getObjects("Ptrx_UserGroupMembers", criteria);
                    if (!userGroupDo.containsTable("Ptrx_UserGroupMembers")) {
                        DataObject dObj = PersistenceHandler.getNewDO();
                        Row usrGrpMemRow = new Row("Ptrx_UserGroupMembers");
                        usrGrpMemRow.set("USERGROUPID", userGroupId);
                        usrGrpMemRow.set("USERID", userId);
                        dObj.addRow(usrGrpMemRow);
                        PersistenceHandler.update(dObj);
                        AccessControlUtils.addExcludedUser(userGroupId, userId, true);
                        // audit the group modification
                        String groupName = PersistenceHandler.getUserGroupName(userGroupId);
                        groupName = groupName + " (Group Name)";
                        String loginUser = "System";
                        String ipAddress = "localhost";
                        if (AuthUtil.getUserCredential() != null) {
                            loginUser = AuthUtil.getUserCredential().getLoginName();
                            ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                        }
                        String userName = PMPUtils.getUserName(userId);
                        String reason = I18NUtil.getMsg("java.usergroup.user_added_to_group", new String[] { userName });
                        PersistenceHandler.userAudit(groupName, loginUser, ipAddress, AuditConstants.userGroupModified,
                            reason);
                    }
                }
            } catch (Exception e) {
                log.log(Level.FINEST, e.getMessage(), e);
            }
        }
    }

    /**
     * Keeps only the first value of each request parameter: {"a": ["x", "y"]} gives a = "x", and a
     * null array gives "".
     */
    public static HashMap<String, String> getParametersString(Map<String, String[]> mapParametersArray) {
        HashMap<String, String> mapParametersString = new HashMap<String, String>();
        if (mapParametersArray != null && mapParametersArray.size() > 0) {
            String key = null;
            String[] valuesArray = null;
            String value = null;
            for (Iterator iterator = mapParametersArray.keySet().iterator(); iterator.hasNext();) {
                key = (String) iterator.next();

                valuesArray = mapParametersArray.get(key);
                value = (valuesArray != null) ? valuesArray[0] : "";
                mapParametersString.put(key, value);
            }
        }
        return mapParametersString;
    }

    /**
     * Flattens the request parameters and applies them as group settings.
     */
    public static void updateUserGroupSettings(HttpServletRequest request, boolean isAjax) {
        HashMap<String, String> mapParameters = new HashMap<String, String>();
        mapParameters = getParametersString(request.getParameterMap());
        updateUserGroupSettings(mapParameters, isAjax);
    }

    /**
     * Looks up the group by the groupName parameter and passes each setting, with its localized
     * message, to PMPUtils.UserGroupSetting. Nothing is written when no group has that name, and a
     * missing parameter is passed on as null. Afterwards, for Ajax calls made from the MSP
     * organization in MSP mode, the same map goes to MSPReplicator for the client organizations.
     */
    public static void updateUserGroupSettings(HashMap<String, String> mapParameters, boolean isAjax) {
        try {
            String groupName = mapParameters.get("groupName");
            String exportPersonalPass = mapParameters.get("exportPersonalPass");
            String personalTab = mapParameters.get("personalTab");
            String passRetForAutoLogon = mapParameters.get("passRetForAutoLogon");
            String isCriteriaAdmin = mapParameters.get("isCriteriaAdmin");
            String retrievalReason = mapParameters.get("retrievalReason");
            String retrievalHelpDesk = mapParameters.get("retrievalHelpDesk");
            String noRetrievalHelpDesk = mapParameters.get("noRetrievalHelpDesk");
            String isMobileOfflineAllowed = mapParameters.get("isOfflineMobileAllowed");
            String isMobileOpenConnAllowed = mapParameters.get("isMobileOpenConnAllowed");
            String isMobileFingerPrintAuthAllowed = mapParameters.get("isMobileFingerPrintAuthAllowed");
            String isMobileAutoFillAllowed = mapParameters.get("isMobileAutoFillAllowed");
            String isMobileAutoLogonAllowed = mapParameters.get("isMobileAutoLogonAllowed");
            String isPreventAddAccount = mapParameters.get("isPreventAddAccount");

            String exportPersonalPassMess = I18N
                .getMsg("jsp.admin.users.usergroups.UserSetting.Export_Personal_Password");
            String personalTabMess = I18N.getMsg("jsp.admin.users.usergroups.UserSetting.Manage_Personal_Password");
            String passRetForAutoLogonMess = I18N
                .getMsg("jsp.admin.users.usergroups.UserSetting.Manage_Password_Retrievel");
            String criteriaGroupMess = I18N
                .getMsg("jsp.admin.users.usergroups.UserSetting.Criteria_Group_Share_Permission");
            String retrievalReasonMess = I18N
                .getMsg("jsp.admin.users.usergroups.UserSetting.Password_Retrival_Reason_Enforcement");
            String retrievalHelpDeskMess = I18N
                .getMsg("jsp.admin.users.usergroups.UserSetting.Password_Retrival_Valid_HelpDeskID_Enforcement");
            String noRetrievalHelpDeskMess = I18N
                .getMsg("pmp.config.HelpDeskValidOrInvalidID_for_password_retrieval");
            String mobileOfflineAccessMessage = I18N
                .getMsg("jsp.admin.GeneralSetting.Mobile_Offline_Access");
            String mobOpenConnAccessMessage = I18N
                .getMsg("jsp.admin.GeneralSetting.Mobile_OpenConnection_Access");
            String mobileFingerPrintAuthMess = I18N
                .getMsg("jsp.admin.GeneralSetting.mobFingerPrintAuthAllowed");
            String mobileAutoFillMess = I18N
                .getMsg("jsp.admin.GeneralSetting.mobAutoFillAllowed");
            String mobileAutoLogonMess = I18N
                .getMsg("jsp.admin.GeneralSetting.mobAutoLogonAllowed");
            String preventExtAddAccountMess = I18N
                .getMsg("jsp.admin.GeneralSetting.preventExtAddAccount");

            Long groupID = PersistenceHandler.getUserGroupId(groupName);
            if (groupID != null) {
                PMPUtils.UserGroupSetting("EXPORTPERSONALPASSWORD", exportPersonalPass, groupID, groupName,
                    exportPersonalPassMess);
                PMPUtils.UserGroupSetting("PERSONALTAB", personalTab, groupID, groupName, personalTabMess);
                PMPUtils.UserGroupSetting("PASSRETRIVEDFORAUTOLOGON", passRetForAutoLogon, groupID, groupName,
                    passRetForAutoLogonMess);
                PMPUtils.UserGroupSetting("CRITERIAADMIN", isCriteriaAdmin, groupID, groupName, criteriaGroupMess);
                PMPUtils
                    .UserGroupSetting("RETRIEVALREASON", retrievalReason, groupID, groupName, retrievalReasonMess);
                PMPUtils.UserGroupSetting("RETRIEVALHELPDESK", retrievalHelpDesk, groupID, groupName,
                    retrievalHelpDeskMess);
                PMPUtils.UserGroupSetting("NORETRIEVALHELPDESK", noRetrievalHelpDesk, groupID, groupName,
                    noRetrievalHelpDeskMess);
                PMPUtils.UserGroupSetting("MOBILEOFFLINEACCESS", isMobileOfflineAllowed, groupID, groupName,
                    mobileOfflineAccessMessage);
                PMPUtils.UserGroupSetting("MOBILEOPENCONNECTIONACCESS", isMobileOpenConnAllowed, groupID,
                    groupName, mobOpenConnAccessMessage);
                PMPUtils.UserGroupSetting("MOBILEFINGERPRINTAUTHACCESS", isMobileFingerPrintAuthAllowed,
                    groupID, groupName, mobileFingerPrintAuthMess);
                PMPUtils.UserGroupSetting("MOBILEAUTOFILLACCESS", isMobileAutoFillAllowed, groupID, groupName,
                    mobileAutoFillMess);
                PMPUtils.UserGroupSetting("MOBILEAUTOLOGONACCESS", isMobileAutoLogonAllowed, groupID,
                    groupName, mobileAutoLogonMess);
                PMPUtils.UserGroupSetting("PREVENT_EXTENSION_ADD_ACCOUNT", isPreventAddAccount, groupID,
                    groupName, preventExtAddAccountMess);

            }

            if (isAjax && isMSPEnabled && isMSPOrgInThread()) {
                MSPReplicator.getInstance().updateUserGroupSettings(mapParameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.log(Level.FINEST, e.getMessage(), e);
        }
    }

    /**
     * Returns the GROUPID of the first group with that name owned by userId, or null when there is
     * none.
     */
    public static Long getResourceGroupId(String resourceGroupName, Long userId) throws Exception {
        Long groupId = null;
        Criteria criteria = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), resourceGroupName, 0);
        criteria = criteria.and(new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), userId, 0));
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", criteria);
        if (dataObj.containsTable("Ptrx_ResourceGroup")) {
            Row row = dataObj.getFirstRow("Ptrx_ResourceGroup");
            groupId = (Long) row.get("GROUPID");
        }
        return groupId;
    }

    /**
     * Returns the GROUPID of the first group with that name, whatever its owner; if several owners
     * use the name, the first row returned wins.
     */
    public static Long getResourceGroupId(String resourceGroupName) throws Exception {
        Long groupId = null;
        Criteria criteria = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), resourceGroupName, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", criteria);
        if (dataObj.containsTable("Ptrx_ResourceGroup")) {
            Row row = dataObj.getFirstRow("Ptrx_ResourceGroup");
            groupId = (Long) row.get("GROUPID");
        }
        return groupId;
    }

    /**
     * Parses each id string as a Long and looks up its name; a non-numeric id throws
     * NumberFormatException to the caller.
     */
    public static ArrayList<String> getResGroupNames(ArrayList<String> groupIds) {
        ArrayList<String> resourceGroupNames = new ArrayList<String>();
        int gIdSize = groupIds.size();
        if (gIdSize > 0) {
            for (int i = 0; i < groupIds.size(); i++) {
                Long grpId = new Long(groupIds.get(i));
                String groupName = PMPUtils.getGroupName(grpId);
                resourceGroupNames.add(groupName);
            }
        }
        return resourceGroupNames;
    }

    /**
     * Resolves each name to an id and keeps only the ids among the user's managed groups, returned
     * as strings. An unknown name resolves to null, which is not in the managed list, so it is
     * dropped.
     */
    public static ArrayList<String> getResGroupIds(ArrayList<String> groupNames, Long userId) {
        ArrayList<String> resourceGroupIds = new ArrayList<String>();
        try {
            ArrayList manGroupIds = NestedGroupUtils.getManageGroupIds(userId);
            int gIdSize = groupNames.size();
            if (gIdSize > 0) {
                for (int i = 0; i < gIdSize; i++) {
                    Object grpId = getResourceGroupId(groupNames.get(i));
                    if (manGroupIds.contains(grpId)) {
                        resourceGroupIds.add(grpId.toString());
                    }
                }
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return resourceGroupIds;
    }

    /**
     * A null list gives null; otherwise one id per name, in input order, taken from
     * getUserGroupIds.
     */
    public static Long[] getUserGroupIdsArray(ArrayList<String> userGroupNames) {
        Long[] userGroupIds = null;
        if (userGroupNames != null) {
            String[] userGrpNamesArray = userGroupNames.toArray(new String[0]);
            ArrayList<Long> userGroupIdsList = getUserGroupIds(userGrpNamesArray);
            userGroupIds = userGroupIdsList.toArray(new Long[0]);
        }
        return userGroupIds;
    }

    /**
     * The array has one slot per name, and ids are written into it as strings in order. An
     * exception stops the loop and leaves the later slots null.
     */
    public static String[] getUserGroupIds(ArrayList<String> groupNames) {
        int grpSize = groupNames.size();
        String[] userGroupIds = new String[grpSize];
        try {
            if (grpSize > 0) {
                for (int i = 0; i < grpSize; i++) {
                    Object userGroupId = PersistenceHandler.getUserGroupId(groupNames.get(i));
                    userGroupIds[i] = userGroupId.toString();
                }
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return userGroupIds;
    }

    /**
     * One id per name, in order. A null array gives an empty list, and an exception ends the loop,
     * keeping the ids found so far.
     */
    public static ArrayList<Long> getUserGroupIds(String[] userGroupNames) {
        ArrayList<Long> userGroupIds = new ArrayList<Long>();
        try {
            if (userGroupNames != null) {
                List<String> addList = Arrays.asList(userGroupNames);
                Long userGroupId = null;
                for (String userGroupName : addList) {
                    userGroupId = PersistenceHandler.getUserGroupId(userGroupName);
                    userGroupIds.add(userGroupId);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
        return userGroupIds;
    }

    /**
     * Parses each id string and looks up its name. A parse failure ends the loop and returns the
     * names found so far.
     */
    public static ArrayList<String> getUserGroupNames(String[] userGroupIds) {
        ArrayList<String> userGroupNamesList = new ArrayList<String>();
        try {
            if (userGroupIds != null) {
                List<String> addList = Arrays.asList(userGroupIds);
                String userGroupName = null;
                for (String grId : addList) {
                    userGroupName = PersistenceHandler.getUserGroupName(Long.parseLong(grId));
                    userGroupNamesList.add(userGroupName);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
        return userGroupNamesList;
    }

    /**
     * Same lookup for ids already held as Long, with the same stop-on-exception behaviour.
     */
    public static ArrayList<String> getUserGroupNames(Long[] userGroupIds) {
        ArrayList<String> userGroupNames = new ArrayList<String>();
        try {
            if (userGroupIds != null) {
                List<Long> usrGrpIdList = Arrays.asList(userGroupIds);
                String userGroupName = null;
                for (Long grId : usrGrpIdList) {
                    userGroupName = PersistenceHandler.getUserGroupName(grId);
                    userGroupNames.add(userGroupName);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
        return userGroupNames;
    }

    /**
     * Compares each stored replication flag with its request parameter, where a missing, empty or
     * "null" parameter counts as false. For every flag that changed, it stores the new value and
     * writes a user audit with the enabled or disabled reason. Some changes also start work:
     * enabling role sync starts a global role sync, and a change to resource types, listeners or
     * password policies replicates them to every client organization. Any exception replaces the
     * success message with the failure message, and changes stored before the exception remain.
     */
    public static String updateClientOrgReplicationSettings(HttpServletRequest request) throws Exception {
        String msg = I18N.getMsg("java.admin.ClientReplication_Setting_Success_Message");
        try {
            boolean oldUg = getMSPConfiguration("REPLICATE_USERGROUP");
            boolean oldUgSet = getMSPConfiguration("REPLICATE_USERGROUP_SETTINGS");
            boolean oldRg = getMSPConfiguration("REPLICATE_RESOURCEGROUP");
            boolean oldUgRgShare = getMSPConfiguration("REPLICATE_RESOURCEGROUP_SHARE");
            boolean oldAddnlFieldSync = getMSPConfiguration("REPLICATE_ADDITIONAL_FIELDS");
            boolean oldRoleSync = getMSPConfiguration("REPLICATE_ROLE");
            boolean oldResourceTypeSync = getMSPConfiguration("REPLICATE_RESOURCETYPE");
            boolean oldPasswdResetListenerSync = getMSPConfiguration("REPLICATE_PASSWORD_RESET_LISTENER");
            boolean oldPasswordPolicySync = getMSPConfiguration("REPLICATE_PASSWORDPOLICY");
            boolean oldPasswordPolicyDefaultSync = getMSPConfiguration("REPLICATE_PASSWORDPOLICY_DEFAULT");
            boolean ugReplSetting = (isValid(request.getParameter("UG"))) ? Boolean.valueOf(
                request.getParameter("UG")).booleanValue() : false;
            boolean ugSetReplSetting = (isValid(request.getParameter("UGS"))) ? Boolean.valueOf(
                request.getParameter("UGS")).booleanValue() : false;
            boolean rgReplSetting = (isValid(request.getParameter("RG"))) ? Boolean.valueOf(
                request.getParameter("RG")).booleanValue() : false;
            boolean ugrgShareReplSetting = (isValid(request.getParameter("RGUGSHARE"))) ? Boolean.valueOf(
                request.getParameter("RGUGSHARE")).booleanValue() : false;
            boolean isAddnlFieldSync = (isValid(request.getParameter("ADDNLFIELDS"))) ? Boolean.valueOf(
                request.getParameter("ADDNLFIELDS")).booleanValue() : false;
            boolean roleSync = (isValid(request.getParameter("ROLE"))) ? Boolean.valueOf(request.getParameter("ROLE"))
                .booleanValue() : false;
            boolean resourceTypeSync = (isValid(request.getParameter("RESOURCETYPE"))) ? Boolean.valueOf(
                request.getParameter("RESOURCETYPE")).booleanValue() : false;
            boolean passwdResetListenerSync = (isValid(request.getParameter("LISTENER"))) ? Boolean
                .valueOf(request.getParameter("LISTENER")).booleanValue() : false;
            boolean passwordPolicySync = (isValid(request.getParameter("PASSWORDPOLICY"))) ? Boolean.valueOf(
                request.getParameter("PASSWORDPOLICY")).booleanValue() : false;
            boolean passwordPolicyDefaultSync = (isValid(request.getParameter("PASSWORDPOLICY_DEFAULT"))) ? Boolean
                .valueOf(request.getParameter("PASSWORDPOLICY_DEFAULT")).booleanValue()
                : false;

            String userName = request.getUserPrincipal().getName();
            Long loginUserId = PersistenceHandler.getUserId(request);
            String ipaddress = ClientUtil.getRemoteHost(request);
            String ugRepAuditReason = I18N.getMsg("java.admin.ClientReplication_Setting_UG_Disabled");
            String ugSetRepAuditReason = I18N.getMsg("java.admin.ClientReplication_Setting_UGSETTING_Disabled");
            String rgRepAuditReason = I18N.getMsg("java.admin.ClientReplication_Setting_RG_Disabled");
            String rgugShareRepAuditReason = I18N.getMsg("java.admin.ClientReplication_Setting_UGRGSHARE_Disabled");
            String addnlFieldsAuditReason = I18N
                .getMsg("java.admin.ClientReplication_Additional_Fields_Sync_Disabled");
            String roleAuditReason = I18N.getMsg("java.admin.ClientReplication_Role_Sync_Disabled");
            String resourceTypeReason = I18N.getMsg("java.admin.ClientReplication_ResourceType_Sync_Disabled");
            String listenerReason = I18N.getMsg("java.admin.ClientReplication_Listener_Sync_Disabled");
            String passwordpolicyReason = I18N.getMsg("java.admin.ClientReplication_PasswordPolicy_Sync_Disabled");
            String passwordpolicyDefaultReason = I18N
                .getMsg("java.admin.ClientReplication_PasswordPolicy_Sync_Disabled");
            if (oldUg != ugReplSetting) {
                addUpdateMSPConfigValue("REPLICATE_USERGROUP", ugReplSetting, "", loginUserId);
                ugRepAuditReason = (ugReplSetting) ? I18N
                    .getMsg("java.admin.ClientReplication_Setting_UG_Enabled") : ugRepAuditReason;
                PersistenceHandler.userAudit(
                    I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress,
                    AuditConstants.mspClientReplicationConfigured, ugRepAuditReason);
            }
            if (oldUgSet != ugSetReplSetting) {
                addUpdateMSPConfigValue("REPLICATE_USERGROUP_SETTINGS", ugSetReplSetting, "", loginUserId);
                ugSetRepAuditReason = (ugSetReplSetting) ? I18N
                    .getMsg("java.admin.ClientReplication_Setting_UGSETTING_Enabled") : ugSetRepAuditReason;
                PersistenceHandler.userAudit(
                    I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress,
                    AuditConstants.mspClientReplicationConfigured, ugSetRepAuditReason);
            }
            if (oldRg != rgReplSetting) {
                addUpdateMSPConfigValue("REPLICATE_RESOURCEGROUP", rgReplSetting, "", loginUserId);
                rgRepAuditReason = (rgReplSetting) ? I18N
                    .getMsg("java.admin.ClientReplication_Setting_RG_Enabled") : rgRepAuditReason;
                PersistenceHandler.userAudit(
                    I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress,
                    AuditConstants.mspClientReplicationConfigured, rgRepAuditReason);
            }
            if (oldUgRgShare != ugrgShareReplSetting) {
                addUpdateMSPConfigValue("REPLICATE_RESOURCEGROUP_SHARE", ugrgShareReplSetting, "", loginUserId);
                rgugShareRepAuditReason = (ugrgShareReplSetting) ? I18N
                    .getMsg("java.admin.ClientReplication_Setting_UGRGSHARE_Enabled") : rgugShareRepAuditReason;
                PersistenceHandler.userAudit(
                    I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress,
                    AuditConstants.mspClientReplicationConfigured, rgugShareRepAuditReason);
            }
            if (oldAddnlFieldSync != isAddnlFieldSync) {
                addUpdateMSPConfigValue("REPLICATE_ADDITIONAL_FIELDS", isAddnlFieldSync, "", loginUserId);
                addnlFieldsAuditReason = (isAddnlFieldSync) ? I18N
                    .getMsg("java.admin.ClientReplication_Additional_Fields_Sync_Enabled") : addnlFieldsAuditReason;
                PersistenceHandler.userAudit(
                    I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress,
                    AuditConstants.mspClientReplicationConfigured, addnlFieldsAuditReason);
            }

            // Role settings are handled only in editions that support role customization. The
            // conflict mode is stored whenever sync is requested, as "OVERWRITE" or, for any other
            // value, "RENAME".
            if (Roles.FeatureRole.get("RoleCustomization").isEditionSupported()) {
                if (roleSync) {
                    String conflict = request.getParameter("role_replicate_conflict");
                    if (!"OVERWRITE".equals(conflict)) {
                        conflict = "RENAME";
                    }
                    addUpdateMSPConfigValue("REPLICATE_ROLE_CONFLICT", conflict, "", loginUserId);
                }
                if (oldRoleSync != roleSync) {
                    addUpdateMSPConfigValue("REPLICATE_ROLE", roleSync, "", loginUserId);
                    roleAuditReason = (roleSync) ? I18N.getMsg("java.admin.ClientReplication_Role_Sync_Enabled")
                        : roleAuditReason;
                    PersistenceHandler
                        .userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress,
                            AuditConstants.mspClientReplicationConfigured, roleAuditReason);
                    if (roleSync) {
                        RoleUtil.startGlobalRoleSync();
                    }
                }
            }

            if (oldResourceTypeSync != resourceTypeSync) {
                addUpdateMSPConfigValue("REPLICATE_RESOURCETYPE", resourceTypeSync, "", loginUserId);
                resourceTypeReason = (resourceTypeSync) ? I18N
                    .getMsg("java.admin.ClientReplication_ResourceType_Sync_Enabled") : resourceTypeReason;
                // Replication runs for a change in either direction, after the new flag is stored.
                ResourceTypeUtil.Replication.replicateResuorceTypesToAllClientOrgs();
                PersistenceHandler
                    .userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress,
                        AuditConstants.mspClientReplicationConfigured, resourceTypeReason);
            }

            // The listener flag is considered only while resource-type sync is requested; with
            // that off, a listener change in the request is ignored.
            if (resourceTypeSync && (oldPasswdResetListenerSync != passwdResetListenerSync)) {
                addUpdateMSPConfigValue("REPLICATE_PASSWORD_RESET_LISTENER", passwdResetListenerSync, "", loginUserId);
                listenerReason = (passwdResetListenerSync) ? I18N
                    .getMsg("java.admin.ClientReplication_Listener_Sync_Enabled") : listenerReason;
                ListenerUtil.replicateListenersToAllClientOrgs();
                PersistenceHandler
                    .userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress,
                        AuditConstants.mspClientReplicationConfigured, listenerReason);
            }

            // && binds tighter than ||, so this runs when the policy flag changed, or when it
            // stays on and the default-policy flag changed. Both flags are stored, the policies
            // are replicated, and two audits are written.
            if (oldPasswordPolicySync != passwordPolicySync || passwordPolicySync && 
                    (oldPasswordPolicyDefaultSync != passwordPolicyDefaultSync)) {
                addUpdateMSPConfigValue("REPLICATE_PASSWORDPOLICY", passwordPolicySync, "", loginUserId);
                addUpdateMSPConfigValue("REPLICATE_PASSWORDPOLICY_DEFAULT", passwordPolicyDefaultSync, "", loginUserId);
                PasswordPolicyUtil.Replication.replicatePasswordPoliciesToAllClientOrgs();

                passwordpolicyReason = passwordPolicySync ? I18N.getMsg("java.admin.ClientReplication_PasswordPolicy_Sync_Enabled") : passwordpolicyReason;
                PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,
                    ipaddress, AuditConstants.mspClientReplicationConfigured, passwordpolicyReason);
                passwordpolicyDefaultReason = passwordPolicyDefaultSync ? I18N.getMsg("java.admin.ClientReplication_PasswordPolicy_Sync_Enabled") : passwordpolicyDefaultReason;
                PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,
                    ipaddress, AuditConstants.mspClientReplicationConfigured, passwordpolicyDefaultReason);
            }
        } catch (Exception e) {
            msg = I18N.getMsg("java.admin.ClientReplication_Setting_Failure_Message");
        }
        return msg;
    }

    /**
     * Converts each element through its toString text. An element that is not a number ends the
     * loop, and the ids parsed so far are returned.
     */
    public static ArrayList<Long> getLongArrayListFromObjArray(Object objArray[]) throws Exception {
        ArrayList<Long> idLongList = new ArrayList<Long>();
        try {
            if (objArray != null) {
                if (objArray.length > 0) {
                    Long id = null;
                    for (Object element : objArray) {
                        id = new Long(element.toString());
                        idLongList.add(id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return idLongList;
    }

    /**
     * A null or empty array gives an empty list.
     */
    public static ArrayList<Long> getLongArrayList(String idStrArray[]) throws Exception {
        ArrayList<Long> idLongList = new ArrayList<Long>();
        try {
            if (idStrArray != null) {
                if (idStrArray.length > 0) {
                    Long id = null;
                    for (String element : idStrArray) {
                        try {
                            id = Long.valueOf(element);
                        } catch (Exception e) {
                            log.log(Level.FINEST, e.getMessage(), e);
                        }
                        idLongList.add(id);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return idLongList;
    }

    /**
     * Returns the decimal text of each id; a null or empty array gives an empty list.
     */
    public static ArrayList<String> getStringArrayList(long idLongArray[]) throws Exception {
        ArrayList<String> idStringList = new ArrayList<String>();
        try {
            if (idLongArray != null) {
                if (idLongArray.length > 0) {
                    String id = null;
                    for (long element : idLongArray) {
                        id = String.valueOf(element);
                        idStringList.add(id);
                    }
                }
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return idStringList;
    }

    /**
     * Returns the decimal text of each id. A null or empty list gives null, not an empty array,
     * and a null element becomes "null".
     */
    public static String[] getStringArray(ArrayList<Long> idLongList) throws Exception {
        String idStrArray[] = null;
        String idStr = null;
        try {
            if (idLongList != null) {
                if (idLongList.size() > 0) {
                    int count = idLongList.size();
                    idStrArray = new String[count];
                    for (int i = 0; i < count; i++) {
                        idStr = String.valueOf(idLongList.get(i));
                        idStrArray[i] = idStr;
                    }
                }
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return idStrArray;
    }

    /**
     * Maps or unmaps the users through MSPReplicator, then records the change for replication. For
     * an association the new ids are passed against an empty source list. For a removal, the
     * current members are read after the mapping call and the removed ids are appended to form the
     * source list, while the target stays the members alone. For example, members [1, 2] with
     * removed id 3 give source [1, 2, 3] and target [1, 2].
     */
    public static void updateUserGroups(Long userGroupId, String userIds[], boolean isAssociate) {
        try {
            String groupName = PersistenceHandler.getUserGroupName(userGroupId);
            // 0 stands for no logged-in user.
            Long loginUserId = (AuthUtil.getUserCredential() != null)
                ? AuthUtil.getUserCredential().getUserId().longValue() : 0L;

            // for mapping
            MSPReplicator.getInstance().mapUsersToGroup(userIds, userGroupId, groupName, isAssociate);

            if (isAssociate == true) {
                // FOR REPLICATION ENTRY update the entry for adding user Ids
                MSPReplicator.getInstance().updateOrgUserGroupMapping(userGroupId, new ArrayList<Long>(), userIds,
                    loginUserId);
            } else {
                // get existing user IDS
                ArrayList<Long> userIdList = ResourceUtils.getUserGroupMembers(userGroupId);
                int count = userIdList.size();
                String newUserIds[] = new String[count];
                for (int i = 0; i < count; i++) {
                    newUserIds[i] = String.valueOf(userIdList.get(i));
                }
                // add the user ids to be removed to existing user id list and
                // pass it as source user Id list
                if (userIds != null) {
                    for (String idStr : userIds) {
                        userIdList.add(Long.valueOf(idStr));
                    }
                }
                // FOR REPLICATION ENTRY update the entry for removing user IDs
                MSPReplicator.getInstance().updateOrgUserGroupMapping(userGroupId, userIdList, newUserIds, loginUserId);
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
    }

    /**
     * Reads the script text and, for each of the three resource types named below, inserts an
     * encrypted Ptrx_RouterPwdReset row for that type's OSID when it has none, so running it again
     * adds nothing. Nothing happens when the script file is absent. A failure in the database part
     * is printed and stops the remaining types.
     */
    public static void addCiscoIOSBeanShellScript() throws Exception {
        String home = System.getProperty("server.dir");
        String fileName = home + File.separator + "scripts" + File.separator + "ciscoios.bsh";
        File file = new File(fileName);
        if (file.exists()) {
            FileReader fr = new FileReader(file);
            String result = "";
            String str;
            BufferedReader br = new BufferedReader(fr);
            while ((str = br.readLine()) != null) {
                // Each line is kept with a trailing newline, and the encrypted bytes are this text
                // encoded in the platform default charset.
                result = result + str + "\n";
            }
            try {
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM",
                    "Cisco IOS");
                Long osId = (Long) dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", osId);
                    row.set("TYPE", "Cisco IOS");
                    row.set("BSHSCRIPT",
                        PMPAPI.getInstance().getPMPED()
                            .encryptCert(new ByteArrayInputStream(result.getBytes())));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
                dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", "Cisco PIX");
                osId = (Long) dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", osId);
                    row.set("TYPE", "Cisco PIX");
                    row.set("BSHSCRIPT",
                        PMPAPI.getInstance().getPMPED()
                            .encryptCert(new ByteArrayInputStream(result.getBytes())));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
                dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM",
                    "Cisco Cat OS");
                osId = (Long) dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", osId);
                    row.set("TYPE", "Cisco Cat OS");
                    row.set("BSHSCRIPT",
                        PMPAPI.getInstance().getPMPED()
                            .encryptCert(new ByteArrayInputStream(result.getBytes())));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Seeds one resource type in the same way, but encrypts the file read again through a stream.
     * It also adds a Ptrx_LoginPrefix row for the same OSID when that type has none. The stream is
     * closed in finally.
     */
    public static void addHPProcurveBeanShellScript() throws Exception {
        String home = System.getProperty("server.dir");
        String fileName = home + File.separator + "scripts" + File.separator + "hpprocurve.bsh";
        File file = new File(fileName);
        if (file.exists()) {
            FileReader fr = new FileReader(file);
            String result = "";
            String str;
            BufferedReader br = new BufferedReader(fr);
            while ((str = br.readLine()) != null) {
                result = result + str + "\n";
            }
            FileInputStream fis = new FileInputStream(fileName);
            try {
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM",
                    "HP ProCurve");
                Long osId = (Long) dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", osId);
                    row.set("TYPE", "HP ProCurve");
                    row.set("BSHSCRIPT", PMPAPI.getInstance().getPMPED().encryptCert(fis));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }

                dataObj = PersistenceHandler.getObjects("Ptrx_LoginPrefix", "OSID", osId);
                if (!dataObj.containsTable("Ptrx_LoginPrefix")) {
                    Row row = new Row("Ptrx_LoginPrefix");
                    row.set("OSID", osId);
                    row.set("LOGINCOMMAND", "a");
                    row.set("LOGINPROMPT", "continue");
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        }
    }

    /**
     * Seeds one Ptrx_RouterPwdReset row for the named type from netscreen.bsh, encrypting the file
     * stream, when the type has none.
     */
    public static void addNetScreenBeanShellScript() throws Exception {
        String home = System.getProperty("server.dir");
        String fileName = home + File.separator + "scripts" + File.separator + "netscreen.bsh";
        File file = new File(fileName);
        if (file.exists()) {
            FileReader fr = new FileReader(file);
            String result = "";
            String str;
            BufferedReader br = new BufferedReader(fr);
            while ((str = br.readLine()) != null) {
                result = result + str + "\n";
            }
            FileInputStream fis = new FileInputStream(fileName);
            try {
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM",
                    "Juniper NetScreen ScreenOS");
                Long osId = (Long) dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", osId);
                    row.set("TYPE", "Juniper NetScreen ScreenOS");
                    row.set("BSHSCRIPT", PMPAPI.getInstance().getPMPED().encryptCert(fis));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        }
    }

    /**
     * Same seeding from hpilo.bsh for a single type, when it has no row yet.
     */
    public static void addHPIloBeanShellScript() throws Exception {
        String home = System.getProperty("server.dir");
        String fileName = home + File.separator + "scripts" + File.separator + "hpilo.bsh";
        File file = new File(fileName);
        if (file.exists()) {
            FileReader fr = new FileReader(file);
            String result = "";
            String str;
            BufferedReader br = new BufferedReader(fr);
            while ((str = br.readLine()) != null) {
                result = result + str + "\n";
            }
            FileInputStream fis = new FileInputStream(fileName);
            try {
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", "HP iLO");
                Long osId = (Long) dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", osId);
                    row.set("TYPE", "HP iLO");
                    row.set("BSHSCRIPT", PMPAPI.getInstance().getPMPED().encryptCert(fis));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        }
    }

    /**
     * Seeds Ptrx_RouterPwdReset rows from alom.bsh for three types, each only if it is missing,
     * encrypting the script text read line by line.
     */
    public static void addALOMBeanShellScript() throws Exception {
        String home = System.getProperty("server.dir");
        String fileName = home + File.separator + "scripts" + File.separator + "alom.bsh";
        File file = new File(fileName);
        if (file.exists()) {
            FileReader fr = new FileReader(file);
            String result = "";
            String str;
            BufferedReader br = new BufferedReader(fr);
            while ((str = br.readLine()) != null) {
                result = result + str + "\n";
            }
            try {
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM",
                    "Oracle ALOM");
                Long osId = (Long) dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", osId);
                    row.set("TYPE", "Oracle ALOM");
                    row.set("BSHSCRIPT",
                        PMPAPI.getInstance().getPMPED()
                            .encryptCert(new ByteArrayInputStream(result.getBytes())));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
                dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", "Oracle ILOM");
                osId = (Long) dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", osId);
                    row.set("TYPE", "Oracle ILOM");
                    row.set("BSHSCRIPT",
                        PMPAPI.getInstance().getPMPED()
                            .encryptCert(new ByteArrayInputStream(result.getBytes())));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
                dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", "Oracle XSCF");
                osId = (Long) dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", osId);
                    row.set("TYPE", "Oracle XSCF");
                    row.set("BSHSCRIPT",
                        PMPAPI.getInstance().getPMPED()
                            .encryptCert(new ByteArrayInputStream(result.getBytes())));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Adds the account-discovery script only once: only when no Ptrx_BeanShellScripts row named
     * ACCOUNT_DISCOVERY exists and the file is present does it store the encrypted file content.
     * Both streams are closed in finally, and other errors are printed.
     */
    public static void addAccDiscoveryShellScript() throws Exception {
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_BeanShellScripts", "SCRIPTNAME",
                "ACCOUNT_DISCOVERY");
            if (!dataObj.containsTable("Ptrx_BeanShellScripts")) {
                String home = System.getProperty("server.dir");
                String fileName = home + File.separator + "scripts" + File.separator + "accountdiscovery.bsh";
                File file = new File(fileName);
                if (file.exists()) {
                    FileReader fr = new FileReader(file);
                    String result = "";
                    String str;
                    br = new BufferedReader(fr);
                    while ((str = br.readLine()) != null) {
                        result = result + str + "\n";
                    }
                    fis = new FileInputStream(fileName);
                    Row row = new Row("Ptrx_BeanShellScripts");
                    row.set("SCRIPTNAME", "ACCOUNT_DISCOVERY");
                    row.set("SCRIPTFILE", PMPAPI.getInstance().getPMPED().encryptCert(fis));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (br != null) {
                br.close();
            }
        }
    }

    /**
     * Marks a user group as replicated. A second call finds the existing row and adds nothing.
     */
    public static void addUserGroupReplicationEntry(Long userGroupId) {
        try {
            DataObject ugRepDo = PersistenceHandler.getObjects("Ptrx_UserGroupReplicated", "USERGROUPID", userGroupId);
            if (!ugRepDo.containsTable("Ptrx_UserGroupReplicated")) {
                Row ugRepRow = new Row("Ptrx_UserGroupReplicated");
                ugRepRow.set("USERGROUPID", userGroupId);
                ugRepDo.addRow(ugRepRow);
                PersistenceHandler.update(ugRepDo);
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
    }

    /**
     * Marks a resource group as replicated, at most once.
     */
    public static void addResourceGroupReplicationEntry(Long groupId) {
        try {
            DataObject rgRepDo = PersistenceHandler.getObjects("Ptrx_ResourceGroupReplicated", "GROUPID", groupId);
            if (!rgRepDo.containsTable("Ptrx_ResourceGroupReplicated")) {
                Row rgRepRow = new Row("Ptrx_ResourceGroupReplicated");
                rgRepRow.set("GROUPID", groupId);
                rgRepDo.addRow(rgRepRow);
                PersistenceHandler.update(rgRepDo);
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
    }

    /**
     * True when a replication marker row exists for the resource group; false when it does not or
     * the query fails.
     */
    public static boolean isReplicatedResGroup(Long groupId) {
        boolean isRepGroup = false;
        try {
            DataObject rgRepDo = PersistenceHandler.getObjects("Ptrx_ResourceGroupReplicated", "GROUPID", groupId);
            if (rgRepDo.containsTable("Ptrx_ResourceGroupReplicated")) {
                isRepGroup = true;
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return isRepGroup;
    }

    /**
     * True when a replication marker row exists for the user group; false when it does not or the
     * query fails.
     */
    public static boolean isReplicatedUserGroup(Long userGroupId) {
        boolean isRepGroup = false;
        try {
            DataObject ugRepDo = PersistenceHandler
                .getObjects("Ptrx_UserGroupReplicated", "USERGROUPID", userGroupId);
            if (ugRepDo.containsTable("Ptrx_UserGroupReplicated")) {
                isRepGroup = true;
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return isRepGroup;
    }

    /**
     * Reads the bytes still available in a ByteArrayInputStream and decodes them as UTF-8, which
     * consumes the stream. Any other type causes a ClassCastException that is logged, and "" is
     * returned.
     */
    public static String getStringFromBIAS(Object biasObj) {
        String value = "";
        try {
            ByteArrayInputStream bias = (ByteArrayInputStream) biasObj;
            int length = bias.available();
            byte[] bytes = new byte[length];
            bias.read(bytes, 0, length);
            value = new String(bytes, "UTF-8");
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            e.printStackTrace();
        }
        return value;
    }

    public static String getStringForSCharColumn(Object scharColObj) {
        return getStringForSCharColumn(scharColObj, null, null);
    }

    /**
     * Turns a column value into text according to its runtime type. A String is used as is, a
     * stream or byte array is decoded as UTF-8, a jTDS Clob is read whole when
     * PersistenceHandler.isMSSQL is set, and anything else goes through toString. When the text is
     * empty or "null" and both id and name are given, it falls back to the resource or account
     * name for RESOURCEID or ACCOUNTID. A null value reaches toString and throws; this is logged
     * and "" is returned.
     */
    public static String getStringForSCharColumn(Object scharColObj, Long id, String name) {
        String strValue = "";
        try {
            if (scharColObj instanceof java.lang.String) {
                strValue = (String) scharColObj;
            } else if (scharColObj instanceof java.io.ByteArrayInputStream) {
                byte[] bar = IOUtils.toByteArray((ByteArrayInputStream) scharColObj);
                strValue = new String(bar, "UTF-8");
            } else if (scharColObj instanceof byte[]) {
                byte[] bar = (byte[]) scharColObj;
                strValue = new String(bar, "UTF-8");
            } else if (PersistenceHandler.isMSSQL && scharColObj instanceof net.sourceforge.jtds.jdbc.ClobImpl) {
                ClobImpl cL = (ClobImpl) scharColObj;
                // Clob positions start at 1, so this reads the full length from the first
                // character.
                strValue = cL.getSubString(new Long("1"), new Long(cL.length()).intValue());
            } else {
                strValue = scharColObj.toString();
            }

            if (!isValid(strValue) && id != null && name != null) {
                if (name.equals("RESOURCEID")) {
                    strValue = PersistenceHandler.getResourceName(id);
                } else if (name.equals("ACCOUNTID")) {
                    strValue = PMPUtils.getAccountName(id);
                }
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            e.printStackTrace();
        }
        return strValue;
    }

    /**
     * Formats today in the default time zone and locale as the month abbreviation, two-digit day
     * and four-digit year joined by underscores.
     */
    public static String getTodaysMonthDateYear() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM_dd_yyyy");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Prints 130 random bits in base 32, which gives at most 26 characters since each base-32
     * digit holds 5 bits. Leading zero bits make the token shorter.
     */
    public static String getRandomToken() {
        return new BigInteger(130, random).toString(32);
    }

    /**
     * Lists every table name from the metadata: regular tables by name, and template tables
     * replaced by the backup instances their module's template handler reports. Duplicates are
     * skipped and order is kept. A metadata failure is printed and the names gathered so far are
     * returned.
     */
    public static List<String> getAllTableNamesFromMickeyMetaData() {
        List<String> tableList = new ArrayList<String>();
        try {
            List<Object> tableDefnList = MetaDataUtil.getTableDefinitions();
            TableDefinition tableDefn = null;
            String tableName = null;
            for (Object tdObj : tableDefnList) {
                tableDefn = (TableDefinition) tdObj;
                tableName = tableDefn.getTableName();

                if (!tableDefn.isTemplate()) {
                    if (!tableList.contains(tableName)) {
                        tableList.add(tableName);
                    }
                } else {
                    TemplateMetaHandler templateHandler = MetaDataUtil.getTemplateHandler(tableDefn.getModuleName());
                    List<String> templateInstances = templateHandler.getTemplateInstancesForBackUp(tableName);
                    log.info(" TEMPLATE TABLE ::: " + tableName);
                    if (templateInstances != null) {
                        for (int k = 0; k < templateInstances.size(); k++) {
                            if (!tableList.contains(templateInstances.get(k))) {
                                tableList.add(templateInstances.get(k));
                            }
                        }
                    }

                }
            }
        } catch (MetaDataException e) {
            e.printStackTrace();
        }
        log.info(" LIST of Tables : " + tableList);
        return tableList;
    }

    /**
     * True when Double.parseDouble accepts the text, so "12", "1.5" and "1e3" pass, while null and
     * "" fail.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NullPointerException nfe) {
            return false;
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Compares three build numbers: the one stored in the database, the one in support.xml and the
     * compiled constant StandAloneUtils.PMP_BUILD_NO. A non-numeric database value counts as 0.
     * The system-property skip is checked only after all three are read. On a mismatch it picks a
     * console message and throws; the catch prints the message and the three numbers to the
     * console, logs them and rethrows.
     */
    public static void isValidPMPBuild() throws Exception {
        String consoleMessage = "PMP build installation and Database build number does not match";
        Integer dbBuildNo = 0;
        Integer xmlBuildNo = 0;
        Integer javaBuildNo = 0;
        try {
            String dbBuildNoStr = PersistenceHandler.getProductBuildNumber();
            dbBuildNo = isNumeric(dbBuildNoStr) ? Integer.valueOf(dbBuildNoStr) : 0;
            xmlBuildNo = getBuildNumberFromFile();
            javaBuildNo = StandAloneUtils.PMP_BUILD_NO;

            if (ignoreValidBuildCheck) {
                log.info("Valid PMP Build check ignored based on system property.");
                return;
            }

            boolean isValidBuild = (dbBuildNo.equals(xmlBuildNo))
                && (xmlBuildNo.equals(javaBuildNo)) && (javaBuildNo.equals(dbBuildNo));
            if (!isValidBuild) {
                log.info("BuildNo. present in PMP Database\t\t :: " + dbBuildNo + " :: ");
                log.info("BuildNo. present in configuration file :: " + xmlBuildNo + " :: ");
                log.info("BuildNo. present in bundled source     :: " + javaBuildNo + " :: ");
                if (dbBuildNo.equals(javaBuildNo) && dbBuildNo.equals(xmlBuildNo)) {
                    if (!(javaBuildNo.equals(xmlBuildNo) && javaBuildNo.equals(dbBuildNo))) {
                        if (javaBuildNo >= xmlBuildNo && javaBuildNo >= dbBuildNo) {
                            if (javaBuildNo > xmlBuildNo || javaBuildNo > dbBuildNo) {
                                consoleMessage = "Latest version of PMP library file found in lib folder.";
                            }
                        } else {
                            consoleMessage = "Older version of PMP library file found in lib folder.";
                        }
                    }
                } else if (dbBuildNo <= javaBuildNo && dbBuildNo <= xmlBuildNo) {
                    if (dbBuildNo < javaBuildNo || dbBuildNo < xmlBuildNo) {
                        consoleMessage = "Latest PMP Build installation is pointed for the old PMP Database.";
                    }
                } else {
                    // Any other mismatch, where the database is above at least one of the others,
                    // such as database 9200 with both others at 9100, gets the message about an
                    // older installation on a newer database.
                    consoleMessage = "Old PMP Build installation is pointed for the latest PMP Database.";
                }
                throw new Exception(consoleMessage);
            } else {
                log.info("Valid PMP Build Check Done.");
            }
        } catch (Exception ex) {
            ConsoleOut.println(consoleMessage);
            ConsoleOut.println("PMP Database BuildNo\t\t:: " + dbBuildNo + " :: ");
            ConsoleOut.println("PMP support XML BuildNo\t:: " + xmlBuildNo + " :: ");
            ConsoleOut.println("PMP java constant BuildNo\t:: " + javaBuildNo + " :: ");
            log.log(Level.SEVERE, ex.getMessage(), ex);
            throw ex;
        }
    }

    /**
     * Reads support.xml under server.dir and returns the static_text of the ACColumnConfiguration
     * elements whose columnalias is "buildnumber", parsed as a number. The last such element wins.
     * A missing file, parse error or non-numeric text gives 0.
     */
    public static int getBuildNumberFromFile() {
        int supXmlBuildNo = 0;
        String buildNoStr = "";
        try {
            String homeDir = System.getProperty("server.dir");
            String fileName = homeDir + File.separator + "conf" + File.separator + "PassTrix" + File.separator
                + "support.xml";
            File supportxml = new File(fileName);
            if (!supportxml.exists()) {
                throw new FileNotFoundException("Specified File Not Found :: " + fileName);
            }
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(supportxml);
            Element root = doc.getDocumentElement();
            NodeList colList = root.getElementsByTagName("ACColumnConfiguration");
            int length = colList.getLength();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    Element connectorEl = (Element) colList.item(i);
                    if (connectorEl != null) {
                        String colAlias = connectorEl.getAttribute("columnalias");
                        if (colAlias != null && colAlias.equals("buildnumber")) {
                            buildNoStr = connectorEl.getAttribute("static_text");
                            supXmlBuildNo = isNumeric(buildNoStr) ? Integer.valueOf(buildNoStr) : 0;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return supXmlBuildNo;
    }

    /**
     * Copies the thread's organization context into Properties under fixed keys, leaving out unset
     * values; the result is empty when MSP mode is off. setAllOrgSettingsFromThread reads the same
     * keys back, so the pair can carry the context to another thread or restore it later.
     */
    public static Properties getAllOrgSettingsThread() {
        Properties orgThreadProps = new Properties();
        if (isMSPEnabled) {
            String orgId = PMPThreadLocal.getOrganization();
            String isClientCall = PMPThreadLocal.getIsClientCall();
            String isMspUser = PMPThreadLocal.getIsMSPUser();
            String isMspAdmin = PMPThreadLocal.getIsMSPAdmin();
            String isSkipFilter = PMPThreadLocal.getSkipOrganizationFilter();
            String customStr = PMPThreadLocal.getCustomString();

            if (orgId != null) {
                orgThreadProps.setProperty("ORGID", orgId);
            }
            if (isClientCall != null) {
                orgThreadProps.setProperty("ISCLIENTCALL", isClientCall);
            }
            if (isMspUser != null) {
                orgThreadProps.setProperty("ISMSPUSER", isMspUser);
            }
            if (isMspAdmin != null) {
                orgThreadProps.setProperty("ISMSPADMIN", isMspAdmin);
            }
            if (isSkipFilter != null) {
                orgThreadProps.setProperty("ISSKIPFILTER", isSkipFilter);
            }
            if (customStr != null) {
                orgThreadProps.setProperty("CUSTOMSTRING", customStr);
            }

        }
        return orgThreadProps;
    }

    /**
     * Applies each key present in the properties to the thread-local it came from. Absent keys
     * leave the current thread value as it is, so this never clears a setting. Does nothing when
     * MSP mode is off.
     */
    public static void setAllOrgSettingsFromThread(Properties orgThreadProps) {
        if (isMSPEnabled) {
            String orgId = orgThreadProps.getProperty("ORGID");

            String isClientCall = orgThreadProps.getProperty("ISCLIENTCALL");

            String isMspUser = orgThreadProps.getProperty("ISMSPUSER");

            String isMspAdmin = orgThreadProps.getProperty("ISMSPADMIN");

            String isSkipFilter = orgThreadProps.getProperty("ISSKIPFILTER");

            String customStr = orgThreadProps.getProperty("CUSTOMSTRING");

            if (orgId != null) {
                PMPThreadLocal.setOrganization(orgId);
            }
            if (isClientCall != null) {
                PMPThreadLocal.setIsClientCall(isClientCall);
            }

            if (isMspUser != null) {
                PMPThreadLocal.setIsMSPUser(isMspUser);
            }
            if (isMspAdmin != null) {
                PMPThreadLocal.setIsMSPAdmin(isMspAdmin);
            }
            if (isSkipFilter != null) {
                PMPThreadLocal.setSkipOrganizationFilter(isSkipFilter);
            }
            if (customStr != null) {
                PMPThreadLocal.setCustomString(customStr);
            }

        }
    }

    /**
     * Maps PASSWDRULE_ID to NAME for each custom rule except one reserved name that is checked
     * literally. Errors leave the map built so far.
     */
    public static HashMap<Long, String> getAllPolicies() {
        HashMap<Long, String> allPoliciesIdNames = new HashMap<Long, String>();
        try {
            DataObject allPoliciesDO = PersistenceHandler.getCustomRuleDO();
            Iterator it = allPoliciesDO.getRows("AaaPasswordRule");
            Long policyId = null;
            String policyName = null;
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                policyId = (Long) rw.get("PASSWDRULE_ID");
                policyName = (String) rw.get("NAME");
                if (!policyName.equals("_PmP_GeN_Pol")) {
                    allPoliciesIdNames.put(policyId, policyName);
                }
            }

        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return allPoliciesIdNames;
    }

    /**
     * True when any criteria group's TABLENAME matches, under comparator 12, either of the two
     * Ptrx_Resource additional-column patterns; errors give false.
     */
    public static boolean isCriteriaGroupWithAdditionalFields() {
        boolean result = false;
        try {
            Column col = new Column("Ptrx_CriteriaGroup", "TABLENAME");
            Criteria criteria = new Criteria(col, "Ptrx_Resource@COLUMN_CHAR", 12);
            criteria = criteria.or(new Criteria(col, "Ptrx_Resource@COLUMN_LONG", 12));
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_CriteriaGroup", criteria);
            if (dobj.containsTable("Ptrx_CriteriaGroup")) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Limits a query to the thread's organization. For each table in the query that is in the
     * segregated-table map, it adds a range criteria on that table's mapped column. The column is
     * addressed through the table's alias, so each alias of a table joined twice gets its own
     * condition. All such criteria are joined with AND, then with the query's existing criteria.
     * Queries with no segregated tables are left unchanged; the same query object is modified and
     * returned.
     */
    public static SelectQuery appendQueryWithMSPCriteria(SelectQuery query) {
        boolean isOrgBasedScope = false;
        MSPUtil mspUtil = MSPUtil.getInstance();
        Hashtable<String, String> tabNameVsId = mspUtil.getSegregatedTableNameVsId();
        if (query instanceof SelectQuery) {
            Long orgId = null;
            Criteria orgBasedCrit = null;
            SelectQuery selQuery = query;
            List tableList = selQuery.getTableList();
            Iterator itr = tableList.iterator();
            while (itr.hasNext()) {
                Table tbl = (Table) itr.next();
                String tableName = tbl.getTableName();
                String tableAlias = tbl.getTableAlias();
                if (tabNameVsId.containsKey(tableName)) {
                    orgId = Long.valueOf(getOrgIdFromThreadLocal());
                    isOrgBasedScope = true;
                    String colName = tabNameVsId.get(tableName);
                    Column column = Column.getColumn(tableAlias, colName);
                    HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    Long id[] = (Long[]) orgIdRangeMap.get(orgId);
                    Criteria tableCrit = new Criteria(column, id, 14);
                    orgBasedCrit = orgBasedCrit == null ? tableCrit : orgBasedCrit.and(tableCrit);
                }
            }
            if (isOrgBasedScope) {
                Criteria overallCrit = selQuery.getCriteria();
                if (overallCrit != null) {
                    overallCrit = overallCrit.and(orgBasedCrit);
                } else {
                    overallCrit = orgBasedCrit;
                }
                selQuery.setCriteria(overallCrit);
            }

        }
        return query;
    }

    /**
     * Component name to UVH pattern, built on the first call and kept afterwards.
     */
    private static Map<String, String> replacementUVHValues_Untransformed = null;
    /**
     * Component name to generated value, resolved once from UVHValues. If that query returns no
     * UVHValues table, this map stays empty and is never filled on later calls, since it is no
     * longer null.
     */
    private static Map<String, Long> replacementUVHValues_Transformed = null;

    // Replaces component names in ViewConfiguration rows with their generated UVH values.
    public static void fixMickeyClientUVHValueBug(final Row row) throws DataAccessException {
        if (MSPUtil.replacementUVHValues_Untransformed == null) {
            (MSPUtil.replacementUVHValues_Untransformed = new HashMap<String, String>()).put("CSRTable", "UIComponent:name_no:EmberTable");
            MSPUtil.replacementUVHValues_Untransformed.put("CSRFilterTable", "UIComponent:name_no:EmberFilterTable");
            MSPUtil.replacementUVHValues_Untransformed.put("CSRTab", "UIComponent:name_no:EmberTab");
            MSPUtil.replacementUVHValues_Untransformed.put("CSRGridLayout", "UIComponent:name_no:EmberGridLayout");
            MSPUtil.replacementUVHValues_Untransformed.put("CSRSqlTable", "UIComponent:name_no:EmberSQLTable");
            MSPUtil.replacementUVHValues_Untransformed.put("CSRSqlFilterTable", "UIComponent:name_no:EmberSQLFilterTable");
            MSPUtil.replacementUVHValues_Untransformed.put("CSRDoc", "UIComponent:name_no:EmberDoc");
        }
        // Resolves every pattern in one query on UVHValues.PATTERN, then maps each component name
        // to the GENVALUES of its pattern.
        if (MSPUtil.replacementUVHValues_Transformed == null) {
            MSPUtil.replacementUVHValues_Transformed = new HashMap<String, Long>();
            final SelectQuery uvhQuery = new SelectQueryImpl(Table.getTable("UVHValues"));
            uvhQuery.addSelectColumn(Column.getColumn("UVHValues", "*"));
            uvhQuery.setCriteria(new Criteria(Column.getColumn("UVHValues", "PATTERN"), (Object)MSPUtil.replacementUVHValues_Untransformed.values().toArray(new String[0]), 8));
            final Map<String, Long> patternVsGenValue = new HashMap<String, Long>();
            final DataObject dobj = PersistenceHandler.persistence.get(uvhQuery);
            if (dobj.containsTable("UVHValues")) {
                final Iterator<Row> itr = dobj.getRows("UVHValues");
                while (itr.hasNext()) {
                    final Row uvhRow = itr.next();
                    final String pattern = (String)uvhRow.get("PATTERN");
                    final Long genValue = uvhRow.getLong("GENVALUES");
                    patternVsGenValue.put(pattern, genValue);
                }
                for (final Map.Entry<String, String> element : MSPUtil.replacementUVHValues_Untransformed.entrySet()) {
                    MSPUtil.replacementUVHValues_Transformed.put(element.getKey(), patternVsGenValue.get(element.getValue()));
                }
            }
        }
        // Only ViewConfiguration rows are changed. A COMPONENTNAME that already holds a Long is
        // left alone, and names not in the map are kept as they are.
        if ("ViewConfiguration".equals(row.getTableName())) {
            final Object compo = row.get("COMPONENTNAME");
            if (compo instanceof Long) {
                return;
            }
            final String componentName = (String)compo;
            if (MSPUtil.replacementUVHValues_Transformed.containsKey(componentName)) {
                row.set("COMPONENTNAME", (Object)MSPUtil.replacementUVHValues_Transformed.get(componentName));
            }
        }
    }
}

/*
 * Static helpers for the server's MSP mode. They map the organization held in PMPThreadLocal to
 * per-organization table names, view names, audit and session tables, id ranges and query
 * criteria, and fall back to the base names when MSP mode is off or the organization is "1". The
 * isMSPEnabled flag and the id-range map kept by OrganizationUtil drive many branches, so setIsMSP
 * and the thread-local organization must be set before calls can give per-organization results.
 * Lazily filled static caches hold data loaded from XML, the parsed data dictionary, the MSP
 * organization id and component-name replacements. Other helpers copy an organization's resources
 * to an MSP owner, create per-organization view configurations and template tables, store
 * replication and configuration flags, seed encrypted script rows, and check that the database,
 * configuration-file and bundled build numbers agree.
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
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.dbconf.util.ReplicationUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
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
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.zoho.mickey.bean.BeanHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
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
import java.util.Collection;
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
 * Apart from getInstance and three public instance getters that fill the segregation and criteria
 * caches, every member is static, so all callers share the flags and caches below.
 */
public class MSPUtil
{
    private static Logger log = Logger.getLogger(MSPUtil.class.getName());
    public static Persistence persistence = null;
    /**
     * Process-wide MSP switch read by the table-name, criteria, logo and thread-local helpers.
     * setIsMSP changes it and can also persist it.
     */
    public static boolean isMSPEnabled = false;
    /**
     * Cache for getMSPOrgId. It stays null until a Ptrx_OrganizationDetails row whose ORGTYPE
     * equals mspOrgType has been read.
     */
    private static Long mspOrganizationId = null;
    /**
     * ORGTYPE value that getMSPOrgId looks for when it finds the MSP organization.
     */
    public static String mspOrgType = "MSP";
    public static String generalOrgType = "CUSTOMER";
    /**
     * Lazy singleton handed out by getInstance. It is needed only to reach the instance methods
     * that load the segregation and criteria maps.
     */
    private static MSPUtil mspUtilInstance = null;
    /**
     * Maps each segregated table name to its UVNAME value. It is filled together with
     * mspTableNameVsId from msptables.xml.
     */
    private static Hashtable<String, String> mspTablesVsFullId = new Hashtable<String, String>();
    /**
     * Maps each segregated table name to the id column that appendQueryWithMSPCriteria limits to
     * the organization's id range.
     */
    private static Hashtable<String, String> mspTableNameVsId = new Hashtable<String, String>();
    /**
     * Maps the KEY attributes from mspcriteria.xml to their VALUE attributes, loaded on the first
     * request while the map is empty.
     */
    private static Hashtable<String, String> mspCriteriaDetails = new Hashtable<String, String>();
    /**
     * Parsed data-dictionary.xml, built by the first successful getTableDefinitionForTable call
     * and reused for every later lookup, including FK column lists.
     */
    private static DataDictionary pmpDataDictionary = null;
    /**
     * Read once at class load from the ignore.valid.build.check system property. When it is true,
     * isValidPMPBuild logs and returns without comparing build numbers.
     */
    private static boolean ignoreValidBuildCheck = Boolean.parseBoolean(System.getProperty("ignore.valid.build.check", "false"));
    /**
     * Shared random source for getRandomToken.
     */
    private static SecureRandom random = new SecureRandom();

    /**
     * Tables whose full column lists getResourceRelatedTablesQuery selects alongside
     * Ptrx_Resource, so that transferResourcesToMSP can read a resource's whole tree in one fetch.
     */
    private static String[] resTables = {"Ptrx_Owner", "AaaPasswordRule", "Ptrx_ResourceSystemMembers", "Ptrx_ResourceSystem", "Ptrx_ResourceGroupMembers", "Ptrx_ResourceGroup", "Ptrx_Account", "Ptrx_Password", "Ptrx_PassBasedAuthen", "Ptrx_CertBasedAuthen", "Ptrx_ResourceSync", "Ptrx_LDAPAccountDN", "Ptrx_ResourceSSHKey", "Ptrx_RouterConfiguration", "Ptrx_UserAccountAttributes"};
    /**
     * Maps component names used in view XML to the PATTERN strings looked up in UVHValues.
     * fixMickeyClientUVHValueBug builds it once.
     */
    private static Map<String, String> replacementUVHValues_Untransformed = null;
    /**
     * Holds the same keys mapped to the GENVALUES numbers found for their patterns. It is built
     * once from the database on first use.
     */
    private static Map<String, Long> replacementUVHValues_Transformed = null;
    
    /**
     * Checked exception whose message names both the organization and the user id that tried to
     * reach it.
     */
    public static final class OrgAccessException extends Exception
    {
        private String message;
        
        /**
         * The private no-arg constructor leaves message null, so only the two-id constructor gives
         * getMessage a text.
         */
        private OrgAccessException()
        {
        }
        
        public OrgAccessException(final Long orgId, final Long accesserId)
        {
            this.message = "User with user id [" + accesserId + "] doesn't have access permission to the organization with org id [" + orgId + "]";
        }
        
        @Override
        public String getMessage() {
            return this.message;
        }
    }
    
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards. No
     * constructor is declared, so the catch only logs unexpected errors.
     */
    public static MSPUtil getInstance() {
        try {
            if (MSPUtil.mspUtilInstance == null) {
                MSPUtil.mspUtilInstance = new MSPUtil();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            MSPUtil.log.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return MSPUtil.mspUtilInstance;
    }
    
    /**
     * Sets the flag and persists it in Ptrx_Configuration.
     */
    public static void setIsMSP(final boolean value) {
        setIsMSP(value, true);
    }
    
    /**
     * The in-memory flag is set first and stays set even if the database update fails, because
     * that failure is only logged at FINEST. Passing false for isUpdateDB changes the flag for
     * this JVM only.
     */
    public static void setIsMSP(final boolean value, final boolean isUpdateDB) {
        MSPUtil.isMSPEnabled = value;
        if (isUpdateDB) {
            try {
                // Rewrites CONFVALUE of the ISMSPENABLED configuration row as "true" or "false".
                // No row is inserted, so without an existing row the update changes nothing.
                final UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
                final Column column = new Column("Ptrx_Configuration", "CONFKEY");
                final Criteria crit = new Criteria(column, "ISMSPENABLED", 0);
                query.setCriteria(crit);
                query.setUpdateColumn("CONFVALUE", String.valueOf(value));
                PersistenceHandler.persistence.update(query);
            }
            catch (Exception e) {
                MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
            }
        }
    }
    
    public static boolean getIsMSP() {
        return MSPUtil.isMSPEnabled;
    }
    
    /**
     * Throws NumberFormatException if the thread-local organization holds non-numeric text,
     * because getOrgIdFromThreadLocal returns any valid value unchanged.
     */
    public static Long getOrgIdLongFromThreadLocal() {
        return Long.valueOf(Long.parseLong(getOrgIdFromThreadLocal()));
    }
    
    /**
     * Falls back to "1" when the thread-local value is null, empty or the literal text "null" (see
     * isValid), so code without an organization context acts on organization 1.
     */
    public static String getOrgIdFromThreadLocal() {
        final String orgIdStr = PMPThreadLocal.getOrganization();
        if (isValid(orgIdStr)) {
            return orgIdStr;
        }
        return "1";
    }
    
    /**
     * Returns the [start, end] id pair for the thread's organization, or null when that
     * organization has no entry in OrganizationUtil's range map.
     */
    public static Long[] getOrgIdRange() {
        final Long orgId = Long.valueOf(Long.parseLong(getOrgIdFromThreadLocal()));
        final HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
        // The keys are Long, so the parsed organization id is boxed to Long above for the lookup
        // to match.
        final Long[] idRange = orgIdRangeMap.get(orgId);
        return idRange;
    }
    
    /**
     * Returns false when MSP mode is off or the thread flag is unset. Otherwise the flag is parsed
     * with Boolean.valueOf, so only "true" in any letter case gives true.
     */
    public static boolean isMSPUserInThreadLocal() {
        if (!MSPUtil.isMSPEnabled) {
            return false;
        }
        final String isMSPuser = PMPThreadLocal.getIsMSPUser();
        // Null and empty both count as unset and are logged at FINEST rather than treated as an
        // error.
        if (isMSPuser == null || isMSPuser.equals("")) {
            MSPUtil.log.finest("###### isMSPUser value in PMPThreadLocal is not set properly. ####  " + PMPThreadLocal.getIsMSPUser());
            return false;
        }
        return Boolean.valueOf(isMSPuser);
    }
    
    public static String getMSPOrgUserSessionsTableName() {
        final String sessionsTableName = "Ptrx_UserSessions";
        return sessionsTableName;
    }
    
    public static String getUserSessionsTableName() {
        return getUserSessionsTableName(Boolean.valueOf(false));
    }
    
    /**
     * Organization "1" and non-MSP mode use Ptrx_UserSessions, while any other organization gets
     * its own table: thread organization 7 gives Ptrx_OrgUserSessions_7. With retrieveHomeOrgName
     * true, an MSP user, or an MSP admin working in a client organization, gets the base table
     * instead.
     */
    public static String getUserSessionsTableName(final Boolean retrieveHomeOrgName) {
        String tableName = "Ptrx_UserSessions";
        if (MSPUtil.isMSPEnabled) {
            if (retrieveHomeOrgName && (isMSPUserInThreadLocal() || isMSPAdminOnOtherOrg())) {
                return tableName;
            }
            final String orgId = getOrgIdFromThreadLocal();
            if (orgId != null && !orgId.equals("1")) {
                tableName = "Ptrx_OrgUserSessions_" + orgId;
            }
        }
        return tableName;
    }
    
    public static String getMSPOrgAuditTableName() {
        final String auditTableName = "Ptrx_UserAudit";
        return auditTableName;
    }
    
    public static String getAuditTableName() {
        return getAuditTableName(Boolean.valueOf(false));
    }
    
    /**
     * Follows the same rule as getUserSessionsTableName. Thread organization 7 yields
     * Ptrx_OrgUserAudit_7, organization 1 or MSP mode off yields Ptrx_UserAudit, and with
     * retrieveHomeOrganization true an MSP user, or an MSP admin in another organization, is sent
     * to the base table.
     */
    public static String getAuditTableName(final Boolean retrieveHomeOrganization) {
        String auditTableName = "Ptrx_UserAudit";
        if (MSPUtil.isMSPEnabled) {
            if (retrieveHomeOrganization && (isMSPUserInThreadLocal() || isMSPAdminOnOtherOrg())) {
                return auditTableName;
            }
            final String orgId = getOrgIdFromThreadLocal();
            if (orgId != null && !orgId.equals("1")) {
                auditTableName = "Ptrx_OrgUserAudit_" + orgId;
            }
        }
        return auditTableName;
    }
    
    /**
     * Has no home-organization override. Only organization 1 or MSP mode off gives the base table;
     * organization 4, for example, gives Ptrx_OrgRecordedSessionInfo_4.
     */
    public static String getRecordedSessionTableName() {
        String tableName = "Ptrx_RecordedSessionInfo";
        if (MSPUtil.isMSPEnabled) {
            final String orgId = getOrgIdFromThreadLocal();
            if (orgId != null && !orgId.equals("1")) {
                tableName = "Ptrx_OrgRecordedSessionInfo_" + orgId;
            }
        }
        return tableName;
    }
    
    /**
     * True only when MSP mode is on, the thread's admin flag equals "true" ignoring case, and the
     * thread's organization differs from the MSP organization id, that is, an MSP admin acting
     * inside a client organization.
     */
    public static boolean isMSPAdminOnOtherOrg() {
        boolean result = false;
        final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
        if (MSPUtil.isMSPEnabled && isMSPAdmin != null && isMSPAdmin.equalsIgnoreCase("true")) {
            final String currOrgIdInThread = getOrgIdFromThreadLocal();
            final String mspOrgId = OrganizationUtil.getMSPOrgId();
            if (currOrgIdInThread != null && mspOrgId != null && !currOrgIdInThread.equals(mspOrgId)) {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Compares the thread organization, which defaults to "1", with the MSP organization id as
     * strings.
     */
    public static boolean isMSPOrgInThread() {
        boolean result = false;
        final String mspOrgId = OrganizationUtil.getMSPOrgId();
        final String threadOrgId = getOrgIdFromThreadLocal();
        if (threadOrgId.toString().equals(mspOrgId.toString())) {
            result = true;
        }
        return result;
    }
    
    /**
     * One load call fills both segregation maps together, so either getter triggers the load when
     * its own map is empty.
     */
    public Hashtable<String, String> getSegregatedTableNameVsFullId() {
        if (MSPUtil.mspTablesVsFullId == null || MSPUtil.mspTablesVsFullId.size() == 0) {
            this.loadSeggregatedTableIsValues();
        }
        return MSPUtil.mspTablesVsFullId;
    }
    
    public Hashtable<String, String> getSegregatedTableNameVsId() {
        if (MSPUtil.mspTableNameVsId == null || MSPUtil.mspTableNameVsId.size() == 0) {
            this.loadSeggregatedTableIsValues();
        }
        return MSPUtil.mspTableNameVsId;
    }
    
    /**
     * Loads mspcriteria.xml while the map is empty. A file with no element children leaves the map
     * empty, so each call reads the file again.
     */
    public Hashtable<String, String> getMSPCriteriaForQuery() {
        if (MSPUtil.mspCriteriaDetails == null || MSPUtil.mspCriteriaDetails.size() == 0) {
            try {
                this.loadMSPCriteriaValues();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return MSPUtil.mspCriteriaDetails;
    }
    
    /**
     * Parses with DTD validation requested and a null error handler, then copies the KEY and VALUE
     * attributes of each element child of the root into mspCriteriaDetails. A later duplicate KEY
     * overwrites an earlier one. Parse failures are printed, not thrown, so the map can stay
     * empty.
     */
    private void loadMSPCriteriaValues() throws Exception {
        final String confDir = System.getProperty("server.dir") + File.separator + "conf" + File.separator + "PassTrix" + File.separator;
        final String dataFile = confDir + "mspcriteria.xml";
        FileInputStream fis = null;
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(true);
            final DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(null);
            final File file = new File(dataFile);
            fis = new FileInputStream(file);
            final Document doc = builder.parse(fis);
            final Element root = doc.getDocumentElement();
            final NodeList rootChildList = root.getChildNodes();
            Node node = null;
            for (int i = 0; i < rootChildList.getLength(); ++i) {
                node = rootChildList.item(i);
                // Node type 1 is the DOM ELEMENT_NODE, so text and comment nodes between the
                // elements are skipped.
                if (node.getNodeType() == 1) {
                    final Element elem = (Element)node;
                    final String key = elem.getAttribute("KEY");
                    final String value = elem.getAttribute("VALUE");
                    MSPUtil.mspCriteriaDetails.put(key, value);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (fis != null) {
                fis.close();
            }
        }
    }
    
    /**
     * Reads msptables.xml from the PassTrix conf folder under server.dir, or under server.home
     * when server.dir is unset. For each Ptrx_MSPSeggregatedTables row it records TABLENAME to
     * COLUMNNAME and TABLENAME to UVNAME. A table listed twice keeps the values of its last row.
     */
    private void loadSeggregatedTableIsValues() {
        try {
            DataObject dObj = null;
            String home = System.getProperty("server.dir");
            home = ((home != null) ? home : System.getProperty("server.home"));
            final String confDir = home + File.separator + "conf" + File.separator + "PassTrix" + File.separator;
            final String dataFile = confDir + "msptables.xml";
            // Xml2DoConverter turns the XML file straight into persistence rows, so the file's
            // rows must use the Ptrx_MSPSeggregatedTables table and columns read below.
            dObj = Xml2DoConverter.transform(dataFile);
            final Iterator<Row> itr = dObj.getRows("Ptrx_MSPSeggregatedTables");
            Row row = null;
            while (itr.hasNext()) {
                row = itr.next();
                final String tableName = (String)row.get("TABLENAME");
                final String colName = (String)row.get("COLUMNNAME");
                final String id = (String)row.get("UVNAME");
                MSPUtil.mspTableNameVsId.put(tableName, colName);
                MSPUtil.mspTablesVsFullId.put(tableName, id);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a map from user id to properties for the given id, or for all users when the id is
     * null or empty. It fetches AaaLogin and related rows through getAllUserInfoDO and flattens
     * them with getAllUserDetailsHash.
     */
    public static HashMap<Long, Properties> getUserDetailsForUserGroup(final String id) {
        DataObject userDO = null;
        final HashMap<Long, Properties> allOrgUsers = new HashMap<Long, Properties>();
        HashMap<Long, Properties> orgUsers = new HashMap<Long, Properties>();
        String oldSkipFlagValue = null;
        try {
            // With MSP mode on and a specific id, the organization filter is lifted during the
            // fetch, so the user is found whichever organization they belong to.
            if (MSPUtil.isMSPEnabled && id != null && !id.equals("")) {
                oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
                PMPThreadLocal.setSkipOrganizationFilter("true");
                userDO = PersistenceHandler.getAllUserInfoDO(id);
                // The filter is set to "false" right after the fetch. The finally block later
                // writes back the saved value.
                PMPThreadLocal.setSkipOrganizationFilter("false");
                orgUsers = getAllUserDetailsHash(userDO);
            }
            else {
                userDO = PersistenceHandler.getAllUserInfoDO(id);
                orgUsers = getAllUserDetailsHash(userDO);
            }
            // When all users are listed from a client organization, the MSP users managing that
            // organization are added too, again with the organization filter lifted for each
            // lookup.
            if (MSPUtil.isMSPEnabled && !isMSPOrgInThread() && (id == null || "".equals(id))) {
                oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
                PMPThreadLocal.setSkipOrganizationFilter("true");
                final List<Long> mspUsers = OrganizationUserUtil.getManagedMSPUsers(Long.valueOf(Long.parseLong(getOrgIdFromThreadLocal())), (String)null, true);
                PMPThreadLocal.setSkipOrganizationFilter("false");
                if (mspUsers != null && mspUsers.size() != 0) {
                    // The size check above means objectTolongArray is never handed an empty list
                    // here, so it returns a real array.
                    final long[] mspUsersId = objectTolongArray(mspUsers.toArray());
                    oldSkipFlagValue = PMPThreadLocal.getSkipOrganizationFilter();
                    PMPThreadLocal.setSkipOrganizationFilter("true");
                    final DataObject mspUsersDO = PersistenceHandler.getAllUserInfoDO((String)null, true, mspUsersId);
                    PMPThreadLocal.setSkipOrganizationFilter("false");
                    final HashMap<Long, Properties> mspUsersDetails = getAllUserDetailsHash(mspUsersDO);
                    allOrgUsers.putAll(mspUsersDetails);
                }
            }
        }
        finally {
            PMPThreadLocal.setSkipOrganizationFilter(oldSkipFlagValue);
        }
        // Organization users are added last, so when an id appears in both maps the organization
        // user's entry replaces the MSP user's entry.
        allOrgUsers.putAll(orgUsers);
        return allOrgUsers;
    }
    
    /**
     * Turns each AaaLogin row into one Properties entry keyed by USER_ID. It follows the related
     * AaaAccount, role, user-detail and CLI rows of the same DataObject to fill the keys later
     * read by getDetails. Any exception, including a lookup on a related row that is absent,
     * discards the whole result and returns null.
     */
    public static HashMap<Long, Properties> getAllUserDetailsHash(final DataObject userDO) {
        try {
            final Iterator it = userDO.getRows("AaaLogin");
            final HashMap<Long, Properties> userDetailsHash = new HashMap<Long, Properties>();
            while (it.hasNext()) {
                final Properties userProps = new Properties();
                final Row rw = (Row)it.next();
                final Long userId = (Long)rw.get("USER_ID");
                final String userName = (String)rw.get("NAME");
                // Role chain: AaaLogin to AaaAccount to AaaAuthorizedRole to AaaRole to
                // Ptrx_LanguageMapping, whose TRANSLATEDLANGUAGE becomes ROLE.
                final Row rw5 = userDO.getRow("AaaAccount", rw);
                final Row rw6 = userDO.getRow("AaaAuthorizedRole", rw5);
                final Row rw7 = userDO.getRow("AaaUserContactInfo", rw);
                Row rw11 = userDO.getRow("AaaRole", rw6);
                rw11 = userDO.getRow("Ptrx_LanguageMapping", rw11);
                userDO.getRow("AaaContactInfo", rw7);
                final Row rw13 = userDO.getRow("AaaUser", rw);
                final Row rw14 = userDO.getRow("Ptrx_UserDetails", rw);
                final Row rw15 = userDO.getRow("Ptrx_CLIUser", rw);
                // In MSP mode the organization name comes through Ptrx_UserOrgnMapping from
                // Ptrx_OrganizationDetails. Outside MSP mode ORGNAME is never set, so getDetails
                // returns null for it.
                if (MSPUtil.isMSPEnabled) {
                    final Row rw9 = userDO.getRow("Ptrx_UserOrgnMapping", rw13);
                    final Row rw16 = userDO.getRow("Ptrx_OrganizationDetails", rw9);
                    final String orgName = (String)rw16.get("ORGANIZATIONNAME");
                    userProps.put("ORGNAME", orgName);
                }
                final String role = (String)rw11.get("TRANSLATEDLANGUAGE");
                String dept = (String)rw14.get("DEPT");
                // Null department and location become empty strings, because Properties, being a
                // Hashtable, rejects null values in put.
                dept = ((dept != null) ? dept : "");
                String location = (String)rw14.get("LOCATION");
                location = ((location != null) ? location : "");
                // A Ptrx_CLIUser row with a non-null CLIUSER marks an API user. Every other user
                // is reported as a web user.
                String usertype = "Web User";
                if (rw15 != null && rw15.get("CLIUSER") != null) {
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
        }
        catch (Exception e) {
            e.printStackTrace();
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }
    
    /**
     * Returns one property per user in descending USER_ID order, because the keys are sorted
     * ascending and read from the end. Ids 3, 9 and 5 therefore give the values for 9, 5 and 3. A
     * param matching none of the seven names adds nothing and yields an empty list.
     */
    public static ArrayList getDetails(final HashMap<Long, Properties> userHashmap, final String param) {
        final ArrayList al = new ArrayList();
        final List<Long> sortedKeys = new ArrayList<Long>(userHashmap.keySet());
        Collections.sort(sortedKeys);
        for (int i = sortedKeys.size() - 1; i >= 0; --i) {
            final Long userId = sortedKeys.get(i);
            final Properties userProp = userHashmap.get(userId);
            if (param.equals("USERID")) {
                al.add(userId);
            }
            else if (param.equals("LOCATION")) {
                al.add(userProp.get("LOCATION"));
            }
            else if (param.equals("USERNAME")) {
                al.add(userProp.get("USERNAME"));
            }
            else if (param.equals("ROLE")) {
                al.add(userProp.get("ROLE"));
            }
            else if (param.equals("DEPARTMENT")) {
                al.add(userProp.get("DEPARTMENT"));
            }
            else if (param.equals("USERTYPE")) {
                al.add(userProp.get("USERTYPE"));
            }
            else if (param.equals("ORGNAME")) {
                al.add(userProp.get("ORGNAME"));
            }
        }
        return al;
    }
    
    /**
     * Returns null, not an empty array, for null or empty input. Every element must be a Long,
     * because each one is cast and unboxed.
     */
    public static long[] objectTolongArray(final Object[] obj) {
        long[] lArray = null;
        if (obj == null || obj.length == 0) {
            return lArray;
        }
        lArray = new long[obj.length];
        for (int i = 0; i < obj.length; ++i) {
            // A null element fails on unboxing and a non-Long element fails on the cast. Either
            // exception leaves the method.
            lArray[i] = (Long)obj[i];
        }
        return lArray;
    }
    
    /**
     * Returns the user ids that OrganizationUtil reports as managers of the organization.
     */
    public static Collection<Long> getMSPUserListArray(final Long orgId) {
        return OrganizationUtil.Organization.getManagers(orgId);
    }
    
    /**
     * Builds a criterion on AaaUser.USER_ID against the organization's manager id array, using
     * comparator constant 8. The result can only be used where that manager collection is
     * non-null.
     */
    public static Criteria getCriteriaForACViewUserList(final Long orgId) {
        final Long[] mspUserIdArray = getMSPUserListArray(orgId).toArray(new Long[0]);
        Criteria resultUserCrit = null;
        if (mspUserIdArray != null) {
            resultUserCrit = new Criteria(new Column("AaaUser", "USER_ID"), (Object)mspUserIdArray, 8);
        }
        return resultUserCrit;
    }
    
    /**
     * Scans every organization's inclusive [start, end] range for the id. With ranges 2 → [1000,
     * 1999] and 3 → [2000, 2999], id 2500 returns 3.
     */
    public static Long getOrgIdForGivenId(final Long id) {
        Long orgId = null;
        final HashMap<Long, Long[]> orgIdRangeHashmap = OrganizationUtil.getInstance().getOrganizationIdRange();
        for (final Object element : orgIdRangeHashmap.keySet()) {
            orgId = (Long)element;
            final Long[] idRange = orgIdRangeHashmap.get(orgId);
            final Long startId = idRange[0];
            final Long endId = idRange[1];
            // Both ends are inclusive: id 1999 belongs to [1000, 1999] and id 2000 does not.
            if (startId <= id && id <= endId) {
                return orgId;
            }
        }
        return orgId;
    }
    
    /**
     * Inclusive test against the MSP organization's range. The MSP organization needs an entry in
     * the range map, because its pair is dereferenced directly.
     */
    public static boolean isMSPOrgRangeId(final Long id) {
        final HashMap<Long, Long[]> orgIdRangeHashmap = OrganizationUtil.getInstance().getOrganizationIdRange();
        final Long[] idRange = orgIdRangeHashmap.get(getMSPOrgId());
        final Long startId = idRange[0];
        final Long endId = idRange[1];
        if (startId <= id && id <= endId) {
            return true;
        }
        return false;
    }
    
    /**
     * Outside MSP mode, or in the MSP organization, the name is returned unchanged. A client
     * organization gets its id appended, so ResourceView in organization 5 becomes ResourceView_5,
     * the same suffix form that createViewForOrg writes into ViewConfiguration.
     */
    public static String getViewName(String viewName) {
        if (MSPUtil.isMSPEnabled) {
            final String orgId = getOrgIdFromThreadLocal();
            if (orgId.equals(OrganizationUtil.getMSPOrgId())) {
                return viewName;
            }
            viewName = viewName + "_" + orgId;
        }
        return viewName;
    }
    
    /**
     * Runs SELECT MAX(column), with the criterion if one is given, on a connection from
     * RelationalAPI. It returns the value of the last row read, which is null when there are no
     * rows or the query fails. The data set is closed before the connection, and a failure to
     * close either is only printed.
     */
    public static Object getMaxValueFromColumn(final String tableName, final String columnName, final Criteria cri) {
        DataSet ds = null;
        Connection conn = null;
        Object maxValue = null;
        try {
            final RelationalAPI relAPI = RelationalAPI.getInstance();
            conn = relAPI.getConnection();
            final Table table1 = new Table(tableName);
            final SelectQuery selQuery = new SelectQueryImpl(table1);
            final Column col1 = new Column(tableName, columnName);
            final Column maxValColumn = col1.maximum();
            selQuery.addSelectColumn(maxValColumn);
            if (cri != null) {
                selQuery.setCriteria(cri);
            }
            ds = relAPI.executeQuery(selQuery, conn);
            // An aggregate query gives one row, so this loop normally reads a single value.
            while (ds.next()) {
                maxValue = ds.getValue(1);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (ds != null) {
                try {
                    ds.close();
                }
                catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                }
                catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        return maxValue;
    }
    
    /**
     * Unlike isMSPUserInThreadLocal, this ignores the MSP switch. It is true only when the thread
     * marks an MSP user whose current organization differs from the MSP organization id.
     */
    public static boolean isMSPUserOnOtherOrg() {
        boolean result = false;
        final String isMSPuser = PMPThreadLocal.getIsMSPUser();
        if (isMSPuser != null && isMSPuser.equalsIgnoreCase("true")) {
            final String currOrgIdInThread = getOrgIdFromThreadLocal();
            final String mspOrgId = OrganizationUtil.getMSPOrgId();
            if (currOrgIdInThread != null && mspOrgId != null && !currOrgIdInThread.equals(mspOrgId)) {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Column names come from a fresh Row of the table, so every column the table defines is added
     * to the select list.
     */
    private static SelectQuery getBaseSelectQueryWithAllColumns(final String tableName) {
        final Row r = new Row(tableName);
        final Table baseTable = new Table(tableName);
        final List colList = r.getColumns();
        final SelectQuery query = new SelectQueryImpl(baseTable);
        String colName = "";
        for (int i = 0; i < colList.size(); ++i) {
            colName = (String)colList.get(i);
            query.addSelectColumn(new Column(tableName, colName));
        }
        return query;
    }
    
    /**
     * Adds every column of a second table to an existing query. The caller must add the join that
     * brings that table into the query.
     */
    private static SelectQuery appendTableColumnsWithQuery(final SelectQuery query, final String tableName) {
        final Row row = new Row(tableName);
        final List colList = row.getColumns();
        String colName = "";
        for (int i = 0; i < colList.size(); ++i) {
            colName = (String)colList.get(i);
            query.addSelectColumn(new Column(tableName, colName));
        }
        return query;
    }
    
    /**
     * Copies the values of all columns except the old row's primary-key columns and the table's
     * foreign-key columns from the data dictionary, so the copy can be inserted as a new record
     * and relinked by the caller. Skipped columns keep whatever a freshly constructed Row holds.
     */
    public static Row getRowWithOutPKFK(final String tableName, final Row oldRow) {
        final Row newRow = new Row(tableName);
        final List colList = oldRow.getColumns();
        final List pkColList = oldRow.getPKColumns();
        final List fkColList = getFKColumnsForTable(tableName);
        String colName = "";
        for (int i = 0; i < colList.size(); ++i) {
            colName = (String)colList.get(i);
            if (!pkColList.contains(colName) && !fkColList.contains(colName)) {
                final Object value = oldRow.get(colName);
                newRow.set(colName, value);
            }
        }
        return newRow;
    }
    
    /**
     * Starts from all Ptrx_Resource columns and appends every column of resTables. It then joins
     * owners, password rule, resource type and colour, resource groups, accounts, passwords and
     * their authentication, sync, SSH key, router, LDAP DN and attribute rows, so one query loads
     * a resource with everything transferResourcesToMSP copies.
     */
    private static SelectQuery getResourceRelatedTablesQuery() {
        SelectQuery resourceQuery = getBaseSelectQueryWithAllColumns("Ptrx_Resource");
        for (final String resTable : MSPUtil.resTables) {
            resourceQuery = appendTableColumnsWithQuery(resourceQuery, resTable);
        }
        Join join = new Join("Ptrx_Resource", "Ptrx_Owner", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 2);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Resource", "AaaPasswordRule", new String[] { "PASSWDRULEID" }, new String[] { "PASSWDRULE_ID" }, 2);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Resource", "Ptrx_Account", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Resource", "Ptrx_ResourceSystemMembers", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 2);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_ResourceSystemMembers", "Ptrx_ResourceSystem", new String[] { "OSID" }, new String[] { "OSID" }, 2);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_ResourceSystem", "Ptrx_ResTypeColor", new String[] { "OSID" }, new String[] { "OSID" }, 2);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Resource", "Ptrx_ResourceGroupMembers", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 2);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Owner", "Ptrx_ResourceGroup", new String[] { "USERID" }, new String[] { "USERID" }, 2);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Account", "Ptrx_ResourceSync", new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" }, 1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Account", "Ptrx_Password", new String[] { "PASSWDID" }, new String[] { "PASSWDID" }, 1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Account", "Ptrx_ResourceSSHKey", new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" }, 1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Resource", "Ptrx_RouterConfiguration", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Password", "Ptrx_PassBasedAuthen", new String[] { "PASSWDID" }, new String[] { "PASSWDID" }, 1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Password", "Ptrx_CertBasedAuthen", new String[] { "PASSWDID" }, new String[] { "PASSWDID" }, 1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Account", "Ptrx_UserAccountAttributes", new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" }, 1);
        resourceQuery.addJoin(join);
        join = new Join("Ptrx_Account", "Ptrx_LDAPAccountDN", new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" }, 1);
        resourceQuery.addJoin(join);
        return resourceQuery;
    }
    
    /**
     * Selects the RESOURCEID values that fall in the organization's id range, using the range
     * array with comparator constant 14, through the fetch that skips MSP criteria. Returns null
     * when no Ptrx_Resource rows come back or the query fails.
     */
    public static Long[] getResourcesFromOrganization(final Long orgId) {
        Long[] resourceIds = null;
        final Long[] orgIdRange = getIdRangeForOrg(orgId);
        final SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_Resource"));
        final Column resourceId = Column.getColumn("Ptrx_Resource", "RESOURCEID");
        query.addSelectColumn(resourceId);
        query.setCriteria(new Criteria(resourceId, (Object)orgIdRange, 14));
        try {
            final DataObject resDo = PersistenceHandler.getObjectsSkipMSPCriteria(query);
            if (resDo.containsTable("Ptrx_Resource")) {
                // The array is sized from the row count and filled in iteration order, so each
                // slot holds one resource id.
                resourceIds = new Long[resDo.size("Ptrx_Resource")];
                final Iterator<Row> resRowItr = resDo.getRows("Ptrx_Resource");
                int i = 0;
                while (resRowItr.hasNext()) {
                    resourceIds[i] = (Long)resRowItr.next().get("RESOURCEID");
                    ++i;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return resourceIds;
    }
    
    /**
     * For each resource in the organization's range, loads its full tree and builds copies without
     * the old keys, under a unique new name, owned by mspUserId and placed in that user's default
     * group. It adds them in one DataObject, registers PKI-supported types and writes two audit
     * entries. After the loop it deletes all the originals. An exception stops the transfer where
     * it occurs and is only logged, so resources already copied stay copied and the originals are
     * not deleted.
     */
    public static void transferResourcesToMSP(final Long orgId, final Long mspUserId, final String loginUser) {
        try {
            final Long[] resourceIds = getResourcesFromOrganization(orgId);
            final String orgName = OrganizationUtil.getInstance().getOrgLoginUrl(orgId);
            final Long defPwdRuleId = PersistenceHandler.getDefaultPasswordRuleId();
            final Long defResGroupId = PersistenceHandler.getDefaultGroupId(mspUserId);
            String oldResName = "";
            String newResourceName = "";
            Long oldResOwnerId = null;
            String osName = null;
            // The remote host of the logged-in user is resolved once and used in every audit row
            // and in the final delete call.
            final String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
            final Long[] ls = resourceIds;
            for (int length = ls.length, i = 0; i < length; ++i) {
                final long resourceId = ls[i];
                final long oldResourceID = resourceId;
                SelectQuery resQuery = getResourceRelatedTablesQuery();
                resQuery.setCriteria(new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), (Object)oldResourceID, 0));
                DataObject oldResourceDO = PersistenceHandler.getObjectsSkipMSPCriteria(resQuery);
                MSPUtil.log.finest(" OLD RESOURCE DATA OBJ :  /n " + oldResourceDO);
                DataObject newDataObj = PersistenceHandler.getNewDO();
                Row newResourceRow = new Row("Ptrx_Resource");
                // When the resource row itself is absent, newResourceRow stays an empty row that
                // is never added, and the steps below only read its RESOURCEID.
                if (oldResourceDO.size("Ptrx_Resource") > 0) {
                    final Row oldResourceRow = oldResourceDO.getFirstRow("Ptrx_Resource");
                    oldResName = (String)oldResourceRow.get("RESOURCENAME");
                    newResourceRow = getRowWithOutPKFK("Ptrx_Resource", oldResourceRow);
                    // Name collision handling: resource web01 transferred from an organization
                    // whose login name is orgA becomes web01_orgA, then web01_orgA_1, web01_orgA_2
                    // and so on until isResourceExists returns false.
                    newResourceName = oldResName + "_" + orgName;
                    int num = 1;
                    while (PersistenceHandler.isResourceExists(newResourceName)) {
                        newResourceName = oldResName + "_" + orgName + "_" + num;
                        ++num;
                    }
                    newResourceRow.set("RESOURCENAME", newResourceName);
                    // The copied resource gets the default password rule rather than the source
                    // organization's rule. Accounts further down keep their own PASSWDRULEID.
                    newResourceRow.set("PASSWDRULEID", defPwdRuleId);
                    newDataObj.addRow(newResourceRow);
                    // Only the first Ptrx_Owner row is read, and only to name the previous owner
                    // in the audit text. The copy gets a single owner row for mspUserId.
                    final Row oldResourceOwnerRow = oldResourceDO.getFirstRow("Ptrx_Owner");
                    oldResOwnerId = (Long)oldResourceOwnerRow.get("USERID");
                    final Row ownerRow = new Row("Ptrx_Owner");
                    ownerRow.set("USERID", mspUserId);
                    // Owner and group-membership rows point at the new row's RESOURCEID, so none
                    // of the copied links refer back to the source resource.
                    ownerRow.set("RESOURCEID", newResourceRow.get("RESOURCEID"));
                    newDataObj.addRow(ownerRow);
                    final Row resGrpMemRow = new Row("Ptrx_ResourceGroupMembers");
                    resGrpMemRow.set("GROUPID", defResGroupId);
                    resGrpMemRow.set("RESOURCEID", newResourceRow.get("RESOURCEID"));
                    resGrpMemRow.set("USERID", mspUserId);
                    newDataObj.addRow(resGrpMemRow);
                    // The router configuration is copied only when the resource has one, and it is
                    // relinked to the new RESOURCEID.
                    final Row routerConfRow = oldResourceDO.getRow("Ptrx_RouterConfiguration", oldResourceRow);
                    if (routerConfRow != null) {
                        final Row newRouterConfRow = getRowWithOutPKFK("Ptrx_RouterConfiguration", routerConfRow);
                        newRouterConfRow.set("RESOURCEID", newResourceRow.get("RESOURCEID"));
                        newDataObj.addRow(newRouterConfRow);
                    }
                }
                // Resource type mapping: if getOsId finds a type with the same OPERATINGSYSTEM
                // name, that OSID is reused. If it gives null or 0, the type row itself is copied
                // with a new colour from PMPNotificationUtils, and the membership points to the
                // copy.
                if (oldResourceDO.containsTable("Ptrx_ResourceSystem")) {
                    final Row oldRow = oldResourceDO.getFirstRow("Ptrx_ResourceSystem");
                    osName = (String)oldRow.get("OPERATINGSYSTEM");
                    final Long newOsId = PersistenceHandler.getOsId(osName);
                    final Row resSysMemRow = new Row("Ptrx_ResourceSystemMembers");
                    resSysMemRow.set("OSID", newOsId);
                    resSysMemRow.set("RESOURCEID", newResourceRow.get("RESOURCEID"));
                    // The null test comes first, so comparing with 0L unboxes only a non-null id.
                    if (newOsId == null || newOsId == 0L) {
                        final Row newOSRow = getRowWithOutPKFK("Ptrx_ResourceSystem", oldRow);
                        newDataObj.addRow(newOSRow);
                        final String osColor = PMPNotificationUtils.getNewOsColor();
                        final Row color = new Row("Ptrx_ResTypeColor");
                        color.set("OSID", newOSRow.get("OSID"));
                        color.set("COLOR", osColor);
                        newDataObj.addRow(color);
                        resSysMemRow.set("OSID", newOSRow.get("OSID"));
                    }
                    newDataObj.addRow(resSysMemRow);
                }
                // Each password row leads to one account copy. The account gets the new resource
                // id and the new password id but keeps its own password rule. The optional
                // PassBasedAuthen, CertBasedAuthen, LDAPAccountDN, ResourceSSHKey, ResourceSync
                // and UserAccountAttributes rows are copied and relinked to the new password or
                // account.
                if (oldResourceDO.containsTable("Ptrx_Password")) {
                    final Iterator<Row> passRowItr = oldResourceDO.getRows("Ptrx_Password");
                    while (passRowItr.hasNext()) {
                        final Row oldPassRow = passRowItr.next();
                        final Row newPassRow = getRowWithOutPKFK("Ptrx_Password", oldPassRow);
                        newDataObj.addRow(newPassRow);
                        // Accounts are reached from their password rows, so an account with no
                        // related Ptrx_Password row is not copied.
                        final Row oldAccRow = oldResourceDO.getRow("Ptrx_Account", oldPassRow);
                        final Row newAccRow = getRowWithOutPKFK("Ptrx_Account", oldAccRow);
                        newAccRow.set("RESOURCEID", newResourceRow.get("RESOURCEID"));
                        newAccRow.set("PASSWDID", newPassRow.get("PASSWDID"));
                        newAccRow.set("PASSWDRULEID", oldAccRow.get("PASSWDRULEID"));
                        newDataObj.addRow(newAccRow);
                        final Row passAuthRow = oldResourceDO.getRow("Ptrx_PassBasedAuthen", oldPassRow);
                        if (passAuthRow != null) {
                            final Row newPassAuthRow = getRowWithOutPKFK("Ptrx_PassBasedAuthen", passAuthRow);
                            newPassAuthRow.set("PASSWDID", newPassRow.get("PASSWDID"));
                            newDataObj.addRow(newPassAuthRow);
                        }
                        final Row certAuthRow = oldResourceDO.getRow("Ptrx_CertBasedAuthen", oldPassRow);
                        if (certAuthRow != null) {
                            final Row newCertAuthRow = getRowWithOutPKFK("Ptrx_CertBasedAuthen", certAuthRow);
                            newCertAuthRow.set("PASSWDID", newPassRow.get("PASSWDID"));
                            newDataObj.addRow(newCertAuthRow);
                        }
                        final Row ldapAccRow = oldResourceDO.getRow("Ptrx_LDAPAccountDN", oldAccRow);
                        if (ldapAccRow != null) {
                            final Row newLdapAccRow = getRowWithOutPKFK("Ptrx_LDAPAccountDN", ldapAccRow);
                            newLdapAccRow.set("ACCOUNTID", newAccRow.get("ACCOUNTID"));
                            newDataObj.addRow(newLdapAccRow);
                        }
                        final Row resSSHRow = oldResourceDO.getRow("Ptrx_ResourceSSHKey", oldAccRow);
                        if (resSSHRow != null) {
                            final Row newResSSHRow = getRowWithOutPKFK("Ptrx_ResourceSSHKey", resSSHRow);
                            newResSSHRow.set("RESOURCEID", newResourceRow.get("RESOURCEID"));
                            newResSSHRow.set("ACCOUNTID", newAccRow.get("ACCOUNTID"));
                            newDataObj.addRow(newResSSHRow);
                        }
                        final Row resSyncRow = oldResourceDO.getRow("Ptrx_ResourceSync", oldAccRow);
                        if (resSyncRow != null) {
                            final Row newResSyncRow = getRowWithOutPKFK("Ptrx_ResourceSync", resSyncRow);
                            newResSyncRow.set("RESOURCEID", newResourceRow.get("RESOURCEID"));
                            newResSyncRow.set("ACCOUNTID", newAccRow.get("ACCOUNTID"));
                            newResSyncRow.set("ACCOUNTTYPE", resSyncRow.get("ACCOUNTTYPE"));
                            newDataObj.addRow(newResSyncRow);
                        }
                        final Row userAccAttrRow = oldResourceDO.getRow("Ptrx_UserAccountAttributes", oldAccRow);
                        if (userAccAttrRow != null) {
                            final Row newUserAccAttrRow = getRowWithOutPKFK("Ptrx_UserAccountAttributes", userAccAttrRow);
                            newUserAccAttrRow.set("ACCOUNTID", newAccRow.get("ACCOUNTID"));
                            newDataObj.addRow(newUserAccAttrRow);
                        }
                    }
                }
                MSPUtil.log.finest("NEWLY CONSTRUCTED DATA OBJ IS : " + newDataObj);
                // All rows built for this resource are added in a single call before any PKI work
                // or auditing.
                PersistenceHandler.persistence.add(newDataObj);
                // PKI registration runs after the add. It uses the new name, the IPADDRESS column
                // as DNS name, and the resource and account ids from the copied rows.
                if (PKIDataIntegrationUtil.isPkiSupportedOs(osName)) {
                    final PKILinuxResourceDetails linux = new PKILinuxResourceDetails();
                    linux.setResourceName(newResourceName);
                    linux.setDnsName((String) newResourceRow.get("IPADDRESS"));
                    linux.setResourceId((Long) newResourceRow.get("RESOURCEID"));
                    PKIDataProcessor.addResource(linux);
                    if (newDataObj.containsTable("Ptrx_Account")) {
                        Iterator<Row> it = newDataObj.getRows("Ptrx_Account");
                        while (it.hasNext()) {
                            Row newAccRow = it.next();
                            PKIDataProcessor.addAccount((Long) newAccRow.get("RESOURCEID"), (Long) newAccRow.get("ACCOUNTID"), (String) newAccRow.get("LOGINNAME"));
                        }
                    }
                }
                // The first audit entry goes to the source organization's table,
                // Ptrx_OrgUserAudit_<orgId>, under the old name. The second goes to the thread's
                // current audit table under the new name.
                String auditTableName = "Ptrx_OrgUserAudit_" + orgId;
                String reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.organization.Transfer.ownership_Resource_to", new String[] { PMPUtils.getUserAuditName(oldResOwnerId), orgName, PMPUtils.getUserAuditName(mspUserId) });
                PersistenceHandler.resourceAudit(oldResName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.resourceTransfered, reason, (DataObject)null, (DataObject)null, auditTableName, 1);
                auditTableName = getAuditTableName();
                reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.organization.Transfer.ownership_Resource_from", new String[] { orgName, PMPUtils.getUserAuditName(mspUserId) });
                PersistenceHandler.resourceAudit(newResourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.resourceTransfered, reason, (DataObject)null, (DataObject)null, auditTableName, 1);
            }
            // The originals are deleted together only after every copy has been added.
            PersistenceHandler.deleteResource(resourceIds, ipAddress, loginUser, false);
        }
        catch (Exception e) {
            MSPUtil.log.finest("Exception Occured while transferring resources");
            e.printStackTrace();
        }
    }
    
    /**
     * Organization 1 ends at MSPConstants.ORG_UNIT_IDRANGE without consulting the range map. Any
     * other organization reads the end of its stored range.
     */
    public static Long getEndIdForOrg(final Long orgnId) {
        Long endId = null;
        if (orgnId == 1L) {
            endId = MSPConstants.ORG_UNIT_IDRANGE;
        }
        else {
            final Long[] ids = getIdRangeForOrg(orgnId);
            endId = ids[1];
        }
        return endId;
    }
    
    /**
     * Organization 1 starts at 1. Any other organization reads the start of its stored range.
     */
    public static Long getStartIdRangeForOrg(final Long orgnId) {
        Long startId = null;
        if (orgnId == 1L) {
            startId = new Long(1L);
        }
        else {
            final Long[] ids = getIdRangeForOrg(orgnId);
            startId = ids[0];
        }
        return startId;
    }
    
    /**
     * Returns the [start, end] pair for the organization, or null when it has no entry.
     */
    public static Long[] getIdRangeForOrg(final Long orgnId) {
        final HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
        final Long[] orgStartEndids = (Long[])orgIdRangeMap.get(orgnId);
        return orgStartEndids;
    }
    
    /**
     * Reads the user id from the current AuthUtil credential.
     */
    public static Long getLoggedInUserId() {
        final Long userId = AuthUtil.getUserCredential().getUserId();
        return userId;
    }
    
    /**
     * Finds the USER_ID whose login NAME matches inside the given organization. It joins
     * AaaLogin.USER_ID to Ptrx_UserOrgnMapping.USERID and skips MSP criteria. Returns 0 when no
     * login matches, the last row's id when several match, and null on a query error.
     */
    public static Long getUserId(final String userName, final Long orgId) {
        try {
            Long userId = new Long(0L);
            final Table baseTable = new Table("AaaLogin");
            final SelectQuery query = new SelectQueryImpl(baseTable);
            final String[] joinCol1 = { "USER_ID" };
            final String[] joinCol2 = { "USERID" };
            query.addSelectColumn(new Column("AaaLogin", "*"));
            final Join joinCrit = new Join("AaaLogin", "Ptrx_UserOrgnMapping", joinCol1, joinCol2, 2);
            query.addJoin(joinCrit);
            Criteria crit = new Criteria(new Column("AaaLogin", "NAME"), (Object)userName, 0);
            crit = crit.and(new Criteria(new Column("Ptrx_UserOrgnMapping", "ORGANIZATIONID"), (Object)orgId, 0));
            query.setCriteria(crit);
            final DataObject obj = PersistenceHandler.getObjectsSkipMSPCriteria(query);
            final Iterator it = obj.getRows("AaaLogin");
            while (it.hasNext()) {
                final Row rw = (Row)it.next();
                userId = (Long)rw.get("USER_ID");
            }
            return userId;
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.INFO, e.getMessage(), e);
            return null;
        }
    }
    
    /**
     * The MSP organization id is looked up once and cached. If no organization of type MSP exists
     * yet, nothing is cached and the query runs again on the next call. A failure returns null.
     */
    public static Long getMSPOrgId() {
        if (MSPUtil.mspOrganizationId == null) {
            try {
                final DataObject obj = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", "ORGTYPE", (Object)MSPUtil.mspOrgType, false);
                final Iterator it = obj.getRows("Ptrx_OrganizationDetails");
                while (it.hasNext()) {
                    final Row rw = (Row)it.next();
                    MSPUtil.mspOrganizationId = (Long)rw.get("ORGANIZATIONID");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return MSPUtil.mspOrganizationId;
    }
    
    /**
     * Uses the fixed MSPConstants.MSPORGID, not the id that getMSPOrgId reads from the database.
     */
    public static String getMSPOrgLoginUrl() {
        return OrganizationUtil.getInstance().getOrgLoginUrl(MSPConstants.MSPORGID);
    }
    
    /**
     * Parses server.dir/conf/PassTrix/data-dictionary.xml once, with the metadata error handler
     * and entity resolver, and keeps the DataDictionary in a static field for later calls. Returns
     * null when parsing fails or the table is not defined. A failed parse leaves the cache null,
     * so the next call tries again.
     */
    public static TableDefinition getTableDefinitionForTable(final String tableName) {
        TableDefinition td = null;
        FileInputStream fis = null;
        try {
            if (MSPUtil.pmpDataDictionary == null) {
                final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                final DocumentBuilder builder = builderFactory.newDocumentBuilder();
                fis = new FileInputStream(new File(System.getProperty("server.dir") + "/conf/PassTrix/data-dictionary.xml"));
                builder.setErrorHandler(new MetaDataErrorHandler());
                builder.setEntityResolver(new MetaDataEntityResolver());
                final Document document = builder.parse(new InputSource(fis));
                final DataDictionaryParser parser = new DataDictionaryParser(document);
                parser.parseDocument();
                MSPUtil.pmpDataDictionary = parser.getDataDictionary();
                td = MSPUtil.pmpDataDictionary.getTableDefinitionByName(tableName);
            }
            else {
                td = MSPUtil.pmpDataDictionary.getTableDefinitionByName(tableName);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            }
            catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
        }
        return td;
    }
    
    /**
     * Collects the FK column names of every foreign key of the table, in definition order. An
     * undefined table gives an empty list, and getRowWithOutPKFK then drops only primary-key
     * columns.
     */
    public static List getFKColumnsForTable(final String tableName) {
        final List fkColNames = new ArrayList();
        final TableDefinition tabDef = getTableDefinitionForTable(tableName);
        if (tabDef != null) {
            final List fkDefList = tabDef.getForeignKeyList();
            if (fkDefList != null) {
                String fkName = "";
                for (int k = 0; k < fkDefList.size(); ++k) {
                    final List fkList = ((ForeignKeyDefinition)fkDefList.get(k)).getFkColumns();
                    for (int i = 0; i < fkList.size(); ++i) {
                        fkName = (String)fkList.get(i);
                        fkColNames.add(fkName);
                    }
                }
            }
        }
        return fkColNames;
    }
    
    /**
     * Clears the cached UVH values of four view XML files, then imports each file for the
     * organization. All four imports run even if an earlier one fails, and the result is true only
     * if each one succeeded.
     */
    public static boolean createAdditionalFieldBasedViewsForOrg(final Long orgId) {
        boolean result = false;
        final String home = System.getProperty("server.dir");
        final String confDir = home + File.separator + "conf" + File.separator + "PassTrix" + File.separator;
        final String confFile1 = confDir + "resource-base-view.xml";
        final String confFile2 = confDir + "password-base-view.xml";
        final String confFile3 = confDir + "exportresource-base.xml";
        final String confFile4 = confDir + "report-base-view.xml";
        AuditUtils.clearUVHValues("/conf/PassTrix/resource-base-view.xml");
        AuditUtils.clearUVHValues("/conf/PassTrix/password-base-view.xml");
        AuditUtils.clearUVHValues("/conf/PassTrix/exportresource-base.xml");
        AuditUtils.clearUVHValues("/conf/PassTrix/report-base-view.xml");
        final boolean r1 = createViewForOrg(orgId, confFile1);
        final boolean r2 = createViewForOrg(orgId, confFile2);
        final boolean r3 = createViewForOrg(orgId, confFile3);
        final boolean r4 = createViewForOrg(orgId, confFile4);
        // Each file's result was stored separately, so a failure in one file does not stop the
        // others from being imported.
        if (r1 && r2 && r3 && r4) {
            result = true;
        }
        return result;
    }
    
    // Replaces component names in ViewConfiguration rows with their generated UVH values.
    public static void fixMickeyClientUVHValueBug(final Row row) throws DataAccessException {
        // Both maps are built on first use and kept for the life of the class, so later changes to
        // UVHValues are not read again.
        if (MSPUtil.replacementUVHValues_Untransformed == null) {
            (MSPUtil.replacementUVHValues_Untransformed = new HashMap<String, String>()).put("CSRTable", "UIComponent:name_no:EmberTable");
            MSPUtil.replacementUVHValues_Untransformed.put("CSRFilterTable", "UIComponent:name_no:EmberFilterTable");
            MSPUtil.replacementUVHValues_Untransformed.put("CSRTab", "UIComponent:name_no:EmberTab");
            MSPUtil.replacementUVHValues_Untransformed.put("CSRGridLayout", "UIComponent:name_no:EmberGridLayout");
            MSPUtil.replacementUVHValues_Untransformed.put("CSRSqlTable", "UIComponent:name_no:EmberSQLTable");
            MSPUtil.replacementUVHValues_Untransformed.put("CSRSqlFilterTable", "UIComponent:name_no:EmberSQLFilterTable");
            MSPUtil.replacementUVHValues_Untransformed.put("CSRDoc", "UIComponent:name_no:EmberDoc");
        }
        if (MSPUtil.replacementUVHValues_Transformed == null) {
            MSPUtil.replacementUVHValues_Transformed = new HashMap<String, Long>();
            final SelectQuery uvhQuery = new SelectQueryImpl(Table.getTable("UVHValues"));
            uvhQuery.addSelectColumn(Column.getColumn("UVHValues", "*"));
            // Fetches the UVHValues rows whose PATTERN is one of the seven target patterns, using
            // the array criterion with comparator constant 8.
            uvhQuery.setCriteria(new Criteria(Column.getColumn("UVHValues", "PATTERN"), (Object)MSPUtil.replacementUVHValues_Untransformed.values().toArray(new String[0]), 8));
            final Map<String, Long> patternVsGenValue = new HashMap<String, Long>();
            final DataObject dobj = PersistenceHandler.persistence.get(uvhQuery);
            // When no UVHValues rows exist, the transformed map stays empty and no component name
            // is rewritten later.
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
        // Only ViewConfiguration rows are touched. A COMPONENTNAME that already holds a Long is
        // left alone, while a known string name such as CSRTable is replaced by its generated
        // number.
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
    
    /**
     * Loads the XML without DVH handling and appends _<orgId> to ViewConfiguration VIEWNAME and
     * ACColumnConfigurationList NAME values found in the MSPConstants lists, matched ignoring
     * case. The ResGrpAccountList menu item, its web link and its column-configuration action are
     * renamed the same way, then all rows are added. For organization 12, ResGrpAccountList
     * becomes ResGrpAccountList_12 and the link becomes ResGrpAccountView_12.cc. Returns false on
     * any failure.
     */
    private static boolean createViewForOrg(final Long orgId, final String confFile) {
        boolean result = false;
        DataObject xmlDataDO = null;
        final String[] accolConfListArray = MSPConstants.accolConfListArray;
        final String[] viewNameArray = MSPConstants.viewNameArray;
        try {
            // The case-insensitive sets mean a VIEWNAME of resourceview still matches a
            // ResourceView entry in the constants.
            final Set<String> viewNamesSet = getCaseInSensitiveSet(viewNameArray);
            final Set<String> acColListSet = getCaseInSensitiveSet(accolConfListArray);
            xmlDataDO = Xml2DoConverter.transformIgnoringDVH(confFile);
            if (xmlDataDO != null && xmlDataDO.containsTable("ViewConfiguration")) {
                final Iterator<?> itr = xmlDataDO.getRows("ViewConfiguration");
                while (itr.hasNext()) {
                    final Row row = (Row)itr.next();
                    final String vcViewName = (String)row.get("VIEWNAME");
                    if (vcViewName != null && viewNamesSet.contains(vcViewName)) {
                        row.set("VIEWNAME", vcViewName + "_" + orgId.toString());
                    }
                    // Component names are fixed on every ViewConfiguration row, whether renamed or
                    // not, before the row is written back.
                    fixMickeyClientUVHValueBug(row);
                    xmlDataDO.updateRow(row);
                }
            }
            if (xmlDataDO != null && xmlDataDO.containsTable("ACColumnConfigurationList")) {
                final Iterator<?> itr = xmlDataDO.getRows("ACColumnConfigurationList");
                while (itr.hasNext()) {
                    final Row row = (Row)itr.next();
                    final String acColListName = (String)row.get("NAME");
                    if (acColListName != null && acColListSet.contains(acColListName)) {
                        row.set("NAME", acColListName + "_" + orgId.toString());
                    }
                    xmlDataDO.updateRow(row);
                }
            }
            if (xmlDataDO != null && xmlDataDO.containsTable("MenuItem")) {
                // Only the single menu item with id ResGrpAccountList is renamed, and its
                // WebMenuItem link is pointed at the per-organization action.
                Criteria cri = new Criteria(new Column("MenuItem", "MENUITEMID"), (Object)"ResGrpAccountList", 0);
                Row menuRow = xmlDataDO.getRow("MenuItem", cri);
                if (menuRow != null) {
                    final String menuItemId = (String)menuRow.get("MENUITEMID");
                    menuRow.set("MENUITEMID", menuItemId + "_" + orgId.toString());
                    xmlDataDO.updateRow(menuRow);
                    final Row webMenuRow = xmlDataDO.getRow("WebMenuItem", menuRow);
                    if (webMenuRow != null) {
                        webMenuRow.set("ACTIONLINK", "ResGrpAccountView_" + orgId.toString() + ".cc");
                        xmlDataDO.updateRow(webMenuRow);
                    }
                }
            }
            if (xmlDataDO != null && xmlDataDO.containsTable("ACColumnConfiguration")) {
                Criteria cri = new Criteria(new Column("ACColumnConfiguration", "ACTIONNAME"), (Object)"ResGrpAccountList", 0);
                final Row row = xmlDataDO.getRow("ACColumnConfiguration", cri);
                String acColActionName = "";
                // The second equals test repeats the criterion as a guard, so only the exact
                // ResGrpAccountList action is suffixed.
                if (row != null && row.get("ACTIONNAME").equals("ResGrpAccountList")) {
                    acColActionName = (String)row.get("ACTIONNAME");
                    row.set("ACTIONNAME", acColActionName + "_" + orgId.toString());
                    xmlDataDO.updateRow(row);
                }
            }
            // DataAccess.add inserts the whole adjusted set. A conflict or any other failure is
            // caught and reported as false.
            DataAccess.add(xmlDataDO);
            result = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Stores the logo file name on the thread organization's Ptrx_OrganizationDetails row. Nothing
     * happens if that row is missing, and errors are only printed.
     */
    public static void setLogoFileName(final String logoFileName) {
        try {
            final Long orgId = getOrgIdLongFromThreadLocal();
            final DataObject updateDO = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", "ORGANIZATIONID", (Object)orgId, false);
            if (updateDO.containsTable("Ptrx_OrganizationDetails")) {
                final Row row = updateDO.getFirstRow("Ptrx_OrganizationDetails");
                row.set("LOGOFILENAME", (Object)logoFileName);
                updateDO.updateRow(row);
                PersistenceHandler.update(updateDO);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * In non-RAMOnly editions the organization's logo is used if it is set and present under
     * webapps/<home>/themes/passtrix/images. Otherwise the MSP organization's logo is used under
     * the same test, and failing that, ps_logo.png. RAMOnly editions always get amp-logo.svg. Any
     * exception returns ps_logo.png.
     */
    public static String getLogoFileName() {
        String filename = "ps_logo.png";
        try {
            final String home = System.getProperty("server.dir");
            if (!FeatureEditionMapper.isRAMOnly()) {
                final Long orgId = getOrgIdLongFromThreadLocal();
                final HashMap<Long, Properties> orgnDetailsMap = OrganizationUtil.getInstance().getOrganizationDetails();
                Properties orgnProps = orgnDetailsMap.get(orgId);
                final String orgLogoFile = (String)orgnProps.get("logo");
                File logoFile = null;
                // The File is built only when orgLogoFile is valid, because || stops evaluating
                // after its first true operand.
                if (!isValid(orgLogoFile) || !(logoFile = new File(home + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory() + File.separator + "themes" + File.separator + "passtrix" + File.separator + "images" + File.separator + orgLogoFile)).exists()) {
                    orgnProps = orgnDetailsMap.get(getMSPOrgId());
                    final String mspLogoFileName = orgnProps.getProperty("logo");
                    if (!isValid(mspLogoFileName)) {
                        return filename;
                    }
                    final File mspLogoFile = new File(home + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory() + File.separator + "themes" + File.separator + "passtrix" + File.separator + "images" + File.separator + mspLogoFileName);
                    if (!mspLogoFile.exists()) {
                        return filename;
                    }
                    filename = mspLogoFileName;
                    return filename;
                }
                else {
                    filename = orgLogoFile;
                    return filename;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return filename;
        }
        filename = "amp-logo.svg";
        return filename;
    }
    
    /**
     * Looks for app_logo_<org>.png in the theme images folder, where the organization is the
     * thread's, "1" by default. In MSP mode it then tries app_logo_<MSP org>.png. In every other
     * case it returns app_logo.png.
     */
    public static String getMobileLogoFileName() {
        String mobLogoFileName = "app_logo.png";
        final String home = System.getProperty("server.dir");
        if (MSPUtil.isMSPEnabled) {
            final String orgId = getOrgIdFromThreadLocal();
            final String orgMobileLogoFile = "app_logo_" + orgId + ".png";
            File logoFile = null;
            logoFile = new File(home + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory() + File.separator + "themes" + File.separator + "passtrix" + File.separator + "images" + File.separator + orgMobileLogoFile);
            if (logoFile.exists()) {
                mobLogoFileName = orgMobileLogoFile;
                return mobLogoFileName;
            }
            // getMSPOrgId is dereferenced here, so this fallback needs an MSP organization row in
            // the database.
            final String mspOrgId = getMSPOrgId().toString();
            final String mspMobileLogoFileName = "app_logo_" + mspOrgId + ".png";
            final File mspLogoFile = new File(home + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory() + File.separator + "themes" + File.separator + "passtrix" + File.separator + "images" + File.separator + mspMobileLogoFileName);
            if (mspLogoFile.exists()) {
                mobLogoFileName = mspMobileLogoFileName;
                return mobLogoFileName;
            }
        }
        else {
            final String orgId = getOrgIdFromThreadLocal();
            final String mobileLogoFileR = "app_logo_" + orgId + ".png";
            final File mobLogoFileR = new File(home + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory() + File.separator + "themes" + File.separator + "passtrix" + File.separator + "images" + File.separator + mobileLogoFileR);
            if (mobLogoFileR.exists()) {
                return mobileLogoFileR;
            }
        }
        return mobLogoFileName;
    }
    
    /**
     * Builds a TreeSet ordered by String.CASE_INSENSITIVE_ORDER, so contains ignores case, and
     * names that differ only in case, such as ViewA and viewa, keep one entry.
     */
    public static Set<String> getCaseInSensitiveSet(final String[] strArray) {
        final Set<String> set = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (final String str : strArray) {
            set.add(str);
        }
        return set;
    }
    
    /**
     * Looks up the user's group matching the name Default Group under comparator constant 2 and
     * returns the last GROUPID read. Returns null when there is no such group or the query fails.
     */
    public static Long getUserDefaultGroupId(final Long userId) {
        try {
            final Table baseTable = new Table("Ptrx_ResourceGroup");
            final SelectQuery query = new SelectQueryImpl(baseTable);
            query.addSelectColumn(new Column("Ptrx_ResourceGroup", "GROUPID"));
            Criteria cr = new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), (Object)userId, 0);
            cr = cr.and(new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), (Object)"Default Group", 2));
            query.setCriteria(cr);
            DataObject obj = null;
            obj = PersistenceHandler.persistence.get(query);
            if (!obj.containsTable("Ptrx_ResourceGroup")) {
                return null;
            }
            final Iterator it = obj.getRows("Ptrx_ResourceGroup");
            Long groupId = null;
            while (it.hasNext()) {
                final Row rw = (Row)it.next();
                groupId = (Long)rw.get("GROUPID");
            }
            return groupId;
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
            return null;
        }
    }
    
    /**
     * Defaults to the WHERE form of the fragment.
     */
    public static String getMSPCriteriaString(final String columnName) {
        return getMSPCriteriaString(columnName, true);
    }
    
    /**
     * Returns a SQL fragment. With MSP mode off it is the no-op " WHERE (1=1) " or " AND (1=1) ",
     * so callers can always append it. With MSP mode on it is a BETWEEN over the thread
     * organization's range: column RESOURCEID with range [3000, 3999] gives " WHERE RESOURCEID
     * BETWEEN 3000 AND 3999 ". The column name is inserted exactly as given.
     */
    public static String getMSPCriteriaString(final String columnName, final boolean isWhere) {
        String mspCriteriaStr = isWhere ? " WHERE (1=1) " : " AND (1=1) ";
        if (MSPUtil.isMSPEnabled) {
            // With MSP mode on, the thread organization must have a range entry, because the pair
            // is indexed directly.
            final Long[] idRange = getOrgIdRange();
            final Long startId = idRange[0];
            final Long endId = idRange[1];
            mspCriteriaStr = (isWhere ? (" WHERE " + columnName + " BETWEEN " + startId + " AND " + endId + " ") : (" AND " + columnName + " BETWEEN " + startId + " AND " + endId + " "));
        }
        return mspCriteriaStr;
    }
    
    // The root node id is the negated start id of the organization's id range.
    public static long getRootNodeIdForOrg() {
        final Long orgnId = Long.parseLong(getOrgIdFromThreadLocal());
        final Long[] orgStartEndids = getIdRangeForOrg(orgnId);
        // Puts a minus sign in front of the start id's text and parses the result, so start id
        // 3000 gives -3000.
        final long rootNodeId = new Long("-" + orgStartEndids[0].toString());
        return rootNodeId;
    }
    
    /**
     * Finds the Ptrx_ResourceGroup row whose GROUPDESC equals the given value's text and whose
     * USERID is -1. It then sets that row's GROUPID to the number stored in GROUPDESC, so the
     * group id becomes the organization's root node id. Errors are only printed.
     */
    public static void updateOrgRootNodeId(final Long orgRootNodeVal) {
        try {
            Criteria crit = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPDESC"), (Object)orgRootNodeVal.toString(), 0);
            crit = crit.and(new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), (Object)(-1L), 0));
            final DataObject data = PersistenceHandler.getObjects("Ptrx_ResourceGroup", crit);
            if (data.containsTable("Ptrx_ResourceGroup")) {
                final Row row = data.getFirstRow("Ptrx_ResourceGroup");
                final Long orgRootNodeId = Long.valueOf(row.get("GROUPDESC").toString());
                row.set("GROUPID", (Object)orgRootNodeId);
                data.updateRow(row);
                DataAccess.update(data);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns Ptrx_RecordedSessionInfo first, followed in MSP mode by every per-organization
     * instance registered in Ptrx_TemplateTableList.
     */
    public static ArrayList<String> getAllRecSessionTableNames() {
        final ArrayList<String> allRecSessionTables = new ArrayList<String>();
        allRecSessionTables.add("Ptrx_RecordedSessionInfo");
        if (MSPUtil.isMSPEnabled) {
            final String[] templateTables = getTemplateTableNames("Ptrx_OrgRecordedSessionInfo");
            if (templateTables != null) {
                final List<String> tempTablesList = Arrays.asList(templateTables);
                allRecSessionTables.addAll(tempTablesList);
            }
        }
        return allRecSessionTables;
    }
    
    /**
     * Returns Ptrx_UserAudit first, followed in MSP mode by every registered Ptrx_OrgUserAudit
     * instance, so callers can cover all audit tables.
     */
    public static ArrayList<String> getAllUserAuditTableNames() {
        final ArrayList<String> allOrgUserAuditTables = new ArrayList<String>();
        allOrgUserAuditTables.add("Ptrx_UserAudit");
        if (MSPUtil.isMSPEnabled) {
            final String[] templateTables = getTemplateTableNames("Ptrx_OrgUserAudit");
            if (templateTables != null) {
                final List<String> tempTablesList = Arrays.asList(templateTables);
                allOrgUserAuditTables.addAll(tempTablesList);
            }
        }
        return allOrgUserAuditTables;
    }
    
    /**
     * Builds names of the form <template>_<instanceid>: template Ptrx_OrgUserAudit with instance 7
     * gives Ptrx_OrgUserAudit_7. Returns null when no instance is registered or the query fails.
     */
    public static String[] getTemplateTableNames(final String templateName) {
        String[] tempTableNames = null;
        final Criteria crit = new Criteria(new Column("Ptrx_TemplateTableList", "TEMPLATENAME"), (Object)templateName, 0);
        try {
            final DataObject tempDo = PersistenceHandler.getObjects("Ptrx_TemplateTableList", crit);
            if (tempDo != null && tempDo.containsTable("Ptrx_TemplateTableList")) {
                int i = 0;
                // The array is sized from the row count, so each registered instance fills one
                // slot in iteration order.
                tempTableNames = new String[tempDo.size("Ptrx_TemplateTableList")];
                final Iterator<Row> tempRowItr = tempDo.getRows("Ptrx_TemplateTableList");
                while (tempRowItr.hasNext()) {
                    final Row tempRow = tempRowItr.next();
                    final String tempName = (String)tempRow.get("TEMPLATENAME");
                    final String instanceId = tempRow.get("INSTANCEID").toString();
                    tempTableNames[i] = tempName + "_" + instanceId;
                    ++i;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return tempTableNames;
    }
    
    /**
     * Runs only when MSP mode is on, this node is a slave and the database is PostgreSQL. It first
     * registers any template entries an organization lacks, then creates each registered
     * <template>_<orgId> table that does not exist yet. Exceptions from either step reach the
     * caller.
     */
    public static void validateTemplateTables() throws Exception {
        if (MSPUtil.isMSPEnabled && StandAloneUtils.IS_SLAVE && PersistenceHandler.isPGSQL) {
            validateOrganizationMapping();
            MSPUtil.log.log(Level.FINEST, "Going to check and create org related template tables...");
            final DataObject templateTablesDO = PersistenceHandler.getObjects("Ptrx_TemplateTableList", null);
            if (templateTablesDO.containsTable("Ptrx_TemplateTableList")) {
                final Iterator<Row> templateTableRowItr = templateTablesDO.getRows("Ptrx_TemplateTableList");
                while (templateTableRowItr.hasNext()) {
                    final Row templateTableRow = templateTableRowItr.next();
                    if (templateTableRow != null) {
                        final String tableName = (String)templateTableRow.get("TEMPLATENAME");
                        final Long orgID = (Long)templateTableRow.get("INSTANCEID");
                        // Existence is checked by the full instance name, such as
                        // Ptrx_OrgUserSessions_5, while createTableInstance is given the template
                        // name and the id separately.
                        if (!StandAloneUtils.isTableExists(tableName + "_" + orgID.toString())) {
                            DataAccess.createTableInstance(tableName, orgID.toString(), (Properties)null);
                        }
                    }
                }
            }
        }
    }
    
    // Adds missing template table entries for every organization.
    private static void validateOrganizationMapping() throws Exception {
        final DataObject orgMappingDo = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", null);
        final Iterator<Row> orgMappingItr = orgMappingDo.getRows("Ptrx_OrganizationDetails");
        final ArrayList<Long> orgIds = new ArrayList<Long>();
        while (orgMappingItr.hasNext()) {
            final Row orgMappingRow = orgMappingItr.next();
            if (orgMappingRow != null) {
                final Long orgID = (Long)orgMappingRow.get("ORGANIZATIONID");
                // Null, zero and negative organization ids are skipped, so only positive ids get
                // template entries.
                if (null == orgID || 0L >= orgID) {
                    continue;
                }
                orgIds.add(orgID);
            }
        }
        // Checked exceptions cannot leave the forEach lambdas, so each one is wrapped in
        // RuntimeException. The first failure ends the loop and reaches the caller of
        // validateTemplateTables.
        orgIds.forEach(orgId -> {
            try {
                final DataObject templateTablesDO = PersistenceHandler.getObjects("Ptrx_TemplateTableList", new Criteria(Column.getColumn("Ptrx_TemplateTableList", "INSTANCEID"), (Object)orgId, 0));
                final ArrayList<String> templateNames = new ArrayList<String>();
                // Each organization is expected to have the three templates listed here. Names
                // already registered for it are removed from the list and only the rest are
                // inserted, so an organization with only Ptrx_OrgUserAudit registered gets two new
                // rows.
                templateNames.add("Ptrx_OrgUserAudit");
                templateNames.add("Ptrx_OrgRecordedSessionInfo");
                templateNames.add("Ptrx_OrgUserSessions");
                if (!templateTablesDO.isEmpty() || templateTablesDO.containsTable("Ptrx_TemplateTableList")) {
                    final Iterator<Row> templateRows = templateTablesDO.getRows("Ptrx_TemplateTableList");
                    while (templateRows.hasNext()) {
                        final Row templateRow = templateRows.next();
                        if (templateRow != null) {
                            final String templateName = (String) templateRow.get("TEMPLATENAME");
                            if (templateNames.contains(templateName)) {
                                templateNames.remove(templateName);
                            }
                        }
                    }
                }
                if (!templateNames.isEmpty()) {
                    final DataObject addDO = PersistenceHandler.getNewDO();
                    templateNames.forEach(templateName -> {
                        try {
                            final Row dtatRow = new Row("Ptrx_TemplateTableList");
                            dtatRow.set("INSTANCEID", (Object)orgId);
                            dtatRow.set("TEMPLATENAME", (Object)templateName);
                            addDO.addRow(dtatRow);
                        }
                        catch (DataAccessException e1) {
                            throw new RuntimeException(e1);
                        }
                    });
                    // All missing template rows for one organization are written in a single
                    // update.
                    PersistenceHandler.update(addDO);
                }
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
    
    /**
     * True for a non-null value that is neither "" nor the text "null". Non-String objects such as
     * a Long pass whenever they are non-null, because their equals never matches a String.
     */
    public static boolean isValid(final Object value) {
        return value != null && !value.equals("null") && !value.equals("");
    }
    
    /**
     * Keeps the text before the first underscore, so ResourceView_12 gives ResourceView. A name
     * without an underscore is returned whole, and one that starts with an underscore gives an
     * empty string.
     */
    public static String getSheetName(final String viewName) {
        String sheetName = viewName;
        if (viewName.indexOf("_") != -1) {
            sheetName = viewName.substring(0, viewName.indexOf("_"));
        }
        return sheetName;
    }
    
    /**
     * Counts the information_schema.tables rows with this exact table name. Errors give false, and
     * the result set is closed in every case.
     */
    public static boolean isTableExists(final String tableName) {
        boolean result = false;
        final QueryUtil quObj = new QueryUtil();
        final ArrayList<Object> params = new ArrayList<Object>();
        ResultSet rs = null;
        int count = 0;
        // The table name is bound as a parameter, not concatenated into the SQL.
        final String query = "SELECT count(*) FROM information_schema.tables WHERE table_name = ?";
        params.add(tableName);
        try {
            rs = quObj.executeQuery(query, params);
            rs.next();
            count = rs.getInt(1);
            result = (count > 0);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            quObj.safeClose(rs);
        }
        return result;
    }
    
    /**
     * Subtracts the admins already created (RAM users in RAMOnly editions) from the licensed admin
     * count, with a floor of 0: 10 licensed and 12 created gives 0. A failed count is treated as 0
     * created.
     */
    public static int getAvailableAdminCount() {
        int remainingAdminCount = 0;
        int createdAdminCount = 0;
        try {
            if (FeatureEditionMapper.isRAMOnly()) {
                createdAdminCount = PMPUserUtil.getRAMUserCount();
            }
            else {
                createdAdminCount = PMPUserUtil.getAdminCount();
            }
        }
        catch (Exception e) {
            createdAdminCount = 0;
        }
        remainingAdminCount = PMPLicenseUtil.getLicenseAdminCount() - createdAdminCount;
        return (remainingAdminCount < 0) ? 0 : remainingAdminCount;
    }
    
    /**
     * Lists the names in IMAGES_DIR that start with ps_logo and prefixes each with IMAGES_DIR by
     * plain concatenation, so the constant must end with a separator for the results to be full
     * paths.
     */
    public static ArrayList<String> getAllLogoFiles() {
        final ArrayList<String> logoFilesList = new ArrayList<String>();
        final File logoFileDir = new File(MSPConstants.IMAGES_DIR);
        final String[] fileNamesList = logoFileDir.list((file, name) -> name.startsWith("ps_logo"));
        for (final String filename : fileNamesList) {
            logoFilesList.add(MSPConstants.IMAGES_DIR.concat(filename));
        }
        return logoFilesList;
    }
    
    /**
     * Clears ISDEFAULT on the first current default type, then marks the requested type as default
     * and selected and audits the change. Returns false without an audit entry when osId matches
     * no type. The earlier clear has already been saved by then.
     */
    public static boolean setDefaultResourceType(final Long osId, final String osName) throws Exception {
        boolean result = false;
        final String loginUser = AuthUtil.getUserCredential().getLoginName();
        final String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
        DataObject osDobj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "ISDEFAULT", (Object)true);
        if (osDobj.containsTable("Ptrx_ResourceSystem")) {
            final Row r = osDobj.getFirstRow("Ptrx_ResourceSystem");
            r.set("ISDEFAULT", (Object)false);
            osDobj.updateRow(r);
            PersistenceHandler.persistence.update(osDobj);
        }
        final Criteria cr = new Criteria(new Column("Ptrx_ResourceSystem", "OSID"), (Object)osId, 0);
        osDobj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", cr);
        if (osDobj.containsTable("Ptrx_ResourceSystem")) {
            Row r = osDobj.getFirstRow("Ptrx_ResourceSystem");
            r.set("ISDEFAULT", (Object)true);
            r.set("ISSELECTED", (Object)true);
            osDobj.updateRow(r);
            PersistenceHandler.update(osDobj);
            result = true;
            // The audit names the type with a localized Resource Type label appended, and the
            // reason embeds osName.
            final String rTypeName = osName + " (" + I18NUserUtil.getMsg("java.ReportUtil.Resource_Type") + ") ";
            final String reason = I18NUserUtil.getMsg("java.Audit.Reason.ResourceType_has_been_set", osName);
            PersistenceHandler.resourceAudit(rTypeName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.defaultOsTypeSet, reason);
        }
        return result;
    }
    
    /**
     * Reads OPERATINGSYSTEM from the first type flagged ISDEFAULT. Returns null when no type is
     * the default.
     */
    public static String getDefaultOSType() throws Exception {
        String defResType = null;
        final Criteria criteria = new Criteria(new Column("Ptrx_ResourceSystem", "ISDEFAULT"), (Object)true, 0);
        final DataObject resTypeDo = PersistenceHandler.getObjects("Ptrx_ResourceSystem", criteria);
        if (resTypeDo.containsTable("Ptrx_ResourceSystem")) {
            final Row resTypeRow = resTypeDo.getFirstRow("Ptrx_ResourceSystem");
            defResType = (String)resTypeRow.get("OPERATINGSYSTEM");
        }
        return defResType;
    }
    
    /**
     * Reads OSID from the first type flagged ISDEFAULT. Returns null when no type is the default.
     */
    public static Long getDefaultOSId() throws Exception {
        Long defResId = null;
        final Criteria criteria = new Criteria(new Column("Ptrx_ResourceSystem", "ISDEFAULT"), (Object)true, 0);
        final DataObject resTypeDo = PersistenceHandler.getObjects("Ptrx_ResourceSystem", criteria);
        if (resTypeDo.containsTable("Ptrx_ResourceSystem")) {
            final Row resTypeRow = resTypeDo.getFirstRow("Ptrx_ResourceSystem");
            defResId = (Long)resTypeRow.get("OSID");
        }
        return defResId;
    }
    
    /**
     * Maps OSID, as text, to icon and name properties for the types whose ISSELECTED matches. The
     * entries come in ascending OPERATINGSYSTEM order, because the query sorts and LinkedHashMap
     * keeps insertion order. The Unknown type is left out in any letter case. A null ICON is
     * stored as the text "null" because of the string concatenation. Failures return null.
     */
    public static HashMap<String, Properties> getSelectiveResourceTypes(final boolean isSelect) {
        try {
            final HashMap<String, Properties> selectedResources = new LinkedHashMap<String, Properties>();
            final SelectQuery query = new SelectQueryImpl(new Table("Ptrx_ResourceSystem"));
            final Column selectCols = new Column("Ptrx_ResourceSystem", "*");
            final Criteria selResCri = new Criteria(new Column("Ptrx_ResourceSystem", "ISSELECTED"), (Object)isSelect, 0);
            final SortColumn sortCol = new SortColumn("Ptrx_ResourceSystem", "OPERATINGSYSTEM", true);
            query.addSelectColumn(selectCols);
            query.setCriteria(selResCri);
            query.addSortColumn(sortCol);
            final DataObject typeDO = PersistenceHandler.persistence.get(query);
            final Iterator rowItr = typeDO.getRows("Ptrx_ResourceSystem");
            String osName = " ";
            String icon = "";
            String osId = "";
            while (rowItr.hasNext()) {
                final Row rw = (Row)rowItr.next();
                osName = (String)rw.get("OPERATINGSYSTEM");
                osId = String.valueOf(rw.get("OSID"));
                icon = (String)rw.get("ICON");
                if (!osName.equalsIgnoreCase("Unknown")) {
                    final Properties prop = new Properties();
                    prop.setProperty("icon", icon + "");
                    prop.setProperty("osname", osName + "");
                    selectedResources.put(osId, prop);
                }
            }
            return selectedResources;
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.INFO, e.getMessage(), e);
            return null;
        }
    }
    
    /**
     * Uses the same filter as getSelectiveResourceTypes but returns only the names, sorted by
     * SortUtil. On failure it returns the list collected so far.
     */
    public static ArrayList<String> getSelectiveResourceTypesArrayList(final boolean isSelect) {
        ArrayList<String> selectedResources = new ArrayList<String>();
        try {
            final Criteria selResCri = new Criteria(new Column("Ptrx_ResourceSystem", "ISSELECTED"), (Object)isSelect, 0);
            final DataObject typeDO = PersistenceHandler.getObjects("Ptrx_ResourceSystem", selResCri);
            final Iterator rowItr = typeDO.getRows("Ptrx_ResourceSystem");
            String osName = " ";
            while (rowItr.hasNext()) {
                final Row rw = (Row)rowItr.next();
                osName = (String)rw.get("OPERATINGSYSTEM");
                if (!osName.equalsIgnoreCase("Unknown")) {
                    selectedResources.add(osName);
                }
            }
            selectedResources = SortUtil.sortArrayList(selectedResources);
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.INFO, e.getMessage(), e);
        }
        return selectedResources;
    }
    
    public static void systemAudit(final String type, final String reason) {
        systemAudit(type, reason, null);
    }
    
    /**
     * The build number comes from the argument, else from PersistenceHandler, else from PMPUtils.
     * The row is stamped with the current time and written through the persistence bean. Failures
     * are logged at FINEST only.
     */
    public static void systemAudit(final String type, final String reason, String buildNumber) {
        try {
            if (buildNumber == null || "".equals(buildNumber)) {
                buildNumber = PersistenceHandler.getProductBuildNumber();
                if (buildNumber == null || "".equals(buildNumber)) {
                    buildNumber = PMPUtils.getProductBuildNumber();
                }
            }
            final Long currentTime = System.currentTimeMillis();
            final DataObject sysAuditDo = PersistenceHandler.getNewDO();
            final Row sysAuditRow = new Row("Ptrx_SystemAudit");
            sysAuditRow.set("TIME", (Object)new Timestamp(currentTime));
            sysAuditRow.set("OPERATIONTYPE", (Object)type);
            sysAuditRow.set("REASON", (Object)reason);
            sysAuditRow.set("VERSION", (Object)buildNumber);
            sysAuditDo.addRow(sysAuditRow);
            BeanHelper.getPersistenceBean().update(sysAuditDo);
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    /**
     * Enabled only when the ISRESOURCETYPEFILTER configuration is exactly "true". "TRUE" or a
     * missing value gives false.
     */
    public static boolean isResourceTypeFilterEnabled() {
        boolean isResourceTypeFilter = false;
        final String isResourceTypeFilterStr = PMPUtils.getConfiguration("ISRESOURCETYPEFILTER");
        if (isValid(isResourceTypeFilterStr) && isResourceTypeFilterStr.equals("true")) {
            isResourceTypeFilter = true;
        }
        return isResourceTypeFilter;
    }
    
    /**
     * Enabled only when the ISROLEFILTER configuration is exactly "true".
     */
    public static boolean isRoleFilterEnabled() {
        boolean isResourceTypeFilter = false;
        final String isResourceTypeFilterStr = PMPUtils.getConfiguration("ISROLEFILTER");
        if (isValid(isResourceTypeFilterStr) && isResourceTypeFilterStr.equals("true")) {
            isResourceTypeFilter = true;
        }
        return isResourceTypeFilter;
    }
    
    public static ArrayList getOsTypesAddEditResource() {
        return getOsTypesAddEditResource(null);
    }
    
    /**
     * With the resource-type filter on, returns the selected types plus the resource's current
     * type if it is absent, sorted again, so editing a resource of an unselected type still lists
     * its type. Otherwise returns all OS values. Returns null on failure.
     */
    public static ArrayList getOsTypesAddEditResource(final String existResOsType) {
        ArrayList resTypesList = null;
        try {
            final boolean isResourceTypeFilter = isResourceTypeFilterEnabled();
            if (isResourceTypeFilter) {
                resTypesList = getSelectiveResourceTypesArrayList(true);
                if (isValid(existResOsType) && !resTypesList.contains(existResOsType)) {
                    resTypesList.add(existResOsType);
                    resTypesList = SortUtil.sortArrayList(resTypesList);
                }
            }
            else {
                resTypesList = PersistenceHandler.getOsValues();
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.INFO, e.getMessage(), e);
        }
        return resTypesList;
    }
    
    /**
     * In MSP mode, a key listed in MSPConstants.mspConfKeys is stored per client organization: key
     * K set from organization 9 becomes K_9, while the MSP organization uses the plain key. An
     * existing row has its CONFVALUE updated; otherwise a row is inserted with USERID "1" and desc
     * as the message. Errors are logged at FINEST and not rethrown.
     */
    public static void addUpdateConfigValue(String confKey, final boolean value, final String desc) throws Exception {
        final String confValue = value ? "true" : "false";
        try {
            final List confKeysList = Arrays.asList(MSPConstants.mspConfKeys);
            // isMSPOrgInThread is reached only when MSP mode is on and the key is listed, so
            // non-MSP calls never look up the MSP organization.
            if (MSPUtil.isMSPEnabled && confKeysList.contains(confKey) && !isMSPOrgInThread()) {
                final String orgId = getOrgIdFromThreadLocal();
                confKey = confKey + "_" + orgId;
            }
            final Column column = new Column("Ptrx_Configuration", "CONFKEY");
            final Criteria crit = new Criteria(column, confKey, 0);
            final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
            if (dataObj.containsTable("Ptrx_Configuration")) {
                final UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
                final Criteria crit2 = new Criteria(column, confKey, 0);
                query.setCriteria(crit2);
                query.setUpdateColumn("CONFVALUE", confValue);
                PersistenceHandler.persistence.update(query);
            }
            else {
                final DataObject dobj = PersistenceHandler.getNewDO();
                final Row actionRow = new Row("Ptrx_Configuration");
                actionRow.set("USERID", "1");
                actionRow.set("CONFKEY", confKey);
                actionRow.set("CONFVALUE", confValue);
                actionRow.set("CONFMESSAGE", desc);
                dobj.addRow(actionRow);
                PersistenceHandler.persistence.update(dobj);
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    /**
     * Tries each comma-separated host in order and returns the first one that accepts a TCP
     * connection on the port. If none does, the last host tried is returned, and an input with no
     * tokens comes back unchanged. For "a, b" with only b reachable, the result is "b".
     */
    public static String getValidDevice(final String machineNames, final String port) {
        String validDevice = machineNames;
        final StringTokenizer tokenIzer = new StringTokenizer(machineNames, ",", false);
        while (tokenIzer.hasMoreTokens()) {
            // Tokens are trimmed, so the spaces after commas do not reach the host lookup.
            validDevice = tokenIzer.nextToken().trim();
            final boolean isValidDevice = isDevicePortAvailable(validDevice, port);
            if (isValidDevice) {
                return validDevice;
            }
        }
        return validDevice;
    }
    
    /**
     * Opens a socket and closes it again. Any failure, including a non-numeric port or an unknown
     * host, yields false.
     */
    public static boolean isDevicePortAvailable(final String machineName, final String port) {
        boolean isDevicePortAvailable = false;
        Socket sock = null;
        try {
            final int portNo = Integer.parseInt(port);
            MSPUtil.log.log(Level.FINEST, "Going to connect the device {0} in the port {1}", new Object[] { machineName, port });
            sock = new Socket(InetAddress.getByName(machineName), portNo);
            MSPUtil.log.log(Level.FINEST, "Successfully connected to the device {0} in the port {1}", new Object[] { machineName, port });
            isDevicePortAvailable = true;
        }
        catch (Exception ex) {
            MSPUtil.log.log(Level.INFO, "Error connecting the device : " + machineName, ex.getMessage());
            MSPUtil.log.log(Level.FINEST, "Exception trace : {0}", ex);
        }
        finally {
            if (sock != null) {
                try {
                    sock.close();
                }
                catch (IOException e) {
                    MSPUtil.log.log(Level.FINEST, "Exception while closing socket : {0}", e);
                }
            }
        }
        return isDevicePortAvailable;
    }
    
    public static void addUpdateMSPConfigValue(final String confKey, final boolean value, final String desc, final Long loginUserId) {
        final String confValue = value ? "true" : "false";
        addUpdateMSPConfigValue(confKey, confValue, desc, loginUserId);
    }
    
    /**
     * Upserts into Ptrx_MSPConfiguration. An existing key gets its CONFVALUE updated. A new key is
     * inserted with the login user id, or "1" when that id is null.
     */
    public static void addUpdateMSPConfigValue(final String confKey, final String confValue, final String desc, final Long loginUserId) {
        try {
            final String userId = isValid(loginUserId) ? String.valueOf(loginUserId) : "1";
            final Column column = new Column("Ptrx_MSPConfiguration", "CONFKEY");
            final Criteria crit = new Criteria(column, confKey, 0);
            final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_MSPConfiguration", crit);
            if (dataObj.containsTable("Ptrx_MSPConfiguration")) {
                final UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_MSPConfiguration");
                final Criteria crit2 = new Criteria(column, confKey, 0);
                query.setCriteria(crit2);
                query.setUpdateColumn("CONFVALUE", confValue);
                PersistenceHandler.persistence.update(query);
            }
            else {
                final DataObject dobj = PersistenceHandler.getNewDO();
                final Row actionRow = new Row("Ptrx_MSPConfiguration");
                actionRow.set("USERID", userId);
                actionRow.set("CONFKEY", confKey);
                actionRow.set("CONFVALUE", confValue);
                actionRow.set("CONFMESSAGE", desc);
                dobj.addRow(actionRow);
                PersistenceHandler.persistence.update(dobj);
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    /**
     * True only when the stored CONFVALUE is exactly "true". A missing row or an error gives
     * false.
     */
    public static boolean getMSPConfiguration(final String confKey) {
        boolean isSettingEnabled = false;
        try {
            final Column column = new Column("Ptrx_MSPConfiguration", "CONFKEY");
            final Criteria crit = new Criteria(column, confKey, 0);
            final DataObject dataObj = PersistenceHandler.persistence.get("Ptrx_MSPConfiguration", crit);
            final String key = (String)dataObj.getValue("Ptrx_MSPConfiguration", "CONFVALUE", (Criteria)null);
            if (isValid(key) && key.equals("true")) {
                isSettingEnabled = true;
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
        return isSettingEnabled;
    }
    
    /**
     * A missing or invalid value reads as OVERWRITE, while a query error leaves the empty-string
     * default.
     */
    public static String getMSPConfigurationValue(final String confKey) {
        String isSettingEnabled = "";
        try {
            final Column column = new Column("Ptrx_MSPConfiguration", "CONFKEY");
            final Criteria crit = new Criteria(column, confKey, 0);
            final DataObject dataObj = PersistenceHandler.persistence.get("Ptrx_MSPConfiguration", crit);
            final String key = (String)dataObj.getValue("Ptrx_MSPConfiguration", "CONFVALUE", (Criteria)null);
            isSettingEnabled = key;
            if (!isValid(key)) {
                isSettingEnabled = "OVERWRITE";
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
        return isSettingEnabled;
    }
    
    public static void mapUserToGroup(final Long userId, final Long userGroupId) {
        mapUserToGroup(userId, userGroupId, false);
    }
    
    /**
     * Finds the group's organization from the id range the group id falls in. With mspUsersOnly,
     * the user must manage that organization. The membership is inserted only if absent and
     * audited under "<group> (Group Name)" as the logged-in user, or as System from localhost
     * without a credential; OrganizationUtil then post-processes it. Null ids do nothing, and
     * errors are only logged.
     */
    public static void mapUserToGroup(final Long userId, final Long userGroupId, final boolean mspUsersOnly) {
        if (userGroupId != null && userId != null) {
            try {
                final Long clientOrgId = getOrgIdForGivenId(userGroupId);
                boolean isManagingClientOrg = true;
                if (mspUsersOnly) {
                    isManagingClientOrg = OrganizationUtil.isUserManagingOrg(userId, clientOrgId);
                }
                if (isManagingClientOrg) {
                    Criteria criteria = new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), (Object)userId, 0);
                    criteria = criteria.and(new Criteria(new Column("Ptrx_UserGroupMembers", "USERGROUPID"), (Object)userGroupId, 0));
                    final DataObject userGroupDo = PersistenceHandler.getObjects("Ptrx_UserGroupMembers", criteria);
                    // An existing membership means no insert, no audit and no post-processing, so
                    // repeated calls have no further effect.
                    if (!userGroupDo.containsTable("Ptrx_UserGroupMembers")) {
                        final DataObject dObj = PersistenceHandler.getNewDO();
                        final Row usrGrpMemRow = new Row("Ptrx_UserGroupMembers");
                        usrGrpMemRow.set("USERGROUPID", userGroupId);
                        usrGrpMemRow.set("USERID", userId);
                        dObj.addRow(usrGrpMemRow);
                        PersistenceHandler.update(dObj);
                        String groupName = PersistenceHandler.getUserGroupName(userGroupId);
                        groupName += " (Group Name)";
                        String loginUser = "System";
                        String ipAddress = "localhost";
                        if (AuthUtil.getUserCredential() != null) {
                            loginUser = AuthUtil.getUserCredential().getLoginName();
                            ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                        }
                        final String userName = PMPUtils.getUserName(userId);
                        final String reason = I18NUtil.getMsg("java.usergroup.user_added_to_group", new String[] { userName });
                        PersistenceHandler.userAudit(groupName, loginUser, ipAddress, AuditConstants.userGroupModified, reason);
                        OrganizationUtil.doPostProcessingForNewUserGroupOrgAccess(clientOrgId, userGroupId, userId);
                    }
                }
            }
            catch (Exception e) {
                MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
            }
        }
    }
    
    /**
     * Keeps the first value for each key. A null value array maps to an empty string.
     */
    public static HashMap<String, String> getParametersString(final Map<String, String[]> mapParametersArray) {
        final HashMap<String, String> mapParametersString = new HashMap<String, String>();
        if (mapParametersArray != null && mapParametersArray.size() > 0) {
            String key = null;
            String[] valuesArray = null;
            String value = null;
            for (final Object element : mapParametersArray.keySet()) {
                key = (String)element;
                valuesArray = mapParametersArray.get(key);
                value = ((valuesArray != null) ? valuesArray[0] : "");
                mapParametersString.put(key, value);
            }
        }
        return mapParametersString;
    }
    
    /**
     * Flattens the request parameters to single values and delegates.
     */
    public static void updateUserGroupSettings(final HttpServletRequest request, final boolean isAjax) {
        HashMap<String, String> mapParameters = new HashMap<String, String>();
        mapParameters = getParametersString(request.getParameterMap());
        updateUserGroupSettings(mapParameters, isAjax);
    }
    
    /**
     * Reads the group name and fourteen setting values from the map and writes each through
     * PMPUtils.UserGroupSetting with its localized label. An unknown group name skips the writes.
     * The offline-mobile value is read from the key isOfflineMobileAllowed. When the call comes by
     * Ajax, in MSP mode and from the MSP organization, the same map is passed to MSPReplicator.
     */
    public static void updateUserGroupSettings(final HashMap<String, String> mapParameters, final boolean isAjax) {
        try {
            final String groupName = mapParameters.get("groupName");
            final String exportPersonalPass = mapParameters.get("exportPersonalPass");
            final String personalTab = mapParameters.get("personalTab");
            final String passRetForAutoLogon = mapParameters.get("passRetForAutoLogon");
            final String isCriteriaAdmin = mapParameters.get("isCriteriaAdmin");
            final String retrievalReason = mapParameters.get("retrievalReason");
            final String retrievalHelpDesk = mapParameters.get("retrievalHelpDesk");
            final String noRetrievalHelpDesk = mapParameters.get("noRetrievalHelpDesk");
            final String isMobileOfflineAllowed = mapParameters.get("isOfflineMobileAllowed");
            final String isMobileOpenConnAllowed = mapParameters.get("isMobileOpenConnAllowed");
            final String isMobileFingerPrintAuthAllowed = mapParameters.get("isMobileFingerPrintAuthAllowed");
            final String isMobileAutoFillAllowed = mapParameters.get("isMobileAutoFillAllowed");
            final String isMobileAutoLogonAllowed = mapParameters.get("isMobileAutoLogonAllowed");
            final String isPreventAddAccount = mapParameters.get("isPreventAddAccount");
            final String allowAutologonForAllResTypes = mapParameters.get("allowAutologonForAllResTypes");
            final String exportPersonalPassMess = I18NUserUtil.getMsg("jsp.admin.users.usergroups.UserSetting.Export_Personal_Password");
            final String personalTabMess = I18NUserUtil.getMsg("jsp.admin.users.usergroups.UserSetting.Manage_Personal_Password");
            final String passRetForAutoLogonMess = I18NUserUtil.getMsg("jsp.admin.users.usergroups.UserSetting.Manage_Password_Retrievel");
            final String criteriaGroupMess = I18NUserUtil.getMsg("jsp.admin.users.usergroups.UserSetting.Criteria_Group_Share_Permission");
            final String retrievalReasonMess = I18NUserUtil.getMsg("jsp.admin.users.usergroups.UserSetting.Password_Retrival_Reason_Enforcement");
            final String retrievalHelpDeskMess = I18NUserUtil.getMsg("jsp.admin.users.usergroups.UserSetting.Password_Retrival_Valid_HelpDeskID_Enforcement");
            final String noRetrievalHelpDeskMess = I18NUserUtil.getMsg("pmp.config.HelpDeskValidOrInvalidID_for_password_retrieval");
            final String mobileOfflineAccessMessage = I18NUserUtil.getMsg("jsp.admin.GeneralSetting.Mobile_Offline_Access");
            final String mobOpenConnAccessMessage = I18NUserUtil.getMsg("jsp.admin.GeneralSetting.Mobile_OpenConnection_Access");
            final String mobileFingerPrintAuthMess = I18NUserUtil.getMsg("jsp.admin.GeneralSetting.mobFingerPrintAuthAllowed");
            final String mobileAutoFillMess = I18NUserUtil.getMsg("jsp.admin.GeneralSetting.mobAutoFillAllowed");
            final String mobileAutoLogonMess = I18NUserUtil.getMsg("jsp.admin.GeneralSetting.mobAutoLogonAllowed");
            final String preventExtAddAccountMess = I18NUserUtil.getMsg("jsp.admin.GeneralSetting.preventExtAddAccount");
            final String allowAutologonForAllResTypesMsg = I18NUserUtil.getMsg("jsp.admin.GeneralSetting.Autologon_For_All_Resource_Types");
            final Long groupID = PersistenceHandler.getUserGroupId(groupName);
            if (groupID != null) {
                PMPUtils.UserGroupSetting("EXPORTPERSONALPASSWORD", exportPersonalPass, groupID, groupName, exportPersonalPassMess);
                PMPUtils.UserGroupSetting("PERSONALTAB", personalTab, groupID, groupName, personalTabMess);
                PMPUtils.UserGroupSetting("PASSRETRIVEDFORAUTOLOGON", passRetForAutoLogon, groupID, groupName, passRetForAutoLogonMess);
                PMPUtils.UserGroupSetting("CRITERIAADMIN", isCriteriaAdmin, groupID, groupName, criteriaGroupMess);
                PMPUtils.UserGroupSetting("RETRIEVALREASON", retrievalReason, groupID, groupName, retrievalReasonMess);
                PMPUtils.UserGroupSetting("RETRIEVALHELPDESK", retrievalHelpDesk, groupID, groupName, retrievalHelpDeskMess);
                PMPUtils.UserGroupSetting("NORETRIEVALHELPDESK", noRetrievalHelpDesk, groupID, groupName, noRetrievalHelpDeskMess);
                PMPUtils.UserGroupSetting("MOBILEOFFLINEACCESS", isMobileOfflineAllowed, groupID, groupName, mobileOfflineAccessMessage);
                PMPUtils.UserGroupSetting("MOBILEOPENCONNECTIONACCESS", isMobileOpenConnAllowed, groupID, groupName, mobOpenConnAccessMessage);
                PMPUtils.UserGroupSetting("MOBILEFINGERPRINTAUTHACCESS", isMobileFingerPrintAuthAllowed, groupID, groupName, mobileFingerPrintAuthMess);
                PMPUtils.UserGroupSetting("MOBILEAUTOFILLACCESS", isMobileAutoFillAllowed, groupID, groupName, mobileAutoFillMess);
                PMPUtils.UserGroupSetting("MOBILEAUTOLOGONACCESS", isMobileAutoLogonAllowed, groupID, groupName, mobileAutoLogonMess);
                PMPUtils.UserGroupSetting("PREVENT_EXTENSION_ADD_ACCOUNT", isPreventAddAccount, groupID, groupName, preventExtAddAccountMess);
                PMPUtils.UserGroupSetting("AUTOLOGON_URL_CONF_RESTYPES", allowAutologonForAllResTypes, groupID, groupName, allowAutologonForAllResTypesMsg);
            }
            // Replication runs even when the group lookup failed, because it depends only on the
            // call type and the thread's organization.
            if (isAjax && MSPUtil.isMSPEnabled && isMSPOrgInThread()) {
                MSPReplicator.getInstance().updateUserGroupSettings(mapParameters);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    /**
     * Returns the first group that matches both the name and the owner, or null if none does.
     */
    public static Long getResourceGroupId(final String resourceGroupName, final Long userId) throws Exception {
        Long groupId = null;
        Criteria criteria = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), (Object)resourceGroupName, 0);
        criteria = criteria.and(new Criteria(new Column("Ptrx_ResourceGroup", "USERID"), (Object)userId, 0));
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", criteria);
        if (dataObj.containsTable("Ptrx_ResourceGroup")) {
            final Row row = dataObj.getFirstRow("Ptrx_ResourceGroup");
            groupId = (Long)row.get("GROUPID");
        }
        return groupId;
    }
    
    /**
     * Matches by name only, so when several owners have groups with the same name, the first row
     * returned wins.
     */
    public static Long getResourceGroupId(final String resourceGroupName) throws Exception {
        Long groupId = null;
        final Criteria criteria = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPNAME"), (Object)resourceGroupName, 0);
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", criteria);
        if (dataObj.containsTable("Ptrx_ResourceGroup")) {
            final Row row = dataObj.getFirstRow("Ptrx_ResourceGroup");
            groupId = (Long)row.get("GROUPID");
        }
        return groupId;
    }
    
    /**
     * Parses each id string as a Long, so a non-numeric entry throws NumberFormatException to the
     * caller.
     */
    public static ArrayList<String> getResGroupNames(final ArrayList<String> groupIds) {
        final ArrayList<String> resourceGroupNames = new ArrayList<String>();
        for (int i = 0; i < groupIds.size(); ++i) {
            final Long grpId = new Long(groupIds.get(i));
            final String groupName = PMPUtils.getGroupName(grpId);
            resourceGroupNames.add(groupName);
        }
        return resourceGroupNames;
    }
    
    /**
     * Keeps ids only for the names that resolve to groups the user manages according to
     * NestedGroupUtils, in input order.
     */
    public static ArrayList<String> getResGroupIds(final ArrayList<String> groupNames, final Long userId) {
        final ArrayList<String> resourceGroupIds = new ArrayList<String>();
        try {
            final ArrayList manGroupIds = NestedGroupUtils.getManageGroupIds(userId);
            for (int gIdSize = groupNames.size(), i = 0; i < gIdSize; ++i) {
                final Object grpId = getResourceGroupId(groupNames.get(i));
                if (manGroupIds.contains(grpId)) {
                    resourceGroupIds.add(grpId.toString());
                }
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
        return resourceGroupIds;
    }
    
    /**
     * Null input gives null. Otherwise the names are resolved by getUserGroupIds(String[]), one
     * entry per name.
     */
    public static Long[] getUserGroupIdsArray(final ArrayList<String> userGroupNames) {
        Long[] userGroupIds = null;
        if (userGroupNames != null) {
            final String[] userGrpNamesArray = userGroupNames.toArray(new String[0]);
            final ArrayList<Long> userGroupIdsList = getUserGroupIds(userGrpNamesArray);
            userGroupIds = userGroupIdsList.toArray(new Long[0]);
        }
        return userGroupIds;
    }
    
    /**
     * Returns an array the size of the input. A lookup failure stops the filling and leaves the
     * remaining slots null.
     */
    public static String[] getUserGroupIds(final ArrayList<String> groupNames) {
        final int grpSize = groupNames.size();
        final String[] userGroupIds = new String[grpSize];
        try {
            if (grpSize > 0) {
                for (int i = 0; i < grpSize; ++i) {
                    final Object userGroupId = PersistenceHandler.getUserGroupId((String)groupNames.get(i));
                    userGroupIds[i] = userGroupId.toString();
                }
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
        return userGroupIds;
    }
    
    /**
     * A name with no group adds whatever getUserGroupId returns for it, so each name keeps its
     * position in the result unless a lookup throws.
     */
    public static ArrayList<Long> getUserGroupIds(final String[] userGroupNames) {
        final ArrayList<Long> userGroupIds = new ArrayList<Long>();
        try {
            if (userGroupNames != null) {
                final List<String> addList = Arrays.asList(userGroupNames);
                Long userGroupId = null;
                for (final String userGroupName : addList) {
                    userGroupId = PersistenceHandler.getUserGroupId(userGroupName);
                    userGroupIds.add(userGroupId);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            MSPUtil.log.log(Level.INFO, ex.getMessage());
            MSPUtil.log.log(Level.FINEST, ex.getMessage(), ex);
        }
        return userGroupIds;
    }
    
    /**
     * Each id string is parsed as a Long. A bad id ends the loop, and the names gathered so far
     * are returned.
     */
    public static ArrayList<String> getUserGroupNames(final String[] userGroupIds) {
        final ArrayList<String> userGroupNamesList = new ArrayList<String>();
        try {
            if (userGroupIds != null) {
                final List<String> addList = Arrays.asList(userGroupIds);
                String userGroupName = null;
                for (final String grId : addList) {
                    userGroupName = PersistenceHandler.getUserGroupName(Long.parseLong(grId));
                    userGroupNamesList.add(userGroupName);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            MSPUtil.log.log(Level.INFO, ex.getMessage());
            MSPUtil.log.log(Level.FINEST, ex.getMessage(), ex);
        }
        return userGroupNamesList;
    }
    
    /**
     * Resolves each id to its group name in input order. Null input gives an empty list.
     */
    public static ArrayList<String> getUserGroupNames(final Long[] userGroupIds) {
        final ArrayList<String> userGroupNames = new ArrayList<String>();
        try {
            if (userGroupIds != null) {
                final List<Long> usrGrpIdList = Arrays.asList(userGroupIds);
                String userGroupName = null;
                for (final Long grId : usrGrpIdList) {
                    userGroupName = PersistenceHandler.getUserGroupName(grId);
                    userGroupNames.add(userGroupName);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            MSPUtil.log.log(Level.INFO, ex.getMessage());
            MSPUtil.log.log(Level.FINEST, ex.getMessage(), ex);
        }
        return userGroupNames;
    }
    
    /**
     * Reads the thirteen stored replication flags and the matching request parameters, where a
     * missing parameter reads as false. For each flag that changed, it stores the new value and
     * writes one audit entry with either the localized enabled text or the disabled default. Some
     * changes also start replication to client organizations. Returns the localized success
     * message, or the failure message if anything throws.
     */
    public static String updateClientOrgReplicationSettings(final HttpServletRequest request) throws Exception {
        String msg = I18NUserUtil.getMsg("java.admin.ClientReplication_Setting_Success_Message");
        try {
            final boolean oldUg = getMSPConfiguration(MSPConstants.ReplicationConstants.REPLICATE_USERGROUP.value);
            final boolean oldUgSet = getMSPConfiguration(MSPConstants.ReplicationConstants.REPLICATE_USERGROUP_SETTINGS.value);
            final boolean oldRg = getMSPConfiguration(MSPConstants.ReplicationConstants.REPLICATE_RESOURCEGROUP.value);
            final boolean oldUgRgShare = getMSPConfiguration(MSPConstants.ReplicationConstants.REPLICATE_RESOURCEGROUP_SHARE.value);
            final boolean oldAddnlFieldSync = getMSPConfiguration(MSPConstants.ReplicationConstants.REPLICATE_ADDITIONAL_FIELDS.value);
            final boolean oldRoleSync = getMSPConfiguration(MSPConstants.ReplicationConstants.REPLICATE_ROLE.value);
            final boolean oldResourceTypeSync = getMSPConfiguration(MSPConstants.ReplicationConstants.REPLICATE_RESOURCETYPE.value);
            final boolean oldPasswdResetListenerSync = getMSPConfiguration(MSPConstants.ReplicationConstants.REPLICATE_PASSWORD_RESET_LISTENER.value);
            final boolean oldDBAttrSettings = getMSPConfiguration(MSPConstants.ReplicationConstants.REPLICATE_RESOURCETYPE_DBATTR.value);
            final boolean oldPasswordPolicySync = getMSPConfiguration(MSPConstants.ReplicationConstants.REPLICATE_PASSWORDPOLICY.value);
            final boolean oldPasswordPolicyDefaultSync = getMSPConfiguration(MSPConstants.ReplicationConstants.REPLICATE_PASSWORDPOLICY_DEFAULT.value);
            final boolean oldAuditPurgeSync = getMSPConfiguration(MSPConstants.ReplicationConstants.REPLICATE_AUDIT_PURGE_SETTINGS.value);
            final boolean oldAuditOperationTypeSync = getMSPConfiguration(MSPConstants.ReplicationConstants.REPLICATE_AUDIT_OPERATIONTYPE_SETTINGS.value);
            final boolean ugReplSetting = Boolean.valueOf(request.getParameter("UG")).booleanValue();
            final boolean ugSetReplSetting = Boolean.valueOf(request.getParameter("UGS")).booleanValue();
            final boolean rgReplSetting = Boolean.valueOf(request.getParameter("RG")).booleanValue();
            final boolean ugrgShareReplSetting = Boolean.valueOf(request.getParameter("RGUGSHARE")).booleanValue();
            final boolean isAddnlFieldSync = Boolean.valueOf(request.getParameter("ADDNLFIELDS")).booleanValue();
            final boolean roleSync = Boolean.valueOf(request.getParameter("ROLE")).booleanValue();
            final boolean resourceTypeSync = Boolean.valueOf(request.getParameter("RESOURCETYPE")).booleanValue();
            final boolean passwdResetListenerSync = Boolean.valueOf(request.getParameter("LISTENER")).booleanValue();
            final boolean dbAttrSettings = Boolean.valueOf(request.getParameter("DBATTRIBUTE")).booleanValue();
            final boolean passwordPolicySync = Boolean.valueOf(request.getParameter("PASSWORDPOLICY")).booleanValue();
            final boolean passwordPolicyDefaultSync = Boolean.valueOf(request.getParameter("PASSWORDPOLICY_DEFAULT")).booleanValue();
            final boolean auditOperationTypeSync = Boolean.valueOf(request.getParameter("AUDIT")).booleanValue();
            final boolean auditPurgeSync = Boolean.valueOf(request.getParameter("AUDITPURGE")).booleanValue();
            final String userName = request.getUserPrincipal().getName();
            final Long loginUserId = PersistenceHandler.getUserId(request);
            final String ipaddress = ClientUtil.getRemoteHost(request);
            String ugRepAuditReason = I18NUserUtil.getMsg("java.admin.ClientReplication_Setting_UG_Disabled");
            String ugSetRepAuditReason = I18NUserUtil.getMsg("java.admin.ClientReplication_Setting_UGSETTING_Disabled");
            String rgRepAuditReason = I18NUserUtil.getMsg("java.admin.ClientReplication_Setting_RG_Disabled");
            String rgugShareRepAuditReason = I18NUserUtil.getMsg("java.admin.ClientReplication_Setting_UGRGSHARE_Disabled");
            String addnlFieldsAuditReason = I18NUserUtil.getMsg("java.admin.ClientReplication_Additional_Fields_Sync_Disabled");
            String roleAuditReason = I18NUserUtil.getMsg("java.admin.ClientReplication_Role_Sync_Disabled");
            String resourceTypeReason = I18NUserUtil.getMsg("java.admin.ClientReplication_ResourceType_Sync_Disabled");
            final String listenerReason = I18NUserUtil.getMsg("java.admin.ClientReplication_Listener_Sync_Disabled");
            final String dbAttrSettingReason = I18NUserUtil.getMsg("java.admin.ClientReplication_DBAttributes_Sync_Disabled");
            final String passwordpolicyReason = I18NUserUtil.getMsg("java.admin.ClientReplication_PasswordPolicy_Sync_Disabled");
            final String passwordpolicyDefaultReason = I18NUserUtil.getMsg("java.admin.ClientReplication_PasswordPolicy_Default_Sync_Disabled");
            String auditPurgeReason = I18NUserUtil.getMsg("java.admin.ClientReplication_AuditPurge_Sync_Disabled");
            String auditOperationTypeReason = I18NUserUtil.getMsg("java.admin.ClientReplication_AuditOperationType_Sync_Disabled");
            // Each block writes and audits only when the request differs from the stored flag, so
            // an unchanged form submission leaves the table and the audit log untouched.
            if (oldUg != ugReplSetting) {
                addUpdateMSPConfigValue(MSPConstants.ReplicationConstants.REPLICATE_USERGROUP.value, ugReplSetting, "", loginUserId);
                ugRepAuditReason = (ugReplSetting ? I18NUserUtil.getMsg("java.admin.ClientReplication_Setting_UG_Enabled") : ugRepAuditReason);
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress, AuditConstants.mspClientReplicationConfigured, ugRepAuditReason);
            }
            if (oldUgSet != ugSetReplSetting) {
                addUpdateMSPConfigValue(MSPConstants.ReplicationConstants.REPLICATE_USERGROUP_SETTINGS.value, ugSetReplSetting, "", loginUserId);
                ugSetRepAuditReason = (ugSetReplSetting ? I18NUserUtil.getMsg("java.admin.ClientReplication_Setting_UGSETTING_Enabled") : ugSetRepAuditReason);
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress, AuditConstants.mspClientReplicationConfigured, ugSetRepAuditReason);
            }
            if (oldRg != rgReplSetting) {
                addUpdateMSPConfigValue(MSPConstants.ReplicationConstants.REPLICATE_RESOURCEGROUP.value, rgReplSetting, "", loginUserId);
                rgRepAuditReason = (rgReplSetting ? I18NUserUtil.getMsg("java.admin.ClientReplication_Setting_RG_Enabled") : rgRepAuditReason);
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress, AuditConstants.mspClientReplicationConfigured, rgRepAuditReason);
            }
            if (oldUgRgShare != ugrgShareReplSetting) {
                addUpdateMSPConfigValue(MSPConstants.ReplicationConstants.REPLICATE_RESOURCEGROUP_SHARE.value, ugrgShareReplSetting, "", loginUserId);
                rgugShareRepAuditReason = (ugrgShareReplSetting ? I18NUserUtil.getMsg("java.admin.ClientReplication_Setting_UGRGSHARE_Enabled") : rgugShareRepAuditReason);
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress, AuditConstants.mspClientReplicationConfigured, rgugShareRepAuditReason);
            }
            if (oldAddnlFieldSync != isAddnlFieldSync) {
                addUpdateMSPConfigValue(MSPConstants.ReplicationConstants.REPLICATE_ADDITIONAL_FIELDS.value, isAddnlFieldSync, "", loginUserId);
                addnlFieldsAuditReason = (isAddnlFieldSync ? I18NUserUtil.getMsg("java.admin.ClientReplication_Additional_Fields_Sync_Enabled") : addnlFieldsAuditReason);
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress, AuditConstants.mspClientReplicationConfigured, addnlFieldsAuditReason);
            }
            // Role replication is handled only when the edition supports role customization.
            // Whenever role sync is requested, the conflict mode is stored even if unchanged:
            // OVERWRITE if the request says so, RENAME for anything else. Global role sync starts
            // only when the flag changes to enabled.
            if (Roles.FeatureRole.get("RoleCustomization").isEditionSupported()) {
                if (roleSync) {
                    String conflict = request.getParameter(MSPConstants.ReplicationConstants.REPLICATE_ROLE_CONFLICT.value);
                    if (!"OVERWRITE".equals(conflict)) {
                        conflict = "RENAME";
                    }
                    addUpdateMSPConfigValue("REPLICATE_ROLE_CONFLICT", conflict, "", loginUserId);
                }
                if (oldRoleSync != roleSync) {
                    addUpdateMSPConfigValue(MSPConstants.ReplicationConstants.REPLICATE_ROLE.value, roleSync, "", loginUserId);
                    roleAuditReason = (roleSync ? I18NUserUtil.getMsg("java.admin.ClientReplication_Role_Sync_Enabled") : roleAuditReason);
                    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress, AuditConstants.mspClientReplicationConfigured, roleAuditReason);
                    if (roleSync) {
                        RoleUtil.startGlobalRoleSync();
                    }
                }
            }
            // Resource-type replication runs on any change of this flag, whether it is turned on
            // or off.
            if (oldResourceTypeSync != resourceTypeSync) {
                addUpdateMSPConfigValue(MSPConstants.ReplicationConstants.REPLICATE_RESOURCETYPE.value, resourceTypeSync, "", loginUserId);
                resourceTypeReason = (resourceTypeSync ? I18NUserUtil.getMsg("java.admin.ClientReplication_ResourceType_Sync_Enabled") : resourceTypeReason);
                ResourceTypeUtil.Replication.replicateResuorceTypesToAllClientOrgs();
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress, AuditConstants.mspClientReplicationConfigured, resourceTypeReason);
            }
            // The listener and DB-attribute flags change only while resource-type sync is
            // requested. DB attributes are pushed only when turned on, whereas listeners are
            // replicated on any change.
            if (resourceTypeSync && oldPasswdResetListenerSync != passwdResetListenerSync) {
                addUpdateMSPConfigValue(MSPConstants.ReplicationConstants.REPLICATE_PASSWORD_RESET_LISTENER.value, passwdResetListenerSync, "", loginUserId);
                final String reason = passwdResetListenerSync ? I18NUserUtil.getMsg("java.admin.ClientReplication_Listener_Sync_Enabled") : listenerReason;
                ListenerUtil.replicateListenersToAllClientOrgs();
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress, AuditConstants.mspClientReplicationConfigured, reason);
            }
            if (resourceTypeSync && oldDBAttrSettings != dbAttrSettings) {
                addUpdateMSPConfigValue(MSPConstants.ReplicationConstants.REPLICATE_RESOURCETYPE_DBATTR.value, dbAttrSettings, "", loginUserId);
                final String reason = dbAttrSettings ? I18NUserUtil.getMsg("java.admin.ClientReplication_DBAttributes_Sync_Enabled") : dbAttrSettingReason;
                if (dbAttrSettings) {
                    ReplicationUtil.DBAttributeReplication.replicateDBConfToAllClientOrgs();
                }
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress, AuditConstants.mspClientReplicationConfigured, reason);
            }
            // Both password-policy flags are written together when the main flag changes, or when
            // the main flag is on and the default flag changed. Two audit entries follow, and
            // policies are replicated only when the main flag is on.
            if (oldPasswordPolicySync != passwordPolicySync || (passwordPolicySync && oldPasswordPolicyDefaultSync != passwordPolicyDefaultSync)) {
                addUpdateMSPConfigValue(MSPConstants.ReplicationConstants.REPLICATE_PASSWORDPOLICY.value, passwordPolicySync, "", loginUserId);
                addUpdateMSPConfigValue(MSPConstants.ReplicationConstants.REPLICATE_PASSWORDPOLICY_DEFAULT.value, passwordPolicyDefaultSync, "", loginUserId);
                final String reason2 = passwordPolicySync ? I18NUserUtil.getMsg("java.admin.ClientReplication_PasswordPolicy_Sync_Enabled") : passwordpolicyReason;
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress, AuditConstants.mspClientReplicationConfigured, reason2);
                final String reason3 = passwordPolicyDefaultSync ? I18NUserUtil.getMsg("java.admin.ClientReplication_PasswordPolicy_Sync_Enabled") : passwordpolicyDefaultReason;
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress, AuditConstants.mspClientReplicationConfigured, reason3);
                if (passwordPolicySync) {
                    PasswordPolicyUtil.Replication.replicatePasswordPoliciesToAllClientOrgs();
                }
            }
            // Audit purge settings are pushed to client organizations only when the flag is turned
            // on.
            if (oldAuditPurgeSync != auditPurgeSync) {
                addUpdateMSPConfigValue(MSPConstants.ReplicationConstants.REPLICATE_AUDIT_PURGE_SETTINGS.value, auditPurgeSync, "", loginUserId);
                auditPurgeReason = (auditPurgeSync ? I18NUserUtil.getMsg("java.admin.ClientReplication_AuditPurge_Sync_Enabled") : auditPurgeReason);
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress, AuditConstants.mspClientReplicationConfigured, auditPurgeReason);
                if (auditPurgeSync) {
                    AuditUtils.Replication.replicateAuditPurgeSettings();
                }
            }
            // The operation-type flag is stored and audited here without starting any replication.
            if (oldAuditOperationTypeSync != auditOperationTypeSync) {
                addUpdateMSPConfigValue(MSPConstants.ReplicationConstants.REPLICATE_AUDIT_OPERATIONTYPE_SETTINGS.value, auditOperationTypeSync, "", loginUserId);
                auditOperationTypeReason = (auditOperationTypeSync ? I18NUserUtil.getMsg("java.admin.ClientReplication_AuditOperationType_Sync_Enabled") : auditOperationTypeReason);
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipaddress, AuditConstants.mspClientReplicationConfigured, auditOperationTypeReason);
            }
        }
        catch (Exception e) {
            msg = I18NUserUtil.getMsg("java.admin.ClientReplication_Setting_Failure_Message");
        }
        return msg;
    }
    
    /**
     * Converts each element through toString and then Long, so "42" and Integer 42 both give 42L.
     * A failing element ends the loop, and the list built so far is returned.
     */
    public static ArrayList<Long> getLongArrayListFromObjArray(final Object[] objArray) throws Exception {
        final ArrayList<Long> idLongList = new ArrayList<Long>();
        try {
            if (objArray != null && objArray.length > 0) {
                Long id = null;
                for (final Object element : objArray) {
                    id = new Long(element.toString());
                    idLongList.add(id);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
        return idLongList;
    }
    
    /**
     * Parses each string with Long.valueOf. Null or empty input gives an empty list.
     */
    public static ArrayList<Long> getLongArrayList(final String[] idStrArray) throws Exception {
        final ArrayList<Long> idLongList = new ArrayList<Long>();
        try {
            if (idStrArray != null && idStrArray.length > 0) {
                Long id = null;
                for (final String element : idStrArray) {
                    try {
                        id = Long.valueOf(element);
                    }
                    catch (Exception e) {
                        MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
                    }
                    idLongList.add(id);
                }
            }
        }
        catch (Exception e2) {
            e2.printStackTrace();
            MSPUtil.log.log(Level.FINEST, e2.getMessage(), e2);
        }
        return idLongList;
    }
    
    /**
     * Unboxes each Long and turns it into text. Null or empty input gives an empty list.
     */
    public static ArrayList<String> getStringArrayList(final Long[] idLongArray) throws Exception {
        final ArrayList<String> idStringList = new ArrayList<String>();
        try {
            if (idLongArray != null && idLongArray.length > 0) {
                String id = null;
                for (final long element : idLongArray) {
                    id = String.valueOf(element);
                    idStringList.add(id);
                }
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
        return idStringList;
    }
    
    /**
     * Returns null, not an empty array, for null or empty input.
     */
    public static String[] getStringArray(final List<Long> idLongList) throws Exception {
        String[] idStrArray = null;
        String idStr = null;
        try {
            if (idLongList != null && idLongList.size() > 0) {
                final int count = idLongList.size();
                idStrArray = new String[count];
                for (int i = 0; i < count; ++i) {
                    idStr = String.valueOf(idLongList.get(i));
                    idStrArray[i] = idStr;
                }
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
        return idStrArray;
    }
    
    /**
     * Delegates adding or removing the users to MSPReplicator.mapUsersToGroup. Failures are only
     * logged.
     */
    public static void updateUserGroups(final Long userGroupId, final Long[] userIds, final boolean isAssociate) {
        try {
            final Long loginUserId = (AuthUtil.getUserCredential() != null) ? AuthUtil.getUserCredential().getUserId() : 0L;
            MSPReplicator.getInstance().mapUsersToGroup(userIds, userGroupId, isAssociate);
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    /**
     * Reads scripts/ciscoios.bsh into one string with a newline after each line. Then, for each of
     * Cisco IOS, Cisco PIX and Cisco Cat OS, it inserts a Ptrx_RouterPwdReset row with the script
     * encrypted by encryptCert, unless that type already has one. Nothing happens when the file is
     * absent, and a failure on one type skips the types after it.
     */
    public static void addCiscoIOSBeanShellScript() throws Exception {
        final String home = System.getProperty("server.dir");
        final String fileName = home + File.separator + "scripts" + File.separator + "ciscoios.bsh";
        final File file = new File(fileName);
        if (file.exists()) {
            final FileReader fr = new FileReader(file);
            String result = "";
            final BufferedReader br = new BufferedReader(fr);
            String str = br.readLine();
            while (str != null) {
                result += str;
                result += "\n";
                str = br.readLine();
            }
            try {
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", (Object)"Cisco IOS");
                Long osId = (Long)dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", (Object)osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    final Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", (Object)osId);
                    row.set("TYPE", (Object)"Cisco IOS");
                    // The joined script text is encrypted from an in-memory byte stream, so the
                    // same text can be stored again for the next types.
                    row.set("BSHSCRIPT", (Object)PMPAPI.getInstance().getPMPED().encryptCert(new ByteArrayInputStream(result.getBytes())));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
                dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", (Object)"Cisco PIX");
                osId = (Long)dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", (Object)osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    final Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", (Object)osId);
                    row.set("TYPE", (Object)"Cisco PIX");
                    row.set("BSHSCRIPT", (Object)PMPAPI.getInstance().getPMPED().encryptCert(new ByteArrayInputStream(result.getBytes())));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
                dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", (Object)"Cisco Cat OS");
                osId = (Long)dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", (Object)osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    final Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", (Object)osId);
                    row.set("TYPE", (Object)"Cisco Cat OS");
                    row.set("BSHSCRIPT", (Object)PMPAPI.getInstance().getPMPED().encryptCert(new ByteArrayInputStream(result.getBytes())));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * For HP ProCurve, encrypts the script by reading the file again through a FileInputStream,
     * which the finally block closes. It then adds a Ptrx_LoginPrefix row with command "a" and
     * prompt "continue" when the type has none. Existing rows are left as they are.
     */
    public static void addHPProcurveBeanShellScript() throws Exception {
        final String home = System.getProperty("server.dir");
        final String fileName = home + File.separator + "scripts" + File.separator + "hpprocurve.bsh";
        final File file = new File(fileName);
        if (file.exists()) {
            final FileReader fr = new FileReader(file);
            String result = "";
            final BufferedReader br = new BufferedReader(fr);
            for (String str = br.readLine(); str != null; str = br.readLine()) {
                result += str;
                result += "\n";
            }
            final FileInputStream fis = new FileInputStream(fileName);
            try {
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", (Object)"HP ProCurve");
                Long osId = (Long)dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", (Object)osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    final Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", (Object)osId);
                    row.set("TYPE", (Object)"HP ProCurve");
                    row.set("BSHSCRIPT", (Object)PMPAPI.getInstance().getPMPED().encryptCert(fis));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
                dataObj = PersistenceHandler.getObjects("Ptrx_LoginPrefix", "OSID", (Object)osId);
                if (!dataObj.containsTable("Ptrx_LoginPrefix")) {
                    final Row row = new Row("Ptrx_LoginPrefix");
                    row.set("OSID", (Object)osId);
                    // The login prefix row is inserted independently of the script row, so it is
                    // added even when a reset script was already stored.
                    row.set("LOGINCOMMAND", (Object)"a");
                    row.set("LOGINPROMPT", (Object)"continue");
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (fis != null) {
                    fis.close();
                }
            }
        }
    }
    
    /**
     * For the Juniper NetScreen ScreenOS type, stores the encrypted netscreen.bsh file in
     * Ptrx_RouterPwdReset only if the type has no row yet. The file stream is closed in finally.
     */
    public static void addNetScreenBeanShellScript() throws Exception {
        final String home = System.getProperty("server.dir");
        final String fileName = home + File.separator + "scripts" + File.separator + "netscreen.bsh";
        final File file = new File(fileName);
        if (file.exists()) {
            final FileReader fr = new FileReader(file);
            String result = "";
            final BufferedReader br = new BufferedReader(fr);
            for (String str = br.readLine(); str != null; str = br.readLine()) {
                result += str;
                result += "\n";
            }
            final FileInputStream fis = new FileInputStream(fileName);
            try {
                final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", (Object)"Juniper NetScreen ScreenOS");
                final Long osId = (Long)dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                final DataObject dataObj2 = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", (Object)osId);
                if (!dataObj2.containsTable("Ptrx_RouterPwdReset")) {
                    final Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", (Object)osId);
                    row.set("TYPE", (Object)"Juniper NetScreen ScreenOS");
                    row.set("BSHSCRIPT", (Object)PMPAPI.getInstance().getPMPED().encryptCert(fis));
                    dataObj2.addRow(row);
                    PersistenceHandler.update(dataObj2);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (fis != null) {
                    fis.close();
                }
            }
        }
    }
    
    /**
     * For the HP iLO type, stores the encrypted hpilo.bsh file in Ptrx_RouterPwdReset only if the
     * type has no row yet. The file stream is closed in finally.
     */
    public static void addHPIloBeanShellScript() throws Exception {
        final String home = System.getProperty("server.dir");
        final String fileName = home + File.separator + "scripts" + File.separator + "hpilo.bsh";
        final File file = new File(fileName);
        if (file.exists()) {
            final FileReader fr = new FileReader(file);
            String result = "";
            final BufferedReader br = new BufferedReader(fr);
            for (String str = br.readLine(); str != null; str = br.readLine()) {
                result += str;
                result += "\n";
            }
            final FileInputStream fis = new FileInputStream(fileName);
            try {
                final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", (Object)"HP iLO");
                final Long osId = (Long)dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                final DataObject dataObj2 = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", (Object)osId);
                if (!dataObj2.containsTable("Ptrx_RouterPwdReset")) {
                    final Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", (Object)osId);
                    row.set("TYPE", (Object)"HP iLO");
                    row.set("BSHSCRIPT", (Object)PMPAPI.getInstance().getPMPED().encryptCert(fis));
                    dataObj2.addRow(row);
                    PersistenceHandler.update(dataObj2);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (fis != null) {
                    fis.close();
                }
            }
        }
    }
    
    /**
     * Reads alom.bsh into memory once and stores the encrypted text for the Oracle ALOM, Oracle
     * ILOM and Oracle XSCF types, each only if it has no Ptrx_RouterPwdReset row. A failure on one
     * type skips the types after it.
     */
    public static void addALOMBeanShellScript() throws Exception {
        final String home = System.getProperty("server.dir");
        final String fileName = home + File.separator + "scripts" + File.separator + "alom.bsh";
        final File file = new File(fileName);
        if (file.exists()) {
            final FileReader fr = new FileReader(file);
            String result = "";
            final BufferedReader br = new BufferedReader(fr);
            String str = br.readLine();
            while (str != null) {
                result += str;
                result += "\n";
                str = br.readLine();
            }
            try {
                DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", (Object)"Oracle ALOM");
                Long osId = (Long)dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", (Object)osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    final Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", (Object)osId);
                    row.set("TYPE", (Object)"Oracle ALOM");
                    row.set("BSHSCRIPT", (Object)PMPAPI.getInstance().getPMPED().encryptCert(new ByteArrayInputStream(result.getBytes())));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
                dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", (Object)"Oracle ILOM");
                osId = (Long)dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", (Object)osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    final Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", (Object)osId);
                    row.set("TYPE", (Object)"Oracle ILOM");
                    row.set("BSHSCRIPT", (Object)PMPAPI.getInstance().getPMPED().encryptCert(new ByteArrayInputStream(result.getBytes())));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
                dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", "OPERATINGSYSTEM", (Object)"Oracle XSCF");
                osId = (Long)dataObj.getFirstValue("Ptrx_ResourceSystem", "OSID");
                dataObj = PersistenceHandler.getObjects("Ptrx_RouterPwdReset", "OSID", (Object)osId);
                if (!dataObj.containsTable("Ptrx_RouterPwdReset")) {
                    final Row row = new Row("Ptrx_RouterPwdReset");
                    row.set("OSID", (Object)osId);
                    row.set("TYPE", (Object)"Oracle XSCF");
                    row.set("BSHSCRIPT", (Object)PMPAPI.getInstance().getPMPED().encryptCert(new ByteArrayInputStream(result.getBytes())));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /**
     * Acts only when no ACCOUNT_DISCOVERY row exists and scripts/accountdiscovery.bsh is present.
     * It then encrypts the file and inserts it under that script name. Both readers are closed in
     * finally.
     */
    public static void addAccDiscoveryShellScript() throws Exception {
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_BeanShellScripts", "SCRIPTNAME", (Object)"ACCOUNT_DISCOVERY");
            if (!dataObj.containsTable("Ptrx_BeanShellScripts")) {
                final String home = System.getProperty("server.dir");
                final String fileName = home + File.separator + "scripts" + File.separator + "accountdiscovery.bsh";
                final File file = new File(fileName);
                if (file.exists()) {
                    final FileReader fr = new FileReader(file);
                    String result = "";
                    br = new BufferedReader(fr);
                    for (String str = br.readLine(); str != null; str = br.readLine()) {
                        result += str;
                        result += "\n";
                    }
                    fis = new FileInputStream(fileName);
                    final Row row = new Row("Ptrx_BeanShellScripts");
                    row.set("SCRIPTNAME", (Object)"ACCOUNT_DISCOVERY");
                    row.set("SCRIPTFILE", (Object)PMPAPI.getInstance().getPMPED().encryptCert(fis));
                    dataObj.addRow(row);
                    PersistenceHandler.update(dataObj);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (fis != null) {
                fis.close();
            }
            if (br != null) {
                br.close();
            }
        }
    }
    
    /**
     * Inserts a marker row for the user group unless one already exists, so repeated calls keep a
     * single entry.
     */
    public static void addUserGroupReplicationEntry(final Long userGroupId) {
        try {
            final DataObject ugRepDo = PersistenceHandler.getObjects("Ptrx_UserGroupReplicated", "USERGROUPID", (Object)userGroupId);
            if (!ugRepDo.containsTable("Ptrx_UserGroupReplicated")) {
                final Row ugRepRow = new Row("Ptrx_UserGroupReplicated");
                ugRepRow.set("USERGROUPID", (Object)userGroupId);
                ugRepDo.addRow(ugRepRow);
                PersistenceHandler.update(ugRepDo);
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    /**
     * Inserts a marker row for the resource group unless one already exists, so repeated calls
     * keep a single entry.
     */
    public static void addResourceGroupReplicationEntry(final Long groupId) {
        try {
            final DataObject rgRepDo = PersistenceHandler.getObjects("Ptrx_ResourceGroupReplicated", "GROUPID", (Object)groupId);
            if (!rgRepDo.containsTable("Ptrx_ResourceGroupReplicated")) {
                final Row rgRepRow = new Row("Ptrx_ResourceGroupReplicated");
                rgRepRow.set("GROUPID", (Object)groupId);
                rgRepDo.addRow(rgRepRow);
                PersistenceHandler.update(rgRepDo);
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    /**
     * True when a marker row exists for the resource group. Errors read as false.
     */
    public static boolean isReplicatedResGroup(final Long groupId) {
        boolean isRepGroup = false;
        try {
            final DataObject rgRepDo = PersistenceHandler.getObjects("Ptrx_ResourceGroupReplicated", "GROUPID", (Object)groupId);
            if (rgRepDo.containsTable("Ptrx_ResourceGroupReplicated")) {
                isRepGroup = true;
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
        return isRepGroup;
    }
    
    /**
     * True when a marker row exists for the user group. Errors read as false.
     */
    public static boolean isReplicatedUserGroup(final Long userGroupId) {
        boolean isRepGroup = false;
        try {
            final DataObject ugRepDo = PersistenceHandler.getObjects("Ptrx_UserGroupReplicated", "USERGROUPID", (Object)userGroupId);
            if (ugRepDo.containsTable("Ptrx_UserGroupReplicated")) {
                isRepGroup = true;
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
        return isRepGroup;
    }
    
    /**
     * Reads the bytes still available in the stream and decodes them as UTF-8. The stream is left
     * at its end, so a second call on the same stream gives an empty string. An argument that is
     * not a ByteArrayInputStream gives an empty string.
     */
    public static String getStringFromBIAS(final Object biasObj) {
        String value = "";
        try {
            final ByteArrayInputStream bias = (ByteArrayInputStream)biasObj;
            final int length = bias.available();
            final byte[] bytes = new byte[length];
            bias.read(bytes, 0, length);
            value = new String(bytes, "UTF-8");
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
            e.printStackTrace();
        }
        return value;
    }
    
    public static String getStringForSCharColumn(final Object scharColObj) {
        return getStringForSCharColumn(scharColObj, null, null);
    }
    
    /**
     * Turns a column value held as a String, a byte stream, a byte array or, on MSSQL, a jTDS CLOB
     * into text, decoding bytes as UTF-8. If the text is still empty and an id is given with
     * column name RESOURCEID or ACCOUNTID, the resource or account name is used instead.
     */
    public static String getStringForSCharColumn(final Object scharColObj, final Long id, final String name) {
        String strValue = "";
        try {
            if (scharColObj instanceof String) {
                strValue = (String)scharColObj;
            }
            else if (scharColObj instanceof ByteArrayInputStream) {
                final byte[] bar = IOUtils.toByteArray((ByteArrayInputStream)scharColObj);
                strValue = new String(bar, "UTF-8");
            }
            else if (scharColObj instanceof byte[]) {
                final byte[] bar = (byte[])scharColObj;
                strValue = new String(bar, "UTF-8");
            }
            else if (PersistenceHandler.isMSSQL && scharColObj instanceof ClobImpl) {
                final ClobImpl cL = (ClobImpl)scharColObj;
                // CLOB positions start at 1 in JDBC, so reading length characters from position 1
                // returns the whole value.
                strValue = cL.getSubString(new Long(1L), new Long(cL.length()).intValue());
            }
            else {
                scharColObj.toString();
            }
            // The name fallback needs both id and name, so the one-argument overload never uses
            // it.
            if (!isValid(strValue) && id != null && name != null) {
                if (name.equals("RESOURCEID")) {
                    strValue = PersistenceHandler.getResourceName(id);
                }
                else if (name.equals("ACCOUNTID")) {
                    strValue = PMPUtils.getAccountName(id);
                }
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
            e.printStackTrace();
        }
        return strValue;
    }
    
    /**
     * Uses the pattern MMM_dd_yyyy: a short month name in the default locale, a two-digit day and
     * a four-digit year joined by underscores.
     */
    public static String getTodaysMonthDateYear() {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM_dd_yyyy");
        final String monDateYear = dateFormat.format(Calendar.getInstance().getTime());
        return monDateYear;
    }
    
    /**
     * Draws a uniformly random 130-bit number and writes it in base 32, which needs at most 26
     * digits because 26 × 5 = 130. Leading zero digits are dropped, so some tokens are shorter.
     */
    public static String getRandomToken() {
        return new BigInteger(130, MSPUtil.random).toString(32);
    }
    
    /**
     * Lists every non-template table once. For each template table it adds the instance names its
     * module's handler reports for backup, skipping duplicates and keeping first-seen order. A
     * metadata failure returns what was gathered so far.
     */
    public static List<String> getAllTableNamesFromMickeyMetaData() {
        final List<String> tableList = new ArrayList<String>();
        try {
            final List<Object> tableDefnList = MetaDataUtil.getTableDefinitions();
            TableDefinition tableDefn = null;
            String tableName = null;
            for (final Object tdObj : tableDefnList) {
                tableDefn = (TableDefinition)tdObj;
                tableName = tableDefn.getTableName();
                if (!tableDefn.isTemplate()) {
                    if (tableList.contains(tableName)) {
                        continue;
                    }
                    tableList.add(tableName);
                }
                else {
                    final TemplateMetaHandler templateHandler = MetaDataUtil.getTemplateHandler(tableDefn.getModuleName());
                    // A template with no instances reported for backup gives null here and adds
                    // nothing.
                    final List<String> templateInstances = templateHandler.getTemplateInstancesForBackUp(tableName);
                    MSPUtil.log.info(" TEMPLATE TABLE ::: " + tableName);
                    if (templateInstances == null) {
                        continue;
                    }
                    for (int k = 0; k < templateInstances.size(); ++k) {
                        if (!tableList.contains(templateInstances.get(k))) {
                            tableList.add(templateInstances.get(k));
                        }
                    }
                }
            }
        }
        catch (MetaDataException e) {
            e.printStackTrace();
        }
        MSPUtil.log.info(" LIST of Tables : " + tableList);
        return tableList;
    }
    
    /**
     * Accepts anything Double.parseDouble parses, such as "12", "12.5" or "1e3". Null and
     * unparsable text give false.
     */
    public static boolean isNumeric(final String str) {
        try {
            Double.parseDouble(str);
        }
        catch (NullPointerException nfe) {
            return false;
        }
        catch (NumberFormatException nfe2) {
            return false;
        }
        return true;
    }
    
    /**
     * Compares three build numbers: the database's, the one in the support XML, and the compiled
     * constant, which is the AMP constant in RAMOnly editions. When the property switch is set, it
     * returns after reading them. On any mismatch it picks a message, prints it with the three
     * numbers and rethrows, so the caller receives the exception.
     */
    public static void isValidPMPBuild() throws Exception {
        String consoleMessage = ProductUtil.getProductName() + " build installation and Database build number does not match";
        Integer dbBuildNo = 0;
        Integer xmlBuildNo = 0;
        Integer javaBuildNo = 0;
        try {
            final String dbBuildNoStr = PersistenceHandler.getProductBuildNumber();
            // A non-numeric or null database value counts as 0, which then differs from any build
            // number found in the file or the code.
            dbBuildNo = (isNumeric(dbBuildNoStr) ? Integer.valueOf(dbBuildNoStr) : 0);
            xmlBuildNo = getBuildNumberFromFile();
            javaBuildNo = StandAloneUtils.buildNumber;
            if (FeatureEditionMapper.isRAMOnly()) {
                javaBuildNo = StandAloneUtils.AMP_BUILD_NO;
            }
            if (MSPUtil.ignoreValidBuildCheck) {
                MSPUtil.log.info("Valid " + ProductUtil.getProductName() + " Build check ignored based on system property.");
                return;
            }
            if (!dbBuildNo.equals(xmlBuildNo) || !xmlBuildNo.equals(javaBuildNo) || !javaBuildNo.equals(dbBuildNo)) {
                MSPUtil.log.info("BuildNo. present in " + ProductUtil.getProductName() + " Database\t\t :: " + dbBuildNo + " :: ");
                MSPUtil.log.info("BuildNo. present in configuration file :: " + xmlBuildNo + " :: ");
                MSPUtil.log.info("BuildNo. present in bundled source     :: " + javaBuildNo + " :: ");
                if (!dbBuildNo.equals(javaBuildNo) || !dbBuildNo.equals(xmlBuildNo)) {
                    // A database number at or below both others, for example database 100 with 101
                    // in the file and the code, means a newer installation running on an older
                    // database.
                    if (dbBuildNo <= javaBuildNo && dbBuildNo <= xmlBuildNo) {
                        if (dbBuildNo < javaBuildNo || dbBuildNo < xmlBuildNo) {
                            consoleMessage = "Latest " + ProductUtil.getProductName() + " Build installation is pointed for the old " + ProductUtil.getProductName() + " Database.";
                        }
                    }
                    else {
                        // A database number above either of the others means an older installation
                        // running on a newer database.
                        consoleMessage = "Old " + ProductUtil.getProductName() + " Build installation is pointed for the latest " + ProductUtil.getProductName() + " Database.";
                    }
                }
                else if (javaBuildNo >= xmlBuildNo && javaBuildNo >= dbBuildNo) {
                    if (javaBuildNo > xmlBuildNo || javaBuildNo > dbBuildNo) {
                        consoleMessage = "Latest version of " + ProductUtil.getProductName() + " library file found in lib folder.";
                    }
                }
                else {
                    consoleMessage = "Older version of " + ProductUtil.getProductName() + " library file found in lib folder.";
                }
                // The exception always lands in the catch below, which prints the chosen message
                // and the three numbers before rethrowing it.
                throw new Exception(consoleMessage);
            }
            MSPUtil.log.info("Valid " + ProductUtil.getProductName() + " Build Check Done.");
        }
        catch (Exception ex) {
            ConsoleOut.println(consoleMessage);
            ConsoleOut.println(ProductUtil.getProductName() + " Database BuildNo\t\t:: " + dbBuildNo + " :: ");
            ConsoleOut.println(ProductUtil.getProductName() + " support XML BuildNo\t:: " + xmlBuildNo + " :: ");
            ConsoleOut.println(ProductUtil.getProductName() + " java constant BuildNo\t:: " + javaBuildNo + " :: ");
            MSPUtil.log.log(Level.SEVERE, ex.getMessage(), ex);
            throw ex;
        }
    }
    
    /**
     * Reads support.xml, or ampsupport.xml for RAMOnly editions, and takes the static_text of the
     * ACColumnConfiguration element whose columnalias is buildnumber (ampbuildnumber for RAMOnly).
     * If several elements match, the last one wins. A missing file, a parse error or non-numeric
     * text gives 0.
     */
    public static int getBuildNumberFromFile() {
        int supXmlBuildNo = 0;
        String buildNoStr = "";
        try {
            final String homeDir = System.getProperty("server.dir");
            String fileName = homeDir + File.separator + "conf" + File.separator + "PassTrix" + File.separator + "support.xml";
            String buildNumberStr = "buildnumber";
            if (FeatureEditionMapper.isRAMOnly()) {
                fileName = homeDir + File.separator + "conf" + File.separator + "Amp" + File.separator + "ampsupport.xml";
                buildNumberStr = "ampbuildnumber";
            }
            final File supportxml = new File(fileName);
            if (!supportxml.exists()) {
                throw new FileNotFoundException("Specified File Not Found :: " + fileName);
            }
            final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            final Document doc = docBuilder.parse(supportxml);
            final Element root = doc.getDocumentElement();
            // getElementsByTagName searches the whole tree, so matching elements nested at any
            // depth are considered.
            final NodeList colList = root.getElementsByTagName("ACColumnConfiguration");
            final int length = colList.getLength();
            if (length > 0) {
                for (int i = 0; i < length; ++i) {
                    final Element connectorEl = (Element)colList.item(i);
                    if (connectorEl != null) {
                        final String colAlias = connectorEl.getAttribute("columnalias");
                        if (colAlias != null && colAlias.equals(buildNumberStr)) {
                            buildNoStr = connectorEl.getAttribute("static_text");
                            supXmlBuildNo = (isNumeric(buildNoStr) ? Integer.valueOf(buildNoStr) : 0);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return supXmlBuildNo;
    }
    
    /**
     * Captures the six organization-related thread-local values in a Properties object, omitting
     * unset ones, so the same context can be applied again later, for example on another thread.
     * Outside MSP mode the snapshot is empty.
     */
    public static Properties getAllOrgSettingsThread() {
        final Properties orgThreadProps = new Properties();
        if (MSPUtil.isMSPEnabled) {
            final String orgId = PMPThreadLocal.getOrganization();
            final String isClientCall = PMPThreadLocal.getIsClientCall();
            final String isMspUser = PMPThreadLocal.getIsMSPUser();
            final String isMspAdmin = PMPThreadLocal.getIsMSPAdmin();
            final String isSkipFilter = PMPThreadLocal.getSkipOrganizationFilter();
            final String customStr = PMPThreadLocal.getCustomString();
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
     * Only keys present in the snapshot overwrite the current thread's values; absent keys leave
     * the current values as they are. Does nothing outside MSP mode.
     */
    public static void setAllOrgSettingsFromThread(final Properties orgThreadProps) {
        if (MSPUtil.isMSPEnabled) {
            final String orgId = orgThreadProps.getProperty("ORGID");
            final String isClientCall = orgThreadProps.getProperty("ISCLIENTCALL");
            final String isMspUser = orgThreadProps.getProperty("ISMSPUSER");
            final String isMspAdmin = orgThreadProps.getProperty("ISMSPADMIN");
            final String isSkipFilter = orgThreadProps.getProperty("ISSKIPFILTER");
            final String customStr = orgThreadProps.getProperty("CUSTOMSTRING");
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
     * Maps PASSWDRULE_ID to NAME for every custom rule except the one whose name the code
     * excludes. An error returns whatever was gathered.
     */
    public static HashMap<Long, String> getAllPolicies() {
        final HashMap<Long, String> allPoliciesIdNames = new HashMap<Long, String>();
        try {
            final DataObject allPoliciesDO = PersistenceHandler.getCustomRuleDO();
            final Iterator it = allPoliciesDO.getRows("AaaPasswordRule");
            Long policyId = null;
            String policyName = null;
            while (it.hasNext()) {
                final Row rw = (Row)it.next();
                policyId = (Long)rw.get("PASSWDRULE_ID");
                policyName = (String)rw.get("NAME");
                if (!policyName.equals("_PmP_GeN_Pol")) {
                    allPoliciesIdNames.put(policyId, policyName);
                }
            }
        }
        catch (Exception e) {
            MSPUtil.log.log(Level.FINEST, e.getMessage(), e);
        }
        return allPoliciesIdNames;
    }
    
    /**
     * True when any criteria group's TABLENAME matches Ptrx_Resource@COLUMN_CHAR or
     * Ptrx_Resource@COLUMN_LONG under comparator constant 12. Errors give false.
     */
    public static boolean isCriteriaGroupWithAdditionalFields() {
        boolean result = false;
        try {
            final Column col = new Column("Ptrx_CriteriaGroup", "TABLENAME");
            Criteria criteria = new Criteria(col, (Object)"Ptrx_Resource@COLUMN_CHAR", 12);
            criteria = criteria.or(new Criteria(col, (Object)"Ptrx_Resource@COLUMN_LONG", 12));
            final DataObject dobj = PersistenceHandler.getObjects("Ptrx_CriteriaGroup", criteria);
            if (dobj.containsTable("Ptrx_CriteriaGroup")) {
                result = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    // Restricts segregated tables in the query to the id range of the organization in the thread.
    public static SelectQuery appendQueryWithMSPCriteria(SelectQuery query) {
        boolean isOrgBasedScope = false;
        // The segregated tables come from msptables.xml through the lazily loaded map, so the
        // first call may read that file.
        final Hashtable<String, String> tabNameVsId = getInstance().getSegregatedTableNameVsId();
        if (query instanceof SelectQuery) {
            Long orgId = null;
            Criteria orgBasedCrit = null;
            final List tableList = query.getTableList();
            final Iterator itr = tableList.iterator();
            while (itr.hasNext()) {
                final Table tbl = (Table)itr.next();
                final String tableName = tbl.getTableName();
                final String tableAlias = tbl.getTableAlias();
                // Each segregated table in the FROM list, including each alias of the same table,
                // gets its own range criterion on its alias's id column, and all of them are
                // joined with AND.
                if (tabNameVsId.containsKey(tableName)) {
                    // The thread's organization, "1" by default, decides the range, so a thread
                    // without an organization is limited to organization 1's ids.
                    orgId = Long.valueOf(getOrgIdFromThreadLocal());
                    isOrgBasedScope = true;
                    final String colName = tabNameVsId.get(tableName);
                    final Column column = Column.getColumn(tableAlias, colName);
                    final HashMap orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                    final Long[] id = (Long[])orgIdRangeMap.get(orgId);
                    // The range pair is combined with comparator constant 14, the same form
                    // getResourcesFromOrganization uses.
                    final Criteria tableCrit = new Criteria(column, (Object)id, 14);
                    orgBasedCrit = (orgBasedCrit == null) ? tableCrit : orgBasedCrit.and(tableCrit);
                }
            }
            // The range criteria are ANDed onto any existing criterion. The query is changed in
            // place and also returned. A query with no segregated table is left untouched.
            if (isOrgBasedScope) {
                Criteria overallCrit = query.getCriteria();
                if (overallCrit != null) {
                    overallCrit = overallCrit.and(orgBasedCrit);
                }
                else {
                    overallCrit = orgBasedCrit;
                }
                query.setCriteria(overallCrit);
            }
        }
        return query;
    }
}

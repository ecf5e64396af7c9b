/*
 * Reads and changes organizations and their links to users in the MSP edition. Organization reads
 * go through orgRows, which bypasses the per-org filter and sorts by id, so callers see every org
 * in id order whatever org the thread is in. The doThis* methods switch the thread's org through
 * PMPThreadLocal and restore it afterwards; per-org work such as new-org setup runs this way. User
 * links are REQUEST or APPROVED rows, and group links use AUTO_APPROVE. Requests are approved in
 * place and rejected ones deleted. Most readers log failures and return empty results rather than
 * throw.
 */
package com.adventnet.passtrix.organization;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.tools.prevalent.Wield;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Organizations (MSP edition): the MSP org and its client orgs in Ptrx_OrganizationDetails, each
 * owning an id range; the MSP users managing client orgs (Ptrx_OrganizationAdmin, ACCESSTYPE
 * REQUEST or APPROVED) and the user groups managing them (Ptrx_OrgUserGroup); the home org of each
 * user (Ptrx_UserOrgnMapping); and running code in the context of an org.
 */
public class OrganizationUtil {

	private static final Logger LOG = Logger.getLogger(OrganizationUtil.class.getName());
	private static final String ORG = "Ptrx_OrganizationDetails";
	private static final String ADMIN = "Ptrx_OrganizationAdmin";
	private static final String UG = "Ptrx_OrgUserGroup";
	/**
	 * One shared instance; the class has no instance fields, so the instance methods keep no state
	 * between calls.
	 */
	private static final OrganizationUtil INSTANCE = new OrganizationUtil();

	public static OrganizationUtil getInstance() {
		return INSTANCE;
	}

	// ---- running code in an organization's context ----

	/**
	 * Runs the method with the thread set to the given org, then puts the thread's org back. A
	 * failure of the method comes out as a DataAccessException.
	 */
	public static Object doThisForGivenOrg(PMPUtils.MethodDelegation method, Object orgId) throws DataAccessException {
		// Both thread values are saved before they change, so the finally block can put them back
		// even when they were unset.
		String old = PMPThreadLocal.getOrganization();
		String oldClient = PMPThreadLocal.getIsClientCall();
		try {
			PMPThreadLocal.setOrganization(String.valueOf(orgId));
			// The client-call flag is forced to "true" while the method runs, whatever it was
			// before.
			PMPThreadLocal.setIsClientCall("true");
			return method.callThisMethod(orgId);
		} catch (DataAccessException e) {
			throw e;
		} catch (Exception e) {
			throw new DataAccessException(e.getMessage(), e);
		} finally {
			restore(old, oldClient);
		}
	}

	/** Runs the method once for every org (MSP org first), or once for the current one without MSP. */
	public static void doThisForAllOrg(PMPUtils.MethodDelegation method) throws Exception {
		// Without MSP there is a single org, so the method runs once in the thread's current org,
		// with no switch.
		if (!MSPUtil.isMSPEnabled) {
			method.callThisMethod(MSPUtil.getOrgIdFromThreadLocal());
			return;
		}
		// Orgs run in ascending id order. A failure in one org throws out of the loop, so later
		// orgs are not run. An empty list, which is what a failed read gives, runs nothing.
		for (Long orgId : getOrganizationIdList()) {
			doThisForGivenOrg(method, orgId);
		}
	}

	/** Runs the method for every client org (all orgs but the MSP org). */
	public static void doThisForAllClientOrg(PMPUtils.MethodDelegation method) throws Exception {
		if (!MSPUtil.isMSPEnabled) {
			return;
		}
		// Ids are compared as strings because getMSPOrgId returns a string. When no MSP id is
		// stored, msp is null, no id matches, and every org runs.
		String msp = getMSPOrgId();
		for (Long orgId : getOrganizationIdList()) {
			if (!orgId.toString().equals(msp)) {
				doThisForGivenOrg(method, orgId);
			}
		}
	}

	public static Object doThisWhileSkippingOrganizationFilter(PMPUtils.MethodDelegation method) throws Exception {
		// Saves the skip-org-filter flag, sets it to "true" while the method runs, then sets the
		// saved value back, including an unset one.
		String old = PMPThreadLocal.getSkipOrganizationFilter();
		try {
			PMPThreadLocal.setSkipOrganizationFilter("true");
			return method.callThisMethod();
		} finally {
			if (old == null) {
				PMPThreadLocal.setSkipOrganizationFilter(null);
			} else {
				PMPThreadLocal.setSkipOrganizationFilter(old);
			}
		}
	}

	private static void restore(String org, String client) {
		// A null saved org is cleared from the thread rather than set to null. The client flag is
		// always set back as it was, null included.
		if (org == null) {
			PMPThreadLocal.clearOrgIdFromThread();
		} else {
			PMPThreadLocal.setOrganization(org);
		}
		PMPThreadLocal.setIsClientCall(client);
	}

	// ---- reading organizations ----

	private static List<Row> orgRows(Criteria c) throws Exception {
		// A null criteria selects every row whose ORGANIZATIONID is not null, which means every
		// org. The read skips the MSP criteria, so it sees all orgs whatever the thread's org.
		DataObject d = c == null ? PersistenceHandler.getObjectsSkipMSPCriteria(ORG, new Criteria(new Column(ORG, "ORGANIZATIONID"), null, QueryConstants.NOT_EQUAL))
				: PersistenceHandler.getObjectsSkipMSPCriteria(ORG, c);
		List<Row> rows = new ArrayList<>();
		Iterator<Row> it = d.getRows(ORG);
		while (it.hasNext()) {
			rows.add(it.next());
		}
		// Sorting here gives every caller the same ascending id order.
		rows.sort((a, b) -> ((Long) a.get("ORGANIZATIONID")).compareTo((Long) b.get("ORGANIZATIONID")));
		return rows;
	}

	private static Row orgRow(Object orgId) {
		// An id that MSPUtil.isValid rejects gives null without a query. A non-numeric id makes
		// Long.valueOf throw, which is logged and also gives null.
		if (orgId == null || !MSPUtil.isValid(orgId.toString())) {
			return null;
		}
		try {
			List<Row> rows = orgRows(new Criteria(new Column(ORG, "ORGANIZATIONID"), Long.valueOf(orgId.toString()), QueryConstants.EQUAL));
			return rows.isEmpty() ? null : rows.get(0);
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
			return null;
		}
	}

	private static String orgValue(Object orgId, String column) {
		Row r = orgRow(orgId);
		// The value is cast to String, so this helper suits only text columns; a missing org gives
		// null.
		return r == null ? null : (String) r.get(column);
	}

	/** Id of the MSP (default) organization, as a string; null while none is stored. */
	public static String getMSPOrgId() {
		Long id = MSPUtil.getMSPOrgId();
		return id == null ? null : id.toString();
	}

	/**
	 * A failed read is logged and gives an empty list, so doThisForAllOrg and
	 * doThisForAllClientOrg then do nothing.
	 */
	public static ArrayList<Long> getOrganizationIdList() {
		ArrayList<Long> ids = new ArrayList<>();
		try {
			for (Row r : orgRows(null)) {
				ids.add((Long) r.get("ORGANIZATIONID"));
			}
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
		}
		return ids;
	}

	public static long getOrganizationCount() throws Exception {
		// Counts every org, the MSP org included; organizationLicenseCheck subtracts one for it.
		return orgRows(null).size();
	}

	/** Org id to {start, end} of its id range. */
	public HashMap<Long, Long[]> getOrganizationIdRange() {
		HashMap<Long, Long[]> ranges = new HashMap<>();
		try {
			for (Row r : orgRows(null)) {
				// A row with a null start or end keeps null in the array; add skips a null start
				// when it works out the used slots.
				ranges.put((Long) r.get("ORGANIZATIONID"), new Long[] { (Long) r.get("IDRANGESTART"), (Long) r.get("IDRANGEEND") });
			}
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
		}
		return ranges;
	}

	/** Org id to its details: name, loginurl, logo, type, agentkey, managerid and the address fields. */
	public HashMap<Long, Properties> getOrganizationDetails() {
		HashMap<Long, Properties> details = new HashMap<>();
		try {
			for (Row r : orgRows(null)) {
				Properties p = new Properties();
				put(p, "name", r.get("ORGANIZATIONNAME"));
				put(p, "loginurl", r.get("LOGINURL"));
				put(p, "logo", r.get("LOGOFILENAME"));
				put(p, "type", r.get("ORGTYPE"));
				put(p, "skin", r.get("ORGDEFAULTSKIN"));
				put(p, "agentkey", r.get("AGENTKEY"));
				put(p, "managerid", r.get("MANAGERID"));
				// Address columns go in under their lower-case names, so ZIPCODE becomes
				// "zipcode". put drops null values, so a missing key means the column was null.
				for (String c : new String[] { "DEPT", "LOCATION", "CITY", "STATE", "COUNTRY", "ZIPCODE" }) {
					put(p, c.toLowerCase(), r.get(c));
				}
				details.put((Long) r.get("ORGANIZATIONID"), p);
			}
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
		}
		return details;
	}

	private static void put(Properties p, String key, Object value) {
		// Properties rejects null values, hence this check.
		if (value != null) {
			p.setProperty(key, value.toString());
		}
	}

	public static String getOrganizationName(Object orgId) {
		return orgValue(orgId, "ORGANIZATIONNAME");
	}

	public String getOrgLoginUrl(Object orgId) {
		return orgValue(orgId, "LOGINURL");
	}

	/** The short name shown beside user names and in org lists: the org's login url name. */
	public static String getOrgDisplayName(Object orgId) {
		// Reads the same LOGINURL column as getOrgLoginUrl, but is static, so callers need no
		// instance.
		return orgValue(orgId, "LOGINURL");
	}

	public static String getOrgDisplayNameForUser(Long userId) {
		// A user with no mapping row falls back to the org of the id range; a null org id gives
		// null here.
		return getOrgDisplayName(getInstance().getOrganizationIdForUser(userId));
	}

	public static boolean isOrganizationMSP(Long orgId) {
		// equalsIgnoreCase returns false for a null ORGTYPE or a missing org.
		return MSPConstants.MSPORGTYPE.equalsIgnoreCase(orgValue(orgId, "ORGTYPE"));
	}

	public Map<Long, String> getOrganizationNames() {
		Map<Long, String> names = new LinkedHashMap<>();
		try {
			for (Row r : orgRows(null)) {
				names.put((Long) r.get("ORGANIZATIONID"), (String) r.get("ORGANIZATIONNAME"));
			}
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
		}
		return names;
	}

	/** Client org id (as string) to display name. */
	public HashMap<String, String> getClientOrgDispNames() {
		// The HashMap type is backed by a LinkedHashMap, which keeps ascending id order. The MSP
		// org is left out by its ORGTYPE.
		HashMap<String, String> names = new LinkedHashMap<>();
		try {
			for (Row r : orgRows(null)) {
				if (!MSPConstants.MSPORGTYPE.equalsIgnoreCase((String) r.get("ORGTYPE"))) {
					names.put(r.get("ORGANIZATIONID").toString(), (String) r.get("LOGINURL"));
				}
			}
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
		}
		return names;
	}

	/** Id of the org with that login url name (case ignored), or null. */
	public Long getOrganizationId(String orgLoginUrl) {
		if (orgLoginUrl == null) {
			return null;
		}
		try {
			// The false argument makes the match ignore case, and the input is trimmed, so " ACME
			// " finds "acme". A database failure gives null, the same as not found.
			List<Row> rows = orgRows(new Criteria(new Column(ORG, "LOGINURL"), orgLoginUrl.trim(), QueryConstants.EQUAL, false));
			return rows.isEmpty() ? null : (Long) rows.get(0).get("ORGANIZATIONID");
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
			return null;
		}
	}

	public static Long getOrgnID(String orgLoginUrl) {
		return getInstance().getOrganizationId(orgLoginUrl);
	}

	/** Org id to name of the orgs of those names (case ignored); names not found are left out. */
	public Map<Long, String> getOrganizationIdsFromOrgNames(String[] orgNames) {
		Map<Long, String> result = new LinkedHashMap<>();
		if (orgNames == null || orgNames.length == 0) {
			return result;
		}
		try {
			// One IN query covers all the names. A name that matches no org adds no entry, and the
			// map is in id order.
			for (Row r : orgRows(new Criteria(new Column(ORG, "ORGANIZATIONNAME"), orgNames, QueryConstants.IN, false))) {
				result.put((Long) r.get("ORGANIZATIONID"), (String) r.get("ORGANIZATIONNAME"));
			}
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
		}
		return result;
	}

	public static boolean isOrganizationExists(String orgName) throws Exception {
		// Match on ORGANIZATIONNAME, trimmed and ignoring case. Unlike most readers here, a
		// database failure is thrown.
		return orgName != null && !orgRows(new Criteria(new Column(ORG, "ORGANIZATIONNAME"), orgName.trim(), QueryConstants.EQUAL, false)).isEmpty();
	}

	public static boolean isOrgLoginUrlAvailable(String orgLoginUrl) {
		// Available means no org uses this url name, ignoring case; a null name is never
		// available.
		return orgLoginUrl != null && getOrgnID(orgLoginUrl) == null;
	}

	/** Keeping the old url is allowed; a new one must be free. */
	public static boolean isOrgLoginUrlAvailableEdit(String oldOrgLoginUrl, String newOrgLoginUrl) {
		// Example: renaming "Acme" to "acme" passes without a lookup, while "Acme" to "beta"
		// passes only if no org uses "beta".
		return newOrgLoginUrl != null && (newOrgLoginUrl.equalsIgnoreCase(oldOrgLoginUrl) || isOrgLoginUrlAvailable(newOrgLoginUrl));
	}

	public static boolean isValidOrgUrlName(String orgLoginUrl) {
		// Needs a valid, non-empty name that belongs to an existing org.
		return MSPUtil.isValid(orgLoginUrl) && getOrgnID(orgLoginUrl) != null;
	}

	// ---- agent keys and url keys ----

	public static String getAgentKeyForOrgId(String orgId) {
		return orgValue(orgId, "AGENTKEY");
	}

	public static String getOrgIdForAgentKey(String agentKey) {
		if (agentKey == null) {
			return null;
		}
		try {
			// An exact, case-sensitive match, unlike the url-name lookup; the id is returned as a
			// string.
			List<Row> rows = orgRows(new Criteria(new Column(ORG, "AGENTKEY"), agentKey, QueryConstants.EQUAL));
			return rows.isEmpty() ? null : rows.get(0).get("ORGANIZATIONID").toString();
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
			return null;
		}
	}

	/** Org id (string) to the alphanumeric key that stands for it in the ORGID cookie. */
	public static BidiMap getAlphaNumericForOrganizations() {
		// Bidirectional, so callers can go from id to key and from key to id. If two orgs shared a
		// key, the later one in id order would replace the earlier.
		BidiMap map = new DualHashBidiMap();
		try {
			for (Row r : orgRows(null)) {
				// Orgs without a key are left out; updateOrgAlphaNumKeyForOrganizations fills
				// those in.
				if (r.get("ALPHANUMKEY") != null) {
					map.put(r.get("ORGANIZATIONID").toString(), r.get("ALPHANUMKEY"));
				}
			}
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
		}
		return map;
	}

	/** Gives every org lacking one a random alphanumeric url key and an agent key. */
	public void updateOrgAlphaNumKeyForOrganizations() throws Exception {
		for (Row r : orgRows(null)) {
			boolean changed = false;
			if (r.get("ALPHANUMKEY") == null) {
				// The url key has 16 characters and the agent key 32, drawn from 62 letters and
				// digits.
				r.set("ALPHANUMKEY", randomKey(16));
				changed = true;
			}
			if (r.get("AGENTKEY") == null) {
				r.set("AGENTKEY", randomKey(32));
				changed = true;
			}
			// Only changed orgs are written: the changed row is put into a DataObject freshly read
			// for that org and saved with the MSP criteria skipped.
			if (changed) {
				DataObject d = PersistenceHandler.getObjectsSkipMSPCriteria(ORG, "ORGANIZATIONID", r.get("ORGANIZATIONID"));
				d.updateRow(r);
				PersistenceHandler.updateSkipMSPCriteria(d);
			}
		}
	}

	private static String randomKey(int length) {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		// A new SecureRandom is made on each call, and every character is drawn from it
		// independently.
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	// ---- adding and changing organizations ----

	/** Adds a client org with the next free id range; returns its id. */
	public Long addOrganization(String name, String loginUrl, Long managerId, String dept, String location, String city, String state, String country, String zipcode) throws Exception {
		// Every org added here has the general type; only updateMSPOrgDetails adds one of the MSP
		// type.
		return add(name, loginUrl, MSPConstants.GENERALORGTYPE, managerId, dept, location, city, state, country, zipcode);
	}

	private static Long add(String name, String loginUrl, String type, Long managerId, String dept, String location, String city, String state, String country, String zipcode) throws Exception {
		java.util.Set<Long> usedSlots = new java.util.HashSet<>();
		for (Long[] range : getInstance().getOrganizationIdRange().values()) {
			if (range[0] != null) {
				// Each org's slot comes from its range start: a start of k*ORG_UNIT_IDRANGE+1
				// gives slot k.
				usedSlots.add((range[0] - 1) / MSPConstants.ORG_UNIT_IDRANGE);
			}
		}
		long slot = 0;
		// The lowest free slot wins, so gaps left by removed orgs are reused. With unit U, starts
		// 1 and 2U+1 mean slots 0 and 2 are used, so slot 1 is chosen and the new range runs from
		// U+1 to 2U.
		while (usedSlots.contains(slot)) {
			slot++;
		}
		// When every slot below MAX_ORG_COUNT is used, nothing is written and null is returned.
		if (slot >= MSPConstants.MAX_ORG_COUNT) {
			return null;
		}
		Row r = new Row(ORG);
		r.set("ORGANIZATIONNAME", name);
		r.set("LOGINURL", loginUrl);
		r.set("ORGTYPE", type);
		r.set("MANAGERID", managerId);
		r.set("IDRANGESTART", slot * MSPConstants.ORG_UNIT_IDRANGE + 1);
		r.set("IDRANGEEND", (slot + 1) * MSPConstants.ORG_UNIT_IDRANGE);
		// Both keys are set at creation, so a new org needs no later
		// updateOrgAlphaNumKeyForOrganizations pass.
		r.set("AGENTKEY", randomKey(32));
		r.set("ALPHANUMKEY", randomKey(16));
		r.set("DEPT", dept);
		r.set("LOCATION", location);
		r.set("CITY", city);
		r.set("STATE", state);
		r.set("COUNTRY", country);
		r.set("ZIPCODE", zipcode);
		DataObject d = PersistenceHandler.getNewDO();
		d.addRow(r);
		// The DataObject returned by add carries the generated ORGANIZATIONID, which is read back
		// as the result.
		d = PersistenceHandler.persistence.add(d);
		return (Long) d.getFirstValue(ORG, "ORGANIZATIONID");
	}

	/** The MSP org's row: made at the first start when missing (id range 1 .. ORG_UNIT_IDRANGE). */
	public void updateMSPOrgDetails() throws Exception {
		// Runs only while no MSP org id is stored, so later starts add nothing. The org takes the
		// lowest free slot, which is slot 0 when no other org exists yet.
		if (MSPUtil.getMSPOrgId() == null) {
			String name = PMPUtils.getGeneralsettingOption("COMPANYNAME");
			// The name falls back to "MSP" when the company name setting is missing; the url name
			// is always "msp".
			add(name == null ? "MSP" : name, "msp", MSPConstants.MSPORGTYPE, null, null, null, null, null, null, null);
		}
	}

	/** Copies the MSP org's groups, roles, types and policies into the new org. */
	public String doPostProcessingForNewOrg(Long newOrgId, Long loginUserId, String orgName) throws Exception {
		// Replication and view creation run in the caller's thread org. The privacy rows are then
		// written inside doThisForGivenOrg, so they go to the new org.
		MSPReplicator.getInstance().doReplicateForNewOrg(newOrgId);
		MSPUtil.createAdditionalFieldBasedViewsForOrg(newOrgId);
		doThisForGivenOrg(x -> {
			getInstance().populatePrivacySettingsXML();
			return null;
		}, newOrgId);
		return I18NUserUtil.getMsg("java.organization.Add_Organization_Success_Message", orgName);
	}

	/** The new account manager manages the new org right away. */
	public static void doPostProcessingForNewUserOrgAccess(Long orgId, Long accMgrId) throws Exception {
		// Pending requests count too (the false argument), so an existing request stops a second,
		// approved row being added.
		if (!isUserManagingOrg(accMgrId, orgId, false)) {
			// The manager is the managed user, the requester and the approver, so the row is
			// APPROVED at once.
			addAdminRow(orgId, accMgrId, accMgrId, MSPConstants.ORG_MANAGE_APPROVED, accMgrId);
		}
	}

	/** Login names of the domain users of the org keep the new url name as their domain. */
	public static void updateDomainInLoginTable(Long orgId, String oldOrgLoginUrl, String newOrgLoginUrl) throws Exception {
		UpdateQuery q = new UpdateQueryImpl("AaaLogin");
		q.setUpdateColumn("DOMAINNAME", newOrgLoginUrl);
		// Changes only AaaLogin rows whose domain matches the old url name, ignoring case, and
		// whose user is in the org's user list. An empty list is replaced by {-1}, so the IN list
		// is never empty.
		q.setCriteria(new Criteria(new Column("AaaLogin", "DOMAINNAME"), oldOrgLoginUrl, QueryConstants.EQUAL, false)
				.and(new Criteria(new Column("AaaLogin", "USER_ID"), MSPUtil.getMSPUserListArray(orgId).length == 0 ? new Long[] { -1L } : toObjects(MSPUtil.getMSPUserListArray(orgId)), QueryConstants.IN)));
		PersistenceHandler.persistence.update(q);
	}

	private static Long[] toObjects(long[] ids) {
		Long[] result = new Long[ids.length];
		for (int i = 0; i < ids.length; i++) {
			result[i] = ids[i];
		}
		return result;
	}

	/** Conf keys of the org: each key with the org id appended ("ACCESSURL_4"). */
	public static String[] getOrgConfKeys(String[] keys, long orgId) {
		String[] result = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			// Example: keys {"ACCESSURL"} for org 4 give {"ACCESSURL_4"}.
			result[i] = keys[i] + "_" + orgId;
		}
		return result;
	}

	public static void removeConfEntriesForOrg(String orgId) throws Exception {
		// Deletes the Ptrx_Configuration rows of every MSP conf key with this org's suffix; a
		// non-numeric orgId throws NumberFormatException.
		PersistenceHandler.persistence.delete(new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), getOrgConfKeys(MSPConstants.mspConfKeys, Long.parseLong(orgId)), QueryConstants.IN));
	}

	/** Fills Ptrx_PrivacySettings of the current org from conf/PassTrix/PrivacySettings.xml (one element per row, attributes are columns). */
	public void populatePrivacySettingsXML() throws Exception {
		// The file path starts at server.home, or at the working directory when that property is
		// unset. A missing file is logged and nothing is added.
		File file = new File(System.getProperty("server.home", "."), "conf" + File.separator + "PassTrix" + File.separator + "PrivacySettings.xml");
		if (!file.exists()) {
			LOG.info("No privacy settings file " + file);
			return;
		}
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("Ptrx_PrivacySettings");
		DataObject d = PersistenceHandler.getNewDO();
		for (int i = 0; i < nodes.getLength(); i++) {
			NamedNodeMap attrs = ((Element) nodes.item(i)).getAttributes();
			Row r = new Row("Ptrx_PrivacySettings");
			for (int j = 0; j < attrs.getLength(); j++) {
				// Attribute names are used unchanged as column names, so they must match the
				// Ptrx_PrivacySettings columns.
				r.set(attrs.item(j).getNodeName(), attrs.item(j).getNodeValue());
			}
			d.addRow(r);
		}
		// All rows are added in one call.
		PersistenceHandler.addDOInPersistence(d);
	}

	// ---- licence ----

	public static boolean organizationLicenseCheck() throws Exception {
		return organizationLicenseCheck(getOrganizationCount());
	}

	/** True while the licence allows another org (the MSP org not counted). */
	public static boolean organizationLicenseCheck(long dbOrgCount) {
		Properties p = Wield.getInstance().getModuleProperties("Users");
		String allowed = p == null ? null : p.getProperty(MSPConstants.MSP_LICENSE_ORGN_COUNT_STR);
		// Missing Users properties or a missing count give a null limit, and a limit that is not
		// valid refuses any new org.
		if (!MSPUtil.isValid(allowed)) {
			return false;
		}
		// "unlimited", in any letter case, always allows. Otherwise the MSP org is not counted:
		// with a limit of 5 and 6 stored orgs (MSP plus 5), 5 < 5 is false and no more may be
		// added. A non-numeric limit throws NumberFormatException.
		return "unlimited".equalsIgnoreCase(allowed) || dbOrgCount - 1 < Long.parseLong(allowed.trim());
	}

	/** True while the product's own limit of orgs is not reached. */
	public static boolean organizationLimitCheck(long dbOrgCount) {
		// Unlike the licence check, the MSP org counts here.
		return dbOrgCount < MSPConstants.MAX_ORG_COUNT;
	}

	// ---- users and their orgs ----

	/** The org the user belongs to (Ptrx_UserOrgnMapping, else the org whose id range holds the user id). */
	public Long getOrganizationIdForUser(Long userId) {
		try {
			// The mapping read skips the org filter, so users of any org are found.
			DataObject d = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_UserOrgnMapping", "USERID", userId);
			if (d.containsTable("Ptrx_UserOrgnMapping")) {
				return (Long) d.getFirstValue("Ptrx_UserOrgnMapping", "ORGANIZATIONID");
			}
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
		}
		// Reached when there is no mapping row or the read failed; the org whose id range holds
		// the user id decides.
		return MSPUtil.getOrgIdForGivenId(userId);
	}

	public Long getOrganizationIdWhereUserBelongs(Long userId) {
		return getOrganizationIdForUser(userId);
	}

	public Boolean isMSPUser(Long userId) {
		Long orgId = getOrganizationIdForUser(userId);
		// Compared as strings; the result is false when either id is unknown.
		return orgId != null && orgId.toString().equals(getMSPOrgId());
	}

	public static boolean isUserInRole(Long userId, String roleName) {
		// An exact, case-sensitive compare with the role name PersistenceHandler returns for the
		// user.
		return roleName != null && roleName.equals(PersistenceHandler.getRoleName(userId));
	}

	/** Client orgs the user manages; the user's own org is added too. Org id (string) to display name. */
	public HashMap<String, String> getManagingOrganizations(Long userId) throws Exception {
		HashMap<String, String> orgs = new LinkedHashMap<>();
		// Approved links only; a pending request adds no org.
		for (Long orgId : managedOrgIds(userId, true)) {
			orgs.put(orgId.toString(), getOrgDisplayName(orgId));
		}
		Long own = getOrganizationIdForUser(userId);
		// The own org is added last. If it is also a managed org, the LinkedHashMap keeps its
		// earlier place and only rewrites its value.
		if (own != null) {
			orgs.put(own.toString(), getOrgDisplayName(own));
		}
		return orgs;
	}

	/** The orgs the user may work in, org id to login url name; withOwn adds the user's own org. */
	public Map<Long, String> getManagingOrganizations(Long userId, boolean withOwn) throws Exception {
		Map<Long, String> orgs = new LinkedHashMap<>();
		if (withOwn) {
			// Here the own org comes first, and the managed orgs follow in the order their rows
			// come back.
			Long own = getOrganizationIdForUser(userId);
			if (own != null) {
				orgs.put(own, getOrgLoginUrl(own));
			}
		}
		for (Long orgId : managedOrgIds(userId, true)) {
			orgs.put(orgId, getOrgLoginUrl(orgId));
		}
		return orgs;
	}

	/** The client orgs the user neither manages nor has asked to manage. */
	public HashMap<String, String> getOtherOrganizations(Long userId) throws Exception {
		// Pending requests count as taken, so an org the user has already asked for is not offered
		// again.
		List<Long> taken = managedOrgIds(userId, false);
		HashMap<String, String> orgs = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : getClientOrgDispNames().entrySet()) {
			if (!taken.contains(Long.valueOf(e.getKey()))) {
				orgs.put(e.getKey(), e.getValue());
			}
		}
		return orgs;
	}

	private static List<Long> managedOrgIds(Long userId, boolean approvedOnly) throws Exception {
		// Links are matched on MANAGEDADMINID, the managed user, not on USERID, the requester.
		// With approvedOnly false, REQUEST rows are returned too.
		Criteria c = new Criteria(new Column(ADMIN, "MANAGEDADMINID"), userId, QueryConstants.EQUAL);
		if (approvedOnly) {
			c = c.and(new Criteria(new Column(ADMIN, "ACCESSTYPE"), MSPConstants.ORG_MANAGE_APPROVED, QueryConstants.EQUAL));
		}
		List<Long> ids = new ArrayList<>();
		Iterator<Row> it = PersistenceHandler.getObjectsSkipMSPCriteria(ADMIN, c).getRows(ADMIN);
		while (it.hasNext()) {
			ids.add((Long) it.next().get("ORGANIZATIONID"));
		}
		return ids;
	}

	public static boolean isUserManagingOrg(Long userId, Long orgId) {
		try {
			// Approved links only; a database failure is logged and counts as not managing.
			return isUserManagingOrg(userId, orgId, true);
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
			return false;
		}
	}

	/** approvedOnly false also counts a pending request. */
	public static boolean isUserManagingOrg(Long userId, Long orgId, boolean approvedOnly) throws Exception {
		// Throws on a database failure, unlike the two-argument form.
		return managedOrgIds(userId, approvedOnly).contains(orgId);
	}

	public static boolean isUserManagingAnyOrg(Long userId) throws Exception {
		return !managedOrgIds(userId, true).isEmpty();
	}

	/** A user may work in an org he belongs to or manages. */
	public static boolean isOrganizationAccessible(Long userId, long orgId) throws Exception {
		Long own = getInstance().getOrganizationIdForUser(userId);
		// own is a Long compared with a long, so it is unboxed and compared by value; the null
		// check comes first.
		return (own != null && own == orgId) || isUserManagingOrg(userId, orgId, true);
	}

	/** {"AUTHORIZED": ids, "UNAUTHORIZED": ids} of the given org ids. */
	public static Map<String, Long[]> isOrganizationAccessible(Long userId, Long[] orgIds) throws Exception {
		List<Long> ok = new ArrayList<>();
		List<Long> notOk = new ArrayList<>();
		// Each id is checked on its own, with at least one query per id; a null id goes into
		// UNAUTHORIZED.
		for (Long orgId : orgIds) {
			(orgId != null && isOrganizationAccessible(userId, orgId.longValue()) ? ok : notOk).add(orgId);
		}
		Map<String, Long[]> result = new HashMap<>(2);
		result.put("AUTHORIZED", ok.toArray(new Long[0]));
		result.put("UNAUTHORIZED", notOk.toArray(new Long[0]));
		return result;
	}

	/** Login names of the MSP users managing the org (approved only when asked). */
	public static ArrayList getOrganizationAccessableUsers(Long orgId, boolean approvedOnly) {
		ArrayList users = OrganizationUserUtil.getManagedMSPUsers(orgId, (String) null, false, approvedOnly);
		// A null result from OrganizationUserUtil becomes an empty list, so callers can always
		// iterate.
		return users == null ? new ArrayList() : users;
	}

	/** Display names of the orgs whose account manager the user is. */
	public static ArrayList<String> getOrgsForAccMgr(Long userId) throws Exception {
		ArrayList<String> orgs = new ArrayList<>();
		// Matches orgs by MANAGERID and returns their url names in id order.
		for (Row r : orgRows(new Criteria(new Column(ORG, "MANAGERID"), userId, QueryConstants.EQUAL))) {
			orgs.add((String) r.get("LOGINURL"));
		}
		return orgs;
	}

	public static boolean isOrgAccMgr(Long userId) throws Exception {
		return !getOrgsForAccMgr(userId).isEmpty();
	}

	/** "corp.example.com" gives "corp". */
	public static String getTrimmedDomainName(String domainName) {
		if (domainName == null) {
			return null;
		}
		int dot = domainName.indexOf('.');
		// A name with no dot, or with a dot at index 0, is returned as is: ".corp" stays ".corp".
		return dot > 0 ? domainName.substring(0, dot) : domainName;
	}

	public static void setFavouriteOrganization(Long orgId, Long userId) throws Exception {
		// The pair is deleted first, so it is stored once however often this runs.
		removeFavouriteOrganization(orgId, userId);
		Row r = new Row("Ptrx_FavouriteOrganizations");
		r.set("ORGANIZATIONID", orgId);
		r.set("USERID", userId);
		DataObject d = PersistenceHandler.getNewDO();
		d.addRow(r);
		PersistenceHandler.addDOInPersistence(d);
	}

	public static void removeFavouriteOrganization(Long orgId, Long userId) throws Exception {
		PersistenceHandler.persistence.delete(new Criteria(new Column("Ptrx_FavouriteOrganizations", "ORGANIZATIONID"), orgId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("Ptrx_FavouriteOrganizations", "USERID"), userId, QueryConstants.EQUAL)));
	}

	// ---- users managing orgs: requests and approvals ----

	private static void addAdminRow(Long orgId, Long managedUserId, Long requesterId, String accessType, Long approver) throws Exception {
		Row r = new Row(ADMIN);
		r.set("ORGANIZATIONID", orgId);
		r.set("MANAGEDADMINID", managedUserId);
		r.set("USERID", requesterId);
		r.set("ACCESSTYPE", accessType);
		// APPROVEDBY is stored as text, so the approver id is written as its string; null stays
		// null.
		r.set("APPROVEDBY", approver == null ? null : approver.toString());
		DataObject d = PersistenceHandler.getNewDO();
		d.addRow(r);
		PersistenceHandler.addDOInPersistence(d);
	}

	private static Criteria adminCriteria(Long orgId, Long managedUserId) {
		// Matches on MANAGEDADMINID, so a link is found by the managed user, whoever requested it.
		return new Criteria(new Column(ADMIN, "ORGANIZATIONID"), orgId, QueryConstants.EQUAL)
				.and(new Criteria(new Column(ADMIN, "MANAGEDADMINID"), managedUserId, QueryConstants.EQUAL));
	}

	/**
	 * The user manages the org: at once when the requester approves it himself, else as a
	 * request that the notified admin approves.
	 */
	public static void addOrgprivilegesForUser(Long userId, Long orgId, Long loginUserId, Long notifyAdminId) throws Exception {
		// Example: login user 7 with notify admin 7 or null gives an APPROVED row approved by 7.
		// Notify admin 9 gives a REQUEST row whose APPROVEDBY holds 9, the admin who must act on
		// it.
		boolean direct = notifyAdminId == null || notifyAdminId.equals(loginUserId);
		// There is no check for an existing link here; callers that must avoid duplicates check
		// isUserManagingOrg first.
		addAdminRow(orgId, userId, loginUserId, direct ? MSPConstants.ORG_MANAGE_APPROVED : MSPConstants.ORG_MANAGE_REQUEST, direct ? loginUserId : notifyAdminId);
	}

	/** The user manages the org with the given access type (APPROVED or REQUEST). */
	public static void addOrgprivilegesForUser(Long userId, Long orgId, Long loginUserId, String accessType) throws Exception {
		// Any existing link, pending or approved, makes this do nothing, so the access type of an
		// existing row never changes here.
		if (!isUserManagingOrg(userId, orgId, false)) {
			addAdminRow(orgId, userId, loginUserId, accessType, loginUserId);
		}
	}

	public static void removeOrgprivilegesForUser(Long userId, Long orgId) throws Exception {
		// Removes the link in any state, pending or approved.
		PersistenceHandler.persistence.delete(adminCriteria(orgId, userId));
	}

	/** Sets the orgs the user manages: newOrgIds are added, those of oldOrgIds no longer listed are removed. */
	public static Boolean userOrganizationManage(Long userId, Long loginUserId, String[] newOrgIds, String[] oldOrgIds, Long notifyAdminId) {
		try {
			// Ids are compared as strings, so "04" and "4" count as different orgs.
			List<String> now = newOrgIds == null ? new ArrayList<>() : java.util.Arrays.asList(newOrgIds);
			List<String> before = oldOrgIds == null ? new ArrayList<>() : java.util.Arrays.asList(oldOrgIds);
			// Removals run before additions. Example: before {1,2} and now {2,3} removes org 1,
			// leaves org 2 alone and adds org 3 if no link to it exists.
			for (String o : before) {
				if (!now.contains(o)) {
					PersistenceHandler.persistence.delete(adminCriteria(Long.valueOf(o), userId));
				}
			}
			for (String o : now) {
				// Orgs the user already has a link to, in any state, are skipped even when they
				// were not in oldOrgIds.
				if (!before.contains(o) && !isUserManagingOrg(userId, Long.valueOf(o), false)) {
					addOrgprivilegesForUser(userId, Long.valueOf(o), loginUserId, notifyAdminId);
				}
			}
			// A failure at any step is logged and gives FALSE; changes made before it are not
			// undone by this method.
			return Boolean.TRUE;
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
			return Boolean.FALSE;
		}
	}

	/** Sets the users managing the org: newUsers are added, those of oldUsers no longer listed are removed. */
	public static Boolean manageOrganizationAdmin(String orgId, Long loginUserId, String[] newUsers, String[] oldUsers, Long notifyAdminId) {
		try {
			// The same difference update as userOrganizationManage, for one org and many users; a
			// non-numeric orgId fails before any change and gives FALSE.
			Long org = Long.valueOf(orgId);
			List<String> now = newUsers == null ? new ArrayList<>() : java.util.Arrays.asList(newUsers);
			List<String> before = oldUsers == null ? new ArrayList<>() : java.util.Arrays.asList(oldUsers);
			for (String u : before) {
				if (!now.contains(u)) {
					PersistenceHandler.persistence.delete(adminCriteria(org, Long.valueOf(u)));
				}
			}
			for (String u : now) {
				if (!before.contains(u) && !isUserManagingOrg(Long.valueOf(u), org, false)) {
					addOrgprivilegesForUser(Long.valueOf(u), org, loginUserId, notifyAdminId);
				}
			}
			return Boolean.TRUE;
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
			return Boolean.FALSE;
		}
	}

	public static boolean approveOrganizationManageRequest(Long orgId, Long managedUserId, Long approverId, Long requestId) throws Exception {
		// The approve and reject entry points all call decide, so the user-level and org-level
		// variants behave the same.
		return decide(orgId, managedUserId, approverId, requestId, true);
	}

	public static boolean rejectOrganizationManageRequest(Long orgId, Long managedUserId, Long rejectorId, Long requestId) throws Exception {
		return decide(orgId, managedUserId, rejectorId, requestId, false);
	}

	public static boolean approveUserOrganizationManageRequest(Long orgId, Long managedUserId, Long approverId, Long requestId) throws Exception {
		return decide(orgId, managedUserId, approverId, requestId, true);
	}

	public static boolean rejectUserOrganizationManageRequest(Long orgId, Long managedUserId, Long rejectorId, Long requestId) throws Exception {
		return decide(orgId, managedUserId, rejectorId, requestId, false);
	}

	/** A pending request (by org and user, or by its ID) is approved or removed. */
	private static boolean decide(Long orgId, Long managedUserId, Long approverId, Long requestId, boolean approve) throws Exception {
		// A request id, when given, selects the row on its own, and orgId and managedUserId are
		// then ignored.
		Criteria c = requestId != null ? new Criteria(new Column(ADMIN, "ID"), requestId, QueryConstants.EQUAL) : adminCriteria(orgId, managedUserId);
		// Only pending rows are touched, so a second approval or rejection returns false and an
		// approved link is never deleted here.
		c = c.and(new Criteria(new Column(ADMIN, "ACCESSTYPE"), MSPConstants.ORG_MANAGE_REQUEST, QueryConstants.EQUAL));
		DataObject d = PersistenceHandler.getObjectsSkipMSPCriteria(ADMIN, c);
		if (!d.containsTable(ADMIN)) {
			return false;
		}
		if (!approve) {
			// The delete uses the same criteria, REQUEST state included.
			PersistenceHandler.persistence.delete(c);
			return true;
		}
		Iterator<Row> it = d.getRows(ADMIN);
		while (it.hasNext()) {
			Row r = it.next();
			r.set("ACCESSTYPE", MSPConstants.ORG_MANAGE_APPROVED);
			// The approver id is stored as text, as in addAdminRow.
			r.set("APPROVEDBY", String.valueOf(approverId));
			d.updateRow(r);
		}
		PersistenceHandler.updateSkipMSPCriteria(d);
		return true;
	}

	// ---- user groups managing orgs ----

	/** Orgs managed by the user group (approved), org id (string) to display name. */
	public HashMap<String, String> getManagingOrgsForUserGroup(Long userGroupId) throws Exception {
		HashMap<String, String> orgs = new LinkedHashMap<>();
		for (Row r : ugRows(userGroupId, null)) {
			// A row is left out only when AUTO_APPROVE is false and APPROVEDBY is set, which is
			// how userGroupOrganizationManage stores a link still waiting for the notified admin.
			if (!Boolean.FALSE.equals(r.getBoolean("AUTO_APPROVE")) || r.get("APPROVEDBY") == null) {
				Long orgId = (Long) r.get("ORGANIZATIONID");
				orgs.put(orgId.toString(), getOrgDisplayName(orgId));
			}
		}
		return orgs;
	}

	/** Client orgs not linked to the user group. */
	public HashMap<String, String> getOtherOrgsForUserGroup(Long userGroupId) throws Exception {
		List<String> taken = new ArrayList<>();
		// Every link counts as taken, pending ones included.
		for (Row r : ugRows(userGroupId, null)) {
			taken.add(r.get("ORGANIZATIONID").toString());
		}
		HashMap<String, String> orgs = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : getClientOrgDispNames().entrySet()) {
			if (!taken.contains(e.getKey())) {
				orgs.put(e.getKey(), e.getValue());
			}
		}
		return orgs;
	}

	private static List<Row> ugRows(Long userGroupId, Long orgId) throws Exception {
		Criteria c = new Criteria(new Column(UG, "USERGROUPID"), userGroupId, QueryConstants.EQUAL);
		// A null orgId reads all of the group's links; otherwise only its link to that org.
		if (orgId != null) {
			c = c.and(new Criteria(new Column(UG, "ORGANIZATIONID"), orgId, QueryConstants.EQUAL));
		}
		List<Row> rows = new ArrayList<>();
		Iterator<Row> it = PersistenceHandler.getObjectsSkipMSPCriteria(UG, c).getRows(UG);
		while (it.hasNext()) {
			rows.add(it.next());
		}
		return rows;
	}

	/**
	 * Sets the orgs the user group manages. With auto approval the link holds at once; else it
	 * waits (AUTO_APPROVE false) for the notified admin (APPROVEDBY).
	 */
	public static boolean userGroupOrganizationManage(Long userGroupId, Long loginUserId, String[] newOrgIds, String[] oldOrgIds, Long notifyAdminId, String isAutoApprove) {
		try {
			// Only "true", in any letter case, enables auto approval; null or any other value
			// makes the link wait.
			boolean auto = "true".equalsIgnoreCase(isAutoApprove);
			List<String> now = newOrgIds == null ? new ArrayList<>() : java.util.Arrays.asList(newOrgIds);
			List<String> before = oldOrgIds == null ? new ArrayList<>() : java.util.Arrays.asList(oldOrgIds);
			for (String o : before) {
				if (!now.contains(o)) {
					PersistenceHandler.persistence.delete(ugCriteria(Long.valueOf(o), userGroupId));
				}
			}
			for (String o : now) {
				// An org is linked only if it was not listed before and no link row to it exists,
				// pending or approved.
				if (!before.contains(o) && ugRows(userGroupId, Long.valueOf(o)).isEmpty()) {
					Row r = new Row(UG);
					r.set("ORGANIZATIONID", Long.valueOf(o));
					r.set("USERGROUPID", userGroupId);
					r.set("USERID", loginUserId);
					r.set("AUTO_APPROVE", Boolean.valueOf(auto));
					// Auto links record the login user as approver. Waiting links record the
					// notified admin, which approveUserGroupOrganizationManageRequest later
					// replaces with the actual approver.
					r.set("APPROVEDBY", auto ? String.valueOf(loginUserId) : String.valueOf(notifyAdminId));
					DataObject d = PersistenceHandler.getNewDO();
					d.addRow(r);
					PersistenceHandler.addDOInPersistence(d);
				}
			}
			return true;
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
			return false;
		}
	}

	private static Criteria ugCriteria(Long orgId, Long userGroupId) {
		return new Criteria(new Column(UG, "ORGANIZATIONID"), orgId, QueryConstants.EQUAL)
				.and(new Criteria(new Column(UG, "USERGROUPID"), userGroupId, QueryConstants.EQUAL));
	}

	/** True when a link of the group to an org is auto approved. */
	public static boolean isAutoApproveEnabledForUserGroup(Long userGroupId) throws Exception {
		for (Row r : ugRows(userGroupId, null)) {
			// Example: a group with one auto link and two waiting links returns true.
			if (Boolean.TRUE.equals(r.getBoolean("AUTO_APPROVE"))) {
				return true;
			}
		}
		return false;
	}

	public static boolean approveUserGroupOrganizationManageRequest(Long orgId, Long requesterId, Long approverId, Long userGroupId) throws Exception {
		// Every link row of the group to the org is marked approved, whether pending or already
		// approved; with no row, nothing is written and false is returned.
		DataObject d = PersistenceHandler.getObjectsSkipMSPCriteria(UG, ugCriteria(orgId, userGroupId));
		if (!d.containsTable(UG)) {
			return false;
		}
		Iterator<Row> it = d.getRows(UG);
		while (it.hasNext()) {
			Row r = it.next();
			// Setting AUTO_APPROVE to true is what makes getManagingOrgsForUserGroup list the org.
			r.set("AUTO_APPROVE", Boolean.TRUE);
			r.set("APPROVEDBY", String.valueOf(approverId));
			d.updateRow(r);
		}
		PersistenceHandler.updateSkipMSPCriteria(d);
		return true;
	}

	public static boolean rejectUserGroupOrganizationManageRequest(Long orgId, Long requesterId, Long rejectorId, Long userGroupId) throws Exception {
		// True only when at least one row was deleted; an approved link is removed just like a
		// pending one.
		return PersistenceHandler.persistence.delete(ugCriteria(orgId, userGroupId)) > 0;
	}

	/** A user left a group that managed the org: he stops managing it unless another of his groups still does. */
	public static void doPostProcessingForUserGroupOrgAccessRemoval(Long userGroupId, Long orgId, Long userId) throws Exception {
		Iterator<Row> it = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_UserGroupMembers", "USERID", userId).getRows("Ptrx_UserGroupMembers");
		while (it.hasNext()) {
			Long otherGroup = (Long) it.next().get("USERGROUPID");
			// Every other group of the user is checked; one that still links to the org, in any
			// state, keeps the user's link and ends the method.
			if (!otherGroup.equals(userGroupId) && !ugRows(otherGroup, orgId).isEmpty()) {
				return;
			}
		}
		// Only when no other group links the org is the user's management link removed, pending or
		// approved.
		PersistenceHandler.persistence.delete(adminCriteria(orgId, userId));
	}

	// ---- mail ----

	/** Tells the account manager that the org is added (or that he now manages it). */
	public static void sendOrgWelcomeMail(String orgName, Long accMgrId, boolean isManagerChange) {
		try {
			String email = PersistenceHandler.getEmail(accMgrId);
			// No mail is tried when the manager has no valid address, and any failure is logged,
			// never thrown.
			if (!MSPUtil.isValid(email)) {
				return;
			}
			String subject = I18NUserUtil.getMsg("java.organization.Welcome_Mail_Subject", orgName);
			// isManagerChange picks the manager-change message over the new-org one; both get the
			// org name and the access URL without an org.
			String message = I18NUserUtil.getMsg(isManagerChange ? "java.organization.Welcome_Mail_Manager_Message" : "java.organization.Welcome_Mail_Message", orgName, PersistenceHandler.getAccessURLWithOutOrg());
			ClientUtil.sendMail(new String[] { email }, subject, message, null, "text/html;charset=utf-8");
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
		}
	}

	/** One mail to the importing user listing the imported orgs. */
	public static void sendOrgImportWelcomeMail(String orgNames, Long loginUserId) {
		try {
			String email = PersistenceHandler.getEmail(loginUserId);
			// Follows the same rules as the welcome mail: no valid address means no mail, and
			// failures are only logged.
			if (!MSPUtil.isValid(email)) {
				return;
			}
			String subject = I18NUserUtil.getMsg("java.organization.Import_Mail_Subject");
			// orgNames goes into the message as one string.
			String message = I18NUserUtil.getMsg("java.organization.Import_Mail_Message", orgNames, PersistenceHandler.getAccessURLWithOutOrg());
			ClientUtil.sendMail(new String[] { email }, subject, message, null, "text/html;charset=utf-8");
		} catch (Exception e) {
			LOG.log(Level.INFO, e.getMessage(), e);
		}
	}
}

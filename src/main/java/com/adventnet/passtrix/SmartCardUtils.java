/*
 * Keeps the single smart-card settings row of Ptrx_SmartCardAuth, maps a value from a client
 * certificate to a user id, and checks that certificate against the one stored for the user.
 * Getters read the first row on every call, and setters upsert it through setSettings. A
 * certificate value (from getSANValue for SAN attributes) resolves to a user through
 * getSmartCardUserId or getLocalSmartCardUserId. The smartCard*Authentication methods then return
 * the result codes.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Smart card (client certificate) login: its settings in Ptrx_SmartCardAuth (certificate attribute,
 * user mappings for local, AD and LDAP users, OCSP server, AD certificate attribute), the mapping of a
 * certificate value to a user (AaaUserProperty, as the AD and LDAP imports store it) and the check of
 * the presented certificate against the user's stored one (Ptrx_UserCert).
 * Result codes of the checks: 1 success, 2 certificate mismatch, 3 no certificate under the AD
 * attribute, 4 no stored certificate.
 */
public class SmartCardUtils
{
	private static final Logger LOGGER = Logger.getLogger(SmartCardUtils.class.getName());
	private static final String TABLE = "Ptrx_SmartCardAuth";

	/**
	 * Only the first row is read, and the result is null when the table has none, so the getters
	 * then give null or empty results.
	 */
	private static Row getSettings() throws Exception
	{
		DataObject dobj = PersistenceHandler.getTable(TABLE);
		return dobj.containsTable(TABLE) ? dobj.getFirstRow(TABLE) : null;
	}

	/**
	 * columns and values are parallel arrays of equal length. The row is updated when one exists
	 * and added otherwise, so saves here never add a second row; failures are logged and reported
	 * as false.
	 */
	private static boolean setSettings(String[] columns, Object[] values)
	{
		try {
			DataObject dobj = PersistenceHandler.getTable(TABLE);
			Row row = dobj.containsTable(TABLE) ? dobj.getFirstRow(TABLE) : new Row(TABLE);
			for (int i = 0; i < columns.length; i++) {
				row.set(columns[i], values[i]);
			}
			if (dobj.containsTable(TABLE)) {
				dobj.updateRow(row);
			} else {
				dobj.addRow(row);
			}
			PersistenceHandler.update(dobj);
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Saving smart card settings", e);
			return false;
		}
	}

	private static Object getSetting(String column) throws Exception
	{
		Row row = getSettings();
		return row == null ? null : row.get(column);
	}

	public static boolean isSmartCardEnabled() throws Exception
	{
		// A missing row or a null ISENABLED counts as off.
		return Boolean.TRUE.equals(getSetting("ISENABLED"));
	}

	/** "true" or "false": takes effect at the next start. */
	public static void setSmartCardAuth(String enabled)
	{
		// Boolean.valueOf gives true only for "true" in any case, so any other text, null
		// included, stores false; a failed save is only logged.
		setSettings(new String[] {"ISENABLED"}, new Object[] {Boolean.valueOf(enabled)});
	}

	/** Certificate attribute, manual, AD and LDAP user mapping, in that order; empty when not configured. */
	public static ArrayList getCertUserMapping() throws Exception
	{
		ArrayList list = new ArrayList();
		Row row = getSettings();
		// CERTATTRIBUTE decides whether anything is configured: when it is set the list always has
		// four entries, and any of the mappings may be null.
		if (row != null && row.get("CERTATTRIBUTE") != null) {
			list.add(row.get("CERTATTRIBUTE"));
			list.add(row.get("USERMAPPINGMANUAL"));
			list.add(row.get("USERMAPPINGAD"));
			list.add(row.get("USERMAPPINGLDAP"));
		}
		return list;
	}

	public static boolean setCertUserMapping(String certAttribute, String userMappingManual, String userMappingAD, String userMappingLDAP)
	{
		return setSettings(new String[] {"CERTATTRIBUTE", "USERMAPPINGMANUAL", "USERMAPPINGAD", "USERMAPPINGLDAP"},
				new Object[] {certAttribute, userMappingManual, userMappingAD, userMappingLDAP});
	}

	/** OCSP server name and port (Long); empty when no server is configured. */
	public static ArrayList getOCSPDetails() throws Exception
	{
		ArrayList list = new ArrayList();
		Row row = getSettings();
		if (row != null && row.get("OCSPSERVERNAME") != null) {
			list.add(row.get("OCSPSERVERNAME"));
			list.add(row.get("OCSPSERVERPORT"));
		}
		return list;
	}

	public static boolean setOCSPDetails(String serverName, long port)
	{
		// The port is kept only together with a server name: setOCSPDetails(null, 389) stores both
		// as null, so getOCSPDetails then returns an empty list.
		return setSettings(new String[] {"OCSPSERVERNAME", "OCSPSERVERPORT"}, new Object[] {serverName, serverName == null ? null : port});
	}

	public static String getADUserCertAttribute() throws Exception
	{
		return (String) getSetting("ADUSERCERTATTRIBUTE");
	}

	public static boolean setADUserCertAttribute(String attribute)
	{
		return setSettings(new String[] {"ADUSERCERTATTRIBUTE"}, new Object[] {attribute});
	}

	/** The LDAP attribute that LDAP users are mapped on (the LDAP user mapping). */
	public static String getLDAPMappingAttribute() throws Exception
	{
		return (String) getSetting("USERMAPPINGLDAP");
	}

	/** Stores the imported LDAP user's value of the mapping attribute, as the AD import stores its own. */
	public static void updateLDAPMappingValue(Long ldapId, String user, String mappingValue, String userName, String password, String email, String dn) throws Exception
	{
		// Nothing is stored when no LDAP mapping is configured, when the value is null or when the
		// user name is unknown.
		String attribute = getLDAPMappingAttribute();
		Long userId = PersistenceHandler.getUserId(user);
		if (attribute == null || mappingValue == null || userId == null) {
			return;
		}
		// The property name is upper-cased here and in getSmartCardUserId, so a mapping saved as
		// "mail" is stored and searched as "MAIL".
		Criteria crit = new Criteria(new Column("AaaUserProperty", "USER_ID"), userId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("AaaUserProperty", "PROP_NAME"), attribute.toUpperCase(), QueryConstants.EQUAL));
		DataObject dobj = PersistenceHandler.getObjects("AaaUserProperty", crit);
		// The user's existing property row for this attribute is overwritten, and a new one is
		// added only when none exists, keeping one row per user and attribute.
		Row row = dobj.containsTable("AaaUserProperty") ? dobj.getFirstRow("AaaUserProperty") : new Row("AaaUserProperty");
		row.set("USER_ID", userId);
		row.set("PROP_NAME", attribute.toUpperCase());
		row.set("PROP_VALUE", mappingValue);
		if (dobj.containsTable("AaaUserProperty")) {
			dobj.updateRow(row);
		} else {
			dobj.addRow(row);
		}
		PersistenceHandler.update(dobj);
	}

	/** Whether the user came from Active Directory or LDAP (then the certificate is not uploaded by hand). */
	public static boolean isADLDAPUser(long userId) throws Exception
	{
		// A row in Ptrx_LDAPUsers settles it without the name look-up; otherwise the user name
		// must be known and pass PMPUtils.isADUser.
		if (PersistenceHandler.getRowCount("Ptrx_LDAPUsers", "USERID", userId) > 0) {
			return true;
		}
		String userName = PersistenceHandler.getUserName(userId);
		return userName != null && PMPUtils.isADUser(userName);
	}

	/** The value of a subject alternative name: the attribute is "SAN" followed by the name's type (e.g. SAN:1 for rfc822Name), or the first one. */
	public static String getSANValue(Collection sanList, String certAttribute)
	{
		if (sanList == null) {
			return null;
		}
		// Everything after the first three characters, kept as digits only, is the wanted type:
		// "SAN:1" gives "1", while "SAN" gives "" and takes the first entry. certAttribute must
		// not be null.
		String type = certAttribute.length() > 3 ? certAttribute.substring(3).replaceAll("[^0-9]", "") : "";
		for (Object san : sanList) {
			// Each entry is a two-element list of type number and value, as
			// X509Certificate.getSubjectAlternativeNames returns them, and the type is compared as
			// text.
			List entry = (List) san;
			if (type.isEmpty() || type.equals(String.valueOf(entry.get(0)))) {
				return String.valueOf(entry.get(1));
			}
		}
		return null;
	}

	/** The user whose AD (type 1) or LDAP (type 2) attribute named by the mapping holds the value, or -1. */
	public static long getSmartCardUserId(String mapping, String value, int type) throws Exception
	{
		// The first row that fits the type wins, in the order the rows come back, so when several
		// users share the value only one is chosen.
		Criteria crit = new Criteria(new Column("AaaUserProperty", "PROP_NAME"), mapping.toUpperCase(), QueryConstants.EQUAL)
				.and(new Criteria(new Column("AaaUserProperty", "PROP_VALUE"), value, QueryConstants.EQUAL, false));
		DataObject dobj = PersistenceHandler.getObjects("AaaUserProperty", crit);
		Iterator it = dobj.getRows("AaaUserProperty");
		while (it.hasNext()) {
			Long userId = (Long) ((Row) it.next()).get("USER_ID");
			boolean ldapUser = PersistenceHandler.getRowCount("Ptrx_LDAPUsers", "USERID", userId) > 0;
			// Type 2 accepts only users in Ptrx_LDAPUsers and any other type only users not in it.
			// For example, a match held by an LDAP user is skipped for type 1, and -1 is returned
			// if no other row matches.
			if ((type == 2) == ldapUser) {
				return userId;
			}
		}
		return -1;
	}

	/** The local user whose login name (mapping "LoginName") or e-mail matches the value, or -1. */
	public static long getLocalSmartCardUserId(String mapping, String value) throws Exception
	{
		String loginName = value;
		// A mapping containing "mail" in any case, such as "EmailID", matches the value against
		// contact e-mail ids; any other mapping treats the value as a login name.
		if (mapping.toLowerCase().contains("mail")) {
			DataObject dobj = PersistenceHandler.getObjects("AaaContactInfo", "EMAILID", value, false);
			if (!dobj.containsTable("AaaContactInfo")) {
				return -1;
			}
			DataObject users = PersistenceHandler.getObjects("AaaUserContactInfo", "CONTACTINFO_ID", dobj.getFirstValue("AaaContactInfo", "CONTACTINFO_ID"));
			// Only the first contact row and its first linked user are used.
			return users.containsTable("AaaUserContactInfo") ? (Long) users.getFirstValue("AaaUserContactInfo", "USER_ID") : -1;
		}
		Long userId = PersistenceHandler.getUserId(loginName);
		return userId == null ? -1 : userId;
	}

	public static int smartCardLocalAuthentication(long userId, X509Certificate certificate) throws Exception
	{
		return compareWithStored(userId, certificate);
	}

	/** The certificate is compared only when certificate.check is on; AD certificates are kept under the AD certificate attribute. */
	public static int smartCardADAuthentication(long userId, X509Certificate certificate) throws Exception
	{
		// Only the exact text "true" switches the check on; when the property is unset or "TRUE"
		// the result is 1 without looking at the certificate.
		if (!"true".equals(System.getProperty("certificate.check"))) {
			return 1;
		}
		String attribute = getADUserCertAttribute();
		// With no AD attribute configured, or no value of it for the user, the result is 3, not 4.
		if (attribute == null) {
			return 3;
		}
		Criteria crit = new Criteria(new Column("AaaUserProperty", "USER_ID"), userId, QueryConstants.EQUAL)
				.and(new Criteria(new Column("AaaUserProperty", "PROP_NAME"), attribute.toUpperCase(), QueryConstants.EQUAL));
		DataObject dobj = PersistenceHandler.getObjects("AaaUserProperty", crit);
		if (!dobj.containsTable("AaaUserProperty")) {
			return 3;
		}
		// The MIME decoder ignores line breaks and other characters outside the base64 alphabet in
		// the stored value.
		byte[] stored = java.util.Base64.getMimeDecoder().decode((String) dobj.getFirstValue("AaaUserProperty", "PROP_VALUE"));
		return matches(stored, certificate) ? 1 : 2;
	}

	public static int smartCardLDAPAuthentication(long userId, X509Certificate certificate) throws Exception
	{
		return "true".equals(System.getProperty("certificate.check")) ? compareWithStored(userId, certificate) : 1;
	}

	private static int compareWithStored(long userId, X509Certificate certificate) throws Exception
	{
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_UserCert", "USERID", userId);
		// Only the first Ptrx_UserCert row is used, and with no row or a null USERCERT the result
		// is 4.
		Object stored = dobj.containsTable("Ptrx_UserCert") ? dobj.getFirstValue("Ptrx_UserCert", "USERCERT") : null;
		if (stored == null) {
			return 4;
		}
		// The column value may come back as a stream, a byte array or text. Text is turned into
		// bytes with ISO-8859-1, which maps each char from 0 to 255 to the same byte value.
		InputStream in = stored instanceof InputStream ? (InputStream) stored
				: new ByteArrayInputStream(stored instanceof byte[] ? (byte[]) stored : stored.toString().getBytes(StandardCharsets.ISO_8859_1));
		// The stored certificate is decrypted before it is parsed and compared.
		return matches(PMPAPI.getInstance().getPMPED().decryptCertStream(in), certificate) ? 1 : 2;
	}

	private static boolean matches(byte[] stored, X509Certificate certificate)
	{
		try {
			// Certificate.equals compares the encoded forms, so any byte difference, such as a
			// renewed certificate for the same subject, gives 2.
			X509Certificate storedCert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(stored));
			return storedCert.equals(certificate);
		} catch (Exception e) {
			// An unreadable stored certificate is logged at FINE and treated as a mismatch, giving
			// 2 rather than an exception.
			LOGGER.log(Level.FINE, "Stored certificate unreadable", e);
			return false;
		}
	}
}

/*
 * Product details come from the local Ptrx_ADSFProductDetails row when one exists, and from
 * CommonUtil otherwise. baseUrl and call build every REST request from those details, adding
 * USERNAME and PASSWORD to the query string. The portal's domain list is refreshed by
 * fetchAdsspDomainDetails followed by updateADSSPDomainDetailsInPMP. One mapping row per vault
 * resource names a portal domain and the account whose new password updateDomainPasswordInADSSP
 * forwards. terminateRDPSessions goes from an SSO ID to a user name, then to that user's audit
 * rows and their live recorded sessions.
 */
package com.adventnet.passtrix.integrations.ads;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.ads.fw.util.CommonUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Integration with the products of the AD suite framework (the self-service portal, the log analyser,
 * UEBA): their connection details (configured here in Ptrx_ADSFProductDetails, or given by the
 * framework), the the self-service portal domains and their mapping to the vault's domain resources,
 * and the push of a domain account's new password to the self-service portal over its REST API.
 */
public class ADSIntegrationUtil
{
	private static final Logger LOGGER = Logger.getLogger(ADSIntegrationUtil.class.getName());
	private static final String PRODUCTS = "Ptrx_ADSFProductDetails";

	/** PROTOCOL, HOST, PORT (and USERNAME, PASSWORD when configured here) of the product, or null when it is not integrated. */
	public static JSONObject getProductDetailsFromADSF(String productName)
	{
		try {
			// A local row takes precedence over the framework's details; any read or decrypt
			// failure is logged and falls through to the framework.
			DataObject dobj = PersistenceHandler.getObjects(PRODUCTS, "PRODUCT_NAME", productName);
			if (dobj.containsTable(PRODUCTS)) {
				Row row = dobj.getFirstRow(PRODUCTS);
				JSONObject details = new JSONObject();
				details.put("PROTOCOL", row.get("PROTOCOL"));
				details.put("HOST", row.get("HOST"));
				details.put("PORT", row.get("PORT"));
				details.put("USERNAME", row.get("USERNAME"));
				String password = (String) row.get("PASSWORD");
				// The stored password is decrypted here, so callers get plain text; org.json drops
				// a key whose value is null, so a missing password or user name leaves that key
				// absent.
				details.put("PASSWORD", password == null ? null : PMPAPI.getInstance().getPMPED().decryptPassword(password));
				return details;
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Reading the details of " + productName, e);
		}
		JSONObject details = CommonUtil.getADSProductDetails(productName);
		// An empty object from the framework counts as not integrated.
		return details == null || details.length() == 0 ? null : details;
	}

	/** The product's base URL, or "" when it is not integrated. */
	public static String getProductURLFromADSF(String productName)
	{
		JSONObject details = getProductDetailsFromADSF(productName);
		return details == null ? "" : baseUrl(details);
	}

	private static String baseUrl(JSONObject details)
	{
		return details.optString("PROTOCOL", "https").toLowerCase() + "://" + details.optString("HOST") + ":" + details.opt("PORT");
	}

	/** Saves the self-service portal's HOST, PORT, USERNAME and PASSWORD from the request. */
	public static JSONObject configureADSFProductDetails(HttpServletRequest request, String protocol, String displayName) throws Exception
	{
		JSONObject result = new JSONObject();
		String host = request.getParameter("HOST");
		String port = request.getParameter("PORT");
		// The port must be all digits after trimming; a value beyond int range still reaches
		// Integer.valueOf and throws NumberFormatException.
		if (host == null || host.trim().isEmpty() || port == null || !port.trim().matches("\\d+")) {
			return result.put("status", false).put("message", "Host and port of " + displayName + " are required");
		}
		// The row is always keyed as ADSSP whatever displayName says; an existing row is updated
		// in place, otherwise a new one is added.
		DataObject dobj = PersistenceHandler.getObjects(PRODUCTS, "PRODUCT_NAME", "ADSSP");
		Row row = dobj.containsTable(PRODUCTS) ? dobj.getFirstRow(PRODUCTS) : new Row(PRODUCTS);
		row.set("PRODUCT_NAME", "ADSSP");
		row.set("DISPLAY_NAME", displayName);
		row.set("PROTOCOL", protocol);
		row.set("HOST", host.trim());
		row.set("PORT", Integer.valueOf(port.trim()));
		row.set("USERNAME", request.getParameter("USERNAME"));
		String password = request.getParameter("PASSWORD");
		// A missing PASSWORD parameter stores null and replaces any saved password.
		row.set("PASSWORD", password == null ? null : PMPAPI.getInstance().getPMPED().encryptPassword(password));
		if (dobj.containsTable(PRODUCTS)) {
			dobj.updateRow(row);
		} else {
			dobj.addRow(row);
		}
		PersistenceHandler.update(dobj);
		return result.put("status", true).put("message", displayName + " integration enabled");
	}

	public static JSONObject disableADSFProductDetails(HttpServletRequest request, String productName, String protocol) throws Exception
	{
		PersistenceHandler.delete(PRODUCTS, "PRODUCT_NAME", productName);
		// Deletes mapping rows by a RESOURCEID not-equal-null criteria, without any reference to
		// productName.
		PersistenceHandler.delete(new Criteria(new Column("Ptrx_ADSSP_PMP_DomainMapping", "RESOURCEID"), null, QueryConstants.NOT_EQUAL));
		return new JSONObject().put("status", true).put("message", productName + " integration disabled");
	}

	/** The domains configured in the self-service portal (DOMAIN_ID, DISPLAY_NAME), or null when it cannot be reached. */
	public static JSONArray fetchAdsspDomainDetails()
	{
		JSONObject details = getProductDetailsFromADSF("ADSSP");
		if (details == null) {
			return null;
		}
		try {
			// A GET, since the body is null; a reply that is not a JSON array fails to parse, and
			// the method returns null.
			String response = call(details, "/RestAPI/GetDomainDetails", null);
			return new JSONArray(response);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Fetching domains from the self-service portal", e);
			return null;
		}
	}

	/** Replaces the stored the self-service portal domains with the fetched ones. */
	public static void updateADSSPDomainDetailsInPMP(JSONArray domains, String loginUser, String ipAddress) throws Exception
	{
		// All stored domains are deleted before the new ones are written, so an empty array leaves
		// none.
		PersistenceHandler.delete(new Criteria(new Column("Ptrx_ADSSP_DomainDetails", "DOMAIN_ID"), null, QueryConstants.NOT_EQUAL));
		DataObject dobj = PersistenceHandler.getNewDO();
		for (int i = 0; i < domains.length(); i++) {
			JSONObject domain = domains.getJSONObject(i);
			Row row = new Row("Ptrx_ADSSP_DomainDetails");
			// getLong throws when DOMAIN_ID is missing or not numeric, before anything new is
			// written.
			row.set("DOMAIN_ID", domain.getLong("DOMAIN_ID"));
			// DISPLAY_NAME falls back to DOMAIN_NAME, and then to the empty string.
			row.set("DISPLAY_NAME", domain.optString("DISPLAY_NAME", domain.optString("DOMAIN_NAME")));
			dobj.addRow(row);
		}
		PersistenceHandler.update(dobj);
		LOGGER.log(Level.INFO, "{0} the self-service portal domains stored by {1} from {2}", new Object[] {domains.length(), loginUser, ipAddress});
	}

	/** The stored domains, the given one marked SELECTED. */
	public static JSONArray getADSSPDomainDetails(Long selectedDomainId) throws Exception
	{
		JSONArray domains = new JSONArray();
		DataObject dobj = PersistenceHandler.getTable("Ptrx_ADSSP_DomainDetails");
		Iterator it = dobj.getRows("Ptrx_ADSSP_DomainDetails");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			// SELECTED is set through equals, so a null selectedDomainId marks no domain.
			domains.put(new JSONObject().put("DOMAIN_ID", row.get("DOMAIN_ID")).put("DISPLAY_NAME", row.get("DISPLAY_NAME"))
					.put("SELECTED", row.get("DOMAIN_ID").equals(selectedDomainId)));
		}
		return domains;
	}

	/** DOMAIN_ID and ACCOUNT_ID mapped to the resource (empty when none). */
	public static JSONObject getADSSPDomainMappingDetails(String resourceId) throws Exception
	{
		JSONObject mapping = new JSONObject();
		// resourceId must parse as a long; otherwise NumberFormatException reaches the caller.
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_ADSSP_PMP_DomainMapping", "RESOURCEID", Long.valueOf(resourceId));
		if (dobj.containsTable("Ptrx_ADSSP_PMP_DomainMapping")) {
			Row row = dobj.getFirstRow("Ptrx_ADSSP_PMP_DomainMapping");
			mapping.put("DOMAIN_ID", row.get("DOMAIN_ID"));
			mapping.put("ACCOUNT_ID", row.get("ACCOUNTID"));
		}
		return mapping;
	}

	public static boolean updateADSSPDomainMapping(Long domainId, Long resourceId, Long accountId)
	{
		// Any null argument is refused with false before any database access.
		if (domainId == null || resourceId == null || accountId == null) {
			return false;
		}
		try {
			DataObject dobj = PersistenceHandler.getObjects("Ptrx_ADSSP_PMP_DomainMapping", "RESOURCEID", resourceId);
			// One mapping per resource: an existing row is overwritten rather than a second one
			// added.
			Row row = dobj.containsTable("Ptrx_ADSSP_PMP_DomainMapping") ? dobj.getFirstRow("Ptrx_ADSSP_PMP_DomainMapping") : new Row("Ptrx_ADSSP_PMP_DomainMapping");
			row.set("DOMAIN_ID", domainId);
			row.set("RESOURCEID", resourceId);
			row.set("ACCOUNTID", accountId);
			if (dobj.containsTable("Ptrx_ADSSP_PMP_DomainMapping")) {
				dobj.updateRow(row);
			} else {
				dobj.addRow(row);
			}
			PersistenceHandler.update(dobj);
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Mapping the self-service portal domain " + domainId, e);
			return false;
		}
	}

	public static boolean deleteADSSPDomainMapping(Long resourceId)
	{
		try {
			PersistenceHandler.delete("Ptrx_ADSSP_PMP_DomainMapping", "RESOURCEID", resourceId);
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Removing the the self-service portal mapping of " + resourceId, e);
			return false;
		}
	}

	/** When the account is the one mapped to an the self-service portal domain, gives the domain its new password. */
	public static void updateDomainPasswordInADSSP(Long resourceId, Long accountId, String newPassword)
	{
		try {
			JSONObject mapping = getADSSPDomainMappingDetails(String.valueOf(resourceId));
			JSONObject details = getProductDetailsFromADSF("ADSSP");
			// Only the account mapped to the resource triggers a push; with no ACCOUNT_ID, optLong
			// gives 0, and a null accountId throws inside the try and is only logged.
			if (details == null || !mapping.has("DOMAIN_ID") || !accountId.equals(mapping.optLong("ACCOUNT_ID"))) {
				return;
			}
			// Body fields are URL-encoded, e.g. a password a&b is sent as a%26b, so it cannot
			// split the form fields.
			String body = "DOMAIN_ID=" + mapping.getLong("DOMAIN_ID") + "&USERNAME=" + URLEncoder.encode(PMPUtils.getAccountName(accountId), "UTF-8")
					+ "&PASSWORD=" + URLEncoder.encode(newPassword, "UTF-8");
			// A non-2xx reply throws in call and is only logged; nothing here reverses the vault's
			// own password change.
			call(details, "/RestAPI/UpdateDomainPassword", body);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Updating the domain password in the self-service portal", e);
		}
	}

	public static void updateAllUserLanguage(String langCode) throws Exception
	{
		// Gives every AaaUser row the language code, through one addLanguageCode call per user.
		DataObject dobj = PersistenceHandler.getTable("AaaUser");
		Iterator it = dobj.getRows("AaaUser");
		while (it.hasNext()) {
			I18NUtil.addLanguageCode((Long) ((Row) it.next()).get("USER_ID"), langCode);
		}
	}

	/** The parent product signed the user out: the remote sessions the user has open in the vault are ended. */
	public static void terminateRDPSessions(String ssoId) throws Exception
	{
		// Each lookup step stops the chain on null, so an unknown SSO ID ends the method without
		// changes.
		Long accountId = PersistenceHandler.getAccountIdFromSsoId(ssoId);
		Long userId = accountId == null ? null : PersistenceHandler.getUserIdFromAccountId(accountId);
		String userName = userId == null ? null : PersistenceHandler.getUserName(userId);
		if (userName == null) {
			return;
		}
		String auditTable = MSPUtil.getAuditTableName();
		// Collects the IDs of every audit row the user operated, in the audit table that MSPUtil
		// names.
		DataObject audits = PersistenceHandler.getObjects(auditTable, "OPERATEDBY", userName);
		List<Object> auditIds = new ArrayList<>();
		Iterator it = audits.getRows(auditTable);
		while (it.hasNext()) {
			auditIds.add(((Row) it.next()).get("AUDITID"));
		}
		if (auditIds.isEmpty()) {
			return;
		}
		String sessionTable = MSPUtil.getRecordedSessionTableName();
		// Only sessions that are still alive among those audits are selected; each is set to
		// ISALIVE false, and all changes go out in one update.
		Criteria crit = new Criteria(new Column(sessionTable, "AUDITID"), auditIds.toArray(), QueryConstants.IN)
				.and(new Criteria(new Column(sessionTable, "ISALIVE"), true, QueryConstants.EQUAL));
		DataObject sessions = PersistenceHandler.getObjects(sessionTable, crit);
		Iterator rows = sessions.getRows(sessionTable);
		while (rows.hasNext()) {
			Row row = (Row) rows.next();
			row.set("ISALIVE", false);
			sessions.updateRow(row);
		}
		PersistenceHandler.update(sessions);
	}

	/** GET (body null) or POST of the product's REST API with its credentials; the response text. */
	private static String call(JSONObject details, String path, String body) throws Exception
	{
		// The credentials are URL-encoded and sent in the query string of every request, GET or
		// POST.
		String auth = "USERNAME=" + URLEncoder.encode(details.optString("USERNAME"), "UTF-8") + "&PASSWORD=" + URLEncoder.encode(details.optString("PASSWORD"), "UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(baseUrl(details) + path + "?" + auth).openConnection();
		// Waits up to 15 seconds to connect and 60 seconds for the response.
		con.setConnectTimeout(15000);
		con.setReadTimeout(60000);
		if (body != null) {
			// A body switches the request to POST; setDoOutput must come before getOutputStream.
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		// Any status outside 200 to 299 throws, e.g. 302 divided by 100 gives 3 and fails;
		// getResponseCode also sends a GET that has not been sent yet.
		if (con.getResponseCode() / 100 != 2) {
			throw new IllegalStateException("HTTP " + con.getResponseCode() + " from " + details.optString("HOST"));
		}
		try (InputStream in = con.getInputStream()) {
			// Reads the whole response body as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}

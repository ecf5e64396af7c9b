/*
 * Links the password manager's resources, accounts and landing servers to the SSH key and
 * certificate manager by keeping id-mapping tables (Ptrx_PKIResourceMapping,
 * Ptrx_PKIAccountMapping, Ptrx_PKILandingServerMapping) and translating each request through them.
 * Most methods first turn a local account or resource id into the key manager's id with
 * getMappedPKIAccountId or getMappedPKIResourceId. When no mapping exists they return an empty or
 * null result; otherwise they pass the mapped id to the PKIIntegrationUtil singleton. A resource
 * or account must be added and then mapped before key operations on it can reach the key manager.
 * Request handlers read HTTP parameters, filter account ids through authorization and
 * access-control checks, and return JSON built from the result maps; the rest covers server
 * certificate import, owned-item counts and encrypted export settings.
 */
package com.adventnet.passtrix.pki.mapping.util;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.EventLoggingUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.PrivacySettingUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.BulkSyncDetailsUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.ScheduledTaskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.pki.api.APIUtil;
import com.calvodex.pki.api.PKIApiAuthentication;
import com.calvodex.pki.api.impl.SSHImpl;
import com.calvodex.pki.api.impl.SSHKeysImpl;
import com.calvodex.pki.audit.PKIOperations;
import com.calvodex.pki.discovery.DiscoverSSHKeys;
import com.calvodex.pki.pmp.PKIIntegrationUtil;
import com.calvodex.pki.util.PKIClientUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.servlet.http.HttpServletRequest;

import org.apache.batik.dom.util.HashTable;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.json.JSONObject;

/**
 * Stateless apart from LOG: every method is static, and each call reads or writes the mapping
 * tables directly, so callers need no instance and no setup order beyond having created the
 * mappings they look up.
 */
public class PKIDataIntegrationUtil {

	private static final Logger LOG = Logger.getLogger(PKIDataIntegrationUtil.class.getName());

	
	public static void deletePKIResourceMapping (long ptrx_resourceId) throws Exception
	{
		// Wraps the single id in a one-element array so the bulk overload builds the one delete
		// criterion for both cases.
		deletePKIResourceMapping(new Long[] {ptrx_resourceId});
	}
	
	public static void deletePKIResourceMapping (Long[] ptrx_resourceIds) throws Exception
	{
		// Removes every mapping row whose RESOURCEID is among the given ids in one delete; rows of
		// the key manager itself are untouched, which deleteResourceFromPKI handles separately.
		PersistenceHandler.delete (new Criteria(Column.getColumn("Ptrx_PKIResourceMapping", "RESOURCEID"), ptrx_resourceIds, 8));
	}
	
	public static void mapPKIResource (long ptrx_resourceId, long pki_resourceId) throws Exception
	{
		// Inserts a new mapping row without checking for an existing one, so mapping the same
		// local resource twice leaves two rows and getMappedPKIResourceId then returns whichever
		// comes first.
		DataObject dobj = PersistenceHandler.getNewDO();
		Row rw = new Row("Ptrx_PKIResourceMapping");
		rw.set("RESOURCEID", ptrx_resourceId);
		rw.set("PKI_RESOURCEID", pki_resourceId);
		dobj.addRow(rw);
		PersistenceHandler.update(dobj);
	}
	
	public static Long getMappedPKIResourceId (long ptrx_resourceId) throws Exception
	{
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_PKIResourceMapping", new Criteria(Column.getColumn("Ptrx_PKIResourceMapping", "RESOURCEID"), ptrx_resourceId, 0));
		// Returns null when no mapping row exists, which every caller here treats as "not in the
		// key manager"; with several rows only the first value is used.
		return dobj.containsTable("Ptrx_PKIResourceMapping")?(Long) dobj.getFirstValue("Ptrx_PKIResourceMapping", "PKI_RESOURCEID"):null;
	}
	
	public static Map<Long, Long> getMappedPKIResourceIds (Long[] ptrx_resourceIds) throws Exception
	{
	    // An absent or empty id array yields null rather than an empty map, so callers must check
	    // for null before using the result.
	    if(ptrx_resourceIds == null || ptrx_resourceIds.length == 0)
	    {
	        return null;
	    }
	    Map<Long, Long> mappedPKIResourceIds = new HashMap<>(ptrx_resourceIds.length);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_PKIResourceMapping", new Criteria(Column.getColumn("Ptrx_PKIResourceMapping", "RESOURCEID"), ptrx_resourceIds, 8));
		Iterator<Row> itr = dobj.getRows("Ptrx_PKIResourceMapping");
		while (itr.hasNext())
		{
			Row rw = itr.next();
			// Ids with no mapping row are simply missing from the map; for example ids {5, 6} with
			// only 5 mapped give {5=pki id}, and map.get(6) returns null.
			mappedPKIResourceIds.put((Long) rw.get("RESOURCEID") , (Long) rw.get("PKI_RESOURCEID"));	
		}
		return mappedPKIResourceIds;
	}
	
	public static void deletePKIAccountMapping (long ptrx_accountId) throws Exception
	{
		deletePKIAccountMapping(new Long[] {ptrx_accountId});
	}
	
	public static void deletePKIAccountMapping (Long[] ptrx_accountIds) throws Exception
	{
		PersistenceHandler.delete (new Criteria(Column.getColumn("Ptrx_PKIAccountMapping", "ACCOUNTID"), ptrx_accountIds, 8));
	}
	
	public static void mapPKIAccount (long ptrx_accountId, long pki_accountId) throws Exception
	{
		// Defaults ISPKIENABLED to false for callers that do not say whether the private key is
		// enabled.
		mapPKIAccount(ptrx_accountId,pki_accountId,false);
	}
	
	public static void mapPKIAccount (long ptrx_accountId, long pki_accountId , Boolean isPkEnabled) throws Exception
	{
		DataObject dobj = PersistenceHandler.getNewDO();
		Row rw = new Row("Ptrx_PKIAccountMapping");
		rw.set("ACCOUNTID", ptrx_accountId);
		rw.set("PKI_ACCOUNTID", pki_accountId);
		// ISPKIENABLED is stored alongside the id pair; keyAssociation later changes this flag
		// through ResourceUtils.setPrivateKeyEnabledForAccount.
		rw.set("ISPKIENABLED", isPkEnabled);
		dobj.addRow(rw);
		PersistenceHandler.update(dobj);
	}
	
	public static Long getMappedPKIAccountId (long ptrx_accountId) throws Exception
	{
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_PKIAccountMapping", new Criteria(Column.getColumn("Ptrx_PKIAccountMapping", "ACCOUNTID"), ptrx_accountId, 0));
		// Null when the local account was never mapped; most key methods below stop early on this
		// null and return an empty result.
		return dobj.containsTable("Ptrx_PKIAccountMapping")?(Long) dobj.getFirstValue("Ptrx_PKIAccountMapping", "PKI_ACCOUNTID"):null;
	}
	
	public static Map<Long, Long> getMappedPKIAccountIds (Long[] ptrx_accountIds) throws Exception
	{
	    // Same contract as getMappedPKIResourceIds: null for a null or empty array, and unmapped
	    // accounts are left out of the map.
	    if(ptrx_accountIds == null || ptrx_accountIds.length == 0)
	    {
	        return null;
	    }
	    Map<Long, Long> mappedPKIAccountIds = new HashMap<>(ptrx_accountIds.length);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_PKIAccountMapping", new Criteria(Column.getColumn("Ptrx_PKIAccountMapping", "ACCOUNTID"), ptrx_accountIds, 8));
		Iterator<Row> itr = dobj.getRows("Ptrx_PKIAccountMapping");
		while (itr.hasNext())
		{
			Row rw = itr.next();
			mappedPKIAccountIds.put((Long) rw.get("ACCOUNTID") , (Long) rw.get("PKI_ACCOUNTID"));	
		}
		return mappedPKIAccountIds;
	}
	
	public static Long getMappedPTRXAccountId (long pki_accountId) throws Exception
	{
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_PKIAccountMapping", new Criteria(Column.getColumn("Ptrx_PKIAccountMapping", "PKI_ACCOUNTID"), pki_accountId, 0));
		// Reverse lookup from a key manager user to the local account, by the PKI_ACCOUNTID
		// column; null when no row matches.
		return dobj.containsTable("Ptrx_PKIAccountMapping")?(Long) dobj.getFirstValue("Ptrx_PKIAccountMapping", "ACCOUNTID"):null;
	}
	
	public static Map<Long, Long> getMappedPTRXAccountIds (Long[] pki_accountIds) throws Exception
	{
		// Unlike the forward bulk lookup, this builds the map keyed by the key manager's id, with
		// the local account id as the value.
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_PKIAccountMapping", new Criteria(Column.getColumn("Ptrx_PKIAccountMapping", "PKI_ACCOUNTID"), pki_accountIds, 8));
		Map<Long, Long> mappedPKIAccountIds = new HashMap<>(pki_accountIds.length);
		Iterator<Row> itr = dobj.getRows("Ptrx_PKIAccountMapping");
		while (itr.hasNext())
		{
			Row rw = itr.next();
			mappedPKIAccountIds.put((Long) rw.get("PKI_ACCOUNTID") , (Long) rw.get("ACCOUNTID"));	
		}
		return mappedPKIAccountIds;
	}
	
	public static Long getMappedPTRXResourceId (long pki_resourceId) throws Exception
	{
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_PKIResourceMapping", new Criteria(Column.getColumn("Ptrx_PKIResourceMapping", "PKI_RESOURCEID"), pki_resourceId, 0));
		return dobj.containsTable("Ptrx_PKIResourceMapping")?(Long) dobj.getFirstValue("Ptrx_PKIResourceMapping", "RESOURCEID"):null;
	}
	
	public static Long addResourceToPKI (PKILinuxResourceDetails resource) throws Exception
	{
		// Nothing is sent for a missing resource or name; null goes back to the caller, and
		// updateResourceToPKI would then store null as the mapped id.
		if (resource == null || resource.getResourceName() == null)
		{
			return null;
		}
		Long resourceIdIfAlreadyPresent = PKIIntegrationUtil.getInstance().getResourceIdForPMP(resource.getResourceName());
		// The key manager reports 0 for a name it does not know, so only then is a new resource
		// added with the name, DNS name and SSH port; an existing resource's id is reused, so
		// repeated calls never duplicate it.
		return resourceIdIfAlreadyPresent == 0?PKIIntegrationUtil.getInstance().addResource(resource.getResourceName(), resource.getDnsName(), resource.getSshPort(), null, null, null):resourceIdIfAlreadyPresent;
	}
	
	public static Long addAccountToPKI (Long ptrx_resourceId, Long ptrx_accountId, String accountName, String userPath) throws Exception
	{
		// The account can only be added under a resource that is already mapped; without that
		// mapping null is returned and nothing is created.
		Long pki_resourceIdIsPresent = getMappedPKIResourceId(ptrx_resourceId);
		if (pki_resourceIdIsPresent == null)
		{
			return null;
		}
		Long accountIdIfAlreadyPresent = PKIClientUtil.getInstance().getResourceUserId(accountName, pki_resourceIdIsPresent);
		// A user of the same name already under that resource is reused; 0 means none, which leads
		// to addUser.
		if (accountIdIfAlreadyPresent != 0 ) {
			return accountIdIfAlreadyPresent;
		}
		HashMap map = PKIIntegrationUtil.getInstance().addUser(pki_resourceIdIsPresent, accountName, false, userPath);
		// The new user's id comes back under the "UserID" key of the map returned by addUser.
		return (Long) map.get("UserID");
	}
	
	public static void deleteResourceFromPKI (long pki_resourceId)
	{
		// Deletes on the key manager's side only; the local mapping rows are removed separately by
		// deletePKIResourceMapping.
		PKIIntegrationUtil.getInstance().deleteResource(new Long [] {pki_resourceId});
	}
	
	public static void deleteResourceFromPKI (Long [] pki_resourceIds)
	{
		PKIIntegrationUtil.getInstance().deleteResource(pki_resourceIds);
	}
	
	public static void deleteAccountFromPKI (long pki_accountId)
	{
		PKIIntegrationUtil.getInstance().deleteResourceUser(new Long [] {pki_accountId});
	}
	
	public static void deleteAccountFromPKI (Long [] pki_accountIds)
	{
		PKIIntegrationUtil.getInstance().deleteResourceUser(pki_accountIds);
	}
	
	public static void deleteAccountFromPKIWithDisassociation (String pki_accountIds)
	{
		// Takes the ids as one string, handing them to the key manager's string overload of
		// deleteResourceUser unchanged.
		PKIIntegrationUtil.getInstance().deleteResourceUser(pki_accountIds);
	}
	
	public static void updateResourceToPKI (PKILinuxResourceDetails resource) throws Exception
	{
		Long ptrx_resourceId = resource.getResourceId();
		// A resource without a local id cannot be looked up in the mapping table, so the update is
		// skipped.
		if (ptrx_resourceId == null)
		{
			return;
		}
		Long pki_resourceId = getMappedPKIResourceId(ptrx_resourceId);
		// An unmapped resource is added (or found by name) in the key manager, mapped, and then
		// every account of the resource is added through PKIDataProcessor.addAccount so the key
		// manager sees the accounts created before the mapping.
		if (pki_resourceId == null)
		{
			pki_resourceId = addResourceToPKI(resource);
			// The mapping must be written before the account loop, because adding an account looks
			// up the resource's mapped id.
			mapPKIResource(ptrx_resourceId, pki_resourceId);
			DataObject dobj = PersistenceHandler.getAccountDO(ptrx_resourceId);
			Iterator ir = dobj.getRows("Ptrx_Account");
			while (ir.hasNext())
			{
				Row row = (Row)ir.next();
				Long ptrx_accountId = (Long) row.get("ACCOUNTID");
				PKIDataProcessor.addAccount(ptrx_resourceId, ptrx_accountId, (String) row.get("LOGINNAME"));
			}
		}
		else {
			// The key manager updates by its current resource name, so that name is fetched first
			// and the new name, DNS name and port are passed as replacements.
			String pkiResourceName=PKIClientUtil.getInstance().getResourceName(pki_resourceId);
			// The port is passed as text; a port of 22 becomes "22".
			PKIIntegrationUtil.getInstance().updateResource(pkiResourceName, resource.getResourceName(), null, resource.getDnsName(), resource.getSshPort()+"", null, "");
		}
	}
	
	/**
	 * Adds the private key to the key manager and associates it with the account's key manager user.
	 * The result has msg ("Success" or the failure), and once the key is added keyId and userIdsList
	 * (for mapSSHPrivateKeyInPkikey when the association fails).
	 */
	public static HashMap addSSHPrivateKeyInPki (String keyName, InputStream pkStream, String privateKeyPass, Long ptrx_resourceId, String ptrxAccname) throws Exception
	{
		HashMap result = new HashMap();
		Long pki_resourceId=getMappedPKIResourceId(ptrx_resourceId);
		// The account is found by its login name under the mapped resource, and its id is kept for
		// the association done after the key is stored.
		Long pki_accountId=PKIClientUtil.getInstance().getResourceUserId(ptrxAccname, pki_resourceId);

		StringBuilder sb = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(pkStream));
		String line;
		// pkStream is read to its end and not closed here; each line gets a trailing "\n", so
		// "a\r\nb" becomes "a\nb\n" and the key text always ends with a newline.
		while ((line = br.readLine()) != null)
		{
			sb.append(line);
			sb.append("\n");
		}
		HashMap map=PKIIntegrationUtil.getInstance().addSSHKey(keyName,sb.toString(),privateKeyPass,"");
		// Only a non-empty reply whose status is "SUCCESS" carries a KeyId; any other reply leaves
		// result with msg only, taken from the reply or "FAILURE" when the reply is empty.
		if (!map.isEmpty() && "SUCCESS".equals(map.get("status")))
		{
			ArrayList<Long> userIdsList = new ArrayList<Long>();
			userIdsList.add(pki_accountId);
			Long keyId = (Long) map.get("KeyId");
			result.put("keyId", keyId);
			result.put("userIdsList", userIdsList);
			// With the SSH license the association goes through userKeyAssociationAfterLoginCheck,
			// which gets the key's name, text, passphrase and fingerprint and whose boolean
			// becomes "Success" or "Failure"; without it the key is associated directly and the
			// API's message is stored.
			if (FeatureEditionMapper.isSSHLicensed()) {
				String fingerPrint = (String)map.get("fingerPrint");
				result.put("msg", PKIIntegrationUtil.getInstance().userKeyAssociationAfterLoginCheck(pki_accountId,PKIIntegrationUtil.getInstance().getKeyNameApi(keyId),sb.toString(),privateKeyPass,fingerPrint) ? "Success" : "Failure");
			}
			else {
				result.put("msg", PKIIntegrationUtil.getInstance().associateUserToKeyApi(keyId, userIdsList));
			}
		}
		else {
			result.put("msg", (String) (map.isEmpty()?"FAILURE":map.get("msg")));
		}
		return result;
	}

	/** Associates the added key with the key manager users without the login check; the result's msg tells how it went. */
	public static HashMap mapSSHPrivateKeyInPkikey (Long keyId, ArrayList userIdsList) throws Exception
	{
		HashMap result = new HashMap();
		// Does the direct association that addSSHPrivateKeyInPki uses without the SSH license,
		// with the keyId and userIdsList it returned.
		result.put("msg", PKIIntegrationUtil.getInstance().associateUserToKeyApi(keyId, userIdsList));
		return result;
	}
	
	public static HashMap getPassPhraseforPMPUserAccKey(Long ptrx_accountId) throws Exception
	{
		HashMap keyPassPhraseMap=new HashMap();
	    // A null or unmapped account gives an empty map, never null.
	    if (ptrx_accountId == null)
	    {
	    	return keyPassPhraseMap;
	    }
	    Long pki_accountId = getMappedPKIAccountId(ptrx_accountId);
	    if (pki_accountId == null)
	    {
	    	return keyPassPhraseMap;
	    }
	    // The key manager lists the user's key names in one string joined by "</br>".
	    String keyNames= (String)PKIIntegrationUtil.getInstance().getKeyAssociatedToUser(pki_accountId).get("Keys");
	    if ((keyNames != null) &&(!keyNames.isEmpty())) {
	    	// Splitting "k1</br>k2" gives ["k1", "k2"], and each name is then looked up once to
	    	// fill name -> passphrase.
	    	String[] keyArray=keyNames.split("</br>");
	    	for (String keyName:keyArray) {
	    		keyPassPhraseMap.put(keyName, PKIIntegrationUtil.getInstance().getSSHKeyApi(keyName, pki_accountId).get("passphrase"));
	    	}
	    	return keyPassPhraseMap;
	    }
	    else {
	    	return keyPassPhraseMap;
	    }
	}
	
	public static HashMap getPrivateKeyforPMPUserAccKey(Long ptrx_accountId) throws Exception
	{
		// "complete" is the access level used when the caller gives none; the view-only variant
		// below uses "readonly".
		return getPrivateKeyforPMPUserAccKey(ptrx_accountId,"complete");
	}
	
	public static HashMap getPrivateKeyforPMPUserAccKey(Long ptrx_accountId, String accessPermission) throws Exception
	{
		HashMap keyContentMap=new HashMap();
	    if (ptrx_accountId == null)
	    {
	    	return keyContentMap;
	    }
	    Long pki_accountId = getMappedPKIAccountId(ptrx_accountId);
	    if (pki_accountId == null)
	    {
	    	return keyContentMap;
	    }
	    // The key names are asked for at the given access level, so a readonly request can list a
	    // different set of keys than a complete one.
	    String keyNames= (String)PKIIntegrationUtil.getInstance().getKeyAssociatedToUser(pki_accountId,accessPermission).get("Keys");
	    if ((keyNames != null) &&(!keyNames.isEmpty())) {
	    	String[] keyArray=keyNames.split("</br>");
	    	for (String keyName:keyArray) {
	    		// Maps each key name to the "privateKey" entry of the key's details; a name with
	    		// no such entry maps to null.
	    		keyContentMap.put(keyName, PKIIntegrationUtil.getInstance().getSSHKeyApi(keyName, pki_accountId).get("privateKey"));
	    	}
	    	return keyContentMap;
	    }
	    else {
	    	return keyContentMap;
	    }
	}
	
	public static String[] getKeyNamesForPMPuserAcc(Long ptrx_accountId) throws Exception
	{
		return getKeyNamesForPMPuserAcc(ptrx_accountId,"complete");
	}
	
	public static String[] getKeyNamesForPMPuserAcc(Long ptrx_accountId, String accessPermission) throws Exception
	{
		String[] keyNamesArr = null;
	    // Unlike the map-returning lookups, this returns null (not an empty array) for a null or
	    // unmapped account and when the user has no keys.
	    if (ptrx_accountId == null)
	    {
	    	return null;
	    }
	    Long pki_accountId = getMappedPKIAccountId(ptrx_accountId);
	    if (pki_accountId == null)
	    {
	    	return null;
	    }
	    String keyNames= (String)PKIIntegrationUtil.getInstance().getKeyAssociatedToUser(pki_accountId,accessPermission).get("Keys");
	    if ((keyNames != null) &&(!keyNames.isEmpty())) {
	    	keyNamesArr=keyNames.split("</br>");
	    	return keyNamesArr;
	    }
	    else {
	    	return null;
	    }
	}
	
	public static HashMap getKeyIdNameMapForPMPUserAcc(Long ptrx_accountId) throws Exception
	{
		return getKeyIdNameMapForPMPUserAcc(ptrx_accountId,"complete");
	}
	
	public static HashMap getKeyIdNameMapForPMPUserAcc(Long ptrx_accountId, String accessPermission) throws Exception
	{
		HashMap keyIdNameMap=new HashMap();
		String[] keyArray = getKeyNamesForPMPuserAcc(ptrx_accountId,accessPermission);
		// Both null and empty key lists from getKeyNamesForPMPuserAcc give an empty map.
		if (keyArray == null || keyArray.length == 0 ) {
			return keyIdNameMap;
		}
		for (String keyName : keyArray) {
			// The map is keyed by the key id; two names resolving to the same id would keep only
			// the later name.
			keyIdNameMap.put(PKIClientUtil.getInstance().getKeyId(keyName), keyName);
		}
		return keyIdNameMap;
	}
	
	public static HashMap getKeyIdNameMapForPMPUserAccViewPermission(Long ptrx_accountId) throws Exception
	{
		return getKeyIdNameMapForPMPUserAcc(ptrx_accountId,"readonly");
	}
	
	public static HashMap getKeyforPMPUserAccKey(Long ptrx_accountId) throws Exception
	{
		return getKeyforPMPUserAccKey(ptrx_accountId,"complete");
	}
	
	public static HashMap getKeyforPMPUserAccKey(Long ptrx_accountId, String accessPermission) throws Exception
	{
		HashMap keyContentMap=new HashMap();
	    if (ptrx_accountId == null)
	    {
	    	return keyContentMap;
	    }
	    Long pki_accountId = getMappedPKIAccountId(ptrx_accountId);
	    if (pki_accountId == null)
	    {
	    	return keyContentMap;
	    }
	    String keyNames= (String)PKIIntegrationUtil.getInstance().getKeyAssociatedToUser(pki_accountId,accessPermission).get("Keys");
	    if ((keyNames != null) &&(!keyNames.isEmpty())) {
	    	String[] keyArray=keyNames.split("</br>");
	    	for (String keyName:keyArray) {
	    		// Keeps the whole details map of each key, not one field, keyed by key name.
	    		keyContentMap.put(keyName, PKIIntegrationUtil.getInstance().getSSHKeyApi(keyName, pki_accountId));
	    	}
	    	return keyContentMap;
	    }
	    else {
	    	return keyContentMap;
	    }
	}
	
	public static HashMap getKeyDetailsforPMPUserAccWithKey(Long ptrx_accountId, Long pkiKeyId) throws Exception
	{
		HashMap keyContentMap=new HashMap();
	    if (ptrx_accountId == null)
	    {
	    	return keyContentMap;
	    }
	    Long pki_accountId = getMappedPKIAccountId(ptrx_accountId);
	    if (pki_accountId == null)
	    {
	    	return keyContentMap;
	    }
	    // Looks the key up by its id for the mapped user and returns the key manager's map as is,
	    // replacing the empty map built above.
	    keyContentMap =  PKIIntegrationUtil.getInstance().getSSHKeyApi(pkiKeyId,pki_accountId);
	    return keyContentMap;
	}
	
	public static void addKeyToUserAccOldPMP(ArrayList <Long> ptrx_accountIdList, String pki_keyName) throws Exception
	{
		// A null or empty key name makes the call a no-op; an empty account list sends nothing
		// either.
		if ((pki_keyName == null) || (pki_keyName.isEmpty()))
		{
			return;
		}
		if (!ptrx_accountIdList.isEmpty()) {
			ArrayList <Long> pki_accountIdList = new ArrayList<Long>();
			for (Long ptrx_accountId: ptrx_accountIdList) {
				// An account without a mapping adds null to the list handed to
				// associateUserToKeyApi.
				pki_accountIdList.add(getMappedPKIAccountId(ptrx_accountId));
			}
			PKIIntegrationUtil.getInstance().associateUserToKeyApi(pki_keyName, pki_accountIdList);
		}
	}
	
	public static boolean pkiSupportedOsInOldPMP (String osType) throws Exception
	{
		// The two checks below split on the SSH license, so for a given OS type at most one of
		// them is true.
		return !FeatureEditionMapper.isSSHLicensed() && isPkiSupportedOs(osType);
	}
	
	public static boolean pkiSupportedOsInNewPMP (String osType) throws Exception
	{
		return FeatureEditionMapper.isSSHLicensed() && isPkiSupportedOs(osType);
	}
	
	public static boolean isPkiSupportedOs (String osType) throws Exception
	{
		// The OS type is first turned into a sync type, so this and isPkiSupportedSyncType answer
		// the same question from different inputs.
		return ResourceUtils.isPKIEnabledResType(ResourceUtils.getSyncType(osType));
	}
	
	public static boolean isPkiSupportedSyncType (String syncType) throws Exception
	{
		return ResourceUtils.isPKIEnabledResType(syncType);
	}
	
	public static HashMap<String, Boolean> isPkiSupportedSyncTypes (String[] syncTypes) throws Exception
	{
		HashMap<String, Boolean> syncTypesPkiSupport = new HashMap<String, Boolean>();
		// A repeated sync type collapses to one map entry with the same answer.
		int syncTypesLen = syncTypes.length;
		for (int i=0; i < syncTypesLen; i++) {
			String syncType = syncTypes[i];
			syncTypesPkiSupport.put(syncType, ResourceUtils.isPKIEnabledResType(syncType));
		}
		return syncTypesPkiSupport;
	}
	
	public static String ChangeSSHPrivateKeyInPki (Long ptrx_accountId, String privateKey, String passphrase, String hostName, String accountName) throws Exception
	{
	   Long pki_accountId = getMappedPKIAccountId(ptrx_accountId);
	   // Without a mapping the user gets the localized error text instead of a status from the key
	   // manager.
	   if(pki_accountId == null) {
	       return I18N.getMsg("java.changePrivateKeyError");
	   }
	   // The empty string fills the same argument slot that addSSHPrivateKeyInPki fills with "" in
	   // addSSHKey.
	   return PKIIntegrationUtil.getInstance().changeSSHKeyForAUser(pki_accountId, privateKey, passphrase,"", hostName, accountName);

	}
	
	public static JSONObject createSSHKey(HttpServletRequest request) throws Exception
	{
        String userName = request.getUserPrincipal().getName();
        // The logged-in name is put on the shared PKIApiAuthentication instance before the key is
        // created, so the create call below sees this user; concurrent requests share that field.
        PKIApiAuthentication.getInstance().userName= userName;
        PKIOperations.AuditTypes operation = PKIOperations.AuditTypes.CREATE_SSH_KEY;
		HashMap auditMap = new HashMap();
		auditMap.put("userName", userName);
		auditMap.put("operation", operation);
		String keyName = request.getParameter("keyName");
		String passPhrase = request.getParameter("passPhrase");
		String comment = request.getParameter("comment");
		// A missing or non-numeric length parameter throws NumberFormatException before any key is
		// created.
		int key_len=Integer.parseInt(request.getParameter("length"));
		String keyType=request.getParameter("keyType");
        // auditMap carries the user name and the CREATE_SSH_KEY operation so the create call can
        // write its audit entry.
        HashMap map = SSHKeysImpl.getInstance().sshKeyCreateAndSave(keyName, passPhrase,  comment, key_len, keyType,auditMap);
        return APIUtil.getInstance().mapToJSONObject(map);
    }
	
	public static List getAllSSHkeysList()
	{
		return PKIIntegrationUtil.getInstance().getAllSSHkeysListApi();
	}
	
	public static JSONObject checkSshKeyPair(HttpServletRequest request) throws Exception {
		// The reply only says whether the key with this id has a public key, under
		// "isPubKeyAvailable".
		long key_id=Long.parseLong(request.getParameter("key_id"));
		boolean keyCheck = PKIIntegrationUtil.getInstance().checkSshKeyPairApi(key_id);
		HashMap map=new HashMap();
		map.put("isPubKeyAvailable", keyCheck);
		return APIUtil.getInstance().mapToJSONObject(map);
	}
	
	public static JSONObject keyAssociation(HttpServletRequest request) throws Exception {
	    HashMap sendMap = new HashMap();
	    long key_id=Long.parseLong(request.getParameter("key_id"));
        String[] accountIds = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
        // Request ids are parsed in order; a non-numeric ACCOUNTID throws NumberFormatException.
        Long[] accountIdsLong = new Long[accountIds.length];
        int i=0;
        for (String accountId: accountIds) {
        	accountIdsLong[i++] = Long.parseLong(accountId);
        }
        Map<Long, Long> pmpPkiMappedAcctIds = getMappedPKIAccountIds(accountIdsLong);
        String pki_accountIds = "";
        Set<Long> pmpAccIds = pmpPkiMappedAcctIds.keySet();
        int accIdsLen=pmpAccIds.size();
        i=0;
        boolean containsAccId = false;
        Long loggedInUserId = PersistenceHandler.getUserId(request);
        // Only accounts the user may fully ("complete") access are considered; the access-control
        // status of each is checked in the loop below.
        HashMap<String, Long[]> accountIdsAccessMap = AuthorizationUtil.isAccountAccessible(loggedInUserId, "complete", accountIdsLong);
        Long [] authorizedPtrxAccountIds = accountIdsAccessMap.get("AUTHORIZED");
        // An authorized account is kept unless its change-password status is one of the four
        // request, approval, check-out or in-use states; kept accounts with a mapping are joined
        // with commas, so mapped ids 11 and 13 give "11,13".
        for (Long pmp_acctId:authorizedPtrxAccountIds) {
            Long userId = AuthUtil.getUserCredential().getUserId();
            Long passwdId = PersistenceHandler.getPasswordId(new Long(pmp_acctId));
            int status = AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
            if((status != AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) &&
                    (status != AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) &&
                    (status != AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) &&
                    (status != AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber)) {
            // this is the OPERATION Condition for access control
	        	Long pki_acctId = pmpPkiMappedAcctIds.get(pmp_acctId);
	        	if (pki_acctId != null) {
	        		pki_accountIds += (containsAccId ? "," : "") + pki_acctId;
	        		containsAccId = true;
	        	}
	        	++i;
            } else {
                i+=1;
            }
        }
        // containsAccId is true only when at least one kept account had a mapping; otherwise the
        // localized "not done" failure is returned.
        if(containsAccId) {
        	String loginName = request.getUserPrincipal().getName();
     		sendMap = SSHImpl.getInstance().singleUserAssociation(pki_accountIds, key_id,loginName);
     		String privateKeyCheck = request.getParameter("private_key_check_association");
     		boolean isPrivateKeyEnabled = false;
     		if("on".equals(privateKeyCheck)) {
     			isPrivateKeyEnabled = true;
     		}
     		// The private-key flag is applied to all authorized accounts, whatever the
     		// access-control status filter kept, and is on only when the checkbox value is "on".
     		ResourceUtils.setPrivateKeyEnabledForAccount(authorizedPtrxAccountIds, isPrivateKeyEnabled);
     		return APIUtil.getInstance().mapToJSONObject(sendMap);
        } else {
        	JSONObject er=new JSONObject();
			er.put("Status", "Failure");
			er.put("Message", I18N.getMsg("java.PkiDataIntegrationUtil.key_operation_not_done"));
			return er; 
        }
	}
	
	public static JSONObject applyPassPhrase(HttpServletRequest request) throws Exception {
	    HashMap send_map = new HashMap();
	    JSONObject messageJson=new JSONObject();
	    new DiscoverSSHKeys();
		String passPhrase = request.getParameter("PassPhrase");
		long key_id=Long.parseLong(request.getParameter("key_id"));
		// Only Status and Message of the key manager's reply reach the JSON response.
		send_map = PKIIntegrationUtil.getInstance().applyPassPhrase(key_id, passPhrase);
		messageJson.put("Status", send_map.get("Status"));
		messageJson.put("Message", send_map.get("Message"));
		return messageJson;
	}
	
	public static JSONObject createAndDeployKey(HttpServletRequest request) throws Exception {
	    HashMap send_map = new HashMap();
	    String comment = request.getParameter("comment");
	    String keyType = request.getParameter("keyType");
		// A missing or non-numeric length throws NumberFormatException before any account is
		// checked.
		int key_len=Integer.parseInt(request.getParameter("length"));
		String[] accountIds = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
		request.getParameter("RESOURCEID");
        Long[] accountIdsLong = new Long[accountIds.length];
        int i=0;
        boolean containsAccId = false;
        // Each requested account whose change-password status is not one of the four blocked
        // states keeps its id; blocked ones are placed as 0 so the array keeps the request's
        // length.
        for (String accountId: accountIds) {
        	Long userId = AuthUtil.getUserCredential().getUserId();
            Long passwdId = PersistenceHandler.getPasswordId(new Long(accountId));
            int status = AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
            if((status != AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) &&
                    (status != AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) &&
                    (status != AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) &&
                    (status != AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber)) {
            // this is the OPERATION Condition for access control
	        	accountIdsLong[i++] = Long.parseLong(accountId);
	        	containsAccId = true;
            }
            else {
            	accountIdsLong[i++] = new Long(0L);
            }
        }
        Long loggedInUserId = PersistenceHandler.getUserId(request);
        HashMap<String, Long[]> accountIdsAccessMap = AuthorizationUtil.isAccountAccessible(loggedInUserId, "complete", accountIdsLong);
        Long [] authorizedPtrxAccountIds = accountIdsAccessMap.get("AUTHORIZED");
        // Even with allowed accounts, an empty authorized set turns the request into the failure
        // reply.
        if (authorizedPtrxAccountIds.length == 0) {
        	containsAccId = false;
        }
        if(containsAccId) {
        	// Only authorized accounts with a mapping end up in the list sent to the key manager.
        	Map<Long, Long> pmpPkiMappedAcctIds = getMappedPKIAccountIds(authorizedPtrxAccountIds);
	        String pki_accountIds = "";
	        Set<Long> pmpAccIds = pmpPkiMappedAcctIds.keySet();
	        int accIdsLen=pmpAccIds.size();
	        i=0;
	        for (Long pmp_acctId:pmpAccIds) {
	        	Long pki_acctId = pmpPkiMappedAcctIds.get(pmp_acctId); 
	        	// The mapped ids are joined with commas and no trailing separator, e.g. three
	        	// accounts give "11,12,13"; the order follows the map's key set.
	        	pki_accountIds += pki_acctId +"";
	        	if((++i) < accIdsLen) {
	        		pki_accountIds += ",";
	        	}
	        }
     		send_map = PKIIntegrationUtil.getInstance().createAndDeployApi(pki_accountIds, comment, keyType, key_len);
     		return APIUtil.getInstance().mapToJSONObject(send_map);
        } else {
        	JSONObject er=new JSONObject();
			er.put("Status", "Failure");
			er.put("Message", I18N.getMsg("java.PkiDataIntegrationUtil.key_operation_not_done"));
    		return er;
        }
		
	}
	
	public static HashMap getUserKeysWithCommandsFromPki (Long ptrx_accountId) throws Exception
	{
	    HashMap commandKeyContentMap=new HashMap();
	    // Each of these pass-through methods returns an empty map, not null, when the account is
	    // null or unmapped, so callers can read the map directly.
	    if(ptrx_accountId == null) {
	    	return commandKeyContentMap;
	    }
	    Long pki_accountId = getMappedPKIAccountId(ptrx_accountId);
	    if(pki_accountId == null) {
	    	return commandKeyContentMap;
	    }
	    commandKeyContentMap=PKIIntegrationUtil.getInstance().getUserKeysWithCommandsApi(pki_accountId);
	    return commandKeyContentMap;
	}
	
	public static HashMap getAuthFileApi (String ptrx_accountId, String pki_keyids, String commandsjson) throws Exception
	{
	    HashMap commandKeyContentMap=new HashMap();
	    if(ptrx_accountId == null) {
	    	return commandKeyContentMap;
	    }
	    // The local id arrives as text and is parsed, then the mapped id is passed on as text
	    // again.
	    Long pki_accountId = getMappedPKIAccountId(Long.valueOf(ptrx_accountId));
	    if(pki_accountId == null) {
	    	return commandKeyContentMap;
	    }
	    commandKeyContentMap=PKIIntegrationUtil.getInstance().getAuthFileApi(String.valueOf(pki_accountId), pki_keyids, commandsjson);
	    return commandKeyContentMap;
	}
	
	public static HashMap pushAuthFileApi (String ptrx_accountId, String pki_keyids, String commandsjson,String fileContent) throws Exception
	{
	    HashMap commandKeyContentMap=new HashMap();
	    if (ptrx_accountId == null) {
	    	return commandKeyContentMap;
	    }
	    Long pki_accountId = getMappedPKIAccountId(Long.valueOf(ptrx_accountId));
	    if (pki_accountId == null) {
	    	return commandKeyContentMap;
	    }
	    commandKeyContentMap=PKIIntegrationUtil.getInstance().pushAuthFileApi(String.valueOf(pki_accountId), pki_keyids, commandsjson,fileContent);
	    return commandKeyContentMap;
	}
	
	public static String rotateKey(String ptrx_accountId) throws Exception
	{
		if (ptrx_accountId == null) {
	    	// The two early returns give different messages: a null id means no account, while an
	    	// unmapped account means it has no keys.
	    	return I18N.getMsg("java.PKIDataIntegrationUtil.No_Account_Found");
	    }
	    Long pki_accountId = getMappedPKIAccountId(Long.valueOf(ptrx_accountId));
	    if (pki_accountId == null) {
	    	return I18N.getMsg("java.PKIDataIntegrationUtil.No_Keys_Found");
	    }
	    // Rotation is only started here; the return value is the "schedule started" message, not a
	    // rotation result.
	    PKIIntegrationUtil.getInstance().rotatekeysApi(pki_accountId);
	    return I18N.getMsg("java.PKIDataIntegrationUtil.Rotate_key_Schedule_Started");
	}
	
	public static String rotateKeyInResGroup(String groupId) throws Exception
	{
		// A null group id gives the "no resource groups" message and nothing else is done.
		if (groupId == null) { 
			return I18N.getMsg("pmp.vct.emp.No_Resource_Groups_Found"); 
		}
	    String[] groupIdArr = new String[1];
	    groupIdArr[0] = groupId;
	    List<Long> resGrpAccountIds = ResourceGroupReportUtils.getResGroupsAccountIds(groupIdArr);
	    Long[] ptrx_accountIds =  resGrpAccountIds.toArray(new Long[resGrpAccountIds.size()]);
	    Map<Long, Long> pki_accountIdsMap = getMappedPKIAccountIds(ptrx_accountIds);
	    // Null comes back only when the group has no accounts; when accounts exist but none are
	    // mapped, rotatekeysApi is still called with an empty array.
	    if (pki_accountIdsMap == null) {
	    	return I18N.getMsg("java.PKIDataIntegrationUtil.No_Keys_Found");
	    }
	    ArrayList<Long> pki_accountsIdsList = new ArrayList<Long>(pki_accountIdsMap.values());
	    Long[] pki_accountIdsArray =  pki_accountsIdsList.toArray(new Long[pki_accountsIdsList.size()]);
	    PKIIntegrationUtil.getInstance().rotatekeysApi(pki_accountIdsArray);
	    return I18N.getMsg("java.PKIDataIntegrationUtil.Rotate_key_Schedule_Started");
	}
	
	public static HashMap getKeyAuthFileApi (String ptrx_accountId) throws Exception
	{
	    HashMap commandKeyContentMap=new HashMap();
	    if(ptrx_accountId == null) {
	    	return commandKeyContentMap;
	    }
	    Long pki_accountId = getMappedPKIAccountId(Long.valueOf(ptrx_accountId));
	    if(pki_accountId == null) {
	    	return commandKeyContentMap;
	    }
	    commandKeyContentMap=PKIIntegrationUtil.getInstance().getKeyAuthFileApi(String.valueOf(pki_accountId));
	    return commandKeyContentMap;
	}
	
	public static HashMap pushEditAuthFileApi (String ptrx_accountId,String fileContent) throws Exception
	{
	    HashMap commandKeyContentMap=new HashMap();
	    if (ptrx_accountId == null) {
	    	return commandKeyContentMap;
	    }
	    Long pki_accountId = getMappedPKIAccountId(Long.valueOf(ptrx_accountId));
	    if (pki_accountId == null) {
	    	return commandKeyContentMap;
	    }
	    commandKeyContentMap=PKIIntegrationUtil.getInstance().pushEditAuthFileApi(String.valueOf(pki_accountId), fileContent);
	    return commandKeyContentMap;
	}
	
	public static HashMap putKeyAuthFile (String ptrx_accountId,String fileContent, String pki_keyIds) throws Exception
	{
	    HashMap commandKeyContentMap=new HashMap();
	    if (ptrx_accountId == null) {
	    	return commandKeyContentMap;
	    }
	    Long pki_accountId = getMappedPKIAccountId(Long.valueOf(ptrx_accountId));
	    if (pki_accountId == null) {
	    	return commandKeyContentMap;
	    }
	    commandKeyContentMap=PKIIntegrationUtil.getInstance().putKeyAuthFile(String.valueOf(pki_accountId), fileContent, pki_keyIds);
	    return commandKeyContentMap;
	}
	
	public static void addLandingServerDetailsInPki(HashMap pkiLandingServerDetails) throws Exception
	{
	    
	    // Nothing is written for a null or empty details map.
	    if (pkiLandingServerDetails == null || pkiLandingServerDetails.isEmpty()) {
	        return;
	    }
        DataObject dobj = PersistenceHandler.getNewDO();
        Row rw = new Row("PKI_LandingServerDetails");
        rw.set("NAME", pkiLandingServerDetails.get("NAME"));
        rw.set("DESCRIPTION", pkiLandingServerDetails.get("DESCRIPTION"));
        rw.set("USER_NAME", pkiLandingServerDetails.get("USER_NAME"));
        rw.set("PRIMARY_SERVER_ID", pkiLandingServerDetails.get("PRIMARY_SERVER_ID"));
        rw.set("PRIMARY_USER_ID", pkiLandingServerDetails.get("PRIMARY_USER_ID"));
        rw.set("SECONDARY_SERVER_ID", pkiLandingServerDetails.get("SECONDARY_SERVER_ID"));
        rw.set("SECONDARY_USER_ID", pkiLandingServerDetails.get("SECONDARY_USER_ID"));
        // TIME records when the details were stored, taken from the current clock.
        rw.set("TIME", (new Timestamp(new Date().getTime())));
        dobj.addRow(rw);
        PersistenceHandler.update(dobj);
        
        //Map pki_server_id with pmp landing server id
        mapPkiLandingServerId((Long)pkiLandingServerDetails.get("LANDINGSERVERID"),(Long)dobj.getFirstValue("PKI_LandingServerDetails", "SERVER_ID"));
	}
	
	public static void mapPkiLandingServerId (Long ptrx_landingServerId, Long pki_landingServerId) throws Exception
	{
		DataObject dobj = PersistenceHandler.getNewDO();
		Row rw = new Row("Ptrx_PKILandingServerMapping");
		rw.set("LANDINGSERVERID", ptrx_landingServerId);
		rw.set("PKI_LANDINGSERVERID", pki_landingServerId);
		dobj.addRow(rw);
		PersistenceHandler.update(dobj);
	}
	
	public static Long getMappedPKILandingServerId (long ptrx_landingServerId) throws Exception
	{
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_PKILandingServerMapping", new Criteria(Column.getColumn("Ptrx_PKILandingServerMapping", "LANDINGSERVERID"), ptrx_landingServerId, 0));
		return dobj.containsTable("Ptrx_PKILandingServerMapping")?(Long) dobj.getFirstValue("Ptrx_PKILandingServerMapping", "PKI_LANDINGSERVERID"):null;
	}
	
	public static void updateLandingServerDetailsInPki (HashMap pkiLandingServerDetails) throws Exception
	{
        if(pkiLandingServerDetails == null || pkiLandingServerDetails.isEmpty()) {
            return;
        }
        Long ptrx_landingServerId =  (Long)pkiLandingServerDetails.get("LANDINGSERVERID");
        // Only a landing server already mapped by addLandingServerDetailsInPki can be updated;
        // unmapped ones return silently.
        Long pki_landingServerId =  getMappedPKILandingServerId(ptrx_landingServerId);
        if (pki_landingServerId == null)
        {
            return;
        }
        DataObject dobj = PersistenceHandler.getObjects("PKI_LandingServerDetails" , new Criteria(Column.getColumn("PKI_LandingServerDetails", "SERVER_ID"), pki_landingServerId, 0));
        Row rw = dobj.getFirstRow("PKI_LandingServerDetails");
        // Every stored field is overwritten from the map, so a key missing from the map sets that
        // column to null; TIME is refreshed.
        rw.set("NAME", pkiLandingServerDetails.get("NAME"));
        rw.set("DESCRIPTION", pkiLandingServerDetails.get("DESCRIPTION"));
        rw.set("USER_NAME", pkiLandingServerDetails.get("USER_NAME"));
        rw.set("PRIMARY_SERVER_ID", pkiLandingServerDetails.get("PRIMARY_SERVER_ID"));
        rw.set("PRIMARY_USER_ID", pkiLandingServerDetails.get("PRIMARY_USER_ID"));
        rw.set("SECONDARY_SERVER_ID", pkiLandingServerDetails.get("SECONDARY_SERVER_ID"));
        rw.set("SECONDARY_USER_ID", pkiLandingServerDetails.get("SECONDARY_USER_ID"));
        rw.set("TIME", (new Timestamp(new Date().getTime())));
        dobj.updateRow(rw);
        PersistenceHandler.update(dobj);
	}
	
	public static void deleteLandingServerInPki (Long ptrx_landingServerId) throws Exception
	{		
	    // Silently does nothing for a landing server without a mapping.
	    Long pki_landingServerId =  getMappedPKILandingServerId(ptrx_landingServerId);
        if (pki_landingServerId == null)
        {
            return;
        }
	    deleteLandingServerWithPkiId (pki_landingServerId);
	}
	
	public static void deleteLandingServerWithPkiId (Long pki_landingServerId) throws Exception
	{       
        Criteria cr = new Criteria(new Column("PKI_LandingServerDetails","SERVER_ID"),pki_landingServerId,0);
        DataObject dObj = PersistenceHandler.getObjects("PKI_LandingServerDetails",cr);
        // Only the details row is deleted here; the Ptrx_PKILandingServerMapping row is not
        // touched by this method.
        if (dObj.containsTable("PKI_LandingServerDetails"))       
        {
            Row r = dObj.getFirstRow("PKI_LandingServerDetails");             
            dObj.deleteRow(r);
            PersistenceHandler.persistence.update(dObj);
        }
	
	}
	
	public static void associateResLandingServerInPki (Long ptrx_landingServerId,Long ptrx_resourceId) throws Exception
	{
        // Both the landing server and the resource must be mapped; if either is not, nothing
        // changes.
        Long pki_landingServerId =  getMappedPKILandingServerId(ptrx_landingServerId);
        if (pki_landingServerId == null)
        {
            return;
        }
        Long pki_resourceIdIsPresent = getMappedPKIResourceId(ptrx_resourceId);
        if (pki_resourceIdIsPresent == null) {
            return;
        }
       	DataObject dObj = PersistenceHandler.getObjects("PKI_LSResourceMapping","RESOURCE_ID",pki_resourceIdIsPresent);
       	Row r;
        // A resource has at most one landing-server mapping row here: a new row is added when none
        // exists, otherwise the first row's SERVER_ID is replaced, so the last association wins.
        if(dObj==null || (!dObj.containsTable("PKI_LSResourceMapping")))
        {
            r = new Row("PKI_LSResourceMapping");
            r.set("SERVER_ID",pki_landingServerId);
            r.set("RESOURCE_ID",pki_resourceIdIsPresent);
            dObj.addRow(r);
        }
        else
        {
            r = dObj.getFirstRow("PKI_LSResourceMapping"); 
            r.set("SERVER_ID",pki_landingServerId);
            r.set("RESOURCE_ID",pki_resourceIdIsPresent);
            dObj.updateRow(r);
            
        }
        PersistenceHandler.persistence.update(dObj);
	}
	
	public static void dissociateResLandingServerInPki (String ptrx_resourceIdArr[]) throws Exception
	{
		String pki_resourceIdArr[] = new String [ptrx_resourceIdArr.length];
		int i=0;
		// Unmapped resources are skipped and the mapped ones are packed at the front; for
		// ["5","6","7"] with 6 unmapped, slots 0 and 1 are filled and i ends at 2.
		for(String ptrx_resId : ptrx_resourceIdArr) {
			
           Long pki_resourceIdIs = getMappedPKIResourceId(Long.valueOf(ptrx_resId));  
           if (pki_resourceIdIs == null) {
               continue;
           }
           pki_resourceIdArr[i] = Long.toString(pki_resourceIdIs);
           i++;
		}
		// When none of the resources are mapped, no delete is issued.
		if (i == 0) {
			return;
		}
		
		// Arrays.copyOf trims the unused trailing slots so the criterion holds only the mapped
		// ids.
		Criteria cr = new Criteria(new Column("PKI_LSResourceMapping","RESOURCE_ID"),Arrays.copyOf(pki_resourceIdArr, i),8);
		PersistenceHandler.delete(cr);
	}
	
	public static String getUserPath(Long ptrx_accountId) throws Exception
	{
		String userPath = "";
		Long pki_accountId = getMappedPKIAccountId(ptrx_accountId);
		if (pki_accountId == null)
	    {
	    	// An unmapped account gives the empty path, the same value the key manager's path
	    	// would have to be told apart from.
	    	return "";
	    }
		userPath = PKIIntegrationUtil.getInstance().getUserPath(pki_accountId);
		return userPath;
	}
	
	public static JSONObject setuserPath(Long ptrx_accountId,String userPath) throws Exception
	{
		JSONObject jobj = new JSONObject();
		Long pki_accountId = getMappedPKIAccountId(ptrx_accountId);
		if (pki_accountId == null)
	    {
	    	// An unmapped account gives an empty JSON object; no path is sent.
	    	return jobj;
	    }
		jobj = PKIIntegrationUtil.getInstance().setUserPathApi(String.valueOf(pki_accountId), userPath);
		return jobj;
	}
	
	public static HashMap disassociateKeys(String ptrx_accountId,String keyIds) throws Exception
	{
		HashMap dissociateKeyStatusMap = new HashMap();
		// A non-numeric account id throws NumberFormatException here; an unmapped one gives an
		// empty map.
		Long pki_accountId = getMappedPKIAccountId(Long.valueOf(ptrx_accountId));
		if (pki_accountId == null)
	    {
	    	return dissociateKeyStatusMap;
	    }
		dissociateKeyStatusMap = PKIIntegrationUtil.getInstance().disassociatekeysApi(String.valueOf(pki_accountId), keyIds);
		return dissociateKeyStatusMap;
	}
	
	public static Hashtable discoverPrivateKeys(Long ptrx_resourceId) throws Exception
	{
		Hashtable keyDiscoveredStatus = new Hashtable();
		SelectQuery query = new SelectQueryImpl( new Table("Ptrx_ResourceSync"));
        query.addSelectColumn(new Column("Ptrx_ResourceSync", "*"));
        // Selects the resource's sync rows whose ACCOUNTTYPE counts as a root account for the
        // resource's sync type, sorted ascending by ACCOUNTTYPE so those accounts are tried in
        // that order.
        Criteria cr = new Criteria(new Column("Ptrx_ResourceSync","ACCOUNTTYPE"),BulkSyncDetailsUtil.getAccountTypeColValueForRootAccountInResSyncTable(ScheduledTaskUtil.getSyncType(ptrx_resourceId),true),8);
        Criteria cr2 = new Criteria(new Column("Ptrx_ResourceSync","RESOURCEID"),ptrx_resourceId,0);
        query.setCriteria(cr.and(cr2));
        SortColumn sortcol = new SortColumn("Ptrx_ResourceSync", "ACCOUNTTYPE", true);
        query.addSortColumn(sortcol);
        DataObject obj = PersistenceHandler.persistence.get(query);
		if (obj.containsTable("Ptrx_ResourceSync"))
        {
            Iterator it = obj.getRows("Ptrx_ResourceSync");
            while (it.hasNext())
            {
	    		// Stops at the first account whose discovery started: once STATUS holds anything
	    		// other than "FAILURE", the next pass returns it, so a failed account only moves
	    		// on to the next row.
	    		if (keyDiscoveredStatus.containsKey("STATUS") && !"FAILURE".equals(keyDiscoveredStatus.get("STATUS"))) {
    				return keyDiscoveredStatus;
    			}
				Row row = (Row)it.next();
				Long ptrx_accountId = (Long) row.get("ACCOUNTID");
				Long pki_accountId = getMappedPKIAccountId(ptrx_accountId);	
				// An unmapped account ends the whole scan and returns whatever status was recorded
				// so far, which is empty if it was the first row.
				if (pki_accountId == null)
				{
					return keyDiscoveredStatus;
				}
				Long ptrx_passId = PersistenceHandler.getPasswordId(ptrx_accountId);
				// Discovery logs in with the account's name and stored password, looked up through
				// its password id.
				String discoverPkiKeys = PKIIntegrationUtil.getInstance().discoverKeysApi(pki_accountId, PersistenceHandler.getAccountName(ptrx_passId)[0], PersistenceHandler.getPassword(ptrx_passId));
				keyDiscoveredStatus.put("STATUS", "FAILURE");
				// Only a reply equal to the localized "operation started" text counts as started;
				// any other reply leaves "FAILURE".
				if (discoverPkiKeys.equals(I18N.getMsg("pki.resource.discoverKeyListOperationStarted"))) {
					keyDiscoveredStatus.put("STATUS", "DISCOVER KEY STARTED");
				}
				continue;
            }
        }
		return keyDiscoveredStatus;
	}
	
	public static Long [] getKeyAssociatedAccResourcesIds (Long[] resourceId) throws DataAccessException
	{
	    Long [] keyAssociatedAccResourceIds = new Long[0];
	    SelectQuery selectQuery = new SelectQueryImpl((Table.getTable("Ptrx_PKIResourceMapping")));
        selectQuery.addSelectColumn(new Column("Ptrx_PKIResourceMapping", "*"));
        selectQuery.addSelectColumn(new Column("PKI_SSHPrivPubMappings", "MAPPINGID"));
        selectQuery.addSelectColumn(new Column("PKI_SSHPrivPubMappings", "RESOURCEID"));
        // The join keeps only mapped resources whose key manager id has rows in
        // PKI_SSHPrivPubMappings, i.e. resources with a key mapping.
        selectQuery.addJoin(new Join("Ptrx_PKIResourceMapping", "PKI_SSHPrivPubMappings", new String[] {"PKI_RESOURCEID"}, new String [] {"RESOURCEID"}, 2));
        selectQuery.setCriteria(new Criteria(new Column("Ptrx_PKIResourceMapping", "RESOURCEID"), resourceId , 8));
        DataObject dObj = PersistenceHandler.persistence.get(selectQuery);
        // The result counts the mapping rows returned, so it holds the local resource ids with key
        // mappings; with none, an empty array is returned, never null.
        int size = dObj.size("Ptrx_PKIResourceMapping");
        if (size > 0) {
            keyAssociatedAccResourceIds = new Long [size];
            Iterator <Row> itr = dObj.getRows("Ptrx_PKIResourceMapping");
            int i = 0;
            while (itr.hasNext()) {
                keyAssociatedAccResourceIds[i++] = (Long) itr.next().get("RESOURCEID");
            }
        }
        return keyAssociatedAccResourceIds;
	}
	
    public static HashMap transferCertificatesToAnotherUser (Long old_UserId, Long new_UserId) throws Exception {
        return PKIIntegrationUtil.getInstance().transferCertificatesToAnotherUser(old_UserId, new_UserId);
    }
    
    public static HashMap transferKeysToAnotherUser (Long old_UserId, Long new_UserId) throws Exception {
        return PKIIntegrationUtil.getInstance().transferKeysToAnotherUser(old_UserId, new_UserId);
    }
    
	public static Map<String, String> getSyslogSetting() throws Exception
	{

		return EventLoggingUtils.getSyslogSettingCredential(true);
	}
	
	/**
	 * Puts the server's certificate, from the key store the SSL settings just set up (keystoreFilePath, under the server
	 * directory), among the key manager's certificates when the administrator chose to manage it there (MANAGECERT):
	 * a new certificate of its common name is owned by loginName, a known one gets the new certificate. Without a new
	 * key store there is nothing to send.
	 */
	public static void sendServerCertificateToPKI(String keystoreFilePath, String keystorePass, String keystoreType, String port, String loginName) throws Exception
	{
		// MANAGECERT is compared case-insensitively with "true"; any other value, or a missing key
		// store path or password, stops before the key store is opened.
		String manageCert = String.valueOf(PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "MANAGECERT").getFirstValue("Ptrx_Configuration", "CONFVALUE"));
		if (keystoreFilePath == null || keystorePass == null || !"true".equalsIgnoreCase(manageCert))
		{
			return;
		}
		// The key store path is resolved against server.dir, or against server.home when
		// server.dir is unset.
		String home = System.getProperty("server.dir") != null ? System.getProperty("server.dir") : System.getProperty("server.home");
		KeyStore keystore = KeyStore.getInstance(keystoreType);
		try (FileInputStream in = new FileInputStream(new File(home, keystoreFilePath)))
		{
			keystore.load(in, keystorePass.toCharArray());
		}
		X509Certificate cert = null;
		// Takes the first certificate seen, but replaces it with the first key entry's certificate
		// and stops there; for aliases [root (trusted), server (key)] the server certificate is
		// used.
		for (String alias : Collections.list(keystore.aliases()))
		{
			if (cert == null || keystore.isKeyEntry(alias))
			{
				cert = (X509Certificate) keystore.getCertificate(alias);
				if (keystore.isKeyEntry(alias)) break;
			}
		}
		if (cert == null)
		{
			return;
		}
		// Starts as the full subject name and is replaced by the CN value when one exists;
		// "CN=server1,O=Org" gives "server1", and without a CN the whole name is kept.
		String commonName = cert.getSubjectX500Principal().getName();
		for (Rdn rdn : new LdapName(commonName).getRdns())
		{
			if ("CN".equalsIgnoreCase(rdn.getType())) commonName = rdn.getValue().toString();
		}
		StringWriter pem = new StringWriter();
		// The certificate is stored in PEM text form; the writer is closed before pem is read so
		// all output is flushed.
		try (JcaPEMWriter writer = new JcaPEMWriter(pem))
		{
			writer.writeObject(cert);
		}
		DataObject core = PersistenceHandler.getObjects("PKI_SSLCoreCertData", "CERT_DOMAIN_NAME", commonName);
		Long sslResourceId = (Long) core.getFirstValue("PKI_SSLCoreCertData", "SSL_RESOURCEID");
		// A common name not yet known gets a new core row owned by loginName's LOGIN_ID, and its
		// SSL_RESOURCEID is read back from the row after update.
		if (sslResourceId == null)
		{
			Row coreRow = new Row("PKI_SSLCoreCertData");
			coreRow.set("CERT_DOMAIN_NAME", commonName);
			coreRow.set("LOGIN_ID", PersistenceHandler.getObjects("AaaLogin", "NAME", loginName).getFirstValue("AaaLogin", "LOGIN_ID"));
			DataObject dobj = PersistenceHandler.getNewDO();
			dobj.addRow(coreRow);
			PersistenceHandler.update(dobj);
			sslResourceId = (Long) coreRow.get("SSL_RESOURCEID");
		}
		DataObject details = PersistenceHandler.getObjects("PKI_SSLCertificateDetails", "SSL_RESOURCEID", sslResourceId);
		Row row = details.getFirstRow("PKI_SSLCertificateDetails");
		// The details row is created for a new entry and overwritten otherwise, so each common
		// name keeps one current certificate.
		boolean isNew = row == null;
		if (isNew)
		{
			row = new Row("PKI_SSLCertificateDetails");
			row.set("SSL_RESOURCEID", sslResourceId);
		}
		// The serial number is stored in hexadecimal; a serial of 255 becomes "ff".
		row.set("SERIALNUMBER", cert.getSerialNumber().toString(16));
		row.set("KEYSTORE_TYPE", keystoreType);
		row.set("CURRENT_CERTIFICATE", pem.toString());
		if (isNew)
		{
			details.addRow(row);
		}
		else
		{
			details.updateRow(row);
		}
		PersistenceHandler.update(details);
	}
	
	public static long getKeysCountOflength1024Api() {
		return PKIIntegrationUtil.getInstance().getKeysCountOflength1024Api();
	}

	public static long getExpiredCertCountApi() {
		return PKIIntegrationUtil.getInstance().getExpiredCertCountApi();
	}
	
	public static long getCertificatePrivateKeyPendingRequestsCountApi(Long loggedInUserId) throws Exception {
        return PKIIntegrationUtil.getInstance().getCertificatePrivateKeyPendingRequestsCountApi(loggedInUserId);
    }
	
	public static String  getDefaultViewForPKI(String viewName)
	{
		// Any failure in reading the preference is printed and an empty view name is returned
		// instead.
		Long userId = AuthUtil.getUserCredential().getUserId();
		try 
		{
			return AutoLogonHelperUtil.getUserPreferredView  (viewName, userId);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return "";
	}
	
	public static int getOwnedKeysCountWithUserId (long userId) throws Exception
	{
		Criteria crt = new Criteria(new Column("AaaLogin","USER_ID"),Long.valueOf(userId),0);
		DataObject dobj = PersistenceHandler.getObjects("AaaLogin", crt);
		// Goes from user id to LOGIN_ID because key ownership is stored per login.
		Row row = dobj.getFirstRow("AaaLogin");
		return getOwnedKeysCount((Long)row.get("LOGIN_ID"));
	}
	
	/** Whether the user owns an SSH key or an SSL certificate. */
	public static boolean isUserOwnPKIItem (Long userId) throws Exception
	{
		Criteria crt = new Criteria(new Column("AaaLogin","USER_ID"),userId,0);
		Row row = PersistenceHandler.getObjects("AaaLogin", crt).getFirstRow("AaaLogin");
		// A user without a login row owns nothing; otherwise keys are counted first and
		// certificates only when there are no keys.
		if (row == null) {
			return false;
		}
		long loginId = (Long)row.get("LOGIN_ID");
		return getOwnedKeysCount(loginId) > 0 || getOwnedCertsCount(loginId) > 0;
	}
	
	public static int getOwnedKeysCount (long loginId) throws Exception
	{
		int count =0;
		SelectQuery query = new SelectQueryImpl(new Table("PKI_SSHPrivPubKeys"));
		Column col = new Column("PKI_SSHPrivPubKeys","PRIVATEKEYID");
		// Counting PRIVATEKEYID turns the query into a single count of keys whose LOGIN_ID
		// matches.
		col = col.count();
		query.addSelectColumn(col);
		Criteria cr = new Criteria(new Column("PKI_SSHPrivPubKeys","LOGIN_ID"),Long.valueOf(loginId),0);
		query.setCriteria(cr);
		count = PersistenceHandler.getIntValue(query);
		return count;
	}
	
	public static String getSshPrivPubKeysTableName() {
        return "PKI_SSHPrivPubKeys";
    }
	
	public static String getSshPrivPubKeysLoginIdColumnName() {
        return "LOGIN_ID";
    }
	
	public static String getPasswordForEncryptedExport(Long userId) throws Exception {
		return PrivacySettingUtil.getPasswordForEncryptedExport(userId);
	}
	
	public static String getPwdProtectedZipFileFromContent(String content, String zipFileName, String fileName, String password) {
	    try {
            // The content is written to a temporary file first, then that file is zipped with the
            // password; an IOException is printed and gives null.
            PrivacySettingUtil.writeContentToTempFile(fileName,content,"reports");
            return PrivacySettingUtil.getPwdProtectedZipFile(new File(fileName), password, zipFileName, true);
        } catch (IOException e) {
           e.printStackTrace();
           return null;
        }

	}
	
	public static String getPwdProtectedZipFileFromFile(ArrayList<File> filesToAdd, String zipFileName, String password) {
        return PrivacySettingUtil.getPwdProtectedZipFile(filesToAdd, password, zipFileName, true);
	}
	
	public static String updateUserExportPassword(String password, Long userId) throws Exception {
        if(PrivacySettingUtil.updateExportReportPasswords(password, null, null, false, userId)) {
             return I18N.getMsg("java.response.export_settings_updated");
        }
        return I18N.getMsg("java.response.error_in_export_settings_updation");
	}
	
	public static String getUserExportPassword(Long userId) throws Exception {
	     return PrivacySettingUtil.getUserBasedPasswordForExport(userId);
	}
	
	public static String updateExportEncryptSettings(boolean export_encrypt, boolean allow_user_password, String export_password) throws Exception {
    	String resId = null;
    	String accId = null;
    	String oldPassword = null;

		boolean pmp_account = true;
    	JSONObject exportSettingsData = getExportSettingsData();
    	// With an existing export account, a changed passphrase is only pushed when encryption is
    	// on and the new value differs from the stored one; a successful change is audited and
    	// recorded in the password history.
    	if(exportSettingsData.has("RESOURCEID")) {
    		Long longResId = (Long) exportSettingsData.get("RESOURCEID");
    		Long longAccId = (Long) exportSettingsData.get("ACCOUNTID");
    		resId = String.valueOf(longResId);
    		accId = String.valueOf(longAccId);
    		oldPassword = (String) exportSettingsData.get("PASSPHRASE");
    		if(export_encrypt) {
    			if(oldPassword != null && !export_password.equals(oldPassword)) {
    				boolean result = PersistenceHandler.ChangePassword("KMP_EXPORT_ENCRYPT_ACC", "KMP_EXPORT_ENCRYPT_RES", oldPassword , export_password, "", "", "", false, false);
        			if(result) {
        				DataObject auditDO = PersistenceHandler.resourceAudit("KMP_EXPORT_ENCRYPT_RES", "KMP_EXPORT_ENCRYPT_ACC", "", "", AuditConstants.passwordChanged, I18N.getMsg("java.ChangePassword.Password_changed_remotely")+".", null, System.currentTimeMillis(), 1);
        	            AutoLogonHelperUtil.updatePasswordHistory(oldPassword, longResId, longAccId, "", "", "", new Long(6), auditDO);
        			}
    			}
    		}
    	} else if(export_encrypt) {
    		// Without an export account, enabling encryption creates one; element 0 of the
    		// returned list is the resource id and element 1 the account id.
    		ArrayList<Long> kmpResIds = PrivacySettingUtil.createResource(export_password);
			if(kmpResIds.size() > 0) {
				resId = String.valueOf(kmpResIds.get(0));
				accId = String.valueOf(kmpResIds.get(1));
			}
		} 
    	// export_password is cleared before the settings call, so that call receives an empty
    	// string and only the resource and account ids point at the passphrase.
    	export_password = "";
        boolean result = PrivacySettingUtil.updateExportEncryptSettings(export_encrypt, allow_user_password, export_password, resId, accId, pmp_account, null);
        if(result) {
            return I18N.getMsg("java.response.export_settings_updated");
        }
        return I18N.getMsg("java.response.error_in_export_settings_updation");
	}
	
	public static JSONObject getExportSettingsData() throws Exception {
	    JSONObject exportDetails = new JSONObject();
	    boolean isExportPasswordProtected = PrivacySettingUtil.isEncryptExportEnabled();
        boolean isUserPasswordAllowed = PrivacySettingUtil.isUserPasswordEnabledForExport();
	    String globalPassword = "";
		boolean isUsePMPAccount = false;
		Hashtable credetialDetails = new Hashtable();
		credetialDetails = PrivacySettingUtil.getExportReportOptions (null);
        // With no stored export options an empty object is returned, so has("RESOURCEID") is false
        // in updateExportEncryptSettings.
        if(credetialDetails.size() != 0)
        {
            globalPassword = (String)credetialDetails.get("PASSPHRASE");
            isUsePMPAccount = (Boolean) credetialDetails.get("IS_PMP_ACCOUNT");
            exportDetails.put("useExistingAccount", isUsePMPAccount);
            // When an account holds the passphrase, its current password replaces the stored
            // PASSPHRASE and its ids are added; otherwise the stored passphrase is returned and no
            // ids are present.
            if(isUsePMPAccount) {
            	Long accId = (Long) credetialDetails.get("ACCOUNTID");
                globalPassword = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
                exportDetails.put("ACCOUNTID", accId);
                exportDetails.put("RESOURCEID", (Long) credetialDetails.get("RESOURCEID"));
            }
            exportDetails.put("isExportPasswordProtected", isExportPasswordProtected);
            exportDetails.put("isUserPasswordAllowed", isUserPasswordAllowed);
            exportDetails.put("PASSPHRASE", globalPassword);
        }
        return exportDetails;
	}
	
	public static String generatePassword(String policy) throws Exception {
	    if(policy == null) {
	        // A null policy falls back to "Strong", the same default validatePassword uses.
	        policy = "Strong";
	    }
	    String password = null;
	    password = PasswordGenerator.generatePassword(policy);
	    return password;
	}
	
    public static String validatePassword(String rule,String password)
    {
        if(rule == null) {
            rule="Strong";
    	}
    	// The rule name is turned into a policy id before validation, with "Strong" as the default
    	// name.
    	Long policyId = PMPUtils.getPolicyId(rule);
    	return ClientUtil.validatePassword(password,policyId,"");
    }
    
    public static int getOwnedCertsCount (long loginId) throws Exception
	{
		int count =0;
		SelectQuery query = new SelectQueryImpl(new Table("PKI_SSLCoreCertData"));
		Column col = new Column("PKI_SSLCoreCertData","SSL_RESOURCEID");
		// Counts certificates by SSL_RESOURCEID for the given LOGIN_ID, the owner written by
		// sendServerCertificateToPKI.
		col = col.count();
		query.addSelectColumn(col);
		Criteria cr = new Criteria(new Column("PKI_SSLCoreCertData","LOGIN_ID"),Long.valueOf(loginId),0);
		query.setCriteria(cr);
		count = PersistenceHandler.getIntValue(query);
		return count;
	}
    
    public static boolean isKeyAdditionAllowedBasedOnLicense() {
        // Without the SSH license additions are always allowed; with it the license check decides,
        // and any exception is logged and denies the addition.
        if(FeatureEditionMapper.isSSHLicensed()) {
            try
            {
        	return (SSHKeysImpl.getInstance().isKeyAdditionAllowedBasedOnLicense());
            }
            catch (Exception e)
            {
                LOG.log(Level.INFO,e.getMessage(),e);
                return false;
            }
        }
        else {
            return true;
        }
    }
    
	public static HashMap getPasswordDetailsForAnAccount(long pmp_accountId, HttpServletRequest request, String accessPermission) throws Exception {
	    HashMap sendMap = new HashMap();
	    Long[] accountIdsLong = {pmp_accountId};
	    Long loggedInUserId = PersistenceHandler.getUserId(request);
        HashMap<String, Long[]> accountIdsAccessMap = AuthorizationUtil.isAccountAccessible(loggedInUserId, accessPermission, accountIdsLong);
        Long [] authorizedPtrxAccountIds = accountIdsAccessMap.get("AUTHORIZED");
        // Two filters apply: access at the requested permission, then access control; only
        // accounts passing both get their passwords.
        List <Long> accessibleAccountIds = AuthorizationUtil.isAccessControlAuthorized(loggedInUserId, authorizedPtrxAccountIds);
        
        // The list is stored under "accessibleAccountIds" only when it is non-empty; the same map
        // also holds each account id mapped to its password.
        if (accessibleAccountIds.size() != 0) {
     		sendMap.put("accessibleAccountIds", accessibleAccountIds);
        }
        
    	accessibleAccountIds.forEach(pmp_acctId -> {
    		long passwdId = PersistenceHandler.getPasswordId(pmp_acctId);
    		String password = PersistenceHandler.getPassword(passwdId);
    		sendMap.put(pmp_acctId, password);
    	});
        return sendMap;
	}
	
}

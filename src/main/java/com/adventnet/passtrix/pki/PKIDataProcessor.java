/*
 * Connects vault resources and accounts to the key manager and answers its licence questions.
 * addResource and addAccount first check for an existing mapping, then register the item and
 * record the returned key manager id, so repeat calls for an item already mapped do nothing. The
 * licence methods build on one another: the total uses the available count, and isSSLOnlyLicensed
 * uses isPKILicensed. All methods are static and keep no state of their own.
 */
package com.adventnet.passtrix.pki;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.pki.mapping.util.PKILinuxResourceDetails;
import com.calvodex.pki.license.PKILicenseMgmt;
import com.calvodex.pki.pmp.PKIIntegrationUtil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands the resources and accounts of the vault to the key manager (through PKIDataIntegrationUtil)
 * and answers the key manager's licence questions (through PKILicenseMgmt, which grants nothing here).
 */
public class PKIDataProcessor
{
	private static final Logger LOGGER = Logger.getLogger(PKIDataProcessor.class.getName());

	/** Registers the resource in the key manager and maps it to the vault's resource. */
	public static void addResource(PKILinuxResourceDetails resource) throws Exception
	{
		// A null resource or id returns quietly, and a resource already mapped is never registered
		// twice.
		if (resource == null || resource.getResourceId() == null || PKIDataIntegrationUtil.getMappedPKIResourceId(resource.getResourceId()) != null) {
			return;
		}
		Long pkiResourceId = PKIDataIntegrationUtil.addResourceToPKI(resource);
		// When registration yields no id, nothing is mapped for this resource.
		if (pkiResourceId != null) {
			PKIDataIntegrationUtil.mapPKIResource(resource.getResourceId(), pkiResourceId);
		}
	}

	public static void updateResource(PKILinuxResourceDetails resource) throws Exception
	{
		PKIDataIntegrationUtil.updateResourceToPKI(resource);
	}

	public static void addAccount(Long resourceId, Long accountId, String accountName) throws Exception
	{
		addAccount(resourceId, accountId, accountName, null);
	}

	/** Registers the account as a user of the resource in the key manager and maps the two; userPath is the user's home. */
	public static void addAccount(Long resourceId, Long accountId, String accountName, String userPath) throws Exception
	{
		// Unlike addResource, there is no null check on accountId before the mapping lookup.
		if (PKIDataIntegrationUtil.getMappedPKIAccountId(accountId) != null) {
			return;
		}
		Long pkiAccountId = PKIDataIntegrationUtil.addAccountToPKI(resourceId, accountId, accountName, userPath);
		if (pkiAccountId != null) {
			PKIDataIntegrationUtil.mapPKIAccount(accountId, pkiAccountId);
		}
	}

	/** The resource's sync details are gone: the key manager no longer deploys keys on it through a root account. */
	public static void clearAccountAsRoot(Long resourceId)
	{
		// Failures are logged and swallowed, so the caller's removal of sync details goes on
		// regardless.
		try {
			Long pkiResourceId = PKIDataIntegrationUtil.getMappedPKIResourceId(resourceId);
			if (pkiResourceId != null) {
				PKIIntegrationUtil.getInstance().clearRootUser(pkiResourceId);
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Clearing the root account of resource " + resourceId, e);
		}
	}

	/** Whether the map holds a non-empty value (string, collection, map or array) under the key. */
	public static boolean isValuePresentInPKIMap(Map map, String key)
	{
		Object value = map == null ? null : map.get(key);
		if (value == null) {
			return false;
		}
		if (value instanceof Collection) {
			return !((Collection) value).isEmpty();
		}
		if (value instanceof Map) {
			return !((Map) value).isEmpty();
		}
		if (value.getClass().isArray()) {
			return Array.getLength(value) > 0;
		}
		// JSONArray is checked on its own because it is not a Collection.
		if (value instanceof org.json.JSONArray) {
			return ((org.json.JSONArray) value).length() > 0;
		}
		// Anything else counts by its text: blank text, "[]" and "{}" (such as an empty JSON
		// object's output) all count as absent.
		String text = value.toString().trim();
		return !text.isEmpty() && !"[]".equals(text) && !"{}".equals(text);
	}

	/** Keys and certificates the licence covers: those stored plus those that can still be added. */
	public static long getKeyMangagerTotalLicenseCount()
	{
		long used = 0;
		try {
			// If either count fails, used stays 0 and the total falls back to the available count
			// alone.
			used = PersistenceHandler.getRowCount("PKI_SSHPrivPubKeys", "PRIVATEKEYID") + PersistenceHandler.getRowCount("PKI_SSLCertificateDetails", "SSL_RESOURCEID");
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Counting the key manager's keys", e);
		}
		return used + getKeyMangagerAvailableLicenseCount();
	}

	/** Keys and certificates that can still be added: the largest count the licence allows (none without a licence). */
	public static long getKeyMangagerAvailableLicenseCount()
	{
		long count = 0;
		// Binary search from 2^20 downward, so the result is at most 2^21-1; it is exact when doLC
		// accepts every count up to a limit and none beyond it. For a limit of 100, every step
		// down to 128 fails; then 64 passes, 96 passes, 112 and 104 fail, 100 passes, and 102 and
		// 101 fail, giving 100.
		for (long step = 1L << 20; step > 0; step >>= 1) {
			if (PKILicenseMgmt.getInstance().doLC(count + step)) {
				count += step;
			}
		}
		return count;
	}

	public static boolean isPKILicensed()
	{
		return PKILicenseMgmt.getInstance().doLC(1);
	}

	/** Whether the key manager is licensed for SSL certificates alone (no SSH keys): never without a licence. */
	public static boolean isSSLOnlyLicensed()
	{
		// An SSH-licensed edition, or no key manager licence at all, both give false.
		return isPKILicensed() && !com.adventnet.passtrix.edition.FeatureEditionMapper.isSSHLicensed();
	}
}

/*
 * Gets or creates a tenant UUID for each organization, stored as a Ptrx_Configuration row under a
 * derived key. A stored value is returned as it is; otherwise a random UUID is inserted and
 * returned.
 */
package com.adventnet.passtrix.agent.feature.meagentintegration;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.UUID;

/**
 * The agent's tie to the endpoint management integration: the tenant id an agent of an
 * organization reports with, made once per organization and kept in Ptrx_Configuration.
 */
public class MEAgentUtil {

	/** The tenant id of the organization (orgType MSP or CUSTOMER); made and stored at first use (null when it cannot be read or stored). */
	public static synchronized String getTenantUUID(String orgId, String orgType) {
		// The static lock makes the read-then-insert a single step within this JVM, so two threads
		// cannot create different UUIDs for one organization.
		try {
			return tenantUUID(orgId, orgType);
		} catch (Exception e) {
			return null;
		}
	}

	private static String tenantUUID(String orgId, String orgType) throws Exception {
		// orgType MSP with orgId 5 gives MEAGENT_TENANTUUID_MSP_5.
		String key = "MEAGENT_TENANTUUID_" + orgType + "_" + orgId;
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", key);
		// An absent table in the result means no row has that key.
		if (dobj.containsTable("Ptrx_Configuration")) {
			return (String) dobj.getFirstValue("Ptrx_Configuration", "CONFVALUE");
		}
		String tenantUUID = UUID.randomUUID().toString();
		Row row = new Row("Ptrx_Configuration");
		row.set("USERID", Long.valueOf(1));
		row.set("CONFKEY", key);
		row.set("CONFVALUE", tenantUUID);
		DataObject newDO = PersistenceHandler.getNewDO();
		newDO.addRow(row);
		PersistenceHandler.persistence.add(newDO);
		return tenantUUID;
	}
}

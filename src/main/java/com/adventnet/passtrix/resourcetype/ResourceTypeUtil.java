/*
 * Reads and updates resource types in the Ptrx_ResourceSystem table of the current organization
 * context: lookups by name, id or sync type, grouping by category, and a name-filtered listing for
 * the API. Replication reads the MSP org's admin-added types once, inside that org's context
 * through OrganizationUtil, then replays them into each client org's context, where updateTypes
 * adds each type and copies its category. Every read goes through PersistenceHandler, so results
 * depend on which org the calling thread is set to.
 */
package com.adventnet.passtrix.resourcetype;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.simple.JSONObject;

/**
 * Resource types (Ptrx_ResourceSystem): their category ("database", "other", ...), the types the
 * product ships (ISPMPDEFAULTSUPPORTEDOSTYPE), and the copying of the MSP org's types into the
 * client orgs.
 */
public class ResourceTypeUtil {

	private static final String TABLE = "Ptrx_ResourceSystem";

	/**
	 * Returns only the first matching row, or null when the lookup brings back no row of the
	 * table.
	 */
	private static Row typeRow(String column, Object value) throws Exception {
		DataObject d = PersistenceHandler.getObjects(TABLE, column, value);
		return d.containsTable(TABLE) ? d.getFirstRow(TABLE) : null;
	}

	private static Iterator<Row> allTypes() throws Exception {
		return PersistenceHandler.getTable(TABLE).getRows(TABLE);
	}

	/** The category of the named type, or null when no such type exists. */
	public static String getCategoryByOsName(String osName) throws Exception {
		Row r = typeRow("OPERATINGSYSTEM", osName);
		return r == null ? null : (String) r.get("CATEGORY");
	}

	/**
	 * An unknown id is ignored without error; otherwise the row is changed and the whole
	 * DataObject persisted.
	 */
	public static void setCategoryToOs(Long osId, String category) throws Exception {
		DataObject d = PersistenceHandler.getObjects(TABLE, "OSID", osId);
		if (!d.containsTable(TABLE)) {
			return;
		}
		Row r = d.getFirstRow(TABLE);
		r.set("CATEGORY", category);
		d.updateRow(r);
		PersistenceHandler.persistence.update(d);
	}

	/** Whether the named type is one that the product ships (not one an admin added). */
	public static boolean isPMPDefaultResourceTypes(String osName) throws Exception {
		Row r = typeRow("OPERATINGSYSTEM", osName);
		// Boolean.TRUE.equals treats a null flag the same as false.
		return r != null && Boolean.TRUE.equals(r.get("ISPMPDEFAULTSUPPORTEDOSTYPE"));
	}

	/** Type names per category. */
	public static Map<String, List<String>> getCategorisedResourceTypes() throws Exception {
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		for (Iterator<Row> it = allTypes(); it.hasNext();) {
			Row r = it.next();
			// Types without a category are grouped under "other".
			String category = r.get("CATEGORY") == null ? "other" : (String) r.get("CATEGORY");
			map.computeIfAbsent(category, k -> new ArrayList<String>()).add((String) r.get("OPERATINGSYSTEM"));
		}
		// The "database" key is always present, with an empty list when no type has that category,
		// so callers can read it without a null check.
		map.putIfAbsent("database", new ArrayList<String>());
		return map;
	}

	/** Type name to type id, for every type of the current org. */
	public static Map<String, Long> getAllResourceTypeIds() throws Exception {
		Map<String, Long> map = new HashMap<String, Long>();
		for (Iterator<Row> it = allTypes(); it.hasNext();) {
			Row r = it.next();
			// Two types with the same name leave only the id of the one read last.
			map.put((String) r.get("OPERATINGSYSTEM"), (Long) r.get("OSID"));
		}
		return map;
	}

	/** The type that uses the given sync type (a shipped one first): {"osName", "osId"}. */
	public static JSONObject getOsDetailsBysyncType(String syncType) throws Exception {
		JSONObject json = new JSONObject();
		DataObject d = PersistenceHandler.getObjects(TABLE, "SYNCTYPE", syncType);
		for (Iterator<Row> it = d.getRows(TABLE); it.hasNext();) {
			Row r = it.next();
			// The first row always fills the result, and each later shipped row replaces it; so a
			// shipped type is preferred, and among several shipped ones the last read wins. No
			// match returns an empty object.
			if (json.isEmpty() || Boolean.TRUE.equals(r.get("ISPMPDEFAULTSUPPORTEDOSTYPE"))) {
				json.put("osName", r.get("OPERATINGSYSTEM"));
				json.put("osId", r.get("OSID"));
			}
		}
		return json;
	}

	/** The kind of a type: its sync type (the way its passwords are reset). */
	public static String getResourceType(Long osId) throws Exception {
		// A null id returns null without querying.
		Row r = osId == null ? null : typeRow("OSID", osId);
		return r == null ? null : (String) r.get("SYNCTYPE");
	}

	/**
	 * The types whose name contains one of the given strings (all types for an empty array), by
	 * name, each with its id, category, sync type and icon.
	 */
	public static Map getResourceTypeDetailsApi(JSONArray nameParts) throws Exception {
		Map<String, Map<String, Object>> result = new LinkedHashMap<String, Map<String, Object>>();
		for (Iterator<Row> it = allTypes(); it.hasNext();) {
			Row r = it.next();
			String name = (String) r.get("OPERATINGSYSTEM");
			// Matching is case-insensitive and succeeds on any one part; for example ["win"]
			// matches "Windows". A null or empty array matches every type, including ones without
			// a name; with parts given, unnamed types never match.
			boolean match = nameParts == null || nameParts.length() == 0;
			for (int i = 0; !match && i < nameParts.length(); i++) {
				match = name != null && name.toLowerCase().contains(nameParts.optString(i).toLowerCase());
			}
			if (match) {
				Map<String, Object> details = new LinkedHashMap<String, Object>();
				details.put("RESOURCETYPEID", r.get("OSID"));
				details.put("RESOURCETYPENAME", name);
				details.put("CATEGORY", r.get("CATEGORY"));
				details.put("SYNCTYPE", r.get("SYNCTYPE"));
				details.put("ICON", r.get("ICON"));
				// Keyed by name in table order, so a repeated name keeps its first position but
				// holds the later row's details.
				result.put(name, details);
			}
		}
		return result;
	}

	/** Copies the MSP org's added resource types into client orgs, matched by name. */
	public static class Replication {

		public static boolean isResourceTypeReplicateAcrossOrgSettingsEnabled() {
			return MSPUtil.getMSPConfiguration("REPLICATE_RESOURCETYPE");
		}

		/**
		 * Does nothing while the REPLICATE_RESOURCETYPE setting is off. The MSP types are read
		 * once, before any org switch, and the same row list is then applied in each client org in
		 * turn.
		 */
		public static void replicateResorceTypesToClientOrgs(Long[] clientOrgIds) throws Exception {
			if (!isResourceTypeReplicateAcrossOrgSettingsEnabled()) {
				return;
			}
			List<Row> mspTypes = getMSPAddedTypes();
			for (Long clientOrgId : clientOrgIds) {
				OrganizationUtil.doThisForGivenOrg(_unused -> {
					updateTypes(mspTypes);
					return null;
				}, clientOrgId);
			}
		}

		public static void replicateResuorceTypesToAllClientOrgs() throws Exception {
			if (!isResourceTypeReplicateAcrossOrgSettingsEnabled()) {
				return;
			}
			List<Row> mspTypes = getMSPAddedTypes();
			OrganizationUtil.doThisForAllClientOrg(_unused -> {
				updateTypes(mspTypes);
				return null;
			});
		}

		/**
		 * Runs the query with the MSP org id as context, so the rows are the MSP org's own
		 * whichever org the caller is in.
		 */
		private static List<Row> getMSPAddedTypes() throws Exception {
			return (List<Row>) OrganizationUtil.doThisForGivenOrg(_unused -> {
				List<Row> rows = new ArrayList<Row>();
				// Selects admin-added types: the shipped flag is not TRUE, or is null, the null
				// case being matched by its own criterion.
				Criteria added = new Criteria(new Column(TABLE, "ISPMPDEFAULTSUPPORTEDOSTYPE"), Boolean.TRUE, QueryConstants.NOT_EQUAL)
						.or(new Criteria(new Column(TABLE, "ISPMPDEFAULTSUPPORTEDOSTYPE"), null, QueryConstants.EQUAL));
				DataObject d = PersistenceHandler.getObjects(TABLE, added);
				for (Iterator<Row> it = d.getRows(TABLE); it.hasNext();) {
					rows.add(it.next());
				}
				return rows;
			}, MSPUtil.getMSPOrgId());
		}

		/** Adds the types missing in the current org and brings the others' settings in line. */
		private static void updateTypes(List<Row> mspTypes) throws Exception {
			for (Row msp : mspTypes) {
				String name = (String) msp.get("OPERATINGSYSTEM");
				// The id is read before addType and again after it, so that setCategoryToOs
				// targets the row as it stands once addType has run.
				Long osId = PersistenceHandler.getOsId(name);
				PersistenceHandler.addType(osId, name, (String) msp.get("ICON"), (String) msp.get("SYNCTYPE"), Boolean.TRUE.equals(msp.get("ISCERTIFICATE")));
				setCategoryToOs(PersistenceHandler.getOsId(name), (String) msp.get("CATEGORY"));
			}
		}
	}
}

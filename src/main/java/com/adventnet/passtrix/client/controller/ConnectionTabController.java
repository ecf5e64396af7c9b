/*
 * Builds the JSON behind a connections tab: the resources listed for a chosen view and the
 * accounts of one resource with their access-control status. Each public entry point resets a
 * per-thread HashMap of state and stores values parsed from the request there. It then calls
 * nested helpers that read those keys to pick a SQL string or SelectQuery and a row-to-JSON
 * mapper. Resource lists come from raw SQL, partly made by rewriting PasswordHandler's computed
 * password query. Account lists come from one joined SelectQuery that feeds the access-level
 * logic. Each entry point clears that state and PMPShareThreadLocal in its finally block.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPShareThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.usertag.UserFoldersController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static; per-call data lives in a ThreadLocal map, so requests running on
 * different threads do not see each other's values.
 */
public class ConnectionTabController {

	private static Logger logger = Logger.getLogger(ConnectionTabController.class.getName());

	/**
	 * Holds the literal strings the controller matches on. View names arrive as request parameters
	 * and also serve as keys of the SQL builder map. The State keys name entries of the per-thread
	 * map, so renaming a value changes which request values and map entries line up.
	 */
	private static class Constants {
		final static String DEFAULT_TAB_NAME = "HOMETABVIEW";
		final static String SFTP = "SFTP";
		/**
		 * Zero stands for "no id" throughout; filterLong maps it back to null, and the public
		 * entry points use it as the default group id.
		 */
		final static Long EMPTY_NOTNULL_LONG_VALUE = 0L;

		static class Views {
			final static String ALL_MY_RESOURCES = "All My Passwords";
			final static String OWNED_AND_MANAGED_RESOURCES = "Owned And Managed Passwords";
			final static String RECENTLY_ACCESSED_RESOURCES = "My Recent Passwords";
			final static String FAVOURITE_RESOURCES = "My Favourite Passwords";
			final static String FILE_TRANSFER = "Transfer Files";
			final static String WEBAPP_RESOURCES = "PMP Bookmarklet";
			final static String RESOURCEGROUP = "RESOURCEGROUP";
			final static String ACCOUNTBYACCOUNTID = "ACCOUNTBYACCOUNTID";
			final static String WINDOWS_DOMAIN_RESOURCES = "WindowsDomainResources";
			final static String HTTPS_PROXY = "HTTPS Proxy";
		}

		static class State {
			/**
			 * Set only on the Windows domain path; when this key holds a value, getResources
			 * creates the resource-id-to-row-index map.
			 */
			public static final String SUB_VIEW_NAME = "subViewNameisAccountArea";
			/**
			 * Holds the result of the request's file-transfer role check; the SFTP filter in the
			 * autologon maps and the file-transfer view both read it.
			 */
			static final String REMOTEFILETRANSFER_IN_USERROLE = "isSFTPAllowedForUser";
			final static String ACCOUNT_ID = "account_id";
			final static String CONN_TAB_ACTIVE_VIEW_NAME = "view_name";
			final static String IS_USER_RESOURCE_OWNER = "is_user_is_res_owner";
			final static String RESOURCE_GROUP_ID = "group_id";
			final static String RESOURCE_ID = "resource_id";
			final static String IS_OWNED_AND_MANAGED = "is_owned_and_managed";
			final static String CURRENT_RESOURCE_ID = "CURRENT_RESOURCE_ID";
			/**
			 * QUERY_ROW_IDX is the running row counter that raw-SQL execution keeps in state, and
			 * RESID_VS_IDX names the map that records each resource id against that counter.
			 */
			final static String QUERY_ROW_IDX = "queryRowCounter";
			final static String RESID_VS_IDX = "resIdVsIndexMap";
		}

		static class Sharetype {
			final static String READONLY = "readonly";
			final static String COMPLETE = "complete";
			final static String READWRITE = "readwrite";
		}

		static class Columns {
			final static String AUTOLOGON_NAMES = "autolognnames";
		}
	}

	/**
	 * Maps the 0 sentinel to null and leaves every other value, including null, unchanged; for
	 * example 0L gives null and 42L gives 42L.
	 */
	static Function<Long, Long> filterLong = (val) -> (val != null) && (val.equals(Constants.EMPTY_NOTNULL_LONG_VALUE)) ? null : val;
	/**
	 * Treats blank input as absent: "" and "   " become null, while any string with a non-space
	 * character is returned untrimmed.
	 */
	static Function<String, String> filterString = (val) -> (val != null) && (val.trim().isEmpty()) ? null : val;
	/**
	 * Parses a request parameter into an id, returning null for null, blank, non-numeric and zero
	 * input. For example "17" gives 17 and "0" gives null. " 17" also gives null, because the
	 * untrimmed value fails Long.valueOf. A null input reaches Long.valueOf as well, and its
	 * exception is caught like any other.
	 */
	static Function<String, Long> convertLong = (value) -> {

		try {
			return filterString.andThen(val -> Long.valueOf(val)).andThen(filterLong).apply(value);
		} catch (Exception exception) {
			return null;
		}
	};

	/**
	 * Per-thread state map shared by all helpers during one entry-point call. intialize_state must
	 * run first, because add_state and get_state call get() and would throw NullPointerException
	 * on an unset ThreadLocal.
	 */
	private static ThreadLocal<HashMap<String, Object>> contab_controller = new ThreadLocal<>();

	private static void add_state(String key, Object value) {
		contab_controller.get().put(key, value);
	}

	/**
	 * Returns the stored value, or null when the key is absent, so callers wrap results in
	 * Optional to supply defaults.
	 */
	private static Function<String, Object> get_state = (key) -> Optional.ofNullable(contab_controller.get().get(key)).orElse(null);

	/**
	 * Removes any map left on a pooled thread before installing an empty one, so values from an
	 * earlier request cannot carry into this one.
	 */
	private static Supplier<Boolean> intialize_state = () -> {
		contab_controller.remove();
		contab_controller.set(new HashMap<>());
		return true;
	};

	/**
	 * Runs from each public entry point's finally block. It drops this controller's map and also
	 * the share sets that PasswordHandler.fetchAccessibleAccIds placed in PMPShareThreadLocal.
	 */
	private static Supplier<Boolean> clear_state = () -> {
		contab_controller.remove();
		PMPShareThreadLocal.clearThreadLocalVariables();
		return true;
	};
	/**
	 * Clears only PMPShareThreadLocal and keeps the controller state; getResources calls it after
	 * ResourceAccessTypeInfo has already copied the share information into the RES_SHARE_MAP
	 * entry.
	 */
	private static Supplier<Boolean> clearThreadVariable = () -> {
		PMPShareThreadLocal.clearThreadLocalVariables();
		return true;
	};



	/**
	 * Reads the saved default view for the current user and organization from Ptrx_TabPreference.
	 * A missing row, a null column or any exception falls back to the all-resources view.
	 */
	static Supplier<String> pinnedtab_name = () -> {
		String rtn_dta = null;
		try {
			Criteria crit = new Criteria(new Column("Ptrx_TabPreference", "USERID"), AuthUtil.getUserCredential().getUserId(), 0);
			crit = crit.and(new Criteria(new Column("Ptrx_TabPreference", "ORGANIZATIONID"), MSPUtil.getOrgIdFromThreadLocal(), 0));
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", crit);
			if (dataObj.containsTable("Ptrx_TabPreference")) {
				rtn_dta = (String) dataObj.getFirstRow("Ptrx_TabPreference").get(Constants.DEFAULT_TAB_NAME);
			}
		} catch (Exception exception) {
			logger.log(Level.WARNING, exception.getMessage(), exception);
		}
		rtn_dta = Optional.ofNullable(rtn_dta).orElse(Constants.Views.ALL_MY_RESOURCES);
		return rtn_dta;
	};

	/**
	 * Returns a SQL fragment that limits a column to the current organization's id range. Without
	 * MSP it returns the always-true 1=1, so callers can splice it into a WHERE clause
	 * unconditionally. Example: range [5000, 5999] with Ptrx_Resource.RESOURCEID gives "
	 * Ptrx_Resource.RESOURCEID BETWEEN 5000 AND 5999 ".
	 */
	static Function<String, String> msp_criteria = (selected_columnname) -> {

		String mspCriteria = "1=1";
		if (MSPUtil.isMSPEnabled) {
			Long orgnId = null;
			orgnId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
			Long[] idRange = orgIdRangeMap.get(orgnId);
			Long startId = idRange[0];
			Long endId = idRange[1];
			mspCriteria = " " + selected_columnname + " BETWEEN " + startId + " AND " + endId + " ";
		}
		return mspCriteria;

	};

	/**
	 * Looks up the Ptrx_Owner row of the resource and compares its USERID with the logged-in user.
	 * Any exception while querying or reading the first row yields false, the same result as a
	 * different owner.
	 */
	private static Function<Long, Boolean> check_ownership = (resource_id) -> {
		Long user_id = AuthUtil.getUserCredential().getUserId();
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_Owner"));
			query.addSelectColumn(Column.getColumn("Ptrx_Owner", "*"));
			query.setCriteria(new Criteria(Column.getColumn("Ptrx_Owner", "RESOURCEID"), resource_id, 0));
			DataObject dobj = excecute_query(query);
			Long owner_id = (Long) dobj.getFirstRow("Ptrx_Owner").get("USERID");
			return user_id.equals(owner_id);
		} catch (Exception exception) {
			logger.log(Level.WARNING, exception.getMessage(), exception);
		}
		return false;
	};

	/**
	 * Takes an account id, resolves the resource that holds it and records that id under
	 * RESOURCE_ID as a side effect. When the lookup throws, it returns 0 and stores nothing, which
	 * is why getAccountJSONForAccountId reads RESOURCE_ID with a 0 default.
	 */
	private static Function<Long, Long> get_accountid_from_resourceid = (account_id) -> {
		try {
			Long temp_resId = ResourceUtils.getResourceIdFromAccountId(account_id);
			add_state(Constants.State.RESOURCE_ID, temp_resId);
			return temp_resId;
		} catch (Exception exception) {
			logger.log(Level.WARNING, exception.getMessage(), exception);
		}
		return (Constants.EMPTY_NOTNULL_LONG_VALUE);
	};

	private static Supplier<Long> get_login_userId = () -> AuthUtil.getUserCredential().getUserId();

	/**
	 * An error during the check counts as not a super administrator, so a failed check takes the
	 * ordinary-user path in base_criteria and getAccessControlDetails.
	 */
	private static Supplier<Boolean> is_user_super_administrator = () -> {
		try {
			return ResourceUtils.isSuperAdmin(AuthUtil.getUserCredential().getUserId());
		} catch (Exception exception) {
			logger.log(Level.WARNING, exception.getMessage(), exception);
		}
		return false;
	};

	/**
	 * Runs the plain raw-SQL overload, then applies the post step to every collected JSON object.
	 * The post step runs after the ResultSet is closed, outside the row iteration, as
	 * construct_resource_details_post needs for account names.
	 */
	private static ArrayList<JSONObject> excecute_query(String sqlQuery, Function<ResultSet, JSONObject> output_json_modal_constructor, Consumer<JSONObject> output_json_modal_constructor_post) throws Exception {

		ArrayList<JSONObject> queryOut = excecute_query(sqlQuery, output_json_modal_constructor);
		queryOut.forEach(output_json_modal_constructor_post);
		return queryOut;
	}

	private static ArrayList<JSONObject> excecute_query(String sqlQuery, Function<ResultSet, JSONObject> output_json_modal_constructor) throws Exception {
		// Null or blank SQL throws NullPointerException here. The query suppliers return null on
		// failure, so such failures surface as exceptions that get_resources_based_on_tabs
		// catches.
		Optional.ofNullable(ConnectionTabController.filterString.apply(sqlQuery)).orElseThrow(NullPointerException::new);
		ArrayList<JSONObject> json_list = new ArrayList<>();
		
		// Consumer to add JSON to list
		Consumer<JSONObject> add_value_to_json_list = (JSONObject item) -> {
			if (item != null) {
				json_list.add(item);
			}
		};
		
		// try-with-resources closes the ResultSet and then the QueryUtil, even when the mapper or
		// next() throws.
		try (QueryUtil query_object = new QueryUtil()) {
			try (ResultSet dataSet = query_object.executeQuery(sqlQuery)) {
				long index = 0;
				// The row counter restarts at 0 for each query and is incremented after the mapper
				// runs, so while the mapper handles the n-th row (counting from 0) the counter
				// reads n. Rows the mapper drops still advance it: if the first row is dropped,
				// the second row is recorded with index 1.
				ConnectionTabController.add_state(Constants.State.QUERY_ROW_IDX, new Long(0));
				while (dataSet.next()) {
					// A mapper returns null to drop a row; the list consumer above skips nulls, so
					// the result holds only mapped rows.
					JSONObject json = Optional.ofNullable(output_json_modal_constructor.apply(dataSet)).orElse(null);
					ConnectionTabController.add_state(Constants.State.QUERY_ROW_IDX, (Long) ConnectionTabController.get_state.apply(Constants.State.QUERY_ROW_IDX) + 1);
					add_value_to_json_list.accept(json);
				}
			}
		}
		return json_list;
	}

	/**
	 * Wraps the mapper's result under a single "data" key; callers such as
	 * getAccountListForResourceIdAndConnectPermission unwrap it again.
	 */
	private static JSONObject excecute_query(SelectQuery query, Function<DataObject, JSONObject> output_json_modal_constructor) throws Exception {
		JSONObject json_obj = new JSONObject();

		//Consumer to put the result under "data"
		Consumer<Object> add_value_to_json_list = (Object json) -> {
			json_obj.put("data", json);
		};

		DataObject data_object = PersistenceHandler.persistence.get(query);
		add_value_to_json_list.accept((output_json_modal_constructor.apply(data_object)));
		return json_obj;
	}

	private static DataObject excecute_query(SelectQuery query) throws Exception {
		return PersistenceHandler.persistence.get(query);
	}

	/**
	 * Numeric codes for an account's connection state. Every code except CONNECT is compared with
	 * Ptrx_RequestRelease STATUS values in getAccessControlDetails, and CONNECT is the starting
	 * default there.
	 */
	public static class AccessLevel {
		static Long INUSE = 4L, CHECK_IN = 3L, CHECK_OUT = 2L, WAITING = 1L, REQUEST = 0L, CONNECT = -1L;
		
		/**
		 * Maps a level to its localized label, converting the Integer through its string form to
		 * Long for comparison. An unmatched level or a failed message lookup returns an empty
		 * string; for example 2 gives the check-out label and 9 gives "".
		 */
		public static String getI18nValueForAccessLevel(Integer level) {
			
			Long access_level = Long.valueOf(level.toString());
			try {
				if(INUSE.equals(access_level)) {
					return I18NUserUtil.getMsg("amp.connection.status_in_use");
				} else if(CHECK_IN.equals(access_level)) {
					return I18NUserUtil.getMsg("jsp.PasswordCheckin.Check_In");
				} else if(CHECK_OUT.equals(access_level)) {
					return I18NUserUtil.getMsg("amp.connection.status_check_out");
				} else if(WAITING.equals(access_level)) {
					return I18NUserUtil.getMsg("amp.connection.status_waiting");
				} else if(REQUEST.equals(access_level)) {
					return I18NUserUtil.getMsg("java.AccessControlUtils.Request_Text");
				} else if(CONNECT.equals(access_level)) {
					return I18NUserUtil.getMsg("jsp.home.CustomAutoLogonHelper.Connect");
				}
			} catch (Exception exception) {
				logger.log(Level.WARNING, exception.getMessage(), exception);
			}
			return "";
		}
	}

	/**
	 * Builds the resource list for a view: it prepares the autologon lookups, picks the SQL for
	 * the view and maps each row to JSON.
	 */
	protected static class ConnectionTabResourceUtils {
		private static class AutoLogonHelper {
			/**
			 * Lists each OS type id with the names of its autologon helpers, one row per pair,
			 * ordered by osid. Both helper maps below are filled from this one result.
			 */
			static Supplier<String> query_string_for_autologons_and_osid = () -> {
				String query = "select Ptrx_ResTypeAutoLogon.osid, Ptrx_AutoLogonHelper.helpername AS autolognnames from Ptrx_ResTypeAutoLogon LEFT JOIN Ptrx_AutoLogonHelper ON Ptrx_ResTypeAutoLogon.helperid = Ptrx_AutoLogonHelper.helperid ORDER BY Ptrx_ResTypeAutoLogon.osid";
				query = "select Ptrx_ResTypeAutoLogon.osid, Ptrx_AutoLogonHelper.helpername AS autolognnames from Ptrx_ResTypeAutoLogon LEFT JOIN Ptrx_AutoLogonHelper ON Ptrx_ResTypeAutoLogon.helperid = Ptrx_AutoLogonHelper.helperid ORDER BY Ptrx_ResTypeAutoLogon.osid";
				return query;
			};

			/**
			 * Rebuilds only one of the two maps: autologon_osids_map for FILE_TRANSFER,
			 * osid_autologon_map otherwise. Both are kept in the per-request state.
			 */
			private static boolean construct_autologon_map() {

				try {
					// Defaults to the all-resources view when no view name has been stored yet.
					String key_name = Optional.ofNullable((String) get_state.apply(Constants.State.CONN_TAB_ACTIVE_VIEW_NAME)).orElse(Constants.Views.ALL_MY_RESOURCES);

					// File transfer needs helper name to OS ids, to test whether an OS offers
					// SFTP. Other views need OS id to helper names, to list the helpers of each
					// resource.
					return (Constants.Views.FILE_TRANSFER.equals(key_name) ? construct_autologon_osid_map() : construct_osid_autologon_map());
				} catch (Exception exception) {
					logger.log(Level.WARNING, exception.getMessage(), exception);
				}
				return false;
			}

			/**
			 * When the file-transfer role flag is false or missing, every occurrence of SFTP is
			 * removed from the helper name. A helper named exactly SFTP becomes an empty string,
			 * which filterString then turns into null, so that helper is left out of the maps.
			 */
			static Function<String, String> check_user_roles_for_autologon = (result_string) -> {
				if (!Optional
				   .ofNullable((Boolean) get_state.apply(Constants.State.REMOTEFILETRANSFER_IN_USERROLE)).orElse(false)) {
					result_string = result_string.contains(Constants.SFTP) ? result_string.replace(Constants.SFTP, "") : result_string;
				}
				return result_string;
			};

			/**
			 * Registers the map in state before running the query, so lookups see it even if the
			 * query fails midway. The mapper always returns null, so the result list is empty and
			 * only the map is filled. Example: rows (5, SSH) and (5, SFTP) give {5: [SSH, SFTP]},
			 * or {5: [SSH]} without the file-transfer role.
			 */
			static boolean construct_osid_autologon_map() throws Exception {
				HashMap<Long, ArrayList<String>> osid_autologon_map = new HashMap<>();
				add_state("OSID_AUTOLOGON_MAP", osid_autologon_map);
				excecute_query(query_string_for_autologons_and_osid.get(), (resultset) -> {
					if (resultset != null) {
						try {
							// getLong yields 0 when OSID is SQL NULL, so such helpers are filed
							// under key 0.
							Long key = resultset.getLong("OSID");
							String value = resultset.getString(Constants.Columns.AUTOLOGON_NAMES);
							value = Optional.ofNullable(check_user_roles_for_autologon.andThen(filterString).apply(value)).orElse(null);
							if (value != null) {
								if (osid_autologon_map.containsKey(key)) {
									ArrayList<String> tmp_osid = osid_autologon_map.get(key);
									tmp_osid.add(value);
								} else {
									ArrayList<String> tmp_osid = new ArrayList<>();
									tmp_osid.add(value);
									osid_autologon_map.put(key, tmp_osid);
								}
							}
						} catch (Exception exception) {
							logger.log(Level.WARNING, exception.getMessage(), exception);
						}
					}
					return null;
				});
				return true;
			}

			/**
			 * Inverse of construct_osid_autologon_map: each helper name maps to the OS ids
			 * offering it, so rows (5, SFTP) and (8, SFTP) give {SFTP: [5, 8]}.
			 * construct_filetransfer_resource_details reads the SFTP entry.
			 */
			static boolean construct_autologon_osid_map() throws Exception {
				HashMap<String, ArrayList<Long>> autologon_osids_map = new HashMap<>();
				add_state("AUTOLOGON_OSIDS_MAP", autologon_osids_map);
				excecute_query(query_string_for_autologons_and_osid.get(), (resultset) -> {
					if (resultset != null) {
						try {
							Long value = resultset.getLong("OSID");
							String key = resultset.getString(Constants.Columns.AUTOLOGON_NAMES);
							key = Optional.ofNullable(check_user_roles_for_autologon.andThen(filterString).apply(key)).orElse(null);
							if (key != null) {
								if (autologon_osids_map.containsKey(key)) {
									ArrayList<Long> tmp_osid = autologon_osids_map.get(key);
									tmp_osid.add(value);
								} else {
									ArrayList<Long> tmp_osid = new ArrayList<>();
									tmp_osid.add(value);
									autologon_osids_map.put(key, tmp_osid);
								}
							}
						} catch (Exception exception) {
							logger.log(Level.WARNING, exception.getMessage(), exception);
						}
					}
					return null;
				});
				return true;
			}

			/**
			 * Returns null when the map was never built for this request, which happens in views
			 * other than file transfer, or when the helper name is unknown.
			 */
			static Function<String, ArrayList<Long>> get_osids_for_autologon = (autologon) -> {
				HashMap<String, ArrayList<Long>> autologon_osids_map = (HashMap<String, ArrayList<Long>>) get_state.apply("AUTOLOGON_OSIDS_MAP");
				if ((autologon_osids_map != null) && (autologon_osids_map.containsKey(autologon)) && (autologon_osids_map.get(autologon) != null)) {
					return autologon_osids_map.get(autologon);
				}
				return null;
			};

			/**
			 * Returns null both for an unknown OS id and for an empty helper list, so callers
			 * treat an OS without helpers the same as an absent one.
			 */
			static Function<Long, ArrayList<String>> get_autologons_for_osid = (osid) -> {
				HashMap<Long, ArrayList<String>> osid_autologon_map = (HashMap<Long, ArrayList<String>>) get_state.apply("OSID_AUTOLOGON_MAP");
				if ((osid_autologon_map != null) && (osid_autologon_map.containsKey(osid)) && (!osid_autologon_map.get(osid).isEmpty())) {
					return osid_autologon_map.get(osid);
				}

				return null;
			};
		}

		/**
		 * Maps each view name to a Supplier that builds that view's SQL on demand. Values such as
		 * the user id, group id and owned-and-managed flag are therefore read when the query is
		 * needed, not when the map is filled.
		 */
		private static class Query {

			/**
			 * SQL fragments shared by the suppliers. On PostgreSQL the column aliases are
			 * double-quoted, elsewhere they are bare; both forms give the labels the row mappers
			 * read, such as RESOURCEID and OSID.
			 */
			private enum QueryBaseVal {

				SELECTED_COLUMNS(PersistenceHandler.isPGSQL ? " Ptrx_Resource.RESOURCEID AS \"RESOURCEID\"," +
						"Ptrx_Resource.RESOURCENAME AS \"RESOURCENAME\", PTRX_Resource.alaccid AS \"ALACCID\", Ptrx_Resource.RESOURCEURL AS \"RESOURCEURL\", Ptrx_Resource.RESOURCEDESC AS \"DESCRIPTION\", Ptrx_Resource.DOMAINNAME AS \"RESOURCEDOMAINNAME\", Ptrx_ResourceSystem.OPERATINGSYSTEM AS \"OSTYPE\", Ptrx_ResourceSystem.SYNCTYPE AS \"SYNCTYPE\", Ptrx_ResourceSystem.OSID AS \"OSID\", Ptrx_ResourceSystem.icon AS \"OSICON\", Ptrx_Resource.IPADDRESS AS \"IPADDRESS\", Ptrx_Resource.DEPARTMENT AS \"DEPARTMENT\", Ptrx_Resource.LOCATION AS \"LOCATION\", PTRX_LSRESASSOCIATION.LANDINGSERVERID AS \"LANDINGSERVERID\" "
						: " Ptrx_Resource.RESOURCEID AS RESOURCEID, Ptrx_Resource.RESOURCENAME AS RESOURCENAME, PTRX_Resource.alaccid AS ALACCID, Ptrx_Resource.RESOURCEURL AS RESOURCEURL, Ptrx_Resource.RESOURCEDESC AS DESCRIPTION, Ptrx_Resource.DOMAINNAME AS RESOURCEDOMAINNAME, Ptrx_ResourceSystem.OPERATINGSYSTEM AS OSTYPE, Ptrx_ResourceSystem.OSID AS OSID, Ptrx_ResourceSystem.icon AS OSICON, Ptrx_Resource.IPADDRESS AS IPADDRESS, Ptrx_Resource.DEPARTMENT AS DEPARTMENT, Ptrx_Resource.LOCATION AS LOCATION, PTRX_LSRESASSOCIATION.LANDINGSERVERID AS LANDINGSERVERID, Ptrx_ResourceSystem.SYNCTYPE AS SYNCTYPE "),
				/**
				 * COMPUTED_QUERY_REPLACE_STRING puts back the owner-to-resource join together with
				 * an extra join on PTRX_LSRESASSOCIATION, which supplies the LANDINGSERVERID
				 * column listed in SELECTED_COLUMNS.
				 */
				GROUP_BY_COLUMNS("Ptrx_Resource.RESOURCEID, Ptrx_ResourceSystem.OPERATINGSYSTEM, Ptrx_ResourceSystem.OSID,Ptrx_ResourceSystem.icon, PTRX_LSRESASSOCIATION.LANDINGSERVERID"), BASE_TABLE(" FROM Ptrx_Resource "), COMPUTED_QUERY_REPLACE_STRING("inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID left join PTRX_LSRESASSOCIATION ON Ptrx_Resource.RESOURCEID = PTRX_LSRESASSOCIATION.RESOURCEID "), main_naivigation_list("navigation_bar");

				public final String value;

				private QueryBaseVal(String value) {
					this.value = value;
				}
			}

			/**
			 * Filled once in the static block below; Query.get looks up the supplier by the active
			 * view name.
			 */
			static HashMap<String, Supplier<String>> query_holder = new HashMap<>();

			/**
			 * From each UNION ALL part after the first, takes the text between its first and
			 * second " where " and prefixes it with " OR ". Example: parts "A where x=1", "B where
			 * y=2" and "C where z=3" give " OR y=2 OR z=3". A part without " where " throws
			 * ArrayIndexOutOfBoundsException.
			 */
			private static String getIdsFromUnionAll(String[] unionQ) throws Exception {
				String queryBufferString = "";
				for (int index = 1; index < unionQ.length; index++) {
					queryBufferString += " OR " + unionQ[index].split(" where ")[1];
				}
				return queryBufferString;
			}

			// Reduces the computed password query to the part after "from Ptrx_Owner", folding UNION ALL parts into OR conditions
			private static String construct_resource_query(String computed_query) throws Exception {

				// Folds the union into one query: the first part keeps its own conditions and the
				// other parts' conditions are appended with OR, so a single WHERE covers every
				// branch.
				if (computed_query.contains(") UNION ALL ")) {
					String unionAll[] = computed_query.split("\\) UNION ALL ");
					computed_query = unionAll[0];
					computed_query = computed_query + getIdsFromUnionAll(unionAll);
				}

				// Keeps only the text after the first "from Ptrx_Owner", because callers rebuild
				// the SELECT and FROM parts themselves. Example: "select ... from Ptrx_Owner inner
				// join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID where X
				// GROUP BY Y" ends as the replacement join string followed by " where X ".
				computed_query = computed_query.split("from Ptrx_Owner")[1];
				// Drops the closing text of the Ptrx_Pwds wrapper, since the part that opened it
				// was cut away above.
				computed_query = computed_query.contains(" )) AS Ptrx_Pwds") ? computed_query.replace(" )) AS Ptrx_Pwds", "") : computed_query;
				computed_query = computed_query.replaceFirst("inner join Ptrx_Resource on Ptrx_Owner.RESOURCEID=Ptrx_Resource.RESOURCEID",
				QueryBaseVal.COMPUTED_QUERY_REPLACE_STRING.value);

				// Everything from GROUP BY on is cut, because the callers add only DISTINCT and an
				// ORDER BY of their own.
				computed_query = computed_query.contains("GROUP BY") ? computed_query.split("GROUP BY")[0] : computed_query;
				return computed_query;
			}

			static {

				// MY_FAVOURITE_RESOURCES
				query_holder.put(Constants.Views.FAVOURITE_RESOURCES, (Supplier<String>) () -> {

					// The favourites query is written out in full rather than derived from the
					// computed query. It joins accounts to Ptrx_FavouritePasswords and keeps the
					// current user's rows, and DISTINCT collapses one row per favourite account
					// into one row per resource.
					String query_string_holder = "";
					String distinct_columns = " DISTINCT ";
					String selectedcolumns = QueryBaseVal.SELECTED_COLUMNS.value;
					String base_table = QueryBaseVal.BASE_TABLE.value;
					String join_tables = " LEFT join Ptrx_ResourceSystemMembers " +
										 "ON Ptrx_Resource.RESOURCEID = Ptrx_ResourceSystemMembers.RESOURCEID " +
										 " LEFT join Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID = Ptrx_ResourceSystem.OSID " +
										 " LEFT join PTRX_LSRESASSOCIATION ON Ptrx_Resource.RESOURCEID = PTRX_LSRESASSOCIATION.RESOURCEID " +
										 " LEFT join Ptrx_Account ON Ptrx_Resource.RESOURCEID = Ptrx_Account.RESOURCEID " +
										 " LEFT JOIN Ptrx_FavouritePasswords ON  Ptrx_Account.ACCOUNTID = Ptrx_FavouritePasswords.ACCOUNTID ";
					String msp_crit = msp_criteria.apply("Ptrx_Resource.RESOURCEID");
					// The user id is inlined as a number taken from the login credential, not from
					// any request parameter.
					String where_criteria = " WHERE " + msp_crit + "AND Ptrx_FavouritePasswords.USERID=" + AuthUtil.getUserCredential().getUserId() + " ";
					String order_by = " ORDER BY Ptrx_Resource.RESOURCENAME ";
					query_string_holder = "SELECT " + distinct_columns + selectedcolumns + base_table + join_tables + where_criteria + order_by;
					return query_string_holder;
				});

				// MY_RECENT_RESOURCES
				query_holder.put(Constants.Views.RECENTLY_ACCESSED_RESOURCES, (Supplier<String>) () -> {

					// The recent query groups by every selected column, so MIN over the access
					// times yields one TIME per resource. The user filter sits in the
					// Ptrx_AccessedTime join condition, so other users' times are never
					// aggregated, and resources are listed by TIME in descending order.
					String query_string_holder = "";
					String distinct_columns = " DISTINCT ";
					String selectedcolumns = QueryBaseVal.SELECTED_COLUMNS.value +
							", MIN(Ptrx_AccessedTime.TIMESTAMP) AS " + (PersistenceHandler.isPGSQL ? "\"TIME\"" : "TIME") + " ";
					String base_table = QueryBaseVal.BASE_TABLE.value;
					String join_tables = " INNER JOIN " +
							"Ptrx_Account " +
							"on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID " +
							" INNER JOIN " +
							"Ptrx_RecentPasswords " +
							"on Ptrx_Account.ACCOUNTID=Ptrx_RecentPasswords.ACCOUNTID " +
							" LEFT JOIN " +
							"Ptrx_PassBasedAuthen " +
							"on Ptrx_Account.PASSWDID=Ptrx_PassBasedAuthen.PASSWDID " +
							" LEFT JOIN  " +
							"Ptrx_Password " +
							"on Ptrx_Account.PASSWDID=Ptrx_Password.PASSWDID " +
							" LEFT JOIN " +
							"Ptrx_ResourceSystemMembers " +
							"ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID  " +
							" LEFT JOIN " +
							"Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID  " +
							" LEFT JOIN " +
							"PTRX_LSRESASSOCIATION " +
							"ON Ptrx_Resource.RESOURCEID = PTRX_LSRESASSOCIATION.RESOURCEID " +
							"LEFT JOIN " +
							"Ptrx_AccessedTime " +
							"on Ptrx_Account.ACCOUNTID=Ptrx_AccessedTime.ACCOUNTID AND Ptrx_AccessedTime.USERID=" + AuthUtil.getUserCredential().getUserId() + " ";
					String msp_crit = msp_criteria.apply("Ptrx_Resource.RESOURCEID");
					String where_criteria = " WHERE " + msp_crit + "AND " + " Ptrx_RecentPasswords.USERID=" + AuthUtil.getUserCredential().getUserId() + " ";
					String group_by = " GROUP BY Ptrx_Resource.RESOURCEID , Ptrx_Resource.RESOURCENAME , PTRX_Resource.alaccid, Ptrx_Resource.RESOURCEURL, Ptrx_Resource.RESOURCEDESC, Ptrx_Resource.DOMAINNAME, Ptrx_ResourceSystem.OPERATINGSYSTEM, Ptrx_ResourceSystem.OSID, Ptrx_ResourceSystem.icon, Ptrx_Resource.IPADDRESS, Ptrx_Resource.DEPARTMENT, Ptrx_Resource.LOCATION, PTRX_LSRESASSOCIATION.LANDINGSERVERID,Ptrx_ResourceSystem.SYNCTYPE ";
					String order_by = " ORDER BY " + (PersistenceHandler.isPGSQL ? "\"TIME\"" : "TIME") + " DESC ";
					query_string_holder = "SELECT " + distinct_columns + selectedcolumns + base_table + join_tables + where_criteria + group_by + order_by;
					return query_string_holder;
				});

				// All-resources SQL: the computed password query, trimmed by
				// construct_resource_query, supplies the joins and conditions. The
				// owned-and-managed flag is passed through, so the same supplier also serves that
				// view. On any exception the supplier returns null, which the raw-SQL executor
				// rejects.
				query_holder.put(Constants.Views.ALL_MY_RESOURCES, (Supplier<String>) () -> {

					String query_string_holder = "";
					try {
						String computed_query = ConnectionTabController.ConnectionTabResourceUtils.Query.construct_resource_query(
								PasswordHandler.getComputedQuery(AuthUtil.getUserCredential().getUserId(), true, false, Optional.ofNullable(((Boolean) ConnectionTabController.get_state.apply(Constants.State.IS_OWNED_AND_MANAGED))).orElse(false), null, null));
						String selectedcolumns = QueryBaseVal.SELECTED_COLUMNS.value;
						String base_table = " from Ptrx_Owner ";
						String order_by = " order by " + ((PersistenceHandler.isPGSQL ? "\"RESOURCENAME\"" : "RESOURCENAME") + " ");
						query_string_holder = "SELECT DISTINCT" + selectedcolumns + base_table + computed_query + order_by;
					} catch (Exception exception) {
						query_string_holder = null;
						logger.log(Level.WARNING, exception.getMessage(), exception);
					}
					return query_string_holder;
				});

				// Web-app view: inserting ( after WHERE lets the appended ") and ..." close it, so
				// the original conditions, possibly OR-joined from union parts, are grouped before
				// the URL test is ANDed on. Example: " where a OR b" becomes " where ( a OR b) and
				// Ptrx_Resource.RESOURCEURL IS NOT NULL ...".
				query_holder.put(Constants.Views.WEBAPP_RESOURCES, (Supplier<String>) () -> {
					String query_string_holder = "";
					try {
						String computed_query = ConnectionTabController.ConnectionTabResourceUtils.Query.construct_resource_query(
								PasswordHandler.getComputedQuery(AuthUtil.getUserCredential().getUserId(), true, false, Optional.ofNullable((Boolean) ConnectionTabController.get_state.apply(Constants.State.IS_OWNED_AND_MANAGED)).orElse(false), null, null));
						String selectedcolumns = QueryBaseVal.SELECTED_COLUMNS.value;
						String base_table = " from Ptrx_Owner ";
						String webapp_filter = ") and Ptrx_Resource.RESOURCEURL IS NOT NULL and Ptrx_Resource.RESOURCEURL !='' ";
						String order_by = " order by " + ((PersistenceHandler.isPGSQL ? "\"RESOURCENAME\"" : "RESOURCENAME") + " ");
						 if ((computed_query != null) && (computed_query.contains("WHERE"))){ 
						 	computed_query = computed_query.replace("WHERE", "WHERE ("); 
						 } else { 
						 	computed_query = computed_query.replace("where", "where (");
						  }
						query_string_holder = "SELECT DISTINCT" + selectedcolumns + base_table + computed_query + webapp_filter + order_by;
					} catch (Exception exception) {
						logger.log(Level.WARNING, exception.getMessage(), exception);
						query_string_holder = null;
					}
					return query_string_holder;
				});

				query_holder.put(Constants.Views.RESOURCEGROUP, (Supplier<String>) () -> {
					String query_string_holder = "";
					try {

						// A missing or zero group id becomes IllegalArgumentException, so the
						// supplier logs it and returns null instead of building a query.
						Long res_group_id = Optional.ofNullable(filterLong.apply(((Long) get_state.apply(Constants.State.RESOURCE_GROUP_ID)))).orElseThrow(IllegalArgumentException::new);
						// Apart from the group-id check, the only difference from the
						// all-resources supplier is that the group's account and empty-resource
						// lists are passed to getComputedQuery.
						HashMap<String, ArrayList> accountResourceIdList = PasswordHandler.getResGrpAccountEmptyResourceList(res_group_id.toString());
						String computed_query = ConnectionTabController.ConnectionTabResourceUtils.Query.construct_resource_query(PasswordHandler.getComputedQuery(AuthUtil.getUserCredential().getUserId(), true, false, Optional.ofNullable((Boolean) ConnectionTabController.get_state.apply(Constants.State.IS_OWNED_AND_MANAGED)).orElse(false), accountResourceIdList, null));
						String selectedcolumns = QueryBaseVal.SELECTED_COLUMNS.value;
						String base_table = " from Ptrx_Owner ";
						String order_by = " order by " + ((PersistenceHandler.isPGSQL ? "\"RESOURCENAME\"" : "RESOURCENAME") + " ");
						query_string_holder = "SELECT DISTINCT" + selectedcolumns + base_table + computed_query + order_by;
					} catch (Exception exception) {
						logger.log(Level.WARNING, exception.getMessage(), exception);
						query_string_holder = null;
					}
					return query_string_holder;
				});

				query_holder.put(Constants.Views.WINDOWS_DOMAIN_RESOURCES, (Supplier<String>) () -> {
					String query_string_holder = "";
					try {
						// CURRENT_RESOURCE_ID is set by
						// getWindowsDomainResourceListForAccountView. The resource being viewed is
						// excluded, only WindowsDomain systems remain, and the same ( grouping as
						// in the web-app view keeps the original conditions together.
						Long resourceId = ((Long) get_state.apply(Constants.State.CURRENT_RESOURCE_ID));
						String computed_query = ConnectionTabController.ConnectionTabResourceUtils.Query.construct_resource_query(
								PasswordHandler.getComputedQuery(AuthUtil.getUserCredential().getUserId(), true, false, Optional.ofNullable((Boolean) ConnectionTabController.get_state.apply(Constants.State.IS_OWNED_AND_MANAGED)).orElse(false), null, null));
						String selectedColumns = QueryBaseVal.SELECTED_COLUMNS.value;
						String base_table = " from Ptrx_Owner ";
						String criteria = ") and Ptrx_ResourceSystem.OPERATINGSYSTEM = 'WindowsDomain' and Ptrx_Resource.RESOURCEID not in (" + resourceId + ") ";
						String order_by = " order by " + ((PersistenceHandler.isPGSQL ? "\"RESOURCENAME\"" : "RESOURCENAME") + " ");
						 if ((computed_query != null) && (computed_query.contains("WHERE"))){ 
						 	computed_query = computed_query.replace("WHERE", "WHERE ("); 
						 } else { 
						 	computed_query = computed_query.replace("where", "where (");
						  }
						query_string_holder = "SELECT DISTINCT" + selectedColumns + base_table + computed_query + criteria + order_by;
					} catch (Exception exception) {
						logger.log(Level.WARNING, exception.getMessage(), exception);
						query_string_holder = null;
					}
					return query_string_holder;
				});

				query_holder.put("UserFolders", (Supplier<String>) () -> {
					String query_string_holder = "";
					try {
						// Restricts the result to resources mapped to the current user folder
						
						String computed_query = ConnectionTabController.ConnectionTabResourceUtils.Query.construct_resource_query(PasswordHandler.getComputedQuery(AuthUtil.getUserCredential().getUserId(), true, false, Optional.ofNullable((Boolean) ConnectionTabController.get_state.apply(Constants.State.IS_OWNED_AND_MANAGED)).orElse(false), null, null));
						Long folderId = Optional.ofNullable(filterLong.apply(((Long) get_state.apply(Constants.State.RESOURCE_GROUP_ID)))).orElseThrow(IllegalArgumentException::new);
						String selectedcolumns = QueryBaseVal.SELECTED_COLUMNS.value;
						String base_table = " from Ptrx_Owner ";
						String order_by = " order by " + ((PersistenceHandler.isPGSQL ? "\"RESOURCENAME\"" : "RESOURCENAME") + " ");
						// The resource ids mapped to the folder are joined with commas by
						// PMPUtils.buildString and inlined into an IN list. The ) before AND
						// closes the ( inserted after WHERE.
						String folderInResIds = PMPUtils.buildString(",", UserFoldersController.UserFolder.getMappedResourceIdsForFolder(folderId));
						String criteria = ") AND Ptrx_Resource.RESOURCEID IN (" + folderInResIds + ")";
						 if ((computed_query != null) && (computed_query.contains("WHERE"))){ 
						 	computed_query = computed_query.replace("WHERE", "WHERE ("); 
						 } else { 
						 	computed_query = computed_query.replace("where", "where (");
						  }
						query_string_holder = "SELECT DISTINCT" + selectedcolumns + base_table + computed_query + criteria + order_by;
					} catch (Exception exception) {
						query_string_holder = null;
						logger.log(Level.WARNING, exception.getMessage(), exception);
					}
					return query_string_holder;
				});

				query_holder.put("WindowsDomainResourcesUserFolders", (Supplier<String>) () -> {
					String query_string_holder = "";
					try {
						Long resourceId = ((Long) get_state.apply(Constants.State.CURRENT_RESOURCE_ID));
						Long folderId = Optional.ofNullable(filterLong.apply(((Long) get_state.apply(Constants.State.RESOURCE_GROUP_ID)))).orElseThrow(IllegalArgumentException::new);
						String computed_query = ConnectionTabController.ConnectionTabResourceUtils.Query.construct_resource_query(PasswordHandler.getComputedQuery(AuthUtil.getUserCredential().getUserId(), true, false, Optional.ofNullable((Boolean) ConnectionTabController.get_state.apply(Constants.State.IS_OWNED_AND_MANAGED)).orElse(false), null, null));
						String selectedColumns = QueryBaseVal.SELECTED_COLUMNS.value;
						String base_table = " from Ptrx_Owner ";
						String folderInResIds = PMPUtils.buildString(",", UserFoldersController.UserFolder.getMappedResourceIdsForFolder(folderId));
						// Tracing the parentheses: "WHERE (((" opens three. groupCriteria closes
						// one, opens and closes the IN list, then closes one more, and criteria
						// closes the last. The result reads WHERE ((orig) AND id IN (folder ids))
						// and OPERATINGSYSTEM = 'WindowsDomain' and id not in (current).
						String groupCriteria = ") AND Ptrx_Resource.RESOURCEID IN (" + folderInResIds + "))";
						String criteria = ") and Ptrx_ResourceSystem.OPERATINGSYSTEM = 'WindowsDomain' and Ptrx_Resource.RESOURCEID not in (" + resourceId + ") ";
						String order_by = " order by " + ((PersistenceHandler.isPGSQL ? "\"RESOURCENAME\"" : "RESOURCENAME") + " ");
						 if ((computed_query != null) && (computed_query.contains("WHERE"))){ 
						 	computed_query = computed_query.replace("WHERE", "WHERE (((");
						 } else { 
						 	computed_query = computed_query.replace("where", "where (((");
						 }
						query_string_holder = "SELECT DISTINCT" + selectedColumns + base_table + computed_query + groupCriteria + criteria + order_by;
					} catch (Exception exception) {
						logger.log(Level.WARNING, exception.getMessage(), exception);
						query_string_holder = null;
					}
					return query_string_holder;
				});
				
			}

			/**
			 * Throws IllegalArgumentException when no view is stored or the view has no supplier.
			 * Owned-and-managed, file transfer and HTTPS proxy have none, which is why
			 * get_resources_based_on_tabs first rewrites them to the all-resources view. A
			 * supplier can still return null.
			 */
			protected static String get() throws IllegalArgumentException {

				String key_name = Optional.ofNullable((String) get_state.apply(Constants.State.CONN_TAB_ACTIVE_VIEW_NAME)).orElseThrow(IllegalArgumentException::new);
				Supplier<String> tmp = query_holder.get(key_name);
				if (tmp == null) {
					throw new IllegalArgumentException();
				}
				return tmp.get();
			}
		}

		/**
		 * Records the current row index against a resource id, but only when getResources created
		 * the map, which happens on the Windows domain path where SUB_VIEW_NAME is set.
		 */
		private static Consumer<String> construct_resIdVsIndexMap = (resourceId) -> {

			HashMap<String, Long> resIdVsIndexMap =  (HashMap<String, Long>)get_state.apply(Constants.State.RESID_VS_IDX);
			if(resIdVsIndexMap != null) {
				resIdVsIndexMap.put(resourceId, (Long) get_state.apply(Constants.State.QUERY_ROW_IDX));
			}
		};

		private static Function<ResultSet, JSONObject> construct_resource_details = (dataSet) -> {
			JSONObject json = new JSONObject();
			try {
				ArrayList<String> autologons = AutoLogonHelper.get_autologons_for_osid.apply(dataSet.getLong("OSID"));
				if (autologons == null) {
					return null;
				}

				json.put("id", dataSet.getString("RESOURCEID"));
				json.put("shareType", ResourceAccessTypeInfo.getResShareState(Long.valueOf(dataSet.getLong("RESOURCEID"))));
				json.put("name", dataSet.getString("RESOURCENAME"));
				String resUrl = dataSet.getString("RESOURCEURL");
				if (resUrl != null) {
					resUrl = IAMEncoder.encodeJavaScript(resUrl);
					if (resUrl.startsWith("http") || "".equals(resUrl)) {
						json.put("url", resUrl);
					} else {
						json.put("url", "http://" + resUrl);
					}
				}
				json.put("ipaddress", dataSet.getString("IPADDRESS"));
				json.put("description", dataSet.getString("DESCRIPTION"));
				json.put("domainname", dataSet.getString("RESOURCEDOMAINNAME"));
				json.put("os-type", dataSet.getString("OSTYPE"));
				json.put("icon", dataSet.getString("OSICON"));
				// getLong returns 0 for a NULL ALACCID, and the post step treats 0 as none.
				Long alaccid=dataSet.getLong("ALACCID");
				json.put("alaccid", alaccid);
				json.put("autologons", autologons);
				json.put("isAutoLogonForDomainAccount", isAutoLogonForDomainAccount(autologons));
				json.put("isLandingServerConfigured", filterString.apply(dataSet.getString("LANDINGSERVERID")) != null);
				json.put("servername", AuthUtil.getLocalHostName());
				json.put("gport", PersistenceHandler.sparkGatewayPort);
				json.put("synctype", dataSet.getString("SYNCTYPE"));
				construct_resIdVsIndexMap.accept(dataSet.getString("RESOURCEID"));
				return json;
			} catch (Exception exception) {
				logger.log(Level.WARNING, exception.getMessage(), exception);
			}
			return null;
		};
		/**
		 * Runs after the whole result set is read and adds alaccName and hasAlAcc only for a
		 * nonzero alaccid; rows with 0 get neither key.
		 */
		private static Consumer<JSONObject> construct_resource_details_post=(jsObj)->{
			Long alaccid=jsObj.getLong("alaccid");
			if(!((alaccid==null)||(alaccid.equals(0L)))) {
				jsObj.put("alaccName",PMPUtils.getAccountName(alaccid));
				jsObj.put("hasAlAcc",true);
			}
		};

		/**
		 * File-transfer mapper: keeps a resource only if its OS id appears in the SFTP entry of
		 * the helper-to-OS map, and outputs just rid and rname. That map exists because
		 * construct_autologon_map saw FILE_TRANSFER before get_resources_based_on_tabs switched
		 * the stored view name.
		 */
		private static Function<ResultSet, JSONObject> construct_filetransfer_resource_details = (dataset) -> {
			JSONObject json = new JSONObject();
			try {
				ArrayList<Long> osids = AutoLogonHelper.get_osids_for_autologon.apply(Constants.SFTP);
				if ((osids == null) || !osids.contains(dataset.getLong("OSID"))) {
					return null;
				}
				json.put("rid", dataset.getString("RESOURCEID"));
				json.put("rname", dataset.getString("RESOURCENAME"));
				return json;
			} catch (Exception exception) {
				logger.log(Level.WARNING, exception.getMessage(), exception);
			}
			return null;
		};

		private static Function<ResultSet, JSONObject> construct_webapp_resource_details = (dataSet) -> {
			JSONObject json = new JSONObject();
			try {
				json.put("id", dataSet.getString("RESOURCEID"));
				json.put("name", dataSet.getString("RESOURCENAME"));
				String resUrl = dataSet.getString("RESOURCEURL");
				if (resUrl == null) {
					return null;
				}
				if (resUrl.startsWith("http") || "".equals(resUrl)) {
					json.put("url", resUrl);
				} else {
					resUrl = IAMEncoder.encodeJavaScript(resUrl);
					json.put("url", "http://" + resUrl);
				}
				json.put("ipaddress", dataSet.getString("IPADDRESS"));
				json.put("description", dataSet.getString("DESCRIPTION"));
				json.put("domainname", dataSet.getString("RESOURCEDOMAINNAME"));
				json.put("os-type", dataSet.getString("OSTYPE"));
				json.put("icon", dataSet.getString("OSICON"));
				json.put("alaccid",dataSet.getString("ALACCID"));
				json.put("autologons", AutoLogonHelper.get_autologons_for_osid.apply(Long.valueOf(dataSet.getLong("OSID"))));
				json.put("isLandingServerConfigured", filterString.apply(dataSet.getString("LANDINGSERVERID")) != null);
				json.put("servername", AuthUtil.getLocalHostName());
				json.put("gport", PersistenceHandler.sparkGatewayPort);
				return json;
			} catch (Exception exception) {
				logger.log(Level.WARNING, exception.getMessage(), exception);
			}
			return null;
		};
		/**
		 * HTTPS-proxy mapper: keeps a resource only if its OS offers the HTTPS Gateway helper and
		 * its URL is neither NULL nor exactly empty.
		 */
		private static Function<ResultSet, JSONObject> construct_https_proxy_resource_details = (dataSet) -> {
			JSONObject json = new JSONObject();
			try {
				ArrayList<String> autologons = AutoLogonHelper.get_autologons_for_osid.apply(dataSet.getLong("OSID"));
				String resUrl = dataSet.getString("RESOURCEURL");
				if ((autologons == null) || !autologons.contains("HTTPS Gateway") || (resUrl == null ) || ("".equals(resUrl))) {
					return null;
				}
				json.put("id", dataSet.getString("RESOURCEID"));
				json.put("name", dataSet.getString("RESOURCENAME"));
				json.put("autologons", AutoLogonHelper.get_autologons_for_osid.apply(Long.valueOf(dataSet.getLong("OSID"))));
				json.put("servername", AuthUtil.getLocalHostName());
				return json;
			} catch (Exception exception) {
				logger.log(Level.WARNING, exception.getMessage(), exception);
			}
			return null;
		};

		/**
		 * Dispatches on the active view. Views without their own SQL reset the stored view name to
		 * all-resources before Query.get, and owned-and-managed also sets the flag passed into the
		 * computed query. File transfer returns null without querying when the user lacks the
		 * role. Only the default branch runs the alaccid post step. Any exception makes the result
		 * null.
		 */
		private static Supplier<ArrayList<JSONObject>> get_resources_based_on_tabs = () -> {
			try {
				String tabName = Optional.ofNullable((String) get_state.apply(Constants.State.CONN_TAB_ACTIVE_VIEW_NAME)).orElseThrow(IllegalAccessException::new);
				switch (tabName) {
				case Constants.Views.OWNED_AND_MANAGED_RESOURCES:
					add_state(Constants.State.CONN_TAB_ACTIVE_VIEW_NAME, Constants.Views.ALL_MY_RESOURCES);
					add_state(Constants.State.IS_OWNED_AND_MANAGED, true);
					return excecute_query(Query.get(), construct_resource_details);
				case Constants.Views.WEBAPP_RESOURCES:
					return excecute_query(Query.get(), construct_webapp_resource_details);
				case Constants.Views.FILE_TRANSFER:
					add_state(Constants.State.CONN_TAB_ACTIVE_VIEW_NAME, Constants.Views.ALL_MY_RESOURCES);
					return Optional.ofNullable((Boolean) get_state.apply(Constants.State.REMOTEFILETRANSFER_IN_USERROLE)).orElse(false) ? excecute_query(Query.get(), construct_filetransfer_resource_details) : null;
				case Constants.Views.HTTPS_PROXY:
					add_state(Constants.State.CONN_TAB_ACTIVE_VIEW_NAME, Constants.Views.ALL_MY_RESOURCES);
					return excecute_query(Query.get(), construct_https_proxy_resource_details);
				}
				return excecute_query(Query.get(), construct_resource_details, construct_resource_details_post);
			} catch (Exception exception) {
				logger.log(Level.WARNING, exception.getMessage(), exception);
			}
			return null;

		};

		/**
		 * The order of steps matters. View, group and flags are stored first. The autologon maps
		 * are built next, because every mapper reads them. Share types are computed only in the
		 * PAM edition with remote apps in use, and the PMPShareThreadLocal sets are cleared
		 * afterwards. The index map is created only when a sub-view name was stored.
		 */
		private static JSONObject getResources(String view_key, Long group_id) throws Exception {
			try {
				JSONObject json = new JSONObject();
				
				add_state("IS_REMOTEAPP_USED", Optional.ofNullable(AMPPMPIntegUtil.isRemoteAppFeatureUsed()).orElse(false));
				add_state(Constants.State.IS_OWNED_AND_MANAGED, false);
				add_state(Constants.State.CONN_TAB_ACTIVE_VIEW_NAME, view_key);
				add_state(Constants.State.RESOURCE_GROUP_ID, group_id);
				AutoLogonHelper.construct_autologon_map();
				if(FeatureEditionMapper.isPAM() && ( (Boolean)get_state.apply("IS_REMOTEAPP_USED") )) {
					ResourceAccessTypeInfo.initialize(view_key);
					clearThreadVariable.get();
				}if(get_state.apply(Constants.State.SUB_VIEW_NAME)!=null) {
					add_state(Constants.State.RESID_VS_IDX, new HashMap<String, Long>());
				}

				json.put("data", get_resources_based_on_tabs.get());
				json.put("resIdVsIndex",  get_state.apply(Constants.State.RESID_VS_IDX));
				json.put("retrievalReason",PMPUtils.isSettingEnabled("RETRIEVALREASON"));
				json.put("status", "success");
				// Prefers the pinned user-folder view name, such as UserFolders42, so the client
				// can reselect that exact tab; otherwise it echoes the view key.
				if(get_state.apply("USERFOLDER_PINNED_VIEWNAME") != null) {
					json.put("defaultView", get_state.apply("USERFOLDER_PINNED_VIEWNAME"));
				} else {
					json.put("defaultView", view_key);
				}				
				json.put("viewGroupId", group_id);
				json.put("message", "data fetched successfully");
				return json;
			} catch (Exception exception) {
				logger.log(Level.WARNING, exception.getMessage(), exception);
				// Logs and rethrows, so the calling entry point's catch block returns null.
				throw exception;
			}

		}
	}

	/**
	 * Derives a share type for each resource from the account-level shares the user has.
	 */
	static class ResourceAccessTypeInfo {

		/**
		 * The share sets must be in PMPShareThreadLocal before updateResourceAccessLevel reads
		 * them, so the two steps are chained with andThen.
		 */
		protected static void initialize(String viewName) {

			poupulateThread.andThen(updateResourceAccessLevel).accept(viewName);
		}

		/**
		 * The owned-and-managed view passes true as the second argument and other views pass
		 * false. getResources hands over the view key before any rewrite, so the owned-and-managed
		 * name is still seen here.
		 */
		private static Consumer<String> poupulateThread = (viewName) -> {
			try {
					if (viewName.equals(Constants.Views.OWNED_AND_MANAGED_RESOURCES)) {
						PasswordHandler.fetchAccessibleAccIds(AuthUtil.getUserCredential().getUserId(), true, null, null, true);
					} else {
						PasswordHandler.fetchAccessibleAccIds(AuthUtil.getUserCredential().getUserId(), false, null, null, true);
					}

			} catch (Exception exception) {
				logger.log(Level.WARNING, exception.getMessage());
			}
		};
		
		/**
		 * Turns account ids into the set of their resource ids. The IN list comes from
		 * HashSet.toString with the brackets removed, so {3, 7} becomes "3, 7". An empty set
		 * returns at once, so no query with an empty IN list is run. Query errors are logged and
		 * whatever was read so far is returned.
		 */
		private static HashSet<Long> findResourceFromAccounts(HashSet<Long> accIds) throws Exception {

			HashSet<Long> idSet = new HashSet<>();
			if (accIds.size() < 1) {
				return idSet;
			}
			String idsStr = accIds.toString();
			idsStr = idsStr.replace("[", "");
			idsStr = idsStr.replace("]", "");
			String sqlQuery = "select DISTINCT resourceid from ptrx_account where accountid in (" + idsStr + ")";
			try (QueryUtil query_object = new QueryUtil();
					ResultSet dataSet = query_object.executeQuery(sqlQuery)) {
				while (dataSet.next()) {
					idSet.add(dataSet.getLong("resourceid"));
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, e.getMessage());
			}

			return idSet;
		}

		/**
		 * Builds a map from resource id to share type. Account-level shares are first lifted to
		 * their resources. The three loops then write in turn, and a later loop overwrites an
		 * earlier one: read-write beats read-only, which beats complete. Example: resource 9 in
		 * both the manage and read-only sets maps to readonly.
		 */
		private static Consumer<String> updateResourceAccessLevel = (data) -> {

			try {
				HashSet<Long> manageAccIds = new HashSet<>(PMPShareThreadLocal.getManageShare());
				HashSet<Long> readOnlyAccIds = new HashSet<>(PMPShareThreadLocal.getreadOnlyShare());
				HashSet<Long> modifyAccIds = new HashSet<>(PMPShareThreadLocal.getModifyShare());
				HashSet<Long> manageResIds = PMPShareThreadLocal.getManageShareResource();
				HashSet<Long> readOnlyResIds = PMPShareThreadLocal.getReadOnlyResource();
				HashSet<Long> modifyResIds = PMPShareThreadLocal.getModifyResource();

				manageResIds.addAll(findResourceFromAccounts(manageAccIds));
				readOnlyResIds.addAll(findResourceFromAccounts(readOnlyAccIds));
				modifyResIds.addAll(findResourceFromAccounts(modifyAccIds));

				HashMap<Long, String> mapp = new HashMap<>();
				for (Long resId : manageResIds) {
					mapp.put(resId, Constants.Sharetype.COMPLETE);
				}
				for (Long readOnlyResId : readOnlyResIds) {
					mapp.put(readOnlyResId, Constants.Sharetype.READONLY);
				}
				for (Long modifyResId : modifyResIds) {
					mapp.put(modifyResId, Constants.Sharetype.READWRITE);
				}

				add_state("RES_SHARE_MAP", mapp);
			} catch (Exception e) {
				logger.log(Level.WARNING, e.getMessage());
			}
		};

		/**
		 * Returns N/A when remote apps are not in use, otherwise the mapped share type or an empty
		 * string. When no map was stored, as outside the PAM edition, the lookup throws, is
		 * logged, and an empty string is returned.
		 */
		public static String getResShareState(Long resId) {

			String accessValue = null;
			try {
				if(!(boolean)get_state.apply("IS_REMOTEAPP_USED")) {
					return "N/A";
				}
				
				HashMap<Long, String> mapps = (HashMap<Long, String>) get_state.apply("RES_SHARE_MAP");
				accessValue = mapps.get(resId);
			} catch (Exception e) {
				logger.log(Level.WARNING, e.getMessage());
			}
			return Optional.ofNullable(accessValue).orElse("");
		}
	}

	/**
	 * Builds the account list of one resource, or a single account, with access-control,
	 * remote-app, PKI and command-control details.
	 */
	private static class ConntectionTabAccountUtils {

		private static class Query {

			/**
			 * One query fetches accounts together with their request-release, access-control
			 * mapping, access-control, access-control user and group, and PKI rows.
			 * getAccessControlDetails and getPkiAuthenticationInfo can then find all of them in
			 * the same DataObject. Accounts are sorted by LOGINNAME.
			 */
			static Supplier<SelectQuery> baseQuery = () -> {

				SelectQuery query = new SelectQueryImpl(new Table("Ptrx_Account"));

				query.addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID"));
				query.addSelectColumn(Column.getColumn("Ptrx_Account", "RESOURCEID"));
				query.addSelectColumn(Column.getColumn("Ptrx_Account", "PASSWDID"));
				query.addSelectColumn(Column.getColumn("Ptrx_Account", "LOGINNAME"));
				query.addSelectColumn(Column.getColumn("Ptrx_Account", "DESCRIPTION"));
				query.addSelectColumn(Column.getColumn("Ptrx_Account", "DOMAINNAME"));
				query.addSelectColumn(Column.getColumn("Ptrx_RequestRelease", "REQUESTID"));
				query.addSelectColumn(Column.getColumn("Ptrx_RequestRelease", "PASSWDID"));
				query.addSelectColumn(Column.getColumn("Ptrx_RequestRelease", "STATUS"));
				query.addSelectColumn(Column.getColumn("Ptrx_RequestRelease", "USER_ID"));
				query.addJoin(new Join("Ptrx_Account", "Ptrx_RequestRelease",
					new String[] { "PASSWDID" }, new String[] { "PASSWDID" }, 1));

				query.addSelectColumn(
					Column.getColumn("Ptrx_AccessControlMapping", "ACCESSCONTROL_ID"));
				query.addSelectColumn(Column.getColumn("Ptrx_AccessControlMapping", "ACCOUNTID"));
				query.addJoin(new Join("Ptrx_Account", "Ptrx_AccessControlMapping",
					new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" }, 1));

				query.addSelectColumn(
					Column.getColumn("Ptrx_AccessControl", "ACCESSCONTROL_ID"));
				query.addSelectColumn(Column.getColumn("Ptrx_AccessControl", "HELPDESK_APPROVAL"));
				query.addSelectColumn(Column.getColumn("Ptrx_AccessControl", "STATUS"));
				query.addJoin(
					new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControl",
						new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 1));

				query.addSelectColumn(
					Column.getColumn("Ptrx_AccessControlUsers", "USER_ID"));
				query.addSelectColumn(
					Column.getColumn("Ptrx_AccessControlUsers", "ACCESSCONTROL_ID"));
				query.addJoin(
					new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControlUsers",
						new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 1));

				query.addSelectColumn(
					Column.getColumn("Ptrx_AccessControlGroups", "USERGROUPID"));
				query.addSelectColumn(
					Column.getColumn("Ptrx_AccessControlGroups", "ACCESSCONTROL_ID"));
				query.addJoin(
					new Join("Ptrx_AccessControlMapping", "Ptrx_AccessControlGroups",
						new String[] { "ACCESSCONTROL_ID" }, new String[] { "ACCESSCONTROL_ID" }, 1));

				query.addSelectColumn(
					Column.getColumn("Ptrx_PKIAccountMapping", "ACCOUNTID"));
				query.addSelectColumn(
					Column.getColumn("Ptrx_PKIAccountMapping", "PKI_ACCOUNTID"));
				query.addSelectColumn(
					Column.getColumn("Ptrx_PKIAccountMapping", "ISPKIENABLED"));
				query.addJoin(
					new Join("Ptrx_Account", "Ptrx_PKIAccountMapping",
						new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" }, 1));

				query.addSortColumn(new SortColumn(Column.getColumn("Ptrx_Account", "LOGINNAME"), true));

				return query;
			};

			/**
			 * Union of the read-only, modify and manage account sets that fetchAccessibleAccIds
			 * left in PMPShareThreadLocal, so that call must come first in the same request.
			 */
			private static Supplier<HashSet<Long>> get_accountIds_for_user_from_thread = () -> {
				HashSet<Long> temp = new HashSet<>();
				HashSet<Long> manageAccIds = new HashSet<>(PMPShareThreadLocal.getManageShare());
				HashSet<Long> readOnlyAccIds = new HashSet<>(PMPShareThreadLocal.getreadOnlyShare());
				HashSet<Long> modifyAccIds = new HashSet<>(PMPShareThreadLocal.getModifyShare());
				temp.addAll(readOnlyAccIds);
				temp.addAll(modifyAccIds);
				temp.addAll(manageAccIds);

				return temp;

			};

			/**
			 * Super administrators get every account of the resource; other users get only
			 * accounts in the union of their share sets.
			 */
			private static Function<Long, Criteria> base_criteria = (resourceId) -> {

				if (ConnectionTabController.is_user_super_administrator.get()) {
					return new Criteria(Column.getColumn("Ptrx_Account", "RESOURCEID"), resourceId, 0);
				}
				return (new Criteria(Column.getColumn("Ptrx_Account", "RESOURCEID"), resourceId, 0)
						.and(new Criteria(Column.getColumn("Ptrx_Account", "ACCOUNTID"),
								get_accountIds_for_user_from_thread.get().toArray(), 8)));
			};

			/**
			 * Starts from the base query and sets its criteria by view; RESOURCE_ID defaults to 0
			 * when absent. For resource groups, the user's accessible accounts are intersected
			 * with the group's account list, or super administrators take the whole list, and this
			 * replaces the base criteria. Favourites, recent and user-folder views add joins and
			 * AND their filter onto the base criteria. Any failure returns null.
			 */
			protected static SelectQuery get() {

				SelectQuery selectquery = baseQuery.get();
				try {

					String viewName = (String) Optional.ofNullable(get_state.apply(Constants.State.CONN_TAB_ACTIVE_VIEW_NAME)).orElseThrow(IllegalAccessException::new);
					Long resourceId = (Long) Optional.ofNullable(get_state.apply(Constants.State.RESOURCE_ID)).orElse(0L);
					Criteria baseCriteria = base_criteria.apply(resourceId);

					switch (viewName) {
					case Constants.Views.RESOURCEGROUP:

						Long groupId = Optional.ofNullable((Long) get_state.apply(Constants.State.RESOURCE_GROUP_ID)).orElseThrow(IllegalAccessException::new);
						HashSet<Long> temp = get_accountIds_for_user_from_thread.get();
						ArrayList<Long> accountIdList = PasswordHandler.getResGrpAccountEmptyResourceList(groupId.toString()).get("accountList");
						if (is_user_super_administrator.get()) {
							temp = new HashSet<>(accountIdList);
						} else {
							temp.retainAll(accountIdList);
						}

						Criteria resource_group_criteria = (new Criteria(Column.getColumn("Ptrx_Account", "RESOURCEID"), resourceId, 0)).and(new Criteria(Column.getColumn("Ptrx_Account", "ACCOUNTID"), temp.toArray(), 8));
						selectquery.setCriteria(resource_group_criteria);
						break;
					case Constants.Views.FAVOURITE_RESOURCES:

						selectquery.addSelectColumn(Column.getColumn("Ptrx_FavouritePasswords", "ACCOUNTID"));
						selectquery.addSelectColumn(Column.getColumn("Ptrx_FavouritePasswords", "USERID"));
						selectquery.addJoin(new Join("Ptrx_Account", "Ptrx_FavouritePasswords", new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" }, 1));
						Criteria fav_crit = new Criteria(Column.getColumn("Ptrx_FavouritePasswords", "USERID"), AuthUtil.getUserCredential().getUserId(), 0);
						selectquery.setCriteria(baseCriteria.and(fav_crit));
						break;

					case Constants.Views.RECENTLY_ACCESSED_RESOURCES:

						selectquery.addSelectColumn(Column.getColumn("Ptrx_RecentPasswords", "ACCOUNTID"));
						selectquery.addSelectColumn(Column.getColumn("Ptrx_RecentPasswords", "USERID"));
						selectquery.addJoin(new Join("Ptrx_Account", "Ptrx_RecentPasswords", new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" }, 1));

						selectquery.addSelectColumn(Column.getColumn("Ptrx_AccessedTime", "ACCESSID"));
						selectquery.addSelectColumn(Column.getColumn("Ptrx_AccessedTime", "USERID"));
						selectquery.addSelectColumn(Column.getColumn("Ptrx_AccessedTime", "TIMESTAMP"));
						selectquery.addSelectColumn(Column.getColumn("Ptrx_AccessedTime", "ACCOUNTID"));
						selectquery.addJoin(new Join("Ptrx_RecentPasswords", "Ptrx_AccessedTime", new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" }, 1));
						selectquery.addSortColumn(new SortColumn(Column.getColumn("Ptrx_AccessedTime", "TIMESTAMP"), true));

						Criteria recent_crit = new Criteria(Column.getColumn("Ptrx_RecentPasswords", "USERID"), AuthUtil.getUserCredential().getUserId(), 0);
						selectquery.setCriteria(baseCriteria.and(recent_crit));
						break;

					case Constants.Views.ACCOUNTBYACCOUNTID:

						Long accountId = Optional.ofNullable((Long) get_state.apply(Constants.State.ACCOUNT_ID)).orElseThrow(IllegalAccessException::new);
						selectquery.setCriteria(baseCriteria.and(new Criteria(Column.getColumn("Ptrx_Account", "ACCOUNTID"), accountId, 0)));
						break;
					case "UserFolders":
						
						Long folderId = Optional.ofNullable(filterLong.apply((Long) get_state.apply(Constants.State.RESOURCE_GROUP_ID))).orElseThrow(IllegalAccessException::new);
						selectquery.addJoin(new Join("Ptrx_Account", "Ptrx_UserFolderAccountMapper", new String[] { "ACCOUNTID" }, new String[] { "ACCOUNTID" }, 2));
						selectquery.setCriteria(baseCriteria.and(new Criteria(Column.getColumn("Ptrx_UserFolderAccountMapper", "FOLDERID"), folderId, 0)));
						break;

					default:
						selectquery.setCriteria(baseCriteria);
					}
					return selectquery;
				} catch (Exception exception) {
					logger.log(Level.WARNING, exception.getMessage(), exception);
				}
				return null;
			}
		}

		/**
		 * Checks read-only first, then modify, then manage, so an account found in several sets
		 * gets the first match; an account in both the read-only and manage sets yields readonly.
		 * Null means the account is in none of them.
		 */
		private static Function<Long, String> get_accestype_from_threadvariable = (accountid) -> {

			HashSet<Long> manageAccIds = new HashSet<>(PMPShareThreadLocal.getManageShare());
			HashSet<Long> readOnlyAccIds = new HashSet<>(PMPShareThreadLocal.getreadOnlyShare());
			HashSet<Long> modifyAccIds = new HashSet<>(PMPShareThreadLocal.getModifyShare());

			if (readOnlyAccIds.contains(accountid)) {
				return Constants.Sharetype.READONLY;
			} else if (modifyAccIds.contains(accountid)) {
				return Constants.Sharetype.READWRITE;
			} else if (manageAccIds.contains(accountid)) {
				return Constants.Sharetype.COMPLETE;
			}
			return null;
		};

		/**
		 * Turns the REMOTE_APP_LIST object into an array of id and name pairs: {"3": "App A"}
		 * becomes [{"id": "3", "remoteAppName": "App A"}]. Without that key the array is empty.
		 */
		private static Function<JSONObject, JSONArray> construct_remote_app_list = (remoteappjson) -> {
			JSONArray remoteAppIdNamePair = new JSONArray();

			if (remoteappjson.has("REMOTE_APP_LIST")) {
				JSONObject remAppList = remoteappjson.getJSONObject("REMOTE_APP_LIST");
				Iterator<String> itr = remAppList.keys();
				while (itr.hasNext()) {
					JSONObject tempObj = new JSONObject();

					String id = itr.next();
					tempObj.put("id", id);
					tempObj.put("remoteAppName", remAppList.getString(id));
					remoteAppIdNamePair.put(tempObj);
				}
			}
			return remoteAppIdNamePair;
		};

		/**
		 * filterLong maps an account id of 0 to null, and Optional.of then throws. That failure,
		 * like any other, is logged at FINEST and the JSON is returned as filled so far, possibly
		 * empty.
		 */
		private static Function<Long, JSONObject> get_remote_apps_for_accounts = accountid -> {

			JSONObject remoteapp_json = new JSONObject();
			try {
				JSONObject temp_json = AMPPMPIntegUtil.getSharedRemoteApp(Optional.of(filterLong.apply(accountid)).get(),
					AuthUtil.getUserCredential().getUserId(), get_accestype_from_threadvariable.apply(accountid));
				remoteapp_json.put("is_remote_app_only", temp_json.getBoolean("IS_REMOTE_APP_ONLY"));
				remoteapp_json.put("remote_app_list", construct_remote_app_list.apply(temp_json));
			} catch (Exception exception) {
				logger.log(Level.FINEST, exception.getMessage(), exception);
			}
			return remoteapp_json;
		};

		/**
		 * Computes an account's connection status from rows in the prefetched DataObject. The
		 * level starts at CONNECT, and only an enabled access-control row moves it to REQUEST.
		 * From there the owner flag, the user's own request status, a checked-in request on the
		 * password, and the exclusion of the user or one of their groups adjust it. A super
		 * administrator gets CONNECT unless the level is INUSE.
		 */
		private static JSONObject getAccessControlDetails(Row account_row, DataObject main_dataobject) {

			Long user_id = AuthUtil.getUserCredential().getUserId();
			Long account_id = (Long) account_row.get("ACCOUNTID");
			Long resource_id = (Long) account_row.get("RESOURCEID");
			Long password_id = (Long) account_row.get("PASSWDID");
			Long access_control_id = Constants.EMPTY_NOTNULL_LONG_VALUE, access_level = AccessLevel.CONNECT;
			Boolean is_help_desk_approve = false;
			Boolean is_user_has_reqrelese_info_connect_state = false;
			JSONObject access_control_json = new JSONObject();

			try {
				Criteria access_control_mapper_criteria = new Criteria(
					Column.getColumn("Ptrx_AccessControlMapping", "ACCOUNTID"), account_id, 0);
				Row AccesscontrolMappingRow = main_dataobject.getRow("Ptrx_AccessControlMapping",
					access_control_mapper_criteria);

				if (AccesscontrolMappingRow != null) {

					access_control_id = (Long) AccesscontrolMappingRow.get("ACCESSCONTROL_ID");

					Criteria accessControlCriteria = new Criteria(
						Column.getColumn("Ptrx_AccessControl", "ACCESSCONTROL_ID"),
						access_control_id, 0);

					Row AccesscontrolRow = main_dataobject.getRow("Ptrx_AccessControl", accessControlCriteria);

					if (AccesscontrolRow != null) {

						// Only an enabled access control leads to REQUEST, and help-desk approval
						// counts only when the control is also enabled.
						Boolean isAccessControlEnabled = Boolean
							.valueOf(AccesscontrolRow.get("STATUS").toString());
						is_help_desk_approve = ((Boolean) AccesscontrolRow.get("HELPDESK_APPROVAL"))
								&& ((Boolean) AccesscontrolRow.get("STATUS"));

						if (isAccessControlEnabled) {

							access_level = AccessLevel.REQUEST;
							Criteria RequestRelease_UserCriteriaCriteria = new Criteria(
								Column.getColumn("Ptrx_RequestRelease", "PASSWDID"), password_id, 0);
							RequestRelease_UserCriteriaCriteria = RequestRelease_UserCriteriaCriteria.and(new Criteria(
								Column.getColumn("Ptrx_RequestRelease", "USER_ID"), user_id, 0));

							Row RequestUserAccessControlRow = main_dataobject.getRow("Ptrx_RequestRelease",
								RequestRelease_UserCriteriaCriteria);

							// The owner gets CONNECT here, but the check-in test below still runs,
							// so an owner can still end up as INUSE.
							if (Optional.ofNullable((Boolean) get_state.apply(Constants.State.IS_USER_RESOURCE_OWNER)).orElse(false)) {
								access_level = AccessLevel.CONNECT;
							} else if (RequestUserAccessControlRow != null) {

								// The user's own checked-in request means they may connect. Any
								// other stored status, such as WAITING or CHECK_OUT, becomes the
								// level unchanged.
								if (((Long) RequestUserAccessControlRow.get("STATUS")).equals(AccessLevel.CHECK_IN)) {
									access_level = AccessLevel.CONNECT;
									access_control_json.put("statusCheckIn", true);
									is_user_has_reqrelese_info_connect_state = true;
								} else {
									access_level = (Long) RequestUserAccessControlRow.get("STATUS");
								}
							}
							// Example: the user's request has status 1, no row for this password
							// has status CHECK_IN, and neither the user nor their groups are
							// excluded. The level stays WAITING, the text is the waiting label and
							// is_connection_allowed stays false.
							if (!is_user_has_reqrelese_info_connect_state) {
								Criteria RequestRelease_INUSECriteria = new Criteria(
									Column.getColumn("Ptrx_RequestRelease", "PASSWDID"),
									password_id, 0);
								RequestRelease_INUSECriteria = RequestRelease_INUSECriteria.and(new Criteria(
									Column.getColumn("Ptrx_RequestRelease", "STATUS"),
									AccessLevel.CHECK_IN, 0));

								Row AccountINUSERow = main_dataobject.getRow("Ptrx_RequestRelease",
									RequestRelease_INUSECriteria);

								// Reached only when the user's own request was not checked in, so
								// any checked-in row for the password marks the account as in use.
								if (AccountINUSERow != null) {
									access_level = AccessLevel.INUSE;
									if (Optional.ofNullable((Boolean) get_state.apply(Constants.State.IS_USER_RESOURCE_OWNER)).orElse(false)) {
										access_control_json.put("statusCheckIn", true);
									}
								} else {

									// The exclusion check uses the access-control id from
									// AccessControlUtils and matches it against the user and group
									// rows in the DataObject. Being excluded, or owning the
									// resource, restores CONNECT.
									long accessControlId = AccessControlUtils.getAccessControlId(account_id);
									Criteria Excluded_User_Criteria = new Criteria(
										Column.getColumn("Ptrx_AccessControlUsers",
											"ACCESSCONTROL_ID"),
										Long.valueOf(accessControlId), 0);
									Excluded_User_Criteria = Excluded_User_Criteria.and(new Criteria(
										Column.getColumn("Ptrx_AccessControlUsers", "USER_ID"),
										user_id, 0));

									Row ExcludedUserRow = main_dataobject.getRow("Ptrx_AccessControlUsers",
										Excluded_User_Criteria);

									ArrayList<Long> userGroups = PMPUtils.getUserGroupId(user_id);

									Column accessControlIdColumn = new Column("Ptrx_AccessControlGroups",
										"ACCESSCONTROL_ID");
									Criteria criteriaForExcludedGroups = new Criteria(accessControlIdColumn,
										Long.valueOf(accessControlId), 0);
									criteriaForExcludedGroups = criteriaForExcludedGroups
											.and(new Criteria(new Column("Ptrx_AccessControlGroups",
													"USERGROUPID"), userGroups.toArray(), 8));

									Row ExcludedGroupRow = main_dataobject.getRow("Ptrx_AccessControlGroups",
										criteriaForExcludedGroups);

									if ((ExcludedUserRow != null) || (ExcludedGroupRow != null)
											|| Optional.ofNullable((Boolean) get_state.apply(Constants.State.IS_USER_RESOURCE_OWNER)).orElse(false)) {
										access_level = AccessLevel.CONNECT;
									}
								}
							}
						}
					}
				}
				if (is_user_super_administrator.get() && !access_level.equals(AccessLevel.INUSE)) {
					access_level = AccessLevel.CONNECT;
				}
				access_control_json.put("status", access_level);
				access_control_json.put("is_connection_allowed", false);
				access_control_json.put("isHelpDeskAprrove", is_help_desk_approve);
				access_control_json.put("isOwner", Optional.ofNullable((Boolean) get_state.apply(Constants.State.IS_USER_RESOURCE_OWNER)).orElse(false));

				// Connection is allowed only for CONNECT and CHECK_IN; every other level gets a
				// label but keeps is_connection_allowed false. On an exception an Error key is
				// added next to whatever was already put.
				if (access_level.equals(AccessLevel.CONNECT)) {
					access_control_json.put("text", I18NUserUtil.getMsg("jsp.home.CustomAutoLogonHelper.Connect"));
					access_control_json.put("is_connection_allowed", true);
				} else if (access_level.equals(AccessLevel.REQUEST)) {
					access_control_json.put("text", I18NUserUtil.getMsg("java.AccessControlUtils.Request_Text"));
				} else if (access_level.equals(AccessLevel.WAITING)) {
					access_control_json.put("text", I18NUserUtil.getMsg("amp.connection.status_waiting"));
				} else if (access_level.equals(AccessLevel.CHECK_OUT)) {
					access_control_json.put("text", I18NUserUtil.getMsg("amp.connection.status_check_out"));
				} else if (access_level.equals(AccessLevel.CHECK_IN)) {
					access_control_json.put("text", I18NUserUtil.getMsg("jsp.PasswordCheckin.Check_In"));
					access_control_json.put("is_connection_allowed", true);
				} else if (access_level.equals(AccessLevel.INUSE)) {
					access_control_json.put("text", I18NUserUtil.getMsg("amp.connection.status_in_use"));
				}

			} catch (Exception exception) {
				access_control_json.put("Error", "Error in constructing access control json");
				logger.log(Level.WARNING, exception.getMessage(), exception);
			}

			return access_control_json;

		}

		/**
		 * Returns the stored ISPKIENABLED flag of the account's PKI mapping row; a missing table,
		 * a missing row or an error gives false.
		 */
		private static Boolean getPkiAuthenticationInfo(Long accountId, DataObject dob) {

			try {
				if (dob.containsTable("Ptrx_PKIAccountMapping")) {
					Criteria crit = new Criteria(Column.getColumn("Ptrx_PKIAccountMapping", "ACCOUNTID"), accountId, 0);
					Row rw = dob.getRow("Ptrx_PKIAccountMapping", crit);
					if(rw != null) {
						return (Boolean) rw.get("ISPKIENABLED");						
					}

				}
			}catch(Exception exception){
				logger.log(Level.WARNING, exception.getMessage(), exception);
			}				
			return false;
		}

		/**
		 * Maps each account row to JSON. The resource used for the command-control lookup comes
		 * from CURRENT_RESOURCE_ID when set, otherwise from the account. isPasswordUser is added
		 * only for users without the CommandControlUser feature role whose account has commands.
		 * Remote apps are fetched only when connection is allowed. accountidVsIndex gives each
		 * account id its array position, starting at 0. An exception stops the loop, but accounts
		 * built so far are returned.
		 */
		private static Function<DataObject, JSONObject> construct_account_details = (dataobject) -> {

			JSONArray accountdetails_array = new JSONArray();
			JSONObject return_data = new JSONObject();
			Long index_counter = Constants.EMPTY_NOTNULL_LONG_VALUE;
			HashMap<Long, Long> accountidVsIndex = new HashMap<Long, Long>();
			try {
				if (!(dataobject.isEmpty())) {

					Iterator<Row> iter = dataobject.getRows("Ptrx_Account");
					Long userId = AuthUtil.getUserCredential().getUserId();
					String userName = PMPUtils.getUserName(userId);

					while (iter.hasNext()) {

						Row row = iter.next();
						JSONObject accountdetails = new JSONObject();
						Long accountId = row.getLong("ACCOUNTID");
						Long resourceId = (Long) get_state.apply(Constants.State.CURRENT_RESOURCE_ID);
						 
						if (resourceId == null) {
							resourceId = ResourceUtils.getResourceIdFromAccountId(accountId);
						}
						JSONObject commandControlObj  = AMPConnector.ampAccess.getLevelComputedCommands(accountId, resourceId, userName);
						if(PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("CommandControlUser").roleName)) {
							if (commandControlObj != null && !commandControlObj.isEmpty()) {
								accountdetails.put("isCommandControlEnabled", true);
							}
							else{
								accountdetails.put("isCommandControlEnabled", false);
							}
						}else{
							if(commandControlObj != null && !commandControlObj.isEmpty()) {
								accountdetails.put("isCommandControlEnabled", true);
								accountdetails.put("isPasswordUser", true);
							}
							else{
								accountdetails.put("isCommandControlEnabled", false);
							}
						}
						accountdetails.put("id", accountId);
						accountdetails.put("passwordid", row.get("PASSWDID"));
						accountdetails.put("name", row.get("LOGINNAME"));
						accountdetails.put("access_control_info", getAccessControlDetails(row, dataobject));

						if (accountdetails.getJSONObject("access_control_info").getBoolean("is_connection_allowed")) {
							accountdetails.put("remoteapp_info", get_remote_apps_for_accounts.apply((Long) accountdetails.get("id")));
						}
						
						accountdetails.put("isPKIAuth", getPkiAuthenticationInfo((Long) accountdetails.get("id"), dataobject));
						accountdetails_array.put(accountdetails);
						accountidVsIndex.put((Long)accountdetails.get("id"), index_counter++);
					}

				}
			} catch (Exception exception) {
				logger.log(Level.WARNING, exception.getMessage(), exception);
			}
			return_data.put("accountarray", accountdetails_array);
			return_data.put("accountidVsIndex", accountidVsIndex);	
			return return_data;
		};
		/**
		 * File-transfer mapper: keeps only accounts whose computed status is CONNECT and returns
		 * account id strings mapped to login names, such as {"101": "admin"}. Because the executor
		 * wraps this under data, callers read accounts.data.
		 */
		private static Function<DataObject, JSONObject> construct_account_details_For_FileTransfer = (dataobject) -> {
			JSONObject accountdetails = new JSONObject();

			try {
				if (!(dataobject.isEmpty())) {

					Iterator<Row> iter = dataobject.getRows("Ptrx_Account");
					while (iter.hasNext()) {

						Row row = iter.next();

						if (AccessLevel.CONNECT.equals(getAccessControlDetails(row, dataobject).getLong("status"))) {
							accountdetails.put(String.valueOf(row.get("ACCOUNTID")), (String) row.get("LOGINNAME"));
						}
					}

				}
			} catch (Exception exception) {
				logger.log(Level.WARNING, exception.getMessage(), exception);
			}

			return accountdetails;
		};

		/**
		 * Picks the mapper by the stored view name, which Query.get also reads; any failure
		 * returns null.
		 */
		private static JSONObject getAccountsInfo() {

			try {
				String viewName = Optional.ofNullable((String) get_state.apply(Constants.State.CONN_TAB_ACTIVE_VIEW_NAME)).orElseThrow(IllegalAccessException::new);
				switch (viewName) {
				case Constants.Views.FILE_TRANSFER:
					return excecute_query(Query.get(), construct_account_details_For_FileTransfer);
				default:
					return excecute_query(Query.get(), construct_account_details);
				}
			} catch (Exception exception) {
				logger.log(Level.WARNING, exception.getMessage(), exception);
			}
			return null;
		}

		/**
		 * The order of steps matters. fetchAccessibleAccIds fills the share sets that
		 * base_criteria and the access-type lookup read. The owner flag is stored before
		 * getAccountsInfo because getAccessControlDetails reads it.
		 */
		private static JSONObject getAccountsJSONForResourceId(Long resource_id, String viewName, Long group_id) {

			try {
				PasswordHandler.fetchAccessibleAccIds(AuthUtil.getUserCredential().getUserId(), false, null, resource_id, false);
				add_state(Constants.State.CONN_TAB_ACTIVE_VIEW_NAME, viewName);
				add_state(Constants.State.RESOURCE_ID, resource_id);
				add_state(Constants.State.RESOURCE_GROUP_ID, group_id);
				add_state(Constants.State.IS_USER_RESOURCE_OWNER, check_ownership.apply(resource_id));
				JSONObject json = new JSONObject();
				json.put("accounts", getAccountsInfo());
				json.put("isOwner", Optional.ofNullable((Boolean) get_state.apply(Constants.State.IS_USER_RESOURCE_OWNER)).orElse(false));
				return json;
			} catch (Exception exception) {
				logger.log(Level.WARNING, exception.getMessage(), exception);
			}
			return null;
		}

		/**
		 * Resolves the account's resource first, which stores RESOURCE_ID and sets the owner flag,
		 * then fetches the accessible accounts for that resource; a failed resource lookup leaves
		 * 0.
		 */
		private static JSONObject getAccountJSONForAccountId(Long account_id) {

			try {
				add_state(Constants.State.ACCOUNT_ID, account_id);
				add_state(Constants.State.CONN_TAB_ACTIVE_VIEW_NAME, Constants.Views.ACCOUNTBYACCOUNTID);
				add_state(Constants.State.IS_USER_RESOURCE_OWNER,
					get_accountid_from_resourceid.andThen(check_ownership).apply(account_id));
				Long resource_id = (Long) Optional.ofNullable(get_state.apply(Constants.State.RESOURCE_ID)).orElse(Constants.EMPTY_NOTNULL_LONG_VALUE);
				PasswordHandler.fetchAccessibleAccIds(AuthUtil.getUserCredential().getUserId(), false, null, resource_id, false);
				JSONObject json = new JSONObject();
				json.put("accounts", getAccountsInfo());
				return json;
			} catch (Exception exception) {
				logger.log(Level.WARNING, exception.getMessage(), exception);
			}
			return null;
		}
	}

	/**
	 * Stores the resource being viewed, so the query can exclude it, and the incoming view as
	 * SUB_VIEW_NAME, which turns on the resource-index map. UserFolders maps to
	 * WindowsDomainResourcesUserFolders; every other view, resource groups included, maps to
	 * WindowsDomainResources.
	 */
	private static JSONObject getWindowsDomainResourceListForAccountView(String viewName, Long resourceId, Long groupId) throws Exception {

		add_state(Constants.State.CURRENT_RESOURCE_ID, resourceId);
		add_state(Constants.State.SUB_VIEW_NAME, viewName);
		if ("UserFolders".equals(viewName)) {
			viewName = Constants.Views.WINDOWS_DOMAIN_RESOURCES + viewName;
		} else {
			viewName = Constants.Views.WINDOWS_DOMAIN_RESOURCES;
		}
		return ConnectionTabResourceUtils.getResources(viewName, groupId);
	}

	/**
	 * Resolves the view and group from the request, then lists resources. Example: viewname 25
	 * with no groupid is parsed as group 25 and, if the user has read-only access to that group,
	 * listed as a resource group; without access the view falls back to all resources. UserFolders
	 * takes the folderId parameter, and UserFolders42 becomes folder 42 with the pinned name kept
	 * for defaultView.
	 */
	public static JSONObject getResourceListForConnectionSubTab(HttpServletRequest httpRequest) {

		try {
			intialize_state.get();
            // The role result is stored before anything else, because the SFTP filter used while
            // building the autologon maps reads it.
            add_state(Constants.State.REMOTEFILETRANSFER_IN_USERROLE, httpRequest.isUserInRole(Roles.FeatureRole.get("RemoteSession_FileTransfer").roleName));
            String viewName = Optional.ofNullable(filterString.apply(httpRequest.getParameter("viewname"))).orElse(pinnedtab_name.get());
            Long groupid = Optional.ofNullable(convertLong.apply(httpRequest.getParameter("groupid"))).orElse(Constants.EMPTY_NOTNULL_LONG_VALUE);
			if (Constants.EMPTY_NOTNULL_LONG_VALUE.equals(groupid)) {
				try {
					groupid = Long.parseLong(viewName);
					Long userId = AuthUtil.getUserCredential().getUserId();
					String accessPermission = Constants.Sharetype.READONLY;
					if (!AuthorizationUtil.isResourceGroupAccessible(userId, accessPermission, groupid)) {
						groupid = Constants.EMPTY_NOTNULL_LONG_VALUE;
						viewName = Constants.Views.ALL_MY_RESOURCES;						
					}
				} catch (NumberFormatException e) {}
			}
			if (Constants.EMPTY_NOTNULL_LONG_VALUE.equals(groupid) && "UserFolders".equals(viewName)) {
				groupid = Optional.ofNullable(convertLong.apply(httpRequest.getParameter("folderId"))).orElseThrow(IllegalAccessException::new);
			} else if (Constants.EMPTY_NOTNULL_LONG_VALUE.equals(groupid) && viewName.startsWith("UserFolders")) {
			    add_state("USERFOLDER_PINNED_VIEWNAME", viewName);
				groupid = Optional.ofNullable(convertLong.apply(viewName.replace("UserFolders", ""))).orElseThrow(IllegalAccessException::new);
				viewName = "UserFolders";
			} else if (groupid != Constants.EMPTY_NOTNULL_LONG_VALUE) {
				viewName = Constants.Views.RESOURCEGROUP;
			} else if(Constants.Views.HTTPS_PROXY.equals(viewName) && !AMPConnector.ampAccess.isHttpsGatewayServerRunning()){
				JSONObject json = ConnectionTabResourceUtils.getResources(viewName, groupid);
				json.put("isServerRunning", false);
				boolean hasAccess = false;
				boolean isGSAdmininClientOrg = false;
				boolean notROServer = true;
				if(ClientUtil.isROServer()) {
					notROServer = false;
				}
				if(httpRequest.isUserInRole(Roles.FeatureRole.get("HttpsProxyServerSettings").roleName)) {
					if(MSPUtil.isMSPOrgInThread()) {
						hasAccess = true;
					}else{
						Long user_id = AuthUtil.getUserCredential().getUserId();
						if(user_id != null && user_id >= 1 && user_id <= MSPConstants.ORG_UNIT_IDRANGE){
							isGSAdmininClientOrg = true;
						}
					}
				}
				json.put("notROServer", notROServer);
				json.put("serverAccessRole", hasAccess);json.put("isGSAdmininClientOrg", isGSAdmininClientOrg);json.put("defaultView", viewName);
				return json;
			}
			return ConnectionTabResourceUtils.getResources(viewName, groupid);
		} catch (Exception exception) {
			logger.log(Level.WARNING, exception.getMessage(), exception);
		} finally {
			// Runs on success and failure alike, so the next request on this thread starts without
			// leftover state.
			clear_state.get();
		}
		return null;
	}

	/**
	 * Returns only the data list, under connections; a blank view name throws and the method
	 * returns null.
	 */
	public static JSONObject getResourceListForViewName(HttpServletRequest httpRequest, String viewName) {

		try {
			intialize_state.get();
            add_state(Constants.State.REMOTEFILETRANSFER_IN_USERROLE, httpRequest.isUserInRole(Roles.FeatureRole.get("RemoteSession_FileTransfer").roleName));
            viewName = Optional.ofNullable(filterString.apply(viewName)).orElseThrow(IllegalArgumentException::new);
			return new JSONObject().put("connections", ConnectionTabResourceUtils.getResources(viewName, Constants.EMPTY_NOTNULL_LONG_VALUE).get("data"));
		} catch (Exception exception) {
			logger.log(Level.WARNING, exception.getMessage(), exception);
		} finally {
			clear_state.get();
		}
		return null;
	}

	/**
	 * resourceId is required, and UserFolders also needs folderId. A nonzero group id switches the
	 * view to RESOURCEGROUP before the domain listing, which then records that name as the
	 * sub-view.
	 */
	public static JSONObject getDomainResources(HttpServletRequest httpRequest) {
		try {
			intialize_state.get();
			String viewName = Optional.ofNullable(filterString.apply(httpRequest.getParameter("currentView"))).orElse(pinnedtab_name.get());
			Long resourceId = Optional.ofNullable(convertLong.apply(httpRequest.getParameter("resourceId"))).orElseThrow(IllegalAccessException::new);
			Long groupid = Optional.ofNullable(convertLong.apply(httpRequest.getParameter("groupId"))).orElse(Constants.EMPTY_NOTNULL_LONG_VALUE);
			
			if ("UserFolders".equals(viewName)) {
				groupid = Optional.ofNullable(convertLong.apply(httpRequest.getParameter("folderId"))).orElseThrow(IllegalAccessException::new);
			} else if (groupid != Constants.EMPTY_NOTNULL_LONG_VALUE) {
				viewName = Constants.Views.RESOURCEGROUP;
			} 
			return getWindowsDomainResourceListForAccountView(viewName, resourceId, groupid);
		} catch (Exception exception) {
			logger.log(Level.SEVERE, exception.getMessage(), exception);
		} finally {
			clear_state.get();
		}
		return null;
	}

	/**
	 * View precedence: UserFolders takes folderId; otherwise a domain-account view forces
	 * WindowsDomainResources with group 0; otherwise a nonzero group id means RESOURCEGROUP. When
	 * currentSelectedResourceId is given, construct_account_details uses it instead of looking up
	 * each account's resource.
	 */
	public static JSONObject getAccountListForResourceId(HttpServletRequest httpRequest) {

		try {
			intialize_state.get();
			Long resource_id = Optional.ofNullable(convertLong.apply(httpRequest.getParameter("resourceid"))).orElseThrow(IllegalArgumentException::new);
			String viewName = Optional.ofNullable(filterString.apply(httpRequest.getParameter("viewname"))).orElse(Constants.Views.ALL_MY_RESOURCES);
			Long groupid = Optional.ofNullable(convertLong.apply(httpRequest.getParameter("groupid"))).orElse(Constants.EMPTY_NOTNULL_LONG_VALUE);
			boolean isDomainAccountView = Boolean.parseBoolean(httpRequest.getParameter("domainAccountView"));
			Long currentSelectedResourceId = Optional.ofNullable(convertLong.apply(httpRequest.getParameter("currentSelectedResourceId"))).orElse(null);

			if(currentSelectedResourceId != null) {
				add_state(Constants.State.CURRENT_RESOURCE_ID,currentSelectedResourceId);
			}
			
			if ("UserFolders".equals(viewName)) {
				groupid = Optional.ofNullable(convertLong.apply(httpRequest.getParameter("folderId"))).orElseThrow(IllegalAccessException::new);
			} else if(isDomainAccountView){
					viewName = Constants.Views.WINDOWS_DOMAIN_RESOURCES;
					groupid  = Constants.EMPTY_NOTNULL_LONG_VALUE;
			}else if (!Constants.EMPTY_NOTNULL_LONG_VALUE.equals(groupid.longValue())) {
				viewName = Constants.Views.RESOURCEGROUP;
			} 
			logger.log(Level.FINE, "Getting data for resources started.");
			JSONObject jsonObject = ConntectionTabAccountUtils.getAccountsJSONForResourceId(resource_id, viewName, groupid);
			logger.log(Level.FINE, "Getting data for resources done");
			return jsonObject;
		} catch (Exception exception) {
			logger.log(Level.WARNING, exception.getMessage(), exception);
		} finally {
			clear_state.get();
		}
		return null;
	}

	public static JSONObject getAccountByAccountId(HttpServletRequest httpRequest) {

		try {
			intialize_state.get();
			// accountid is required; a missing, blank, zero or non-numeric value throws and the
			// method returns null.
			Long account_id = Optional.ofNullable(convertLong.apply(httpRequest.getParameter("accountid"))).orElseThrow(IllegalArgumentException::new);
			return ConntectionTabAccountUtils.getAccountJSONForAccountId(account_id);
		} catch (Exception exception) {
			logger.log(Level.WARNING, exception.getMessage(), exception);
		} finally {
			clear_state.get();
		}
		return null;
	}

	public static JSONObject getAccountListForResourceIdAndConnectPermission(HttpServletRequest httpRequest) {

		try {

			intialize_state.get();
			Long resourceId = Optional.ofNullable(convertLong.apply(httpRequest.getParameter("resId"))).orElseThrow(IllegalArgumentException::new);
			// Returns only the map of account ids to login names by unwrapping accounts.data; if
			// any level is missing the lookup throws and the method returns null.
			return ConntectionTabAccountUtils.getAccountsJSONForResourceId(resourceId, Constants.Views.FILE_TRANSFER, Constants.EMPTY_NOTNULL_LONG_VALUE).getJSONObject("accounts").getJSONObject("data");

		} catch (Exception exception) {
			logger.log(Level.WARNING, exception.getMessage(), exception);
		} finally {
			clear_state.get();
		}
		return null;
	}

	/**
	 * Helper names checked by isAutoLogonForDomainAccount; matching is by exact, case-sensitive
	 * string.
	 */
	public static final List<String> AUTO_LOGON_LIST = Arrays.asList(new String[] { "RDP Console Session", "Windows Remote Desktop", "SSH", "Legacy SSH" });

	/**
	 * Returns true as soon as one helper name is in AUTO_LOGON_LIST; for [SSH, SFTP] it returns
	 * true, for [SFTP] false.
	 */
	public static boolean isAutoLogonForDomainAccount(ArrayList<String> autoLogonHelpers) {

		for (String autologonHelper : autoLogonHelpers) {
			if (AUTO_LOGON_LIST.contains(autologonHelper)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Upserts the user's DEFAULT_TAB row in Ptrx_Connection_Tab_Preference. An existing row gets
	 * the new value and is updated; otherwise a new row is added to the fetched DataObject and
	 * persisted.
	 */
	public static void updateTabPin(Long userId, String pinTabName) throws Exception {

		Criteria connTabPreferenceCriteria = new Criteria(Column.getColumn("Ptrx_Connection_Tab_Preference", "CONFIGURATION_KEY"), "DEFAULT_TAB", 0);
		connTabPreferenceCriteria = connTabPreferenceCriteria.and(new Criteria(Column.getColumn("Ptrx_Connection_Tab_Preference", "USER_ID"), userId, 0));
		DataObject connTabPreferenceDO = PersistenceHandler.persistence.get("Ptrx_Connection_Tab_Preference", connTabPreferenceCriteria);
		if ((connTabPreferenceDO != null) && (connTabPreferenceDO.containsTable("Ptrx_Connection_Tab_Preference"))) {
			Row connTabPrefRow = connTabPreferenceDO.getFirstRow("Ptrx_Connection_Tab_Preference");
			connTabPrefRow.set("CONFIGURATION_VALUE", pinTabName);
			connTabPreferenceDO.updateRow(connTabPrefRow);
			PersistenceHandler.persistence.update(connTabPreferenceDO);
		} else {
			Row connTabPrefRow = new Row("Ptrx_Connection_Tab_Preference");
			connTabPrefRow.set("USER_ID", userId);
			connTabPrefRow.set("CONFIGURATION_KEY", "DEFAULT_TAB");
			connTabPrefRow.set("CONFIGURATION_VALUE", pinTabName);
			connTabPreferenceDO.addRow(connTabPrefRow);
			PersistenceHandler.persistence.add(connTabPreferenceDO);
		}
	}
}

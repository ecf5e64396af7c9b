/*
 * Holds the string keys, view and action names, LDAP attribute names and lookup tables that the
 * LDAP client code shares. The group search filter is built by concatenating the four group object
 * class constants, so renaming one of those values changes the filter as well. Two static
 * initializers build lookup maps from a group type to its object class, its membership attribute
 * and the format of its member values. Each map is then exposed only through an unmodifiable view.
 * The private constructor throws, so the class is used only through its static members.
 */
package com.adventnet.passtrix.ldap.controller.client;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Constants for LDAP client
 */
public class LDAPClientConstants {

    /**
     * View and menu identifiers are compared as exact strings wherever they are consumed, so
     * changing a value here without changing the other side breaks the match, while renaming only
     * the Java identifier is harmless.
     */
    public static final String LDAP_HOME_VIEW = "LdapHomeView";
    public static final String LDAP_CONFIGS_VIEW = "LdapConfigs";
	public static final String IMPORT_LDAP_GROUPS = "ImportLdapGroups";
	public static final String IMPORT_LDAP_OUS = "ImportLdapOUs";
	public static final String IMPORT_LDAP_SEARCH_FILTER = "AdvanceSearchFilter";
	public static final String DELETE_LDAP_DATA = "DeleteData";

	public static final String BULK_SCHEDULE = "BulkSchedule";

	public static final String DELETE_LDAP_DOMAIN_CNF = "DeleteLdapDomain";
	public static final String LDAP_DOMAIN_DETAILS_TABLE = "LdapDomainImportedDetails";
	public static final String EDIT_SEARCH_FILTER_MENU = "editSearchFilterDetails";
	public static final String MANAGE_SCHEDULE_MENU = "manageLdapImportSchedule";
	public static final String MANAGE_LDAP_DETAILS_SCHEDULE = "ManageImportSchedule";
	public static final String IMPORT_NOW_MENU = "importLdapUsersNow";
	public static final String IMPORT_LDAP_DETAILS_USERS = "ImportUsersNow";
	public static final String DELETE_DETAILS_MENU = "deleteGroupDetails";
    public static final String DELETE_LDAP_DOMAIN_CONFIG = "DeleteLdapConfigDetails";
    public static final String EDIT_LDAP_SCHEDULE_DETAILS= "EditLdapScheduleDetails";
	public static final String CHANGE_LDAP_TFA_STATUS = "changeLdapTFAStatus";



	public static final String UPDATE_LDAP_SCHEDULE_DETAILS = "updateLdapScheduleDetails";

	public static final String GET_ADD_DOMAIN_MODEL = "addDomainModel";
    public static final String GET_EDIT_DOMAIN_MODEL = "editDomainModel";
	public static final String LDAP_AUTH_STATUS_CHANGE = "changeLdapAuthStatus";
    public static final String SAVE_LDAP_DOMAIN_DATA = "saveLdapDomain";
    public static final String DELETE_LDAP_DOMAIN_DATA = "deleteLdapDomain";
	public static final String TEST_DOMAIN_CONNECTION = "testConnection";
    public static final String SAVE_DOMAIN_DETAILS = "saveDomainDetails";
    public static final String DELETE_DOMAIN_DETAILS = "deleteDomainDetails";
	public static final String FETCH_LDAP_GROUPS = "fetchLdapGroups";
	public static final String FETCH_LDAP_OUS = "fetchLdapOUs";
	public static final String IMPORT_SELECTED_LDAP_GROUPS = "importSelectedGroups";
	public static final String IMPORT_SELECTED_LDAP_OUS = "importSelectedOUs";
	public static final String SAVE_IMPORT_SEARCH_FILTER = "saveAndImportFromSearchFilter";
	public static final String DELETE_DOMAIN_CONFIG_DETAILS = "deleteLdapConfigData";
    public static final String DELETE_DOMAIN_CONFIG_DETAILS_BULK = "deleteLdapDataBulk";
    public static final String GET_LDAP_RESOURCES_IN_PMP = "getLdapResourcesInPMP";
    /**
     * From here on, the values serve as shared key names, so producers and consumers must agree on
     * the string value itself, not on the constant's name.
     */
    public static final String LDAP_ID = "ldapId";
	public static final String DETAILS_ID = "detailsId";
	public static final String DETAILS_IDS = "detailsIds";
    public static final String LDAP_DOMAIN_NAME = "domainName";
    public static final String LDAP_DOMAIN_CLIENT_ID = "domainUniqueId";
	public static final String IS_LDAP_DOMAIN_SELECTED = "isDomainSelected";
    public static final String LDAP_DOMAIN_DELETE_URL = "domainDeleteUrl";
	public static final String LDAP_DOMAINS_DATA = "ldapDomainData";
	public static final String SELECTED_LDAP_DOMAIN_PARAM = "ldapDomainId";
	public static final String LDAP_SERVER_DETAILS = "serverDetails";
	public static final String FETCHED_LDAP_GROUPS_DATA = "groupData";
	public static final String FETCHED_LDAP_OUS_DATA = "ouData";
	public static final String LOADING_IMAGE = "loadingImage";
	public static final String SELECTED_GROUPS = "selectedGroups";
	public static final String SELECTED_OUS = "selectedOUs";
	public static final String OU_NAME = "ouName";
	public static final String GROUP_NAME = "groupName";
	public static final String GROUP_ID = "groupId";
	public static final String GROUP_BASE_DN = "groupBaseDn";
	public static final String IS_LDAP_CONFIGURED = "isLdapConfigured";
    public static final String IS_DELETE_ALLOWED = "isDeleteAllowed";
	public static final String IS_EDIT_SEARCH_FILTER = "isEditFilter";
	public static final String IS_LDAP_GROUP = "isGroup";
	public static final String IS_EDIT = "isEdit";
	public static final String IS_SYNC = "isSync";
    public static final String IS_SCHEDULE = "isSchedule";
	public static final String IS_INSIDEOBJECT = "isInsideObj";
	public static final String OPERATION = "operation";
	public static final String SEARCH_FILTER = "searchFilter";
	public static final String USER_IMPORT_STATUS_CODE = "statusCode";
	public static final String IMPORT_TYPE = "importType";
	public static final String LDAP_RESOURCES = "ldapResources";
	public static final String LDAP_ACCOUNTS = "ldapAccounts";
	public static final String IS_FROM_TABLE = "isFromTable";
	public static final String LDAP_FORM_DATA = "ldapFormData";
	public static final String SECONDARY_SERVER_LIMIT = "secondaryServerLimit";

	public static final String PRIMARY_URL = "primaryUrl";
	public static final String SECONDARY_URL = "secondaryUrl";
	public static final String SECONDARY_URLS = "secondaryUrls";
    /**
     * The constant names use the spelling SCHEUDLE, and every reference must use that exact
     * spelling. The template value begins and ends with double underscores and is kept exactly as
     * written.
     */
    public static final String LDAP_SCHEUDLE_SYNC_NAME_TEMPLATE = "__PMP__LDAPSync__";
    public static final String LDAP_SCHEUDLE_SYNC_WORKFLOW_NAME = "LDAPUserSyncWorkFlow";
	public static final String LDAP_SYNC_THREAD = "LDAP_SYNC_THREAD";
	public static final String IMPORT_NOW = "IMPORT_LDAP_USERS_NOW";
	/**
	 * The value is a slash-separated relative path with no file extension.
	 */
	public static final String LDAP_TEMPLATE_NAME = "components/ldapForm";
	public static final String ROLE_ID = "roleId";
	public static final String LANGUAGE_ID = "languageId";
	public static final String IS_TFA_ENABLED = "isTfaEnabled";
	public static final String ROLE_NAME = "roleName";
	public static final String ROLE_GROUP = "roleGroup";
	public static final String LANGUAGE_NAME = "languageName";
    public static final String IS_TWO_FACTOR_ALLOWED="isTwoFactorAllowed";
	public static final String ROLES = "roles";
	public static final String DEFAULT_ROLE_ID = "defaultRoleId";
    public static final String LDAP_ROLES_DETAILS = "ldapRolesDetails";
	public static final String LANGUAGES = "languages";
	public static final String DEFAULT_LANGUAGE_ID = "defaultLanguageId";
    public static final String LDAP_LANGUAGE_DETAILS = "ldapLanguageDetails";
    public static final String LDAP_DOMAIN_DETAILS = "ldapDomainDetails";
    public static final String LDAP_ROLES = "ldapRoles";
    public static final String LDAP_LANGUAGES = "ldapLanguages";
    public static final String LDAP_TWO_FACTOR_AUTH = "ldapTwoFactorAuth";
	/**
	 * LDAP attribute type names match without regard to case, so the capitalized ObjectCategory
	 * value still names the same attribute as its lowercase spelling.
	 */
	public static final String OBJECT_CLASS = "objectClass";
	public static final String MEMBER_UID = "memberUid";
	public static final String OBJECT_CATEGORY = "ObjectCategory";
	public static final String JSON_KEY_DN = "dn";
	public static final String JSON_KEY_NAME = "name";
	public static final String JSON_KEY_TYPE = "type";
	public static final String JSON_KEY_TYPES = "types";
	public static final String JSON_KEY_TYPES_DISPLAY = "typesDisplay";
	public static final String JSON_KEY_MEMBER_ATTRIBUTE = "memberAttribute";
	public static final String JSON_KEY_MEMBER_VALUE_ATTRIBUTE = "memberValueAttribute";
	public static final String JSON_KEY_MEMBER_ATTRIBUTES = "memberAttributes";
	public static final String JSON_KEY_MEMBER_VALUE_ATTRIBUTES = "memberValueAttributes";
	public static final String JSON_KEY_MEMBER_ATTRIBUTES_DISPLAY = "memberAttributesDisplay";
	public static final String JSON_KEY_ERROR = "error";
	public static final String JSON_KEY_GROUP_DN = "groupDn";
	public static final String JSON_KEY_GROUP_TYPE = "groupType";
	public static final String JSON_KEY_GROUPS = "groups";
	public static final String JSON_KEY_CURRENT_PAGE_NUMBER = "currentPageNumber";
	public static final String JSON_KEY_TOTAL_GROUP_COUNT = "totalGroupCount";
	public static final String JSON_KEY_HAS_PREVIOUS_PAGE = "hasPreviousPage";
	public static final String JSON_KEY_HAS_NEXT_PAGE = "hasNextPage";
	public static final String JSON_KEY_PAGE_SUMMARY = "pageSummary";
	public static final String JSON_KEY_SUCCEEDED_GROUPS = "succeededGroups";
	public static final String JSON_KEY_FAILED_GROUPS = "failedGroups";
	public static final String JSON_KEY_SKIPPED_GROUPS = "skippedGroups";
	public static final String JSON_KEY_MEMBERSHIP_ATTRIBUTES = "membershipAttributes";
	public static final String JSON_KEY_ELEVATE_GROUP_ENABLE = "elevateGroupEnable";
	public static final String JSON_KEY_ELEVATED_GROUPS_NAME = "elevatedGroupsName";
	public static final String FEATURE_KEY_GROUP_ELEVATION = "GroupElevation";
	/** LDAP attribute constants **/
	public static final String LDAP_ATTR_CN = "cn";
	/**
	 * distinguishedName holds an entry's full DN, whereas cn holds only its common name, so the
	 * two give different strings for the same entry.
	 */
	public static final String LDAP_ATTR_DISTINGUISHED_NAME = "distinguishedName";
	/**
	 * member and uniqueMember hold the DNs of members, while memberUid (MEMBER_UID) holds bare
	 * user names; GROUP_TYPE_TO_MEMBER_VALUE_FORMAT records which of the two forms each group type
	 * uses.
	 */
	public static final String LDAP_ATTR_MEMBER = "member";
	public static final String LDAP_ATTR_UNIQUE_MEMBER = "uniqueMember";
	/**
	 * This is the value-format tag for groups whose members are stored as user names; the maps
	 * below assign it only to posixGroup.
	 */
	public static final String MEMBER_VALUE_FORMAT_UID = "uid";
	public static final String LDAP_URL_PREFIX = "ldap://";
	public static final String LDAPS_URL_PREFIX = "ldaps://";
	/**
	 * The connection-mode value is compared as the exact string "SSL".
	 */
	public static final String LDAP_SSL_CONNMODE = "SSL";

	/** Separator used in display values **/
	public static final String PIPE_DISPLAY_SEPARATOR = " | ";

	/** LDAP object class constants **/
	public static final String GROUP_TYPE_GROUP = "group";
	public static final String GROUP_TYPE_GROUP_OF_NAMES = "groupOfNames";
	public static final String GROUP_TYPE_GROUP_OF_UNIQUE_NAMES = "groupOfUniqueNames";
	/**
	 * posixGroup is the last of the four alternatives in the filter below, which expands to
	 * (|(objectClass=group)(objectClass=groupOfNames)(objectClass=groupOfUniqueNames)(objectClass=posixGroup))
	 * and matches any entry holding one of these classes. A new group type must be added to the
	 * filter and to all three maps to be both found and handled.
	 */
	public static final String GROUP_TYPE_POSIX_GROUP = "posixGroup";
	/** Combined LDAP filter matching all supported group object classes **/
	public static final String LDAP_GROUP_SEARCH_FILTER = "(|(objectClass="+GROUP_TYPE_GROUP+")(objectClass="+GROUP_TYPE_GROUP_OF_NAMES+")(objectClass="+GROUP_TYPE_GROUP_OF_UNIQUE_NAMES+")(objectClass="+GROUP_TYPE_POSIX_GROUP+"))";

	/**
	 * Mapping of group type key (lowercase) to LDAP object class applicable for that group type
	 */
	public static final Map<String, String> LDAP_GROUP_TYPE_OBJECT_CLASSES;
	static {
		// Keys are lowercased, so a caller that lowercases its input gets back the camel-case
		// class name: "groupofuniquenames" returns "groupOfUniqueNames". A lookup with
		// "groupOfNames" exactly as written returns null, because only "groupofnames" is a key;
		// "group" works either way because it has no capitals.
		Map<String, String> m = new HashMap<String, String>();
		m.put(GROUP_TYPE_GROUP.toLowerCase(), GROUP_TYPE_GROUP);
		m.put(GROUP_TYPE_GROUP_OF_NAMES.toLowerCase(), GROUP_TYPE_GROUP_OF_NAMES);
		m.put(GROUP_TYPE_GROUP_OF_UNIQUE_NAMES.toLowerCase(), GROUP_TYPE_GROUP_OF_UNIQUE_NAMES);
		m.put(GROUP_TYPE_POSIX_GROUP.toLowerCase(), GROUP_TYPE_POSIX_GROUP);
		// m is a local variable, so the read-only view is the only way to reach the contents, and
		// calling put on it throws UnsupportedOperationException.
		LDAP_GROUP_TYPE_OBJECT_CLASSES = Collections.unmodifiableMap(m);
	}

	/**
	 * Candidate membership attributes of a group.
	 */
	public static final String[] LDAP_MEMBERSHIP_ATTR_CANDIDATES = new String[] {
		"member", "uniqueMember", MEMBER_UID
	};

	/**
	 * Membership attributes whose values are POSIX usernames (uid) rather than full DNs.
	 */
	public static final Set<String> LDAP_UID_BASED_MEMBER_ATTRIBUTES =
		new HashSet<String>(Arrays.asList(MEMBER_UID));

	/**
	 * Maps a group-type key to the membership attribute of that group type.
	 * Keys: group, groupOfNames, groupOfUniqueNames, posixGroup.
	 */
	public static final Map<String, String> GROUP_TYPE_TO_MEMBER_ATTRIBUTE;
	/**
	 * Maps a group-type key to the format (dn or uid) of its membership attribute values.
	 */
	public static final Map<String, String> GROUP_TYPE_TO_MEMBER_VALUE_FORMAT;
	static {
		// Unlike LDAP_GROUP_TYPE_OBJECT_CLASSES, these keys keep their original case, so
		// "posixGroup" finds its entry and "posixgroup" returns null. Callers must not use the
		// same key form for both maps.
		Map<String, String> m = new HashMap<String, String>();
		// group and groupOfNames both list members under member; for example, members of a
		// groupOfNames entry are read from its member values.
		m.put(GROUP_TYPE_GROUP, LDAP_ATTR_MEMBER);
		m.put(GROUP_TYPE_GROUP_OF_NAMES, LDAP_ATTR_MEMBER);
		// groupOfUniqueNames is the only type mapped to uniqueMember.
		m.put(GROUP_TYPE_GROUP_OF_UNIQUE_NAMES, LDAP_ATTR_UNIQUE_MEMBER);
		// memberUid is also the single entry of LDAP_UID_BASED_MEMBER_ATTRIBUTES, so this table
		// and that set agree that posixGroup members are user names, not DNs.
		m.put(GROUP_TYPE_POSIX_GROUP, MEMBER_UID);
		GROUP_TYPE_TO_MEMBER_ATTRIBUTE = Collections.unmodifiableMap(m);

		// This map must keep the same four keys as GROUP_TYPE_TO_MEMBER_ATTRIBUTE, so that a type
		// with a membership attribute also has a value format.
		Map<String, String> mv = new HashMap<String, String>();
		// "dn" is written as a literal that happens to equal JSON_KEY_DN; changing that constant
		// would not change the format values here.
		mv.put(GROUP_TYPE_GROUP, "dn");
		mv.put(GROUP_TYPE_GROUP_OF_NAMES, "dn");
		mv.put(GROUP_TYPE_GROUP_OF_UNIQUE_NAMES, "dn");
		// posixGroup alone is tagged uid, matching its memberUid attribute above.
		mv.put(GROUP_TYPE_POSIX_GROUP, MEMBER_VALUE_FORMAT_UID);
		GROUP_TYPE_TO_MEMBER_VALUE_FORMAT = Collections.unmodifiableMap(mv);
	}

	/**
	 * The constructor throws IllegalStateException, so even reflective instantiation fails at
	 * runtime, and the class exists only for its static members.
	 */
	private LDAPClientConstants() {
		throw new IllegalStateException("Utility Class");
	}
}

/*
 * Static helpers that pick user search filters by server type. AD filters match persons by group
 * membership or object category, while other servers share one filter. buildLdapGroupDN turns a
 * bare group name into a DN.
 */
package com.adventnet.passtrix.ldap.util;

import com.adventnet.passtrix.ldap.LDAPConstants;

/**
 * Builds the filters that find the users of a directory group or organizational unit.
 */
public class LDAPUtils
{
	/**
	 * A name that already is a DN (holds "=") is kept; else the group is taken as a CN under the base DN.
	 */
	public static String buildLdapGroupDN(String ldapType, String groupName, String baseDN)
	{
		if(groupName == null || groupName.contains("="))
		{
			return groupName;
		}
		// For example, "Admins" with base "dc=corp,dc=com" gives "CN=Admins,dc=corp,dc=com"; a
		// null or empty base gives "CN=Admins".
		return "CN=" + groupName + (baseDN == null || baseDN.isEmpty() ? "" : "," + baseDN);
	}

	/**
	 * Microsoft AD: the persons whose memberOf is the group DN, given as filter argument {0}.
	 * Other servers: every entry under the group.
	 */
	public static String getLdapGroupUserSearchFilter(String ldapType, String groupName, String baseDN)
	{
		if(LDAPConstants.MICROSOFT_AD_LDAP.equals(ldapType))
		{
			// The {0} placeholder is filled from the domain's searchFilterArgs when LDAPConnectors
			// runs the search.
			return LDAPConstants.GET_USERS_FROM_MS_LDAP_SEARCH_FILTER + "{0}))";
		}
		return LDAPConstants.GET_USERS_FROM_OPEN_LDAP_SEARCH_FILTER;
	}

	public static String getLdapOUUserSearchFilter(String ldapType)
	{
		if(LDAPConstants.MICROSOFT_AD_LDAP.equals(ldapType))
		{
			return "(&(objectCategory=person)(objectClass=user))";
		}
		return LDAPConstants.GET_USERS_FROM_OPEN_LDAP_SEARCH_FILTER;
	}
}

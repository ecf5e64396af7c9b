/*
 * A per-server-type strategy. It supplies the filters and returned attributes for listing groups
 * and OUs, the filters that find the users inside them, and the searches themselves, which hand
 * back the controls used together with their answers. Every user filter and search takes the
 * LDAPDomain that describes where to search and with what.
 */
package com.adventnet.passtrix.ldap;

import com.adventnet.passtrix.ldap.util.LDAPDomain;
import com.adventnet.passtrix.ldap.util.SearchControlAnswers;

import java.util.Hashtable;

import javax.naming.ldap.LdapContext;

/**
 * Search settings of one kind of directory server (Microsoft AD, OpenLDAP, ...).
 */
public interface LDAPTypeInterface
{
	String getGroupsSearchFilter();

	String getOUsSearchFilter();

	String[] getGroupsReturningAttribs();

	String[] getOUsReturningAttribs();

	String getUserSearchFilterForGroups(LDAPDomain ldapServer);

	String getUserSearchFilterForOUs(LDAPDomain ldapServer);

	SearchControlAnswers getSearchControlWithAnswers(LDAPDomain ldapServer, LdapContext context, Hashtable env, String searchType, String searchFilter);

	SearchControlAnswers getUserImportSearchControlWithAnswers(LDAPDomain ldapServer, LdapContext context, Hashtable env, String searchType, boolean isImportUsersInsideGroupOuObject);
}

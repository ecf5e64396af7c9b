/*
 * Runs one subtree search for an LDAPDomain on a context that is already open. It passes the
 * domain's filter arguments so JNDI substitutes them into the {n} placeholders of the filter, and
 * returns the controls together with the answers.
 */
package com.adventnet.passtrix.ldap.util;

import com.adventnet.passtrix.ldap.LDAPConstants;

import java.util.Hashtable;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

/**
 * Runs a search on a connected directory server with the filter the domain holds.
 */
public class LDAPConnectors
{
	/**
	 * Subtree search from the base DN; a users search of OpenLDAP-style servers starts at the group itself.
	 */
	public static SearchControlAnswers getSearchControlAnswers(LDAPDomain ldapServer, LdapContext context, Hashtable env, String searchType) throws NamingException
	{
		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		controls.setReturningAttributes(ldapServer.returningAttribs);
		// Null arguments become an empty array, so a filter without placeholders still goes
		// through the argument form of search.
		Object[] args = ldapServer.searchFilterArgs == null ? new Object[]{} : ldapServer.searchFilterArgs;
		String base = ldapServer.baseDN == null ? "" : ldapServer.baseDN;
		// For example, with group "cn=devs,ou=groups,dc=example,dc=com" on a server that is not
		// AD, the users search starts at that group entry instead of the base DN.
		if("users".equals(searchType) && !LDAPConstants.MICROSOFT_AD_LDAP.equals(ldapServer.ldapType) && ldapServer.groupName != null && ldapServer.groupName.contains("="))
		{
			base = ldapServer.groupName;
		}
		NamingEnumeration<SearchResult> answers = context.search(base, ldapServer.searchFilter, args, controls);
		return new SearchControlAnswers(controls, answers);
	}
}

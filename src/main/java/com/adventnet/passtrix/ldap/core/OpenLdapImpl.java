/*
 * Supplies OpenLDAP-specific search filters and returning-attribute lists, and prepares a shared
 * LDAPDomain before handing it to LDAPConnectors to run a search. Both search methods work by
 * writing searchFilter, returningAttribs and sometimes searchFilterArgs onto the LDAPDomain passed
 * in, which LDAPConnectors then reads, so the caller's object is changed as a side effect.
 * Failures are logged and turned into a null result rather than thrown.
 */
package com.adventnet.passtrix.ldap.core;

import com.adventnet.passtrix.ldap.LDAPConstants;
import com.adventnet.passtrix.ldap.LDAPTypeInterface;
import com.adventnet.passtrix.ldap.util.LDAPConnectors;
import com.adventnet.passtrix.ldap.util.LDAPDomain;
import com.adventnet.passtrix.ldap.util.LDAPLogger;
import com.adventnet.passtrix.ldap.util.LDAPUtils;
import com.adventnet.passtrix.ldap.util.SearchControlAnswers;

import java.util.Hashtable;

import javax.naming.ldap.LdapContext;

public class OpenLdapImpl implements LDAPTypeInterface
{
	
	private static final LDAPLogger LOGGER = new LDAPLogger(OpenLdapImpl.class.getName());

	@Override
	public String getGroupsSearchFilter()
	{
		// Matches entries of any of the three group object classes, so posix groups and both
		// member-list group styles come back in one search.
		return "(|(objectClass=posixGroup)(objectClass=groupOfNames)(objectClass=groupOfUniqueNames))";
	}

	@Override
	public String getOUsSearchFilter()
	{
		return "(objectClass=organizationalUnit)";
	}

	 @Override
	 public String[] getGroupsReturningAttribs()
	 { 
		 return LDAPConstants.OPEN_LDAP_GROUP_RETURNING_ATTRIB;
	 }

	 @Override
	 public String[] getOUsReturningAttribs()
	 {
		 return LDAPConstants.OPEN_LDAP_OU_RETURNING_ATTRIB;
	 }

	@Override
	public String getUserSearchFilterForGroups(LDAPDomain ldapServer)
	{
		// When ldapType is "1", the group DN built from groupName and baseDN becomes the single
		// filter argument; otherwise the arguments are cleared so values left from an earlier call
		// on the same LDAPDomain are not reused.
		if("1".equals(ldapServer.ldapType))
		{
			ldapServer.searchFilterArgs = new Object[]{LDAPUtils.buildLdapGroupDN(ldapServer.ldapType, ldapServer.groupName,ldapServer.baseDN)};
		}
		else
		{
			ldapServer.searchFilterArgs = new Object[]{};
		}
		// The filter is built from the same three fields whichever branch set the arguments.
		return  LDAPUtils.getLdapGroupUserSearchFilter(ldapServer.ldapType, ldapServer.groupName,ldapServer.baseDN);
	}

	@Override
	public String getUserSearchFilterForOUs(LDAPDomain ldapServer)
	{
		return LDAPUtils.getLdapOUUserSearchFilter(ldapServer.ldapType);
	} 
	
	 @Override
	public SearchControlAnswers getSearchControlWithAnswers(LDAPDomain ldapServer, LdapContext context, Hashtable env, String searchType, String searchFilter)
	{
		 SearchControlAnswers searchControlAnswers = null;
		 try
		 {
			 // Any searchType other than groups or orgunits leaves whatever filter and attributes
			 // were already on ldapServer.
			 if("groups".equals(searchType))
			 {
				 ldapServer.searchFilter = getGroupsSearchFilter();
				 ldapServer.returningAttribs = getGroupsReturningAttribs();
			 } 
			 else if("orgunits".equals(searchType))
			 {
				 ldapServer.searchFilter = getOUsSearchFilter();
				 ldapServer.returningAttribs = getOUsReturningAttribs();
			 }
			 // A non-empty searchFilter from the caller replaces the default chosen above, and an
			 // empty string keeps it; returningAttribs keeps the type's defaults either way.
			 ldapServer.searchFilter = "".equals(searchFilter) ? ldapServer.searchFilter : searchFilter;
			 searchControlAnswers = LDAPConnectors.getSearchControlAnswers(ldapServer, context, env, searchType);

		 }
		 catch(Exception ex)
		 {
			 // On any exception the null initial value is returned, so callers must check for
			 // null.
			 LOGGER.severe(ex.getMessage(), ex);
		 }
		 return searchControlAnswers;
	}

	 @Override
	 public SearchControlAnswers getUserImportSearchControlWithAnswers(LDAPDomain ldapServer, LdapContext context, Hashtable env, String searchType, boolean isImportUsersInsideGroupOuObject)
	 {
		 SearchControlAnswers searchControlAnswers = null;
		 try
		 {
			// When isImportUsersInsideGroupOuObject is true, neither branch runs and the filter,
			// arguments and attributes already on ldapServer are used unchanged.
			if("groups".equals(searchType) && !isImportUsersInsideGroupOuObject)
			{
				ldapServer.searchFilter = getUserSearchFilterForGroups(ldapServer);
				ldapServer.returningAttribs = LDAPConstants.DEFAULT_RETURNING_ATTRIB;
			}
			else if("orgunits".equals(searchType) && !isImportUsersInsideGroupOuObject)
			{
				ldapServer.searchFilter = getUserSearchFilterForOUs(ldapServer);
				// Clears arguments left by an earlier group search; the group branch sets its own
				// inside getUserSearchFilterForGroups.
				ldapServer.searchFilterArgs = new Object[]{};
				ldapServer.returningAttribs = LDAPConstants.DEFAULT_RETURNING_ATTRIB;
			}
			// The search always runs as a users search, whatever searchType was passed.
			searchControlAnswers = LDAPConnectors.getSearchControlAnswers(ldapServer, context, env, "users");

		 }
		 catch(Exception ex)
		 {
			 LOGGER.severe(ex.getMessage(), ex);
		 }
		 return searchControlAnswers;
	 }
}

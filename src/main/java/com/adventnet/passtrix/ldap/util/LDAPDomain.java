/*
 * A plain mutable holder that callers fill before a search. searchFilterArgs starts as an empty
 * array; the other fields start null.
 */
package com.adventnet.passtrix.ldap.util;

/**
 * One directory server and the search about to run on it: where to search and with which filter.
 */
public class LDAPDomain
{
	public String ldapType;
	public String groupName;
	public String baseDN;
	public String searchFilter;
	public Object[] searchFilterArgs = new Object[]{};
	public String[] returningAttribs;
}

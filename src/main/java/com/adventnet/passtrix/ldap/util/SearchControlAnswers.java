/*
 * Pairs a search's controls with its result enumeration, so callers can read the answers alongside
 * the scope and attributes that produced them. Both fields are public and mutable.
 */
package com.adventnet.passtrix.ldap.util;

import javax.naming.NamingEnumeration;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * The controls a directory search ran with and the entries it answered.
 */
public class SearchControlAnswers
{
	public SearchControls searchControls;
	public NamingEnumeration<SearchResult> answers;

	public SearchControlAnswers(SearchControls searchControls, NamingEnumeration<SearchResult> answers)
	{
		this.searchControls = searchControls;
		this.answers = answers;
	}
}

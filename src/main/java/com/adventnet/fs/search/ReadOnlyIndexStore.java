/*
 * Search-only view of an index store; the multi-store IndexStore.search calls search(String) on
 * each store.
 */
package com.adventnet.fs.search;

import java.util.List;

public interface ReadOnlyIndexStore
{
	public List search (String input) throws Exception;
	
	public List searchReturnDocID(SearchQueryObject searchQueryObject) throws Exception;
	
	public String search (SearchQueryObject searchQueryObject) throws Exception;

}

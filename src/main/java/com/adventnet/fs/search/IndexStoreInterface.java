/*
 * Adds document indexing and removal to the search methods of ReadOnlyIndexStore; IndexStore
 * implements the single-document forms by delegating to the List and Set forms.
 */
package com.adventnet.fs.search;

import java.util.List;
import java.util.Set;

public interface IndexStoreInterface extends ReadOnlyIndexStore
{
	// All the indexing methods are of IndexStoreInterface are available
	// only in IndexStore
	public void removeIndex (String docID) throws Exception;
	
	public void removeIndex (Set docIDs) throws Exception;
	
	public void addIndex (List docs) throws Exception;
	
	public void addIndexAsync (List docs) throws Exception;
	
	public void addIndex (Doc doc) throws Exception;
	
	public void addIndexAsync (Doc doc) throws Exception;
	
}

/*
 * Keeps a search index in a directory inside a local store: the constructor maps indexDir through
 * LocalFileStore.getFile, and every search, add and remove hands that directory to SearchUtil.
 * addIndexAsync passes work to one class-wide cached thread pool that is created lazily on first
 * use.
 */
package com.adventnet.fs.internal;

import com.adventnet.fs.search.Doc;
import com.adventnet.fs.search.IndexStore;
import com.adventnet.fs.search.SearchQueryObject;
import com.adventnet.fs.search.SearchUtil;
import com.adventnet.fs.spi.Partition;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LocalIndexStore extends IndexStore
{
	private File dirFile = null;
	private String storeName = null;
	private static volatile Executor executor = null;
	private static volatile boolean asyncIndexStarted = false;
	private static Logger logger = Logger.getLogger(LocalIndexStore.class.getName());

	public LocalIndexStore(String storename, String indexDir) throws Exception
	{
		this.storeName = storename;
		LocalFileStore fileStore = new LocalFileStore(storeName);
		this.dirFile = fileStore.getFile(indexDir);
	}

	public List search(String queryString) throws Exception
	{
		String[] array = SearchUtil.search(queryString, dirFile);
		return Arrays.asList(array);
	}

	 public List searchReturnDocID(SearchQueryObject searchQueryObj) throws Exception
	 {
		return SearchUtil.searchReturnDocID(searchQueryObj, dirFile);
	 }

	 /**
	  * SearchUtil is only called when no result handler is set; otherwise null is returned.
	  */
	 public String search(SearchQueryObject representation) throws Exception
	 {
		if(representation.getSearchResultHandler() == null)
		{
			return SearchUtil.search(representation, dirFile, storeName, null);
		}
		return null;
	 }

	 public void removeIndex(Set docIDs) throws Exception
	 {
	 	// Every ID goes through Doc.validateID before SearchUtil.removeIndex runs, so the whole
	 	// set is checked before the index is touched.
	 	String[] array = (String[])docIDs.toArray(new String[0]);
		for(int i=0; i<array.length; i++)
		{
			String id = array[i];
			Doc.validateID(id);
		}
		SearchUtil.removeIndex(array, dirFile);
	 }


	 /**
	  * expects all the partition file details of the list of doc to be complete
	  * like partition id and filename since filepath will be cleared.
	  * @param docList
	  * @throws Exception
	  */
	 public void addIndex(List docList) throws Exception
	 {
		// File paths are rewritten against HOME before indexing, which is why each doc needs its
		// partition ID and filename set.
		Partition.replaceFilePath(storeName, docList, LocalGenerator.HOME);
		SearchUtil.addIndex(docList, dirFile);
	 }

	 public void addIndexAsync(List docList) throws Exception
	 {
	 	// The unsynchronized check of the volatile flag skips locking once the pool exists;
	 	// checkAndStartThread checks again under the lock, so only one pool is ever created.
	 	if(!asyncIndexStarted)
		{
			checkAndStartThread();
		}
		AsyncIndexer async = new AsyncIndexer();
		async.docList = docList;
		async.indexStore = this;
		executor.execute(async);
	}


	private static synchronized void checkAndStartThread()
	{
		if(asyncIndexStarted)
		{
			return;
		}
		executor = Executors.newCachedThreadPool();
		asyncIndexStarted = true;
	 }

	private static class AsyncIndexer implements Runnable
	{
		List docList;
		IndexStore indexStore;
		public void run()
		{
			try
			{
				this.indexStore.addIndex(docList);
			}catch(Exception excp)
			{
				// Failures are only logged, so callers of addIndexAsync never see them.
				logger.log(Level.SEVERE,"", excp);
			}
		}
	}
}

/*
 * Creates local-disk stores; isReadOnly is ignored, so read-only requests also get a writable
 * LocalFileStore, and index stores are LocalIndexStore.
 */
package com.adventnet.fs.internal;

import com.adventnet.fs.FileStore;
import com.adventnet.fs.search.IndexStore;
import com.adventnet.fs.spi.StoreFactory;

public class LocalStoreFactory extends StoreFactory{

	public FileStore createStore(String store, boolean isReadOnly) throws Exception{
		return new LocalFileStore(store);
	}


	public IndexStore createIndexStore(String storename, String indexDir,  boolean isReadOnly) throws Exception
	{
		return new LocalIndexStore(storename, indexDir);
	}
}

/*
 * Gives the file store its persistence handles. Both methods fetch one from DataAccess on every
 * call and keep nothing, so a caller always gets whatever DataAccess returns at that moment.
 */
package com.adventnet.fs.internal;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;

/**
 * The persistence services the file store reads and writes its tables (FileStore,
 * FileStoreConfig, FileStorePartition) through.
 */
public class Util
{
	public static Persistence getPersistence() throws Exception
	{
		return DataAccess.getPersistence();
	}

	/**
	 * For lookups only; the store's rows are read from the same persistence, so a store added a
	 * moment ago is seen at once.
	 */
	public static ReadOnlyPersistence getCachedPersistence() throws Exception
	{
		return DataAccess.getPersistence();
	}
}

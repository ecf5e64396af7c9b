package com.adventnet.fs;

import com.adventnet.fs.spi.StoreFactory;

import java.io.OutputStream;
import java.util.List;

/**
 * Abstract Filestore class which represents the store that
 * manages partitions and files.<br>
 *
 * Each file store is identified by its storeName and is created
 * with a configName, which refers to an entry in the FileStoreConfig
 * table. For each store there is an entry in the FileStore table.
 *
 * Stores are obtained through the configured StoreFactory.
 */
public abstract class FileStore implements FileStoreInterface{
 	/**
 	 * Set once at construction; every path lookup in subclasses is resolved against this store
 	 * name.
 	 */
 	public final String storename;

    protected FileStore(String storeName)throws Exception{

		this.storename=storeName;
	}

    /**Returns the read only file handle corresponding to the given
	 *store
     */
	public static ReadOnlyFileStore getReadOnlyStore(String storeName) throws Exception{
		// The returned object is a full store; only the declared type limits callers to read
		// operations.
		return getStore(storeName,true);
	}

    /**
     * Returns the filestore object for the storeName.
	 *
     * @param storeName
     * @returns FileStore
     */
    public static FileStore getStore(String storeName)throws Exception{
		return getStore(storeName, false);
	}

	private static FileStore getStore(String storeName,boolean isReadOnly) throws Exception{
		// Fails fast when the store has no FileStore row, before any factory is consulted.
		if(!StoreManager.doesExist(storeName)){
			throw new Exception("No such file store. "+storeName);
		}
		StoreFactory fact=StoreFactory.getFactory();
		return fact.createStore(storeName,isReadOnly);
	}


	/**
	 *Internally makes a call to write(path,false)
     */
    public OutputStream write(String path)throws Exception{
		return write(path,false);
	}

	/**
	 * Deletes in list order and stops at the first exception, so earlier deletions stay done; each
	 * element must be a String, and an empty list does nothing.
	 */
	public void delete(List paths) throws Exception{
		int size=paths.size();
		for(int i=0;i<size;i++){
			delete((String)paths.get(i));
		}
	}
}

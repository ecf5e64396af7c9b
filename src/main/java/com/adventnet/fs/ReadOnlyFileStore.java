package com.adventnet.fs;

import java.io.InputStream;
import java.util.List;

/**
 * Read operations only. FileStore.getReadOnlyStore hands out a store through this type, so its
 * callers get no write methods.
 */
public interface ReadOnlyFileStore {
 	/**
	 * returns FileDetail object reference for corresponding path.
	 */
	public FileDetail getDetail(String path) throws Exception ;

	/**
	 * returns true if path exists or else return false
	 */
	public boolean  exists(String path) throws Exception ;

	/**
	 *returns the list of FileDetail objects which corresponds to the
	 *files under 'path'. returns null if 'path' doesn't exists
	 */
	public List list(String path)throws Exception;


	/**
	 * Returns the FileDetail objects of the files under 'path' whose
	 * names match regExp.
	 */
	public List list(String path,String regExp)throws Exception;

	/**
	 * returns InputStream for the corresponding 'path'.
	 */
	public InputStream read(String path) throws Exception;

}

package com.adventnet.fs;

import java.io.OutputStream;
import java.util.List;

/**
 * Adds the write operations (mkdir, delete, rename, write) to the read-only operations. Paths are
 * store-relative, not native file paths; FileStore.getStore returns this type.
 */
public interface FileStoreInterface extends ReadOnlyFileStore{
	   /**
     * Creates the directory named by pathname, including any necessary
     * but nonexistent parent directories.
     *
     * @param  pathName
     *         pathName to mkdir
    */
	public boolean mkdir(String pathName) throws Exception;

	/**
	 * deletes the file pointed by the path
	 *
	 * @param path
	 * @returns boolean
	 */
	public boolean delete(String path) throws Exception;

	/**
	 * Deletes all the files pointed to by the members of paths.
	 */
	public void delete(List paths) throws Exception;

	/**
	 * Rename the oldPath to newPath.
	 */
    public boolean rename(String oldPath,String newPath)throws Exception;

	/**
	 * returns the output stream for write.
	 *
	 * @param path
	 * @returns OutputStream
	 */
	public OutputStream write(String path) throws Exception ;

	/**
	 * Returns the OutputStream for writing. If append is true, then
	 * the contents are appended to the existing file
	 *
	 * @param path
	 * @param append - if true append the contents to the existing file
	 * @returns
	 */
	public OutputStream write(String path,boolean append)throws Exception ;
}

package com.adventnet.fs.internal;

import com.adventnet.fs.FileDetail;
import com.adventnet.fs.FileStore;
import com.adventnet.fs.spi.Partition;
import com.adventnet.fs.spi.RegexFilenameFilter;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * FileStore implementation which keeps the files on the local
 * file system under LocalGenerator.HOME.
 */
public class LocalFileStore extends FileStore
{

	private static Logger logger=Logger.getLogger(LocalFileStore.class.getName());


	public LocalFileStore(String storeName)throws Exception{
		super(storeName);
	}

	/**
	 * Maps a store-relative path to a native file under LocalGenerator.HOME through the partition
	 * row that holds the path.
	 */
	File getFile(String path) throws Exception{
			Row row = Partition.getPartitionForPath(storename,path);
			String location =  Partition.getLocation(path,row, LocalGenerator.HOME);
			File locationFile = new File(location);
			logger.info("getPartitionForPath: requestedFile:"+path+" Row:"+row+" Location:"+locationFile);
			return locationFile;
	}

	public boolean setLastModified(String path, long time) throws Exception{
		File file = getFile(path);
		return file.setLastModified(time);
	}

    /**
     * Returns true if path exists in the store or else return false
     * @param path
	 * @returns boolean
     */
    public boolean exists(String path) throws Exception{
		File file = getFile(path);
		return file.exists();
	}

	/**
     * Creates the directory named by pathname, including any necessary
     * but nonexistent parent directories.
     *
     * @param   path
     *          which needs to be created in the filestore
	 * @return  true if and only if the directory was created;
     *          false otherwise
    */
    public boolean mkdir(String path) throws Exception{
		File file=getFile(path);
		// mkdirs also creates missing parents, and returns false when the directory already
		// exists.
		boolean bool =file.mkdirs();
		logger.info("mkdir successful: "+path);
		return bool;
	}

	/**
     * deletes the file pointed by the path, including the contents
     * of a directory
     *
     * @return true if the path existed before the delete
    */
    public boolean delete(String path) throws Exception{
		// Returns whether the path existed beforehand, not whether every file was actually
		// removed.
		File file=getFile(path);
		boolean present=file.exists();
		delete(file);
		return present;
	}

	private static void delete(File file) throws Exception{
		// Children go first, since File.delete only removes empty directories.
		if(file.isDirectory()){
			File[] list=file.listFiles();
			for(int i=0;i<list.length;i++){
				delete(list[i]);
			}
		}
		file.delete();
	}

	/**
     * returns FileDetail object reference for corresponding path.
     *
     * @param path
     * @returns FileDetail
     */
    public FileDetail getDetail(String path) throws Exception{
		File file=getFile(path);
		Row row=Partition.getPartitionForPath(storename,path);
		return createDetail(file,row);
	}


	/**
     * Returns list of FileDetail pointed by the path.FileDetail
     * contains the path,size,lastModifiedTime and whether it is a directory.
     *
     * @param path
	 *
     * @returns List which contains the available children of the path,
     *          or null if the path can't be listed
     */
    public List list(String path)throws Exception{
		return listInternal(path, null);

	}

	/**
     * Returns list of FileDetail pointed by the path.FileDetail
     * contains the path,size,lastModifiedTime and whether it is a directory.
     *
     * @param path
     * @param regexp allows to grep.
     *
     * @returns List which contains the matching children of the path,
     *          or null if the path can't be listed
     */
    public List list(String path, String regexp) throws Exception{
		if(regexp == null)
		{
			throw new NullPointerException ("regexp cannot be null"); //No I18N
		}
		return listInternal(path, regexp);
	}

	/**
	 * A null regexp reaches here only from list(String); list(String, String) rejects null so the
	 * two cases stay distinct.
	 */
	private List listInternal(String path, String regexp) throws Exception{
		Row row=Partition.getPartitionForPath(storename, path);
		File file =getFile(path);
		//regexp can be null if we call list(String) method
		File []array= file.listFiles(RegexFilenameFilter.getInstance(regexp));
		// listFiles gives null when the path is not a directory or cannot be read; callers get
		// null, not an empty list.
		if(array==null){
			logger.info("empty list returned");
			return null;
		}
		List list=new ArrayList(array.length);
		for(int i=0;i<array.length;i++){
			File f=array[i];
			// Each child is mapped back to a store path using the parent's partition row, so
			// children are taken to share that partition.
			FileDetail detail=createDetail(f,row);
			list.add(detail);
		}
		return list;
	}

	private static FileDetail createDetail(File file,Row partitionRow)throws Exception{
		String location=file.getAbsolutePath();
		// The inverse of getFile: the absolute native location becomes a store path again,
		// relative to the same HOME.
		String path=Partition.getPath(location, partitionRow, LocalGenerator.HOME);

		long size=file.length();
		long modified=file.lastModified();
		boolean isDir=file.isDirectory();

		return new FileDetail(path,size,modified,isDir);
	}
	/**
     * Returns the inputstream for the file pointed by 'path'
     */
	public InputStream read(String path) throws Exception{
		File file=getFile(path);
		return new FileInputStream(file);
	}

	/**
     * Rename the oldPath to newPath. The parent directories of
     * newPath are created if needed.
     *
     * @param  oldPath
     *         the current virtual path name
	 * @param  newPath
     *         the new virtual path name
	 *
	 * @return  true if and only if the renaming succeeded;
     *          false otherwise
	*/
    public boolean rename(String oldPath,String newPath)throws Exception{
		File oldFile=getFile(oldPath);
		File newFile=getFile(newPath);
		// renameTo fails when the target's parent directory is missing, so it is created first.
		File newParent=newFile.getParentFile();
		newParent.mkdirs();
		return oldFile.renameTo(newFile);
	}

	/**
     * returns the output stream for write. The parent directories
     * are created if needed.
     *
     * @param path
     * @returns OutputStream
     */
    public OutputStream write(String path,boolean append) throws Exception{
		File file= getFile(path);
		File parent=file.getParentFile();
		// FileOutputStream cannot create missing directories. With append false, an existing file
		// is truncated.
		parent.mkdirs();
		return new FileOutputStream(file,append);
	}

}

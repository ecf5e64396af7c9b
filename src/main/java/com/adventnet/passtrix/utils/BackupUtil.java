/*
 * Backs up and restores the product database, both by copying and zipping its data files directly
 * and by driving the backup handler of the relational layer. In the file-copy path, copyDirectory
 * stages the database data folder under a Backup folder, CreateBackupZip zips that copy together
 * with ibdata1 through zipDir, and delete then removes the staged copy; unzipBackup extracts such
 * a zip back into mysql/data. createPostgreBackupZip and unzipPostgresBackupZip do the same for
 * the pgsql data folder, relative to server.home. doInstantBackup runs callMickeyDBBackUp on a new
 * thread, which builds its parameters with constructDefaultBackupDBParams, records a BackupDetails
 * row, and is followed by deleteOldDBBackupFiles to prune old archives. The static isWindows flag
 * picks the data folder casing used in every path.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.db.adapter.BackupDBParams;
import com.adventnet.db.adapter.BackupHandler;
import com.adventnet.db.adapter.BackupRestoreConfigurations;
import com.adventnet.db.adapter.BackupResult;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class BackupUtil
{
    private static final Logger LOGGER = Logger.getLogger(BackupUtil.class.getName());
    /**
     * Set true by the instant-backup thread while it runs and reset to false on both its success
     * and failure paths; nothing in this class reads it.
     */
    public static boolean isBackupStarted = false;
    
    /**
     * Chooses the data folder name used throughout: "passtrix" when true, "PassTrix" otherwise, so
     * every method that builds such a path must branch on it the same way.
     */
    public static boolean isWindows = false;

    /**
     * Captured once at class load; the methods here read the server.home property again instead of
     * using this field.
     */
    public static String homeDir = null;
    
    /**
     * server.os, when set, overrides the JVM's os.name, and os.name is always set, so osname is
     * non-null before lowercasing; any name containing "windows", such as "Windows NT", sets
     * isWindows.
     */
    static
    {
        String osname = System.getProperty("server.os");
        if(osname == null)
        {
        	osname = System.getProperty("os.name");
        }
        osname = osname.toLowerCase();
        if(osname.indexOf("windows") != -1)
        {
           isWindows = true;
        }
        homeDir = System.getProperty("server.home");
    }

    /**
     * source is resolved against server.home and destination against backupDir, or
     * PMPUtils.getBackUpPath() when backupDir is null. A directory is recreated at the target and
     * each child copied by a recursive call; a plain file is copied byte for byte.
     */
    public static void copyDirectory(String source,String destination,String backupDir) throws Exception
    {
    	String home = System.getProperty("server.home");
    	String bPath=backupDir;
    	if(bPath==null){
    		bPath=PMPUtils.getBackUpPath();
    	}
        String sourceName = home+source;
        String destinationName = bPath+destination;
        File sourceLocation = new File(sourceName);
        File targetLocation = new File(destinationName);

        //Checks whether source location is a directory
        if (sourceLocation.isDirectory())
        {
            //Checks whether target location exists
            if (!targetLocation.exists())
            {
                // mkdirs also creates missing parents, so the Backup folder itself need not exist
                // beforehand.
                targetLocation.mkdirs();
            }
            String sourceChildName=null,destinationChildName=null;
            //Getting array of file / directory names from source directory
            String[] children = sourceLocation.list();
            for (int i=0; i<children.length; i++)
            {
                //copying files and directory from source directory to destinationdirectory.
            	if(isWindows)
               		{
                	// Child paths are rebuilt from the fixed data-folder prefix plus the child
                	// name rather than from source; for a child "t1.ibd" this gives source
                	// /mysql/data/passtrix/t1.ibd and destination /Backup/passtrix/t1.ibd.
                	sourceChildName = File.separator+"mysql"+File.separator+"data"+File.separator+"passtrix"+File.separator+children[i];
                    destinationChildName = File.separator+"Backup"+File.separator+"passtrix"+File.separator+children[i];
               		}
            	else
            	{
            		sourceChildName = File.separator+"mysql"+File.separator+"data"+File.separator+"PassTrix"+File.separator+children[i];
                    destinationChildName = File.separator+"Backup"+File.separator+"PassTrix"+File.separator+children[i];
            	}
                
                // The original backupDir, possibly null, is passed down so each level resolves its
                // destination against the same base.
                copyDirectory(sourceChildName, destinationChildName,backupDir);
            }
        }
        else
        {
            //Copying the file from source location to target location
            InputStream in = new FileInputStream(sourceLocation);
            // FileOutputStream creates or truncates the target file; its parent must already
            // exist, which the directory branch ensures for children.
            OutputStream out = new FileOutputStream(targetLocation);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, so the loop stops there; each pass writes only the
            // len bytes actually read.
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }
    /**
     * Expects copyDirectory to have staged Backup/<data folder> and Backup/ibdata1 under home.
     * Writes home/Backup/fileName with ibdata1 as a top-level entry and the staged files under a
     * folder entry prefix, then deletes the staged copy. Any exception is printed and not
     * rethrown, so the caller sees a normal return.
     */
    public static void CreateBackupZip(String backupDir,String fileName)throws Exception
    {
        try
        {
        	String home = backupDir;
    		if(home==null){
    			home=PMPUtils.getBackUpPath();
    		}
            String removeDir = null;
            String zipFileName = null;
            final Date today = Calendar.getInstance().getTime();
            final SimpleDateFormat formatter = new SimpleDateFormat( "yyMMdd-HHmm" );
            final String datenewformat = formatter.format( today );
            String sourceName = null;
            String ibdata = null;
            // Both branches differ only in the data folder casing; ibdata1 and the zip location
            // are the same on every platform.
            if(isWindows)
             {
            	sourceName = home+File.separator+"Backup"+File.separator+"passtrix"+File.separator;
                ibdata=home+File.separator+"Backup"+File.separator+"ibdata1";
                zipFileName=home+File.separator+"Backup"+File.separator+fileName;
             }
           else
           {
        	   sourceName = home+File.separator+"Backup"+File.separator+"PassTrix"+File.separator;
               ibdata=home+File.separator+"Backup"+File.separator+"ibdata1";
               zipFileName=home+File.separator+"Backup"+File.separator+fileName;
           }
            String[] files=new String[2];
            files[0]=ibdata;
            files[1]=sourceName;
            final byte[] buf = new byte[1024];
            final  ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
            FileInputStream in;
            // compress to the output stream
            in = new FileInputStream(files[0]);
            
            // add the entry to the zip file
            out.putNextEntry(new ZipEntry(files[0].substring(files[0].lastIndexOf(File.separator)+1)));
            // dont forget to use a byte buffer
            int len;
            // The entry was named by the text after the last separator, so ibdata1 sits at the
            // root of the archive.
            while((len = in.read(buf)) > 0)
            {
                out.write(buf,0,len);
            }
            // close this files entry
            out.closeEntry();
            in.close();
            // zipDir adds every staged file under "passtrix/" or "PassTrix/"; this folder part
            // lets unzipBackup restore it into the matching subfolder of mysql/data.
            zipDir(files[1],out);
            // Complete the zip file
            out.close();
            if(isWindows)
            {
            	// delete resolves this path against backupDir, or server.home when it is null; it
            	// removes only the folder's direct children, so the staged folder must hold plain
            	// files.
            	delete(File.separator+"Backup"+File.separator+"passtrix"+File.separator,backupDir);
            }
            else
            {
            	delete(File.separator+"Backup"+File.separator+"PassTrix"+File.separator,backupDir);
            }
            // ibdata1 is deleted after the folder, once both have been written into the archive.
            delete(File.separator+"Backup"+File.separator+"ibdata1",backupDir);
        }
         catch (Exception  e) {
            e.printStackTrace();        }

    }
    /**
     * Walks dir2zip recursively, but every file entry is named by the data folder prefix plus the
     * file's own name only, so passtrix/sub/a.ibd is stored as passtrix/a.ibd. Each putNextEntry
     * closes the previous entry of the ZipOutputStream, and the caller closes the stream.
     */
    public static void zipDir(String dir2zip, ZipOutputStream zos)
        {
            try {
                //create a new File object based on the directory we have to zip File
                File zipDir = new File(dir2zip);
                //get a listing of the directory content
                String[] dirList = zipDir.list();
                byte[] readBuffer = new byte[2156];
                int bytesIn = 0;
                //loop through dirList, and zip the files
                for(int i=0; i<dirList.length; i++) {
                    File f = new File(zipDir, dirList[i]);
                    if(f.isDirectory()) {
                        //if the File object is a directory, call this
                        //function again to add its content recursively
                        String filePath = f.getPath();
                        zipDir(filePath, zos);
                        //loop again
                        continue;
                    }
                    //if we reached here, the File object f was not a directory
                    //create a FileInputStream on top of f
                    FileInputStream fis = new FileInputStream(f);
                    //create a new zip entry
               	String dirPath=null;
               	if(isWindows)
                   {
                    dirPath = "passtrix"+ File.separator;
                   }
               	 else{
               		String path="PassTrix";
               		dirPath = path+ File.separator;
            		 }
               	// Keeps only the text after the last separator of the file path and prepends the
               	// data folder name.
               	ZipEntry anEntry = new ZipEntry(dirPath+f.getPath().substring(f.getPath().lastIndexOf(File.separator)+1));
                    //place the zip entry in the ZipOutputStream object
                    zos.putNextEntry(anEntry);
                    //now write the content of the file to the ZipOutputStream
                    while((bytesIn = fis.read(readBuffer)) != -1) {
                        zos.write(readBuffer, 0, bytesIn);
                    }
                    //close the Stream
                    fis.close();
                }
            }
            catch(Exception e) {
            }
        }
    
    /**
     * The target is directoryName, or server.home when null, followed by fileToDel. It throws
     * IllegalArgumentException when the path is missing, not writable, or cannot be removed. For a
     * directory, every direct child is first checked with canDelete and nothing is removed if any
     * fails; only then are the children deleted and the directory itself.
     */
    public static void delete(String fileToDel,String directoryName) throws Exception
    {
        // create File object to represent destination from which files are to be deleted.
    	 
    	String home = directoryName;
    	
    	if(home==null){
    		home = System.getProperty("server.home");
    	}
    	String delFileStr=home+fileToDel;
        File delFile=new File(delFileStr);
        if ( ! delFile.exists() ) {

            throw new IllegalArgumentException("Delete: no such file or directory: " 
                + delFileStr);
        }
        // The canonical form resolves ".." and links before the write check, while the messages
        // still show the string as built.
        delFile = delFile.getCanonicalFile();
        if ( !  delFile.canWrite() )
        {
            throw new IllegalArgumentException("Delete: write protected: "
                + delFileStr);
        }

        // a directory's direct children are removed before the directory itself
        if (delFile.isDirectory())
        {
            String[] files = delFile.list();
        
            // Counts children that fail canDelete so the check is all-or-nothing: one read-only
            // child blocks deleting any of them.
            int count =0;
            if(files.length>0)
            {
            for(int i =0;i<files.length;i++)
            {
                File file = new File(delFile.getPath(),files[i]);
                if(!canDelete(file)){
                    count++;
                }
            }
            if(count>0)
                throw new IllegalArgumentException("Access Denied for deleting some files ");
            else
            {
                for(int i =0;i<files.length;i++)
                {
                    File file = new File(delFile.getPath(),files[i]);
                if(canDelete(file))
                {
                file.delete();
                }
                }
            }
            }
            }

        // attempt to delete it
        boolean success = delFile.delete();

        // File.delete returns false for a directory that still holds entries, such as a child
        // subfolder that itself was not empty, and this then raises the exception.
        if (success==false)
        {
            throw new IllegalArgumentException("Delete: deletion failed for : "
                + delFileStr);
        }
        else
        {
           return;
        }
       
    }
    /**
     * Checks only that the file exists and is writable itself; it does not look inside
     * directories.
     */
    public static boolean canDelete(File file) throws Exception
    {
        if (file.exists() && file.canWrite())
        {
            return true;
        }
        return false;
    }
    
/**
 * Restores a zip made by CreateBackupZip into server.home/mysql/data/, appending each entry name
 * to that base, so "passtrix/t1.ibd" lands in data/passtrix/t1.ibd and "ibdata1" in data/. A dot
 * is printed per entry as progress, and any failure is printed to standard error and ends the
 * restore.
 */
public static void unzipBackup(String zipName){
    
    try {  
        String home = System.getProperty("server.home");
        ZipFile zf = new ZipFile(zipName);
        String unzipFile=null;
        Enumeration zipEnum = zf.entries(); 
        
        unzipFile=home+File.separator+"mysql"+File.separator+"data"+File.separator;
        // dir is both the base for every output path and the bound for the containment check
        // below.
        String dir= new String(unzipFile);
        
        String directory = null;
       if(isWindows)
       {
         directory = unzipFile+"passtrix"+File.separator;
       }
       else{
    	   String path="PassTrix";
    	   directory = unzipFile+path+File.separator; 
       }
        // The data folder is created up front because the archives written here carry no directory
        // entries, and FileOutputStream needs the parent to exist.
        File passDir=new File(directory);
        if(!passDir.exists())
                passDir.mkdir();
        while (zipEnum.hasMoreElements()) {
            ConsoleOut.print(".");
            ZipEntry item = (ZipEntry) zipEnum.nextElement();
            // Checked before anything is written for this entry: a name such as "../x" resolves
            // outside dir, and the IOException stops the whole restore through the outer catch.
            if (!isWithinDirectory(new File(dir), new File(dir + item.getName()))) {
                throw new IOException("Zip entry is outside of the target directory: " + item.getName());
            }
            if (item.isDirectory()) {
                    File newdir = new File(dir+item.getName());
                    newdir.mkdir();
                    continue;
            }
            String newfile = dir + item.getName();
            InputStream is = zf.getInputStream(item);
            FileOutputStream fos = new FileOutputStream(newfile);
            int ch;
            // Copies one byte per call until read returns -1.
            while ((ch = is.read()) != -1) {
                fos.write(ch);
            }
              is.close();
            fos.close();

     
      }
      zf.close();
      ConsoleOut.println(".");
      ConsoleOut.println("Database successfully restored. You can now start the PMP server.");    
    }
    catch (Exception e)
    {
             System.err.println(e);
    }
}
/**
 * Writes a native backup file home/pmpbackup_<build>_<yyMMdd-HHmm>.bak with a BACKUP DATABASE
 * statement on a pooled connection. Returns true when the statement runs, false when building the
 * path or executing fails; safeClose always runs on the QueryUtil.
 */
public static boolean BackupMSSQLDatabase(String home) throws Exception{
	try{
		Date today = Calendar.getInstance().getTime();
	    SimpleDateFormat formatter = new SimpleDateFormat( "yyMMdd-HHmm" );
	    final String datenewformat = formatter.format( today );
	    String filePath = home + File.separator +"pmpbackup_"+ PMPUtils.getProductBuildNumber()+ "_" + datenewformat + ".bak";
		
	    Connection conn = null;
    	QueryUtil quObj = new QueryUtil();
    	ArrayList<Object> params = new ArrayList<Object>();
    	try {
    		conn = RelationalAPI.getInstance().getConnection();
    		quObj.setConnection(conn);
    		String dbName = RelationalAPI.getInstance().getDBAdapter().getDBName(conn);
			// Only the file path is bound as a parameter; the database name is an identifier,
			// which a placeholder cannot stand for, so it is concatenated into the statement.
			String query = "BACKUP DATABASE "+dbName+" TO DISK = ?";
			params.add(filePath);
			quObj.execute(query, params);
			return true;
		} catch (Exception exc) {
			exc.printStackTrace();
			return false;
		}
    	finally{
    		quObj.safeClose();
    	}
	}
	catch(Exception e){
		e.printStackTrace();
		return false;
	}
}

/**
 * Zips server.home/pgsql/data into backupDir/Backup/backupFile, where backupDir defaults to
 * PMPUtils.getBackUpPath() and the name defaults to backup_<build>_<yyMMdd-HHmm>.zip. The Backup
 * folder is created if missing. Exceptions are printed, not rethrown.
 */
public static void createPostgreBackupZip(String backupDir,String backupFile)throws Exception
    {
		FileInputStream in = null;
		String fileName = null;
        try
        {
        	if(backupDir==null){
        		backupDir = PMPUtils.getBackUpPath();
    		}
        	String home = System.getProperty("server.home");
        	if(backupFile!=null){
        		fileName  = backupFile;
        	}else{
        		 final Date today = Calendar.getInstance().getTime();
                 final SimpleDateFormat formatter = new SimpleDateFormat( "yyMMdd-HHmm" );
                 final String datenewformat = formatter.format( today );
                 fileName="backup_"+PMPUtils.getProductBuildNumber()+"_"+datenewformat+".zip";        		
        	}
            String dir = home + File.separator + "pgsql" + File.separator + "data"+File.separator;
            backupDir = backupDir + File.separator + "Backup";
            File bkDir = new File(backupDir);
            if(!bkDir.exists()){
            	bkDir.mkdirs();
            }
            String zipFileName=backupDir+File.separator+fileName;
            File dirObj=new File(dir);
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
            // ClientUtil.addPgsqlDir writes the data folder entries into the same stream before
            // the optional parameters file is appended.
            ClientUtil.addPgsqlDir(dirObj, out);

            String includeDBParamsOption = PMPUtils.getGeneralsettingOption("INCLUDE_DATABASE_PARAMS");
            // The match is exact and case-sensitive: only the string "true" adds
            // conf/database_params.conf to the archive.
            if (includeDBParamsOption.equals("true")) {
                String dbParams = home + File.separator + "conf" + File.separator + "database_params.conf";
                if (new File(dbParams).exists()) {
                        in = new FileInputStream(dbParams);
                        // Dropping home and the following separator gives an entry like
                        // conf/database_params.conf, so unzipPostgresBackupZip, which extracts
                        // relative to server.home, puts it back in place.
                        out.putNextEntry(new ZipEntry(dbParams.substring(home.length() + 1)));
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        out.closeEntry();
                }
            }
            out.close();
            
        }
         catch (Exception  e) {
            e.printStackTrace();        
        } finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ex) {
			    ex.printStackTrace();
			}
		}
    }
    


/**
 * Extracts every entry under server.home, keeping its relative path and creating parent folders.
 * Each entry is checked to stay within home before it is written. A copy failure for one entry is
 * printed and the loop goes on with the next. Entries ending in ".zip" are themselves extracted by
 * a recursive call after being written.
 */
public static void unzipPostgresBackupZip(String zipFile) throws ZipException, IOException {
	  
    int BUFFER = 2048;    
    File file = new File(zipFile);
    ZipFile zip = new ZipFile(file);
    String home = System.getProperty("server.home");
    // mkdir creates only the last level and returns false when home already exists, which the loop
    // does not depend on.
    new File(home).mkdir();

    Enumeration zipFileEntries = zip.entries();

    //Process each entry
    while (zipFileEntries.hasMoreElements())
    {
        // grab a zip file entry
        ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
        String currentEntry = entry.getName();
        File destFile = new File(home, currentEntry);
        if (!isWithinDirectory(new File(home), destFile))
        {
            throw new IOException("Zip entry is outside of the target directory: " + currentEntry);
        }
        // destFile was built as a child of home, so its parent is never null here.
        File destinationParent = destFile.getParentFile();

        // create the parent directory structure if needed
        destinationParent.mkdirs();

        if (!entry.isDirectory())
        {
            BufferedInputStream is = null;
            BufferedOutputStream dest = null;
            FileOutputStream fos = null;
            try {
                is = new BufferedInputStream(zip.getInputStream(entry));
                int currentByte;
                // establish buffer for writing file
                byte data[] = new byte[BUFFER];

                // write the current file to disk
                fos = new FileOutputStream(destFile);
                // Both the buffered stream and the file stream are closed in the finally; flush
                // before closing pushes the last partial buffer to disk.
                dest = new BufferedOutputStream(fos, BUFFER);

                // read and write until last byte is encountered
                while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
                    dest.write(data, 0, currentByte);
                }
                dest.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
				try {
					if (dest != null) {
						dest.close();
					}
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.close();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        }

        // The nested archive is extracted relative to server.home, like the outer one, not
        // relative to the folder holding it.
        if (currentEntry.endsWith(".zip"))
        {
            // found a zip file, try to open
            unzipPostgresBackupZip(destFile.getAbsolutePath());
        }
      
    }
	    
	  
}
    
    /**
     * Compares canonical paths, which resolve ".." and links. The trailing separator on the prefix
     * keeps a sibling such as /srv/home2 from matching base /srv/home, and the equality test
     * accepts the base itself.
     */
    private static boolean isWithinDirectory(File baseDir, File target) throws IOException
    {
        String base = baseDir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    public static void doInstantBackup(String backupLocation,String backupCount,String uname)
    {
    	final String backupPath = backupLocation;
    	// Parsed before the thread starts, so a non-numeric backupCount throws
    	// NumberFormatException to the caller and no backup runs.
    	final int backupNum = Integer.valueOf(backupCount);
    	final String userName = uname;
    	// The backup and pruning run on a new thread, so this method returns at once;
    	// isBackupStarted is reset on both the inner and outer failure paths.
    	Runnable backupPMP = new Runnable() {
    		public void run() {
    			try 
    			{
    				isBackupStarted = true;
    				Long currentTime = System.currentTimeMillis();
    				Timestamp startTime = new Timestamp(currentTime.longValue());
    				String auditResult = "";
    				try 
    				{
    					auditResult = I18N.getMsg("java.LDAPUserSyncTask.Success", new Object[0]); 
    					// Archive names start with "InstantBackup", as built by
    					// constructDefaultBackupDBParams.
    					callMickeyDBBackUp(backupPath, "InstantBackup");
    					// Pruning runs only after the backup returns normally; a failed backup
    					// skips it and leaves older archives in place.
    					deleteOldDBBackupFiles(backupPath, backupNum);
    				}
    				catch(Exception e) 
    				{
    					e.printStackTrace();
    					auditResult = I18N.getMsg("java.EventLoggingUtils.Failure", new Object[0]);
    				}
    				Timestamp endTime = new Timestamp(currentTime.longValue());
    				isBackupStarted = false;
				}
				catch(Exception e) 
				{
					isBackupStarted = false;
					e.printStackTrace();
				}
			}
		};
		
		Thread backupThread = new Thread(backupPMP);
		backupThread.start(); 
    }
    
    /**
     * Uses server.home/Backup unless givenBackupPath passes MSPUtil.isValid and exists or can be
     * created. On PGSQL the content type is checked with the handler before the backup. After
     * doBackup an audit row is written, and on PGSQL or MSSQL the handler cleans up the files
     * listed in the result. Exceptions are printed and rethrown, so doInstantBackup sees the
     * failure.
     */
    public static void callMickeyDBBackUp(String givenBackupPath, String fileNameStart) throws Exception
    {
    	try
    	{
    		String backupDir = System.getProperty("server.home")+File.separator+"Backup";
    		if(MSPUtil.isValid(givenBackupPath))
    		{
    			File givenBackupDir = new File (givenBackupPath);
    			// The short-circuit calls mkdirs only when the folder is missing; if both fail,
    			// the default folder is kept.
    			if((givenBackupDir.exists())||(givenBackupDir.mkdirs()))
    			{
    				backupDir = givenBackupPath;
    			}
    		}
    		
    		BackupDBParams backupDBParams = constructDefaultBackupDBParams(backupDir, fileNameStart);
    		BackupHandler backupHandler = RelationalAPI.getInstance().getDBAdapter().getBackupHandler();
    		if(PersistenceHandler.isPGSQL){
	    		Properties backupProps = new Properties();
	    		// The BINARY content type set in constructDefaultBackupDBParams becomes the
	    		// property value "binary".
	    		backupProps.setProperty("backup.content.type",backupDBParams.backupContentType.name().toLowerCase());
	    		backupHandler.isValid(backupProps);
    		}
			BackupResult backupResult = backupHandler.doBackup(backupDBParams);
			// Runs only when doBackup returned without throwing, and before cleanup, so a cleanup
			// failure still leaves the audit row written.
			addMickeyBackupAudit(backupDBParams);
			if(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL){
				LOGGER.info("Files List is :::: "+backupResult.getFilesToBeCleaned());
				backupHandler.doCleanup(backupResult.getFilesToBeCleaned());				
			}
			LOGGER.info("DB Backup operation result " + backupResult);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		throw e;
    	}
	}
    
    /**
     * Builds a full, binary, online, non-incremental backup request for backupFolder. The archive
     * name is fileNameStart_<yyyyMMddHHmmss>_<build>.ezip; if the build number lookup fails,
     * buildNo stays empty, giving fileNameStart_<stamp>.ezip. backupStartTime is later copied into
     * the audit row.
     */
    public static BackupDBParams constructDefaultBackupDBParams(String backupFolder,String fileNameStart)
	{
    	String buildNo = "";
    	try {
			buildNo = "_"+ PMPUtils.getProductBuildNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String backupFile = null;
		if(backupFile == null)
		{
			Calendar c = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			backupFile = fileNameStart+"_"+ sdf.format(c.getTime()) + buildNo + ".ezip";
			// When not standalone, the name is rebuilt with "KMP" and StandAloneUtils.KMP_BUILD_NO
			// in place of the build suffix, taking the current time again.
			if(!StandAloneUtils.isPMPStandalone)
			{
				backupFile = fileNameStart+"_"+ sdf.format(c.getTime()) + "KMP" + StandAloneUtils.KMP_BUILD_NO + ".ezip";
			}			
		}
		LOGGER.info("Backup Directory  : "+backupFolder);
		LOGGER.info("Backup File Name  : "+backupFile);
		BackupDBParams backupDBParams = new BackupDBParams();
		backupDBParams.incrementalBackupEnabled = false;
		backupDBParams.backupStartTime = System.currentTimeMillis();
		backupDBParams.backupType = BackupRestoreConfigurations.BACKUP_TYPE.FULL_BACKUP;
		backupDBParams.backupContentType = BackupRestoreConfigurations.BACKUP_CONTENT_TYPE.BINARY;
		backupDBParams.backupFolder = new File(backupFolder);
		backupDBParams.backupLabelWaitDuration = 20;
		backupDBParams.backupMode = BackupRestoreConfigurations.BACKUP_MODE.ONLINE_BACKUP;
		backupDBParams.zipFileName = backupFile;
		LOGGER.log(Level.FINEST, "backupParams :: {0}", backupDBParams);
		return backupDBParams;
	}
    
    /**
     * Loads the task named taskName with its Scheduled_Task, Task_Input, Schedule and Calendar
     * rows through inner joins, so a task missing any of those rows yields no rows. Returns a
     * clone of the fetched DataObject, or null when the query fails.
     */
    public static DataObject getScheduledTaskCalDo(String taskName)
    {
    	DataObject scheduledTaskCalDo=null;
		try
		{
			SelectQuery sq = new SelectQueryImpl(Table.getTable("TaskEngine_Task"));
			// Column "*" with no table selects every column of all the joined tables.
			sq.addSelectColumn(Column.getColumn(null,"*"));
			sq.addJoin(new Join(Table.getTable("TaskEngine_Task"),Table.getTable("Scheduled_Task"),new Criteria(Column.getColumn("TaskEngine_Task","TASK_ID"),Column.getColumn("Scheduled_Task","TASK_ID"),0),Join.INNER_JOIN));
			// This join matches on both SCHEDULE_ID and TASK_ID, pairing the columns of the two
			// arrays by position.
			sq.addJoin(new Join(Table.getTable("Scheduled_Task"),Table.getTable("Task_Input"),new String[]{"SCHEDULE_ID","TASK_ID"},new String[]{"SCHEDULE_ID","TASK_ID"},Join.INNER_JOIN));
			sq.addJoin(new Join(Table.getTable("Scheduled_Task"),Table.getTable("Schedule"),new Criteria(Column.getColumn("Scheduled_Task","SCHEDULE_ID"),Column.getColumn("Schedule","SCHEDULE_ID"),0),Join.INNER_JOIN));
			sq.addJoin(new Join(Table.getTable("Schedule"),Table.getTable("Calendar"),new Criteria(Column.getColumn("Schedule","SCHEDULE_ID"),Column.getColumn("Calendar","SCHEDULE_ID"),0),Join.INNER_JOIN));
			sq.setCriteria(new Criteria(Column.getColumn("TaskEngine_Task","TASK_NAME"),taskName,0));
			
			DataObject tempSchTaskDO = DataAccess.get(sq);
			scheduledTaskCalDo=(DataObject)tempSchTaskDO.clone();
		}
		catch (Exception e)
		{
			LOGGER.info("Exception while fetching DB Backup Schedule");
			e.printStackTrace();
		}
		
		return scheduledTaskCalDo;
    }
    
    /**
     * Keeps the noOfFiles most recently modified entries in the folder and deletes the rest. Every
     * entry counts, including files that are not backups. Returns true after the pass; false when
     * backupDir is null or an exception occurs, for example when listFiles returns null because
     * the folder is missing and the sort then throws.
     */
    public static boolean deleteOldDBBackupFiles(String backupDir, int noOfFiles) 
	{
    	LOGGER.log(Level.FINE, "delete Old DB Backup Files called... Backup Directory Path {0}"+
				"  : Maintain Backup Count : {1}", new Object[]{backupDir, noOfFiles});
    	if(backupDir!=null) {
    		// Only the direct-copy backups keep their zips in a Backup subfolder; PGSQL and MSSQL
    		// backups sit directly in backupDir.
    		if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
    			backupDir = backupDir+File.separator+"Backup";
    		}
    		File directory = new File(backupDir);
    		try {
    			File[] fileArray = directory.listFiles();
    			// oldest files first
    			Arrays.sort(fileArray, new Comparator() {
    				public int compare(Object obj1, Object obj2) {
    					// The long difference is reduced to its sign rather than cast to int, so
    					// large time gaps cannot overflow into the wrong order.
    					long diff = ((File)obj1).lastModified() - ((File)obj2).lastModified();

    					if (diff > 0)
    						return 1;
    					else if (diff < 0)
    						return -1;
    					else
    						return 0;
    				}
    			});
    			int size = fileArray.length;
    			int i = 0;
    			// With 7 entries and noOfFiles 5, i runs over 0 and 1, deleting the two oldest;
    			// when noOfFiles is at least size, nothing is deleted.
    			while((noOfFiles < size) && (i < (size - noOfFiles))) {
    				if(fileArray[i].exists()) {
    					// The result of delete is only logged; a file that cannot be removed does
    					// not change the return value.
    					LOGGER.log(Level.FINE, "Deleting a backup file {0}  : Status : {1}",
    							new Object[]{fileArray[i].toString(), fileArray[i].delete()});
    				}
    				i++;
    			}
    			return true;
    		} catch (Exception e) {
    			e.printStackTrace();
    			LOGGER.log(Level.SEVERE, "Exception occurred while deleting older backup files - Expception {0}",
    					new Object[]{e});
    		}
    	}
    	return false;
	}
    
    /**
     * Inserts one BackupDetails row marking the backup as completed, with the start time from
     * params, the current time as end time, the zip name, and BACKUP_ZIP_CLEANED false. Failures
     * are logged without the exception and not propagated, so the backup itself still counts as
     * done.
     */
    private static void addMickeyBackupAudit(BackupDBParams params)
    {
    	try
    	{
    		DataObject backupDetailsDO = PersistenceHandler.getNewDO();
	    	Row newBackupDetailsRow = new Row("BackupDetails");
	    	
	    	newBackupDetailsRow.set("FIRST_BACKUP_AFTER_PPM", false);
	    	newBackupDetailsRow.set("BACKUP_TYPE",params.backupType.getValue());
	    	newBackupDetailsRow.set("BACKUP_STARTTIME", params.backupStartTime);
	    	newBackupDetailsRow.set("BACKUP_ENDTIME", System.currentTimeMillis());
	    	newBackupDetailsRow.set("BACKUP_STATUS", BackupRestoreConfigurations.BACKUP_STATUS.BACKUP_SUCCESSFULLY_COMPLETED.getValue());
	    	newBackupDetailsRow.set("BACKUP_ZIPNAME", params.zipFileName);
	    	newBackupDetailsRow.set("BACKUP_ZIP_CLEANED", false);
	    	backupDetailsDO.addRow(newBackupDetailsRow);
	    	PersistenceHandler.update(backupDetailsDO);
    	}
    	catch(Exception e)
    	{
    		LOGGER.log(Level.SEVERE, "Exception Occurred while adding Backup Audit");
    	}
    }
}

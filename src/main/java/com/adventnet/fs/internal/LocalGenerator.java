/*
 * Creates the on-disk location for a new local store. reserveFileStoreLocation looks up the
 * store's ID by name, then adds a FileStorePartition row with SERVERID -1 from getFreeServer, an
 * empty FSPATH and a SERVERLOCATION directory name from getDirName. The FileStore row must already
 * be persisted so the lookup finds it. HOME is fixed once at class load and is passed by the local
 * store classes to Partition when mapping paths.
 */
package com.adventnet.fs.internal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.fs.spi.Generator;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.util.logging.Logger;

public class LocalGenerator extends Generator{

private static Logger logger=Logger.getLogger(LocalGenerator.class.getName());

static final String HOME;

static{
	String home = System.getProperty("com.adventnet.fs.storehome");
	if(home == null){
		home = System.getProperty("user.dir") +"/filestore/";  //No I18N
	}
	// Backslashes become forward slashes and a trailing slash is ensured, so "C:\data\fs" becomes
	// "C:/data/fs/" and later concatenation always sees one separator.
	home=home.replaceAll("\\\\","/"); //No I18N
	if(!home.endsWith("/")){  //No I18N
		home = home +"/" ;  //No I18N
	}
	logger.info("Setting fileStore HOME as "+home);
	HOME=home;
}

public Long getFreeServer()throws Exception{
	return new Long(-1);
}

public String getDirName(String storeName)throws Exception{
	// The FileStoreConfig row is never added to persistence; it only serves to obtain a generated
	// CONFIGID, which becomes the directory name. storeName is used just for logging.
	DataObject dObj=Util.getPersistence().constructDataObject();
	Row row= new Row("FileStoreConfig");
	dObj.addRow(row);
	dObj=Util.getPersistence().fillGeneratedValues(dObj);
	String dirName=dObj.getFirstValue("FileStoreConfig","CONFIGID")+"";
	logger.info("getDirName: storeName:"+storeName+" dirName:"+dirName);
	return dirName.toString();
}

/**
 * Adds the FileStorePartition row for the given store.
 */
public void reserveFileStoreLocation(String storeName, Object ctx)throws Exception{
	DataObject dObj=DataAccess.constructDataObject();
	Persistence persistence=Util.getPersistence();
	Row row=new Row("FileStorePartition");

	Long fileStoreID=getFileStoreID(storeName);
	row.set("FILESTOREID",fileStoreID);  //No I18N
	row.set("SERVERID",getFreeServer());  //No I18N
	row.set("FSPATH","");  //No I18N
	row.set("SERVERLOCATION",getDirName(storeName));  //No I18N
	dObj.addRow(row);
	persistence.add(dObj);
}

private Long getFileStoreID(String storeName)throws Exception{
	SelectQuery sq=new SelectQueryImpl(new Table("FileStore"));   //No I18N
	sq.addSelectColumn(new Column(null,"*"));   //No I18N
	Criteria cc=new Criteria(new Column("FileStore","NAME"),storeName,0);   //No I18N
	sq.setCriteria(cc);
	DataObject dObj=DataAccess.get(sq);
	return (Long)dObj.getFirstValue("FileStore","ID");   //No I18N
}

}

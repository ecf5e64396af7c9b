package com.adventnet.fs;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.fs.internal.Util;
import com.adventnet.fs.spi.Generator;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;

import java.util.logging.Logger;

/**
 * provides methods to add and remove the filestore from the persistence
 *
 * This also provides the api to select from the filestore tables
 */
public class StoreManager{

private static Logger logger = Logger.getLogger(StoreManager.class.getName());


/**
 * The files are removed first, because getStore throws once the FileStore row is gone; the
 * location is released last.
 */
public static void removeFileStore(String storeName) throws Exception
{
	logger.info("removeFileStore called with "+storeName);

	FileStore s = FileStore.getStore(storeName);
	s.delete("/");

	Persistence p =Util.getPersistence();
	Criteria crit = new Criteria(new Column("FileStore", "NAME"), storeName, 0, false);
	p.delete(crit);

	Generator gen = Generator.getInstance();
	gen.unReserveFileStoreLocation(storeName);
}



	/**
	 * Adds filestore to the persistence using the given configName and
	 * with the given storename.
	 */
    public static void addFileStore(String storeName,String configName) throws Exception{
		addFileStore(storeName, configName, null);
	}

	/**
	 * Order matters: the FileStore row is persisted before reserveFileStoreLocation, because
	 * LocalGenerator looks the store ID up by name. The root directory is created only after both
	 * are in place.
	 */
	public static void addFileStore(String storeName,String configName, Object ctx) throws Exception{

		// Names are unique; a second add with the same name throws before anything is written.
		boolean exists=doesExist(storeName);   //No I18N
		if(exists){
			throw new Exception("FileStore with name "+storeName+" already exists");   //No I18N
		}

		Long configID=getConfigID(configName);

		DataObject dObj=DataAccess.constructDataObject();

		Row row=new Row("FileStore");  //No I18N
		row.set("CONFIGID",configID);   //No I18N
		row.set("NAME",storeName);    //No I18N
		row.set("SIZE",new Long(0));  //No I18N
		dObj.addRow(row);

		row.get("ID");  //No I18N

		/*****************************
		 * call to the integrators implementation of generator
		 ****************************/
		Persistence persistence=Util.getPersistence();
		Generator gen=Generator.getInstance();
		persistence.add(dObj);
		gen.reserveFileStoreLocation(storeName,  ctx);

		createRootDirectory(storeName);

		logger.info("FileStore added. FileStoreName: "+storeName+" FileStoreConfig: "+configName);   //No I18N
	}

	public static boolean doesExist(String storeName) throws Exception{
		ReadOnlyPersistence persistence=Util.getCachedPersistence();
		Criteria crit=new Criteria(new Column("FileStore","NAME"),storeName,0,false);   //No I18N
		DataObject dObj=persistence.get("FileStore",crit);    //No I18N
		// The fetched object holds the FileStore table only when some row matched the name.
		return dObj.containsTable("FileStore");   //No I18N
	}

	/**
	 * creates the root dir (/) for this filestore
	 *
	 * @param storeName
	 */
	private static void createRootDirectory(String storeName) throws Exception{
		// Goes through getStore, so the store row must already be findable by doesExist.
		FileStore store=FileStore.getStore(storeName);
		store.mkdir("/");
		logger.info("Root dir created successfully for "+storeName);
	}


	public static Long getConfigID(String configName) throws Exception{
		ReadOnlyPersistence persistence=Util.getCachedPersistence();
		Criteria crit=new Criteria(new Column("FileStoreConfig","NAME"),configName,0);   //No I18N
		DataObject dObj=persistence.get("FileStoreConfig",crit);   //No I18N
		Object configID=dObj.getFirstValue("FileStoreConfig","CONFIGID"); //No I18N
		return (Long)configID;
	}


}

/*
 * Loads the encrypt/decrypt implementation named by EDCLASS in conf/pmped.conf and keeps it in
 * static fields, together with a default PMPEncryptDecryptImpl instance, the decrypted enterprise
 * key and a master key. It also reads and rewrites the database settings in database_params.conf.
 * initializePMPED is the main path: it reads KEY_TYPE from the database, loads the configured
 * class, and generates or fetches its key. It then checks that key against the marker row in
 * Ptrx_NotesInfo and caches the decrypted enterprise key. Every database call goes through
 * getDBConnectionParams, which needs only a bare instance from getInstance(true), so it works
 * before cryptography is initialized. The file helpers read the whole file, change it in memory
 * and write it back.
 */
package com.adventnet.passtrix.ed;

import com.adventnet.db.adapter.Jdbc20DBAdapter;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.PersistenceUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * PMPAPI class provides methods to obtain below mentioned data information  -
 *  Get EncrytDecrypt instance
 *  Get PMP EncrytDecrypt Class Name
 *  Get PMP EncrytDecrypt Class soft or hardware based implementation or not in use
 *  Get PMP Key
 *  Get Enterprise Key
 *  Get PMP32BitKey
 *  Get DB connection details
 */
public class PMPAPI {
    /**
     * Singleton shared by every static method; getInstance or initializePMPED creates it, and a
     * failed initialization sets it back to null so the next call starts again.
     */
    private static PMPAPI pmpapi = null;
	/**
	 * Configured implementation. initializePMPED sets it and get32BitKey overwrites it with a
	 * fresh instance; a non-null value makes later initializePMPED calls do nothing.
	 */
	private static PMPEncryptDecrypt pmpEncryptDecrypt = null;
	/**
	 * Default implementation; it is the same object as pmpEncryptDecrypt when the configured class
	 * is itself PMPEncryptDecryptImpl.
	 */
	private static PMPEncryptDecrypt pmpEncryptDecryptDefault = null;
	/**
	 * Holds the decrypted enterprise key once initialization succeeds; getSecureKey embeds it in
	 * SQL expressions.
	 */
	private static String pmpMasterKey = null;
	private static Logger log = Logger.getLogger(PMPAPI.class.getName());
	/**
	 * Shared cache of database_params.conf, loaded lazily by getDBProps; Properties.load adds to
	 * the entries already present rather than replacing them.
	 */
	private static Properties dbProps = new Properties();
	/**
	 * Read once when the class loads, so a later change to server.home is not seen here, although
	 * some methods read the property again themselves.
	 */
	private static String home = System.getProperty("server.home");
	/**
	 * Set only when initializePMPED finds a non-default class; getEnterpriseKey uses it to choose
	 * which error message to print.
	 */
	private static boolean isCustomEDClass = false;
	private static  boolean isWindows = (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) ? true : false;
	/**
	 * Null unless the implementation reports a valid master key.
	 */
	private static String mssqlMasterKey  = null;	
	
	public static PMPAPI getInstance() throws Exception{
		return getInstance(false);		
	}
	
	/**
	 * Only the first call decides what happens: false runs full initialization, while true only
	 * builds a bare instance so the default class can decrypt the database password before
	 * initialization. Later calls return the existing instance whatever flag they pass.
	 */
	public static PMPAPI getInstance(boolean useStandalonepmpkey) throws Exception{
		if(pmpapi == null){
			pmpapi =  new PMPAPI();
			if(!useStandalonepmpkey){
				initializePMPED(useStandalonepmpkey);
			}
		}
		return pmpapi;
	}
	
	public PMPEncryptDecrypt getPMPED(){
		return pmpEncryptDecrypt;
	}
	
	/**
	 * When the configured class is the default one, returns the instance cached by initialization.
	 * Otherwise each call loads a new PMPEncryptDecryptImpl and replaces the cached field with it.
	 */
	public PMPEncryptDecrypt getPMPEDDefault() throws Exception{
		if(pmpEncryptDecrypt !=null && pmpEncryptDecrypt instanceof PMPEncryptDecryptImpl){
			return pmpEncryptDecryptDefault;
		}
		pmpEncryptDecryptDefault = getEDDefaultClass();
		return pmpEncryptDecryptDefault;
	}
     
	public static void setPMPKey(String key){
		pmpMasterKey = key;
	}
	
	public static String getPMPKey(){
		return pmpMasterKey;
	}
     
	public static synchronized void initializePMPED() throws Exception{
            initializePMPED(false);
	}
	
	/**
	 * Synchronized and guarded by pmpEncryptDecrypt being null, so it runs once per successful
	 * start. Any failure clears all three instance fields and rethrows a generic message, so a
	 * retry starts from scratch.
	 */
	public static synchronized void initializePMPED(boolean useStandalonepmpkey) throws Exception{
		if(pmpapi == null){
			pmpapi = new PMPAPI();
        }
		if(pmpEncryptDecrypt == null){
            try{
		// Passing true forces database_params.conf to be reloaded before the KEY_TYPE row is read.
		// Only the exact value "none" means no key has been generated yet.
		boolean isKeyAlreadyGenerated = is32BitKeyGenerated(true);
                
			pmpEncryptDecrypt = getEDClass();
				
			if(pmpEncryptDecrypt instanceof PMPEncryptDecryptImpl){
				pmpEncryptDecrypt = (PMPEncryptDecryptImpl)pmpEncryptDecrypt;
               
				// In standalone mode no key is generated; the default class is used as it stands.
				if(!useStandalonepmpkey) {
			//Generating encryption Key for PMP default encrypt/decrypt class
			    pmpEncryptDecrypt.generateCryptographicKey();
				}
				pmpEncryptDecryptDefault = pmpEncryptDecrypt;
            }
            else{
            	// For a custom class the default instance is still needed, because
            	// getDBConnectionParams decrypts the database password with it.
            	if(pmpEncryptDecryptDefault == null){
            		pmpEncryptDecryptDefault = getEDDefaultClass();
            		pmpEncryptDecryptDefault = (PMPEncryptDecryptImpl)pmpEncryptDecryptDefault;
            		
					// A standalone start with a custom class stops here: isCustomEDClass stays
					// false and no enterprise key is loaded, yet pmpEncryptDecrypt stays set, so
					// later initializePMPED calls do nothing.
					if(useStandalonepmpkey) {
						return;
					}

	            }
		      isCustomEDClass = true;
                        //Getting the key from the custom encrypt/decrypt class
                        String customCryptoKey = null;
			// On first use the custom class generates the key; after that it hands back the key it
			// already holds.
			if(!isKeyAlreadyGenerated) {
			    customCryptoKey = pmpEncryptDecrypt.generateCryptographicKey();
			} else {
			    customCryptoKey = pmpEncryptDecrypt.getPmp32BitKey();
                        }

                        pmpEncryptDecrypt.setPmp32BitKey(customCryptoKey);

			// An existing key must decrypt the marker row. A new key must be at least 32
			// characters; it is then recorded as KEY_TYPE custom_key, appended to custom_key.key,
			// and the password key is regenerated from it, in that order.
			if(isKeyAlreadyGenerated) {
			    checkIsValidCustomEDKey(customCryptoKey);
                        }
			else {
			    isValidKey(customCryptoKey);
			    //marking the key type as custom key
			    updateKeyGeneratedEntry("custom_key");
			    //writing encryption Key for custom encrypt/decrypt class
			    storeCustomKey(customCryptoKey);
			    //Regenarating password key using custom key.
			    PersistenceHandler.GenPasswordKey();
                    }
            	
            }
            setMSSQLMasterKey(pmpEncryptDecrypt.getMSSQLMasterKey());
            // getEnterpriseKey calls getInstance(), which returns the pmpapi already built above,
            // so initialization does not run again.
            setPMPKey(getEnterpriseKey());
				
			log.info(" ## PMP ## Encryptor ## Decryptor ## - Class initialized successfully with " + pmpEncryptDecrypt.getClass().getName());
            }
            catch(Exception ex){
            	pmpapi = null;
                pmpEncryptDecrypt = null;
                pmpEncryptDecryptDefault = null;
				log.log(Level.SEVERE,"Exception while initializing PMP Cryptography."+ex.getMessage(),ex);
				ex.printStackTrace();
				ConsoleOut.println("Error: Exception while initializing PMP Cryptography. "+ex.toString());
				throwException("Error while initializing Cryptography for PMP.");
            }
        }
	}
	
	/**
	 * Each call reads pmped.conf and creates a new instance; a class that does not implement
	 * PMPEncryptDecrypt is rejected.
	 */
	public static PMPEncryptDecrypt getEDClass() throws Exception{
		Object pmpEDObj = null ;
		String edClassName = null ;
		try {		
			edClassName = getEDClassName();
			pmpEDObj = Thread.currentThread().getContextClassLoader().loadClass(edClassName).newInstance();
			if(!(pmpEDObj instanceof PMPEncryptDecrypt)){
				throw new Exception("Not a valid implementation Class for PMPEncryptDecrypt interface");
			}
		}
		catch(ClassNotFoundException cnfe){
			ConsoleOut.println("\n Error : Place the jar file inside <PMP_HOME>/lib folder\n");
			cnfe.printStackTrace();
			throw cnfe;
		}		
		return (PMPEncryptDecrypt) pmpEDObj;
	}
	
	/**
	 * Always loads PMPEncryptDecryptImpl through the thread's context class loader, so that loader
	 * must be able to see it.
	 */
	public static PMPEncryptDecrypt getEDDefaultClass() throws Exception{
		Object pmpEDObj = null ;
		try {		
			pmpEDObj = Thread.currentThread().getContextClassLoader().loadClass("com.adventnet.passtrix.ed.PMPEncryptDecryptImpl").newInstance();
		}
		catch(ClassNotFoundException cnfe){
			ConsoleOut.println("\n Error : Place the jar file inside <PMP_HOME>/lib folder\n");
			cnfe.printStackTrace();
			throw cnfe;
		}		
		return (PMPEncryptDecrypt) pmpEDObj;
	}

	/**
	 * Any failure to load the configured class, such as a missing conf file, is treated as a
	 * custom class being in use, so this never throws.
	 */
	public static boolean isCustomEDClassInUse(){
		try {
			Object pmpEDObj = Thread.currentThread().getContextClassLoader().loadClass(getEDClassName()).newInstance();
			if(!(pmpEDObj instanceof PMPEncryptDecryptImpl)){
				return true;
			}
		}
		catch (Exception ex) {
			log.log(Level.SEVERE,"Exception while getting PMPED class "+ex.getMessage(),ex);
			ex.printStackTrace();
			return true; // consider as custom class enabled
		}
		return false;
	}

	/**
	 * Reads pmped.conf on every call, relative to server.home; if EDCLASS is absent the result is
	 * null.
	 */
	public static String getEDClassName() throws Exception{
		String edClassName = "";		
		String home = System.getProperty("server.home");
		String edFileName = home + File.separator + "conf" +  File.separator + "pmped.conf";
		File edConfFile = new File(edFileName).getCanonicalFile();
		Properties props = new Properties();
		try{
			props.load(new FileInputStream(edConfFile));
			edClassName = props.getProperty("EDCLASS");
		}
		catch(Exception ex){
		    log.log(Level.SEVERE,"Exception while getting PMPED Class Name. "+ex.getMessage(),ex);
			ex.printStackTrace();
			throw ex;
		}		
		return edClassName;
	}
	
	/**
	 * Opens its own JDBC connection from database_params.conf instead of going through the
	 * persistence layer, so it works during startup.
	 */
	public static void updateKeyGeneratedEntry(String confValue) throws Exception{
		QueryUtil quObj = new QueryUtil();
		ArrayList<Object> params = new ArrayList<Object>();
		String query = "UPDATE Ptrx_Configuration SET CONFVALUE=? where CONFKEY='KEY_TYPE'";
		params.add(confValue);
		try{
			String[] connParams = getDBConnectionParams();
			Class.forName(connParams[0]);
			quObj.setConnection(DriverManager.getConnection(connParams[1], connParams[2], connParams[3]));
			quObj.executeUpdate(query, params);
		}
		finally{
			quObj.safeClose();
		}		
	}
	
	/**
	 * If Ptrx_NotesInfo holds several rows, the last one read wins. NOTESOWNER must decrypt to
	 * "PMP", which proves the key is correct, before NOTESDESCRIPTION is decrypted into the
	 * enterprise key.
	 */
	public static String getEnterpriseKey() throws Exception{
		String enterpriseKey = null;
		String notesOwner = null;
		QueryUtil quObj = new QueryUtil();
		ResultSet rs = null;
		String errorMessage = null;
		String query = "select NOTESDESCRIPTION,NOTESOWNER from Ptrx_NotesInfo";
		try{
			String[] connParams = getDBConnectionParams();
			Class.forName(connParams[0]);
			quObj.setConnection(DriverManager.getConnection(connParams[1], connParams[2], connParams[3]));
			rs = quObj.executeQuery(query);
			while(rs.next()){
				enterpriseKey = rs.getString("NOTESDESCRIPTION");
				notesOwner = rs.getString("NOTESOWNER");
			}
			notesOwner = getInstance().getPMPED().decryptPassword(notesOwner);
			if (!"PMP".equals(notesOwner)) {
				log.log(Level.INFO,I18N.getMsg("java.ClientUtil.Improper_Enc_Key", new Object[0]));
				// The message names the custom class when one is active, otherwise the key file
				// named in manage_key.conf.
				errorMessage = isCustomEDClass ? "Error: Improper Encryption key from "+getEDClassName() : "Error: Improper Encryption key is present in the "+ getConfKeyPath() +" file.";
				ConsoleOut.println(errorMessage);
				throwException("Improper Encryption key. Unable to proceed with the Server start the server.");
			}
			enterpriseKey = getInstance().getPMPED().decryptPassword(enterpriseKey);
		}
		finally{
			quObj.safeClose(rs);
		}		
		return enterpriseKey;		
	}
	
	public static String get32BitPMPConfKey() throws Exception{
		return get32BitPMPConfKey(false);		
	}
	
	/**
	 * The key file path comes from the last line of manage_key.conf. With keyForDatabaseUserChange
	 * true, a missing manage_key.conf or key file returns null, but a file without a valid
	 * ENCRYPTIONKEY still throws.
	 */
	public static String get32BitPMPConfKey(boolean keyForDatabaseUserChange) throws Exception{
		String fileName = getConfKeyPath(keyForDatabaseUserChange);
		if(fileName == null && keyForDatabaseUserChange) {
			return null;
		}
		String pmpKey = null;
		try{
			File keyFile = new File(fileName);
			Properties props = new Properties();
			props.load(new FileInputStream(keyFile));
			pmpKey = props.getProperty("ENCRYPTIONKEY");
			if(!isValid(pmpKey)){
				ConsoleOut.println("Error: Improper PMP encryption key file. ENCRYPTIONKEY property is not available in "+ fileName);
				throw new Exception("Error: Improper PMP encryption key file. ENCRYPTIONKEY property is not available in "+ fileName);
			}
		}
		catch(IOException e){
			if(!keyForDatabaseUserChange) {
				ConsoleOut.println("Error: PMP encryption key file is not available in "+ fileName);
				throw new Exception("PMP encryption key file is not available in "+ fileName);
			}
			e.printStackTrace();
			return null;
		}		
		return pmpKey;
	}
	
	/**
	 * Same lookup with the path given directly; a missing file always throws.
	 */
	public static String get32BitPMPConfKey( String fileName) throws Exception{
		String pmpKey = null;
		try{
			File keyFile = new File(fileName);
			Properties props = new Properties();
			props.load(new FileInputStream(keyFile));
			pmpKey = props.getProperty("ENCRYPTIONKEY");
			if(!isValid(pmpKey)){
				ConsoleOut.println("Error: Improper PMP encryption key file. ENCRYPTIONKEY property is not available in "+ fileName);
				throw new Exception("Error: Improper PMP encryption key file. ENCRYPTIONKEY property is not available in "+ fileName);
			}
		}
		catch(IOException e){
			ConsoleOut.println("Error: PMP encryption key file is not available in "+ fileName);
			e.printStackTrace();
			throw new Exception("PMP encryption key file is not available in "+ fileName);
		}		
		return pmpKey;
	}
	
	/**
	 * Values that fail isValid are stored as null; for example, the string "null" clears the key.
	 */
	public static void setMSSQLMasterKey(String masterKey){
		if(!isValid(masterKey)) {
			masterKey = null;
		}
		else{
			log.log(Level.INFO, "MSSQL DB Master Encryption key is obtained. So assuming that Always-On failover cluster is used as back-end.");
		}
		mssqlMasterKey = masterKey;
	}
	
	public static String getMSSQLMasterKey(){
		return mssqlMasterKey;
	}
	
	/**
	 * Never throws. It returns null when manage_key.conf or the key file is missing, MASTERKEY is
	 * absent, or the value fails isValid.
	 */
	public static String readMSSQLMasterKey(){
		String masterKey = null;
		String fileName = null;
		try{
			fileName = getConfKeyPath();
			File keyFile = new File(fileName); 
			
			if(keyFile.exists()){
				Properties props = new Properties();
				props.load(new FileInputStream(keyFile));
				
				if(props.containsKey("MASTERKEY")) {
					masterKey = props.getProperty("MASTERKEY");
					
					if(!isValid(masterKey)){
						masterKey =  null;
						log.log(Level.FINEST, "DB Master Encryption key is not placed up in pmp_key.key file.");
					}
				}				
			}
		}
		catch(Exception e){
			log.log(Level.INFO, "Exception occured while trying to read DB Master encryption key from pmp_key file"+e.getMessage(),e);
			log.log(Level.FINEST,e.getMessage(),e);
			masterKey = null;
		}
		
		return masterKey;
	}
	
	/**
	 * Replaces the shared pmpEncryptDecrypt with a new instance. The default and
	 * SafenetHSMEncryptDecryptImpl classes take the key from the key file; any other class
	 * supplies its own key.
	 */
	public static String get32BitKey() throws Exception{
		String key = null;
		String pmpEDClassName = getEDClassName();
		pmpEncryptDecrypt = (PMPEncryptDecrypt)Thread.currentThread().getContextClassLoader().loadClass(pmpEDClassName).newInstance();		
		if(pmpEncryptDecrypt instanceof PMPEncryptDecryptImpl || pmpEncryptDecrypt instanceof SafenetHSMEncryptDecryptImpl){
			key = get32BitPMPConfKey();
		}
		else{
			key = pmpEncryptDecrypt.getPmp32BitKey();
		}
		return key;
	}
	
	public static Properties getDBProps() throws Exception{
		return getDBProps(false);
	}
	
	/**
	 * The file is read only when the cache is empty or a reload is asked for. databaseparams.file
	 * is used only if it ends with "conf", so "/x/db.conf" is taken but "/x/db.properties" falls
	 * back to server.home/conf/database_params.conf.
	 */
	public static Properties getDBProps(boolean isPasswordEncrypted) throws Exception{
		if(isPasswordEncrypted || dbProps.isEmpty()){
			String customPath = System.getProperty("databaseparams.file");
			String fileName = (isValid(customPath) && customPath.trim().endsWith("conf")) ? customPath : home + File.separator + "conf" +  File.separator + "database_params.conf";
			dbProps.load(new FileInputStream(new File(fileName)));
		}
		return dbProps;	
	}

	/**
	 * Reads url from the cached properties without loading them, so an earlier getDBProps call
	 * must have filled the cache. The DBName entry comes from the adapter's parsing of the URL.
	 */
	public static String getDBName() throws Exception{
		if(dbProps == null)
			dbProps = getDBProps();
		String dbURL = dbProps.getProperty("url");
		Jdbc20DBAdapter jdbcAdapter = new Jdbc20DBAdapter();
		Map urlMap = jdbcAdapter.splitConnectionURL(dbURL);
		return (String)urlMap.get("DBName");
	}

	public static String getConfKeyPath() throws Exception{
		return getConfKeyPath(false);
	}
	
	// Get the name of the pmp_key config file
	public static String getConfKeyPath(boolean keyForDatabaseUserChange) throws Exception{
		// server.dir takes precedence over server.home.
		String homeDir = System.getProperty("server.dir");
		homeDir = (homeDir == null)? System.getProperty("server.home"):homeDir;
		DataInputStream dis = null;
		BufferedInputStream bis = null;
		FileInputStream fis = null;
		String record = null;
		String path = null;
		String fileName = homeDir + File.separator + "conf" +  File.separator + "manage_key.conf";
		try {
			File f = new File(fileName).getCanonicalFile();
			fis = new FileInputStream(f);
			bis = new BufferedInputStream(fis);
			dis = new DataInputStream(bis);

			// Only the last line is kept, so manage_key.conf should hold one path; an empty file
			// gives null.
			while((record=dis.readLine())!=null) {
				path = record;
			}
			return path;
			
		} catch (IOException e) {
			e.printStackTrace();
			// With keyForDatabaseUserChange true, an unreadable manage_key.conf returns null
			// instead of throwing.
			if(! keyForDatabaseUserChange)
			{
				ConsoleOut.println("Error in opening " + fileName);
				throw new Exception("Error in opening " + fileName);
			}
			else{
				return null;
			}
		} finally {
			if (dis!=null) {
				try {
					dis.close();
				} catch (IOException e){};
			}
			if (fis !=null) {
				try {
					fis.close();
				} catch (Exception e){};
			}
			if (bis != null) {
				try {
					bis.close();
				} catch(Exception e){};
			}
		}		
	}
	
	public static boolean is32BitKeyGenerated() throws Exception{
		return is32BitKeyGenerated(false);
	}
	
	/**
	 * A missing KEY_TYPE row, a null value or any value other than "none" all count as generated.
	 */
	public static boolean is32BitKeyGenerated(boolean forFirstTimeLoading) throws Exception{
		boolean isKeyGenerated = true;
		String keyTypeConfValue = get32BitKeyTypeConfValue(forFirstTimeLoading);		
		if(isValid(keyTypeConfValue) && keyTypeConfValue.equals("none")){
			isKeyGenerated = false;
		}
		return isKeyGenerated;
	}

	public static String get32BitKeyTypeConfValue() throws Exception{
		return get32BitKeyTypeConfValue(false);
	}

	/**
	 * If several KEY_TYPE rows exist, the last one read wins.
	 */
	public static String get32BitKeyTypeConfValue(boolean forFirstTimeLoading) throws Exception{
		String value = null;
		QueryUtil quObj = new QueryUtil();
		ResultSet rs = null;
		try{
			String query = "select CONFVALUE from Ptrx_Configuration where CONFKEY=" + "'KEY_TYPE'";
			String[] connParams = getDBConnectionParams(forFirstTimeLoading);
			Class.forName(connParams[0]);
			quObj.setConnection(DriverManager.getConnection(connParams[1], connParams[2], connParams[3]));
			rs = quObj.executeQuery(query);
			while(rs.next()){
				value = rs.getString("CONFVALUE");
			}
		}
		finally{
			quObj.safeClose(rs);
		}		
		return value;
	}

	public static String[] getDBConnectionParams() throws Exception{
		return getDBConnectionParams(false);
	}
	
	/**
	 * Returns driver, URL, user and password in that order; callers pass index 0 to Class.forName
	 * and indexes 1 to 3 to DriverManager.
	 */
	public static String[] getDBConnectionParams(boolean forFirstTimeLoading) throws Exception{
        boolean isMySqlToPGSql=Boolean.parseBoolean(System.getProperty("mysql.to.pgsql", "false"));

		Properties properties = new Properties();
		String dbUrl ="";
		String dbUserName ="";
		String dbPassword = "";
		String driver ="";
		boolean isPasswordEncrypted = false;

		try {
			properties = getDBProps(forFirstTimeLoading);
			isPasswordEncrypted = Boolean.valueOf(properties.getProperty("db.password.encrypted", "false"));		
			dbUrl = properties.getProperty("url");

            // When the mysql.to.pgsql system property is true, the configured url is replaced by a
            // fixed JDBC URL held in the code.
            if(isMySqlToPGSql) {
            	dbUrl = "jdbc:mysql://localhost:2354/PassTrix?useUnicode=true&characterEncoding=utf8&useSSL=true&requireSSL=true";
            }

			dbUserName = properties.getProperty("username");
			dbPassword = properties.getProperty("password");
            // Uses the default implementation through a bare getInstance(true), because full
            // initialization itself calls this method.
            dbPassword = isPasswordEncrypted ? getInstance(true).getPMPEDDefault().decryptDatabasePassword(dbPassword) : dbPassword ;
			driver= properties.getProperty("drivername");

			String[] connParams = {driver, dbUrl, dbUserName, dbPassword};
			return connParams;
	   }catch (Exception ex) {
		   ex.printStackTrace();
		   throw ex;
	   }
    }

	/**
	 * The literal string "null" counts as absent, just as null and "" do; for example, isValid("
	 * ") is true but isValid("null") is false.
	 */
	public static boolean isValid(Object value){
		return (value != null && !value.equals("null") && !value.equals(""));
	}

	private static void throwException(String errorMessage) throws Exception{
		throw new Exception(errorMessage);
	}
	
	/**
	 * Either returns true or throws. The length check counts characters, so a 31-character key
	 * fails.
	 */
	public static boolean isValidKey(String cryptoKey) throws Exception{
		if(!isValid(cryptoKey)){	
			ConsoleOut.println("Not a valid Encryption Key, either empty or null");
			throwException("Not a valid Encryption Key, either empty or null");
		}
		else if(cryptoKey.length() < 32){			
			ConsoleOut.println("Encryption Key size too small. Provide atleast a 32 bit key.");
			throwException("Encryption Key size too small. Provide atleast a 32 bit key.");
		}
		return true;
	}
	
	/**
	 * Rewrites an existing file with every earlier line commented out by '#', then a timestamp
	 * comment, then the new CUSTOMENCRYPTIONKEY line, so only the newest key stays active. Reading
	 * stops at the first empty line, so lines after a blank line are dropped.
	 */
	public static void storeCustomKey(String customCryptoKey) throws Exception{
		String homeDir = System.getProperty("server.dir");
		homeDir = (homeDir == null)? System.getProperty("server.home"):homeDir;
		String keyFileName = homeDir + File.separator + "conf" +  File.separator + "custom_key.key";
		BufferedWriter buffWriter = null;
		BufferedReader buffReader = null;
		FileWriter fw = null;
		    try {
		    	File customKeyFile = new File(keyFileName).getCanonicalFile();
			    if(customKeyFile.exists()){
					String line = null;
					StringBuilder contents = new StringBuilder();
					buffReader = new BufferedReader(new FileReader(customKeyFile));					
					while(isValid((line = buffReader.readLine()))){
						line = line.startsWith("#") ? line : "#"+line;
						contents.append(line+"\n");
					}
					contents.append("#"+(new Date().toString()) + "\n");
					contents.append("CUSTOMENCRYPTIONKEY="+ customCryptoKey);
					customKeyFile.delete();
					fw = new FileWriter(customKeyFile, false);
					fw.write(contents.toString());
				    fw.flush();
			    }
				else{
					// A new file is written by Properties.store, which adds its own date comment.
					buffWriter = new BufferedWriter(new FileWriter(customKeyFile));
					Properties properties = new Properties();
					properties.setProperty("CUSTOMENCRYPTIONKEY",customCryptoKey);
					properties.store(buffWriter, null);	
				}
		    } catch (IOException e) {
			e.printStackTrace();
			ConsoleOut.println("Error in opening " + keyFileName);
			throw new Exception("Error in opening " + keyFileName);
		    } finally {
		    	safeClose(fw);
		    	safeClose(buffReader);
		    	safeClose(buffWriter);
		    }		
	}
	
	/**
	 * Same comment-out-and-append rewrite as storeCustomKey, applied to any file; a missing file
	 * is only logged and nothing is created.
	 */
	public static void appendLineToFile(String fileName,String newLineStr) throws Exception{
		BufferedReader buffReader = null;
		FileWriter fw = null;
		    try {
		    	File file = new File(fileName).getCanonicalFile();
			    if(file.exists()){
					String line = null;
					StringBuilder contents = new StringBuilder();
					buffReader = new BufferedReader(new FileReader(file));					
					while(isValid((line = buffReader.readLine()))){
						line = line.startsWith("#") ? line : "#"+line;
						contents.append(line+"\n");
					}
					contents.append("#"+(new Date().toString()) + "\n");
					contents.append(newLineStr);
					file.delete();
					fw = new FileWriter(file, false);
					fw.write(contents.toString());
				    fw.flush();
			    }
				else{
				   log.info("File does not exists - "+fileName);
				}
		    } catch (IOException e) {
			e.printStackTrace();
			log.info("Error in opening " + fileName);
			throw new Exception("Error in opening " + fileName);
		    }
			finally {
		    	safeClose(fw);
		    	safeClose(buffReader);
		    }
	}
	
	/**
	 * First tries to decrypt the marker with the custom key. If that fails but the default class
	 * and the key file still decrypt it, the data has not been migrated yet and the migration
	 * message is thrown. Otherwise it throws an improper-key error, so it returns true or throws.
	 */
	private static boolean checkIsValidCustomEDKey(String customCyptoKey) throws Exception{
		String notesOwner = null;
		QueryUtil quObj = new QueryUtil();
		ResultSet rs = null;
		String errorMessage = null;
		String query = "select NOTESDESCRIPTION,NOTESOWNER from Ptrx_NotesInfo";
		try{
			String[] connParams = getDBConnectionParams();
			Class.forName(connParams[0]);
			quObj.setConnection(DriverManager.getConnection(connParams[1], connParams[2], connParams[3]));
			rs = quObj.executeQuery(query);
			while(rs.next()){
				notesOwner = rs.getString("NOTESOWNER");
			}
			String customKeysValue = getInstance().getPMPED().decryptPassword(notesOwner,customCyptoKey);
			if ("PMP".equals(customKeysValue)) {
				return true;
			}
			else{
				PMPEncryptDecryptImpl pmpEDObj = new PMPEncryptDecryptImpl();
				String pmpKeysValue = pmpEDObj.decryptPassword(notesOwner,get32BitPMPConfKey());
				if ("PMP".equals(pmpKeysValue)) {
					errorMessage = "Error: Before start using Custom Cryptographic Class call MigrateCryptography.sh script #\n usage :- MigrateCryptography.sh com.org.crypto.SampleEncryptDecrypt";
					if (isWindows) {
					errorMessage = "Error: Before start using Custom Cryptographic Class call MigrateCryptography.bat script #\n usage :- MigrateCryptography.bat com.org.crypto.SampleEncryptDecrypt";
	}
					ConsoleOut.println(errorMessage);
					throwException(errorMessage);
				}
				else if("PMP".equals(customKeysValue)){
					return true;
				}
				else{
					errorMessage = "Error: Improper Encryption key from "+getEDClassName();
					ConsoleOut.println(errorMessage);
					throwException("Improper Encryption key. Unable to proceed with the Server start the server.");
				}
			}
		}
		finally{
			quObj.safeClose(rs);
		}		
		return false;		
	}
	
	/**
	 * Null is ignored and a failed close is only printed, so this never throws.
	 */
	public static void safeClose(final Closeable stream) {
            if (stream == null) {
                return;
            } try {
                stream.close();
            } catch (IOException ex) {
            	ex.printStackTrace();
		}
	}
	
	// id 1 builds an AES_ENCRYPT expression, 2 an AES_DECRYPT expression, 3 returns the key itself
	public static String getSecureKey(String value, int id){
		try{
			String key = null;
			String password = PMPAPI.getPMPKey(); 
			String ownkeySFZTwo = (String) PassTrixFilter.ownkeySFZTwo.get();
			if (ownkeySFZTwo != null && ownkeySFZTwo.equals("SFZTENCPROGRESS")) {
			String unpackKey = (String) PassTrixFilter.unpackKey.get();	
			password = unpackKey;
			}
			if(id == 1){
				key = "AES_ENCRYPT("+value+", '"+password+"')";
			}
			else if(id == 2){
				key = "cast(AES_DECRYPT("+value+", '"+password+"') as char)";
			}
			else if(id == 3){
				key = password;
			}
			return key;
		}
		catch (Exception ex) {
			log.log(Level.FINEST,ex.getMessage(),ex);
		}
		return null;
	}
	
	/**
	 * getDBConnectionParams already returns a decrypted password. Decrypting therefore writes it
	 * back as plain text with the flag false, while encrypting sets the flag true only if the
	 * output differs from the input. The cache is reloaded afterwards, and errors are only logged.
	 */
	public static void encryptDecryptDatabaseUserPassword(boolean isDecrypt){
		try{			
			String[] dbProp = PMPAPI.getDBConnectionParams();	
			String dbUserPassword = dbProp[3];
			String encryptedPassword = dbUserPassword;	
			boolean isPasswordEncrypted = false;
			if(dbUserPassword != null){					
					encryptedPassword = isDecrypt ? dbUserPassword :PMPAPI.getInstance(true).getPMPEDDefault().encryptDatabasePassword(dbUserPassword);
					if(isDecrypt){
					    isPasswordEncrypted = false;
					}else{
					    if(dbUserPassword.equals(encryptedPassword)){
						isPasswordEncrypted = false;
					    }
					    else{
						isPasswordEncrypted = true;
					    }
					}
					PersistenceUtil.updatePasswordInDBConf(encryptedPassword);
					PMPAPI.updatekeyindatabaseparams("db.password.encrypted", String.valueOf(isPasswordEncrypted));
					PMPAPI.getDBProps(true);
				}       	
		}
		catch(Exception e){
			log.log(Level.SEVERE, "Exception occured while Encrypting/Decrypting user Password");
			e.printStackTrace();
		}
	}

	public static void encryptDatabaseUserPassword(){
		try{	
			// The guard skips the work when the flag already matches, so calling this twice does
			// not encrypt twice.
			if(!isDatabasePasswordEncrypted()){
				encryptDecryptDatabaseUserPassword(false);
			}
		}
		catch(Exception e){
			log.log(Level.SEVERE, "Exception occured while Encrypting user Password");
			e.printStackTrace();
		}
	}
	
	public static void decryptDatabaseUserPassword(){
		try{	
			if(isDatabasePasswordEncrypted()){
				encryptDecryptDatabaseUserPassword(true);
			}
		}
		catch(Exception e){
			log.log(Level.SEVERE, "Exception occured while Decrypting user Password");
			e.printStackTrace();
		}
	}

	/**
	 * When db.encrypted.password.fordb is "true" this always returns false, so the encrypt and
	 * decrypt entry points behave as if the password were plain.
	 */
	public static boolean isDatabasePasswordEncrypted() throws Exception{
		boolean isEncrypted = false;
		String forPPM= System.getProperty("db.encrypted.password.fordb");
		if(forPPM!=null && "true".equals(forPPM)){
			isEncrypted = Boolean.valueOf(forPPM);
			return false;
		}
		String encValueInDBProps = getDBPropsValueForKey("db.password.encrypted", "false");
		if(encValueInDBProps!=null) {
			isEncrypted = Boolean.valueOf(encValueInDBProps);
		}
		return isEncrypted;
	}

	/**
	 * Reloads database_params.conf on every call and falls back to defaultValue when the key is
	 * absent.
	 */
	public static String getDBPropsValueForKey(String key, String defaultValue) throws Exception {
		Properties prop = PMPAPI.getDBProps(true);
		if(prop!=null && prop.containsKey(key)) {
			defaultValue = prop.getProperty(key);
		}
		return defaultValue;
	}

	/**
	 * Changes the adapter's live properties and then reinitializes the adapter, which happens even
	 * when the properties are null.
	 */
	public static void updateRelationalAPIDBProps(String updatedPassword,boolean isPasswordEncrypted)throws Exception{
		Properties prop = RelationalAPI.getInstance().getDBAdapter().getDBProps();
		if(prop != null) {
			prop.setProperty("password", updatedPassword);
			prop.setProperty("db.password.encrypted", String.valueOf(isPasswordEncrypted));
		}
		RelationalAPI.getInstance().getDBAdapter().initialize(prop);
	}

	public static boolean updatekeyindatabaseparams(String key, String value) throws IOException {
		String fileNameWithAbsolutePath = PersistenceInitializer.getDBParamsFilePath();
		return updatekeyindatabaseparams(key,value, fileNameWithAbsolutePath);
	}

	/**
	 * key is inserted into a regular expression as given, so '.' in it matches any character.
	 * After trimming, the first line setting key, commented or not, becomes key=value and later
	 * matches are dropped; if none match, the line is appended. For example, "#password=a" then
	 * "password=b" with key password becomes a single "password=new". A failure while reading or
	 * writing returns false.
	 */
	public static boolean updatekeyindatabaseparams(String key, String value, String fileNameWithAbsolutePath) throws IOException {
        File dbparamsPath = new File(fileNameWithAbsolutePath);
        if(!dbparamsPath.exists()) {
            throw new FileNotFoundException("Specified File Not Found :: [" + fileNameWithAbsolutePath + "]");
        }
        StringBuffer buffer = new StringBuffer();
        BufferedReader br = null;
		BufferedWriter bw = null;
		try{
			br = new BufferedReader(new FileReader(dbparamsPath));
			String str = br.readLine();
			boolean addedNewUserName = false;
			Pattern.compile("(#*)("+key+")(=| ).*");
			while(str != null ){
				str = str.trim();
				if(str.matches("(#*)("+key+")(=| ).*")){
					if(!addedNewUserName) {
						buffer.append(""+ key +"="+value+"\n");
						addedNewUserName = true;
					}
				}else{
					buffer.append(str+"\n");
				}
				str = br.readLine();
			}
			if(!addedNewUserName){
				buffer.append(""+ key+"="+value+"\n");
				addedNewUserName = true;
			}
			// FileWriter truncates the file only after every line has been read into the buffer.
			bw = new BufferedWriter(new FileWriter(dbparamsPath));
			bw.write(buffer.toString());
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		finally {
			if(br!=null) {
				br.close();
			}
			if(bw!=null) {
				bw.close();
			}
		}
        return true;
	}

	//entry pt to update database user password
	public static void updateDatabaseUserPassword() throws Exception{
		boolean isPasswordEncrypted = false; 
		isPasswordEncrypted = PMPAPI.isDatabasePasswordEncrypted();
		if(!isPasswordEncrypted){
			encryptDecryptDatabaseUserPassword(false);
		}
	}

	//entry pt to update postgres superuser password: a plain superuser_pass is kept encrypted as new_superuser_pass (read back so by StandAloneQueryExecuter)
	public static void updatePostgresSuperuserPassword() throws Exception{
		// Nothing happens if superuser_pass is absent or writing new_superuser_pass fails; the
		// plain line is removed only after the encrypted one is safely written.
		String plain = getDBProps(true).getProperty("superuser_pass");
		if(plain == null){
			return;
		}
		if(!updatekeyindatabaseparams("new_superuser_pass", getInstance(true).getPMPEDDefault().encryptDatabasePassword(plain))){
			return;
		}
		File dbParams = new File(PersistenceInitializer.getDBParamsFilePath());
		java.util.List<String> lines = java.nio.file.Files.readAllLines(dbParams.toPath());
		// Only uncommented superuser_pass lines are removed; new_superuser_pass does not match
		// because the pattern must start with superuser_pass.
		lines.removeIf(line -> line.trim().matches("superuser_pass(=| ).*"));
		java.nio.file.Files.write(dbParams.toPath(), lines);
		getDBProps(true);
	}

	/**
	 * Appends without checking for an existing entry and without a trailing newline. A missing
	 * file is logged, and the reader then fails and returns false; a write failure is only logged.
	 */
	public static boolean addKeyInDatabaseParamField(String key, String value) {
		String home = System.getProperty("server.home");
		String customPath = System.getProperty("databaseparams.file");
		String dbParamFile = (isValid(customPath) && customPath.trim().endsWith("conf")) ? customPath : home + File.separator + "conf" +  File.separator + "database_params.conf";
		File dbparamsPath =  new File(dbParamFile);
		if(!dbparamsPath.exists()){
			try {
				throw new FileNotFoundException("Specified File Not Found :: ["+ dbParamFile +"]");
			} catch (FileNotFoundException e) {
				log.log(Level.WARNING,"Database param file not found");
				e.printStackTrace();
			}
		}
		StringBuffer buffer = new StringBuffer();
		String str = null;
		try (BufferedReader br = new BufferedReader(new FileReader(dbparamsPath))){
			while((str=br.readLine()) != null) {
				str = str.trim();
				buffer.append(str+"\n");
			}
			buffer.append(key+"="+ value);
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(dbparamsPath))){
			bw.write(buffer.toString());
		} catch (IOException e) {
			log.log(Level.WARNING,"Exception while writing in database param file");
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Runs only for a PostgreSQL back end that is not the bundled database. It logs in as postgres
	 * with the superuser password of database_params.conf (superuser_pass, else the encrypted
	 * new_superuser_pass), sets a newly generated password and keeps it there as new_superuser_pass.
	 */
	public static void changePasswordForPostgresuser() throws SQLException{
        Connection connection=null;
        try {
            if(PersistenceHandler.isPGSQL && ! RelationalAPI.getInstance().getDBAdapter().isBundledDB()){
                String newPostgresPassword=PasswordGenerator.generate32BitPasswordKey();
                Properties prop=PMPAPI.getDBProps();
                String postgresPassword=prop.getProperty("superuser_pass");
                // The encrypted new_superuser_pass is decrypted with the default implementation
                // only when no plain superuser_pass is present.
                postgresPassword=(postgresPassword != null) ? postgresPassword : getInstance(true).getPMPEDDefault().decryptDatabasePassword(prop.getProperty("new_superuser_pass"));
                connection= DriverManager.getConnection(prop.getProperty("url"), "postgres", postgresPassword);
                RelationalAPI.getInstance().getDBAdapter().changePassword("postgres", postgresPassword, newPostgresPassword, connection);
                // The new password is first written in plain text so that
                // updatePostgresSuperuserPassword can read, encrypt and remove it. Any failure is
                // logged, not thrown, and only closing the connection can throw SQLException.
                updatekeyindatabaseparams("superuser_pass", newPostgresPassword);
                updatePostgresSuperuserPassword();
            }
        }catch(Exception e){
            log.log(Level.WARNING,"Exception while changing postgres password");
            e.printStackTrace();
        }
        finally {
            if (connection != null) {
                connection.close();
            }
        }
	}
}

package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Resolves ApplicationResources bundles from the classpath under "resources/" or, as a fallback,
 * by plain name from a lib/resources directory on disk.
 */
public class PMPApplicationResourcesUtil{

	private static PMPApplicationResourcesUtil resourceUtil = null;
	private static Logger log = Logger.getLogger(PMPApplicationResourcesUtil.class.getName());
	/**
	 * Maps a language code to the country used to build the default locale. A language absent here
	 * gets no on-disk fallback.
	 */
	public static HashMap<String, String> langCountryCodeMap = new HashMap<String, String>();

	static{
		langCountryCodeMap.put("en", "US");
		langCountryCodeMap.put("zh", "CN");
		langCountryCodeMap.put("ja", "JP");
		langCountryCodeMap.put("de", "DE");
		langCountryCodeMap.put("es", "ES");
		langCountryCodeMap.put("fr", "FR");
		langCountryCodeMap.put("pl", "PL");
		langCountryCodeMap.put("tr", "TR");	
		langCountryCodeMap.put("zh_tw", "TW"); 
	}

	/**
	 * Returns the instance of PMPApplicationResourcesUtil
	 * @return PMPApplicationResourcesUtil
	 * @throws Exception
	 */
	public static PMPApplicationResourcesUtil getInstance() throws Exception{
		if (resourceUtil == null)
		{
			resourceUtil = new PMPApplicationResourcesUtil();
		}
		return resourceUtil;
	}

	/**
	 * Returns the Resource Bundle from ApplicationResources for the locale of the request.
	 * @param request HttpServletRequest
	 * @return ResourceBundle
	 * @throws Exception
	 */
	public ResourceBundle getResourceBundle(HttpServletRequest request) throws Exception{
		// Uses the locale that the servlet container reports for the request.
		return ResourceBundle.getBundle("resources/ApplicationResources", getLocale(request));
	}
	
	/**
	 * Returns Resource Bundle based on given Locale. If it is missing and the language is supported,
	 * the bundle is loaded from the server's lib/resources directory; otherwise null is returned.
	 * @param locale java Locale.
	 * @return ResourceBundle
	 * @throws Exception
	 */
	public ResourceBundle getResourceBundle(Locale locale) throws Exception{
		ResourceBundle rb = null;
		try{
				rb = ResourceBundle.getBundle("resources/ApplicationResources", locale);
		}catch(MissingResourceException mre){
			// Only languages listed in langCountryCodeMap fall back to server.dir/lib/resources.
			// Any other language returns null instead of throwing.
			if(langCountryCodeMap.containsKey(locale.getLanguage())){
				File file = new File(System.getProperty("server.dir")+File.separator+"lib"+File.separator+"resources");
				URL[] urls = { file.toURI().toURL() };
				// The loader is closed once getBundle returns.
				try(URLClassLoader loader = new URLClassLoader(urls);){
					rb = ResourceBundle.getBundle("ApplicationResources", locale,loader);	
				}
			}
		}
		return rb;
	}
	
	/**
	 * Returns the locale for the given user id.
	 * @param user_id User id
	 * @return always Locale.US
	 * @throws Exception
	 */
	public Locale getLocale(Long user_id) throws Exception{
		return Locale.US;
	}

	/**
	 * Returns the locale of the user using the HTTP request
	 * @param request HttpServletRequest
	 * @return Locale
	 * @throws Exception
	 */
	public Locale getLocale(HttpServletRequest request) throws Exception{
		return request.getLocale();
	}
	
	/**
	 * Returns default ResourceBundle 
	 * @return ResourceBundle
	 */
	public static ResourceBundle getDefaultResourceBundle(){
		return getDefaultResourceBundle(false);
	}
	
	/**
	 * Returns default ResourceBundle 
	 * @return ResourceBundle
	 */
	public static ResourceBundle getDefaultResourceBundle(boolean isFromPPM){
		ResourceBundle defaultResBundle = null;
		// The JVM default locale decides the bundle here, not any user setting.
		Locale loc = Locale.getDefault();
		String countryCode = "US";
		String langCode = loc.getLanguage();
		try{
			// An unlisted language yields a null country. The Locale constructor below then throws
			// NullPointerException, and the catch turns that into the en_US fallback.
			countryCode = langCountryCodeMap.get(langCode);
		}catch(Exception ex){
			langCode = "en";
			countryCode = "US";
		}
		ClassLoader loader = null;
		try{
				String homeDir = "..";
				// Without isFromPPM the directory is resolved against the working directory, as
				// "../lib/resources".
				if(isFromPPM) homeDir = System.getProperty("server.dir");
				File file = new File(homeDir+File.separator+"lib"+File.separator+"resources");
				URL[] urls = { file.toURI().toURL() };
				loader = new URLClassLoader(urls);
			defaultResBundle = ResourceBundle.getBundle("ApplicationResources", new Locale(langCode, countryCode),loader);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Falls back to en_US from the same directory when the localized lookup failed.
		if(defaultResBundle==null){
			defaultResBundle = ResourceBundle.getBundle("ApplicationResources", new Locale("en", "US"),loader);
		}
		
		return defaultResBundle;
	}

	/**
	 * Returns string message from supplied resource bundle with given key. 
	 * Placeholders if available will also get updated.
	 * @param resBundle Resource bundle.
	 * @param key Datafile lookup key
	 * @param values array of strings which has to be updated in place of place holders.
	 * @return String message
	 */
	public static String getMsg(ResourceBundle resBundle,String key,String [] values)
	{
		String toRet = null;
		try
		{
			// Any failure here, including a null bundle or an absent key, retries the key in the
			// en_US bundle under server.dir/lib/resources. If that also fails, the key itself is
			// returned.
			toRet = resBundle.getString(key);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			String homeDir = System.getProperty("server.dir");
			File file = new File(homeDir+File.separator+"lib"+File.separator+"resources");
			try {
				ClassLoader loader = null;
				URL[] urls = { file.toURI().toURL() };
				loader = new URLClassLoader(urls);
				resBundle = ResourceBundle.getBundle("ApplicationResources", new Locale("en", "US"),loader);
				toRet = resBundle.getString(key);
			}catch(Exception e1) {
				e1.printStackTrace();
				return key;
			}
		}
		if(values != null)
		{
			for(int i = 0 ; i < values.length ; i++)
			{
				// Placeholders are numbered from zero. With values {"admin","3"}, "User {0} has
				// {1} tries" becomes "User admin has 3 tries".
				toRet = toRet.replaceAll("\\{"+i+"\\}", java.util.regex.Matcher.quoteReplacement(values[i]));
			}
		}
		return toRet;
	}
	
	/**
	 * Returns base language code
	 * @return base language code
	 */
	public static String getBaseLanguageCode(){
		String langCode = "en";
		try{
			// Reads the first row flagged as base language. With no such row, or on any error, the
			// default "en" is kept.
			DataObject supLangDO = PersistenceHandler.getObjects("Ptrx_SupportedLanguages",new Criteria(new Column("Ptrx_SupportedLanguages", "BASELANGUAGE"), true, 0 ));
			if(supLangDO.containsTable("Ptrx_SupportedLanguages")){
				Row row = supLangDO.getFirstRow("Ptrx_SupportedLanguages");
				langCode = (String)row.get("LANGUAGECODE");
			}
		}catch(Exception ex){
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return langCode;
	}

	/**
	 * Returns country code
	 * @return country code
	 */
	public static String getCountryCode(){
		String cCode = "US";
		try{
			// Same lookup as getBaseLanguageCode, defaulting to "US".
			DataObject supLangDO = PersistenceHandler.getObjects("Ptrx_SupportedLanguages",new Criteria(new Column("Ptrx_SupportedLanguages", "BASELANGUAGE"), true, 0 ));
			if(supLangDO.containsTable("Ptrx_SupportedLanguages")){
				Row row = supLangDO.getFirstRow("Ptrx_SupportedLanguages");
				cCode = (String)row.get("COUNTRYCODE");
			}
		}catch(Exception ex){
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}	
		return cCode;
	}

	/**
	 * Returns the supported Locale map with the language ID as key and the locale as value.
	 * @return supported Locale map
	 * @throws Exception
	 */
	public static HashMap<Long, Locale> getSupportedLocaleMap() throws Exception{
		HashMap<Long, Locale> localeMap = new HashMap<Long, Locale>();
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SupportedLanguages", null);
		Iterator<?> itr = dataObj.getRows("Ptrx_SupportedLanguages");
		Row row = null;
		long id = 0;
		String langCode = null;
		String countryCode = null;
		// Keys are LANGUAGEID, so a repeated id keeps the last row. An empty table gives an empty
		// map.
		while(itr.hasNext()){
			row = (Row) itr.next();
			id = (Long) row.get("LANGUAGEID");
			langCode = (String) row.get("LANGUAGECODE");
			countryCode = (String) row.get("COUNTRYCODE");
			localeMap.put(id, new Locale(langCode,countryCode));
		}
		return localeMap;
	}
	/**
	 * Returns the bitness of the Master from database
	 * @return master's bitness
	 */
	public static String getMasterBitness(){
		String masterBitness = null;
		QueryUtil quObj=new QueryUtil();
		ResultSet rs=null;
		String query="SELECT CONFVALUE FROM Ptrx_Configuration WHERE CONFKEY LIKE 'PRODUCTARCHITECTURE'";
		try{
			rs=quObj.executeQuery(query);
			// If several rows match, the last one read wins. No row leaves null, and any error
			// also returns null.
			while(rs.next()){
				masterBitness = rs.getString("CONFVALUE");
			}
		}catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}finally{
			quObj.safeClose(rs);
		}
		return masterBitness;
	}
	/**
	 * Returns the bitness of the PMP Instance
	 * @return PMP's bitness
	 */
	public static String getPMPBitness(){
		// Reports the running JVM's data model, typically "32" or "64". It is null where the JVM
		// does not set the property.
		return System.getProperty("sun.arch.data.model");
	}
}

/*
 * Reads and stores each user's language choice, and builds localized resource bundles and message
 * strings from it. A static initializer fills two maps keyed by short language codes: one maps to
 * a country code and the other to a display name. It also reads the Users module property that
 * sets isLanguageAllowed, which gates language updates and cookie-based locale selection. User
 * codes live in AaaUserProfile rows, while Ptrx_SupportedLanguages holds the supported languages
 * and the one flagged BASELANGUAGE. getDefaultResourceBundle caches one bundle in a static field,
 * and the getMsg overloads use that bundle to resolve keys and fill {0}, {1} placeholders.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProductUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.tools.prevalent.Wield;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class I18NUtil
{
	private static Logger log = Logger.getLogger(I18NUtil.class.getName());
	/**
	 * Language code to country code; "zh_tw" is a combined key, and getCountryCode returns null
	 * for any code not listed here.
	 */
	public static HashMap<String, String> langCountryCodeMap = new HashMap<String, String>();
	/**
	 * Language code to display name, filled from I18NUserUtil messages in the static block.
	 */
	public static HashMap<String, String> langLanguageCodeMap = new HashMap<String, String>();
	/**
	 * Lazily set by getDefaultResourceBundle and then returned on every later call, so a
	 * base-language change in the table is not picked up once it is set.
	 */
	public static ResourceBundle defaultResBundle = null;
	public static Wield wield = Wield.getInstance();
	/**
	 * True only when the Users module property LocalizedPMP is exactly "true". While false,
	 * updateLanguageCode returns false and getResourceBundle(request) ignores cookies.
	 */
	public static boolean isLanguageAllowed = false;
	static
	{
		langCountryCodeMap.put("en","US");
		langCountryCodeMap.put("zh","CN");
		langCountryCodeMap.put("ja","JP");
		langCountryCodeMap.put("de","DE");
		langCountryCodeMap.put("es","ES");
		langCountryCodeMap.put("fr","FR");
		langCountryCodeMap.put("pl","PL");
		langCountryCodeMap.put("tr","TR");
		langCountryCodeMap.put("zh_tw","TW");
		// Portuguese is paired with Brazil, so "pt" yields Locale("pt","BR").
		langCountryCodeMap.put("pt","BR");
		langCountryCodeMap.put("nl","NL");
		langCountryCodeMap.put("it","IT");
		langCountryCodeMap.put("ru","RU");
		langCountryCodeMap.put("iw","IL");
		// One try covers every lookup, so an exception on one key leaves that key and all later
		// keys out of the map, and getLanguage then returns null for them.
		try
		{
		    langLanguageCodeMap.put("en",I18NUserUtil.getMsg("jsp.admin.users.CreateUser.English"));
		    langLanguageCodeMap.put("zh",I18NUserUtil.getMsg("jsp.admin.users.CreateUser.Chinese"));
		    langLanguageCodeMap.put("ja",I18NUserUtil.getMsg("jsp.admin.users.CreateUser.Japanese"));
		    langLanguageCodeMap.put("de",I18NUserUtil.getMsg("jsp.admin.users.CreateUser.German"));
		    langLanguageCodeMap.put("es",I18NUserUtil.getMsg("jsp.admin.users.CreateUser.Spanish"));
		    langLanguageCodeMap.put("fr",I18NUserUtil.getMsg("jsp.admin.users.CreateUser.French"));
		    langLanguageCodeMap.put("pl",I18NUserUtil.getMsg("jsp.admin.users.CreateUser.Polish"));
		    langLanguageCodeMap.put("tr",I18NUserUtil.getMsg("jsp.admin.users.CreateUser.Turkish"));
		    langLanguageCodeMap.put("zh_tw",I18NUserUtil.getMsg("jsp.admin.users.CreateUser.ChineseTW"));
		    langLanguageCodeMap.put("pt",I18NUserUtil.getMsg("jsp.admin.users.CreateUser.Portuguese"));
		    langLanguageCodeMap.put("nl",I18NUserUtil.getMsg("jsp.admin.users.CreateUser.Dutch"));
		    langLanguageCodeMap.put("it",I18NUserUtil.getMsg("jsp.admin.users.CreateUser.Italian"));
		    langLanguageCodeMap.put("ru",I18NUserUtil.getMsg("jsp.admin.users.CreateUser.Russian"));
		    langLanguageCodeMap.put("iw",I18NUserUtil.getMsg("jsp.admin.users.CreateUser.Hebrew"));
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
		
		// If the module properties are not available yet, validateInvoke is run with the
		// server.home system property and the lookup is retried once; a second null leaves the
		// flag false.
		Properties prop = wield.getModuleProperties("Users");
		
		if(prop == null)
		{
			wield.validateInvoke("PasswordManagerPro", System.getProperty("server.home"), false, "lib", true );
			prop = wield.getModuleProperties("Users");
		}
		
		String val = null;
		
		if(prop != null)
		{
			val = prop.getProperty("LocalizedPMP");
		}
		
		// Written as "true".equals(val) so a missing property (null) is handled; the match is
		// case-sensitive, so "TRUE" does not enable the flag.
		if("true".equals(val))
		{
			isLanguageAllowed = true;
		}
	}


	/**
	 * Returns "en" when the user has no profile row; otherwise it returns the stored LANGUAGE_CODE
	 * as is, which may be null. The lookup skips the organization filter so profiles from any
	 * organization are found.
	 */
	public static String getUserLanguageCode(Long userId) throws Exception
	{
		String lang_Code="en";
		Criteria crit = new Criteria(new Column("AaaUserProfile", "USER_ID"), userId, 0);
		DataObject dataObj = (DataObject) OrganizationUtil.doThisWhileSkippingOrganizationFilter(varArgs -> PersistenceHandler.getObjects("AaaUserProfile",crit));
		if (dataObj.containsTable("AaaUserProfile"))
		{
			Row row = dataObj.getFirstRow("AaaUserProfile");
			lang_Code = (String) row.get("LANGUAGE_CODE");
		}
		return lang_Code;
	}
	
	/**
	 * Returns true whenever isLanguageAllowed is on, even when the code was unchanged. An existing
	 * row is written only if its code differs; a missing row is created with GH_ID 1 and TIMEZONE
	 * GMT.
	 */
	public static boolean updateLanguageCode(long userId, String langCode, boolean isPersonalSetting) throws Exception
	{
		boolean status = false;
		if(isLanguageAllowed)
		{
			DataObject dataObj = (DataObject) OrganizationUtil.doThisWhileSkippingOrganizationFilter(varArgs -> PersistenceHandler.getObjects("AaaUserProfile","USER_ID",Long.valueOf(userId)));
			Row row = null ;
			// Null for codes absent from langCountryCodeMap, and that null is stored in
			// COUNTRY_CODE.
			String conCode = getCountryCode(langCode);
			if (dataObj.containsTable("AaaUserProfile"))
			{
				row = dataObj.getFirstRow("AaaUserProfile");
				String oldLangCode = (String) row.get("LANGUAGE_CODE");
				if (!oldLangCode.equals(langCode))
				{
					row.set("LANGUAGE_CODE",langCode);
					row.set("COUNTRY_CODE",conCode);
					dataObj.updateRow(row);
					PersistenceHandler.persistence.update(dataObj);
					if(isPersonalSetting){ //audit the change when made from the user's personal settings
						// The audit text names the old and new languages by display name through
						// the default bundle; the host and login come from the current user
						// credential.
						String user = PMPUtils.getUserAuditName(userId);
						String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
						String loginUser = AuthUtil.getUserCredential().getLoginName();
						PersistenceHandler.userAudit(user,loginUser,ipAddress,AuditConstants.personalsettingchanged,getMsg(getDefaultResourceBundle(),"java.I18NUtil.Language_changed_to",new String[]{getLanguage(oldLangCode),getLanguage(langCode)}));
					}
				}				
			}
			else
			{
				Row userProfileRow = new Row("AaaUserProfile");
				userProfileRow.set("USER_ID", userId);
				userProfileRow.set("GH_ID", new Long(1));
				userProfileRow.set("TIMEZONE", "GMT");
				userProfileRow.set("LANGUAGE_CODE", langCode);
				userProfileRow.set("COUNTRY_CODE", conCode);
				dataObj.addRow(userProfileRow);
				PersistenceHandler.persistence.update(dataObj);
			}
			
			status = true ;
		}
		
		return status ;
	}
	
	/**
	 * Returns at once after starting a worker thread. The caller's host, login name and org id are
	 * read here on the calling thread so the worker audits with the caller's values. Exceptions in
	 * the worker are only printed and never reach the caller.
	 */
	public static void updateAllUserLanguage(final String langCode) throws Exception
	{
	    final String lang = langCode ;
	    String conCode = getCountryCode(langCode);
	    final String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
	    final String loginUser = AuthUtil.getUserCredential().getLoginName();
    	final String orgId = MSPUtil.getOrgIdFromThreadLocal();
	    final String conCode1 = conCode;
	    new Thread(new Runnable() {
	        public void run()
	        {
	            DataObject dataObj =null;
	            try
                {
                    // With MSP enabled, the captured org is put into the worker's PMPThreadLocal
                    // settings with the organization filter on, so the fetch below is scoped to
                    // that org. The finally block clears these settings again.
                    if(MSPUtil.isMSPEnabled){
                        PMPThreadLocal.setIsClientCall("true");
                        PMPThreadLocal.setSkipOrganizationFilter("false");
                        PMPThreadLocal.setOrganization(orgId);
                    }
                    // Every fetched profile is changed in memory and audited one by one, and all
                    // rows are persisted together after the loop. An exception before that update
                    // leaves every row unsaved.
                    dataObj = PersistenceHandler.getObjects("AaaUserProfile",null);
                    Iterator it = dataObj.getRows("AaaUserProfile",(Criteria)null);
                    String oldLangCode ,user ;
                    while(it.hasNext())
                    {
                        Row row = (Row) it.next();
                        oldLangCode = (String) row.get("LANGUAGE_CODE"); 
                        row.set("LANGUAGE_CODE",lang);
                        row.set("COUNTRY_CODE",conCode1);
                        dataObj.updateRow(row);
                        Long userId =(Long)row.get("USER_ID");
                        user = PMPUtils.getUserAuditName(userId);
                        PersistenceHandler.userAudit(user,loginUser,ipAddress,AuditConstants.userModified,getMsg(getDefaultResourceBundle(),"java.I18NUtil.Language_changed_to",new String[]{getLanguage(oldLangCode),getLanguage(lang)}));
                    }
                    PersistenceHandler.persistence.update(dataObj);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                finally{
                    if(MSPUtil.isMSPEnabled){
                        PMPThreadLocal.clearClientThreadSettings();
                    }
                }
	        }
	    }).start();
	}
	/**
	 * Defaults to "en", which getCountryCode maps to "US".
	 */
	public static void addLanguageCode(long userId) throws Exception{
		String langCode= "en";
		addLanguageCode(userId, langCode);
	}
	
	/**
	 * Inserts a profile only when the user has none and never changes an existing one. Unlike
	 * updateLanguageCode, it does not check isLanguageAllowed, sets no TIMEZONE and keeps the
	 * organization filter.
	 */
	public static void addLanguageCode(long userId, String langCode) throws Exception
	{
		DataObject dataObj = PersistenceHandler.getObjects("AaaUserProfile","USER_ID",userId);
		Row row = null ;
		if (!dataObj.containsTable("AaaUserProfile"))
		{
			row = new Row("AaaUserProfile");
			String conCode = getCountryCode(langCode);
			row.set("USER_ID", new Long(userId));
			row.set("GH_ID", new Long(1));
			row.set("LANGUAGE_CODE", langCode);
			row.set("COUNTRY_CODE", conCode);
			dataObj.addRow(row);
			PersistenceHandler.persistence.update(dataObj);
		}
		return ;
	}
	
	/**
	 * Null input gives "US"; an unlisted code gives null. For example "ko" returns null, and so
	 * does "zh_TW" because the key is lowercase "zh_tw".
	 */
	public static String getCountryCode(String langCode) throws Exception
	{
		String conCode= "US";
		if(langCode!=null)
		{
			conCode = langCountryCodeMap.get(langCode);
		}
		
		return conCode ;
	}

	/**
	 * Null input gives the English display name; an unlisted code gives null.
	 */
	public static String getLanguage(String langCode) throws Exception
	{
		String language= I18NUserUtil.getMsg("jsp.admin.users.CreateUser.English");
		if(langCode!=null)
		{
			language = langLanguageCodeMap.get(langCode);
		}
		
		return language ;
	}
	/**
	 * Each Ptrx_SupportedLanguages row becomes Locale(LANGUAGECODE, COUNTRYCODE), keyed by
	 * LANGUAGEID.
	 */
	public static HashMap<Long, Locale> getSupportedLocaleMap() throws Exception
	{
		HashMap<Long, Locale> localeMap = new HashMap<Long, Locale>();
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SupportedLanguages",null);
		Iterator itr = dataObj.getRows("Ptrx_SupportedLanguages");
		while (itr.hasNext())
		{
			Row row = (Row) itr.next();
			long id = ((Long) row.get("LANGUAGEID")).longValue();
			String langCode = (String) row.get("LANGUAGECODE");
			String countryCode = (String) row.get("COUNTRYCODE");
			localeMap.put(id, new Locale(langCode,countryCode));
		}
		return localeMap ;
	}

	/**
	 * Falls back to "1". For a valid user name it finds the supported language matching the user's
	 * profile code. For any other name it uses the base-language row. Exceptions are logged and
	 * the fallback is returned.
	 */
	public static String getLanguageId(String userName)
	{
		String langId = "1";
		if(MSPUtil.isValid(userName)){
			Long userId = PersistenceHandler.getUserId(userName);
			Table baseTable = new Table("Ptrx_SupportedLanguages");
        	SelectQuery query = new SelectQueryImpl(baseTable);
			String[] confJoinCol1 = {"LANGUAGECODE"};
            String[] confJoinCol2 = {"LANGUAGE_CODE"};
            query.addSelectColumn(new Column("Ptrx_SupportedLanguages", "LANGUAGEID"));
			// The inner join pairs LANGUAGECODE with the profile's LANGUAGE_CODE, so a profile
			// code missing from supported languages yields no row and "1" is kept.
			Join resourceConfJoin = new Join("Ptrx_SupportedLanguages", "AaaUserProfile", confJoinCol1, confJoinCol2, Join.INNER_JOIN);
            query.addJoin(resourceConfJoin);
            Criteria cr = new Criteria(new Column("AaaUserProfile","USER_ID"), userId,0);
            query.setCriteria(cr);
			try {
				/**
				 * For a cross org user, the language is read from the user's native MSP org.
				 */
				DataObject dataObj; 
				// For an MSP user on another org, the current org id is saved and the thread is
				// switched to the MSP org for the query, then switched back.
				if(MSPUtil.isMSPEnabled && MSPUtil.isMSPUserOnOtherOrg()){
					String currOrgId = PMPThreadLocal.getOrganization();
					PMPThreadLocal.clearOrgIdFromThread();
					PMPThreadLocal.setOrganization(OrganizationUtil.getMSPOrgId());
					dataObj = PersistenceHandler.persistence.get(query);
					PMPThreadLocal.clearOrgIdFromThread();
					PMPThreadLocal.setOrganization(currOrgId);
				}else{
					dataObj = PersistenceHandler.persistence.get(query);
				}
				if(dataObj.containsTable("Ptrx_SupportedLanguages"))
				{
					Row row = dataObj.getFirstRow("Ptrx_SupportedLanguages");
					langId = Long.toString(((Long)row.get("LANGUAGEID")).longValue());
				}
			} catch (Exception ex) {
				log.log(Level.SEVERE, ex.getMessage(), ex);
			} 
		} else {
			try{
				// Without a user, the row flagged BASELANGUAGE = true supplies the id.
				DataObject supLangDO = PersistenceHandler.getObjects("Ptrx_SupportedLanguages",new Criteria(new Column("Ptrx_SupportedLanguages","BASELANGUAGE"),true,0));
				if(supLangDO.containsTable("Ptrx_SupportedLanguages"))
				{
					Row row = supLangDO.getFirstRow("Ptrx_SupportedLanguages");
					langId = Long.toString(((Long)row.get("LANGUAGEID")).longValue());
				}
			}catch(Exception ex){
				log.log(Level.SEVERE, ex.getMessage(), ex);
			}
			
		}
		return langId;
	}
	
	/**
	 * Display name of the base language. It is null when no base row exists or its code is not in
	 * langLanguageCodeMap, and exceptions are logged.
	 */
	public static String getBaseLanguage()
	{
		String toRet = null;
		try{
			DataObject supLangDO = PersistenceHandler.getObjects("Ptrx_SupportedLanguages",new Criteria(new Column("Ptrx_SupportedLanguages","BASELANGUAGE"),true,0));
			if(supLangDO.containsTable("Ptrx_SupportedLanguages"))
			{
				Row row = supLangDO.getFirstRow("Ptrx_SupportedLanguages");
				String langCode = (String)row.get("LANGUAGECODE");
				toRet = langLanguageCodeMap.get(langCode);
				
			}
		}catch(Exception ex){
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return toRet;
	}
	
	/**
	 * Starts from en_US. When languages are allowed, every PMP_User_Locale cookie is checked and
	 * the last one found wins. The value is split at its last underscore, so "de_DE" gives
	 * Locale("de","DE"). A lookup failure is logged and null is returned.
	 */
	public static ResourceBundle getResourceBundle(HttpServletRequest request) throws Exception
	{
		String loc = "en_US" ;
		ResourceBundle resBundle = null;
		if(isLanguageAllowed)
		{
			Cookie cookie = null;
			Cookie[] cookies = null;
			cookies = request.getCookies();
			if (cookies != null)
			{
				for(int i=0; i<cookies.length; i++)
				{
					cookie = cookies[i];
					if ("PMP_User_Locale".equals(cookie.getName()))
					{
						loc = cookie.getValue();
					}
				}
			}
		}
		String locCode[] = splitWithLastIndexOf("_", loc);
		try
		{
			PMPApplicationResourcesUtil resourceUtil = PMPApplicationResourcesUtil.getInstance();
			resBundle = resourceUtil.getResourceBundle(new Locale(locCode[0],locCode[1]));
		}
		catch (Exception e)
		{
			log.log(Level.SEVERE, e.getMessage(), e);
		}
		return resBundle;
	}

	private static Map<Long,String[]> getLanguageAndCountryCode() throws Exception{
		return getLanguageAndCountryCode(null);
	}

	/**
	 * Maps LANGUAGEID to {LANGUAGECODE, COUNTRYCODE}. A null id loads every supported language,
	 * and a given id loads at most its own row.
	 */
	private static Map<Long,String[]> getLanguageAndCountryCode(Long languageId) throws Exception{
		Map<Long,String[]> returnCode = new HashMap<Long,String[]>(8);
		Criteria q = null;
		if(languageId != null){
			q = new Criteria(new Column("Ptrx_SupportedLanguages","LANGUAGEID"),languageId,0);
		}
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_SupportedLanguages",q);
		Iterator<Row> itr = dobj.getRows("Ptrx_SupportedLanguages");
		while(itr.hasNext()){
			Row rw = itr.next();
			returnCode.put((Long)rw.get("LANGUAGEID"), new String[]{(String)rw.get("LANGUAGECODE"),(String)rw.get("COUNTRYCODE")});
		}
		return returnCode;
	}

	/**
	 * When no row has the id, langCode.get returns null and the indexing throws. The exception is
	 * logged and null is returned, as happens for any other failure here.
	 */
	public static ResourceBundle getResourceBundleWithGivenLanguageId(long languageId){
		ResourceBundle resBundle = null;
		try
		{
			Map<Long,String[]> langCode = getLanguageAndCountryCode(new Long(languageId));
			PMPApplicationResourcesUtil resourceUtil = PMPApplicationResourcesUtil.getInstance();
			resBundle = resourceUtil.getResourceBundle(new Locale(langCode.get(languageId)[0],langCode.get(languageId)[1]));
		}
		catch (Exception ex)
		{
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return resBundle;
	}

	/**
	 * Uses the user's stored code plus its mapped country. For a user with no profile this gives
	 * "en" and "US"; failures are logged and give null.
	 */
	public static ResourceBundle getResourceBundle(long userId)
	{
		ResourceBundle resBundle = null;
		try
		{
			String langCode = getUserLanguageCode(userId);
			PMPApplicationResourcesUtil resourceUtil = PMPApplicationResourcesUtil.getInstance();
			resBundle = resourceUtil.getResourceBundle(new Locale(langCode,getCountryCode(langCode)));
		}
		catch (Exception ex)
		{
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return resBundle;
	}

	/**
	 * The JVM default language with its mapped country is the first choice, and the base-language
	 * row overrides both when present. For example, JVM locale de_AT with no base row gives
	 * Locale("de","DE"). A null result is not kept, so the next call tries again.
	 */
	public static ResourceBundle getDefaultResourceBundle()
	{
		if(defaultResBundle != null)
		{
			return defaultResBundle;
		}
		Locale loc = Locale.getDefault();
		String langCode = loc.getLanguage();
		String countryCode;
		try {
			countryCode = getCountryCode(langCode);
		} catch (Exception ex) {
			// getCountryCode is declared to throw, so this path falls back to en/US.
			langCode = "en";
            countryCode = "US";
            log.log(Level.SEVERE, ex.getMessage(), ex);
		}
		try{
    		DataObject supLangDO = PersistenceHandler.getObjects("Ptrx_SupportedLanguages",new Criteria(new Column("Ptrx_SupportedLanguages","BASELANGUAGE"),true,0));
    		if(supLangDO.containsTable("Ptrx_SupportedLanguages"))
    		{
    			Row row = supLangDO.getFirstRow("Ptrx_SupportedLanguages");
				countryCode = (String)row.get("COUNTRYCODE");
				langCode = (String)row.get("LANGUAGECODE");
    		}
			PMPApplicationResourcesUtil resourceUtil = PMPApplicationResourcesUtil.getInstance();
			defaultResBundle = resourceUtil.getResourceBundle(new Locale(langCode,countryCode));
		}catch(Exception ex){
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return defaultResBundle;
	}

	public static String getMsg(String key)
    {
        ResourceBundle resBundle = getDefaultResourceBundle();
        return getMsg(resBundle, key, null);
    }
	
	public static String getMsg(String key,String[] values)
    {
        ResourceBundle resBundle = getDefaultResourceBundle();
        return getMsg(resBundle, key,values);
    }


    public static String getMsg(ResourceBundle resBundle,String key)
    {
        return getMsg(resBundle,key,null);
    }

	/**
	 * The I18NUserUtil result is kept only when the bundle lacks the key, because
	 * MissingResourceException returns it unchanged without filling placeholders. Any other
	 * exception, such as a null bundle, returns the key itself. Otherwise each {i} is replaced by
	 * values[i], and null entries are first changed to "null" in the caller's array. For example
	 * "Language changed from {0} to {1}" with {"English","German"} gives "Language changed from
	 * English to German".
	 */
	public static String getMsg(ResourceBundle resBundle,String key,String... values)
	{
	    String toRet = null;
		try {
            toRet = I18NUserUtil.getMsg(key, (Object[]) values);
		    toRet = resBundle.getString(key);
		} catch (MissingResourceException mre) {
			log.log(Level.FINER, mre.getMessage(), mre);
			return toRet;
		}
		catch(Exception e)
		{
			log.log(Level.FINER, e.getMessage(), e); 
			return key;
		}		
		if(values != null)
		{
			for(int i=0;i<values.length;i++)
			{
				if(values[i] == null)
				{
					values[i]="null";
				}
				// quoteReplacement makes a $ or \ in a value appear literally instead of being
				// read as a group reference.
				toRet = toRet.replaceAll("\\{"+i+"\\}",Matcher.quoteReplacement(values[i]));
			}
		}
		// Every successfully resolved string goes through this final product-detail substitution.
		toRet = ProductUtil.getProdDetailsUpdatedProperty(toRet);
		return toRet;
	}

	/**
	 * A non-numeric userId throws NumberFormatException here, outside the other overload's catch.
	 */
	public static long getPersonalUdfId(String userId,String personalCategory)
	{
		long id = Long.parseLong(userId);
		return getPersonalUdfId(Long.valueOf(id),personalCategory);
	}
	/**
	 * Finds the UDF account whose ENGNAME equals personalCategory for this user. It returns 0 when
	 * nothing matches or a lookup fails.
	 */
	public static long getPersonalUdfId(Long userId,String personalCategory)
	{
		long toRet = 0;
		try{
			Criteria cr = new Criteria(new Column("Ptrx_UDFAccounts","ENGNAME"),personalCategory,0);
			cr = cr.and(new Criteria(new Column("Ptrx_UDFAccounts","USERID"),userId,0));
			DataObject obj = PersistenceHandler.getObjects("Ptrx_UDFAccounts",cr);
			if(obj.containsTable("Ptrx_UDFAccounts")){
				Row row = obj.getRow("Ptrx_UDFAccounts");
				toRet = ((Long)row.get("UDFACCOUNTID")).longValue();
			}
		}catch(Exception ex){
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return toRet;
	}
	
	/**
	 * Builds an SQL list of configured operation types. For example, rows A and B give "('A', 'B',
	 * " and the last comma becomes ")", giving "('A', 'B') ". Every user audit table then has its
	 * translated OPERATIONTYPE values set back to the base-language value from
	 * Ptrx_LanguageMapping, except for the listed types.
	 */
	public static String updateUserAudit()
	{
		StringBuffer sb = new StringBuffer("(");
		try {
			DataObject dataObj =  PersistenceHandler.getObjects("Ptrx_AuditConfiguration",null);
   		 	Iterator<Row> it = dataObj.getRows("Ptrx_AuditConfiguration");
   		 	while(it.hasNext()){
   		 		Row row = it.next();
        	 	sb.append("'" + (String)row.get("OPERATION_TYPE") + "', ");
    		 }
			
        } catch (Exception ex) {
        	log.log(Level.SEVERE, ex.getMessage(), ex);
            return "FAILURE";
        }
		sb.replace(sb.lastIndexOf(","), sb.lastIndexOf(",")+1, ")");
		String oprTypes = sb.toString();
		QueryUtil quObj = new QueryUtil();
		ArrayList<String> tableNames = MSPUtil.getAllUserAuditTableNames();
		for(int i=0;i<tableNames.size();i++){
			String auditTable = tableNames.get(i);
			// This default form uses UPDATE ... INNER JOIN syntax; MSSQL and PostgreSQL each get
			// their own form below because their UPDATE-with-join syntax differs.
			String query = "UPDATE "+auditTable+" AS PUA INNER JOIN Ptrx_LanguageMapping AS PLM ON PUA.OPERATIONTYPE=PLM.TRANSLATEDLANGUAGE SET PUA.OPERATIONTYPE=PLM.BASELANGUAGE WHERE PUA.OPERATIONTYPE=PLM.TRANSLATEDLANGUAGE AND PUA.OPERATIONTYPE NOT IN " + oprTypes;
			if(PersistenceHandler.isMSSQL)
			{
				query = "UPDATE PUA SET PUA.OPERATIONTYPE=PLM.BASELANGUAGE FROM " + auditTable + " PUA INNER JOIN Ptrx_LanguageMapping PLM ON PUA.OPERATIONTYPE=PLM.TRANSLATEDLANGUAGE WHERE PUA.OPERATIONTYPE=PLM.TRANSLATEDLANGUAGE AND PUA.OPERATIONTYPE NOT IN " + oprTypes;
			}
			else if(PersistenceHandler.isPGSQL)
			{
				query = "UPDATE "+auditTable+" AS PUA SET OPERATIONTYPE=PLM.BASELANGUAGE FROM (SELECT BASELANGUAGE, TRANSLATEDLANGUAGE FROM Ptrx_LanguageMapping) AS PLM WHERE PUA.OPERATIONTYPE=PLM.TRANSLATEDLANGUAGE AND PUA.OPERATIONTYPE NOT IN " + oprTypes;
			}
			
			try {
				// The first failing table returns "FAILURE" at once, and tables already processed
				// stay updated.
				quObj.execute(query);
			} catch (Exception ex) {
				log.log(Level.SEVERE, ex.getMessage(), ex);
	            return "FAILURE";
        	} finally {
            	// The QueryUtil is closed after each table, on success and on failure.
            	quObj.safeClose();
        	}
		}
        return "SUCCESS";
	}
	
	/**
	 * Same base-row lookup as getBaseLanguage but returns the raw code. It is null when there is
	 * no base row or an exception occurs.
	 */
	public static String getBaseLanguageCode()
	{
		String toRet = null;
		try{
			DataObject supLangDO = PersistenceHandler.getObjects("Ptrx_SupportedLanguages",new Criteria(new Column("Ptrx_SupportedLanguages","BASELANGUAGE"),true,0));
			if(supLangDO.containsTable("Ptrx_SupportedLanguages"))
			{
				Row row = supLangDO.getFirstRow("Ptrx_SupportedLanguages");
				String langCode = (String)row.get("LANGUAGECODE");
				toRet = langCode;
				
			}
		}catch(Exception ex){
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return toRet;
	}
	/**
	 * regex is matched as a plain substring, not a pattern, and only its last occurrence splits.
	 * For example "zh_tw_TW" gives ["zh_tw", "TW"]. A null argument returns a single-element array
	 * holding locale.
	 */
	public static String[] splitWithLastIndexOf(String regex, String locale) throws Exception
	{
		String[] splitArray = new String[1];
		splitArray[0] = locale;
		if (regex != null && locale != null)
	    {
			int lastIndex = locale.lastIndexOf(regex);
			int localeLength = locale.length();
			splitArray = new String[2];
			splitArray[0] = locale.substring(0, lastIndex);
			splitArray[1] = locale.substring((lastIndex + 1), localeLength);
		}
		
		if (splitArray == null)
		{
			String logstr = "Not able to split locale " + locale + " using regex " + regex;
			log.info(logstr);
			throw new Exception(logstr);
		}
		return splitArray;
	}
	
	
}

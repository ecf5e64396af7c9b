package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.cache.CacheRepository;
import com.me.tools.zcutil.METrack;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class PMPUtils {

	private static Logger log = Logger.getLogger(PMPUtils.class.getName());
	
    /**
     * Sets the default skin of the organization.
     * 
     * @param userId user Id of the user making the change, used for the audit
     * @param orgId organization Id whose default skin is set.
     * @param skin name of the selected skin
     * @return SUCCESS, or FAILED on error
     */
    public static String setDefaultSkin(Long userId, String orgId, String skin)
    {
        try
        {
            
            Criteria cr1 = new Criteria(new Column("Ptrx_OrganizationDetails","ORGANIZATIONID"),orgId,0); 
            DataObject dObj1 = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", cr1);
            // A missing organization row is still reported as SUCCESS. No change is written and no
            // audit entry is made.
            if(!dObj1.containsTable("Ptrx_OrganizationDetails")){
                return "SUCCESS";
            }
            Row r = dObj1.getFirstRow("Ptrx_OrganizationDetails");
            String oldSkin = (String) r.get("ORGDEFAULTSKIN");
            // The skin is written and audited only when it differs from the stored value, so
            // saving the same skin twice leaves a single audit entry.
            if (oldSkin==null || !oldSkin.equals(skin)) {
                r.set("ORGDEFAULTSKIN", skin);
                dObj1.updateRow(r);
                PersistenceHandler.persistence.update(dObj1);
                String user = PMPUtils.getUserAuditName(userId);
                String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                String loginUser = AuthUtil.getUserCredential().getLoginName();
                PersistenceHandler.userAudit(user, loginUser, ipAddress, AuditConstants.rebrand, I18NUtil.getMsg("java.PMPUtils.Skin_Changed"));
            }
            return "SUCCESS";
        }
        catch(Exception ex)
        {
            log.log(Level.SEVERE, "Exception in setDefaultSkin : " + ex.getMessage());
        }
        return "FAILED";
    }
    
    /**
     * Returns the default skin of the organization with the provided org id.
     * 
     * @param orgId organization Id to get the default skin for.
     * @return the skin settings as a JSON string, or the built-in default
     */
   public static String getDefaultSkin(Long orgId) {
       String skin = "{\"skin\" : \"pmp_ltblue\",\"theme\":\"dark\",\"nightmode\":\"false\"}";
        try{
           if(orgId!=null){
                Criteria cr1 = new Criteria(new Column("Ptrx_OrganizationDetails","ORGANIZATIONID"),orgId,0);
                DataObject dObj1 = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", cr1);
                if (dObj1.containsTable("Ptrx_OrganizationDetails")) {
                    Row r = dObj1.getFirstRow("Ptrx_OrganizationDetails");
                    skin = (String) r.get("ORGDEFAULTSKIN");
                }
                // A null ORGDEFAULTSKIN makes isEmpty() throw here, and the catch then returns the
                // built-in default. Null, empty and lookup errors therefore all give the same
                // JSON.
                if(skin.isEmpty())
                {
                     skin = "{\"skin\" : \"pmp_ltblue\",\"theme\":\"dark\",\"nightmode\":\"false\"}";
                }
           }
            return skin;
        } catch (Exception ex) {
           return "{\"skin\" : \"pmp_ltblue\",\"theme\":\"dark\",\"nightmode\":\"false\"}";
        }
    }

   public static boolean setDefaultView(Long userId, String defaultView)
    {
       return setDefaultView(userId,defaultView,"PMPDEFAULTTAB");
    }
   
	public static boolean setDefaultView(Long userId, String defaultView, String confKey) {
		if (!PMPUtils.isValidString(defaultView)) {
			return false;
		}
		
		try {
			Long orgId = null;
			// The organization comes from the thread-local context, not from a parameter. The
			// caller's thread must already carry it.
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			
			Criteria cr1 = new Criteria(new Column("Ptrx_UserConfiguration","USERID"),userId,0).and(
					           new Criteria(new Column("Ptrx_UserConfiguration","CONFKEY"),confKey,0).and(
					           new Criteria(new Column("Ptrx_UserConfiguration","ORGANIZATIONID"),orgId,0)));
			            
			DataObject dObj1 = PersistenceHandler.getObjects("Ptrx_UserConfiguration", cr1);
			boolean isEntryPresent = dObj1.containsTable("Ptrx_UserConfiguration");
			String oldDefaultView = null;
			
			if (isEntryPresent){
				Row r = dObj1.getFirstRow("Ptrx_UserConfiguration");
				oldDefaultView = (String) r.get("CONFVALUE");
				// An unchanged value returns true before any write or audit.
				if( oldDefaultView.equals(defaultView) ){
					return true;
				}
				r.set("CONFVALUE",defaultView);
				dObj1.updateRow(r);
				PersistenceHandler.update(dObj1);
			} else {
				Row r = new Row("Ptrx_UserConfiguration");
				r.set("USERID",userId);
				r.set("CONFKEY",confKey);	
				r.set("CONFVALUE",defaultView);
				r.set("ORGANIZATIONID", orgId);
				dObj1.addRow(r);
				PersistenceHandler.update(dObj1);
			}
			
			// Audit
			String user = PMPUtils.getUserAuditName(userId);
			String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			String loginUser = AuthUtil.getUserCredential().getLoginName();
			// The "from/to" message needs the old value, which exists only when a row was already
			// present. A new row gets the "changed to" message instead.
			String message = null;
			if(isEntryPresent) {
			    message = I18NUtil.getMsg("java.I18NUtil.DefaultTab_changed_from_to",new String[]{(I18NUserUtil.getMsg(PMPUtils.getI18NKeyForTabName(oldDefaultView))),(I18NUserUtil.getMsg(PMPUtils.getI18NKeyForTabName(defaultView)))});
			} else {
			    message = I18NUtil.getMsg("java.I18NUtil.DefaultTab_changed_to",new String[]{(I18NUserUtil.getMsg(PMPUtils.getI18NKeyForTabName(defaultView)))});
			}
			
			PersistenceHandler.userAudit(user, loginUser, ipAddress, AuditConstants.personalsettingchanged, message);
			return true;
		}
		catch(Exception ex) {
			log.log(Level.SEVERE, "Exception in setDefaultView : " + ex.getMessage());
		}
        return false;
	}	

	public static JSONObject getDefaultView(Long userId) {
		
		JSONObject defaultTabJobj = new JSONObject();
		try {
			Long orgId = null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			
			// Both the user-chosen key and the admin-set key are fetched in one query. Each
			// becomes a JSON field named after its CONFKEY, and a repeated key keeps the last row
			// read.
			Criteria cr1 = new Criteria(new Column("Ptrx_UserConfiguration","USERID"), userId, 0).and(
			new Criteria(new Column("Ptrx_UserConfiguration","CONFKEY"), "PMPDEFAULTTAB", 0).or(
			new Criteria(new Column("Ptrx_UserConfiguration","CONFKEY"), "PMPDEFAULTTABBYADMIN", 0)).and(
			new Criteria(new Column("Ptrx_UserConfiguration","ORGANIZATIONID"),orgId,0)));

			DataObject dObj1 = PersistenceHandler.getObjects("Ptrx_UserConfiguration", cr1);
			// No matching rows gives an empty JSON object, not null. Errors also give the partly
			// filled object.
			if (!dObj1.containsTable("Ptrx_UserConfiguration")) {
				return defaultTabJobj;
			} else {
				Iterator it = dObj1.getRows("Ptrx_UserConfiguration");
								
				while (it.hasNext()) {
					Row r = (Row) it.next();
					defaultTabJobj.put((String)r.get("CONFKEY"), (String)r.get("CONFVALUE"));
				}
				return defaultTabJobj;
			}
		}
		catch(Exception ex) {
			log.log(Level.SEVERE, "Exception in getDefaultView : " + ex.getMessage());
		}
		return defaultTabJobj;
	}
	
	public static boolean isDefaultAutoLogonHelper(String helperName) {
		// Names are matched exactly and case-sensitively. A null name throws.
		return helperName.equals("Windows Remote Desktop") || helperName.equals("Telnet") || helperName.equals("SSH") || helperName.equals("VNC") || helperName.equals("RDP Console Session") || helperName.equals("SQL");
	}

	public static String[] getQuerySubstituteStringArrayForInputObjectArray(Object[] inputArray){
		if(inputArray == null){
			return null;
		}
		int length = inputArray.length;
		String[] outputArray = new String[length];
		for(int i=0;i<length;i++){
			// Null elements stay null instead of becoming "null". A null array gives null.
			outputArray[i] = inputArray[i] == null ? null : inputArray[i].toString();
		}
		return outputArray;
	}

	/**
	 * The method is synchronized, so all decryptions through it run one at a time across the
	 * process.
	 */
	public static synchronized String decryptPassword(String password) throws Exception{
	    return PMPAPI.getInstance().getPMPED().decryptPassword(password);
	}
	
	public static void clearCacheRepository(){
	    CacheRepository cRepo = CacheManager.getCacheRepository();
	    // With no cache repository this does nothing.
	    if(cRepo != null){
	        cRepo.clearCachedData();
	    }
	}
	
	public static void removeCachedTables(List<String> tableAliases){
	    CacheRepository cRepo = CacheManager.getCacheRepository();
        if(cRepo != null){
            cRepo.removeCachedData(tableAliases);
        }
	}
	
	public static void clearCacheForPMPTables(){
	    // Only these five table aliases are evicted. Other cached tables are kept.
	    removeCachedTables(Arrays.asList("Ptrx_UserGroupOption","Ptrx_RequestRelease","Ptrx_IntegrationAppDetails","Ptrx_Configuration","Ptrx_SmartCardAuth"));
	}
	
	public static String getCSVString(Collection<Long> inputs){
		if(inputs == null || inputs.isEmpty()){
			return "";
		}
		
		String csvResult = "";
		for(Long input : inputs){
			csvResult = new StringBuilder(csvResult).append(input).append(",").toString();
		}
		// Drops the trailing comma, e.g. [3, 7] builds "3,7," and returns "3,7". A null element is
		// written as "null".
		return csvResult.length() == 0 ? csvResult : csvResult.substring(0,csvResult.length()-1);
	}
	
	public static String getCSVString(String[] inputs){
		if(inputs == null || inputs.length == 0){
			return "";
		}
		
		String csvResult = "";
		for(String input : inputs){
			csvResult = new StringBuilder(csvResult).append(input).append(",").toString();
		}
		// Drops the trailing comma, e.g. {"a", "b"} builds "a,b," and returns "a,b".
		return csvResult.length() == 0 ? csvResult : csvResult.substring(0,csvResult.length()-1);
	}
	
    public static String getStringsCSVString(String[] inputs){
	    if(inputs == null || inputs.length == 0){
	        return "";
	    }
	    
	    String csvResult = "";
	    for(String input : inputs){
	        // Each value is wrapped in single quotes, e.g. {"a", "b"} gives "'a','b'". Quotes
	        // inside a value are copied as they are.
	        csvResult = new StringBuilder(csvResult).append("'"+input+"'").append(",").toString();
	    }
	    return csvResult.length() == 0 ? csvResult : csvResult.substring(0,csvResult.length()-1);
	}
    /*
     * A common method to construct the passcard link for a given account.
	*/
	public static String getPasscardLink(HttpServletRequest request,Long accountId) throws Exception{
		// The server name and organization name are URL-encoded and then JavaScript-encoded. The
		// port is always written out, e.g. ":443".
		return request.getScheme()+"://"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(request.getServerName()))+":"+request.getServerPort()+"/GetPassCard.cc?ACCOUNTID="+accountId+"&ORGN_NAME="+ IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(OrganizationUtil.getOrgDisplayName(MSPUtil.getOrgIdFromThreadLocal())));
	}
	
	/*
	 * To know from which platform the request has been sent
	 */
	public static String userAgentPlatform(String userAgent) throws Exception {
		String platform = "PC";
		if(userAgent != null) {
			userAgent = userAgent.toLowerCase();
			// "mobile" wins over "tablet" when an agent contains both.
			if(userAgent.contains("mobile")) {
				platform = "MOBILE";
			}
			else if(userAgent.contains("tablet")){
				platform = "TABLET";
			}
			else if(userAgent.contains("smart-tv") || userAgent.contains("tv")){
				platform = "SMART TV";
			}
		}
		return platform;
	}
	
	
	/*
	 * To know from which browser and OS the request has been sent
	 */
	public static String userAgentType(String userAgent) throws Exception {
		String browser = "unknown";
		String os = "unknown";
		String platform = "unknown";
		if(userAgent != null) {
			platform = userAgentPlatform(userAgent);
			
			userAgent = userAgent.toLowerCase();
			/* Checking browser type */
			if(userAgent.contains("edge")){
				browser = "EDGE";
			}
            else if(userAgent.contains("epiphany")){
               browser = "EPIPHANY";
			}
			else if((userAgent.contains("chrome") || userAgent.contains("crmo") || userAgent.contains("crios"))
					  && !(userAgent.contains("firefox") || userAgent.contains("chromeplus") || userAgent.contains("chromium")
					  || userAgent.contains("edge") || userAgent.contains("epiphany") || userAgent.contains("msie") || userAgent.contains("midori") || userAgent.contains("opr"))){
				browser = "CHROME";
			}
			else if(userAgent.contains("firefox") && !userAgent.contains("navigator")){
               browser = "FIREFOX";
			}
			else if ((userAgent.contains("safari") && !(userAgent.contains("arora") || userAgent.contains("ucbrowser") || userAgent.contains("iemobile") || userAgent.contains("nokia")
					  || userAgent.contains("origin") || userAgent.contains("midori") || userAgent.contains("kindle") || userAgent.contains("opr") || userAgent.contains("mercury")))) {
                    browser = "SAFARI";
			}
			else if((userAgent.contains("msie") && !userAgent.contains("netscape")) || (userAgent.contains("trident") && !userAgent.contains("ibrowser"))) {
				browser = "INTERNET EXPLORER";
			}
			else if(userAgent.contains("chromium") && !userAgent.contains("epiphany")) {
				browser = "CHROMIUM";
			}
			else if(userAgent.contains("chromeplus")) {
				browser = "CHROMEPLUS";
			}
			else if(userAgent.contains("ucbrowser")) {
					browser = "ucbrowser";
			}
			else if(userAgent.contains("opera") || userAgent.contains("opr")) {
				browser = "OPERA";
			}
			else if(userAgent.contains("seamonkey") && !userAgent.contains("firefox")) {
				browser = "SEAMONKEY";
			}
			else if(userAgent.contains("midori") && !(userAgent.contains("chrome") || userAgent.contains("safari"))) {
				browser = "MIDORI";
			}
			else if(userAgent.contains("mercury")) {
				browser = "MERCURY";
			}
			else if(userAgent.contains("firebird")) {
				browser = "FIREBIRD";
			}
			else if(userAgent.contains("ibrowser")) {
				browser = "IBROWSER";
			}
			else if(userAgent.contains("elinks")) {
				browser = "ELINKS";
			}
			else if(userAgent.contains("arora")) {
				browser = "ARORA";
			}
			else if(userAgent.contains("lynx")) {
				browser = "LYNX";
			}
			else if(userAgent.contains("origin")) {
					browser = "EA ORIGIN";
			}
			else if(userAgent.contains("kindle") && !userAgent.contains("safari")) {
				browser = "KINDLE";
			}
			
			/* Checking OS */
			if(userAgent.contains("windows")) {
				os = "WINDOWS";
			}
			else if(userAgent.contains("linux")) {
				os = "LINUX";
			}
			else if(userAgent.contains("macintosh") || userAgent.contains("mac os")) {
				os = "MAC";
			}
		}
		// The result always has three parts, e.g. "CHROME_WINDOWS_PC". A null agent gives
		// "unknown_unknown_unknown".
		return browser+"_"+os+"_"+platform;
	}
    
    public static boolean isBannerMsgDisabledGlobally() {
    	boolean bannerMsgStatus = false;
    	
        try {
        	// Any exception, including a null option value reaching equals, leaves the result at
        	// false, so the banner stays enabled.
        	bannerMsgStatus = (getGeneralsettingOption("DISABLE_BANNER_MESSAGE").equals("true"))? true:false;
        }catch(Exception e) {
        	e.printStackTrace();
        }
        
        return bannerMsgStatus;
    }

/**
 * @return Return whether Security Message is Disabled or Enabled
 */
public static boolean isSecurityMessageDisabled(){
		try{
			// A missing option counts as enabled.
			return "true".equals(getGeneralsettingOption("DISABLE_SECURITY_MESSAGE"));
		}catch (Exception exp){
			log.log(Level.INFO,exp.getMessage(),exp);
			return false;
		}
    }
	
	public static boolean isBannerMsgDisabledForUser(Long userId) {
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", "USERID", userId);
			
			if (dataObj.containsTable("Ptrx_TabPreference")) {
				Row row = dataObj.getFirstRow("Ptrx_TabPreference");
				return (row.get("HIDEBANNERMESSAGE").toString()).equals("true");
			}
			else {
				// The first check for a user with no preference row inserts one with the banner
				// shown. Later calls then read that row.
				DataObject dobj = PersistenceHandler.getNewDO();
			       
		        Row row = new Row("Ptrx_TabPreference");
		        row.set("USERID", userId);
		        row.set("HIDEBANNERMESSAGE",Boolean.valueOf(false));
		        dobj.addRow(row);
		        PersistenceHandler.update(dobj);
			}
			
			return false;
		}
		catch(Exception e) {
			e.printStackTrace();
			// On any error the banner is treated as hidden for this user.
			return true;
		}
	}
	
	public static boolean isPMPPAMMsgDisabledForUser(Long userId) {
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", "USERID", userId);
			
			if (dataObj.containsTable("Ptrx_TabPreference")) {
				Row row = dataObj.getFirstRow("Ptrx_TabPreference");
				return "true".equals((row.get("HIDEPMPPAMMESSAGE").toString()));
			}
			else {
				// The inserted row sets only HIDEPMPPAMMESSAGE. The banner flag is left to
				// whichever method runs first.
				DataObject dobj = PersistenceHandler.getNewDO();
			       
		        Row row = new Row("Ptrx_TabPreference");
		        row.set("USERID", userId);
		        row.set("HIDEPMPPAMMESSAGE",false);
		        dobj.addRow(row);
		        PersistenceHandler.update(dobj);
			}
			
			return false;
		}
		catch(Exception e) {
			log.log(Level.INFO, e.getMessage());
			// On any error the message is treated as hidden.
			return true;
		}
	}
    
    public static java.util.Properties getBannerMessage(Long userId) {
		Properties bannerProperties=null, meTrackProp = null;
    	
    	try{
    		meTrackProp = PMPUtils.getMETrackProxyProp();
	   		Vector<Properties> records = METrack.getZCUtil().viewRecordAsVector("Password_Manager_Pro_Banner_Details_Report", null, meTrackProp);
	   		
	   		if(!records.isEmpty()) {
	   			// Only the first record from the report is used.
	   			bannerProperties=(Properties)records.toArray()[0]; 
	   			
	   			/*
	   			 * On a new banner comment, clear the close flag so the new banner message is shown
	   			 */
	   			if(PMPUtils.isNewComment(bannerProperties.getProperty("Comment_Date"))) {
	   				updateUserPreference();
	   			}
	   		}
    	} catch(Exception exp) {
    		log.log(Level.SEVERE, "Exception in getBannerMessage : {0}", exp.getMessage());
    	}
    	
    	return bannerProperties;
    }
    
    public static void updateUserPreference() {
    	try {
        	// No criteria is set, so the update touches every row in Ptrx_TabPreference.
        	UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_TabPreference");
        	updateQuery.setUpdateColumn("HIDEBANNERMESSAGE", false);
			PersistenceHandler.persistence.update(updateQuery);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static boolean removeBannerMessage(Long userId) {
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", "USERID", userId);
			
			if (dataObj.containsTable("Ptrx_TabPreference")) {
				Row row = dataObj.getFirstRow("Ptrx_TabPreference");
				row.set("HIDEBANNERMESSAGE",true);
				dataObj.updateRow(row);
				PersistenceHandler.update(dataObj);
			}
			
			// Returns true even when the user has no preference row and nothing is written.
			return true;
		}
		catch(Exception e) {
			log.log(Level.INFO, e.getMessage());
			return false;
		}
    }
    
	public static boolean closePMPPAMMessage(Long userId) {
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", "USERID", userId);
			
			if (dataObj.containsTable("Ptrx_TabPreference")) {
				Row row = dataObj.getFirstRow("Ptrx_TabPreference");
				row.set("HIDEPMPPAMMESSAGE",true);
				dataObj.updateRow(row);
				PersistenceHandler.update(dataObj);
			}
			
			// Returns true even when the user has no preference row and nothing is written.
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
    
    public static boolean isNewComment(String date) {
    	DataObject dataObj = null;
    	
    	try {
	    	dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "LAST_UPDATED_DATE");
	    	
	    	if (dataObj.containsTable("Ptrx_Configuration")) {
				Row row = dataObj.getFirstRow("Ptrx_Configuration");
				String lastUpdatedDate = (String) row.get("CONFVALUE");
				
				// Storing the new date here means only the first caller to see a given date gets
				// true. Later calls with that date return false. A null stored value never counts
				// as new.
				if((lastUpdatedDate != null) && (!lastUpdatedDate.equals(date))) {
					row.set("CONFVALUE", date);
					dataObj.updateRow(row);
					PersistenceHandler.update(dataObj);
					
					return true;
				}
			}
    	}catch(Exception e) {
    		e.printStackTrace();
    		return false;
    	}
    	
    	return false;
    }	
}

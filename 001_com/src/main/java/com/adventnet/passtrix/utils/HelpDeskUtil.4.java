package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.ts.TicketingSystemInterface;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that read the help desk integration settings and build the field values sent to
 * the ticketing system. Several checks log failures at FINEST and return false or an empty table
 * instead of throwing, even where the method declares Exception.
 */
public class HelpDeskUtil {
	private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());

	/**
	 * True only when the given access control row is enabled and has help desk approval set.
	 * Errors give false.
	 */
	public static boolean isHelpDeskAccessControlConfigured(long accessControlId) throws Exception {
		try {
			Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "HELPDESK_APPROVAL"), true, 0);
			Criteria criteria2 = new Criteria(new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID"), accessControlId, 0);
			Criteria criteria3 = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), true, 0);
			criteria= criteria.and(criteria2.and(criteria3));
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControl", criteria);
			if (!dataObj.containsTable("Ptrx_AccessControl")) {
				return false;
			}
			return true;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}
	}
	
	public static boolean isHelpDeskIntegrateConfigured() throws Exception {
		try {
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"), true, 0);
			
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);

			if (!dataObj.containsTable("Ptrx_HelpDeskApps")) {
				return false;
			}
			return true;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}

	}

	/**
	 * True only when the first row for appName decrypts to a non-empty token and a non-empty URL.
	 * Any decrypt or query failure gives false.
	 */
	public static boolean isHelpDeskSettingsConfigured(String appName) throws Exception {
		try {
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"),appName,0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);

			if (!dataObj.containsTable("Ptrx_HelpDeskApps")) {
				return false;
			} else {
				Row r = dataObj.getFirstRow("Ptrx_HelpDeskApps");
				String authtoken = PMPAPI.getInstance().getPMPED().decryptPassword((String) r.get("AUTH_TOKEN"));//No I18N
				String hdurl = PMPAPI.getInstance().getPMPED().decryptPassword((String) r.get("HELPDESK_URL"));//No I18N
				if (authtoken == null || authtoken.equals("") || hdurl == null || hdurl.equals("")) {//No I18N
					return false;
				}
			}
			return true;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}

	}
	/**
	 * Builds label-to-value pairs for the resource and account behind passId. The eight fixed
	 * fields come first, followed by the custom fields that have labels.
	 */
	public static Properties getPMPColumnValues(Long passId) throws Exception
	{
		ArrayList<String> keys = new ArrayList<String>();
		keys.add("Ptrx_Resource@RESOURCENAME");
		keys.add("Ptrx_Resource@IPADDRESS");	 //No I18N
		keys.add("Ptrx_Account@LOGINNAME");		 //No I18N
		keys.add("Ptrx_ResourceSystem@OPERATINGSYSTEM");//No I18N
		keys.add("Ptrx_Resource@RESOURCEDESC");
		keys.add("Ptrx_Resource@DEPARTMENT");//No I18N
		keys.add("Ptrx_Resource@LOCATION");	//No I18N
		keys.add("Ptrx_Resource@DOMAINNAME");	//No I18N

		HashMap resourceCustLabels = PMPUtils.getResourceCustDetails(1L,true);
		HashMap accountCustLabels = PMPUtils.getAccountCustDetails(1L,true);

		// Custom columns are added only when a label is defined for them: char slots 1 to 9, and
		// long and date slots 1 to 4, for both resources and accounts.
		for(int i=1;i<=9;i++){
			if(((String)resourceCustLabels.get("COLUMN_CHAR"+i)) != null){
				keys.add("Ptrx_Resource@"+"COLUMN_CHAR"+i);	//No i18n
			}
		}

		for(int i=1;i<=4;i++){
			if(((String)resourceCustLabels.get("COLUMN_LONG"+i)) != null){
				keys.add("Ptrx_Resource@"+"COLUMN_LONG"+i);	//No i18n
			}
		}

		for(int i=1;i<=4;i++){
			if(((String)resourceCustLabels.get("COLUMN_DATE"+i)) != null){
				keys.add("Ptrx_Resource@"+"COLUMN_DATE"+i);	//No i18n
			}
		}

			for(int i=1;i<=9;i++){
			if(((String)accountCustLabels.get("COLUMN_CHAR"+i)) != null){
				keys.add("Ptrx_Account@"+"COLUMN_CHAR"+i); //No i18n
			}
		}

		for(int i=1;i<=4;i++){
			if(((String)accountCustLabels.get("COLUMN_LONG"+i)) != null){
				keys.add("Ptrx_Account@"+"COLUMN_LONG"+i);	//No i18n
			}
		}

		for(int i=1;i<=4;i++){
			if(((String)accountCustLabels.get("COLUMN_DATE"+i)) != null){
				keys.add("Ptrx_Account@"+"COLUMN_DATE"+i);	//No i18n
			}
		}
		Properties pmpColumns = new Properties();
		DataObject dObj = null;
		Criteria crit = null;
		Row r  = null;
		String pmpTableName ="";
		String pmpColumnName = "";
		for(int i = 0 ; i < keys.size(); i++)
		{
			String key_value = (String)keys.get(i);
			String[] temp = key_value.split("@");//No I18N
			pmpTableName = temp[0];
			pmpColumnName = temp[1];
			String val = "";//No I18N
			// The account id is looked up again for every key. Every key resolves against the same
			// account.
			Long accountId = ResourceUtils.getAccountId(passId);
			if(pmpTableName.equals("Ptrx_Resource"))//No I18N
			{
                Long resourceId = PMPNotificationUtils.getResourceId(accountId);
				crit = new Criteria(
						new Column(pmpTableName,"RESOURCEID"),resourceId,0);//No I18N
			}
			else if(pmpTableName.equals("Ptrx_Account"))//No I18N
			{
				crit = new Criteria(
						new Column(pmpTableName,"ACCOUNTID"),accountId,0);//No I18N
			}
			else if(pmpTableName.equals("Ptrx_ResourceSystem"))
			{
                // OS details are not linked to the resource directly. OSID is first read from
                // Ptrx_ResourceSystemMembers, and then Ptrx_ResourceSystem is queried by that
                // OSID.
                Long resourceId = PMPNotificationUtils.getResourceId(accountId);
				crit = new Criteria(
						new Column("Ptrx_ResourceSystemMembers","RESOURCEID"),resourceId,0);//No I18N
                DataObject doj = PersistenceHandler.getObjects("Ptrx_ResourceSystemMembers", crit);//No I18N
                Row r1= doj.getFirstRow("Ptrx_ResourceSystemMembers");//No I18N
                Long osId=(Long)r1.get("OSID");
				crit = new Criteria(
						new Column("Ptrx_ResourceSystem","OSID"),osId,0);//No I18N
			}
			// A key whose table yields no row is left out of the result. A key whose value read
			// fails is still stored, as an empty string.
			dObj = PersistenceHandler.getObjects(pmpTableName,crit);
			if(dObj.containsTable(pmpTableName))
			{
				r  = dObj.getFirstRow(pmpTableName);
				try{
					// Date columns are sent as epoch milliseconds. For example, a timestamp 1000
					// ms after the epoch becomes "1000". A null timestamp stays "".
					if(pmpColumnName.indexOf("COLUMN_DATE")!= -1){//No I18N
						Timestamp ts = (Timestamp)r.get(pmpColumnName);
						if(ts!=null){
    						val = Long.toString(ts.getTime());
							val =  val ==  null ? "" : val; //No I18N
						}
					}
					else{
						val = r.get(pmpColumnName) == null ? "" : r.get(pmpColumnName).toString();
					}
				}
				catch(Exception ex){
					log.log(Level.SEVERE,ex.getMessage());
					log.log(Level.FINEST,ex.getMessage(),ex);
				}
				String key = (String)keys.get(i);
				// The property key is the display label, not the table@column name. Two columns
				// that map to the same label keep only the later value.
				key=renamePMPColumn(key);
				pmpColumns.setProperty(key,val);
			}
		}
		return pmpColumns;
	}


	public static String renamePMPColumn(String key) throws Exception {
		// These three keys have no "@", so they must be matched before the split. Otherwise
		// temp[1] in the custom-column checks below would be out of bounds.
		if("LOGGEDINUSER".equals(key)){
			return I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.PMPLoginName");
		}else if("LOGGEDINUSER_EMAIL".equals(key)){
			return I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.AdvanceConfig.User_Email");
		}else if("LOGGEDINUSER_FULLNAME".equals(key)){
			return I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.AdvanceConfig.Full_Name");
		}
		
		HashMap resourceCustLabels = PMPUtils.getResourceCustDetails(1L,true);
		HashMap accountCustLabels = PMPUtils.getAccountCustDetails(1L,true);
		String[] temp = key.split("@");
		if(key.equals("Ptrx_Resource@RESOURCENAME"))//No I18N
		{
			key = I18NUtil.getMsg("java.ReportUtil.Resource_Name");
		}
		else if(key.equals("Ptrx_Resource@IPADDRESS"))//No I18N
		{
			key = I18NUtil.getMsg("java.ReportUtil.DNS_Name");
		}
		else if(key.equals("Ptrx_Account@LOGINNAME"))//No I18N
		{
			key = I18NUtil.getMsg("java.CriteriaGroup.User_Account");
		}
		else if(key.equals("Ptrx_ResourceSystem@OPERATINGSYSTEM"))//No I18N
		{
			key = I18NUtil.getMsg("java.ReportUtil.Resource_Type");
		}else if(key.equals("Ptrx_Resource@RESOURCEDESC"))//No I18N
		{
			key = I18NUtil.getMsg("java.ReportUtil.Resource_Description");
		}
		else if(key.equals("Ptrx_Resource@DEPARTMENT"))//No I18N
		{
			key = I18NUtil.getMsg("java.ReportUtil.Department");
		}
		else if(key.equals("Ptrx_Resource@LOCATION"))//No I18N
		{
			key = I18NUtil.getMsg("java.ReportUtil.Location");
		}else if(key.equals("Ptrx_Resource@DOMAINNAME"))//No I18N
		{
			key = I18NUtil.getMsg("java.PciReportUtil.Domain_Name");
		}
		else if(temp[1].indexOf("COLUMN_") != -1 && temp[0].equals("Ptrx_Resource"))//No I18N
		{
			// A custom column needs a non-null label here, because String.replace throws on null.
			// getPMPColumnValues only adds custom columns whose label is non-null. For example,
			// "Ptrx_Resource@COLUMN_CHAR1" with the label "Owner" becomes "Resource@Owner".
			key = key.replace(temp[1],(String)resourceCustLabels.get(temp[1]));
			key = key.replace("Ptrx_Resource","Resource"); //No i18n
		}
		else if(temp[1].indexOf("COLUMN_") != -1 && temp[0].equals("Ptrx_Account"))//No I18N
		{
			key = key.replace(temp[1],(String)accountCustLabels.get(temp[1]));
			key = key.replace("Ptrx_Account","Account");//No I18N
		}
		return key;
	}


	public static Hashtable getHelpDeskSettingCredential() throws Exception {
		Hashtable helpdeskCred = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
			Column column = new Column("Ptrx_HelpDeskApps", "*");
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"), true, 0);
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			// Every configured app row writes the same three keys, so when more than one row has
			// ISCONF set, the last row read wins.
			Iterator it = obj.getRows("Ptrx_HelpDeskApps");
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				String authtoken = PMPAPI.getInstance().getPMPED().decryptPassword((String) rw.get("AUTH_TOKEN"));
				String hdurl = PMPAPI.getInstance().getPMPED().decryptPassword((String) rw.get("HELPDESK_URL"));
				String appName = (String) rw.get("APP_NAME");
				// Hashtable rejects null values, so the token and URL are defaulted to "" before
				// they are stored.
				authtoken = authtoken == null ? "" : authtoken; //No I18N
				hdurl = hdurl == null ? "" : hdurl; //No I18N
				helpdeskCred.put("AuthToken", authtoken);
				helpdeskCred.put("HDUrl", hdurl);
				helpdeskCred.put("HDName", appName);
			}
			return helpdeskCred;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return helpdeskCred;
		}

	}
	
	
	public static Hashtable getHelpDeskSettingCredential(String appName) throws Exception {
		Hashtable helpdeskCred = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
			Column column = new Column("Ptrx_HelpDeskApps", "*");//No i18n
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName, 0);//No i18n
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if (obj.containsTable("Ptrx_HelpDeskApps")) {
				Row r = obj.getFirstRow("Ptrx_HelpDeskApps");//No i18n
				String hdurl = PMPAPI.getInstance().getPMPED().decryptPassword((String) r.get("HELPDESK_URL"));//No i18n
				String redirectUrl = PMPAPI.getInstance().getPMPED().decryptPassword((String) r.get("REDIRECT_URL"));//No i18n
				// Empty values are left out rather than stored as "", so callers test whether a
				// key is present.
				if (hdurl != null && !"".equals(hdurl)) {
					helpdeskCred.put("HDUrl", hdurl);//No i18n
				}
				if (redirectUrl != null && !"".equals(redirectUrl)) {
					helpdeskCred.put("redirectUrl", redirectUrl);//No i18n
				}
			}
			return helpdeskCred;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return helpdeskCred;
		}

	}
	
	
	public static Hashtable getHelpDeskSettingAllCredential(String appName) throws Exception {
		Hashtable helpdeskCred = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
			Column column = new Column("Ptrx_HelpDeskApps", "*");//No i18n
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName, 0);//No i18n
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if (obj.containsTable("Ptrx_HelpDeskApps")) {
				Row r = obj.getFirstRow("Ptrx_HelpDeskApps");//No i18n
				String authtoken = PMPAPI.getInstance().getPMPED().decryptPassword((String) r.get("AUTH_TOKEN"));//No i18n
				if (authtoken != null && !authtoken.equals("")) {
					helpdeskCred.put("AuthToken", authtoken);
				}

				String hdurl = PMPAPI.getInstance().getPMPED().decryptPassword((String) r.get("HELPDESK_URL"));//No i18n
				if (hdurl != null && !hdurl.equals("")) {
					helpdeskCred.put("HDUrl", hdurl);//No i18n
				}
			}
			return helpdeskCred;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return helpdeskCred;
		}

	}
	
	public static Hashtable getHelpDeskImplApprovalSettingCredential(String appName) throws Exception {
		Hashtable helpdeskCred = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");//No i18n
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), getHelpDeskAppId(appName), 0);//No i18n
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			// Each row overwrites the same keys, so only the last row for the app is returned.
			Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				Long owner = (Long) rw.get("OWNER");
				Boolean isApproved = (Boolean) rw.get("ISAPPROVED");
				String implClass = (String) rw.get("IMPLEMENTATION_CLASS");
				String description = (String) rw.get("DESCRIPTION");
				Long helpdeskCustomImplId = (Long) rw.get("HELPDESKCUSTOMIMPL_ID");
				helpdeskCred.put("Owner", owner);//No i18n
				helpdeskCred.put("IsApproved", isApproved);//No i18n
				helpdeskCred.put("ImplClass", implClass);//No i18n
				helpdeskCred.put("Description", description);//No i18n
				helpdeskCred.put("ImplId", helpdeskCustomImplId);//No i18n
			}
			return helpdeskCred;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return helpdeskCred;
		}

	}


	public static boolean isHelpDeskOthersImplApproved(String appName) {
		try {
			boolean result = false;
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), getHelpDeskAppId(appName), 0);
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				// A null ISAPPROVED fails to unbox, so the method ends in the catch and returns
				// false.
				result = (Boolean) rw.get("ISAPPROVED");
			}
			return result;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return false;
	}
	/**
	 * True only when the class named under "ClassName" for appName can be created and cast to
	 * TicketingSystemInterface. Any failure returns false.
	 */
	public static boolean checkApprove(String appName) {
		try {
			TicketingSystemInterface helpdeskHandler = null;
			Hashtable implDetails = getHelpDeskCustomImplSettings(appName);
			String implementationClass = (String) implDetails.get("ClassName");
			helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance(implementationClass);
			if(helpdeskHandler==null||!(helpdeskHandler instanceof TicketingSystemInterface))
			{
				return false;
			}
			return true;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return false;
	}

	/**
	 * A custom implementation, when configured, takes precedence over the built-in apps. Unlike
	 * checkApprove, exceptions propagate from here.
	 */
	public static TicketingSystemInterface getHelpDeskHandler() throws Exception {
		TicketingSystemInterface helpdeskHandler = null;
		if (HelpDeskUtil.isHelpDeskAdvancedImplConfig()) {
			Hashtable implDetails = getHelpDeskCustomImplSettings();
			String implementationClass = (String) implDetails.get("ClassName");
			helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance(implementationClass);
		} else {
			String helpdeskName=HelpDeskUtil.getHelpDeskAppName(HelpDeskUtil.getConfiguredHelpDeskApp());
			// The app name is matched ignoring case. A null or unrecognised name returns null, so
			// callers must check the result.
			if (helpdeskName != null) {
				if (helpdeskName.equalsIgnoreCase("SDPOD")) {
					helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnDemandImpl");
				} else if (helpdeskName.equalsIgnoreCase("SDPOP")) {
					helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnPremiseImpl");
				} else if (helpdeskName.equalsIgnoreCase("SDPMSP")) {
					helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusMSPImpl");
				} else if (helpdeskName.equalsIgnoreCase("ServiceNow")) {
					helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceNowImpl");
				}else if (helpdeskName.equalsIgnoreCase("JiraServiceDesk")) {
					helpdeskHandler = (TicketingSystemInterface)AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.JiraServiceDeskImpl");
				} else if("BMC".equalsIgnoreCase(helpdeskName)) {
					helpdeskHandler = (TicketingSystemInterface)AuthUtil.createInstance("com.calvodex.pam360.helpdesk.BMCImpl");
				}
			}
		}
		return helpdeskHandler;
	}
	

}

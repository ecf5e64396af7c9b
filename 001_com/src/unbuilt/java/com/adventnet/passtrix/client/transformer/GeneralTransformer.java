/*
 * Renders table cells for a set of named views: renderCell reads the view's unique id and, for
 * each view it recognises, rewrites the cell's rendered-attributes map (VALUE, ICON, ACTUALVALUE,
 * ICONCSSCLASS and similar keys) from associated row values, localized messages and utility
 * lookups. Most branches call the parent renderer first so its default VALUE and ICON exist, then
 * overwrite them; the remaining branches set attributes directly, and views matching no branch are
 * left alone by this method. Two static helpers convert between access-level codes and the names
 * owned, complete, readwrite and readonly. getLastAcessedTime turns empty or 1900 placeholder
 * timestamps into a "not accessed" message.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.fw.string.StringUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class GeneralTransformer extends DefaultTransformer{
	/**
	 * Codes getAccessType reports as "complete"; "0" is tested first and reported as "owned", so
	 * it never reaches this list.
	 */
	private static String complete[] = { "0", "1", "2",  "3", "4"};
	/**
	 * Codes reported as "readwrite"; any other non-null code outside both lists falls through to
	 * "readonly".
	 */
	private static String readwrite[] = { "7","8","11", "12","15","16"};
	
	/**
	 * Fixed-size list views over the arrays, shared by all instances, used only for contains
	 * lookups.
	 */
	private static List completeList = Arrays.asList(complete);
	private static List readwriteList = Arrays.asList(readwrite);
	
	public static String  iPTRXAGENTINFO_OSTYPE = "OSTYPE";
	public static String  iAGENT_STATUS = "STATUS";
	public static String  iAGENTPINGSTATUSTIME = "LASTUPDATETIME";
	public static String  iRESOURCENAME = "RESOURCENAME";
	public static String  iRESOURCEID = "RESOURCEID";

	public static String iIS_DISASSOCIATED = "IS_DISASSOCIATED";
	
	/**
	 * A null code returns the default "complete". Traced: "0" gives owned, "3" complete, "11"
	 * readwrite, and "5" or an unlisted "99" both give readonly.
	 */
	public static String getAccessType (String access) throws Exception {
		
		String accessType = "complete";
		if (access != null) {
			if (access.equals("0")) {
				accessType = "owned";
			}		
			else if (completeList.contains(access)) {
				accessType = "complete";			
			}
			else if (readwriteList.contains(access)) {
				accessType = "readwrite";
			}
			else {
				accessType = "readonly";
			}
		}
		return accessType;
	}
	
    /**
     * Maps an access name to a comma-separated code string; null or an unrecognised name yields
     * "0", the same as "owned".
     */
    public static String getAccessNumbers (String access) throws Exception {
		
		String accessType = "0";
		if (access != null) {
			if (access.equals("owned")) {
				accessType = "0";
			}
			else if (access.equals("complete")) {
				accessType = "0,1,2,3,4";
			}
			else if (access.equals("readwrite")) {
				accessType = "7,8,11,12,15,16";
			}
            else if (access.equals("readonly")) {
                // getAccessType never consults this list; it treats every code outside the other
                // two lists as readonly.
                accessType = "5,6,9,10,13,14";
            }
		}
		return accessType;
	}
	
	/**
	 * Called once per cell; userID is looked up from the request on every call but read only in
	 * the AutoLogonHelper branch.
	 */
	public void renderCell(TransformerContext context) throws Exception {
		HttpServletRequest request = context.getViewContext().getRequest();
		Long userID = PersistenceHandler.getUserId(request);
		
		String viewName = context.getViewContext().getUniqueId();
		// No parent rendering here: VALUE becomes a JSON object whose disabled flag is true when
		// the operating system is a default resource type.
		if("ResourceType".equals(viewName)){
			HashMap<String, Object> columnProperties = context.getRenderedAttributes();
			
			String osName = (String) context.getAssociatedPropertyValue("ResourceSystem.OPERATINGSYSTEM");
			JSONObject valueJson = new JSONObject();
			valueJson.put("disabled", PMPAPIUtil.isDefaultResourceType(osName));
			columnProperties.put("VALUE", valueJson);
		}
		else if("PasswordRule".equals(viewName)){ 
			HashMap<String, Object> columnProperties = context.getRenderedAttributes();
			String ruleName = (String) context.getAssociatedPropertyValue("AaaPasswordRule.NAME");
			String defRule = (String) context.getAssociatedPropertyValue("DEF_RULE");
			JSONObject valueJson = new JSONObject();
			// Disabled when the rule is named "Offline Password File" or matches the DEF_RULE
			// value; ruleName must be non-null for equals to work.
			valueJson.put("disabled", ruleName.equals("Offline Password File") || ruleName.equals(defRule));
			columnProperties.put("VALUE", valueJson);
		}
		else if("BulkEditSearchResult".equals(viewName)){
		
			// The parent renderer must run first so VALUE holds the formatted text that
			// getLastAcessedTime inspects.
			super.renderCell(context);
			
			HashMap<String, Object> columnProperties = context.getRenderedAttributes();
			String laTime = getLastAcessedTime((String) columnProperties.get("VALUE"));
			
			columnProperties.put("ICON", null);
			columnProperties.put("VALUE", laTime);
		}
		else if(("ActionConfigured").equals(viewName) || ("ScheduleNotifyConfigured").equals(viewName)) {
			super.renderCell(context);
			
			HashMap<String, Object> columnProperties = context.getRenderedAttributes();
			String actionName = (String) context.getAssociatedPropertyValue("ACTION_TYPE");
			// Each isNotifyUsrEnabled call checks one recipient category for this resource group
			// and the raw action code.
			String resGrpId = context.getViewContext().getRequest().getParameter("RESGRPID");
			// The ICON set by the parent acts as a column selector: "1" is the label column, "2"
			// the notify icon and "3" the reset icon. For example, id "2" with only MAILIDS
			// enabled shows applicable.png.
			String id = (String) columnProperties.get("ICON");
			
			boolean isOwner = false ;
			boolean isSharedUsers = false ;
			boolean isMailsIds = false ;
			boolean isOthers = false ;
			boolean isReset = false ;
			String  img1 = "images/not_applicable.gif";
			String  img2 = "images/not_applicable.gif";
			
			isOwner =  PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "OWNER");
			isSharedUsers =  PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "SHARED_USERS");
			PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "USERS");
			PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "USERGROUPS");
			isMailsIds =   PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "MAILIDS");
			isOthers =  PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "OTHERS");
			String colValue = "";
			 
			
			// ICON is cleared up front so column "1", and any id other than 2 or 3, ends with no
			// icon.
			columnProperties.put("ICON", null);
		
			
			// Each action code is swapped for its localized label. For the share-changed, expired
			// and violated codes, the reset lookup must run before the reassignment because it
			// needs the raw code.
			if(actionName.equals("PASS_ACCESSED")){
				actionName = I18NUserUtil.getMsg("java.PasswordNotificationTask.Password_Accessed");
			}
			else if(actionName.equals("PASS_CHANGED")){
				actionName = I18NUserUtil.getMsg("java.ReportUtil.Password_Changed");
			}
			else if(actionName.equals("PASS_SHARE_CHANGED")){
				isReset =  PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "SHARE_RESET");
				actionName = I18NUserUtil.getMsg("java.ReportUtil.Password_Share_Changed");
			}
			else if(actionName.equals("PASS_EXPIRED")){
				isReset =  PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "EXPIRY_RESET");
				actionName = I18NUserUtil.getMsg("java.EventLoggingUtils.Password_Expired");
			}
			else if(actionName.equals("PASS_VIOLATED")){
				isReset =  PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "VIOLATION_RESET");
				actionName = I18NUserUtil.getMsg("java.ReportUtil.Password_Policy_Violated");
			}
			 
			else if(actionName.equals("PASS_OUTOFSYNC")){
				actionName = I18NUserUtil.getMsg("java.EventLoggingUtils.Password_Out_of_Sync");
			}
			else if(actionName.equals("BEFORE_PWD_ROTATION")){
				actionName = I18NUserUtil.getMsg("java.ReportUtil.Before_Password_Reset");
			}
			else if(actionName.equals("AFTER_PWD_ROTATION")){
				actionName = I18NUserUtil.getMsg("java.ReportUtil.After_Password_Reset");
			}
			// The notify icon turns applicable when any of owner, shared users, mail ids or others
			// is enabled.
			if(isOwner || isSharedUsers || isMailsIds || isOthers){
				img1 = "images/applicable.png";
			}
			if(isReset){
				img2 = "images/applicable.png";
			}
			
			// id must be non-null here, since equals is called on it.
			if(id.equals("1"))
			{
				colValue = actionName;
				columnProperties.put("VALUE", colValue);
			}
			
			if(id.equals("2"))
			{
				columnProperties.put("ICON", img1);
			} 
			if(id.equals("3"))
			{
				columnProperties.put("ICON", img2);
			} 
		}
		else if(("AutoLogonHelper").equals(viewName)) {
			super.renderCell(context);
			HashMap<String, Object> columnProperties = context.getRenderedAttributes();
			String fileName= (String) context.getAssociatedPropertyValue("AutoLogonHelper.HELPERNAME");
			Long owner = (Long) context.getAssociatedPropertyValue("AutoLogonHelper.OWNER");
			Long authUser = (Long) context.getAssociatedPropertyValue("AutoLogonHelper.APPROVEDBY");
			Boolean isApproved = (Boolean) context.getAssociatedPropertyValue("AutoLogonHelper.ISAPPROVED");
			String columnAlias = (String)context.getColumnConfigRow().get("COLUMNALIAS");
			String colValue = (String) columnProperties.get("VALUE");
			
		
			// These checks apply only to helpers outside the six built-in names, and only when the
			// owner also approved it and the user is known. Example: owner 5, approver 5, user 7,
			// not approved gives Not_yet_approved; user 5 gets the not-authorized message.
			// isApproved is unboxed, so it must be non-null.
			if(!(fileName.equals("Windows Remote Desktop") || fileName.equals("Telnet") || fileName.equals("SSH") || fileName.equals("VNC") || fileName.equals("RDP Console Session") || fileName.equals("SQL"))) {
				if(owner != null && authUser != null && userID != null && owner.longValue() == authUser.longValue()) {
					if(userID.longValue() != owner.longValue() && !(isApproved)){
					   colValue =  I18NUserUtil.getMsg("java.ListenerTransformer.Not_yet_approved");
					  }
					else if(userID.longValue() == owner.longValue() && !(isApproved)){
						colValue =  I18NUserUtil.getMsg("java.ListenerTransformer.You_are_not_authorized_to");
					}
				}
			}
			else{
				// Built-in helpers keep the parent's VALUE unchanged.
				colValue = (String) columnProperties.get("VALUE");
			}
			 
			columnProperties.put("VALUE", colValue);
			// In the CHECKBOX column, VALUE becomes a JSON object whose disabled flag is true
			// exactly for the six built-in helper names.
			if("CHECKBOX".equals(columnAlias)) {
				JSONObject valueJson = new JSONObject();
				valueJson.put("disabled", fileName.equals("Windows Remote Desktop") || fileName.equals("Telnet") || fileName.equals("SSH") || fileName.equals("VNC") || fileName.equals("RDP Console Session") || fileName.equals("SQL"));
				columnProperties.put("VALUE", valueJson);
			}
		}
		else if(("RequestReleaseView").equals(viewName) || ("RequestReleaseCompleteView").equals(viewName)) {
			super.renderCell(context);
			
			HashMap<String, Object> columnProperties = context.getRenderedAttributes();
			String colValue = "";
			
			String fName = (String) context.getAssociatedPropertyValue("AaaUser.MIDDLE_NAME");
			String lName = (String) context.getAssociatedPropertyValue("AaaUser.LAST_NAME");
			String org_colValue = (String) columnProperties.get("VALUE");
						
			// The property name selects which column is being rendered; the last branch covers
			// every column not named here.
			String columnAlias = context.getPropertyName();
			if(("REASON").equals(columnAlias)){
				String reason = (String) context.getAssociatedPropertyValue("REASON");
				// The reason is written to both ACTUAL_VALUE and VALUE, and MESSAGE_DISPLAYER
				// names showMessageOnTextMouseOver.
				columnProperties.put("ACTUAL_VALUE", reason);
				columnProperties.put("VALUE", reason);
				columnProperties.put("MESSAGE_DISPLAYER", "showMessageOnTextMouseOver");
			}else if(("COMPLETEDTIME").equals(columnAlias)){	 
				Timestamp completedTimeStamp = (Timestamp)context.getAssociatedPropertyValue("COMPLETEDTIME");
				Timestamp checkoutTime = (Timestamp)context.getAssociatedPropertyValue("CHECKOUTTIME");
				// The completion time is shown only when both timestamps exist; otherwise the NA
				// message is shown.
				if(completedTimeStamp!=null && checkoutTime!=null){
					colValue = org_colValue;
				}else{
					colValue =  I18NUserUtil.getMsg("java.AddAccountAction.NA");
				}
				columnProperties.put("ICON", null);
				columnProperties.put("VALUE", colValue);
			}else if(("LASTSTATUS").equals(columnAlias)){			
				Timestamp completedTimeStamp = (Timestamp)context.getAssociatedPropertyValue("COMPLETEDTIME");
				Timestamp checkoutTime = (Timestamp)context.getAssociatedPropertyValue("CHECKOUTTIME");
				if(completedTimeStamp!=null && checkoutTime!=null){
					// Traced: checkout 10:00:00 and completed 10:00:30 give 30000 ms, which is 0
					// minutes, bumped to 1. A span of 10:00 to 12:05 gives 7,500,000 ms, or 125
					// minutes, for convertMinutes. A zero or negative difference is kept as
					// computed.
					long timeDiff = completedTimeStamp.getTime()-checkoutTime.getTime();
					long totalAccessTimeMinutes = (timeDiff/(60*1000));
					totalAccessTimeMinutes = (timeDiff >0 && totalAccessTimeMinutes == 0)? 1 : totalAccessTimeMinutes;				
					colValue=AccessControlUtils.convertMinutes(totalAccessTimeMinutes);
				}else{
					colValue =  I18NUserUtil.getMsg("java.AddAccountAction.NA");
				}
				columnProperties.put("ICON", null);
				columnProperties.put("VALUE", colValue);
			}else{
				// With a first name present, Japanese base language and a last name give "last
				// first"; otherwise "first last", or just the first name. Without a first name the
				// parent's VALUE is used, and anything StringUtil rejects becomes NA.
				if((fName!=null) && (!fName.isEmpty())) {
					if("ja".equals(I18NUtil.getBaseLanguageCode()) && (lName != null && !lName.isEmpty())) 
							colValue = lName.concat(" ").concat(fName);
					else if(lName != null && !lName.isEmpty()) 	
							colValue = fName.concat(" ").concat(lName);
						else
							colValue = fName;
				}
				else {
					colValue = org_colValue;
				}
				
				colValue = (StringUtil.isValid(colValue) ? colValue : I18NUserUtil.getMsg("java.AddAccountAction.NA")); 
				columnProperties.put("ICON", null);
				columnProperties.put("VALUE", colValue);
			}
		}
		else if(("ACInstallationInfoView").equals(viewName)) {			
			HashMap<String, Object> columnProperties = context.getRenderedAttributes();
			String colValue = "";
			String toolTip = "";
			// This view reads the alias from the column config row, not from getPropertyName as
			// the other branches do.
			String columnAlias = (String)context.getColumnConfigRow().get("COLUMNALIAS");
			if("database".equals(columnAlias)) {
				if(PersistenceHandler.isMSSQL)
				{
					String database=ResourceUtils.getDBVersionString("mssql");
					String trimMsg = "";
					// Traced: an 80-character version string shows its first 60 characters plus
					// "...", while the full string goes into ACTUALVALUE as the tooltip.
					if(database.length() >60)
						trimMsg = database.substring(0, 60)+"...";
					else
						trimMsg=database;
					toolTip = database;
					colValue = trimMsg;
				} 
				else if(PersistenceHandler.isPGSQL){				
					String database = ResourceUtils.getDBVersionString("pgsql");
					// Shows the text before the first comma; the version string must contain a
					// comma, because indexOf returns -1 and substring(0, -1) throws.
					String trimMsg = database.substring(0, database.indexOf(","))+"...";
					toolTip = database;
					colValue = trimMsg;
				}
				else
				{
					String database = ResourceUtils.getDBVersionString("mysql");
					toolTip = "MySQL "+ database;
					colValue = "MySQL "+ database;
				}
				columnProperties.put("ACTUALVALUE", toolTip);
				columnProperties.put("VALUE", colValue);
				
			}else if("databasedriver".equals(columnAlias)){
				String database=ResourceUtils.getDBDriverDetails();
				// toolTip is still the empty string here, so the driver column's ACTUALVALUE is
				// "".
				columnProperties.put("ACTUALVALUE", toolTip);
				columnProperties.put("VALUE", database);
			}
			// This block runs for the database column alias and sets VALUE and ACTUALVALUE again
			// after the branches above.
			if("database".equals(columnAlias)) {
			if(PersistenceHandler.isMSSQL)
			{
				String database=ResourceUtils.getDBVersionString("mssql");
				String trimMsg = "";
				if(database.length() >60)
					trimMsg = database.substring(0, 60)+"...";
				else
					trimMsg=database;
				toolTip = database;
				colValue = trimMsg;
			} 
			else if(PersistenceHandler.isPGSQL){				
				String database = ResourceUtils.getDBVersionString("pgsql");
				String trimMsg = database.substring(0, database.indexOf(","))+"...";
				toolTip = database;
				colValue = trimMsg;
			}
			else
			{
				String database=ResourceUtils.getDBVersionString("mysql");
				toolTip = "MySQL "+ database;
				colValue = "MySQL "+ database;
			}
			columnProperties.put("ACTUALVALUE", toolTip);
			columnProperties.put("VALUE", colValue);
			}
		}
		else if("AgentListTable".equals(viewName)){
			String columnAlias = context.getPropertyName();
			
			HashMap<String, Object> columnProperties = context.getRenderedAttributes();
			// The icon comes from PMPUtils.getOsIcon for the OS type, and this column always gets
			// the dot-Inactive CSS class.
			if( "OSTYPE".equals(columnAlias) ) {
				String osType = (String) context.getAssociatedPropertyValue(iPTRXAGENTINFO_OSTYPE);
				String osIcon = PMPUtils.getOsIcon(osType);
				
				columnProperties.put("ICON",osIcon);
				columnProperties.put("VALUE",osType);
				columnProperties.put("ICONCSSCLASS", "dot-Inactive");
			}
			else if( "STATUS".equals(columnAlias) ) {
				
				// The associated value is unboxed, so STATUS must be a non-null Integer and
				// IS_DISASSOCIATED a non-null Boolean. Status 1 gives "Active" with dot-active;
				// any other value gives "Inactive" with no class set here. For example, status 1
				// and not disassociated gives "Active | Associated".
				int statusValue = (int) context.getAssociatedPropertyValue(iAGENT_STATUS);	
				boolean isDisassociated = ((Boolean) context.getAssociatedPropertyValue(iIS_DISASSOCIATED)).booleanValue();
				String status = "Inactive";
				if(statusValue == 1){
					columnProperties.put("ICONCSSCLASS","dot-active");	
					status = "Active";
				}
				if(isDisassociated)
					status = status  + " | " + "Disassociated";
				else
					status = status  + " | " + "Associated";
				
				columnProperties.put("VALUE", status);
				
			}
			else if( "LASTUPDATETIME".equals(columnAlias) ) {
				 Long time = (Long) context.getAssociatedPropertyValue(iAGENTPINGSTATUSTIME);
				 // Epoch milliseconds are formatted as 12-hour time with AM/PM, then month, day
				 // and year, in the JVM default locale; a null time fails on unboxing.
				 SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a MMM d, yyyy");
				 String date = dateFormat.format(new java.sql.Date(time));
				 columnProperties.put("VALUE", date);
			}
			else if("RESOURCENAME".equals(columnAlias)) {
				String resName = (String) context.getAssociatedPropertyValue(iRESOURCENAME);
				// A null resource name shows the NA message, looked up through I18NUtil here
				// rather than I18NUserUtil.
				if(resName == null)
					columnProperties.put("VALUE", I18NUtil.getMsg("java.AddAccountAction.NA"));
				else
					columnProperties.put("VALUE", resName);
			}
		}
		else if("AccountListUserView".equals(viewName)) {
			
			super.renderCell(context);
			HashMap<String, Object> columnProperties = context.getRenderedAttributes();
			String accName = (String) columnProperties.get("VALUE");
			
			// The parent-rendered account name is HTML-attribute encoded before display.
			columnProperties.put("VALUE", IAMEncoder.encodeHTMLAttribute(accName));
		}
	}
	/**
	 * A null value, a blank value, or one containing "Jan  1 1900" (two spaces) or "1900-01-01"
	 * gives the Not_Accessed message; any other value is returned unchanged.
	 */
	public static String getLastAcessedTime(String org_ColValue)  throws Exception {
		String colValue ="";
		if(org_ColValue == null || org_ColValue.trim().equals(""))
		{
			colValue =  I18NUserUtil.getMsg("java.GeneralTransformer.Not_Accessed");
		}
		else if( (org_ColValue.indexOf("Jan  1 1900") != -1)  || (org_ColValue.indexOf("1900-01-01") != -1))
		{
			colValue =  I18NUserUtil.getMsg("java.GeneralTransformer.Not_Accessed");
		}
		else
		{
			colValue = org_ColValue;
		}
		return colValue;
	}

	
}

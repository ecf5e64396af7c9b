/*
 * Turns table rows into spreadsheet cell text for a set of report and export views. renderCell
 * picks branches by testing the view name, lets DefaultTransformer render the cell first, then
 * reads the rendered "ICON" attribute as a column number, clears it, and overwrites "VALUE" with
 * text built from the row's associated properties or helper lookups. The view tests are separate
 * ifs rather than an else-chain, so every branch whose test matches runs in order. The activity
 * branch shares three static fields across calls: columns 1–3 fill them and columns 6 and 7 read
 * them, so those columns rely on being rendered after 1–3 for the same row. Any exception is
 * printed and swallowed.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PMPOfflineUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Only renderCell is overridden. super.renderCell is called only inside the view branches, so a
 * view name that matches no branch gets no rendering from this class at all.
 */
public class XlsReportTransformer extends DefaultTransformer{
	
	// Filled by earlier columns of the activity report and reused by the frequency columns
	private static int accCount = 0;
	/**
	 * Password-change count stored by column 2 and divided by elapsed weeks in column 7. Because
	 * it is static, every instance and every request share the one value.
	 */
	private static int resetCount = 0;
	/**
	 * Created-time text stored by column 3, falling back to the install time. Columns 6 and 7
	 * parse it with the pattern "MMM d, yyyy". If its start does not match that pattern, parse
	 * throws ParseException, the outer catch handles it, and the cell keeps its default rendered
	 * VALUE.
	 */
	private static String accCreatedTime = null;
	
	/**
	 * Handles one cell per call. The view name from the ViewContext selects the branch, and the
	 * column number travels in the "ICON" rendered attribute set by the view's column
	 * configuration.
	 */
	public void renderCell(TransformerContext context)
	{
		try
		{
			ViewContext vc = context.getViewContext();
			HttpServletRequest request = vc.getRequest();
			String viewName = vc.getModel().getViewName();
			// The equals test is already covered by the prefix test, so any view name beginning
			// with "XlsPassActivity" takes this branch.
			if(viewName.startsWith("XlsPassActivity") || ("XlsPassActivityView").equals(viewName) )
			{
				// The default rendering must run first. It fills the rendered-attribute map that
				// ICON is read from and VALUE is written into.
				super.renderCell(context);
				TableTransformerContext tableContext = 
					(TableTransformerContext)context;
				HashMap columnProperties = tableContext.getRenderedAttributes();
				
				Long accId = (Long) context.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
				String desc = (String) context.getAssociatedPropertyValue("Resource.RESOURCEDESC");
				// ICON carries the column number as a string, e.g. "6". If it is null, id.equals
				// throws NullPointerException, the outer catch prints it, and the default
				// rendering stays.
				String id = (String) columnProperties.get("ICON");  
				// ICON is cleared so the exported cell is not rendered with an icon.
				columnProperties.put("ICON", null);  
				String colValue = "";
				
				if(id.equals("1"))
				{
					// Counts the account's "Retrieved" audit entries. The count is also kept in
					// the static accCount for the per-day frequency in column 6.
					accCount = PMPNotificationUtils.getPassActivityDetails("Retrieved",accId);					
					colValue = accCount+"";                 
					columnProperties.put("VALUE", colValue);				
				}
				
				if(id.equals("2"))
				{
					resetCount = PMPNotificationUtils.getPassActivityDetails(AuditConstants.passwordChanged, accId);
					colValue = resetCount+"";
					columnProperties.put("VALUE", colValue);							
				}
				
				if(id.equals("3"))
				{
					// When the account has no recorded creation time, the product install time is
					// used instead, so columns 6 and 7 still have a start date to measure from.
					accCreatedTime = PMPNotificationUtils.getAccountCreatedTime(accId);
					if(accCreatedTime == null)
					{
						accCreatedTime = PMPNotificationUtils.getInstalledTime();
					}
					colValue = accCreatedTime;
					columnProperties.put("VALUE", colValue);							
				}
				
				if(id.equals("4"))
				{
					String accAccTime = PMPNotificationUtils.getPassLastAccessTime(accId);
					colValue = accAccTime;
					columnProperties.put("VALUE", colValue);			
				}
				
				if(id.equals("5"))
				{
					String accResetTime = PMPNotificationUtils.getPassLastModifiedTime(accId);
					colValue = accResetTime;
					columnProperties.put("VALUE", colValue);			
				}
				
				if(id.equals("6"))
				{
					
	            	// Today is formatted and then re-parsed with the same pattern so that both
	            	// dates fall at midnight. Their difference is then a whole number of days.
	            	SimpleDateFormat dtFormat = new SimpleDateFormat( "MMM d, yyyy" );
	            	Date date = new Date();
	            	
	            	String cDate = dtFormat.format(date);
	            	
	            	Date startDate = dtFormat.parse(cDate);
	            	Date endDate = dtFormat.parse(accCreatedTime );
	            	
	            	// Milliseconds between today and creation. Dividing by 1000*60*60*24 =
	            	// 86,400,000 gives whole days, with integer division truncating any remainder.
	            	Long datediff = startDate.getTime() - endDate.getTime();
	            	
	            	datediff = (datediff /(1000*60*60*24));
	            	
	            	// Worked example: created "Mar 1, 2024", today "Mar 10, 2024", so dtDiff is 9.
	            	// With accCount 45 the cell shows 45/9 = 5 retrievals per day. With accCount 4
	            	// the division truncates to 0.
	            	int dtDiff = datediff.intValue();
	            	int accFreq = accCount;
	            	
	            	// An account created today gives a dtDiff of 0. The raw count is shown in that
	            	// case instead of dividing by zero.
	            	if(dtDiff != 0){
	            		accFreq = accCount/dtDiff;
	            	}
	            	
	            	colValue = accFreq+"";
	            	columnProperties.put("VALUE", colValue);	
		    	}
				
				if(id.equals("7"))
				{
					
	            	SimpleDateFormat dtFormat = new SimpleDateFormat( "MMM d, yyyy" );
	            	Date date = new Date();
	            	
	            	String cDate = dtFormat.format(date);
	            	
	            	Date startDate = dtFormat.parse(cDate);
	            	Date endDate = dtFormat.parse(accCreatedTime );
	            	
	            	Long datediff = startDate.getTime() - endDate.getTime();
	            	datediff = (datediff /(1000*60*60*24));
	            	
	            	int dtDiff = datediff.intValue();
	            	// Days are turned into whole weeks by integer division. For example, 20 days
	            	// gives 2 weeks, so a resetCount of 5 shows 5/2 = 2.
	            	int noOfWeeks = dtDiff/7;
	            	int resetFreq = resetCount;
	            	
	            	// Under 7 days noOfWeeks is 0, and the raw reset count is shown.
	            	if(noOfWeeks!=0)
	            	{
	            		
	            		resetFreq = resetCount/noOfWeeks;
	            	}
	            	
	            	colValue = resetFreq+"";
	            	columnProperties.put("VALUE", colValue);	
		    	}
		    	if(id.equals("8"))
		    	{
		    		// A missing or empty resource description shows as "N/A".
		    		colValue = desc;
		    		if(colValue == null || colValue.equals(""))
		    		{
		    			colValue = "N/A";
		    		}
		    		columnProperties.put("VALUE", colValue);	
		    	}
			}
			
			// Expiry report: column 1 shows the resource description and column 2 shows the
			// account's expiry date.
			if("XlsPassExpiryReports".equals(viewName)){
				
				super.renderCell(context);
				     
				int rowIndex = context.getRowIndex();
				TableTransformerContext tableContext =
					(TableTransformerContext)context;
				HashMap columnProperties = tableContext.getRenderedAttributes();
				Long accId = (Long) context.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
				String desc = (String) context.getAssociatedPropertyValue("Resource.RESOURCEDESC");
				String id = (String) columnProperties.get("ICON");
				columnProperties.put("ICON", null);             
				String colValue = ""; 
					
				if(id.equals("2"))
				{  
					String expiryDate = ResourceUtils.getExpiryDate(accId);
					// String concatenation turns a null expiry date into the text "null".
					colValue = expiryDate+"";
					columnProperties.put("VALUE", colValue);   
				}
				       
				if(id.equals("1"))
				{
					colValue = desc;            
					if(colValue == null || colValue.equals(""))
					{
						colValue = "N/A";           
					}
					
					columnProperties.put("VALUE", colValue);   
				}   
			}
			
			// Compliance report: column 1 shows the description. Other columns are recognised by
			// their configured column alias rather than by ICON.
			if("XlsPassComplianceReports".equals(viewName)){
			
				super.renderCell(context);
				     
				int rowIndex = context.getRowIndex();
				TableTransformerContext tableContext =
					(TableTransformerContext)context;
				HashMap columnProperties = tableContext.getRenderedAttributes();
				
				String columnAlias =  (String) context.getColumnConfigRow().get("COLUMNALIAS");
				Long accId = (Long) context.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
				String desc = (String) context.getAssociatedPropertyValue("Resource.RESOURCEDESC");
				Long accPolicyId = (Long) context.getAssociatedPropertyValue("Ptrx_Account.PASSWDRULEID"); 
				
				String id = (String) columnProperties.get("ICON"); 
				columnProperties.put("ICON", null);  
				String colValue = "";
					
				// Unlike most branches, a null ICON is tolerated here and falls through to the
				// alias check.
				if(id!=null && id.equals("1"))
				{  
					colValue = desc;
					if(colValue == null || colValue.equals(""))
				    {
				    	colValue = "N/A"; 	
				    }  
					columnProperties.put("VALUE", colValue);   
				}             
			    
				else if (columnAlias!=null && columnAlias.equals("Ptrx_Account.PASSWDRULEID")){
					String policyName = PersistenceHandler.getRuleName(accPolicyId);
					colValue = policyName;
					columnProperties.put("VALUE", colValue);
					
				}
			}
			
			// Password-rule report: all rule properties are read up front, and then the column
			// number picks which one becomes text.
			if("XlsPasswordRule".equals(viewName)){
			
				super.renderCell(context);      
				
				int rowIndex = context.getRowIndex();
				TableTransformerContext tableContext =
					(TableTransformerContext)context;
				HashMap columnProperties = tableContext.getRenderedAttributes();
				
				
				Long accId = (Long) context.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
				// These casts unbox Boolean and Integer values. A null property throws
				// NullPointerException, so every column of that row keeps its default rendering.
				boolean mixedCase = (Boolean) context.getAssociatedPropertyValue("AaaPasswordRule.REQ_MIXEDCASE");
				boolean beginChar = (Boolean) context.getAssociatedPropertyValue("AaaPasswordRule.BEGINWITH_LETTER");
				boolean allowLogin = (Boolean) context.getAssociatedPropertyValue("AaaPasswordRule.LOGINNAME_INDEPNDT");
				String allowNumber = (String) context.getAssociatedPropertyValue("Ptrx_PasswordRule.NUMBERS");
				String reqSpl = (String) context.getAssociatedPropertyValue("Ptrx_PasswordRule.SPLCHAR");
				String charsNotAllowed = (String) context.getAssociatedPropertyValue("Ptrx_PasswordRule.REQNOTCHARS");
				int oldPass = (Integer) context.getAssociatedPropertyValue("Ptrx_PasswordRule.OLDPASSWDNUM");
				String oldPassNum = oldPass+"";
				int expDate = (Integer) context.getAssociatedPropertyValue("Ptrx_PasswordRule.VALIDITYPERIOD");
				// VALIDITYPERIOD becomes day text. For example, 30 gives "30" plus the localized
				// days suffix, 1 gives "1 day", and -1 gives "Not Available".
				String expiryDate = expDate + I18N.getMsg("java.ReportUtil._days");
				if(expDate == 1){
					expiryDate = expDate + " day";
				}
				if(expDate == -1){
					expiryDate = "Not Available";		
				}   
				// An OLDPASSWDNUM of -1 is shown as "0".
				if(oldPass == -1){
					oldPassNum = "0";
				}
				String id = (String) columnProperties.get("ICON");
				columnProperties.put("ICON", null);
				String colValue = "";
				
				if(id.equals("1")){               
					
					if(mixedCase){
						colValue = "Yes";
					}                                                                           
					else{
						colValue = "No";
					}
					
					columnProperties.put("VALUE", colValue);			
				}       
				if(id.equals("2"))
				{
					// NUMBERS holds "true", "false", or another value. Any other value is shown as
					// the localized "yes unless a special character is present" message. A null
					// NUMBERS throws here.
					if(allowNumber.equals("true"))
					{
						colValue = I18N.getMsg("Yes");
					}
					else if(allowNumber.equals("false"))
					{
						colValue = I18N.getMsg("No");
					}
					else
					{
						colValue = I18N.getMsg("java.ReportUtil.Yes_unless_special_character_is");
					}
					
					columnProperties.put("VALUE", colValue);
				}
				
				if(id.equals("3"))
				{
					// SPLCHAR follows the same three-way scheme as NUMBERS, with the mirrored "yes
					// unless a numeral is present" message.
					if(reqSpl.equals("true"))
					{
						colValue = I18N.getMsg("Yes");
					}
					else if(reqSpl.equals("false"))
					{
						colValue = I18N.getMsg("No");
					}
					else
					{
						colValue = I18N.getMsg("java.ReportUtil.Yes_unless_numeral_is_present");
					}
					
					columnProperties.put("VALUE", colValue);
				}
				
				if(id.equals("4"))
				{
					// A null or empty disallowed-character list shows as the localized
					// not-available text.
					if(charsNotAllowed == null || charsNotAllowed.equals(""))
					{
						colValue = I18N.getMsg("java.ReportUtil.Not_Available");
					}
					else
					{
						colValue = charsNotAllowed;
					}
					
					columnProperties.put("VALUE",colValue);
				}
				
				if(id.equals("5"))
				{
					if(beginChar)
					{
						colValue = "Yes";
					}
					else
					{
						colValue = "No";
					}
					columnProperties.put("VALUE", colValue);			
				}
				
				if(id.equals("6"))
				{
					// Shows "Yes" when LOGINNAME_INDEPNDT is false and "No" when it is true. The
					// inner check in the else branch is always true there.
					if(allowLogin==false)
					{
						colValue = "Yes";
					}  
					else
					{
						if(allowLogin)
						{
							colValue = "No";
						}
					}
					columnProperties.put("VALUE", colValue);			
				}
				if(id.equals("7"))
				{
		   
					colValue = expiryDate;  
					columnProperties.put("VALUE", colValue);      
				}
				
				if(id.equals("8"))
				{
					colValue = oldPassNum;  
					columnProperties.put("VALUE", colValue);      
				}
		}
			// Integrity report: a sync-status message is computed once per cell. Column 3 shows
			// it, and the other columns use the description, reset support, connection mode, and
			// last modifier and time.
			if("XlsPassIntegrityReports".equals(viewName))
			{
				
				super.renderCell(context);      
				
				
				
				TableTransformerContext tableContext =
					(TableTransformerContext)context;
				HashMap columnProperties = tableContext.getRenderedAttributes();
				
				Long accId = (Long) context.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
				Long resId = (Long) context.getAssociatedPropertyValue("Resource.RESOURCEID");
				String desc = (String) context.getAssociatedPropertyValue("Resource.RESOURCEDESC");
				String resType = (String) context.getAssociatedPropertyValue("ResourceSystem.OPERATINGSYSTEM");
				String statType = (String) context.getAssociatedPropertyValue("Ptrx_Account.PASSWRDSYNCSTATUS");
				
				// Per-resource integrity details keyed by "CONMODE" and "RESETSUPPORTED", looked
				// up by resource id and operating-system type.
				Hashtable hash = PMPNotificationUtils.getPassIntegrityDetailForRes(resId,resType);
				// This is the default message, kept when the sync status is none of the three
				// known values and the connection mode is neither "Not Configured" nor "Not
				// Applicable".
				String val = I18N.getMsg("java.XlsReportTransformer.Integrity_check_not_performed");
				String connectionMode = (String) hash.get("CONMODE");
				
				// The account's sync status takes precedence. The connection mode is consulted
				// only when the status is not "InValid", "Valid" or "NoConnection". A null status
				// throws before any column is filled.
				if(statType.equals("InValid")){
					val =  I18N.getMsg("java.ReportUtil.Password_not_in_sync");
				}
				else if(statType.equals("Valid"))
				{
					val = I18N.getMsg("java.ReportUtil.Password_in_sync");
				}
				else if(statType.equals("NoConnection"))
				{
					val = I18N.getMsg("java.ReportUtil.Connection_Failed");
				}
				else if(connectionMode.equals("Not Configured") || connectionMode.equals("Not Applicable"))
				{
					val = I18N.getMsg("java.ReportUtil.Status_cannot_be_checked");
				}
				
				String id = (String)columnProperties.get("ICON");
				columnProperties.put("ICON", null);
				String colValue = "";
			
				if(id.equals("1"))
				{               
					   colValue = desc; 
					   if(colValue == null || colValue.equals(""))
					   {
							colValue = "N/A";			
					   }
					   columnProperties.put("VALUE", colValue);
				}       
			
				if(id.equals("2"))
				{
					   
					   // RESETSUPPORTED holds an image path. Only the not_applicable image maps to
					   // "No". Any other value maps to "Yes", including the text "null" produced
					   // by concatenating a missing entry.
					   colValue = ""+(String) hash.get("RESETSUPPORTED");	
			
					   if(colValue.equals("/themes/passtrix/images/not_applicable.gif"))
					   {
							colValue = I18N.getMsg("No");			
					   }
					   else
					   {
							colValue = I18N.getMsg("Yes");			
					   }
					   columnProperties.put("VALUE", colValue);
				}       
				if(id.equals("3"))
				{
						 
					colValue = val;
					columnProperties.put("VALUE", colValue);
			   
				}       
				if(id.equals("4"))
				{
					  colValue = connectionMode;
					  columnProperties.put("VALUE", colValue);
				}       
				if(id.equals("5"))
				{
					// Modifier details are fetched separately for column 5 and column 6, so each
					// of these cells makes its own lookup.
					Hashtable hash1 = PMPNotificationUtils.getPassIntegDetails(accId);
					colValue = (String) hash1.get("MODIFIEDBY");		
					columnProperties.put("VALUE", colValue);
	
				}       
				if(id.equals("6"))
				{
					Hashtable hash1 = PMPNotificationUtils.getPassIntegDetails(accId);
					colValue = (String) hash1.get("MODIFIEDTIME");
	   
					columnProperties.put("VALUE", colValue);
				}   
			}		
			
			// Password list views for users, resources and user access: user details, resource and
			// account names, access level, and, for the resource view, the landing server.
			if( ("XlsUsersPasswordList").equals(viewName) || "XlsResAccessPasswordList".equals(viewName) || "XlsUserAccessPasswordList".equals(viewName)){
	    		
	    		super.renderCell(context);      
	    		     
	    		int rowIndex = context.getRowIndex();
	    		TableTransformerContext tableContext =
	    			(TableTransformerContext)context;
	    		HashMap columnProperties = tableContext.getRenderedAttributes();
	    		Long userId = (Long) context.getAssociatedPropertyValue("USERID");
	    		// For the user-access view the USERID request parameter overrides the row's value.
	    		// A missing or non-numeric parameter makes parseLong throw, and the cell keeps its
	    		// default rendering.
	    		if(viewName.equals("XlsUserAccessPasswordList"))
	    		{
	    			userId = Long.parseLong(request.getParameter("USERID"));
	    		}
	    		Object resNameObj = context.getAssociatedPropertyValue("PTRX_RNAME");
				// Resource and account names go through MSPUtil.getStringForSCharColumn when
				// present. A null value becomes an empty string.
				String resName = resNameObj!=null ? MSPUtil.getStringForSCharColumn(resNameObj):"";
				
				Object accNameObj = context.getAssociatedPropertyValue("PTRX_LNAME");
				String accountName = accNameObj!=null ? MSPUtil.getStringForSCharColumn(accNameObj):"";
				
				String resDesc = (String) context.getAssociatedPropertyValue("PTRX_DESC");
				String accType = "";
				// The access type is read differently per database. On MSSQL the optimized query
				// provides PTRX_ATYPE directly, while otherwise the SAT value is mapped through
				// GeneralTransformer.getAccessType. On PostgreSQL PTRX_ATYPE is mapped unless
				// optimized queries are allowed. Other databases read PTRX_ATYPE as a string.
				boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
            	if (PersistenceHandler.isMSSQL) {
            		if(isOptimizedQueryChangeAllowed) {
            			accType = context.getAssociatedPropertyValue("PTRX_ATYPE").toString();
            		} else {
            			accType = context.getAssociatedPropertyValue("SAT").toString();
            			accType = GeneralTransformer.getAccessType(accType);
            		}
            	}
            	else if(PersistenceHandler.isPGSQL) {
            		accType  = context.getAssociatedPropertyValue("PTRX_ATYPE").toString();
    				if(!isOptimizedQueryChangeAllowed) {
    					accType = GeneralTransformer.getAccessType(accType);
    				}
            	} else {
					accType = (String) context.getAssociatedPropertyValue("PTRX_ATYPE");
				}
            	// With optimized queries, "complete" access is relabelled "owned" when the user
            	// owns the resource. The resource id is looked up by name, and the user falls back
            	// to the logged-in user when the row has none.
            	if(isOptimizedQueryChangeAllowed && accType.equals("complete")){
					Long resourceId = PersistenceHandler.getResourceId(resName, null);
					if(userId == null){
						userId = AuthUtil.getUserCredential().getUserId();
					}
					Long ownerId  = PMPUtils.getResourceOwnerId(resourceId);
					if(ownerId != null && userId != null && ownerId.longValue() == new Long(userId).longValue())
	            	{
	            		accType = "owned"; 
	            	}
				}
            	// With no user id the table stays empty. The user columns below then show the text
            	// "null", because concatenating a missing entry produces it.
            	Hashtable hash = new Hashtable();
				if(userId!=null)
				{
					hash = PMPReportUtils.getPMPUserDetails(userId);
				}
				String id = (String) columnProperties.get("ICON");  
				columnProperties.put("ICON", null);
				String colValue = "";       
				if(id.equals("1"))
				{
				colValue = ""+(String) hash.get("FNAME");
				columnProperties.put("VALUE", colValue);
				}       
	
				if(id.equals("2"))
				{
				colValue = ""+(String) hash.get("USRNAME");
				columnProperties.put("VALUE", colValue);
			
				}       
	
				if(id.equals("3"))
				{
				colValue = ""+(String) hash.get("ROLE");
				columnProperties.put("VALUE", colValue);
				}       
				if(id.equals("4"))
				{
				   colValue = ""+(String) hash.get("CREATEDTIME");
				   columnProperties.put("VALUE", colValue);
				}   
				if(id.equals("5"))
				{	
					colValue = resName;
					columnProperties.put("VALUE", colValue);
				}
				if(id.equals("6"))
				{
					colValue = accountName;
					columnProperties.put("VALUE", colValue);
				}
				
				if(id.equals("7"))
				{
					colValue = resDesc;
					if(colValue == null || colValue.equals(""))
					{
						colValue = "N/A";
					}
					columnProperties.put("VALUE", colValue);
				}
				
				if(id.equals("8"))
				{
					// Maps the access keyword to a label. Any other value, including "owned", gets
					// the localized Owned text.
					if(accType.equals("complete"))
					{
						colValue = "Manage";
					}
					else if(accType.equals("readwrite"))
					{
						colValue = "Read Write";		
					}
					else if(accType.equals("readonly"))
					{
						colValue = "Read Only";
					}
					else{
						colValue = I18N.getMsg("java.XlsReportTransformer.Owned");
					}
					columnProperties.put("VALUE",colValue);
				}
				
				// Column 9 exists only in the resource-access view. It shows the associated
				// landing server's name when the resource's type supports SSH/Telnet and the
				// edition feature check passes. An associated id of 0 leaves the cell empty.
				if("XlsResAccessPasswordList".equals(viewName) && id.equals("9")){
					Long resourceId = (Long) context.getAssociatedPropertyValue("PTRX_RID");
					boolean isSSHTelnetSupportedResType = ResourceUtils.isSSHTelnetEnabledResTypes(PersistenceHandler.getSyncType(resourceId));
					colValue = "";
					if ( isSSHTelnetSupportedResType && FeatureEditionMapper.featureEnabled((byte) 24)) {   		
				        Long landingServerId = LandingServerUtils.getAssociatedLandingServerId(resourceId);
				        if (landingServerId != 0) {
				    		colValue = LandingServerUtils.getLandingServerName(landingServerId);
				        }
					}
					columnProperties.put("VALUE",colValue);
				}
	    	}
			
			// Shared resource-group view for users: columns 1–4 show the user's details and column
			// 5 shows the access level. Unlike the branch above, userId is passed to the lookup
			// without a null check.
			if("XlsUserResGrpShared".equals(viewName)){
	    		
	    		super.renderCell(context);      
	    		     
	    		int rowIndex = context.getRowIndex();
	    		TableTransformerContext tableContext =
	    			(TableTransformerContext)context;
	    		HashMap columnProperties = tableContext.getRenderedAttributes();
	    		Long userId = (Long) context.getAssociatedPropertyValue("USERID");
	    		String resName = "";
	    		
	    		String accType = (String) context.getAssociatedPropertyValue("ATYPE");
	    		Hashtable hash = PMPReportUtils.getPMPUserDetails(userId);
	    		String id = (String) columnProperties.get("ICON");  
	    		columnProperties.put("ICON", null);
	    		String colValue = "";       
	    		if(id.equals("1"))
	    		{
	    			colValue = ""+(String) hash.get("FNAME");
	    			columnProperties.put("VALUE", colValue);
	    		}       
	
	    		if(id.equals("2"))
	    		{
	    			colValue = ""+(String) hash.get("USRNAME");
	    			columnProperties.put("VALUE", colValue);
	    		}       
	
	    		if(id.equals("3"))
	    		{
	    			colValue = ""+(String) hash.get("ROLE");
	    			columnProperties.put("VALUE", colValue);
	    		}       
	    		if(id.equals("4"))
	    		{
	    			colValue = ""+(String) hash.get("CREATEDTIME");
	    			columnProperties.put("VALUE", colValue);
	    		}   
	    		
	    		if(id.equals("5"))
				{
	    			if(accType.equals("complete"))
	    			{
	    				colValue = "Manage";
	    			}
	    			else if(accType.equals("readwrite"))
	    			{
	    				colValue = "Read Write";		
	    			}
	    			else if(accType.equals("readonly"))
	    			{
	    				colValue = "Read Only";
	    			}
	    			else{
	    				colValue = I18N.getMsg("java.XlsReportTransformer.Owned");
	    			}
	    			columnProperties.put("VALUE",colValue);
				}
	    	}
			
			// Resource-group password lists. Here both MSSQL and PostgreSQL always map the raw
			// access value through getAccessType, with no optimized-query check.
			if(viewName.startsWith("XlsResGrpPasswordList")){
	    		
	    		super.renderCell(context);      
	    		     
	    		int rowIndex = context.getRowIndex();
	    		TableTransformerContext tableContext =
	    			(TableTransformerContext)context;
	    		HashMap columnProperties = tableContext.getRenderedAttributes();
	    		Object resNameObj = context.getAssociatedPropertyValue("RESOURCENAME");
				String resName = resNameObj!=null ? MSPUtil.getStringForSCharColumn(resNameObj):"";
				
				Object accNameObj = context.getAssociatedPropertyValue("PTRX_LNAME");
				String accountName = accNameObj!=null ? MSPUtil.getStringForSCharColumn(accNameObj):"";
	    		
				String resDesc = (String) context.getAssociatedPropertyValue("RESOURCEDESC");
	    		String accType = "";
	    		if (PersistenceHandler.isMSSQL) {
	            	accType = context.getAssociatedPropertyValue("SAT").toString();
	            	accType = GeneralTransformer.getAccessType(accType);
	            }
	            else if(PersistenceHandler.isPGSQL) {
	            	accType  = context.getAssociatedPropertyValue("PTRX_ATYPE").toString();
	            	accType = GeneralTransformer.getAccessType(accType);
	            } else {
					accType = (String) context.getAssociatedPropertyValue("PTRX_ATYPE");
				}
	    		Long userId = (Long) context.getAssociatedPropertyValue("USERID");
	    		String id = (String) columnProperties.get("ICON");  
	    		columnProperties.put("ICON", null);
	    		String colValue = "";      
	    		if(id.equals("1"))
				{
					colValue = resName;
					columnProperties.put("VALUE", colValue);
				}
				if(id.equals("2"))
				{
					colValue = accountName;
					columnProperties.put("VALUE", colValue);
				}
				
				if(id.equals("3"))
				{
					colValue = resDesc;
					if(colValue == null || colValue.equals(""))
					{
						colValue = "N/A";
					}
					columnProperties.put("VALUE", colValue);
				}
	    		
				if(id.equals("4"))
	    		{
	    		colValue = PMPUtils.getUserName(userId);
	    		columnProperties.put("VALUE", colValue);
	    		}       
	
				if(id.equals("5"))
				{
					if(accType.equals("complete"))
					{
						colValue = "Manage";
					}
					else if(accType.equals("readwrite"))
					{
						colValue = "Read Write";		
					}
					else if(accType.equals("readonly"))
					{
						colValue = "Read Only";
					}
					else{
						colValue = I18N.getMsg("java.XlsReportTransformer.Owned");
					}
					columnProperties.put("VALUE",colValue);
				}
				// Column 6 keeps the default rendered text, which is reformatted through
				// getLastAcessedTime only on MSSQL.
				if(id.equals("6"))
				{
					String org_ColValue = (String) columnProperties.get("VALUE");
					if(PersistenceHandler.isMSSQL){
						org_ColValue = GeneralTransformer.getLastAcessedTime(org_ColValue);
					}
					columnProperties.put("VALUE",org_ColValue);
				}
	    	}
			
			if("XlsResGrpSharedUsersList".equals(viewName) || "XlsUsrGrpResGrpList".equals(viewName) || "XlsUsrGrpResGrp".equals(viewName) || "XlsResGrpSharedUserGrpList".equals(viewName) || "XlsResSharedUserGrpList".equals(viewName) || "XlsResGrpSharedToUser".equals(viewName)){
	    		
	    		super.renderCell(context);      
	    		     
	    		int rowIndex = context.getRowIndex();
	    		TableTransformerContext tableContext =
	    			(TableTransformerContext)context;
	    		HashMap columnProperties = tableContext.getRenderedAttributes();
	    		String accType = "";
	    		// Three of these six views expose the access level as ACCESSTYPE and the other
	    		// three as ATYPE.
	    		if(!"XlsUsrGrpResGrpList".equals(viewName) && !"XlsUsrGrpResGrp".equals(viewName) && !"XlsResGrpSharedToUser".equals(viewName))
	    		{	
	    			accType = (String) context.getAssociatedPropertyValue("ACCESSTYPE");
	    		}
	    		else
	    		{
	    			accType = (String) context.getAssociatedPropertyValue("ATYPE");
	    		}
	    		String id = (String) columnProperties.get("ICON");  
	    		columnProperties.put("ICON", null);
	    		String colValue = "";       
	    		
				if(id.equals("1"))
				{
					if(accType.equals("complete"))
					{
						colValue = "Manage";
					}
					else if(accType.equals("readwrite"))
					{
						colValue = "Read Write";		
					}
					else if(accType.equals("readonly"))
					{
						colValue = "Read Only";
					}
					else{
						colValue = I18N.getMsg("java.XlsReportTransformer.Owned");
					}
					columnProperties.put("VALUE",colValue);
				}
	    	}
			
			if("XlsUserGrpResShared".equals(viewName)){
	    		
	    		super.renderCell(context);      
	    		     
	    		int rowIndex = context.getRowIndex();
	    		TableTransformerContext tableContext =
	    			(TableTransformerContext)context;
	    		HashMap columnProperties = tableContext.getRenderedAttributes();
	    		String id = (String) columnProperties.get("ICON");  
	    		columnProperties.put("ICON", null);
	    		String colValue = "";       
	    		
				// Each column reads only its own property, so a cell fetches just the value it
				// shows.
				if(id.equals("1"))
				{
					Object resNameObj = context.getAssociatedPropertyValue("RNAME");
					String resName = resNameObj!=null ? MSPUtil.getStringForSCharColumn(resNameObj):"";
					colValue = resName;
					columnProperties.put("VALUE", colValue);
				}
				if(id.equals("2"))
				{
					Object accNameObj = context.getAssociatedPropertyValue("ANAME");
					String accountName = accNameObj!=null ? MSPUtil.getStringForSCharColumn(accNameObj):"";
					colValue = accountName;
					columnProperties.put("VALUE", colValue);
				}
				
				if(id.equals("3"))
				{
					String resDesc = (String) context.getAssociatedPropertyValue("RDESC");
					colValue = resDesc;
					if(colValue == null || colValue.equals(""))
					{
						colValue = "N/A";
					}
					columnProperties.put("VALUE", colValue);
				}
				
				if(id.equals("4"))
				{
					String accType = (String) context.getAssociatedPropertyValue("ACCTYPE");
					if(accType.equals("complete"))
					{
						colValue = "Manage";
					}
					else if(accType.equals("readwrite"))
					{
						colValue = "Read Write";		
					}
					else if(accType.equals("readonly"))
					{
						colValue = "Read Only";
					}
					else{
						colValue = I18N.getMsg("java.XlsReportTransformer.Owned");
					}
					columnProperties.put("VALUE",colValue);
				}
	    	}
			
			// Export views: resource and account names, password, and resource details. The
			// password column is the only one that checks the requesting user's role, settings and
			// access rights.
			if((viewName.startsWith("XlsGroupPasswords")) || (viewName.startsWith("XlsAllResources")) || (viewName.startsWith("ExportPasswordView")) || (viewName.startsWith("ExportRecentPasswords")) || (viewName.startsWith("ExportFavouritePasswords"))){
	    		
	    		super.renderCell(context);      
	    		     
	    		int rowIndex = context.getRowIndex();
	    		TableTransformerContext tableContext =
	    			(TableTransformerContext)context;
	    		HashMap columnProperties = tableContext.getRenderedAttributes();
	    		Object resNameObj = context.getAssociatedPropertyValue("PTRX_RNAME");
				String resName = resNameObj!=null ? MSPUtil.getStringForSCharColumn(resNameObj):"";
				Object accNameObj = context.getAssociatedPropertyValue("PTRX_LNAME");
				String accountName = accNameObj!=null ? MSPUtil.getStringForSCharColumn(accNameObj):"";
	    		String resDesc = (String) context.getAssociatedPropertyValue("PTRX_DESC");
	    		String location = (String) context.getAssociatedPropertyValue("PTRX_LOTN");
	    		String department = (String) context.getAssociatedPropertyValue("PTRX_DEPT");
	    		String dnsname = (String) context.getAssociatedPropertyValue("PTRX_DNSN");
	            String notes = (String) context.getAssociatedPropertyValue("PTRX_NOTES"); 
	    		String resUrl = (String) context.getAssociatedPropertyValue("PTRX_RURL");
	    		String osType = (String) context.getAssociatedPropertyValue("PTRX_OSTYPE");
	    		String id = (String) columnProperties.get("ICON");   
	    		columnProperties.put("ICON", null);
	    		String colValue = "";      
	    		if(id.equals("1"))
				{
					colValue = resName;
					columnProperties.put("VALUE", colValue);
				}
				if(id.equals("2"))
				{
					colValue = accountName;
					columnProperties.put("VALUE", colValue);
				}
				
				if(id.equals("3"))
	    		{
					// The password is looked up through the row's account id, and the requesting
					// user comes from the request.
					Long accountId = (Long) (context.getAssociatedPropertyValue("PTRX_AID"));
					Long passwdId = PersistenceHandler.getPasswordId(accountId);	
					Long userId = PersistenceHandler.getUserId(request);	
					String role = PMPNotificationUtils.getUserRole(userId);
	    			long osId = PersistenceHandler.getOsId(osType);
					boolean isIncludePasswords = PMPOfflineUtils.isXLSPasswordsEnabled(userId);
					ArrayList autoLogon = PMPUtils.getAutoLogonHelper(Long.valueOf(osId));
	    			boolean isUserCheck = ( ( (role.equals("Password User")) || (role.equals("Password Auditor")) ) &&
	    					( (autoLogon!=null && autoLogon.size()>0) || (ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resUrl)) ));
	    			boolean isHelpDesk = HelpDeskUtil.isExportPasswordHelpDeskAllowed(userId,accountId);
	    			// Such users see the password only if both the global RETRIEVE_PASSWORD
	    			// setting and their PASSRETRIVEDFORAUTOLOGON option are enabled. When
	    			// isExportPasswordHelpDeskAllowed returns true, the cell is masked. For
	    			// example, a Password User with an https URL and the option off gets
	    			// asterisks.
	    			if(!( isUserCheck && (!( PMPUtils.isSettingEnabled("RETRIEVE_PASSWORD") && PMPUtils.isUserOptionEnabled(userId, "PASSRETRIVEDFORAUTOLOGON") ))) && !isHelpDesk)             
	    			{
	    				// Even when the checks above pass, the clear password is written only when
	    				// the access-control state is PASSWORD_CAN_BE_USED and the user has
	    				// spreadsheet password export enabled. Otherwise ten asterisks are
	    				// written.
	    				if(AccessControlUtils.isChangePasswordAllowed(passwdId,userId.longValue())==AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber && isIncludePasswords){
	    					String password = PersistenceHandler.getPassword(passwdId);
	    					colValue = password;
	    				}
	    				else{
	    					colValue = "**********";
	    				}
	    			}
	    			else{
	    				colValue = "**********";
	    			}
	    			columnProperties.put("VALUE", colValue);
	    		}       
				if(id.equals("4"))
				{
					colValue = resDesc;
					if(colValue == null || colValue.equals(""))
					{
						colValue = "N/A";
					}
					columnProperties.put("VALUE", colValue);
				}
				
				if(id.equals("5"))
				{
					colValue = dnsname;
					if(colValue == null || colValue.equals(""))
					{
						colValue = "N/A";
					}
					columnProperties.put("VALUE", colValue);
				}
				
				if(id.equals("6"))
				{
					colValue = department;
					if(colValue == null || colValue.equals(""))
					{
						colValue = "N/A";
					}
					columnProperties.put("VALUE", colValue);
				}
				if(id.equals("7"))
				{
					colValue = location;
					if(colValue == null || colValue.equals(""))
					{
						colValue = "N/A";
					}
					columnProperties.put("VALUE", colValue);
				}
				if(id.equals("8"))
				{
					colValue = resUrl;
					// URL and notes are trimmed before the emptiness test, so whitespace-only text
					// also becomes "N/A". The earlier columns treat spaces as content.
					if(colValue == null || colValue.trim().equals(""))
					{
						colValue = "N/A";
					}
					columnProperties.put("VALUE", colValue);
				}
				if(id.equals("9"))
				{
					colValue = notes;
					if(colValue == null || colValue.trim().equals(""))
					{
						colValue = "N/A";
					}
					columnProperties.put("VALUE", colValue);
				}
				
				// Like column 6 of the group list, this column keeps the default rendered time and
				// reformats it only on MSSQL.
				if(id.equals("10"))
	    		{
					String org_ColValue = (String) columnProperties.get("VALUE");
	            	if(PersistenceHandler.isMSSQL){
		        		org_ColValue = GeneralTransformer.getLastAcessedTime(org_ColValue);
		        	}
	        		columnProperties.put("VALUE",org_ColValue);
	    		}
	    	}
		}
		catch(Exception ex )
		{
			// Any failure is only printed. The cell keeps whatever ICON and VALUE were set before
			// the exception, and rendering continues with the next cell.
			ex.printStackTrace();
		}
	}
}

/*
 * Renders the cells of an AD sync schedule table: renderCell lets DefaultTransformer fill the
 * rendered attributes, then reads and removes the ICON attribute to decide which column it is
 * drawing and overwrites VALUE with HTML built from the row's ADSPATH, GROUPNAME, DAYS, HOURS and
 * MINS values. Columns 1 and 2 also write hidden inputs keyed by row index, which the delete link
 * of column 6 reads back in the browser, so that link depends on those columns being in the same
 * table. Sync-type checks query Ptrx_ADGroupSyncDetails or Ptrx_ADResourceSyncDetails through
 * PersistenceHandler, and deleteADSyncDetails removes rows from one of those tables by ADSPATH.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import net.sourceforge.jtds.jdbc.ClobImpl;

public class ADSyncTransformer extends DefaultTransformer {
  private static Logger log = Logger.getLogger(ADSyncTransformer.class
								   .getName());

	/**
	 * Any exception, such as a null ICON or a null ADSPATH reaching contains, is caught and
	 * logged, so the cell keeps whatever the superclass rendered.
	 */
	@Override
	public void renderCell(TransformerContext context) {
		  try {
			  ViewContext vc = context.getViewContext();
			  HttpServletRequest request = vc.getRequest();
			  String domainName = request.getParameter("DOMAINNAME");
		
		      String userName = request.getUserPrincipal().getName(); 
		     
			  String viewName = vc.getModel().getViewName();
		  	  // The superclass call must come first because it fills the rendered attributes that
		  	  // the rest of the method reads and overwrites.
		  	  super.renderCell(context);
		        TableTransformerContext tableContext = (TableTransformerContext) context;
			    HashMap columnProperties = tableContext.getRenderedAttributes();
				String value = null;
		        String img1 = "/themes/passtrix/images/na.gif";
				String img2 = "/themes/passtrix/images/applicable.gif";
				String icon = (String) columnProperties.get("ICON");
				// ICON only selects the branch, so it is removed to keep it out of the rendered
				// cell attributes.
				columnProperties.remove("ICON");		
				String p_value = "";
				// On MSSQL the jTDS driver can return ADSPATH as a Clob; getSubString is 1-based,
				// so (1, length) reads the whole text.
				if(PersistenceHandler.isMSSQL && context.getAssociatedPropertyValue("ADSPATH") instanceof ClobImpl){
					ClobImpl clob = ((ClobImpl)context.getAssociatedPropertyValue("ADSPATH"));
					if(clob!=null)
						p_value = clob.getSubString(new Long(1),new Long(clob.length()).intValue());
				}else{
					p_value= (String)context.getAssociatedPropertyValue("ADSPATH");
				}
				boolean isNumber = false;
				if(p_value!=null){
					// ADSPATH is treated as numeric when ClientUtil.validateInput accepts it
					// against [0-9]+; numeric paths are rendered by group name in column 2.
					isNumber = ClientUtil.validateInput("[0-9]+",p_value);
				}
				if(icon.equals("1"))
				{
					value = "";
					value = p_value;
					// Column 1 shows the raw ADSPATH only for plain paths; LDAP paths and numeric
					// ones show "-" here and are described in column 2 instead.
					value = (value.contains("LDAP:")||isNumber)?"-":value;    			

					// The hidden input with suffix _0 carries this text for the column 6 delete
					// link of the same row.
					value = "<input type=\"hidden\" id=\"ADSyncScheduleView_id_"+context.getRowIndex()+"_0\" value=\""+ IAMEncoder.encodeHTMLAttribute(value) +"\">"+ IAMEncoder.encodeHTML(value);
						columnProperties.put("VALUE",value);
				}	
				else if(icon.equals("2"))
				{
					value = "";
					String temp_p_value="";
					if(PersistenceHandler.isMSSQL && context.getAssociatedPropertyValue("ADSPATH") instanceof ClobImpl){
						ClobImpl clob = ((ClobImpl)context.getAssociatedPropertyValue("ADSPATH"));
						if(clob!=null)
							temp_p_value = clob.getSubString(new Long(1),new Long(clob.length()).intValue());
					}else{
						temp_p_value= (String)context.getAssociatedPropertyValue("ADSPATH");
					}
					String orgUnit = temp_p_value;
					// Column 2 defaults to "-", becomes GROUPNAME for a numeric ADSPATH, or
					// becomes the OU path built from an LDAP ADSPATH.
					value = "-";
					if(isNumber ){
						if(PersistenceHandler.isMSSQL && context.getAssociatedPropertyValue("GROUPNAME") instanceof ClobImpl){
							ClobImpl clob = ((ClobImpl)context.getAssociatedPropertyValue("GROUPNAME"));
							if(clob!=null)
								value = clob.getSubString(new Long(1),new Long(clob.length()).intValue());
						}else{
							value= (String)context.getAssociatedPropertyValue("GROUPNAME");
						}
					}
					else if(orgUnit.contains("LDAP:"))
					{
					value = getOrganizationUnit(orgUnit);
				    }
				if(value.length() != 0)
				{
				// The hidden input with suffix _1 is the second value the column 6 delete link
				// passes to deleteADSync.
				value = "<input type=\"hidden\" id=\"ADSyncScheduleView_id_"+context.getRowIndex()+"_1\" value=\""+ IAMEncoder.encodeHTMLAttribute(value) +"\">"+ IAMEncoder.encodeHTML(value);
				columnProperties.put("VALUE",value);			
				}
				}
				else if (icon.equals("3"))
				{	
					String days = context.getAssociatedPropertyValue("DAYS").toString();
					String hours = context.getAssociatedPropertyValue("HOURS").toString();
					String mins = context.getAssociatedPropertyValue("MINS").toString();
					// Minutes are zero-padded to two digits, so the all-zero check below compares
					// against "00", not "0".
					mins = ((mins.length() == 1)?("0" + mins):mins);
					value = "";
					// With days=0, hours=0 and mins=5 the middle branch builds the Schedule_every
					// message, then " 05", then the _mins message; all zeros means no schedule.
					if(days.equals("0") && hours.equals("0") && mins.equals("00"))
					{
						value = I18N.getMsg("java.ADSyncTransformer.Sync_schedule_is_not_enabled", new Object[0]);
					}
					else if(days.equals("0") && hours.equals("0"))
					{
						value = value.concat(I18N.getMsg("java.ADSyncTransformer.Schedule_every", new Object[0]))
						  .concat(" ").concat(mins).concat(I18N.getMsg("java.ADSyncTransformer._mins", new Object[0]));
					}
					else if(days.equals("0") && !hours.equals("0"))
					{
						value = value.concat(I18N.getMsg("java.ADSyncTransformer.Schedule_every", new Object[0])).concat(" ").concat(hours).concat(I18N.getMsg("java.ADSyncTransformer._hours_and", new Object[0])).concat(" ").concat(mins).concat(I18N.getMsg("java.ADSyncTransformer._mins", new Object[0]));
					}
					else
					{
						// Hours are padded only in the days branch, where they form a clock time:
						// days=2, hours=3, mins=30 gives "2", then "03:30" between the message
						// parts.
						hours = ((hours.length() == 1)?("0" + hours):hours);
						value =  value.concat(I18N.getMsg("java.ADSyncTransformer.Schedule_once_in", new Object[0])).concat(" ").concat(days).concat(I18N.getMsg("java.ADSyncTransformer._days_at", new Object[0])).concat(" ").concat(hours).concat(":").concat(mins).concat(I18N.getMsg("java.ADSyncTransformer._hours", new Object[0]));		   
					}
					// Text over 40 characters comes back empty and is stored as trimmed and actual
					// values instead, so VALUE is set only for short text.
					value = getTrimmedData(value, columnProperties, 40);
					if(value.length() !=0)
						columnProperties.put("VALUE",value);
				}
				else if(icon.equals("4"))
				{
					String syncAdpath = "";
					if(PersistenceHandler.isMSSQL && context.getAssociatedPropertyValue("ADSPATH") instanceof ClobImpl){
						ClobImpl clob = ((ClobImpl)context.getAssociatedPropertyValue("ADSPATH"));
						if(clob!=null)
							syncAdpath = clob.getSubString(new Long(1),new Long(clob.length()).intValue());
					}else{
						syncAdpath= context.getAssociatedPropertyValue("ADSPATH").toString();
					}
					// Column 4 shows the applicable icon when the ADSPATH exists in the group sync
					// table, otherwise the not-applicable icon.
					if(isUserSync("Ptrx_ADGroupSyncDetails", syncAdpath)) {
						
			  		 columnProperties.put("VALUE",  "<img src=\"/themes/passtrix/images/applicable.gif\" style=\"padding-left:15px;\"></img>") ;
					}
					else
					{
			   		 columnProperties.put("VALUE",  "<img src=\"/themes/passtrix/images/na.gif\" style=\"padding-left:15px;\"></img>") ;
					}
						
				}
				else if(icon.equals("5"))
				{
					String syncAdpath = "";
					if(PersistenceHandler.isMSSQL && context.getAssociatedPropertyValue("ADSPATH") instanceof ClobImpl){
						ClobImpl clob = ((ClobImpl)context.getAssociatedPropertyValue("ADSPATH"));
						if(clob!=null)
							syncAdpath = clob.getSubString(new Long(1),new Long(clob.length()).intValue());
					}else{
						syncAdpath= (String)context.getAssociatedPropertyValue("ADSPATH");
					}
					// Column 5 makes the same check against the resource sync table, with a wider
					// left padding.
					if(isUserSync("Ptrx_ADResourceSyncDetails", syncAdpath))
					{
			  		 columnProperties.put("VALUE",  "<img src=\"/themes/passtrix/images/applicable.gif\" style=\"padding-left:35px;\"></img>") ;
					}
					else
					{
			   	 columnProperties.put("VALUE",  "<img src=\"/themes/passtrix/images/na.gif\" style=\"padding-left:35px;\"></img>") ;
					}						
			} 
			else if(icon.equals("6")) {
				
				String syncAdpath = "";
				// Type stays "user" unless the ADSPATH is found in the resource sync table;
				// deleteADSyncDetails maps "resource" to that table and anything else to the group
				// table.
				String type = "user";
				int rowIdx = context.getRowIndex();
				String colValue = "";
				if(PersistenceHandler.isMSSQL && context.getAssociatedPropertyValue("ADSPATH") instanceof ClobImpl){
					ClobImpl clob = ((ClobImpl)context.getAssociatedPropertyValue("ADSPATH"));
					syncAdpath = clob.getSubString(new Long(1),new Long(clob.length()).intValue());
				}else if(icon.equals("7")){
					String name = (String)context.getAssociatedPropertyValue("LOGINNAME");
					if(name == null)
					{
                        name = "-";
					}
					columnProperties.put("VALUE", name);
				}
				else{
					syncAdpath= (String)context.getAssociatedPropertyValue("ADSPATH");
				}
				if(isUserSync("Ptrx_ADResourceSyncDetails", syncAdpath)) {
					type = "resource";
				}
			// A slave instance gets a disabled delete icon that only shows a message instead of
			// calling deleteADSync.
			if(!ClientUtil.isSlave())
			{
				// The path is JavaScript-encoded and then HTML-attribute-encoded, because it sits
				// inside a quoted JS string inside an onClick attribute.
				colValue = "<a href=\"javascript:;\" onClick=\"javascript:deleteADSync('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(syncAdpath))+"', '"+IAMEncoder.encodeHTMLAttribute(type)+"', document.getElementById('ADSyncScheduleView_id_"+rowIdx+"_0').value, document.getElementById('ADSyncScheduleView_id_"+rowIdx+"_1').value)\"><img src=\"/themes/passtrix/images/delete_ico.gif\" style=\"margin-left:5px;\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('"+I18N.getMsg("pmp.mid.Delete_Sync",new Object[0])+"',LEFT,true)\" ></a>";
				
			}
			else
			{
				colValue ="<img src=\"/themes/passtrix/images/delete_disabled.gif\" style=\"margin-left:5px;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"')\" onclick=\"javascript:showSlaveMessage();\">";
			}
		      columnProperties.put("VALUE", colValue);
			}
		}	
		catch(Exception ex) {
			// The message is logged at INFO and the full stack trace only at FINEST.
			log.log(Level.INFO,ex.getMessage());
			log.log(Level.FINEST,ex.getMessage(),ex);
		}
	}
	 		
	/**
	 * Returns true only when group is non-null and its trimmed text does not parse as an int; null
	 * and "42" both give false, "Admins" gives true.
	 */
	private boolean checkInteger(String group) {
		boolean isGroup = false;
		if(group != null)
		{
			try { 
				Integer.parseInt(group.trim());
			} catch (NumberFormatException nfe) {
				isGroup = true;
			}
		}
		return isGroup;
	}
	
		/**
		 * Returns "" when ou does not parse as a Long or domainName is null; otherwise it finds
		 * the domain's AD_ID by DEFAULTDOMAIN and returns GROUPNAME or NODENAME of the first
		 * resource sync row matching that domain and ADSPATH.
		 */
		private String getOUName(String ou, String domainName, boolean isGroupName) throws Exception {
		String value = "";
		Long ouLong = null;
		try {
			ouLong = new Long(ou);
		}
		catch(Exception ex) {
				return value;
		}
		Column domainCol = null;
		Criteria domainCrit = null;
		Column adsPathCol = null;
		Criteria adsPathCrit = null;
		DataObject dataObj = null;
		if(ouLong == null || domainName == null) {
				return value;
		}
		Long domainId = null;
		if(value.trim().equals("")) {
			domainCol = new Column("ActiveDirectoryInfo", "DEFAULTDOMAIN");
			domainCrit = new Criteria(domainCol, domainName, 2);
			dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", domainCrit); 
			if(dataObj.containsTable("ActiveDirectoryInfo")) {
				// If no domain row matches, domainId stays null and is still used in the criteria
				// below.
				domainId = (Long)dataObj.getFirstValue("ActiveDirectoryInfo", "AD_ID");
			}
			domainCol = new Column("Ptrx_ADResourceSyncDetails", "DOMAIN_ID");
			domainCrit = new Criteria(domainCol, domainId, 0);
			adsPathCol = new Column("Ptrx_ADResourceSyncDetails", "ADSPATH");
			adsPathCrit = new Criteria(adsPathCol, ouLong, 0);
			adsPathCrit = adsPathCrit.and(domainCrit);
			dataObj = PersistenceHandler.getObjects("Ptrx_ADResourceSyncDetails", adsPathCrit);
			if(dataObj.containsTable("Ptrx_ADResourceSyncDetails")) {
				if(isGroupName) {
					value = (String)dataObj.getFirstValue("Ptrx_ADResourceSyncDetails", "GROUPNAME");
				}	
				else {
					value = (String)dataObj.getFirstValue("Ptrx_ADResourceSyncDetails", "NODENAME");
				}
			}
		}
		return value;
	}
	
	private String getOrganizationUnit(String ouStr) throws Exception {
	String ou = "";
	
	String matchStr = null;
	while(ouStr.contains("OU=") || ouStr.contains("CN="))
	{
	    // OU= is preferred over CN= on each pass, even when a CN= appears earlier in the string.
	    matchStr = (ouStr.contains("OU=") ? "OU=" : "CN=");
		int ouIndex = ouStr.indexOf(matchStr);
		// A match with no comma after it makes indexOf return -1 and substring throw, which
		// reaches the catch in renderCell.
		ou = ouStr.substring(ouIndex+3, ouStr.indexOf(",",ouIndex)) +"\\"+ ou;
		ouStr = ouStr.substring(ouStr.indexOf(",", ouIndex) + 1, ouStr.length());
	}
	// Drops the trailing backslash left by the first part added.
	ou = ((ou.length() > 0)?ou.substring(0, (ou.length() - 1)):ou);
		
	return ou;
	} 	  
	
	/**
	 * For text longer than trimLength, this stores the full text, the first trimLength characters
	 * plus " ..." and a mouse-over displayer in columnProperties, moves LINK to ACTION_LINK, and
	 * returns "" to tell the caller not to set VALUE.
	 */
	private String getTrimmedData(String data, Map columnProperties, int trimLength)
	{
		String trimmedContent = data;
		if(trimmedContent.length() > trimLength)
		{
			trimmedContent = trimmedContent.substring(0, trimLength);
			trimmedContent = trimmedContent + " ...";
			columnProperties.put("ACTUAL_VALUE", String.valueOf(data));
			columnProperties.put("MESSAGE_DISPLAYER", "showMessageOnTextMouseOver");
			columnProperties.put("TRIMMED_VALUE", trimmedContent);
			if(columnProperties.containsKey("LINK"))
			{
				columnProperties.put("ACTION_LINK", columnProperties.remove("LINK"));
			}
			return "";
		}
		return trimmedContent;
	}
	
	/**
	 * True when PersistenceHandler finds a row in tableName whose ADSPATH matches the path after
	 * ClientUtil.escapeChars with a backslash argument.
	 */
	private boolean isUserSync(String tableName, String adsPath) throws Exception {
			boolean isUserSync = false;
		DataObject dataObj = PersistenceHandler.getSQLObjects(tableName, "ADSPATH", ClientUtil.escapeChars(adsPath,"\\"), true); 
	if(dataObj.containsTable(tableName)) {
		isUserSync = true;
      }
	return isUserSync;
	}
		
	/**
	 * Deletes from the resource sync table when type is "resource"; any other type, including
	 * null, deletes from the group sync table.
	 */
	public static void deleteADSyncDetails(String adsPath, String type)
		throws Exception {
		Criteria cr = null;
		if(type != null && type.equals("resource")) {
				cr = new Criteria(new Column("Ptrx_ADResourceSyncDetails", "ADSPATH")
					,adsPath, 2);
		}				
		else {
				cr = new Criteria(new Column("Ptrx_ADGroupSyncDetails", "ADSPATH")
					,adsPath, 2);
		}
		PersistenceHandler.delete(cr);
	}
	
}

/*
 * Renders table cells and column headers for the resource list, account list, resource report and
 * password history views. Both render methods pick a branch by view name and let
 * DefaultTransformer render first. Each branch then reads the rendered ICON attribute as a column
 * selector, clears it, and writes its own HTML into VALUE. The HTML is built from the row's
 * associated property values and from lookups through PersistenceHandler, PMPUtils, ResourceUtils
 * and the other helpers. Two static helpers convert between access codes and access type names,
 * and a third collects an account's extra attributes for the edit-account link.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ROPersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.passtrix.utils.ServiceAccountUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import net.sourceforge.jtds.jdbc.ClobImpl;

/**
 * Used as a table transformer, so the framework calls renderCell once per cell and renderHeader
 * once per column header, passing a TransformerContext that is cast to TableTransformerContext
 * wherever rendered attributes are needed.
 */
public class ResourceTransformer extends DefaultTransformer
{

	/**
	 * Access codes treated as "complete" by getAccessType; "0" is listed here but is caught
	 * earlier as "owned".
	 */
	private static String[] complete 	= {"0","1","2","3","4"};

	/**
	 * Access codes treated as "readwrite"; any non-null code not found in either list falls
	 * through to "readonly".
	 */
	private static String[] readwrite 	= {"7","8","11","12","15","16"};

	/**
	 * Fixed-size list views over the two arrays, so getAccessType can test membership with
	 * contains.
	 */
	private static List completeList 	= Arrays.asList(complete);

	private static List readwriteList 	= Arrays.asList(readwrite);

	/**
	 * Each of these public static strings holds its own name without the leading i; in this class
	 * only iPTRX_LNAME is read, as a property key in renderCell.
	 */
	public static String iSAT="SAT";
	public static String iPTRX_ATYPE="PTRX_ATYPE";
	public static String iPTRX_RNAME="PTRX_RNAME";
	public static String iPTRX_DESC="PTRX_DESC";
	public static String iPTRX_DNSN="PTRX_DNSN";
	public static String iPTRX_LOTN="PTRX_LOTN";
	public static String iPTRX_DEPT="PTRX_DEPT";
	public static String iPTRX_LNAME="PTRX_LNAME";
	public static String iPTRX_RID="PTRX_RID";
	public static String iPTRX_AID="PTRX_AID";
	public static String iPTRX_OSTYPE="PTRX_OSTYPE";
	public static String iPTRX_RURL="PTRX_RURL";
	public static String iPTRX_NOTES="PTRX_NOTES";

	/**
	 * This method is used to get whether a particular user has owned, full, read-write or read only access to a particular resource or account
	 * @param access
	 * @return String
	*/
	public static String getAccessType(String access)throws Exception
	{
		// The default is returned unchanged when access is null, so a missing code reads as
		// "complete".
		String accessType="complete";
		if(access!=null)
		{
			// The order of the checks matters because "0" is also in completeList; for example,
			// "0" gives "owned", "3" gives "complete", "11" gives "readwrite" and "9" gives
			// "readonly".
			if(access.equals("0")){accessType="owned";}
			else if(completeList.contains(access)){accessType="complete";}
			else if(readwriteList.contains(access)){accessType="readwrite";}
			else{accessType="readonly";}
		 }
		 return accessType;

	}
	/**
	 * This method maps an access type name to its comma separated access codes
	 * @return String
	 */
	public static String getAccessNumbers(String access)throws Exception
	{
		// Null input and any name other than the four listed return "0", the same result as
		// "owned".
		String accessType="0";
		if(access!=null)
		{
			// This reverses getAccessType: each name returns its comma separated codes, and
			// "readonly" lists 5,6,9,10,13,14, the codes that getAccessType sends to its final
			// else.
			if(access.equals("owned")) {accessType="0";}
			else if(access.equals("complete")) {accessType="0,1,2,3,4";}
			else if(access.equals("readwrite")) {accessType="7,8,11,12,15,16";}
			else if(access.equals("readonly")) {accessType="5,6,9,10,13,14";}
		 }
		 return accessType;

	}

		/**
		 * Dispatches on the view name prefix, and each branch relies on super.renderCell having
		 * already filled the rendered attributes. Any exception is caught at the end and printed,
		 * so a cell whose branch fails keeps whatever the parent renderer put in it.
		 */
		public void renderCell(TransformerContext context)
		{
		try
		{
				ViewContext vc = context.getViewContext();
				HttpServletRequest request = vc.getRequest();
				String userName=null;
				// The principal can be absent, leaving userName null; it is only used later in the
				// share link for account view column "5".
				if(request.getUserPrincipal() != null){
					userName=request.getUserPrincipal().getName();
				}
				// userID feeds the retrieval-reason, help-desk, favourite and access-control
				// lookups in the branches below.
				Long userID = PersistenceHandler.getUserId(request);
				String viewName = vc.getModel().getViewName();
				// The two role flags are only combined in the account view's password column,
				// where they decide the isUserCheck argument.
				Boolean isGuest=request.isUserInRole("Password User");
				boolean isAuditor = request.isUserInRole("Password Auditor");
				String browserType =null;
				// The browser type drives the copy-to-clipboard markup, and it stays null when
				// there is no session.
				if(request.getSession() != null){
					browserType = PMPUtils.getBrowserType(request);
				}

				// The same prefixes are tested in renderHeader, so the two methods treat the same
				// set of views as resource lists.
				if(viewName != null && (viewName.startsWith("ResourceView") || viewName.startsWith("ResourceGroupFilter") || viewName.startsWith("CriteriaResourceFilter") || viewName.startsWith("SuperResourceView")))
				{

					TableTransformerContext tableContext=(TableTransformerContext)context;
					// The renderer config is changed before super.renderCell runs, so the menu
					// popup tooltip name and CSS class apply to this render call.
					if( menuID != null)
					{
						HashMap rendererProps = tableContext.getRendererConfigProps();
						rendererProps.put("TOOLTIPNAME", "MenuPopupTooltip");
						rendererProps.put("CSSCLASS_MENUPOPUPCOLUMN", "menupopupimg");
					 }
					// The parent renders first, and the code below reads its output: the ICON
					// attribute, which identifies the column.
					super.renderCell(context);

					// A live map of the cell's rendered attributes; every put below changes what
					// the framework outputs for this cell.
					HashMap columnProperties = (HashMap)tableContext.getRenderedAttributes();
					int rowIdx = context.getRowIndex();

						// Resource and account names go through MSPUtil.getStringForSCharColumn,
						// and an absent value becomes an empty string, not null.
						Long sysId = (Long)context.getAssociatedPropertyValue("RESOURCEID");
						Object resNameObj = context.getAssociatedPropertyValue("RESOURCENAME");
						String sysName = (resNameObj != null)?MSPUtil.getStringForSCharColumn(resNameObj, sysId, "RESOURCEID"):"";
                        Object accNameObj = context.getAssociatedPropertyValue(iPTRX_LNAME);
						String accName = (accNameObj != null)?MSPUtil.getStringForSCharColumn(accNameObj):"";

					String sysDesc = (String)context.getAssociatedPropertyValue("RESOURCEDESC");
					String os  = (String)context.getAssociatedPropertyValue("OPERATINGSYSTEM");
					String osIcon  = (String)context.getAssociatedPropertyValue("ICON");
					//  Patch  FOR MSSQL
                    String dnsName ="";
					// On MSSQL the IPADDRESS column can arrive as a jTDS ClobImpl rather than a
					// String, so its text is read out explicitly.
					if(PersistenceHandler.isMSSQL && context.getAssociatedPropertyValue("IPADDRESS") instanceof ClobImpl){
						ClobImpl clob = (ClobImpl)context.getAssociatedPropertyValue("IPADDRESS");
						// JDBC clob positions start at 1, so this reads from the first character
						// for the whole length; for example, a 12-character clob gives
						// getSubString(1, 12).
						dnsName = clob.getSubString(new Long(1),new Long(clob.length()).intValue());

					}else{
						dnsName = (String)context.getAssociatedPropertyValue("IPADDRESS");
					}

					String dept =(String)context.getAssociatedPropertyValue("DEPT");
					String location =(String)context.getAssociatedPropertyValue("LOCATION");
					String resourceURL=(String)context.getAssociatedPropertyValue("RESOURCEURL");
					// An absent URL is normalised to an empty string, so the URL column and the
					// edit link never concatenate or encode a null here.
					if(resourceURL == null) resourceURL = "";


					// The ICON attribute holds the column selector ("2", "3", "5", "6", "7", "10"
					// or a value containing "resource_ico"). Each matching branch clears ICON so
					// the parent's icon is not drawn next to the custom VALUE.
					String id = (String)columnProperties.get("ICON");
					String colValue = null;
                    String URI = request.getRequestURI();
					String paramURL = request.getParameter("URI");
					// The menu column becomes a popup menu for resource and report actions. On a
					// slave server, the resource action menu is replaced by a disabled image that
					// shows the slave message.
					if(menuID != null) {
						if(menuID.equals("ResourceActions")) {
							if(!ClientUtil.isSlave()) {
								columnProperties.put("ICON",null);
								columnProperties.put("MENUPOPUP", new String("true"));
							}else {
								columnProperties.put("ICON",null);
								colValue = "<img src=\"/themes/passtrix/images/menupopup_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_cannot_perform_this_action",new Object[]{})+"\" onClick=\"javascript:showSlaveMessage()\">";
								columnProperties.put("VALUE", colValue);
							}
						} else if(menuID.equals("ReportActions")) {
							columnProperties.put("ICON",null);
							columnProperties.put("MENUPOPUP", new String("true"));

						}

					}

					// On a slave, colValue is preset to a disabled edit icon. The column "2"
					// branch only builds the edit link when colValue is still null, so this preset
					// wins there.
					if(ClientUtil.isSlave()) {
						colValue = "<img src=\"/themes/passtrix/images/edit_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"\" onclick=\"javascript:showSlaveMessage()\">";
					}

					//============== here i add the Edit Resource Action =================
					if(id.equals("2"))
					{
						// Every user-visible field is URL-encoded before it goes into the query
						// string that the edit dialog opens with.
						String url = "/EditResources.cc?RESOURCEID="+sysId+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName)+"&DNSNAME="+IAMEncoder.encodeURL(dnsName)+"&DEPT="+IAMEncoder.encodeURL(dept)+"&LOCATION="+IAMEncoder.encodeURL(location)+"&RESOURCEDESC="+IAMEncoder.encodeURL(sysDesc)+"&OS="+IAMEncoder.encodeURL(os)+"&RESOURCEURL="+IAMEncoder.encodeURL(resourceURL) ;
						if(colValue == null) {
							colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('"+url+"','title="+I18N.getMsg("java.GeneralTransformer.Edit_Resource",new Object[]{})+"',580);\"><img src=\"/themes/passtrix/images/editicon.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Edit_Resource",new Object[]{})+"\"></a>";
						}
						if(rowIdx == 0 && (browserType != null && !browserType.equals("IE"))) {
						}

						// LINK is cleared along with ICON so the parent does not wrap the custom
						// markup in its own link.
						columnProperties.put("VALUE", colValue);
						columnProperties.put("ICON",null);
						columnProperties.put("LINK",null);
					}
					//============== end the Edit Resource Action ========================

					//============== here i add the Operating System Icons ===============
					else if(id.equals("3"))
                    {
						// A PDF export is detected either by the request URI ending in "pdf" or by
						// the URI parameter equal to "pdf"; both paths show the same icon and OS
						// text, but only the non-PDF path also clears LINK.
						if((URI != null && URI.endsWith("pdf"))||(paramURL != null && paramURL.equals("pdf"))) {
							columnProperties.put("ICON",null);
							// The icon path is attribute-encoded and the OS name is HTML-encoded
							// before being placed in the markup.
							os = "<img src=\""+IAMEncoder.encodeHTMLAttribute(osIcon)+"\" width=\"16px\" height=\"16px\">"+IAMEncoder.encodeHTML(os);
							columnProperties.put("VALUE", os);
						} else {
							colValue = "<img src=\""+IAMEncoder.encodeHTMLAttribute(osIcon)+"\" width=\"16px\" height=\"16px\">"+IAMEncoder.encodeHTML(os);
							columnProperties.put("VALUE", colValue);
							columnProperties.put("ICON",null);
							columnProperties.put("LINK",null);
						}
					}

					//============== end the Operating System Icons ===============

					//============ here i add the Possible Users and View Report Action ======
					else if(id.equals("6"))
					{
						// Two links share this cell: one opens the resource report popup and one
						// opens the access snapshot dialog for the same RESOURCEID.
						String url="/ResourceAccessUsers.cc?RESOURCEID="+sysId;
						colValue = "&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID="+sysId+"','res',950,610,'yes',1);\"><img src=\"/themes/passtrix/images/resource_reports.gif\" border=0 title=\""+I18N.getMsg("java.ReportUtil.Resource_report",new Object[]{})+"\"></a>&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialogWithHeight('"+url+"','title="+I18N.getMsg("java.GeneralTransformer.Resource_access_snapshot",new Object[]{})+"','700','430');\"><img src=\"/themes/passtrix/images/users_access.gif\" border=0 title=\""+I18N.getMsg("java.GeneralTransformer.Access_snapshot",new Object[]{})+"\"></a>";

						columnProperties.put("ICON", null);
						columnProperties.put("VALUE", colValue);
					}
					//============ end the Possible Users and View Report Action ============

					//============ here i add the Description ===============================
					else if(id.equals("10"))
					{
						// Descriptions longer than 60 characters are cut and shown with a hover
						// tooltip holding the full text. The tooltip text is HTML-encoded, then
						// JavaScript-encoded, then attribute-encoded, because it ends up in a JS
						// string inside an HTML attribute.
						if(sysDesc.length()>60)
						{
							// The cut keeps 61 characters; for example, a 75-character description
							// shows characters 0 to 60 followed by "...".
							String trimMsg=sysDesc.substring(0,61) + "...";
                            String tipMarkup = "<span onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(sysDesc)))+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+IAMEncoder.encodeHTML(trimMsg)+"</span>";
							colValue= tipMarkup;
						}
						else
						{
							// Short descriptions are shown whole, only HTML-encoded, with no
							// tooltip.
							colValue = IAMEncoder.encodeHTML(sysDesc);
						}
						columnProperties.put("ICON",null);
						columnProperties.put("VALUE",colValue);
					}
					//============ end the Description =======================================

					//============ here i add the Resource URL ===============================
					else if(id.equals("5"))
					{
						 if(ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*",resourceURL)){
							 String temp = resourceURL;

							 Long accountId = 0L;
                            if(!"".equals(accName) || accName == null) {
                                accountId = PersistenceHandler.getResourceId(sysName, accName);
                            }
							// When no account id was resolved from the resource and account names,
							// the first account id listed for the resource is used. If the
							// resource has no accounts, the id stays 0.
							if(accountId == 0) {
								ArrayList accountIdList= PersistenceHandler.getAccountId(sysId.longValue());
							if(!accountIdList.isEmpty()) {
								 accountId=(Long)accountIdList.get(0);
							}


							}

							// Placeholder tokens in the stored URL are replaced with escaped
							// resource, DNS and account values; temp keeps the unreplaced URL for
							// the visible text.
							resourceURL = resourceURL.replaceAll("\\%RESOURCE_NAME\\%",ClientUtil.escapeString(sysName));
							resourceURL = resourceURL.replaceAll("\\%DNS_NAME\\%",ClientUtil.escapeString(dnsName));
							resourceURL = resourceURL.replaceAll("\\%ACCOUNT_NAME\\%",ClientUtil.escapeString(accName));
							boolean isPasswordAudit = false;
							// Asking for a retrieval reason needs both the global RETRIEVALREASON
							// setting and the user's own option. The user option is only consulted
							// when the setting is on.
							boolean retrievalReason =  PMPUtils.isSettingEnabled("RETRIEVALREASON");
							if(retrievalReason) {
								retrievalReason =  PMPUtils.isUserOptionEnabled(userID,"RETRIEVALREASON");

							}
							// With help-desk retrieval, a URL containing a password uses a
							// different JS handler, invokeURLwithReasonHelpDesk.
							boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userID);
							// Only a %PASSWORD% placeholder triggers a password fetch.
							// isPasswordAudit is passed to the JS handler so that it can treat the
							// click as a password access.
							if(resourceURL.indexOf("%PASSWORD%")!=-1){
								isPasswordAudit = true;
								String passWD = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
								if(passWD == null){
								  passWD = "";
								}
								// A null password is replaced by an empty string first, so the
								// placeholder is always removed.
								resourceURL = resourceURL.replaceAll("\\%PASSWORD\\%",ClientUtil.escapeString(passWD));
							}
							// URLs of up to 21 characters are shown whole. Each row gets its own
							// hidden input and span ids, suffixed with rowIdx, for the JS handler
							// to use.
							if(!(temp.length()>21))
							{
								if(helpdeskRetrieve && isPasswordAudit){
									colValue = "<input type=\"hidden\" id=\"resource_url_hidden"+rowIdx+"\" value=\"\"> <span id=\"resource_url_id"+rowIdx+"\" class=\"blueLinks\"><a href=\"#\" onClick=\"invokeURLwithReasonHelpDesk('resource_url_hidden"+rowIdx+"',"+isPasswordAudit+","+sysId+","+accountId+","+retrievalReason+",'resource_url_id"+rowIdx+"');\">"+IAMEncoder.encodeHTML(temp)+"</a></span>";
								}
								else{
									colValue = "<input type=\"hidden\" id=\"resource_url_hidden"+rowIdx+"\" value=\"\"> <span id=\"resource_url_id"+rowIdx+"\" class=\"blueLinks\"><a href=\"#\" onClick=\"invokeURLwithReason('resource_url_hidden"+rowIdx+"',"+isPasswordAudit+","+sysId+","+accountId+","+retrievalReason+",'resource_url_id"+rowIdx+"');\">"+IAMEncoder.encodeHTML(temp)+"</a></span>";
								}
							}
							else
							{
								// Longer URLs show their first 21 characters plus "...", and the
								// full original URL goes in the span title; for example, a
								// 30-character URL shows 21 characters and "...".
								String trimMsg=temp.substring(0,21) + "...";
								if(helpdeskRetrieve && isPasswordAudit){
									colValue =  "<input type=\"hidden\" id=\"resource_url_hidden"+rowIdx+"\" value=\"\"> <span id=\"resource_url_id"+rowIdx+"\" class=\"blueLinks\"  title=\""+IAMEncoder.encodeHTMLAttribute(temp)+"\"><a href=\"#\" onClick=\"invokeURLwithReasonHelpDesk('resource_url_hidden"+rowIdx+"',"+isPasswordAudit+","+sysId+","+accountId+","+retrievalReason+",'resource_url_id"+rowIdx+"');\">"+IAMEncoder.encodeHTML(trimMsg)+"</a></span>";
								}else{
									colValue =  "<input type=\"hidden\" id=\"resource_url_hidden"+rowIdx+"\" value=\"\"> <span id=\"resource_url_id"+rowIdx+"\" class=\"blueLinks\"  title=\""+IAMEncoder.encodeHTMLAttribute(temp)+"\"><a href=\"#\" onClick=\"invokeURLwithReason('resource_url_hidden"+rowIdx+"',"+isPasswordAudit+","+sysId+","+accountId+","+retrievalReason+",'resource_url_id"+rowIdx+"');\">"+IAMEncoder.encodeHTML(trimMsg)+"</a></span>";
								}
							}
						}
						else
						{
							// A value that fails the URL pattern, including an empty one, is only
							// HTML-encoded.
							colValue = IAMEncoder.encodeHTML(resourceURL);
						}
						// ICON and LINK are both cleared so only the custom markup is shown for
						// this column.
						columnProperties.put("ICON", null);
						columnProperties.put("VALUE",colValue);
						columnProperties.put("LINK", null);
					}
					//============ end the Resource URL ======================================

					else if(id.equals("7"))
					{			          String syncType=PersistenceHandler.getSyncType(sysId);
						          // Only resources whose sync type is "windows" get an active auto
						          // logon helper link; all others get a disabled icon with an
						          // explanatory title.
						          if("windows".equals(syncType))
						              colValue = "<a href=\"javascript:;\" onClick=\"showAutoLogonHelper('/AutoLogonHelperList.cc?HOSTID="+sysId+"&OSTYPE="+IAMEncoder.encodeHTMLAttribute("WindowsResource")+"','width=180,closeOnBodyClick=yes,title="+I18N.getMsg("java.ResourceTransformer.Remote_desktop_using_domain_account",new Object[]{})+"','rdp_ico_"+rowIdx+"');\"><img src=\"/themes/passtrix/images/rdp_icon16.gif\" id=\"rdp_ico_"+rowIdx+"\" style=\"margin-left:22px;\"></a>";
						           else
							         colValue = "<img src=\"/themes/passtrix/images/rdp_dicon16.gif\" title=\""+I18N.getMsg("java.ResourceTransformer.Option_available_only_for_windows",new Object[]{})+"\" style=\"margin-left:22px;\">";

						          columnProperties.put("ICON", null);
						          columnProperties.put("VALUE",colValue);


					}

					else if(id.indexOf("resource_ico") != -1){
						// For icon columns containing "resource_ico", VALUE is replaced by the
						// resource name as read from the row.
						columnProperties.put("VALUE", sysName);
					}
				}
else if(viewName != null && viewName.startsWith("UserAccountView"))
{
						// The account view reads its properties with table-qualified keys, such as
						// "Ptrx_Account.LOGINNAME", unlike the resource view.
						super.renderCell(context);
						TableTransformerContext tableContext=(TableTransformerContext)context;
						HashMap columnProperties = (HashMap)tableContext.getRenderedAttributes();
						int rowIdx = context.getRowIndex();
						String org_ColValue=null;

						// The ICON attribute is read before it is cleared at the line setting it
						// to null further down, because it selects the column branch.
						String id = (String)columnProperties.get("ICON");

						String sysName = (String) context.getAssociatedPropertyValue("Ptrx_Resource.RESOURCENAME");
						String accName = (String) context.getAssociatedPropertyValue("Ptrx_Account.LOGINNAME");
						String notes= (String) context.getAssociatedPropertyValue("Ptrx_Password.PASSWORD");
						String domain = (String) context.getAssociatedPropertyValue("Ptrx_Account.DOMAINNAME");

						Long accId = (Long)context.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
						Long passwdId =  (Long)context.getAssociatedPropertyValue("Ptrx_Account.PASSWDID");
						String colValue="";

						Long sysId = (Long)context.getAssociatedPropertyValue("Ptrx_Account.RESOURCEID");
						// The resource URL is not among this view's row properties, so it is
						// fetched from Ptrx_Resource by RESOURCEID. It is used for the password
						// and auto logon columns.
						Row row = PersistenceHandler.getValueFromTable("Ptrx_Resource", "RESOURCEID", new Long(sysId.longValue()), null);
						String resourceURL=(String)row.get("RESOURCEURL");
						if(resourceURL == null) resourceURL = "";
						// The OS type selects the relabelling (License, File or Key Store), the
						// service account icon and the sync type used for verify-password and SQL
						// auto logon checks.
						String osType = PersistenceHandler.getOSType(sysId);
						String syncType = ResourceUtils.getSyncType(osType);
						// The resource and account ids are stored on the request as attributes for
						// the rest of this request to read.
						request.setAttribute("AUTO_RES_ID",sysId);
						request.setAttribute("AUTO_ACC_ID",accId);

						boolean isCertificateEnabled = ROPersistenceHandler.isCertificateType(sysId);
						if(isCertificateEnabled){
							 ResourceUtils.getCertificateFileName(passwdId);
						 }
						columnProperties.put("ICON",null);
						// org_ColValue is the parent's rendered text, usually the account name; it
						// becomes the visible text and the clipboard argument in column "1".
						org_ColValue = (String)columnProperties.get("VALUE");
						if(notes == null) notes = "";
						// On the first row only, a tooltip container div is placed before the cell
						// content, so the page gets one such div.
						if(rowIdx == 0 && id.equals("1")) {
							colValue = "<div id=\"tooltip1\" class=\"popWin6\" align=\"center\" ></div> ";
						}
						if(id.equals("1"))
						{
								String iconText = "";
									if(browserType != null && browserType.equals("IE")) {
										iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('"+IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\","\\\\\\\\"))+"')\"  title=\""+ I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard",new Object[]{})+"\">";
									} else {
										if(rowIdx == 0) {
											iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('"+IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\","\\\\\\\\"))+"')\"  title=\""+ I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard",new Object[]{})+"\">";
										} else{
											iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('"+IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\","\\\\\\\\"))+"')\"  title=\""+ I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard",new Object[]{})+"\">";
										}
									}
									// Service account and app pool flags only matter for
									// WindowsDomain resources, where they turn the disabled
									// service-accounts icon into a link to the services dialog.
									boolean isSerAcc=ServiceAccountUtils.isServiceAccount(new Long(accId.longValue()));
									boolean isAppPoolAcc=ServiceAccountUtils.isAppPoolAccount(accId);
									String serAccText = "";
									if ("WindowsDomain".equals(osType)){
									   serAccText = "<img src=\"themes/passtrix/images/service-accounts-disable.png\" title=\""+I18N.getMsg("pmp.vct.Service_Account_Details_unavailable",new Object[]{})+"\">";
										if(isSerAcc || isAppPoolAcc){
											serAccText = "<a href=\"javascript:;\" onClick=\"centreDialog('/ServicesDetailList.cc?ACCOUNTID="+accId+"',"+"'title="+I18N.getMsg("pmp.vct.Windows_Services",new Object[]{})+"',750);\"><img src=\"/themes/passtrix/images/service-accounts-enable.png\" title=\""+I18N.getMsg("pmp.vct.Service_Account_Details",new Object[]{})+"\"></a>";

										}
									}
									// A non-blank value read from the password column is shown as
									// a tooltip over the account name, triple-encoded for HTML, JS
									// and attribute contexts; without it, the name appears without
									// a tooltip.
									if(notes != null && !notes.trim().equals("")) {
										colValue = colValue + serAccText + iconText+"<span class=textrow id=rdx"+rowIdx+"><span class=\"textrow\" style=\"cursor:pointer;\" onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(notes)))+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\">"+IAMEncoder.encodeHTML(org_ColValue)+"</span></span>";
									} else {
										colValue = colValue +serAccText + iconText+"<span class=textrow id=rdx"+rowIdx+"><span class=\"textrow\" id=\"link"+rowIdx+"\">"+IAMEncoder.encodeHTML(org_ColValue)+"</span></span>";
									}

								columnProperties.put("VALUE", colValue);
						}
						else if(id.equals("2"))
						{

							// The passcard link is absolute, built from the request's scheme,
							// server name and port, so it still works when copied to the
							// clipboard.
							String link = request.getScheme()+"://"+request.getServerName()+":"+request.getServerPort()+"/GetPassCard.cc?ACCOUNTID="+accId;
							boolean isX509Certificate=ResourceUtils.isX509Certificate(accId);
							String iconText = "";
							// The retrieval-reason flag is the global setting combined with the
							// user option, as in the resource URL column, and is passed to the
							// certificate viewer.
							boolean retrievalReason =  PMPUtils.isSettingEnabled("RETRIEVALREASON");
							if(retrievalReason) {
								retrievalReason =  PMPUtils.isUserOptionEnabled(userID,"RETRIEVALREASON");
							}
							String viewCertificate="<a href=\"javascript:;\" onClick=\"UnTip();viewCertificate("+sysId+","+accId+","+retrievalReason+");\"><img src=\"/themes/passtrix/images/certificate-icon.png\" onmouseover=\"Tip('"+I18N.getMsg("pmp.vct.View_Certificate_Details",new Object[]{})+"',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";

							if(browserType != null && browserType.equals("IE")) {
								iconText = "<img src=\"themes/passtrix/images/copy_link.jpg\" class=\"hand\" onClick=\" CopyUserToClipBoardPasscard('"+link+"')\"  title=\""+ I18N.getMsg("jsp.home.ResourceDetails.Copy_user_link_to_clipboard",new Object[]{})+"\">";
							} else {
								if(rowIdx == 0) {
									iconText = "<img src=\"themes/passtrix/images/copy_link.jpg\" class=\"hand\" onClick=\" CopyUserToClipBoardPasscard('"+link+"')\"  title=\""+ I18N.getMsg("jsp.home.ResourceDetails.Copy_user_link_to_clipboard",new Object[]{})+"\">";
								} else{
									iconText = "<img src=\"themes/passtrix/images/copy_link.jpg\" class=\"hand\" onClick=\" CopyUserToClipBoardPasscard('"+link+"')\"  title=\""+ I18N.getMsg("jsp.home.ResourceDetails.Copy_user_link_to_clipboard",new Object[]{})+"\">";
								}
							}


 							// For guests and auditors, isUserCheck is true only when auto logon
 							// helpers exist for this OS type or the resource URL passes the URL
 							// pattern; for everyone else it is false.
 							ArrayList autoLogon=PMPUtils.getAutoLogonHelper(osType,request);
							boolean isUserCheck = (isGuest || isAuditor) ? ((autoLogon != null && autoLogon.size() > 0) || ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*",resourceURL))?true:false:false;
							// AccessControlUtils produces the password-retrieval markup for this
							// user, resource and account. It is wrapped in a span with a per-row
							// id so client script can find it.
							colValue = AccessControlUtils.getAccessControlStatus(userID.longValue(),sysId.longValue(), accId.longValue(), rowIdx, sysName, accName, osType, isUserCheck, false,request);
                            colValue =  "<span id=\"PasswordRetreival_"+rowIdx+"\">"+colValue+"</span>";
							columnProperties.put("ICON",null);
								// X.509 certificate accounts get the view-certificate link between
								// the copy icon and the retrieval markup.
								if(isX509Certificate){
									columnProperties.put("VALUE",iconText+viewCertificate+colValue);
								}else{
									columnProperties.put("VALUE",iconText+colValue);
								}
						}
						else if(id.equals("4"))
						{
							// On a slave, both the change and the verify icons are disabled;
							// otherwise the markup depends on whether the resource is a
							// certificate type.
							if(!ClientUtil.isSlave()){
								if(!isCertificateEnabled){
									colValue = "<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/ChangePassword.cc?HOSTNAME="+IAMEncoder.encodeURL(sysName)+"&USERACCOUNT="+IAMEncoder.encodeURL(accName)+"&UID=ResourceTabView&ACCID="+accId+"','title="+I18N.getMsg(".index.Change_Password",new Object[]{})+"',450);\"><img src=\"/themes/passtrix/images/change_password.gif\" style=\"margin-left:30px;\" onmouseover=\"Tip('"+I18N.getMsg(".index.Change_Password",new Object[]{})+"',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";
									// The verify-password icon is added only when this edition
									// feature is enabled, and it is shown disabled for web site
									// accounts, AWS IAM, and Office 365 when ClientUtil.isWindows
									// is false.
									if(FeatureEditionMapper.featureEnabled((byte) 28)) {
										if(!ClientUtil.isSlave()) {
											if(osType.equals("Web Site Accounts") || syncType.equals("awsiam") || (syncType.equals("office365") && !ClientUtil.isWindows)){
												colValue = colValue + "&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable",new Object[]{})+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
											}
											else{
												colValue = colValue + "&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/VerifyPassword.cc?ACCID="+accId+"','title="+I18N.getMsg("java.GeneralTransformer.Verify_Password",new Object[]{})+"',450);\"><img src=\"/themes/passtrix/images/psync.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password",new Object[]{})+"',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" ></a>";
											}
										} else {
											colValue = colValue + "&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onclick=\"javascript:showSlaveMessage();\" >";
										}
									}
								}else{
									// Certificate-type resources open ChangeCertificate instead,
									// with the dialog title chosen by store type; verify password
									// is always shown as not applicable for them.
									String labelName=I18N.getMsg(".index.Change_Password",new Object[]{});
									if(osType != null && osType.equals("License Store")) {
										labelName = I18N.getMsg("java.GeneralTransformer.Update_License",new Object[]{});
									} else if(osType != null && osType.equals("File Store")) {
										labelName = I18N.getMsg("java.GeneralTransformer.Update_File",new Object[]{});
									} else if(osType != null && osType.equals("Key Store")) {
										labelName = I18N.getMsg("java.GeneralTransformer.Update_Key",new Object[]{});
									}

									colValue = "<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/ChangeCertificate.cc?HOSTNAME="+IAMEncoder.encodeURL(sysName)+"&USERACCOUNT="+IAMEncoder.encodeURL(accName)+"&UID=ResourceTabView&ACCID="+accId+"','title="+labelName+"',450);\"><img src=\"/themes/passtrix/images/change_password.gif\" style=\"margin-left:30px;\" onmouseover=\"Tip('"+I18N.getMsg(".index.Change_Password",new Object[]{})+"',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable",new Object[]{})+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
								}

							}else {
								colValue = "<img src=\"/themes/passtrix/images/change_pass_disabled.gif\" onClick=\"showSlaveMessage();\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_cannot_perform_this_action",new Object[]{})+"\">&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_cannot_perform_verify_password",new Object[]{})+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
							}
							columnProperties.put("VALUE",colValue);
						}
						else if(id.equals("5"))
						{
							// On a slave, disabled share icons are shown. Otherwise
							// ClientUtil.getUserPerf chooses between the standard user-share
							// dialog, which also passes USERNAME, and the _UserPerf variant.
							if(!ClientUtil.isSlave()) {
                            	if(!ClientUtil.getUserPerf())
								{

							colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('/AccountToUserShare.cc?ACCOUNTID="+accId+"&USERNAME="+IAMEncoder.encodeURL(userName)+"&param=accountUserShare"+"&SYSNAME="+IAMEncoder.encodeURL(sysName)+"&USERACCOUNT="+IAMEncoder.encodeURL(accName)+"','title="+I18N.getMsg("java.GeneralTransformer.Share_password_to_users",new Object[]{})+",closeButton=yes',600);\"><img src=\"/themes/passtrix/images/users_ico.gif\" border=0 title=\""+I18N.getMsg("java.GeneralTransformer.Share_to_Users",new Object[]{})+"\"></a><a href=\"javascript:;\" onClick=\"centreDialog('/AccountToUserGroupShare.cc?ACCOUNTID="+accId+"&param=accountUserGroupShare"+"','title="+I18N.getMsg("java.GeneralTransformer.Share_password_to_users_groups",new Object[]{})+",closeButton=yes',600);\"><img src=\"/themes/passtrix/images/users_group_ico.gif\" border=0 title=\""+I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups",new Object[]{})+"\"></a>";
						 						}else
													{
													colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('/AccountToUserShare_UserPerf.cc?ACCOUNTID="+accId+"&param=accountUserShare"+"','title="+I18N.getMsg("java.GeneralTransformer.Share_password_to_users",new Object[]{})+",closeButton=yes',600);\"><img src=\"/themes/passtrix/images/users_ico.gif\" border=0 title=\""+I18N.getMsg("java.GeneralTransformer.Share_to_Users",new Object[]{})+"\"></a><a href=\"javascript:;\" onClick=\"centreDialog('/AccountToUserGroupShare.cc?ACCOUNTID="+accId+"&param=accountUserGroupShare"+"','title="+I18N.getMsg("java.GeneralTransformer.Share_password_to_users_groups",new Object[]{})+",closeButton=yes',600);\"><img src=\"/themes/passtrix/images/users_group_ico.gif\" border=0 title=\""+I18N.getMsg("java.GeneralTransformer.Share_to_User_Groups",new Object[]{})+"\"></a>";
													}
							} else {
								colValue = "<img src=\"/themes/passtrix/images/users_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_cannot_perform_this_action",new Object[]{})+"\" onClick=\"showSlaveMessage();\"> <img src=\"/themes/passtrix/images/users_group_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_cannot_perform_this_action",new Object[]{})+"\" onClick=\"showSlaveMessage();\">";
							}
							columnProperties.put("VALUE",colValue);
						}
						else if(id.equals("6"))
						{
							if(!ClientUtil.isSlave()) {
								String labelName = I18N.getMsg("java.CriteriaGroup.User_Account",new Object[]{});
								if(osType != null && osType.equals("License Store")) {
									labelName= I18N.getMsg("java.GeneralTransformer.License_Store",new Object[]{});
								} else if(osType != null && osType.equals("File Store")) {
									labelName= I18N.getMsg("java.GeneralTransformer.File_Store",new Object[]{});
								} else if(osType != null && osType.equals("Key Store")) {
									labelName=I18N.getMsg("java.GeneralTransformer.Key_Store",new Object[]{});
								}
								// If the attribute lookup throws, props stays the empty Properties
								// created here, and the edit link is built without extra
								// attributes.
								Properties props = new Properties();
								try {
									props = getUserAccountAttributesList(accId);
								}catch(Exception e) {

								}
								// Each non-empty attribute is appended as "&name=value" with the
								// value URL-encoded; for example, {OWNER=ops team} adds
								// "&OWNER=ops+team" or the encoder's equivalent escape.
								String appendAccAttrs = "";
								if(props != null) {
									Enumeration propKeys = props.propertyNames();
									while(propKeys.hasMoreElements()) {
										String propKey = propKeys.nextElement().toString();
										if(propKey != null && !propKey.equals("")) {
											String propValue = props.getProperty(propKey).toString();
											if(propValue != null) {
												appendAccAttrs = appendAccAttrs+"&"+propKey+"="+IAMEncoder.encodeURL(propValue);
											}
										}
									}


								}
							// The edit-account dialog receives the account fields, the notes and
							// the appended attributes as query parameters, and the dialog title
							// uses the store-specific label.
							colValue = "<a href=\"javascript:;\" onClick=\"centreMiniDialog('/EditAccount.cc?ID="+rowIdx+"&OSTYPE="+IAMEncoder.encodeURL(osType)+"&ACCOUNTID="+accId+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName)+"&ACCOUNTNAME="+IAMEncoder.encodeURL(accName)+"&DOMAINNAME="+IAMEncoder.encodeURL(domain)+"&NOTES="+IAMEncoder.encodeURL(notes)+appendAccAttrs+"','title="+I18N.getMsg("Edit",new Object[]{})+" "+labelName+",closeButton=yes',600);\"><img src=\"/themes/passtrix/images/edit_ico.gif\" border=0 title=\""+I18N.getMsg("Edit",new Object[]{})+" "+labelName+"\"></a>";
							} else {
								colValue = "<img src=\"/themes/passtrix/images/edit_disabled.gif\" onClick=\"showSlaveMessage();\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_cannot_perform_this_action",new Object[]{})+"\">";
							}
							columnProperties.put("VALUE",colValue);
						}
						else if(id.equals("10"))
						{
							// The helper list depends on the OS type. When the AUTOLOGONHELPER
							// setting is off, retainAll narrows the list to the default remote
							// connections.
							ArrayList autoLogon=PMPUtils.getAutoLogonHelper(osType,request);
							boolean isAutoLogonEnabled=PMPUtils.isSettingEnabled("AUTOLOGONHELPER");
							if(!isAutoLogonEnabled) autoLogon.retainAll(AutoLogonHelperUtil.getDefaultRemoteConnections());
							// An active link appears when any helper remains or the resource URL
							// passes the URL pattern. Otherwise a disabled icon is shown, with a
							// title that explains why.
							if((autoLogon != null && autoLogon.size() > 0) || ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*",resourceURL))
							{
							   colValue = "<a href=\"javascript:;\" onClick=\"showAutoLogonHelper('/AutoLogonHelperList.cc?HOSTID="+sysId+"&ACCID="+accId+"&OSTYPE="+IAMEncoder.encodeHTMLAttribute(osType)+"','width=180,closeOnBodyClick=yes,title="+I18N.getMsg("jsp.admin.autologon.AutoLogonHelperView.Auto_Logon_Helper",new Object[]{})+"','rdp_ico_"+rowIdx+"');\"><img src=\"/themes/passtrix/images/rdp_icon16.gif\" id=\"rdp_ico_"+rowIdx+"\" style=\"margin-left:22px;\"></a>";
							}
							else{
							      // SQL-capable sync types get a different title when this edition
							      // feature is off; all other cases say the helper is not
							      // configured.
							      if(SQLPasswordUtil.isSqlAutologonSupported(syncType)){
							        boolean isFeatureEnabled = FeatureEditionMapper.featureEnabled((byte) 24);
							        if(!isFeatureEnabled) {
							          colValue = "<img src=\"/themes/passtrix/images/rdp_dicon16.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Sql_Auto_logon_only_for_enterprise",new Object[]{})+"\" style=\"margin-left:22px;\">";
							        }else{
							          colValue = "<img src=\"/themes/passtrix/images/rdp_dicon16.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Auto_logon_helper_not_configured",new Object[]{})+"\" style=\"margin-left:22px;\">";
							        }
							      } else{
							         colValue = "<img src=\"/themes/passtrix/images/rdp_dicon16.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Auto_logon_helper_not_configured",new Object[]{})+"\" style=\"margin-left:22px;\">";
								  }
							}
							columnProperties.put("VALUE",colValue);
						}
						else if(id.equals("7"))
						{
								// The history dialog title joins the store-specific label, or
								// "Password", with the localized "_History" suffix.
								String labelName=I18N.getMsg("java.ChartController.Password",new Object[]{});
								if(osType != null && osType.equals("License Store")) {
									labelName= I18N.getMsg("java.GeneralTransformer.License_Store",new Object[]{});
								} else if(osType != null && osType.equals("File Store")) {
									labelName= I18N.getMsg("java.GeneralTransformer.File_Store",new Object[]{});
								} else if(osType != null && osType.equals("Key Store")) {
									labelName=I18N.getMsg("java.GeneralTransformer.Key_Store",new Object[]{});
								}
							colValue = "";
							colValue = colValue + "<a href=\"javascript:;\" onClick=\"centreDialog('/ViewHistoryView.cc?ID="+rowIdx+"&ACCOUNTID="+accId+"&ACCOUNTNAME="+IAMEncoder.encodeURL(accName)+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName)+"','title="+labelName+I18N.getMsg("java.GeneralTransformer._History",new Object[]{})+",closeButton=yes,height=450',750);\"><img src=\"/themes/passtrix/images/history_ico.gif\" border=0 title=\""+labelName+I18N.getMsg("java.GeneralTransformer._History",new Object[]{})+"\"></a>";
							// Certificate resources show an expired icon only when the certificate
							// has expired. Other resources can show both a password-expired icon
							// and a non-compliant icon.
							if(isCertificateEnabled){
								boolean isCertificateExpired=ResourceUtils.isCertificateExpired(accId);
								String expiryDate=ResourceUtils.getCertificateExpiredDate(accId);
								if(isCertificateExpired){
									  colValue = colValue + "&nbsp;<img src=\"/themes/passtrix/images/session_expired.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Certificate_Expired_on",new Object[]{})+" "+IAMEncoder.encodeHTMLAttribute(expiryDate)+"\">";
								}else{
									  colValue = colValue + "";
								}
							}else{
								boolean isExpired= ResourceUtils.isExpired(accId);
								String expiryDate=ResourceUtils.getExpiryDate(accId);
								String isCompliant = PMPUtils.isPassCompliant(accId);
								if(isExpired){
									  colValue = colValue + "&nbsp;<img src=\"/themes/passtrix/images/session_expired.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Password_Expired_on",new Object[]{})+" "+IAMEncoder.encodeHTMLAttribute(expiryDate)+"\">";
								}
								// Any compliance result other than "SUCCESS" is treated as a
								// reason text and appended, attribute-encoded, to the
								// non-compliant icon's title.
								if(isCompliant != null && !isCompliant.equals("SUCCESS")){
									 colValue = colValue + "&nbsp;<img src=\"/themes/passtrix/images/non_compliant.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Password_is_noncompliant_",new Object[]{})+IAMEncoder.encodeHTMLAttribute(isCompliant)+"\">";
								}
							    colValue = colValue + "&nbsp;&nbsp;";
							}
							columnProperties.put("VALUE",colValue);
						}

                        else if(id.equals("11")) {
                            String URI = request.getRequestURI();
						    // For PDF, CSV and XLS exports, the favourite column is left blank.
						    if((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")){
							    colValue = "";
						    }else{
							     // The icon shows the current favourite state, and clicking it
							     // passes the opposite value, false to remove or true to add, to
							     // setFavouritePassword.
							     boolean isFavourite = PasswordUtils.isFavouritePassword(accId,userID);
							     if(isFavourite) {
							        colValue = "<span id=\"fav_pass_id_"+rowIdx+"\" class=\"hand\"><img src=\"/themes/passtrix/images/favourite_pwd.gif\" onClick=\"setFavouritePassword("+accId+","+rowIdx+",false);\" title=\""+ I18N.getMsg("java.GeneralTransformer.Remove_from_favourites",new Object[]{})+ "\"></span>";
							     } else {
							         colValue = "<span id=\"fav_pass_id_"+rowIdx+"\" class=\"hand\"><img src=\"/themes/passtrix/images/unfavourite_pwd.gif\" onClick=\"setFavouritePassword("+accId+","+rowIdx+",true);\"  title=\""+ I18N.getMsg("java.GeneralTransformer.Mark_as_favourite",new Object[]{}) +"\"></span>";
							     }
					        }
							columnProperties.put("VALUE",colValue);
                        }

				}
                else if("ResourceReports".equals(viewName) || "ResourceReportsDummyISO".equals(viewName) || "ResourceReportsDummyNERC".equals(viewName))
                {

                    // Three report view names share this branch, and ICON is cleared for every
                    // column in them.
                    super.renderCell(context);
                    TableTransformerContext tableContext=(TableTransformerContext)context;
					HashMap columnProperties = (HashMap)tableContext.getRenderedAttributes();
					int rowIdx = context.getRowIndex();
					String colValue = null;

					String resName = (String)context.getAssociatedPropertyValue("Resource.RESOURCENAME");
					long resId = ((Long)context.getAssociatedPropertyValue("Resource.RESOURCEID")).longValue();
					String id = (String)columnProperties.get("ICON");
					colValue = "";
					columnProperties.put("ICON", null);
					//============== here i add the report edit icon =================
                         	if(id.equals("3"))
                         	{
							String columnValue = "";
							// Only column "3" gets content: an icon that opens the resource report
							// popup for this row's RESOURCEID. Every other column's VALUE is left
							// as the parent rendered it.
							columnValue = colValue + "<a href=\"javascript:;\" onClick=\"centrePopup('/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID="+resId+"','res',950,610,'yes',1);\"><img src=\"/themes/passtrix/images/editicon.gif\" class=\"hand\" title=\""+I18N.getMsg("java.GeneralTransformer.Resource_Access_Details",new Object[]{})+"\"></a>";
							columnProperties.put("VALUE", columnValue);

                           }
					//============== end the report edit icon =================
				}
                else if("ViewHistory".equals(viewName))
				{
					// Renders the old-value column of the password history view, and the form
					// depends on export type, resource type and the retrieval-reason setting.
					super.renderCell(context);
					TableTransformerContext tableContext = (TableTransformerContext)context;
					HashMap columnProperties = (HashMap)tableContext.getRenderedAttributes();
					int rowIdx = context.getRowIndex();
					// org_ColValue holds the historical password text rendered by the parent.
					String org_ColValue = (String)columnProperties.get("VALUE");
					 String colValue = "";
					 String URI = request.getRequestURI();
					Long resourceId = (Long)context.getAssociatedPropertyValue("Ptrx_Account.RESOURCEID");
					boolean retrievalReason =  PMPUtils.isSettingEnabled("RETRIEVALREASON");
					if(retrievalReason) {
						retrievalReason =  PMPUtils.isUserOptionEnabled(userID,"RETRIEVALREASON");
					}
					String osType = PersistenceHandler.getOSType(resourceId);
					Long accId = (Long)context.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
					String accName = PMPUtils.getAccountName(accId);
					String resName = (String)context.getAssociatedPropertyValue("Ptrx_Resource.RESOURCENAME");
					boolean isCertificateEnabled=ResourceUtils.isCertificateType(osType);
					// Exports (PDF, CSV or XLS) keep the plain rendered value with no markup.
					if((URI != null && URI.endsWith("pdf")) || URI.endsWith("csv") || URI.endsWith("xls")){
						colValue = org_ColValue;
					}else if(!isCertificateEnabled){
						String iconText = "";
						// passId identifies the history entry, so client script can fetch that old
						// password when it is needed.
						long passId = ((Long)context.getAssociatedPropertyValue("Ptrx_PasswordHistory.PASSWDID")).longValue();
						if(browserType != null && browserType.equals("IE")) {
							iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('"+IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\","\\\\\\\\"))+"')\"  title=\""+ I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard",new Object[]{})+"\">";
						} else {
							 iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('"+IAMEncoder.encodeHTMLAttribute(org_ColValue.replaceAll("\\\\","\\\\\\\\"))+"')\"  title=\""+ I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard",new Object[]{})+"\">";
						}
						// The visible placeholder is always "****"; the real value is either
						// fetched on demand or hidden in a toggled span.
						String tmpPass = "****";
						// With retrieval reason on, the old password is not written into the page.
						// The copy and show handlers receive the resource name, the account name
						// and passId instead.
						if(retrievalReason) {
							if(browserType != null && browserType.equals("IE")) {
								iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\"copyPasswordHistory('cph"+rowIdx+"','"+IAMEncoder.encodeHTMLAttribute(resName.replaceAll("\\\\","\\\\\\\\"))+"','"+IAMEncoder.encodeHTMLAttribute(accName.replaceAll("\\\\","\\\\\\\\"))+"','"+passId+"')\"  title=\""+ I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard",new Object[]{})+"\" id=\"cph"+rowIdx+"\">";
							} else {
								 iconText = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\"copyPasswordHistory('cph"+rowIdx+"','"+IAMEncoder.encodeHTMLAttribute(resName.replaceAll("\\\\","\\\\\\\\"))+"','"+IAMEncoder.encodeHTMLAttribute(accName.replaceAll("\\\\","\\\\\\\\"))+"','"+passId+"')\"  title=\""+ I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard",new Object[]{})+"\" id=\"cph"+rowIdx+"\">";
							}
							colValue = "<span class=textrow>"+iconText+"<span title=\""+I18N.getMsg("java.GeneralTransformer.Hide_old_Password",new Object[]{})+"\" class=hide onClick=\"HidePass_HistoryRes('osph"+rowIdx+"','osplh3"+rowIdx+"','"+IAMEncoder.encodeHTMLAttribute(resName)+"','"+IAMEncoder.encodeHTMLAttribute(accName)+"');\" id=\"osph"+rowIdx+"\"></span><span title=\""+I18N.getMsg("java.GeneralTransformer.Show_old_password",new Object[]{})+"\" class=hand onClick=\"ShowPass_HistoryRes('osph"+rowIdx+"','osplh3"+rowIdx+"','"+IAMEncoder.encodeHTMLAttribute(resName)+"','"+IAMEncoder.encodeHTMLAttribute(accName)+"','"+passId+"');\" id=\"osplh3"+rowIdx+"\">"+tmpPass+"</span></span>";
						} else {
							// Without retrieval reason, the old password is placed,
							// attribute-encoded, in a hidden span; ShowPass_CustomRes swaps it
							// with the "****" span.
							colValue = "<span class=textrow>"+iconText+"<span title=\""+I18N.getMsg("java.GeneralTransformer.Hide_old_Password",new Object[]{})+"\" class=hide onClick=\"ShowPass_CustomRes('osp"+rowIdx+"','ospl3"+rowIdx+"');\" id=\"osp"+rowIdx+"\">"+IAMEncoder.encodeHTMLAttribute(org_ColValue)+"</span><span title=\""+I18N.getMsg("java.GeneralTransformer.Show_old_password",new Object[]{})+"\" class=hand onClick=\"ShowPass_CustomRes('osp"+rowIdx+"','ospl3"+rowIdx+"');\" id=\"ospl3"+rowIdx+"\">"+tmpPass+" </span><img src=\"themes/passtrix/images/show.gif\" id=\""+rowIdx+"\" class=\"hide\" onClick=\"ShowPass_UserAccount("+rowIdx+");\"></span>";
						}
					}else{
						// Certificate history rows show the stored file name, which links to a
						// download request by history id. With retrieval reason on, the download
						// goes through ShowCertificateHistory instead of a direct link.
						Long historyId = (Long)context.getAssociatedPropertyValue("Ptrx_PasswordHistory.PASSWDID");
						String fileName = (String)context.getAssociatedPropertyValue("Ptrx_PasswordHistory.FILENAME");
						if(retrievalReason) {
							colValue = "<span class=\"blueLinks\" onClick=\"ShowCertificateHistory('file"+rowIdx+"','jsp/xmlhttp/AjaxResponse.jsp?PASSWDID="+historyId+"&RequestType=downloadHistoryCertificate"+"');\" id=\"file"+rowIdx+"\">"+IAMEncoder.encodeHTML(fileName)+"</span>";
						} else {
							colValue = "<a href=\"jsp/xmlhttp/AjaxResponse.jsp?PASSWDID="+historyId+"&RequestType=downloadHistoryCertificate"+"\"><span class=\"blueLinks\">"+IAMEncoder.encodeHTML(fileName)+"</span></a>";
						}

					}
					columnProperties.put("VALUE",colValue);
				}
		}
		catch(Exception e)
		{
			// Errors are only printed, so a failed cell keeps the parent's rendering and the rest
			// of the table still renders.
			e.printStackTrace();

		}
	}

	/**
	 * Runs the parent header rendering, then relabels header text for resource and account views
	 * based on the resource's store type, and catches and prints any exception.
	 */
	public void renderHeader(TransformerContext context)
	{
        try
		{
			ViewContext vc = context.getViewContext();
			String uniqueId = vc.getUniqueId();
			HttpServletRequest request = vc.getRequest();
			String viewName = vc.getModel().getViewName();
			// The column alias picks out the ResourceShare column, which gets a help icon appended
			// to its header.
			String columnAlias = (String)context.getColumnConfigRow().get("COLUMNALIAS");
			if(viewName != null && (viewName.startsWith("ResourceView") || viewName.startsWith("ResourceGroupFilter") || viewName.startsWith("CriteriaResourceFilter") || viewName.startsWith("SuperResourceView"))) {
						super.renderHeader(context);
						HashMap columnProperties = context.getRenderedAttributes();
						String org_ColValue=(String)columnProperties.get("VALUE");
						if(columnAlias.equals("ResourceShare")){
							org_ColValue= org_ColValue + "&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" id=\"ResourceShareImg123\" onClick=\"showUserShareHelp(this.id)\"  border=\"0\" align=\"absmiddle\" / class=\"hand\">";
						}
						columnProperties.put("VALUE",org_ColValue);

			} else	if(viewName != null && viewName.startsWith("UserAccountView")) {
						super.renderHeader(context);
						HashMap columnProperties = context.getRenderedAttributes();
						String org_ColValue=(String)columnProperties.get("VALUE");
						// The OS type is looked up from the resource id on the header context, so
						// the header labels follow that resource's store type.
						Long resourceId = (Long)context.getAssociatedPropertyValue("Ptrx_Resource.RESOURCEID");
						String osType = PersistenceHandler.getOSType(resourceId);
						boolean isCertificateEnabled=ResourceUtils.isCertificateType(osType);
						// Header text is matched against the English labels "Change Password",
						// "User Account" and "Password". A header rendered under any other text,
						// such as a translation, is left unchanged.
						if(org_ColValue.equals("Change Password")){
							if(osType != null && osType.equals("License Store")) {
								org_ColValue= "&nbsp;&nbsp;&nbsp;&nbsp;Update License";
							} else if(osType != null && osType.equals("File Store")) {
								org_ColValue= "&nbsp;&nbsp;&nbsp;&nbsp;Update File";
							} else if(osType != null && osType.equals("Key Store")) {
								org_ColValue= "&nbsp;&nbsp;&nbsp;&nbsp;Update Key";
							}

						}
						// For store types, the account column is renamed; for example, a License
						// Store shows "License Name" instead of "User Account".
						if(org_ColValue.equals("User Account")){
							if(osType != null && osType.equals("License Store")) {
								org_ColValue= "License Name";
							} else if(osType != null && osType.equals("File Store")) {
								org_ColValue= "File Name";
							} else if(osType != null && osType.equals("Key Store")) {
								org_ColValue= "Key Name";
							}

						}
						if(org_ColValue.equals("Password")){
							if(osType != null && osType.equals("License Store")) {
								org_ColValue= "License";
							} else if(osType != null && osType.equals("File Store")) {
								org_ColValue= "File";
							} else if(osType != null && osType.equals("Key Store")) {
								org_ColValue= "Key";
							}

						}
						columnProperties.put("VALUE",org_ColValue);
			}
			else if("ViewHistory".equals(viewName)) {
				super.renderHeader(context);
				HashMap columnProperties = context.getRenderedAttributes();
				String org_ColValue=(String)columnProperties.get("VALUE");
				Long accId = new Long(request.getParameter("ACCOUNTID"));
				Long resourceId = (Long)context.getAssociatedPropertyValue("Ptrx_Account.RESOURCEID");
				String osType = PersistenceHandler.getOSType(resourceId);
				// Only the "Old Password" header is renamed, to Old License, Old File or Old Key,
				// according to the store type.
				if(org_ColValue.equals("Old Password")){
					if(osType != null && osType.equals("License Store")) {
						org_ColValue= "Old License";
					} else if(osType != null && osType.equals("File Store")) {
						org_ColValue= "Old File";
					} else if(osType != null && osType.equals("Key Store")) {
						org_ColValue= "Old Key";
					}

				}
				columnProperties.put("VALUE",org_ColValue);

			} else {
				// Views not matched above keep the parent's header value, which is written back
				// unchanged.
				super.renderHeader(context);
				HashMap columnProperties = context.getRenderedAttributes();
				String org_ColValue=(String)columnProperties.get("VALUE");
				columnProperties.put("VALUE",org_ColValue);
			}



		}
		catch(Exception E)
		{
			// As in renderCell, errors are only printed, and the header keeps whatever the parent
			// rendered.
			E.printStackTrace();

		}

	}



	/**
	 * Returns the non-empty attribute values of one account as a Properties map keyed by column
	 * name, and is used to fill the edit-account link. Errors are printed, and the Properties
	 * collected so far are returned.
	 */
	public static Properties getUserAccountAttributesList(long accId) {
		DataObject DO = null ;
		Properties accAttribs = new Properties();
		try {
			Table accAttribTable = new Table("Ptrx_UserAccountAttributes");
			SelectQuery sq = new SelectQueryImpl(accAttribTable);
			// All columns of Ptrx_UserAccountAttributes are selected, filtered by the criteria on
			// ACCOUNTID.
			Column col = new Column("Ptrx_UserAccountAttributes","*");
			sq.addSelectColumn(col);
			Criteria cri=new Criteria(new Column("Ptrx_UserAccountAttributes","ACCOUNTID"),(new Long(accId)),0);
			sq.setCriteria(cri);
			// The Persistence bean is looked up by name through BeanUtil for each call.
			Persistence per = (Persistence)BeanUtil.lookup("Persistence");
			DO = per.get(sq);
			// Only the first row of the table in the result is read. A null row leaves the
			// Properties empty.
			Row accRow = DO.getRow("Ptrx_UserAccountAttributes");
			if(accRow!=null) {
				// Column names and original values are paired by index, so both lists are taken
				// from the same row.
				List colNames = accRow.getColumns();
				List colValues = accRow.getOriginalValues();
				Object [] colNameArray = colNames.toArray();
				Object [] colValueArray = colValues.toArray();
				for(int i=0;i<colNameArray.length;i++) {
					// Null values, empty values, values equal to "Not Described" in any case, and
					// the ACCOUNTID column are skipped. For example, a row {ACCOUNTID=5,
					// OWNER=ops, SITE=Not Described} gives {OWNER=ops}.
					if(colValueArray[i]!=null && !colValueArray[i].toString().equals("") &&
							!colValueArray[i].toString().equalsIgnoreCase("Not Described") &&
							!(colNameArray[i].toString().equalsIgnoreCase("ACCOUNTID") )) {
					accAttribs.setProperty(colNameArray[i].toString(),colValueArray[i].toString());
					}
				}
			}
		}catch(Exception e) {
			// A query failure is printed and not rethrown, so callers always get a Properties
			// object back.
			e.printStackTrace();
		}
		return accAttribs ;
	}
}

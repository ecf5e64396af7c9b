/*
 * Renders table cells for the user-administration list views by reworking what the
 * DefaultTransformer base rendering produced. renderCell branches first on the view name, then on
 * a column identifier read from the rendered ICON attribute. It rewrites that cell's VALUE, ICON
 * and LINK attributes with HTML such as action icons, dialog links, role icons and tooltips.
 * Whether an icon is live or greyed out depends on row values read by property name and on
 * server-wide checks: slave mode, demo mode, MSP organisation context, and per-user ownership or
 * approval duties. Each call touches only the current cell's attribute map, and any exception is
 * printed and swallowed, so the cell keeps whatever was written before the failure.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Table transformer shared by several user and user-group views. It keeps no state of its own, so
 * every decision is made from the context passed to renderCell.
 */
public class UserViewTransformer extends DefaultTransformer
{

	/**
	 * Called once per cell. The base renderCell fills the rendered-attribute map; the branch for
	 * the current view then reads the column identifier from ICON, clears or replaces ICON, and
	 * writes the final VALUE. Views not named in any branch keep the base rendering unchanged.
	 */
	public void renderCell(TransformerContext context)
	{		
		// Every branch casts, unboxes and dereferences row values without null checks. A missing
		// value raises an exception that the catch at the end prints, leaving the cell with the
		// attributes set up to that point.
		try
		{
        	ViewContext vc=context.getViewContext();
			HttpServletRequest request = vc.getRequest();
			// viewName selects the branch below; names are compared exactly, except
			// PadminUserGroupView, which is matched ignoring case.
			String viewName = vc.getModel().getViewName();
        	// Base rendering runs for every view before branching, so the attribute map is already
        	// filled even in branches that do not call it themselves.
        	super.renderCell(context);					
			// Id of the logged-in user, taken from the request. Rows whose USER_ID1 equals it get
			// self-protection treatment, such as a disabled delete icon and a disabled row
			// checkbox.
			Long userID = PersistenceHandler.getUserId(request);

			if("ACViewUserList".equals(viewName))			               
			{
				// Export detection: a request URI ending in ".xls" means the list is being written
				// to a spreadsheet, which changes how some columns render. A null request or URI
				// leaves isXLS false.
				boolean isXLS = false;
				if(request != null){
					String URI=request.getRequestURI();
					if(URI != null && URI.endsWith(".xls"))
						isXLS = true;
                }
						   
				super.renderCell(context);
				// The context is cast to the table form to reach the rendered-attribute map. The
				// map is changed in place, so the last put for a key decides the cell output.
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = (HashMap)tableContext.getRenderedAttributes();
				int rowIdx=context.getRowIndex();
				// USER_ID1 is unboxed into a primitive long, so a row without it throws here and
				// the cell is left as base-rendered.
				long userId = (Long)context.getAssociatedPropertyValue("USER_ID1");
				Long loginId = (Long)context.getAssociatedPropertyValue("LOGIN_ID1");
                String user = (String)context.getAssociatedPropertyValue("NAME1");
				String emailId = (String)context.getAssociatedPropertyValue("MAILID");
                String role = (String)context.getAssociatedPropertyValue("NAME4");
                Long roleId = (Long)context.getAssociatedPropertyValue("ROLE_ID4");
                String fname = (String)context.getAssociatedPropertyValue("MIDDLE_NAME5");
                String lname = (String)context.getAssociatedPropertyValue("LAST_NAME5");
                String dept = (String)context.getAssociatedPropertyValue("DEPT");
				String location = (String)context.getAssociatedPropertyValue("LOCATION");
				String rsaUserName=(String)context.getAssociatedPropertyValue("RSAUSERNAME");
				String radiusUserName=(String)context.getAssociatedPropertyValue("RADIUSUSERNAME");
				String orgType=(String)context.getAssociatedPropertyValue("ORGTYPE");
				String phoneFactorUserName=(String)context.getAssociatedPropertyValue("PHONEFACTORUSERNAME");
				String cliUser=(String)context.getAssociatedPropertyValue("Ptrx_CLIUser.CLIUSER");
				String dnsName=(String)context.getAssociatedPropertyValue("Ptrx_CLIUser.DNSNAME");

				String columnAlias=(String)context.getColumnConfigRow().get("COLUMNALIAS");
                // In an export, the Share, Actions and Reports columns return before any HTML is
                // built, so the spreadsheet gets only their base rendering.
                if(columnAlias != null && isXLS){
                	if (("Share").equals(columnAlias)||("Actions").equals(columnAlias)||("Reports").equals(columnAlias)){
						return;
					}
				}
				// Only dept and location are defaulted to empty strings; the other row values go
				// into the dialog URLs exactly as they are read.
				if(dept == null)
					dept = "";
				if(location == null)
					location = "";
				Long ruleId = (Long)context.getAssociatedPropertyValue("PASSWDRULE_ID");
				
                // Ownership is looked up once per cell and reused by the action column's delete
                // tooltip, the delete column and the ownership column's transfer link.
                boolean isOwner = PersistenceHandler.isOwner(userId);

                String colValue = "";
                // ICON carries the column identifier ("1" actions, "2" delete, "3" ownership, "5"
                // user name, "6" reports, "7" audit scope). It is read and then cleared so the
                // base icon is not drawn. A null ICON makes the equals calls below throw.
                String id = (String)columnProperties.get("ICON");
				columnProperties.put("ICON",null);
				// menuID is compared with "UserActions"; only on a match is MENUPOPUP set to
				// "true" for the cell.
				if(menuID != null && menuID.equals("UserActions")){
					columnProperties.put("MENUPOPUP", new String("true"));
				}
				// The tooltip div with id tooltip3 is emitted once per table, at the start of the
				// actions cell of the first row only (rowIdx 0).
				if(rowIdx==0 && id.equals("1"))
					colValue = "<div id=\"tooltip3\" class=\"popWin3\" align=\"center\" ><span class=\"textrow\" valign=\"middle\">"+I18N.getMsg("java.GeneralTransformer.User_does_not_own_any")+"</span></div>";
				// The action column assembles edit, organisation, offline-export,
				// group-association and delete icons in that order. Each is either a live dialog
				// link or a disabled image with a tooltip giving the reason.
				if(id.equals("1")) {//User name column
					String actionNameLink = (String)columnProperties.get("LINK");
					// On a slave server none of the actions are live. The else branch near the end
					// renders every icon disabled with a showSlaveMessage handler.
					if(!ClientUtil.isSlave()){
						// displayName goes into a dialog title inside a single-quoted JavaScript
						// string within a double-quoted onClick attribute, so single quotes are
						// escaped by escapeChars and double quotes become &quot;.
						String displayName = ClientUtil.escapeChars(ClientUtil.getEscapedSearchString(user),"'").replace("\"","&quot;");
						// A non-null CLIUSER marks an API user. Its edit dialog carries DNSNAME
						// and opens 745 wide. When FeatureEditionMapper reports feature 28
						// disabled, a disabled edit icon is shown instead.
						if(cliUser != null)
						{
							if(!FeatureEditionMapper.featureEnabled((byte) 28))
							{
								colValue = colValue + "<img src=\"/themes/passtrix/images/edit_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium")+"\">";
							}
							else
							{
								colValue = colValue + "<a href=\"javascript:;\" onClick=\"centreMiniDialog('/EditAPIUser.cc?LOGINID="+loginId +"&USERID="+userId+"&USER="+IAMEncoder.encodeURL(user)+
									"&EMAIL="+IAMEncoder.encodeURL(emailId)+"&ROLE="+IAMEncoder.encodeURL(role)+
									"&DEPT="+IAMEncoder.encodeURL(dept)+"&LOCATION="+IAMEncoder.encodeURL(location)+"&FNAME="+IAMEncoder.encodeURL(fname)+"&DNSNAME="+IAMEncoder.encodeURL(dnsName)+"','title="+I18N.getMsg("pmp.vct.Edit_API_User")+" - "+displayName +"',745);\">" +
								"<img src=\"/themes/passtrix/images/editicon.gif\" class=\"hand\" title=\""+I18N.getMsg("pmp.vct.Edit_API_User")+"\"></a>";
							}
						}
						else
						{
							// Regular users open the EditUser dialog, 550 wide. The password rule
							// id, login id and every editable field are passed as URL-encoded
							// query parameters so the dialog can prefill them.
							colValue = colValue + "<a href=\"javascript:;\" onClick=\"centreMiniDialog('/EditUser.cc?RULEID="+ruleId +"&LOGINID="+loginId +"&USERID="+userId+"&USER="+IAMEncoder.encodeURL(user)+
							 	"&EMAIL="+IAMEncoder.encodeURL(emailId)+"&ROLE="+IAMEncoder.encodeURL(role)+
							 	"&DEPT="+IAMEncoder.encodeURL(dept)+"&LOCATION="+IAMEncoder.encodeURL(location)+"&FNAME="+IAMEncoder.encodeURL(fname)+
						    	"&LNAME="+IAMEncoder.encodeURL(lname)+"&RSAUSERNAME="+IAMEncoder.encodeURL(rsaUserName)+
								"&RADIUSUSERNAME="+IAMEncoder.encodeURL(radiusUserName)+"&PHONEFACTORUSERNAME="+IAMEncoder.encodeURL(phoneFactorUserName)+"','title="+I18N.getMsg("java.GeneralTransformer.Edit_User")+" - "+displayName +"',550);\">" +
							 	"<img src=\"/themes/passtrix/images/editicon.gif\" class=\"hand\" title=\""+I18N.getMsg("java.GeneralTransformer.Edit_User")+"\"></a>";
						}
						// This assignment replaces rather than appends. For an MSP-organisation
						// user viewed outside the MSP organisation, the tooltip div and edit link
						// built above are dropped, and inline script disables the rowSelection
						// checkbox at index rowIdx.
						if(MSPUtil.isMSPEnabled && orgType.equals(MSPUtil.mspOrgType) && !MSPUtil.isMSPOrgInThread()){
							colValue = "<img src=\"/themes/passtrix/images/edit_disabled.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.MSP_Org_User_cannot_be_edited")+"',SHADOW,true,WIDTH,160,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" \"><script>var chk = document.getElementsByName('rowSelection'); chk[" + rowIdx + "].disabled=true</script>";
						}
						// The manage-organisation icon appears only while the MSP organisation is
						// the thread's organisation. It is disabled for the logged-in user, which
						// also locks the row checkbox, and for API users; everyone else gets a
						// link to UserOrganizationManage.
						if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
							if(userId == userID.longValue()){
								colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Currently_logged_in_user_cannot_Manage")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/orgn_manage_disabled.gif\"></a><script>var chk = document.getElementsByName('rowSelection'); chk[" + rowIdx + "].disabled=true</script>";
							}
							else if (cliUser != null){
								colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.UserTransformer.api_user_cannot_Manage")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/orgn_manage_disabled.gif\"></a>";
							}
							else{
								colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/UserOrganizationManage.cc?USERNAME="+IAMEncoder.encodeURL(user)+"&USER_ID="+userId+"&FNAME="+IAMEncoder.encodeURL(fname)+"&LNAME="+IAMEncoder.encodeURL(lname)+"','title="+I18N.getMsg("java.GeneralTransformer.Manage_Organization")+"',640);\"><img src=\"/themes/passtrix/images/orgn-manage.gif\" border=0 title=\""+I18N.getMsg("java.GeneralTransformer.Manage_Organization")+"\"></a>";
							}
						}
						// Offline export settings are locked for MSP-organisation users seen
						// outside the MSP organisation; every other row gets the
						// OfflineUserSettings dialog.
						if(MSPUtil.isMSPEnabled && orgType.equals(MSPUtil.mspOrgType) && !MSPUtil.isMSPOrgInThread()){
							colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.MSP_Org_User_ExpSettings_cannot_be_changed")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/export_passwords_settings_d.gif\" border=0 title=\""+I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings")+"\"></a>";
						}
						else{
							colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/OfflineUserSettings.cc?USER_ID="+userId+"','title="+I18N.getMsg("jsp.admin.admin.Export_Passwords_Offline_Access")+"',640);\"><img src=\"/themes/passtrix/images/export_passwords_settings.gif\" border=0 title=\""+I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings")+"\"></a>";
						}
						// Associating a user with multiple groups needs at least one user group.
						// With a count of 0, a disabled icon and an explanatory tooltip are shown
						// instead.
						if(PMPUtils.getUserGroupCount() > 0){
							colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/AssociateMultipleUserGroup.cc?USER_ID="+userId+"','title="+I18N.getMsg("jsp.admin.associatemultipleusergroup.Associate_user_with_multiple_groups")+"',430);\"><img src=\"/themes/passtrix/images/associate_multiple_group.gif\" border=0 title=\""+I18N.getMsg("jsp.admin.associatemultipleusergroup.Associate_user_with_multiple_groups")+"\"></a>";
						}
						else{
							colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Atleast_one_user_group_must_be_added")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/associate_multiple_group_disabled.gif\"></a>";
						}
						// The delete icon is chosen by the first matching condition in this chain:
						// demo mode, MSP-organisation user outside MSP context, resource owner,
						// the logged-in user, required approver, super admin whose deletion is not
						// allowed, organisation account manager, then client-organisation resource
						// owner. Only when none match is a live delete link emitted. Reordering
						// changes which tooltip a user meeting several conditions sees.
						if(ClientUtil.isDemo){
							colValue = colValue+
								"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/delete_disabled.gif\" onmouseout=\"UnTip()\" onmouseover=\"Tip('"+ClientUtil.demoMessage+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\">";
						}
						else if(MSPUtil.isMSPEnabled && orgType.equals(MSPUtil.mspOrgType) && !MSPUtil.isMSPOrgInThread()){
							colValue = colValue + "&nbsp;&nbsp;<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.MSP_Org_User_cannot_be_deleted")+"',SHADOW,true,WIDTH,165,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/delete_disabled.gif\"></a><script>var chk = document.getElementsByName('rowSelection'); chk[" + rowIdx + "].disabled=true</script>";
						}
						else if (isOwner) {
							colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.User_owns_resources_Transfer_ownership")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/delete_disabled.gif\"></a>";
						}
						else if(userId == userID.longValue()){
							colValue = colValue + "&nbsp;&nbsp;<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Currently_logged_in_user_cannot")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/delete_disabled.gif\"></a><script>var chk = document.getElementsByName('rowSelection'); chk[" + rowIdx + "].disabled=true</script>";
						}
						else if(AccessControlUtils.isRequiredForApproval(userId)){
							colValue = colValue + "&nbsp;&nbsp;<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.User_is_required_to_approve")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/delete_disabled.gif\"></a>";
						}
						else if(!AutoLogonHelperUtil.isSuperAdminDeletionAllowed(userId)){
							colValue = colValue + "&nbsp;&nbsp;<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.PersistenceHandler.Super_Administrator_deletion_audit_reason")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/delete_disabled.gif\"></a>";
						}
						else if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() && OrganizationUtil.getOrgsForAccMgr(userId).size() > 0) {
							colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.User_is_OrgAccountManager")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/delete_disabled.gif\"></a>";
						}
             			else if (MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread() && PersistenceHandler.isClientOrgResourceOwner(userId)) {
             				 colValue = colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.UserViewTransformer.User_owns_ResourcesInClientOrg")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/delete_disabled.gif\"></a>";
             			}
						else {
							// The live delete link reuses the LINK attribute from the base
							// rendering, HTML-attribute encoded, before LINK is cleared below.
							colValue = colValue + "&nbsp;&nbsp;<a href=\"" + IAMEncoder.encodeHTMLAttribute(actionNameLink) + "\" id=\"link"+rowIdx+"\" title=\""+I18N.getMsg("pmp.mid.Delete_User")+"\"><img src=\"/themes/passtrix/images/delete_ico.gif\"></a>";
						}
					}
					else{
						// Slave rendering mirrors the master layout icon for icon, with every
						// handler calling showSlaveMessage, so the column keeps the same shape.
						colValue = colValue + "<img style=\"margin-left:5px;\" src=\"/themes/passtrix/images/edit_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"\" onclick=\"javascript:showSlaveMessage();\">";
						if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
							colValue = colValue + "&nbsp;&nbsp;<span><a href=\"javascript:;\" onClick=\"javascript:showSlaveMessage();\"><img src=\"/themes/passtrix/images/orgn_manage_disabled.gif\" border=0 title=\""+I18N.getMsg("java.GeneralTransformer.Manage_Organization")+"\"></a></span>";
						}
						colValue = colValue+"&nbsp;&nbsp;<span><a href=\"javascript:;\" onClick=\"javascript:showSlaveMessage();\"><img src=\"/themes/passtrix/images/export_passwords_settings_d.gif\" border=0 title=\""+I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings")+"\"></a></span>";
						colValue = colValue + "&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"javascript:showSlaveMessage();\"><img src=\"/themes/passtrix/images/associate_multiple_group_disabled.gif\" border=0 title=\""+I18N.getMsg("jsp.admin.associatemultipleusergroup.Associate_user_with_multiple_groups")+"\"></a>";
						colValue = colValue + "&nbsp;&nbsp;<img src=\"/themes/passtrix/images/delete_disabled.gif\" onclick=\"showSlaveMessage();\">";
					}
				// LINK is cleared so the base renderer's link does not wrap this markup; VALUE now
				// holds the whole action HTML.
				columnProperties.put("ICON",null);
				columnProperties.put("LINK",null);		
				columnProperties.put("VALUE",colValue);
				}
				else if(id.equals("6"))
				{
						// Reports column: a user-report popup (950 by 610) and an access-snapshot
						// dialog (700 by 450), both keyed by the row's user id, plus rule and
						// login ids for the snapshot.
						colValue = "&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/UserReportIndex.cc?USERID="+userId+"','usr',950,610,'yes',1);\"><img src=\"/themes/passtrix/images/users_reports.gif\" border=0 title=\""+I18N.getMsg("java.ReportUtil.User_Report")+"\"></a>&nbsp;"+
						"<a href=\"javascript:;\" onClick=\"centreDialogWithHeight('/UserAccessToResources.cc?VIEWNAME=UserAccessToResources&RULEID="+ruleId+"&LOGINID="+loginId +"&USERID="+userId+"','title="+I18N.getMsg("java.GeneralTransformer.User_access_snapshot")+"',700,450);\"><img " +
						"src=\"/themes/passtrix/images/resource_access.gif\" border=0 title=\""+I18N.getMsg("java.GeneralTransformer.Access_snapshot")+"\"></a>";
						columnProperties.put("ICON",null);
						columnProperties.put("VALUE",colValue);
				}
				else if(id.equals("5")){
                    // User name column. The role decides a CSS icon class. API users get an extra
                    // apiicon div, and the left margin drops from 17px to 10px.
                    String img="puser_icon";
					String apiIcon="";
					String styleText="margin-left: 17px;";
					boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
					boolean isUserEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
					if(cliUser != null)
					{
						apiIcon="<div class=\"apiicon\"></div>";
						styleText="margin-left: 10px;";
					}

					// Role names are matched as exact English strings, and an unmatched role keeps
					// the puser_icon default. Super admins get their own icon unless the row is an
					// MSP-organisation user viewed outside the MSP organisation; then they show as
					// administrators.
					if (!isSuperAdmin) {
						if(role.equals("Administrator"))
							img="admin_user_icon";
						if(role.equals("Password Administrator"))
							img="padmin_user_icon";
						if(role.equals("Password Auditor"))
							img="pauditor_user_icon";
						if(role.equals("Password User"))
							img="puser_icon";
					} else {
                                img="super_user_icon";
								if(MSPUtil.isMSPEnabled && orgType.equals(MSPUtil.mspOrgType) && !MSPUtil.isMSPOrgInThread()){
									img = "admin_user_icon";
								}
					}
					// The id is unique per row (userinfoicon_0, userinfoicon_1, …), and the same
					// string is passed to showUserInfo so the hovered icon can be identified.
					String userInfoIconId = "userinfoicon_"+rowIdx;
					if(cliUser != null) {
						colValue = "<img name=\""+userInfoIconId+"\" id=\""+userInfoIconId+"\" onmouseover=\"Tip('"+I18N.getMsg("jsp.admin.users.apiuserInfo_View")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" src=\"/themes/passtrix/images/apiuser_info.png\"/>";
					} else {
						// For regular users, hovering starts a 200 ms timer that calls
						// showUserInfo with the two-factor, mobile-access and add-on-access flags
						// written into the markup. Leaving the icon clears the timer, so a quick
						// pass over it shows nothing.
						colValue = "<img name=\""+userInfoIconId+"\" id=\""+userInfoIconId+"\" onmouseover=\"myTimer=setTimeout('showUserInfo(\\'"+userInfoIconId+"\\',"+isUserEnabled+","+PMPAPIUtil.isMobileAccessAllowed(userId)+","+PMPAPIUtil.isAddonAccessAllowed(userId)+")', 200)\" onmouseout=\"clearTimeout(myTimer);hideUserInfo()\" src=\"/themes/passtrix/images/user_info.png\" onClick=\"stopProp(event)\" />";
					}

					// The visible text is the audit display name from PMPUtils. The login name
					// goes into the span title, encoded for attribute context.
					colValue = colValue+"&nbsp;<span title=\""+I18N.getMsg("java.GeneralTransformer.Login_name_")+IAMEncoder.encodeHTMLAttribute(user)+"\"><div class=\"" +img+ "\"></div>" + apiIcon + "&nbsp;<div style=\"display:inline;"+styleText+"\">" + PMPUtils.getUserAuditName(userId)+"</div></span>";
					// In an export, all markup is replaced by the raw login name, so the
					// spreadsheet cell holds plain text.
					if(isXLS)
					{
						colValue = user;
					}
					columnProperties.put("ICON",null);
					columnProperties.put("VALUE",colValue);
				}
				else if(id.equals("2")){
					// Delete column. Each blocked case clears LINK, writes a disabled icon with a
					// tooltip, and adds script that disables the row's selection checkbox.
					if(!ClientUtil.isSlave()){
						if(isOwner){
							columnProperties.put("LINK",null);
							colValue = "<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.User_owns_resources_Transfer_ownership")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/delete_disabled.gif\"></a><script>var chk = document.getElementsByName('rowSelection'); chk[" + rowIdx + "].disabled=true</script>";
							columnProperties.put("VALUE",colValue);
						}
						else if(userId == userID.longValue()) { 
							columnProperties.put("LINK",null);
							colValue = "<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Currently_logged_in_user_cannot")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/delete_disabled.gif\"></a><script>var chk = document.getElementsByName('rowSelection'); chk[" + rowIdx + "].disabled=true</script>";
							columnProperties.put("VALUE",colValue);
						}
						else if(AccessControlUtils.isRequiredForApproval(userId)) {
							columnProperties.put("LINK",null);
							colValue = "<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.User_is_required_to_approve")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/delete_disabled.gif\"></a><script>var chk = document.getElementsByName('rowSelection'); chk[" + rowIdx + "].disabled=true</script>";
							columnProperties.put("VALUE",colValue);
						}
						else if (MSPUtil.isMSPEnabled && orgType.equals(MSPUtil.mspOrgType) && MSPUtil.isMSPAdminOnOtherOrg()){
							columnProperties.put("LINK",null);
							colValue = "<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.MSP_Org_User_cannot_be_deleted")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/delete_disabled.gif\"></a><script>var chk = document.getElementsByName('rowSelection'); chk[" + rowIdx + "].disabled=true</script>";
							columnProperties.put("VALUE",colValue);
						}
						else {
							// When nothing blocks deletion, the base LINK is kept and only the
							// icon path is set, so the base rendering supplies the delete link.
							columnProperties.put("ICON","/themes/passtrix/images/delete_ico.gif");
						}
					}
					else{
						// Slave servers get a disabled icon whose click shows the slave message,
						// with the base link removed.
						columnProperties.put("LINK",null);
						colValue = "<img src=\"/themes/passtrix/images/delete_disabled.gif\" onclick=\"showSlaveMessage();\">";
						columnProperties.put("VALUE",colValue);
					}
				}
				else if(id.equals("3")) {
					 // Ownership column, first icon: the transfer-access-control dialog is offered
					 // only when isRequiredForApproval is true for the user. Otherwise a disabled
					 // icon is shown, with a tooltip that depends on whether feature 28 is
					 // enabled.
					 if(!ClientUtil.isSlave()) {
						if (!AccessControlUtils.isRequiredForApproval(userId)) {
							if(!FeatureEditionMapper.featureEnabled((byte) 28)){
									colValue = "<a style=\"padding-left:60px;\" href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("jsp.resources.AccessControlView.Password_access_control_feature_is")+"',SHADOW,true,WIDTH,210,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA' )\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/tran_acc_cont_owner2.png\"></a>";
							}else
								colValue = "<a style=\"padding-left:60px;\" href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.User_does_not_control_any")+"',SHADOW,true,WIDTH,210,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA' )\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/tran_acc_cont_owner2.png\"></a>";
						}
						else {
							colValue = "<a style=\"padding-left:60px;\" href=\"javascript:;\" onClick=\"centreMiniDialog('/ChangeAccessControlOwner.cc?USERID="+userId+"','title="+I18N.getMsg("java.GeneralTransformer.Transfer_Access")+",height=300',750);\"><img src=\"/themes/passtrix/images/tran_acc_cont_owner1.png\" title=\""+I18N.getMsg("java.GeneralTransformer.Transfer_Access")+"\" border=0></a>";
						}
					}
					else
						colValue = "<a style=\"padding-left:60px;\"  href=\"javascript:;\" onClick=\"showSlaveMessage()\" id=\"owner"+rowIdx+"\"><img src=\"/themes/passtrix/images/tran_acc_cont_owner2.png\"></a>";
					// Second and third icons. Reset of all owned shared passwords is always live
					// on a master. Transfer of ownership is live only when the user owns
					// resources.
					if(!ClientUtil.isSlave())
					{
						colValue = colValue+"&nbsp;&nbsp;<a  href=\"javascript:;\" onClick=\"centreMiniDialog('/ResetAllOwnedSharedPasswords.cc?USERID="+userId+"&USERNAME="+IAMEncoder.encodeURL(user)+"','title="+I18N.getMsg("java.UserViewTransformer.ResetAllOwnedSharedResources")+",height=135',550);\"><img src=\"/themes/passtrix/images/change_password.gif\" title=\""+I18N.getMsg("java.UserViewTransformer.ResetAllOwnedSharedResources")+"\" border=0></a>";
						if(!isOwner){
							colValue = colValue+"&nbsp;&nbsp;<a  href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.User_does_not_own_any")+"',SHADOW,true,WIDTH,210,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/change_ownership_disabled.gif\"></a>";
						}else{
							colValue = colValue+"&nbsp;&nbsp;<a  href=\"javascript:;\" onClick=\"centreMiniDialog('/ChangeOwnerConfirm.cc?USERID="+userId+"&USERNAME="+IAMEncoder.encodeURL(user)+"','title="+I18N.getMsg("java.GeneralTransformer.Transfer_Ownership")+",height=135',350);\"><img src=\"/themes/passtrix/images/change_ownership_ico.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Transfer_Ownership")+"\" border=0></a>";
						}
					}else{
						colValue = colValue+"&nbsp;&nbsp;<a  href=\"javascript:;\" onClick=\"showSlaveMessage()\" id=\"owner"+rowIdx+"\"><img src=\"/themes/passtrix/images/change_pass_disabled.gif\"></a>";
						colValue = colValue+"&nbsp;&nbsp;<a  href=\"javascript:;\" onClick=\"showSlaveMessage()\" id=\"owner"+rowIdx+"\"><img src=\"/themes/passtrix/images/change_ownership_disabled.gif\"></a>";
					}
					columnProperties.put("VALUE",colValue);
				}
				else if(id.equals("7"))//audit scope column
				{
					// Audit scope column. Scope can be set only for users whose role id equals the
					// admin or auditor role id from MSPUtil; other roles get a disabled icon with
					// an explanatory tooltip. A null roleId throws here.
					if(!ClientUtil.isSlave())
					{
						Long adminRoleId = MSPUtil.getAdminRoleId();
						Long auditorRoleId = MSPUtil.getAuditorRoleId();
						if(roleId.longValue() != adminRoleId.longValue() && roleId.longValue() != auditorRoleId.longValue())
						{
							colValue = colValue + "<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.UserViewTransformer.Applicable_for_only_users_with")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"><img src=\"/themes/passtrix/images/scopedisabled_ico.gif\" ></a>";
						}
						else
						{
							colValue = colValue + "<a href=\"javascript:;\" onmouseover=\"Tip('"+I18N.getMsg("java.UserViewTransformer.Restrict_the_resources_that_this")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" onClick=\"centreMiniDialog('/AuditScope.cc?&USERID="+userId+"','title="+I18N.getMsg("java.UserViewTransformer.Audit_Scope")+"',650);\"><img src=\"/themes/passtrix/images/scope_ico.gif\" class=\"hand\" title=\"Scope\"></a>";
						}
					}
					else
					{
						colValue = colValue + "<img src=\"/themes/passtrix/images/scopedisabled_ico.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"\" onclick=\"javascript:showSlaveMessage();\">";
					}
					columnProperties.put("VALUE",colValue);
				}
				else if("MAILID".equals(columnAlias) && (emailId==null || "".equals(emailId.trim())))
				{
					// Reached only for a column whose id matches none of the branches above. A
					// null or whitespace-only email shows the localised not-available text instead
					// of a blank cell.
					colValue=I18N.getMsg("java.ReportUtil.Not_Available");
					columnProperties.put("VALUE", colValue);
				}
			}
			else if((("UserGroupView").equals(viewName))||(("UserGroupDialogView").equals(viewName)))
			{	
				// Both group views share this branch; viewName is checked again in the edit column
				// because the two views open different editors.
				super.renderCell(context);
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = (HashMap)tableContext.getRenderedAttributes();
				String groupName = (String)context.getAssociatedPropertyValue("Ptrx_UserGroup.GROUPNAME");
				Long userGrpId = (Long)context.getAssociatedPropertyValue("Ptrx_UserGroup.USERGROUPID");
				String colValue = "";
				int rowIdx=context.getRowIndex();
                String id = (String)columnProperties.get("ICON");
                columnProperties.put("ICON",null);

                // Group settings column: personalisation and offline-export dialogs, plus
                // organisation management when the MSP organisation is in context. The group name
                // is URL-encoded for the query and escaped separately for the dialog title.
                if(id.equals("1")) {
					String displayName = ClientUtil.escapeChars(ClientUtil.getEscapedSearchString(groupName),"'").replace("\"","&quot;");					
					if(!ClientUtil.isSlave()){
						colValue = colValue + "<a href=\"javascript:;\" onClick=\"centreMiniDialog('/UserSetting.cc?GROUPNAME="+IAMEncoder.encodeURL(groupName)+"','title="+I18N.getMsg("pmp.vct.User_Settings")+" - "+displayName +"',450);\"><img src=\"/themes/passtrix/images/personalize.gif\" class=\"hand\"  title=\""+I18N.getMsg("pmp.vct.User_Settings")+"\" style=\"padding-left:3px;\" ></a>";
						// The group id is passed under the USER_ID parameter to the offline
						// settings dialog.
						colValue = colValue + "&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/OfflineUserGroupSettings.cc?USER_ID="+userGrpId+"','title="+I18N.getMsg("jsp.admin.admin.Export_Passwords_Offline_Access")+"',640);\"><img src=\"/themes/passtrix/images/export_passwords_settings.gif\" border=0 title=\""+I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings")+"\"></a>";
					}
					else{
						colValue = colValue + "<a href=\"javascript:;\" onClick=\"javascript:showSlaveMessage();\"><img src=\"/themes/passtrix/images/personalize_disabled.gif\" class=\"hand\"  title=\""+I18N.getMsg("pmp.vct.User_Settings")+"\" style=\"padding-left:3px;\" ></a>";
						colValue = colValue + "&nbsp;<a href=\"javascript:;\" onClick=\"javascript:showSlaveMessage();\"><img src=\"/themes/passtrix/images/export_passwords_settings_d.gif\" border=0 title=\""+I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords_Settings")+"\"></a>";
					}
					if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
						if(!ClientUtil.isSlave())
							colValue = colValue + "&nbsp;<a href=\"javascript:;\" onClick=\"centreDialog('/UserGroupOrganizationManage.cc?GROUPNAME="+IAMEncoder.encodeURL(groupName)+"&USERGROUP_ID="+userGrpId+"','title="+I18N.getMsg("java.GeneralTransformer.Manage_Organization")+"',640);\"><img src=\"/themes/passtrix/images/orgn-manage.gif\" border=0 title=\""+I18N.getMsg("java.GeneralTransformer.Manage_Organization")+"\"></a>";
						else
							colValue = colValue + "&nbsp;<a href=\"javascript:;\" onClick=\"javascript:showSlaveMessage();\" id=\"link"+rowIdx+"\"><img src=\"/themes/passtrix/images/orgn_manage_disabled.gif\"  border=0 title=\""+I18N.getMsg("java.GeneralTransformer.Manage_Organization")+"\"></a>";
					}
					columnProperties.put("VALUE",colValue);
				}
				else if (id.equals("2")){
					// UserGroupView loads the editor in place through loadingEditView, while
					// UserGroupDialogView opens AddUserGroupDialog in edit mode.
					if(!ClientUtil.isSlave()){
						if (("UserGroupView").equals(viewName))
							colValue = "<span  class=\"hand\" onClick=\"loadingEditView('EditUserGroups','GROUPDESC=desc&GROUPID="+userGrpId+"&GROUPNAME=group&VIEWNAME=EditUserGroups','groupview','editgroupview');\"><img src=\"/themes/passtrix/images/editicon.gif\"></span>";
						else if ("UserGroupDialogView".equals(viewName)){
							colValue = colValue + "<a href=\"javascript:;\" onClick=\"centreDialog('/AddUserGroupDialog.cc?operation=edit&GROUPID="+userGrpId+"','title="+I18N.getMsg("jsp.admin.users.usergroups.EditUserGroup.Edit_User__Group")+"',400); \"><img src=\"/themes/passtrix/images/editicon.gif\" style=\"margin-left:5px;\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('"+I18N.getMsg("jsp.admin.users.usergroups.EditUserGroup.Edit_User__Group")+"',LEFT,true)\" ></a>";
						}
					}else{
						// On a slave the base link is cleared, leaving only the disabled icon,
						// whose click shows the slave message.
						colValue = "<img src=\"/themes/passtrix/images/edit_disabled.gif\" onClick=\"showSlaveMessage();\">";
						columnProperties.put("LINK",null);
					}
					columnProperties.put("VALUE",colValue);
				}
				else if(id.equals("3")){
					// Reports column: a group-report popup plus a member-list dialog built from
					// the UserGroupMemberListView URL for this group id.
					String url = "/UserGroupMemberListView.cc?USERGRPID="+userGrpId;
					colValue = "&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/UserGrpReportIndex.cc?VIEWNAME=UserGrpReportIndex&USERGRPID="+userGrpId+"','res',950,610,'yes',1);\">"+
								"<img src=\"/themes/passtrix/images/users_group_report.gif\" border=0 title=\""+I18N.getMsg("java.GeneralTransformer.User_Group_report")+"\"></a>&nbsp;&nbsp;"+
								"<a href=\"javascript:;\" onClick=\"centreDialogWithHeight('"+url+"','title="+I18N.getMsg("java.GeneralTransformer.User_Group_Members")+"','700','430');\">"+
								"<img src=\"/themes/passtrix/images/users_access.gif\" border=0 title=\""+I18N.getMsg("java.GeneralTransformer.User_Group_Members")+"\"></a>";
					columnProperties.put("ICON",null);
					columnProperties.put("VALUE",colValue);
				}
				else if(id.equals("4")) {
					// Association column: opens AssociateUsers for the group in a dialog 900 wide.
					colValue = colValue + "<a href=\"javascript:;\" onClick=\"centreDialog('/AssociateUsers.cc?GROUPID="+userGrpId+"','title="+I18N.getMsg("java.UserViewTransformer.Configure_User_Group_Association")+"',900); \"><img src=\"/themes/passtrix/images/users_group_ico_spl.gif\" style=\"margin-left:5px;\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('"+I18N.getMsg("java.UserViewTransformer.Add_Users_to_this_User_Group")+"',LEFT,true)\" ></a>";	
					columnProperties.put("VALUE",colValue);
				}
				else if(id.equals("5")){
					// Group name column. Outside the MSP organisation, groups that MSPUtil reports
					// as replicated get a distinct icon.
					String userGrpiconName = "users_group_ico.gif";
						if(MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread())
							userGrpiconName = (MSPUtil.isReplicatedUserGroup(userGrpId)) ? "users_group_rep_ico.gif" : userGrpiconName;
						// Long names are cut, and hovering shows the full name. A 40-character
						// name has length 40 > 30, so substring(0,31) keeps 31 characters and
						// "..." is appended. A 31-character name also takes this path and keeps
						// every character plus "...". Both the cut and the full name are
						// HTML-attribute encoded.
						if(groupName.length() > 30) {
							String trimMsg = IAMEncoder.encodeHTMLAttribute(groupName.substring(0,31))+"...";
							String str = "<img src=\"/themes/passtrix/images/"+userGrpiconName+"\">&nbsp;<span " +
									"onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(groupName)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" " +
                                    "onmouseout=\"UnTip()\">"+trimMsg+"</span>";
							colValue = str;
						}
                        else {
							colValue = "<img src=\"/themes/passtrix/images/"+userGrpiconName+"\">&nbsp;"+IAMEncoder.encodeHTMLAttribute(groupName);}
						columnProperties.put("ICON",null);
						columnProperties.put("VALUE",colValue);
				}
			}
			else if(("UserGroupMemberList").equals(viewName) || ("UserGroupMemberListForPdf").equals(viewName))
			{
				super.renderCell(context);
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = (HashMap)tableContext.getRenderedAttributes();
                int rowIdx=context.getRowIndex();
				String id = (String)columnProperties.get("ICON");//COLUMNID
				Long userId = (Long)context.getAssociatedPropertyValue("USERID");
				String role = (String)context.getAssociatedPropertyValue("ROLE");
				String fullName = (String)context.getAssociatedPropertyValue("FULLNAME");
				columnProperties.put("ICON",null);
				String img = "/themes/passtrix/images/pusers.gif";

				// Super admins always get sadmin_users.gif. Other roles pick an image by exact
				// English role name, with pusers.gif as the default.
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);

				String URI=request.getRequestURI();
				// The URI request parameter is a second way to ask for PDF mode besides the
				// request path.
				String paramURL=request.getParameter("URI");

				// The PDF variant of the view forces PDF mode by overriding both the URI and the
				// parameter.
				if(viewName.equals("UserGroupMemberListForPdf")){
					URI = "UserAccessReport.pdf";
					paramURL = "pdf";
				}
				if (!isSuperAdmin) {
					if(role.equals("Administrator"))
						img = "/themes/passtrix/images/admin_users.gif";
					if(role.equals("Password Administrator"))
						img = "/themes/passtrix/images/padmin_users.gif";
					if(role.equals("Password Auditor"))
						img = "/themes/passtrix/images/paudtiors.gif";
					if(role.equals("Password User"))
						img = "/themes/passtrix/images/pusers.gif";
				} else {
                                img = "/themes/passtrix/images/sadmin_users.gif";
				}
				if(id.equals("1"))
				{
                    // In PDF mode (URI ending in "pdf" or URI parameter "pdf"), the image path
                    // goes back into ICON and VALUE holds the plain full name. Otherwise VALUE
                    // holds an inline image followed by the encoded name.
                    if((URI!=null && URI.endsWith("pdf"))||(paramURL!=null && paramURL.equals("pdf")))
                    {
                    	columnProperties.put("ICON",img);
                        columnProperties.put("VALUE",fullName);
                    }	
                    else
					{
						columnProperties.put("VALUE","<img src=\""+img+"\">"+IAMEncoder.encodeHTMLAttribute(fullName)+"</img>");
					}
				}
			}
			else if("UserAccessUserGroupView".equals(viewName) || "UserAccessUserGroupViewDummy1".equals(viewName))
			{
				super.renderCell(context);
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = (HashMap)tableContext.getRenderedAttributes();
				context.getRowIndex();
				String id = (String)columnProperties.get("ICON");
				// Group details, members and creation time are looked up for every cell of the
				// row, whatever the column.
				Long userGrpId = (Long)context.getAssociatedPropertyValue("Ptrx_UserGroup.USERGROUPID");
				ArrayList userGrpIdArr = new ArrayList();
				userGrpIdArr.add(userGrpId);
				Hashtable userGrpDet = PMPNotificationUtils.getUserGroupDetails(userGrpId);
				ArrayList userGrpMem = PMPNotificationUtils.getUserIdFrmUserGrpId(userGrpIdArr);
				AuditUtils.getUserGrpCreatedBy((String)userGrpDet.get("GRPNAME"));
				String time = PMPNotificationUtils.getUserGrpCreatedTime(userGrpId);
				// A null member list counts as 0 members.
				int userCount = 0;
				if(userGrpMem != null)
					userCount = userGrpMem.size();
				columnProperties.put("ICON",null);
				// column 2 shows the member count, column 1 the creation time
				if(id.equals("2"))
					columnProperties.put("VALUE",userCount);
				if(id.equals("1"))
					columnProperties.put("VALUE",time);
			}
			else if("ChangeRoleUserList".equals(viewName) || "ChangeUserAuthList".equals(viewName))
			{
				// This branch does not call the base renderCell again; it works on the attributes
				// left by the call at the top of the method.
				TableTransformerContext tableContext = (TableTransformerContext) context;
				HashMap columnProperties = (HashMap) tableContext.getRenderedAttributes();
				String user = (String) context.getAssociatedPropertyValue("NAME1");
				String icon = (String) columnProperties.get("ICON");
				String colValue = "";
				// ICON is removed rather than set to null; its value is the column id used below.
				columnProperties.remove("ICON");
				if ("1".equals(icon)) {
					// do UserName related stuff here
					long userId = (Long) context.getAssociatedPropertyValue("USER_ID");
					String role = (String) context.getAssociatedPropertyValue("NAME4");
					boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
					// The audit name becomes the visible text and the login name goes into the
					// title. A role image is then prefixed; null or unknown roles get no image.
					colValue = PMPUtils.getUserAuditName(userId);
					colValue = "<span title=\""+I18N.getMsg("java.GeneralTransformer.Login_name_")+IAMEncoder.encodeHTMLAttribute(user)+"\">" + colValue + "</div></span>";
					if (!isSuperAdmin) {
						if (role != null && "Administrator".equals(role))
							colValue = "<img src=\"/themes/passtrix/images/admin_users.gif\">" + colValue;
						else if (role != null && "Password Administrator".equals(role))
							colValue = "<img src=\"/themes/passtrix/images/padmin_users.gif\">" + colValue;
						else if (role != null && "Password Auditor".equals(role))
							colValue = "<img src=\"/themes/passtrix/images/paudtiors.gif\">" + colValue;
						else if (role != null && "Password User".equals(role))
							colValue= "<img src=\"/themes/passtrix/images/pusers.gif\">"+colValue;
					} else {
						colValue = "<img src=\"/themes/passtrix/images/sadmin_users.gif\">" + colValue;
					}
					columnProperties.put("VALUE",colValue);
				}
				else if ("2".equals(icon)) {
					// The base VALUE is a boolean string. Boolean.valueOf gives true only for
					// "true" in any letter case and false for null or anything else, which picks
					// the localised Enabled or Disabled label.
					boolean value = Boolean.valueOf((String) columnProperties.get("VALUE"));
					if (value)
						colValue = I18N.getMsg("java.PciReportUtil.Enabled");
					else
						colValue = I18N.getMsg("java.PciReportUtil.Disabled");
					columnProperties.put("VALUE",colValue);
				}
			}
			else if("UserGroupAssociateView".equals(viewName))
			{
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = (HashMap)tableContext.getRenderedAttributes();
				String icon = (String)columnProperties.get("ICON");
				String colValue = "";
				columnProperties.remove("ICON");
				// Column "1" holds a user id in VALUE, which is parsed and replaced by the audit
				// name. Every other column is written as an empty string because colValue stays
				// "". A non-numeric VALUE throws, so VALUE is left unchanged.
				if(icon.equals("1"))
				{
					Long userId = Long.parseLong((String)columnProperties.get("VALUE"));
					colValue = PMPUtils.getUserAuditName(userId);
				}
				columnProperties.put("VALUE",colValue);
			}
			else if("BulkAccessControlViewList".equals(viewName) || "AccessControlViewList".equals(viewName))
			{
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = (HashMap)tableContext.getRenderedAttributes();
				String user = (String)context.getAssociatedPropertyValue("NAME");
				Long userId = (Long)context.getAssociatedPropertyValue("USER_ID");
				String icon = (String)columnProperties.get("ICON");
				String colValue = "";
				columnProperties.remove("ICON");
				if("1".equals(icon) )
				{
					// The role is read from the TRANSLATEDLANGUAGE column but still compared with
					// the English role names below; only an exact match gets a role image.
					String role = (String)context.getAssociatedPropertyValue("TRANSLATEDLANGUAGE");
					boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
					colValue = PMPUtils.getUserAuditName(userId);
					// The span id is USERNAME_ followed by the user id, so each row's name element
					// has a distinct id.
					colValue = "<span id=USERNAME_"+userId+" title=\""+I18N.getMsg("java.GeneralTransformer.Login_name_")+ IAMEncoder.encodeHTMLAttribute(user) +"\">" + colValue + "</div></span>";
					if (!isSuperAdmin) {
						if (role != null && "Administrator".equals(role))
							colValue = "<img src=\"/themes/passtrix/images/admin_users.gif\">" + colValue;
						else
						if (role != null && "Password Administrator".equals(role))
							colValue = "<img src=\"/themes/passtrix/images/padmin_users.gif\">" + colValue;
						else
						if (role != null && "Password Auditor".equals(role))
							colValue = "<img src=\"/themes/passtrix/images/paudtiors.gif\">" + colValue;
						else
						if (role != null && "Password User".equals(role))
							colValue= "<img src=\"/themes/passtrix/images/pusers.gif\">"+colValue;
					} else {
						colValue = "<img src=\"/themes/passtrix/images/sadmin_users.gif\">" + colValue;
					}
					columnProperties.put("VALUE",colValue);
				}
			}
			else if("PadminUserGroupView".equalsIgnoreCase(viewName)){
				super.renderCell(context);
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = (HashMap)tableContext.getRenderedAttributes();
				String groupName = (String)context.getAssociatedPropertyValue("Ptrx_UserGroup.GROUPNAME");
				Long userGrpId = (Long)context.getAssociatedPropertyValue("Ptrx_UserGroup.USERGROUPID");
				String colValue = "";
				int rowIdx=context.getRowIndex();
				String id = (String)columnProperties.get("ICON");
				columnProperties.put("ICON",null);
				// Same group-name rendering as column "5" of the group views, but with padding on
				// the icon instead of a non-breaking space.
				if(id.equals("5")) {
					String userGrpiconName = "users_group_ico.gif";
					if(MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread())
						userGrpiconName = (MSPUtil.isReplicatedUserGroup(userGrpId)) ? "users_group_rep_ico.gif" : userGrpiconName;
					// Names longer than 30 characters keep their first 31; a 35-character name
					// becomes 31 characters plus "...", with the full encoded name in the hover
					// tooltip.
					if(groupName.length() > 30) {
						String trimMsg = IAMEncoder.encodeHTMLAttribute(groupName.substring(0,31))+"...";
						String str = "<img src=\"/themes/passtrix/images/"+userGrpiconName+"\" style=\"padding:0px 5px 0px 5px;\"><span " +
						"onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(groupName)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" " +
						"onmouseout=\"UnTip()\">"+trimMsg+"</span>";
						colValue = str;
					}
					else {
						colValue = "<img src=\"/themes/passtrix/images/"+userGrpiconName+"\" style=\"padding:0px 5px 0px 5px;\">"+IAMEncoder.encodeHTMLAttribute(groupName);
					}
					columnProperties.put("ICON",null);
					columnProperties.put("VALUE",colValue);
				}
			}
			else if(("PadminGroupUsersList").equals(viewName)) 
			{
				super.renderCell(context);
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = (HashMap)tableContext.getRenderedAttributes();
                String img = "puser_iconp";
				String apiIcon = "";
				String user = (String)context.getAssociatedPropertyValue("NAME1");
				String orgType=(String)context.getAssociatedPropertyValue("ORGTYPE");
				// USERID1 is unboxed to a primitive long, so a row without it throws and the cell
				// keeps the base rendering.
				long userId = (Long)context.getAssociatedPropertyValue("USERID1");
				String styleText = "margin-left: 17px;";
              
				String role = (String)context.getAssociatedPropertyValue("NAME4");
				Long roleId = (Long)context.getAssociatedPropertyValue("ROLE_ID4");
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
				boolean isUserEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
				// The icon classes here end in p and differ from the user list's classes. The role
				// mapping and the MSP super-admin downgrade follow the same rules as the user
				// list.
				if (!isSuperAdmin) {
					if(role.equals("Administrator"))
						img = "admin_user_iconp";
					if(role.equals("Password Administrator"))
						img = "padmin_user_iconp";
					if(role.equals("Password Auditor"))
						img = "pauditor_user_iconp";
					if(role.equals("Password User"))
						img = "puser_iconp";
				} else {
					img = "super_user_iconp";
					if(MSPUtil.isMSPEnabled && orgType.equals(MSPUtil.mspOrgType) && !MSPUtil.isMSPOrgInThread()){
						img = "admin_user_iconp";
					}
				}
				
				String colValue;
				if(isUserEnabled)
					colValue = "<img src=\"/themes/passtrix/images/tf_enabled.gif\" border=0 title=\""+I18N.getMsg("java.GeneralTransformer.Two_Factor_Enabled")+"\">";
				else
					colValue = "<img src=\"/themes/passtrix/images/tf_disabled.gif\" border=0 title=\""+I18N.getMsg("java.GeneralTransformer.Two_Factor_Disabled")+"\">";

				String mobileStatus = "<img src=\"/themes/passtrix/images/mobile-app-disable.png\" border=0 title=\""+I18N.getMsg("jsp.userlist.Mobile_Access_Disable")+"\">";
				if(PMPAPIUtil.isMobileAccessAllowed(userId)){
					mobileStatus = "<img src=\"/themes/passtrix/images/mobile-app-enable.png\" border=0 title=\""+I18N.getMsg("jsp.userlist.Mobile_Access_Enable")+"\">";
				}
				// The final VALUE is the role icon div followed by the audit name, with the
				// encoded login name as the span title; apiIcon stays empty in this view.
				colValue = "<span title=\""+I18N.getMsg("java.GeneralTransformer.Login_name_")
							+IAMEncoder.encodeHTMLAttribute(user)+"\"><div class=\"" +img+ "\"></div>" + apiIcon + "<div style=\"display:inline;"+styleText+"\">" 
							+ PMPUtils.getUserAuditName(userId)+"</div></span>";
				// ICON is cleared after the value is built; this branch reads no column id from
				// it.
				columnProperties.put("ICON",null);
				columnProperties.put("VALUE",colValue);
			}
		}
		catch(Exception ex)
		{
			// Any Exception is only printed here, so renderCell returns normally and the caller
			// never sees a failure from this transformer.
			ex.printStackTrace();
		}
	}
}

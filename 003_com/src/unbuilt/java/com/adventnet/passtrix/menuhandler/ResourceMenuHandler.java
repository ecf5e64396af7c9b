/*
 * Builds the per-row menu attributes for a set of table views. getExtraOptions starts from the
 * JSONObject returned by the parent class and picks its branches by view id (vc.getUniqueId()) and
 * menu name. It reads the current row's columns from the TransformerContext and adds keys such as
 * onClickMethod, cssClass, action, icon, text, item1 and item2 for client-side scripts to use. The
 * top-level if blocks are independent, so a call whose view and menu name match more than one
 * block collects keys from each. Any exception is printed, and the object filled so far is still
 * returned.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.transformer.HomeTabTransformer;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.passtrix.utils.UserSharingUtil;

import java.sql.Timestamp;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import net.sourceforge.jtds.jdbc.ClobImpl;

import org.json.JSONObject;

/**
 * Keeps no fields of its own. Every result depends only on the method arguments, the request, and
 * static helpers such as ClientUtil, PMPUtils and AccessControlUtils.
 */
public class ResourceMenuHandler extends PMPEmberMenuHandler {

    @Override
    public int handleMenuItem(String menuItemName, ViewContext viewcontext, TransformerContext transCntxt) {
        // Both branches below return the parent's value: a value other than 1 is passed straight
        // back, and 1 is returned as 1. The result always equals what super.handleMenuItem gives.
        int i = super.handleMenuItem(menuItemName, viewcontext,transCntxt);
        if (i != 1) {
            return i;
        }
        return 1;
    }
    public JSONObject getRenderingAttrForMenu(ViewContext vc,
            TransformerContext transCntxt) throws Exception
    {
        // Returns null for every view and menu, so this handler adds no rendering attributes of
        // its own at this stage.
        return null;
    }
    @Override
    public JSONObject getExtraOptions(String menuName, ViewContext vc,
            TransformerContext transformerContext) throws Exception
    {
        // Every branch below adds keys to this parent-built object. If the parent returns null,
        // the first put throws a NullPointerException, the catch at the end prints it, and null is
        // returned.
        JSONObject menuDetails=super.getExtraOptions(menuName, vc, transformerContext);
        String imgSrc = null;
        String imgTitle = null;
        // The unique id of the view being rendered. The top-level if blocks compare it with names
        // such as ViewHistory, GroupView, RequestReleaseView and LSResAssociationView.
        String viewName = vc.getUniqueId();
        // These defaults reach the output only through the GroupView block, which writes all
        // three. isSlave is reassigned only for RequestReleaseMenu rows, and isEnable changes only
        // for PasswordRotationMenu.
        boolean isSlave = false;
        boolean isEnable = true;
        boolean isEdition = false;
        HttpServletRequest request = vc.getRequest();

        try{
            // Password history rows. The copy, hide and show menus apply only to rows whose
            // ISCERTIFICATEENABLED is false. Any other menu name applies only to certificate rows,
            // where it turns the stored file name into a download link.
            if ("ViewHistory".equals(viewName)) {
                int rowIdx = transformerContext.getRowIndex();
                // The stored password of this history row. It is sent to the client only when the
                // retrieval-reason setting is off; otherwise the client gets the password id and
                // has to fetch it.
                String org_ColValue   = (String)transformerContext.getAssociatedPropertyValue("Ptrx_PasswordHistory.PASSWORD");
                // When RETRIEVALREASON is enabled, each handler below gets element ids, names and
                // passId instead of the password value.
                boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
                String accName      = (String)transformerContext.getAssociatedPropertyValue("ACCOUNTNAME");
                String resName      = (String)transformerContext.getAssociatedPropertyValue("Ptrx_Resource.RESOURCENAME");
                // The cast unboxes to a primitive boolean, so a null column value throws a
                // NullPointerException here. The catch at the end then handles it and the
                // remaining blocks are skipped.
                boolean isCertificateEnabled = (Boolean)transformerContext.getAssociatedPropertyValue("ISCERTIFICATEENABLED");
                long passId = (Long)transformerContext.getAssociatedPropertyValue("Ptrx_PasswordHistory.PASSWDID");
                // Placeholder shown in the "show" element before the real value is revealed.
                String tmpPass    = "****";
                if (menuName.equals("ViewHistoryCopyPasswordMenuID")){
                    // Certificate rows get no copy attributes, so menuDetails keeps only the keys
                    // set by the parent for this menu.
                    if (!isCertificateEnabled)
                    {
                        menuDetails.put("cssClass", "hand icon-copy iconlf copy_password_to_clipboard");
                        menuDetails.put("onMouseOverMethod","Tip('"+ I18N.getMsg("jsp.home.ResourceDetails.Copy_password_to_clipboard")+"',this,'bottom');");
                        menuDetails.put("onMouseOutMethod","UnTip(this);");

                        if(retrievalReason){
                            // The row index makes the element id unique within the table. For
                            // example, row 4 gives "cph4", which is passed back to
                            // copyPasswordHistory as its first argument.
                            menuDetails.put("id", ("cph"+rowIdx));
                            menuDetails.put("onClickMethod", "copyPasswordHistory('cph"+rowIdx+"','" + IAMEncoder.encodeHTMLAttribute(resName.replaceAll("\\\\","\\\\\\\\")) + "','" + IAMEncoder.encodeHTMLAttribute(accName.replaceAll("\\\\","\\\\\\\\")) + "','"+passId+"')");
                        }
                        else{
                            // Without a retrieval reason, the password itself is
                            // JavaScript-encoded into the handler, and the click copies it
                            // directly.
                            menuDetails.put("onClickMethod", "CopyUserToClipBoard('" + IAMEncoder.encodeJavaScript(org_ColValue) + "')");
                        }
                    }
                }else if(menuName.equals("ViewHistoryHidePasswordMenuID")){ 
                    if (!isCertificateEnabled)
                    {
                        menuDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Hide_old_Password") + "',this);");
                        menuDetails.put("onMouseOutMethod", "customUnTip(this);");
                        menuDetails.put("cssClass", "hide");

                        if (retrievalReason)
                        {
                            // The hide and show menus of one row form a pair. With a retrieval
                            // reason, the hide element is "osph"+row and the show element is
                            // "osplh3"+row; for row 2 these are "osph2" and "osplh32". Both
                            // handlers receive both ids so each can toggle the other.
                            menuDetails.put("id", "osph" + rowIdx);
                            menuDetails.put("onClickMethod", "HidePass_HistoryRes('osph" + rowIdx + "','osplh3" + rowIdx + "','" + IAMEncoder.encodeHTMLAttribute(resName) + "','" + IAMEncoder.encodeHTMLAttribute(accName) + "')");
                        }
                        else
                        {
                            // Without a retrieval reason, the hide element "osp"+row carries the
                            // real password in value, and the show element "ospl3"+row carries the
                            // masked text. Both call ShowPass_CustomRes with the same pair of ids.
                            menuDetails.put("id", "osp" + rowIdx);
                            menuDetails.put("value", org_ColValue);
                            menuDetails.put("onClickMethod", "ShowPass_CustomRes('osp" + rowIdx + "','ospl3" + rowIdx + "')");
                        }
                    }
                }else if(menuName.equals("ViewHistoryShowPasswordMenuID")){
                    if (!isCertificateEnabled)
                    {
                        menuDetails.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Show_old_password") + "',this);");
                        menuDetails.put("onMouseOutMethod", "customUnTip(this);");
                        menuDetails.put("cssClass", "hand");

                        if (retrievalReason)
                        {
                            menuDetails.put("id", "osplh3" + rowIdx);
                            menuDetails.put("value", tmpPass);
                            // This call also passes passId, so the handler has the history entry's
                            // id when a reason is required. The resource and account names are
                            // URL-encoded here.
                            menuDetails.put("onClickMethod", "ShowPass_HistoryRes('osph" + rowIdx + "','osplh3" + rowIdx + "','" + IAMEncoder.encodeURL(resName) + "','" + IAMEncoder.encodeURL(accName) + "','"+passId+"')");
                        }
                        else
                        {
                            menuDetails.put("id", "ospl3" + rowIdx);
                            menuDetails.put("value", tmpPass);
                            menuDetails.put("onClickMethod", "ShowPass_CustomRes('osp" + rowIdx + "','ospl3" + rowIdx + "')");
                        }
                    }
                }else{
                    if (isCertificateEnabled)
                    {
                        // Reads the same PASSWDID column as passId above, kept as a Long for
                        // building the download URL.
                        Long historyId = (Long) transformerContext.getAssociatedPropertyValue("Ptrx_PasswordHistory.PASSWDID");
                        String fileName = (String) transformerContext.getAssociatedPropertyValue("Ptrx_PasswordHistory.FILENAME");
                        // The tooltip shows the certificate's file name, JavaScript-encoded
                        // because it is placed inside a quoted Tip(...) call.
                        menuDetails.put("onMouseOverMethod", "Tip('" + IAMEncoder.encodeJavaScript(fileName) + "',this);");
                        menuDetails.put("onMouseOutMethod", "UnTip(this);");
                        menuDetails.put("cssClass", "blueLinks");

                        if (retrievalReason)
                        {
                            // With a retrieval reason, the download goes through
                            // ShowCertificateHistory with the element id "file"+row. Without one,
                            // the row gets a plain href to the same AjaxResponse download URL.
                            menuDetails.put("id", "file" + rowIdx);
                            menuDetails.put("value", fileName);
                            menuDetails.put("onClickMethod", "ShowCertificateHistory('file" + rowIdx + "','jsp/xmlhttp/AjaxResponse.jsp?PASSWDID=" + historyId + "&RequestType=downloadHistoryCertificate')");
                        }
                        else
                        {
                            menuDetails.put("value", fileName);
                            menuDetails.put("href", "jsp/xmlhttp/AjaxResponse.jsp?PASSWDID=" + historyId + "&RequestType=downloadHistoryCertificate");
                        }
                    }
                }

            }
            else if(menuName.equals("EditResourceMenuItem")){
                {

                    // The browser type is read only when the request has a session; otherwise it
                    // stays null, and the first-row check below is skipped.
                    String browserType=null;
                    if(request.getSession()!=null)
                    {
                        browserType=PMPUtils.getBrowserType(request);
                    }
                    int rowIdx = transformerContext.getRowIndex();
                    Long sysId = (Long)transformerContext.getAssociatedPropertyValue("RESOURCEID");
                    String sysName = (String)transformerContext.getAssociatedPropertyValue("RESOURCENAME");
                    String sysDesc = (String)transformerContext.getAssociatedPropertyValue("RESOURCEDESC");
                    String os = (String)transformerContext.getAssociatedPropertyValue("OPERATINGSYSTEM");
                    String dnsName = "";
                    // On MSSQL the IPADDRESS column can arrive as a jTDS ClobImpl instead of a
                    // String. JDBC Clob positions start at 1, so getSubString(1, length) returns
                    // the whole text; a 12-character value yields characters 1 through 12.
                    if(PersistenceHandler.isMSSQL && transformerContext.getAssociatedPropertyValue("IPADDRESS") instanceof ClobImpl){
                        ClobImpl cL=(ClobImpl)transformerContext.getAssociatedPropertyValue("IPADDRESS");
                        dnsName=cL.getSubString(new Long(1),new Long(cL.length()).intValue());
                    }else{
                        dnsName = (String)transformerContext.getAssociatedPropertyValue("IPADDRESS");
                    }
                    String dept = (String)transformerContext.getAssociatedPropertyValue("DEPT");
                    String location = (String)transformerContext.getAssociatedPropertyValue("LOCATION");
                    String resourceURL = (String)transformerContext.getAssociatedPropertyValue("RESOURCEURL");
                    // A null RESOURCEURL is replaced with an empty string before it is encoded
                    // into the edit URL. The other fields are passed to ClientUtil.EncodeString as
                    // they come.
                    if (resourceURL == null) {
                        resourceURL = "";
                    }
                    String colValue = null;
                    String url = null;
                    // On a slave server the menu shows the disabled edit image and url stays null.
                    // With org.json, putting a null value removes the "url" key, so a slave row
                    // carries no edit link.
                    if (ClientUtil.isSlave()) {
                        imgSrc = "/themes/passtrix/images/edit_disabled.gif";
                        imgTitle = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
                    } else {		    		
                        // The edit link passes the row's resource id and current field values as
                        // query parameters, each run through ClientUtil.EncodeString.
                        url = "/EditResources.cc?RESOURCEID=" + sysId + "&RESOURCENAME=" + ClientUtil.EncodeString(sysName) + "&DNSNAME=" + ClientUtil.EncodeString(dnsName) +"&DEPT=" + ClientUtil.EncodeString(dept) + "&LOCATION=" + ClientUtil.EncodeString(location) + "&RESOURCEDESC=" + ClientUtil.EncodeString(sysDesc) + "&OS=" + ClientUtil.EncodeString(os)+ "&RESOURCEURL=" + ClientUtil.EncodeString(resourceURL);
                        
                        imgSrc = "/themes/passtrix/images/editicon.gif";
                        imgTitle = I18N.getMsg("java.GeneralTransformer.Edit_Resource");
                        
                    }
                    if (rowIdx == 0 && browserType != null && !browserType.equals("IE")) {
                        colValue = colValue + HomeTabTransformer.getScriptText();
                    }
                    menuDetails.put("url", url);
                    menuDetails.put("src", imgSrc);
                    // The tooltip text is the localized message chosen in the slave or non-slave
                    // branch above.
                    menuDetails.put("onMouseOverMethod", "Tip('" + imgTitle + "',this);");
                    menuDetails.put("onMouseOutMethod", "UnTip(this);");
                }
            } else if (menuName.equals("ResGrpResViewMenuId")) {
                // The group name is converted by MSPUtil.getStringForSCharColumn together with the
                // group id. A missing GNAME gives an empty display name instead of a call with
                // null.
                Long sysId = (Long)transformerContext.getAssociatedPropertyValue("GROUPID");
                Object resNameObj = transformerContext.getAssociatedPropertyValue("GNAME");
                String sysName = resNameObj != null ? MSPUtil.getStringForSCharColumn(resNameObj, sysId, "GROUPID") : "";
                menuDetails.put("displayName", sysName);
            } else if ("CmdSetViewColMenuId".equals(menuName)) {
                String sysName = (String)transformerContext.getAssociatedPropertyValue("CommandSet.NAME");
                menuDetails.put("displayName", sysName);
            } else if (menuName.equals("IisWebconfMenuItem")) {
                // IIS website rows pass the web.config line and its timestamp through unchanged
                // for the client to display.
                String line = (String) transformerContext.getAssociatedPropertyValue("IISWebsiteList.WEBCONFLINE");
                menuDetails.put("Line", line);

                Timestamp time = (Timestamp) transformerContext.getAssociatedPropertyValue("IISWebsiteList.TIMESTAMP");
                menuDetails.put("time", time); 
            }else if(menuName.equals("GrantChangeShare")){
                // The image source is cleared so this share menu renders as text. Its label
                // depends on whether the row already has an access type.
                menuDetails.put("src","");
                Object accessType = transformerContext.getAssociatedIndexedValue("ACCESSTYPE");
                // ACCESSTYPE comes from the indexed row values. A null value means no share exists
                // yet and selects "Grant"; readonly, readwrite or complete select "Change". Any
                // other value leaves displayName empty and keeps the parent's title.
                String shareType = accessType == null ? null : String.valueOf(accessType);
                String displayName="";
                if(shareType==null){
                    menuDetails.put("title",I18N.getMsg("pmp.usersharing.Grant"));	
                    displayName=I18N.getMsg("pmp.usersharing.Grant");
                }else if(shareType.equals("readonly") || shareType.equals("readwrite") || shareType.equals("complete")){
                    menuDetails.put("title",I18N.getMsg("pmp.usersharing.Change"));	
                    displayName=I18N.getMsg("pmp.usersharing.Change");
                }
                menuDetails.put("displayName",displayName);
            }else if(menuName.equals("RevokeShare")){
                menuDetails.put("src","");
                menuDetails.put("title",I18N.getMsg("pmp.usersharing.Revoke"));
                menuDetails.put("displayName",I18N.getMsg("pmp.usersharing.Revoke"));
            }
            // This block runs in addition to the chain above. action, icon and text start empty,
            // so a menu that matches no branch, or a user who lacks the role, gets no click
            // action.
            if ("GroupView".equals(viewName) || "SuperGroupView".equals(viewName)) {
                Long groupId = (Long)transformerContext.getAssociatedPropertyValue("GROUPID");
                // String.valueOf turns a missing GNAME into the text "null", so the equals test on
                // groupName below is never called on null.
                String groupName = String.valueOf(transformerContext.getAssociatedPropertyValue("GNAME"));
                String action ="";
                String icon = "";
                String text = "";
                if (menuName.equals("CellBulkPassChangeMenu")) {
                    // Users without the PasswordVerification_Basic role get no icon, text or
                    // action for bulk password change. Slave and MSSQL-slave servers get the
                    // disabled image.
                    if (request.isUserInRole(Roles.FeatureRole.get("PasswordVerification_Basic").roleName)) {
                        if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
                            icon = "/themes/passtrix/images/change_pass_disabled.gif";
                            text = "java.GeneralTransformer.Slave_is_not_permitted_to";
                        } else {
                            action = "invokeMenuAction";
                            icon = "/themes/passtrix/images/change_password.gif";
                            text = "jsp.admin.GeneralSetting.Password_Reset";                            
                        } 
                    }
                } else if(menuName.equals("EditResGroupMenuItem")) {
                    // The group named "Default Group" can never be edited, on any server. Other
                    // groups are editable only when ClientUtil.isSlave() is false.
                    if (groupName.equals("Default Group")) {
                        icon = "/themes/passtrix/images/edit_disabled.gif";
                        text =  "java.GeneralTransformer.Not_Permitted";
                        if(ClientUtil.getUserPerf()) {

                        }
                    } else if (!ClientUtil.isSlave()) {
                        icon = "/themes/passtrix/images/editicon.gif";
                        text =  "java.ResGrpTransformer.Edit_Resource_Group";
                        action="invokeMenuAction";
                        if(ClientUtil.getUserPerf()) {
                        }
                    } else {
                        icon = "/themes/passtrix/images/edit_disabled.gif";
                        text = "java.GeneralTransformer.Slave_is_not_permitted_to";
                        if(ClientUtil.getUserPerf()) {

                        }
                    }
                } else if(menuName.equals("PasswordRotationMenu")) {
                    boolean isNextScheduleAvailable = false;
                    // isEnable follows the schedule lookup before any role check, so users without
                    // the reset role still get an isEnable that reflects whether the group has a
                    // next schedule.
                    isNextScheduleAvailable = PasswordRotationUtil.isNextScheduleAvailable(groupId); 
                    if (isNextScheduleAvailable) {
                        isEnable = true;
                    } else {
                        isEnable = false;
                    }
                    // With the role on a primary server, the action is always enabled. The icon
                    // only shows whether a schedule exists: password_reset.gif if it does,
                    // password_dreset.gif if not.
                    if (request.isUserInRole(Roles.FeatureRole.get("PasswordReset_Remote").roleName)) {
                        if (!ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave) {

                            action="invokeMenuAction";
                            text = "java.ReportUtil.Schedule_Password_Reset";
                            if(isNextScheduleAvailable){
                                icon = "/themes/passtrix/images/password_reset.gif";
                            }else{
                                icon ="/themes/passtrix/images/password_dreset.gif";
                            }
                        } else {
                            icon ="/themes/passtrix/images/password_dreset.gif";
                            text = "java.GeneralTransformer.Slave_is_not_permitted_to";
                        }
                    }else{
                        icon = "/themes/passtrix/images/password_dreset.gif";
                        text = "java.ScheduleTransformer.Password_reset_operation";
                    }
                }else if(menuName.equals("ResGrpIntegrityCheckMenu")){
                    if(request.isUserInRole(Roles.FeatureRole.get("PasswordVerification_Basic").roleName)){
                        // The disabled image applies only when ClientUtil.isSlave() is true and
                        // isMSSQLSlave is false. Every other combination, including an MSSQL
                        // slave, gets the enabled verify action.
                        if(ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave){
                            icon ="/themes/passtrix/images/disabled_psync.gif";
                            text = "java.GeneralTransformer.Slave_is_not_permitted_to";
                        }else{
                            action="invokeMenuAction";
                            icon ="/themes/passtrix/images/psync.gif";
                            text = "java.GeneralTransformer.Verify_Password";
                        }
                    }
                }
                // The three flags are written for every menu in these group views, not only for
                // the menus handled above.
                menuDetails.put("isSlave", isSlave);
                menuDetails.put("isEnable", isEnable);
                menuDetails.put("isEdition", isEdition);
                // The menus below first get the disabled icon and text on a non-slave server, then
                // are upgraded only when the user holds the feature role. For example, a non-slave
                // user without PasswordNotification keeps action_disabled.gif and an empty action.
                if (menuName.equals("NotifyMenu")) {
                    if (!ClientUtil.isSlave) {
                        icon = "/themes/passtrix/images/action_disabled.gif";
                        text = "java.GeneralTransformer.Password_actions_is_allowed_only";
                        if (request.isUserInRole(Roles.FeatureRole.get("PasswordNotification").roleName)) {
                            icon = "/themes/passtrix/images/action_profile.gif";
                            text = "jsp.resources.passwordreset.PasswordNotify.Configure_Password_Actions";
                            action = "invokeMenuAction";
                        }                       
                    } else {
                        icon = "/themes/passtrix/images/action_disabled.gif";
                        text =  "java.GeneralTransformer.Slave_is_not_permitted_to";
                    }
                }else if(menuName.equals("ExportGroupPasswordMenu")){
                    if (!ClientUtil.isSlave) {
                        icon = "/themes/passtrix/images/export-html-scheduled_d.png";
                        text = "java.GeneralTransformer.Password_actions_is_allowed_only";
                        if (request.isUserInRole(Roles.FeatureRole.get("ExportPassword_EncrytedHTML_Schedule").roleName)) {
                            // The schedule lookup key includes the group id; group 7 is checked
                            // under "Export_HTML_Group_7". Without a schedule, the action stays
                            // enabled but the icon remains the _d variant.
                            if (PasswordRotationUtil.isNextScheduleAvailable(groupId,("Export_HTML_Group_"+groupId))) {
                                icon = "/themes/passtrix/images/export-html-scheduled.png";
                            }
                            text = "jsp.resources.resourcegroups.ExportGroupPasswords";
                            action="invokeMenuAction";
                        }                       
                    } else {
                        icon = "/themes/passtrix/images/export-html-scheduled_d.png";
                        text =  "java.GeneralTransformer.Slave_is_not_permitted_to";
                    }
                }else if(menuName.equals("ScheduleGroupDiscoveryMenu")){
                    // Discovery scheduling requires both ClientUtil.isSlave and
                    // ClientUtil.isSlaveServer to be false; either one set gives the disabled
                    // image.
                    if (!ClientUtil.isSlave && !ClientUtil.isSlaveServer) {
                        icon = "/themes/passtrix/images/import_now_ico_d.gif";
                        text = "java.GeneralTransformer.Password_actions_is_allowed_only";
                        if(request.isUserInRole(Roles.FeatureRole.get("UserAccount_Discover").roleName)){
                            if (PasswordRotationUtil.isNextScheduleAvailable(groupId,("Account_Discovery_Group_"+groupId))) {
                                icon ="/themes/passtrix/images/import_now_ico.gif";
                            }
                            text="java.GroupAccountDiscoveryTask.Account_Discovery_Schedule";
                            action="invokeMenuAction";
                        }
                    }  else {
                        icon = "/themes/passtrix/images/import_now_ico_d.gif";
                        text =  "java.GeneralTransformer.Slave_is_not_permitted_to";
                    }
                }
                menuDetails.put("action", action); 
                // The branches above store message keys, not messages; the key is translated once
                // here.
                menuDetails.put("text", I18N.getMsg(text));
                menuDetails.put("icon", icon);
            }
            if(viewName.equals("RequestReleaseView")) {
                Long status = (Long)transformerContext.getAssociatedPropertyValue("STATUS");
                Long passwdId = (Long)transformerContext.getAssociatedPropertyValue("PASSWDID");
                Long userId = (Long)transformerContext.getAssociatedPropertyValue("USER_ID");
                Long resId = (Long)transformerContext.getAssociatedPropertyValue("RESOURCEID");
                // Two ids for the current user are used below. userID, taken from the request, is
                // checked against the list of admins who already approved. loginId, from the
                // credential, is compared with the requester's USER_ID.
                Long userID = PersistenceHandler.getUserId(request);
                Long loginId = AuthUtil.getUserCredential().getLoginId();
                JSONObject item1 = new JSONObject();
                JSONObject item2 = new JSONObject();
                if (menuName.equals("RequestReleaseActionMenuItem")) {
                    isSlave = ClientUtil.isSlave();
                    boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
                    boolean restrictPwdAcsSecSrvrAcsCtrl = true;
                    // The secondary-server restriction is lifted only when the system property
                    // PwdAcsSecSrvr.AcsCtrl equals "true". A missing property or any other value
                    // keeps it in force.
                    if("true".equals(System.getProperty("PwdAcsSecSrvr.AcsCtrl", "false"))) {
                        restrictPwdAcsSecSrvrAcsCtrl = false;
                    }
                    // status is a Long unboxed for this comparison, so a null STATUS throws a
                    // NullPointerException that the outer catch handles. item1 carries the status
                    // label and item2 the check-in action.
                    if (status == 3) {//pwd checked out
                        item1.put("style", "color:#0000FF;");
                        item1.put("displayName", I18N.getMsg("java.GeneralTransformer.In_Use"));
                        item2.put("class","prlabel checkin");
                        item2.put("displayName", I18N.getMsg("jsp.PasswordCheckin.Check_In"));
                        item2.put("methodName","PasswordAdminCheckin("+passwdId+","+userId+")");
                        item2.put("emberActionName","commonMenuAction");
                        item2.put("action","invokeMenuAction");
                        item2.put("emberAction","executeJsFuncgetUrlRefreshView");
                        // On a slave or MSSQL slave with the restriction active, the labels are
                        // written again and the action is cleared, so the check-in text is shown
                        // but cannot be triggered.
                        if ((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) {
                            item1.put("style", "color:#0000FF;");
                            item1.put("displayName", I18N.getMsg("java.GeneralTransformer.In_Use"));
                            item2.put("class", "prlabel checkin");
                            item2.put("displayName", I18N.getMsg("jsp.PasswordCheckin.Check_In"));
                            item2.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                            item2.put("onMouseOutMethod", "UnTip(this);");
                            item2.put("action", "");
                        }
                    } else if (status == 2) {//pwd not yet used
                        item1.put("style", "color:#1D5F95;");
                        item1.put("displayName", I18N.getMsg("java.GeneralTransformer.Yet_To_Use"));
                        item2.put("class","prlabel checkin");
                        item2.put("displayName", I18N.getMsg("jsp.PasswordCheckin.Check_In"));
                        item2.put("methodName","PasswordAdminCheckin("+passwdId+","+userId+")");
                        item2.put("action","invokeMenuAction");
                        item2.put("emberAction","executeJsFuncgetUrlRefreshView");
                        item2.put("emberActionName","commonMenuAction");
                        if ((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) {
                            item1.put("style", "color:#1D5F95;");
                            item1.put("displayName", I18N.getMsg("java.GeneralTransformer.Yet_To_Use"));
                            item2.put("class", "prlabel checkin");
                            item2.put("displayName", I18N.getMsg("jsp.PasswordCheckin.Check_In"));
                            item2.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                            item2.put("onMouseOutMethod", "UnTip(this);");
                            item2.put("action", "");
                        }
                    } else {
                        // Values below 2 lead to the approval logic. A value of 2 or more is used
                        // further down as a user id for getUserAuditName.
                        long isApprove = AccessControlUtils.getPasswordStatus(passwdId);
                        if (isApprove < 2L) {
                            // Under dual approval, AdminApprCount goes into the approve tooltip,
                            // and approvalStatus holds the ids of admins who have already approved
                            // this request.
                            if (AccessControlUtils.isDualApproved(resId)) {
                                long AdminApprCount = AccessControlUtils.getAccessControlAdminCount(resId);
                                ArrayList<Long> approvalStatus = AccessControlUtils.getApprovedAdminIdList(passwdId, userId);
                                // When the requester is the logged-in user, no click action is
                                // set. The tooltip is LessAdminsTooTip when the resource has
                                // exactly 2 admins in total and NoRightsTooTip otherwise.
                                if (userId.equals(loginId)) {
                                    if (AccessControlUtils.getTotalAdminCount(resId) == 2) {
                                        item1.put("class","pr_request a:hover");
                                        item1.put("displayName", I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                        item1.put("onMouseOverMethod","Tip('" + I18N.getMsg("java.GeneralTransformer.LessAdminsTooTip") + "',this);");
                                        item1.put("onMouseOutMethod","UnTip(this);");
                                        if ((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) {
                                            item1.put("class", "prlabel approve");
                                            item1.put("displayName", I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                            item1.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                                            item1.put("onMouseOutMethod", "UnTip(this);");
                                            item2.put("onMouseOutMethod", "UnTip(this);");
                                            item1.put("action", "");
                                            item2.put("action", "");
                                        }
                                    } else {
                                        item1.put("class","pr_request a:hover");
                                        item1.put("displayName",I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                        item1.put("onMouseOverMethod","Tip('" + I18N.getMsg("java.GeneralTransformer.NoRightsTooTip") + "',this);");
                                        item1.put("onMouseOutMethod","UnTip(this);");
                                        if ((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) {
                                            item1.put("class", "prlabel approve");
                                            item1.put("displayName", I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                            item1.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                                            item1.put("onMouseOutMethod", "UnTip(this);");
                                            item2.put("onMouseOutMethod", "UnTip(this);");
                                            item1.put("action", "");
                                            item2.put("action", "");
                                        }
                                    }
                                } else {
                                    // With no approvals yet, the entry opens the request dialog at
                                    // AccessControlAjaxResponse.jsp. The URL carries requester,
                                    // password, resource and current-user ids, and the tooltip is
                                    // formatted with AdminApprCount.
                                    if (approvalStatus.isEmpty()) {
                                        item1.put("class","prlabel approve");
                                        item1.put("displayName",I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                        item1.put("onMouseOverMethod","Tip('"+I18N.getMsg("java.GeneralTransformer.ApproveToolTip",AdminApprCount)+"',this);");
                                        item1.put("onMouseOutMethod","UnTip(this);");
                                        item1.put("methodName","passwordAdminApprove("+passwdId+","+userId+")");
                                        item1.put("action","invokeMenuAction");
                                        item1.put("emberActionName","commonMenuAction");
                                        item1.put("emberAction", "passwordRequestProcess");
                                        item1.put("url", "jsp/xmlhttp/AccessControlAjaxResponse.jsp?RequestType=passwordRequestProcess"+"&USERID="+userId+"&PASSWDID="+passwdId+"&RESID="+resId+"&UID="+userID);
                                        // dialogConfig is stored as a JSON-formatted string, not a
                                        // nested JSONObject, so it is serialized as quoted text.
                                        item1.put("dialogConfig","{\"title\" : \"Request Details\", \"modal\" : \"true\", \"width\" : 650, \"height\" : 455 , \"appendTo\":\"#PassTrixMain_CT\"}");
                                        if ((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) {
                                            item1.put("class", "prlabel approve");
                                            item1.put("displayName", I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                            item1.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                                            item1.put("onMouseOutMethod", "UnTip(this);");
                                            item2.put("onMouseOutMethod", "UnTip(this);");
                                            item1.put("action", "");
                                            item2.put("action", "");
                                        }
                                    } else if (!approvalStatus.contains(userID)) {
                                        item1.put("class","prlabel approve");
                                        item1.put("displayName",I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                        item1.put("onMouseOverMethod","Tip('"+I18N.getMsg("java.GeneralTransformer.The_Password_request",approvalStatus.size())+"',this);");
                                        item1.put("onMouseOutMethod","UnTip(this);");
                                        item1.put("methodName","passwordAdminApprove(" + passwdId + "," + userId + ")");
                                        item1.put("action","invokeMenuAction");
                                        item1.put("emberAction","executeJsFuncgetUrlRefreshView");
                                        item1.put("emberActionName","commonMenuAction");
                                        item1.put("url","jsp/xmlhttp/AccessControlAjaxResponse.jsp?RequestType=passwordRequestProcess"+"&USERID="+userId+"&PASSWDID="+passwdId+"&RESID="+resId+"&UID="+userID);
                                        item1.put("emberAction","passwordRequestProcess");
                                        item1.put("dialogConfig","{\"title\" : \"Request Details\", \"modal\" : \"true\", \"width\" : 650, \"height\" : 455  , \"appendTo\":\"#PassTrixMain_CT\"}");
                                        if ((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) {
                                            item1.put("class", "prlabel approve");
                                            item1.put("displayName", I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                            item1.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                                            item1.put("onMouseOutMethod", "UnTip(this);");
                                        }
                                    } else {
                                        // When the current user is already in the approver list,
                                        // no action or URL is set and only the reject tooltip is
                                        // shown.
                                        item1.put("class","pr_request a:hover");
                                        item1.put("displayName",I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                        item1.put("onMouseOverMethod","Tip('"+I18N.getMsg("java.GeneralTransformer.RejectToolTip")+"',this);");
                                        item1.put("onMouseOutMethod","UnTip(this);");
                                        if ((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) {
                                            item1.put("style", "color:#6C6C71;");
                                            item1.put("displayName", I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                            item1.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                                            item1.put("onMouseOutMethod", "UnTip(this);");
                                            item2.put("onMouseOutMethod", "UnTip(this);");
                                            item2.put("action", "");
                                        }
                                    }

                                }
                            } else if (userId.equals(loginId)) {
                                // Without dual approval, requesters cannot process their own
                                // request: they get the label and NoRightsTooTip but no action.
                                item1.put("class","pr_request a:hover");
                                item1.put("displayName",I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                item1.put("onMouseOverMethod","Tip('"+I18N.getMsg("java.GeneralTransformer.NoRightsTooTip")+"',this);");
                                item1.put("onMouseOutMethod","UnTip(this);");
                                if ((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) {
                                    item1.put("class", "prlabel approve");
                                    item1.put("displayName",I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                    item1.put("onMouseOverMethod","Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',this);");
                                    item1.put("onMouseOutMethod","UnTip(this);");
                                    item2.put("onMouseOutMethod","UnTip(this);");
                                    item1.put("action","");
                                    item2.put("action","");
                                }
                            } else {
                                // Single-approval flow for another admin. It calls passwordApprove
                                // rather than the passwordAdminApprove used in the dual flow, and
                                // opens the same request dialog.
                                item1.put("class","prlabel approve");
                                item1.put("displayName", I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                item1.put("methodName","passwordApprove("+passwdId+","+userId+")");
                                item1.put("action","invokeMenuAction");
                                item1.put("emberActionName","commonMenuAction");
                                item1.put("url","jsp/xmlhttp/AccessControlAjaxResponse.jsp?RequestType=passwordRequestProcess"+"&USERID="+userId+"&PASSWDID="+passwdId+"&RESID="+resId+"&UID="+userID);
                                item1.put("emberAction","passwordRequestProcess");
                                item1.put("dialogConfig","{\"title\" : \"Request Details\", \"modal\" : \"true\", \"width\" : 650, \"height\" : 455  , \"appendTo\":\"#PassTrixMain_CT\"}");
                                if ((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) {
                                    item1.put("class", "prlabel approve");
                                    item1.put("displayName", I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                    item1.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                                    item1.put("onMouseOutMethod", "UnTip(this);");
                                    item2.put("onMouseOutMethod", "UnTip(this);");
                                    item1.put("action", "");
                                    item2.put("action", "");
                                }
                            }
                        } else {
                            // The status value is passed as a user id to look up an audit name.
                            // The menu then gets the same approve action and dialog as the
                            // single-approval flow.
                            String user = PMPUtils.getUserAuditName(Long.valueOf(isApprove));
                            I18N.getMsg("java.GeneralTransformer.Password_is_using_by_buserb",user);
                            item1.put("class","prlabel approve");
                            item1.put("displayName", I18N.getMsg("java.GeneralTransformer.Process_Request"));
                            item1.put("methodName","passwordApprove("+passwdId+","+userId+")");
                            item1.put("action","invokeMenuAction");
                            item1.put("emberActionName","commonMenuAction");
                            item1.put("url","jsp/xmlhttp/AccessControlAjaxResponse.jsp?RequestType=passwordRequestProcess"+"&USERID="+userId+"&PASSWDID="+passwdId+"&RESID="+resId+"&UID="+userID);
                            item1.put("emberAction","passwordRequestProcess");
                            item1.put("dialogConfig","{\"title\" : \"Request Details\", \"modal\" : \"true\", \"width\" : 650, \"height\" : 455  , \"appendTo\":\"#PassTrixMain_CT\"}");
                            if ((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl) {
                                item1.put("class", "prlabel approve");
                                item1.put("displayName", I18N.getMsg("java.GeneralTransformer.Process_Request"));
                                item1.put("onMouseOverMethod", "Tip('" + I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in") + "',this);");
                                item1.put("onMouseOutMethod", "UnTip(this);");
                                item1.put("action", "");
                                item2.put("action", "");
                            }
                        }
                    }
                    // Both items are added as nested objects. For statuses other than 3 and 2,
                    // item2 may be empty or contain only the keys set in the restriction branches.
                    menuDetails.put("item1", item1);
                    menuDetails.put("item2", item2);
                }

            }
            if (viewName.equals("DiscoveryTaskStatus") && menuName.equals("DiscoveryTaskdetailsMenuItem")) {
                Long taskId = (Long)transformerContext.getAssociatedPropertyValue("TASKID");
                // The task id goes into the status view URL. The client gets a fixed width of 800
                // together with the localized title.
                String url = "/ResDiscoveryStatusView.ec?TASKID="+taskId;
                String title = I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.Discovery_Status");
                menuDetails.put("url", url);
                menuDetails.put("title", title);
                menuDetails.put("width", 800);
            }
            if(viewName.equals("LSResAssociationView")){
                // The TYPE request parameter tells which list is shown. With TYPE=associated,
                // AssociateResourcesMenu gets "btn btn-default disabled" and an empty action while
                // DissociateResourceMenu stays enabled; TYPE=dissociated does the reverse.
                String type = (String)request.getParameter("TYPE");
                String action = "invokeMenuAction";
                String cssClass="btn btn-default";
                if (menuName.equals("AssociateResourcesMenu")) {
                    if (type != null && type.equals("associated")) {
                        action = "";
                        cssClass += " disabled";
                    }
                } else if (menuName.equals("DissociateResourceMenu")) {
                    if (type != null && type.equals("dissociated")) {
                        action = "";
                        cssClass += " disabled";
                    }
                }
                menuDetails.put("action", action);
                menuDetails.put("cssClass",cssClass);
            }

            if (menuName.equals("CompleteShareMenu")) {
                // Full access stays enabled unless a branch below disables it. Only the two
                // resource-group sharing views, with a matching OPERATIONTYPE and a
                // RESOURCEGROUPID, can do so.
                boolean fullAccessDisabled=false;
                if("ResourceGroupToUserGroupSharedFilterTable".equals(viewName) || "ResourceGroupToUserSharedFilterTable".equals(viewName)){
                    String operationType = (String) request.getParameter("OPERATIONTYPE");
                    if ("groupUserGroupShare".equals(operationType) || "groupUserShare".equals(operationType)) {
                        String resGrpId = request.getParameter("RESOURCEGROUPID");
                        if (resGrpId != null) {
                            // new Long throws NumberFormatException for a non-numeric
                            // RESOURCEGROUPID. The outer catch then handles it, and the menu keeps
                            // whatever keys it had before this block.
                            boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(new Long(resGrpId));		    		
                            String userName = request.getUserPrincipal().getName();
                            Long gId = PersistenceHandler.getDefaultGroupId(userName);
                            // The ids are compared as strings; RESOURCEGROUPID "12" matches a
                            // default group id of 12.
                            boolean isDefaultGroup = resGrpId.equals(gId.toString());
                            userName = request.getUserPrincipal().getName();
                            boolean isCriteriaAdmin = PMPUtils.isUserOptionEnabled(userName, "CRITERIAADMIN");
                            String title = null;
                            // The user's default group is always refused full access. A criteria
                            // group is refused only when the user has the CRITERIAADMIN option;
                            // any other group is enabled.
                            if (isDefaultGroup) {
                                menuDetails.put("cssClass", "disable");
                                menuDetails.put("action", "");
                                title = I18N.getMsg("java.UserSharingUtil.FullAccessCannotBeGivenToCriteriaDefaultGroupAndAccounts", I18N.getMsg("java.ActiveDirectoryUtil.Default_Group"));
                                menuDetails.put("title", title);
                                fullAccessDisabled = true;
                            } else if (isCriteriaGroup) {                               
                                if (isCriteriaAdmin) {
                                    menuDetails.put("cssClass", "disable");
                                    menuDetails.put("action", "");
                                    title = I18N.getMsg("java.UserSharingUtil.FullAccessCannotBeGivenToCriteria");
                                    menuDetails.put("title", title);
                                    fullAccessDisabled = true;
                                } else {
                                    menuDetails.put("cssClass", "hand");
                                    menuDetails.put("action", "invokeMenuAction");
                                }
                            } else {
                                menuDetails.put("cssClass", "hand");
                                menuDetails.put("action", "invokeMenuAction");
                            }
                        }
                    }
                }
                // Every path that did not disable the menu, including other views and missing
                // parameters, ends with the enabled class and action.
                if (!fullAccessDisabled) {
                    menuDetails.put("cssClass", "hand");
                    menuDetails.put("action", "invokeMenuAction");
                }
            } else if (menuName.equals("ReadOnlyShareMenu")) {
                // The read-only, read-write and remove share menus are always enabled, whatever
                // the view or row.
                menuDetails.put("cssClass", "hand");
                menuDetails.put("action", "invokeMenuAction");
            } else if (menuName.equals("ReadWriteShareMenu")) {
                menuDetails.put("cssClass", "hand");
                menuDetails.put("action", "invokeMenuAction");
            } else if (menuName.equals("RemoveShareMenu")) {
                menuDetails.put("cssClass", "hand");
                menuDetails.put("action", "invokeMenuAction");
            }else if ("requestedUserNameMenuItem".equals(menuName)) {
                // fName is read from the MIDDLENAME column and combined with the login and last
                // names by UserSharingUtil.getFullName.
                String fName = (String) transformerContext.getAssociatedPropertyValue("MIDDLENAME");
                String lName = (String) transformerContext.getAssociatedPropertyValue("LASTNAME");
                String loginName = (String) transformerContext.getAssociatedPropertyValue("NAME");
                String fullName = UserSharingUtil.getFullName(loginName, fName, lName);
                String value = null;
                value = fullName;
                // The tooltip shows the login name, JavaScript-encoded for the quoted Tip call.
                // The displayed full name is HTML-attribute-encoded separately.
                String title = I18N.getMsg("java.GeneralTransformer.Login_name_") + IAMEncoder.encodeJavaScript(loginName);
                menuDetails.put("onMouseOverMethod", "Tip('" + title + "',this);");
                menuDetails.put("onMouseOutMethod", "customUnTip(this);");
                menuDetails.put("value", IAMEncoder.encodeHTMLAttribute(value));
                menuDetails.put("cssClass", "hand");
            }
        }catch(Exception e)
        {
            // Any exception, including a ClassCastException or NullPointerException from the row
            // casts, is printed and ends the remaining blocks. The caller still receives
            // menuDetails with the keys set so far.
            e.printStackTrace();
        }
        return menuDetails;
    }

    /**
     * Does nothing; this handler needs no setup before getExtraOptions is called.
     */
    public void initMenuHandler(ViewContext arg0)
    {

    }    
}

/*
 * Renders the header and cells of a table of SQL conflict rows, each row naming a table and a row
 * in it. The header hook swaps the label of the conflict value column for a translated name chosen
 * by the request's TABLENAME parameter. The cell hook first lets the default rendering run, then
 * for the "Reports" column overwrites the rendered VALUE with action links built from that row's
 * own table name and ROWID. Both hooks map the table name through PMPTable.toTable, where unlisted
 * tables leave the default output. Exceptions are printed and swallowed, so a failed lookup falls
 * back to whatever default rendering produced.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class SQLConflictTransformer extends DefaultTransformer{	
    
    /**
     * The table name comes from the request, not from a row, so every header in one rendering gets
     * the label for the same table.
     */
    public void renderHeader(TransformerContext context){
        ViewContext vc = context.getViewContext();
        vc.getUniqueId();
        HttpServletRequest req = vc.getRequest();
        String tableName = req.getParameter("TABLENAME");
        String key = "VALUE";
        // This is the attribute map that super.renderHeader fills; writing VALUE into it after
        // that call replaces the default header text.
        HashMap headerProps = context.getRenderedAttributes();
        String col_alias = (String)context.getColumnConfigRow().get("COLUMNALIAS");
        try {
            if(col_alias != null && col_alias.equals("Ptrx_SQLConflictDetails.COLUMNVALUE")) {
                super.renderHeader(context);
                // toTable never returns null, so the switch cannot throw on a missing or unknown
                // TABLENAME. For example TABLENAME=Ptrx_Account selects the account name label,
                // while an unlisted value maps to NOVALUE.
                PMPTable t = PMPTable.toTable(tableName);
                switch(t){
                    case Ptrx_Resource: 
                        headerProps.put(key ,I18N.getMsg("java.ReportUtil.Resource_Name"));
                        break;
                    case Ptrx_Account:
                        headerProps.put(key,I18N.getMsg("java.ReportUtil.Account_Name_0"));
                        break;
                    case Ptrx_ResourceGroup:
                        headerProps.put(key,I18N.getMsg("pmp.acd.Resource_Group_Name"));
                        break;
                    case Ptrx_UserGroup:
                        headerProps.put(key,I18N.getMsg("java.ReportUtil.User_Group_Name"));
                        break;
                    case Ptrx_AutoLogonHelper:
                        headerProps.put(key,I18N.getMsg("jsp.admin.autologon.AddAutoLogonHelper.Auto_Logon_Helper_Name"));
                        break;
                    case Ptrx_ListenerDetails:
                        headerProps.put(key,I18N.getMsg("jsp.admin.listener.AddListenerDetails.Listener_Name"));
                        break;
                    case Ptrx_CRViewCreated:
                        headerProps.put(key,I18N.getMsg("jsp.reports.ReportsMainPage.Custom_Report"));
                        break;
                    case Ptrx_ResourceSystem:
                        headerProps.put(key,I18N.getMsg("java.ReportUtil.Resource_Type"));
                        break;
                    // Seven constants reach here (AaaLogin, Ptrx_LDAPAccountDN, Ptrx_MailSettings,
                    // AaaPasswordRule, Ptrx_ProxySettings, Ptrx_ScriptingApps and NOVALUE), and
                    // their header keeps its default text.
                    default:break;
                   }
            }
            else{
                super.renderHeader(context);
                }
        }catch(Exception ex){
            // A failure, for example from an I18N lookup, is only printed, so the header stays as
            // default rendering left it.
            ex.printStackTrace();
        }
    }
    
    /**
     * Unlike renderHeader, this reads the table name from each row's TABLENAME property, so rows
     * in one table can get different links.
     */
    public void renderCell(TransformerContext context)
    {
        try
        {
            ViewContext vc = context.getViewContext();
            vc.getRequest();
            TableTransformerContext tc = (TableTransformerContext) context;
            String col_alias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
            // The helpers below change this map in place by putting a new VALUE, so no return
            // value is needed.
            HashMap<String, String> resource = (HashMap) tc.getRenderedAttributes();
            String tableName = (String) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.TABLENAME");
            String columnValue = resource.get("VALUE");
            
            // Default rendering must run first; the helpers then overwrite VALUE only when the
            // column alias is "Reports", and every other column keeps the default output.
            super.renderCell(context);
            // A null or unknown row table name becomes NOVALUE and reaches the default branch,
            // leaving the cell unchanged.
            PMPTable t = PMPTable.toTable(tableName);
            
            switch(t) {
                case Ptrx_Resource: 
                    setResourceDetails(context,columnValue,resource,col_alias);
                    break;
                case Ptrx_Account:
                    setAccountDetails(context,columnValue,resource,col_alias);
                    break;
                case Ptrx_ResourceGroup:
                    setResourceGroupDetails(context,columnValue,resource,col_alias);
                    break;
                case Ptrx_UserGroup:
                    setUserGroupDetails(context,columnValue,resource,col_alias);
                    break;
                case Ptrx_AutoLogonHelper:
                     setAutoLogonDetails(context,columnValue,resource,col_alias);
                     break;
                case Ptrx_ListenerDetails:
                     setListenerDetails(context,columnValue,resource,col_alias);
                     break;
                case Ptrx_CRViewCreated:
                    setCRViewDetails(context,columnValue,resource,col_alias);
                    break;
                case Ptrx_ResourceSystem:
                    setResourceSystem(context,columnValue,resource,col_alias);
                    break;
                default: break;
            }
        }catch(Exception ex) {
            // A failure inside a helper, such as ROWID not being a Long or a lookup throwing, is
            // printed and the cell keeps its default VALUE.
            ex.printStackTrace();
        }
    }
    
    /**
     * ROWID is taken as the resource group id. For example ROWID 5 gives a 950 by 610 popup on
     * ResourceGrpReportIndex with RESGRPID=5.
     */
    private void setResourceGroupDetails(TransformerContext context, String columnValue, HashMap resource, String col_alias) throws Exception {
        if(col_alias != null && col_alias.equals("Reports")) {
            Long resGrpID = (Long) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.ROWID");
            columnValue = "&nbsp;<a href=\"javascript:;\""+ " onClick=\"centrePopup('/ResourceGrpReportIndex.cc?VIEWNAME=ResourceGrpReportIndex&RESGRPID=" + resGrpID +"','res',950,610,'yes',1);\">"+"<img src=\"/themes/passtrix/images/resource_group_report.gif\" border=0 title=\"" + I18N.getMsg("java.ReportUtil.Resource_Group_Report") + "\">"+"</a>";
            resource.put("VALUE",columnValue);
        }
    }
    
    /**
     * ROWID is the resource type id and COLUMNVALUE its OS name. The sync type is looked up by id
     * and the certificate flag by name, and both strings are URL-encoded with IAMEncoder before
     * they go into the dialog URL.
     */
    private void setResourceSystem(TransformerContext context, String columnValue, HashMap resource, String col_alias) throws Exception {
        if(col_alias != null && col_alias.equals("Reports")) {
            Long typeId = (Long) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.ROWID");
            String osname = (String) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.COLUMNVALUE");
            String synctype = ResourceUtils.getSyncType(typeId);
            boolean isCertificate = ResourceUtils.isCertificateType(osname);
            columnValue = "<a href=\"javascript:;\" onClick=\"centreDialog('/AddResourceType.cc?SQLCONFLICT=true&TYPEID="+typeId+"&OSNAME="+IAMEncoder.encodeURL(osname)+"&SYNCTYPE="+IAMEncoder.encodeURL(synctype)+"&CERTIFICATE=" + isCertificate + "',"+"'title="+I18N.getMsg("java.ReportUtil.Resource_Type")+"', 460);\"><img src=\"/themes/passtrix/images/resource_types_ico.gif\" class=\"hand\" title=\""+ I18N.getMsg("java.GeneralTransformer.Edit_Resource_Type")  + "\"></a>";
            // When ClientUtil.isSlave() is true, the edit link just built is replaced by a
            // disabled icon whose click calls showSlaveMessage.
            if (ClientUtil.isSlave()){
                columnValue = "<img src=\"/themes/passtrix/images/edit_disabled.gif\" onclick=\"javascript:showSlaveMessage();\">";
            }
            resource.put("VALUE",columnValue);
        }
    }
     
    /**
     * ROWID is the custom report view id; its sub-module name is looked up through
     * CustomReportUtils and URL-encoded into the EditCustomAuditFilter dialog URL.
     */
    private void setCRViewDetails(TransformerContext context, String columnValue, HashMap resource, String col_alias) throws Exception {
        if(col_alias != null && col_alias.equals("Reports")) {
            Long crViewId = (Long) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.ROWID");
            String subModuleName = CustomReportUtils.getCRSubModuleName(crViewId);
            String crViewName = (String) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.COLUMNVALUE");
            columnValue = "<a href=\"javascript:;\""+ " onClick=\"centreDialog('/EditCustomAuditFilter.cc?SQLCONFLICT=true&CRVIEWID="+crViewId+"&subModuleName="+IAMEncoder.encodeURL(subModuleName)+"','position=relative,title="+I18N.getMsg("Custom Report Details")+", 580');\">"+"<img src=\"/themes/passtrix/images/resource_group_report.gif\" class=\"hand\" title=\""+ I18N.getMsg("java.ListenerTransformer.Edit_Password_Reset_Listener_Details")  + "\">"+"</a>";
            resource.put("VALUE",columnValue);
        }
    }
    
    /**
     * ROWID is passed as TYPEID and COLUMNVALUE, URL-encoded, as OSNAME to the AddListener dialog
     * with SQLCONFLICT=true.
     */
    private void setListenerDetails(TransformerContext context, String columnValue, HashMap resource, String col_alias) throws Exception {
        if(col_alias != null && col_alias.equals("Reports")) {
            Long typeId = (Long) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.ROWID");
            String fileName = (String) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.COLUMNVALUE");
            columnValue = "<a href=\"javascript:;\""+ " onClick=\"centreDialog('/AddListener.cc?SQLCONFLICT=true&TYPEID="+typeId+"&OSNAME="+IAMEncoder.encodeURL(fileName)+"','position=relative,title="+I18N.getMsg("Password Reset Listener Details")+", 480');\">"+"<img src=\"/themes/passtrix/images/action_profile.gif\" class=\"hand\" title=\""+ I18N.getMsg("java.ListenerTransformer.Edit_Password_Reset_Listener_Details")  + "\">"+"</a>";
            resource.put("VALUE",columnValue);
        }
    }
    
    /**
     * Builds the same shape of link as the listener case, but it opens the AddHelper dialog at
     * width 550 with the auto logon helper icon and title.
     */
    private void setAutoLogonDetails(TransformerContext context, String columnValue, HashMap resource, String col_alias) throws Exception {
        if(col_alias != null && col_alias.equals("Reports")) {
            Long typeId = (Long) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.ROWID");
            String fileName = (String) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.COLUMNVALUE");
            columnValue = "<a href=\"javascript:;\""+ " onClick=\"centreDialog('/AddHelper.cc?SQLCONFLICT=true&TYPEID="+typeId+"&OSNAME="+IAMEncoder.encodeURL(fileName)+"','position=relative,title="+I18N.getMsg("Auto Logon Helper Details")+", 550');\">"+"<img src=\"/themes/passtrix/images/resource_access.gif\" class=\"hand\" title=\""+ I18N.getMsg("java.GeneralTransformer.Edit_Auto_Logon_Helper_Details")  + "\">"+"</a>";
            resource.put("VALUE",columnValue);
        }
    }
    
    /**
     * ROWID is the user group id and feeds two links: a 950 by 610 group report popup and a 700 by
     * 430 dialog listing the group's members.
     */
    private void setUserGroupDetails(TransformerContext context, String columnValue, HashMap resource, String col_alias) throws Exception {
        if(col_alias != null && col_alias.equals("Reports")) {
            Long userGrpId = (Long) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.ROWID");
             String clickurl = "/UserGroupMemberListView.cc?USERGRPID="+userGrpId;
            columnValue = "&nbsp;<a href=\"javascript:;\""+ " onClick=\"centrePopup('/UserGrpReportIndex.cc?VIEWNAME=UserGrpReportIndex&USERGRPID=" + userGrpId +"','res',950,610,'yes',1);\">"+"<img src=\"/themes/passtrix/images/users_group_report.gif\" border=0 title=\"" + I18N.getMsg("java.GeneralTransformer.User_Group_report") + "\">"+"</a>"
                    +"&nbsp;&nbsp;"+"<a href=\"javascript:;\""
                    + " onClick=\"centreDialogWithHeight('"+clickurl+"','title="+I18N.getMsg("java.GeneralTransformer.User_Group_Members")+"','700','430');\">"
                    +"<img src=\"/themes/passtrix/images/users_access.gif\" border=0 title=\"" +I18N.getMsg("java.GeneralTransformer.User_Group_Members")+"\">"+"</a>";
            resource.put("VALUE",columnValue);
        }
    }
    
    /**
     * ROWID here is an account id, so the owning resource id is looked up first. For example
     * account 12 whose resource is 3 yields links with RESOURCEID=3, the same markup a resource
     * row with ROWID 3 would get.
     */
    private void setAccountDetails(TransformerContext context, String columnValue, HashMap resource, String col_alias) throws Exception {
        if(col_alias != null && col_alias.equals("Reports")) {
            Long accId = (Long) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.ROWID");
            Long sysId = PMPNotificationUtils.getResourceId(accId);
            String clickurl = "/ResourceAccessUsers.cc?RESOURCEID="+sysId;
            columnValue = "&nbsp;<a href=\"javascript:;\""+ " onClick=\"centrePopup('/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID=" + sysId +"','res',950,610,'yes',1);\">"+"<img src=\"/themes/passtrix/images/resource_reports.gif\" border=0 title=\"" + I18N.getMsg("java.ReportUtil.Resource_report") + "\">"+"</a>"
                    +"&nbsp;&nbsp;<a href=\"javascript:;\" "+ "onClick=\"centreDialogWithHeight('"+clickurl+"','title="+I18N.getMsg("java.GeneralTransformer.Resource_access_snapshot")+"','700','430');\">"+"<img src=\"/themes/passtrix/images/users_access.gif\" border=0 title=\"" +I18N.getMsg("java.GeneralTransformer.Access_snapshot")+"\">"+"</a>&nbsp;";
            resource.put("VALUE",columnValue);
        }
    }
    
    
    /**
     * ROWID is used directly as the resource id for the report popup and the access snapshot
     * dialog.
     */
    private void setResourceDetails(TransformerContext context, String columnValue, HashMap resource,String col_alias) throws Exception {   
        if(col_alias != null && col_alias.equals("Reports")) {
            Long sysId = (Long) context.getAssociatedPropertyValue("Ptrx_SQLConflictDetails.ROWID");
            String clickurl = "/ResourceAccessUsers.cc?RESOURCEID="+sysId;
            columnValue = "&nbsp;<a href=\"javascript:;\""+ " onClick=\"centrePopup('/ResourceReportIndex.cc?VIEWNAME=ResourceReportView&RESOURCEID=" + sysId +"','res',950,610,'yes',1);\">"+"<img src=\"/themes/passtrix/images/resource_reports.gif\" border=0 title=\"" + I18N.getMsg("java.ReportUtil.Resource_report") + "\">"+"</a>"
                    +"&nbsp;&nbsp;<a href=\"javascript:;\" "+ "onClick=\"centreDialogWithHeight('"+clickurl+"','title="+I18N.getMsg("java.GeneralTransformer.Resource_access_snapshot")+"','700','430');\">"+"<img src=\"/themes/passtrix/images/users_access.gif\" border=0 title=\"" +I18N.getMsg("java.GeneralTransformer.Access_snapshot")+"\">"+"</a>&nbsp;";
            resource.put("VALUE",columnValue);
            }
        }
    
    /**
     * Constant names must match the table names exactly because toTable uses valueOf, which is
     * case-sensitive; NOVALUE is the fallback for names that match none.
     */
    public static enum PMPTable
    {
        AaaLogin, Ptrx_Account, Ptrx_AutoLogonHelper, Ptrx_CRViewCreated, Ptrx_LDAPAccountDN,
        Ptrx_ListenerDetails,Ptrx_MailSettings,AaaPasswordRule, Ptrx_ProxySettings, Ptrx_Resource, 
        Ptrx_ResourceGroup, Ptrx_ResourceSystem, Ptrx_ScriptingApps, Ptrx_UserGroup,NOVALUE;
        /**
         * Null input gives NOVALUE directly; a name that matches no constant makes valueOf throw,
         * which is caught and also gives NOVALUE. For example "ptrx_account" in lowercase yields
         * NOVALUE, not Ptrx_Account.
         */
        public static PMPTable toTable(String s) {
            PMPTable t = null;
            try{
                t = (s != null) ? PMPTable.valueOf(s) : NOVALUE ;
            }catch(Exception ex){
                 t = NOVALUE;
            }
            return t;
        }
    }
    
}

package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

/**
 * Static helpers that read and update helpdesk app settings in the Ptrx_HelpDesk tables through
 * PersistenceHandler; the class holds no state beyond its logger.
 */
public class HelpDeskUtil {
    private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());

    // Get helpdesk application ID from helpdesk application name
    public static Long getHelpDeskAppId(String appName) throws Exception {
        Long appId=null;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps","APP_ID");
        queryImpl.addSelectColumn(column);
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_NAME"), appName, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_HelpDeskApps");
        // Returns null when no app has this name; if several match, the last row read wins.
        while(it.hasNext()){
            Row rw = (Row)it.next();
            appId = (Long)rw.get("APP_ID");
        }
        return appId;
    }

     // Get helpdesk application name from helpdesk application ID
    public static String getHelpDeskAppName(Long appId) throws Exception{
        String appName=null;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps","*");
        queryImpl.addSelectColumn(column);
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), appId, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_HelpDeskApps");
        // Returns null when the id is unknown; with several rows the last one wins.
        while(it.hasNext()){
            Row rw = (Row)it.next();
            appName = (String)rw.get("APP_NAME");
        }
        return appName;
    }

    // Remove old Helpdesk class config when updating new one
    public static void clearOldHelpDeskClassConfig(Long appId, String userName, String ipAddress) throws Exception{
        //Clear Advanced Config
        HelpDeskUtil.disableHelpDeskAdvancedConf(appId, userName, ipAddress);

        // Clear old entries
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","APP_ID"), appId, 0);
        PersistenceHandler.delete(crit);
    }

    // Remove old Helpdesk Criteria config when adding new one
    public static void clearOldHelpDeskCriteriaConfig(Long appId) throws Exception{
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps","*");
        queryImpl.addSelectColumn(column);
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), appId, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        // If no app row matches, nothing is reset, yet the criteria detail rows below are still
        // deleted.
        if(obj.containsTable("Ptrx_HelpDeskApps")) {
            Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
            r.set("PMPHELPDESKCRITERIA","");
            r.set("ISPMPHELPDESKCRITERIACONF",false);
            obj.updateRow(r);
        }
        PersistenceHandler.persistence.update(obj);

        // Clear old entries
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails","APP_ID"), appId, 0);
        PersistenceHandler.delete(crit);
    }

    // Remove old Helpdesk Column Criteria config when adding new one
    public static void clearOldHelpDeskCnCriteriaConfig(Long appId) throws Exception{
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps","*");
        queryImpl.addSelectColumn(column);
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), appId, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        // If no app row matches, nothing is reset, yet the column-criteria detail rows below are
        // still deleted.
        if(obj.containsTable("Ptrx_HelpDeskApps")) {
            Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
            r.set("HELPDESKCRITERIA","");
            r.set("ISHELPDESKCRITERIACONF",false);
            obj.updateRow(r);
        }
        PersistenceHandler.persistence.update(obj);

        // Clear old entries
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails","APP_ID"), appId, 0);
        PersistenceHandler.delete(crit);
    }
    
    // Is Helpdesk Criteria Configured
    public static boolean isHelpDeskCriteriaConfig(Long appId) throws Exception {
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), appId, 0);
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCriteriaDetails"));
        Column column = new Column("Ptrx_HelpDeskCriteriaDetails","HELPDESKCRITERIA_ID");
        queryImpl.addSelectColumn(column);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        // The table appears in the result only when at least one detail row matched, so its
        // presence means configured.
        if(obj.containsTable("Ptrx_HelpDeskCriteriaDetails")) {
            return true;
        }
        return false;
    }

    // Is Helpdesk Column Criteria Configured
    public static boolean isHelpDeskCnCriteriaConfig(Long appId) throws Exception {
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId, 0);
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));
        Column column = new Column("Ptrx_HelpDeskCnCriteriaDetails","HELPDESKCOLUMNCRITERIA_ID");
        queryImpl.addSelectColumn(column);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if(obj.containsTable("Ptrx_HelpDeskCnCriteriaDetails")) {
            return true;
        }
        return false;
    }

    // Is Helpdesk Custom Implementation Configured
    public static boolean isHelpDeskCustomImplConfig(Long appId) throws Exception {
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId, 0);
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
        Column column = new Column("Ptrx_HelpDeskCustomImplDetails","*");
        queryImpl.addSelectColumn(column);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if(obj.containsTable("Ptrx_HelpDeskCustomImplDetails")) {
            return true;
        }
        return false;
    }

    /**
     * An unknown name gives a null id, which is passed on unchanged to the id overload.
     */
    public static boolean isHelpDeskAdvancedImplConfig(String appName) throws Exception{
        Long appId = getHelpDeskAppId(appName);
        return isHelpDeskAdvancedImplConfig(appId);
    }

    // Is Helpdesk Advanced Custom Implementation Configured
    public static boolean isHelpDeskAdvancedImplConfig(Long appId) throws Exception {
        Criteria criteria1 = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), appId, 0);
        // Both conditions must hold on the same app row, so an app without the advanced flag
        // reports false.
        Criteria criteria2 = new Criteria(new Column("Ptrx_HelpDeskApps", "ISADVANCEDIMPLCONF"), true, 0);
        Criteria criteria = criteria1.and(criteria2);
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
        if(dobj.containsTable("Ptrx_HelpDeskApps")){
            return true;
        }
        return false;
    }
    
    public static boolean isHelpDeskAdvancedImplApproved(String appName) throws Exception{
        Long appId = getHelpDeskAppId(appName);
        return isHelpDeskAdvancedImplApproved(appId);
    }

    // Is Helpdesk Advanced Custom Implementation Approved
    public static boolean isHelpDeskAdvancedImplApproved(Long appId) throws Exception {
        Criteria criteria1 = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId, 0);
        Criteria criteria2 = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "ISAPPROVED"), true, 0);
        Criteria criteria = criteria1.and(criteria2);
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskCustomImplDetails", criteria);
        if(dobj.containsTable("Ptrx_HelpDeskCustomImplDetails")){
            return true;
        }
        return false;
    }

    // Is any helpdesk advanced implementation configured
    public static boolean isHelpDeskAdvancedImplConfig() throws Exception {
        // True when any app is both configured and flagged for advanced implementation, regardless
        // of which one.
        Criteria criteria1 = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"), true, 0);
        Criteria criteria2 = new Criteria(new Column("Ptrx_HelpDeskApps", "ISADVANCEDIMPLCONF"), true, 0);
        Criteria criteria = criteria1.and(criteria2);
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
        if(dobj.containsTable("Ptrx_HelpDeskApps")){
            return true;
        }
        return false;
    }

    // Set helpdesk integration class config details
    public static boolean helpdeskClassConfigSetting(String appName, String className, String description, String owner,String approvalOwner, String customHelpDeskName, String userName, String ipAddress) throws Exception {
        try {
            // Editions without the helpdesk feature get false before anything is read or written.
            if(!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported()){
                return false;
            }
            // A non-numeric owner throws NumberFormatException here; the catch below turns it into
            // a false return with nothing written.
            Long ownerId = Long.parseLong(owner);
            Long approvalOwnerId = null;
            // An empty approvalOwner means no approver and no mail, while null reaches parseLong,
            // throws, and the catch returns false.
            if(!"".equals(approvalOwner)){
                approvalOwnerId = Long.parseLong(approvalOwner);
            }
            DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskCustomImplDetails", (Criteria)null);
            PersistenceHandler.persistence.update(data);


            DataObject dobj = PersistenceHandler.getNewDO();
            Row actionRow = new Row("Ptrx_HelpDeskCustomImplDetails");
            // An unknown app name yields false before any existing config is touched.
            Long appId = getHelpDeskAppId(appName);
            if(appId == null){
                return false;
            }
            // When the "Others" app is the one currently configured, it is force-disabled first;
            // if that fails the method stops before any old config is cleared.
            if(appName.equals("Others") && appId.equals(HelpDeskUtil.getConfiguredHelpDeskApp())){
                boolean disableCheck = forceDisableHelpDesk(userName, ipAddress);
                if(disableCheck == false){
                    return false;
                }
            }
            // Clearing first keeps at most one implementation row per app and also turns off its
            // advanced config, so a re-added class must be approved again.
            clearOldHelpDeskClassConfig(appId, userName, ipAddress);
            actionRow.set("APP_ID", appId);
            actionRow.set("IMPLEMENTATION_CLASS", className);
            actionRow.set("DESCRIPTION", description);
            actionRow.set("OWNER", ownerId);
            actionRow.set("APPROVEDBY", ownerId);
            // A new class always starts unapproved, so isHelpDeskAdvancedImplApproved stays false
            // for this app until the row is approved.
            actionRow.set("ISAPPROVED", false);
            dobj.addRow(actionRow);
            PersistenceHandler.persistence.update(dobj);           
            // The custom display name is stored only for the "Others" app and only when it differs
            // from the current one.
            if((customHelpDeskName != null) && ! (customHelpDeskName.equals(PMPUtils.getConfiguration("HELPDESKOTHERSNAME"))) && (appName.equals("Others"))){
                PMPUtils.updateConfiguration("HELPDESKOTHERSNAME", customHelpDeskName);
            }            
            PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.HelpDesk_Integration_Class_Impl_Added", new String[]{getAppDisplayName(appName), className, description}));
            // Mail goes out only when an approval owner was given.
            if(approvalOwnerId!=null){
                sendMailNotification(userName,appName,approvalOwnerId,className,description);
            }
            return true;
        }catch(Exception ex){
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    public static boolean helpdeskClassConfigSettingUpdate(String appName, String description, String owner,String approvalOwner, String customHelpDeskName, String userName, String ipAddress) throws Exception {
        // Unlike the add method, this check sits outside the try, so exceptions from it reach the
        // caller instead of becoming false.
        if(!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported()){
            return false;
        }
        try {
            Long approvalOwnerId = null;
            if(!"".equals(approvalOwner)){
                approvalOwnerId = Long.parseLong(approvalOwner);
            }
            Long appId = getHelpDeskAppId(appName);            
            if(appId == null){
                return false;
            }
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId, 0);
            DataObject data = PersistenceHandler.getObjects("Ptrx_HelpDeskCustomImplDetails", crit);    
            Row actionRow = data.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
            // Only the description changes; the stored class name is kept and reused for the audit
            // entry and the mail.
            String implClass = (String) actionRow.get("IMPLEMENTATION_CLASS");
            actionRow.set("DESCRIPTION", description);
            data.updateRow(actionRow);
            PersistenceHandler.persistence.update(data);
            if((customHelpDeskName != null) && ! (customHelpDeskName.equals(PMPUtils.getConfiguration("HELPDESKOTHERSNAME"))) && (appName.equals("Others"))){
                PMPUtils.updateConfiguration("HELPDESKOTHERSNAME", customHelpDeskName);
            }
            PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.HelpDesk_Integration_Class_Impl_Added", new String[]{getAppDisplayName(appName), implClass, description}));
            if(approvalOwnerId!=null){
                sendMailNotification(userName,appName,approvalOwnerId,implClass,description);
            }
            return true;
        }catch(Exception ex){
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    // Send Mail notifitation when integration class config is updated
    public static void sendMailNotification(String userName,String helpdeskName,Long userId,String implClass,String description) throws Exception{
        // With no recipient id there is nobody to mail, so nothing is looked up or sent.
        if(userId==null){
            return;
        }
        String serverName = AuthUtil.getLocalHostName();
        String auditName = PMPUtils.getUserAuditName(userId);
        String auditUserName = PMPUtils.getUserAuditName(userName);
        String url = PersistenceHandler.getAccessURL();
        String serverPort = ClientUtil.getServerPort();
        String emailAddress = PersistenceHandler.getEmail(userId);
        String[] toAddress = new String[1];
        toAddress[0] = emailAddress;
        // With no access URL stored, the link falls back to https on the local host name and
        // server port.
        if(url==null) {
            url = "https://" + serverName + ":" + serverPort;
        }
        // These values are user-entered and end up in an HTML body, so they are escaped before any
        // use.
        String htmlHelpdeskName = escapeHtml(helpdeskName);
        String htmlImplClass = escapeHtml(implClass);
        String htmlDescription = escapeHtml(description);
        String subject = I18NUtil.getMsg("java.MailTemplateConstants.Request_for_approval_from_Password");;
        String message = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.HelpDeskUtil.Hi_auditNamebrbrauditUserName_has_added", new String[]{auditName, auditUserName});
        message += I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.HelpDeskUtil.brbrstrongHelpDesk_name__stronghelpdeskNamebr", new String[]{htmlHelpdeskName});
        message += I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ListenerUtil.strongImplementation_class", new String[]{htmlImplClass});
        message += I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.HelpDeskUtil.strongDescription", new String[]{htmlDescription});
        message += I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ListenerUtil.brbrPlease__a_hrefurl_0", new String[]{url});
        Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(23));
        // When the stored template has entries, its subject and body fully replace the built-in
        // message assembled above.
        if(templateDetails.size()!=0){
            message = (String) templateDetails.get("MESSAGE");
            subject = (String) templateDetails.get("SUBJECT");
            message = MailTemplateUtils.replaceMessagePlaceHolder(message, userId, null, null, null, null, null);
            if(message.indexOf("%USERNAME%") != -1){
                message = message.replaceAll("\\%USERNAME\\%", auditName);
            }
            if(message.indexOf("%TICKETSYSTEMADDEDBY%") != -1){
                message = message.replaceAll("\\%TICKETSYSTEMADDEDBY\\%", auditUserName);
            }
            if(message.indexOf("%TICKETSYSTEM_NAME%") != -1){
                // Name and class are HTML-escaped and then quoted so any '$' or '\' stays literal
                // in the replacement.
                message = message.replaceAll("\\%TICKETSYSTEM_NAME\\%", Matcher.quoteReplacement(htmlHelpdeskName));
            }
            if(message.indexOf("%DESCRIPTION%") != -1){
                // Free text may hold '$' or '\', so it is inserted literally
                message = message.replaceAll("\\%DESCRIPTION\\%", Matcher.quoteReplacement(htmlDescription));
            }
            if(message.indexOf("%PMP_URL%") != -1){
                message = message.replaceAll("\\%PMP_URL\\%", "<a href="+url+">here</a>");
            }
            if(message.indexOf("%IMPLEMENTATION_CLASS%") != -1){
                message = message.replaceAll("\\%IMPLEMENTATION_CLASS\\%", Matcher.quoteReplacement(htmlImplClass));
            }
            if(message.indexOf("%ORGANIZATIONNAME%") != -1){
                message = message.replaceAll("\\%ORGANIZATIONNAME\\%", MSPUtil.getOrgIdFromThreadLocal());
            }
            // The mail is sent as HTML, so template line breaks become <br>; the built-in message
            // is left as is.
            message = message.replaceAll("\n", "<br>");
        }
        ClientUtil.sendMail(toAddress, subject, message, null, "text/html;charset=UTF-8", false);
    }

    // Encode plain text for inclusion in an HTML mail body
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // Sized to the input length; the builder grows when entities lengthen the text.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

     // Get helpdesk custom implementation details
    public static Hashtable getHelpDeskCustomImplSettings(String appName) throws Exception{
        Long appId = getHelpDeskAppId(appName);
        Hashtable helpdeskCred = new Hashtable();
        try{
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
            Column column = new Column("Ptrx_HelpDeskCustomImplDetails","*");
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId, 0);
            queryImpl.addSelectColumn(column);
            queryImpl.setCriteria(crit);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            if(obj.containsTable("Ptrx_HelpDeskCustomImplDetails")) {
                Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
                // If several rows match, the last one read wins.
                while(it.hasNext()){
                    Row rw = (Row)it.next();
                    String className = (String) rw.get("IMPLEMENTATION_CLASS");
                    String description = (String) rw.get("DESCRIPTION");
                    // Hashtable rejects null values, so a null class name or description throws
                    // and the catch returns whatever was stored so far.
                    helpdeskCred.put("ClassName", className);
                    helpdeskCred.put("Description", description);
                }
            }
        }
        catch(Exception ex){
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
        return helpdeskCred;
    }

}

package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.passtrix.helpdesk.HelpDeskIntegrationUtil;
import java.util.Iterator;
import org.json.simple.JSONArray;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.calvodex.ts.TicketingSystemInterface;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Properties;
import java.util.Enumeration;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import java.util.LinkedHashMap;
import com.adventnet.passtrix.ProxyServerUtil;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import javax.net.ssl.HttpsURLConnection;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants;
import com.adventnet.passtrix.organization.OrganizationUtil;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.StringTokenizer;
import org.json.simple.parser.ParseException;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.util.regex.Matcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class HelpDeskUtil {
    /**
     * Group name that updateResGroupHelpDeskDisable refuses to record an opt-out for and that
     * isStaticGroupTicketingEnabled leaves out of its membership query. Both methods compare
     * against the same text written as a literal, so the two must be changed together with this
     * value.
     */
    private static final String DEFAULTGROUP = "Default Group";
    /**
     * Comma separated OAuth scopes for the SDPOD authorization link. The same text appears as a
     * literal in getSDPODAuthURLCallFunction and again in refreshSDPODAccessToken, so a change
     * here has to be repeated in both places.
     */
    private static final String SDPOD_SCOPES = "SDPOnDemand.requests.READ,SDPOnDemand.changes.READ,SDPOnDemand.general.READ";
    /**
     * Scope text for the Jira authorization link. The colon is already percent-encoded because the
     * text is appended to the URL as is. offline_access is what lets the token reply carry the
     * refresh token that refreshJiraAccessToken later stores and uses.
     */
    private static final String JIRA_SCOPES = "read%3Aservicedesk-request offline_access";
    /**
     * Shared logger for every method in the class. The static block further down assigns it a
     * second time with the same logger name.
     */
    private static Logger log = Logger.getLogger(HelpDeskUtil.class.getName());

    /**
     * Three ticket validation levels. Each constant carries its own name as text and a byte level
     * of 0, 1 or 2, in declaration order, so a caller can store or compare either form.
     */
    public enum HelpDeskEntities {
        HELPDESK_NOT_CONFIGURED("HELPDESK_NOT_CONFIGURED", (byte) 0),
        HELPDESK_NOT_REQUIRED("HELPDESK_NOT_REQUIRED", (byte) 1),
        HELPDESK_REQUIRED_VALIDATION_MANDATORY("HELPDESK_REQUIRED_VALIDATION_MANDATORY", (byte) 2);

        public final String validationName;
        public final byte validationLevel;

        HelpDeskEntities(String validationName, byte validationLevel) {
            this.validationName = validationName;
            this.validationLevel = validationLevel;
        }
    }

    /**
     * Answers whether a ticket is needed before this account is reset. The answer is false
     * outright while the global ENFORCERESETHELPDESK setting is off; otherwise the group opt-out
     * rule in helpdeskResGroupDisableCheck decides. A failure in either lookup returns true, which
     * is the same answer as an enforced ticket.
     */
    public static boolean isResetHelpDeskEnabledOnAccount(Long accountId) {
        try {
            if (!PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK")) {
                return false;
            }
            return helpdeskResGroupDisableCheck(accountId);
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * True only when the user-level retrieval rule applies (isRetrievalHelpDeskEnabled) and the
     * account's groups do not exempt it. A null user or account, or any exception, also gives
     * true. isRetrievalHelpDeskEnabled returns false for a super admin, so the combined answer is
     * false for them.
     */
    public static boolean isRetrievalHelpDeskEnabledOnAccount(Long userId, Long accountId) {
        if (userId != null && accountId != null) {
            try {
                return isRetrievalHelpDeskEnabled(userId) && helpdeskResGroupDisableCheck(accountId);
            } catch (Exception ex) {
                log.log(Level.INFO, ex.getMessage());
                log.log(Level.FINEST, ex.getMessage(), ex);
                return true;
            }
        }
        return true;
    }

    /**
     * Reads only the RETRIEVALHELPDESK user option and returns false for a super admin. Unlike the
     * neighbouring checks, failures here give false: a null userId throws inside the try and the
     * catch turns that into false.
     */
    public static boolean isHelpDeskRetrieve(Long userId) {
        try {

            if (ResourceUtils.isSuperAdmin(userId.longValue())) {
                return false;
            } else {
                return PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK");
            }
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }

    }

    /**
     * Checks whether retrieval help desk is marked and no retrieval help desk is not marked for the given userId.
     * For a Super User it returns false.
     * @param userId
     * @return true if retrieval help desk applies to the user. False, otherwise. True on exception or null userId.
     */
    public static boolean isRetrievalHelpDeskEnabled(Long userId) {
        if (userId == null) {
            return true;
        }
        try {
            if (ResourceUtils.isSuperAdmin(userId.longValue())) {
                return false;
            } else {
                // The two user options are read separately, so a user marked with
                // RETRIEVALHELPDESK is still exempt when NORETRIEVALHELPDESK is also set for them.
                // Example: both marked gives true && !true, which is false.
                return PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK") && !PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK");
            }
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * Checks whether retrieval help desk is marked and no retrieval help desk is not marked for the given
     * <code>userId</code>, without the Super User check.
     * If any <code>Exception</code> occurs it returns <code>TRUE</code>
     * @param userId
     * @return true or false
     */
    public static boolean isRetrievalHelpDeskEnabledForNonSuperUser(Long userId) {
        if (userId == null) {
            return true;
        }
        try {
            // Same rule as isRetrievalHelpDeskEnabled, but without the super admin short cut, so a
            // super admin's stored options are evaluated like anyone else's.
            return PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK") && !PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK");
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * Checks whether the provided userId is marked as retrieval help desk.
     * @param userId
     * @return true if retrievalHelpDesk is marked. False, otherwise. True on exception or null userId.
     */
    public static boolean isHelpDeskConfigured(Long userId) {
        if (userId == null) {
            return true;
        }
        try {
            // Only the positive option is read here; a user who also carries NORETRIEVALHELPDESK
            // still counts as configured.
            return PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK");
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * Checks whether the help desk is marked as not required for the given userId.
     * If any <code>Exception</code> occurs it returns <code>TRUE</code>
     * @param userId
     * @return true or false
     */
    public static boolean isHelpDeskNotRequiredForNonSuperUser(Long userId) {
        if (userId == null) {
            return true;
        }
        try {
            return PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK");
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * This method will check if no retrieval help desk is enabled for account
     * @param accountId
     * @return true if no retrieval help desk is not enabled. False, otherwise.
     */
    public static boolean isHelpDeskRequiredForAccount(Long accountId) {
        if (accountId == null) {
            return true;
        }
        try {
            // Delegates entirely to helpdeskResGroupDisableCheck. With no opt-out rows at all that
            // method returns true, so every account needs a ticket until some group is marked.
            return helpdeskResGroupDisableCheck(accountId);
        } catch (Exception ex) {
            log.log(Level.INFO, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * Checks whether No Retrieval HelpDesk is enabled for the specified user.
     * For a Super User it returns true.
     *
     * @param userId
     * @return true if no retrieval help desk is enabled. False, otherwise or on exception.
     */
    public static boolean isNoRetrievalHelpDeskEnabled(Long userId) {
        try {
            // A null userId throws on longValue and the catch returns false, so only a known user
            // can be reported as exempt here. A super admin is always treated as exempt.
            if (ResourceUtils.isSuperAdmin(userId.longValue())) {
                return true;
            } else {
                return PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK");
            }
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * This method will verify whether a No Retrieval to the 
     * given resource group is marked/checked or not.
     * @param groupId
     * @return
     */
    public static boolean isNoRetrievalHelpDeskEnabledOnResGroup(Long groupId) {
        try {
            // A group counts as exempt merely by having a row in Ptrx_HelpDeskResGroupDetails. The
            // row's IS_STATIC_RES_GROUP value is not consulted here, and a lookup failure reports
            // false, meaning not exempt.
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskResGroupDetails", "GROUPID"), groupId, QueryConstants.EQUAL);
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskResGroupDetails", crit);
            return dobj.containsTable("Ptrx_HelpDeskResGroupDetails");
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Adds or removes the help desk disable entry of a resource group and audits the change
     * @param groupId
     * @param noHelpDeskRetrieval
     * @param isStaticResGroup
     * @param isReplication
     * @param userName
     * @param ipAddress
     */
    public static void updateResGroupHelpDeskDisable(Long groupId, boolean noHelpDeskRetrieval, boolean isStaticResGroup, boolean isReplication, String userName, String ipAddress) {
        try {
            // The group is resolved to its name before anything else, so Default Group returns
            // here with no lookup, no write and no audit. It can never gain or lose an opt-out
            // row.
            if ("Default Group".equals(PMPUtils.getGroupName(groupId))) {
                return;
            }
            boolean dataAvailCheck = false;
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskResGroupDetails", "GROUPID"), groupId, QueryConstants.EQUAL);

            DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskResGroupDetails", crit);

            // dataAvailCheck records whether the group already has its opt-out row. That makes
            // both branches idempotent: adding when a row is present, or removing when none
            // exists, writes nothing and logs no audit entry.
            if (dobj.containsTable("Ptrx_HelpDeskResGroupDetails")) {
                dataAvailCheck = true;
            }
            if (noHelpDeskRetrieval) {
                if (!dataAvailCheck) {
                    // The new row records whether the group is static.
                    // helpdeskResGroupDisableCheck later splits the opt-out rows by this flag,
                    // handling static groups with a membership query and criteria groups with the
                    // share check.
                    Row r = new Row("Ptrx_HelpDeskResGroupDetails");
                    r.set("GROUPID", groupId);
                    r.set("IS_STATIC_RES_GROUP", Boolean.valueOf(isStaticResGroup));
                    dobj.addRow(r);
                    PersistenceHandler.persistence.update(dobj);

                    // A replicated change is audited as System from localhost rather than as the
                    // acting user. Both branches write the same reason text with the disabled
                    // wording.
                    if (isReplication == false) {
                        PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.HelpDeskUtil.Reason.ResGrpDisable", new String[]{UserSharingUtil.getResourceGroupName(groupId), I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.disabled")}));
                    } else {
                        PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", "localhost", AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.HelpDeskUtil.Reason.ResGrpDisable", new String[]{UserSharingUtil.getResourceGroupName(groupId), I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.disabled")}));
                    }
                }
            } else {
                if (dataAvailCheck) {
                    // The delete reuses an identical GROUPID criterion. The audit that follows
                    // records the group with the enabled wording, meaning tickets apply to its
                    // accounts again.
                    crit = new Criteria(new Column("Ptrx_HelpDeskResGroupDetails", "GROUPID"), groupId, QueryConstants.EQUAL);
                    PersistenceHandler.delete(crit);
                    if (isReplication == false) {
                        PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.HelpDeskUtil.Reason.ResGrpDisable", new String[]{UserSharingUtil.getResourceGroupName(groupId), I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.enabled")}));
                    } else {
                        PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", "localhost", AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.HelpDeskUtil.Reason.ResGrpDisable", new String[]{UserSharingUtil.getResourceGroupName(groupId), I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.enabled")}));
                    }
                }
            }
        } catch (Exception ex) {
            // Errors are only logged, so a caller cannot tell whether the row changed or the audit
            // was written.
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
    }

    /** The same change from the request's is_disable and GROUPID parameters, by its signed-in user. */
    public static boolean updateResGroupHelpDeskDisable(HttpServletRequest request) throws Exception {
        Hashtable params = new Hashtable();
        // GROUPID may arrive with several values. They are stored as a String array, which the
        // Hashtable overload casts back, so the key must hold exactly that type.
        String[] groupId = AuthorizationUtil.getParameterValues(request, "GROUPID");
        if (request.getParameter("is_disable") != null) params.put("is_disable", request.getParameter("is_disable"));
        if (groupId != null) params.put("GROUPID", groupId);
        // The acting user comes from the request principal and the host from ClientUtil; the user
        // id is then resolved from that name for the permission test.
        String userName = request.getUserPrincipal().getName();
        return updateResGroupHelpDeskDisable(params, userName, ClientUtil.getRemoteHost(request), PersistenceHandler.getUserId(userName));
    }

    /**
     * Applies one on or off value to each listed group the caller may manage: a super admin, the
     * group's owner, or a user the group is shared with. Groups that fail the test are skipped and
     * turn the result false while the others are still updated. Example: groups 5 and 7 where only
     * 5 belongs to the user updates 5 and returns false. A missing GROUPID returns false without
     * changes.
     */
    public static boolean updateResGroupHelpDeskDisable(Hashtable requestParams, String userName, String ipAddress, Long userId) {
        String isDisable = (String) requestParams.get("is_disable");
        String[] groupId = (String[]) requestParams.get("GROUPID");
        // Boolean.parseBoolean accepts only true in any letter case. Any other is_disable value,
        // including a missing one, means the groups get their opt-out rows removed.
        boolean noRetrievalHelpDesk = Boolean.parseBoolean(isDisable);

        if (groupId == null) {
            return false;
        }

        boolean result = true;
        try {
            for (int i = 0; i < groupId.length; i++) {
                // A non-numeric id throws here. The catch then returns false, and groups later in
                // the array are not processed, although earlier ones were already updated.
                Long grpId = new Long(groupId[i]);
                if (ResourceUtils.isSuperAdmin(userId.longValue()) || userId.equals(PMPNotificationUtils.getResGrpOwnerId(grpId)) || UserSharingUtil.isResGrpShareAllowed(userName, grpId.toString())) {
                    // A criteria group is stored with IS_STATIC_RES_GROUP false and any other
                    // group with true; replication is passed as false so the caller's name appears
                    // in the audit.
                    boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(grpId);
                    updateResGroupHelpDeskDisable(grpId, noRetrievalHelpDesk, !isCriteriaGroup, false, userName, ipAddress);
                } else {
                    result = false;
                }

            }
            return result;
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Makes appName the configured app. Every row in Ptrx_HelpDeskApps gets ISCONF true only when
     * its APP_NAME matches ignoring case, so a previously configured app is switched off by the
     * same update. Then the HELPDESKCONF, RETRIEVALHELPDESK and ENFORCERESETHELPDESK settings are
     * turned on if they are off. Nothing happens when the edition lacks the HelpDeskIntegration
     * feature.
     */
    public static void enableHelpDeskApp(String appName, String userName, String ipAddress) throws Exception {
        if (Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported()) {
            try {
                DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", (Criteria) null);
                if (data.containsTable("Ptrx_HelpDeskApps")) {
                    Iterator it = data.getRows("Ptrx_HelpDeskApps");
                    String temp = null;
                    while (it.hasNext()) {
                        Row r = (Row) it.next();
                        temp = (String) r.get("APP_NAME");
                        // A row with a null APP_NAME would fail here; the catch below then
                        // abandons the whole update.
                        if (temp.equalsIgnoreCase(appName)) {
                            r.set("ISCONF", true);
                        } else {
                            r.set("ISCONF", false);
                        }
                        data.updateRow(r);
                    }
                    PersistenceHandler.persistence.update(data);
                }
                // The three global settings are switched on only when currently off, so calling
                // this again for the same app rewrites ISCONF but leaves the settings as they are.
                if (!PMPUtils.isSettingEnabled("HELPDESKCONF")) {
                    PMPUtils.generalSetting("HELPDESKCONF", "true");
                }
                if (!PMPUtils.isSettingEnabled("RETRIEVALHELPDESK")) {
                    PMPUtils.generalSetting("RETRIEVALHELPDESK", "true");
                }
                if (!PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK")) {
                    PMPUtils.generalSetting("ENFORCERESETHELPDESK", "true");
                }
                // Only the Others app is audited here. The helpdeskConfigSetting methods write
                // their own audit after calling this method.
                if (appName.equals("Others")) {
                    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_enabled", new String[]{getAppDisplayName(appName)}));
                }
            } catch (Exception ex) {
                log.log(Level.FINEST, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Decides whether an account still needs a ticket given the group opt-outs. Without any
     * opt-out rows the answer is true. Membership in a group that is not opted out wins, checked
     * among static groups (Default Group ignored) and then criteria groups; only if neither holds
     * does membership in an opted-out group give false. An account in no group also gets true.
     * Example: the account sits in static group A, opted out, and B, not: step one finds B and
     * returns true.
     */
    public static boolean helpdeskResGroupDisableCheck(Long accountId) throws Exception
    {
        boolean staticGroupEnforce = false ;
        boolean criteriaGroupEnforce = false;
        // Both lists are read up front; a lookup failure inside getHelpDeskDisabledResGroupIds
        // leaves a list empty rather than throwing.
        ArrayList<Long> disabledStaticResGrpList = getHelpDeskDisabledResGroupIds(true);
        ArrayList<Long> disabledCriteriaResGrpList = getHelpDeskDisabledResGroupIds(false);
        if(disabledStaticResGrpList.size()==0 && disabledCriteriaResGrpList.size()==0){
            return true;
        }
        // Static groups are checked before criteria groups, and both enforcing checks run before
        // either opt-out check, so any single non-exempt group outweighs any number of exempt
        // ones.
        staticGroupEnforce = isStaticGroupTicketingEnabled(accountId,disabledStaticResGrpList);
        if(staticGroupEnforce){
            return true;
        }else{
            criteriaGroupEnforce = isCriteriaGroupTicketingEnabled(accountId,disabledCriteriaResGrpList);
            if(criteriaGroupEnforce){
                return true;
            }else{
                boolean staticGroupDisable = false;
                boolean criteriaGroupDisable = false;
                // The opt-out tests run only after both enforcing checks found nothing, so they
                // decide only for accounts whose groups are all exempt or absent.
                staticGroupDisable = isStaticGroupDisabledContains(accountId,disabledStaticResGrpList);
                if(staticGroupDisable){
                    return false;
                }else{
                    criteriaGroupDisable = isCriteriaGroupDisabledContains(accountId,disabledCriteriaResGrpList);
                    if(criteriaGroupDisable){
                        return false;
                    }else{
                        return true;
                    }
                }
            }
        }
    }

    /**
     * Looks for a membership row linking the account's resource to a group that is neither Default
     * Group nor in the supplied opted-out list. Membership is tested at resource level, so every
     * account of the resource gets the same answer.
     */
    public static boolean isStaticGroupTicketingEnabled(Long accountId, ArrayList<Long> disabledResGrpList) throws Exception
    {
        Long resourceId = PMPNotificationUtils.getResourceId(accountId);
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceGroupMembers"));
        Column column = new Column("Ptrx_ResourceGroupMembers", "*");
        queryImpl.addSelectColumn(column);
        // The inner join to Ptrx_ResourceGroup is needed only for the GROUPNAME condition that
        // excludes Default Group.
        Join columnJoin = new Join("Ptrx_ResourceGroupMembers", "Ptrx_ResourceGroup", new String[]{"GROUPID"}, new String[]{"GROUPID"}, Join.INNER_JOIN);
        queryImpl.addJoin(columnJoin);
        Column col1 = new Column("Ptrx_ResourceGroupMembers", "RESOURCEID");
        Criteria crit1  = new Criteria(col1, resourceId, QueryConstants.EQUAL);
        Column col2  = new Column("Ptrx_ResourceGroup", "GROUPNAME");
        Criteria crit2  = new Criteria(col2, "Default Group", QueryConstants.NOT_EQUAL);
        Long[] columnIdArray = disabledResGrpList.toArray(new Long[]{});
        Column col3  = new Column("Ptrx_ResourceGroupMembers", "GROUPID");
        // The opted-out ids are passed as an array for the NOT_IN condition.
        Criteria crit3  = new Criteria(col3,columnIdArray, QueryConstants.NOT_IN);
        Criteria crit = crit1.and(crit2).and(crit3);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if (obj.containsTable("Ptrx_ResourceGroupMembers")) {
            return true;
        }
        return false;
    }

    /**
     * Starts from every criteria group id, removes the opted-out ones, and returns true on the
     * first remaining group that ResourceUtils.isCritGroupShared reports for the account. Each
     * remaining group costs one such call until a match is found.
     */
    public static boolean isCriteriaGroupTicketingEnabled(Long accountId,ArrayList disabledResGrpList) throws Exception
    {
        ArrayList globalList = PMPUtils.getCriteriaGroupID();
        globalList.removeAll(disabledResGrpList);
        for(int i=0; i<globalList.size(); i++){
            Long groupId = (Long) globalList.get(i);
            if(ResourceUtils.isCritGroupShared(accountId,groupId)){
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the opt-out rows to resource memberships and reports whether the account's resource
     * belongs to any group in the supplied list. The join means a group id in the list but without
     * an opt-out row would not match.
     */
    public static boolean isStaticGroupDisabledContains(Long accountId,ArrayList<Long> disabledResGrpList) throws Exception
    {
        Long resourceId = ResourceUtils.getResourceId(accountId);
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskResGroupDetails"));
        Column column = new Column("Ptrx_HelpDeskResGroupDetails", "*");
        queryImpl.addSelectColumn(column);
        Join columnJoin = new Join("Ptrx_HelpDeskResGroupDetails", "Ptrx_ResourceGroupMembers", new String[]{"GROUPID"}, new String[]{"GROUPID"}, Join.INNER_JOIN);
        queryImpl.addJoin(columnJoin);
        Long[] columnIdArray = disabledResGrpList.toArray(new Long[]{});
        Column col1 = new Column("Ptrx_ResourceGroupMembers", "GROUPID");
        Criteria crit1  = new Criteria(col1, columnIdArray, QueryConstants.IN);
        Column col2  = new Column("Ptrx_ResourceGroupMembers", "RESOURCEID");
        Criteria crit2  = new Criteria(col2, resourceId, QueryConstants.EQUAL);
        Criteria crit = crit1.and(crit2);
        queryImpl.setCriteria(crit);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if (obj.containsTable("Ptrx_HelpDeskResGroupDetails")) {
            return true;
        }
        return false;
    }

    /**
     * Linear scan over the opted-out criteria groups; true on the first group that contains the
     * account, false for an empty list.
     */
    public static boolean isCriteriaGroupDisabledContains(Long accountId,ArrayList disabledResGrpList) throws Exception
    {
        for(int i=0; i<disabledResGrpList.size(); i++){
            Long groupId = (Long) disabledResGrpList.get(i);
            if(ResourceUtils.isCritGroupShared(accountId,groupId)){
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the stored app identifiers to the names used in audit messages. Matching is case
     * sensitive, so an unknown or differently cased name gives empty text, and Others returns the
     * name the administrator stored in HELPDESKOTHERSNAME.
     */
    public static String getAppDisplayName(String appName)
    {
        if(appName.equals("SDPOD")){
            return "ServiceDesk Plus Cloud";
        }else if(appName.equals("SDPOP")){
            return "ServiceDesk Plus";
        }else if(appName.equals("SDPMSP")){
            return "ServiceDesk Plus MSP";
        }else if(appName.equals("ServiceNow")){
            return "ServiceNow";
        }else if(appName.equals("JiraServiceDesk")){
            return "Jira Service Desk";
        }else if(appName.equals("BMC")){
            return "BMC Helix RemedyForce";
        }else if(appName.equals("Others")){
            return PMPUtils.getConfiguration("HELPDESKOTHERSNAME");
        }else
            return "";
    }

    /**
     * Shortens a class name for display. Names of up to 15 characters are kept, longer ones keep
     * only the part after the last dot, and a long name without dots becomes its first 12
     * characters plus three dots. Examples: a.b.MyTicketHandlerImpl becomes MyTicketHandlerImpl;
     * VeryLongClassNameX becomes VeryLongClas followed by three dots.
     */
    public static String getTrimmedImplClass(String implClass)
    {
        if(implClass.length() <= 15){
            return implClass;
        }else{
            int lasIndexDot = implClass.lastIndexOf('.');
            if(lasIndexDot != -1){
               return implClass.substring(lasIndexDot+1);
            }else{
                return implClass.substring(0,12)+"...";
            }
        }
    }

    /**
     * Sets ISADVANCEDIMPLCONF on the named app, which makes getHelpDeskHandler load the registered
     * custom class instead of the built-in one. The update and the audit run even when no row has
     * that name. Returns false when the edition lacks the feature or on any error.
     */
    public static boolean enableHelpDeskAdvancedConf(String appName,String userName, String ipAddress) throws Exception
    {
        if (!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported()) {
            return false;
        }
        try{
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName, QueryConstants.EQUAL);
            DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", crit);
            if(data.containsTable("Ptrx_HelpDeskApps")){
                Row r = data.getFirstRow("Ptrx_HelpDeskApps");
                r.set("ISADVANCEDIMPLCONF", true);
                data.updateRow(r);
            }
            PersistenceHandler.persistence.update(data);
            PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_enabled_advanced_conf", new String[]{HelpDeskUtil.getAppDisplayName(appName)}));
        }catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Variant keyed by APP_ID that only touches a row whose ISADVANCEDIMPLCONF is still false.
     * Repeating it on an enabled app changes nothing, writes no audit and still returns true. The
     * approval methods call it after marking a class approved.
     */
    public static boolean enableHelpDeskAdvancedConf(Long appId,String userName, String ipAddress)
    {
        String appName = "";
        try{
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), appId, QueryConstants.EQUAL);
            crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskApps", "ISADVANCEDIMPLCONF"),false, QueryConstants.EQUAL));
            DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", crit);
            if(data.containsTable("Ptrx_HelpDeskApps")){
                Row r = data.getFirstRow("Ptrx_HelpDeskApps");
                r.set("ISADVANCEDIMPLCONF", true);
                // The name is read from the row so the audit can show the app's display name.
                appName = (String)r.get("APP_NAME");
                data.updateRow(r);
                PersistenceHandler.persistence.update(data);
                PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_enabled_advanced_conf", new String[]{HelpDeskUtil.getAppDisplayName(appName)}));
            }
        }catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
        return true;
    }

    /**
     * Clears ISADVANCEDIMPLCONF for the named app. The second condition keeps the Others app out
     * of the query, so its flag is never cleared by this method. An audit is written only when a
     * row was changed; true is returned unless an exception occurs.
     */
    public static boolean disableHelpDeskAdvancedConf(String appName,String userName, String ipAddress) throws Exception
    {
        String otherApps = "Others";
        try{
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName, QueryConstants.EQUAL);
            crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), otherApps, QueryConstants.NOT_EQUAL));
            DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", crit);
            if(data.containsTable("Ptrx_HelpDeskApps")){
                Row r = data.getFirstRow("Ptrx_HelpDeskApps");
                r.set("ISADVANCEDIMPLCONF", false);
                data.updateRow(r);
                PersistenceHandler.persistence.update(data);
                PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_disabled_advanced_conf", new String[]{HelpDeskUtil.getAppDisplayName(appName)}));
            }

        }catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
        return true;
    }


    /**
     * Same clearing keyed by APP_ID. clearOldHelpDeskClassConfig and updateImplOwner call it. The
     * second condition compares APP_NAME with Others, and the audit is written only when a row is
     * found.
     */
    public static boolean disableHelpDeskAdvancedConf(Long appId, String userName, String ipAddress) {
        String otherApps = "Others";
        String appName = "";
        try {
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), appId, 0);
            crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), otherApps, 1));
            DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", crit);
            if (data.containsTable("Ptrx_HelpDeskApps")) {
                Row r = data.getFirstRow("Ptrx_HelpDeskApps");
                r.set("ISADVANCEDIMPLCONF", Boolean.valueOf(false));
                appName = (String) r.get("APP_NAME");
                data.updateRow(r);
                PersistenceHandler.persistence.update(data);
                PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_disabled_advanced_conf", new String[] { getAppDisplayName(appName) }));
            }
            return true;
        } catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    public static boolean forceDisableHelpDesk(String userName, String ipAddress) throws Exception {
        // Delegates to HelpDeskIntegrationUtil with fixed third and fourth arguments.
        // helpdeskClassConfigSetting uses the boolean result to stop when the configured Others
        // app cannot be switched off.
        return HelpDeskIntegrationUtil.forceDisableHelpDesk(userName, ipAddress, "", true);
    }

    /**
     * Flattens the app's Ptrx_HelpDeskCriteriaDetails rows, sorted by DISPLAY_ORDER, into numbered
     * keys: row i gives SELECTCOLUMN_i, MATCHTYPE_i, PMPCOLUMN_i, HELPDESKCOLUMNID_i,
     * HELPDESKCOLUMN_i (the column's display name) and CRITDISPLAYID_i. Numbering restarts at 0,
     * so rows with orders 2, 5 and 9 come back as _0, _1 and _2 with CRITDISPLAYID 2, 5 and 9.
     * Errors return whatever was filled so far.
     */
    public static Hashtable getHelpDeskCriteriaDetails(String appName) throws Exception {
        Hashtable helpdeskCriteria = new Hashtable();
        try {
            Long appId = getHelpDeskAppId(appName);
            SelectQuery queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            Column col2 = new Column("Ptrx_HelpDeskCriteriaDetails", "DISPLAY_ORDER");
            SortColumn sc = new SortColumn(col2, true);
            queryImpl.addSortColumn(sc);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_HelpDeskCriteriaDetails");
            int i = 0;
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                Long columnId = (Long) rw.get("HELPDESK_COLUMN_ID");
                getHelpDeskColumnName(columnId);
                String displayName = getHelpDeskColumnDisplayName(columnId);
                // Hashtable refuses null values, so a row whose column has no display name, or
                // whose CRITERIATYPE is null, makes put throw; the caller then gets only the rows
                // before it.
                helpdeskCriteria.put("SELECTCOLUMN_" + i, rw.get("CRITERIATYPE"));
                helpdeskCriteria.put("MATCHTYPE_" + i, rw.get("LOGICALOPERATOR"));
                helpdeskCriteria.put("PMPCOLUMN_" + i, rw.get("PMP_COLUMN"));
                helpdeskCriteria.put("HELPDESKCOLUMNID_" + i, columnId);
                helpdeskCriteria.put("HELPDESKCOLUMN_" + i, displayName);
                // DISPLAY_ORDER is stored as an Integer and widened to Long for CRITDISPLAYID.
                helpdeskCriteria.put("CRITDISPLAYID_" + i, new Long(((Integer) rw.get("DISPLAY_ORDER")).intValue()));
                i++;
            }
            return helpdeskCriteria;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return helpdeskCriteria;
        }
    }

    public static Hashtable getHelpDeskPmpCriteriaDetails(String appName) throws Exception {
        Hashtable helpdeskCriteria = new Hashtable();
        try {
            Long appId = getHelpDeskAppId(appName);
            SelectQuery queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskPmpCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskPmpCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskPmpCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            Column col2 = new Column("Ptrx_HelpDeskPmpCriteriaDetails", "DISPLAY_ORDER");
            SortColumn sortColumn = new SortColumn(col2, true);
            queryImpl.addSortColumn(sortColumn);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator detailsItr = obj.getRows("Ptrx_HelpDeskPmpCriteriaDetails");
            int nextVal = 0;
            while (detailsItr.hasNext()) {
                Row nextRow = (Row) detailsItr.next();
                Long columnId = (Long) nextRow.get("HELPDESK_COLUMN_ID");
                getHelpDeskColumnName(columnId);
                String displayName = getHelpDeskColumnDisplayName(columnId);
                helpdeskCriteria.put("SELECTCOLUMN_" + nextVal, nextRow.get("CRITERIATYPE"));
                helpdeskCriteria.put("MATCHTYPE_" + nextVal, nextRow.get("LOGICALOPERATOR"));
                helpdeskCriteria.put("PMPCOLUMN_" + nextVal, nextRow.get("PMP_COLUMN"));
                helpdeskCriteria.put("HELPDESKCOLUMNID_" + nextVal, columnId);
                helpdeskCriteria.put("HELPDESKCOLUMN_" + nextVal, displayName);
                helpdeskCriteria.put("CRITDISPLAYID_" + nextVal, new Long(((Integer) nextRow.get("DISPLAY_ORDER")).intValue()));
                nextVal++;
            }
            return helpdeskCriteria;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return helpdeskCriteria;
        }
    }

    /**
     * Flattening for Ptrx_HelpDeskCnCriteriaDetails, where each row compares a help desk column
     * with a fixed VALUE rather than a vault column, so VALUE_i takes the place of PMPCOLUMN_i.
     * Otherwise the numbering and null handling are as in getHelpDeskCriteriaDetails.
     */
    public static Hashtable getHelpDeskCnCriteriaDetails(String appName) throws Exception {
        Hashtable helpdeskCriteria = new Hashtable();
        try {
            Long appId = getHelpDeskAppId(appName);
            SelectQuery queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskCnCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            Column col2 = new Column("Ptrx_HelpDeskCnCriteriaDetails", "DISPLAY_ORDER");
            SortColumn sc = new SortColumn(col2, true);
            queryImpl.addSortColumn(sc);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_HelpDeskCnCriteriaDetails");
            int i = 0;
            while (it.hasNext()) {
                Row rw = (Row) it.next();
                Long columnId = (Long) rw.get("HELPDESK_COLUMN_ID");
                getHelpDeskColumnName(columnId);
                String displayName = getHelpDeskColumnDisplayName(columnId);
                helpdeskCriteria.put("SELECTCOLUMN_" + i, rw.get("CRITERIATYPE"));
                helpdeskCriteria.put("MATCHTYPE_" + i, rw.get("LOGICALOPERATOR"));
                helpdeskCriteria.put("VALUE_" + i, rw.get("VALUE"));
                helpdeskCriteria.put("HELPDESKCOLUMNID_" + i, columnId);
                helpdeskCriteria.put("HELPDESKCOLUMN_" + i, displayName);
                helpdeskCriteria.put("CRITDISPLAYID_" + i, new Long(((Integer) rw.get("DISPLAY_ORDER")).intValue()));
                i++;
            }
            return helpdeskCriteria;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return helpdeskCriteria;
        }
    }

    /**
     * Collects the help desk column ids referenced by the app's Ptrx_HelpDeskCriteriaDetails rows
     * and then its Ptrx_HelpDeskCnCriteriaDetails rows, keeping duplicates. getHelpDeskColumns and
     * getSelectiveHelpDeskColumns combine these ids with IS_ENABLED, so a column used by a saved
     * criterion stays listed even when disabled.
     */
    public static ArrayList<Long> getHelpDeskChoosedColumnIds(String appName) throws Exception {
        ArrayList<Long> columnIds = new ArrayList<Long>();
        try {
            Long appId = getHelpDeskAppId(appName);
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria criteria = null;
            criteria = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            if (obj.containsTable("Ptrx_HelpDeskCriteriaDetails")) {
                obj = PersistenceHandler.persistence.get(queryImpl);
                Iterator it = obj.getRows("Ptrx_HelpDeskCriteriaDetails");
                while (it.hasNext()) {
                    Row rw = (Row) it.next();
                    Long columnId = (Long) rw.get("HELPDESK_COLUMN_ID");
                    columnIds.add(columnId);
                }
            }
            // The same query object name is reused for the second table; results from both tables
            // are appended to one list.
            queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));
            column = new Column("Ptrx_HelpDeskCnCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            criteria = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            obj = PersistenceHandler.persistence.get(queryImpl);
            if (obj.containsTable("Ptrx_HelpDeskCnCriteriaDetails")) {
                obj = PersistenceHandler.persistence.get(queryImpl);
                Iterator it = obj.getRows("Ptrx_HelpDeskCnCriteriaDetails");
                while (it.hasNext()) {
                    Row rw = (Row) it.next();
                    Long columnId = (Long) rw.get("HELPDESK_COLUMN_ID");
                    columnIds.add(columnId);
                }
            }
            // An exception part way returns the ids collected up to that point.
            return columnIds;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return columnIds;
        }
    }

    /**
     * Returns the GROUPIDs of opt-out rows whose IS_STATIC_RES_GROUP equals the argument: true
     * yields static groups, false criteria groups. Errors leave the list empty, which
     * helpdeskResGroupDisableCheck then reads as having no opt-outs of that kind.
     */
    public static ArrayList<Long> getHelpDeskDisabledResGroupIds(boolean isStaticResGrp) throws Exception {
        ArrayList<Long> columnIds = new ArrayList<Long>();
        try {
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskResGroupDetails", "IS_STATIC_RES_GROUP"), Boolean.valueOf(isStaticResGrp), 0);
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskResGroupDetails", crit);
            if (dobj.containsTable("Ptrx_HelpDeskResGroupDetails")) {
                Iterator<?> it = dobj.getRows("Ptrx_HelpDeskResGroupDetails");
                while (it.hasNext()) {
                    Row rw = (Row) it.next();
                    Long groupId = (Long) rw.get("GROUPID");
                    columnIds.add(groupId);
                }
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return columnIds;
    }

    /**
     * Builds the runtime form of the configured app's criteria for a TicketingSystemInterface: one
     * four-element array per row in DISPLAY_ORDER holding a generated name (C1, C2 and so on), the
     * vault column translated by renamePMPColumn, the help desk COLUMN_NAME and the CRITERIATYPE.
     * The generated names let a stored expression such as C1 and C2 refer to rows by position.
     */
    public static JSONArray getHelpDeskCriteriaColumns() {
        JSONArray crColumns = new JSONArray();
        try {
            Long appId = getConfiguredHelpDeskApp();
            SelectQuery queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            // Sorting by DISPLAY_ORDER is what ties the generated names to positions; changing the
            // sort would change which row C1 means.
            queryImpl.addSortColumn(new SortColumn(new Column("Ptrx_HelpDeskCriteriaDetails", "DISPLAY_ORDER"), true));
            Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_HelpDeskCriteriaDetails");
            int i = 0;
            while (it.hasNext()) {
                // The counter is increased before use, so names start at C1, the same numbering as
                // the default expressions written by helpdeskConfigSetting.
                i++;
                Row rw = (Row) it.next();
                String criteriaName = "C" + i;
                String pmpColumn = (String) rw.get("PMP_COLUMN");
                String criteriaType = (String) rw.get("CRITERIATYPE");
                Long helpdeskColumnId = (Long) rw.get("HELPDESK_COLUMN_ID");
                JSONArray crit = new JSONArray();
                crit.add(0, criteriaName);
                // The vault side is sent as its display label, matching the keys that
                // getPMPColumnValues and addLoginUserValues place in the value map.
                crit.add(1, renamePMPColumn(pmpColumn));
                crit.add(2, getHelpDeskColumnName(helpdeskColumnId));
                crit.add(3, criteriaType);
                crColumns.add(crit);
            }
            return crColumns;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return crColumns;
        }
    }

    /**
     * Same four-element shape for the Ptrx_HelpDeskPmpCriteriaDetails rows; checkViewHelpDesk
     * sends the result as HDTICKETCRITERIACOLUMNS.
     */
    public static JSONArray getHelpDeskPmpCriteriaColumns() {
        JSONArray crColumns = new JSONArray();
        try {
            Long appId = getConfiguredHelpDeskApp();
            SelectQuery queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskPmpCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskPmpCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            queryImpl.addSortColumn(new SortColumn(new Column("Ptrx_HelpDeskPmpCriteriaDetails", "DISPLAY_ORDER"), true));
            Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskPmpCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator iterator = obj.getRows("Ptrx_HelpDeskPmpCriteriaDetails");
            int incVal = 0;
            while (iterator.hasNext()) {
                incVal++;
                Row nextRow = (Row) iterator.next();
                String criteriaName = "C" + incVal;
                String pmpColumn = (String) nextRow.get("PMP_COLUMN");
                String criteriaType = (String) nextRow.get("CRITERIATYPE");
                Long helpdeskColumnId = (Long) nextRow.get("HELPDESK_COLUMN_ID");
                JSONArray crit = new JSONArray();
                crit.add(0, criteriaName);
                crit.add(1, renamePMPColumn(pmpColumn));
                crit.add(2, getHelpDeskColumnName(helpdeskColumnId));
                crit.add(3, criteriaType);
                crColumns.add(crit);
            }
            return crColumns;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return crColumns;
        }
    }

    /**
     * Same shape for the value criteria, but the elements are name, help desk COLUMN_NAME, the
     * fixed VALUE and CRITERIATYPE, so position 1 holds the ticket column here instead of the
     * vault column. Example: the default row seeded by helpdeskConfigSetting gives C1, the status
     * column name, Closed and NOT_EQUAL.
     */
    public static JSONArray getHelpDeskCnCriteriaColumns() {
        JSONArray crColumns = new JSONArray();
        try {
            Long appId = getConfiguredHelpDeskApp();
            SelectQuery queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));
            Column column = new Column("Ptrx_HelpDeskCnCriteriaDetails", "*");
            queryImpl.addSelectColumn(column);
            queryImpl.addSortColumn(new SortColumn(new Column("Ptrx_HelpDeskCnCriteriaDetails", "DISPLAY_ORDER"), true));
            Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId, 0);
            queryImpl.setCriteria(criteria);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_HelpDeskCnCriteriaDetails");
            int i = 0;
            while (it.hasNext()) {
                i++;
                Row rw = (Row) it.next();
                String criteriaName = "C" + i;
                String value = (String) rw.get("VALUE");
                String criteriaType = (String) rw.get("CRITERIATYPE");
                Long helpdeskColumnId = (Long) rw.get("HELPDESK_COLUMN_ID");
                JSONArray crit = new JSONArray();
                crit.add(0, criteriaName);
                crit.add(1, getHelpDeskColumnName(helpdeskColumnId));
                crit.add(2, value);
                crit.add(3, criteriaType);
                crColumns.add(crit);
            }
            return crColumns;
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
            return crColumns;
        }
    }

    /**
     * Returns the APP_ID for an app name, or null when no row has that name. If several rows
     * match, the last one read wins. Exceptions are not caught here and reach the caller.
     */
    public static Long getHelpDeskAppId(String appName) throws Exception {
        Long appId = null;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps", "APP_ID");
        queryImpl.addSelectColumn(column);
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_HelpDeskApps");
        while (it.hasNext()) {
            Row rw = (Row) it.next();
            appId = (Long) rw.get("APP_ID");
        }
        return appId;
    }

    /**
     * Reverse lookup of APP_NAME by APP_ID; null when no row matches, last row winning when
     * several do.
     */
    public static String getHelpDeskAppName(Long appId) throws Exception {
        String appName = null;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps", "*");
        queryImpl.addSelectColumn(column);
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), appId, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_HelpDeskApps");
        while (it.hasNext()) {
            Row rw = (Row) it.next();
            appName = (String) rw.get("APP_NAME");
        }
        return appName;
    }

    /**
     * Clears the app's advanced flag and then deletes its custom implementation rows.
     * helpdeskClassConfigSetting calls it just before inserting a replacement, so the new row does
     * not sit beside the old one.
     */
    public static void clearOldHelpDeskClassConfig(Long appId, String userName, String ipAddress) throws Exception {
        disableHelpDeskAdvancedConf(appId, userName, ipAddress);
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId, 0);
        PersistenceHandler.delete(crit);
    }

    /**
     * Resets PMPHELPDESKCRITERIA and its configured flag on the app row, then deletes all its
     * Ptrx_HelpDeskCriteriaDetails rows. helpdeskCustomConfigSetting calls it before writing the
     * new rows, which is why a save replaces the set rather than adding to it.
     */
    public static void clearOldHelpDeskCriteriaConfig(Long appId) throws Exception {
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
        Column column = new Column("Ptrx_HelpDeskApps", "*");
        queryImpl.addSelectColumn(column);
        Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), appId, 0);
        queryImpl.setCriteria(criteria);
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        if (obj.containsTable("Ptrx_HelpDeskApps")) {
            Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
            r.set("PMPHELPDESKCRITERIA", "");
            r.set("ISPMPHELPDESKCRITERIACONF", Boolean.valueOf(false));
            obj.updateRow(r);
        }
        PersistenceHandler.persistence.update(obj);
        Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), appId, 0);
        PersistenceHandler.delete(crit);
    }

	/**
	 * Clears the app's Ptrx_HelpDeskPmpCriteriaDetails rows. helpdeskCustomConfigSetting writes
	 * the app-row expression and flag fields from the request afterwards, so the values reset here
	 * last only until that later update.
	 */
	public static void clearOldHelpDeskPmpCriteriaConfig(Long appId) throws Exception {

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), appId, 0);
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if(obj.containsTable("Ptrx_HelpDeskApps")) {
			Row firstRow =  obj.getFirstRow("Ptrx_HelpDeskApps");
			firstRow.set("PMPHELPDESKCRITERIA","");
			firstRow.set("ISPMPHELPDESKCRITERIACONF", Boolean.valueOf(false));
			obj.updateRow(firstRow);
		}
		PersistenceHandler.persistence.update(obj);

		Criteria crit = new Criteria(new Column("Ptrx_HelpDeskPmpCriteriaDetails", "APP_ID"), appId, 0);
		PersistenceHandler.delete(crit);

	}

	/**
	 * Resets HELPDESKCRITERIA and ISHELPDESKCRITERIACONF, the app-row fields for the value
	 * criteria, and deletes the app's rows in Ptrx_HelpDeskCnCriteriaDetails.
	 */
	public static void clearOldHelpDeskCnCriteriaConfig(Long appId) throws Exception {

		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), appId, 0);
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if(obj.containsTable("Ptrx_HelpDeskApps")) {
			Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
			r.set("HELPDESKCRITERIA","");
			r.set("ISHELPDESKCRITERIACONF", Boolean.valueOf(false));
			obj.updateRow(r);
		}
		PersistenceHandler.persistence.update(obj);

		Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId, 0);
		PersistenceHandler.delete(crit);

	}

	/**
	 * True when at least one criteria row exists for the app; only the id column is selected since
	 * presence is all that is tested.
	 */
	public static boolean isHelpDeskCriteriaConfig(Long appId) throws Exception {
		Criteria criteria = new Criteria(
				new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), appId,
				0);
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_HelpDeskCriteriaDetails"));
		Column column = new Column("Ptrx_HelpDeskCriteriaDetails",
				"HELPDESKCRITERIA_ID");
		queryImpl.addSelectColumn(column);
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if (obj.containsTable("Ptrx_HelpDeskCriteriaDetails")) {
			return true;
		}
		return false;
	}

	/**
	 * True when at least one value criteria row exists for the app, again selecting only the id
	 * column.
	 */
	public static boolean isHelpDeskCnCriteriaConfig(Long appId)
			throws Exception {
		Criteria criteria = new Criteria(new Column(
				"Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId,
				0);
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_HelpDeskCnCriteriaDetails"));
		Column column = new Column("Ptrx_HelpDeskCnCriteriaDetails",
				"HELPDESKCOLUMNCRITERIA_ID");
		queryImpl.addSelectColumn(column);
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if (obj.containsTable("Ptrx_HelpDeskCnCriteriaDetails")) {
			return true;
		}
		return false;
	}

	/**
	 * True when any custom implementation row exists for the app, whether approved or not.
	 */
	public static boolean isHelpDeskCustomImplConfig(Long appId)
			throws Exception {
		Criteria criteria = new Criteria(new Column(
				"Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId,
				0);
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
				"Ptrx_HelpDeskCustomImplDetails"));
		Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
		queryImpl.addSelectColumn(column);
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if (obj.containsTable("Ptrx_HelpDeskCustomImplDetails")) {
			return true;
		}
		return false;
	}

	/**
	 * Name form: the id is resolved with getHelpDeskAppId before the flag test.
	 */
	public static boolean isHelpDeskAdvancedImplConfig(String appName)
			throws Exception {
		Long appId = getHelpDeskAppId(appName);
		return isHelpDeskAdvancedImplConfig(appId);
	}

	/**
	 * Tests the app row's ISADVANCEDIMPLCONF flag, which the enable and disable methods above set.
	 * Approval of the class is not part of this test.
	 */
	public static boolean isHelpDeskAdvancedImplConfig(Long appId)
			throws Exception {
		Criteria criteria1 = new Criteria(new Column("Ptrx_HelpDeskApps",
				"APP_ID"), appId, 0);
		Criteria criteria2 = new Criteria(new Column("Ptrx_HelpDeskApps",
				"ISADVANCEDIMPLCONF"), Boolean.valueOf(true), 0);
		Criteria criteria = criteria1.and(criteria2);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps",
				criteria);
		if (dobj.containsTable("Ptrx_HelpDeskApps")) {
			return true;
		}
		return false;
	}

	public static boolean isHelpDeskAdvancedImplApproved(String appName)
			throws Exception {
		Long appId = getHelpDeskAppId(appName);
		return isHelpDeskAdvancedImplApproved(appId);
	}

	/**
	 * Tests the custom implementation row's ISAPPROVED flag, set by the approval methods on
	 * Approve and cleared on Suspend or by updateImplOwner.
	 */
	public static boolean isHelpDeskAdvancedImplApproved(Long appId)
			throws Exception {
		Criteria criteria1 = new Criteria(new Column(
				"Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId,
				0);
		Criteria criteria2 = new Criteria(new Column(
				"Ptrx_HelpDeskCustomImplDetails", "ISAPPROVED"),
				Boolean.valueOf(true), 0);
		Criteria criteria = criteria1.and(criteria2);
		DataObject dobj = PersistenceHandler.getObjects(
				"Ptrx_HelpDeskCustomImplDetails", criteria);
		if (dobj.containsTable("Ptrx_HelpDeskCustomImplDetails")) {
			return true;
		}
		return false;
	}

	/**
	 * App-independent form: true when a row marked ISCONF also has ISADVANCEDIMPLCONF set.
	 * getHelpDeskHandler without arguments relies on this to choose the custom class.
	 */
	public static boolean isHelpDeskAdvancedImplConfig() throws Exception {
		Criteria criteria1 = new Criteria(new Column("Ptrx_HelpDeskApps",
				"ISCONF"), Boolean.valueOf(true), 0);
		Criteria criteria2 = new Criteria(new Column("Ptrx_HelpDeskApps",
				"ISADVANCEDIMPLCONF"), Boolean.valueOf(true), 0);
		Criteria criteria = criteria1.and(criteria2);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps",
				criteria);
		if (dobj.containsTable("Ptrx_HelpDeskApps")) {
			return true;
		}
		return false;
	}

	/**
	 * Registers a custom implementation class for an app as an unapproved row owned by the given
	 * user. Steps: edition check, parsing of the owner and optional approver ids, resolving the
	 * app, forcing the integration off when Others is the configured app, clearing the old class
	 * row, inserting the new one, storing the custom name for Others, auditing, and mailing the
	 * approver. Any failure returns false.
	 */
	public static boolean helpdeskClassConfigSetting(String appName,
			String className, String description, String owner,
			String approvalOwner, String customHelpDeskName, String userName,
			String ipAddress) throws Exception {
		try {
			if (!Roles.FeatureRole.get("HelpDeskIntegration")
					.isEditionSupported()) {
				return false;
			}
			// owner must be a number. approvalOwner may be empty, meaning no approval mail; a null
			// approvalOwner is not treated as empty, parseLong throws and the method returns
			// false.
			Long ownerId = Long.parseLong(owner);
			Long approvalOwnerId = null;
			if (!"".equals(approvalOwner)) {
				approvalOwnerId = Long.parseLong(approvalOwner);
			}

			DataObject data = PersistenceHandler.persistence.get(
					"Ptrx_HelpDeskCustomImplDetails", (Criteria) null);
			PersistenceHandler.persistence.update(data);

			DataObject dobj = PersistenceHandler.getNewDO();
			Row actionRow = new Row("Ptrx_HelpDeskCustomImplDetails");
			// The app is resolved only after the owner ids parse, so a bad owner id fails before
			// any lookup.
			Long appId = getHelpDeskAppId(appName);
			if (appId.equals(null)) {
				return false;
			}

			// When Others is the configured app, the integration is forced off before its class is
			// replaced, and the save stops with false if that cannot be done.
			if (appName.equals("Others")
					&& appId.equals(getConfiguredHelpDeskApp())) {
				boolean disableCheck = forceDisableHelpDesk(userName, ipAddress);
				if (!disableCheck) {
					return false;
				}
			}

			// Removing the old class row here, before the insert, is what keeps a single custom
			// implementation row for the app.
			clearOldHelpDeskClassConfig(appId, userName, ipAddress);
			actionRow.set("APP_ID", appId);
			actionRow.set("IMPLEMENTATION_CLASS", className);
			actionRow.set("DESCRIPTION", description);
			actionRow.set("OWNER", ownerId);
			// APPROVEDBY starts as the owner and ISAPPROVED as false; the approval methods later
			// overwrite APPROVEDBY with the approver and set ISAPPROVED.
			actionRow.set("APPROVEDBY", ownerId);
			actionRow.set("ISAPPROVED", Boolean.valueOf(false));
			dobj.addRow(actionRow);
			PersistenceHandler.persistence.update(dobj);

			// The custom name is stored only for Others and only when it differs from the current
			// HELPDESKOTHERSNAME, which getAppDisplayName returns for that app.
			if ((customHelpDeskName != null)
					&& (!customHelpDeskName.equals(PMPUtils
							.getConfiguration("HELPDESKOTHERSNAME")))
					&& (appName.equals("Others"))) {
				PMPUtils.updateConfiguration("HELPDESKOTHERSNAME",
						customHelpDeskName);
			}
			PersistenceHandler
					.userAudit(
							I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
							userName,
							ipAddress,
							AuditConstants.helpdeskSettings,
							I18NUtil.getMsg(
									I18NUtil.getDefaultResourceBundle(),
									"java.AccessControlUtils.HelpDesk_Integration_Class_Impl_Added",
									new String[] { getAppDisplayName(appName),
											className, description }));
			// The approver is mailed only when one was given; sendMailNotification also returns
			// early on a null id.
			if (approvalOwnerId != null) {
				sendMailNotification(userName, appName, approvalOwnerId,
						className, description);
			}
			return true;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * Changes only the description of the app's existing custom implementation row, keeping its
	 * class name, owner and approval state. The audit and the approval mail reuse the stored class
	 * name instead of a new one.
	 */
	public static boolean helpdeskClassConfigSettingUpdate(String appName,
			String description, String owner, String approvalOwner,
			String customHelpDeskName, String userName, String ipAddress)
			throws Exception {

		if (!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported()) {
			return false;
		}
		try {
			Long approvalOwnerId = null;
			if (!"".equals(approvalOwner)) {
				approvalOwnerId = Long.parseLong(approvalOwner);
			}

			// The app id must resolve before the existing row is read by APP_ID.
			Long appId = getHelpDeskAppId(appName);
			if (appId.equals(null)) {
				return false;
			}

			Criteria crit = new Criteria(new Column(
					"Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId, 0);
			DataObject data = PersistenceHandler.getObjects(
					"Ptrx_HelpDeskCustomImplDetails", crit);
			Row actionRow = data.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
			String implClass = (String) actionRow.get("IMPLEMENTATION_CLASS");
			// Only DESCRIPTION is written; ISAPPROVED is left as it was, so an approved class
			// stays approved after its description changes.
			actionRow.set("DESCRIPTION", description);
			data.updateRow(actionRow);
			PersistenceHandler.persistence.update(data);

			// Same rule as the insert path: the Others name changes only when it differs from the
			// stored one.
			if ((customHelpDeskName != null)
					&& (!customHelpDeskName.equals(PMPUtils
							.getConfiguration("HELPDESKOTHERSNAME")))
					&& (appName.equals("Others"))) {
				PMPUtils.updateConfiguration("HELPDESKOTHERSNAME",
						customHelpDeskName);
			}
			PersistenceHandler
					.userAudit(
							I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
							userName,
							ipAddress,
							AuditConstants.helpdeskSettings,
							I18NUtil.getMsg(
									I18NUtil.getDefaultResourceBundle(),
									"java.AccessControlUtils.HelpDesk_Integration_Class_Impl_Added",
									new String[] { getAppDisplayName(appName),
											implClass, description }));
			if (approvalOwnerId != null) {
				sendMailNotification(userName, appName, approvalOwnerId,
						implClass, description);
			}
			return true;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * Mails the approver about a newly registered class. A message is first assembled from
	 * localized fragments; if mail template 23 has details, its message and subject replace that
	 * text and the %...% placeholders are filled in instead. The single recipient is the
	 * approver's stored email.
	 */
	public static void sendMailNotification(String userName,
			String helpdeskName, Long userId, String implClass,
			String description) throws Exception {

		if (userId == null) {
			return;
		}
		// Escaped once here, so both the fragment text and the %DESCRIPTION% substitution receive
		// the same HTML-encoded value; the mail body is sent as HTML.
		description = escapeHtml(description);

		String serverName = AuthUtil.getLocalHostName();
		String auditName = PMPUtils.getUserAuditName(userId);
		String auditUserName = PMPUtils.getUserAuditName(userName);
		String url = PersistenceHandler.getAccessURL();
		String serverPort = ClientUtil.getServerPort();
		String emailAddress = PersistenceHandler.getEmail(userId);
		String[] toAddress = new String[1];
		toAddress[0] = emailAddress;
		// With no stored access URL the link is built from the https scheme, this host name and
		// the server port.
		if (url == null) {
			url = "https://" + serverName + ":" + serverPort;
		}
		String subject = I18NUtil
				.getMsg("java.MailTemplateConstants.Request_for_approval_from_Password");
		String message = I18NUtil
				.getMsg(I18NUtil.getDefaultResourceBundle(),
						"java.HelpDeskUtil.Hi_auditNamebrbrauditUserName_has_added",
						new String[] { auditName, auditUserName });
		message = message
				+ I18NUtil
						.getMsg(I18NUtil.getDefaultResourceBundle(),
								"java.HelpDeskUtil.brbrstrongHelpDesk_name__stronghelpdeskNamebr",
								new String[] { helpdeskName });
		message = message
				+ I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
						"java.ListenerUtil.strongImplementation_class",
						new String[] { implClass });
		message = message
				+ I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
						"java.HelpDeskUtil.strongDescription",
						new String[] { description });
		message = message
				+ I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
						"java.ListenerUtil.brbrPlease__a_hrefurl_0",
						new String[] { url });

		Hashtable templateDetails = MailTemplateUtils
				.getTemplateDetails(new Long(23L));
		// An empty template map keeps the fragment-built message; otherwise the stored template
		// replaces it completely, subject included.
		if (templateDetails.size() != 0) {

			message = (String) templateDetails.get("MESSAGE");
			subject = (String) templateDetails.get("SUBJECT");

			// Generic placeholders are filled by MailTemplateUtils first; the help desk ones
			// follow below.
			message = MailTemplateUtils.replaceMessagePlaceHolder(message,
					userId, null, null, null, null, null);

			// Each placeholder is replaced only when present, and its percent signs are escaped in
			// the pattern; the user placeholder gets the approver's audit name.
			if (message.indexOf("%USERNAME%") != -1) {
				message = message.replaceAll("\\%USERNAME\\%", auditName);
			}

			if (message.indexOf("%TICKETSYSTEMADDEDBY%") != -1) {
				message = message.replaceAll("\\%TICKETSYSTEMADDEDBY\\%",
						auditUserName);
			}

			if (message.indexOf("%TICKETSYSTEM_NAME%") != -1) {
				message = message.replaceAll("\\%TICKETSYSTEM_NAME\\%",
						helpdeskName);
			}

			if (message.indexOf("%DESCRIPTION%") != -1) {
				message = message.replaceAll("\\%DESCRIPTION\\%", description);
			}

			if (message.indexOf("%PMP_URL%") != -1) {
				// The access URL is wrapped in a link whose text is here.
				message = message.replaceAll("\\%PMP_URL\\%", "<a href=" + url
						+ ">here</a>");
			}

			if (message.indexOf("%IMPLEMENTATION_CLASS%") != -1) {
				message = message.replaceAll("\\%IMPLEMENTATION_CLASS\\%",
						implClass);
			}

			// The organization placeholder receives the id read from the thread-local
			// organization.
			if (message.indexOf("%ORGANIZATIONNAME%") != -1) {
				message = message.replaceAll("\\%ORGANIZATIONNAME\\%",
						MSPUtil.getOrgIdFromThreadLocal());
			}

			// Template text keeps plain newlines, which are converted to br tags because the body
			// is sent as HTML.
			message = message.replaceAll("\n", "<br>");

		}
		// Content type is HTML in UTF-8; the two null and false arguments are passed to
		// ClientUtil.sendMail unchanged.
		ClientUtil.sendMail(toAddress, subject, message, null,
				"text/html;charset=UTF-8", false);
	}

	/**
	 * Returns ClassName and Description of the app's custom implementation row, or an empty table
	 * when none exists; with several rows the last one read wins. A null class or description
	 * makes put throw and the method returns what was filled before.
	 */
	public static Hashtable getHelpDeskCustomImplSettings(String appName)
			throws Exception {
		Long appId = getHelpDeskAppId(appName);
		Hashtable helpdeskCred = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
					"Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
			Criteria crit = new Criteria(new Column(
					"Ptrx_HelpDeskCustomImplDetails", "APP_ID"), appId,
					0);
			queryImpl.addSelectColumn(column);
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if (obj.containsTable("Ptrx_HelpDeskCustomImplDetails")) {
				Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
				while (it.hasNext()) {
					Row rw = (Row) it.next();
					String className = (String) rw.get("IMPLEMENTATION_CLASS");
					String description = (String) rw.get("DESCRIPTION");
					helpdeskCred.put("ClassName", className);
					helpdeskCred.put("Description", description);
				}
			}
			return helpdeskCred;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return helpdeskCred;
		}
	}

	/**
	 * Same lookup for the app currently marked ISCONF; getHelpDeskHandler without arguments reads
	 * the class name from here.
	 */
	public static Hashtable getHelpDeskCustomImplSettings() throws Exception {
		Hashtable helpdeskCred = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
					"Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
			Criteria crit = new Criteria(new Column(
					"Ptrx_HelpDeskCustomImplDetails", "APP_ID"),
					getConfiguredHelpDeskApp(), 0);
			queryImpl.addSelectColumn(column);
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if (obj.containsTable("Ptrx_HelpDeskCustomImplDetails")) {
				Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
				while (it.hasNext()) {
					Row rw = (Row) it.next();
					String className = (String) rw.get("IMPLEMENTATION_CLASS");
					String description = (String) rw.get("DESCRIPTION");
					helpdeskCred.put("ClassName", className);
					helpdeskCred.put("Description", description);
				}
			}
			return helpdeskCred;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return helpdeskCred;
		}
	}

	/**
	 * Returns the APP_ID of the first row with ISCONF true, or null when no app is configured or
	 * the lookup fails. enableHelpDeskApp sets ISCONF on one row and clears it on the others.
	 */
	public static Long getConfiguredHelpDeskApp() throws Exception {
		Long appId = null;
		try {
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps",
					"ISCONF"), Boolean.valueOf(true), 0);
			DataObject dataObj = PersistenceHandler.getObjects(
					"Ptrx_HelpDeskApps", crit);
			if (dataObj.containsTable("Ptrx_HelpDeskApps")) {
				Row r = dataObj.getFirstRow("Ptrx_HelpDeskApps");
				appId = (Long) r.get("APP_ID");
			}
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return appId;
	}

	/**
	 * True only when the access control row exists and both HELPDESK_APPROVAL and STATUS are true.
	 * A null in either column counts as false, as does a lookup failure.
	 */
	public static boolean isHelpDeskApproveEnabledOnRequest(
			long accessControlId) {
		try {
			DataObject obj = PersistenceHandler.getObjects(
					"Ptrx_AccessControl", "ACCESSCONTROL_ID",
					Long.valueOf(accessControlId));
			boolean helpdeskapprovalval = false;
			boolean statusval = false;
			if (!obj.containsTable("Ptrx_AccessControl")) {
				return false;
			}
			Row rw = obj.getRow("Ptrx_AccessControl");
			Boolean isHelpDeskApprove = (Boolean) rw.get("HELPDESK_APPROVAL");
			Boolean status = (Boolean) rw.get("STATUS");
			if (isHelpDeskApprove != null) {
				helpdeskapprovalval = isHelpDeskApprove.booleanValue();
			}
			if (status != null) {
				statusval = status.booleanValue();
			}
			if ((statusval == true) && (helpdeskapprovalval == true)) {
				return true;
			}
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}
		return false;
	}

	/**
	 * True when any access control row has both HELPDESK_APPROVAL and STATUS true.
	 * disableHelpDeskApps refuses to switch the integration off while this holds together with
	 * HELPDESKCONF.
	 */
	public static boolean isHelpDeskAccessControlConfigured() throws Exception {
		try {
			Criteria criteria = new Criteria(new Column("Ptrx_AccessControl",
					"HELPDESK_APPROVAL"), Boolean.valueOf(true),
					0);
			Criteria criteria2 = new Criteria(new Column("Ptrx_AccessControl",
					"STATUS"), Boolean.valueOf(true), 0);
			criteria = criteria.and(criteria2);
			DataObject dataObj = PersistenceHandler.getObjects(
					"Ptrx_AccessControl", criteria);
			if (!dataObj.containsTable("Ptrx_AccessControl")) {
				return false;
			}
			return true;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return false;
	}

	/**
	 * Same test narrowed to one ACCESSCONTROL_ID; failures give false.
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
	
	/**
	 * True when some app row has ISCONF set; the credentials are not checked.
	 */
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
	 * Stricter than isHelpDeskIntegrateConfigured: the named app must have a decrypted auth token
	 * and URL that are both non-empty. A missing row gives false, and a decryption failure is
	 * caught and also gives false.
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
	 * Collects the vault values that criteria compare against for the account behind passId, keyed
	 * by the label renamePMPColumn produces. The keys are eight fixed Table@COLUMN entries plus
	 * each labelled custom resource and account column: up to 9 text, 4 number and 4 date columns
	 * of each. Each key costs its own query; only keys whose row is found are added, and a missing
	 * or unreadable value becomes empty text.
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

		// The fixed arguments fetch the label maps for the custom columns; a column with no label
		// is left out of the key list.
		HashMap resourceCustLabels = PMPUtils.getResourceCustDetails(1L,true);
		HashMap accountCustLabels = PMPUtils.getAccountCustDetails(1L,true);

		// Custom keys are appended after the fixed ones in table and type order, so the loops
		// below visit resource columns before account columns.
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
		// Each key is split at @ into table and column; the table decides how the row for this
		// account is found.
		for(int i = 0 ; i < keys.size(); i++)
		{
			String key_value = keys.get(i);
			String[] temp = key_value.split("@");//No I18N
			pmpTableName = temp[0];
			pmpColumnName = temp[1];
			String val = "";//No I18N
			Long accountId = ResourceUtils.getAccountId(passId);
			// Resource fields are read through the account's resource, account fields by ACCOUNTID
			// directly.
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
                // Operating system values live in Ptrx_ResourceSystem, reached by first reading
                // the resource's OSID from Ptrx_ResourceSystemMembers.
                Long resourceId = PMPNotificationUtils.getResourceId(accountId);
				crit = new Criteria(
						new Column("Ptrx_ResourceSystemMembers","RESOURCEID"),resourceId,0);//No I18N
                DataObject doj = PersistenceHandler.getObjects("Ptrx_ResourceSystemMembers", crit);//No I18N
                Row r1= doj.getFirstRow("Ptrx_ResourceSystemMembers");//No I18N
                Long osId=(Long)r1.get("OSID");
				crit = new Criteria(
						new Column("Ptrx_ResourceSystem","OSID"),osId,0);//No I18N
			}
			// Only the fixed keys above use Ptrx_ResourceSystem; every custom key names
			// Ptrx_Resource or Ptrx_Account, so crit is always set by one of the branches.
			dObj = PersistenceHandler.getObjects(pmpTableName,crit);
			if(dObj.containsTable(pmpTableName))
			{
				r  = dObj.getFirstRow(pmpTableName);
				try{
					// Date columns are sent as the text of getTime(), epoch milliseconds, so
					// checkValid's numeric match types can compare them.
					if(pmpColumnName.indexOf("COLUMN_DATE")!= -1){//No I18N
						Timestamp ts = (Timestamp)r.get(pmpColumnName);
						if(ts!=null){
    						val = Long.toString(ts.getTime());
							val =  val ==  null ? "" : val; //No I18N
						}
					}
					else{
						// Other columns use toString, and a null value becomes empty text.
						val = r.get(pmpColumnName) == null ? "" : r.get(pmpColumnName).toString();
					}
				}
				catch(Exception ex){
					// A failure while reading a value is logged and the key is still stored with
					// the value reached so far, normally empty.
					log.log(Level.SEVERE,ex.getMessage());
					log.log(Level.FINEST,ex.getMessage(),ex);
				}
				// The stored key goes through renamePMPColumn; for example
				// Ptrx_Resource@RESOURCENAME becomes the localized resource name label, and a
				// labelled custom column Ptrx_Account@COLUMN_CHAR2 becomes Account@ followed by
				// its label.
				String key = keys.get(i);
				key=renamePMPColumn(key);
				pmpColumns.setProperty(key,val);
			}
		}
		return pmpColumns;
	}


	/**
	 * Turns an internal Table@COLUMN key, or one of the three LOGGEDINUSER keys, into the label
	 * used by criteria and by the value map. Fixed columns map to localized strings; a custom
	 * column keeps the Table@label shape with the table name shortened. Any other key is returned
	 * unchanged.
	 */
	public static String renamePMPColumn(String key) throws Exception {
		// The LOGGEDINUSER keys use the same message keys as addLoginUserValues, so the label a
		// criterion names matches the label under which the value is stored.
		if("LOGGEDINUSER".equals(key)){
			return I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.PMPLoginName");
		}else if("LOGGEDINUSER_EMAIL".equals(key)){
			return I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.AdvanceConfig.User_Email");
		}else if("LOGGEDINUSER_FULLNAME".equals(key)){
			return I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.AdvanceConfig.Full_Name");
		}
		
		// The label maps are loaded on every call, even for keys that are fixed columns.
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
			// The custom column code is swapped for its label and the table prefix shortened:
			// Ptrx_Account@COLUMN_LONG1 labelled Cost center becomes Account@Cost center.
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


	/**
	 * Decrypts the configured app's token and URL into AuthToken, HDUrl and HDName, turning nulls
	 * into empty text so the Hashtable accepts them. checkViewHelpDesk reads HDName from here to
	 * decide which criteria to send.
	 */
	public static Hashtable getHelpDeskSettingCredential() throws Exception {
		Hashtable helpdeskCred = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
			Column column = new Column("Ptrx_HelpDeskApps", "*");
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"), true, 0);
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_HelpDeskApps");
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				String authtoken = PMPAPI.getInstance().getPMPED().decryptPassword((String) rw.get("AUTH_TOKEN"));
				String hdurl = PMPAPI.getInstance().getPMPED().decryptPassword((String) rw.get("HELPDESK_URL"));
				String appName = (String) rw.get("APP_NAME");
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
	
	
	/**
	 * Returns only the decrypted URL and redirect URL of the named app, each added only when
	 * non-empty. helpdeskConfigSetting treats an empty result as a first-time setup when choosing
	 * its audit text.
	 */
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
	
	
	/**
	 * Returns the named app's decrypted AuthToken and HDUrl, each only when non-empty. The
	 * populate and test methods read these when the request says the token is already stored.
	 */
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
	
	/**
	 * Returns Owner, IsApproved, ImplClass, Description and ImplId of the app's custom
	 * implementation row; with several rows the last wins, and a null value makes put throw so a
	 * partial table is returned.
	 */
	public static Hashtable getHelpDeskImplApprovalSettingCredential(String appName) throws Exception {
		Hashtable helpdeskCred = new Hashtable();
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");//No i18n
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APP_ID"), getHelpDeskAppId(appName), 0);//No i18n
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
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


	/**
	 * Returns ISAPPROVED of the named app's custom implementation row, the last one read if
	 * several, and false when there is none. A null ISAPPROVED fails to unbox and the catch also
	 * yields false.
	 */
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
				result = (Boolean) rw.get("ISAPPROVED");
			}
			return result;
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return false;
	}
	/**
	 * Checks that the app's registered class name can be instantiated as a
	 * TicketingSystemInterface. Any failure, including a missing class, a null name or a class of
	 * another type failing the cast, returns false. The approval methods require this before an
	 * Approve.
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
	 * Picks the handler for the configured app: the registered custom class when the ISCONF app
	 * has ISADVANCEDIMPLCONF set, otherwise a built-in implementation chosen by APP_NAME ignoring
	 * case. Returns null for an unknown name or when no app is configured; checkViewHelpDesk turns
	 * that null into a ClassNotFoundException.
	 */
	public static TicketingSystemInterface getHelpDeskHandler() throws Exception {
		TicketingSystemInterface helpdeskHandler = null;
		if (HelpDeskUtil.isHelpDeskAdvancedImplConfig()) {
			Hashtable implDetails = getHelpDeskCustomImplSettings();
			String implementationClass = (String) implDetails.get("ClassName");
			helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance(implementationClass);
		} else {
			// With no configured app the id passed on is null and the name lookup finds no row,
			// leaving helpdeskName null and the handler null.
			String helpdeskName=HelpDeskUtil.getHelpDeskAppName(HelpDeskUtil.getConfiguredHelpDeskApp());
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

    
    // This will get the HelpDesk Handler for the corresponding HelpDesk.
    public static TicketingSystemInterface getHelpDeskHandler(String helpdeskName) throws Exception
    {
        // Same choice for a named app; a null name returns null before any lookup. The custom
        // class is used when that app's own ISADVANCEDIMPLCONF flag is set, whichever app is
        // currently marked as configured.
        if(helpdeskName == null){
		    return null;
		}
		TicketingSystemInterface helpdeskHandler = null;
	
		if(isHelpDeskAdvancedImplConfig(helpdeskName)){
			Hashtable implDetails = getHelpDeskCustomImplSettings(helpdeskName);
			String implementationClass = (String)implDetails.get("ClassName");
			helpdeskHandler = (TicketingSystemInterface)AuthUtil.createInstance(implementationClass);
		}
		else{
			if(helpdeskName.equalsIgnoreCase("SDPOD"))
			{
			            helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnDemandImpl");
			}
		  	 else if(helpdeskName.equalsIgnoreCase("SDPOP"))
			{
		               	 helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnPremiseImpl");
		   	}
			else if(helpdeskName.equalsIgnoreCase("SDPMSP"))
			{
			            helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceDeskPlusMSPImpl");
			}
			else if(helpdeskName.equalsIgnoreCase("ServiceNow"))
			{
		        	    	helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.ServiceNowImpl");
			}
			else if(helpdeskName.equalsIgnoreCase("JiraServiceDesk"))
			{
		        	 	helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.adventnet.passtrix.helpdesk.JiraServiceDeskImpl");
		        }

			else if ( "BMC".equalsIgnoreCase(helpdeskName) ) {
				helpdeskHandler = (TicketingSystemInterface) AuthUtil.createInstance("com.calvodex.pam360.helpdesk.BMCImpl");
			}
        	}
        	return helpdeskHandler;
    }
	
	//This method will return the hashtable with all the columns
	public static Hashtable getHelpDeskColumns(String helpdeskName) throws Exception {
        // Lists the app's stored ticket columns for selection, sorted by DISPLAY_NAME, as
        // COLUMNNAME_i and COLUMNID_i pairs numbered from 0. With the column filter on, a
        // condition combining IS_ENABLED with the ids from getHelpDeskChoosedColumnIds is added.
        // For SDPOP a COLUMN_NAME condition on the change prefix is added too. Errors return the
        // pairs gathered so far.
        Hashtable helpdeskColumns = new Hashtable();
        try {		
            Long appId = getHelpDeskAppId(helpdeskName);
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			Column column = new Column("Ptrx_HelpDeskAppColumns","*");
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns","APP_ID"), appId, 0);
			if(isHelpDeskColumnFilterEnabled(helpdeskName)){
				Criteria enableCriteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns","IS_ENABLED"), true, 0);
				ArrayList<Long> selectedColumnIdList = getHelpDeskChoosedColumnIds(helpdeskName);
				Long[] columnIdArray = selectedColumnIdList.toArray(new Long[0]);
				Criteria selectedCriteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns","APPCOLUMN_ID"), columnIdArray, 8);
				Criteria criteria = enableCriteria.or(selectedCriteria);
				crit = crit.and(criteria);
			}
			// The form of the change-prefix condition depends on isChangeEnabledforApp;
			// populateHelpDeskColumns gives columns discovered in change mode the PMP_SDP_CHANGE$_
			// prefix.
			if(helpdeskName.equals("SDPOP") && isChangeEnabledforApp(helpdeskName)) {
				crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_", 10));
			}
			else if(helpdeskName.equals("SDPOP")) {
				crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_*", 3));
			}
			queryImpl.setCriteria(crit);
			queryImpl.addSortColumn(new SortColumn("Ptrx_HelpDeskAppColumns", "DISPLAY_NAME", true));
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");
			int i = 0;          
			while (it.hasNext()) {
                Row rw = (Row) it.next();
                String displayColumnName = (String) rw.get("DISPLAY_NAME");
                Long columnId = (Long) rw.get("APPCOLUMN_ID");
                helpdeskColumns.put("COLUMNNAME_" + i, displayColumnName);
                helpdeskColumns.put("COLUMNID_" + i, columnId);
                i++;
            }
        } 
		catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
		}
        return helpdeskColumns;
    }
	/**
	 * Shorthand that returns COLUMN_NAME values.
	 */
	public static ArrayList<String> getHelpDeskAbsoluteColumns(String helpdeskName) throws Exception {
			return getHelpDeskAbsoluteColumns(helpdeskName, false);
	}

		
	//This method will return the arraylist with all the columns
	public static ArrayList<String> getHelpDeskAbsoluteColumns(String helpdeskName, boolean isDisplayName) throws Exception {
        // Returns the raw COLUMN_NAME values, or DISPLAY_NAME values when isDisplayName is true,
        // in APPCOLUMN_ID order. populateHelpDeskColumns compares fresh remote keys against this
        // list so only unseen columns are inserted. For SDPOP the change-prefix condition follows
        // the stored change flag, and a request for display names uses the same form as change
        // mode.
        ArrayList<String> helpdeskColumns = new ArrayList<String>();
        try {	
			boolean isChangeEnabled;	
            Long appId = getHelpDeskAppId(helpdeskName);
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			Column column = new Column("Ptrx_HelpDeskAppColumns", "*");
			queryImpl.addSelectColumn(column);
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns","APP_ID"), appId, 0);
			if("SDPOP".equals(helpdeskName)) {
				Hashtable credentialDetails = HelpDeskUtil.getHelpDeskAdvancedConfigDetails("SDPOP");//No I18N
				// A missing app row or a null ISHELPDESKCHANGEIDSTATUS fails here on unboxing and
				// the catch returns an empty list.
				isChangeEnabled = (Boolean) credentialDetails.get("ISHELPDESKCHANGEIDSTATUS");//No I18N
				if(isDisplayName || isChangeEnabled) {
					crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_", 10));
				} else {
					crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","COLUMN_NAME"), "PMP_SDP_CHANGE$_*", 3));
				}
			}
			queryImpl.setCriteria(crit);
			// Ordering by APPCOLUMN_ID returns columns in insertion order.
			queryImpl.addSortColumn(new SortColumn("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID", true));
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");
			while (it.hasNext()) {
                Row rw = (Row) it.next();
                if (isDisplayName) {
					helpdeskColumns.add((String) rw.get("DISPLAY_NAME"));
				} else {
                	helpdeskColumns.add((String) rw.get("COLUMN_NAME"));                
				}				
            }
        } 
		catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
		}
        return helpdeskColumns;
    }


    /*
    * The request parameters should be in below format
    * selectCriteria_rowId, matchType_rowId, pmpColumn_rowId, helpdeskColumn_rowId, critDisplayId_rowId
    * selectCriteria@_rowId, matchType@_rowId, valuefield@_rowId, helpdeskColumn@_rowId, critDisplayId@_rowId
    */
    //This method will store the custom criteria configuration for the helpdesk
	public static boolean helpdeskCustomConfigSetting(Hashtable requestParams,String userName, String ipAddress){
		// Saves up to three criteria sets for an app from flat parameters. A key with _ but
		// neither @_ nor @hd_ belongs to Ptrx_HelpDeskCriteriaDetails, @_ to
		// Ptrx_HelpDeskCnCriteriaDetails and @hd_ to Ptrx_HelpDeskPmpCriteriaDetails. Each set
		// whose flag is true is cleared and rewritten; then the app row's expressions and flags
		// are stored and the save is audited. A parse error returns false, possibly after earlier
		// sets were written.
		try {
			String param = null;
			ArrayList rowIdList = new ArrayList();
			ArrayList rowIdHdList = new ArrayList(); 
			ArrayList rowIdCnList = new ArrayList(); 
			
			Enumeration reqParam =  requestParams.keys();
			while(reqParam.hasMoreElements()){
				param = (String) reqParam.nextElement();
				// The row id is the text after the first underscore, so selectCriteria_12 and
				// pmpColumn_12 both contribute 12 once; a key such as a_b_c gives b.
				if (param.indexOf('_') != -1 && param.indexOf("@_") == -1 && param.indexOf("@hd_") == -1) {
					String[] tmpparams = param.split("_");
					if(!rowIdList.contains(tmpparams[1]))
						rowIdList.add(tmpparams[1]);
				}

				// For value criteria the id is the text after @_, e.g. valuefield@_4 gives 4.
				if (param.indexOf("@_") != -1) {
					String[] tmpparams = param.split("@_");
					if(!rowIdCnList.contains(tmpparams[1]))
						rowIdCnList.add(tmpparams[1]);
				}
				
				// For the ticket-to-vault set the id is the text after @hd_, e.g. matchType@hd_2
				// gives 2.
				if (param.indexOf("@hd_") != -1) {
					String[] tmpparams = param.split("@hd_");
					if(!rowIdHdList.contains(tmpparams[1]))
						rowIdHdList.add(tmpparams[1]);
				}
			}

			//Prepare the values

			String appName = (String) requestParams.get("hdName");
			// The app must exist; every row below is stamped with this id.
			Long appId = getHelpDeskAppId(appName);
            
            		// A missing flag parses to false; that set's rows are then left untouched, but
            		// its app-row flag written below becomes false.
            		Boolean isPmpHelpDeskCriteria = Boolean.parseBoolean((String) requestParams.get("ispmphelpdeskconf"));
            		Boolean isHelpDeskPmpCriteria = Boolean.parseBoolean((String) requestParams.get("ishelpdeskpmpconf"));
            		Boolean isHelpDeskValueCriteria = Boolean.parseBoolean((String) requestParams.get("ishelpdeskvalueconf"));
            		Boolean isHelpDeskChangeIdCriteria = Boolean.parseBoolean((String) requestParams.get("ishelpdeskchangeidconf"));
            
			//Modifications for advanced criteria between pmp account and helpdesk tickets
			//Check for pmphelpdesk criteria and update the same
			if(isPmpHelpDeskCriteria)
				{
			
				//Clear the old criteria configurations
				HelpDeskUtil.clearOldHelpDeskCriteriaConfig(appId);
			
				//Add new helpdesk criteria configuration
			
			DataObject data = PersistenceHandler.getObjects("Ptrx_HelpDeskCriteriaDetails", null);
				// The DataObject comes from a query on the whole table, and only the new rows are
				// added before the update.
				int rowIdListSize = rowIdList.size();
				for(int i = 0; i < rowIdListSize; i++){
					String rowId = (String) rowIdList.get(i);
					
					Row row = new Row("Ptrx_HelpDeskCriteriaDetails");
					row.set("CRITERIATYPE",(String) requestParams.get("selectCriteria_"+rowId));
					row.set("LOGICALOPERATOR",(String) requestParams.get("matchType_"+rowId));
					row.set("PMP_COLUMN",(String) requestParams.get("pmpColumn_"+rowId));
					// A missing helpdeskColumn or critDisplayId for a collected row id makes the
					// parse throw and ends the save with false.
					row.set("HELPDESK_COLUMN_ID",Long.parseLong((String) requestParams.get("helpdeskColumn_"+rowId)));
					// critDisplayId is trimmed before parsing, so a value with surrounding spaces
					// is accepted.
					row.set("DISPLAY_ORDER",Integer.parseInt(((String) requestParams.get("critDisplayId_"+rowId)).trim()));
					row.set("APP_ID",appId);
					
					data.addRow(row);
				}

				//Persist the data
				PersistenceHandler.persistence.update(data);
			}

			//Check for helpdeskpmp criteria and update the same
			if(isHelpDeskPmpCriteria)
			{
				
				//Clear the old criteria configurations
				HelpDeskUtil.clearOldHelpDeskPmpCriteriaConfig(appId);
			
				//Add new helpdesk-pmp criteria configuration
				DataObject data = PersistenceHandler.getObjects("Ptrx_HelpDeskPmpCriteriaDetails", null);
				int rowIdHdListSize = rowIdHdList.size();
				for(int i = 0; i < rowIdHdListSize; i++){
					String rowId = (String) rowIdHdList.get(i);
					
					Row row = new Row("Ptrx_HelpDeskPmpCriteriaDetails");
					row.set("CRITERIATYPE",(String) requestParams.get("selectCriteria@hd_"+rowId));
					row.set("LOGICALOPERATOR",(String) requestParams.get("matchType@hd_"+rowId));
					row.set("PMP_COLUMN",(String) requestParams.get("pmpColumn@hd_"+rowId));
					row.set("HELPDESK_COLUMN_ID",Long.parseLong((String) requestParams.get("helpdeskColumn@hd_"+rowId)));
					row.set("DISPLAY_ORDER",Integer.parseInt(((String) requestParams.get("critDisplayId@hd_"+rowId)).trim()));
					row.set("APP_ID",appId);
					
					data.addRow(row);
				}

				//Persist the data
				PersistenceHandler.persistence.update(data);
			}

			if(isHelpDeskValueCriteria){
				
				//Clear the old criteria configurations
				HelpDeskUtil.clearOldHelpDeskCnCriteriaConfig(appId);

				DataObject data = PersistenceHandler.getObjects("Ptrx_HelpDeskCnCriteriaDetails", null);
				int rowIdCnListSize = rowIdCnList.size();
				for(int i = 0; i < rowIdCnListSize; i++){
					String rowId = (String) rowIdCnList.get(i);
				
				
					Row row = new Row("Ptrx_HelpDeskCnCriteriaDetails");
					row.set("CRITERIATYPE",(String) requestParams.get("selectCriteria@_"+rowId));
					row.set("LOGICALOPERATOR",(String) requestParams.get("matchType@_"+rowId));
					row.set("VALUE",(String) requestParams.get("valuefield@_"+rowId));
					row.set("HELPDESK_COLUMN_ID",Long.parseLong((String) requestParams.get("helpdeskColumn@_"+rowId)));
					row.set("DISPLAY_ORDER",Integer.parseInt(((String) requestParams.get("critDisplayId@_"+rowId)).trim()));
					row.set("APP_ID",appId);
				
					data.addRow(row);
				}
				//Persist the data
				PersistenceHandler.persistence.update(data);
			}

			//Update the criteria settings in the helpdesk apps table
			DataObject dataObj = null;
			// The app row is rewritten on every save: all four expression fields and four flags
			// come from the request, even for sets that were not rewritten, and a missing
			// expression parameter stores null.
			Row r = new Row();
			Criteria crit = new Criteria (new Column("Ptrx_HelpDeskApps","APP_ID"),appId, 0);
			dataObj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps",crit);
			r = dataObj.getFirstRow("Ptrx_HelpDeskApps");
			r.set("PMPHELPDESKCRITERIA",requestParams.get("advancecriteria"));
			r.set("HELPDESKCRITERIA",requestParams.get("advancecncriteria"));
			r.set("HELPDESKPMPCRITERIA",requestParams.get("advanceHelpdeskCriteria"));
			r.set("CHANGEIDSTATUS",requestParams.get("changeIdStatus"));
			// The change-id flag is only stored here; no criteria rows belong to it.
			r.set("ISCHANGEIDSTATUSCONF",isHelpDeskChangeIdCriteria);
			r.set("ISPMPHELPDESKCRITERIACONF",isPmpHelpDeskCriteria);
			r.set("ISHELPDESKPMPCRITERIACONF",isHelpDeskPmpCriteria);
            		r.set("ISHELPDESKCRITERIACONF",isHelpDeskValueCriteria);
			dataObj.updateRow(r);
			PersistenceHandler.persistence.update(dataObj);

			// The audit names the app by its display name and is written only after every update
			// succeeded.
			PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress,AuditConstants.helpdeskSettings,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.utils.HelpDeskUtil.HelpDesk_criteria_configuration",new String[]{getAppDisplayName(appName)}));
			
			return true;
		}
		catch(Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}
	}

	// This method will return the helpdesk column name from the accessing db id using db call
	public static String getHelpDeskColumnName(Long columnID) throws Exception{
		// With no matching row the result is null, and lookup errors also give null. When several
		// rows match, the last one read wins.
		try {
            		DataObject obj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns","APPCOLUMN_ID",columnID);
            		Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");
			String columnName = null;          
			while (it.hasNext()) {
                		Row rw = (Row) it.next();
                		columnName = (String) rw.get("COLUMN_NAME");	
            		}
			return columnName;
        	} 
		catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	// This method will return the helpdesk column display name from the accessing db id using db call
	public static String getHelpDeskColumnDisplayName(Long columnID) throws Exception{
		// Same lookup returning DISPLAY_NAME; criteria detail maps show this value to the user.
		try {
            		DataObject obj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns","APPCOLUMN_ID",columnID);
            		Iterator it = obj.getRows("Ptrx_HelpDeskAppColumns");
			String columnName = null;          
			while (it.hasNext()) {
                		Row rw = (Row) it.next();
                		columnName = (String) rw.get("DISPLAY_NAME");	
            		}
			return columnName;
        	} 
		catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}

	//This method will return the column id from the helpdesk appname and corresponding column name using db calls
	public static Long getHelpDeskColumnId(String appName,String columnName) throws Exception {
        	// Looks up a column id by app name and exact COLUMN_NAME; helpdeskConfigSetting uses
        	// it to seed the ServiceNow number criterion. Returns null when no row exists or on
        	// error.
        	try {
        		Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns","APP_ID"),getHelpDeskAppId(appName),0);
    			crit  = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "COLUMN_NAME"),columnName,0));
        		DataObject obj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", crit);    
        		Row rw = obj.getFirstRow("Ptrx_HelpDeskAppColumns");   
            		return (Long) rw.get("APPCOLUMN_ID");
        	} 
		catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
		}
		return null;
	}

	// This method will return the Hashtable containing helpdesk advanced configuration details
    	public static Hashtable getHelpDeskAdvancedConfigDetails(String appName) throws Exception{
		
		// Copies the app row's expressions and flags with null strings replaced by empty text. Two
		// keys differ from the column names: HELPDESKCRITERIA is returned as HELPDESKVALUECRITERIA
		// and CHANGEIDSTATUS as HELPDESKCHANGEIDSTATUS. Flags are put as stored, so a null flag
		// makes put throw and the later keys are missing.
		Hashtable result = new Hashtable();

    	try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
			Column column = new Column("Ptrx_HelpDeskApps","*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;

			criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_NAME"), appName, 0);
			queryImpl.setCriteria(criteria);
			
            		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			String temp = "";
			if(obj.containsTable("Ptrx_HelpDeskApps")){
                		Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
				temp = (String) r.get("PMPHELPDESKCRITERIA");
				if(temp == null){
					result.put("PMPHELPDESKCRITERIA","");
				}
				else{
					result.put("PMPHELPDESKCRITERIA",temp);
				}

				temp = (String) r.get("HELPDESKPMPCRITERIA");
				if(temp == null){
					result.put("HELPDESKPMPCRITERIA","");
				}
				else{
					result.put("HELPDESKPMPCRITERIA",temp);
				}

				temp = (String) r.get("HELPDESKCRITERIA");
				if(temp == null){
					result.put("HELPDESKVALUECRITERIA","");
				}
				else{
					result.put("HELPDESKVALUECRITERIA",temp);
				}

				temp = (String) r.get("CHANGEIDSTATUS");
				if(temp == null){
					result.put("HELPDESKCHANGEIDSTATUS","");
				}
				else{
					result.put("HELPDESKCHANGEIDSTATUS",temp);
				}
	
				result.put("ISPMPHELPDESKCRITERIA",r.get("ISPMPHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKVALUECRITERIA",r.get("ISHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKPMPCRITERIA",r.get("ISHELPDESKPMPCRITERIACONF"));
				result.put("ISHELPDESKCHANGEIDSTATUS",r.get("ISCHANGEIDSTATUSCONF"));
			
        	}		
		}
		catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return result;
    	}
	
	/**
	 * Same copy for the configured app, except the ticket-to-vault flag goes under
	 * ISHELPDESKPMPCRITERIACONF rather than ISHELPDESKPMPCRITERIA; checkViewHelpDesk reads the
	 * first of those names.
	 */
	public static Hashtable getHelpDeskAdvancedConfigDetails() throws Exception {
		Hashtable result=new Hashtable();
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
			Column column = new Column("Ptrx_HelpDeskApps", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"), true,QueryConstants.EQUAL);
			queryImpl.setCriteria(criteria);
			
			String temp="";
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if (obj.containsTable("Ptrx_HelpDeskApps")) {
				Row r =obj.getFirstRow("Ptrx_HelpDeskApps");
				temp=(String)r.get("PMPHELPDESKCRITERIA");
				if(temp == null)
				{
					result.put("PMPHELPDESKCRITERIA","");
				}
				else
				{
					result.put("PMPHELPDESKCRITERIA",temp);
				}
				temp=(String)r.get("HELPDESKPMPCRITERIA");
				if(temp == null)
				{
					result.put("HELPDESKPMPCRITERIA","");
				}
				else
				{
					result.put("HELPDESKPMPCRITERIA",temp);
				}
				temp=(String)r.get("HELPDESKCRITERIA");
				if(temp == null)
				{
					result.put("HELPDESKVALUECRITERIA","");
				}
				else
				{
					result.put("HELPDESKVALUECRITERIA",temp);
				}
				temp=(String)r.get("CHANGEIDSTATUS");
				if(temp == null)
				{
					result.put("HELPDESKCHANGEIDSTATUS","");
				}
				else
				{
					result.put("HELPDESKCHANGEIDSTATUS",temp);
				}
				result.put("ISPMPHELPDESKCRITERIA",r.get("ISPMPHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKPMPCRITERIACONF",r.get("ISHELPDESKPMPCRITERIACONF"));
				result.put("ISHELPDESKVALUECRITERIA",r.get("ISHELPDESKCRITERIACONF"));
				result.put("ISHELPDESKCHANGEIDSTATUS",r.get("ISCHANGEIDSTATUSCONF"));
			}
			
		}
		catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
		}
		return result;
	}
	
	/**
	 * With the ascending sort, the first row is the app's smallest APPCOLUMN_ID; null when the app
	 * has no columns or on error.
	 */
	public static Long getHelpDeskFirstColumnId(Long appId){
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			Column column = new Column("Ptrx_HelpDeskAppColumns", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), appId,QueryConstants.EQUAL);
			queryImpl.setCriteria(criteria);
			queryImpl.addSortColumn(new SortColumn(new Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"),true));
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if (!obj.containsTable("Ptrx_HelpDeskAppColumns")) {
				return null;
			}
			
			Row r =obj.getFirstRow("Ptrx_HelpDeskAppColumns");
			return (Long)r.get("APPCOLUMN_ID");
		}
		catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * COLUMN_NAME of the app's column with the smallest id, or null when it has none or on error.
	 */
	public static String getHelpDeskAppColumnName(String appName){
		try{
			Long appId=HelpDeskUtil.getHelpDeskAppId(appName);
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
			Column column = new Column("Ptrx_HelpDeskAppColumns", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), appId,QueryConstants.EQUAL);
			queryImpl.setCriteria(criteria);
			queryImpl.addSortColumn(new SortColumn(new Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"),true));
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			
			if (!obj.containsTable("Ptrx_HelpDeskAppColumns")) {
				return null;
			}
			
			Row r =obj.getFirstRow("Ptrx_HelpDeskAppColumns");
			return (String)r.get("COLUMN_NAME");
		}
		catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * Points the app's first value-criteria row at the status column from
	 * getHelpDeskStatusColumnId, which for SDPOP depends on whether change mode is on. Returns
	 * true also when no value row exists; only an exception gives false.
	 */
	public static boolean updateHelpDeskDefaultCriteria(String appName,String changeStatus){
		boolean result = false;
		try{
			Long appId=HelpDeskUtil.getHelpDeskAppId(appName);
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCnCriteriaDetails"));
			Column column = new Column("Ptrx_HelpDeskCnCriteriaDetails", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId,QueryConstants.EQUAL);
			queryImpl.setCriteria(criteria);
			
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			
			if (obj.containsTable("Ptrx_HelpDeskCnCriteriaDetails")) {
				Row r =obj.getFirstRow("Ptrx_HelpDeskCnCriteriaDetails");
				r.set("HELPDESK_COLUMN_ID",getHelpDeskStatusColumnId(appName));
				obj.updateRow(r);
				PersistenceHandler.persistence.update(obj);
			}	
			result = true;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the id of the requester column for a built-in app by its COLUMN_NAME. The names
	 * follow populateHelpDeskColumns' inner@outer scheme, so name@requester is the name field
	 * inside the requester object.
	 */
	public static Long getHelpDeskRequesterColumnId(Long appId,String appName) throws Exception{
		
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
		Column column = new Column("Ptrx_HelpDeskAppColumns", "*");
		queryImpl.addSelectColumn(column);
		String temp = null;
		
		
		if(appName.equals("ServiceNow"))
		{
			temp="sys_created_by";
		}
		else if("SDPOD".equals(appName))
		{
			temp="name@requester";
		}
		
		// The SDPOP and SDPMSP branches give the same name as SDPOD.
		if("SDPOP".equals(appName)){
			temp="name@requester";
		}
		else if(appName.equals("SDPMSP"))
		{
			temp="name@requester";
		}else if(appName.equals("JiraServiceDesk"))
		{
			temp="displayName@reporter";
		}
		else if("BMC".equals(appName))
		{
			temp="requestedBy";
		}
		
			
		Criteria criteria = null;
		criteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), appId,QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "COLUMN_NAME"),temp,QueryConstants.EQUAL));
		queryImpl.setCriteria(criteria);
		
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		
		// getFirstRow returns the single matching column row; its id is the value stored in
		// HELPDESK_COLUMN_ID.
		Row r =obj.getFirstRow("Ptrx_HelpDeskAppColumns");
		return (Long)r.get("APPCOLUMN_ID");
	}
	
	/**
	 * Name form that resolves the app id first.
	 */
	public static Long getHelpDeskStatusColumnId(String appName) throws Exception{
		return getHelpDeskStatusColumnId(HelpDeskUtil.getHelpDeskAppId(appName), appName);
	}
	
	/**
	 * Returns the id of the status column for a built-in app. For SDPOP in change mode the stored
	 * name carries the change prefix, so the lookup uses PMP_SDP_CHANGE$_name@status; for
	 * JiraServiceDesk, status@currentStatus is the status field inside currentStatus.
	 */
	public static Long getHelpDeskStatusColumnId(Long appId,String appName) throws Exception{
		
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
		Column column = new Column("Ptrx_HelpDeskAppColumns", "*");
		queryImpl.addSelectColumn(column);
		String temp = null;
		
		if(appName.equals("ServiceNow"))
		{
			temp="state";
		}
		else if("SDPOD".equals(appName))
		{
			temp="internal_name@status";
		}
		else if("SDPOP".equals(appName))
		{
			// The inner test repeats the outer one, so the change prefix decision is made by
			// isChangeEnabledforApp alone.
			temp="name@status";
			if(appName.equals("SDPOP")){
				boolean isChangeEnabled = HelpDeskUtil.isChangeEnabledforApp(appName);
				if(isChangeEnabled){
					temp="PMP_SDP_CHANGE$_name@status";
				}
			}
		}
		else if(appName.equals("SDPMSP"))
		{
			temp="name@status";
		}else if(appName.equals("JiraServiceDesk"))
		{
			temp="status@currentStatus";
		}
		else if("BMC".equals(appName))
		{
			temp="status";
		}
		
		
		Criteria criteria = null;
		criteria = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), appId,QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "COLUMN_NAME"),temp,QueryConstants.EQUAL));
		queryImpl.setCriteria(criteria);
		
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		
		Row r =obj.getFirstRow("Ptrx_HelpDeskAppColumns");
		return (Long)r.get("APPCOLUMN_ID");
	}
	
	/**
	 * Stores the change-ticket flag, true only for the exact text true, and the RDP session flag
	 * on the named app row; both are written in a single update.
	 */
	public static boolean enableSDPOPChange(String appName, String status, boolean rdpStatus) throws DataAccessException {
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;
		criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName,QueryConstants.EQUAL);
		queryImpl.setCriteria(criteria);
		
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
		// Any value other than true, including null, stores false.
		if("true".equals(status)){
			r.set("ISCHANGEIDSTATUSCONF", true);
		}else{
			r.set("ISCHANGEIDSTATUSCONF", false);
		}
		
		//RDP - Privilege
		r.set("IS_SENDRDPSESSION_ENABLED", rdpStatus);
		
		obj.updateRow(r);
		
		PersistenceHandler.persistence.update(obj);
		return true;
	}
	
	/**
	 * Returns the stored ISCHANGEIDSTATUSCONF. A null flag fails to unbox and the exception
	 * reaches the caller.
	 */
	public static boolean isChangeEnabledforApp(String appName) throws DataAccessException {
		
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;
		criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName,QueryConstants.EQUAL);
		queryImpl.setCriteria(criteria);
		
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
		return (Boolean)r.get("ISCHANGEIDSTATUSCONF");
	}
	
	public static boolean isRDPRecordEnabledforApp(String appName) throws DataAccessException {
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
		Column column = new Column("Ptrx_HelpDeskApps", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;
		criteria = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName,QueryConstants.EQUAL);
		queryImpl.setCriteria(criteria);
		
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
		// A null IS_SENDRDPSESSION_ENABLED counts as false.
		return r.get("IS_SENDRDPSESSION_ENABLED") != null ? (Boolean)r.get("IS_SENDRDPSESSION_ENABLED") : false;
	}
	 //Counts the unapproved help desk implementation requests owned by other users
	public static int getAdminHelpDeskAlerts(Long userId){
		int noOfPendingRequests = 0;
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
			queryImpl.addSelectColumn(column);
			Criteria crit =  new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","ISAPPROVED"),false,QueryConstants.EQUAL);
			// Requests the user owns are left out of the count. The count is reached by iterating
			// the rows, and an error leaves it at whatever was reached.
			crit=crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","OWNER"),userId,QueryConstants.NOT_EQUAL));
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_HelpDeskCustomImplDetails");
			while (it.hasNext()) {
				it.next();
				noOfPendingRequests++;
			}
		}
		catch(Exception ex){
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}			
		return noOfPendingRequests;
	}
	/**
	 * Finds an app name to open for approval, URL-encoded. It first looks for a pending row owned
	 * by someone else on the configured app; failing that, it searches all apps, restricted to
	 * others' pending rows for a non-admin but unfiltered for an admin, whose result is prefixed
	 * with appName=. Empty text when nothing matches or on error.
	 */
	public static String getHelpDeskImplApprovalApp(Long userId,Boolean admin){
		String appName = "";
		try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
			queryImpl.addSelectColumn(column);	
			Criteria crit =  new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","OWNER"),userId,QueryConstants.NOT_EQUAL);
			crit=crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","ISAPPROVED"),false,QueryConstants.EQUAL));
			// The first query is limited to the configured app, so its pending request is
			// preferred over any other app's.
			crit=crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","APP_ID"),HelpDeskUtil.getConfiguredHelpDeskApp(),QueryConstants.EQUAL));
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			if(obj.containsTable("Ptrx_HelpDeskCustomImplDetails")){
				Row r = obj.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
				appName = IAMEncoder.encodeURL(HelpDeskUtil.getHelpDeskAppName((Long)r.get("APP_ID")));
			}	
			else{
				queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
				column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
				queryImpl.addSelectColumn(column);	
				crit = null;
				// For an admin crit stays null, so the second query matches any custom
				// implementation row, approved or not.
				if(!admin){
				    crit =  new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","OWNER"),userId,QueryConstants.NOT_EQUAL);
					crit=crit.and(new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","ISAPPROVED"),false,QueryConstants.EQUAL));
				}
				queryImpl.setCriteria(crit);
				obj = PersistenceHandler.persistence.get(queryImpl);
				if(obj.containsTable("Ptrx_HelpDeskCustomImplDetails")){
					Row r = obj.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
					appName = IAMEncoder.encodeURL(HelpDeskUtil.getHelpDeskAppName((Long)r.get("APP_ID")));
					if(admin){
						appName = "appName="+appName;
					}
				}	
			}
		}
		catch(Exception ex){
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}			
		return appName;
	}
	
	
	/**
	 * Reads the ISCOLUMNFILTER flag set by enableColumnFilter and disableColumnFilter.
	 */
	public static boolean isHelpDeskColumnFilterEnabled(String appName) throws Exception{
		Criteria criteria1 = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), getHelpDeskAppId(appName), QueryConstants.EQUAL);
		Criteria criteria2 = new Criteria(new Column("Ptrx_HelpDeskApps","ISCOLUMNFILTER"),true, QueryConstants.EQUAL);
		Criteria criteria = criteria1.and(criteria2);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
		if(dobj.containsTable("Ptrx_HelpDeskApps")){
			return true;
		}
		return false;
	}
	

	
	/**
	 * Returns the app's columns in DISPLAY_NAME order, keyed by APPCOLUMN_ID text, each with a
	 * columnname property. isSelect true returns columns that are enabled or used by a criterion;
	 * false returns the negation of that condition. A LinkedHashMap keeps the sorted order, and
	 * errors return null.
	 */
	public static HashMap<String, Properties> getSelectiveHelpDeskColumns(String appName,boolean isSelect){
	
		try{
			Long appId = HelpDeskUtil.getHelpDeskAppId(appName);
			HashMap<String,Properties> selectedColumns = new LinkedHashMap<String,Properties>();
			Criteria selColumnCri;
			SelectQuery query = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns")); 
			Column selectCols = new Column( "Ptrx_HelpDeskAppColumns" , "*");
			Criteria enableCriteria;
			enableCriteria = new Criteria(new Column( "Ptrx_HelpDeskAppColumns" , "IS_ENABLED"), true, QueryConstants.EQUAL); 
			SortColumn sortCol = new SortColumn("Ptrx_HelpDeskAppColumns", "DISPLAY_NAME", true);
			ArrayList<Long> selectedColumnIdList = HelpDeskUtil.getHelpDeskChoosedColumnIds(appName);
			Long[] columnIdArray = selectedColumnIdList.toArray(new Long[0]);
			Criteria selectedCriteria = new Criteria(new Column( "Ptrx_HelpDeskAppColumns" , "APPCOLUMN_ID"),columnIdArray, QueryConstants.IN); 
			Criteria criteria = enableCriteria.or(selectedCriteria);
			if(isSelect){
			 	selColumnCri = criteria;
			}
			else{
				// negate inverts only the enabled-or-chosen part; the APP_ID condition is added
				// after, so both branches stay within the app.
				selColumnCri = criteria.negate();
			}
			selColumnCri = selColumnCri.and(new Criteria(new Column( "Ptrx_HelpDeskAppColumns" , "APP_ID"),appId,QueryConstants.EQUAL));			 
			query.addSelectColumn(selectCols);
			query.setCriteria(selColumnCri);
			query.addSortColumn(sortCol);
			DataObject typeDO = PersistenceHandler.persistence.get(query);
			Iterator rowItr =  typeDO.getRows("Ptrx_HelpDeskAppColumns");
			
			String columnName = " ";
			String columnId = "";
			while (rowItr.hasNext()) {
				Row rw = (Row) rowItr.next();
				columnName = (String) rw.get("DISPLAY_NAME");
				columnId = String.valueOf(rw.get("APPCOLUMN_ID"));
				Properties prop = new Properties();
				// Appending empty text turns a null display name into the word null, because
				// Properties cannot hold a null value.
				prop.setProperty("columnname",columnName+"");
				selectedColumns.put(columnId,prop);
			}	
			return selectedColumns;
			}
			catch(Exception e){
				log.log(Level.INFO,e.getMessage(),e);
				return null;
			}
	}
	
	/**
	 * Sets ISCOLUMNFILTER on the named app; nothing is written when the app row is missing.
	 */
	public static void enableColumnFilter(String appName) throws Exception{
		Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), getHelpDeskAppId(appName), QueryConstants.EQUAL);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
		if(dobj.containsTable("Ptrx_HelpDeskApps")){
				Row r = dobj.getFirstRow("Ptrx_HelpDeskApps");
				r.set("ISCOLUMNFILTER", true);
				dobj.updateRow(r);
				PersistenceHandler.persistence.update(dobj);
		}	
	}
	
	/**
	 * Clears ISCOLUMNFILTER on the named app; nothing is written when the app row is missing.
	 */
	public static void disableColumnFilter(String appName) throws Exception{
		Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), getHelpDeskAppId(appName), QueryConstants.EQUAL);
		DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", criteria);
		if(dobj.containsTable("Ptrx_HelpDeskApps")){
				Row r = dobj.getFirstRow("Ptrx_HelpDeskApps");
				r.set("ISCOLUMNFILTER", false);
				dobj.updateRow(r);
				PersistenceHandler.persistence.update(dobj);
		}
	}
	
	/**
	 * Reassigns every custom implementation row owned or approved by userIdLong to the user named
	 * loginUser. An approved row loses its approval and its app's advanced flag is cleared, so the
	 * class has to be approved again under the new owner.
	 */
	public static void updateImplOwner(Long userIdLong, String loginUser, String ipAddress) throws Exception {
		
		Long newOwnerId = PersistenceHandler.getUserId(loginUser);
		// Both OWNER and APPROVEDBY are matched, so a row the old user only approved is also moved
		// to the new owner.
		Criteria crit1 = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "OWNER"), userIdLong, QueryConstants.EQUAL);
		Criteria crit2 = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "APPROVEDBY"), userIdLong, QueryConstants.EQUAL);
		Criteria crit = crit1.or(crit2);
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_HelpDeskCustomImplDetails", crit);
		
		if(dObj.containsTable("Ptrx_HelpDeskCustomImplDetails")){
				Iterator itr = dObj.getRows("Ptrx_HelpDeskCustomImplDetails");
				while (itr.hasNext()) {
					Row row = (Row)itr.next();
					
					row.set("OWNER", newOwnerId);
					row.set("APPROVEDBY", newOwnerId);
					Long appId = (Long) row.get("APP_ID");
					Boolean isApproved = (Boolean) row.get("ISAPPROVED");
					if(isApproved){
						row.set("ISAPPROVED", false);
						// disableHelpDeskAdvancedConf writes its own update and audit before this
						// DataObject is saved.
						disableHelpDeskAdvancedConf(appId,loginUser,ipAddress);
					}
					
					dObj.updateRow(row);
				}
				PersistenceHandler.persistence.update(dObj);
		}
	
	}
    
    /**
     * Flattens nested JSON object keys into names that list the innermost key first, joined to
     * each outer key by @. Example: {id:1, requester:{name:x}} gives id and name@requester;
     * {a:{b:{c:1}}} gives c@b@a. Arrays and other values count as leaves, and a non-object
     * argument gives an empty list.
     */
    public static ArrayList<String> getKeysRecursive(Object obj,String parentKey) throws Exception {
    	
    	ArrayList<String> keyList=new ArrayList<String>();
    	
    	if (obj instanceof JSONObject){
    	
    		JSONObject jobj = (JSONObject)obj;
    	
    		Set keys=jobj.keySet();
    		Iterator jIter=keys.iterator();
	
    		while(jIter.hasNext()){
                String key = (String)jIter.next();
                Object obj1=jobj.get(key);
				if(obj1 instanceof JSONObject){				
					// Only the first level uses the bare key as parent; deeper levels extend it,
					// so the outermost key always ends the name.
					keyList.addAll(getKeysRecursive(obj1,"".equals(parentKey)?key:key+'@'+parentKey));
				}
				
				else{
					keyList.add("".equals(parentKey)?key:key+'@'+parentKey);
				}
            }
    	}
    	
    	return keyList;
    }
     
    public static HashMap<String,String> getUserDefinedFields(JSONObject object) throws Exception {
        
        HashMap<String,String> displayKeyMap=new HashMap<String,String>();   

    	JSONObject metaInfo = (JSONObject)object.get("metainfo");
        
    	// instanceof is false for null, so an absent metainfo skips straight to the empty result.
    	if(metaInfo instanceof JSONObject){
    		
        	JSONObject fields=(JSONObject)metaInfo.get("fields"); 
        	
        	if(fields instanceof JSONObject){
        		
        		JSONObject  udfFields=(JSONObject)fields.get("udf_fields");
        		JSONObject  udfFieldsObj=(JSONObject)udfFields.get("fields");
        			
        		Set keys=udfFieldsObj.keySet();
	
        		Iterator keyIterator=keys.iterator();
    		
        		while(keyIterator.hasNext()){
    			
        			String key=(String)keyIterator.next();        			
        			JSONObject udfField=(JSONObject)udfFieldsObj.get(key);        			
        			String displayName=(String)udfField.get("display_name");
        			displayKeyMap.put(key+'@'+"udf_fields", displayName);
        		}
        		
        	}
    	}
    	
    	return displayKeyMap;
    
    }
 
    /**
     * GETs the metadata of the change or request endpoint under hdUrl, chosen by the app's stored
     * change flag, sends the token in an authtoken header and parses the body as JSON. An https
     * URL uses the HTTPS connection helper and anything else plain HTTP. Errors reach the caller.
     */
    public static JSONObject metaInfoFetch(String hdUrl,String authToken,String appName) throws Exception{
    	
    	JSONObject metaJObj=null;
    	String output=null;
    	String request=null;
    	Hashtable credentialDetails=getHelpDeskAdvancedConfigDetails(appName);
    	// A null change flag fails to unbox here before any request is made.
    	boolean isChangeEnabled=(Boolean)credentialDetails.get("ISHELPDESKCHANGEIDSTATUS");
    	if (isChangeEnabled) {
			request = hdUrl + "/api/v3/changes/metainfo";
		} else {
			request = hdUrl + "/api/v3/requests/metainfo";
		}
    	BufferedReader reader=null;
    	log.log(Level.FINEST, "Going to Fetch Metainfo on columns : "+appName);
    	URL url = new URL(request);
    	if(hdUrl.startsWith("https")) {   
		HttpsURLConnection connection = ProxyServerUtil.getHTTPSURLConnection(url);
		connection.setRequestProperty("authtoken",authToken);
		reader=new BufferedReader(new InputStreamReader(connection.getInputStream(),"UTF-8"));
    	}
    	else
    	{
    		HttpURLConnection connection = ProxyServerUtil.getHTTPURLConnection(url);
			connection.setRequestProperty("authtoken",authToken);
			reader=new BufferedReader(new InputStreamReader(connection.getInputStream(),"UTF-8"));	
		}
    	JSONParser jParser=new JSONParser();
    	Object metaObj=jParser.parse(reader);
    	reader.close();
    	metaJObj=(JSONObject)metaObj;
    	
    	return metaJObj;
    	
    	
    }
    /**
     * Asks the app's handler for one sample ticket (inputId) and stores field names not yet known
     * as disabled rows in Ptrx_HelpDeskAppColumns, using the same return codes as the request
     * overload below. Each app has its own response parsing; nested objects become inner@outer
     * names so criteria can address subfields. This overload reads the responses with a request or
     * change object at top level.
     */
    public static int populateHelpDeskColumns(Hashtable requestParams) throws Exception
    {
        JSONObject jo=null;
        String url = (String)requestParams.get("url");
        String authtoken = (String)requestParams.get("authToken");
        String operation = (String)requestParams.get("Operation");
		String HDType = (String) requestParams.get("HDType");
		String inputId = (String)requestParams.get("inputId");
		String authtokenAvail = (String) requestParams.get("authtokenAvail");
		Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingAllCredential(HDType);
		// With authtokenAvail true the stored token and URL replace those sent in the request. A
		// missing authtokenAvail throws here, before the try.
		if (authtokenAvail.equals("true"))
		{
			authtoken = (String)helpdeskCred.get("AuthToken");
			url = (String)helpdeskCred.get("HDUrl");
		}
        
    try 
    {
    	TicketingSystemInterface helpdeskHandler = null;
    	helpdeskHandler = getHelpDeskHandler(HDType);
		jo = helpdeskHandler.helpdeskCheck(HDType, url, authtoken, inputId, operation);
		
		}
    catch (MalformedURLException ex) {
        log.log(Level.SEVERE, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
        log.log(Level.FINEST, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
        
        // Every failure to get a response maps to 3, including an Error such as a missing class.
        return 3;
    } catch (IOException ex) {
        log.log(Level.SEVERE, "\nERROR HELPDESK : Server not responding to the Request\n");
        log.log(Level.FINEST, "\nERROR HELPDESK : Server not responding to the Request\n");
        
        return 3;
    } catch (Exception ex) {
        log.log(Level.SEVERE, ex.getMessage());
        log.log(Level.FINEST, ex.getMessage(), ex);
        
        return 3;
    } catch (Error er) {
        log.log(Level.SEVERE, er.getMessage());
        log.log(Level.FINEST, er.getMessage(), er);
        
        return 3;
    }
    
    String appName = HDType;
    boolean isChangeEnabled=false;
    Long appId = getHelpDeskAppId(appName);
     ArrayList<String> newHelpDeskColumns = new ArrayList<String>();
    if(appName.equals("SDPOD"))
    {
    	boolean isChange=false;
    	// A response carrying a change object is never read as columns by this branch.
    	if (jo.containsKey("change")) {
    		isChange=true;
    	}
    	// For SDPOD only request tickets, operation 0, are read; a change response or any other
    	// operation returns 2.
    	if(!isChange && (operation!=null && !"".equals(operation) && "0".equals(operation)))
    	{
    		JSONObject result = (JSONObject)jo.get("response_status");
    		String status=(String)result.get("status");
    		if("Failed".equalsIgnoreCase(status)){
    			return 2;
    		}
    		if (jo.containsKey("request"))
    		{
    			JSONObject requestData = (JSONObject)jo.get("request");
    			Set keys = requestData.keySet();
    			Iterator j = keys.iterator();
    			while(j.hasNext()){
    				String key=(String)j.next();  
    				Object keyValue=requestData.get(key);
    				if(keyValue instanceof JSONObject){
    					// Nested objects add inner@outer names, arrays add each distinct inner key
    					// once through getInnerJsonArray, and plain values add the key itself.
    					getInnerJsonObject(newHelpDeskColumns,key,keyValue);
    				}
    				else if(keyValue instanceof JSONArray){
    					getInnerJsonArray(newHelpDeskColumns, key, keyValue);
    				}
    				else{
        			newHelpDeskColumns.add(key);    				
    				}
    			}
    		}
    	}else{
    		return 2;
    	}
    }
    else if(appName.equals("SDPOP"))
    {
    	// SDPOP reads either the change or the request object, chosen by the stored change flag.
    	isChangeEnabled=isChangeEnabledforApp(appName);
    	if(jo.containsKey("response_status"))
    	{
    		JSONObject responseStatus=(JSONObject)jo.get("response_status");
    		String status=(String)responseStatus.get("status");
    		if("failed".equals(status)){
    			return 2;
    		}
    		JSONObject details = null;
    		if (isChangeEnabled) {
    			details = (JSONObject) jo.get("change");
    		} else {
    			details = (JSONObject) jo.get("request");
    		}
    		    		
    		// All nested keys are flattened, and names under udf_fields are removed because
    		// user-defined fields are added separately below with display names from the metadata
    		// call.
    		ArrayList<String> allKeys=getKeysRecursive(details, "");    		
    		Iterator<String> keyIterator=allKeys.iterator();
    						
    		while(keyIterator.hasNext()){    			
    			if(keyIterator.next().contains("@udf_fields")){
    				keyIterator.remove();
    			}
    		}
    		newHelpDeskColumns.addAll(allKeys);   		
     		// The metadata is fetched with the URL and token chosen above, so it uses the stored
     		// values when authtokenAvail is true.
     		JSONObject metaJO=metaInfoFetch(url,authtoken,"SDPOP");
    		HashMap<String,String> columnDisplayMap=getUserDefinedFields(metaJO);
    		ArrayList<String> keyList=new ArrayList<String>(columnDisplayMap.keySet());
    		ArrayList<String> newUDFHelpDeskColumns=new ArrayList<String>();
    		newUDFHelpDeskColumns.addAll(keyList);  
    					
    		// In change mode the stored names carry the change prefix, so it is stripped before
    		// comparison: stored PMP_SDP_CHANGE$_udf_char1@udf_fields compares as
    		// udf_char1@udf_fields.
    		ArrayList<String> oldUDFHelpdeskColumns = null;
			if (isChangeEnabled && "SDPOP".equals(appName)) {
				oldUDFHelpdeskColumns = new ArrayList<String>();
				ArrayList<String> helpdeskColumnsWithPrefix = getHelpDeskAbsoluteColumns(appName);
				for (String string : helpdeskColumnsWithPrefix) {
					String tempStr = string.replace("PMP_SDP_CHANGE$_", "");
					if (tempStr != null) {
						oldUDFHelpdeskColumns.add(tempStr);
					}
				}
			} else {
				oldUDFHelpdeskColumns = HelpDeskUtil.getHelpDeskAbsoluteColumns(appName);
			}
    		 
    		// Only user-defined fields not yet stored are inserted, disabled, with the display
    		// name from the metadata.
    		newUDFHelpDeskColumns.removeAll(oldUDFHelpdeskColumns);
    		if (!newUDFHelpDeskColumns.isEmpty()) {
    			DataObject dudfObj = PersistenceHandler.getNewDO();		
    			for (String newUDFHelpDeskColumn : newUDFHelpDeskColumns) {
					Row r = new Row("Ptrx_HelpDeskAppColumns");
					r.set("APP_ID", appId);
					String udfHelpdeskColumnName = newUDFHelpDeskColumn;
					if (isChangeEnabled) {
						r.set("COLUMN_NAME", "PMP_SDP_CHANGE$_" + udfHelpdeskColumnName);
					} else {
						r.set("COLUMN_NAME", udfHelpdeskColumnName);
					}
					r.set("DISPLAY_NAME", columnDisplayMap.get(udfHelpdeskColumnName));
					r.set("IS_ENABLED", false);
					dudfObj.addRow(r);	
    			}
				PersistenceHandler.persistence.update(dudfObj);
    		}	
    		
    	}
    }
    else if(appName.equals("SDPMSP"))
    {
    	// SDPMSP follows the SDPOP steps without change mode: request object only and no prefix on
    	// stored names.
    	if(jo.containsKey("response_status"))
    	{
    		JSONObject responseStatus=(JSONObject)jo.get("response_status");
    		String status=(String)responseStatus.get("status");
    		if("failed".equals(status)){
    			return 2;
    		}
    		JSONObject details=(JSONObject)jo.get("request"); 
    		    		
    		ArrayList<String> allKeys=getKeysRecursive(details, "");    		
    		Iterator<String> keyIterator=allKeys.iterator();
    						
    		while(keyIterator.hasNext()){    			
    			if(keyIterator.next().contains("@udf_fields")){
    				keyIterator.remove();
    			}
    		}
    		newHelpDeskColumns.addAll(allKeys);    		
    		JSONObject metaJO=new JSONObject();
    		metaJO=metaInfoFetch(url,authtoken,"SDPMSP");
    		HashMap<String,String> columnDisplayMap=getUserDefinedFields(metaJO);
    		ArrayList<String> keyList=new ArrayList<String>(columnDisplayMap.keySet());
    		ArrayList<String> newUDFHelpDeskColumns=new ArrayList<String>();
    		newUDFHelpDeskColumns.addAll(keyList);    					
    		ArrayList<String> oldUDFHelpdeskColumns = null;
    		oldUDFHelpdeskColumns = HelpDeskUtil.getHelpDeskAbsoluteColumns(appName);  
    		
    		newUDFHelpDeskColumns.removeAll(oldUDFHelpdeskColumns);
    		if (!newUDFHelpDeskColumns.isEmpty()) {
    			DataObject dudfObj = PersistenceHandler.getNewDO();		
    			for (String newUDFHelpDeskColumn : newUDFHelpDeskColumns) {
					Row r = new Row("Ptrx_HelpDeskAppColumns");
					r.set("APP_ID", appId);
					String udfHelpdeskColumnName = newUDFHelpDeskColumn;
					r.set("COLUMN_NAME", udfHelpdeskColumnName);
					r.set("DISPLAY_NAME", columnDisplayMap.get(udfHelpdeskColumnName));
					r.set("IS_ENABLED", false);
					dudfObj.addRow(r);	
    			}
				PersistenceHandler.persistence.update(dudfObj);
    		}	
    		
   	}
   }
    else if(appName.equals("ServiceNow"))
    {
    	String key=null;
        // Each top-level key of result is added, and an object value also adds each of its keys as
        // inner@outer; assigned_to {link, value} yields link@assigned_to, value@assigned_to and
        // assigned_to. A reply with neither result nor error adds nothing and later returns 1.
        if (jo.containsKey("result")) 
        {
            JSONObject details= (JSONObject) jo.get("result"); 
            Set keys=details.keySet();
            Iterator j=keys.iterator();
                        while(j.hasNext()){
                                key=(String)j.next();  
                                Object keyValue=details.get(key);
                                if(keyValue instanceof JSONObject){
                                        JSONObject obj=(JSONObject)keyValue;
                                        Set keys2=obj.keySet();
                                        Iterator k=keys2.iterator();
                                        while(k.hasNext()){
                                            String value=(String)k.next()+'@'+key;
                                            newHelpDeskColumns.add(value);
                                        }
                                }
                        newHelpDeskColumns.add(key);
                        }
		}
		else if(jo.containsKey("error"))
        {
        	return 2;
        }
    }
    else if(appName.equals("JiraServiceDesk"))
    {
    	 String key=null;
         // A reply with issueId is a ticket: its top-level keys and one level of nested keys are
         // added, then the label of each requestFieldValues entry; an empty requestFieldValues
         // returns 2.
         if(jo.containsKey("issueId")){
             Set keys=jo.keySet();
             Iterator j=keys.iterator();
             while(j.hasNext()){
                     key=(String)j.next();  
                     Object keyValue=jo.get(key);
                     if(keyValue instanceof JSONObject){
                             JSONObject obj=(JSONObject)keyValue;
                             Set keys2=obj.keySet();
                             Iterator k=keys2.iterator();
                             while(k.hasNext()){
                                 String value=(String)k.next()+'@'+key;
                                 newHelpDeskColumns.add(value);                                    
                             }   
                     }
                     newHelpDeskColumns.add(key);
             }
             JSONArray requestFieldValues = (JSONArray)jo.get("requestFieldValues");
             if(requestFieldValues.size() > 0)
             {
                     for(int count=0; count < requestFieldValues.size(); count++)
                     {
                            JSONObject obj = (JSONObject)requestFieldValues.get(count);
                            key = (String) obj.get("label");
                            newHelpDeskColumns.add(key);
                     }
             }
             else
             {
                     return 2;
             }
         }
         else if(jo.containsKey("error"))
         {
        	 return 2;
         }
    }
    else if ("BMC".equals(appName))
    {
    	String key=null;
    	// Success must be true and Result.Fields non-empty; each field's Name becomes a column.
    	boolean isSuccess=(Boolean)jo.get("Success");
        if(!isSuccess){
        	return 2;
        }
        JSONObject resultObj=(JSONObject)jo.get("Result");
        JSONArray fieldsArray=(JSONArray)resultObj.get("Fields");
        if(fieldsArray.size()>0)
        {
        	for(int count=0;count<fieldsArray.size();count++){
        		 JSONObject obj=(JSONObject)fieldsArray.get(count);
                 key=(String)obj.get("Name");
                 newHelpDeskColumns.add(key);
        	}
        }
        else
        {
        	return 2;
        }
    }
    //
    // Proper name of the help desk columns for the user defined fields
    //
	Properties helpdeskProp = getProperHelpDeskColumn(appName, inputId, authtoken, url);
	
	// In SDPOP change mode the comparison list is the display names, which equal the unprefixed
	// names stored as DISPLAY_NAME for those columns.
	ArrayList helpdeskColumns = null;
	if(isChangeEnabled && appName.equals("SDPOP")){
	 helpdeskColumns = getHelpDeskAbsoluteColumns(appName,true); 	
	}else{
	 helpdeskColumns = getHelpDeskAbsoluteColumns(appName);    	
	}
    // removeAll drops every fresh name already stored; if nothing is left, 1 reports that no new
    // column was found.
    newHelpDeskColumns.removeAll(helpdeskColumns);
    if(newHelpDeskColumns.isEmpty()){
    	return 1;
    }
    // All new columns go into one DataObject and are written by a single update.
    DataObject dobj = PersistenceHandler.getNewDO();
    for(String newHelpDeskColumn : newHelpDeskColumns){
        Row r = new Row("Ptrx_HelpDeskAppColumns");
        r.set("APP_ID",appId);
        String helpdeskColumnName = newHelpDeskColumn;
        // In SDPOP change mode the stored COLUMN_NAME carries the change prefix while DISPLAY_NAME
        // keeps the plain name.
        if(isChangeEnabled && appName.equals("SDPOP")){
        	r.set("COLUMN_NAME","PMP_SDP_CHANGE$_"+ helpdeskColumnName);
        }else{
        	r.set("COLUMN_NAME",helpdeskColumnName);
        }
         if (appName.equals("SDPOD")) 
         {
			// For SDPOD, names starting with udf_ take the display name resolved by
			// getProperHelpDeskColumn, which may be null; other names display as themselves.
			String displayName = (String) helpdeskProp.get(helpdeskColumnName);
			if (helpdeskColumnName.startsWith("udf_")) 
			{
				r.set("DISPLAY_NAME", displayName);
			} 
			else 
			{
				r.set("DISPLAY_NAME", helpdeskColumnName);
			}
		}
		else
		{
			r.set("DISPLAY_NAME",helpdeskColumnName);
		}
    	// New columns start disabled, so with the column filter on they stay hidden until enabled
    	// in saveFilterColumns.
    	r.set("IS_ENABLED",false);
        dobj.addRow(r);
    }
	PersistenceHandler.persistence.update(dobj);
	
	return 0;
}


//This method gets the proper name of the user defined fields
public static Properties getProperHelpDeskColumn(String appName,String input,String authToken,String helpdeskUrl) 
{
	// For SDPOD only: searches for the ticket whose display id is input, fetches its metadata by
	// internal id, and maps each user-defined field name@udf_fields to its display name, using the
	// key when the name is blank. Fields already stored get their stored display name updated
	// instead. Other apps, failures and tickets without metadata give an empty result.
	Properties helpdeskProp = new Properties();
	try
	{

	if (!(appName.equals("SDPOD")))
	{
		return helpdeskProp;
	}

	// The stored names decide between updating an existing column and returning a new display
	// name.
	ArrayList helpdeskColumns = HelpDeskUtil.getHelpDeskAbsoluteColumns(appName);
	HelpDeskUtil.getHelpDeskSettingAllCredential(appName);
    StringBuilder requestUrl=new StringBuilder();
    requestUrl.append(helpdeskUrl);
    requestUrl.append("/api/v3/requests?input_data=");
    // The ticket id is embedded through getSDPODSearchCriteria, which escapes it for JSON and
    // encodes it for the URL.
    requestUrl.append(HelpDeskUtil.getSDPODSearchCriteria(input));
	java.net.URL url=new java.net.URL(requestUrl.toString());
	HttpsURLConnection connection=ProxyServerUtil.getHTTPSURLConnection(url);
	connection.setRequestMethod("GET");
	// The token comes from getOAuthAccessToken, which may refresh and store a new token first.
	connection.setRequestProperty("Authorization","Zoho-oauthtoken "+HelpDeskUtil.getOAuthAccessToken("SDPOD"));
	connection.setRequestProperty("Accept","application/v3+json");		
	BufferedReader reader=null;
	// Error responses are still parsed from the error stream, so an HTTP failure shows up as JSON
	// without requests or metainfo rather than as an exception.
	if(connection.getResponseCode()>=400){
		reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(),StandardCharsets.UTF_8));
	} else {
		reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),StandardCharsets.UTF_8));
	}
	JSONParser jp = new JSONParser();
	Object o = jp.parse(reader);
	reader.close();
	JSONObject jo = (JSONObject)o;
	String internalReqId= "";
	if (jo.containsKey("requests")) 
	{
		JSONArray requestArray= (JSONArray) jo.get("requests");
		if(requestArray.size() > 0) 
		{
			JSONObject requestObj=(JSONObject) requestArray.get(0);
			internalReqId=(String) requestObj.get("id");
			// The search result carries only the internal id, so a second call fetches that
			// ticket's metadata and replaces jo; a null reply ends in the catch.
			jo=HelpDeskUtil.getSDPODTicketDataUsingInternalReqID(internalReqId, "0", helpdeskUrl, true);   
		}
	}
	JSONObject requestFields = new JSONObject();
	String entity="";
	if(jo.containsKey("metainfo")){
		JSONObject requestMetaInfo=(JSONObject)jo.get("metainfo");
		entity=(String)requestMetaInfo.get("entity");		
		requestFields=(JSONObject)requestMetaInfo.get("fields");		
		// status and message are added into the fields object only to mark success or failure for
		// the test below.
		requestFields.put("status", "Success");
	}else{
		requestFields.put("message", "INVALID_TICKET");
		requestFields.put("status", "Failed");
	}
	String status=(String)requestFields.get("status");
	// Proceeds only for a request entity whose fields include udf_fields.
	if(!"Failed".equalsIgnoreCase(status) && "request".equalsIgnoreCase(entity) && requestFields.containsKey("udf_fields")) 
	{
		JSONObject udfFields = (JSONObject) requestFields.get("udf_fields");
		JSONObject  innerUdfFields=(JSONObject)udfFields.get("fields");
		Set keys = innerUdfFields.keySet();
		Iterator iterator = keys.iterator();
		while (iterator.hasNext()) {
			String name = (String) iterator.next();
			JSONObject fieldData=(JSONObject)innerUdfFields.get(name);
			String displayName=(String)fieldData.get("name");
			// A blank or missing name falls back to the field key: udf_sline_5 with no name is
			// shown as udf_sline_5.
			displayName=(displayName!=null && !displayName.equals(""))?displayName:name;
			name=name+ "@udf_fields";
			// A field already stored is renamed in place; only unknown fields are returned for the
			// insert.
			if (helpdeskColumns.contains(name)) 
			{
				if (name.startsWith("udf_")) 
				{
					updateHelpDeskColumnName(appName,name, displayName);
				}
			}
			else 
			{
				helpdeskProp.setProperty(name, displayName);
			}
		}
	}
}
catch (Exception ex) {
    log.log(Level.SEVERE,ex.getMessage(),ex);
}
return helpdeskProp;
}
public static void updateHelpDeskColumnName(String appName,String name,String displayName) throws Exception {
	// Updates DISPLAY_NAME of one stored column found by app and COLUMN_NAME, with a third
	// condition comparing DISPLAY_NAME with the new value; when no row matches, nothing is
	// written.
	Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID") , getHelpDeskAppId(appName) , 0);
	crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "COLUMN_NAME") , (Object)name , 0));
	crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "DISPLAY_NAME") , (Object)displayName , 1));
	DataObject dobj = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", crit);
	if(dobj.containsTable("Ptrx_HelpDeskAppColumns"))
	{
		Row r = dobj.getFirstRow("Ptrx_HelpDeskAppColumns");
		r.set("DISPLAY_NAME",displayName);
		dobj.updateRow(r);
		PersistenceHandler.persistence.update(dobj);
	}

}

    /**
     * Switches the help desk settings for the single default scope, or for each organization id
     * when isMSP. Turning them off also clears ISCONF on every app row through the SkipMSPCriteria
     * persistence calls. Errors are printed and swallowed.
     */
    public static void updateHelpDeskGeneralSetting(boolean isMSP, String updateValue){
        try{
            if(!isMSP){
                updateHelpDeskConfiguration("1",updateValue);
            }else{
                // A null organization list skips the settings loop; the ISCONF clearing below
                // still runs.
                ArrayList orgIdList = OrganizationUtil.getOrganizationIdList();
                if(orgIdList!=null){
                    for(int i=0;i<orgIdList.size();i++){
                    String orgIdStr = String.valueOf(orgIdList.get(i));
                    updateHelpDeskConfiguration(orgIdStr,updateValue);
                    }
                }
            }
            // Only the exact text false clears ISCONF; true leaves app rows as they are.
            if(updateValue.equals("false")){
                Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "ISCONF"), true, 0);
                DataObject data = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_HelpDeskApps", crit);
                if(data.containsTable("Ptrx_HelpDeskApps")){
                    Iterator it = data.getRows("Ptrx_HelpDeskApps");
                    while(it.hasNext()){
                        Row r = (Row) it.next();
                        r.set("ISCONF", false);
                        data.updateRow(r);
                    }
                }
                PersistenceHandler.updateSkipMSPCriteria(data);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Configuration keys get a _orgId suffix for every organization except 1, which uses the bare
     * key, so org 5 writes HELPDESKCONF_5. true updates only HELPDESKCONF; any other value is
     * written to all five help desk keys. Only existing rows matched by both conditions are
     * updated, so a missing key is never created.
     */
    public static void updateHelpDeskConfiguration(String orgIdStr,String updateValue) throws Exception{
        try{
            if(updateValue.equals("true")){
                String key = "HELPDESKCONF";
                String orgKey = "";
                if(orgIdStr!=null&&!orgIdStr.equals("1")){
                    orgKey = key + "_"+orgIdStr;
                }else{
                    orgKey=key;
                }
                Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), orgKey, 0);
                crit = crit.and(new Criteria(new Column("Ptrx_Configuration", "CONFVALUE"), updateValue, 1));
                DataObject configDO = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
                if(configDO.containsTable("Ptrx_Configuration")){
                    Row prow = configDO.getFirstRow("Ptrx_Configuration");
                    prow.set("CONFVALUE",updateValue);
                    configDO.updateRow(prow);
                    PersistenceHandler.persistence.update(configDO);
                }
            }else{
                // Turning off covers the retrieval, no-retrieval, reset and no-reset settings as
                // well as HELPDESKCONF.
                String [] keys = {"RETRIEVALHELPDESK","NORETRIEVALHELPDESK","ENFORCERESETHELPDESK","ENFORCERESETNOHELPDESK","HELPDESKCONF"};
                String key = "";
                String orgKey = "";
                for(int i=0;i<keys.length;i++){
                    key = keys[i];
                    if(orgIdStr!=null&&!orgIdStr.equals("1")){
                        orgKey = key + "_"+orgIdStr;
                    }else{
                        orgKey=key;
                    }
                    Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), orgKey, 0);
                    crit = crit.and(new Criteria(new Column("Ptrx_Configuration", "CONFVALUE"), updateValue, 1));
                    DataObject configDO = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
                    if(configDO.containsTable("Ptrx_Configuration")){
                        Row prow = configDO.getFirstRow("Ptrx_Configuration");
                        prow.set("CONFVALUE",updateValue);
                        configDO.updateRow(prow);
                        PersistenceHandler.persistence.update(configDO);
                    }
                }
            }
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * Runs the handler's helpdeskCheck with either the request's or the stored URL and token and
     * returns its JSON reply. Every failure is logged and gives null, so callers cannot tell the
     * failure kinds apart.
     */
    public static org.json.simple.JSONObject testHelpDeskConfig(Hashtable requestParams) {
        org.json.simple.JSONObject result = null;
        String url = (String) requestParams.get("url");
        String authtoken = (String) requestParams.get("authToken");
        String operation = (String) requestParams.get("Operation");
        String HDType = (String) requestParams.get("HDType");
        String inputId = (String) requestParams.get("inputId");
        String authtokenAvail = (String) requestParams.get("authtokenAvail");
        try {
            Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingAllCredential(HDType);
            if (authtokenAvail.equals("true")) {
                authtoken = (String) helpdeskCred.get("AuthToken");
                url = (String) helpdeskCred.get("HDUrl");
            }
            // The handler is chosen by HDType, not by the configured app, so an app can be tested
            // before it is enabled.
            TicketingSystemInterface helpdeskHandler = HelpDeskUtil.getHelpDeskHandler(HDType);
            result = helpdeskHandler.helpdeskCheck(HDType, url, authtoken, inputId,
                    operation);
        } catch (MalformedURLException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            log.log(Level.SEVERE, ex.getMessage());
        } catch (java.io.IOException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : Server not responding to the Request\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : Server not responding to the Request\n");
            log.log(Level.SEVERE, ex.getMessage());
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(), er);
        }
        return result;
    }

    /**
     * Export resource Password CSV option:
     * @param userId
     * @param accountId
     * @return
     * @throws Exception
     */
    public static boolean isExportPasswordHelpDeskAllowed(Long userId, Long accountId) throws Exception {

        // If the user is an super admin then no condition
        
        if (ResourceUtils.isSuperAdmin(userId)){
            return false;
        }

        // Super admins got false above. Otherwise the global and user RETRIEVALHELPDESK flags must
        // both be on and the no-ticket exemption must be off either globally or for the user; only
        // then does the account-level answer from isRetrievalHelpDeskEnabledOnAccount decide.
        // Every other case gives false.
        if (PMPUtils.isSettingEnabled("RETRIEVALHELPDESK")
                && PMPUtils.isUserHelpDeskOptionEnabled(userId, "RETRIEVALHELPDESK")
                && (!PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK") || !PMPUtils.isUserHelpDeskOptionEnabled(userId, "NORETRIEVALHELPDESK"))) {
                return isRetrievalHelpDeskEnabledOnAccount(userId, accountId);
        }

        return false;
    }

    /**
     * Builds the audit text: the approved or rejected label, then, when the handler returned
     * request properties, a comments section with each key and value joined by commas, then the
     * error message if any. Example: result true, properties {Status=Open}, no error gives the
     * approved label, a dash, the comments label and Status Open.
     */
    public static String getAuditReason(boolean result, Properties requestProperties, String errorMsg){
        String auditReason = "";
        auditReason = result ? I18NUtil.getMsg("jsp.admin.helpdesk.HelpDeskApproved") : I18NUtil.getMsg("jsp.admin.helpdesk.HelpDeskRejected");
        if (requestProperties != null) {
            auditReason += " - " + I18NUtil.getMsg("jsp.resources.PasswordRequest.Comments") + "  ";
            Enumeration e = requestProperties.propertyNames();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                auditReason += (key + " " + requestProperties.getProperty(key));
                if (e.hasMoreElements()) {
                    auditReason += " , ";
                }
            }
        }
        // A null errorMsg adds nothing; otherwise the error label and text follow a dash.
        auditReason += errorMsg == null ? "" : (" - " + I18NUtil.getMsg("java.util.HelpDeskUtil.errorMsg")
                + errorMsg);
        return auditReason;
    }

    /**
     * The added app name is not SDP, so this form always asks the handler.
     */
    public static HashMap checkViewHelpDesk(String helpdeskRequestId, Long passwdId, Long userId, String message) {
        return checkViewHelpDesk(helpdeskRequestId, passwdId, userId, message, "");
    }

    /**
     * Central ticket check. It builds the value map the criteria compare against (account fields,
     * login user fields, the request type and, under MSP, organization names), the credentials and
     * the three criteria sets with their expressions, then calls checkViewHelpDeskRequest on the
     * configured handler. RESULT says whether the ticket passed, HDACCESS is true only when no
     * error arose, and AUDITREASON holds the text from getAuditReason.
     */
    public static HashMap checkViewHelpDesk(String helpdeskRequestId, Long passwdId, Long userId, String message, String helpdeskAppName) {
        HashMap output = new HashMap();
        boolean result = false;
        boolean hdAccess = false;
        String errorMsg = null;
        Properties requestProperties = null;
        TicketingSystemInterface helpdeskHandler = null;
        try {
            helpdeskHandler = HelpDeskUtil.getHelpDeskHandler();
            // A missing handler is turned into ClassNotFoundException so it is reported with that
            // exception's message.
            if(helpdeskHandler == null){
                throw new ClassNotFoundException();
            }
            // Account values are gathered first and the user's own values added after, so the user
            // labels overwrite any account key with the same label.
            Properties pmpColumns = HelpDeskUtil.getPMPColumnValues(passwdId);
            HelpDeskUtil.addLoginUserValues(userId, pmpColumns);
            // The caller's message, such as RESET, is stored under the request type label so
            // criteria can compare against it.
            pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.RequestType"), message);
            if (MSPUtil.isMSPEnabled) {
                OrganizationUtil orgInstance = OrganizationUtil.getInstance();
                Long userOrgId = orgInstance.getOrganizationIdForUser(userId);
                // The current organization comes from the thread-local id, which may differ from
                // the user's own organization.
                Long userCurrentOrgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                String userOrgName = OrganizationUtil.getOrganizationName(userOrgId);
                String userCurrentOrgName = OrganizationUtil.getOrganizationName(userCurrentOrgId);
                pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.MSPOrgName"), userOrgName);
                pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.MSPCurrentOrgName"), userCurrentOrgName);
            }
            Properties credentials = new Properties();
            Hashtable credentialDetails = HelpDeskUtil.getHelpDeskSettingCredential();
            Hashtable helpdeskAdvancedDetails = HelpDeskUtil.getHelpDeskAdvancedConfigDetails();
            // Both values come from getHelpDeskSettingCredential and may be empty text, never
            // null.
            credentials.setProperty("TICKETINGSYSTEMURL", (String) credentialDetails.get("HDUrl"));
            credentials.setProperty("AUTHTOKEN", (String) credentialDetails.get("AuthToken"));
            String appName = (String) credentialDetails.get("HDName");
            org.json.simple.JSONObject criteriaDetails = new org.json.simple.JSONObject();
            org.json.simple.JSONArray pmphelpdeskCriteriaColumns = HelpDeskUtil.getHelpDeskCriteriaColumns();
            org.json.simple.JSONArray helpdeskPmpCriteriaColumns = HelpDeskUtil.getHelpDeskPmpCriteriaColumns();
            org.json.simple.JSONArray helpdeskvalueCriteriaColumns = HelpDeskUtil.getHelpDeskCnCriteriaColumns();
            // The Others app is sent an empty criteria object.
            if (!appName.equals("Others")) {
                criteriaDetails.put("PMPTICKETCRITERIA", helpdeskAdvancedDetails.get("PMPHELPDESKCRITERIA"));
                criteriaDetails.put("ISPMPTICKETCRITERIA", helpdeskAdvancedDetails.get("ISPMPHELPDESKCRITERIA"));
                criteriaDetails.put("PMPTICKETCRITERIACOLUMNS", pmphelpdeskCriteriaColumns);
                criteriaDetails.put("TICKETVALUECRITERIA", helpdeskAdvancedDetails.get("HELPDESKVALUECRITERIA"));
                criteriaDetails.put("ISTICKETVALUECRITERIA", helpdeskAdvancedDetails.get("ISHELPDESKVALUECRITERIA"));
                criteriaDetails.put("TICKETVALUECRITERIACOLUMNS", helpdeskvalueCriteriaColumns);
                criteriaDetails.put("HDTICKETCRITERIA", helpdeskAdvancedDetails.get("HELPDESKPMPCRITERIA"));
                criteriaDetails.put("ISHDTICKETCRITERIA", helpdeskAdvancedDetails.get("ISHELPDESKPMPCRITERIACONF"));
                criteriaDetails.put("HDTICKETCRITERIACOLUMNS", helpdeskPmpCriteriaColumns);

            }
            // Only SDPOD receives the change-id status fields.
            if (appName.equals("SDPOD")) {
                criteriaDetails.put("TICKETCHANGEIDSTATUS", helpdeskAdvancedDetails.get("HELPDESKCHANGEIDSTATUS"));
                criteriaDetails.put("ISTICKETCHANGEIDSTATUS", helpdeskAdvancedDetails.get("ISHELPDESKCHANGEIDSTATUS"));
            }

            // When the caller passes SDP the handler is not asked and RESULT stays false.
            if(!"SDP".equals(helpdeskAppName)) {
                result = helpdeskHandler.checkViewHelpDeskRequest(helpdeskRequestId, pmpColumns, credentials, criteriaDetails);
            }
        } catch (NoClassDefFoundError er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(), er);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(11);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(), er);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(12);
        } catch (ClassNotFoundException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(3);
        } catch (ClassCastException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(4);
        } catch (RuntimeException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(5);
        } catch (NoSuchAlgorithmException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(6);
        } catch (KeyManagementException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(6);
        } catch (MalformedURLException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            errorMsg = HelpDeskExceptionConstants.getExceptionString(7);
        } catch (java.io.IOException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : Server not responding to the Request\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : Server not responding to the Request\n");
            log.log(Level.SEVERE, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(8);
        } catch (ParseException ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(9);
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
            errorMsg = HelpDeskExceptionConstants.getExceptionString(10);
        }
        // These handler calls run outside the main try, each guarded separately; if
        // helpdeskHandler is null they throw NullPointerException, which is caught and logged.
        try {
            if (helpdeskHandler.getErrorMsg() != null) {
                errorMsg = errorMsg == null ? helpdeskHandler.getErrorMsg() : (errorMsg+helpdeskHandler.getErrorMsg());
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(), er);
        }
        // Request properties from the handler feed the comments part of the audit reason.
        try {
            requestProperties = helpdeskHandler.getRequestProperties();
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(), ex);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(), er);
        }
        // hdAccess means the help desk was reached without error; helpDeskResetCheckCertificate
        // uses it to tell a rejected ticket from a failed check.
        hdAccess = errorMsg == null;
        output.put("RESULT", result);
        output.put("HDACCESS", hdAccess);
        output.put("AUDITREASON", getAuditReason(result, requestProperties, errorMsg));
        return output;
    }

    /**
     * Converts the selective column map into an array of objects with columnId and columnName. A
     * null map makes the loop throw and null is returned.
     */
    public static org.json.JSONArray getSelectiveHelpDeskColumnsAsJson(String appName, boolean isSelect) {
        org.json.JSONArray json = new org.json.JSONArray();
        HashMap<String, Properties> selectedColumnMap = HelpDeskUtil.getSelectiveHelpDeskColumns(appName,
                isSelect);
        try {
            for (Map.Entry<String, Properties> list : selectedColumnMap.entrySet()) {
                org.json.JSONObject responseJson = new org.json.JSONObject();
                String columnId = list.getKey();
                Properties columnName = list.getValue();
                responseJson.put("columnId", columnId);
                responseJson.put("columnName", columnName.getProperty("columnname"));
                json.put(responseJson);
            }
            return json;
        } catch (Exception e) {
            log.log(Level.SEVERE, "Exception in getting getSelectiveHelpDeskColumns for Ticketing system view");
            return null;
        }
    }

    /**
     * Parses the comma separated ids, keeping those MSPUtil.isValid accepts, then sets IS_ENABLED
     * true on the app's columns matched by columnIdCri and false on those matched by
     * otherColumnCri. The ISCOLUMNFILTER flag then follows isSelected, and the audit reason says
     * whether the filter was turned on, off, or only its columns changed. A failure returns status
     * false with a localized error message.
     */
    public static org.json.JSONObject saveFilterColumns(String appName, String selectedColumnIds, String isSelected, String loginUser, String ipAddress) {
        String message = "";
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            Long appId = getHelpDeskAppId(appName);
            boolean isHelpDeskColumnFilterOld = isHelpDeskColumnFilterEnabled(appName);
            boolean isHelpDeskColumnFilterNew = false;
            // Only the text true, after trimming, switches the filter on; null or anything else
            // means off.
            if (isSelected != null && "true".equals(isSelected.trim())) {
                isHelpDeskColumnFilterNew = true;
            }
            ArrayList<Long> selectedColumnIdList = new ArrayList<>();
            String columnid = "";
            StringTokenizer stoken = new StringTokenizer(selectedColumnIds, ",");
            while (stoken.hasMoreTokens()) {
                columnid = stoken.nextToken();
                if (MSPUtil.isValid(columnid)) {
                    selectedColumnIdList.add(Long.valueOf(columnid));
                }
            }
            Long[] columnIdArray = selectedColumnIdList.toArray(new Long[0]);
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), appId,
                    0);
            // Both criteria extend the same app condition with a condition on APPCOLUMN_ID against
            // the parsed ids, so only this app's columns are touched.
            Criteria columnIdCri = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"), columnIdArray,
                    8));
            Criteria otherColumnCri = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APPCOLUMN_ID"), columnIdArray,
                    9));
            DataObject columnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", columnIdCri);
            if (columnDo != null && columnDo.containsTable("Ptrx_HelpDeskAppColumns")) {
                Iterator<Row> columnRowItr = columnDo.getRows("Ptrx_HelpDeskAppColumns");
                while (columnRowItr.hasNext()) {
                    Row row = columnRowItr.next();
                    row.set("IS_ENABLED", true);
                    columnDo.updateRow(row);
                }
                PersistenceHandler.update(columnDo);
            }
            DataObject otherColumnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", otherColumnCri);
            if (otherColumnDo != null && otherColumnDo.containsTable("Ptrx_HelpDeskAppColumns")) {
                Iterator<Row> columnRowItr = otherColumnDo.getRows("Ptrx_HelpDeskAppColumns");
                while (columnRowItr.hasNext()) {
                    Row row = columnRowItr.next();
                    row.set("IS_ENABLED", false);
                    otherColumnDo.updateRow(row);
                }
                PersistenceHandler.update(otherColumnDo);
            }
            // The success message is set before the filter flag and audit steps; a failure in them
            // replaces it with the error message in the catch.
            message = I18NUtil.getMsg("java.SelectiveHelpDeskColumn.updated_successfully");
            json.put("message", message);
            json.put("status", true);
            String reason = "";
            // Comparing the old and new flag picks one of three audit keys, so the flag is written
            // only when it actually changes.
            if (!isHelpDeskColumnFilterOld && isHelpDeskColumnFilterNew) {
                reason = "java.HelpDeskUtil.Reason.ColumnFilter_enabled";
                enableColumnFilter(appName);
            } else if (isHelpDeskColumnFilterOld && !isHelpDeskColumnFilterNew) {
                disableColumnFilter(appName);
                reason = "java.HelpDeskUtil.Reason.ColumnFilter_disabled";
            } else {
                reason = "java.HelpDeskUtil.Reason.ColumnFilter_modified";
            }
            if (MSPUtil.isValid(reason)) {
                PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), reason, new String[]{getAppDisplayName(appName)}));
            }
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception while saving selective helpdesk columns", ex);
            message = I18NUtil.getMsg("java.SelectiveHelpDeskColumn.Error_while_saving");
            json.put("message", message);
            json.put("status", false);
        }
        return json;
    }

    static {
    	// Reassigns the logger field, which already holds the same logger from its declaration.
    	log = Logger.getLogger(HelpDeskUtil.class.getName());
    }

    /**
     * Wraps testHelpDeskConfig for a JSON reply: result holds the response text, or a fixed
     * invalid credentials marker when the test returned null.
     */
    public static org.json.JSONObject testTSConfig(Hashtable requestParams) {
        org.json.JSONObject json = new org.json.JSONObject();
        String jsonStr = "<--- Invalid Credentials --->";
        try {
            JSONObject testResponse = testHelpDeskConfig(requestParams);
            if ((testResponse != null)) {
                jsonStr = testResponse.toString();
            }
            json.put("result", jsonStr);

        }
        catch (Exception ex) {
            log.log(Level.SEVERE, "Exception while testing helpdesk integration", ex);
        }
        return json;

    }

    /**
     * Runs the connection test and then the column population, each calling the help desk
     * separately, and maps the population code to a message: 0 and 1 count as populated, 2 and 3
     * as failed. An exception leaves whatever keys were set before it.
     */
    public static org.json.JSONObject populateHelpDeskColumnsAsJson(Hashtable requestParams) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json = testTSConfig(requestParams);
            // populateHelpDeskColumns may throw before its own try, for example on a missing
            // authtokenAvail; the catch below then returns the test result alone.
            int populateResult = populateHelpDeskColumns(requestParams);
            json.put("populate", true);
            String message = "";
            boolean isPopulated = false;
            if (populateResult == 0) {
                message = I18NUserUtil.getMsg(".index.HelpDesk_Column_Populate");
                isPopulated = true;

            }
            else if (populateResult == 1) {
                message = I18NUserUtil.getMsg(".index.HelpDesk_Column_Populate_Prob");
                isPopulated = true;
            }
            else {
                message = I18NUserUtil.getMsg(".index.HelpDesk_Column_Populate_Fail");
            }
            json.put("columnMessage", message);
            json.put("isPopulated", isPopulated);
        }
        catch (Exception ex) {
            log.log(Level.SEVERE, "Exception while testing helpdesk integration", ex);
        }
        return json;
    }
    
    /**
     * Compares a vault value with a ticket value for the given match type. Text types ignore case:
     * CONTAINS of Server01 and SERVER is true. Any other type is numeric: both sides must parse as
     * long, and an empty value1, or a value2 that is empty, 0 or -1, gives false first. Example:
     * GREATER_THAN of 10 and 7 is true; an unknown type that parses returns false.
     */
    public static boolean checkValid(String value1, String matchType, String value2) {
        log.log(Level.FINEST, "Value 1 : PMP Col : "+value1);
        log.log(Level.FINEST, "Value 2 : Helpdesk Col : "+value2);
        log.log(Level.FINEST, "MatchType : "+matchType);
        boolean output = false;
        if ("EQUAL".equals(matchType)) {
            output = value1.equalsIgnoreCase(value2);
        }
        else if ("NOT_EQUAL".equals(matchType)) {
            output = !(value1.equalsIgnoreCase(value2));
        }else if ("CONTAINS".equals(matchType)) {
            output = value1.toLowerCase().contains(value2.toLowerCase());
        }else if ("NOT_CONTAINS".equals(matchType)) {
            output = !(value1.toLowerCase().contains(value2.toLowerCase()));
        }else if ("STARTS_WITH".equals(matchType)) {
            output = value1.toLowerCase().startsWith(value2.toLowerCase());
        }else if ("ENDS_WITH".equals(matchType)) {
            output = value1.toLowerCase().endsWith(value2.toLowerCase());
        }else {
            Long column1 = null;
            Long column2 = null;
            try {
                // The ticket value 0 or -1 is refused like empty text, so GREATER_THAN of 5 and 0
                // gives false instead of true.
                if("".equals(value1) || "0".equals(value2) || "-1".equals(value2) || "".equals(value2)){
                    log.log(Level.FINEST, "Output : inputs are not valid for comparison");
                    return false;
                }
                // A value that is not a whole number, such as 3.5, fails here and the comparison
                // is false.
                column1 = Long.parseLong(value1);
                column2 = Long.parseLong(value2);
            }
            catch(Exception e){
                log.log(Level.SEVERE, "Output : error in parsing inputs for comparison");
                return false;
            }
            int result = column1.compareTo(column2);
            if ("LESS_THAN".equals(matchType)) {
                if (result < 0) {
                    output = true;
                }
            }else if ("GREATER_THAN".equals(matchType)) {
                if (result > 0) {
                    output = true;
                }
            }else if ("LESS_THAN_EQUAL".equals(matchType)) {
                if (result <= 0) {
                    output = true;
                }
            }else if ("GREATER_THAN_EQUAL".equals(matchType)) {
                if (result >= 0) {
                    output = true;
                }
            }
        }
        log.log(Level.FINEST, "Ouput : "+output);
        return output;
    }

    /**
     * Applies Approve, Reject or Suspend to one custom implementation row. It refuses with the
     * class error message when the approver owns the row or when an approval's class cannot be
     * loaded. Approve marks the row approved and then sets the app's advanced flag, whose result
     * is reported; Reject deletes the row and clears the Others name; Suspend unapproves it and
     * clears the app's advanced flag. Any other type only writes the audit.
     */
    public static org.json.JSONObject changeCustomImplStatus(final Long implId, final Long approverId, String approveType, final String userName, final String ipAddress) {
        final org.json.JSONObject responseJson = new org.json.JSONObject();
        boolean isStateChangeSuccess = false;
        String status = "";
        try {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
            Column column = new Column("Ptrx_HelpDeskCustomImplDetails", "*");
            queryImpl.addSelectColumn(column);
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails", "HELPDESKCUSTOMIMPL_ID"), (Object)implId, 0);
            queryImpl.setCriteria(crit);
            DataObject obj = PersistenceHandler.persistence.get(queryImpl);
            Row firstRow = obj.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
            final Long appId = (Long)firstRow.get("APP_ID");
            final String appName = getHelpDeskAppName(appId);
            final Long ownerId =(Long)firstRow.get("OWNER");
            // The owner can never change the state of their own class, so registration and
            // approval stay with different users.
            if(approverId.equals(ownerId) || ("Approve".equals(approveType) && !checkApprove(appName))){
                status = I18NUserUtil.getMsg("java.admin.HelpDeskIntegrate.implClassJarError");
                responseJson.put("status", isStateChangeSuccess);
                responseJson.put("message", status);
                return responseJson;
            }
            final String className = (String)firstRow.get("IMPLEMENTATION_CLASS");
            if ("Approve".equals(approveType)) {
                firstRow.set("APPROVEDBY", (Object)approverId);
                firstRow.set("ISAPPROVED", Boolean.valueOf(true));
                obj.updateRow(firstRow);
                PersistenceHandler.persistence.update(obj);
                status = I18NUtil.getMsg("java.GeneralTransformer.Approved");
            }
            else if ("Reject".equals(approveType)) {
                // crit still selects the single implementation row by HELPDESKCUSTOMIMPL_ID, so
                // only that row is deleted.
                PersistenceHandler.delete(crit);
                status = I18NUtil.getMsg("java.utils.HelpDeskUtil.Rejected");
                PMPUtils.updateConfiguration("HELPDESKOTHERSNAME", "");
                isStateChangeSuccess = true;
            }
            else if ("Suspend".equals(approveType)) {
                firstRow.set("ISAPPROVED", Boolean.valueOf(false));
                obj.updateRow(firstRow);
                PersistenceHandler.persistence.update(obj);
                // A second query locates the app row with the advanced flag set, with a further
                // condition comparing APP_NAME with Others, and clears the flag.
                queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
                queryImpl.addSelectColumn(new Column("Ptrx_HelpDeskApps", "*"));
                crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_ID"), (Object)appId, 0);
                crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskApps", "ISADVANCEDIMPLCONF"), Boolean.valueOf(true), 0));
                crit = crit.and(new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), (Object)"Others", 1));
                queryImpl.setCriteria(crit);
                obj = PersistenceHandler.persistence.get(queryImpl);
                if (obj.containsTable("Ptrx_HelpDeskApps")) {
                    firstRow = obj.getFirstRow("Ptrx_HelpDeskApps");
                    firstRow.set("ISADVANCEDIMPLCONF", Boolean.valueOf(false));
                    obj.updateRow(firstRow);
                    PersistenceHandler.persistence.update(obj);
                }
                status = I18NUtil.getMsg("java.utils.HelpDeskUtil.Suspended");
                isStateChangeSuccess = true;
            }
            PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_implementation_class_status", new String[] { getAppDisplayName(appName), className, status }));
            if ("Approve".equals(approveType)) {
                // Approval success is reported by enableHelpDeskAdvancedConf, which also returns
                // true when the flag was already on.
                isStateChangeSuccess = enableHelpDeskAdvancedConf(appId, userName, ipAddress);
            }
            responseJson.put("type", (Object)approveType);
            responseJson.put("status", isStateChangeSuccess);
            responseJson.put("appName", (Object)appName);
            responseJson.put("message", (Object)("Custom Implementation of helpdesk has been successfully " + status));
        }
        catch (Exception ex) {
            HelpDeskUtil.log.log(Level.SEVERE, ex.getMessage(), ex);
            responseJson.put("status", false);
            responseJson.put("message", "Failed to update the status");
        }
        return responseJson;
    }

    /**
     * Builds a javascript call that opens the SDPOD OAuth authorization page with the stored
     * client id, the scopes, offline access and a redirect back to this product's SDPOD
     * authentication page, whose path depends on FeatureEditionMapper.isRAMOnly. Missing stored
     * values stay empty, and errors give empty text.
     */
    public static String getSDPODAuthURLCallFunction() {
        StringBuilder sdpodAuthUrl = new StringBuilder();
        String onClickMethod = "";
        String redirectUrl = "";
        try {
            String clientID = "";
            Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), (Object) "SDPOD", 0);
            DataObject columnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
            if(columnDo.containsTable("Ptrx_HelpDeskApps")){
                Row getClient = columnDo.getFirstRow("Ptrx_HelpDeskApps"); 
                String tempClientID = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("CLIENT_ID"));
                if((tempClientID!=null) && !("".equals(tempClientID))){
                    clientID = tempClientID;
                }
                String tempRedirect = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("REDIRECT_URL"));
                if((tempRedirect!=null) && !("".equals(tempRedirect))){
                    redirectUrl = tempRedirect;
                }
            }
            // %23 is the encoded # of the client-side route, kept encoded so it survives inside
            // the redirect_uri parameter.
            String productBasedUri = FeatureEditionMapper.isRAMOnly()?"/AMPHome.html%23/amp/SDPODAuthentication/":"/PassTrixMain.cc%23/SDPODAuthentication/code/";
            String redirectURI = redirectUrl + productBasedUri;

            sdpodAuthUrl.append("https://accounts.zoho.com/oauth/v2/auth?response_type=code&client_id=");
            sdpodAuthUrl.append(clientID);
            sdpodAuthUrl.append("&scope=");
            sdpodAuthUrl.append("SDPOnDemand.requests.READ,SDPOnDemand.changes.READ,SDPOnDemand.general.READ");
            sdpodAuthUrl.append("&access_type=offline&redirect_uri=");
            sdpodAuthUrl.append(redirectURI);
            onClickMethod = "javascript:openOAuthForSDPOD('"+sdpodAuthUrl.toString()+"')";
        }
        catch (Exception ex) {
            HelpDeskUtil.log.log(Level.SEVERE, "Error in getting SDPOD Oauth URL", ex);
        }
        return onClickMethod;
    }

    /**
     * Exchanges the stored refresh token for a new access token by a POST to the accounts domain
     * stored in the row. On a reply without error the new token is encrypted into the row together
     * with expires_in and the current time, which getOAuthAccessToken uses to judge expiry; the
     * returned object carries status and the plain access_token.
     */
    public static org.json.JSONObject refreshSDPODAccessToken(DataObject columnDo) {
        HelpDeskUtil.log.log(Level.FINEST, "In refreshSDPODAccessToken method to refresh SDPOD token as it is expired...");
        org.json.JSONObject responseJson = new org.json.JSONObject();
        String clientID = "";
        String clientSecret = "";
        String accountsDC = "";
        String refreshToken = "";
        String redirectUrl = "";
        try{
            JSONObject responseData = new JSONObject();
            if(columnDo.containsTable("Ptrx_HelpDeskApps")){
                Row getClient = columnDo.getFirstRow("Ptrx_HelpDeskApps"); 
                String tempClientID = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("CLIENT_ID"));
                if((tempClientID!=null) && !("".equals(tempClientID))){
                    clientID = tempClientID;
                }
                String tempClientSecret = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("CLIENT_SECRET"));
                if((tempClientSecret!=null) && !("".equals(tempClientSecret))){
                    clientSecret = tempClientSecret;
                }
                // The accounts domain is stored encrypted like the other client values and forms
                // the start of the token URL.
                String tempAccountsDC = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("ZOHO_ACCOUNTS_DC"));
                if((tempAccountsDC!=null) && !("".equals(tempAccountsDC))){
                    accountsDC = tempAccountsDC;
                }
                String tempRefreshToken = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("REFRESH_TOKEN"));
                if((tempRefreshToken!=null) && !("".equals(tempRefreshToken))){
                    refreshToken = tempRefreshToken;
                }
                String tempRedirect = PMPAPI.getInstance().getPMPED().decryptPassword((String)getClient.get("REDIRECT_URL"));
                if((tempRedirect!=null) && !("".equals(tempRedirect))){
                    redirectUrl = tempRedirect;
                }
            }
            String productBasedUri = FeatureEditionMapper.isRAMOnly()?"/AMPHome.html%23/amp/SDPODAuthentication/":"/PassTrixMain.cc%23/SDPODAuthentication/code/";
            String redirectURI = redirectUrl + productBasedUri;
            StringBuilder accessURL = new StringBuilder();
            accessURL.append(accountsDC);
            accessURL.append("/oauth/v2/token?refresh_token=");
            accessURL.append(refreshToken);
            accessURL.append("&grant_type=refresh_token&client_id=");
            accessURL.append(clientID);
            accessURL.append("&client_secret=");
            accessURL.append(clientSecret);
            accessURL.append("&redirect_uri=");
            accessURL.append(redirectURI);
            accessURL.append("&scope=");
            accessURL.append("SDPOnDemand.requests.READ,SDPOnDemand.changes.READ,SDPOnDemand.general.READ");
            URL url = new URL(accessURL.toString());
            HttpsURLConnection connection = ProxyServerUtil.getHTTPSURLConnection(url);
            connection.setRequestMethod("POST");
            BufferedReader reader = null;
            // Error responses are read from the error stream, so a rejected refresh still parses
            // as JSON containing error and ends with status false.
            if (connection.getResponseCode() >= 400) {
                HelpDeskUtil.log.log(Level.FINEST, "Issue in refreshing access token...");
                reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
            }else{
                HelpDeskUtil.log.log(Level.FINEST, "Access Token refreshed successfully...");
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            }
            JSONParser jsonParser = new JSONParser();
            Object parseObj = jsonParser.parse(reader);
            reader.close();
            responseData = (JSONObject)parseObj;
            Long currentTime = System.currentTimeMillis();
            if(!responseData.containsKey("error")){
            if(columnDo.containsTable("Ptrx_HelpDeskApps")){
                Row saveClientData = columnDo.getFirstRow("Ptrx_HelpDeskApps");
                saveClientData.set("ACCESS_TOKEN", PMPAPI.getInstance().getPMPED().encryptPassword((String)responseData.get("access_token")));
                // expires_in is stored as received, in seconds, and getOAuthAccessToken multiplies
                // it by 1000.
                saveClientData.set("ACCESS_TOKEN_VALIDITY", responseData.get("expires_in"));
                saveClientData.set("ACCESS_TOKEN_CREATED_TIME", currentTime);
                columnDo.updateRow(saveClientData);
                }
                PersistenceHandler.persistence.update(columnDo);
                responseJson.put("access_token", responseData.get("access_token"));
                responseJson.put("status", true);
                HelpDeskUtil.log.log(Level.FINEST, "Access Token successfully stored in DB and returned for API call...");
            } else {
                HelpDeskUtil.log.log(Level.SEVERE, "Error in refreshing access token for SDPOD");
                responseJson.put("status", false);
            }
            
        }catch(Exception ex){
            HelpDeskUtil.log.log(Level.SEVERE, "Error in refreshing access token for SDPOD", ex);
            responseJson.put("status", false);
        }
        return responseJson;
    }

    /**
     * Adds each key of a nested object as key@parent: requester {id, name} gives id@requester and
     * name@requester. Errors are logged and stop the rest.
     */
    private static void getInnerJsonObject(ArrayList helpdeskColumns, String key, Object keyValue) {
        try {
            JSONObject reqInnerData = (JSONObject) keyValue;

            Set keys2 = reqInnerData.keySet();
            Iterator iterator = keys2.iterator();
            while (iterator.hasNext()) {
                String key2 = (String) iterator.next();
                String key2key1 = key2 + '@' + key;
                helpdeskColumns.add(key2key1);
            }
        } catch (Exception ex) {
            HelpDeskUtil.log.log(Level.SEVERE, "Error in getInnerJsonObject " + ex);
        }
    }

    /**
     * For an array of objects adds each distinct inner key once as key@parent:
     * [{id:1},{id:2,name:a}] under tasks gives id@tasks and name@tasks. Elements that are not
     * objects are skipped, and keys come out in HashMap order.
     */
    private static void getInnerJsonArray(ArrayList helpdeskColumns, String key, Object keyValue) {
        try {
            JSONArray reqInnerData = (JSONArray) keyValue;
            HashMap<String, String> arrayMap = new HashMap<String, String>();
            int size = reqInnerData.size();
            if (size > 0) {
                for (int count = 0; count < size; count++) {
                    Object innerArray = reqInnerData.get(count);

                    if (innerArray instanceof JSONObject) {
                        JSONObject arrayObj = (JSONObject) innerArray;
                        Set keys2 = arrayObj.keySet();
                        Iterator iterator = keys2.iterator();
                        while (iterator.hasNext()) {
                            String innerKey = (String) iterator.next();
                            String newKey = innerKey + '@' + key;
                            String newKeyValue = (arrayObj.get(innerKey) == null) ? "null" : arrayObj.get(innerKey).toString();
                            if (arrayMap.containsKey(newKey)) {
                                String existingValue = arrayMap.get(newKey);
                                arrayMap.put(newKey, existingValue + "," + newKeyValue);
                            } else {
                                arrayMap.put(newKey, newKeyValue);
                            }
                        }
                    }
                }
                for (String mainKey : arrayMap.keySet()) {
                    helpdeskColumns.add(mainKey);
                }
            }
        } catch (Exception ex) {
            HelpDeskUtil.log.log(Level.SEVERE, "Error in getInnerJsonArray " + ex);
        }
    }

    /**
     * Fetches one SDPOD ticket by internal id from the requests path for operation 0 or the
     * changes path for 1, optionally with its metainfo; any other operation returns null without a
     * call. Uses the Authorization header built from getOAuthAccessToken, and errors give null.
     */
    public static JSONObject getSDPODTicketDataUsingInternalReqID(String internalID, String operation, String hdUrl, boolean getMetaInfo) {
        JSONObject responseJson = null;
        try {
            String output = null;
            StringBuilder request = new StringBuilder();
            request.append(hdUrl);
            if ("0".equals(operation)) { // No I18N
                request.append("/api/v3/requests/"); // No I18N
            } else if ("1".equals(operation)) { // No I18N
                request.append("/api/v3/changes/"); // No I18N
            } else {
                return responseJson;
            }
            request.append(internalID);
            if(getMetaInfo){
                request.append("/_metainfo");
            }
            HelpDeskUtil.log.log(Level.FINEST, "Going to  get Ticket Data Using Internal Request ID : ServiceDeskPlusOnDemand");
            URL url = new URL(request.toString());
            HttpsURLConnection connection = ProxyServerUtil.getHTTPSURLConnection(url);
            connection.setRequestMethod("GET"); // No I18N
            connection.setRequestProperty("Authorization", "Zoho-oauthtoken "+ getOAuthAccessToken("SDPOD"));
            connection.setRequestProperty("Accept", "application/v3+json"); // No I18N
            BufferedReader reader = null;
            // Error bodies are parsed too, so an HTTP failure with a JSON body is returned as that
            // JSON rather than null.
            if (connection.getResponseCode() >= 400) {
                reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), StandardCharsets.UTF_8));
            }else{
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            }
            JSONParser jsonParser = new JSONParser();
            Object obj = jsonParser.parse(reader);
            reader.close();
            responseJson = (JSONObject)obj;
        }
        catch (Exception ex) {
            HelpDeskUtil.log.log(Level.SEVERE, "Error in getTicketDataUsingReqID " + ex);
        }
        return responseJson;
    }

    /**
     * Builds the input_data JSON for a search on display_id equal to ticketID, escaping the id for
     * JSON and then URL-encoding the whole text for a query string. Example: ticket 42 gives a
     * search_criteria entry with field display_id, condition is and value 42.
     */
    public static String getSDPODSearchCriteria(String ticketID) {
        String responseStr = "";
        try {
            responseStr = "{\"list_info\": {\"search_criteria\": [{\"field\": \"display_id\",\"condition\": \"is\",\"value\": \""+JSONObject.escape(ticketID)+"\"}]}}";
            responseStr = IAMEncoder.encodeURL(responseStr, false);
        }
        catch (Exception ex) {
            HelpDeskUtil.log.log(Level.SEVERE, "Error in getSearchCriteria " + ex);
        }
        return responseStr;
    }

	/**
	 * Returns a usable access token for SDPOD or JiraServiceDesk. The stored token is reused while
	 * now is before the cutoff; otherwise the app-specific refresh runs and its token is returned.
	 * Example: created at 1,000,000 ms with validity 3600 gives 1,000,000 + 3,600,000 − 300,000 =
	 * 4,300,000 as cutoff. Empty text is returned when no row, token or refresh succeeds; a null
	 * created time or validity throws inside and also ends empty.
	 */
	public static String getOAuthAccessToken(String appName) {
		log.log(Level.FINEST, "In getOAuthAccessToken method to get access token for API call...");
		String accessToken = "";
		try {
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), appName, Criteria.EQUAL);
			DataObject columnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
			if(columnDo.containsTable("Ptrx_HelpDeskApps"))
			{
				Row getClient = columnDo.getFirstRow("Ptrx_HelpDeskApps");
				Long createdTime = (Long) getClient.get("ACCESS_TOKEN_CREATED_TIME");
				Long accessTokenValidity = (Long) getClient.get("ACCESS_TOKEN_VALIDITY");
				//The token is treated as expired five minutes before its actual expiry
				Long validity = createdTime + ((accessTokenValidity*1000)-(Long.parseLong("300000")));
				Long currentTime = System.currentTimeMillis();
				// compareTo is negative only while the current time is before the cutoff.
				int isValid = currentTime.compareTo(validity);
				if(isValid < 0) //If so, then the access token has validity so use the same.
				{
					log.log(Level.FINEST, "Token has validity so using existing token...");
					String tempAccessToken = PMPAPI.getInstance().getPMPED().decryptPassword((String) getClient.get("ACCESS_TOKEN"));
					if(tempAccessToken != null && !"".equals(tempAccessToken))
					{
						accessToken = tempAccessToken;
					}
				}
				else
				{
					log.log(Level.FINEST, "Token validity has expired so generating new token...");
					org.json.JSONObject tokenJson = new org.json.JSONObject();
					// Other app names cannot refresh and fall through with status false.
					switch (appName){
					case "SDPOD" : tokenJson = refreshSDPODAccessToken(columnDo);
					break;
					case "JiraServiceDesk" : tokenJson = refreshJiraAccessToken(columnDo);
					break;
					default : tokenJson.put("status", false);
					break;
					}
					//If current time beyond the validity time of access token, then refresh new access token
					boolean isRefreshed = (Boolean) tokenJson.get("status");
					// The refreshed token is taken from the reply object; the refresh method has
					// already stored it encrypted in the row.
					if(isRefreshed)
					{
						accessToken = (String) tokenJson.get("access_token");
					}
				}
			}
		}
		catch(Exception ex)
		{
			log.log(Level.SEVERE, "Error in getting access token for SDPOD " + ex);
		}
        log.log(Level.FINEST, "Access Token successfully returned for API call...");
        return accessToken;
	}

	/**
	 * Builds a javascript call that opens the Jira authorization page with the stored client id,
	 * the scopes, a consent prompt and a redirect to this server's saveJiraAccessToken path.
	 * Missing stored values stay empty, and errors give empty text.
	 */
	public static String getJiraAuthURLCallFunction(HttpSession session) //This method will create javascript method that can open JIRA URL
	{
		StringBuilder jiraAuthUrl = new StringBuilder();
		String onClickMethod = "";
		String redirectUrl = "";
		try
		{
			String clientID = "";
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps", "APP_NAME"), "JiraServiceDesk", Criteria.EQUAL);
			DataObject columnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", crit);
			if(columnDo.containsTable("Ptrx_HelpDeskApps"))
			{
				Row getClient = columnDo.getFirstRow("Ptrx_HelpDeskApps");
				String tempClientID = PMPAPI.getInstance().getPMPED().decryptPassword((String) getClient.get("CLIENT_ID"));
				if(tempClientID != null && !"".equals(tempClientID))
				{
					clientID = tempClientID;
				}
				String tempRedirect = PMPAPI.getInstance().getPMPED().decryptPassword((String) getClient.get("REDIRECT_URL"));
				if(tempRedirect != null && !"".equals(tempRedirect))
				{
					redirectUrl = tempRedirect;
				}
			}
			String redirectURI = redirectUrl + "/jiraAuth/saveJiraAccessToken";
			// The state ties the authorization to this session: the callback exchanges a code only
			// when it comes back with this value.
			String state = MSPUtil.getRandomToken();
			// The state value is stored in the session before the link is built, so it exists by
			// the time the callback arrives.
			session.setAttribute("JIRA_OAUTH_STATE", state);
			jiraAuthUrl.append("https://auth.atlassian.com/authorize?");
			jiraAuthUrl.append("audience=api.atlassian.com&");
			jiraAuthUrl.append("client_id=");
			jiraAuthUrl.append(clientID);
			jiraAuthUrl.append("&scope=");
			jiraAuthUrl.append("read%3Aservicedesk-request offline_access");
			jiraAuthUrl.append("&state=");
			jiraAuthUrl.append(state);
			jiraAuthUrl.append("&response_type=code&prompt=consent&redirect_uri=");
			jiraAuthUrl.append(redirectURI);
			
		    onClickMethod = "javascript:openOAuthForJira('"+ jiraAuthUrl.toString() +"')";
		}
		catch (Exception ex) {
			log.log(Level.SEVERE, "Error in getting JIRA Oauth URL", ex);
		}
		return onClickMethod;
	}

	/**
	 * Decides whether a password reset may proceed for the account in ACCOUNTID. Super admins skip
	 * both enforcement settings. When either ENFORCERESETHELPDESK or ENFORCERESETNOHELPDESK is on,
	 * the ticket is checked. A passing ticket, or the no-help-desk mode even with a failing
	 * ticket, is audited as approved; otherwise it is audited as dropped with HELPDESK_DENIED when
	 * the help desk answered and HELPDESK_DENIED_ADMIN when the check failed.
	 */
	public static org.json.JSONObject helpDeskResetCheckCertificate( Hashtable requestParams, String userName, String ipAddress, Long userId) throws Exception
	{
		org.json.JSONObject resultJson = new  org.json.JSONObject();
		String accId = (String) requestParams.get("ACCOUNTID");       	
		String helpdeskReqId = (String) requestParams.get("HELPDESKREQUESTID");
		String notes =(String)requestParams.get("REASON");
		String reason = "";
		// ACCOUNTID must be numeric; a bad value throws before the try and reaches the caller.
		Long passwdId = PersistenceHandler.getPasswordId(new Long(accId));
		String account = ResourceUtils.getAccountName(passwdId);
		String hostName = ResourceUtils.getResourceName(passwdId);
		boolean enforceReason =PMPUtils.isSettingEnabled("ENFORCEREASON"); 		
		boolean enforceResetHelpDesk =PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");
		boolean enforceResetNoHelpDesk =PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");
		boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
		if(isSuperAdmin)
		{
			enforceResetHelpDesk = false;
			enforceResetNoHelpDesk = false;
		}
		// helpdeskReset is computed before the next line, so having both settings on still
		// triggers the check.
		boolean helpdeskReset= (enforceResetHelpDesk | enforceResetNoHelpDesk);
		// With both settings on, the no-help-desk mode wins: the ticket id becomes optional and a
		// failing ticket still lets the reset through.
		if(enforceResetHelpDesk && enforceResetNoHelpDesk){
			enforceResetHelpDesk = false;
		}
		// Notes get a not-entered placeholder only when a reason is not enforced.
		if((notes == null || "".equals(notes.trim()))&&!enforceReason){
			notes=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
		}
		boolean helpdeskResult = true;
		try{
			if(helpdeskReset)
			{
				helpdeskResult = false;
				boolean noHelpDeskCheck = false;
				HashMap resultMap = null;
				boolean result = false;
				boolean hdAccess = false;
				String auditReason = null;
				// A blank ticket id passes without a call unless a ticket is strictly enforced;
				// the placeholder id then appears in the audit.
				if((helpdeskReqId == null || "".equals(helpdeskReqId.trim()))&&!enforceResetHelpDesk)
				{
					noHelpDeskCheck = true;
					result = true;
					helpdeskReqId=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
				}else
				{
					helpdeskReqId = helpdeskReqId.trim(); 
					// RESET is placed among the compared values under the request type label.
					resultMap = checkViewHelpDesk(helpdeskReqId,passwdId,userId,"RESET");
					result = (Boolean)resultMap.get("RESULT");
					hdAccess = (Boolean)resultMap.get("HDACCESS");
					auditReason = (String)resultMap.get("AUDITREASON");
				}
				if(result)
				{
					helpdeskResult = true;
					if(!noHelpDeskCheck)
					{
						reason = auditReason + " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+ helpdeskReqId + " - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+notes;
					}else
					{
						reason = notes;
					}
					PersistenceHandler.resourceAudit(hostName,account,userName,ipAddress,AuditConstants.credentialResetApproved,reason,null, helpdeskReqId);

				}
				else if(enforceResetNoHelpDesk)
				{
					// A ticket that fails, or a check that fails, is still approved in the
					// no-help-desk mode, but the audit records the help desk's reason.
					helpdeskResult = true;
					reason = auditReason + " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+ helpdeskReqId + " - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+notes;
					PersistenceHandler.resourceAudit(hostName,account,userName,ipAddress,AuditConstants.credentialResetApproved,reason,null, helpdeskReqId);

				}
				else if(hdAccess)
				{
					reason = auditReason + " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+ helpdeskReqId + " - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+notes;
					PersistenceHandler.resourceAudit(hostName,account,userName,ipAddress,AuditConstants.credentialResetDropped,reason,null, helpdeskReqId);
					resultJson.put("status", "HELPDESK_DENIED");
				}
				else
				{
					reason = auditReason + " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+ helpdeskReqId + " - "+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+notes;
					PersistenceHandler.resourceAudit(hostName,account,userName,ipAddress,AuditConstants.credentialResetDropped,reason,null, helpdeskReqId);
					resultJson.put("status", "HELPDESK_DENIED_ADMIN");
				}
			}
			// success is written again after the if, so it always holds helpdeskResult; status
			// becomes SUCCESS only when the reset is allowed.
			if(helpdeskResult)
			{
				resultJson.put("success", helpdeskResult);
				resultJson.put("status", "SUCCESS");
			}
			resultJson.put("success", helpdeskResult);
		} catch (Exception ex) {
			resultJson.put("success", false);
			log.log(Level.SEVERE, "Error in helpDeskResetCheckCertificate", ex);
		}
		return resultJson;
	}

	/**
	 * Dispatches on type: customClassConfig registers or updates a custom implementation class
	 * and, when helpdeskEnableOthers is set and the Others class is approved, enables the app
	 * through HelpDeskIntegrationUtil; customConfig saves criteria through
	 * helpdeskCustomConfigSetting. Any other type returns an empty object.
	 */
	public static org.json.JSONObject  addAdvancedHelpDeskConfig(Hashtable requestParams, String userName, String ipAddress) throws Exception
	{
		org.json.JSONObject response = new org.json.JSONObject();
		String subReqType =(String)requestParams.get("type");

		if("customClassConfig".equals(subReqType)){
			String helpdeskOwner = (String)requestParams.get("helpdeskOwner");
			String helpdeskName = (String)requestParams.get("helpdeskName");
			String helpdeskClass = (String)requestParams.get("helpdeskClass");
			String helpdeskClassDesc = (String)requestParams.get("helpdeskClassDesc");
			String helpdeskApprovalOwner = (String)requestParams.get("helpdeskApprovalOwner");
			Boolean helpdeskUpdate = Boolean.parseBoolean((String)requestParams.get("helpdeskUpdate"));
			Boolean helpdeskEnableOthers = Boolean.parseBoolean((String)requestParams.get("helpdeskEnableOthers"));
			String customHelpDeskName = (String)requestParams.get("customHelpDeskName");
			String message = "";
			boolean result;

			if(helpdeskUpdate)
			{
				result = helpdeskClassConfigSettingUpdate(helpdeskName, helpdeskClassDesc, helpdeskOwner, helpdeskApprovalOwner, customHelpDeskName, userName, ipAddress);
			}
			else
			{
				result = helpdeskClassConfigSetting(helpdeskName, helpdeskClass, helpdeskClassDesc, helpdeskOwner, helpdeskApprovalOwner, customHelpDeskName, userName, ipAddress);
			}
			if(helpdeskEnableOthers)
			{
				// Approval is checked for Others regardless of which helpdeskName was just saved.
				boolean isApproved = isHelpDeskOthersImplApproved("Others");
				if(isApproved)
				{
					HelpDeskIntegrationUtil.enableHelpDeskApp(helpdeskName, userName, ipAddress);
				}
				response.put("othersApproved", isApproved);
			}
			response.put("message", message);
			response.put("status", result);
			response.put("appName", helpdeskName);
		}
		else if("customConfig".equals(subReqType)){
			boolean result = helpdeskCustomConfigSetting(requestParams, userName, ipAddress);
			String appName = (String)requestParams.get("hdName");
			response.put("status", result);
			response.put("appName", appName);
		}
		return response;
	}

	/**
	 * Posts a JSON body with the refresh grant, client id, secret and refresh token to the Jira
	 * token endpoint. A reply without error stores the new access token, its validity and the
	 * current time, and replaces the stored refresh token when the reply includes a new one. The
	 * returned object carries status and the plain access_token.
	 */
	public static org.json.JSONObject refreshJiraAccessToken(DataObject columnDo) {
		log.log(Level.FINEST, "In refreshJiraAccessToken method to refresh SDPOD token as it is expired...");
		org.json.JSONObject responseJson = new org.json.JSONObject();
		String clientID = "";
		String clientSecret = "";
		String refreshToken = "";
		try {
			JSONObject responseData = new JSONObject();
			if(columnDo.containsTable("Ptrx_HelpDeskApps"))
			{
				Row getClient = columnDo.getFirstRow("Ptrx_HelpDeskApps");
				String tempClientID = PMPAPI.getInstance().getPMPED().decryptPassword((String) getClient.get("CLIENT_ID"));
				if(tempClientID != null && !"".equals(tempClientID))
				{
					clientID = tempClientID;
				}
				String tempClientSecret = PMPAPI.getInstance().getPMPED().decryptPassword((String) getClient.get("CLIENT_SECRET"));
				if(tempClientSecret != null && !"".equals(tempClientSecret))
				{
					clientSecret = tempClientSecret;
				}
				String tempRefreshToken = PMPAPI.getInstance().getPMPED().decryptPassword((String) getClient.get("REFRESH_TOKEN"));
				if(tempRefreshToken != null && !"".equals(tempRefreshToken))
				{
					refreshToken = tempRefreshToken;
				}
			}
			org.json.JSONObject bodyObject = new org.json.JSONObject();
			bodyObject.put("grant_type", "refresh_token");
			bodyObject.put("client_id", clientID);
			bodyObject.put("client_secret", clientSecret);
			bodyObject.put("refresh_token", refreshToken);
			URL url = new URL("https://auth.atlassian.com/oauth/token");
			HttpsURLConnection connection = ProxyServerUtil.getHTTPSURLConnection(url);
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);

			BufferedWriter writer = null;
			writer = new BufferedWriter( new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
			writer.write(bodyObject.toString());
			// The body is written and the writer closed before the response code is read, which is
			// when the request is sent.
			writer.close();

			BufferedReader reader = null;
			if (connection.getResponseCode() >= 400) 
			{
				log.log(Level.FINEST, "Issue in refreshing access token...");
				reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), "UTF-8"));
			} 
			else 
			{
				log.log(Level.FINEST, "Access Token refreshed successfully...");
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			}
			JSONParser jsonParser = new JSONParser();
			Object parseObj = jsonParser.parse(reader);
			reader.close();
			responseData = (JSONObject) parseObj;
			Long currentTime = System.currentTimeMillis();
			
			if(!responseData.containsKey("error")) //A response without an error holds the new access token and its expiry
			{
				if(columnDo.containsTable("Ptrx_HelpDeskApps"))
				{
					Row saveClientData = columnDo.getFirstRow("Ptrx_HelpDeskApps");
					saveClientData.set("ACCESS_TOKEN", PMPAPI.getInstance().getPMPED().encryptPassword((String)responseData.get("access_token")));
					// Without a refresh token in the reply, the old stored refresh token is kept
					// and only a SEVERE line is logged.
					if(responseData.containsKey("refresh_token"))
					{
						saveClientData.set("REFRESH_TOKEN", PMPAPI.getInstance().getPMPED().encryptPassword((String)responseData.get("refresh_token")));
					}
					else
					{
						log.log(Level.SEVERE, "Refresh token cannot be found in the response, so new Client ID and Secret must be used...");
					}
					saveClientData.set("ACCESS_TOKEN_VALIDITY", responseData.get("expires_in"));
					saveClientData.set("ACCESS_TOKEN_CREATED_TIME", currentTime);
					columnDo.updateRow(saveClientData);				
				}
				PersistenceHandler.persistence.update(columnDo);
				responseJson.put("access_token", responseData.get("access_token"));
				responseJson.put("status", true);
				log.log(Level.FINEST, "Access Token successfully stored in DB and returned for API call...");
			}
			else
			{
				log.log(Level.SEVERE, "Error in refreshing access token for JIRA");
				responseJson.put("status", false);
			}
		}
		catch (Exception ex) {
			log.log(Level.SEVERE, "Error in refreshing access token for JIRA", ex);
			responseJson.put("status", false);
		}
		return responseJson;
    }

	/**
	 * Adds the requesting user's login name, full name and email under the labels renamePMPColumn
	 * gives the LOGGEDINUSER keys, so criteria on those keys find values.
	 */
	private static void addLoginUserValues(Long userId, Properties pmpColumns) throws Exception {
		pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.PMPLoginName"), PMPUtils.getUserName(userId));
		pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.AdvanceConfig.Full_Name"), PMPUtils.getUserAuditName(userId));
		pmpColumns.put(I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.AdvanceConfig.User_Email"), UserUtils.getUserEmailId(userId));
	}
    
    /**
     * Turns the integration off by clearing ISCONF on every app, but only when none of these
     * holds: an active help desk approval access control while HELPDESKCONF is on, a retrieval
     * help desk setting on, or a reset help desk setting on. Returns false when blocked or on
     * error; otherwise audits and returns true.
     */
    public static boolean disableHelpDeskApps(final String userName, final String ipAddress) throws Exception {
        try {
            if (isHelpDeskAccessControlConfigured() && PMPUtils.isSettingEnabled("HELPDESKCONF")) {
                return false;
            }
            if (PMPUtils.isSettingEnabled("RETRIEVALHELPDESK") || PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK")) {
                return false;
            }
            if (PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK") || PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK")) {
                return false;
            }
            // All app rows are loaded without criteria so every app loses ISCONF at once.
            final DataObject data = PersistenceHandler.persistence.get("Ptrx_HelpDeskApps", (Criteria)null);
            if (data.containsTable("Ptrx_HelpDeskApps")) {
                final Iterator it = data.getRows("Ptrx_HelpDeskApps");
                while (it.hasNext()) {
                    final Row r = (Row)it.next();
                    r.set("ISCONF", (Object)false);
                    data.updateRow(r);
                }
            }
            PersistenceHandler.persistence.update(data);
            PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg("java.AccessControlUtils.HelpDesk_Integration_Configuration_Disabled"));
            return true;
        }
        catch (final Exception ex) {
            HelpDeskUtil.log.log(Level.FINEST, ex.getMessage(), ex);
            return false;
        }
    }

    // Encode plain text for inclusion in an HTML mail body
    private static String escapeHtml(String text) {
        // Replaces the five HTML special characters with entities, so a<b & "c" becomes a&lt;b
        // &amp; &quot;c&quot;; null stays null.
        if (text == null) {
            return null;
        }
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

	/**
	 * Void counterpart of changeCustomImplStatus with the same rules: nothing happens when the
	 * approver owns the row or when an Approve finds a class that fails checkApprove. Other types
	 * only write the audit, and errors are only logged.
	 */
	public static void changeImplApprovalStatus(Long implId, Long approverId, String approveType, String userName, String ipAddress) {

		try {

			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskCustomImplDetails"));
			Column column = new Column("Ptrx_HelpDeskCustomImplDetails","*");
			queryImpl.addSelectColumn(column);

			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskCustomImplDetails","HELPDESKCUSTOMIMPL_ID"), implId ,0);
			queryImpl.setCriteria(crit);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Row r = obj.getFirstRow("Ptrx_HelpDeskCustomImplDetails");
			Long appId = (Long)r.get("APP_ID");
			String appName = getHelpDeskAppName(appId);
			Long ownerId = (Long)r.get("OWNER");
			// Reads as: not the owner, and either not an approval or a class that loads.
			if( !(ownerId.equals(approverId)) && ( !approveType.equals("Approve") || (checkApprove(appName)) )){

				String className = (String)r.get("IMPLEMENTATION_CLASS");
				String status ="";
				if(approveType.equals("Approve")){
					r.set("APPROVEDBY",approverId);
					r.set("ISAPPROVED",true);

					obj.updateRow(r);
					PersistenceHandler.persistence.update(obj);
					status = I18NUtil.getMsg("java.GeneralTransformer.Approved");

				}else if(approveType.equals("Reject")){

					// crit still targets only this implementation row at this point; it is rebuilt
					// for the app row only in the Suspend branch.
					PersistenceHandler.delete(crit);
					status = I18NUtil.getMsg("java.utils.HelpDeskUtil.Rejected");
					PMPUtils.updateConfiguration("HELPDESKOTHERSNAME", "");

				}else if(approveType.equals("Suspend")){
					r.set("ISAPPROVED",false);
					obj.updateRow(r);
					PersistenceHandler.persistence.update(obj);

					queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
					queryImpl.addSelectColumn(new Column("Ptrx_HelpDeskApps","*"));
					crit = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"), appId, 0);
					crit = crit.and( new Criteria(new Column("Ptrx_HelpDeskApps","ISADVANCEDIMPLCONF"), true, 0 ));
					crit = crit.and( new Criteria(new Column("Ptrx_HelpDeskApps","APP_NAME"), "Others", 1 ));
					queryImpl.setCriteria(crit);
					obj = PersistenceHandler.persistence.get(queryImpl);
					if(obj.containsTable("Ptrx_HelpDeskApps")){
						r = obj.getFirstRow("Ptrx_HelpDeskApps");
						r.set("ISADVANCEDIMPLCONF",false);
						obj.updateRow(r);
						PersistenceHandler.persistence.update(obj);
					}
					status = I18NUtil.getMsg("java.utils.HelpDeskUtil.Suspended");
				}

				PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , userName , ipAddress , AuditConstants.helpdeskSettings , I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_implementation_class_status", new String[]{getAppDisplayName(appName),className , status}));

				// The advanced flag is set after the audit, and its own audit follows.
				if(approveType.equals("Approve")){
					enableHelpDeskAdvancedConf(appId, userName, ipAddress);
				}

			}

		} catch (Exception ex) {
			log.log(Level.FINEST,ex.getMessage(),ex);
		}
		
	} // getHelpDeskAbsoluteColumns


	public static boolean helpdeskCustomConfigSetting(HttpServletRequest request){

		try {

			String userName = request.getUserPrincipal().getName();
			String ipAddress = ClientUtil.getRemoteHost(request);

			String param = null;
			ArrayList rowIdList = new ArrayList();
			ArrayList rowIdCnList = new ArrayList();

			Enumeration e = request.getParameterNames();

			while (e.hasMoreElements()) {
				param = (String) e.nextElement();

				// As in the Hashtable version, the row id is the text after the first underscore.
				if (param.indexOf("_")!=-1 && param.indexOf("@_")==-1) {

					String[] tmpparams = param.split("_");

					if(!rowIdList.contains(tmpparams[1])){
						rowIdList.add(tmpparams[1]);
					}
				}
				if (param.indexOf("@_")!=-1) {

					String[] tmpparams = param.split("@_");

					if(!rowIdCnList.contains(tmpparams[1])){
						rowIdCnList.add(tmpparams[1]);
					}
				}
			}

			String appName = request.getParameter("hdName");
			Long appId = getHelpDeskAppId(appName);

			Boolean isPmpHelpDeskCriteria=false;
			Boolean isHelpDeskValueCriteria=false;
			Boolean isHelpDeskChangeIdCriteria=false;

			isPmpHelpDeskCriteria = Boolean.parseBoolean(request.getParameter("ispmphelpdeskconf"));
			isHelpDeskValueCriteria = Boolean.parseBoolean(request.getParameter("ishelpdeskvalueconf"));
			isHelpDeskChangeIdCriteria = Boolean.parseBoolean(request.getParameter("ishelpdeskchangeidconf"));

			// Each set is cleared and rewritten only when its flag parameter is true.
			if(isPmpHelpDeskCriteria){
				clearOldHelpDeskCriteriaConfig(appId);

				DataObject data =  PersistenceHandler.getObjects("Ptrx_HelpDeskCriteriaDetails", (Criteria) null);
				String rowId = null;
				Row r1 = null;
				int rowIdListSize = rowIdList.size();
				for(int i=0;i<rowIdListSize;i++){
					rowId = (String)rowIdList.get(i);
					r1   = new Row("Ptrx_HelpDeskCriteriaDetails");
					r1.set("CRITERIATYPE" , request.getParameter("selectCriteria_"+rowId));
					r1.set("LOGICALOPERATOR" , request.getParameter("matchType_"+rowId));
					r1.set("PMP_COLUMN",request.getParameter("pmpColumn_"+rowId));
					r1.set("HELPDESK_COLUMN_ID" ,Long.parseLong(request.getParameter("helpdeskColumn_"+rowId)));
					r1.set("DISPLAY_ORDER" , Integer.parseInt(request.getParameter("critDisplayId_"+rowId).trim()));
					r1.set("APP_ID",appId);
					data.addRow(r1);
				}
				PersistenceHandler.persistence.update(data);
			}

			if(isHelpDeskValueCriteria){
				clearOldHelpDeskCnCriteriaConfig(appId);

				DataObject data =  PersistenceHandler.getObjects("Ptrx_HelpDeskCnCriteriaDetails", (Criteria) null);
				String rowId1 = null;
				Row r2 = null;
				int rowIdCnListSize = rowIdCnList.size();
				for(int i=0;i<rowIdCnListSize;i++){
					rowId1 = (String)rowIdCnList.get(i);
					r2 = new Row("Ptrx_HelpDeskCnCriteriaDetails");
					r2.set("CRITERIATYPE" , request.getParameter("selectCriteria@_"+rowId1));
					r2.set("LOGICALOPERATOR" , request.getParameter("matchType@_"+rowId1));
					r2.set("VALUE", request.getParameter("valuefield@_"+rowId1));
					r2.set("HELPDESK_COLUMN_ID" ,Long.parseLong(request.getParameter("helpdeskColumn@_"+rowId1)));
					r2.set("DISPLAY_ORDER" , Integer.parseInt(request.getParameter("critDisplayId@_"+rowId1).trim()));
					r2.set("APP_ID",appId);
					data.addRow(r2);
				}
				PersistenceHandler.persistence.update(data);
			}

			DataObject dataObj = null;
			Row r = new Row();
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskApps","APP_ID"),appId,0);
			dataObj = PersistenceHandler.getObjects("Ptrx_HelpDeskApps",crit);
			r = dataObj.getFirstRow("Ptrx_HelpDeskApps");
			// A missing expression parameter stores null in the app row.
			r.set("PMPHELPDESKCRITERIA",request.getParameter("advancecriteria"));
			r.set("HELPDESKCRITERIA",request.getParameter("advancecncriteria"));
			r.set("CHANGEIDSTATUS",request.getParameter("changeIdStatus"));
			r.set("ISCHANGEIDSTATUSCONF",isHelpDeskChangeIdCriteria);
			r.set("ISPMPHELPDESKCRITERIACONF",isPmpHelpDeskCriteria);
			r.set("ISHELPDESKCRITERIACONF",isHelpDeskValueCriteria);
			dataObj.updateRow(r);
			PersistenceHandler.persistence.update(dataObj);


			PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , userName , ipAddress , AuditConstants.helpdeskSettings , I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.utils.HelpDeskUtil.HelpDesk_criteria_configuration",new String[]{getAppDisplayName(appName)}));

			return true;

		} catch (Exception ex) {
			log.log(Level.FINEST,ex.getMessage(),ex);
			return false;

		}
	}
	/**
	 * Saves the encrypted token and URL for the app and marks it configured. When it has no
	 * criteria of any kind, defaults are seeded: a criterion pairing the account login name with
	 * the requester column, and a value criterion requiring the status column to differ from
	 * Closed, plus for ServiceNow one that number starts with INC. It then makes this the only
	 * configured app and audits it as added or modified.
	 */
	public static boolean helpdeskConfigSetting(String appName, String authToken, String hdUrl, String userName, String ipAddress) throws Exception
    {
	    boolean temp=false;
		if(!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported())
			return temp;
		try {
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
				
				Column column =  new Column( "Ptrx_HelpDeskApps", "*"	);
				queryImpl.addSelectColumn(column );
				
				Criteria criteria = null;
				
				criteria =  new Criteria(new Column( "Ptrx_HelpDeskApps", "APP_NAME")	,appName, 0 );
				
				queryImpl.setCriteria(criteria );
				boolean isNewConfig=false;
				// The setup counts as new when no URL or redirect URL was stored for the app.
				if(HelpDeskUtil.getHelpDeskSettingCredential(appName).isEmpty())
					isNewConfig=true;
				
				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
				
				r.set("AUTH_TOKEN", PMPAPI.getInstance().getPMPED().encryptPassword(authToken));
				r.set("HELPDESK_URL", PMPAPI.getInstance().getPMPED().encryptPassword(hdUrl));
				r.set("ISCONF", true);
				
				Long appId = (Long)r.get("APP_ID");
	  			// The three flags are unboxed, so an app row with any of them null throws and the
	  			// save returns false.
	  			Boolean isHelpDeskCriteriaConfig = (Boolean)r.get("ISPMPHELPDESKCRITERIACONF");
				Boolean isHelpDeskCnCriteriaConfig = (Boolean)r.get("ISHELPDESKCRITERIACONF");
				Boolean isHelpDeskChangeIdConfig = (Boolean)r.get("ISCHANGEIDSTATUSCONF");	  			
	  			
	  			// No criteria configured yet: seed the default requester and status criteria
	  			if(!isHelpDeskCriteriaConfig && !isHelpDeskCnCriteriaConfig && !isHelpDeskChangeIdConfig)
	  			{
					// The requester row is stored while its set's flag stays false; the value
					// set's flag is set true with expression C1, or C1 and C2 for ServiceNow.
					r.set("ISPMPHELPDESKCRITERIACONF", false);
					r.set("PMPHELPDESKCRITERIA", "C1");
					r.set("ISHELPDESKCRITERIACONF", true);
	  				DataObject dobj = PersistenceHandler.getNewDO();
					Row actionRow = new Row("Ptrx_HelpDeskCriteriaDetails");			
					actionRow.set("APP_ID", appId);
					actionRow.set("PMP_COLUMN","Ptrx_Account@LOGINNAME");
					actionRow.set("CRITERIATYPE","EQUAL");
					// The requester column id comes from the one-argument
					// getHelpDeskRequesterColumnId below.
					actionRow.set("HELPDESK_COLUMN_ID",getHelpDeskRequesterColumnId(appName));
					actionRow.set("LOGICALOPERATOR","and");
					actionRow.set("DISPLAY_ORDER", "0");					
					dobj.addRow(actionRow);
					
					Row actionRow2 = new Row("Ptrx_HelpDeskCnCriteriaDetails");			
					actionRow2.set("APP_ID", appId);
					actionRow2.set("CRITERIATYPE","NOT_EQUAL");
					actionRow2.set("HELPDESK_COLUMN_ID",getHelpDeskStatusColumnId(appName));
					actionRow2.set("VALUE","Closed");
					actionRow2.set("LOGICALOPERATOR","and");
					actionRow2.set("DISPLAY_ORDER", "0");
					dobj.addRow(actionRow2);
					
					if(appName.equals("ServiceNow"))
					{
						Row actionRow3 = new Row("Ptrx_HelpDeskCnCriteriaDetails");			
						actionRow3.set("APP_ID", appId);
						actionRow3.set("CRITERIATYPE","STARTS_WITH");
						actionRow3.set("HELPDESK_COLUMN_ID",getHelpDeskColumnId(appName, "number"));
						actionRow3.set("VALUE","INC");
						actionRow3.set("LOGICALOPERATOR","and");
						actionRow3.set("DISPLAY_ORDER", "1");
						dobj.addRow(actionRow3);
						r.set("HELPDESKCRITERIA", "C1 and C2");
						
					}
					else
						r.set("HELPDESKCRITERIA", "C1");
						
	  				PersistenceHandler.persistence.update(dobj);
	  				
	  		     }
				
					// The app row is updated after the seeded rows, so a failure in seeding leaves
					// the row unchanged.
					obj.updateRow(r);
					PersistenceHandler.persistence.update(obj);

					// enableHelpDeskApp switches ISCONF on this app and off on the others and
					// enables the global help desk settings.
					HelpDeskUtil.enableHelpDeskApp(appName, userName, ipAddress);
					if(isNewConfig)
					    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.HelpDesk_Integration_Configuration_Added",new String[]{ HelpDeskUtil.getAppDisplayName(appName)}));
					else
						PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.HelpDesk_Integration_Configuration_Modified",new String[]{ HelpDeskUtil.getAppDisplayName(appName)}));
				return true;
			
		}
		catch(Exception ex) 
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}
    }
	
	/**
	 * Maps each app to a fixed requester COLUMN_NAME and returns that column's id for the named
	 * app.
	 */
	public static Long getHelpDeskRequesterColumnId(String appName) throws Exception
    {

                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskAppColumns"));
                Column column =  new Column( "Ptrx_HelpDeskAppColumns", "*"	);
                queryImpl.addSelectColumn(column );
				String temp = null;
 				if(appName.equals("ServiceNow")) 					
					temp = "sys_created_by";
 				else if(appName.equals("SDPOD") || appName.equals("SDPOP")) 					
					temp = "REQUESTER";
 				else if(appName.equals("SDPMSP")) 					
					temp = "requester";
 				else if(appName.equals("JiraServiceDesk"))
 				{
 					temp = "name@reporter";
 				}
				
                Criteria criteria = null;
                
                criteria =  new Criteria(new Column( "Ptrx_HelpDeskAppColumns", "APP_ID")	,getHelpDeskAppId(appName), 0 );
				criteria = criteria.and(new Criteria(new Column( "Ptrx_HelpDeskAppColumns", "COLUMN_NAME")	,temp, 0) );
                
                queryImpl.setCriteria(criteria );
                DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				Row r = obj.getFirstRow("Ptrx_HelpDeskAppColumns");				
				return (Long) r.get("APPCOLUMN_ID");
                
        }
   
     
    /**
     * URL-only variant: stores the encrypted URL and marks the app configured without touching the
     * token or criteria. The audit says modified when the URL changed, ignoring case, and enabled
     * when it stayed the same.
     */
    public static boolean helpdeskConfigSetting(String appName, String hdUrl, String userName, String ipAddress) throws Exception
    {
    	boolean result=false;
	    if(!Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported())
			return result;
		try {
				SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_HelpDeskApps"));
				
				Column column =  new Column( "Ptrx_HelpDeskApps", "*"	);
				queryImpl.addSelectColumn(column );
				
				Criteria criteria = null;
				
				criteria =  new Criteria(new Column( "Ptrx_HelpDeskApps", "APP_NAME")	,appName, 0 );
				
				queryImpl.setCriteria(criteria );
				
				DataObject obj = PersistenceHandler.persistence.get(queryImpl);
				Row r = obj.getFirstRow("Ptrx_HelpDeskApps");
				String helpdeskUrl=PMPAPI.getInstance().getPMPED().decryptPassword((String)r.get("HELPDESK_URL"));
		  		boolean isConfigChanged=true;
				// The old URL is compared ignoring case, so a change only in letter case is
				// audited as enabled rather than modified.
				if(helpdeskUrl.equalsIgnoreCase(hdUrl))
					 isConfigChanged=false;
				 
				r.set("HELPDESK_URL", PMPAPI.getInstance().getPMPED().encryptPassword(hdUrl));
				r.set("ISCONF", true);
				
	  			obj.updateRow(r);
				PersistenceHandler.persistence.update(obj);
				HelpDeskUtil.enableHelpDeskApp(appName, userName, ipAddress);
				if(isConfigChanged)	
				    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.HelpDesk_Integration_Configuration_Modified",new String[]{ HelpDeskUtil.getAppDisplayName(appName)}));
				else
		  		    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.helpdeskSettings, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.utils.HelpDeskUtil.HelpDesk_enabled",new String[]{ HelpDeskUtil.getAppDisplayName(appName)}));
		  		  
				result=true;
			}
		catch(Exception ex) 
		{
			log.log(Level.FINEST, ex.getMessage(), ex);
			return result;
		}
		return result;
    }

	/********************************************************************************************
	 * Function Name : populateHelpDeskColumns
	 * Method Description : Fetches the columns of the given HelpDesk and stores those which are
	 *                      not yet defined with us
	 * @param request request holding the helpdesk type, url, auth token, operation and input id
	 * @return number  values which are based on the result of the function.
	 *         int 0   - new helpdesk columns have been added
	 *         int 1   - no new helpdesk columns were found
	 *         int 2   - the helpdesk returned a failure or an unexpected operation
	 *         int 3   - the helpdesk could not be reached or an exception occurred
	 ********************************************************************************************/
	public static int populateHelpDeskColumns(HttpServletRequest request) throws Exception {

		// This overload reads responses wrapped in an operation object with result and Details or
		// details.
		JSONObject jo = null ;
		String url = request.getParameter("url");
		String authtoken = request.getParameter("authToken");
		String operation = request.getParameter("Operation");
		String HDType = request.getParameter("HDType");				// argument 1 - name of the  helpdesk
		String inputId = request.getParameter("inputId");
		String authtokenAvail = request.getParameter("authtokenAvail");

		Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingAllCredential(HDType);

		// A missing authtokenAvail throws here, before the try, and reaches the caller.
		if(authtokenAvail.equals("true")){			// use the stored helpdesk credentials
			authtoken = (String)helpdeskCred.get("AuthToken");
			url = (String)helpdeskCred.get("HDUrl");
		}

		try {

			TicketingSystemInterface helpdeskHandler = HelpDeskUtil.getHelpDeskHandler(HDType);
			jo = helpdeskHandler.helpdeskCheck(HDType, url, authtoken, inputId, operation);

		} catch (MalformedURLException ex) {

			log.log(Level.SEVERE, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
			log.log(Level.FINEST,"\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
			return 3;

		} catch (IOException ex) {

			log.log(Level.SEVERE, "\nERROR HELPDESK : Server not responding to the Request\n");
			log.log(Level.FINEST,"\nERROR HELPDESK : Server not responding to the Request\n");
			return 3;

		} catch (Exception ex) {

			log.log(Level.SEVERE, ex.getMessage());
			log.log(Level.FINEST, ex.getMessage(), ex);
			return 3;

		} catch (Error er) {

			log.log(Level.SEVERE, er.getMessage());
			log.log(Level.FINEST, er.getMessage(), er);
			return 3;

		}

		//collecting the columns returned by the helpdesk
		String appName	=	HDType;
		boolean isChangeEnabled = false;
		Long appId = HelpDeskUtil.getHelpDeskAppId(appName);
		ArrayList<String> newHelpDeskColumns = new ArrayList<String>();
		if( appName.equals("SDPOD")) {
			JSONObject Operation	=	(JSONObject)jo.get("operation");
			String requesttype	=	(String)Operation.get("name");
			// For SDPOD a GET_CHANGE operation or any operation other than 0 returns 2; only
			// Details keys of a request become columns.
			if(requesttype.equals("GET_CHANGE")){
				return 2;
			}else {
				if(operation == null || operation.equals("") || !operation.equals("0")) {
					return 2;
				} else {
					JSONObject result	=	(JSONObject)Operation.get("result");
					String status		=	(String)result.get("status");
					if(status.equals("Failed")) {

						return 2;

					} else {

						if(Operation.containsKey("Details")) {

							JSONObject details = (JSONObject)Operation.get("Details");
							Set keys = details.keySet();
							Iterator j = keys.iterator();
							while(j.hasNext()) {

								newHelpDeskColumns.add((String)j.next());

							}
						}

					}

				}
			}

		} else if(appName.equals("SDPOP")){
			isChangeEnabled = isChangeEnabledforApp(appName);

			// SDPOP accepts three shapes: operation with a Details object, operation with a
			// details array whose objects' keys are all taken, or a bare object whose top-level
			// keys are taken.
			if((jo.containsKey("operation"))){
				JSONObject Input	=	(JSONObject)jo.get("operation");

				JSONObject result	=	(JSONObject)Input.get("result");
				String status = (String) result.get("status");
				if(status.equals("Failed")){
					return 2;
				}else{
					if(Input.containsKey("Details")) {	// To handle Details

						JSONObject details = (JSONObject)Input.get("Details");
						Set keys = details.keySet();
						Iterator j = keys.iterator();

						while(j.hasNext()) {

							newHelpDeskColumns.add((String)j.next());

						}

					} else if(Input.containsKey("details")) {

						JSONArray details = (JSONArray)Input.get("details");
						for(int i=0 ; i<details.size() ; i++) {

							JSONObject detailsObj = (JSONObject)details.get(i);
							Set keys = detailsObj.keySet();
							Iterator j = keys.iterator();

							while(j.hasNext())
							newHelpDeskColumns.add((String)j.next());

					}
				}
			}
			} else {
				JSONObject details = jo;
				Set keys = details.keySet();
				Iterator j = keys.iterator();
				while(j.hasNext()) {

					newHelpDeskColumns.add((String)j.next());

				}
		}
		} else if( appName.equals("SDPMSP")) {
			// SDPMSP here expects details as an object; a missing operation or result throws and
			// reaches the caller.
			JSONObject Input	=	(JSONObject)jo.get("operation");
			JSONObject result	=	(JSONObject)Input.get("result");
			String status = (String) result.get("status");
			if(status.equals("Failed")){
				return 2;
			}else{
				if(Input.containsKey("details")) {	// To handle Details

					JSONObject details = (JSONObject)Input.get("details");
					Set keys = details.keySet();
					Iterator j = keys.iterator();

					while(j.hasNext()) {
						newHelpDeskColumns.add((String)j.next());
					}

				}
			}
		} else if( appName.equals("ServiceNow")) {

				String key = null;
				if(jo.containsKey("result")) {
					JSONObject details = (JSONObject)jo.get("result");

					Set keys = details.keySet();
					Iterator j = keys.iterator();

					while(j.hasNext()) {

						key = (String)j.next();

						Object keyValue	=	details.get(key);
						if(keyValue instanceof JSONObject) {

							JSONObject obj = (JSONObject)keyValue;
							Set keys2 = obj.keySet();
							Iterator k = keys2.iterator();
							while(k.hasNext()) {

								String value = (String)k.next()+'@'+key;
								newHelpDeskColumns.add(value);

							}
						}
						newHelpDeskColumns.add(key);
					}
				}  else if(jo.containsKey("error")) {
					return 2;
				}
		} else if(appName.equals("JiraServiceDesk")) {

			String key = null;
			// Jira handling matches the Hashtable overload except that requestFieldValues labels
			// are not read.
			if(jo.containsKey("issueId")) {
				Set keys = jo.keySet();
				Iterator j = keys.iterator();

				while(j.hasNext()) {

					key = (String)j.next();

					Object keyValue	=	jo.get(key);
					if(keyValue instanceof JSONObject) {

						JSONObject obj = (JSONObject)keyValue;
						Set keys2 = obj.keySet();
						Iterator k = keys2.iterator();
						while(k.hasNext()) {

							String value = (String)k.next()+'@'+key;
							newHelpDeskColumns.add(value);

						}
					}
					newHelpDeskColumns.add(key);
				}
			}  else if(jo.containsKey("error")) {
				return 2;
			}
		}


		Properties helpdeskProp;
		// getProperHelpDeskColumn returns an empty result for every app but SDPOD.
		helpdeskProp = getProperHelpDeskColumn(appName,inputId,authtoken,url);
		ArrayList helpdeskColumns = null;
		if(isChangeEnabled && appName.equals("SDPOP")) {
			helpdeskColumns = HelpDeskUtil.getHelpDeskAbsoluteColumns(appName, true);
		} else {
			helpdeskColumns = HelpDeskUtil.getHelpDeskAbsoluteColumns(appName);
		}
		// from the columns which are fetched from helpdesk remove those which are already defined with us
		newHelpDeskColumns.removeAll(helpdeskColumns);
		if (newHelpDeskColumns.isEmpty()) {
			return 1;
		} else {
			DataObject dobj		=	PersistenceHandler.getNewDO();
			for(int i=0;i<newHelpDeskColumns.size();i++)
			{
				Row r = new Row("Ptrx_HelpDeskAppColumns");
				r.set("APP_ID",appId);
				String helpdeskColumnName = newHelpDeskColumns.get(i);
				if(isChangeEnabled && appName.equals("SDPOP")) {
					r.set("COLUMN_NAME","PMP_SDP_CHANGE$_"+helpdeskColumnName);
				} else {
					r.set("COLUMN_NAME",helpdeskColumnName);
				}

				if(appName.equals("SDPOD")) {
					String displayName = (String)helpdeskProp.get(helpdeskColumnName);
					// Only names beginning with UDF_ take a resolved display name in this
					// overload.
					if(helpdeskColumnName.startsWith("UDF_")) {
						r.set("DISPLAY_NAME",displayName);
					} else {
						r.set("DISPLAY_NAME",helpdeskColumnName);
					}
				} else {
					r.set("DISPLAY_NAME", helpdeskColumnName);
				}

				// New columns start disabled, as in the Hashtable overload.
				r.set("IS_ENABLED", Boolean.valueOf(false));
				dobj.addRow(r);

			}
			PersistenceHandler.persistence.update(dobj);

		}

		return 0;

	}

    /**
     * Request-parameter form of the Hashtable test; the same failures give null.
     */
    public static JSONObject testHelpDeskConfig(HttpServletRequest request) {
        JSONObject result = null;
        String url = request.getParameter("url");
        String authToken = request.getParameter("authToken");
        String operation = request.getParameter("Operation");
        String helpdeskType = request.getParameter("HDType");
        String inputId = request.getParameter("inputId");
        String authtoken_available = request.getParameter("authtokenAvail");
        TicketingSystemInterface helpdeskHandler;
        try {
            Hashtable helpdeskCred = getHelpDeskSettingAllCredential(helpdeskType);

            // A missing authtokenAvail throws inside the try and is caught, so this form returns
            // null instead of failing.
            if (authtoken_available.equals("true")) {
                authToken = (String) helpdeskCred.get("AuthToken");
                url = (String) helpdeskCred.get("HDUrl");
            }
            helpdeskHandler = getHelpDeskHandler(helpdeskType);
            result = helpdeskHandler.helpdeskCheck(helpdeskType, url, authToken, inputId, operation);
        } catch (MalformedURLException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : PMP can't able to reach HelpDesk URL - Check URL\n");
        } catch (IOException ex) {
            log.log(Level.SEVERE, "\nERROR HELPDESK : Server not responding to the Request\n");
            log.log(Level.FINEST, "\nERROR HELPDESK : Server not responding to the Request\n");
        } catch (Exception ex) {
            log.log(Level.SEVERE, ex.getMessage());
            log.log(Level.FINEST, ex.getMessage(),ex);
        } catch (Error er) {
            log.log(Level.SEVERE, er.getMessage());
            log.log(Level.FINEST, er.getMessage(),er);
        }
        return result;
    }

}

/*
 * Builds the JSON model for a family of small dialog forms, choosing what to fill by the view name
 * of the request's view context. getModelAsJSON is a long if/else chain. Each branch reads request
 * parameters and asks persistence, access-control, PKI, license or command helpers for data. It
 * then puts flags, localized messages, HTML-attribute-encoded request values and a layoutName into
 * one JSONObject. Every result starts with the CSRF cookie value under pmpcp and a default
 * templateName, so an unmatched view name returns just those two keys. The three static helpers
 * turn key maps into rows of click-handler strings and assemble the edition feature lists used by
 * the feature matrix branch.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TrashHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.PrivacySettingUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.ed.SafenetHSMEncryptDecryptImpl;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.passtrix.utils.UserViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so nothing is shared between requests. All state lives in the local variables
 * of each call, and the helpers are static and need no instance.
 */
public class FormController extends DefaultViewController
{

    /**
     * Forwards straight to the parent implementation and adds no behaviour of its own.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        super.updateViewModel(viewCtx);
    }
    
    /**
     * Returns a fresh JSONObject per call, and the view name picks one branch. A branch that finds
     * its action blocked or its data missing writes a flag or message instead of its usual fields,
     * so the rendering side must check for those keys. Parameters parsed with Long.parseLong,
     * Long.valueOf or new Long throw NumberFormatException when missing or non-numeric. Nothing in
     * this method catches that exception, so it propagates out.
     */
    @SuppressWarnings("unchecked")
    public JSONObject getModelAsJSON(ViewContext viewContext) throws Exception {
        HttpServletRequest request = viewContext.getRequest();
        // The id of the requesting user, used by the access-control checks, the super-admin test,
        // the admin-role test and the export password lookup below.
        Long userId = PersistenceHandler.getUserId(request);
        String viewName = viewContext.getModel().getViewName();
        JSONObject formDetails = new JSONObject();
        // Put into the model before any branch runs, so pmpcp is present even for view names no
        // branch recognises.
        String pmpcp = SecurityUtil.getCSRFCookie(request);
        formDetails.put("pmpcp", pmpcp);
        // Default template for every branch; each branch adds its own layoutName.
        formDetails.put("templateName", "components/subForm");
        // SSH private key listing for one account. The change-password access state of the
        // account's password gates the whole view. Each of the four blocked states yields only a
        // StatusMsg and no key data, and any other state builds the key list.
        if (viewName.equals("SSHPrivateKeyView")) {
            final String accId = request.getParameter("ACCOUNTID");
            // isChangePasswordAllowed takes a password id, so the ACCOUNTID parameter is first
            // resolved to the password stored for that account.
            Long passwdId = PersistenceHandler.getPasswordId(new Long(accId));
            int status = AccessControlUtils.isChangePasswordAllowed(passwdId,userId);
            if(status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
                formDetails.put("StatusMsg",I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Make_a_request_to_administrator"));
            } else if(status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
                formDetails.put("StatusMsg",I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Administrators_yet_to_approve_your"));
            } else if(status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
                formDetails.put("StatusMsg",I18N.getMsg("jsp.resources.passwordreset.ChangePassword.You_are_yet_to_checkout"));
            } else if(status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
                formDetails.put("StatusMsg",I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_is_currently_being_used"));
            } else {
                // Reads the three global settings named here; their values end up inside the
                // generated click handlers as isEnforceReason and isHelpDeskReset.
                boolean isEnforceReason = PMPUtils.isSettingEnabled("ENFORCEREASON");
                boolean isEnforceResetHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");
                boolean isEnforceResetNoHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");
                boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
                // A super admin is exempt from both reset settings, so for that user
                // isHelpDeskReset below is always false.
                if(isSuperAdmin) {
                    isEnforceResetHelpDesk = false;
                    isEnforceResetNoHelpDesk = false;
                }
                // Non-short-circuit OR of the two reset flags after the super-admin override. For
                // example, a normal user with only ENFORCERESETNOHELPDESK on gets true, while a
                // super admin with the same settings gets false.
                boolean isHelpDeskReset = isEnforceResetHelpDesk | isEnforceResetNoHelpDesk;
                // If both reset settings are on, the help-desk variant is switched off, so the two
                // are never both true from here on. isHelpDeskReset has already been computed and
                // is unaffected.
                if(isEnforceResetHelpDesk && isEnforceResetNoHelpDesk){
                    isEnforceResetHelpDesk = false;
                }

                // Only when the help-desk variant survived is it narrowed to whether help-desk
                // reset is enabled on this particular account.
                if(isEnforceResetHelpDesk) {
                    isEnforceResetHelpDesk = HelpDeskUtil.isResetHelpDeskEnabledOnAccount(new Long(accId));
                }

                // Map of key id to key name for the keys this account may view. Its keys must be
                // Long values, because getKeyDetailsJSArr casts them.
                HashMap keyIdNameMap = PKIDataIntegrationUtil.getKeyIdNameMapForPMPUserAccViewPermission(new Long(accId));
                // Set only on this allowed path, so accessAllowed is absent whenever a StatusMsg
                // was written instead.
                formDetails.put("accessAllowed", true);
                // An empty map yields the no-keys flag and message in place of a keyArray.
                if(keyIdNameMap.isEmpty()) {
                    formDetails.put("noKeysFound", true);
                    formDetails.put("noKeysMsg", I18N.getMsg("java.sshkeys.no_keys_found"));
                } else {
                    Boolean isPriKeyDownload = true; //Download is always allowed for admin type roles
                    // For any other user the DOWNLOADPRIVATEKEY setting decides; when it is off,
                    // the rows built below carry no download handler.
                    if (!PMPUserUtil.isUserWithAdminTypeRole(userId)) {
                        isPriKeyDownload = PMPUtils.isSettingEnabled("DOWNLOADPRIVATEKEY");
                    }
                    // accId goes in as the raw request string, and each row's handlers embed it
                    // together with the two policy flags.
                    formDetails.put("keyArray", getKeyDetailsJSArr(keyIdNameMap, isPriKeyDownload, accId, isEnforceReason, isHelpDeskReset));
                }
            }
            // Set after the status ladder, so the same layout serves both the key list and a
            // blocked-state message.
            formDetails.put("layoutName", "components/sshPrivateKeyForm");
        } else if ("EncryptionKeyType".equals(viewName)) {
            formDetails.put("layoutName", "components/encryptiontype");
            boolean isSafeNetHSMEncryptionEnabled = false;
            // The flag is true only when the active encryption implementation returned by PMPAPI
            // is an instance of the HSM-backed class imported above; any other implementation
            // leaves it false.
            if(PMPAPI.getEDClass() instanceof SafenetHSMEncryptDecryptImpl){
                isSafeNetHSMEncryptionEnabled = true;
            }    
			formDetails.put("isSafeNetHSMEncryptionEncryptionEnabled", isSafeNetHSMEncryptionEnabled);
        } else if ("ChangePrivateKey".equals(viewName)) {
            // Form for replacing an account's SSH private key. It reads the account id from ACCID
            // rather than ACCOUNTID, then repeats the same access-control ladder and reset-setting
            // logic as the key listing before filling the form fields.
            final String accId = request.getParameter("ACCID");
            final String resName = request.getParameter("HOSTNAME");
            final String accName = request.getParameter("USERACCOUNT");
            Long passwdId = PersistenceHandler.getPasswordId(new Long(accId));
            int status = AccessControlUtils.isChangePasswordAllowed(passwdId,userId);
            if(status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber) {
                formDetails.put("StatusMsg",I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Make_a_request_to_administrator"));
            } else if(status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber) {
                formDetails.put("StatusMsg",I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Administrators_yet_to_approve_your"));
            } else if(status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber) {
                formDetails.put("StatusMsg",I18N.getMsg("jsp.resources.passwordreset.ChangePassword.You_are_yet_to_checkout"));
            } else if(status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber) {
                formDetails.put("StatusMsg",I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_is_currently_being_used"));
            } else {
                boolean isEnforceReason = PMPUtils.isSettingEnabled("ENFORCEREASON");
                boolean isEnforceResetHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");
                boolean isEnforceResetNoHelpDesk = PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");
                boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
                if(isSuperAdmin) {
                    isEnforceResetHelpDesk = false;
                    isEnforceResetNoHelpDesk = false;
                }
                boolean isHelpDeskReset = isEnforceResetHelpDesk | isEnforceResetNoHelpDesk;
                if(isEnforceResetHelpDesk && isEnforceResetNoHelpDesk){
                    isEnforceResetHelpDesk = false;
                }

                if(isEnforceResetHelpDesk) {
                    isEnforceResetHelpDesk = HelpDeskUtil.isResetHelpDeskEnabledOnAccount(new Long(accId));
                }
                // Host and account names come straight from the request and are HTML-attribute
                // encoded before entering the model.
                formDetails.put("resourceName", IAMEncoder.encodeHTMLAttribute(resName));
                formDetails.put("accountName", IAMEncoder.encodeHTMLAttribute(accName));
                formDetails.put("accountId", accId);
                // The help-desk field is added only when a reset setting applies to this user. Its
                // validation spec asks for an alphanumeric value and uses the txtbox_m class.
                if(isHelpDeskReset){
                    formDetails.put("helpDeskEnabled",true);
                    JSONObject helpDeskDetails = new JSONObject();
                    helpDeskDetails.put("validatemethod", "isAlphaNumeric");
                    helpDeskDetails.put("errormsg", I18N.getMsg("jsp.admin.PasswordReset.numberException"));
                    helpDeskDetails.put("className","txtbox_m");
                    formDetails.put("helpDesk",helpDeskDetails);
                }
                // The reason field is always sent. By default it has no validator, no error text
                // and the plain txtbox class. Enforcing reasons swaps in the isNotEmpty validator,
                // its error message and txtbox_m.
                JSONObject reasonDetails = new JSONObject();
                reasonDetails.put("validatemethod","");
                reasonDetails.put("errormsg","");
                reasonDetails.put("className","txtbox");
                if(isEnforceReason){
                    reasonDetails.put("validatemethod","isNotEmpty");
                    reasonDetails.put("errormsg",I18N.getMsg("jsp.ChangeGrpAccountsPassword.Reason_should_not_be_empty"));
                    reasonDetails.put("className","txtbox_m");
                }
                formDetails.put("reason",reasonDetails);
            }
            formDetails.put("layoutName", "components/changeSSHPrivKeyForm");
        } else if (viewName.equals("ImportSSHKey")) {
            formDetails.put("layoutName", "components/importSSHKeyForm");
            // Only echoes the resource id and account name from the request, both
            // attribute-encoded, into the import form; nothing is looked up.
            final String resId  = request.getParameter("RESID");
            final String accName= request.getParameter("USERACCOUNT");
            formDetails.put("resourceId", IAMEncoder.encodeHTMLAttribute(resId));
            formDetails.put("accountName", IAMEncoder.encodeHTMLAttribute(accName));
        } else if ("BreachSettings".equals(viewName)) {
            formDetails.put("layoutName", "components/breach-settings");
        } else if ("AssociateKeys".equals(viewName) ) {
            // Associating existing keys with one or many accounts. RESOURCEID and ACCOUNTID may be
            // repeated, and a null array from either is treated as zero ids below.
            String[] resourceIdsStr = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
            String[] accountIdsStr = AuthorizationUtil.getParameterValues(request,"ACCOUNTID");
            String individualAccountActionStr = request.getParameter("IndividualAccountAction");
            boolean individualAccountAction = false;
            // A missing IndividualAccountAction leaves the flag false. Any value other than true
            // (ignoring case) also parses to false.
            if( individualAccountActionStr != null){
                individualAccountAction = Boolean.parseBoolean(individualAccountActionStr);
            }
            // Each id string is parsed to a long; a non-numeric id throws NumberFormatException
            // and aborts the whole model.
            int resIdsLen = (resourceIdsStr!=null) ? resourceIdsStr.length : 0;
            int accIdsLen = (accountIdsStr!=null) ? accountIdsStr.length : 0;
            Long[] resourceIdsLong = new Long[resIdsLen];
            for(int i=0; i<resIdsLen; i++){
                resourceIdsLong[i]  =  Long.parseLong(resourceIdsStr[i]);
            }
            Long[] accountIdsLong = new Long[accIdsLen];
            for(int i=0; i<accIdsLen;i++){
                accountIdsLong[i]=Long.parseLong(accountIdsStr[i]);
            }
            // Collects the sync types of the chosen resources and asks which of them support PKI,
            // giving a map from each type to true or false.
            ArrayList<String> syncTypesList = ResourceUtils.getSyncTypes(resourceIdsLong) ;
            String[] syncTypes = syncTypesList.toArray(new String[syncTypesList.size()]);
            HashMap<String, Boolean> syncTypePkiSupport = PKIDataIntegrationUtil.isPkiSupportedSyncTypes(syncTypes);
            // At most one of these three flags is set, checked in this order. No ACCOUNTID at all
            // wins. Otherwise no supported type gives unsupported, and a mix gives
            // supportedUnsupported. When every type is supported, none is set. For example,
            // {A=true, B=false} with accounts present gives supportedUnsupported, and an empty map
            // gives unsupported.
            if(accountIdsStr == null){
                formDetails.put("noAccounts", true);
            }else if(!syncTypePkiSupport.containsValue(true)){
                formDetails.put("unsupported", true);
            }else if( syncTypePkiSupport.containsValue(true) && syncTypePkiSupport.containsValue(false) ){
                formDetails.put("supportedUnsupported",true);
            }
            // For a single-account action, the first parsed account id is passed back as ACCOUNTID
            // and bulk mode is off. Otherwise bulkKeyAction is true and no id is added.
            if( individualAccountAction ){
                formDetails.put("bulkKeyAction", false);
                formDetails.put("ACCOUNTID",accountIdsLong[0]);
            }else{
                formDetails.put("bulkKeyAction",true);
            }
            formDetails.put("layoutName", "components/associate-keys-form");
            // The key list comes from getAllSSHkeysList; this method applies no filter by the
            // selected resources or accounts.
            List listOfKeys = PKIDataIntegrationUtil.getAllSSHkeysList() ;
            formDetails.put("keysList", listOfKeys);
            String actionSource = request.getParameter("ACTION_SOURCE");
            // ACTION_SOURCE is returned encoded under viewName, separate from the real view name
            // used for branching.
            formDetails.put("viewName",IAMEncoder.encodeHTMLAttribute(actionSource));
        } else if (viewName.equals("CreateAndDeployKeys") ) {
            // Same id parsing and PKI-support flag ladder as AssociateKeys, but with no
            // single-account mode and no key list.
            String[] resourceIdsStr = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
            String[] accountIdsStr = AuthorizationUtil.getParameterValues(request,"ACCOUNTID");
            int resIdsLen = (resourceIdsStr!=null) ? resourceIdsStr.length : 0;
            int accIdsLen = (accountIdsStr!=null) ? accountIdsStr.length : 0;
            Long[] resourceIdsLong = new Long[resIdsLen];

            for(int i=0; i<resIdsLen; i++){
                resourceIdsLong[i]  =  Long.parseLong(resourceIdsStr[i]);
            }

            Long[] accountIdsLong = new Long[accIdsLen];

            for(int i=0; i<accIdsLen;i++){
                accountIdsLong[i]=Long.parseLong(accountIdsStr[i]);
            }
            ArrayList<String> syncTypesList = ResourceUtils.getSyncTypes(resourceIdsLong) ;
            String[] syncTypes = syncTypesList.toArray(new String[syncTypesList.size()]);
            HashMap<String, Boolean> syncTypePkiSupport = PKIDataIntegrationUtil.isPkiSupportedSyncTypes(syncTypes);
            if(accountIdsStr == null){
                formDetails.put("noAccounts", true);
            }else if(!syncTypePkiSupport.containsValue(true)){
                formDetails.put("unsupported", true);
            }else if( syncTypePkiSupport.containsValue(true) && syncTypePkiSupport.containsValue(false) ){
                formDetails.put("supportedUnsupported",true);
            }
            formDetails.put("layoutName", "components/create-deploy-keys");
            String actionSource = request.getParameter("ACTION_SOURCE");
            formDetails.put("viewName",IAMEncoder.encodeHTMLAttribute(actionSource));
        } else if (viewName.equals("AddCommandKeyView") ){
            formDetails.put("layoutName", "components/addCommandkeyView");
            final String accId = request.getParameter("ACCOUNTID");
            formDetails.put("accountId", IAMEncoder.encodeHTMLAttribute(accId));
            // Lists each of the account's keys with its command. Long.valueOf on ACCOUNTID needs a
            // numeric parameter.
            HashMap keyIdNameMap = PKIDataIntegrationUtil.getUserKeysWithCommandsFromPki(Long.valueOf(accId));
            // The second getKeyDetailsJSArr overload reads the keyslist entry, so it is called
            // only after isValuePresentInPKIMap confirms that entry exists.
            if(!PKIDataProcessor.isValuePresentInPKIMap(keyIdNameMap, "keyslist")){
                formDetails.put("noKeysFound", true);
                formDetails.put("noKeysMsg", I18N.getMsg("java.sshkeys.no_keys_found"));
            } else{
                formDetails.put("keyCommandDetails", getKeyDetailsJSArr(keyIdNameMap));
            }
        } else if (viewName.equals("EditAuthorizedKeysView") ){
            formDetails.put("layoutName", "components/editAuthorizedKeysView");
            final String accId = request.getParameter("ACCOUNTID");
            formDetails.put("accountId", IAMEncoder.encodeHTMLAttribute(accId));
            // The authorized-keys file is fetched only when the account has at least one key name;
            // a null or empty array gives the no-keys message instead.
            String[] keyArr = PKIDataIntegrationUtil.getKeyNamesForPMPuserAcc(Long.valueOf(accId));
            if(keyArr == null || keyArr.length == 0 ){
                formDetails.put("noKeysFound", true);
                formDetails.put("noKeysMsg", I18N.getMsg("java.sshkeys.no_keys_found"));
            } else{
                // getKeyAuthFileApi takes the account id as the raw string. A null or empty result
                // sets neither editFileAllowed nor failureMessage, leaving only accountId and
                // layoutName.
                HashMap keyIdNameMap = PKIDataIntegrationUtil.getKeyAuthFileApi(accId);
                if(keyIdNameMap != null && (!keyIdNameMap.isEmpty())){
                    String success = (String) keyIdNameMap.get("Status");
                    // Editing is allowed only when Status is exactly Success, compared
                    // case-sensitively. Any other status, including a missing one, passes the
                    // map's Message on as failureMessage.
                    if(success != null && "Success".equals(success)){
                        formDetails.put("editFileAllowed", true);
                        formDetails.put("keyFile", (String)keyIdNameMap.get("keyFile"));
                    } else {
                        formDetails.put("failureMessage", (String) keyIdNameMap.get("Message"));
                    }   
                }
            }
        } else if (viewName.equals("RotateKey") || viewName.equals("DissociateKeysView")){
            // RotateKey and DissociateKeysView share one layout and one data path; the
            // RotateKeyView flag below is the only difference between them.
            formDetails.put("layoutName", "components/rotate-dissociate-key-view");
            final String accId = request.getParameter("ACCOUNTID");
            if(accId != null){
                formDetails.put("accountId", IAMEncoder.encodeHTMLAttribute(accId));
            }
            
            // The key lookup parses ACCOUNTID with Long.valueOf, so this view needs a numeric
            // ACCOUNTID to produce a model.
            HashMap keyIdNameMap = PKIDataIntegrationUtil.getUserKeysWithCommandsFromPki(Long.valueOf(accId));
            if(!PKIDataProcessor.isValuePresentInPKIMap(keyIdNameMap, "keyslist")){
                formDetails.put("noKeysFound", true);
                formDetails.put("noKeysMsg", I18N.getMsg("java.sshkeys.no_keys_found"));
            } else{
                // With keys present, RotateKeyView is added only for the RotateKey view name.
                if(viewName.equals("RotateKey")){
                    formDetails.put("RotateKeyView",true);
                }
                formDetails.put("keysList", getKeyDetailsJSArr(keyIdNameMap));
            }
        } else if (viewName.equals("RotateKeyGroup")) {
            formDetails.put("layoutName", "components/rotate-key-group-view");
            // Only echoes an encoded GROUPID when one is present; the group's keys are not read
            // here.
            final String groupId = request.getParameter("GROUPID");
            if (groupId != null) {
                formDetails.put("groupId", IAMEncoder.encodeHTMLAttribute(groupId));
            }
        } else if(viewName.equals("EditUserPathView")){
            formDetails.put("layoutName","components/ediUserPathView");
            String accId = request.getParameter("ACCOUNTID");
            // Reads the user path stored for the account, by its numeric id, and places it next to
            // the encoded account id.
            String userPath = PKIDataIntegrationUtil.getUserPath(Long.valueOf(accId));
            formDetails.put("accountId",IAMEncoder.encodeHTMLAttribute(accId));
            formDetails.put("userPath",userPath);
        } else if(viewName.equals("ServicesDetailList")){
            // Builds the service dependency dialog for a domain account. The account's resource
            // supplies the domain name, and the descriptions mention both the domain and the
            // account.
            String accId="";
            accId = request.getParameter("ACCOUNTID");
            String accountName = PMPUtils.getAccountName(new Long(accId));
            Long resourceId = PMPNotificationUtils.getResourceId(new Long(accId));
            PersistenceHandler.getResourceName(resourceId);
            String domainName = PersistenceHandler.getResourceDomain(resourceId);
            // Qualifies the account as domain, backslash, account. For example, domain CORP and
            // account svc give CORP\svc, which is passed with the bare domain as the two arguments
            // of each description message.
            accountName = domainName+"\\"+accountName;
            // Fixed three-entry list of view names with display labels, parsed into a JSONArray
            // and sent as selectValues.
            String viewNames = "[{\"vName\":\"SAServiceListQuick\",\"sName\":\"Service Accounts\"},{\"vName\":\"AppPoolList\",\"sName\":\"IIS AppPool\"},{\"vName\":\"IISWebsiteList\",\"sName\":\"IIS web.config\"}]";
            JSONArray itemDetails = new JSONArray(viewNames);
            formDetails.put("serviceDesc",I18N.getMsg("jsp.resources.serviceaccountdetails.Description",new Object[]{domainName,accountName}));
            formDetails.put("apppoolDesc",I18N.getMsg("jsp.resources.serviceaccountdetails.AppPool_Description",new Object[]{domainName,accountName}));
            formDetails.put("webconfigDesc",I18N.getMsg("jsp.resources.serviceaccountdetails.IISwebconfig_Description",new Object[]{domainName,accountName}));
            formDetails.put("accountId",accId);
            formDetails.put("selectValues",itemDetails);
            // The only branch that replaces the default templateName.
            formDetails.put("templateName","components/subDomainService");
            formDetails.put("layoutName", "components/domain-service");
        } else if ("ExportUserSettings".equals(viewName)) {
            formDetails.put("layoutName", "components/exportSettingsUserView");
            // A null user export password means none is set. The flags then read isUserPassword
            // false and isDisabled true, and userPassword is sent as an empty string rather than
            // null.
            String userExportPassword = PrivacySettingUtil.getUserBasedPasswordForExport(userId);
            // Whether user passwords are permitted at all is reported separately from whether this
            // user has one.
            formDetails.put("allowUserPassword", PrivacySettingUtil.isUserPasswordEnabledForExport());
            formDetails.put("isUserPassword",userExportPassword != null);
            formDetails.put("isDisabled",userExportPassword == null);
            formDetails.put("userPassword",userExportPassword == null ? "":userExportPassword);
            // A missing admin export password is likewise sent as an empty string.
            String adminExportPassword = PrivacySettingUtil.getAdminPasswordForEncryptedExport();
            formDetails.put("adminPassword",adminExportPassword == null ? "":adminExportPassword);
        } else if("FeatureMatrix".equals(viewName)) {
            boolean isSSHLicense = FeatureEditionMapper.isSSHLicensed();
            boolean isSSLLicense = PKIDataProcessor.isSSLOnlyLicensed();
            boolean isTrial = PMPLicenseUtil.isTrialLicense();
            // Standard covers both the standard and standard-NG edition checks.
            boolean isStandardCategory = FeatureEditionMapper.isStandardEdition() || FeatureEditionMapper.isStandardNGEdition();
            boolean isPremiumCategory = FeatureEditionMapper.isPremiumNGEdition() ;
            boolean isEnterpriseCategory = FeatureEditionMapper.isEnterpriseEdition();

            String pmpEditionNo = "std";
            // Concatenates one code per true edition flag. Exactly one true flag gives std, pre or
            // ent, none gives an empty string, and several give a joined code such as stdent. For
            // example, a premium license alone gives pre.
            pmpEditionNo = (isStandardCategory ? "std" : "") + (isPremiumCategory ? "pre" : "") + (isEnterpriseCategory ? "ent" : "");
            // Key edition code: SSH licensed gives ent, SSL-only gives std, both give entstd and
            // neither gives an empty string.
            String kmpEditionNo = (isSSHLicense ? "ent" : "") + (isSSLLicense ? "std" : "");

            String editionName = PMPLicenseUtil.getLicenseTypeDisplayName();
            String messageInBlackBand = "";
            // The post-licensing logout message is built with the edition display name as its only
            // argument, for trial and non-trial alike.
            String logOutMessage =I18N.getMsg("java.LicenseController.License_applied_successfully_log_out_switch", new String[] { PMPLicenseUtil.getLicenseTypeDisplayName()});

            // isTrial is only ever put as true; a non-trial license leaves the key absent and uses
            // the plain English band text.
            if (isTrial) {
                messageInBlackBand = I18NUtil.getMsg("jsp.editions.currently_evaluating")+editionName+" "+I18NUtil.getMsg("jsp.admin.Feature_Matrix_Edition");
                formDetails.put("isTrial",true);
            } else {
                messageInBlackBand = "You are currently licensed to : " + editionName + " Edition";
            }
            formDetails.put("layoutName", "components/feature-matrix");
            // The five lists come from getFeatureList, which yields an empty object if building
            // them fails.
            formDetails.put("EditionBasedFeatureList", getFeatureList());
            formDetails.put("messageInBlackBand", messageInBlackBand);
            formDetails.put("logOutMessage",logOutMessage);
            formDetails.put("pmpEditionNo",pmpEditionNo);
            formDetails.put("kmpEditionNo",kmpEditionNo);     
        } else if ("DeleteTrashResources".equals(viewName) || "RestoreResources".equals(viewName)) {
            // One dialog serves deleting from and restoring out of trash, for resources or
            // accounts. The view name chooses the verb and ACTION_SOURCE the kind. Only the exact
            // value Trash means resources; anything else, including a missing parameter, means
            // accounts.
            String source = request.getParameter("ACTION_SOURCE");
            String action = null;
            String[] trashIds = AuthorizationUtil.getParameterValues(request,"TRASHID");
            if ("DeleteTrashResources".equals(viewName)) {
                formDetails.put("isDelete",true);
                action = "Delete";
            } else {
                formDetails.put("isDelete",false);
                action = "Restore";
            }
            if ("Trash".equals(source)) {
                if ("Delete".equals(action)) {
                    formDetails.put("note", I18N.getMsg("java.trash.check_the_list_before_deleting_from_trash_resource"));
                } else {
                    formDetails.put("note", I18N.getMsg("java.trash.check_the_list_before_restoring_resource"));
                }
                // The view key joins kind and verb. For example, DeleteTrashResources from source
                // Trash gives ResourceDelete, and RestoreResources from any other source gives
                // AccountRestore.
                action = "Resource"+action;
                formDetails.put("title", I18N.getMsg("java.ReportUtil.Resource_Name"));
            } else {
                if ("Delete".equals(action)) {
                    formDetails.put("note", I18N.getMsg("java.trash.check_the_list_before_deleting_from_trash_account"));
                } else {
                    formDetails.put("note", I18N.getMsg("java.trash.check_the_list_before_restoring_account"));
                }
                action = "Account"+action;
                formDetails.put("title", I18N.getMsg("java.ReportUtil.Account_Name_0"));
            }
            formDetails.put("view",action);
            // TRASHID may be repeated; each trash id is turned into an id and display-name pair.
            JSONObject[] idNamePair = TrashHandler.getDisplayName(trashIds);
            formDetails.put("data",idNamePair);
            formDetails.put("layoutName", "components/restore-delete-trash");
        } else if ("EmptyTrashResources".equals(viewName)) {
            formDetails.put("layoutName", "components/empty-trash");
        }else if ("ShowAccount".equals(viewName)) { //Trash View
            // Sent as the string TRASHID= followed by the encoded id, for example TRASHID=12.
            String trashId = request.getParameter("TRASHID");
            formDetails.put("TRASHID","TRASHID="+IAMEncoder.encodeHTMLAttribute(trashId));
            formDetails.put("layoutName", "components/account-trash");
        } else if ("DeleteUser".equals(viewName)) {
            // The logged-in user id is taken from the authentication credential rather than from
            // the request, and is null when no credential is present. It feeds only the UserTrash
            // feature-role check.
            Long loginUserId = AuthUtil.getUserCredential() != null ? AuthUtil.getUserCredential().getUserId() : null;
            // USER_ID may be repeated; each id becomes a JSON object of user properties.
            String userIds[] = AuthorizationUtil.getParameterValues(request, "USER_ID");
            JSONObject[] userProperties = TrashHandler.getUserName(userIds);
            formDetails.put("USERPROPERTY", userProperties);
            formDetails.put("isUserTrashAllowed",PMPUserUtil.isUserWithFeatureRole(loginUserId,Roles.FeatureRole.get("UserTrash").roleName));
            formDetails.put("layoutName", "components/delete-user");
            formDetails.put("title",I18N.getMsg("pmp.mid.Delete_Users"));
        } else if ("UserTrash".equals(viewName)) {
            formDetails.put("layoutName", "components/user-trash");
            formDetails.put("title",I18N.getMsg("js.trash.user_trash"));
        } else if ("RestoreUser".equals(viewName) || "DeleteTrashUser".equals(viewName)) {
            String trashIds[] = AuthorizationUtil.getParameterValues(request,"TRASHID");
            // RestoreUser and DeleteTrashUser differ only in layout. Title and data are the same
            // trash display-name pairs used by the resource trash dialog.
            String layoutName = "DeleteTrashUser".equals(viewName) ? "components/delete-trash-user" :"components/restore-user";
            String title = I18N.getMsg("mc.Username");
            JSONObject[] idNamePair = TrashHandler.getDisplayName(trashIds);
            formDetails.put("layoutName",layoutName);
            formDetails.put("title",title);
            formDetails.put("user", idNamePair);  
        } else if ("UnmappedEmail".equals(viewName)) {
            // The result of scanUnMappedEmailIds is read by position. Entries 0 to 3 are taken as
            // schedules, license-expiry notifications, sessions and KMP mail ids, each an object
            // whose content array is converted to a JSONObject array. The order of these get calls
            // must match that layout.
            org.json.JSONArray unmappedEmail = UserViewUtils.scanUnMappedEmailIds();
            JSONObject contentObject = (JSONObject) unmappedEmail.get(0);
            JSONObject [] schedule = UserViewUtils.getAsJSONObjectArray(contentObject.getJSONArray("content"));
            // Each category gets its array, its length and an empty flag. For example, two
            // schedule entries give scheduleCount 2 and isScheduleEmpty false.
            Boolean isScheduleEmpty = (schedule.length == 0);
            contentObject = (JSONObject) unmappedEmail.get(1);
            JSONObject [] licenseExpiryNotification = UserViewUtils.getAsJSONObjectArray(contentObject.getJSONArray("content"));
            Boolean isLicenseNotificationEmpty = (licenseExpiryNotification.length == 0);
            contentObject = (JSONObject) unmappedEmail.get(2);
            JSONObject [] session = UserViewUtils.getAsJSONObjectArray(contentObject.getJSONArray("content"));
            Boolean isSessionEmpty = (session.length == 0);
            contentObject = (JSONObject) unmappedEmail.get(3);
            JSONObject [] kmpMailIDs = UserViewUtils.getAsJSONObjectArray(contentObject.getJSONArray("content"));
            Boolean isKMPmailIdsEmpty = (kmpMailIDs.length == 0);
            formDetails.put("layoutName", "components/unmapped-email");
            formDetails.put("scheduleCount",schedule.length);
            formDetails.put("schedule", schedule);
            formDetails.put("isScheduleEmpty",isScheduleEmpty);
            formDetails.put("licenseExpiryNotification",licenseExpiryNotification);
            formDetails.put("licencyExpiryCount",licenseExpiryNotification.length);
            formDetails.put("isLicenseNotificationEmpty",isLicenseNotificationEmpty);
            formDetails.put("session",session);
            formDetails.put("sessionCount",session.length);
            formDetails.put("isSessionEmpty",isSessionEmpty);
            formDetails.put("kmpMailIds",kmpMailIDs);
            formDetails.put("isKMPMailIdsEmpty",isKMPmailIdsEmpty);
            formDetails.put("KMPMailIdsCount",kmpMailIDs.length);
        } else if ("AuthorizedAdmin".equals(viewName)) {
            formDetails.put("layoutName","AuthorizedAdmin");
        } else if ("ConsentDialog".equals(viewName)) {
            formDetails.put("layoutName", "components/consent-dialog");
            // ACTIONSOURCE selects the consent text. An unrecognised or missing source leaves only
            // the layout name, with no message or submit flag.
            String actionSource = request.getParameter("ACTIONSOURCE");
            // The two-factor source carries the encoded FORMID and sets isFormSubmit true. The
            // other sources pass an encoded ACTION and set isFormSubmit false.
            if("TwoFactorConfig".equals(actionSource)){
                String formId = request.getParameter("FORMID");
                formDetails.put("formId", IAMEncoder.encodeHTMLAttribute(formId));
                formDetails.put("isFormSubmit",Boolean.TRUE);
                formDetails.put("consentMessage",I18NUtil.getMsg("java.common.two_factor_consent_message"));
            }else if("CloudStorage".equals(actionSource)){
                String action = request.getParameter("ACTION");
                formDetails.put("isFormSubmit",Boolean.FALSE);
                formDetails.put("action", IAMEncoder.encodeHTMLAttribute(action));
                formDetails.put("consentMessage",I18NUtil.getMsg("java.common.cloud_storage_consent_message"));
            }else if("ExternalIntegrations".equals(actionSource)){
                String action = request.getParameter("ACTION");
                formDetails.put("isFormSubmit",Boolean.FALSE);
                formDetails.put("action", IAMEncoder.encodeHTMLAttribute(action));
                formDetails.put("consentMessage",I18NUtil.getMsg("java.common.External_Integrations_consent_message"));
            }else if("ADSSPDomainMapping".equals(actionSource)){
                String action = request.getParameter("ACTION");
                // In this source FORMID is reused to choose the alert. DOMAIN or ACCOUNT pick
                // their own messages; any other value, including none, picks the general one.
                String alertCheck = request.getParameter("FORMID");
                formDetails.put("isFormSubmit",Boolean.FALSE);
                formDetails.put("action", IAMEncoder.encodeHTMLAttribute(action));
                if("DOMAIN".equals(alertCheck)){
                    formDetails.put("consentMessage",I18NUtil.getMsg("java.resource.ADSSP_Domain_Mapping_Domain_alert"));
                }else if("ACCOUNT".equals(alertCheck)){
                    formDetails.put("consentMessage",I18NUtil.getMsg("java.resource.ADSSP_Domain_Mapping_Account_alert"));
                }else{
                    formDetails.put("consentMessage",I18NUtil.getMsg("java.resource.ADSSP_Domain_Mapping_alert"));
                }
            }
        } else if ("ViewCmdSet".equals(viewName)) {
            formDetails.put("layoutName","components/VieCmdSet-view");
            // setId must be numeric; it is passed back as a number.
            Long setId = Long.parseLong(request.getParameter("setId"));
            formDetails.put("currentSetId",setId);	
        } else if ("ShowCmdSet".equals(viewName) || "EditCmdSet".equals(viewName)) {
            formDetails.put("layoutName", "components/add-cmd-set-dialogue");
            JSONArray data = CLICommandsUtil.getAllCommands();
            // Class names start in the no-sequence state, with the reset and verify sections
            // hidden and their placeholders shown. An edit that finds a stored sequence swaps the
            // pair for that section only.
            String resetClass = "hide";
            String verifyClass = "hide";
            String noResetClass = "";
            String noVerifyClass = "";
            // With no commands at all, noRows is set and neither data nor any sequence is sent,
            // but the four class names still are, in their initial state.
            if (data != null) {
                formDetails.put("data", data);
                JSONArray resetSeq = null;
                JSONArray verifySeq = null;
                // Only editing loads an existing set. Showing a new set leaves both sequences
                // null, which org.json's put treats as removing the key.
                if ("EditCmdSet".equals(viewName)) {
                    Long setId = Long.parseLong(request.getParameter("setId"));
                    if (setId != null) {
                        // The second argument picks the sequence: 0 fills resetSeq and 1 fills
                        // verifySeq.
                        resetSeq = CLICommandsUtil.getCmdSequence(setId, 0);
                        verifySeq = CLICommandsUtil.getCmdSequence(setId, 1);
                        if (resetSeq != null) {
                            noResetClass = "hide";
                            resetClass = "";
                        }
                        if (verifySeq != null) {
                            noVerifyClass = "hide";
                            verifyClass = "";
                        }
                    }
                    formDetails.put("setId", setId);
                    formDetails.put("isEdit", "true");
                    // The set's name and description are loaded for the edit form; isEdit is sent
                    // as the string true, not a boolean.
                    formDetails.put("setName", CLICommandsUtil.getSetName(setId));
                    formDetails.put("setDesc",CLICommandsUtil.getDescription(setId));
                }
                formDetails.put("resetSequence", resetSeq);
                formDetails.put("verifySequence", verifySeq);
            } else {
                formDetails.put("noRows", true);
            }
            formDetails.put("noResetClass", noResetClass);
            formDetails.put("noVerifyClass", noVerifyClass);
            formDetails.put("verifyClass", verifyClass);
            formDetails.put("resetClass", resetClass);
        } else if ("ShowAddCmd".equals(viewName) || "EditCmd".equals(viewName)){ 
            formDetails.put("layoutName", "components/add-cmd");
            // The cmd_id parameter, not the view name, decides whether an existing command is
            // loaded. Without it, only the layout and the default timeout of 5 are sent.
            String id = request.getParameter("cmd_id");
            formDetails.put("timeout","5");
            if (id != null) {
                long cmdId = Long.parseLong(id);
                // The stored fields replace the defaults, including timeout, which is put as the
                // stored string value.
                Map<String, String> data = CLICommandsUtil.getCommand(cmdId);
                formDetails.put("name", data.get("cmdName"));
                formDetails.put("cmd", data.get("cmdString"));
                formDetails.put("prompt", data.get("cmdPrompt"));
                formDetails.put("timeout", data.get("cmdTimeout"));
                formDetails.put("desc", data.get("cmdDesc"));
                formDetails.put("isEdit", "true");
                formDetails.put("cmdId", cmdId);
            }
        } else if ("BulkCmdSetAddToAccount".equals(viewName)){
            // Offers command sets for several accounts on one resource. The resource leads to its
            // OS type and OS id, and only command sets registered for that OS id are listed.
            String[] accids = AuthorizationUtil.getParameterValues(request,"ACCOUNTID");
            Long resId = Long.parseLong(request.getParameter("RESOURCEID"));
            // Without any ACCOUNTID the branch adds nothing, not even layoutName, so the model
            // holds only the common keys.
            if (accids != null && accids.length > 0 && resId != null) {
                String resourceName=PersistenceHandler.getResourceName(resId);
                String osName=PersistenceHandler.getOSType(resourceName);
                Long osId=PersistenceHandler.getOsId(osName);
                String[] cmdSetIds=CLICommandsUtil.getCmdSetsByOsId(osId);
                // A non-empty id list is fetched with a criterion on the command-set id column; an
                // empty or null list sets noData instead.
                if (cmdSetIds != null && cmdSetIds.length > 0) {
                    // 8: IN comparison
                    formDetails.put("cmdSetData",CLICommandsUtil.getAllCmdSets(new Criteria(new Column("Ptrx_Command_Set", "CMDSET_ID"), cmdSetIds, 8)));
                } else {
                    formDetails.put("noData",true);
                }
                formDetails.put("accountIds",accids);
                formDetails.put("resId",resId);
                formDetails.put("layoutName","components/BulkCmdSetAddToAccount");
            }
        } else if("ShowDeletCmdDialouge".equals(viewName)){
            String[] cmdIds = AuthorizationUtil.getParameterValues(request,"cmd_id");
            // The assignment check runs only when exactly one command is selected, and no check is
            // made for several commands. isCmdCanNotDelete is true when that command belongs to at
            // least one set.
            if(cmdIds.length==1){
                String[] names = CLICommandsUtil.isCmdAssaginedToAnyCmdSets(cmdIds[0]);
                if(names!=null){
                    formDetails.put("isCmdCanNotDelete",names.length>0);
                    formDetails.put("names",names);
                }
            }
            formDetails.put("layoutName","components/ShowCmdDelete");
            formDetails.put("cmdIds", cmdIds);
        } else if("ShowDeletCmdSetDialouge".equals(viewName)){
            String[] cmdSetIds = AuthorizationUtil.getParameterValues(request,"cmdSet_id");
            // Same single-selection rule for command sets, checking assignment to resource types
            // instead.
            if(cmdSetIds.length == 1){
                String[] names = CLICommandsUtil.isCmdSetAssaignedToAnyResourceType(cmdSetIds[0]);
                if(names!=null){
                    formDetails.put("isCmdSetCanNotDelete", names.length>0);
                    formDetails.put("names", names);
                }
            }
            formDetails.put("layoutName", "components/ShowCmdSetDelete");
            formDetails.put("cmdSetIds", cmdSetIds);
        } else if("HighAvailability".equals(viewName)){
            formDetails.put("layoutName", "components/HighAvailability");
            // The high-availability details are passed through as one JSON object.
            JSONObject haDetails = HAUtils.getHADetails();
            formDetails.put("haDetails", haDetails);
        } else if("EditHA".equals(viewName)){
            formDetails.put("layoutName", "components/EditHA");
            String isMaster = request.getParameter("isMaster");
            String serverName = request.getParameter("serverName");
            String serverPort = request.getParameter("serverPort");
            String instanceName = request.getParameter("instanceName");
            String instancePort = request.getParameter("instancePort");
            // All five server fields come from the request; they are attribute-encoded and echoed
            // back to fill the edit form.
            formDetails.put("isMaster",IAMEncoder.encodeHTMLAttribute(isMaster));
            formDetails.put("serverName",IAMEncoder.encodeHTMLAttribute(serverName));
            formDetails.put("serverPort",IAMEncoder.encodeHTMLAttribute(serverPort));
            formDetails.put("instanceName",IAMEncoder.encodeHTMLAttribute(instanceName));
            formDetails.put("instancePort",IAMEncoder.encodeHTMLAttribute(instancePort));
        }
        return formDetails;
    }
    
    /**
     * Turns a key-id-to-name map into one JSON row per key, with the click and hover handler
     * strings the page runs. Row order follows the HashMap's iteration order, which is
     * unspecified. The download handler is present only when isPriKeyDownload is true; the
     * passphrase and hover handlers are always present.
     */
    public static JSONArray getKeyDetailsJSArr(HashMap keyIdNameMap, Boolean isPriKeyDownload, String accId, Boolean isEnforceReason, Boolean isHelpDeskReset) throws JSONException,Exception{
        Set keyIdSet = keyIdNameMap.keySet();
        Iterator it = keyIdSet.iterator();
        JSONArray keyDetailsArray=new JSONArray();
        JSONObject keyDetails=new JSONObject();
        // Server name and port are read once and embedded in every download handler.
        String serverName = ClientUtil.getServerName();
        String serverPort = ClientUtil.getServerPort();
        while(it.hasNext()){
            // A new object per key keeps each array entry's fields separate.
            keyDetails=new JSONObject();
            // Keys must be Long values or this cast throws ClassCastException; the name is looked
            // up with the same key.
            Long keyId=(Long)it.next();	
            keyDetails.put("keyName",keyIdNameMap.get(keyId));
            if (isPriKeyDownload) {
                keyDetails.put("isDownload", true);
                // The handler call is built by plain string concatenation, each argument in single
                // quotes and Booleans rendered as true or false. For example, key 7, account 42,
                // reason enforced, no help-desk reset, server host1 and port 7272 give
                // DownloadPrivateKey('7','42','true','false','host1','7272').
                keyDetails.put("onclickKeyFileDownload", "DownloadPrivateKey('"+keyId+"','"+accId+"','"+isEnforceReason+"','"+isHelpDeskReset+"','"+serverName+"','"+serverPort+"')");
                keyDetails.put("onDownloadMouseOver", "Tip('"+I18N.getMsg("java.formController.Download_key")+"',this);");
            }
            // The passphrase handler takes the same first four arguments as the download handler,
            // but no server name or port.
            keyDetails.put("onclickPassPhrase", "ShowUserAccPrivateKey('"+keyId+"','"+accId+"','"+isEnforceReason+"','"+isHelpDeskReset+"')");
            keyDetails.put("onMouseOver", "Tip('"+I18N.getMsg("java.formController.show_passphrase")+"',this);");
            keyDetails.put("onMouseOutMethod", "UnTip(this);");
            keyDetailsArray.put(keyDetails);
        }
        return keyDetailsArray;
    }

    /**
     * Reads the keyslist entry, a list of JSON objects with keyname, keyid and command, and maps
     * each to KeyName, a suffixed keyId and keyCommand. Callers check that keyslist is present
     * first, since iterating a null list throws NullPointerException.
     */
    public static JSONArray getKeyDetailsJSArr(HashMap keyIdNameMap){
        JSONArray keyDetailsArray=new JSONArray();
        ArrayList<JSONObject> keyList = (ArrayList) keyIdNameMap.get("keyslist");
        for (JSONObject keyJSON : keyList) {
            JSONObject keyDetails = new JSONObject();
            keyDetails.put("KeyName", keyJSON.get("keyname"));
            // Key id 15 becomes the string 15_keyCommand.
            keyDetails.put("keyId", keyJSON.get("keyid")+"_keyCommand");
            keyDetails.put("keyCommand", keyJSON.get("command"));
            keyDetailsArray.put(keyDetails);
        }
        return keyDetailsArray;
    }

    /**
     * Builds the five feature lists for the feature matrix as HTML fragments, localized through
     * I18N, with help-page links that open in a new tab. Insertion order is kept, since each list
     * is copied in order into a JSONArray. Any exception while building prints its stack trace and
     * returns an empty JSONObject, so the caller always receives an object.
     */
    public static JSONObject getFeatureList() {
        try {
            ArrayList<String> standardList = new ArrayList<String>();
            ArrayList<String> premiumList = new ArrayList<String>();
            ArrayList<String> enterpriseList = new ArrayList<String>();
            ArrayList<String> premiumAndEnterpriseWithKeyList = new ArrayList<String>();
            ArrayList<String> standardListWithKeyList = new ArrayList<String>();
            
            // One entry may mix a localized label, fixed English text and several anchors; the
            // whole string is sent as a single list item.
            standardList.add("<a target='_blank' href='/help/user_management.html'>User</a>" + " / <a target='_blank' href='/help/user_groups.html'>"+I18N.getMsg("pmp.vct.User_Group") + "</a> Management");
            standardList.add(I18N.getMsg("jsp.featureMatrix.PwdRepository"));
            standardList.add("<a target='_blank' href='/help/password_policies.html'>"+I18N.getMsg("jsp.admin.admin.PasswordbrPolicies")+"</a>");
            standardList.add("<a target='_blank' href='/help/sharing_resources.html'>"+I18N.getMsg("jsp.featureMatrix.PwdSharingAndManagement")+"</a>");
            standardList.add("<a target='_blank' href='/help/audit_notifications.html'>"+I18N.getMsg("jsp.featureMatrix.AuditNotification")+"</a>");
            standardList.add("<a target='_blank' href='/help/active_directory_integration.html'>"+I18N.getMsg("AD")+"</a>" + " / <a target='_blank' href='/help/ldap_integration.html'>"+I18N.getMsg("LDAP")+"</a>" + " Integration");
            standardList.add("<a target='_blank' href='/help/azure-ad-integration.html'>"+I18N.getMsg("jsp.featureMatrix.AzureADIntegration")+"</a>");
            standardList.add(I18N.getMsg("jsp.featureMatrix.ADUserGroup"));
            standardList.add("<a target='_blank' href='/help/exporting_resources.html'>"+I18N.getMsg("jsp.featureMatrix.offlineAccess")+"</a>");
            standardList.add("<a target='_blank' href='/help/password_reset_listener.html'>"+I18N.getMsg("jsp.featureMatrix.PwdChangeListener")+"</a>");
            standardList.add("<a target='_blank' href='/help/disaster_recovery.html'>"+I18N.getMsg("jsp.featureMatrix.backUpAndDisaster")+"</a>");
            standardList.add("<a target='_blank' href='/help/auto-logon-for-web-apps.html'>"+I18N.getMsg("pmp.vct.Auto_Logon")+"</a>");
            standardList.add(I18N.getMsg("pmp.mid.Set_2-factor_Authentication")+" - <a target='_blank' href='/help/two-factor-authentication-unique-password.html'>"+I18N.getMsg("jsp.featureMatrix.UniqueValueGeneration")+"</a>");
            standardList.add("<a target='_blank' href='/help/rebrand.html'>"+I18N.getMsg("pmp.vct.Rebranding")+"</a>");
            standardList.add(I18N.getMsg("jsp.featureMatrix.MobileAccess"));
            standardList.add(I18N.getMsg("jsp.featureMatrix.BrowserExtension"));


            // This list and the last one both start with the entry keyed AllFeaturesOf_Enterprise,
            // and the last one adds SSH-key items after the certificate items they share.
            standardListWithKeyList.add(I18N.getMsg("jsp.featureMatrix.AllFeaturesOf_Enterprise"));
            standardListWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#Discovercertificates'>"+I18N.getMsg("jsp.featureMatrix.Automated_Cert_Discovery")+"</a>");
            standardListWithKeyList.add(I18N.getMsg("jsp.featureMatrix.certificate_sharing"));
            standardListWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#centralizedCertificate'>"+I18N.getMsg("jsp.featureMatrix.centralizedInventoryOfCert")+"</a>");
            standardListWithKeyList.add("<a target='_blank' href='/help/lets_encrypt.html'>"+I18N.getMsg("jsp.featureMatrix.letsEncryptInteg")+"</a>");
            standardListWithKeyList.add("<a target='_blank' href='/help/deploy_ssl_certiciates.html'>"+I18N.getMsg("jsp.featureMatrix.cert_Deployment")+"</a>");
            standardListWithKeyList.add(I18N.getMsg("jsp.featureMatrix.wildCard_Cert_deployment"));
            standardListWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#certificateAdUser'>"+I18N.getMsg("jsp.featureMatrix.ADUser_Cert_mgt")+"</a>");
            standardListWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#certificateMicrosoftUser'>"+I18N.getMsg("jsp.featureMatrix.MicrosoftCert_Store_mgt")+"</a>");
            standardListWithKeyList.add(I18N.getMsg("jsp.featureMatrix.CertDetTracking"));
            standardListWithKeyList.add("<a target='_blank' href='/help/ssl_vulnerability.html#SSLVulnerabilityscan'>"+I18N.getMsg("jsp.featureMatrix.SSLVulnerabilityScanning")+"</a>");
            standardListWithKeyList.add(I18N.getMsg("jsp.featureMatrix.ReportsOnCert_Exp_status"));

            // Each tier list opens with one entry keyed to the previous tier, here
            // AllFeaturesOf_Standard and for the enterprise list AllFeatures_Premium, followed by
            // that tier's own additions.
            premiumList.add(I18N.getMsg("jsp.featureMatrix.AllFeaturesOf_Standard"));
            premiumList.add("<a target='_blank' href='/help/auto_logon_helper.html'>"+I18N.getMsg("jsp.admin.autologon.AutoLogonHelperView.Auto_Logon_Helper")+"</a>");
            premiumList.add("<a target='_blank' href='/help/password_action_notifications.html'>"+I18N.getMsg("jsp.featureMatrix.PwdAlerts_Notification")+"</a>");
            premiumList.add(I18N.getMsg("jsp.reports.ReportsMainPage.Bulk_Configuration"));
            premiumList.add("<a target='_blank' href='/help/adding_resources.html#remote_sync'>"+I18N.getMsg("jsp.advert.feature.Remote_Password_Reset")+"</a>");
            premiumList.add("<a target='blank' href='/help/password-reset-plugin.html'>"+I18N.getMsg("jsp.admin.admin.Password_Reset_Handler")+"</a>");
            premiumList.add(I18N.getMsg("jsp.featureMatrix.Instant_Pwd_Verification"));
            premiumList.add("<a target='_blank' href='/help/password-access-control-workflow.html'>"+I18N.getMsg("jsp.featureMatrix.Pwd_Access_Control")+"</a>");
            premiumList.add("<a target='_blank' href='/help/session-recording.html'>"+I18N.getMsg("jsp.featureMatrix.Privileged_session")+"</a>");
            premiumList.add("<a target='_blank' href='/help/reports.html'>"+I18N.getMsg("pmp.acd.Reports")+"</a>");
            premiumList.add("<a target='_blank' href='/help/application-to-application-password-management.html'>"+I18N.getMsg("jsp.featureMatrix.Pwd_Management")+"</a>");
            premiumList.add(I18N.getMsg(".index.Command_sets"));
            premiumList.add(I18N.getMsg("pmp.mid.Set_2-factor_Authentication")+" - <a target='_blank' href='/help/rsa-secur-id-two-factor-authentication.html'>"+I18N.getMsg("RSA")+"</a>, <a target='_blank' href='/help/phone-factor-authentication.html'>"+I18N.getMsg("PhoneFactor")+"</a>, <a target='_blank' href='/help/google-authenticator.html'>"+I18N.getMsg("Google Authenticator")+"</a>, <a target='_blank' href='/help/yubiKey-tfa.html'>"+I18N.getMsg("jsp.yubikey")+"</a>, <a target='_blank' href='/help/microsoft-authenticator-tfa.html'>"+I18N.getMsg("java.PciReportUtil.MS_Authenticator")+"</a>, <a target='_blank' href='/help/okta-verify-tfa.html'>"+I18N.getMsg("java.PciReportUtil.OKTAVerify_Authenticator")+"</a>");
            premiumList.add(I18N.getMsg("jsp.featureMatrix.HighAvailability_architecture")+" - <a target='_blank' href='/help/high_availability.html'>"+I18N.getMsg("MySQL")+"</a>, <a target='_blank' href='/help/high-availability-pgsql.html'>"+I18N.getMsg("PostgreSQL")+"</a>");

            enterpriseList.add(I18N.getMsg("jsp.featureMatrix.AllFeatures_Premium"));
            enterpriseList.add(I18N.getMsg("jsp.featureMatrix.Ldap_support"));
            enterpriseList.add(I18N.getMsg("pmp.vct.AD_Resource_Sync"));
            enterpriseList.add(I18N.getMsg("jsp.featureMatrix.Encry_Key_Rotation"));
            enterpriseList.add("<a target='_blank' href='/help/privileged_accounts_discovery.html'>"+I18N.getMsg("jsp.featureMatrix.Account_discovery")+"</a>");
            enterpriseList.add("<a target='_blank' href='/help/ticketing-system-integration.html'>"+I18N.getMsg("jsp.admin.HelpDesk_Integrate")+"</a>");
            enterpriseList.add(I18N.getMsg("jsp.admin.External_Integrations")+" - <a target='_blank' href='/help/jenkins-secrets-management.html'>"+I18N.getMsg("java.GeneralTransformer.Jenkins")+"</a>, <a target='_blank' href='/help/ansible-secrets-management.html'>"+I18N.getMsg("java.GeneralTransformer.Ansible")+"</a> <a target='_blank' href='/help/chef-and-puppet.html'>"+I18N.getMsg("java.GeneralTransformer.Chef")+"</a> <a target='_blank' href='/help/chef-and-puppet.html'>"+I18N.getMsg("java.GeneralTransformer.Puppet")+"</a>");
            enterpriseList.add(I18N.getMsg("jsp.admin.ME_Integrations")+" - <a target='_blank' href='/help/integration_servicedeskplus.html'>"+I18N.getMsg("java.integrations.SDP")+"</a>, <a target='_blank' href='/help/integration_adssp.html'>"+I18N.getMsg("java.integrations.ADSSP")+"</a>");
            enterpriseList.add("<a target='_blank' href='/help/snmp-traps-syslog-settings.html'>"+I18N.getMsg("jsp.featureMatrix.snmp_syslog")+"</a>"+" and <a target='_blank' href='/help/email-templates.html'>"+I18N.getMsg("jsp.admin.admin.EMail_Templates")+"</a>");
            enterpriseList.add(I18N.getMsg("jsp.featureMatrix.realtime_alerts"));
            enterpriseList.add("<a target='_blank' href='/help/landing-server-configuration.html'>"+I18N.getMsg("jsp.featureMatrix.Jump_server")+"</a>");
            enterpriseList.add(I18N.getMsg("jsp.featureMatrix.federated_identity"));
            enterpriseList.add(I18N.getMsg("pmp.mid.Set_2-factor_Authentication")+" - <a target='_blank' href='/help/radius-enabled-tfa.html'>"+I18N.getMsg("Radius")+"</a>");
            enterpriseList.add(I18N.getMsg("jsp.featureMatrix.OutOfBox_Compliance"));
            enterpriseList.add("<a target='_blank' href='/help/installation.html#MSSQL'>"+I18N.getMsg("SQL Server")+"</a>"+" / <a target='_blank' href='/help/pmp-using-mssql-cluster-as-backend.html'>"+I18N.getMsg("jsp.featureMatrix.Cluster_As_Backend")+"</a>");
            enterpriseList.add(I18N.getMsg("jsp.featureMatrix.session_and_shadow"));
            enterpriseList.add(I18N.getMsg("jsp.featureMatrix.Custom_Pwd_Reset_listener"));
            enterpriseList.add("<a target='_blank' href='/help/reports.html#__custom_reports'>"+I18N.getMsg("jsp.reports.ReportsMainPage.Custom_Report")+"</a>");
            enterpriseList.add("<a target='_blank' href='/help/query-reports.html'>"+I18N.getMsg("jsp.reports.queryReports.query_Report")+"</a>");
            enterpriseList.add(I18N.getMsg("jsp.featureMatrix.Exporting_Pwd_Html"));
            enterpriseList.add("<a target='_blank' href='/help/restapi.html'>"+I18N.getMsg("jsp.featureMatrix.RESTFulApi_For_Integeration")+"</a>");
            enterpriseList.add("<a target='_blank' href='/ACContextHelp.ma?TARGET=role_customization'>"+I18N.getMsg("java.role.language.category.Role_Customization")+"</a>");
            enterpriseList.add("<a target='_blank' href='/help/safenet-hsm-encryption.html'>"+I18N.getMsg("java.role.language.category.SafeNET_HSM")+"</a>");

            premiumAndEnterpriseWithKeyList.add(I18N.getMsg("jsp.featureMatrix.AllFeaturesOf_Enterprise"));
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#Discovercertificates'>"+I18N.getMsg("jsp.featureMatrix.AutomatedSSH_Cert_Discovery")+"</a>");
            premiumAndEnterpriseWithKeyList.add(I18N.getMsg("jsp.featureMatrix.certificate_sharing"));
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#centralizedCertificate'>"+I18N.getMsg("jsp.featureMatrix.centralizedInventoryOfSSH")+"</a>");
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/lets_encrypt.html'>"+I18N.getMsg("jsp.featureMatrix.letsEncryptInteg")+"</a>");
            premiumAndEnterpriseWithKeyList.add(I18N.getMsg("jsp.featureMatrix.go_daddy"));
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/deploy_ssl_certiciates.html'>"+I18N.getMsg("jsp.featureMatrix.cert_Deployment")+"</a>");
            premiumAndEnterpriseWithKeyList.add(I18N.getMsg("jsp.featureMatrix.wildCard_Cert_deployment"));
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#GenerateCSRs'>"+I18N.getMsg("jsp.featureMatrix.CSRCreation")+"</a>");
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#certificateAdUser'>"+I18N.getMsg("jsp.featureMatrix.ADUser_Cert_mgt")+"</a>");
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#certificateMicrosoftUser'>"+I18N.getMsg("jsp.featureMatrix.MicrosoftCert_Store_mgt")+"</a>");
            premiumAndEnterpriseWithKeyList.add(I18N.getMsg("jsp.featureMatrix.CertDetTracking"));
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/ssl_vulnerability.html#SSLVulnerabilityscan'>"+I18N.getMsg("jsp.featureMatrix.SSLVulnerabilityScanning")+"</a>");
            premiumAndEnterpriseWithKeyList.add(I18N.getMsg("jsp.featureMatrix.ReportsOnCert_Exp_status"));
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/admin_settings.html#ssh-policy'>"+I18N.getMsg("jsp.featureMatrix.KeyMgt_policy_config")+"</a>");
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/ssh_key_management.html#Createnewkeys'>"+I18N.getMsg("jsp.featureMatrix.DeployKeysToMultipleAcc")+"</a>");
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/ssh_key_management.html#ScheduledKeyRotation'>"+I18N.getMsg("jsp.featureMatrix.PeriodicKeyRot")+"</a>");
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/ssh_key_management.html#remote-user-accounts'>"+I18N.getMsg("jsp.featureMatrix.PushKeys")+"</a>");
            premiumAndEnterpriseWithKeyList.add(I18N.getMsg("pmp.vct.Canned_Report"));

            // Each ArrayList is copied into a JSONArray of strings in the same order.
            JSONArray standardListArray = new JSONArray(standardList);
            JSONArray premiumListArray = new JSONArray(premiumList);
            JSONArray enterpriseListArray = new JSONArray(enterpriseList);
            JSONArray standardListWithKeyListArray = new JSONArray(standardListWithKeyList);
            JSONArray premiumAndEnterpriseWithKeyListArray = new JSONArray(premiumAndEnterpriseWithKeyList);

            // Returned under these five fixed key names; any consumer must use the same names.
            JSONObject featureJSON = new JSONObject();
            featureJSON.put("standardListArray",standardListArray);
            featureJSON.put("premiumListArray",premiumListArray);
            featureJSON.put("enterpriseListArray",enterpriseListArray);
            featureJSON.put("standardListWithKeyListArray",standardListWithKeyListArray);
            featureJSON.put("premiumAndEnterpriseWithKeyListArray",premiumAndEnterpriseWithKeyListArray);
            return featureJSON;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }
}

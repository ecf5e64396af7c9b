/*
 * Builds the JSON model behind the web client's dialogs and forms, choosing what to build from the
 * view name in the ViewContext. getModelAsJSON reads request parameters and the logged-in user,
 * then walks one long if/else chain keyed on that view name. It fills a single JSONObject with a
 * layoutName plus the keys that layout needs, pulling them from persistence, settings, licensing,
 * access-control and PKI helpers. The two getKeyDetailsJSArr overloads turn key maps into JSON
 * arrays for the SSH key views, and getFeatureList supplies the per-edition feature lists for the
 * feature matrix. The class holds no state of its own, so each call starts from a fresh
 * JSONObject.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AccessPolicyUtil;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TrashHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.GateWaySettingsUtil;
import com.adventnet.passtrix.client.util.PrivacySettingUtil;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.passwordpolicy.PasswordPolicyUtil;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.ro.ROServer;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.server.SingleDBMultiServer;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.utils.AccessPolicyConditionUtil;
import com.adventnet.passtrix.utils.BulkPasswordChangeUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.passtrix.utils.UserViewUtils;
import com.adventnet.passtrix.zerotrust.ZeroTrustUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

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
 * Controller for form views. It declares no fields, so the model for each request comes only from
 * the ViewContext, the request it carries and static helper calls.
 */
public class FormController extends DefaultViewController {

    /**
     * The view-model step only delegates to DefaultViewController; the form data itself is
     * produced separately by getModelAsJSON.
     */
    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception{
        super.updateViewModel(viewCtx);
    }

    /**
     * Returns the model for one form view. Before any branch runs, every result gets pmpcp and a
     * default templateName of components/subForm. The matching branch then adds a layoutName and
     * its own keys, and a few branches replace templateName. A view name that matches no branch
     * returns just those two keys. Many branches parse IDs with new Long, Long.valueOf or
     * Long.parseLong, so a missing or non-numeric ID parameter there throws NumberFormatException
     * out of the method instead of producing a model.
     */
    public JSONObject getModelAsJSON(ViewContext viewContext) throws Exception {

        HttpServletRequest request     = viewContext.getRequest();
        // userId is the logged-in user as resolved by PersistenceHandler. Later branches use it
        // for the access-control check, the super-admin and role checks, the export password
        // lookup and as the USERID view parameter.
        Long               userId      = PersistenceHandler.getUserId(request);
        String             viewName    = viewContext.getModel().getViewName();
        JSONObject         formDetails = new JSONObject();

        // The value from SecurityUtil.getCSRFCookie is stored first under pmpcp, ahead of the
        // branch chain, so every form receives it, including the early return in
        // BulkCmdSetAddToAccount.
        String pmpcp = SecurityUtil.getCSRFCookie(request);
        formDetails.put("pmpcp",pmpcp);

        // Default template for all views. ServicesDetailList and UploadFileScp overwrite it with
        // their own templates; newPolicyChangesView and policyConfirmActionDialog set the same
        // value again.
        formDetails.put("templateName","components/subForm");

        // SSH private key view. The account's keys are listed only when the password
        // access-control state lets this user proceed; otherwise only a status message is
        // returned. Both outcomes share the sshPrivateKeyForm layout, set after the chain.
        if (viewName.equals("SSHPrivateKeyView")){

            String        accId            = request.getParameter("ACCOUNTID");
            // ACCOUNTID is converted to the password ID that AccessControlUtils checks for this
            // user. The returned int is compared with the stateIndentificationNumber of each
            // AccessControlState below.
            Long          passwdId         = PersistenceHandler.getPasswordId(new Long(accId));
            int           status           = AccessControlUtils.isChangePasswordAllowed(passwdId, userId);

            // Each of the four states checked here produces only a localized StatusMsg. The key
            // list is built only in the final else, that is, for any status number that matches
            // none of them.
            if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber){

                formDetails.put("StatusMsg",I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Make_a_request_to_administrator"));
            }
            else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber){

                formDetails.put("StatusMsg",I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Administrators_yet_to_approve_your"));
            }
            else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber){

                formDetails.put("StatusMsg",I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.You_are_yet_to_checkout"));
            }
            else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber){

                formDetails.put("StatusMsg",I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Password_is_currently_being_used"));
            }
            else{

                // Three global settings read after access is granted: whether a reason must be
                // entered, and two help-desk reset enforcement flags, with and without help desk.
                boolean     isEnforceReason             = PMPUtils.isSettingEnabled("ENFORCEREASON");
                boolean     isEnforceResetHelpDesk      = PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");
                boolean     isEnforceResetNoHelpDesk    = PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");

                boolean     isSuperAdmin                = ResourceUtils.isSuperAdmin(userId);

                // Super admins are exempt from help-desk enforcement, so both help-desk flags are
                // cleared for them before isHelpDeskReset is derived.
                if (isSuperAdmin){

                    isEnforceResetHelpDesk    = false;
                    isEnforceResetNoHelpDesk  = false;
                }

                // isHelpDeskReset is true when either flag survives the super-admin override. It
                // is fixed at this point, so the later changes to isEnforceResetHelpDesk do not
                // affect it. Example: a non-admin with only ENFORCERESETNOHELPDESK on gets true; a
                // super admin gets false whatever the settings say.
                boolean     isHelpDeskReset             = (isEnforceResetHelpDesk | isEnforceResetNoHelpDesk);

                // When both enforcement settings are on, the help-desk variant is dropped and only
                // the no-help-desk variant stays in force.
                if (isEnforceResetHelpDesk && isEnforceResetNoHelpDesk){

                    isEnforceResetHelpDesk    = false;
                }
                // The help-desk variant is further narrowed to accounts on which HelpDeskUtil
                // reports it enabled.
                if (isEnforceResetHelpDesk){

                    isEnforceResetHelpDesk  = HelpDeskUtil.isResetHelpDeskEnabledOnAccount(new Long(accId));
                }
                // Map from key ID to key name for the keys this user may view on the account.
                // getKeyDetailsJSArr casts each key to Long, so the map's keys must be Long.
                HashMap       keyIdNameMap    = PKIDataIntegrationUtil.getKeyIdNameMapForPMPUserAccViewPermission(new Long(accId));

                // accessAllowed marks that the access-control checks passed; it is set even when
                // no keys turn out to exist.
                formDetails.put("accessAllowed",true);

                // An empty map yields the localized no-keys message instead of a key array.
                if (keyIdNameMap.isEmpty()){

                    formDetails.put("noKeysFound",true);
                    formDetails.put("noKeysMsg",I18NUserUtil.getMsg("java.sshkeys.no_keys_found"));
                }
                else{

                    // Users with an admin-type role may always download private keys. For everyone
                    // else the DOWNLOADPRIVATEKEY setting decides.
                    Boolean isPriKeyDownload = true;
                    if(!PMPUserUtil.isUserWithAdminTypeRole(userId)){

                        isPriKeyDownload = PMPUtils.isSettingEnabled("DOWNLOADPRIVATEKEY");
                    }
                    // The download flag, account ID, reason flag and help-desk flag passed here
                    // are written as text into the onclick JavaScript strings that
                    // getKeyDetailsJSArr builds for each key.
                    formDetails.put("keyArray",getKeyDetailsJSArr(keyIdNameMap, isPriKeyDownload, accId, isEnforceReason, isHelpDeskReset));
                }
            }
            // Set after the status checks, so the layout is the same whether a status message or
            // the key list is shown.
            formDetails.put("layoutName","components/sshPrivateKeyForm");
        }
        else if ("ChangePrivateKey".equals(viewName)){

            // Change-private-key form. It applies the same access-control gate and help-desk
            // derivation as SSHPrivateKeyView, but reads the account from ACCID, and HOSTNAME and
            // USERACCOUNT go into the model unchanged for display.
            String      accId            = request.getParameter("ACCID");
            String      resName          = request.getParameter("HOSTNAME");
            String      accName          = request.getParameter("USERACCOUNT");
            Long        passwdId         = PersistenceHandler.getPasswordId(new Long(accId));
            int         status           = AccessControlUtils.isChangePasswordAllowed(passwdId, userId);

            // As in the key view, only a status matching none of these four states reaches the
            // else branch that builds the form fields.
            if (status == AccessControlUtils.AccessControlState.RAISE_REQUEST.stateIndentificationNumber){

                formDetails.put("StatusMsg",I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Make_a_request_to_administrator"));
            }
            else if (status == AccessControlUtils.AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber){

                formDetails.put("StatusMsg",I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Administrators_yet_to_approve_your"));
            }
            else if (status == AccessControlUtils.AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber){

                formDetails.put("StatusMsg",I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.You_are_yet_to_checkout"));
            }
            else if (status == AccessControlUtils.AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber){

                formDetails.put("StatusMsg",I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Password_is_currently_being_used"));
            }
            else{

                // Same three settings as in SSHPrivateKeyView, read only once the access-control
                // check has passed.
                boolean     isEnforceReason             = PMPUtils.isSettingEnabled("ENFORCEREASON");
                boolean     isEnforceResetHelpDesk      = PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK");
                boolean     isEnforceResetNoHelpDesk    = PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK");

                boolean     isSuperAdmin                = ResourceUtils.isSuperAdmin(userId);

                // Super-admin exemption, identical to the key view: both help-desk flags are
                // cleared before isHelpDeskReset is computed.
                if (isSuperAdmin){

                    isEnforceResetHelpDesk    = false;
                    isEnforceResetNoHelpDesk  = false;
                }

                // Captured after the super-admin override and before the narrowing below. This
                // value alone decides whether the help-desk field appears in this form.
                boolean     isHelpDeskReset             = (isEnforceResetHelpDesk | isEnforceResetNoHelpDesk);

                // Same narrowing as in the key view: with both settings on, only the no-help-desk
                // variant stays, and the help-desk variant then depends on the account's own
                // help-desk setting.
                if (isEnforceResetHelpDesk && isEnforceResetNoHelpDesk){

                    isEnforceResetHelpDesk    = false;
                }
                if (isEnforceResetHelpDesk){

                    isEnforceResetHelpDesk  = HelpDeskUtil.isResetHelpDeskEnabledOnAccount(new Long(accId));
                }
                formDetails.put("resourceName",resName);
                formDetails.put("accountName",accName);
                formDetails.put("accountId",accId);

                // When help-desk enforcement applies, the form gets a help-desk field descriptor:
                // the validatemethod isAlphaNumeric, a localized error message and the txtbox_m
                // class, which the reason field also uses when it is mandatory.
                if (isHelpDeskReset){

                    formDetails.put("helpDeskEnabled",true);
                    JSONObject helpDeskDetails = new JSONObject();
                    helpDeskDetails.put("validatemethod","isAlphaNumeric");
                    helpDeskDetails.put("errormsg",I18NUserUtil.getMsg("jsp.admin.PasswordReset.numberException"));
                    helpDeskDetails.put("className","txtbox_m");
                    formDetails.put("helpDesk",helpDeskDetails);
                }

                // The reason field starts optional, with empty validation and error and the plain
                // txtbox class. When ENFORCEREASON is on it becomes a required field: isNotEmpty
                // validation, a localized error message and the txtbox_m class.
                JSONObject reasonDetails   = new JSONObject();
                reasonDetails.put("validatemethod","");
                reasonDetails.put("errormsg","");
                reasonDetails.put("className","txtbox");

                if (isEnforceReason){

                    reasonDetails.put("validatemethod","isNotEmpty");
                    reasonDetails.put("errormsg",I18NUserUtil.getMsg("jsp.ChangeGrpAccountsPassword.Reason_should_not_be_empty"));
                    reasonDetails.put("className","txtbox_m");
                    }
                formDetails.put("reason",reasonDetails);
            }
            // Set after the status checks, so denied and allowed requests both render in
            // changeSSHPrivKeyForm.
            formDetails.put("layoutName","components/changeSSHPrivKeyForm");
        }
        else if (viewName.equals("ImportSSHKey")){

            // Import-key form. It only passes through the RESID value, HTML-attribute-encoded by
            // IAMEncoder, and the USERACCOUNT value as read.
            formDetails.put("layoutName","components/importSSHKeyForm");
            String resId    = request.getParameter("RESID");
            String accName  = request.getParameter("USERACCOUNT");
            formDetails.put("resourceId",IAMEncoder.encodeHTMLAttribute(resId));
            formDetails.put("accountName",accName);
        }
        else if ("BreachSettings".equals(viewName)) {
            // Breach settings needs nothing beyond its layout name.
            formDetails.put("layoutName","components/breach-settings");
        }
        else if ("AssociateKeys".equals(viewName)) {

            // Associate-keys form for one or several accounts. It parses the selected resource and
            // account IDs, asks which of the resources' sync types support PKI, and sets flags
            // that tell the form how much of the selection can be handled. getParameterValues may
            // return null here; a null array is treated as zero length below.
            String[] resourceIdsStr = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
            String[] accountIdsStr  = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");

            // IndividualAccountAction defaults to false when absent. Boolean.parseBoolean yields
            // true only for the text true, ignoring case.
            String individualAccountActionStr = request.getParameter("IndividualAccountAction");

            boolean individualAccountAction  = false;

            if(individualAccountActionStr != null){
                individualAccountAction = Boolean.parseBoolean(individualAccountActionStr);
            }

            // Lengths fall to 0 when a parameter is absent, giving empty Long arrays.
            // Long.parseLong throws NumberFormatException on any non-numeric ID.
            int resIdsLen           = resourceIdsStr != null ? resourceIdsStr.length : 0;
            int accIdsLen           = accountIdsStr != null ? accountIdsStr.length : 0;

            Long resourceIdsLong[]  = new Long[resIdsLen];
            for (int i = 0; i < resIdsLen; ++i) {
                resourceIdsLong[i]  = Long.parseLong(resourceIdsStr[i]);
            }

            Long accountIdsLong[]   = new Long[accIdsLen];
            for (int i = 0; i < accIdsLen; ++i) {
                accountIdsLong[i]   = Long.parseLong(accountIdsStr[i]);
            }

            // The sync types of all selected resources are gathered and mapped to a per-type PKI
            // support flag, which the checks below read.
            ArrayList<String> syncTypesList = ResourceUtils.getSyncTypes(resourceIdsLong);
            String[] syncTypes = syncTypesList.toArray(new String[syncTypesList.size()]);
            HashMap<String, Boolean> syncTypePkiSupport     = PKIDataIntegrationUtil.isPkiSupportedSyncTypes(syncTypes);

            // At most one flag is set, tested in this order. Example: no ACCOUNTID gives
            // noAccounts whatever the support map holds; a map of {A:true, B:false} gives
            // supportedUnsupported; an all-false or empty map gives unsupported; an all-true map
            // sets none of the three.
            if (accountIdsStr == null){

                formDetails.put("noAccounts",true);
            }
            else if (! (syncTypePkiSupport.containsValue(true))){

                formDetails.put("unsupported",true);
            }
            else if ( (syncTypePkiSupport.containsValue(true)) && (syncTypePkiSupport.containsValue(false)) ){

                formDetails.put("supportedUnsupported",true);
            }

            // An individual action targets only the first parsed account ID, so it expects at
            // least one ACCOUNTID. Otherwise the form is marked as a bulk action and no single ID
            // is passed.
            if(individualAccountAction){
                formDetails.put("bulkKeyAction",false);
                formDetails.put("ACCOUNTID",accountIdsLong[0]);
            }else{
                formDetails.put("bulkKeyAction", true);
            }

            formDetails.put("layoutName","components/associate-keys-form");
            // The key list comes from getAllSSHkeysList, which takes no account or resource
            // argument, so the same list is offered for any selection.
            List listOfKeys = PKIDataIntegrationUtil.getAllSSHkeysList();
            formDetails.put("keysList",listOfKeys);
            // ACTION_SOURCE is echoed back as read, under viewName.
            String actionSource = request.getParameter("ACTION_SOURCE");
            formDetails.put("viewName", actionSource);
        }
        else if (viewName.equals("CreateAndDeployKeys")) {
            // Create-and-deploy form. It parses IDs and derives the same ordered support flags as
            // AssociateKeys, but has no individual-action handling and no key list.
            String[] resourceIdsStr = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
            String[] accountIdsStr  = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");

            int resIdsLen           = resourceIdsStr != null ? resourceIdsStr.length : 0;
            int accIdsLen           = accountIdsStr != null ? accountIdsStr.length : 0;

            Long resourceIdsLong[]  = new Long[resIdsLen];
            for (int i = 0; i < resIdsLen; ++i) {
                resourceIdsLong[i]  = Long.parseLong(resourceIdsStr[i]);
            }

            Long accountIdsLong[]   = new Long[accIdsLen];
            for (int i = 0; i < accIdsLen; ++i) {
                accountIdsLong[i]   = Long.parseLong(accountIdsStr[i]);
            }

            ArrayList<String> syncTypesList = ResourceUtils.getSyncTypes(resourceIdsLong);
            String[] syncTypes = syncTypesList.toArray(new String[syncTypesList.size()]);

            HashMap<String, Boolean> syncTypePkiSupport     = PKIDataIntegrationUtil.isPkiSupportedSyncTypes(syncTypes);

            // Same precedence as in AssociateKeys: noAccounts first, then unsupported when no sync
            // type supports PKI, then supportedUnsupported for a mixed map.
            if (accountIdsStr == null) {
                formDetails.put("noAccounts",true);
            } else if (!(syncTypePkiSupport.containsValue(true))) {
                formDetails.put("unsupported",true);
            } else if ((syncTypePkiSupport.containsValue(true)) && (syncTypePkiSupport.containsValue(false))) {
                formDetails.put("supportedUnsupported",true);
            }

            formDetails.put("layoutName","components/create-deploy-keys");
            String actionSource = request.getParameter("ACTION_SOURCE");
            formDetails.put("viewName", actionSource);
        }

        else if (viewName.equals("AddCommandKeyView")){

            // Add-command view. It lists the account's keys together with their commands, as read
            // from PKI through getUserKeysWithCommandsFromPki.
            formDetails.put("layoutName","components/addCommandkeyView");
            String accId    = request.getParameter("ACCOUNTID");
            // The encoded ID goes into the model, while the raw string is parsed for the lookup.
            // Long.valueOf throws on a missing or non-numeric ACCOUNTID.
            formDetails.put("accountId",IAMEncoder.encodeHTMLAttribute(accId));


            HashMap keyIdNameMap = PKIDataIntegrationUtil.getUserKeysWithCommandsFromPki(Long.valueOf(accId));

            // isValuePresentInPKIMap guards the keyslist entry, which the one-argument
            // getKeyDetailsJSArr casts to a list and iterates.
            if (!PKIDataProcessor.isValuePresentInPKIMap(keyIdNameMap, "keyslist")){

                formDetails.put("noKeysFound",true);
                formDetails.put("noKeysMsg",I18NUserUtil.getMsg("java.sshkeys.no_keys_found"));
            }
            else{

                formDetails.put("keyCommandDetails", getKeyDetailsJSArr(keyIdNameMap));
            }
        }
        else if (viewName.equals("EditAuthorizedKeysView")){

            // Edit authorized-keys view. The authorized-keys file is fetched only when the account
            // has at least one key name.
            formDetails.put("layoutName","components/editAuthorizedKeysView");
            String accId        = request.getParameter("ACCOUNTID");
            formDetails.put("accountId",IAMEncoder.encodeHTMLAttribute(accId));

            String[] keyArr     = PKIDataIntegrationUtil.getKeyNamesForPMPuserAcc(Long.valueOf(accId));

            // A null array and an empty array are treated the same way: both show the localized
            // no-keys message.
            if(keyArr == null || keyArr.length == 0) {

                formDetails.put("noKeysFound", true);
                formDetails.put("noKeysMsg", I18NUserUtil.getMsg("java.sshkeys.no_keys_found"));
            }
            else {

                // getKeyAuthFileApi returns a map read through its Status, keyFile and Message
                // entries. Only a Status of exactly Success enables editing and passes keyFile;
                // any other or missing status passes Message as failureMessage. A null or empty
                // map adds neither key.
                HashMap         keyIdNameMap    = PKIDataIntegrationUtil.getKeyAuthFileApi(accId);
                if(keyIdNameMap != null && !keyIdNameMap.isEmpty()) {

                    String  success         = (String)keyIdNameMap.get("Status");
                    if ( (success != null) && ("Success".equals(success)) ){

                        formDetails.put("editFileAllowed",true);
                        formDetails.put("keyFile", (String)keyIdNameMap.get("keyFile"));
                    }
                    else{
                        formDetails.put("failureMessage",(String)keyIdNameMap.get("Message"));
                    }
                }
            }
        }
        else if (viewName.equals("RotateKey") || viewName.equals("DissociateKeysView")){

            // RotateKey and DissociateKeysView share one layout and the same key lookup. The
            // encoded account ID is added only when ACCOUNTID is present.
            formDetails.put("layoutName","components/rotate-dissociate-key-view");
            String accId        = request.getParameter("ACCOUNTID");
            if (accId != null){
                formDetails.put("accountId",IAMEncoder.encodeHTMLAttribute(accId));
            }
            HashMap keyIdNameMap = PKIDataIntegrationUtil.getUserKeysWithCommandsFromPki(Long.valueOf(accId));

            // Same guard as AddCommandKeyView: without a keyslist entry the no-keys message
            // replaces the list.
            if (!PKIDataProcessor.isValuePresentInPKIMap(keyIdNameMap, "keyslist")){

                formDetails.put("noKeysFound",true);
                formDetails.put("noKeysMsg",I18NUserUtil.getMsg("java.sshkeys.no_keys_found"));
            }
            else{
                // Only rotation sets RotateKeyView to true; for dissociation the key is absent.
                // That is the only difference in the model between the two views.
                if (viewName.equals("RotateKey")){

                    formDetails.put("RotateKeyView",true);
                }
                formDetails.put("keysList", getKeyDetailsJSArr(keyIdNameMap));
            }
        }
        else if (viewName.equals("RotateKeyGroup")) {

            // Rotate-key-group view. It passes only the HTML-attribute-encoded GROUPID, and only
            // when the parameter is present.
            formDetails.put("layoutName", "components/rotate-key-group-view");
            String groupId = request.getParameter("GROUPID");
            if(groupId != null) {
                formDetails.put("groupId", IAMEncoder.encodeHTMLAttribute(groupId));
            }
        }
        else if (viewName.equals("EditUserPathView")){

            // Edit user-path view. It loads the account's stored user path from PKI data and
            // returns it with the encoded account ID.
            formDetails.put("layoutName","components/ediUserPathView");
            String accId        = request.getParameter("ACCOUNTID");
            String userPath     = PKIDataIntegrationUtil.getUserPath(Long.valueOf(accId));
            formDetails.put("accountId",IAMEncoder.encodeHTMLAttribute(accId));
            formDetails.put("userPath",userPath);
        }
        else if (viewName.equals("ServicesDetailList")){

            // Service-details view for a domain account. It builds three localized descriptions
            // and a fixed list of three sub-views to choose from.
            String          accId           = "";
            accId                           = request.getParameter("ACCOUNTID");
            // The account name is looked up and then prefixed with its resource's domain for the
            // messages. Example: domain CORP and account svc give CORP\svc, which is passed with
            // the domain into each description message.
            String accountName              = PMPUtils.getAccountName(new Long(accId));
            Long                resourceId  = PMPNotificationUtils.getResourceId(new Long(accId));
            String resName                  = PersistenceHandler.getResourceName(resourceId);
            String              domainName  = PersistenceHandler.getResourceDomain(resourceId);
            accountName                     = domainName + "\\" + accountName;
            // A literal JSON array of the three selectable sub-views, each with a view name vName
            // and a display label sName. Parsing it with JSONArray keeps that order for the
            // selector.
            String              viewNames   = "[{"+"\"vName\":"+"\"SAServiceListQuick\","+ "\"sName\":"+"\"Service Accounts\"},"+"{\"vName\":"+"\"AppPoolList\","+"\"sName\":"+"\"IIS AppPool\"},"+"{\"vName\":"+"\"IISWebsiteList\","+"\"sName\":"+"\"IIS web.config\"}]";
            JSONArray           itemDetails     = new JSONArray(viewNames);

            formDetails.put("serviceDesc", I18NUserUtil.getMsg("jsp.resources.serviceaccountdetails.Description", domainName, accountName));
            formDetails.put("apppoolDesc", I18NUserUtil.getMsg("jsp.resources.serviceaccountdetails.AppPool_Description", domainName, accountName));
            formDetails.put("webconfigDesc", I18NUserUtil.getMsg("jsp.resources.serviceaccountdetails.IISwebconfig_Description", domainName, accountName));
            formDetails.put("accountId",accId);
            formDetails.put("selectValues",itemDetails);
            // This view replaces the default templateName with components/subDomainService.
            formDetails.put("templateName","components/subDomainService");
            formDetails.put("layoutName","components/domain-service");
        }
        else if ("ExportUserSettings".equals(viewName)) {

            formDetails.put("layoutName","components/exportSettingsUserView");
            // Export-settings form. With no per-user export password, isUserPassword is false,
            // isDisabled is true and userPassword is an empty string. adminPassword likewise falls
            // back to an empty string when none is returned.
            String userExportPassword = PrivacySettingUtil.getUserBasedPasswordForExport(userId);
            formDetails.put("allowUserPassword" , PrivacySettingUtil.isUserPasswordEnabledForExport());
            formDetails.put("isUserPassword" , userExportPassword != null);
            formDetails.put("isDisabled" , userExportPassword == null);
            formDetails.put("userPassword" , userExportPassword == null ? "" : userExportPassword);
            String adminExportPassword = PrivacySettingUtil.getAdminPasswordForEncryptedExport();
            formDetails.put("adminPassword" , adminExportPassword == null ? "" : adminExportPassword);
        }
        else if ("FeatureMatrix".equals(viewName)) {

            // Feature matrix. It derives short edition codes for the two product lines from
            // license checks, builds the banner text and attaches the feature lists from
            // getFeatureList.
            boolean isSSHLicense = FeatureEditionMapper.isSSHLicensed();
            boolean isSSLLicense = PKIDataProcessor.isSSLOnlyLicensed();
            boolean isTrial = PMPLicenseUtil.isTrialLicense();

            boolean isStandardCategory = FeatureEditionMapper.isStandardEdition() || FeatureEditionMapper.isStandardNGEdition();
            boolean isPremiumCategory = FeatureEditionMapper.isPremiumNGEdition();
            boolean isEnterpriseCategory = FeatureEditionMapper.isEnterpriseEdition();

            String pmpEditionNo = "std";
            // The code joins every matching edition tag, so the std set just above is always
            // overwritten. Example: standard only gives std, premium only gives pre, no match
            // gives an empty string, and two true checks would concatenate, such as stdent.
            pmpEditionNo = (isStandardCategory ?  "std" : "") + (isPremiumCategory ? "pre" : "") + (isEnterpriseCategory ? "ent" : "");
            // The second code works the same way: ent for an SSH license, std for an SSL-only
            // license, and an empty string when neither holds.
            String kmpEditionNo = (isSSHLicense ? "ent" : "") + (isSSLLicense ? "std" : "");

            String editionName = PMPLicenseUtil.getLicenseTypeDisplayName();
            String messageInBlackBand ="";
            // Message for after a license change; the license type display name fills its
            // placeholder.
            String logOutMessage = I18NUserUtil.getMsg("java.LicenseController.License_applied_successfully_log_out_switch", new String[]{PMPLicenseUtil.getLicenseTypeDisplayName()});

            // Trial licenses get a localized evaluating banner plus isTrial. Other licenses get a
            // fixed English sentence built around the edition name.
            if(isTrial) {

                messageInBlackBand =  I18NUtil.getMsg("jsp.editions.currently_evaluating")+ editionName +" "+  I18NUtil.getMsg("jsp.admin.Feature_Matrix_Edition");
                formDetails.put("isTrial",true);
            }
            else {
                messageInBlackBand = "You are currently licensed to : "+editionName+" Edition";
            }
            formDetails.put("layoutName","components/feature-matrix");
            // getFeatureList catches its own exceptions and returns an empty JSONObject on
            // failure, so this put does not throw for that reason.
            formDetails.put("EditionBasedFeatureList",getFeatureList());
            formDetails.put("messageInBlackBand",messageInBlackBand);
            formDetails.put("logOutMessage",logOutMessage);
            formDetails.put("pmpEditionNo",pmpEditionNo);
            formDetails.put("kmpEditionNo",kmpEditionNo);

        }
        else if ( "DeleteTrashResources".equals(viewName) || "RestoreResources".equals(viewName)){

            // Confirmation for restoring or permanently deleting trashed items. The view name
            // picks delete or restore, and ACTION_SOURCE equal to Trash picks resources; any other
            // source, including none, means accounts.
            String                         source          = request.getParameter("ACTION_SOURCE");
            String                         action          = null;
            String[]                       trashIds        = AuthorizationUtil.getParameterValues(request, "TRASHID");

            if ("DeleteTrashResources".equals(viewName)){

                formDetails.put("isDelete",true);
                action  = "Delete";
            }
            else{

                formDetails.put("isDelete",false);
                action  = "Restore";
            }
            // Each of the four combinations of source and action selects its own localized note
            // and column title.
            if ("Trash".equals(source)){

                if ("Delete".equals(action)){

                    formDetails.put("note",I18NUserUtil.getMsg("java.trash.check_the_list_before_deleting_from_trash_resource"));
                }
                else{

                    formDetails.put("note",I18NUserUtil.getMsg("java.trash.check_the_list_before_restoring_resource"));
                }
                // The action string combines entity and verb, so the four possible values are
                // ResourceDelete, ResourceRestore, AccountDelete and AccountRestore. It reaches
                // the layout under the key view.
                action      = "Resource" + action;
                formDetails.put("title", I18NUserUtil.getMsg("java.ReportUtil.Resource_Name"));
            }
            else{

                if ("Delete".equals(action)){

                    formDetails.put("note",I18NUserUtil.getMsg("java.trash.check_the_list_before_deleting_from_trash_account"));
                }
                else{

                    formDetails.put("note",I18NUserUtil.getMsg("java.trash.check_the_list_before_restoring_account"));
                }
                action      = "Account" + action;
                formDetails.put("title", I18NUserUtil.getMsg("java.ReportUtil.Account_Name_0"));
            }

            formDetails.put("view", action);
            // Display names are resolved for the TRASHID values of the request and listed under
            // data.
            JSONObject[]                   idNamePair      = TrashHandler.getDisplayName(trashIds, request);
            formDetails.put("data",idNamePair);
            formDetails.put("layoutName","components/restore-delete-trash");
        }
        else if ("EmptyTrashResources".equals(viewName)){

            // Empty-trash needs only its layout name.
            formDetails.put("layoutName","components/empty-trash");
        }
        else if ("ShowAccount".equals(viewName)){
            // The account-trash view gets a ready query fragment. TRASHID 12 gives TRASHID=12, and
            // a missing parameter gives TRASHID=null.
            String      trashId = request.getParameter("TRASHID");
            formDetails.put("TRASHID","TRASHID"+"="+trashId);
            formDetails.put("layoutName","components/account-trash");
        }
        else if ("DeleteUser".equals(viewName)){
            // Delete-user dialog. loginUserId is null when AuthUtil has no credential, and it is
            // passed as is to the role check below.
            Long   loginUserId   = AuthUtil.getUserCredential() != null ? AuthUtil.getUserCredential().getUserId() : null;

            String[]                       userIds         = AuthorizationUtil.getParameterValues(request, "USER_ID");

            // User names are resolved for the selected USER_ID values. isUserTrashAllowed reports
            // whether the logged-in user holds the UserTrash feature role.
            JSONObject[]                   userProperties  = TrashHandler.getUserName(userIds);
            formDetails.put("USERPROPERTY",userProperties);
            formDetails.put("isUserTrashAllowed", PMPUserUtil.isUserWithFeatureRole(loginUserId, Roles.FeatureRole.get("UserTrash").roleName));
            formDetails.put("layoutName", "components/delete-user");
            formDetails.put("title", I18NUserUtil.getMsg("pmp.mid.Delete_Users"));

        }
        else if ("UserTrash".equals(viewName)){
            // User trash view: layout plus a localized title, nothing else.
            formDetails.put("layoutName", "components/user-trash");
            formDetails.put("title",I18NUserUtil.getMsg("js.trash.user_trash"));
        }
        else if ("RestoreUser".equals(viewName) || "DeleteTrashUser".equals(viewName)){
            // Restore or permanently delete trashed users. The view name chooses between the two
            // layouts, and display names are resolved for the TRASHID values.
            String[]         trashIds   = AuthorizationUtil.getParameterValues(request, "TRASHID");
            String           layoutName = "DeleteTrashUser".equals(viewName) ? "components/delete-trash-user" : "components/restore-user";
            String           title      = I18NUserUtil.getMsg("mc.Username");
            JSONObject[]     idNamePair = TrashHandler.getDisplayName(trashIds, request);
            formDetails.put("layoutName",layoutName);
            formDetails.put("title",title);
            formDetails.put("user",idNamePair);
        }
        else if ("UploadFileScp".equals(viewName)){

            // SCP upload form. It lists each resource as an rid and rname pair for the connection
            // picker and starts in a disconnected, loading state.
            String              rName           = "";
            String              rId             = "";
            ArrayList<JSONObject>          nameArray   = new ArrayList<JSONObject>();
            Row                            resRow      = null;
            // getAllResourceInfoDO is called with null. A null result, or one without the
            // Ptrx_Resource table, leaves the connection list empty.
            DataObject dobj            = PersistenceHandler.getAllResourceInfoDO(null);
            if ((dobj != null) && (dobj.containsTable("Ptrx_Resource"))){

                Iterator resRowItr    = dobj.getRows("Ptrx_Resource");

                while(resRowItr.hasNext()){

                    // Both columns are read with toString, so each row needs a non-null name and
                    // ID.
                    resRow = (Row)resRowItr.next();
                    rName               = resRow.get("RESOURCENAME").toString();
                    rId                 = resRow.get("RESOURCEID").toString();
                    JSONObject                 idName   = new JSONObject();
                    idName.put("rid",rId);
                    idName.put("rname",rName);
                    nameArray.add(idName);
                }
            }
            JSONObject[]                   idNamePair  = nameArray.toArray(new JSONObject[0]);
            formDetails.put("connections",idNamePair);
            // Initial state with no remote connection, stored here as booleans. The transferfiles
            // branch puts the same keys as the strings true and false.
            formDetails.put("isConnected",false);
            formDetails.put("nameDirPair",new JSONObject());
            formDetails.put("defaultDir","");
            formDetails.put("sshObj","");
            formDetails.put("loadingScp",true);
            formDetails.put("notConnectRemote",true);
            formDetails.put("indivPath", new JSONObject());
            formDetails.put("layoutName","components/subForm");
            // This view replaces the default templateName with components/upload-files.
            formDetails.put("templateName","components/upload-files");

        }
        else if("UnmappedEmail".equals(viewName)) {

            // Unmapped-email view. The scan result is read by position, so it must hold at least
            // four objects, each with a content array: schedules, license-expiry notifications,
            // session entries and KMP mail IDs, in that order.
            JSONArray unmappedEmail       = UserViewUtils.scanUnMappedEmailIds();
            JSONObject         contentObject =  (JSONObject)unmappedEmail.get(0);
            JSONObject[]         schedule =  UserViewUtils.getAsJSONObjectArray(contentObject.getJSONArray("content"));
            // Each section gets its array, a count and an empty flag. Example: two schedules give
            // scheduleCount 2 and isScheduleEmpty false.
            Boolean isScheduleEmpty=  schedule.length == 0;

            contentObject  = (JSONObject)unmappedEmail.get(1);
            JSONObject[]               licenseExpiryNotification  =  UserViewUtils.getAsJSONObjectArray(contentObject.getJSONArray("content"));
            Boolean isLicenseNotificationEmpty           =   licenseExpiryNotification.length == 0;

            contentObject  = (JSONObject) unmappedEmail.get(2);
            JSONObject[]                session                   = UserViewUtils.getAsJSONObjectArray(contentObject.getJSONArray("content"));
            Boolean isSessionEmpty                   = session.length == 0;


            contentObject  = (JSONObject) unmappedEmail.get(3);
            JSONObject[]                 kmpMailIDs                 = UserViewUtils.getAsJSONObjectArray(contentObject.getJSONArray("content"));
            Boolean isKMPmailIdsEmpty                   =  kmpMailIDs.length == 0;

            formDetails.put("layoutName", "components/unmapped-email");
            formDetails.put("scheduleCount", schedule.length);
            formDetails.put("schedule", schedule);
            formDetails.put("isScheduleEmpty", isScheduleEmpty);

            formDetails.put("licenseExpiryNotification", licenseExpiryNotification);
            formDetails.put("licencyExpiryCount", licenseExpiryNotification.length);
            formDetails.put("isLicenseNotificationEmpty", isLicenseNotificationEmpty);


            formDetails.put("session", session);
            formDetails.put("sessionCount", session.length);
            formDetails.put("isSessionEmpty", isSessionEmpty);

            formDetails.put("kmpMailIds", kmpMailIDs);
            formDetails.put("isKMPMailIdsEmpty", isKMPmailIdsEmpty);
            formDetails.put("KMPMailIdsCount", kmpMailIDs.length);
        }
        else if("AuthorizedAdmin".equals(viewName)) {
            // Layout name only, given without the components/ prefix that most branches use.
            formDetails.put("layoutName", "AuthorizedAdmin");
        }
        else if("ConsentDialog".equals(viewName)) {
            // Consent dialog; ACTIONSOURCE picks the message. TwoFactorConfig submits the form
            // named by FORMID (isFormSubmit true). The other known sources pass ACTION back
            // instead (isFormSubmit false). An unknown or missing source gets only the layout.
            formDetails.put("layoutName", "components/consent-dialog");
            String actionSource = request.getParameter("ACTIONSOURCE");

            if ("TwoFactorConfig".equals(actionSource)) {
                String formId = request.getParameter("FORMID");
                formDetails.put("formId",formId);
                formDetails.put("isFormSubmit", Boolean.TRUE);
                formDetails.put("consentMessage", I18NUtil.getMsg("java.common.two_factor_consent_message"));
            } else if ("CloudStorage".equals(actionSource)) {
                String action = request.getParameter("ACTION");
                formDetails.put("isFormSubmit", Boolean.FALSE);
                formDetails.put("action",action);
                formDetails.put("consentMessage", I18NUtil.getMsg("java.common.cloud_storage_consent_message"));
            } else if ("ExternalIntegrations".equals(actionSource)) {
                String action = request.getParameter("ACTION");
                formDetails.put("isFormSubmit", Boolean.FALSE);
                formDetails.put("action",action);
                formDetails.put("consentMessage", I18NUtil.getMsg("java.common.External_Integrations_consent_message"));
            }
            else if ("ADSSPDomainMapping".equals(actionSource)) {
                String action = request.getParameter("ACTION");
                String alertCheck = request.getParameter("FORMID");
                formDetails.put("isFormSubmit", Boolean.FALSE);
                formDetails.put("action",action);
                // For domain mapping, FORMID also picks the alert: DOMAIN and ACCOUNT get their
                // own messages, and anything else gets the generic alert with a fixed argument.
                if("DOMAIN".equals(alertCheck)){
                    formDetails.put("consentMessage", I18NUtil.getMsg("java.resource.ADSSP_Domain_Mapping_Domain_alert"));
                } else if ("ACCOUNT".equals(alertCheck)) {
                    formDetails.put("consentMessage", I18NUtil.getMsg("java.resource.ADSSP_Domain_Mapping_Account_alert"));
                } else {
                    formDetails.put("consentMessage", I18NUserUtil.getMsg("java.resource.ADSSP_Domain_Mapping_alert", "PMP"));
                }
            }
        }
        else if("ViewCmdSet".equals(viewName)) {

            // View-command-set page. setId must be numeric and is returned as currentSetId.
            formDetails.put("layoutName", "components/VieCmdSet-view");
            Long setId = Long.parseLong(request.getParameter("setId"));
            formDetails.put("currentSetId", setId);
        }
        else if("ShowCmdSet".equals(viewName) || "EditCmdSet".equals(viewName)) {

            // Add or edit command-set dialog. The four class strings toggle visibility: by default
            // the reset and verify sequence blocks are hidden and their empty placeholders shown.
            formDetails.put("layoutName", "components/add-cmd-set-dialogue");
            JSONArray data = CLICommandsUtil.getAllCommands();

            String resetClass   = "hide";
            String verifyClass  = "hide";
            String noResetClass = "";
            String noVerifyClass= "";

            // If no commands are available, only noRows is set; sequences and set details are
            // skipped, and the default class strings still go out.
            if(data != null){

                formDetails.put("data",data);
                JSONArray resetSeq  = null;
                JSONArray verifySeq = null;

                if("EditCmdSet".equals(viewName)){

                    // Sequences are fetched with second argument 0 for reset and 1 for verify.
                    // Each non-null sequence makes its block visible and hides its placeholder.
                    Long setId  = Long.parseLong(request.getParameter("setId"));
                    if(setId != null){

                        resetSeq    = CLICommandsUtil.getCmdSequence(setId,0);
                        verifySeq   = CLICommandsUtil.getCmdSequence(setId,1);
                        if(resetSeq != null){
                            noResetClass = "hide";
                            resetClass   = "";
                        }
                        if(verifySeq != null){
                            noVerifyClass = "hide";
                            verifyClass   = "";
                        }
                    }

                    formDetails.put("setId",setId);
                    formDetails.put("isEdit","true");
                    formDetails.put("setName",CLICommandsUtil.getSetName(setId));
                    formDetails.put("setDesc", CLICommandsUtil.getDescription(setId));
                }

                // In add mode both sequences are still null. org.json's put removes a key when the
                // value is null, so these keys end up absent rather than null.
                formDetails.put("resetSequence",resetSeq);
                formDetails.put("verifySequence", verifySeq);
            }
            else{
                formDetails.put("noRows",true);
            }

            formDetails.put("noResetClass", noResetClass);
            formDetails.put("noVerifyClass",noVerifyClass);
            formDetails.put("verifyClass",verifyClass);
            formDetails.put("resetClass", resetClass);
        }
        else if("ShowAddCmd".equals(viewName) || "EditCmd".equals(viewName)) {

            // Add or edit command form. timeout defaults to 5; with cmd_id given, the stored
            // command's name, command string, prompt, timeout and description replace the blanks,
            // and isEdit and cmdId are set.
            formDetails.put("layoutName", "components/add-cmd");

            String id = request.getParameter("cmd_id");
            formDetails.put("timeout", "5");
            if(id != null){
                long cmdId = Long.parseLong(id);
                Map<String, String> data = CLICommandsUtil.getCommand(cmdId);
                formDetails.put("name",data.get("cmdName"));
                formDetails.put("cmd",data.get("cmdString"));
                formDetails.put("prompt",data.get("cmdPrompt"));
                formDetails.put("timeout",data.get("cmdTimeout"));
                formDetails.put("desc", data.get("cmdDesc"));
                formDetails.put("isEdit","true");
                formDetails.put("cmdId",cmdId);
            }
        }
        else if ("BulkCmdSetAddToAccount".equals(viewName)){

            // Bulk assignment of command sets to accounts. The resource's OS, looked up through
            // its name, decides which command sets are offered. RESOURCEID must be numeric or
            // parseLong throws.
            String[] accids = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
            Long resId     = Long.parseLong(request.getParameter("RESOURCEID"));

            // With no ACCOUNTID values the method returns at once, so the model has only pmpcp and
            // templateName and no layoutName.
            if (accids == null || accids.length <= 0 || resId == null){
                return formDetails;
            }
            // The chain runs from resource ID to resource name, to OS type, to OS ID, to the
            // command set IDs registered for that OS.
            String resourceName = PersistenceHandler.getResourceName(resId);
            String osName       = PersistenceHandler.getOSType(resourceName);
            Long osId           = PersistenceHandler.getOsId(osName);
            String[] cmdSetIds  = CLICommandsUtil.getCmdSetsByOsId(osId);

            if (cmdSetIds == null || cmdSetIds.length <= 0){
                formDetails.put("noData", true);
            }
            else {
                // The command sets whose CMDSET_ID matches the IDs found for the OS are loaded
                // through a Criteria on Ptrx_Command_Set. With none found, noData is set instead.
                formDetails.put("cmdSetData",CLICommandsUtil.getAllCmdSets(new Criteria(new Column("Ptrx_Command_Set", "CMDSET_ID"), cmdSetIds, 8)));
            }
            formDetails.put("accountIds", accids);
            formDetails.put("resId", resId);
            formDetails.put("layoutName", "components/BulkCmdSetAddToAccount");
        }
        else if("ShowDeletCmdDialouge".equals(viewName)){
            // Delete-command dialog. The check for membership in command sets runs only when
            // exactly one command is selected; isCmdCanNotDelete is then true if that command
            // belongs to at least one set, and those set names are listed.
            String[] cmdIds = AuthorizationUtil.getParameterValues(request, "cmd_id");

            if (cmdIds.length == 1){
                String[] names = CLICommandsUtil.isCmdAssaginedToAnyCmdSets(cmdIds[0]);
                if (names != null){
                    formDetails.put("isCmdCanNotDelete", names.length > 0);
                    formDetails.put("names", names);
                }
            }
            formDetails.put("layoutName", "components/ShowCmdDelete");
            formDetails.put("cmdIds", cmdIds);
        }
        else if("ShowDeletCmdSetDialouge".equals(viewName)){
            // Delete-command-set dialog, with the same single-selection rule, checking whether the
            // set is assigned to any resource type.
            String[] cmdSetIds = AuthorizationUtil.getParameterValues(request, "cmdSet_id");

            if (cmdSetIds.length == 1){
                String[] names = CLICommandsUtil.isCmdSetAssaignedToAnyResourceType(cmdSetIds[0]);
                if (names != null){
                    formDetails.put("isCmdSetCanNotDelete", names.length > 0);
                    formDetails.put("names", names);
                }
            }
            formDetails.put("layoutName", "components/ShowCmdSetDelete");
            formDetails.put("cmdSetIds", cmdSetIds);
        }
        else if("agentKeySetting".equals(viewName)){
            // Agent key page. BIT equal to Go selects the goagentkey layout, and any other value,
            // including none, selects agentkey; OS and BIT are echoed back as read.
            String os =  request.getParameter("OS");
            String bit = request.getParameter("BIT");
            if("Go".equals(bit)) {
                formDetails.put("layoutName", "components/goagentkey");
            }
            else{
                formDetails.put("layoutName", "components/agentkey");
            }
            formDetails.put("os",os);
            formDetails.put("bit",bit);
        }
        else if("SingleDBMultiServer".equals(viewName)) {

            // Multi-server page for a shared database. It reports the database host, the current
            // and primary servers, the node lists and counts of live and down nodes.
            formDetails.put("layoutName","components/SingleDBMultiServer");
            // The server list starts hidden (showSDBMS hide) and is shown only when server data
            // exists and HA is not configured.
            formDetails.put("showSDBMS","hide");
            formDetails.put("serverName",FeatureEditionMapper.isPAM() ? "PAM360 Server" : "PMP Server");
            boolean isHA             = HAUtils.isHAConfirued();
            boolean isMssql          = PersistenceHandler.isMSSQL;
            boolean isPgsql          = PersistenceHandler.isPGSQL;
            formDetails.put("currnodestyle","border:1px solid var(--const_ltblue)");

            // The database host comes from the MSSQL or the PostgreSQL helper; with neither
            // database type, dbHost is not set.
            if(isMssql){

                formDetails.put("dbHost", StandAloneUtils.getMSSQLDBHostName());
            }
            else if(isPgsql){

                formDetails.put("dbHost", StandAloneUtils.getPGSQLDBHostName());
            }
            formDetails.put("currServerName",ClientUtil.getServerName());
            formDetails.put("primaryDNS",SingleDBMultiServer.getPrimaryServerDNS());

            JSONObject explrObject = null;
            int activeCount        = 0;
            int inactiveCount      = 0;

            // With HA configured only isHA is set. Otherwise isEnabledinConfigTable reports
            // whether single-DB multi-server mode is on.
            if(isHA){
                formDetails.put("isHA", true);
            }
            else {
                formDetails.put("isEnabledinConfigTable", ServerUtil.isSingleDBMultiServerEnabled());
            }
            formDetails.put("ispgsql",isPgsql);
            formDetails.put("ismssql",isMssql);

            JSONArray  serDta    = SingleDBMultiServer.getAllServerData();
            JSONArray  delserDta = SingleDBMultiServer.getAllDeletedAppNodesData();

            if(serDta != null && !(isHA)){
                formDetails.put("serverCount",serDta.length());
                formDetails.put("delserData",delserDta);
                formDetails.put("serverDetails",serDta);
                formDetails.put("isSDBMS", true);
                formDetails.put("showSDBMS","pmpshow");
            }
            // Nodes are counted by their isalive flag even when the list is not shown, so each
            // entry needs that boolean. Example: three nodes that are alive, down and alive give
            // activeCount 2 and inactiveCount 1. No data gives 0 and 0.
            for(int i = 0; serDta != null && i < serDta.length(); i++) {

                explrObject   = serDta.getJSONObject(i);

                if(explrObject.getBoolean("isalive")) {

                    activeCount++;
                }
                else {

                    inactiveCount++;
                }
            }
            formDetails.put("activeCount",activeCount);
            formDetails.put("inactiveCount",inactiveCount);

        }

        else if("SingleDBMultiServerDeleteConfirmDialogue".equals(viewName)) {

            // Delete-confirm dialog. SERVERID is echoed back unchanged for the confirmation
            // action.
            formDetails.put("layoutName","components/SingleDBMultiServerDeleteConfirmDialogue");
            formDetails.put("SERVERID", request.getParameter("SERVERID"));
        }

        else if("EditNodeName".equals(viewName) || "RenameNode".equals(viewName)) {

            // Edit and rename share one layout; SERVERID and SERVERNAME are echoed back as read.
            formDetails.put("layoutName","components/EditNodeName");
            formDetails.put("SERVERID",request.getParameter("SERVERID"));
            formDetails.put("SERVERNAME",request.getParameter("SERVERNAME"));
        }
        else if("RestoreDeletedNode".equals(viewName)) {

            // Restore dialog listing the deleted application nodes, with a fixed column title.
            formDetails.put("layoutName","components/RestoreDeletedNode");
            formDetails.put("delserData",SingleDBMultiServer.getAllDeletedAppNodesData());
            formDetails.put("title","ServerDNS");
        }
        else if("SingleDBMultiServerDisableConfirmDialogue".equals(viewName)) {

            // The dialog text follows the current state. When multi-server mode is enabled the
            // question and message offer to disable it; otherwise they offer to enable it.
            formDetails.put("layoutName","components/SingleDBMultiServerDisableConfirmDialogue");

            if(ServerUtil.isSingleDBMultiServerEnabled()) {

                formDetails.put("dialogQues",I18NUserUtil.getMsg("java.admin.admin.singledbmultiserver.disabledialog.ques"));
                formDetails.put("dialogData",I18NUserUtil.getMsg("java.admin.admin.singledbmultiserver.disabledialog.message"));

            }
            else {

                formDetails.put("dialogQues",I18NUserUtil.getMsg("java.admin.admin.singledbmultiserver.enabledialog.ques"));
                formDetails.put("dialogData",I18NUserUtil.getMsg("java.admin.admin.singledbmultiserver.enabledialog.message"));


            }
        }
        else if("SelectedADMPGroupsinDialog".equals(viewName)){
            // Only when FeatureEditionMapper.isPAM() holds; otherwise the model gets no
            // layoutName. The account is found by RESOURCEID and ACCOUNTNAME, and its
            // access-control ID must be non-null and non-zero before the stored group list is
            // read.
            if (FeatureEditionMapper.isPAM()){
                formDetails.put("layoutName","components/SelectedADMPGroupsinDialog");
                Long resId =  Long.parseLong(request.getParameter("RESOURCEID"));
                String accName = request.getParameter("ACCOUNTNAME").toString();
                Long accId = PersistenceHandler.getAccountId(Long.parseLong(request.getParameter("RESOURCEID")),accName);
                Long accessControlId = AccessControlUtils.getAccessControlId(accId);
                if (accessControlId != null && accessControlId.longValue() != 0)
                {
                    // The stored selection is a comma-separated string. Example: g1,g2 becomes the
                    // array [g1, g2] under selectedGroupList.
                    String[] selecteADMPGroupList = PAMConnector.pamAccess.getADMPSelectedGroups(accessControlId).split(",");
                    formDetails.put("selectedGroupList", selecteADMPGroupList);
                    formDetails.put("acountName", accName);
                }
            }
        }
        else if("SelectedLocalGroupsinDialog".equals(viewName)){
            // Local-group counterpart of the ADMP dialog, also limited to isPAM(); this one checks
            // for a non-zero resource ID before reading the stored groups.
            if (FeatureEditionMapper.isPAM()){
                formDetails.put("layoutName","components/SelectedLocalGroupsinDialog");
                Long resId =  Long.parseLong(request.getParameter("RESOURCEID"));
                String accName = request.getParameter("ACCOUNTNAME").toString();
                Long accId = PersistenceHandler.getAccountId(resId, accName);
                long accessControlId = AccessControlUtils.getAccessControlId(accId);
                if (resId != null && resId.longValue() != 0L){
                    // Same comma split as the ADMP dialog, over the local groups stored for the
                    // account's access-control ID.
                    String[] selecteLocalGroupList =PAMConnector.pamAccess.getLocalSelectedGroups(accessControlId).split(",");
                    formDetails.put("selectedGroupList",selecteLocalGroupList);
                    formDetails.put("acountName", accName);
                }
            }
        }
        else if("SingleDBMultiServerDeleteConfirmDialogue".equals(viewName)) {

            formDetails.put("layoutName", "components/SingleDBMultiServerDeleteConfirmDialogue");
        }
        else if("HighAvailability".equals(viewName)) {

            // HA page. With HA configured it shows the HA details. Otherwise it uses the
            // PostgreSQL HA layout and info, the current server name, and isPrimary, which is true
            // unless ClientUtil reports a slave server.
            JSONObject  haDetails = null;

            if(HAUtils.isHAConfirued()) {
                formDetails.put("layoutName", "components/HighAvailability");
                haDetails = HAUtils.getHADetails();
                formDetails.put("haDetails", haDetails);
            }
            else {
                formDetails.put("layoutName", "components/HighAvailabilityPgsql");
                haDetails = HAUtils.getPgsqlHAInfo();
                formDetails.put("haDetails", haDetails);
                formDetails.put("currServerName", ClientUtil.getServerName());
                formDetails.put("isPrimary", !ClientUtil.isSlaveServer());
            }
        }
        else if("EditHA".equals(viewName)) {

            // Edit-HA form. It echoes the HA parameters back; serverName is HTML-attribute-encoded
            // and the others go through as read.
            formDetails.put("layoutName", "components/EditHA");

            String isMaster     = request.getParameter("isMaster");
            String serverName   = request.getParameter("serverName");
            String serverPort   = request.getParameter("serverPort");
            String instanceName = request.getParameter("instanceName");
            String instancePort = request.getParameter("instancePort");

            formDetails.put("isMaster", isMaster);
            formDetails.put("serverName", IAMEncoder.encodeHTMLAttribute(serverName));
            formDetails.put("serverPort", serverPort);
            formDetails.put("instanceName", instanceName);
            formDetails.put("instancePort", instancePort);
        }
        else if("GatewaySettings".equals(viewName)) {

            // Gateway settings. getData's list is read by position, so it needs at least three
            // entries: check properties, data and disabled data, in that order.
            formDetails.put("layoutName", "components/GatewaySettings");
            formDetails.put("isNotSQLConflict",true);
            List<JSONObject > allData = GateWaySettingsUtil.getData();
            formDetails.put("checkProps",allData.get(0));
            formDetails.put("data",allData.get(1));
            formDetails.put("disabledData",allData.get(2));

        }
        else if("PadminUserGroupsListView_UserGroup".equals(viewName) || "PadminUserGroupsListView".equals(viewName)){

            // User-group list view. It builds the embedded view's query string from GROUPID and
            // the language of the request's principal. Example: group 12 gives
            // GROUPID=12&LANGUAGEID= followed by that language ID.
            formDetails.put("layoutName","components/padminUserGroupsListView");
            String groupId = request.getParameter("GROUPID");
            String userName = request.getUserPrincipal().getName();
            String languageId = I18NUtil.getLanguageId(userName);
            String param = "GROUPID=" +groupId +"&"+"LANGUAGEID=" + languageId;

            formDetails.put("viewParam", param);
        }
        else if("MapRemoteAPP".equals(viewName)) {
            // Remote-app mapping for a numeric RESOURCEID. Its layout name has no components/
            // prefix.
            String resourceId = request.getParameter("RESOURCEID");
            formDetails.put("layoutName","map-remote-app-template");
            JSONObject remoteAppModel =AMPPMPIntegUtil.getRemoteAppModelForResource(new Long(resourceId));
            formDetails.put("remoteAppModel", remoteAppModel);
        }
        else if("AccesscontrolTemplate".equals(viewName)) {
            // Access-control template needs only its layout.
            formDetails.put("layoutName","components/accesscontrol-template");
        }
        else if("AccessPolicy".equals(viewName)) {
            // restoreAccessPolicy is called with 0L and the current user before the model is
            // built, so opening this view does more than read data. The embedded view receives
            // USERID.
            AccessPolicyUtil.restoreAccessPolicy(0L,userId);
            formDetails.put("viewprams","USERID="+userId);
            formDetails.put("layoutName","components/access-policy");
        }
        else if("AccessPolicyConflict".equals(viewName)) {
            // Conflict resolver view: the same USERID view parameter, with no restore call.
            formDetails.put("viewprams","USERID="+userId);
            formDetails.put("layoutName","components/access-policy-Conflict-resolver");
        }
        else if("AddAccessPolicyView".equals(viewName)) {
            // Add-access-policy view needs only its layout.
            formDetails.put("layoutName","components/add-access-policy");
        }
        else if("TrustScore".equals(viewName)){

            // Trust score weights. For each of four tables, the first row's columns are copied
            // into a JSON object under lower-case keys. A null result or a missing table leaves
            // that object empty but still present in the model.
            DataObject userWeightObj = PersistenceHandler.getObjects("Ptrx_UserTrustScoreWeight", null);
            JSONObject userScoreObj = new JSONObject();
            if (userWeightObj != null && userWeightObj.containsTable("Ptrx_UserTrustScoreWeight")){

                Row userWeightRow = userWeightObj.getFirstRow("Ptrx_UserTrustScoreWeight");
                userScoreObj.put("no_signin_attempts",(Object)userWeightRow.get("SignIn_Attempts"));
                userScoreObj.put("has_strong_password",(Object)userWeightRow.get("Password_Strength"));
                userScoreObj.put("non_office_signin",(Object)userWeightRow.get("SignIn_Time"));
                userScoreObj.put("signin_ip",(Object)userWeightRow.get("SignIn_IP"));
                userScoreObj.put("signin_device",(Object)userWeightRow.get("SignIn_Device"));
                userScoreObj.put("privileged_group",(Object)userWeightRow.get("Privileged_Group"));
            }
            formDetails.put("userWeight", userScoreObj);

            // The user-device weights cover eleven device factors; the device table below adds
            // session recording and privileged group to the same set.
            DataObject userdeviceWeightObj = PersistenceHandler.getObjects("Ptrx_UserDeviceTrustScoreWeight", null);
            JSONObject userdeviceScoreObj = new JSONObject();
            if (userdeviceWeightObj != null && userdeviceWeightObj.containsTable("Ptrx_UserDeviceTrustScoreWeight")){

                Row userdeviceWeightRow = userdeviceWeightObj.getFirstRow("Ptrx_UserDeviceTrustScoreWeight");
                userdeviceScoreObj.put("password_protected",(Object)userdeviceWeightRow.get("Password_Protected"));
                userdeviceScoreObj.put("os_version",(Object)userdeviceWeightRow.get("OS_Version"));
                userdeviceScoreObj.put("plugin_addon_extension",(Object)userdeviceWeightRow.get("Plugin_Addon_Extension"));
                userdeviceScoreObj.put("application_package",(Object)userdeviceWeightRow.get("Application_Package"));
                userdeviceScoreObj.put("process_services",(Object)userdeviceWeightRow.get("Process_Services"));
                userdeviceScoreObj.put("av_software",(Object)userdeviceWeightRow.get("AV_Software"));
                userdeviceScoreObj.put("firewall",(Object)userdeviceWeightRow.get("Firewall_Enabled"));
                userdeviceScoreObj.put("open_ports",(Object)userdeviceWeightRow.get("Open_Ports"));
                userdeviceScoreObj.put("secure_boot",(Object)userdeviceWeightRow.get("Secure_Boot"));
                userdeviceScoreObj.put("driver_integrity",(Object)userdeviceWeightRow.get("Driver_Integrity"));
                userdeviceScoreObj.put("PE_agent",(Object)userdeviceWeightRow.get("PE_Agent"));
            }
            formDetails.put("userdeviceWeight", userdeviceScoreObj);

            DataObject deviceWeightObj = PersistenceHandler.getObjects("Ptrx_DeviceTrustScoreWeight", null);
            JSONObject deviceScoreObj = new JSONObject();
            // Same pattern for device weights, thirteen columns, all read from the first row only.
            if (deviceWeightObj != null && deviceWeightObj.containsTable("Ptrx_DeviceTrustScoreWeight")){

                Row deviceWeightRow = deviceWeightObj.getFirstRow("Ptrx_DeviceTrustScoreWeight");
                deviceScoreObj.put("password_protected",(Object)deviceWeightRow.get("Password_Protected"));
                deviceScoreObj.put("os_version",(Object)deviceWeightRow.get("OS_Version"));
                deviceScoreObj.put("plugin_addon_extension",(Object)deviceWeightRow.get("Plugin_Addon_Extension"));
                deviceScoreObj.put("application_package",(Object)deviceWeightRow.get("Application_Package"));
                deviceScoreObj.put("process_services",(Object)deviceWeightRow.get("Process_Services"));
                deviceScoreObj.put("av_software",(Object)deviceWeightRow.get("AV_Software"));
                deviceScoreObj.put("firewall",(Object)deviceWeightRow.get("Firewall_Enabled"));
                deviceScoreObj.put("open_ports",(Object)deviceWeightRow.get("Open_Ports"));
                deviceScoreObj.put("secure_boot",(Object)deviceWeightRow.get("Secure_Boot"));
                deviceScoreObj.put("driver_integrity",(Object)deviceWeightRow.get("Driver_Integrity"));
                deviceScoreObj.put("session_record",(Object)deviceWeightRow.get("Session_Recording"));
                deviceScoreObj.put("privileged_group",(Object)deviceWeightRow.get("Privileged_Group"));
                deviceScoreObj.put("PE_agent",(Object)deviceWeightRow.get("PE_Agent"));
            }
            formDetails.put("deviceWeight", deviceScoreObj);

            DataObject networkWeightObj = PersistenceHandler.getObjects("Ptrx_NetworkTrustScoreWeight", null);
            JSONObject networkScoreObj = new JSONObject();
            // Network weights: geo location, VPN access and app server, from the first row only.
            if (networkWeightObj != null && networkWeightObj.containsTable("Ptrx_NetworkTrustScoreWeight")){
                Row networkWeightRow = networkWeightObj.getFirstRow("Ptrx_NetworkTrustScoreWeight");
                networkScoreObj.put("geo_location",(Object)networkWeightRow.get("Geo_Location"));
                networkScoreObj.put("vpn_access",(Object)networkWeightRow.get("VPN_Access"));
                networkScoreObj.put("app_server",(Object)networkWeightRow.get("App_Server"));
            }
            formDetails.put("networkWeight", networkScoreObj);
            formDetails.put("layoutName","components/zt-trust-score-layout");
        }
        else if("ZTConfiguration".equals(viewName)) {
            // Zero-trust configuration needs only its layout.
            formDetails.put("layoutName","components/zt-configuration-layout");
        }
        else if("AddManageTime".equals(viewName)){

            // Add logon-time form. It lists every user group as a groupId and groupName pair, with
            // defaults of 09:00 to 18:00, enabled and not in edit mode.
            JSONArray userGroups  = new JSONArray();
            // The casts below require Long keys and String values in this map. The group order
            // follows the HashMap's iteration.
            HashMap hash = BulkPasswordChangeUtil.getUserGroupHash();
            Set keys = hash.keySet();
            int count = keys.size();
            Iterator itr = keys.iterator();
            JSONObject userGroup;
            while (itr.hasNext())
            {
                userGroup = new JSONObject();
                Long ugId = (Long)itr.next();
                userGroup.put("groupId",ugId);
                userGroup.put("groupName",(String)hash.get(ugId));
                userGroups.put(userGroup);
            }
            formDetails.put("groups",userGroups);
            formDetails.put("fromTime","09:00");
            formDetails.put("toTime","18:00");
            formDetails.put("isEnabled",true);
            formDetails.put("isDisabled",false);
            formDetails.put("isEdit",false);
            formDetails.put("layoutName","components/zt-addManageTime");
        }

        else if("EditManageTime".equals(viewName)) {
            // Edit logon-time form. It loads one config row by CONFIG_ID and marks its group as
            // selected. If the result lacks the table, the defaults stay: group ID 0, enabled, and
            // empty times.
            String confId   = request.getParameter("CONFIG_ID");
            JSONArray userGroups  = new JSONArray();

            Long userGroupId    = 0L;
            Boolean status      = true;
            String loginTime    = "";
            String fromTime     = "";
            String toTime       = "";

            DataObject logonTimeObj = PersistenceHandler.getObjects("Ptrx_LogonTimeConfig", new Criteria(new Column("Ptrx_LogonTimeConfig", "Config_ID"), confId, 0));
            if (logonTimeObj.containsTable("Ptrx_LogonTimeConfig")){

                Row logonTimeRow = logonTimeObj.getFirstRow("Ptrx_LogonTimeConfig");
                userGroupId = (Long) logonTimeRow.get("UserGroup_ID");
                status      = (Boolean)logonTimeRow.get("Enabled");
                loginTime   = (String)logonTimeRow.get("LogonTime");
                // The stored LogonTime holds the from and to times separated by whitespace.
                // Example: 09:00 18:00 splits into fromTime 09:00 and toTime 18:00; a value
                // without a second part makes index 1 fail.
                String[] loginTimeArray = loginTime.split("\\s+");
                fromTime    = loginTimeArray[0];
                toTime      = loginTimeArray[1];
            }
            HashMap hash = BulkPasswordChangeUtil.getUserGroupHash();
            Set keys = hash.keySet();
            int count = keys.size();
            Iterator itr = keys.iterator();
            JSONObject userGroup;
            while (itr.hasNext())
            {
                userGroup = new JSONObject();
                Long ugId = (Long)itr.next();
                // Only the group whose ID equals the stored UserGroup_ID gets selected. With the
                // default 0, no group is marked unless one has ID 0.
                if (userGroupId.equals(ugId)){
                    userGroup.put("selected",true);
                }
                userGroup.put("groupId",ugId);
                userGroup.put("groupName",(String)hash.get(ugId));
                userGroups.put(userGroup);
            }
            // isEnabled and isDisabled are complements of the stored Enabled value.
            Boolean isEnabled   = status.booleanValue();
            Boolean isDisabled  = !status;

            formDetails.put("groups",userGroups);
            formDetails.put("fromTime",fromTime);
            formDetails.put("toTime",toTime);
            formDetails.put("isEnabled",isEnabled);
            formDetails.put("isDisabled",isDisabled);
            formDetails.put("isEdit",true);
            formDetails.put("layoutName","components/zt-addManageTime");
        }
        else if("UserTrustScoreJSON".equals(viewName)){

            // User trust score details. The score comes from AccessPolicyConditionUtil, and two
            // breakdown arrays come from ZeroTrustUtil.getScoreJSOn, called with 1 for the auth
            // details and with 2 for the device details.
            JSONArray authscoreJson = new JSONArray();
            JSONArray devicescoreJson = new JSONArray();

            boolean isAuthEmpty = false;
            boolean isDevEmpty = false;

            Long trustScoreuserId = Long.parseLong(request.getParameter("USERID"));
            Long  userTrustScore = AccessPolicyConditionUtil.getUserTrustScore(trustScoreuserId);
            // Each wrapper array holds the returned array at index 0, which is what the length
            // checks and the layout read.
            authscoreJson.put(ZeroTrustUtil.getScoreJSOn(Long.valueOf(1),trustScoreuserId));
            devicescoreJson.put(ZeroTrustUtil.getScoreJSOn(Long.valueOf(2),trustScoreuserId));

            int authLength = authscoreJson.getJSONArray(0).length();
            int devLength = devicescoreJson.getJSONArray(0).length();


            if (authLength == 0 || authscoreJson.getJSONArray(0) == null){
                isAuthEmpty = true;
            }
            if (devLength == 0 || devicescoreJson.getJSONArray(0) == null){
                isDevEmpty = true;
            }
            // The style is picked by score band: 25 up to but not including 60 gets the first
            // color, below 25 the second, and 60 and above the third. Example: 40 gives the first,
            // 10 the second, 75 the third. The score is unboxed, so it must be non-null.
            String cssStyle = (userTrustScore >= 25 && userTrustScore < 60) ? "color:#e37400;" : userTrustScore < 25 ? "color:#ea3323;" : "color:#4f973f;";
            formDetails.put("cssStyle",cssStyle);
            formDetails.put("isAuthEmpty",isAuthEmpty);
            formDetails.put("isDevEmpty",isDevEmpty);

            formDetails.put("isUserTrustScore",true);
            formDetails.put("usertrustscore",userTrustScore);
            formDetails.put("userauthscoredetails",authscoreJson);
            formDetails.put("userdevicescoredetails",devicescoreJson);
            formDetails.put("layoutName","components/zt-score-details");
        }

        else if("ResourceTrustScoreJSON".equals(viewName)){
            // Resource trust score. It uses the same bands and the same empty check as the user
            // view, with a single breakdown from getScoreJSOn called with 3 and the resource ID.
            // isUserTrustScore false marks the resource variant of the shared zt-score-details
            // layout.
            JSONArray scoreJson = new JSONArray();

            boolean isResEmpty = false;

            Long resoureId = Long.parseLong(request.getParameter("RESOURCEID"));
            Long  deviceTrustScore = AccessPolicyConditionUtil.getDeviceTrustScore(resoureId);
            scoreJson.put(ZeroTrustUtil.getScoreJSOn(Long.valueOf(3),resoureId));
            int devLength = scoreJson.getJSONArray(0).length();

            if (devLength == 0 || scoreJson.getJSONArray(0) == null){
                isResEmpty = true;
            }

            String cssStyle = (deviceTrustScore >= 25 && deviceTrustScore < 60) ? "color:#e37400;" : deviceTrustScore < 25 ? "color:#ea3323;" : "color:#4f973f;";
            formDetails.put("cssStyle",cssStyle);
            formDetails.put("isResEmpty",isResEmpty);
            formDetails.put("isUserTrustScore",false);
            formDetails.put("resourcetrustscore",deviceTrustScore);
            formDetails.put("scoredetails",scoreJson);
            formDetails.put("layoutName","components/zt-score-details");
        }

        else if("ViewAccessPolicy".equals(viewName)) {
            // The embedded view gets POLICYID and OPERATION from the raw parameters. Example:
            // policy 4 and operation view give POLICYID=4&OPERATION=view.
            String policyId = request.getParameter("POLICYID");
            String operId = request.getParameter("operation");
            formDetails.put("viewprams","POLICYID="+policyId+"&OPERATION="+operId);
            formDetails.put("layoutName","components/view-access-policy");
        }

        else if("ViewAccessPolicyCondition".equals(viewName)) {
            // Same pattern for a policy condition, with POLICYCONDID and OPERATION.
            String policyCondId = request.getParameter("POLICYCONDID");
            String operId = request.getParameter("operation");
            formDetails.put("viewprams","POLICYCONDID="+policyCondId+"&OPERATION="+operId);
            formDetails.put("layoutName","components/view-access-policy-condition");
        }

        else if("EditAccessPolicyConFlictView".equals(viewName)){
            // The conflict editor receives RESOURCEID as a view parameter, as read.
            String resourceId = request.getParameter("RESOURCEID");
            formDetails.put("viewprams","RESOURCEID="+resourceId);
            formDetails.put("layoutName","components/edit-acccess-policy-conflict");
        }

        else if ("transferfiles".equals(viewName)){
            // File-transfer view. It builds the same resource list as UploadFileScp, then two sets
            // of connection-state keys, one plain and one with a DESC suffix, each starting
            // disconnected and loading. The flags here are strings, not booleans.
            String              rName           = "";
            String              rId             = "";
            ArrayList<JSONObject>          nameArray   = new ArrayList<JSONObject>();
            Row                            resRow      = null;

            DataObject dobj            = PersistenceHandler.getAllResourceInfoDO(null);


            // A null result or a missing Ptrx_Resource table leaves connections empty. Each row's
            // name and ID are read with toString, so both must be non-null.
            if ((dobj != null) && (dobj.containsTable("Ptrx_Resource"))){


                Iterator resRowItr    = dobj.getRows("Ptrx_Resource");

                while(resRowItr.hasNext()){

                    resRow = (Row)resRowItr.next();


                    rName               = resRow.get("RESOURCENAME").toString();

                    rId                 = resRow.get("RESOURCEID").toString();

                    JSONObject                 idName   = new JSONObject();
                    idName.put("rid",rId);
                    idName.put("rname",rName);
                    nameArray.add(idName);

                }
            }


            JSONObject[]idNamePair  = nameArray.toArray(new JSONObject[0]);
            formDetails.put("connections",idNamePair);
            formDetails.put("isConnected","false");
            formDetails.put("defaultDir","");
            formDetails.put("sshObj","");
            formDetails.put("loadingScp","true");
            formDetails.put("notConnectRemote","true");
            formDetails.put("nameDirPair",new JSONObject());
            formDetails.put("indivPath",new JSONObject());
            formDetails.put("isConnectedDESC","false");
            formDetails.put("defaultDirDESC","");
            formDetails.put("sshObjDESC","");
            formDetails.put("loadingScpDESC","true");
            formDetails.put("notConnectRemoteDESC","true");
            formDetails.put("nameDirPairDESC", new JSONObject());
            formDetails.put("indivPathDESC", new JSONObject());
            formDetails.put("layoutName","components/transfer-files");
        }
        else if ("manageDictionary".equals(viewName)) {
            // Dictionary manager. isMSPOrg is true unless MSP mode is on, in which case
            // isMSPOrgInThread decides. It gates adding, modifying and deleting dictionaries.
            boolean isMSPOrg = true;
            if (MSPUtil.isMSPEnabled) {

                isMSPOrg = MSPUtil.isMSPOrgInThread();
            }
            final Map<String, String> ids = PasswordPolicyUtil.getAllDictionaryDetails();
            JSONArray dictionaries = new JSONArray();
            // Key -1 is skipped, and key 1 is the default dictionary: viewable but never
            // modifiable or deletable. Example: keys -1, 1 and 5 with isMSPOrg true give two
            // entries, 1 view-only and 5 with modify and delete.
            for (Map.Entry<String, String> entry : ids.entrySet() ) {
                if (!"-1".equals(entry.getKey())) {
                    boolean isDefaultDictionary = "1".equals(entry.getKey());
                    JSONObject dictionaryDetails = new JSONObject();
                    dictionaryDetails.put("id", entry.getKey());
                    dictionaryDetails.put("name", entry.getValue());
                    dictionaryDetails.put("view", true);
                    dictionaryDetails.put("modify", !isDefaultDictionary && isMSPOrg);
                    dictionaryDetails.put("delete", !isDefaultDictionary && isMSPOrg);
                    dictionaries.put(dictionaryDetails);
                }
            }
            formDetails.put("showAddDictionary", isMSPOrg);
            formDetails.put("layoutName", "components/manage-dictionary");
            formDetails.put("changeDictionaryMethod","changeDictionary(this)");
            formDetails.put("dictionaries", dictionaries);
        }
        else if ("newPolicyChangesView".equals(viewName)) {
            // New policy changes. RULEID must be numeric. isDiscardAvailable is true only for
            // policies named Strong or Medium.
            formDetails.put("templateName", "components/subForm");
            formDetails.put("layoutName","components/new-policy-changes");
            long policyId = Long.parseLong(request.getParameter("RULEID"));
            String policyName = PersistenceHandler.getRuleName(policyId);
            formDetails.put("changes",PasswordPolicyUtil.getPolicyConflictChanges(policyId,policyName));
            formDetails.put("policyName",policyName);
            formDetails.put("policyId",policyId);
            formDetails.put("isDiscardAvailable", "Strong".equals(policyName) || "Medium".equals(policyName));
        }
        else if ("policyConfirmActionDialog".equals(viewName)) {
            // Confirmation dialog for dictionary and policy actions. action picks the message, the
            // function arguments and the successAction name. delete and change need a numeric
            // dictionary entityId; policyChange and policySkip need a numeric rule ID. An unknown
            // action gets only template and layout.
            String action = request.getParameter("action");
            String entityId = request.getParameter("entityId");
            formDetails.put("templateName", "components/subForm");
            formDetails.put("layoutName","components/policy-action-confirm");
            final JSONObject functionArguments = new JSONObject();
            // delete and change differ only in message and successAction; both pass dictId in
            // fnArgs and show the dictionary name.
            if ("delete".equals(action)) {
                final String dictName = PasswordPolicyUtil.getDictionaryName(Long.parseLong(entityId));
                formDetails.put("text", I18NUserUtil.getMsg("java.passwordPolicy.sureDeleteDictionary"));
                functionArguments.put("dictId", entityId);
                formDetails.put("fnArgs",functionArguments);
                formDetails.put("dictId",entityId);
                formDetails.put("dictName",dictName);
                formDetails.put("showEntityName", true);
                formDetails.put("successAction", "deleteDictionary");
            } else if ("change".equals(action)) {
                final String dictName = PasswordPolicyUtil.getDictionaryName(Long.parseLong(entityId));
                formDetails.put("text", I18NUserUtil.getMsg("java.passwordPolicy.sureChangeDictionary"));
                functionArguments.put("dictId", entityId);
                formDetails.put("fnArgs",functionArguments);
                formDetails.put("dictId",entityId);
                formDetails.put("dictName",dictName);
                formDetails.put("successAction", "changeDictionary");
                formDetails.put("showEntityName", true);
            } else if ("policyChange".equals(action)) {
                // policyChange and policySkip both name updateNewPolicyChanges as successAction
                // and are told apart by the action value, update or skip, in fnArgs.
                String policyName = PersistenceHandler.getRuleName(Long.parseLong(entityId));
                formDetails.put("text", I18NUserUtil.getMsg("java.passwordPolicy.applyPolicyChanges"));
                functionArguments.put("policyId", entityId);
                functionArguments.put("action", "update");
                formDetails.put("fnArgs",functionArguments);
                formDetails.put("policyName",policyName);
                formDetails.put("policyId",entityId);
                formDetails.put("successAction", "updateNewPolicyChanges");
            } else if ("policySkip".equals(action)) {
                String policyName = PersistenceHandler.getRuleName(Long.parseLong(entityId));
                formDetails.put("text", I18NUserUtil.getMsg("java.passwordPolicy.discardPolicyChanges"));
                functionArguments.put("policyId", entityId);
                functionArguments.put("action", "skip");
                formDetails.put("fnArgs",functionArguments);
                formDetails.put("policyName",policyName);
                formDetails.put("policyId",entityId);
                formDetails.put("successAction", "updateNewPolicyChanges");
            }
        }
        else if("ResetMFA".equals(viewName)) {
            // Reset MFA dialog. It mirrors DeleteUser but reads USERID and checks the Reset_MFA
            // feature role; the result still goes under the isUserTrashAllowed key.
            Long   loginUserId   = AuthUtil.getUserCredential() != null ? AuthUtil.getUserCredential().getUserId() : null;
            String[]         userIds    = AuthorizationUtil.getParameterValues(request, "USERID");
            JSONObject[]     userProperties   = TrashHandler.getUserName(userIds);
            formDetails.put("USERPROPERTY",userProperties);
            formDetails.put("isUserTrashAllowed", PMPUserUtil.isUserWithFeatureRole(loginUserId, Roles.FeatureRole.get("Reset_MFA").roleName));
            formDetails.put("layoutName", "components/reset-tfa");
            formDetails.put("title", I18NUserUtil.getMsg("java.GeneralTransformer.Reset_MFA"));
        }

        else if("DeleteDiscoverySchedule".equals(viewName)) {

            // Delete discovery schedule. instanceId must be numeric and is passed through for the
            // confirmation.
            Long instanceId = Long.parseLong(request.getParameter("instanceId"));
            formDetails.put("layoutName", "components/ShowDiscoveryScheduleDelete");
            formDetails.put("instanceId", instanceId);
        }
        else if("ROServer".equals(viewName)){
            // Read-only server list, filled only when HA PostgreSQL is not enabled. isScrollNeeded
            // is true for more than four servers: 5 gives true, 4 gives false.
            formDetails.put("layoutName", "components/ROServer");
            if(!ServerUtil.isHAPgsqlEnabled()){
                JSONArray roServers              = ROServer.getROServerNames();
                boolean isScrollNeeded = false;
                if(roServers.length() > 4){
                    isScrollNeeded = true;
                }
                formDetails.put("isScrollNeeded",isScrollNeeded);
                formDetails.put("roserverDetails",ROServer.getROServerDetails());
            }
        }
        else if (viewName.equals("ConfigureResourceCommandControl")){
            // The three configure views each parse one numeric ID from their own parameter; their
            // layout names have no components/ prefix.
            formDetails.put("layoutName", "resource-command-control-configure");
            Long resourceId = Long.parseLong(request.getParameter("resourceId"));

            formDetails.put("resourceId", resourceId);

        }
        else if (viewName.equals("ConfigureAccountCommandControl")){
            formDetails.put("layoutName", "account-command-control-configure");
            Long accountId = Long.parseLong(request.getParameter("accountId"));

            formDetails.put("accountId", accountId);

        }
        else if (viewName.equals("ConfigureResourceGroupCommandControl")){
            formDetails.put("layoutName", "resource-group-command-control-configure");
            Long resourceGroupId = Long.parseLong(request.getParameter("resourceGroupId"));

            formDetails.put("resourceGroupId", resourceGroupId);

        }
        else if (viewName.equals("BulkConfigureCommandControlResGrp")){
            // The three bulk variants share one layout. Each passes its raw ID array and one flag
            // naming the target type: resource group, resource or account.
            formDetails.put("layoutName", "bulk-command-control-configure");
            formDetails.put("resourceGroupId", AuthorizationUtil.getParameterValues(request,"GROUPID"));
            formDetails.put("configureForResourceGroup", true);

        }
        else if (viewName.equals("BulkConfigureCommandControlRes")){
            formDetails.put("layoutName", "bulk-command-control-configure");
            formDetails.put("resourceIds", AuthorizationUtil.getParameterValues(request,"RESOURCEID"));
            formDetails.put("configureForResource", true);

        }
        else if (viewName.equals("BulkConfigureCommandControlAcc")){
            formDetails.put("layoutName", "bulk-command-control-configure");
            formDetails.put("accountIds", AuthorizationUtil.getParameterValues(request,"ACCOUNTID"));
            formDetails.put("configureForAccount", true);

        }
        else if ("DeleteJDBCProperties".equals(viewName)) {
            // Delete JDBC properties. Only properties returned by getAllowedJDBCProperties (called
            // with false) are listed. If none come back, IS_VALID_PROP_CHOSEN is false and no list
            // is added.
            final String[] propertyIDs = AuthorizationUtil.getParameterValues(request, "PROPERTY_ID");
            final JSONObject[] jdbcProperties = DBConfigurationUtil.getAllowedJDBCProperties(propertyIDs, false);
            if(jdbcProperties.length == 0){
                formDetails.put("IS_VALID_PROP_CHOSEN", false);
            }else{
                formDetails.put("IS_VALID_PROP_CHOSEN", true);
                formDetails.put("JDBCPROPERTIES", jdbcProperties);
            }
            formDetails.put("layoutName", "components/delete-jdbc-property");
            formDetails.put("title", I18NUserUtil.getMsg("java.adminTab.Delete_JDBCProperties"));
        }
        else if ("EditJDBCProperties".equals(viewName)) {
            // Edit JDBC property. The single PROPERTY_ID is wrapped in an array for the same
            // lookup. The first returned property fills the four fields; otherwise they are empty
            // strings.
            final String[] propertyIDs = new String[] {request.getParameter("PROPERTY_ID")};
            final JSONObject[] jdbcProperties = DBConfigurationUtil.getAllowedJDBCProperties(propertyIDs, false);
            if(jdbcProperties.length != 0){
                final JSONObject property = jdbcProperties[0];
                formDetails.put("PROPERTY_ID", property.get("PROPERTY_ID"));
                formDetails.put("PROPERTY_KEY", property.get("PROPERTY_KEY"));
                formDetails.put("PROPERTY_VALUE", property.get("PROPERTY_VALUE"));
                formDetails.put("PROPERTY_TYPE", property.get("PROPERTY_TYPE"));
            }else{
                formDetails.put("PROPERTY_ID", "");
                formDetails.put("PROPERTY_KEY", "");
                formDetails.put("PROPERTY_VALUE", "");
                formDetails.put("PROPERTY_TYPE", "");
            }
            // Demo flag and message from ClientUtil go out with every edit form, whether or not
            // the property was found.
            formDetails.put("isDemo",ClientUtil.isDemo);
            formDetails.put("demoMsg",ClientUtil.demoMessage);
            formDetails.put("layoutName", "components/EditJDBCProperty");
            formDetails.put("title", I18NUserUtil.getMsg("java.adminTab.Edit_JDBCProperties"));
        }
        // Single exit for all branches except the early return in BulkCmdSetAddToAccount.
        return formDetails;
    }


    /**
     * Builds one JSON entry per key in keyIdNameMap, whose keys must be Long IDs and whose values
     * are key names. Each entry carries the name, a passphrase element ID of id_ followed by the
     * key ID, and onclick and mouse-over JavaScript strings with the arguments embedded as quoted
     * text. The download handler and tip are added only when isPriKeyDownload is true. An empty
     * map gives an empty array.
     */
    public static JSONArray getKeyDetailsJSArr(HashMap keyIdNameMap, Boolean isPriKeyDownload, String accId, Boolean isEnforceReason, Boolean isHelpDeskReset) throws JSONException, Exception{

        Set           keyIdSet        = keyIdNameMap.keySet();
        Iterator      it              = keyIdSet.iterator();
        JSONArray     keyDetailsArray = new JSONArray();
        JSONObject    keyDetails      = new JSONObject();
        // Server name and port are read once and written into every download onclick string.
        String              serverName      = ClientUtil.getServerName();
        String               serverPort      = ClientUtil.getServerPort();
        while(it.hasNext()){

            keyDetails         = new JSONObject();
            Long           keyId           = (Long)it .next();
            keyDetails.put("keyName",keyIdNameMap.get(keyId));
            keyDetails.put("passphraseId","id_"+keyId);
            if(isPriKeyDownload) {
                keyDetails.put("isDownload", true);
                // Example: key 42, account 7, reason true, help desk false give
                // DownloadPrivateKey('42','7','true','false', followed by the quoted server name
                // and port.
                keyDetails.put("onclickKeyFileDownload", "DownloadPrivateKey('" + keyId + "','" + accId + "','" + isEnforceReason + "','" + isHelpDeskReset + "','" + serverName + "','" + serverPort + "')");
                keyDetails.put("onDownloadMouseOver", "Tip('" + I18NUserUtil.getMsg("java.formController.Download_key") + "',this);");
            }
            // The passphrase handler is added whether or not download is allowed. Example: key 42
            // and account 7 give ShowUserAccPrivateKey('42','7','true','false') when reason is
            // enforced and help desk is not.
            keyDetails.put("onclickPassPhrase","ShowUserAccPrivateKey('" + keyId +"','" + accId +"','" + isEnforceReason +"','"+ isHelpDeskReset +"')");
            keyDetails.put("onMouseOver","Tip('" + I18NUserUtil.getMsg("java.formController.show_passphrase") + "',this);");
            keyDetails.put("onMouseOutMethod","UnTip(this);");
            keyDetailsArray.put(keyDetails);
        }
        return keyDetailsArray;
    }

    /**
     * Reshapes the keyslist entry of a PKI map into an array of KeyName, keyId and keyCommand
     * entries. The entry must be an ArrayList of JSONObjects with keyname, keyid and command
     * fields, or the cast fails; callers check for its presence first.
     */
    public static JSONArray getKeyDetailsJSArr(HashMap keyIdNameMap) throws JSONException{

        JSONArray           keyDetailsArray = new JSONArray();

        ArrayList<JSONObject>         keyList         = (ArrayList)keyIdNameMap.get("keyslist");

        for (JSONObject keyJSON: keyList){

            JSONObject      keyDetails      = new JSONObject();
            keyDetails.put("KeyName", keyJSON.get("keyname"));
            // The element ID gets a suffix. Example: keyid 5 becomes 5_keyCommand.
            keyDetails.put("keyId", (keyJSON.get("keyid")) + "_keyCommand");
            keyDetails.put("keyCommand",keyJSON.get("command"));
            keyDetailsArray.put(keyDetails);
        }
        return keyDetailsArray;
    }

    /**
     * Returns the feature matrix lists as five JSON arrays: standard, premium and enterprise
     * features, plus certificate and key features for the standard tier and for the higher tiers.
     * Any exception while building is printed and yields an empty JSONObject instead of a partial
     * one.
     */
    public static JSONObject getFeatureList(){

        try{

            // The items are either plain localized labels or HTML anchors around a localized
            // label, pointing at relative help pages. They are passed to the layout as finished
            // markup.
            ArrayList<String>  standardList   = new ArrayList<String>();
            ArrayList<String>  premiumList     = new ArrayList<String>();
            ArrayList<String>enterpriseList     = new ArrayList<String>();
            ArrayList<String>premiumAndEnterpriseWithKeyList     = new ArrayList<String>();
            ArrayList<String>standardListWithKeyList     = new ArrayList<String>();

            standardList.add("<a target='_blank' href='/help/user_management.html'>User</a> / <a target='_blank' href='/help/user_groups.html'>"+I18NUserUtil.getMsg("pmp.vct.User_Group")+"</a> Management");
            standardList.add(I18NUserUtil.getMsg("jsp.featureMatrix.PwdRepository"));
            standardList.add("<a target='_blank' href='/help/password_policies.html'>"+I18NUserUtil.getMsg("jsp.admin.admin.PasswordbrPolicies")+"</a>");
            standardList.add("<a target='_blank' href='/help/sharing_resources.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.PwdSharingAndManagement") +"</a>");
            standardList.add("<a target='_blank' href='/help/audit_notifications.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.AuditNotification")+"</a>");
            standardList.add("<a target='_blank' href='/help/active_directory_integration.html'>"+I18NUserUtil.getMsg("AD")+"</a> / <a target='_blank' href='/help/ldap_integration.html'>"+I18NUserUtil.getMsg("LDAP")+"</a> Integration");
            standardList.add("<a target='_blank' href='/help/azure-ad-integration.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.AzureADIntegration")+"</a>");
            standardList.add(I18NUserUtil.getMsg("jsp.featureMatrix.ADUserGroup"));
            standardList.add("<a target='_blank' href='/help/exporting_resources.html'>"+ I18NUserUtil.getMsg("jsp.featureMatrix.offlineAccess")+"</a>");
            standardList.add("<a target='_blank' href='/help/password_reset_listener.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.PwdChangeListener")+"</a>");
            standardList.add("<a target='_blank' href='/help/disaster_recovery.html'>"+ I18NUserUtil.getMsg("jsp.featureMatrix.backUpAndDisaster")+"</a>");
            standardList.add("<a target='_blank' href='/help/auto-logon-for-web-apps.html'>"+I18NUserUtil.getMsg("pmp.vct.Auto_Logon")+"</a>");
            standardList.add("<a target='_blank' href='/help/two-factor-authentication.html'>"+I18NUserUtil.getMsg("pmp.mid.Set_2-factor_Authentication")+"</a>");
            standardList.add("<a target='_blank' href='/help/rebrand.html'>"+I18NUserUtil.getMsg("pmp.vct.Rebranding")+"</a>");
            standardList.add(I18NUserUtil.getMsg("jsp.featureMatrix.MobileAccess"));
            standardList.add(I18NUserUtil.getMsg("jsp.featureMatrix.BrowserExtension"));

            // Certificate features listed for standard editions that include key management.
            standardListWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#Discovercertificates'>"+I18NUserUtil.getMsg("jsp.featureMatrix.Automated_Cert_Discovery")+"</a>");
            standardListWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.certificate_sharing"));
            standardListWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#centralizedCertificate'>"+I18NUserUtil.getMsg("jsp.featureMatrix.centralizedInventoryOfCert")+"</a>");
            standardListWithKeyList.add("<a target='_blank' href='/help/lets_encrypt.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.letsEncryptInteg")+"</a>");
            standardListWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.go_daddy"));
            standardListWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.globalsign"));
            standardListWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.sslstore"));
            standardListWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.digicert"));
            standardListWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.IISBinding"));
            standardListWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.agent"));
            standardListWithKeyList.add("<a target='_blank' href='/help/deploy_ssl_certiciates.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.cert_Deployment")+"</a>");
            standardListWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.wildCard_Cert_deployment"));
            standardListWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#GenerateCSRs'>"+I18NUserUtil.getMsg("jsp.featureMatrix.CSRCreation")+"</a>");
            standardListWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#certificateAdUser'>"+I18NUserUtil.getMsg("jsp.featureMatrix.ADUser_Cert_mgt")+"</a>");
            standardListWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#certificateMicrosoftUser'>"+I18NUserUtil.getMsg("jsp.featureMatrix.MicrosoftCert_Store_mgt")+"</a>");
            standardListWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.CertDetTracking"));
            standardListWithKeyList.add("<a target='_blank' href='/help/ssl_vulnerability.html#SSLVulnerabilityscan'>"+I18NUserUtil.getMsg("jsp.featureMatrix.SSLVulnerabilityScanning")+"</a>");
            standardListWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.ReportsOnCert_Exp_status"));

            // The premium list starts with an all-standard-features entry, and the enterprise list
            // starts with an all-premium-features entry, so each tier lists only what it adds.
            premiumList.add(I18NUserUtil.getMsg("jsp.featureMatrix.AllFeaturesOf_Standard"));
            premiumList.add("<a target='_blank' href='/help/auto_logon_helper.html'>"+I18NUserUtil.getMsg("jsp.admin.autologon.AutoLogonHelperView.Auto_Logon_Helper")+"</a>");
            premiumList.add("<a target='_blank' href='/help/password_action_notifications.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.PwdAlerts_Notification")+"</a>");
            premiumList.add(I18NUserUtil.getMsg("jsp.reports.ReportsMainPage.Bulk_Configuration"));
            premiumList.add("<a target='_blank' href='/help/adding_resources.html#remote_sync'>"+I18NUserUtil.getMsg("jsp.advert.feature.Remote_Password_Reset")+"</a>");
            premiumList.add("<a target='blank' href='/help/password-reset-plugin.html'>"+I18NUserUtil.getMsg("jsp.admin.admin.Password_Reset_Handler") +"</a>");
            premiumList.add(I18NUserUtil.getMsg("jsp.featureMatrix.Instant_Pwd_Verification"));
            premiumList.add("<a target='_blank' href='/help/password-access-control-workflow.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.Pwd_Access_Control") +"</a>");
            premiumList.add("<a target='_blank' href='/help/session-recording.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.Privileged_session") +"</a>");
            premiumList.add("<a target='_blank' href='/help/reports.html'>"+I18NUserUtil.getMsg("pmp.acd.Reports")+"</a>");
            premiumList.add("<a target='_blank' href='/help/application-to-application-password-management.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.Pwd_Management")+"</a>");
            premiumList.add(I18NUserUtil.getMsg(".index.Command_sets"));
            premiumList.add(I18NUserUtil.getMsg("jsp.featureMatrix.HighAvailability_architecture")+" - <a target='_blank' href='/help/high_availability.html'>"+I18NUserUtil.getMsg("MySQL")+"</a>, <a target='_blank' href='/help/high-availability-pgsql.html'>"+I18NUserUtil.getMsg("PostgreSQL")+"</a>");

            // Enterprise features. Some entries combine several labels and anchors in one line,
            // such as the integration groups.
            enterpriseList.add(I18NUserUtil.getMsg("jsp.featureMatrix.AllFeatures_Premium"));
            enterpriseList.add(I18NUserUtil.getMsg("jsp.featureMatrix.Ldap_support"));
            enterpriseList.add(I18NUserUtil.getMsg("pmp.vct.AD_Resource_Sync"));
            enterpriseList.add(I18NUserUtil.getMsg("jsp.featureMatrix.Encry_Key_Rotation"));
            enterpriseList.add("<a target='_blank' href='/help/privileged_accounts_discovery.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.Account_discovery")+"</a>");
            enterpriseList.add("<a target='_blank' href='/help/ticketing-system-integration.html'>"+I18NUserUtil.getMsg("jsp.admin.HelpDesk_Integrate")+"</a>");
            enterpriseList.add(I18NUserUtil.getMsg("jsp.admin.External_Integrations")+" - <a target='_blank' href='/help/jenkins-secrets-management.html'>"+I18NUserUtil.getMsg("java.GeneralTransformer.Jenkins")+"</a>, <a target='_blank' href='/help/ansible-secrets-management.html'>"+I18NUserUtil.getMsg("java.GeneralTransformer.Ansible")+"</a> <a target='_blank' href='/help/chef-and-puppet.html'>"+I18NUserUtil.getMsg("java.GeneralTransformer.Chef")+"</a> <a target='_blank' href='/help/chef-and-puppet.html'>"+I18NUserUtil.getMsg("java.GeneralTransformer.Puppet")+"</a>");
            enterpriseList.add(I18NUserUtil.getMsg("jsp.admin.ME_Integrations")+" - <a target='_blank' href='/help/integration_servicedeskplus.html'>"+I18NUserUtil.getMsg("java.integrations.SDP")+"</a>, <a target='_blank' href='/help/integration_adssp.html'>"+I18NUserUtil.getMsg("java.integrations.ADSSP")+"</a>, <a target='_blank' href='/help/integration_analyticsplus.html'>"+I18NUserUtil.getMsg("java.integration.Analytics_Plus")+"</a>");
            enterpriseList.add("<a target='_blank' href='/help/snmp-traps-syslog-settings.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.snmp_syslog")+"</a> and <a target='_blank' href='/help/email-templates.html'>"+I18NUserUtil.getMsg("jsp.admin.admin.EMail_Templates")+"</a>") ;
            enterpriseList.add(I18NUserUtil.getMsg("jsp.featureMatrix.realtime_alerts"));
            enterpriseList.add("<a target='_blank' href='/help/landing-server-configuration.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.Jump_server")+"</a>");
            enterpriseList.add(I18NUserUtil.getMsg("jsp.featureMatrix.federated_identity")) ;
            enterpriseList.add(I18NUserUtil.getMsg("jsp.featureMatrix.OutOfBox_Compliance")) ;
            enterpriseList.add("<a target='_blank' href='/help/installation.html#MSSQL'>"+I18NUserUtil.getMsg("SQL Server")+"</a> / <a target='_blank' href='/help/pmp-using-mssql-cluster-as-backend.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.Cluster_As_Backend")+"</a>");
            enterpriseList.add(I18NUserUtil.getMsg("jsp.featureMatrix.session_and_shadow")) ;
            enterpriseList.add(I18NUserUtil.getMsg("jsp.featureMatrix.Custom_Pwd_Reset_listener")) ;
            enterpriseList.add("<a target='_blank' href='/help/reports.html#__custom_reports'>"+I18NUserUtil.getMsg("jsp.reports.ReportsMainPage.Custom_Report")+"</a>");
            enterpriseList.add("<a target='_blank' href='/help/query-reports.html'>"+I18NUserUtil.getMsg("jsp.reports.queryReports.query_Report")+"</a>");
            enterpriseList.add(I18NUserUtil.getMsg("jsp.featureMatrix.Exporting_Pwd_Html")) ;
            enterpriseList.add("<a target='_blank' href='/help/restapi.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.RESTFulApi_For_Integeration") +"</a>");
            enterpriseList.add("<a target='_blank' href='/PMPACContextHelp.ma?TARGET=role_customization'>"+I18NUserUtil.getMsg("java.role.language.category.Role_Customization")+"</a>");
            enterpriseList.add("<a target='_blank' href='/help/safenet-hsm-encryption.html'>"+I18NUserUtil.getMsg("java.role.language.category.SafeNET_HSM") +"</a>");

            // Key features for premium and enterprise. They repeat the certificate items with SSH
            // wording for some labels, and add PGP keys, key policy, deployment, rotation, push
            // and canned reports.
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#Discovercertificates'>"+I18NUserUtil.getMsg("jsp.featureMatrix.AutomatedSSH_Cert_Discovery")+"</a>") ;
            premiumAndEnterpriseWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.certificate_sharing"));
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#centralizedCertificate'>"+I18NUserUtil.getMsg("jsp.featureMatrix.centralizedInventoryOfSSH")+"</a>");
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/lets_encrypt.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.letsEncryptInteg")+"</a>");
            premiumAndEnterpriseWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.go_daddy"));
            premiumAndEnterpriseWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.globalsign"));
            premiumAndEnterpriseWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.sslstore"));
            premiumAndEnterpriseWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.digicert"));
            premiumAndEnterpriseWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.IISBinding"));
            premiumAndEnterpriseWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.agent"));
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/deploy_ssl_certiciates.html'>"+I18NUserUtil.getMsg("jsp.featureMatrix.cert_Deployment")+"</a>");
            premiumAndEnterpriseWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.wildCard_Cert_deployment"));
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#GenerateCSRs'>"+I18NUserUtil.getMsg("jsp.featureMatrix.CSRCreation")+"</a>");
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#certificateAdUser'>"+I18NUserUtil.getMsg("jsp.featureMatrix.ADUser_Cert_mgt")+"</a>");
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/manage_ssl_certificates.html#certificateMicrosoftUser'>"+I18NUserUtil.getMsg("jsp.featureMatrix.MicrosoftCert_Store_mgt")+"</a>");
            premiumAndEnterpriseWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.CertDetTracking"));
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/ssl_vulnerability.html#SSLVulnerabilityscan'>"+I18NUserUtil.getMsg("jsp.featureMatrix.SSLVulnerabilityScanning")+"</a>");
            premiumAndEnterpriseWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.ReportsOnCert_Exp_status"));
            premiumAndEnterpriseWithKeyList.add(I18NUserUtil.getMsg("jsp.featureMatrix.pgpkeys"));
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/admin_settings.html#ssh-policy'>"+I18NUserUtil.getMsg("jsp.featureMatrix.KeyMgt_policy_config")+"</a>") ;
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/ssh_key_management.html#Createnewkeys'>"+I18NUserUtil.getMsg("jsp.featureMatrix.DeployKeysToMultipleAcc")+"</a>");
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/ssh_key_management.html#ScheduledKeyRotation'>"+I18NUserUtil.getMsg("jsp.featureMatrix.PeriodicKeyRot")+"</a>") ;
            premiumAndEnterpriseWithKeyList.add("<a target='_blank' href='/help/ssh_key_management.html#remote-user-accounts'>"+I18NUserUtil.getMsg("jsp.featureMatrix.PushKeys")+"</a>");
            premiumAndEnterpriseWithKeyList.add(I18NUserUtil.getMsg("pmp.vct.Canned_Report"));


            // JSONArray built from a collection keeps list order, so the matrix shows features in
            // the order they are added above.
            JSONArray standardListArray = new JSONArray(standardList);
            JSONArray premiumListArray = new JSONArray(premiumList);
            JSONArray enterpriseListArray = new JSONArray(enterpriseList);
            JSONArray standardListWithKeyListArray = new JSONArray(standardListWithKeyList);
            JSONArray premiumAndEnterpriseWithKeyListArray = new JSONArray(premiumAndEnterpriseWithKeyList);

            JSONObject featureJSON = new JSONObject();
            featureJSON.put("standardListArray",standardListArray);
            featureJSON.put("premiumListArray",premiumListArray);
            featureJSON.put("enterpriseListArray",enterpriseListArray);
            featureJSON.put("standardListWithKeyListArray",standardListWithKeyListArray);
            featureJSON.put("premiumAndEnterpriseWithKeyListArray",premiumAndEnterpriseWithKeyListArray);

            return featureJSON;
        }catch (Exception e){
            e.printStackTrace();
        }

        return new JSONObject();
    }

}

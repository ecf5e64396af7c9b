/*
 * Handles web API actions for custom CLI commands, command sets, assigning a command set to
 * accounts, and settings for external integrations such as Jenkins, Ansible, Chef, Puppet,
 * ADSelfService Plus and the SDP token. Each public static method reads servlet request
 * parameters, checks them, hands the work to CLICommandsUtil, ExternalIntegrationUtil,
 * ADSIntegrationUtil or IntegrationHandler, and returns a JSONObject, mostly carrying "status" and
 * "message". The add and edit flows check that a name or command/prompt pair is unique before
 * writing, then write an audit entry for the result. The private wrappers turn a thrown exception
 * into a reply with a message and no status key. Apart from the static logger, no state is kept
 * between calls.
 */
package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.ExternalIntegrationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.amazonaws.util.json.JSONException;
import com.calvodex.ads.fw.integration.IntegrationHandler;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class PMPWebAPIRequestMethods {
	
	/**
	 * Log output from this class is filed under the ChangePassword logger name, so filter by that
	 * name when looking for these messages.
	 */
	private static Logger log=Logger.getLogger(ChangePassword.class.getName());
	
	/*
	 * cmdName:
		cmdString:
		cmdDescription:
		cmdTimeout:
		cmdPrompt:
		cmdId: //only when isEdit = true
		isEdit: true/false
	 */	
	public static JSONObject addCommandSubmit(HttpServletRequest request) throws Exception{
		// Boolean.valueOf returns true only for a case-insensitive "true", so an absent or
		// misspelled isEdit value means an add.
		String isEditString = request.getParameter("isEdit");
		boolean isEdit = Boolean.valueOf(isEditString);
		String message ="";
		JSONObject json = new JSONObject();
		Properties prop = new Properties();
		String name = request.getParameter("cmdName");
		String cmd = request.getParameter("cmdString");
		String prompt = request.getParameter("cmdPrompt");
		String timeout = request.getParameter("cmdTimeout");
		String desc = request.getParameter("cmdDescription");
		boolean isExists = false;
		boolean isOldCmdPromptSame = false;
		if(name != null) {
			// The empty default matters when no cmdId is sent: any non-empty name then differs
			// from it, so the duplicate-name check still runs.
			String oldCmdName = "";
			if(isEdit) {
				String cmdId = request.getParameter("cmdId");
				if(cmdId != null) {
					Long id = Long.parseLong(cmdId);
					oldCmdName = CLICommandsUtil.getCmdName(id);
					// This flag is used further down to skip the command/prompt uniqueness check
					// when an edit leaves that pair as it was, so a command does not clash with
					// itself.
					isOldCmdPromptSame = CLICommandsUtil.isPrevCmdPrmtIsSame(id, cmd, prompt);
				}
			}
			// The name lookup runs only when the name is new or changed. Renaming command 12 from
			// "ls" to "dir" checks "dir", while saving "ls" again skips the check. If getCmdName
			// returns null, the check is skipped.
			if(oldCmdName != null && !oldCmdName.equals(name)){
				isExists = isCmdExists(name);
				if(isExists) {
					json.put("status",false);
					json.put("message", I18N.getMsg("java.admin.cmd.exists"));
					return json;
				}
			}
		}
		String auditMessage = "";
		String auditConstant = "";
		if(!isExists){
			// All three of cmd, prompt and timeout must be present. If any is missing, the reply
			// has an empty message and no status, and nothing is written.
			if(cmd != null && prompt != null && timeout != null) {
				prop.setProperty("name", name.trim());
				prop.setProperty("cmd", cmd.trim());
				// The prompt is stored exactly as sent, while name, cmd, timeout and desc are
				// trimmed, so whitespace in a prompt is kept.
				prop.setProperty("prompt", prompt);
				prop.setProperty("timeout", timeout.trim());
				// A missing description becomes an empty string so that trim and setProperty get a
				// non-null value.
				desc = desc == null ? "" : desc;
				prop.setProperty("desc", desc.trim());
				boolean isCmdPromptExists = false;
				if(!isOldCmdPromptSame) {
					isCmdPromptExists = CLICommandsUtil.isCmdPromptExists(cmd, prompt);
				}
				if(isCmdPromptExists) {
					json.put("status",false);
					json.put("message", I18N.getMsg("java.admin.cmd.exists"));
					return json;
				}
				if(isEdit){
					String cmdId = request.getParameter("cmdId");
					if(cmdId!=null){
						prop.setProperty("cmdId", cmdId);
						json = editCommand(prop);
						// Checking has("status") first matters because the editCommand wrapper
						// returns a reply with no status key when the util throws, and that is
						// treated as a failure here.
						if(json.has("status") && json.getBoolean("status")){
							auditConstant = AuditConstants.commandEdited;
							auditMessage = name+" "+ I18NUtil.getMsg("java.CustomCli.cmdSet.edit", new String[]{"Command"});
							// On success, the reply message is replaced by the same localized text
							// that goes to the audit.
							json.put("message", auditMessage);
						} else {
							auditConstant = AuditConstants.commandEditError;
							auditMessage = I18NUtil.getMsg("jsp.resources.discovery.Refer_log_for_more_details");
						}	
					}else{
						json.put("message", message);
					}
				}else{
					json = addCommand(prop);
					if(json.has("status") && json.getBoolean("status")){
						auditConstant = AuditConstants.commandAdded;
						auditMessage = name+" "+ I18NUtil.getMsg("java.CustomCli.cmdSet.add", new String[]{"Command"});
						json.put("message", auditMessage);
					} else {
						auditConstant = AuditConstants.commandAddError;
						auditMessage = I18NUtil.getMsg("jsp.resources.discovery.Refer_log_for_more_details");
					}
				}
				// The audit is written for both success and failure; only the constant and message
				// differ.
				addAudit(name,auditConstant,auditMessage);
			}else{
				json.put("message", message);
			}
		}
		return json;
	}
	
	/*
	cmdSetName:
	cmdSetDesc:
	(List of the id's of commands selected in list of commands as String)
	resetSelectedCmds:
	verifySelectedCmds:
	(If edit put setId also)
	setId:
	isEdit : false / true
	 */	
	public static JSONObject AddCommandSetSubmit(HttpServletRequest request) throws Exception {
		String isEditString = request.getParameter("isEdit");
		// As in addCommandSubmit, only a case-insensitive "true" turns this into an edit.
		boolean isEdit = Boolean.valueOf(isEditString);
		JSONObject json = new JSONObject();
		Properties prop = new Properties();
		String cmdSetName = request.getParameter("cmdSetName");
		String setIdStr = request.getParameter("setId");
		Long setId = null;
		// setId stays null when the parameter is absent or empty, and an edit then skips the whole
		// update branch below.
		if(setIdStr != null && !"".equals(setIdStr)) {
			setId = Long.parseLong(setIdStr);
		}
		boolean isSetExists = false;
		if(cmdSetName != null) {
			String oldCmdSetName = "";
			if(isEdit) {
				oldCmdSetName = CLICommandsUtil.getSetName(setId);
			}
			// The name lookup runs only when the set name differs from the stored one, so keeping
			// a set's current name never reports it as a duplicate.
			if(!oldCmdSetName.equals(cmdSetName)) {
				isSetExists = isCmdSetExists(cmdSetName);
				if(isSetExists) {
					json.put("status",false);
					json.put("message", I18N.getMsg("java.ActiveDirectoryUtil.Name_Already_Exists"));
					return json;
				}
			}
		}
		
		if(!isSetExists){
			String auditConstant = "";
			String auditMessage = "";
			String desc = request.getParameter("cmdSetDesc");
			// Properties is used as a general map here: String arrays and a Long also go in
			// through put, so the util must read those with get, since getProperty returns null
			// for non-string values.
			prop.put("desc", desc);
			if(isEdit){
				if(setId!=null){
					// Type 0 asks for the reset sequence and type 1 for the verify sequence, as in
					// getCmds. The current entries are collected as seqId strings so the edit can
					// compare old against new.
					JSONArray oldReset = CLICommandsUtil.getCmdSequence(setId, 0);
					if(oldReset != null){
						int len = oldReset.length();
						String []oldResetSeq=new String[len];
						for(int i = 0 ; i< len;i++){
							JSONObject temp = oldReset.getJSONObject(i);
							// Concatenating with "" turns whatever type seqId holds into its
							// string form.
							oldResetSeq[i] =temp.get("seqId")+"";
						}	
						prop.put("oldResetSeq", oldResetSeq);
					}
					
					JSONArray oldVerify = CLICommandsUtil.getCmdSequence(setId, 1);
					if(oldVerify != null){
						int len = oldVerify.length();
						String []oldVerifySeq=new String[len];
						for(int i = 0 ; i< len;i++){
							JSONObject temp = oldVerify.getJSONObject(i);
							oldVerifySeq[i] =temp.get("seqId")+"";
						}	
						prop.put("oldVerifySeq", oldVerifySeq);
					}
					// The new sequences arrive as comma-separated lists, e.g. "3,7,9" becomes
					// {"3","7","9"}. An empty parameter splits into one empty string, not an empty
					// array.
					prop.put("newResetSeq", request.getParameter("newResetSeq").split(","));
					prop.put("newVerifySeq", request.getParameter("newVerifySeq").split(","));
					prop.put("setId",setId);
					prop.setProperty("name", cmdSetName);
					json = editcmdSet(prop);
					// The set id is added to the reply after the edit so the client can tell which
					// set the result belongs to.
					json.put("id",setId);
					if(json.getBoolean("status")){
						auditConstant = AuditConstants.commandSetEdited;
						auditMessage = cmdSetName+" "+ I18NUtil.getMsg("java.CustomCli.cmdSet.edit", new String[]{"Command"});
					} else {
						auditConstant = AuditConstants.commandSetEditError;
						auditMessage = I18NUtil.getMsg("jsp.resources.discovery.Refer_log_for_more_details");
					}
				}
			}else{
				// For a new set, the selected reset and verify command ids arrive as
				// comma-separated strings and are split into arrays in the same way.
				prop.put("resetCmds", request.getParameter("resetSelectedCmds").split(","));
				prop.put("verifyCmds", request.getParameter("verifySelectedCmds").split(","));
				prop.setProperty("setName", cmdSetName);
				json = addCommandSequence(prop);
				if(json.getBoolean("status")){
					auditConstant = AuditConstants.commandSetAdded;
					auditMessage = cmdSetName+" "+ I18NUtil.getMsg("java.CustomCli.cmdSet.add", new String[]{"Command"});
				} else {
					auditConstant = AuditConstants.commandSetAddError;
					auditMessage = I18NUtil.getMsg("jsp.resources.discovery.Refer_log_for_more_details");
				}
			}
			// One audit entry per submit, under the set name, for both success and failure.
			addAudit(cmdSetName, auditConstant, auditMessage);
		}
		return json;

	}
	
	/*
	----input----	
	setId
	
	----output----
	cmdSetName
	*/
	
	public static JSONObject getCmdSetName(HttpServletRequest request){
		String setId=request.getParameter("setId");
		JSONObject json = new JSONObject();
		// The failure reply is written first and replaced only when a non-empty setId is given. A
		// non-numeric setId throws NumberFormatException.
		json.put("status", false);
		json.put("message", "wrong Input");
		if(setId != null && !"".equals(setId)){
			String setName = CLICommandsUtil.getSetName(Long.parseLong(setId));
			json.put("message", setName);
			json.put("status", true);
		}
		return json;
	}

	/*
	ids:id1,id2,id3 -- ids of user command or command set
	isCmd : true/false
	 */	
	public static JSONObject deleteCmds(HttpServletRequest request) throws Exception {
		JSONObject json = new JSONObject();
		// ids holds one entry per selected command or command set id.
		String[] ids = AuthorizationUtil.getParameterValues(request, "ids");
		String type=request.getParameter("isCmd");
		boolean isCmd=false;
		// Without isCmd the request is rejected with an input-format error and nothing is deleted.
		if(type!=null){
			isCmd=Boolean.parseBoolean(type);
			int length = ids.length;
			// All three name arrays are sized to the full id count, and each counter tracks how
			// much of its array is filled. Each id lands in exactly one of them.
			String[] deletedCmdNames=new String[length];
			String[] unDeletedCmdNames=new String[length];
			String[] defaultCmdNames=new String[length];
			int defaultCmds = 0;
			int deletedCmds = 0;
			int unDelCmds = 0;
			boolean isCmdsDeleted = false;
			// A set is used so that an id sent twice is passed to delete only once.
			Set<Long> cmdIdSet = new HashSet<>();
			String message;
			String[] names;
			if(isCmd) {
				message = I18N.getMsg("java.admin.allcmd.notdeleted");
			} else {
				message = I18N.getMsg("java.admin.allcmdSets.notdeleted");
			}
			for (String tempId : ids){
				Long cmdId=Long.parseLong(tempId);
				String cmdName="";
				boolean isDefault = false;
				if(isCmd){
					isDefault = CLICommandsUtil.isDefaultCmd(cmdId);
					cmdName=CLICommandsUtil.getCmdName(cmdId);
					// A null from these lookups means the command or set is not used by any
					// command set or resource type, and only then is it deletable.
					names = CLICommandsUtil.isCmdAssaginedToAnyCmdSets(tempId);
				}else{
					isDefault = CLICommandsUtil.isDefaultCmdSet(cmdId);
					cmdName=CLICommandsUtil.getCmdSetName(cmdId);
					names = CLICommandsUtil.isCmdSetAssaignedToAnyResourceType(tempId);
				}
				// Default entries are never deleted. Entries still in use are kept and reported
				// separately.
				if(isDefault){
					defaultCmdNames[defaultCmds++] = cmdName;
				}else if(names==null){
					cmdIdSet.add(cmdId);
					deletedCmdNames[deletedCmds++] = cmdName;
				}else{
					unDeletedCmdNames[unDelCmds++] = cmdName;
				}
			}
			Long[] cmdIds =cmdIdSet.stream().toArray(Long[]::new);
			// One bulk delete covers every deletable id. isCmd tells the util whether these are
			// commands or command sets.
			isCmdsDeleted = CLICommandsUtil.delete(cmdIds,isCmd);
			if(defaultCmds > 0) {
				deleteAudit(AuditConstants.commandDeleteError, I18N.getMsg("java.GeneralTransformer.No_Delete_Command"), defaultCmds, defaultCmdNames);
			}
			if(unDelCmds > 0) {
				deleteAudit(AuditConstants.commandDeleteError, I18N.getMsg("java.cmd.delete.not_possible"), unDelCmds, unDeletedCmdNames);
			}
			// Reported status is true only if the delete succeeded and no id was skipped. For
			// example, with three ids of which one is a default, two are deleted, status becomes
			// false, and the "not deleted" message is returned and used for the audit of the two
			// deleted names.
			if(isCmdsDeleted) {
				if(defaultCmds > 0 || unDelCmds > 0) {
					isCmdsDeleted = false;
				} else {
					message = I18NUtil.getMsg("java.CustomCli.cmdSet.delete", new String[]{"Command(s)"});
				}
				deleteAudit(AuditConstants.commandDeleted, message, deletedCmds, deletedCmdNames);
			}	
			json.put("status",isCmdsDeleted);
			json.put("message",message);
		}else{
			json.put("message",I18N.getMsg("java.PMPAPIConstants.Input_Format_Error"));
			json.put("status",false);
		}
		return json;
	}
	
	/*
	setId:0
	type:0/1
	
	type=0-> reset commands
	type=1-> verify commands
	 */	
	public static JSONObject getCmds(HttpServletRequest request) {
		JSONObject json = new JSONObject();
		String message="Invalid data";
		Boolean status=false;
		String setId=request.getParameter("setId");
		String type=request.getParameter("type");
		if(setId!=null && type!=null){
			JSONArray seq = CLICommandsUtil.getCmdSequence(Long.parseLong(setId),Integer.parseInt(type));
			message=seq+"";
			status=true;
		}
		json.put("message",message);
		json.put("status",status);
		return json;

	}
	
	/*
	 cmdSetName:
	 */	
	public static JSONObject isCmdSetExists(HttpServletRequest request) throws Exception {
		JSONObject json = new JSONObject();
		Boolean status=false;
		String message="YES";
		String cmdSetName = request.getParameter("cmdSetName");
		if(cmdSetName != null) {
			boolean isExists = isCmdSetExists(cmdSetName);
			if(!isExists) {
				message = "NO";
				status = true;
			}
		} else {
			message = I18N.getMsg("index.somethin_went_wrong");
			status = false;
		}
		json.put("message",message);
		json.put("status",status);
		return json;
	}
	
	/*
	 cmdName:
	 */	
	public static JSONObject isCmdExists(HttpServletRequest request) throws Exception {
		JSONObject json = new JSONObject();
		Boolean status=false;
		String message="YES";
		String cmdName = request.getParameter("cmdName");
		if(cmdName != null) {
			boolean isExists = isCmdExists(cmdName);
			if(!isExists) {
				message = "NO";
				status = true;
			}
		} else {
			message = I18N.getMsg("index.somethin_went_wrong");
			status = false;
		}
		json.put("message",message);
		json.put("status",status);
		return json;
	}
	
	
	/*
	accids:
	resId:
	cmdSetId:
	 */
	
	public static JSONObject BulkCmdSetAddToAccount(HttpServletRequest request) throws Exception{
		JSONObject json = new JSONObject();
		String[] accountIds = AuthorizationUtil.getParameterValues(request, "accids");
		String resId = request.getParameter("resId");
		String cmdSetId=request.getParameter("cmdSetId");
		// The length is read before the other checks, so accountIds must not be null here.
		int len = accountIds.length;
		if(!"".equals(cmdSetId) && !"".equals(resId) && cmdSetId != null && resId != null && len > 0){
			Long[] accIds=new Long[len];
			int i =0;
			for(String temp:accountIds){
				accIds[i++]=Long.parseLong(temp);
			}
			Long setId=Long.parseLong(cmdSetId);
			Long resourceId=Long.parseLong(resId);
			json = CLICommandsUtil.editAccountForCmdSet(accIds, resourceId, setId);
		} else{
			json.put("status",false);
			String msg = I18N.getMsg("index.somethin_went_wrong");
			json.put("message", msg);
		}
		return json;
	}

	/**
	 * Returns every command under "data". If the util returns null, the reply has status false and
	 * an empty message.
	 */
	public static JSONObject getAllCmds() {
		JSONObject json=new JSONObject();
		String message="";
		boolean status=false;
		JSONArray data=CLICommandsUtil.getAllCommands();
		if(data!=null){
			json.put("data", data);
			message="SUCCESS";
			status=true;
		}
		json.put("message", message);
		json.put("status", status);
		return json;
	}
	
	/**
	 * A set name counts as existing when the id lookup finds it, that is, returns a non-null id.
	 */
	private static boolean isCmdSetExists(String cmdSetName){
		Long id  = CLICommandsUtil.getCommentSetId(cmdSetName);
		if(id == null){
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * A command name counts as existing when getCmdId returns a non-null id for it.
	 */
	private static boolean isCmdExists(String cmdName){
		Long id  = CLICommandsUtil.getCmdId(cmdName);
		if(id == null){
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The four wrappers below share one pattern: on any exception they log at INFO and return a
	 * reply with only "message" set, with no "status" key. Callers must check has("status") or
	 * handle a getBoolean failure.
	 */
	private static JSONObject editCommand(Properties prop){
		JSONObject json=null;
		try {
			json = CLICommandsUtil.editCommand(prop);
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage(), e);
			json = new JSONObject();
			json.put("message", e.getMessage());
		}
		return json;
	}

	private static JSONObject addCommand(Properties prop){
		JSONObject json=null;
		try {
			json = CLICommandsUtil.addCommand(prop);
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage(), e);
			json = new JSONObject();
			json.put("message", e.getMessage());
		}
		return json;
	}
	
	private static JSONObject addCommandSequence(Properties prop){
		JSONObject json=null;
		try {
			json = CLICommandsUtil.addCommandSequence(prop);
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage(), e);
			json = new JSONObject();
			json.put("message", e.getMessage());
		}
		return json;
	}
	
	private static JSONObject editcmdSet(Properties prop){
		JSONObject json=null;
		try {
			json = CLICommandsUtil.editcmdSet(prop);
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage(), e);
			json = new JSONObject();
			json.put("message", e.getMessage());
		}
		return json;
	}
	
	/**
	 * The login name and host both come from the current user credential, with the host resolved
	 * through ClientUtil.getRemoteHost. The second audit field is always null here.
	 */
	private static void addAudit(String name, String auditConstant, String auditMessage) throws Exception {
		PersistenceHandler.resourceAudit(name, null, AuthUtil.getUserCredential().getLoginName(), ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName()), auditConstant, auditMessage);
	}

	/**
	 * The request is not read. A new API key is generated and returned under "value"; nothing in
	 * this method stores it.
	 */
	public static JSONObject generateExternalAuthToken(HttpServletRequest request){
		JSONObject json=new JSONObject();
		String apiAuthToken=PMPAPIUtil.generateAPIKey();
		json.put("value", apiAuthToken);
		json.put("message","AuthToken generated");
		json.put("status", true);
	return json;
	}
	
	/*
	JENKINSTOKEN:
	USERNAME:
	 */
	public static JSONObject enableJenkinsIntegration(HttpServletRequest request) throws JSONException, Exception{
		JSONObject json=new JSONObject();
		String jenkinsUserName = request.getParameter("USERNAME");
		String jenkinsToken = request.getParameter("JENKINSTOKEN");
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		Long jenkinsUserId = null;
		String message = I18N.getMsg("java.Api.External_App_Settings_updated",new String[]{"Jenkins"});
		JSONObject validateUserJson = ExternalIntegrationUtil.validateExternalAppUserName(jenkinsUserName, "Jenkins");
		// If validation fails, an audit entry is written and the validation reply is returned as
		// is, so the client sees its status and message instead of the fields built below.
		if(validateUserJson.getBoolean("status")) {
			jenkinsUserId = (Long)validateUserJson.get("userId");
			// An empty token, or one containing the localized "Available" text shown in the form,
			// is passed on as null instead of the displayed placeholder.
			if(jenkinsToken != null && (jenkinsToken.isEmpty() || jenkinsToken.contains(I18N.getMsg("Available")))) {
				jenkinsToken = null;
			}
			boolean isJenkinsUpdated = ExternalIntegrationUtil.updateExternalAppIntegrationDetails(jenkinsToken, jenkinsUserId, jenkinsUserName, loginUser, ipAddress, "Jenkins");
			if(!isJenkinsUpdated) {
				message = I18N.getMsg("java.webApi.External_integrations.App_update_failed",new String[]{"Jenkins"});
			}
			json.put("message", message);
			json.put("status", isJenkinsUpdated);
			json.put("id", "Jenkins");
			// className and jenkinsText drive the client's integration tile. They are set to the
			// enabled state even when isJenkinsUpdated is false.
			json.put("className", "ci_integ enabled");
			json.put("jenkinsText", I18N.getMsg("java.PciReportUtil.Enabled"));
		}else {
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.cICDSettingsUpdateFailed, validateUserJson.getString("message"));
			return validateUserJson;
		}
		
		return json;
	}
	
	/*
	APPNAME:JENKINS
	 */
	public static JSONObject disableExternalIntegration(HttpServletRequest request) throws JSONException, Exception{
		JSONObject json=new JSONObject();
		// APPNAME picks the integration to disable and is also used in the messages and as the
		// reply id.
		String  appName = request.getParameter("APPNAME");
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		String message = I18N.getMsg("java.Api.External_App_Disable",new String[]{appName});
		boolean isJenkinsUpdated = ExternalIntegrationUtil.disableExternalIntegrationDetails(loginUser, ipAddress, appName);
		if(!isJenkinsUpdated) {
			message = I18N.getMsg("java.webApi.External_integrations.App_update_failed",new String[]{appName});
		}
		json.put("message", message);
		json.put("status", isJenkinsUpdated);
		json.put("id", appName);
		// isDisable marks this reply as a disable action for the client. The "jenkinsText" key is
		// used for every app, not only Jenkins.
		json.put("isDisable", true);
		json.put("className", "ci_integ configure");
		json.put("jenkinsText", I18N.getMsg("java.PciReportUtil.Disabled"));
		return json;
	}
	
	/*
	ANSIBLETOKEN:
	USERNAME:
	 */
	public static JSONObject enableAnsibleIntegration(HttpServletRequest request) throws JSONException, Exception{
		JSONObject json=new JSONObject();
		String ansibleUserName = request.getParameter("USERNAME");
		String ansibleToken = request.getParameter("ANSIBLETOKEN");
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		Long jenkinsUserId = null;
		String message = I18N.getMsg("java.Api.External_App_Settings_updated",new String[]{"Ansible"});
		JSONObject validateUserJson = ExternalIntegrationUtil.validateExternalAppUserName(ansibleUserName, "Ansible");
		// The same flow as enableJenkinsIntegration with the app name "Ansible": validate the
		// user, turn a placeholder token into null, update, and build the tile fields.
		if(validateUserJson.getBoolean("status")) {
			jenkinsUserId = (Long)validateUserJson.get("userId");
			if(ansibleToken != null && (ansibleToken.isEmpty() || ansibleToken.contains(I18N.getMsg("Available")))) {
				ansibleToken = null;
			}
			boolean isJenkinsUpdated = ExternalIntegrationUtil.updateExternalAppIntegrationDetails(ansibleToken, jenkinsUserId, ansibleUserName, loginUser, ipAddress, "Ansible");
			if(!isJenkinsUpdated) {
				message = I18N.getMsg("java.webApi.External_integrations.App_update_failed",new String[]{"Ansible"});
			}
			json.put("message", message);
			json.put("status", isJenkinsUpdated);
			json.put("id", "Ansible");
			json.put("className", "ci_integ enabled");
			json.put("jenkinsText", I18N.getMsg("java.PciReportUtil.Enabled"));
		}else {
			// On a failed validation the audit uses the CI/CD failure constant, and the validation
			// reply is returned unchanged.
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.cICDSettingsUpdateFailed, validateUserJson.getString("message"));
		return validateUserJson;
		}
		return json;
	}
	
	/*
	CHEFTOKEN:
	USERNAME:
	 */
	public static JSONObject enableChefIntegration(HttpServletRequest request) throws JSONException,Exception{
		JSONObject json=new JSONObject();
		String chefUserName = request.getParameter("USERNAME");
		String chefToken = request.getParameter("CHEFTOKEN");
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		Long chefUserId = null;
		String message = I18N.getMsg("java.Api.External_App_Settings_updated",new String[]{"Chef"});
		JSONObject validateUserJson = ExternalIntegrationUtil.validateExternalAppUserName(chefUserName, "Chef");
		// The same validate-then-update flow, for Chef. The reply reuses the "jenkinsText" key for
		// the tile label.
		if(validateUserJson.getBoolean("status")) {
			chefUserId = (Long)validateUserJson.get("userId");
			if(chefToken != null && (chefToken.isEmpty() || chefToken.contains(I18N.getMsg("Available")))) {
				chefToken = null;
			}
			boolean isChefUpdated = ExternalIntegrationUtil.updateExternalAppIntegrationDetails(chefToken, chefUserId, chefUserName, loginUser, ipAddress, "Chef");
			if(!isChefUpdated) {
				message = I18N.getMsg("java.webApi.External_integrations.App_update_failed",new String[]{"Chef"});
			}
			json.put("message", message);
			json.put("status", isChefUpdated);
			json.put("id", "Chef");
			json.put("className", "ci_integ enabled");
			json.put("jenkinsText", I18N.getMsg("java.PciReportUtil.Enabled"));
		}else {
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.cICDSettingsUpdateFailed, validateUserJson.getString("message"));
		return validateUserJson;
		}
		return json;
	}
	
	/*
	PUPPETTOKEN:
	USERNAME:
	 */
	public static JSONObject enablePuppetIntegration(HttpServletRequest request) throws JSONException,Exception{
		JSONObject json=new JSONObject();
		String puppetUserName = request.getParameter("USERNAME");
		String puppetToken = request.getParameter("PUPPETTOKEN");
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		Long puppetUserId = null;
		String message = I18N.getMsg("java.Api.External_App_Settings_updated",new String[]{"Puppet"});
		JSONObject validateUserJson = ExternalIntegrationUtil.validateExternalAppUserName(puppetUserName, "Puppet");
		// The same validate-then-update flow, for Puppet. A placeholder or empty token is passed
		// on as null.
		if(validateUserJson.getBoolean("status")) {
			puppetUserId = (Long)validateUserJson.get("userId");
			if(puppetToken != null && (puppetToken.isEmpty() || puppetToken.contains(I18N.getMsg("Available")))) {
				puppetToken = null;
			}
			boolean isPuppetUpdated = ExternalIntegrationUtil.updateExternalAppIntegrationDetails(puppetToken, puppetUserId, puppetUserName, loginUser, ipAddress, "Puppet");
			if(!isPuppetUpdated) {
				message = I18N.getMsg("java.webApi.External_integrations.App_update_failed",new String[]{"Puppet"});
			}
			json.put("message", message);
			json.put("status", isPuppetUpdated);
			json.put("id", "Puppet");
			json.put("className", "ci_integ enabled");
			json.put("jenkinsText", I18N.getMsg("java.PciReportUtil.Enabled"));
		}else {
			PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.cICDSettingsUpdateFailed, validateUserJson.getString("message"));
		return validateUserJson;
		}
		return json;
	}
	
	public static JSONObject isCmdPromptExists(HttpServletRequest request) throws JSONException,Exception{
		JSONObject json = new JSONObject();
		String cmd = request.getParameter("cmd");
		String prompt = request.getParameter("prompt");
		String cmdId = request.getParameter("cmdId");
		boolean status = true;
		// With a cmdId, an unchanged command/prompt pair sets status to false and skips the
		// lookup. For example, re-saving command 12 with its own values returns false with "Error
		// Occured". Otherwise status is whatever isCmdPromptExists returns.
		if(cmdId != null) {
			Long id = Long.parseLong(cmdId);
			status = !CLICommandsUtil.isPrevCmdPrmtIsSame(id, cmd, prompt);
		}
		if(status){
			status = CLICommandsUtil.isCmdPromptExists(cmd, prompt);
		}
		json.put("status", status);
		json.put("message", status ? "success" : "Error Occured");
		return json;
	}
	
	public static JSONObject isCmdCanDelete(HttpServletRequest request){
		JSONObject json = new JSONObject();
		AuthorizationUtil.getParameterValues(request, "cmdId");
		return json;
	}
	
	/**
	 * Only the first noOfAudits names are audited, because the arrays from deleteCmds are sized to
	 * the total id count and filled only at the front.
	 */
	private static void deleteAudit(String auditConstant, String auditMessage,  int noOfAudits, String[] names) throws Exception {
		for(int i = 0 ; i < noOfAudits ; i++) {
			addAudit(names[i], auditConstant, auditMessage);
		}
		
	}
	
	public static JSONObject enableADSSPIntegration(HttpServletRequest request) throws JSONException,Exception{
		JSONObject json = new JSONObject();
		// The reply starts as a failure with a failure audit reason. Both are replaced only once
		// the product settings update returns.
		boolean status = false;
		String message, reason;
		message = I18N.getMsg("java.webApi.External_integrations.App_update_failed",new String[] { I18N.getMsg("java.integrations.ADSSP")});
		reason = I18N.getMsg("java.ADIntegaration_Failure_Audit_Reason");
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		try {
			// The work runs when MSP is off, or when MSP is on and an MSP organisation is set for
			// this thread. Otherwise nothing is changed and the failure reply is returned without
			// an audit.
			if(!MSPUtil.isMSPEnabled || MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
				String adsspHost = request.getParameter("HOST");
				String adsspPort = request.getParameter("PORT");
				String adsspUserName = request.getParameter("USERNAME");
				String adsspPassword = request.getParameter("PASSWORD");
				String localHostCN = InetAddress.getLocalHost().getCanonicalHostName();
				// The ADSSP host counts as remote when its canonical host name differs, ignoring
				// case, from this machine's canonical host name. An unresolvable host throws here
				// and ends in the catch.
				boolean isRemotelyHosted = !InetAddress.getByName(adsspHost).getCanonicalHostName().equalsIgnoreCase(localHostCN) ;
				// Username and password are required only for a remote ADSSP host. For a local
				// host they are not checked and not sent.
				if(isRemotelyHosted && (adsspUserName.isEmpty() || adsspPassword.isEmpty())){
					message = I18N.getMsg("java.admin.ADSSP_Integration.UserName_and_password");
				} else {
					String updateType = "add";
					Properties settings = new Properties();
					settings.put("HOST", adsspHost);
					settings.put("PORT",adsspPort);
					// Protocol, an empty context, "add" as update type and the product name are
					// fixed; only host, port and the optional credentials come from the request.
					settings.put("PROTOCOL","HTTPS");
					settings.put("CONTEXT","");
					settings.put("UPDATE_TYPE",updateType);
					settings.put("PRODUCT_NAME","CalvoDex ADSelfService Plus");
					if(isRemotelyHosted) {
						settings.put("USERNAME",adsspUserName);
				        // The password is URL-encoded as UTF-8 before it is stored, so "p@ss word"
				        // becomes "p%40ss+word".
				        settings.put("PASSWORD", URLEncoder.encode(adsspPassword,"UTF-8"));
					}
					IntegrationHandler.updateProductSettings(request, settings);
					status = true;
					message = I18N.getMsg("java.Api.External_App_Settings_updated",new String[] { I18N.getMsg("java.integrations.ADSSP") });
					reason =I18N.getMsg("java.Api.External_App_Settings_updated",new String[] { I18N.getMsg("java.integrations.ADSSP") });
					PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.mESettingsUpdated, reason);
					// After the settings are saved, the ADSSP domain list is fetched and copied
					// into local records. A null fetch skips the copy but the reply stays
					// successful.
					JSONArray adsspDomainDetails = ADSIntegrationUtil.fetchAdsspDomainDetails();
					if(adsspDomainDetails != null) {
						ADSIntegrationUtil.updateADSSPDomainDetailsInPMP(adsspDomainDetails, loginUser, ipAddress);
					}
				}
			}
	    } catch (Exception e) {
	    	// Any exception is logged at SEVERE and audited as a failed settings update with the
	    	// current reason text.
	    	log.log(Level.SEVERE, e.getMessage(), e);
	    	PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.mESettingsUpdateFailed, reason);
	    }
		json.put("message", message);
		json.put("id", "ADSSP");
		json.put("status",status);
		json.put("isDisable", false);
		json.put("isCloseDialog", true);
		json.put("className", "ci_integ enabled");
		return json;
	}
	
	public static JSONObject disableADSSPIntegration(HttpServletRequest request) throws Exception {
		JSONObject json = new JSONObject();
		// Status starts true, so when no stored ADSSP product details are found nothing is changed
		// and the reply still reports success.
		boolean status = true;
		String message = I18N.getMsg("java.Api.External_App_Disable",new String[] { I18N.getMsg("java.integrations.ADSSP") });
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		try {
			JSONObject productDetails = ADSIntegrationUtil.getProductDetailsFromADSF("ADSSP");
			if(productDetails != null) {
				String adsspHost = productDetails.getString("HOST");
				// The stored port is read as an Integer and converted back to a string for the
				// settings.
				Integer adsspPort = (Integer) productDetails.get("PORT");
				String updateType = "remove";
				Properties settings = new Properties();
				settings.setProperty("HOST", adsspHost);
				settings.setProperty("PORT", adsspPort.toString());
				settings.setProperty("PROTOCOL","HTTPS");
				settings.setProperty("CONTEXT","");
				// The "remove" update type, with the stored host and port, tells
				// IntegrationHandler to drop the ADSSP product entry.
				settings.setProperty("UPDATE_TYPE", updateType);
				settings.setProperty("PRODUCT_NAME", "CalvoDex ADSelfService Plus");
				IntegrationHandler.updateProductSettings(request, settings);
				// After the product entry is removed, a delete with no criteria set here is issued
				// on the ADSSP domain-details table.
				PersistenceHandler.persistence.delete(new DeleteQueryImpl("Ptrx_ADSSP_DomainDetails"));
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.mESettingsUpdated, message);
			}
	    } catch (Exception e){
	    	log.log(Level.SEVERE, e.getMessage(), e);
	    	// Any failure in the lookup, update or delete turns the reply into a failure and
	    	// writes a failure audit with the same message.
	    	message = I18N.getMsg("java.webApi.External_integrations.App_update_failed",new String[]{I18N.getMsg("java.integrations.ADSSP")});
	    	status = false;
	    	PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.mESettingsUpdateFailed, message);
	    }
		json.put("message", message);
		json.put("status", status);
		json.put("id", "ADSSP");
		json.put("className", "ci_integ configure");
		json.put("isDisable", true);
		return json;
	}
	
	public static JSONObject fetchADSSPDomainDetails(HttpServletRequest request) throws JSONException, Exception{
		JSONObject json = new JSONObject();
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		String message = I18N.getMsg("java.AuditReason.ADSSP_Domains_Fetched_failure");
		boolean status = false;
		// Domains are fetched from ADSSP, copied into local records, and then the stored list is
		// read back, with a null filter, for the reply. A null fetch leaves the failure reply.
		JSONArray adsspDomainDetails = ADSIntegrationUtil.fetchAdsspDomainDetails();
		if(adsspDomainDetails != null) {
			ADSIntegrationUtil.updateADSSPDomainDetailsInPMP(adsspDomainDetails, loginUser, ipAddress);
			json.put("adsspDomains", ADSIntegrationUtil.getADSSPDomainDetails(null));
			message = I18N.getMsg("java.AuditReason.ADSSP_Domains_Fetched_success");
			status = true;
		}
		json.put("message", message);
		json.put("status",status);
		return json;
	}

	/*
	ADSSPDOMAINID:	ADSSPDOMAINID of adssp_domain
	RESOURCEID:		PMP ResourceID which is mapped
	 */
	public static JSONObject saveADSSPDomainDetails(HttpServletRequest request) throws JSONException, Exception{
		JSONObject json = new JSONObject();
		// Each of the three ids is optional: an absent parameter becomes null, and a non-numeric
		// value throws NumberFormatException.
		Long adsspDomainId = request.getParameter("ADSSPDOMAINID") != null ? Long.valueOf(request.getParameter("ADSSPDOMAINID")):null;
		Long pmpResourceId = request.getParameter("RESOURCEID") != null ? Long.valueOf(request.getParameter("RESOURCEID")):null;
		Long pmpAccountId = request.getParameter("ACCOUNTID") != null ? Long.valueOf(request.getParameter("ACCOUNTID")):null;
		boolean isDomainDetailsUpdated = ADSIntegrationUtil.updateADSSPDomainMapping(adsspDomainId, pmpResourceId, pmpAccountId);
		json.put("status",isDomainDetailsUpdated );
		// Status carries the outcome of updateADSSPDomainMapping; the message text is the same
		// either way.
		String message = I18N.getMsg("java.resource.ADSSP_Domain_details_saved");
		json.put("message", message);
		return json;
	}
	
	/*
	RESOURCEID:		PMP ResourceID which is mapped
	 */
	public static JSONObject clearADSSPDomainDetails(HttpServletRequest request) throws JSONException, Exception{
		JSONObject json = new JSONObject();
		// An absent RESOURCEID is passed as null. The message text is fixed, and only status tells
		// success from failure.
		Long resourceId = request.getParameter("RESOURCEID") != null ? Long.valueOf(request.getParameter("RESOURCEID")):null;
		boolean status = ADSIntegrationUtil.deleteADSSPDomainMapping(resourceId);
		json.put("status", status);
		String message = I18N.getMsg("java.resource.ADSSP_Domain_details_clear");
		json.put("message", message);
		return json;
	}
	
	
	public static JSONObject saveSDPAuthtokenChanges(HttpServletRequest request) throws Exception{
		JSONObject json = new JSONObject();
		String sdpToken = request.getParameter("TOKEN");
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		boolean status = false;
		String message = I18N.getMsg("java.webApi.External_integrations.App_update_failed",new String[] { I18N.getMsg("java.integrations.SDP")});
		// As in the CI/CD handlers, an empty token or the localized "Available" placeholder is
		// passed on as null instead of the displayed text.
		if(sdpToken != null && (sdpToken.isEmpty() || sdpToken.contains(I18N.getMsg("Available")))) {
			sdpToken = null;
		}
		// Unlike the CI/CD handlers, no username is validated here. Only the token, login user and
		// client address go to the update.
		if(ExternalIntegrationUtil.updateSDPIntegrationDetailsViaPMP(sdpToken, loginUser, ipAddress)) {
			status = true;
			message = I18N.getMsg("java.Api.External_App_Settings_updated",new String[] { I18N.getMsg("java.integrations.SDP")});
		}
		json.put("status",status);
		json.put("message",message);
		json.put("id","SDP");
		json.put("isCloseDialog",true);
		json.put("className", "ci_integ enabled");
		json.put("isDisable",false);
		json.put("jenkinsText",I18N.getMsg("java.PciReportUtil.Enabled"));
		return json;
	}
}

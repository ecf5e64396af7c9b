/*
 * Static handlers that each read parameters from an HttpServletRequest, call a utility class, and
 * return a JSONObject, usually with "status" and "message" keys. They cover CLI command and
 * command-set management, external integration tokens, access policy models, discovery schedules,
 * the remote-host header, JDBC properties, agents, bulk account edits, TOTP codes and
 * password-request cancellation. The command handlers first check input against stored data
 * (default entries, duplicate names, duplicate command/prompt pairs), then call private wrappers
 * around CLICommandsUtil that turn exceptions into a message-only JSON, then write an audit entry.
 * The only shared state is the static logger. Audit entries go through PersistenceHandler, tagged
 * with the login user and the host that ClientUtil resolves.
 */
package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.agent.AgentUtil;
import com.adventnet.passtrix.agent.entity.Agent;
import com.adventnet.passtrix.client.action.BulkEditResourceAction;
import com.adventnet.passtrix.client.transformer.HomeTabTransformer;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.PrivacySettingUtil;
import com.adventnet.passtrix.dbconf.DBConfigurationConstants;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.discovery.DiscoveryScheduleClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryScheduleUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.pam.PAMConnector;
import com.adventnet.passtrix.resourcetype.ResourceTypeUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.AccessPolicyConditionUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.ExternalIntegrationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.ListenerUtil;
import com.adventnet.passtrix.utils.TOTPUtils;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.passtrix.utils.WebNotificationUtils;
import com.adventnet.passtrix.utils.ZeroTrustChartUtil;
import com.adventnet.passtrix.zerotrust.ZeroTrustUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.protocol.ip.internal.IpUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class PMPWebAPIRequestMethods {
	/**
	 * Logger named after ChangePassword's class rather than this one, so every log record from
	 * these handlers is filed under that logger's name and level settings.
	 */
	private static Logger log = Logger.getLogger(ChangePassword.class.getName());
	
	
	/**
	 * Adds a CLI command or, when isEdit is "true", edits the one named by cmdId. Checks run in
	 * this order: default command, duplicate name, duplicate command/prompt pair. Any failed check
	 * returns status false before anything is stored. On success the message is replaced by the
	 * command name plus localized text, and an audit entry is written for both success and
	 * failure.
	 */
	public static JSONObject addCommandSubmit(HttpServletRequest request) throws Exception {
		
		String isEditString = request.getParameter("isEdit");
		// Boolean.valueOf gives false for null or any text other than "true", so a request without
		// isEdit is handled as an add.
		boolean isEdit = Boolean.valueOf(isEditString);
		String message = "";
		JSONObject json = new JSONObject();
		Properties prop = new Properties();
		String name = request.getParameter("cmdName");
		String cmd = request.getParameter("cmdString");
		String prompt = request.getParameter("cmdPrompt");
		String timeout = request.getParameter("cmdTimeout");
		String desc = request.getParameter("cmdDescription");
		boolean isExists = false;
		boolean isOldCmdPromptSame = false;
		
		if (name != null) {
			String oldCmdName = "";
			if (isEdit) {
				String cmdId = request.getParameter("cmdId");
				if (cmdId != null) {
					Long id = Long.parseLong(cmdId);
					oldCmdName = CLICommandsUtil.getCmdName(id);
					// Default commands can never be edited. The refusal is recorded as an
					// accessForbidden user audit against the requesting principal and address, and
					// nothing is changed.
					if(CLICommandsUtil.isDefaultCmd(id))
					{
						json.put("status", false);
						json.put("message", I18NUserUtil.getMsg("java.GeneralTransformer.No_Edit_command"));
						String userName = request.getUserPrincipal().getName();
						String ipAddress = ClientUtil.getRemoteHost(request);
						PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUserUtil.getMsg("java.GeneralTransformer.No_Edit_command"));
						return json;
					}
					//checking for old and new cmdPrompt for unique constraint
					isOldCmdPromptSame = CLICommandsUtil.isPrevCmdPrmtIsSame(id, cmd, prompt);
				}
			}
			// The name-uniqueness lookup runs only when the name differs from the stored one. In
			// add mode oldCmdName stays "", so any non-empty name is checked. Example: editing id
			// 7 from "ls" to "list" queries "list", while saving "ls" unchanged skips the query so
			// the command does not collide with itself. A null stored name skips the check.
			if (oldCmdName != null && !oldCmdName.equals(name)) {
				isExists = isCmdExists(name);
				if (isExists) {
					json.put("status", false);
					json.put("message", I18NUserUtil.getMsg("java.admin.cmd.exists"));
					return json;
				}
			}
		}
		String auditMessage = "";
		String auditConstant = "";
		// isExists is always false here, because a true result returned earlier. Saving therefore
		// depends only on cmd, prompt and timeout all being sent.
		if (!isExists && cmd != null && prompt != null && timeout!=null) {
			prop.setProperty("name", name.trim());
			prop.setProperty("cmd", cmd.trim());
			// The prompt is stored exactly as sent, while name, command, timeout and description
			// are trimmed, so surrounding spaces in the prompt stay part of it.
			prop.setProperty("prompt", prompt);
			prop.setProperty("timeout", timeout.trim());
			// A missing description is stored as an empty string, so the "desc" property is always
			// present.
			desc = desc == null ? "" : desc;
			prop.setProperty("desc", desc.trim());
			
			boolean isCmdPromptExists = false;
			//checking for old and new cmdPrompt for unique constraint
			if (!isOldCmdPromptSame) {
				// The command/prompt pair must be unique. The lookup is skipped when an edit keeps
				// the same pair as before, otherwise the edited command would match its own stored
				// row.
				isCmdPromptExists = CLICommandsUtil.isCmdPromptExists(cmd, prompt);
			}
			if (isCmdPromptExists) {
				json.put("status", false);
				json.put("message", I18NUserUtil.getMsg("java.admin.cmd.exists"));
				return json;
			}
			
			// cmdId is read again here. An edit without it skips the update and returns only the
			// empty message.
			if (isEdit) {
				String cmdId = request.getParameter("cmdId");
				if (cmdId != null) {
					prop.setProperty("cmdId", cmdId);
					json = editCommand(prop);
					// The result counts as success only when the wrapper's JSON has a true
					// "status". The wrapper's exception fallback carries only "message", so it
					// falls into the error branch.
					if (json.has("status") && json.getBoolean("status")) {
							auditConstant = AuditConstants.commandEdited;
							auditMessage = name + " " + I18NUtil.getMsg("java.CustomCli.cmdSet.edit", new String[] {"Command"});
							json.put("message", auditMessage );
					} else {
						auditConstant = AuditConstants.commandEditError;
						auditMessage = I18NUtil.getMsg("jsp.resources.discovery.Refer_log_for_more_details");
					}
				}
				else
				{
					json.put("message", message);
				}
			} else {
				// The add path sends the same Properties to CLICommandsUtil.addCommand through the
				// wrapper that catches exceptions.
				json = addCommand(prop);
				if (json.has("status") && json.getBoolean("status")) {
					auditConstant = AuditConstants.commandAdded;
					auditMessage = name + " " + I18NUtil.getMsg("java.CustomCli.cmdSet.add", new String[] {"Command"});
					json.put("message", auditMessage );
				} else {
					auditConstant = AuditConstants.commandAddError;
					auditMessage = I18NUtil.getMsg("jsp.resources.discovery.Refer_log_for_more_details");
				}
			}
			// Audit entry with the command name as resource, written after either outcome. The
			// acting user and host come from AuthUtil's current credential, not from the request.
			addAudit(name, auditConstant, auditMessage);
		}
		else
		{
			// Reached when command, prompt or timeout is missing. The response then holds only an
			// empty message and no status key.
			json.put("message", message);
		}
		return json;
	}

	/**
	 * Creates a command set or, in edit mode, replaces its reset and verify sequences. Default
	 * sets are refused and names must be unique. The result is audited under the set name with an
	 * added/edited or error constant.
	 */
	public static JSONObject AddCommandSetSubmit(HttpServletRequest request) throws Exception{
		
	
		String isEditString = request.getParameter("isEdit");
		boolean isEdit = Boolean.valueOf(isEditString);
		JSONObject json = new JSONObject();
		Properties prop = new Properties();
		String cmdSetName = request.getParameter("cmdSetName");
		String setIdStr = request.getParameter("setId");
		Long setId = null;
		// setId stays null when the parameter is absent or empty. The edit-only steps below that
		// need it are then skipped.
		if(setIdStr != null && !"".equals(setIdStr)){
			setId = Long.parseLong(setIdStr);
		}
		boolean isSetExists = false ;
		
		if(cmdSetName != null){
			String oldCmdSetName = "";
			if (isEdit) {
				oldCmdSetName = CLICommandsUtil.getSetName(setId);
				// Default command sets are never editable. The attempt is logged as an
				// accessForbidden user audit and status false is returned.
				if (CLICommandsUtil.isDefaultCmdSet(setId)) {
					json.put("status", false);
					json.put("message", I18NUserUtil.getMsg("java.GeneralTransformer.No_Edit_commandSet"));
					String userName = request.getUserPrincipal().getName();
					String ipAddress = ClientUtil.getRemoteHost(request);
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUserUtil.getMsg("java.GeneralTransformer.No_Edit_commandSet"));
					return json;
				}
			}
			// The name-uniqueness check runs only when the submitted name differs from the stored
			// one. In add mode oldCmdSetName is "", so every non-empty name is checked.
			if (!oldCmdSetName.equals(cmdSetName)) {
				isSetExists = isCmdSetExists(cmdSetName);
				if(isSetExists){
					json.put("status", false);
					json.put("message", I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Name_Already_Exists"));
					return json;
				}
			}
		}
		
		if(!isSetExists){
			
			String auditConstant = "";
			String auditMessage = "";
			
			String desc = request.getParameter("cmdSetDesc");
			// Description goes into the shared Properties, which both the edit and the add calls
			// read.
			prop.put("desc", desc);
			if(isEdit){
				if(setId != null)
				{
					// Current sequence of type 0 (kept as oldResetSeq), flattened to an array of
					// seqId strings so the edit call can compare old and new ordering.
					JSONArray oldReset = CLICommandsUtil.getCmdSequence(setId, 0);
					if(oldReset != null){
						int len = oldReset.length();
						String[] oldResetSeq = new String[len];
						
						for(int i=0; i<len; i++){
							JSONObject temp = oldReset.getJSONObject(i);
							oldResetSeq[i] = temp.get("seqId")+"";
						}		
						prop.put("oldResetSeq", oldResetSeq);
					}
						
					// Same flattening for the sequence of type 1, kept as oldVerifySeq.
					JSONArray oldVerify = CLICommandsUtil.getCmdSequence(setId, 1);
					if(oldVerify != null){
						int len = oldVerify.length();
						String[] oldVerifySeq = new String[len];
						
						for(int i=0; i<len; i++){
							JSONObject temp = oldVerify.getJSONObject(i);
							oldVerifySeq[i] = temp.get("seqId")+"";
						}
						
						prop.put("oldVerifySeq", oldVerifySeq);
					}
					
					// New sequences arrive as comma-separated ids. For example "3,5,9" becomes
					// ["3","5","9"], and an empty parameter becomes a one-element array holding
					// "".
					prop.put("newResetSeq", (request.getParameter("newResetSeq")).split(","));
					prop.put("newVerifySeq", (request.getParameter("newVerifySeq")).split(","));
					
					prop.put("setId", setId);
					prop.setProperty("name", cmdSetName);
					
					// The edit call receives the set name under "name", while the add path below
					// uses "setName". The two keys are not interchangeable.
					json = editcmdSet(prop);
					// The set id is echoed back so the client can refer to the edited set.
					json.put("id", setId);
					if(json.getBoolean("status")) {
						auditConstant = AuditConstants.commandSetEdited;
						auditMessage = cmdSetName + " " + I18NUtil.getMsg("java.CustomCli.cmdSet.edit", new String[] {"Command"});
					}
					else
					{
						auditConstant = AuditConstants.commandSetEditError;
						auditMessage = I18NUtil.getMsg("jsp.resources.discovery.Refer_log_for_more_details");
					}
				}
			}
			else
			{
				// In add mode the selected reset and verify commands are split the same way, and
				// addCommandSequence creates the set together with its ordering.
				prop.put("resetCmds", (request.getParameter("resetSelectedCmds")).split(","));
				prop.put("verifyCmds", (request.getParameter("verifySelectedCmds")).split(","));
				prop.setProperty("setName", cmdSetName);
				
				json = addCommandSequence(prop);
				if(json.getBoolean("status")) {
					auditConstant = AuditConstants.commandSetAdded;
					auditMessage = cmdSetName + " " + I18NUtil.getMsg("java.CustomCli.cmdSet.edit", new String[] {"Command"});
				}
				else
				{
					auditConstant = AuditConstants.commandSetAddError;
					auditMessage = I18NUtil.getMsg("jsp.resources.discovery.Refer_log_for_more_details");
				}
			}
			// One audit entry per request, using the constant and message chosen by the edit or
			// add branch.
			addAudit(cmdSetName, auditConstant, auditMessage);
			
		}
		return json;
	}
	
	/**
	 * Returns the set name in "message". The default response, status false with "wrong Input", is
	 * kept when setId is missing or empty.
	 */
	public static JSONObject getCmdSetName(HttpServletRequest request) throws JSONException{
		
		String setId = request.getParameter("setId");
		JSONObject json = new JSONObject();
		json.put("status", false);
		json.put("message", "wrong Input");
		
		if(setId == null || "".equals(setId)){
			return json;
		}
		
		// A non-numeric setId throws NumberFormatException out of this method, since nothing here
		// catches it.
		String setName = CLICommandsUtil.getSetName(Long.parseLong(setId));
		json.put("message", setName);
		json.put("status", true);
		
		return json;
	
	}
	
	/**
	 * Returns the privacy settings with status true. On any failure the response is an empty
	 * object with no status key.
	 */
	public static JSONObject getPrivacySettings(HttpServletRequest request) throws JSONException{
		JSONObject json = new JSONObject();
		try{
			try{
				json.put("privacy_settings", PrivacySettingUtil.getPrivacySettings());
				json.put("status", true);
				return json;
				}catch(Exception ex){
				// Logs only the exception message, passed as a log parameter, so no stack trace is
				// recorded.
				log.log(Level.SEVERE, "Got exception in getPrivacySettings ", ex.getMessage());
				return json;
			}
		} catch(Throwable e){
			return json;
		}
	}
	
	/**
	 * Bulk-deletes commands (isCmd "true") or command sets (anything else). Each id is sorted into
	 * one bucket: default, free to delete, unknown, or still assigned. Only free ids are deleted.
	 * Without isCmd the response is an input-format error.
	 */
	public static JSONObject deleteCmds(HttpServletRequest request) throws Exception{
		JSONObject json = new JSONObject();
		String[] ids = AuthorizationUtil.getParameterValues(request, "ids");
		String type = request.getParameter("isCmd");
		boolean isCmd = false;
		if(type != null)
		{
			isCmd = Boolean.parseBoolean(type);
			// The three name arrays are sized to the number of ids, and each counter marks how
			// many slots of its array are filled.
			int length = ids.length;
			String[] deletedCmdNames = new String[length];
			String[] unDeletedCmdNames = new String[length];
			String[] defaultCmdNames = new String[length];
			int defaultCmds = 0;
			int deletedCmds = 0;
			int unDelCmds = 0;
			int invalidCmdIds = 0;
			boolean isCmdsDeleted = false;
			Set<Long> cmdIdSet = new HashSet<>();
			String message;
			if(isCmd){
				message = I18NUserUtil.getMsg("java.admin.allcmd.notdeleted");
			}
			else{
				message = I18NUserUtil.getMsg("java.admin.allcmdSets.notdeleted");
			}
			
			// Buckets are tested in order. Default wins first; then an unassigned, named entry is
			// deleted; a null name means an unknown id; anything else is still in use by a command
			// set (for commands) or a resource type (for sets).
			for(String tempId: ids){
				Long cmdId = Long.parseLong(tempId);
				String cmdName = "";
				boolean isDefault = false;
				String[] names;
				if(isCmd){
					isDefault = CLICommandsUtil.isDefaultCmd(cmdId);
					cmdName = CLICommandsUtil.getCmdName(cmdId);
					names = CLICommandsUtil.isCmdAssaginedToAnyCmdSets(tempId);
				}else{
					isDefault = CLICommandsUtil.isDefaultCmdSet(cmdId);
					cmdName = CLICommandsUtil.getCmdSetName(cmdId);
					names = CLICommandsUtil.isCmdSetAssaignedToAnyResourceType(tempId);
				}
				if(isDefault)
				{
					defaultCmdNames[defaultCmds++] = cmdName ;
				}
				
				else if (names == null && null != cmdName) {
					// The set removes duplicate ids before the single delete call, but a repeated
					// id still adds its name to deletedCmdNames once per occurrence.
					cmdIdSet.add(cmdId);
					deletedCmdNames[deletedCmds++] = cmdName;
				}
				else if (null == cmdName){
					invalidCmdIds++;
				}
				else {
					unDeletedCmdNames[unDelCmds++] = cmdName;
				}
			}
			// CLICommandsUtil.delete is called once with every collected id, even when the array
			// is empty.
			Long[] cmdIds = cmdIdSet.stream().toArray(Long[] :: new);
			isCmdsDeleted = CLICommandsUtil.delete(cmdIds,isCmd);
			// Attempts on default entries produce one accessForbidden audit in total, not one per
			// entry. Its text depends on whether commands or sets were targeted.
			if (defaultCmds > 0) {
				String userName = request.getUserPrincipal().getName();
				String ipAddress = ClientUtil.getRemoteHost(request);
				String auditMsg = I18NUserUtil.getMsg("java.GeneralTransformer.No_Delete_CommandSet");
				if(isCmd){
					auditMsg = I18NUserUtil.getMsg("java.GeneralTransformer.No_Delete_Command");
				}
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, auditMsg);
			}
			// Entries still in use each get their own commandDeleteError audit through
			// deleteAudit.
			if (unDelCmds > 0) {
				deleteAudit(AuditConstants.commandDeleteError,I18NUserUtil.getMsg("java.cmd.delete.not_possible") ,unDelCmds, unDeletedCmdNames);
			}
			if(isCmdsDeleted){
				// A delete that succeeded still reports status false when any id fell into another
				// bucket, and the message stays the "not deleted" text. Example: ids 4 (default),
				// 5 (free), 6 (assigned) delete only 5 and return false.
				if (defaultCmds > 0 || unDelCmds > 0 || invalidCmdIds > 0) {
					isCmdsDeleted = false;
				}
				else {
					message = I18NUtil.getMsg("java.CustomCli.cmdSet.delete", new String[] {"Command(s)"});
				}
				// Deleted names are audited with commandDeleted, using whichever message was
				// settled on above.
				deleteAudit(AuditConstants.commandDeleted, message,deletedCmds, deletedCmdNames);
			}
			json.put("status", isCmdsDeleted);
			json.put("message", message);
			return json;
		}
		else
		{
			json.put("message", I18NUserUtil.getMsg("java.PMPAPIConstants.Input_Format_Error"));
			json.put("status", false);
			return json;
		}
		
	}
	
	/**
	 * Returns the command sequence for setId and type, converted to a string in "message". A null
	 * sequence becomes the text "null", and status is true whenever both parameters are present.
	 */
	public static JSONObject getCmds(HttpServletRequest request) throws JSONException{
		
		JSONObject json = new JSONObject();
		String message = "Invalid data";
		Boolean status = false;
		String setId = request.getParameter("setId");
		String type = request.getParameter("type");
		if(setId != null && type!=null ) {
			JSONArray seq = CLICommandsUtil.getCmdSequence(Long.parseLong(setId), Integer.parseInt(type));
			// The sequence is sent as text, so the client has to parse it as JSON.
			message = seq + "";
			status = true;
		}
		json.put("message", message);
		json.put("status", status);
		return json;
	}
	
	/**
	 * Status true with "NO" means the set name is free. Status false with "YES" means it is taken.
	 * A missing name gives status false with a generic error message.
	 */
	public static JSONObject isCmdSetExists(HttpServletRequest request) throws Exception{
		
		JSONObject json = new JSONObject();
		Boolean status = false;
		String message = "YES";
		String cmdSetName = request.getParameter("cmdSetName");
		
		if(cmdSetName != null) {
			boolean isExists = isCmdSetExists(cmdSetName);
			if(!isExists){
				message = "NO";
				status = true;
			}
		}
		else{
			message = I18NUserUtil.getMsg("index.somethin_went_wrong");
			status = false;
		}
		json.put("message", message);
		json.put("status", status);
		
		return json;
	}
	
	/**
	 * Same contract as the command-set check: status true and "NO" mean the command name is
	 * unused.
	 */
	public static JSONObject isCmdExists(HttpServletRequest request) throws Exception{
		
		JSONObject json = new JSONObject();
		Boolean status = false;
		String message = "YES";
		String cmdName = request.getParameter("cmdName");
		
		if (cmdName != null) {
			boolean isExists = isCmdExists(cmdName);
			if (!isExists) {
				message = "NO";
				status = true;
			}
		} else {
			message = I18NUserUtil.getMsg("index.somethin_went_wrong");
			status = false;
		}
		json.put("message", message);
		json.put("status", status);
		
		return json;
	}
	
	/**
	 * Assigns one command set to several accounts of a resource. All ids are parsed to Long and
	 * CLICommandsUtil.editAccountForCmdSet builds the whole response.
	 */
	public static JSONObject BulkCmdSetAddToAccount(HttpServletRequest request) throws Exception{
		
		JSONObject json = new JSONObject();
		
		String[] accountIds = AuthorizationUtil.getParameterValues(request, "accids");
		String resId = request.getParameter("resId");
		String cmdSetId = request.getParameter("cmdSetId");
		// The length is read before the validity test, and a zero-length array sends the request
		// to the generic error response.
		int len = accountIds.length;
		
		if(cmdSetId != null && !"".equals(cmdSetId) && resId != null && !"".equals(resId) && len > 0 ){
			
			Long[] accIds = new Long[len];
			int i=0;
			for( String temp: accountIds){
				accIds[i++] = Long.parseLong(temp);
			}
			Long setId = Long.parseLong(cmdSetId);
			Long resourceId = Long.parseLong(resId);
			json = CLICommandsUtil.editAccountForCmdSet(accIds,resourceId,setId);
		}
		else{
			json.put("status", false);
			String msg = I18NUserUtil.getMsg("index.somethin_went_wrong");
			json.put("message", msg );
		}
		
		return json;
	}

	/**
	 * Returns every command under "data". When CLICommandsUtil gives null, the response is status
	 * false with an empty message and no data.
	 */
	public static JSONObject getAllCmds() throws JSONException
	{
		JSONObject json =  new JSONObject();
		String message = "";
		boolean status = false;
		JSONArray data = CLICommandsUtil.getAllCommands();
		if(data != null){
			json.put("data", data);
			message = "SUCCESS";
			status = true;
		}
		json.put("message", message);
		json.put("status", status);
		return json;
	}

	/**
	 * A set name exists exactly when CLICommandsUtil resolves it to an id.
	 */
	private static boolean isCmdSetExists(String cmdSetName) {

		Long id = CLICommandsUtil.getCommentSetId(cmdSetName);
		if (id == null) {
			return false;
		}
		return true;
	}

	/**
	 * A command name exists exactly when CLICommandsUtil resolves it to an id.
	 */
	private static boolean isCmdExists(String cmdName) {

		Long id = CLICommandsUtil.getCmdId(cmdName);
		if (id == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * This wrapper and the three after it call CLICommandsUtil and turn any exception into a JSON
	 * object holding only the exception message. Callers must therefore treat a missing "status"
	 * key as failure.
	 */
	private static JSONObject editCommand(Properties prop) throws JSONException{
		JSONObject json = null;
		try {
			json = CLICommandsUtil.editCommand(prop);
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage(), e);
			json = new JSONObject();
			// org.json's put with a null value leaves the key out, so an exception without a
			// message yields an empty object.
			json.put("message", e.getMessage());
		}
		return json;
	}
	
	private static JSONObject addCommand(Properties prop) throws JSONException{
		JSONObject json = null;
		try {
			json = CLICommandsUtil.addCommand(prop);
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage(), e);
			json = new JSONObject();
			json.put("message", e.getMessage());
		}
		return json;
	}
	
	private static JSONObject addCommandSequence(Properties prop) throws JSONException{
		JSONObject json = null;
		try {
			json =  CLICommandsUtil.addCommandSequence(prop);
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage(), e);
			json = new JSONObject();
			json.put("message", e.getMessage());
		}
		return json;
	}
	
	private static JSONObject editcmdSet(Properties prop) throws JSONException{
		JSONObject json = null;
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
	 * Writes a resource audit with the given name as resource and no account. The user and host
	 * come from AuthUtil's current credential, not from a request, so a credential must be bound
	 * to the calling thread.
	 */
	private static void addAudit(String name,String auditConstant, String auditMessage) throws Exception {
		PersistenceHandler.resourceAudit(
				name,
				null,
				AuthUtil.getUserCredential().getLoginName(),
				ClientUtil.getRemoteHost(AuthUtil.getUserCredential()
						.getHostName()), auditConstant, auditMessage);
	}
	
	/**
	 * Only generates an API key through PMPAPIUtil and returns it under "value". Nothing in this
	 * method stores it.
	 */
	public static JSONObject generateExternalAuthToken(HttpServletRequest request) throws JSONException {
	    JSONObject json = new JSONObject();	
	    String apiAuthToken = PMPAPIUtil.generateAPIKey();
        json.put("value", apiAuthToken);
        json.put("message", "AuthToken generated");
        json.put("status", true);	    
	    return json;
	}
	
	/**
	 * Enables an external CI/CD integration. The username is validated for the app, then the token
	 * and user are stored through ExternalIntegrationUtil. The response fields drive the client's
	 * integration tile.
	 */
	public static JSONObject enableJenkinsIntegration(HttpServletRequest request) throws JSONException, Exception {
        JSONObject json = new JSONObject();
        String jenkinsUserName = request.getParameter("USERNAME");
        String jenkinsToken = request.getParameter("JENKINSTOKEN");
        String loginUser = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        Long jenkinsUserId = null;
        
        String message = I18NUserUtil.getMsg("java.Api.External_App_Settings_updated", new String[]{"Jenkins"});
        JSONObject validateUserJson = ExternalIntegrationUtil.validateExternalAppUserName(jenkinsUserName, "Jenkins");
        if(validateUserJson.getBoolean("status")){
            jenkinsUserId = (Long)validateUserJson.get("userId");
            // A token that is empty, or that contains the localized text for the key "Available",
            // is passed on as null, not as its literal value.
            if(jenkinsToken!=null && (jenkinsToken.isEmpty() || jenkinsToken.contains(I18NUserUtil.getMsg("Available")))){
                jenkinsToken = null; 
            }
            // The success flag from this update becomes "status". The tile fields below are set to
            // the enabled state whatever the flag is.
            boolean isJenkinsUpdated = ExternalIntegrationUtil.updateExternalAppIntegrationDetails(jenkinsToken, jenkinsUserId, jenkinsUserName, loginUser, ipAddress, "Jenkins");
            if(!isJenkinsUpdated){
                message = I18NUserUtil.getMsg("java.webApi.External_integrations.App_update_failed",new String[] {"Jenkins"});
            }
            json.put("message", message);
            json.put("status", isJenkinsUpdated);
            json.put("id", "Jenkins");
            json.put("className","ci_integ enabled");
            json.put("jenkinsText", I18NUserUtil.getMsg("java.PciReportUtil.Enabled"));
        } else {
          // When the username fails validation, a cICDSettingsUpdateFailed audit records the
          // validator's message, and the validator's own JSON is returned unchanged.
          PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.cICDSettingsUpdateFailed, validateUserJson.getString("message"));
          return validateUserJson;
        }
        return json;
    }
	
	/**
	 * Disables the integration named by APPNAME and returns tile fields for the configure state.
	 * The localized messages embed the raw app name.
	 */
	public static JSONObject disableExternalIntegration(HttpServletRequest request) throws JSONException, Exception {
	    JSONObject json = new JSONObject();
	    String appName = request.getParameter("APPNAME");
	    String loginUser = request.getUserPrincipal().getName();
	    String ipAddress = ClientUtil.getRemoteHost(request);
	    String message = I18NUserUtil.getMsg("java.Api.External_App_Disable", new String[]{appName});
	    boolean isJenkinsUpdated = ExternalIntegrationUtil.disableExternalIntegrationDetails(loginUser, ipAddress, appName);
	    // For one specific app name, and only when FeatureEditionMapper.isPAM() holds, the app's
	    // reports are also removed through PAMConnector.
	    if("Analytics Plus".equals(appName) && FeatureEditionMapper.isPAM()){
			PAMConnector.pamAccess.removeAnalyticsPlusReportsInPAM();
		}
	    if(!isJenkinsUpdated){
            message = I18NUserUtil.getMsg("java.webApi.External_integrations.App_update_failed",new String[] {appName});
        }
	    json.put("message", message);
        json.put("status", isJenkinsUpdated);
        json.put("id", appName);
        json.put("isDisable", true);
        json.put("className","ci_integ configure");
        json.put("jenkinsText", I18NUserUtil.getMsg("java.PciReportUtil.Disabled"));
	    return json;
	}
	
	/**
	 * Same flow as the first enable handler, with its own app name and token parameter. The local
	 * variables keep the other handler's names.
	 */
	public static JSONObject enableAnsibleIntegration(HttpServletRequest request) throws JSONException, Exception {
        JSONObject json = new JSONObject();
        String ansibleUserName = request.getParameter("USERNAME");
        String ansibleToken = request.getParameter("ANSIBLETOKEN");
        String loginUser = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        Long jenkinsUserId = null;
        
        String message = I18NUserUtil.getMsg("java.Api.External_App_Settings_updated", new String[]{"Ansible"});
        JSONObject validateUserJson = ExternalIntegrationUtil.validateExternalAppUserName(ansibleUserName, "Ansible");
        if(validateUserJson.getBoolean("status")){
            jenkinsUserId = (Long)validateUserJson.get("userId");
            if(ansibleToken!=null && (ansibleToken.isEmpty() || ansibleToken.contains(I18NUserUtil.getMsg("Available")))){
                ansibleToken = null; 
            }
            boolean isJenkinsUpdated = ExternalIntegrationUtil.updateExternalAppIntegrationDetails(ansibleToken, jenkinsUserId, ansibleUserName, loginUser, ipAddress, "Ansible");
            if(!isJenkinsUpdated){
                message = I18NUserUtil.getMsg("java.webApi.External_integrations.App_update_failed",new String[] {"Ansible"});
            }
            json.put("message", message);
            json.put("status", isJenkinsUpdated);
            json.put("id", "Ansible");
            json.put("className","ci_integ enabled");
            json.put("jenkinsText", I18NUserUtil.getMsg("java.PciReportUtil.Enabled"));
        } else {
          PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.cICDSettingsUpdateFailed, validateUserJson.getString("message"));
          return validateUserJson;
        }
        return json;
    }
	
	/**
	 * Same validate, normalize-token, update and audit flow as the other enable handlers, for
	 * another app name and token parameter.
	 */
	public static JSONObject enableChefIntegration(HttpServletRequest request) throws JSONException, Exception {
        JSONObject json = new JSONObject();
        String chefUserName = request.getParameter("USERNAME");
        String chefToken = request.getParameter("CHEFTOKEN");
        String loginUser = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        Long chefUserId = null;
        
        String message = I18NUserUtil.getMsg("java.Api.External_App_Settings_updated", new String[]{"Chef"});
        JSONObject validateUserJson = ExternalIntegrationUtil.validateExternalAppUserName(chefUserName, "Chef");
        if(validateUserJson.getBoolean("status")){
            chefUserId = (Long)validateUserJson.get("userId");
            if(chefToken!=null && (chefToken.isEmpty() || chefToken.contains(I18NUserUtil.getMsg("Available")))){
                chefToken = null; 
            }
            boolean isChefUpdated = ExternalIntegrationUtil.updateExternalAppIntegrationDetails(chefToken, chefUserId, chefUserName, loginUser, ipAddress, "Chef");
            if(!isChefUpdated){
                message = I18NUserUtil.getMsg("java.webApi.External_integrations.App_update_failed",new String[] {"Chef"});
            }
            json.put("message", message);
            json.put("status", isChefUpdated);
            json.put("id", "Chef");
            json.put("className","ci_integ enabled");
            json.put("jenkinsText", I18NUserUtil.getMsg("java.PciReportUtil.Enabled"));
        } else {
          PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.cICDSettingsUpdateFailed, validateUserJson.getString("message"));
          return validateUserJson;
        }
        return json;
    }
	
	/**
	 * Same validate, normalize-token, update and audit flow as the other enable handlers, for
	 * another app name and token parameter.
	 */
	public static JSONObject enablePuppetIntegration(HttpServletRequest request) throws JSONException, Exception {
        JSONObject json = new JSONObject();
        String puppetUserName = request.getParameter("USERNAME");
        String puppetToken = request.getParameter("PUPPETTOKEN");
        String loginUser = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        Long puppetUserId = null;
        
        String message = I18NUserUtil.getMsg("java.Api.External_App_Settings_updated", new String[]{"Puppet"});
        JSONObject validateUserJson = ExternalIntegrationUtil.validateExternalAppUserName(puppetUserName, "Puppet");
        if(validateUserJson.getBoolean("status")){
            puppetUserId = (Long)validateUserJson.get("userId");
            if(puppetToken!=null && (puppetToken.isEmpty() || puppetToken.contains(I18NUserUtil.getMsg("Available")))){
                puppetToken = null; 
            }
            boolean isPuppetUpdated = ExternalIntegrationUtil.updateExternalAppIntegrationDetails(puppetToken, puppetUserId, puppetUserName, loginUser, ipAddress, "Puppet");
            if(!isPuppetUpdated){
                message = I18NUserUtil.getMsg("java.webApi.External_integrations.App_update_failed",new String[] {"Puppet"});
            }
            json.put("message", message);
            json.put("status", isPuppetUpdated);
            json.put("id", "Puppet");
            json.put("className","ci_integ enabled");
            json.put("jenkinsText", I18NUserUtil.getMsg("java.PciReportUtil.Enabled"));
        } else {
          PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.cICDSettingsUpdateFailed, validateUserJson.getString("message"));
          return validateUserJson;
        }
        return json;
    }
	
	/**
	 * Reports whether a command/prompt pair is already stored. With cmdId, an unchanged pair gives
	 * status false without a lookup; otherwise status is the result of
	 * CLICommandsUtil.isCmdPromptExists.
	 */
	public static JSONObject isCmdPromptExists (HttpServletRequest request) throws JSONException, Exception{
		JSONObject json =  new JSONObject();
		String cmd = request.getParameter("cmd");
		String prompt = request.getParameter("prompt");
		String cmdId = request.getParameter("cmdId");
		boolean status = true;
		if(cmdId != null) {
			Long id = Long.parseLong(cmdId);
			status = ! CLICommandsUtil.isPrevCmdPrmtIsSame(id, cmd, prompt);
		}
		if(status) {
			status = CLICommandsUtil.isCmdPromptExists(cmd, prompt);
		}
		json.put("status", status);
		json.put("message", status ? "success" : "Error Occured");
		return json;
	}
	
	public static JSONObject isCmdCanDelete(HttpServletRequest request) {
		JSONObject json = new JSONObject();
		AuthorizationUtil.getParameterValues(request, "cmdId");
		
		return json;
	}
	
	/**
	 * Audits the first noOfAudits names only. Because the arrays from deleteCmds are sized to all
	 * ids, the count keeps empty slots from being audited.
	 */
	private static void deleteAudit(String auditConstant, String auditMessage, int noOfAudits, String[] names) throws Exception{
		for(int i=0;i<noOfAudits;i++)
		{
			addAudit(names[i], auditConstant, auditMessage);
		}
	}

	/**
	 * Delegates fully to ADSIntegrationUtil, fixing the protocol to HTTPS and passing a fixed
	 * product label.
	 */
	public static JSONObject enableADSSPIntegration(HttpServletRequest request) throws JSONException, Exception {
		return ADSIntegrationUtil.configureADSFProductDetails(request,"HTTPS","CalvoDex ADSelfService Plus");
	}
	
	/**
	 * Delegates fully to ADSIntegrationUtil with a fixed product code and HTTPS.
	 */
	public static JSONObject disableADSSPIntegration(HttpServletRequest request) throws Exception {
		return ADSIntegrationUtil.disableADSFProductDetails(request,"ADSSP", "HTTPS");
	}
	
	/**
	 * Pulls domain details from the integrated service. If any are returned, they are stored
	 * locally with the user and address, and the full stored list is sent back.
	 */
	public static JSONObject fetchADSSPDomainDetails(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		String message = I18NUserUtil.getMsg("java.AuditReason.ADSSP_Domains_Fetched_failure");
		boolean status = false;
		JSONArray adsspDomainDetails = ADSIntegrationUtil.fetchAdsspDomainDetails();
		if(adsspDomainDetails != null){
			// The stored list, not the fetched array, is returned, so the client sees what was
			// persisted.
			ADSIntegrationUtil.updateADSSPDomainDetailsInPMP(adsspDomainDetails,loginUser,ipAddress);
			json.put("adsspDomains", ADSIntegrationUtil.getADSSPDomainDetails(null));
			message = I18NUserUtil.getMsg("java.AuditReason.ADSSP_Domains_Fetched_success");
			status = true;
		}
		json.put("message", message);
		json.put("status", status);
		return json;
	}

	/**
	 * Saves an access-control template message after HTML cleaning. Messages over the length limit
	 * return IS_SUCCESS false without saving.
	 */
	public static JSONObject updateAccesscontrolTemplateDetails(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		String message = request.getParameter("MESSAGE");
		// Jsoup keeps only the tags allowed by Whitelist.basic. For example
		// "<b>hi</b><script>x</script>" cleans to "<b>hi</b>". The length check below measures the
		// cleaned text.
		message = Jsoup.clean(message, Whitelist.basic());
		if(message.length() > 10000){ //assuming 10000 as maximum length.
			// JSONObject.put returns the same object, so this returns the response holding only
			// IS_SUCCESS false.
			return json.put("IS_SUCCESS", false);
		}
		Long dummyTemplateId = Long.parseLong(request.getParameter("DUMMYTEMPLATEID"));
		String templateName = request.getParameter("TEMPLATENAME");
		json = AccessControlTemplateUtil.addAccessControlTemplateDetails(dummyTemplateId, message, templateName);
		return json;
	}

	/**
	 * Parses DUMMYTEMPLATEID and returns the template JSON built by AccessControlTemplateUtil. A
	 * missing or non-numeric id throws NumberFormatException.
	 */
	public static JSONObject getaccesscontrolTemplateDetails(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long templateDummyId = Long.valueOf(request.getParameter("DUMMYTEMPLATEID"));
		json = AccessControlTemplateUtil.getTemplateDetailsJson(templateDummyId);
		return json;
	}
	
	/**
	 * Returns the approver model for the requesting user, resolved through
	 * PersistenceHandler.getUserId.
	 */
	public static JSONObject getAddAccessPolicyModel(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long userId = PersistenceHandler.getUserId(request);
		json = AccessPolicyUtil.getAccessPolicyApproverJson(userId);
		return json;
	}
	
	public static JSONObject getAddAccessPolicyConditionModel(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		json = AccessPolicyUtil.getAccessPolicyConditionModelJson();
		return json;
	}
	
	/**
	 * The policy id must be numeric, otherwise Long.valueOf throws before AccessPolicyUtil is
	 * reached.
	 */
	public static JSONObject getEditAccessPolicyModel(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long policyid = Long.valueOf(request.getParameter("POLICYID"));
		json = AccessPolicyUtil.getEditAccessPolicyModelJson(policyid);
		return json;
	}

	
	/**
	 * Builds the conflict model from the first account of the resource. When the account list is
	 * null, account id 0 is used.
	 */
	public static JSONObject getAccessPolicyConflictModel(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long resourceId = Long.valueOf(request.getParameter("RESOURCEID"));
		Long accountId = 0l;
		List<Long> accountIds = ResourceUtils.getAccountIdsBelongingToResource(resourceId);
		if(null != accountIds){
			accountId = accountIds.get(0);
		}
		json = AccessPolicyUtil.getAccessPolicyConflictModel(accountId);
		return json;
	}
	
	/**
	 * Restores the given policy on behalf of the requesting user. The response is whatever
	 * AccessPolicyUtil returns.
	 */
	public static JSONObject restoreAccessPolicy(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long userId = PersistenceHandler.getUserId(request);
		Long policyid = Long.valueOf(request.getParameter("POLICYID"));
		json = AccessPolicyUtil.restoreAccessPolicy(policyid, userId);
		return json;
	}

	/**
	 * Uses the same AccessPolicyUtil call as getEditAccessPolicyConditionModel, so the two return
	 * identical JSON for the same POLICYCONDID.
	 */
	public static JSONObject getAccessPolicyConditionTemplateModel(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
			Long policyCondid = Long.valueOf(request.getParameter("POLICYCONDID"));
		json = AccessPolicyUtil.getEditAccessPolicyConditionModelJson(policyCondid);
		return json;
	}
	
	public static JSONObject getEditAccessPolicyConditionModel(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long policyCondid = Long.valueOf(request.getParameter("POLICYCONDID"));
		json = AccessPolicyUtil.getEditAccessPolicyConditionModelJson(policyCondid);
		return json;
	}
	
	/**
	 * OPERATION is optional and defaults to 0 when absent. POLICYID is required.
	 */
	public static JSONObject getViewAccessPolicyModel(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long operationId = 0l;
		Long policyId = Long.valueOf(request.getParameter("POLICYID"));
		if (request.getParameter("OPERATION") != null) {
			operationId = Long.valueOf(request.getParameter("OPERATION"));
		}
		json = AccessPolicyUtil.getViewAccessPolicyModelJson(policyId, operationId);
		return json;
	}
	
	/**
	 * Stores VALUE under CONFKEY for the requesting user through WebNotificationUtils and returns
	 * an empty object.
	 */
	public static JSONObject updateAccessPolicyAlertStatus(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long userId = PersistenceHandler.getUserId(request);
		Long value = new Long(request.getParameter("VALUE"));
		String confKey = request.getParameter("CONFKEY");
		WebNotificationUtils.updatePreviousValues(userId.longValue(),confKey,value.longValue());
		return json;
	}
	
	/**
	 * TIMELINE, CHARTTYPE and CHART are passed through unchecked. TRUSTSCOREPARAM, when present,
	 * must be JSON object text, or the constructor throws JSONException.
	 */
	public static JSONObject getJsonForZeroTrustChart(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		String timeLineParameter = request.getParameter("TIMELINE");
		String chartType= request.getParameter("CHARTTYPE");
		String chart= request.getParameter("CHART");
		JSONObject trustScoreParam = new JSONObject();
		if(request.getParameter("TRUSTSCOREPARAM") != null) {
		    trustScoreParam = new JSONObject(request.getParameter("TRUSTSCOREPARAM"));
		}
		json = ZeroTrustChartUtil.getZeroTrustChartJson(timeLineParameter, chartType,chart,trustScoreParam);
		return json;
	}
	
	/**
	 * IsEdit falls back to false when absent, through Boolean.valueOf. POLICYCONDID is required.
	 */
	public static JSONObject getAccessPolicyUserGroup(HttpServletRequest request) throws JSONException, Exception {
			JSONObject json = new JSONObject();
		Long policyCondid = Long.valueOf(request.getParameter("POLICYCONDID"));
		Boolean isEdit = Boolean.valueOf(request.getParameter("IsEdit"));
		json = AccessPolicyUtil.getAccessPolicyUserGroupJson(policyCondid,isEdit);
		return json;
	}
	
	/**
	 * Status is true only in the PAM edition, when the account has a mapped policy (id not 0) and
	 * the RDP policy check returns 4 or 5. Otherwise no check runs and status is false.
	 */
	public static JSONObject isSessionTerminatedViaZeroTrust(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long resourceId = Long.valueOf(request.getParameter("RESOURCEID"));
		Long accountId = Long.valueOf(request.getParameter("ACCOUNTID"));
		Long userId = Long.valueOf(request.getParameter("USERID"));
		int accessPolicyViolationNumber=0;
		if(FeatureEditionMapper.isPAM()){
			Long policyId = AccessPolicyUtil.getAccountMappedPolicyId(accountId);
			if(policyId.longValue() != 0l){
				accessPolicyViolationNumber=AccessPolicyConditionUtil.checkAccessPolicyActionForGivenOperation(resourceId, accountId, userId, 0l,"RDP");
			}
		}
		if(accessPolicyViolationNumber==4 || accessPolicyViolationNumber==5){
			json.put("status",true);
		}
		else{
			json.put("status",false);
		}
		return json;
	}
	
	/**
	 * Resource-group data for zero trust, scoped to the requesting user's id.
	 */
	public static JSONObject getZeroTrustResourceGroupJson(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long userId = PersistenceHandler.getUserId(request);
		json = ZeroTrustUtil.getZeroTrustResourceGroupJson(userId);
		return json;
	}
	
	public static JSONObject getZeroTrustUserResourceGroupJson(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long userId = PersistenceHandler.getUserId(request);
		json = ZeroTrustUtil.getZeroTrustUserResourceGroupJson(userId);
		return json;
	}
	/**
	 * The client sends the condition as JSON text. userId is set on the server, replacing any
	 * value the client sent under that key.
	 */
	public static JSONObject addAccessPolicyCondition(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long userId = PersistenceHandler.getUserId(request);
		JSONObject policyConditionDetails = new JSONObject(request.getParameter("policyConditionDetails"));
		policyConditionDetails.put("userId",userId);
		json = AccessPolicyUtil.addAccessPolicyCondition(policyConditionDetails);
		return json;
	}

	/**
	 * Approves the policy as the requesting user, then writes an accessPolicyApproved audit naming
	 * the policy. The audit is written regardless of what the returned JSON reports.
	 */
	public static JSONObject approveAccessPolicy(HttpServletRequest request)  throws JSONException, Exception {
		JSONObject json = new JSONObject();
		String loginUser = request.getUserPrincipal().getName();
	    String ipAddress = ClientUtil.getRemoteHost(request);
		Long policyId = Long.valueOf(request.getParameter("POLICYID"));
		Long userId = PersistenceHandler.getUserId(request);
		json = AccessPolicyUtil.approveAccessPolicy(policyId,userId);
		String policyName = AccessPolicyUtil.getAccessPolicyName(policyId);
		PersistenceHandler.resourceAudit("NA", "NA",loginUser,ipAddress,AuditConstants.accessPolicyApproved,I18NUserUtil.getMsg("java.AuditConstants.AccessPolicy.AccessPolicyApprove",policyName), I18NUtil.getMsg("java.AddAccountAction.NA"));
		return json;
	}
	
	/**
	 * Rejects the policy as the requesting user. As with approval, the accessPolicyRejected audit
	 * is written regardless of the returned JSON.
	 */
	public static JSONObject rejectAccessPolicy(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		String loginUser = request.getUserPrincipal().getName();
	    String ipAddress = ClientUtil.getRemoteHost(request);
		Long policyId = Long.valueOf(request.getParameter("POLICYID"));
		Long userId = PersistenceHandler.getUserId(request);
		json = AccessPolicyUtil.rejectAccessPolicy(policyId,userId);
		String policyName = AccessPolicyUtil.getAccessPolicyName(policyId);
		PersistenceHandler.resourceAudit("NA","NA",loginUser,ipAddress,AuditConstants.accessPolicyRejected,I18NUserUtil.getMsg("java.AuditConstants.AccessPolicy.AccessPolicyReject",policyName),I18NUtil.getMsg("java.AddAccountAction.NA"));
		return json;
	}
	
	/**
	 * Applies the policy to new accounts of a resource and audits the change under the resource's
	 * name.
	 */
	public static JSONObject updateNewAccountAccessPolicy(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		String loginUser = request.getUserPrincipal().getName();
	        String ipAddress = ClientUtil.getRemoteHost(request);
		Long policyId = Long.valueOf(request.getParameter("POLICYID"));
		Long resourceId = Long.valueOf(request.getParameter("RESOURCEID"));
		PersistenceHandler.getUserId(request);
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		json = AccessPolicyUtil.updateNewAccountAccessPolicy(policyId,resourceId);
		String policyName = AccessPolicyUtil.getAccessPolicyName(policyId);
	        PersistenceHandler.resourceAudit(resourceName, "N/A", loginUser, ipAddress, AuditConstants.accessPolicyModified, I18NUserUtil.getMsg("java.AuditConstants.AccessPolicy.AccessPolicyModified", policyName), I18NUtil.getMsg("java.AddAccountAction.NA"));
		return json;
	}
	
	public static JSONObject editAccessPolicyCondition(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long userId = PersistenceHandler.getUserId(request);
		JSONObject policyConditionDetails = new JSONObject(request.getParameter("policyConditionDetails"));
		policyConditionDetails.put("userId",userId);
		json = AccessPolicyUtil.editAccessPolicyCondition(policyConditionDetails);
		return json;
	}
	
	/**
	 * userId from the session overrides any value in the submitted details. policyName must be
	 * present in the details, since getString throws when it is missing, and is trimmed for the
	 * audit text.
	 */
	public static JSONObject addAccessPolicy(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long userId = PersistenceHandler.getUserId(request);
		String loginUser = request.getUserPrincipal().getName();
	        String ipAddress = ClientUtil.getRemoteHost(request);
		JSONObject accessPolicyDetails = new JSONObject(request.getParameter("accessPolicyDetails"));
		accessPolicyDetails.put("userId",userId);
		json = AccessPolicyUtil.addAccessPolicy(accessPolicyDetails);
		String policyName = accessPolicyDetails.getString("policyName").trim();
		PersistenceHandler.resourceAudit("NA", "NA",loginUser,ipAddress,AuditConstants.accessPolicyAdded,I18NUserUtil.getMsg("java.AuditConstants.AccessPolicy.AccessPolicyAdded",policyName), I18NUtil.getMsg("java.AddAccountAction.NA"));
		return json;
	}
	
	/**
	 * Same pattern as addAccessPolicy: server-side userId, then an accessPolicyModified audit
	 * naming the trimmed policy name.
	 */
	public static JSONObject editAccessPolicy(HttpServletRequest request) throws JSONException, Exception {
		JSONObject json = new JSONObject();
		Long userId = PersistenceHandler.getUserId(request);
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		JSONObject accessPolicyDetails = new JSONObject(request.getParameter("accessPolicyDetails"));
		accessPolicyDetails.put("userId",userId);
		json = AccessPolicyUtil.editAccessPolicy(accessPolicyDetails);
		String policyName = accessPolicyDetails.getString("policyName").trim();
		PersistenceHandler.resourceAudit("NA","NA",loginUser,ipAddress,AuditConstants.accessPolicyModified,I18NUserUtil.getMsg("java.AuditConstants.AccessPolicy.AccessPolicyModified",policyName),I18NUtil.getMsg("java.AddAccountAction.NA"));
		return json;
	}
	
	/**
	 * Each id becomes null when its parameter is absent. The message is always the "saved" text,
	 * and only "status" reflects the outcome.
	 */
	public static JSONObject saveADSSPDomainDetails(HttpServletRequest request) throws JSONException, Exception{
		JSONObject json = new JSONObject();
		Long  adsspDomainId = (request.getParameter("ADSSPDOMAINID") != null) ? Long.valueOf(request.getParameter("ADSSPDOMAINID")) : null;
		Long pmpResourceId = (request.getParameter("RESOURCEID") != null) ? Long.valueOf(request.getParameter("RESOURCEID")) : null;
		Long pmpAccountId = (request.getParameter("ACCOUNTID") != null) ? Long.valueOf(request.getParameter("ACCOUNTID")) : null;
		
		boolean isDomainDetailsUpdated = ADSIntegrationUtil.updateADSSPDomainMapping(adsspDomainId,pmpResourceId,pmpAccountId);
		json.put("status", isDomainDetailsUpdated);
		json.put("message", I18NUserUtil.getMsg("java.resource.ADSSP_Domain_details_saved"));
		
		return json;
	}

	/**
	 * Removes the domain mapping for RESOURCEID, which is null when absent. The message is the
	 * fixed "cleared" text.
	 */
	public static JSONObject clearADSSPDomainDetails(HttpServletRequest request) throws JSONException, Exception{
		JSONObject json = new JSONObject();
		Long resourceId = (request.getParameter("RESOURCEID") != null) ? Long.valueOf(request.getParameter("RESOURCEID")) : null;
		boolean status = ADSIntegrationUtil.deleteADSSPDomainMapping(resourceId);
		json.put("status", status);
		json.put("message", I18NUserUtil.getMsg("java.resource.ADSSP_Domain_details_clear"));
		return json;
	}
	
	/**
	 * Stores a service-desk token through ExternalIntegrationUtil and returns tile fields. Status
	 * and message flip to success only when the update reports true.
	 */
	public static JSONObject saveSDPAuthtokenChanges(HttpServletRequest request) throws Exception{
		JSONObject json = new JSONObject();
		String sdpToken = request.getParameter("TOKEN");
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		boolean status = false;
		String message = I18NUserUtil.getMsg("java.webApi.External_integrations.App_update_failed",new String[] {I18NUserUtil.getMsg("java.integrations.SDP")});
		// Empty tokens, and tokens containing the localized text for the key "Available", are sent
		// on as null.
		if(sdpToken!=null && (sdpToken.isEmpty() || sdpToken.contains(I18NUserUtil.getMsg("Available")))){
            sdpToken = null; 
        }
		if((ExternalIntegrationUtil.updateSDPIntegrationDetailsViaPMP(sdpToken, loginUser, ipAddress, "SDP"))){
			status = true;
			message = I18NUserUtil.getMsg("java.Api.External_App_Settings_updated", new String[]{I18NUserUtil.getMsg("java.integrations.SDP")});
		}

		json.put("status", status);
		json.put("message", message);
		json.put("id", "SDP");
		json.put("isCloseDialog", true);
        json.put("className","ci_integ enabled");
        json.put("isDisable", false);
        json.put("jenkinsText", I18NUserUtil.getMsg("java.PciReportUtil.Enabled"));
		return json;
	}
	
	/**
	 * Same flow as saveSDPAuthtokenChanges through the same utility method, keyed by a different
	 * app name and returning id "AnalyticsPlus".
	 */
	public static JSONObject saveAnalyticsPlusAuthtokenChanges(HttpServletRequest request) throws Exception{
		JSONObject json = new JSONObject();
		String token = request.getParameter("TOKEN");
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		boolean status = false;
		String message = I18NUserUtil.getMsg("java.webApi.External_integrations.App_update_failed",new String[] {"Analytics Plus"});
		if(token!=null && (token.isEmpty() || token.contains(I18NUserUtil.getMsg("Available")))){
            token = null; 
        }
		if((ExternalIntegrationUtil.updateSDPIntegrationDetailsViaPMP(token, loginUser, ipAddress, "Analytics Plus"))){
			status = true;
			message = I18NUserUtil.getMsg("java.Api.External_App_Settings_updated", new String[]{"Analytics Plus"});
		}

		json.put("status", status);
		json.put("message", message);
		json.put("id", "AnalyticsPlus");
		json.put("isCloseDialog", true);
        json.put("className","ci_integ enabled");
        json.put("isDisable", false);
        json.put("jenkinsText", I18NUserUtil.getMsg("java.PciReportUtil.Enabled"));
		return json;
	}
	
	
	
	/**
	 * Either removes the agent install key timer (isdeleteKey "true") or registers installKey with
	 * a validity interval. In the second case the stored end time and end hours are returned.
	 */
	public static JSONObject agentKeyRequest (HttpServletRequest request) throws Exception 
	{
		JSONObject json = new JSONObject();
		String isdeleteKey = request.getParameter("isdeleteKey");
		boolean isKeyDeleted = Boolean.valueOf(isdeleteKey);
		if(isKeyDeleted)
		{
			AgentPasswordResetHandler.removeAgentKeyTimer();
			json.put("status", true);
			return json;
		}
		String agentKeyAdd = request.getParameter("installKey");
		String time = request.getParameter("intervalTime");
		// intervalTime must be numeric or parseInt throws. It is replaced below when the system
		// property holds an allowed value.
		int intervalTime = Integer.parseInt(time);
		
		String SystemPropertyKeyIntervalTime = System.getProperty("agent.gpo.time"); 
		
		int SystemPropertyKeyIntervalTimeInteger = 0 ;
		
		if(null != SystemPropertyKeyIntervalTime)
		{ 
			SystemPropertyKeyIntervalTimeInteger = Integer.parseInt(SystemPropertyKeyIntervalTime);
		}	
		
		// A system property agent.gpo.time between 1 and 999 overrides the requested interval.
		// Example: "30" forces 30 whatever the request sent, while "1500", "0" or an absent
		// property keep the request's value.
		if(SystemPropertyKeyIntervalTimeInteger > 0 && SystemPropertyKeyIntervalTimeInteger <=999)
		{
			intervalTime = SystemPropertyKeyIntervalTimeInteger;
		}
		else
		{
		    // Logged at Level.ALL, the lowest level, so the record appears only when the logger is
		    // set to ALL. It is logged even when the property is simply absent.
		    log.log(Level.ALL, String.format("System Property [agent.gpo.time] should be less than or equal to 999 the value is %d", SystemPropertyKeyIntervalTimeInteger));
		}
		// The end values are read after addAgentKeySync, so they reflect the key just registered.
		AgentPasswordResetHandler.addAgentKeySync(agentKeyAdd, intervalTime);
		json.put("status", true);
		json.put("endTime",AgentPasswordResetHandler.getAgentKey("AGENT_KEY_ENDTIME"));
		json.put("endHours",AgentPasswordResetHandler.getAgentKey("AGENT_KEY_ENDHOURS"));
		return json;
		
	}
	
	/**
	 * Returns the stored install key, end time and end hours exactly as AgentPasswordResetHandler
	 * holds them.
	 */
	public static JSONObject checkAgentKey(HttpServletRequest request) throws Exception
	{
		
		JSONObject json = new JSONObject();
		
		json.put("installKey", AgentPasswordResetHandler.getAgentKey("AGENT_KEY"));
		json.put("endTime", AgentPasswordResetHandler.getAgentKey("AGENT_KEY_ENDTIME"));	
		json.put("endHours", AgentPasswordResetHandler.getAgentKey("AGENT_KEY_ENDHOURS"));	
		return json;
		
	}
	
	/**
	 * Only records an audit for the requesting user and address. Status is always true.
	 */
	public static JSONObject agentKeyAudit(HttpServletRequest request) throws Exception
	{

		JSONObject json = new JSONObject();
		json.put("status", true);
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
		AgentPasswordResetHandler.addAuditForAgentKey(userName,ipAddress);
		return json;

	}
	
	/**
	 * Creates a new install key through AgentUtil and returns it under "value".
	 */
	public static JSONObject generateAgentKey(HttpServletRequest request) throws Exception {
		JSONObject json = new JSONObject();
		json.put("value", AgentUtil.getInstance().createAndAddAgentInstallKey());
		return json;
	}
	
	/**
	 * Adds a landing server when LSId is absent or empty, otherwise updates that server. The
	 * accounts of the first resource id are attached, and the change is audited.
	 */
	public static JSONObject addLandingServer(HttpServletRequest request) throws Exception 
	{
		JSONObject json = new JSONObject();
		String userName = request.getUserPrincipal().getName();
		Long userId = PersistenceHandler.getUserId(request);
		String lsId = request.getParameter("LSId");
		String landingServerName = request.getParameter("LSName");
		String landingServerNotes = request.getParameter("LSNotes");
		String landingServerLocation = request.getParameter("LSLocation");
		String[] resIds = AuthorizationUtil.getParameterValues(request, "resId");
		// Only the first resource id is used to collect account ids. An empty resId list fails
		// here, before the try block.
		ArrayList<String> accountIds = PersistenceHandler.getAccountId(Long.valueOf(resIds[0]), true);
		String[] accIds = accountIds.toArray(new String[0]);
		String ipAddress = ClientUtil.getRemoteHost(request);
		Long landingServerId = 0L;
		// landingServerId 0 means add. Any parsed LSId selects the update path.
		if(lsId != null && !"".equals(lsId)){
			landingServerId = Long.parseLong(lsId);
		}
		String result = "";
		try
		{
			if(landingServerId == 0)
			{
				LandingServerUtils.setLandingServerDetails(landingServerName,landingServerLocation,landingServerNotes,resIds,accIds,userId);
				result = I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Landing_Server_Added");
				// The audit text uses the default resource bundle, not the user's locale, so audit
				// entries stay in one language.
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress,AuditConstants.landingServerAdded, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.Landing_Server__has_been_added",new String[]{landingServerName}));
			}
			else
			{
				LandingServerUtils.updateLandingServerDetails(landingServerId,landingServerName,landingServerLocation,landingServerNotes,resIds,accIds);
				result = I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Landing_Server_Modified");
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress,AuditConstants.landingServerModified, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"jsp.xmlhttp.AjaxResponse.Landing_Server__has_been_modified",new String[]{landingServerName}));
			}
			json.put("IS_SUCCESS", true);
		}
		catch(Exception e)
		{
			// On failure, the lowercase "message" key carries the add- or edit-specific error, and
			// IS_SUCCESS is absent.
			log.log(Level.INFO, e.getMessage(), e);
			if(landingServerId == 0){
				json.put("message", I18NUserUtil.getMsg("java.landingServer.add.exception"));
			}
			else {
				json.put("message", I18NUserUtil.getMsg("java.landingServer.edit.exception"));
			}
		}
		// "status" is true on every path. Clients tell success from IS_SUCCESS and read the
		// uppercase MESSAGE, which is empty after a failure.
		json.put("status", true);
		json.put("MESSAGE", result);
		return json;
	}
	
	
    /**
     * Adds or edits a discovery schedule from a map of request values. A non-empty instanceId
     * selects edit, which keeps the original creator as owner.
     */
    public static JSONObject addOrEditDiscoveryScheduleDetails(HttpServletRequest httpRequest) throws Exception {
        JSONObject json = new JSONObject();
        String ipAddress = ClientUtil.getRemoteHost(httpRequest);
        String instanceId = httpRequest.getParameter("instanceId");
        String schTaskId = "";
        // Every schedule field is copied as raw strings or arrays. DiscoveryScheduleClientUtil is
        // responsible for interpreting them.
        HashMap<String, Object> paramValues = new HashMap<String, Object>();
        paramValues.put("instanceId", instanceId);
        paramValues.put("ipAddress", ipAddress);
        paramValues.put("user", httpRequest.getUserPrincipal().getName());
        paramValues.put("scheduleType", httpRequest.getParameter("scheduleType"));
        paramValues.put("startTimeM", httpRequest.getParameter("startTimeM"));
        paramValues.put("startTimeH", httpRequest.getParameter("startTimeH"));
        paramValues.put("onceStartDate", httpRequest.getParameter("onceStartDate"));
        paramValues.put("hourlyInterval", httpRequest.getParameter("hourlyInterval"));
        paramValues.put("hourlyStartDate", httpRequest.getParameter("hourlyStartDate"));
        paramValues.put("dayOfMonth", httpRequest.getParameter("dayOfMonth"));
        paramValues.put("criteriaChoice", httpRequest.getParameter("criteriaChoice"));
        paramValues.put("criteria", AuthorizationUtil.getParameterValues(httpRequest, "criteria"));
        paramValues.put("SchPassShaOwnTy1", httpRequest.getParameter("SchPassShaOwnTy1"));
        paramValues.put("SchShaemailbutton", httpRequest.getParameter("SchShaemailbutton"));
        paramValues.put("SchShamailId", AuthorizationUtil.getParameterValues(httpRequest, "SchShamailId"));
        if (instanceId != null && !"".equals(instanceId)) {
            // edit
            json.put("isScheduleEdit", true);
            // The schedule's creator is looked up so the edit keeps that owner.
            Long userId = AuditUtils.getScheduleCreatedUserId(Long.parseLong(instanceId));
            boolean isUserExists = UserUtils.isUserExists(userId);
            // If the creator no longer exists, no update is made. Status true is returned with a
            // message asking to transfer ownership.
            if(!isUserExists) {
            	json.put("status", true);
            	String message = I18NUserUtil.getMsg("java.ScheduledDiscovery.transfer_schedule_ownership");
            	json.put("message", message);
            	return json;
            }
            paramValues.put("scheduleOwnerId", userId);
            try {
                DiscoveryScheduleClientUtil.updateScheduleDetails(paramValues);
                String message = I18NUserUtil.getMsg("java.PasswordRotationController.Schedule_updated_successfully");
                json.put("message", message);
            } catch (Exception e) {
                log.log(Level.SEVERE, e.getMessage(), e);
                String message = I18NUserUtil.getMsg("java.ScheduledDiscovery.schedule_modification_failed");
                json.put("status", false);
                json.put("message", message);
            }
            json.put("status", true);
            return json;
        } else {
            // The add path returns the new task id as a string under "taskid". A failure returns
            // status false and the addition-failed message without logging.
            json.put("isScheduleEdit", false);
            try {
                schTaskId = String.valueOf(DiscoveryScheduleClientUtil.addDiscoveryScheduleDetails(paramValues));
            } catch (Exception e) {
                String message = I18NUserUtil.getMsg("java.ScheduledDiscovery.schedule_addition_failed");
                json.put("status", false);
                json.put("message", message);
                return json;
            }
            String message = I18NUserUtil.getMsg("java.ScheduledDiscovery.schedule_addition_success");
            json.put("status", true);
            json.put("message", message);
            json.put("taskid", schTaskId);
            return json;
        }
    }
    
    /**
     * Checks whether an IP-range discovery schedule is still free for the profile type. Status is
     * false for an invalid address or when either ordering of the range is taken.
     */
    public static JSONObject isDiscoveryScheduleAvailable(HttpServletRequest httpRequest) {
    	JSONObject json = new JSONObject();
    	boolean status = false;
    	int profileType = Integer.parseInt(httpRequest.getParameter("profileType"));
    	String startAddress = httpRequest.getParameter("START_ADDR");
    	if(startAddress != null) {
    	startAddress = startAddress.trim();
    	}
        String endAddress = httpRequest.getParameter("END_ADDR");
        if(endAddress != null) {
        endAddress = endAddress.trim();
        }
        // IpUtil.getAddrLong returning 0 is treated as an unusable address, and the method stops
        // with status false.
        if ((IpUtil.getAddrLong(startAddress) == 0) || (IpUtil.getAddrLong(endAddress) == 0)) {
        	json.put("status", status);
        	return json;
        }
        String taskName = startAddress + " - "+ endAddress;
        String taskName1 = endAddress + " - "+ startAddress;
        status = DiscoveryScheduleUtils.isScheduleAvailableForTaskName(taskName, profileType) && DiscoveryScheduleUtils.isScheduleAvailableForTaskName(taskName1, profileType);
        
        json.put("status", status);
    	return json;
    }
    
    /**
     * Deletes a schedule through ViewScheduleDetails. Result -1 gives status false with the
     * not-allowed message, 0 gives status true. Other results leave status unset and the message
     * empty.
     */
    public static JSONObject deleteDiscoverySchedule(HttpServletRequest httpRequest) throws Exception {
    	JSONObject json = new JSONObject();
        String instanceId = httpRequest.getParameter("instanceId");
        String message ="";
        if (instanceId != null && !"".equals(instanceId)) {
            try {
                ViewScheduleDetails vsD = new ViewScheduleDetails();
                int status = vsD.deleteScheduleUpdatingPurge(instanceId, httpRequest);
                if(status == -1) {
                	json.put("status", false);
                	message = I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
                }
                if(status == 0) {
                	json.put("status", true);
                	message = I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Schedule_deleted_successfully");
                }
                
            } catch (Exception ex) {
            	json.put("status", false);
            	json.put("message", I18NUserUtil.getMsg("java.ScheduledDiscovery.schedule_delete_failed"));
                return json;
            }

        }

        // Also reached when instanceId is missing or empty, giving an empty message with no status
        // key.
        json.put("message", message);
        return json;
    }
    
    /**
     * Only tests whether the configured remote-host header is valid for this request and audits
     * the result. No setting is changed.
     */
    public static JSONObject testRemoteHost(HttpServletRequest request) throws Exception {
        JSONObject json = new JSONObject();
        String loginUser = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        boolean status;
        if (ClientUtil.isRemoteHeaderValid(request)) {
        	PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.remoteHostTestSuccess, I18NUserUtil.getMsg("java.client.action.Remote_Host_Success_test_Reason"));
        	status = true;
		} else {
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.remoteHostTestFailed, I18NUserUtil.getMsg("java.client.action.Remote_Host_Failure_Reason"));
			status = false;
		}
        json.put("status", status);
        return json;
    }
    
    /**
     * Stores REMOTE_HOST as the header to trust, but only when the header is valid for the current
     * request.
     */
    public static JSONObject saveRemoteHost(HttpServletRequest request) throws Exception {
        JSONObject json = new JSONObject();
        String loginUser = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        boolean status;
        if (ClientUtil.isRemoteHeaderValid(request)) {
        	PMPUtils.updateRemoteHostHeader(request.getParameter("REMOTE_HOST"));
        	// The client address is resolved again after the update, so the success audit records
        	// the host under the new setting.
        	ipAddress = ClientUtil.getRemoteHost(request);
        	PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.remoteHostSuccess, I18NUserUtil.getMsg("java.client.action.Remote_Host_Success_Reason"));
        	status = true;
		} else {
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.remoteHostFailed, I18NUserUtil.getMsg("java.client.action.Remote_Host_Failure_Reason"));
			status = false;
		}
        json.put("status", status);
        return json;
    }

    /**
     * Removes the remote-host header setting and always returns status true.
     */
    public static JSONObject deleteRemoteHost(HttpServletRequest request) throws Exception {
        JSONObject json = new JSONObject();
        String loginUser = request.getUserPrincipal().getName();
    	// Deletion happens before the address is resolved, so the audit shows the host as seen
    	// without the header.
    	PMPUtils.deleteRemoteHostHeader();
    	String ipAddress = ClientUtil.getRemoteHost(request);
        PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.remoteHostDisabled, I18NUserUtil.getMsg("java.AuditConstants.Remote_Host_Disabled_Reason"));
        json.put("status", true);
        return json;
    }
    
    
    /**
     * Updates one JDBC property row. A failed update gets a resource audit labeled by property
     * type, and the response carries status and message either way.
     */
    public static JSONObject updateJDBCProperty(HttpServletRequest httpRequest) throws Exception {
        JSONObject json = new JSONObject();
        String loginUser = httpRequest.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(httpRequest);
        Long userId = PersistenceHandler.getUserId(httpRequest);
        Long propertyId = Long.valueOf(httpRequest.getParameter("PROPERTY_ID"));
        Long property_type = Long.valueOf(httpRequest.getParameter("propertyType"));
        // Property type 0 selects the connection-properties label, 1 the system-properties label,
        // and any other value the connection-URL label.
        String sysName = (0L == property_type) ? I18NUtil.getMsg("java.audit.sysName.JDBC_connection_properties") : 1L == property_type ? I18NUtil.getMsg("java.audit.sysName.JDBC_system_properties") : I18NUtil.getMsg("java.audit.sysName.JDBC_connection_url");
        String prop_key = httpRequest.getParameter("keyfield");
        String prop_value = httpRequest.getParameter("valuefield");
        HashMap<String, String> propertyMap = null;
        // An empty or missing key leaves the map null, which is passed on as is to
        // DBConfigurationUtil.
        if (prop_key != null && !"".equals(prop_key)) {
            propertyMap = new HashMap<String, String>();
            propertyMap.put(prop_key, prop_value);
        }
        if (DBConfigurationUtil.updateJDBCProperties(propertyId, propertyMap, property_type, userId, ipAddress)) {
            json.put("status", true);
            json.put("message", I18NUserUtil.getMsg("java.admin.Allowed_Connection_Properties_Updated_successfully"));
        } else {
            PersistenceHandler.resourceAudit(sysName, I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.allowedConnectedPropertiesUpdateFailed, I18NUtil.getMsg("java.admin.Allowed_Connection_Properties_Updation_failed"));
            json.put("status", false);
            json.put("message", I18NUserUtil.getMsg("java.admin.Allowed_Connection_Properties_Updation_failed"));
        }
        return json;
    }
    
    /**
     * Collects up to len numbered key/value pairs (keyfield_1, valuefield_1, ...) and adds them as
     * JDBC properties of the given type. Failures are audited.
     */
    public static JSONObject addJDBCProperties(HttpServletRequest httpRequest) throws Exception {
        JSONObject json = new JSONObject();
        String loginUser = httpRequest.getUserPrincipal().getName();
        Long userId = PersistenceHandler.getUserId(httpRequest);
        String ipAddress = ClientUtil.getRemoteHost(httpRequest);
        Long propertyType = Long.valueOf(httpRequest.getParameter("propertyType"));
        Long no_of_properties = Long.valueOf(httpRequest.getParameter("len"));
        HashMap<Integer, String> connPropertyMap = null;
        // The map stays null only when len is 1 and keyfield_1 is exactly "". This is the case of
        // a single blank row.
        if ((no_of_properties != 1L) || (!"".equals(httpRequest.getParameter("keyfield_1")))) {
            connPropertyMap = new HashMap<Integer, String>();
        }
        if (connPropertyMap != null) {
            // Rows with an empty key are skipped. Example: len 2 with "ssl"/"true" and a blank
            // second key gives {1: "ssl,true"}, keyed by row number.
            for (int i = 1; i <= no_of_properties; i++) {
                String key = httpRequest.getParameter("keyfield_" + i);
                if (key != null && !"".equals(key)) {
                    String value = httpRequest.getParameter("valuefield_" + i);
                    // For type 2, values that do not match
                    // DBConfigurationConstants.CONNECTION_URL_REGEX are dropped without any error.
                    if(2L == propertyType) {
						if(DBConfigurationConstants.CONNECTION_URL_REGEX.matcher(value).matches())
						{
                        connPropertyMap.put(i, key + "," + value);
                    }
						}
                    else {
                    connPropertyMap.put(i, key + "," + value);
                }
                }
            }
        }
        // Same type-to-label choice as updateJDBCProperty, used only in the failure audit.
        String sys_name = (0L == propertyType) ? I18NUtil.getMsg("java.audit.sysName.JDBC_connection_properties") : 1L == propertyType ? I18NUtil.getMsg("java.audit.sysName.JDBC_system_properties") : I18NUtil.getMsg("java.audit.sysName.JDBC_connection_url");
        if (DBConfigurationUtil.addJDBCProperties(connPropertyMap, propertyType, userId, ipAddress)) {
            json.put("status", true);
            json.put("message", I18NUserUtil.getMsg("java.admin.Allowed_Connection_Properties_Updated_successfully"));
        } else {
            PersistenceHandler.resourceAudit(sys_name, I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.allowedConnectedPropertiesUpdateFailed, I18NUtil.getMsg("java.admin.Allowed_Connection_Properties_Updation_failed"));
            json.put("status", false);
            json.put("message", I18NUserUtil.getMsg("java.admin.Allowed_Connection_Properties_Updation_failed"));
        }
        return json;
    }
    
    
    /**
     * Associates agents with resources. The boolean passed to AgentUtil is true only when both
     * RESID and RESOURCEID were sent.
     */
    public static JSONObject associateAgent(HttpServletRequest request) throws Exception{
    	JSONObject response = new JSONObject();
    	String message = "";
    	String prevResId = request.getParameter("RESID");
    	String[] agentIds = AuthorizationUtil.getParameterValues(request, "AGENT_ID");
    	String[] resIds = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
    	String ipAddress = ClientUtil.getRemoteHost(request);
    	String loginUser = request.getUserPrincipal().getName();
    	if (prevResId != null && resIds != null) {
			message = AgentUtil.getInstance().associateAgent(agentIds, resIds, ipAddress, loginUser, true);
		} else {
			message = AgentUtil.getInstance().associateAgent(agentIds, resIds, ipAddress, loginUser, false);
		}
    	String checkMessage = I18NUserUtil.getMsg("java.admin.ManageAgents.Agents_Associated_Successfully");
    	boolean status = false;
    	// Success is decided by comparing the returned text with the localized success message, so
    	// both must come from the same locale.
    	if (message.equals(checkMessage)) {
			status = true;
		}
    	response.put("message", message);
    	response.put("status", status);
    	return response;
    }
    
    /**
     * Disassociates agents, passing FREEZE_TIME as sent. Status again comes from matching the
     * returned text against the localized success message.
     */
    public static JSONObject disassociateAgent(HttpServletRequest request) throws Exception {
		JSONObject response = new JSONObject();
		String message = "";
		String[] agentIds = AuthorizationUtil.getParameterValues(request, "AGENT_ID");
		String freezeTime = request.getParameter("FREEZE_TIME");
		String ipAddress = ClientUtil.getRemoteHost(request);
		String loginUser = request.getUserPrincipal().getName();
		message = AgentUtil.getInstance().disassociateAgent(agentIds, ipAddress, loginUser, freezeTime);
		response.put("message", message);
		String checkMessage = I18NUserUtil.getMsg("java.admin.ManageAgents.Agents_Disassociated_Successfully");
		response.put("status", message.equals(checkMessage));
		return response;
	}
    
    /**
     * Builds the agent menu entries: associate or disassociate, remap (only for the agent list
     * table), and delete. Entries are disabled with a tooltip when the agent version is unknown,
     * the resource state does not allow the action, or the user does not own the agent.
     */
    public static JSONObject agentActionsMenuItems(HttpServletRequest request) throws Exception {
    	JSONObject response = new JSONObject();
    	JSONArray agentActionsArray = new JSONArray();
    	JSONObject agentActionDetails = new JSONObject();
    	Long loggedInUserId = PersistenceHandler.getUserId(request);
		String actionSource = request.getParameter("ACTION_SOURCE");
		String[] agentIdsList = AuthorizationUtil.getParameterValues(request, "AGENT_ID");
		String resIds = request.getParameter("RESOURCEID");
		Long agentId = -1l;
		Long resId = -1l;
		String agentIds = request.getParameter("AGENT_ID");
		boolean isDisassociated = true;
		// A single agent is resolved only when exactly one id is given. Otherwise agentId stays -1
		// and the agent counts as disassociated.
		if (agentIdsList != null && agentIdsList.length==1) {
			agentId = Long.parseLong(agentIdsList[0]);
			isDisassociated = AgentUtil.getInstance().isAgentDisassociated(agentId, null);
		}
		// The resource linked to the agent decides whether associate is offered and whether delete
		// is blocked.
		resId = AgentPasswordResetHandler.getResourceIDFromAgentName(agentId);
		boolean isResourceExist = ResourceUtils.isResourceExists(resId);
		String title = I18NUtil.getMsg("pmp.admin.agent.Disassociate");
		String url = "DisassociateAgent.ec";
		String dialogTitle = I18NUserUtil.getMsg("java.admin.ManageAgents.disassociateAgents");
		String agentVersionStr =  AgentUtil.getInstance().getAgentVersion(agentId);
		// The version named in the install tooltip is the PMP value, switched to the PAM value
		// when no agent version is known and the edition is PAM.
		String version = AgentUtil.manageAgentsVersionPMP.toString();
		if (agentVersionStr == null && FeatureEditionMapper.isPAM()) {
			version = AgentUtil.manageAgentsVersionPAM.toString();
		}
		Agent agent = Agent.getAgent(agentId);
		// For a disassociated agent the entry is "associate". It is enabled for a user agent owned
		// by the caller, or for another agent with an existing resource.
		if (isDisassociated) {
			agentActionDetails.put("title", I18NUserUtil.getMsg("java.admin.MangeAgents.associateAgent"));
			if (agentVersionStr == null) {
				agentActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.agent.ManageAgents.Install_Latest_Agent", version) + "',this);");
                agentActionDetails.put("onMouseOutMethod","UnTip(this);");
                agentActionDetails.put("class","disable");
			}else if(agent.isUserAgent())
			{
				if(AgentUtil.isAgentOwnedByUser(agentId, loggedInUserId)){
					agentActionDetails.put("action","invokeMenuAction");
					agentActionDetails.put("emberAction","executeJsFuncAndRefresh");
					JSONObject executeFunc = new JSONObject();
					executeFunc.put("executeFunc","associateAgent('"+agentId+"')");
					agentActionDetails.put("extraOptions",executeFunc);
				}else 
				{
					agentActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.agent.OperationByOwner") + "',this);");
					agentActionDetails.put("onMouseOutMethod","UnTip(this);");
					agentActionDetails.put("class","disable");
				}
			}else if(!isResourceExist){
				agentActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.agent.ManageAgents.No_Resource_Mapped") + "',this);");
				agentActionDetails.put("onMouseOutMethod","UnTip(this);");
				agentActionDetails.put("class","disable");
			}else{
				agentActionDetails.put("action","invokeMenuAction");
				agentActionDetails.put("emberAction","executeJsFuncAndRefresh");
				JSONObject executeFunc = new JSONObject();
				executeFunc.put("executeFunc","associateAgent('"+agentId+"')");
				agentActionDetails.put("extraOptions",executeFunc);
			}
		}else{
			// For an associated agent the entry is "disassociate". It opens a dialog whose URL
			// carries the action source, the raw AGENT_ID and, if sent, RESOURCEID, and only the
			// owner gets it enabled.
			agentActionDetails.put("title",title);
			if(agentVersionStr==null){
				agentActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.agent.ManageAgents.Install_Latest_Agent", version) + "',this);");
				agentActionDetails.put("onMouseOutMethod","UnTip(this);");
				agentActionDetails.put("class","disable");
			}else{
				url = "/" + url + "?ACTION_SOURCE=" + actionSource + "&AGENT_ID=" + agentIds;
				if (resIds!=null) {
					url = url + "&RESOURCEID=" + resIds;
				}
				if(AgentUtil.isAgentOwnedByUser(agentId,loggedInUserId)){
					agentActionDetails.put("url",url);
					agentActionDetails.put("dialogTitle",dialogTitle);
					agentActionDetails.put("action","invokeMenuAction");
					agentActionDetails.put("emberAction","showUserActionInDialog");
					agentActionDetails.put("width", "600");
				}else{
					agentActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.agent.OperationByOwner") + "',this);");
					agentActionDetails.put("onMouseOutMethod","UnTip(this);");
					agentActionDetails.put("class","disable");
				}
			}
		}
    // Each entry carries the ManageAgents role name so the final filter can drop entries the
    // user's role lacks.
    agentActionDetails.put("roleName", Roles.FeatureRole.get("ManageAgents").roleName);
	agentActionDetails.put("category", "userActions");
	agentActionsArray.put(agentActionDetails);
	agentActionDetails = new JSONObject();
	
	// The remap entry is added only for the agent list table, and is enabled only when the agent
	// is disassociated and its version is known.
	if("AgentListTable".equals(actionSource)){
		url = "RemapAgent.ec";
		title = I18NUtil.getMsg("java.agent.ManageAgents.Remap_Agent");
		dialogTitle = title;
		agentActionDetails.put("title",title);
			 if(agentVersionStr==null){
				agentActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.agent.ManageAgents.Install_Latest_Agent", version) + "',this);");
				agentActionDetails.put("onMouseOutMethod","UnTip(this);");
				agentActionDetails.put("class","disable");
			 }else if(isDisassociated){
				agentActionDetails.put("url","/" + url + "?ACTION_SOURCE=" + actionSource + "&AGENT_ID=" + agentIds + "&RESOURCEID=" + resIds);
				 agentActionDetails.put("dialogTitle",dialogTitle);
				agentActionDetails.put("action","invokeMenuAction");
				agentActionDetails.put("emberAction","showUserActionInDialog");
				agentActionDetails.put("width", "600");
			 }else{
				agentActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.agent.ManageAgents.Disassociate_To_Remap") + "',this);");
				agentActionDetails.put("onMouseOutMethod","UnTip(this);");
				agentActionDetails.put("class","disable");
			 }
		agentActionDetails.put("roleName", Roles.FeatureRole.get("ManageAgents").roleName);
		agentActionDetails.put("category", "userActions");
		agentActionsArray.put(agentActionDetails);
		agentActionDetails = new JSONObject();
    }
	
	// Delete is disabled while the agent's resource exists. Otherwise only the owning user gets
	// the delete dialog.
	url = "DeleteAgent.ec";
	title = I18NUtil.getMsg("java.agent.ManageAgents.Delete_Agent");
	dialogTitle = title;
	agentActionDetails.put("title",title);
	if(isResourceExist){
		agentActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.agent.ManageAgents.DeleteAgentInfo") + "',this);");
		agentActionDetails.put("onMouseOutMethod","UnTip(this);");
		agentActionDetails.put("class","disable");
	}else if(AgentUtil.isAgentOwnedByUser(agentId, loggedInUserId)){
		agentActionDetails.put("url","/" + url + "?ACTION_SOURCE=" + actionSource + "&AGENT_ID=" + agentIds);
		agentActionDetails.put("dialogTitle",dialogTitle);
		agentActionDetails.put("action","invokeMenuAction");
		agentActionDetails.put("emberAction","showUserActionInDialog");
		agentActionDetails.put("width", "600");
	}else{
		agentActionDetails.put("onMouseOverMethod", "Tip('" + I18NUserUtil.getMsg("java.agent.OperationByOwner") + "',this);");
		agentActionDetails.put("onMouseOutMethod","UnTip(this);");
		agentActionDetails.put("class","disable");
	}
	agentActionDetails.put("roleName", Roles.FeatureRole.get("ManageAgents").roleName);
	agentActionDetails.put("category", "editActions");
	agentActionsArray.put(agentActionDetails);
	agentActionDetails = new JSONObject();
	
	// HomeTabViewUtils removes entries by role name for this request before the array is returned
	// under "data".
	agentActionsArray = HomeTabViewUtils.checkRoleNameAndExcludeMenu(agentActionsArray,request);
	String message = "";
	response.put("data", agentActionsArray);
	return response;
}
    
    /**
     * Deletes the given agents. The message switches to the success text only when AgentUtil
     * reports true.
     */
    public static JSONObject deleteAgent(HttpServletRequest request) throws Exception{
    	JSONObject response = new JSONObject();
    	String message = I18NUserUtil.getMsg("java.admin.ManageAgents.Agents_Deletion_Failed");
    	String[] agentIds = AuthorizationUtil.getParameterValues(request, "AGENT_ID");
    	String ipAddress = ClientUtil.getRemoteHost(request);
    	String loginUser = request.getUserPrincipal().getName();
    	boolean status = AgentUtil.getInstance().deleteAgent(agentIds, ipAddress, loginUser);
    	if(status) {
    		message = I18NUserUtil.getMsg("java.admin.ManageAgents.Agents_Deleted_Successfully");
    	}
    	response.put("message", message);
    	response.put("status", status);
    	return response;
    }
    
	/**
	 * Status is true only when ListenerUtil returns an empty string. A non-empty result is also
	 * echoed in resOsType for the client to show.
	 */
	public static JSONObject isListenerAvailable(HttpServletRequest request) throws Exception {
		JSONObject response = new JSONObject();
		String message = "";
		boolean status = false;
		String listenerExecutionOrder = request.getParameter("listenerExecutionOrder");
		String[] rResourceType = AuthorizationUtil.getParameterValues(request, "rResourceType");
		String resOSTypeExist = ListenerUtil.checkListenerExists(rResourceType, listenerExecutionOrder);
		if(resOSTypeExist != null && resOSTypeExist.isEmpty()){
			status = true;
		}
		response.put("resOsType", resOSTypeExist);
		response.put("message", message);
		response.put("status", status);
		return response;
	}
	
	/**
	 * Returns the completed workflow for an access request. The caller must be an access-control
	 * admin or group admin for the request's account, or an accessForbidden audit is written and
	 * success stays false.
	 */
	public static JSONObject getAccessRequestsWorkFlowDetails(HttpServletRequest request) {

		JSONObject response = new JSONObject();
		boolean success = false;
		try {
			Long requestId = Long.valueOf(request.getParameter("REQUESTID"));
			if(requestId != null) {
				// The request's audit row gives the password id. From it the account and then the
				// access-control id are derived, and that id is what the permission check uses.
				DataObject dataObject = PersistenceHandler.getObjects("Ptrx_RequestReleaseAudit", new Criteria(Column.getColumn("Ptrx_RequestReleaseAudit","REQUESTID"), requestId, 0));
				if(dataObject.containsTable("Ptrx_RequestReleaseAudit")) {
					Row row = dataObject.getFirstRow("Ptrx_RequestReleaseAudit");
					Long passwordId = (Long) row.get("PASSWDID");
					Long loggedInUserId = PersistenceHandler.getUserId(request);
					Long accountId = ResourceUtils.getAccountId(passwordId);
					long accessControlId = AccessControlUtils.getAccessControlId(accountId);
					// Both admin checks must fail for access to be refused. Either admin role
					// alone is enough.
					if (!com.adventnet.passtrix.security.AuthUtil.isAccessControlAuthorizedAdmin(loggedInUserId, accessControlId) && !com.adventnet.passtrix.security.AuthUtil.isAccessControlAuthorizedGroupAdmin(loggedInUserId, accessControlId)) {
						String ipAddress = ClientUtil.getRemoteHost(request);
						PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
								PersistenceHandler.getUserName(loggedInUserId), ipAddress,
								AuditConstants.accessForbidden,
								I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
					} else {
						// The details JSON replaces the response object, and "success" is then
						// added to it.
						response = AccessControlUtils.getCompletedAccessRequestDetails(requestId);
						success = true;
					}
				}
			} else {
				log.log(Level.INFO, "Exception in getting Data for AccessControl workflow details Reason requestId is null");
			}

		} catch (Exception exception) {
			// Any failure, including a non-numeric REQUESTID, is logged, and the response is
			// returned with success false.
			log.log(Level.SEVERE, "Exception in getting Data for AccessControl workflow details", exception);
		}
		response.put("success", success);
		return response;
	}
	
	/**
	 * Applies one bulk edit to every account in ACCOUNTID: session recording, password-reset
	 * setting, notes, password policy and custom fields. Each account is updated through
	 * PersistenceHandler.updateAccount. Read-only servers are refused, and exceptions are rethrown
	 * as RuntimeException.
	 */
	public static JSONObject saveBulkAccounts(HttpServletRequest request){
	    JSONObject json = new JSONObject();
    try {
		// On a read-only server the response holds only the refusal text under "response".
		if (ClientUtil.isROServer()) {
			json.put("response",
					I18NUserUtil.getMsg("java.view.ro_cannot_perform_this_operation"));
			return json;
		}
			String[] accIds = AuthorizationUtil.getParameterValues(request, "ACCOUNTID");
			String passPolicy = request.getParameter("rule");
			String rdpRecord = request.getParameter("rdpRecord");
			String cliRecord = request.getParameter("cliRecord");
			String passwordRst = request.getParameter("dormantAcc");
			String notes = request.getParameter("SysDesc");
			String ipAddress = ClientUtil.getRemoteHost(request);
			String loginUser = request.getUserPrincipal().getName();
			String type = AuditConstants.bulkEditOperation;
			String bulkOperationReason = I18NUserUtil.getMsg("java.AuditConstants.Bulk_Account_Operation_Performed_Reason");
			String orgNotes = notes;
			// Custom fields are collected from the request. When file contents are present, the
			// helper's two-element list replaces both the field hash and the file hash.
			HashMap accUdfHash = PersistenceHandler.getCustomFieldHash(request, "accountdefaultvalue");
			ArrayList list1 = UserDefinedFields.addAccountAddnlFileContents(request, accUdfHash);
			HashMap<String, InputStream> accFileHash = new HashMap<String, InputStream>();
			if (!list1.isEmpty()) {
				accUdfHash = (HashMap) list1.get(0);
				accFileHash = (HashMap) list1.get(1);
			}
			Map<String, ByteArrayInputStream> accByteArrayMap = new HashMap<String, ByteArrayInputStream>();
			// File columns ACOLUMN_FILE1 to ACOLUMN_FILE4 are each passed through encryptCert,
			// including keys with no uploaded stream.
			for (int j = 1; j <= 4; j++) {
				String key = "ACOLUMN_FILE" + j;
				InputStream inputStream = accFileHash.get(key);
				accByteArrayMap.put(key,PMPAPI.getInstance().getPMPED().encryptCert(inputStream));
			}
			int clientType = PMPAPIUtil.getClientType(request);
			// One bulk-operation audit is written before the loop, and then each account is
			// updated on its own.
			if (accIds != null) {
				PersistenceHandler.resourceAudit(
						I18NUserUtil.getMsg("java.operation.bulk_operation"), "N/A", loginUser, ipAddress, type,
						bulkOperationReason, null, null, clientType);
				for (int i = 0; i < accIds.length; i++) {
					List<String> editedFields=  new ArrayList<>();
					Long accId = Long.parseLong(accIds[i]);
					String accName = PMPUtils.getAccountName(accId);
					Long resourceId = PMPNotificationUtils.getResourceId(accId);
					String resourceName = PersistenceHandler.getResourceName(resourceId);
					String osType = PersistenceHandler.getOSType(resourceName);
					Long osId = PersistenceHandler.getOsId(osType);
					String syncType = ResourceUtils.getSyncType(osId);
					ArrayList osResourceLabels = ResourceUtils.getTypeLabels(osId, false);
					// Each flag is true when the type's label list exists and does not contain the
					// given label. The notes and policy edits below depend on these flags.
					boolean containsNotes = (osResourceLabels != null)
							&& (!osResourceLabels.contains("PMP__ACC__Notes"));
					boolean containsPasswordPolicy = (osResourceLabels != null)
							&& (!osResourceLabels.contains("PMP__ACC__Password Policy"));
                    // Each recording option stays "hide" unless the sync type is windowsdomain or
                    // the auto-logon helpers include a matching RDP entry (for RDP) or a Telnet,
                    // SSH or SQL entry (for CLI).
                    String rdpRecordClass = "hide";
                    String cliRecordClass = "hide";
                    ArrayList autoLogonHelper = PMPUtils.getAutoLogonHelper(osType, request);
                    if ((autoLogonHelper != null) && (autoLogonHelper.size() > 0)) {
                        if (("windowsdomain".equalsIgnoreCase(syncType)) || (autoLogonHelper.indexOf("Windows Remote Desktop") != -1) || (autoLogonHelper.contains("RDP Console Session"))) {
                            rdpRecordClass = "pmpshow";
						}
                        if ("windowsdomain".equalsIgnoreCase(syncType) || autoLogonHelper.indexOf("Telnet") != -1 || autoLogonHelper.indexOf("SSH") != -1
								|| autoLogonHelper.contains("Legacy SSH") || autoLogonHelper.indexOf("SQL") != -1) {
                            cliRecordClass = "pmpshow";
					}
                    }
					String rdpon = "";
					String cliOn = "";
					String passwdRst = "";
					String select = "!";
					String enable = "1";
                    if ((autoLogonHelper != null) && (autoLogonHelper.size() > 0)) {
                        if ("windowsdomain".equalsIgnoreCase(syncType) || autoLogonHelper.indexOf("Windows Remote Desktop") != -1 || autoLogonHelper.contains("RDP Console Session")) {
                            rdpRecordClass = "pmpshow";
                        }
                        if ("windowsdomain".equalsIgnoreCase(syncType) || autoLogonHelper.indexOf("Telnet") != -1 || autoLogonHelper.indexOf("SSH") != -1 || autoLogonHelper.contains("Legacy SSH") || autoLogonHelper.indexOf("SQL") != -1) {
                            cliRecordClass = "pmpshow";
                        }
                    }
                    // "!" in the request means leave unchanged ("select"), "1" means on and
                    // anything else means off. A hidden option is forced "on" and is not counted
                    // as edited. Example: a visible option with "0" gives "off".
                    if ("hide".equals(rdpRecordClass)) {
						rdpon = "on";
					} else if (!rdpRecord.equals(select)) {
                        rdpon = "hide".equals(rdpRecordClass) ? "on" : enable.equals(rdpRecord) ? "on" : "off";
						editedFields.add(I18NUserUtil.getMsg("jsp.admin.generalsettings.Record_RDP_Session"));
					} else {
						rdpon = "select";
					}
					
                    if ("hide".equals(cliRecordClass)) {
						cliOn = "on";
					} else if (!cliRecord.equals(select)) {
						// The label recorded for a CLI change depends on whether the OS type is in
						// the "database" resource-type category.
						Map<String,List<String>> categorisedResourceTypes =  ResourceTypeUtil.getCategorisedResourceTypes();
						List<String> dbResType = categorisedResourceTypes.get("database");
						if(dbResType.contains(osType)){
                            editedFields.add(I18NUserUtil.getMsg("jsp.admin.generalsettings.Record_CLI_SQL_Session"));
						}else{
                            editedFields.add(I18NUserUtil.getMsg("jsp.admin.generalsettings.Record_CLI_Session"));
						}
                        cliOn = "hide".equals(cliRecordClass) ? "on" : enable.equals(cliRecord) ? "on" : "off";
					} else {
						cliOn = "select";
					}
					// The password-reset option follows the same "!" / "1" convention and is
					// listed as edited whenever it is not "!".
					if (select.equals(passwordRst)) {
						passwdRst = "select";
					} else {
						editedFields.add(I18NUtil.getMsg("java.reason.Password_Resets"));
						passwdRst = enable.equals(passwordRst) ? "on" : "off";
					}
                    // Notes are reset from the submitted value on every iteration. When the notes
                    // flag is set, an empty submission keeps each account's existing notes, and a
                    // non-empty one is applied and listed as edited.
                    notes = orgNotes;
                    if (containsNotes) {
                        if ("".equals(orgNotes)) {
							notes = PMPUtils.getAccountNotes(accId);
						} else {
						editedFields.add(I18NUtil.getMsg("java.CustomImportResourcesAction.Notes"));
                        }
					}
					// The policy array holds the old and the new value. A change is listed as
					// edited only when the policy flag is set and the submission is not "!".
					String oldAccPolicy = ResourceUtils.getAccountPolicy(accId);
					String[] policy = { oldAccPolicy, passPolicy };
					String defRule = "!";
                    if ((containsPasswordPolicy) && (!passPolicy.equals(defRule))) {
						editedFields.add(I18NUtil.getMsg("java.ReportUtil.Password_Policy"));
					}
					// Reads the account row joined with its password row on PASSWDID. An account
					// id with no row is skipped without error.
					SelectQueryImpl selectQueryImpl = new SelectQueryImpl(new Table("Ptrx_Account"));
					Column column = new Column("Ptrx_Account", "*");
					selectQueryImpl.addSelectColumn(column);
					column = new Column("Ptrx_Password", "*");
					selectQueryImpl.addSelectColumn(column);
					Join join = new Join("Ptrx_Account", "Ptrx_Password", new String[] { "PASSWDID" },
							new String[] { "PASSWDID" }, 1);
					selectQueryImpl.addJoin(join);
					Criteria criteria = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), accId, 0);
					selectQueryImpl.setCriteria(criteria);
					DataObject accDobj = PersistenceHandler.persistence.get(selectQueryImpl);
					if (accDobj.containsTable("Ptrx_Account")) {
						Row accRow = accDobj.getFirstRow("Ptrx_Account");
						// BulkEditResourceAction.checkForEmptyValues works out the field values to
						// apply from the account row and the submitted fields. The result is
						// stored as additional file-column data before the account update.
						HashMap accNewUdfHash = BulkEditResourceAction.checkForEmptyValues(accUdfHash,
								accRow, editedFields,true);
						UserDefinedFields.addAccAddnlFileColumnData(accId, accNewUdfHash,true);
						// accUdfHash, not the checked hash, is passed to updateAccount, along with
						// the recording, reset and file values worked out above.
						PersistenceHandler.updateAccount(accId, accName, policy, notes, "", "", accUdfHash,
								ipAddress, loginUser, resourceName, null, null, null, null, null,accFileHash, rdpon, cliOn, null, null, null, null,
								null, passwdRst, null, true, editedFields, accByteArrayMap);
					}

				}
			}
	    } catch(DataAccessException e) {
	    	// Both catches wrap the exception in a RuntimeException, so callers get no JSON on
	    	// failure. "SUCCESS" is returned only when every account was processed.
	    	throw new RuntimeException(e);
	    } catch(Exception e) {
	    	throw new RuntimeException(e);
	    }
         	json.put("response","SUCCESS");
        return json;
	}
	
	/**
	 * Returns the current TOTP details of an account and audits the retrieval. When generation
	 * does not report status true, the response holds only a fixed default TOTP value and no audit
	 * is written.
	 */
	public static JSONObject generateTOTP(HttpServletRequest request) throws Exception {
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
        JSONObject result = new JSONObject();
        Long accountId = new Long(request.getParameter("accountId"));
        String accountName = PMPUtils.getAccountName(accountId);
        String resourceName = PersistenceHandler.getResourceName(ResourceUtils.getResourceIdFromAccountId(accountId));
        String totp="000000";
        result.put("TOTP", totp);
		// On success the whole response is replaced by the "Details" object from TOTPUtils.
		JSONObject totpResult = TOTPUtils.generateCurrentTOTP(accountId);
        if(totpResult.getBoolean("status")) {
        	result = (JSONObject)totpResult.get("Details");
			PersistenceHandler.resourceAudit(resourceName, accountName, loginUser, ipAddress, AuditConstants.totpRetrieved,I18NUserUtil.getMsg("java.AddAccountAction.NA"));
			return result;
		}
		return result;
	}
	
	/**
	 * Same as generateTOTP for the requesting user's personal mail account, without an audit
	 * entry.
	 */
	public static JSONObject generatePersonalTOTP(HttpServletRequest request) throws Exception {
        JSONObject result = new JSONObject();
        Long userId = PersistenceHandler.getUserId(request);
        Long mailAccountId = new Long(request.getParameter("mailAccountId"));
        String totp="000000";
        result.put("TOTP", totp);
		JSONObject totpResult = TOTPUtils.generatePersonalCurrentTOTP(userId,mailAccountId);
        if(totpResult.getBoolean("status")) {
        	result = (JSONObject)totpResult.get("Details");
			return result;
		}
		return result;
	}
	
	/**
	 * Lists the access-control admin group ids of the given user. A non-numeric or missing userId
	 * is logged, and success stays false.
	 */
	public static JSONObject getAccessControlAdminGroupsOfUser(HttpServletRequest request) {
		JSONObject result = new JSONObject();
		boolean success = false;
		try {
			Long userId = Long.valueOf(request.getParameter("userId"));
			if(userId != null) {
				ArrayList<String> accessControlAdminGroups = AccessControlUtils.getAccessControlAdminGroupIdsOfUserForClientSide(userId);
				result.put("accessControlAdminGroups", accessControlAdminGroups);
				success = true;
			} else {
				log.log(Level.INFO, "Exception while getting approve admin groups of the user Reason userId is null");
			}
		} catch (Exception exception) {
			log.log(Level.SEVERE, "Exception while getting approve admin groups of the user", exception);
		}
		result.put("success", success);
		return result;
	}
	
	/**
	 * Cancels the caller's pending request for a password, audits the outcome, and returns
	 * refreshed password-cell markup for the client to redraw.
	 */
	public static JSONObject cancelPasswordRequest(HttpServletRequest request) {
		JSONObject resultJSON = new JSONObject();
		boolean isCanceled = false;
		String passwordFieldValue = null;
		try {
			Long userId = PersistenceHandler.getUserId(request);
			Long passwdId = new Long(request.getParameter("PASSWDID"));
			Long accountId = ResourceUtils.getAccountId(passwdId);
			Long resourceId = PMPNotificationUtils.getResourceId(accountId);
			String osType = PersistenceHandler.getOSType(resourceId);
			String accountName = ResourceUtils.getAccountName(passwdId);
			String resourceName = ResourceUtils.getResourceName(passwdId);
			long rowIdx = new Long(request.getParameter("ROWID"));
			boolean isUserCheck = Boolean.valueOf(request.getParameter("ISUSERCHECK"));
			boolean isresourceDetails = Boolean.valueOf(request.getParameter("ISRESOURCEDETAILS"));

			String userName = request.getUserPrincipal().getName();
			String ipAddress = ClientUtil.getRemoteHost(request);
			// The cancellation outcome picks the audit constant and text. Both outcomes are
			// audited.
			isCanceled = AccessControlUtils.cancelPasswordRequest(passwdId, userId);
			if (isCanceled) {
				PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress,AuditConstants.passwordRequestCanceled, I18NUserUtil.getMsg("java.AuditConstants.Password_Cancel_password_request"));
			} else {
				PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress,AuditConstants.passwordRequestCancelationFailed, I18NUserUtil.getMsg("java.resource.password.Cancel.request.fails"));
			}
			
			// The markup is rebuilt from the access-control status for the row index and display
			// flags, with the home tab script text appended.
			passwordFieldValue = AccessControlUtils.getAccessControlStatus(userId.longValue(), resourceId.longValue(), accountId.longValue(), rowIdx, resourceName, accountName, osType, isUserCheck, isresourceDetails, request);
			passwordFieldValue = passwordFieldValue + HomeTabTransformer.getScriptText();
		} catch (Exception exception) {
			// Failures are logged without the exception. passwordFieldValue stays null, so the
			// response has no passwordFieldValue key, and isCanceled may still be true if the
			// failure came after cancelling.
			log.log(Level.SEVERE, "Exception while canceling password request");
		}
		resultJSON.put("isCanceled", isCanceled);
		resultJSON.put("passwordFieldValue", passwordFieldValue);
		return resultJSON;
	}

}

/*
 * Applies the offline-access settings posted in one request to each listed user or user group, and
 * writes an audit entry for every setting that changed. For each id inside the organisation's id
 * range, the stored settings are the baseline, or the defaults when none are stored. Each posted
 * flag is normalised, compared with that baseline, and a localized change note is appended to a
 * comma-joined reason string. The settings are then saved through PMPOfflineUtils and the reason
 * string is split into audit records. One response is sent after all ids, and it reports failure
 * if any id failed.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class OfflineUserSettings extends DefaultViewController implements WebConstants
{
    private static Logger logger = Logger.getLogger(OfflineUserSettings.class.getName());

    @Override
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception 
    {
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
		boolean isSuccess = true;
		// A missing ISUSERGROUP parameter gives false, so the ids are then treated as user ids
		// rather than group ids.
		boolean isuserGroup = Boolean.valueOf(request.getParameter("ISUSERGROUP"));
		// This is the success message by default; any failing id replaces it with the error
		// message for the whole response.
		String message = I18N.getMsg("java.client.action.ConfigureOffline_Offline_Settings",new Object[]{});
		Hashtable hash = null;
		String userIds[] = AuthorizationUtil.getParameterValues(request, "USER_ID");
		// idRange holds the lowest and highest allowed ids, and the check below treats both ends
		// as inclusive.
		Long idRange[]= MSPUtil.getOrgIdRange();
		Long startId = idRange[0];
		Long endId = idRange[1];
		for(int i = 0; i < userIds.length; i++){
			String userId = userIds[i];
			// Parsing happens outside the try block, so a non-numeric id throws
			// NumberFormatException out of processEvent; ids processed earlier in the loop stay
			// saved.
			Long userIdLong = Long.parseLong(userId);
			// Ids outside the organisation range are skipped without an update, an audit entry or
			// any effect on isSuccess.
			if(userIdLong<startId || userIdLong>endId) continue;
			
			String reason = "";
			if(isuserGroup){
				hash = PMPOfflineUtils.getOfflineUserGroupSettings(new Long(userId));
			}
			else{
				hash = PMPOfflineUtils.getOfflineUserSettings(new Long(userId));
			}
			// With nothing stored, the default settings become the baseline, so changes are
			// reported relative to the defaults.
			if(hash == null || (hash != null && hash.isEmpty())){
				hash = PMPOfflineUtils.getDefaultUserSettings();
			}
			String isXLS = request.getParameter("IS_XLS");
			// Any value other than "true" becomes "false", while an absent parameter stays null.
			// Boolean.valueOf reads null as false for the comparison, but the null itself is
			// passed to the update. The flags below are normalised the same way.
			if(isXLS != null && !isXLS.equals("true")) {
				isXLS = "false";
			}
			// A note is appended only when the posted flag differs from the baseline; each note is
			// prefixed with ", ", so the string reads ", note1, note2".
			if(hash != null && (Boolean) hash.get("IS_XLS") != Boolean.valueOf(isXLS)) {
				if(Boolean.valueOf(isXLS)){
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_as_XLS",new Object[]{});
				}
				else{
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_as_XLS_disabled",new Object[]{});
				}
			}
			String isReason = request.getParameter("IS_REASON");
			if(isReason != null && !isReason.equals("true")) {
				isReason = "false";
			}
			if(hash != null && (Boolean) hash.get("IS_REASON") != Boolean.valueOf(isReason)) {
				if(Boolean.valueOf(isReason)) {
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_User_is_forced",new Object[]{});
				}
				else{
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_User_is_not_forced",new Object[]{});
				}
			}
			String isPassword = request.getParameter("IS_PASSWORD");
			if(isPassword != null && !isPassword.equals("true")) {
				isPassword = "false";
			}
			if(hash != null && (Boolean) hash.get("IS_PASSWORD") != Boolean.valueOf(isPassword)) {
				if(Boolean.valueOf(isPassword)) {
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Passwords_are",new Object[]{});
				}
				else{
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Passwords_are_not",new Object[]{});
				}
			}
			String isCert = request.getParameter("IS_CERT");
			// Unlike the other flags, IS_CERT counts as enabled whenever the parameter is present,
			// whatever its value, and is never null.
			isCert = request.getParameter("IS_CERT")!=null?"true" : "false";
			if(hash != null && (Boolean) hash.get("IS_CERT") != Boolean.valueOf(isCert)) {
				if(Boolean.valueOf(isCert)) {
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_Files_XLS",new Object[]{});
				}
				else{
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_Files_disabled",new Object[]{});
				}
			}
			String isHTML = request.getParameter("IS_HTML");
			if(isHTML != null && !isHTML.equals("true")) {
				isHTML = "false";
			}
			if(hash != null && (Boolean) hash.get("IS_HTML") != Boolean.valueOf(isHTML)) {
				if(Boolean.valueOf(isHTML)) {
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_as",new Object[]{});
				}
				else{
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_as_disabled",new Object[]{});
				}
			}
			String isReset = request.getParameter("IS_RESET");
			// Reset is forced to "false" when FeatureEditionMapper reports feature (byte)28 as
			// disabled, whatever was posted.
			if((isReset != null && !isReset.equals("true")) ||
					!FeatureEditionMapper.featureEnabled((byte)28)) {
				isReset = "false";
			}
			if(hash != null && (Boolean) hash.get("IS_RESET") != Boolean.valueOf(isReset)) {
				if(Boolean.valueOf(isReset)) {
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Reset_passwords_enabled",new Object[]{});
				}
				else{
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Reset_passwords_disabled",new Object[]{});
				}
			}
			String resetDays = request.getParameter("RESET_DAYS");
			String resetHours = request.getParameter("RESET_HOURS");
			// Missing interval fields default to 1 day and 0 hours, both for the comparison and
			// for saving.
			if(resetDays == null) {
				resetDays = "1";
			}
			if(resetHours == null) {
				resetHours = "0";
			}
			if(hash != null) {
				long dHours = (Long) hash.get("RESET_HOURS");
				long dDays = (Long) hash.get("RESET_DAYS");
				// Days and hours produce one combined note if either differs; a non-numeric value
				// throws NumberFormatException here, outside the try block.
				if(dHours != new Long(resetHours).longValue() || dDays != new Long(resetDays).longValue()) {
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Reset_passwords_time_interval",new Object[]{});
				}
			}
			String isSync = request.getParameter("IS_SYNC");
			if(isSync != null && !isSync.equals("true")){
				isSync = "false";
			}
			if(hash != null && (Boolean) hash.get("IS_SYNC") != Boolean.valueOf(isSync)) {
				if(Boolean.valueOf(isSync)) {
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_to_Dropbox",new Object[]{});
				}
				else{
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Export_to_Dropbox_disabled",new Object[]{});
				}
			}
			String isDelete = request.getParameter("IS_DELETE");
			if(isDelete != null && !isDelete.equals("true")) {
				isDelete = "false";
			}
			if(hash != null && (Boolean) hash.get("IS_DELETE") != Boolean.valueOf(isDelete)) {
				if(Boolean.valueOf(isDelete)) {
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Reset_automatically_delete",new Object[]{});
				}
				else{
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Reset_automatically_delete_disabled",new Object[]{});
				}
			}
			String deleteDays = request.getParameter("DELETE_DAYS");
			String deleteHours = request.getParameter("DELETE_HOURS");
			if(deleteDays == null) {
				deleteDays = "1";
			}
			if(deleteHours == null) {
				deleteHours = "0";
			}
			if(hash != null) {
				long dHours = (Long) hash.get("DELETE_HOURS");
				long dDays = (Long) hash.get("DELETE_DAYS");
				if(dHours != new Long(deleteHours).longValue() || dDays != new Long(deleteDays).longValue()) {
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_delete_passwords_time_interval",new Object[]{});
				}
			}
			
			String isResetSync = request.getParameter("IS_RESET_SYNC");
			if(isResetSync != null && !isResetSync.equals("true")) {
				isResetSync = "false";
			}
			if(hash != null && (Boolean) hash.get("IS_RESET_SYNC") != Boolean.valueOf(isResetSync)) {
				if(Boolean.valueOf(isResetSync)) {
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Reset_passwords_exported",new Object[]{});
				}
				else{
					reason = reason + ", "+I18N.getMsg("java.client.action.ConfigureOffline_Reset_passwords_exported_disabled",new Object[]{});
				}
			}

			try {
				// Settings are saved before the audit entries are written, so a failing audit
				// leaves the new settings stored while the response reports an error.
				PMPOfflineUtils.updateOfflineUserSettings(isuserGroup, new Long(userId), isXLS, isReason, isPassword, isCert, isHTML, isReset, resetDays, resetHours, isSync, isDelete, deleteDays, deleteHours, isResetSync);
				String userName = "";
				if(isuserGroup){
					userName = AuditUtils.getUserGroupName(new Long(userId));
					// Group names get the localized user-group label in parentheses, so audit
					// entries tell groups apart from users.
					userName = userName + " ("+I18N.getMsg("pmp.vct.User_Group",new Object[]{})+")";
				}
				else{
					userName = PMPUtils.getUserName(new Long(userId));
				}
				// One audit entry per changed setting, or a single generic entry when nothing changed
				String [] reasons = reason.split(",");
				if(reasons == null || reason.equals("")){
					PersistenceHandler.userAudit(userName, loginUser, ipAddress,AuditConstants.offlineAccessConfigured);
				}
				else {
					// Example: reason ", A, B" splits into "", " A" and " B"; the loop audits " B"
					// and then " A" and skips the leading empty piece, so entries keep a leading
					// space.
					for(int j = reasons.length - 1; j >= 0; j--){
						if(reasons[j].equals("")) {
						} else {
							PersistenceHandler.userAudit(userName, loginUser, ipAddress,AuditConstants.offlineAccessConfigured,reasons[j]);
						}
					}
				}
			}
			catch(Exception ex) {
				// The loop continues with the next id, and isSuccess is never set back to true, so
				// a single failure makes the whole response an error.
				ex.printStackTrace();
				logger.log(Level.SEVERE, "Exception while configuring offline settings...", ex);
				message = I18N.getMsg("java.client.action.ConfigureOffline_Error_Offline_Settings",new Object[]{});
				isSuccess = false;
				}
			}
		// One response covers all ids; if every id was skipped as out of range, it still reports
		// success.
		return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
    }
}

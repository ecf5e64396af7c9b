/*
 * Manages per-user folders that group password accounts: creating, renaming, deleting and listing
 * folders, mapping accounts into them, and building tree nodes for the folder section of the
 * navigation tree. Actions is the entry layer: it reads the logged-in user where needed, calls
 * UserFolder for database work and wraps outcomes in Result objects whose toJSON gives status,
 * value and reason. UserFolder reads through Query, which either runs raw SQL row by row or goes
 * through the persistence layer for select and update; raw SQL folder reads add getMSPCriteria so
 * only ids inside the current organization's range come back. JSTreeHandler turns folder rows into
 * tree node JSON and marks the folder pinned as the user's preferred view, and
 * UserFolder.canDelete consults that same pinned id. The header's open state comes from a
 * per-thread value, so setHeaderStateInThreadLocal must run earlier in the same thread than isOpen
 * for it to have any effect.
 */
package com.adventnet.passtrix.client.usertag;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AjaxTreeUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state; the only shared mutable data are the static allowedViews list and the
 * static tree helper inside JSTreeHandler.
 */
public class UserFoldersController {
    /**
     * Prefix used for tree node ids, group type, layout path and pinned-view values; a folder with
     * id 7 becomes node id "UserFolders7", and a preferred view of "UserFolders7" parses back to 7
     * in getPinnedFolderId.
     */
    public static final String IDENTIFIER = "UserFolders";
    private static final Logger LOGGER = Logger.getLogger(UserFoldersController.class.getName());
    
    /**
     * Returns true unless the DISABLE_USERFOLDER setting is on; any exception while reading the
     * setting is logged and the method returns false, so a failed lookup hides the feature rather
     * than showing it.
     */
    public static Boolean isFeatureEnabled() {
        try {
            return !PMPUtils.isSettingEnabled("DISABLE_USERFOLDER");
        } catch(Exception e){
            // The message goes out at INFO while the full stack trace is logged only at FINEST;
            // the same pairing is used in every catch block below.
            LOGGER.log(Level.INFO, e.getMessage());
					LOGGER.log(Level.FINEST, e.getMessage(), e);
        }
        return false;
    }
    
		/**
		 * Records a user audit entry using the existing audit types and messages.
		 * 
		 * @param loginUser login user name
		 * @param ipAddress ip address of the request
		 * @param type auditType mapped to Type/audit.properties
		 * @param message message string
		 * @return Boolean
		 */
		public static Boolean addUserAudit(String loginUser, String ipAddress, String type, String message) {
			try {
				// The login user is passed as both of the first two arguments of the audit call.
				PersistenceHandler.userAudit(loginUser, loginUser, ipAddress, type, message);
				return true;
			}
			catch (Exception e) {
				LOGGER.log(Level.INFO, e.getMessage());
				LOGGER.log(Level.FINEST, e.getMessage(), e);
				return false;
			}
		}
		
		
		// Restricts the query to accounts mapped to the given folder by joining the folder mapper table.
		public static String applyQueryChangesForAllmyPasswordQuery(String sqlQuery, String folderId, String join) {
			// This exact join text must appear in sqlQuery; String.replace matches it literally
			// and case-sensitively, so a query that spells it differently is returned unchanged,
			// without the folder restriction.
			String oldChar = "left join Ptrx_Account on Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID";
			
			// Parsing through Long lets only a number reach the SQL text, e.g. " 12 " becomes
			// "12"; a non-numeric value throws NumberFormatException and a null folderId throws
			// NullPointerException, both to the caller.
			String numericFolderId = Long.valueOf(folderId.trim()).toString();
			
			// join supplies the join kind, e.g. "inner" gives "... inner join
			// PTRX_USERFOLDERACCOUNTMAPPER on ... FOLDERID=12", which keeps only accounts mapped
			// to folder 12, whereas a left join keeps every account row.
			String newChar = oldChar+" "+join+" join PTRX_USERFOLDERACCOUNTMAPPER on Ptrx_Account.accountid=PTRX_USERFOLDERACCOUNTMAPPER.accountid and PTRX_USERFOLDERACCOUNTMAPPER.FOLDERID="+numericFolderId;
			
			// Every occurrence of the join text is replaced, so a query containing it twice
			// receives the folder join twice.
			return sqlQuery.replace(oldChar, newChar);
		}
    
    /**
     * Node type handed to the tree builder for both the folders header node and each folder node.
     */
    static class Constants {
        static final String NODE_TYPE = "predefined";
    }
    
    /**
     * Mutable outcome holder returned by every Actions method; fields are package-visible, so
     * Actions sometimes assigns status and result directly, and each setter returns this so calls
     * can be chained.
     */
    public static class Result<T> {
        Boolean status;
        String reason;
        T result;
        
        /**
         * With result left null, toJSON leaves out the value key, because org.json's put removes a
         * key whose value is null; the same applies to a null status or reason.
         */
        public Result(Boolean status, String reason) {
            this.status = status;
            this.reason = reason;
            this.result = null;
        }
        
        public Result(Boolean status, String reason, T result) {
            this.status = status;
            this.reason = reason;
            this.result = result;
        }
        
        public Boolean status() {
            return this.status;
        }
        
        public Result<T> setStatus(Boolean status) {
            this.status = status;
            return this;
        }
        
        public String reason() {
            return this.reason;
        }
        
        public Result<T> setReason(String reason) {
            this.reason = reason;
            return this;
        }
        
        public T result() {
            return result;
        }
        
        public Result<T> setResult(T result) {
            this.result = result;
            return this;
        }
        
        /**
         * Maps the fields onto the keys status, value and reason, in that shape for every Action
         * result.
         */
        public JSONObject toJSON() {
            JSONObject rtnJson = new JSONObject();
            rtnJson.put("status", status);
            rtnJson.put("value", result);
            rtnJson.put("reason", reason);
            return rtnJson;
        }
        
        @Override
        public String toString() {
            return "Result{" +
                    "status=" + status +
                    ", reason='" + reason + '\'' +
                    ", result=" + result +
                    '}';
        }
        
        /**
         * Writes the toString form at FINE, so it appears only when that level is enabled on the
         * given logger.
         */
        public void log(Logger loggerInsance) {
            loggerInsance.fine("[DEBUG] | [Result] = " + this.toString());
        }
    }
    
    /**
     * Entry points for folder operations; each returns a Result instead of throwing, except
     * deleteFolder, which declares Exception and lets a credential lookup failure escape.
     */
    public static class Actions {
        
        /**
         * Rejects a name the user already has, with the duplicate-name reason; otherwise inserts
         * the row and returns the new folder id with a success reason that includes the name. Any
         * exception becomes a failed Result with a generic reason, so the caller only sees status
         * false.
         */
        public static Result<Long> createNewFolder(Long userId, String name) {
            Result<Long> result =  new Result<Long>(false, "Unable to create folder");            
            try {
                // getNewNameForUserFolder returns null only when that exact name already exists
                // among the user's folders in the organization range; the isEmpty test also
                // rejects an empty name, which is reported with the duplicate-name reason.
                String generatedName = UserFolder.getNewNameForUserFolder(userId, name);
                if (null == generatedName || generatedName.isEmpty()) {
                    return  result.setReason(I18NUserUtil.getMsg("java.userfolder.addtofolders.duplicatename"));
                }
                
                Long newFolderId = UserFolder.addNewUserFolderInDB(userId, generatedName);
                result.setResult(newFolderId);
                result.status = true;
                result.setReason(I18NUserUtil.getMsg("java.audit.userfolder.create.reason", generatedName));
            }
            catch(Exception e){
                LOGGER.log(Level.INFO, e.getMessage());
					      LOGGER.log(Level.FINEST, e.getMessage(), e);
                result.setReason("Error occured in folder creation. Check logs for more info");
            }
            
            
            return result;
        }
        
        public static Result<Long> renameFolder(String oldName, String name) {
            Result<Long> result = new Result<>(false, "Unable to rename the folder");
            // This lookup sits outside the try, so an exception raised while reading the
            // credential propagates instead of producing a Result.
            Long loggedInUserId = AuthUtil.getUserCredential().getUserId();
            
            try {
                // Both lookups are scoped to the logged-in user, so a name or id belonging to
                // another user yields null, which orElseThrow turns into IllegalAccessException
                // and the catch below into the generic rename-failure reason.
                Long folderId = Optional.ofNullable(UserFolder.getFolderIdFromName(loggedInUserId, oldName))
                                    .orElseThrow(() -> new IllegalAccessException(
                                "Unable to find folder id for the given name and userid."));
                Row userFolderRow = Optional.ofNullable(UserFolder.getFolderRowObjectForUser(loggedInUserId, folderId))
                                        .orElseThrow(() -> new IllegalAccessException(
                                    "Unable to find folder for the given name and userid."));
                
                // canFolderBeRenamed is true only when this user has no folder named name;
                // renaming a folder to its current name therefore fails with the duplicate-name
                // reason.
                if (UserFolder.canFolderBeRenamed(loggedInUserId, name)) {
                    UserFolder.renameFolder(folderId, name);
                    result.setResult(folderId);
                    result.setStatus(true);
                    result.setReason(I18NUserUtil.getMsg("java.audit.userfolder.modify.reason", oldName, name));
                } else {
                    result.setReason(I18NUserUtil.getMsg("java.userfolder.addtofolders.duplicatename"));
                }
            } catch (Exception exception) {
                LOGGER.log(Level.INFO, exception.getMessage());
					      LOGGER.log(Level.FINEST, exception.getMessage(), exception);
                result.setReason("Error occured in folder rename. Check logs for more info");
            }
            
            return result;
        }
        
        public static Result<Boolean> deleteFolder(Long folderId) throws Exception {
            Long loggedInUserId = AuthUtil.getUserCredential().getUserId();
            Boolean stat = UserFolder.deleteFolder(folderId, loggedInUserId);
            
            try {
                // UserFolder.deleteFolder catches its own errors and reports them as false, so
                // this try only guards the localized message lookup; if that throws, the fallback
                // below returns the same status with a plain "Success" or "Failed" reason.
                return new Result<Boolean>(stat, stat ? I18NUserUtil.getMsg("java.audit.userfolder.delete.reason") : I18NUserUtil.getMsg("java.audit.userfolder.delete.reason.fail"), stat);
            } catch (Exception exception) {
                LOGGER.log(Level.INFO, exception.getMessage());
					      LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            }
            
            return new Result<>(stat, stat ? "Success" : "Failed", stat);
        }
        
        /**
         * Marks every folder isMapped false, giving the same JSON shape as the account-aware lists
         * without querying any mappings.
         */
        public static Result<ArrayList<JSONObject>> listFoldersCreatedByUser(Long userId) {
            ArrayList<JSONObject> userFolderObjects = UserFolder.getFolderDetailsOwnedByUser(userId);
            userFolderObjects.forEach(folderObj -> folderObj.put("isMapped", false));
            return new Result<>(true, "success", userFolderObjects) ;
        }
        
        public static Result<ArrayList<JSONObject>> listFoldersCreatedByUserWithAccountMappedStatus(Long userId, Long accountId) {
            ArrayList<Long> mappedFolderIds = UserFolder.getFolderIdsMappedForAccountByUser(userId, accountId);
            ArrayList<JSONObject> userFolderObjects = UserFolder.getFolderDetailsOwnedByUser(userId);
            userFolderObjects.forEach(folderObj -> {
                // The JSON "id" is stored as a string, and getLong parses it so it can be compared
                // with the Long ids from the mapper query; e.g. mapped [3, 5] and folders 3, 4, 5
                // give true, false, true.
                folderObj.put("isMapped", mappedFolderIds.contains(folderObj.getLong("id")));
            });
            return new Result<>(true, "success", userFolderObjects) ;
        }
				
				/**
				 * For a single edit (fromBulk false) the first account id is used to flag and sort
				 * folders; for a bulk edit mappings are not checked and every folder is returned
				 * unmapped. A null or empty array gives a failed Result, and a non-numeric first
				 * id throws NumberFormatException to the caller.
				 */
				public static Result<ArrayList<JSONObject>> listFoldersCreatedByUserWithAccountMappedStatus(Long userId, String[] accountId, Boolean fromBulk) {
            Result<ArrayList<JSONObject>> rtnObj;
            if(accountId != null && accountId.length > 0) {
                if(!fromBulk){
                    rtnObj = listFoldersCreatedByUserWithAccountMappedStatusWithSelectedSort(userId, Long.valueOf(accountId[0]));
                }
                else{
                    rtnObj = listFoldersCreatedByUser(userId);
                }
                return rtnObj;
            }
            return  new Result<>(false, "failed");
        }
				
				/**
				 * Puts mapped folders first and unmapped ones after, each group keeping the name
				 * order from the query; e.g. folders A, B, C with only C mapped come back as C, A,
				 * B. A null or non-positive accountId gives a failed Result.
				 */
				public static Result<ArrayList<JSONObject>> listFoldersCreatedByUserWithAccountMappedStatusWithSelectedSort(Long userId, Long accountId) {
            if(accountId != null && accountId > 0) {
                ArrayList<Long> mappedFolderIds = UserFolder.getFolderIdsMappedForAccountByUser(userId, accountId);
                ArrayList<JSONObject> userFolderObjects = UserFolder.getFolderDetailsOwnedByUser(userId);
                ArrayList<JSONObject> selectedFolders = new ArrayList<JSONObject>();
                ArrayList<JSONObject> unSelectedFolders = new ArrayList<JSONObject>();
                userFolderObjects.forEach(folderObj -> {
                    Boolean isMapped = mappedFolderIds.contains(folderObj.getLong("id"));
                    folderObj.put("isMapped", isMapped);
                    if(isMapped){
                        selectedFolders.add(folderObj);
                    }
                    else{
                        unSelectedFolders.add(folderObj);
                    }
                });
                // Appending the unmapped folders to selectedFolders makes that list the full,
                // reordered result.
                unSelectedFolders.forEach(userFolderObject -> {
                    selectedFolders.add(userFolderObject);
                });
                return new Result<>(true, "success", selectedFolders) ;
            }
            return new Result<>(false, "failed");
        }
        
        /**
         * Adds mappings for selFolders, then removes those for delSeleFolders, across every
         * account in accountIds; each step is skipped and counts as success when its folder list
         * is null or empty. Status is true only if both steps report success, and the reason is
         * always empty.
         */
        public static Result<Boolean> configureMapping(Long userId, String[] accountIds, String[] selFolders, String[] delSeleFolders) {
            Boolean addFolderStatus = UserFolder.mapAccountsToFolders(userId, accountIds, selFolders);
            Boolean removeFolderStatus = UserFolder.removeFolderMappingforAccounts(userId, accountIds, delSeleFolders);
            return new Result<>(addFolderStatus && removeFolderStatus, "");
        }
        
        public static Result<JSONObject> getFolderInfo(Long userId, Long folderId) {
            try {
                Result<JSONObject> result =  new Result<>(true, "");
                result.result = UserFolder.getFolderDetailsByFId(folderId);
                // The result is true unless the folder is pinned as the user's default view on
                // either tab. An unknown folderId still gives status true, with a JSON holding
                // only canDelete, because getFolderDetailsByFId returns an empty object when no
                // row matches.
                result.result.put("canDelete",UserFolder.canDelete(folderId, userId));
                return result;
            } catch (Exception exception) {
                LOGGER.log(Level.INFO, exception.getMessage());
					      LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            }
            return new Result<>(false, "Failed to retrive");
        }
        
    }
    
    /**
     * Builds the JSON for the folders section of the navigation tree: one header node plus one
     * node per owned folder.
     */
    public static class JSTreeHandler {
        
        /**
         * Tab names for which a pinned folder is looked up; canDelete reads them by position, so
         * index 0 must stay AutoLogonTab and index 1 PasswordTab.
         */
        public static ArrayList<String> allowedViews = new ArrayList<>();
        
        static {
            allowedViews.add("AutoLogonTab");
            allowedViews.add("PasswordTab");
        }
        
        /**
         * One tree helper instance shared by all callers of this class.
         */
        private static AjaxTreeUtils ajaxTreeUtilInst = new AjaxTreeUtils();
        
        /**
         * Collects the table-view parameters attached to a folder node; passType and name are
         * HTML-encoded before being stored, and groupId uses the same "UserFolders" plus id form
         * as the node id. passType must already be a String here or the cast throws.
         */
        private static JSONObject getTableViewDetailsForFolderNode(JSONObject folderInfo) {
            JSONObject tabelDetails = new JSONObject();
            tabelDetails.put("userId", folderInfo.get("userId"));
            tabelDetails.put("passType", IAMEncoder.encodeHTML((String)folderInfo.get("passType")));
            tabelDetails.put("groupType", IDENTIFIER);
            tabelDetails.put("viewTitle", IAMEncoder.encodeHTML((String)folderInfo.get("name")));
            tabelDetails.put("tableViewName", MSPUtil.getViewName(IDENTIFIER));
            tabelDetails.put("childTableLayoutName", "components/" + IDENTIFIER);
            tabelDetails.put("isShowResourcesPasswords", false);
            tabelDetails.put("groupId", IDENTIFIER + folderInfo.get("id"));
            // A query-string fragment that begins with "&", e.g. "&GROUPID=7", for appending to an
            // existing query string.
            tabelDetails.put("tableViewParams", "&GROUPID=" + folderInfo.get("id"));
            tabelDetails.put("folderId", folderInfo.get("id"));
            return tabelDetails;
        }
        
        /**
         * Reads the preferred view for the tab, RESOURCETABVIEW for PasswordTab and HOMETABVIEW
         * for AutoLogonTab; a value such as "UserFolders12" yields 12. Any other view name, a
         * preference naming something else, or a parse failure yields 0, which callers treat as no
         * pinned folder.
         */
        static Long getPinnedFolderId(Long userId, String viewName) {
            try {
                String upView = null;
                if("PasswordTab".equals(viewName)) {
                    upView = AutoLogonHelperUtil.getUserPreferredView("RESOURCETABVIEW", userId);
                } else if("AutoLogonTab".equals(viewName)) {
                    upView = AutoLogonHelperUtil.getUserPreferredView("HOMETABVIEW", userId);
                }
                if(upView != null && upView.startsWith(IDENTIFIER)){
                    // replace removes every occurrence of the prefix, not only the leading one,
                    // before the remainder is parsed.
                    return Long.valueOf(upView.replace(IDENTIFIER, "").trim());
                }
            } catch (Exception exception) {
                LOGGER.log(Level.INFO, exception.getMessage());
					      LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            }
            return 0L;
        }
        
        private static String getNodeIcon(Long pinnedFolderId, Long folderId) {
            String icon = "icon-pin tr-icons treePin";
            // The greater-than-zero test keeps the 0 that means "no pinned folder" from matching
            // any folder; pinnedFolderId must not be null or unboxing throws.
            if (pinnedFolderId > 0 && pinnedFolderId.equals(folderId)) {
                icon = "icon-default-pin tr-icons treePinDefault";
            }
            return icon;
        }
        
        /**
         * AutoLogonTab.ec is used for that view name and PasswordTab.ec for any other; passType
         * and name are URL-encoded while userId and id are appended as they are. When viewName is
         * absent, get throws, the exception is logged and an empty URL is returned.
         */
        private static String getURLForFolderNode(JSONObject folderInfo) {
            String url = "", viewName;
            try {
                viewName = folderInfo.get("viewName").toString();
                
                if("AutoLogonTab".equals(viewName)){
                    url = "AutoLogonTab.ec?USERID=" + folderInfo.get("userId") + "&PASSTYPE=" +
                            IAMEncoder.encodeURL(String.valueOf(folderInfo.get("passType")))
                            + "&GROUP_TYPE=" + IDENTIFIER + "&viewTitle=" + IAMEncoder
                            .encodeURL(String.valueOf(folderInfo.get("name")))
                            + "&GROUPID=" + folderInfo.get("id") + "&tableViewName="
                            + MSPUtil.getViewName(IDENTIFIER);
                } else {
                    url = "PasswordTab.ec?USERID=" + folderInfo.get("userId") + "&PASSTYPE=" +
                            IAMEncoder.encodeURL(String.valueOf(folderInfo.get("passType")))
                            + "&GROUP_TYPE=" + IDENTIFIER + "&viewTitle=" + IAMEncoder
                            .encodeURL(String.valueOf(folderInfo.get("name")))
                            + "&tableViewName=" + MSPUtil.getViewName(IDENTIFIER)
                            + "&GROUPID=" + folderInfo.get("id");
                }
                
            } catch (Exception exception) {
                LOGGER.log(Level.INFO, exception.getMessage());
                LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            }
            return url;
        }
        
        /**
         * The node id "UserFolders" plus the folder id ties the node to its folder; getLong on
         * pinnedFolderId and id needs both keys present, which getFolderJsonForTree ensures by
         * setting them before calling.
         */
        private static JSONObject constructNodeJsonForFolder(JSONObject folderInfo,
                                                             ArrayList<String> openedNodes) {
            JSONObject node = ajaxTreeUtilInst.constructJson(IDENTIFIER + folderInfo.get("id").toString(), IDENTIFIER, folderInfo.getString("name"),false, 
                    getNodeIcon(folderInfo.getLong("pinnedFolderId"), folderInfo.getLong("id")), getURLForFolderNode(folderInfo), false, Constants.NODE_TYPE, folderInfo.getLong("userId"), openedNodes, getTableViewDetailsForFolderNode(folderInfo));
            // The folder id is also copied onto the node itself, next to the prefixed node id.
            node.put("folderId", folderInfo.get("id"));
            return node;
        }
        
        /**
         * Builds the header node for the folders section and flags it with iscustomtagheader.
         */
        public static JSONObject getNodeJSONForFolderHeader(Long userId, String viewName) throws Exception {
            Long pinnedFolderId = getPinnedFolderId(userId, viewName);
            JSONObject nodeJson = ajaxTreeUtilInst.constructJson(IDENTIFIER, "", I18NUserUtil.getMsg("java.userfolder.userfolder"), true,
                    (String)null, String.valueOf(userId), true, Constants.NODE_TYPE, userId, AjaxTreeUtils.getOpenedNodes(userId));
            nodeJson.put("iscustomtagheader", true);
            // The header opens when the user has a pinned folder for this view or the per-thread
            // tree state is anything other than "close".
            nodeJson.getJSONObject("state").put("opened", isOpen(pinnedFolderId));
            return nodeJson;
        }
        
        /**
         * Expects viewName in the "UserFolders" plus id form; the prefix is stripped, the folder
         * is loaded by id alone and its table-view details are returned with isFolder true. On any
         * failure, such as a non-numeric remainder, a JSON with status false and the exception
         * message is returned instead.
         */
        public static JSONObject getPinnedFolderJson(String viewName) throws Exception {
            JSONObject returnObj;
            try {
                Long folderId = Long.valueOf(viewName.replace(IDENTIFIER, "").trim());
                // For an id with no row this returns an empty JSON, so reading userId in
                // getTableViewDetailsForFolderNode throws and the error JSON is returned.
                JSONObject folderJSON = UserFolder.getFolderDetailsByFId(folderId);
                folderJSON.put("passType", ResourceUtils.getHomeView());
                returnObj = getTableViewDetailsForFolderNode(folderJSON).put("isFolder", true);
            } catch (Exception exception) {
                LOGGER.log(Level.INFO, exception.getMessage());
                LOGGER.log(Level.FINEST, exception.getMessage(), exception);
                returnObj = new JSONObject();
                returnObj.put("status",false);
                returnObj.put("error",exception.getMessage());
            }
            return returnObj;
        }
        
        /**
         * Builds one node per folder the user owns, in name order; a failure before the loop
         * yields an empty array.
         */
        public static JSONArray getFolderJsonForTree(Long userId, String viewName) {
            JSONArray array = new JSONArray();
            try {
                ArrayList<String> openedNodes = AjaxTreeUtils.getOpenedNodes(userId);
                // Adds the header identifier to the opened-node list handed to every folder node.
                openedNodes.add(IDENTIFIER);
                
                ArrayList<JSONObject> nodesArray = UserFolder.getFolderDetailsOwnedByUser(userId);
                String passType = ResourceUtils.getHomeView();
                Long pinnedFolderId = getPinnedFolderId(userId, viewName);
                
                // Each folder is wrapped in its own try, so one folder that fails to convert is
                // logged and skipped while the rest still appear.
                nodesArray.forEach(node -> {
                    try {
                        // These three keys are what constructNodeJsonForFolder and
                        // getURLForFolderNode read, so they must be set before the node is built.
                        node.put("passType", passType);
                        node.put("pinnedFolderId", pinnedFolderId);
                        node.put("viewName", viewName);
                        array.put(constructNodeJsonForFolder(node, openedNodes));
                    } catch (Exception exception) {
                        LOGGER.log(Level.INFO, exception.getMessage());
                        LOGGER.log(Level.FINEST, exception.getMessage(), exception);
                    }
                });
            } catch (Exception exception) {
                LOGGER.log(Level.INFO, exception.getMessage());
                LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            }
            return array;
        }
        
        /**
         * Stores the header's open or close value for the current thread, where isOpen reads it.
         */
        public static void setHeaderStateInThreadLocal(String value) {
            PMPThreadLocal.setTreeStateFolders(value);
        }
        
        /**
         * A pinned folder forces the header open; otherwise it is open only when a state is stored
         * and it is not "close". E.g. pinned 0 with state "open" gives true, pinned 0 with no
         * state gives false.
         */
        public static Boolean isOpen(Long pinnedFolderId) {
            String state = PMPThreadLocal.getTreeStateFolders();
            if (pinnedFolderId > 0L) {
                return true;
            }
            if (state != null && !"close".equals(state)) {
                return true;
            }
            return false;
        }
        
    }
    
    /**
     * Helpers over the relational and persistence layers so folder code passes callbacks instead
     * of handling connections or rows.
     */
    private static class Query {
        /**
         * Runs a raw SQL string, applies rowOutConstructor to each row and passes the value to
         * finalOutConstructor when one is given; with a null consumer the row function runs only
         * for its side effects. Exceptions are logged and not rethrown, so callers see empty or
         * partial results rather than a failure, despite the throws clause.
         */
        private static <V> void excecute(String query, Function<DataSet, V> rowOutConstructor,
                                         Consumer<V> finalOutConstructor) throws Exception {
            RelationalAPI relapi = null;
            try {
                relapi = RelationalAPI.getInstance();
                Connection conn = relapi.getConnection();
                // try-with-resources closes the DataSet, and the finally closes the connection
                // whether or not iteration succeeds.
                try (DataSet dataSet = relapi.executeQuery(query, conn)) {
                    while (dataSet.next()) {
                        // A null from the row function reaches the consumer as null; consumers
                        // that must skip such values check for null themselves.
                        V processedRowData = Optional.ofNullable(rowOutConstructor.apply(dataSet))
                                                     .orElse(null);
                        if (finalOutConstructor != null) {
                            finalOutConstructor.accept(processedRowData);
                        }
                    }
                } finally {
                    if (conn != null) {
                        conn.close();
                    }
                }
            } catch (Exception exception) {
                LOGGER.log(Level.INFO, exception.getMessage());
                LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            }
        }
        
        /**
         * Reads a DataObject through the persistence layer; callers test containsTable before
         * reading any row from it.
         */
        private static DataObject select(SelectQuery query) throws Exception {
            return PersistenceHandler.persistence.get(query);
        }
        
        /**
         * Applies a mapping callback to the selected DataObject and returns whatever it produces.
         */
        private static <T> T select(SelectQuery query, Function<DataObject, T> callBack) throws Exception {
            return callBack.apply(select(query));
        }
        
        /**
         * Writes the DataObject and returns the object the persistence layer hands back, from
         * which addNewUserFolderInDB reads the new ID.
         */
        private static DataObject update(DataObject dob) throws Exception {
            return PersistenceHandler.update(dob);
        }
        
        private static <T> T update(DataObject dob, Function<DataObject, T> callBack) throws Exception {
            return callBack.apply(PersistenceHandler.update(dob));
        }
        
    }
    
    /**
     * Database work on folder rows (Ptrx_UserFolders with ID, USERID, NAME) and on their account
     * mappings (Ptrx_UserFolderAccountMapper with ACCOUNTID, FOLDERID).
     */
    public static class UserFolder {
        
        /**
         * Returns name unchanged when the user has no folder of exactly that name and null
         * otherwise; List.contains compares with String.equals, so the check is case-sensitive and
         * only covers folders inside the organization range.
         */
        static String getNewNameForUserFolder(Long userId, String name) {
            String generatedName = name;
            int counter = 1;
            ArrayList<String> allFolderNames = getFolderNamesOwnedByUser(userId);
            if (allFolderNames.contains(generatedName)) {
                return null;
            }
            
            return generatedName;
        }
        
        /**
         * Inserts a row carrying only USERID and NAME; ID is not set here and is read back from
         * the DataObject the update returns.
         */
        static Long addNewUserFolderInDB(Long userId, String name) throws Exception {
            DataObject addDO = PersistenceHandler.getNewDO();
            Row newRow = new Row("Ptrx_UserFolders");
            newRow.set("USERID", userId);
            newRow.set("NAME", name);
            addDO.addRow(newRow);
            addDO = Query.update(addDO);
            // If the returned object lacks the folder table, IllegalAccessException reaches the
            // caller, which createNewFolder turns into a failed Result.
            if (addDO.containsTable("Ptrx_UserFolders")) {
                return addDO.getFirstRow("Ptrx_UserFolders").getLong("ID");
            }
            throw new IllegalAccessException("The returned data object is does not contains Ptrx_UserFolders .");
        }
        
        /**
         * Selects the user's folders within the organization range, ordered by NAME ascending, and
         * collects one value per row built by constructor. Building the query is inside the try,
         * so a null userId or an organization range failure ends in an empty list.
         */
        static <V> ArrayList<V> getFoldersListForUser(Long userId, Function<DataSet, V> constructor) {
            ArrayList<V> folderNames = new ArrayList<>();
            try {
                Query.excecute("SELECT * FROM Ptrx_UserFolders WHERE " + "USERID" + " = " +
                        userId.toString() + " AND " + getMSPCriteria("Ptrx_UserFolders", "ID") +
                        " ORDER BY " + "NAME" + " ASC", constructor, folderNames::add);
            } catch (Exception exception) {
                LOGGER.log(Level.INFO, exception.getMessage());
                LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            }
            return folderNames;
        }
        
        static ArrayList<String> getFolderNamesOwnedByUser(Long userId) {
            return getFoldersListForUser(userId, QueryConstructors.folderNamesCreatedByUser);
        }
        
        /**
         * Each JSON holds id, name and userId as strings, as built by QueryConstructors.
         */
        static ArrayList<JSONObject> getFolderDetailsOwnedByUser(Long userId) {
            return getFoldersListForUser(userId, QueryConstructors.folderDetailsCreatedByUser);
        }
        
        /**
         * Looks the row up by ID alone, sets NAME and writes it back; ownership must be confirmed
         * beforehand, as Actions.renameFolder does.
         */
        private static void renameFolder(Long folderId, String name) throws Exception {
            DataObject dataObject = PersistenceHandler
                    .getObjects("Ptrx_UserFolders", new Criteria(Column.getColumn("Ptrx_UserFolders", "ID"), folderId, 0));
            Row row = dataObject.getFirstRow("Ptrx_UserFolders");
            row.set("NAME", name);
            dataObject.updateRow(row);
            Query.update(dataObject);
        }
        
        /**
         * Returns true when no row of this user has newName; any error leaves the result false,
         * which blocks the rename.
         */
        static Boolean canFolderBeRenamed(Long userId, String newName) {
            Boolean status = false;
            try {
                SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_UserFolders"));
                selectQuery.addSelectColumn(Column.getColumn("Ptrx_UserFolders", "*"));
                selectQuery.setCriteria(new Criteria(Column.getColumn("Ptrx_UserFolders", "NAME"), newName,
                        0).and(new Criteria(Column.getColumn("Ptrx_UserFolders", "USERID"), userId,
                        0)));
                
                DataObject dataObject = Query.select(selectQuery);
                if (dataObject.containsTable("Ptrx_UserFolders")) {
                    // When a row matches, Java equals on the stored name decides, so only an
                    // exact, case-sensitive match blocks the rename.
                    status = !newName.equals(dataObject.getFirstRow("Ptrx_UserFolders").getString("NAME"));
                } else {
                    status = true;
                }
            } catch (Exception exception) {
                LOGGER.log(Level.INFO, exception.getMessage());
                LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            }
            return status;
        }
        
        /**
         * Returns the row only when folderId belongs to userId, otherwise null, which renameFolder
         * treats as not found.
         */
        private static Row getFolderRowObjectForUser(Long userId, Long folderId) throws Exception {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_UserFolders"));
            selectQuery.addSelectColumn(Column.getColumn("Ptrx_UserFolders", "*"));
            selectQuery.setCriteria(new Criteria(Column.getColumn("Ptrx_UserFolders", "ID"), folderId,
                    0).and(new Criteria(Column.getColumn("Ptrx_UserFolders", "USERID"), userId,
                    0)));
            DataObject dataObject = Query.select(selectQuery);
            if (dataObject.containsTable("Ptrx_UserFolders")) {
                return dataObject.getFirstRow("Ptrx_UserFolders");
            }
            return null;
        }
        
        /**
         * Resolves a name to an ID within one user's folders, returning null when none matches;
         * with several matching rows the first is used.
         */
        private static Long getFolderIdFromName(Long userId, String name) throws Exception {
            DataObject dataObject = PersistenceHandler
                    .getObjects("Ptrx_UserFolders", new Criteria(Column.getColumn("Ptrx_UserFolders", "USERID"), userId, 0)
                            .and(new Criteria(Column.getColumn("Ptrx_UserFolders", "NAME"), name,
                                    0)));
            if (dataObject.containsTable("Ptrx_UserFolders")) {
                return dataObject.getFirstRow("Ptrx_UserFolders").getLong("ID");
            }
            return null;
        }
        
        /**
         * Loads by ID alone, with no user or organization check; id and userId keep their database
         * types here, unlike the string values from QueryConstructors, and a missing row gives an
         * empty JSON.
         */
        static JSONObject getFolderDetailsByFId(Long folderId) throws Exception {
            SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_UserFolders"));
            query.addSelectColumn(Column.getColumn("Ptrx_UserFolders", "*"));
            query.setCriteria(new Criteria(Column.getColumn("Ptrx_UserFolders", "ID"), folderId.toString(),
                    0));
            return Query.select(query, dataObject -> {
                Row rowData = null;
                JSONObject folderJson = new JSONObject();
                try {
                    if (dataObject.containsTable("Ptrx_UserFolders")) {
                        rowData = dataObject.getFirstRow("Ptrx_UserFolders");
                        folderJson.put("id", rowData.get("ID"));
                        folderJson.put("name", rowData.getString("NAME"));
                        folderJson.put("userId", rowData.get("USERID"));
                    }
                } catch (DataAccessException exce) {
                    LOGGER.log(Level.INFO, exce.getMessage());
                    LOGGER.log(Level.FINEST, exce.getMessage(), exce);
                }
                return folderJson;
            });
        }
        
        
        /**
         * Joins folders to mapper rows for one account, restricted to this user and the
         * organization range and sorted by name. The query is built before the try, so a null id
         * or a range lookup failure propagates to the caller.
         */
        static <V> ArrayList<V> getFoldersInfoForUserIdAndAccountId(Long userId, Long accountId,
                                                                    Function<DataSet, V> fConstructor) {
            ArrayList<V> folderInfoList = new ArrayList<>();
            String query = "SELECT * FROM Ptrx_UserFolders INNER JOIN Ptrx_UserFolderAccountMapper" +
                    " ON FOLDERID = ID AND ACCOUNTID = " + accountId.toString() + " WHERE " + "USERID" +
                    " = " + userId.toString() + " AND " + getMSPCriteria("Ptrx_UserFolders", "ID") +
                    " ORDER BY " + "NAME" + " ASC";
            try {
                
                // Null values from fConstructor are dropped here, so a row whose column cannot be
                // read does not appear in the list.
                Query.excecute(query, fConstructor, data -> {
                    if (data != null) {
                        folderInfoList.add(data);
                    }
                });
            } catch (Exception exception) {
                LOGGER.log(Level.INFO, exception.getMessage());
                LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            }
            return folderInfoList;
        }
        
        /**
         * Collects the RESOURCEID of every account mapped to the folder, selected by folder id
         * alone; the HashSet keeps one entry when several accounts share a resource.
         */
        public static HashSet<Long> getMappedResourceIdsForFolder(Long folderId) {
            HashSet<Long> folderInfoList = new HashSet<>();
            String query =
                    "SELECT PTRX_USERFOLDERACCOUNTMAPPER.FOLDERID, PTRX_ACCOUNT.ACCOUNTID, PTRX_ACCOUNT.RESOURCEID FROM "
                            + "Ptrx_UserFolderAccountMapper INNER JOIN Ptrx_Account" +
                            " ON PTRX_ACCOUNT.ACCOUNTID = PTRX_USERFOLDERACCOUNTMAPPER.ACCOUNTID" +
                            " WHERE FOLDERID = " + folderId.toString();
            try {
                // A row whose RESOURCEID cannot be read contributes 0 to the set.
                Query.excecute(query, rowData -> {
                                   try {
                                       return rowData.getAsLong("RESOURCEID");
                                   } catch (SQLException exeception) {
                                       LOGGER.log(Level.INFO, exeception.getMessage());
                                       LOGGER.log(Level.FINEST, exeception.getMessage(), exeception);
                                   }
                                   return 0L;
                               }
                    , folderInfoList::add);
            } catch (Exception exception) {
                LOGGER.log(Level.INFO, exception.getMessage());
                LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            }
            return folderInfoList;
        }
        
        /**
         * Returns the IDs of this user's folders that hold accountId; an unreadable ID yields
         * null, which the consumer in getFoldersInfoForUserIdAndAccountId skips.
         */
        public static ArrayList<Long> getFolderIdsMappedForAccountByUser(Long userId, Long accountId) {
            return getFoldersInfoForUserIdAndAccountId(userId, accountId, rowData -> {
                try {
                    return rowData.getLong("ID");
                } catch (SQLException e) {
                    LOGGER.log(Level.INFO, e.getMessage());
                    LOGGER.log(Level.FINEST, e.getMessage(), e);
                }
                return null;
            });
        }
        
        static Boolean deleteFolder(Long folderId, Long ownerId) {
            try {
                // Deletion is refused when the folder is pinned on either tab; the delete criteria
                // combine ID and USERID, so only a row owned by ownerId can match.
                if (canDelete(folderId, ownerId)) {
                    PersistenceHandler.delete(new Criteria(Column.getColumn("Ptrx_UserFolders", "ID"), folderId,
                            0).and(new Criteria(Column.getColumn("Ptrx_UserFolders", "USERID"), ownerId,
                            0)));
                    return true;
                }
            } catch (Exception exception) {
                LOGGER.log(Level.INFO, exception.getMessage());
                LOGGER.log(Level.FINEST, exception.getMessage(), exception);
            }
            
            return false;
        }
        
        /**
         * Compares folderId with the pinned id of each allowed view; getPinnedFolderId returns 0
         * when nothing is pinned, so any real folder id passes. An unexpected error returns false,
         * which blocks deletion.
         */
        private static Boolean canDelete(Long folderId, Long userId) {
            try {
                Long pinnedFolderId_ConnTab = JSTreeHandler.getPinnedFolderId(userId, JSTreeHandler.allowedViews.get(0));
                Long pinnedFolderId_PassTab = JSTreeHandler.getPinnedFolderId(userId, JSTreeHandler.allowedViews.get(1));
                if (pinnedFolderId_ConnTab.equals(folderId) || pinnedFolderId_PassTab.equals(folderId)) {
                    return false;
                }
            } catch (Exception exception) {
                LOGGER.log(Level.INFO, exception.getMessage());
                LOGGER.log(Level.FINEST, exception.getMessage(), exception);
                return false;
            }
            return true;
        }
        
        /**
         * Maps each account id to the ids of this user's folders that already contain it, e.g. {9:
         * [3, 5], 10: [3]}; an account with no mappings gets no key.
         */
        private static HashMap<Long, ArrayList<Long>> getAccountsAndFoldersMappingForUser(Long userId, String[] accountIds) throws Exception {
            HashMap<Long, ArrayList<Long>> map = new HashMap<>();
            // Only numeric account ids are placed in the IN clause
            String[] numericAccountIds = accountIds == null ? null : Arrays.stream(accountIds)
                    .map(accountId -> Long.valueOf(accountId).toString()).toArray(String[]::new);
            // A non-numeric account id fails during the parse above with NumberFormatException,
            // which leaves this method and is caught by the calling map or remove method.
            String query = "SELECT * FROM Ptrx_UserFolderAccountMapper INNER JOIN " +
                    "Ptrx_UserFolders ON FOLDERID = ID AND USERID = " + userId + " WHERE " +
                    "ACCOUNTID" + " IN (" + PMPUtils.buildString(",", numericAccountIds) + ")";
            // The row function fills the map directly, so no consumer is passed; its boolean
            // return value is discarded.
            Query.excecute(query, dataRow -> {
                try {
                    Long accountId = dataRow.getLong("ACCOUNTID");
                    Long folderId = dataRow.getLong("FOLDERID");
                    if (!map.containsKey(accountId)) {
                        map.put(accountId, new ArrayList<Long>());
                    }
                    map.get(accountId).add(folderId);
                    return true;
                } catch (Exception exception) {
                    LOGGER.log(Level.INFO, exception.getMessage());
                    LOGGER.log(Level.FINEST, exception.getMessage(), exception);
                }
                return false;
            }, null);
            return map;
        }
        
        /**
         * Adds a mapper row for every pair of account and folder where the folder is owned by the
         * user and the pair is not already mapped, collecting all rows in one DataObject written
         * by a single update. E.g. accounts [9], folders [3, 4], existing {9: [3]}, owned {3, 4,
         * 7} adds only (9, 4). A null or empty folderIds does nothing and returns true.
         */
        static Boolean mapAccountsToFolders(Long userId, String[] accountIds, String[] folderIds) {
            if (folderIds != null && folderIds.length > 0) {
                try {
                    HashMap<Long, ArrayList<Long>> account_FoldersList = getAccountsAndFoldersMappingForUser(userId, accountIds);
                    DataObject dataObject = PersistenceHandler.getNewDO();
                    HashSet<Long> ownedFolderIds = new HashSet<>();
                    // Owned ids come from the string "id" in each folder JSON, parsed to Long so
                    // they compare with the parsed request ids.
                    getFolderDetailsOwnedByUser(userId).forEach(folder -> ownedFolderIds.add(Long.valueOf(folder.getString("id"))));
                    
                    Arrays.stream(accountIds).forEach(accountId -> {
                        // Accounts absent from the map get a fresh empty list, so every owned
                        // folder counts as unmapped for them.
                        ArrayList<Long> mappedFolders = Optional.ofNullable(account_FoldersList.get(Long.valueOf(accountId))).orElse(new ArrayList<>());
                        Arrays.stream(folderIds).forEach(folderId -> {
                            if (ownedFolderIds.contains(Long.valueOf(folderId)) && !mappedFolders.contains(Long.valueOf(folderId))) {
                                Row rowObj = new Row("Ptrx_UserFolderAccountMapper");
                                // The request strings are stored as given; both were already
                                // parsed as numbers in the checks above, so a non-numeric value
                                // fails before reaching this point.
                                rowObj.set("ACCOUNTID", accountId);
                                rowObj.set("FOLDERID", folderId);
                                try {
                                    dataObject.addRow(rowObj);
                                } catch (DataAccessException exception) {
                                    LOGGER.log(Level.INFO, exception.getMessage());
                                    LOGGER.log(Level.FINEST, exception.getMessage(), exception);
                                }
                            }
                        });
                    });
                    // The update runs even when no row was added to the DataObject.
                    PersistenceHandler.update(dataObject);   
                    return true;
                } catch (Exception exception) {
                    LOGGER.log(Level.INFO, exception.getMessage());
                    LOGGER.log(Level.FINEST, exception.getMessage(), exception);
                    return false;
                }
            }
            return true;
        }
        
        /**
         * Deletes the mapper row for each requested pair that is already present; pairs not mapped
         * are skipped, and the mapping query only joins this user's folders, so other users'
         * mappings are never selected. A null or empty folderIds does nothing and returns true.
         */
        static Boolean removeFolderMappingforAccounts(Long userId, String[] accountIds,
                                                      String[] folderIds) {
            if (folderIds != null && folderIds.length > 0) {
                try {
                    HashMap<Long, ArrayList<Long>> account_FoldersList =
                            getAccountsAndFoldersMappingForUser(userId, accountIds);
                    // A null accountIds with a non-empty folder list throws inside the try and the
                    // method returns false.
                    Arrays.stream(accountIds).forEach(accountId -> {
                        ArrayList<Long> mappedFolders = Optional.ofNullable(account_FoldersList.get(Long.valueOf(accountId))).orElse(new ArrayList<>());
                        Arrays.stream(folderIds).forEach(folderId -> {
                            if (mappedFolders.contains(Long.valueOf(folderId))) {
                                Row rowObj = new Row("Ptrx_UserFolderAccountMapper");
                                rowObj.set("ACCOUNTID", accountId);
                                rowObj.set("FOLDERID", folderId);
                                try {
                                    // Each pair is deleted by its own call with a Row holding both
                                    // key columns; a failed delete is logged and the loop moves on
                                    // to the next pair.
                                    PersistenceHandler.persistence.delete(rowObj);
                                } catch (DataAccessException exception) {
                                    LOGGER.log(Level.INFO, exception.getMessage());
                                    LOGGER.log(Level.FINEST, exception.getMessage(), exception);
                                }
                            }
                        });
                    });
                    return true;
                } catch (Exception exception) {
                    LOGGER.log(Level.INFO, exception.getMessage());
                    LOGGER.log(Level.FINEST, exception.getMessage(), exception);
                    return false;
                }
            }
            return true;
        }
        
        /**
         * Row mappers for getFoldersListForUser; a read failure gives "" for a name or a partly
         * filled JSON instead of an exception.
         */
        private static class QueryConstructors {
            /**
             * Yields just the NAME column, which getNewNameForUserFolder compares against the
             * requested name.
             */
            static Function<DataSet, String> folderNamesCreatedByUser = rowData -> {
                try {
                    return rowData.getAsString("NAME");
                } catch (SQLException exeception) {
                    LOGGER.log(Level.INFO, exeception.getMessage());
                    LOGGER.log(Level.FINEST, exeception.getMessage(), exeception);
                }
                return "";
            };
            static Function<DataSet, JSONObject> folderDetailsCreatedByUser = rowData -> {
                JSONObject nodeJson = new JSONObject();
                try {
                    nodeJson.put("id", rowData.getAsString("ID"));
                    nodeJson.put("name", rowData.getAsString("NAME"));
                    nodeJson.put("userId", rowData.getAsString("USERID"));
                } catch (SQLException exception) {
                    LOGGER.log(Level.INFO, exception.getMessage());
                    LOGGER.log(Level.FINEST, exception.getMessage(), exception);
                }
                return nodeJson;
            };
        }
        
        /**
         * Builds the SQL condition that limits an ID column to the current organization's range.
         * Without MSP mode it is "(1 = 1)", which matches every row; with it, a range of 1000 to
         * 1999 gives "(Ptrx_UserFolders.ID BETWEEN '1000' AND '1999')".
         */
        public static String getMSPCriteria(String tableName, String columnName) {
            Long orgId = null;
            String mspCriteria = "(1 = 1)";
            if (MSPUtil.isMSPEnabled) {
                // The organization id comes from the current thread, so this must run on a thread
                // where it has been set.
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance()
                                                                      .getOrganizationIdRange();
                // An organization missing from the map leaves idRange null and the next line
                // throws NullPointerException to the caller.
                Long[] idRange = orgIdRangeMap.get(orgId);
                Long startId = idRange[0];
                Long endId = idRange[1];
                mspCriteria =
                        "(" + tableName + "." + columnName + " BETWEEN '" + startId + "' AND '" + endId + "')";
            }
            return mspCriteria;
        }
        
    }
    
}

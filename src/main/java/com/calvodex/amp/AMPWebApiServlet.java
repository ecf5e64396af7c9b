/*
 * Serves a JSON web API for connection management over GET and POST. Each handler splits the
 * request URI on "/" and passes the pieces, with the request, to AMPRequestUtils.grepResource to
 * get a resource key. It then switches on that key to call a helper, usually parsing ids from
 * request parameters and adding the caller's user id, login name or remote host. The helper's
 * JSONObject is printed to the response writer. A few GET branches print a JSONArray and return
 * early, and the GET "DownloadFiles" branch streams a binary file instead. Any exception is
 * logged, and the writer is closed in finally.
 */
package com.calvodex.amp;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.CppCsharpConnect;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProductUtil;
import com.adventnet.passtrix.client.action.HandshakeManager;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.passtrix.virtualterminal.UploadSCP;
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.amp.audit.AMPAuditConstants;
import com.calvodex.amp.audit.AMPAuditUtils;
import com.calvodex.amp.proxyServer.HttpJumpServerUtil;
import com.calvodex.amp.proxyServer.HttpsTargetConnectionUtil;
import com.calvodex.amp.utils.AMPDiscovery;
import com.calvodex.amp.utils.BulkEditConnection;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no instance fields: every call makes its own writer and JSON object, so any state that
 * requests share lives in the static helpers they call.
 */
public class AMPWebApiServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;
    /**
     * Shared by both handlers: every exception they catch is logged here, because none is sent
     * back to the client.
     */
    private static Logger logger = Logger.getLogger(AMPWebApiServlet.class.getName());

    /**
     * Resolves "..", "." and symbolic links through getCanonicalPath before the prefix test, and
     * appends File.separator so a sibling such as /srv/tmpX does not match base /srv/tmp. Example:
     * base /srv/tmp and file /srv/tmp/../etc/x give canonical /srv/etc/x, which does not start
     * with "/srv/tmp/", so the result is false. The base directory itself also gives false because
     * its own path has no trailing separator. An IOException from resolving either path goes to
     * the caller.
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Read-side endpoints: the response is JSON for every key except "DownloadFiles", which writes
     * raw bytes to the output stream.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        PrintWriter out = null;
        try {
            String URI = request.getRequestURI();
            // For "/ctx/api/getlogindata" this gives ["", "ctx", "api", "getlogindata"], with an
            // empty first element from the leading slash.
            String[] endPointPath = URI.split("/");
			String reqType = request.getParameter("requestType");
			// The writer is opened only for non-download requests, because the servlet API throws
			// IllegalStateException when getOutputStream is called after getWriter. For
			// "DownloadFiles", out stays null, so the final println and the close in finally are
			// both skipped.
			if (!"DownloadFiles".equals(reqType)) {
				response.setCharacterEncoding("UTF-8");
				response.setContentType("application/json");
				out = response.getWriter();
			}
            JSONObject json = new JSONObject();
            // A switch on a null String throws NullPointerException, which the outer catch logs;
            // no body is written in that case.
            switch (AMPRequestUtils.grepResource(request, endPointPath)) {
                case "getlogindata":
                    json = AMPIndex.getLoginData(request);
                    break;
                case "getcontextmodel":
                    json = AMPModelController.getContextModel(request);
                    break;
                case "getConnectionGroupAction":
                    JSONArray connectionGroupActionMenu = AMPUtils.getConnectionGroupActionMenu(request);
                    // Prints the array itself rather than a wrapping object, then returns early;
                    // the finally block still closes the writer.
                    out.println(connectionGroupActionMenu);
                    return;
                case "validateConnectionGroupName":
                    // Boolean.valueOf(null) is false, so a missing IS_EDIT means add mode and
                    // GROUP_ID is never read. In edit mode a missing or non-numeric GROUP_ID
                    // throws NumberFormatException, which is logged, and the response stays empty.
                    boolean isEdit = Boolean.valueOf(request.getParameter("IS_EDIT"));
                    String groupName = request.getParameter("GROUP_NAME");
                    Long groupId = isEdit ? Long.valueOf(Long.parseLong(request.getParameter("GROUP_ID"))) : null;
                    json = ManageConnections.isGroupNameValid(isEdit, groupName, groupId);
                    break;
                case "getGroupTreeModel":
                    JSONArray groupTreeModel = ConnectionGroupUtils.getLinearGroupTreeModel();
                    out.println(groupTreeModel);
                    return;
                case "GET_CONNECTIONS":
                    json = ConnectionUtils.fetchAccounts();
                    break;
                case "GET_CONNECTION_FOR_ACCOUNT":
                    Long accountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
                    json = ConnectionUtils.getConnectionTileModelForAccount(accountId);
                    break;
                case "getConnectionsForGroup":
                    JSONObject connectionTileView = new JSONObject();
                    // Two cases return every account: IS_ALL_CONNECTION true, or GROUP_ID equal to
                    // 0. Any other id returns only the connections of that group.
                    boolean isAllConnections = Boolean.valueOf(request.getParameter("IS_ALL_CONNECTION"));
                    JSONObject connectionObject = new JSONObject();
                    if (!isAllConnections) {
                        groupId = Long.parseLong(request.getParameter("GROUP_ID"));
                        // After parseLong the boxed id can never be null, so only the comparison
                        // with 0 decides the branch.
                        if (groupId != null && groupId.equals(0L)) {
                            connectionObject = ConnectionUtils.fetchAccounts();
                        } else {                                                            //connections list for that group
                            connectionObject = ConnectionGroupUtils.getConnectionsForGroup(groupId);
                        }
                    } else {
                        connectionObject = ConnectionUtils.fetchAccounts();
                    }
                    // The client reads the connection data under "MODEL", not at the top level.
                    connectionTileView.put("MODEL", connectionObject);
                    json = connectionTileView;
                    break;
                case "moveConnectionGroup":
                    groupId = Long.parseLong(request.getParameter("GROUP_ID"));
                    Long currentParentId = Long.parseLong(request.getParameter("CURRENT_PARENT_ID"));
                    Long previousParentId = Long.parseLong(request.getParameter("OLD_PARENT_ID"));
                    // The previous parent is passed before the current one, the reverse of the
                    // order in which the parameters are read.
                    json = ConnectionGroupUtils.moveGroup(groupId, previousParentId, currentParentId);
                    break;
                case "getBreadCrumbs":
                    groupId = Long.parseLong(request.getParameter("GROUP_ID"));
                    JSONArray path = new JSONArray();
                    // Group id 0 skips the lookup and returns an empty array "[]".
                    if (!groupId.equals(0L)) {
                        path = ConnectionGroupUtils.getPath(groupId);
                    }
                    out.println(path);
                    return;
                case "GET_AMP_JS_VALUES":
                    // Collects client boot values in one object: i18n script, context path, theme
                    // path, license and edition flags, and the caller's feature roles.
                    String I18NString = ProductUtil.getProdDetailsUpdatedProperty(I18N.generateI18NScript());
                    String contextValue = request.getContextPath();
                    // The default is built by string concatenation, so a missing THEME_DIR
                    // attribute becomes the text "null" rather than a null reference. That is why
                    // the next line also compares with "null".
                    String cssPath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
                    if (cssPath == null || "null".equals(cssPath)) {
                        String homeDir = System.getProperty("server.dir");
                        String serverHome = homeDir == null ? System.getProperty("server.home") : homeDir;
                        // Builds an absolute theme path from server.dir, or from server.home when
                        // server.dir is unset. Example: server.dir /opt/app and build number N
                        // give /opt/app/webapps/PassTrix/themes/passtrix/VN. Backslashes are then
                        // turned into forward slashes so Windows paths also work as URL paths.
                        cssPath = serverHome + File.separator + "webapps" + File.separator + "PassTrix" + File.separator + "themes" + File.separator + "passtrix" + File.separator + "V" + StandAloneUtils.AMP_BUILD_NO;
                        cssPath = cssPath.replace("\\", "/");
                        // Stores a relative theme path in the JVM-wide css.path property, so later
                        // requests skip this branch. The request that first takes this branch
                        // returns the absolute path built above, while later requests return the
                        // relative stored value.
                        System.setProperty("css.path", ((File.separator + "themes" + File.separator + "passtrix" + File.separator + "V" + StandAloneUtils.AMP_BUILD_NO).replace("\\", "/")));
                    }
                    Wield wield = Wield.getInstance();
                    String type = wield.getUserType();
                    boolean isEvalutionEdition = false;
                    // EVALUATION_DAYS is added only when the license user type is "T"; in every
                    // other case the key is absent and IS_EVALUATION_EDITION is false.
                    if ("T".equals(type)) {
                        isEvalutionEdition = true;
                        long days = wield.getEvaluationDays();
                        json.put("EVALUATION_DAYS", days);
                    }
					Boolean isAdmin = request.isUserInRole("Administrator");
					json.put("IS_ADMIN", isAdmin);
					json.put("PRODUCT_CATEGORY",PMPLicenseUtil.getProductCategory());
                    json.put("IS_EVALUATION_EDITION", isEvalutionEdition);
                    json.put("CSS_PATH", cssPath);
                    json.put("I18NJSON", I18NString);
                    json.put("CONTEXT_VALUE", contextValue);
                    json.put("BUILD_NUMBER", PersistenceHandler.getProductBuildNumber());
                    // True if either the SSL or the SSH feature is licensed.
                    json.put("IS_SSL_OR_SSH_LICENSED", (FeatureEditionMapper.isSSLLicensed() || FeatureEditionMapper.isSSHLicensed()));
                    json.put("isGlobalShare", PMPUtils.isSettingEnabled("GLOBAL_SHARE_AMP"));
                    // Each flag is the result of isUserInRole for the role name mapped to that
                    // feature, so the client can hide actions the caller lacks.
                    json.put("isManageRoleAvailable",request.isUserInRole(Roles.FeatureRole.get("ManageConnection").roleName));
                    json.put("isShowActiveSession",request.isUserInRole(Roles.FeatureRole.get("RemoteSessionRecording").roleName));
                    json.put("isShowRoleReq",request.isUserInRole(Roles.FeatureRole.get("RoleCustomization").roleName));
                    json.put("isShowPassReq",request.isUserInRole(Roles.FeatureRole.get("AccessControl_Authorize").roleName));
                    json.put("isWebNotify",request.isUserInRole(Roles.FeatureRole.get("WebNotification").roleName));
                    break;
                case "GET_INDEX_MODEL":
                    json = AMPIndex.getAmpIndex(request);
                    break;
                case "GET_PREFIX_HTML_MODEL":
                    json = PrefixHTMLCode.getPrefixHTMLModel(request);
                    break;
                case "GET_INITIAL_MODEL":
                    // Combines the index model and the prefix HTML model in one response, building
                    // both from the same request.
                    json.put("AMP_INDEX", AMPIndex.getAmpIndex(request));
                    json.put("PREFIX_HTML_CODE", PrefixHTMLCode.getPrefixHTMLModel(request));
                    break;
                case "GET_RDP_MODEL":
                    json = RAIL.getRAILModel(request);
                    break;
                case "GET_SSH_MODEL":
                    json = SSH.getSSHModel(request);
                    break;
                case "GET_VNC_MODEL":
                    json = VNC.getVNCModel(request);
                    break;
                case "GET_SQL_MODEL":
                    json = SQL.getSQLModel(request);
                    break;
                case "GET_JOIN_OR_COLLABORATE_MODEL":
                    json = ShadowConnection.getJoinOrCollaborateModel(request);
                    break;
                case "GET_DEFAULT_TAB_NAME":
                    json.put("DEFAULT_TAB_NAME", I18NUtil.getMsg("defaultTab.connections"));
                    break;
                case "GET_FAVOURITE_CONNECTIONS":
                    // The favourites, owned and recent lists are all scoped to the caller's user
                    // id, which is taken from the request.
                    Long userId = PersistenceHandler.getUserId(request);
                    json = ConnectionUtils.getFavouriteConnections(userId);
                    break;
                case "GET_OWNED_CONNECTIONS":
                    userId = PersistenceHandler.getUserId(request);
                    json = ConnectionUtils.getOwnedConnections(userId);
                    break;
                case "GET_RECENTLY_ACCESSED":
                    userId = PersistenceHandler.getUserId(request);
                    json = ConnectionUtils.getRecentlyAccessedConnections(userId);
                    break;
                case "ConnectionViewAction":
                    // Prints the menu JSON directly and returns, so the common println at the end
                    // is skipped.
                    out.println(AMPIntegUtil.getResourceActionsMenuJson(request));
                    return;
                case "getPasswordFieldValue":
                    json.put("passwordValue", AMPPMPIntegUtil.getPasswordFieldValue(request));
                    break;
                case "GET_SESSION":
                    String auditIdString = request.getParameter("AUDIT_ID");
                    // AUDIT_ID is optional and becomes null when absent. SESSION_TYPE and
                    // CONNECTION_TYPE are required, and parseInt throws NumberFormatException when
                    // either is missing.
                    Long auditId = auditIdString != null ? Long.valueOf(Long.parseLong(auditIdString)) : null;
                    int sessionType = Integer.parseInt(request.getParameter("SESSION_TYPE"));
                    int connectionType = Integer.parseInt(request.getParameter("CONNECTION_TYPE"));
                    String searchOption = request.getParameter("SEARCH_OPTION");
                    String searchText = request.getParameter("SEARCH_TEXT");
                    json = SessionUtil.getAllSessions(auditId, sessionType, connectionType, searchOption, searchText);
                    break;
                case "REFRESH_SESSION":
                    auditIdString = request.getParameter("MAX_AUDIT_ID");
                    // Same parameter rules as GET_SESSION, except that the optional id is read
                    // from MAX_AUDIT_ID and passed to the refresh call.
                    Long maxAuditId = auditIdString != null ? Long.valueOf(Long.parseLong(auditIdString)) : null;
                    sessionType = Integer.parseInt(request.getParameter("SESSION_TYPE"));
                    connectionType = Integer.parseInt(request.getParameter("CONNECTION_TYPE"));
                    searchOption = request.getParameter("SEARCH_OPTION");
                    searchText = request.getParameter("SEARCH_TEXT");
                    json = SessionUtil.refreshSessionModel(maxAuditId, sessionType, connectionType, searchOption, searchText);
                    break;
                case "DownloadFiles":
                    // Fetches each requested name from the remote host into
                    // server.dir/file_copy_temp_dir, using the session key in sshObj and the
                    // directory in defaultDir. It then streams either the single file or a zip of
                    // all of them.
                    String folderName[] = AuthorizationUtil.getParameterValues(request, "DownloadFileName");
					String key = request.getParameter("sshObj");
					String dir = request.getParameter("defaultDir");
					String filePath = System.getProperty("server.dir") + File.separator + "file_copy_temp_dir";
					String ipAddress = ClientUtil.getRemoteHost(request);
					String userName = AuthUtil.getUserCredential().getLoginName();
					// Each name is fetched with the same directory and session key; the caller's
					// remote host and login name are passed along with it.
					for (String name : folderName) {
						AMPIntegUtil.downloadFilesRemotely(name, dir, key,ipAddress, userName);
					}
					// One name streams that file under its own name. Several names are zipped
					// under the last segment of defaultDir: "/home/user/logs" gives "logs.zip",
					// and a trailing slash such as "/home/user/" gives ".zip".
					String outputFileName = folderName[0];
					if (folderName.length > 1) {
						outputFileName = dir.substring(dir.lastIndexOf("/") + 1) + ".zip";
						AMPIntegUtil.writeFilesToZip(filePath, folderName, outputFileName);
					}
					ServletOutputStream outStream = null;
					File fileData = null;
					try {
						fileData = new File(filePath, outputFileName);
						// The file is read only when it resolves inside the temp directory and
						// exists; otherwise nothing is written and the response body is empty.
						if (isInsideDirectory(new File(filePath), fileData) && fileData.exists()) {
							outStream = response.getOutputStream();
							response.setContentType("application/octet-stream");
							// The attachment disposition makes browsers save the file. nosniff
							// keeps them from guessing a different content type, and noopen asks
							// them not to open the file directly.
							response.setHeader("Content-Disposition","attachment; filename=" + outputFileName);
							response.setHeader("X-Download-Options", "noopen");
							response.setHeader("X-Content-Type-Options", "nosniff");
							// Reads the whole file into memory before writing it, so the file size
							// is bounded by the available heap.
							outStream.write(FileUtils.readFileToByteArray(fileData));
							outStream.flush();
							// The temp copy is removed only after a successful write; when the
							// check fails or the write throws, the file stays in the temp
							// directory.
							fileData.delete();
						}
					} catch(Exception exe) {
						logger.log(Level.SEVERE, exe.getMessage(), exe);
					} finally {
						// The output stream is opened only inside the guarded block, so it is
						// null, and not closed here, when no file was sent.
						if(outStream != null) {
							outStream.close();
						}
					}
                    break;
                case "transferFiles":
					// Copies each named file between two remote sessions through a byte array.
					// When isSrcToDesc is true, files are read from defaultDir with sshObj and
					// sent over sshObjDESC; otherwise they go the other way.
					// Boolean.parseBoolean(null) is false, so a missing flag means the
					// DESC-to-source direction.
					String folderNames[] = AuthorizationUtil.getParameterValues(request, "transferFileName");
					String keySrc = request.getParameter("sshObj");
					String dirSrc = request.getParameter("defaultDir");
					String keyDesc = request.getParameter("sshObjDESC");
					String dirDESC = request.getParameter("defaultDirDESC");
					String ipAddresss = ClientUtil.getRemoteHost(request);
					String userNames = AuthUtil.getUserCredential().getLoginName();
					byte[] dataBytes;
					Boolean isSrcToDesc = Boolean.parseBoolean(request.getParameter("isSrcToDesc"));
					filePath = System.getProperty("server.dir") + File.separator + "file_copy_temp_dir";
					for(String name:folderNames) {
						if (isSrcToDesc) {
							dataBytes = AMPIntegUtil.downloadFilesRemotely(name, dirSrc, keySrc);
							// json is replaced on every pass, so only the last file's transfer
							// result reaches the client.
							json = AMPIntegUtil.transfersFiles(dataBytes, name, keyDesc, keySrc, ipAddresss, userNames);
						} else {
							dataBytes = AMPIntegUtil.downloadFilesRemotely(name, dirDESC, keyDesc);
							json = AMPIntegUtil.transfersFiles(dataBytes, name, keySrc, keyDesc, ipAddresss, userNames);
						}
						File fileDatas = new File(filePath + "\\" + name);
						// The local copy is deleted only when the name resolves inside the temp
						// directory.
						if (isInsideDirectory(new File(filePath), new File(filePath, name))) {
							fileDatas.delete();
						}
					}
					break;
                case "GET_PLAY_BACK_MODEL":
                    json = RecordedPlayBack.getPlayBackModel(request);
                    break;
                case "PAUSE_CONNECTION":
                    // Pause and resume return an empty "{}"; the outcome of the session call is
                    // not reported.
                    String sessionId = request.getParameter("AUDIT_SES_ID");
                    HandshakeManager.pauseSession(sessionId);
                    break;
                case "RESUME_CONNECTION":
                    sessionId = request.getParameter("AUDIT_SES_ID");
                    HandshakeManager.resumeSession(sessionId);
                    break;
                //Remote App
                case "addRemoteApp":
                    // Same handler as the POST "addRemoteApp" key, so either method adds an app.
                    json=AMPServletRequestHandler.addRemoteApp(request);
                    break;
                case "isremoteAppRefNameExists":
                    json=AMPServletRequestHandler.isRemoteAppRefNameExists(request);
                    break;

                case "getRemoteAppsForAssociate":
                    json=AMPServletRequestHandler.getRemoteAppsForAssociate(request);
                    break;
                case "GET_NOTIFICATION_MODEL":
                    Long loginUserId = PersistenceHandler.getUserId(request);
                    json = NotificationListener.getNotificationModel(loginUserId);
                    break;
                case "getJSONForSecurityWarning":
                    json=AMPServletRequestHandler.getJsonForSecurityWaring(request);
                    break;
                case "INITIAL_CONN_AUDIT_FEED":
                    userId = PersistenceHandler.getUserId(request);
                    json = AMPDashboard.loadInitialConnAuditFeeds(userId);
                    break;
                case "getDiscoveryProfiles":
                    // DISCOVERY_TYPE must be an integer; a missing or non-numeric value throws and
                    // the response stays empty.
                    int discoveryId = Integer.parseInt(request.getParameter("DISCOVERY_TYPE"));
                    json = AMPDiscovery.getProfileList(discoveryId);
                    break;
                case "getNewDiscoveryProfiles":
                    discoveryId = Integer.parseInt(request.getParameter("DISCOVERY_TYPE"));
                    json = AMPDiscovery.addNewProfile(discoveryId, PersistenceHandler.getUserId(request));
                    break;
                case "getAMPConnectionTypes":
                    json=ConnectionUtils.getAMPConnectionTypes();
                    break;
                //Getting the array of userbased Connection types using userId
                case "getUserBasedAMPConnectionTypes":
                // The USERID parameter is held in connId and parsed to a Long before the lookup.
                String connId=request.getParameter("USERID");
                Long usrId=Long.parseLong(connId);
                json=ConnectionUtils.getUserBasedAMPConnectionTypes(usrId);
                break;
                case "GET_IS_HELP_DESK_ENABLED":
                    json.put("IS_HELP_DESK_ENABLED",AMPUtils.isHelpDeskEnabled());
                    json.put("NORETIEVAL_HELPDESK_ENABLED",PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK"));
                    UserUtils.getUserType(PersistenceHandler.getUserId(request));
                    // Returns the container principal's name under AD_Username; getUserPrincipal
                    // returns null for an unauthenticated request, so the name call would throw
                    // and the exception is logged.
                    String AD_Username=request.getUserPrincipal().getName();
                    json.put("AD_Username",AD_Username);
                    break;
                case "GET_HELP_DESK_STATUS":
                    json=AMPUtils.getHelpDeskStatus(request);
                    break;
                case "IS_RETRIEVAL_REASON_ENABLED":
                    long userId1=PersistenceHandler.getUserId(request);
                    // The per-user RETRIEVALREASON option is consulted only when the global
                    // setting is on, so the result is true only when both are enabled.
                    boolean retrievalReason=PMPUtils.isSettingEnabled("RETRIEVALREASON");
                    if(retrievalReason)
                        retrievalReason=PMPUtils.isUserOptionEnabled(userId1,"RETRIEVALREASON");
                    json.put("IS_RETRIEVAL_REASON_ENABLED", retrievalReason);
                    break;
                case "getTrailUrls":
                    json= AMPServletRequestHandler.getTrailUrls(request);
                    break;
                case "RESET_JUMP_SERVER":
                    break;
                case "getJumpServerConfig":
                    // Wraps the jump server configuration under a single key.
                    json.put("jumpServerConfig", HttpJumpServerUtil.getInstance().getJumpServerConfig());
                    break;
                case "getTargetConnectionDetails":
                    // Builds the target details for the resource and adds three things: whether
                    // the jump server is running for that target's isSecure flag, the session's
                    // JSESSIONIDSSO attribute, and the server name. getSession() creates a session
                    // when none exists. A null attribute drops SESSION_ID, because org.json put
                    // with a null value removes the key. getBoolean throws JSONException when
                    // isSecure is absent. The audit entry is added only after all details are
                    // built.
                    Long resourceId=Long.parseLong(request.getParameter("RESOURCE_ID"));
                    JSONObject connectionDetails= HttpsTargetConnectionUtil.getTargetConnectionDetailsFromResourceId(resourceId);
                    connectionDetails.put("isServerRunning", HttpJumpServerUtil.isJumpServerRunning(connectionDetails.getBoolean("isSecure")));
                    connectionDetails.put("SESSION_ID", request.getSession().getAttribute("JSESSIONIDSSO"));
                    connectionDetails.put("serverName", ClientUtil.getServerName());
                    json.put("connectionDetails", connectionDetails);
                    ipAddress = ClientUtil.getRemoteHost(request);
                    HttpJumpServerUtil.addAudit(resourceId, ipAddress);
                    break;
                case "getRecentlyUsedOtherAccounts":
                    {
                        Long resourceid=Long.parseLong(request.getParameter("RESOURCE_ID"));
                        Long userid=PersistenceHandler.getUserId(request);
                        json= ConnectionUtils.getRecentlyUsedOtherConnection(userid,resourceid);
                        boolean isADLogonAllowed = ClientUtil.isWindows && !ClientUtil.isDemo;
                        boolean isADUser = false;
                        Long userType = com.adventnet.passtrix.utils.UserUtils.getUserType(userid);
                        String res_syncType = PersistenceHandler.getSyncType(resourceid);
                        // The resource counts as RDP when its sync type is exactly "windowsdomain"
                        // or "windows"; a null sync type gives false.
                        boolean isRDP = "windowsdomain".equals(res_syncType) || "windows".equals(res_syncType);
                        // isADUser is true when userType is 1, or when it is 2 and the resource is
                        // RDP. When it is 3 and the resource is RDP, it is true only if the
                        // ldap.domain_name system property is set and non-empty. Every other
                        // combination leaves it false; for example, userType 2 with sync type
                        // "linux" gives false.
                        if (!userType.equals(1L) && (!userType.equals(2L) || !isRDP)) {
                            if (isRDP && userType.equals(3L)) {
                                if (System.getProperty("ldap.domain_name") != null && !"".equals(System.getProperty("ldap.domain_name"))) {
                                    isADUser = true;
                                }
                            }
                        } else {
                            isADUser = true;
                        }
                        json.put("ACCOUNT_NAME", PMPUtils.getAccountName(resourceid));
                        // The value sent under "isADLogonAllowed" is isADUser, computed above.
                        json.put("isADLogonAllowed",isADUser);
                    }
                    break;
                case "verifyHelpDeskTicket":
                    String ticketId=request.getParameter("ticketID");
                    // The account id is converted to its password id before validation, so the
                    // check runs against the account's password record.
                    Long accId = Long.parseLong(request.getParameter("accountID"));
                    String reason=request.getParameter("reason");
                    json=AMPUtils.isValidHelpDeskId(ticketId,PersistenceHandler.getPasswordId(accId),reason);
                    break;
                default:
                    // An unrecognised key still gets a JSON body with this message, unlike POST,
                    // which returns "{}".
                    json.put("message", "Invalid/Bad Request");
                    break;
            }

            // out is null only on the DownloadFiles path, whose body has already gone out through
            // the output stream.
            if (out != null) {
                out.println(json);
            }

        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            // The writer is closed on every path that opened it, including the early returns.
            try {
                if (out != null) {
                    out.close();
                }

            } catch (Exception e) {
                logger.log(Level.INFO, "Error Occured!", e);
            }
        }
    }

    /**
     * Write-side endpoints: the writer is always opened and the response type is text/HTML, even
     * though every body printed is a JSON object.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        PrintWriter out = null;
        try {
            String URI = request.getRequestURI();
            String[] endPointPath = URI.split("/");
            response.setCharacterEncoding("UTF-8");
            response.setContentType("text/HTML");
            out = response.getWriter();
            JSONObject json = new JSONObject();
            switch (AMPRequestUtils.grepResource(request, endPointPath)) {
                case "editconnection":
                case "addconnection":
                    // Adding and editing share one handler, which also gets the split URI path.
                    json = AMPRequestUtils.addConnectionHandler(request, endPointPath);
                    break;
                case "addConnectionGroup":
                    json = ManageConnections.addConnectionGroup(request);
                    break;
                case "editConnectionGroup":
                    json = ManageConnections.EditConnectionGroup(request);
                    break;
                case "deleteConnectionGroup":
                    // GROUP_ID can repeat; every value is converted to a Long and the whole list
                    // is deleted in one call.
                    String[] groupIdString = AuthorizationUtil.getParameterValues(request, "GROUP_ID");
                    List<Long> groupIds = AMPUtils.convertStringArrayToLongList(groupIdString);
                    json = ConnectionGroupUtils.deleteConnectionGroup(groupIds);
                    break;
                case "GET_CONNECTIONS_FOR_TRANSFER":
                    json = ManageConnections.getConnectionsEligibleForTransfer();
                    break;
                case "getallApplicableConnections":
                    json = ManageConnections.getallApplicableConnections(request);
                    break;
                case "deleteAndMoveConnectionGroup":
                    json = ManageConnections.deleteConnectionGroup(request);
                    break;
                case "AssociateConnectionToGroup":
                    Long groupId = Long.parseLong(request.getParameter("CONNECTION_GROUP_ID"));
                    Long Id = Long.parseLong(request.getParameter("RESOURCE_ID"));
                    Long accountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
                    Long userId = PersistenceHandler.getUserId(request);
                    // The caller's user id is passed with the group, resource and account ids; all
                    // three parameters are required and parseLong throws when any is missing.
                    json = ManageConnections.associateConnectionToGroup(groupId, Id, accountId, userId);
                    break;
                case "DissociateConnectionFromGroup":
                    groupId = Long.parseLong(request.getParameter("CONNECTION_GROUP_ID"));
                    Id = Long.parseLong(request.getParameter("RESOURCE_ID"));
                    json = ManageConnections.dissociateConnectionFromGroup(groupId, Id);
                    break;
                case "BULK_ASSOCIATE_CONNECTION":
                    groupId = Long.parseLong(request.getParameter("CONNECTION_GROUP_ID"));
                    // The CONNECTION_ID values are passed on as strings, without parsing.
                    String[] connectionAccountIds = AuthorizationUtil.getParameterValues(request, "CONNECTION_ID");
                    userId = PersistenceHandler.getUserId(request);
                    json = ConnectionGroupUtils.bulkAssociateConnections(groupId, connectionAccountIds, userId);
                    break;
                case "BULK_DISSOCIATE_CONNECTION":
                    groupId = Long.parseLong(request.getParameter("CONNECTION_GROUP_ID"));
                    connectionAccountIds = AuthorizationUtil.getParameterValues(request, "CONNECTION_ID");
                    json = ConnectionGroupUtils.bulkDissociateConnections(groupId, connectionAccountIds);
                    break;
                case "uploadLocalFile":
                    json = AMPIntegUtil.uploadLocalFiles(request);
                    break;
                case "connectRemoteDirectory":
                    Long rid = Long.parseLong(request.getParameter("RESOURCEID"));
                    String accountIdStr = request.getParameter("ACCOUNTID");
                    // ACCOUNTID is optional and becomes null when absent; RESOURCEID is required.
                    Long accid = null == accountIdStr ? null : Long.parseLong(accountIdStr);
                    json = AMPIntegUtil.getRemoteDirectory(rid, accid, request.getParameter("password"));
                    userId = PersistenceHandler.getUserId(request);
                    // A password parameter marks the connection as made with the logged-in user's
                    // own credentials, and in that case the account name recorded is null.
                    boolean isLoggedInUser = request.getParameter("password") != null;
                    // The session is audited when the helper returned an account name or the
                    // password was supplied. dnsName and accountName are taken out of the JSON
                    // before it is printed.
                    if (json.has("accountName") || isLoggedInUser) {
                        String dnsName = (String) json.get("dnsName");
                        String accName = isLoggedInUser ? null : json.getString("accountName");
                        json.remove("dnsName");
                        json.remove("accountName");
                        AMPUtils.getAuditIdSFTP(request, userId, PMPUtils.getUserName(userId), dnsName, accName, request.getParameter("password") != null);
                    }
                    // On an explicit IS_SUCCESS false, a SESSION_FAILED audit is written using the
                    // helper's reason, or a default message when there is none. The account name
                    // is read from accid when a password was supplied, and is the principal's name
                    // otherwise.
                    if (json.has("IS_SUCCESS") && !json.getBoolean("IS_SUCCESS")) {
                        String reason = json.has("reason") ? json.getString("reason") : I18NUtil.getMsg("java.AddAccountAction.NA");
                        String accountName = request.getParameter("password") != null ? PMPUtils.getAccountName(accid) : request.getUserPrincipal().getName();
                        PersistenceHandler.resourceAudit(PersistenceHandler.getResourceName(rid), accountName, request.getUserPrincipal().getName(), ClientUtil.getRemoteHost(request), AMPAuditConstants.SESSION_FAILED, reason);
                    }
                    break;
                case "goInsideFolder":
                    String folder_name = request.getParameter("dirName");
                    String keycode = request.getParameter("sshObj");
                    Boolean isBack = Boolean.parseBoolean(request.getParameter("isBack"));
                    // isBack true calls cdBack with only the session key; otherwise cdUp is called
                    // with dirName and the key.
                    if (isBack) {
                        json = AMPIntegUtil.cdBack(keycode);
                    } else {
                        json = AMPIntegUtil.cdUp(folder_name, keycode);
                    }
                    break;
                case "PASSWORD_RESET_AJAX_RESPONSE":
                    String type = request.getParameter("type");
                    // A null type throws in this inner switch and is logged, leaving the body
                    // empty. The three types before the first break return "{}". The other four
                    // pass the type and request to getResponse.
                    switch (type) {
                        case "RetrivePersonalPassword":
                        case "PasswordRetrived":
                        case "RemoveFavPasswords":
                            break;
                        case "getIfPasswordChangeCompulsory":
                            json = PasswordRetriveAjaxResponse.getResponse(type, request);
                            break;
                        case "getIfAuthKeyLogin":
                            json = PasswordRetriveAjaxResponse.getResponse(type, request);
                            break;
                        case "getIfKeyPathChangeCompulsory":
                            json = PasswordRetriveAjaxResponse.getResponse(type, request);
                            break;
                        case "verifyGAuth":
                            json = PasswordRetriveAjaxResponse.getResponse(type, request);
                        default:break;
                    }
                    break;
                case "ADD_FAVOURITE":
                    accountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
                    userId = PersistenceHandler.getUserId(request);
                    json = ConnectionUtils.addToFavourite(accountId, userId);
                    break;
                case "REMOVE_FAVOURITE":
                    accountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
                    userId = PersistenceHandler.getUserId(request);
                    json = ConnectionUtils.removeFromFavourite(accountId, userId);
                    break;
                case "ADD_CONNECTION_AUDIT":
                    Id = Long.parseLong(request.getParameter("ID"));
                    String operationType = request.getParameter("OPERATION_TYPE");
                    type = request.getParameter("TYPE");
                    String ipAddress = ClientUtil.getRemoteHost(request);
                    String reason = request.getParameter("REASON");
                    // The raw ID, OPERATION_TYPE, TYPE and REASON values are recorded together
                    // with the caller's remote host.
                    json = ConnectionUtils.addAudit(Id, operationType, type, ipAddress, reason);
                    break;
                case "TERMINATE_CONNECTION":
                    Long auditId = Long.parseLong(request.getParameter("AUDIT_ID"));
                    ipAddress = ClientUtil.getRemoteHost(request);
                    // AUDIT_ID is required; the caller's remote host goes with the terminate call.
                    json = TerminateConnection.terminate(auditId, ipAddress);
                    break;
                case "SEND_CONNECTION_REQUEST":
                    json = AMPIntegUtil.sendConnectionRequest(request);
                    break;
                case "CHECKOUT_CONNECTION":
                    json = AMPIntegUtil.checkoutConnection(request);
                    break;
                case "CHECKIN_CONNECTION":
                    json = AMPIntegUtil.checkinConnection(request);
                    break;
                case "DELETE_CONNECTIONS":
                    json = AMPIntegUtil.deleteConnections(request);
                    break;
                case "updateGatewaySettings":
                    json=AMPServletRequestHandler.updateGatewaySettings(request);
                    break;
                      //Remote App
                case "addRemoteApp":
                    json=AMPServletRequestHandler.addRemoteApp(request);
                    break;
                case "deleteRemoteApp":
                    json=AMPServletRequestHandler.removeRemoteApp(request);
                    break;
                case "getConnectionDetails":
                    json=AMPIntegUtil.getConnectionDetails(request);
                    break;
                case "getAccessControldetails":
                    json=AMPIntegUtil.getAccessControldetails(request);
                    break;
                case "getBulkAccessControlDetails":
                    json=AMPAccessControl.getBulkAccessControlDetails(request);
                    break;
                case "updateAdvConnectionSettings":
                    json=AMPServletRequestHandler.setConnectionAdvSettingsJSON(request);
                    break;
                case "associateRemoteApp":
                    json=AMPServletRequestHandler.associateRemoteApp(request);
                    break;
                case "getAdvConnectionSettings":
                    json=AMPServletRequestHandler.getAdvConnectionSettings(request);
                    break;
                case "associateConnectionsToApp":
                    json=AMPServletRequestHandler.associateConnectionsToApp(request);
                    break;
                case "csv_conn_import":
                    // Both CSV keys call the same import method with the request.
                    json=CustomImportConnections.importConnectionsCSV(request);
                    break;
                case "csv_conn_map":
                    json=CustomImportConnections.importConnectionsCSV(request);
                    break;
                case "EditUserConnectionType":
                    json=AMPUtils.editConnectionTypeForUser(request);
                    break;
                /*Fetches the remote app list of the resource*/
                case "fetchRemoteAppList":
                    try {

                        // Lists the remote apps on a resource using the credentials stored for its
                        // first account, with the login built as domain + "\" + account; for
                        // example "CORP" and "admin" give "CORP\admin". A null result means the
                        // host could not be reached, "[]" means no apps, and anything else is
                        // parsed as a JSON array.
                        Long resourceId=Long.parseLong(request.getParameter("RESOURCEID"));
                        String dnsName = PersistenceHandler.getDNSName(resourceId);
                        String domainName = PMPUtils.getDomainName(resourceId);
                        ArrayList accountIds = new ArrayList();
                        accountIds =PersistenceHandler.getAccountId(resourceId);
                        // When the resource has no accounts, get(0) throws; the catch below then
                        // reports the "unable to connect" message.
                        accountId=(Long)accountIds.get(0);
                        String accountName = PMPUtils.getAccountName(accountId);
                        String loginName = domainName + '\\' + accountName;
                        Long passwordId= PersistenceHandler.getPasswordId(accountId);
                        String password=PersistenceHandler.getPassword(passwordId);
                        String result=CppCsharpConnect.listRemoteApp(dnsName,loginName,password);
                        if (result!=null && !result.equals("[]")) {
                            String arrayOfRemoteApp[]=result.split("\n");
                            ArrayList nameArray= new ArrayList();
                            JSONArray resultJson = new JSONArray(result);
                            for(int i=0;i<resultJson.length();i++){
                                // Renames the keys for the client. Example:
                                // {"REMOTE_APP_NAME":"calc","PARAMETERS":"","ALIAS_NAME":"Calc"}
                                // becomes {"appName":"calc","parameter":"","aliasName":"Calc"}.
                                JSONObject jobj =(JSONObject) resultJson.get(i);
                                String appName = jobj.getString("REMOTE_APP_NAME");
                                String params = jobj.getString("PARAMETERS");
                                String alias = jobj.getString("ALIAS_NAME");
                                JSONObject nameParam =new JSONObject();
                                nameParam.put("appName",appName );
                                nameParam.put("parameter",params);
                                nameParam.put("aliasName",alias);
                                nameArray.add(nameParam);
                            }
                            JSONObject[] nameParamPair= (JSONObject[]) nameArray.toArray(new JSONObject[]{});
                            json.put("remoteAppList", nameParamPair);
                            json.put("IS_SUCCESS",true);
                            // break inside the try leaves the outer switch. A result that is not
                            // valid JSON throws in the JSONArray constructor and is reported by
                            // the catch below.
                            break;
                        }
                        else if (null == result){
                            json.put("IS_SUCCESS",false);
                            json.put("MESSAGE", I18NUtil.getMsg("amp.remoteApp.unabletoconnect"));
                            break;
                        }
                        else {
                            json.put("IS_SUCCESS", false);
                            json.put("MESSAGE", I18NUtil.getMsg("amp.remoteApp.noremoteapp"));
                            break;
                        }
                    } catch (Exception e) {
                        json.put("IS_SUCCESS",false);
                        json.put("MESSAGE",I18NUtil.getMsg("amp.remoteApp.unabletoconnect"));
                        logger.log(Level.SEVERE, "Error Occured", e);
                    }
                    break;
                case "enableAccessControl":
                    json=AMPAccessControl.enableAccessControl(request);
                    break;
                case "disableAccessControl":
                    // new Long throws NumberFormatException on a bad RESOURCEID, which the outer
                    // catch logs, leaving the body empty. A boolean result picks the success or
                    // failure message.
                    Long resId= new Long(request.getParameter("RESOURCEID"));
                    String userName = request.getUserPrincipal().getName();
                    ipAddress = ClientUtil.getRemoteHost(request);
                    boolean result = AccessControlUtils.disableAccesscontrol(resId,userName, ipAddress);
                    if (result) {
                        json.put("IS_SUCCESS", true);
                        json.put("MESSAGE", I18NUtil.getMsg(".index.Access_control_successfully_deactivated"));
                        break;
                    }
                    else {
                        json.put("IS_SUCCESS", false);
                        json.put("MESSAGE", I18NUtil.getMsg(".index.Access_control_not_deactivated"));
                        break;
                    }
                case "BulkAccessControlEnable":
                    json=AMPIntegUtil.bulkAccessControlEnable(request);
                    break;
                case "BulkAccessControlDisable":
                    try {
                        // Disables access control for every RESOURCEID in order. Success is
                        // reported whenever the loop finishes without an exception. An exception
                        // stops the loop: resources already handled stay disabled and a failure
                        // message is returned.
                        String[] resIds = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
                        String username= request.getUserPrincipal().getName();
                        String ip_address= ClientUtil.getRemoteHost(request);
                        long resourceId;
                        for(int j=0; j < resIds.length ; j++) {
                            resourceId= new Long(resIds[j]);
                            AccessControlUtils.disableAccesscontrol(resourceId, username,ip_address);
                        }
                        json.put("IS_SUCCESS", true);
                        json.put("MESSAGE", I18NUtil.getMsg("amp.Edit.Bulk_access_control_deactivate_Action"));
                        break;
                    } catch ( Exception e) {
                        json.put("IS_SUCCESS", false);
                        json.put("MESSAGE", I18NUtil.getMsg(".index.Access_control_not_deactivated"));
                        logger.log(Level.SEVERE, "Error Occured", e);
                    }
                    break;
                case "addDiscoveredRemoteAppList":
                    try {
                        // Reads a client-built array whose keys are lower case ("appname",
                        // "parameter", "aliasname"), unlike the camel-case keys sent by
                        // fetchRemoteAppList. Each app is stored under domain + "_" + alias; for
                        // example "CORP" and "Calc" give "CORP_Calc".
                        Long resourceId=Long.parseLong(request.getParameter("RESOURCEID"));
                        JSONArray resultJson = new JSONArray(request.getParameter("REMOTEAPPLIST"));
                        String notAdded = "";
                        for (int i = 0; i < resultJson.length(); i++) {
                            JSONObject jobj = (JSONObject) resultJson.get(i);
                            String appName = jobj.getString("appname");
                            String parameter = jobj.getString("parameter");
                            String aliasName = jobj.getString("aliasname");
                            JSONObject dbjson = new JSONObject();
                            String domainName = PMPUtils.getDomainName(resourceId);
                            dbjson = AMPUtils.addRemoteApp(domainName+"_"+aliasName, appName, parameter);
                            if (!dbjson.getBoolean("IS_SUCCESS")) {
                                // Failed names are HTML-encoded and joined with spaces, since they
                                // go back to the client both in notAdded and inside MESSAGE.
                                notAdded = notAdded + IAMEncoder.encodeHTML(appName) + " ";
                            } else {
                                // Each successful add writes two audit entries: one for the app
                                // itself, and one for its association with the resource's first
                                // account.
                                AMPAuditUtils.connectionAudit(appName, "N/A", request.getUserPrincipal().getName(), ClientUtil.getRemoteHost(request), AMPAuditConstants.REMOTEAPP_ADD,I18N.getMsg("amp.remoteApp.added.discovery"));
                                String appId = dbjson.get("appId").toString();
                                ArrayList accountIds = new ArrayList();
                                accountIds=PersistenceHandler.getAccountId(resourceId);
                                Long accId = (Long)accountIds.get(0);
                                AMPUtils.assocaiateRemoteApp(accId.toString(), appId);
                                String resName = PersistenceHandler.getResourceName(resourceId);
                                String accName = PMPUtils.getAccountName(accId);
                                AMPAuditUtils.connectionAudit(resName, accName, request.getUserPrincipal().getName(), ClientUtil.getRemoteHost(request), AMPAuditConstants.REMOTEAPP_ASSOCIATE,I18N.getMsg("java.remote_app.associate.to",new Object[] { resName,domainName+"_"+aliasName }));
                            }
                        }
                        // Checked after the loop, which does nothing for an empty array, so an
                        // empty list gets the "please select" message instead of a success
                        // message.
                        if(resultJson.length()==0){
                            json.put("IS_SUCCESS",false);
                            json.put("MESSAGE", I18NUtil.getMsg("amp.remoteApp.pleaseselectapp"));
                            break;
                        }

                        if (notAdded.equals("")) {
                            json.put("IS_SUCCESS", true);
                            json.put("MESSAGE", I18NUtil.getMsg("amp.remoteApp.addedsuccessfully"));
                            break;
                        } else {
                            json.put("notAdded", notAdded);
                            json.put("IS_SUCCESS", false);
                            json.put("MESSAGE", I18NUtil.getMsg("amp.remoteApp.appsnotadded") + notAdded);
                            break;
                        }

                    } catch (Exception e){
                    json.put("IS_SUCCESS",false);
                    json.put("MESSAGE",I18NUtil.getMsg("amp.remoteApp.appsnotaddedduetoexception"));
                    logger.log(Level.SEVERE, "Error Occured", e);
                    break;
                }
                case "DELETE_RECORDED_SESSION":
                    JSONObject params = new JSONObject();
                    // org.json put removes the key when the value is null, so absent parameters
                    // are simply missing from params rather than set to null.
                    params.put("AUDIT_ID", request.getParameter("AUDITID"));
                    params.put("IS_CHAT", request.getParameter("ISCHAT"));
                    params.put("IS_APPROVE", request.getParameter("ISAPPROVE"));
                    params.put("USER_ID", PersistenceHandler.getUserId(request));
                    params.put("USER_NAME", request.getUserPrincipal().getName());
                    params.put("IPADDRESS", ClientUtil.getRemoteHost(request));
                    json = SessionUtil.deleteRecordedSession(params);
                    break;

                case "bulkEditConnectioninGroup":
                // Both bulk-edit keys share one handler.
                case "bulkEditConnection":
                    json = BulkEditConnection.editConnection(request);
                    break;
                case "updateJumpServerConfiguration":
                    // Without the HttpsProxyServerSettings feature role, nothing is updated and
                    // the response is "{}".
                    if (request.isUserInRole(Roles.FeatureRole.get("HttpsProxyServerSettings").roleName)) {
                        json = HttpJumpServerUtil.updateJumpServerConfig(request);
                    }
                    break;
		case "disconnectScpObj":
			// Disconnects every sshObj session key passed in, in order.
			String session_keys[]= AuthorizationUtil.getParameterValues(request, "sshObj");
			for (int index=0;index<session_keys.length;index++)
			{
                            UploadSCP.disconnectSFTP(session_keys[index]);
			}
			break;
                case "START_JUMP_SERVER":
                    {
                        // Same role check as the configuration update: without it the case breaks
                        // at once and returns "{}". A JUMP_SERVER_RUNNING audit entry is written
                        // once start returns, whatever status it reports.
                        if (!request.isUserInRole(Roles.FeatureRole.get("HttpsProxyServerSettings").roleName)) {
                            break;
                        }
                        boolean isHttps = Boolean.valueOf(request.getParameter("isHttps"));
                        json.put("jumpServerStatus",HttpJumpServerUtil.getInstance().startJumpServer(isHttps));
                        String sysName=I18NUtil.getMsg("amp.jump_server_audit.https_server");
                        String loginUserName=request.getUserPrincipal().getName();
                        String userIPAddress= ClientUtil.getRemoteHost(request);
                        operationType=AMPAuditConstants.JUMP_SERVER_RUNNING;
                        AMPAuditUtils.connectionAudit(sysName, "N/A",loginUserName, userIPAddress, operationType);
                        break;
                    }
                case "STOP_JUMP_SERVER":
                    {
                        if (!request.isUserInRole(Roles.FeatureRole.get("HttpsProxyServerSettings").roleName)) {
                            break;
                        }
                        // isHttps picks which listener to stop, and Boolean.valueOf(null) means
                        // false. A JUMP_SERVER_STOPPED audit entry is written whatever status stop
                        // reports.
                        boolean isHttps = Boolean.valueOf(request.getParameter("isHttps"));
                        json.put("jumpServerStatus",  HttpJumpServerUtil.getInstance().stopJumpServer(isHttps));
                        String sysName=I18NUtil.getMsg("amp.jump_server_audit.https_server");
                        String loginUserName=request.getUserPrincipal().getName();
                        String userIPAddress= ClientUtil.getRemoteHost(request);
                        operationType=AMPAuditConstants.JUMP_SERVER_STOPPED;
                        AMPAuditUtils.connectionAudit(sysName, "N/A",loginUserName, userIPAddress, operationType);
                        break;
                    }
                // Unknown POST keys fall through to printing an empty "{}".
                default:
                }
            out.println(json);
        } catch (Exception e) {
             logger.log(Level.SEVERE, "Error Occured", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
             
            } catch (Exception e) {
                 logger.log(Level.SEVERE, "Error Occured", e);
            }
        }
    }
}

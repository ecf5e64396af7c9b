/*
 * Builds the JSON tile models that list remote-connection accounts to a user, and holds the
 * lookups, access checks and audit calls those tiles depend on. The four list builders and the
 * single-account builder each build a Ptrx_Account query, widen it with
 * addAccessControlSelectQuery and, for non-admin roles, with the connection-type criteria, then
 * turn each account row into one JSONObject. Every tile passes through setIconAndProtocol,
 * addAccessControlStateModel and addRemoteAppModel. These read the same fetched DataObject plus a
 * separately loaded remote-application DataObject. The remaining static methods answer single
 * questions, such as favourite status, checkout window, connection types or private and public
 * resource ids, or record session audit entries.
 */
package com.calvodex.amp;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.json.Do2JsonConverter;
import com.calvodex.amp.audit.AMPAuditConstants;
import com.calvodex.amp.audit.AMPAuditUtils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class ConnectionUtils {

    /**
     * Class-wide java.util.logging logger; the favourite toggles, getRemoteAppName and
     * getPublicResourceIds log failures at SEVERE, and the single-account tile builder logs its
     * generated SQL at FINE.
     */
    private static Logger logger = Logger.getLogger(ConnectionUtils.class.getName());

    /**
     * Get all the AMP connections that are accessible for the user
     *
     * @return JSONObject - All connection tile model
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public static JSONObject fetchAccounts() throws Exception {
        // Three containers make up the result: ALL_CONNECTIONS holds the tiles in row order,
        // CONNECTION_MAP holds the same tile objects keyed by the account id as a string, and
        // ACCOUNTID_VS_INDEX_MODEL maps each account id string to that tile's position in
        // ALL_CONNECTIONS.
        JSONArray allAccounts = new JSONArray();
        JSONObject connectionObject = new JSONObject();
        JSONObject connectionMap = new JSONObject();
        // The user comes from the current session credential, so this method can only list the
        // caller's own connections; the name and email are read once here and reused for every
        // tile.
        Long userId = AuthUtil.getUserCredential().getUserId();
        String userName = PersistenceHandler.getUserName(userId);
        String emailId = PersistenceHandler.getEmail(userId);

        // The loop below reads rows from every table named in these select columns. A table
        // dropped from this list or from the joins further down leaves its getRow lookups with
        // nothing to find.
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "PASSWDID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "LOGINNAME"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "IPADDRESS"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_FavouritePasswords", "ACCOUNTID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_FavouritePasswords", "USERID"));
        selectQuery.addSelectColumn(Column.getColumn("AMP_CONNECTION_DETAILS", "RESOURCE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Owner", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Owner", "USERID"));
        selectQuery.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("AaaUser", "MIDDLE_NAME"));
        // Ptrx_ResourceUser is selected only in fetchAccounts, because only this listing also
        // admits resources shared with the user (see the criteria built below).
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_ResourceUser", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_ResourceUser", "SHAREDUSERID"));

        // Adds the access-control and request-release columns and joins.
        // addAccessControlStateModel then reads them from accountData without issuing its own
        // query.
        addAccessControlSelectQuery(selectQuery);

        // For non-admin roles a criteria limiting CONNECTION_TYPE_ID to the types allowed for this
        // user is set on the query here. It is read back from the query a few lines below and
        // combined with the ownership criteria. Admin roles get no such criteria.
        String roleName = PMPUserUtil.getUserRole(userId);
        if (!RoleUtil.isAdminRole(roleName)) {
            addConnectionTypeUserMapSelectQuery(selectQuery, userId);
        }

        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME"), true));

        // Every join hangs off Ptrx_Account except the one to AaaUser, which goes through
        // Ptrx_Owner so the owner's user row can supply the approver name for each tile.
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_Resource", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_FavouritePasswords", new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"}, 1));
        selectQuery.addJoin(new Join("Ptrx_Account", "AMP_CONNECTION_DETAILS", new String[]{"RESOURCEID"}, new String[]{"RESOURCE_ID"}, 2));
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_Owner", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1));
        selectQuery.addJoin(new Join("Ptrx_Owner", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, 2));
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_ResourceUser", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1));

        // The connection-type criteria is taken back out and wrapped, giving (owner is the user OR
        // resource shared with the user) AND connection-type criteria. For example, user 5 sees an
        // account whose resource is owned by user 9 but shared to user 5, provided its type is in
        // user 5's allowed list.
        Criteria connTypeCriteria = selectQuery.getCriteria();
        Criteria cri = new Criteria(new Column("Ptrx_Owner", "USERID"), userId, 0);
        cri = cri.or(new Criteria(new Column("Ptrx_ResourceUser", "SHAREDUSERID"), userId, 0));
        cri = cri.and(connTypeCriteria);
        selectQuery.setCriteria(cri);

        // This is the only account query in the method; every row lookup inside the loop below is
        // made in memory against accountData.
        DataObject accountData = PersistenceHandler.persistence.get(selectQuery);

        // Remote-application mappings are loaded once for all accounts. addRemoteAppModel filters
        // them per account, instead of querying once per tile.
        SelectQuery remoteAppSelectQuery = new SelectQueryImpl(Table.getTable("AMP_REMOTE_APPLICATIONS_MAPPING"));
        addRemoteAppSelectQuery(remoteAppSelectQuery);
        DataObject remoteAppData = PersistenceHandler.persistence.get(remoteAppSelectQuery);

        Iterator<Row> accountIterator = accountData.getRows("Ptrx_Account");

        JSONObject idVsIndexModel = new JSONObject();

        // Position counter for ACCOUNTID_VS_INDEX_MODEL. The post-increment hands out 0 to the
        // first tile, 1 to the second, and so on.
        Long index = 0L;
        // Worked out once: true only on a Windows install that is not a demo. Only tiles from
        // fetchAccounts carry this isADLogonAllowed key.
        boolean isADLogonAllowed = ClientUtil.isWindows && !ClientUtil.isDemo;
        // The HELPDESKCONF setting is read once before the loop. The other help desk and reason
        // settings below are read again for every row.
        boolean isHelpDeskConfEnabled = PMPUtils.isSettingEnabled("HELPDESKCONF");

        while (accountIterator.hasNext()) {
            Row accountRow = accountIterator.next();
            Long accountId = (Long) accountRow.get("ACCOUNTID");
            Long passwordId = (Long) accountRow.get("PASSWDID");
            Row resourceRow = accountData.getRow("Ptrx_Resource", accountRow);
            // The favourites join matches on account id alone, so favourite rows that other users
            // hold for the same account are also in accountData. Filtering on both user and
            // account picks only this user's mark. For example, if users 5 and 7 both favourite
            // account 12, only user 5's row counts when user 5 is listing.
            Criteria favouriteCriteria = new Criteria(Column.getColumn("Ptrx_FavouritePasswords", "USERID"), userId, 0);
            favouriteCriteria = favouriteCriteria.and(new Criteria(Column.getColumn("Ptrx_FavouritePasswords", "ACCOUNTID"), accountId, 0));
            Row favouriteRow = accountData.getRow("Ptrx_FavouritePasswords", favouriteCriteria);
            Row connectionDetailsRow = accountData.getRow("AMP_CONNECTION_DETAILS", accountRow);
            // The access-control row is reached in two hops, account to Ptrx_ResourceAccessControl
            // to Ptrx_AccessControl. It stays null when the resource has no access-control link.
            Row resourceAccessControlRow = accountData.getRow("Ptrx_ResourceAccessControl", accountRow);
            Row accessControlRow = resourceAccessControlRow == null ? null : accountData.getRow("Ptrx_AccessControl", resourceAccessControlRow);

            // The owner's AaaUser row is found through the Ptrx_Owner row; its MIDDLE_NAME value
            // becomes CONNECTION_REQUEST_APPROVER_NAME in the tile.
            Row ownerRow = accountData.getRow("Ptrx_Owner", accountRow);
            Row ownerNameRow = accountData.getRow("AaaUser", ownerRow);
            Long resourceId = (Long) accountRow.get("RESOURCEID");
            String resourceName = (String) resourceRow.get("RESOURCENAME");
            String accountName = (String) accountRow.get("LOGINNAME");
            String dns = (String) resourceRow.get("IPADDRESS");
            String ownerName = (String) ownerNameRow.get("MIDDLE_NAME");
            boolean isFavourite = favouriteRow != null;
            String favouriteClassName = getFavouriteCssClassName(isFavourite);
            // The connection type id from AMP_CONNECTION_DETAILS is turned into a protocol name
            // through AMPUtils. That name then decides isOtherAccLoginAllowed, the SQL-only fields
            // and the icon set by setIconAndProtocol.
            Long connectionTypeId = (Long) connectionDetailsRow.get("CONNECTION_TYPE_ID");
            String protocol = getProtocol(connectionTypeId);
            // The ternary binds as null ? false : (HELPDESK_APPROVAL && STATUS), and the next line
            // ANDs in HELPDESKCONF. For example, HELPDESK_APPROVAL true and STATUS true with
            // HELPDESKCONF off gives false; all three true gives true.
            boolean isHelpDeskApprove = accessControlRow == null ? false : (boolean) accessControlRow.get("HELPDESK_APPROVAL") && (boolean) accessControlRow.get("STATUS");
            isHelpDeskApprove &= isHelpDeskConfEnabled;
            // When the resource has no access-control row, -1 is passed to isReasonChecked in
            // place of a real id.
            Long accesscontrolId = accessControlRow == null ? Long.valueOf(-1L) : (Long) accessControlRow.get("ACCESSCONTROL_ID");
            boolean isHelpDeskSupported = Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported();
            boolean noRetrievalHelpDesk = PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK");
            boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
            // The non-short-circuit | evaluates both calls. The flag is true when either the
            // global RETRIEVALREASON setting or the user's own option is on.
            boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON") | PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
            boolean isReasonchecked = AccessControlUtils.isReasonChecked(accesscontrolId);
            // isWindowsDomain is true only when the resource's sync type is exactly
            // "windowsdomain"; a null or differently spelled type gives false.
            String res_syncType = PersistenceHandler.getSyncType(resourceId);
            boolean isWinDomain = (res_syncType != null && "windowsdomain".equals(res_syncType));

            JSONObject account = new JSONObject();
            account.put("ACCOUNT_ID", accountId);
            account.put("RESOURCE_ID", resourceId);
            account.put("PASSWORD_ID", passwordId);
            account.put("CONNECTION_NAME", resourceName);
            account.put("ACCOUNT_NAME", accountName);
            account.put("FAVOURITE_CLASS", favouriteClassName);
            account.put("DOMAIN_NAME", dns);
            account.put("HELPDESK_APPROVE", isHelpDeskApprove);
            account.put("CONNECTION_REQUEST_APPROVER_NAME", ownerName);
            account.put("CONNECTION_REQUESTER_EMAILID", emailId);
            account.put("IS_REASON_CHECKED", isReasonchecked);
            account.put("RETRIEVAL_REASON", retrievalReason);
            account.put("IS_HELPDESK_ENABLED", helpdeskRetrieve);
            account.put("IS_HELPDESK_SUPPORTED", isHelpDeskSupported);
            account.put("NORETIEVAL_HELPDESK_ENABLED", noRetrievalHelpDesk);
            account.put("isADLogonAllowed", isADLogonAllowed);
            account.put("isWindowsDomain", isWinDomain);
            account.put("userId", userId);
            // Using another account's credentials is refused, without regard to case, for VNC and
            // HTTPS only. For example, protocol "vnc" gives false, while "ssh" or "rdp" give true.
            account.put("isOtherAccLoginAllowed", !("VNC".equalsIgnoreCase(protocol) || "HTTPS".equalsIgnoreCase(protocol)));
            // SQL tiles also carry this server's local host name and the sparkGatewayPort value.
            if("SQL".equalsIgnoreCase(protocol)) {
                account.put("SERVER_NAME", AuthUtil.getLocalHostName());
                account.put("PORT", PersistenceHandler.sparkGatewayPort);
            }
            // setIconAndProtocol throws when the protocol is null, so one account whose connection
            // type has no name makes the whole listing fail with an exception.
            setIconAndProtocol(protocol, account);

            // This must run against accountData, because the request-release and owner rows it
            // filters come from the joins added to this same query.
            addAccessControlStateModel(accountRow, resourceRow, accountData, account, userName);
            addRemoteAppModel(remoteAppData, account, accountId);

            // The same tile object is placed in both the array and the map. The index entry uses
            // string keys and values; for example, the third tile of the loop is recorded as "2".
            allAccounts.put(account);
            connectionMap.put(String.valueOf(accountId), account);
            idVsIndexModel.put(String.valueOf(accountId), String.valueOf(index++));
        }

        connectionObject.put("ALL_CONNECTIONS", allAccounts);
        connectionObject.put("CONNECTION_MAP", connectionMap);
        connectionObject.put("ACCOUNTID_VS_INDEX_MODEL", idVsIndexModel);

        return connectionObject;
    }

    /**
     * Builds the tile for a single account with the same fields as fetchAccounts, except
     * isADLogonAllowed. The query is narrowed to one account id rather than to owned or shared
     * resources.
     */
    public static JSONObject getConnectionTileModelForAccount(Long accountId, Long userId) throws Exception {

        JSONObject connectionTileModel = new JSONObject();

        // Name and email come from the passed userId, while setIconAndProtocol,
        // addAccessControlStateModel and addRemoteAppModel each read the session user for their
        // own checks.
        String userName = PersistenceHandler.getUserName(userId);
        String emailId = PersistenceHandler.getEmail(userId);

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_Account"));

        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "PASSWDID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "LOGINNAME"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "IPADDRESS"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_FavouritePasswords", "ACCOUNTID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_FavouritePasswords", "USERID"));
        selectQuery.addSelectColumn(Column.getColumn("AMP_CONNECTION_DETAILS", "RESOURCE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Owner", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Owner", "USERID"));
        selectQuery.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("AaaUser", "MIDDLE_NAME"));

        addAccessControlSelectQuery(selectQuery);

        String roleName = PMPUserUtil.getUserRole(userId);
        if (!RoleUtil.isAdminRole(roleName)) {
            addConnectionTypeUserMapSelectQuery(selectQuery, userId);
        }

        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME"), true));

        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_Resource", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));
        // Here the favourites join carries criteria on both account and user, so at most this
        // user's favourite row joins. That is why the lookup further down can find it directly by
        // accountRow instead of by criteria.
        Criteria favouriteCriteria = new Criteria(Column.getColumn("Ptrx_FavouritePasswords", "ACCOUNTID"), accountId, 0);
        favouriteCriteria = favouriteCriteria.and(new Criteria(Column.getColumn("Ptrx_FavouritePasswords", "USERID"), userId, 0));
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_FavouritePasswords", favouriteCriteria, 1));
        selectQuery.addJoin(new Join("Ptrx_Account", "AMP_CONNECTION_DETAILS", new String[]{"RESOURCEID"}, new String[]{"RESOURCE_ID"}, 2));
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_Owner", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1));
        selectQuery.addJoin(new Join("Ptrx_Owner", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, 2));

        // The result is restricted to the one requested account id.
        Criteria accountIdCriteria = new Criteria(Column.getColumn("Ptrx_Account", "ACCOUNTID"), accountId, 0);

        selectQuery.setCriteria(accountIdCriteria);

        // Logs the SQL generated for the query at FINE level.
        logger.log(Level.FINE, "ConnectionUtil.getConnectionTileModelForAccount - SelectQuery - " + RelationalAPI.getInstance().getSelectSQL(selectQuery));

        DataObject accountData = PersistenceHandler.persistence.get(selectQuery);
        
        SelectQuery remoteAppSelectQuery = new SelectQueryImpl(Table.getTable("AMP_REMOTE_APPLICATIONS_MAPPING"));
        addRemoteAppSelectQuery(remoteAppSelectQuery);
        DataObject remoteAppData = PersistenceHandler.persistence.get(remoteAppSelectQuery);

        boolean isHelpDeskConfEnabled = PMPUtils.isSettingEnabled("HELPDESKCONF");

        // Only the first account row is used. If the id matches no account, accountRow is null and
        // the method fails with an exception before any tile is built, rather than returning an
        // empty model.
        Row accountRow = accountData.getFirstRow("Ptrx_Account");
        Row resourceRow = accountData.getRow("Ptrx_Resource", accountRow);
        Row favouriteRow = accountData.getRow("Ptrx_FavouritePasswords", accountRow);
        Row connectionDetailsRow = accountData.getRow("AMP_CONNECTION_DETAILS", accountRow);
        Row resourceAccessControlRow = accountData.getRow("Ptrx_ResourceAccessControl", accountRow);
        Row accessControlRow = resourceAccessControlRow == null ? null : accountData.getRow("Ptrx_AccessControl", resourceAccessControlRow);

        Row ownerRow = accountData.getRow("Ptrx_Owner", accountRow);
        Row ownerNameRow = accountData.getRow("AaaUser", ownerRow);
        Long passwordId = (Long) accountRow.get("PASSWDID");
        Long resourceId = (Long) accountRow.get("RESOURCEID");
        String resourceName = (String) resourceRow.get("RESOURCENAME");
        String accountName = (String) accountRow.get("LOGINNAME");
        String ownerName = (String) ownerNameRow.get("MIDDLE_NAME");
        String dns = (String) resourceRow.get("IPADDRESS");
        boolean isFavourite = favouriteRow != null;
        String favouriteClassName = getFavouriteCssClassName(isFavourite);
        Long connectionTypeId = (Long) connectionDetailsRow.get("CONNECTION_TYPE_ID");
        String protocol = getProtocol(connectionTypeId);
        // Same help-desk approval rule as in fetchAccounts: all of HELPDESK_APPROVAL, STATUS and
        // HELPDESKCONF must be true.
        boolean isHelpDeskApprove = accessControlRow == null ? false : (boolean) accessControlRow.get("HELPDESK_APPROVAL") && (boolean) accessControlRow.get("STATUS");
        isHelpDeskApprove &= isHelpDeskConfEnabled;
        boolean isHelpDeskSupported = Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported();
        boolean noRetrievalHelpDesk = PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK");
        boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
        Long accesscontrolId = accessControlRow == null ? Long.valueOf(-1L) : (Long) accessControlRow.get("ACCESSCONTROL_ID");
        boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON") | PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
        boolean isReasonchecked = AccessControlUtils.isReasonChecked(accesscontrolId);
        String res_syncType = PersistenceHandler.getSyncType(resourceId);
        boolean isWinDomain = (res_syncType != null && "windowsdomain".equals(res_syncType));

        connectionTileModel.put("ACCOUNT_ID", accountId);
        connectionTileModel.put("RESOURCE_ID", resourceId);
        connectionTileModel.put("PASSWORD_ID", passwordId);
        connectionTileModel.put("CONNECTION_NAME", resourceName);
        connectionTileModel.put("ACCOUNT_NAME", accountName);
        connectionTileModel.put("FAVOURITE_CLASS", favouriteClassName);
        connectionTileModel.put("DOMAIN_NAME", dns);
        connectionTileModel.put("HELPDESK_APPROVE", isHelpDeskApprove);
        connectionTileModel.put("CONNECTION_REQUEST_APPROVER_NAME", ownerName);
        connectionTileModel.put("CONNECTION_REQUESTER_EMAILID", emailId);
        connectionTileModel.put("IS_REASON_CHECKED", isReasonchecked);
        connectionTileModel.put("RETRIEVAL_REASON", retrievalReason);
        connectionTileModel.put("IS_HELPDESK_ENABLED", helpdeskRetrieve);
        connectionTileModel.put("IS_HELPDESK_SUPPORTED", isHelpDeskSupported);
        connectionTileModel.put("NORETIEVAL_HELPDESK_ENABLED", noRetrievalHelpDesk);
        connectionTileModel.put("isWindowsDomain", isWinDomain);
        connectionTileModel.put("userId", userId);
        // This comparison ignores case, as the one in fetchAccounts does.
        connectionTileModel.put("isOtherAccLoginAllowed", !("VNC".equalsIgnoreCase(protocol) || "HTTPS".equalsIgnoreCase(protocol)));
        if("SQL".equalsIgnoreCase(protocol)) {
            connectionTileModel.put("SERVER_NAME", AuthUtil.getLocalHostName());
            connectionTileModel.put("PORT", PersistenceHandler.sparkGatewayPort);
        }
        setIconAndProtocol(protocol, connectionTileModel);

        addAccessControlStateModel(accountRow, resourceRow, accountData, connectionTileModel, userName);
        
        addRemoteAppModel(remoteAppData, connectionTileModel, accountId);

        return connectionTileModel;
    }

    /**
     * Convenience overload that builds the tile for the user of the current session.
     */
    public static JSONObject getConnectionTileModelForAccount(Long accountId) throws Exception {
        Long userId = AuthUtil.getUserCredential().getUserId();
        return getConnectionTileModelForAccount(accountId, userId);
    }

    /**
     * Get all the favourite connectionsArray from the database associated for
     * the user
     *
     * @return JSONObject
     * @param userId is long value of the user id for whome the fav passwords to
     * be shown
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public static JSONObject getFavouriteConnections(Long userId) throws Exception {
        // The method returns this outer object holding one key, MODEL, whose value carries the
        // same three containers as fetchAccounts. org.json's put returns the object it was called
        // on.
        JSONObject favourite = new JSONObject();
        JSONObject connectionMap = new JSONObject();

        String userName = PersistenceHandler.getUserName(userId);
        String emailId = PersistenceHandler.getEmail(userId);

        // Every account this query returns is one of the user's favourites, so all tiles get the
        // filled icon class without a per-row check.
        String favIconClass = "icon-icon-favorite filled";

        JSONArray connectionsArray = new JSONArray();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_Account"));

        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "PASSWDID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "LOGINNAME"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_FavouritePasswords", "ACCOUNTID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_FavouritePasswords", "USERID"));
        selectQuery.addSelectColumn(Column.getColumn("AMP_CONNECTION_DETAILS", "RESOURCE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Owner", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Owner", "USERID"));
        selectQuery.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("AaaUser", "MIDDLE_NAME"));

        addAccessControlSelectQuery(selectQuery);

        String roleName = PMPUserUtil.getUserRole(userId);
        if (!RoleUtil.isAdminRole(roleName)) {
            addConnectionTypeUserMapSelectQuery(selectQuery, userId);
        }

        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "IPADDRESS"));
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME"), true));
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_Resource", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));
        // This favourites join takes the same join flag as the resource join, and the criteria
        // below require a favourites row of this user, so only accounts the user has favourited
        // come back.
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_FavouritePasswords", new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"}, 2));
        selectQuery.addJoin(new Join("Ptrx_Account", "AMP_CONNECTION_DETAILS", new String[]{"RESOURCEID"}, new String[]{"RESOURCE_ID"}, 2));
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_Owner", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1));
        selectQuery.addJoin(new Join("Ptrx_Owner", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, 2));

        Criteria connTypeCriteria = selectQuery.getCriteria();
        // The criteria require this user's favourite row; unless GLOBAL_SHARE_AMP is on, they also
        // require the user to own the resource. With global share on, a user's favourites on
        // resources owned by others are listed too.
        Criteria cri = new Criteria(new Column("Ptrx_FavouritePasswords", "USERID"), userId, 0);
        if (!PMPUtils.isSettingEnabled("GLOBAL_SHARE_AMP")) {
            cri = cri.and(new Criteria(new Column("Ptrx_Owner", "USERID"), userId, 0));
        }
        // The connection-type criteria exists only for non-admin roles, so it is added here only
        // when present.
        if (connTypeCriteria != null) {
            cri = cri.and(connTypeCriteria);
        }

        selectQuery.setCriteria(cri);

        DataObject connectionDO = PersistenceHandler.persistence.get(selectQuery);
        
        SelectQuery remoteAppSelect = new SelectQueryImpl(Table.getTable("AMP_REMOTE_APPLICATIONS_MAPPING"));
        addRemoteAppSelectQuery(remoteAppSelect);
        DataObject remoteAppDO = PersistenceHandler.persistence.get(remoteAppSelect);
        
        JSONObject idVsIndexModel = new JSONObject();
        Long index = 0L;

        // Read once for all rows, as in fetchAccounts.
        boolean isHelpDeskConfEnabled = PMPUtils.isSettingEnabled("HELPDESKCONF");

        // When nothing matches, the loop is skipped and MODEL still holds empty ALL_CONNECTIONS,
        // CONNECTION_MAP and ACCOUNTID_VS_INDEX_MODEL objects.
        if (connectionDO != null && connectionDO.containsTable("Ptrx_Account")) {
            Iterator<Row> iterator = connectionDO.getRows("Ptrx_Account");
            while (iterator.hasNext()) {
                Row accountRow = iterator.next();
                Row resourceRow = connectionDO.getRow("Ptrx_Resource", accountRow);
                Row connectionDetailsRow = connectionDO.getRow("AMP_CONNECTION_DETAILS", accountRow);
                Row resourceAccessControlRow = connectionDO.getRow("Ptrx_ResourceAccessControl", accountRow);
                Row accessControlRow = resourceAccessControlRow == null ? null : connectionDO.getRow("Ptrx_AccessControl", resourceAccessControlRow);

                Row ownerRow = connectionDO.getRow("Ptrx_Owner", accountRow);
                Row ownerNameRow = connectionDO.getRow("AaaUser", ownerRow);
                Long accountId = (Long) accountRow.get("ACCOUNTID");
                Long passwordId = (Long) accountRow.get("PASSWDID");
                String connectionName = (String) resourceRow.get("RESOURCENAME");
                String accountName = (String) accountRow.get("LOGINNAME");
                String ownerName = (String) ownerNameRow.get("MIDDLE_NAME");
                // Unboxed to a primitive long and boxed again when put into the tile or passed to
                // getSyncType.
                long resourceId = (long) resourceRow.get("RESOURCEID");
                String dns = (String) resourceRow.get("IPADDRESS");

                Long connectionTypeId = (Long) connectionDetailsRow.get("CONNECTION_TYPE_ID");
                String protocol = getProtocol(connectionTypeId);

                // Same three-part help-desk approval rule as fetchAccounts: access-control row
                // present, both of its flags true, and HELPDESKCONF on.
                boolean isHelpDeskApprove = accessControlRow == null ? false : (boolean) accessControlRow.get("HELPDESK_APPROVAL") && (boolean) accessControlRow.get("STATUS");
                isHelpDeskApprove &= isHelpDeskConfEnabled;
                boolean isHelpDeskSupported = Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported();
                boolean noRetrievalHelpDesk = PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK");
                boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
                Long accesscontrolId = accessControlRow == null ? Long.valueOf(-1L) : (Long) accessControlRow.get("ACCESSCONTROL_ID");
                boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON") | PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
                boolean isReasonchecked = AccessControlUtils.isReasonChecked(accesscontrolId);
                String res_syncType = PersistenceHandler.getSyncType(resourceId);
                boolean isWinDomain = (res_syncType != null && "windowsdomain".equals(res_syncType));

                JSONObject connections = new JSONObject();
                connections.put("ACCOUNT_ID", accountId);
                connections.put("RESOURCE_ID", resourceId);
                connections.put("PASSWORD_ID", passwordId);
                connections.put("CONNECTION_NAME", connectionName);
                connections.put("ACCOUNT_NAME", accountName);
                connections.put("FAVOURITE_CLASS", favIconClass);
                connections.put("DOMAIN_NAME", dns);
                connections.put("HELPDESK_APPROVE", isHelpDeskApprove);
                connections.put("CONNECTION_REQUEST_APPROVER_NAME", ownerName);
                connections.put("CONNECTION_REQUESTER_EMAILID", emailId);
                connections.put("IS_REASON_CHECKED", isReasonchecked);
                connections.put("RETRIEVAL_REASON", retrievalReason);
                connections.put("IS_HELPDESK_ENABLED", helpdeskRetrieve);
                connections.put("IS_HELPDESK_SUPPORTED", isHelpDeskSupported);
                connections.put("NORETIEVAL_HELPDESK_ENABLED", noRetrievalHelpDesk);
                connections.put("isWindowsDomain", isWinDomain);
                connections.put("userId", userId);
                connections.put("isOtherAccLoginAllowed", !("VNC".equalsIgnoreCase(protocol) || "HTTPS".equalsIgnoreCase(protocol)));
                if("SQL".equalsIgnoreCase(protocol)) {
                    connections.put("SERVER_NAME", AuthUtil.getLocalHostName());
                    connections.put("PORT", PersistenceHandler.sparkGatewayPort);
                }
                // Index values are handed out in loop order, starting at "0", exactly as in
                // fetchAccounts.
                idVsIndexModel.put(String.valueOf(accountId), String.valueOf(index++));
                setIconAndProtocol(protocol, connections);

                addAccessControlStateModel(accountRow, resourceRow, connectionDO, connections, userName);
                
                addRemoteAppModel(remoteAppDO, connections, accountId);

                connectionsArray.put(connections);
                connectionMap.put(accountId.toString(), connections);
            }
        }

        JSONObject favConnectionObject = new JSONObject();
        favConnectionObject.put("ALL_CONNECTIONS", connectionsArray);
        favConnectionObject.put("CONNECTION_MAP", connectionMap);
        favConnectionObject.put("ACCOUNTID_VS_INDEX_MODEL", idVsIndexModel);

        return favourite.put("MODEL", favConnectionObject);
    }

    @SuppressWarnings("unchecked")
    public static JSONObject getOwnedConnections(Long userId) throws Exception {
        // Lists the connections owned by the user. What counts as owned depends on
        // GLOBAL_SHARE_AMP: with it on, ownership comes from AMP_PRIVATE_CONNECTION_MAPPING; with
        // it off, from Ptrx_Owner.
        JSONObject favourite = new JSONObject();
        JSONObject connectionMap = new JSONObject();

        String userName = PersistenceHandler.getUserName(userId);
        String emailId = PersistenceHandler.getEmail(userId);
        // Read once; it decides which extra columns, joins and ownership criteria this method
        // adds.
        boolean isGlobalShare = PMPUtils.isSettingEnabled("GLOBAL_SHARE_AMP");

        JSONArray connectionsArray = new JSONArray();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_Account"));

        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "PASSWDID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "LOGINNAME"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_FavouritePasswords", "ACCOUNTID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_FavouritePasswords", "USERID"));
        // The private-mapping columns and join are added only in global-share mode, matching the
        // criteria on AMP_PRIVATE_CONNECTION_MAPPING.USER_ID set further down.
        if (isGlobalShare) {
            selectQuery.addSelectColumn(Column.getColumn("AMP_PRIVATE_CONNECTION_MAPPING", "RESOURCE_ID"));
            selectQuery.addSelectColumn(Column.getColumn("AMP_PRIVATE_CONNECTION_MAPPING", "USER_ID"));
        }
        selectQuery.addSelectColumn(Column.getColumn("AMP_CONNECTION_DETAILS", "RESOURCE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Owner", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Owner", "USERID"));
        selectQuery.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("AaaUser", "MIDDLE_NAME"));

        addAccessControlSelectQuery(selectQuery);

        String roleName = PMPUserUtil.getUserRole(userId);
        if (!RoleUtil.isAdminRole(roleName)) {
            addConnectionTypeUserMapSelectQuery(selectQuery, userId);
        }

        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "IPADDRESS"));
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME"), true));
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_Resource", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));
        // The favourites join here matches on account id only. That is why the loop filters
        // favourite rows by user and account in memory, as fetchAccounts does.
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_FavouritePasswords", new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"}, 1));
        if (isGlobalShare) {
            selectQuery.addJoin(new Join("Ptrx_Account", "AMP_PRIVATE_CONNECTION_MAPPING", new String[]{"RESOURCEID"}, new String[]{"RESOURCE_ID"}, 2));
        }
        selectQuery.addJoin(new Join("Ptrx_Account", "AMP_CONNECTION_DETAILS", new String[]{"RESOURCEID"}, new String[]{"RESOURCE_ID"}, 2));
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_Owner", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1));
        selectQuery.addJoin(new Join("Ptrx_Owner", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, 2));

        DataObject connectionDO = PersistenceHandler.persistence.get(selectQuery);

        // The connection-type criteria (non-admin roles only) is ANDed onto the ownership
        // criteria. For example, in global-share mode, user 5 with allowed type list L gets
        // private-mapping USER_ID = 5 AND CONNECTION_TYPE_ID criteria on L.
        Criteria connTypeCriteria = selectQuery.getCriteria();
        Criteria criteria = null;
        if (isGlobalShare) {
            criteria = new Criteria(new Column("AMP_PRIVATE_CONNECTION_MAPPING", "USER_ID"), userId, 0);
        } else {
            criteria = new Criteria(new Column("Ptrx_Owner", "USERID"), userId, 0);
        }
        if (connTypeCriteria != null) {
            criteria = criteria.and(connTypeCriteria);
        }

        selectQuery.setCriteria(criteria);

        // The rows read by the loop below come from this fetch, made with the ownership criteria
        // in place.
        connectionDO = PersistenceHandler.persistence.get(selectQuery);
        
        SelectQuery remoteAppSelect = new SelectQueryImpl(Table.getTable("AMP_REMOTE_APPLICATIONS_MAPPING"));
        addRemoteAppSelectQuery(remoteAppSelect);
        DataObject remoteAppDO = PersistenceHandler.persistence.get(remoteAppSelect);
        
        JSONObject idVsIndexModel = new JSONObject();
        Long index = 0L;

        if (connectionDO != null && connectionDO.containsTable("Ptrx_Account")) {
            Iterator<Row> iterator = connectionDO.getRows("Ptrx_Account");
            while (iterator.hasNext()) {
                Row accountRow = iterator.next();
                Row resourceRow = connectionDO.getRow("Ptrx_Resource", accountRow);
                Row connectionDetailsRow = connectionDO.getRow("AMP_CONNECTION_DETAILS", accountRow);
                Row resourceAccessControlRow = connectionDO.getRow("Ptrx_ResourceAccessControl", accountRow);
                Row accessControlRow = resourceAccessControlRow == null ? null : connectionDO.getRow("Ptrx_AccessControl", resourceAccessControlRow);

                Row ownerRow = connectionDO.getRow("Ptrx_Owner", accountRow);
                Row ownerNameRow = connectionDO.getRow("AaaUser", ownerRow);
                Long accountId = (Long) accountRow.get("ACCOUNTID");
                Long passwordId = (Long) accountRow.get("PASSWDID");
                String connectionName = (String) resourceRow.get("RESOURCENAME");
                String accountName = (String) accountRow.get("LOGINNAME");
                String ownerName = (String) ownerNameRow.get("MIDDLE_NAME");
                long resourceId = (long) resourceRow.get("RESOURCEID");
                String dns = (String) resourceRow.get("IPADDRESS");

                Long connectionTypeId = (Long) connectionDetailsRow.get("CONNECTION_TYPE_ID");
                String protocol = getProtocol(connectionTypeId);

                // Tiles in this listing may or may not be favourites, so each row checks for this
                // user's favourites row and picks the filled or outline icon class to match.
                Criteria favouriteCriteria = new Criteria(Column.getColumn("Ptrx_FavouritePasswords", "USERID"), userId, 0);
                favouriteCriteria = favouriteCriteria.and(new Criteria(Column.getColumn("Ptrx_FavouritePasswords", "ACCOUNTID"), accountId, 0));
                Row favouriteRow = connectionDO.getRow("Ptrx_FavouritePasswords", favouriteCriteria);
                boolean isFavourite = favouriteRow != null;
                String favouriteClassName = getFavouriteCssClassName(isFavourite);

                boolean isHelpDeskSupported = Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported();
                boolean noRetrievalHelpDesk = PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK");
                boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
                // As elsewhere, -1 is passed to isReasonChecked when there is no access-control
                // row.
                Long accesscontrolId = accessControlRow == null ? Long.valueOf(-1L) : (Long) accessControlRow.get("ACCESSCONTROL_ID");
                boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON") | PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
                boolean isReasonchecked = AccessControlUtils.isReasonChecked(accesscontrolId);
                String res_syncType = PersistenceHandler.getSyncType(resourceId);
                boolean isWinDomain = (res_syncType != null && "windowsdomain".equals(res_syncType));

                JSONObject connections = new JSONObject();
                connections.put("ACCOUNT_ID", accountId);
                connections.put("RESOURCE_ID", resourceId);
                connections.put("PASSWORD_ID", passwordId);
                connections.put("CONNECTION_NAME", connectionName);
                connections.put("ACCOUNT_NAME", accountName);
                connections.put("FAVOURITE_CLASS", favouriteClassName);
                connections.put("DOMAIN_NAME", dns);
                connections.put("CONNECTION_REQUEST_APPROVER_NAME", ownerName);
                connections.put("CONNECTION_REQUESTER_EMAILID", emailId);
                connections.put("IS_REASON_CHECKED", isReasonchecked);
                connections.put("RETRIEVAL_REASON", retrievalReason);
                connections.put("IS_HELPDESK_ENABLED", helpdeskRetrieve);
                connections.put("IS_HELPDESK_SUPPORTED", isHelpDeskSupported);
                connections.put("NORETIEVAL_HELPDESK_ENABLED", noRetrievalHelpDesk);
                connections.put("isWindowsDomain", isWinDomain);
                connections.put("userId", userId);
                connections.put("isOtherAccLoginAllowed", !("VNC".equalsIgnoreCase(protocol) || "HTTPS".equalsIgnoreCase(protocol)));
                if("SQL".equalsIgnoreCase(protocol)) {
                    connections.put("SERVER_NAME", AuthUtil.getLocalHostName());
                    connections.put("PORT", PersistenceHandler.sparkGatewayPort);
                }
                // The index entry is recorded before setIconAndProtocol. If that call throws, the
                // whole method aborts anyway, so no partial model is returned.
                idVsIndexModel.put(String.valueOf(accountId), String.valueOf(index++));

                setIconAndProtocol(protocol, connections);

                addAccessControlStateModel(accountRow, resourceRow, connectionDO, connections, userName);
                
                addRemoteAppModel(remoteAppDO, connections, accountId);

                connectionsArray.put(connections);
                connectionMap.put(accountId.toString(), connections);
            }
        }

        JSONObject favConnectionObject = new JSONObject();
        favConnectionObject.put("ALL_CONNECTIONS", connectionsArray);
        favConnectionObject.put("CONNECTION_MAP", connectionMap);
        favConnectionObject.put("ACCOUNTID_VS_INDEX_MODEL", idVsIndexModel);

        return favourite.put("MODEL", favConnectionObject);
    }

    /**
     * Get all the recently accessed connections from the database associated
     * for the user
     *
     * @return JSONObject
     * @param userId is long value of the user id for whome we need to see
     * recently accessed passwords
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public static JSONObject getRecentlyAccessedConnections(Long userId) throws Exception {
        // Lists the accounts the user has recently accessed, with the same MODEL layout as the
        // favourites and owned listings.
        JSONObject favourite = new JSONObject();
        JSONObject connectionMap = new JSONObject();

        String userName = PMPUtils.getUserName(userId);
        String emailId = PersistenceHandler.getEmail(userId);

        JSONArray connectionsArray = new JSONArray();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_Account"));

        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "PASSWDID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Account", "LOGINNAME"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_FavouritePasswords", "ACCOUNTID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_FavouritePasswords", "USERID"));
        selectQuery.addSelectColumn(Column.getColumn("AMP_CONNECTION_DETAILS", "RESOURCE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Owner", "RESOURCEID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Owner", "USERID"));
        selectQuery.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        selectQuery.addSelectColumn(Column.getColumn("AaaUser", "MIDDLE_NAME"));

        addAccessControlSelectQuery(selectQuery);

        String roleName = PMPUserUtil.getUserRole(userId);
        if (!RoleUtil.isAdminRole(roleName)) {
            addConnectionTypeUserMapSelectQuery(selectQuery, userId);
        }

        selectQuery.addSelectColumn(Column.getColumn("Ptrx_Resource", "IPADDRESS"));
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME"), true));
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_Resource", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_FavouritePasswords", new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"}, 1));
        selectQuery.addJoin(new Join("Ptrx_Account", "AMP_CONNECTION_DETAILS", new String[]{"RESOURCEID"}, new String[]{"RESOURCE_ID"}, 2));
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_Owner", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1));
        selectQuery.addJoin(new Join("Ptrx_Owner", "AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, 2));
        // The join to Ptrx_RecentPasswords, together with the criteria on its USERID below, keeps
        // only accounts that have a recent-access row for this user.
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_RecentPasswords", new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"}, 2));

        Criteria connTypeCriteria = selectQuery.getCriteria();

        // The user must have a recent-access row for the account; unless GLOBAL_SHARE_AMP is on,
        // the user must also own the resource. The connection-type criteria is appended for
        // non-admin roles only.
        Criteria criteria = new Criteria(new Column("Ptrx_RecentPasswords", "USERID"), userId, 0);
        if (!PMPUtils.isSettingEnabled("GLOBAL_SHARE_AMP")) {
            criteria = criteria.and(new Criteria(new Column("Ptrx_Owner", "USERID"), userId, 0));
        }
        if (connTypeCriteria != null) {
            criteria = criteria.and(connTypeCriteria);
        }
        selectQuery.setCriteria(criteria);

        DataObject connectionDO = PersistenceHandler.persistence.get(selectQuery);
        
        SelectQuery remoteAppSelect = new SelectQueryImpl(Table.getTable("AMP_REMOTE_APPLICATIONS_MAPPING"));
        addRemoteAppSelectQuery(remoteAppSelect);
        DataObject remoteAppDO = PersistenceHandler.persistence.get(remoteAppSelect);
        
        JSONObject idVsIndexModel = new JSONObject();
        Long index = 0L;

        boolean isHelpDeskConfEnabled = PMPUtils.isSettingEnabled("HELPDESKCONF");

        // An empty result still returns MODEL with empty containers.
        if (connectionDO != null && connectionDO.containsTable("Ptrx_Account")) {
            Iterator<Row> iterator = connectionDO.getRows("Ptrx_Account");
            while (iterator.hasNext()) {
                Row accountRow = iterator.next();
                Row resourceRow = connectionDO.getRow("Ptrx_Resource", accountRow);
                Row connectionDetailsRow = connectionDO.getRow("AMP_CONNECTION_DETAILS", accountRow);
                Row resourceAccessControlRow = connectionDO.getRow("Ptrx_ResourceAccessControl", accountRow);
                Row accessControlRow = resourceAccessControlRow == null ? null : connectionDO.getRow("Ptrx_AccessControl", resourceAccessControlRow);
                
                Row ownerRow = connectionDO.getRow("Ptrx_Owner", accountRow);
                Row ownerNameRow = connectionDO.getRow("AaaUser", ownerRow);
                Long accountId = (Long) accountRow.get("ACCOUNTID");
                Long passwordId = (Long) accountRow.get("PASSWDID");
                String connectionName = (String) resourceRow.get("RESOURCENAME");
                String accountName = (String) accountRow.get("LOGINNAME");
                String ownerName = (String) ownerNameRow.get("MIDDLE_NAME");
                long resourceId = (long) resourceRow.get("RESOURCEID");
                String dns_name = (String) resourceRow.get("IPADDRESS");

                Long connectionTypeId = (Long) connectionDetailsRow.get("CONNECTION_TYPE_ID");
                String protocol = getProtocol(connectionTypeId);
                
                // Favourite status is resolved in memory per user and account, because the
                // favourites join matches on account id only.
                Criteria favouriteCriteria = new Criteria(Column.getColumn("Ptrx_FavouritePasswords", "USERID"), userId, 0);
                favouriteCriteria = favouriteCriteria.and(new Criteria(Column.getColumn("Ptrx_FavouritePasswords", "ACCOUNTID"), accountId, 0));
                Row favouriteRow = connectionDO.getRow("Ptrx_FavouritePasswords", favouriteCriteria);
                boolean isFavourite = favouriteRow != null;
                String favouriteClassName = getFavouriteCssClassName(isFavourite);
                // Same help-desk approval rule as the other builders, gated by HELPDESKCONF.
                boolean isHelpDeskApprove = accessControlRow == null ? false : (boolean) accessControlRow.get("HELPDESK_APPROVAL") && (boolean) accessControlRow.get("STATUS");
                isHelpDeskApprove &= isHelpDeskConfEnabled;
                boolean isHelpDeskSupported = Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported();
                boolean noRetrievalHelpDesk = PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK");
                boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
                Long accesscontrolId = accessControlRow == null ? Long.valueOf(-1L) : (Long) accessControlRow.get("ACCESSCONTROL_ID");
                boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON") | PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
                boolean isReasonchecked = AccessControlUtils.isReasonChecked(accesscontrolId);
                String res_syncType = PersistenceHandler.getSyncType(resourceId);
                boolean isWinDomain = (res_syncType != null && "windowsdomain".equals(res_syncType));

                JSONObject connections = new JSONObject();
                connections.put("ACCOUNT_ID", accountId);
                connections.put("RESOURCE_ID", resourceId);
                connections.put("PASSWORD_ID", passwordId);
                connections.put("CONNECTION_NAME", connectionName);
                connections.put("ACCOUNT_NAME", accountName);
                connections.put("FAVOURITE_CLASS", favouriteClassName);
                connections.put("DOMAIN_NAME", dns_name);
                connections.put("HELPDESK_APPROVE", isHelpDeskApprove);
                connections.put("CONNECTION_REQUEST_APPROVER_NAME", ownerName);
                connections.put("CONNECTION_REQUESTER_EMAILID", emailId);
                connections.put("IS_REASON_CHECKED", isReasonchecked);
                connections.put("RETRIEVAL_REASON", retrievalReason);
                connections.put("IS_HELPDESK_ENABLED", helpdeskRetrieve);
                connections.put("IS_HELPDESK_SUPPORTED", isHelpDeskSupported);
                connections.put("NORETIEVAL_HELPDESK_ENABLED", noRetrievalHelpDesk);
                connections.put("isWindowsDomain", isWinDomain);
                connections.put("userId", userId);
                connections.put("isOtherAccLoginAllowed", !("VNC".equalsIgnoreCase(protocol) || "HTTPS".equalsIgnoreCase(protocol)));
                if("SQL".equalsIgnoreCase(protocol)) {
                    connections.put("SERVER_NAME", AuthUtil.getLocalHostName());
                    connections.put("PORT", PersistenceHandler.sparkGatewayPort);
                }
                idVsIndexModel.put(String.valueOf(accountId), String.valueOf(index++));

                setIconAndProtocol(protocol, connections);

                addAccessControlStateModel(accountRow, resourceRow, connectionDO, connections, userName);
                
                addRemoteAppModel(remoteAppDO, connections, accountId);

                connectionsArray.put(connections);
                connectionMap.put(accountId.toString(), connections);
            }
        }

        JSONObject favConnectionObject = new JSONObject();
        favConnectionObject.put("ALL_CONNECTIONS", connectionsArray);
        favConnectionObject.put("CONNECTION_MAP", connectionMap);
        favConnectionObject.put("ACCOUNTID_VS_INDEX_MODEL", idVsIndexModel);

        return favourite.put("MODEL", favConnectionObject);
    }

    /**
     * Adds the columns and joins that addAccessControlStateModel and the tile builders read. The
     * joins start at Ptrx_Account, so the query must be rooted at or joined to that table.
     * Request-release rows are joined by password id, so every user's requests for the account's
     * password come back; callers filter them by user and status in memory.
     */
    public static void addAccessControlSelectQuery(SelectQuery selectQuery) {
        selectQuery.addSelectColumn(new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID"));
        selectQuery.addSelectColumn(new Column("Ptrx_AccessControl", "STATUS"));
        selectQuery.addSelectColumn(new Column("Ptrx_AccessControl", "HELPDESK_APPROVAL"));
        selectQuery.addSelectColumn(new Column("Ptrx_RequestRelease", "REQUESTID"));
        selectQuery.addSelectColumn(new Column("Ptrx_RequestRelease", "PASSWDID"));
        selectQuery.addSelectColumn(new Column("Ptrx_RequestRelease", "STATUS"));
        selectQuery.addSelectColumn(new Column("Ptrx_RequestRelease", "USER_ID"));
        selectQuery.addSelectColumn(new Column("Ptrx_RequestRelease", "STARTTIME"));
        selectQuery.addSelectColumn(new Column("Ptrx_RequestRelease", "ENDTIME"));
        selectQuery.addSelectColumn(new Column("Ptrx_ResourceAccessControl", "ACCESSCONTROL_ID"));
        selectQuery.addSelectColumn(new Column("Ptrx_ResourceAccessControl", "RESOURCEID"));
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_ResourceAccessControl", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1));
        selectQuery.addJoin(new Join("Ptrx_ResourceAccessControl", "Ptrx_AccessControl", new String[]{"ACCESSCONTROL_ID"}, new String[]{"ACCESSCONTROL_ID"}, 1));
        selectQuery.addJoin(new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[]{"PASSWDID"}, new String[]{"PASSWDID"}, 1));
    }
    
    /**
     * Selects all columns of the mapping and application tables joined on APPLICATION_ID, with no
     * criteria. Every mapping for every account is therefore loaded, and addRemoteAppModel filters
     * per account.
     */
    public static void addRemoteAppSelectQuery(SelectQuery selectQuery) {
        selectQuery.addSelectColumn(Column.getColumn("AMP_REMOTE_APPLICATIONS_MAPPING", "*"));
        selectQuery.addSelectColumn(Column.getColumn("AMP_REMOTE_APPLICATIONS", "*"));
        
        selectQuery.addJoin(new Join("AMP_REMOTE_APPLICATIONS_MAPPING", "AMP_REMOTE_APPLICATIONS", 
                new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
    }

    /**
     * Uses Ptrx_Account and RESOURCEID as the base table and column.
     */
    public static void addConnectionTypeUserMapSelectQuery(SelectQuery selectQuery, Long userID) throws Exception {
        addConnectionTypeUserMapSelectQuery(selectQuery, userID, "Ptrx_Account", "RESOURCEID");
    }

    public static void addConnectionTypeUserMapSelectQuery(SelectQuery selectQuery, Long userID, String baseTablename, String columnName) throws Exception {
        // The user's allowed connection-type list is fetched with the false flag and turned into
        // an array for a multi-value criteria on AMP_CONNECTION_DETAILS.CONNECTION_TYPE_ID.
        Object[] connectionTypeId = AMPUtils.getUserBasedConnectionTypesNames(userID, false).toArray();
        Criteria criteria = new Criteria(Column.getColumn("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID"), connectionTypeId, 8);
        // The new criteria is ANDed with whatever criteria the query already holds and written
        // back. The query must join AMP_CONNECTION_DETAILS for this column to apply, and every
        // caller in this class does.
        selectQuery.setCriteria(criteria.and(selectQuery.getCriteria()));
    }

    /**
     * Writes PASSWORD_REQUEST_VALUE, the status style and text, access_control_state and
     * is_access_control_enabled onto the tile, using rows already in the DataObject. The
     * precondition is a query extended by addAccessControlSelectQuery that also joins Ptrx_Owner.
     */
    public static void addAccessControlStateModel(Row accountRow, Row resourceRow, DataObject accountDataObject, JSONObject connectionObject, String userName) throws Exception {
        // The owner check and request lookups use the session user, not the user a caller may have
        // passed to a tile builder.
        Long loginUserId = AuthUtil.getUserCredential().getUserId();

        Long passwordId = (Long) accountRow.get("PASSWDID");
        Long resourceId = (Long) accountRow.get("RESOURCEID");

        Row resourceAccessControlrow = accountDataObject.getRow("Ptrx_ResourceAccessControl", accountRow);
        Row accessControlrow = resourceAccessControlrow == null ? null : accountDataObject.getRow("Ptrx_AccessControl", resourceAccessControlrow);
        
        // Owner status is decided from the fetched Ptrx_Owner rows for this resource and the
        // session user. No extra query is made.
        Criteria ownerCriteria = new Criteria(Column.getColumn("Ptrx_Owner", "RESOURCEID"), resourceId, 0);
        ownerCriteria = ownerCriteria.and(new Criteria(Column.getColumn("Ptrx_Owner", "USERID"), loginUserId, 0));
        boolean isOwner = accountDataObject.getRow("Ptrx_Owner", ownerCriteria) != null; 

        // Access control counts as enabled only when the access-control row exists and its STATUS
        // is true.
        Boolean isResAccessControlEnabled = accessControlrow != null ? (boolean) accessControlrow.get("STATUS") : false;
        Long requestState = null;
        Boolean isAccountInUse = false;
        // The access-control id and the request-required flag are fetched fresh through
        // AccessControlUtils rather than read from the DataObject.
        Long accessControlId = AccessControlUtils.getResourceAccessControlId(resourceId);
        Boolean isrequestRequired = AccessControlUtils.isRequestRequired(accessControlId, resourceId, loginUserId);
        Row requestReleseRow = null;

        if (isResAccessControlEnabled) {
            // Looks for a request-release row with status 3 on this password, for any user.
            Criteria inUseCriteria = new Criteria(Column.getColumn("Ptrx_RequestRelease", "STATUS"), 3L, 0);
            inUseCriteria = inUseCriteria.and(new Criteria(Column.getColumn("Ptrx_RequestRelease", "PASSWDID"), passwordId, 0));

            Row inUseRow = accountDataObject.getRow("Ptrx_RequestRelease", inUseCriteria);

            // Only one such row is looked at. If it belongs to the session user, the state becomes
            // 3, which the branches below render as check_in; otherwise the account is flagged in
            // use by someone else.
            if (inUseRow != null) {
                // Resource checked out by the same user
                if (loginUserId.equals(inUseRow.get("USER_ID"))) {
                    requestState = 3L;
                } else {
                    // account is used by other user
                    isAccountInUse = true;
                }
            }

            // For non-owners, the session user's own request row for this password is looked up.
            // Its STATUS replaces any state set just above; when several rows match, only the one
            // returned by getRow is used.
            if (!isOwner) {
                Criteria criteria = new Criteria(Column.getColumn("Ptrx_RequestRelease", "USER_ID"), loginUserId, 0);
                criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_RequestRelease", "PASSWDID"), passwordId, 0));
                requestReleseRow = accountDataObject.getRow("Ptrx_RequestRelease", criteria);
                if (requestReleseRow != null) {
                    requestState = (Long) requestReleseRow.get("STATUS");
                }
            }
        }

        JSONObject accessControlObject = new JSONObject();
        // First branch: someone else holds the account, and the viewer is the owner or needs no
        // request. For example, an owner viewing an account checked out by another user gets
        // status_in_use.
        if (isAccountInUse && (isOwner || !isrequestRequired)) {
            connectionObject.put("CONNECTION_STATUS_STYLE", "status_in_use");
            connectionObject.put("CONNECTION_STATUS", I18NUtil.getMsg("amp.connection.status_in_use"));
            accessControlObject.put("in_use", true);
        } else if (!isOwner && isResAccessControlEnabled && isrequestRequired) {
            // No request exists yet, so the tile offers a new request and PASSWORD_REQUEST_VALUE
            // is 0.
            if (requestState == null && isrequestRequired) {
                connectionObject.put("PASSWORD_REQUEST_VALUE", 0);
                connectionObject.put("CONNECTION_STATUS_STYLE", "status_request");
                connectionObject.put("CONNECTION_STATUS", I18NUtil.getMsg("amp.connection.status_request"));
                accessControlObject.put("request", true);
            } else {
                // Here requestState is non-null and is copied into the tile. Values 1, 2 and 3
                // each get their own handling; any other value sets only PASSWORD_REQUEST_VALUE.
                connectionObject.put("PASSWORD_REQUEST_VALUE", requestState);
                if (requestState.equals(1L)) {
                    connectionObject.put("CONNECTION_STATUS_STYLE", "status_waiting");
                    connectionObject.put("CONNECTION_STATUS", I18NUtil.getMsg("amp.connection.status_waiting"));
                    accessControlObject.put("waiting_for_approval", true);
                } else if (requestState.equals(2L)) {
                    connectionObject.put("CONNECTION_STATUS_STYLE", "status_check_out");
                    connectionObject.put("CONNECTION_STATUS", I18NUtil.getMsg("amp.connection.status_check_out"));
                    accessControlObject.put("check_out", true);
                    // Defaults for an approved checkout: empty times and both access flags false
                    // until the window is worked out below.
                    boolean isPasswordInUse = AccessControlUtils.isPasswordInUse(passwordId);
                    int chkTimeout = AccessControlUtils.getCheckoutTimeout(accessControlId);
                    String startTime = "";
                    String endTime = "";
                    boolean isAccessNow = false;
                    boolean isAccessibleNow = false;
                    String totalWaitTime = "";

                    // The same dd/MM/yyyy HH:mm:ss pattern is used for parsing further down, so
                    // the formatted timestamps read back to the same second.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    // The time window comes from the user's own request row when there is one;
                    // otherwise from AccessControlUtils.getAccessTime, whose list holds the start
                    // at index 0 and the end at index 1.
                    if (requestReleseRow != null) {
                        startTime = requestReleseRow.get("STARTTIME") == null ? "" : simpleDateFormat.format((Timestamp) requestReleseRow.get("STARTTIME"));
                        endTime = requestReleseRow.get("ENDTIME") == null ? "" : simpleDateFormat.format((Timestamp) requestReleseRow.get("ENDTIME"));
                    } else {
                        ArrayList<String> accessTime = AccessControlUtils.getAccessTime(passwordId, loginUserId);
                        startTime = accessTime.get(0);
                        endTime = accessTime.get(1);
                    }

                    // Both times empty means no time window: access is granted now, and the wait
                    // time stays an empty string.
                    if ("".equals(startTime) && "".equals(endTime)) {
                        isAccessNow = true;
                        isAccessibleNow = true;
                    } else {
                        // Time based access
                        long startDiffMinutes = 0L;
                        // DateFormat.parse throws ParseException on a string it cannot read, so a
                        // window with only one empty bound ends the method with that exception.
                        Date startingTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(startTime);
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(startingTime);
                        Date endingTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(endTime);
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(endingTime);
                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        // The current time is formatted and parsed again, which drops its
                        // milliseconds so it compares on whole seconds like the stored bounds.
                        Date curTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(dateFormat.format(new Date()));
                        Calendar calendar3 = Calendar.getInstance();
                        calendar3.setTime(curTime);
                        Date date = calendar3.getTime();

                        // Minutes until the start, truncated toward zero, then plus one. For
                        // example, a start 90 seconds ahead gives 90000/60000 = 1, so 2 is passed
                        // to convertMinutes; a start 30 seconds in the past gives 0, so 1 is
                        // passed.
                        long startDiff = startingTime.getTime() - new Date().getTime();
                        startDiffMinutes = startDiff / (60 * 1000);
                        totalWaitTime = AccessControlUtils.convertMinutes(startDiffMinutes + 1);

                        // Both bounds are strict. A check made exactly at the start second, or
                        // exactly at the end second, is not accessible now.
                        if (date.after(calendar1.getTime()) && date.before(calendar2.getTime())) {
                            isAccessibleNow = true;
                        } else {
                            isAccessibleNow = false;
                        }
                    }

                    // WAIT_TIME is sent as a three-element array of wait text, start and end, and
                    // CHK_TIMEOUT as a one-element array.
                    accessControlObject.put("IS_ACCESS_NOW", isAccessNow);
                    accessControlObject.put("IS_ACCESSIBLE_NOW", isAccessibleNow);
                    accessControlObject.put("WAIT_TIME", new Object[]{totalWaitTime, startTime, endTime});
                    accessControlObject.put("CHK_TIMEOUT", new Object[]{chkTimeout});
                    accessControlObject.put("IS_PASSWORD_INUSE", isPasswordInUse);
                } else if (requestState.equals(3L)) {
                    accessControlObject.put("check_in", true);
                }
            }
        } else {
            // Owners and users who need no request fall here. PASSWORD_REQUEST_VALUE becomes -1,
            // and is_access_control_enabled is sent as false even when the resource's access
            // control is on.
            connectionObject.put("PASSWORD_REQUEST_VALUE", -1);
            isResAccessControlEnabled = false;
        }

        // access_control_state is written on every path, as an empty object when no state flag
        // applies.
        connectionObject.put("access_control_state", accessControlObject);
        connectionObject.put("is_access_control_enabled", isResAccessControlEnabled);
    }
    
    /**
     * Lists the remote applications mapped to one account, from the DataObject loaded by
     * addRemoteAppSelectQuery.
     */
    public static void addRemoteAppModel(DataObject remoteAppDO, JSONObject connectionObject, Long accountId) throws Exception {
        boolean isAppsAssociateToAcc = false;
        JSONArray remoteAppsForAcc = null;
        
        Long userId = AuthUtil.getUserCredential().getUserId();
        // Only users holding the ManageRemoteApp feature role get application data; for others the
        // tile reports no association.
        if(PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("ManageRemoteApp").roleName)) {
            // Selects the application rows whose mapping row carries this account id, joined on
            // APPLICATION_ID inside the DataObject.
            Criteria remoteAppAcCriteria = new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS_MAPPING", "ACCOUNT_ID"), accountId, 0);
            Iterator<Row> remoteAppRowIterator = remoteAppDO.getRows("AMP_REMOTE_APPLICATIONS", remoteAppAcCriteria, new Join("AMP_REMOTE_APPLICATIONS", "AMP_REMOTE_APPLICATIONS_MAPPING", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
            if (remoteAppRowIterator.hasNext()) {
                isAppsAssociateToAcc = true;
                remoteAppsForAcc = new JSONArray();
                while (remoteAppRowIterator.hasNext()) {
                    JSONObject remoteApp = new JSONObject();
                    Row remoteAppRow = remoteAppRowIterator.next();
                    remoteApp.put("APP_NAME", remoteAppRow.get("APPLICATION_NAME"));
                    remoteApp.put("REMOTE_NAME", remoteAppRow.get("REMOTE_NAME"));
                    remoteApp.put("PARAMETERS", remoteAppRow.get("PARAMETERS"));
                    remoteApp.put("app_id", remoteAppRow.get("APPLICATION_ID"));
                    remoteAppsForAcc.put(remoteApp);
                }
            }
        }
        // org.json's put with a null value removes the key, so REMOTE_APPS is absent from the tile
        // when there are no apps or the role is missing.
        connectionObject.put("is_remote_app_associated", isAppsAssociateToAcc);
        connectionObject.put("REMOTE_APPS", remoteAppsForAcc);
    }
    
    public static boolean isRemoteAppAssociated(Long accountId) throws Exception {
        boolean isRemoteAppAssociate = false;
        // Any mapping row for the account makes the result true.
        DataObject remoteAppObject = PersistenceHandler.getObjects("AMP_REMOTE_APPLICATIONS_MAPPING", new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS_MAPPING", "ACCOUNT_ID"), accountId, 0));
        if (remoteAppObject != null && remoteAppObject.containsTable("AMP_REMOTE_APPLICATIONS_MAPPING")) {
            isRemoteAppAssociate = true;
        }
        return isRemoteAppAssociate;
    }
    
    public static String getRemoteAppName(Long applicationId) throws Exception {
        // Looks the application up by id and returns its REMOTE_NAME. An unknown id logs SEVERE
        // and returns null.
        DataObject remoteAppDO = PersistenceHandler.persistence.get("AMP_REMOTE_APPLICATIONS", new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS", "APPLICATION_ID"), applicationId, 0));
        if (remoteAppDO != null && remoteAppDO.containsTable("AMP_REMOTE_APPLICATIONS")) {
            return (String) remoteAppDO.getFirstValue("AMP_REMOTE_APPLICATIONS", "REMOTE_NAME");
        } else {
            logger.log(Level.SEVERE, "Invalid application Id");
            return null;
        }
    }

    public static String getFavouriteCssClassName(boolean isFavourite) {
        String favouriteClass = new String();
        // Two fixed CSS class strings: the filled favourite icon for favourites and the outline
        // icon otherwise.
        if (isFavourite) {
            favouriteClass = "icon-icon-favorite filled";
        } else {
            favouriteClass = "icon-favorite";
        }
        return favouriteClass;
    }

    /**
     * Get connection type id from the database
     *
     * @return Long - connection type
     * @param resourceId is long the id of the resource for which the connection
     * type should be fetched from the database
     */
    public static Long getConnectionTypeId(Long resourceId) throws Exception {
        // Stays 0 when the resource has no AMP_CONNECTION_DETAILS row; that 0 is then what
        // getProtocol receives.
        Long connectionTypeId = 0L;

        DataObject connectionTypeDO = PersistenceHandler.getObjects("AMP_CONNECTION_DETAILS", new Criteria(Column.getColumn("AMP_CONNECTION_DETAILS", "RESOURCE_ID"), resourceId, 0));
        if (!connectionTypeDO.isEmpty()) {
            connectionTypeId = (Long) connectionTypeDO.getFirstValue("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID");
        }

        return connectionTypeId;
    }

    /**
     * Get protocol name from the database if passed as resource else protocol
     * name is returned if connection type id provided
     *
     * @return String - protocol name
     * @param id is long the id of the resource/connection type
     * type correponding to the id provide will be fetched from the database
     * @param isResource is boolean used specify the type(resourceid or
     * connection type id)
     */
    public static String getProtocol(Long id, boolean isResource) throws Exception {
        Long connectionTypeId = 0L;
        String protocol = null;
        // With isResource true, id is a resource id and is first mapped to its connection type id
        // (two lookups); otherwise id is used directly as a connection type id.
        if (isResource) {
            connectionTypeId = getConnectionTypeId(id);
            protocol = getProtocol(connectionTypeId);
        } else {
            protocol = getProtocol(id);
        }

        return protocol;
    }

    /**
     * Method is used to return the protocol name for the id provide
     *
     * @return String - protocol name
     * @param connectionTypeId is long the id of the resource type
     */
    public static String getProtocol(Long connectionTypeId) throws Exception {
        // Protocol names come from AMPUtils.getConnectionTypeName; the null check in
        // setIconAndProtocol covers the case where it returns nothing.
        return AMPUtils.getConnectionTypeName(connectionTypeId);
    }

    public static void setIconAndProtocol(String protocol, JSONObject connection) throws Exception {
        // A null protocol is rejected before any key is written, so callers building tiles fail
        // with this exception.
        if (protocol == null) {
            throw new Exception("Protocol cannot be null");
        }
        Long userId = AuthUtil.getUserCredential().getUserId();
        boolean isMoreOptionAllowed = false;
        boolean isUploadAllowed = false;
        boolean isDownloadAllowed = false;
        // Upload and download role checks run for every protocol except vnc and sql. For those
        // two, and for https, only is_upload_download_allowed false is written.
        if (!("vnc".equals(protocol) || "sql".equals(protocol))) {
            isUploadAllowed = PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("UploadFileLinux").roleName);
            isDownloadAllowed = PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("DownloadFileLinux").roleName);
            isMoreOptionAllowed = isUploadAllowed || isDownloadAllowed;
        }
        // Matches exact lowercase names only; any other value, including an uppercase "SSH", takes
        // the default branch and leaves the tile without ICON or PROTOCOL.
        switch (protocol) {
            case "ssh":
                connection.put("ICON", "ssh-icon.svg");
                connection.put("PROTOCOL", "SSH");
                connection.put("is_upload_download_allowed", isMoreOptionAllowed);
                connection.put("is_upload_allowed", isUploadAllowed);
                connection.put("is_download_allowed", isDownloadAllowed);
                // isChooseOtherConnCredAllowed is true for ssh, rdp and sql, false for vnc, and
                // not written at all for https.
                connection.put("isChooseOtherConnCredAllowed", true);
                break;

            case "rdp":
                connection.put("ICON", "rdp.svg");
                connection.put("PROTOCOL", "RDP");
                connection.put("is_upload_download_allowed", isMoreOptionAllowed);
                connection.put("is_upload_allowed", isUploadAllowed);
                connection.put("is_download_allowed", isDownloadAllowed);
                connection.put("isChooseOtherConnCredAllowed", true);
                break;

            case "vnc":
                connection.put("ICON", "vnc.svg");
                connection.put("PROTOCOL", "VNC");
                connection.put("is_upload_download_allowed", false);
                connection.put("isChooseOtherConnCredAllowed", false);
                break;
            case "sql":
                connection.put("ICON", "sqlserver.svg");
                connection.put("PROTOCOL", "SQL");
                connection.put("is_upload_download_allowed", false);
                connection.put("isChooseOtherConnCredAllowed", true);
                break;
            case "https":
                connection.put("ICON", "http-proxy-connection.svg");
                connection.put("PROTOCOL", "HTTPS");
                connection.put("is_upload_download_allowed", false);
                break;

            default:
                break;
        }
    }

    /**
     * Used for adding to favourite
     *
     * @param accountId - account id which needs to be added to favourite
     * @param userId - logged in user id
     * @return JSONObject returns STATUS true if the account was added to
     * favourites else false
     */
    public static JSONObject addToFavourite(Long accountId, Long userId) {
        JSONObject responseObject = new JSONObject();
        // STATUS starts false and turns true only if setFavouritePassword returns without
        // throwing. The exception message is logged, not rethrown.
        responseObject.put("STATUS", false);
        try {
            PasswordUtils.setFavouritePassword(accountId, userId);
            responseObject.put("STATUS", true);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
        }
        return responseObject;
    }

    /**
     * Used for removing from favourite
     *
     * @param accountId - account id which needs to be removed from favourite
     * @param userId - logged in user id
     * @return JSONObject returns the status of the removal
     */
    public static JSONObject removeFromFavourite(Long accountId, Long userId) {
        JSONObject responseObject = new JSONObject();
        // Same pattern as addToFavourite: STATUS true only when removeFavouritePassword completes.
        responseObject.put("STATUS", false);
        try {
            PasswordUtils.removeFavouritePassword(accountId, userId);
            responseObject.put("STATUS", true);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
        }
        return responseObject;
    }

    /**
     * Method is used to check a account id is favourite or not
     *
     * @return boolean - returns true if favourite else false
     * @param accountId is long the id of the account
     * @param userId is long the id of the user
     */
    public static boolean isFavourite(Long accountId, Long userId) throws Exception {
        boolean isFavourite = false;

        // True when at least one Ptrx_FavouritePasswords row matches both the account and the
        // user.
        Criteria favCriteria = new Criteria(new Column("Ptrx_FavouritePasswords", "ACCOUNTID"), accountId, 0);
        favCriteria = favCriteria.and(new Criteria(new Column("Ptrx_FavouritePasswords", "USERID"), userId, 0));
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_FavouritePasswords", favCriteria);
        if (dobj.containsTable("Ptrx_FavouritePasswords")) {
            isFavourite = true;
        }

        return isFavourite;
    }

    /**
     * Used for adding session audit
     *
     * @param id - account id or audit id, depending on the session type
     * @param operationType - state of the session
     * @param type - session type
     * @param ipAddress - source ip address
     * @param reason - reason specified by user
     * @return JSONObject returns whether the audit was added (IS_SUCCESS)
     */
    public static JSONObject addAudit(Long id, String operationType, String type, String ipAddress, String reason) throws Exception {
        JSONObject auditResponse = new JSONObject();
        String connectionName = null;
        // Looked up before the switch for every type. Only the join, collaborate and playback
        // types use it, since for those id is an audit id; for plain RDP, SSH, VNC and SQL, id is
        // an account id. It is 0 when no audit row matches.
        Long resourceId = getResourceIdFromAuditId(id);
        String accountName = null;
        // The audit is attributed to the login name of the session user.
        String userName = AuthUtil.getUserCredential().getLoginName();
        String operation = null;
        boolean isResourceAudit = false;
        // Switching on a null type, or on a null operationType in the inner switches, throws
        // NullPointerException.
        switch (type) {
            // Join types resolve the connection name from the audit id and the account name from
            // the resource id found above. SESSION_STARTED and SESSION_ENDED replace the caller's
            // reason with a localized message, while SESSION_FAILED keeps the caller's reason.
            case "RDP_JOIN":
                connectionName = AMPUtils.getConnectionNameFromAuditId(id);
                accountName = PMPUtils.getAccountName(resourceId);
                switch (operationType) {
                    case "SESSION_STARTED":
                        operation = AMPAuditConstants.SESSION_JOINED;
                        reason = I18NUtil.getMsg("amp.audit_reason.rdp_shadow_created");
                        break;
                    case "SESSION_ENDED":
                        operation = AMPAuditConstants.SESSION_JOIN_ENDED;
                        reason = I18NUtil.getMsg("amp.audit_reason.rdp_shadow_ended");
                        break;
                    case "SESSION_FAILED":
                        operation = AMPAuditConstants.SESSION_JOIN_FAILED;
                        break;
                
                }
                break;
            case "SSH_JOIN":
                connectionName = AMPUtils.getConnectionNameFromAuditId(id);
                accountName = PMPUtils.getAccountName(resourceId);
                switch (operationType) {
                    case "SESSION_STARTED":
                        operation = AMPAuditConstants.SESSION_JOINED;
                        reason = I18NUtil.getMsg("amp.audit_reason.ssh_shadow_created");
                        break;
                    case "SESSION_ENDED":
                        operation = AMPAuditConstants.SESSION_JOIN_ENDED;
                        reason = I18NUtil.getMsg("amp.audit_reason.ssh_shadow_ended");
                        break;
                    case "SESSION_FAILED":
                        operation = AMPAuditConstants.SESSION_JOIN_FAILED;
                        break;
                
                }
                break;
            case "VNC_JOIN":
                connectionName = AMPUtils.getConnectionNameFromAuditId(id);
                accountName = PMPUtils.getAccountName(resourceId);
                switch (operationType) {
                    case "SESSION_STARTED":
                        operation = AMPAuditConstants.SESSION_JOINED;
                        reason = I18NUtil.getMsg("amp.audit_reason.vnc_shadow_created");
                        break;
                    case "SESSION_ENDED":
                        operation = AMPAuditConstants.SESSION_JOIN_ENDED;
                        reason = I18NUtil.getMsg("amp.audit_reason.vnc_shadow_ended");
                        break;
                    case "SESSION_FAILED":
                        operation = AMPAuditConstants.SESSION_JOIN_FAILED;
                        break;
                
                }
                break;
            // Collaborate types follow the join pattern, with collaborate operations and messages.
            case "RDP_COLLABORATE":
                connectionName = AMPUtils.getConnectionNameFromAuditId(id);
                accountName = PMPUtils.getAccountName(resourceId);
                switch (operationType) {
                    case "SESSION_STARTED":
                        operation = AMPAuditConstants.SESSION_COLLABORATED;
                        reason = I18NUtil.getMsg("amp.audit_reason.rdp_collaborate_created");
                        break;
                    case "SESSION_ENDED":
                        operation = AMPAuditConstants.SESSION_COLLABORATE_ENDED;
                        reason = I18NUtil.getMsg("amp.audit_reason.rdp_collaborate_ended");
                        break;
                    case "SESSION_FAILED":
                        operation = AMPAuditConstants.SESSION_COLLABORATE_FAILED;
                        break;
                
                }
                break;
            case "SSH_COLLABORATE":
                connectionName = AMPUtils.getConnectionNameFromAuditId(id);
                accountName = PMPUtils.getAccountName(resourceId);
                switch (operationType) {
                    case "SESSION_STARTED":
                        operation = AMPAuditConstants.SESSION_COLLABORATED;
                        reason = I18NUtil.getMsg("amp.audit_reason.ssh_collaborate_created");
                        break;
                    case "SESSION_ENDED":
                        operation = AMPAuditConstants.SESSION_COLLABORATE_ENDED;
                        reason = I18NUtil.getMsg("amp.audit_reason.ssh_collaborate_ended");
                        break;
                    case "SESSION_FAILED":
                        operation = AMPAuditConstants.SESSION_COLLABORATE_FAILED;
                        break;
                
                }
                break;
            case "VNC_COLLABORATE":
                connectionName = AMPUtils.getConnectionNameFromAuditId(id);
                accountName = PMPUtils.getAccountName(resourceId);
                switch (operationType) {
                    case "SESSION_STARTED":
                        operation = AMPAuditConstants.SESSION_COLLABORATED;
                        reason = I18NUtil.getMsg("amp.audit_reason.vnc_collaborate_created");
                        break;
                    case "SESSION_ENDED":
                        operation = AMPAuditConstants.SESSION_COLLABORATE_ENDED;
                        reason = I18NUtil.getMsg("amp.audit_reason.vnc_collaborate_ended");
                        break;
                    case "SESSION_FAILED":
                        operation = AMPAuditConstants.SESSION_COLLABORATE_FAILED;
                        break;
                
                }
                break;
            // Plain session types treat id as an account id. STARTED and ENDED get localized
            // reasons; TERMINATED, TERMINATE_FAILED and FAILED keep the caller's reason.
            case "RDP":
                connectionName = AMPUtils.getResourceNameFromAccountId(id);
                accountName = PMPUtils.getAccountName(id);
                switch (operationType) {
                    case "SESSION_STARTED":
                        operation = AMPAuditConstants.SESSION_STARTED;
                        reason = I18NUtil.getMsg("amp.audit_reason.rdp_session_created");
                        break;
                    case "SESSION_ENDED":
                        operation = AMPAuditConstants.SESSION_ENDED;
                        reason = I18NUtil.getMsg("amp.audit_reason.rdp_session_ended");
                        break;
                    case "SESSION_TERMINATED":
                        operation = AuditConstants.sessionTerminated;
                        break;
                    case "SESSION_TERMINATE_FAILED":
                        operation = AMPAuditConstants.SESSION_TERMINATE_FAILED;
                        break;
                    case "SESSION_FAILED":
                        operation = AMPAuditConstants.SESSION_FAILED;
                        break;
                
                }
                break;
            case "SSH":
                connectionName = AMPUtils.getResourceNameFromAccountId(id);
                accountName = PMPUtils.getAccountName(id);
                switch (operationType) {
                    case "SESSION_STARTED":
                        operation = AMPAuditConstants.SESSION_STARTED;
                        reason = I18NUtil.getMsg("amp.audit_reason.ssh_session_created");
                        break;
                    case "SESSION_ENDED":
                        operation = AMPAuditConstants.SESSION_ENDED;
                        reason = I18NUtil.getMsg("amp.audit_reason.ssh_session_ended");
                        break;
                    case "SESSION_TERMINATED":
                        operation = AuditConstants.sessionTerminated;
                        break;
                    case "SESSION_TERMINATE_FAILED":
                        operation = AMPAuditConstants.SESSION_TERMINATE_FAILED;
                        break;     
                    case "SESSION_FAILED":
                        operation = AMPAuditConstants.SESSION_FAILED;
                        break;

                }
                break;
            case "VNC":
                connectionName = AMPUtils.getResourceNameFromAccountId(id);
                accountName = PMPUtils.getAccountName(id);
                switch (operationType) {
                    case "SESSION_STARTED":
                        operation = AMPAuditConstants.SESSION_STARTED;
                        reason = I18NUtil.getMsg("amp.audit_reason.vnc_session_created");
                        break;
                    case "SESSION_ENDED":
                        operation = AMPAuditConstants.SESSION_ENDED;
                        reason = I18NUtil.getMsg("amp.audit_reason.vnc_session_ended");
                        break;
                    case "SESSION_TERMINATED":
                        operation = AuditConstants.sessionTerminated;
                        break;
                    case "SESSION_TERMINATE_FAILED":
                        operation = AMPAuditConstants.SESSION_TERMINATE_FAILED;
                        break;
                    case "SESSION_FAILED":
                        operation = AMPAuditConstants.SESSION_FAILED;
                        break;

                }
                break;
            // SQL records only terminate outcomes. For example, type "SQL" with "SESSION_STARTED"
            // leaves operation null, so nothing is audited and IS_SUCCESS is false.
            case "SQL":
                connectionName = AMPUtils.getResourceNameFromAccountId(id);
                accountName = PMPUtils.getAccountName(id);
                switch (operationType) {
                    case "SESSION_TERMINATED":
                        operation = AuditConstants.sessionTerminated;
                        break;
                    case "SESSION_TERMINATE_FAILED":
                        operation = AMPAuditConstants.SESSION_TERMINATE_FAILED;
                        break;
                }
                break;
            // Playback types record a resource audit, not a connection audit, and only for
            // SESSION_STARTED.
            case "RDP_PLAYBACK":
                isResourceAudit = true;
                connectionName = AMPUtils.getConnectionNameFromAuditId(id);
                accountName = PMPUtils.getAccountName(resourceId);
                switch (operationType) {
                    case "SESSION_STARTED":
                        operation = AuditConstants.sessionPlayback;
                        break;
                }
                break;
            case "SSH_PLAYBACK":
                isResourceAudit = true;
                connectionName = AMPUtils.getConnectionNameFromAuditId(id);
                accountName = PMPUtils.getAccountName(resourceId);
                switch (operationType) {
                    case "SESSION_STARTED":
                        operation = AuditConstants.sessionPlayback;
                        break;
                }
                break;
            case "VNC_PLAYBACK":
                isResourceAudit = true;
                connectionName = AMPUtils.getConnectionNameFromAuditId(id);
                accountName = PMPUtils.getAccountName(resourceId);
                switch (operationType) {
                    case "SESSION_STARTED":
                        operation = AuditConstants.sessionPlayback;
                        break;
                }
                break;
        }
        // An audit is written only when both the operation and the connection name resolved. For
        // example, type "SSH" with "SESSION_FAILED" and reason "timeout" writes a connection audit
        // with reason "timeout", then returns IS_SUCCESS true.
        if (operation != null && connectionName != null) {
            // A null reason selects the five-argument audit overloads, which take no reason.
            if(reason != null) {
                if(isResourceAudit) {
                    AMPAuditUtils.resourceAudit(connectionName, accountName, userName, ipAddress, operation, reason);
                } else {
                    AMPAuditUtils.connectionAudit(connectionName, accountName, userName, ipAddress, operation, reason);
                }
            } else {
                if(isResourceAudit) {
                    AMPAuditUtils.resourceAudit(connectionName, accountName, userName, ipAddress, operation);
                } else {
                    AMPAuditUtils.connectionAudit(connectionName, accountName, userName, ipAddress, operation);
                }
            }
            auditResponse.put("IS_SUCCESS", true);
        } else {
            auditResponse.put("IS_SUCCESS", false);
        }
        return auditResponse;
    }

    public static boolean isConnectionAccessable(HttpServletRequest request) throws Exception {
        // Long.parseLong throws NumberFormatException when ACCOUNT_ID is missing or not numeric,
        // so the request variant fails before any check runs.
        Long accountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
        Long userId = PersistenceHandler.getUserId(request);
        return isConnectionAccessable(accountId, userId);
    }

    /**
     * Checks run in order and the first grant returns true: access control not in force, a direct
     * user grant, a group grant, ownership, and finally the user's own request row at status 3. A
     * null accountId returns false.
     */
    public static boolean isConnectionAccessable(Long accountId, Long userId) throws Exception {

        if (accountId != null) {
            Long resourceId = PMPNotificationUtils.getResourceId(accountId);
            Long accessControlId = AccessControlUtils.getAccessControlId(accountId);
            // Resources without active access control are open to the user.
            if (!AccessControlUtils.isAccessControlAllowed(accessControlId)) {
                return true;
            }
            // Direct grant: a Ptrx_AccessControlUsers row for this access control and user.
            Criteria crit = new Criteria(new Column("Ptrx_AccessControlUsers", "ACCESSCONTROL_ID"), accessControlId, 0);
            crit = crit.and(new Criteria(new Column("Ptrx_AccessControlUsers", "USER_ID"), userId, 0));
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AccessControlUsers", crit);
            if (dataObj.containsTable("Ptrx_AccessControlUsers")) {
                return true;
            }
            // Group grant: the user is a member of a group listed in Ptrx_AccessControlGroups for
            // this access control, found through the join on USERGROUPID.
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControlGroups"));
            queryImpl.addSelectColumn(new Column("Ptrx_AccessControlGroups", "ACCESSCONTROL_ID"));
            queryImpl.addSelectColumn(new Column("Ptrx_AccessControlGroups", "USERGROUPID"));
            queryImpl.addSelectColumn(new Column("Ptrx_UserGroupMembers", "USERID"));
            queryImpl.addJoin(new Join("Ptrx_AccessControlGroups", "Ptrx_UserGroupMembers", new String[]{"USERGROUPID"}, new String[]{"USERGROUPID"}, 2));
            Criteria crit1 = new Criteria(new Column("Ptrx_AccessControlGroups", "ACCESSCONTROL_ID"), accessControlId, 0);
            crit1 = crit1.and(new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), userId, 0));
            queryImpl.setCriteria(crit1);
            DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);
            if (ownerDO.containsTable("Ptrx_AccessControlGroups")) {
                return true;
            }

            // Ownership: only the first Ptrx_Owner row for the resource is compared with the user.
            DataObject ownerDO1 = PersistenceHandler.persistence.get("Ptrx_Owner", new Criteria(new Column("Ptrx_Owner", "RESOURCEID"), resourceId, 0));
            if(ownerDO1 != null && ownerDO1.containsTable("Ptrx_Owner")) {
                Long ownerId = (Long) ownerDO1.getFirstValue("Ptrx_Owner", "USERID");
                if(userId != null && userId.equals(ownerId)){
                  return true;
                }
            }

            // Last check: the user's request-release row for this account's password. Only the
            // first row's STATUS is examined, and only status 3 grants access.
            SelectQuery select = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
            select.addSelectColumn(new Column("Ptrx_RequestRelease", "*"));
            select.addSelectColumn(new Column("Ptrx_Account", "*"));
            select.addJoin(new Join("Ptrx_RequestRelease", "Ptrx_Account", new String[]{"PASSWDID"}, new String[]{"PASSWDID"}, 2));
            Criteria criteria = new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), accountId, 0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 0));
            select.setCriteria(criteria);
            DataObject accessControlDO = PersistenceHandler.persistence.get(select);
            if (accessControlDO != null && accessControlDO.containsTable("Ptrx_RequestRelease")) {
                Long status = (Long) accessControlDO.getFirstValue("Ptrx_RequestRelease", "STATUS");
                if (status.equals(3L)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCheckoutAllowed(HttpServletRequest request) throws Exception {
        // True only when the user's first request row for the account has status 2 and the current
        // time falls inside its window, or the row has no window.
        boolean isCheckoutAllowed = false;
        Long accountId = Long.parseLong(request.getParameter("ACCOUNT_ID"));
        Long userId = PersistenceHandler.getUserId(request);

        if (accountId != null && userId != null) {
            SelectQuery select = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
            select.addSelectColumn(new Column("Ptrx_RequestRelease", "*"));
            select.addSelectColumn(new Column("Ptrx_Account", "*"));
            select.addJoin(new Join("Ptrx_RequestRelease", "Ptrx_Account", new String[]{"PASSWDID"}, new String[]{"PASSWDID"}, 2));
            Criteria accessControlCriteria = new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 0);
            accessControlCriteria = accessControlCriteria.and(new Criteria(new Column("Ptrx_Account", "ACCOUNTID"), accountId, 0));
            select.setCriteria(accessControlCriteria);
            DataObject accessControlDO = PersistenceHandler.persistence.get(select);
            if (accessControlDO != null && accessControlDO.containsTable("Ptrx_RequestRelease")) {
                Row row = accessControlDO.getFirstRow("Ptrx_RequestRelease");
                Long status = (Long) row.get("STATUS");
                if (status != null && status.equals(2L)) {
                    java.sql.Timestamp startTimeStamp = row.getTimestamp("STARTTIME");
                    java.sql.Timestamp endTimeStamp = row.getTimestamp("ENDTIME");
                    // Both timestamps null means no window, so checkout is allowed.
                    if (startTimeStamp == null && endTimeStamp == null) {
                        isCheckoutAllowed = true;
                    } else {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        // Formatting and parsing back with the seconds pattern drops milliseconds,
                        // so all three times compare on whole seconds.
                        Date startTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(simpleDateFormat.format(startTimeStamp));
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(startTime);
                        Date endTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(simpleDateFormat.format(endTimeStamp));
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTime(endTime);
                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        Date curTime = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(dateFormat.format(new Date()));
                        Calendar calendar3 = Calendar.getInstance();
                        calendar3.setTime(curTime);
                        Date currentTime = calendar3.getTime();
                        // Strict bounds, as in addAccessControlStateModel. For example, with a
                        // window of 10:00:00 to 11:00:00, a check at 10:30:00 passes, but one at
                        // exactly 10:00:00 does not.
                        if (currentTime.after(calendar1.getTime()) && currentTime.before(calendar2.getTime())) {
                            isCheckoutAllowed = true;
                        } else {
                            isCheckoutAllowed = false;
                        }
                    }
                }
            }
        }
        return isCheckoutAllowed;
    }

    /**
     * Splits the user's owned or shared accounts of connection type id 1 into those already mapped
     * to the given remote application and those not yet mapped.
     */
    public static JSONObject getConnectionsForApp(long appId) throws DataAccessException {
        JSONObject connectionDetails = new JSONObject();
        Long userId = AuthUtil.getUserCredential().getUserId();

        SelectQuery query = new SelectQueryImpl(Table.getTable("AMP_REMOTE_APPLICATIONS_MAPPING"));
        // Every mapping row for the application is fetched first, to decide in memory which
        // accounts are selected.
        query.setCriteria(new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS_MAPPING", "APPLICATION_ID"), appId, 0));
        query.addSelectColumn(Column.getColumn(null, "*"));

        DataObject data = PersistenceHandler.persistence.get(query);
        // Accounts are those whose resource is owned by, or shared with, the session user, limited
        // to CONNECTION_TYPE_ID 1.
        query = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
        query.addSelectColumn(Column.getColumn(null,"*"));
        query.addJoin(new Join("Ptrx_Account", "Ptrx_Resource", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2));
        query.addJoin(new Join("Ptrx_Resource", "AMP_CONNECTION_DETAILS", new String[]{"RESOURCEID"}, new String[]{"RESOURCE_ID"}, 2));
        query.addJoin(new Join("Ptrx_Account", "Ptrx_Owner", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1));
        query.addJoin(new Join("Ptrx_Account", "Ptrx_ResourceUser", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 1));
        Criteria cri = new Criteria(new Column("Ptrx_Owner", "USERID"), userId, 0);
        cri = cri.or(new Criteria(new Column("Ptrx_ResourceUser", "SHAREDUSERID"), userId, 0));

        query.setCriteria(cri.and(new Criteria(Column.getColumn("AMP_CONNECTION_DETAILS", "CONNECTION_TYPE_ID"), 1, 0)));
        DataObject accData = PersistenceHandler.persistence.get(query);

        JSONArray selectedConnections = new JSONArray();
        JSONArray availableConnections = new JSONArray();
        boolean hasSelectedConnections = false;
        boolean hasAvailableConnections = false;
        if(accData.containsTable("Ptrx_Account")) {
            Iterator<Row> itr = accData.getRows("Ptrx_Account");
            while(itr.hasNext()) {
                Row row = itr.next();
                String accId = row.get("ACCOUNTID").toString();
                String resId = row.get("RESOURCEID").toString();
                // The resource name is read from the already fetched Ptrx_Resource rows, matched
                // by the account's resource id.
                String resourceName = (String) accData.getValue("Ptrx_Resource", "RESOURCENAME", new Criteria(Column.getColumn("Ptrx_Resource", "RESOURCEID"), resId, 0));
                JSONObject json = new JSONObject();
                json.put("accId",accId);
                json.put("resId",resId);
                json.put("resName",resourceName);
                Criteria appCriteria = new Criteria(Column.getColumn("AMP_REMOTE_APPLICATIONS_MAPPING", "ACCOUNT_ID"), accId, 0);
                // An account with a mapping row for this application goes into
                // selectedConnections; otherwise it goes into availableConnections.
                Row appRow = data.getRow("AMP_REMOTE_APPLICATIONS_MAPPING", appCriteria);
                if(appRow != null){
                    selectedConnections.put(json);
                    if(!hasSelectedConnections) {
                        hasSelectedConnections = true;
                    }
                }
                else {
                    availableConnections.put(json);
                    if(!hasAvailableConnections) {
                        hasAvailableConnections = true;
                    }
                }
            }
            // The two arrays are written only when some account matched. The two has-flags are
            // written in every case, false when their list stayed empty.
            connectionDetails.put("selectedConnections", selectedConnections);
            connectionDetails.put("availableConnections", availableConnections);
        }
        connectionDetails.put("hasSelectedConnections", hasSelectedConnections);
        connectionDetails.put("hasAvailableConnections", hasAvailableConnections);
        return connectionDetails;
    }

    /**
     * Returns the RESOURCEID stored on the audit row, or 0 when no audit row has this id.
     */
    public static Long getResourceIdFromAuditId(Long auditId) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("Ptrx_UserAudit", "AUDITID"), auditId, 0);
        DataObject dobj = PersistenceHandler.persistence.get("Ptrx_UserAudit", criteria);
        Long resourceId = 0L;
        if(dobj.containsTable("Ptrx_UserAudit")) {
            resourceId = (Long) dobj.getFirstValue("Ptrx_UserAudit", "RESOURCEID");
            return resourceId;
        }
        return resourceId;
    }

    public static boolean isLandingServerConfigured(Long resourceId) throws Exception {
        // True only when the resource is associated with a landing server and the LandingServer
        // feature is supported by the edition.
        return LandingServerUtils.isResourceAssociatedForLandingServer(resourceId) && Roles.FeatureRole.get("LandingServer").isEditionSupported();
    }

    public static JSONObject getAMPConnectionTypes() throws Exception {
        
        // Loads AMP_CONNECTION_TYPE_DETAILS with no criteria and converts the DataObject to JSON
        // through Do2JsonConverter.
        DataObject connectionTypeIdNameDataObject = PersistenceHandler.getObjects("AMP_CONNECTION_TYPE_DETAILS", null);
        JSONObject connectionTypeIdNameJSON = Do2JsonConverter.getJsonObject(connectionTypeIdNameDataObject);
        
        return connectionTypeIdNameJSON;
    }
    
    public static JSONObject getUserBasedAMPConnectionTypes(Long userId) throws Exception {
        
        JSONObject connectionTypeIdNameJSON = new JSONObject();
        
        // The user's allowed connection-type names, fetched with the true flag, are returned under
        // the amp_connection_type_details key.
        connectionTypeIdNameJSON.put("amp_connection_type_details", AMPUtils.getUserBasedConnectionTypesNames(userId, true));
        
        return connectionTypeIdNameJSON;
    }

    public static String getConnectionTileStatus(Long status) {
        String statusString = new String();
        // Maps a request-release status to the tile's state name: 1 is waiting_for_approval, 2 is
        // check_out, 3 is check_in. Null, or any other value such as 4, gives request.
        if (status == null) {
            return "request";
        }
        if (status.equals(1L)) {
            statusString = "waiting_for_approval";
        } else if (status.equals(2L)) {
            statusString = "check_out";
        } else if (status.equals(3L)) {
            statusString = "check_in";
        } else {
            statusString = "request";
        }
        return statusString;
    }
    
    public static JSONObject getTroubleShootModel(JSONObject troubleShootModel, String serverName) throws Exception {
        Long userId = AuthUtil.getUserCredential().getUserId();
        // The page name depends on FeatureEditionMapper.isRAMOnly, and both links below use it.
        String htmlFileName = FeatureEditionMapper.isRAMOnly() ? "/amp-rdp.html" : "/rdp.html";
        // serverlink wraps the gateway URL in a centrePopup call. The URL is built from https, the
        // given server name, sparkGatewayPort, the page name and the user's language code as the
        // locale parameter. The passed object is modified in place and also returned.
        troubleShootModel.put("serverlink", "centrePopup('https://" + serverName + ":" + PersistenceHandler.sparkGatewayPort + htmlFileName + "?locale=" + I18NUtil.getUserLanguageCode(userId) + "','new',1500,600,1,1);");
        troubleShootModel.put("sslHelpLink", "centrePopup('help/getting-started.html#updating-web-server','new',1500,600,1,1);");
        // gatewayserver carries the same URL as serverlink, without the popup wrapper.
        troubleShootModel.put("gatewayserver", "https://" + serverName + ":" + PersistenceHandler.sparkGatewayPort + htmlFileName + "?locale=" + I18NUtil.getUserLanguageCode(userId) + "");
        return troubleShootModel;
    }
    
    public static JSONObject getUserBasedAMPConnectionTypesInit(JSONObject connectionTypeIdNameJSON, Long userId) throws Exception {
        // Each allowed connection-type name, fetched with the true flag, is set to true on the
        // caller's object, which is modified and returned.
        ArrayList<String> connectionNames = AMPUtils.getUserBasedConnectionTypesNames(userId, true);
        for(String name : connectionNames) {
            connectionTypeIdNameJSON.put(name, true);
        }
        return connectionTypeIdNameJSON;
    }
    
    public static List<Long> getPrivateResourceIds() throws Exception{
        // Collects RESOURCE_ID from every AMP_PRIVATE_CONNECTION_MAPPING row, for all users, one
        // entry per row returned.
        List<Long> privateResourceIds = new ArrayList<>();
        SelectQuery select = new SelectQueryImpl(new Table("AMP_PRIVATE_CONNECTION_MAPPING"));
        select.addSelectColumn(Column.getColumn("AMP_PRIVATE_CONNECTION_MAPPING", "RESOURCE_ID"));
        select.addSelectColumn(Column.getColumn("AMP_PRIVATE_CONNECTION_MAPPING", "USER_ID"));

        DataObject privateResourcesDO = PersistenceHandler.persistence.get(select);
        
        Iterator<Row> privateResItr = privateResourcesDO.getRows("AMP_PRIVATE_CONNECTION_MAPPING");
        while (privateResItr != null && privateResItr.hasNext()) {
            Row privateResRow = privateResItr.next();
            privateResourceIds.add((Long) privateResRow.getLong("RESOURCE_ID"));
        }
        return privateResourceIds;
    }

    public static List<Long> getPublicResourceIds() {
        // Gathers the private resource ids first, then reads Ptrx_Resource, filtered against that
        // list only when it is non-empty. With no private mappings, no criteria is set and every
        // resource id is returned. Any exception is logged and the list built so far is returned,
        // often empty.
        List<Long> publicResourceIds = new ArrayList<>();
        try {
            SelectQuery select = new SelectQueryImpl(new Table("AMP_PRIVATE_CONNECTION_MAPPING"));
            select.addSelectColumn(Column.getColumn("AMP_PRIVATE_CONNECTION_MAPPING", "RESOURCE_ID"));
            select.addSelectColumn(Column.getColumn("AMP_PRIVATE_CONNECTION_MAPPING", "USER_ID"));
            DataObject privateConnectionsDO = PersistenceHandler.persistence.get(select);
            Iterator<Row> privateConnItr = privateConnectionsDO.getRows("AMP_PRIVATE_CONNECTION_MAPPING");
            ArrayList<Long> privateResourceIds = new ArrayList<>();
            while (privateConnItr != null && privateConnItr.hasNext()) {
                Row privateRow = privateConnItr.next();
                Long resourceId = (Long) privateRow.getLong("RESOURCE_ID");
                privateResourceIds.add(resourceId);
            }
            select = new SelectQueryImpl(new Table("Ptrx_Resource"));
            select.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID"));
            if (privateResourceIds.size() > 0) {
                // The private ids are passed as a Long array to a multi-value criteria on
                // RESOURCEID.
                select.setCriteria(new Criteria(Column.getColumn("Ptrx_Resource", "RESOURCEID"), privateResourceIds.toArray(new Long[0]), 9));
            }
            DataObject resourceDO = PersistenceHandler.persistence.get(select);
            Iterator<Row> resourceItr = resourceDO.getRows("Ptrx_Resource");
            while (resourceItr != null && resourceItr.hasNext()) {
                Row resourceRow = resourceItr.next();
                Long resourceId = (Long) resourceRow.getLong("RESOURCEID");
                publicResourceIds.add(resourceId);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return publicResourceIds;
    }
    
    public static JSONObject getRecentlyUsedOtherConnection(Long userId, Long resourceId) throws Exception {
        // Returns the other accounts the user most recently used on one resource, each labelled as
        // the resource name and login name.
        SelectQuery select = new SelectQueryImpl(new Table("AMP_USED_OTHER_ACCOUNTS_LIST"));
        select.addSelectColumn(Column.getColumn("AMP_USED_OTHER_ACCOUNTS_LIST", "LIST_ID"));
        select.addSelectColumn(Column.getColumn("AMP_USED_OTHER_ACCOUNTS_LIST", "OTHER_ACCOUNT_ID"));
        select.addSelectColumn(Column.getColumn("AMP_USED_OTHER_ACCOUNTS_LIST", "RESOURCE_ID"));
        select.addSelectColumn(Column.getColumn("AMP_USED_OTHER_ACCOUNTS_LIST", "USER_ID"));
        select.addSelectColumn(Column.getColumn("AMP_USED_OTHER_ACCOUNTS_LIST", "ACCESSEDTIME"));
        select.addSelectColumn(Column.getColumn("Ptrx_Account", "ACCOUNTID"));
        // The account's resource id is selected under the alias ACC_RES_ID, keeping it apart from
        // the list's RESOURCE_ID and Ptrx_Resource.RESOURCEID in the same select.
        select.addSelectColumn(Column.getColumn("Ptrx_Account", "RESOURCEID",  "ACC_RES_ID"));
        select.addSelectColumn(Column.getColumn("Ptrx_Account", "LOGINNAME"));        
        select.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCEID"));
        select.addSelectColumn(Column.getColumn("Ptrx_Resource", "RESOURCENAME"));
        
        Criteria criteria = new Criteria(Column.getColumn("AMP_USED_OTHER_ACCOUNTS_LIST", "USER_ID"), userId, 0);
        criteria = criteria.and(new Criteria(Column.getColumn("AMP_USED_OTHER_ACCOUNTS_LIST", "RESOURCE_ID"), resourceId, 0));
        select.setCriteria(criteria);

        // The used-account rows are joined to the account actually used (OTHER_ACCOUNT_ID) and
        // then to that account's resource, which supplies the name in the label.
        Join join = new Join("AMP_USED_OTHER_ACCOUNTS_LIST","Ptrx_Account", new String[] { "OTHER_ACCOUNT_ID" }, new String[] { "ACCOUNTID" }, 2);
        select.addJoin(join);
        
        join = new Join("Ptrx_Account","Ptrx_Resource", new String[] { "RESOURCEID" }, new String[] { "RESOURCEID" }, 2);
        select.addJoin(join);
        
        // Sorted by ACCESSEDTIME with the ascending flag false, newest first, and limited by the
        // Range so only a few leading entries come back.
        select.addSortColumn(new SortColumn(new Column("AMP_USED_OTHER_ACCOUNTS_LIST", "ACCESSEDTIME"), false));
        select.setRange(new Range(0, 3));
        
        DataObject otherCredDO = PersistenceHandler.persistence.get(select);
        JSONArray recentConnectionsArr = new JSONArray();
        
        Iterator<Row> iterator = otherCredDO.getRows("AMP_USED_OTHER_ACCOUNTS_LIST");
        while(iterator.hasNext()){
            JSONObject recentConnections = new JSONObject();
            Row recentRow = iterator.next();
            Row accountRow = otherCredDO.getRow("Ptrx_Account", recentRow);
            Row resRow = otherCredDO.getRow("Ptrx_Resource", accountRow);
            
            // ACCOUNT_ID is sent as a string. connectionName joins the two names with " - "; for
            // example, resource web01 and login admin give "web01 - admin".
            recentConnections.put("ACCOUNT_ID", recentRow.get("OTHER_ACCOUNT_ID").toString());
            recentConnections.put("connectionName", resRow.getString("RESOURCENAME") + " - " + accountRow.getString("LOGINNAME"));
            
            recentConnectionsArr.put(recentConnections);
        }
        JSONObject recentConnections = new JSONObject();
        // The entries are wrapped under recentConnectionsList. An empty array is returned when the
        // user has no recorded use for the resource.
        recentConnections.put("recentConnectionsList", recentConnectionsArr);
        return recentConnections;
    }

}

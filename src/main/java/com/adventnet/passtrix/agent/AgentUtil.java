/*
 * Registers, authenticates and manages remote agents stored as rows of the Ptrx_AgentInfo table,
 * together with their install keys, owner mappings, resource links and queued operations. A user
 * first gets a per-user install key from createAndAddAgentInstallKey. An agent then calls
 * installAgent with that key, which checks it (and the org agent key when MSP is enabled), and
 * AddAgent stores the agent with a fresh random auth token and revokes the key unless it is the
 * configured GPO key. Later agent calls are checked by AuthAgent against the owner mapping and the
 * stored token. Admin methods disassociate, associate, delete and reassign agents, several of them
 * gated by isAgentOwnedByUser, and record outcomes through resourceAudit; agent-facing results go
 * to a PrintWriter, admin results come back as message strings or booleans.
 */
package com.adventnet.passtrix.agent;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.HomeTabViewUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.agent.entity.Agent;
import com.adventnet.passtrix.agent.utils.AgentDBUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import java.io.PrintWriter;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AgentUtil {
    private static Logger logger = Logger.getLogger(AgentUtil.class.getName());
    /**
     * Status strings returned by AuthAgent: success when a stored token matches, fail when none
     * does, and OLD_AGENT when the agent's row has a null AUTH_TOKEN instead.
     */
    public static String agentAuthentication_Success = "AUTHENTICATED";
    public static String agentAuthentication_Fail = "AUTHENTICATION_FAILED";
    public static String agentAuthentication_old = "OLD_AGENT";
    public static String agentAssociation_Fail = "AGENT_ASSOCIATION_NOT_FOUND";
    /**
     * Singleton holder, filled on the first getInstance call; the instance has no fields of its
     * own, so all state lives in the database and in thread-locals.
     */
    public static AgentUtil inst = null;
    public static Integer manageAgentsVersionPMP = 12300;
    public static Integer manageAgentsVersionPAM = 5710;
    /**
     * One shared random source for both install keys and agent auth tokens.
     */
    public static SecureRandom pki_SECURE_RANDOM = new SecureRandom();

    public static AgentUtil getInstance() {
        if (inst == null) {
            inst = new AgentUtil();
        }
        return inst;
    }

    public static String[] agentSupportedSyncTypes = {"windows", "windowsdomain", "linux"};
    public static String[] agentSupportedModules = {"ManagePasswords","SSPE","ZeroTrust"};

    /**
     * Keeps a single install-key row per login user: if none exists a row is inserted, otherwise
     * the first existing row is overwritten with the new key and creation time and its revoked
     * flag is cleared. Overwriting means any earlier key of this user stops matching in
     * installAgent. Any persistence failure is logged and rethrown as a plain Exception carrying
     * only the message INSTALL_KEY_CREATE_ERROR, so callers see no cause.
     */
    public String createAndAddAgentInstallKey() throws Exception {
        String loginName = AuthUtil.getUserCredential().getLoginName();
        // 64 random bits rendered in hex; toString drops leading zeros, so the key is at most 16
        // characters and can be shorter, e.g. a value of 4095 gives "fff".
        String installKey = new BigInteger(64, pki_SECURE_RANDOM).toString(16);
        try {
            Criteria cri = new Criteria(new Column("Ptrx_AgentInstallKey", "USERNAME"), loginName, 0);
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentInstallKey", cri);
            // No row yet for this login name, so a new writable object is built and added rather
            // than updated.
            if (dobj.isEmpty()) {
                logger.log(Level.INFO, " User creating installKey for firsttime::" + loginName);
                dobj = new WritableDataObject();
                Row row = new Row("Ptrx_AgentInstallKey");
                row.set("AGENT_INSTALL_KEY", installKey);
                row.set("CREATED_TIME", new Timestamp((new Date()).getTime()));
                row.set("USERNAME", loginName);
                row.set("IS_REVOKED", false);
                dobj.addRow(row);
                PersistenceHandler.persistence.add(dobj);
            } else {
                logger.log(Level.INFO, " User regenerating installkey::" + loginName);
                Row row = dobj.getFirstRow("Ptrx_AgentInstallKey");
                row.set("AGENT_INSTALL_KEY", installKey);
                row.set("CREATED_TIME", new Timestamp((new Date()).getTime()));
                row.set("USERNAME", loginName);
                row.set("IS_REVOKED", false);
                dobj.updateRow(row);
                PersistenceHandler.persistence.update(dobj);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception in creating installkey ofr KmpAgent" + e);
            throw new Exception("INSTALL_KEY_CREATE_ERROR");
        }
        return installKey;
    }

    /**
     * Returns true only when AddAgent succeeds; every other path writes a reason line to out and
     * returns false, and any exception is logged and answered with a generic "Contact support"
     * line. Steps: detect the GPO key, reject a name already held by another user unless
     * reinstalling, find an unrevoked matching key, validate the org agent key, then hand over to
     * AddAgent.
     */
    public boolean installAgent(String agentName, String ipAddress, String userName, String osType, String installKey, boolean isReInstall, PrintWriter out, int agentType, String agentVersion, String orgAgentKey){
        try{
          //The install key configured for GPO deployment is not revoked after use.
            boolean isForGPO = false;
            // When the configured AGENT_KEY value equals the supplied key, the install is treated
            // as GPO, which changes both the key lookup and whether the key is revoked afterwards.
            String GPOInstallKeyProps = PMPUtils.getConfiguration("AGENT_KEY");
            if(GPOInstallKeyProps != null && GPOInstallKeyProps.equals(installKey)){
                isForGPO= true;
            }

            Criteria criteria = new Criteria(new Column("Ptrx_AgentInfo", "AGENT_NAME"), agentName, 0);
            Criteria criteria1 = criteria.and(new Criteria(new Column("Ptrx_AgentInfo", "USER_NAME"), userName, 0));
            // Rejects only when no row has this name and user together, this is not a reinstall,
            // and a row with this name exists at all. Example: agent "host1" registered under
            // alice; bob installing without isReInstall gets ALREADY_AVAILABLE, while with
            // isReInstall AddAgent overwrites the row and moves it to bob.
            if (PersistenceHandler.getObjects("Ptrx_AgentInfo", criteria1).isEmpty() && !isReInstall && !PersistenceHandler.getObjects("Ptrx_AgentInfo", criteria).isEmpty()) {
                logger.log(Level.INFO, "Agent " + agentName + " ( " + ipAddress + " )  already available.Cannot install again. Try Reinstall with new installkey");
                out.println("ALREADY_AVAILABLE");
                return false;
            }

            logger.log(Level.ALL, "Going to addagent :" + agentName + "  isForGPO:" + isForGPO + " isReInstall:" + isReInstall);
            Criteria userNameCri = new Criteria(new Column("Ptrx_AgentInstallKey", "USERNAME"), userName, 0);
            Criteria keyCri = new Criteria(new Column("Ptrx_AgentInstallKey", "AGENT_INSTALL_KEY"), installKey, 0).and(new Criteria(new Column("Ptrx_AgentInstallKey", "IS_REVOKED"), false, 0));
            // A GPO key matches on key value alone, whoever the user is; any other key must belong
            // to userName. Both variants require IS_REVOKED to be false.
            Criteria cri = isForGPO ? keyCri : userNameCri.and(keyCri);
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentInstallKey", cri);
            if (!dobj.isEmpty()) {
                // The key row id is passed on so AddAgent can revoke exactly this key after a
                // successful add.
                Long installKeyId = (Long) dobj.getFirstValue("Ptrx_AgentInstallKey", "AGENT_INSTALL_KEY_ID");
                //A valid install key alone is not enough; the org agent key is checked too when multiple organizations are enabled.
                Map<String, Object> isValidOrgAgentKey = getInstance().setMSPConfigurationsIfEnabled(orgAgentKey);
                if (!(Boolean) isValidOrgAgentKey.get("status")) {
                    logger.info("Invalid Org-AgentKey. Try again with the new Agent Downloaded from the WebClient");
                    out.println(isValidOrgAgentKey.get("message"));
                    return false;
                }
                return AddAgent(agentName, ipAddress, userName, osType, installKeyId, isReInstall, out, isForGPO, agentType, agentVersion);
            }
            // Reached when no unrevoked key matches the user (or the GPO key), so nothing is
            // written.
            out.println("invalid user or installkey");
        }catch(Exception exception){
            logger.log(Level.INFO, "Cannot install agent from:" + agentName + " ,ipAddress:" + ipAddress + ",userName:" + userName + " Exception is:" + exception);
            out.println("Cannot install. Contact support");
            return false;
        }
        return false;
    }

    /**
     * Looks the agent up by name only. A new agent gets a row with empty LOGINNAME and PASSWORD
     * and a random token; an existing one keeps its IP and OS type but gets a rotated token, new
     * owner name, type and version, followed by refreshed auth-token and owner mappings. In both
     * cases the token is printed to out as the agent's response and true is returned; on any
     * exception "Failed" is printed and false returned.
     */
    public boolean AddAgent(String agentName, String ipAddress, String userName, String osType, Long installKeyId, boolean isReInstall, PrintWriter out, boolean isForGPO, int agentType, String agentVersion) {
        try {
            Criteria criteria = new Criteria(new Column("Ptrx_AgentInfo", "AGENT_NAME"), agentName, 0);
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentInfo", criteria);
            Timestamp timestamp = new Timestamp((new Date()).getTime());
            if (dobj.isEmpty()) {
                Row row = new Row("Ptrx_AgentInfo");
                row.set("AGENT_NAME", agentName);
                row.set("IPADDRESS", ipAddress);
                row.set("USER_NAME", userName);
                row.set("OSTYPE", osType);
                row.set("TIME", timestamp);
                row.set("LOGINNAME", "");
                row.set("PASSWORD", "");
                row.set("AGENT_TYPE", agentType);
                // Same 64-bit hex scheme as install keys; this value is the secret the agent must
                // present to AuthAgent.
                String authToken = new BigInteger(64, pki_SECURE_RANDOM).toString(16);
                row.set("AUTH_TOKEN", authToken);
                row.set("AGENT_VERSION", agentVersion);
                dobj = new WritableDataObject();
                dobj.addRow(row);
                PersistenceHandler.persistence.update(dobj);
                out.println(authToken);
                logger.log(Level.INFO, "Agent " + agentName + " ( " + ipAddress + " ) added");
                // The GPO key stays unrevoked so it can be reused for further installs.
                if(!isForGPO){
                    revokeInstallKey(installKeyId);
                }
                return true;
            } else {
                Row row = dobj.getFirstRow("Ptrx_AgentInfo");
                // Rotating the token here means an agent still holding the previous token will
                // fail AuthAgent from now on.
                String authToken = new BigInteger(64, pki_SECURE_RANDOM).toString(16);
                row.set("AUTH_TOKEN", authToken);
                row.set("USER_NAME", userName);
                row.set("AGENT_TYPE", agentType);
                row.set("AGENT_VERSION", agentVersion);
                dobj.updateRow(row);
                PersistenceHandler.persistence.update(dobj);
                // The mapping refreshes run only after the updated row is stored, since both look
                // the agent up again by name.
                AgentPasswordResetHandler.addAgentAuthTokenMapping(agentName);
                getInstance().addAgentOwnerMapping(agentName,userName);
                logger.log(Level.INFO, "Agent " + agentName + " ( " + ipAddress + " )  updated with authToken");
                if(!isForGPO){
                    revokeInstallKey(installKeyId);
                }
                out.println(authToken);
                return true;
            }
        } catch (Exception ex) {
            logger.log(Level.INFO, "Exception in AgentUtil AddAgent:" + ex.getMessage());
            ex.printStackTrace();
            out.println("Failed");
        }
        return false;
    }

    /**
     * Resolves the agent by IP or name, fills a missing userName from the agent row, then fetches
     * the agent rows joined to owner mappings of that user with this agent name. The presented
     * token is then matched against the fetched rows in memory. An unknown agent yields fail, any
     * exception yields "SERVER_PROBLEM".
     */
    public String AuthAgent(String ipAddress, String agentName, String userName, String authToken) {
        try {
            // Despite its name this holds a Long id; only its presence is used here, the later
            // query filters by agent name.
            Long agentIdStr = getAgentId(ipAddress, agentName);
            if (agentIdStr == null) {
                logger.log(Level.INFO, "WARNING:: UNKNOWN AGENT Call from ip:" + ipAddress + "  mapped to agentName:" + agentName + " with userName:" + userName);
                return agentAuthentication_Fail;
            }
            // With no userName supplied, the owner name stored on the agent row is used, so the
            // check becomes owner-mapping versus token only.
            userName = (userName == null) ? getInstance().getAgentColumnVal(agentIdStr, "USER_NAME") : userName;
             Long userId = PersistenceHandler.getUserId(userName);
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AgentOwnerMapping"));
            queryImpl.addSelectColumn(new Column("Ptrx_AgentOwnerMapping", "USERID"));
            queryImpl.addSelectColumn(new Column("Ptrx_AgentOwnerMapping", "AGENT_ID"));
            queryImpl.addSelectColumn(new Column("Ptrx_AgentInfo", "AGENT_ID"));
            queryImpl.addSelectColumn(new Column("Ptrx_AgentInfo", "AUTH_TOKEN"));
            queryImpl.addSelectColumn(new Column("Ptrx_AgentInfo", "AGENT_NAME"));
            queryImpl.addJoin(new Join("Ptrx_AgentOwnerMapping", "Ptrx_AgentInfo",
                    new String[]{"AGENT_ID"}, new String[]{"AGENT_ID"}, 1));
            Criteria criteria = new Criteria(new Column("Ptrx_AgentOwnerMapping", "USERID"), userId, 0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_AgentInfo", "AGENT_NAME"), agentName, 0));
            queryImpl.setCriteria(criteria);

            DataObject dobj = PersistenceHandler.persistence.get(queryImpl);
            // This criteria is applied to the already fetched DataObject through getRow, not sent
            // as another query.
            Criteria authCri = new Criteria(new Column("Ptrx_AgentInfo", "AUTH_TOKEN"), authToken, 0);

            String responseStr = (dobj.getRow("Ptrx_AgentInfo", authCri) == null) ? agentAuthentication_Fail : agentAuthentication_Success;
            // On a token mismatch, a fetched row whose token is null turns the answer into
            // OLD_AGENT instead of a plain failure.
            if (agentAuthentication_Fail.equalsIgnoreCase(responseStr)) {
                Criteria nullCri = new Criteria(new Column("Ptrx_AgentInfo", "AUTH_TOKEN"), null, 0);
                responseStr = (dobj.getRow("Ptrx_AgentInfo", nullCri) == null) ? agentAuthentication_Fail : agentAuthentication_old;
                logger.log(Level.INFO, "Auth REsponse is:" + responseStr + "  for agentName=" + agentName + " and username=" + userName);
            }

            return responseStr;
        } catch (Exception e) {
            logger.log(Level.INFO, " Agent Authentication Error:: " + e);
            return "SERVER_PROBLEM";
        }
    }

    /**
     * Matches a row by IP address OR by name and returns the AGENT_ID of the first row found, or
     * null when none matches. When the IP matches one agent and the name another, which one is
     * first is not decided here.
     */
    public Long getAgentId(String ipAddress, String agentName) throws Exception {
        Criteria criteria = new Criteria(new Column("Ptrx_AgentInfo", "IPADDRESS"), ipAddress, 0).or(new Criteria(new Column("Ptrx_AgentInfo", "AGENT_NAME"), agentName, 0));
        Long agentId = null;
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentInfo", criteria);
        if (!dobj.isEmpty()) {
            agentId = (Long) dobj.getFirstValue("Ptrx_AgentInfo", "AGENT_ID");
        }
        return agentId;
    }

    /**
     * Marks the key row revoked; failures are only logged, so AddAgent still reports success even
     * if revocation did not persist.
     */
    private void revokeInstallKey(Long installKeyId) throws Exception {
        try {
            Criteria cri = new Criteria(new Column("Ptrx_AgentInstallKey", "AGENT_INSTALL_KEY_ID"), installKeyId, 0);
            DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentInstallKey", cri);
            if (!dobj.isEmpty()) {
                dobj.set("Ptrx_AgentInstallKey", "IS_REVOKED", true);
                PersistenceHandler.persistence.update(dobj);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception in deleting installkey ofr KmpAgent:" + e);
        }
    }

    public String getAgentName(Long agentId) throws Exception {
        return getAgentColumnVal(agentId, "AGENT_NAME");
    }

     public String getAgentOSType(Long agentId)throws Exception {
        return getAgentColumnVal(agentId, "OSTYPE");
      }

    /**
     * Shared reader behind the single-column getters: returns "-" when no agent row exists, null
     * when the column is null, otherwise the value's toString. The local is named agentName but
     * holds whichever column was asked for.
     */
    public String getAgentColumnVal(Long agentId, String columnName) throws Exception {
        String agentName = "-";
        DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentInfo", new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), agentId, 0));
        if (!dobj.isEmpty()) {
            agentName = (dobj.getFirstValue("Ptrx_AgentInfo", columnName) != null) ? dobj.getFirstValue("Ptrx_AgentInfo", columnName).toString() : null;
        }
        return agentName;
    }


    /**
     * Same as revokeInstallKey but finds the key row by its value, which suits the GPO key whose
     * id the caller may not hold; errors are logged and swallowed.
     */
    public void revokeInstallKeybyGPOKey(String installKey)throws Exception {
      try {
          Criteria cri = new Criteria(new Column("Ptrx_AgentInstallKey", "AGENT_INSTALL_KEY"), installKey, 0);
          DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentInstallKey", cri);
          if (!dobj.isEmpty()) {
              dobj.set("Ptrx_AgentInstallKey", "IS_REVOKED", true);
              PersistenceHandler.persistence.update(dobj);
          }
      } catch (Exception e) {
          logger.log(Level.INFO, "Exception in deleting installkey ofr KmpAgent:" + e);
      }
    }

    /**
     * Returns a map whose "status" is true unless a check fails, in which case "message" says why.
     * With MSP disabled it returns status true immediately and touches no thread-locals. With MSP
     * enabled the key must resolve to an organization id, which is then set on the thread together
     * with client-call and organization-filter flags.
     */
    public Map<String, Object> setMSPConfigurationsIfEnabled(String orgAgentKey) {
        Map<String, Object> status = new HashMap<>();
        status.put("status", true);
        if (MSPUtil.isMSPEnabled) {
            // Keys carrying the "MSPOOO_" prefix require the PasswordAgent edition and mark the
            // thread as MSP user and admin; those two flags stay set even if the organization
            // lookup below fails.
            if (orgAgentKey != null && !"".equals(orgAgentKey) && orgAgentKey.startsWith("MSPOOO" + "_")) {
                if (!(Roles.FeatureRole.get("PasswordAgent")).isEditionSupported()) {
                    status.put("status", false);
                    status.put("message", "Edition not supported");
                    return status;
                }
                PMPThreadLocal.setIsMSPUser("true");
                PMPThreadLocal.setIsMSPAdmin("true");
                // The prefix itself contains an underscore, so on this path lastIndexOf is never
                // -1; everything up to the last underscore is dropped, e.g. "MSPOOO_x_y" becomes
                // "y".
                int lastIndexOf = orgAgentKey.lastIndexOf("_");
                if (lastIndexOf != -1) {
                    orgAgentKey = orgAgentKey.substring(lastIndexOf + 1);
                }
            }
            // A null, empty or unknown key ends here with status false and message
            // Invalid_Org_AgentKey.
            String organizationId = OrganizationUtil.getOrgIdForAgentKey(orgAgentKey);
            if (organizationId == null) {
                status.put("status", false);
                status.put("message", "Invalid_Org_AgentKey");
                return status;
            }
            PMPThreadLocal.setIsClientCall("true");
            PMPThreadLocal.setSkipOrganizationFilter("false");
            PMPThreadLocal.setOrganization(organizationId);
        }
        return status;
    }

    /**
     * Creates a resource named after the agent only when no resource of that name exists and none
     * is already linked to this agent; otherwise returns false without changes. The IP address is
     * used only to find the agent id, not stored on the new resource.
     */
    public boolean addResource(String agentName, String osType, String userName, String ipAddress , Long userId)throws Exception{
      boolean isSuccess = false;
      boolean isResourceExist = PersistenceHandler.isResourceExists(agentName);
       //Checks whether a resource is already linked to the same agent
       Long agentRescId = AgentPasswordResetHandler.getResourceIDFromAgentName(AgentUtil.getInstance().getAgentId(ipAddress, agentName));
        if (agentRescId != null) {
          String resourceName = PersistenceHandler.getResourceName(agentRescId);
          if (resourceName != null) {
              isResourceExist = true;
          }
        }
          if(!isResourceExist){
              isSuccess = PersistenceHandler.addAgent(agentName, "", osType , userId);
              return isSuccess;
          }
        return isSuccess;
    }

    /**
     * Resolves the agent id from the resource link when resourceId is given, else by IP or name.
     * An unknown agent or any exception gives false, so callers cannot tell failure from an
     * associated agent.
     */
    public boolean isAgentDisassociated(String ipAddress, String agentName, String userName, Long resourceId){

        boolean isDisassociated = false;
        Long agentIdStr = null;
        try {
            if(resourceId == null){
                agentIdStr = getAgentId(ipAddress,agentName);
            }else{
                agentIdStr = AgentPasswordResetHandler.getAgentIDFromResourceID(resourceId);
            }
            if(agentIdStr != null){
              isDisassociated = isAgentDisassociated(agentIdStr, userName);
            }
        }catch(Exception e){
            logger.log(Level.INFO, " Agent Disassociation Error:: " + e);
        }
        return isDisassociated;
    }

    /**
     * Only a row whose owner name equals userName counts; if the agent belongs to someone else no
     * row is found and false is returned. A null userName falls back to the agent's own stored
     * owner.
     */
    public boolean isAgentDisassociated(Long agentId,String userName)throws Exception{
        boolean isDisassociated = false;
        DataObject dobj = null;
        Criteria criteria = null;
        userName = (userName == null) ? getInstance().getAgentColumnVal(agentId, "USER_NAME") : userName;
        criteria = new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), agentId, 0);
        criteria = criteria.and(new Criteria(new Column("Ptrx_AgentInfo", "USER_NAME"), userName, 0));
        dobj = PersistenceHandler.getObjects("Ptrx_AgentInfo", criteria);

        if(dobj.containsTable("Ptrx_AgentInfo")){
          isDisassociated = (Boolean) dobj.getFirstValue("Ptrx_AgentInfo", "IS_DISASSOCIATED");
        }
        return isDisassociated;
    }

  	/**
  	 * Processes each id in order and returns a localized message. The first id not owned by
  	 * loginUser returns the error message at once, while agents handled before it stay
  	 * disassociated. Only agents of type 2 or 3 are frozen and flagged; if none qualify the
  	 * "Disabled" message is returned. Any exception, including a non-numeric id or freezeTime,
  	 * yields the error message.
  	 */
  	public String disassociateAgent(String[] agentIds, String ipAddress,String loginUser,String freezeTime)throws Exception{
        String message = I18NUtil.getMsg("java.admin.ManageAgents.Error_in_Disassociating_Agents");
        DataObject dobj = null;
        Criteria criteria = null;
        boolean isSuccess = false;
        String agentName = null;
        String auditReason = null;
        Long resId = null;
        try {
            for(String agentId : agentIds){
                Long agentIdVal = Long.parseLong(agentId);
                agentName = getInstance().getAgentName(agentIdVal);
                resId = AgentPasswordResetHandler.getResourceIDFromAgentName(agentIdVal);
                if(!(isAgentOwnedByUser(agentIdVal, loginUser))){
                   return message;
                }
                // getAgentType parses the stored column, so an id with no agent row ("-") throws
                // and lands in the catch.
                int agentTypeId = getAgentType(Long.parseLong(agentId));
                if (agentTypeId == 2 || agentTypeId == 3) {
                     isSuccess = true;
                     criteria = new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), agentId, 0);
                     dobj = PersistenceHandler.getObjects("Ptrx_AgentInfo", criteria);
                     if (!dobj.isEmpty()) {
                         // The FREEZEAGENT operation is queued with the freeze time before the
                         // agent is flagged as disassociated.
                         AgentResourceOperationHandler.getInstance().initiateAgentOperation(agentIdVal, resId, "FREEZEAGENT", ipAddress,
                                 loginUser, Long.valueOf(Long.parseLong(freezeTime)));
                         ipAddress = (String) dobj.getFirstValue("Ptrx_AgentInfo", "IPADDRESS");
                         dobj.set("Ptrx_AgentInfo", "IS_DISASSOCIATED", true);
                         PersistenceHandler.persistence.update(dobj);
                         auditReason = I18NUtil.getMsg("java.AddAccountAction.NA");
                         PersistenceHandler.resourceAudit(agentName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.agentDisassociated, auditReason);
                     }
                }
            }
            // isSuccess turns true as soon as one agent of a qualifying type is seen, even if its
            // row was not found.
            if(isSuccess)
                message = I18NUtil.getMsg("java.admin.ManageAgents.Agents_Disassociated_Successfully");
             else
                message = I18NUtil.getMsg("java.admin.ManageAgents.Agents_Disassociated_Disabled");
                    
        }catch (Exception e){
                    logger.log(Level.SEVERE, "Exception while Disassociating agent", e);
                    message = I18NUtil.getMsg("java.admin.ManageAgents.Error_in_Disassociating_Agents");
        }
        return message;
    }

    /**
     * Only the first agent id and, when remapping, the first resource id are used. Without remap
     * the agent keeps its current resource. After the ownership check it clears the disassociated
     * flag, relinks the token and port mappings to the resource, removes queued FREEZEAGENT
     * operations and audits. Exceptions write a failure audit and return the error message.
     */
    public String associateAgent(String[] agentIds, String[] resIds,String ipAddress,String loginUser, boolean isremap)throws Exception{
        String message = I18NUtil.getMsg("java.admin.ManageAgents.Error_in_Associating_Agents");
        DataObject dobj = null;
        String auditReason = null;
        String agentName = "";
        auditReason = I18NUtil.getMsg("java.AddAccountAction.NA");
        Long resId = null;
        Long agentId = null;
        Criteria criteriaAgentInfo = null;
        Criteria criteriaAuthTokenMapping = null;
        Criteria criteriaResAgentPort = null;
        Criteria criteriaPingStatus = null;
        Criteria deleteCrit = null;
        try{
              Agent agent = null;
             if (agentIds.length > 0) {
               agentId = Long.parseLong(agentIds[0]);
               agent = Agent.getAgent(agentId);
             }
             // When isremap is set but resIds is empty, the agent's current resource is used
             // instead.
             if (isremap && resIds.length > 0) {
               resId = Long.parseLong(resIds[0]);
             } else if (agent != null) {
               resId = agent.getResourceId();
             }
             // Missing agent or resource returns the error message before any change or audit.
             if (agentId == null || resId == null) {
               return message;
             }
            if(!(isAgentOwnedByUser(agentId, loginUser))){
                return message;
            }
            agentName = getAgentName(agentId);
            criteriaAgentInfo = new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), agentId, 0);
            dobj = PersistenceHandler.getObjects("Ptrx_AgentInfo", criteriaAgentInfo);
            if(!dobj.isEmpty()){
               dobj.set("Ptrx_AgentInfo", "IS_DISASSOCIATED", false);
               PersistenceHandler.persistence.update(dobj);
            }
            // A resource id of -1 skips relinking; only the flag change and freeze cleanup apply.
            if(resId != -1){
                dobj = null;
                criteriaAuthTokenMapping = new Criteria(new Column("Ptrx_AgentAuthTokenMapping", "AGENT_ID"), agentId, 0);
                dobj = PersistenceHandler.getObjects("Ptrx_AgentAuthTokenMapping", criteriaAuthTokenMapping);
                if(!dobj.isEmpty()){
                   dobj.set("Ptrx_AgentAuthTokenMapping", "RESOURCEID", resId);
                   PersistenceHandler.persistence.update(dobj);
                }

                dobj = null;
                criteriaResAgentPort = new Criteria(new Column("Ptrx_ResourceAgentPort", "AGENT_ID"), agentId, 0);
                dobj = PersistenceHandler.getObjects("Ptrx_ResourceAgentPort", criteriaResAgentPort);
                if(!dobj.isEmpty()){
                   dobj.set("Ptrx_ResourceAgentPort", "RESOURCEID", resId);
                   PersistenceHandler.persistence.update(dobj);
                }
            }
                    
              // Removes the FREEZEAGENT operations that disassociateAgent queued for this agent,
              // so they are no longer reported by checkFreezeAgentJob after reassociation.
              deleteCrit = new Criteria(new Column("Ptrx_ResourceAgentOperation", "AGENT_ID"), agentId, 0);
              deleteCrit = deleteCrit
                	.and(new Criteria(new Column("Ptrx_ResourceAgentOperation", "OPERATIONTYPE"),"FREEZEAGENT", 0));
              dobj = null;
              dobj = PersistenceHandler.getObjects("Ptrx_ResourceAgentOperation", deleteCrit);
              if(!dobj.isEmpty()){
                  PersistenceHandler.delete(deleteCrit);
              }
            PersistenceHandler.resourceAudit(agentName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress , AuditConstants.agentAssociated , auditReason);
            message = I18NUtil.getMsg("java.admin.ManageAgents.Agents_Associated_Successfully");
        }catch (Exception e){
            logger.log(Level.SEVERE, "Exception while Associating agent", e);
            PersistenceHandler.resourceAudit(agentName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress , AuditConstants.agentAssociationFailed , auditReason);
            return message;    
        }
       return message;
    }

    /**
     * Deletes each agent with its auth-token, owner, port and ping rows, then the agent row,
     * auditing each. Agents whose usage type is "USER" skip the ownership check; for others the
     * first non-owned id returns status at once, which is true if an earlier id was already
     * deleted. A null agent name only writes a deletion-failed audit. Returns false for a null
     * array.
     */
    public boolean deleteAgent(String[] agentIds, String ipAddress,String loginUser)throws Exception{
        boolean status = false;
        String agentName = null;
        String resName = null;
        Long resId = null;
        Criteria deleteCriteria = null;
        String auditReason = I18NUtil.getMsg("java.AddAccountAction.NA");
        if(agentIds != null)
        {
            for(String agentId : agentIds){
                Long agentIdVal = Long.parseLong(agentId);
                agentName = getInstance().getAgentName(agentIdVal);
                resId = AgentPasswordResetHandler.getResourceIDFromAgentName(agentIdVal);
                boolean isAgentUserAgent = isAgentUserAgent(agentIdVal);
                if(!(isAgentUserAgent)){
                    if(!isAgentOwnedByUser(agentIdVal, loginUser)){
                        return status;
                    }
                }
                boolean userAgent = false;
                // The agent's user-agent flag is read only in PAM edition; otherwise the resource
                // port table is always the one cleared.
                if (FeatureEditionMapper.isPAM()) {
                  Agent agent = AgentDBUtil.getAgent(agentIdVal);
                  userAgent = agent.isUserAgent();
                }
                if(agentName != null)
                {
                    // Dependent rows keyed by AGENT_ID are removed first and the Ptrx_AgentInfo
                    // row last.
                    deleteCriteria = new Criteria(new Column("Ptrx_AgentAuthTokenMapping", "AGENT_ID"), agentId, 0);
                    PersistenceHandler.delete(deleteCriteria);
                    deleteCriteria = new Criteria(new Column("Ptrx_AgentOwnerMapping", "AGENT_ID"), agentId, 0);
                    PersistenceHandler.delete(deleteCriteria);
                    if (userAgent) {
                      deleteCriteria = new Criteria(new Column("Ptrx_UserAgentPort", "AGENT_ID"), agentId, 0);
                      PersistenceHandler.delete(deleteCriteria);
                    } else {
                      deleteCriteria = new Criteria(new Column("Ptrx_ResourceAgentPort", "AGENT_ID"), agentId, 0);
                      PersistenceHandler.delete(deleteCriteria);
                    }
                    deleteCriteria = new Criteria(new Column("Ptrx_AgentPingStatus", "AGENT_ID"), agentId, 0);
                    PersistenceHandler.delete(deleteCriteria);
                    deleteCriteria = new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), agentId, 0);
                    PersistenceHandler.delete(deleteCriteria);
                    
                   
                    PersistenceHandler.resourceAudit(agentName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress , AuditConstants.agentDeleted , auditReason);
                    status = true;
                }
                else{
                     PersistenceHandler.resourceAudit(agentName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress , AuditConstants.agentDeletionFailed , auditReason);
                        }
            }
        }

        return status;
    }

    //Method to get resources which ipaddress match with agent ipaddress and same ostype
    public ArrayList<HashMap<String,String>> getResources(String dnsName,Long checkResId){
        Iterator itr = null;
        DataObject dobj=null;
        Long resId=null;
        String agentIdStr = null;
        HashMap<String,String> hmap=new HashMap<String,String>();
        ArrayList<HashMap<String,String>> resDetails = new ArrayList<HashMap<String,String>>();
        try{
            // With no agent linked to checkResId, toString throws here and the method returns an
            // empty list through the catch.
            agentIdStr=AgentPasswordResetHandler.getAgentIDFromResourceID(checkResId).toString();
            if(agentIdStr != null){
                  dnsName = getAgentIPaddress(Long.parseLong(agentIdStr));
            }
            String agentOsType = getAgentOSType(Long.parseLong(agentIdStr)).toLowerCase();
            Criteria criteria = new Criteria(new Column("Ptrx_Resource", "IPADDRESS"), dnsName, 0,false);
            criteria = criteria.or(new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), checkResId, 0,false));
            dobj=PersistenceHandler.getObjects("Ptrx_Resource", criteria);
            itr = dobj.getRows("Ptrx_Resource");
            while(itr.hasNext())
            {
                Row row = (Row)itr.next();
                resId = (Long)row.get("RESOURCEID");

                SelectQuery squery = new SelectQueryImpl(new Table("Ptrx_ResourceSystem"));

                // Selection Columns
                squery.addSelectColumn(new Column("Ptrx_ResourceSystem", "OSID"));
                squery.addSelectColumn(new Column("Ptrx_ResourceSystem", "SYNCTYPE"));
                squery.addSelectColumn(new Column("Ptrx_ResourceSystemMembers", "RESOURCEID"));
                squery.addJoin(new Join("Ptrx_ResourceSystem", "Ptrx_ResourceSystemMembers", new String[] { "OSID" }, new String[] { "OSID" }, 2));

                //Criteria
                criteria = new Criteria(new Column("Ptrx_ResourceSystem", "SYNCTYPE"), agentOsType, 0, false);
                // A resource qualifies only if it is a member of a resource system whose SYNCTYPE
                // equals the agent's OS type, e.g. a "linux" agent keeps only resources in "linux"
                // systems.
                criteria = criteria.and(new Criteria(new Column("Ptrx_ResourceSystemMembers", "RESOURCEID"), resId, 0, false));

                squery.setCriteria(criteria);
                DataObject dataObjectRes = PersistenceHandler.persistence.get(squery);
                if(dataObjectRes.containsTable("Ptrx_ResourceSystem")){
                    hmap.put("resId", resId.toString());
                    hmap.put("resName", (String)row.get("RESOURCENAME"));
                    hmap.put("resDesc", (String) row.get("RESOURCEDESC"));
                    hmap.put("resAccountCount", HomeTabViewUtils.getNoOfaccountsInResource(resId).toString());
                    // Marks the resource the agent is currently linked to so the UI can pre-select
                    // it.
                    hmap.put("isChecked", resId.toString().equals(checkResId.toString())?"checked":"");
                    hmap.put("url", "/jsp/xmlhttp/AjaxResponse.jsp?RequestType=getAccountNameList&ResourceId="+resId);
                    hmap.put("dialogConfig", "{'layoutName':'components/listAccounts', 'width' : '450', 'title':'"+I18NUtil.getMsg("jsp.deleteResource.Account_list")+"','modal':'true', 'appendTo' : '#PassTrixMain_CT'}");
                    hmap.put("ajaxConfig", "{}");
                    resDetails.add(hmap);
                    // A fresh map per resource keeps list entries from sharing one map object.
                    hmap=new HashMap<String,String>();
                }
            }
         }catch (Exception e){
            logger.log(Level.FINEST, e.getMessage(), e);
         }
        return resDetails;
    }

    /**
     * Throws NumberFormatException when the agent is missing ("-") or the column is null.
     */
    public int getAgentType(Long agentId) throws Exception {
        return Integer.parseInt(getAgentColumnVal(agentId, "AGENT_TYPE"));
    }

    /**
     * Adds an owner mapping between the agent (found by name) and the owner of the resource linked
     * to it, when that pair is not already present; mappings of other users are left in place.
     * Errors are logged and swallowed.
     */
    public void addAgentOwnerMapping(String agentName, String userName){
        DataObject dobj = null;
        Criteria criteriaAgentOwner = null;
        try{
            Long agentId = getAgentId(null, agentName);
            Long resId = AgentPasswordResetHandler.getResourceIDFromAgentName(agentId);
            Long userId = PMPUtils.getResourceOwnerId(resId);
            criteriaAgentOwner = new Criteria(new Column("Ptrx_AgentOwnerMapping", "AGENT_ID"), agentId, 0);
            criteriaAgentOwner = criteriaAgentOwner.and(new Criteria(new Column("Ptrx_AgentOwnerMapping", "USERID"), userId, 0));

            dobj = PersistenceHandler.getObjects("Ptrx_AgentOwnerMapping", criteriaAgentOwner);
            if(!dobj.containsTable("Ptrx_AgentOwnerMapping")){
                 DataObject updateDO = PersistenceHandler.getNewDO();
                 Row agentOwner = new Row("Ptrx_AgentOwnerMapping");
                 agentOwner.set("AGENT_ID", agentId);
                 agentOwner.set("USERID", userId);
                 updateDO.addRow(agentOwner);
                 PersistenceHandler.update(updateDO);
            }
        }catch (Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    //Sets the enabled features of the agent with the given name
    public void addAgentFeatures(String agentName,boolean isPasswordResetenabled,boolean isSSPEEnabled,boolean isZTEnabled){
        DataObject dobj = null;
        Criteria criteriaAgentInfo = null;
        try{
            Long agentId = getAgentId(null, agentName);
            criteriaAgentInfo = new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), agentId, 0);

            dobj = PersistenceHandler.getObjects("Ptrx_AgentInfo", criteriaAgentInfo);
            if(!dobj.isEmpty()){
               dobj.set("Ptrx_AgentInfo", "IS_ZT_ENABLED", isZTEnabled);
               dobj.set("Ptrx_AgentInfo", "IS_SSPE_ENABLED", isSSPEEnabled);
               dobj.set("Ptrx_AgentInfo", "IS_PASSWORD_RESET_ENABLED", isPasswordResetenabled);
               PersistenceHandler.persistence.update(dobj);
            }

        }catch (Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    public String getAgentIPaddress(Long agentId) throws Exception {
        return getAgentColumnVal(agentId, "IPADDRESS");
    }

    /**
     * The list holds resource ids, which are translated to agent ids and skipped when unlinked.
     * Each resolved agent is flagged disassociated through an update query and audited, the audit
     * being written even when no agent row exists. Returns true once any row was flagged;
     * exceptions are logged and return the current result.
     */
    public boolean removeAgentAssociation(ArrayList<Long> idList, String ipAddress , String loginUser)throws Exception{
          boolean isSuccess = false;
          DataObject dobj = null;
          String auditReason =  "";
          String agentName = null;
          Long agentId = null;
          Criteria criteriaAgentInfo = null;
          ArrayList<Long> agentIds = new ArrayList<>();
        try{
            for (Long agentid : idList) {
              agentId = AgentPasswordResetHandler.getAgentIDFromResourceID(agentid);
            if (agentId != null) {
                agentIds.add(agentId);
              }
            }
            if(!agentIds.isEmpty()){
                for (Long agentIdi : agentIds) {
                    criteriaAgentInfo = new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), agentIdi, 0);
                    agentName = getAgentName(agentIdi);
                    auditReason = I18NUtil.getMsg("java.AddAccountAction.NA");
                    dobj = PersistenceHandler.getObjects("Ptrx_AgentInfo", criteriaAgentInfo);
                    if(dobj.containsTable("Ptrx_AgentInfo")){
                       UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_AgentInfo");
                       updateQuery.setCriteria(criteriaAgentInfo);
                       updateQuery.setUpdateColumn("IS_DISASSOCIATED",true);
                       PersistenceHandler.persistence.update(updateQuery);
                       isSuccess = true;
                    }
                    PersistenceHandler.resourceAudit(agentName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress , AuditConstants.agentDisassociated , auditReason);
                }
                    dobj = PersistenceHandler.getObjects("Ptrx_AgentInfo", criteriaAgentInfo);
                    if(dobj.containsTable("Ptrx_AgentInfo")){
                       UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_AgentInfo");
                       updateQuery.setCriteria(criteriaAgentInfo);
                       updateQuery.setUpdateColumn("IS_DISASSOCIATED",true);
                       PersistenceHandler.persistence.update(updateQuery);
                       isSuccess = true;
                    }
            }
        }catch (Exception e){
              logger.log(Level.SEVERE, e.getMessage(), e);
        }
            return isSuccess;
    }

    /**
     * Writes each FREEZEAGENT operation string queued for the resource as one line to out, and
     * returns true if at least one was written; errors are logged and return false.
     */
    public boolean checkFreezeAgentJob(Long resourceId,PrintWriter out){
           boolean isSuccess = false;
        try{
          ArrayList<String> agentOperDet = AgentResourceOperationHandler.getInstance().getAgentAgentOperationDetails(resourceId, "FREEZEAGENT");
            if(agentOperDet != null && !agentOperDet.isEmpty()){
                	for(int i = 0; i< agentOperDet.size(); i++)
		        {
                       String operation = agentOperDet.get(i);
                       isSuccess = true;
                       out.println(operation);
                   }
           }
        }catch (Exception ex){
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return isSuccess;
    }

      //Changes the owner of the agent linked to the given resource
  public boolean updateAgentOwner(Long oldUserId,Long newUserId,String resourceId)throws Exception{
        boolean isSuccess = false;
        if(resourceId == null){
            return isSuccess;
        }
        Long resId = Long.parseLong(resourceId);
        Long agentId = AgentPasswordResetHandler.getAgentIDFromResourceID(resId);
        if(!(isAgentOwnedByUser(agentId, oldUserId))){
           return isSuccess;
        }
        if (agentId != null) {
          try{
              String newUserName = PersistenceHandler.getUserName(newUserId);
              UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_AgentOwnerMapping");
              UpdateQueryImpl updateQuery1 = new UpdateQueryImpl("Ptrx_AgentInfo");
              Criteria criteriaAgenOwnerMapping = new Criteria(new Column("Ptrx_AgentOwnerMapping", "AGENT_ID"), agentId, 0);
              Criteria criteriaAgenOwnerMapping1 = new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), agentId, 0);
              updateQuery.setCriteria(criteriaAgenOwnerMapping);
              updateQuery1.setCriteria(criteriaAgenOwnerMapping1);
              updateQuery.setUpdateColumn("USERID",newUserId);
              updateQuery1.setUpdateColumn("USER_NAME",newUserName);
              // Both tables are changed together because AuthAgent matches the owner by user id in
              // the mapping while isAgentDisassociated matches USER_NAME on the agent row;
              // updating only one would make those checks disagree.
              PersistenceHandler.persistence.update(updateQuery);
              PersistenceHandler.persistence.update(updateQuery1);
              isSuccess = true;
            }catch (Exception ex){
              logger.log(Level.SEVERE, ex.getMessage(), ex);
          }
        }
         return isSuccess;
  }
     /**
      * Bulk variant with no ownership check: every agent mapped to oldUserId and every agent row
      * named after the old user moves to the new user. Returns false if any step throws.
      */
     public static boolean updateAgentOwner(Long oldUserId,Long newUserId){
        boolean isSuccess = false;
        try{
            String oldUserName = PersistenceHandler.getUserName(oldUserId);
            String newUserName = PersistenceHandler.getUserName(newUserId);
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AgentOwnerMapping");
            UpdateQueryImpl query1 = new UpdateQueryImpl("Ptrx_AgentInfo");
            Criteria criteria = new Criteria(new Column("Ptrx_AgentOwnerMapping", "USERID"), oldUserId, 0);
            Criteria criteria1 = new Criteria(new Column("Ptrx_AgentInfo", "USER_NAME"), oldUserName, 0);
            query.setUpdateColumn("USERID",newUserId);
            query1.setUpdateColumn("USER_NAME",newUserName);
            query.setCriteria(criteria);
            query1.setCriteria(criteria1);
            PersistenceHandler.persistence.update(query);
            PersistenceHandler.persistence.update(query1);
            isSuccess = true;
        }catch (Exception ex){
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
            return isSuccess;
    }

      /**
       * Joins owner mappings to auth-token mappings and returns the agent id of the first
       * owner-mapping row whose agent is linked to resourceId, or null when none matches or an
       * error occurs.
       */
      public Long getAgentIdFromOwnerMapping(Long userId , String resourceId){
        Long agentId = null;
        DataObject dobj = null;
        Criteria criteriaAgenOwnerMapping = null;
        try{
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AgentOwnerMapping"));
            queryImpl.addSelectColumn(new Column("Ptrx_AgentOwnerMapping", "USERID"));
            queryImpl.addSelectColumn(new Column("Ptrx_AgentOwnerMapping", "AGENT_ID"));
            queryImpl.addSelectColumn(new Column("Ptrx_AgentAuthTokenMapping", "AGENT_ID"));
            queryImpl.addSelectColumn(new Column("Ptrx_AgentAuthTokenMapping", "RESOURCEID"));
            queryImpl.addJoin(new Join("Ptrx_AgentOwnerMapping", "Ptrx_AgentAuthTokenMapping",new String[]{"AGENT_ID"}, new String[]{"AGENT_ID"}, 1));
            queryImpl.setCriteria(new Criteria(new Column("Ptrx_AgentAuthTokenMapping", "RESOURCEID"), resourceId, 0));
            dobj = PersistenceHandler.persistence.get(queryImpl);
            if(dobj.containsTable("Ptrx_AgentOwnerMapping")){
            agentId = (Long) dobj.getFirstValue("Ptrx_AgentOwnerMapping", "AGENT_ID");
            }
        }catch (Exception ex){
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
            return agentId;
    }

    public String getAgentVersion(Long agentId) throws Exception {
        return getAgentColumnVal(agentId, "AGENT_VERSION");
    }

    /**
     * Sets OPERATIONSTATUS on every queued operation of this type for the resource; a null
     * accountId matches operations of all accounts. Errors are logged and swallowed.
     */
    public void setResourceJobStatus(String operationType , String status,String accountId,String resourceId){
        DataObject dobj = null;
        Criteria criteriaJob = null;
        try{
            criteriaJob = new Criteria(new Column("Ptrx_ResourceAgentOperation", "RESOURCEID"), resourceId, 0);
            criteriaJob = criteriaJob.and(new Criteria(new Column("Ptrx_ResourceAgentOperation", "OPERATIONTYPE"), (Object) operationType, 0));
            if(accountId != null){
               criteriaJob = criteriaJob.and(new Criteria(new Column("Ptrx_ResourceAgentOperation", "ACCOUNTID"), (Object) accountId, 0));
            }
            dobj = PersistenceHandler.getObjects("Ptrx_ResourceAgentOperation", criteriaJob);
            if(dobj != null && dobj.containsTable("Ptrx_ResourceAgentOperation")){
               Iterator itr = dobj.getRows("Ptrx_ResourceAgentOperation");
               while(itr.hasNext()){
                 Row row = (Row)itr.next();
                 row.set("OPERATIONSTATUS",status);
                 dobj.updateRow(row);
               }
             }
           PersistenceHandler.update(dobj);   
       }catch (Exception ex){
           logger.log(Level.SEVERE, ex.getMessage(), ex);
       }
    }
    
    /**
     * Appends to the caller's list the OPERATINGSYSTEM name of every resource system whose sync
     * type is one of agentSupportedSyncTypes. The criteria starts with the first type and ORs in
     * all of them. Names are appended as found, so two rows with the same OS name add it twice.
     */
    public void getListenerSupportedResourceTypes(ArrayList<String> resList){
       try{
           if(AgentUtil.agentSupportedSyncTypes.length > 0)
           {
             DataObject dobj = null;
             Criteria syncCrit = new Criteria(new Column("Ptrx_ResourceSystem", "SYNCTYPE"), AgentUtil.agentSupportedSyncTypes[0], 0);
             for (String osType : AgentUtil.agentSupportedSyncTypes) {
               syncCrit = syncCrit.or(new Criteria(new Column("Ptrx_ResourceSystem", "SYNCTYPE"), osType, 0));
             }
             String osName = "";
             dobj = PersistenceHandler.getObjects("Ptrx_ResourceSystem", syncCrit);
             if (dobj != null && dobj.containsTable("Ptrx_ResourceSystem")) {
               Iterator itr = dobj.getRows("Ptrx_ResourceSystem");
               while (itr.hasNext()) {
                 Row row = (Row) itr.next();
                 osName = (String) row.get("OPERATINGSYSTEM");
                 resList.add(osName);
               }
             }
           }
       }catch(Exception ex){
          logger.log(Level.SEVERE, ex.getMessage(), ex);
      }
    }

  	public static boolean isAgentOwnedByUser(Long agentId,String loginUser)
  	{
          // Resolves the login name to a user id and defers to the id-based check.
          Long loginUserId = PersistenceHandler.getUserId(loginUser);
  	  return isAgentOwnedByUser(agentId, loginUserId);
  	}

  	/**
  	 * True when a mapping for this agent and user exists or when the user is a super admin. Errors
  	 * are logged and the mapping result found so far is returned, e.g. a null loginId makes
  	 * longValue throw after the mapping lookup, so only that lookup decides.
  	 */
  	public static boolean isAgentOwnedByUser(Long agentId,Long loginId)
  	{
          boolean isOwner = false;
          DataObject dobj = null;
          Criteria criteriaOwned = null;
         	try
         	{
            criteriaOwned = new Criteria(new Column("Ptrx_AgentOwnerMapping", "AGENT_ID"), agentId, 0);
         	  criteriaOwned = criteriaOwned.and(new Criteria(new Column("Ptrx_AgentOwnerMapping", "USERID"), loginId, 0));
         	  dobj=PersistenceHandler.getObjects("Ptrx_AgentOwnerMapping", criteriaOwned);
         	  if(dobj!=null && dobj.containsTable("Ptrx_AgentOwnerMapping"))
         	  {
         	    isOwner = true;
         	  }
            boolean isSuperAdmin=ResourceUtils.isSuperAdmin(loginId.longValue());
         	  return isSuperAdmin||isOwner;
        	}
        	catch (Exception ex)
         	{
        	  logger.log (Level.SEVERE,ex.getMessage(),ex);
         	}
        return isOwner;
     }

    /**
     * Name-based variant that only clears the disassociated flag; unlike the array version it does
     * no ownership check, relinking, freeze cleanup or audit.
     */
    public void associateAgent(String agentName){
        DataObject dobj = null;
        Criteria criteriaAgentInfo = null;
        try{
            Long agentId = getAgentId(null, agentName);
            criteriaAgentInfo = new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), agentId, 0);
            dobj = PersistenceHandler.getObjects("Ptrx_AgentInfo", criteriaAgentInfo);
            if(!dobj.isEmpty()){
               dobj.set("Ptrx_AgentInfo", "IS_DISASSOCIATED", false);
               PersistenceHandler.persistence.update(dobj);
            }
        }catch (Exception e){
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

  /**
   * True only when AGENT_USAGE_TYPE is exactly "USER"; a missing agent yields "-" and so false.
   */
  public boolean isAgentUserAgent(Long agentId)throws Exception{
    boolean status = false; 
     status =  "USER".equals(getAgentColumnVal(agentId, "AGENT_USAGE_TYPE"));
    return status;
  }
}

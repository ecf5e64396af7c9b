/*
 * Reads and writes the agent tables through PersistenceHandler: install-key checks, agent
 * registration and identity, agent-to-resource, user and owner mappings, ping and port or schedule
 * records, feature flags, zero-trust osquery data, and the job queue an agent polls. Every method
 * is static and the only shared in-memory state is the logger, so all coordination lives in the
 * tables. A poll goes through fetchJobs, which records the ping time and then gathers TRIGGERED
 * account, service-account and resource operations around a cutoff time, marks most of them
 * PROCESSING so a later poll does not return them again, and returns them as maps ordered by
 * initiation time. Most methods catch exceptions, log them and return a sentinel such as false,
 * null or -1 instead of throwing.
 */
package com.adventnet.passtrix.agent.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.agent.entity.Agent;
import com.adventnet.passtrix.agent.entity.AgentFeature;
import com.adventnet.passtrix.agent.entity.AgentOperation;
import com.adventnet.passtrix.agent.entity.AgentOperationStatus;
import com.adventnet.passtrix.agent.entity.AgentUniqueIdentity;
import com.adventnet.passtrix.agent.entity.AgentUsageType;
import com.adventnet.passtrix.agent.entity.OperationType;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ListenerUtil;
import com.adventnet.passtrix.zerotrust.ZeroTrustUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * Util class to communicate with PMP DataBase
 */
public class AgentDBUtil {

	/**
	 * Shared by every method here; failures are logged at SEVERE and then turned into the method's
	 * fallback return value.
	 */
	private static final Logger LOGGER = Logger.getLogger(AgentDBUtil.class.getName());
	
	/**
	 * To verify a installation key present in Ptrx_AgentInstallKey table
	 * @param installationKey the installation key to be verified
	 * @param username the user the key was issued to
	 * @return true if verified; else false
	 */
	public static boolean verifyInstallationKey(String installationKey, String username) throws Exception 
	{
	    boolean isVerified = false;

	    // A key only verifies when all three conditions hold on one row: the username, the key
	    // itself and IS_REVOKED false. Once revokeInstallationKey has run for a key, this check
	    // fails for it. Query exceptions are not caught here and reach the caller.
	    Criteria userNameCri = new Criteria(new Column("Ptrx_AgentInstallKey", "USERNAME"), username, 0);
	    
	    Criteria keyCri = new Criteria(new Column("Ptrx_AgentInstallKey", "AGENT_INSTALL_KEY"), installationKey, 0).and(new Criteria(new Column("Ptrx_AgentInstallKey", "IS_REVOKED"), false, 0));

	    Criteria cri = userNameCri.and(keyCri);
	    DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentInstallKey", cri);

	    // Any matching row counts as verified; the row's contents are not read.
	    if (!dobj.isEmpty()) {
	        isVerified = true;
	    }

	    return isVerified;
	}

	/**
	 * To revoke the flag in Ptrx_AgentInstallKey table by installation key
	 * @param installKey the installation key for the particular agent
	 */
	public static void revokeInstallationKey(String installKey) {
	    try {
	        // Matches on the key alone, so the username the key was issued to does not matter for
	        // revoking.
	        Criteria cri = new Criteria(new Column("Ptrx_AgentInstallKey", "AGENT_INSTALL_KEY"), installKey, 0);
	        DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentInstallKey", cri);

	        // An unknown key leaves the table untouched, and any exception is only logged, so the
	        // caller cannot tell a revoke from a no-op.
	        if (!dobj.isEmpty()) {
	            dobj.set("Ptrx_AgentInstallKey", "IS_REVOKED", true);
	            PersistenceHandler.persistence.update(dobj);
	        }
	    } catch (Exception e) {
	        LOGGER.severe(" Exception from revokeInstallationKey " + e);
	    }
	}

	/**
	 * To add agent information into Ptrx_AgentInfo table
	 * @param agent the agent object
	 * @return success flag and the stored agent id (-1 on failure)
	 */
	public static AbstractMap.SimpleEntry<Boolean, Long> addAgentInfo(Agent agent) {
	    try {		
			// Name plus IP address identify an already registered agent; when one is found its id
			// is put on the agent before conversion, so the DataObject written below carries that
			// existing id.
			String agentName = agent.getAgentName();
			String ipAddress = agent.getIpaddress();
			Long existingAgentId = com.adventnet.passtrix.agent.AgentUtil.getInstance().getAgentId(agentName, ipAddress);

			if (existingAgentId != null) {
				agent.setAgentId(existingAgentId);
			}

	        DataObject agentDataObject = agent.toDataObject();
	        // After the update the AGENT_ID is read back from the same DataObject, so the returned
	        // id is the one held by the persisted row.
	        PersistenceHandler.persistence.update(agentDataObject);

	        Row dobjRow = agentDataObject.getRow("Ptrx_AgentInfo");
	        Long agentId = (Long) dobjRow.get("AGENT_ID");

	        return new AbstractMap.SimpleEntry<Boolean, Long>(true, agentId);
	    } catch (Exception e) {
	        LOGGER.severe(" Exception from addAgentInfo " + e);
	        // On any failure the pair is (false, -1); callers should check the flag and not rely
	        // only on the id.
	        return new AbstractMap.SimpleEntry<Boolean, Long>(false, -1L);
	    }
	}
	
	/**
	 * Stores the device identity record for an agent and returns true when the update completes,
	 * false after logging any exception.
	 */
	public static Boolean addAgentUniqueIdentity(AgentUniqueIdentity agentUniqueIdentity) {
	    try {
	        
	        DataObject agentUniqueIdentityDataObject = agentUniqueIdentity.toDataObject();
	        PersistenceHandler.persistence.update(agentUniqueIdentityDataObject);

	        return true;
	    } catch (Exception ex) {
	        LOGGER.severe(" Exception from addAgentInfo " + ex);
	        return false;
	    }
	}


	  /**
	   * Looks up an identity by device name and domain name, and narrows by service tag and UUID
	   * only when the policies named "paramater3" and "paramater4" are enabled. The unqualified
	   * AgentUtil here resolves to this package, a different class from the fully qualified one
	   * used in addAgentInfo. Returns (true, agentId) from the first matching row, or (false, -1)
	   * when nothing matches or the lookup throws.
	   */
	  public static AbstractMap.SimpleEntry<Boolean, Long> isAgentUniqueIdentityExists(String deviceName, String domainName, String serviceTag, String uuid) {
	        try {
	            Criteria criteria = new Criteria(new Column("Ptrx_AgentUniqueIdentity", "DEVICE_NAME"), deviceName, 0);
	            criteria = criteria.and(new Criteria(new Column("Ptrx_AgentUniqueIdentity", "DOMAIN_NAME"), domainName, 0));
	            
	            // With the policy off, an identity with the same device and domain matches
	            // whatever its service tag is.
	            if (AgentUtil.isAgentPolicyEnabled("paramater3")) {
			      criteria = criteria.and(new Criteria(new Column("Ptrx_AgentUniqueIdentity", "SERVICE_TAG"), serviceTag, 0));
	            }
	            if (AgentUtil.isAgentPolicyEnabled("paramater4")) {
		          criteria = criteria.and(new Criteria(new Column("Ptrx_AgentUniqueIdentity", "UUID"), uuid, 0));
		        }
	            

	            DataObject dataObject = PersistenceHandler.getObjects("Ptrx_AgentUniqueIdentity", criteria);

	            // Only the first matching row is used; if several identities share device and
	            // domain, the id returned is whichever row getRow yields.
	            if (dataObject.containsTable("Ptrx_AgentUniqueIdentity") && !dataObject.isEmpty()) {
	                Row agentRow = dataObject.getRow("Ptrx_AgentUniqueIdentity");
	                Long agentId = (Long) agentRow.get("AGENT_ID");
	                return new AbstractMap.SimpleEntry<Boolean, Long>(true, agentId);
	            } else {
	                return new AbstractMap.SimpleEntry<Boolean, Long>(false, -1L);
	            }
	        } catch (Exception ex) {
	            LOGGER.severe(" Exception from isAgentUniqueIdentityExists " + ex);
	            return new AbstractMap.SimpleEntry<Boolean, Long>(false, -1L);
	        }
	    }

	  	  /**
		 * To add Agent to resource mapping in the table Ptrx_AgentAuthTokenMapping 
		 * @param agentId the agent id to be mapped
		 * @param resourceId the resource id to be mapped
		 * @return true on success; else false
		 */
		public static boolean addAgentIdResourceIdMapping(Long agentId, Long resourceId) 
		{
		    try 
		    {
		    	// Both deletes run before the insert: the first clears any agent previously mapped
		    	// to this resource and the second clears any resource previously mapped to this
		    	// agent, so after the insert each appears in just one row of this table.
		    	Criteria deleteCriteria = new Criteria(new Column("Ptrx_AgentAuthTokenMapping", "RESOURCEID"),resourceId, 0);
				PersistenceHandler.delete(deleteCriteria);
				deleteCriteria = new Criteria(new Column("Ptrx_AgentAuthTokenMapping", "AGENT_ID"),agentId, 0);
				PersistenceHandler.delete(deleteCriteria);
		        DataObject agentAuthTokenDO = PersistenceHandler.getNewDO();
		        Row agentRow = new Row("Ptrx_AgentAuthTokenMapping");
		        agentRow.set("RESOURCEID", resourceId);
		        agentRow.set("AGENT_ID", agentId);
		        agentAuthTokenDO.addRow(agentRow);
				// The delete and insert are separate calls; if the insert fails the old mappings
				// are already gone and the method returns false.
				PersistenceHandler.update(agentAuthTokenDO);

		        return true;
		    } catch (Exception ex) {
		        LOGGER.severe(" Exception from addAgentIdResourceIdMapping " + ex);
		        return false;
		    }
		}

		/**
		 * To add Agent to user mapping in the table Ptrx_UserAgentAuthtokenMapping 
		 * @param agentId the agent id to be mapped
		 * @param associatedUserId the user id to be mapped
		 * @return true on success; else false
		 */
		public static boolean addAgentIdUserIdMapping(Long agentId, Long associatedUserId) 
		{
		    try 
		    {
		    	// Removes any resource mapping for this agent first, so an agent tied to a user is
		    	// no longer tied to a resource in Ptrx_AgentAuthTokenMapping.
		    	Criteria deleteCriteria = new Criteria(new Column("Ptrx_AgentAuthTokenMapping", "AGENT_ID"),agentId, 0);
				PersistenceHandler.delete(deleteCriteria);

				// The user mapping is upserted in three steps: reuse the user's existing row and
				// point it at this agent, else reuse the agent's existing row and point it at this
				// user, else insert a new row. For example, user 5 already mapped to agent 9 and
				// now given agent 12 rewrites that row to (5, 12) instead of adding one.
				Criteria userIDexist = new Criteria(new Column("Ptrx_UserAgentAuthtokenMapping", "USER_ID"), associatedUserId, 0);
		        DataObject dobj = PersistenceHandler.getObjects("Ptrx_UserAgentAuthtokenMapping", userIDexist);

		        boolean isUpdated = false;
		        if(dobj.containsTable("Ptrx_UserAgentAuthtokenMapping")){
		        	// Only the first row is changed; any further rows for the same user are left
		        	// as they are.
		        	Row userIdRow = dobj.getFirstRow("Ptrx_UserAgentAuthtokenMapping");
		        	userIdRow.set("AGENT_ID", agentId);
		        	dobj.updateRow(userIdRow);
		        	isUpdated = true;
		        }

		        if (!isUpdated) {
		            Criteria agentIDexist = new Criteria(new Column("Ptrx_UserAgentAuthtokenMapping", "AGENT_ID"), agentId, 0);
		            dobj = PersistenceHandler.getObjects("Ptrx_UserAgentAuthtokenMapping", agentIDexist);
		            if (dobj.containsTable("Ptrx_UserAgentAuthtokenMapping")) {
		                Row associatedIdRow = dobj.getFirstRow("Ptrx_UserAgentAuthtokenMapping");
		                associatedIdRow.set("USER_ID", associatedUserId);
		                dobj.updateRow(associatedIdRow);
		                isUpdated = true;
		            }
		        }

		        // isUpdated decides whether the new-row DataObject or the fetched one with its
		        // edited row is persisted.
		        if (!isUpdated) {
		            DataObject agentAuthTokenDO = PersistenceHandler.getNewDO();
		            Row agentRow = new Row("Ptrx_UserAgentAuthtokenMapping");
		            agentRow.set("USER_ID", associatedUserId);
		            agentRow.set("AGENT_ID", agentId);
		            agentAuthTokenDO.addRow(agentRow);
		            PersistenceHandler.update(agentAuthTokenDO);
		        } else {
		            PersistenceHandler.update(dobj);
		        }

		        return true;
		    } catch (Exception ex) {
		        LOGGER.severe(" Exception from addAgentIdUserIdMapping " + ex);
		        return false;
		    }
		}
		
		/**
		 * To fetch agent information from  Ptrx_AgentInfo table
		 *  @param agentId the id of the agent to be fetched from DB
		 * @return agent object
		 */
		
		public static Agent getAgent(long agentId) {
		    try {
		        // Returns null when no row exists or when reading any field fails, so callers must
		        // handle null.
		        Criteria criteria = new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), agentId, 0);
		        DataObject dataObject = PersistenceHandler.getObjects("Ptrx_AgentInfo", criteria);
		        if (dataObject.isEmpty()) {
		            return null;
		        }

		        Row agentRow = dataObject.getRow("Ptrx_AgentInfo");
		        
		        // The parameter is overwritten with the stored id, which is the same value since
		        // the lookup was by that id.
		        agentId = (Long) agentRow.get("AGENT_ID");
		        String ipAddress = (String) agentRow.get("IPADDRESS");
		        String deviceName = (String) agentRow.get("AGENT_NAME");
		        String username = (String) agentRow.get("USER_NAME");
		        String loginName = (String) agentRow.get("LOGINNAME");
		        String password = (String) agentRow.get("PASSWORD");
		        String osType = (String) agentRow.get("OSTYPE");
		        Timestamp installedTime = (Timestamp) agentRow.get("TIME");
		        Integer agentType = (Integer) agentRow.get("AGENT_TYPE");
		        String agentUsageType = (String) agentRow.get("AGENT_USAGE_TYPE");
				String authtoken = (String) agentRow.get("AUTH_TOKEN");
				Long version = (Long) agentRow.get("AGENT_VERSION");
				// When an owner mapping exists, the owner's user name replaces the USER_NAME
				// column; -1 means no owner row was found.
				Long ownerId = getAgentOwnerId(agentId);
			    if(ownerId != -1){
					username = PMPUtils.getUserName(ownerId);
				}

		        // Any usage type other than the DEVICE string is treated as USER. A null TIME or
		        // AGENT_TYPE makes toString throw, which lands in the catch and yields null; a
		        // null version becomes an empty string.
		        Agent agent = new Agent(ipAddress, deviceName, username, username, osType, installedTime.toString(),authtoken, agentType.toString(),(agentUsageType.equals(AgentUsageType.DEVICE.toString())?AgentUsageType.DEVICE:AgentUsageType.USER), version == null ? "" : version.toString());
		        agent.setAgentId(agentId);

		        return agent;
		    } 
		    catch (Exception ex) {
		        LOGGER.severe(" Exception from getAgentDataObject " + ex);
		        return null;
		    }
		}

		/**
		 * Returns the RESOURCEID mapped by addAgentIdResourceIdMapping, or -1 when the agent has
		 * no row or the lookup fails.
		 */
		public static long getAgentMappedResourceId(Long agentId) {
		    try {
		        Criteria criteria = new Criteria(new Column("Ptrx_AgentAuthTokenMapping", "AGENT_ID"), agentId, 0);
		        DataObject dataObject = PersistenceHandler.getObjects("Ptrx_AgentAuthTokenMapping", criteria);
		        if (dataObject.isEmpty()) {
		            return -1;
		        }

		        Row agentRow = dataObject.getRow("Ptrx_AgentAuthTokenMapping");

		        return (Long) agentRow.get("RESOURCEID");
		    } catch (Exception ex) {
		        LOGGER.severe(" Exception from getAgentMappedResourceId " + ex);
		        return -1;
		    }
		}
		
		/**
		 * Returns the USER_ID mapped by addAgentIdUserIdMapping, or -1 when the agent has no row
		 * or the lookup fails.
		 */
		public static long getAgentMappedUserId(Long agentId) {
		    try {
		        Criteria criteria = new Criteria(new Column("Ptrx_UserAgentAuthtokenMapping", "AGENT_ID"), agentId, 0);
		        DataObject dataObject = PersistenceHandler.getObjects("Ptrx_UserAgentAuthtokenMapping", criteria);
		        if (dataObject.isEmpty()) {
		            return -1;
		        }

		        Row agentRow = dataObject.getRow("Ptrx_UserAgentAuthtokenMapping");

		        return (Long) agentRow.get("USER_ID");
		    } catch (Exception ex) {
		        LOGGER.severe(" Exception from getAgentMappedUserId " + ex);
		        return -1;
		    }
		}

		
		/**
		 * Returns the owner's USERID from Ptrx_AgentOwnerMapping, or -1 when there is none;
		 * getAgent uses this to pick the user name it reports.
		 */
		public static long getAgentOwnerId(Long agentId) {
		    try {
		        Criteria criteria = new Criteria(new Column("Ptrx_AgentOwnerMapping", "AGENT_ID"), agentId, 0);
		        DataObject dataObject = PersistenceHandler.getObjects("Ptrx_AgentOwnerMapping", criteria);
		        if (dataObject.isEmpty()) {
		            return -1;
		        }

		        Row agentRow = dataObject.getRow("Ptrx_AgentOwnerMapping");

		        return (Long) agentRow.get("USERID");
		    } catch (Exception ex) {
		        LOGGER.severe(" Exception from getAgentMappedUserId " + ex);
		        return -1;
		    }
		}
		
		/**
		 * Entry point for an agent's poll: the ping time is recorded before the jobs are gathered,
		 * so an agent that polls counts as recently active in isAgentActive even when it receives
		 * no jobs.
		 */
		public static ArrayList<Map<String, Object>> fetchJobs(Agent agent) {
		    updateAgentActivityTime(agent.getAgentId(), agent.getResourceId());
		    ArrayList<Map<String, Object>> jobArray = new ArrayList<>();
		    jobArray = getAgentOperations(agent);

		    return jobArray;
		}		

		public static void updateAgentActivityTime(Long agentId, Long resourceId)
		{
			try {
				
				// -1 marks an agent that was never stored, and no ping row is written for it.
				if(agentId==-1) {
					return;
				}
				Criteria crit =new Criteria(new Column("Ptrx_AgentPingStatus", "AGENT_ID"),agentId,0);
				DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentPingStatus", crit);
				// An existing row only has its timestamp refreshed; RESOURCEID is written only
				// when the row is first created.
				if(!dobj.isEmpty()) {
					// LASTUPDATETIME is in epoch milliseconds, which is what isAgentActive
					// subtracts from the current time.
					dobj.set("Ptrx_AgentPingStatus", "LASTUPDATETIME",System.currentTimeMillis());
					PersistenceHandler.update(dobj);
				}else {
					// The new row is added to a DataObject fetched through persistenceNT and then
					// written through the main persistence.
					DataObject dataObj = PersistenceHandler.persistenceNT.get("Ptrx_AgentPingStatus",(Criteria)null);
		            Row row = new Row("Ptrx_AgentPingStatus");
		            row.set("AGENT_ID", agentId);
		            row.set("RESOURCEID", resourceId);
		            row.set("LASTUPDATETIME", System.currentTimeMillis());
		            dataObj.addRow(row);
		            PersistenceHandler.persistence.update(dataObj);
				}
				
			}
			catch(Exception exp) {
				LOGGER.log(Level.SEVERE,"Unable to update agent last update time ", exp);
			}
		}
		
		/**
		 * Records the port an agent listens on. Agents bound to a resource go to
		 * Ptrx_ResourceAgentPort and agents bound only to a user go to Ptrx_UserAgentPort. Returns
		 * false when the agent id is -1, when both resource and user ids are -1, or on any
		 * exception.
		 */
		public static boolean addAgentPort(Long resourceId,Long agentId,Long userId, String port) 
		{
			try
			{					
					if(agentId == -1) {
						return false;
					}
					if(resourceId != -1) {
					// Deleting by agent id first keeps one port row per agent; it also removes a
					// row written by addAgentScheduleTime, so the most recent of the two calls
					// decides whether the agent is stored with a port or a schedule.
					Criteria criteria = new Criteria(new Column("Ptrx_ResourceAgentPort", "AGENT_ID"),agentId, 0);
					PersistenceHandler.delete(criteria);
					DataObject dObj = PersistenceHandler.getNewDO();
					Row row=new Row("Ptrx_ResourceAgentPort");
					row.set("RESOURCEID", resourceId);
					row.set("PORT", port);
					row.set("SCHEDULETIME", null);
					// A port row clears SCHEDULETIME and sets ISONEWAYAGENT false, the opposite of
					// what addAgentScheduleTime writes.
					row.set("ISONEWAYAGENT", false);
					row.set("AGENT_ID", agentId);
					dObj.addRow(row);
					PersistenceHandler.update(dObj);
					return true;
					}
					else {
						if(userId == -1) {
							return false;
						}
						Criteria criteria = new Criteria(new Column("Ptrx_UserAgentPort", "AGENT_ID"),agentId, 0);
						PersistenceHandler.delete(criteria);
						DataObject dObj = PersistenceHandler.getNewDO();
						Row row=new Row("Ptrx_UserAgentPort");
						row.set("USERID", userId);
						row.set("PORT", port);
						row.set("SCHEDULETIME", null);
						row.set("ISONEWAYAGENT", false);
						row.set("AGENT_ID", agentId);
						dObj.addRow(row);
						PersistenceHandler.update(dObj);
						return true;
					}
				}
				catch (Exception e1)
				{
					LOGGER.log( Level.SEVERE, e1.getMessage(), e1 );
				}
				return false;
		}
		
		
		/**
		 * Counterpart of addAgentPort for agents that poll on a schedule: it writes the same
		 * tables with PORT null, SCHEDULETIME set and ISONEWAYAGENT true. When both the resource
		 * id and the user id are -1 nothing is written and no error is reported.
		 */
		public static void addAgentScheduleTime(Long agentId,Long resourceId,Long userId,String jobScheduledTime) 
		{
			try
			{					
					if(agentId == -1) {
						return;
					}
					if(resourceId != -1) {
					Criteria criteria = new Criteria(new Column("Ptrx_ResourceAgentPort", "AGENT_ID"),agentId, 0);
					PersistenceHandler.delete(criteria);
					DataObject dObj = PersistenceHandler.getNewDO();
					Row row=new Row("Ptrx_ResourceAgentPort");
					row.set("RESOURCEID", resourceId);
					row.set("AGENT_ID", agentId);
					row.set("PORT", null);
					// isAgentActive reads this column as a number of seconds when it judges
					// whether the agent is still polling.
					row.set("SCHEDULETIME", jobScheduledTime);
					row.set("ISONEWAYAGENT", true);
					dObj.addRow(row);
					PersistenceHandler.update(dObj);
					}
					else {
						if(userId != -1) {
                        Criteria criteria = new Criteria(new Column("Ptrx_UserAgentPort", "AGENT_ID"),agentId, 0);
						PersistenceHandler.delete(criteria);
						DataObject dObj = PersistenceHandler.getNewDO();
						Row row=new Row("Ptrx_UserAgentPort");
						row.set("USERID", userId);
						row.set("AGENT_ID", agentId);
						row.set("PORT", null);
						row.set("SCHEDULETIME", jobScheduledTime);
						row.set("ISONEWAYAGENT", true);
						dObj.addRow(row);
						PersistenceHandler.update(dObj);
						}
						}
				}
				catch (Exception e1)
				{
					LOGGER.log( Level.SEVERE, "Unable to add agent schedule time " , e1);
				}
		}
		
		
		/** The number of agents installed (rows of Ptrx_AgentInfo). */
		public static int getCurrentAgentCount() throws Exception {
			// A negative size is clamped to 0 so callers always get a non-negative count.
			int count = PersistenceHandler.getObjects("Ptrx_AgentInfo", (Criteria) null).size("Ptrx_AgentInfo");
			return count < 0 ? 0 : count;
		}

		/**
		 * Decides liveness from the schedule and the last ping. With a schedule above 1800 the
		 * agent is active if it pinged within twice the schedule, read as seconds: a schedule of
		 * 3600 gives a window of 7,200,000 ms. With no schedule, or one of 1800 or less, the
		 * window is 1,800,000 ms. Only Ptrx_ResourceAgentPort is queried, so agents recorded only
		 * in Ptrx_UserAgentPort never count as active here.
		 */
		public static boolean isAgentActive(Long agentId) 
		{
			boolean toRet=false;
			try
			{
				
				DataObject obj = null;
				Table baseTable = new Table("Ptrx_ResourceAgentPort");
				SelectQuery query = new SelectQueryImpl(baseTable);
				String[] confJoinCol1 = new String[] { "AGENT_ID" };
				String[] confJoinCol2 = new String[] { "AGENT_ID" };
	
				query.addSelectColumn(new Column("Ptrx_ResourceAgentPort", "RESOURCEID"));
				query.addSelectColumn(new Column("Ptrx_ResourceAgentPort", "AGENT_ID"));
				query.addSelectColumn(new Column("Ptrx_ResourceAgentPort", "SCHEDULETIME"));	
				query.addSelectColumn(new Column("Ptrx_AgentPingStatus", "RESOURCEID"));
	            query.addSelectColumn(new Column("Ptrx_AgentPingStatus", "AGENT_ID"));
				query.addSelectColumn(new Column("Ptrx_AgentPingStatus", "LASTUPDATETIME"));
	
				// The ping table is joined on AGENT_ID so a single query returns both the schedule
				// and the last update time for the agent.
				Join join = new Join("Ptrx_ResourceAgentPort","Ptrx_AgentPingStatus", confJoinCol1, confJoinCol2, 2);
				query.addJoin(join);
	            
				Criteria criteria = new Criteria(new Column("Ptrx_ResourceAgentPort", "AGENT_ID"), agentId, 0);
				query.setCriteria(criteria);
	
				obj = PersistenceHandler.persistence.get(query);
				if(obj.containsTable("Ptrx_ResourceAgentPort"))
				{
					Object schTimeValue = obj.getFirstValue("Ptrx_ResourceAgentPort", "SCHEDULETIME");
					// A null schedule is treated as 0, which sends the check to the fixed
					// 30-minute branch.
					long schTime= schTimeValue == null ? 0L : (long) schTimeValue;
	           		// If the ping time comes back null, this unboxing cast throws and the catch
	           		// below returns false.
	           		long lastUpdateTime =(long) obj.getFirstValue("Ptrx_AgentPingStatus", "LASTUPDATETIME");
	           		
	           		if(schTime>1800L)//If we passed minimum 30min
	           		{
		           		if((System.currentTimeMillis() - lastUpdateTime) < schTime*1000l*2)
		           		{
		           			toRet = true;
		           		}
	           		}  		
	           		else if(System.currentTimeMillis() - lastUpdateTime < 1800000)
	           		{
	       				toRet = true;
	           		}
				}
				return toRet;
			}
			catch (Exception ex)
			{
				LOGGER.log( Level.SEVERE, "Unable to determine isAgentActive " , ex);
			}
			return false;
		}
		
		/**
		 * Writes three feature flags on the agent's row from the list: a feature missing from the
		 * list sets its flag to false, so the list given replaces the whole set. Nothing happens
		 * for agent id -1 or when no row exists.
		 */
		public static void addAgentFeatures(Long agentId,List<AgentFeature> featureList)
		{
			
			if(agentId==-1) {
				return;
			}
	        Criteria criteria = new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), agentId, 0);

			try {
		           DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentInfo", criteria);
		            if (dobj.containsTable("Ptrx_AgentInfo")) {
                        dobj.set("Ptrx_AgentInfo", "IS_PASSWORD_RESET_ENABLED", featureList.contains(AgentFeature.MANAGE_PASSWORDS));
                        dobj.set("Ptrx_AgentInfo", "IS_SSPE_ENABLED", featureList.contains(AgentFeature.SSPE));
						dobj.set("Ptrx_AgentInfo", "IS_ZT_ENABLED", featureList.contains(AgentFeature.ZERO_TRUST));
						PersistenceHandler.update(dobj);
	                   }

			}
			catch (Exception e1)
			{
				LOGGER.log( Level.SEVERE, "Unable to add agent Features " , e1);
			}
			return ;
				
		}
		
		/**
		 * Records which user owns the agent by removing the old mapping and inserting (agentId,
		 * userId); getAgent then reports that owner's user name. Agent id -1 is skipped.
		 */
		public static void addAgentOwnerMapping(Agent agent,Long userId)
		{	
		try { 
		Long agentId=agent.getAgentId();
		if(agentId==-1) {
			return;
		}
		Criteria criteriaAgentOwner = new Criteria(new Column("Ptrx_AgentOwnerMapping", "AGENT_ID"), agentId, 0);
		criteriaAgentOwner.and(new Criteria(new Column("Ptrx_AgentOwnerMapping", "USERID"), userId, 0));
		PersistenceHandler.delete(criteriaAgentOwner);
		// The result of this lookup is not used; only the delete above and the insert below change
		// the table.
		PersistenceHandler.getObjects("Ptrx_AgentOwnerMapping", criteriaAgentOwner);
    	DataObject updateDO =PersistenceHandler.getNewDO();
    	Row agentOwner = new Row("Ptrx_AgentOwnerMapping");
    	agentOwner.set("AGENT_ID", agentId);
    	agentOwner.set("USERID", userId);
    	updateDO.addRow(agentOwner);
    	PersistenceHandler.update(updateDO);
		}
		catch(Exception ex) {
			LOGGER.log( Level.SEVERE, "Unable to add agent Features ", ex);
		}
		return;
	}
		
		/**
		 * Gathers all pending jobs for one poll. The cutoff time is the FREEZEAGENT initiation
		 * time when such an operation exists, otherwise now. Account and service-account
		 * operations are taken with comparator 7 against that time; resource operations use
		 * comparator 6 when the other two lists are empty and 7 otherwise. The lists are merged
		 * and converted to maps.
		 */
		public static ArrayList<Map<String, Object>> getAgentOperations(Agent agent) {

		    Long time = getDisassociatedAgentTime(agent);
		    ArrayList<AgentOperation> agentOperations;
		    ArrayList<AgentOperation> agentSerivceAccountOperations;
		    ArrayList<AgentOperation> resourceOperations;
		    ArrayList<Map<String, Object>> jobs = new ArrayList<>();
		    agentOperations = getAgentOperationAccount(agent, time);
	        agentSerivceAccountOperations = getAgentOperationServiceAccount(agent, time);
	        boolean lessEqual = agentOperations.isEmpty() && agentSerivceAccountOperations.isEmpty();
			resourceOperations = getAgentOperationResource(agent, time, lessEqual);
		
		    agentOperations.addAll(agentSerivceAccountOperations);
		    agentOperations.addAll(resourceOperations);

		    // Sorts ascending by initiation time, so operations initiated at 300, 100 and 200 are
		    // returned in the order 100, 200, 300.
		    agentOperations.sort((operation1, operation2) -> Long.compare(operation1.getOperationInitiatedTime(), operation2.getOperationInitiatedTime()));

		    // Each operation becomes an account-shaped or resource-shaped map; one flagged as
		    // neither is left out of the result.
		    for (AgentOperation operation : agentOperations) {
		        if (operation.getIsAccountJob()) {
		            jobs.add(operation.toAgentOperationMapAccount());
		        } else if (operation.getIsResourceJob()) {
		            jobs.add(operation.toAgentOperationMapResource());
		        }
		    }

		    return jobs;
		}
		/**
		 * Returns the IS_DISASSOCIATED flag of the agent's row, or false when the row is missing
		 * or the read fails.
		 */
		public static boolean isAgentDisassociated(Long agentId)
		{
			boolean isDisassociated=false;
			Criteria criteria = new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), agentId, 0);
			 try {
		           DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentInfo", criteria);
		            if (dobj.containsTable("Ptrx_AgentInfo")) {
		                isDisassociated = (boolean) dobj.getFirstValue("Ptrx_AgentInfo", "IS_DISASSOCIATED");
		            }
		        } catch (Exception ex) {
		            LOGGER.severe(" Exception from isAgentDisassociated " + ex);
		        }
			return isDisassociated;
		}
		
		/**
		 * Returns the OPERATIONINITIATETIME of a FREEZEAGENT operation, or the current time when
		 * none is found or the query fails. The agent id is preferred as the filter, then the
		 * resource id; when neither is set, the criteria matches FREEZEAGENT rows of any agent.
		 * Only the first matching row's time is used.
		 */
		public static Long getDisassociatedAgentTime(Agent agent)
		{
			Long time=System.currentTimeMillis();
			Long agentId=agent.getAgentId();
			Long resourceId=agent.getResourceId();
			Criteria criteria =new Criteria(new Column("Ptrx_ResourceAgentOperation","OPERATIONTYPE"),"FREEZEAGENT",0);
			if(agentId!=null && agentId!=-1L) {
				criteria=criteria.and(new Criteria(new Column("Ptrx_ResourceAgentOperation","AGENT_ID"),agentId,0));
			}
			else if(resourceId!=null && resourceId!=-1L) 
			{
				criteria=criteria.and(new Criteria(new Column("Ptrx_ResourceAgentOperation","RESOURCEID"),resourceId,0));
			}
						try {
				           DataObject dobj = PersistenceHandler.getObjects("Ptrx_ResourceAgentOperation", criteria);
				            if (dobj.containsTable("Ptrx_ResourceAgentOperation")) {
				                time = (Long) dobj.getFirstValue("Ptrx_ResourceAgentOperation", "OPERATIONINITIATETIME");
				            }
				        } catch (Exception ex) {
				            LOGGER.log( Level.SEVERE, "Unable to get disassociated time ", ex);
				        }
			return time;
		}
		
		/**
		 * Returns TRIGGERED account operations for the agent's resource whose initiation time
		 * passes comparator 7 against the cutoff. Each returned row is set to PROCESSING in the
		 * same DataObject and written back, so a later poll does not hand it out again.
		 */
		public static ArrayList<AgentOperation> getAgentOperationAccount(Agent agent,Long time)
		{
		    ArrayList<AgentOperation> operations = new ArrayList<>();
			Long agentId=agent.getAgentId();
			Long resourceId=agent.getResourceId();
			try {
					Table table = new Table("Ptrx_AgentOperation");
					Integer.parseInt(System.getProperty("account.limit","1"));
					SelectQuery query = new SelectQueryImpl(table);
					String[] joinCol1 = new String[] { "ACCOUNTID" };
					String[] joinCol2 = new String[] { "ACCOUNTID" };
					query.addSelectColumn(new Column("Ptrx_AgentOperation", "OPERATION_ID"));
			        query.addSelectColumn(new Column("Ptrx_AgentOperation", "ACCOUNTID"));
			        query.addSelectColumn(new Column("Ptrx_AgentOperation", "OPERATIONTYPE"));
			        query.addSelectColumn(new Column("Ptrx_AgentOperation", "OPERATIONINITIATETIME"));
			        query.addSelectColumn(new Column("Ptrx_AgentOperation", "OPERATIONSTATUS"));
			        query.addSelectColumn(new Column("Ptrx_AgentOperation", "TMPPASSWORD"));
			        query.addSelectColumn(new Column("Ptrx_Account", "ACCOUNTID"));
			        // The join to Ptrx_Account is what lets the operations be filtered by the
			        // account's RESOURCEID.
			        Join agentOperationJoin = new Join("Ptrx_AgentOperation", "Ptrx_Account", joinCol1, joinCol2, 2);
			        new SortColumn(new Column("Ptrx_AgentOperation", "OPERATIONTYPE"), true);
					query.addJoin(agentOperationJoin);
					
					Column critCol ; 
					critCol = new Column("Ptrx_Account","RESOURCEID");
					Criteria criteria = new Criteria(critCol, resourceId, 0);
					criteria = criteria.and(new Criteria(new Column("Ptrx_AgentOperation", "OPERATIONSTATUS"), "TRIGGERED", 0));
					criteria = criteria.and(new Criteria(new Column("Ptrx_AgentOperation", "OPERATIONINITIATETIME"),time,7));
					query.setCriteria(criteria);
					
					DataObject agentOperationDO = PersistenceHandler.persistence.get(query);
			        Iterator iterator = agentOperationDO.getRows("Ptrx_AgentOperation");

			        while (iterator.hasNext()) {
			            Row row = (Row) iterator.next();
						Long operationId = (Long) row.get("OPERATION_ID");
			            Long accountId = (Long) row.get("ACCOUNTID");
			            String accountName = PMPUtils.getAccountName(accountId);
			            String operationType = (String) row.get("OPERATIONTYPE");
			            String password = (String) row.get("TMPPASSWORD");
			            Long operationInitiatedTime = (Long) row.get("OPERATIONINITIATETIME");

			            // For VERIFYPASSWORD the stored password of the account replaces the
			            // temporary one, so the agent checks against the current value.
			            if (OperationType.VERIFYPASSWORD == OperationType.valueOf(operationType)) {
			                password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
			            }

			            AgentOperation operation = new AgentOperation(operationId, agentId, OperationType.valueOf(operationType), AgentOperationStatus.PROCESSING, operationInitiatedTime);
			            operation.setAccountOperation(accountId, accountName, password);
			            operations.add(operation);

			            row.set("OPERATIONSTATUS", "PROCESSING");
			            agentOperationDO.updateRow(row);
			        }

			        // All status changes are written in a single update after the loop; if that
			        // update throws, the operations already built are still returned.
			        DataAccess.update(agentOperationDO);
				}
		        catch (Exception ex) {
		            LOGGER.log( Level.SEVERE, "Unable to get disassociated time ", ex);
		        }

		        // When no account operation was found and adding user accounts is scheduled for
		        // the resource, a DISCOVER_ACCOUNTS job with operation id -1 is created as a
		        // resource job. This also runs after a caught exception, since the list is then
		        // empty.
		        if (operations.size() == 0 && AgentPasswordResetHandler.isAddUserAccScheduled(resourceId)) {
		            AgentOperation operation = new AgentOperation(-1l, agentId, OperationType.DISCOVER_ACCOUNTS, AgentOperationStatus.PROCESSING, System.currentTimeMillis());
		            operation.setResourceId(resourceId);
		            operation.setIsResourceJob(true);
		            operations.add(operation);
		        }

		        return operations;
		}
		
	    /**
	     * Builds SERVICE_ACCOUNT_CHANGE_PASSWORD jobs from TRIGGERED rows for the agent's
	     * resource, using the same cutoff and comparator as the account operations. Each job
	     * carries the account's stored password, its domain and whether the service should be
	     * restarted, and each row is set to PROCESSING so it is handed out once.
	     */
	    private static ArrayList<AgentOperation> getAgentOperationServiceAccount(Agent agent, Long time) {
	        Long agentId = agent.getAgentId();
	        ArrayList<AgentOperation> toRet = new ArrayList<>();
	        try {
	            Criteria agentCriteria = new Criteria(new Column("Ptrx_SAAgentOperation", "RESOURCEID"), agent.getResourceId(), 0);
	            agentCriteria = agentCriteria.and(new Criteria(new Column("Ptrx_SAAgentOperation", "OPERATIONSTATUS"), "TRIGGERED", 0));
	            agentCriteria = agentCriteria.and(new Criteria(new Column("Ptrx_SAAgentOperation", "OPERATIONINITIATETIME"), time, 7));

	            DataObject dObj = PersistenceHandler.getObjects("Ptrx_SAAgentOperation", agentCriteria);
	            Iterator<Row> iterator = dObj.getRows("Ptrx_SAAgentOperation");

	            while (iterator.hasNext()) {
	                Row row = iterator.next();
	                String operationType = (String) row.get("OPERATIONTYPE");
	                Long accId = (Long) row.get("ACCOUNTID");
	                String accName = PMPUtils.getAccountName(accId);
	                String domainName = (String) row.get("DOMAINNAME");
	                // A null ISRESTARTSERVICE makes this cast throw, which stops the loop and
	                // skips the status update below.
	                boolean isRestart = (boolean) row.get("ISRESTARTSERVICE");
	                Long operationInitiatedTime = (Long) row.get("OPERATIONINITIATETIME");
	                String pass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));

	                // These jobs carry operation id -1, so they cannot be traced back to their
	                // Ptrx_SAAgentOperation row by id.
	                AgentOperation agentOperation = new AgentOperation(-1l, agentId, OperationType.SERVICE_ACCOUNT_CHANGE_PASSWORD, AgentOperationStatus.PROCESSING, operationInitiatedTime);
	                agentOperation.setServiceAccountOperation(accName, pass, accId, isRestart, domainName);

	                toRet.add(agentOperation);

	                row.set("OPERATIONSTATUS", "PROCESSING");
	                dObj.updateRow(row);
	            }

	            PersistenceHandler.update(dObj);
	        } catch (Exception ex) {
	            LOGGER.log(Level.SEVERE, "Exception while fetching agent sa operations ", ex);
	        }

	        return toRet;
	    }

		
		
		public static ArrayList<AgentOperation> getAgentOperationResource(Agent agent,Long time, boolean lessEqual)
		{ 
		    ArrayList<AgentOperation> operations = new ArrayList<>();
			Long agentId=agent.getAgentId();
			Long resourceId=agent.getResourceId();
			try {
					// Resource agents are matched by resource id; a user agent replaces that
					// criteria with one on its own agent id.
					Criteria criteria = new Criteria(new Column("Ptrx_ResourceAgentOperation", "RESOURCEID"), resourceId, 0);
					if(agent.isUserAgent()) {
						criteria = new Criteria(new Column("Ptrx_ResourceAgentOperation", "AGENT_ID"), agent.getAgentId(), 0);
					}
		            criteria = criteria.and(new Criteria(new Column("Ptrx_ResourceAgentOperation", "OPERATIONSTATUS"), "TRIGGERED", 0));
		            // lessEqual is true only when the agent had no account or service-account jobs
		            // this poll; it switches the time comparator from 7 to 6.
		            if(lessEqual) {
		            	Criteria disasociationCrit=new Criteria(new Column("Ptrx_ResourceAgentOperation","OPERATIONINITIATETIME"),time,6);
			            criteria = criteria.and(disasociationCrit);
		            }
		            else {
			            Criteria disasociationCrit=new Criteria(new Column("Ptrx_ResourceAgentOperation","OPERATIONINITIATETIME"),time,7);  
			            criteria = criteria.and(disasociationCrit);
		            }
		            DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceAgentOperation", criteria);

		            Iterator<Row> iterator = dObj.getRows("Ptrx_ResourceAgentOperation");
		            // Set once a FREEZEAGENT operation is taken; the loop then stops, so rows
		            // after the freeze are left for a later poll.
		            boolean flag = false;
		            while (iterator.hasNext()) {
		                Row row = iterator.next();
		                Long resId = (Long) row.get("RESOURCEID");
		                String operationType = (String) row.get("OPERATIONTYPE");
		                String operationStatus = (String) row.get("OPERATIONSTATUS");
		                Long operationId = (Long) row.get("OPERATION_ID");
		                Long accountId = (Long) row.get("ACCOUNTID");
		                Long operationInitiatedTime = (Long) row.get("OPERATIONINITIATETIME");

		                // An operation is built for every row but only FREEZEAGENT and
		                // EXECUTELISTENER operations are added; rows of any other type are left
		                // unchanged and are not returned.
		                AgentOperation operation = new AgentOperation(operationId, agentId, OperationType.valueOf(operationType), AgentOperationStatus.PROCESSING, operationInitiatedTime);

		                switch (OperationType.valueOf(operationType)) {
		                    case FREEZEAGENT:
		                        // A freeze row keeps its TRIGGERED status, because no status is
		                        // set in this branch.
		                        Long freezeTime = (Long) row.get("FREEZETIME");
		                        operation.setResourceOperation(resId, freezeTime);
		                        operations.add(operation);
		                        flag = true;
		                        break;
		                    case EXECUTELISTENER:
		                        Long listenerId = (Long) row.get("LISTENERID");
		                        String accountName = PMPUtils.getAccountName(accountId);
		                        String listenrIdStr = listenerId.toString();
		                        String parameter = ListenerUtil.getListenerParameter(listenrIdStr);
		                        String precommand = ListenerUtil.getListenerPreComand(listenrIdStr);
		                        String listenerName = ListenerUtil.getListenerName(listenrIdStr);
		                        String fileSize = ListenerUtil.getListenerFileSize(listenrIdStr);
		                        operation.setResourceOperation(resId, accountId, accountName, listenerId, listenerName, parameter, precommand, fileSize);
		                        
		                        String resourceName = PersistenceHandler.getResourceName(resId);
		                        String loginName = (String) row.get("LOGINNAME");
		                        String ipAddress = (String) row.get("IPADDRESS");

		                        operations.add(operation);
		                        // Post-reset listeners get an audit entry as soon as they are
		                        // handed to the agent; listeners set to run before the reset do
		                        // not.
		                        boolean isPreResetListener = ListenerUtil.isListenerExecutionOrderEnabled(listenerId, ListenerUtil.PRE_RESET_LISTENER);
		                        if(!isPreResetListener){
			                        String reason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.ListenerUtil.Listener_Name__fileName", new String[] { listenerName });
			                        PersistenceHandler.resourceAudit(resourceName, accountName, loginName, ipAddress, AuditConstants.postPasswordResetListenerTriggered, reason);
		                        }
		                        // Only listener rows move to PROCESSING, so each listener
		                        // execution is dispatched once.
		                        row.set("OPERATIONSTATUS", "PROCESSING");
		                        break;
		                    default:
		                        break;
		                }

		                // Rows are collected in dObj and persisted by the single update after the
		                // loop.
		                dObj.updateRow(row);
		                if (flag) {
		                    break;
		                }
		            }
		            PersistenceHandler.update(dObj);
		        } catch (Exception ex) {
		            LOGGER.log( Level.SEVERE, ex.getMessage(), ex);
		        }

		        return operations;
		}


	    /**
	     * Stores the latest osquery result for the agent and refreshes the trust score of its user
	     * or resource. A trust-score failure is logged and the response is still stored; failures
	     * in the lookup or the final update are thrown to the caller.
	     */
	    public static boolean updateOSQueryResponse(Agent agent, Timestamp timestamp, JSONObject osQueryResponse) throws Exception {
	        Long agentId = agent.getAgentId();
	        boolean isSuccess = false;
	        // The JSON is kept as a byte stream because OSQUERY_RESPONSE is written and later read
	        // back as an InputStream by getZeroTrustValues.
	        InputStream jsonInputStream = new ByteArrayInputStream(osQueryResponse.toString().getBytes());
	        DataObject agentDataObject = PersistenceHandler.getObjects("Ptrx_ZTAgentOSQueryResponse", new Criteria(new Column("Ptrx_ZTAgentOSQueryResponse", "AGENT_ID"), agentId, 0));

	        try {
	            if (agent.isUserAgent()) {
	                ZeroTrustUtil.updateAgentUserTrustScore(agent.getUserId(), osQueryResponse);
	            } else {
	                ZeroTrustUtil.updateAgentResourceTrustScore(agent.getResourceId(), osQueryResponse);
	            }
	        } catch (Exception expt) {
	            LOGGER.log(Level.SEVERE, expt.getMessage(), expt);
	        }

	        Row applicationRow;
	        // An existing row is updated only when the agent id is known; otherwise a new row is
	        // added, so each stored agent keeps one response row.
	        if (agent.getAgentId() != -1L && !agentDataObject.isEmpty()) {
	            applicationRow = agentDataObject.getFirstRow("Ptrx_ZTAgentOSQueryResponse");
	        } else {
	            applicationRow = new Row("Ptrx_ZTAgentOSQueryResponse");
	        }
	        applicationRow.set("USERID", agent.getUserId());
	        applicationRow.set("RESOURCEID", agent.getResourceId());
	        applicationRow.set("TIMESTAMP", timestamp);
	        applicationRow.set("OSQUERY_RESPONSE", jsonInputStream);

	        if (agent.getAgentId() != -1L && !agentDataObject.isEmpty()) {
	            agentDataObject.updateRow(applicationRow);
	        } else {
	            // AGENT_ID is set only on a new row; an existing row already carries it.
	            applicationRow.set("AGENT_ID", agentId);
	            agentDataObject.addRow(applicationRow);
	        }
	        PersistenceHandler.persistence.update(agentDataObject);
	        isSuccess = true;

	        return isSuccess;
	    }
		
	    /**
	     * Returns the stored osquery JSON for a user or a resource depending on the usage type, or
	     * null when the type has no case, no row exists, or reading and parsing fail. Only the
	     * first matching row is read.
	     */
	    public static JSONObject getZeroTrustValues(Long idParam, AgentUsageType agentUsageType) {
	        JSONObject osQueryResponse = null;
	        Criteria criteria = null;
	        switch (agentUsageType) {
	            case USER:
	            	criteria = new Criteria(new Column("Ptrx_ZTAgentOSQueryResponse", "USERID"), idParam, 0);
					break;
	            case DEVICE:
	            	criteria = new Criteria(new Column("Ptrx_ZTAgentOSQueryResponse", "RESOURCEID"), idParam, 0);
					break;
	            default:
	                break;
	        }
	        if (criteria != null) {
	            try {
	                DataObject ztOsqueryResponseObj = PersistenceHandler.getObjects("Ptrx_ZTAgentOSQueryResponse", criteria);
	                Row osQueryRow = ztOsqueryResponseObj.getFirstRow("Ptrx_ZTAgentOSQueryResponse");
	                InputStream jsonInputStream = (InputStream) osQueryRow.get("OSQUERY_RESPONSE");
	                // Reads the whole stream into a string before parsing it as a JSON object.
	                String queryString = IOUtils.toString(jsonInputStream);
	                osQueryResponse = new JSONObject(queryString);
	            } catch (Exception ex) {
	            	LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
	            }
	        }
	        return osQueryResponse;
	    }
	    

	    /**
	     * To know whether agent is SSPE enabled or not.
	     * @param agentId the agent id
	     * @return true if SSPE is enabled for the agent; else false
	     */
		public static boolean isSSPEAgentEnabled(Long agentId){
			// Defaults to false, so a missing agent row or a failed read both report SSPE as
			// disabled.
			boolean isSSPEAgentEnabled = false;
	        Criteria criteria = new Criteria(new Column("Ptrx_AgentInfo", "AGENT_ID"), agentId, 0);
			 try {
		           DataObject dobj = PersistenceHandler.getObjects("Ptrx_AgentInfo", criteria);
		            if (dobj.containsTable("Ptrx_AgentInfo")) {
		            	isSSPEAgentEnabled = (boolean) dobj.getFirstValue("Ptrx_AgentInfo", "IS_SSPE_ENABLED");
		            }
		        } catch (Exception ex) {
		            LOGGER.severe(" Exception from isAgentDisassociated " + ex);
		        }
			return isSSPEAgentEnabled;			
		}
}

/*
 * Declares operations for integration password sync, ADMP and local group elevation, RPA host and
 * token checks, remote connect access, per-resource and per-account command checks, Sentinel
 * messages, Kubernetes checks and just-in-time elevation of access controls. Every method has a
 * default body that does nothing, returns null or false, returns an empty value, or echoes an
 * argument. A caller can therefore invoke any operation on an implementing class that does not
 * override it. Many operations are keyed by an access control id, and the update methods take an
 * old and a new id, pairing settings of the first with the second.
 */
package com.adventnet.passtrix.pam;

import com.adventnet.persistence.DataObject;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Because most defaults return null or false, callers must treat those results as nothing done or
 * not allowed whenever a method is not overridden.
 */
public interface PAMAccessInterface {
	
	
	/**
	 * update remote password for applications configured in PMP
	 * @param resetMap
	 * @param loginName
	 * @param ipAddress
	 * @param hostName
	 * @param account
	*/
	default void updateRemotePasswordsForIntegrationApps(Properties resetMap, String loginName, String ipAddress,
			String hostName,String account) {}

	/**
	 * Method used for get ADMP group list
	 */
	default String getADMPGroupList(Long resId, Long index, Long range, String search,
			String selectedGroups) {
		// Null by default, so a caller building a group list must handle a null result.
		return null;
	}
	
	/**
	 * Method used for inserting records in ADMP table
	 * @param domainUserId
	 * @param resourceId the resource ID
	 * @param elevateAccounId selected elevate acct ID
	 * @param accessControlId the access control id
	 */
	default boolean addADMPActions(Long domainUserId, Long resourceId, Long elevateAccounId, Long accessControlId) {
		// False by default, so adding ADMP actions reports failure unless an implementation
		// overrides it.
		return false;
	}
	
	/**
	 * Method used for remove ADMP actions and related resource/account
	 * @param resourceId - resource ID
	 * @param elevateAccounId - elevate account Id
	 * @param accessControlId  - access control id
	 */
	default boolean removeADMPActions(Long resourceId, Long elevateAccounId, Long accessControlId) {
		// False by default, so removal reports that nothing was removed.
		return false;
	}

	/**
	 * Method used for deleting ADMP user groups/resource/ account, At last remove all the ADMP access control related rows
	 * @param passIds
	 * @param loginUser
	 * @param ipAddress
	 * @param deleteType
	 */
	default void removeADMPatAccResDelete(String[] passIds, String loginUser, String ipAddress,
			Long deleteType) {
	}
	
	  /**
    * Method to add or Update Features of ADMP group elevation
    * @param admpFeaturesList - the features list 
    * @param accessControlId -Access control id
    */
      default void addADMPFeatures(HashMap<String, Boolean> admpFeaturesList, Long accessControlId) {
		
	}
	  
	  /**
     * 
     * @param admpGrpElevationList - Elevation list
     * @param resourceId - The resource id 
     * @param accessControlId - The Access control id
     */
	  default void addADMPSelectedGRoups(String admpGrpElevationList, Long resourceId, Long accessControlId) {
		
	}
      /**
      * Method to check whether ADMP is configured
      */
      default boolean isADMPConfigured() {
		// False by default, so any logic gated on this check treats ADMP as not configured.
		return false;
	}
      
      /**
       * API to get ADMP Integration Data
       */
      default HashMap getADMPIntegrationData(Long res) {
  		// Returns a raw HashMap, and null by default, so callers must cast entries and handle a
  		// null map.
  		return null;
      }
	  
	/**
	 * Method to get ADMP groups elevation list as a JSON Object
	 * @param pmpAppAdmp 
	 */
	default JSONObject getADMPIntegrationDetailsasJson(String pmpAppAdmp) {
		// Null by default, and the string argument is ignored.
		return null;
	}
    
	
	/**
	 * Method to get selected group data
	 * @param accessControlId
	 */
	default String getADMPSelectedGroups(Long accessControlId) {
		// Null by default, so callers must allow for no stored selection.
		return null;
	}
	
	  /**
	    * Method to update Features of ADMP group elevation
	    * @param oldAccessControlId - Source Access control id
	    * @param newAccessControlId - New access control id
	    */
	    default void updateADMPFeatures(Long oldAccessControlId, Long newAccessControlId) {
		
	}
	  /**
	     * Method to update  selected group  of ADMP group elevation
	     * @param oldAccessControlId - Source  Access control id
	     * @param newAccessControlId - New access control id
	     */
	      default void updateADMPSelectedGroups(Long oldAccessControlId, Long newAccessControlId) {
	 		
	 	}
	      
	      /**
	    		 * Method to remove analytics reports in pam
	    		 */
    	    default void removeAnalyticsPlusReportsInPAM() {
    		
    	}
    	    
    	    /**
  	      * validate RPA host info before performing action from RPA agent
  	      * @param rpaHostName
  	      * @param remoteHost 
  	      */
      	default boolean validateRPAHostInfo(String rpaHostName, String remoteHost) {
          // Every RPA host fails validation by default, and the check passes only where an
          // implementation overrides it.
          return false;


    		}
  
      	/**
      	 * Method to validate RPA App credentials
      	 * @param rpaAppId RPA app id
      	 * @param appToken RPA app token
      	 */
      	default JSONObject validateRPAAppTokenInfo(Long rpaAppId, String appToken) throws Exception{
              // Null by default, and because it is declared to throw Exception, overrides may
              // propagate checked exceptions to the caller.
              return null;
          }

      	
      	/**
      	 * Method to get rpa app name based app type 
      	 * @param rpaAppType
      	 */
      	default String getRPAAppNameWithId(String rpaAppType) {
          // Null by default for any app type.
          return null;
      	}

      	    
      	  /**
            * Method to get Resource id,account id and Account access control id
            * @param accessControlID The Account Access control ID
            */
            default HashMap getLocalGroupData(Long accessControlID) {
         	// Null by default, so there are no resource, account or access control ids to read.
         	return null;
         
        }
        /**
        * Method to get selected group  for local group elevation
        * @param accessControlID The accessControlID
        * @return The Local group list
        */
       default String getLocalSelectedGroups(Long accessControlID) {
    	   // Null by default, so the caller gets no local group list.
    	   return null;
		
	}
        
        /**
        * Method to get local group elevation list
        * 
        * @param resId The resource id
        * @param selectedGroups The current selected  list 
        * @param isGetFrmDB
        *
        */
        default String getLocalGroupList(Long resId, String selectedGroups, boolean isGetFrmDB) {
		// Null by default, and isGetFrmDB has no effect unless overridden.
		return null;}
        /**
        * 
        * @param localFeaturesList The Features List
        * @param accessControlID  The Account Access control ID
        */
        default void addLocalGroupFeatures(HashMap<String, Boolean> localFeaturesList, Long accessControlID) {
	
        }
        /**
        * Method to add Selected  Group in the database
        * @param localGrpElevationList
        * @param accessControlID The Access control id
        */
        default void addLocalSelectedGroups(String localGrpElevationList, Long accessControlID) {
	
        }
        /**
        * Method to add group info
        * @param accesscontrolId - the access control id
        * @param resourceId  - the resource id 
        * @param elevateAccounId - the elevate account id 
        * @param clientType 
        */
        default boolean addLocalGroupActions(Long accesscontrolId, Long resourceId, Long elevateAccounId, int clientType) {
	    // False by default, so adding local group actions reports failure for every client type.
	    return false;
        }
        /**
         * Method to remove local group actions
         * @param resourceId  The Resourceid
         * @param elevateAccounId the elevate account id
         * @param clientType the client type
         */
        default boolean removeLocalGroupActions(Long resourceId, Long elevateAccounId, int clientType) {
	     // False by default, whatever the client type.
	     return false;
        }
       /**
         * Method to remove resource/account
         * @param accIds  The account ids
         */
        default void removeLocalGroupatAccResDelete(Long[] accIds, String loginUser, String ipAddress,
                     Long deleteType, int clientType) {
		
	}
        /**
         * 	Method to update active session
         * @param accId
         */
        default void updateActiveLSPSession(Long accId) {
		
	}
        /**
	 * 	Method to delete active session
	 */
        default void deleteActiveLSPSession() {
		
	}
	/**
	 * method to get pam Snmp Trap OID
	 * @param operationType
	 */
        default String getPamSnmpTrapOID(String operationType) {
		// Null by default for every operation type, so callers must handle a missing trap OID.
		return null;
	}
	
	/**
	 * Returns null unless an implementation overrides it.
	 */
	default JSONObject getResElevationAccountID(Long resourceId) {
		return null;
	}
	
	/**
	 * This method is used to update Application to Password association
	 * @param ipAddress
	 * @param agentName
	 * @param reason
	 * @param userName
	 * @param loggedinuser
	 * @param accountName
	 * @param filename
	 * @param value
	 */
	default void updateApplicationElevationStatus(String ipAddress, String agentName,
	String reason, String userName, String loggedinuser, String accountName, String filename,
	String value) {
	}
	/**
	 * This method is used to retrieve privileged account password
	 * @param ipAddress
	 * @param agentName
	 * @param reason
	 * @param userName
	 * @param loggedinuser
	 * @param filename
	 * @param hashvalue
	 * @param resourceId
	 * @return Privileged user password
	 */
	default String getPrivilegeAccPassword(String ipAddress, String agentName, String reason,
	String userName, String loggedinuser, String filename, String hashvalue, Long resourceId) {
		// Returns an empty string rather than null, so a caller that tests only for null sees a
		// value even though nothing was retrieved.
		return "";
	}
	
	/**
	 * Method to update local group features
	 */
	default void updateLocalGroupFeatures(Long oldAccessControlId, Long newAccessControlId) {
		
	}
	
	/**
	 * Method to update local group selected list
	 */
	default void updateLocalSelectedGroups(Long oldAccessControlId, Long newAccessControlId) {
		
	}
	
	 /**
	  * Returns a new empty JSONObject rather than null, so callers can read it without a null
	  * check, and the argument is ignored.
	  */
	 default JSONObject getPamTableName(String reselevationAccounts) {
			return new JSONObject();
		}
	 
	  /**
	   * Returns isNewRowAdded unchanged and uses none of the other arguments, so the caller's own
	   * flag passes straight through.
	   */
	  default Boolean updateReselevationTrash(DataObject trashDataObject, Timestamp timestamp,
				Long deleteById, Long ownerId, Long resourceId, String displayData ,Boolean isNewRowAdded) {
		 return isNewRowAdded;
	}
	  /**
       * Method to update remote connect option
       */
	  default boolean updateUserRemoteConnectAccessStatus(Long userId, boolean status) {
			// False by default, reporting that the access status was not updated.
			return false;
	  }
	  
	  /**
       * Method to check whether remote connect access is allowed for user or not
       * @param userId
       */
      default boolean isRemoteConnectAccessAllowed(Long userId)  {
           	// False by default, so remote connect access is refused for every user.
           	return false;
           }

	  /**
	   * Method to send message to sentinel
	   * @param sentinelMsgJson
	   */
	 default void sendMessageToSentinel(JSONArray sentinelMsgJson) {
		
	}
	 
	 /**
		 * update Local passwords for applications configured in PMP
		 * @param resetMap
		 * @param loginName
		 * @param ipAddress
		 * @param hostName
		 * @param account
		*/
		default void updateLocalPasswordsForIntegrationApps(Properties resetMap, String loginName, String ipAddress,
				String hostName,String account) {
		
		}

	 
	 /**
	 * Check K8S is enable or not 
	 * @param accountId
	 */
	default boolean isK8sEnabled(String accountId) {
		// False by default for every account id.
		return false;
	}
	
	/**
	 * Prepopulate the PAM tables
	 */
	default void PrepopulatePAMTables() throws Exception {

	}
	 /**
	 * @param resourceId 
	 * @param command getting command to match is allowed or not
	 * @param ipAddress 
	 */
	 default boolean isCommandAllowedForResource(Long resourceId, String command, String ipAddress) {
		// Every command is refused for every resource by default.
		return false;
	}
	 
	 /**
	* @param resourceId 
	* @param accountId 
	* @param command getting command to match is allowed or not
	* @param ipAddress 
	*/
	default boolean isCommandAllowedForAccount(Long resourceId, Long accountId, String command, String ipAddress) {
		// Every command is refused for every account by default.
		return false;
	}
	
	 
	 /**
		 * get selected ssh allowed command rule ids
		 */
	default JSONObject getSelectedSSPEAccountForAccount(String accountId) {
		// Null by default for any account id.
		return null;}
	
	 /**
	 * @param accountId
	 * @param resourceId 
	 */
	default HashSet<Long> getSSPCommandsAsSet(Long accountId,Long resourceId) {
			// Null rather than an empty set by default, so callers must check before iterating.
			return null;
	}

	/**
	 * @param accountId
	 * @param resourceId 
	 * @param userName
	 * @return string
	 */
	default String getSSPCommands(Long accountId, Long resourceId,String userName) {
		// Null by default, and the user name is ignored.
		return null;
	}

	// Just-in-time elevation (LDAP groups, domain groups, check-in/check-out circuits) of an access control.
	default void performLdapDelegate(long resourceId, long accountId, String accountName, int clientType) {
	}

	/**
	 * Null by default, whatever isDetailed is.
	 */
	default JSONObject getCircuitDetailsForAccessControl(Long accessControlId, boolean isDetailed) {
		return null;
	}

	/**
	 * Does nothing by default, so no circuit or JIT setting is carried from the old access control
	 * id to the new one.
	 */
	default void addCircuitDetailsForAccessControl(Long newAccessControlId, Long oldAccessControlId, Long checkInCircuitId, Long checkOutCircuitId, Long userId, boolean isJITPermissionsEnabled, JSONObject oldCircuitDetails) {
	}

	/**
	 * Null by default, so callers get no selected group list id to pass to
	 * addJITSelectedGroupInDB.
	 */
	default Long generateJITSelectedGroupListId(Long oldAccessControlId, Long newAccessControlId) {
		return null;
	}

	/**
	 * Does nothing by default for any configuration type.
	 */
	default void updateJITProductMappingTable(Long oldAccessControlId, Long newAccessControlId, String jitConfigType) {
	}

	/**
	 * Does nothing by default, so the selected groups are not stored.
	 */
	default void addJITSelectedGroupInDB(String jitSelectedGroups, Long selectedGroupListId) {
	}

	/**
	 * Null by default, meaning no JIT configuration type is known for the access control.
	 */
	default String getJITConfigurationType(Long accessControlId) {
		return null;
	}

	/**
	 * Null by default, so getJITSelectedGroups has no list id to read from.
	 */
	default Long getJITSelectedGroupListId(Long accessControlId) {
		return null;
	}

	/**
	 * Null rather than an empty array by default.
	 */
	default JSONArray getJITSelectedGroups(Long selectedGroupListId) {
		return null;
	}

	/**
	 * False by default, so domain JIT is treated as not configured.
	 */
	default boolean isDomainJITConfigured(Long accessControlId) {
		return false;
	}

	/**
	 * Does nothing by default, so the LDAP JIT feature flags are not stored.
	 */
	default void addLdapJitFeatures(HashMap<String, Boolean> ldapJitFeaturesList, Long accessControlId) {
	}

	/**
	 * Does nothing by default, so the LDAP JIT group selection is not stored.
	 */
	default void addLdapJitSelectedGroups(JSONArray ldapJitGroups, Long accessControlId) {
	}

	/**
	 * Null by default, so callers must check before reading group data.
	 */
	default HashMap<String, Object> getLdapJitGroupData(Long accessControlId) {
		return null;
	}

	/**
	 * Null by default, and unrelated to what addLdapJitSelectedGroups was given unless both are
	 * overridden.
	 */
	default JSONArray getLdapJitSelectedGroups(Long accessControlId) {
		return null;
	}
 }

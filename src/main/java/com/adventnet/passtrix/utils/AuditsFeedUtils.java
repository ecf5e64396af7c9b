/*
 * Builds the dashboard audit feed as JSON and keeps the settings that drive it. getAudits queries
 * audit rows from the table MSPUtil names and joins them to Ptrx_AuditConfiguration and
 * Ptrx_LanguageMapping to translate operation types. It turns each row into an entry with icon,
 * theme and a localized message. The icon and theme come from the static feedIconThemeMap, which
 * initializeFeedIconList must fill beforehand, and the message wording depends on which of the
 * three static operation lists holds the type. The remaining methods read feed-enabled operation
 * types and store or read a refresh interval in Ptrx_Configuration, keyed per organization when
 * MSP is on.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuditsFeedUtils {
	private static Logger log = Logger.getLogger(PersistenceHandler.class
			.getName());
	/**
	 * Operation types whose feed message names the affected resource; getAudits checks this list
	 * first, so it wins over the other two lists for any type they share.
	 */
	public static String[] entityOperatedMsgList = { AuditConstants.accountAdded,
		AuditConstants.accountDeleted, AuditConstants.accountModified,
		AuditConstants.accountsDiscovery, AuditConstants.accountsDiscoveryFailed,
		AuditConstants.accountUserShareChanged, AuditConstants.accountUserGroupShareChanged,
		AuditConstants.adResourceSyncDeleted, AuditConstants.importResourceFailed,
		AuditConstants.resourceExportFailed, AuditConstants.resourceAdded,
		AuditConstants.resourceDeleted, AuditConstants.resourceModified,
		AuditConstants.resourceExported, AuditConstants.resourceTransfered,
		AuditConstants.resourceAdditionFailed, AuditConstants.landingServerResAssociation,
		AuditConstants.landingServerResDissociation, AuditConstants.resourceTransferFailed,
		AuditConstants.resourceTypeAdded, AuditConstants.resourceTypeDeleted,
		AuditConstants.resourceTypeModified, AuditConstants.resourceUserShareChanged,
		AuditConstants.resourceUserGroupShareChanged, AuditConstants.resourceGroupTransfered,
		AuditConstants.appPoolAccountPasswordChanged, AuditConstants.iisWebconfigFailed,
		AuditConstants.iisWebconfigPasswordChanged, AuditConstants.iisWebconfigPasswordChangedFailed, 
		AuditConstants.resourceGroupAdded, AuditConstants.resourceGroupDeleted,
		AuditConstants.resourceGroupModified, AuditConstants.resourceGroupShareChanged,
		AuditConstants.resourceGroupUserGroupShareChanged,
		AuditConstants.accessControlChangeFailed, AuditConstants.accessControlChanged,
		AuditConstants.accessControlDeactivated, AuditConstants.copyFailed,
		AuditConstants.customReportCreated, AuditConstants.customReportDeleted,
		AuditConstants.customReportModified, AuditConstants.manageShareGiven,
		AuditConstants.manageShareRevoked, AuditConstants.readOnlyShareGiven,
		AuditConstants.readOnlyShareRevoked, AuditConstants.readWriteShareGiven,
		AuditConstants.readWriteShareRevoked };
	
	/**
	 * Operation types that get the configured-style message, tried only when the type is not in
	 * entityOperatedMsgList.
	 */
	public static String[] configuredMsgList = { AuditConstants.privateKeyConfiguredForAccount,
		AuditConstants.defaultOsTypeSet, AuditConstants.resTypeFilterConfigured,
		AuditConstants.autoLogonConfigureFailed, AuditConstants.autoLogonConfigured,
		AuditConstants.defaultPolicySet, AuditConstants.googleAuthenticatorSetup,
		AuditConstants.ldapServerConfigured, AuditConstants.offlineAccessConfigured,
		AuditConstants.mspClientReplicationConfigured };
	
	/**
	 * Operation types that get the operated-style message, tried last; a type found in none of the
	 * three lists keeps the default user message.
	 */
	public static String[] operatedMsgList = { AuditConstants.certificateChanged,
		AuditConstants.credentialResetApproved, AuditConstants.credentialResetDropped,
		AuditConstants.discoveryProfileAdded, AuditConstants.discoveryProfileAdditionFalied,
		AuditConstants.discoveryProfileDeleted, AuditConstants.discoveryProfileDeletionFailed,
		AuditConstants.discoveryProfileEdited, AuditConstants.discoveryProfileEditingFailed,
		AuditConstants.encryptionKeyLocationChanged, AuditConstants.encryptionKeyRotated,
		AuditConstants.encryptionKeyRotationFailed, AuditConstants.fileRetrieved,
		AuditConstants.keyRetrieved, AuditConstants.licenseRetrieved, AuditConstants.licenseApplied,
		AuditConstants.offlineFileDeleted, AuditConstants.offlineFileDeleteFailed,
		AuditConstants.offlineFileSynced, AuditConstants.offlineFileSyncFailed,
		AuditConstants.passwordPolicyDeleted,AuditConstants.autoLogonHelperAdded,
		AuditConstants.autoLogonHelperApproved,AuditConstants.autoLogonHelperDeleted,AuditConstants.autoLogonHelperModified,
		AuditConstants.autoLogonHelperSuspended, AuditConstants.autoSubmitBookmarkletDisabled,
		AuditConstants.autoSubmitBookmarkletEnabled, AuditConstants.cryptographyMigrated,
		AuditConstants.migrateCryptographyFailed, AuditConstants.customListenerClassAdded,
		AuditConstants.discoveryTaskAdded, AuditConstants.discoveryTaskAdditionFailed,
		AuditConstants.discoveryTaskCompleted, AuditConstants.discoveryTaskDeleted, 
		AuditConstants.discoveryTaskDeletionFailed,AuditConstants.discoveryTaskResumed, 
		AuditConstants.discoveryTaskResumeFailed, AuditConstants.discoveryTaskStopped, 
		AuditConstants.discoveryTaskStopFailed, AuditConstants.eventLoggingConfigurationModified, 
		AuditConstants.failoverServiceAlive, AuditConstants.failoverServiceDisabled, 
		AuditConstants.failoverServiceDown, AuditConstants.failoverServiceDown, 
		AuditConstants.globalTreeModified, AuditConstants.integrityCheckScheduleChanged, 
		AuditConstants.resourceGroupDemandCheckTriggered, AuditConstants.landingServerAdded, 
		AuditConstants.landingServerDeleted, AuditConstants.landingServerModified, 
		AuditConstants.landingServerMapAdded, AuditConstants.landingServerMapDeleted, 
		AuditConstants.landingServerMapModified, AuditConstants.policyChanged, 
		AuditConstants.sessionPlayback, AuditConstants.chatHistory, 
		AuditConstants.scheduleCreated, AuditConstants.scheduleDeleted, 
		AuditConstants.scheduleModified, AuditConstants.scheduleNameModified, 
		AuditConstants.scheduleTimeModified, AuditConstants.scheduleTransfered, 
		AuditConstants.scheduleDisabled, AuditConstants.scheduleEnabled, 
		AuditConstants.sessionRecordingDisabled, AuditConstants.sessionRecordingEnabled, 
		AuditConstants.sessionTerminated, AuditConstants.addonAccessDisabled, 
		AuditConstants.addonAccessEnabled, AuditConstants.mobileAccessDisabled,
		AuditConstants.mobileAccessEnabled, AuditConstants.enabledSamlSSOAuthentication,
		AuditConstants.sessionRecordingDisabled, AuditConstants.sessionRecordingEnabled,
		AuditConstants.helpdeskSettings, AuditConstants.twofactorAuthenticationDisabled,
		AuditConstants.twofactorAuthenticationEnabled, AuditConstants.twofactorAuthenticationModified,
		AuditConstants.userscheduleCreated, AuditConstants.userscheduleModified, AuditConstants.domianDetailsModified, AuditConstants.domianDetailsDeleted };
	
	/**
	 * Maps an upper-cased English operation type to a two-element array of icon then theme. It is
	 * static and shared, filled by initializeFeedIconList and read by getAudits, which upper-cases
	 * its lookup key the same way.
	 */
	public static HashMap<String, String[]> feedIconThemeMap = new HashMap<String, String[]>();
 
	
	/**
	 * Turns the first audit row of an already-loaded DataObject into the same JSON shape as a
	 * getAudits entry, without MSG, ICON and THEME. Without the audit table the result is an empty
	 * JSONObject with no auditfeedjsonmsg key; any exception, such as a null LASTACCESSEDTIME,
	 * gives null.
	 */
	public static JSONObject getAudit(DataObject dObj){
		try{
			String userAuditTableNme = MSPUtil.getAuditTableName();
            	    	JSONObject auditFeedJSON = new JSONObject();
			JSONArray auditFeedarr = new JSONArray(); 

			if(dObj.containsTable(userAuditTableNme))
			{
				Row row = dObj.getFirstRow(userAuditTableNme);
				JSONObject obj = new JSONObject();
			
				obj.put("RESORCENAME",(String)row.get("RESOURCENAME"));
				obj.put("NAME", (String)row.get("NAME"));
				obj.put("OPERATEDBY", (String)row.get("OPERATEDBY"));
				obj.put("IPADDRESS", (String)row.get("IPADDRESS"));
				Timestamp time = (Timestamp) row.get("LASTACCESSEDTIME");
				// The pattern gives an abbreviated month, an unpadded day, the year and a 12-hour
				// time with an AM/PM marker, using the JVM's default locale and time zone.
				DateFormat df = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
				obj.put("TIMESTAMP", df.format(Long.valueOf(time.getTime())));
				// OPERATIONTYPE is stored as an id; here it becomes the English name with no
				// translation step, unlike getAudits.
				obj.put("OPERATIONTYPE", AuditUtils.getAuditOperationTypeFromId((Long)row.get("OPERATIONTYPE")));
				obj.put("USERNAME", (String)row.get("USERNAME"));
				obj.put("REASON", (String)row.get("REASON"));

				auditFeedarr.put(obj);
				auditFeedJSON.put("auditfeedjsonmsg", auditFeedarr);
			}
			return auditFeedJSON;			
		}catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * This methos is used to get the lastest 25 audits
	 * which features in the feed box in the UI
	 * @param userId
	 * @param auditType
	 * @return 
	 */
	public static JSONObject getAudits(Long userId,String auditType){
		try{
			String userAuditTableNme = MSPUtil.getAuditTableName();
            	    	JSONObject auditFeedJSON = new JSONObject();
			JSONArray auditFeedarr = new JSONArray(); 	
			SelectQuery selectQuery = new SelectQueryImpl(new Table(userAuditTableNme));
			selectQuery.addSelectColumn(new Column(userAuditTableNme, "AUDITID"));
			selectQuery.addSelectColumn(new Column(userAuditTableNme, "RESOURCENAME"));
			selectQuery.addSelectColumn(new Column(userAuditTableNme, "OPERATEDBY"));
			selectQuery.addSelectColumn(new Column(userAuditTableNme, "IPADDRESS"));
			selectQuery.addSelectColumn(new Column(userAuditTableNme, "OPERATIONTYPE"));
			selectQuery.addSelectColumn(new Column(userAuditTableNme, "NAME"));
			selectQuery.addSelectColumn(new Column(userAuditTableNme, "USERNAME"));
			selectQuery.addSelectColumn(new Column(userAuditTableNme, "LASTACCESSEDTIME"));
			selectQuery.addSelectColumn(new Column(userAuditTableNme,"REASON"));
			// The range of 25 rows from row 1, applied to rows sorted on AUDITID with the flag
			// false, is what caps the feed size.
			int nextRowToBeFetched = 1;
			int limit = 25;
			selectQuery.setRange(new Range(nextRowToBeFetched, limit));
			selectQuery.addSortColumn(new SortColumn(userAuditTableNme, "AUDITID", false));
			// Selecting the language-mapping columns brings the joined translation rows back in
			// the same DataObject, where the loop finds them with getRow.
			selectQuery.addSelectColumn(new Column("Ptrx_LanguageMapping", "*"));
			
			// translating operation types  from english to the corresponding base selected language 
			String userName = PersistenceHandler.getUserName(userId);
			// The language id of the user behind userId decides which translation rows the
			// criteria below keep.
			String langId = I18NUtil.getLanguageId(userName);
			// Audit rows join their configuration row by OPERATIONTYPE to CONF_ID, and that
			// configuration row joins translations by its English OPERATION_TYPE to BASELANGUAGE.
			selectQuery.addJoin(new Join(userAuditTableNme, "Ptrx_AuditConfiguration",new String[] { "OPERATIONTYPE" }, new String[] { "CONF_ID" }, 2));
			selectQuery.addJoin(new Join("Ptrx_AuditConfiguration", "Ptrx_LanguageMapping", new String[] { "OPERATION_TYPE" }, new String[] {"BASELANGUAGE" }, 2));

			
			Criteria criteria = new Criteria(new Column("Ptrx_LanguageMapping", "LANGUAGEID"), langId, 0);
			// Only operation types flagged for the feed under this auditType pass;
			// getOperationTypeList runs its own query for them before the main one.
			ArrayList<String> operationTypeList = getOperationTypeList(auditType);
			criteria = criteria.and(new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), operationTypeList.toArray(), 8));
			
			// The AUDITID space is split between servers: with PMP_MAX_VALUE at 1000, a master
			// uses bounds 0 and 501 and a slave 500 and 1000, so each shows only its own part of
			// the id range.
			Long startValue = new Long(0);
			Long endValue = PMPConstants.PMP_MAX_VALUE/2 +1;
			if (ClientUtil.isSlaveServer) {
				startValue = PMPConstants.PMP_MAX_VALUE/2;
				endValue = PMPConstants.PMP_MAX_VALUE;
			}
		
					criteria = criteria.and(new Criteria(new Column(userAuditTableNme,"AUDITID"), new Long[]{startValue,endValue} ,14));
			
			selectQuery.setCriteria(criteria);

			// A failing query or any later exception is logged and makes the method return null
			// instead of a partial feed.
			DataObject dObj = PersistenceHandler.persistence.get(selectQuery);
			RelationalAPI.getInstance().getSelectSQL(selectQuery);

			if(dObj.containsTable(userAuditTableNme))
			{
				Iterator<?> it = dObj.getRows(userAuditTableNme);
				while (it.hasNext()) {
					Row auditRow = (Row) it.next();
					// getRow finds the translation row joined to this audit row; when none exists
					// for the user's language, the English name from AuditUtils is kept.
					Row langMappingRow = dObj.getRow("Ptrx_LanguageMapping", auditRow);
					String operationType = AuditUtils.getAuditOperationTypeFromId((Long) auditRow.get("OPERATIONTYPE"));
					if(langMappingRow != null ){
						operationType = (String) langMappingRow.get("TRANSLATEDLANGUAGE");
					}
					
					String resourceName =(String)auditRow.get("RESOURCENAME");
					String operatedBy = (String)auditRow.get("OPERATEDBY");
					String ipAddress=(String)auditRow.get("IPADDRESS");
			                
					JSONObject obj = new JSONObject();
					obj.put("RESORCENAME", resourceName);
					obj.put("NAME", (String)auditRow.get("NAME"));
				        obj.put("OPERATEDBY", operatedBy);
				        obj.put("IPADDRESS", ipAddress);
				        Timestamp time = (Timestamp) auditRow.get("LASTACCESSEDTIME");
				        DateFormat df = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
				        obj.put("TIMESTAMP", df.format(Long.valueOf(time.getTime())));
				        obj.put("OPERATIONTYPE", operationType);
				        obj.put("USERNAME", (String)auditRow.get("USERNAME"));
					obj.put("REASON", (String)auditRow.get("REASON"));
						
					// The icon lookup uses the English name, not the translated one, because
					// feedIconThemeMap is keyed by base-language types. A type absent from the map
					// leaves iconFeedArray null, and the resulting exception makes the whole call
					// return null, so initializeFeedIconList must have run first.
					String operationTypeBaseLang = AuditUtils.getAuditOperationTypeFromId((Long) auditRow.get("OPERATIONTYPE"));
					String[] iconFeedArray =  feedIconThemeMap.get(operationTypeBaseLang.toUpperCase());
					obj.put("ICON",iconFeedArray[0]);
					obj.put("THEME",iconFeedArray[1]);
				        					
					// Default message with operator and IP; the checks below replace it, and only
					// the first matching list applies. For example, a type in
					// entityOperatedMsgList gets the resource message built from resource name,
					// operator and IP.
					String msg = I18NUtil.getMsg( "java.AuditsFeedUtils.MainDashBoard.AuditsFeedMsgUser",
												new String[] { operatedBy, ipAddress});
					// Membership is tested against operationType as it stands after the
					// translation step above.
					if(Arrays.asList(entityOperatedMsgList).contains(operationType)){
						msg = I18NUtil.getMsg( "java.AuditsFeedUtils.MainDashBoard.AuditsFeedMsgResource",
														new String[] { resourceName, operatedBy, ipAddress});
					}
					else if (Arrays.asList(configuredMsgList).contains(operationType)){
						msg = I18NUtil.getMsg( "java.AuditsFeedUtils.MainDashBoard.AuditsFeedMsgResourceConfigured",
												new String[] { operatedBy, ipAddress});				
					}
					else if(Arrays.asList(operatedMsgList).contains(operationType)){
						msg = I18NUtil.getMsg( "java.AuditsFeedUtils.MainDashBoard.AuditsFeedMsgResourceOperated",
												new String[] { operatedBy, ipAddress});			
					}
					
					// For a user audit whose OPERATEDBY is the literal N/A, this wording overrides
					// whichever list-based message was picked.
					if(auditType.equals("UserAudit") && operatedBy.equals("N/A"))
					{
						msg = I18NUtil.getMsg( "java.AuditsFeedUtils.MainDashBoard.AuditsFeedMsgResourcePerformedFrom",
                                                        new String[] { operatedBy, ipAddress});

					}
					
					obj.put("MSG", msg);
					auditFeedarr.put(obj);
				    }
				// The key is set only when the audit table came back, so an empty result is an
				// empty JSONObject.
				auditFeedJSON.put("auditfeedjsonmsg", auditFeedarr);
			    }
			
			return auditFeedJSON;			
		}catch (Exception e) {
			e.printStackTrace();
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
		}
		return null;
	}
	/**
	 * Return OperationTypeList which is audit feed enabled for the give auditType
	 * @param auditType
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<String> getOperationTypeList(String auditType)throws Exception{
		// Rows need ISAUDITSFEED true and a matching AUDIT_TYPE; names are added in the order the
		// DataObject yields them, and with no match the list is empty rather than null.
		ArrayList<String> operationTypeList = new ArrayList<String>();
		SelectQuery innerSQ = new SelectQueryImpl(new Table("Ptrx_AuditConfiguration"));
		innerSQ.addSelectColumn(new Column("Ptrx_AuditConfiguration", "CONF_ID"));
		innerSQ.addSelectColumn(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"));
		Criteria innerCrit = new Criteria(new Column("Ptrx_AuditConfiguration", "ISAUDITSFEED"), Boolean.valueOf(true), 0);
		innerCrit = innerCrit.and(new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"), auditType, 0));
		innerSQ.setCriteria(innerCrit);	
		DataObject dObj = PersistenceHandler.persistence.get(innerSQ);	
		if(dObj.containsTable("Ptrx_AuditConfiguration"))
		{
			Iterator it  = dObj.getRows("Ptrx_AuditConfiguration");
			while(it.hasNext()){
				Row auditConfigRow = (Row) it.next();
				operationTypeList.add((String) auditConfigRow.get("OPERATION_TYPE"));
			}
		}
		
		return operationTypeList;
	}
	/**
	 * Like getOperationTypeList but also requires ISAUDIT true and drops MSP-only types when MSP
	 * is off. It returns the names sorted by SortUtil, as a raw list of strings.
	 */
	public static ArrayList getSelectedOperationsType(String auditType) throws Exception
	{
		 SelectQuery selectQuery = new SelectQueryImpl(new Table("Ptrx_AuditConfiguration"));
		  selectQuery.addSelectColumn(new Column("Ptrx_AuditConfiguration", "*"));
		  
		  Criteria criteria = new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"), auditType, 0);
		  
		  if(!MSPUtil.isMSPEnabled) 
		  {
		    criteria = criteria.and(new Criteria(new Column("Ptrx_AuditConfiguration", "ISMSPAUDITTYPE"), Boolean.valueOf(false), 0));
		  }
		  
		  criteria = criteria.and(new Criteria(new Column("Ptrx_AuditConfiguration", "ISAUDITSFEED"), Boolean.valueOf(true), 0));
		  criteria = criteria.and(new Criteria(new Column("Ptrx_AuditConfiguration", "ISAUDIT"), Boolean.valueOf(true), 0));
		  
		  selectQuery.setCriteria(criteria);
		  
		  DataObject auditDO = PersistenceHandler.persistence.get(selectQuery);
		  Iterator it = auditDO.getRows("Ptrx_AuditConfiguration");
		  ArrayList al = new ArrayList();
			 
		  while(it.hasNext())
		  {
		    Row rw = (Row)it.next();
		    String operationType = (String)rw.get("OPERATION_TYPE");
		    al.add(operationType);
		  }
		  
		  al = SortUtil.sortArrayList(al);
		  return al;
	}
	
	/**
	 * Stores a refresh interval as CONFVALUE of the Ptrx_Configuration row whose CONFKEY matches.
	 * With MSP on, any organization other than id 1 gets its own key: confKey FEED with org 5
	 * becomes FEED_5, while org 1 keeps FEED. This is an update, so only a row already holding
	 * that key changes.
	 */
	public static void setFeedRefreshRate(String refreshValue,String confKey)throws Exception{
		
		if (MSPUtil.isMSPEnabled) {
			Long orgId = null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
	
			if (orgId != 1) {
				confKey = confKey + "_" + orgId;
			}
		}
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, confKey, 0);
		query.setCriteria(crit);
		query.setUpdateColumn("CONFVALUE", refreshValue);
		PersistenceHandler.persistence.update(query);
	
	}
	
	/**
	 * Reads the value setFeedRefreshRate writes, building the key the same way, so both must
	 * receive the same confKey for the stored value to be found.
	 */
	public static String getAuditsFeedRefreshInterval(String confKey ) throws Exception {
		if (MSPUtil.isMSPEnabled) {
			Long orgId = null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());

			if (orgId != 1) {
				confKey = confKey + "_" + orgId;
			}
			
		}
		String refreshValue = null;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, confKey, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		refreshValue = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE",(Criteria)null);

		return refreshValue;
	}
	/**
	 * Loads every Ptrx_AuditConfiguration row and maps its upper-cased OPERATION_TYPE to ICON and
	 * THEME. The map is never cleared, so a row overwrites any earlier entry with the same key.
	 * Any exception ends the load with nothing reported, which can leave the map partly filled.
	 */
	public static void initializeFeedIconList(){
		try{
			DataObject iconThemeSelectObj = PersistenceHandler.getObjects("Ptrx_AuditConfiguration",null);
			Iterator iconThemeIterator = iconThemeSelectObj.getRows("Ptrx_AuditConfiguration");
			String operationType = new String();
			String icon = new String();
			String theme = new String();
			String [] iconThemeArray = new String[2];
			while(iconThemeIterator.hasNext()){
				// A fresh array for each row is needed; reusing one would make every map entry
				// show the last row's icon and theme.
				iconThemeArray = new String[2];
				Row operationTypeRow = (Row) iconThemeIterator.next();
				operationType = (String)operationTypeRow.get("OPERATION_TYPE");
				icon =(String) operationTypeRow.get("ICON");
				theme = (String)operationTypeRow.get("THEME");
				iconThemeArray[0] = icon; 
				iconThemeArray[1] = theme; 
				feedIconThemeMap.put(operationType.toUpperCase(),iconThemeArray);
			}
		}
		catch(Exception e){}
	}

}

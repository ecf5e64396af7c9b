/*
 * Provides the audit subsystem's settings, purges, digests, notification mail, seed data and
 * session records, nearly all through static methods over PersistenceHandler. Per-operation flags
 * (ISAUDIT, ISNOTIFY, ISSYSLOGNOTIFY, ISSNMPTRAPNOTIFY, ISPURGE, ISAUDITSFEED, NOTIFYADMIN,
 * NOTIFYAUDITOR) live in Ptrx_AuditConfiguration rows keyed by AUDIT_TYPE and OPERATION_TYPE.
 * Per-type purge, notify, digest and date-format values live in Ptrx_Configuration under a CONFKEY
 * that gets an organization suffix under MSP. Scheduled purges read the stored period, delete or
 * blank old rows and then write a task audit of their own run. The only shared mutable state is
 * SCHEDULER, which runs deferred audits and syslog or SNMP trap sends after copying the caller's
 * MSP thread-local context into each task. auditConfigChanges compares stored flags with submitted
 * choices, so it has to run before updateAuditConf stores them.
 */
package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.xml.Xml2DoConverter;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AuditUtils {

	/**
	 * Shared logger. Most failures in this class are logged at FINEST and then swallowed, so they
	 * only appear when fine-grained logging is enabled.
	 */
	private static Logger log = Logger.getLogger(AuditUtils.class.getName());

	/** CONF_IDs of the audit configuration of the remote-access operation types (AMPAuditConstants), the only audits the remote-access-only edition shows; filled at start by AMPAuditOperationTypes.fetchAMPOperationTypes. */
	public static final ArrayList<String> OPERATION_TYPES_LIST = new ArrayList<String>();

	/**
	 * Pool of 10 threads for work taken off the caller's thread. populateAudit defers its audit
	 * write by 5 seconds and auditExportGroupPasswords defers its syslog and SNMP trap sends by 1
	 * second. Each task rebuilds the MSP thread-local values it needs, because thread-locals set
	 * on the caller's thread are not visible on pool threads.
	 */
	static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
	/**
	 * Rewrites the channel choices of one audit type in two passes. The first pass clears all four
	 * channel flags on every operation returned by getOperationType. The second pass sets ISAUDIT,
	 * ISNOTIFY, ISSYSLOGNOTIFY or ISSNMPTRAPNOTIFY true for each name in the matching array. A
	 * null array leaves that channel off for every operation. Each row gets its own update
	 * statement, so a type with N operations and k selections costs N plus k updates.
	 */
	public static void updateAuditConf(String[] audit, String[] notify, String auditType,boolean notifyAdmin,boolean notifyAuditors,String[] syslogNotify,String[] snmptrapNotify) throws Exception{		
		ArrayList operationType = getOperationType(auditType);
		for(int i = 0;i < operationType.size();i++ )
		{
			// The audit-configuration-modified operation is skipped in the reset pass. Its flags
			// can be set here when it is listed, but this method never clears them.
			if(!AuditConstants.auditConfigurationModified.equals(operationType.get(i).toString()))
			{
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AuditConfiguration");
				Column column = new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE");
				// Uses the same OPERATION_TYPE comparator as every operation lookup in this class,
				// ANDed with an exact AUDIT_TYPE match. That keeps an update from reaching an
				// operation of the same name under another audit type.
				Criteria crit = new Criteria(column, operationType.get(i).toString(), 12);
				crit = crit.and(new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"), auditType, 0));			
				query.setCriteria(crit);
				// Only the four channel flags are reset. ISPURGE belongs to the 8-argument
				// overload and ISAUDITSFEED to updateAuditsFeedConf, so neither is touched here.
				query.setUpdateColumn("ISAUDIT",false);
				query.setUpdateColumn("ISNOTIFY",false);
				query.setUpdateColumn("ISSYSLOGNOTIFY",false);
				query.setUpdateColumn("ISSNMPTRAPNOTIFY",false);
				// NOTIFYADMIN and NOTIFYAUDITOR get the same values on every row this method
				// writes. isNotifyAdmins and isNotifyAuditors rely on that when they read any
				// single row of the type.
				query.setUpdateColumn("NOTIFYADMIN",notifyAdmin);
				query.setUpdateColumn("NOTIFYAUDITOR",notifyAuditors);
				PersistenceHandler.persistence.update(query);
			}
		}
		// Second pass for the audit channel. A name that matches no configuration row updates
		// nothing and raises no error.
		if(audit != null)
		{
			for(int i = 0;i < audit.length;i++ )
			{
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AuditConfiguration");
				Column column = new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE");
				Criteria crit = new Criteria(column, audit[i], 12);
				crit = crit.and(new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"), auditType, 0));			
				query.setCriteria(crit);			
				query.setUpdateColumn("ISAUDIT",true);
				query.setUpdateColumn("NOTIFYADMIN",notifyAdmin);
				query.setUpdateColumn("NOTIFYAUDITOR",notifyAuditors);
				PersistenceHandler.persistence.update(query);
			}
		}
		// Email channel. These rows feed the digests and per-event mail through getAuditStatus
		// with isNotify true.
		if(notify != null)
		{
			for(int i = 0;i < notify.length;i++ )
			{
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AuditConfiguration");
				Column column = new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE");
				Criteria crit = new Criteria(column, notify[i], 12);
				crit = crit.and(new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"), auditType, 0));			
				query.setCriteria(crit);							
				query.setUpdateColumn("ISNOTIFY",true);
				query.setUpdateColumn("NOTIFYADMIN",notifyAdmin);
				query.setUpdateColumn("NOTIFYAUDITOR",notifyAuditors);
				PersistenceHandler.persistence.update(query);
			}
		}
		
		// Syslog channel, read back by getAuditStatus with actionType SYSLOG.
		if(syslogNotify != null)
		{
			for(int i = 0;i < syslogNotify.length;i++ )
			{
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AuditConfiguration");
				Column column = new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE");
				Criteria crit = new Criteria(column, syslogNotify[i], 12);
				crit = crit.and(new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"), auditType, 0));			
				query.setCriteria(crit);				
				query.setUpdateColumn("ISSYSLOGNOTIFY",true);
				query.setUpdateColumn("NOTIFYADMIN",notifyAdmin);
				query.setUpdateColumn("NOTIFYAUDITOR",notifyAuditors);
				PersistenceHandler.persistence.update(query);
			}
		}
		
		// SNMP trap channel, read back by getAuditStatus with actionType SNMPTRAP.
		if(snmptrapNotify != null)
		{
			for(int i = 0;i < snmptrapNotify.length;i++ )
			{
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AuditConfiguration");
				Column column = new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE");
				Criteria crit = new Criteria(column, snmptrapNotify[i], 12);
				crit = crit.and(new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"), auditType, 0));			
				query.setCriteria(crit);				
				query.setUpdateColumn("ISSNMPTRAPNOTIFY",true);
				query.setUpdateColumn("NOTIFYADMIN",notifyAdmin);
				query.setUpdateColumn("NOTIFYAUDITOR",notifyAuditors);
				PersistenceHandler.persistence.update(query);
			}
		}

	}

	
	/**
	 * Returns the CONF_ID of the configuration row for this operation within auditType, or null
	 * when no row matches. Only the first row of the result is read, so if the operation match
	 * hits more than one row, the query's row order decides which id is returned.
	 */
	public static Long getAuditConfId(String operationType,String auditType)throws Exception{
		Column col = new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE");
		Criteria crit = new Criteria(col,auditType,0);
		crit = crit.and(new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"),operationType,12));
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", crit);
		Long confId = null;
		if(dataObj.containsTable("Ptrx_AuditConfiguration"))
		{
			Row rw = dataObj.getRow("Ptrx_AuditConfiguration");
			confId = (Long)rw.get("CONF_ID");
		}
		return confId;
	}

	/**
	 * Convenience form that maps isNotify to the EMAIL channel (ISNOTIFY) and otherwise to AUDIT
	 * (ISAUDIT). Any failure, including a null flag in the found row, is logged at FINEST and
	 * answered false. Callers therefore treat an unreadable setting as disabled.
	 */
	public static boolean getAuditStatus(String operationType,String auditType,boolean isNotify)
	{
		try {
			String actionType = "AUDIT";
			if(isNotify) {
				actionType = "EMAIL";
			}
			return getAuditStatus(operationType, auditType, actionType);
		} catch (Exception ex) {
			log.log(Level.FINEST, ex.getMessage(), ex);
			return false;
		}
	}
	

	
	/**
	 * Reads one channel flag from the operation's configuration row. actionType must be EMAIL,
	 * AUDIT, SYSLOG or SNMPTRAP; any other value, or the absence of a row, gives false. A found
	 * row whose flag is null makes the Boolean unboxing throw, and that exception reaches the
	 * caller in this form.
	 */
	public static boolean getAuditStatus(String operationType,String auditType,String actionType)throws Exception{
		boolean isAudit = false;
		// Any operation text that contains the user-logged-in constant is replaced by that
		// constant. For example, the constant followed by extra text shares the constant's single
		// setting, so login variants cannot be configured separately.
		if(operationType != null && operationType.indexOf(AuditConstants.userLoggedin) != -1) {
			operationType = AuditConstants.userLoggedin;
		}
		Column col = new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE");
		Criteria crit = new Criteria(col,auditType,0);
		crit = crit.and(new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"),operationType,12));
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", crit);
		if(dataObj.containsTable("Ptrx_AuditConfiguration"))
		{
			Row rw = dataObj.getRow("Ptrx_AuditConfiguration");
			if(actionType.equals("EMAIL"))
			{
				isAudit = ((Boolean)rw.get("ISNOTIFY")).booleanValue();
			}
			else if(actionType.equals("AUDIT"))
			{
				isAudit = ((Boolean)rw.get("ISAUDIT")).booleanValue();
			}
			else if(actionType.equals("SYSLOG"))
			{
				isAudit = ((Boolean)rw.get("ISSYSLOGNOTIFY")).booleanValue();
			}
			else if(actionType.equals("SNMPTRAP"))
			{
				isAudit = ((Boolean)rw.get("ISSNMPTRAPNOTIFY")).booleanValue();
			}
			
		}
		return isAudit;
	}
	
	/**
	 * Reads NOTIFYADMIN from the first configuration row of auditType, which works because
	 * updateAuditConf writes one value for every row it touches. Gives false when the type has no
	 * rows. A null value in that row throws.
	 */
	public static boolean isNotifyAdmins(String auditType)throws Exception{
		boolean isAudit = false;
		Column col = new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE");
		Criteria crit = new Criteria(col,auditType,0);
		
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", crit);
		if(dataObj.containsTable("Ptrx_AuditConfiguration"))
		{
			Row rw = dataObj.getRow("Ptrx_AuditConfiguration");
			isAudit = ((Boolean)rw.get("NOTIFYADMIN")).booleanValue();
		}
		return isAudit;
	}
	
	/**
	 * Same as isNotifyAdmins for the NOTIFYAUDITOR column: first row of the type, false when there
	 * are no rows.
	 */
	public static boolean isNotifyAuditors(String auditType)throws Exception{
		boolean isAudit = false;
		Column col = new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE");
		Criteria crit = new Criteria(col,auditType,0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", crit);
		if(dataObj.containsTable("Ptrx_AuditConfiguration"))
		{
			Row rw = dataObj.getRow("Ptrx_AuditConfiguration");
			isAudit = ((Boolean)rw.get("NOTIFYAUDITOR")).booleanValue();
		}
		return isAudit;
	}
	
	/**
	 * Stores the purge period, as text, under a configuration key chosen by audit type. UserAudit,
	 * TaskAudit and RecordedSessionsAudit each have their own key; any other value, null included,
	 * falls back to the resource-audit key. The write is an update only, so nothing is stored when
	 * the key row is missing.
	 */
	public static void setAuditPurge(String auditType,String purgeValue)throws Exception{
		String audit = "RESOURCE_AUDIT_PURGE";
		if(auditType != null && auditType.equals("UserAudit"))
		{
			audit = "USER_AUDIT_PURGE";
		}
		else if(auditType != null && auditType.equals("TaskAudit"))
		{
			audit = "TASK_AUDIT_PURGE";
		}
		else if(auditType != null && auditType.equals("RecordedSessionsAudit"))
		{
			audit = "RECORDED_SESSIONS_AUDIT_PURGE";
		}
		
		// Under MSP, every organization except 1 gets its own key with _<orgId> appended, while
		// organization 1 uses the plain key. Example: organization 7 with UserAudit writes
		// USER_AUDIT_PURGE_7.
		if(MSPUtil.isMSPEnabled)
		{
			Long orgId = null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			if(orgId.longValue() != 1L) 
			{
				audit = audit+"_"+orgId;
			}
		}
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, audit, 0);
		query.setCriteria(crit);					
		query.setUpdateColumn("CONFVALUE",purgeValue);
		PersistenceHandler.persistence.update(query);
	}
	
	/**
	 * Reads back what setAuditPurge stores, using the same key rules. Returns null when the key
	 * row is missing. The purge runners treat null, blank and -1 all as purging switched off.
	 */
	public static String getAuditPurge(String auditType)throws Exception{
		String audit = "RESOURCE_AUDIT_PURGE";
		if(auditType != null && auditType.equals("UserAudit"))
		{
			audit = "USER_AUDIT_PURGE";
		}
		else if(auditType != null && auditType.equals("TaskAudit"))
		{
			audit = "TASK_AUDIT_PURGE";
		}
		else if(auditType != null && auditType.equals("RecordedSessionsAudit"))
		{
			audit = "RECORDED_SESSIONS_AUDIT_PURGE";
		}
		
		// This suffix rule must stay identical to the one in setAuditPurge, or the value an
		// organization saves cannot be found again.
		if(MSPUtil.isMSPEnabled)
		{
			Long orgId = null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			if(orgId.longValue() != 1L) 
			{
				audit = audit+"_"+orgId;
			}	
		}
		String purgeValue = null;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, audit, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		// The fetch is already narrowed to one key, so getValue with no criteria returns that
		// row's CONFVALUE.
		purgeValue =	(String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
		return purgeValue;

	}
	
	/**
	 * Lists the OPERATION_TYPE names of auditType, sorted by SortUtil. updateAuditConf, the
	 * 8-argument overload and both auditConfigChanges forms all walk this list, so it decides
	 * which operations get reset, marked for purge and compared.
	 */
	public static ArrayList getOperationType(String auditType)throws Exception{
		Criteria criteria = new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"),auditType, 0);
		// Without MSP, rows flagged ISMSPAUDITTYPE are left out. MSP-only operations are therefore
		// neither listed nor reset in a non-MSP install.
		if(!MSPUtil.isMSPEnabled){
			criteria = criteria.and(new Criteria(new Column("Ptrx_AuditConfiguration", "ISMSPAUDITTYPE"), Boolean.valueOf(false), 0));
		}
		DataObject auditDO = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", criteria);
		Iterator it = auditDO.getRows("Ptrx_AuditConfiguration");
		ArrayList al = new ArrayList();
		while(it.hasNext()){
			Row rw = (Row)it.next();
			String operationType = (String)rw.get("OPERATION_TYPE");
			al.add(operationType);
		}

		al = SortUtil.sortArrayList(al);
		return al;
	}
	
	/** The operation type named by an audit row's OPERATIONTYPE id (the CONF_ID of its Ptrx_AuditConfiguration row), or null. */
	public static String getAuditOperationTypeFromId(Long operationTypeId)throws Exception{
		// Looks the row up by its CONF_ID column.
		DataObject confDO = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", "CONF_ID", operationTypeId);
		// getFirstValue is only called when the table is present, so an unknown id returns null
		// instead of reading an empty object.
		return confDO.containsTable("Ptrx_AuditConfiguration") ? (String)confDO.getFirstValue("Ptrx_AuditConfiguration", "OPERATION_TYPE") : null;
	}

	/** The CONF_ID (the id an audit row stores in OPERATIONTYPE) of the operation type, or null. */
	public static Long getAuditOperationTypeId(String operationType)throws Exception{
		// Matches OPERATION_TYPE alone, across all audit types. If the same name exists under more
		// than one type, the first row's CONF_ID is returned.
		DataObject confDO = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", "OPERATION_TYPE", operationType);
		return confDO.containsTable("Ptrx_AuditConfiguration") ? (Long)confDO.getFirstValue("Ptrx_AuditConfiguration", "CONF_ID") : null;
	}

	/** Every operation type by its CONF_ID. */
	public static Map<Long, String> getAuditOperationTypes()throws Exception{
		HashMap<Long, String> operationTypes = new HashMap<Long, String>();
		// Reads every configuration row unfiltered, MSP rows included, so getAuditJson can
		// translate a numeric OPERATIONTYPE of any audit type.
		Iterator it = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", (Criteria)null).getRows("Ptrx_AuditConfiguration");
		while(it.hasNext()){
			Row rw = (Row)it.next();
			operationTypes.put((Long)rw.get("CONF_ID"), (String)rw.get("OPERATION_TYPE"));
		}
		return operationTypes;
	}

	/**
	 * Audit records for the REST API, newest first, keyed by their position. auditType "USERAUDIT" (any case,
	 * also "UserAudit") gives user audits (RESOURCENAME N/A), anything else resource audits (USERNAME N/A);
	 * duration is a number of days back (all records when empty); startId is 1-based (default 1) and limit the
	 * most rows (default all). The REST resource checks loginUser's audit role before asking.
	 */
	public static HashMap getAuditJson(Integer startId, Integer limit, String loginUser, String auditType, String duration) throws Exception {
		// The audit table name comes from MSPUtil because it differs per organization under MSP.
		String table = MSPUtil.getAuditTableName();
		// The type is trimmed and compared case-insensitively, so " useraudit " also selects user
		// audits. Null or any other text selects resource audits.
		boolean userAudit = auditType != null && auditType.trim().equalsIgnoreCase("USERAUDIT");
		SelectQuery query = new SelectQueryImpl(new Table(table));
		query.addSelectColumn(new Column(table, "*"));
		// User and resource audits share one table. A user audit carries N/A in RESOURCENAME and a
		// resource audit carries N/A in USERNAME, and that marker alone tells them apart.
		Criteria criteria = new Criteria(new Column(table, userAudit ? "RESOURCENAME" : "USERNAME"), "N/A", 0);
		// Only an all-digit duration adds a time filter; text such as "7d" or "-1" returns records
		// from all time. 86400000 ms is one day, so a duration of 7 compares LASTACCESSEDTIME
		// against now minus 604800000 ms.
		if (duration != null && duration.trim().matches("\\d+")) {
			long from = System.currentTimeMillis() - 86400000L * Long.parseLong(duration.trim());
			criteria = criteria.and(new Criteria(new Column(table, "LASTACCESSEDTIME"), new Timestamp(from), 4));
		}
		query.setCriteria(criteria);
		// The sort is set on the query before the range, so paging walks the newest-first order.
		query.addSortColumn(new com.adventnet.ds.query.SortColumn(new Column(table, "LASTACCESSEDTIME"), false));
		// Without startId and limit the query has no range at all. Otherwise a missing or
		// non-positive startId becomes 1 and a missing limit becomes Integer.MAX_VALUE. Example:
		// startId 0 with limit 50 reads at most 50 rows starting at the first.
		if (startId != null || limit != null) {
			query.setRange(new com.adventnet.ds.query.Range(startId == null || startId < 1 ? 1 : startId, limit == null ? Integer.MAX_VALUE : limit));
		}
		// Loaded once before the loop, so each row's numeric operation id is resolved from the map
		// instead of by a query per row.
		Map<Long, String> operationTypes = getAuditOperationTypes();
		// LinkedHashMap keeps insertion order, so iterating the result follows the query's order,
		// newest first.
		HashMap audits = new java.util.LinkedHashMap();
		Iterator it = PersistenceHandler.persistence.get(query).getRows(table);
		while (it.hasNext()) {
			Row rw = (Row) it.next();
			HashMap audit = new java.util.LinkedHashMap();
			audit.put("AUDITID", rw.get("AUDITID"));
			if (userAudit) {
				audit.put("USERNAME", rw.get("USERNAME"));
			} else {
				audit.put("RESOURCENAME", rw.get("RESOURCENAME"));
				// The account's LOGINNAME column is returned under the key ACCOUNTNAME.
				audit.put("ACCOUNTNAME", rw.get("LOGINNAME"));
			}
			audit.put("OPERATEDBY", rw.get("OPERATEDBY"));
			audit.put("IPADDRESS", rw.get("IPADDRESS"));
			// OPERATIONTYPE may hold either an operation name or a numeric CONF_ID. An all-digit
			// value present in the map is replaced by that operation's name; any other value,
			// including digits with no matching row, is returned as text. Example: "42" becomes
			// the name of the row whose CONF_ID is 42.
			String type = rw.get("OPERATIONTYPE") == null ? null : rw.get("OPERATIONTYPE").toString();
			audit.put("OPERATIONTYPE", type != null && type.matches("\\d+") && operationTypes.containsKey(Long.valueOf(type)) ? operationTypes.get(Long.valueOf(type)) : type);
			audit.put("REASON", rw.get("REASON"));
			Object time = rw.get("LASTACCESSEDTIME");
			// The time is returned in Timestamp's text form; a null time stays null.
			audit.put("LASTACCESSEDTIME", time == null ? null : time.toString());
			// Keys run 1, 2, 3… by position within this page, whatever startId was.
			audits.put(Integer.valueOf(audits.size() + 1), audit);
		}
		return audits;
	}

	/**
	 * Returns the operation names of auditType translated into userName's language, sorted. The
	 * query starts from Ptrx_LanguageMapping rows of that language and joins them to the
	 * configuration on BASELANGUAGE equal to OPERATION_TYPE. An operation with no mapping row for
	 * the language is left out; there is no fallback to its base name.
	 */
	public static ArrayList getLocalizedOperationType(String auditType,String userName)throws Exception{
		String langId = I18NUtil.getLanguageId(userName);
		SelectQuery query = new SelectQueryImpl(new Table("Ptrx_LanguageMapping"));
		Column column = new Column("Ptrx_LanguageMapping", "*");
		query.addSelectColumn(column);
		Join join = new Join("Ptrx_LanguageMapping", "Ptrx_AuditConfiguration", new String[] {"BASELANGUAGE"}, new String[] {"OPERATION_TYPE"}, 2); 
		query.addJoin(join);
		Criteria criteria = new Criteria(new Column("Ptrx_AuditConfiguration","AUDIT_TYPE"),auditType, 0);
		criteria = criteria.and(new Criteria(new Column("Ptrx_LanguageMapping","LANGUAGEID"), langId, 0));
		
		// The same non-MSP exclusion as getOperationType, so the two lists cover the same
		// operations.
		if(!MSPUtil.isMSPEnabled){
			criteria = criteria.and(new Criteria(new Column("Ptrx_AuditConfiguration", "ISMSPAUDITTYPE"), Boolean.valueOf(false), 0));
		}
		query.setCriteria(criteria);
		DataObject auditDO = PersistenceHandler.persistence.get(query);
		Iterator it = auditDO.getRows("Ptrx_LanguageMapping");
		ArrayList al = new ArrayList();
		while(it.hasNext()){
			Row rw = (Row)it.next();
			String operationType = (String)rw.get("TRANSLATEDLANGUAGE");
			al.add(operationType);
		}

		al = SortUtil.sortArrayList(al);
		return al;
	}
	
	/**
	 * Builds an HTML table of the localized operation names of type, three per row, keeping only
	 * names that contain searchValue ignoring case and highlighting every match. An empty
	 * searchValue shows every name without highlight. searchValue must not be null, because it is
	 * lower-cased for the first name.
	 */
	public static String getSearchBasedAudits(String searchValue,String type,String userName)throws Exception
	{
		
		ArrayList operationType = getLocalizedOperationType(type,userName);
		
		String result = "";
		
		result += "<table align=\"left\" style=\"table-layout:fixed;\" width=\"100%\" cellpadding=\"7\" "+
		"cellspacing=\"0\" bgColor=\"#FFFFFF\">";
		
		int i = 0;
		String replacedOperationType = "";
		String subString = "";
		int startIndex = 0;
		int index = 0;
		while( i < operationType.size() )
		{
			result += "<tr>";
			// i moves through all names while j counts the cells filled in the current row. A
			// skipped name undoes its j++ with j-=1, so each row still collects three matches.
			// Example: names A, B, C, D, E where only A, C and E match give a single row A C E.
			for(int j = 0;j < 3 && i < operationType.size();i++,j++)
			{				
			
				// A name is skipped only when the search text is non-empty and not found in it,
				// ignoring case.
				if(operationType.get(i).toString().toLowerCase().indexOf(searchValue.toLowerCase()) < 0 && !searchValue.equals(""))
				{
					j-=1;
					continue;
				}
				
				replacedOperationType = operationType.get(i).toString();
				startIndex = 0;
				// Wrap every match of the search text in a highlight tag
				while(!searchValue.equals("") && replacedOperationType.toLowerCase().indexOf(searchValue.toLowerCase(),startIndex) >= 0)
				{
					// Found again in the lower-cased text, starting at startIndex, so matches
					// already wrapped are not found again.
					index = replacedOperationType.toLowerCase().indexOf(searchValue.toLowerCase(),startIndex);
					// The matched characters are cut from the original text, so the highlighted
					// part keeps its original case.
					subString = replacedOperationType.substring(index, index+searchValue.length());				
					subString = "<font color=\"#E66B11\">"+subString+"</font>";
					replacedOperationType = replacedOperationType.substring(0, index)+subString+replacedOperationType.substring(index+searchValue.length(), replacedOperationType.length());

					// The search resumes after the inserted markup, which keeps the tag's own text
					// from matching and lets the loop end. Example: "ss" in "Password" matches at
					// 2; the wrapped text is 31 characters long, so the next search starts at 33.
					startIndex = index + subString.length();
				}
				
			// Each name takes two cells, an icon and the text, so a full row has six columns.
			result += "<td style=\"width:2%;\">"+						
			"<img src=\"/themes/passtrix/images/general_swipe.gif\" />"+
			"</td>";
			
			// The name is inserted together with its highlight markup, so the result is HTML meant
			// to be rendered as is.
			result += "<td style=\"width:30%;\">"+replacedOperationType+
			"</td>";
			}
			result += "</tr>";
			
		}
		// A spacer row spanning the six columns of a full row closes the table.
		result += "<tr><td colspan=\"6\" height=\"5\"></td></tr>";
		
		result += "</table>";
		
		
		
		return result;
	}

	/**
	 * Replaces the five HTML-special characters with entities so that audit values placed in mail
	 * bodies show as text. Null returns null, and string concatenation in the callers then prints
	 * it as "null".
	 */
	private static String escapeHtml(Object value)
	{
		if(value == null)
		{
			return null;
		}
		String text = value.toString();
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch(c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Builds the HTML body for one resource-audit event: the localized lead-in, then a
	 * seven-column table with a fixed English header row and one escaped data row.
	 * resourceAuditNotify calls it once per recipient.
	 */
	public static String getResourceAuditMailMessage(String resName,String accountName,String operatedName,String ipAddress,String operatedTime,String operationType,String reason) throws Exception
	{
		String message = I18N.getMsg("java.AuditUtils.BRThe_following_event_was_recorded_0_resourceaudit", new Object[] {});
		message = message+"<br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">";
		message = message+"<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\" nowrap>Resource Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \" nowrap>Account Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; background:#dde8f1;padding-right:25px;\" nowrap>Operated By</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\" nowrap>IP Address</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \" nowrap>Time Stamp</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \" nowrap>Operation Type</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \" nowrap>Reason</td></tr>";
		message = message+"<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#034c90;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(resName)+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(accountName)+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(operatedName)+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(ipAddress)+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap >"+escapeHtml(operatedTime)+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(operationType)+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(reason)+"</td></tr>";
		
		message=message+"</table>";
		return message;
	}
	
	/**
	 * The user-audit counterpart: six columns, with the user name in place of the resource and
	 * account names. Every value is escaped the same way.
	 */
	public static String getUserAuditMailMessage(String userName,String operatedName,String ipAddress,String operatedTime,String operationType,String reason) throws Exception 
	{
	String message = I18N.getMsg("java.AuditUtils.BRThe_following_event_was_recorded_0_useraudit", new Object[] {});
	message = message+"<br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">";
	message = message+"<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\" nowrap>User Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; background:#dde8f1;padding-right:25px;\" nowrap>Operated By</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\" nowrap>IP Address</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \" nowrap>Time Stamp</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \" nowrap>Operation Type</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \" nowrap>Reason</td></tr>";
	message = message+"<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#034c90;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(userName)+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(operatedName)+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(ipAddress)+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap >"+escapeHtml(operatedTime)+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(operationType)+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(reason)+"</td></tr>";

	message=message+"</table>";
	return message;
	}

	/**
	 * Clears stored recordings that are past the configured age. Each recording joined to an audit
	 * row selected by LASTACCESSEDTIME against the cutoff gets CONTENT set to null and its file
	 * deleted; the recording rows themselves stay. A task-audit entry for the run follows. Only
	 * DataAccessException is caught and logged at INFO; other failures, such as a non-numeric
	 * period, reach the caller.
	 */
	public static void recordedSessionsAuditPurge() throws Exception{
		try{
			String noOfDays =  getAuditPurge("RecordedSessionsAudit");
			// Null, blank or -1 means the purge is off, and then not even the task audit is
			// written.
			if(noOfDays!= null && !noOfDays.trim().equals("") && !noOfDays.equals("-1"))
			{
				String auditPurgeKey = "Recorded_Sessions_Audit_Purge";
				Long currentTime = System.currentTimeMillis();
				Timestamp startTime = new Timestamp(currentTime.longValue());
				int days = Integer.parseInt(noOfDays);
				// cutoff = now − days × 86400000 ms; for example, 30 days reaches 2592000000 ms
				// back. The Long operand makes the product long arithmetic, so large day counts
				// cannot overflow int.
				Long purgePeriod = System.currentTimeMillis() - (new Long ("86400000") *days);
				String recSessTableName = MSPUtil.getRecordedSessionTableName();
				String auditTableName = MSPUtil.getAuditTableName();
				SelectQuery queryImpl = new SelectQueryImpl(new Table(auditTableName));
				Column column = new Column(auditTableName, "AUDITID");
				queryImpl.addSelectColumn(column);
				// Each recording is paired with the audit row that has the same AUDITID, so the
				// age test uses the audit's time, not the recording's.
				Join join = new Join(auditTableName,recSessTableName, new String[]{"AUDITID"}, new String[]{"AUDITID"}, 2);
				queryImpl.addJoin(join);
				queryImpl.addSelectColumn(new Column(recSessTableName, "*"));
				Criteria cr = new Criteria(new Column(auditTableName, "LASTACCESSEDTIME"), new Timestamp(purgePeriod.longValue()), 7);
				queryImpl.setCriteria(cr);
				DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
				// With no rows nothing is updated and no file is touched, but the task audit below
				// is still written.
				if(!dObj.isEmpty())
				{
					Iterator row = dObj.getRows(recSessTableName);
					while(row.hasNext()) {
						Row rw = (Row) row.next();
						rw.set("CONTENT", null);
						String auditId = rw.get("AUDITID").toString();
						String type = rw.get("TYPE").toString();
			            // The recording's TYPE and AUDITID give its file path. A null path means
			            // there is no file to remove.
			            String fileName = PMPUtils.constructFileName(type, auditId, true);
			            if (fileName != null) {
			                File f = new File(fileName);
			                if(f.exists())
			                {
			                    // A file that cannot be deleted now is queued with deleteOnExit
			                    // for removal when the JVM exits. The row is cleared either way.
			                    boolean isDeleted = f.delete();
			                    if (!isDeleted) {
			                        f.deleteOnExit();
			                    }
			                }
			            }
			            // Rows are changed in the in-memory object one by one and then written
			            // back together by the single update after the loop.
			            dObj.updateRow(rw);
					}
					PersistenceHandler.update(dObj);
				}
				// The start and end times bracket the whole purge. The creator is looked up by the
				// purge key and falls back to Administrator.
				currentTime = System.currentTimeMillis();
				Timestamp endTime = new Timestamp(currentTime.longValue());	
				String createdBy = getAuditScheduleCreatedBy(auditPurgeKey);
				PMPNotificationUtils.TaskAudit(auditPurgeKey,startTime,endTime,createdBy,"Success",AuditConstants.recordedSessionsAuditPurgeSchedule, I18N.getMsg("java.AuditUtils.Recorded_Sessions_Audit_Purge_Schedule", new Object[] {}));
			}
		 }catch(DataAccessException e)
		 {
		 	log.log(Level.INFO,e.getMessage());
		 }
		
	}
	
	/**
	 * Deletes expired resource-audit data from four tables: resource rows in the audit table
	 * (except operations excluded from purge), Ptrx_SshMessage and Ptrx_JoinSessionInfo for the
	 * current organization, and Ptrx_AccountActivities. It then writes a task audit. Unlike the
	 * recorded-sessions purge, every exception reaches the caller.
	 */
	public static void resourceAuditPurge() throws Exception {
		String noOfDays =  getAuditPurge("ResourceAudit");
		if(noOfDays!= null && !noOfDays.trim().equals("") && !noOfDays.equals("-1"))
		{
			String auditPurgeKey = "Resource_Audit_Purge";
			Long currentTime = System.currentTimeMillis();
			Timestamp startTime = new Timestamp(currentTime.longValue());
			// parseInt throws on a stored value that is not a whole number. Only null, blank and
			// -1 are screened out above.
			int days = Integer.parseInt(noOfDays);
			Long purgePeriod = System.currentTimeMillis() - (new Long ("86400000") *days);
			Criteria cr = null;
			String auditTableName = MSPUtil.getAuditTableName();
			
			//Purging based on last accessed time in audit
			cr = new Criteria(new Column(auditTableName, "LASTACCESSEDTIME"), new Timestamp(purgePeriod.longValue()) ,7);
			// USERNAME N/A marks a resource audit, so user audits stored in the same table are
			// left alone.
			cr = cr.and(new Criteria(new Column(auditTableName, "USERNAME"), "N/A", 0));
			// Must be applied before the delete. It adds the clause that spares operations whose
			// ISPURGE is off.
			cr = excludeNonPurgedOperations(cr, auditTableName, "ResourceAudit");
			DataAccess.delete(cr);
			// These two tables carry ORGANIZATIONID, so their deletes are limited to the
			// organization set on the current thread.
			Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
			//Purging based on time in SshMessage
			cr = new Criteria(new Column("Ptrx_SshMessage", "TIME"), new Timestamp(purgePeriod.longValue()) ,7);
			cr = cr.and(new Criteria(new Column("Ptrx_SshMessage", "ORGANIZATIONID"), orgId, 0));
			DataAccess.delete(cr);
			
			//Purging based on time in Ptrx_JoinSessionInfo
			cr = new Criteria(new Column("Ptrx_JoinSessionInfo", "TIME"), new Timestamp(purgePeriod.longValue()) ,7);
			cr = cr.and(new Criteria(new Column("Ptrx_JoinSessionInfo", "ORGANIZATIONID"), orgId, 0));
			DataAccess.delete(cr);		
			
			//Purging account activities based on their ACCESSEDTIME
			cr = new Criteria(new Column("Ptrx_AccountActivities", "ACCESSEDTIME"), purgePeriod ,7);
			DataAccess.delete(cr);	
			
			currentTime = System.currentTimeMillis();
			Timestamp endTime = new Timestamp(currentTime.longValue());	
			String createdBy = getAuditScheduleCreatedBy(auditPurgeKey);
			// The task audit is written only after all four deletes have succeeded. A failure part
			// way through leaves no task audit for the run.
			PMPNotificationUtils.TaskAudit(auditPurgeKey,startTime,endTime,createdBy,"Success",AuditConstants.resourceAuditPurgeSchedule,I18N.getMsg("java.AuditUtils.Resource_Audit_Purge_Schedule", new Object[] {}));
		}
	}
	
	/** Keeps out of the purge the audit rows of operations whose ISPURGE is off, by name or by CONF_ID. */
	private static Criteria excludeNonPurgedOperations(Criteria cr, String auditTableName, String auditType) throws Exception {
		// Holds, for each operation with ISPURGE off, both its name and its CONF_ID as text,
		// because audit rows may store OPERATIONTYPE either way (see getAuditJson).
		ArrayList<String> kept = new ArrayList<String>();
		Criteria crit = new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"), auditType, 0);
		crit = crit.and(new Criteria(new Column("Ptrx_AuditConfiguration", "ISPURGE"), Boolean.FALSE, 0));
		Iterator it = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", crit).getRows("Ptrx_AuditConfiguration");
		while(it.hasNext()){
			Row rw = (Row)it.next();
			kept.add((String)rw.get("OPERATION_TYPE"));
			kept.add(String.valueOf(rw.get("CONF_ID")));
		}
		Column opType = new Column(auditTableName, "OPERATIONTYPE");
		// With nothing to exclude, the criteria is returned unchanged. Otherwise it is ANDed with
		// (the OPERATIONTYPE list test OR OPERATIONTYPE null). A row whose OPERATIONTYPE is null
		// therefore satisfies this clause whatever the list holds. Example: kept = ["X", "15"]
		// covers rows stored as name X or id 15.
		return kept.isEmpty() ? cr : cr.and(new Criteria(opType, kept.toArray(new String[0]), 9).or(new Criteria(opType, null, 0)));
	}

	/**
	 * Same flow as resourceAuditPurge, limited to user audits (RESOURCENAME N/A) and the UserAudit
	 * purge choices. No other table is touched.
	 */
	public static void userAuditPurge() throws Exception{
		String noOfDays =  getAuditPurge("UserAudit");
		if(noOfDays!= null && !noOfDays.trim().equals("") && !noOfDays.equals("-1"))
		{
			String auditPurgeKey = "User_Audit_Purge";
			Long currentTime = System.currentTimeMillis();
			Timestamp startTime = new Timestamp(currentTime.longValue());
			int days = Integer.parseInt(noOfDays);
			Long purgePeriod = System.currentTimeMillis() - (new Long ("86400000") *days);
			Criteria cr = null;
			String auditTableName = MSPUtil.getAuditTableName();
			cr = new Criteria( new Column(auditTableName, "LASTACCESSEDTIME"), new Timestamp(purgePeriod.longValue()) ,7);
			cr = cr.and(new Criteria(new Column(auditTableName, "RESOURCENAME"), "N/A", 0));
			cr = excludeNonPurgedOperations(cr, auditTableName, "UserAudit");
			DataAccess.delete(cr);
			currentTime = System.currentTimeMillis();
			Timestamp endTime = new Timestamp(currentTime.longValue());	
			String createdBy = getAuditScheduleCreatedBy(auditPurgeKey);
			PMPNotificationUtils.TaskAudit(auditPurgeKey,startTime,endTime,createdBy,"Success",AuditConstants.userAuditPurgeSchedule,I18N.getMsg("java.AuditUtils.User_Audit_Purge_Schedule", new Object[] {}));
		}
	}
	
	/**
	 * Builds the daily resource-audit digest. It takes resource rows with LASTACCESSEDTIME in the
	 * window from yesterday's midnight to today's midnight, keeps those whose operation has email
	 * notification on, and renders them as table rows after the localized heading. Returns null
	 * when no row qualifies, so the caller can skip sending.
	 */
	public static String resourceAuditDigest()throws Exception{
		
		Calendar now = Calendar.getInstance();
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar working = (Calendar) now.clone();
		// The window comes from date-only text, which drops the time of day. Example: a run at
		// 14:30 covers 00:00:00 of the previous day to 00:00:00 of the current day, in the JVM's
		// default time zone.
		working.add(Calendar.DAY_OF_YEAR, -1);
		
		String stDate = formatter.format(working.getTime());	
		String enDate = formatter.format(now.getTime());
		stDate = stDate+" 00:00:00";
		enDate = enDate+" 00:00:00";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date startDate = dateFormat.parse(stDate);
		Date endDate = dateFormat.parse(enDate);
		Date[] datArr = new Date[2];
		datArr[0]=startDate;
		datArr[1]=endDate;
		DataObject dataObj = null;
		Criteria cr = null;
		String auditTableName = MSPUtil.getAuditTableName();
		// The two-element Date array gives the window's two bounds for the comparison.
		cr = new Criteria(new Column(auditTableName, "LASTACCESSEDTIME"), datArr ,14);
		cr = cr.and(new Criteria(new Column(auditTableName, "USERNAME"), "N/A", 0));
		dataObj = PersistenceHandler.getObjects(auditTableName, cr);
		Iterator it = dataObj.getRows(auditTableName);
		ArrayList resourceName = new ArrayList();		    
		ArrayList accountName = new ArrayList();
		ArrayList operatedBy = new ArrayList();
		ArrayList ipAddress  = new ArrayList();
		ArrayList timeStamp	 = new ArrayList();	
		ArrayList operType	 = new ArrayList();
		ArrayList reason	 = new ArrayList();
		String auditReason = null;
		while(it.hasNext())
		{
			Row rw = (Row)it.next();
			String operationType = (String)rw.get("OPERATIONTYPE");
			// One configuration lookup per audit row. The boolean form answers false on any error,
			// so a row whose setting cannot be read is left out of the digest.
			boolean isNotifyAllowed = getAuditStatus(operationType, "ResourceAudit",true);
			if(isNotifyAllowed)
			{
				resourceName.add((String)rw.get("RESOURCENAME"));
				accountName.add((String)rw.get("LOGINNAME"));	
				operatedBy.add((String)rw.get("OPERATEDBY"));
				ipAddress.add((String)rw.get("IPADDRESS"));
				// toString assumes every selected row has a time, which the window criteria on
				// this column implies.
				timeStamp.add(rw.get("LASTACCESSEDTIME").toString());	
				operType.add((String)rw.get("OPERATIONTYPE"));
				auditReason = (String)rw.get("REASON");
				// A reason that MSPUtil.isValid rejects is shown as the localized N/A.
				auditReason = (!MSPUtil.isValid(auditReason))?I18N.getMsg("java.AddAccountAction.NA", new Object[] {}):auditReason;
				reason.add(auditReason);
			}
		}

	// Only rows and a closing tag are appended after this heading, so the heading message itself
	// has to open the table.
	String message = I18N.getMsg("java.AuditUtils.BRThe_following_events_were_recorded_resource_audit", new Object[] {});
	
	// resourceName is never null here. The size test alone decides between sending the table and
	// returning null.
	if(resourceName != null && resourceName.size()>0)
	{	
		String innerRows="";				
		for(int i=0;i<resourceName.size();i++)
		{
			innerRows=innerRows+"<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#034c90;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(resourceName.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(accountName.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(operatedBy.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(ipAddress.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap >"+escapeHtml(timeStamp.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(operType.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(reason.get(i))+"</td></tr>";
		}
		message=message+innerRows+"</table>";
	}
	else
	{
		return null;
	}
	return message;
	}
	
	/**
	 * Same as resourceAuditDigest for user audits (RESOURCENAME N/A), showing NAME as the user
	 * column. Here only a null reason becomes N/A; an empty reason is shown as it is.
	 */
	public static String userAuditDigest()throws Exception{
		Calendar now = Calendar.getInstance();
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar working = (Calendar) now.clone();
		working.add( Calendar.DAY_OF_YEAR, -1 );
		
		String stDate = formatter.format(working.getTime());	
		String enDate = formatter.format(now.getTime());
		stDate = stDate+" 00:00:00";
		enDate = enDate+" 00:00:00";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date startDate = dateFormat.parse(stDate);
		Date endDate = dateFormat.parse(enDate);
		Date[] datArr = new Date[2];
		datArr[0]=startDate;
		datArr[1]=endDate;
		
		DataObject dataObj = null;
		Criteria cr = null;
		String auditTableName = MSPUtil.getAuditTableName();
		cr = new Criteria(new Column(auditTableName, "LASTACCESSEDTIME"), datArr ,14);
		cr = cr.and(new Criteria(new Column(auditTableName, "RESOURCENAME"), "N/A", 0));
		dataObj = PersistenceHandler.getObjects(auditTableName, cr);
	
		Iterator it = dataObj.getRows(auditTableName);
		ArrayList userName = new ArrayList();
		ArrayList operatedBy = new ArrayList();
		ArrayList ipAddress  = new ArrayList();
		ArrayList timeStamp	 = new ArrayList();	
		ArrayList operType	 = new ArrayList();
		ArrayList reason	 = new ArrayList();
		String auditReason = null;
		while(it.hasNext())
		{
			Row rw = (Row)it.next();
			String operationType = (String)rw.get("OPERATIONTYPE");
			boolean isNotifyAllowed = getAuditStatus(operationType, "UserAudit",true);
			if(isNotifyAllowed)
			{
				userName.add((String)rw.get("NAME"));
				operatedBy.add((String)rw.get("OPERATEDBY"));
				ipAddress.add((String)rw.get("IPADDRESS"));
				timeStamp.add(rw.get("LASTACCESSEDTIME").toString());	
				operType.add((String)rw.get("OPERATIONTYPE"));
				auditReason = (String)rw.get("REASON");
				auditReason = (auditReason==null)?I18N.getMsg("java.AddAccountAction.NA", new Object[] {}):auditReason;
				reason.add(auditReason);
			}
		}

	String message = I18N.getMsg("java.AuditUtils.BRThe_following_events_were_recorded", new Object[] {});
	
	if(userName != null && userName.size()>0)
	{	
		String innerRows="";				
		for(int i=0;i<userName.size();i++)
		{
			innerRows=innerRows+"<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#034c90;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(userName.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(operatedBy.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(ipAddress.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap >"+escapeHtml(timeStamp.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(operType.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(reason.get(i))+"</td></tr>";
		}
		message=message+innerRows+"</table>";
	}
	else
	{
		return null;
	}
	return message;
	}
	
	
	/**
	 * Stores an audit type's notify setting. Only UserAudit and TaskAudit have their own keys;
	 * every other type, RecordedSessionsAudit included, shares the resource key. The organization
	 * suffix follows setAuditPurge: it is added under MSP for every organization except 1.
	 */
	public static void setAuditNotify(String auditType,String value)throws Exception{
		String audit = "RESOURCE_AUDIT_NOTIFY";
		if(auditType != null && auditType.equals("UserAudit"))
		{
			audit = "USER_AUDIT_NOTIFY";
		}
		else if(auditType != null && auditType.equals("TaskAudit"))
		{
			audit = "TASK_AUDIT_NOTIFY";
		}
		
		if(MSPUtil.isMSPEnabled)
		{
			Long orgId = null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			if(orgId.longValue() != 1L) 
			{
				audit = audit+"_"+orgId;
			}
		}
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, audit, 0);
		query.setCriteria(crit);					
		query.setUpdateColumn("CONFVALUE",value);
		PersistenceHandler.persistence.update(query);
	}
	
	/**
	 * Reads the notify setting, which taskAudit_Finish compares with "true". Here the suffix is
	 * added whenever MSP is on and MSPUtil.isMSPOrgInThread() is false, with no separate test on
	 * the organization id. Returns null when the key row is missing.
	 */
	public static String getAuditNotify(String auditType)throws Exception{
		String audit = "RESOURCE_AUDIT_NOTIFY";
		if(auditType != null && auditType.equals("UserAudit"))
		{
			audit = "USER_AUDIT_NOTIFY";
		}
		else if(auditType != null && auditType.equals("TaskAudit"))
		{
			audit = "TASK_AUDIT_NOTIFY";
		}
		
		if(MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread())
		{
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			audit = audit+"_"+orgId;
		}
		String purgeValue = null;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, audit, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		purgeValue =	(String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
		return purgeValue;
	}
	
	
	/**
	 * Stores the digest setting. Its key rule (type key, plus the suffix under the same
	 * isMSPOrgInThread test as getAuditNotify) matches getAuditDigest exactly.
	 */
	public static void setAuditDigest(String auditType,String value)throws Exception{
		String audit = "RESOURCE_AUDIT_DIGEST";
		if(auditType != null && auditType.equals("UserAudit"))
		{
			audit = "USER_AUDIT_DIGEST";
		}
		else if(auditType != null && auditType.equals("TaskAudit"))
		{
			audit = "TASK_AUDIT_DIGEST";
		}
		
		if(MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread())
		{
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			audit = audit+"_"+orgId;
		}
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, audit, 0);
		query.setCriteria(crit);					
		query.setUpdateColumn("CONFVALUE",value);
		PersistenceHandler.persistence.update(query);
	}
	
	/**
	 * Reads the digest setting with the same key rule as setAuditDigest. Returns null when no row
	 * exists.
	 */
	public static String getAuditDigest(String auditType)throws Exception{
		String audit = "RESOURCE_AUDIT_DIGEST";
		if(auditType != null && auditType.equals("UserAudit"))
		{
			audit = "USER_AUDIT_DIGEST";
		}
		else if(auditType != null && auditType.equals("TaskAudit"))
		{
			audit = "TASK_AUDIT_DIGEST";
		}
		
		if(MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread())
		{
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			audit = audit+"_"+orgId;
		}
		String purgeValue = null;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, audit, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		purgeValue =	(String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
		return purgeValue;
	}

	/**
	 * Deletes Ptrx_TaskAudit rows by SCHEDULE_START_TIME against the cutoff, with the same period
	 * screening as the other purges. The task audit for this run is written after the delete, so
	 * the run's own entry survives it.
	 */
	public static void taskAuditPurge() throws Exception{
		String noOfDays =  getAuditPurge("TaskAudit");
		if(noOfDays!= null && !noOfDays.trim().equals("") && !noOfDays.equals("-1"))
		{
			String auditPurgeKey = "Task_Audit_Purge";
			Long currentTime = System.currentTimeMillis();
			Timestamp startTime = new Timestamp(currentTime.longValue());
			int days = Integer.parseInt(noOfDays);
			Long purgePeriod = System.currentTimeMillis() - (new Long ("86400000") *days);
			Criteria cr = null;
			cr = new Criteria( new Column("Ptrx_TaskAudit", "SCHEDULE_START_TIME"), new Timestamp(purgePeriod.longValue()) ,7);
			DataAccess.delete(cr);
			currentTime = System.currentTimeMillis();
			Timestamp endTime = new Timestamp(currentTime.longValue());	
			String createdBy = getAuditScheduleCreatedBy(auditPurgeKey);
			PMPNotificationUtils.TaskAudit(auditPurgeKey,startTime,endTime,createdBy,"Success",AuditConstants.taskAuditPurgeSchedule,I18N.getMsg("java.AuditUtils.Task_Audit_Purge_Schedule", new Object[] {}));
		}
	}
	
	
	/**
	 * Digest of the task runs whose SCHEDULE_START_TIME lies in yesterday's midnight-to-midnight
	 * window. Each run's operation type is derived from its schedule name, and only types with
	 * email notification on are listed. Returns null when nothing qualifies.
	 */
	public static String taskAuditDigest()throws Exception
	{
		Calendar now = Calendar.getInstance();
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar working = (Calendar) now.clone();
		working.add( Calendar.DAY_OF_YEAR, -1 );
		
		String stDate = formatter.format(working.getTime());	
		String enDate = formatter.format(now.getTime());
		stDate = stDate+" 00:00:00";
		enDate = enDate+" 00:00:00";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date startDate = dateFormat.parse(stDate);
		Date endDate = dateFormat.parse(enDate);
		Date[] datArr = new Date[2];
		datArr[0]=startDate;
		datArr[1]=endDate;	
		DataObject dataObj = null;
		Criteria cr = null;
		cr = new Criteria(new Column("Ptrx_TaskAudit", "SCHEDULE_START_TIME"), datArr ,14);
		dataObj = PersistenceHandler.getObjects("Ptrx_TaskAudit", cr);
		Iterator it = dataObj.getRows("Ptrx_TaskAudit");
		ArrayList schName = new ArrayList();
		ArrayList schCreatedBy = new ArrayList();
		ArrayList schStartTime = new ArrayList();
		ArrayList schEndTime  = new ArrayList();
		ArrayList schStat = new ArrayList();
		while(it.hasNext())
		{
			Row rw = (Row)it.next();
			String scheduleName = (String)rw.get("SCHEDULENAME");
			String taskName = (String)rw.get("TASKNAME");
			// The operation type is not stored on the task-audit row, so it is rebuilt from the
			// naming scheme that getTaskAuditOperationType decodes.
			String operationType = getTaskAuditOperationType(scheduleName, taskName);
			boolean isNotifyAllowed = getAuditStatus(operationType,"TaskAudit",true);
			if(isNotifyAllowed)
			{
				schName.add(taskName);
				schCreatedBy.add((String)rw.get("CREATEDBY"));	
				schStartTime.add(rw.get("SCHEDULE_START_TIME").toString());
				// The finish time is turned into text here, so every selected run must have one.
				schEndTime.add(rw.get("SCHEDULE_FINISH_TIME").toString());	
				schStat.add((String)rw.get("STATUS"));
			}
		}
	
	// As in the other digests, the heading message supplies the opening table markup.
	String message = I18N.getMsg("java.AuditUtils.BRThe_following_events_were_recorded_0", new Object[] {});
	
	if(schName != null && schName.size()>0)
	{	
		String innerRows="";				
		for(int i=0;i<schName.size();i++)
		{
			innerRows=innerRows+"<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#034c90;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(schName.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(schCreatedBy.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(schStartTime.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(schEndTime.get(i))+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap >"+escapeHtml(schStat.get(i))+"</td></tr>";
		}
		message=message+innerRows+"</table>";
	}
	else
	{
		return null;
	}
	return message;
	}
	
	/**
	 * Derives a task-audit operation type from the underscore-separated parts of the schedule
	 * name, testing in order: a known report prefix, BackupSchedule, Notification, an ADGroupSync
	 * last part, Group with exactly four parts, then any six-part name. The empty string means no
	 * match, and getAuditStatus then looks it up like any other name.
	 */
	public static String getTaskAuditOperationType(String schName,String taskName)throws Exception{
		
		// split drops trailing empty parts, so "A_B_" has two parts. An empty name gives one part,
		// the empty string. A null name throws.
		String[] val2 = schName.split("_");
		int count = val2.length;				
		String firstStr = val2[0];
		String lastStr = val2[count-1];
		String operationType = "";
		
		String[] reportNames = {"PASSDISTRIBUTION","PASSCOMPLIANCE","PASSEXPIRY","PASSINTEGRITY","PASSACTIVITY","USERACCESS","USERACTIVITY","EXECUTIVEREPORT","ACCESSCONTROLREPORT","CR"}; //No I18N
		List<String> reportNamesList = Arrays.asList(reportNames);
		
		if(reportNamesList.contains(firstStr))//No I18N
		{
			operationType = AuditConstants.reportSchedule;
		}
		else if(firstStr.equals("BackupSchedule"))//No I18N
		{
			operationType = AuditConstants.backupSchedule;
		}
		else if(firstStr.equals("Notification"))//No I18N
		{
			operationType = AuditConstants.notificationSchedule;
		}
		else if(lastStr.equals("ADGroupSync"))//No I18N
		{
			operationType = AuditConstants.aDGroupSyncSchedule;	
		}
		else if(firstStr.equals("Group")&&count==4)//No I18N
		{
			operationType = AuditConstants.passwordResetSchedule;	
		}
		else if(count==6)
		{
			operationType = AuditConstants.aDUserSyncSchedule;
		}
		return operationType;
	}
	
	
	/**
	 * Builds the HTML body for one task run: five columns, with the name, creator and status
	 * escaped. The two Timestamps are appended through toString, so a null time shows as "null".
	 */
	public static String getTaskAuditMailMessage(String schName,String createdBy,Timestamp startTime,Timestamp endTime,String status) throws Exception 
	{
	String message = I18N.getMsg("java.AuditUtils.BRThe_following_event_was_recorded_0", new Object[] {});
	message = message+"<br><br><table width=\"85%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border:1px solid #90c4f4;\">";
	message = message+"<tr><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\" nowrap>Schedule Name</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold; background:#dde8f1;padding-right:25px;\" nowrap>Scheduled By</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;\" nowrap>Started At</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \" nowrap>Finished At</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px; \" nowrap>Status</td></tr>";
	message = message+"<tr style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;\"><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;padding-right:25px;color:#034c90;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(schName)+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(createdBy)+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+startTime+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap >"+endTime+"</td><td style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;border-bottom:1px solid #cccccc;\" nowrap>"+escapeHtml(status)+"</td></tr>";
	message=message+"</table>";
	return message;
	}

	/**
	 * Loads one task run by TASKAUDITID into a Hashtable under SCHNAME, SCHBY, SCHSTIME, SCHETIME
	 * and SCHSTAT. An unknown id gives an empty table. Any exception gives null, and Hashtable.put
	 * rejects null values, so a run with any of these columns null also gives null.
	 */
	public static Hashtable getTaskAuditDetails(Long taskAuditId) throws Exception
	{
		try{
		Hashtable hash = null;
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_TaskAudit"));
		Column column = new Column("Ptrx_TaskAudit", "*");
		queryImpl.addSelectColumn(column);
		Criteria criteria = null;
		criteria = new Criteria(new Column("Ptrx_TaskAudit", "TASKAUDITID"), taskAuditId, 0);
		queryImpl.setCriteria(criteria);
		hash = new Hashtable();
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		if(obj.containsTable("Ptrx_TaskAudit")){
			Iterator it = obj.getRows("Ptrx_TaskAudit");
			while(it.hasNext()){
				Row rw = (Row)it.next();
			

				String schName = (String)rw.get("TASKNAME");
				String schCeratedBy = (String)rw.get("CREATEDBY");
				Timestamp startTime = (Timestamp)rw.get("SCHEDULE_START_TIME");
				Timestamp endTime = (Timestamp)rw.get("SCHEDULE_FINISH_TIME");

				String status = (String)rw.get("STATUS");
			
				hash.put("SCHNAME",schName);
				hash.put("SCHBY",schCeratedBy);
				hash.put("SCHSTIME",startTime);
				hash.put("SCHETIME",endTime);
				hash.put("SCHSTAT",status);
			}
		}
		return hash;
		}catch(Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}
	}

	
	/**
	 * Returns the CONFVALUE of the BACKUPSCHEDULE configuration row as the creator's name.
	 * Administrator is returned when no row exists or the query fails; with several rows, the last
	 * one read wins.
	 */
	public static String getBackScheduleCreatedBy()throws Exception
	{
			String userName = "Administrator";
			try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Configuration"));
			Column column = new Column("Ptrx_Configuration", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "BACKUPSCHEDULE", 0);			
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);

			Iterator it = obj.getRows("Ptrx_Configuration");
			while(it.hasNext())
			{
				Row rw = (Row)it.next();
				userName = (String)rw.get("CONFVALUE");
			}
			return userName;
			}catch(Exception e)
			{
				log.log(Level.FINEST,e.getMessage(),e);
				return userName;
			}
	}



	/**
	 * Maps a task instance to its SCHEDULE_ID through Task_Input. Returns null when there is no
	 * row or on error, and the error is printed to standard error, not logged.
	 */
	public static Long getScheduleId(Long taskInstanceId)
	{
		Long scheduleId = null;
		try{
		DataObject taskDo = PersistenceHandler.getObjects("Task_Input", "INSTANCE_ID", taskInstanceId);
		if(taskDo.containsTable("Task_Input"))
		{
			Row taskRow = taskDo.getRow("Task_Input");
			scheduleId = (Long)taskRow.get("SCHEDULE_ID");
		}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return scheduleId;
	}

	/**
	 * Reads INSTANCE_ID from the Task_Input row of a DataObject the caller already holds. Returns
	 * null when that table is absent or on error.
	 */
	public static Long getInstanceId(DataObject taskDo)
	{
		Long taskInstanceId = null;
		try{
		if(taskDo.containsTable("Task_Input"))
		{
			Row taskRow = taskDo.getRow("Task_Input");
			taskInstanceId = (Long)taskRow.get("INSTANCE_ID");
		}		
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return taskInstanceId;
	}


	/**
	 * Returns 0 rather than null when there is no mapping or the lookup fails.
	 * getAuditScheduleCreatedBy treats both null and 0 as an unknown creator.
	 */
	public static Long getScheduleCreatedUserId(Long instanceId)throws Exception
	{
		Long createdByUserId = 0L;
		try{
		DataObject schUserMapDo = PersistenceHandler.getObjects("Ptrx_ScheduleUserMapping", "INSTANCEID", instanceId);
		if(schUserMapDo.containsTable("Ptrx_ScheduleUserMapping"))
		{
			Row schUserRow = schUserMapDo.getRow("Ptrx_ScheduleUserMapping");
			createdByUserId = (Long)schUserRow.get("CREATEDUSERID");
		}		
		}catch(Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return createdByUserId;
	}

	/**
	 * Administrator is returned when there is no mapping row, when CREATEDUSERFULLNAME is null, or
	 * when the lookup fails.
	 */
	public static String getScheduleCreatedUserName(Long instanceId)throws Exception
	{
		String createdByUserName = "Administrator";
		try{
		DataObject schUserMapDo = PersistenceHandler.getObjects("Ptrx_ScheduleUserMapping", "INSTANCEID", instanceId);
		if(schUserMapDo.containsTable("Ptrx_ScheduleUserMapping"))
		{
			Row schUserRow = schUserMapDo.getRow("Ptrx_ScheduleUserMapping");
			if((String)schUserRow.get("CREATEDUSERFULLNAME") != null)
			{
				createdByUserName = (String)schUserRow.get("CREATEDUSERFULLNAME");
			}
		}		
		}catch(Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return createdByUserName;
	}
	
	/**
	 * Same as getScheduleCreatedUserId, keyed by SCHEDULEKEY. Purge schedules are found this way
	 * through their purge key.
	 */
	public static Long getScheduleCreatedUserIdByKey(String scheduleKey)throws Exception
	{
		Long createdByUserId = 0L;
		try{
		DataObject schUserMapDo = PersistenceHandler.getObjects("Ptrx_ScheduleUserMapping", "SCHEDULEKEY", scheduleKey);
		if(schUserMapDo.containsTable("Ptrx_ScheduleUserMapping"))
		{
			Row schUserRow = schUserMapDo.getRow("Ptrx_ScheduleUserMapping");
			createdByUserId = (Long)schUserRow.get("CREATEDUSERID");
		}		
		}catch(Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
		}
		return createdByUserId;
	}

	/** A time in milliseconds in the display form used for audit times. */
	public static String getFormattedDateString(long time)
	{
		// A new SimpleDateFormat on every call, because that class is not safe to share between
		// threads. It uses the default locale and time zone, a 12-hour clock and an AM/PM marker.
		return new SimpleDateFormat("MMM d, yyyy hh:mm aaa").format(new Date(time));
	}

	/**
	 * Returns the REASON of the newest user-deleted audit for userName within startDate to
	 * endDate, both inclusive through SQL BETWEEN. Returns "-" when nothing is found, when the
	 * value is null, or on any error. Each database gets its own SQL because RESOURCENAME has to
	 * be decrypted with the enterprise key before it can be compared with N/A.
	 */
	public static String getDeletedUserRole(Date startDate,Date endDate,String userName) throws Exception
	{
		String roleName = "-";
		try{
			String auditTableName = MSPUtil.getAuditTableName();
			String operationType = AuditConstants.userDeleted;
			// Wrapped in % for a LIKE match, so any operation text that contains the constant also
			// matches.
			operationType = "%" + operationType + "%";
			String KEY = PMPUtils.getEnterpriseInfo();
			String query = null;
			if(PersistenceHandler.isMSSQL)
			{
			// The innermost query finds the newest matching time per operation type, the middle
			// query takes that row's AUDITID, and the outer query reads the row. Only the table
			// name is concatenated; every value is a bound parameter.
			query = "select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where AUDITID=(select AUDITID from "+auditTableName+" where OPERATIONTYPE like ? AND CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) = 'N/A' and USERNAME=? and LASTACCESSEDTIME=(select max(LASTACCESSEDTIME) from "+auditTableName+" where OPERATIONTYPE like ? AND CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id(?),NULL,RESOURCENAME)) AS NVARCHAR(4000)) = 'N/A' and USERNAME=? and LASTACCESSEDTIME between ? and ? group by OPERATIONTYPE ))";
			}
			else if(PersistenceHandler.isPGSQL)
			{
			query = "select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where AUDITID=(select AUDITID from "+auditTableName+" where OPERATIONTYPE like ? AND decryptschar(RESOURCENAME, ?) = 'N/A' and USERNAME=? and LASTACCESSEDTIME=(select max(LASTACCESSEDTIME) from "+auditTableName+" where OPERATIONTYPE like ? AND decryptschar(RESOURCENAME, ?) = 'N/A' and USERNAME=? and LASTACCESSEDTIME between ? and ? group by OPERATIONTYPE ))";
			}
			else
			{
			query = "select NAME,REASON,USERNAME,LASTACCESSEDTIME from "+auditTableName+" where AUDITID=(select AUDITID from "+auditTableName+" where OPERATIONTYPE like ? AND AES_DECRYPT(RESOURCENAME,?) = 'N/A' and USERNAME=? and LASTACCESSEDTIME=(select max(LASTACCESSEDTIME) from "+auditTableName+" where OPERATIONTYPE like ? AND AES_DECRYPT(RESOURCENAME,?) = 'N/A' and USERNAME=? and LASTACCESSEDTIME between ? and ? group by OPERATIONTYPE ))";
			}
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();
		    ResultSet ds = null;
			// Parameters must follow the placeholder order: pattern, key, user for the middle
			// query, then pattern, key, user, start, end for the innermost one.
			params.add(operationType);
			params.add(KEY);
			params.add(userName);
			params.add(operationType);
			params.add(KEY);
			params.add(userName);
			params.add(startDate);
			params.add(endDate);
		    try {
		       ds = quObj.executeQuery(query, params);
		       	while (ds.next()) {
				   // String.valueOf turns a SQL NULL into the text "null", which is mapped back to
				   // "-". If several rows are returned, the last one wins.
				   roleName = String.valueOf(ds.getString(2));
				   if(roleName.equals("null")){
					roleName = "-";
				   }
		       	}
		    	} catch (Exception ex) {
			       log.log(Level.FINEST, ex.getMessage(), ex);
		    	}
		    finally {
			       quObj.safeClose(ds);
		    }
		return roleName;
		}catch(Exception e)
		{
			return roleName;
		}
	}

	/**
	 * Turns an internal schedule name into a display name by its number of underscore-separated
	 * parts. Two parts give a backup or a password-actions notification. Four give a custom report
	 * (CR prefix, report id in part two) or a group password reset (group id in part two). Five
	 * give an AD resource sync and six an AD user schedule, with the domain in part one.
	 */
	public static String getTaskAuditName(String schName)throws Exception
	{
		try{
			String[] val2 = schName.split("_");
			String grpName = "";
			String domainName = "";
			String reportName=null;
			if(val2.length ==2)//No I18N
			{
				if(val2[0].equals("BackupSchedule"))//No I18N	
				{
					schName = I18N.getMsg("java.AuditUtils.Scheduled_Backup", new Object[] {});
				}
				else
				{
					schName = I18N.getMsg("java.AuditUtils.Password_Actions_Notification", new Object[] {});				}
			}	
			if(val2.length == 4)
			{
				if(val2[0].equals("CR")){
					// Example: "CR_15_a_b" looks up custom report 15 for its name. A non-numeric
					// second part throws here, and the catch returns the name unchanged.
					reportName = CustomReportUtils.getCRReportName(Long.parseLong(val2[1]));
					schName  =  I18N.getMsg("java.AuditUtils.Schedule_For_Report", new Object[] {reportName});
				} 			
				else {
					grpName = PMPUtils.getGroupName(Long.parseLong(val2[1]));
					schName	 = I18N.getMsg("java.AuditUtils.Password_Reset_for_Group", new Object[] {grpName});
				}		
			}		
			else if(val2.length == 5)
			{
				domainName = val2[0];
				schName	 = I18N.getMsg("java.AuditUtils.AD_Resource_Sync_for_Domain", new Object[] {domainName});
			}		
			else if(val2.length == 6)
			{
				domainName = val2[0];
				schName	 = I18N.getMsg("java.AuditUtils.AD_User_Schedule_for_Domain", new Object[] {domainName});
			}
			// Any other part count, three for example, returns the input unchanged.
			return schName;
			}catch(Exception e)
			{
				log.log(Level.FINEST,e.getMessage(),e);
				return schName;
			}
	}
	
	/**
	 * Maps the first underscore-separated part of a report schedule name to a localized report
	 * title and wraps it in the schedule-for-report message. An unknown prefix is used as the
	 * title verbatim. If the lookup fails, the input is returned.
	 */
	public static String getTaskAuditNameForReport(String reportScheduleName)throws Exception
	{
		String taskAuditName=reportScheduleName;
		try
		{
			String [] values = reportScheduleName.split("_");
			String reportType = values[0];
			if(reportType.equals("PASSDISTRIBUTION"))
			{
				reportType = I18N.getMsg("java.AuditUtils.Password_Inventory", new Object[] {});
			}
			else if(reportType.equals("PASSCOMPLIANCE"))
			{
				reportType = I18N.getMsg("java.AuditUtils.Password_Compliance", new Object[] {});
			}
			else if(reportType.equals("PASSEXPIRY"))
			{
				reportType = I18N.getMsg("java.AuditUtils.Password_Expiry", new Object[] {});
			}
			else if(reportType.equals("PASSINTEGRITY"))
			{
				reportType = I18N.getMsg("java.AuditUtils.Password_Integrity", new Object[] {});
			}
			else if(reportType.equals("PASSACTIVITY"))
			{
				reportType = I18N.getMsg("java.AuditUtils.Password_Activity", new Object[] {});
			}
			else if(reportType.equals("USERACCESS"))
			{
				reportType = I18N.getMsg("java.AuditUtils.User_Access", new Object[] {});
			}
			else if(reportType.equals("USERACTIVITY"))
			{
				reportType = I18N.getMsg("java.ReportUtil.User_Activity", new Object[] {});
			}
			else if(reportType.equals("EXECUTIVEREPORT"))
			{
				reportType = I18N.getMsg("java.AuditUtils.Executive_Report", new Object[] {});
			}
			else if(reportType.equals("ACCESSCONTROLREPORT"))
			{
				reportType = I18N.getMsg("java.AuditUtils.Password_Access_Control", new Object[] {});
			}
			else if(reportType.equals("ISO27001Requirement"))
			{
				reportType = I18N.getMsg("java.AuditUtils.ISO_27001_Requirement", new Object[] {});
			}
			else if(reportType.equals("ISO27001Requirement91"))
			{
				reportType = I18N.getMsg("java.AuditUtils.ISO_27001_Requirement_9_1", new Object[] {});
			}
			else if(reportType.equals("ISO27001Requirement92"))
			{
				reportType = I18N.getMsg("java.AuditUtils.ISO_27001_Requirement_9_2", new Object[] {});
			}
			else if(reportType.equals("ISO27001Requirement93"))
			{
				reportType = I18N.getMsg("java.AuditUtils.ISO_27001_Requirement_9_3", new Object[] {});
			}
			else if(reportType.equals("ISO27001Requirement94"))
			{
				reportType = I18N.getMsg("java.AuditUtils.ISO_27001_Requirement_9_4", new Object[] {});
			}
			else if(reportType.equals("NERCRequirement"))
			{
				reportType = I18N.getMsg("java.AuditUtils.NERC_Requirement", new Object[] {});
			}
			else if(reportType.equals("NERCRequirement004"))
			{
				reportType = I18N.getMsg("java.AuditUtils.NERC_Requirement_004", new Object[] {});
			}
			else if(reportType.equals("NERCRequirement005"))
			{
				reportType = I18N.getMsg("java.AuditUtils.NERC_Requirement_005", new Object[] {});
			}
			else if(reportType.equals("NERCRequirement007"))
			{
				reportType = I18N.getMsg("java.AuditUtils.NERC_Requirement_007", new Object[] {});
			}
			else if(reportType.equals("SECTION2"))
			{
				reportType = I18N.getMsg("java.AuditUtils.PCI_Section_2", new Object[] {});
			}
			else if(reportType.equals("SECTION3"))
			{
				reportType = I18N.getMsg("java.AuditUtils.PCI_Section_3", new Object[] {});
			}
			else if(reportType.equals("SECTION7"))
			{
				reportType = I18N.getMsg("java.AuditUtils.PCI_Section_7", new Object[] {});
			}
			else if(reportType.equals("SECTION8"))
			{
			reportType = I18N.getMsg("java.AuditUtils.PCI_Section_8", new Object[] {});
			}
			else if(reportType.equals("SECTION10"))
			{
				reportType = I18N.getMsg("java.AuditUtils.PCI_Section_10", new Object[] {});
			}
			else if(reportType.equals("SECTION12"))
			{
				reportType = I18N.getMsg("java.AuditUtils.PCI_Section_12", new Object[] {});
			}
			else if(reportType.equals("ALLSECTION"))
			{
				reportType = I18N.getMsg("java.AuditUtils.PCI_ALLSection", new Object[] {});
			}
			taskAuditName=I18N.getMsg("java.AuditUtils.Schedule_For_Report", new Object[] {reportType});
			return taskAuditName;
		}
		catch(Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
			return taskAuditName;
		}
	}

	/**
	 * Finds who created a user group. It scans user-group-added audits whose NAME matches
	 * "<groupName> (Group Name)" and returns the OPERATEDBY of the last row read. Administrator is
	 * returned when nothing matches or the query fails.
	 */
	public static String getUserGrpCreatedBy(String groupName)throws Exception
	{
			String userName = "Administrator";
			try{
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Column column = new Column(auditTableName, "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), AuditConstants.userGroupAdded, 0);
			criteria = criteria.and(new Criteria(new Column(auditTableName, "NAME"), groupName+" (Group Name)", 2));
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);

			Iterator it = obj.getRows(auditTableName);
			Long grpId = new Long(0);
			while(it.hasNext())
			{
				Row rw = (Row)it.next();
				userName = (String)rw.get("OPERATEDBY");
			}
			return userName;
			}catch(Exception e)
			{
				log.log(Level.FINEST,e.getMessage(),e);
				return userName;
			}
	}



	/**
	 * Resolves the display name of the user who created a purge schedule. Under MSP the key always
	 * gets _<orgId>, for organization 1 too, unlike the purge settings. Example:
	 * Resource_Audit_Purge in organization 3 becomes Resource_Audit_Purge_3. Administrator is kept
	 * when the recorded id is null or 0, or when anything fails.
	 */
	public static String getAuditScheduleCreatedBy(String auditPurgeKey)throws Exception
	{
			String userName = "Administrator";
			try{
			if(MSPUtil.isMSPEnabled)
			{
				Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				auditPurgeKey  = auditPurgeKey+"_"+orgId;
			}
			Long createdUserId = getScheduleCreatedUserIdByKey(auditPurgeKey);
			if((createdUserId != null) && (createdUserId.longValue() != 0L))
			{
				userName = PMPUtils.getUserAuditName(createdUserId);
			}
			}catch(Exception e)
			{
				log.log(Level.FINEST,e.getMessage(),e);
			}
			return userName;
	}	
	
	
	/**
	 * Upserts the creator of a schedule instance. An existing row for instanceId gets a new
	 * CREATEDUSERID and full name and keeps its SCHEDULEKEY; otherwise a new row is added with all
	 * four values. Failures are logged at FINEST and swallowed.
	 */
	public static void addScheduleUserMapping(Long instanceId,Long createdUserId,String scheduleKey)
	{
		try{
		Column column = new Column("Ptrx_ScheduleUserMapping", "INSTANCEID");
		Criteria crit = new Criteria(column, instanceId, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ScheduleUserMapping", crit);
		if(dataObj.containsTable("Ptrx_ScheduleUserMapping"))
		{
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_ScheduleUserMapping");
			Criteria crit1 = new Criteria(new Column("Ptrx_ScheduleUserMapping", "INSTANCEID"), instanceId, 0);
			query.setCriteria(crit1);
			query.setUpdateColumn("CREATEDUSERID",createdUserId);
			String createdUserName = PMPUtils.getUserAuditName(createdUserId);
			query.setUpdateColumn("CREATEDUSERFULLNAME",createdUserName);
			PersistenceHandler.persistence.update(query);						
		}
		else
		{
			DataObject dobj = PersistenceHandler.getNewDO();
			Row schUserMapRow = new Row("Ptrx_ScheduleUserMapping");
			schUserMapRow.set("INSTANCEID",instanceId);
			schUserMapRow.set("CREATEDUSERID",createdUserId);
			schUserMapRow.set("SCHEDULEKEY",scheduleKey);
			String createdUserName = PMPUtils.getUserAuditName(createdUserId);
			schUserMapRow.set("CREATEDUSERFULLNAME",createdUserName);
			dobj.addRow(schUserMapRow);
			PersistenceHandler.persistence.update(dobj);
		}
		}catch(Exception e)
		{
			log.log(Level.FINEST,e.getMessage(),e);
		}
	}
	
	/**
	 * Mails one resource-audit event. Recipients come from the RESOURCE_AUDIT notification setup
	 * read for id 1. Configured users are added when getNotifyUserStat answers true for "3" and
	 * "7", user-group entries when it does for "4" and "7", and extra addresses when it does for
	 * "5". Administrators and auditors are added when the audit type asks for them.
	 */
	public static void resourceAuditNotify(String resourceName,String accName,String operatedName,String operatedTime,String operatedIp,String actionType,String reason) throws Exception
	{
	ArrayList resGrpNotifyId = new ArrayList();
	ArrayList notifiedUserId = new ArrayList();
	ArrayList resNotifyId = new ArrayList();
	ArrayList notifiedUserGrpId = new ArrayList();
	ArrayList notifyMailId = new ArrayList();
	boolean notifyUserMailStat = false;		
	
	resGrpNotifyId.add(new Long(1));
	resNotifyId = PMPNotificationUtils.getResNotifiedID(resGrpNotifyId,"RESOURCE_AUDIT");
	boolean notifyUserTypeStat = false;
	notifyUserTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"3");
	boolean notifyUserOtherStat = false;
	notifyUserOtherStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"7");
	boolean notifyUserGrpTypeStat = false;
	notifyUserGrpTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"4");
	notifyUserMailStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"5");
	if((notifyUserTypeStat) && (notifyUserOtherStat))	{
		notifiedUserId = PMPNotificationUtils.getNotifiedUserId(resNotifyId);
	}
	if((notifyUserGrpTypeStat) && (notifyUserOtherStat)){
		notifiedUserGrpId = PMPNotificationUtils.getNotifiedUserGrpId(resNotifyId);
	}
	
	// The group entries are appended to the user-id list as they are. Each is later cast to Long
	// and mailed, and no duplicates are removed at this step.
	if (notifiedUserGrpId.size()!=0){
		int j = 0;
		for(j = 0;j<notifiedUserGrpId.size();j++){
			notifiedUserId.add(notifiedUserGrpId.get(j));
		}
	}
	
	if(notifyUserMailStat){
		notifyMailId = PMPNotificationUtils.getNotifyMailId(resNotifyId);
	}		
	ArrayList userMailId = new ArrayList();
	int k = 0;
	for (k = 0;k<notifyMailId.size();k++){
		userMailId.add(notifyMailId.get(k));
	}
		// These two flags are read from the first ResourceAudit configuration row, which holds the
		// NOTIFYADMIN and NOTIFYAUDITOR values updateAuditConf writes on every row of the type.
		boolean isNotifyAdmins = isNotifyAdmins("ResourceAudit");
		boolean isNotifyAuditors = isNotifyAuditors("ResourceAudit");
		if(isNotifyAdmins)
		{
			Hashtable admins = PersistenceHandler.getUsers("Administrator",true);
			// The table is read as two entries per user, so half its size is the user count, with
			// ids under USERID_0 to USERID_(n−1). Example: 6 entries mean 3 administrators.
			int adminsSize = (admins.size())/2;
			for(int i=0;i<adminsSize;i++){
				long adminId = ((Long)admins.get("USERID_"+i)).longValue();
				// contains() boxes the long into a Long, so it finds ids already in the list and
				// an administrator who is also a configured recipient is not added twice.
				if(!notifiedUserId.contains(adminId))
				{
					notifiedUserId.add(new Long(adminId));
				}
			}
	
		}
	
		if(isNotifyAuditors)
		{
			Hashtable auditors = PersistenceHandler.getUsers("Password Auditor",true);
			int auditorsSize = (auditors.size())/2;
			for(int i=0;i<auditorsSize;i++){
				long auditId = ((Long)auditors.get("USERID_"+i)).longValue();
				if(!notifiedUserId.contains(auditId))
				{
					notifiedUserId.add(new Long(auditId));
				}
			}
		}
		
	ArrayList usersIdToNotify = notifiedUserId;
	String emailAddress = "";
	String emailUserName = "";
	String mess = "";
	String message = "";
	String message1 = "";
	String[] toAddress = new String[1];
	// Each user gets a separate mail that opens with a greeting by first name. toAddress is a
	// single-slot array refilled for every recipient.
	for(int m=0;m<usersIdToNotify.size();m++){
	mess="";
	message = "";
	message1 = "";
	message = AuditUtils.getResourceAuditMailMessage(resourceName,accName,operatedName,operatedIp,operatedTime,actionType,reason);
	long userId=((Long)usersIdToNotify.get(m)).longValue();
	emailUserName = PMPNotificationUtils.getFirstNameFrmUsrId(userId);
	emailAddress=PMPNotificationUtils.getUsrMailIdFrmId(userId);
	message1 = I18N.getMsg("java.AuditUtils.Hi_emailUserNamebrbr", new Object[] {emailUserName});
	mess=message;
	mess=message1+mess;	
	toAddress[0] = emailAddress;
	// A user whose address lookup returns "Not Applicable" is skipped.
	if(!emailAddress.equals("Not Applicable")){
		// An event whose operation text contains "High Availability" is sent with a different
		// subject.
		if(actionType != null && actionType.indexOf("High Availability") != -1)
		{
			ClientUtil.sendMail(toAddress, I18N.getMsg("java.AuditUtils.High_availability_alert_from_Password", new Object[] {}),mess,null,"text/html;charset=utf-8"); //No I18N
		}
		else
		{
			ClientUtil.sendMail(toAddress, I18N.getMsg("java.AuditUtils.Resource_audit_alert_from_Password", new Object[] {}),mess,null,"text/html;charset=utf-8"); //No I18N
		}
	}
	}
	for(int l=0;l<userMailId.size();l++){
	mess="";
	message = "";
	message = AuditUtils.getResourceAuditMailMessage(resourceName,accName,operatedName,operatedIp,operatedTime,actionType,reason);
	emailAddress= (String)userMailId.get(l);
	emailUserName=PMPNotificationUtils.getUserNameFromMailId(emailAddress);
	// An address with no matching user is greeted by the part before @.
	if((emailUserName==null)||((emailUserName!=null)&&("".equals(emailUserName)))){
		String[] val2 = emailAddress.split("@");	
		emailUserName = val2[0];
	}
	message1 = I18N.getMsg("java.AuditUtils.Hi_emailUserNamebrbr", new Object[] {emailUserName});
	mess=message;
	mess=message1+mess;	
	toAddress[0] = emailAddress;
	if(!emailAddress.equals("Not Applicable")&&(emailAddress!=null)&&(!"".equals(emailAddress))){
		if(actionType != null && actionType.indexOf("High Availability") != -1)
		{
			ClientUtil.sendMail(toAddress, I18N.getMsg("java.AuditUtils.High_availability_alert_from_Password", new Object[] {}),mess,null,"text/html;charset=utf-8"); //No I18N
		}
		else
		{
			ClientUtil.sendMail(toAddress, I18N.getMsg("java.AuditUtils.Resource_audit_alert_from_Password", new Object[] {}),mess,null,"text/html;charset=utf-8"); //No I18N
		}
	}
	}
	}
	
	/**
	 * Same recipient selection and per-recipient mail loop as resourceAuditNotify, using the
	 * USER_AUDIT setup, the UserAudit admin and auditor flags and a single subject.
	 */
	public static void userAuditNotify(String userName,String operatedName,String operatedTime,String operatedIp,String actionType,String reason) throws Exception {
	ArrayList resGrpNotifyId = new ArrayList();
	ArrayList notifiedUserId = new ArrayList();
	ArrayList resNotifyId = new ArrayList();
	ArrayList notifiedUserGrpId = new ArrayList();
	ArrayList notifyMailId = new ArrayList();
	boolean notifyUserMailStat = false;		
	
	resGrpNotifyId.add(new Long(1));
	resNotifyId = PMPNotificationUtils.getResNotifiedID(resGrpNotifyId,"USER_AUDIT");
	boolean notifyUserTypeStat = false;
	notifyUserTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"3");
	boolean notifyUserOtherStat = false;
	notifyUserOtherStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"7");
	boolean notifyUserGrpTypeStat = false;
	notifyUserGrpTypeStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"4");
	notifyUserMailStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId,"5");
	if((notifyUserTypeStat) && (notifyUserOtherStat))	{
		notifiedUserId = PMPNotificationUtils.getNotifiedUserId(resNotifyId);
	}
	if((notifyUserGrpTypeStat) && (notifyUserOtherStat)){
		notifiedUserGrpId = PMPNotificationUtils.getNotifiedUserGrpId(resNotifyId);
	}
	
	if (notifiedUserGrpId.size()!=0){
		int j = 0;
		for(j = 0;j<notifiedUserGrpId.size();j++){
			notifiedUserId.add(notifiedUserGrpId.get(j));
		}
	}
	
	if(notifyUserMailStat){
		notifyMailId = PMPNotificationUtils.getNotifyMailId(resNotifyId);
	}		
	
		boolean isNotifyAdmins = isNotifyAdmins("UserAudit");
		boolean isNotifyAuditors = isNotifyAuditors("UserAudit");
		if(isNotifyAdmins)
		{
			Hashtable admins = PersistenceHandler.getUsers("Administrator",true);
			int adminsSize = (admins.size())/2;
			for(int i=0;i<adminsSize;i++){
				long adminId = ((Long)admins.get("USERID_"+i)).longValue();
				if(!notifiedUserId.contains(adminId))
				{
					notifiedUserId.add(new Long(adminId));
				}
			}
	
		}
	
		if(isNotifyAuditors)
		{
			Hashtable auditors = PersistenceHandler.getUsers("Password Auditor",true);
			int auditorsSize = (auditors.size())/2;
			for(int i=0;i<auditorsSize;i++){
				long auditId = ((Long)auditors.get("USERID_"+i)).longValue();
				if(!notifiedUserId.contains(auditId))
				{
					notifiedUserId.add(new Long(auditId));
				}
			}
		}
	
		ArrayList userMailId = new ArrayList();
		int k = 0;
		for (k = 0;k<notifyMailId.size();k++){
			userMailId.add(notifyMailId.get(k));
		}	
	ArrayList usersIdToNotify = notifiedUserId;
	String emailAddress = "";
	String emailUserName = "";
	String mess = "";
	String message = "";
	String message1 = "";
	String[] toAddress = new String[1];
	for(int m=0;m<usersIdToNotify.size();m++){
		mess="";
		message = "";
		message1 = "";
		message = AuditUtils.getUserAuditMailMessage(userName,operatedName,operatedIp,operatedTime,actionType,reason);
		long userId=((Long)usersIdToNotify.get(m)).longValue();
		emailUserName = PMPNotificationUtils.getFirstNameFrmUsrId(userId);
		emailAddress=PMPNotificationUtils.getUsrMailIdFrmId(userId);
		message1 = I18N.getMsg("java.AuditUtils.Hi_emailUserNamebrbr", new Object[] {emailUserName});
		mess=message;
		mess=message1+mess;	
		toAddress[0] = emailAddress;
		if(!emailAddress.equals("Not Applicable")){
	    ClientUtil.sendMail(toAddress, I18N.getMsg("java.AuditUtils.User_audit_alert_from_Password", new Object[] {}),mess,null,"text/html;charset=utf-8"); //No I18N
		}
	}
	for(int l=0;l<userMailId.size();l++){
		mess="";
		message = "";
		message = AuditUtils.getUserAuditMailMessage(userName,operatedName,operatedIp,operatedTime,actionType,reason);
		emailAddress= (String)userMailId.get(l);
		emailUserName=PMPNotificationUtils.getUserNameFromMailId(emailAddress);
		if((emailUserName==null)||((emailUserName!=null)&&("".equals(emailUserName)))){
			String[] val2 = emailAddress.split("@");	
			emailUserName = val2[0];
		}
		message1 = I18N.getMsg("java.AuditUtils.Hi_emailUserNamebrbr", new Object[] {emailUserName});
		mess=message;
		mess=message1+mess;	
		toAddress[0] = emailAddress;
		if(!emailAddress.equals("Not Applicable")&&(emailAddress!=null)&&(!"".equals(emailAddress))){
	    ClientUtil.sendMail(toAddress, I18N.getMsg("java.AuditUtils.User_audit_alert_from_Password", new Object[] {}),mess,null,"text/html;charset=utf-8"); //No I18N
		}
	}
	}
	
	/**
	 * Looks up the REASON of a resource-audit row by exact match on operation, operator, IP,
	 * account, resource and time. Returns the localized N/A when there is no row, when the reason
	 * is null, or on error.
	 */
	public static String getReasonForPasswordAction(String actionType,String operatedName,String operatedTime,String ipAddress,String accountName,String resName) throws Exception{
		
			String reason = I18N.getMsg("java.AddAccountAction.NA", new Object[] {});
			try{
			String auditTableName = MSPUtil.getAuditTableName();
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(auditTableName));
			Column column = new Column(auditTableName, "*");
			queryImpl.addSelectColumn(column);
			// operatedName is cut at its first '(' and trimmed, so "admin (Administrator)" is
			// matched against OPERATEDBY "admin".
			String[] value = operatedName.split("\\(");
			String oName = value[0].trim();
			Criteria criteria = null;
			criteria = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), actionType, 0);
			criteria = criteria.and(new Criteria(new Column(auditTableName, "OPERATEDBY"), oName, 0));
			criteria = criteria.and(new Criteria(new Column(auditTableName, "IPADDRESS"), ipAddress, 0));
			criteria = criteria.and(new Criteria(new Column(auditTableName, "LOGINNAME"), accountName, 0));
			criteria = criteria.and(new Criteria(new Column(auditTableName, "RESOURCENAME"), resName, 0));
			criteria = criteria.and(new Criteria(new Column(auditTableName, "LASTACCESSEDTIME"), operatedTime, 0));
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
	
			Iterator it = obj.getRows(auditTableName);
			Long grpId = new Long(0);
			while(it.hasNext())
			{
				Row rw = (Row)it.next();
				reason = (String)rw.get("REASON");
				reason = (reason==null)?I18N.getMsg("java.AddAccountAction.NA", new Object[] {}):reason;
			}
			return reason;
			}catch(Exception e)
			{
				log.log(Level.FINEST,e.getMessage(),e);
				return reason;
			}
	}
	
	/**
	 * GROUPIDs from Ptrx_AuditScope for a user whose id arrives as text and is parsed to Long; a
	 * non-numeric id throws. A null id or no rows gives an empty list.
	 */
	public static ArrayList getAuditScopeListForUser(String userId) throws Exception
	{
		ArrayList list = new ArrayList();
		if(userId!=null)
		{
			Column col = new Column("Ptrx_AuditScope", "USER_ID");
			Criteria crit = new Criteria(col,new Long(userId),0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AuditScope", crit);
			if(dataObj.containsTable("Ptrx_AuditScope"))
			{
				Iterator itr = dataObj.getRows("Ptrx_AuditScope");
				while(itr.hasNext())
				{
					Row row = (Row)itr.next();
					Long groupId =(Long)row.get("GROUPID");
					list.add(groupId);
				}
			}
		}
		return list;
	}
	
	/**
	 * The same lookup against Ptrx_UserAuditScope, the user-audit scope table.
	 */
	public static ArrayList getUserAuditScopeListForUser(String userId) throws Exception
	{
		ArrayList list = new ArrayList();
		if(userId!=null)
		{
			Column col = new Column("Ptrx_UserAuditScope", "USER_ID");
			Criteria crit = new Criteria(col,new Long(userId),0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserAuditScope", crit);
			if(dataObj.containsTable("Ptrx_UserAuditScope"))
			{
				Iterator itr = dataObj.getRows("Ptrx_UserAuditScope");
				while(itr.hasNext())
				{
					Row row = (Row)itr.next();
					Long groupId =(Long)row.get("GROUPID");
					list.add(groupId);
				}
			}
		}
		return list;
	}
	
	/**
	 * True when the user has at least one Ptrx_UserAuditScope row. A null id gives false without a
	 * query.
	 */
	public static boolean isUserGroupBasedAuditAvailable(Long userId) throws Exception
	{
		boolean isGrpBasedAudit = false;
		if(userId!=null)
		{
			Column col = new Column("Ptrx_UserAuditScope", "USER_ID");
			Criteria crit = new Criteria(col,userId,0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserAuditScope", crit);
			if(dataObj.containsTable("Ptrx_UserAuditScope"))
			{
				isGrpBasedAudit = true;
			}
		}
		return isGrpBasedAudit;
	}
	
	/**
	 * True when the user has at least one Ptrx_AuditScope row. A null id gives false.
	 */
	public static boolean isGroupBasedAuditAvailable(Long userId) throws Exception
	{
		boolean isGrpBasedAudit = false;
		if(userId!=null)
		{
			Column col = new Column("Ptrx_AuditScope", "USER_ID");
			Criteria crit = new Criteria(col,userId,0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AuditScope", crit);
			if(dataObj.containsTable("Ptrx_AuditScope"))
			{
				isGrpBasedAudit = true;
			}
		}
		return isGrpBasedAudit;
	}
	
	/**
	 * Builds the group's member login names as single-quoted, comma-separated text, for example
	 * 'a','b', then doubles every backslash, so a\b becomes a\\b. A null group id, or a group
	 * without members, gives the empty string.
	 */
	public static String getUserListFromGroup(Long groupID) throws Exception {
		String userList = "";
		StringBuilder sb = new StringBuilder();
		if(groupID!=null)
		{
			Table table = new Table("Ptrx_UserGroupMembers");
			SelectQuery query = new SelectQueryImpl(table);
			query.addSelectColumn(new Column("Ptrx_UserGroupMembers","USERGROUPID"));
			query.addSelectColumn(new Column("Ptrx_UserGroupMembers","USERID"));
			Join aaaLoginJoin = new Join("Ptrx_UserGroupMembers", "AaaLogin", new String [] {"USERID"}, new String [] {"USER_ID"}, 2);
			query.addJoin(aaaLoginJoin);
			query.addSelectColumn(new Column("AaaLogin","LOGIN_ID"));
			query.addSelectColumn(new Column("AaaLogin","USER_ID"));
			query.addSelectColumn(new Column("AaaLogin","NAME"));

			Criteria crit = new Criteria(new Column("Ptrx_UserGroupMembers", "USERGROUPID"),groupID,0);
			query.setCriteria(crit);
			DataObject dataObj = PersistenceHandler.persistence.get(query);
			if(dataObj.containsTable("AaaLogin"))
			{
				Iterator itr = dataObj.getRows("AaaLogin");
				while(itr.hasNext())
				{
					Row row = (Row)itr.next();
					String user =(String)row.get("NAME");
					sb.append("'");//No I18N
					sb.append(user);
					sb.append("'");//No I18N
					// A comma is written only when another row follows, so the text never ends
					// with one.
					if (itr.hasNext()) 
					{
						sb.append(",");//No I18N
					}
				}
			}
		}
		userList = sb.toString();
		userList = userList.replace("\\","\\\\");//No i18N
		return userList;
	}
	
	/**
	 * Names of all user groups, in fetch order, skipping null names.
	 */
	public static ArrayList getUserGroupNameList() throws Exception
	{
		ArrayList list = new ArrayList();
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup", null);
		if(dataObj.containsTable("Ptrx_UserGroup"))
		{
			Iterator itr = dataObj.getRows("Ptrx_UserGroup");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				String groupName =(String)row.get("GROUPNAME");
				if(groupName!=null)
				list.add(groupName);
			}
		}
		return list;
	}
	
	/**
	 * Returns the empty string, not null, when the id is null or unknown.
	 */
	public static String getUserGroupName(Long userGroupId) throws Exception
	{
		String userGroup = "";
		if(userGroupId!=null)
		{
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroup", new Criteria(new Column("Ptrx_UserGroup","USERGROUPID"),userGroupId,0));
			if(dataObj.containsTable("Ptrx_UserGroup"))
			{
				userGroup = (String) dataObj.getFirstValue("Ptrx_UserGroup", "GROUPNAME");
			}
		}
		return userGroup;
	}
	
	/**
	 * Audits a password export. auditHash holds RESOURCE_NAMEi and ACCOUNT_NAMEi, two keys per
	 * pair, so half its size is the pair count. Each permitted pair yields an audit row and
	 * optional syslog and SNMP trap sends. Every error is logged at FINEST and swallowed, so the
	 * export itself never fails because of auditing.
	 */
	public static void auditExportGroupPasswords(Hashtable auditHash,String loginUser,String ipAddress,String reason,Long userId) throws Exception {
   		try {
   			boolean isAuditAllowed = AuditUtils.getAuditStatus(AuditConstants.passwordRetrieved,"ResourceAudit",false);
  			boolean isSyslogAllowed = AuditUtils.getAuditStatus(AuditConstants.passwordRetrieved,"ResourceAudit","SYSLOG");
  			boolean isSnmpTrapAllowed = AuditUtils.getAuditStatus(AuditConstants.passwordRetrieved,"ResourceAudit","SNMPTRAP");
   			String operatedBy = PMPUtils.getUserAuditName(userId);
   			Long currentTime = System.currentTimeMillis();
   			String KEY1 = "", KEY2 = "",sysName="",accountName="";
   			String opType = "",osType = "";
   			Long accountId = null;
   			Long resourceId = null;
   			Long passwdId = null;
   			boolean isExportPassword = PMPOfflineUtils.isXLSPasswordsEnabled(userId);
   			int auditHashSize = auditHash.size();
   			// A real reason is appended to the exported-passwords text. Null, blank or the
   			// localized N/A give the bare text.
   			if((reason != null) && !"".equals(reason) && !I18N.getMsg("java.AddAccountAction.NA", new Object[] {}).equals(reason)) //No I18N
   			{
   				reason = I18N.getMsg("java.AuditUtils.Passwords_were_Exported", new Object[] {}) +". "+I18N.getMsg("java.ProcessUtil.Reason__resultStr", new Object[] {reason});
   			}
   			else
   			{
   				reason = I18N.getMsg("java.AuditUtils.Passwords_were_Exported", new Object[] {});
   			}
   			// Nothing is done unless at least one channel is on for password retrieval and
   			// PMPOfflineUtils reports password export enabled for the user.
   			if((isAuditAllowed || isSyslogAllowed || isSnmpTrapAllowed) && isExportPassword)
   			{
   				DataObject audit = PersistenceHandler.getNewDO();
   				for(int i=0; i<auditHashSize/2 ; i++)
   				{
   					KEY1 = "RESOURCE_NAME"+i;
   					KEY2 = "ACCOUNT_NAME"+i;
   					sysName = (String)auditHash.get(KEY1);
   					accountName = (String)auditHash.get(KEY2);
   					String auditTableName = MSPUtil.getAuditTableName();
   					Row audit1 = new Row(auditTableName);
   					audit1.set("RESOURCENAME",sysName);
   					accountId =  new Long(0); //Default 0 instead of NULL for the audit table
   					resourceId =  new Long(0);
   					// The ids stay 0 for N/A names, unknown resources and null lookups, so the
   					// audit row always carries numeric ids. An account is only looked up once a
   					// non-zero resource id is known.
   					if(sysName !=null && !sysName.equals("N/A")) //No I18N 
   					{
   						resourceId = PersistenceHandler.getResourceId(sysName, null);
   					}
   					if(accountName != null && !accountName.equals("N/A") && (resourceId !=null) && (resourceId.longValue() != 0L)) //No I18N
   					{
   						accountId = PersistenceHandler.getAccountId(resourceId,accountName);
   					}
   					if(accountId==null)
   					{
   						accountId =   new Long(0);
   					}
   					if(resourceId==null)
   					{
   						resourceId =   new Long(0);
   					}
   					passwdId = PersistenceHandler.getPasswordId(accountId);
   					osType = PersistenceHandler.getOSType(sysName);
   					// When ResourceUtils.isCertificateType accepts the resource's OS type, the row
   					// is audited as file retrieval; otherwise as password retrieval.
   					opType = (ResourceUtils.isCertificateType(osType) ? AuditConstants.fileRetrieved : AuditConstants.passwordRetrieved);
   					boolean isHelpDesk = HelpDeskUtil.isExportPasswordHelpDeskAllowed(userId, accountId);  // Allowing helpdesk ExportPassword
   					// A pair is audited only when the access state equals PASSWORD_CAN_BE_USED and
   					// the help-desk export check is false. Other pairs produce neither a row nor
   					// alerts.
   					if((AccessControlUtils.isChangePasswordAllowed(passwdId.longValue(), userId.longValue()) == AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber) && !isHelpDesk)
					{
   						audit1.set("LOGINNAME",accountName);
   						audit1.set("USERNAME","N/A"); //No I18N
   						audit1.set("NAME","N/A"); //No I18N
   						audit1.set("LUSER",loginUser);
   						audit1.set("OPERATEDBY",operatedBy);
   						audit1.set("LASTACCESSEDTIME",new Timestamp(currentTime.longValue()));
   						audit1.set("IPADDRESS",ipAddress);
   						audit1.set("OPERATIONTYPE",opType);
   						audit1.set("REASON",reason);
   						audit1.set("OSTYPE",osType);
   						audit1.set("RESOURCEID",resourceId);
   						audit1.set("ACCOUNTID",accountId);
   						audit.addRow(audit1);
   						
   						// Effectively final copies for the anonymous tasks, plus the MSP
   						// thread-local values captured here on the caller's thread, because the
   						// pool thread does not see them.
   						final String resourceName = sysName;
   						final String accName = accountName;
   						final String operatedUser = operatedBy;
   						final String operationType = opType;
   						final String operatedIp = ipAddress;
   						final String actionReason = reason;
   						final Long cTime = currentTime;
   						final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
   						final String isMSPUser = PMPThreadLocal.getIsMSPUser();
   						final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
   						if(EventLoggingUtils.isSyslogConfigured() && isSyslogAllowed) {
   							 // Runs one second later on SCHEDULER, so the export does not wait for
   							 // the syslog send. Failures inside the task are logged at SEVERE.
   							 SCHEDULER.schedule(new Runnable(){
   								public void run(){
   									log.log(Level.INFO, "Going to send syslog alerts....");
   									try{
   										// Rebuilds the caller's organization context on the pool
   										// thread before sending, so the send works in the same
   										// organization.
   										if(MSPUtil.isMSPEnabled)
   		   	   							{
   											PMPThreadLocal.setIsClientCall("true");
   		   	   								PMPThreadLocal.setSkipOrganizationFilter("false");
   		   	   								PMPThreadLocal.setOrganization(organizationId);
   		   	   								PMPThreadLocal.setIsMSPUser(isMSPUser);
   		   	   								PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
   		   	   							}
   										EventLoggingUtils.sendSyslogMessage(operationType, operatedUser, new Timestamp(cTime.longValue()).toString(), operatedIp, resourceName, accName, actionReason, I18N.getMsg("java.AddAccountAction.NA", new Object[] {}),"ResourceAudit");
   									}catch(Exception ex){
   										log.log(Level.SEVERE, ex.getMessage(),ex);
   									}
   								}
   							 },1, TimeUnit.SECONDS);
   						 	}
   						
   							// Same deferred pattern for the SNMP trap, with its own copy of the
   							// context setup.
   							if(EventLoggingUtils.isSNMPTrapConfigured() && isSnmpTrapAllowed) {
   								SCHEDULER.schedule(new Runnable(){
   									public void run(){
   										log.log(Level.INFO, "Going to send Snmp Trap alerts....");
   										try{
   											if(MSPUtil.isMSPEnabled)
	   	   	   								{
   												PMPThreadLocal.setIsClientCall("true");
	   	   	   									PMPThreadLocal.setSkipOrganizationFilter("false");
	   	   	   									PMPThreadLocal.setOrganization(organizationId);
	   	   	   									PMPThreadLocal.setIsMSPUser(isMSPUser);
	   	   	   									PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
	   	   	   								}
   											EventLoggingUtils.sendSnmpTrap(operationType, operatedUser, new Timestamp(cTime.longValue()).toString(), operatedIp, resourceName, accName, actionReason, I18N.getMsg("java.AddAccountAction.NA", new Object[] {}),"ResourceAudit");
   										}catch(Exception ex){
   											log.log(Level.SEVERE, ex.getMessage(),ex);
   										}
   									}
   								 },1, TimeUnit.SECONDS);
   							}
   					}
   				}
   				// Alerts were scheduled per row above whatever this flag says. Only the single
   				// database write of all collected rows depends on auditing being on.
   				if(isAuditAllowed)
   				{
   					PersistenceHandler.update(audit);
   				}
   			}
   		}catch(Exception e) {
   				log.log(Level.FINEST,e.getMessage(),e);
   		}
   	}
	
	
	
	/**
	 * Returns the operation types of auditType in one category as a map from base name to display
	 * name, sorted by display name. Categories are recognized by words in TRANSLATEDLANGUAGE,
	 * tested only on rows of language id 1. Each matching operation is then looked up again in
	 * userName's language.
	 */
	public static HashMap<String, String> getAuditOperationType(String auditType,String category,String userName)throws Exception
	{
		String langId = I18NUtil.getLanguageId(userName);
		SelectQuery query = new SelectQueryImpl(new Table("Ptrx_LanguageMapping"));
		Column selColumn = new Column("Ptrx_LanguageMapping","*");
		query.addSelectColumn(selColumn);
		Criteria crit  = new Criteria(new Column("Ptrx_AuditConfiguration","AUDIT_TYPE"),auditType,0);
		Join join = new Join("Ptrx_LanguageMapping","Ptrx_AuditConfiguration", new String [] {"BASELANGUAGE"}, new String [] {"OPERATION_TYPE"}, 2);
		query.addJoin(join);
		// Each branch adds word tests on TRANSLATEDLANGUAGE with the comparator codes written
		// beside them. An unknown category adds none and returns every operation of the type.
		if(category.equals("Account"))
		{
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Account",12));
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Password",13));
		}
		else if(category.equals("Password"))
		{
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Password",12));
			crit = crit.or(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"License",12));
			crit = crit.or(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"File",12));
			crit = crit.or(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Key",12));
			crit = crit.or(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Certificate",12));
		}
		else if(category.equals("Resource"))
		{
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Resource",12));
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Resource Group",13));
		}
		else if(category.equals("ResourceGroup"))
		{
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Resource Group",12));
		}
		else if(category.equals("General") && auditType.equals("ResourceAudit"))
		{
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Account",13));
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Resource",13));
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"License",13));
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Password",13));
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Key",13));
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Certificate",13));
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"File",13));
		}
		else if(category.equals("User"))
		{
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"User",12));
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"User Group",13));
			crit = crit.or(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Password",12));
			crit = crit.or(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Role",12));
			crit = crit.or(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Ownership",12));
			// This AND is applied after the or() calls above, so whatever they matched is limited
			// to the UserAudit type again.
			crit = crit.and(new Criteria(new Column("Ptrx_AuditConfiguration","AUDIT_TYPE"),"UserAudit",0));
		}
		else if(category.equals("UserGroup"))
		{
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"User Group",12));
		}
		else if(auditType.equals("UserAudit") && category.equals("Organization"))
		{
			crit = crit.and(new Criteria(new Column("Ptrx_AuditConfiguration","ISMSPAUDITTYPE"),Boolean.valueOf(true),0));
		}
		else if(auditType.equals("UserAudit") && category.equals("General"))
		{
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"User",13));
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Password",13));
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Role",13));
			crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","TRANSLATEDLANGUAGE"),"Ownership",13));
			crit = crit.and(new Criteria(new Column("Ptrx_AuditConfiguration","ISMSPAUDITTYPE"),Boolean.valueOf(false),0));
		}
		// Category words are matched only on the language-id-1 rows. The user's own language is
		// applied per row below.
		crit = crit.and(new Criteria(new Column("Ptrx_LanguageMapping","LANGUAGEID"), "1", 0));
		query.setCriteria(crit);
		DataObject auditDO = PersistenceHandler.persistence.get(query);
		Iterator<?> it = auditDO.getRows("Ptrx_LanguageMapping");
		HashMap<String, String> auditMap = new HashMap<String, String>();
		while(it.hasNext()){
			Row rw = (Row)it.next();
			String operationType = (String)rw.get("BASELANGUAGE");
			String translatedType = operationType;
			// One extra query per operation. When the user's language has no mapping row, the base
			// name is kept as the display text.
			Criteria cr = new Criteria(new Column("Ptrx_LanguageMapping","BASELANGUAGE"),operationType,0);
			cr = cr.and(new Column("Ptrx_LanguageMapping", "LANGUAGEID"), langId, 0);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LanguageMapping", cr);
			if(dataObj.containsTable("Ptrx_LanguageMapping")) 
			{
				Row row = dataObj.getFirstRow("Ptrx_LanguageMapping");
				translatedType = (String)row.get("TRANSLATEDLANGUAGE");
			}
			auditMap.put(operationType, translatedType);
		}
		// Sorted by the translated values for display.
		auditMap = SortUtil.sortHashMapByValues(auditMap);
		return auditMap;
		
	}
	
	/**
	 * Counts distinct accounts that have an ACTIVE session: all of them, super administrators only
	 * (Ptrx_SuperAdmin.ISSUPERADMIN, written as 1 or as true for PostgreSQL), or the holders of a
	 * named role. Any failure returns 0 or whatever was read before it.
	 */
	public static int getLoggedInUserCount(boolean isRole,String roleName) throws Exception
	{
		int loggedInUserCount = 0;
		try{
			// "1=1" is a clause that matches everything, so each query can always end with AND
			// plus the organization clause.
			String mspAccSessionCriteria = "1=1";
			String mspAccIdCriteria = "1=1";
			String mspSACri = "1=1";
			Long orgId;
			if(MSPUtil.isMSPEnabled)
			{
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal()); 			
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long[] idRange = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				// Under MSP each organization owns an id range, and the count is limited to
				// accounts or users within it. The bounds come from OrganizationUtil as Longs; the
				// role name is passed as a bound parameter.
				mspAccIdCriteria = " ACCOUNT_ID BETWEEN '"+startId+"' AND '"+ endId+"'";
				mspSACri = " AaaLogin.USER_ID BETWEEN '"+startId+"' AND '"+ endId+"'";
				mspAccSessionCriteria = " AaaAccSession.ACCOUNT_ID BETWEEN '"+startId+"' AND '"+ endId+"'";
			}
			ArrayList<Object> params = new ArrayList<Object>();
		    String query = "select COUNT(DISTINCT(ACCOUNT_ID)) from AaaAccSession where STATUS='ACTIVE' AND "+mspAccIdCriteria;
		    if(isRole)
		    {
		    	if(roleName.equals("Super Administrator"))
		    	{
		    		query = "select COUNT(DISTINCT(AaaAccSession.ACCOUNT_ID)) from AaaAccSession inner join AaaAccount on AaaAccSession.ACCOUNT_ID=AaaAccount.ACCOUNT_ID inner join AaaLogin on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join Ptrx_SuperAdmin on AaaLogin.USER_ID=Ptrx_SuperAdmin.USERID where STATUS='ACTIVE' and Ptrx_SuperAdmin.ISSUPERADMIN=1 AND "+mspSACri;
		    		if(PersistenceHandler.isPGSQL){
			    		query = "select COUNT(DISTINCT(AaaAccSession.ACCOUNT_ID)) from AaaAccSession inner join AaaAccount on AaaAccSession.ACCOUNT_ID=AaaAccount.ACCOUNT_ID inner join AaaLogin on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join Ptrx_SuperAdmin on AaaLogin.USER_ID=Ptrx_SuperAdmin.USERID where STATUS='ACTIVE' and Ptrx_SuperAdmin.ISSUPERADMIN=true AND "+mspSACri;
		    		}
		    	}else{
		    		query = "select COUNT(DISTINCT(AaaAccSession.ACCOUNT_ID)) from AaaAccSession inner join AaaAuthorizedRole on AaaAccSession.ACCOUNT_ID=AaaAuthorizedRole.ACCOUNT_ID inner join AaaRole on AaaAuthorizedRole.ROLE_ID=AaaRole.ROLE_ID where AaaRole.NAME=? and AaaAccSession.STATUS='ACTIVE' AND "+mspAccSessionCriteria;
		    		params.add(roleName);
		    	}
		    }
			QueryUtil quObj = new QueryUtil();
		    ResultSet ds = null;
		    try {
		       ds = quObj.executeQuery(query, params);
		       	while (ds.next()) {
		       		// COUNT returns one row, whose text is parsed as an int.
		       		loggedInUserCount = Integer.parseInt(String.valueOf(ds.getString(1)));
					
		       	}
		    	} catch (Exception ex) {
			       log.log(Level.FINEST, ex.getMessage(), ex);
		    	}
		    finally {
			       quObj.safeClose(ds);
		    }
		return loggedInUserCount;
		}catch(Exception e)
		{
			return loggedInUserCount;
		}
	}
	
	/**
	 * Lists USER_HOST_NAME of the user's sessions with STATUS "Active", joined by " , ". Returns
	 * "-" when there are none or on any failure.
	 */
	public static String getActiveSessionUserHost(Long userId) throws Exception
	{
		try{
		String userHostList = null;
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaAccSession"));
		Column col = new Column("AaaAccSession", "*");
		queryImpl.addSelectColumn(col);
		Join join = null;
		join = new Join("AaaAccSession", "AaaAccount", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, 2);
		queryImpl.addJoin(join);
		join = new Join("AaaAccount", "AaaLogin", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, 2);
		queryImpl.addJoin(join);
		Criteria criteria = null;
		criteria = new Criteria(new Column("AaaLogin", "USER_ID"), userId, 0);
		criteria = criteria.and(new Criteria(new Column("AaaAccSession", "STATUS"), "Active", 0));
		queryImpl.setCriteria(criteria);
		DataObject obj = PersistenceHandler.persistence.get(queryImpl);
		Iterator it = obj.getRows("AaaAccSession");
		while(it.hasNext())
		{
			Row rw = (Row)it.next();
			String userHost = (String)rw.get("USER_HOST_NAME");
			if(userHostList == null)
			{
				userHostList = userHost;
			}
			else
			{
				userHostList = userHostList+" , "+userHost;
			}
		}
		if(userHostList == null)
		{
			userHostList = "-";
		}
		return userHostList;
		}catch(Exception e)
		{
			return "-";
		}
	}
	
	/**
	 * Returns the newest session OPENTIME strictly before loginTime, formatted like
	 * getFormattedDateString, with OPENTIME read as epoch milliseconds. With no earlier session,
	 * MAX yields NULL; its text "null" fails to parse, the error is logged, and the localized N/A
	 * is returned.
	 */
	public static String getLastLoginTime(Long loginTime,Long userId) throws Exception
	{
		String lastLoginTime = null;
		try
		{
		QueryUtil quObj = new QueryUtil();
		ArrayList<Object> params = new ArrayList<Object>();
	    ResultSet ds = null;
	    String query = "select MAX(AaaAccSession.OPENTIME) from AaaAccSession inner join AaaAccount on AaaAccSession.ACCOUNT_ID=AaaAccount.ACCOUNT_ID inner join AaaLogin on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID where AaaAccSession.OPENTIME < ? and AaaUser.USER_ID=?";
       	params.add(loginTime);
       	params.add(userId);
	    try {
	       ds = quObj.executeQuery(query, params);
	       	while (ds.next()) {
				Long logedinTime = Long.parseLong(String.valueOf(ds.getString(1)));
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
				Timestamp st = new Timestamp(logedinTime.longValue());
				lastLoginTime  = dateFormat.format(st);
	       	}
	    	} catch (Exception ex) {
	       	log.log(Level.FINEST, ex.getMessage(), ex);
	    	}
	    finally {
	       quObj.safeClose(ds);
	    }
	    if(lastLoginTime == null)
		{
			lastLoginTime = I18N.getMsg("java.AddAccountAction.NA", new Object[] {});
		}
	    return lastLoginTime;
		}catch(Exception e)
		{
			return I18N.getMsg("java.AddAccountAction.NA", new Object[] {});
		}
	}


	/**
	 * Newest OPENTIME among the user's ACTIVE sessions (isActive) or CLOSED ones, formatted for
	 * display. A NULL maximum is recognized as the text "null" and gives the localized N/A.
	 */
	public static String getUserSessionTime(Long userId,boolean isActive) throws Exception
	{
		String userSessionTime = null;
		try
		{
		QueryUtil quObj = new QueryUtil();
		ArrayList<Object> params = new ArrayList<Object>();
	    ResultSet ds = null;
	    String query = "select MAX(AaaAccSession.OPENTIME) from AaaAccSession inner join AaaAccount on AaaAccSession.ACCOUNT_ID=AaaAccount.ACCOUNT_ID inner join AaaLogin on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID where AaaAccSession.STATUS='CLOSED' and AaaUser.USER_ID=?";
	    if(isActive)
	    {
	    	query = "select MAX(AaaAccSession.OPENTIME) from AaaAccSession inner join AaaAccount on AaaAccSession.ACCOUNT_ID=AaaAccount.ACCOUNT_ID inner join AaaLogin on AaaAccount.LOGIN_ID=AaaLogin.LOGIN_ID inner join AaaUser on AaaLogin.USER_ID=AaaUser.USER_ID where AaaAccSession.STATUS='ACTIVE' and AaaUser.USER_ID=?";
	    }
       	params.add(userId);
	    try {
	       ds = quObj.executeQuery(query, params);
	       	while (ds.next()) {
	       		String val = String.valueOf(ds.getString(1));
	       		if(!val.equals("null"))
	       		{
					Long logedinTime = Long.parseLong(val);
					SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
					Timestamp st = new Timestamp(logedinTime.longValue());
					userSessionTime  = dateFormat.format(st);
	       		}
	       	}
	    	} catch (Exception ex) {
	       	log.log(Level.FINEST, ex.getMessage(), ex);
	    	}
	    finally {
	       quObj.safeClose(ds);
	    }
	    if(userSessionTime == null)
		{
	    	userSessionTime = I18N.getMsg("java.AddAccountAction.NA", new Object[] {});
		}
	    return userSessionTime;
		}catch(Exception e)
		{
			return I18N.getMsg("java.AddAccountAction.NA", new Object[] {});
		}
	}
	
	/**
	 * Seeds reference tables on first start from the i18n data XML under server.dir/conf. Each of
	 * Ptrx_Configuration, Ptrx_UDFAccounts, Ptrx_ResourceGroup, Ptrx_AuditConfiguration,
	 * Ptrx_PasswordRule and Ptrx_LanguageMapping is prepared only while that table is empty, with
	 * message keys in the XML rows replaced by localized text. The result is written by two adds
	 * at the end.
	 */
	public static void populateI18NData() throws Exception
	{
		String homeDir = System.getProperty("server.dir");
		DataObject confData = Xml2DoConverter.transform(homeDir+File.separator+"conf"+File.separator+"PassTrix"+File.separator+"passtrix-data-i18n.xml");
		DataObject data = PersistenceHandler.getObjects("Ptrx_Configuration", null);
		boolean isUpdate = false;
		// Seeding depends on the table being completely empty, so an installation that already has
		// rows keeps them.
		if(!data.containsTable("Ptrx_Configuration") && confData != null && confData.containsTable("Ptrx_Configuration"))
		{
			Iterator itr = confData.getRows("Ptrx_Configuration");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				String message = (String)row.get("CONFMESSAGE");
				row.set("CONFMESSAGE", I18N.getMsg(message, new Object[] {}));
				confData.updateRow(row);
			}
			isUpdate = true;
		}
		data = PersistenceHandler.getObjects("Ptrx_UDFAccounts", null);
		// Account rows are localized only when one of the default users, id 1 or 2, exists.
		if(!data.containsTable("Ptrx_UDFAccounts") && isDefaultUserExists() && confData != null && confData.containsTable("Ptrx_UDFAccounts"))
		{
			Iterator itr = confData.getRows("Ptrx_UDFAccounts");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				String message = (String)row.get("ACCNAME");
				row.set("ACCNAME", I18N.getMsg(message, new Object[] {}));
				confData.updateRow(row);
			}
			isUpdate = true;
		}
		data = PersistenceHandler.getObjects("Ptrx_ResourceGroup", null);
		if(!data.containsTable("Ptrx_ResourceGroup") && confData != null && confData.containsTable("Ptrx_ResourceGroup"))
		{
			Iterator itr = confData.getRows("Ptrx_ResourceGroup");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				String groupName = (String)row.get("GROUPNAME");
				String groupDesc = (String)row.get("GROUPDESC");
				row.set("GROUPNAME", I18N.getMsg(groupName, new Object[] {}));
				row.set("GROUPDESC", I18N.getMsg(groupDesc, new Object[] {}));
				confData.updateRow(row);
			}
			isUpdate = true;
		}
		data = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", null);
		if(!data.containsTable("Ptrx_AuditConfiguration") && confData != null && confData.containsTable("Ptrx_AuditConfiguration"))
		{
			Iterator itr = confData.getRows("Ptrx_AuditConfiguration");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				String message = (String)row.get("OPERATION_TYPE");
				// Operation names are stored in localized form. getAuditStatus, auditConfigChanges
				// and the language joins later match against these stored texts.
				row.set("OPERATION_TYPE", I18NUtil.getMsg(message));
				confData.updateRow(row);
			}
			isUpdate = true;
		}
		data = PersistenceHandler.getObjects("Ptrx_PasswordRule", null);
		if(!data.containsTable("Ptrx_PasswordRule") && confData != null && confData.containsTable("Ptrx_PasswordRule"))
		{
			Iterator itr = confData.getRows("Ptrx_PasswordRule");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				String message = (String)row.get("PASSWDRULENAME");
				row.set("PASSWDRULENAME", I18NUtil.getMsg(message));
				confData.updateRow(row);
			}
			isUpdate = true;
		}
		
		// One mapping row per supported locale: the XML row itself is reused for the first locale
		// in the key set's iteration order, and new rows are built for the rest.
		DataObject langMappingDO = DataAccess.constructDataObject();
		HashMap<Long,Locale> langCountryCodeMap = (HashMap)I18NUtil.getSupportedLocaleMap();
		ArrayList<Long> localeList = new ArrayList<Long>(langCountryCodeMap.keySet());
		PMPApplicationResourcesUtil resourceUtil = PMPApplicationResourcesUtil.getInstance();
		data = PersistenceHandler.getObjects("Ptrx_LanguageMapping", null);
		if(!data.containsTable("Ptrx_LanguageMapping") && confData != null && confData.containsTable("Ptrx_LanguageMapping"))
		{
			Iterator<?> itr = confData.getRows("Ptrx_LanguageMapping");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				String message = (String)row.get("BASELANGUAGE");
				String transMsg = I18N.getMsg(message,new Object[] {});	
				// The base text always comes from the en_US bundle, while transMsg comes from each
				// locale's own bundle.
				ResourceBundle resBundle = resourceUtil.getResourceBundle(new Locale("en","US")); //No I18N
				for(int i = 0;i < localeList.size();i++)
				{
					// When a locale's bundle lacks the key, transMsg keeps its previous value: the
					// default I18N text for the first locale, the previous locale's translation
					// after that. Example: with locales A then B and the key missing in B, B gets
					// A's text.
					try
					{
						Locale loc = langCountryCodeMap.get(localeList.get(i));
						transMsg = resourceUtil.getResourceBundle(loc).getString(message);
					}
					catch(MissingResourceException mre)
					{
						log.log(Level.FINER,mre.getMessage(),mre);					
					}
					if(i == 0)
					{
						row.set("LANGUAGEID", localeList.get(i));
						row.set("BASELANGUAGE", I18NUtil.getMsg(resBundle,message));
						row.set("TRANSLATEDLANGUAGE", transMsg);
						confData.updateRow(row);
					}
					else
					{
						Row langRow = new Row("Ptrx_LanguageMapping"); //No I18N
						langRow.set("LANGUAGEID", localeList.get(i));
						langRow.set("BASELANGUAGE", I18NUtil.getMsg(resBundle,message));
						langRow.set("TRANSLATEDLANGUAGE", transMsg);
						langMappingDO.addRow(langRow);
					}
				}
			}
			isUpdate = true;
			// Called before the adds below, so its mapping rows are written first.
			populateLangMappingData();
		}		
		// Nothing is written unless at least one table was prepared.
		if(isUpdate)
		{
			DataAccess.add(confData);
			DataAccess.add(langMappingDO);			
		}
	}
	
	/**
	 * Builds Ptrx_LanguageMapping rows, one per supported locale, for every audit operation in the
	 * i18n XML and then in the MSP i18n XML, and adds them all in one call. When the MSP XML has
	 * operations, it also marks the Ptrx_SupportedLanguages row of the JVM default language as the
	 * base language.
	 */
	public static void populateLangMappingData() throws Exception
	{
		String homeDir = System.getProperty("server.dir");
		DataObject langMappingDO = DataAccess.constructDataObject();
		boolean isUpdate = false;
		HashMap<Long,Locale> langCountryCodeMap = (HashMap)I18NUtil.getSupportedLocaleMap();
		ArrayList<Long> localeList = new ArrayList<Long>(langCountryCodeMap.keySet());
		PMPApplicationResourcesUtil resourceUtil = PMPApplicationResourcesUtil.getInstance();		
		DataObject confData = Xml2DoConverter.transform(homeDir+File.separator+"conf"+File.separator+"PassTrix"+File.separator+"passtrix-data-i18n.xml");
		// No condition on the table's contents here, so every call builds a full set of mapping
		// rows for the general operations.
		if(confData != null && confData.containsTable("Ptrx_AuditConfiguration"))
		{
			Iterator<?> itr = confData.getRows("Ptrx_AuditConfiguration");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				for(int i = 0;i < localeList.size();i++)
				{
					String message = (String)row.get("OPERATION_TYPE");
					Row langRow = new Row("Ptrx_LanguageMapping"); //No I18N
					langRow.set("LANGUAGEID", localeList.get(i));
					langRow.set("BASELANGUAGE", I18NUtil.getMsg(message));
					String transMsg = I18N.getMsg(message,new Object[] {});
					try
					{
						transMsg = resourceUtil.getResourceBundle(langCountryCodeMap.get(localeList.get(i))).getString(message);
	
					}
					catch(MissingResourceException mre)
					{
						log.log(Level.FINER,mre.getMessage(),mre);	
					}
					langRow.set("TRANSLATEDLANGUAGE", transMsg);
					langMappingDO.addRow(langRow);
				}
			}
			isUpdate = true;
		}		
		DataObject mspConfData = Xml2DoConverter.transform(homeDir+File.separator+"conf"+File.separator+"PassTrix"+File.separator+"passtrix-data-msp-i18n.xml");
		if(mspConfData != null && mspConfData.containsTable("Ptrx_AuditConfiguration"))
		{
			Iterator<?> itr = mspConfData.getRows("Ptrx_AuditConfiguration");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				for(int i = 0;i < localeList.size();i++)
				{
					String message = (String)row.get("OPERATION_TYPE");
					Row langRow = new Row("Ptrx_LanguageMapping"); //No I18N
					langRow.set("LANGUAGEID", localeList.get(i));
					langRow.set("BASELANGUAGE", I18NUtil.getMsg(message));
					String transMsg = I18N.getMsg(message,new Object[] {});
					try
					{
						transMsg = resourceUtil.getResourceBundle(langCountryCodeMap.get(localeList.get(i))).getString(message);
	
					}
					catch(MissingResourceException mre)
					{
						log.log(Level.FINER,mre.getMessage(),mre);	
					}
					langRow.set("TRANSLATEDLANGUAGE", transMsg);
					// findRow checks the batch built so far, so an MSP operation whose row repeats
					// one already collected is added only once.
					if(langMappingDO.findRow(langRow) == null)
					{
						langMappingDO.addRow(langRow);
					}
				}
			}
			// Reached only when the MSP XML has audit operations. A default language missing from
			// I18NUtil.langCountryCodeMap falls back to "en".
			Locale loc = Locale.getDefault();
			String langCode = loc.getLanguage();		
			if(!I18NUtil.langCountryCodeMap.containsKey(langCode))
			{
				langCode = "en";
			}
			DataObject supLangDO = PersistenceHandler.getObjects("Ptrx_SupportedLanguages", new Criteria(new Column("Ptrx_SupportedLanguages","LANGUAGECODE"), langCode, 0));
			if(supLangDO.containsTable("Ptrx_SupportedLanguages"))
			{
				Row row = supLangDO.getFirstRow("Ptrx_SupportedLanguages");
				row.set("BASELANGUAGE", Boolean.valueOf(true));
				supLangDO.updateRow(row);
				PersistenceHandler.update(supLangDO);
			}
			isUpdate = true;
		}
		if(isUpdate)
		{
			DataAccess.add(langMappingDO);
		}
	}
	
	/**
	 * Seeds MSP data from the MSP i18n XML: Ptrx_MailTemplate rows while that table is empty, and
	 * MSP audit operations while the Resource Added operation is missing. On a first start without
	 * those operations, or when the stored migration status is "true", it also refreshes
	 * organization details and localizes access-control criteria values.
	 */
	public static void populateMspI18NData(boolean isFirstStart) throws Exception
	{	
		String homeDir = System.getProperty("server.dir");
		DataObject confData = Xml2DoConverter.transform(homeDir+File.separator+"conf"+File.separator+"PassTrix"+File.separator+"passtrix-data-msp-i18n.xml");
		DataObject data = PersistenceHandler.getObjects("Ptrx_MailTemplate", null);
		boolean isUpdate = false;
		if(!data.containsTable("Ptrx_MailTemplate") && confData != null && confData.containsTable("Ptrx_MailTemplate"))
		{
			Iterator itr = confData.getRows("Ptrx_MailTemplate");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				String message = (String)row.get("TEMPLATENAME");
				row.set("TEMPLATENAME", I18N.getMsg(message, new Object[] {}));
				confData.updateRow(row);
			}
			isUpdate = true;
		}		
		// The operation is searched under both its localized text and its raw message key, because
		// a stored name may be in either form.
		Criteria cri = new Criteria(new Column("Ptrx_AuditConfiguration","OPERATION_TYPE"),I18NUtil.getMsg("java.PersistenceHandler.Resource_Added"),0);
		cri = cri.or(new Criteria(new Column("Ptrx_AuditConfiguration","OPERATION_TYPE"),"java.PersistenceHandler.Resource_Added",0));
		data = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", cri);
		if(!data.containsTable("Ptrx_AuditConfiguration") && confData != null && confData.containsTable("Ptrx_AuditConfiguration"))
		{
			Iterator itr = confData.getRows("Ptrx_AuditConfiguration");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				String message = (String)row.get("OPERATION_TYPE");
				row.set("OPERATION_TYPE", I18NUtil.getMsg(message));
				confData.updateRow(row);
			}
			isUpdate = true;
		}
		String migrationStatus = PersistenceHandler.getMigrationStatus();
		// data still holds the Resource Added lookup, so "missing" here means the same operation
		// check as above.
		if((!data.containsTable("Ptrx_AuditConfiguration") && confData != null && isFirstStart) || (migrationStatus != null && migrationStatus.equals("true")))
		{
			OrganizationUtil.getInstance().updateMSPOrgDetails();
			
			// Only the criteria rows whose TABLEALIAS is Ptrx_UserAudit or Ptrx_TaskAudit have
			// their VALUE localized.
			Criteria cr = new Criteria(new Column("ACRelationalCriteria","TABLEALIAS"), "Ptrx_UserAudit", 0,false);
			cr = cr.or(new Criteria(new Column("ACRelationalCriteria","TABLEALIAS"), "Ptrx_TaskAudit", 0,false));
			DataObject dataObj = PersistenceHandler.getObjects("ACRelationalCriteria", cr);
			if((dataObj !=null) && (dataObj.containsTable("ACRelationalCriteria")))
			{
				Iterator itr1 = dataObj.getRows("ACRelationalCriteria");
				while(itr1.hasNext())
				{
					Row row1 = (Row)itr1.next();
					String val = (String)row1.get("VALUE");
					row1.set("VALUE", I18N.getMsg(val, new Object[] {}));
					dataObj.updateRow(row1);
					// The update is sent inside the loop, once per row, each time for the whole
					// object.
					PersistenceHandler.update(dataObj);
				}
			}
			// Reset to false, so the localization step is not repeated on the next start unless a
			// new migration sets it again.
			PersistenceHandler.setMigrationStatus("false");
		}		
		if(isUpdate)
		{
			DataAccess.add(confData);			
		}
	}

	/**
	 * Seeds organization data from the org XML. Password rules are copied while AaaPasswordRule is
	 * empty, and the organization's root resource group is added while it is missing, with the
	 * root node id stored in GROUPDESC. After any addition the XML object is added and the root
	 * node id recorded.
	 */
	public static void populateOrgData() throws Exception
	{
		String homeDir = System.getProperty("server.dir");
		String filePath = File.separator+"conf"+File.separator+"PassTrix"+File.separator+"passtrix-data-org.xml";
		boolean isUpdate = false;
		// Runs before the XML is read, with the file's relative URL.
		clearUVHValues("/conf/PassTrix/passtrix-data-org.xml");
		DataObject confData = Xml2DoConverter.transform(homeDir+filePath);
		DataObject data = PersistenceHandler.getObjects("AaaPasswordRule", null);
		if(!data.containsTable("AaaPasswordRule") && confData.containsTable("AaaPasswordRule") && confData.containsTable("Ptrx_PasswordRule"))
		{
			Iterator itr = confData.getRows("Ptrx_PasswordRule");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				String message = (String)row.get("PASSWDRULENAME");
				row.set("PASSWDRULENAME", I18N.getMsg(message, new Object[] {}));
				confData.updateRow(row);
			}
			isUpdate = true;
		}
		Long orgRootNode = MSPUtil.getRootNodeIdForOrg();
		//Adds the root organization resource group if it does not exist
		data = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_ResourceGroup", new Criteria(new Column("Ptrx_ResourceGroup", "GROUPID"), orgRootNode, 0));
		if(!data.containsTable("Ptrx_ResourceGroup") && confData != null && confData.containsTable("Ptrx_ResourceGroup"))
		{
			Iterator itr = confData.getRows("Ptrx_ResourceGroup");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				String name = (String)row.get("GROUPNAME");
				row.set("GROUPNAME", I18N.getMsg(name, new Object[] {}));
				// GROUPDESC carries the root node id here rather than descriptive text.
				row.set("GROUPDESC", orgRootNode);
				confData.updateRow(row);
			}
			isUpdate = true;
		} 
		if(isUpdate)
		{
			DataAccess.add(confData);
			MSPUtil.updateOrgRootNodeId(orgRootNode);
		}
	}
	
	/**
	 * Deletes the UVHValues rows that belong to the ConfFile whose URL matches filePathUrl. Does
	 * nothing when the file is unknown; a delete failure is logged at INFO.
	 */
	public static void clearUVHValues(String filePathUrl){
		Long fileId = getConfFileId(filePathUrl);
		if(fileId != null)
		{
			Criteria criteria = new Criteria(new Column("UVHValues","FILEID"), fileId, 0);
			try
			{
				DataAccess.delete(criteria);
				log.info(" UVHValues CLEARED for "+filePathUrl);
			}catch (Exception e){
				log.log(Level.INFO, e.getMessage(),e);
			}
		}
	}
	
	/**
	 * FILEID of the first ConfFile row that matches the URL. Returns null when there is none or on
	 * error.
	 */
	public static Long getConfFileId(String filePathUrl){
		Long fileId = null;
		try
		{
			Criteria criteria = new Criteria(new Column("ConfFile","URL"), filePathUrl, 11);
			DataObject obj = DataAccess.get("ConfFile", criteria);
			if(obj != null && obj.containsTable("ConfFile"))
			{
				Row confRow = obj.getFirstRow("ConfFile");
				fileId = (Long)confRow.get("FILEID");
			}
		}catch (Exception e){
			log.log(Level.INFO, e.getMessage(),e);
		}
		return fileId;
	}
	
	public static boolean isTableExists(String tableName) throws Exception
	{
		// The table name is concatenated into the query, so only plain identifiers are accepted
		if(tableName == null || !tableName.matches("[A-Za-z0-9_.]+"))
		{
			return false;
		}
		// Existence is judged by whether the select runs. Any failure, not just a missing table,
		// reports false.
		boolean result = true;
		QueryUtil quObj = new QueryUtil();
		ResultSet rs = null;
		String query = "select * from "+tableName; 
		try
		{
			rs = quObj.executeQuery(query);
			result = true;
		}
		catch(Exception ex)
		{
			result = false;
		}
		finally
		{
			quObj.safeClose(rs);
		}
		return result;
	}
	
	/**
	 * True when fetching AaaLogin with a criteria on AaaUser.USER_ID 1 or 2 returns rows.
	 * populateI18NData seeds account rows only then.
	 */
	public static boolean isDefaultUserExists() throws Exception
	{
		boolean isExists = false;		
		Criteria cr = new Criteria(new Column("AaaUser", "USER_ID"), "1", 0);
		cr = cr.or(new Criteria(new Column("AaaUser", "USER_ID"), "2", 0));
		DataObject dataObj = PersistenceHandler.getObjects("AaaLogin", cr);
		if(dataObj.containsTable("AaaLogin"))
		{
			isExists = true;
		}
		return isExists;
	}
	/**
	 * Like getBackScheduleCreatedBy for the NOTIFYSCHEDULE key: returns CONFVALUE of the last row
	 * read, or Administrator when there is no row or the query fails.
	 */
	public static String getNotifyScheduleCreatedBy()throws Exception
	{
			String userName = "Administrator"; 
			try{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Configuration"));
			Column column = new Column("Ptrx_Configuration", "*");
			queryImpl.addSelectColumn(column);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "NOTIFYSCHEDULE", 0);			
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator it = obj.getRows("Ptrx_Configuration");
			while(it.hasNext())
			{
				Row rw = (Row)it.next();
				userName = (String)rw.get("CONFVALUE");
			}
			return userName;
			}catch(Exception e)
			{
				log.log(Level.FINEST,e.getMessage(),e);
				return userName;
			}
	}
	
	/**
	 * Shows the Scope column of the user list only when the system property audit.scope is exactly
	 * "true". Any other value, including a missing property, hides it.
	 */
	public static void updateAuditScopeSettings() throws Exception
	{
		String isAuditScopeAllowedStr = System.getProperty("audit.scope");
		boolean isAuditScopeAllowed = false;
		if(isAuditScopeAllowedStr != null && isAuditScopeAllowedStr.equals("true"))
		{
			isAuditScopeAllowed = true;
		}
		setScopeColumnVisible(isAuditScopeAllowed);
	}

	/**
	 * Loads the ACViewUserList view with its table and column configuration, then adds or removes
	 * the column whose COLUMNINDEX is 111. Adding skips an existing row and removing skips a
	 * missing one, so repeated calls are harmless. The object is written back either way.
	 */
	public static void setScopeColumnVisible(boolean bool) throws Exception
	{
		Table baseTable = new Table("ViewConfiguration");
		SelectQuery query = new SelectQueryImpl(baseTable);
		Column col = new Column("ViewConfiguration","*");
		query.addSelectColumn(col);
		String[] vName = new String[]{"VIEWNAME_NO"};
		String[] name = new String[]{"NAME"};
		Column col3 = new Column("ACTableViewConfig","*");
		query.addSelectColumn(col3);
		query.addJoin(new Join("ViewConfiguration","ACTableViewConfig",vName,name,2));
		String[] configname = new String[]{"CONFIGNAME"};
		String[] columnconfiglist = new String[]{"COLUMNCONFIGLIST"};
		Column col2 = new Column("ACColumnConfiguration","*");
		query.addSelectColumn(col2);
		query.addJoin(new Join("ACTableViewConfig","ACColumnConfiguration",columnconfiglist,configname,2));
		Column col1 = new Column("ViewConfiguration","VIEWNAME");
		Criteria crit = new Criteria(col1,"ACViewUserList",0);
		Criteria crit1 = new Criteria(new Column("ACColumnConfiguration","COLUMNINDEX"),new Integer(111),0);
		query.setCriteria(crit);
		DataObject dataObj = PersistenceHandler.persistence.get(query);
		Row row = dataObj.getRow("ACColumnConfiguration",crit1);
		// A new column joins the view through the first CONFIGNAME found in the loaded column
		// configuration.
		Long cfgName = (Long)dataObj.getFirstValue("ACColumnConfiguration","CONFIGNAME");
		if(bool)
		{
			if(row == null)
			{
				row = new Row("ACColumnConfiguration");
				row.set("CONFIGNAME",cfgName);
				row.set("COLUMNINDEX",new Integer(111));
				row.set("COLUMNALIAS","Scope");
				row.set("DISPLAYNAME","Scope");
				row.set("VISIBLE",Boolean.TRUE);
				row.set("SORTENABLED",Boolean.FALSE);
				row.set("TRANSFORMER","com.adventnet.passtrix.client.transformer.UserViewTransformer");
				row.set("ICON","7");
				row.set("SEARCHENABLED",Boolean.FALSE);
				dataObj.addRow(row);
			}
		}
		else
		{
			if(row != null)
			{
				dataObj.deleteRow(row);
			}
		}
		PersistenceHandler.update(dataObj);
	}
	
	/**
	 * As the 7-argument form, and marks which operations the audit purge removes (ISPURGE): the
	 * listed ones, none when purge is null.
	 */
	public static void updateAuditConf(String[] audit, String[] notify, String auditType,boolean notifyAdmin,boolean notifyAuditors,String[] syslogNotify,String[] snmptrapNotify,String[] purge) throws Exception{
		// The channel flags are written first. ISPURGE is then set on every operation of the type:
		// true for the listed names, false for all others.
		updateAuditConf(audit, notify, auditType, notifyAdmin, notifyAuditors, syslogNotify, snmptrapNotify);
		List<String> purged = purge == null ? new ArrayList<String>() : Arrays.asList(purge);
		for(Object operationType : getOperationType(auditType))
		{
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AuditConfiguration");
			Criteria crit = new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), operationType.toString(), 12);
			crit = crit.and(new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"), auditType, 0));
			query.setCriteria(crit);
			// Matching uses List.contains, exact and case-sensitive, whereas auditConfigChanges
			// lowercases both sides. Example: purge {"X"} with operations X and Y gives X true and
			// Y false.
			query.setUpdateColumn("ISPURGE", purged.contains(operationType.toString()));
			PersistenceHandler.persistence.update(query);
		}
	}

	/**
	 * Whether the audit purge removes the rows of this operation; an operation never configured
	 * (ISPURGE unset) is purged.
	 */
	public static boolean isPurgeEnabled(String operationType, String auditType) throws Exception {
		Criteria crit = new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"), auditType, 0);
		crit = crit.and(new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), operationType, 12));
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AuditConfiguration", crit);
		if(!dataObj.containsTable("Ptrx_AuditConfiguration"))
		{
			// An operation without any configuration row also counts as purged.
			return true;
		}
		Object isPurge = dataObj.getRow("Ptrx_AuditConfiguration").get("ISPURGE");
		return isPurge == null || ((Boolean) isPurge).booleanValue();
	}

	/**
	 * As the 7-argument form, and audits each operation whose purge choice changed.
	 */
	public static void auditConfigChanges(String auditType,String [] audit,String [] notify,String [] snmptrapNotify,String [] syslogNotify,String [] purge,String loginUser,String ipAddress) throws Exception
	{
		// Channel changes are audited first. Both steps compare against stored values, so this
		// must run before updateAuditConf stores the new choices.
		auditConfigChanges(auditType, audit, notify, snmptrapNotify, syslogNotify, loginUser, ipAddress);
		List<String> purged = new ArrayList<String>();
		if(purge != null)
		{
			for(String op : purge)
			{
				// Both sides are lowercased so the comparison ignores case.
				purged.add(op.toLowerCase());
			}
		}
		for(Object operationType : getOperationType(auditType))
		{
			String op = operationType.toString();
			boolean wasPurged = isPurgeEnabled(op, auditType);
			if(wasPurged != purged.contains(op.toLowerCase()))
			{
				// Example: an operation whose purge was on but is missing from purge gets a "has
				// been disabled" entry naming it and Purge.
				String reason = I18N.getMsg(wasPurged ? "java.AuditUtils.__has_been_disabled" : "java.AuditUtils.__has_been_enabled", new Object[] {op, "Purge"});
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[]{}), loginUser, ipAddress, AuditConstants.auditConfigurationModified, reason);
			}
		}
	}

	/**
	 * For each operation of the type, compares the four stored channel flags with the submitted
	 * lists, ignoring case, and writes a user audit entry for each change, naming the operation
	 * and the channel. A null list means the channel is now off everywhere, so each operation that
	 * had it on is audited as disabled.
	 */
	public static void auditConfigChanges(String auditType,String [] audit,String [] notify,String [] snmptrapNotify,String [] syslogNotify,String loginUser,String ipAddress) throws Exception
	{
		ArrayList operationTypeList = getOperationType(auditType);
		for(int i=0; i<operationTypeList.size(); i++)
		{
		    String operationType = (String)operationTypeList.get(i);
			boolean auditStatus = getAuditStatus(operationType, auditType , "AUDIT");
			boolean emailAuditStatus = getAuditStatus(operationType, auditType , "EMAIL");
			boolean snmpTrapAuditStatus = getAuditStatus(operationType, auditType , "SNMPTRAP");
			boolean syslogAuditStatus = getAuditStatus(operationType, auditType , "SYSLOG");
			ArrayList<String> list = new ArrayList<String>();	
			String reason = "";
			if(audit != null){
				// The array is copied into a new list before lowercasing, so the caller's array
				// stays as it was.
				list = new ArrayList<String>(Arrays.asList(audit)) ;			    		  
			    for(int j=0 ;j<list.size(); j++){
			    	list.set(j, list.get(j).toLowerCase());
			    }

			    // An entry is written only when the stored state differs from the submission. An
			    // unchanged operation writes nothing.
			    if((!auditStatus) && list.contains(operationType.toLowerCase())){					
			    	reason = I18N.getMsg("java.AuditUtils.__has_been_enabled", new Object[] {operationType,I18N.getMsg(".index.Audit",new Object[] {})});
			    }
			    else if((auditStatus) && (!list.contains(operationType.toLowerCase()))){
			    	reason = I18N.getMsg("java.AuditUtils.__has_been_disabled", new Object[] {operationType,I18N.getMsg(".index.Audit",new Object[] {})});
			    }
			    if(!"".equals(reason)){
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[]{}), loginUser, ipAddress, AuditConstants.auditConfigurationModified, reason);
			    }
			}
			else if(auditStatus){
				reason = I18N.getMsg("java.AuditUtils.__has_been_disabled", new Object[] {operationType,I18N.getMsg(".index.Audit",new Object[] {})});
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[]{}), loginUser, ipAddress, AuditConstants.auditConfigurationModified, reason);
			}
			if(notify != null){
				reason = "";
				list = new ArrayList<String>(Arrays.asList(notify)) ;			    		  
			    for(int j=0 ;j<list.size(); j++){
			    	list.set(j, list.get(j).toLowerCase());
			    }

			    if((!emailAuditStatus) && list.contains(operationType.toLowerCase())){					
			    	reason = I18N.getMsg("java.AuditUtils.__has_been_enabled", new Object[] {operationType,I18N.getMsg("java.ReportUtil.Email_Notification", new Object[] {})});
			    }
			    else if((emailAuditStatus) && (!list.contains(operationType.toLowerCase()))){
			    	reason = I18N.getMsg("java.AuditUtils.__has_been_disabled", new Object[] {operationType,I18N.getMsg("java.ReportUtil.Email_Notification", new Object[] {})});
			    }
			    if(!"".equals(reason)){
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[]{}), loginUser, ipAddress, AuditConstants.auditConfigurationModified, reason);
			    }
			}
			else if(emailAuditStatus){
				reason = I18N.getMsg("java.AuditUtils.__has_been_disabled", new Object[] {operationType,I18N.getMsg("java.ReportUtil.Email_Notification", new Object[] {})});
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[]{}), loginUser, ipAddress, AuditConstants.auditConfigurationModified, reason);
			}
			if(snmptrapNotify != null){
				reason = "";
				list = new ArrayList<String>(Arrays.asList(snmptrapNotify)) ;			    		  
			    for(int j=0 ;j<list.size(); j++){
			    	list.set(j, list.get(j).toLowerCase());
			    }
				
			    if((!snmpTrapAuditStatus) && list.contains(operationType.toLowerCase())){					
			    	reason = I18N.getMsg("java.AuditUtils.__has_been_enabled", new Object[] {operationType,I18N.getMsg("java.AuditUtils.SNMP_Trap", new Object[] {})});
			    }
			    else if((snmpTrapAuditStatus) && (!list.contains(operationType.toLowerCase()))){
			    	reason = I18N.getMsg("java.AuditUtils.__has_been_disabled", new Object[] {operationType,I18N.getMsg("java.AuditUtils.SNMP_Trap", new Object[] {})});
			    }
			    if(!"".equals(reason)){
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[]{}), loginUser, ipAddress, AuditConstants.auditConfigurationModified, reason);
			    }
			}
			else if(snmpTrapAuditStatus){
				reason = I18N.getMsg("java.AuditUtils.__has_been_disabled", new Object[] {operationType,I18N.getMsg("java.AuditUtils.SNMP_Trap", new Object[] {})});
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[]{}), loginUser, ipAddress, AuditConstants.auditConfigurationModified, reason);
			}
			if(syslogNotify != null){
				reason = "";
				list = new ArrayList<String>(Arrays.asList(syslogNotify)) ;			    		  
			    for(int j=0 ;j<list.size(); j++){
			    	list.set(j, list.get(j).toLowerCase());
			    }

			    if((!syslogAuditStatus) && list.contains(operationType.toLowerCase())){					
			    	reason = I18N.getMsg("java.AuditUtils.__has_been_enabled", new Object[] {operationType,I18N.getMsg("java.AuditUtils.Syslog_Message", new Object[] {})});
			    }
			    else if((syslogAuditStatus) && (!list.contains(operationType.toLowerCase()))){
			    	reason = I18N.getMsg("java.AuditUtils.__has_been_disabled", new Object[] {operationType,I18N.getMsg("java.AuditUtils.Syslog_Message", new Object[] {})});
			    }
			    if(!"".equals(reason)){
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[]{}), loginUser, ipAddress, AuditConstants.auditConfigurationModified, reason);
			    }
			}
			else if(syslogAuditStatus){
				reason = I18N.getMsg("java.AuditUtils.__has_been_disabled", new Object[] {operationType,I18N.getMsg("java.AuditUtils.Syslog_Message", new Object[] {})});
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[]{}), loginUser, ipAddress, AuditConstants.auditConfigurationModified, reason);
			}
		}
	}
	
	/** As the overload without the account, with the audit naming the account when one is given. */
	public static void populateAudit(String sysName, String userName, String loginUser, String ipAddress, String type, String reason, boolean addAuditNow, String auditType, String accountName) throws Exception
	{
		populateAudit(sysName, accountName != null ? accountName : userName, loginUser, ipAddress, type, reason, addAuditNow, auditType);
	}

	public static void populateAudit(String sysName, String userName, String loginUser, String ipAddress, String type,final String reason, boolean addAuditNow,final String auditType) throws Exception
	{
		// Audited immediately on the caller's thread.
		if(addAuditNow)
		{
			PersistenceHandler.resourceAudit(sysName, userName, loginUser, ipAddress, type, reason);
		}
		else
		{
			// Deferred form: the audit is written 5 seconds later on SCHEDULER after the
			// organization context is rebuilt there. A failure there is only printed and never
			// reaches the caller.
			final String sysName1 = sysName;
			final String userName1 = userName;
			final String loginUser1 = loginUser;
			final String ipAddress1 = ipAddress;
			final String type1 = type;
			final String reason1 = reason;
			final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
			final String isMSPUser = PMPThreadLocal.getIsMSPUser();
			final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
    		SCHEDULER.schedule(new Runnable(){
    			public void run(){
    					log.log(Level.INFO, "Going to update password retrived audit is in process....");
    					try{
    						if(MSPUtil.isMSPEnabled)
    						{
    							PMPThreadLocal.setIsClientCall("true");
    							PMPThreadLocal.setSkipOrganizationFilter("false");
    							PMPThreadLocal.setOrganization(organizationId);
    							PMPThreadLocal.setIsMSPUser(isMSPUser);
    							PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
    						}
       						PersistenceHandler.resourceAudit(sysName1, userName1, loginUser1, ipAddress1, type1, reason1);
    					}catch(Exception e){
    						e.printStackTrace();
    					}
    		}
    		}, 5, TimeUnit.SECONDS);
		}
	}

	/**
	 * The daily audit count update behind the dashboard: disabled when disable is true (premium
	 * features removed), else created or enabled again.
	 */
	public static void scheduleAuditPopulationForDashboard(boolean disable) throws Exception {
		if (disable) {
			// The schedule is only disabled here, not removed, so the else branch can enable it
			// again.
			com.adventnet.passtrix.client.util.ScheduleUtil.enableOrDisableSchedulesBasedOnScheduleFormat(ScheduleListConstants.ScheduleListDetails.AUDIT_COUNT_UPDATE, false);
		} else {
			com.adventnet.passtrix.client.util.ScheduleUtil.createOrEnableSystemSchedule(ScheduleListConstants.ScheduleListDetails.AUDIT_COUNT_UPDATE);
		}
	}
	/** Stores an audit's purge period (isPurge) or its date format, per organization under MSP. */
	public static void setAuditPurgeDateFormat(String auditType, String value, boolean isPurge) throws Exception {
		if (isPurge) {
			// The purge case is handed entirely to setAuditPurge, so its key rules apply.
			setAuditPurge(auditType, value);
			return;
		}
		String audit = "RESOURCE_AUDIT_DATEFORMAT";
		if ("UserAudit".equals(auditType)) {
			audit = "USER_AUDIT_DATEFORMAT";
		} else if ("TaskAudit".equals(auditType)) {
			audit = "TASK_AUDIT_DATEFORMAT";
		} else if ("RecordedSessionsAudit".equals(auditType)) {
			audit = "RECORDED_SESSIONS_AUDIT_DATEFORMAT";
		}
		// Same suffix rule as setAuditPurge: organization 1 keeps the plain key. The organization
		// id must be numeric, or parseLong throws.
		if (MSPUtil.isMSPEnabled && Long.parseLong(MSPUtil.getOrgIdFromThreadLocal()) != 1L) {
			audit = audit + "_" + MSPUtil.getOrgIdFromThreadLocal();
		}
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
		query.setCriteria(new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), audit, 0));
		query.setUpdateColumn("CONFVALUE", value);
		PersistenceHandler.persistence.update(query);
	}

	/** Marks the given operation types of the audit type as shown in the audits feed, and the others as not. */
	public static void updateAuditsFeedConf(String[] audit, String auditType) throws Exception {
		// Two steps: every operation of the type is first set false, then the listed ones true. A
		// null or empty array therefore switches the feed off for the whole type.
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AuditConfiguration");
		query.setCriteria(new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"), auditType, 0));
		query.setUpdateColumn("ISAUDITSFEED", false);
		PersistenceHandler.persistence.update(query);
		if (audit != null && audit.length > 0) {
			query = new UpdateQueryImpl("Ptrx_AuditConfiguration");
			// The listed names are matched with the array comparator together with the audit type,
			// so only that type's rows are switched on.
			Criteria crit = new Criteria(new Column("Ptrx_AuditConfiguration", "OPERATION_TYPE"), audit, 8);
			query.setCriteria(crit.and(new Criteria(new Column("Ptrx_AuditConfiguration", "AUDIT_TYPE"), auditType, 0)));
			query.setUpdateColumn("ISAUDITSFEED", true);
			PersistenceHandler.persistence.update(query);
		}
	}

	/** The login session (AaaAccSession) that the single sign-on id belongs to; null when none. */
	public static Long getSessionIdFromSSO(String sessionIdSSO) throws Exception {
		if (sessionIdSSO == null) {
			return null;
		}
		// The first matching HTTP session row supplies SESSION_ID.
		DataObject dobj = PersistenceHandler.getObjects("AaaAccHttpSession", "SSO_ID", sessionIdSSO);
		return dobj.containsTable("AaaAccHttpSession") ? (Long) dobj.getFirstValue("AaaAccHttpSession", "SESSION_ID") : null;
	}

	/** As getSessionIdFromSSO: a read-only server finds the session by the single sign-on id too. */
	public static Object getSessionIdFromSSOForROServer(String sessionIdSSO) throws Exception {
		return getSessionIdFromSSO(sessionIdSSO);
	}

	/** The login session of the request's user. */
	public static Long getSessionId(javax.servlet.http.HttpServletRequest request) throws Exception {
		// Reads the JSESSIONIDSSO attribute of the request's session. getSession() creates a
		// session when none exists, and a missing attribute yields null, which getSessionIdFromSSO
		// passes through.
		return getSessionIdFromSSO((String) request.getSession().getAttribute("JSESSIONIDSSO"));
	}

	/** Records an opened login session (its user, host and client) in the sessions table; once per session. */
	public static void updateUserSession(Long sessionId, String client, String userSessionsTableName) throws Exception {
		// Does nothing for a null id, for an id without an AaaAccSession row, or for a session
		// already recorded. Repeated calls therefore add at most one row.
		if (sessionId == null) {
			return;
		}
		DataObject session = PersistenceHandler.getObjects("AaaAccSession", "SESSION_ID", sessionId);
		DataObject existing = PersistenceHandler.getObjects(userSessionsTableName, "SESSION_ID", sessionId);
		if (!session.containsTable("AaaAccSession") || existing.containsTable(userSessionsTableName)) {
			return;
		}
		Row accSession = session.getFirstRow("AaaAccSession");
		// The user is resolved through the session's ACCOUNT_ID. The name, full name and mail are
		// then copied into the row at open time.
		Long userId = PersistenceHandler.getUserIdFromAccountId((Long) accSession.get("ACCOUNT_ID"));
		Row row = new Row(userSessionsTableName);
		row.set("SESSION_ID", sessionId);
		row.set("USER_ID", userId);
		row.set("USERNAME", PersistenceHandler.getUserName(userId));
		row.set("FULLNAME", PMPUtils.getUserAuditName(userId));
		row.set("EMAILID", PersistenceHandler.getEmail(userId));
		row.set("USER_HOST", accSession.get("USER_HOST"));
		row.set("CLIENT", client);
		// OPENTIME is copied from the login session, or set to the current time when that is null.
		row.set("OPENTIME", accSession.get("OPENTIME") != null ? accSession.get("OPENTIME") : Long.valueOf(System.currentTimeMillis()));
		DataObject dobj = PersistenceHandler.getNewDO();
		dobj.addRow(row);
		PersistenceHandler.persistence.add(dobj);
	}

	/** Records the login session of the request (its client from the User-Agent) in the current organization's sessions table. */
	public static void updateUserSession(javax.servlet.http.HttpServletRequest request) throws Exception {
		// The client type comes from the User-Agent header, and the table from MSPUtil, so each
		// organization records into its own sessions table.
		updateUserSession(getSessionId(request), PMPUtils.userAgentType(request.getHeader("user-agent")), MSPUtil.getUserSessionsTableName());
	}

	/** Closes a recorded login session at logout. */
	public static void updateUserSession(Long sessionId, String userSessionsTableName) throws Exception {
		if (sessionId == null) {
			return;
		}
		UpdateQueryImpl query = new UpdateQueryImpl(userSessionsTableName);
		Criteria crit = new Criteria(new Column(userSessionsTableName, "SESSION_ID"), sessionId, 0);
		// Only a row still open (CLOSETIME null) is updated, so a second logout keeps the first
		// close time.
		query.setCriteria(crit.and(new Criteria(new Column(userSessionsTableName, "CLOSETIME"), null, 0)));
		query.setUpdateColumn("CLOSETIME", Long.valueOf(System.currentTimeMillis()));
		PersistenceHandler.persistence.update(query);
	}

	/** As updateUserSession(sessionId, table), for the session id a read-only server found. */
	public static void updateLogoutUserSession(Object sessionId, String userSessionsTableName) throws Exception {
		// Accepts any object whose text is a number; non-numeric text throws. Null is passed on
		// and does nothing.
		updateUserSession(sessionId == null ? null : Long.valueOf(sessionId.toString()), userSessionsTableName);
	}

	/** Closes the session in the client organizations' session tables that an organization manager worked in. */
	public static void closeOrgManagerUserSessions(Long sessionId) throws Exception {
		// Every organization except 1 has its own Ptrx_OrgUserSessions_<orgId> table, and the
		// close is tried in each. Example: organizations 1, 4 and 9 give tables _4 and _9. A
		// failure in one table is logged at FINE and does not stop the others.
		for (Long orgId : OrganizationUtil.getOrganizationIdList()) {
			if (orgId != null && orgId.longValue() != 1L) {
				try {
					updateUserSession(sessionId, "Ptrx_OrgUserSessions_" + orgId);
				} catch (Exception e) {
					log.log(Level.FINE, "No session closed in organization " + orgId, e);
				}
			}
		}
	}

	public static void closeOrgManagerUserSessionsForRO(Object sessionId) throws Exception {
		// Converts a numeric-text id. Null stays null, so no row is closed.
		closeOrgManagerUserSessions(sessionId == null ? null : Long.valueOf(sessionId.toString()));
	}

	/** The audit table a child audit row's PARENT_AUDIT_TABLE_ID points to. */
	public enum AuditTableId {
		/**
		 * Each constant carries the id written into PARENT_AUDIT_TABLE_ID: 1 for Ptrx_UserAudit
		 * and 2 for Ptrx_TaskAudit.
		 */
		PTRX_USERAUDIT(1L), PTRX_TASKAUDIT(2L);

		private final Long tableId;

		AuditTableId(Long tableId) {
			this.tableId = tableId;
		}

		public Long getTableId() {
			return tableId;
		}
	}

	/** Writes the start of a task run to Ptrx_TaskAudit and returns its id; 0 when task audit of the type is off. */
	public static Long taskAudit_Start(String schName, String createdBy, String type, String taskName) throws Exception {
		// 0 signals that task audit is off for this type. taskAudit_Finish returns at once for ids
		// of 0 or less, so a start-and-finish pair does nothing while auditing is off.
		if (!getAuditStatus(type, "TaskAudit", false)) {
			return 0L;
		}
		DataObject audit = PersistenceHandler.getNewDO();
		Row row = new Row("Ptrx_TaskAudit");
		row.set("SCHEDULENAME", schName);
		row.set("CREATEDBY", createdBy);
		row.set("SCHEDULE_START_TIME", new Timestamp(System.currentTimeMillis()));
		// Stays "In Progress" until taskAudit_Finish overwrites STATUS and sets the finish time.
		row.set("STATUS", "In Progress");
		row.set("TASKNAME", taskName);
		audit.addRow(row);
		// The generated TASKAUDITID is read from the object that addDOInPersistence returns.
		audit = PersistenceHandler.addDOInPersistence(audit);
		return (Long) audit.getFirstValue("Ptrx_TaskAudit", "TASKAUDITID");
	}

	/** Writes the end and status of the task run taskAuditId, then notifies like PMPNotificationUtils.TaskAudit. */
	public static void taskAudit_Finish(Long taskAuditId, String status, String schName, String type, String taskName) throws Exception {
		// Null or non-positive ids are what taskAudit_Start returns when auditing is off, so
		// nothing is updated or sent.
		if (taskAuditId == null || taskAuditId <= 0) {
			return;
		}
		UpdateQueryImpl update = new UpdateQueryImpl("Ptrx_TaskAudit");
		update.setCriteria(new Criteria(new Column("Ptrx_TaskAudit", "TASKAUDITID"), taskAuditId, 0));
		update.setUpdateColumn("SCHEDULE_FINISH_TIME", new Timestamp(System.currentTimeMillis()));
		update.setUpdateColumn("STATUS", status);
		PersistenceHandler.persistence.update(update);
		String notifyGlobally = getAuditNotify("TaskAudit");
		// Mail needs both the global task-audit notify setting equal to "true" and email
		// notification on for this operation type.
		if ("true".equals(notifyGlobally) && getAuditStatus(type, "TaskAudit", true)) {
			com.adventnet.passtrix.client.util.ScheduleUtil util = new com.adventnet.passtrix.client.util.ScheduleUtil();
			ScheduleContext context = util.constructScheduleContext();
			// A one-off schedule named with the current millisecond time runs the
			// Task_Audit_Notify workflow for this run's id.
			context.setScheduleName("Task_Audit_Notify_" + System.currentTimeMillis());
			context.setWorkFlowName("Task_Audit_Notify");
			util.setScheduleContext(context);
			util.startSchedule(util.getPMPTaskAuditInput(taskAuditId));
		}
	}
}

package com.adventnet.passtrix.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.servicedesk.utils.ADAuthenticationUtil;
import java.sql.ResultSet;
import java.util.logging.Level;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.ldap.PMPLdapContext;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import javax.naming.NamingEnumeration;
import com.adventnet.authentication.lm.ADHandler;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.ldap.DomainUserGroupDetails;
import java.util.HashMap;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.ds.query.Join;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.SmartCardUtils;
import java.util.List;

public class ActiveDirectoryUtil
{
	/**
	 * Saves the domain connection and sync schedule from the settings form without importing
	 * anything, and returns "SUCCESS" unless a lookup or parse step throws. It passes isSave true
	 * and isCSV false to updateDomainDetails. As a result the sync row keeps its owner and import
	 * type, the schedule values are still parsed, and a schedule is re-created only when one
	 * already exists for the domain.
	 */
	public static String setDomainDetails(HttpServletRequest request) throws Exception{

		String toRet="SUCCESS";
		String userName=request.getUserPrincipal().getName();
		String domainName = request.getParameter("DOMAINNAME");
		String domainController = request.getParameter("DCNAME");
		String secDCName = request.getParameter("SECDCNAME");
		String day = request.getParameter("DAY");
		String min = request.getParameter("MIN");
		String hour = request.getParameter("HOUR");
 
		String loginName = request.getParameter("LOGINNAME");
		String password = request.getParameter("PASSWORD");
		String connection_mode = request.getParameter("connection_mode");

		String isResource = request.getParameter("ISRES");
		String ignoreDisabled = request.getParameter("IGNOREDISABLED");
		boolean isRes = false;
		// Only the exact text "true" switches to resource mode; a missing value or any other value
		// keeps the user-import path.
		if((isResource != null) && ("true".equals(isResource))){
			isRes = true;
		}
		// importRes is the inverse of IGNOREDISABLED and is stored in the IMPORTDISABLED column,
		// where getIgnoreDisabled turns it back into the form value.
		boolean importRes =  true;
		if((ignoreDisabled != null) && ("true".equals(ignoreDisabled))){
			importRes = false;
		}
		String resId = request.getParameter("RESOURCEID");
		String accId = request.getParameter("ACCOUNTID");
		boolean isOuImport = false;
		 
		// For resource settings, when edition feature 26 is off the schedule is forced to 0 days,
		// 0 hours and 0 minutes. updateDomainDetails treats that as no scheduled sync and clears
		// the resource sync rows.
		if(isRes && !FeatureEditionMapper.featureEnabled((byte)26)) {
			day = "0";
			min = "0";
			hour = "0";
		}
		long resourceId=0;
		long accountId = 0;
		// An absent id stays 0; a non-numeric id throws NumberFormatException out of the method.
		if(resId != null){
			resourceId = Long.parseLong(resId);
		}
		if(accId != null){
			accountId = Long.parseLong(accId);
		}
		boolean isSSL=false;
		
		 
			  if(connection_mode!=null && "SSL".equals(connection_mode)){
				           isSSL = true;
			  }
			  // When both a stored resource and a stored account are chosen, the typed credentials
			  // are dropped. updateDomainDetails then reads the account's login and password from
			  // the account id for its directory lookup and saves blank credentials for the
			  // domain.
			  if(resourceId!=0 && accountId !=0 ){
			  loginName="";
			  password ="";
			  }
			  
		String ipAddress=ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
	    // Argument order matters here: the two nulls are the group list and the OU list, the flags
	    // are isGroup true, isCSV false, isSave true, isGroupCSV false and isOuCsv false,
	    // errDetails is null and isTree is true. With isGroup true and no group list,
	    // addADSyncDetails takes its OU branch and adds no rows.
	    updateDomainDetails(isRes, userName,domainName,domainController,loginName,password,resourceId,accountId,secDCName,day,hour,min,null,null,true,false,true,false,isOuImport,isSSL,null,true,ipAddress,importRes);

       return toRet;
	}
	
	/**
	 * Lists the domain's OUs from one controller through WorkStationDiscoverUtil, with the last
	 * flag false. Any failure is printed, and the initial empty list is returned instead of the
	 * exception.
	 */
	public static ArrayList getOUsInDomain(String domainName,String domainController,String loginName,String password, boolean isSSL) throws Exception{
		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		ArrayList list = new ArrayList();
		try{
		list = util.getOrgUnitsInDomain(domainName,domainController,loginName,password,isSSL,false);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return list;
	}

	/**
	 * Performs the same single-controller lookup as getOUsInDomain, but sets the last flag of
	 * getOrgUnitsInDomain to true. A failure gives an empty list.
	 */
	public static ArrayList getRootOUs(String domainName,String domainController,String loginName,String password, boolean isSSL) throws Exception{
		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		ArrayList list = new ArrayList();
		try{
		list = util.getOrgUnitsInDomain(domainName,domainController,loginName,password,isSSL,true);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Multi-controller lookup with an explicit SSL flag and no request, so no session attribute is
	 * written.
	 */
	public static ArrayList getOUsInDomain(String domainName,ArrayList dcList,String loginName,String password, boolean isSSL) throws Exception{
		return getOUsInDomain(null, domainName, dcList, loginName, password, isSSL);
	}

	/**
	 * Takes SSL from the connection_mode parameter, where only the exact text "SSL" enables it.
	 * The request is kept so the controller being tried can be seen in the session.
	 */
	public static ArrayList getOUsInDomain(HttpServletRequest request,String domainName,ArrayList dcList,String loginName,String password) throws Exception{
		boolean isSSL=false;
		String connection_mode = request != null ? request.getParameter("connection_mode") : null;
		if(connection_mode!=null && "SSL".equals(connection_mode)){
		                     isSSL = true;
	      }
		return getOUsInDomain(request, domainName, dcList, loginName, password, isSSL);
	}

	/**
	 * Tries each controller of dcList in order and returns the first non-empty OU list. While a
	 * controller is being tried, its trimmed name sits in the session attribute
	 * __PMP__<userId>__DCNAME; when a request is given, every return path sets that attribute to
	 * null. A thrown exception is printed and the next controller is tried. When none returns OUs,
	 * the last value obtained is returned, which is never a non-empty list.
	 */
	private static ArrayList getOUsInDomain(HttpServletRequest request,String domainName,ArrayList dcList,String loginName,String password, boolean isSSL) throws Exception{
		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		ArrayList list = new ArrayList();
		int size = dcList.size();
		String domainController = "";
		for(int i=0;i<size;i++){
			domainController = (String)dcList.get(i);
			domainController = domainController.trim();
			if(request!=null){
				Long userId=PersistenceHandler.getUserId(request);
			request.getSession().setAttribute("__PMP__"+userId+"__DCNAME",domainController);
			}
			try{
				// When the subou.enabled system property is exactly "true", this call uses the
				// same last flag as getRootOUs; otherwise it uses the flag of the
				// single-controller getOUsInDomain.
				if("true".equals(System.getProperty("subou.enabled"))) {
					list = util.getOrgUnitsInDomain(domainName,domainController,loginName,password,isSSL,true);
				}
				else {
					list = util.getOrgUnitsInDomain(domainName,domainController,loginName,password,isSSL,false);
				}
				if(!list.isEmpty()) {
					if(request != null) {
						Long userId = PersistenceHandler.getUserId(request);
						request.getSession().setAttribute("__PMP__"+userId+"__DCNAME", null);
					}
					return list;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		if(request != null) {
			Long userId = PersistenceHandler.getUserId(request);
			request.getSession().setAttribute("__PMP__"+userId+"__DCNAME", null);
		}
		return list;
	}
	/**
	 * Logger shared by every static method in the class.
	 */
	private static Logger log = Logger.getLogger(ActiveDirectoryUtil.class.getName());
	/**
	 * Maps an OU ADsPath to its numeric node key, held as a string. getTreeFromList seeds it with
	 * the root path mapped to "1", and getHtmlTree reads parent keys from it and adds new entries.
	 * Because the map is static, all callers share it, and nothing in this class removes entries,
	 * so paths from earlier trees remain.
	 */
	public static Hashtable hash = new Hashtable();

	/**
	 * Import types last read by setImportTypeFromDB from Ptrx_ADSyncDetails: GROUPS, GROUPS_CSV,
	 * OU, OU_CSV or null. addADSyncDetails compares them with the new import mode to decide
	 * whether the old sync rows must be deleted. They are static, so imports of different domains
	 * share them.
	 */
	public static String userImportType = "";
	public static String resImportType = "";

	/**
	 * Builds the OU picker for a domain from an OU list whose first element is the root. It clears
	 * and refills the domain's Ptrx_ADOUDetails rows, storing the root as OUID 1 with parent 1,
	 * and then lets getHtmlTree append the other nodes. The output is a tree when the list has at
	 * most domain.ou.count entries (default 250), a flat checkbox list above that count, and only
	 * a limit message above domain.ou.limit (default 10000). For example, 300 OUs give a checkbox
	 * list.
	 */
	public static String getTreeFromList(ArrayList domainOUs,String domainName) throws Exception{
		String htmlContent= "";
		// The root element is changed in place so that its name is the domain name; the caller's
		// list sees this change.
		Properties rootNode = (Properties)domainOUs.get(0);
		rootNode.setProperty("name",domainName);
		String rootNodeName = rootNode.getProperty("name");
		String rootNodePath = rootNode.getProperty("adsPath");
		String rootKey = domainName;
		int domainOUsCount = domainOUs.size();
		int ouCount = 250;
		int domainOuLimit = 10000;
		try{
			String ouCountStr = System.getProperty("domain.ou.count");
			String domainOuLimitStr = System.getProperty("domain.ou.limit");
			if(ouCountStr != null){
				ouCount = Integer.parseInt(ouCountStr);
			}
			if(domainOuLimitStr != null){
				domainOuLimit = Integer.parseInt(domainOuLimitStr);
			}
		}
		catch(Exception ex){
			// On a malformed property value both thresholds end at their defaults. The node count
			// is reset to 250, and the limit is never reached by the parse, so it stays 10000.
			ex.printStackTrace();
			ouCount = 250;
		}
		boolean isTree = true;
		boolean isWithinLimit = true;
		if(domainOUsCount > ouCount){
			isTree = false;
		}
		if(domainOUsCount > domainOuLimit){
			isWithinLimit = false;
		}
		// The root line is written only for a tree within the limit. When subou.enabled is "true"
		// it is the text line "1,0,name"; otherwise it is a createNode script call with the name
		// escaped for a single-quoted JavaScript string.
		if(isTree && isWithinLimit){
			if("true".equals(System.getProperty("subou.enabled"))) {
				htmlContent = htmlContent + "1,0,"+escapeQuote(rootNodeName)+"\n";
			}
			else {
				htmlContent = htmlContent + "<script>createNode('"+escapeJsString(rootNodeName)+"','1','main','1',false);</script>";
			}
		}
		// The delete runs before the inserts so numbering restarts at 1 for this domain.
		// addADOUDetails skips any OUID that already exists, so without the delete the old rows
		// would keep their old paths.
		deleteADOUDetails(domainName);
		addADOUDetails("1",domainName,rootNodePath,"1",rootKey,rootKey);
		// Registers the root path under key "1", so first-level OUs, whose computed parent equals
		// this path, get parent key 1.
		hash.put(rootNodePath,"1");
		htmlContent = getHtmlTree(domainName,hash,rootNodePath,htmlContent,domainOUs,isTree,isWithinLimit);
		return htmlContent;
	}


	/**
	 * Removes every stored OU row of the domain, narrowed by the extra condition text that MSPUtil
	 * returns for the DUMMYID column. Errors are printed and not thrown, and the statement is
	 * closed in finally.
	 */
	private static void deleteADOUDetails(String domainName) throws Exception{
		if(domainName != null){
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList();
			try{
				String mspCriteria = MSPUtil.getMSPCriteriaString("DUMMYID",false);
				String query = "DELETE FROM Ptrx_ADOUDetails WHERE DOMAINNAME = ? "+mspCriteria;
				params.add(domainName);
				quObj.execute(query,params);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
				quObj.safeClose();
			}
		}
	}



	/**
	 * Group name for an OU id, read from the first-sync table.
	 */
	public static String getNodeName(String domainName,String ouId) throws Exception{
		return getNodeName(domainName, ouId, false);
	}

	/**
	 * Looks up by ADsPath when isPath is true and by OU id otherwise. It always reads
	 * Ptrx_ADOUDetails and never replaces the result with a linked local group name, because
	 * isSync is false.
	 */
	public static String getNodeName(String domainName,String ouId,boolean isPath) throws Exception{
		return getNodeName(false, domainName, ouId, isPath, false, true);
	}

	/**
	 * Resolves the group name of an OU. With isFirstSync it reads Ptrx_ADOUDetails by domain and
	 * by either ADSPATH or the numeric OUID. Otherwise it reads the saved sync rows: the resource
	 * table by ADSPATHOFOU, or the user table by ADSPATH when isUserOU is set. When isSync and
	 * isPath are both set, the name of the local user group linked through
	 * Ptrx_ADGroupSyncDetails.GROUP_ID replaces the stored name if that name is non-empty. Returns
	 * null when nothing matches or when the domain or path is null.
	 */
	public static String getNodeName(boolean isSync, String domainName,String adsPath,boolean isPath,boolean isUserOU,boolean isFirstSync) throws Exception{
		String nodeName = null;
		Column col = null;
		Criteria crit = null;
		String colName = null;
		Column col1 = null;
		Criteria crit1 = null;
		DataObject dataObj = null;
		if(domainName != null && adsPath != null){
			if(isFirstSync){
				col = new Column("Ptrx_ADOUDetails","DOMAINNAME");
				crit = new Criteria(col, domainName,2);

				colName = "OUID";
				if(isPath){
					colName = "ADSPATH";
				}
				col1 = new Column("Ptrx_ADOUDetails",colName);
				crit1 = null;
				if(isPath){
					crit1 = new Criteria(col1, adsPath,2);
				}
				else{
					// With isPath false the value must be a numeric OU id; otherwise new Long
					// throws NumberFormatException.
					crit1 = new Criteria(col1, new Long(adsPath),0);
				}

				crit = crit.and(crit1);

				dataObj = PersistenceHandler.getObjects("Ptrx_ADOUDetails",crit);
				if(dataObj.containsTable("Ptrx_ADOUDetails")){
					Row row = dataObj.getFirstRow("Ptrx_ADOUDetails");
					nodeName = (String)row.get("GROUPNAME");
				}
				// Sync runs prefer the current name of the linked local user group, so a group
				// renamed locally keeps its new name.
				if(isSync && isPath){
					DataObject dObj = PersistenceHandler.getSQLObjects("Ptrx_ADGroupSyncDetails","ADSPATH",adsPath,true);
					if (dObj.containsTable("Ptrx_ADGroupSyncDetails")) {
						Long groupId = (Long)dObj.getFirstValue("Ptrx_ADGroupSyncDetails","GROUP_ID");
						if (groupId != null){
							Hashtable grpDetails = PMPNotificationUtils.getUserGroupDetails(groupId);
							String grpNameStr = (String)grpDetails.get("GRPNAME");
							if(grpNameStr != null && !grpNameStr.equals("")) {
								nodeName = grpNameStr;
							}
						}
					}
				}
			}
			// This branch runs only on later syncs; on a first sync a miss returns null without
			// looking at the sync tables.
			if(nodeName == null && !isFirstSync){
				if(!isUserOU){
					// When ouimport.escapecomma is "true", every backslash is removed first.
					// addADSyncDetails stores ADSPATHOFOU under the same property in the same way,
					// so the lookup matches.
					boolean escapeCommaInOUName = Boolean.parseBoolean(System.getProperty("ouimport.escapecomma", "false"));
					if(escapeCommaInOUName) {
						adsPath = adsPath.replaceAll("\\\\", "");
					}
					// The lookup takes two steps. The first query only finds the DOMAIN_ID of a
					// row with this OU path, and the second narrows the search to that domain and
					// path. With no matching row the domain id stays 0, and the second query runs
					// against domain 0.
					crit = new Criteria(new Column("Ptrx_ADResourceSyncDetails","ADSPATHOFOU"),adsPath,2);
					dataObj = PersistenceHandler.getObjects("Ptrx_ADResourceSyncDetails",crit);
					Long domainId = 0l;
					if(dataObj.containsTable("Ptrx_ADResourceSyncDetails")){
						Row row = dataObj.getFirstRow("Ptrx_ADResourceSyncDetails");
						domainId = (Long)row.get("DOMAIN_ID");
					}

					col = new Column("Ptrx_ADResourceSyncDetails","DOMAIN_ID");
					crit = new Criteria(col, domainId,0);

					colName =  "ADSPATHOFOU" ;
					col1 = new Column("Ptrx_ADResourceSyncDetails",colName);
					crit1 = null;
					crit1 = new Criteria(col1, adsPath,2);
					crit = crit.and(crit1);

					dataObj = PersistenceHandler.getObjects("Ptrx_ADResourceSyncDetails",crit);
					if(dataObj.containsTable("Ptrx_ADResourceSyncDetails")){
						Row row = dataObj.getFirstRow("Ptrx_ADResourceSyncDetails");
						nodeName = (String)row.get("GROUPNAME");
					}
				}
				else{
					//for user sync
					crit = new Criteria(new Column("Ptrx_ADGroupSyncDetails","ADSPATH"),adsPath,2);
					dataObj = PersistenceHandler.getObjects("Ptrx_ADGroupSyncDetails",crit);
					Long domainId = 0l;
					if(dataObj.containsTable("Ptrx_ADGroupSyncDetails")){
						Row row = dataObj.getFirstRow("Ptrx_ADGroupSyncDetails");
						domainId = (Long)row.get("DOMAIN_ID");
					}

					col = new Column("Ptrx_ADGroupSyncDetails","DOMAIN_ID");
					crit = new Criteria(col, domainId,0);

					colName =  "ADSPATH" ;
					col1 = new Column("Ptrx_ADGroupSyncDetails",colName);
					crit1 = null;
					crit1 = new Criteria(col1, adsPath,2);
					crit = crit.and(crit1);

					dataObj = PersistenceHandler.getObjects("Ptrx_ADGroupSyncDetails",crit);
					if(dataObj.containsTable("Ptrx_ADGroupSyncDetails")){
						Row row = dataObj.getFirstRow("Ptrx_ADGroupSyncDetails");
						nodeName = (String)row.get("GROUPNAME");
					}
				}
				// Applies the same linked-group override as the first-sync branch, this time to
				// the result from the sync table.
				if(isSync && isPath){
					DataObject dObj = PersistenceHandler.getSQLObjects("Ptrx_ADGroupSyncDetails","ADSPATH",adsPath,true);
					if (dObj.containsTable("Ptrx_ADGroupSyncDetails")) {
						Long groupId = (Long)dObj.getFirstValue("Ptrx_ADGroupSyncDetails","GROUP_ID");
						if (groupId != null){
							Hashtable grpDetails = PMPNotificationUtils.getUserGroupDetails(groupId);
							String grpNameStr = (String)grpDetails.get("GRPNAME");
							if(grpNameStr != null && !grpNameStr.equals("")) {
								nodeName = grpNameStr;
							}
						}
					}
				}
			}
		}
		return nodeName;
	}


	/** The OUID of the imported OU (Ptrx_ADOUImportDetails) with this ADsPath and name; 0 when none. */
	public static long getOUId(String adsPath, String nodeName) throws Exception {
		// When nodeName is null only the path is matched; if several rows match, the first row's
		// OUID is returned.
		Criteria crit = new Criteria(new Column("Ptrx_ADOUImportDetails", "ADSPATH"), adsPath, 0);
		if (nodeName != null) {
			crit = crit.and(new Criteria(new Column("Ptrx_ADOUImportDetails", "GROUPNAME"), nodeName, 0));
		}
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ADOUImportDetails", crit);
		return dataObj.containsTable("Ptrx_ADOUImportDetails") ? ((Long) dataObj.getFirstValue("Ptrx_ADOUImportDetails", "OUID")).longValue() : 0L;
	}

	/**
	 * Turns a selection value into an ADsPath. On a first sync the value is an OUID in
	 * Ptrx_ADOUDetails. On later syncs, resource sync rows keep the OUID in their ADSPATH column
	 * and the real path in ADSPATHOFOU, so the value is matched against ADSPATH and ADSPATHOFOU is
	 * returned. User sync rows are matched by GROUP_ID, and their ADSPATH is returned. The result
	 * is null when nothing matches or an input is null.
	 */
	public static String getADSPath(String domainName,String ouId,boolean isUserOU,boolean isFirstSync) throws Exception{
		String adsPath = null;
		if(domainName != null && ouId != null){
			Column col = null;
			Criteria crit = null;
			Column col1 = null;
			Criteria crit1 = null;
			DataObject dataObj = null;
			if(isFirstSync){
				col = new Column("Ptrx_ADOUDetails","DOMAINNAME");
				crit = new Criteria(col, domainName,0);

				col1 = new Column("Ptrx_ADOUDetails","OUID");
				// ouId must be numeric in this branch and in the later ones, because it is passed
				// to new Long.
				crit1 = new Criteria(col1, new Long(ouId),0);
				crit = crit.and(crit1);

				dataObj = PersistenceHandler.getObjects("Ptrx_ADOUDetails",crit);
				if(dataObj.containsTable("Ptrx_ADOUDetails")){
					Row row = dataObj.getFirstRow("Ptrx_ADOUDetails");
					adsPath = (String)row.get("ADSPATH");
				}
			}

			if(adsPath == null && !isFirstSync){
				if(!isUserOU){
					// The first query finds the owning DOMAIN_ID and the second repeats the match
					// within that domain; on a miss the domain stays 0.
					crit = new Criteria(new Column("Ptrx_ADResourceSyncDetails","ADSPATH"),ouId,0);
					dataObj = PersistenceHandler.getObjects("Ptrx_ADResourceSyncDetails",crit);
					Long domainId = 0l;
					if(dataObj.containsTable("Ptrx_ADResourceSyncDetails")){
						Row row = dataObj.getFirstRow("Ptrx_ADResourceSyncDetails");
						domainId = (Long)row.get("DOMAIN_ID");
					}

					col = new Column("Ptrx_ADResourceSyncDetails","DOMAIN_ID");
					crit = new Criteria(col, domainId,0);

					String colName =  "ADSPATH" ;
					col1 = new Column("Ptrx_ADResourceSyncDetails",colName);
					crit1 = null;
					crit1 = new Criteria(col1, new Long(ouId),0);
					crit = crit.and(crit1);

					dataObj = PersistenceHandler.getObjects("Ptrx_ADResourceSyncDetails",crit);
					if(dataObj.containsTable("Ptrx_ADResourceSyncDetails")){
						Row row = dataObj.getFirstRow("Ptrx_ADResourceSyncDetails");
						adsPath = (String)row.get("ADSPATHOFOU");
					}
				}
				else{
					//for user sync
					crit = new Criteria(new Column("Ptrx_ADGroupSyncDetails","GROUP_ID"),ouId,0);
					dataObj = PersistenceHandler.getObjects("Ptrx_ADGroupSyncDetails",crit);
					Long domainId = 0l;
					if(dataObj.containsTable("Ptrx_ADGroupSyncDetails")){
						Row row = dataObj.getFirstRow("Ptrx_ADGroupSyncDetails");
						domainId = (Long)row.get("DOMAIN_ID");
					}

					col = new Column("Ptrx_ADGroupSyncDetails","DOMAIN_ID");
					crit = new Criteria(col, domainId,0);

					String colName =  "GROUP_ID" ;
					col1 = new Column("Ptrx_ADGroupSyncDetails",colName);
					crit1 = null;
					crit1 = new Criteria(col1, new Long(ouId),0);
					crit = crit.and(crit1);

					dataObj = PersistenceHandler.getObjects("Ptrx_ADGroupSyncDetails",crit);
					if(dataObj.containsTable("Ptrx_ADGroupSyncDetails")){
						Row row = dataObj.getFirstRow("Ptrx_ADGroupSyncDetails");
						adsPath = (String)row.get("ADSPATH");
					}
				}
			}
		}
		return adsPath;
	}


	/**
	 * Removes every member row of the resource group with exactly this name and leaves the group
	 * itself. An unknown name does nothing, and if several groups share the name only the first
	 * group's members are removed.
	 */
	protected static void deleteResourcesFromGroup(String resourceGroupName)throws Exception{
		DataObject data = PersistenceHandler.getObjects("Ptrx_ResourceGroup","GROUPNAME",resourceGroupName);
		if(data.containsTable("Ptrx_ResourceGroup")){
			Long groupId = (Long)data.getFirstValue("Ptrx_ResourceGroup","GROUPID");
			data = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers","GROUPID",groupId);
			if(data.containsTable("Ptrx_ResourceGroupMembers")){
				data.deleteRows("Ptrx_ResourceGroupMembers",(Criteria)null);
				PersistenceHandler.persistence.update(data);
			}
		}
	}


	/**
	 * Collects the distinct group names from the values of resourceHash, ignoring its keys, and
	 * clears each group named domain, backslash, group. When PersistenceHandler.isPGSQL or isMSSQL
	 * is set, the backslash is written twice in the name passed on; otherwise once. A null map
	 * does nothing.
	 */
	private static void deleteResourcesFromGroup(String domainName,Hashtable resourceHash) throws Exception{
		ArrayList groupList = new ArrayList();
		if(resourceHash == null){
			return;
		}
		Enumeration en = resourceHash.keys();
		while(en.hasMoreElements()){
			String userName = (String)en.nextElement();
			String groupName = (String)resourceHash.get(userName);
			if(!groupList.contains(groupName))
				groupList.add(groupName);
		}
		int size = groupList.size();
		String grpName = null;
		for(int i=0;i<size;i++){
			grpName = (String)groupList.get(i);
			if(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL) {	
				grpName = domainName + "\\" + grpName;
			}
			else {
				grpName = domainName + "\\\\" + grpName;	
			}
			deleteResourcesFromGroup(grpName);
		}

	}


	/**
	 * Finds the user group by name, using comparator 0 unless isMSSQL or isPGSQL is set, in which
	 * case it uses comparator 2. It then clears the members of the first match.
	 */
	private static void deleteUsersFromGroup(String userGroupName)throws Exception{
		Criteria crit = null;
		if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
			crit =  new Criteria(new Column("Ptrx_UserGroup","GROUPNAME"),userGroupName,0);
		}
		else{
			crit =  new Criteria(new Column("Ptrx_UserGroup","GROUPNAME"),userGroupName,2);
		}
		DataObject data = PersistenceHandler.getObjects("Ptrx_UserGroup",crit);
		if(data.containsTable("Ptrx_UserGroup")){
			Long userGroupId = (Long)data.getFirstValue("Ptrx_UserGroup","USERGROUPID");
			deleteUsersFromGroup(userGroupId);
		}
	}

	/**
	 * Deletes every Ptrx_UserGroupMembers row of the group id; the group row itself stays.
	 */
	private static void deleteUsersFromGroup(Long userGroupId)throws Exception{
		DataObject data = PersistenceHandler.getObjects("Ptrx_UserGroupMembers","USERGROUPID",userGroupId);
		if(data.containsTable("Ptrx_UserGroupMembers")){
			data.deleteRows("Ptrx_UserGroupMembers",(Criteria)null);
			PersistenceHandler.persistence.update(data);
		}
	}


	private static void deleteUsersFromGroup(String domainName,Hashtable userHash) throws Exception{
		deleteUsersFromGroup(domainName, userHash, false);
	}

	/**
	 * Clears the members of every distinct group named among the values of userHash. With isFromOU
	 * each value is an OU group name, resolved through deleteUsersFromGroup(domainName, grpName).
	 * Otherwise the name is prefixed with the domain and a backslash, doubled when isPGSQL or
	 * isMSSQL is set, and matched against user group names.
	 */
	private static void deleteUsersFromGroup(String domainName,Hashtable userHash,boolean isFromOU) throws Exception{
		ArrayList groupList = new ArrayList();
		if(userHash == null){
			return;
		}
		Enumeration en = userHash.keys();
		while(en.hasMoreElements()){
			String userName = (String)en.nextElement();
			String groupName = (String)userHash.get(userName);
			if(!groupList.contains(groupName))
				groupList.add(groupName);
		}
		int size = groupList.size();
		String grpName = null;
		for(int i=0;i<size;i++){
			grpName = (String)groupList.get(i);
			if(isFromOU){
				deleteUsersFromGroup(domainName, grpName);
			}
			else{
				if(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL) {	
					grpName = domainName + "\\" + grpName;
				}
				else {
					grpName = domainName + "\\\\" + grpName;	
				}
				deleteUsersFromGroup(grpName);
			}
		}
	}


    /**
     * Method used to delete all the users from the specified user group name
     * @param domainName Name of the domain
     * @param grpName User group name
     * @throws Exception
     */
    public static void deleteUsersFromGroup(String domainName,String grpName) throws Exception {
        // The OU row is found by domain and group name, and its ADsPath leads to the user sync
        // row. That row's GROUP_ID is cleared directly, or the group is looked up by name when the
        // row has no GROUP_ID. Nothing is deleted when the OU row or the sync row is missing.
        String groupName = grpName;
        Column col1 = new Column("Ptrx_ADOUDetails", "DOMAINNAME");
        Criteria crit1 = new Criteria(col1,domainName,2);
        Column col2 = new Column("Ptrx_ADOUDetails", "GROUPNAME");
        Criteria crit2 = new Criteria(col2,grpName,2);
        crit2 = crit1.and(crit2);
        DataObject dataObj =  PersistenceHandler.getObjects("Ptrx_ADOUDetails",crit2);
        if(dataObj.containsTable("Ptrx_ADOUDetails")) {
            String adsPath = (String)dataObj.getFirstValue("Ptrx_ADOUDetails", "ADSPATH");
            Criteria crit3 = new Criteria(new Column("Ptrx_ADGroupSyncDetails", "ADSPATH"),adsPath,2);
            DataObject dObj = PersistenceHandler.getObjects("Ptrx_ADGroupSyncDetails", crit3);
            if (dObj.containsTable("Ptrx_ADGroupSyncDetails")) {
                Long groupId = (Long) dObj.getFirstValue("Ptrx_ADGroupSyncDetails", "GROUP_ID");
                if(null != groupId) {
                    deleteUsersFromGroup(groupId);
                }
                else {
                    deleteUsersFromGroup(groupName);
                }
            }
                        
        }
    }
    
    /**
     * Method used to get the TreeData to display in the browser from Active Directory
     * @param domainName Name of the domain from which the Tree to be built
     * @param hash Hashtable
     * @param rootKey DN of the root node
     * @param htmlContent Treedata to display in the browser
     * @param domainOUs ArrayList which holds approriate details of OUs
     * @param isTree flag to indicate if the tree or flat file needs to be built
     * @param isWithinLimit flag to indicate if the size of the Domain is within the limit
     * @return htmlContent Treedata to display in the browser
     */
    public static String getHtmlTree(String domainName,Hashtable hash,String rootKey, String htmlContent, ArrayList domainOUs,boolean isTree,boolean isWithinLimit) throws Exception {
        return getHtmlTree(domainName, hash, rootKey, htmlContent, domainOUs, isTree, isWithinLimit, false);
    }

    /**
     * Appends every OU after the root to the picker and stores each one as a Ptrx_ADOUDetails row.
     * Element i normally gets node key i+1: the root is 1, so element 1 gets 2. In sub-OU mode the
     * keys continue after the current maximum OUID. The parent key comes from the static hash when
     * the computed parent path is known; otherwise it falls back to i. Output is one of three
     * forms: text lines "key,parent,name" (with __PMP__ as separator in sub-OU mode), createNode
     * script calls, or checkbox inputs named selectedOUs whose value is the node key.
     */
    public static String getHtmlTree(String domainName,Hashtable hash,String rootKey, String htmlContent, ArrayList domainOUs,boolean isTree,boolean isWithinLimit, boolean isSubOU) throws Exception {
        String pRootKey = null;
        String pNodeName = null;
        String baseDn = null;

        rootKey = rootKey.replaceAll("LDAP://", "");
        baseDn = rootKey.substring(rootKey.indexOf("/")+1,rootKey.length());

        // Over the hard limit, nothing is stored beyond the root row that getTreeFromList already
        // wrote, and the caller's htmlContent is replaced by the message table.
        if(!isWithinLimit){
            htmlContent = "<table><tr align='left'><td  class='verificationfailed' align='left' style='padding-left:30px;'>"+I18N.getMsg("java.ActiveDirectoryUtil.DomainOULimitTitle", new Object[0])+"</td></tr>"+
                        "<tr><td class=\"login_bshad\" height=\"11\"></td></tr>"+
                        "<tr><td style=\"padding-top:10px;padding-bottom:15px;line-height:22px;\">"+I18N.getMsg("java.ActiveDirectoryUtil.DomainOULimitMessage", new Object[0])+"</td></tr>"+
                        "<tr><td class=\"login_bshad\" height=\"11\"></td></tr>"+
                        "</table>";
            return htmlContent;

        }

        StringBuilder sb = new StringBuilder();
        int maxOUid = 0;
        // Sub-OU imports add to the existing rows instead of replacing them, so keys start after
        // MAX(OUID) and baseDn is cut back to its first DC= component.
        if(isSubOU && "true".equals(System.getProperty("subou.enabled"))) {
            maxOUid = getMaxOUId(domainName);
            baseDn = baseDn.substring(baseDn.toUpperCase().indexOf("DC="), baseDn.length());
        }


        for(int i=1;i<domainOUs.size();i++) {
            Properties propObject = (Properties)domainOUs.get(i);
            String nodeName = propObject.getProperty("name");
            pNodeName = nodeName;
            String adsPath = propObject.getProperty("adsPath");
            pRootKey = adsPath;
            String groupName = adsPath;

            groupName = groupName.replaceAll("LDAP://", "");
            groupName = groupName.replaceAll(baseDn,"");

            groupName = groupName.substring(groupName.indexOf("/")+1,groupName.length());

            groupName = groupName.replaceAll(",OU=","@");
            groupName = groupName.replaceAll(", OU=","@");
            groupName = groupName.replaceAll("OU=","");
            groupName = groupName.replaceAll(",CN=","@");
            groupName = groupName.replaceAll(", CN=","@");
            groupName = groupName.replaceAll("CN=","");
            groupName = groupName.replaceAll(",", "");

            groupName = groupName+"@"+domainName;

            // Keys are strings because they are written into the markup and parsed back with new
            // Long when stored.
            String nodeKey = ""+(i+1);
            if(isSubOU && "true".equals(System.getProperty("subou.enabled"))) {
                nodeKey = ""+(maxOUid + i);
            }
            String parentKey = ""+i;
            String parent = getParent(adsPath);
            // When the parent path is already known, its key is used and this node's own path is
            // registered so that its children can find it. When the parent is unknown, the parent
            // path is registered under i and i becomes the parent key; this node's own path is
            // then not registered.
            if(hash.containsKey(parent)){
                parentKey = (String)hash.get(parent);
                hash.put(adsPath,nodeKey);

            }else{
                hash.put(parent,""+i);
            }
            if(parentKey != null) {
                try{
                    // A failed insert is printed, and the node is still written into the markup.
                    addADOUDetails(nodeKey, domainName, adsPath, parentKey, nodeName, groupName);
                } catch(Exception e){
                    e.printStackTrace();
                }
    
                // In tree mode with the sub-OU setting, text lines are collected in sb and added
                // after the loop; without that setting, each node becomes a createNode call
                // appended at once.
                if(isTree) {
                    if("true".equals(System.getProperty("subou.enabled"))) {
                        sb.append(nodeKey);
                        if (isSubOU) {
                            sb.append("__PMP__");
                        } else {
                            sb.append(",");
                        }
                        sb.append(parentKey);
                        if (isSubOU) {
                            sb.append("__PMP__");
                        } else {
                            sb.append(",");
                        }
                        // escapeQuote only backslash-escapes single quotes, which is all the
                        // text-line format receives; the script form uses escapeJsString instead.
                        sb.append(escapeQuote(nodeName));
                        sb.append("\n");
                    } else {
                        htmlContent += "<script>createNode('"+escapeJsString(nodeName)+"','"+nodeKey+"','"+parentKey+"','"+nodeKey+"',"+false+");</script>";
                    }
                    
                } else {
                    // Flat mode shows the HTML-escaped derived group name next to a checkbox whose
                    // value is the node key; the importers later turn that key back into a path.
                    if("true".equals(System.getProperty("subou.enabled"))) {
                        sb.append("<br><input type=\"checkbox\" name=\"selectedOUs\" value=\"");
                        sb.append(nodeKey);
                        sb.append("\"/>");
                        sb.append(escapeHtml(groupName));
                    } else {
                        htmlContent += "<br><input type=\"checkbox\" name=\"selectedOUs\" value=\""+nodeKey+"\"/>"+escapeHtml(groupName);
                    }
                }
            }
        }
        // Only the sub-OU setting fills sb, so its content is added only in that case.
        if("true".equals(System.getProperty("subou.enabled"))) {
            htmlContent = htmlContent+sb.toString();
        }
        
        return htmlContent;
    }
    
    /**
     * Returns the highest OUID stored for domain names matching the value under SQL LIKE, or 0.
     * With no rows, MAX yields SQL NULL, getString returns null and Integer.parseInt throws; the
     * exception is caught and printed, and the result stays 0. The result set is closed in
     * finally.
     */
    public static int getMaxOUId(String domainName) throws Exception {
        int maxOUId = 0;
        if(domainName != null) {
            QueryUtil quObj = new QueryUtil();
            ArrayList<Object> params = new ArrayList<>();

            ResultSet rs = null;
            try {
                String query = "SELECT MAX(OUID) AS OUID from Ptrx_ADOUDetails where DOMAINNAME LIKE ?";
                params.add(domainName);
                rs = quObj.executeQuery(query, params);
                while(rs.next()) {
                    String maxStr = rs.getString("OUID");
                    maxOUId = Integer.parseInt(maxStr);
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            } finally {
                quObj.safeClose(rs);
            }
        }
        return maxOUId;
    }
    
    private static String getLDAPString(String adsPath){
        
        int lastIndex = 0;
        boolean iterate = true;
        String  ldapString = null;

        while(iterate) {
        	lastIndex = adsPath.lastIndexOf('/');
        	char charAtPrevPos = adsPath.charAt(lastIndex-1);    
        	if(charAtPrevPos == '\\') {
                adsPath = adsPath.substring(0,lastIndex - 1);
                iterate = true;
            } else { 
          	iterate = false;
            ldapString = adsPath.substring(0,lastIndex + 1);
            }
            
        }        
    	
    	return ldapString;
    }
    private static String getParentString(String adsPath){
        
        int firstIndex = adsPath.indexOf(',');
        
        String parentPath = adsPath.substring(firstIndex + 1) ;
        
        if(firstIndex > 0) {
            
           char charAtPrevPos = adsPath.charAt(firstIndex - 1);
           
           while(charAtPrevPos == '\\') {
               
               firstIndex = parentPath.indexOf(',');
               
               charAtPrevPos = parentPath.charAt(firstIndex - 1);
               
               parentPath = parentPath.substring(firstIndex + 1) ;              
               
           }
	
	
        }
     
        return parentPath;
    }
    
    private static String getParent(String adsPath){
        
        String ldapString = getLDAPString(adsPath);
        
        String parentPath = getParentString(adsPath);
        
        String parent = ldapString + parentPath ;
    
        return parent;
    }
    
    /**
     * Method used to store the details of an OU, unless an OU with the same id already exists in the domain
     * @param ouId Id of the OU node
     * @param domainName Name of the domain
     * @param adsPath ADS path of the OU
     * @param parentKey Id of the parent node
     * @param nodeName Name of the OU node
     * @param groupName Group name derived from the OU path
     * @throws Exception
     */
    public static void addADOUDetails(String ouId, String domainName, String adsPath, String parentKey, String nodeName, String groupName) throws Exception {
        // ouId and parentKey must be numeric strings. The duplicate check matches domain and OUID,
        // and an existing row is never updated. The new row is added to a DataObject loaded from
        // the whole table and written with PersistenceHandler.update.
        Column column = new Column("Ptrx_ADOUDetails", "DOMAINNAME");
        Criteria crit = new Criteria(column, domainName, 2);
        String adsPathForChecking = null;
        DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ADOUDetails",(Criteria) null);
        Criteria cr1 = new Criteria(new Column("Ptrx_ADOUDetails", "OUID"),ouId,0);
        cr1 = crit.and(cr1);
        DataObject dataObj1 = PersistenceHandler.getObjects("Ptrx_ADOUDetails", cr1);
        
        if(dataObj1.containsTable("Ptrx_ADOUDetails")) {
            Row r = dataObj1.getFirstRow( "Ptrx_ADOUDetails" );
            adsPathForChecking = (String)r.get("ADSPATH");
        }
        if(adsPathForChecking == null){
            Row row=new Row("Ptrx_ADOUDetails");
            row.set("OUID",new Long(ouId));
            row.set("PARENTID",new Long(parentKey));
            row.set("DOMAINNAME",domainName);
            row.set("ADSPATH",adsPath);
            row.set("NODENAME",nodeName);
            row.set("GROUPNAME",groupName);
            dataObj.addRow(row);
            PersistenceHandler.update(dataObj);
        }
        
    }


    /**
     *  Method used to get the ResourceGroup Id of a specified Id
     * @param resourceGroupName Name of the Resource Group
     * @param userName Login Name of the user
     * @return Resource Group Id
     * @throws Exception
     */
    public static Long getResourceGroupId(String resourceGroupName, String userName) throws Exception {
            // Returns the GROUPID of the first Ptrx_ResourceGroup row with exactly this name, or
            // null. The query condition is the group name alone.
            Long groupId = null;
            Long userId = MSPUtil.getUserId(userName, MSPUtil.getOrgIdLongFromThreadLocal());
            Table table =new Table("Ptrx_ResourceGroup");
            SelectQuery query = new SelectQueryImpl(table);
            Column col = new Column("Ptrx_ResourceGroup", "*");
            query.addSelectColumn(col);
            Column col1 = new Column("Ptrx_ResourceGroup", "GROUPNAME");
            Criteria crit = new Criteria(col1,resourceGroupName,0);
            Criteria cr1 = new Criteria(new Column("Ptrx_ResourceGroup", "USERID"),userId,0);
            query.setCriteria(crit);
            DataObject dataObj =  PersistenceHandler.persistence.get(query);
            if(dataObj.containsTable("Ptrx_ResourceGroup")) {
                   Row row = dataObj.getFirstRow("Ptrx_ResourceGroup");
                   groupId = (Long)row.get("GROUPID");
            }
            return groupId;

    }

    /**
     * Method used to add a Resource to the Resource Group
     * @param userName Login Name of the user
     * @param resourceGroupName Name of the Resource Group
     * @param resourceName Name of the Resource
     */
    public static void addResourceToGroup(String userName,String resourceGroupName,String resourceName) {
            // Adds the resource to the group only when the resource exists and userName owns it. A
            // membership row is written only if none exists yet for this group, user and resource.
            // Any failure is logged and printed, never thrown.
            try{

                log.log(Level.INFO, "ResourceName : "+resourceName);
                if(PersistenceHandler.isResourceExists(resourceName)){
                        if(PersistenceHandler.isResourceOwner(resourceName,userName)){

                                Long groupId = getResourceGroupId(resourceGroupName,userName);
                            
                                log.log(Level.INFO, "Group Id :"+groupId);

                                Long userId = null;
                                // An MSP admin working on another organisation is resolved in the
                                // MSP organisation; everyone else is resolved in the thread's
                                // organisation.
                                if(MSPUtil.isMSPAdminOnOtherOrg()) {
                                    userId = MSPUtil.getUserId(userName, MSPUtil.getMSPOrgId());
                                }
                                else {
                                    userId = MSPUtil.getUserId(userName, MSPUtil.getOrgIdLongFromThreadLocal());
                                }
                                Long resourceId = PersistenceHandler.getResourceId(resourceName,null);
                                Column col=new Column("Ptrx_ResourceGroupMembers","GROUPID");
                                Criteria crit=new Criteria(col,groupId,0);
                                // data holds every member row of the group so the new row can be
                                // added and saved through it; the narrower query decides whether
                                // the membership already exists.
                                DataObject data=PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers",crit);
                                Criteria cr1 = new Criteria(new Column("Ptrx_ResourceGroupMembers", "USERID"),userId,0);
                                Criteria cr2 = new Criteria(new Column("Ptrx_ResourceGroupMembers", "RESOURCEID"),resourceId,0);
                                crit = crit.and(cr1);
                                crit = crit.and(cr2);
                                try{
                                    DataObject dObj1 =  PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", crit);
                                    if(dObj1.isEmpty()) {
                                        Row row=new Row("Ptrx_ResourceGroupMembers");
                                        row.set("GROUPID",groupId);
                                        row.set("USERID",userId);
                                        row.set("RESOURCEID",resourceId);
                                        data.addRow(row);
                                        PersistenceHandler.persistence.update(data);
                                    }
                                }catch(Exception ex) {
                                   log.log(Level.ALL, ex.getMessage(),ex);
                                   ex.printStackTrace();
                                }
                        }
                }
            }catch(Exception e){
                log.log(Level.INFO, "Exception occurred while adding resource "+resourceName+" to the resource group "+resourceGroupName+" : "+e.getMessage() );
                e.printStackTrace();
            }
    }

    /**
     * Method used to add an User to the Password user group
     * @param userGroupName Name of the User Group
     * @param userName  Login Name of the user name
     */
    public static void addUserToUserGroup(String userGroupName,String userName){
            // Adds the user to the named group when the user exists and is not yet a member.
            // Failures are logged at INFO and swallowed.
            try{
                if(PersistenceHandler.isUserExists(userName)){

                        Long groupId = PersistenceHandler.getUserGroupId(userGroupName);
                        Long userId = MSPUtil.getUserId(userName, MSPUtil.getOrgIdLongFromThreadLocal());
                        Column col = new Column("Ptrx_UserGroupMembers","USERGROUPID");
                        Criteria crit = new Criteria(col,groupId,0);
                        Criteria crit1 = new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"),userId,0);
                        crit = crit.and(crit1);
                        DataObject data= PersistenceHandler.getObjects("Ptrx_UserGroupMembers",crit);

                        if(!data.containsTable("Ptrx_UserGroupMembers")) {
                            Row row = new Row("Ptrx_UserGroupMembers");
                            row.set("USERGROUPID", groupId);
                            row.set("USERID", userId);
                            data.addRow(row);
                            PersistenceHandler.update(data);
                        }
                }
            }catch(Exception e){
                log.log(Level.INFO,"Exception occurred while adding user "+userName+" to the user group "+userGroupName+" : "+e.getMessage());
            }
    }

    /**
     * Backslash-escapes single quotes only, and returns null for null. Used for names in the
     * comma-separated tree lines.
     */
    public static String escapeQuote(String str){
        if(str != null){
            str = str.replace("'","\\'");
            return str;
        }
            return null;
    }

    private static String escapeJsString(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                case '<': out.append("\\u003c"); break;
                case '>': out.append("\\u003e"); break;
                case '&': out.append("\\u0026"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.toString();
    }

    /**
     * Replaces the five HTML-special characters with entities; for example, R&D becomes R&amp;D.
     * Null stays null.
     */
    private static String escapeHtml(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Method used to check for the availability of the Domain and multiple Domain Controller
     * @param domainController DomainController Name
     * @param sList List of domain Controllers
     * @param domainName name of the domain
     * @param loginName Login Name of the user
     * @param password Password of the user
     * @param util Workstation discover from service desk
     * @param isSSL whether to connect over SSL
     * @return domainController DomainController Name
     * @throws Exception
     */
    public static String isDomainAvailable(String domainController, ArrayList sList, String domainName, String loginName, String password, WorkStationDiscoverUtil util,boolean isSSL) throws Exception {
        ArrayList dcList = new ArrayList();
        boolean isAuth = false;
        ADAuthenticationUtil authUtil = ADAuthenticationUtil.getInstance();
        try{
            log.log(Level.FINER,"DomainName "+domainName);
            log.log(Level.FINER,"DCNAME "+domainController);
            log.log(Level.FINER,"UserName : "+loginName);
            // If this primary check returns without throwing, the primary controller is returned
            // whatever the result; the secondaries are tried only after an exception.
            isAuth = authUtil.authenticateUserInAD(domainController,domainName, loginName, password,isSSL);
            log.log(Level.FINER,"DomainController : "+domainController);
            return domainController;
        }catch(Exception ex){
            // Returns the first secondary that authenticates. When none does, it returns the last
            // name tried, or the primary when the list is empty, so callers always get a name
            // back.
            if(!isAuth){
                int _size = sList.size();
                for(int i=0; i<_size; i++){
                    domainController = (String)sList.get(i);
                    domainController = domainController.trim();
                    try{
                        isAuth=authUtil.authenticateUserInAD(domainController,domainName, loginName, password, isSSL);
                        log.log(Level.FINER,"DomainController : "+domainController);
                        if(isAuth) 
                            return domainController;
                    }catch(Exception ex1){
                        ex1.printStackTrace();
                    }
                }
            }
        }
        return domainController;
    }
    
    static {
        ActiveDirectoryUtil.log = Logger.getLogger(ActiveDirectoryUtil.class.getName());
    }
    
    /**
     * Adds a plain Windows resource, with a null resource type.
     */
    public static boolean addResourceToPMP(final Properties props, final String resourceName, final String loginUser, final String ipAddress, final String domainName) throws Exception {
        return addResourceToPMP(props, resourceName, loginUser, ipAddress, domainName, null);
    }
    
    /**
     * Creates a resource from a directory computer entry and returns true only when a new resource
     * was added. A missing description falls back to an imported-from-domain text, and a missing
     * display name falls back to the computer name. Setting resource.description or
     * resource.displayname to "false" forces those fallbacks. If a resource with the display name
     * already exists, its description, department and location are refreshed and false is
     * returned.
     */
    public static boolean addResourceToPMP(final Properties props, final String resourceName, final String loginUser, final String ipAddress, final String domainName, final String resourceType) throws Exception {
        boolean isResourceAdded = false;
        String description = props.getProperty("description");
        String displayName = props.getProperty("displayName");
        String department = props.getProperty("department");
        String location = props.getProperty("location");
        final String userAccountControl = props.getProperty("userAccountControl");
        final String operatingSystem = props.getProperty("operatingSystem");
        boolean isResDisabled = false;
        // A disabled computer is still added; the disable bit of userAccountControl only sets its
        // flag.
        if (MSPUtil.isValid(userAccountControl)) {
            isResDisabled = isResourceDisabled(Long.valueOf(userAccountControl));
        }
        if (description == null || description.equals("") || "false".equals(System.getProperty("resource.description"))) {
            description = String.valueOf(I18N.getMsg("java.ActiveDirectoryUtil.Resource_imported_from_domain", new Object[0])) + domainName;
        }
        if (displayName == null || displayName.equals("") || "false".equals(System.getProperty("resource.displayname"))) {
            displayName = resourceName;
        }
        if (!MSPUtil.isValid(department)) {
            department = "";
        }
        if (!MSPUtil.isValid(location)) {
            location = "";
        }
        // The domain controller's resource is named after the upper-cased domain, for example EX -
        // followed by the translated controller label, so each domain has one such name.
        if ("WindowsDomain".equals(resourceType)) {
            displayName = String.valueOf(domainName.toUpperCase()) + " - " + I18N.getMsg("java.PciReportUtil.Domain_Controller", new Object[0]);
        }
        // Existence is checked by display name, which for ordinary computers is the computer name
        // unless the directory supplied a display name.
        final boolean isResourceExists = PersistenceHandler.isResourceExists(displayName);
        if (isResourceExists) {
            // For an existing resource, an empty directory value, or resource.department or
            // resource.location set to "false", brings back the stored value, so that field stays
            // as it is.
            if (!MSPUtil.isValid(department) || "false".equals(System.getProperty("resource.department"))) {
                department = ResourceUtils.getResourcePropertyValue(resourceName, "DEPARTMENT");
            }
            if (!MSPUtil.isValid(location) || "false".equals(System.getProperty("resource.location"))) {
                location = ResourceUtils.getResourcePropertyValue(resourceName, "LOCATION");
            }
            updateResourceProps(displayName, description, department, location);
            return isResourceAdded;
        }
        // New resources get the default password rule, the Default Group and the shown image path.
        final String policy = PersistenceHandler.getDefaultRule();
        // rdpPort is the standard RDP port, 3389.
        final Long rdpPort = Long.valueOf("3389");
        if ("WindowsDomain".equals(resourceType)) {
            description = I18N.getMsg("java.ActiveDirectoryUtil.Resource_added_during_discovery_of_domain", new Object[] { domainName.toUpperCase() });
            isResourceAdded = ResourceUtils.addResource(displayName, resourceName, 22L, rdpPort, null, description, policy, department, location, "WindowsDomain", "/themes/passtrix/images/Windows.gif", "Default Group", null, null, null, null, null, loginUser, ipAddress, null, null, null, null, null, null, null, null, true, true, null, domainName, null, null, isResDisabled, operatingSystem);
        }
        else {
            isResourceAdded = ResourceUtils.addResource(displayName, resourceName, 22L, rdpPort, null, description, policy, department, location, "Windows", "/themes/passtrix/images/Windows.gif", "Default Group", null, null, null, null, null, loginUser, ipAddress, null, null, null, null, null, null, null, null, true, true, null, domainName, null, null, isResDisabled, operatingSystem);
        }
        return isResourceAdded;
    }
    
    /**
     * Writes description, department and location onto the resource with this name, and saves only
     * when at least one of them differs from the stored row. All three must be non-null because
     * equals is called on them. A null name or an unknown resource does nothing.
     */
    public static void updateResourceProps(final String resourceName, final String description, final String department, final String location) throws Exception {
        if (resourceName == null) {
            return;
        }
        Criteria crit = null;
        final Column col = new Column("Ptrx_Resource", "RESOURCENAME");
        if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
            crit = new Criteria(col, (Object)resourceName, 0);
        }
        else {
            crit = new Criteria(col, (Object)resourceName, 2);
        }
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Resource", crit);
        boolean isUpdate = false;
        if (dataObj.containsTable("Ptrx_Resource")) {
            final Row row = dataObj.getFirstRow("Ptrx_Resource");
            if (!description.equals(row.get("RESOURCEDESC"))) {
                row.set("RESOURCEDESC", (Object)description);
                isUpdate = true;
            }
            if (!department.equals(row.get("DEPARTMENT"))) {
                row.set("DEPARTMENT", (Object)department);
                isUpdate = true;
            }
            if (!location.equals(row.get("LOCATION"))) {
                row.set("LOCATION", (Object)location);
                isUpdate = true;
            }
            if (isUpdate) {
                dataObj.updateRow(row);
                PersistenceHandler.update(dataObj);
            }
        }
    }
    
    public static boolean addResourceToPMP(final Properties props, final boolean isSync, final String userName, final String domainName, final String resourceName, final ADErrorDetails errDetails, final String ipAddress, final String domainController) throws Exception {
        return addResourceToPMP(props, isSync, userName, domainName, resourceName, errDetails, ipAddress, domainController, null);
    }
    
    /**
     * Adds one computer and reports the result. Returns false only when the resource already
     * existed and was not yet in the existing list, so a second report of the same existing name
     * returns true. Sync runs and the domain controller entry also return true. For every type
     * except WindowsDomain, it then queues account discovery and, unless
     * autodiscover.serviceaccount is "false", service account discovery, using the domain admin
     * credentials held in errDetails.
     */
    public static boolean addResourceToPMP(final Properties props, final boolean isSync, final String userName, final String domainName, final String resourceName, final ADErrorDetails errDetails, final String ipAddress, final String domainController, final String resourceType) throws Exception {
        ActiveDirectoryUtil.log.log(Level.INFO, "Resource Name : ", resourceName);
        boolean toRet = true;
        boolean isResourceAdded = true;
        isResourceAdded = addResourceToPMP(props, resourceName, userName, ipAddress, domainName, resourceType);
        // Progress messages and the existing list are kept only for interactive imports of
        // ordinary computers.
        if (!isSync && !"WindowsDomain".equals(resourceType)) {
            if (isResourceAdded) {
                // Progress messages are keyed domainName_RESOURCE_userName, the key that
                // importResourcesFromDomain removes at the end.
                ClientLogUtil.addImportADMessage(domainName + "_RESOURCE_" + userName, "<img src=\"/themes/passtrix/images/applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#009900;\">" + escapeHtml(resourceName) + I18N.getMsg("java.ActiveDirectoryUtil.b_Resource_imported_from_domain", new Object[0]));
                errDetails.addUserToList(resourceName);
            }
            else {
                ClientLogUtil.addImportADMessage(domainName + "_RESOURCE_" + userName, "<img src=\"/themes/passtrix/images/user_already.gif\"/>&nbsp;&nbsp;<b style=\"color:#0078ff;\">" + escapeHtml(resourceName) + I18N.getMsg("java.ADUserGroupsSync.b__Resource_already_exists", new Object[0]));
                if (!errDetails.getExistingUserList().contains(resourceName)) {
                    errDetails.addExistingUserToList(resourceName);
                    toRet = false;
                }
            }
        }
        // The WindowsDomain entry gets no queued discovery here.
        if (!"WindowsDomain".equals(resourceType)) {
            ProcessUtil.addAccountAsync(userName, domainName, resourceName, ipAddress, errDetails.getDomainAdminName(), errDetails.getDomainAdminPassword());
            final boolean addSerAcc = Boolean.parseBoolean(System.getProperty("autodiscover.serviceaccount", "true"));
            if (addSerAcc) {
                ProcessUtil.addServiceAccountAsync(userName, domainName, resourceName, domainController, ipAddress, errDetails.getDomainAdminName(), errDetails.getDomainAdminPassword());
            }
        }
        return toRet;
    }
    
    /**
     * Handles the resource import form. It resolves credentials, the controller list and the
     * selection, optionally adds the domain controller as a resource, and reads the OU list from
     * the first controller that returns one. It then runs at most one of three paths: listed
     * computer names, AD groups or selected OUs. Afterwards it stores the error details in the
     * session, removes the progress messages and saves the domain settings with the primary
     * controller.
     */
    public static String importResourcesFromDomain(final HttpServletRequest request) throws Exception {
        final String toReturn = I18N.getMsg("java.CustomImportResourcesAction.FAILURE", new Object[0]);
        final String homeDir = System.getProperty("server.home");
        final Date today = Calendar.getInstance().getTime();
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        final String datenewformat = formatter.format(today);
        final String logFileName = "/logs/import_AD_resources_error.txt";
        final String logFile = homeDir + logFileName;
        final String userName = request.getUserPrincipal().getName();
        final String ipAddress1 = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        final String prefix = "[ " + datenewformat + " ] [ " + userName + " ] [ " + ipAddress1 + " ] ";
        String domainName = request.getParameter("DOMAINNAME");
        // DOMAINNAME is required. Every later key and the stored domain use the upper-cased form.
        domainName = domainName.toUpperCase();
        String domainController = request.getParameter("DCNAME");
        final String secDCName = request.getParameter("SECDCNAME");
        String loginName = request.getParameter("LOGINNAME");
        String password = request.getParameter("PASSWORD");
        final String cUsers = request.getParameter("USERS");
        final String[] cUserGroups = AuthorizationUtil.getParameterValues(request, "CUGVALUE");
        final String[] cOUS = AuthorizationUtil.getParameterValues(request, "COUSVALUE");
        final String isUserGroup = request.getParameter("ADIMPORTTYPE");
        String day = request.getParameter("DAY");
        String min = request.getParameter("MIN");
        String hour = request.getParameter("HOUR");
        final String resId = request.getParameter("RESOURCEID");
        final String accId = request.getParameter("ACCOUNTID");
        // Without edition feature 26, the schedule is forced to zero, which means no scheduled
        // resource sync.
        if (!FeatureEditionMapper.featureEnabled((byte)26)) {
            day = "0";
            min = "0";
            hour = "0";
        }
        final String ignoreDisabled = request.getParameter("IGNOREDISABLED");
        boolean importDisabled = true;
        if ("true".equals(ignoreDisabled)) {
            importDisabled = false;
        }
        long resourceId = 0L;
        long accountId = 0L;
        if (resId != null) {
            resourceId = Long.parseLong(resId);
        }
        if (accId != null) {
            accountId = Long.parseLong(accId);
        }
        // A stored resource account replaces the typed credentials for every directory call in
        // this import.
        if (resourceId != 0L && accountId != 0L) {
            final long passwdId = PersistenceHandler.getPasswordId(accountId);
            loginName = ResourceUtils.getAccountName(passwdId);
            password = PersistenceHandler.getPassword(passwdId);
        }
        boolean isDomainUpdate = false;
        boolean isGroup = false;
        boolean isCSV = false;
        boolean isGroupCSV = false;
        boolean isOuCsv = false;
        boolean isSSL = false;
        String connection_mode = request.getParameter("connection_mode");
        // SSL for this form comes from the ISSSL parameter, parsed as a Boolean, so only "true" in
        // any letter case enables it.
        connection_mode = request.getParameter("ISSSL");
        if (connection_mode != null) {
            isSSL = new Boolean(connection_mode);
        }
        ArrayList<String> selectedOUs = new ArrayList<String>();
        final String[] sOUArray = AuthorizationUtil.getParameterValues(request, "selectedOUs");
        ActiveDirectoryUtil.log.log(Level.INFO, "Selected OUS : " + sOUArray);
        if (sOUArray != null && sOUArray.length > 0) {
            for (int i = 0; i < sOUArray.length; ++i) {
                selectedOUs.add(sOUArray[i]);
            }
        }
        String[] userGrpList = null;
        userGrpList = AuthorizationUtil.getParameterValues(request, "_USERGROUPS");
        final ArrayList sList = new ArrayList();
        // Secondary controllers are a comma-separated list, and each name is trimmed.
        if (secDCName != null) {
            final StringTokenizer st = new StringTokenizer(secDCName, ",");
            while (st.hasMoreElements()) {
                String _dc = (String)st.nextElement();
                _dc = _dc.trim();
                sList.add(_dc);
            }
        }
        String[] cUserGroupsArray = null;
        String[] cOUsArray = null;
        // Group names from the CSV field replace the picked groups and set the import type to
        // GROUPS_CSV.
        if (cUserGroups != null) {
            if (cUserGroups.length != 0) {
                userGrpList = cUserGroups;
                isGroupCSV = true;
            }
        }
        // OU names from the CSV field set the import type to OU_CSV and later replace the picked
        // OUs.
        if (cOUS != null) {
            if (cOUS.length != 0) {
                cOUsArray = cOUS;
                isOuCsv = true;
            }
        }
        // errDetails collects the per-computer results and carries the admin credentials used by
        // the asynchronous account discovery in addResourceToPMP.
        final ADErrorDetails errDetails = new ADErrorDetails(domainName, userName);
        errDetails.setDomainAdminName(loginName);
        errDetails.setDomainAdminPassword(password);
        request.setAttribute("_IS_NOT_AD_IMPORT", (Object)"true");
        ClientLogUtil.addImportADMessage(domainName + "_RESOURCE_" + userName, I18N.getMsg("java.ActiveDirectoryUtil.Importing_computers_from_domain_started", new Object[0]));
        final boolean addSerAcc = Boolean.parseBoolean(System.getProperty("autodiscover.serviceaccount", "true"));
        // With service accounts enabled and no stored resource account, the primary controller
        // itself is added as a WindowsDomain resource before the import.
        if (addSerAcc && resourceId == 0L) {
            final Properties props = ADUserGroupsSync.getResourceProperties(domainName, domainController, domainController, loginName, password, isSSL);
            addResourceToPMP(props, false, userName, domainName, domainController, errDetails, ipAddress1, domainController, "WindowsDomain");
        }
        ArrayList list = new ArrayList();
        final WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
        String errorMsg = "";
        final String primaryDC = domainController;
        try {
            if ("true".equals(System.getProperty("subou.enabled"))) {
                list = util.getOrgUnitsInDomain(domainName, domainController, loginName, password, isSSL, true);
            }
            else {
                list = util.getOrgUnitsInDomain(domainName, domainController, loginName, password, isSSL, false);
            }
        }
        catch (Exception ex) {}
        // Secondary controllers are tried in order until one returns OUs. domainController then
        // names the controller that answered, or the last one tried, and the imports below use it;
        // updateDomainDetails still saves primaryDC.
        if (list == null || (list != null && list.isEmpty())) {
            for (int _size = sList.size(), k = 0; k < _size; ++k) {
                domainController = (String)sList.get(k);
                domainController = domainController.trim();
                try {
                    if ("true".equals(System.getProperty("subou.enabled"))) {
                        list = util.getOrgUnitsInDomain(domainName, domainController, loginName, password, isSSL, true);
                    }
                    else {
                        list = util.getOrgUnitsInDomain(domainName, domainController, loginName, password, isSSL, false);
                    }
                }
                catch (Exception ex2) {}
                if (list != null && !list.isEmpty()) {
                    break;
                }
            }
        }
        ActiveDirectoryUtil.log.log(Level.INFO, "Check for import ous from the first screen");
        final int OrgUnitCount = list.size();
        boolean isTree = true;
        // CSV OU names are mapped to stored OU ids through getSelectedOUsArray.
        if (cOUsArray != null) {
            selectedOUs = getSelectedOUsArray(cOUsArray, domainName);
        }
        ActiveDirectoryUtil.log.log(Level.INFO, "DomainController ..." + domainController);
        final ArrayList cUserList = new ArrayList();
        if (cUsers != null) {
            final StringTokenizer st2 = new StringTokenizer(cUsers, ",");
            while (st2.hasMoreTokens()) {
                String usr = st2.nextToken();
                usr = usr.trim();
                cUserList.add(usr);
            }
        }
        // Order of precedence: listed computers first, then groups (chosen by ADIMPORTTYPE
        // USERGROUPS or by any group names), then selected OUs. When none of these is present,
        // nothing is imported.
        if (!cUserList.isEmpty()) {
            request.setAttribute("ADIMPORT", (Object)"RUNNING");
            isDomainUpdate = importResourcesFromCSR(userName, domainName, domainController, loginName, password, errDetails, cUserList, ipAddress1, isSSL);
            isCSV = true;
        }
        else if ((isUserGroup != null && isUserGroup.equals("USERGROUPS")) || (userGrpList != null && userGrpList.length > 0)) {
            importResourcesFromGroups(false, userName, domainName, domainController, loginName, password, errDetails, userGrpList, ipAddress1, isSSL, importDisabled);
            isGroup = true;
        }
        else if (!selectedOUs.isEmpty()) {
            // The flat-list threshold here defaults to 50, not the 250 used when the picker was
            // built. Above it, the OUs are imported with isTree false.
            int ouCountProp = 50;
            try {
                final String ouCountStr = System.getProperty("domain.ou.count");
                if (ouCountStr != null) {
                    ouCountProp = Integer.parseInt(ouCountStr);
                }
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
                ouCountProp = 50;
            }
            if (OrgUnitCount > ouCountProp) {
                isTree = false;
            }
            importResourcesFromOUs(false, userName, domainName, domainController, loginName, password, errDetails, selectedOUs, ipAddress1, isSSL, isTree, true, importDisabled);
        }
        errDetails.toString();
        // The session key _IMPORT_ERROR_<domain>_RESOURCE_<user> lets the result page read the
        // counts and lists gathered in errDetails.
        request.getSession().setAttribute("_IMPORT_ERROR_" + domainName + "_RESOURCE_" + userName, (Object)errDetails);
        ClientLogUtil.removeADImportMessage(domainName + "_RESOURCE_" + userName);
        // The domain settings are saved whatever the chosen path returned, because the flag is set
        // to true just before the check.
        isDomainUpdate = true;
        if (isDomainUpdate) {
            // Blank credentials are saved when a stored account is used; updateDomainDetails
            // resolves the account again itself.
            if (resourceId != 0L && accountId != 0L) {
                loginName = "";
                password = "";
            }
            updateDomainDetails(true, userName, domainName, primaryDC, loginName, password, resourceId, accountId, secDCName, day, hour, min, userGrpList, selectedOUs, isGroup, isCSV, false, isGroupCSV, isOuCsv, isSSL, null, isTree, ipAddress1, importDisabled);
        }
        // The user's import status ends as COMPLETED on this path.
        PersistenceHandler.resetADImportUserStatus(userName, "COMPLETED");
        return toReturn;
    }
    
    /**
     * Maps CSV OU entries to stored OU ids of the domain. Each entry, after the conversion below,
     * is matched as a substring of every stored ADSPATH, so OU=Sales, also selects the OUs nested
     * under Sales. An entry without a backslash is used as typed. Returns the OUIDs as strings;
     * the list is empty when nothing matches or usArray is null.
     */
    private static ArrayList<String> getSelectedOUsArray(final String[] usArray, final String domainName) throws Exception {
        final ArrayList<String> selectedOUsList = new ArrayList<String>();
        final ArrayList<String> oUsList = new ArrayList<String>();
        if (usArray != null) {
            for (int len = usArray.length, i = 0; i < len; ++i) {
                String ou = usArray[i];
                // A backslash-separated OU path is turned into its OU=...,OU=..., form, innermost first
                final String[] arr = ou.split("\\\\");
                if (arr != null && arr.length > 1) {
                    final int len1 = arr.length;
                    ou = "";
                    for (int j = len1 - 1; j > -1; --j) {
                        // Example: Sales\Team becomes OU=Team,OU=Sales, with the trailing comma.
                        ou = String.valueOf(ou) + "OU=" + arr[j] + ",";
                    }
                }
                oUsList.add(ou);
            }
        }
        // Only OU rows written for this domain by the picker are candidates, so OUs never shown in
        // the picker cannot be selected from the CSV.
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ADOUDetails", "DOMAINNAME", (Object)domainName);
        if (dataObj.containsTable("Ptrx_ADOUDetails")) {
            final Iterator iter = dataObj.getRows("Ptrx_ADOUDetails");
            while (iter.hasNext()) {
                final Row row = (Row)iter.next();
                final String nodeName = (String)row.get("ADSPATH");
                if (isInOUList(oUsList, nodeName)) {
                    selectedOUsList.add(String.valueOf((Long)row.get("OUID")));
                }
            }
        }
        return selectedOUsList;
    }
    
    /**
     * Imports computers listed by name. Each name that is not white- or blacklisted is searched by
     * cn among computer objects, and the first cn found is imported. It counts as imported when
     * addResourceToPMP returns true and as existing otherwise. A name that is not found is
     * reported, audited as failed and counted. Returns true once at least one name was found in
     * the directory.
     */
    public static boolean importResourcesFromCSR(final String userName, final String domainName, final String domainController, final String loginName, final String password, final ADErrorDetails errDetails, final ArrayList cUserList, final String ipAddress, final boolean isSSL) throws Exception {
        boolean isDomainUpdate = false;
        final PMPLdapContext pContext = ADUserGroupsSync.createPMPLdapContext(domainName, domainController, loginName, password, isSSL);
        // The status is set to RUNNING only after the LDAP context is created, so a connection
        // failure leaves the status untouched.
        PersistenceHandler.resetADImportUserStatus(userName, "RUNNING");
        final int uSize = cUserList.size();
        int resourceCount = 0;
        int failedResCount = 0;
        int alreadyExistCount = 0;
        for (int i = 0; i < uSize; ++i) {
            final String computerName = (String)cUserList.get(i);
            if (!isWhiteOrBlackListed(computerName, userName, ipAddress)) {
                // The name is escaped before it enters the filter, so characters such as * or (
                // match literally.
                final String filter = "(&(cn=" + escapeLdapFilterValue(computerName) + ")(objectClass=computer)(objectCategory=computer))";
                final NamingEnumeration answer = pContext.getNamingEnumeration(filter);
                ArrayList memberList = new ArrayList();
                memberList = pContext.getPropertyListFromDomain(answer, "cn");
                if (memberList != null && !memberList.isEmpty()) {
                    final String computer = (String)memberList.get(0);
                    // The name as stored in the directory is checked against the lists a second
                    // time.
                    if (computer != null && isWhiteOrBlackListed(computer, loginName, ipAddress)) {
                        continue;
                    }
                    WorkStationDiscoverUtil.getInstance();
                    final Properties props = ADUserGroupsSync.getResourceProperties(domainName, domainController, computer, loginName, password, isSSL);
                    if (addResourceToPMP(props, false, userName, domainName, computer, errDetails, ipAddress, domainController)) {
                        ++resourceCount;
                    }
                    else {
                        ++alreadyExistCount;
                    }
                    isDomainUpdate = true;
                }
                else {
                    ClientLogUtil.addImportADMessage(domainName + "_RESOURCE_" + userName, "<img src=\"/themes/passtrix/images/not_applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#ff0000;\">" + escapeHtml(computerName) + I18N.getMsg("java.ActiveDirectoryUtil.b_Failed_to_import_the", new Object[0]));
                    PersistenceHandler.resourceAudit(computerName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.importResourceFailed);
                    errDetails.addFailedUserToList(computerName);
                    ++failedResCount;
                }
            }
        }
        errDetails.setImportedUserCount(resourceCount);
        errDetails.setExistingUserCount(alreadyExistCount);
        errDetails.setFailedUserCount(failedResCount);
        return isDomainUpdate;
    }
    
    // Escapes the characters that have a meaning in an LDAP search filter (RFC 4515)
    private static String escapeLdapFilterValue(final String value) {
        if (value == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        for (final char c : value.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


	/**
	 * This method is used for importing the resources from selected domain's userGroups 
	 * @param isSync
	 * @param domainName
	 * @param domainController
	 * @param loginName
	 * @param password
	 * @param errDetails
	 * @param userGrpList
	 * @param ipAddress
	 * @param importDisabled
	 * @throws Exception
	 */
	public static boolean importResourcesFromGroups (boolean isSync, String userName, String domainName, String domainController, String loginName,String password, ADErrorDetails errDetails, String[]userGrpList, String ipAddress,final boolean isSSL,boolean importDisabled) throws Exception{

		boolean isDomainUpdate = false;
		ArrayList resourceGroups= new ArrayList();
		// Listed group names are dropped before the directory query, and groups are checked again
		// when the membership comes back.
		if(userGrpList!=null){
			int size = userGrpList.length;
			for(int i=0;i<size;i++){
				if(!isWhiteOrBlackListed(userGrpList[i], loginName, ipAddress)){
					resourceGroups.add(userGrpList[i]);
				}
			}
		}
		if(!isSync)PersistenceHandler.resetADImportUserStatus(userName,"RUNNING");
		// ADUserGroupsSync reads the membership of the kept groups and returns it grouped by group
		// name.
		DomainUserGroupDetails dugDetails = ADUserGroupsSync.createResourceGroupFromDomain(domainName, domainController, loginName, password,resourceGroups,isSSL);
		// An empty result outside sync is reported as an error and resets the user's status to
		// NOTSTARTED; during sync an empty result just imports nothing.
		if(dugDetails.getUserGroupNameList().isEmpty()&&!isSync){
			String toRet = I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the",new Object []{});
			errDetails.setErrorMessage(toRet);
			ClientLogUtil.addImportADMessage(domainName+"_"+userName, I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the",new Object []{}));
			ClientLogUtil.removeADImportMessage(domainName+"_RESOURCE_"+userName);
			PersistenceHandler.resetADImportUserStatus(userName,"NOTSTARTED");
		}else{
			int userCount=0;
			int failedUserCount=0;
			int alreadyExistingUserCount=0;
			if(!isSync)PersistenceHandler.resetADImportUserStatus(userName,"RUNNING");
			ArrayList resourceGroupList = dugDetails.getUserGroups();
			if(resourceGroupList!=null && !resourceGroupList.isEmpty()){
				int ugCount = resourceGroupList.size();
				for(int i=0;i<ugCount;i++){
					String resourceGroupName=(String)resourceGroupList.get(i);
					if(!isWhiteOrBlackListed(resourceGroupName, userName, ipAddress)){
						log.log(Level.INFO,"ResourceGroup Name : "+resourceGroupName);
						ArrayList resourceList=dugDetails.getUsersFromGroup(resourceGroupName);
						if(resourceList!=null && !resourceList.isEmpty()){
							int uCount=resourceList.size();
							// Before re-adding, the local group domain\group loses all its members
							// so it mirrors the current AD membership. This name always uses a
							// single backslash.
							if(uCount>0){
								deleteResourcesFromGroup(domainName+"\\"+resourceGroupName);
							}
							for(int j=0;j<uCount;j++){
								String resource = (String)resourceList.get(j);
								if(!isWhiteOrBlackListed(resource, userName, ipAddress)){
									isDomainUpdate = true;//to update AD domain update time
									boolean isSuccess;
									// addStatus 2 means not attempted (a disabled computer while
									// disabled ones are ignored), 1 means newly added and 0 means
									// already present.
									int addStatus = 2;
									Properties props = ADUserGroupsSync.getResourceProperties(domainName,domainController,resource,loginName,password,isSSL);
									boolean isDisabled = false ;
									String userAccountControl = props.getProperty("userAccountControl");
									if(MSPUtil.isValid(userAccountControl)){
										isDisabled = isResourceDisabled(Long.parseLong(userAccountControl));
									}
									// importDisabled true imports every computer; false skips
									// those with the disable bit set.
									if(importDisabled || !isDisabled){
										isSuccess = addResourceToPMP(props,resource,userName, ipAddress, domainName);
										addStatus = isSuccess ? 1 : 0;
									}
									// Every existing resource, new or old, gets account discovery,
									// optional service account discovery and a refreshed disabled
									// flag, even when the add was skipped because the computer is
									// disabled.
									if(PersistenceHandler.isResourceExists(resource)){
										ProcessUtil.addAccountAsync(userName,domainName,resource,ipAddress,loginName,password);
										boolean addSerAcc=Boolean.parseBoolean(System.getProperty("autodiscover.serviceaccount", "true"));
										if(addSerAcc){
											ProcessUtil.addServiceAccountAsync(userName,domainName,resource,domainController,ipAddress,loginName,password);													
										}
										updateIsResDisabled(resource, props);
									}
									if(addStatus==1){
										userCount++;
										if (!isSync){
											ClientLogUtil.addImportADMessage(domainName+"_RESOURCE_"+userName,"<img src=\"/themes/passtrix/images/applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#009900;\">"+escapeHtml(resource)+I18N.getMsg("java.ADUserGroupsSync.b_Imported_from_domain",new Object []{}));
										}
										String groupName = resourceGroupName;
										if(groupName!=null){
											// Group membership uses the group name prefixed with
											// the domain, because isFromOU is false.
											createResourceGroup(userName,resource,groupName,domainName,ipAddress,true,false);
											errDetails.addUserToList(groupName,resource);
										}						
									}
									else if(addStatus==0){
										if(!isSync){
											ClientLogUtil.addImportADMessage(domainName+"_RESOURCE_"+userName,"<img src=\"/themes/passtrix/images/user_already.gif\"/>&nbsp;&nbsp;<b style=\"color:#0078ff;\">"+escapeHtml(resource)+I18N.getMsg("java.ADUserGroupsSync.b__Resource_already_exists",new Object []{}));
										}
										String groupName = resourceGroupName;
										if(groupName!=null){
											createResourceGroup(userName,resource,groupName,domainName,ipAddress,true,false);
											errDetails.addUserToList(groupName,resource);
										}
										// An existing computer is counted once, even if it appears
										// in several groups.
										if(!errDetails.getExistingUserList().contains(resource)){	
											errDetails.addExistingUserToList(resource);
											alreadyExistingUserCount++;
										}
									}
								}
							}
						}
					}
				}
			}

			errDetails.setImportedUserCount(userCount);
			errDetails.setExistingUserCount(alreadyExistingUserCount);
			errDetails.setFailedUserCount(failedUserCount);
		}
		return isDomainUpdate;
	}


	/**
	 * This method is used for importing the resources from selected domain  
	 * @param isSync
	 * @param domainName
	 * @param domainController
	 * @param loginName
	 * @param password
	 * @param errDetails
	 * @param selectedOUs
	 * @param ipAddress
	 * @throws Exception
	 */
	public static boolean importResourcesFromOUs (boolean isSync,String userName, String domainName, String domainController, String loginName,String password, ADErrorDetails errDetails, ArrayList selectedOUs, String ipAddress,final boolean isSSL, boolean isTree,boolean isFirstSync,boolean importDisabled) throws Exception {

		boolean isDomainUpdate=false;
		java.util.Hashtable groupHash = new Hashtable();
		String[] adsPaths = null;
		if(selectedOUs!=null){
			int len = selectedOUs.size();
			adsPaths = new String[len];
			for(int i=0;i<len;i++){
				String adsPath=null;
				// On a first sync the selections are OU ids that are turned into paths; on later
				// syncs they already are paths.
				if(isFirstSync){
					adsPath = getADSPath(domainName,(String)selectedOUs.get(i),false,isFirstSync);
				}else{
					adsPath = (String)selectedOUs.get(i);
				}
				String nodeName = "";
				// With the tree picker and no sub-OU setting, groups are named by path from the
				// first-sync table. Otherwise the raw selection is looked up: by OU id on a first
				// sync, or by ADSPATHOFOU in the resource sync table later.
				if(isTree && !"true".equals(System.getProperty("subou.enabled")))
				{//When resource group tree import method is chosen
					nodeName = getNodeName(domainName,adsPath,true);
				}else{
					nodeName=getNodeName( isSync,domainName,(String)selectedOUs.get(i),false,false,isFirstSync);
				}
				adsPaths[i]=adsPath;
				// groupHash maps each path to its group name and leaves out entries with a null
				// name or path; adsPaths keeps every slot, and a slot may be null.
				if(nodeName!=null && adsPath!=null)groupHash.put(adsPath,nodeName);
			}
		}
		// The directory reads and group creation happen in ADUserGroupsSync, which also decides
		// whether the domain counts as updated.
		isDomainUpdate = ADUserGroupsSync.createResourceGroupFromOUs(isSync,userName, domainName,domainController, loginName,password, ipAddress,groupHash,adsPaths,errDetails,isSSL,isTree,importDisabled);
		if(!isSync)PersistenceHandler.resetADImportUserStatus(userName,"RUNNING");
		log.log(Level.INFO,"Group Hash : {0}",groupHash);
		return isDomainUpdate;
	}



	/**
	 * Import the ADUsers from the selected AD groups
	 * @param request
	 * @param sList
	 * @param errDetails
	 * @param prefix
	 * @param isSuccess
	 * @param message
	 * @throws Exception
	 */

	public static boolean importADGroupUsers(final HttpServletRequest request,final ArrayList sList,final ADErrorDetails errDetails,String prefix,boolean isSuccess,String message) throws Exception{

		String toRet = "SUCCESS";
		boolean isDomainUpdate = false;
		boolean isEmail = errDetails.isEmailNotify();
		// The request attribute marks the request as not being a plain import.
		request.setAttribute("_IS_NOT_AD_IMPORT","true");
		String userName = (request.getUserPrincipal().getName());
		String domainController = request.getParameter("DCNAME");
		final String domainName = request.getParameter("DOMAINNAME");
		String loginName = request.getParameter("LOGINNAME");
		String password = request.getParameter("PASSWORD");
		final String resId=request.getParameter("RESOURCEID");
		final String accId=request.getParameter("ACCOUNTID");
		long resourceId=0;
		long accountId=0;
		

		if(resId!=null){
			resourceId=Long.parseLong(resId);
		}

		if (accId!=null){
			accountId=Long.parseLong(accId);
		}

		// Stored account credentials replace the typed ones.
		if (resourceId!=0 && accountId!=0){
			long passwdId=PersistenceHandler.getPasswordId(accountId);
			loginName=ResourceUtils.getAccountName( passwdId);
			password=PersistenceHandler.getPassword( passwdId );
		}

		final int serverPort = request.getServerPort();
		final String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
		String []userGrpList = null;
		userGrpList = AuthorizationUtil.getParameterValues(request,"_USERGROUPS");
		String cUserGroupsArray[] = AuthorizationUtil.getParameterValues(request,"CUGVALUE");
		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		String primaryDC = domainController;
		boolean isSSL = false;
		String connection_mode =request.getParameter("connection_mode");
		connection_mode = request.getParameter("ISSSL");
		if(connection_mode!=null)
		{
			isSSL = new Boolean(connection_mode).booleanValue();
		}
		// The working controller is chosen by authenticating against the primary and then the
		// secondaries; primaryDC is kept for the saved settings.
		domainController  = isDomainAvailable(primaryDC,sList,domainName,loginName,password, util,isSSL);
		boolean isGroupCSV = false;
		// Picked groups win; the CSV field is used only when no groups were picked.
		if(userGrpList==null) userGrpList = cUserGroupsArray;

		if(userGrpList!=null){
			final ArrayList ugList = new ArrayList();
			final int length = userGrpList.length;
			for(int i=0;i<length;i++)
			{
				ugList.add(userGrpList[i]);
			}
			log.log(Level.INFO,"Selected User Group List : "+ugList);
			request.setAttribute("_IS_NOT_AD_IMPORT","true");
			final DomainUserGroupDetails dugDetails = ADUserGroupsSync.createUserGroupFromDomain(domainName,domainController, loginName, password,ugList,isSSL);
			dugDetails.setSSLAuthentication(isSSL);
			// Reading no groups counts as an error: the message goes to errDetails and to the
			// request attribute _AD_IMPORT_ERRMSG, and the status returns to NOTSTARTED.
			if(dugDetails.getUserGroupNameList().isEmpty()){
				toRet = I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the",new Object []{});
				errDetails.setErrorMessage(toRet);
				ClientLogUtil.addImportADMessage(domainName+"_"+userName, I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the",new Object []{}));
				request.setAttribute("_AD_IMPORT_ERRMSG", toRet);
				ClientLogUtil.removeADImportMessage(domainName+"_"+userName);
				PersistenceHandler.resetADImportUserStatus(userName,"NOTSTARTED");
			}else{
				// Users are imported interactively, so isSync is false and progress messages are
				// posted.
				isDomainUpdate = importADUserGroups(false,prefix,message,errDetails,ipAddress,serverPort,userName,domainName,domainController,loginName,password,dugDetails);
			}
		}
		return isDomainUpdate;
	}

	/**
	 * Imports the selected user groups from AD
	 * @param isSync
	 * @param prefix
	 * @param message
	 * @param errDetails
	 * @param ipAddress
	 * @param serverPort
	 * @param userName
	 * @param domainName
	 * @param domainController
	 * @param loginName
	 * @param password
	 * @param dugDetails
	 * @throws Exception
	 */
	public static boolean importADUserGroups(boolean isSync,String prefix,String message, ADErrorDetails errDetails, String ipAddress, int serverPort, String userName, String domainName, String domainController,String loginName,String password,DomainUserGroupDetails dugDetails) throws Exception{

		boolean isDomainUpdate = false;
		boolean isEmail = errDetails.isEmailNotify();
		int userCount=0;
		int failedUserCount=0;
		int alreadyExistingUserCount=0;
		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		
		
		// propKey is the certificate mapping attribute. It is read once and fetched for every user
		// unless it is userPrincipalName, which is always fetched.
		final String propKey = getPropKey();

		if(!isSync)
		{
			PersistenceHandler.resetADImportUserStatus(userName,"RUNNING");
		}
		// Groups are processed in list order; before a group's users are added, the local group
		// domain\group is emptied so members removed in AD drop out.
		ADHandler adh = new ADHandler();
		final ArrayList userGroupList = dugDetails.getUserGroups();
		if(userGroupList!=null && !userGroupList.isEmpty())
		{
			final int ugCount = userGroupList.size();
			isDomainUpdate = true;//to update AD domain update time
			String policy =PersistenceHandler.getDefaultRule();
			Long defPolicyId=PersistenceHandler.getDefaultPasswordRuleId();
			for(int i=0;i<ugCount;i++)
			{
				String userGroupName=(String)userGroupList.get(i);
				if(!isWhiteOrBlackListed(userGroupName, userName, ipAddress)){
					log.log(Level.INFO,"UserGroup Name : "+userGroupName);
					ArrayList userList=dugDetails.getUsersFromGroup(userGroupName);
					if(userList!=null && !userList.isEmpty())
					{
						final int uCount=userList.size();
						if(uCount>=0)
						{
							String ugName = domainName +"\\"+userGroupName;
							// When isPGSQL or isMSSQL is set, the backslash is doubled in the name
							// used for the lookup.
							if(PersistenceHandler.isPGSQL || PersistenceHandler.isMSSQL)ugName = domainName +"\\\\"+userGroupName;
							deleteUsersFromGroup(ugName);
						}
						for(int j=0;j<uCount;j++)
						{
							String user = (String)userList.get(j);
							if(!isWhiteOrBlackListed(user, userName, ipAddress))
							{
								ArrayList<String> aList = new ArrayList<String>();
								aList.add("mail");
								aList.add("displayName");
								aList.add("givenName");
								aList.add("sn");
								aList.add("physicalDeliveryOfficeName");
								aList.add("department");
								aList.add("ADsPath");
								aList.add("userPrincipalName");
								aList.add("distinguishedName");
								aList.add("objectGUID");
								if(propKey!=null && !propKey.trim().equals("") && !propKey.toUpperCase().equals("USERPRINCIPALNAME"))
								{
									aList.add(propKey);
								}
								// The SSL flag stored on dugDetails by importADGroupUsers is
								// reused for each user lookup.
								final boolean isSSL = dugDetails.isSSLAuthentication();
								Properties props=util.getDomainUserInfo(domainName, domainController,user,loginName,password, aList, isSSL);
								String phoneFactorUserName=user;
								user = domainName+"\\"+user.toLowerCase();
								String twoFactorUser=TwoFactorAuthUtils.getTwoFactorName(user);
								String rsaUserName=twoFactorUser;
								String radiusUserName=twoFactorUser;
								// Null or empty properties mean the directory returned nothing for
								// this user, which the else branch counts as a failure.
								if(props!=null && props.size()>0 )
								{
									isDomainUpdate = true;
									String emailAddress = I18N.getMsg("java.ReportUtil.Not_Available",new Object []{});
									String firstName = user;
									String lastName =null;
									emailAddress = props.getProperty("mail");
									// Any white- or blacklisted attribute skips the user silently.
									// The nested checks run in this order: mail, sn, givenName,
									// department, office, telephone, mobile.
									if(emailAddress == null || !isWhiteOrBlackListed(emailAddress, userName, ipAddress)){
										lastName = props.getProperty("sn");
										if(lastName == null ||  !isWhiteOrBlackListed(lastName, userName, ipAddress)){
											firstName = props.getProperty("givenName");
											if(firstName == null ||  !isWhiteOrBlackListed(firstName, userName, ipAddress)){
												String department = props.getProperty("department");
												if(department == null ||  !isWhiteOrBlackListed(department, userName, ipAddress)){
													String location = props.getProperty("physicalDeliveryOfficeName");
													if(location == null ||  !isWhiteOrBlackListed(location, userName, ipAddress)){
														String landline_countrycode = null;
														String landline = props.getProperty("telephoneNumber");
														if(landline == null ||  !isWhiteOrBlackListed(landline, userName, ipAddress)){
															// Blank phone numbers count as absent, and the
															// landline wins as primary contact when both exist.
															if(landline!=null && landline.trim().equals(""))landline=null;
															String landline_ext = null;
															String mobile_countrycode = null;
															String mobile = props.getProperty("mobile");
															if(mobile == null ||  !isWhiteOrBlackListed(mobile, userName, ipAddress)){
																if(mobile!=null && mobile.trim().equals(""))mobile=null; 
																String primaryContact =null;
																if(landline!=null) 
																{
																	primaryContact = "landline";
																}
																else if (mobile!=null)
																{
																	primaryContact = "mobile";
																}
																boolean isTwoFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
																try
																{
																	String isSuccess1=null;
																	// A new user gets a generated password from the
																	// default password rule. An existing user only has
																	// contact fields and directory properties refreshed,
																	// and then falls into the already-exists branch.
																	if(!user.trim().equals("") && !PersistenceHandler.isUserExists(user) )
																	{
																		String password1=PasswordGenerator.generatePassword(defPolicyId);
																		isSuccess1=PersistenceHandler.addNewUser( user, domainName , user , emailAddress , password1 ,policy ,"Password User",department, location,serverPort,firstName,lastName,isTwoFactorEnabled,rsaUserName,isEmail,landline_countrycode,landline,landline_ext,mobile_countrycode,mobile,primaryContact,phoneFactorUserName,null,radiusUserName,false);
																	}
																	else
																	{
																		updateUserDetails(user, emailAddress,firstName,lastName,department, location);
																		addUserPrincipalName(user, propKey, props);
																	}

																	String loginUser = userName;
																	// Only an add that returned "SUCCESS" counts as
																	// imported; that path also sets the default language
																	// and stores the UPN and objectGUID.
																	if (isSuccess1 != null && isSuccess1.equals("SUCCESS"))
																	{
																		// The organisation id is read from the thread, so
																		// the call must run in the importing organisation's
																		// context.
																		Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal().toString());
																		long userId = MSPUtil.getUserId(user, orgId);
																		String langCode = PMPUtils.getConfiguration("DEFAULTUSERLANGUAGE");
																		I18NUtil.addLanguageCode(userId, langCode);
																		addUserPrincipalName(user, propKey, props);
																		addObjectGUID(user, props);
																		userCount++;
																		if (!isSync){
																			ClientLogUtil.addImportADMessage(domainName+"_"+userName,"<img src=\"/themes/passtrix/images/applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#009900;\">"+escapeHtml(user)+I18N.getMsg("java.ActiveDirectoryUtil.b_Imported_from_Active_Directory",new Object []{}));
																		}
																		// Group names here use the upper-cased domain, for
																		// example EX\Admins.
																		String groupName = domainName.toUpperCase()+"\\"+userGroupName;
																		if(groupName!=null){
																			createUserGroup(user, groupName, domainName);
																			errDetails.addUserToList(groupName,user);
																		}
																		PersistenceHandler.userAudit(user, loginUser, ipAddress, AuditConstants.userImportedfromActiveDirectory);
																	}
																	else
																	{
																		if (!isSync){
																			ClientLogUtil.addImportADMessage(domainName+"_"+userName,"<img src=\"/themes/passtrix/images/user_already.gif\"/>&nbsp;&nbsp;<b style=\"color:#0078ff;\">"+escapeHtml(user)+I18N.getMsg("java.ActiveDirectoryUtil.b__User_already_exists",new Object []{}));
																		}
																		log.log(Level.INFO,"Importing user failed "+isSuccess1);
																		// The import audit entry is written here only when
																		// the user is still absent after the attempt.
																		if (!PersistenceHandler.isUserExists(user))
																			PersistenceHandler.userAudit(user, loginUser, ipAddress, AuditConstants.userImportedfromActiveDirectory);
																		String groupName = domainName.toUpperCase()+"\\"+userGroupName;
																		if(groupName!=null){
																			createUserGroup(user, groupName, domainName);
																			errDetails.addUserToList(groupName,user);
																		}
																		// An existing user is counted once across groups.
																		if(!errDetails.getExistingUserList().contains(user)){	
																			errDetails.addExistingUserToList(user);
																			alreadyExistingUserCount++;

																		}
																	}
																}
																catch(Exception ex){
																	// A failure for one user is logged and the loop
																	// continues. The message variable is a parameter
																	// copy, so the caller does not see the new text.
																	message = I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_in_adding_users",new Object []{});
																	log.log(Level.INFO,"Import AD User : "+user+" Failed. Reason : "+ex.getMessage());
																	ex.printStackTrace();
																}
															}
														}
													}
												}
											}
										}
									}
								}
								else
								{
									log.log(Level.INFO,"Import AD User : "+user+" Failed. Unable to fetch the details from AD ");
									if (!isSync){
										ClientLogUtil.addImportADMessage(domainName+"_"+userName,"<img src=\"/themes/passtrix/images/not_applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#ff0000;\">"+escapeHtml(user)+I18N.getMsg("java.ActiveDirectoryUtil.b_Failed_to_import",new Object []{}));
									}
									errDetails.addFailedUserToList(user);
									failedUserCount++;
								}
							}
						}
					}
				}
			}
		}

		errDetails.setImportedUserCount(userCount);
		errDetails.setExistingUserCount(alreadyExistingUserCount);
		errDetails.setFailedUserCount(failedUserCount);

		return isDomainUpdate;
	}

	/**
	 * Handles the user import form. It reads the form, resolves credentials and the controller
	 * list, and reads the OU list from the first controller that returns one. It then imports
	 * either by AD groups through importADGroupUsers, or by OUs, collecting the users of each
	 * selected OU into a name-to-group table for importADUsersFromOU. When anything was imported
	 * it saves the domain settings with the primary controller; the error details end up in the
	 * session, and "SUCCESS" is returned.
	 */
	public static String importADUsers(HttpServletRequest request) throws Exception {

	
		String homeDir = System.getProperty("server.home");

		Date today = Calendar.getInstance().getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		String datenewformat = formatter.format(today);

	
		String logFileName = "/logs/import_AD_users_error.txt";
		String logFile = homeDir + logFileName;
		
		String userName = request.getUserPrincipal().getName();
		
		String ipAddress1 = request.getRemoteAddr();
		int serverPort = request.getServerPort();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		
		
		String prefix =  "[ " + datenewformat +" ] [ "+userName+" ] [ "+ ipAddress1 + " ] ";
	
		boolean isSuccess = false;
		boolean isGroup = false;
		boolean isCSV = false;
		boolean isGroupCSV = false;
		boolean isOuCsv = false;
		boolean isSSL = false;
		boolean isEmail=false;
		
		String connection_mode = request.getParameter("connection_mode");
		
		// SSL comes from ISSSL, where "true" in any letter case enables it.
		connection_mode = request.getParameter("ISSSL");
		if(connection_mode != null)
		{
			isSSL = new Boolean(connection_mode);
		}
		// SEND_EMAIL "true" sets the notify flag on errDetails, which the user adds pass to
		// addNewUser.
		String send_email=request.getParameter("SEND_EMAIL");
		if(send_email!=null && send_email.equals("true")){
			isEmail=true;
		}
		String domainName = request.getParameter("DOMAINNAME");
		domainName = domainName.toUpperCase();
		String domainController = request.getParameter("DCNAME");	
		String secDCName =request.getParameter("SECDCNAME");
		log.log(Level.INFO,"Secondary DC Name : "+secDCName);
		String day = request.getParameter("DAY");
		String min = request.getParameter("MIN");
		String hour = request.getParameter("HOUR");
		String ignoreDisabled = request.getParameter("IGNOREDISABLED");
		boolean importDisabled = true;
		if("true".equals(ignoreDisabled))
		{
			importDisabled = false;
		}
		
		String[] userGrpList = AuthorizationUtil.getParameterValues(request,"_USERGROUPS"); 
		String[] cUserGroups = AuthorizationUtil.getParameterValues(request,"CUGVALUE"); 
		String[] cOUS = AuthorizationUtil.getParameterValues(request,"COUSVALUE");
		ArrayList sList = new ArrayList();
		if(secDCName!=null)
		{
			StringTokenizer st = new StringTokenizer(secDCName,",");
			while(st.hasMoreElements())
			{
				String _dc = (String)st.nextElement();
				_dc = _dc.trim();
				sList.add(_dc);
			}
		}
		String loginName = request.getParameter("LOGINNAME");
		String password = request.getParameter("PASSWORD");	
		String resId = request.getParameter("RESOURCEID");
		String accId = request.getParameter("ACCOUNTID");
		long resourceId = 0;
		long accountId = 0;
		if(resId!=null)
		{
			resourceId = Long.parseLong(resId);
		}
		if(accId!=null)
		{
			accountId = Long.parseLong(accId);
		}
		if(resourceId!=0 && accountId!=0){
			long passwdId = PersistenceHandler.getPasswordId(accountId);
			loginName = ResourceUtils.getAccountName(passwdId);
			password = PersistenceHandler.getPassword(passwdId);
		}
		// USERS holds explicit user names; any name present makes this a CSV import.
		String[] cUsersArray  	= AuthorizationUtil.getParameterValues(request,"USERS");
		ArrayList cUserList = new ArrayList();
		if(cUsersArray != null && cUsersArray.length > 0)
		{
			for( int i=0 ; i<cUsersArray.length ; i++)
			{
				cUserList.add(cUsersArray[i]);					
			}
			isCSV = true;
		}
		String[] cUserGroupsArray = null;
		String[] cOUsArray = null;
		// CSV groups take precedence, so CSV OUs are used only when no CSV group names were sent.
		if(cUserGroups != null && cUserGroups.length != 0)
		{
			userGrpList = cUserGroups;
			isGroupCSV = true;
		}
		else if(cOUS != null && cOUS.length != 0)
		{
			cOUsArray = cOUS;
			isOuCsv = true;
		}
		// Progress messages for users are keyed domainName_userName, without the _RESOURCE_ part
		// used by resource imports.
		ADErrorDetails errDetails = new ADErrorDetails(domainName,userName);
		ClientLogUtil.addImportADMessage( domainName+"_"+userName,I18N.getMsg("java.ActiveDirectoryUtil.Importing_AD_user_started"));
		
		String message = "";
		String isUserGroup = request.getParameter("ADIMPORTTYPE");
		boolean isDomainUpdate = false;
		ArrayList orgUnitList = new ArrayList();
		
		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		String errorMsg = "";
		String primaryDC = domainController;
		try
		{
			if("true".equals(System.getProperty("subou.enabled")))
			{
				orgUnitList = util.getOrgUnitsInDomain(domainName,domainController,loginName,password,isSSL,true);		
			}
			else
			{
				orgUnitList = util.getOrgUnitsInDomain(domainName,domainController,loginName,password,isSSL,false);
			}
		}
		catch(Exception ex)
		{
		}
		
		// Fall back to the secondary domain controllers when the primary one returned nothing
		if(orgUnitList == null || (orgUnitList  != null && orgUnitList.isEmpty())){
			
			int _size = sList.size();
			for(int i=0;i<_size;i++)
			{
				domainController = (String)sList.get(i);
				domainController = domainController.trim();
				try
				{
					
					if("true".equals(System.getProperty("subou.enabled")))
					{
					
					orgUnitList = util.getOrgUnitsInDomain(domainName,domainController,loginName,password,isSSL,true);		
					}
					else
					{
					orgUnitList = util.getOrgUnitsInDomain(domainName,domainController,loginName,password,isSSL,false);
						
					}
										
				}
				catch(Exception ex)
				{
				}
				if(orgUnitList  != null && !orgUnitList.isEmpty())
				break;
			}
		}
		log.log(Level.INFO,"DomainController..."+domainController);
		ArrayList userlist = new ArrayList();
	    int OrgUnitCount = orgUnitList.size();
	    boolean isTree = true;
	    
	   
		
		int count = 0;
			String userName1 = request.getUserPrincipal().getName();
			ArrayList<String> selectedOUList = new ArrayList<String>();
			
			// The group path runs when ADIMPORTTYPE is USERGROUPS or any group name arrived;
			// everything else is treated as an OU import.
			if((isUserGroup != null && isUserGroup.equals("USERGROUPS")) || (userGrpList != null && userGrpList.length > 0))
			{
				errDetails.setEmailNotify(isEmail);
				isDomainUpdate = importADGroupUsers(request,sList,errDetails,prefix,isSuccess,message);
				isGroup = true;
				log.log(Level.INFO,"Domain Update : "+isDomainUpdate);
			}
			else
			{
				request.setAttribute("_IS_NOT_AD_IMPORT", "true");   
				String[] selectedOUs = AuthorizationUtil.getParameterValues(request,"selectedOUs");
				// Without picked OUs, CSV OU names are mapped to OU ids; a null CSV list gives an
				// empty selection.
				if(selectedOUs == null)
				{
					ArrayList sOUsList = getSelectedOUsArray(cOUsArray, domainName);
					int len = sOUsList.size();
					selectedOUs = new String[len];
					int i =0;
					for(Iterator iter = sOUsList.iterator();iter.hasNext();)
					{
						String _sou = (String)iter.next();
						selectedOUs[i] = _sou;
						i++;
					}
				}
		Hashtable<String , String>groupHash = new Hashtable<String , String>();  
		HashMap<String ,String > ldapStrMap = new HashMap<String ,String > ();
		if(selectedOUs !=null){
		        int len =selectedOUs.length;
				for(int i =0;i< len;i++){
    			// Selections are OU ids from the first-sync table. Each is replaced in place by
    			// its path, and the path-to-group-name pairs go to groupHash and to errDetails for
    			// addADSyncDetails.
    			String adsPath =getADSPath(domainName,selectedOUs[i],true,true);
				String nodeName=getNodeName(false,domainName,selectedOUs[i],false,true,true);
				selectedOUs[i]=adsPath;
                selectedOUList.add(adsPath);
				if(nodeName !=null && adsPath !=null){
				groupHash.put(adsPath,nodeName);
				ldapStrMap.put(adsPath,nodeName);
				}
			}
			errDetails.setLDAPStringToGroup(ldapStrMap);	
		}
		// userHash maps a lower-cased short user name to the group name of the OU it came from.
		Hashtable userHash = new Hashtable();
		if(selectedOUs != null)
		{
			int iCount = selectedOUs.length;
			request.setAttribute("ADIMPORT","RUNNING");
			for( int i = 0 ;i < iCount ;i++)
			{
				
				String groupName = groupHash.get(selectedOUs[i]);
				
				String[] users = null;
				try 
				{
					// Each OU's users are read with a fixed timestamp argument. A failure adds
					// this OU's name to errorMsg, and the next OU is tried.
					users = util.getADUsersFromDomain(domainName,selectedOUs[i],loginName,password,"19700101000000",isSSL);
				} 
				catch (Exception ex) 
				{
					ex.printStackTrace();
					errorMsg = errorMsg + I18N.getMsg("java.ADGroupsSyncTask.brError_occurred_while_getting_the") + groupName;
					errDetails.setErrorMessage(errorMsg);
				}
				if(users != null && users.length > 0)
				{
					for(int j=0;j<users.length;j++)
					{
						if(users[j] != null){
						// Keys are lower-cased user names, so a user found in several OUs keeps
						// the group of the last OU read.
						userHash.put(users[j].toLowerCase(),groupName);
						}
					}
				}
			
			}
		}
			message = "";
			// When no users were found and a read failed, the import stops with an error message
			// and NOTSTARTED status.
			if(userHash.isEmpty() && !errorMsg.equals(""))	
			{
				message = I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the");
				errDetails.setErrorMessage(message);
				ClientLogUtil.addImportADMessage( domainName+"_"+userName,I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the"));
				request.setAttribute("_AD_IMPORT_ERRMSG", errorMsg);
				ClientLogUtil.removeADImportMessage( domainName+"_"+userName);
				PersistenceHandler.resetADImportUserStatus(userName1, "NOTSTARTED");
			}
			// No OU users and no listed users means nothing to import; otherwise
			// importADUsersFromOU runs.
			if(userHash.isEmpty() && cUserList.isEmpty())
			{
			    	message = I18N.getMsg("java.ActiveDirectoryUtil.No_Users_Present_in_the");
			    	errDetails.setErrorMessage(message);
			    	ClientLogUtil.addImportADMessage( domainName+"_"+userName,I18N.getMsg("java.ActiveDirectoryUtil.No_Users_Present_in_the"));
			    	PersistenceHandler.resetADImportUserStatus(userName1, "NOTSTARTED");
			    }
			    else
			    {
					errDetails.setEmailNotify(isEmail);
				     // isTree becomes false only when domain.ou.count is set and the OU count
				     // exceeds it; the value is used only when the domain settings are saved.
				     int ouCountProp = 50;
				     try{
				    	 String ouCountStr = System.getProperty("domain.ou.count");
				    	    if (ouCountStr != null) {
					    	    	ouCountProp = Integer.parseInt(ouCountStr);
					    	    	
					    	    	if(OrgUnitCount > ouCountProp){
					    	    	  isTree = false;	
					    	    	}  
					    	    }
					    }
				     catch(Exception ex){
				    	  ex.printStackTrace();
				    	  isTree = true;
				    	  
				      }

					isDomainUpdate =  importADUsersFromOU(false,prefix,ipAddress,isDomainUpdate,userName,"success",serverPort,errDetails,userName1,userHash,cUserList,domainName,domainController,loginName,password,isSSL);
			    }
			}
			// The settings are saved with primaryDC and the selected OU paths, not with the
			// controller that answered.
			if(isDomainUpdate){
				log.log(Level.INFO,"Going to update the domain details");
				if(resourceId !=0 && accountId!=0){
					loginName = "";
					password = "";
				}
				updateDomainDetails(false,userName,domainName,primaryDC,loginName,password,resourceId,accountId,secDCName,day,hour,min,userGrpList,selectedOUList,isGroup,isCSV,false,isGroupCSV,isOuCsv,isSSL,errDetails,isTree,ipAddress, importDisabled);
			
		}
		
		if(count ==0)
		{
			isSuccess = true;
			message = I18N.getMsg("java.ActiveDirectoryUtil.No_Users_Present_in_the",domainName);
			PersistenceHandler.resetADImportUserStatus(userName1, "NOTSTARTED");
		}
		else if(count ==0 && !userlist.isEmpty())
		{
			isSuccess = true;
			message = I18N.getMsg("java.ActiveDirectoryUtil.Users_Already_Imported_From",domainName);
			PersistenceHandler.resetADImportUserStatus(userName1, "COMPLETED");
				}
				else
				{
					isSuccess = true;
			message = I18N.getMsg("java.ActiveDirectoryUtil.Successfully_added_the__domainName",domainName);
			PersistenceHandler.resetADImportUserStatus(userName1, "COMPLETED");
				}	
		errDetails.toString();
		// The session key _IMPORT_ERROR_<domain>_<user> holds the counts and lists for the result
		// page.
		request.getSession().setAttribute("_IMPORT_ERROR_"+domainName+"_"+userName,errDetails);			
		ClientLogUtil.removeADImportMessage( domainName+"_"+userName);
	
		return "SUCCESS";
	}

	/** As below; the groups of the OUs that have no user in AD (emptyOrgUnitNames) lose their users too, as a group whose OU is empty. */
	public static boolean importADUsersFromOU(boolean isSync,String prefix,String ipAddress,boolean isDomainUpdate, String userName,String message, int serverPort,ADErrorDetails errDetails, String userName1,Hashtable userHash,ArrayList cUserList,String domainName, String domainController, String loginName, String password, boolean isSSL, ArrayList emptyOrgUnitNames) throws Exception
	{
		// The order matters. The import first clears and refills the groups of OUs that have
		// users; the groups of empty OUs are emptied afterwards through the OU table lookup.
		boolean result = importADUsersFromOU(isSync, prefix, ipAddress, isDomainUpdate, userName, message, serverPort, errDetails, userName1, userHash, cUserList, domainName, domainController, loginName, password, isSSL);
		for (Object groupName : emptyOrgUnitNames) {
			deleteUsersFromGroup(domainName, (String) groupName);
		}
		return result;
	}

	/**
	 * Imports users either from the listed names, when cUserList is non-empty, or from the keys of
	 * userHash, whose values are OU group names. It first empties every group named in userHash.
	 * Then, for each user, it fetches the attributes, skips the user if any attribute is listed,
	 * creates or refreshes the local account and adds new and existing users to their group.
	 * Counts go to errDetails, and the result becomes true once any user's details came back.
	 */
	public static boolean importADUsersFromOU(boolean isSync,String prefix,String ipAddress,boolean isDomainUpdate, String userName,String message, int serverPort,ADErrorDetails errDetails, String userName1,Hashtable userHash,ArrayList cUserList,String domainName, String domainController, String loginName, String password, boolean isSSL) throws Exception
	{

		int count = 0;

		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		boolean isSuccess = false;
		boolean isEmail=errDetails.isEmailNotify();
		message = "success";
		// The bind name is lower-cased before use.
		loginName = loginName.toLowerCase();
	
		if(!isSync){
		  
		  PersistenceHandler.resetADImportUserStatus(userName1, "RUNNING");
		}
		new ADHandler();
		
		
		int length = 0;
		boolean isFromAD = true;
		

		length = userHash.size();
		Enumeration en1 = userHash.keys();
		// Listed names take over the loop; userHash is then used only to look up groups.
		if(cUserList.isEmpty())
		{
			length = userHash.size();
		}
		else
		{
			length = cUserList.size();
			isFromAD = false;
		}
			
		int userCount = 0;
		int failedUserCount = 0;
		int alreadyExistingUserCount = 0;
		// Groups are emptied before the loop so that membership ends up equal to the users found
		// now.
		deleteUsersFromGroup(domainName, userHash, true);
		String propKey = getPropKey();
		// The default rule and its id are read once and used for every new user's policy and
		// generated password.
		String policy = PersistenceHandler.getDefaultRule();
		Long policyId = PersistenceHandler.getDefaultPasswordRuleId();//default rule id
		for (int i = 0; i < length; i++) {
			String user = null;
			if(isFromAD){
			user = (String) en1.nextElement();	
			}
			else
			{
			user = (String)cUserList.get(i);	
			}
			if (user == null
					|| !isWhiteOrBlackListed(user, userName, ipAddress)) {

				ArrayList<String> aList = new ArrayList<String>();
				aList.add("mail");
				aList.add("displayName");
				aList.add("givenName");
				aList.add("sn");
				aList.add("physicalDeliveryOfficeName");
				aList.add("department");
				aList.add("ADsPath");
				aList.add("userPrincipalName");
				aList.add("distinguishedName");
				aList.add("objectGUID");
				if(propKey != null && !propKey.trim().equals(""))
				{
					if(!propKey.toUpperCase().equals("USERPRINCIPALNAME"))
						aList.add(propKey);
				}
				

				// The attribute list matches the one used for group imports, plus propKey when it
				// is set and is not userPrincipalName.
				Properties props = util.getDomainUserInfo(domainName,
						domainController, user, loginName, password, aList, isSSL);

				String phoneFactoUserName = user;
				user = domainName + "\\" + user.toLowerCase();
				String rsaUserName = TwoFactorAuthUtils.getTwoFactorName(user);
				if(props != null && props.size() > 0)
				{
					isDomainUpdate = true;

					String emailAddress = I18N.getMsg("java.ReportUtil.Not_Available");
					String firstName = user;
					String lastName = null;
					emailAddress = props.getProperty("mail");
					// Any listed attribute skips this user entirely, without a count or a message.
					if(emailAddress != null && isWhiteOrBlackListed(emailAddress, userName, ipAddress))
					{
						continue;
					}
					
					lastName = props.getProperty("sn");
					
					if(lastName != null && isWhiteOrBlackListed(lastName, userName, ipAddress))
					{
						continue;
					}
                    firstName = props.getProperty("givenName");
					if(firstName != null && isWhiteOrBlackListed(firstName, userName, ipAddress))
					{
						continue;
					}
					String department = props.getProperty("department");
					if(department != null && isWhiteOrBlackListed(department, userName, ipAddress))
					{
						continue;
					}
					String location = props.getProperty("physicalDeliveryOfficeName");
					if(location != null && isWhiteOrBlackListed(location, userName, ipAddress))
					{
						continue;
					}
					
					 String landline_countrycode = null;
					 String landline = props.getProperty("telephoneNumber");
					 
					 if(landline != null && isWhiteOrBlackListed(landline, userName, ipAddress))
					 {
							continue;
					 }
					 if(landline != null && landline.trim().equals("")){
						 landline = null;
					 }
					 String landline_ext = null;
					 String mobile_countrycode = null;
					 String mobile = props.getProperty("mobile");
					 if(mobile != null && isWhiteOrBlackListed(mobile, userName, ipAddress))
					 {
							continue;
					 }
					 if(mobile != null && mobile.trim().equals("")){
						 mobile = null;
					 }
					
					 String primaryContact = null;
					 if(landline != null)
					 {
						 primaryContact = "landline";
					 }
					 else if(mobile != null)
					 {
						 primaryContact = "mobile";
					 }
					
					 
					boolean isTwoFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
					
					try {
						String isSuccess1 = null;
						// New users get a password generated from the default password rule;
						// existing users only have their details, UPN and ADsPath refreshed.
						if (!user.trim().equals("") && !PersistenceHandler.isUserExists(user)) {
							
							String password1 = PasswordGenerator.generatePassword(policyId);
							isSuccess1 = PersistenceHandler.addNewUser(user, domainName,user,emailAddress, password1, policy, "Password User", department,
									location,serverPort,firstName,lastName,isTwoFactorEnabled,
									rsaUserName,isEmail, false); 		    	
					
						} else {
							updateUserDetails(user,emailAddress, firstName, lastName, department, location);
							addUserPrincipalName(user,propKey,props);
						}
						
						// Only an add that returned "SUCCESS" counts as imported; the language
						// code, UPN and objectGUID are stored for the new account.
						if (isSuccess1!=null && isSuccess1.equals("SUCCESS")) {	
							Long orgId = Long.valueOf((MSPUtil.getOrgIdFromThreadLocal().toString()));
							long userId = MSPUtil.getUserId(user, orgId);
							String langCode = PMPUtils.getConfiguration("DEFAULTUSERLANGUAGE");
							I18NUtil.addLanguageCode(userId, langCode);

							addUserPrincipalName(user,propKey,props);
							addObjectGUID(user,props);
							userCount = userCount + 1;
							if(isSync)
							{
							ClientLogUtil.addImportADMessage( domainName+"_"+userName,"<img src=\"/themes/passtrix/images/applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#009900;\">"+escapeHtml(user) + I18N.getMsg("java.ActiveDirectoryUtil.b_Imported_from_Active_Directory"));
							}
								String groupName = (String)userHash.get(removeDomainName(user));
							if(groupName != null)
							{
								createUserGroup(user,groupName,domainName);
								// The group id is recorded by group name in errDetails;
								// addADSyncDetails reads it back to fill GROUP_ID in the sync
								// rows.
								Long groupId = PMPNotificationUtils.getUserGroupID(groupName); 
							    errDetails.addGroupIdToGroup(groupName, groupId);
							}						
					       	errDetails.addUserToList(groupName, user);
							PersistenceHandler.userAudit(user, userName,
									ipAddress,
									AuditConstants.userImportedfromActiveDirectory);
							count = count + 1;
							
						} else {
							// Every pass through this branch raises the existing count, including
							// users whose add attempt did not return "SUCCESS".
							alreadyExistingUserCount = alreadyExistingUserCount + 1;
							if(!isSync)
							{
							ClientLogUtil.addImportADMessage( domainName+"_"+userName,"<img src=\"/themes/passtrix/images/user_already.gif\"/>&nbsp;&nbsp;<b style=\"color:#0078ff;\">"+escapeHtml(user) + I18N.getMsg("java.ActiveDirectoryUtil.b__User_already_exists"));
								}
							log.log(Level.INFO,"Importing user failed "+isSuccess1);
								
							if(!PersistenceHandler.isUserExists(user))
							{
								PersistenceHandler.userAudit(user, userName,
									ipAddress,
									AuditConstants.userImportedfromActiveDirectory);
							}
								String groupName = (String)userHash.get(removeDomainName(user));
							// A listed group name keeps the user out of the group and out of the
							// result lists.
							if(groupName ==null || !isWhiteOrBlackListed(groupName, userName, ipAddress))
							{
								if(groupName != null)
								{
								createUserGroup(user,groupName,domainName);
								Long groupId = PMPNotificationUtils.getUserGroupID(groupName); 
							    errDetails.addGroupIdToGroup(groupName, groupId);
								}
								errDetails.addUserToList(groupName, user);
								errDetails.addExistingUserToList(user);
							}
							   
						}

					} catch (Exception ex) {
						message = I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_in_adding_users");	
						log.log(Level.INFO,"Import AD User : "+user+" Failed. Reason : "+ex.getMessage());
						isSuccess = false;
						ex.printStackTrace();
						continue;

					}
				}
				else
				{
					log.log(Level.INFO,"Import AD User : "+user+" Failed. Unable to fetch the details from AD ");
					if(!isSync)
					{
					 ClientLogUtil.addImportADMessage( domainName+"_"+userName,"<img src=\"/themes/passtrix/images/not_applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:#ff0000;\">"+escapeHtml(user) + I18N.getMsg("java.ActiveDirectoryUtil.b_Failed_to_import"));
					}
					errDetails.addFailedUserToList(user);
					failedUserCount = failedUserCount + 1;
				}

			}
		}
		errDetails.setImportedUserCount(userCount);
		errDetails.setExistingUserCount(alreadyExistingUserCount);
		errDetails.setFailedUserCount(failedUserCount);
		
		return isDomainUpdate;
	}

    /**
     * This method is used to get SSL details of connection.
     * 
     * @param domainName
     * @return "true" or "false" indicating SSL status.
     * @throws Exception
     */
    public static String getSSLDetails(String domainName) throws Exception {
        // Returns "true" only when the domain's Ptrx_ActiveDirectoryInfo row has AUTHENTICATION
        // set to SSL. It returns "false" for a null domain, a missing row or SIMPLE.
        String toRet = "false";
        if (domainName != null) {
            DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN", domainName);
            if (dataObj.containsTable("ActiveDirectoryInfo")) {
                Long ad_id = (Long) dataObj.getFirstValue("ActiveDirectoryInfo", "AD_ID");
                DataObject pDO = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo", "AD_ID", ad_id);
                if (pDO.containsTable("Ptrx_ActiveDirectoryInfo")) {
                    String auth = (String) pDO.getFirstValue("Ptrx_ActiveDirectoryInfo", "AUTHENTICATION");
                    if (auth != null && "SSL".equals(auth)) {
                        toRet = "true";
                    }
                }
            }
        }
        return toRet;
    }

    /**
     * Returns the stored sync interval as DD,HH,MM with two-digit padding; for example, 1 day 5
     * hours 30 minutes gives 01,05,30. The result is empty when the domain or its sync row is
     * missing.
     */
    public static String getSyncDetails(String domainName) throws Exception {
        String toRet = "";
        DataObject dObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN", domainName);
        if (dObj.containsTable("ActiveDirectoryInfo")) {
            Long domain_id = (Long) dObj.getFirstValue("ActiveDirectoryInfo", "AD_ID");

            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ADSyncDetails", "DOMAIN_ID", domain_id);
            if (dataObj.containsTable("Ptrx_ADSyncDetails")) {
                Row row = dataObj.getFirstRow("Ptrx_ADSyncDetails");
                Long day = (Long) row.get("DAYS");
                Long hour = (Long) row.get("HOURS");
                Long min = (Long) row.get("MINS");
                if (day.intValue() <= 9) {
                    toRet += "0" + day + ",";
                } else {
                    toRet += day + ",";
                }
                if (hour.intValue() <= 9) {
                    toRet += "0" + hour + ",";
                } else {
                    toRet += hour + ",";
                }
                if (min.intValue() <= 9) {
                    toRet += "0" + min;
                } else {
                    toRet += min;
                }
            }
        }
        return toRet;
    }

    /**
     * Derives a first name from a display name and a surname. Example: John Smith with Smith gives
     * John, and Smith, John gives John once the comma is dropped. When the surname is missing from
     * the full name, or the full name is null, the user name is returned. Without a surname the
     * full name is returned, and with both null the given firstName comes back. The local change
     * to lastName does not reach the caller.
     */
    public static String getFullNameForUser(String firstName, String lastName, String fullName, String user) throws Exception {
        if (lastName != null) {
            if (fullName != null) {
                if (fullName.indexOf(lastName) != -1) {
                    int index = fullName.indexOf(lastName);
                    if (index >= 0) {
                        int lastIndex = 0;
                        if (index > 0) {
                            lastIndex = index - 1;
                        }
                        firstName = fullName.substring(0, lastIndex);
                        String fName = "";
                        if (index == 0) {
                            fName = fullName.substring(lastName.length(), fullName.length());
                            if (fName.startsWith(",")) {
                                fName = fName.substring(1);
                            }
                            fName = fName.trim();
                        }

                        if (fName != null && !(fName.trim().equals(""))) {
                            firstName = fName;
                        } else if (("").equals(firstName.trim())) {
                            firstName = user;
                            lastName = null;
                        }
                    } else {
                        firstName = user;
                        lastName = null;
                    }
                } else {
                    firstName = user;
                    lastName = null;
                }
            } else {
                firstName = user;
                lastName = null;
            }
        } else if (fullName != null) {
            firstName = fullName;
        }
        return firstName;
    }

    /**
     * Creates or updates the stored domain configuration and its sync setup. ActiveDirectoryInfo
     * holds the controller, domain, login and the password encrypted twice.
     * Ptrx_ActiveDirectoryInfo holds the login account's ADsPath, the base DN, the stored resource
     * and account ids, the secondary controllers, SSL or SIMPLE, and the import-disabled flag.
     * Unless isCSV is set, the interval and tree flag go to Ptrx_ADSyncDetails, together with the
     * owner and import type when isSave is not set; the sync rows are rebuilt or cleared, and the
     * per-domain schedule is re-created and audited.
     */
    public static void updateDomainDetails(boolean isResource, String userName, String domainName, String primaryDC, String loginName, String password, long resourceId, long accountId,
            String secDCName, String day, String hour, String min, String[] userGrpList, ArrayList selectedOUList, boolean isGroup, boolean isCSV, boolean isSave, boolean isGroupCSV,
            boolean isOuCsv, boolean isSSL, ADErrorDetails errDetails, boolean isTree, String ipAddress, boolean importDisRes) throws Exception {
        ArrayList list = new ArrayList();
        list.add("ActiveDirectoryInfo");
        // The domain is matched exactly as given, so callers pass the upper-cased name the imports
        // use.
        Criteria crit = new Criteria(new Column("ActiveDirectoryInfo", "DEFAULTDOMAIN"), domainName, 0);
        DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", crit);
        Long userId = PersistenceHandler.getUserId(userName);
        ArrayList<String> aList = new ArrayList();
        aList.add("mail");
        aList.add("displayName");
        aList.add("givenName");
        aList.add("sn");
        aList.add("physicalDeliveryOfficeName");
        aList.add("department");
        aList.add("ADsPath");
        aList.add("userPrincipalName");
        aList.add("distinguishedName");
        // With a stored account, its credentials are used for this lookup only and are blanked
        // again before saving.
        if (resourceId != 0 && accountId != 0) {
            long passwdId = PersistenceHandler.getPasswordId(accountId);
            loginName = ResourceUtils.getAccountName(passwdId);
            password = PersistenceHandler.getPassword(passwdId);
        }
        WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
        // The login account's own directory entry supplies the ADsPath from which the base DN is
        // derived.
        Properties props = util.getDomainUserInfo(domainName, primaryDC, loginName, loginName, password, aList, isSSL);
        String adsPath = props.getProperty("ADsPath");
        if (adsPath != null) {
            adsPath = adsPath.substring(adsPath.indexOf("CN="));
        }
        if (resourceId != 0 && accountId != 0) {
            loginName = "";
            password = "";
        }
        String baseDN = getBaseDN(adsPath);
        if (!dataObj.containsTable("ActiveDirectoryInfo")) {
            Row row = new Row("ActiveDirectoryInfo");
            row.set("SERVERNAME", primaryDC);
            row.set("DEFAULTDOMAIN", domainName);
            row.set("USERNAME", loginName);
            // The password passes through AuthUtil.encryptString and then through the encryptor of
            // the running instance.
            row.set("PASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(AuthUtil.encryptString(password)));
            dataObj.addRow(row);
            // The first update assigns AD_ID, which the extension row, the sync row and the
            // schedule name all need.
            PersistenceHandler.persistence.update(dataObj);
            Long ad_id = (Long) dataObj.getFirstValue("ActiveDirectoryInfo", "AD_ID");
            // Loads the previous import types before addADSyncDetails compares against them. A new
            // domain has no sync row yet, so the static fields keep the values of the last call.
            setImportTypeFromDB(ad_id.longValue());
            row = new Row("Ptrx_ActiveDirectoryInfo");
            row.set("AD_ID", ad_id);
            row.set("ADSPATH", adsPath);
            row.set("BASEDN", baseDN);
            row.set("RESOURCEID", Long.valueOf(resourceId));
            row.set("ACCOUNTID", Long.valueOf(accountId));
            row.set("SERVERNAME", secDCName);
            if (isSSL) {
                row.set("AUTHENTICATION", "SSL");
            } else {
                row.set("AUTHENTICATION", "SIMPLE");
            }
            row.set("IMPORTDISABLED", Boolean.valueOf(importDisRes));
            dataObj.addRow(row);
            PersistenceHandler.persistence.update(dataObj);
            long iday;
            long ihour;
            long imin;
            // CSV imports save no schedule and no sync rows.
            if (!isCSV) {
                iday = Long.parseLong(day);
                ihour = Long.parseLong(hour);
                imin = Long.parseLong(min);
                dataObj = PersistenceHandler.getObjects("Ptrx_ADSyncDetails", null);
                row = new Row("Ptrx_ADSyncDetails");
                row.set("DOMAIN_ID", ad_id);
                row.set("DAYS", Long.valueOf(iday));
                row.set("HOURS", Long.valueOf(ihour));
                row.set("MINS", Long.valueOf(imin));
                row.set("ISTREE", Boolean.valueOf(isTree));
                if (!isSave) {
                    row.set("USERID", userId);
                    // Import type: GROUPS_CSV for CSV groups, else OU_CSV for CSV OUs, else OU
                    // when this is not a group import, else GROUPS. It is stored in RESIMPORTTYPE
                    // or USERIMPORTTYPE depending on the mode.
                    String importType = "GROUPS";
                    if (isGroupCSV) {
                        importType = "GROUPS_CSV";
                    } else if (isOuCsv) {
                        importType = "OU_CSV";
                    } else if (!isGroup) {
                        importType = "OU";
                    }
                    if (isResource) {
                        row.set("RESIMPORTTYPE", importType);
                    } else {
                        row.set("USERIMPORTTYPE", importType);
                    }
                }
                dataObj.addRow(row);
                PersistenceHandler.persistence.update(dataObj);
                String userAudName = PMPUtils.getUserAuditName(userId);
                DataObject schDataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", ad_id + "__PMP__ADGroupSync");
                String prevResAudName = "";
                // A zero interval means no scheduled sync: the sync rows and the import type are
                // cleared, and the old schedule's display name is kept for the deletion audit.
                if ((iday == 0) && (ihour == 0) && (imin == 0)) {
                    clearSyncTableDetails(isResource, ad_id.longValue());
                    if (schDataObj.containsTable("Schedule")) {
                        Long schInstance = ScheduleUtil.getTaskInstanceId(ad_id + "__PMP__ADGroupSync");
                        prevResAudName = ViewScheduleDetails.getResAuditSchDisplayName(schInstance);
                    }
                } else {
                    addADSyncDetails(isResource, isGroup, ad_id.longValue(), userGrpList, selectedOUList, errDetails);
                }
                // The schedule is handled on every import, but on a plain save only when one
                // already exists. The audit says modified when a schedule existed or the call is a
                // save, and created otherwise.
                if ((!isSave) || ((isSave) && (schDataObj.containsTable("Schedule")))) {
                    String operationtype = AuditConstants.scheduleCreated;
                    if ((isSave) || (schDataObj.containsTable("Schedule"))) {
                        operationtype = AuditConstants.scheduleModified;
                    }
                    // createSyncSchedule deletes the old schedule and starts a new one only for a
                    // positive interval.
                    createSyncSchedule(iday, ihour, imin, ad_id.longValue(), domainName, userId);
                    if ((iday == 0) && (ihour == 0) && (imin == 0)) {
                        if (schDataObj.containsTable("Schedule")) {
                            PersistenceHandler.resourceAudit(prevResAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userAudName, ipAddress, AuditConstants.scheduleDeleted);
                        }
                    }
                    String scheduleName = ad_id + "__PMP__ADGroupSync";
                    Long instanceId = ScheduleUtil.getTaskInstanceId(scheduleName);
                    if (instanceId != null) {
                        String resAudName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
                        PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userAudName, ipAddress, operationtype);
                    }
                }
            }
            CacheManager.getCacheRepository().addToCache("ADINFO_" + domainName, dataObj, list);
        } else {
            // For an existing domain, the login, password and primary controller are overwritten
            // first; then the extension row is refreshed.
            Row row = dataObj.getFirstRow("ActiveDirectoryInfo");
            row.set("USERNAME", loginName);
            row.set("PASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(AuthUtil.encryptString(password)));
            row.set("SERVERNAME", primaryDC);
            dataObj.updateRow(row);
            PersistenceHandler.persistence.update(dataObj);
            Long ad_id = (Long) dataObj.getFirstValue("ActiveDirectoryInfo", "AD_ID");
            setImportTypeFromDB(ad_id.longValue());
            DataObject dObj = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo", "AD_ID", ad_id);
            row = dObj.getFirstRow("Ptrx_ActiveDirectoryInfo");
            row.set("SERVERNAME", secDCName);
            row.set("ADSPATH", adsPath);
            row.set("BASEDN", baseDN);
            row.set("RESOURCEID", Long.valueOf(resourceId));
            row.set("ACCOUNTID", Long.valueOf(accountId));
            if (isSSL) {
                row.set("AUTHENTICATION", "SSL");
            } else {
                row.set("AUTHENTICATION", "SIMPLE");
            }
            row.set("IMPORTDISABLED", Boolean.valueOf(importDisRes));
            dObj.updateRow(row);
            PersistenceHandler.persistence.update(dObj);
            long iday;
            long ihour;
            long imin;
            if (!isCSV) {
                iday = Long.parseLong(day);
                ihour = Long.parseLong(hour);
                imin = Long.parseLong(min);
                dataObj = PersistenceHandler.getObjects("Ptrx_ADSyncDetails", "DOMAIN_ID", ad_id);
                if (dataObj.containsTable("Ptrx_ADSyncDetails")) {
                    row = dataObj.getFirstRow("Ptrx_ADSyncDetails");
                } else {
                    row = new Row("Ptrx_ADSyncDetails");
                    row.set("DOMAIN_ID", ad_id);
                }
                // For resources without feature 26, the stored interval is left unchanged, while
                // the zero check below still uses the values passed in.
                if (isResource) {
                    if (FeatureEditionMapper.featureEnabled((byte) 26)) {
                        row.set("DAYS", Long.valueOf(iday));
                        row.set("HOURS", Long.valueOf(ihour));
                        row.set("MINS", Long.valueOf(imin));
                    }
                } else {
                    row.set("DAYS", Long.valueOf(iday));
                    row.set("HOURS", Long.valueOf(ihour));
                    row.set("MINS", Long.valueOf(imin));
                }
                row.set("ISTREE", Boolean.valueOf(isTree));
                if (!isSave) {
                    row.set("USERID", userId);
                    String importType = "GROUPS";
                    if (isGroupCSV) {
                        importType = "GROUPS_CSV";
                    } else if (isOuCsv) {
                        importType = "OU_CSV";
                    } else if (!isGroup) {
                        importType = "OU";
                    }
                    if (isResource) {
                        row.set("RESIMPORTTYPE", importType);
                    } else {
                        row.set("USERIMPORTTYPE", importType);
                    }
                }
                // The row is updated when it came from the table and added when it was built
                // above.
                if (dataObj.containsTable("Ptrx_ADSyncDetails")) {
                    dataObj.updateRow(row);
                } else {
                    dataObj.addRow(row);
                }
                PersistenceHandler.persistence.update(dataObj);
                String userAudName = PMPUtils.getUserAuditName(userId);
                DataObject schDataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", ad_id + "__PMP__ADGroupSync");
                String prevResAudName = "";
                if ((iday == 0) && (ihour == 0) && (imin == 0)) {
                    clearSyncTableDetails(isResource, ad_id.longValue());
                    if (schDataObj.containsTable("Schedule")) {
                        Long schInstance = ScheduleUtil.getTaskInstanceId(ad_id + "__PMP__ADGroupSync");
                        prevResAudName = ViewScheduleDetails.getResAuditSchDisplayName(schInstance);
                    }
                } else {
                    addADSyncDetails(isResource, isGroup, ad_id.longValue(), userGrpList, selectedOUList, errDetails);
                }
                if ((!isSave) || ((isSave) && (schDataObj.containsTable("Schedule")))) {
                    String operationtype = AuditConstants.scheduleCreated;
                    if ((isSave) || (schDataObj.containsTable("Schedule"))) {
                        operationtype = AuditConstants.scheduleModified;
                    }
                    // In resource mode without feature 26 no schedule is re-created, although the
                    // audit steps below still run.
                    if (isResource) {
                        if (FeatureEditionMapper.featureEnabled((byte) 26)) {
                            createSyncSchedule(iday, ihour, imin, ad_id.longValue(), domainName, userId);
                        }
                    } else {
                        createSyncSchedule(iday, ihour, imin, ad_id.longValue(), domainName, userId);
                    }
                    if ((iday == 0) && (ihour == 0) && (imin == 0)) {
                        if (schDataObj.containsTable("Schedule")) {
                            PersistenceHandler.resourceAudit(prevResAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userAudName, ipAddress, AuditConstants.scheduleDeleted);
                        }
                    }
                    String scheduleName = ad_id + "__PMP__ADGroupSync";
                    Long instanceId = ScheduleUtil.getTaskInstanceId(scheduleName);
                    if (instanceId != null) {
                        String resAudName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
                        PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userAudName, ipAddress, operationtype);
                    }
                }
            }
            CacheManager.getCacheRepository().addToCache("ADINFO_" + domainName, dataObj, list);
        }
    }

    /**
     * Drops the sync selection of one mode: that mode's import type is set to null, and every row
     * of the mode's table for the domain is deleted. The other mode's rows stay.
     */
    public static void clearSyncTableDetails(boolean isResource, Long adID) throws Exception {
        String table = "Ptrx_ADResourceSyncDetails";
        if (!isResource) {
            table = "Ptrx_ADGroupSyncDetails";
        }
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ADSyncDetails", "DOMAIN_ID", adID);
        if (dataObj.containsTable("Ptrx_ADSyncDetails")) {
            Row row = dataObj.getFirstRow("Ptrx_ADSyncDetails");
            if (isResource) {
                row.set("RESIMPORTTYPE", null);
            } else {
                row.set("USERIMPORTTYPE", null);
            }
            dataObj.updateRow(row);
            PersistenceHandler.persistence.update(dataObj);
        }
        // The table is loaded whole so the deletion by DOMAIN_ID can be applied and saved.
        dataObj = PersistenceHandler.getObjects(table, null);
        dataObj.deleteRows(table, new Criteria(new Column(table, "DOMAIN_ID"), adID, 0));
        PersistenceHandler.persistence.update(dataObj);
    }

    /**
     * Replaces the domain's sync schedule. The old schedule is always deleted, and a new one is
     * started only when the interval is positive. The schedule is mapped to userId and given a
     * display name built from the escaped domain.
     */
    public static void createSyncSchedule(long iday, long ihour, long imin, Long adId, String domainName, Long userId) throws Exception {
        log.log(Level.INFO, "Calling createSyncSchedule ....");
        log.log(Level.INFO, "DomainName : " + domainName);
        deleteSyncSchedule(adId);
        if ((iday > 0) || (ihour > 0) || (imin > 0)) {
            log.log(Level.INFO, "Day : " + iday + " Hour : " + ihour + " Min : " + imin);
            // There is one schedule per domain, named <AD_ID>__PMP__ADGroupSync; user and resource
            // settings both write this same name.
            String scheduleName = adId + "__PMP__ADGroupSync";
            ScheduleUtil util = new ScheduleUtil();
            ScheduleContext shC = util.constructScheduleContextForADSync();

            // The interval is in minutes: days times 1440 plus hours times 60 plus minutes. For
            // example, 1 day 2 hours 30 minutes gives 1590, passed as the hourly interval of a
            // Minutes schedule.
            long hrlyInt = iday * 24L * 60L + ihour * 60L + imin;
            log.log(Level.INFO, "Hourly Interval : " + hrlyInt);
            shC.setScheduleType("Minutes");
            shC.setScheduleName(scheduleName);
            shC.setWorkFlowName("ADSyncWorkFlow");
            shC.setHourlyInterval("" + hrlyInt);
            util.setScheduleContext(shC);
            DataObject taskDo = util.getTaskInputDataObject();
            util.startSchedule(taskDo, shC);

            Long instanceId = AuditUtils.getInstanceId(taskDo);
            AuditUtils.addScheduleUserMapping(instanceId, userId, scheduleName);

            String msg = "jsp.ViewScheduleDetails.Ad_sync";
            domainName = ClientUtil.escapeString(domainName);
            ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 205, true, domainName, true);

        }
    }

    public static void deleteSyncSchedule(Long ad_id) throws Exception {
        ActiveDirectoryUtil.deleteSyncSchedule(ad_id, null);
    }

    /**
     * Deletes the domain's schedule through its task instance. With a request, the deletion is
     * audited under the session user and client address. When no schedule exists, nothing happens.
     */
    public static void deleteSyncSchedule(Long ad_id, HttpServletRequest request) throws Exception {

        DataObject dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", ad_id + "__PMP__ADGroupSync");
        if (dataObj.containsTable("Schedule")) {
            log.log(Level.INFO, "Going to delete sync schedule");
            Row row = dataObj.getFirstRow("Schedule");
            Long schId = (Long) row.get("SCHEDULE_ID");
            // The instance id comes from the schedule's Task_Input row, and the scheduler deletes
            // by that id.
            dataObj = PersistenceHandler.getObjects("Task_Input", "SCHEDULE_ID", schId);
            row = dataObj.getFirstRow("Task_Input");
            Long instanceId = (Long) row.get("INSTANCE_ID");
            ScheduleUtil sutil = new ScheduleUtil();
            if (request != null) {
                String resAudName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
                sutil.deleteSchedule(instanceId.toString());
                Long userId = PMPUtils.getUserIdFromSession(request);
                String userName = PMPUtils.getUserAuditName(userId);
                String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.scheduleDeleted);
            } else {
                sutil.deleteSchedule(instanceId.toString());
            }
        }

    }

    /**
     * Fills in or corrects GROUP_ID on the domain's user sync rows after an import. Each row's
     * ADSPATH is matched in the domain's Ptrx_ADOUDetails to get the group name, whose id comes
     * from the group id map in errDetails. A missing id is set, a different one is replaced and an
     * equal one is kept. This runs only when selectedOUList is non-empty, and it needs an existing
     * domain and a non-null errDetails for the map lookup.
     */
    public static void updateADSyncDetails(String domainName , ADErrorDetails errDetails , ArrayList selectedOUList) throws Exception {
        Criteria crit = new Criteria(new Column("ActiveDirectoryInfo","DEFAULTDOMAIN"),domainName,0 );
        DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo",crit);

        String table ="Ptrx_ADResourceSyncDetails";

        HashMap ldapStrGroup = null;
        HashMap groupIdMap = null;

        if(errDetails!=null){
            ldapStrGroup = errDetails.getLDAPStringMap();
            groupIdMap = errDetails.getGroupIDMap();
        }

        table = "Ptrx_ADGroupSyncDetails";

        if(selectedOUList!=null && !selectedOUList.isEmpty()){

            Long adID=null;

            adID = (Long)dataObj.getFirstValue("ActiveDirectoryInfo","AD_ID");

            crit = new Criteria(new Column(table,"DOMAIN_ID"),adID,0);

            DataObject dObj = PersistenceHandler.getObjects(table,crit);

            // crit is reused as the domain condition and combined with each row's path.
            crit = new Criteria(new Column("Ptrx_ADOUDetails","DOMAINNAME"),domainName ,2);
            DataObject adDO = PersistenceHandler.getObjects("Ptrx_ADOUDetails",crit);

            Iterator it = dObj.getRows(table);

            while(it.hasNext()){

                Row row = (Row) it.next();
                String adspath = (String) row.get("ADSPATH");
                Long grpId = (Long) row.get("GROUP_ID");

                Criteria cri = new Criteria(new Column("Ptrx_ADOUDetails","ADSPATH"),adspath, 2);
                cri = crit.and(cri);
                adDO = PersistenceHandler.getObjects("Ptrx_ADOUDetails",cri);

                if(adDO.containsTable("Ptrx_ADOUDetails")){

                    String grpName = (String)adDO.getFirstValue("Ptrx_ADOUDetails","GROUPNAME");
                    Long groupId = (Long)groupIdMap.get(grpName);

                    if(grpId==null && groupId!=null){
                        row.set("GROUP_ID",groupId);
                        dObj.updateRow(row);
                        continue;
                    }

                    if(grpId!=null && groupId!=null){
                        if(grpId.longValue()!=groupId.longValue()){
                            row.set("GROUP_ID",groupId);
                            dObj.updateRow(row);
                        }
                    }
                }
            }
            PersistenceHandler.persistence.update(dObj);
        }
    }

    /**
     * Records what future syncs import. In group mode, each group path becomes a row unless it is
     * already present; coming from an OU import type, the domain's rows are deleted first. In OU
     * mode, each selected OU becomes a row filled from Ptrx_ADOUDetails; coming from a group type,
     * the rows are deleted first. Resource rows keep the OUID in ADSPATH and the path in
     * ADSPATHOFOU. User rows keep the path and the GROUP_ID from errDetails, so user OU mode needs
     * a non-null errDetails.
     */
    public static void addADSyncDetails(boolean isResource,boolean isGroup,Long adID,String[] userGrpList,ArrayList selectedOUList,ADErrorDetails errDetails) throws Exception {

        String table ="Ptrx_ADResourceSyncDetails";
        HashMap ldapStrGroup = null;
        HashMap groupIdMap = null;

        if(!isResource && errDetails!=null){
            ldapStrGroup = errDetails.getLDAPStringMap();
            groupIdMap = errDetails.getGroupIDMap();
        }

        if(!isResource ){
            table = "Ptrx_ADGroupSyncDetails";
        }

        // The whole table is loaded so deletions and additions can be applied and saved together
        // by the final update.
        DataObject dataObj = PersistenceHandler.getObjects(table,null);

        if(isGroup && userGrpList!=null){

            if(isResource){
                // The static import type from setImportTypeFromDB tells whether the old rows came
                // from OU selections.
                if(resImportType!=null && (resImportType.equals("OU") || resImportType.equals("OU_CSV"))){
                    dataObj.deleteRows(table,new Criteria(new Column(table,"DOMAIN_ID"),adID,0));
                    PersistenceHandler.persistence.update(dataObj);
                }
            }
            else{
                if(userImportType!=null && (userImportType.equals("OU") || userImportType.equals("OU_CSV"))){
                   dataObj.deleteRows(table, new Criteria(new Column(table,"DOMAIN_ID"),adID,0));
                   PersistenceHandler.persistence.update(dataObj);
                }
            }

           // Each group path is checked with isSyncDetailsPresent, which only looks at the user
           // table.
           int length = userGrpList.length;

            for (int i = 0; i < length; i++) {

                if(!isSyncDetailsPresent(adID,userGrpList[i],null,table)){

                    Row row = new Row(table);
                    row.set("DOMAIN_ID",adID);
                    row.set("ADSPATH",userGrpList[i]);

                    // LDAP paths are kept only when they name an OU or a CN
                    String ou = userGrpList[i];
                    if (ou.contains("LDAP")) {
                        if  (ou.contains("OU") || ou.contains("CN=")) {
                            dataObj.addRow(row);
                        }
                    }else {
                        dataObj.addRow(row);
                    }
                }
            }
        }
        else{

            if(selectedOUList!=null && !selectedOUList.isEmpty()){

                if(isResource && resImportType!=null && (resImportType.equals("GROUPS") || resImportType.equals("GROUPS_CSV"))){
                    dataObj.deleteRows(table,new Criteria(new Column(table,"DOMAIN_ID"),adID,0));
                    PersistenceHandler.persistence.update(dataObj);
                }
                else if(userImportType!=null && (userImportType.equals("GROUPS") || userImportType.equals("GROUPS_CSV"))){
                    dataObj.deleteRows(table,new Criteria(new Column(table,"DOMAIN_ID"),adID,0));
                    PersistenceHandler.persistence.update(dataObj);
                }

                // Each selected entry produces at most one row, built from its OU table match.
                int iCount = selectedOUList.size();

                for(int l=0;l<iCount;l++){

                    SelectQuery nodeNameSelectQuery = new SelectQueryImpl(new Table("Ptrx_ADOUDetails"));
                    Column column = new Column("Ptrx_ADOUDetails","NODENAME");
                    nodeNameSelectQuery.addSelectColumn(column);
                    column = new Column("Ptrx_ADOUDetails","GROUPNAME");
                    nodeNameSelectQuery.addSelectColumn(column);
                    column = new Column("Ptrx_ADOUDetails","DUMMYID");
                    nodeNameSelectQuery.addSelectColumn(column);
                    column = new Column("Ptrx_ADOUDetails","ADSPATH");
                    nodeNameSelectQuery.addSelectColumn(column);

                    Criteria cr1 = null;

                    if(isResource){
                        // Resource selections are OU ids, matched together with the domain's name;
                        // user selections are paths, whose backslashes are escaped before
                        // matching.
                        cr1 = new Criteria(new Column("Ptrx_ADOUDetails","OUID"),selectedOUList.get(l),0);
                        String  domainName= getDomainName(adID);
                        cr1 = cr1.and(new Criteria(new Column("Ptrx_ADOUDetails","DOMAINNAME"),domainName,0));
                    }
                    else{
                        cr1= new Criteria(new Column("Ptrx_ADOUDetails","ADSPATH"),ClientUtil.escapeChars((String) selectedOUList.get(l),"\\"),2);
                    }

                    nodeNameSelectQuery.setCriteria(cr1);

                    DataObject ownerDO = PersistenceHandler.persistence.get(nodeNameSelectQuery);

                    Row rw = null;
                    ArrayList<String> al = new ArrayList();
                    String groupName = null;
                    String nodeName = null;
                    String adsPath = null;

                    Iterator it = ownerDO.getRows("Ptrx_ADOUDetails");

                    // If several OU rows match, the values of the last one are used.
                    while(it.hasNext()){
                        rw = (Row) it.next();

                        nodeName = (String) rw.get("NODENAME");
                        groupName = (String)rw.get("GROUPNAME");
                        adsPath  =(String) rw.get("ADSPATH");
                    }

                    Row row = new Row(table);
                    row.set("DOMAIN_ID", adID);
                    row.set("ADSPATH",selectedOUList.get(l));
                    if(isResource){
                        // With ouimport.escapecomma "true", backslashes are removed from the path,
                        // giving the form that getNodeName searches by.
                        boolean escapeCommaInOUName = Boolean.parseBoolean(System.getProperty("ouimport.escapecomma", "false"));
                        if (escapeCommaInOUName) {
                            adsPath = adsPath.replaceAll("\\\\", "");
                        }
                        row.set("ADSPATHOFOU", adsPath);
                    }
                    row.set("NODENAME", nodeName);
                    row.set("GROUPNAME",groupName);

                    Long groupId = null;

                    if(!isResource){
                           // The path maps to a group name recorded during the import, and that
                           // group name maps to the id recorded by importADUsersFromOU.
                           String grpName = (String)ldapStrGroup.get(selectedOUList.get(l));
                           groupId = (Long)groupIdMap.get(grpName);
                           row.set("GROUP_ID",groupId);
                    }

                    // Rows with the same domain, path and group id are not added twice to the user
                    // table.
                    if(!isSyncDetailsPresent(adID,(String) selectedOUList.get(l),groupId,table)){

                        String ou = (String) selectedOUList.get(l);
                        if (ou.contains("LDAP")) {
                            if  (ou.contains("OU") || ou.contains("CN=")) {
                                dataObj.addRow(row);
                            }
                        }else {
                            dataObj.addRow(row);
                        }
                    }
                }
            }
        }
        PersistenceHandler.persistence.update(dataObj);
    }

    public static String removeDomainName(String domainUser) throws Exception {
        String user = null;
        if (domainUser != null) {
            if (domainUser.indexOf("\\") != -1) {
                user = domainUser.substring(domainUser.indexOf("\\") + 1, domainUser.length());
            } else {
                return user;
            }
        }
        return user;
    }

    public static void createResourceGroup(String userName, String resourceName, String groupName, String domainName, String ipAddress,boolean isTree,boolean isFromOU) throws Exception {
        createResourceGroup(userName, resourceName, groupName, domainName, ipAddress, new Long(0), isTree,isFromOU);
    }

    /**
     * Adds the resource to a resource group owned by userName. If the group does not exist, it is
     * first created with the default password rule and the given parent (0 when null), and an
     * audit entry is written. The name is prefixed with the domain and a backslash, except for OU
     * imports in flat mode or with the sub-OU setting; for example, group Servers in EX becomes
     * EX\Servers for a group import.
     */
    public static void createResourceGroup(String userName, String resourceName, String groupName, String domainName, String ipAddress, Long parentId,boolean isTree,boolean isFromOU) throws Exception {
        Long userId = PersistenceHandler.getUserId(userName);
        if (parentId == null) {
            parentId = new Long(0);
        }
        // Not prefixed only when isFromOU is set and either isTree is false or subou.enabled is
        // "true".
        if ((isTree && !"true".equals(System.getProperty("subou.enabled"))) || !isFromOU) {
            groupName = domainName + "\\" + groupName;
        }
        boolean isGroupExists = PersistenceHandler.isResourceGroupExists(groupName, userId);
        if (isGroupExists) {
            addResourceToGroup(userName, groupName, resourceName);
        } else {
            String dPolicy = PersistenceHandler.getDefaultRule();
            PersistenceHandler.addGroup(groupName, I18N.getMsg("java.ActiveDirectoryUtil.Resources_from_group_groupName_of", new Object[]{groupName}) + " " + domainName, dPolicy, userId, parentId, new Long(0));
            PersistenceHandler.resourceAudit(groupName + I18N.getMsg("java.AddGroupByCriteria._Group_Name", new Object[]{}), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceGroupAdded);
            addResourceToGroup(userName, groupName, resourceName);
        }
    }

    /**
     * Creates the user group with a translated description when it is missing, and adds the user.
     */
    public static void createUserGroup(String userName, String groupName ,String domainName) throws Exception {
        String grpName = groupName;
        String description = I18N.getMsg("java.ActiveDirectoryUtil.Users_from_groupName_of", new Object[]{groupName}) + " " + domainName;
        boolean isGroupExists = PMPUtils.isUserGroupExists(grpName);

        if (isGroupExists) {
            addUserToUserGroup(grpName, userName);

       } else {
           PersistenceHandler.addUserGroup(grpName, description);
           addUserToUserGroup(grpName, userName);
       }

       // When MSP mode is on and an MSP organisation is in the thread, the group and the
       // membership are also passed to MSPReplicator for the client.
       if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
           boolean isGroupAdd = false;

           if(!isGroupExists) {
               isGroupAdd = true;
           }

           MSPReplicator.getInstance().importADUserGroupsInClient(grpName, description, userName);
       }
    }

    /**
     * First stored SERVERNAME for the domain, or null.
     */
    public static String getDomainControllerName(String domainName) throws Exception {
        String dcName = null;
        DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN", domainName);
        if (dataObj.containsTable("ActiveDirectoryInfo")) {
            Iterator it = dataObj.getRows("ActiveDirectoryInfo");
            if (it.hasNext()) {
                Row row = (Row) it.next();
                dcName = (String) row.get("SERVERNAME");
            }
        }
        return dcName;
    }
    /**
     * First stored USERNAME for the domain, or null; the value is blank when the domain uses a
     * stored account.
     */
    public static String getDomainAdminName(String domainName) throws Exception {
        String dcName = null;
        DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN", domainName);
        if (dataObj.containsTable("ActiveDirectoryInfo")) {
            Iterator it = dataObj.getRows("ActiveDirectoryInfo");
            if (it.hasNext()) {
                Row row = (Row) it.next();
                dcName = (String) row.get("USERNAME");
            }
        }
        return dcName;
    }

    /**
     * Lists the user names of the group with exactly this name by joining groups to their members.
     * Ids without a name are skipped, and a null group name gives an empty list.
     */
    public static ArrayList getUsersFromGroup(String userGroupName) throws Exception{
        ArrayList toRet = new ArrayList();

        if(userGroupName==null){
            return new ArrayList();
        }

        SelectQuery query = new SelectQueryImpl(new Table("Ptrx_UserGroup"));
        Column  col  = new Column("Ptrx_UserGroup","USERGROUPID");
        query.addSelectColumn(col);
        col  = new Column("Ptrx_UserGroup","GROUPNAME");
        query.addSelectColumn(col);

        // The join links groups to their member rows by USERGROUPID.
        Join join = new Join("Ptrx_UserGroup","Ptrx_UserGroupMembers",new String[]{"USERGROUPID"},new String[]{"USERGROUPID"},2);
        query.addJoin(join);

        col = new Column("Ptrx_UserGroupMembers","USERGROUPID");
        query.addSelectColumn(col);
        col = new Column("Ptrx_UserGroupMembers","USERID");
        query.addSelectColumn(col);

        Criteria crit = new Criteria(new Column("Ptrx_UserGroup","GROUPNAME"),userGroupName,0);
        query.setCriteria(crit);

        DataObject data = PersistenceHandler.persistence.get(query);

        if(data.containsTable("Ptrx_UserGroupMembers")){

            Iterator itr = data.getRows("Ptrx_UserGroupMembers");
            Long userId =null;
            String userName = null;
            Row row = null;
            while(itr.hasNext()){
                row = (Row)itr.next();
                userId = (Long) row.get("USERID");

                userName = PMPUtils.getUserName(userId);

                if(userName!=null){
                    toRet.add(userName);
                }
            }
        }

        return toRet;
    }

     /**
      * True when any entry occurs as a substring of the path; null inputs give false.
      */
     private static boolean isInOUList(ArrayList<String> oUsList,String nodeName) throws Exception{

        boolean isInOUsList = false;

        if(oUsList!=null && nodeName!=null){

            for(String name : oUsList){
                if(nodeName.indexOf(name)!=-1){
                    isInOUsList = true;
                    break;
                }
            }
        }
        return isInOUsList;
    }



    private static void addObjectGUID(String user, Properties props) throws Exception{

        Long userId = PersistenceHandler.getUserId(user);
        addObjectGUID(userId,props);
    }

    /**
     * Stores the user's objectGUID once as an OBJECTGUID property. An existing value is never
     * changed, so checkObjectGUIDWithDB compares against the first value seen. A null userId does
     * nothing.
     */
    public static void addObjectGUID(Long userId, Properties props) throws Exception {

        if( userId!=null){

            String objectGUID = props.getProperty("objectGUID");

            Criteria crit = new Criteria(new Column("AaaUserProperty","PROP_NAME"),"OBJECTGUID",0);
            Criteria crit1 = new Criteria(new Column("AaaUserProperty","USER_ID"),userId,0);

            crit = crit.and(crit1);

            DataObject dObj = PersistenceHandler.getObjects("AaaUserProperty",crit);

            if(!dObj.containsTable("AaaUserProperty")){

                Row row = new Row("AaaUserProperty");

                row.set("USER_ID",userId);
                row.set("PROP_NAME","OBJECTGUID");
                row.set("PROP_VALUE",objectGUID);
                dObj.addRow(row);

                PersistenceHandler.update(dObj);

           }
        }
    }

    /**
     * Keeps three directory properties of a user in AaaUserProperty. They are ADSPATH, cut to
     * start at CN=; USERPRINCIPALNAME, which falls back to sn when the directory has no UPN; and
     * the certificate mapping attribute under its upper-case name, when that attribute is not
     * userPrincipalName. A user with no property rows gets them inserted; otherwise matching rows
     * are updated and missing ones added. Nothing happens unless both the path and the UPN value
     * exist.
     */
    private static void addUserPrincipalName(String user, String propKey, Properties props) throws Exception {
        Long userid=MSPUtil.getUserId(user,MSPUtil.getOrgIdLongFromThreadLocal());

        if( userid!=null && props!=null){
            String adsPath = props.getProperty("ADsPath");
            if (adsPath != null) {
                adsPath = adsPath.substring(adsPath.indexOf("CN="));
            }

            String upn = props.getProperty("userPrincipalName");
            if(upn==null){
            upn = props.getProperty("sn");
            }

            boolean isNewKey = false, propKeyUpdate = false;
            String propValue = props.getProperty(propKey);
            // Only a mapping attribute other than userPrincipalName is stored separately; its name
            // is upper-cased to match the stored PROP_NAME.
            if(propKey!=null && !propKey.trim().equals("") && !propKey.equals("userPrincipalName")) {
                isNewKey = true;
                propKey = propKey.toUpperCase();
            }

            if( adsPath!=null && upn !=null){

            DataObject dObj = PersistenceHandler.getObjects("AaaUserProperty","USER_ID",userid);

            // Any existing property, such as OBJECTGUID, sends the user down the update branch.
            if(!dObj.containsTable("AaaUserProperty")){

                 Row row = new Row("AaaUserProperty");

                 row.set("USER_ID",userid);
                 row.set("PROP_NAME","ADSPATH");
                 row.set("PROP_VALUE",adsPath);
                 dObj.addRow(row);

                 row = new Row("AaaUserProperty");

                 row.set("USER_ID",userid);
                 row.set("PROP_NAME","USERPRINCIPALNAME");
                 row.set("PROP_VALUE",upn);
                 dObj.addRow(row);

                if(isNewKey && propValue!=null) {
                    row = new Row("AaaUserProperty");
                    row.set("USER_ID",userid);
                    row.set("PROP_NAME",propKey);
                    row.set("PROP_VALUE",propValue);
                    dObj.addRow(row);
                }
            }
            else{

                Iterator itr = dObj.getRows("AaaUserProperty");
                Row row = null;
                boolean isADSPathUpdated = false;
                boolean isUPNUpdated = false;
                String prop_Name = "";
                while(itr.hasNext()){
                    row = (Row) itr.next();
                    prop_Name = (String) row.get("PROP_NAME");
                    if ( "ADSPATH".equals(prop_Name)){
                        row.set("PROP_VALUE",adsPath);
                        isADSPathUpdated = true;
                    }
                    else if ( "USERPRINCIPALNAME".equals(prop_Name)) {
                        row.set("PROP_VALUE", upn);
                        isUPNUpdated = true;
                    }
                    else if (propKey != null && propKey.equals(prop_Name)) {
                        row.set("PROP_VALUE", propValue);
                        propKeyUpdate = true;
                    }
                }
                // Adds the mapping attribute when no row for it was found among the user's
                // properties.
                if (isNewKey && !propKeyUpdate) {
                    row = new Row("AaaUserProperty");
                    row.set("USER_ID",userid);
                    row.set("PROP_NAME",propKey.toUpperCase());
                    row.set("PROP_VALUE",propValue);
                    dObj.addRow(row);
                }
                if(!isADSPathUpdated){

                    row = new Row("AaaUserProperty");

                     row.set("USER_ID",userid);
                     row.set("PROP_NAME","ADSPATH");
                     row.set("PROP_VALUE",adsPath);
                     dObj.addRow(row);
                }
                if(!isUPNUpdated){

                     row = new Row("AaaUserProperty");

                     row.set("USER_ID",userid);
                     row.set("PROP_NAME","USERPRINCIPALNAME");
                     row.set("PROP_VALUE",upn);
                     dObj.addRow(row);
                }
            }
            PersistenceHandler.update(dObj);
            }
        }
    }

    /**
     * Upper-cases the path and returns it from the first DC= onward; for example,
     * CN=Admin,DC=ex,DC=com gives DC=EX,DC=COM. Without DC= the substring call throws, which is
     * caught and gives an empty string; a null path also gives an empty string.
     */
    private static String getBaseDN(String adsPath) throws Exception{
        String baseDN = "";

        if(adsPath==null){
            return baseDN;
        }

        adsPath = adsPath.toUpperCase();

        try {
            baseDN = adsPath.substring(adsPath.indexOf("DC="));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return baseDN;
    }

    /**
     * Refreshes the contact details of a local user in the thread's organisation. The given name
     * goes to MIDDLE_NAME, the surname to LAST_NAME, and department and location to
     * Ptrx_UserDetails. Null values leave their fields unchanged, and errors are printed, not
     * thrown.
     */
    public static void updateUserDetails(String userName,String emailAddress,String firstName, String lastName, String department, String location)throws Exception{
       Long userId=MSPUtil.getUserId(userName,MSPUtil.getOrgIdLongFromThreadLocal());
       if( userId!=null){
           try{
               List tables = new ArrayList();
               tables.add("AaaAccount");
               tables.add("AaaLogin");
               tables.add("AaaUser");
               tables.add("AaaUserContactInfo");
               tables.add("AaaContactInfo");
               tables.add("Ptrx_UserDetails");
               Column col = new Column("AaaLogin","USER_ID");
               Criteria criteria = new Criteria(col,userId,0);
               DataObject dobj = PersistenceHandler.persistence.get(tables,criteria);
                 if(dobj.containsTable("AaaContactInfo"))
                {
                    Row row = (Row)dobj.getFirstRow("AaaContactInfo");
                    if(emailAddress!=null){
                        // The email is written only when it matches this address pattern; any
                        // other value leaves the stored address as it is.
                        boolean isValid = ClientUtil.validateInput("(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", emailAddress);
                        if(isValid){
                            row.set("EMAILID", emailAddress);
                             dobj.updateRow(row);
                        }
                    }
                }
               if(dobj.containsTable("AaaUser"))
                {
                    Row row = (Row)dobj.getFirstRow("AaaUser");
                    if(firstName!=null){
                        row.set("MIDDLE_NAME", firstName);
                    }
                    if(lastName!=null){
                        row.set("LAST_NAME", lastName);
                    }
                    dobj.updateRow(row);
                }
                if(dobj.containsTable("Ptrx_UserDetails"))
                {
                    Row row = (Row)dobj.getFirstRow("Ptrx_UserDetails");
                    if(department!=null){
                    row.set("DEPT", department);
                    }
                    if(location!=null){
                    row.set("LOCATION", location);
                    }
                    dobj.updateRow(row);
                }
            PersistenceHandler.update(dobj);
           }catch(Exception ex){
               ex.printStackTrace();
           }
       }
    }

    /**
     * Reads the certificate user mapping and returns its element at index 2, or an empty string
     * when no mapping is set.
     */
    private static String getPropKey () throws Exception{
        String propKey = "";
        ArrayList certAttrList = SmartCardUtils.getCertUserMapping();
        if (certAttrList != null && !certAttrList.isEmpty()) {
            propKey = (String) certAttrList.get(2);
        }
        return propKey;
    }
    
   
    /**
     * Only Ptrx_ADGroupSyncDetails is checked, by domain, path and group id. For any other table
     * the answer is false, so callers add those rows without a duplicate check.
     */
    private static boolean isSyncDetailsPresent( final Long domainID, final String adsPath, final Long groupId, final String table ) throws Exception
    {
        boolean isRowExists  =  false;
        if( table.equals( "Ptrx_ADGroupSyncDetails" ) )
        {
            Criteria cr     =   new Criteria( new Column( table, "DOMAIN_ID"    ),  domainID    , 2   );
            cr              =   cr.and( new Column( table,   "ADSPATH"      )   ,  adsPath      ,   2 );
            cr              =   cr.and( new Column( table,   "GROUP_ID"     )   ,  groupId      ,   2 );	        
            final DataObject syncObj = PersistenceHandler.getObjects( table, cr );

            if( syncObj.containsTable( table ) )
            {
                isRowExists = true;
            }
        }
        return isRowExists;
    }
   
    /**
     * Checks if the account or the resource is whitelisted or Blacklisted
     * @param value - account/resource name
     * @param loginUser - currently logged in user
     * @param ipAddress - IpAddress
     * @return true if whitelisted/blacklisted else false
     */
    public static boolean isWhiteOrBlackListed(final String value,final String loginUser, final String ipAddress) throws Exception{
        boolean isWhiteListed=false;
        boolean isBlackListed=false;
        if(value!=null){
            isWhiteListed=ClientUtil.isWhiteListed(value);
            isBlackListed=ClientUtil.isBlackListed(value);
        }
        // Every hit writes a harmful-content audit entry that contains the value; a null value is
        // never treated as listed.
        if((isWhiteListed) || (isBlackListed)){
            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUser, ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+value);
        }
        return (isWhiteListed || isBlackListed) ? true : false;
    }
    
    /**
     * Copies the import types of the domain's sync row into the static fields; without a row, the
     * fields keep their previous values.
     */
    private static void setImportTypeFromDB(final long domainId) throws Exception
    {
        final DataObject dObj = PersistenceHandler.getObjects("Ptrx_ADSyncDetails", "DOMAIN_ID", Long.valueOf(domainId));
        if (dObj.containsTable("Ptrx_ADSyncDetails"))
        {
            final Row r = dObj.getFirstRow("Ptrx_ADSyncDetails");
            userImportType  = (String)r.get("USERIMPORTTYPE");
            resImportType   = (String)r.get("RESIMPORTTYPE");
        }
    }
    
    /**
     * Returns the resource account Id as a Long array - {res_id,acc_id}
     */
    public static Long[] getResourceAccountId(final String domainName) throws Exception
    {
    	// Both slots stay null when the domain or its extension row is missing.
    	Long[] resourceAccountId = new Long[2];
    	DataObject dObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN", domainName );
        if (dObj.containsTable("ActiveDirectoryInfo"))
        {
            final Long domainId = (Long) dObj.getFirstValue("ActiveDirectoryInfo", "AD_ID");
            final DataObject adObj = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo", "AD_ID", domainId);
            if (adObj.containsTable("Ptrx_ActiveDirectoryInfo"))
            {
                Row r = adObj.getFirstRow("Ptrx_ActiveDirectoryInfo");
                long resourceId = (Long) r.get("RESOURCEID");
                long accountId = (Long) r.get("ACCOUNTID");
    	
                resourceAccountId[0] = resourceId;
                resourceAccountId[1] = accountId;
            }
        }
    	return resourceAccountId;
    }
    
    
    /**
     * Returns the AaaUserProperty rows holding the OBJECTGUID of the given userId
     */
    public static DataObject getObjectGUIDForUser(final Long userId) throws Exception
    {
    	// Matches the user id with comparator 0 and the property name with comparator 2.
    	Criteria crit = new Criteria(new Column("AaaUserProperty", "USER_ID"), userId, 0);
    	Criteria criteria = new Criteria(new Column("AaaUserProperty", "PROP_NAME"),"OBJECTGUID",2); 
    	criteria = crit.and(criteria);
    	return PersistenceHandler.getObjects("AaaUserProperty", criteria);
    }
 
    /**
     * Checks if the OBJECTGUID in AaaUserProperty is same as the OBJECTGUID from the domain
     */
    public static boolean checkObjectGUID (final String pUserName , final String serverName, final String domain,final String loginName, final String userName, final String userPass, final boolean isSSL) throws Exception
    {
    	
        // Resolves the local user by name; an unknown name gives a null id, and
        // checkObjectGUIDWithDB then returns false.
        final Long userId = PersistenceHandler.getUserId(pUserName);
        
    	return checkObjectGUID(userId, serverName, domain, loginName, userName, userPass, isSSL);
    } 
    
    
    /**
     * Reads only objectGUID from the directory. loginName is passed in the position where the
     * imports pass the looked-up user, and userName and userPass where they pass the bind account.
     */
    public static boolean checkObjectGUID (final Long userId, final String serverName, final String domain,final String loginName, final String userName, final String userPass, final boolean isSSL) throws Exception {

    	boolean isSameObjectGUID = false;
        ArrayList aList = new ArrayList();
    	aList.add("objectGUID");
    	WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
    	// Fetches the objectGUID of the user from the domain server
    	final Properties props = util.getDomainUserInfo( domain , serverName , loginName , userName , userPass, aList, isSSL );
        isSameObjectGUID = checkObjectGUIDWithDB(userId, props);
    	
    	return isSameObjectGUID;
    }
    
    /**
     *  Compares the object guid fetched from AD with the one stored in AaaUserProperty table,
     *  adding it there when none is stored
     *  
     *  @param userId user id
     *  @param props attributes fetched from AD
     *  @return True - objectguid stored in DB and matching with objectguid fetched from AD
     *          True - objectguid not stored in DB, objectguid is persisted in DB
     *          False - objectguid stored in DB doesn't match with that of AD
     */
    public static boolean checkObjectGUIDWithDB(final Long userId, final Properties props) throws Exception {
    	
    	boolean isSameObjectGUID = false;
        
    	if ((props != null) && (userId != null)) 
        {
            final String uGUID = props.getProperty("objectGUID");
            final DataObject dObj = getObjectGUIDForUser(userId);
            
            // Only the first stored OBJECTGUID row is compared, and a missing value on either side
            // means no match.
            if (dObj.containsTable("AaaUserProperty")) 
            {
            	final String objectGUID = (String)dObj.getFirstValue("AaaUserProperty", "PROP_VALUE");
            	if ((uGUID != null) && (objectGUID != null) && (uGUID.equals(objectGUID)))
            	{
                    isSameObjectGUID = true;
            	}
            }
            else if (userId > 0)
            {
            	// Without a stored value, a positive user id stores the directory value and counts
            	// as a match.
            	isSameObjectGUID = true;
            	//Makes a copy of the object guid to the AaaUserProperty           
                addObjectGUID( userId, props ); 
            }
        }
 
    	return isSameObjectGUID;
    	
    }

    /**
     * getDomainName FOR THE GIVEN DOMAINID.
     *
     * @param domainId
     * @return domainName
     */
     public static String getDomainName(final Long domainId) {
        // Errors are logged and give null, as does an unknown id.
        String toRet = null;
          
            try {
            	Criteria  crit = new Criteria(new Column("ActiveDirectoryInfo","AD_ID"), domainId,0);
                DataObject dObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", crit);
                if (dObj.containsTable("ActiveDirectoryInfo")) {
                    final Row row = dObj.getFirstRow("ActiveDirectoryInfo");
                    toRet = (String) row.get("DEFAULTDOMAIN");
                }
            } catch (Exception ex) {
                log.log(Level.INFO,"Exception occured while fetching DomainName: "+ex.getMessage());
                ex.printStackTrace();
            }
            
        return toRet;
     }  

	/** The number of imported users the directory sync disabled (status DISABLED, changed by -1, the sync) because the directory no longer has them. */
	public static int getDisabledUsersCount() throws Exception {
		Criteria crit = new Criteria(new Column("Ptrx_UserStatus", "STATUS"), "DISABLED", 0);
		crit = crit.and(new Criteria(new Column("Ptrx_UserStatus", "UPDATEDUSER"), "-1", 0));
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserStatus", crit);
		return dataObj.containsTable("Ptrx_UserStatus") ? dataObj.size("Ptrx_UserStatus") : 0;
	}

	/**
	 * Returns true if the resource is disabled in the AD server
	 */
	public static boolean isResourceDisabled(final Long userAccountControl) {

		// Bit 2 of userAccountControl is the account-disabled flag: 514 (512 + 2) is disabled, and
		// 512 is not. The argument must not be null.
		if ((userAccountControl & 2) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Updates the disabled status of the resource from its userAccountControl attribute
	 */
	public static void updateIsResDisabled(final String resource, final Properties props) {
		try {
			final long resourceId = PersistenceHandler.getResourceId(resource, null);
	    	Criteria crit = new Criteria(new Column("Ptrx_Resource", "RESOURCEID"), Long.valueOf(resourceId), 0);
	    	DataObject dObj = PersistenceHandler.getObjects("Ptrx_Resource", crit);
			
	    	if (dObj.containsTable("Ptrx_Resource")) {
	    		Row row = dObj.getFirstRow("Ptrx_Resource");
	    		boolean prevStatus = (Boolean)row.get("ISDISABLED");
	    		boolean newStatus = false;
				final String userAccountControl = props.getProperty("userAccountControl");
				if(MSPUtil.isValid(userAccountControl)){
					newStatus = isResourceDisabled(Long.parseLong(userAccountControl));
	    		}
				
				if (prevStatus != newStatus) {
					row.set("ISDISABLED", Boolean.valueOf(newStatus));
					dObj.updateRow(row);
					PersistenceHandler.persistence.update(dObj);					
				}
			}
		} catch (Exception ex) {
			log.log(Level.INFO, "Exception occured while updating the disabled status of resource: " + ex.getMessage());
			ex.printStackTrace();
      
		}
	}  
	
	/**
	 * Reads IMPORTDISABLED from the domain's extension row; the result is false when there is no
	 * row.
	 */
	public static boolean isImportDisabled(final Long domainID) throws Exception
	{
            boolean importDisabled =  false;
            final ArrayList aList  =   new ArrayList();
            final DataObject  dataObj    = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo", "AD_ID",domainID );

            if( dataObj.containsTable("Ptrx_ActiveDirectoryInfo"))
            {
                importDisabled = ( Boolean )dataObj.getFirstValue("Ptrx_ActiveDirectoryInfo","IMPORTDISABLED");  
            }
            return importDisabled;
	}
        /**
         * Returns the form value for ignoring disabled entries: "false" when disabled entries are
         * imported, and "true" otherwise, including for unknown domains.
         */
        public static String getIgnoreDisabled(final String domainName) throws Exception
        {
            String toRet = "true";
            if(domainName != null) {
                DataObject  dataObj    = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN",domainName );
                if( dataObj.containsTable("ActiveDirectoryInfo")){
                    Long ad_id = (Long)dataObj.getFirstValue("ActiveDirectoryInfo", "AD_ID");
                    DataObject  pDO    = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo", "AD_ID",ad_id);
                    if(pDO.containsTable("Ptrx_ActiveDirectoryInfo")){
                        boolean auth = (Boolean)pDO.getFirstValue("Ptrx_ActiveDirectoryInfo","IMPORTDISABLED");
                        if(auth) {
                            toRet = "false";
                        }
                    }
                }
            }
            return toRet;
        }
}

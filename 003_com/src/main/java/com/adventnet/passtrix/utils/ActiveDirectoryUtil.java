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

public class ActiveDirectoryUtil
{
	public static String setDomainDetails(HttpServletRequest request) throws Exception{

		// The result is always "SUCCESS" when the method returns. Failures propagate as
		// exceptions.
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
		if((isResource != null) && ("true".equals(isResource))){
			isRes = true;
		}
		boolean importRes =  true;
		if((ignoreDisabled != null) && ("true".equals(ignoreDisabled))){
			importRes = false;
		}
		String resId = request.getParameter("RESOURCEID");
		String accId = request.getParameter("ACCOUNTID");
		boolean isOuImport = false;
		 
		// Without edition feature 26, a resource import is given a zero day, hour and minute.
		if(isRes && !FeatureEditionMapper.featureEnabled((byte)26)) {
			day = "0";
			min = "0";
			hour = "0";
		}
		long resourceId=0;
		long accountId = 0;
		// A non-numeric RESOURCEID or ACCOUNTID throws NumberFormatException before anything is
		// saved. A missing one stays 0.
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
			  // When both ids are present, the login name and password from the request are
			  // dropped. They become empty strings, not null.
			  if(resourceId!=0 && accountId !=0 ){
			  loginName="";
			  password ="";
			  }
			  
		String ipAddress=ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
	    updateDomainDetails(isRes, userName,domainName,domainController,loginName,password,resourceId,accountId,secDCName,day,hour,min,null,null,true,false,true,false,isOuImport,isSSL,null,true,ipAddress,importRes);

       return toRet;
	}
	
	/**
	 * Errors are printed and an empty list is returned, so a failure looks the same as a domain
	 * with no OUs.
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
	 * This is the same call as getOUsInDomain except for the final flag, which is true here.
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
	 * Passing no request means no session attribute is written.
	 */
	public static ArrayList getOUsInDomain(String domainName,ArrayList dcList,String loginName,String password, boolean isSSL) throws Exception{
		return getOUsInDomain(null, domainName, dcList, loginName, password);
	}

	public static ArrayList getOUsInDomain(HttpServletRequest request,String domainName,ArrayList dcList,String loginName,String password) throws Exception{
		boolean isSSL=false;
		String connection_mode = request != null ? request.getParameter("connection_mode") : null;
		if(connection_mode!=null && "SSL".equals(connection_mode)){
		                     isSSL = true;
	      }
		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		ArrayList list = new ArrayList();
		int size = dcList.size();
		String domainController = "";
		// Controllers are tried in list order and the first non-empty result is returned. An
		// exception or an empty result moves on to the next one. If none succeeds, the last list
		// is returned, normally empty.
		for(int i=0;i<size;i++){
			domainController = (String)dcList.get(i);
			domainController = domainController.trim();
			if(request!=null){
				Long userId=PersistenceHandler.getUserId(request);
			// The controller being tried is stored under a per-user session key. It is cleared on
			// both return paths, so after a normal return the attribute is null.
			request.getSession().setAttribute("__PMP__"+userId+"__DCNAME",domainController);
			}
			try{
				// With subou.enabled set to "true", the same flag is passed as in getRootOUs.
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
	private static Logger log = Logger.getLogger(ActiveDirectoryUtil.class.getName());
	/**
	 * This table is static, so entries persist across calls and are shared by every thread.
	 */
	public static Hashtable hash = new Hashtable();

	public static String userImportType = "";
	public static String resImportType = "";

	public static String getTreeFromList(ArrayList domainOUs,String domainName) throws Exception{
		String htmlContent= "";
		// The list must not be empty, because element 0 is taken as the root. Its "name" property
		// is overwritten with domainName in the caller's list.
		Properties rootNode = (Properties)domainOUs.get(0);
		rootNode.setProperty("name",domainName);
		String rootNodeName = rootNode.getProperty("name");
		String rootNodePath = rootNode.getProperty("adsPath");
		String rootKey = domainName;
		int domainOUsCount = domainOUs.size();
		int ouCount = 250;
		int domainOuLimit = 10000;
		// If domain.ou.count fails to parse, the exception skips reading domain.ou.limit, so the
		// limit stays 10000 even when that property is valid. If only the limit fails to parse,
		// ouCount is set back to 250 and the limit keeps its default.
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
			ex.printStackTrace();
			ouCount = 250;
		}
		boolean isTree = true;
		boolean isWithinLimit = true;
		// Going past ouCount stops only the tree rendering. Going past domainOuLimit also marks
		// the list as outside the limit. For example, with the defaults, 300 OUs gives isTree
		// false with isWithinLimit true, and 12000 OUs makes both false.
		if(domainOUsCount > ouCount){
			isTree = false;
		}
		if(domainOUsCount > domainOuLimit){
			isWithinLimit = false;
		}
		// The root node is emitted only when the list fits both limits. It is a "1,0,name" line
		// when subou.enabled is "true", otherwise a createNode script.
		if(isTree && isWithinLimit){
			if("true".equals(System.getProperty("subou.enabled"))) {
				htmlContent = htmlContent + "1,0,"+escapeQuote(rootNodeName)+"\n";
			}
			else {
				htmlContent = htmlContent + "<script>createNode('"+escapeQuote(rootNodeName)+"','1','main','1',false);</script>";
			}
		}
		// Existing rows for the domain are removed first. The root is then stored with id "1", and
		// its adsPath is mapped to "1" in the shared hash.
		deleteADOUDetails(domainName);
		addADOUDetails("1",domainName,rootNodePath,"1",rootKey,rootKey);
		hash.put(rootNodePath,"1");
		htmlContent = getHtmlTree(domainName,hash,rootNodePath,htmlContent,domainOUs,isTree,isWithinLimit);
		return htmlContent;
	}


	/**
	 * Failures are printed and swallowed, and the statement is always closed. The MSP criteria
	 * string is appended after the domain condition.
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



	public static String getNodeName(String domainName,String ouId) throws Exception{
		return getNodeName(domainName, ouId, false);
	}

	public static String getNodeName(String domainName,String ouId,boolean isPath) throws Exception{
		return getNodeName(false, domainName, ouId, isPath, false, true);
	}

	/**
	 * On a first sync the name comes from Ptrx_ADOUDetails. With isPath false, adsPath must be a
	 * numeric OU id. On later syncs the domain id is looked up by path, then the row is re-read by
	 * domain id and path; if no row is found, the domain id stays 0.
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
					crit1 = new Criteria(col1, new Long(adsPath),0);
				}

				crit = crit.and(crit1);

				dataObj = PersistenceHandler.getObjects("Ptrx_ADOUDetails",crit);
				if(dataObj.containsTable("Ptrx_ADOUDetails")){
					Row row = dataObj.getFirstRow("Ptrx_ADOUDetails");
					nodeName = (String)row.get("GROUPNAME");
				}
				// For a sync path lookup, a non-empty group name from the synced group replaces
				// any name found above.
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
			if(nodeName == null && !isFirstSync){
				if(!isUserOU){
					boolean escapeCommaInOUName = Boolean.parseBoolean(System.getProperty("ouimport.escapecomma", "false"));
					// With ouimport.escapecomma set, every backslash is stripped from the path
					// before the resource-sync lookup.
					if(escapeCommaInOUName) {
						adsPath = adsPath.replaceAll("\\\\", "");
					}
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


	/**
	 * ouId must parse as a Long wherever it reaches new Long. A non-numeric value throws
	 * NumberFormatException.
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
	 * Only the first group with this exact name has its members removed. The group row itself is
	 * kept.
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
	 * Values in the table are group names. Each distinct name is cleared once, however many
	 * resources map to it.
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
			// The separator is one backslash, except on PostgreSQL or SQL Server, where it is
			// doubled. For example, domain CORP with group Admins becomes CORP\Admins, or
			// CORP\\Admins on those two databases.
			if(!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL) {	
				grpName = domainName + "\\" + grpName;
			}
			else {
				grpName = domainName + "\\\\" + grpName;	
			}
			deleteResourcesFromGroup(grpName);
		}

	}


	private static void deleteUsersFromGroup(String userGroupName)throws Exception{
		Criteria crit = null;
		// The comparison operator changes with the database, matching the doubled backslash that
		// callers add on PostgreSQL and SQL Server.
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
	 * Every membership row for the group is deleted and saved in one update.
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
			// In the OU case no domain prefix is built. The domain and the bare group name are
			// passed separately.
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
}

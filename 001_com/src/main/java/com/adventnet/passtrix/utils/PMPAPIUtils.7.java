package com.adventnet.passtrix.utils;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.SQLPasswordGroupHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class PMPAPIUtils
{
	private static Logger log=Logger.getLogger(PMPAPIUtils.class.getName());

	/*
	 * Builds the account listing of one resource for API callers, including the
	 * resource's custom fields, access status and auto-logon details.
	 */
	public static Map<String, Object> getResourceAccountListforApi(Long userId, String  viewType, Long resourceId, String searchCriteria,int startIndex,int limit,Long grpId) throws Exception {
		try
		{

			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			String queryCriteria = "";
			String queryLimit = "";

			String mspCriteria = "1=1";
			if(MSPUtil.isMSPEnabled)
			{
				Long orgId = null;
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
				HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
				Long idRange[] = orgIdRangeMap.get(orgId);
				Long startId = idRange[0];
				Long endId = idRange[1];
				mspCriteria = "PTRX_RID BETWEEN '" + startId + "' AND '" + endId + "'";
				if(PersistenceHandler.isPGSQL){
					mspCriteria = "\"PTRX_RID\" BETWEEN '" + startId + "' AND '" + endId + "'";
				}
			}	
			if(limit!=0)
			{
				if(PersistenceHandler.isMSSQL)
				{
					int endIndex = startIndex+limit;
					queryLimit=" WHERE ALLROWTABLE.ROWNUMBER between "+startIndex+" and " +endIndex;
				}
				else if (PersistenceHandler.isPGSQL)
				{
					queryLimit=" LIMIT "+limit + " OFFSET "+ startIndex;
				}
				else
				{
					queryLimit=" LIMIT "+startIndex+","+limit;
				}
			}

			if(searchCriteria!=null)
			{
				queryCriteria="AND ("+searchCriteria+") AND ("+mspCriteria+")";
			}
			Map hash = new LinkedHashMap();
			try {

				String query = "";
				String countQuery = "";

				if (PersistenceHandler.isMSSQL) {
					if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD") || viewType.equals("LINUXSSHPASSWORD")) {
						if (grpId != null)
						{
							query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId, grpId);
							countQuery = "select COUNT(DISTINCT(PTRX_AID)) AS count from (" + query + ") as Resourcetable where PTRX_RID = " + resourceId + " " + queryCriteria + "";
							query ="select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from (select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from (" + query + ") as Resourcetable where PTRX_RID = " + resourceId + " " + queryCriteria + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24) as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_LNAME ASC";
						}
						else
						{

							if(searchCriteria==null)
							{
								searchCriteria="1=1";
							}
							String queryStr = PasswordHandler.getComputedQuery(userId,false);
							countQuery = "SELECT COUNT(DISTINCT(PTRX_AID)) AS count from (" + queryStr + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES) AS PWDTable where PTRX_RID = " + resourceId + " " + queryCriteria;
							query = "SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from (SELECT PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER from (" + queryStr + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES) as SHARESPASSWORDS WHERE PTRX_RID = " + resourceId + " " + queryCriteria + ") as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_LNAME ASC";
						}
					} else if (viewType.equals("FAVOURITEPASSWORD")) {
						query = PMPConstants.getFavouritePasswords();
						query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
						query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from (select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER  from ( " + query + " ) as PasswordTable where PTRX_RID = " + resourceId + " " + queryCriteria + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24) as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_LNAME ASC";
					} else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {
						query = PMPConstants.getRecentPasswords();
						query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
						query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from(select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,ROW_NUMBER() OVER(ORDER BY PTRX_RID ASC) AS ROWNUMBER  from ( " + query + " ) as PasswordTable where PTRX_RID = " + resourceId + " " + queryCriteria + " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24) as ALLROWTABLE" + queryLimit + " ORDER BY PTRX_LNAME ASC";
					}
				}
				else if (PersistenceHandler.isPGSQL) {
					if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD") || viewType.equals("LINUXSSHPASSWORD"))
					{
						if (grpId != null)
						{
							query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId, grpId);
							countQuery = "SELECT COUNT(DISTINCT(\"PTRX_AID\")) AS count from (" + query + ") as Resourcetable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria;
							query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from (SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from (" + query + ") as Resourcetable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\") as PTRX_DUMMYTABLE where \"PTRX_RID\" = " + resourceId + " " + queryCriteria + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" ORDER BY \"PTRX_LNAME\" ASC" + queryLimit;
						}
						else
						{
							String sqlQuery = PasswordHandler.getComputedQuery(userId, false);
							countQuery = "SELECT COUNT(DISTINCT(\"PTRX_AID\")) AS count from ( " + sqlQuery + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\", \"PTRX_ATYPE\", \"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\") as PwdTable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria;
							query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ( " + sqlQuery + "   GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\", \"PTRX_ATYPE\", \"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\" ) as PwdsTable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria + " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" ORDER BY \"PTRX_LNAME\" ASC" + queryLimit;
						}
					}
					else if (viewType.equals("FAVOURITEPASSWORD"))
					{

						query = PMPConstants.getFavouritePasswords();
						query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
						query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ( " + query + " ) as PasswordTable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria + " ORDER BY \"PTRX_LNAME\" ASC" + queryLimit;
					}
					else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD"))
					{

						query = PMPConstants.getRecentPasswords();
						query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
						query = query.replaceAll("\\$\\{KEY\\}", PMPUtils.getEnterpriseInfo());
						query = "SELECT \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\",\"PTRX_TIME\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"PTRX_NOTES\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\" from ( " + query + " ) as PasswordTable where \"PTRX_RID\" = " + resourceId + " " + queryCriteria + " ORDER BY \"PTRX_LNAME\" ASC" + queryLimit;
					}
				}
				else {

				
					if (viewType.equals("ALLMYPASSWORD") || viewType.equals("WINDOWSRDPPASSWORD") || viewType.equals("LINUXSSHPASSWORD")) {
						if (grpId != null) {
							query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId, grpId);
						} else {
							query = PasswordHandler.getComputedQuery(userId, false);
						}
					} else if (viewType.equals("FAVOURITEPASSWORD")) {
						quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "FavouritePasswords"));
						quObj.doTempTableDeleteOnClose();
					} else if (viewType.equals("RECENTLYACCESSEDPASSWORD") || viewType.equals("RECENTPASSWORD")) {
						quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "RecentPasswords"));
						quObj.doTempTableDeleteOnClose();
					}


					if (!viewType.equals("FAVOURITEPASSWORD") && !viewType.equals("RECENTLYACCESSEDPASSWORD") && !viewType.equals("RECENTPASSWORD")) {

						if (grpId != null) {
							countQuery = "select COUNT(DISTINCT(PTRX_AID)) from (" + query + ") AS PwdTable WHERE USERID=" + userId + " and PTRX_RID = " + resourceId + " " + queryCriteria;
							query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from (" + query + ") as PwdTable WHERE USERID=" + userId + " and PTRX_RID = " + resourceId + " " + queryCriteria + " ORDER BY PTRX_LNAME ASC" + queryLimit;


						} else {
							countQuery = "select COUNT(DISTINCT(PTRX_AID)) from (" + query + " WHERE USERID=" + userId + " and PTRX_RID = " + resourceId + " AND PTRX_AID IS NOT NULL " + queryCriteria + ") as ABC";
							query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from (" + query + " WHERE USERID=" + userId + " and PTRX_RID = " + resourceId + " " + queryCriteria + " ORDER BY PTRX_LNAME ASC" + queryLimit +" ) as ABC";
						}
					} else {

						countQuery = "select COUNT(DISTINCT(PTRX_AID)) from PasstrixTemp.Ptrx_DummyPasswords WHERE USERID=" + userId + " and PTRX_RID = " + resourceId + " " + queryCriteria;
						query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_TIME,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,PTRX_NOTES,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24 from PasstrixTemp.Ptrx_DummyPasswords WHERE USERID=" + userId + " and PTRX_RID = " + resourceId + " " + queryCriteria + " ORDER BY PTRX_LNAME ASC" + queryLimit;
					}
				}

				if (!countQuery.equals("")) {
					dataSet = quObj.executeQuery(countQuery);
					Long totalCount=null;

					while (dataSet.next()) {
						totalCount = Long.parseLong(String.valueOf(dataSet.getString(1)));
						hash.put("totalRows",totalCount);
					}
				}

				quObj.safeCloseRSOnly(dataSet);

				dataSet = quObj.executeQuery(query);

				int i = 0; 
				Map hashOutput = new LinkedHashMap();
				Map cutomHashOutput=new LinkedHashMap();

				while (dataSet.next()) {

					Long resId = Long.parseLong(String.valueOf(dataSet.getString(1)));
					String resName = String.valueOf(dataSet.getString(3));
					String resDesc = String.valueOf(dataSet.getString(4));
					String osType = String.valueOf(dataSet.getString(10));
					Long osId = PersistenceHandler.getOsId(osType);

					String policy = PMPUtils.getResourcePolicy(resId);

					String dept = String.valueOf(dataSet.getString(8));
					String loct = String.valueOf(dataSet.getString(9));
					String resourceurl = String.valueOf(dataSet.getString(11));
					String owner = PMPUtils.getResourceOwner(resId);
					String dnsName = String.valueOf(dataSet.getString(7));
					String domainName = PMPUtils.getDomainName(resId);

					// Resource details and custom fields are taken from the first row only
					if (i == 0) {
						hash.put("resId", resId);
						hash.put("resName", resName);
						hash.put("resDesc", resDesc);
						hash.put("osType", osType);
						hash.put("osId", osId);
						hash.put("policy", policy);
						hash.put("dept", dept);
						hash.put("dnsName", dnsName);
						hash.put("domainName", domainName);
						hash.put("loct", loct);
						hash.put("resourceURL", resourceurl);
						hash.put("owner", owner);

						ArrayList resourceAutoLogonList = getAutoLogonHelper(osId, resId);
						hash.put("resourceAutoLogonList", resourceAutoLogonList);
						
						HashMap customAttriLabelHash=PMPUtils.getResourceCustDetails(new Long(resId), true);
						Set keySet=customAttriLabelHash.keySet();
						Iterator it=keySet.iterator();
						String label=null;
						int columnIndex;
						String column;
						while(it.hasNext())
						{
							HashMap customFieldHash=new HashMap();
							label=(String)it.next();
							for(int k=1;k<=3;k++)
							{
								columnIndex=29+k;
								column="COLUMN_SCHAR"+k;
								if(label.trim().equals(column))
								{
									String value="-";
									String tempVal=dataSet.getString(columnIndex);
									if(tempVal!=null)
									{
										value=ClientUtil.decodeToHtmlAlone(PMPAPI.getInstance().getPMPED().decryptPassword(tempVal));
									}
									customFieldHash.put("CUSTOMFIELDLABEL", customAttriLabelHash.get(label));
									customFieldHash.put("CUSTOMFIELDTYPE", "Password");
									customFieldHash.put("CUSTOMFIELDCOLUMNNAME", column);
									customFieldHash.put("CUSTOMFIELDVALUE", value);
									cutomHashOutput.put(column, customFieldHash);
								}
							}
							for(int k=1;k<=9;k++)
							{
								columnIndex=12+k;
								column="COLUMN_CHAR"+k;
								if(label.trim().equals(column))
								{
									String value="-";
									if(dataSet.getString(columnIndex)!=null)
									{
										value=String.valueOf(dataSet.getString(columnIndex));
									}
									customFieldHash.put("CUSTOMFIELDLABEL", customAttriLabelHash.get(label));
									customFieldHash.put("CUSTOMFIELDTYPE", "Character");
									customFieldHash.put("CUSTOMFIELDCOLUMNNAME", column);
									customFieldHash.put("CUSTOMFIELDVALUE", value);
									cutomHashOutput.put(column, customFieldHash);
								}
							}
							for(int k=1;k<=4;k++)
							{
								columnIndex=25+k;
								column="COLUMN_DATE"+k;
								if(label.trim().equals(column))
								{
									String date="-";
									if(PersistenceHandler.isMSSQL)
									{
										if(dataSet.getString(columnIndex)!=null)
										{
											date=String.valueOf(dataSet.getString(columnIndex));
											try
											{
												SimpleDateFormat dateFormat=new SimpleDateFormat("MMM d yyyy hh:mmaaa");
												if(date.contains("-"))
												{
													dateFormat=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.S");
												}
												SimpleDateFormat outDateFormat=new SimpleDateFormat("MMM d, yyyy");
												Date dt=dateFormat.parse(date);
												date=outDateFormat.format(dt);
											}
											catch (Exception ex)
											{
												log.log(Level.INFO,ex.getMessage());
												log.log(Level.FINEST,ex.getMessage(),ex);
												date="-";
											}
										}
									}
									else
									{
										if(dataSet.getDate(columnIndex)!=null)
										{
											Date dt=dataSet.getDate(columnIndex);
											SimpleDateFormat dateFormat =new SimpleDateFormat("MMM d, yyyy");
											Timestamp stamp=new Timestamp(dt.getTime());
											date=dateFormat.format(stamp);
										}
									}

									customFieldHash.put("CUSTOMFIELDLABEL", customAttriLabelHash.get(label));
									customFieldHash.put("CUSTOMFIELDTYPE", "Date");
									customFieldHash.put("CUSTOMFIELDCOLUMNNAME", column);
									customFieldHash.put("CUSTOMFIELDVALUE", date);
									cutomHashOutput.put(column, customFieldHash);
								}
							}
							for(int k=1;k<=4;k++)
							{
								columnIndex=21+k;
								column="COLUMN_LONG"+k;
								if(label.trim().equals(column))
								{
									String value="-";
									if(dataSet.getString(columnIndex)!=null)
									{
										value=String.valueOf(dataSet.getString(columnIndex));
									}
									customFieldHash.put("CUSTOMFIELDLABEL", customAttriLabelHash.get(label));
									customFieldHash.put("CUSTOMFIELDTYPE", "Numeric");
									customFieldHash.put("CUSTOMFIELDCOLUMNNAME", column);
									customFieldHash.put("CUSTOMFIELDVALUE", value);
									cutomHashOutput.put(column, customFieldHash);
								}
							}
							for(int k=1;k<=4;k++)
							{
								columnIndex=32+k;
								column="COLUMN_FILE"+k;
								if(label.trim().equals(column))
								{
									String value="-";
									if(dataSet.getString(columnIndex)!=null)
									{
										value=String.valueOf(dataSet.getString(columnIndex));
									}
									customFieldHash.put("CUSTOMFIELDLABEL", customAttriLabelHash.get(label));
									customFieldHash.put("CUSTOMFIELDTYPE", "File");
									customFieldHash.put("CUSTOMFIELDCOLUMNNAME", column);
									customFieldHash.put("CUSTOMFIELDVALUE", value);
									cutomHashOutput.put(column, customFieldHash);
								}
							}



						}
						hash.put("customField", cutomHashOutput);
					} 

					String accId = dataSet.getString("PTRX_AID");
					if (accId == null || "".equals(accId)) {
						i++;
						continue;
					}

					Long accountId = Long.parseLong(accId);

					Long passwdId = PersistenceHandler.getPasswordId(accountId);

					long accessControlId = AccessControlUtils.getAccessControlId(accountId);

					String accountName = String.valueOf(dataSet.getString(5));

					boolean isFavPassword =PasswordUtils.isFavouritePassword(accountId,userId);

					HashMap autologonDetails = getResourceAutoLogonDetails(osId, resourceId, accountId, userId, passwdId);

					HashMap accountHash = new HashMap();
					accountHash.put("ACCOUNT NAME", accountName);
					accountHash.put("isFavPass", isFavPassword);
					accountHash.put("ACCOUNT ID", accountId);
					Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resId, passwdId, osType);
					accountHash.put("PASSWORD STATUS", accessControlStatus.get("STATUS"));
					accountHash.put("PASSWDID", passwdId);
					accountHash.put("ACCOUNT PASSWORD POLICY",ResourceUtils.getAccountPolicy(accountId));	
					accountHash.put("ACCOUNT_DESCRIPTION", dataSet.getString("PTRX_NOTES"));

					boolean retrievalReason=PMPUtils.isSettingEnabled("RETRIEVALREASON");
					if(retrievalReason){
						retrievalReason= PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
					}
					boolean retrievalHelpDesk= HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId,accountId);
					boolean noRetrievalHelpDesk=HelpDeskUtil.isNoRetrievalHelpDeskEnabled(userId);
					boolean helpdeskRetrieve=HelpDeskUtil.isHelpDeskRetrieve(userId);
					if(!retrievalHelpDesk && helpdeskRetrieve && !noRetrievalHelpDesk){
						noRetrievalHelpDesk=true;
					}
					accountHash.put("ISREASONREQUIRED", retrievalReason);
					accountHash.put("IS_TICKETID_REQD", helpdeskRetrieve);
					accountHash.put("IS_TICKETID_REQD_MANDATORY", retrievalHelpDesk);
					if(AccessControlUtils.isRequestRequired(accessControlId,resId,userId) && HelpDeskUtil.isHelpDeskAccessControlConfigured(accessControlId) && PMPUtils.isSettingEnabled("HELPDESKCONF")){
						accountHash.put("IS_TICKETID_REQD_ACW", true);
					}
					else
					{
						accountHash.put("IS_TICKETID_REQD_ACW", false);
					}

					accountHash.put("PASSWORDREQUEST_REASON_MANDATORY", accessControlStatus.get("PASSWORDREQUEST_REASON_MANDATORY"));

					accountHash.put("AUTOLOGONLIST",autologonDetails.get("AUTOLOGONHELPERLIST"));
					accountHash.put("AUTOLOGONSTATUS",autologonDetails.get("AUTOLOGONHELPERSTATUS"));
					
					if(FeatureEditionMapper.isPAM()) {
						JSONObject remoteAppObject = AMPPMPIntegUtil.getSharedRemoteApp(accountId, userId);
						accountHash.put("ISREMOTEAPPONLY",remoteAppObject.getBoolean("IS_REMOTE_APP_ONLY"));					
						if(remoteAppObject.has("REMOTE_APP_LIST"))
						{
							accountHash.put("REMOTEAPPLIST",remoteAppObject.getJSONObject("REMOTE_APP_LIST"));
						}
					}
					else
					{
						accountHash.put("ISREMOTEAPPONLY",false);
					}
					String userName  = PMPUtils.getUserName(userId);
					JSONObject levelComputedObject = AMPConnector.ampAccess.getLevelComputedCommands(accountId,resourceId,userName);

					accountHash.put("IS_USER_WITH_COMMAND_CONTROL_ROLE",PMPUserUtil.isUserWithFeatureRole(userId,Roles.FeatureRole.get("CommandControlUser").roleName));

					if(levelComputedObject.length() > 0)
					{
						accountHash.put("IS_COMMAND_CONTROL_CONFIGURED",true);
					}

					else
					{

						accountHash.put("IS_COMMAND_CONTROL_CONFIGURED",false);
					}
					int totpValidity = TOTPUtils.getTOTPValidity(accountId);
					boolean isTOTPConfigured=false;
					if(totpValidity != -1)
					{
						isTOTPConfigured=true;
						accountHash.put("TOTP_VALIDITY",totpValidity);
					}
					accountHash.put("IS_TOTP_CONFIGURED",isTOTPConfigured);
					hashOutput.put(accountId.toString(),accountHash); 
					i++;
				}
				hash.put("accountList",hashOutput); 
					} catch (Exception exc) {
						log.log(Level.SEVERE, exc.getMessage(), exc);
						log.log(Level.FINEST, exc.getMessage(), exc);
						return hash;
					} finally {
						quObj.safeClose(dataSet);
					}


					return hash;

		}catch (Exception e){
			log.log(Level.INFO,e.getMessage(),e);
		}
		return null;
	}

}

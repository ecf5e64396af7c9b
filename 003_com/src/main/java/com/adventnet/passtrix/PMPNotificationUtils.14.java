package com.adventnet.passtrix;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PMPNotificationUtils {

	private static Logger log = Logger.getLogger(PMPNotificationUtils.class.getName());  

	public static Hashtable getSharedResourceName(Long userId, String criteria,HttpServletRequest request) throws Exception {
		try{

			PMPUtils.getUserName(userId); 
			String query = "";
			QueryUtil quObj = new QueryUtil();
			ArrayList<Object> params = new ArrayList<Object>();

			ResultSet dataSet = null;
			ArrayList  al = new ArrayList();

			Hashtable hash = new Hashtable();

			int i=0;
			String scriteria = "1=1";
			String rdpCriteria = "";
			String mspCriteria = "1=1"; 
			if(criteria != null && !criteria.trim().equals("")){
				// single quotes are doubled so the value stays inside its SQL literal
				String escapedCriteria = criteria.replace("'", "''");
				scriteria = "PTRX_OSTYPE='"+escapedCriteria+"'";
				if(PersistenceHandler.isMSSQL && !ResourceTabHandler.isOptimizedQueryChangeAllowed()){
					// the criteria is embedded in the query text passed as a literal to the procedure, so quotes are doubled once more
					scriteria = new StringBuffer("PTRX_OSTYPE=__").append(escapedCriteria.replace("'", "''")).append("__").toString();
				}
				else if(PersistenceHandler.isPGSQL){
					scriteria = new StringBuffer("\"PTRX_OSTYPE\"='").append(escapedCriteria).append("'").toString();
				}
			}
			try {
				if(MSPUtil.isMSPEnabled){
					Long orgId = null;
					orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
					HashMap <Long, Long []> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
					Long [] idRange = orgIdRangeMap.get(orgId);
					Long startId = idRange[0];
					Long endId = idRange[1];
					mspCriteria = new StringBuffer(" PTRX_RID BETWEEN ").append(startId).append(" AND ").append(endId).append(" ").toString();
					if(PersistenceHandler.isPGSQL){
						mspCriteria = new StringBuffer(" \"PTRX_RID\" BETWEEN ").append(startId).append(" AND ").append(endId).append(" ").toString();
					}
				}
				String optimizedQuery =  null;
				String groupBy =  null;
				if(PersistenceHandler.isPGSQL){
					groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"";
				}
				else if(PersistenceHandler.isMSSQL){
					groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24";
				}
				else{
					groupBy = " GROUP BY PTRX_RID,PTRX_AID";  
				}
				if(ResourceTabHandler.isOptimizedQueryChangeAllowed()){	  
					if(criteria != null && !criteria.trim().equals("")){
						if(PersistenceHandler.isPGSQL){
							scriteria = "\"PTRX_OSTYPE\"=?";
						}
						else{
							scriteria = "PTRX_OSTYPE=?";
						}
						params.add(criteria);
					}
					optimizedQuery =   PasswordHandler.getComputedQuery(userId, true);
					query = new StringBuffer().append("select PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE from ( ").append(optimizedQuery).append(" WHERE ").append(scriteria).append(" AND ").append(mspCriteria).append(groupBy).append(")  AS GROUPPASSWORDS GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE ORDER BY PTRX_RNAME ASC").toString();
					if(PersistenceHandler.isPGSQL){
						query = new StringBuffer().append("SELECT \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\"  from (").append(optimizedQuery).append(" WHERE ").append(scriteria).append(" AND ").append(mspCriteria).append(groupBy).append(")  AS GROUPPASSWORDS GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC").toString();
					}
				}
				else{
					if(PersistenceHandler.isMSSQL){
						String groupby = " GROUP BY PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE";
						query ="EXEC dbo.AllGroupPasswordsProc '"+userId+"', '"+PMPUtils.getEnterpriseInfo()+"', 'select PTRX_RID,PTRX_RNAME,PTRX_DESC,PTRX_OSTYPE from #GroupPasswords where "+scriteria+" AND "+mspCriteria+groupby+" ORDER BY PTRX_RNAME ASC',null,"+MSPUtil.getOrgIdFromThreadLocal();
					}
					else if(PersistenceHandler.isPGSQL){
						String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES";
						query = new StringBuffer().append("SELECT \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\" from AllGroupPasswordsProc ( '").append(userId).append("' , '").append(PMPUtils.getEnterpriseInfo()).append("', '").append(sqlQuery).append("',null,").append(MSPUtil.getOrgIdFromThreadLocal()).append(" ) WHERE ").append(scriteria).append(" AND ").append(mspCriteria).append(" GROUP BY \"PTRX_RID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC").toString();
					}
					else{
						quObj.setConnection(PasswordViewHandler.insertTempQuery(userId, "PasswordView"));
						quObj.doTempTableDeleteOnClose(); 
						query = PersistenceHandler.getSQLQueryForCV("PasswordView");
					}
					query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());  
					query = query.replaceAll("\\$\\{SCRITERIA\\}", scriteria);
					query = query.replaceAll("\\$\\{RDPCRITERIA\\}", rdpCriteria);
					query = query.replaceAll("\\$\\{MSPCRITERIA\\}", mspCriteria);
				}

				dataSet = quObj.executeQuery(query, params);   
				while (dataSet.next()) {  
					String resName = "";
					String resDesc = "";
					String resType = "";
					Long resId = null;

					if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL && !ResourceTabHandler.isOptimizedQueryChangeAllowed()){
						resName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(3)));
						resDesc = String.valueOf(dataSet.getString(4));
						resType = String.valueOf(dataSet.getString(12));
						resId = Long.parseLong(String.valueOf(dataSet.getString(1)));
					} else {
						resName =String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(2)));
						resDesc = String.valueOf(dataSet.getString(3));
						resType = String.valueOf(dataSet.getString(4));
						resId = Long.parseLong(String.valueOf(dataSet.getString(1)));
					}
					String key1 = "resName"+i;	 
					String key2 = "resDesc"+i;	 
					String key3 = "resType"+i;	 
					String key4 = "resId"+i;	
					if(!al.contains(resName)){
						al.add(resName);
						hash.put(key1, resName);  
						hash.put(key2, resDesc);
						hash.put(key3, resType); 
						hash.put(key4, resId);
						i++;

					}   

				}	   

			}catch(Exception exc){
				log.log(Level.INFO,exc.getMessage());	 	           
				log.log(Level.FINEST,exc.getMessage(),exc);

				return hash;
			}  finally{
				quObj.safeClose(dataSet);
			}  
			return hash; 
		}catch(Exception e){   
			log.log(Level.INFO,e.getMessage());	  
			log.log(Level.FINEST,e.getMessage(),e);

			return null;
		}   
	}

}

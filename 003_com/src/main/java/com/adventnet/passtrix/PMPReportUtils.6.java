package com.adventnet.passtrix;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.web.HttpReqWrapper;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.passtrix.client.transformer.GeneralTransformer;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PMPReportUtils {

	private static Logger log = Logger.getLogger(PMPReportUtils.class.getName());

	

/**
 * Returns one entry triple per result row, keyed accName0/accType0/accId0,
 * accName1/accType1/accId1 and so on. A zero resourceId gives an empty table. A null userId or
 * resourceId fails before the inner try, so the outer catch returns null instead.
 */
public static Hashtable getUserResAccDetails(Long userId, Long resourceId) throws Exception{
        
		try{	
			boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
			String resId = resourceId.toString();
			String query = "";
			QueryUtil quObj = new QueryUtil();
			ResultSet dataSet = null;
			Hashtable hash = new Hashtable();
                       
			// The null test never takes effect: a null resourceId has already failed at toString
			// above.
			if( resourceId.longValue() == 0 || resourceId == null){
				return hash;
			} 
			
			// Shared suffix for the three keys of a row, so each row's values stay paired by
			// index.
			int i = 0;
			try{
				   String mspCriteria  = "1=1";
				   String mspAccCriteria  = "1=1";
				   boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
				   // Limits rows to the id range of the organization held in the thread-local. If
				   // that organization has no entry in the range map, the array access throws, the
				   // inner catch logs it, and an empty table comes back.
				   if(MSPUtil.isMSPEnabled)
				   {
					   Long orgId=null;
						orgId=MSPUtil.getOrgIdFromThreadLocal();
						HashMap<Long,Long[]> orgIdRangeMap=OrganizationUtil.getInstance().getOrganizationIdRange();
						Long idRange[]=orgIdRangeMap.get(orgId);
						Long startId =idRange[0];//lower value
						Long endId=idRange[1];//higher value

					    // With a range of 1000 to 1999 this gives PTRX_RID BETWEEN '1000' AND
					    // '1999'. On PostgreSQL the bounds are rewritten unquoted, and qualified
					    // with PTRX_DUMMYPASSWORDS when the inner query reads that table.
					    mspCriteria = "PTRX_RID BETWEEN '"+startId+"' AND '"+endId+"'";
					    mspAccCriteria =   "Ptrx_Resource.RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"'";

					    if(PersistenceHandler.isPGSQL) {
					    	if(isOptimizedQueryChangeAllowed){
					    	 mspCriteria  = " \"PTRX_RID\" BETWEEN " +startId+ " AND " +endId+ " ";
					    	}else{
					    	mspCriteria  = "PTRX_DUMMYPASSWORDS.PTRX_RID BETWEEN " + startId + " AND " + endId + " ";
						}
					    }
				   }
				  String optimizedQuery = null;
               String groupBy = null;
               // Grouping for the inner optimized query only. PostgreSQL needs the quoted
               // identifiers, and other databases group on the two ids alone.
               if(PersistenceHandler.isPGSQL)
               {
                    groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\"," +
               									   "\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\"," +
               									   "\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
               }
               else if(PersistenceHandler.isMSSQL)
               {
                           groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN," +
                                   " PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16," +
                           "C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
               }
               else
               {
                    groupBy = " GROUP BY PTRX_RID,PTRX_AID";
               }

						// Branches are tried in order: optimized query on any database, then the
						// MSSQL procedure, then the PostgreSQL function, then by admin role. The
						// role therefore only matters when neither optimization nor those two
						// databases apply.
						if(isOptimizedQueryChangeAllowed){
							optimizedQuery = PasswordHandler.getComputedQuery(userId, false);
							// The row loop reads the account id from column 2, the login name from
							// column 6 and the access type from column 8. Every select built here
							// keeps that column order.
							query = "select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,'' as PTRX_PWD, PTRX_ATYPE"+
									" from ( "+optimizedQuery+" WHERE PTRX_RID="+resId+" AND "+mspCriteria+groupBy+ ") "+ 
									" AS GROUPPASSWORDS GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_ATYPE ORDER BY PTRX_RNAME ASC";

							if(PersistenceHandler.isPGSQL){
								query ="SELECT "+"\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\", \"PTRX_PWD\", \"PTRX_ATYPE\",\"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\" from ("+ optimizedQuery+ " WHERE \"PTRX_RID\"="+resId+" AND "+mspCriteria+groupBy+ 
								") " +" AS GROUPPASSWORDS GROUP BY "+"\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\", \"PTRX_PWD\",\"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_ATYPE\" ORDER BY \"PTRX_RNAME\" ASC";
								
							}

						}else if(PersistenceHandler.isMSSQL){
						// MIN over the access type leaves one row per account even when the
						// account arrives through several groups.
						query = "EXEC dbo.AllGroupPasswordsProc '"+userId+"', '"+PMPUtils.getEnterpriseInfo()+"', 'select PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,'' "+
								   "as PTRX_PWD, MIN(CAST(PTRX_ATYPE AS INT)) AS SAT from #GroupPasswords WHERE PTRX_RID="+resId+" GROUP BY PTRX_RID,"+
								   "PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME',null,"+MSPUtil.getOrgIdFromThreadLocal();
				
				}else if(PersistenceHandler.isPGSQL)
				{
					// Passed inside a quoted argument of the function call below, so this text
					// must not contain a single quote.
					String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME," +
					   "PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME," +
					   "PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT," +
					   "PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,"+
					   "PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,"+
					   "PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12," +
					   "PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24," +
					   "PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12," +
					   "PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24," +
					   "PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS WHERE "+mspCriteria+
					   " GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME," +
					   "PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME," +
					   "PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE," +
					   "PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,"+
					   "PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,"+
					   "PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12," +
					   "PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24," +
					   "PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12," +
					   "PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24," +
					   "PTRX_DUMMYPASSWORDS.PTRX_NOTES";

						// As with MSSQL, SAT is the lowest access type per account.
						query ="SELECT "+"\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\", \"PTRX_PWD\", MIN(\"PTRX_ATYPE\") as SAT ,"+
						"\"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\" from AllGroupPasswordsProc ( '"+userId+
							"' , '"+PMPUtils.getEnterpriseInfo()+"', '"+sqlQuery+"',null,"+MSPUtil.getOrgIdFromThreadLocal()+" ) where \"PTRX_RID\"="+resId+
							" GROUP BY "+"\"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\", \"PTRX_PWD\",\"PTRX_TIME\",\"PTRX_DNSN\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC";
				   
				}else if(!isSuperAdmin){
					// The temp table is filled on this connection, so the query must run through
					// the same QueryUtil. It is dropped when safeClose runs in the finally block.
					quObj.setConnection(ResourceViewHandler.insertTempQuery(userId,resourceId));
					quObj.doTempTableDeleteOnClose();
					query = PersistenceHandler.getSQLQueryForCV("PasswordHomeView");
					// replaceAll reads its replacement as regex replacement text, so a $ or \ in
					// an inserted value is treated specially.
					query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
				   query = query.replaceAll("\\$\\{REQUEST:RESOURCEID:0\\}",resId);
				   query = query.replaceAll("\\$\\{MSPCRITERIA\\}",mspCriteria);
				}
				else{
					query = PersistenceHandler.getSQLQueryForCV("SuperPasswordSharedView");
					query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
					query = query.replaceAll("\\$\\{USERID\\}",userId.toString());
					query = query.replaceAll("\\$\\{RESOURCEID\\}",resId);
					query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
					query = query.replaceAll("\\$\\{MSPCRITERIA_ACCOUNTID\\}",mspAccCriteria);
				}
				

					dataSet = quObj.executeQuery(query);
		
					while(dataSet.next()){
						// Login name is stored as binary and read as a stream.
						String accName = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(6)));
						String accType = String.valueOf(dataSet.getString(8));
						
						// Only these non-optimized queries return the raw SAT number, which is
						// mapped to its access-type label here.
						if((PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL) && !isOptimizedQueryChangeAllowed){
							   accType = GeneralTransformer.getAccessType(accType);
						   }
						// A non-numeric id throws here. Rows added before that stay in the
						// returned table.
						Long accId = Long.parseLong(String.valueOf(dataSet.getString(2)));
						String key1 = "accName"+i;
						String key2 = "accType"+i;
						String key3 = "accId"+i;
						hash.put(key1,accName);
						hash.put(key2, accType);
						hash.put(key3, accId);
						
					i++;
					
					}

			}catch(Exception exc){
				// Query failures are swallowed, so callers get an empty or partial table rather
				// than an exception.
				log.log(Level.FINEST, exc.getMessage(),exc);
			}finally{
			quObj.safeClose(dataSet);
				
			}
			return hash;
                                }
                                catch(Exception e){
                                log.log(Level.FINEST, e.getMessage(),e);
                                               return null;
                                }
	}
	
	/**
	 * Total record count of the named view, built outside any real request. Any failure yields 0.
	 */
	public static long getViewRowCount(String viewname) {
		try {
			HttpServletRequest req = new HttpReqWrapper("dummy");
			ViewContext vc = ViewContext.getViewContext(viewname,viewname,req);
					
			TableViewModel viewModel = (TableViewModel)vc.createViewModel(false);

			return ((TableNavigatorModel)viewModel.getTableModel() ).getTotalRecordsCount();

		}catch(Exception e) {
			log.log(Level.FINEST, e.getMessage(),e);
			return new Long(0);
		}

	}
	
	/**
	 * Counts accounts failing at least one of six checks. An account failing several checks counts
	 * once. On failure the count reached so far is returned.
	 */
	public static int getPMPPCIViolatedAccCount() throws Exception {
		int violatedAccIdsCount = 0;
		try{
			
			String mspCriteria  = "1=1";
			if(MSPUtil.isMSPEnabled){
				Long orgId=null;
				orgId=MSPUtil.getOrgIdFromThreadLocal();
				HashMap<Long,Long[]> orgIdRangeMap=OrganizationUtil.getInstance().getOrganizationIdRange();
				Long idRange[]=orgIdRangeMap.get(orgId);
				Long startId =idRange[0];//lower value
				Long endId=idRange[1];//higher value
				// Same organization range as above, applied to the resource id column of the
				// query.
				mspCriteria = "Ptrx_Resource.RESOURCEID BETWEEN '"+startId+"' AND '"+endId+"'";
			}
			String query = PersistenceHandler.getSQLQueryForCV("AccountListForPCI");
			query = query.replaceAll("\\$\\{KEY\\}",PMPUtils.getEnterpriseInfo());
			query = query.replaceAll("\\$\\{SCRITERIA\\}","1=1");
			query = query.replaceAll("\\$\\{MSPCRITERIA_PTRXRESID\\}",mspCriteria);
			
			QueryUtil quObj = new QueryUtil();

			ResultSet dataSet = null; 		
			Hashtable hash = new Hashtable();
			List<Long> accIds = new ArrayList();
			
			Calendar now = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Calendar working = (Calendar) now.clone(); 							
										// Cutoff is 90 days before today. The time appended below
										// makes it midnight at the start of that day.
										working.add( Calendar.DAY_OF_YEAR, -90 ); 		
			String startDate = formatter.format(working.getTime());
			String endDate = formatter.format(now.getTime());

			startDate = startDate+" 00:00:00";
			

			try{

					dataSet = quObj.executeQuery(query);

					while(dataSet.next()){
						
						Long accId = Long.parseLong(String.valueOf(dataSet.getString(2)));
						
						boolean isPasswordNeverChanged = PMPReportUtils.isPasswordNeverChanged(accId);
						boolean isNonAlphaNumericPassword = PMPReportUtils.isNonAlphaNumericPassword(accId);
						boolean isPasswordHistLessThanFour = PMPReportUtils.isPasswordHistLessThanFour(accId);
						boolean isPasswordNotChangedForDays = PMPReportUtils.isPasswordNotChangedForDays(accId, startDate);
						boolean isPasswordLengthBelowLimit = PMPReportUtils.isPasswordLengthBelowLimit(accId);
						boolean isPasswordChangedSecurely = PMPReportUtils.isPasswordChangedSecurely(accId);

						// The secure-change check is negated: an account is a violation when it
						// was not changed securely.
						if(isPasswordNeverChanged || isNonAlphaNumericPassword || isPasswordHistLessThanFour || isPasswordNotChangedForDays || isPasswordLengthBelowLimit || !isPasswordChangedSecurely){
							
							violatedAccIdsCount = violatedAccIdsCount+1;
						}
				 
					}

			}catch(Exception exc){
				log.log(Level.FINEST, exc.getMessage(),exc);
			}finally{
			quObj.safeClose(dataSet);				
			}
			return violatedAccIdsCount;
		}catch(Exception e) {
			log.log(Level.FINEST, e.getMessage(),e);
			return violatedAccIdsCount;
		}
		
	}
	
	
}

/*
 * Exports a custom report as a streaming .xlsx workbook with one sheet holding, for each user,
 * that user's rows of the report query. generateXLS fetches all user ids and has generateWorkBook
 * fill the sheet. It then writes the workbook to a servlet response or a plain OutputStream and
 * disposes it. generateWorkBook builds the SELECT list from the view's column definitions and
 * fills the ${MSPCRITERIA} and ${XLSACCIDS} placeholders of the view's WHERE clause, the latter
 * from getXlsAccIds. It then runs one wrapped query per user; the header comes from the first
 * user's result metadata.
 */
package com.adventnet.passtrix.client.xls;

import com.adventnet.client.components.table.xls.ExportAsExcel;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportDetails;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.utils.QueryUtil;

import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;

public class CustomInventoryAsExcel extends ExportAsExcel {
	private static Logger log = Logger.getLogger(CustomInventoryAsExcel.class.getName());
        static final ScheduledExecutorService SCHEDULER = java.util.concurrent.Executors.newScheduledThreadPool(10);
        
        public void generateXLS(String origView,HttpServletRequest request, Object response) throws Exception{		
        
		try {
                    StringBuffer sb = new StringBuffer();
		    // The streaming workbook keeps only a window of rows in memory and spills the rest to
		    // temporary files, which dispose() in the finally block removes.
		    SXSSFWorkbook wb = new SXSSFWorkbook();
		    String sheetName = "Password Inventory"; 
		    ArrayList userIds = PMPReportUtils.getPmpUserIds();		    
		    wb = generateWorkBook(wb,origView,userIds,null,null);		    

			try {
			// The response may be a servlet response, flushed after writing, or any OutputStream;
			// any other type fails the cast.
			if(response instanceof HttpServletResponse){
				wb.write(((HttpServletResponse) response).getOutputStream());
				((HttpServletResponse)response).flushBuffer();
			}else {
				wb.write(((OutputStream) response));
			}
			} finally {
				wb.dispose();
			}
		}
		catch (Exception ex)
		{
			// Failures are printed and swallowed, so the caller returns normally even when nothing
			// or only part of the workbook was written.
			ex.printStackTrace();
		}
    }
	
	public SXSSFWorkbook generateWorkBook(SXSSFWorkbook wb,String origView,ArrayList userIds,Long grpId,Long resId) throws Exception
	{
		   		    // The sheet takes the full view name; POI rejects a name that is already in
		   		    // the workbook or is not a valid sheet name.
		   		    SXSSFSheet sheet = wb.createSheet(origView);

					SXSSFRow row = null;
		    		SXSSFCell cell = null;

					XSSFCellStyle cellStyle = (XSSFCellStyle)wb.createCellStyle();
			 		XSSFFont font = (XSSFFont)wb.createFont();
			 		font.setBold(true);
			 		font.setFontName("Arial");
			 		cellStyle.setFont(font);

			        int startRow = 0;
			        // Widths are in 1/256ths of a character, so 10000 is about 39 characters; only
			        // the first five columns are widened.
			        sheet.setColumnWidth(0, 10000);
					sheet.setColumnWidth(1,10000);
					sheet.setColumnWidth(2, 10000);
					sheet.setColumnWidth(3,10000);
					sheet.setColumnWidth(4, 10000);

				    QueryUtil quObj = new QueryUtil();
					ResultSet dataSet = null;

					String query = "";
					String optimizedQuery = null; 					
                                        String groupBy = null;
					String mspCriteria = "1=1";

					// With MSP on, rows are limited to the current organization's id range, e.g.
					// {1000, 1999} gives "PTRX_RID BETWEEN 1000 AND 1999 ", quoted on PostgreSQL.
					// An organization missing from the range map leaves idRange null and fails
					// here. Otherwise "1=1" keeps every row.
					if (MSPUtil.isMSPEnabled) {
			            Long orgId = null;
			            orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			            HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance()
			                            .getOrganizationIdRange();
			            Long[] idRange = orgIdRangeMap.get(orgId);
			            Long startId = idRange[0];
			            Long endId = idRange[1];
			            mspCriteria = "PTRX_RID BETWEEN " + startId + " AND " + endId
			            + " ";
			            
			            if (PersistenceHandler.isPGSQL) {
                                        mspCriteria = "\"PTRX_RID\" BETWEEN " + startId + " AND " + endId
                                        + " ";
                                    }			         
			        }

					// Dropping the first three characters of the view name gives the custom report
					// name used for the id lookup and getXlsAccIds.
					String crViewName = origView.substring(3);					
					Long crViewId = CustomReportUtils.getCRViewID(crViewName);
					String sqlQuery = PersistenceHandler.getSQLQueryForCV(origView);
                    // This keeps the SQL from its last "WHERE" to the end. SQL without "WHERE"
                    // makes lastIndexOf return -1, and substring then throws.
                    String searchCriteria = sqlQuery.substring(sqlQuery.lastIndexOf("WHERE") ,sqlQuery.length());
                    String accId = getXlsAccIds(crViewName);
                    searchCriteria = searchCriteria.replaceAll("\\$\\{MSPCRITERIA\\}", mspCriteria);
                    searchCriteria = searchCriteria.replaceAll("\\$\\{XLSACCIDS\\}", accId);
					HashMap crViewSelectColumns = CustomReportUtils.getCRViewSelectColumns(crViewId);

					// Output columns follow this key set's iteration order; each value holds
					// COLUMNNAME, DISPLAYNAME, TABLENAME and COLUMNALIAS.
					Set keySet = crViewSelectColumns.keySet();
					Iterator it = keySet.iterator();
					Long label = null;

					String selectColumns = null;
					String selectGroupBy = null;

					while(it.hasNext()){
						HashMap crDisplayColDetails = new HashMap();
						label = (Long)it.next();
						crDisplayColDetails = (HashMap)crViewSelectColumns.get(label);
						String columnName = (String)crDisplayColDetails.get("COLUMNNAME");
						String displayName = (String)crDisplayColDetails.get("DISPLAYNAME");
						String tableName = (String)crDisplayColDetails.get("TABLENAME");
						String columnAlias = (String)crDisplayColDetails.get("COLUMNALIAS");

						// Aliases without a spreadsheet column fall back to PTRX_DNSN for "Dns
						// Name" or to DOMAINNAME. Anything else becomes the marker "''", and such
						// columns are left out of both lists below.
						String xlsColumnName = CustomReportUtils.getXlsColumnName(columnAlias);
						
						if(xlsColumnName == null){
							if(columnAlias.equals("Dns Name")){
								xlsColumnName = "PTRX_DNSN";
							}else if(columnName.equals("DOMAINNAME")){
								xlsColumnName = "DOMAINNAME";
							}else{
								xlsColumnName = "''";
							}
						}
						
						// Each kept column adds "col AS 'Display'" to the select list and the bare
						// column to selectGroupBy, with double quotes on PostgreSQL. For example,
						// PTRX_RNAME shown as "Name" gives PTRX_RNAME AS 'Name'. The display names
						// come back as header labels.
						if(selectColumns == null){							
							if(PersistenceHandler.isPGSQL){								
								if(!xlsColumnName.equals("''")){
									selectColumns = "\""+xlsColumnName+"\""+ " AS \""+displayName+"\"";
									selectGroupBy = "\""+xlsColumnName+"\"";
								}
							}else{
								if(!xlsColumnName.equals("''")){
									selectColumns = xlsColumnName + " AS '"+displayName+"'";
									selectGroupBy = xlsColumnName;
								}
							}
						}else{
							if(PersistenceHandler.isPGSQL){
								if(!xlsColumnName.equals("''")){
									selectColumns = selectColumns + ","+"\""+xlsColumnName+"\""+ " AS \""+displayName+"\"";
									selectGroupBy = selectGroupBy + "," +"\""+xlsColumnName+"\"";
								}
							}else{
								if(!xlsColumnName.equals("''")){
									selectColumns = selectColumns + ","+xlsColumnName+ " AS '"+displayName+"'";
									selectGroupBy = selectGroupBy + "," + xlsColumnName;
								}
							}
						}
					}

					// When any column was kept, PTRX_ATYPE is appended last to both lists under
					// the label "Access Type".
					if(selectColumns != null){
							if(PersistenceHandler.isPGSQL){
								selectColumns = selectColumns + ",\"PTRX_ATYPE\" as \"Access Type\"";
								selectGroupBy = selectGroupBy + ",\"PTRX_ATYPE\"";
							}else{
								selectColumns = selectColumns + ",PTRX_ATYPE as 'Access Type'";
								selectGroupBy = selectGroupBy + ",PTRX_ATYPE";
							}
					}

                try {
					
                	// The inner GROUP BY lists the full column set on PostgreSQL and SQL Server,
                	// but only PTRX_RID and PTRX_AID elsewhere.
                	if(PersistenceHandler.isPGSQL){
						groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\",\"DOMAINNAME\"";
					}else if (PersistenceHandler.isMSSQL) {
                                            groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES,DOMAINNAME";
                                        }else{
						groupBy = " GROUP BY PTRX_RID,PTRX_AID";
					}
                	// x counts data rows over all users, so each row lands at startRow + x. Users'
                	// blocks follow one another without gaps below the header at row 0.
                	int x = 0;
                	int userIdSize = userIds.size();
					for(int i=0;i<userIdSize;i++){
						Long userId = (Long)userIds.get(i);
						
						
						optimizedQuery= PasswordHandler.getComputedQuery(userId,false);
						

						// The user's computed query becomes the derived table GROUPPASSWORDS,
						// filtered and grouped by the view criteria. It is then grouped again on
						// the selected columns so identical output rows collapse, and ordered by
						// PTRX_RNAME.
						query = "SELECT "+selectColumns+" from ( " +optimizedQuery+" "+ searchCriteria + groupBy+ ")  AS GROUPPASSWORDS GROUP BY "+selectGroupBy+" ORDER BY PTRX_RNAME ASC" ;
						if(PersistenceHandler.isPGSQL){
							query = "SELECT "+selectColumns+" from (" +optimizedQuery+" "+ searchCriteria + groupBy+ ")  AS GROUPPASSWORDS GROUP BY "+selectGroupBy+" ORDER BY \"PTRX_RNAME\" ASC" ;
						}
						
						// This closes the previous user's result set before the variable is
						// reused; the last one is closed in the finally block.
						quObj.safeCloseRSOnly(dataSet);
						dataSet = quObj.executeQuery(query);
						ResultSetMetaData dataSetMetaData = dataSet.getMetaData();
						int columnCount = dataSetMetaData.getColumnCount();						
						
						// The header is written once, from the first user's query: four localized
						// user columns, then one cell per result column label. With no users, the
						// sheet stays empty.
						if(i==0){
							row = sheet.createRow((short) startRow);
							int k = 0;

							cell = row.createCell((short)(k));
							cell.setCellStyle(cellStyle);
							cell.setCellValue(I18N.getMsg("java.ReportUtil.User_Name",new Object[0]));

							cell = row.createCell((short)(k+1));
							cell.setCellStyle(cellStyle);
							cell.setCellValue(I18N.getMsg("jsp.admin.users.EditAPIUser.Full_Name",new Object[0]));

							cell = row.createCell((short)(k+2));
							cell.setCellStyle(cellStyle);
							cell.setCellValue(I18N.getMsg("java.ReportUtil.Role",new Object[0]));

							cell = row.createCell((short)(k+3));
							cell.setCellStyle(cellStyle);
							cell.setCellValue(I18N.getMsg("java.ReportUtil.Created_Time",new Object[0]));

							k=k+4;
							for (int m = 1; m <= columnCount; m++)
							{
								String columnName = dataSetMetaData.getColumnLabel(m);
								cell = row.createCell((short)(k));
								cell.setCellStyle(cellStyle);
								cell.setCellValue(columnName);
								k++;
							}
						}

						while (dataSet.next())
							{
							 x++;
							 int j = 0;
							
							 // The user's details are fetched again for every data row and fill
							 // the four leading cells.
							 Hashtable userDetails = PMPReportUtils.getPMPUserDetails(userId);
							 row = sheet.createRow(startRow+x);
							
							 cell = row.createCell((short)(j));
							 cell.setCellValue((String)userDetails.get("USRNAME"));

							 cell = row.createCell((short)(j+1));
							 cell.setCellValue((String)userDetails.get("FNAME"));

							 cell = row.createCell((short)(j+2));
							 cell.setCellValue((String)userDetails.get("ROLE"));

							 cell = row.createCell((short)(j+3));
							 cell.setCellValue((String)userDetails.get("CREATEDTIME"));

							 j = j+4;
							 for(int m=1;m<=columnCount;m++)
							  {
								  String value  = String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(m)));
								  // For the fourth column, a value other than "owned" or
								  // "complete" (ignoring case) and not containing "read" becomes
								  // "owned" when it equals the owner id of the resource named in
								  // column 1, e.g. "42" with owner 42.
								  if(m == 4){
										if(!value.equalsIgnoreCase("owned")&&!value.equalsIgnoreCase("complete")&&!(value.contains("read"))){
											Long resourceId = PersistenceHandler.getResourceId(String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(1))), null);
											Long ownerId = PMPUtils.getResourceOwnerId(resourceId);
	                            if (ownerId != null && ownerId.toString().equals(value)) {
											  value = "owned";
											}
									}
									// An exact "complete" also becomes "owned" when the resource's
									// owner is the user whose block is being written.
									if(value.equals("complete")) {
									  Long resourceId = PersistenceHandler.getResourceId(String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(1))), null);
									  Long ownerId = PMPUtils.getResourceOwnerId(resourceId);
							          if ((ownerId != null) && (userId != null) && (ownerId.longValue() == (new Long(userId.longValue()).longValue()))) {
										  value = "owned";
									  }
								   }
                                }
							  	cell = row.createCell((short)(j));
								cell.setCellValue(value);
								j++;
							  }
						  }
						}
					
			}catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                quObj.safeClose(dataSet);
            }
			return wb;
	} 

	public static String getXlsAccIds(String crViewName)throws Exception{
		// Group ids come from this view's cached comma-separated string when present, e.g. "3,7"
		// gives {"3","7"} with no trimming. Otherwise they are read from the view's criteria
		// groups.
		Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
		String regGrpId = (String)regGrpList.get(crViewName);
		String resGrpIdArr[] = null;
		StringBuilder accId = new StringBuilder();

		if(regGrpId != null){
			resGrpIdArr = regGrpId.split(",");			
		}else{
			Long crViewId = CustomReportUtils.getCRViewID(crViewName);
			ArrayList critGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crViewId);
			
			int critGroupIdsSize = critGroupIds.size();
			resGrpIdArr = new String[critGroupIdsSize];
			for(int j=0;j<critGroupIdsSize;j++){
				Long grpId = (Long)critGroupIds.get(j);
				resGrpIdArr[j] = grpId.toString();
			}			
		}

		ArrayList accIdList = ResourceGroupReportUtils.getResGroupsAccIdsWithoutDropStmt(resGrpIdArr);
		int accIdSize = accIdList.size();
		// Account ids are joined with commas, e.g. [5, 7, 9] gives "5,7,9", which replaces
		// ${XLSACCIDS}. With no accounts the result is "0" rather than an empty string.
		if(accIdSize != 0){
			int i=0;
			for(i=0;i<accIdSize;i++){
				Long accountId = (Long)accIdList.get(i);
				if(i==0)
					accId.append(accountId.toString());
				else
					accId.append(",").append(accountId.toString());
			}
		}else{
			accId.append("0");
		}

		return accId.toString();
	}
}

/*
 * Builds an XLSX export of a custom report view, one sheet named after the view. generateXLS
 * fetches every user id, has generateWorkBook fill the sheet, then writes the workbook to a
 * servlet response or a raw stream. generateWorkBook builds the select list and search criteria
 * once, then runs one query per user and appends that user's rows under a single header row.
 * getXlsAccIds supplies the comma-separated account ids that replace the view's ${XLSACCIDS}
 * placeholder.
 */
package com.adventnet.passtrix.client.xls;

import com.adventnet.client.components.table.xls.ExportAsExcel;
import com.adventnet.passtrix.I18NUserUtil;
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
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;

public class CustomInventoryAsExcel extends ExportAsExcel {

	private static java.util.logging.Logger log = java.util.logging.Logger.getLogger(CustomInventoryAsExcel.class.getName());

	static final ScheduledExecutorService SCHEDULER =Executors.newScheduledThreadPool(10);
	
	 /**
     * Writes the custom inventory report for all users as an XLSX workbook to the response.
     */
    public void generateXLS(String origView, HttpServletRequest request, Object response) throws Exception {

		// Every exception, whether from building or from writing, is printed and swallowed here,
		// so the caller never sees a failure.
		try 
		{
			StringBuffer initialBuilder = new StringBuffer(); 
			SXSSFWorkbook wb = new SXSSFWorkbook();
			// AsNeeded switches to Zip64 records only when an entry outgrows classic ZIP limits,
			// so very large streamed sheets can still be written.
			wb.setZip64Mode(Zip64Mode.AsNeeded);
			
			String sheetName = "Password Inventory";				
			ArrayList userIds = PMPReportUtils.getPmpUserIds();
			
			wb = generateWorkBook(wb,origView,userIds,null,null);
						
			OutputStream os = null;
			// The response may be a servlet response or a plain OutputStream; any other type fails
			// the cast, and that error is swallowed by the catch below.
			if (response instanceof HttpServletResponse) 
			{
				os = ((HttpServletResponse) response).getOutputStream();
			} 
			else {
				os = (OutputStream) response;
			}
			wb.write(os);
			os.flush();
			os.close();
			// dispose removes the temporary files that back SXSSF's flushed rows, so it must come
			// after write, which reads them.
			wb.dispose();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

    }
    
    public SXSSFWorkbook generateWorkBook(SXSSFWorkbook wb,String origView,ArrayList userIds,Long grpId, Long resId) throws Exception
    {
		SXSSFSheet sheet = wb.createSheet(origView);
		SXSSFRow row = null;
		SXSSFCell cell = null;
		XSSFCellStyle cellStyle = (XSSFCellStyle) wb.createCellStyle();
		XSSFFont font = (XSSFFont) wb.createFont();
		font.setBold(true);
		font.setFontName("Arial");
		cellStyle.setFont(font);
		int startRow = 0;
		// The first five columns hold the fixed user and owner fields; POI widths are in 1/256 of
		// a character, so 10000 is about 39 characters.
		sheet.setColumnWidth(0, 10000);
		sheet.setColumnWidth(1, 10000);
		sheet.setColumnWidth(2, 10000);
		sheet.setColumnWidth(3, 10000);
		sheet.setColumnWidth(4, 10000);

		
		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
		
		String query ="";		
		String optimizedQuery = null;
		String groupBy=null;
		String mspCriteria = "1=1";
		
		// In MSP mode rows are limited to the current organization's resource id range; for
		// example, a range of {1000, 1999} gives "PTRX_RID BETWEEN 1000 AND 1999 ". An
		// organization missing from the map leaves idRange null and throws before the try block.
		if(MSPUtil.isMSPEnabled)
		{
			Long orgId = null;
			orgId = MSPUtil.getOrgIdFromThreadLocal();

			HashMap<Long, Long[]> orgIdRangeMap = (HashMap<Long, Long[]>) OrganizationUtil.getInstance().getOrganizationIdRange();
			Long idRange[] = orgIdRangeMap.get(orgId);
			Long startId = idRange[0]; // first element of idRange contains the start id of the organization
			Long endId = idRange[1]; // second element of idRange contains the end id of the organization
			mspCriteria = "PTRX_RID BETWEEN " + startId + " AND " + endId + " ";
			if(PersistenceHandler.isPGSQL)
			{
				// PostgreSQL gets a quoted identifier so the upper-case column name keeps its
				// case.
				mspCriteria = "\"PTRX_RID\" BETWEEN " + startId + " AND " + endId + " ";
            }
		}
		// The custom report view name is origView minus its first three characters; a shorter
		// origView throws.
		String crViewName = origView.substring(3); //To remove the view prefix
    	Long crViewId = CustomReportUtils.getCRViewID(crViewName);
    	String sqlQuery = PersistenceHandler.getSQLQueryForCV(origView);
    	// The criteria run from the last "WHERE" to the end of the view's SQL; SQL with no WHERE
    	// makes lastIndexOf return -1 and substring throw.
    	String searchCriteria = sqlQuery.substring(sqlQuery.lastIndexOf("WHERE"), sqlQuery.length()); //Get only search criteria
		String accId = CustomInventoryAsExcel.getXlsAccIds(crViewName);
    	searchCriteria = searchCriteria.replaceAll("\\$\\{MSPCRITERIA\\}",mspCriteria);
		searchCriteria = searchCriteria.replaceAll("\\$\\{XLSACCIDS\\}",accId);
		CharSequence seq = "TempOwner";
		String finalSearchCriteria = "";
		String ownerCriteria = null;
		// When the criteria mention the TempOwner alias, an owner join is placed ahead of them so
		// the alias exists. Both branches end in "AND", which the query below completes with the
		// account-id-not-null test, e.g. "WHERE X=1 AND PTRX_AID IS NOT NULL".
		if(searchCriteria.contains(seq)){
			ownerCriteria = "INNER JOIN (SELECT * FROM Ptrx_Owner) AS TempOwner ON TempOwner.RESOURCEID = \"PTRX_RID\" "+searchCriteria+" AND";
    	}
		if(ownerCriteria != null)
			finalSearchCriteria =ownerCriteria;
		else
			finalSearchCriteria = searchCriteria + " AND";
		// A LinkedHashMap keeps the view's column order, so the sheet columns follow it.
		LinkedHashMap crViewSelectColumns = CustomReportUtils.getCRViewSelectColumns(crViewId);
		Set keySet = crViewSelectColumns.keySet();
		Iterator it = keySet.iterator();
		HashMap crDisplayColDetails = new HashMap();
		Long label = null;
		String displayName = null;
		String tableName = null;
		String columnAlias = null;
		String xlsColumnName = null;
		String selectColumns = null;
		String selectGroupBy = null;
		boolean addResourcePolicyColumn = false; 
		while( it.hasNext()) {
			//Collect the value for each key...
			crDisplayColDetails = new HashMap();
			label = (Long) it.next();	
			crDisplayColDetails = (HashMap) crViewSelectColumns.get(label);
			String columnName = (String) crDisplayColDetails.get("COLUMNNAME");
			displayName = (String) crDisplayColDetails.get("DISPLAYNAME");
			tableName = (String) crDisplayColDetails.get("TABLENAME");
			columnAlias = (String) crDisplayColDetails.get("COLUMNALIAS");
			// Unmapped aliases fall back to the DNS or domain column, or else to the "''" marker,
			// which keeps the column out of both lists below.
			xlsColumnName = CustomReportUtils.getXlsColumnName(columnAlias);
			if("POLICY".equals(columnAlias)) {
				addResourcePolicyColumn = true;
			}
			if(xlsColumnName == null) {
				if("DNSNAME".equals(columnAlias)) {
					xlsColumnName = "PTRX_DNSN";
				}
				else if(columnName.equals("DOMAINNAME"))
					xlsColumnName = "DOMAINNAME";
				else
					xlsColumnName = "''"; // columns without an xls mapping are left out of the select
			}
			// The first kept column starts both lists and later ones append with a comma.
			// selectGroupBy mirrors selectColumns without aliases; for example, column X shown as
			// D gives "X AS 'D'" and "X" (quoted on PostgreSQL).
			if(selectColumns == null) {
				if(PersistenceHandler.isPGSQL) {
					if(!xlsColumnName.equals("''")) {
						selectColumns = "\""+xlsColumnName+"\" AS \""+displayName+"\"";
						selectGroupBy = "\""+xlsColumnName+"\"";
					}
				}
				else {
					if(!xlsColumnName.equals("''")){
						selectColumns = xlsColumnName+" AS '"+displayName+"'";
						selectGroupBy = xlsColumnName;
					}
				}
			}
			else {
				if(PersistenceHandler.isPGSQL) {
					if(!xlsColumnName.equals("''")) {
						selectColumns += ",\""+xlsColumnName+"\" AS \""+displayName+"\"";
						selectGroupBy += ",\""+xlsColumnName+"\"";
					}
				}
				else {
					if(!xlsColumnName.equals("''")) {														
						selectColumns += ","+xlsColumnName+" AS '"+displayName+"'";
						selectGroupBy += ","+xlsColumnName;
					}
				}
			}	
		}
             		
		// Access Type is always the last selected column; its position is found later from the
		// result labels.
		if(selectColumns != null){
			if(PersistenceHandler.isPGSQL){
				selectColumns += ",\"PTRX_ATYPE\" as \"Access Type\"";
				selectGroupBy += ",\"PTRX_ATYPE\"";
			} else {
				selectColumns += ",PTRX_ATYPE as 'Access Type'";
				selectGroupBy += ",PTRX_ATYPE";
			}
		}

		try
		{	
			// PostgreSQL and MSSQL group the inner query by the full list of inventory columns,
			// while other databases group only by resource and account id.
			if(PersistenceHandler.isPGSQL)
				groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\",\"DOMAINNAME\"";
			else if(PersistenceHandler.isMSSQL){
				groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES,DOMAINNAME";
            } else {
				groupBy = " GROUP BY PTRX_RID,PTRX_AID";
            }
			// x counts data rows across all users, so each user's rows continue below the previous
			// user's and the first data row lands just under the header.
			int x = 0;
			int userIdSize = userIds.size();
			// This default is replaced when the header pass finds the "Access Type" label. The
			// header pass runs only for the first user, which assumes every user's query returns
			// the same columns.
			int accessTypeIndex = 4;
			Long userId = null;

			for(int i=0;i<userIdSize; i++ )
			{
				userId = (Long) userIds.get(i);

				// The per-user computed query is wrapped with the view criteria. The outer query
				// groups by the selected columns to collapse duplicates and sorts by resource
				// name.
				optimizedQuery = PasswordHandler.getComputedQuery(userId, false);
				query = "SELECT "+selectColumns+" from ( "+optimizedQuery+" "+finalSearchCriteria+ " PTRX_AID IS NOT NULL "+groupBy+")  AS GROUPPASSWORDS GROUP BY "+selectGroupBy+" ORDER BY PTRX_RNAME ASC";

				if(PersistenceHandler.isPGSQL)
					query = "SELECT "+selectColumns+" from ("+optimizedQuery+" "+finalSearchCriteria+ " \"PTRX_AID\" IS NOT NULL "+groupBy+")  AS GROUPPASSWORDS GROUP BY "+selectGroupBy+" ORDER BY \"PTRX_RNAME\" ASC";

				// Closes the previous user's result set before the next query; on the first pass
				// dataSet is still null.
				quObj.safeCloseRSOnly(dataSet);
				dataSet = quObj.executeQuery(query);
				ResultSetMetaData dataSetMetaData = dataSet.getMetaData();
				int columnCount = dataSetMetaData.getColumnCount();
				
				// Prepare the column Names with required details
				if(i == 0)
				{
					// The header layout is five localized fixed columns, then the optional policy
					// column, then one column per result label. Data rows below must follow the
					// same order.
					row = sheet.createRow(startRow);
					int k = 0;
					cell = row.createCell((short) k);
					cell.setCellStyle(cellStyle);
					cell.setCellValue(I18NUserUtil.getMsg("java.ReportUtil.User_Name"));
					cell = row.createCell((short) k+1);
					cell.setCellStyle(cellStyle);
					cell.setCellValue(I18NUserUtil.getMsg("jsp.admin.users.EditAPIUser.Full_Name"));
					cell = row.createCell((short) k+2);
					cell.setCellStyle(cellStyle);
					cell.setCellValue(I18NUserUtil.getMsg("java.ReportUtil.Role"));
					cell = row.createCell((short) k+3);
					cell.setCellStyle(cellStyle);
					cell.setCellValue(I18NUserUtil.getMsg("java.ReportUtil.Created_Time"));
					cell = row.createCell((short) k+4);
					cell.setCellStyle(cellStyle);
					cell.setCellValue(I18NUserUtil.getMsg("Owner"));
					k += 5;
					if(addResourcePolicyColumn) {
						cell = row.createCell((short) k);
						cell.setCellStyle(cellStyle);
						cell.setCellValue(I18NUserUtil.getMsg("java.ReportUtil.Policy_Name__"));
						k++;
					}
					for (int m = 1; m <= columnCount; m++)
					{
						String columnName = dataSetMetaData.getColumnLabel(m);
						if(columnName != null && "Access Type".equals(columnName)) {
							accessTypeIndex = m;
						}
						cell = row.createCell((short) k);
						cell.setCellStyle(cellStyle);
						cell.setCellValue(columnName);
						k++;
					}
				}

				//values of each column
				while (dataSet.next())
				{
					x++;
					int j = 0;
					// The first selected column is used to look up the resource id, from which the
					// owner and the policy are read.
					Long resourceId = PersistenceHandler.getResourceId(String.valueOf(dataSet.getString(1)), null);
					Long ownerId = PMPUtils.getResourceOwnerId(resourceId);
					
					Hashtable userDetails = PMPReportUtils.getPMPUserDetails(userId);
					row = sheet.createRow(startRow + (x));
					cell = row.createCell((short) j);
					cell.setCellValue((String) userDetails.get("USRNAME"));
					cell = row.createCell((short) j + 1);
					cell.setCellValue((String) userDetails.get("FNAME"));
					cell = row.createCell((short) j + 2);
					cell.setCellValue((String) userDetails.get("ROLE"));
					cell = row.createCell((short) j + 3);
					cell.setCellValue((String) userDetails.get("CREATEDTIME"));
					cell = row.createCell((short) j + 4);
					cell.setCellValue(PMPUtils.getUserName(ownerId));
					j += 5;
					if(addResourcePolicyColumn) {
						cell = row.createCell((short) j);
						cell.setCellValue(PersistenceHandler.getResourcePolicy(resourceId));
						j++;	
					}
					String value = "";
					for (int m = 1; m <= columnCount; m++)
					{
						value = dataSet.getString(m);
						// Access types other than owned, complete or read-like are shown as
						// "owned" when they equal the owner's id (owner 5 with value "5" gives
						// "owned"). "complete" also becomes "owned" when this user is the owner. A
						// null value throws, and the catch keeps the rows written so far.
						if(m == accessTypeIndex) {
								if(!value.equalsIgnoreCase("owned") && !value.equalsIgnoreCase("complete") && !value.contains("read")) {
									if(ownerId != null && ownerId.toString().equals(value)) {
										value = "owned";
									}
								}	
								if(value.equals("complete")) {
									if(ownerId != null && userId != null && ownerId.longValue() == new Long(userId.longValue())) {
										value = "owned";
									}
								}
						}
						
						cell = row.createCell((short) j);
						cell.setCellValue(value);
						j++;
					}
				} //while ends here
				
			}//for ends here
			
			// On success or failure the last result set is closed and the workbook is returned
			// with whatever rows were written.
			quObj.safeClose(dataSet);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			quObj.safeClose(dataSet);
		}
		return wb;	
    }
    
    /**
     * Resolves resource group ids, first from the cached comma-separated list for the view,
     * otherwise from the view's criteria groups. It joins their account ids with commas, e.g. ids
     * 12 and 40 give "12,40".
     */
    public static String getXlsAccIds(String crViewName) throws Exception
    {
		Hashtable regGrpList = CustomReportDetails.viewCriteriaGroupList;
		String regGrpId = (String)regGrpList.get(crViewName);
		String[] resGrpIdArr = null;	
		
		StringBuilder accId = new StringBuilder();
		if(regGrpId != null) 
		{
			resGrpIdArr = regGrpId.split(",");
		}
		else
		{
			Long crViewId = CustomReportUtils.getCRViewID(crViewName);
			ArrayList critGroupIds = CustomReportUtils.getCRViewCriteriaGroupId(crViewId);
			int critGroupIdsSize = critGroupIds.size();
			resGrpIdArr = new String [critGroupIdsSize];
			for(int j =0;j<critGroupIdsSize; j++)
			{
				Long grpId = (Long)critGroupIds.get(j);
				resGrpIdArr[j]= grpId.toString();
			}
		}
		
		
		ArrayList accIdList=  ResourceGroupReportUtils.getResGroupsAccIdsWithoutDropStmt(resGrpIdArr);
		int accIdSize = accIdList.size();
		// With no accounts the result is "0", so the placeholder is never replaced by an empty
		// string.
		if(accIdSize != 0)
		{
			int i=0;
			for( i =0;i<accIdSize; i++)
			{
				Long accountId =(Long)accIdList.get(i);
				if(i == 0)
					accId.append(accountId.toString());
				else
					accId.append(",").append(accountId.toString());
			}

		}
		else
			accId.append("0");
		return accId.toString();
    }
}

/*
 * Builds a streamed Excel workbook listing, for each user from PMPReportUtils.getPmpUserIds, the
 * resources and accounts that user can reach, and writes it either to a servlet response or to a
 * plain output stream. generateXLS creates the workbook, hands it to generateWorkBook, writes it
 * and then disposes of it. generateWorkBook picks one of several SQL forms from the database flags
 * on PersistenceHandler and the optimized-query flag from ResourceTabHandler. It runs one query
 * per user and appends that user's rows under a single header row. Optional group or resource ids
 * narrow the accounts, and when MSP mode is on, an id range for the organization in the
 * thread-local narrows the resources.
 */
package com.adventnet.passtrix.client.xls;

import com.adventnet.client.components.table.xls.ExportAsExcel;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PasswordHandler;
import com.adventnet.passtrix.PasswordViewHandler;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceTabHandler;
import com.adventnet.passtrix.client.transformer.GeneralTransformer;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.QueryUtil;

import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;

public class PasswordsInventoryAsExcel extends ExportAsExcel
{
    private static Logger log = Logger.getLogger(PasswordsInventoryAsExcel.class.getName());
    static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);

    /**
     * The origView and request arguments are not read here. The response must be an
     * HttpServletResponse or an OutputStream; any other type fails the cast inside the write
     * block. Every exception, including write failures, is printed and swallowed, so the caller
     * always sees a normal return, possibly after partial output.
     */
    public void generateXLS(String origView, HttpServletRequest request, Object response) throws Exception
    {
        try
        {
            StringBuffer xlsBytes = new StringBuffer();
            // SXSSFWorkbook keeps only a window of rows in memory and spills the rest to temporary
            // files, which is why dispose is called once writing ends.
            SXSSFWorkbook wb = new SXSSFWorkbook();
            String sheetName = "Password Inventory";

            // Passing null for both the group id and the resource id leaves the account criteria
            // empty, so each user's full inventory is exported.
            ArrayList userIds = PMPReportUtils.getPmpUserIds();
            wb = generateWorkBook(wb, sheetName, userIds, null, null);

            try
            {
            if (response instanceof HttpServletResponse)
            {
                // flushBuffer commits the response after the workbook bytes are written to the
                // servlet stream.
                wb.write(((HttpServletResponse) response).getOutputStream());
                ((HttpServletResponse) response).flushBuffer();
            }
            else
            {
                wb.write((OutputStream) response);
            }
            }
            finally
            {
                // dispose sits in finally so the temporary files are removed even when the write
                // throws.
                wb.dispose();
            }
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        }
    }

    /**
     * Adds one sheet to the given workbook and returns that same workbook. When grpId is non-null
     * it takes precedence and resId is ignored. Failures before the inner try, such as a duplicate
     * sheet name or a missing organization range, propagate to the caller. Failures after it are
     * printed, and the workbook is returned with whatever rows were written so far.
     */
    public SXSSFWorkbook generateWorkBook(SXSSFWorkbook wb, String sheetName, ArrayList userIds, Long grpId, Long resId) throws Exception
    {
        SXSSFSheet sheet = wb.createSheet(sheetName);
        SXSSFRow row = null;
        SXSSFCell cell = null;
        // One bold Arial style is created once and shared by every header cell. Data cells get no
        // style.
        XSSFCellStyle cellStyle = (XSSFCellStyle) wb.createCellStyle();
        XSSFFont font = (XSSFFont) wb.createFont();
        font.setBold(true);
        font.setFontName("Arial");
        cellStyle.setFont(font);
        int startRow = 0;
        // Column widths are in 1/256ths of a character, so 10000 is about 39 characters. Only the
        // first five columns are widened.
        sheet.setColumnWidth(0, 10000);
        sheet.setColumnWidth(1, 10000);
        sheet.setColumnWidth(2, 10000);
        sheet.setColumnWidth(3, 10000);
        sheet.setColumnWidth(4, 10000);

        // mspCriteria defaults to "1=1" so the WHERE clauses built below stay valid when MSP mode
        // is off.
        String query = "",optimizedQuery = null,groupBy = null,mspCriteria = "1=1";
        
        if(MSPUtil.isMSPEnabled)
        {
            Long orgId = null;
            // The organization id comes from the thread-local. If the range map has no entry for
            // it, idRange is null and the lookup below throws outside the try, aborting the whole
            // export.
            orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
        	HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
            Long[] idRange = orgIdRangeMap.get(orgId);
            Long startId = idRange[0];
			Long endId = idRange[1];
			// For example, a range of 1000 to 1999 yields "PTRX_RID BETWEEN 1000 AND 1999 ". The
			// PostgreSQL form quotes the column name.
			mspCriteria = "PTRX_RID BETWEEN "+startId+" AND "+endId+" ";
			if(PersistenceHandler.isPGSQL)
			{
				mspCriteria = "\"PTRX_RID\" BETWEEN "+startId+" AND "+endId+" ";
			}
        }

        String accountCriteria = null;
        try {
        	 boolean isOptimizedQueryChangeAllowed = ResourceTabHandler.isOptimizedQueryChangeAllowed();
             if(grpId != null)
             {
                 String accIds = PMPNotificationUtils.getAccIdsOfGrpIds(grpId.toString());
                 // Quotes are stripped to leave a bare id list for the IN clause; for example
                 // "'5','7'" becomes "5,7".
                 accIds = accIds.replaceAll("'","");
                 if(PersistenceHandler.isPGSQL)
                 {
                	 accountCriteria = " AND \"PTRX_AID\" IN ("+accIds+")";	 
                 }
                 else
                 {
                	 accountCriteria = " AND PTRX_AID IN ("+accIds+")";
                 }
             }
             else if(resId != null)
             {
            	 if(PersistenceHandler.isPGSQL)
                 {	 
            		 accountCriteria = " AND \"PTRX_RID\" = "+resId;
                 }
            	 else
            	 {
            		 accountCriteria = " AND PTRX_RID ="+resId;
            	 }
             }
             else
             {
                 // An empty string lets the criteria be concatenated unconditionally below.
                 accountCriteria = "";
             }
             
             // groupBy is used only in the optimized branch, where it collapses the inner query's
             // rows before the outer grouping. The PostgreSQL and SQL Server forms name many inner
             // columns, while other databases group only by resource id and account id.
             if(PersistenceHandler.isPGSQL)
             {
                 groupBy = " GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"DOMAINNAME\",\"PTRX_LNAME\",\"PTRX_PWD\",\"PTRX_ATYPE\",\"PTRX_DNSN\",\"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\",\"PTRX_RURL\",\"C1\",\"C2\",\"C3\",\"C4\",\"C5\",\"C6\",\"C7\",\"C8\",\"C9\",\"C10\",\"C11\",\"C12\",\"C13\",\"C14\",\"C15\",\"C16\",\"C17\",\"C18\",\"C19\",\"C20\",\"C21\",\"C22\",\"C23\",\"C24\",\"A1\",\"A2\",\"A3\",\"A4\",\"A5\",\"A6\",\"A7\",\"A8\",\"A9\",\"A10\",\"A11\",\"A12\",\"A13\",\"A14\",\"A15\",\"A16\",\"A17\",\"A18\",\"A19\",\"A20\",\"A21\",\"A22\",\"A23\",\"A24\",\"PTRX_NOTES\"";
             }
             else if(PersistenceHandler.isMSSQL)
             {
                 groupBy = " GROUP BY PTRX_RID,PTRX_AID,PTRX_RNAME,PTRX_DESC,DOMAINNAME,PTRX_LNAME,PTRX_PWD,PTRX_ATYPE,PTRX_DNSN, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE,PTRX_RURL,C1,C2,C3,C4,C5,C6,C7,C8,C9,C10,C11,C12,C13,C14,C15,C16,C17,C18,C19,C20,C21,C22,C23,C24,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,A11,A12,A13,A14,A15,A16,A17,A18,A19,A20,A21,A22,A23,A24,PTRX_NOTES";
             }
             else
             {
            	 groupBy = " GROUP BY PTRX_RID,PTRX_AID";
             }
            
            // x counts data rows across all users, so each user's rows continue directly below the
            // previous user's rows. Row 0 holds the header, and data rows sit at startRow + x.
            int x = 0;
            int userIdSize = userIds.size();
            for (int i = 0; i < userIdSize; i++)
            {
                // A fresh QueryUtil per user is closed through safeClose in the finally block, so
                // a failure for one user still releases that user's result set.
                QueryUtil quObj = new QueryUtil();
                ResultSet dataSet = null;
                try
                {
                    Long userId = (Long) userIds.get(i);
                    // In the optimized path, the per-user computed query is wrapped as the derived
                    // table GROUPPASSWORDS. It is filtered by the MSP and account criteria, then
                    // regrouped on the seven display columns and sorted by resource name.
                    if(isOptimizedQueryChangeAllowed){
                        optimizedQuery = PasswordHandler.getComputedQuery(userId,false);
                        query = "SELECT PTRX_RNAME as 'Resource Name',PTRX_DESC as 'Resource Description',PTRX_LNAME as 'Account Name',PTRX_ATYPE as 'Access Type',PTRX_DEPT as 'Department',PTRX_LOTN as 'Location',PTRX_OSTYPE as 'Resource Type' from ( "+optimizedQuery+" WHERE "+mspCriteria+accountCriteria+groupBy+")  AS GROUPPASSWORDS GROUP BY PTRX_RNAME,PTRX_DESC,PTRX_LNAME,PTRX_ATYPE,PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE ORDER BY PTRX_RNAME ASC";
                        if (PersistenceHandler.isPGSQL)
                        {
                            query = "SELECT \"PTRX_RNAME\" as \"Resource Name\",\"PTRX_DESC\" as \"Resource Description\",\"PTRX_LNAME\" as \"Account Name\", \"PTRX_ATYPE\" as \"Access Type\" , \"PTRX_DEPT\"  ,\"PTRX_LOTN\" as \"Location\",\"PTRX_OSTYPE\" as \"Resource Type\" from ("+optimizedQuery+" WHERE "+mspCriteria+accountCriteria+groupBy+")  AS GROUPPASSWORDS GROUP BY \"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_ATYPE\" , \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC";
                        }
                    }
                    else 
                    {
                        if (PersistenceHandler.isMSSQL)
                        {
                            // On SQL Server, the stored procedure receives the user id, the
                            // enterprise info, an inner SELECT over #GroupPasswords and the
                            // organization id. MIN(CAST(PTRX_ATYPE AS INT)) keeps one numeric
                            // access code per account reached through several groups, and the data
                            // loop later converts that code to text.
                            query = "EXEC dbo.AllGroupPasswordsProc '" + userId + "', '" + PMPUtils.getEnterpriseInfo() + "', 'SELECT PTRX_RNAME AS ResourceName,PTRX_DESC as ResourceDescription,PTRX_LNAME as AccountName,MIN(CAST(PTRX_ATYPE AS INT)) AS AccessType, PTRX_DEPT as Department,PTRX_LOTN as Location,PTRX_OSTYPE as ResourceType from #GroupPasswords where "+mspCriteria+accountCriteria+" group by PTRX_RNAME,PTRX_DESC,PTRX_LNAME, PTRX_DEPT,PTRX_LOTN,PTRX_OSTYPE',null,"+MSPUtil.getOrgIdFromThreadLocal();
                        }
                        else if (PersistenceHandler.isPGSQL)
                        {
                            // On PostgreSQL, this select is passed as a string argument to the
                            // AllGroupPasswordsProc function. The outer query then filters the
                            // function's rows and groups by resource and account ids, taking MIN
                            // of the access type.
                            String sqlQuery = "SELECT PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,MIN(PTRX_DUMMYPASSWORDS.PTRX_ATYPE) AS SAT,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES from PTRX_DUMMYPASSWORDS GROUP BY PTRX_DUMMYPASSWORDS.USERID, PTRX_DUMMYPASSWORDS.PTRX_RID,PTRX_DUMMYPASSWORDS.PTRX_AID,PTRX_DUMMYPASSWORDS.PTRX_RNAME,PTRX_DUMMYPASSWORDS.PTRX_RURL,PTRX_DUMMYPASSWORDS.PTRX_DESC,PTRX_DUMMYPASSWORDS.DOMAINNAME,PTRX_DUMMYPASSWORDS.PTRX_LNAME,PTRX_DUMMYPASSWORDS.PTRX_PWD,PTRX_DUMMYPASSWORDS.PTRX_ATYPE,PTRX_DUMMYPASSWORDS.PTRX_OSTYPE,PTRX_DUMMYPASSWORDS.PTRX_TIME,PTRX_DUMMYPASSWORDS.PTRX_DNSN,PTRX_DUMMYPASSWORDS.PTRX_DEPT,PTRX_DUMMYPASSWORDS.PTRX_LOTN,PTRX_DUMMYPASSWORDS.C1,PTRX_DUMMYPASSWORDS.C2,PTRX_DUMMYPASSWORDS.C3,PTRX_DUMMYPASSWORDS.C4,PTRX_DUMMYPASSWORDS.C5,PTRX_DUMMYPASSWORDS.C6,PTRX_DUMMYPASSWORDS.C7,PTRX_DUMMYPASSWORDS.C8,PTRX_DUMMYPASSWORDS.C9,PTRX_DUMMYPASSWORDS.C10,PTRX_DUMMYPASSWORDS.C11,PTRX_DUMMYPASSWORDS.C12,PTRX_DUMMYPASSWORDS.C13,PTRX_DUMMYPASSWORDS.C14,PTRX_DUMMYPASSWORDS.C15,PTRX_DUMMYPASSWORDS.C16,PTRX_DUMMYPASSWORDS.C17,PTRX_DUMMYPASSWORDS.C18,PTRX_DUMMYPASSWORDS.C19,PTRX_DUMMYPASSWORDS.C20,PTRX_DUMMYPASSWORDS.C21,PTRX_DUMMYPASSWORDS.C22,PTRX_DUMMYPASSWORDS.C23,PTRX_DUMMYPASSWORDS.C24,PTRX_DUMMYPASSWORDS.A1,PTRX_DUMMYPASSWORDS.A2,PTRX_DUMMYPASSWORDS.A3,PTRX_DUMMYPASSWORDS.A4,PTRX_DUMMYPASSWORDS.A5,PTRX_DUMMYPASSWORDS.A6,PTRX_DUMMYPASSWORDS.A7,PTRX_DUMMYPASSWORDS.A8,PTRX_DUMMYPASSWORDS.A9,PTRX_DUMMYPASSWORDS.A10,PTRX_DUMMYPASSWORDS.A11,PTRX_DUMMYPASSWORDS.A12,PTRX_DUMMYPASSWORDS.A13,PTRX_DUMMYPASSWORDS.A14,PTRX_DUMMYPASSWORDS.A15,PTRX_DUMMYPASSWORDS.A16,PTRX_DUMMYPASSWORDS.A17,PTRX_DUMMYPASSWORDS.A18,PTRX_DUMMYPASSWORDS.A19,PTRX_DUMMYPASSWORDS.A20,PTRX_DUMMYPASSWORDS.A21,PTRX_DUMMYPASSWORDS.A22,PTRX_DUMMYPASSWORDS.A23,PTRX_DUMMYPASSWORDS.A24,PTRX_DUMMYPASSWORDS.PTRX_NOTES";
                            query = "SELECT \"PTRX_RNAME\" as \"Resource Name\",\"PTRX_DESC\" as \"Resource Description\",\"PTRX_LNAME\" as \"Account Name\", MIN(\"PTRX_ATYPE\") as \"Access Type\" , \"PTRX_DEPT\" as \"Department\",\"PTRX_LOTN\" as \"Location\",\"PTRX_OSTYPE\" as \"Resource Type\" from AllGroupPasswordsProc ( '" + userId + "' , '" + PMPUtils.getEnterpriseInfo() +"', '"+ sqlQuery + "',null," +MSPUtil.getOrgIdFromThreadLocal()+" ) WHERE "+mspCriteria+accountCriteria+" GROUP BY \"PTRX_RID\",\"PTRX_AID\",\"PTRX_RNAME\",\"PTRX_DESC\",\"PTRX_LNAME\", \"PTRX_DEPT\",\"PTRX_LOTN\",\"PTRX_OSTYPE\" ORDER BY \"PTRX_RNAME\" ASC";
                        }
                        else {
                            // On other databases, insertTempQuery fills temporary rows for this
                            // single user and returns the connection that quObj then runs the
                            // query on.
                            ArrayList userIdAl = new ArrayList();
                            userIdAl.add(userId);
                            quObj.setConnection(PasswordViewHandler.insertTempQuery(userIdAl, MSPUtil.getViewName("PasswordView"), new Long(0), null));
                            quObj.doTempTableDeleteOnClose();
                            query = "select PTRX_RNAME as 'ResourceName',PTRX_DESC as 'ResourceDescription',PTRX_LNAME  as 'AccountName',PTRX_ATYPE as 'AccessType',PTRX_DEPT as 'Department',PTRX_LOTN as 'Location',PTRX_OSTYPE as 'ResourceType' from PasstrixTemp.Ptrx_DummyPasswords WHERE ${MSPCRITERIA} AND USERID=${USER:USER_ID}";
                            // Placeholders are filled textually. For example, with MSP off, resId
                            // 42 and user 7, the clause becomes "WHERE 1=1 AND PTRX_RID =42 AND
                            // USERID=7".
                            query = query.replaceAll("\\$\\{USER\\:USER_ID\\}", userId.toString());
                            query = query.replaceAll("\\$\\{SCRITERIA\\}", "1=1");
                            query = query.replaceAll("\\$\\{RDPCRITERIA\\}", "1=1");
                            query =  query.replaceAll("\\$\\{MSPCRITERIA\\}", mspCriteria+accountCriteria);	
                        }
                    }
                    // The result's column count drives both the header loop and the value loop, so
                    // the column order of each query above decides the sheet layout.
                    dataSet = quObj.executeQuery(query);
                    ResultSetMetaData dataSetMetaData = dataSet.getMetaData();
                    int columnCount = dataSetMetaData.getColumnCount();
                    // The header is written only while processing the first user, from that user's
                    // column labels. An empty userIds list therefore leaves the sheet with neither
                    // a header nor data.
                    if (i == 0)
                    {
                        row = sheet.createRow(startRow);
                        int k = 0;

                        // Four fixed, localized user columns come first. The result-set columns
                        // follow from index 4.
                        cell = row.createCell(k);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(I18N.getMsg("java.ReportUtil.User_Name"));

                        cell = row.createCell(k + 1);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(I18N.getMsg("jsp.admin.users.EditAPIUser.Full_Name"));

                        cell = row.createCell(k + 2);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(I18N.getMsg("java.ReportUtil.Role"));

                        cell = row.createCell(k + 3);
                        cell.setCellStyle(cellStyle);
                        cell.setCellValue(I18N.getMsg("java.ReportUtil.Created_Time"));

                        k = k + 4;
                        for (int m = 1; m <= columnCount; m++)
                        {
                            String columnName = dataSetMetaData.getColumnLabel(m);

                            cell = row.createCell(k);
                            cell.setCellStyle(cellStyle);
                            cell.setCellValue(columnName);

                            k = k + 1;
                        }
                    }


                    while (dataSet.next())
                    {
                        x = x + 1;
                        int j = 0;
                        // The same user's details are fetched again for each data row and fill the
                        // first four cells.
                        Hashtable userDetails = PMPReportUtils.getPMPUserDetails(userId);
                        row = sheet.createRow(startRow + x);
                        cell = row.createCell(j);
                        cell.setCellValue((String) userDetails.get("USRNAME"));

                        cell = row.createCell(j + 1);
                        cell.setCellValue((String) userDetails.get("FNAME"));

                        cell = row.createCell(j + 2);
                        cell.setCellValue((String) userDetails.get("ROLE"));

                        cell = row.createCell(j + 3);
                        cell.setCellValue((String) userDetails.get("CREATEDTIME"));

                        j = j + 4;

                        for (int m = 1; m <= columnCount; m++)
                        {
                            String value = (String.valueOf(QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(m))));

                            // Column 4 is the access type in every query form, after resource
                            // name, description and account name.
                            if (m == 4)
                            {
                                if (PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)
                                {
                                    // In the non-optimized SQL Server and PostgreSQL queries this
                                    // column holds the numeric MIN code, which GeneralTransformer
                                    // turns into display text.
                                    if (!isOptimizedQueryChangeAllowed)
                                    {
                                        value = GeneralTransformer.getAccessType(value);
                                    }
                                }
                                else
                                {
                                    // On other databases, a value that is not owned, complete or a
                                    // read level is treated as an owner id. Column 1, the resource
                                    // name, locates the resource, and a match with its owner turns
                                    // the value into "owned"; for example, value "15" with owner
                                    // 15 becomes "owned".
                                    if (!value.equalsIgnoreCase("owned") && !value.equalsIgnoreCase("complete") && !value.contains("read"))
                                    {
                                        Long resourceId = PersistenceHandler.getResourceId(String.valueOf((QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(1)))), null);
                                        Long ownerId = PMPUtils.getResourceOwnerId(resourceId);
                                        if (ownerId.toString().equals(value))
                                        {
                                            value = "owned";
                                        }
                                    }
                                }
                                if (isOptimizedQueryChangeAllowed)
                                {
                                    // In the optimized path, "complete" is shown as "owned" when
                                    // the current user owns the resource. The null checks keep an
                                    // unknown owner from matching.
                                    if (value.equals("complete"))
                                    {
                                        Long resourceId = PersistenceHandler.getResourceId(String.valueOf((QueryUtil.getStringValueOfBinaryStream(dataSet.getBinaryStream(1)))), null);
                                        Long ownerId = PMPUtils.getResourceOwnerId(resourceId);
                                        if (ownerId != null && userId != null && ownerId.longValue() == new Long(userId.longValue()).longValue())
                                        {
                                            value = "owned";
                                        }
                                    }
                                }
                            }

                            // Each value goes into the next column after the four user columns,
                            // mirroring the header positions.
                            cell = row.createCell(j);
                            cell.setCellValue(value);

                            j = j + 1;
                        }
                    }
                }                
                finally
                {
                    quObj.safeClose(dataSet);
                }
            }
        }
        catch (Exception ex)
        {
        	// Any failure here stops the loop, so later users are skipped and the partly filled
        	// workbook is still returned.
        	ex.printStackTrace();
        }

        return wb;
    }
}

/*
 * Reads an uploaded spreadsheet or delimited text file from the request attribute "FILE" into an
 * ordered map from row index to a list of cell strings, for step two of an import.
 * processExcelFile and processCSVFile each keep the first stored row apart as the header. Both
 * publish IMP_FILE, FIRST_ROW, GOTO_STEP, tabSeparated and COLUMN_COUNT on the request, and
 * ROW_COUNT on the session. The caller must put an InputStream under "FILE" before calling either
 * method. getTabSeperated separately maps a file extension to an upper-case type name.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class ImportOptions {

	private static final Logger LOG = Logger.getLogger(ImportOptions.class.getName());

	/**
	 * Byte order mark character U+FEFF; removeUTF8BOM strips it from the first text line so that
	 * it does not end up inside the first header cell.
	 */
	private static final String UTF8_BOM = "\uFEFF";


	// Reads the uploaded Excel file and moves to step 2.
	public static void processExcelFile(HttpServletRequest request, HttpServletResponse resp) throws Exception {
	    String isTabSeparator =  "false";
	    try {
	        // Try-with-resources closes both the stream and the workbook, and WorkbookFactory
	        // picks .xls or .xlsx handling from the stream content; only the first sheet is read.
	        try (InputStream inputStream = (InputStream) request.getAttribute("FILE"); Workbook workbook = WorkbookFactory.create(inputStream)) {
	            Sheet sheet = workbook.getSheetAt(0);
	            Row row = null;
	            // The first row with a non-blank cell fixes the column count. If every row is
	            // blank, columnCount stays 0, nothing is stored and the empty-data exception below
	            // is thrown.
	            for (Row r : sheet) { if (!isRowEmpty(r)) { row = r; break; } }
	            // getLastCellNum is one past the last cell index of the first non-empty row. It fixes the
	            // width for all rows, so cells beyond it are dropped.
	            int columnCount = (row == null) ? 0 : row.getLastCellNum();
	            int rowvalue = 0;
	            List<String> firstRowDetails = new ArrayList<>();
	            LinkedHashMap<Integer, List<String>> readedData = new LinkedHashMap<>();
	            // Blank rows are skipped and take no index, so the keys are 0..n-1 over non-blank
	            // rows only; sheet rows 1, 3 and 4, with row 2 blank, become keys 0, 1 and 2.
	            for (Row r : sheet) {
	                if (isRowEmpty(r)) {
	                    continue;
	                }
	                List<String> rowDetails = new ArrayList<>();
	                for (int count = 0; count < columnCount; ++count) {
	                    // CREATE_NULL_AS_BLANK gives a blank cell for gaps, which becomes "", so
	                    // every stored row has exactly columnCount entries.
	                    Cell cell = r.getCell(count, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
	                    if (rowvalue == 0) {
	                        firstRowDetails.add(getCellValueAsString(cell));
	                    }
	                    rowDetails.add(getCellValueAsString(cell));
	                }
	                readedData.put(rowvalue++, rowDetails);
	            }
	            // The limit comes from the importOptionMaxRowCount system property, default 5000,
	            // and is checked only after the whole sheet is in memory; a non-numeric value
	            // makes parseInt throw NumberFormatException.
	            int maxRowCount = Integer.parseInt(System.getProperty("importOptionMaxRowCount", "5000"));
	            if (rowvalue > maxRowCount) {
	                throw new Exception("A maximum of 5000 entries can be added at a time.");
	            }
	            if (readedData.isEmpty()){
	                throw new Exception("An error occurred while reading the Excel file.");
	            }
	            request.setAttribute("IMP_FILE", readedData);
	            request.setAttribute("GOTO_STEP", "two");
	            request.setAttribute("FIRST_ROW", firstRowDetails);
	            request.setAttribute("tabSeparated", isTabSeparator);
	            request.getSession().setAttribute("ROW_COUNT", String.valueOf(rowvalue));
	            request.setAttribute("COLUMN_COUNT", String.valueOf(columnCount));
	        }
	    } catch (IOException e) {
	        LOG.log(Level.SEVERE, e.getMessage());
	    }
	}



	/**
	 * Numbers go through DataFormatter, so they keep the cell's display format and a date cell
	 * yields its formatted date. Booleans become "true" or "false", formulas give their formula
	 * text rather than their result, and blank or error cells give "".
	 */
	private static String getCellValueAsString(Cell cell) {
		if (null == cell) {
			return "";
		}
		StringBuilder cellValue = new StringBuilder();
		DataFormatter dataFormatter = new DataFormatter();
		switch (cell.getCellType()) {

			case NUMERIC:
				cellValue.append(dataFormatter.formatCellValue(cell));
				break;

			case STRING:
				cellValue.append(cell.getStringCellValue());
				break;

			case BOOLEAN:
				cellValue.append(cell.getBooleanCellValue());
				break;

			case FORMULA:
				cellValue.append(cell.getCellFormula());
				break;

			default:
				break;
		}
		return cellValue.toString();
	}

	/**
	 * A null row counts as empty, and so does a row whose every cell formats to whitespace only.
	 */
	private static boolean isRowEmpty(Row row) {
		boolean isEmpty = true;
		DataFormatter dataFormatter = new DataFormatter();

		if (null != row) {
			for (Cell cell : row) {
				if (0 < dataFormatter.formatCellValue(cell).trim().length()) {
					isEmpty = false;
					break;
				}
			}
		}

		return isEmpty;
	}

	/**
	 * Matches the extension case-insensitively against xls, xlsx, txt, tsv and csv: "Csv" gives
	 * "CSV" and "pdf" gives null. A null extension throws NullPointerException at toLowerCase.
	 */
	public static String getTabSeperated(String extension) { 	

	    String isTabSeparated = null;

	    Set<String> validExtensions = new HashSet<>(Arrays.asList("xls", "xlsx", "txt", "tsv", "csv"));

	    String extensionLowerCase= extension.toLowerCase(); 

	    if(validExtensions.contains(extensionLowerCase)) {
	        isTabSeparated=extensionLowerCase.toUpperCase();
	    }

	    return isTabSeparated;   

	} 

	public static void processCSVFile(HttpServletRequest request,HttpServletResponse resp) throws Exception{

	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
	    String userName = request.getUserPrincipal().getName();
	    String ipAddress = ClientUtil.getRemoteHost(request);
	    String[] temp = null;
	    String isTabSeparator =  request.getParameter("tabSeparated");
	    String distinguishedNameRegEx = "(?i)((cn|dc|ou|o|street|l|st|c|uid)=)[^,]*" ; 
	    // Splits only at a comma that is not followed by a directory attribute such as cn= or dc=,
	    // so distinguished names keep their inner commas; "host,cn=x,dc=y,b" first splits only
	    // before "b".
	    String separator = "(,)(?!("+distinguishedNameRegEx+"))" ;

	    // With tabSeparated set to "true", each tab separates a field and the directory-name
	    // handling is not used.
	    if(isTabSeparator != null && "true".equals(isTabSeparator))
	    {

	        separator ="\\t";
	    }

	    BufferedReader bufferedreader = null;
	    bufferedreader  = new BufferedReader(new InputStreamReader((InputStream)request.getAttribute("FILE"),"UTF-8"));
	    String entries = bufferedreader.readLine();
	    // Only the first line can carry a byte order mark. An empty file makes readLine return
	    // null, which passes through to the failure response below.
	    entries = removeUTF8BOM(entries);
	    int numberOfRows = 0; 
	    int iterator = 0;
	    int numberOfCol = 0;
	    int nColums = 0;
	    int rowvalue = 0;
	    ArrayList firstRowDetails = new ArrayList();
	    LinkedHashMap<Integer,ArrayList<String>> readedData = new LinkedHashMap<Integer,ArrayList<String>>();

	        int samp = 0;

	        while(entries != null){
	            ArrayList<String> rowDetails = new ArrayList<String>();
	            // Zero-length lines are skipped without taking a row index; a line of spaces only
	            // is not zero-length and is split.
	            if(entries.length() == 0){
	                entries = bufferedreader.readLine();
	            } else{
	                if(isTabSeparator != null && "true".equals(isTabSeparator))
	                {     
	                    // A limit of -1 keeps trailing empty fields, so "a\tb\t" yields three
	                    // fields.
	                    temp = entries.split(separator, -1);
	                }else{

	                    temp = entries.split(separator, -1);
	                    ArrayList<String> entry = new ArrayList<>(temp.length);
	                    // Each piece is split again at its first comma unless the text before that
	                    // comma is itself an attribute=value pair. In the example,
	                    // "host,cn=x,dc=y" becomes "host" and "cn=x,dc=y", so the line yields
	                    // host, cn=x,dc=y and b.
	                    for (String cc : temp){

	                        int index = cc.indexOf(",");

	                        if (index != -1){

	                            String firstString = cc.substring(0,index);

	                            if (Pattern.matches(distinguishedNameRegEx, firstString)){
	                                entry.add(cc);
	                            }
	                            else {
	                                entry.add(firstString);
	                                entry.add(cc.substring(index+1));
	                            }
	                        }
	                        else{
	                            entry.add(cc);
	                        }
	                    }
	                    temp=entry.toArray(new String[entry.size()]);
	                }

	            nColums = temp.length;

	            // The first stored line fixes the expected field count; a later line with more
	            // fields is stored with all of them, so rows can be longer than COLUMN_COUNT.
	            if(iterator == 0){
	                numberOfCol = nColums;
	            }

	            // A line with fewer fields than line one is audited as a failed import and
	            // skipped, and reading goes on. The reported number starts at the count of stored
	            // rows plus one, and each further short line adds one; with 3 rows stored, the
	            // first short line is reported as 4.
	            if (numberOfCol > nColums){
	                samp = (samp == 0) ? rowvalue : samp ;
	                samp = samp+1;
	                PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress,AuditConstants.importFailed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.CustomImportResourcesAction._Line_number_",new String [] {String.valueOf(samp)}));
	                LOG.log(Level.SEVERE,"Import Resource failed - Total number of comma separated entries in each line should be equal to the number of entries in line 1 >>>>> Line number : ", samp);
	                entries = bufferedreader.readLine();
	                continue;
	            }
	                       
	            // Fields are trimmed, so " a " is stored as "a".
	            for(int k=0;k<nColums;k++){
	                    String res = "";
	                    if(k < temp.length){
	                        res= temp[k].trim();
	                    }
	                    if(iterator == 0){
	                        firstRowDetails.add(k,res);
	                       }
	                     rowDetails.add(k,res);
	    
	                }
	                readedData.put(rowvalue, rowDetails);
	                rowvalue++;
	                iterator++;
	                numberOfRows++;
	                entries = bufferedreader.readLine();
	            }
	        }

	        bufferedreader.close();
	        iterator = 0;

	      int maxRowCount = Integer.parseInt(System.getProperty("importOptionMaxRowCount", "5000"));
	    if (rowvalue > maxRowCount) {

	        throw new Exception("A maximum of 5000 entries can be added at a time.");
	    }
	    // If no line was stored, a failure message is sent through WebViewAPI instead of moving to
	    // step two; the row limit is still checked first.
	    if(readedData.size() != 0){
	    request.setAttribute("IMP_FILE",readedData);
	    request.setAttribute("GOTO_STEP", "two");
	    request.setAttribute("FIRST_ROW",firstRowDetails);
	    request.setAttribute("tabSeparated",isTabSeparator);
	    request.getSession().setAttribute("ROW_COUNT", String.valueOf(numberOfRows));
	    request.setAttribute("COLUMN_COUNT", String.valueOf(numberOfCol));
	    }else{
	        WebViewAPI.sendResponse(request,resp,false,I18NUserUtil.getMsg("java.CustomImportResourcesAction.Import_Resource_failed__Check"),null);
	    }

	}

	/**
	 * Strips only one leading U+FEFF and returns null, which readLine gives for an empty file,
	 * unchanged.
	 */
	private static String removeUTF8BOM(String entries){

	    if(entries != null && entries.startsWith(UTF8_BOM)){
	        entries=entries.substring(1);
	    }
	    return entries;
	}
}

/*
 * Handles a two-step web import of personal account records from an uploaded delimited text file
 * into a user-defined account category. Step one parses every non-blank line into a map of cell
 * lists keyed by row index and hands the rows, row and column counts and first row to the next
 * page as request attributes. Step two reads the rows and column names back from the session, maps
 * each target column to a file column using request parameters, and builds one database row per
 * file row. It then persists all rows in a single update. Every failure path answers with a
 * generic failure message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ImportUDFAccountsAction extends Action{

	private static final Logger LOG = Logger.getLogger(ImportUDFAccountsAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception{

		long userId = PersistenceHandler.getUserId(request);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		String userName=request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
		String importStep = request.getParameter("importStep");
		String categoryId = request.getParameter("categorySelected");

		InputStream fileContents = null;
		try{
			// A missing importStep parameter throws here, and the catch block answers it with the
			// generic failure message.
			if(importStep.equalsIgnoreCase("one")){
				BufferedReader br = null;
				ArrayList<UploadedFileItem> filesList;
				String isTabSeparator = request.getParameter("tabSeparated");
				String separator = ",";
				if(isTabSeparator != null && isTabSeparator.equals("true")){
					// The separator is used as a regular expression in split, so a tab is given as
					// the pattern backslash-t, not as a literal tab character.
					separator = "\\t";
				}

				String categoryName = UserDefinedFields.getUDFCategoryName(Long.parseLong(categoryId), userId);

				if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
					filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
					// Each uploaded file is parsed in turn with its own counters, so the request
					// attributes set for a later file replace those of an earlier one. A file with
					// no usable rows returns a failure at once.
					for(UploadedFileItem uploadedFileItem : filesList){
						File file = uploadedFileItem.getUploadedFile();
						fileContents = new FileInputStream(file);

						br =  null;
						br = new BufferedReader(new InputStreamReader(fileContents,"UTF-8"));
				
						String entries = br.readLine();
						int numberOfRows = 0;
						int rowIndex = 0;
						int numberOfCol = 0;
						int nColums = 0;
						int rowNumber = 0;
						ArrayList firstRowDetails = new ArrayList();
						LinkedHashMap fileRows = new LinkedHashMap();
						int lineNumber = 0;
						StringBuilder errorString = new StringBuilder();
						while(entries != null){
							ArrayList rowDetails = new ArrayList();
							// Blank lines are skipped before any counter moves, so they neither
							// become rows nor fix the expected column count.
							if(entries.length() == 0){
								entries = br.readLine();
								continue;
							}
							// Only the first non-blank line is screened here as a whole line. The
							// other lines are screened value by value in step two.
							if(rowIndex == 0){
						  	  boolean xssWhiteListError = false;
						  	  boolean xssBlackListError = false;
						  	  if (entries != null) {
						  		xssWhiteListError = ClientUtil.isWhiteListed(entries);
						  		xssBlackListError = ClientUtil.isBlackListed(entries);
						  	  }
						  	  if (xssWhiteListError || xssBlackListError) {
						  		request.setAttribute("CategoryId", categoryId);
  			  		    	  	return(WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in", new Object[0]), null));
						  	  }						
							}
							// String.split drops trailing empty strings, so a line that ends in
							// separators yields fewer cells. For example, "a,b," gives two cells
							// where "a,b,c" gives three.
							String[] columns = entries.split(separator);
							nColums = columns.length;
							if(rowIndex == 0){
								numberOfCol = nColums;

							}
							// A line with fewer cells than the first line is logged and dropped. A
							// line with more cells is kept in full, so stored rows can be longer
							// than COLUMN_COUNT.
							if(numberOfCol > nColums){				                            
							  lineNumber = lineNumber == 0 ? rowNumber: lineNumber;
							  lineNumber++;
							  LOG.log(Level.SEVERE," Line number : "+lineNumber+" >>>> Import Personal account failed - Total number of comma separated entries in each line should be equal to the number of entries in line 1");
				    		  entries = br.readLine();
				    		  continue;
							}
							else{
								for(int k =0;k<nColums;k++){
									String res = "";
									if(k<columns.length)
										res = columns[k].trim();
									if(rowIndex==0){
										firstRowDetails.add(k,res);
									}
									rowDetails.add(k,res);
								}
							}
							// Keys run 0, 1, 2 over kept lines only, which matches the index loop
							// that step two uses to look rows up.
							fileRows.put(rowNumber, rowDetails);
							rowNumber++;
							rowIndex++;
							numberOfRows++;
							entries = br.readLine();
						}
						fileContents.close();
						br.close();
						rowIndex = 0;
						
						if(fileRows.size()!=0)
						{
							request.setAttribute("IMP_FILE",fileRows);
							request.setAttribute("GOTO_STEP","two");
							request.setAttribute("ROW_COUNT",String.valueOf(numberOfRows));
							// This is the cell count of the first non-blank line, which fixes the
							// expected column count.
							request.setAttribute("COLUMN_COUNT",String.valueOf(numberOfCol));
							request.setAttribute("FIRST_ROW",firstRowDetails);
							request.setAttribute("Category_Id",categoryId);
						}
						else
						{
							return(WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.CustomImportResourcesAction.Import_failed__Check", new Object[0]),  null));
						}
					}
				}
			}
			else if(importStep.equalsIgnoreCase("two")) {
				Integer rowCount  = Integer.parseInt((String)request.getParameter("ROW_COUNT"));
				HttpSession session = request.getSession();
				// Step two needs the session to hold the row map under IMP_FILE_ARRAY, keyed by
				// Integer row index, and the target column names under COL_NAMES. Without the row
				// map nothing is imported and control falls through to the root view.
				LinkedHashMap lMap = (LinkedHashMap)session.getAttribute("IMP_FILE_ARRAY");
				ArrayList rowDetails;
				String startVal;


				categoryId = request.getParameter("CATEGORYID");

				String categoryName = UserDefinedFields.getUDFCategoryName(Long.parseLong(categoryId), userId);
				// An unknown category also clears the stored rows, so a retry must start again
				// from step one.
				if (categoryName == null) {
					session.removeAttribute("IMP_FILE_ARRAY");
					return(WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.CustomImportResourcesAction.Import_failed__Check", new Object[0]),  null));
				}
				String categoryBaseTable = null;
				boolean isDefaultCategory = UserDefinedFields.isDefaultPersonalCategory(categoryName);
				// A default personal category writes to the first table listed for it. Any other
				// category writes to the shared details table and is tagged with UDFACCOUNTID
				// further down.
				if(isDefaultCategory){
					ArrayList<String> tempTables = UserDefinedFields.defaultPersonalAccountTables.get(categoryName);
					categoryBaseTable= tempTables.get(0);
				}
				else{
					categoryBaseTable = "Ptrx_UDFAccDetails";
				}

				ConcurrentHashMap<String,Integer> colMapping = new ConcurrentHashMap<String,Integer>();

				if(lMap != null) {
					// The date pattern can be overridden by a system property. A missing or empty
					// property, or an invalid pattern, falls back to yyyy-MM-dd.
					String dateTimeFormat = System.getProperty("importpersonalaccount.datetimeformat");
					if (dateTimeFormat == null || dateTimeFormat.equals("")) {
						formatter = new SimpleDateFormat("yyyy-MM-dd");
					} else {
						try{
							formatter = new SimpleDateFormat(dateTimeFormat);
						}
						catch(NullPointerException | IllegalArgumentException npia){
							formatter = new SimpleDateFormat("yyyy-MM-dd");
						}
					}
					String personalKey = PersistenceHandler.getPersonalKey(Long.valueOf(userId));
						boolean xssWhiteListError = false;
						boolean xssBlackListError = false;

						Set<String> colNames = (Set)session.getAttribute("COL_NAMES");
						DataObject dobj = PersistenceHandler.getNewDO();
						Row rw =null;
						Iterator<String> itSet = colNames.iterator();
				        // Each column name is also a request parameter holding the zero-based file
				        // column to read from. The literal "null" leaves that column unmapped, and
				        // an absent parameter throws into the catch block.
				        while (itSet.hasNext()){
				        	String colName = itSet.next();
				        	String colNumber = request.getParameter(colName);
				        	if (colNumber.equals("null")) {
				        		colNumber = "-1";
				        		continue;
				        	}
				        	colMapping.put(colName, Integer.parseInt(colNumber));
				        }

				        if (colMapping.isEmpty()) {
				        	session.removeAttribute("IMP_FILE_ARRAY");
	                        return(WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.CustomImportResourcesAction.Import_failed__Check", new Object[0]),  null));
	                    }

				        Set<Map.Entry<String, Integer>> insertKeyPair = colMapping.entrySet();

				        // The loop bound comes from the ROW_COUNT request parameter, and lMap.get
				        // autoboxes rowIndex to the Integer keys that step one produced.
				        for(int rowIndex=0;rowIndex<rowCount.intValue();rowIndex++){
				        	rowDetails = (ArrayList)lMap.get(rowIndex);
				        	startVal = (String)rowDetails.get(0);
				        	// A row whose first cell starts with "#" is treated as a comment and
				        	// not imported.
				        	if(startVal.startsWith("#")){
				        		continue;
				        	}
				        	Iterator<Map.Entry<String, Integer>> itInsert = insertKeyPair.iterator();
				        	rw = new Row(categoryBaseTable);
				        	while (itInsert.hasNext()){
				        		String parsedDate = null;
				        		Map.Entry<String,Integer> KeyValuePair = itInsert.next();
				        		int colNo = KeyValuePair.getValue().intValue();
				        		if(colNo < 0) {
				        			continue;
				        		} else {
				        			String colName = KeyValuePair.getKey().toUpperCase();
				        			String valueToBeInseted = (String)rowDetails.get(colNo);
				        			// A date is kept only if formatting the parsed value
				        			// reproduces the exact input. With yyyy-MM-dd, a month written
				        			// as "3" parses, but it formats back as "03", so the value is
				        			// stored as empty. An unparsable value is stored as empty too.
				        			if (colName.contains("COLUMN_DATE")) {
				        				try {
											parsedDate = formatter.format(formatter.parse(valueToBeInseted));
											if ((valueToBeInseted != null) &&
												(!valueToBeInseted.equals(parsedDate))) {
												valueToBeInseted = "";
											}
										}
										catch(java.text.ParseException pe) {
											valueToBeInseted = "";
										}
				        			}

		        			        xssWhiteListError = ClientUtil.isWhiteListed(valueToBeInseted);
		        			        xssBlackListError = ClientUtil.isBlackListed(valueToBeInseted);
		        			        // A flagged value stops filling this row, and the check after
		        			        // the loop then drops the whole row, so no partial row is
		        			        // stored.
		        			        if ((xssWhiteListError) || (xssBlackListError))
		        			        	break;
				        			// Every column except MAILID and TAGS is HTML-encoded and then
				        			// encrypted with the user's personal key before storage.
				        			if(!colName.equals("MAILID") && !colName.equals("TAGS")){
				        				valueToBeInseted = PMPAPI.getInstance().getPMPED().encryptPassword(ClientUtil.encodeToHtmlAlone(valueToBeInseted),personalKey);
				        			}
				        			rw.set(colName, valueToBeInseted);
				        		}
				        	}
					        if (xssWhiteListError || xssBlackListError)
					            continue;					
					        rw.set("USERID",Long.valueOf(userId));
					        if(!isDefaultCategory){
					        	rw.set("UDFACCOUNTID",categoryId);
					        }
				        	// Rows are only collected here. Nothing is written until the single
				        	// update after the loop, so an exception before that point stores no
				        	// rows.
				        	dobj.addRow(rw);
				        }
				        PersistenceHandler.update(dobj);

				        // The stored rows are removed only after the update succeeds.
				        session.removeAttribute("IMP_FILE_ARRAY");
				        return(WebViewAPI.sendResponse(request, response, true, I18N.getMsg("jsp.resources.ImportUDFAccount.Personal_accounts_imported_successfully", new Object[0]),  null));
			
			    }
	        }
		}catch(Exception e){
			LOG.log(Level.SEVERE, "Exception while importing personal account for the user "+userName );
			return(WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.CustomImportResourcesAction.Import_failed__Check", new Object[0]),  null));
		}
		finally{
			// Only the stream of the most recently opened file is referenced here.
			if(fileContents != null){
				fileContents.close();
			}
		}
		// This is reached after step one has set its attributes, or when no rows were found in the
		// session, and it returns the user to the root view.
		return new ActionForward(WebViewAPI.getRootViewURL(request));
	}
}

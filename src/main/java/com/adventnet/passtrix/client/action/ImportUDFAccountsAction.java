/*
 * Runs a two-step import of personal accounts into a default or user-defined category. Step "one"
 * takes each uploaded file, or one entry of a password-protected zip, and puts the stream in
 * request attribute "FILE" and its extension in the session. It then hands the file to
 * ImportOptions for CSV or Excel parsing and forwards to the import page. Step "two" reads the
 * parsed rows, row count and column names from the session and maps file columns to table columns
 * using request parameters. It then encrypts the values with the user's personal key and stores
 * all rows in one update. Any uncaught exception in either step ends in the generic failure
 * response.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.json.JSONObject;

public class ImportUDFAccountsAction extends Action
{
    private static final Logger LOG = Logger.getLogger(ImportUDFAccountsAction.class.getName());
    /**
     * Import Accounts
     */

    public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	long userid=PersistenceHandler.getUserId(request);
    	// Only step two uses this formatter, and it always replaces this pattern there before any
    	// date is parsed.
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    	String userName= request.getUserPrincipal().getName();
        ClientUtil.getRemoteHost(request);
        String importStep =request.getParameter("importStep");
        String categoryId = request.getParameter("categorySelected");
        InputStream fileContents = null;
        String fileInput = null;
    	/** Step one: read the uploaded file, set it as requestAttribute and its extension as sessionAttribute, then parse it **/

    FileInputStream fileInputStream= null;
    try{

        if(importStep.equalsIgnoreCase("one")){
        // The returned name is not used here, but a categoryId that is not a number makes
        // Long.parseLong throw, which ends in the generic failure response.
        UserDefinedFields.getUDFCategoryName(Long.parseLong(categoryId),userid);
        // A request without this attribute skips the upload handling and goes straight to the
        // forward at the end.
        if(request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");

				// Each uploaded file overwrites the same request and session attributes, and a
				// failure on any file returns at once without processing the remaining ones.
				for (UploadedFileItem uploadedFileItem : filesList) {

                    File f = uploadedFileItem.getUploadedFile();
                    fileInput = uploadedFileItem.getExtension();
                    String isPasswordProtected = request.getParameter("isPasswordProtected");
                    String password = request.getParameter("Password");
                    String fileName  = request.getParameter("fileName");

                    if("true".equals(isPasswordProtected)){
                        ZipFile zipFile = new ZipFile(f.getAbsolutePath());
                        // The password is applied only to encrypted archives; a wrong one surfaces
                        // when the entry stream is opened, as a ZipException handled by the outer
                        // catch.
                        if(zipFile.isEncrypted() ) {
                            zipFile.setPassword(password);
                        }

                        FileHeader fileHeader = null;
                        // A supplied fileName selects that entry by name, and a name not in the
                        // archive leaves fileHeader null; otherwise the first entry is used, and
                        // an empty archive also leaves it null.
                        if(fileName !=null && !fileName.isEmpty()){
                            fileHeader = zipFile.getFileHeader(fileName);
                                }
                        else {
                            List  fileHeaderList = zipFile.getFileHeaders();
                            if(fileHeaderList.size()>0) {
                                fileHeader = (FileHeader)fileHeaderList.get(0);
                            }
                        }
                        if(fileHeader == null) {
                            LOG.log(Level.INFO,">>>>>No file exists in the zip");
                            WebViewAPI.sendResponse(request,response,false, I18NUserUtil.getMsg("java.import.No_file_exists_in_zip"),null);
                            return;
                        }
                        fileContents = zipFile.getInputStream(fileHeader);
                        fileName = fileHeader.getFileName();
                        // The extension is the text after the last dot, so "data/accounts.CSV"
                        // gives "CSV" (lower-cased below); a name without a dot gives the whole
                        // name, which is then rejected as unsupported.
                        fileInput = fileName.substring(fileName.lastIndexOf(".") + 1);
                    }else
                        fileContents = new FileInputStream(f);

					/**Set the file stream as requestAttribute**/
					request.setAttribute("FILE", fileContents);
					request.getSession().setAttribute("FILE_EXTENSION", fileInput);
                    // Locale.ENGLISH keeps the lower-casing independent of the server locale, so
                    // the comparisons below match.
                    String extension = fileInput.toLowerCase(Locale.ENGLISH);

					try {
						if ("csv".equals(extension) || "txt".equals(extension) || "tsv".equals(extension)) {
							ImportOptions.processCSVFile(request, response);
						} else if ("xls".equals(extension) || "xlsx".equals(extension)) {
							ImportOptions.processExcelFile(request, response);
						} else {
							throw new IllegalArgumentException("Unsupported file extension: " + extension);
						}
					} catch (Exception e) {
						String errorMsg = I18NUserUtil.getMsg("jsp.admin.users.ImportUserCSV.Please_enter_a_valid_file");
						// Only the row-limit failure gets a specific message, and its number comes
						// from the importOptionMaxRowCount property, with 5000 as the default; any
						// other exception keeps the invalid-file message.
						if (e.getMessage().contains("A maximum of 5000 entries can be added at a time.")) {
							int maxRowCount = Integer.parseInt(System.getProperty("importOptionMaxRowCount", "5000"));
							errorMsg = I18NUserUtil.getMsg("java.import.maximumEntriesAllowed", maxRowCount);
                        }
                        WebViewAPI.sendResponse(request, response, false, errorMsg, null);
                            return;
                        }
					// This is set only after successful parsing, so it is visible to the page
					// reached by the final forward.
					request.setAttribute("Category_Id",categoryId);
					}
                    }
        }
        else if("two".equalsIgnoreCase(importStep)){
            // ROW_COUNT is held in the session as a String; if it is missing, parseInt throws and
            // the generic failure response is sent.
            Integer rowCount = Integer.parseInt((String)request.getSession().getAttribute("ROW_COUNT"));
            HttpSession session = request.getSession();
            LinkedHashMap lMap = (LinkedHashMap)session.getAttribute("IMP_FILE_ARRAY");
            // Step two reads the category from CATEGORYID, not from the categorySelected parameter
            // used in step one.
            categoryId = request.getParameter("CATEGORYID");
            String categoryName = UserDefinedFields.getUDFCategoryName(Long.parseLong(categoryId),userid);
            
            String categoryBaseTable = null;
            // Default personal categories write to the first table listed for that category name;
            // every other category writes to Ptrx_UDFAccDetails, and only those rows get
            // UDFACCOUNTID set below.
            boolean isDefaultCategory = UserDefinedFields.isDefaultPersonalCategory(categoryName);
            if(isDefaultCategory) {
            	ArrayList<String> tempTables =  UserDefinedFields.defaultPersonalAccountTables.get(categoryName);
            	categoryBaseTable = tempTables.get(0);
            }
            else
            	categoryBaseTable = "Ptrx_UDFAccDetails";
            
			// Maps a column name to the zero-based position of its cell in each parsed row.
			ConcurrentHashMap<String,Integer> colMapping = new ConcurrentHashMap();
			if(lMap != null)
			{
                // An invalid pattern in the property makes the SimpleDateFormat constructor throw,
                // and the code falls back to yyyy-MM-dd.
                String dateTimeFormat = System.getProperty("importpersonalaccount.datetimeformat");
                if (dateTimeFormat != null && !dateTimeFormat.equals("")) {
                    try {
                        formatter = new SimpleDateFormat(dateTimeFormat);
                    } catch (NullPointerException | IllegalArgumentException npia) {
                        formatter = new SimpleDateFormat("yyyy-MM-dd");
                    }
                } else {
                    formatter = new SimpleDateFormat("yyyy-MM-dd");
                }

                String personalKey = PersistenceHandler.getPersonalKey(Long.valueOf(userid));
                boolean xssWhiteListError = false;
                boolean xssBlackListError = false;
				Set<String> colNames = (Set<String>)session.getAttribute("COL_NAMES");
				DataObject dobj = PersistenceHandler.getNewDO();
				Row rw = null;
				Iterator<String> itSet = colNames.iterator();

				JSONObject totpColDetails = new JSONObject();
				ArrayList<String> totpCols = new ArrayList<String>(Arrays.asList("TOTP_SECRET","TOTP_ALGORITHM","TOTP_DIGITS","TOTP_VALIDITY"));

				// Each column name's request parameter holds the chosen file column index or the
				// text "null"; if the parameter is absent altogether, colNumber is null and the
				// equals call below throws.
				while(itSet.hasNext()){
					String colName = itSet.next();
					String colNumber = request.getParameter(colName);
					// The four TOTP columns are kept apart as index strings in totpColDetails, so
					// they never enter colMapping.
					if(totpCols.contains(colName.toUpperCase())) {
						if(!"null".equals(colNumber)) {
							totpColDetails.put(colName.toUpperCase(),colNumber);
						}
						continue;
					}
				
					if(colNumber.equals("null")) {
						colNumber = "-1";
						continue;
					}
					colMapping.put(colName,Integer.parseInt(colNumber));
				}
				// With no ordinary column mapped there is nothing to insert, so the parsed rows
				// are dropped from the session and the import fails.
				if(colMapping.isEmpty()){
					session.removeAttribute("IMP_FILE_ARRAY");
					WebViewAPI.sendResponse(request,response,false,I18NUserUtil.getMsg("java.CustomImportResourcesAction.Import_failed__Check"),null);
					return;
				}
				Set<Map.Entry<String,Integer>> insertKeyPair = colMapping.entrySet();
				// Rows are looked up by their Integer position, 0 to rowCount-1, and a row whose
				// first cell starts with "#" is skipped.
				for(int s=0;s<rowCount;s++)
				{
					ArrayList rowDetails = (ArrayList)lMap.get(s);
					String startVal = (String)rowDetails.get(0);
					// # for comments
					if(startVal.startsWith("#")) {
						continue;
					}
					Iterator<Map.Entry<String,Integer>> itInsert = insertKeyPair.iterator();
					rw = new Row(categoryBaseTable);
					while(itInsert.hasNext())
					{
						Map.Entry<String,Integer> KeyValuePair = itInsert.next();
						int colNo = (KeyValuePair.getValue());
						// A negative index marks a column that is not mapped, so no value is set
						// for it.
						if(colNo<0){
							continue;
						}
						String colName = KeyValuePair.getKey().toUpperCase();
						String valueToBeInserted = (String)rowDetails.get(colNo);
						if(colName.contains("COLUMN_DATE")) {
							String parsedDate = null;
							try {
								// Parsing and then formatting again blanks any value whose text
								// changes on the round trip: lenient parsing rolls day 30 of month
								// 02 forward, and values with unpadded parts are reformatted, so
								// both are stored as empty.
								parsedDate = formatter.format(formatter.parse(valueToBeInserted));
								if(valueToBeInserted != null && !valueToBeInserted.equals(parsedDate)){
									valueToBeInserted = "";
                                }
                            } catch (ParseException pe) {
								valueToBeInserted = "";
							}
                            }

                        // PASSWORD and COLUMN_SCHAR columns bypass the whitelist and blacklist
                        // checks; a flagged value in any other column stops the field loop, and
                        // the check after the loop skips the whole row.
                        if (!"PASSWORD".equals(colName) && !colName.contains("COLUMN_SCHAR")) {
                            xssWhiteListError = ClientUtil.isWhiteListed(valueToBeInserted);
                            xssBlackListError = ClientUtil.isBlackListed(valueToBeInserted);
                            if (xssWhiteListError || xssBlackListError) {
                                break; //break for insert key pair iteration
                            }
                        }

                        /**
		    			 * encrypting the value except mailid and tags to PMP format before inserting it
		    			 */
						if(!(colName.equals("MAILID") || colName.equals("TAGS"))) {
							valueToBeInserted = PMPAPI.getInstance().getPMPED().encryptPassword(valueToBeInserted,personalKey);
                        }
						rw.set(colName,valueToBeInserted);
                    }
                    if (xssWhiteListError || xssBlackListError) {
                        continue; // skip this row
					}
					// Empty TOTP cells are left out of the JSON so that those fields remain
					// optional; the four fields are written, encrypted, only when
					// validatePersonalTOTPDetails accepts the collected details.
					JSONObject totpDetails = new JSONObject();
					for(String totpColName : totpCols) {
						if(totpColDetails.has(totpColName)) {
							int colNo = Integer.parseInt(totpColDetails.getString(totpColName));
							String colValue = (String)rowDetails.get(colNo);
							if(!"".equals(colValue)) {//to handle data input as optional
								totpDetails.put(totpColName, colValue);
							}
                            }
                        }
                    if(UserDefinedFields.validatePersonalTOTPDetails(totpDetails)){
                        // getString throws if one of the four keys is absent, and that exception
                        // ends in the generic failure response.
                        String valueToBeInserted = totpDetails.getString("TOTP_SECRET").toUpperCase();
                        rw.set("TOTP_SECRET", PMPAPI.getInstance().getPMPED().encryptPassword(valueToBeInserted,personalKey));
                        valueToBeInserted = totpDetails.getString("TOTP_ALGORITHM").toUpperCase();
                        rw.set("TOTP_ALGORITHM", PMPAPI.getInstance().getPMPED().encryptPassword(valueToBeInserted,personalKey));
                        valueToBeInserted = totpDetails.getString("TOTP_DIGITS");
                        rw.set("TOTP_DIGITS", PMPAPI.getInstance().getPMPED().encryptPassword(valueToBeInserted,personalKey));
                        valueToBeInserted = totpDetails.getString("TOTP_VALIDITY");
                        rw.set("TOTP_VALIDITY", PMPAPI.getInstance().getPMPED().encryptPassword(valueToBeInserted,personalKey));
                    }
                    
                    rw.set("USERID", userid);
					//for user defined category. if category selected is standard, leave the udfaccountid as null
                    if(!isDefaultCategory) {
                    	rw.set("UDFACCOUNTID",categoryId);
                    	}
                    dobj.addRow(rw);
                    }
                // All rows go to the database in this single update, so an exception on any
                // earlier row means nothing from this file is stored.
                PersistenceHandler.update(dobj);
				session.removeAttribute("IMP_FILE_ARRAY");
				WebViewAPI.sendResponse(request, response, true,I18NUserUtil.getMsg("jsp.resources.ImportUDFAccount.Personal_accounts_imported_successfully"), null);
				return;
            }
        }
    }
        catch(ZipException e){
            // ZipException code 5 is reported with the invalid-password message; every other code
            // gets the generic import failure message.
            if(e.getCode() == 5) {
                LOG.log(Level.SEVERE,">>>>>"+e.getMessage());
                WebViewAPI.sendResponse(request,response,false, I18NUserUtil.getMsg("jsp.personal.CreateMail.Invalid_Password"),null);
                }
            else {
                LOG.log(Level.SEVERE,">>>>>"+e.getMessage());
                e.printStackTrace();
                WebViewAPI.sendResponse(request,response,false, I18NUserUtil.getMsg("java.CustomImportResourcesAction.Import_failed__Check"),null);
                }
                return;
        }
        catch(Exception e){
            LOG.log(Level.SEVERE, "Exception while importing personal account for the user "+userName);
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.CustomImportResourcesAction.Import_failed__Check"), null);
            return;
        }finally {
            if(fileInputStream != null){
                fileInputStream.close();
            }
        }
    	// This forward is reached when step one finishes all files, when step two finds no parsed
    	// rows in the session, or when importStep matches neither step.
    	HttpUtil.forward("/ImportUDFAccounts.ec", request, response);

	}

}

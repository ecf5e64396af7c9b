/*
 * Imports organizations from an uploaded spreadsheet over two requests. Step "one" takes the
 * uploaded file, or one entry from a password-protected zip, and puts its stream in the request
 * and its extension in the session. It then hands off to ImportOptions to parse CSV/TXT/TSV or
 * XLS/XLSX, and falls through to forward to the import page. Step "two" reads the parsed rows from
 * the session and maps columns to nine organization fields using the user's choices. It screens
 * each row for harmful content, validates it and creates the organization, auditing each result.
 * Finally it clears the session data and answers success when at least one organization was
 * created.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.fw.string.StringUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.persistence.PersistenceUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class ImportOrganizationsAction extends Action {
	
	private Logger log = Logger.getLogger(ImportOrganizationsAction.class.getName());
	public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		String homeDir = System.getProperty("server.home");
		String logFileName = "/logs/org_import_errors.txt";
		String logFile = homeDir + logFileName;
		
		// The login name is the fallback account manager and the auditing user; the login id is
		// compared against the chosen manager's id below.
		String loginUser = request.getUserPrincipal().getName();
		Long loginUserId = PersistenceHandler.getUserId(request);
		String ipAddress = ClientUtil.getRemoteHost(request);
		InputStream fileContents = null;
		FileInputStream fileInputStream=null;
		
		try
		{
			String orgNames = "";
			// count tallies organizations actually created in step two, and orgNames collects
			// their names for the summary mail.
			int count = 0, numberOfCol = 0, numberOfRows = 0, it = 0, rw = 0;
			String fileInput = null;
			
			String step=request.getParameter("importStep");
			
			// Only the length (nine) and order of these labels matter here: position j pairs with
			// request parameter org_info j and with organizationData index j, which the code reads
			// as name, login URL, manager, department, location, city, state, country, then
			// zipcode.
			String orgnFields[]={
				I18NUserUtil.getMsg("java.ReportUtil.Organization"),
				I18NUserUtil.getMsg("jsp.admin.organizations.DisplayName"),
				I18NUserUtil.getMsg("jsp.admin.organizations.CreateOrganization.AccountManager"),
				I18NUserUtil.getMsg("java.ReportUtil.Department"),
				I18NUserUtil.getMsg("java.ReportUtil.Location"),
				I18NUserUtil.getMsg("jsp.admin.organizations.CreateOrganization.City"),
				I18NUserUtil.getMsg("jsp.admin.organizations.CreateOrganization.State_Province"),
				I18NUserUtil.getMsg("jsp.admin.organizations.CreateOrganization.Country"),
				I18NUserUtil.getMsg("jsp.admin.users.CreateUser.Country_Code"),
			};
			if(step.equals("one")){
				String isPasswordProtected = request.getParameter("isPasswordProtected");
				String password = request.getParameter("Password");
				String fileName = request.getParameter("fileName");
				if (request.getAttribute("MULTIPART_FORM_REQUEST")!=null) {
					ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
					for(UploadedFileItem uploadedFileItem : filesList){
						File f = uploadedFileItem.getUploadedFile();
						fileInput = uploadedFileItem.getExtension();
						// Only the literal "true" treats the upload as a zip; any other value
						// reads the uploaded file directly.
						if("true".equals(isPasswordProtected))
						{
							ZipFile zipFile = new ZipFile(f.getAbsolutePath());
							if(zipFile.isEncrypted())
							{
								// The password is set only for encrypted archives; a bad password
								// surfaces as a ZipException, and code 5 is answered with the
								// invalid-password message in the outer catch.
								zipFile.setPassword(password);
							}
							FileHeader fileHeader = null;
							// A named entry is looked up directly; otherwise the first entry in
							// the archive is used.
							if(fileName !=null && !fileName.isEmpty())
							{
								fileHeader = zipFile.getFileHeader(fileName);
							}
							else
							{
								//Ignore multiple files
								List fileHeaderList = zipFile.getFileHeaders();
								if(fileHeaderList.size() > 0)
								{
									fileHeader = (FileHeader)fileHeaderList.get(0);
								}
							}
							if(fileHeader == null)
							{
								log.log(Level.INFO, ">>>>> No file exists in the zip");
								WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.import.No_file_exists_in_zip"), null);
								return;
							}
							else
							{
								fileContents = zipFile.getInputStream(fileHeader);
								fileName = fileHeader.getFileName();
								// The extension is whatever follows the last dot of the entry
								// name, so "orgs.xlsx" gives "xlsx"; with no dot, lastIndexOf
								// gives -1, and the whole name is used.
								fileInput = fileName.substring(fileName.lastIndexOf(".")+1);
							}
						}
						else
						{
							fileContents = new FileInputStream(f);
						}
						// ImportOptions reads the stream from the request, while the extension
						// goes to the session so step two can tell whether the data was tab
						// separated.
						request.setAttribute("FILE", fileContents);
						request.getSession().setAttribute("FILE_EXTENSION", fileInput);
						// Lowercasing with a fixed English locale keeps "CSV" or "XLSX" matching
						// regardless of the server's default locale.
						String fileExtension = fileInput.toLowerCase(Locale.ENGLISH);
						try
						{
							if("csv".equals(fileExtension) || "txt".equals(fileExtension) || "tsv".equals(fileExtension))
							{
								ImportOptions.processCSVFile(request, response);
							}
							else if("xls".equals(fileExtension) || "xlsx".equals(fileExtension))
							{
								ImportOptions.processExcelFile(request, response);
							}
							else{
								// This is caught just below and turned into the generic
								// invalid-file response.
								throw new IllegalArgumentException("Unsupported file extension: "+fileExtension);
							}
						}
						catch(Exception e){
							String message = I18NUserUtil.getMsg("jsp.admin.users.ImportUserCSV.Please_enter_a_valid_file");
							// The row-limit failure is recognised by its message text; the limit
							// shown comes from importOptionMaxRowCount, defaulting to 5000.
							if(e.getMessage().contains("A maximum of 5000 entries can be added at a time.")){
								int maxRowCount = Integer.parseInt(System.getProperty("importOptionMaxRowCount", "5000"));
								message = I18NUserUtil.getMsg("java.import.maximumEntriesAllowed", maxRowCount);
							}
							WebViewAPI.sendResponse(request, response, false, message, null);
							return;
						}
					}
				}
			}
			else if(step.equals("two"))
			{
				count = 0;
				ArrayList orgMapping=new ArrayList();
				// ROW_COUNT is kept in the session as a String and must be present, or parsing
				// fails into the generic failure response.
				Integer rowCount = Integer.parseInt((String) request.getSession().getAttribute("ROW_COUNT"));
				Integer colCount = Integer.parseInt(request.getParameter("COLUMN_COUNT"));
				HttpSession session=request.getSession();
				LinkedHashMap lMap=(LinkedHashMap)session.getAttribute("IMPORT_ORG_FILE");
				String extension = (String)request.getSession().getAttribute("FILE_EXTENSION");
				// Whether the source was tab separated only feeds the audit text for successful
				// imports.
				String isTabSeparated = ImportOptions.getTabSeperated(extension);
				for(int s=0;s<orgnFields.length;s++)
				{
					String orgn="org_info"+s;
					// Each org_infoN value is a column index, "disable", or "null".
					String orgnInfo=request.getParameter(orgn);
					orgMapping.add(s,orgnInfo);
				}
				String organizationName = "", orgLoginUrl = "", accManager = "", dept = "", location = "", city = "", state = "", country = "", zipcode = "";
				for (int s = 0; s < rowCount; s++)
				{
					// Rows are keyed by their index, 0 to rowCount-1.
					ArrayList rowDetails = (ArrayList) lMap.get(s);
					// The array is sized by row count, not column count; where it is longer than
					// the row, the extra slots are null.
					String[] comp = (String[]) (rowDetails.toArray(new String[rowCount]));
					// Rows whose first cell begins with # are treated as comments and skipped.
					if(comp[0].trim().startsWith("#")){
						continue;
					}
					Integer colIndex=null;
					ArrayList organizationData=new ArrayList();
					for(int j=0;j<orgnFields.length;j++)
					{
						String userSelection=(String)orgMapping.get(j);
						// For example, org_info0="2" takes the name from the third column; "null"
						// gives an empty value, and "disable" is stored as the literal word.
						if(userSelection.equalsIgnoreCase("disable"))
						{
							organizationData.add(j, userSelection);
						}//end if
						else if(!userSelection.equalsIgnoreCase("null"))
						{
							colIndex=Integer.parseInt(userSelection);
							organizationData.add(j,comp[colIndex].trim());
						}
						else
						{
							organizationData.add(j, "");
						}
					}
					
					boolean xssWhiteListError = false;
					boolean xssBlackListError = false;
					
					// Every field is checked. The first flagged field stops the check,
					// is audited, and the row is not added. The import then moves on to the next
					// row.
					for(int l = 0; l < organizationData.size(); l++){
						
						// The whitelist and blacklist checks run on each non-null field; the first
						// flagged field is audited and stops the scan.
						if(organizationData.get(l) != null){
							xssWhiteListError = ClientUtil.isWhiteListed(organizationData.get(l).toString());
							xssBlackListError = ClientUtil.isBlackListed(organizationData.get(l).toString());
						}
						if (xssWhiteListError || xssBlackListError) {
							PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress,
									AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+organizationData.get(l)); 
							break;
						}
					}
					
					if (!xssWhiteListError && !xssBlackListError) {
					
							organizationName = (String) organizationData.get(0);
							orgLoginUrl = (String) organizationData.get(1);
							accManager = (String) organizationData.get(2);
							// A blank manager falls back to the logged-in user's name.
							if(!StringUtil.isValid(accManager)){
								accManager = loginUser;
							}
							dept = (String) organizationData.get(3);
							location = (String) organizationData.get(4);
							city = (String) organizationData.get(5);
							state = (String) organizationData.get(6);
							country = (String) organizationData.get(7);
							zipcode = (String) organizationData.get(8);
							orgLoginUrl = orgLoginUrl.trim();
		
							Long newOrgId = null;
							String resultMessage = null;
		
							// Param Validations
							boolean isOrgExists = OrganizationUtil.isOrganizationExists(organizationName);
		
							// The count is read again for every row, so each organization created
							// counts against the license and limit checks of the rows after it.
							long dbOrgCount = OrganizationUtil.getOrganizationCount();
							boolean isOrgLicenceCheckValid = OrganizationUtil.organizationLicenseCheck(dbOrgCount);
							boolean isOrgLimitCheckValid = OrganizationUtil.organizationLimitCheck(dbOrgCount);
							boolean isOrgLoginUrlAvailable = OrganizationUtil.isOrgLoginUrlAvailable(orgLoginUrl);
							// The login URL must be 2 to 25 characters, start and end
							// alphanumeric, and have only letters, digits, '-' or '_' inside. "ab"
							// and "a_b" pass; "-ab" fails the pattern, and "a" fails the length
							// check.
							boolean isValidOrgLoginUrl = orgLoginUrl.length() >= 2 && orgLoginUrl.length() <= 25 && ClientUtil.validateInput("^[A-Za-z0-9][A-Za-z0-9-_]*[A-Za-z0-9]$", orgLoginUrl);
		
							// Null unless the name resolves to a user of the MSP organization
							// holding the MSPOrg_Add_Managers feature role.
							Long managerId = getAccountManagerId(accManager);
		
							// Cannot add the organization with account manager ID equal to the current user ID
							boolean isValidAccountManager = (managerId != null && !managerId.equals(loginUserId));
		
							// The organization is added only when all six checks pass; otherwise
							// newOrgId stays null and the row falls into the failure branch.
							if (!isOrgExists && isOrgLicenceCheckValid && isOrgLimitCheckValid && isOrgLoginUrlAvailable && isValidOrgLoginUrl && isValidAccountManager) {
								newOrgId = OrganizationUtil.getInstance().addOrganization(organizationName, orgLoginUrl, managerId, dept, location, city, state, country, zipcode);
		
							}
							if (newOrgId != null) {
								log.info(" Organization Added : " + organizationName);
								String orgName = OrganizationUtil.getInstance().getOrganizationName(newOrgId);
								// Post-processing and the success audit run only once the new id
								// is known.
								resultMessage = OrganizationUtil.getInstance().doPostProcessingForNewOrg(newOrgId, loginUserId, orgName);
								PersistenceHandler.organizationAudit(organizationName, loginUser, ipAddress, AuditConstants.addOrganizationSuccess, I18NUserUtil.getMsg("java.PersistenceHandler.Imported_from_CSV", isTabSeparated));
		
								if (managerId != null) {
		
									OrganizationUtil.sendOrgWelcomeMail(organizationName, managerId, true);
									// The manager is mailed and authorized for the new
									// organization.
									UserUtils.addAuthorizedUser(managerId, newOrgId);
								}
								// Names are joined with " , ", so "A" followed by "B" gives "A ,
								// B".
								orgNames = MSPUtil.isValid(orgNames) ? orgNames + " , " + orgName : orgName;
								count++;
							}//end if
							else {
								String reason = "N/A";
								// The reason is the first failed check, in the same order as the
								// add condition; it stays "N/A" when every check passed but no id
								// was returned.
								if (isOrgExists) {
									reason = I18NUserUtil.getMsg("js.Utils.OrganizationName");
								}
								else if (!isOrgLicenceCheckValid) {
									reason = I18NUserUtil.getMsg("java.organization.count_Exceeds");
								}
								else if (!isOrgLimitCheckValid) {
									reason = I18NUserUtil.getMsg("java.organization.count_Exceeds_support");
								}
								else if (!isOrgLoginUrlAvailable) {
									reason = I18NUserUtil.getMsg("jsp.admin.Org_Url_Already_in_Use");
								}
								else if (!isValidOrgLoginUrl) {
									reason = I18NUserUtil.getMsg("jsp.admin.organizations.CreateOrganization.Please_Enter_ValidUrl");
								}
								else if (!isValidAccountManager) {
									reason = I18NUserUtil.getMsg("java.AuditConstants.Access_Forbidden");
								}
				
								log.info("### Add Organization FAILED ### : " + organizationName + " " + reason);
								resultMessage = AuditConstants.addOrganizationFailed;
								PersistenceHandler.organizationAudit(organizationName, loginUser, ipAddress, resultMessage, reason);
							}
						}
					}//end for rowCount
					// The parsed rows are dropped after the loop, so a later step two cannot reuse
					// them.
					session.removeAttribute("IMPORT_ORG_FILE");

					// One created organization is enough for a success response, even if other
					// rows failed.
					if (count != 0) {
						OrganizationUtil.sendOrgImportWelcomeMail(orgNames, loginUserId); //No I18N
						WebViewAPI.sendResponse(request, response, true, I18NUserUtil.getMsg("java.ImportOrgAction.Orgs_successfully_imported"), null);
					}//end if
					else{				
						WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.ImportOrgAction.Orgs_import_failed"), null);	
					}//end else
					return;
				}//end if step two
			}
			catch(ZipException e){
				if(e.getCode() == 5){
					log.log(Level.SEVERE, ">>>>>", e.getMessage());
					WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("jsp.personal.CreateMail.Invalid_Password"), null);
				}
				else {
					log.log(Level.SEVERE, ">>>>>", e.getMessage());
					e.printStackTrace();
					WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.CustomImportResourcesAction.Import_failed__Check"), null);
				}
				return;
			}
			catch(Exception e){
				log.log(Level.SEVERE, ">>>>>", e.getMessage());
				log.log(Level.INFO, "exception", e);
				WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.CustomImportResourcesAction.Import_failed__Check"), null);
				return;
			}finally{
				if(fileInputStream != null ){fileInputStream.close();}
			}
			logFileName = "/logs/serverout0.txt";
			logFile = homeDir + logFileName;
			// Step one, or a step value other than "two", reaches this point. Logging is set back
			// to the server log before forwarding to the import page.
			PersistenceUtil.initLog(logFile);
			HttpUtil.forward("/ImportOrganization.ec", request, response);
	}//end execute
	
	/**
	 * Trims the name and looks the user up in the MSP organization; the id is returned only if
	 * that user holds the MSPOrg_Add_Managers feature role, and a blank name gives null.
	 */
	private Long getAccountManagerId(String accManager) {
		Long accMgrId = null;
		if(MSPUtil.isValid(accManager)){
			accManager = accManager.trim();
			accMgrId = MSPUtil.getUserId(accManager, MSPUtil.getMSPOrgId());
			return PMPUserUtil.isUserWithFeatureRole(accMgrId, Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName) ? accMgrId : null;
		}
		return accMgrId;
	}
}

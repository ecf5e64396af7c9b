/*
 * Runs a two-step bulk import of user accounts from an uploaded comma-separated file. In step
 * "one" each non-empty line is split into fields and stored in a row-index map, which is put on
 * the request with the row count, column count and first-row values. Step "two" reads that map
 * back from the session and uses the request's user_info parameters to pick, for each of the
 * seventeen user fields, a column, a blank or "disable". It then creates each row's user through
 * PersistenceHandler and audits each outcome. Any other step, or a caught exception, ends by
 * forwarding to the root view.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.persistence.PersistenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CustomImportUsersAction extends Action {

	/**
	 * Logs rows skipped for having too few fields, and any exception caught in execute.
	 */
	private Logger log = Logger.getLogger(CustomImportUsersAction.class.getName());

	/**
	 * Dispatches on the importStep parameter. Step "two" and the failure paths of step "one"
	 * return a response directly. Step "one" on success, an unknown step, or any exception all
	 * fall through to the forward at the end.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String homeDir = System.getProperty("server.home");
		String logFileName = "/logs/user_import_errors.txt";
		String logFile = homeDir + logFileName;

		// The name of the user running the import, which every audit entry records as the actor.
		String userName = request.getUserPrincipal().getName();
		

		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);

		try {
			int serverPort = request.getServerPort();
			Long defaultRuleId;

			// Rule used to generate a password for any row whose password field is blank.
			defaultRuleId = PersistenceHandler.getDefaultPasswordRuleId();
			String isSuccess = null;
			String user = "";
			
			int count = 0, numberOfCol = 0, numberOfRows = 0;
			int it = 0, rw = 0, k, l;
			// A missing importStep gives null, so the equals call below throws; the catch logs it
			// and the method still forwards to the root view.
			String step = request.getParameter("importStep");
			
			// The order of these labels fixes what each field index means in step two: 0 first
			// name, 1 last name, 2 user name, 3 email, 4 password, 5 department, 6 location, 7
			// two-factor flag, 8 to 10 alternate user names, 11 to 16 phone details and primary
			// contact. Its length also sets how many user_info parameters are read.
			String[] userInfo = { 
					I18N.getMsg("jsp.commonstr.FirstName"),
					I18N.getMsg("jsp.commonstr.LastName"), 
					I18N.getMsg("jsp.commonstr.UserName"),
					I18N.getMsg("java.CustomImportUsersAction.EMail_Address"),
					I18N.getMsg("jsp.commonstr.Passwords"),
					I18N.getMsg("jsp.commonstr.Department"),
					I18N.getMsg("java.ReportUtil.Location"),
					I18N.getMsg("jsp.admin.TwoFactorAuthentication"),
					I18N.getMsg("java.CustomImportUsersAction.RSA_SecurID_User_Name"),
					I18N.getMsg("jsp.admin.users.EditUser.RADIUS_UserName"),
					I18N.getMsg("jsp.admin.users.CreateUser.PhoneFactor_UserName"),
					I18N.getMsg("jsp.admin.users.ImportUserCSV.Landline_CountryCode"),
					I18N.getMsg("jsp.admin.users.CreateUser.Landline_Phone_Number"),
					I18N.getMsg("jsp.admin.users.ImportUserCSV.Landline_Extension"),
					I18N.getMsg("jsp.admin.users.ImportUserCSV.Mobile_CountryCode"),
					I18N.getMsg("pmp.acd.Mobile_number"),
					I18N.getMsg("jsp.admin.users.CreateUser.Primary_Contact") 
					};
			
			if (step.equals("one")) {
				if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {

					// The multipart handling has already stored the uploaded files in this request
					// attribute.
					ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");

					for (UploadedFileItem uploadedFileItem : filesList) {
						File f = uploadedFileItem.getUploadedFile();
						InputStream fileContents = new FileInputStream(f);
						BufferedReader br = null;
						br = new BufferedReader(new InputStreamReader(fileContents, "UTF-8"));
						String entries = br.readLine();
					
						int noOfCommas;
						ArrayList firstRowDetails = new ArrayList();
						LinkedHashMap lm = new LinkedHashMap();
						while (entries != null) {
							ArrayList rowDetails = new ArrayList();
							
							if (entries.length() == 0) {
								entries = br.readLine();
								continue;
							}
							// Only the first stored line is screened here. If it holds harmful
							// content, the import is audited and refused before any row is kept.
							if (it == 0) {
								boolean xssWhiteListError = false;
								boolean xssBlackListError = false;
								if (entries != null) {
									xssWhiteListError = ClientUtil.isWhiteListed(entries);
									xssBlackListError = ClientUtil.isBlackListed(entries);
								}
								if (xssWhiteListError || xssBlackListError) {
									PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress,AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+ entries);
									return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"), null);
								}
							}
							
							// The first stored line fixes numberOfCol. Each later line is measured
							// against it.
							noOfCommas = ClientUtil.noOfOccurance(entries, ',')+1;
							String []c = entries.split(",");
							if (it == 0) {
								numberOfCol = noOfCommas;
							}
							
							// A line with fewer fields than the first line is audited and logged
							// as rw + 1, then dropped without advancing rw. A line with more
							// fields keeps only its first numberOfCol values.
							if (numberOfCol > noOfCommas) {
								PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress,AuditConstants.userAdditionFailed,I18NUtil.getMsg("java.CustomImportUsersAction.Line_number_")+ (rw + 1));
								log.log(Level.SEVERE, " Line number : " + (rw + 1) + " >>>> Import Resource failed - Total number of comma separated entries in each line should be equal to the number of entries in line 1");
								
								entries = br.readLine();
								continue;
							}
							
							// String.split drops trailing empty strings, so the k < c.length check
							// pads them back as "". For example, with numberOfCol 3, "a,b," splits
							// to [a, b] and is stored as [a, b, ""].
							for (k = 0; k < numberOfCol; k++) {
								String userDetails = "";
								if (k < c.length)
									userDetails = c[k].trim();
								if (it == 0) {
									firstRowDetails.add(k, userDetails);
								}
								rowDetails.add(k, userDetails);
							}
							// Keys are the boxed row numbers 0, 1, 2 and so on, which step two
							// looks up with its loop counter.
							lm.put(rw, rowDetails);
							rw++;
							it++;
							numberOfRows++;
							entries = br.readLine();

						}
						
						// The parsed rows and counts go back on the request with GOTO_STEP set to
						// "two". A file with no non-empty lines returns a failure response
						// instead.
						if(lm.size() != 0) {
							request.setAttribute("GOTO_STEP", "two");
							request.setAttribute("IMPORT_USER_FILE", lm);
							
							request.setAttribute("ROW_COUNT", numberOfRows);
							request.setAttribute("COLUMN_COUNT", numberOfCol);
							request.setAttribute("FIRST_ROW", firstRowDetails);
							if (fileContents != null)
								fileContents.close();
						}else {
							return WebViewAPI.sendResponse(request, response, false,
									I18N.getMsg("java.CustomImportUsersAction.User_import_failed__check"), null);
						}
					}
				} 
					
			} else if (step.equals("two")) {
				
				count = 0;
				Integer rowCount = Integer.parseInt(request.getParameter("ROW_COUNT"));
				Integer.parseInt(request.getParameter("COLUMN_COUNT"));
				HttpSession session = request.getSession();
				// Step two expects the parsed row map in the session under the same key that step
				// one used on the request.
				LinkedHashMap lMap = (LinkedHashMap)session.getAttribute("IMPORT_USER_FILE");
				
				ArrayList userMapping = new ArrayList();
				int inc = 0;
				// Each user_info parameter holds "disable", "null" or a column number for the
				// field at the same index.
				for (int s = 0; s < userInfo.length; s++) {
					String userParam = "user_info"+s;
					String userInf = request.getParameter(userParam);
					userMapping.add(s, userInf);
				}
				
				// Every imported user gets this fixed role.
				String role = "Password User";
				String policy = PersistenceHandler.getDefaultRule();
				String defaultPolicy = policy;
				String email = "";
				String dept = "";
				String location = "";
				
				String fname= "";
				String lname = "";
				
				String phoneFactorUserName = null;
				String landline_countrycode=null;
				String landline=null;
				String landline_ext=null;
				String mobile_countrycode=null;
				String mobile=null;
				String primaryContact=null;
				boolean isTwoFactorEnabled = false;
				String rsaUserName = null;
				String radiusUserName = null;
				
				
				for(int s = 0; s < rowCount; s++) {
					ArrayList rowDetails = (ArrayList)lMap.get(s);
					String[] comp = (String[]) rowDetails.toArray(new String[rowCount]);
					Integer colIndex = null;
					
					ArrayList userData = new ArrayList();
					
					// Builds one value per field. For example, if user_info3 is "2", field 3
					// (email) becomes the trimmed value in column 2 of this row. A "null"
					// selection gives "", and "disable" is stored as the text itself.
					for (int j = 0;j < userInfo.length;j++) {
						String userSelection = (String) userMapping.get(j);
						if(userSelection.equalsIgnoreCase("disable")) {
							userData.add(j,userSelection);
						}else {
							if (userSelection.equalsIgnoreCase("null")) {
								userData.add(j, "");
							} else {
								colIndex = Integer.parseInt(userSelection);
								userData.add(j, comp[colIndex].trim());
							}
						}
					}
					
					boolean xssWhiteListError = false;
					boolean xssBlackListError = false;
					
					// the password column (index 4) is not checked for harmful content
					for (l = 0;l < userData.size();l++) {
						if(userData.get(l) != null && !(l == 4)) {
							xssWhiteListError = ClientUtil.isWhiteListed((userData.get(l).toString()));
							xssBlackListError = ClientUtil.isBlackListed((userData.get(l).toString())); 
						}
						
						// The flags are only reassigned for checked fields. Once one is set, the
						// loop stops and the row is skipped without creating a user.
						if (xssWhiteListError || xssBlackListError) {
							PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress,AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+ (userData.get(l)));
							break;
						}
					}
					if (!xssWhiteListError && !xssBlackListError) {
						fname = (String) userData.get(0);
						lname = (String) userData.get(1);
						user = (String) userData.get(2);
						email = (String) userData.get(3);
						// By default both alternate two-factor names come from this lookup on the
						// user name, and the phone-factor name is the user name itself. Fields 8
						// to 10 override these only when non-blank.
						String twoFactorName = TwoFactorAuthUtils.getTwoFactorName(user);
						rsaUserName = twoFactorName; 
						phoneFactorUserName = user;
						radiusUserName = twoFactorName;
						// The contact fields are reset for each row so that values from an earlier
						// row are not carried over.
						landline_countrycode = null;
						landline = null;
						landline_ext = null;
						mobile_countrycode = null;
						mobile = null;
						primaryContact = null;
						
						String password = null;
						policy = defaultPolicy;
					
						// A supplied password switches the policy to "_PmP_GeN_Pol". A blank one
						// keeps the default policy and is replaced by a generated password below.
						if (userData.get(4) != null && !userData.get(4).toString().trim().equals("")) {
							password = (String) userData.get(4);
							policy = "_PmP_GeN_Pol";
						}
						
						if(password==null){
							password = PasswordGenerator.generatePassword(defaultRuleId);
						}
						dept = (String) userData.get(5);
						location = (String) userData.get(6);
						
						// Only the text "enable", in any case, turns two-factor on. A blank or
						// "disable" mapping leaves it off.
						if(((String)userData.get(7)).equalsIgnoreCase("enable")){
							isTwoFactorEnabled=true;
						}else{
							isTwoFactorEnabled=false;
						}
						
						if (userData.get(8) != null && !userData.get(8).toString().trim().equals("")) {
							rsaUserName = (String) userData.get(8);
						}
						if (userData.get(9) != null && !userData.get(9).toString().trim().equals("")) {
							radiusUserName = (String) userData.get(9);
						}
						if (userData.get(10) != null && !userData.get(10).toString().trim().equals("")) {
							phoneFactorUserName = (String) userData.get(10);
						}
						if (userData.get(11) != null && !userData.get(11).toString().trim().equals("")) {
							landline_countrycode = (String) userData.get(11);
						}
						if (userData.get(12) != null && !userData.get(12).toString().trim().equals("")) {
							landline = (String) userData.get(12);
						}
						if (userData.get(13) != null && !userData.get(13).toString().trim().equals("")) {
							landline_ext = (String) userData.get(13);
						}
						if (userData.get(14) != null && !userData.get(14).toString().trim().equals("")) {
							mobile_countrycode = (String) userData.get(14);
						}
						if (userData.get(15) != null && !userData.get(15).toString().trim().equals("")) {
							mobile = (String) userData.get(15);
						}
						if (userData.get(16) != null && !userData.get(16).toString().trim().equals("")) {
							primaryContact = (String) userData.get(16);
						}
						
						// The user name, email and the RSA and RADIUS names are passed through
						// encodeToHtmlAlone, while the raw user name is also passed as the second
						// argument.
						isSuccess = PersistenceHandler.addNewUser(ClientUtil.encodeToHtmlAlone(user), user,ClientUtil.encodeToHtmlAlone(email), password, policy, role, dept, location, serverPort,fname,lname,isTwoFactorEnabled,ClientUtil.encodeToHtmlAlone(rsaUserName),landline_countrycode,
								landline,landline_ext ,mobile_countrycode,mobile,primaryContact,phoneFactorUserName,null,ClientUtil.encodeToHtmlAlone(radiusUserName));
						// Only the exact result "SUCCESS" counts as added. Any other result is
						// written to the failure audit as its detail.
						if (isSuccess != null && isSuccess.equals("SUCCESS")) {
							long userId;
							// When MSP mode is enabled, the new user's id is found within the
							// organisation held in the thread-local context. Otherwise it is found
							// by user name alone.
							if (MSPUtil.isMSPEnabled) {
								String currOrgId = MSPUtil.getOrgIdFromThreadLocal();
								Long orgId = Long.parseLong(currOrgId);
								userId = MSPUtil.getUserId(user, orgId);
							} else {
								userId = PersistenceHandler.getUserId(user);
							}
			                		String langCode = PMPUtils.getConfiguration("DEFAULTUSERLANGUAGE");
			                		I18NUtil.addLanguageCode(userId, langCode);
							PersistenceHandler.userAudit(ClientUtil.encodeToHtmlAlone(user), userName,ipAddress, AuditConstants.userAdded);
							count += 1;
						} else {
							PersistenceHandler.userAudit(ClientUtil.encodeToHtmlAlone(user), userName,ipAddress, AuditConstants.userAdditionFailed,isSuccess);
						}
					}
				
				}
				// The stored rows are removed whether or not any user was created. The response
				// reports success if at least one row produced a user.
				session.removeAttribute("IMPORT_USER_FILE");
				if(count != 0)
					return WebViewAPI.sendResponse(request, response, true, I18N.getMsg("java.ImportUsersAction.Users_successfully_imported"), null);
				else
					return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ImportUsersAction.Users_import_failed"), null);
			}
				
		} catch (Exception e) {
			// Exceptions are logged at INFO level only, so the request still ends with the forward
			// below.
			log.log(Level.INFO, e.getMessage());
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		dateFormat.format(date);

		// Points the persistence log back at serverout0.txt under the server home before
		// forwarding.
		logFileName = "/logs/serverout0.txt";
		logFile = homeDir + logFileName;
		PersistenceUtil.initLog(logFile);
		return new ActionForward(WebViewAPI.getRootViewURL(request));
	}

	
}

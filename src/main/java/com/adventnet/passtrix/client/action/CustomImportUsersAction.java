/*
 * Runs a two-step user import from an uploaded file. In step "one" it reads each uploaded file,
 * unzipping it with a password first when the form says it is protected. It hands the stream to
 * the CSV or Excel reader chosen by extension, and on success forwards to the import page. In step
 * "two" it reads the parsed rows and the column mapping held in the session and the request. It
 * builds one user per row, screens the values for harmful content, creates the user, and audits
 * each result. The session attribute IMPORT_FILE is dropped once the rows have been handled.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.UserSharingUtil;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.persistence.PersistenceUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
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

/**
 * Request action with no instance state besides its logger, so the two steps share data only
 * through the HTTP session and request attributes.
 */
public class CustomImportUsersAction extends Action
{

    /**
     * Logger for zip and import failures; the messages are written with a ">>>>>" prefix.
     */
    private Logger log = Logger.getLogger(CustomImportUsersAction.class.getName());

    /**
     * The importStep parameter picks the step. A missing importStep makes the equals call throw,
     * which ends in the generic failure response from the last catch. Any step that does not
     * return early falls through to the log re-init and the forward at the end.
     */
    public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        final String homeDir = System.getProperty("server.home");
        String fileName = "/logs/user_import_errors.txt";
        String logFile = homeDir + fileName;
        // username and userName hold the same principal name; both serve as the acting user in
        // audit entries.
        String username = request.getUserPrincipal().getName();
        Long loggedInUserId = PersistenceHandler.getUserId(request);
        String ipAddress = ClientUtil.getRemoteHost(request);
        String userName = username;
        FileInputStream fileInputStream = null;
        try
        {

            int PortNumber = request.getServerPort();
            // Rule id used to generate a password for rows that leave the password column empty.
            Long defaultRuleId = PersistenceHandler.getDefaultPasswordRuleId();
            String success = null;
            String fileinput = null;
            String user = "";
            int count = 0;
            int no_of_col = 0;
            int no_of_rows = 0;
            int it = 0;
            int rw = 0;
            String importStep = request.getParameter("importStep");
            // Only the length of this label array (17) is used here; it fixes the field positions
            // 0 to 16 that the mapping and userData share, e.g. 2 is the user name, 4 the password
            // and 7 the two-factor flag.
            String userInfo[] = {I18NUserUtil.getMsg("jsp.commonstr.FirstName"),
                I18NUserUtil.getMsg("jsp.commonstr.LastName"),
                I18NUserUtil.getMsg("jsp.commonstr.UserName"),
                I18NUserUtil.getMsg("java.CustomImportUsersAction.EMail_Address"),
                I18NUserUtil.getMsg("jsp.commonstr.Passwords"),
                I18NUserUtil.getMsg("jsp.commonstr.Department"),
                I18NUserUtil.getMsg("java.ReportUtil.Location"),
                I18NUserUtil.getMsg("jsp.admin.TwoFactorAuthentication"),
                I18NUserUtil.getMsg("java.CustomImportUsersAction.RSA_SecurID_User_Name"),
                I18NUserUtil.getMsg("jsp.admin.users.EditUser.RADIUS_UserName"),
                I18NUserUtil.getMsg("jsp.admin.users.CreateUser.PhoneFactor_UserName"),
                I18NUserUtil.getMsg("jsp.admin.users.ImportUserCSV.Landline_CountryCode"),
                I18NUserUtil.getMsg("jsp.admin.users.CreateUser.Landline_Phone_Number"),
                I18NUserUtil.getMsg("jsp.admin.users.ImportUserCSV.Landline_Extension"),
                I18NUserUtil.getMsg("jsp.admin.users.ImportUserCSV.Mobile_CountryCode"),
                I18NUserUtil.getMsg("pmp.acd.Mobile_number"),
                I18NUserUtil.getMsg("jsp.admin.users.CreateUser.Primary_Contact")};
            if (importStep.equals("one"))
            {
                // Without the multipart attribute nothing is processed and control falls through
                // to the forward.
                if (request.getAttribute("MULTIPART_FORM_REQUEST") != null)
                {
                    ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
                    // Each uploaded item is handled in turn; an error in any one item sends a
                    // failure response and stops the loop.
                    for (UploadedFileItem uploadedFileItem : filesList)
                    {
                        File f = uploadedFileItem.getUploadedFile();
                        fileinput = uploadedFileItem.getExtension();
                        String isPasswordProtected = request.getParameter("isPasswordProtected");
                        String password = request.getParameter("Password");
                        String fileNameInZip = request.getParameter("fileName");
                        InputStream fileContents = null;
                        // Only the literal "true" selects the zip path; any other value reads the
                        // upload as a plain file.
                        if ("true".equals(isPasswordProtected))
                        {
                            ZipFile zipFile = new ZipFile(f.getAbsolutePath());
                            if (zipFile.isEncrypted())
                            {
                                // The password is applied only when the archive reports
                                // encryption; a wrong password surfaces later as a ZipException
                                // with code 5.
                                zipFile.setPassword(password);
                            }
                            FileHeader fileHeader = null;
                            // A named entry is looked up directly; otherwise the first entry in
                            // the archive is used. If both give nothing, the request ends with the
                            // no-file message.
                            if (fileNameInZip != null && !fileNameInZip.isEmpty())
                            {
                                fileHeader = zipFile.getFileHeader(fileNameInZip);
                            }
                            else
                            {
                                @SuppressWarnings("unchecked")
                                List<FileHeader> fileHeaderList = zipFile.getFileHeaders();
                                if (fileHeaderList.size() > 0)
                                {
                                    fileHeader = fileHeaderList.get(0);
                                }
                            }
                            if (fileHeader == null)
                            {
                                log.log(Level.INFO, ">>>>>No file exists in the zip");
                                WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.import.No_file_exists_in_zip"), null); //NO I18N
                                return;
                            }
                            fileContents = zipFile.getInputStream(fileHeader);
                            fileNameInZip = fileHeader.getFileName();
                            // The extension comes from the entry name rather than the upload, e.g.
                            // "users.xlsx" gives "xlsx"; a name with no dot yields the whole name,
                            // since lastIndexOf gives -1 and the substring starts at 0.
                            fileinput = fileNameInZip.substring((fileNameInZip.lastIndexOf(".") + 1)); //NO I18n
                        }
                        else
                        {
                            fileContents = new FileInputStream(f);
                        }
                        // The stream travels to the reader through the request attribute FILE,
                        // while the original-case extension is kept in the session for later
                        // requests.
                        request.setAttribute("FILE", fileContents); //NO I18N
                        request.getSession().setAttribute("FILE_EXTENSION", fileinput);
                        // Lower-casing with the English locale makes "CSV" and "Csv" match; txt
                        // and tsv share the CSV reader.
                        String fileExtension = fileinput.toLowerCase(Locale.ENGLISH);
                        try
                        {
                            if ("csv".equals(fileExtension) || "txt".equals(fileExtension) || "tsv".equals(fileExtension))
                            {
                                ImportOptions.processCSVFile(request, response);
                            }
                            else if ("xls".equals(fileExtension) || "xlsx".equals(fileExtension))
                            {
                                ImportOptions.processExcelFile(request, response);
                            }
                            else
                            {
                                throw new IllegalArgumentException("Unsupported file extension: " + fileExtension); //NO I18N
                            }
                        }
                        catch (Exception e)
                        {
                            String message = I18NUserUtil.getMsg("jsp.admin.users.ImportUserCSV.Please_enter_a_valid_file");

                            // Only this exact text from the reader switches to the row-limit
                            // message. All other errors show the generic invalid-file message.
                            if (e.getMessage().contains("A maximum of 5000 entries can be added at a time."))
                            {
                                // The limit shown comes from the system property, e.g. setting
                                // importOptionMaxRowCount to 2000 puts 2000 in the message.
                                // Without it, 5000 is shown.
                                int maxRowCount = Integer.parseInt(System.getProperty("importOptionMaxRowCount", "5000"));
                                message = I18NUserUtil.getMsg("java.import.maximumEntriesAllowed", maxRowCount);
                            }
                            WebViewAPI.sendResponse(request, response, false, message, null);
                            return;
                        }
                    }
                }
            }
            else if ("two".equals(importStep))
            {
                count = 0;
                // ROW_COUNT is kept in the session as a String, so it is parsed here; a missing
                // value throws and ends in the generic failure response.
                Integer rowCount = Integer.parseInt((String) request.getSession().getAttribute("ROW_COUNT"));
                HttpSession session = request.getSession();
                // Parsed rows keyed by Integer row index, each an ArrayList of cell strings.
                LinkedHashMap lMap = (LinkedHashMap) session.getAttribute("IMPORT_FILE");
                ArrayList userMapping = new ArrayList();
                // Each field position s reads request parameter user_info + s. The value is a
                // column index, "null" for unmapped, or "disable".
                for (int s = 0; s < userInfo.length; s++)
                {
                    String userParam = "user_info" + s;
                    String userInf = request.getParameter(userParam);
                    userMapping.add(s, userInf);
                }
                String fname = "";
                String lname = "";
                String role = null;
                // Reset per row further down, so a row with a supplied password does not pass its
                // policy to the next row.
                String policy = PersistenceHandler.getDefaultRule();
                String email = "";
                String Password = null;
                String dept = "";
                String location = "";
                String landline = null;
                String mobile = null;
                boolean enableTwoFactorAuth = false;
                String RSAUserName = null;
                String phoneFactorUserName = null;
                String landline_countrycode = null;
                String landline_ext = null;
                String mobile_countrycode = null;
                String primaryContact = null;
                String radiusUserName = null;
                // Rows are fetched by index 0 to rowCount-1, so the map keys must cover that
                // range.
                for (int s = 0; s < rowCount; s++)
                {
                    ArrayList rowDetails = (ArrayList) lMap.get(s);
                    // The target array has rowCount slots; a row with fewer cells leaves trailing
                    // slots null.
                    String[] comp = (String[]) rowDetails.toArray(new String[rowCount]);
                    // Rows whose first cell starts with "#" after trimming are treated as comments
                    // and skipped.
                    if (!(comp[0].trim().startsWith("#")))
                    {
                        Integer colIndex = null;
                        ArrayList userData = new ArrayList();
                        String userSelection = null;
                        for (int j = 0; j < userInfo.length; j++)
                        {
                            userSelection = (String) userMapping.get(j);
                            // A "disable" selection stores the literal word "disable" as the field
                            // value, so later fields see that text rather than an empty string.
                            if (userSelection.equalsIgnoreCase("disable"))
                            {
                            	userData.add(j, userSelection);
                            }
                            else if (!userSelection.equalsIgnoreCase("null"))
                            {
                                // The mapping value is a zero-based column index, e.g. user_info2
                                // = "3" takes the user name from the fourth cell; a non-numeric
                                // value throws.
                                colIndex = Integer.parseInt(userSelection);
                                userData.add(j, comp[colIndex].trim());
                            }
                            else
                            {
                                userData.add(j, "");
                            }
                        }
                        // Reject rows containing harmful script content (password column excluded)
                        boolean xssWhiteListError = false;
                        boolean xssBlackListError = false;
                        // Each field except position 4 is checked against both lists. The flags
                        // are overwritten per field, and the first flagged field is audited with
                        // its value and stops the scan. Any flag then skips the whole row.
                        for(int l=0; l<userData.size(); l++) {
                            if(userData.get(l) != null) {
                                if((l != 4))
                                {
                                	xssWhiteListError = ClientUtil.isWhiteListed(userData.get(l).toString());
                                	xssBlackListError = ClientUtil.isBlackListed(userData.get(l).toString());
                                }
                            }
                            if(xssWhiteListError || xssBlackListError)
                            {
                        		PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+userData.get(l));
                            	break;
                            }
                        }
                        if(!xssWhiteListError && !xssBlackListError) {

                        fname = (String) userData.get(0);
                        lname = (String) userData.get(1);
                        user = (String) userData.get(2);
                        email = (String) userData.get(3);
                        // The two-factor name derived from the user name is the default for both
                        // RSA and RADIUS names; the PhoneFactor name defaults to the plain user
                        // name. The columns below replace these only when non-blank.
                        String twoFactorName = TwoFactorAuthUtils.getTwoFactorName(user);
                        RSAUserName = twoFactorName;
                        phoneFactorUserName = user;
                        radiusUserName = twoFactorName;
                        // Contact fields are cleared per row so a blank cell never inherits the
                        // previous row's value.
                        landline_countrycode = null;
                        landline = null;
                        landline_ext = null;
                        mobile_countrycode = null;
                        mobile = null;
                        primaryContact = null;
                        Password = null;
                        String Password1 = null;
                        // A non-blank password cell is used as given, with the policy set to
                        // "_PmP_GeN_Pol". Otherwise a password is generated from the default rule
                        // and the default policy applies.
                        if (userData.get(4) != null && !userData.get(4).toString().trim().equals(""))
                        {
                            Password1 = (String) userData.get(4);
                            policy = "_PmP_GeN_Pol";
                        }

                        if (Password1 != null)
                        {
                            Password = Password1;
                        }
                        else
                        {
                            Password = PasswordGenerator.generatePassword(defaultRuleId);
                            policy = PersistenceHandler.getDefaultRule();
                        }
                        dept = (String) userData.get(5);
                        location = (String) userData.get(6);
                        // Only the text "enable", ignoring case, turns on two-factor auth; blank,
                        // "disable" or any other text leaves it off.
                        if(((String) userData.get(7)).equalsIgnoreCase("enable")) {
                            enableTwoFactorAuth = true;
                        }
                        else {
                            enableTwoFactorAuth = false;
                        }
                        if (userData.get(8) != null && !userData.get(8).toString().trim().equals("")) {
                            RSAUserName = (String) userData.get(8);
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
                        // Every imported user gets the default role.
                        role = RoleUtil.getDefaultRole();
                        int availableAdminCount=MSPUtil.getAvailableAdminCount();
                        boolean roleCountedForLicense=RoleUtil.isRoleCountedForLicense(role);
                        success = null;
                        // A user is added only when a default role exists and that role either
                        // does not count toward the license or free admin slots remain. Otherwise
                        // success stays null and the row counts as failed.
                        if (role != null && (!roleCountedForLicense ||(availableAdminCount >0)))
                        {
                            // The display user name, email, RSA and RADIUS names are HTML-encoded,
                            // while the raw user name is passed alongside.
                            success = PersistenceHandler.addNewUser(
                                ClientUtil.encodeToHtmlAlone(user), user,
                                ClientUtil.encodeToHtmlAlone(email), Password,
                                policy, role, dept, location, PortNumber,
                                fname, lname, enableTwoFactorAuth, ClientUtil.encodeToHtmlAlone(RSAUserName), 
                                landline_countrycode, landline, landline_ext, mobile_countrycode, 
                                mobile,primaryContact, phoneFactorUserName, null, ClientUtil.encodeToHtmlAlone(radiusUserName));
                        }
                        // Only the exact string "SUCCESS" counts; any other return value, or null
                        // when the add was skipped, goes to the failure audit as its detail.
                        if (success != null && success.equals("SUCCESS"))
                        {
                            long userId = 0;
                            // With MSP on, the new user's id is looked up within the organisation
                            // whose id string is held in the thread local; otherwise by name
                            // alone.
                            if (MSPUtil.isMSPEnabled)
                            {
                                String currOrgId = MSPUtil.getOrgIdFromThreadLocal();
                                Long orgId = Long.parseLong(currOrgId);
                                userId = MSPUtil.getUserId(user, orgId);
                            }
                            else
                            {
                                userId = PersistenceHandler.getUserId(user);
                            }
                            // New users get the configured default language and an active status
                            // set by the logged-in admin. RAM-only editions also apply global
                            // ownership.
                            String langCode = PMPUtils.getConfiguration("DEFAULTUSERLANGUAGE");
                            I18NUtil.addLanguageCode(userId, langCode);
                            UserUtils.updateUserStatus(userId, true, loggedInUserId);
                            if (FeatureEditionMapper.isRAMOnly())
                                UserSharingUtil.performGlobalOwnership(userId);
                            PersistenceHandler.userAudit(ClientUtil.encodeToHtmlAlone(user),
                                userName, ipAddress, AuditConstants.userAdded);
                            // count tracks only successful additions and decides which final
                            // message is sent.
                            count++;
                        }
                        else
                        {
                        	PersistenceHandler.userAudit(ClientUtil.encodeToHtmlAlone(user),
                                userName, ipAddress, AuditConstants.userAdditionFailed,success);
                        }
                        }
                    }
                }
                // The parsed rows are dropped from the session whatever the outcome, so a repeat
                // of step two needs a fresh step one.
                session.removeAttribute("IMPORT_FILE");
                // One successful row is enough for the success message; rows that failed are
                // reported only through audit entries.
                if (count != 0)
                {
                    WebViewAPI.sendResponse(request, response, true, I18NUserUtil.getMsg("java.ImportUsersAction.Users_successfully_imported"), null);
                    return;
                }
                else
                {
                    WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.ImportUsersAction.Users_import_failed"), null);
                    return;
                }
            }
        }
        catch (ZipException ze)
        {
            // error code 5: wrong password for the encrypted zip
            if (ze.getCode() == 5)
            {
                log.log(Level.SEVERE, ">>>>>" + ze.getMessage());
                WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("jsp.personal.CreateMail.Invalid_Password"), null); //NO I18n
                return;
            }
            log.log(Level.SEVERE, ">>>>>" + ze.getMessage());
            ze.printStackTrace();
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.CustomImportResourcesAction.Import_failed__Check"), null); //NO i18n
            return;
        }
        catch (Exception e)
        {
            log.log(Level.INFO, e.getMessage());
            e.printStackTrace();
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.CustomImportResourcesAction.Import_failed__Check"), null);
            return;
        }
        finally
        {
            // fileInputStream is only closed here when it holds a stream.
            if (fileInputStream != null)
            {
                fileInputStream.close();
            }
        }
        SimpleDateFormat nowMonthWeekDay = new SimpleDateFormat("yyyy-MM-dd");
        fileName = "/logs/serverout0.txt";
        logFile = homeDir + fileName;
        // Reached only when no response was sent above; logging is pointed at serverout0.txt under
        // server.home before the forward.
        PersistenceUtil.initLog(logFile);
        // Forwards to the import page, which follows step one when the upload was read without
        // error.
        HttpUtil.forward("/ImportUserCSV.ec", request, response);
    }
}

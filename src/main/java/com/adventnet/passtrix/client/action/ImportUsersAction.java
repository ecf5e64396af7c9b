/*
 * Bulk-creates password-manager users from an uploaded comma-separated file. Each non-blank line
 * gives first name, last name, user name and mail, plus optional department, location, two-factor
 * flag and two-factor name. Every user gets a generated password under the default password rule
 * and the default role. Each attempt is audited, and the response reports success if at least one
 * user was added. The first invalid line stops the import, but users already added from earlier
 * lines remain.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.upload.FormFile;

public class ImportUsersAction extends Action {
    private static Logger logger = Logger.getLogger(ImportUsersAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
	try{
		DynaActionForm imageForm = (DynaActionForm) form;
        Map params = imageForm.getMap();
        // The file is removed from the form's parameter map under the IMPORT_USERS key, so it must
        // be uploaded with exactly that field name.
        FormFile formFile = (FormFile) params.remove("IMPORT_USERS");
        InputStream fileContents = formFile.getInputStream();
		BufferedReader br = null;
		String userName=request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr());
		int serverPort = request.getServerPort();
		String defaultRule = PersistenceHandler.getDefaultRule();
		Long defaultRuleId = PersistenceHandler.getDefaultPasswordRuleId();
		// The reader uses the platform default charset.
		br =  new BufferedReader(new InputStreamReader(fileContents));
		String entries=br.readLine();
		String isSuccess = null;
		String user="";
		int count=0;
		while(entries!=null){
			String role="";
			String email="";
			String dept="";
			String location="";
			String fname="";
			String lname="";
			boolean isTwoFactorEnabled = false;
			String rsaUserName = null;
			
			entries = entries.trim();
			if(entries.length() == 0){
				entries = br.readLine();
				continue;
			}
			
			// A line needs five to seven commas: first name, last name, user name, mail,
			// department, location, then optionally two-factor enable and alternate two-factor name.
			int noOfCommas=ClientUtil.noOfOccurance(entries,',');
			String[] comp=entries.split(",");
			user=comp[2];
			// Besides the comma count, a line needs a non-empty first name, a non-empty last name
			// and a mail address matching the pattern. Any failure writes a failure audit and ends
			// the whole import at this line.
			if(noOfCommas<5 || noOfCommas>7 || comp[3]==null || comp[3].trim().equals("") || !(ClientUtil.validateInput("(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$",comp[3].trim())) || comp[0]==null || comp[0].trim().equals("") || comp[1]==null || comp[1].trim().equals("")){
				PersistenceHandler.userAudit(ClientUtil.encodeToHtmlAlone(user),userName,ipAddress,AuditConstants.userAdditionFailed,I18NUtil.getMsg("java.ImportUsersAction.Invalid_Mail_Id"));
				break;
			}
			if(comp.length<=8){
					// A new password is generated for each user from the default rule.
					String password = PasswordGenerator.generatePassword(defaultRuleId);
					role=I18N.getMsg("java.CustomImportUsersAction.Password_User", new Object[]{});
					email=comp[3].trim();
					fname=comp[0];
					lname=comp[1];
					if(comp.length>4){
						dept=comp[4];
					}
					if(comp.length>5){
						location=comp[5];
					}
					//If Dept or Location is null add default
					if(dept==null){
						dept=I18N.getMsg("jsp.commonstr.Department", new Object[]{});
					}
					if(location==null){
						location=I18N.getMsg("java.ReportUtil.Location", new Object[]{});
					}
					// While import user, enable twofactor authentication for the user if available.
					if (comp.length>6 && comp[6].equalsIgnoreCase("enable")) {
							isTwoFactorEnabled = true;
					}
					// Use the alternateid provided in the csv, if not specified, use the default two-factor name.
					if (comp.length>7) {
						rsaUserName = comp[7];
					}
					if (rsaUserName == null || rsaUserName.trim().equals("")) {
						rsaUserName = TwoFactorAuthUtils.getTwoFactorName(user);
					}
					// The user name is passed both HTML-encoded and raw. The mail address and the
					// two-factor name are passed encoded.
					isSuccess = PersistenceHandler.addNewUser(ClientUtil.encodeToHtmlAlone(user),user,ClientUtil.encodeToHtmlAlone(email),password,defaultRule,role,dept,location,serverPort,fname,lname,isTwoFactorEnabled,ClientUtil.encodeToHtmlAlone(rsaUserName),false);
					// The added audit is written for every attempt. A failed add also writes a
					// second, failure audit that gives an existing user as the reason.
					PersistenceHandler.userAudit(ClientUtil.encodeToHtmlAlone(user),userName,ipAddress,AuditConstants.userAdded);
					if(isSuccess!=null && isSuccess.equals("SUCCESS")){
						count++;
					}
					else{
						PersistenceHandler.userAudit(ClientUtil.encodeToHtmlAlone(user),userName,ipAddress,AuditConstants.userAdditionFailed,I18NUtil.getMsg("java.ImportUsersAction.User_Already_Exists"));
					}
			}
			entries=br.readLine();
		}
		// The result counts only adds that returned "SUCCESS". If any line was added, the response
		// is success even when later lines failed.
		if(count!=0){
			return(WebViewAPI.sendResponse(request, response, true,I18N.getMsg("java.ImportUsersAction.Users_successfully_imported", new Object[]{}),null));
		}
		return(WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ImportUsersAction.Users_import_failed", new Object[]{}),  null));
	 
	}
	catch( final Exception e){
	  	// Any exception is logged with its stack trace and the user is sent to the root view, with
	  	// no failure message in the response.
	  	logger.log(Level.SEVERE, e.getMessage(), e);	  	
    }
	return new ActionForward(WebViewAPI.getRootViewURL(request));  
	}

}

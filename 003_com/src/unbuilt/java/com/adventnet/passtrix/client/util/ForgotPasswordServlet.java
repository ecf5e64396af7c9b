/*
 * Handles forgot-password requests by checking a submitted login name and e-mail against the
 * stored records, then either resetting the login password or mailing a Google Authenticator reset
 * link when RequestType is GAuthPassword. GET and POST both go to validateData, which runs a chain
 * of checks and answers each rejection the same way through displayMessage. The response body is
 * only inline script that sets window["ForgotPasswordResult"] to true or false, plus
 * window["ResetPasswordResult"] when a text message is passed. Any exception is printed, and the
 * response then carries no result script.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.LookUpUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.twofactor.SecretKey;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.persistence.DataObject;

import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ForgotPasswordServlet extends HttpServlet{
	
	/**
	 * Shortcut for results that carry no text, so only the boolean flag script is written.
	 */
	private void displayMessage(HttpServletRequest request,HttpServletResponse response,boolean message) throws ServletException,Exception
	{
		displayMessage(request, response, message, null);
	}
	/**
	 * The page reads the outcome from globals set by these scripts; message picks the true or
	 * false literal, and msg, when not null, adds a second script holding the text.
	 */
	private void displayMessage(HttpServletRequest request,HttpServletResponse response,boolean message,String msg) throws ServletException,Exception
	{
		StringBuffer buffer=new StringBuffer("<Script>");
		buffer.append("window[\"ForgotPasswordResult\"] = ");
		if(message)
		{
			buffer.append("true");
		}
		else
		{
			buffer.append("false");
		}
		buffer.append(";");
		buffer.append("</Script>");
		response.getWriter().write(buffer.toString());
		
		//For Google Auth Login Password case
		if(msg != null)
		{
			// Escape the text so it stays inside the single-quoted script string
			String safeMsg = msg.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3C").replace(">", "\\x3E")
					.replace("\n", "\\n").replace("\r", "\\r");
			StringBuffer resetBuffer = new StringBuffer("<Script>");
			resetBuffer.append("window[\"ResetPasswordResult\"] = '");
			resetBuffer.append(safeMsg);
			resetBuffer.append("';</Script>");
			response.getWriter().write(resetBuffer.toString());
		}
	}
	protected void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException
	{
		validateData(request,response);
	}
	protected void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException
	{
		validateData(request,response);
	}
	/**
	 * The subject and body template come from the SUBJECT and MESSAGE init parameters. Checks run
	 * in order: both parameters present, e-mail shape, organization in MSP mode, login exists, not
	 * a CLI user, stored e-mail matches. Every failed check writes the same false script and
	 * returns, so the caller cannot tell which check failed.
	 */
	protected void validateData(HttpServletRequest request,HttpServletResponse response) throws ServletException
	{
		try
		{
			
			String subjectString = getInitParameter("SUBJECT");
			String message = getInitParameter("MESSAGE");
			String userName=request.getParameter("USERNAME");
			String emailId=request.getParameter("EMAIL");
			String opType=request.getParameter("RequestType");
			String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
			Column column=null;
			Criteria criteria=null;
			DataObject dataObject=null;
			// A missing parameter ends the request here, before any database lookup.
			if(userName==null || emailId==null)
			{
				displayMessage(request,response,false);
				return;
			}	
			
			if(emailId!=null)
			{
				if(!ClientUtil.validateInput("(?i)[a-z0-9]([a-z0-9_\\-\\.]*)@([a-z0-9_\\-\\.]*)(\\.[a-z]{2,5}(\\.[a-z]{2}){0,2})$", emailId))
		        {
					displayMessage(request,response,false);
					return;
		        }
			}
			// In MSP mode the ORGNAME session attribute must resolve to an organization id; the id
			// is used only as this gate.
			if(MSPUtil.isMSPEnabled)
      {
				String orgLoginUrlName = (String)request.getSession().getAttribute("ORGNAME");
				Long orgId = null;
				if(MSPUtil.isValid(orgLoginUrlName))
					orgId = OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
			
       if(orgId == null)
       {
  				displayMessage(request,response,false); 	
  				return;
       }
      }
			// The login is looked up by its exact NAME; a result without an AaaLogin table means
			// no such login exists.
			column=new Column("AaaLogin","NAME");
			criteria=new Criteria(column,userName,0);
			dataObject=LookUpUtil.getPersistence().get("AaaLogin",criteria);
			if(!dataObject.containsTable("AaaLogin")) 
			{
				displayMessage(request,response,false);
				return;
			}
			
			// Names that belong to a CLI user are refused like an unknown login.
			if(PMPAPIUtils.isCliUserExists(userName))
			{
			  displayMessage(request,response,false);
			  return;
			}
		
			// The user id from the first AaaLogin row feeds the domain name needed by the password
			// change and the audit name used in the mail.
			Long userId=(Long)dataObject.getFirstValue("AaaLogin","USER_ID");	
			String userDomainName = ResourceUtils.getUserDomainName(userId);	
			String fullName = PMPUtils.getUserAuditName(userId);
			
			
			//Fetch the e-mail address stored for the user
			ArrayList<String> tableList=new ArrayList<String>(3);
			tableList.add("AaaUserContactInfo");
			tableList.add("AaaContactInfo");
			tableList.add("AaaUser");
			// The three contact tables are fetched for this user id, and the first EMAILID found
			// is the one compared.
			column=new Column("AaaUser","USER_ID");
			criteria=new Criteria(column,userId,0);
			DataObject completeDO=LookUpUtil.getPersistence().get(tableList,criteria);
			String emailIdInDB=(String)completeDO.getFirstValue("AaaContactInfo","EMAILID");
			
		    if(emailIdInDB!=null && emailId.toLowerCase().equals(emailIdInDB.toLowerCase()))
		    {
		    	String []toAddress = new String[1];
		    	toAddress[0] = emailIdInDB;
		    	
               
		    	// Only this exact RequestType value takes the Google Authenticator path; any other
		    	// value, or none, resets the login password.
		    	if( opType != null && opType.equals("GAuthPassword"))
		    	{
		    		 Long currentTime = System.currentTimeMillis();
                     Timestamp timestamp = new Timestamp(currentTime.longValue());
                     String logUser= request.getParameter("requsername");
                     // When requsername is sent and differs from USERNAME ignoring case, the
                     // request is refused with a text message and an audit entry naming both
                     // users, and nothing is mailed.
                     if(logUser != null && !logUser.equalsIgnoreCase(userName))
                     {
                         fullName = PMPUtils.getUserAuditName(logUser);
                         message = I18N.getMsg("java.ForgotPasswordServlet.user_cannot_serup_gauth_for",new Object[]{fullName,logUser,userName});
                         displayMessage(request,response,false,message); 
                         PersistenceHandler.userAudit(userName,I18N.getMsg("java.AddAccountAction.NA", new Object[0]),ipAddress,AuditConstants.googleAuthenticatorSetup,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.ForgotPasswordServlet._user_tried_reset_google_auth", new String[]{logUser, userName}));
                          return;
                     }
                     
		    		// The body is built from localized text with the name, time and IP, then a
		    		// table holding the reset link, then copy instructions; the subject is
		    		// replaced too.
		    		message = I18N.getMsg("java.ForgotPasswordServlet.google_forgot_password_user_message",new Object[]{fullName,timestamp,ipAddress});
		    		
		    		message += "<br><table  width='98%' align='center' cellpadding='3' cellspacing='0' style='border:1px solid #95c4d9;'><tr height=\"30px\"><td>"+getResetLink(request, userName)+"</td></tr></table><br>";
		    		
		    		message += I18N.getMsg("login.ForgotPassword.please_copy_the_url_and_", new Object[0]);
		    		
		    		subjectString=I18N.getMsg("java.ForgotPasswordServlet.link_to_reenable_gauth", new Object[0]);
		    		
		    		PersistenceHandler.userAudit(userName,I18N.getMsg("java.AddAccountAction.NA", new Object[0]),ipAddress,AuditConstants.googleAuthenticatorSetup, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
                            "java.ForgotPasswordServlet._user_requested_to_reset_google_auth", new String[]{userName}));
		    		
		    		ClientUtil.sendMail(toAddress, subjectString, message,null,"text/html;charset=UTF-8",false);
		    		displayMessage(request,response,true);
		    		
		    	}
		    	else
                {
		    		//Get the policy for the user and generate password according to the policy.
		    		Long userPolicyId = PersistenceHandler.getUserPolicyId(userId);
		    		// The new password follows the user's policy, and the body becomes "Hi" plus
		    		// the name, the MESSAGE template and the password.
		    		String newPassword =  PasswordGenerator.generatePassword(userPolicyId);
		    		message= "Hi "+fullName+"<br></br><br></br>"+message+"  "+newPassword;

		    		//The login name is passed here as the user name
		    		AuthUtil.changePasswordForUser(userName, "System", null, newPassword,userDomainName); 
                    // Order matters: the password is changed before the mail is sent, so if
                    // sending throws, the password is already changed and the response gets no
                    // result script.
                    ResourceUtils.setCompulsoryPassChange(userId, "FORGOT_PASSWORD");
                    
                    PersistenceHandler.userAudit(userName,I18N.getMsg("java.AddAccountAction.NA", new Object[0]),ipAddress,AuditConstants.passwordChanged,I18NUtil.getMsg("java.ForgotPasswordServlet.Login_password_changed_through_forgot"));
		    		ClientUtil.sendMail(toAddress, subjectString, message,null,"text/html;charset=UTF-8",false);
		    		displayMessage(request,response,true);
                }
		    	
		    }
		    else
		    {
		    	displayMessage(request,response,false);
		    }		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds the key as userName__$secret__$currentMillis, encrypts it with PMPED and places it in
	 * the KEY parameter. The secret is filled only when GOOGLE_AUTH is enabled globally and
	 * two-factor is enabled for this user; otherwise the key reads like "name__$__$1700000000000".
	 */
	private String getResetLink(HttpServletRequest request,String userName) throws Exception
	{
		String link = "";
		long userId = PersistenceHandler.getUserId(userName);
		boolean isGoogleAuthChecked   = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
		boolean isUserEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
		String secret = "";
		if(isGoogleAuthChecked && isUserEnabled)
		{
			SecretKey userScecrete = SecretKey.getUserSecretKey(userId);
			secret= userScecrete.getSecret();
		}
		long time = System.currentTimeMillis();
		String key = userName+"__$"+secret+"__$"+time;
		
		key= PMPAPI.getInstance().getPMPED().encryptPassword(key);
		// URL-encoding keeps any reserved characters of the encrypted text intact inside the query
		// parameter.
		key=URLEncoder.encode(key,"UTF-8");
		String url = PersistenceHandler.getAccessURLWithOutOrg();
		// With no configured access URL, the link falls back to MailTemplateConstants.SERVERURL.
		if(url == null || url.equals(""))
		    url = MailTemplateConstants.SERVERURL;
		link=url+"/login/ForgotGAuthPassword.jsp?KEY="+key;
		
		return link;
	}
}

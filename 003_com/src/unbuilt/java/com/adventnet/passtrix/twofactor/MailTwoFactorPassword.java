/*
 * Implements an emailed one-time numeric code as a second login factor. handle creates a code,
 * stores it in the static passwordMap under the user id and mails it, then defers to the parent
 * handler. validate later compares the submitted code with the stored one and removes it on a
 * match, so each code works once. handle must run for a user before validate can succeed.
 */
package com.adventnet.passtrix.twofactor;

import com.adventnet.authentication.twofactor.TwoFactorAuthImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MailTwoFactorPassword extends TwoFactorAuthImpl{
	/**
	 * Shared by all instances and requests. An entry stays until a matching validate removes it or
	 * a later handle replaces it.
	 */
	public static Hashtable passwordMap=new Hashtable();
	private static Logger logger =Logger.getLogger(MailTwoFactorPassword.class.getName());
	
	@Override
	public boolean handle(Long userId,ServletRequest request,ServletResponse response)throws Exception{
		sendMailPassword(userId);
		return super.handle(userId, request, response);
	}
	public boolean validate(Long userId,HttpServletRequest request, HttpServletResponse response)throws Exception {
		String password=request.getParameter("2factor_password");
		String userName=request.getParameter("j_username");
		if(validate(userId,userName,password)){
			return true;
		}else{
			// Marks the session's login as failed for any mismatch, missing code or null
			// parameter.
			request.getSession().setAttribute("PMP_LOGIN_FLAG","FALSE");
			return false;
		}
	}
	public boolean validate(Long userId,String userName,String password)throws Exception {
		if(password==null)
			return false;
		// A wrong code leaves the stored one in place, so the user may retry with the same mailed
		// code.
		if(passwordMap.get(userId)!=null){
			String comp=(String)passwordMap.get(userId);
			if(comp.equals(password)){
				passwordMap.remove(userId);
				return true;
			}
			else
				return false;
		}else{
			return false;
		}
	}
	private String generateRandomPassword(Long userId){
		SecureRandom gen=new SecureRandom();
		int in=gen.nextInt();
		// Flips the sign so the code reads as a plain number, e.g. -42 becomes "42";
		// Integer.MIN_VALUE overflows and stays negative.
		if(in<0) in=-1*in;
		return in+"";
	}
	public void sendMailPassword(Long userId)throws Exception{
		try{
			String pass=generateRandomPassword(userId);
			// Stored before mailing, so the code is valid even if sending fails; the catch below
			// only logs, and handle continues.
			passwordMap.put(userId,pass);
			HashMap emailMap=PMPNotificationUtils.getUserMailIds(userId);
			ArrayList mailIdList=new ArrayList();
			mailIdList.add((String)emailMap.get("PRIMARYEMAIL"));
			String isSecondaryEmail=System.getProperty("MAILTOSECONDARYID");
			// The secondary address is added only when the system property is exactly "true".
			if(isSecondaryEmail != null && isSecondaryEmail.equals("true")){
				mailIdList.add((String)emailMap.get("SECONDARYEMAIL"));
			}
			int mailIdListSize=mailIdList.size();
			for(int i=0; i < mailIdListSize; i++){
				String toAddress[]=new String[1];
				toAddress[0]=(String)mailIdList.get(i);
				String uName=PMPUtils.getUserAuditName(userId);
				String subject=I18N.getMsg("java.MailTemplateConstants.Second_factor_password_for_Password",new Object[0]);
				String mailMessage=I18N.getMsg("java.MailTwoFactorPassword.Hi_uNamebrbr_Your_second_factor",new Object[]{uName,pass});
				Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(8));
				// An empty template keeps the I18N subject and message; otherwise the template's
				// text is used, and newlines become <br> for the HTML body.
				if(templateDetails.size() != 0){
					mailMessage = (String)templateDetails.get("MESSAGE");
					subject = (String)templateDetails.get("SUBJECT");
					mailMessage = MailTemplateUtils.replaceMessagePlaceHolder(mailMessage,userId ,null ,null ,null ,null ,null);
					if(mailMessage.indexOf("%SECOND_PASSWORD%") != -1){
						mailMessage = mailMessage.replaceAll("\\%SECOND_PASSWORD\\%" ,pass );
					}
					mailMessage=mailMessage.replaceAll("\n","<br>");
				}
				ClientUtil.sendMail(toAddress,subject,mailMessage,null,"text/html;charset=UTF-8", false);
				
				
			}
		}catch(Exception ex){
			logger.log(Level.INFO, ex.getMessage());
			logger.log(Level.FINEST, ex.getMessage(), ex);
		}
		
	}
}

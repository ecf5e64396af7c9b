/*
 * Checks a YubiKey one-time password as a second login factor and binds the key to the user on
 * first use. TwoFactorAuthUtils.validateYubiKeyOTP yields the key's public id, or null when the
 * OTP is rejected. A user with no stored id gets this one saved, and later logins must present the
 * same id. Both validate overloads share this logic: the request-based one also reports failure on
 * the request and session, while the other only returns a boolean.
 */
package com.adventnet.passtrix.twofactor;

import com.adventnet.authentication.twofactor.TwoFactorAuthImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.TwoFactorAuthUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class YubiKeyTwoFactor extends TwoFactorAuthImpl
{
	private static Logger logger = Logger.getLogger(YubiKeyTwoFactor.class.getName());
	
	/**
	 * The OTP comes from the 2factor_password parameter; j_username is read only for the log
	 * lines.
	 */
	public boolean validate(Long userId,HttpServletRequest request, HttpServletResponse response)
	{
		String otp = request.getParameter("2factor_password");
		String username = request.getParameter("j_username");
		
		try
		{
			String publicId = TwoFactorAuthUtils.validateYubiKeyOTP(otp);
			// A null public id means the OTP itself was rejected, so the stored id is never
			// consulted.
			if(publicId != null)
			{
				String yubiKeyId = TwoFactorAuthUtils.getYubiKeyIdForUser(userId);
				if(yubiKeyId == null)
				{
					//First time yubikey validation for the user
					TwoFactorAuthUtils.setYubiKeyIdForUser(userId, publicId);	
					logger.log(Level.SEVERE,"YubiKey publicId has been updated successfully for the user  " + username);
					return true;
				}
				else if(publicId.equals(yubiKeyId))
				{
					return true;
				}
				
				request.setAttribute(("ResultDesc"), I18N.getMsg(("YubiKey OTP doesn't match with publicKeyId of the user "), new Object[0]));
				logger.log(Level.SEVERE,"YubiKey OTP doesn't match with publicKeyId of the user " + username);
			}
			else
			{
				logger.log(Level.SEVERE,"Yubikey validation failed for" + username);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception in YubiKey validate method : " + e.getMessage(), e);
		}
		// Every failure path lands here: a rejected OTP, a key whose id differs from the stored
		// one, or an exception.
		request.setAttribute("ResultDesc","Invalid YubiKey OTP");
		request.getSession().setAttribute("PMP_LOGIN_FLAG", "FALSE");
		return false;
	}
	
	/**
	 * Same check for callers without a servlet request; the second password is the OTP and failure
	 * shows only as the false result.
	 */
	public boolean validate(Long userId,String userName, String secondPassword)
	{
		try
		{
			String publicId = TwoFactorAuthUtils.validateYubiKeyOTP(secondPassword);
			if(publicId != null)
			{
				String yubiKeyId = TwoFactorAuthUtils.getYubiKeyIdForUser(userId);
				if(yubiKeyId == null)
				{
					//First time yubikey validation for the user
					TwoFactorAuthUtils.setYubiKeyIdForUser(userId, publicId);	
					logger.log(Level.SEVERE,"YubiKey publicId has been updated successfully for the user  " + userName);
					return true;
				}
				else if(publicId.equals(yubiKeyId))
				{
					return true;
				}
				logger.log(Level.SEVERE,"YubiKey OTP doesn't match with publicKeyId of the user " + userName);

			}
			else
			{
				logger.log(Level.SEVERE,"Yubikey validation failed for" + userName);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception in YubiKey validate method : " + e.getMessage(), e);
		}
		return false;
	}
}

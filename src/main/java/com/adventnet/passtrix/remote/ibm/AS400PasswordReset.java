package com.adventnet.passtrix.remote.ibm;

import com.adventnet.passtrix.api.RemotePasswordReset;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JPing;
import com.ibm.as400.access.SecureAS400;

import java.util.HashMap;
import java.util.Properties;

/**
 * Changes AS400 passwords through the IBM Toolbox. errorMessage reads "SUCCESS" until the first
 * failure and is never reset afterwards.
 */
public class AS400PasswordReset implements RemotePasswordReset{
	
	String errorMessage="SUCCESS";
	HashMap<String, Object> resetDetails=new HashMap<String, Object>();

	/**
	 * Change the password on remote operating system, using the details
	 * 
	 * @param prop
	 *            The properties which contain the details about the passsword
	 *            rest
	 * @return true The passsword reset is successfully, otherwise return false
	 */
	public boolean changeRemotePassword(Properties prop) throws Exception {
		// The flag starts true, and only an exception from the connect, change or disconnect steps
		// turns it false.
		boolean isResetDone=true;
		String account=(String)resetDetails.get("ACCOUNTNAME");
		String dnsName=(String)resetDetails.get("DNSNAME");
		String oldPassword=(String)resetDetails.get("OLDPASSWORD");
		String newPassword=(String)resetDetails.get("NEWPASSWORD");
		try 
		{
		   // The IBMAS400.SecureConnect system property defaults to "true". Any other value,
		   // including "TRUE", selects the plain AS400 connection.
		   if("true".equals(System.getProperty("IBMAS400.SecureConnect", "true")))
		   {
			SecureAS400 as400=new SecureAS400(dnsName);
			as400.setUserId(account);
			// changePassword needs the current password, so OLDPASSWORD must match the one on the
			// system.
			as400.changePassword(oldPassword, newPassword);
			as400.disconnectAllServices();
		   }
		   else
		   {
			AS400 as400=new AS400(dnsName);
			as400.setUserId(account);
			as400.changePassword(oldPassword, newPassword);
			as400.disconnectAllServices();			
		   }
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			errorMessage=ex.getMessage();
			isResetDone=false;
		}
		return isResetDone;
	}

	/**
	 * This will return the error message, or "SUCCESS" when no error occurred
	 */
	public String getErrorMessage() throws Exception {
		return errorMessage;
	}

	/**
	 * This will return the type of password reset implemented in this module
	 * 
	 * @return type The type of resource
	 */
	public String getType() {
		return "AS400";
	}

	/**
	 * This will return the details about the password reset
	 * 
	 * @return resetDetails The details about the password reset
	 */
	public HashMap getResetDetails() throws Exception {
		return resetDetails;
	}

	/**
	 * This will set the details about the password reset
	 * 
	 * @param newDetails the details about the password reset
	 */
	public void setResetDetails(HashMap<String, Object> newDetails) throws Exception {
		if(newDetails!=null)
		{
			resetDetails.clear();
			resetDetails.putAll(newDetails); 
		}
	}

	/**
	 * This will return true, if resource is reachable
	 * 
	 * @param rId
	 *            The resource id
	 * @param accId
	 *            The account id
	 */
	public boolean isDeviceAvailable(Long rId, Long accId) throws Exception {
		boolean isAvailable=false;
		try 
		{
		        String dnsName=(String)resetDetails.get("DNSNAME");
		        if("true".equals(System.getProperty("IBMAS400.SecureConnect", "true")))
			{
				SecureAS400 as400 =new SecureAS400(dnsName);
				isAvailable=new AS400JPing(dnsName, AS400.SIGNON, true).ping();
				as400.disconnectAllServices();
			}
			else
			{
				AS400 as400 =new AS400(dnsName);
				isAvailable=new AS400JPing(dnsName, AS400.SIGNON, false).ping();
				as400.disconnectAllServices();
			}
		}
		catch (Exception ex) 
		{ 
			ex.printStackTrace();
		}
		
		return isAvailable;
	}

	/**
	 * This will return true, if password is synced with remote resource
	 * 
	 * @param rId
	 *            The resource id
	 * @param accountId
	 *            The account id
	 */
	public boolean isAccountSync(Long rId, Long accountId, String resType) throws Exception
	{
		boolean isSync=false;
		try 
		{
			String account=(String)resetDetails.get("ACCOUNTNAME");
			String dnsName=(String)resetDetails.get("DNSNAME");
			String oldPassword=(String)resetDetails.get("OLDPASSWORD");
			if("true".equals(System.getProperty("IBMAS400.SecureConnect", "true")))
			{
				SecureAS400 as400=new SecureAS400(dnsName);
				isSync=as400.validateSignon(account, oldPassword);
				as400.disconnectAllServices();
			}
			else
			{
				AS400 as400=new AS400(dnsName);
				isSync=as400.validateSignon(account, oldPassword);
				as400.disconnectAllServices();
			}
		}
		catch (Exception ex) 
		{ 
			ex.printStackTrace();
		}
		return isSync;
	}
}

/*
 * Resets or checks an account password on an HP iLO resource by running a BeanShell script stored
 * for the resource's OS type. setResetDetails must be called first, because both the reset and the
 * sync check read their inputs from the copied details map: OSTYPE, RESOURCEID, ACCOUNTID,
 * NEWPASSWORD and DNSNAME. The script gets the map and these values as variables and reports back
 * through RESULT together with ISRESETDONE or ISSYNC. Any failure text is kept in errorMessage,
 * which getErrorMessage returns after a call. isDeviceAvailable probes the device separately by
 * opening a TCP connection to its SSH/Telnet port.
 */
package com.adventnet.passtrix.remote.hpilo;

import bsh.Interpreter;
import bsh.TargetError;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.persistence.DataObject;

import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HPIloPasswordReset implements RemotePasswordReset {

	private static Logger log = Logger.getLogger(HPIloPasswordReset.class.getName());
	String resourceType="HPILO";
	/**
	 * Starts as a generic failure message and is overwritten only on specific failures; it is
	 * never reset, so a later successful call still returns the last failure text.
	 */
	String errorMessage= MailTemplateConstants.getI18NMsg("java.HPProcurvePasswordReset.Error_occurred_while_trying_to");
	/**
	 * Owned by this instance; setResetDetails copies entries into it rather than keeping the
	 * caller's map.
	 */
	HashMap<String,Object> resetDetails=new HashMap<String, Object>();
	
	public boolean changeRemotePassword(Properties prop) throws Exception {
		
		boolean isResetDone = false;
		// The casts expect OSTYPE as a String and RESOURCEID and ACCOUNTID as Long, otherwise a
		// ClassCastException escapes to the caller.
		String osType=(String)resetDetails.get("OSTYPE");
		Long osId = PersistenceHandler.getOsId(osType);
		
		String bshCode = PasswordResetUtil.getBeanShellCode(osId);
		Long resourceId = (Long)resetDetails.get("RESOURCEID");
		Long accountId = (Long)resetDetails.get("ACCOUNTID");
		
		Column col = new Column("Ptrx_ResourceSync","RESOURCEID");
		Criteria crit = new Criteria(col, resourceId, QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync",crit);
		
		// With no remote-sync row for the resource the script is never run, and the credentials
		// message explains the false result.
		if(!dataObj.containsTable("Ptrx_ResourceSync")) {
			errorMessage=I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset",new Object[0]);
			return false;
		}
		String changepassword = (String)resetDetails.get("NEWPASSWORD");
			
		// A null or blank script skips the reset entirely, returning false with errorMessage
		// unchanged.
		if(bshCode != null && !bshCode.trim().equals("")){
			
			try{
				// False asks the script for the reset itself, rather than the sync check that
				// isAccountSync requests with true.
				boolean outofsync= false; 
				Interpreter inter = new Interpreter();
				inter.set("resetMap", resetDetails);
				inter.set("resourceId", resourceId);
				inter.set("accountId",accountId);
				inter.set("changepassword",changepassword);
				inter.set("outofsync",outofsync);
				log.log(Level.INFO,"Going to invoke bsh script for the ostype {0}",osType);
				inter.eval(bshCode);
				String result = (String)inter.get("RESULT");
				String isReset = (String)inter.get("ISRESETDONE");
				// The script must set ISRESETDONE to exactly the string "TRUE", which is case
				// sensitive; any other value makes its RESULT the error message, even when RESULT
				// is null.
				if(isReset != null && isReset.equals("TRUE"))
					isResetDone = true;
				else
					errorMessage = result;
			}
			catch (TargetError err) 
			{
				// A TargetError wraps an exception thrown inside the script, so the underlying
				// target's message is the one shown to the user.
				log.log(Level.INFO,err.getMessage());
				if(err.getTarget()!=null)
				{
					String message= err.getTarget().getMessage();
					log.log(Level.INFO,"Error occurred while executing the bsh {0}",message);
					// A missing message, or one reading "null", is replaced by the combined
					// connection-troubleshooting text.
					if(message!=null && !message.trim().equals("null"))
						errorMessage=message;
					else
						errorMessage=I18N.getMsg("java.HPProcurvePasswordReset.Error_connecting_to_the_device",new Object[0])
							+I18N.getMsg("java.CiscoPasswordReset.br1Check_whether_the_device_is",new Object[0])
							+I18N.getMsg("java.HPProcurvePasswordReset.br2Check_whether_the_SSHTelnet_is",new Object[0])
							+I18N.getMsg("java.HPProcurvePasswordReset.br3Check_remote_sync_details_are",new Object[0]);
				}
			}
			catch(Exception ex)
			{
				// Other exceptions are only logged, so the method returns false and errorMessage
				// keeps its earlier value.
				ex.printStackTrace();
				log.log(Level.INFO,"Error occurred while executing bsh code : {0}",ex.getMessage());
			}
		}
		
		return isResetDone;
	}
	public String getErrorMessage() throws Exception 
	{
		return errorMessage;
	}
	public HashMap getResetDetails() throws Exception 
	{
		return resetDetails;
	}
	public String getType() 
	{
		return resourceType;
	}
	public void setResetDetails(HashMap<String, Object> resetDetails) throws Exception 
	{
		// A null argument is ignored, so the previous details stay in place.
		if(resetDetails != null) {
			this.resetDetails.clear();
			this.resetDetails.putAll(resetDetails);
		}
	}
	public boolean isAccountSync(Long resourceId, Long accountId, String osType) throws Exception {
		
		boolean isAccountSync = false;
		Long osId = PersistenceHandler.getOsId(osType);
		
		String bshCode = PasswordResetUtil.getBeanShellCode(osId);
		// The ids come from the parameters, but the new password is still read from the details
		// map set earlier.
		String changepassword = (String)resetDetails.get("NEWPASSWORD");
		if(bshCode != null && !bshCode.trim().equals("")){
			try{

				// the script only checks the account's sync state when outofsync is set
				boolean outofsync= true; 
				Interpreter inter = new Interpreter();
				inter.set("resetMap", resetDetails);
				inter.set("resourceId", resourceId);
				inter.set("accountId",accountId);
				inter.set("changepassword",changepassword);
				inter.set("outofsync",outofsync);
				log.log(Level.INFO,"Going to invoke bsh script for the ostype {0}",osType);
				inter.eval(bshCode);
				String result = (String)inter.get("RESULT");
				String isSync = (String)inter.get("ISSYNC");
				
				// Only an ISSYNC value of exactly "TRUE" counts as in sync; exceptions leave the
				// result false without touching errorMessage.
				if(isSync != null && isSync.equals("TRUE"))
					isAccountSync = true;
				else
					errorMessage = result;
			}
			catch (TargetError err) 
			{
				log.log(Level.SEVERE,err.getMessage(),err);
				log.log(Level.SEVERE,"Root Cause",err.getTarget());
			}
			catch(Exception ex)
			{
				log.log(Level.INFO,"Error occurred while executing bsh code : {0}",ex);
			}
		}
		
		return isAccountSync;
	}
	public boolean isDeviceAvailable(Long resourceId, Long accountId) throws Exception {
		
		boolean isDeviceAvailable=false;
		String dnsName = (String)resetDetails.get("DNSNAME");
		// resourceId must not be null, since its string form looks up the configured port.
		int port = PersistenceHandler.getSSHTelnetPort(resourceId.toString());
		String protocol;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", resourceId);
		log.log(Level.FINEST,"DataObject : {0}",dataObj);
		if(dataObj.containsTable("Ptrx_ResourceSync"))
			protocol = (String)dataObj.getFirstValue("Ptrx_ResourceSync","PROTOCOL");
		Socket sock = null;
		try{
			log.log(Level.FINEST,"Going to connect the device {0}",dnsName);
			// Success means only that a TCP connection opened; an unknown host or a refused
			// connection lands in the catch and gives false, and the finally block closes any
			// socket that did open.
			sock=new Socket(InetAddress.getByName(dnsName),port);
			log.log(Level.FINEST,"Successfully connect the device {0}",dnsName);
			isDeviceAvailable=true;
		}catch(Exception ex){
			log.log(Level.INFO,"Error connecting the device : {0}",ex.getMessage());
			log.log(Level.FINEST,"Exception trace : {0}",ex);
		}finally{
			if(sock!=null)
				sock.close();
		}
		log.log(Level.FINEST,"isDeviceAvailable : {0}",isDeviceAvailable);
		return isDeviceAvailable;
	}
	
	
}

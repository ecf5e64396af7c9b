package com.adventnet.passtrix.remote.oracle;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.ChangePassword;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.api.RemotePasswordReset;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OraclePasswordReset implements RemotePasswordReset {
	String errorMessage = MailTemplateConstants.getI18NMsg("java.SyBasePasswordReset.No_error_occurred");
	HashMap<String,Object> resetDetails = new HashMap<String,Object>();
	private static Logger log = Logger.getLogger(OraclePasswordReset.class.getName());
	public boolean changeRemotePassword(Properties props) throws Exception {
		return changeOraclePassword();
	}

	private boolean changeOraclePassword() throws Exception {
		boolean isResetDone = false;
		QueryUtil quObj = new QueryUtil();
		Class.forName("oracle.jdbc.driver.OracleDriver");
	    Long resourceId = (Long)resetDetails.get("RESOURCEID");
	    String dnsName = (String)resetDetails.get("DNSNAME");
	    String account = (String)resetDetails.get("ACCOUNTNAME");
	    String newPassword = (String)resetDetails.get("NEWPASSWORD");
        String oracleSid = null;
        String userName = null;
        String userPass = null;
        String port = null;
        String connection = null;
    	Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col,resourceId,0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        if(!dataObj.containsTable("Ptrx_ResourceSync")){
    		errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_remote_password_reset");
        	return false;
    	}
        Long accId = (Long)dataObj.getFirstValue("Ptrx_ResourceSync", "ACCOUNTID");
        Long portL = (Long)dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
        port=portL.toString();
        connection=(String)dataObj.getFirstValue("Ptrx_ResourceSync","PROMPTS");
        userName = PMPUtils.getAccountName(accId);
        userPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
    	oracleSid = (String)dataObj.getFirstValue("Ptrx_ResourceSync", "DOMAINNAME");
        Properties prop = new Properties();
        if(userName != null && userName.toUpperCase().trim().equals("SYS")){
        	userName = "SYS as SYSDBA";
        }
        if ((System.getProperty("oraclePwdReset.localAccount") != null ) && "true".equals(System.getProperty("oraclePwdReset.localAccount")))
        {
        	userName = (String)resetDetails.get("ACCOUNTNAME");
        	userPass = (String)resetDetails.get("OLDPASSWORD");
            log.log(Level.INFO,"Using local account credentials for password reset .. User Name - "+userName+"Password - **** ");
        }
        prop.put ("user", userName);
        prop.put ("password", userPass);
        log.log(Level.FINEST, "Resource Syc Data Object ::: {0}", dataObj);
        String url = "";
        url = "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)(HOST="+dnsName+")(PORT="+ port +"))(CONNECT_DATA=(SERVICE_NAME="+ oracleSid +")))";
        if (connection != null && connection.equals("SSL")){
 	   		prop.setProperty("oracle.net.encryption_client", "REQUIRED");
 	   		prop.setProperty("oracle.net.encryption_types_client", "( AES256, AES192 )"); 	   
 	   		prop.setProperty("oracle.net.crypto_checksum_client", "REQUIRED");
 	   		prop.setProperty("oracle.net.crypto_checksum_types_client", "( MD5, SHA1 )");
        }
    	// Setting LIBERAL Protocol exception for oracle
    	boolean oraclePwdResetProtocolViolationLiberal = (System.getProperty("oraclePwdReset.protocolException") != null)&&"true".equals(System.getProperty("oraclePwdReset.protocolException"));
    	if(oraclePwdResetProtocolViolationLiberal){
    		log.log(Level.INFO,"Going to liberal protocol exception for Oracle Password Reset - System Property has been SET");
    	}
        try{
        	quObj.setConnection(DriverManager.getConnection(url,prop));
    		String query = "ALTER USER "+ toOracleIdentifier(account) +" identified by "+ toOraclePasswordLiteral(newPassword);
            if ((System.getProperty("oraclePwdReset.localAccount") != null ) && "true".equals(System.getProperty("oraclePwdReset.localAccount")))
            {// ALTER USER <user> identified by "<new password>" replace "<old password>"
            	query = "ALTER USER "+ toOracleIdentifier(userName) +" identified by "+ toOraclePasswordLiteral(newPassword) + " replace "+ toOraclePasswordLiteral(userPass);
            }
            quObj.execute(query);
    		quObj.safeClose();
    		isResetDone= true;
        	return isResetDone;
        }
        catch(Exception ex){
        	String expMsg = ex.getMessage();
        	log.log(Level.INFO,"Exception occurred while reseting the password : " + expMsg);
        	log.log(Level.FINEST,"Exception occurred while reseting the password : " + expMsg,ex);
    		quObj.safeClose();
    		if ((oraclePwdResetProtocolViolationLiberal) && (expMsg != null)&&((expMsg.startsWith("Protocol violation")) || (expMsg.startsWith("ORA-28002")))){
    			log.log(Level.INFO,"Protocol Violation or ORA-28002 occured : "+expMsg+". Going to omit that and update that the password has been resetted successfully at PMP.");
    			return true;
    		}
    		errorMessage = expMsg;
    		URLClassLoader cl = null;
    		Driver driver = null;
    	    try{
        		// retry with the bundled ojdbc14 driver loaded in its own class loader
    		      String serverhome = System.getProperty("server.home").toString();
    		      String location = serverhome+File.separator+"lib"+File.separator+"Oracle"+File.separator+"ojdbc14.jar";
    		      File oldOjdbcJar = new File(location);
    			  cl = new URLClassLoader(new URL[]{oldOjdbcJar.toURI().toURL()},null);
    			  log.log(Level.INFO,"ojdbc14 location :"+location);
    			  driver = (Driver) Class.forName("oracle.jdbc.driver.OracleDriver", true, cl).newInstance();
    			  log.log(Level.INFO,"Calling Dynamic loaded Oracle ojdbc14 from change password ...");
    			  log.log(Level.INFO,"Driver Major Version : "+driver.getMajorVersion());
    			  log.log(Level.INFO,"Driver Minor Version : "+driver.getMinorVersion());
    	    	  quObj.setConnection(driver.connect(url, prop));
    	    	  String query = "ALTER USER "+ toOracleIdentifier(account) +" identified by "+ toOraclePasswordLiteral(newPassword);
                  if ((System.getProperty("oraclePwdReset.localAccount") != null ) && "true".equals(System.getProperty("oraclePwdReset.localAccount")))
                  {// ALTER USER <user> identified by "<new password>" replace "<old password>"
                  	query = "ALTER USER "+ toOracleIdentifier(userName) +" identified by "+ toOraclePasswordLiteral(newPassword) + " replace "+ toOraclePasswordLiteral(userPass);
                  }
                  quObj.execute(query);
    	    	  isResetDone = true;
    	    	  log.log(Level.INFO,"Oracle password reset done using ojdbc14");
    	      }
    	      catch(Exception exp){
    	    	  expMsg = exp.getMessage();
    	    	  log.log(Level.INFO,"Exception occurred while reseting the password using Dynamic loading" +expMsg);
    	    	  log.log(Level.FINEST,"Exception occurred while reseting the password using Dynamic loading" + expMsg,exp);
    	    	  if ((oraclePwdResetProtocolViolationLiberal) && (expMsg != null)&&((expMsg.startsWith("Protocol violation")) || (expMsg.startsWith("ORA-28002")))){
    	    		  log.log(Level.INFO,"Protocol Violation or ORA-28002 occured : "+expMsg+". Going to omit that and update that the password has been resetted successfully at PMP.");
    	    		  isResetDone = true;
    	    	  }
    	    	  if(!(isResetDone)&&(expMsg != null)&&(errorMessage != null)&&(!"oracle.jdbc.driver.OracleDriver".equals(expMsg)&&!(expMsg.equals(errorMessage)))){
    	    		  errorMessage = errorMessage + " ("+I18N.getMsg("jsp.admin.users.CreateAPIUser.or")+") " +expMsg;
    	    	  }
    	      }
    	      finally{
    	      	if(driver != null){
    	    	  try {
    					DriverManager.deregisterDriver(driver);
    				} catch (SQLException e) {
    					e.printStackTrace();
    				}
    	      	}
    	      	if(cl != null){
    	    	  try {
    					cl.close();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    	      	}
    		quObj.safeClose();
    		}
    		if(isResetDone){
    			errorMessage = MailTemplateConstants.getI18NMsg("java.SyBasePasswordReset.No_error_occurred");
    		}
			return isResetDone;
    	}
	}

	private static String toOracleIdentifier(String name) throws SQLException {
		String value = String.valueOf(name);
		if (value.indexOf('"') >= 0 || value.indexOf('\u0000') >= 0) {
			throw new SQLException("Invalid account name : " + value);
		}
		if (value.matches("[A-Za-z][A-Za-z0-9_$#]*")) {
			return value;
		}
		return "\"" + value + "\"";
	}

	private static String toOraclePasswordLiteral(String password) throws SQLException {
		String value = String.valueOf(password);
		if (value.indexOf('"') >= 0 || value.indexOf('\u0000') >= 0) {
			throw new SQLException("Password contains characters not supported by Oracle");
		}
		return "\"" + value + "\"";
	}

	public String getErrorMessage() throws Exception {
		return errorMessage;
	}

	public String getType() {
		return "ORACLE";
	}

	public HashMap getResetDetails() throws Exception {
		return resetDetails;
	}

	public void setResetDetails(HashMap<String, Object> newResetDetails) throws Exception {
		if(newResetDetails != null)
		{
			resetDetails.clear();
			resetDetails.putAll(newResetDetails);
		}
	}
	
    public boolean checkOraclePasswordSync(String checkType) throws Exception {
		boolean isSync = true;
		Connection con = null,con2=null;
		boolean driverIncompatiblity=false;
		Class.forName("oracle.jdbc.driver.OracleDriver");
	    Long resourceId = (Long)resetDetails.get("RESOURCEID");
	    String dnsName = (String)resetDetails.get("DNSNAME");
        String oracleSid = (String)resetDetails.get("DOMAINNAME");
        String userName = null;
        String userPass = null;
        String port = null;
        String connection = null;
        userName = (String)resetDetails.get("ACCOUNTNAME");
        userPass = (String)resetDetails.get("OLDPASSWORD");
        HashMap winProps = PersistenceHandler.getWindowsDomainProperties(resourceId);
        log.log(Level.FINEST,"Windows Domain Properties", winProps);
        port =(String)winProps.get("MSSQLPORT");
        connection=(String)winProps.get("MSSQL_CONNECTION");
        Properties prop = new Properties();
        if(userName != null && userName.toUpperCase().trim().equals("SYS")){
        	userName = "SYS as SYSDBA";
        }
        prop.put ("user", userName);
        prop.put ("password", userPass);
        String url = "";
        url = "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)(HOST="+dnsName+")(PORT="+ port +"))(CONNECT_DATA=(SERVICE_NAME="+ oracleSid +")))";
        if (connection != null && connection.equals("SSL")){
 	   		prop.setProperty("oracle.net.encryption_client", "REQUIRED");
 	   		prop.setProperty("oracle.net.encryption_types_client", "( AES256, AES192 )"); 	   
 	   		prop.setProperty("oracle.net.crypto_checksum_client", "REQUIRED");
 	   		prop.setProperty("oracle.net.crypto_checksum_types_client", "( MD5, SHA1 )");
        }
       URLClassLoader cl = null;
  	   Driver driver=null;
        try{
        	con = DriverManager.getConnection(url,prop);
        } catch(Exception ex){
          	ex.printStackTrace();
        	log.log(Level.INFO,"Exception occurred while reseting the password ",ex);
    		errorMessage = ex.getMessage();
    	    if(errorMessage.indexOf("invalid username")!=-1 || errorMessage.indexOf("Null user or password")!=-1){//ORA-01017: invalid username/password; logon denied
    	    }
    	    else if(checkType.equals("connection")){
    	    	isSync = false;
    	    	driverIncompatiblity=true;

    	    }
    	    if((errorMessage.indexOf("invalid username")!=-1 || errorMessage.indexOf("Null user or password")!=-1)&& checkType.equals("sync")){
    	    	isSync = false;
    	    }
    	    else{
    	    	driverIncompatiblity=true;
    	    }
    	    try{
    	  	  if(driverIncompatiblity)
                {
                    String serverhome = System.getProperty("server.home").toString();
                    String location = serverhome+File.separator+"lib"+File.separator+"Oracle"+File.separator+"ojdbc14.jar";
                   
                    File oldOjdbcJar = new File(location);
                    cl = new URLClassLoader(new URL[]{oldOjdbcJar.toURI().toURL()},null);
                   

                    log.log(Level.INFO,"ojdbc14 location :"+location);
                     driver = (Driver) Class.forName("oracle.jdbc.driver.OracleDriver", true, cl).newInstance();
                    log.log(Level.INFO,"Calling Dynamic loaded Oracle ojdbc14 ...");

                    log.log(Level.INFO,"Driver Major Version : "+driver.getMajorVersion());
                    log.log(Level.INFO,"Driver Minor Version : "+driver.getMinorVersion());
                    con2 = driver.connect(url, prop);
                    isSync = true;
                    log.log(Level.INFO,"Password verified using ojdbc14");
                }
    	      }
    	      catch(Exception exin){
    	    	  exin.printStackTrace();
    	    	  log.log(Level.INFO,"Exception occurred while reseting the password using Dynamic loading",exin);
    	    	  errorMessage = exin.getMessage();
    	    	  if(errorMessage.indexOf("invalid username")!=-1 || errorMessage.indexOf("Null user or password")!=-1){//ORA-01017: invalid username/password; logon denied
    	    	  }
    	    	  else if(checkType.equals("connection")){	    		  
    	    		  isSync = false;
    	    	  }
    	    	  if((errorMessage.indexOf("invalid username")!=-1 || errorMessage.indexOf("Null user or password")!=-1)&& checkType.equals("sync")){	    		  
    	    		  isSync = false;
    	    	  }
    	      }
    	      finally{
    	    	  if(con2 != null)
    	    	  {
    	    		  try 
    	    		  {
						con2.close();
					  } 
    	    		  catch (SQLException e) 
					  {
						e.printStackTrace();
					  }
    	    	  }
    	    	  if(cl!=null){
    	    		  cl.close();
    	    	  }
    	    	  DriverManager.deregisterDriver(driver);
    	      }
    		
    	}
    	finally{
    		if(con != null)
    		{
    			con.close();
    		}
    	}
        return isSync;
    }
    
	public boolean isDeviceAvailable(Long resourceId,Long accountId) throws Exception {
	    boolean isDeviceAvailable = false;
	    String dnsName =(String)resetDetails.get("DNSNAME");
	    int port = 1521;
	    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", "RESOURCEID", resourceId);
	    log.log(Level.FINEST, "DataObject : {0}", dataObj);
	    if (dataObj.containsTable("Ptrx_ResourceSync")){
	        Long portLong = (Long)dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
	        if(portLong != null){
	            port = portLong.intValue();
	        }
	    }
	    
	    Socket sock = null;
	    try {
	        log.log(Level.FINEST, "Going to connect the oracle server {0}", dnsName);
	        sock = new Socket(InetAddress.getByName(dnsName), port);
	        log.log(Level.FINEST, "Successfully connect the oracle server {0}", dnsName);
	        isDeviceAvailable = true;
	    } catch (Exception ex) {
	        log.log(Level.INFO, "Error connecting the oracle server : {0}", ex.getMessage());
	        log.log(Level.FINEST, "Exception trace : {0}", ex);
	    } finally {
	        if(sock != null) {
	            sock.close();
	        }
	    }
	    log.log(Level.FINEST, "isDeviceAvailable : {0}", isDeviceAvailable);
	    return isDeviceAvailable;
	}

	public Hashtable fetchOracleAccounts() throws Exception {
		Hashtable responsehash = new Hashtable();
		QueryUtil quObj = new QueryUtil();
		ResultSet dataSet = null;
		Class.forName("oracle.jdbc.driver.OracleDriver");
	    Long resourceId = (Long)resetDetails.get("RESOURCEID");
	    String dnsName = (String)resetDetails.get("DNSNAME");
	    String loginUser = (String)resetDetails.get("LOGINUSER");
        String ipAddress = (String)resetDetails.get("IPADDRESS");
        String osType = (String)resetDetails.get("OSTYPE");
        boolean isPasswdReset = (Boolean)resetDetails.get("ISPASSWDRESET");
        String resourceName = PersistenceHandler.getResourceName(resourceId);
        String oracleSid = null;
        String userName = null;
        String userPass = null;
        String port = null;
        String connection = null;
    	Column col = new Column("Ptrx_ResourceSync", "RESOURCEID");
        Criteria crit = new Criteria(col,resourceId,0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync", crit);
        if(!dataObj.containsTable("Ptrx_ResourceSync")){
    		errorMessage = I18N.getMsg("java.SyBasePasswordReset.Credentials_for_account_discovery");
    		responsehash.put("STATUS","FAILURE");
			responsehash.put("ERRORTEXT",errorMessage);
			responsehash.put("ERRORMESSAGE",DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
        	return responsehash;
    	}
        Long accId = (Long)dataObj.getFirstValue("Ptrx_ResourceSync", "ACCOUNTID");
        Long portL = (Long)dataObj.getFirstValue("Ptrx_ResourceSync", "PORT");
        port=portL.toString();
        connection=(String)dataObj.getFirstValue("Ptrx_ResourceSync","PROMPTS");
        userName = PMPUtils.getAccountName(accId);
        userPass = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId));
    	oracleSid = (String)dataObj.getFirstValue("Ptrx_ResourceSync", "DOMAINNAME");
        Properties prop = new Properties();
        prop.put ("user", userName);
        prop.put ("password", userPass);
        log.log(Level.FINEST, "Resource Syc Data Object ::: {0}", dataObj);
        String url = "";
        url = "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(PROTOCOL=tcp)(HOST="+dnsName+")(PORT="+ port +"))(CONNECT_DATA=(SERVICE_NAME="+ oracleSid +")))";
        if (connection != null && connection.equals("SSL")){
            prop.setProperty("oracle.net.encryption_client", "REQUIRED");
            prop.setProperty("oracle.net.encryption_types_client", "( AES256, AES192 )");
            prop.setProperty("oracle.net.crypto_checksum_client", "REQUIRED");
            prop.setProperty("oracle.net.crypto_checksum_types_client", "( MD5, SHA1 )");
        }
        try{
        	quObj.setConnection(DriverManager.getConnection(url,prop));
        	String query = "select USERNAME,ACCOUNT_STATUS from DBA_USERS where AUTHENTICATION_TYPE = 'PASSWORD'"; 
        	dataSet = quObj.executeQuery(query);
        	String accName = null;
        	String status = null;
        	int count = 0;
        	StringBuffer msg = new StringBuffer();
        	ArrayList<String> successAccounts = new ArrayList<String>();
        	ArrayList<String> failedAccounts = new ArrayList<String>();
        	Long resPolicyId = PersistenceHandler.getResourcePolicyId(resourceId);
        	while(dataSet.next()){
        		accName = dataSet.getString("USERNAME");
        		if(!DiscoveryUtils.isAccountExists(resourceId, accName)){
        			status = dataSet.getString("ACCOUNT_STATUS");
        			if(status == null || status.equals("OPEN") || status.equals("EXPIRED(GRACE)")){
        				AgentPasswordResetHandler.addAccount(resourceId,accName,loginUser,ipAddress,null);
        			}
        			else{
        				AgentPasswordResetHandler.addAccount(resourceId,accName,loginUser,ipAddress,"ORACLE_DISCOVERY_REASON",status);
        			}
        			if(isPasswdReset){
        				String newPassword = PasswordGenerator.generatePassword(resPolicyId);
        				String resetStatus = ChangePassword.ChangeRemotePassword(resourceName, accName, newPassword, I18NUtil.getMsg( "java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"), "remote", loginUser, ipAddress, "false");
        				if("SUCCESS".equals(resetStatus)){
        					successAccounts.add(resourceName+"##___##"+accName);
        				}
        				else{
        					failedAccounts.add(resourceName+"##___##"+accName+"##___##"+status);
        				}
        			}
        			if(count==0){
						msg.append(accName);
					}
					else{
						msg.append(", ");
						msg.append(accName);
					}
        			count++;
        		}
        	}
   			responsehash.put("STATUS","SUCCESS");
   			if(count==0){
				responsehash.put("STATUS","ACCOUNTS_ALREADY_EXISTS");
				msg.append(I18N.getMsg("java.discoveryutils.No_new_accounts_found"));
			}
   			responsehash.put("SUCCESSMESSAGE",DiscoveryUtils.getSuccessMessage(resourceName, osType,msg.toString()));
   			if(isPasswdReset){
   				if(successAccounts != null && successAccounts.size()>0){
   					responsehash.put("RESETSUCCESS", DiscoveryUtils.constructResetStatus(successAccounts,true));
   				}
   				if(failedAccounts != null && failedAccounts.size()>0){
   					responsehash.put("RESETFAILED", DiscoveryUtils.constructResetStatus(failedAccounts,false));
   				}
   			}
   			return responsehash;
        }
        catch(Exception ex){
        	log.log(Level.INFO,"Exception occurred while reseting the password ",ex);
    		errorMessage = ex.getMessage();
    	}
    	finally{
        	quObj.safeClose(dataSet);
    	}
		responsehash.put("STATUS","FAILURE");
		responsehash.put("ERRORTEXT",errorMessage);
		responsehash.put("ERRORMESSAGE",DiscoveryUtils.getErrorMessage(resourceName, errorMessage));
		return responsehash;
	}
}

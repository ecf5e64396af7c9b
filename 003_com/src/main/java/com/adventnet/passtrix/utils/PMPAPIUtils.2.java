package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPAPIUtils {
  private static Logger log = Logger.getLogger(PMPAPIUtils.class.getName());
  public static boolean editCLIUser (long UserID,String DNSName,String fullName,byte[] publicKey, byte[] xmlrpcCert,String dept,String location, boolean isRestAPIEnabled,String email ) throws  Exception {
     
      // The full name is stored in MIDDLE_NAME, and only when it is not blank.
      if(fullName != null && !fullName.trim().equals("")){
          UpdateQueryImpl userQuery = new UpdateQueryImpl("AaaUser");
          Criteria crit = new Criteria(new Column("AaaUser", "USER_ID"), Long.valueOf(UserID), 0);
          userQuery.setUpdateColumn("MIDDLE_NAME", fullName);
          userQuery.setCriteria(crit);
          PersistenceHandler.persistence.update(userQuery);
      }
      
      if(email != null){
          SelectQueryImpl queryImpl = new SelectQueryImpl (new Table("AaaUser"));
          /* Retrive all the columns */
          Column column=null;
          column = new Column("AaaUser", "*");
          queryImpl.addSelectColumn(column);
          column = new Column("AaaUserContactInfo", "*");
          queryImpl.addSelectColumn(column);
          column = new Column("AaaContactInfo", "*");
          queryImpl.addSelectColumn(column);
          Join join=null;
          join = new Join("AaaUser","AaaUserContactInfo",new String[] {"USER_ID"}, new String[] {"USER_ID"}, 2);
          queryImpl.addJoin(join);
          join = new Join("AaaUserContactInfo","AaaContactInfo",new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"}, 2);
          queryImpl.addJoin(join);
          Criteria criteria = null;
          criteria = new Criteria(new Column("AaaUser", "USER_ID"), Long.valueOf(UserID), 0);  
          queryImpl.setCriteria(criteria);
          /* get the contact info of the user */
          DataObject obj = PersistenceHandler.persistence.get(queryImpl);
          // The email is updated only if the user already has a contact info row; none is created
          // here. An empty email string is still written.
          if(obj.containsTable("AaaContactInfo")){
              Row row = obj.getFirstRow("AaaContactInfo");
              row.set("EMAILID", email.trim());
              obj.updateRow(row);
              PersistenceHandler.persistence.update(obj);
          }
      }
      
      UpdateQueryImpl userQuery = null;
      Criteria crit = null;
      userQuery = new UpdateQueryImpl("Ptrx_UserDetails");
      crit = new Criteria(new Column("Ptrx_UserDetails", "USERID"), Long.valueOf(UserID), 0);
      // DEPT and LOCATION are always written, so passing null clears them.
      userQuery.setUpdateColumn("DEPT", dept);
      userQuery.setUpdateColumn("LOCATION", location);
      userQuery.setCriteria(crit);
      PersistenceHandler.persistence.update(userQuery);
      userQuery = new UpdateQueryImpl("Ptrx_CLIUser");
      crit = new Criteria(new Column("Ptrx_CLIUser", "USER_ID"), Long.valueOf(UserID), 0);
      userQuery.setUpdateColumn("USER_ID", UserID);
      userQuery.setUpdateColumn("ISRESTAPIENABLED", isRestAPIEnabled);
      // A null or empty key or certificate leaves the stored column unchanged. Both branches bind
      // the bytes as a stream.
      if((publicKey != null)&&(publicKey.length != 0)){
        if(PersistenceHandler.isMSSQL) {
            userQuery.setUpdateColumn("PUBLICKEY", new ByteArrayInputStream(publicKey));
        }else{
            userQuery.setUpdateColumn("PUBLICKEY", new ByteArrayInputStream(publicKey));
        }
      }
      if((xmlrpcCert != null)&&(xmlrpcCert.length != 0)){
        if(PersistenceHandler.isMSSQL) {
            userQuery.setUpdateColumn("CERTIFICATE", new ByteArrayInputStream(xmlrpcCert));
        }else{
            userQuery.setUpdateColumn("CERTIFICATE", new ByteArrayInputStream(xmlrpcCert));
        }
      }
      userQuery.setCriteria(crit);
      PersistenceHandler.persistence.update(userQuery);
      // The key file is rewritten only after the database update has succeeded. deleteUserKey
      // removes the user's whole sshd directory, then addUserKey recreates .ssh/authorized_keys
      // holding only this key.
      if ((publicKey != null) && (publicKey.length != 0)){
        PMPAPIUtils.deleteUserKey(UserID);
        PMPAPIUtils.addUserKey(publicKey,UserID);
      }
      // Returns true whenever no exception was thrown.
      return true;
   }
   /**
    * Returns true only when the stored certificate parses and equals cert. A missing stored
    * certificate, a parse error or any other failure is logged at FINEST and gives false.
    */
   public static boolean checkCertificate(X509Certificate cert,long UserID){
       InputStream in = null;
       CertificateFactory cf = null;
       byte[] buf = null;
       X509Certificate cer = null;
       try {
           buf = getXmlRpcCertificate(UserID);
           in = new ByteArrayInputStream(buf);
           cf = CertificateFactory.getInstance("X.509");
           cer = (X509Certificate) cf.generateCertificate(in);
       }catch(Exception e) {
           log.log(Level.FINEST,e.getMessage(),e);
       }
       
       return cer != null && cer.equals(cert) ; 
       
   }
   /**
    * Changes the role by updating only the first AaaAuthorizedRole row for the user's account.
    * Returns false without writing when either role is null or the two are equal.
    */
   public static boolean editUserRole(long UserID,String oldRole,String newRole)throws Exception {
       SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaAccount"));
       Column column=null;
       column = new Column("AaaAccount", "ACCOUNT_ID");
       queryImpl.addSelectColumn(column);
       column = new Column("AaaAccount", "LOGIN_ID");
       queryImpl.addSelectColumn(column);
       column = new Column("AaaLogin","USER_ID");
       queryImpl.addSelectColumn(column);
       column = new Column("AaaLogin","LOGIN_ID");
       queryImpl.addSelectColumn(column);
       column = new Column("AaaLogin","NAME");
       queryImpl.addSelectColumn(column);
       column = new Column("AaaAuthorizedRole","ACCOUNT_ID");
       queryImpl.addSelectColumn(column); 
       column = new Column("AaaAuthorizedRole","ROLE_ID");
       queryImpl.addSelectColumn(column);
       column = new Column("AaaRole","ROLE_ID");
       queryImpl.addSelectColumn(column);
       column = new Column("AaaRole","NAME");
       queryImpl.addSelectColumn(column);
       Join join =null;
       join=new Join("AaaAccount","AaaLogin",new String[] {"LOGIN_ID"},new String[] {"LOGIN_ID"},2);
       queryImpl.addJoin(join);
       join=new Join("AaaAccount","AaaAuthorizedRole",new String[] {"ACCOUNT_ID"},new String[] {"ACCOUNT_ID"},2);
       queryImpl.addJoin(join);
       join=new Join("AaaAuthorizedRole","AaaRole",new String[] {"ROLE_ID"},new String[] {"ROLE_ID"},2);
       queryImpl.addJoin(join);
       Criteria criteria = new Criteria(new Column("AaaLogin", "USER_ID"), Long.valueOf(UserID), 0);
       queryImpl.setCriteria(criteria);
       DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
       if((oldRole != null) && (newRole) != null){
           if(!newRole.equals(oldRole)) {
               Long roleId = AuthUtil.getRoleId(newRole);
               Row row = dObj.getFirstRow("AaaAuthorizedRole");
               row.set("ROLE_ID",roleId);
               dObj.updateRow(row);
               PersistenceHandler.persistence.update(dObj);
               return true;
           }
       }
       return false;
   }
  /**
   * Writes userKey to server.dir/sshd/[orgId/]userName/.ssh/authorized_keys, replacing any earlier
   * content. A null key writes nothing. deleteUserKey must build the same prefix.
   */
  public static void addUserKey(byte userKey[],long userId) throws Exception{
      String userName = PMPUtils.getUserName(userId);
      String homeDir = System.getProperty("server.dir");
      String fileName="";
      String filePrefix=homeDir+File.separator+"sshd"+File.separator;
      if (MSPUtil.isMSPEnabled) {
        long orgId = OrganizationUtil.getInstance().getOrganizationIdForUser(Long.valueOf(userId));
        // Organization 1 and non-MSP setups use no org subdirectory. For example, MSP user "bob"
        // in org 5 gets sshd/5/bob/.ssh, while in org 1 he gets sshd/bob/.ssh.
        if (orgId != 1L){
               filePrefix = filePrefix+orgId+File.separator;
        }
      } 
        if(userKey != null){
            fileName = filePrefix+userName+File.separator+".ssh";
            File keyFile = new File(fileName);
            if(!keyFile.exists()){
                keyFile.mkdirs();
            }
            keyFile = new File(filePrefix+userName+File.separator+".ssh"+File.separator+"authorized_keys");
            OutputStream out = new FileOutputStream(keyFile);
            out.write(userKey);
            out.close();
        }
    
  }
  /**
   * Removes the user's whole sshd directory, not only authorized_keys, using the same path rule as
   * addUserKey.
   */
  public static void deleteUserKey(long userId) throws Exception{
     String homeDir = System.getProperty("server.dir");
     String userName = PMPUtils.getUserName(userId);
     String fileName="";
     String filePrefix=homeDir+File.separator+"sshd"+File.separator;
      if (MSPUtil.isMSPEnabled) {
        long orgId = OrganizationUtil.getInstance().getOrganizationIdForUser(Long.valueOf(userId));
        if (orgId != 1L){
               filePrefix = filePrefix+orgId+File.separator;
        }
      } 
      fileName=filePrefix+userName;
      File userDir = new File(fileName);
      deleteDir(userDir);
  }
   
  /**
   * Parses a CLI command of the form "OPERATION --key=value ..." and runs it, returning a message
   * for the caller.
   */
  public static String executeCommand(String command,String userName,String remoteHost) throws Exception{

      if(command == null){
          return I18N.getMsg("java.PMPAPIUtils.rnCommands_allowed_are_CREATE_RESET_LOCAL");
      }
      //XSS Handling starts here
      boolean xssWhiteListError = false;
      boolean xssBlackListError= false;
      if(command != null){
        xssWhiteListError = ClientUtil.isWhiteListed (command);
        xssBlackListError = ClientUtil.isBlackListed (command);
      }
      // The command is rejected and audited, with its text, when either check returns true.
      if(xssWhiteListError == true || xssBlackListError == true)	   {
        PersistenceHandler.userAudit(I18N.getMsg ("java.CustomImportResourcesAction.Not_Applicable"), userName, remoteHost, AuditConstants.harmfulContentEntered, I18NUtil.getMsg ("java.AddAccountAction.PMP_detected_harmful_content_in")+command);
        return I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in");
      }
      // first token is the operation, the rest are "--key=value" options
      String[] tokens = command.split(" --");
      // Options missing from the command stay as empty strings, and unknown options are ignored.
      // For example, "RESET_LOCAL --resource=web --account=admin" gives operation "RESET_LOCAL",
      // resourceName "web" and userAccount "admin".
      String operationType = null;
      String resourceName = "";
      String userAccount = "";
      String newPassword = "";
      String notes = "";
      String resourceType = "";
      String reason = "";
      String helpdeskReqId = "";
      if(tokens != null){
          for(int i =0;i<tokens.length;i++){
              if(i == 0){
                  operationType = tokens[i].trim();
              } else if(tokens[i].trim().indexOf("resource=") != -1){
                  String[] value = tokens[i].split("resource=");
                  if ( value != null && value.length > 1) {
                       resourceName =  value[1].trim();
                  }
              }else if(tokens[i].trim().indexOf("account=") != -1){
                  String[] value = tokens[i].split("account=");
                  if ( value != null && value.length > 1) {
                       userAccount =  value[1].trim();
                  }                  
              }else if(tokens[i].trim().indexOf("newpassword=") != -1){
                  String[] value = tokens[i].split("newpassword=");
                  if ( value != null && value.length > 1) {
                      newPassword =  value[1].trim();
                  }
                  
              }else if(tokens[i].trim().indexOf("notes=") != -1){
                  String[] value = tokens[i].split("notes=");
                  if ( value != null && value.length > 1) {
                      notes =  value[1].trim();
                  }
              }else if(tokens[i].trim().indexOf("resourcetype=") != -1){
                  String[] value = tokens[i].split("resourcetype=");
                  if ( value != null && value.length > 1) {
                      resourceType =  value[1].trim();
                  }
              }else if(tokens[i].trim().indexOf("reason=") != -1){
                  String[] value = tokens[i].split("reason=");
                  if ( value != null && value.length > 1) {
                      reason =  value[1].trim();
                  }
              }else if(tokens[i].trim().indexOf("ticketid=") != -1){
                  String[] value = tokens[i].split("ticketid=");
                  if ( value != null && value.length > 1) {
                      helpdeskReqId =  value[1].trim();
                  }
              }
          }
      }
     String message = "";
      // Operation names are matched ignoring case.
      if((operationType != null) && operationType.equalsIgnoreCase("RETRIEVE")) {
          Map resultMap = PMPAPIUtils.retrieve(resourceName, userAccount,reason,helpdeskReqId,userName,remoteHost);
          message = (String) resultMap.get("message");
      }
      else if((operationType != null) && operationType.equalsIgnoreCase("RESET_LOCAL")) {
         	// Resets and CREATE are refused when ClientUtil.isSlave is set; RETRIEVE still runs.
         	if(ClientUtil.isSlave)
			{
				return I18N
				.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
			}
          // Without --newpassword, the reset overload that takes no password is used. The boolean
          // selects a local (false) or remote (true) reset.
          if((newPassword == null) || newPassword.equals("")) {
              Map resultMap = PMPAPIUtils.reset(resourceName, userAccount,reason,userName,remoteHost,false,helpdeskReqId);
              message = (String) resultMap.get("message");
          }
          else {
              Map resultMap = PMPAPIUtils.reset(resourceName, userAccount, newPassword,reason,userName,remoteHost,false,helpdeskReqId);
              message = (String) resultMap.get("message");
          }
      }else if((operationType != null) && operationType.equalsIgnoreCase("RESET_REMOTE")){
         	if(ClientUtil.isSlave)
			{
				return I18N
				.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
			}
          if((newPassword == null) || newPassword.equals("")) {
              Map resultMap = PMPAPIUtils.reset(resourceName, userAccount,reason,userName,remoteHost,true,helpdeskReqId);
              message = (String) resultMap.get("message");
          }
          else {
              Map resultMap = PMPAPIUtils.reset(resourceName, userAccount, newPassword,reason,userName,remoteHost,true,helpdeskReqId);
              message = (String) resultMap.get("message");
          }
      }
      else if((operationType != null) && operationType.equalsIgnoreCase("CREATE")) {
         	if(ClientUtil.isSlave)
			{
				return I18N
				.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
			}
          Map resultMap = PMPAPIUtils.createResource(resourceName, resourceType,userAccount, newPassword,notes,userName,remoteHost);
          message = (String) resultMap.get("message");
      }else{
          // An unknown operation returns the usage text.
          message = I18N.getMsg("java.PMPAPIUtils.rnCommands_allowed_are_CREATE_RESET_LOCAL");
      }
      
      return message;
      
  }
  
  public static boolean isCliUserExists(String userName) throws Exception{
    long userId = PersistenceHandler.getUserId(userName);
    boolean isExists = false;
    isExists = isCliUserExists(userId) ;
    
    return isExists;
    
  }
  
  /**
   * Returns true if any Ptrx_CLIUser row exists for userId.
   */
  public static boolean isCliUserExists(long userId) throws Exception{
		boolean isExists = false;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CLIUser",
				"USER_ID", userId);
		if (dataObj.containsTable("Ptrx_CLIUser")) {
			isExists = true;
		}
		return isExists;

	}
  
  /**
   * Returns the stored certificate bytes, or null when there is no row or the query fails (logged
   * at FINEST). On MSSQL the column is read as stored; other databases decrypt it in SQL using
   * PMPUtils.getEnterpriseInfo() as the key.
   */
  public static byte[] getXmlRpcCertificate(long userId)throws Exception{
    byte[] xmlrpcCert = null;
    QueryUtil quObj = new QueryUtil(); 
    ArrayList<Object> params = new ArrayList<Object>();
    ResultSet dataSet = null;
    String query = null;
    if(PersistenceHandler.isMSSQL) {
      query = "select CERTIFICATE from Ptrx_CLIUser where USER_ID = ?";	
    }else if(PersistenceHandler.isPGSQL) {
      query = "select  decryptsblob(CERTIFICATE,?) AS CERTIFICATE from Ptrx_CLIUser where USER_ID = ?";	
      // The key is added before userId to match the order of the placeholders.
      params.add(PMPUtils.getEnterpriseInfo());
    } else{
      query = "select  AES_DECRYPT(CERTIFICATE,?) AS CERTIFICATE from Ptrx_CLIUser where USER_ID = ?";	
      params.add(PMPUtils.getEnterpriseInfo());
    }
    params.add(userId);

    try{
          dataSet = quObj.executeQuery(query,params);
          // If there are several rows, the last one wins.
          while (dataSet.next()) {
                  xmlrpcCert =  dataSet.getBytes("CERTIFICATE");
          }

      }catch (Exception exc) {
      log.log(Level.FINEST, exc.getMessage(), exc);
      }finally{
              quObj.safeClose(dataSet);
      }
      return xmlrpcCert;
  }
  /**
   * Deletes depth-first so each directory is empty before its own delete. Delete failures are
   * ignored, and a missing path does nothing.
   */
  public static void deleteDir (File directory){
  
      if (directory.isDirectory()) {
          String[] files = directory.list();
          for (int i = 0; i < files.length; i++) {
              deleteDir(new File(directory, files[i]));
          }
      }
      directory.delete();
  }
  public static String isCliUserExists(String userName,String remoteHost) throws Exception{
      long userId = PersistenceHandler.getUserId(userName);
      return isCliUserExists(userId,userName,remoteHost);
  }
/**
 * Checks that a CLI user's request comes from the user's registered host. Returns "SUCCESS" on a
 * match and otherwise a localized error ending with the host. A user with no Ptrx_CLIUser row gets
 * a different error that does not include the host.
 */
public static String isCliUserExists(long userId, String userName,
			String remoteHost) throws Exception {
	// remoteHost is replaced by the result of ClientUtil.getRemoteHost before any comparison, and
	// that value is the one shown in the error message.
	remoteHost  = ClientUtil.getRemoteHost(remoteHost);    
    String message = "";
    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_CLIUser","USER_ID", userId);
    if(dataObj.containsTable("Ptrx_CLIUser")){
            Row row = dataObj.getFirstRow("Ptrx_CLIUser");
            String dnsName = ((String)row.get("DNSNAME"));
			Boolean isRestAPIUser = ((Boolean) row.get("ISRESTAPIENABLED"));
			boolean ipFlag = false;
                if (dnsName != null && remoteHost != null && dnsName.equals(remoteHost)) {
                    ipFlag = true;
                } else {
					InetAddress dnsIp = null;
					InetAddress remoteIp = null;
					// This lookup sits outside the try blocks, so if it fails the exception leaves
					// the method.
					remoteIp = InetAddress.getByName(remoteHost);

					// REST API users may register a comma separated list of hosts
					if(isRestAPIUser && "true".equals(System.getProperty("restapi.hostname.csv"))) {
						// When the restapi.hostname.csv property is "true", a REST user's DNSNAME
						// is a comma separated list and any entry may match. Entries are used as
						// stored, without trimming.
						String dns[] = dnsName.split(",");
						for(int i=0;i<dns.length;i++) {
							dnsName = dns[i];
							try {
								dnsIp = InetAddress.getByName(dnsName);
							if (dnsName != null && remoteHost != null && dnsName.equals(remoteHost) || (remoteIp != null && dnsIp != null && remoteIp.isLoopbackAddress() && dnsIp.isLoopbackAddress())) {
                    ipFlag = true;
									break;
								}
							} catch(Exception ex) {
								log.log(Level.INFO, ex.getMessage());
							}
						}
					} else {
						try {
							dnsIp = InetAddress.getByName(dnsName);
						if (dnsName != null && remoteHost != null && dnsName.equals(remoteHost) || (remoteIp != null && dnsIp != null && remoteIp.isLoopbackAddress() && dnsIp.isLoopbackAddress())) {
                ipFlag = true;
							}
						} catch(Exception ex) {
							log.log(Level.INFO, ex.getMessage());
						}
					}
                }
                if (ipFlag) {
                    message = "SUCCESS";
                }else{
                    message = I18N.getMsg("java.PMPAPIUtils.ERROR_User__userName_from",new Object[] {userName}) + remoteHost;
                }
    }else{
        message = I18N.getMsg("java.PMPAPIUtils.ERROR_User__userName",new Object[] {userName});
    }
    return message;
  }   

}

/*
 * Runs a PowerShell script on the remote host for a password account to list IIS sites, web.config
 * paths and matched lines, stores them, and can reset the password in each file it finds. execute
 * reads the account id and calls individualFetchIISWebconfig, which runs fetchIISWebconfigAction
 * once per resource. That method takes a marker row in Ptrx_IISWebconfcheck, clears earlier rows,
 * chooses credentials, and calls connectPowershellFetch; the output is split into thirds and
 * stored. With reset on, connectPowershellResetPwd runs per site and its result is saved as a
 * status row. The marker must be removed on every exit, or later fetches by the same user are
 * refused.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProcessUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.passtrix.utils.ServiceAccountReset;
import com.adventnet.passtrix.utils.ServiceAccountUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action whose public static helpers can also be called without a request; no instance
 * state is kept, only the shared logger.
 */
public class FetchIISWebsite extends Action {

	private static Logger logger = Logger.getLogger(FetchIISWebsite.class.getName());

/**
 * ACCOUNTID is fetched with reset off and no notification lists. A missing or non-numeric
 * ACCOUNTID makes Long.parseLong throw, which lands in the catch and sends the generic failure
 * message instead.
 */
public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception {
			boolean isSuccessMsg = true;
			String message = "";
			String ipAddress = ClientUtil.getRemoteHost(request);
			// The request must carry an authenticated principal; this line sits outside the try,
			// so a null principal escapes execute as an exception.
			String loginUser =  request.getUserPrincipal().getName();
			logger.log(Level.INFO, "Fetching Started : {0}", loginUser);
			String accountId = request.getParameter("ACCOUNTID");
		try{
			message = individualFetchIISWebconfig(Long.parseLong(accountId), loginUser, ipAddress, false, null,null);
		}catch(Exception e){
			isSuccessMsg = false;
			message = I18N.getMsg("java.PMPAPIConstants.Failed");
		}
	return com.adventnet.client.view.web.WebViewAPI.sendResponse(request,response,isSuccessMsg,message,null);
}

/**
 * Runs the fetch for every resource linked to the account. The message is overwritten on each
 * pass, so with two resources the caller sees only the result of whichever one the HashSet yields
 * last.
 */
public static String individualFetchIISWebconfig(Long accountId, String loginUser, String ipAddress, boolean isResetPwd, String mailIds, String userIds) throws Exception {
		HashSet < Long > resourceSet = ServiceAccountReset.getResourceSet(accountId);
		String message = "";
		// With no linked resources nothing is deleted or run, and only the not-configured message
		// comes back.
		if (resourceSet.size() == 0) {
			return I18N.getMsg("java.fetchiiswebsite.Resource_not_configured");
		}
		for (Long resId: resourceSet) {
			message = fetchIISWebconfigAction(accountId, resId, loginUser, ipAddress, isResetPwd, mailIds, userIds);
		}
		return message;
	}

	/**
	 * Fetches for one account on one resource and returns a localized success or failure message,
	 * or the literal "Already fetching" when this user already holds a marker row for the pair.
	 * Failures inside are caught, so callers mostly get messages rather than exceptions.
	 */
	public static String fetchIISWebconfigAction(Long accountId, Long resId, String loginUser, String ipAddress, boolean isResetPwd, String mailIds, String userIds) throws Exception {
		ArrayList<String> site = new ArrayList<String>();
		ArrayList<String> path = new ArrayList<String>();
	    ArrayList<String> line = new ArrayList<String>();
		Long dcResId=null;
		boolean isDetails = false;
		String resetUserName = "";
		// dcResId is the resource that owns the account; a lookup failure is only printed and
		// leaves it null for the calls below.
		try{
			dcResId = PMPNotificationUtils.getResourceId(accountId);
		}catch(Exception e1){
			e1.printStackTrace();
		}
		// fetchCheck and the marker row added just below act as a per-user lock: while the row
		// exists, a repeat call by the same user for this resource and account returns at once.
		if(!fetchCheck(Long.toString(resId),Long.toString(accountId),loginUser)){
			try{
				String iisWebconfigAccName = PMPUtils.getAccountName(accountId);
				logger.log(Level.INFO, "IIS web.config is fetching the account : {0}", iisWebconfigAccName);
				String dcResourceName = PersistenceHandler.getResourceName(dcResId);
				String domainName = PersistenceHandler.getResourceDomain(dcResId);
				addIISWebconfigCheck(resId,accountId,loginUser);
				ServiceAccountReset.getResourceSet(accountId);
				String dnsName = PersistenceHandler.getDNSName(resId);
				// Old reset statuses are dropped only when a reset is about to write new ones; the
				// site list and last-fetch time are always replaced, so a failed fetch leaves an
				// empty list with a fresh time.
				if(isResetPwd){
					deleteIISWebconf(resId,accountId);
				}
				deleteIISWebsite(resId,accountId);
				deleteLastUpdatedTime(accountId);
                addLastUpdatedTime(accountId);
				Properties syncProps = ServiceAccountReset.getRemoteSyncProps(dnsName);
				String wUserName=null;
				String wPassword=null;
				StringBuffer sb1;
				// Remote sync settings for the host, when present, supply the login; the name is
				// prefixed with the domain for a WindowsDomain resource and with the host's DNS
				// name otherwise, e.g. CORP\svc or host1\svc.
				if (syncProps != null) {
					String type = PersistenceHandler.getOSType(dcResId);
					wUserName= syncProps.getProperty("LOGINNAME");
					wPassword = syncProps.getProperty("PASSWORD");
					if (type.toString().equalsIgnoreCase("WindowsDomain")) {
						sb1 = new StringBuffer(domainName);
					}else{
						sb1 = new StringBuffer(dnsName);
					}
					sb1.append("\\");
					sb1.append(wUserName);
					wUserName = sb1.toString();
				}
				// Fallback credentials come from the owning resource's Windows domain properties
				// and are always qualified with the domain. resetUserName, domain plus account
				// name, is what the script is run for.
				HashMap winProps = PersistenceHandler.getWindowsDomainProperties(dcResId);
				String userName =(String) winProps.get("USERNAME");
				String iUserPass=(String) winProps.get("USERPASSWORD");
				String resultStr="";
				StringBuffer sb = new StringBuffer(domainName); 
				sb.append("\\");
				sb.append(iisWebconfigAccName);
				resetUserName = sb.toString();
				sb1 = new StringBuffer(domainName); 
				sb1.append("\\");
				sb1.append(userName);
				String iDnPrincipalName = sb1.toString();
				String command = null;
				String cmdWoPwd = null;
				String fileName1="iiswebconf.ps1";
				String psPath = System.getProperty("server.dir") + File.separator + "scripts" + File.separator + fileName1;
				String fileName ="RemCom.exe";
				String filePath = System.getProperty("server.dir") + File.separator + "bin" + File.separator + fileName;
				String outputResponseFetch;
				// Sync credentials are used only when both name and password exist. Only cmdWoPwd,
				// the RemCom line with the password masked, is logged.
				if(wUserName!=null && wPassword!=null){	
					command = filePath+" "+"\\\\"+ dnsName + " /user:"+wUserName+" /pwd:"+wPassword+" "+"\" powershell -command Enable-PSRemoting -Force\"";
					cmdWoPwd = filePath+" "+"\\\\"+ dnsName + " /user:"+wUserName+" /pwd: ***** "+"\" powershell -command Enable-PSRemoting -Force\"";
					logger.log(Level.FINEST, "Remcom command : {0}", cmdWoPwd);
					outputResponseFetch = connectPowershellFetch(dnsName,wUserName, wPassword, psPath, resetUserName, command,isResetPwd,loginUser,ipAddress,dcResourceName,iisWebconfigAccName);
				}else{
					command = filePath+" "+"\\\\"+ dnsName + " /user:"+iDnPrincipalName+" /pwd:"+iUserPass+" "+"\"  powershell -command Enable-PSRemoting -Force\"";
					cmdWoPwd = filePath+" "+"\\\\"+ dnsName + " /user:"+iDnPrincipalName+" /pwd: ***** "+"\"  powershell -command Enable-PSRemoting -Force\"";
					logger.log(Level.FINEST, "Remcom command : {0}", cmdWoPwd);
					outputResponseFetch = connectPowershellFetch(dnsName, iDnPrincipalName, iUserPass, psPath, resetUserName,command,isResetPwd,loginUser,ipAddress,dcResourceName,iisWebconfigAccName);	
				}
				// The script output holds site names, then web.config paths, then matching lines, in three equal parts
				String [] fileContent = outputResponseFetch.split("\\r?\\n");
				int fileLenght = fileContent.length;
				// Output with fewer than three lines is treated as no sites. Integer division sets
				// the thirds: with 7 lines, 7/3 = 2, so indexes 0-1 are sites, 2-3 paths and 4-6
				// lines; only the first two entries are paired below, so a remainder is ignored.
				if(fileLenght >= 3){
					for(int m=0;m<fileContent.length;m++){
						if(m<(fileLenght/3)) {
							site.add(fileContent[m]);
						}else if((fileLenght/3) <= m && m<(2*(fileLenght/3))) {
							path.add(fileContent[m]);
						}else{
							line.add(fileContent[m]);
						}
					}
				}
				if(fileLenght >= 3){
					for(int k=0;k<fileLenght/3;k++){
						// Entries whose line is the literal "Not Exits" are skipped; others are
						// stored, and with reset on the password in that path is rewritten using
						// the same credential choice as the fetch, and the result saved per site.
						if(!line.get(k).equalsIgnoreCase("Not Exits")){
							addIISWebsite(resId,accountId,site.get(k),path.get(k),line.get(k));
							if(isResetPwd){
							String resultMsgReset;
							if(wUserName!=null && wPassword!=null){	
								resultMsgReset = connectPowershellResetPwd(dnsName,wUserName, wPassword, psPath, resetUserName,path.get(k),accountId,loginUser,ipAddress,dcResourceName,site.get(k),iisWebconfigAccName);
							}else{
								resultMsgReset = connectPowershellResetPwd(dnsName, iDnPrincipalName, iUserPass, psPath, resetUserName,path.get(k),accountId,loginUser,ipAddress,dcResourceName,site.get(k),iisWebconfigAccName);		
							}
							addIISWebconfStatus(resId,accountId,site.get(k),path.get(k),resultMsgReset);
							// isDetails marks that at least one reset was attempted, which gates
							// the notification below.
							isDetails=true;	
						}					
					}
				}	
				site.clear();
				path.clear();
				line.clear();
			  }
			  // On success the marker is removed here and on failure in the catch; without it
			  // fetchCheck would keep returning true and this user could not fetch the pair again.
			  deleteIISWebconfcheck(accountId,resId,loginUser);
			  if(isDetails){
				// A notice goes out only if a reset ran and mail ids or user ids were given;
				// ServiceAccountUtils parses each list, with the flag false for mail ids and true
				// for user ids.
				if(mailIds != null || userIds != null){
					PasswordRotationDetails iPwdDetails = new PasswordRotationDetails();
					if (mailIds != null) {
						ArrayList mailList = ServiceAccountUtils.getArrayListfromString(mailIds, false);
						iPwdDetails.setUserMailIds(mailList);
					}
					if (userIds != null) {
						ArrayList userList = ServiceAccountUtils.getArrayListfromString(userIds, true);
						iPwdDetails.setUserIdsToNotify(userList);
					}
					iPwdDetails.addIisWebconfAccountDetails(dcResourceName, iisWebconfigAccName);
					iPwdDetails.setResAccIdsToNotify(resId);
					ServiceAccountReset.sendAssociatedIisWebconfMail(iPwdDetails,dcResourceName, iisWebconfigAccName);	
				}	
			  }
			return I18N.getMsg("java.fetchiiswebsite.Fetch_completed_success");
			}catch(Exception e){
				// Any failure, including one in the notification step after rows were stored,
				// removes the marker and reports failure.
				deleteIISWebconfcheck(accountId,resId,loginUser);
				return I18N.getMsg("java.fetchiiswebsite.Fetch_completed_failure");
			}
		}else{
			return "Already fetching";
		}
	}

	/**
	 * Runs the script on the remote host for one web.config path with the account's stored
	 * password and returns what the script wrote to a temp file, joined without line breaks. Each
	 * site is audited as changed or failed; the localized failure text comes back if both file and
	 * process output are empty or anything throws.
	 */
	public static String connectPowershellResetPwd(String dnsName, String userName, String passwd, String psPath, String resetUserName,String webconfingPath,Long accId ,String loginUser,String ipAddress,String dcResourceName,String websiteName,String iiswebconfAccName)throws Exception{
		try{
			PMPUtils.getAccountName(accId);
			logger.log(Level.INFO, "Reset the IIS-Webconf");
			// The stored password is read through its password id and escaped for the
			// single-quoted $pwd2 variable.
			Long passwdId = PersistenceHandler.getPasswordId(accId);
			long id = 1795;
			userName="$Username = '" + userName+ "'";
			passwd="$Password = '" + changeToCmdString(passwd)+ "'";
			String tempFileName = "Response_IIWeb_Reset" +System.currentTimeMillis()+".txt";
			String tempFileWOQuot = System.getProperty("server.dir") + File.separator + "scripts" + File.separator + tempFileName;
			String outResponse="";
			String pwdInCmd=PersistenceHandler.getPassword(passwdId);
			pwdInCmd=changeToCmdString(pwdInCmd);
			String pwdInPowershell="$pwd2= '" + pwdInCmd + "'";
			// The script gets 2 as its first argument here and 1 in the fetch. Each
			// apostrophe-like character in the name is doubled by $0$0 so it stays literal inside
			// single quotes, e.g. O'Neil becomes O''Neil.
			String arg= "2, $webconfpath , '" + resetUserName.replaceAll("['\u2018\u2019\u201A\u201B]", "$0$0") +"',$pwd2";  
			// Paths are wrapped as '"..."', so each PowerShell value carries literal double quotes
			// around text already escaped by changeToCmdString.
			String ps1File = " $filee = '\"" + changeToCmdString(psPath) + "\"' ; $webconfpath = '\"" + changeToCmdString(webconfingPath) + "\"' ; $out = '\"" + changeToCmdString(tempFileWOQuot) + "\"' ; ";
			logger.log(Level.FINEST, "Argument for powershell : 2," + webconfingPath + "," + resetUserName +",****"); 
			String poershellCmd=userName+";"+passwd+";"+ps1File+"$pass = ConvertTo-SecureString -AsPlainText $Password -Force;"+pwdInPowershell+";"+"$Cred = New-Object System.Management.Automation.PSCredential -ArgumentList $Username,$pass;";
			poershellCmd=poershellCmd+" "+ "Invoke-Command -ComputerName " + changeToCmdString(dnsName) + " -FilePath $filee -ArgumentList " + arg + " -credential $Cred";
			// The remote call runs as a background job with up to 180 seconds to finish, then is
			// stopped, received and removed. The script's output reaches the temp file through
			// Out-File inside the job; the process output only helps detect a total failure.
			poershellCmd =  "powershell -command $job = Start-Job -ScriptBlock {"  +poershellCmd + " | Out-File -encoding Default $out }"  + ";$outjob = Wait-Job $job -Timeout 180 ;cls;Stop-Job $job ;Receive-Job $job ;Remove-Job $job";
			outResponse = ProcessUtil.execProcess(id, poershellCmd, true, false, false,null);		
			logger.log(Level.FINEST, "Output of the Reset Powershell Command : {0}", outResponse);
			File fileDir = new File(tempFileWOQuot);
			// The temp file must exist; if the job never created it, FileInputStream throws and
			// the catch audits a failure.
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileDir), "UTF-8"));
			String strLine ="";
			StringBuilder sb=new StringBuilder();
			while( (strLine =br.readLine()) != null)
				{
					sb.append(strLine);
				}
			br.close();
			fileDir.delete(); 
	        byte[] bytes = sb.toString().getBytes("UTF-8"); 
		    String resultStrUTF8 = new String(bytes, "UTF-8");
			// Failure is audited only when both file and process output are empty; any other
			// outcome is audited as a password change and the file text is returned as the site's
			// status.
			if(resultStrUTF8.toString().equals("") && outResponse.equals("")){
				PersistenceHandler.resourceAudit(dcResourceName,iiswebconfAccName,loginUser,ipAddress,AuditConstants.iisWebconfigPasswordChangedFailed,"Host Name : "+dnsName+" Website Name : "+websiteName);
				return I18N.getMsg("java.EventLoggingUtils.Failure");
			}else{
				PersistenceHandler.resourceAudit(dcResourceName,iiswebconfAccName,loginUser,ipAddress,AuditConstants.iisWebconfigPasswordChanged,"Host Name : "+dnsName+" Website Name : "+websiteName);
			}	
			return resultStrUTF8.toString();
		}catch(Exception e){
			// The failure audit is tried here too; if it throws as well, the same failure text is
			// returned.
			try{
				PersistenceHandler.resourceAudit(dcResourceName,iiswebconfAccName,loginUser,ipAddress,AuditConstants.iisWebconfigPasswordChangedFailed,"Host Name : "+dnsName+" Website Name : "+websiteName);
			}catch(Exception e1){
				e1.printStackTrace();
				return I18N.getMsg("java.EventLoggingUtils.Failure");
			}
			return I18N.getMsg("java.EventLoggingUtils.Failure");
		}		
	}


	/**
	 * Runs the script remotely for resetUserName and returns the temp file's lines, each ending in
	 * a newline, which the caller splits into thirds. Audits are written only when isResetPwd is
	 * set; exceptions are rethrown after the optional audit.
	 */
	public static String connectPowershellFetch(String dnsName, String userName, String passwd, String psPath, String resetUserName,String command,boolean isResetPwd,String loginUser,String ipAddress,String dcResourceName,String iiswebconfAccName)throws Exception {
		try{
			long id = 1790;
			// The current user's execution policy is set and the script is run once locally with
			// -file before the remote call.
			ProcessUtil.execProcess(id, " powershell -command Set-ExecutionPolicy -Scope CurrentUser Unrestricted -force " , true, false, false,null);	
			String tempFileName = "Result_IIWeb_" +System.currentTimeMillis()+".txt";
			String tempFileWOQuot = System.getProperty("server.dir") + File.separator + "scripts" + File.separator + tempFileName;
			String remotePass="powershell.exe -executionpolicy bypass -windowstyle hidden -noninteractive -nologo -file  \"" + changeToCmdString(psPath) + "\"";
			ProcessUtil.execProcess(id, remotePass, true, false, false,null);
			userName="$Username = '" + userName+ "'";
			String ps1File = " $filee = '\"" + changeToCmdString(psPath) + "\"' ; $out = '\"" + changeToCmdString(tempFileWOQuot) + "\"' ;";
			passwd="$Password = '" + changeToCmdString(passwd)+ "'";
			// Script mode 1 with the account name, apostrophe-like characters doubled as in the
			// reset call.
			String arg= "1, '" + resetUserName.replaceAll("['\u2018\u2019\u201A\u201B]", "$0$0") + "'";  
			String outResponse="";
			// Wait-Job returns the job only when it finished within 180 seconds, so
			// "Command_Executed" reaches the process output only then. logPsCmd is the same text
			// with the password masked and is the only form logged.
			String powershellCmd = "$job = Start-Job -ScriptBlock {" + userName  + ";" + passwd  + ";" + ps1File + " $pass = ConvertTo-SecureString -AsPlainText $Password -Force;" + "$Cred = New-Object System.Management.Automation.PSCredential -ArgumentList $Username,$pass;" +  "Invoke-Command -ComputerName " + changeToCmdString(dnsName) + " -FilePath $filee -ArgumentList " + arg+ " -credential $Cred | Out-File -encoding utf8 $out}" + ";$outjob = Wait-Job $job -Timeout 180 ;Stop-Job $job ;Receive-Job $job ;Remove-Job $job;if($outjob) {Write-Output \"Command_Executed\"}";
			String logPsCmd = "$job = Start-Job -ScriptBlock {" + userName  + ";$Password = '****';" + ps1File +  "$pass = ConvertTo-SecureString -AsPlainText $Password -Force;" + "$Cred = New-Object System.Management.Automation.PSCredential -ArgumentList $Username,$pass;" +  "Invoke-Command -ComputerName " + changeToCmdString(dnsName) + " -FilePath $filee -ArgumentList " + arg+ " -credential $Cred | Out-File -encoding utf8 $out}" + "; $outjob = Wait-Job $job -Timeout 180 ;Stop-Job $job ;Receive-Job $job ;Remove-Job $job;if($outjob) {Write-Output \"Command_Executed\"}";
			powershellCmd =  "powershell -command " + powershellCmd; 
			logger.log(Level.FINEST, "Powershell command : {0}", logPsCmd);
			outResponse = ProcessUtil.execProcess(id, powershellCmd, true, false, false,null);
			logger.log(Level.FINEST, "output of the reset {0}", outResponse);
			File fileDir = new File(tempFileWOQuot);
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileDir), "UTF-8"));
			String strLine ="";
			StringBuilder sb=new StringBuilder();
			// Each line keeps a trailing newline so the caller's split recovers it; lines a, b, c
			// become "a\nb\nc\n", which splits into three entries.
			while( (strLine =br.readLine()) != null)
				{
					sb.append(strLine);
					sb.append("\n");
				}
			br.close();
			fileDir.delete(); 
	        byte[] bytes = sb.toString().getBytes("UTF-8"); 
		    String resultStrUTF8 = new String(bytes, "UTF-8");
			// Newlines are stripped from the process output before the exact comparison with
			// Command_Executed.
			String finalResponse=outResponse.replace("\n", "");
			// With reset on, an empty file plus empty output is audited as a connection failure,
			// and output other than Command_Executed as a plain failure; the file text is returned
			// either way.
			if(isResetPwd){
				if(resultStrUTF8.toString().equals("") && outResponse.equals("")){
					PersistenceHandler.resourceAudit(dcResourceName,iiswebconfAccName,loginUser,ipAddress,AuditConstants.iisWebconfigFailed,"Host Name : "+dnsName+" : Connection Failed");
				}else if(!finalResponse.equals("Command_Executed")){
					PersistenceHandler.resourceAudit(dcResourceName,iiswebconfAccName,loginUser,ipAddress,AuditConstants.iisWebconfigFailed,"Host Name : "+dnsName+" : Failed");
				}
			}
			return resultStrUTF8.toString();
		}catch(Exception e){
			e.printStackTrace();
			try{
				if(isResetPwd){
					PersistenceHandler.resourceAudit(dcResourceName,iiswebconfAccName,loginUser,ipAddress,AuditConstants.iisWebconfigFailed,"Host Name : "+dnsName+" : Failed");
				}
			}catch(Exception e1){
				e1.printStackTrace();
				throw e;
			}
			throw e;
		}						
	}

	/**
	 * Escapes text for the command line: backslashes first, so those added before double quotes
	 * are not doubled again, then double quotes, then single quotes doubled for PowerShell
	 * single-quoted strings. E.g. a\b"c'd becomes a\\b\"c''d. A null argument throws
	 * NullPointerException.
	 */
	public static String changeToCmdString(String str) {
		str = str.replace("\\", "\\\\");
		str=str.replace("\"","\\\"");
		str=str.replace("'","''");
		return str;
	}

	/**
	 * Stores one reset result per site and returns the CONFID read back from the added row, or
	 * null when storing fails.
	 */
	public static Long addIISWebconfStatus(Long resourceId,Long accountId,String iisWebsiteName,String webconfigPath,String status) {
     try{	 
       Long currentTime = System.currentTimeMillis();
       DataObject dobj = PersistenceHandler.getNewDO();
       Row row = new Row("Ptrx_ResetIisWebconfStatus");
       row.set("RESOURCEID", resourceId);
       row.set("ACCOUNTID", accountId);
       row.set("IISWEBSITENAME", iisWebsiteName);
       row.set("WEBCONFPATH", webconfigPath);
       row.set("STATUS", status);
       row.set("TIMESTAMP", new Timestamp(currentTime));
       dobj.addRow(row);
       DataObject resultObj = PersistenceHandler.addDOInPersistence(dobj);
       return (Long) resultObj.getRow("Ptrx_ResetIisWebconfStatus").get("CONFID");
    }catch (Exception e) {
			e.printStackTrace();
			return null;
    }
  }

	/**
	 * Stores one fetched site with its path and matched line; deleteIISWebsite clears these rows
	 * before each fetch. Returns the CONFID read back, or null on failure, which the caller does
	 * not check.
	 */
	public static Long addIISWebsite(Long resourceId,Long accountId,String iisWebsiteName,String webconfigPath,String webconfLine) {
     try{	 
       Long currentTime = System.currentTimeMillis();
       DataObject dobj = PersistenceHandler.getNewDO();
       Row row = new Row("Ptrx_IISWebsite");
       row.set("RESOURCEID", resourceId);
       row.set("ACCOUNTID", accountId);
       row.set("IISWEBSITENAME", iisWebsiteName);
       row.set("WEBCONFPATH", webconfigPath);
       row.set("WEBCONFLINE", webconfLine);
       row.set("TIMESTAMP", new Timestamp(currentTime));
       dobj.addRow(row);
       DataObject resultObj = PersistenceHandler.addDOInPersistence(dobj);
       return (Long) resultObj.getRow("Ptrx_IISWebsite").get("CONFID");
    }catch (Exception e) {
			e.printStackTrace();
			return null;
    }
  }

  /**
   * Inserts the marker row fetchCheck looks for; a failure is only logged, so the fetch goes on
   * without a marker.
   */
  public static void addIISWebconfigCheck(Long resourceId,Long accountId,String loginName){
		try{
			DataObject dobj = PersistenceHandler.getNewDO();
			Row row = new Row("Ptrx_IISWebconfcheck");
			row.set("RESOURCEID", resourceId);
			row.set("ACCOUNTID", accountId);
			row.set("USERNAME",loginName);
			dobj.addRow(row);
			PersistenceHandler.addDOInPersistence(dobj);
			logger.log(Level.INFO, "IIS-webconfig Check {0}", accountId);
      }catch (Exception e){
			e.printStackTrace();
			logger.log(Level.INFO, "Error in addIISWebconfigCheck : {0}", e.getMessage());
	  }								
	}

	/**
	 * Deletes the marker matching account, resource and user; fetchIISWebconfigAction passes its
	 * resource id as the second argument. Errors are swallowed.
	 */
	public static void deleteIISWebconfcheck(Long accountId,Long dcResId,String loginUser){
		try{
		Criteria criteria = new Criteria(new Column("Ptrx_IISWebconfcheck","ACCOUNTID"), accountId, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Ptrx_IISWebconfcheck","RESOURCEID"), dcResId, QueryConstants.EQUAL));
		criteria = criteria.and(new Criteria(new Column("Ptrx_IISWebconfcheck","USERNAME"), loginUser, QueryConstants.EQUAL));
		PersistenceHandler.delete(criteria);
		logger.log(Level.INFO, "Deleted IISWebconfcheck");
		}catch(Exception e){	
		}								
	}

	/**
	 * Clears stored sites for this resource and account so each fetch replaces the list rather
	 * than appending to it.
	 */
	public static void deleteIISWebsite(Long resId,Long accountId){
		try{
		Criteria criteria = new Criteria(new Column("Ptrx_IISWebsite","RESOURCEID"), resId, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Ptrx_IISWebsite","ACCOUNTID"), accountId, QueryConstants.EQUAL));
		PersistenceHandler.delete(criteria);
		}catch(Exception e){	
		}								
	}

	/**
	 * Removes the account's last-fetch time; addLastUpdatedTime, called right after, stores the
	 * new one.
	 */
	public static void deleteLastUpdatedTime(Long accountId){
		try{
		Criteria criteria = new Criteria(new Column("Ptrx_FetchIisWebconftime","ACCOUNTID"), accountId, QueryConstants.EQUAL);
		PersistenceHandler.delete(criteria);
		}catch(Exception e){	
		}								
	}

	/**
	 * Clears earlier reset statuses for this resource and account; called only when a reset is
	 * about to run.
	 */
	public static void deleteIISWebconf(Long resId,Long accountId){
		try{
		Criteria criteria = new Criteria(new Column("Ptrx_ResetIisWebconfStatus","RESOURCEID"), resId, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(new Column("Ptrx_ResetIisWebconfStatus","ACCOUNTID"), accountId, QueryConstants.EQUAL));
		PersistenceHandler.delete(criteria);
		}catch(Exception e){	
		}								
	}

	/**
	 * Returns true only when a marker row for this account, resource and user exists; an empty
	 * result or any exception returns false, which lets the fetch proceed.
	 */
	public static boolean fetchCheck(String resId,String accId, String user) {
		try {
			Criteria criteria = new Criteria(
				new Column("Ptrx_IISWebconfcheck", "ACCOUNTID"),
				accId,
				QueryConstants.EQUAL);
			criteria = criteria.and(new Criteria(new Column("Ptrx_IISWebconfcheck", "RESOURCEID"), resId, QueryConstants.EQUAL));
			criteria = criteria.and(new Criteria(new Column("Ptrx_IISWebconfcheck", "USERNAME"), user, QueryConstants.EQUAL));
			DataObject d = PersistenceHandler.getObjects("Ptrx_IISWebconfcheck", criteria);
			if (! d.containsTable("Ptrx_IISWebconfcheck")) {
				return false;
			}
			Row r1 = d.getFirstRow("Ptrx_IISWebconfcheck");
			String username = (String) r1.get("USERNAME");
			if(!username.equals(user)){
				return false;
			}
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Looks only at the account id: true when any marker row exists for it, whatever the resource
	 * or user; rsid and user do not narrow the query.
	 */
	public static boolean fetchCheckInClient(String rsid,String accId, String user) {
		try {
			Criteria criteria = new Criteria(
				new Column("Ptrx_IISWebconfcheck", "ACCOUNTID"),
				accId,
				QueryConstants.EQUAL);
			DataObject d = PersistenceHandler.getObjects("Ptrx_IISWebconfcheck", criteria);
			if (! d.containsTable("Ptrx_IISWebconfcheck")) {
				return false;
			}
			Row r1 = d.getFirstRow("Ptrx_IISWebconfcheck");
			Long accountId = (Long)r1.get("ACCOUNTID");
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Stores the current time as the account's last fetch time and returns the ACCOUNTID read back
	 * from the row, or null on failure.
	 */
	public static Long addLastUpdatedTime(Long accountId) {
     try{	 
       Long currentTime = System.currentTimeMillis();
       DataObject dobj = PersistenceHandler.getNewDO();
       Row row = new Row("Ptrx_FetchIisWebconftime");
       row.set("ACCOUNTID", accountId);
       row.set("TIMESTAMP", new Timestamp(currentTime));
       dobj.addRow(row);
       DataObject resultObj = PersistenceHandler.addDOInPersistence(dobj);
       return (Long) resultObj.getRow("Ptrx_FetchIisWebconftime").get("ACCOUNTID");
    }catch (Exception e) {
			e.printStackTrace();
			return null;
    }
  }
}

package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.tasks.PasswordRotationDetails;
import com.adventnet.passtrix.utils.ADUserGroupsSync;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.ScheduledTaskUtil;
import com.adventnet.passtrix.utils.ServiceAccountReset;
import com.adventnet.passtrix.utils.ServiceAccountUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProcessUtil
{
	private static Logger log = Logger.getLogger(ProcessUtil.class.getName());
	/**
	 * Maps a caller-chosen Long id to the List of Process objects started under it, so
	 * killProcesses and checkProcessAlive can act on everything one operation launched. Lookups go
	 * by Long equality, so two tasks that both pass 1000 share one list. Keys are held weakly, so
	 * an entry can disappear once no strong reference to its key object remains.
	 */
	static WeakHashMap processMap = new WeakHashMap();
	/**
	 * Start time in milliseconds for each Process that KillerThread may destroy. execProcess adds
	 * only processes whose command text contains "wmic". Both execProcess and execRubyrepProcess
	 * remove their process in finally, so a finished command is never timed out afterwards.
	 */
	static Map cmdStartTimes = Collections.synchronizedMap(new HashMap());

        /**
         * Five-thread pool whose only job, scheduled in the static block, is running KillerThread.
         */
        static ScheduledExecutorService processKiller = Executors.newScheduledThreadPool(5);

	/**
	 * Ten-thread pool used only by execAsyncProcess. Each kind of background work below has its
	 * own pool, so slow tasks of one kind hold threads only in their own pool.
	 */
	final static ScheduledExecutorService scheduler =
                              Executors.newScheduledThreadPool(10);
	/**
	 * Pool for resetServiceAccount tasks.
	 */
	final static ScheduledExecutorService serviceAccountReset =
                              Executors.newScheduledThreadPool(10);
	/**
	 * Pool for resetLocalServiceAccount tasks.
	 */
	final static ScheduledExecutorService LOCALSERVICEACCRESET =
                              Executors.newScheduledThreadPool(10);
	/**
	 * Pool for addAccountAsync tasks.
	 */
	final static ScheduledExecutorService accountScheduler =
                              Executors.newScheduledThreadPool(10);
	/**
	 * Pool for addServiceAccountAsync tasks.
	 */
	final static ScheduledExecutorService SERVICEACCOUNTSCHEDULER =
                              Executors.newScheduledThreadPool(10);
        /**
         * Pool for resetAppPoolAccount tasks; each task drains the pending app pool rows of one
         * member resource.
         */
        final static ScheduledExecutorService APPPOOLACCOUNTSCHEDULER =
								Executors.newScheduledThreadPool(10);
	/**
	 * Pool for resetScheduleTasks, which walks a set of domain hosts.
	 */
	final static ScheduledExecutorService SCHTASKSRESET =
                              Executors.newScheduledThreadPool(10);
	/**
	 * Pool shared by both resetLocalScheduleTasks overloads, so the paexec retry scheduled from
	 * the first overload runs on these same ten threads.
	 */
	final static ScheduledExecutorService LOCALSCHTASKSRESET =
                              Executors.newScheduledThreadPool(10);
        static {
		log.info("Starting Killer Thread");
		// Runs when the class is first loaded. The first KillerThread pass is immediate and later
		// passes follow every five seconds.
		processKiller.scheduleAtFixedRate(new KillerThread(), 0, 5, TimeUnit.SECONDS);			
	}
	
	 /**
	  * Does its lookups on the calling thread, where the thread-local organization is still set:
	  * resource id by name, account id and the restart flag. It then schedules the work one second
	  * later on LOCALSCHTASKSRESET and returns at once. Exceptions from these lookups reach the
	  * caller, but anything that fails inside the scheduled task is only printed, so the outcome
	  * shows only through the status rows and mail written by the task.
	  */
	 public static void resetLocalScheduleTasks(final String resourceName, final String accountName, final String dnsName, final String oldPassword, final String newPassword, final String loginName, final String ipAddress, final PasswordRotationDetails pwdDetails) throws Exception {

// These final copies are what the anonymous Runnable captures; they carry the caller's values
// unchanged into the pool thread.
final String iresourceName = resourceName;
final String iaccountName = accountName;
final String inewPassword = newPassword;
final String iloginName = loginName;
final String iIpAddress = ipAddress;
final String ioldPassword = oldPassword;
final PasswordRotationDetails iPwdDetails = pwdDetails;

final Long resourceId = PersistenceHandler.getResourceId(resourceName,null);
final String idnsName = dnsName;
final Long accountId = PersistenceHandler.getAccountId(resourceId,accountName);
// Read before scheduling, so the restart flag used is the one stored when the reset was requested,
// not when the task runs one second later.
final boolean isRestartService = isRestartServiceEnabled(accountId);
		 // The pool thread has no organization context of its own, so the caller's organization id
		 // is captured here and installed again inside run when MSP mode is on.
		 String organizationId = MSPUtil.getOrgIdFromThreadLocal();
		 LOCALSCHTASKSRESET.schedule(new Runnable() {

public void run() {
// Rebuilds the client context on the pool thread with the captured organization. Unlike
// resetScheduleTasks, the MSP user and admin flags are forced to "false" here rather than copied
// from the caller.
if(MSPUtil.isMSPEnabled){
	PMPThreadLocal.setIsClientCall("true");
	PMPThreadLocal.setSkipOrganizationFilter("false");
	PMPThreadLocal.setOrganization(organizationId);
	PMPThreadLocal.setIsMSPUser("false");
	PMPThreadLocal.setIsMSPAdmin("false");
	}
                log.log(Level.INFO,"Going to call reset schtasks ....");
                // Every command this task starts is registered in processMap under id 1000. The
                // other overload's change commands, resetScheduleTasks' first host and
                // resetLocalServiceAccount use the same id, so killProcesses(1000L) destroys all
                // of them together.
                Long cmdId = new Long(1000);
		HashMap<String,HashMap> dnsNameMap = new HashMap<String,HashMap>();
		try {

                        // The account's old reset status and task detail rows are deleted before
                        // any command runs, so rows written later come only from this attempt. If
                        // a later step throws, the deleted rows stay deleted.
                        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LocalSchTasksResetStatus","ACCOUNTID",accountId);
                        dataObj.deleteRows("Ptrx_LocalSchTasksResetStatus",(Criteria)null);
                        PersistenceHandler.update(dataObj);
			
                        dataObj = PersistenceHandler.getObjects("Ptrx_LocalSchTasksDetails","ACCOUNTID",accountId);
                        dataObj.deleteRows("Ptrx_LocalSchTasksDetails",(Criteria)null);
                        PersistenceHandler.update(dataObj);

			String resultStr = "", command=null, cmdWoPwd = null, changeCmdWoPwd = null, changeCommand = null;
			boolean isLocalComputer = false;
			boolean isDomainAccount = false;
			String domainAdminUserName = "";
			String domainAdminUserPassword = "";
			// Remote login in HOST\login form with the host part upper-cased; for dnsName
			// "srv01.corp" and login "admin" this gives "SRV01.CORP\admin".
			String uName = idnsName.toUpperCase()+"\\"+iloginName;	
				// When the system property windowsreset.domainaccount is exactly "true", the query
				// may run under a domain admin account instead. The resource's AL account id is
				// looked up, and only if that account's resource has a non-empty domain are its
				// name and stored password used. A null or empty result at any step leaves the
				// local login in place.
				if((System.getProperty("windowsreset.domainaccount") != null) &&  ("true".equals(System.getProperty("windowsreset.domainaccount"))))
				{
					log.log(Level.FINEST,"System Property - Schedule Task reset through domain admin account is enabled");
					Long alAccId = PMPUtils.getALAccountId(resourceId.toString());					
					if(alAccId!=null)
					{
						log.log(Level.FINEST,"Resource details - Schedule Task reset through domain admin account is enabled");
						Long resId = PMPNotificationUtils.getResourceId(alAccId);
						String domainName = PersistenceHandler.getResourceDomain(resId);
						if((domainName != null) && (!domainName.equals("")))
						{
							log.log(Level.FINEST,"Trying schedule task reset - Domain Admin");
							Long passwdId = PersistenceHandler.getPasswordId(alAccId);
							String passwd = PersistenceHandler.getPassword(passwdId);
							String accName = ResourceUtils.getAccountName(passwdId);

							// Adding a char to a String concatenates, so domain "CORP" and account
							// "svcadmin" give "CORP\svcadmin".
							domainAdminUserName = domainName + '\\' + accName;
							domainAdminUserPassword = passwd;
							isDomainAccount = true;
							log.log(Level.FINEST,"Domain Admin Account : {0} , Password : ****",domainAdminUserName);
						}
					}
				}
			// The query credentials default to the local login with the old password and are
			// replaced by the domain admin pair when one was found. The change prefix keeps using
			// the local login either way.
			String username = uName;
			String password = ioldPassword;			
			if(isDomainAccount)
			{
				username = domainAdminUserName;
				password = domainAdminUserPassword;
			}
			// Lists every task on the host in verbose CSV, which getTaskNameList parses. The
			// masked cmdWoPwd twin is what gets logged.
			command = "schtasks.exe /Query /S "+ idnsName+" /U "+username+" /P "+password+" /FO CSV /v";
                	changeCommand = "schtasks /Change /S "+idnsName+" /U "+uName+" /P "+ioldPassword+" ";
			cmdWoPwd = "schtasks.exe /Query /S "+ idnsName+" /U "+username+" /P ***** /FO CSV /v";
			// When the login is the account being rotated, the local-login query and the change
			// prefix authenticate with the new password instead of the old one. A domain admin
			// query keeps the admin credentials.
			if(iloginName.equals(iaccountName)){
				if(isDomainAccount)
				{
					command = "schtasks.exe /Query /S "+ idnsName+" /U "+username+" /P "+password+" /FO CSV /v";
                			cmdWoPwd = "schtasks.exe /Query /S "+ idnsName+" /U "+username+" /P ***** /FO CSV /v";
				}
				else
				{
					command = "schtasks.exe /Query /S "+ idnsName+" /U "+uName+" /P "+inewPassword+" /FO CSV /v";
                			cmdWoPwd = "schtasks.exe /Query /S "+ idnsName+" /U "+uName+" /P ***** /FO CSV /v";
				}
                		changeCommand = "schtasks /Change /S "+idnsName+" /U "+uName+" /P "+inewPassword+" ";
			}

                	changeCmdWoPwd = "schtasks /Change /S "+idnsName+" /U "+uName+" /P ***** ";

                	log.log(Level.FINEST, "Going to execute the command to reset the local scheduled tasks");
                	log.log(Level.FINEST, "{0}", cmdWoPwd);
                	// returnErrorOutput is true, so when schtasks writes anything to stderr, the
                	// error text is returned instead of stdout. That is how the local-connection
                	// message checked below becomes visible.
                	resultStr = execProcess(cmdId,command,true);
                	log.log(Level.FINEST, "Result : {0}",resultStr);
			// schtasks rejects explicit credentials when /S names the local machine and reports it
			// with this message. The query is then repeated without /S, /U and /P, and
			// isLocalComputer makes the change commands drop them too.
			if(resultStr.indexOf("ERROR: Passing the user credential on local connection.") != -1){
                        	log.log(Level.FINEST, "Going to execute the command in local machine");
                		command = "schtasks.exe /Query /FO CSV /V";
                		resultStr = execProcess(cmdId,command,true);
                		log.log(Level.FINEST, "Result : {0}",resultStr);
				isLocalComputer = true;
			}else{
				isLocalComputer = false;
			}

			// Tasks are matched against HOST\account, with the host upper-cased and the comparison
			// case-insensitive, or against the local form .\account passed as the upn argument.
			String resetUserName = idnsName.toUpperCase()+"\\"+iaccountName;
			ArrayList taskNameList = getTaskNameList(resetUserName, resultStr, ".\\"+iaccountName);
			
			// Only when no task matched and the system property paexec.check is "true" is the work
			// handed to the ten-argument overload. That overload schedules a separate task that
			// repeats the query through paexec.exe; this task then does no change, result or mail
			// step.
			if(taskNameList.isEmpty() && "true".equals( System.getProperty("paexec.check") )) {
				resetLocalScheduleTasks(iresourceName, iaccountName, idnsName, ioldPassword, newPassword, iloginName, iIpAddress, iPwdDetails, resourceId, accountId);
			}
			else {
				// A remote host gets the prefix with /S, /U and /P. On the local machine the bare
				// "schtasks /Change " is used, because credentials are refused there.
				if(!isLocalComputer){
                			command = changeCommand;
					log.log(Level.FINEST, "Command for changing the password of schtasks : {0}", changeCmdWoPwd);
				}else{
                			command = "schtasks /Change ";
				}

				HashMap taskResultMap = new HashMap();
				if(!dnsNameMap.containsKey(idnsName)){
					int length = taskNameList.size();
					String execCmd = null;

					String inewPassword1 = inewPassword;

					for(int j=0; j< length; j++){

						String taskName = (String)taskNameList.get(j);

						log.log(Level.FINEST, "Changing the password for the task {0}",taskName);

						// Each task gets its own change call. For task "Nightly Backup" the
						// command becomes the prefix + /TN "Nightly Backup" /RP "<new password>";
						// the quotes keep a name with spaces together.
						execCmd = command + " /TN \"" + taskName +"\" /RP \""+inewPassword1 +"\"";

						resultStr = execProcess(cmdId,execCmd,true);
						log.log(Level.FINEST, "Result : {0}",resultStr);
						// The raw output for each task name is what populateResult receives. A
						// task name that appears twice in the list is changed twice, and its entry
						// holds the later output.
						taskResultMap.put(taskName, resultStr);
					}
					dnsNameMap.put(idnsName,taskResultMap);
				} else {
					taskResultMap = dnsNameMap.get(idnsName);	
				}
                		// Results go to ScheduledTaskUtil.populateResult together with the restart
                		// flag and the requester's login, IP and resource name. It is called even
                		// when no task matched and the map is empty.
                		ScheduledTaskUtil.populateResult(resourceId,taskResultMap,accountId,isRestartService,iloginName,iIpAddress,iresourceName,true);
				
				// Rotation details are optional. When they are given, the resource/account pair is
				// recorded on them and the associated local service account mail is sent.
				if(iPwdDetails != null) {
					iPwdDetails.addLocalSchTaskDetails(iresourceName,iaccountName);
					ServiceAccountReset.sendAssociatedLocalServiceAccountsMail(iPwdDetails,iresourceName,iaccountName,true);
				}
			}

                }catch(Exception ex){
                        // A failure anywhere in the run is printed and swallowed; the status rows
                        // deleted at the start stay deleted.
                        ex.printStackTrace();
                }
            }

		/**
		 * Returns the names of the tasks whose Run As User matches the given user name or UPN.
		 */ 
		private ArrayList getTaskNameList(String resetUserName, String result, String upn) throws Exception {

		    ArrayList arrayList = new ArrayList();

                    // execProcess joins stdout lines with "\n", so splitting on it gives one CSV
                    // row per element; String.split drops the trailing empty piece.
                    String resultArray[] = result.split("\n");
                    // Output without "TaskName" anywhere, such as "NA" or an error message, yields
                    // an empty list without any parsing.
                    if(resultArray != null && result.indexOf("TaskName") != -1){

                        int length = resultArray.length;
                        String t1, a1, a11[];
			Hashtable<String, String> hash;
                        int ic, j, tnI = 0, raUI = 0, raUI1;
			int k = 0;
			raUI1 = 0;

			// Finds the first header row, one that contains both "TaskName" and "Run As User". If
			// none exists, k stays 0 and parsing starts at the first line.
			for(ic=0; ic<length; ic++){
				t1 = resultArray[ic];
				if((t1.indexOf("TaskName") != -1) && (t1.indexOf("Run As User") != -1)){
					k=ic;
					break;
				}
			}

                        // Rows are split on quote-comma-quote, so the outer quotes stay attached
                        // to the first and last fields. The row "HostName","TaskName","Run As
                        // User","Status" splits into "HostName, TaskName, Run As User and Status",
                        // with a leading quote on the first piece and a trailing quote on the
                        // last.
                        for(int i=k; i<length; i++){

				hash = new Hashtable<String, String>();

                                a1 = resultArray[i];
                                a11 = a1.split("\",\"");

				// On the header row only, the positions of the TaskName and Run As User columns
				// are taken; in the four-column example above they are 1 and 2. These indexes
				// carry over to every later row.
				if((i == k) && (a11 != null) && (a11.length > 1)){

					for(j=0; j<a11.length; j++){
						if(a11[j].equals("TaskName")) {
							tnI = j;
						}
						if(a11[j].equals("Run As User")) {
							raUI = j;
						}
					}

				}
				// Whatever the header says, column 14 is kept as a second candidate column,
				// consulted only when the Run As User column does not match.
				raUI1 = 14;
				
				// When both system properties schtasks.taskname and schtasks.runasuser are set,
				// their integer values replace the header indexes. If the first parse fails,
				// neither index changes; if only the second fails, the task name index has already
				// been replaced.
				if((i == k) && (System.getProperty("schtasks.runasuser") != null) && (System.getProperty("schtasks.taskname") != null)){
					try {
						tnI = Integer.parseInt(System.getProperty("schtasks.taskname"));
						raUI = Integer.parseInt(System.getProperty("schtasks.runasuser"));
					}catch(Exception ex){
						ex.printStackTrace();
					}
					log.log(Level.FINEST, "TaskNameId  {0}", Integer.valueOf(tnI));
					log.log(Level.FINEST, "Run As User ID {0} ", Integer.valueOf(raUI));
				}

				// An index of 0 means not found, so both indexes must be positive, and the row
				// must be long enough for all three indexes. Blank lines split into a single
				// element and are skipped here.
				if(tnI>0 && raUI>0 && a11.length > raUI && a11.length > raUI1 && a11.length > tnI){

					String runAsUser = a11[raUI];
					String runAsUser1 = a11[raUI1];
					
					// The comparison is case-insensitive against HOST\account or the upn. The task
					// name is added once per matching row, with the Run As User column checked
					// before column 14.
					if( (runAsUser != null) && ((resetUserName!=null && runAsUser.toUpperCase().equals(resetUserName.toUpperCase()))||(upn != null && runAsUser.toUpperCase().equals(upn.toUpperCase()))) ){
						hash.put(a11[tnI], a11[raUI]);	
						arrayList.add(a11[tnI]);
					}
					else if( (runAsUser1 != null) && ((resetUserName!=null && runAsUser1.toUpperCase().equals(resetUserName.toUpperCase()))||(upn != null && runAsUser1.toUpperCase().equals(upn.toUpperCase()))) ){
						hash.put(a11[tnI], a11[raUI1]);
						arrayList.add(a11[tnI]);
					}
				}
                        }

                        return arrayList;

                    }

		    return arrayList;

		 }
		}, 1, TimeUnit.SECONDS);

				
		}
	 
	/**
	 * Performs the same reset as the eight-argument overload, but the query and change commands
	 * run schtasks on the host through paexec.exe from the server's bin directory. The ids come in
	 * as arguments, there is no local-machine retry, and an empty match is retried with the short
	 * host name. It returns right after scheduling.
	 */
	public static void resetLocalScheduleTasks(final String resourceName, final String accountName, final String dnsName, final String oldPassword, final String newPassword, final String loginName, final String ipAddress, final PasswordRotationDetails pwdDetails, final Long resId, final Long accId) throws Exception {

final String iresourceName = resourceName;
final String iaccountName = accountName;
final String inewPassword = newPassword;
final String iloginName = loginName;
final String iIpAddress = ipAddress;
final String ioldPassword = oldPassword;
final PasswordRotationDetails iPwdDetails = pwdDetails;

final Long resourceId = resId;
final String idnsName = dnsName;
final Long accountId = accId;
// Read on the scheduling thread, as in the other overload.
final boolean isRestartService = isRestartServiceEnabled(accountId);
		 String organizationId = MSPUtil.getOrgIdFromThreadLocal();
		 LOCALSCHTASKSRESET.schedule(new Runnable() {

public void run() {
	if(MSPUtil.isMSPEnabled){
		PMPThreadLocal.setIsClientCall("true");
		PMPThreadLocal.setSkipOrganizationFilter("false");
		PMPThreadLocal.setOrganization(organizationId);
		PMPThreadLocal.setIsMSPUser("false");
		PMPThreadLocal.setIsMSPAdmin("false");
	}
	log.log(Level.INFO,"Going to call reset schtasks ....");
	Long cmdId = new Long(1000);
	HashMap<String,HashMap> dnsNameMap = new HashMap<String,HashMap>();
	try {
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LocalSchTasksResetStatus","ACCOUNTID",accountId);
		dataObj.deleteRows("Ptrx_LocalSchTasksResetStatus",(Criteria)null);
		PersistenceHandler.update(dataObj);
			
		dataObj = PersistenceHandler.getObjects("Ptrx_LocalSchTasksDetails","ACCOUNTID",accountId);
		dataObj.deleteRows("Ptrx_LocalSchTasksDetails",(Criteria)null);
		PersistenceHandler.update(dataObj);

		String resultStr = "", command=null, cmdWoPwd = null, changeCmdWoPwd = null, changeCommand = null;
		boolean isDomainAccount = false;
		String domainAdminUserName = "";
		String domainAdminUserPassword = "";
		String uName = idnsName.toUpperCase()+"\\"+iloginName;	
		if((System.getProperty("windowsreset.domainaccount") != null) &&  ("true".equals(System.getProperty("windowsreset.domainaccount"))))
		{
			log.log(Level.FINEST,"System Property - Schedule Task reset through domain admin account is enabled");
			Long alAccId = PMPUtils.getALAccountId(resourceId.toString());					
			if(alAccId!=null)
			{
				log.log(Level.FINEST,"Resource details - Schedule Task reset through domain admin account is enabled");
				Long resId = PMPNotificationUtils.getResourceId(alAccId);
				String domainName = PersistenceHandler.getResourceDomain(resId);
				if((domainName != null) && (!domainName.equals("")))
				{
					log.log(Level.FINEST,"Trying schedule task reset - Domain Admin");
					Long passwdId = PersistenceHandler.getPasswordId(alAccId);
					String passwd = PersistenceHandler.getPassword(passwdId);
					String accName = ResourceUtils.getAccountName(passwdId);

					domainAdminUserName = domainName + '\\' + accName;
					domainAdminUserPassword = passwd;
					isDomainAccount = true;
					log.log(Level.FINEST,"Domain Admin Account : {0} , Password : ****",domainAdminUserName);
				}
			}
		}
		String username = uName;
		String password = ioldPassword;			
		if(isDomainAccount)
		{
			username = domainAdminUserName;
			password = domainAdminUserPassword;
		}

		// paexec.exe is looked for under the server.dir system property, falling back to
		// server.home when server.dir is unset.
		String home = System.getProperty("server.dir");
		if(home == null){
			home = System.getProperty("server.home");
		}
		String paExecPath = home + File.separator + "bin" + File.separator + "paexec.exe";
		// Every schtasks argument is quoted separately after the host, so paexec passes them
		// through one by one. For host "srv01" the query reads "<home>\bin\paexec.exe" /accepteula
		// \\srv01 -u <user> -p "<password>" "schtasks.exe" "/Query" "/FO" "CSV" "/V".
		command = "\""+paExecPath+"\" /accepteula \\\\"+idnsName+" -u "+username+" -p \""+password+"\" \"schtasks.exe\" \"/Query\" \"/FO\" \"CSV\" \"/V\"";
		String schTaskChange = "\"schtasks\" \"/Change\"";
		changeCommand = "\""+paExecPath+"\" /accepteula \\\\"+idnsName+" -u "+uName+" -p \""+ioldPassword+"\" "+schTaskChange;
		cmdWoPwd = "\""+paExecPath+"\" /accepteula \\\\"+idnsName+" -u "+username+" -p \"*****\" \"schtasks.exe\" \"/Query\" \"/FO\" \"CSV\" \"/V\"";
		// As in the other overload, when the rotated account logs in for itself, the new password
		// is used for both the query and the change prefix unless a domain admin handles the
		// query.
		if(iloginName.equals(iaccountName)){
			if(isDomainAccount)
			{
				command = "\""+paExecPath+"\" /accepteula \\\\"+idnsName+" -u "+username+" -p \""+password+"\" \"schtasks.exe\" \"/Query\" \"/FO\" \"CSV\" \"/V\"";
                		cmdWoPwd = "\""+paExecPath+"\" /accepteula \\\\"+idnsName+" -u "+username+" -p \"*****\" \"schtasks.exe\" \"/Query\" \"/FO\" \"CSV\" \"/V\"";
			}
			else
			{
				command = "\""+paExecPath+"\" /accepteula \\\\"+idnsName+" -u "+uName+" -p \""+inewPassword+"\" \"schtasks.exe\" \"/Query\" \"/FO\" \"CSV\" \"/V\"";
                		cmdWoPwd = "\""+paExecPath+"\" /accepteula \\\\"+idnsName+" -u "+uName+" -p \"*****\" \"schtasks.exe\" \"/Query\" \"/FO\" \"CSV\" \"/V\"";
			}
                	changeCommand = "\""+paExecPath+"\" /accepteula \\\\"+idnsName+" -u "+uName+" -p \""+inewPassword+"\" "+schTaskChange;
		}
                changeCmdWoPwd = "\""+paExecPath+"\" /accepteula \\\\"+idnsName+" -u "+uName+" -p \"*****\" "+schTaskChange;

               	log.log(Level.FINEST, "Going to execute the command to reset the local scheduled tasks");
               	log.log(Level.FINEST, "{0}", cmdWoPwd);
               	// The query is tracked under the account id rather than 1000, so
               	// killProcesses(accountId) reaches it but not the change commands started below.
               	// The two-argument form also returns the stderr text when there is any.
               	resultStr = execProcess(accountId,command);
               	log.log(Level.FINEST, "Result : {0}",resultStr);

		String resetUserName = idnsName.toUpperCase()+"\\"+iaccountName;
		ArrayList taskNameList = getTaskNameList(resetUserName, resultStr, ".\\"+iaccountName);

		log.log(Level.FINEST, "---------STARTS----------");
		log.log(Level.FINEST, "DNS NAME : {0}", idnsName);
		log.log(Level.FINEST, "ACCOUNT NAME : {0}", iaccountName);
		log.log(Level.FINEST, "RESET USER NAME : {0}", resetUserName);
		log.log(Level.FINEST, "TASK NAME LIST : {0}", taskNameList);
			
		// When nothing matched a fully qualified host, the match is retried with the part before
		// the first dot; dnsName "srv01.corp.local" and account "svc" give "srv01\svc". A name
		// with no dot, or one that starts with a dot, is not retried.
		if(taskNameList.isEmpty()) {
			String resetUserName1 = "";
			if(idnsName.indexOf('.') > 0){
				resetUserName1 = idnsName.substring(0, idnsName.indexOf('.'))+"\\"+iaccountName;
				taskNameList = getTaskNameList(resetUserName1, resultStr, ".\\"+iaccountName);
				log.log(Level.FINEST, "RESET USER NAME DNS MODIFIED : {0}", resetUserName1);
				log.log(Level.FINEST, "TASK NAME LIST DNS MODIFIED : {0}", taskNameList);
			}
		}



		HashMap taskResultMap = new HashMap();
		if(!dnsNameMap.containsKey(idnsName)){
			int length = taskNameList.size();
			String execCmd = null;

			String inewPassword1 = inewPassword;

			for(int j=0; j< length; j++){

				String taskName = (String)taskNameList.get(j);

				log.log(Level.FINEST, "Changing the password for the task {0}",taskName);

				// Change arguments are quoted for paexec too; task "Nightly Backup" gives the
				// prefix plus "/TN" "Nightly Backup" "/RP" "<new password>".
				execCmd = changeCommand + " \"/TN\" \"" + taskName +"\" \"/RP\" \""+inewPassword1 +"\"";

				resultStr = execProcess(cmdId,execCmd,true);
				log.log(Level.FINEST, "Result : {0}",resultStr);
				taskResultMap.put(taskName, resultStr);
			}
			dnsNameMap.put(idnsName,taskResultMap);
		} else {
			taskResultMap = dnsNameMap.get(idnsName);	
		}
                ScheduledTaskUtil.populateResult(resourceId,taskResultMap,accountId,isRestartService,iloginName,iIpAddress,iresourceName,true);
		if(iPwdDetails != null) {
			iPwdDetails.addLocalSchTaskDetails(iresourceName,iaccountName);
			ServiceAccountReset.sendAssociatedLocalServiceAccountsMail(iPwdDetails,iresourceName,iaccountName,true);
		}
		log.log(Level.FINEST, "----------ENDS---------");
	}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the names of the tasks whose Run As User matches the given user name or UPN.
	 */ 
	private ArrayList getTaskNameList(String resetUserName, String result, String upn) throws Exception {

		ArrayList arrayList = new ArrayList();
		String resultArray[] = result.split("\n");
		// As in the first copy, output without "TaskName" gives an empty list.
		if(resultArray != null && result.indexOf("TaskName") != -1){
			int length = resultArray.length;
			String t1, a1, a11[];
			Hashtable<String, String> hash;
			int ic, j, tnI = 0, raUI = 0, raUI1;
			int k = 0;
			raUI1 = 0;
			for(ic=0; ic<length; ic++){
				t1 = resultArray[ic];
				if((t1.indexOf("TaskName") != -1) && (t1.indexOf("Run As User") != -1)){
					k=ic;
					break;
				}
			}
                        for(int i=k; i<length; i++){
				hash = new Hashtable<String, String>();
                                a1 = resultArray[i];
                                a11 = a1.split("\",\"");
				if((i == k) && (a11 != null) && (a11.length > 1)){
					for(j=0; j<a11.length; j++){
						if(a11[j].equals("TaskName")) {
							tnI = j;
						}
						if(a11[j].equals("Run As User")) {
							raUI = j;
						}
					}
				}
				raUI1 = 14;
				if((i == k) && (System.getProperty("schtasks.runasuser") != null) && (System.getProperty("schtasks.taskname") != null)){
					try {
						tnI = Integer.parseInt(System.getProperty("schtasks.taskname"));
						raUI = Integer.parseInt(System.getProperty("schtasks.runasuser"));
					}catch(Exception ex){
						ex.printStackTrace();
					}
					log.log(Level.FINEST, "TaskNameId  {0}", Integer.valueOf(tnI));
					log.log(Level.FINEST, "Run As User ID {0} ", Integer.valueOf(raUI));
				}
				// In this copy a row qualifies once both indexes are positive and it splits into
				// more than one field. Both candidate values and each row's match outcome are
				// logged at FINEST.
				if(tnI>0 && raUI>0 && a11.length > 1){
					String runAsUser = a11[raUI];
					String runAsUser1 = a11[raUI1];
					log.log(Level.FINEST, "RUN AS USER ACTUAL : {0}", runAsUser);
					log.log(Level.FINEST, "RUN AS USER 1 : {0}", runAsUser1);
					if( (runAsUser != null) && ((resetUserName!=null && runAsUser.toUpperCase().equals(resetUserName.toUpperCase()))||(upn != null && runAsUser.toUpperCase().equals(upn.toUpperCase()))) ){
						log.log(Level.FINEST, "CASE 1 SATISFIED");
						hash.put(a11[tnI], a11[raUI]);	
						arrayList.add(a11[tnI]);
					}
					else if( (runAsUser1 != null) && ((resetUserName!=null && runAsUser1.toUpperCase().equals(resetUserName.toUpperCase()))||(upn != null && runAsUser1.toUpperCase().equals(upn.toUpperCase()))) ){
						log.log(Level.FINEST, "CASE 2 SATISFIED");
						hash.put(a11[tnI], a11[raUI1]);
						arrayList.add(a11[tnI]);
					}
				}
				log.log(Level.FINEST,"---> SCHTASK - hash o/p  -  {0}   <---",hash);
                        }
                        return arrayList;
                    }
			return arrayList;
		 }
	}, 1, TimeUnit.SECONDS);		
		}
    /**
     * Resets the scheduled-task passwords of a domain account on every host in resourceSet. The
     * lookups of resource, domain, account and restart flag, plus the caller's organization and
     * MSP flags, happen now; the per-host work runs one second later on SCHTASKSRESET. Credentials
     * for each host come from its remote sync properties when present, otherwise from
     * dnPrincipalName and userPass.
     */
    public static void resetScheduleTasks(final HashSet resourceSet, final String resourceName, final String accountName, final String accPrincipalName, final String newPassword, final String loginName, final String ipAddress, final String userName, final String userPass, final String dnPrincipalName, final PasswordRotationDetails pwdDetails) throws Exception {

		final HashSet iResourceSet = resourceSet;
        final String iresourceName = resourceName;
        final String iaccountName = accountName;
        final String inewPassword = newPassword;
        final String iloginName = loginName;
        final String iIpAddress = ipAddress;
        final String iAccPrincipalName = accPrincipalName;
        final String iUserName = userName;
        final PasswordRotationDetails iPwdDetails = pwdDetails;
        final String iUserPass = userPass;
        final String iDnPrincipalName = dnPrincipalName;
        final Long resourceId = PersistenceHandler.getResourceId(resourceName,null);
        final String domainName = PersistenceHandler.getResourceDomain(resourceId);
        final Long accountId = PersistenceHandler.getAccountId(resourceId,accountName);
        final boolean isRestartService = isRestartServiceEnabled(accountId);
        final int satimeout = PMPUtils.getServiceAccountRestartTimeOut();
        final int timeout = PMPUtils.getScriptTimeOut();
 		String organizationId = MSPUtil.getOrgIdFromThreadLocal();
        // The caller's MSP user and admin flags are copied into the task, unlike the local
        // schedule task reset, which sets them to "false".
        final String isMSPUser = PMPThreadLocal.getIsMSPUser();
        final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
        SCHTASKSRESET.schedule(new Runnable() {

                public void run() {

                log.log(Level.INFO,"Going to call reset schtasks ....");
				if(MSPUtil.isMSPEnabled){
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(organizationId);
					PMPThreadLocal.setIsMSPUser(isMSPUser);
					PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                }
                Long cmdId = new Long(1000);
                HashMap<String,HashMap> dnsNameMap = new HashMap<String,HashMap>();
                try {
                    
                    // The account's status and detail rows are deleted once, before the host loop,
                    // so the results from all hosts in this run accumulate together.
                    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SchTasksResetStatus","ACCOUNTID",accountId);
                        log.log(Level.FINEST,"Retrieved data before deleting for Account Id-"+accountId+" from PTRX_SCHTASKSRESETSTATUS is\n"+dataObj);
                        dataObj.deleteRows("Ptrx_SchTasksResetStatus",(Criteria)null);
                        PersistenceHandler.update(dataObj);

                        dataObj = PersistenceHandler.getObjects("Ptrx_SchTasksDetails","ACCOUNTID",accountId);
                        log.log(Level.FINEST,"Retrieved data before  deleting for Account Id-"+accountId+" from PTRX_SCHTASKSDETAILS is\n"+dataObj);
                        dataObj.deleteRows("Ptrx_SchTasksDetails",(Criteria)null);
                        PersistenceHandler.update(dataObj);

                    for (Iterator iter = iResourceSet.iterator(); iter.hasNext();) {

                        // Each element is cast to a Long resource id and resolved to the DNS name
                        // that the commands target.
                        final Long resId = (Long)iter.next();
                        final String dnsName = PersistenceHandler.getDNSName(resId);
                        
                        // Sync properties for the host, when they hold both LOGINNAME and
                        // PASSWORD, replace the domain credentials for that host only.
                        Properties syncProps = ServiceAccountReset.getRemoteSyncProps(dnsName);
                        
                        String wUserName = null; String wPassword = null;
                        if(syncProps != null) {
                            wUserName = syncProps.getProperty("LOGINNAME");
                            wPassword = syncProps.getProperty("PASSWORD");                            
                        }        
                                    
                        String resultStr = "";
                        // The account is matched as DOMAIN\account, for example "CORP\svcbackup",
                        // or by its principal name.
                        StringBuffer sb = new StringBuffer(domainName);
                        sb.append("\\");
                        sb.append(iaccountName);
                        String resetUserName = sb.toString();
                        String command = null, cmdWoPwd = null, commandv2 = null, cmdWoPwdv2 = null;
                        String changeCommand = null, changeCmdWoPwd = null;
                        boolean isLocalComputer = false;
                        log.log(Level.FINEST, "Inside Iterator.\nresId ="+resId+"\ndnsName ="+dnsName+"\nwUserName ="+wUserName+"\nresetUserName ="+resetUserName+"\nisLocalComputer ="+isLocalComputer);
                        if(wUserName != null && wPassword != null) {
                            command = "schtasks.exe /Query /S "+ dnsName+" /U "+wUserName+" /P "+wPassword+" /FO CSV /v";
                            changeCommand = "schtasks /Change /S "+dnsName+ " /U "+wUserName+" /P "+wPassword+" ";
                            cmdWoPwd = "schtasks.exe /Query /S "+ dnsName+" /U "+wUserName+" /P ***** /FO CSV /v";
                            changeCmdWoPwd = "schtasks /Change /S "+dnsName+ " /U "+wUserName+" /P ***** ";
                        }
                        else {
                            command = "schtasks.exe /Query /S "+ dnsName+" /U "+iDnPrincipalName+" /P "+iUserPass+" /FO CSV /v";
                            changeCommand = "schtasks /Change /S "+dnsName+ " /U "+iDnPrincipalName+" /P "+iUserPass+" ";
                            cmdWoPwd = "schtasks.exe /Query /S "+ dnsName+" /U "+iDnPrincipalName+" /P ***** /FO CSV /v";
                            changeCmdWoPwd = "schtasks /Change /S "+dnsName+ " /U "+iDnPrincipalName+" /P ***** ";
                        }
                        log.log(Level.FINEST, "Going to execute the command for schtask reset");
                        log.log(Level.FINEST, "{0}", cmdWoPwd);
                        resultStr = execProcess(cmdId,command,true);
                        log.log(Level.FINEST, "Result : {0}",resultStr);
                        // When the host answers a credentialed query with "The request is not
                        // supported", it is queried again without /U and /P, using the identity
                        // the server process runs under, and the change prefix loses its
                        // credentials as well. This second query uses the two-argument
                        // execProcess, so stderr still replaces the output when present.
                        if(resultStr.indexOf("The request is not supported") != -1) {
                            log.log(Level.FINEST, "Request not supported. Going to execute the command for Windows Vista/Windows 7");
                            command = "schtasks.exe /Query /S "+ dnsName+" /FO CSV /V";
                            log.log(Level.FINEST, "Command going to execute {0}  ",command);
                            resultStr = execProcess(cmdId,command);
                            log.log(Level.FINEST, "Result of the command {0}",resultStr);
                            changeCommand = "schtasks /Change /S "+dnsName+" ";
                            log.log(Level.FINEST, "Change Command modified : {0}",changeCommand);
                        }
                        // This is the same local-machine fallback as in the local reset: explicit
                        // credentials on a local connection are refused, so the local query and
                        // the bare change prefix are used.
                        if(resultStr.indexOf("ERROR: Passing the user credential on local connection.") != -1){
                            log.log(Level.FINEST, "Going to execute the command in local machine");
                            command = "schtasks.exe /Query /FO CSV /V";
                            resultStr = execProcess(cmdId,command,true);
                            log.log(Level.FINEST, "Result : {0}",resultStr);
                            isLocalComputer = true;
                        }else{
                            isLocalComputer = false;
                        }
                        ArrayList taskNameList = getTaskNameList(resetUserName, resultStr, iAccPrincipalName);                        
                        log.log(Level.FINEST, "taskNameList retrieved using schtasks = "+taskNameList);
                        HashMap taskResultMap = new HashMap();
                        String inewPassword1 = inewPassword; String iUserName1 = iUserName;
                        String iUserPass1 = iUserPass, iaccountName1 = iaccountName;
                        // The SchTasksV2 route is taken only when schtasks matched nothing and the
                        // system property schtasks.v2 is "true". The task list then comes from
                        // ScheduledTaskUtil.getSchTasksListForResource, and each task is changed
                        // by ..\SchTasksV2\SchTasksV2.exe, a path resolved against the working
                        // directory, with the arguments host, user, domain, password, task name
                        // and new password.
                        if(taskNameList.isEmpty() && "true".equals(System.getProperty("schtasks.v2"))) {
                            log.log(Level.FINEST, "SchTasksV2 is set "+System.getProperty("schtasks.v2"));
                            log.log(Level.FINEST, "Params sent to retrieve taskNameList using SchTasksV2 \naccountId ="+accountId+"\ndnsName ="+dnsName+"\ndomainName ="+domainName+"\niaccountName1 ="+iaccountName1);
                            taskNameList = ScheduledTaskUtil.getSchTasksListForResource(accountId,dnsName,iUserName1,iUserPass1,domainName,iaccountName1);
                            log.log(Level.FINEST, "taskNameList retrieved using SchTasksV2 ="+taskNameList);
                            if(!taskNameList.isEmpty()) {
                                int len = taskNameList.size();  
                                for(int ti=0; ti<len; ti++) {    
                                    String taskName = (String)taskNameList.get(ti);
                                    log.log(Level.FINEST, "Taskname : {0}", taskName);
                                    commandv2 = "..\\SchTasksV2\\SchTasksV2.exe "+dnsName+" "+iUserName1+" "+domainName+" \""+iUserPass1+"\" \""+taskName+"\" \""+inewPassword1+"\"";
                                    cmdWoPwdv2 = "..\\SchTasksV2\\SchTasksV2.exe "+dnsName+" "+iUserName1+" "+domainName+" ******** "+taskName+" ********";
                                    log.log(Level.FINEST, "Using SchTasksV2.exe");                            
                                    log.log(Level.FINEST, "Going to execute the command for SchTasksv2 reset");
                                    log.log(Level.FINEST, "{0}", cmdWoPwdv2);
                                    resultStr = execProcess(cmdId,commandv2,true);
                                    log.log(Level.FINEST, "Result from SchTasksV2 : {0}",resultStr);
                                    taskResultMap.put(taskName, resultStr);    
                                }
                            log.log(Level.FINEST, "taskResultMap from SchTasksV2 ="+taskResultMap);
                            }
                        }
                        else {                        
                                // With schtasks.v2 unset, this branch also runs on an empty list,
                                // which leaves taskResultMap empty for this host.
                                if(!isLocalComputer){
                                    command = changeCommand;
                                }else{
                                    command = "schtasks /Change ";
                                }
                                log.log(Level.FINEST, "Command used to password reset for schtasks {0}",changeCmdWoPwd);
                                if(!dnsNameMap.containsKey(dnsName)) {
                                    int length = taskNameList.size(); 
                                    String execCmd = null;
                                    for(int j=0; j< length; j++) {
                                        String taskName = (String)taskNameList.get(j);

                                        log.log(Level.FINEST, "Taskname : {0}", taskName);
                                        execCmd = command + " /TN \"" + taskName +"\" /RP \""+inewPassword1 +"\"";

                                        resultStr = execProcess(cmdId,execCmd,true);
                                    log.log(Level.FINEST, "Result : {0}",resultStr);
                                        // A schtasks change that fails with "ERROR: The parameter
                                        // is incorrect." is retried for that task alone through
                                        // SchTasksV2.exe, and the retry's output replaces the
                                        // first output in the map.
                                        if(resultStr.indexOf("ERROR: The parameter is incorrect.") != -1) {
                                        commandv2 = "..\\SchTasksV2\\SchTasksV2.exe "+dnsName+" "+iUserName1+" "+domainName+" \""+iUserPass1+"\" \""+taskName+"\" \""+inewPassword1+"\"";
                                        cmdWoPwdv2 = "..\\SchTasksV2\\SchTasksV2.exe "+dnsName+" "+iUserName1+" "+domainName+" ******** "+taskName+" ********";
                                        log.log(Level.FINEST, "Using SchTasksV2.exe");                            
                                        log.log(Level.FINEST, "Going to execute the command for SchTasksV2 reset");
                                        log.log(Level.FINEST, "{0}", cmdWoPwdv2);
                                        resultStr = execProcess(cmdId,commandv2,true);
                                        log.log(Level.FINEST, "Result from SchTasksV2 : {0}",resultStr);
                                        }
                                        taskResultMap.put(taskName, resultStr);
                                    }                            
                                dnsNameMap.put(dnsName,taskResultMap);
                                } else {
                                    taskResultMap = dnsNameMap.get(dnsName);	
                                }
                        }
                        log.log(Level.FINEST, "Params for populating result \nresId ="+resId+"\ntaskresultMap ="+taskResultMap+"\naccountId ="+accountId+"\nisRestartService ="+isRestartService+"\niloginName ="+iloginName+"\niIpAddress ="+iIpAddress+"\niresourceName ="+iresourceName);
                        // populateResult is called once per host with that host's resource id, not
                        // with the id of the account's own resource.
                        ScheduledTaskUtil.populateResult(resId,taskResultMap,accountId,isRestartService,iloginName,iIpAddress,iresourceName);
                        // Each host gets the next process id; with three hosts the commands
                        // register under 1000, 1001 and 1002 in turn.
                        cmdId++;
                    }

                    // The mail is sent once, after every host has been handled.
                    if(iPwdDetails != null) {
                        iPwdDetails.addSchTaskDetails(iresourceName,iaccountName);
                        ServiceAccountReset.sendAssociatedServiceAccountsMail(iPwdDetails,iresourceName,iaccountName,true,false);
                    }

                }catch(Exception ex){
                        ex.printStackTrace();
                    }
            }

/**
	 * Returns the names of the tasks whose Run As User matches the given user name or UPN.
	 */ 
	private ArrayList getTaskNameList(String resetUserName, String result, String upn) throws Exception {

		    ArrayList arrayList = new ArrayList();

                    String resultArray[] = result.split("\n");
                    // This copy parses any output, even without "TaskName". When no header is
                    // found, k stays 0 and both indexes stay 0, so no row can match.
                    if(resultArray != null){

                        int length = resultArray.length;
                        String t1, a1, a11[];
			Hashtable<String, String> hash;
                        int ic, j, tnI = 0, raUI = 0, raUI1;
			int k = 0;
			raUI1 = 0;

			for(ic=0; ic<length; ic++){
				t1 = resultArray[ic];
				if((t1.indexOf("TaskName") != -1) && (t1.indexOf("Run As User") != -1)){
					k=ic;
					break;
				}
			}

                        for(int i=k; i<length; i++){

				hash = new Hashtable<String, String>();

                                a1 = resultArray[i];
                                a11 = a1.split("\",\"");

				if((i == k) && (a11 != null) && (a11.length > 1)){

					for(j=0; j<a11.length; j++){
						if(a11[j].equals("TaskName")) {
							tnI = j;
						}
						if(a11[j].equals("Run As User")) {
							raUI = j;
						}
					}

				}
				raUI1 = 14;
				
				if((i == k) && (System.getProperty("schtasks.runasuser") != null) && (System.getProperty("schtasks.taskname") != null)){
					try {
						tnI = Integer.parseInt(System.getProperty("schtasks.taskname"));
						raUI = Integer.parseInt(System.getProperty("schtasks.runasuser"));
					}catch(Exception ex){
						ex.printStackTrace();
					}
					log.log(Level.FINEST, "TaskNameId  {0}", Integer.valueOf(tnI));
					log.log(Level.FINEST, "Run As User ID {0} ", Integer.valueOf(raUI));
				}

				if(tnI>0 && raUI>0){

					// Rows too short for either candidate column are skipped, and their indexes
					// and length are logged at FINEST.
					if(a11.length > raUI && a11.length > raUI1){
						String runAsUser = a11[raUI];
						String runAsUser1 = a11[raUI1];
						
						if( (runAsUser != null) && ((resetUserName!=null && runAsUser.toUpperCase().equals(resetUserName.toUpperCase()))||(upn != null && runAsUser.toUpperCase().equals(upn.toUpperCase()))) ){
							hash.put(a11[tnI], a11[raUI]);	
							arrayList.add(a11[tnI]);
						}
						else if( (runAsUser1 != null) && ((resetUserName!=null && runAsUser1.toUpperCase().equals(resetUserName.toUpperCase()))||(upn != null && runAsUser1.toUpperCase().equals(upn.toUpperCase()))) ){
							hash.put(a11[tnI], a11[raUI1]);
							arrayList.add(a11[tnI]);
						}
					}
					else{
						log.log(Level.FINEST, "Run As User ID : {0}", Integer.valueOf(raUI));
						log.log(Level.FINEST, "Run As User ID1 : {0}", Integer.valueOf(raUI1));
						log.log(Level.FINEST, "Array Length : {0}", Integer.valueOf(a11.length));
					}
				}
                        }

                        return arrayList;

                    }

		    return arrayList;

		 }
		}, 1, TimeUnit.SECONDS);

		}

	 /***
	  * KillerThread that runs every 5s and removes processes older than 1500 ms.
	  */
	 static class KillerThread implements Runnable {
	
		 	/**
		 	 * Destroys each tracked process that is more than 1500 ms old when a pass sees it.
		 	 * Passes run five seconds apart, so a process started just after a pass survives until
		 	 * the next one; a process started at 10,000 ms and seen at 11,600 ms is 1,600 ms old
		 	 * and is destroyed.
		 	 */
		 	public void run(){
			 	try {
			 	if(cmdStartTimes.isEmpty()){
			 		return;
			 	}
			 	Iterator it  = cmdStartTimes.keySet().iterator();
			 	while(it.hasNext()){
			 		Process proc = (Process)it.next();
			 		Long startTime = (Long)cmdStartTimes.get(proc);
			 		Long currentTime =  System.currentTimeMillis();
			 		if(currentTime-startTime>1500){
			 			log.info("Destroying Process " + proc);
			 			proc.destroy();
			 			// Removing through the key set iterator also removes the entry from
			 			// cmdStartTimes, so a destroyed process is not handled again on the next
			 			// pass.
			 			it.remove();
			 		}
			 	}
			 	}catch(Exception ex){
			 		log.log(java.util.logging.Level.SEVERE,ex.getMessage(), ex);
			 	}
		 	}
	 }
    /**
     * Destroys every process registered under id and removes the id's list, so later
     * checkProcessAlive calls for it return false. A missing or empty list is only logged. destroy
     * does not wait for the exit; the execProcess call that started the process still runs its
     * finally, where removeProcess then finds no list and logs that. Exceptions are logged at INFO
     * and swallowed.
     */
    public static void killProcesses(Long id){
    	try{
    	log.log(Level.INFO," Going to kill process for ResourceId "+ id );
        List procList = (List)processMap.get(id);
        if(procList == null) {
        	log.log(Level.INFO,"No Process List for {0}",id);
        	return;
        }
        int size = procList.size();
        if(size == 0) {
        	log.log(Level.INFO,"Process List is empty for {0}",id);
        	return;
        }
        for(int i =0; i < size;i++){
        	Process proc = (Process)procList.get(i);
        	log.log(Level.INFO,"Going to kill Process: {0} for id: {1}", new Object[]{proc,id});
            proc.destroy();
        }
        processMap.remove(id);
    	}catch(Exception ex){
    		log.log(Level.INFO,ex.getMessage());
    		log.log(java.util.logging.Level.FINEST,ex.getMessage(), ex);
    	}
    }
    
    /**
     * Gets or creates the list for id under the map's lock, so two threads that start the first
     * process for the same id end up sharing one list. The add itself happens after the lock is
     * released.
     */
    static void addProcess(Long id,Process proc){
    	List procList = null;
    	synchronized(processMap){
    	 procList = (List)processMap.get(id);
    	 if(procList == null){
    		procList =  new ArrayList();
    		processMap.put(id,procList);
    	 }
    	}
    	procList.add(proc);
    }
    /**
     * A null process, which execProcess passes when the exec call itself failed, is ignored. The
     * list stays in the map even when it becomes empty, so checkProcessAlive reports false for
     * that id afterwards.
     */
    static void removeProcess(Long id,Process proc){
    	if(proc == null){
    		return;
    	}
    	List procList = (List)processMap.get(id);
    	if(procList == null){
    		log.log(Level.INFO,"Process list is null during remove: {0}" ,id);
    		return;
    	}
    	procList.remove(proc);
    }
    /**
     * Shorthand that returns the stderr text when the command wrote any.
     */
    public static String execProcess(Long id,String cmd) {

        return execProcess(id, cmd, true);
    }  
    
    /**
     * Fire-and-forget: the command runs one second later on the scheduler pool with error output
     * enabled, and its result is discarded, so callers see neither the output nor a failure.
     */
    public static void execAsyncProcess(final Long id,final String cmd) {		
       final Long iId = id;
        final String iCmd = cmd;
	  scheduler.schedule(new Runnable() {

	    public void run() {
                log.log(Level.INFO,"Going to call exec process....");
	        execProcess(iId, iCmd, true);
	    }
	  }, 1, TimeUnit.SECONDS);		
	}    
    
    /**
     * Returns stdout only. When stderr is non-empty it is logged as an error, and the stdout text,
     * or "NA" if blank, is still returned.
     */
    public static String getResult(Long id,String cmd) {
        return execProcess(id,cmd, false);
    }
    
    /**
     * Sets isWMI to false. The overloads below fill doNotPrintCommand with false and fileName with
     * null, so every form ends in the six-argument method.
     */
    public static String execProcess(Long id,String cmd, boolean returnErrorOutput) {

        return execProcess(id, cmd, returnErrorOutput, false);
    }
    
    public static String execProcess(Long id,String cmd, boolean returnErrorOutput, boolean isWMI) {

        return execProcess(id, cmd, returnErrorOutput, isWMI, false);
    }

    public static String execProcess(Long id,String cmd, boolean returnErrorOutput, boolean isWMI, boolean doNotPrintCommand) {
        return execProcess(id, cmd, returnErrorOutput, isWMI, doNotPrintCommand, null);
    }
    
    /**
     * Starts cmd, reads all of its output, waits for it to exit and returns the text. Any
     * exception, including a missing executable, makes it return "NA". When id is non-null, the
     * process stays registered in processMap for its lifetime, so killProcesses(id) can destroy
     * it.
     */
    public static String execProcess(Long id,String cmd, boolean returnErrorOutput, boolean isWMI, boolean doNotPrintCommand, String fileName) {
        BufferedReader br = null;
        BufferedReader br1 = null;
        Process proc = null;
        File f = null;
        FileReader reader = null;
        try {
            String result = "", str;

            Runtime rt = Runtime.getRuntime();
            // Runtime.exec with a single String splits the command on whitespace into arguments
            // before starting it.
            proc = rt.exec(cmd);
            // Only processes started with a non-null id are tracked; with a null id nothing here
            // can stop them early.
            if(id != null) {
            	addProcess(id, proc);
                // Only commands whose text contains "wmic" are timed. KillerThread destroys those
                // after roughly 1.5 to 6.5 seconds and leaves every other command running until it
                // ends.
                if(cmd.indexOf("wmic") != -1){
                	cmdStartTimes.put(proc, new Long(System.currentTimeMillis()));
                }
            }
            // For isWMI, a single carriage return (char 13) is written to stdin and the stream is
            // closed. A program that waits for console input then gets a line ending and end of
            // input instead of hanging.
            if(isWMI) {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(proc.getOutputStream()));
                writer.write(13);
                writer.flush();
                writer.close();
            }    
            final BufferedReader errorReader = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
            // The error stream is read on its own thread while the output is read, so a command that
            // writes much to it cannot fill its pipe and block before its output ends.
            FutureTask<String> errorTask = new FutureTask<String>(() -> {
                String errorText = "";
                String errorLine = errorReader.readLine();
                while (errorLine != null) {
                    errorText += errorLine;
                    errorLine = errorReader.readLine();
                }
                return errorText;
            });
            new Thread(errorTask).start();
            // With a fileName, the process is expected to write its result to that file. The
            // thread polls every five seconds until the process exits, so a command that finishes
            // after 7 s is noticed at about 10 s; stdout is not read in this mode.
            if(fileName != null) {
                    f = new File(fileName);
                    while(proc.isAlive()) {
                       Thread.sleep(5000);
                    }
                    reader = new FileReader(fileName);
                    br = new BufferedReader(reader);
            }
            else {
                    br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            }
            // Each line is appended with "\n", which getTaskNameList splits on; the lines "a" and
            // "b" give "a\nb\n".
            str = br.readLine();
            while (str != null) {
               result += str +"\n";                   
               str = br.readLine();
            }
            br1 = errorReader;
            // Blocks until stderr reaches end of stream, which normally happens when the process
            // exits; only then is waitFor called.
            String error = errorTask.get();

            proc.waitFor();
            // Error lines are joined with no separator, so "ERROR: x" and "Hint: y" come back as
            // "ERROR: xHint: y". When returnErrorOutput is true, that text replaces stdout
            // entirely even if stdout had content; otherwise stdout is returned as usual.
            if(!error.equals("")) {
                log.log(Level.SEVERE, "Error occurred while fetching the result of the command");
                if(returnErrorOutput) {
                    return error;
                }
            }
            
            // Blank output becomes "NA", the same value returned after an exception, so callers
            // cannot tell the two apart from the string alone.
            if(result.trim().equals("")){
                result = "NA";
            }
            return result;
        }catch (Exception ex) {
            log.log(Level.SEVERE, "Exception occurred while executing the command : {0} ",ex.getMessage());
            return "NA";
        }finally {
        	// Untracking runs on every exit path, including after an exception.
        	if(id != null) {
        		removeProcess(id, proc);
        		cmdStartTimes.remove(proc);
        	}
            if(br != null) {
                try {
                    br.close();
                }catch(Exception ex) {
                    log.log(Level.SEVERE, "Exception occurred while closing the buffered reader");
                }
            }
            if(br1 != null) {
                try {
                    br1.close();
                }catch(Exception ex) {
                    log.log(Level.SEVERE, "Exception occurred while closing the reader ");
                }
            }
            // reader is set only in file mode, and f is set along with it. The reader is closed
            // before the temporary file is deleted, because an open handle keeps Windows from
            // deleting the file.
            if(reader != null) {
                try {
                    reader.close();
                    f.delete();
                }catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }     

    /**
     * Runs the first argument with id 1 and the isWMI stdin handling, logs the output and exits
     * the JVM. A missing argument throws ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        String cmd = args[0];
        String resultStr = ProcessUtil.execProcess(new Long(1), cmd, true, true);
        log.log(Level.INFO,resultStr);
        System.exit(0);
    }   	

/**
 * Pushes a domain account's new password to Windows services on every host in resourceSet. It runs
 * scripts\serviceaccountreset.vbs under cscript one host at a time, one second after the call, on
 * the serviceAccountReset pool. Hosts managed by an active one-way agent are handed to
 * AgentPasswordResetHandler instead. Lookups and the caller's organization and MSP flags are
 * captured before scheduling; failures inside the task are only printed.
 */
public static void resetServiceAccount(final HashSet resourceSet, final String resourceName, final String accountName, final String accPrincipalName, final String newPassword, final String loginName, final String ipAddress, final String userName, final String userPass, final String dnPrincipalName, final PasswordRotationDetails pwdDetails) throws Exception {

final HashSet iResourceSet = resourceSet;
final String iresourceName = resourceName;
final String iaccountName = accountName;
final String inewPassword = newPassword;
final String iloginName = loginName;
final String iIpAddress = ipAddress;
final String iAccPrincipalName = accPrincipalName;
final String iUserName = userName;
final PasswordRotationDetails iPwdDetails = pwdDetails;
final String iUserPass = userPass;
final String iDnPrincipalName = dnPrincipalName;
final Long resourceId = PersistenceHandler.getResourceId(resourceName,null);
final String domainName = PersistenceHandler.getResourceDomain(resourceId);
final Long accountId = PersistenceHandler.getAccountId(resourceId,accountName);
final boolean isRestartService = isRestartServiceEnabled(accountId);
final int satimeout = PMPUtils.getServiceAccountRestartTimeOut();
final int timeout = PMPUtils.getScriptTimeOut();
 String organizationId = MSPUtil.getOrgIdFromThreadLocal();
final String isMSPUser = PMPThreadLocal.getIsMSPUser();
final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
		 serviceAccountReset.schedule(new Runnable() {

                public void run() {

                log.log(Level.INFO,"Going to call service account reset process....");
if(MSPUtil.isMSPEnabled){
	PMPThreadLocal.setIsClientCall("true");
	PMPThreadLocal.setSkipOrganizationFilter("false");
	PMPThreadLocal.setOrganization(organizationId);
	PMPThreadLocal.setIsMSPUser(isMSPUser);
	PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
	}
		// Script runs are registered from id 1410 upward, one id for each host that is not handed
		// to the agent.
		Long cmdId = new Long(1410);
                final String fileName = "serviceaccountreset.vbs";

		HashMap<String,String> dnsNameMap = new HashMap<String,String>();

                // The script path is built from the server.dir system property; server.home is not
                // consulted here.
                String filePath = System.getProperty("server.dir") + File.separator+"scripts"+File.separator+fileName;

		try {
                    
                    // The account's old service status and detail rows are deleted once, before
                    // the host loop, so this run's results across all hosts accumulate together.
                    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SAResetStatus","ACCOUNTID",accountId);
                    dataObj.deleteRows("Ptrx_SAResetStatus",(Criteria)null);
                    PersistenceHandler.update(dataObj);
                    
                    dataObj = PersistenceHandler.getObjects("Ptrx_ServiceDetails","ACCOUNTID",accountId);
                    dataObj.deleteRows("Ptrx_ServiceDetails",(Criteria)null);
                    PersistenceHandler.update(dataObj);

                    for (Iterator iter = iResourceSet.iterator(); iter.hasNext();) {

				Long resId = (Long)iter.next();
				String dnsName = PersistenceHandler.getDNSName(resId);

					Long scheduleTime = AgentPasswordResetHandler.getAgentScheduleTime(dnsName);
					boolean agentType = AgentPasswordResetHandler.getIsOneWayAgent(dnsName);
					boolean isAgentActive = AgentPasswordResetHandler.isAgentActive(resId);
					// All three conditions must hold: the agent is one-way, it has a schedule time
					// and it is active. In that case the agent operation is started and the loop
					// moves to the next host without running the script or reporting a result
					// here.
					if(agentType && scheduleTime != null && isAgentActive) {
						AgentPasswordResetHandler.initiateAgentSAOperation(resId,accountId,iloginName,iIpAddress,domainName,false,isRestartService);
						continue;
					}
                                    
				   log.log(Level.FINEST, "Going to get the sync properties for the dnsname {0}",dnsName);

				   Properties syncProps = ServiceAccountReset.getRemoteSyncProps(dnsName);

					log.log(Level.FINEST, "Remote Sync Properties  : {0}",syncProps);

				String wUserName = null; String wPassword = null;
				if(syncProps != null) {
					wUserName = syncProps.getProperty("LOGINNAME");
					wPassword = syncProps.getProperty("PASSWORD");
				}				
                                    
				String resultStr = "";
				// resetUserName gets two backslash characters between the domain and the account;
				// domain "CORP" and account "svc" give CORP, two backslashes, then svc.
				StringBuffer sb = new StringBuffer(domainName);
				sb.append("\\");
				sb.append("\\");
				sb.append(iaccountName);
				String resetUserName = sb.toString();
				String command=null, cmdWoPwd = null, einewPassword = null, eiUserPass = null;
				if(wUserName != null && wPassword != null) {
				// Passwords are escaped by ServiceAccountReset.escapeSpecialChar before being
				// wrapped in quotes on the command line; the masked copy is what gets logged.
				wPassword = ServiceAccountReset.escapeSpecialChar(wPassword);
                                einewPassword = ServiceAccountReset.escapeSpecialChar(inewPassword);
                                // The script arguments are, in order: host, admin login, admin
                                // password, account principal name, new password, restart flag,
                                // the double-backslash user name and the restart timeout. //T:
                                // makes cscript stop the script after timeout seconds.
                                command = "cscript //NoLogo //T:"+timeout+" \"" + filePath + "\" " + dnsName+" "+wUserName+ " \"" +wPassword+"\" " +iAccPrincipalName+" \"" +einewPassword+ "\" "+isRestartService+" "+resetUserName+" "+satimeout;
                                cmdWoPwd = "cscript //NoLogo //T:"+timeout+" \"" + filePath + "\" " + dnsName+" "+wUserName+ " \"*****\" " +iAccPrincipalName+" \"*****\" " +isRestartService+" "+resetUserName+" "+satimeout;
				}
				else {
                                eiUserPass = ServiceAccountReset.escapeSpecialChar(iUserPass);
                                einewPassword = ServiceAccountReset.escapeSpecialChar(inewPassword);
                                command = "cscript //NoLogo //T:"+timeout+" \"" + filePath + "\" " +dnsName+" "+iDnPrincipalName+ " \"" +eiUserPass+"\" " +iAccPrincipalName+" \"" +einewPassword+ "\" "+isRestartService+" "+resetUserName+" "+satimeout;
                                cmdWoPwd = "cscript //NoLogo //T:"+timeout+" \"" + filePath + "\" " +dnsName+" "+iDnPrincipalName+ " \"*****\" " +iAccPrincipalName+" \"*****\" " +isRestartService+" "+resetUserName+" "+satimeout;
                                }

                        log.log(Level.FINEST, "Going to execute the command to reset the service account");
                        log.log(Level.FINEST, "{0}", cmdWoPwd);

			// Results are cached by DNS name, so when two resource ids resolve to the same host,
			// the script runs once and the cached output is reported for both.
			if(!dnsNameMap.containsKey(dnsName)){
                            resultStr = execProcess(cmdId,command,true);
                            dnsNameMap.put(dnsName, resultStr);
			}
			else {
				resultStr = dnsNameMap.get(dnsName);
			}
			log.log(Level.FINEST, "Result of the command : {0}",resultStr);
                    // populateResult receives the raw script output for each resource id.
                    ServiceAccountReset.populateResult(resId,resultStr,accountId,isRestartService,iloginName,iIpAddress,iresourceName);
                    
                    cmdId++;
                }
			if(iPwdDetails != null) {
				iPwdDetails.addServiceAccountDetails(iresourceName,iaccountName);
				// The mail is sent once, after all hosts.
				ServiceAccountReset.sendAssociatedServiceAccountsMail(iPwdDetails,iresourceName,iaccountName);
			}

		}catch(Exception ex){
                    ex.printStackTrace();
		}
            }
                                    
			}, 1, TimeUnit.SECONDS);
			}


/**
 * Pushes a new password for a local account to the services on one host by running
 * scripts\localserviceaccountreset.vbs. The domain-admin substitution happens here on the calling
 * thread, before scheduling, by overwriting loginName and oldPassword. The script then runs one
 * second later on LOCALSERVICEACCRESET under process id 1000.
 */
public static void resetLocalServiceAccount(final String resourceName, final String accountName, final String dnsName, String oldPassword, final String newPassword, String loginName, final String ipAddress, final PasswordRotationDetails pwdDetails) throws Exception {

Long resourceId = PersistenceHandler.getResourceId(resourceName,null);
// The conditions are the same as in the local schedule task reset: the property is "true", an AL
// account id exists, and its resource has a non-empty domain.
if((System.getProperty("windowsreset.domainaccount") != null) &&  ("true".equals(System.getProperty("windowsreset.domainaccount"))))
{
	log.log(Level.FINEST,"System Property - Windows password reset through domain admin account is enabled");
	Long alAccId = PMPUtils.getALAccountId(resourceId.toString());					
	if(alAccId!=null)
	{
		log.log(Level.FINEST,"Resource details - Windows password reset through domain admin account is enabled");
		Long resId = PMPNotificationUtils.getResourceId(alAccId);
		String domainName = PersistenceHandler.getResourceDomain(resId);
		if((domainName != null) && (!domainName.equals("")))
		{
			log.log(Level.FINEST,"Trying windows local password reset - Domain Admin");
			Long passwdId = PersistenceHandler.getPasswordId(alAccId);
			String password = PersistenceHandler.getPassword(passwdId);
			String accName = ResourceUtils.getAccountName(passwdId);
			// loginName becomes DOMAIN\account, for example "CORP\svcadmin", and oldPassword
			// becomes the stored domain password, so the script authenticates as the domain admin.
			loginName = domainName + '\\' + accName;
			oldPassword = password;
			log.log(Level.FINEST,"Domain Admin Account : {0} , Password : ****",loginName);
		}
	}
}

final String iaccountName = accountName;
final String inewPassword = newPassword;
final String ioldPassword = oldPassword;
final String iloginName = loginName;
final String iIpAddress = ipAddress;
final String idnsName = dnsName;
final String iresourceName = resourceName;
final PasswordRotationDetails iPwdDetails = pwdDetails;

final Long accountId = PersistenceHandler.getAccountId(resourceId,accountName);
final boolean isRestartService = isRestartServiceEnabled(accountId);
final int satimeout = PMPUtils.getServiceAccountRestartTimeOut();
final int timeout = PMPUtils.getScriptTimeOut();
 String organizationId = MSPUtil.getOrgIdFromThreadLocal();
final String isMSPUser = PMPThreadLocal.getIsMSPUser();
final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();

		 LOCALSERVICEACCRESET.schedule(new Runnable() {

                public void run() {

if(MSPUtil.isMSPEnabled){
	PMPThreadLocal.setIsClientCall("true");
	PMPThreadLocal.setSkipOrganizationFilter("false");
	PMPThreadLocal.setOrganization(organizationId);
	PMPThreadLocal.setIsMSPUser(isMSPUser);
	PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
	}
                log.log(Level.INFO,"Going to call service account reset process....");
                Long cmdId = new Long(1000);
                final String fileName = "localserviceaccountreset.vbs";	
		HashMap<String,String> dnsNameMap = new HashMap<String,String>();
                String filePath = System.getProperty("server.dir") + File.separator+"scripts"+File.separator+fileName;
		try {                   
                        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LAResetStatus","ACCOUNTID",accountId);
                        dataObj.deleteRows("Ptrx_LAResetStatus",(Criteria)null);
                        PersistenceHandler.update(dataObj);
                    
                        dataObj = PersistenceHandler.getObjects("Ptrx_LocalServiceDetails","ACCOUNTID",accountId);
                        dataObj.deleteRows("Ptrx_LocalServiceDetails",(Criteria)null);
                        PersistenceHandler.update(dataObj);
                    
                        
                        // The script arguments are, in order: host, login, login password, new
                        // password, restart flag, restart timeout and the quoted account name.
                        String command = "cscript //NoLogo //T:"+timeout+" \""+ filePath + "\" " +idnsName+" "+iloginName+ " \"" +ioldPassword+"\" " +inewPassword+ " "+isRestartService+" "+satimeout+" \""+iaccountName+"\"";
                                            
                        String cmdWoPwd = "cscript //NoLogo //T:"+timeout+" \""+ filePath + "\" " +idnsName+" "+iloginName+ " \"******\" " +"*****"+ " "+isRestartService+" "+satimeout+" \""+iaccountName+"\"";
				
			// When the login is the account being changed, its new password is passed as the login
			// password as well.
			if(iloginName.equals(iaccountName)) {
				command = "cscript //NoLogo //T:"+timeout+" \""+ filePath + "\" " +idnsName+" "+iloginName+ " \"" +inewPassword+"\" " +inewPassword+ " "+isRestartService+" "+satimeout+" \""+iaccountName+"\"";
			}
                        log.log(Level.FINEST, "Going to execute local service account reset command");
                        log.log(Level.FINEST, "{0}", cmdWoPwd);

                            String resultStr = execProcess(cmdId,command,true);
                            log.log(Level.FINEST, "Result of the command : {0}",resultStr);
                            dnsNameMap.put(idnsName, resultStr);

                            ServiceAccountReset.populateLocalResult(resourceId,resultStr,accountId,isRestartService,iaccountName,iIpAddress,iresourceName);
                    
			if(iPwdDetails != null) {
				iPwdDetails.addLocalServiceAccountDetails(iresourceName,iaccountName);
				ServiceAccountReset.sendAssociatedLocalServiceAccountsMail(iPwdDetails,iresourceName,iaccountName);
			}
		}catch(Exception ex){
                    ex.printStackTrace();
		}
            }
                            
			}, 1, TimeUnit.SECONDS);
			}


/**
 * Reads the RESTARTSERVICE column of the account's first Ptrx_Account row. A null accountId, or a
 * result without that table, gives false. Each reset method reads this value once, before
 * scheduling.
 */
public static boolean isRestartServiceEnabled(Long accountId) throws Exception {
	boolean isRestartServiceEnabled = false;
	if(accountId != null) {
        	DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Account", "ACCOUNTID",accountId);
            	if(dataObj.containsTable("Ptrx_Account")) {
                    	Row row = dataObj.getFirstRow("Ptrx_Account");
                    	Boolean isRestartService = (Boolean)row.get("RESTARTSERVICE");
                        isRestartServiceEnabled = isRestartService.booleanValue();
                    }
	}
	return isRestartServiceEnabled;
}


  /**
   * Works through the pending Ptrx_AppPoolResetTasks rows of one member server. For the first row,
   * it lists the application pools running as the row's account and sets each pool's identity and
   * new password with appcmd through RemCom.exe. It optionally stops and starts each pool, records
   * per-pool status and sends mail, then deletes that row and queries again until no rows remain.
   * It runs one second after the call on APPPOOLACCOUNTSCHEDULER.
   */
  public static void resetAppPoolAccount(final Long resId) throws Exception {
	  final Long memberResId = resId;
		 String organizationId = MSPUtil.getOrgIdFromThreadLocal();
final String isMSPUser = PMPThreadLocal.getIsMSPUser();
final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
		 APPPOOLACCOUNTSCHEDULER.schedule(new Runnable() {
                                  
                public void run() {

                log.log(Level.INFO,"Going to call service account reset process....");
if(MSPUtil.isMSPEnabled){
	PMPThreadLocal.setIsClientCall("true");
	PMPThreadLocal.setSkipOrganizationFilter("false");
	PMPThreadLocal.setOrganization(organizationId);
	PMPThreadLocal.setIsMSPUser(isMSPUser);
	PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
	}
		Long cmdId = new Long(1510);
		boolean dataAvailable  = false;
                final String fileName = "RemCom.exe";

                // RemCom.exe is taken from the bin directory under server.dir, and appcmd from the
                // WINDIR environment variable; with WINDIR set to C:\Windows this gives
                // C:\Windows\System32\inetsrv\appcmd.
                String filePath = System.getProperty("server.dir") + File.separator+"bin"+File.separator+fileName;

                String winDir = System.getenv("WINDIR");
                String appCmd = winDir+ File.separator+"System32"+File.separator + "inetsrv"+ File.separator + "appcmd";

		try {
			// Rows added while the task runs are picked up by the re-query at the end of each
			// pass. An exception ends the whole loop and leaves the current row and any later ones
			// in the table.
			do {

			DataObject dObj = PersistenceHandler.getObjects("Ptrx_AppPoolResetTasks",new Criteria(new Column("Ptrx_AppPoolResetTasks","RESOURCEID"),memberResId,0));
				if(dObj.containsTable("Ptrx_AppPoolResetTasks")) {
					Row row = dObj.getFirstRow("Ptrx_AppPoolResetTasks");
					Long taskId = (Long)row.get("APPPOOLTASKID");
					Long appPoolAccId = (Long)row.get("ACCOUNTID");
                    // The account's previous pool detail rows are cleared before its pools are
                    // handled.
                    DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AppPoolDetails","ACCOUNTID",appPoolAccId);
                    dataObj.deleteRows("Ptrx_AppPoolDetails",(Criteria)null);
                    PersistenceHandler.update(dataObj);
					// The pool account belongs to another resource, dcResId, whose name, domain
					// and Windows domain credentials are used. dnsName comes from the member
					// resource, which is the host the commands reach.
					Long dcResId = PMPNotificationUtils.getResourceId(appPoolAccId);

					String loginName = (String)row.get("LOGINNAME");
					String ipAddress = (String)row.get("IPADDRESS");
					String mailIds = (String)row.get("MAILIDTONOTIFY");
					String userIds = (String)row.get("USERIDTONOTIFY");

					String appPoolAccName = PMPUtils.getAccountName(appPoolAccId);
					String dcResourceName = PersistenceHandler.getResourceName(dcResId);
                    			String dnsName = PersistenceHandler.getDNSName(memberResId);
					String domainName = PersistenceHandler.getResourceDomain(dcResId);
					boolean isRestartAppPool = ServiceAccountUtils.isRestartAppPoolEnabled(appPoolAccId);

					log.log(Level.FINEST, "Going to get the sync properties for the dnsname {0}",dnsName);

					Properties syncProps = ServiceAccountReset.getRemoteSyncProps(dnsName);

					log.log(Level.FINEST, "Remote Sync Properties  : {0}",syncProps);

					String wUserName = null; String wPassword = null;
					// Sync credentials are qualified with the host, so login "localadmin" on host
					// "web01" becomes "web01\localadmin". They take precedence over the domain
					// credentials.
					if(syncProps != null) {
						wUserName = syncProps.getProperty("LOGINNAME");
						wPassword = syncProps.getProperty("PASSWORD");
						
						StringBuffer sb1 = new StringBuffer(dnsName);
						sb1.append("\\");
						sb1.append(wUserName);
						wUserName = sb1.toString();
					}

					HashMap winProps = PersistenceHandler.getWindowsDomainProperties(dcResId);
					String userName = (String)winProps.get("USERNAME");
					String iUserPass = (String)winProps.get("USERPASSWORD");

					String resultStr = "";
					StringBuffer sb = new StringBuffer(domainName);
					sb.append("\\");
					sb.append(appPoolAccName);
					String resetUserName = sb.toString();

					StringBuffer sb1 = new StringBuffer(domainName);
                        		sb1.append("\\");
                        		sb1.append(userName);
					String iDnPrincipalName = sb1.toString();

					String command=null, cmdWoPwd = null;

					if(wUserName != null && wPassword != null) {
                                		// Lists the pools whose process identity is
                                		// DOMAIN\account, printing only pool names, and runs on
                                		// the host through RemCom with the chosen credentials.
                                		command = filePath + " \\\\" + dnsName + " /user:"+wUserName+" /pwd:"+wPassword+ " \""+appCmd + "\" \"list\" \"apppool\" \"/text:APPPOOL.NAME\" \"/processModel.userName:"+resetUserName+"\"";
						cmdWoPwd = filePath + " \\\\"+ dnsName + " /user:"+wUserName+" /pwd:*******"+ " \""+appCmd+ "\" \"list\" \"apppool\" \"/text:APPPOOL.NAME\" \"/processModel.userName:"+resetUserName+"\"";
                            		}
					else {
                                		command = filePath + " \\\\" +dnsName+" /user:"+iDnPrincipalName+ " /pwd:" +iUserPass+" \""+appCmd + "\" \"list\" \"apppool\" \"/text:APPPOOL.NAME\" \"/processModel.userName:"+resetUserName+"\"";
                                		cmdWoPwd = filePath + " \\\\" +dnsName+" /user:"+iDnPrincipalName+" /pwd:*******"+ " \""+appCmd + "\" \"list\" \"apppool\" \"/text:APPPOOL.NAME\" \"/processModel.userName:"+resetUserName+"\"";
                            		}
					log.log(Level.FINEST, "Going to execute the command to list the apppools");
 					log.log(Level.FINEST, "{0}", cmdWoPwd);

                            		resultStr = execProcess(cmdId,command,true);
                            		log.log(Level.FINEST, "Result of the command : {0}",resultStr);

					ArrayList<String> appPoolList = null;

					// Pool names are parsed only when the output contains the list-start marker.
					// Without it, nothing is changed for this row, but the row is still deleted.
					if(resultStr.indexOf("__PMP__LIST__START__") != -1) {
						appPoolList = ServiceAccountUtils.getAppPoolList(resultStr);
					}
					if(appPoolList != null && !appPoolList.isEmpty()) {

						// The new password is read from storage for the pool account rather than
						// passed in by the caller.
						Long passwdId = PersistenceHandler.getPasswordId(appPoolAccId);
					        String inewPassword = PersistenceHandler.getPassword(passwdId);
	
						for(String appPoolName : appPoolList) {

							HashMap<String,String> resultMap = new HashMap<String,String>();
							// The process id advances before each appcmd run. The list runs at
							// 1510; with restart on, the first pool's set is 1511, stop 1512 and
							// start 1513, and the second pool's set is 1514.
							cmdId++;

							if(wUserName != null && wPassword != null) {
                                				// One appcmd set config call sets identityType to
                                				// SpecificUser, along with the user name and
                                				// password, for the named pool.
                                				command = filePath + " \\\\" + dnsName + " /user:"+wUserName+" /pwd:"+wPassword+ " \""+appCmd + "\" \"set\" \"config\" \"/section:applicationPools\" \"/[name='"+appPoolName+"'].processModel.identityType:SpecificUser\" \"/[name='"+appPoolName+"'].processModel.userName:"+resetUserName+" \"/[name='"+appPoolName+"'].processModel.password:"+inewPassword+"\"";
								cmdWoPwd = filePath + " \\\\"+ dnsName + " /user:"+wUserName+" /pwd:*******"+ " \""+appCmd + "\" \"set\" \"config\" \"/section:applicationPools\" \"/[name='"+appPoolName+"'].processModel.identityType:SpecificUser\" \"/[name='"+appPoolName+"'].processModel.userName:"+resetUserName+" \"/[name='"+appPoolName+"'].processModel.password:*******\"";
                            				}
							else {
                                				command = filePath + " \\\\" +dnsName+" /user:"+iDnPrincipalName+ " /pwd:" +iUserPass+ " \""+appCmd + "\" \"set\" \"config\" \"/section:applicationPools\" \"/[name='"+appPoolName+"'].processModel.identityType:SpecificUser\" \"/[name='"+appPoolName+"'].processModel.userName:"+resetUserName+" \"/[name='"+appPoolName+"'].processModel.password:"+inewPassword+"\"";
								cmdWoPwd = filePath + " \\\\" +dnsName+" /user:"+iDnPrincipalName+" /pwd:*******"+ " \""+appCmd + "\" \"set\" \"config\" \"/section:applicationPools\" \"/[name='"+appPoolName+"'].processModel.identityType:SpecificUser\" \"/[name='"+appPoolName+"'].processModel.userName:"+resetUserName+" \"/[name='"+appPoolName+"'].processModel.password:*******\"";
                            				}
							log.log(Level.FINEST, "Going to execute the command to reset the apppool account");
				                        log.log(Level.FINEST, "{0}", cmdWoPwd);

				                            resultStr = execProcess(cmdId,command,true);
				                            log.log(Level.FINEST, "Result of the command : {0}",resultStr);
							    // "Applied configuration" in the output marks the reset as
							    // SUCCESS; any other output, including "NA", marks it FAILED.
							    if(resultStr != null && resultStr.indexOf("Applied configuration") != -1) {
							    	resultMap.put("RESET","SUCCESS");
							    }
							    else {
							    	resultMap.put("RESET","FAILED");
							    }
							    // With restart enabled, the pool is stopped and then started
							    // regardless of the set and stop outcomes. A stop counts as a
							    // success if the pool was already stopped.
							    if(isRestartAppPool) {

								cmdId++;
								if(wUserName != null && wPassword != null) {
                                					command = filePath + " \\\\" + dnsName + " /user:"+wUserName+" /pwd:"+wPassword+ " \""+appCmd + "\" \"stop\" \"apppool\" \"/APPPOOL.NAME:"+appPoolName+"\"";
									cmdWoPwd = filePath + " \\\\"+ dnsName + " /user:"+wUserName+" /pwd:*******"+ " \""+appCmd + "\" \"stop\" \"apppool\" \"/APPPOOL.NAME:"+appPoolName+"\"";
                            					}
								else {
                                					command = filePath + " \\\\" +dnsName+" /user:"+iDnPrincipalName+ " /pwd:" +iUserPass+ " \""+appCmd + "\" \"stop\" \"apppool\" \"/APPPOOL.NAME:"+appPoolName+"\"";
									cmdWoPwd = filePath + " \\\\" +dnsName+" /user:"+iDnPrincipalName+" /pwd:*******"+ " \""+appCmd + "\" \"stop\" \"apppool\" \"/APPPOOL.NAME:"+appPoolName+"\"";
                            					}
								log.log(Level.FINEST, "Going to execute the command to stop the apppool");
                        					log.log(Level.FINEST, "{0}", cmdWoPwd);

                            					resultStr = execProcess(cmdId,command,true);
                            					log.log(Level.FINEST, "Result of the command : {0}",resultStr);
								if(resultStr != null && (resultStr.indexOf("successfully stopped") != -1 || resultStr.indexOf("already stopped") != -1)) {
                                                    				resultMap.put("STOP","SUCCESS");
								}
                                                    		else {
                                                    			resultMap.put("STOP","FAILED");
                                                    		}
								cmdId++;
								if(wUserName != null && wPassword != null) {
                                					command = filePath + " \\\\" + dnsName + " /user:"+wUserName+" /pwd:"+wPassword+ " \""+appCmd + "\" \"start\" \"apppool\" \"/APPPOOL.NAME:"+appPoolName+"\"";
									cmdWoPwd = filePath + " \\\\"+ dnsName + " /user:"+wUserName+" /pwd:*******"+ " \""+appCmd + "\" \"start\" \"apppool\" \"/APPPOOL.NAME:"+appPoolName+"\"";
                            					}
								else {
                                					command = filePath + " \\\\" +dnsName+" /user:"+iDnPrincipalName+ " /pwd:" +iUserPass+ " \""+appCmd + "\" \"start\" \"apppool\" \"/APPPOOL.NAME:"+appPoolName+"\"";
									cmdWoPwd = filePath + " \\\\" +dnsName+" /user:"+iDnPrincipalName+" /pwd:*******"+ " \""+appCmd + "\" \"start\" \"apppool\" \"/APPPOOL.NAME:"+appPoolName+"\"";
                            					}
								log.log(Level.FINEST, "Going to execute the command to start the apppool");
                        					log.log(Level.FINEST, "{0}", cmdWoPwd);

                            					resultStr = execProcess(cmdId,command,true);
                            					log.log(Level.FINEST, "Result of the command : {0}",resultStr);
                                                    		if(resultStr != null && resultStr.indexOf("successfully started") != -1) {
                                                    			resultMap.put("START","SUCCESS");
                                                    		}
                                                    		else {
                                                    			resultMap.put("START","FAILED");
                                                    		}

							    }
				                            // Status is written per pool with the result map,
				                            // which holds RESET and, when restarting, STOP and
				                            // START.
				                            ServiceAccountUtils.updateAppPoolResetStatus(memberResId,resultMap,appPoolAccId,appPoolName,isRestartAppPool,loginName,ipAddress,dcResourceName);
							}
						// Mail is sent only if the task row names mail ids or user ids; each
						// stored string is turned into a list by
						// ServiceAccountUtils.getArrayListfromString.
						if(mailIds != null || userIds != null) {
                                                PasswordRotationDetails iPwdDetails = new PasswordRotationDetails();
                                                	if(mailIds != null) {
								ArrayList mailList = ServiceAccountUtils.getArrayListfromString(mailIds,false);
                                                      iPwdDetails.setUserMailIds(mailList);
                                                	}
							if(userIds != null) {
								ArrayList userList = ServiceAccountUtils.getArrayListfromString(userIds,true);
                                                      iPwdDetails.setUserIdsToNotify(userList);
                                                	}
                                                	iPwdDetails.addAppPoolAccountDetails(dcResourceName,appPoolAccName);
                                                	ServiceAccountReset.sendAssociatedAppPoolMail(iPwdDetails,dcResourceName,appPoolAccName);
						}
					}
					cmdId++;
					// The processed row is deleted by its APPPOOLTASKID even when no pools were
					// found or a command failed, so within this task a row is tried once.
					dObj.deleteRows("Ptrx_AppPoolResetTasks",new Criteria(new Column("Ptrx_AppPoolResetTasks","APPPOOLTASKID"),taskId,0));
					PersistenceHandler.update(dObj);
				}
				// This re-query decides whether another pass runs.
				DataObject daObj = PersistenceHandler.getObjects("Ptrx_AppPoolResetTasks",new Criteria(new Column("Ptrx_AppPoolResetTasks","RESOURCEID"),memberResId,0));
				if(daObj.containsTable("Ptrx_AppPoolResetTasks")) {
					dataAvailable  = true;
				}
				else {
					dataAvailable  = false;
				}
			} while(dataAvailable);
                }catch(Exception ex){
                        ex.printStackTrace();
                    }
            }
                                 
			}, 1, TimeUnit.SECONDS);
			}	
			

/**
 * Lists the user accounts on a resource with scripts\listuseraccounts.vbs, or its non-ASCII
 * variant, and passes the output to ADUserGroupsSync.addAccount. The work runs one second later on
 * accountScheduler, and the caller gets no result back.
 */
public static void addAccountAsync(String userName, String domainName, String resourceName, String ipAddress, String loginName, String password) throws Exception {

final String fUserName = userName;
final String fDomainName = domainName;
final String fResourceName = resourceName;
final String fIpaddress = ipAddress;
final String fLoginName = loginName;
final String fPassword = password;
final int timeout = PMPUtils.getScriptTimeOut();
 String organizationId = MSPUtil.getOrgIdFromThreadLocal();
final String isMSPUser = PMPThreadLocal.getIsMSPUser();
final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();

		 accountScheduler.schedule(new Runnable() {

                public void run() {
                	log.log(Level.FINEST,"Entering into account addition thread");
if(MSPUtil.isMSPEnabled){
	PMPThreadLocal.setIsClientCall("true");
	PMPThreadLocal.setSkipOrganizationFilter("false");
	PMPThreadLocal.setOrganization(organizationId);
	PMPThreadLocal.setIsMSPUser(isMSPUser);
	PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
	}
		Long cmdId = new Long((long)(Math.random()));
		// If domainName, resourceName, loginName or password is null, the task does nothing,
		// including not clearing the thread-local settings.
		if(fDomainName != null && fResourceName != null && fLoginName != null && fPassword != null)
		{
			String resultStr = "";
			String fileName = "listuseraccounts.vbs";
			// double quotes in the password are replaced with the PMP_DQ_CHAR token before being passed to the script
			String quoteReplacedfPassword = fPassword.replaceAll("\"", "PMP_DQ_CHAR");
			String filePath = System.getProperty("server.dir") + File.separator+"scripts"+File.separator+fileName;
			// The non-ASCII variant is chosen by the system property listuseraccount.nonascii,
			// which defaults to false.
			boolean isNonAscii = Boolean.parseBoolean(System.getProperty("listuseraccount.nonascii","false"));
			String command = null, cmdWoPwd = null;
		
			String logName = fLoginName;
            log.log(Level.FINEST, "loginName received : {0}",logName);
            // A login without a backslash gets the lower-cased domain as prefix; "Admin" with
            // domain "CORP" becomes "corp\Admin", while "CORP\Admin" passes unchanged.
            if(!fLoginName.contains("\\")) {
                logName = fDomainName.toLowerCase()+"\\"+fLoginName;
            }
            log.log(Level.FINEST, "loginName for command : {0}",logName);

			if(isNonAscii) {
				String nonAsciifileName = "listuseraccountsnonascii.vbs";
				String nonAsciifilePath = System.getProperty("server.dir") + File.separator+"scripts"+File.separator+nonAsciifileName;
				// The temporary file is named users__accounts__<millis>.txt in the scripts
				// directory. The quoted path goes to the script and the unquoted path to
				// execProcess, which waits for the exit, reads the file and deletes it.
				String tempFileName = "users__accounts__"+System.currentTimeMillis()+".txt";
				String tempFile = "\""+System.getProperty("server.dir") + File.separator+"scripts"+File.separator+tempFileName+"\"";
				command = "cscript //NoLogo //T:"+timeout+" \""+ nonAsciifilePath+"\" "+fResourceName+" "+logName+" \""+quoteReplacedfPassword+"\" "+tempFile;
				cmdWoPwd = "cscript //NoLogo //T:"+timeout+" \""+ nonAsciifilePath+"\" "+fResourceName+" "+logName+" \"*****\" "+tempFile;
				log.log(Level.FINEST, "Command to execute : {0}",cmdWoPwd);
				String tempFileWOQuot = System.getProperty("server.dir") + File.separator+"scripts"+File.separator+tempFileName;
				resultStr = execProcess(cmdId,command,true,false,false,tempFileWOQuot);
			} else {		
				command = "cscript //NoLogo //T:"+timeout+" \""+ filePath+"\" "+fResourceName+" "+logName+" \""+quoteReplacedfPassword+"\"";	
				cmdWoPwd = "cscript //NoLogo //T:"+timeout+" \""+ filePath+"\" "+fResourceName+" "+logName+" \"*****\"";
				log.log(Level.FINEST, "Command to execute : {0}",cmdWoPwd);
				resultStr = execProcess(cmdId,command,true);
			}

			log.log(Level.FINEST, "Result of the command : {0}",resultStr);
		try{
				ADUserGroupsSync.addAccount(fUserName, fResourceName, fIpaddress, resultStr);				
				
				String reason = "";
				String opType = AuditConstants.accountAdded;
				if(resultStr != null && resultStr.indexOf("ACCOUNT_NAME")!=-1){
					reason= I18N.getMsg("java.ProcessUtil.Account__added_successfully");
				}
				else {
					opType=I18N.getMsg("java.ProcessUtil.Account_Addition_Failed");
					reason = I18N.getMsg("java.ProcessUtil.Reason__resultStr",resultStr);
                                        
				}

		}catch(Exception ex){
			log.log(Level.INFO,"Error occurred while adding account to the resource  : ",fResourceName);
			log.log(Level.INFO,"Exception Trace : ",ex.getStackTrace());
		}
		finally{
			// The thread-local client settings are cleared after the add, whether it succeeded or
			// threw.
			PMPThreadLocal.clearClientThreadSettings();
		}
		cmdId++;
	}
    }
			}, 1, TimeUnit.SECONDS);
			}

/**
 * Runs the same listing as addAccountAsync, but on the calling thread. It returns a Hashtable
 * whose STATUS is SUCCESS, ACCOUNTS_ALREADY_EXISTS or FAILURE, plus message entries. With
 * isPasswdReset, each newly added account gets a generated password pushed through
 * ChangeRemotePassword, and the outcomes are reported under RESETSUCCESS and RESETFAILED.
 */
public static Hashtable addAccountSync(String userName, String domainName, String resourceName, String ipAddress, String loginName, String password,boolean isPasswdReset) throws Exception {
					final int timeout = PMPUtils.getScriptTimeOut();
					Hashtable responsehash = new Hashtable();
					log.log(Level.FINEST,"Entering into account addition thread");
					Long cmdId = new Long((long)(Math.random()));
					if(domainName != null && resourceName != null && loginName != null && password != null){
						String resultStr = "";
						String fileName = "listuseraccounts.vbs";
						String filePath = System.getProperty("server.dir") + File.separator+"scripts"+File.separator+fileName;
						boolean isNonAscii = Boolean.parseBoolean(System.getProperty("listuseraccount.nonascii","false"));
						String command = null, cmdWoPwd = null;
		
						String logName = loginName;
			            log.log(Level.FINEST, "loginName received : {0}",logName);
			            if(!loginName.contains("\\")) {
			                logName = domainName.toLowerCase()+"\\"+loginName;
			            }
			            log.log(Level.FINEST, "loginName for command : {0}",logName);
			
						if(isNonAscii) {
							String nonAsciifileName = "listuseraccountsnonascii.vbs";
							String nonAsciifilePath = System.getProperty("server.dir") + File.separator+"scripts"+File.separator+nonAsciifileName;
							String tempFileName = "users__accounts__"+System.currentTimeMillis()+".txt";
							String tempFile = "\""+System.getProperty("server.dir") + File.separator+"scripts"+File.separator+tempFileName+"\"";
							// Unlike the asynchronous version, the password goes to the script
							// with its double quotes unreplaced.
							command = "cscript //NoLogo //T:"+timeout+" \""+ nonAsciifilePath+"\" "+resourceName+" "+logName+" \""+password+"\" "+tempFile;
							cmdWoPwd = "cscript //NoLogo //T:"+timeout+" \""+ nonAsciifilePath+"\" "+resourceName+" "+logName+" \"*****\" "+tempFile;
							log.log(Level.FINEST, "Command to execute : {0}",cmdWoPwd);
							String tempFileWOQuot = System.getProperty("server.dir") + File.separator+"scripts"+File.separator+tempFileName;
							resultStr = execProcess(cmdId,command,true,false,false,tempFileWOQuot);
						} 
						else {	
							filePath = System.getProperty("server.dir") + File.separator+"scripts"+File.separator+fileName;			
							command = "cscript //NoLogo //T:"+timeout+" \""+ filePath+"\" "+resourceName+" "+logName+" \""+password+"\"";	
							cmdWoPwd = "cscript //NoLogo //T:"+timeout+" \""+ filePath+"\" "+resourceName+" "+logName+" \"*****\"";	
							log.log(Level.FINEST, "Command to execute : {0}",cmdWoPwd);
							resultStr = execProcess(cmdId,command,true);
						}
						log.log(Level.FINEST, "Result of the command : {0}",resultStr);
						try {
							StringBuffer result=ADUserGroupsSync.addAccount(userName, resourceName, ipAddress, resultStr);
							String reason = "";
							// Success is judged by the ACCOUNT_NAME marker in the script output;
							// the text returned by addAccount is then used as the list of added
							// accounts.
							if(resultStr != null && resultStr.indexOf("ACCOUNT_NAME")!=-1){
								reason= I18N.getMsg("java.ProcessUtil.Account__added_successfully");
								ArrayList<String> successAccounts = new ArrayList<String>();
								ArrayList<String> failedAccounts = new ArrayList<String>();
								// The returned text is a comma-separated account list unless it is
								// "-". The split trims spaces around commas, so "alice ,
								// bob,carol" gives alice, bob and carol. Each account gets a
								// password generated from its own policy.
								if(isPasswdReset && result != null && !result.toString().trim().equals("-")){
									Long resourceId = PersistenceHandler.getResourceId(resourceName,null);
									List<String> items = Arrays.asList(result.toString().split("\\s*,\\s*"));
									for(String accountName: items)
									{
										Long accountId = PersistenceHandler.getAccountId(resourceId,accountName);
										Long accPolicyId = ResourceUtils.getAccountPolicyId(accountId);
										String newPassword = PasswordGenerator.generatePassword(accPolicyId);
										String status=ChangePassword.ChangeRemotePassword(resourceName, accountName, newPassword, I18NUtil.getMsg("java.utils.DiscoveryUtils.Password_Reset_while_auto_discovery"), "remote", userName, ipAddress, "false");
										// Entries are encoded with ##___## separators:
										// "srv01##___##alice" for a success and
										// "srv01##___##bob##___##<status>" for a failure with the
										// returned status.
										if("SUCCESS".equals(status))
											successAccounts.add(resourceName+"##___##"+accountName);
										else
											failedAccounts.add(resourceName+"##___##"+accountName+"##___##"+status);
									}
								}
								responsehash.put("STATUS","SUCCESS");
								// "-" turns the status into ACCOUNTS_ALREADY_EXISTS and appends
								// the localized no-new-accounts text to the result used in the
								// success message.
								if(result != null && result.toString().equals("-")){
									responsehash.put("STATUS","ACCOUNTS_ALREADY_EXISTS");
									result.append(I18N.getMsg("java.discoveryutils.No_new_accounts_found"));
								}
								responsehash.put("SUCCESSMESSAGE", DiscoveryUtils.getSuccessMessage(resourceName,"Windows",result.toString()));
								if(isPasswdReset) {
									if(successAccounts!=null && successAccounts.size()>0)
										responsehash.put("RESETSUCCESS", DiscoveryUtils.constructResetStatus(successAccounts, true));
									if(failedAccounts!=null && failedAccounts.size()>0)
										responsehash.put("RESETFAILED", DiscoveryUtils.constructResetStatus(failedAccounts, false));
								}
							}
							else {
								// Without the marker, the whole script output becomes the error
								// reason.
								reason = I18N.getMsg("java.ProcessUtil.Reason__resultStr",resultStr);
								responsehash.put("STATUS","FAILURE");
								responsehash.put("ERRORMESSAGE",DiscoveryUtils.getErrorMessage(resourceName,reason));
								responsehash.put("ERRORTEXT", reason);	
							}
						}catch(Exception ex){
							log.log(Level.INFO,"Error occurred while adding account to the resource  : ",resourceName);
							log.log(Level.INFO,"Exception Trace : ",ex.getStackTrace());
							// Any exception while adding or resetting turns the whole response
							// into FAILURE with a generic message, even if some passwords were
							// already changed.
							responsehash.put("STATUS", "FAILURE");
							responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName,"Error occurred while fetching accounts to the resource"));
							responsehash.put("ERRORTEXT", I18NUtil.getMsg("java.GroupAccountDiscoveryTask.Err_Msg"));
						}
						cmdId++;
						return responsehash;
					}
					// This is reached only when one of the four required inputs is null.
					responsehash.put("STATUS", "FAILURE");
					responsehash.put("ERRORMESSAGE", DiscoveryUtils.getErrorMessage(resourceName,I18N.getMsg("java.GroupAccountDiscoveryTask.Err_Msg")));
					responsehash.put("ERRORTEXT", I18NUtil.getMsg("java.GroupAccountDiscoveryTask.Err_Msg"));
					return responsehash;
				}
    
/**
 * Lists service accounts through scripts\listserviceaccounts.vbs, with the lower-cased domain as
 * the last argument. It then registers them with addAccount and addServiceAccountMapping under a
 * name built from the domain. The work runs one second later on SERVICEACCOUNTSCHEDULER.
 */
public static void addServiceAccountAsync(String userName, String domainName, String resourceName, String domainController, String ipAddress, String loginName, String password) throws Exception {

final String fUserName = userName;
final String fDomainName = domainName;
final String fResourceName = resourceName;
// The name is built from the upper-cased domain, " - " and the localized label, for example "CORP
// - <label>". A null domainName throws here on the caller's thread, before scheduling.
final String fDomainController = domainName.toUpperCase()+" - "+I18N.getMsg("java.PciReportUtil.Domain_Controller");
final String fIpaddress = ipAddress;
final String fLoginName = loginName;
final String fPassword = password;
final int timeout = PMPUtils.getScriptTimeOut();
 String organizationId = MSPUtil.getOrgIdFromThreadLocal();
final String isMSPUser = PMPThreadLocal.getIsMSPUser();
final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();

		 SERVICEACCOUNTSCHEDULER.schedule(new Runnable() {

                public void run() {
                	log.log(Level.FINEST,"Entering into account addition thread");
if(MSPUtil.isMSPEnabled){
	PMPThreadLocal.setIsClientCall("true");
	PMPThreadLocal.setSkipOrganizationFilter("false");
	PMPThreadLocal.setOrganization(organizationId);
	PMPThreadLocal.setIsMSPUser(isMSPUser);
	PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
	}
		Long cmdId = new Long((long)(Math.random()));
		if(fDomainName != null && fResourceName != null && fLoginName != null && fPassword != null)
		{
			String resultStr = "";
			String fileName = "listserviceaccounts.vbs";
			String filePath = System.getProperty("server.dir") + File.separator+"scripts"+File.separator+fileName;
		
			String logName = fLoginName;
            log.log(Level.FINEST, "loginName received : {0}",logName);
            if(!fLoginName.contains("\\")) {
                logName = fDomainName.toLowerCase()+"\\"+fLoginName;
            }
            log.log(Level.FINEST, "loginName for command : {0}",logName);

                String command = "cscript //NoLogo //T:"+timeout+" \""+ filePath+"\" "+fResourceName+" "+logName+" \""+fPassword+"\" "+fDomainName.toLowerCase();
				
			String cmdWoPwd = "cscript //NoLogo //T:"+timeout+" \""+ filePath+"\" "+fResourceName+" "+logName+" \"*****\" "+fDomainName.toLowerCase();

                        log.log(Level.FINEST, "Command to execute : {0}",cmdWoPwd);

			resultStr = execProcess(cmdId,command,true);

			log.log(Level.FINEST, "Result of the command : {0}",resultStr);

		try{
				// addAccount gets the built name as the resource, plus the real resource name and
				// domain; the mapping is then recorded from the same script output.
				ADUserGroupsSync.addAccount(fUserName, fDomainController, fIpaddress, resultStr, fResourceName, fDomainName, true);
				ServiceAccountUtils.addServiceAccountMapping(fUserName, fIpaddress, fResourceName, resultStr, fDomainController, fDomainName);

				String reason = "";
				String opType = AuditConstants.accountAdded;
				if(resultStr != null && resultStr.indexOf("SERVICE_ACCOUNT_NAME")!=-1){
					reason= I18N.getMsg("java.ProcessUtil.Account__added_successfully");
				}
				else {
					opType=I18N.getMsg("java.ProcessUtil.Account_Addition_Failed");
					reason = I18N.getMsg("java.ProcessUtil.Reason__resultStr",resultStr);
					}

		}catch(Exception ex){
			log.log(Level.INFO,"Error occurred while adding service account to the resource  : ",fDomainController);
			log.log(Level.INFO,"Exception Trace : ",ex.getStackTrace());
		}
		finally{
			PMPThreadLocal.clearClientThreadSettings();
		}
		cmdId++;
	}
    }
			}, 1, TimeUnit.SECONDS);
			}

/**
 * Runs rubyrep's replicate command with the bundled JRuby and the replication conf file under
 * conf, logs all output, and blocks until the process exits. ProcessBuilder receives each argument
 * separately, so paths with spaces are not split.
 */
public static void execRubyrepProcess(Long id,String serverHome) {
        BufferedReader br = null;
        BufferedReader br1 = null;
        Process proc = null;
        try {
        	List<String> cmds=new ArrayList<String>();
        	if(ClientUtil.isWindows) {
        		cmds.add(serverHome+"\\rubyrep\\jruby\\bin\\jruby.exe");
        	} else {
        		cmds.add(serverHome+"/rubyrep/jruby/bin/jruby");
        	}
        	cmds.add("--server");
        	cmds.add(serverHome+File.separator+"rubyrep"+File.separator+"bin"+File.separator+"rubyrep");
        	cmds.add("replicate");
        	cmds.add("-c");
        	cmds.add(serverHome+File.separator+"conf"+File.separator+"pmp_rr.conf");
			ProcessBuilder pb=new ProcessBuilder(cmds);
			
			Map<String, String> environ = pb.environment();
			// On Windows, PATH is taken from this JVM's environment and extended with the bundled
			// jre bin directory. JAVA_HOME is set on every platform.
			if(ClientUtil.isWindows) {
				String path = environ.get("PATH");
				path = System.getenv("PATH");
				path = path+serverHome+File.separator+"jre"+File.separator+"bin";
				environ.put("PATH", path);
			}
			environ.put("JAVA_HOME",serverHome+File.separator+"jre"+File.separator);
			
            proc = pb.start();
            if (id != null) {
                addProcess(id, proc);
            }

            // stdout is read to the end before stderr is opened.
            br = new BufferedReader(new InputStreamReader(proc.getInputStream()));

            String str = br.readLine();
            while (str != null) {            	
            	// A "Starting replication" line, in any case, resets HAUtils.repStartCount to 0.
            	if(str.equalsIgnoreCase("Starting replication")) {
            		HAUtils.repStartCount = 0;
            	}
            	// Lines that mention INSERT, UPDATE or DELETE in any case go to FINER, which keeps
            	// per-row replication traffic out of the INFO log; other lines are logged at INFO.
            	if((str.toUpperCase().indexOf("INSERT")==-1) && (str.toUpperCase().indexOf("UPDATE") == -1) && (str.toUpperCase().indexOf(("DELETE"))==-1)) {
            		log.log(Level.INFO,"rubyrep process output: " + str);
            	} else  {
            		log.log(Level.FINER,"rubyrep process output: " + str);
            	}
                str = br.readLine();                
            }
            

            br1 = new BufferedReader(new InputStreamReader(proc.getErrorStream()));

            str = br1.readLine();
            while (str != null) {
            	if((str.toUpperCase().indexOf("INSERT")==-1) && (str.toUpperCase().indexOf("UPDATE") == -1) && (str.toUpperCase().indexOf(("DELETE"))==-1)) {
            		log.log(Level.INFO,"rubyrep process error: " + str);
            	} else  {
            		log.log(Level.FINER,"rubyrep process error: " + str);
            	}
                str = br1.readLine();
            }
            
            proc.waitFor();
            
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception occurred while executing the command : {0} ", ex.getMessage());
            ex.printStackTrace();
        } finally {
            // With a non-null id, HAUtils.stopRubyrepProcess runs whenever the process ends,
            // normally or by exception, before the process is untracked; with a null id it is not
            // called.
            if (id != null) {
            	HAUtils.stopRubyrepProcess();
                removeProcess(id, proc);                
                cmdStartTimes.remove(proc);
            }

            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                    log.log(Level.SEVERE, "Exception occurred while closing the buffered reader");
                }
            }
            if (br1 != null) {
                try {
                    br1.close();
                } catch (Exception ex) {
                    log.log(Level.SEVERE, "Exception occurred while closing the reader ");
                }
            }
                      
            
        }
    }
	
/**
 * Reports whether a non-empty process list is registered under id; it does not ask the processes
 * whether they are still running. An id killed by killProcesses has no list and gives false, and
 * an id whose processes have all finished has an empty list and also gives false.
 */
public static boolean checkProcessAlive(Long id)
{
			try{
			        List procList = (List)processMap.get(id);
			        if(procList == null) {
			        	log.log(Level.INFO,"No Process List for {0}",id);
			        	return false;
			        }
			        int size = procList.size();
			        if(size == 0) {
			        	log.log(Level.INFO,"Process List is empty for {0}",id);
			        	return false;
			        }
			        return true;
			    	}catch(Exception ex){
			    		log.log(Level.INFO,ex.getMessage());
			    		log.log(java.util.logging.Level.FINEST,ex.getMessage(), ex);
			    	}
		return false;
	}
}

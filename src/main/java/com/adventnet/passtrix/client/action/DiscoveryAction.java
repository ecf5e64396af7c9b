/*
 * Handles a web request that creates resource discovery work. It reads and normalizes scan
 * settings, target profiles, optional AWS keys and notification choices from request parameters.
 * The discovery type then selects one of four paths: one immediate single-host task, an
 * address-range task, an AWS account task, or tasks built from an uploaded import file. Each path
 * stores records through DiscoveryUtils or DiscoveryScheduleUtils and adds immediate tasks to
 * DiscoveryService.waitingQueue. A non-empty schTaskId also creates a recurring schedule. Most
 * completed paths write an audit entry and register mail or admin notifications before replying
 * through WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryScheduleClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryScheduleUtils;
import com.adventnet.passtrix.discovery.DiscoveryService;
import com.adventnet.passtrix.discovery.DiscoveryTaskDetails;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.protocol.ip.internal.IpUtil;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Declares no fields, so each call shares state with other requests only through
 * DiscoveryService.waitingQueue and the persistence utilities.
 */
public class DiscoveryAction extends Action
{

    /**
     * Needs an authenticated request, because getUserPrincipal() is dereferenced at once. Each
     * early rejection replies and returns before anything is stored.
     */
    public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
    	String user = request.getUserPrincipal().getName();        
    	Long userId = PersistenceHandler.getUserId(request);
       String ipAddress = ClientUtil.getRemoteHost(request);
       // When ClientUtil.isSlave is set, nothing is read or stored, and the reply carries the
       // task-addition-failed message.
       if (ClientUtil.isSlave)
       {
           WebViewAPI.sendResponse(request, response, true, I18NUserUtil.getMsg("java.client.action.DiscoveryAction.Discovery_task_addition_failed"), null);
           return;
       }
        DiscoveryTaskDetails taskDetails = new DiscoveryTaskDetails();
        String profiles[] = null;
        String region[] = null;

    	String schTask = request.getParameter("schTaskId");
    	String schName = "";
    	String discoveryType = request.getParameter("DISC_TYPE");
             String saveOrRun = request.getParameter("saveOrRun");
    	// isSave is true only for the exact value "save". It stops the address-range path from
    	// queuing an immediate run, and it is passed to the file-import path.
    	boolean isSave = false;
    	if(saveOrRun != null && "save".equals(saveOrRun))
    	{
    		isSave = true;
    	}

    	// Host and addresses are trimmed so stray whitespace does not reach task names or the
    	// address parsing below.
    	String host = request.getParameter("HOST");
    	if (host != null)
    	{
    	    host=host.trim();
    	}

    	String startAddress = request.getParameter("START_ADDR");
            if(startAddress !=null){
              startAddress  =startAddress.trim();
            }
    	String endAddress = request.getParameter("END_ADDR");
            if (endAddress !=null){
             endAddress =endAddress.trim();
            }
    	String timeOut = request.getParameter("TIMEOUT");
            if(timeOut != null){
                timeOut = timeOut.trim();
            }
        String modeLinux = request.getParameter("LINUX_MODE_TYPE");
        String AwsAccount = request.getParameter("RESOURCENAME");
        String AccessKey = null;
        String SerectKey = null;
        // aws_user_rbutton picks the credential source. "manual" takes the keys as typed,
        // "frompmp" loads them from stored accounts, and any other value or a missing one leaves
        // both keys null.
        String temp = request.getParameter("aws_user_rbutton");
        if(temp != null){
            switch(temp){
                case "manual":
                    AccessKey = request.getParameter("ACCESSKEY");
                    if(AccessKey != null){
                        AccessKey = AccessKey.trim();
                    }
                    SerectKey = request.getParameter("SERECTKEY");
                    if(SerectKey != null){
                        SerectKey = SerectKey.trim();
                    }
                    break;
                case "frompmp":
                    // All three ids must be numeric, because Long.parseLong throws
                    // NumberFormatException on null or bad text and ends execute. Each key is read
                    // from its stored password only when the resource's OS type maps to the
                    // "awsiam" sync type; otherwise both keys stay null.
                    Long accesskeyResId = Long.parseLong(request.getParameter("aws_Dis_SysName"));
                    Long accesskeyAccId = Long.parseLong(request.getParameter("aws_Acc_accName"));
                    Long serrectkeyAccId = Long.parseLong(request.getParameter("aws_Sec_accName"));
                    if (accesskeyResId != null && accesskeyAccId != null && serrectkeyAccId != null) {
                            String sysType = PersistenceHandler.getOSType(new Long(accesskeyResId));
                            String syncType = ResourceUtils.getSyncType(sysType);
                            if ("awsiam".equals(syncType)) {
                                Long passwdId = PersistenceHandler.getPasswordId(accesskeyAccId);
                                AccessKey = PersistenceHandler.getPassword(passwdId);
                            }
                            if ("awsiam".equals(syncType)) {
                                Long passwdId = PersistenceHandler.getPasswordId(serrectkeyAccId);
                                SerectKey = PersistenceHandler.getPassword(passwdId);
                            }
                        }
                    break;
                default:
                    break;
            }
        }
        // Empty or zero timeouts become 5, and other values are parsed and capped at 300. For
        // example, "0075" becomes "75" and "500" becomes "300". Non-numeric text throws
        // NumberFormatException.
        if(timeOut == null || timeOut.equals("") || timeOut.equals("0")){
            timeOut = "5";
        }
        else{
            timeOut = Long.toString(Long.parseLong(timeOut));
            if(Long.parseLong(timeOut) > 300){
                timeOut = "300";
            }
        }
        String retries = request.getParameter("RETRIES");
        if(retries != null){
            retries = retries.trim();
        }
        // A missing or blank retry count becomes 0 and anything above 5 is cut to 5, so "9" is
        // stored as 5.
        if(retries == null || retries.equals("")){
            retries = "0";
        }
        if(Long.parseLong(retries)>5){
            retries = "5";
        }
        // The Telnet port is parsed with Long.parseLong when the task is filled in, so it must be
        // present and numeric.
        String telnetPort = request.getParameter("Telnet_Port");
        // profileType chooses which profile list to read (2 SNMP, 3 VMware, 4 Linux, 5 AWS) and is
        // also stored as the task's discoveryType.
        int profileType = Integer.parseInt(request.getParameter("profileType"));
        if(profileType == 2){
            profiles = AuthorizationUtil.getParameterValues(request, "SNMP_PROFILES");
        } else if(profileType == 3){
            profiles = AuthorizationUtil.getParameterValues(request, "VMWARE_PROFILES");
        }
        else if (profileType == 4)
        {
            // Linux Telnet mode ignores any profiles the user picked and uses the single profile
            // id from DiscoveryUtils.getLinuxDiscoveryProfileId().
            if("linuxTelnetMode".equals(modeLinux)){
                String linux_static_profile = DiscoveryUtils.getLinuxDiscoveryProfileId().toString();
                if (!"".equals(linux_static_profile)){
                       profiles = new String[1];
                       profiles[0] = linux_static_profile;
                }
            }else{
                    profiles = AuthorizationUtil.getParameterValues(request, "LINUX_PROFILES");
                }
        }
        else if (profileType == 5){
            profiles = AuthorizationUtil.getParameterValues(request, "AWS_PROFILES");
            region = AuthorizationUtil.getParameterValues(request, "AWS_REGION");
        }
        // Any other profileType, or a missing list, leaves profiles null and rejects the request.
        // AWS is exempt because its targets come from the account and the selected regions.
        if(profiles == null && profileType != 5)
        {
            WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_Failed"), null);
            return;
        }
        // taskId 0 is a placeholder until addDiscoveryDetailsInDiscoveryTaskStatus returns the
        // stored id.
        taskDetails.taskId = 0;
        taskDetails.createdTime = System.currentTimeMillis();
        taskDetails.hostname = host;
        taskDetails.startAddress = startAddress;
        taskDetails.endAddress = endAddress;
        taskDetails.profiles = profiles;
        taskDetails.discoveryType = profileType;
        taskDetails.timeOut = Long.parseLong(timeOut);
        taskDetails.retries = Long.parseLong(retries);
        taskDetails.telnetPort = Long.parseLong(telnetPort);
        taskDetails.region = region;
        taskDetails.accesskey = AccessKey;
        taskDetails.serectkey = SerectKey;
        // With MSP enabled, organization settings are captured here so the thread that later runs
        // the queued task can apply them.
        if(MSPUtil.isMSPEnabled)
        {
        	taskDetails.orgPropsToSetInThread = MSPUtil.getAllOrgSettingsThread();
        }
        
        // actionprop, notifymailid and administartors describe notifications for immediately run
        // tasks. The schedule has its own set further down.
        Properties actionprop = new Properties();
        String[] notifymailid = null;
        String[] administartors = null;
        {
                String str = request.getParameter("PassShaOwnTy1_Hid");

                // When the owner box is "on", every user holding the Discovery feature role is
                // notified, and these recipients are listed by user id, taken from the map keys.
                if (str != null && str.equals("on")) {
                    actionprop.put("PassAccTyp4Val", "true");
                    Map<Long, String[]> TAusers = PMPUserUtil.getUsersWithRole ( Roles.FeatureRole.get("Discovery").roleName, MSPUtil.isMSPEnabled );                    
                    administartors = new String [TAusers.size()];
                    int i=0;
                    for(Long adminId : TAusers.keySet() )
                    {
                        administartors[i++] = adminId.toString();
                    }
                }

                str = request.getParameter("shaemailbutton_Hid");

                if (str != null && str.equals("on")) {
                    notifymailid = AuthorizationUtil.getParameterValues(request, "shamailid_Hid");

                    actionprop.put("PassUsrTyp3Val", "true");
                }
                // PassAccSet is put even when neither box is ticked.
                actionprop.put("PassAccSet", "true");
        }        
        boolean isSchedule = false;
        Long schTaskId = null;
        // A non-empty schTaskId marks the request as scheduled. Long.valueOf throws on non-numeric
        // text.
        if(schTask != null && !"".equals(schTask)){
        	isSchedule = true;
        	 schTaskId = Long.valueOf(schTask);
        	
        }
        
        Properties scheduleActionprop = new Properties();
        String[] scheduleNotifymailid = null;
        String[] scheduleAdministartors = null;
        
        HashMap<String, Object> paramValues = new HashMap<String, Object>();
        // paramValues gathers the schedule timing fields exactly as sent and is handed unchanged
        // to DiscoveryScheduleClientUtil.createSchedule.
        if(isSchedule){
        	paramValues.put("ipAddress", ipAddress);
        	paramValues.put("user", user);
        	paramValues.put("scheduleOwnerId", userId);
        	paramValues.put("scheduleType", request.getParameter("scheduleType"));
        	paramValues.put("startTimeM", request.getParameter("startTimeM"));
        	paramValues.put("startTimeH", request.getParameter("startTimeH"));
        	paramValues.put("onceStartDate", request.getParameter("onceStartDate"));
        	paramValues.put("hourlyInterval", request.getParameter("hourlyInterval"));
        	paramValues.put("hourlyStartDate", request.getParameter("hourlyStartDate"));
        	paramValues.put("dayOfMonth", request.getParameter("dayOfMonth"));

        	String str = request.getParameter("SchPassShaOwnTy1_Hid");

        	if (str != null && "on".equals(str)) {
        		scheduleActionprop.put("PassAccTyp4Val", "true");
        		Map<Long, String[]> TAusers = PMPUserUtil.getUsersWithRole(Roles.FeatureRole.get("Discovery").roleName, MSPUtil.isMSPEnabled);
        		scheduleAdministartors = new String [TAusers.size()];
        		int index =0;
        		// Schedule recipients are listed by the first entry of each user's name array, not
        		// by the id keys used for immediate tasks.
        		for(String[] userNames : TAusers.values())
        		{
        			scheduleAdministartors[index++] = userNames[0];
        		}
        	}

        	str = request.getParameter("SchShaemailbutton_Hid");

        	if (str != null && "on".equals(str)) {
        		scheduleNotifymailid = AuthorizationUtil.getParameterValues(request,"SchShamailid_Hid");

        		scheduleActionprop.put("PassUsrTyp3Val", "true");
        	}
        	scheduleActionprop.put("PassAccSet", "true");
        }
        taskDetails.user=user;
        taskDetails.ipAddress=ipAddress;
        // Runs only for an unscheduled single device. A scheduled SINGLE_DEVICE request falls
        // through to the AWS check and otherwise to the file-import path.
        if(discoveryType != null && "SINGLE_DEVICE".equals(discoveryType) && !isSchedule){
            taskDetails.discoverymode = 1;
            taskDetails.taskName = host;
            taskDetails.totalIps = 1;
            taskDetails.taskStatus = 7;
            // The status row is inserted first to obtain the task id. That id is then used for the
            // details row, the queued task and the notification key.
            taskDetails.taskId= DiscoveryUtils.addDiscoveryDetailsInDiscoveryTaskStatus(taskDetails.taskName, taskDetails.createdTime, taskDetails.discoveryType, taskDetails.timeOut, taskDetails.retries, taskDetails.telnetPort, taskDetails.discoverymode,false,userId,null);
            DiscoveryUtils.addDiscoveryDetails(taskDetails.taskId, taskDetails.createdTime, taskDetails.hostname, taskDetails.profiles, taskDetails.discoveryType, taskDetails.timeOut, taskDetails.retries, taskDetails.telnetPort,(byte)1);
            DiscoveryService.waitingQueue.add(taskDetails);
            PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.PersistenceHandler.Discovery_Task")+" : "+taskDetails.taskName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdded, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Added"));
            if(administartors != null || notifymailid != null){
                PMPNotificationUtils.setNotifyAction(taskDetails.taskId+"","RESOURCE_DISCOVERY",administartors,null,notifymailid,actionprop,ipAddress);
            }
        }
        else if(discoveryType != null && "ADDR_RANGE".equals(discoveryType))
        {
            // Both ends must convert through IpUtil.getAddrLong to a nonzero value, or the request
            // is rejected.
            if(IpUtil.getAddrLong(startAddress) != 0 && IpUtil.getAddrLong(endAddress) != 0) 
            {
                taskDetails.discoverymode = 2;
                taskDetails.taskName = startAddress+" - "+endAddress;
                long count = IpUtil.getAddrLong(startAddress) - IpUtil.getAddrLong(endAddress);
                if (count<0)
                {
                    count = count*-1;                   
                }
                else
                {
                    startAddress = endAddress;
                }
                count += 1;
                taskDetails.totalIps = count;
                taskDetails.taskStatus = 7;
                // Saving skips only the immediate run, so taskId stays 0, while a requested
                // schedule is still created below.
                if(!isSave)
                {
    	            taskDetails.taskId= DiscoveryUtils.addDiscoveryDetailsInDiscoveryTaskStatus(taskDetails.taskName, taskDetails.createdTime, taskDetails.discoveryType, taskDetails.timeOut, taskDetails.retries, taskDetails.telnetPort, taskDetails.discoverymode,false,userId,schTaskId);
    	            DiscoveryUtils.addDiscoveryDetails(taskDetails.taskId, taskDetails.createdTime, startAddress, taskDetails.profiles, taskDetails.discoveryType, taskDetails.timeOut, taskDetails.retries, taskDetails.telnetPort,(byte)2);
    	            DiscoveryService.waitingQueue.add(taskDetails);	            
                }
                // A schedule is added only when DiscoveryScheduleUtils reports the range name as
                // available for this profile type. Otherwise no schedule is made and the request
                // still succeeds.
                if(isSchedule && DiscoveryScheduleUtils.isScheduleAvailableForTaskName(taskDetails.taskName,profileType))
                {
                	
                	// schTaskId is replaced by the id returned from storing the schedule task.
                	// That id keys the task names, the schedule and its notifications.
                	schTaskId= DiscoveryScheduleUtils.addDiscoveryDetailsInSchResDiscoveryTask(taskDetails, schTaskId, 1,taskDetails.taskName);
                	DiscoveryScheduleUtils.addTaskNamesInSchDiscoveryTaskNames(schTaskId, taskDetails.taskName,2);
                	DiscoveryScheduleClientUtil.createSchedule(paramValues,schTaskId,taskDetails.taskName,false,profileType);
                    if(scheduleAdministartors != null || scheduleNotifymailid != null){
                        PMPNotificationUtils.setNotifyAction(schTaskId+"","SCHEDULED_RESOURCE_DISCOVERY",scheduleAdministartors,null,scheduleNotifymailid,scheduleActionprop);
                    }
                }
                if (!isSave) 
    	    {
    		PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.PersistenceHandler.Discovery_Task") + " : " + taskDetails.taskName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdded, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Added"));
                }
                if(administartors != null || notifymailid != null){
                    PMPNotificationUtils.setNotifyAction(taskDetails.taskId+"","RESOURCE_DISCOVERY",administartors,null,notifymailid,actionprop,ipAddress);
                }
            }
            else
            {
                WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_Failed"), null);
                return;
            }
        }
        else if(profileType == 5)
        {
            // The AWS path uses mode 3 and names the task after RESOURCENAME. The keys and the
            // comma-joined regions, for example "us-east-1,eu-west-1", go into the status row. No
            // details row is added and totalIps is not set.
            taskDetails.discoverymode = 3;
            taskDetails.taskName = AwsAccount;
            taskDetails.taskStatus = 7;
            taskDetails.taskId= DiscoveryUtils.addDiscoveryDetailsInDiscoveryTaskStatus(taskDetails.taskName, taskDetails.createdTime, taskDetails.discoveryType, taskDetails.timeOut, taskDetails.retries, taskDetails.telnetPort, taskDetails.discoverymode,
                    taskDetails.accesskey,taskDetails.serectkey,String.join(",",taskDetails.region), userId);
            DiscoveryService.waitingQueue.add(taskDetails);
            PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.PersistenceHandler.Discovery_Task")+" : "+taskDetails.taskName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdded, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Added"));
            if(administartors != null || notifymailid != null){
                PMPNotificationUtils.setNotifyAction(taskDetails.taskId+"","RESOURCE_DISCOVERY",administartors,null,notifymailid,actionprop,ipAddress);
            }
        }
        else
        {
        // The import-file path handles everything not matched above.
        InputStream pkStream = null;
            String fileName ="";
            if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){

                ArrayList<UploadedFileItem> filesList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
                File f;
                // When several items use the IMPORT_FILE field, the last one wins. Its stream is
                // opened here and passed on to DiscoveryUtils.
                for (UploadedFileItem uploadedFileItem : filesList) {
                    f = uploadedFileItem.getUploadedFile();
                    String fieldName = uploadedFileItem.getFieldName();
                    if("IMPORT_FILE".equals(fieldName)){
                        pkStream = (new FileInputStream(f));
                        fileName = uploadedFileItem.getFileName();
                    }
                }
            }
            
            
            // The schedule name is the uploaded file name without its last extension, so
            // "hosts.csv" gives "hosts". Without an upload, fileName stays "" and pkStream stays
            // null.
            schName = fileName;
            int index = fileName.lastIndexOf(".");
            if(index != -1){
                schName = fileName.substring(0,index);
            }
       
            // The returned map carries "TASKIDS", the ids of the tasks created, and
            // "SCHEDULE_AVAILABLE_COUNT", which is used to decide whether a schedule is made.
            HashMap details = DiscoveryUtils.addDiscoveryDetails(pkStream,taskDetails,isSchedule, isSave, schName,userId,schTaskId);
            
            ArrayList<Long> taskIds = (ArrayList)details.get("TASKIDS");
            // If no task was created, the request fails before any notification or schedule is
            // set.
            if(taskIds.isEmpty())
	    {
                WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_Failed"), null);
	    	return;
	    }
            if(administartors != null || notifymailid != null){
                // Each created task gets its own notification action keyed by its id.
                for(int i=0;i<taskIds.size(); i++)
                {
                    PMPNotificationUtils.setNotifyAction(taskIds.get(i).toString(),"RESOURCE_DISCOVERY",administartors,null,notifymailid,actionprop,ipAddress);
                }
            }
            
            int scheduleAvailableCount = (Integer)details.get("SCHEDULE_AVAILABLE_COUNT");
            
            // The schedule is created under the request's schTaskId only when at least one
            // imported name was reported available.
            if(isSchedule && scheduleAvailableCount > 0)
            { 
            	DiscoveryScheduleClientUtil.createSchedule(paramValues,schTaskId,schName,false,profileType);
                if(scheduleAdministartors != null || scheduleNotifymailid != null){
                    PMPNotificationUtils.setNotifyAction(schTaskId.toString(),"SCHEDULED_RESOURCE_DISCOVERY",scheduleAdministartors,null,scheduleNotifymailid,scheduleActionprop);
                }
            }
        }
        // Every path that did not return early ends here with the task-added success message.
        WebViewAPI.sendResponse(request, response, true, I18NUserUtil.getMsg("java.client.action.DiscoveryAction.Discovery_task_added"), null);
    }
}

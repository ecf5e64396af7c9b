/*
 * Takes a discovery request from the web form, builds a DiscoveryTaskDetails with capped timeout
 * and retry values and the chosen credential profiles, and registers one or more discovery tasks.
 * A single device or an address range is stored as one task status row plus its details, then
 * queued on DiscoveryService.waitingQueue and audited. Any other DISC_TYPE imports targets from an
 * uploaded file, and DiscoveryUtils creates the tasks. Optional mail notification targets (all
 * Administrator users and/or typed addresses) are attached to each created task id. Every path
 * ends with a WebViewAPI response carrying a localized message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryService;
import com.adventnet.passtrix.discovery.DiscoveryTaskDetails;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.protocol.ip.internal.IpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DiscoveryAction extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {

        // The caller's login name and resolved client address are later copied into the task and
        // used for the audit entry.
        String user = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        // On a node where ClientUtil.isSlave is set, no task is created and the reply carries the
        // task-addition-failed message.
        if (ClientUtil.isSlave) {
			return WebViewAPI
					.sendResponse(request, response, true, I18N
							.getMsg("java.client.action.DiscoveryAction.Discovery_task_addition_failed",
									new Object[0]), null); // No I18N
		}
        DiscoveryTaskDetails taskDetails = new DiscoveryTaskDetails();
        String[] profiles = null;

        String dtype = request.getParameter("DISC_TYPE");
        String host = request.getParameter("HOST");
        host = host.trim();
        String saddr = request.getParameter("START_ADDR");
        saddr = saddr.trim();
        String eaddr = request.getParameter("END_ADDR");
        eaddr = eaddr.trim();
        String timeout = request.getParameter("TIMEOUT");
        timeout = timeout.trim();
        // An empty or "0" timeout falls back to 5.
        if (timeout == null || timeout.equals("") || timeout.equals("0"))
        {
            timeout = "5";
        }
        else
        {
            // Round-tripping through Long normalizes the text, so "030" becomes "30". Non-numeric
            // input throws NumberFormatException. Values above 300 are cut to 300, so "500"
            // becomes "300".
            timeout = Long.toString(Long.parseLong(timeout));
            if (Long.parseLong(timeout) > 300)
            {
                timeout = "300";
            }
        }

        String retries = request.getParameter("RETRIES");
        retries = retries.trim();
        // An empty retry count becomes 0, and any count above 5 is cut to 5, so "9" becomes "5".
        if (retries == null || retries.equals(""))
        {
            retries = "0";
        }
        if(Long.parseLong(retries) > 5)
        {
        	retries = "5";
        }
        String telnetPort = request.getParameter("Telnet_Port");
        // profileType picks the credential source: 2 reads the SNMP_PROFILES values, 3 reads
        // VMWARE_PROFILES, and 4 uses the single Linux profile id from DiscoveryUtils. Any other
        // value leaves profiles null.
        int profileType = Integer.parseInt(request.getParameter("profileType"));

        if (profileType == 2)
        {
            profiles = AuthorizationUtil.getParameterValues(request,"SNMP_PROFILES");
        }
        else if (profileType == 3)
        {
            profiles = AuthorizationUtil.getParameterValues(request,"VMWARE_PROFILES");
        }
        else if (profileType == 4)
		{
			String linux_static_profile = DiscoveryUtils
					.getLinuxDiscoveryProfileId();
			if (linux_static_profile != null) {
				profiles = new String[1];
				profiles[0] = linux_static_profile;
			}
		}

        // No profiles means no task can be built, so the request ends here with the
        // addition-failed message and nothing is stored.
        if (profiles == null)
        {
            return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.PersistenceHandler.Discovery_Task_Addition_Failed", new Object[0]), null);//No I18N

        }
        // 0 is a placeholder. The real id is the one returned when the task status row is
        // inserted.
        taskDetails.taskId = 0;
        taskDetails.createdTime = System.currentTimeMillis();
        taskDetails.hostname = host;
        taskDetails.startAddress = saddr;
        taskDetails.endAddress = eaddr;
        taskDetails.profiles = profiles;
        taskDetails.discoveryType = profileType;
        taskDetails.timeOut = Long.parseLong(timeout);
        taskDetails.retries = Long.parseLong(retries);
        
        // created properties object to set in thread
        if(MSPUtil.isMSPEnabled){
        	taskDetails.orgPropsToSetInThread = MSPUtil.getAllOrgSettingsThread();
        }
        
        // Telnet_Port must be numeric text, or parseLong throws before any task is stored.
        taskDetails.telnetPort = Long.parseLong(telnetPort);
        String str;
        // Flags in actionprop travel with the notification setup. PassAccSet is always set, and
        // the two type flags are set only when their checkbox arrives as "on".
        Properties actionprop = new Properties();
        String[] notifymailid = null;
        String[] administartors = null;

        //To send mail for "Password needs to Administrator for all users of a Organization

        str = request.getParameter("PassShaOwnTy1_Hid");

        if (str != null && str.equals("on"))
        {
            actionprop.put("PassAccTyp4Val", "true");

            //Get all the Users Those has Administrator access in this Organization
            Hashtable TAusers = null;
            if(MSPUtil.isMSPEnabled){
            	TAusers = PersistenceHandler.getUsers("Administrator",true);
            }
            else{
            	TAusers = PersistenceHandler.getUsers("Administrator",false);
            }
            // The user table is read as holding two entries per user, with ids under keys USERID_0
            // to USERID_(n-1). A table of 6 entries gives 3 administrator ids.
            administartors = new String[TAusers.size() / 2];
            for (int i = 0; i < TAusers.size() / 2; i++)
            {
                administartors[i] = TAusers.get("USERID_" + i).toString();
            }
     }

        //To send mail for "Owners in Group share"

        str = request.getParameter("shaemailbutton_Hid");

        if (str != null && str.equals("on"))
        {
            notifymailid = AuthorizationUtil.getParameterValues(request,"shamailid_Hid");
            actionprop.put("PassUsrTyp3Val", "true");
        }

        actionprop.put("PassAccSet", "true");

        Long rootId = new Long(0);
        taskDetails.user = user;
        taskDetails.ipAddress = ipAddress;
        // SINGLE_DEVICE and ADDR_RANGE each create one task. Any other value falls through to the
        // file import branch.
        if (dtype.equals("SINGLE_DEVICE"))
        {
        	taskDetails.discoverymode = 1;
        	taskDetails.taskName = host;
            taskDetails.totalIps = 1;
            taskDetails.taskStatus = 7;
            // The status row must be inserted first, because its returned id keys the detail rows,
            // the queued task and the notification.
            taskDetails.taskId = DiscoveryUtils.addDiscoveryDetailsInDiscoveryTaskStatus(taskDetails.taskName, taskDetails.createdTime, taskDetails.discoveryType, taskDetails.timeOut, taskDetails.retries, taskDetails.telnetPort, taskDetails.discoverymode);
            DiscoveryUtils.addDiscoveryDetails(taskDetails.taskId, taskDetails.createdTime, taskDetails.hostname, taskDetails.profiles, taskDetails.discoveryType, taskDetails.timeOut, taskDetails.retries, taskDetails.telnetPort, (byte) 1);
			// The task is queued only after its rows are persisted, so whatever picks it up from
			// the queue finds them in place.
			DiscoveryService.waitingQueue.add(taskDetails);
            PersistenceHandler.resourceAudit((I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0])) + " : " + taskDetails.taskName, (I18N.getMsg("java.AddAccountAction.NA", new Object[0])), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdded, (I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Added")));//No I18N
            // Notification is set up only when at least one recipient list was built.
            if (administartors != null || notifymailid != null)
            {
                PMPNotificationUtils.setNotifyAction(taskDetails.taskId + "", "RESOURCE_DISCOVERY", administartors, null, notifymailid, actionprop);//No I18N
            }
        }
        else if (dtype.equals("ADDR_RANGE"))
        {
            // An address that yields 0 adds no task and the reply reports the failure.
            if (IpUtil.getAddrLong(saddr) == 0 || IpUtil.getAddrLong(eaddr) == 0)
            {
                return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.PersistenceHandler.Discovery_Task_Addition_Failed", new Object[0]), null);//No I18N
            }
            else
            {
            	taskDetails.discoverymode = 2;
            	taskDetails.taskName = saddr + " - " + eaddr;
                long ips = IpUtil.getAddrLong(saddr) - IpUtil.getAddrLong(eaddr);
                if (ips < 0)
                    ips = ips * -1;
                else
                    saddr = eaddr;
                ips++;
                taskDetails.totalIps = ips;
                taskDetails.taskStatus = 7;
	            taskDetails.taskId = DiscoveryUtils.addDiscoveryDetailsInDiscoveryTaskStatus(taskDetails.taskName, taskDetails.createdTime, taskDetails.discoveryType, taskDetails.timeOut, taskDetails.retries, taskDetails.telnetPort, taskDetails.discoverymode);
	            DiscoveryUtils.addDiscoveryDetails(taskDetails.taskId, taskDetails.createdTime, saddr, taskDetails.profiles, taskDetails.discoveryType, taskDetails.timeOut, taskDetails.retries, taskDetails.telnetPort, (byte) 2);
				DiscoveryService.waitingQueue.add(taskDetails);
				PersistenceHandler.resourceAudit((I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0])) + " : " + taskDetails.taskName, (I18N.getMsg("java.AddAccountAction.NA", new Object[0])), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdded, (I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Added")));//No I18N
                if (administartors != null || notifymailid != null)
                {
                    PMPNotificationUtils.setNotifyAction(taskDetails.taskId + "", "RESOURCE_DISCOVERY", administartors, null, notifymailid, actionprop);//No I18N
                }
            }
        }
        else
        {
        	// The import stream comes from the uploaded IMPORT_FILE item. If several items carry
        	// that field name, the last one wins. If none does, a null stream is passed on.
        	InputStream pkStream = null;
        	if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
        	{
        		ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
        		for(UploadedFileItem uploadedFileItem : filesList)
        		{
        	 	File f = uploadedFileItem.getUploadedFile();
        	 	String fieldName = uploadedFileItem.getFieldName();
        	 	if("IMPORT_FILE".equals(fieldName)){
        	 		pkStream = new FileInputStream(f);
        		     }
        		    }
        	 
        	   }
        	// DiscoveryUtils creates the tasks from the stream and the shared taskDetails, and
        	// returns their ids. An empty list is reported as failure.
        	ArrayList<Long> taskIds = DiscoveryUtils.addDiscoveryDetails(pkStream, taskDetails);
        	if(taskIds.isEmpty())
        	{
        		return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.PersistenceHandler.Discovery_Task_Addition_Failed", new Object[0]), null);//No I18N
        	}
        	else if (administartors != null || notifymailid != null)
        	{
        		// Each created task gets its own notification entry with the same recipients and
        		// flags.
        		for(int i=0;i<taskIds.size();i++){ 
        			PMPNotificationUtils.setNotifyAction(taskIds.get(i).toString(), "RESOURCE_DISCOVERY", administartors, null, notifymailid, actionprop);//No I18N
        		   }
        		
        	}

        }
        // Reached after a single-device, range or import task was stored successfully.
        return WebViewAPI.sendResponse(request, response, true, I18N.getMsg("java.client.action.DiscoveryAction.Discovery_task_added", new Object[0]), null);//No I18N
    }
	
}

/*
 * Saves the high-availability monitoring settings. When notify is "true", it stores the
 * notification recipients and action flags and updates the HA configuration. It then replaces the
 * schedule named "High_Availability" with one that runs every given number of minutes. Otherwise
 * it deletes that schedule and stores the configuration with notification off. The response is a
 * success message on both paths.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.HAUtils;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HAConfiguration extends DefaultViewController implements WebConstants
{

    public ActionForward processViewEvent( ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response,String eventType )throws Exception
    {
		// The selected users, user groups and mail ids are passed as arrays straight to
		// setNotifyAction.
		String [] notifyUser = AuthorizationUtil.getParameterValues(request,"ShaNotifiedUser");
		String [] notifyUserGrps = AuthorizationUtil.getParameterValues(request, "ShaNotifiedUserGrp");
		String [] notifymailid = AuthorizationUtil.getParameterValues(request,"shamailid");
		String notifyAdmin=request.getParameter("notify_admin");
		String notifyAuditors=request.getParameter("notify_auditors");
		String notify=request.getParameter("notify");
		String duration=request.getParameter("check_duration");
		String ipAddress=ClientUtil.getRemoteHost(request);
		// Five minutes is kept when check_duration is absent or fails the digits check. On the
		// non-notify path check_duration is never read, so 5 is always stored there.
		int mins=5;
		boolean isNotifyAdmin=false,isNotifyAuditors=false;
		if(notifyAdmin!=null && notifyAdmin.equals("administrators"))
			isNotifyAdmin=true;
		if(notifyAuditors!=null && notifyAuditors.equals("auditors"))
			isNotifyAuditors=true;

		boolean isNotify=false;
		// The trigger value "1" is passed as the first argument to setNotifyAction.
		String actionTriggerVal = "1";
		if(notify!=null && notify.equals("true"))
			isNotify=true;

		if(isNotify==true) {
			if(duration!=null && ClientUtil.validateInput("[0-9]+",duration))
				mins=Integer.parseInt(duration);

			// A flag key is set to "true" only when its radio value matches. Unmatched choices
			// leave the key absent. PassAccSet is set in every case.
			Properties actionprop = new Properties();
			
			String str = request.getParameter("PassShaOwnTy3");
			if(str != null && str.equals("choose")) {
				actionprop.put("PassAccTyp3Val","true");
			}
			// notifybutton carries one value, so at most one of the two user flags gets set.
			str = request.getParameter("notifybutton");
				if(str != null && str.equals("notifyuser")){
					actionprop.put("PassUsrTyp1Val","true");
				}
				if(str != null && str.equals("notifyusergroup")){
					actionprop.put("PassUsrTyp2Val","true");
				}

			str = request.getParameter("shaemailbutton");
			if( str != null && str.equals("shaemailid")){
					actionprop.put("PassUsrTyp3Val","true");
			}
			actionprop.put("PassAccSet","true");		
			PMPNotificationUtils.setNotifyAction(actionTriggerVal,"HIGH_AVAILABILITY",notifyUser,notifyUserGrps,notifymailid,actionprop,ipAddress);			
			HAUtils.updateHAConf(isNotify,isNotifyAdmin,isNotifyAuditors,mins);
			// The previous schedule of the same name is deleted before the new one is built and
			// started.
			ScheduleUtil.deletePrevSchedule("High_Availability");
			ScheduleUtil util=new ScheduleUtil();
            // The context starts from the AD sync template and is then overridden with a
            // minute-based type, the HA name and workflow, and the minute count passed as a string
            // to setHourlyInterval.
            ScheduleContext shC = util.constructScheduleContextForADSync();
            shC.setScheduleType("Minutes");
			shC.setScheduleName("High_Availability");
            shC.setWorkFlowName("High_Availability");
			shC.setHourlyInterval(""+mins);
            util.setScheduleContext(shC);
            util.startSchedule(util.getTaskInputDataObject(),shC);
		}
		else {
			// The schedule is removed before the configuration is stored with notify set to false.
			ScheduleUtil.deletePrevSchedule("High_Availability");
			HAUtils.updateHAConf(isNotify,isNotifyAdmin,isNotifyAuditors,mins);
		}
		return  WebViewAPI.sendResponse(request,response,true,
		I18NUserUtil.getMsg("java.HAConfiguration.High_availability_configuration_saved_successfully"),null);

	}

}

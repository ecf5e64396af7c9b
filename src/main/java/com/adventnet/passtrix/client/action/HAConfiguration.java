/*
 * Saves the high-availability notification settings posted from a form and sets up the recurring
 * check. When "notify" is "true", the method records the recipients and chosen options, saves the
 * configuration and replaces the "High_Availability" schedule with one that runs every
 * check_duration minutes. Otherwise it only deletes that schedule and saves the configuration with
 * notification off. Both paths return the same success message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.HAUtils;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class HAConfiguration extends DefaultViewController implements WebConstants  {
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response,String eventType) throws Exception {
		String [] notifyUser = AuthorizationUtil.getParameterValues(request,"ShaNotifiedUser");
		String [] notifyUserGrps = AuthorizationUtil.getParameterValues(request,"ShaNotifiedUserGrp");
		String [] notifymailid = AuthorizationUtil.getParameterValues(request,"shamailid");
		String notifyAdmin = request.getParameter("notify_admin");
		String notifyAuditors = request.getParameter("notify_auditors");
		String notify = request.getParameter("notify");
		String duration = request.getParameter("check_duration");
		// The default of 5 minutes is used when check_duration is absent or fails the digit check.
		// It is also what gets stored when notification is off.
		int mins = 5;
		boolean isNotifyAdmin = false;
		boolean isNotifyAuditors = false;
		// Each flag becomes true only on its exact value, "administrators" or "auditors". A
		// missing or different value leaves it false.
		if(notifyAdmin != null && notifyAdmin.equals("administrators")){
			isNotifyAdmin = true;
		}
		if(notifyAuditors != null && notifyAuditors.equals("auditors"))
		{
			isNotifyAuditors = true;
		}
		boolean isNotify = false;
		if(notify != null && notify.equals("true")){
			isNotify = true;
		}
		if(isNotify){
			// For example, "15" gives 15 minutes, while "" or "-3" fails the [0-9]+ check and
			// leaves the default of 5.
			if(duration != null && ClientUtil.validateInput("[0-9]+",duration)){
				mins = Integer.parseInt(duration);
			}
		// A key is put only when its form choice is selected, so unselected options are absent
		// from the properties instead of being set to "false".
		Properties actionprop = new Properties();
		
		String str = request.getParameter("PassShaOwnTy3");
		
        if ((str != null) && (str.equals("choose")))
        {
        	actionprop.put("PassAccTyp3Val", "true");
        }
        
        // notifybutton is one parameter, so at most one of PassUsrTyp1Val and PassUsrTyp2Val is
        // set.
        str = request.getParameter("notifybutton");
        
        if ((str != null) && (str.equals("notifyuser")))
        {
        	actionprop.put("PassUsrTyp1Val", "true");
        }
        
        if ((str != null) && (str.equals("notifyusergroup")))
        {
        	actionprop.put("PassUsrTyp2Val", "true");
        }
        
        str = request.getParameter("shaemailbutton");
        
        if ((str != null) && (str.equals("shaemailid")))
        {
        	actionprop.put("PassUsrTyp3Val", "true");
        }
        
        // PassAccSet is set to "true" whatever options were chosen.
        actionprop.put("PassAccSet", "true");
        
        PMPNotificationUtils.setNotifyAction("1", "HIGH_AVAILABILITY", notifyUser, notifyUserGrps, notifymailid, actionprop);
		HAUtils.updateHAConf(isNotify,isNotifyAdmin,isNotifyAuditors,mins); 
		// The old schedule is removed before a new one with the same name is started.
		ScheduleUtil.deletePrevSchedule("High_Availability");
		ScheduleUtil util = new ScheduleUtil();
		// The context comes from the AD sync builder and is then given the HA name, workflow and a
		// minute-based type.
		ScheduleContext shC = util.constructScheduleContextForADSync();
		shC.setScheduleType("Minutes");
		shC.setScheduleName("High_Availability");
		shC.setWorkFlowName("High_Availability");
		// The minute count goes into the hourly interval field as text, for example "5", and the
		// schedule type "Minutes" above sets the unit.
		shC.setHourlyInterval(""+mins);
		util.setScheduleContext(shC);
		util.startSchedule(util.getTaskInputDataObject(), shC);
		}
		else {
		// Turning notification off leaves the stored recipients and action properties as they
		// were; only the schedule and the HA configuration change.
		ScheduleUtil.deletePrevSchedule("High_Availability"); //NO I18N
		HAUtils.updateHAConf(isNotify,isNotifyAdmin,isNotifyAuditors,mins);
		}
		return WebViewAPI.sendResponse(request,response,true,I18N.getMsg("java.HAConfiguration.High_availability_configuration_saved_successfully"),null);
    }
}

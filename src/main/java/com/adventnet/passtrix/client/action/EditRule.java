/*
 * Saves an edited password policy. Requests for the built-in policy names are refused, and the
 * history count and expiry days are reduced to a positive number or -1. The policy is then
 * persisted and audited. Then a task is queued on a shared pool to run one second later, and it
 * recalculates password expiry and compliance for that policy. The MSP context values are read
 * from PMPThreadLocal on the request thread, held in final locals, and set again on the pool
 * thread before the updates run.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class EditRule extends DefaultViewController implements WebConstants {
    private static Logger log = Logger.getLogger(EditRule.class.getName());
    /**
     * A single pool of 10 threads is shared by all requests to this class; the delayed updates run
     * on it, not on the request thread.
     */
    final static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);
	@Override
	public ActionForward processEvent(ViewContext viewCtx,
			HttpServletRequest request, HttpServletResponse response,
			String eventType) throws Exception {
		boolean isSuccess = true;
		String message = "";
      String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),
				request);
		        String id = request.getParameter("ID");		  
    			String name = request.getParameter("name");
    			String desc = request.getParameter("desc");
    			// A missing or non-numeric value makes the Integer constructor throw
    			// NumberFormatException, which ends the request before anything is saved.
    			int minLength = new Integer(request.getParameter("minLength"))
    					.intValue();
    			int maxLength = new Integer(request.getParameter("maxLength"))
    					.intValue();
    			String mixedCase = request.getParameter("mixedCase");
			String reqSpl = request.getParameter("reqSpl");
    			String allowNumber = request.getParameter("allowNumber");
    			int noOfLower = new Integer(request.getParameter("noOfLower"))
    					.intValue();
    			int noOfUpper = new Integer(request.getParameter("noOfUpper"))
    					.intValue();
    			int noOfNum = new Integer(request.getParameter("noOfNum"))
    					.intValue();
    			int noOfSpl = new Integer(request.getParameter("noOfSpl"))
    					.intValue();
    			String allowName = request.getParameter("allowLogin");
			String beginChar = request.getParameter("beginChar");
    			String oldPass = request.getParameter("noOfOld");
    			String charsNotAllowed = request.getParameter("charsNotAllowed");
                	viewCtx.getModel().getViewName(); 
			
			String oldPolicyName = request.getParameter("policy");
			// If MSPUtil.isValid rejects the submitted name, the current name is looked up by
			// policy id, so the built-in check below runs in either case.
			oldPolicyName = (MSPUtil.isValid(oldPolicyName))?oldPolicyName:PersistenceHandler.getPasswordRule(new Long(id));
			// These named policies cannot be edited; the attempt is logged at SEVERE and refused
			// with nothing saved.
			if(oldPolicyName.equals("Low") || oldPolicyName.equals("Medium") || oldPolicyName.equals("Strong") || oldPolicyName.equals("Offline Password File")) {
				String  message1 = I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access", new Object[] {oldPolicyName});
				log.log(Level.SEVERE, message1);
				return WebViewAPI.sendResponse(request, response, false, message1, null);
			}

			int oldPassNo = -1;
			// Only digit strings are parsed, and 0 is treated as unset. For example "5" gives 5,
			// while "0" or "abc" gives -1.
			if (ClientUtil.validateInput("[0-9]+", oldPass)) {
				oldPassNo = new Integer(oldPass);
				if(oldPassNo < 1) {
					oldPassNo = -1;
				}
			}
    			String expdate = request.getParameter("expirydate");
    			int expiryDate = -1;
			// The same rule applies to expiry days: "90" stays 90, while "0" or a non-digit value
			// becomes -1.
			if (ClientUtil.validateInput("[0-9]+", expdate)) {
				expiryDate = new Integer(expdate);
				if(expiryDate < 1) {
					expiryDate = -1;
				}
			}

    			PersistenceHandler.PasswordRuleSetting(new Long(id), name, desc,
    					minLength, maxLength, mixedCase, noOfLower, noOfUpper,
    					noOfNum, noOfSpl, beginChar, reqSpl, allowName, oldPassNo, expiryDate, allowNumber, charsNotAllowed);
		
    			PersistenceHandler.resourceAudit(name + I18N.getMsg("java.EditRule._Password_Policy", new Object[0]), I18NUtil.getMsg("java.AddAccountAction.NA"), userName,
					ipAddress, AuditConstants.passwordPolicyModified, I18NUtil.getMsg("java.EditRule.Password_Policy_") + name);

			// These values are captured on the request thread and made final so that the Runnable
			// can set them again on the pool thread.
			final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
            		final String isMSPUser = PMPThreadLocal.getIsMSPUser();
            		final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();

			// The task starts after a one-second delay, so the response below goes out without
			// waiting for it, and its result never reaches the caller.
			scheduler.schedule(new Runnable() {
            			@Override
            			public void run() {
                			EditRule.log.log(Level.INFO, "Going to call expiry update process....");
                			try {
					    // Outside MSP mode no context is set on the pool thread; in MSP mode the
					    // captured organisation and MSP flags are restored, the client-call flag
					    // is set and the organisation filter is left on.
					    if (MSPUtil.isMSPEnabled) {
						PMPThreadLocal.setIsClientCall("true"); 
	    					PMPThreadLocal.setSkipOrganizationFilter("false");
	    					PMPThreadLocal.setOrganization(organizationId);
	    					PMPThreadLocal.setIsMSPUser(isMSPUser);
	    					PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
					    }
                    			    // Expiry is updated before compliance; any exception from
                    			    // either is only logged, because the user has already had a
                    			    // success reply.
                    			    PMPNotificationUtils.passExpiryUpdate(new Long(id), "POLICYUPDATE");
					    ResourceUtils.passComplianceUpdate(new Long(id));
                			}
                			catch(Exception ex) {
                    				EditRule.log.log(Level.SEVERE, ex.getMessage(), ex);
                			}
            			}
        		}, 1, TimeUnit.SECONDS);

			message = I18N.getMsg("java.EditRule.Policy_name_has_been_modified", new Object[] {name});
		return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
	}

}

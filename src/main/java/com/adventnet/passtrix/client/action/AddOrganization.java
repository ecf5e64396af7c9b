/*
 * Creates a client organization after screening every request parameter for harmful content and
 * validating the name, licence, limits, login URL and account manager. processViewEvent first
 * audits and forwards to the error page on any flagged parameter. It then gathers all checks up
 * front and adds the organization only when every one passes. A new organization gets
 * post-processing, access for its account manager, a welcome mail and an audit entry; where the
 * manager has the PMPSettings role, it also gets authorized-user status. Failed checks are audited
 * with the first failing reason and answered with a failure message naming the organization.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.UserUtils;
import com.zoho.mickeyclient.action.ActionForward;

import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddOrganization extends DefaultViewController implements WebConstants {
	private static Logger log = Logger.getLogger(AddOrganization.class.getName());

    /**
     * Because the method is synchronized, calls on the same controller instance run one at a time,
     * so one request's count, name and URL checks and its insert do not interleave with another's
     * on that instance.
     */
    public synchronized ActionForward processViewEvent(ViewContext viewCtx,
													  HttpServletRequest request,
													  HttpServletResponse response,
													  String eventType) throws Exception {
        String loginUser = request.getUserPrincipal().getName();
        Long loginUserId = PersistenceHandler.getUserId(request);
        String ipAddress = ClientUtil.getRemoteHost(request);
        // Every parameter is checked, and the first one flagged by either check ends the request
        // before any organization work.
        Enumeration reqParamNames = request.getParameterNames();
        while(reqParamNames.hasMoreElements()) {
            String reqName = (String)reqParamNames.nextElement();
            if(reqName!=null) {
                String reqVal = request.getParameter(reqName);
                boolean xssWhiteListError = false;
                boolean xssBlackListError = false;
                if(reqVal!=null) {
                    xssWhiteListError = ClientUtil.isWhiteListed(reqVal);
                    xssBlackListError = ClientUtil.isBlackListed(reqVal);
                }
                if(xssWhiteListError || xssBlackListError) {
                    // The offending value is appended to the audit text so the entry records what
                    // was entered.
                    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable") , loginUser, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") + reqVal);
                    return new ActionForward("/jsp/CSSError.jsp");
                }
            }
        }
        Long newOrgId = null;
        String resultMessage = null;
        // orgname, orgLoginUrl and contactname are read outside the try, so a missing value or a
        // non-numeric contactname propagates out of the method instead of reaching the catch.
        String organizationName = request.getParameter("orgname").trim();
        String orgLoginUrl=request.getParameter("orgLoginUrl").trim();
		
        Long accMgrId = Long.valueOf(request.getParameter("contactname"));
        try {
            String dept = request.getParameter("dept");
            String location = request.getParameter("location");
            String city = request.getParameter("city");
            String state = request.getParameter("state");
            String country = request.getParameter("country");
            String zipcode = request.getParameter("zipcode");
			boolean isOrgExists = OrganizationUtil.isOrganizationExists(organizationName);
			// The count is read once and shared by the licence check and the support-limit check.
			long dbOrgCount = OrganizationUtil.getOrganizationCount();
			boolean isOrgLicenceCheckValid = OrganizationUtil.organizationLicenseCheck(dbOrgCount);
			boolean isOrgLimitCheckValid = OrganizationUtil.organizationLimitCheck(dbOrgCount);
			boolean isOrgLoginUrlAvailable=OrganizationUtil.isOrgLoginUrlAvailable(orgLoginUrl);
			// Accepts 2 to 25 characters that begin and end with a letter or digit, with hyphens
			// and underscores allowed in between; e.g. "my_org-1" passes, while "a" and "-org"
			// fail.
			boolean isValidOrgLoginUrl=orgLoginUrl.length()>=2 && orgLoginUrl.length()<=25 && ClientUtil.validateInput("^[A-Za-z0-9][A-Za-z0-9-_]*[A-Za-z0-9]$",orgLoginUrl);
			// The account manager must be a different user from the one creating the organization.
			boolean isAccManagerSameAsOrgCreator = accMgrId.equals(loginUserId);
			boolean isUserHaveMspRoles = PMPUserUtil.isUserWithFeatureRole(accMgrId,Roles.FeatureRole.get("MSPOrg_Add_Managers").roleName);
			
			if(isUserHaveMspRoles && !isAccManagerSameAsOrgCreator  && !isOrgExists && isOrgLicenceCheckValid && isOrgLimitCheckValid && isOrgLoginUrlAvailable && isValidOrgLoginUrl) {
				newOrgId = OrganizationUtil.getInstance().addOrganization(organizationName,orgLoginUrl,accMgrId, dept, location, city, state, country, zipcode);
				if(newOrgId != null) {
					log.info("# Client Organization Added # : " + organizationName);
					String orgName = OrganizationUtil.getInstance().getOrganizationName(newOrgId);
					// The post-processing result becomes the success message sent at the end.
					resultMessage = OrganizationUtil.getInstance().doPostProcessingForNewOrg(newOrgId, loginUserId, orgName);
					if(accMgrId!=null){
						OrganizationUtil.doPostProcessingForNewUserOrgAccess(newOrgId,accMgrId);			
						OrganizationUtil.sendOrgWelcomeMail(organizationName,accMgrId,false);
					}
					PersistenceHandler.organizationAudit(organizationName, loginUser, ipAddress, AuditConstants.addOrganizationSuccess, "N/A");
					// Only a manager holding the PMPSettings feature role is added as an
					// authorized user of the new organization.
					if(PMPUserUtil.isUserWithFeatureRole(accMgrId,Roles.FeatureRole.get("PMPSettings").roleName)){
            			UserUtils.addAuthorizedUser(accMgrId,newOrgId);
					}else{
					   log.log(Level.FINEST,"User " + accMgrId + " does not have PMP_Settings role");
					}	
				}
			}
            
			// The reason follows the order of the checks below, so only the first failing one is
			// audited; e.g. a taken name with a bad URL records the name reason. If every check
			// passed but addOrganization returned null, the reason stays "N/A".
			if(newOrgId == null) {
				String reason = "N/A";
				if(isOrgExists){
					reason = I18NUserUtil.getMsg("js.Utils.OrganizationName");
				}else if(!isOrgLicenceCheckValid){
					reason = I18NUserUtil.getMsg("java.organization.count_Exceeds");
				}else if(!isOrgLimitCheckValid){
					reason = I18NUserUtil.getMsg("java.organization.count_Exceeds_support");
				}else if(!isOrgLoginUrlAvailable){
					reason = I18NUserUtil.getMsg("jsp.admin.Org_Url_Already_in_Use");
				}else if(!isValidOrgLoginUrl){
					reason = I18NUserUtil.getMsg("jsp.admin.organizations.CreateOrganization.Please_Enter_ValidUrl");
				}else if(isAccManagerSameAsOrgCreator || !isUserHaveMspRoles ){
					reason = I18NUserUtil.getMsg("java.AuditConstants.Access_Forbidden");
				}	
				// The failure constant doubles as the audit operation, while the reason text goes
				// into the audit detail.
				resultMessage = AuditConstants.addOrganizationFailed;
				PersistenceHandler.organizationAudit(organizationName, loginUser, ipAddress, resultMessage, reason);
				return WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.organization.unableToAdd",organizationName), null);
			
			}
		} catch(Exception e) {
            // Any exception inside the try yields the generic failure message and a failed
            // response; no failure audit is written on this path.
            resultMessage = I18NUserUtil.getMsg("java.organization.Add_Organization_Fail_Message");	
            log.finest("DEBUG - PRINT : EXCEPTION in processViewEvent");
        	e.printStackTrace();
        	return WebViewAPI.sendResponse(request, response, false, resultMessage, null);
        }
		return WebViewAPI.sendResponse(request, response, true, resultMessage, null);
	}	
}

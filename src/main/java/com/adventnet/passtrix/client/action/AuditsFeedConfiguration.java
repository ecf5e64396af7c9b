/*
 * Saves the audit-feed settings posted from a form. The refresh-interval parameter is checked and
 * rewritten to a stored value, and a response message is chosen along the way. The rate and the
 * checked audit kinds are then stored under either the resource or the user audit settings, and
 * the message is returned through WebViewAPI.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.AuditsFeedUtils;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class AuditsFeedConfiguration extends DefaultViewController implements WebConstants
{

    private static Logger log = Logger.getLogger(AuditsFeedConfiguration.class.getName());

    /**
     * Each check below can replace the interval string with "-1", so a later check tests the
     * rewritten value rather than the raw input.
     */
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
    {
        String auditType = request.getParameter("auditType");
        String loginUser = request.getUserPrincipal().getName();
        Long loginUserId = PersistenceHandler.getUserId(request);
        String ipAddress = ClientUtil.getRemoteHost(request);
        String auditsFeedRefreshInterval = request.getParameter("feed_refresh_time").trim();
        // Stays 0 when parsing fails, so "abc" passes the negative check and is left for the
        // number check.
        Long auditsFeedInterval = new Long(0);        
        if(auditsFeedRefreshInterval != null && !auditsFeedRefreshInterval.equals(""))
        {
            try
            {
                auditsFeedInterval = Long.parseLong(auditsFeedRefreshInterval);
            }
            catch(NumberFormatException e)
            {
                // non-numeric input is reported by the number check below
            }
        }        
        String msg = I18N.getMsg( "java.AuditsFeedConfiguration.Audits_Feed_configuration_saved_successfully" );
        // For example, "-5" parses to -5, so it is stored as "-1" with the cannot-be-negative
        // message.
        if(auditsFeedInterval.compareTo(new Long(0)) < 0)
        {
            auditsFeedRefreshInterval = "-1";
            msg = I18N.getMsg( "java.AuditsFeedConfiguration.Audits_Feed_refreshRatecannotbenegative" );
        } 
        if(auditsFeedRefreshInterval != null && auditsFeedRefreshInterval.trim().equals(""))
        {
         auditsFeedRefreshInterval = "-1";
        }
         // A value that is not all digits, such as "abc", is stored as "-1" and gets the
         // should-be-a-number message.
         if(auditsFeedRefreshInterval != null && !ClientUtil.validateInput("[0-9]+",auditsFeedRefreshInterval))
        {
            auditsFeedRefreshInterval = "-1";
            msg = I18N.getMsg( "java.AuditsFeedConfiguration.Audits_Feed_refreshRateshouldbeanumber" );
        }
         // A zero interval is stored as "-1", the same value the invalid cases use, but the
         // success message is kept.
         if(auditsFeedRefreshInterval != null && auditsFeedRefreshInterval.equals("0"))
        {
            auditsFeedRefreshInterval = "-1";
        }
        // Only the exact value "ResourceAudit" selects the resource settings; any other audit type
        // updates the user settings.
        if(auditType.equals("ResourceAudit"))
        {           
            AuditsFeedUtils.setFeedRefreshRate(auditsFeedRefreshInterval, "RES_AUDITS_FEED_REFRESH_RATE");
            String [] auditResourceAudit=AuthorizationUtil.getParameterValues(request, "RESOURCE_AUDIT");
            AuditUtils.updateAuditsFeedConf(auditResourceAudit,auditType);
        }
        else
        {
            AuditsFeedUtils.setFeedRefreshRate(auditsFeedRefreshInterval, "USER_AUDITS_FEED_REFRESH_RATE");
            String [] auditUserAudit=AuthorizationUtil.getParameterValues(request, "USER_AUDIT");
            AuditUtils.updateAuditsFeedConf(auditUserAudit,auditType);
        }
        // Returns whichever message the last matching check set; if no check matched, it is the
        // success message.
        return WebViewAPI.sendResponse(request, response, true,msg, null);
    }
}

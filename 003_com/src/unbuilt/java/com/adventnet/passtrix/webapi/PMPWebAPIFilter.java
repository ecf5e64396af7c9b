/*
 * Answers web API calls inside a servlet filter. It reads the "requestType" parameter, hands the
 * request to one static handler per known type, and writes the JSON object that handler returns as
 * the whole response body. The filter builds the reply itself and does not call chain.doFilter, so
 * nothing further down the chain runs for requests it sees. A few types are answered directly by
 * wrapping a single PMPUtils value in a new JSONObject. Any exception is logged and not rethrown.
 */
package com.adventnet.passtrix.webapi;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PMPWebAPIRequestMethods;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.passwordpolicy.PasswordPolicyUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class PMPWebAPIFilter implements Filter
{
    /**
     * Shared by every instance. It is used only for the start-up message and for logging caught
     * exceptions.
     */
    private static Logger logger = Logger.getLogger(PMPWebAPIFilter.class.getName());

    public PMPWebAPIFilter() {
    }
    /**
     * Reads nothing from filterConfig. Its only effect is the log line.
     */
    public void init(FilterConfig filterConfig)
    {
        logger.log(Level.INFO, "PassTrix WEB API Filter initialized");
    }

    /**
     * Control runs in this order: cast the request and response, set the reply headers, pick a
     * handler by request type, then print the result once. A request that is not HTTP fails the
     * cast, which is handled by the catch below.
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
    {
        try
        {
            HttpServletRequest httpRequest=(HttpServletRequest) request;
            HttpServletResponse httpResponse=(HttpServletResponse) response;
            // The content type and encoding must be set before getWriter is called, because the
            // writer's charset is fixed when it is obtained.
            httpResponse.setContentType("application/json");
            httpResponse.setCharacterEncoding("UTF-8");
            PrintWriter out = httpResponse.getWriter();
            String reqType = httpRequest.getParameter("requestType");
            // Starts as an empty object. Cases that assign nothing, such as setClientOS,
            // isCmdCanDelete and isCmdSetCanDelete, therefore reply with {}.
            JSONObject json = new JSONObject();
            // With no requestType parameter nothing is printed, so the body stays empty even
            // though the content type says JSON. This check also keeps the string switch from
            // throwing on null.
            if(reqType!=null)
            {
                // Matching uses String.equals, so the names are case-sensitive. For example,
                // "getcmds" falls through to the default case.
                switch(reqType)
                {
                    case "AddCommandSubmit":
                        json=PMPWebAPIRequestMethods.addCommandSubmit(httpRequest);
                        break;

                    case "AddCommandSetSubmit":
                        json = PMPWebAPIRequestMethods.AddCommandSetSubmit(httpRequest);
                        break;

                    case "getCmds":
                        json = PMPWebAPIRequestMethods.getCmds(httpRequest);
                        break;

                    case "isCmdExists":
                        json=PMPWebAPIRequestMethods.isCmdExists(httpRequest);
                        break;

                    case "isCmdSetExists":
                        json=PMPWebAPIRequestMethods.isCmdSetExists(httpRequest);
                        break;

                    case "getCmdSetName":
                        json=PMPWebAPIRequestMethods.getCmdSetName(httpRequest);
                        break;

                    case "BulkCmdSetAddToAccount":
                        json=PMPWebAPIRequestMethods.BulkCmdSetAddToAccount(httpRequest);
                        break;

                    case "getAllCmds":
                        // This handler is the only one here called without the request.
                        json=PMPWebAPIRequestMethods.getAllCmds();
                        break;

                        case "generateExternalAuthToken":
                        json=PMPWebAPIRequestMethods.generateExternalAuthToken(httpRequest);
                        break;

                    /*

                    DevOps Tool Integration

                     */

                    case "enableJenkinsIntegration":
                        json=PMPWebAPIRequestMethods.enableJenkinsIntegration(httpRequest);
                        break;

                    case "enableAnsibleIntegration":
                        json=PMPWebAPIRequestMethods.enableAnsibleIntegration(httpRequest);
                        break;

                    case "enableChefIntegration":
                        json=PMPWebAPIRequestMethods.enableChefIntegration(httpRequest);
                        break;

                    case "enablePuppetIntegration":
                        json=PMPWebAPIRequestMethods.enablePuppetIntegration(httpRequest);
                        break;

                    case "disableExternalIntegration":
                        json=PMPWebAPIRequestMethods.disableExternalIntegration(httpRequest);
                        break;

                    /*
                    ADSSP Password reset
                     */

                    case "enableADSSPIntegration":
                        json=PMPWebAPIRequestMethods.enableADSSPIntegration(httpRequest);
                        break;

                    case "disableADSSPIntegration":
                        json=PMPWebAPIRequestMethods.disableADSSPIntegration(httpRequest);
                        break;

                    case "saveADSSPDomainDetails":
                        json=PMPWebAPIRequestMethods.saveADSSPDomainDetails(httpRequest);
                        break;

                    case "fetchADSSPDomainDetails":
                        json=PMPWebAPIRequestMethods.fetchADSSPDomainDetails(httpRequest);
                        break;

                    case"saveSDPIntegration":
                        json=PMPWebAPIRequestMethods.saveSDPAuthtokenChanges(httpRequest);
                        break;

                    case "clearADSSPDomainDetails":
                        json=PMPWebAPIRequestMethods.clearADSSPDomainDetails(httpRequest);
                        break;

                        /*
                    External Command line
                     */

                    case "isCmdPromptExists":
                        json=PMPWebAPIRequestMethods.isCmdPromptExists(httpRequest);
                        break;

                    case "cmdDelete":
                        json=PMPWebAPIRequestMethods.deleteCmds(httpRequest);
                        break;

                    // These two types reach no handler and reply {}.
                    case "isCmdCanDelete":
                        break;

                    case "isCmdSetCanDelete":
                        break;

                    // Passes the raw OSTYPE value through and sends back no data.
                    case "setClientOS":
                        String osType = httpRequest.getParameter("OSTYPE");
                        PMPUtils.setClientOS( httpRequest,  osType);
                        break;

                    case "VerifyTotp":
                        json=TwoFactorAuthUtils.verifyTotp(httpRequest);
                        break;

                    case "validPasswordBasedOnRule":
                        json=PasswordPolicyUtil.validPasswordBasedOnRule(httpRequest);
                        break;
                    case "isNTLMEnabled":
                        // org.json put returns the same object, so one expression builds and
                        // assigns the reply. For example, when NTLM is on this yields
                        // {"status":true}.
                        json=(new JSONObject() ).put("status",PMPUtils.isNTLMEnabled());
                        break;

                    case "isSAMLEnabled":
                        json=(new JSONObject() ).put("status",PMPUtils.isSAMLEnabled());
                        break;

                    case "isSystemPropertyForNTLMLogoutEnabled":
                        json=(new JSONObject() ).put("status",PMPUtils.isSystemPropertyForNTLMLogoutEnabled());
                        break;

                    case "InvalidateSession":
                        // This handler receives the response as well as the request. Its returned
                        // string is sent back under "orgName".
                        String orgName=PMPUtils.invalidateSession(httpRequest,  httpResponse);
                        json=(new JSONObject() ).put("orgName",orgName);
                        break;

                    case "isSystemPropertyForSamlLogoutRedirectEnabled":
                        json=(new JSONObject() ).put("status",PMPUtils.isSystemPropertyForSamlLogoutRedirectEnabled());
                        break;

                    case "getSamlLogoutURL":
                        json=(new JSONObject() ).put("samlLogoutURL",PMPUtils.getSAMLLogoutURL());
                        break;

                    default:
                        // An unrecognised type gets {"message":"Wrong Request"} rather than an
                        // HTTP error status.
                        json.put("message","Wrong Request");
                        break;
                }
                // The reply is written exactly once, after the switch. If a handler throws, this
                // line is skipped and no JSON reaches the client.
                out.println(json);
            }
        }
        catch(Exception ex)
        {
            // The error is logged at INFO with its stack trace and swallowed. No ServletException
            // reaches the container, so the client gets whatever status and body were already set.
            logger.log(Level.INFO, ex.getMessage(), ex);
        }
    }
    /**
     * The filter holds no resources, so there is nothing to release here.
     */
    public void destroy()
    {

    }

}

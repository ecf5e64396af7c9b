/*
 * Deletes the access policy conditions whose ids are sent as "POLICYCONDID" values. The current
 * user name and client address go to AccessPolicyUtil, which also builds the result message. With
 * no ids, the request is simply forwarded to the root view and nothing is deleted.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.AccessPolicyUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.zoho.mickeyclient.action.HttpUtil;

public class DeleteAccessPolicyCondition extends com.zoho.mickeyclient.action.Action
{
  private static java.util.logging.Logger log = java.util.logging.Logger.getLogger(DeleteAccessPolicyCondition.class.getName());

  public void execute(com.zoho.mickeyclient.action.ActionContext actionContext, javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
      throws Exception
  {
    String[] policyids = AuthorizationUtil.getParameterValues(request, "POLICYCONDID");
    String userName = request.getUserPrincipal().getName();
    String ipAddress = ClientUtil.getRemoteHost(request);
    if ((policyids == null) || (policyids.length == 0))
    {
      java.lang.String rootUrl = WebViewAPI.getRootViewURL(request);
      HttpUtil.forward(rootUrl, request, response);
      return;
    }
    String message = AccessPolicyUtil.deleteAccessPolicyCondition(policyids, userName, ipAddress);
    // The response is always marked as successful, and any result is carried by the message.
    WebViewAPI.sendResponse(request, response, true, message, null);
  }
}

/*
 * Provides the one-time-token login for remote sessions. addOneTimeRemoteToken stores a token for
 * a user, resource, account and app in Ptrx_RemoteSessionOTPDetails. Later, validateRequest uses
 * validateAuthToken to check the request's scope and user, consume that token and load the user's
 * login. It then writes the login to the session and builds a launch URL with getRemoteAccessUrl.
 * Other methods issue a scoped API token to a logged-in user with the right role, and check an
 * AUTHTOKEN parameter, recording the outcome in the session.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONObject;

public class AuthKeyLoginUtil {
	private static Logger log = Logger.getLogger(AuthKeyLoginUtil.class.getName());
	
	/**
	 * Builds a relative launch URL from the access type. For example, SSH with resourceId 5,
	 * accountId 7 and appName x gives
	 * /VirtualTerminalMenu.ma?PROTOCOL=SSH&resourceId=5&accountId=7&APP_NAME=x. Ticket and reason
	 * are appended only when they are non-null.
	 */
	public static String getRemoteAccessUrl(String resourceId, String accountId, String accessType, String ticketId,String reason,String appName){
		String returnUrl="/";
		try{
			// A type with no case leaves returnUrl as "/". A null type throws here, and the method
			// then returns "/".
			switch(accessType)
			{
				case "RDP" : returnUrl="rdp.ma?PROTOCOL=RDP&";
							 break;
				case "RDPCONSOLE" : returnUrl="rdp.ma?PROTOCOL=RDP&console=on&";
							 break;
				case "SSH" : returnUrl="VirtualTerminalMenu.ma?PROTOCOL=SSH&";
							 break;
				case "VNC" : returnUrl="vnc.ma?PROTOCOL=VNC&";
							 break;
				case "SQL" : returnUrl="SqlPasswordsMenu.ma?PROTOCOL=SQL&";
							 break;
				case "TELNET" : returnUrl="VirtualTerminalMenu.ma?PROTOCOL=Telnet&";
							 break;
			}

			// Only appName, ticketId and reason are URL-encoded; the ids are added as given.
			returnUrl = "/"+returnUrl+"resourceId="+resourceId+"&accountId="+accountId+"&"+"APP_NAME"+"="+IAMEncoder.encodeURL(appName);
			
			if(ticketId!=null) {
				returnUrl+="&helpdeskRequestId="+IAMEncoder.encodeURL(ticketId);
			}
			
			if(reason!=null) {
				returnUrl+="&reason="+IAMEncoder.encodeURL(reason);
			}
		
		}
		catch(Exception e){
			log.log(Level.INFO,"Exception occured in AuthKeyLoginUtil.getRemoteAccessUrl - "+e.getMessage());
			log.log(Level.FINEST,"Exception occured in AuthKeyLoginUtil.getRemoteAccessUrl - "+e.getMessage(),e);
		}
		return returnUrl;
	}
	
	/**
	 * Returns a launch URL when the token resolves to a resource and account and APP_ACCESSTYPE is
	 * in the allowed list; otherwise it returns "/". Any exception invalidates the session.
	 */
	public static String validateRequest(HttpServletRequest request) throws Exception
	{
		try
		{	
			String resourceId = null,accountId=null,reason=null,ticketId=null;
			String[] result = validateAuthToken(request);
			
			if(result!=null)
			{
				// These attributes are set before the access type is checked, so the session is
				// marked even when the method then returns "/".
				request.getSession().setAttribute("IS_AUTH_KEY_LOGIN", true);
				request.getSession().setAttribute("AUTH_KEY_LOGIN_USERNAME", result[0]);
				request.getSession().setAttribute("AUTH_KEY_LOGIN_SCOPE", result[1]);
				
				resourceId = result[2];
				accountId = result[3];
				reason = result[4];
				ticketId = result[5];
			}

			String accessType = request.getParameter("APP_ACCESSTYPE");
			String appName = request.getParameter("APP_NAME");
			
			if(resourceId != null && accountId != null && accessType!=null && PMPAPIUtil.APP_ACCESSTYPES_LIST.contains(accessType))
			{
				return getRemoteAccessUrl(resourceId,accountId,accessType,ticketId,reason,appName);
			}
						
			return "/";
		}
		catch(Exception ex)
		{
			log.log(Level.INFO,"Exception occured in AuthKeyLoginUtil.validateRequest : "+ex.getMessage());
			log.log(Level.FINEST,"Exception occured in AuthKeyLoginUtil.validateRequest : "+ex.getMessage(),ex);
			
			// ORGNAME is read before invalidate() because the attribute can no longer be read
			// afterwards. In MSP mode it sends the user back to the organisation path.
			String orgName =(String) request.getSession().getAttribute("ORGNAME");
			request.getSession().invalidate();
			
			if(MSPUtil.isMSPEnabled)
			{
				return "/"+IAMEncoder.encodeURL(orgName);
			}
			else
			{
				return "/";
			}
		}
	}

	/**
	 * Creates a new token for one resource, account, user and app, and first deletes any earlier
	 * token for the same four values. This leaves at most one live token per combination, and the
	 * new token is returned to the caller.
	 */
	public static String addOneTimeRemoteToken(Long accId,Long resId,Long userId,String appName,String ticketId,String reason) throws Exception{
		String token = PMPAPIUtil.generateAPIKey();

		if(appName==null){
			// A null app name becomes "", so the delete criteria and the stored row use the same
			// value.
			appName="";
		}

		Criteria crit = new Criteria(new Column("Ptrx_RemoteSessionOTPDetails","RESOURCEID"), resId, 0);
		crit = crit.and(new Criteria(new Column("Ptrx_RemoteSessionOTPDetails","USERID"), userId, 0));
		crit = crit.and(new Criteria(new Column("Ptrx_RemoteSessionOTPDetails","ACCOUNTID"), accId, 0));
		crit = crit.and(new Criteria(new Column("Ptrx_RemoteSessionOTPDetails","APPNAME"), appName, 0));

		PersistenceHandler.persistence.delete(crit);

		DataObject obj = PersistenceHandler.getNewDO();
		Row r = new Row("Ptrx_RemoteSessionOTPDetails");

		r.set("APPNAME",appName);
		r.set("OTP",token);
		r.set("RESOURCEID",resId);
		r.set("ACCOUNTID",accId);
		r.set("USERID",userId);
		r.set("TICKETID",ticketId);
		r.set("REASON",reason);

		obj.addRow(r);
		PersistenceHandler.update(obj);

		return token;
	}

	/**
	 * The token matches only together with the user it was issued to. When no row matches, this
	 * throws PMPAPIException instead of returning null.
	 */
	public static DataObject getOneTimeRemoteDO(String token,Long userId) throws Exception{
		Criteria crit = new Criteria(new Column("Ptrx_RemoteSessionOTPDetails","OTP"), token, 0);
		crit = crit.and(new Criteria(new Column("Ptrx_RemoteSessionOTPDetails","USERID"), userId, 0));

		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RemoteSessionOTPDetails", crit);

		if(dataObj != null && !dataObj.isEmpty())
		{
			return dataObj;
		}
		else{
				//This occurs when the OTP is invalid for the given user.
				log.log(Level.INFO,"OTP doesn't exist for the user - auth fail - return false");
				throw new PMPAPIException("OPT received is not associated to any app or given user. Authentication failed.");
		}
	}
  
	
	/**
	 * Returns {loginName, scope, resourceId, accountId, reason, ticketId}; validateRequest reads
	 * the values back by these positions.
	 */
	private static String[] validateAuthToken(HttpServletRequest request) throws Exception
    {
        String token = request.getParameter("RDPTOKEN");
		String userName = request.getParameter("APP_USERNAME");
        String scope = request.getParameter("APP_SCOPE");
        
        Long userId = PersistenceHandler.getUserId(userName);
        
        // The scope is checked before the user lookup, so a bad scope fails even for a user who
        // exists.
        if(!PMPAPIUtil.DIRECT_ACCESS_API_SCOPES.contains(scope))
        {
        	throw new Exception("SCOPE of this request is not proper, so can't be allowed for direct access");
        }
                
        if(userId == null || userId == 0L)
        {
        	log.log(Level.INFO,"User with the given name "+userName+" doesn't exist in PMP");
        	throw new PMPAPIException("User with the given name doesn't exist in PMP");
        }
        
        Row loginRow = null;
        String loginUserName = null,userScope=null;
        Long resId=null,accId=null;
		String ticketId=null,reason=null;
        
        if(token != null)
        {
        	// The token is read and then deleted in the same step, so it can be used only once.
        	DataObject authTokenDO = getOneTimeRemoteDO(token,userId);

			Row r = authTokenDO.getFirstRow("Ptrx_RemoteSessionOTPDetails");
			resId = (Long)r.get("RESOURCEID");
			accId = (Long)r.get("ACCOUNTID");
			ticketId = (String)r.get("TICKETID");
			reason = (String)r.get("REASON");

			// Removes the row from the returned DataObject and from the database.
			authTokenDO.deleteRow(r);
			PersistenceHandler.update(authTokenDO);

            DataObject userDataObj = PersistenceHandler.persistence.get("AaaLogin", new Criteria(new Column("AaaLogin", "USER_ID"), userId, 0));
            // Credentials are loaded from the user's AaaLogin data, and the login name comes from
            // its first AaaLogin row.
            PMPAPIUtil.getInstance().loadUserCredentials(userDataObj);
            loginRow = userDataObj.getFirstRow("AaaLogin");
            loginUserName = (String) loginRow.get("NAME");
			// A request that came in through a one-time token is always given the
			// PMP_REMOTE_ACCESS scope.
			userScope = "PMP_REMOTE_ACCESS";
        }
        
        return new String[]{loginUserName,userScope,resId.toString(),accId.toString(),reason,ticketId};
    }
    
    /**
     * Only a user with the ME_Integration feature role gets a token; anyone else gets null and an
     * error in the log.
     */
    public static String authorizeRequestFromLoggedInUser(HttpServletRequest request) throws Exception 
	{
		Long userId = PersistenceHandler.getUserId(request);
		if (PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("ME_Integration").roleName)) 
		{
			JSONObject detailsObj = (JSONObject) request.getSession().getAttribute("AUTHORIZE_AUTH_KEY_LOGIN_DETAILS");
			
			String authToken = "";
			ClientUtil.getRemoteHost(request);
			// The details stored in the session by an earlier step are attached to the new
			// PMP_REMOTE_ACCESS token.
			authToken = PMPAPIUtil.addScopeBasedApiAuthToken( userId, "PMP_REMOTE_ACCESS", detailsObj);

			// Both authorization attributes are removed once the token is issued, so the same
			// stored details cannot be used for a second token.
			request.getSession().removeAttribute("AUTHORIZE_IS_AUTH_KEY_LOGIN");
			request.getSession().removeAttribute("AUTHORIZE_AUTH_KEY_LOGIN_DETAILS");

			return authToken;
		}
		else
		{
			log.log(Level.SEVERE, "User does not have Role permission for this operation ");
			return null;
		}
	}
    
    /**
     * Returns true only when AUTHTOKEN authenticates for the chosen scope, and then stores the
     * login name and key scope in the session. A missing token, an empty result or any exception
     * gives false.
     */
    public static boolean validateSecurityAuthorizationAuthToken(HttpServletRequest request)
    {
    	try
    	{
    		if(request.getParameter("AUTHTOKEN") == null)
        	{
        		return false;
        	}
        	String requestFrom = request.getHeader("requestFrom");
        	
    		int clientType = PMPAPIUtil.getClientType(request);
			// The scope defaults to PMP_MOBILE_API. It becomes PMP_REST_API for a REST client that
			// sent no requestFrom header, and PMP_REMOTE_ACCESS for client types 7 and 8.
			String scope = "PMP_MOBILE_API";
			if(requestFrom == null && PMPAPIUtil.isRestApiCall(clientType)) {
				scope = "PMP_REST_API"; 
			}
			else if(clientType == 8 || clientType == 7) {
				scope = "PMP_REMOTE_ACCESS"; 
			}

    		DataObject authTokenDO = null;
    		
    		authTokenDO = PMPAPIUtil.getInstance().authenticateAuthToken(request.getParameter("AUTHTOKEN"),requestFrom, scope);
    		
    		if(authTokenDO == null || authTokenDO.isEmpty())
    		{
    			return false;
    		}
    		
    		// The lookup must return both an AaaLogin row and a Ptrx_ApiAuthKey row; if one is
    		// missing, the exception makes the method return false.
    		request.getSession().setAttribute("AUTH_KEY_LOGIN_USERNAME", authTokenDO.getFirstRow("AaaLogin").get("NAME"));
    		request.getSession().setAttribute("AUTH_KEY_LOGIN_SCOPE", authTokenDO.getFirstRow("Ptrx_ApiAuthKey").get("SCOPE"));
    		
    		return true;
    	}
    	catch(Exception e)
    	{
    		return false;
    	}
    }
}

/*
 * Serves web-based Telnet and SSH terminals over HTTP, and lets one HTTP session hold several
 * terminals at once. getWebSession either finds an existing DefaultWebSession by the
 * WEB_SESSION_ID request parameter, or builds a new one from HTTP session attributes (credentials,
 * recording paths, audit id, redirect URL). It keeps the sessions in a map stored under
 * WEB_SESSIONS. Each DefaultWebSession starts a VTConnector whose failure callback either flags a
 * redirect or prompts the user and reconnects. sendResponse rewrites the terminal's HTML output,
 * adds redirect or window-closing scripts based on the session's state, and removes finished
 * sessions from the map.
 */
package com.adventnet.passtrix.virtualterminal;

import com.adventnet.cli.transport.Credentials;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.sshtools.profile.AuthenticationException;
import com.sshtools.profile.ConnectionManager;
import com.sshtools.profile.ProfileException;
import com.sshtools.profile.SchemeHandler;
import com.sshtools.terminal.schemes.telnet.TelnetSchemeHandler;
import com.sshtools.terminal.web.AbstractWebTerminalController;
import com.sshtools.terminal.web.AbstractWebTerminalSession;
import com.sshtools.terminal.web.WebVirtualTerminal;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class WebTerminalController extends AbstractWebTerminalController
{
	/**
	 * Shared by the controller and the inner session class; doDisconnected logs through it.
	 */
	private static Logger logger = Logger.getLogger(WebTerminalController.class.getName());
	/**
	 * Charset used to turn response bytes into text and back while sendResponse edits the HTML.
	 */
	private static String charSetName = "UTF-8";
	/**
	 * HttpSession attribute key for the HashMap from WEB_SESSION_ID to DefaultWebSession.
	 */
	public static final String WEB_SESSIONS = "com.sshtools.terminal.web.WebSession";
    /**
     * Telnet is always registered. SSH support is loaded by reflection, so a missing class only
     * disables SSH and does not stop the servlet from starting.
     */
    protected void doInit() throws ServletException 
    {
        ConnectionManager.getInstance().registerSchemeHandler(new TelnetSchemeHandler());
        try 
        {
            Class schemeHandler = Class.forName("com.sshtools.terminal.schemes.maverickssh.MaverickSshSchemeHandler");
            ConnectionManager.getInstance().registerSchemeHandler((SchemeHandler)schemeHandler.newInstance());
        }
        catch (Throwable t) 
        {
            logger.log(Level.SEVERE, "Neither Maverick or SSHAPI found, no SSH support available.", t);
        }
    }
	
	public static String getCharSetName()
	{
		return charSetName;
	}
    
    /**
     * Returns the terminal for this request. A known WEB_SESSION_ID reuses the stored session.
     * Otherwise a new session is built when the HTTP session has credentials or START_SESSION is
     * true. If neither holds, it returns null.
     */
    @SuppressWarnings("unchecked")
	protected AbstractWebTerminalSession getWebSession(HttpServletRequest req) throws IOException,
			ProfileException, AuthenticationException 
	{
		HashMap<String, DefaultWebSession> sessionMap= (HashMap<String, DefaultWebSession>) req.getSession().getAttribute(WEB_SESSIONS);
		String sessionId=req.getParameter("WEB_SESSION_ID");
				
		DefaultWebSession session = null;
		if(sessionMap != null && sessionId != null && sessionMap.containsKey(sessionId))
		{
			session = sessionMap.get(sessionId);
			// A live session records its connect result once, as the SUCCESS attribute, as soon as
			// the connector reports a non-null status. A timed-out session is closed but is still
			// returned to the caller.
			if(!session.isTimedOut())
			{
				String isSuccess = session.getAttribute("SUCCESS");
				if(isSuccess == null)
				{
					Boolean sessionStatus = session.getSessionStatus();
					if(sessionStatus != null)
					{
						session.setAttribute("SUCCESS", sessionStatus + "");
					}
				}
			}
			else
			{
				session.close();
			}
		}
		else
		{
		Credentials[] credArray = (Credentials[])(Credentials[])req.getSession().getAttribute("CREDENTIALS");
        HashMap<String,String> attributes= new HashMap<String,String>();
        attributes=this.setErrorRedirectUrl(attributes,req.getSession().getAttribute("ERROR_REDIRECT_URL"));
        // Requires the IsAccNameRequired attribute to be set; if it is missing, unboxing the null
        // throws NullPointerException.
        attributes.put("IsAccNameRequired", ((Boolean)req.getSession().getAttribute("IsAccNameRequired")) ? "TRUE" : "FALSE");
        
        Boolean record = (Boolean) req.getSession().getAttribute("RECORD_SESSION");
	 	record = (record != null) ? record : false;
	 	attributes.put("RECORD_SESSION", record.toString());

        Object uniqueId = req.getSession().getAttribute("AUDIT_ID");
		if(uniqueId != null && !uniqueId.equals(""))
		{
			attributes.put("UNIQUEID", uniqueId.toString());
		} else {
			// A fixed marker takes the place of the audit id when none is present, so UNIQUEID is
			// always set.
			attributes.put("UNIQUEID", "GARBAGEVALUE");
		}

		String outputDir = null;
		String outputFile = null;

		if(record)
		{
			outputDir = (String) req.getSession().getAttribute("OUTPUT_DIRECTORY");
			outputDir = (outputDir != null) ? outputDir : null;
			outputFile = (String) req.getSession().getAttribute("FILE_NAME");
			// With no FILE_NAME given, the current time in milliseconds becomes the recording
			// name, for example "12345".
			outputFile = (outputFile != null) ? outputFile : (new Date().getTime())+"";

			if(outputDir!=null)
			{
				try
				{
					// When split recording is on, the first file gets the "_0" suffix, so it
					// follows the name_N part naming that SSHFileSeperator.spliter and getFiles
					// use.
					if(PMPUtils.isSettingEnabled("ENABLE_SSH_SPLIT"))
						{
							outputFile = outputFile + "_0";
						}
				}
				catch(Exception e)
				{
					// If the settings lookup fails, the name stays without the suffix and
					// recording continues.
					e.printStackTrace();
				}
				attributes.put("OUTPUT_DIRECTORY", outputDir);
				attributes.put("OUTPUT_FILE", outputFile);
			}

		}	


        // May be null if the servlet has no sessionIdleTimeOut init parameter; the null is stored
        // as is.
        String idleTimeOut = this.getServletConfig().getInitParameter("sessionIdleTimeOut");
        attributes.put("IDLE_TIMEOUT",idleTimeOut);

		if (credArray != null && credArray.length > 0)
		{
			if (sessionMap == null) 
			{
				sessionMap = new HashMap<String, DefaultWebSession>();
			}
			// Credentials present: the connector logs in with them. Otherwise START_SESSION alone
			// allows a session without credentials, and in that case a failed connect prompts the
			// user and retries instead of redirecting.
			session = new DefaultWebSession(req.getSession(), credArray,attributes);
		} 
		else 
		{
			Boolean startSession = ((Boolean)req.getSession().getAttribute("START_SESSION"));
			if(startSession != null && startSession.equals(true))
				session = new DefaultWebSession(req.getSession(), null,attributes);
		}
		
		if (session != null) 
		{
			sessionId=session.getAttribute("WEB_SESSION_ID");
			session.start();
			// The emulation buffer size comes from the ssh.buffersize.customize system property.
			// For example, " 5000 " is trimmed and gives 5000. Any parse failure falls back to
			// 1000.
			int bufferSizeSSH = 1000;
			try {
				bufferSizeSSH = Integer.parseInt(System.getProperty("ssh.buffersize.customize", "1000").trim());
			} catch (Exception e) {
				bufferSizeSSH = 1000;
			}
			session.getVirtualTerminal().getEmulation().setBufferSize(bufferSizeSSH);
			session.setAttribute("PROTOCOL", req.getParameter("PROTOCOL"));
			if (record && outputDir != null && outputFile != null)
			{
				// Directory and file are joined with no separator, so OUTPUT_DIRECTORY must end
				// with one: "/rec/" + "12345_0" gives "/rec/12345_0".
				session.setAttribute("RECORDED_FILE", (outputDir + outputFile));
			}
			else if(!record)
			{
				session.setAttribute("ADDED_IN_DB", "false");
			}
			Object auditId = req.getSession().getAttribute("AUDIT_ID");
			if(auditId != null && !auditId.equals(""))
			{
				session.setAttribute("AUDIT_ID",auditId.toString()); 
			}
			Object orgKey = req.getSession().getAttribute("ORG_KEY");
			if(orgKey != null && !orgKey.equals(""))
			{
				session.setAttribute("ORG_KEY",orgKey.toString()); 
			}
			// The map key is the WEB_SESSION_ID request parameter of this request, not the id the
			// new session generated for itself.
			sessionId=req.getParameter("WEB_SESSION_ID");
			req.setAttribute("WEB_SESSION_ID",sessionId);
			if (sessionMap == null) 
			{
				sessionMap = new HashMap<String, DefaultWebSession>();
			}
			sessionMap.put(sessionId, session);
			req.getSession().setAttribute(WEB_SESSIONS, sessionMap);
		}
	}
		return (AbstractWebTerminalSession) session;
	}
	public void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException,IOException
	{
		super.service(req, resp);
	}
	
	/**
	 * Until the connector reports that the password has been entered, keystroke requests are
	 * answered as handled without being passed on, so the input is dropped.
	 */
	protected boolean handleKeyStrokes(HttpServletRequest req,AbstractWebTerminalSession session) {
        if(((DefaultWebSession)session).isKeyStrokesAllowed()) {
            return super.handleKeyStrokes(req, session);
        }else {
            return true;
        }
    }
    
    @SuppressWarnings("unchecked")
    protected void sendResponse(HttpServletRequest req,HttpServletResponse resp, byte[] buf, int code)throws IOException 
    {
    	// The session is looked up by the request parameter, falling back to the HTTP session's
    	// WEB_SESSION_ID. If that attribute is also absent, the key becomes the string "null",
    	// which finds no session.
    	HashMap<String,DefaultWebSession> sessionMap = (HashMap<String,DefaultWebSession>) req.getSession().getAttribute(WEB_SESSIONS);
    	String sessionId=req.getParameter("WEB_SESSION_ID");
    	DefaultWebSession session = null;
    	if (sessionMap != null) 
    	{
    		if (sessionId == null) 
    		{
    			sessionId = (req.getSession().getAttribute("WEB_SESSION_ID")) + "";
    		}
    		session = sessionMap.get(sessionId);
    	}
    	
    	if (session != null && !session.isDisconnected())
    	{
    		// Set by the connect-failure callback. The terminal output gets a script that sends
    		// the browser to the error page. For example, "/err" becomes "/err?ERROR_CODE=3", and
    		// "/err?a=1" becomes "/err?a=1&ERROR_CODE=3".
    		if(session.doRedirect())
    		{
    			String redirectUrl = session.getErrorRedirectUrl();
    			String errorParam = "?";
                if(redirectUrl.contains(errorParam)){
                    errorParam = "&";
                }
                
                errorParam = errorParam + "ERROR_CODE=" + session.getErrorCode();
                if (redirectUrl != null && !redirectUrl.equals("")) {
                    String data = new String(buf, charSetName);
                    data += "<script>window.location='" + redirectUrl + errorParam + "'</script>";
            		super.sendResponse(req, resp, data.getBytes(charSetName), code);
                }
    		}
    		else
    		{    
    			String data = new String(buf, charSetName);

    			// Only HTML containing a pre block is restyled. The terminal becomes editable with
    			// spellcheck off, the standard colours are swapped for a lighter palette, bold
    			// tags are removed, and the fixed 80-column width is dropped.
    			int position = data.indexOf("<pre");
    			if(position > -1) 
    			{
    				data = data.replace("<pre", "<pre contentEditable=\"true\" spellcheck=\"false\" ");
    				data = data.replace(";color:#00ff00", ";color:#dadada");
    				data = data.replace("color:#0000cc", "color:#3498db");
    				data = data.replace("color:#0000ff", "color:#3498db");
    				data = data.replace("color:#ff0000", "color:#f42424");
    				data = data.replace("color:#cc0000", "color:#f42424");
    				data = data.replace("color:#00cc00", "color:#00ff00");
    				data = data.replace("<b>", "");
    				data = data.replace("</b>", "");
    				data = data.replace("width:80em;", "");
    				data = data.replace("width=\"80\" ","");
    			} 
                super.sendResponse(req, resp, data.getBytes(charSetName), code);    		 			
    		}
    	} 
    	else 
    	{
        	// Reached when the session is unknown or has disconnected. A successful session gets a
        	// script that clears the unload prompt and closes the window. A known session is then
        	// removed from the map under its own generated id.
        	String data = new String(buf, charSetName);
        	Boolean sessionStatus = (session != null) ? session.getSessionStatus() : null;
        	if(sessionStatus != null && sessionStatus)
        	{
        	    data += "<script>window.onbeforeunload = function(){};window.close()</script>";
        	}
    		if (sessionMap != null && session != null)
			{
    			sessionMap.remove(session.sessionId);
			}
            super.sendResponse(req, resp, data.getBytes(charSetName), code);
    	}
    }
    
	/**
	 * Casts url to String, so any other non-null type throws ClassCastException; null is stored as
	 * null. Returns the same map it was given.
	 */
	public HashMap setErrorRedirectUrl(HashMap<String,String> attributes,Object url)
    {
        attributes.put("ERROR_REDIRECT_URL", (String) url);
        return attributes;
    }
    
    /**
     * One terminal connection tied to an HTTP session. The redirect flag and error code are
     * written by the connector callback and read by sendResponse. The status getters are valid
     * only after connect has created the connector.
     */
    class DefaultWebSession extends AbstractWebTerminalSession implements HttpSessionBindingListener 
    {
        private HttpSession httpSession;
        private VTConnector connector;
        Credentials[] credArray;
        boolean redirect = false;
        int error_code = 0;
        HashMap<String,String> attributes = new HashMap<String,String>();
        String sessionId;
        public DefaultWebSession(HttpSession httpSession, Credentials[] credArray,HashMap<String,String> attributes) throws IOException,
	            ProfileException, AuthenticationException 
        {
            this.httpSession = httpSession;
            this.credArray = credArray;
            this.attributes = attributes;
            this.redirect = false;
            // The id is the creation time in milliseconds. It is also stored as the WEB_SESSION_ID
            // attribute, which getWebSession reads back.
            sessionId=new Date().getTime()+"";
            setAttribute("WEB_SESSION_ID", sessionId);
        }
        
        public void connect(final WebVirtualTerminal virtualTerminal) 
        {
            VTConnector.Callback callback = new VTConnector.Callback() 
            {
                // A session with credentials shows the failure message and, if a redirect URL is
                // configured, sets the redirect state for sendResponse. A session without
                // credentials waits for RETURN, clears the screen and calls connect again, which
                // starts a fresh VTConnector.
                public void connectionFailed(Exception e, int errorCode) 
                {
                    if(credArray!=null)
                    {
                    	try {
                			virtualTerminal.getEmulation().writeString(                 
            				I18N.getMsg("java.VirtualTerminal.Failed_To_Connect", new Object[0]) );
                		} catch (Exception ex) {

                			Logger.getLogger(WebTerminalController.class.getName()).log(Level.SEVERE, null, ex);
                		}
                        if(getErrorRedirectUrl()!=null)
                        {
                            redirect=true;
                            error_code = errorCode;
                        }
                    }
                    else
                    {
                        virtualTerminal.getEmulation().writeString("Press RETURN to try again.");
                        virtualTerminal.getEmulation().readLine();
                        virtualTerminal.getEmulation().clearScreen();
                        DefaultWebSession.this.connect(virtualTerminal);
                    }
                }
            };
            connector = new VTConnector(virtualTerminal, callback, credArray, attributes);
            connector.start();
        }
        
        @SuppressWarnings("unchecked")
        public void doDisconnected() 
        {
            // The closing notice is written after the superclass handling, so it appears as the
            // last terminal output.
            super.doDisconnected();
            getVirtualTerminal().getEmulation().writeString("\n"+"CONNECTION CLOSED");
            HashMap<String,DefaultWebSession> sessionMap = null;
            try
            {
            	sessionMap = (HashMap<String,DefaultWebSession>) httpSession.getAttribute(WebTerminalController.WEB_SESSIONS);
            }
            catch(Exception e)
            {
            	WebTerminalController.logger.log(Level.FINEST,"Session invalidated due to automated logging out",e);
            }
        }
        
        public void valueBound(HttpSessionBindingEvent e) 
        {
        }
        
        /**
         * Called when this object is removed from an HttpSession or the session ends; the terminal
         * is closed then.
         */
        public void valueUnbound(HttpSessionBindingEvent e) 
        {
            close();
        }
        
        public String getErrorRedirectUrl()
        {
            return attributes.get("ERROR_REDIRECT_URL");
        }
        
        public boolean doRedirect()
        {
            return redirect;
        }

        public int getErrorCode()
        {
            return error_code;
        }

        public boolean isKeyStrokesAllowed() {
            return connector.isPasswordEntered();
        }
        
        public boolean isTimedOut()
        {
        	return connector.isTimedOut();
        }
        
        /**
         * Null means the connector has not yet decided; getWebSession and sendResponse both treat
         * null as no result.
         */
        public Boolean getSessionStatus()
        {
        	return connector.isSessionSuccess();
        }
    }
}

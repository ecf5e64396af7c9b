/*
 * Serves browser terminal sessions over HTTP. Each request is matched to a DefaultWebSession kept
 * in a map inside the HTTP session, or a new one is built from credentials and settings already
 * stored in the HTTP session. getWebSession finds or creates the session, copies recording, audit,
 * organisation and resource details into its attributes, starts it and stores it in the map.
 * sendResponse finds the same session again and does one of three things: it restyles the rendered
 * terminal HTML, adds a redirect script after a failed connection, or closes the window and drops
 * the entry once the session is disconnected. The inner session class hands connecting to a
 * VTConnector and reads the connection state back from it.
 */
package com.adventnet.passtrix.virtualterminal;

import com.adventnet.cli.transport.Credentials;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.sshtools.profile.AuthenticationException;
import com.sshtools.profile.ConnectionManager;
import com.sshtools.profile.ProfileException;
import com.sshtools.profile.SchemeHandler;
import com.sshtools.terminal.schemes.telnet.TelnetSchemeHandler;
import com.sshtools.terminal.web.AbstractWebTerminalController;
import com.sshtools.terminal.web.AbstractWebTerminalSession;
import com.sshtools.terminal.web.WebVirtualTerminal;

import java.io.IOException;
import java.io.InputStream;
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
	private static Logger logger = Logger.getLogger(WebTerminalController.class.getName());
	/**
	 * The same charset decodes the terminal's response bytes and re-encodes them after the HTML is
	 * rewritten.
	 */
	private static String charSetName = "UTF-8";
	
	public static final String WEB_SESSIONS = "com.sshtools.terminal.web.WebSession"; // Web sessions are stored in the HTTP session, keyed by session id.
	/**
	 * Telnet is always registered. The SSH handler is loaded by reflection, and Throwable is
	 * caught, so a missing class or a linkage error only leaves SSH out and telnet keeps working.
	 */
	protected void doInit() throws ServletException 
	{
		 ConnectionManager.getInstance().registerSchemeHandler(new TelnetSchemeHandler());
        try
        {
            Class mssh = Class.forName("com.sshtools.terminal.schemes.maverickssh.MaverickSshSchemeHandler");
            ConnectionManager.getInstance().registerSchemeHandler((SchemeHandler)mssh.newInstance());
        }
        catch(Throwable t)
        {
           	logger.log(Level.SEVERE,"Neither Maverick or SSHAPI found, no SSH support available.", t);
        }
	}

	public static String getCharSetName() 
	{
		return charSetName;
	}

	/**
	 * Returns the session named by the WEB_SESSION_ID parameter when the map holds it. Otherwise a
	 * new session is built only when the HTTP session holds a non-empty CREDENTIALS array or
	 * START_SESSION is true; when neither holds, this returns null.
	 */
	protected AbstractWebTerminalSession getWebSession(HttpServletRequest request)throws IOException, ProfileException, AuthenticationException 
	{
		HashMap sessionMap = (HashMap)request.getSession().getAttribute(WebTerminalController.WEB_SESSIONS);
		String sessionId = request.getParameter("WEB_SESSION_ID");
		DefaultWebSession session = null;
		if(sessionMap!= null && sessionId!=null &&sessionMap.containsKey(sessionId))
		{
			session = (DefaultWebSession)sessionMap.get(sessionId);
			// SUCCESS is written once, the first time the connector gives a non-null status, and
			// later calls find it set. A timed-out session is closed here but is still returned.
			if(!session.isTimedOut())
			{
				String isSuccess = (String)session.getAttribute("SUCCESS");
				if(isSuccess == null)
				{
					Boolean sessionStatus = session.getSessionStatus();
					if(sessionStatus!=null)
					{
						session.setAttribute("SUCCESS",sessionStatus+"");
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
			Credentials[] credArray = (Credentials[])request.getSession().getAttribute("CREDENTIALS");
			HashMap<String,String> attributes = new HashMap<String,String>();
			attributes = setErrorRedirectUrl(attributes, request.getSession().getAttribute("ERROR_REDIRECT_URL"));
			// IsAccNameRequired must be present as a Boolean, because unboxing a missing value
			// throws NullPointerException.
			attributes.put("IsAccNameRequired", ((Boolean)request.getSession().getAttribute("IsAccNameRequired"))?"TRUE":"FALSE");
			// If the remote host cannot be resolved, the error is logged and IP_ADDRESS stays
			// unset instead of stopping session creation.
			try{attributes.put("IP_ADDRESS", ClientUtil.getRemoteHost(request));}catch(Exception e){logger.log(Level.SEVERE, e.getMessage(), e);}

			Boolean record = (Boolean)request.getSession().getAttribute("RECORD_SESSION");
			// A missing RECORD_SESSION counts as no recording.
			record=record!=null?record:false;
			attributes.put("RECORD_SESSION",record.toString());
			Object uniqueId = request.getSession().getAttribute("AUDIT_ID");
			if(uniqueId == null || uniqueId.equals(""))
			{
				attributes.put("UNIQUEID","GARBAGEVALUE");
			}
			else
			{
				attributes.put("UNIQUEID",uniqueId.toString());
			}
			attributes.put("PMPRDPIDENTIFIER", (String)request.getSession().getAttribute("PMPRDPIDENTIFIER"));

				String outputDir = null;
				String outputFile = null;
				if(record)
				{
				outputDir=(String)request.getSession().getAttribute("OUTPUT_DIRECTORY");
				outputDir =outputDir!=null?outputDir:null;
				outputFile= (String)request.getSession().getAttribute("FILE_NAME");
				// Without a FILE_NAME, the file is named after the current time in milliseconds.
				outputFile =outputFile!=null?outputFile:new Date().getTime()+"";
				// Without an output directory, neither OUTPUT_DIRECTORY nor OUTPUT_FILE is passed
				// on, even when recording is requested.
				if(outputDir != null)
				{
					try
					{
						// With ENABLE_SSH_SPLIT on, "rec" becomes "rec_0". If the setting cannot
						// be read, the name stays without the suffix.
						if(PMPUtils.isSettingEnabled("ENABLE_SSH_SPLIT"))
						{
					outputFile = outputFile + "_0";
						}
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
				attributes.put("OUTPUT_DIRECTORY",outputDir);
				attributes.put("OUTPUT_FILE",outputFile);
				}
			}
			
			// Comes from the servlet init parameters, so it is null when sessionIdleTimeOut is not
			// configured.
			String val = getServletConfig().getInitParameter("sessionIdleTimeOut");
			attributes.put("IDLE_TIMEOUT", val);
			
   		// Credentials take precedence. A START_SESSION session gets null credentials, so a failed
   		// connection prompts the user to retry instead of redirecting.
   		if(credArray != null && credArray.length > 0)
   		{
   			
				if(sessionMap == null)
				{
					sessionMap = new HashMap();
				}
				session = new DefaultWebSession(request.getSession(),credArray,attributes);
   		}
   		else
   		{
				Boolean startSession = (Boolean)request.getSession().getAttribute("START_SESSION");
				if(startSession!= null && startSession.equals(true))
				{
					if(sessionMap == null)
					{
						sessionMap = new HashMap();
					}
					session = new DefaultWebSession(request.getSession(),null,attributes);
	            }
    	}
		if(session != null)
		{
			sessionId = (String)session.getAttribute("WEB_SESSION_ID");
			session.start();
			int bufferSizeSSH = 1000;
	    try
	    {
	      // The property value is trimmed before parsing; any failure, for example "abc", falls
	      // back to 1000 lines.
	      bufferSizeSSH = Integer.parseInt(System.getProperty("ssh.buffersize.customize","1000").trim());
	    }
	    catch(Exception e){bufferSizeSSH = 1000;}
	    session.getVirtualTerminal().getEmulation().setBufferSize(bufferSizeSSH);
			session.setAttribute("PROTOCOL",request.getParameter("PROTOCOL"));
				// RECORDED_FILE is plain concatenation, so "/rec/" and "s_0" give "/rec/s_0". A
				// non-recording session gets ADDED_IN_DB false, and a recording session without a
				// directory gets neither attribute.
				if(record && outputDir != null && outputFile != null)
				{
				session.setAttribute("RECORDED_FILE", outputDir+outputFile);
				} 
				else if(!record)
				 {
				  session.setAttribute("ADDED_IN_DB","false");
				 }
			Object auditId = request.getSession().getAttribute("AUDIT_ID");
			if(auditId != null && !auditId.equals(""))
			{
				session.setAttribute("AUDIT_ID",auditId.toString());
			}
			Object orgKey = request.getSession().getAttribute("ORG_KEY");
			if(orgKey != null && !orgKey.equals(""))
			{
				session.setAttribute("ORG_KEY",orgKey.toString());
			}
			String resourceName = (String)request.getSession().getAttribute("RESOURCE_NAME");
			String dnsName = (String)request.getSession().getAttribute("DNS_NAME");
			String lastAccessedTIme = (String)request.getSession().getAttribute("LAST_ACCESSED_TIME");
			session.setAttribute("RESOURCE_NAME",resourceName);
			session.setAttribute("DNS_NAME",dnsName);
			session.setAttribute("LAST_ACCESSED_TIME",lastAccessedTIme);
			// The map entry is keyed by the request's WEB_SESSION_ID parameter, not by the id the
			// session generated. The map is then written back to the HTTP session so later
			// requests and sendResponse can find the session.
			sessionId = request.getParameter("WEB_SESSION_ID");
			request.setAttribute("WEB_SESSION_ID", sessionId);
			sessionMap.put(sessionId, session);
			request.getSession().setAttribute(WebTerminalController.WEB_SESSIONS, sessionMap);
		}
		}
		return session;
	}
	@Override
	  public void service(HttpServletRequest request, HttpServletResponse response)
	    throws ServletException, IOException
	  {
	    super.service(request,response);
	  }
	/**
	 * Until the connector reports that a password has been entered, keystrokes are not forwarded
	 * but are still reported as handled.
	 */
	@Override
	protected boolean handleKeyStrokes(HttpServletRequest request,AbstractWebTerminalSession session)
	{
		if(((DefaultWebSession)session).isKeyStrokesAllowed())
		{
			return super.handleKeyStrokes(request, session);
		}
		else
		{
			return true;
		}
	}
	protected void sendResponse(HttpServletRequest request,HttpServletResponse response, byte[] arr, int code)throws IOException 
	{
		HashMap sessionMap = (HashMap)request.getSession().getAttribute(WebTerminalController.WEB_SESSIONS);
		String sessionId = request.getParameter("WEB_SESSION_ID");
		DefaultWebSession session = null;
		if(sessionMap!=null)
		{
			// Falls back to the HTTP session attribute. Concatenation turns a missing value into
			// the string "null", which matches no entry.
			if(sessionId == null)
			{
				sessionId = (request.getSession().getAttribute("WEB_SESSION_ID"))+"";
			}
			session = (DefaultWebSession)sessionMap.get(sessionId);
		}
		if(!(session == null || session.isDisconnected()))
		{
			if(session.doRedirect())
			{
				String redirectUrl = session.getErrorRedirectUrl();
				String errorParam = "?";
				// Picks the separator, for example "/err" gives "/err?ERROR_CODE=3" and "/err?a=1"
				// gives "/err?a=1&ERROR_CODE=3".
				if(redirectUrl.contains(errorParam))
				{
					errorParam = "&";
				}
				errorParam = errorParam+"ERROR_CODE="+session.getErrorCode();
				// When the redirect URL is empty, this branch writes no response at all.
				if(redirectUrl != null && !redirectUrl.equals(""))
				{
					String data=new String(arr,charSetName);
					data=data+"<script>window.location='"+redirectUrl+errorParam+"'</script>";
					super.sendResponse(request, response, data.getBytes(charSetName), code);
				}
			}
			else
			{
				String data = new String(arr,charSetName);
				// Rewriting happens only when the output contains a pre element. Each replace
				// affects every occurrence, mapping the emulator's colours to the page's palette
				// and removing bold tags and the fixed 80-column width.
				int position = data.indexOf("<pre");
				if(position > -1)
				{
				// Make the terminal output editable and restyle its colours and width
				data=data.replace("<pre", "<pre contentEditable=\"true\" spellcheck=\"false\" ");
				data=data.replace(";color:#00ff00", ";color:#dadada");
				data=data.replace("color:#0000cc", "color:#3498db");
				data=data.replace("color:#0000ff", "color:#3498db");
				data=data.replace("color:#ff0000", "color:#f42424");
				data=data.replace("color:#cc0000", "color:#f42424");
				data=data.replace("color:#00cc00", "color:#00ff00");
				data=data.replace("<b>", "");
				data=data.replace("</b>", "");
				data=data.replace("width:80em;", "");
				data=data.replace("width=\"80\" ", "");
								
				}
				super.sendResponse(request, response, data.getBytes(charSetName), code);
			}
		}
		else
		{
			String data = new String(arr,charSetName);
			Boolean sessionStatus = session != null ? session.getSessionStatus() : null;
			// A session whose connection succeeded closes the browser window. Clearing
			// onbeforeunload first stops any leave-page prompt.
			if(sessionStatus!=null && sessionStatus==true)
			{
				data=data+"<script>window.onbeforeunload = function(){};window.close()</script>";
			}
			if(sessionMap!=null && session !=null)
			{
				// The entry is removed by the session's own generated id.
				sessionMap.remove(session.sessionId);
			}
			super.sendResponse(request, response, data.getBytes(charSetName), code);
		}
	}
	/**
	 * An inner class, so it needs an enclosing controller. As an HttpSessionBindingListener, it is
	 * closed when it is unbound from the HTTP session.
	 */
	public class DefaultWebSession extends AbstractWebTerminalSession implements HttpSessionBindingListener {
        private HttpSession httpSession;
        private VTConnector connector;
        Credentials credArray[] = null;
        boolean redirect = false;
        int error_code = 0;
        HashMap<String,String> attributes = new HashMap<String,String>();
        String sessionId;
        public DefaultWebSession(HttpSession httpSession,Credentials[] creds,HashMap<String,String> attr) throws IOException,ProfileException, AuthenticationException
        {
          this.httpSession = httpSession;
          credArray = creds;
          attributes = attr;
          redirect=false;
          // The id is the creation time in milliseconds as a string, so two sessions created in
          // the same millisecond share an id.
          sessionId = new Date().getTime()+"";
          setAttribute("WEB_SESSION_ID", sessionId);
        }
        
        /**
         * Failure handling depends on credentials. With credentials, a localized failure message
         * is written and, if a redirect URL exists, the redirect flag and code are set for
         * sendResponse. Without credentials, the user is prompted to press RETURN, and after the
         * line is read the screen is cleared and connect runs again with a fresh connector.
         */
        public void connect(final WebVirtualTerminal virtualTerminal)
        {
          VTConnector.Callback callback = new VTConnector.Callback() {
            public void connectionFailed(Exception error,int code) {
          	  if(credArray != null)
          	  {
          		  try
				  {
					virtualTerminal.getEmulation().writeString(I18NUserUtil.getMsg("java.VirtualTerminal.Failed_To_Connect"));
				  }
				  catch (Exception ex) {
					Logger.getLogger(WebTerminalController.class.getName()).log(Level.SEVERE, null, ex);
				  }
          		  if(getErrorRedirectUrl() != null)
				  {
				  redirect = true;
				  error_code = code;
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
		  // orgId is read from the calling thread's thread-local and added to the shared
		  // attributes map before the connector receives it.
		  attributes.put("orgId",MSPUtil.getOrgIdFromThreadLocal());
          connector = new VTConnector(virtualTerminal, callback,credArray,attributes);
          connector.start();
        }
        
        public void doDisconnected() 
		  {
            super.doDisconnected();
		    getVirtualTerminal().getEmulation().writeString("\nCONNECTION CLOSED");
		    HashMap sessionMap=null;
            // getAttribute throws IllegalStateException once the HTTP session is invalidated; that
            // case is only logged at FINEST.
            try
            {
                sessionMap = (HashMap)httpSession.getAttribute(WebTerminalController.WEB_SESSIONS);
            }
            catch(Exception e){logger.log(Level.FINEST,"Session invalidated due to automated logging out",e);}
		  }
		  
        public void valueBound(HttpSessionBindingEvent event) {
        }
        
        /**
         * Runs when the session is removed from the HTTP session or the HTTP session is
         * invalidated.
         */
        public void valueUnbound(HttpSessionBindingEvent event) {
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
        
        /**
         * This method and the next two delegate to the connector, which is only set by connect, so
         * they must not be called before connect runs.
         */
        public boolean isKeyStrokesAllowed()
        {
        	return connector.isPasswordEntered();
        }
	    public boolean isTimedOut()
        {
            return connector.isTimedOut();
        }
        /**
         * Null means the connector has not yet reported an outcome; getWebSession and sendResponse
         * both check for it.
         */
        public Boolean getSessionStatus()
        {
            return connector.isSessionSuccess();
        }

        /**
         * Any exception from the transfer is printed and reported as false.
         */
        public boolean transferFile(String path, String fileName, InputStream pkStream) throws IOException, Exception{
				try {
                		return connector.scpFileTransfer(path, fileName, pkStream);
					} catch (Exception ex)
						{
						ex.printStackTrace();
						}
            return false;
        }
            
	
     }


	/**
	 * Stores the URL under ERROR_REDIRECT_URL and returns the same map for use at the call site. A
	 * value that is not a String throws ClassCastException.
	 */
	public HashMap setErrorRedirectUrl(HashMap<String,String> attr, Object url) {
		attr.put("ERROR_REDIRECT_URL",(String)url);
		return attr;
	}
	
}

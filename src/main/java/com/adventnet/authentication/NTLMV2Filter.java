/*
 * Puts NTLM single sign-on in front of the web application by passing each eligible request to a
 * jespa HttpSecurityService, which is built on first use from database settings. doFilter first
 * lets through excluded URIs, requests that already have a principal, and several API, agent,
 * high-availability and mobile routes. It then builds the shared service under a class lock while
 * dcChanges is set. Last, it either skips negotiation or runs the service with a chain that
 * records whether control reached the downstream filters. Negotiation errors mark the session as
 * NTLM-failed and return a 401 page that redirects to the login page with SkipNV2Filter=true,
 * which later requests use to skip negotiation. generateNTLMV2Script builds the login-page markup
 * that starts or skips this flow.
 */
package com.adventnet.authentication;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MSPWebClientUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.security.Principal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jespa.http.HttpSecurityService;

public class NTLMV2Filter implements Filter {
	/**
	 * Shared by every filter instance and replaced on each rebuild; it is null until the first
	 * request that reaches negotiation.
	 */
	static HttpSecurityService service = null;

	protected FilterConfig config = null;

	/**
	 * Init parameter holding the URI patterns that MSPWebClientUtil.isMatches checks; a match
	 * skips NTLM entirely.
	 */
	protected String exclude = null;

	private static Logger logger = Logger.getLogger(NTLMV2Filter.class
			.getName());
	
	 /**
	  * Settings handed to service.init; the same map is also placed on every request as the
	  * NTLMV2PROPS attribute.
	  */
	 Map properties = new HashMap();
	
	/**
	 * While true, the next request that reaches negotiation rebuilds the service; it starts true
	 * so the first such request builds it.
	 */
	public static boolean dcChanges = true;

	public void init(FilterConfig config) throws ServletException
    {
		logger.info("NTLMV2Filter init");
        this.config = config;
        exclude = config.getInitParameter("exclude");
    }

	public void destroy() 
	{
		exclude = null;
		config = null;
	}

	/**
	 * Copies settings from the AaaJespaConfig table and fixed values into properties, then creates
	 * and initialises a new service; any failure is wrapped in a ServletException.
	 */
	public void initializeJespaProperties() throws ServletException {
		try {

			DataObject obj = DataAccess.get("AaaJespaConfig", (Criteria) null);
			Iterator iter = obj.getRows("AaaJespaConfig");
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				String key = (String) row.get("CONFIG_KEY");
				String value = (String) row.get("CONFIG_VALUE");
				if (key != null && value != null) {
					// Domain NetBIOS and DNS name entries are left out, so neither of these table
					// settings reaches the service.
					if ((!key.endsWith("domain.netbios.name")) && (!key.endsWith("domain.dns.name"))) {
						properties.put(row.get("CONFIG_KEY"), row.get("CONFIG_VALUE"));
					}
				}
			}

			Criteria crit = new Criteria(new Column("Ptrx_Configuration",
					"CONFKEY"), "JESPA_LOG_LEVEL", 0);

			DataObject dataObj = PersistenceHandler.getObjects(
					"Ptrx_Configuration", crit);
			String str = null;
			if (dataObj.containsTable("Ptrx_Configuration")) {
				str = (String) dataObj.getFirstValue("Ptrx_Configuration",
						"CONFVALUE");
			}

			// Only a stored JESPA_LOG_LEVEL of debug, in any letter case, selects level 4; a
			// missing row or any other value selects 1.
			if (str != null && str.equalsIgnoreCase("debug")) {
				properties.put("jespa.log.level", "4");
			} else {
				properties.put("jespa.log.level", "1");
			}

			
			// Same login URL that the failure redirect uses; its SkipNV2Filter flag keeps the
			// fallback request from being negotiated again.
			properties.put("fallback.location","/PassTrixMain.cc?SkipNV2Filter=true");
			properties.put("jespa.account.canonicalForm", "3");
			properties.put("authority.dns.names.resolve ", "false");

			String dnsFilePath = System.getProperty("NTLM.dns.records.path");

			// Without an explicit path, the DNS records file is looked for under WEB-INF of the
			// webapp below server.dir.
			if (dnsFilePath == null) {
				dnsFilePath = System.getProperty("server.dir")
						+ File.separator + "webapps" + File.separator
						+ "PassTrix" + File.separator + "WEB-INF"
						+ File.separator + "dnspath.txt";
			}

			// The path is handed to the service only when NTLM.dns.records.path.change is exactly
			// true; otherwise dns.records.path is not set.
			if ((System.getProperty("NTLM.dns.records.path.change") != null)
					&& ("true".equals(System
							.getProperty("NTLM.dns.records.path.change")))) {
				logger.info("Debug : dns.records.path - \"" + dnsFilePath
						+ "\"");
				properties.put("dns.records.path", dnsFilePath);
			}
			// The log file is created up front if it is missing, so the service finds it at
			// jespa.log.path.
			File file = new File(System.getProperty("server.dir") + "\\logs\\jespa.log");
            if(!file.exists())
                file.createNewFile();
			
			String logPath = System.getProperty("server.dir") +"\\logs\\jespa.log";
			properties.put("jespa.log.path", logPath);
			properties.put("provider.classname", "com.adventnet.authentication.CustomNTLMV2SecurityProvider");
			service = new HttpSecurityService();
			service.init(properties);
			
			
		} catch (Exception spe) {
			throw new ServletException(spe);
		}
	}

	
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		
		HttpServletRequest req = (HttpServletRequest)request;
		HttpServletResponse res = (HttpServletResponse)response;
		Principal userPrincipal = req.getUserPrincipal();
		request.setAttribute("NTLMV2PROPS",properties);
		
		try {
			String url = ((HttpServletRequest) request).getRequestURI();
			// A request that already has a principal passes straight through, so a logged-in
			// session is not negotiated again.
			if ((MSPWebClientUtil.isMatches(exclude, url)) || (userPrincipal != null)) {
				logger.finest(" ... NTLM V2 Filter excluded for URI ... " + url);
				chain.doFilter(req, res);
				return;
			}
			String requestFrom = req.getHeader("requestFrom");
			// Skips negotiation when the host is not Windows, the ISNTLM setting is off, or the
			// request hits the XML-RPC port (or, on a slave, the secondary XML-RPC port). It also
			// skips when the URI is an API, high-availability, agent-reset or add-agent path, or
			// when the requestFrom header is pmpmobilenative.
			if ((!ClientUtil.isWindows) || (!PMPUtils.isSettingEnabled("ISNTLM")) || (request.getServerPort() == PMPAPIUtils.getXMLRPCServerPort()) || ((ClientUtil.isSlave) && (request.getServerPort() == PMPAPIUtils.getSecXMLRPCServerPort())) || ((url != null) && ((url.indexOf("api/json/") != -1) || (url.indexOf("servlet/HighAvailabilityServlet") != -1) || (url.indexOf("servlet/AgentPasswordResetServlet") != -1) || (url.indexOf("PassTrix/login/AddAgent.jsp") != -1))) || ((requestFrom != null) && (requestFrom.equalsIgnoreCase("pmpmobilenative")))){
				chain.doFilter(request, response);
				return;
			}
		}catch(Exception ex){
			ex.printStackTrace();
			throw new ServletException(ex.getMessage());
		}

		// The class lock lets only one request build the service; if initialisation fails, the
		// flag is restored so a later request retries instead of using a missing service.
		synchronized (NTLMV2Filter.class) {
			if (dcChanges) {
				dcChanges = false;
				try {
					initializeJespaProperties();
				} catch (ServletException se) {
					dcChanges = true;
					throw se;
				}
			}
		}
		// downstream[0] is true only while the wrapped chain runs, and it stays true if that chain
		// throws, because the reset after next.doFilter is skipped.
		final boolean[] downstream = new boolean[1];
		final FilterChain next = chain;
		FilterChain tracked = new FilterChain() {
			public void doFilter(ServletRequest rq, ServletResponse rs) throws IOException, ServletException {
				downstream[0] = true;
				next.doFilter(rq, rs);
				downstream[0] = false;
			}
		};
		try {
			String header = req.getHeader("referer");
			// A skip flag in the referer or in the parameters, or an earlier failure recorded in
			// the session, sends the request on without negotiation; this keeps the failure
			// redirect from looping.
			if ((header != null && header.indexOf("SkipNV2Filter=true") != -1) || "true".equals(req.getParameter("SkipNV2Filter")) || "true".equals(req.getSession().getAttribute("NTLMFAILED")))
			{
				tracked.doFilter(request, response);
				return;
			}
			else
			{
				service.doFilter(request, response, tracked);
			}
			
		} catch (Exception e) {
			// Exceptions from downstream filters or the servlet are rethrown unchanged, so they
			// are not taken for an NTLM failure.
			if (downstream[0]) {
				if (e instanceof IOException) throw (IOException) e;
				if (e instanceof ServletException) throw (ServletException) e;
				if (e instanceof RuntimeException) throw (RuntimeException) e;
				throw new ServletException(e);
			}
			e.printStackTrace();
			// Only negotiation errors reach here; while NTLMFAILED is set, later requests in this
			// session skip NTLM.
			req.getSession().setAttribute("NTLMFAILED", "true");
			req.getSession().setAttribute("NTLMAUTH", "failed");
			String url = "/PassTrixMain.cc?SkipNV2Filter=true";
			sendRedirect(req, res, url);
		}
	}

	/**
	 * Answers with status 401 and an HTML page that moves the browser to the encoded URL by
	 * script, or by a zero-second meta refresh when scripts are off; flushBuffer commits the
	 * response.
	 */
	public static void sendRedirect(HttpServletRequest hreq,
			HttpServletResponse hres, String url) throws java.io.IOException {
		String URL = hres.encodeRedirectURL(url);

		hres.setStatus(401);
		java.io.PrintWriter out = hres.getWriter();

		out.println("<html>");
		out.println("<head>");
		out.println("<title>NTLM Failed Redirecting To Login Page.</title>");
		out.println("<script language=\"javascript\">");
		out.println("<!--");
		out.println("location.replace(\"" + URL + "\");");
		out.println("//-->");
		out.println("</script>");
		out.println("<noscript>");
		out.println("<meta http-equiv=\"Refresh\" content=\"0; URL="
				+ URL.toString() + "\">");
		out.println("</noscript>");
		out.println("</head>");
		out.println("<body>");
		out.println("NTLM Failed Redirecting To Login Page..");
		out.println("</body>");
		out.println("</html>");
		hres.flushBuffer();
	}

	/**
	 * Returns an empty string once the session is marked NTLM-failed; otherwise an optional wait
	 * message followed by a script that moves the browser into or out of the NTLM flow. The target
	 * is j_security_check, or two_factor_auth for the two-factor page, so a two-factor page with
	 * ntlmv2=true outside the secondary case gets location.href='/two_factor_auth?ntlmv2=true'.
	 */
	public static String generateNTLMV2Script(HttpServletRequest request, boolean isTwoFactorLoginPage) {
		String lurl = "j_security_check";
		if (isTwoFactorLoginPage == true) {
			lurl = "two_factor_auth";
		}
		StringBuffer returnString = new StringBuffer();
		if ("true".equals(request.getSession().getAttribute("NTLMFAILED"))) {
			return "";
		} else if (request instanceof SecurityRequestWrapper) {
			returnString.append("Please Wait.................. Authenticating via NTLM");
		}
		if ("true".equals(request.getParameter("ntlmv2"))) {
			// On a secondary server with ntlm.secondary true, a live master sends the browser over
			// https to the master's host and port; this branch also covers PostgreSQL slaves,
			// while the branch below does not.
			if ("true".equals(System.getProperty("ntlm.secondary")) && (ClientUtil.isSlave || ClientUtil.isMSSQLSlave || ClientUtil.isPGSQLSlave)) {
				Properties props = ClientUtil.getMasterInfo();
				String mServer = null;
				int mPort = 0;
				if ((props != null) && !props.isEmpty()) {
					mServer = props.getProperty("MASTER_SERVER");
					// parseInt throws when MASTER_PORT is missing or not a number; with no master
					// info, null and 0 are passed to isMasterAlive.
					mPort   = Integer.parseInt(props.getProperty("MASTER_PORT"));
				}
				if (ClientUtil.isMasterAlive(mServer,mPort)) {
					returnString.append("<script>location.href='https://"+mServer+":"+mPort+"/';</script>");
				}else {
					returnString.append("<script>location.href='/"+lurl+"?ntlmv2=true';</script>");
				}
			} else {
				returnString.append("<script>location.href='/"+lurl+"?ntlmv2=true';</script>");
			}
		} else {
			if ("true".equals(System.getProperty("ntlm.secondary")) && (ClientUtil.isSlave || ClientUtil.isMSSQLSlave)) {
				Properties props = ClientUtil.getMasterInfo();
				String mServer = null;
				int mPort = 0;
				if ((props != null) && !props.isEmpty()) {
					mServer = props.getProperty("MASTER_SERVER");
					mPort   = Integer.parseInt(props.getProperty("MASTER_PORT"));
				}
				if (ClientUtil.isMasterAlive(mServer,mPort)) {
					returnString.append("<script>location.href='https://"+mServer+":"+mPort+"/';</script>");
				} else {
					returnString.append("<script>location.href='/ntlmv2?redirectURL="+lurl+"';</script>");
				}
			} else {
				String ntlmLogout = System.getProperty("ntlm.logout.enabled"); 
				if (ntlmLogout != null && ntlmLogout.equals("true")) {
					// With NTLM logout enabled and SkipNV2Filter=true, the text ends with /
					// instead of a script, and the session is marked failed and logged out, so
					// later calls return an empty string.
					Boolean param = Boolean.parseBoolean(request.getParameter("SkipNV2Filter"));
					if (param != null && param) {
						returnString.append("/");
						request.setAttribute("NTLMAUTHEN", "false");
						request.getSession().setAttribute("NTLMFAILED", "true");
						request.getSession().setAttribute("LOGOUTNTLM", "true");
						request.getSession().setAttribute("nv2login", "false");
						request.getSession().setAttribute("nv2loginpage", "/PassTrixMain.cc?SkipNV2Filter=true");				
					} else {
						returnString.append("<script>location.href='/ntlmv2?redirectURL="+lurl+"';</script>");
					}
				} else {
					returnString.append("<script>location.href='/ntlmv2?redirectURL="+lurl+"';</script>");
				}
			}
		}
		return returnString.toString();
	}
}

/*
 * Serves small AJAX requests about remote sessions, picking one branch by the RequestType
 * parameter and replying with plain text, JSON or a file download. The branches cover auditing of
 * session playback and session joins, chat messages tied to an audit id, ending SSH and SQL
 * sessions, incremental reads of a recording file, exports of recorded content and chat logs, and
 * a SQL query console whose calls are gated by a per-session token. Most branches find the session
 * through its AUDITID row in the audit table and write an audit entry through PersistenceHandler.
 * Any exception inside a branch is printed as FAILURE, and anything that escapes that reaches the
 * page error handling.
 */
package org.apache.jsp.jsp.xmlhttp;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.ChatUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.sshtools.terminal.vt.VirtualTerminal;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Servlet behind the page: the container calls _jspInit once, then _jspService for each request,
 * then _jspDestroy. Per-request state lives only in locals.
 */
public final class RemoteAccessAjaxResponse_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out each request's PageContext and later takes it back; the finally
   * block always returns it.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Never assigned in this class, so getDependants returns null.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Filled once by the static blocks below and exposed through getPackageImports and
   * getClassImports, as the JspSourceImports interface requires.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("org.jsoup");
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.controller");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("org.jsoup.safety");
    _jspx_imports_packages.add("com.sshtools.terminal.vt");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.organization");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.action");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("com.adventnet.passtrix.sshd");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.transformer");
    _jspx_imports_packages.add("com.adventnet.client.util.web");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.passtrix.ldap");
    _jspx_imports_packages.add("com.adventnet.authentication.util");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("org.apache.commons.io.IOUtils");
    _jspx_imports_classes.add("java.text.SimpleDateFormat");
    _jspx_imports_classes.add("com.adventnet.passtrix.dwr.DBListener");
    _jspx_imports_classes.add("com.adventnet.passtrix.helpdesk.HelpDeskExceptionConstants");
    _jspx_imports_classes.add("java.net.URLConnection");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryService");
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.WebNotificationUtils");
    _jspx_imports_classes.add("org.json.JSONArray");
    _jspx_imports_classes.add("com.adventnet.protocol.ip.internal.IpUtil");
    _jspx_imports_classes.add("com.calvodex.ts.TicketingSystemInterface");
    _jspx_imports_classes.add("org.apache.commons.codec.binary.Base64");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.AuthorizationUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("java.net.URL");
    _jspx_imports_classes.add("org.directwebremoting.ScriptSession");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("org.json.JSONObject");
    _jspx_imports_classes.add("com.adventnet.passtrix.dwr.DWRChat");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryUtils");
  }

  /**
   * Both are set in _jspInit from the servlet configuration.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before any request and looks up the EL expression factory of this servlet context
   * and the instance manager for this servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Any other method gets 405, unless this is an error dispatch, which passes whatever its
    // method so an error page can still render.
    final java.lang.String _jspx_method = request.getMethod();
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // The arguments ask for a session, an 8192-character buffer and auto-flush. The buffer is
      // what lets the outer catch discard partial output while the response is not yet committed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Not null here because a session was requested above; the TOTP and SQL branches read
      // attributes from it.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      // This is written before any branch runs, so every printed JSON or true/false reply is
      // preceded by a newline.
      out.write('\n');

try
{


    // Without RequestType nothing else happens and the body is just that newline. An unknown value
    // falls through every branch with the same result.
    String reqType=request.getParameter("RequestType");
    if(reqType!=null)
    {
        // UTF-8 is the default for the replies below; the two export branches switch the response
        // to ISO-8859-1 before they write.
        response.setContentType("text/html; charset=utf-8");
        response.setCharacterEncoding("UTF-8");
        request.setCharacterEncoding("UTF-8");
	String cssPath = System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR"));
	String [] skipRequests = {"VerifyTotp","InvalidateSession","isSystemPropertyForNTLMLogoutEnabled"}; //No I18N
	List skiplist = Arrays.asList(skipRequests);

	// ISTOTPVERIFIED is read as a Boolean and defaults to TRUE when absent. A value of another
	// type throws ClassCastException and ends in FAILURE.
	Object totpst = session.getAttribute("ISTOTPVERIFIED");
        Boolean totpStatus = Boolean.TRUE;
    	if(totpst != null){
		totpStatus = (Boolean)totpst;
    	}

	// Records that the current user played back a session. Example: AUDITID 42 loads the audit
	// rows for 42 and writes a sessionPlayback entry naming the resource, account, viewer and
	// viewer host, with a message built from OPERATEDBY and the formatted session time.
	if(reqType.equals("SessionPlayback"))
	{
        String auditid = request.getParameter("AUDITID");
        String auditTableName = MSPUtil.getAuditTableName();
        Criteria cr = new Criteria(new Column(auditTableName, "AUDITID"), auditid, 0);
        DataObject dataObj = PersistenceHandler.getObjects(auditTableName, cr);
        Iterator it = dataObj.getRows(auditTableName);
        String loginUserName = request.getUserPrincipal().getName();
        Row rw = null;
        // Keeps the last matching row. When no row matches, rw stays null, the next line throws,
        // and the catch turns that into FAILURE.
        while (it.hasNext()) {
            rw = (Row) it.next();
        }
        String rName = (String) rw.get("RESOURCENAME");
        String accName = (String) rw.get("LOGINNAME");
        String ipAddr = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        // LASTACCESSEDTIME must be a non-null Timestamp; it is reduced to epoch milliseconds so it
        // can be formatted below.
        Long time = ((Timestamp) rw.get("LASTACCESSEDTIME")).getTime();
        // The pattern gives an abbreviated month, an unpadded day, the year, a 12-hour hour,
        // minutes and an AM/PM marker, in the server's default locale and time zone.
        SimpleDateFormat dateFormat=new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
        String userSessionTime = dateFormat.format(time);
        PersistenceHandler.resourceAudit(rName, accName, loginUserName, ipAddr, AuditConstants.sessionPlayback,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.Session_Playback.done", new String[]{(String) rw.get("OPERATEDBY"),userSessionTime}));

	}
	else if(reqType.equals("closeAuditJoinSessionAjax"))
    {
        String auditid = request.getParameter("AUDITID");
        String loginName = request.getParameter("LOGINNAME");
        Long adtid = null;
        adtid = Long.valueOf(auditid);
        ChatUtils.setOffline(adtid, loginName);           
    }
	else if(reqType.equals("JoinSessionAudit"))
	{
		// Tracks users who join a live session. The join row is keyed by AUDITID plus the current
		// user in Ptrx_JoinSessionInfo. If that row exists the user has joined before, so only the
		// online flag and time are refreshed and no new audit entry is written.
		boolean isAuditNeed = true;
		String auditid = request.getParameter("AUDITID");
		Long adtid = null;
        adtid = Long.valueOf(auditid);
		String auditTableName = MSPUtil.getAuditTableName();
		String joinSessionInfo = "Ptrx_JoinSessionInfo";
        Long currentTime = System.currentTimeMillis();
        String loginUserName = request.getUserPrincipal().getName();
		Criteria cr1 = new Criteria(new Column(joinSessionInfo, "AUDITID"), adtid, 0).and(new Criteria(new Column(joinSessionInfo, "JOINEDBY"), loginUserName, 0));
        DataObject dataObj2 = null;
		dataObj2 = PersistenceHandler.getObjects(joinSessionInfo,cr1);
		if(!dataObj2.isEmpty())
		{
			Row rw2 = dataObj2.getFirstRow(joinSessionInfo);
            // ONLINE is unboxed, so a null column value throws. A row that is already online is
            // left untouched.
            boolean isOnline = (Boolean) rw2.get("ONLINE");
            if(!isOnline)
            {
                rw2.set("ONLINE",true);
                rw2.set("TIME", new Timestamp(currentTime));
                dataObj2.updateRow(rw2);
                PersistenceHandler.update(dataObj2);
            }
			isAuditNeed=false;
		}
		// On a first join only: read the session owner (LUSER) from the audit row, register the
		// join with ChatUtils as online at currentTime, then write a sessionJoined audit entry.
		// Example: a user who joins session 42 twice gets one audit entry; the second call only
		// sets ONLINE back to true if it had become false.
		if(isAuditNeed)
		{
			Criteria cr = new Criteria(new Column(auditTableName, "AUDITID"), adtid, 0);
        DataObject dataObj = PersistenceHandler.getObjects(auditTableName, cr);
        Iterator it = dataObj.getRows(auditTableName);
        Row rw = null;
        while (it.hasNext()) {
            rw = (Row) it.next();
        }
        String rName = (String) rw.get("RESOURCENAME");
        String accName = (String) rw.get("LOGINNAME");
		String createrName = (String) rw.get("LUSER");
		ChatUtils.joinSessionUpdate(adtid,loginUserName,createrName,true, currentTime);
		String ipAddr = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        PersistenceHandler.resourceAudit(rName, accName, loginUserName, ipAddr, AuditConstants.sessionJoined);
		}
	}
    else if(reqType.equals("ajaxMsgPlayer"))
    {
        // Prints the session's chat messages as returned by ChatUtils.sshMsgDisplay; the chat
        // export branch reads the sshjsonmsg array of that same object.
        String auditid = request.getParameter("AUDITID");
        Long adtid = null;
        adtid = Long.valueOf(auditid);
        JSONObject jsonObj = ChatUtils.sshMsgDisplay(adtid);
        out.print(jsonObj);   
    }
    else if(reqType.equals("sshmsgplayer"))
    {
        // Stores MESSAGE under the current user with the server time. The sshmsgopen branch below
        // does exactly the same.
        String auditid = request.getParameter("AUDITID");
        Long adtid = null;
        adtid = Long.valueOf(auditid);
        String message = request.getParameter("MESSAGE");
        String userName = request.getUserPrincipal().getName();
        Long currentTime = System.currentTimeMillis();
        ChatUtils.enterMessages(adtid,message,userName, currentTime);
    }
    else if(reqType.equals("sshmsgopen"))
    {
        String auditid = request.getParameter("AUDITID");
        Long adtid = null;
        adtid = Long.valueOf(auditid);
        String message = request.getParameter("MESSAGE");
        String userName = request.getUserPrincipal().getName();
        Long currentTime = System.currentTimeMillis();
        ChatUtils.enterMessages(adtid,message,userName, currentTime);
    }   
    else if(reqType.equals("terminateSSHSession")) 
    {
        // This branch reads its id from AUDIT, not AUDITID. Long.valueOf here only rejects a
        // non-numeric id; the lookups below use the string form.
        String auditid = request.getParameter("AUDIT");
        Boolean success = false;
        Long adtid = null;
        adtid = Long.valueOf(auditid);
        // Only a session with a registered VirtualTerminal is ended. Otherwise false is printed
        // and nothing changes.
        if(PMPUtils.hasVirtualTerminal(auditid))
        {
            // The terminal is taken out of the registry first, so a second terminate request for
            // the same id finds none and prints false.
            VirtualTerminal vt = PMPUtils.removeVirtualTerminal(auditid);
            String sessionTerminationMessage = I18N.getMsg("java.TerminateSSHSession.TerminationMessage", new Object[]{});
            // The termination notice goes into the terminal emulation on a new line while the
            // session is still connected, before any cleanup.
            vt.getEmulation().writeString("\n"+sessionTerminationMessage);
	    String auditTableName = MSPUtil.getAuditTableName();
        Criteria cr = new Criteria(new Column(auditTableName, "AUDITID"), auditid, 0);
        DataObject dataObj = PersistenceHandler.getObjects(auditTableName, cr);
        Iterator it = dataObj.getRows(auditTableName);
        Row rw = null;
        while (it.hasNext()) {
            rw = (Row) it.next();
        }
        String rName = (String) rw.get("RESOURCENAME");
        String accName = (String) rw.get("LOGINNAME");
        String loginUserName = request.getUserPrincipal().getName();
        String ipAddr = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        Long time = ((Timestamp) rw.get("LASTACCESSEDTIME")).getTime();
        SimpleDateFormat dateFormat=new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
        String userSessionTime = dateFormat.format(time);            
	// Marks the terminating user offline in the chat, then audits sessionTerminated with the
	// operator and the session time.
	ChatUtils.setOffline(adtid, loginUserName);             
        PersistenceHandler.resourceAudit(rName, accName, loginUserName, ipAddr, AuditConstants.sessionTerminated, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.Session_Termination.done", new String[]{(String) rw.get("OPERATEDBY"),userSessionTime}));
            String recSessionTableName = MSPUtil.getRecordedSessionTableName();
            // Clears ISALIVE on the first recorded-session row for this id. When the table has no
            // such row, nothing is updated.
            DataObject dObj = PersistenceHandler.getObjects(recSessionTableName, "AUDITID", auditid);
            if (dObj.containsTable(recSessionTableName)) {
                Row row = dObj.getFirstRow(recSessionTableName);
                row.set("ISALIVE", false);
                dObj.updateRow(row);
                PersistenceHandler.update(dObj);
            }
            // Blocks this request for 3.5 seconds between writing the notice and disconnecting, so
            // the client waits at least that long for its true/false reply.
            Thread.sleep(3500);
            vt.disconnect(true,null);
            success = true;
        }
        out.print(success);
    }
    else if(reqType.equals("getRecordedFileContent")){  
        // Both numbers must be present and numeric, or the branch ends in FAILURE. filePointer is
        // the byte offset where reading starts.
        int timeInterval = Integer.parseInt(request.getParameter("timeInterval"));
        long filePointer = Long.valueOf(request.getParameter("filePointer"));
        String errorMsg = "invalidFileName";
        String filecontent = "";
        String new_filename = " ";
        String line = "";
        String auditId = request.getParameter("auditId");  
        JSONObject finalJson = new JSONObject();
      	JSONObject fileContentJson = new JSONObject();
      	JSONArray fileCntJsonArr = new JSONArray();
        
        // Takes FILENAME from the recorded-file row; a null row or a null FILENAME gets a
        // placeholder name instead.
        Row r = RecordingAutoLogonUtil.getRecordedFileRow(auditId);
        new_filename = (r != null ? (String) r.get("FILENAME"): "invalid_auditid");
        new_filename = (new_filename!=null ? new_filename:"invalid_filename");
        // This reference comparison holds only when the line above substituted this same literal,
        // which happens when FILENAME is null.
        if(new_filename != "invalid_filename"){
      		RandomAccessFile raf = new RandomAccessFile(new_filename, "rw");
      		ArrayList<String> contents = new ArrayList<String>();
      		// Counts the bytes from filePointer to the end. Example: a 1000-byte file read from
      		// 600 gives 400 bytes in one string. A filePointer past the end makes this negative,
      		// the array allocation below throws, and the branch ends in FAILURE.
      		long fileLen = raf.length() - filePointer;
      		if(fileLen !=0){
      			// Caps each chunk so a single byte array stays well inside int range. Larger spans
      			// are read in pieces of this size, and each piece is decoded and added as its own
      			// list entry.
      			int maxValue= 214748364;
      			if(fileLen > maxValue){
      				while(maxValue < fileLen){
      					int fileLenValue = maxValue;
      					byte[] fileContents = new byte[fileLenValue];
                				raf.seek(filePointer);
                				raf.read(fileContents, 0, fileLenValue);
                				String fileText = new String(fileContents, "UTF-8");
      						contents.add(fileText);
      						fileLen -= maxValue;
      						filePointer += maxValue;
      				}
      			}
      			else{
      				int fileL= (int) fileLen;
      				byte[] fileContents = new byte[fileL];
                			raf.seek(filePointer);
                			raf.readFully(fileContents, 0, fileL);
                			String fileText = new String(fileContents, "UTF-8");
      					contents.add(fileText);
      			}
      		}
      		else{
      			// Nothing new to read: the list holds one empty string, so FILECONTENTSIZE is
      			// still 1.
      			contents.add("");
      		}
      		// The list becomes a JSON array of strings, and FILECONTENTSIZE gives how many entries
      		// it holds.
      		fileContentJson.put("FILECONTENT", contents );
      		// Reports the file length at the time of the read, which is the offset where the next
      		// read of new data begins.
      		fileContentJson.put("FILEPOINTER", raf.length());
      		fileContentJson.put("FILECONTENTSIZE", contents.size());
      		fileCntJsonArr.put(fileContentJson);
      		finalJson.put("FILEJSON",fileCntJsonArr);
      		raf.close();
      		out.print(finalJson);
        }
        else{
      		// The error reply keeps the same shape: FILEPOINTER is the length of invalidFileName,
      		// which is 15, and FILECONTENTSIZE is 1.
      		fileContentJson.put("FILECONTENT", errorMsg);
      		fileContentJson.put("FILEPOINTER", errorMsg.length());
      		fileContentJson.put("FILECONTENTSIZE", 1);
      		fileCntJsonArr.put(fileContentJson);
      		finalJson.put("FILEJSON",fileCntJsonArr);
      		out.print(finalJson);
        	
        }      	
    }
    else if(reqType.equals("getExportRecordedContent")){

        // Exports a recorded session as an HTML download headed by the operator, start time and
        // source address from the audit row. The type parameter selects SQL, SSH or TELNET
        // handling.
        String auditId = request.getParameter("auditId");
        String resourceName = request.getParameter("resourceName");
      	String accountName = request.getParameter("accountName");
      	String dnsName = request.getParameter("dnsName");
        String base64 = request.getParameter("base64");
        String type = request.getParameter("type");
      	Row r = RecordingAutoLogonUtil.getRecordedFileRow(auditId);
	String auditTableName = MSPUtil.getAuditTableName();
        Criteria cr = new Criteria(new Column(auditTableName, "AUDITID"), auditId, 0);
        DataObject dataObj = PersistenceHandler.getObjects(auditTableName, cr);
        Iterator it = dataObj.getRows(auditTableName);
        Row rw = null;
        while (it.hasNext()) {
            rw = (Row) it.next();
        }
        String rName = (String) rw.get("RESOURCENAME");
	String optBy = (String) rw.get("OPERATEDBY");
	String ipAddr = (String) rw.get("IPADDRESS");
	Long time = ((Timestamp) rw.get("LASTACCESSEDTIME")).getTime();
        SimpleDateFormat dateFormat=new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
        String userSessionTime = dateFormat.format(time);

	String filename = null;
	// The literal string null counts as no DNS name. Each part goes through escapeChars with a
	// double quote. Example: account root, DNS host1 and resource srv give root-at-host1(srv)-;
	// without a DNS name the result is root-at-srv-. The localized label and .html are appended
	// next.
	if(dnsName!=null && !dnsName.equals("null")){
		filename = ClientUtil.escapeChars(accountName, "\"") + "-at-" + ClientUtil.escapeChars(dnsName, "\"") + "("  + ClientUtil.escapeChars(resourceName, "\"") + ")-";
	}
	else {
		filename = ClientUtil.escapeChars(accountName, "\"") + "-at-" + ClientUtil.escapeChars(resourceName, "\"") + "-";
	}	

        filename = filename +  I18N.getMsg("jsp.player.sql.recorded_content",new Object[]{}) + ".html";

	// The recording's path on disk, used only when the row carries no CONTENT stream.
	String constructedFileName = PMPUtils.constructFileName(type, auditId, true);
      	InputStream in = null;
        InputStream is = (InputStream)r.get("CONTENT");
	InputStream bis = null;
	// There are two sources. A stream stored in the row is decrypted directly. A file on disk is
	// read fully into memory and decrypted with the key obtained by decrypting
	// PMPUtils.getRecSessEncKey. If the row has no stream and the file does not exist, is and bis
	// stay null.
	if(is == null){
		File recordedFile = new File(constructedFileName);
		if(recordedFile.exists()){
			is = new FileInputStream(recordedFile);
        		String encKey = PMPAPI.getInstance().getPMPED().decryptPassword(PMPUtils.getRecSessEncKey());
        		bis = new ByteArrayInputStream(PMPAPI.getInstance().getPMPED().decrypt(IOUtils.toByteArray(is), encKey));
		}
	} else{
      		bis = PMPAPI.getInstance().getPMPED().decryptInputStream(is);
	}
        // Switches to ISO-8859-1 so the copy loop below, which writes one character per byte,
        // writes each byte value unchanged.
        response.setContentType("text/html; charset=ISO-8859-1");
        response.setCharacterEncoding("ISO-8859-1");
        request.setCharacterEncoding("ISO-8859-1");
	String sessInfo = "<p style=\"font-family:monospace;\">" + I18N.getMsg("jsp.ssh.Operated_By", new Object[]{optBy}) + "<br>" +
			I18N.getMsg("jsp.ssh.Initiated_At", new Object[]{userSessionTime}) + "<br>" +
				I18N.getMsg("jsp.ssh.Connected_From", new Object[]{ipAddr}) + "</p>";

      	// SQL recordings are HTML. The content is decoded as UTF-8, the open-new-window image
      	// source is replaced with the caller's base64 parameter, and a copy dialog with its two
      	// script functions is placed in front. Because the div is prepended after the script, the
      	// output order is dialog, script, recording.
      	if("SQL".equals(type)){
      		String content = IOUtils.toString(bis,"UTF-8");
      		// The spaces inside the quotes around the base64 value are kept in the output.
      		String data = "src=\" "+base64+" \"";
      		String replaceStr = "src=\"themes/passtrix/images/open-new-window.png\"";//No I18N
      		content = content.replace(replaceStr,data);
		content = "<script>function constructDialog(value , browserType){"+     //No I18N                              
         	"document.getElementById(\"copyDia\").style.display=\"block\";"+ //No I18N
        	"document.getElementById(\"data\").innerHTML=value.trim();"+ //No I18N
        	"}"+ //No I18N
        	"function closeCopyDialogue(){"+ //No I18N
        	"document.getElementById(\"copyDia\").style.display=\"none\";"+ //No I18N
        	"}"+ //No I18N
        	"</script>"+content; //No I18N
		content = "<div id=\"copyDia\" style=\"position: fixed; top: 15%; left: 40%; display:none;\">"+
        	"<div id=\"copy-box\" class=\"cat-box\" style=\"width: 300px;border: 1px solid #373736;margin-bottom: 30px;margin-top: 100px;font-family: arial;background-color: white;box-shadow: 2px 2px 2px grey;\">"+
        	"<div style=\"padding-top: 15px;padding-bottom: 27px;padding-left: 15px;padding-right: 15px;\">"+
        	"<span><p id=\"data\"style=\"max-height:200px; word-wrap:break-word; overflow:auto; font-size:14px; text-align:justify; padding:0; margin: 0 0 10px 0;\"></p></span>"+ //No I18N
        	"<a onclick=\"closeCopyDialogue();\"class=\"button\"><span style=\"padding: 2px;font-size: 13px;float: right;cursor :pointer;\">"+I18N.getMsg("jsp.License.Close", new Object[]{}) + "</span></a></div></div></div>"+content;  //No I18N
        	
		in = new ByteArrayInputStream(content.toString().getBytes("UTF-8"));
	} else if("SSH".equals(type) || "TELNET".equalsIgnoreCase(type)){
		in = bis;
	}
        // Only SQL, SSH and TELNET (the last matched case-insensitively) set in. Any other type
        // writes no headers or body here.
        if (in != null) {
            int k;
	    response.setContentType("text/html; charset=ISO-8859-1");
            response.setHeader("Pragma", "public");
            response.setHeader("Cache-Control", "max-age=0");
            // Marks the reply as a download with the name built above. These headers have to be
            // set before the first write below commits the response.
            response.setHeader("Content-Disposition", "attachment; filename=\"" + filename + "\"");
	    response.getWriter().write(sessInfo);
            response.getWriter().write("<pre>");
	    // Copies one byte at a time through the writer. Writer.write(int) emits the character with
	    // that code, and under ISO-8859-1 that character encodes back to the same byte, so UTF-8
	    // bytes from the SQL branch pass through unchanged.
	    while ((k = in.read())!=-1 ) {
                response.getWriter().write(k);
            }
            response.getWriter().write("</pre>");
        }
	// Closes both streams after the copy; for SSH and TELNET, in is the same stream as bis, while
	// the SQL branch reads from an in-memory stream.
	is.close();
	bis.close();
    }
    else if(reqType.equals("getExportChatLogContent")){
        String auditid = request.getParameter("AUDITID");
        String resourceName = request.getParameter("resourceName");
      	String accountName = request.getParameter("accName");
        Long adtid = null;
        adtid = Long.valueOf(auditid);
        boolean isWin = true;
        String clientOS = request.getHeader("user-agent");
        String fileName = accountName + "@" + resourceName + "_" + I18N.getMsg("jsp.player.chat_content",new Object[]{}) + ".txt";
        JSONObject jsonObj = ChatUtils.sshMsgDisplay(adtid);
        JSONArray arr = jsonObj.getJSONArray("sshjsonmsg");
        String content = "";
        String lineSeperator = "";
        // A missing user-agent header throws here and ends in FAILURE. Linux or Mac clients get an
        // LF separator; all others get CRLF.
        if(clientOS.toLowerCase().contains("linux") || clientOS.toLowerCase().contains("mac")){
            isWin = false;
        }
        if(isWin){
            lineSeperator = "\r\n";
        }
        else{
            lineSeperator = "\n";
        }
        // Each message becomes [TIME], five spaces, MSGFROM, five spaces and then the text,
        // followed by two separators so a blank line sits between messages.
        for(int i=0; i<arr.length() ; i++){
            String text = null;
            text = "[" + arr.getJSONObject(i).getString("TIME") + "]     " + arr.getJSONObject(i).getString("MSGFROM") + "     ";
        
            String msg = arr.getJSONObject(i).getString("MSG");
            String spacer = "";
            // Builds a run of spaces as wide as the prefix, so wrapped lines line up under the
            // message text. Example: TIME 10:00 and MSGFROM bob give a 20-character prefix, so
            // each CRLF in MSG becomes the separator plus 20 spaces.
            for(int j=0; j<text.length(); j++){
                spacer = spacer + " ";
            }
            spacer = lineSeperator + spacer;
            // replaceAll reads its first argument as a regex. CR LF matches itself literally, and
            // the replacement holds only whitespace, so nothing needs escaping. A bare LF inside a
            // message is left as it is.
            msg = msg.replaceAll("\r\n", spacer);
            text = text + msg;
            text = text + lineSeperator;
            content = content + text + lineSeperator;
        }
        // The UTF-8 bytes are then written one per ISO-8859-1 character, the same pass-through
        // used by the recording export.
        InputStream in = new ByteArrayInputStream(content.toString().getBytes("UTF-8"));
        response.setContentType("text/plain; charset=ISO-8859-1");
        response.setCharacterEncoding("ISO-8859-1");
        request.setCharacterEncoding("ISO-8859-1");
        if (in != null) {
            int k;
            response.setContentType("text/plain; charset=ISO-8859-1");
            response.setHeader("Pragma", "public");
            response.setHeader("Cache-Control", "max-age=0");
            response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
            while ((k = in.read())!=-1 ) {
                response.getWriter().write(k);
            }
        }
    }
    else if(reqType.equals("terminateSQLSession")) 
    {
        // Like the SSH case, this reads AUDIT. The alive check and the termination both use the
        // agent key of the organization held in the current thread.
        String auditid = request.getParameter("AUDIT");
        Boolean success = false;
        Long adtid = null;             
        adtid = Long.valueOf(auditid);             
        
        if(SQLPasswordUtil.getSessionAlive(auditid, OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal())))
        {
            SQLPasswordUtil.terminateSQLSession(auditid, OrganizationUtil.getAgentKeyForOrgId(MSPUtil.getOrgIdFromThreadLocal()));
            
            // Removes this session from the SQLSESSIONS list and the SQLSESSMAP map kept in the
            // HTTP session, when they are present.
            ArrayList<String> sqlSessionList = (ArrayList<String>)request.getSession().getAttribute("SQLSESSIONS");
            HashMap<String, String> sqlSessionMap = (HashMap<String, String>)request.getSession().getAttribute("SQLSESSMAP");
            if(sqlSessionList != null && sqlSessionList.contains(auditid)) {
                sqlSessionList.remove(auditid);
            }
            if(sqlSessionMap != null && sqlSessionMap.containsKey(auditid)) {
                sqlSessionMap.remove(auditid);
            }
            // Writes both attributes back. A null value removes the attribute, since setAttribute
            // with null does that under the servlet API.
            request.getSession().setAttribute("SQLSESSIONS", sqlSessionList);
            request.getSession().setAttribute("SQLSESSMAP", sqlSessionMap);
	
            // Same audit, chat-offline and ISALIVE steps as SSH termination, but there is no
            // terminal to notify and no delay.
            String auditTableName = MSPUtil.getAuditTableName();
		Criteria cr = new Criteria(new Column(auditTableName, "AUDITID"), auditid, 0);
		DataObject dataObj = PersistenceHandler.getObjects(auditTableName, cr);
		Iterator it = dataObj.getRows(auditTableName);
		Row rw = null;
		while (it.hasNext()) {
		    rw = (Row) it.next();
		}
        String rName = (String) rw.get("RESOURCENAME");
        String accName = (String) rw.get("LOGINNAME");
        String loginUserName = request.getUserPrincipal().getName();
        String ipAddr = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        Long time = ((Timestamp) rw.get("LASTACCESSEDTIME")).getTime();
        SimpleDateFormat dateFormat=new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
        String userSessionTime = dateFormat.format(time);
		ChatUtils.setOffline(adtid, loginUserName);             
		PersistenceHandler.resourceAudit(rName, accName, loginUserName, ipAddr, AuditConstants.sessionTerminated, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.Session_Termination.done", new String[]{(String) rw.get("OPERATEDBY"),userSessionTime}));
		String recSessionTableName = MSPUtil.getRecordedSessionTableName();
		 DataObject dObj = PersistenceHandler.getObjects(recSessionTableName, "AUDITID", auditid);
	            if (dObj.containsTable(recSessionTableName)) {
	                Row row = dObj.getFirstRow(recSessionTableName);
	                row.set("ISALIVE", false);
	                dObj.updateRow(row);
	                PersistenceHandler.update(dObj);
	            }
			

                success = true;
        }      
        
        // Prints true only if the session was alive and was terminated; otherwise it prints false.
        out.print(success);
    }
    else if(reqType.equals("SqlPasswordsExecuteQuery")) {
        // Every SQL console call that checks a token does it this way: the session attribute named
        // auditId + orgKey + SQL_QUERY_SESSION_TOKEN must pass MSPUtil.isValid and equal the
        // SQL_QUERY_TOKEN parameter. Example: AUDIT_ID 42 and ORG_KEY 7 look up
        // 427SQL_QUERY_SESSION_TOKEN. The empty strings in the expression add nothing.
        String auditId = request.getParameter("AUDIT_ID");
        String orgKey = request.getParameter("ORG_KEY");
        String sessionTokenValue = (String) request.getSession().getAttribute(("")+auditId+(""+orgKey)+("")+"SQL_QUERY_SESSION_TOKEN");
        String clientTokenValue = request.getParameter("SQL_QUERY_TOKEN");
        String userName = request.getUserPrincipal().getName();
        // Unlike the branches above, the audited address here comes from the authenticated
        // credential's host name, not from the request address.
        String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
        if(MSPUtil.isValid(sessionTokenValue) && sessionTokenValue.equals(clientTokenValue)) {
            JSONObject resultJson = SQLPasswordUtil.executeSqlQuery(request, auditId);
            out.print(resultJson);
        } else {
            // When the token is missing or does not match, the attempt is audited with the user
            // and host, and the accessForbidden constant is printed in place of a result.
            AuthorizationUtil.unauthorizedAccessAudit(userName, ipAddress);
            out.print(AuditConstants.accessForbidden);
        }
    }
    else if(reqType.equals("autocompleteTableName")) {
        // Same token gate; replies with table-name suggestions as JSON.
        String auditId = request.getParameter("AUDIT_ID");
        String orgKey = request.getParameter("ORG_KEY");
        String sessionTokenValue = (String) request.getSession().getAttribute(("")+auditId+(""+orgKey)+("")+"SQL_QUERY_SESSION_TOKEN");
        String clientTokenValue = request.getParameter("SQL_QUERY_TOKEN");
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
        if(MSPUtil.isValid(sessionTokenValue) && sessionTokenValue.equals(clientTokenValue)) {
            JSONObject resultTable = SQLPasswordUtil.autocompleteTableName(request, auditId);
            out.print(resultTable);
        } else {
            AuthorizationUtil.unauthorizedAccessAudit(userName, ipAddress);
            out.print(AuditConstants.accessForbidden);
        }
    }
    else if(reqType.equals("getNavigResults")) {
        String auditId = request.getParameter("AUDIT_ID");
        String orgKey = request.getParameter("ORG_KEY");
        String sessionTokenValue = (String) request.getSession().getAttribute(("")+auditId+(""+orgKey)+("")+"SQL_QUERY_SESSION_TOKEN");
        String clientTokenValue = request.getParameter("SQL_QUERY_TOKEN");
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
        if(MSPUtil.isValid(sessionTokenValue) && sessionTokenValue.equals(clientTokenValue)) {
            JSONObject resultJson = null;
            resultJson = SQLPasswordUtil.getNavigResultsUtil(request, auditId);
            out.print(resultJson);
        } else {
            AuthorizationUtil.unauthorizedAccessAudit(userName, ipAddress);
            out.print(AuditConstants.accessForbidden);
        }
    }
    else if(reqType.equals("InitializeSqlPasswords")) {
        // Same token gate; prints the string result of initializing the query console.
        String auditId = request.getParameter("AUDIT_ID");
        String orgKey = request.getParameter("ORG_KEY");
        String sessionTokenValue = (String) request.getSession().getAttribute(("")+auditId+(""+orgKey)+("")+"SQL_QUERY_SESSION_TOKEN");
        String clientTokenValue = request.getParameter("SQL_QUERY_TOKEN");
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
        if(MSPUtil.isValid(sessionTokenValue) && sessionTokenValue.equals(clientTokenValue)) {
            String result = SQLPasswordUtil.initializeSqlQuery(request, auditId);
            out.print(result);
        } else {
            AuthorizationUtil.unauthorizedAccessAudit(userName, ipAddress);
            out.print(AuditConstants.accessForbidden);
        }
    }
    else if(reqType.equals("CloseSqlPasswords")) {
        String auditId = request.getParameter("AUDIT_ID");
        String orgKey = request.getParameter("ORG_KEY");
        String sessionTokenValue = (String) request.getSession().getAttribute(("")+auditId+(""+orgKey)+("")+"SQL_QUERY_SESSION_TOKEN");
        String clientTokenValue = request.getParameter("SQL_QUERY_TOKEN");
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
        if(MSPUtil.isValid(sessionTokenValue) && sessionTokenValue.equals(clientTokenValue)) {
            SQLPasswordUtil.closeSqlConnection(request, auditId);
            // Removing the token after the connection closes makes every later console call with
            // that token fail the check. The key built here has the same value as the one looked
            // up above.
            request.getSession().removeAttribute(""+auditId+orgKey+"SQL_QUERY_SESSION_TOKEN");
        } else {
            AuthorizationUtil.unauthorizedAccessAudit(userName, ipAddress);
            out.print(AuditConstants.accessForbidden);
        }
    }
	else if(reqType.equals("breakSqlQuery")) {
        // Same token gate; only the request is passed on, not auditId.
        String auditId = request.getParameter("AUDIT_ID");
        String orgKey = request.getParameter("ORG_KEY");
        String sessionTokenValue = (String) request.getSession().getAttribute(("")+auditId+(""+orgKey)+("")+"SQL_QUERY_SESSION_TOKEN");
        String clientTokenValue = request.getParameter("SQL_QUERY_TOKEN");
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
        if(MSPUtil.isValid(sessionTokenValue) && sessionTokenValue.equals(clientTokenValue)) {
			SQLPasswordUtil.breakSqlQueryUtil(request);
        } else {
            AuthorizationUtil.unauthorizedAccessAudit(userName, ipAddress);
            out.print(AuditConstants.accessForbidden);
        }
    }
    else if(reqType.equals("getQueryId")){
		// Neither this branch nor getHelpSql checks a token. Both hand the whole request to
		// SQLPasswordUtil and print its result.
		String auditId = request.getParameter("AUDIT_ID");
        String orgKey = request.getParameter("ORG_KEY");
		Long qryId = SQLPasswordUtil.getQueryId(request);
		out.print(qryId);
	}
	else if(reqType.equals("getHelpSql")){
		String auditId = request.getParameter("AUDIT_ID");
        String orgKey = request.getParameter("ORG_KEY");
		String qryId = SQLPasswordUtil.getHelpSql(request);
		out.print(qryId);
	}
    else if(reqType.equals("showDataBasesSql")){
        // Same token gate; prints the database names as JSON.
        String auditId = request.getParameter("AUDIT_ID");
        String orgKey = request.getParameter("ORG_KEY");
        String sessionTokenValue = (String) request.getSession().getAttribute(("")+auditId+(""+orgKey)+("")+"SQL_QUERY_SESSION_TOKEN");
        String clientTokenValue = request.getParameter("SQL_QUERY_TOKEN");
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
        if(MSPUtil.isValid(sessionTokenValue) && sessionTokenValue.equals(clientTokenValue)) {
            JSONObject DBnamezjson = null;
            DBnamezjson = SQLPasswordUtil.getDBName(request, auditId);
            out.print(DBnamezjson);
        } else {
            AuthorizationUtil.unauthorizedAccessAudit(userName, ipAddress);
            out.print(AuditConstants.accessForbidden);
        }
     }
    else if(reqType.equals("getAccountName")){
      // accountId must be numeric, or new Long throws and the branch ends in FAILURE.
      String accountId = request.getParameter("accountId");
      String user = PMPUtils.getAccountName(new Long(accountId));
      out.print(user);
    }
    
    else if(reqType.equals("enableSessionRecording_ForAccounts")){
    	 // All four session-recording RequestType values call the same method with the whole
    	 // request and print what it returns.
    	 out.print(AutoLogonHelperUtil.enableSessionRecording(request));
    }
    else if(reqType.equals("enableSessionRecording_ForResources")){
   	 out.print(AutoLogonHelperUtil.enableSessionRecording(request));
   }
    else if(reqType.equals("enableSessionRecording_ForResourceGroups")){
   	 out.print(AutoLogonHelperUtil.enableSessionRecording(request));
   }
    else if(reqType.equals("enableSessionRecording")){
   	 out.print(AutoLogonHelperUtil.enableSessionRecording(request));
   }
    
    
        }
}
catch(Exception ex)
{
   // Any exception in a branch ends up here: the stack trace goes to standard error, and FAILURE
   // is appended to whatever out already holds.
   ex.printStackTrace();
   out.print("FAILURE");

}

    } catch (java.lang.Throwable t) {
      // A SkipPageException is left alone. Otherwise buffered output is flushed if the response is
      // already committed, or discarded if not, before the page context handles the error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Always gives the page context back to the factory, including after an error.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}

/*
 * Renders an HTML fragment showing the recorded chat history of one audited session, with an
 * export link and a close button. On the server it reads AUDITID and USERNAME from the request,
 * queries the audit table for that id, and takes the resource name and login name from the
 * matching row. Those values are written into hidden inputs, an inline script and a download file
 * name. In the browser, the script fetches the messages for the audit id through an AJAX call and
 * appends one styled box per message. The container calls _jspInit once before any request reaches
 * _jspService.
 */
package org.apache.jsp.jsp.audit.recordedSessionAudit;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Each request runs entirely through _jspService, which keeps all page state in local variables;
 * the only instance fields are the two that _jspInit sets.
 */
public final class ChatHistory_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * A single shared factory supplies and releases the per-request page context, and gives _jspInit
   * the application context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Nothing in the class assigns this field, so it stays null and getDependants hands back that
   * null.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * The package and class import sets are filled once in the static block, and the getters return
   * these same HashSet instances rather than copies.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("java.text.SimpleDateFormat");
    _jspx_imports_classes.add("org.apache.commons.io.IOUtils");
    _jspx_imports_classes.add("com.adventnet.passtrix.organization.OrganizationUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.client.util.SessionTracker");
    _jspx_imports_classes.add("com.adventnet.passtrix.MSPUtil");
    _jspx_imports_classes.add("java.util.Iterator");
    _jspx_imports_classes.add("com.adventnet.authentication.util.AuthUtil");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.I18NUtil");
    _jspx_imports_classes.add("com.adventnet.i18n.I18N");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.PasswordUtils");
    _jspx_imports_classes.add("com.adventnet.passtrix.client.util.RecordingAutoLogonUtil");
  }

  /**
   * These fields are set per servlet instance in _jspInit; _jspService reads neither of them.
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
   * Takes the expression factory from the JSP application context of the servlet context, and the
   * instance manager from the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Verbs other than GET, POST and HEAD are refused with 405, except on error dispatch, so an
    // error forward is served whatever the original method was.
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
      // The content type is set before the page context opens the writer, so the UTF-8 charset
      // covers all output.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments mean: no error page URL, a session is joined or created, an 8192-character
      // buffer, and auto-flush on. The buffer is what lets the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      out.write('\n');

// Both parameters are required. A missing or non-numeric AUDITID makes new Long throw
// NumberFormatException, and a missing USERNAME makes new String throw NullPointerException.
// Either exception falls to the catch below, which clears the buffered output written so far.
long auditId=new Long(request.getParameter("AUDITID"));
String userName=new String(request.getParameter("USERNAME"));
// The table name is resolved at request time, and the same name is used for the criteria column,
// the query and the row iteration, so all three always agree.
String auditTableName=MSPUtil.getAuditTableName();
// comparison 0: AUDITID equals the requested id
Criteria cr=new Criteria(new Column(auditTableName, "AUDITID") ,auditId ,0);
// Fetches every audit row whose AUDITID matches; an id with no rows leaves the loop below
// unentered.
DataObject dataObj=PersistenceHandler.getObjects(auditTableName,cr);
Iterator it=dataObj.getRows(auditTableName);
Row rw=null;
String resName="";
String accountName="";
Long resourceId=null;
Long accountId=null;
// When several rows match, each pass overwrites the previous values, so the last row returned
// wins. With no match, resName and accountName stay empty strings and resourceId stays null.
while(it.hasNext()){
 rw=(Row) it.next();
 resourceId=(Long) rw.get("RESOURCEID");
 accountId=(Long) rw.get("ACCOUNTID");
// The resource name comes from a separate lookup on the row's RESOURCEID, while the account name
// is read directly from the row's LOGINNAME column.
resName=PersistenceHandler.getResourceName(resourceId);
accountName=(String) rw.get("LOGINNAME");

}




      // escHtml escapes the five HTML-special characters. msgHstry1 hides the shwhis trigger,
      // shows the history panes, fetches the message list for the hidden auditId and walks
      // sshjsonmsg. A message whose MSGFROM equals the hidden loginName gets the light-blue
      // right-hand box classes; any other sender gets the white left-hand ones. Each box id
      // carries the MSGID as a suffix, for example rcvboxH42 for MSGID 42.
      out.write("\n<script>\n\n\tfunction escHtml(s)\n\t{\n\t\treturn String(s).replace(/&/g, \"&amp;\").replace(/</g, \"&lt;\").replace(/>/g, \"&gt;\").replace(/\"/g, \"&quot;\").replace(/'/g, \"&#39;\");\n\t}\n\n\tfunction msgHstry1()\n\t{\n\t\tvar msgId=null;\n\t\tdocument.getElementById(\"shwhis\").style.visibility = \"hidden\";\n\t\tvisibility();\n\t\tvar loginName=document.getElementById(\"loginName\").value;\n\t\tvar auditid=document.getElementById(\"auditId\").value;\n\t\tvar reqparams=\"&AUDITID=\"+auditid;//NO I18N\n\t\tvar json=getAjaxResponsewithCSRF(\"jsp/xmlhttp/RemoteAccessAjaxResponse.jsp?RequestType=ajaxMsgPlayer\",reqparams,false); //NO I18N\n\t\tobj = JSON.parse(json);\n\t\tvar out=\"\";\n\t\tfor(var i=0;i<obj.sshjsonmsg.length;i++)\n\t\t{\n\t\t\tvar text = obj.sshjsonmsg[i].MSG;\n\t\t\ttext = text.replace(/</g, \"&lt;\").replace(/>/g, \"&gt;\").replace(/\\r?\\n/g, \"<br />\");\n\t\t\tvar msgFrom = escHtml(obj.sshjsonmsg[i].MSGFROM);\n\t\t\tvar msgIdH = escHtml(obj.sshjsonmsg[i].MSGID);\n\t\t\tvar msgTime = escHtml(obj.sshjsonmsg[i].TIME);\n\t\t\t\n\t\t\t\tif(obj.sshjsonmsg[i].MSGFROM == loginName){\n\t\t\t\tout+='<div id=\"rcvboxH'+msgIdH+'\"class=\"blchatwindow\"><div id=\"receiverH'+msgIdH+'\"class=\"chatnamebl\"><b>' + msgFrom + '</b></div> <div id=\"rcvmsgH'+msgIdH+'\"class=\"chatHistoryRcvMsg\">' + text + '</div><div id=\"rcvtimeH'+msgIdH+'\"class=\"chattimestamp\">' + msgTime + '</div></div>';\n");
      // The accumulated markup is appended to chatH after every message and then reset, so entries
      // are added one at a time in list order. niceScroll is applied to the panel once, after the
      // loop.
      out.write("\t\t\t\t}\n\t\t\t\telse{\n\t\t\t\t\tout+='<div id=\"sendboxH'+msgIdH+'\"class=\"whchatwindow\"><div id=\"senderH'+msgIdH+'\"class=\"chatnamegr\"><b>' + msgFrom + '</b></div> <div id=\"sendmsgH'+msgIdH+'\"class=\"chatHistorySendMsg\">' + text + '</div><div id=\"sendtimeH'+msgIdH+'\"class=\"chattimestamp\">' + msgTime + '</div></div>';\n\t\t\t\t\t}\n\t\t\t\t\tmsgId=obj.sshjsonmsg[i].MSGID;\n\t\tif(out!=\"\")\t{\n\t\t\t\t\tdocument.getElementById(\"chatH\").innerHTML =document.getElementById(\"chatH\").innerHTML+out;\n\t\t\t\t\tout=\"\";\n\t\t\t\t\t}\n\t\t\t\t\t\n\t\t}\n\t\tjQuery('#chathstry').niceScroll();//NO I18N\n\t}\n\n\n\tfunction  oncli() \n\t{\n\t\tvar loginName=document.getElementById(\"loginName\").value;\n\t\tvar auditid=document.getElementById(\"auditId\").value;\n\t\tvar accountName = \"");
      // The account name is URL-encoded first, so it can go straight into the export query string.
      // It is then JavaScript-encoded so the result fits inside a double-quoted script literal;
      // for example, "a b" becomes a+b before the second step.
      out.print(IAMEncoder.encodeJavaScript(java.net.URLEncoder.encode(String.valueOf(accountName), "UTF-8")));
      out.write("\";\n\t\tvar resourceName = \"");
      // The resource name gets the same two-step encoding; it is an empty string when no audit row
      // matched.
      out.print(IAMEncoder.encodeJavaScript(java.net.URLEncoder.encode(String.valueOf(resName), "UTF-8")));
      // oncli builds the export URL from the audit id and the two encoded names, then navigates
      // with location.replace, which keeps the current page out of the browser history.
      out.write("\";\n\t\tvar reqparams=\"&AUDITID=\"+auditid+\"&resourceName=\"+resourceName+\"&accName=\"+accountName;//NO I18N\n\t\tURL = \"jsp/xmlhttp/RemoteAccessAjaxResponse.jsp?\"+reqparams+\"&RequestType=getExportChatLogContent\"; //NO I18N\n   \t \tlocation.replace(URL);\n\t}\n\tfunction visibility()\n\t{\n\t\tdocument.getElementById(\"chatH\").style.visibility = \"visible\";\n\t\tdocument.getElementById(\"chathstry\").style.visibility = \"visible\";\n\t}\n\t\n</script>\n<script>msgHstry1()</script>\n<style>\n/*css for chat UI*/\n\n.chatwrapper {\n\tposition: fixed;\n\tright: 10px;\n\tbottom: 53px\n}\n\n.chatheader {\n\tbackground: #3571c4;\n\tborder: 1px solid #2a4f8e;\n\tborder-radius: 3px 3px 0 0;\n\tcolor: #fff;\n\tpadding: 11px 10px;\n\tfont-weight: bold;\n\twidth: 280px\n}\n.chatbody {\n\tbackground: #f1f1f1;\n\twidth: 300px;\n\theight: 300px;\n\toverflow-y: scroll;\n\tfont: normal 11px Verdana, Arial, Helvetica, sans-serif\n}\n.chattitle {\n\tdisplay: inline-block;float:left;line-height:18px;padding: 4px 7px;\n\tfont: normal 13px Verdana, Arial, Helvetica, sans-serif\n}\na .chatclose {\n\tbackground: url(\"../images/rdp-chat-window-sprite.png\") 0px 1px no-repeat;\n");
      out.write("\twidth: 10px;\n\theight: 10px;\n\tfloat: right;\n\tmargin-top:4px;\n}\na:hover .chatclose {\n\tbackground: url(\"../images/rdp-chat-window-sprite.png\") -12px 1px no-repeat;\n\t}\na .chatminimize {\n\tbackground: url(\"../images/rdp-chat-window-sprite.png\") 0px -9px no-repeat;\n\twidth: 10px;\n\theight: 11px;\n\tfloat: right;\n\tmargin: 4px 10px 0 0;\n\tdisplay: inline-block;\n}\na:hover .chatminimize {\n\tbackground: url(\"../images/rdp-chat-window-sprite.png\") -12px -9px no-repeat;\n\t\n}\n.whchatwindow {\n\tborder: 1px solid #c9c4c4;\n\tborder-radius: 5px;\n\tpadding: 9px;\n\tbackground: #fff;\n\tmargin: 10px 100px 10px 15px;\n\tbox-shadow: 0 1px 3px #dfdfdf\n}\n.whchlftarrow {\n\t\n\tbackground: url(\"../images/rdp-chat-window-sprite.png\") -1px -20px no-repeat;\n\twidth: 14px;\n\theight: 10px;\n\tfloat: left;\n\tmargin: -10px 6px 0 -19px\n}\n.chatnamegr {\n\tcolor: #56b336\n}\n.chattimestamp {\n\tcolor: #727272;\n\ttext-align: right;\n\tfont-size: 8px;\n\tpadding-top: 5px;\n}\n.chatonofftimestamp {\n\tcolor: #727272;\n\ttext-align: right;\n\tfont-size: 8px;\n\tpadding-top: 5px;\n}\n.chatmsg {\n\tcolor: #111;\n");
      out.write("\ttext-align: left;\n\tword-wrap: break-word;\n\tpadding-top: 10px;\n}\n.blrtarrow {\n\tbackground: url(\"../images/rdp-chat-window-sprite.png\") -17px -20px no-repeat;\n\twidth: 14px;\n\theight: 10px;\n\tfloat: right;\n\tmargin: -10px -19px 0 10px\n}\n.blchatwindow {\n\tborder: 1px solid #a8c2e8;\n\tborder-radius: 5px;\n\tpadding: 9px;\n\tbackground: #e0eafa;\n\tmargin: 10px 15px 10px 100px;\n\tbox-shadow: 0 1px 3px #dfdfdf\n}\n.chatnamebl {\n\tcolor: #3571C4;\n\ttext-align: right\n}\n.blchatmsg {\n\ttext-align: right;\n\tword-wrap: break-word;\n\tpadding-top: 10px\n}\n.joininfo {\n\tcolor: #727272;\n\tpadding: 0px 10px;\n\tline-height: 30px;\n\ttext-align: center\n}\n.chattxtbox {\n\twidth: 274px;\n\tmargin: 7px;\n\tresize: none;\n\tfont: normal 11px Verdana, Arial, Helvetica, sans-serif;\n\tborder: 1px solid #c0c5cb;\n\tborder-radius: 3px;\n\tpadding: 1px 5px;\n\theight: 36px;\n\tword-break: break-word;\n}\n\n.chatalert-box {\nbackground:#ffecec url(\"../images/non_compliant.gif\") no-repeat 10px 50%;\n    border:1px solid #f5aca6;\n    color:#555;\n    border-radius:10px;\n    font-family:Tahoma,Geneva,Arial,sans-serif;font-size:11px;\n");
      out.write("    padding:10px 10px 10px 36px;\n    width:229px;\n    position:fixed;\n    right:12px;\n    bottom:57px;\n}\n.chttxtfld{position:fixed;bottom:0px;background-color:#fff;width:301px;right:11px;height:52px;;border-top:1px solid #c0c5cb}\n.noticon{background:#f7021f;padding:1px 4px 2px;color:#fff;display:inline-block;border-radius:2px;margin-left:5px;float:left}\n.notarrow{background: url(\"images/rdp-chat-window-sprite.png\") -22px -1px no-repeat;width:3px;height:3px;float:left;margin:4px 0 0 5px}\n.clearfix{clear:both}\n\n\n\n.chatHistorySendMsg{\ncolor: #111;text-align: left;\tword-wrap: break-word;word-break: break-all;\tpadding-top: 10px;\n}\n.chatHistoryRcvMsg{\ntext-align: right;\tword-wrap: break-word;word-break: break-all;\tpadding-top: 10px\n}</style>\n\n</head>\n<body>\n<input type=\"hidden\" id=\"auditId\" value=\"");
      // Printed without encoding because it went through Long parsing, so it can only be digits,
      // possibly with a leading minus.
      out.print(auditId);
      out.write("\"/>\n<input type=\"hidden\" id=\"loginName\" value=\"");
      // The raw USERNAME parameter is attribute-encoded here; the script compares this value with
      // MSGFROM to decide which side each message sits on.
      out.print(IAMEncoder.encodeHTMLAttribute(userName));
      out.write("\">\n<div id=\"shwhis\" onclick=\"msgHstry1()\" onmouseover=\"\"></div>\n \n<div id=\"chathstry\" class=\"chathis\" style=\"visibility: hidden;height: 300px;overflow: auto\">\n  <div id=\"chatH\" class=\"chathisbdy\">\n    <div id=\"sendboxH\" class=\"whchatwindow\" style=\"display: none\">\n      <div id=\"senderH\" class=\"chatnamegr\"></div>\n      <div id=\"sendmsgH\" class=\"chatHistorySendMsg\" ></div>\n      <div id=\"sendtimeH\" class=\"chattimestamp\"></div>\n    </div>\n    <div id=\"joinedH\" class=\"joininfo\">");
      out.write("</div>\n    <div id=\"rcvboxH\" class=\"blchatwindow\"style=\"display: none\">\n      <div id=\"receiverH\" class=\"chatnamebl\"></div>\n      <div id=\"rcvmsgH\" class=\"chatHistoryRcvMsg\" ></div>\n     <div id=\"rcvtimeH\" class=\"chattimestamp\"></div>\n    </div>\n  </div>\n</div>\n<div align=\"center\" style=\"margin-top:5px;\">\n<a class=\"uni_button\" onclick=\"oncli()\" download=\"");
      // The download file name is accountName@resName_, then the localized chat-content label,
      // then .txt, for example admin@server1_<label>.txt. Each name part is attribute-encoded
      // separately.
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(accountName)));
      out.write('@');
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(resName)));
      out.write('_');
      // The labels for the file name, the export caption and the close button come from I18N keys
      // with no arguments.
      out.print(I18N.getMsg("jsp.player.chat_content", new Object[] {}));
      out.write(".txt\" id=\"downloadlink\">\n<span style =\"display:inline-block;\">\n<em>");
      out.print(I18N.getMsg("jsp.ChatHistory.export_chat", new Object[] {}));
      out.write("</em>\n</span>\n</a>\n<button class=\"uni_button\" onclick=\"closeDialog();\" type=\"button\">\n<span>\n<em>");
      out.print(I18N.getMsg("jsp.License.Close", new Object[] {}));
      out.write("</em>\n</span>\n</button>\n</div>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page chose to stop, so it is swallowed; any other throwable is
      // reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // With an unbuffered writer there is nothing to manage. If the response is already
        // committed, the rest of the buffer is flushed; otherwise it is cleared so the error
        // output does not follow a half-rendered page. An IOException here is ignored so the
        // original throwable still gets reported.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // The page context routes the throwable to its error handling. If the context was never
        // created, for example because getPageContext failed, the throwable is rethrown wrapped in
        // a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early failures above, so the page context and its writer
      // are always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}

/*
 * Renders an HTML fragment listing which users can view, modify or manage one account, chosen by
 * the ACCOUNTID request parameter. _jspService first rejects unsupported HTTP methods, stores a
 * PERSONALIZE choice in the session and writes script variables that describe the server's slave
 * state. It then reads the shared-user table from PMPReportUtils, sorts each user id into a bucket
 * by access type and level, and merges and prunes those buckets into three sorted lists. Each list
 * becomes an escaped, comma-separated string of names, and the three strings are written as a
 * table. Any failure goes to the catch block, which flushes or discards buffered output before
 * handing the error to the page context.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;

/**
 * The container calls _jspInit once, then _jspService for each request, and _jspDestroy when the
 * servlet is taken out of service.
 */
public final class GetSharedUsers_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Static map returned by getDependants, naming the two included fragments; it is filled once at
   * class load and shared by all instances.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<String,Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class name sets returned by getPackageImports and getClassImports, filled once in
   * the static blocks below.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  private ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Looks up the EL expression factory and instance manager from this servlet's config, so it must
   * run before they are read.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Replaces the five HTML-special characters with entities and copies every other character
   * unchanged, e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;; a null input returns null rather
   * than an empty string.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets a 405 and no page output, unless the request
    // arrives through an error dispatch.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
        && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Asks for a page context with a session and an 8192-character auto-flushing buffer, so
      // session below is non-null and output can still be cleared if an error occurs before the
      // buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

 
 
 out.write("<!--$Id$-->\n");
 out.write("<!--$Id$-->\n"); 
  




	String themeDir;
	
	
	// The view context and theme directory come from request attributes, not parameters.
	ViewContext vc =(ViewContext)request.getAttribute("VIEW_CTX");
	vc.getUniqueId();
	themeDir =(String)request.getAttribute("THEME_DIR");
	vc.getReferenceId();
	
	

	// Only the exact values TRUE and FALSE change the session attribute; a missing or other value
	// leaves any earlier choice in place.
	if( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
	
		session.setAttribute("PERSONALIZE","TRUE");
		
	}
			
	if( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
		
	}
	
 out.write('\n');
 out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

request.getUserPrincipal().getName();

// css.path is a JVM-wide system property: the first request that finds it unset stores its own
// THEME_DIR, and every later request reads that stored value.
String csspath= System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")== null){
	System.setProperty("css.path", csspath);
}
String submitType="submit";
String slaveTitle="";
String submitClass="save_btn";
String nextClass="next_spl";
// On slave servers the submit control becomes a plain button with disabled styles and a tooltip
// carrying the localized not-permitted message.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	submitType="button";
	slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}

// Each of the four checks writes its own script variable as the string 'true' or 'false', so page
// scripts compare against strings, not booleans.
if(ClientUtil.isSlave()){
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isSlaveServer()){	
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isMSSQLSlave()){
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isPGSQLSlave()){
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write("\n\n");


PersistenceHandler.getUserId(request).longValue();

request.getParameter("RESOURCEID");
// ACCOUNTID must parse as a long; a missing or non-numeric value throws here and is reported
// through the catch block at the end.
Long accountId= new Long(request.getParameter("ACCOUNTID"));
Hashtable sharedUsersHash = PMPReportUtils.getAccountSharedUserIdsWithAccess(accountId);

String viewUsers="";
String viewModifyUsers="";
String manageUsers="";

ArrayList accreadOnlyUsers= new ArrayList();
ArrayList accreadWriteUsers=new ArrayList();
ArrayList acccompleteUsers= new ArrayList();
ArrayList resreadOnlyUsers= new ArrayList();
ArrayList resreadWriteUsers=new ArrayList();
ArrayList rescompleteUsers= new ArrayList();
ArrayList resgrpreadOnlyUsers= new ArrayList();
ArrayList resgrpreadWriteUsers=new ArrayList();
ArrayList resgrpcompleteUsers= new ArrayList();
ArrayList superadminUsers= new ArrayList();
ArrayList readOnlyUsers=new ArrayList();
ArrayList readWriteUsers=new ArrayList();
ArrayList completeUsers=new ArrayList();
ArrayList ownedUsers=new ArrayList();

String KEY1, KEY2, KEY3, accessType, accessLevel;
Long userid;
// The loop runs size/3 times, so a table with 7 entries gives indexes 0 and 1 and the extra entry
// is never read.
int sharedUsersHashSize  = sharedUsersHash.size() ;
// Each shared user takes three entries: USERID<i>, ACCTYPE<i> and ACCLEVEL<i>
for(int i=0;i<(sharedUsersHashSize)/3;i++)
{
	KEY1 = "USERID" + i;
	KEY2 = "ACCTYPE" + i;
	KEY3 = "ACCLEVEL" + i;
		
	userid = (Long)sharedUsersHash.get(KEY1);
	accessType = (String)sharedUsersHash.get(KEY2);
	accessLevel = (String)sharedUsersHash.get(KEY3);
	// Unknown access types or levels fall through every branch, so those users appear in no list;
	// the contains checks keep each bucket free of duplicates.
	if(accessType.equals("readonly")){
		if(accessLevel.equals("account")){
			if(!accreadOnlyUsers.contains(userid)){accreadOnlyUsers.add(userid);}
		} else if(accessLevel.equals("resource")){
			if(!resreadOnlyUsers.contains(userid)){resreadOnlyUsers.add(userid);}
		}else if(accessLevel.equals("resgroup")){
			if(!resgrpreadOnlyUsers.contains(userid)){resgrpreadOnlyUsers.add(userid);}
		}
	}
	else if(accessType.equals("readwrite")){
		if(accessLevel.equals("account")){
			if(!accreadWriteUsers.contains(userid)){accreadWriteUsers.add(userid);}
		} else if(accessLevel.equals("resource")){
			if(!resreadWriteUsers.contains(userid)){resreadWriteUsers.add(userid);}
		}else if(accessLevel.equals("resgroup")){
			if(!resgrpreadWriteUsers.contains(userid)){resgrpreadWriteUsers.add(userid);}
		}
	}
	else if(accessType.equals("complete")){
		if(accessLevel.equals("account")){
			if(!acccompleteUsers.contains(userid)){acccompleteUsers.add(userid);}
		} else if(accessLevel.equals("resource")){
			if(!rescompleteUsers.contains(userid)){rescompleteUsers.add(userid);}
		}else if(accessLevel.equals("resgroup")){
			if(!resgrpcompleteUsers.contains(userid)){resgrpcompleteUsers.add(userid);}
		}else if(accessLevel.equals("superadmin")){
			if(!superadminUsers.contains(userid)){superadminUsers.add(userid);}
		}
	}	
	else if(accessType.equals("owned")){
		if(!ownedUsers.contains(userid)){ownedUsers.add(userid);}
	}
}

// The full-access list joins the resource group, superadmin, resource and account buckets, in that
// order; it must be built first because every later pruning step uses it.
completeUsers= PMPNotificationUtils.arrayListAdd(resgrpcompleteUsers,superadminUsers);
completeUsers= PMPNotificationUtils.arrayListAdd(completeUsers,rescompleteUsers);
completeUsers= PMPNotificationUtils.arrayListAdd(completeUsers,acccompleteUsers);

// Read-only buckets are pruned against completeUsers and the write buckets before they are merged,
// so readOnlyUsers is already reduced when the write lists are pruned against it below.
accreadOnlyUsers= PMPNotificationUtils.getFilterdArrayList(accreadOnlyUsers,completeUsers);
//Remove unnecessary ids
resreadOnlyUsers= PMPNotificationUtils.getFilterdArrayList(resreadOnlyUsers,completeUsers);	
resreadOnlyUsers= PMPNotificationUtils.getFilterdArrayList(resreadOnlyUsers,accreadWriteUsers);
resreadOnlyUsers= PMPNotificationUtils.getFilterdArrayList(resreadOnlyUsers,resreadWriteUsers);

resgrpreadOnlyUsers= PMPNotificationUtils.getFilterdArrayList(resgrpreadOnlyUsers,completeUsers);	
resgrpreadOnlyUsers= PMPNotificationUtils.getFilterdArrayList(resgrpreadOnlyUsers,accreadWriteUsers);
resgrpreadOnlyUsers= PMPNotificationUtils.getFilterdArrayList(resgrpreadOnlyUsers,resreadWriteUsers);
resgrpreadOnlyUsers= PMPNotificationUtils.getFilterdArrayList(resgrpreadOnlyUsers,resgrpreadWriteUsers);

readOnlyUsers= PMPNotificationUtils.arrayListAdd(accreadOnlyUsers,resreadOnlyUsers);
readOnlyUsers= PMPNotificationUtils.arrayListAdd(readOnlyUsers,resgrpreadOnlyUsers);
	
// Each write bucket is pruned against completeUsers and then against the merged readOnlyUsers
// before the three are joined into readWriteUsers.
accreadWriteUsers= PMPNotificationUtils.getFilterdArrayList(accreadWriteUsers,completeUsers);
accreadWriteUsers= PMPNotificationUtils.getFilterdArrayList(accreadWriteUsers,readOnlyUsers);

resreadWriteUsers= PMPNotificationUtils.getFilterdArrayList(resreadWriteUsers,completeUsers);
resreadWriteUsers= PMPNotificationUtils.getFilterdArrayList(resreadWriteUsers,readOnlyUsers);

resgrpreadWriteUsers= PMPNotificationUtils.getFilterdArrayList(resgrpreadWriteUsers,completeUsers);
resgrpreadWriteUsers= PMPNotificationUtils.getFilterdArrayList(resgrpreadWriteUsers,readOnlyUsers);

readWriteUsers= PMPNotificationUtils.arrayListAdd(accreadWriteUsers,resreadWriteUsers);
readWriteUsers= PMPNotificationUtils.arrayListAdd(readWriteUsers,resgrpreadWriteUsers);
					

// Owned users are removed from all three final lists last, after the lists have been merged.
completeUsers= PMPNotificationUtils.getFilterdArrayList(completeUsers,ownedUsers);
readWriteUsers= PMPNotificationUtils.getFilterdArrayList(readWriteUsers,ownedUsers);
readOnlyUsers= PMPNotificationUtils.getFilterdArrayList(readOnlyUsers,ownedUsers);

// The lists are sorted before names are looked up, so the display order follows SortUtil's order
// of ids, not the alphabetical order of names.
readOnlyUsers= SortUtil.sortArrayList(readOnlyUsers);
readWriteUsers= SortUtil.sortArrayList(readWriteUsers);
completeUsers= SortUtil.sortArrayList(completeUsers);



int readOnlyUsersSize  = readOnlyUsers.size() ;
String usrFullName;
// Builds the joined string, putting " , " before every name except the first: ids resolving to A
// and B give "A , B". Each name is escaped before it enters the markup.
for(int i=0;i<readOnlyUsersSize;i++)
{	

	usrFullName=escapeHtml(PMPUtils.getUserAuditName((Long)readOnlyUsers.get(i)));
	if(i==0)
	viewUsers=viewUsers+usrFullName;
	else
	viewUsers=viewUsers+" , "+usrFullName;	
}

int readWriteUsersSize  = readWriteUsers.size() ;
for(int i=0;i<readWriteUsersSize;i++)
{		
	usrFullName=escapeHtml(PMPUtils.getUserAuditName((Long)readWriteUsers.get(i)));
	if(i==0)
	viewModifyUsers=viewModifyUsers+usrFullName;
	else
	viewModifyUsers=viewModifyUsers+" , "+usrFullName;	
}

int completeUsersSize  = completeUsers.size() ;
for(int i=0;i<completeUsersSize;i++)
{		
	usrFullName=escapeHtml(PMPUtils.getUserAuditName((Long)completeUsers.get(i)));
	if(i==0)
	manageUsers=manageUsers+usrFullName;
	else
	manageUsers=manageUsers+" , "+usrFullName;	
}

// An empty list shows the localized placeholder instead of an empty cell; the size variables keep
// their zero, so the heading count stays 0.
if(readWriteUsersSize==0)
viewModifyUsers=I18N.getMsg("java.PMPReportUtils.No_users_available");

if(readOnlyUsersSize==0)
viewUsers=I18N.getMsg("java.PMPReportUtils.No_users_available");

if(completeUsersSize==0)
manageUsers=I18N.getMsg("java.PMPReportUtils.No_users_available");

 // Writes three sections (view only, modify, manage); each prints its list size in a coloured span
 // and then the joined name string.
 out.write("\n<table border=\"0\" align=\"left\" cellpadding=\"3\" cellspacing=\"0\" class=\"users_tpos\" width=\"98%\">\n  <tr>\n    <td height=\"35\" align=\"left\" valign=\"middle\" class=\"users_orange\">");
 out.print(I18N.getMsg("jsp.resources.GetSharedUsers.Users_with_view_only_permission"));
 out.write(" - <span style=\"color:#6e96ed;\">");
 out.print(readOnlyUsersSize);
 out.write("</span></td>\n  </tr>\n  <tr>\n    <td class=\"users_idetails\">");
 out.print(viewUsers);
 out.write("</td>\n  </tr>\n  <tr>\n    <td class=\"light_shad\"></td>\n  </tr>\n  <tr>\n    <td height=\"35\" align=\"left\" valign=\"middle\" class=\"users_orange\">");
 out.print(I18N.getMsg("jsp.resources.GetSharedUsers.Users_with_modify_permission"));
 out.write(" - <span style=\"color:#f47777;\">");
 out.print(readWriteUsersSize);
 out.write("</span></td>\n  </tr>\n   <tr>\n    <td class=\"users_idetails\">");
 out.print(viewModifyUsers);
 out.write("</td>\n  </tr>\n  <tr>\n    <td class=\"light_shad\"></td>\n  </tr>\n  <tr>\n    <td height=\"35\" align=\"left\" valign=\"middle\" class=\"users_orange\">");
 out.print(I18N.getMsg("jsp.resources.GetSharedUsers.Users_with_manage_permission"));
 out.write(" - <span style=\"color:#a2cd0b;\">");
 out.print(completeUsersSize);
 out.write("</span></td>\n  </tr>\n   <tr>\n    <td class=\"users_idetails\">");
 out.print(manageUsers);
 out.write("</td>\n  </tr>\n</table>\n  \n  \n");
 		

	  
    } catch (Throwable t) {
      // SkipPageException ends the page quietly; any other error flushes already-committed output,
      // or clears the uncommitted buffer, then goes to handlePageException, or is wrapped in a
      // ServletException when no page context was created.
      if (!(t instanceof SkipPageException)){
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
      // Runs on every path, including the early return after a failed method check, so the page
      // context is always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}

/*
 * Renders an HTML form in which the signed-in user edits their own stored values for one account's
 * additional fields. _jspService first checks the HTTP method. It then reads the view context and
 * request parameters and loads the Ptrx_UDFAccDetails rows that match the account id, dummy id and
 * current user, along with the account's field labels and defaults. Next it writes one table row
 * for each labelled character, numeric, secret and date field, filled in from the first matching
 * row when one exists, followed by a tags box and a save button. The form is submitted through
 * AjaxAPI.submit. Any throwable other than SkipPageException goes to the page context's exception
 * handling, and the finally block always releases the page context.
 */
package org.apache.jsp.jsp.admin.additionalfields;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

public final class EditUDFAccDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that _jspService uses to obtain the page context at the start of a request and
   * release it in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Maps each included fragment path to a recorded value; getDependants hands this map to the
    // container so it can track changes to these includes.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/admin/additionalfields/AddCustomFields.jspf", Long.valueOf(1478787214000L));
  }

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Package names reported through getPackageImports; the class names added below are reported
    // through getClassImports.
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so every caller sees the same instance that the static block
   * filled.
   */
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
   * Called by the container at initialisation; both fields are volatile so the values set here are
   * visible to request threads.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except that an error dispatch is let through whatever
    // its method; any other method gets 405 and no page is produced.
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
      // Requests a session-backed page context with an 8192-character buffer and auto-flush, so
      // output stays buffered until it fills; the catch block relies on this when it decides
      // whether it can still clear the output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

    // The VIEW_CTX request attribute must be set by the caller; if it is absent, getUniqueId
    // throws and the catch block handles it.
    ViewContext vctx =  (ViewContext) request.getAttribute("VIEW_CTX");
    String strUniqueId = vctx.getUniqueId();
    String themeDir = (String) request.getAttribute("THEME_DIR");
    String axnstr = vctx.getReferenceId();

    // PERSONALIZE is copied into the session only when it is exactly TRUE or FALSE; any other
    // value, or no value, leaves the session attribute as it was.
    if (request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("TRUE")) {
        session.setAttribute("PERSONALIZE","TRUE"); //NO I18N
    }
    if (request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("FALSE")) {
        session.setAttribute("PERSONALIZE","FALSE"); //NO I18N
    }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    String user = request.getUserPrincipal().getName();
    // An existing css.path system property always wins; otherwise the THEME_DIR attribute is used,
    // and a missing attribute becomes the text "null" through string concatenation.
    String cssPathForTheme = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
    // The first value resolved is stored JVM-wide, so later requests on any thread reuse it
    // instead of their own THEME_DIR.
    if(System.getProperty("css.path") == null){
        System.setProperty("css.path",cssPathForTheme);
    }
    String saveBtnDisabled = "submit"; //NO I18N
    String slaveComments = "";
    String saveBtnCls = "save_btn"; //NO I18N
    String nextSpl = "next_spl"; //NO I18N
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
    {
     saveBtnDisabled="button";//NO I18N
     slaveComments="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
     saveBtnCls = "save_btn_disabled"; //NO I18N
     nextSpl = "nextd_spl"; //NO I18N
    }

    // Each of these blocks writes a global JavaScript variable holding the string 'true' or
    // 'false', not a boolean, for client scripts to test.
    if(ClientUtil.isSlave()){
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
    }
    else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
    }
      out.write('\n');
    if(ClientUtil.isSlaveServer()){
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
    }
    else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
    }
      out.write('\n');
    if(ClientUtil.isMSSQLSlave()){
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
    }
    else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
    }
      out.write('\n');
    if(ClientUtil.isPGSQLSlave()){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
    }
    else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
    }
      out.write('\n');
      out.write('\n');
      out.write('\n');
   
    // Decides which client-side validator the form declares: validatePersonalAccounts when the
    // personal-password policy is enforced, validateForm otherwise.
    boolean policyEnforce = PMPUtils.isSettingEnabled("ENFORCEPERSONALPASSWORDSPOLICY");
    
    // Rule names and the default rule fill the generator rule drop-down that appears beside each
    // secret field.
    ArrayList ruleName        =   PersistenceHandler.getCustomRuleName();
    
    String defaultRule        =   PersistenceHandler.getDefaultRule();
    
    String accountId = request.getParameter("UDFACCOUNTID");
    String accName = request.getParameter("ACCNAME");
    Long  userId=PersistenceHandler.getUserId(request);
    // The user's personal key is passed to every getValueFromRow call below when stored field
    // values are read.
    String personalKey = PersistenceHandler.getPersonalKey(userId); 
    Long userIdLong = userId;
    boolean isResource = false;
    String strLoginName = AuthUtil.getUserCredential().getLoginName();
    String dummyId = request.getParameter("DUMMYID");
       
    Column column                       = new Column("Ptrx_UDFAccDetails","UDFACCOUNTID");
    // A missing or non-numeric UDFACCOUNTID or DUMMYID makes new Long throw NumberFormatException,
    // which reaches the catch block before any form is written.
    Criteria criteria                   = new Criteria(column,new Long(accountId) ,0);
    Column column1                       = new Column("Ptrx_UDFAccDetails","DUMMYID");
    Criteria criteria1                   = new Criteria(column1,new Long(dummyId) ,0);
    Column column2                       = new Column("Ptrx_UDFAccDetails","USERID");
    Criteria criteria2                   = new Criteria(column2,userIdLong ,0);
    
    // The three conditions are joined with and, so a row must match the account id, the dummy id
    // and the current user's id all at once.
    Criteria totalCriteria = criteria.and(criteria1).and(criteria2);

    DataObject dobject = PersistenceHandler.getObjects("Ptrx_UDFAccDetails",totalCriteria);
    // valueRow is null when nothing matched; every later read checks for that, so an unmatched
    // request still renders the form using the label defaults.
    Row valueRow = dobject.getFirstRow("Ptrx_UDFAccDetails");
      
      // Tags always end up as a non-null string, empty when there is no row or no stored tags, so
      // the tags input below always has a value attribute.
      String tags = valueRow != null ? (String)valueRow.get("TAGS") : null;
      if(tags==null)
    	  tags="";
      
      out.write("\n<link href=\"");
      out.print(request.getContextPath());
      out.print(cssPathForTheme);
      out.write("/styles/general.css\" rel=\"stylesheet\" type=\"text/css\">\n");
      
      // The form target and forwardurl both embed the encoded account id, which ties the response
      // to the same account's view; LOGIN_NAME carries the numeric user id, not the login name.
      out.write("<form name=\"EditUDFAccDetails\" action=\"EditUDFAccDetails.ve\" target=\"_opener_view_UDFAccDetails_");
      out.print(IAMEncoder.encodeHTMLAttribute(accountId));
      out.write("\" forwardurl=\"UDFAccDetails_");
      out.print(IAMEncoder.encodeHTMLAttribute(accountId));
      out.write(".cc?LOGIN_NAME=");
      out.print(userId);
      out.write("\" method=\"POST\" ");
 // Picks validatePersonalAccounts or validateForm according to policyEnforce, which was read
 // above.
 if(!policyEnforce){ 
      out.write(" validatefunc=\"validateForm\" ");
 }else{ 
      out.write(" validatefunc=\"validatePersonalAccounts\" ");
 } 
      // The hidden fields send UDFACCOUNTID, ACCNAME and DUMMYID back with the POST so the handler
      // can find the same row; each value is attribute-encoded because it comes straight from
      // request parameters.
      out.write(" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this);\">\n<input type=\"hidden\" name=\"UDFACCOUNTID\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(accountId));
      out.write("\"/>\n<input type=\"hidden\" name=\"ACCNAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(accName));
      out.write("\"/>\n<input type=\"hidden\" name=\"DUMMYID\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(dummyId));
      out.write("\"/>\n");

      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // Puts the CSRF cookie value into a hidden pmpcp field so it is submitted with the form.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
   
      out.write("\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n  </tr>\n  ");
     

	HashMap valueHash;
	// The returned hash holds labelname_* and defaultvalue_* entries keyed by field type and
	// index, and every loop below reads from it.
	valueHash = UserDefinedFields.getCustomFieldLabels("Ptrx_UDFAccCustAtri",true,new Long(accountId));  
    
      out.write('\n');
      out.write("<!--$Id$-->\n\n");
  	// The same policy setting is read again here; this copy only controls the policy help icon
  	// shown beside secret fields.
  	boolean policyEnforce1 = PMPUtils.isSettingEnabled("ENFORCEPERSONALPASSWORDSPOLICY"); 
      out.write('\n');

			 // Character fields: a drop-down when the default value lists several comma-separated choices
			for(int i=1;i<=9;i++){
				
			// Nine character slots are checked, and a slot whose label trims to empty gets no row
			// at all.
			String lbnam = UserDefinedFields.getValueFromHash(valueHash,"labelname_char"+i);
			if(!"".equals(lbnam.trim())){
			  out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
            out.print(IAMEncoder.encodeHTML(lbnam));
            out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            ");

			String dflt = "";
			dflt = UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_char"+i);
			StringTokenizer st = new StringTokenizer(dflt,",");
			// The label's default value decides the widget: with "Red,Green,Blue" there are three
			// tokens, so a drop-down is drawn; with "Red" there is one token and with "" there are
			// none, so a text box is drawn.
			int cnt = st.countTokens();
			if(cnt>1){

					if(valueRow!=null){
						// The stored value replaces the default only when a row exists; with no
						// row, dflt keeps the whole comma list, which matches no single option, so
						// the browser shows the [Select] option first.
						dflt = UserDefinedFields.getValueFromRow(valueRow,"COLUMN_CHAR"+i,personalKey);
					}
				
			  out.write("                \n                <td valign=\"middle\">\n                <select name=\"defaultvalue_char");
            out.print(i);
            out.write("\" class=\"conditioncombo\" >\n                <option value=\"[Select]\">");
            out.print(I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select"));
            out.write("</option>\n                ");

                while(st.hasMoreTokens()){
					String ln = (String)st.nextToken();
					// An option is marked selected only when it exactly equals the stored value;
					// if the stored value is "Green", only Green is selected, and a stored value
					// outside the list leaves [Select] showing.
					if(ln.equals(dflt)){
					  out.write("\n                        <option value=\"");
            out.print(IAMEncoder.encodeHTMLAttribute(ln));
            out.write("\" selected >");
            out.print(IAMEncoder.encodeHTML(ln));
            out.write("</option>\n                        ");
 }
					else{
					  out.write("\n                        <option value=\"");
            out.print(IAMEncoder.encodeHTMLAttribute(ln));
            out.write('"');
            out.write('>');
            out.print(IAMEncoder.encodeHTML(ln));
            out.write("</option>\n                        ");
 }
					} 
				  out.write("        \n                </select>\n                </td>\n                ");
  
			 }else{
					if(valueRow!=null){
						// With a row, the text box shows the stored value; without one, it shows
						// the label's default, which is either one token or empty.
						dflt = UserDefinedFields.getValueFromRow(valueRow,"COLUMN_CHAR"+i,personalKey);
					}
				
				  out.write("                \n                <td valign=\"middle\"><input type=\"text\" name=\"defaultvalue_char");
            out.print(i);
            out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
            out.print(IAMEncoder.encodeHTMLAttribute(dflt));
            out.write("\"></td>\n                ");

			 }
			        out.write("\n            </tr>\n            ");

			}

             }

		   //Integer parameters 

			for(int j=1;j<=4;j++){

			// Four numeric slots follow the same label, drop-down and text-box rules as the
			// character slots, reading the COLUMN_LONG columns.
			String ln = UserDefinedFields.getValueFromHash(valueHash,"labelname_long"+j);
			if(!"".equals(ln.trim())){
			  out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
            out.print(IAMEncoder.encodeHTML(ln));
            out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            ");

			String dflt = "";
			dflt = UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_long"+j);
			StringTokenizer st1 = new StringTokenizer(dflt,",");
			int cnt1 = st1.countTokens();
			if(cnt1>1){
					if(valueRow!=null){
						dflt = UserDefinedFields.getValueFromRow(valueRow,"COLUMN_LONG"+j,personalKey);
					}
				
				  out.write("                \n                <td valign=\"middle\">\n                <select name=\"defaultvalue_long");
            out.print(j);
            out.write("\" class=\"conditioncombo\" >\n                <option value=\"[Select]\">");
            out.print(I18N.getMsg("jsp.admin.additionalfields.AddCustomFields.Select"));
            out.write("</option>\n                ");

                while(st1.hasMoreTokens()){
					String ln1 = (String)st1.nextToken();
					if(ln1.equals(dflt)){
					  out.write("\n                        <option value=\"");
            out.print(IAMEncoder.encodeHTMLAttribute(ln1));
            out.write("\" selected >");
            out.print(IAMEncoder.encodeHTML(ln1));
            out.write("</option>\n                        ");
 }
					else{
					  out.write("\n                        <option value=\"");
            out.print(IAMEncoder.encodeHTMLAttribute(ln1));
            out.write('"');
            out.write('>');
            out.print(IAMEncoder.encodeHTML(ln1));
            out.write("</option>\n                        ");
 }
					} 
				  out.write("        \n                </select>\n                </td>\n                ");
    
			}else{
					if(valueRow!=null){
						dflt = UserDefinedFields.getValueFromRow(valueRow,"COLUMN_LONG"+j,personalKey);
					}
				
				  // The single-value text box declares isNumeric validation, with a localized
				  // error message for the client-side validator to show.
				  out.write("                \n                <td valign=\"middle\"><input type=\"text\"  validatemethod=\"isNumeric\" errormsg=\"");
            out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue"));
            out.write("\" name=\"defaultvalue_long");
            out.print(j);
            out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
            out.print(IAMEncoder.encodeHTMLAttribute(dflt));
            out.write("\"></td>\n                ");

			 }
			        out.write("\n            </tr>\n            ");

			}

             }

		   //Secret (password) parameters 

			for(int k=1;k<=3;k++){

			// Three secret slots are handled; unlike the slots above, the stored value is read
			// before the label is checked, and the label's default value is not used.
			String ln = UserDefinedFields.getValueFromHash(valueHash,"labelname_schar"+k);
			String dflt = "";
			if(valueRow!=null){
				dflt = UserDefinedFields.getValueFromRow(valueRow,"COLUMN_SCHAR"+k,personalKey);
			}

			if(!"".equals(ln.trim())){
			  out.write("\n            <tr>\n            <th class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
            out.print(IAMEncoder.encodeHTML(ln));
            // The stored secret is written, attribute-encoded, into the password input's value
            // attribute; autocomplete is off.
            out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n            <td valign=\"middle\">\n\n            <input type=\"password\" autocomplete=\"off\" name=\"defaultvalue_schar");
            out.print(k);
            out.write("\" id=\"defaultvalue_schar");
            out.print(k);
            out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
            out.print(IAMEncoder.encodeHTMLAttribute(dflt));
            out.write("\" >\n\t\t\t");
 // isResource is set to false above and never changed, so the show/hide, rule and generator
 // controls are written for every labelled secret field.
 if(!isResource){
            // The hidden read-only text box spasswordN is used by ShowPass_Custom to show the
            // password; the image id SIMGN ties the toggle to the same index.
            out.write("\n            <input readonly class=\"hide\" size=\"25\" name=\"spassword");
            out.print(k);
            out.write("\" id=\"spassword");
            out.print(k);
            out.write("\" type='text'  value=\"\"  id=\"spass\">\n            &nbsp;<img src=\"");
            out.print(request.getContextPath());
            out.print(cssPathForTheme);
            out.write("/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"SIMG");
            out.print(k);
            out.write("\" onClick=\"ShowPass_Custom('defaultvalue_schar");
            out.print(k);
            out.write("','spassword");
            out.print(k);
            out.write("','SIMG");
            out.print(k);
            out.write("');\" title=\"");
            out.print(I18N.getMsg("jsp.GeneratePassword.Showhide_Password"));
            out.write("\" width=\"16\" height=\"16\">\n            <select name=\"Rule");
            out.print(k);
            out.write("\" id=\"Rule");
            out.print(k);
            out.write("\" class=\"ruleCombo\" style=\"width:100px;\">\n            ");
     for(int i=0;i<ruleName.size();i++){    
                                    
            out.write("\n                    <option value=\"");
            out.print(IAMEncoder.encodeHTMLAttribute(ruleName.get(i).toString()));
            out.write("\" ");
            // A rule option is marked selected when the list element equals defaultRule; if no
            // element matches, none is marked and the browser shows the first rule.
            if(defaultRule.equals(ruleName.get(i))){
            out.write("selected");
            }
            out.write('>');
            out.print(IAMEncoder.encodeHTML(ruleName.get(i).toString()));
            out.write("</option> \n                    ");
 } 
            out.write("\n            </select>\n            <img src=\"");
            out.print(cssPathForTheme);
            // sendRequest_Custom is passed only the slot index, so the client script must find
            // RuleN and defaultvalue_scharN by that index.
            out.write("/images/pas_gen.gif\" onClick=\"sendRequest_Custom('");
            out.print(k);
            out.write("');\" width=16 height=16 class=\"hand\" border=\"0\" title=\"");
            out.print(I18N.getMsg("jsp.EditMailAccount.Generate_Password"));
            out.write("\" align=absbottom />\n            ");
    // The help icon is written only when the personal-password policy setting is enabled.
    if(policyEnforce1){
            out.write("\n            \t&nbsp;<img src=\"");
            out.print(cssPathForTheme);
            out.write("/images/contxt_help.gif\" class=\"hand\" name=\"Policy_ico");
            out.print(k);
            out.write("\" id=\"Policy_ico");
            out.print(k);
            out.write("\" onClick=\"showPersonalPasswordPolicyInfo(event,'");
            out.print(k);
            out.write("')\" />\n            ");
 }
            out.write("         \n");
 } 
			   out.write("\n            </td>\n            </tr>\n            ");
   
			}

             }
			
		   //Date 

			for(int l=1;l<=4;l++){

			// Four date slots are handled; as with secrets, the stored value is read before the
			// label check and the label default is ignored.
			String ln = UserDefinedFields.getValueFromHash(valueHash,"labelname_date"+l);
			String dflt = "";
			if(valueRow!=null){
				dflt = UserDefinedFields.getValueFromRow(valueRow,"COLUMN_DATE"+l,personalKey);
			}
			if(!"".equals(ln.trim())){
			  out.write("\n            <tr>\n            <th  class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
            out.print(IAMEncoder.encodeHTML(ln));
            // The date input is read-only, so the value can only change through the calendar popup
            // bound to it by id.
            out.write("</th>\n            <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n\n             <td valign=\"middle\"><input type=\"text\" readonly id=\"defaultvalue_date");
            out.print(l);
            out.write("\" name=\"defaultvalue_date");
            out.print(l);
            out.write("\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
            out.print(IAMEncoder.encodeHTMLAttribute(dflt));
            out.write("\"><a href=\"#\"><img src=\"");
            out.print(cssPathForTheme);
            out.write("/images/date_icon.gif\" id=\"cal_icon_");
            out.print(l);
            // Calendar.setup links input defaultvalue_dateN to the icon cal_icon_N with the index
            // from this loop, so the two ids must stay in step; dates are written as
            // month/day/year.
            out.write("\" style=\"margin-left: 3px;\" hspace=\"0\" vspace=\"0\" border=\"0\"></a></td>\n             <script type=\"text/javascript\">\n             Calendar.setup({\n                 inputField     :    \"defaultvalue_date");
            out.print(l);
            out.write("\", // id of the input field//NO I18N\n                 ifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\n                 showsTime      :    false,\n                 button         :    \"cal_icon_");
            out.print(l);
            out.write("\", // trigger for the calendar (button ID)//NO I18N\n                 timeFormat     :    \"12\",\n                 align          :    \"Bl\",            // alignment (defaults to \"Bl\")//NO I18N\n                 singleClick    :    true\n              });\n            </script>\n\n            </tr>\n            ");
  
			}

             }
			
		
			
			
      out.write("            \n  \n  \n  \n  \n");
 
      out.write("\n    <tr>\n    <th align=right class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ChartController.Tags"));
      // The tags row is always written, whether or not any additional field has a label.
      out.write("</th>\n          <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n<td valign=\"middle\"><input type=\"text\" name=\"tags\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(tags));
      // This is a plain submit button; the submission goes through the form's onsubmit handler,
      // AjaxAPI.submit.
      out.write("\"></td>\n  </tr>\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n  <tr>\n    <th> </th>\n              <td  align=left width=\"5\"></td>\n    <td align=\"left\" height=\"20\">\n<button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n</td>\n  </tr>\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n</table>\n</form>\n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is swallowed without a response; other throwables are handled below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed, buffered output can only be flushed; before that
            // point, the partial page is cleared so the error page starts empty.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // If the page context was never created, the throwable is wrapped in a ServletException
        // instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the error paths above.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}

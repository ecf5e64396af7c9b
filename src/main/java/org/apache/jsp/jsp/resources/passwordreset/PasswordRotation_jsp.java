/*
 * Renders the scheduled password-rotation wizard for the resource group named by the GROUPID
 * request parameter. The service method first loads everything the form needs: who is and is not
 * notified before and after rotation, whether the rotation and pre-notification schedules exist
 * and are enabled, the stored rotation settings and the group's password rule. It then streams one
 * HTML page containing client scripts, a status header, four wizard steps (notify before, password
 * to use, schedule, notify after) inside a single POST form, and a help panel. Trailing scripts
 * prefill the schedule step and wire the password-policy popup, so the markup must be written
 * before them.
 */
package org.apache.jsp.jsp.resources.passwordreset;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.tomcat.InstanceManager;

/**
 * Page servlet whose only per-request work happens in _jspService. The shared state is the static
 * dependency and import sets, filled once in the static block, plus the expression factory and
 * instance manager set in _jspInit.
 */
public final class PasswordRotation_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * Single shared factory used to obtain a PageContext at the start of every request and to
   * release it in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified value so the container can tell when one
   * of the included fragments has changed.
   */
  private static Map<String,Long> _jspx_dependants;

  /**
   * Package imports reported through getPackageImports; filled once in the static block and never
   * changed afterwards.
   */
  private static final Set<String> _jspx_imports_packages;

  /**
   * Fully qualified class imports reported through getClassImports, filled alongside the package
   * set.
   */
  private static final Set<String> _jspx_imports_classes;

  static {
    // Initial capacity 4 matches the four fragments registered just below.
    _jspx_dependants = new HashMap<String,Long>(4);
    _jspx_dependants.put("/jsp/reports/ScheduleOption.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new HashSet<String>();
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
    _jspx_imports_classes = new HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.taskengine.TASK_INPUT");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
    _jspx_imports_classes.add("com.adventnet.client.components.form.web.FormAPI");
  }

  /**
   * Set once in _jspInit from the application's JSP context and not read by the service method.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so any caller that mutates it changes what
   * every instance reports.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before the first request; both fields depend on the servlet config, which is why
   * they are set here rather than in a constructor.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired per instance beyond the two init fields, so there is nothing to release.
   */
  public void _jspDestroy() {
  }

  /**
   * Builds the whole page in one pass: data loading, then markup, then trailing scripts. Any
   * exception thrown along the way, including parse or lookup failures, is routed to the catch
   * block at the end.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    final String _jspx_method = request.getMethod();
    // Rejects any method other than GET, POST or HEAD, but lets error dispatches through whatever
    // their method, so an error page forwarded here still renders.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
        && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      // Returns before any page context is created, so the finally block never runs for a rejected
      // method.
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Asks for a session-enabled context with an 8192-character buffer and auto-flush. Because
      // output is buffered, the catch block can still discard partial HTML if the response has not
      // been committed yet.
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
      // VIEW_CTX must be placed on the request by whatever dispatches to this page. If it is
      // absent the cast yields null, the next line throws, and the failure goes through
      // handlePageException.
      ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
      viewContext.getUniqueId();
      String themeDir = (String) request.getAttribute("THEME_DIR");
      viewContext.getReferenceId();
      // Only the exact, case-sensitive values TRUE and FALSE change the session flag; any other
      // value, or no parameter at all, leaves the existing PERSONALIZE attribute as it was.
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE") ){
          session.setAttribute("PERSONALIZE","TRUE");
      }
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE") ){
          session.setAttribute("PERSONALIZE","FALSE");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // getUserPrincipal returns null on an unauthenticated request, so this line only works when
      // the container has already authenticated the caller.
      String userName = request.getUserPrincipal().getName();
      // The css.path system property wins over the request's THEME_DIR. With the property unset
      // and THEME_DIR equal to themes/x, csspath becomes themes/x. A missing THEME_DIR turns into
      // the literal text "null", because the code concatenates it with an empty string.
      String csspath = System.getProperty("css.path","" + ((String) request.getAttribute("THEME_DIR")));
      // The first request to get here fixes css.path for the whole JVM, so every later request
      // builds image paths from that first THEME_DIR.
      if(System.getProperty("css.path") == null){
                      System.setProperty("css.path",csspath);
      }
      String submitType="submit";
      String slaveTitle="";
      String submitClass="save_btn";
      String nextClass="next_spl";
      if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ){
                      submitType="button";
                      slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
                      submitClass="save_btn_disabled";
                      nextClass = "nextd_spl";
      }
      // Writes one global JavaScript flag per replication mode (slave, slave server, MSSQL slave,
      // PGSQL slave). Client scripts read these string values, which are always the literal 'true'
      // or 'false'.
      if(ClientUtil.isSlave()){
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }
      else
      {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
       if(ClientUtil.isSlaveServer()){
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }
      else
      {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isMSSQLSlave()){
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else
      {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isPGSQLSlave()){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else
      {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 // Id and the later groupId both come from GROUPID. Every lookup below calls new Long on it, so a
 // missing or non-numeric value throws NumberFormatException and the request ends in the
 // page-exception handler.
 String Id = request.getParameter("GROUPID");
                      String user = request.getUserPrincipal().getName();
                      Boolean isFromViewSch = false;
                      Boolean isFromRotation = false;
                      // Boolean.parseBoolean gives true only for the text true in any letter case;
                      // a missing parameter gives false. isFromViewSch marks the dialog opened
                      // from the schedule list, and isFromRotation makes the wizard open on the
                      // schedule step.
                      isFromViewSch=Boolean.parseBoolean(request.getParameter("isFromViewSch"));
                      isFromRotation = Boolean.parseBoolean(request.getParameter("isFromRotation"));
                      // Every user of each role. These four tables are the full populations that
                      // the unnotified lookups below are computed against.
                      Hashtable Tusers = PersistenceHandler.getUsers("Password User",true);
                      Hashtable TAusers = PersistenceHandler.getUsers("Administrator",true);
                      Hashtable TPAusers = PersistenceHandler.getUsers("Password Administrator",true);
                      Hashtable TPAudusers = PersistenceHandler.getUsers("Password Auditor",true);
                      // Users of each role already chosen for the before-rotation notification of
                      // this group. They fill the right-hand "to be notified" lists in step 1.
                      Hashtable users = PMPNotificationUtils.getnotifiedUsers("Password User","BEFORE_PWD_ROTATION",Id);
                      Hashtable admins = PMPNotificationUtils.getnotifiedUsers("Administrator","BEFORE_PWD_ROTATION",Id);
                      Hashtable passAdmins = PMPNotificationUtils.getnotifiedUsers("Password Administrator","BEFORE_PWD_ROTATION",Id);
                      Hashtable passAuditors = PMPNotificationUtils.getnotifiedUsers("Password Auditor","BEFORE_PWD_ROTATION",Id);
                      // Each call receives the role's full table and its notified table and yields
                      // the users still available to add. These fill the left-hand source lists in
                      // step 1.
                      Hashtable Nusers = PMPNotificationUtils.getUnnotifiedUsers("Password User",Id,"BEFORE_PWD_ROTATION",Tusers,users);
                      Hashtable Nadmins = PMPNotificationUtils.getUnnotifiedUsers("Administrator",Id,"BEFORE_PWD_ROTATION",TAusers,admins);
                      Hashtable NpassAdmins = PMPNotificationUtils.getUnnotifiedUsers("Password Administrator",Id,"BEFORE_PWD_ROTATION",TPAusers,passAdmins);
                      Hashtable NpassAuditor = PMPNotificationUtils.getUnnotifiedUsers("Password Auditor",Id,"BEFORE_PWD_ROTATION",TPAudusers,passAuditors);
                      // Halving each table size gives the number of USERID_<index> keys the option
                      // loops read, so the code treats each user as taking two entries. For
                      // example, a table of 6 entries produces indices 0, 1 and 2.
                      int usersSize = users.size()/2;
                      int adminsSize = admins.size()/2;
                      int passAdminsSize = passAdmins.size()/2;
                      int passAuditorsSize = passAuditors.size()/2;
                      int NusersSize = Nusers.size()/2;
                      int NadminsSize = Nadmins.size()/2;
                      int NpassAdminsSize = NpassAdmins.size()/2;
                      int NpassAuditorSize = NpassAuditor.size()/2;
                      // Notified and unnotified user-group names for before-rotation. Ngroups is
                      // sorted just before it is rendered; groups is rendered in the order
                      // returned.
                      ArrayList groups = PMPNotificationUtils.getnotifiedGroups("BEFORE_PWD_ROTATION",Id);
                      ArrayList Ngroups = PMPNotificationUtils.getUnnotifiedGroups("BEFORE_PWD_ROTATION",Id,groups);

                      // Repeats the whole recipient lookup for AFTER_PWD_ROTATION. Throughout the
                      // page the sha prefix marks the after-rotation set that feeds step 4
                      // (ShaNotifiedUser, ShaNotifiedUserGrp and so on).
                      Hashtable shausers = PMPNotificationUtils.getnotifiedUsers("Password User","AFTER_PWD_ROTATION",Id);
                      Hashtable shaadmins = PMPNotificationUtils.getnotifiedUsers("Administrator","AFTER_PWD_ROTATION",Id);
                      Hashtable shapassAdmins = PMPNotificationUtils.getnotifiedUsers("Password Administrator","AFTER_PWD_ROTATION",Id);
                      Hashtable shapassAuditors = PMPNotificationUtils.getnotifiedUsers("Password Auditor","AFTER_PWD_ROTATION",Id);
                      Hashtable shaNusers = PMPNotificationUtils.getUnnotifiedUsers("Password User",Id,"AFTER_PWD_ROTATION",Tusers,shausers);
                      Hashtable shaNadmins = PMPNotificationUtils.getUnnotifiedUsers("Administrator",Id,"AFTER_PWD_ROTATION",TAusers,shaadmins);
                      Hashtable shaNpassAdmins = PMPNotificationUtils.getUnnotifiedUsers("Password Administrator",Id,"AFTER_PWD_ROTATION",TPAusers,shapassAdmins);
                      Hashtable shaNpassAuditor = PMPNotificationUtils.getUnnotifiedUsers("Password Auditor",Id,"AFTER_PWD_ROTATION",TPAudusers,shapassAuditors);   

                      int shausersSize = shausers.size()/2;
                      int shaadminsSize = shaadmins.size()/2;
                      int shapassAdminsSize = shapassAdmins.size()/2;
                      int shapassAuditorsSize = shapassAuditors.size()/2;
                      int shaNusersSize = shaNusers.size()/2;
                      int shaNadminsSize = shaNadmins.size()/2;
                      int shaNpassAdminsSize = shaNpassAdmins.size()/2;
                      int shaNpassAuditorSize = shaNpassAuditor.size()/2;

                      ArrayList shagroups = PMPNotificationUtils.getnotifiedGroups("AFTER_PWD_ROTATION",Id);
                      ArrayList shaNgroups = PMPNotificationUtils.getUnnotifiedGroups("AFTER_PWD_ROTATION",Id,shagroups);
               
                      // Stored comma-separated mail addresses for each phase. They are written
                      // into the mail fields only when a schedule exists and the MAILIDS recipient
                      // flag is set.
                      String PassAccMailId = PMPNotificationUtils.getNotifiedMailId(Id,"BEFORE_PWD_ROTATION");
                      String PassShaMailId = PMPNotificationUtils.getNotifiedMailId(Id,"AFTER_PWD_ROTATION");

                      // Whether a notify action is configured for each phase. Together with
                      // isScheduleAvailable this gates loading of the per-type recipient flags
                      // below.
                      boolean isPassAccNotified = PMPNotificationUtils.isNotifyActionEnabled(Id,"BEFORE_PWD_ROTATION");
                      boolean isPassShaNotified = PMPNotificationUtils.isNotifyActionEnabled(Id,"AFTER_PWD_ROTATION");
                      boolean isScheduleAvailable = PasswordRotationUtil.isNextScheduleAvailable(new Long(Id));
                      // Both flags start true, so a group with no schedule still renders both
                      // status rows, which then show the "not configured" text.
                      boolean isScheduleEnabled = true,isNotifyEnabled=true;
                      int admStatus=0,notifyAdmStatus=0;
                      Long instanceID=0L;
                      String resAuditSchRotDispName = "";
                      boolean isDispInstPres=false;
                      String resAuditSchNotifyDispName = "";
                      Long notifyInstance =  0L;
                      // The schedule names are built from the group id: for Id 42 they are
                      // Group_42_Schedule_Rotation and Group_42_Schedule_Notification. The task
                      // instance ids resolved from them drive the status rows and the enable
                      // links.
                      if(isScheduleAvailable){
					      String schName = "Group_"+Id+"_Schedule_Rotation";
					      instanceID = ScheduleUtil.getTaskInstanceId(schName);
					      String notifySchName="Group_"+Id+"_Schedule_Notification";
					      isDispInstPres=ViewScheduleDetails.isDisplayNameInstPresent(instanceID);
					      notifyInstance = ScheduleUtil.getTaskInstanceId(notifySchName);
					      resAuditSchRotDispName = ViewScheduleDetails.getResAuditSchDisplayName(instanceID);		 
						  resAuditSchNotifyDispName = ViewScheduleDetails.getResAuditSchDisplayName(instanceID);
                          // A ScheduleUtil instance is created only to reach its schedulerInstance
                          // field for the ADMIN_STATUS task inputs.
                          ScheduleUtil sch=new ScheduleUtil();
                          admStatus = sch.schedulerInstance.getTaskInputStatus(instanceID,"ADMIN_STATUS");
                          notifyAdmStatus=sch.schedulerInstance.getTaskInputStatus(notifyInstance,"ADMIN_STATUS");
                          // Only status 3 keeps the rotation schedule marked enabled; any other
                          // value clears isScheduleEnabled, which blanks the rotation status row
                          // and can raise the enable banner.
                          if(admStatus==3){
                              isScheduleEnabled = true;
                          }
                          else{
                              isScheduleEnabled = false;
                          }
                          // For the notification schedule the rule is inverted: only status 4
                          // clears isNotifyEnabled, and every other value leaves it true.
                          if(notifyAdmStatus==4){
                              isNotifyEnabled = false;
                          }
                      }

                      // Each flag suffix maps to one recipient type, in the order of the calls
                      // below: 1 OWNER, 2 SHARED_USERS, 3 USERS, 4 USERGROUPS, 5 MAILIDS, 6
                      // OTHERS. PA flags belong to the before-rotation phase and PSC flags to the
                      // after-rotation phase.
                      boolean isPAUsr1=false,isPAUsr2=false,isPAUsr3=false,isPAUsr4=false,isPAUsr5=false,isPAUsr6=false;
                      boolean isPSCUsr1=false,isPSCUsr2=false,isPSCUsr3=false,isPSCUsr4=false,isPSCUsr5=false,isPSCUsr6=false;
                                      

                      // Without a schedule, or with the before-rotation action off, every PA flag
                      // stays false and step 1 renders with nothing pre-checked.
                      if(isScheduleAvailable && isPassAccNotified)
                      {	
					      isPAUsr1=PMPNotificationUtils.isNotifyUsrEnabled(Id,"BEFORE_PWD_ROTATION","OWNER");
					      isPAUsr2=PMPNotificationUtils.isNotifyUsrEnabled(Id,"BEFORE_PWD_ROTATION","SHARED_USERS");
					      isPAUsr3=PMPNotificationUtils.isNotifyUsrEnabled(Id,"BEFORE_PWD_ROTATION","USERS");
					      isPAUsr4=PMPNotificationUtils.isNotifyUsrEnabled(Id,"BEFORE_PWD_ROTATION","USERGROUPS");
					      isPAUsr5=PMPNotificationUtils.isNotifyUsrEnabled(Id,"BEFORE_PWD_ROTATION","MAILIDS");
					      isPAUsr6=PMPNotificationUtils.isNotifyUsrEnabled(Id,"BEFORE_PWD_ROTATION","OTHERS");
                      }

                      if(isScheduleAvailable && isPassShaNotified){
                          isPSCUsr1=PMPNotificationUtils.isNotifyUsrEnabled(Id,"AFTER_PWD_ROTATION","OWNER");
                          isPSCUsr2=PMPNotificationUtils.isNotifyUsrEnabled(Id,"AFTER_PWD_ROTATION","SHARED_USERS");
                          isPSCUsr3=PMPNotificationUtils.isNotifyUsrEnabled(Id,"AFTER_PWD_ROTATION","USERS");
                          isPSCUsr4=PMPNotificationUtils.isNotifyUsrEnabled(Id,"AFTER_PWD_ROTATION","USERGROUPS");
                          isPSCUsr5=PMPNotificationUtils.isNotifyUsrEnabled(Id,"AFTER_PWD_ROTATION","MAILIDS");
                          isPSCUsr6=PMPNotificationUtils.isNotifyUsrEnabled(Id,"AFTER_PWD_ROTATION","OTHERS");
                      }

                      // The stored rotation settings for the group. When the table is absent all
                      // five values stay null, and later checks such as pwd_to_use != null fall
                      // back to defaults.
                      DataObject schDataObj = PersistenceHandler.getObjects("Ptrx_PwdRotSchedule","GROUPID",new Long(Id));
                      boolean isScheduled = false;
                      Long sch_days = null;
                      Long sch_hrs = null;
                      Long sch_mins = null;
                      Long pwd_to_use = null;
                      String schpassword=null;
                      if(schDataObj.containsTable("Ptrx_PwdRotSchedule"))
                      {
                          isScheduled = true;
                          Row row = schDataObj.getFirstRow("Ptrx_PwdRotSchedule");
                          sch_days = (Long) row.get("DAYS");
                          sch_hrs = (Long) row.get("HOURS");
                          sch_mins = (Long) row.get("MINS");
                          pwd_to_use = (Long) row.get("PWDTOUSE");
                          // The stored schedule password is decrypted here so step 2 can prefill
                          // it, attribute-encoded, when "use this password" was the saved choice.
                          schpassword =PMPAPI.getInstance().getPMPED().decryptPassword( (String) row.get("SCHPASSWORD"));
                      }

                      
      // addadmin moves every selected option from the list with id str to the list with id str2,
      // copying value, class and id. It loops on selectedIndex until nothing is selected. Because
      // singleSelect is true, each copied option is removed from the source, so a user never
      // appears in both lists.
      out.write("\n<script>\n\nfunction onSuccessFn(response, requestOptions)\n{\n\tAjaxAPI.refreshView(response,requestOptions);\n\tupdateViewInCA('Admin_DBBackUp',null,null,null,null,false);\n}\n\nvar singleSelect = true; \nvar sortSelect = true;\nvar sortPick = true;\nfunction addadmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\n\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n");
      // deladmin is the reverse move, from the pick list back to the source list. It copies back
      // only while singleSelect is true, but removes the picked option either way.
      out.write("\t\tpickOptions[pickOLength].id = selectList[selectIndex].id;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n}\n\n\nfunction deladmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t\tselectOptions[selectOLength].id = pickList[pickIndex].id;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n");
      // groupToggle walks two parallel arrays: the panel at t[i] is shown when it is the requested
      // panel or when the control at k[i] is checked. Both arrays must stay index-aligned. Ids not
      // present on the page are skipped by the if(el) test. For example, groupToggle('otherUsers')
      // shows otherUsers and keeps otherMailId visible if notifyMailid is checked.
      out.write("\t\tselectOLength = selectOptions.length;\n\t}\n}\nfunction groupToggle(val)\n{\n    var t=new Array(\"otherUsrGrp\",\"otherUsers\",\"otherMailId\",\"chaotherUsrGrp\",\"chaotherUsers\",\"chaotherMailId\",\"shaotherUsrGrp\",\"shaotherUsers\",\"shaotherMailId\");\n   \n   var k=new Array(\"notifyUsergrp\",\"notifyUser\",\"notifyMailid\",\"chanotifyUsergrp\",\"chanotifyUser\",\"chanotifyMailid\",\"shanotifyUsergrp\",\"shanotifyUser\",\"shanotifyMailid\");\n   \n    for(i=0;i<t.length;i++){\n        var el=document.getElementById(t[i]);\n\n        var kl=document.getElementById(k[i]);\n        if( el  )\n        {\n            if(t[i]==val || kl.checked){\n                el.className = \"show\";");
      out.write("\n            }\n            else{\n                el.className = \"hide\";");
      // addUsers copies every option of the four notified lists into hidden inputs inside usrdiv,
      // usrgrpdiv, shausrdiv and shausrgrpdiv. A multiple select submits only its selected
      // options, so these hidden inputs are what carry the full recipient lists in the POST.
      out.write("\n            }\n        }\n    }\n} \nfunction addUsers()\n{\n     var notifyUsers = document.PasswordRotation.NotifiedUser;\n     var usr=\"\";\n     var usrgrp=\"\";\n     if(notifyUsers.length==undefined)\n     {\n         i=0;\n     }\n     else {\n         i = notifyUsers.length;\n     }\n     var count=0;\n     for(j=0;j<i;j++)\n     {\n         var val = notifyUsers[j].value;\n         usr = usr + \"<input type='hidden' name='notifyUser' value='\"+val+\"'>\";\n         count++;\n     }\n     document.getElementById(\"usrdiv\").innerHTML=usr;\n     var notifyUserGrps = document.PasswordRotation.NotifiedUserGrp;\n     if(notifyUserGrps.length==undefined)\n     {\n         k=0;\n     }\n     else {\n         k = notifyUserGrps.length;\n     }\n     var count=0;\n     for(l=0;l<k;l++)\n     {\n         var val1 = notifyUserGrps[l].value;\n         usrgrp = usrgrp + \"<input type='hidden' name='notifyUsergrp' value='\"+val1+\"'>\";\n         count++;\n     }\n     document.getElementById(\"usrgrpdiv\").innerHTML=usrgrp;\n     var shanotifyUsers = document.PasswordRotation.ShaNotifiedUser;\n");
      // deleteSchedule shows the deleteschedule message and hides it again after 5000 ms through a
      // timed className reset.
      out.write("     var str = \"\";\n     var strGrp = \"\";\n     if(shanotifyUsers.length==undefined)\n     {\n         i=0;\n     }\n     else {\n         i = shanotifyUsers.length;\n     }\n     var count=0;\n     for(j=0;j<i;j++)\n     {\n         var shaval = shanotifyUsers[j].value;\n         str = str + \"<input type='hidden' name='shanotifyUser' value='\"+shaval+\"'>\";\n         count++;\n     }\n     document.getElementById(\"shausrdiv\").innerHTML=str;\n     var shanotifyUserGrps = document.PasswordRotation.ShaNotifiedUserGrp;\n     if(shanotifyUserGrps.length==undefined)\n     {\n         k=0;\n     }\n     else {\n         k = shanotifyUserGrps.length;\n     }\n     var count=0;\n     for(l=0;l<k;l++)\n     {\n         var val1 = shanotifyUserGrps[l].value;\n         strGrp = strGrp + \"<input type='hidden' name='shanotifyUsergrp' value='\"+val1+\"'>\";\n         count++;\n     }\n     document.getElementById(\"shausrgrpdiv\").innerHTML=strGrp;\n}\nfunction deleteSchedule()\n{\n      document.getElementById('deleteschedule').className=\"show\";");
      out.write("\n      document.getElementById('deleteschedule').className=\"message_div\";");
      // RotationWizard(id) shows step<id> and hides the other three of steps 1 to 4. Steps 1 and 2
      // also show the notification-time status row, while steps 3 and 4 show the rotation-time
      // row.
      out.write("\n      setTimeout(\"document.getElementById('deleteschedule').className='hide';\",5000);\n}\nfunction RotationWizard(id){\n\tif(id==1 || id==2)\n\t{\n\t\tdocument.getElementById('rottimedisplay').className=\"hide\";\n\t\tdocument.getElementById('notifytimedisplay').className=\"show\";\n\t}\n\telse\n\t{\n\t\tdocument.getElementById('notifytimedisplay').className=\"hide\";\n\t\tdocument.getElementById('rottimedisplay').className=\"show\";\n\t}\n\tfor(i=1;i<=4;i++)\n\t{\n\t\t\n\t\tif(i==id)\n\t\t{\n\t\t\tdocument.getElementById('step'+i).className=\"show\";");
      out.write("\n\t\t}\n\t\telse{\n\t\t\tdocument.getElementById('step'+i).className=\"hide\";");
      // viewScheduleRefresh1 is named as the form's onSuccessFunc. It reads the echoed
      // isFromViewSch field: "true" closes the dialog and refreshes both schedule list views, and
      // anything else returns to ResourceGroupView.
      out.write("\n\t\t}\n\t}\n}\nfunction viewScheduleRefresh1()\n{\n\tif(document.getElementById(\"view_sch_id\").value==\"true\")\n\t{\n\t\tcloseDialog();\n\t\trefreshSubView(\"UserCreatedScheduleListView\",null);//No I18N\n\t\trefreshSubView('SuperAdminUserCreatedScheduleListView');//NO I18N\n\t}\n\telse\n\t{\n\t\tshowViewInCA('ResourceGroupView');//NO I18N\n\t}\n}\n\n</script>\n");
      String groupName = request.getParameter("GROUPNAME");
      String groupId = request.getParameter("GROUPID");
      String groupDesc = request.getParameter("GROUPDESC");
      // Resolves the group's password rule name for the generator and the policy popup. It stays
      // "Strong" when the group row is missing.
      DataObject pObj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", "GROUPID", new Long(groupId));
      String ruleName="Strong";
      if(pObj.containsTable("Ptrx_ResourceGroup")) {
            Row row = pObj.getFirstRow("Ptrx_ResourceGroup");
            Long ruleId = (Long)row.get("PASSWDRULEID");
            ruleName = PersistenceHandler.getRuleName(ruleId);
      }
      
      out.write('\n');
      out.write('\n');
            // Inside the schedule-list dialog the form takes the full width and
            // closePrevious=false is passed to the resource-list dialog, so that dialog opens
            // without closing the one it came from.
            String width="50%";
            Boolean closep=true;
            if(isFromViewSch)
            {
                  width="100%";
                  closep=false;
            }
            
            
      out.write("\n<table width=\"99%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin:0px 10px 10px 0px;\">\n  <tr>\n    <td height=\"25\" valign=\"middle\" style=\"padding-left:10px;\" width=\"30%\" nowrap valign=\"bottom\"><span class=\"texthead_pa\" valign=\"bottom\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Scheduled_Password_Resetnbsp"));
      out.write("</span>&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/resource_group_ico.gif\" width=\"18\" height=\"18\">&nbsp;");
      // The group name comes straight from the request, so it is HTML-encoded before output.
      out.print(IAMEncoder.encodeHTML(groupName));
      out.write("</a></td>\n    </tr>\n    <tr>\n    <td  valign=\"middle\" id=\"rottimedisplay\" width=\"*\" ");
      // The two status rows are mutually exclusive: isFromRotation shows the rotation-time row and
      // hides the notify-time row, matching the wizard opening on step 3 instead of step 1.
      if ( isFromRotation){ 
      out.write("class=\"show\" ");
      }else { 
      out.write(" class=\"hide\" ");
      }
      out.write(" style=\"padding-left:10px;\" ");
      // When the rotation schedule is not enabled the cell gets no height and no content; the
      // enable banner further down is what the user sees instead.
      if(isScheduleEnabled){
      out.write("height=\"25\"");
      }
      out.write(">\n    ");
      if(isScheduleEnabled){
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Current_Status"));
                    // The status text is green when a schedule exists; otherwise a red "not
                    // configured" message is shown. The next-time text is printed in both cases.
                    if(isScheduleAvailable){
      out.write("<font color=\"green\">");
      out.print( PasswordRotationUtil.getCurrentScheduleStatus(new Long(groupId)));
      out.write("</font>");
             }else{
      out.write("<font color=\"red\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Schedule_not_configured"));
      out.write("</font>");
                    }
      out.write("\n&nbsp;|&nbsp;");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Next_schedule_time"));
      out.print(PasswordRotationUtil.getCurrentScheduleTime(new Long(groupId)));
         if(!isFromViewSch)
         {
      // The resource-list link is left out inside the schedule dialog. groupId is URL-encoded
      // because it is placed in a query string inside an onclick attribute.
      out.write("&nbsp;|&nbsp;<a href=\"#\" onclick=\"centreDialog('/SyncSupportedAccounts.cc?GROUPID=");
      out.print(IAMEncoder.encodeURL(groupId));
      out.write("','title=");
      out.print(I18N.getMsg("jsp.PasswordRotation.List_of_Resources"));
      out.write(",closePrevious=");
      out.print(closep);
      out.write("','500');\"><span style=\"color: rgb(4, 122, 255);\" class=\"hand\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.View_applicable_resources"));
      out.write("</span></a>");
         }
      out.write('\n');
      }
      
      out.write("</td>\n\t<td  valign=\"middle\" width=\"*\" id=\"notifytimedisplay\" ");
      if ( isFromRotation){ 
      out.write(" class=\"hide\" ");
      }else { 
      out.write("class=\"show\" ");
      }
      out.write(" style=\"padding-left:10px;\" ");
      if(isNotifyEnabled){
      out.write("height=\"25\"");
      }
      out.write(">\n    ");
      if(isNotifyEnabled){
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Current_Status"));
                    if(isScheduleAvailable){
      out.write("<font color=\"green\">");
      // The extra true argument asks PasswordRotationUtil for the notification schedule's status
      // rather than the rotation schedule's.
      out.print( PasswordRotationUtil.getCurrentScheduleStatus(new Long(groupId),true));
      out.write("</font>");
             }else{
      out.write("<font color=\"red\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Schedule_not_configured"));
      out.write("</font>");
                    }
      out.write("\n&nbsp;|&nbsp;");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Next_schedule_time"));
      out.write("<font color=\"green\">");
      // Next notification time comes from notifyInstance, which stays 0L when no schedule is
      // available.
      out.print(ViewScheduleDetails.getScheduleTimeFromInstanceId(notifyInstance));
      out.write("</font>");
                    if(!isFromViewSch)
                    {
      out.write("&nbsp;|&nbsp;<a href=\"#\" onclick=\"centreDialog('/SyncSupportedAccounts.cc?GROUPID=");
      out.print(IAMEncoder.encodeURL(groupId));
      out.write("','title=");
      out.print(I18N.getMsg("jsp.PasswordRotation.List_of_Resources"));
      out.write(",closePrevious=");
      out.print(closep);
      out.write("','500');\"><span style=\"color: rgb(4, 122, 255);\" class=\"hand\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.View_applicable_resources"));
      out.write("</span></a>");
                    }
      out.write('\n');
             }
      
      out.write("</td>\n</tr>\n");
      // The banner appears only when a display instance exists, a schedule is available, and
      // either rotation is disabled or the notification status is 4. The nested tests then choose
      // one of three messages: both disabled, rotation only, or notification only.
      if(isDispInstPres && isScheduleAvailable && (!(isScheduleEnabled) || notifyAdmStatus==4))
            {
      out.write('\n');
                                  if(!(isScheduleEnabled) && notifyAdmStatus==4)
                                  {
      out.write("\n<tr>\n\t<td align=\"center\" colspan=\"3\" height=\"40\" >\n\t\t\t<div class=\"Note_cc schedule_enable_cc\">");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.Both_rotation_prenotification_are_disable"));
      out.write("<a href=\"javascript:void(0);\" style=\"color:blue;text-decoration: underline;\" onclick=\"changeEnableDisable('");
      // changeEnableDisable receives the instance id, the display name escaped by
      // escapeSpecialChars for use inside a quoted script argument, and the attribute-encoded
      // group id.
      out.print(instanceID);
      out.write("','PasswordRotation','");
      out.print(ViewScheduleDetails.escapeSpecialChars(resAuditSchRotDispName));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(IAMEncoder.encodeHTMLAttribute(groupId));
      out.write("');\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write("</a></div>\n\t</td>\n</tr>\n");
                                  }
                                  else if(!(isScheduleEnabled))
                                  {
      out.write("\n<tr>\n\t<td align=\"center\" colspan=\"3\" height=\"40\" >\n\t\t\t<div class=\"Note_cc schedule_enable_cc\">");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.The_rotation_schedule_is_currently_disabled"));
      out.write("<a href=\"javascript:void(0);\" style=\"color:blue;text-decoration: underline;\" onclick=\"changeEnableDisable('");
      out.print(instanceID);
      out.write("','PasswordRotation','");
      out.print(ViewScheduleDetails.escapeSpecialChars(resAuditSchRotDispName));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(IAMEncoder.encodeHTMLAttribute(groupId));
      out.write("');\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write("</a></div>\n\t</td>\n</tr>\n");
                                  }
                                  else
                                  {
      // Reached only when rotation is enabled and the notification status is 4, so this link
      // targets notifyInstance and its display name rather than the rotation instance.
      out.write("\n<tr>\n\t<td align=\"center\" colspan=\"3\" height=\"40\">\n\t\t\t<div class=\"Note_cc schedule_enable_cc\">");
      out.print(I18N.getMsg("jsp.ViewScheduleDetails.The_prenotification_schedule_is_currently_disabled"));
      out.write(" <a href=\"javascript:void(0);\" style=\"color:blue;text-decoration: underline;\" onclick=\"changeEnableDisable('");
      out.print(notifyInstance);
      out.write("','PasswordRotation','");
      out.print(ViewScheduleDetails.escapeSpecialChars(resAuditSchNotifyDispName));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(IAMEncoder.encodeHTMLAttribute(groupId));
      out.write("');\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write("</a></div>\n\t</td>\n</tr>\n");
                                  }
                  }   
      out.write("\n</table>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\n<tr>\n\n    <td align=\"center\" valign=\"top\" width=");
      out.print(width);
      // The form posts to PasswordRotation.ve. onSubmit runs validatePostNotification, and
      // viewScheduleRefresh1 is the success handler named on the form.
      out.write(">\n<form name=\"PasswordRotation\" onSuccessFunc=\"viewScheduleRefresh1\" action=\"PasswordRotation.ve\" method=\"POST\" alerttype=\"Custom\" onSubmit=\"return validatePostNotification();\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // Echoes the CSRF cookie value into the pmpcp field so the POST carries the token alongside
      // the cookie.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>");
      out.write('\n');
      // isFromViewSch is echoed back with id view_sch_id. viewScheduleRefresh1 reads it to decide
      // where to go after saving.
      out.write("\n<input type=\"hidden\" name=\"isFromViewSch\" id=\"view_sch_id\" value=\"");
      out.print(isFromViewSch);
      out.write("\">\n<input type=\"hidden\" name=\"pviewstatus\" id=\"pviewstatus\" value=\"false\"/>\n<input type=\"hidden\" name=\"GROUPID\" id=\"grp_id\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(groupId));
      out.write("\">\n<input type=\"hidden\" name=\"GROUPNAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(groupName));
      out.write("\">\n<input type=\"hidden\" name=\"GROUPDESC\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(groupDesc));
      out.write("\">\n<table width=\"98%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" ");
      // Step 1 is visible unless isFromRotation is set; step 3 uses the opposite test, so exactly
      // one of the two is visible on load.
      if(!isFromRotation){
      out.write("class=\"show\"");
      }else{
      out.write("class=\"hide\"");
      }
      out.write(" id=\"step1\">\n  <tr>\n    <td class=\"admin_tleft\"></td>\n    <td class=\"admin_band\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Step_1__Notify_Before"));
      out.write("</td>\n    <td class=\"admin_tright\"></td>\n  </tr>\n  <tr>\n    <td class=\"admin_left_resource\" height=\"25\"></td>\n    <td></td>\n    <td class=\"admin_right_side\"></td>\n  </tr>\n  <tr>\n    <td class=\"admin_left_resource\"></td>\n    <td height=\"225\" align=\"center\" valign=\"top\">\n\t\n<table width=\"90%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:0px;\">\n <tr>\n    <td ></td>\n    <td align=\"left\" valign=\"top\">\n\t<div style=\"line-height:10px; padding-left:10px; color:#555555;\" class=\"textrow\">\n    <strong>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Notify_before_"));
      out.write("</strong>\n    <BR><BR>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<select id=\"day_id\" name=\"day\" style=\"width:52px;\" class=\"txtbox\">\n        ");
 // Day options run from 0 to 7 with zero-padded values and labels, for example "05". The hour and
 // minute selects below pad only the label and submit the raw number.
 String day = "0";
        for(int i = 0;i <= 7;i++){
            if(i < 10)
                day = "0" + i;
            else
                day = "" + i; 
      out.write("\n            <option name=\"day_op\" value=\"");
      out.print(day);
      out.write("\" ");
      // Preselects the stored DAYS value from Ptrx_PwdRotSchedule when a schedule is available.
      if(isScheduleAvailable && sch_days.intValue()==i){ 
      out.write("selected");
      }
      out.write('>');
      out.print(day);
      out.write("</option>\n        ");
 } 
      out.write("\n        </select>&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.days"));
      out.write("&nbsp;&nbsp;\n        <select id=\"hour_id\" name=\"hour\" style=\"width:52px;\" class=\"txtbox\">\n        ");
  String hrs = "00";
        // Hour options run from 0 to 24 inclusive, 25 entries. For i = 5 the value is "5" and the
        // label is "05".
        for(int i = 0;i <= 24;i++){
            if(i < 10)
                hrs = "0" + i;
            else
                hrs = "" + i; 
      out.write("\n            <option name=\"hour_op\" value=\"");
      out.print(i);
      out.write("\" ");
      if(isScheduleAvailable && sch_hrs.intValue() == i){ 
      out.write("selected");
      }
      out.write('>');
      out.print(hrs);
      out.write("</option>\n        ");
 } 
      out.write("\n        </select>&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.hours"));
      out.write("&nbsp;&nbsp;\n        <select id=\"mins_id\" name=\"mins\" style=\"width:52px;\" class=\"txtbox\">\n        ");
  String mins = "00";
        // Minute options run from 0 to 60 inclusive, 61 entries, with the same value and label
        // split as the hours.
        for(int i = 0;i <= 60;i++){
            if(i < 10)
                mins = "0" + i;
            else
                mins = "" + i; 
      out.write("\n            <option name=\"mins_op\" value=\"");
      out.print(i);
      out.write("\" ");
      if(isScheduleAvailable && sch_mins.intValue() == i){
      out.write("selected");
      }
      out.write('>');
      out.print(mins);
      out.write("</option>\n        ");
 } 
      out.write("\n        </select>&nbsp;");
      out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.mins"));
      out.write("&nbsp;\n    <BR>\n    <BR>\n\t</div>\n\t<div style=\"line-height:10px; padding-left:10px;padding-top:10px; color:#555555;\">\n    <strong>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Receipentsnbsp"));
      // PassAccOwnTy2 is driven by the SHARED_USERS flag (isPAUsr2), and PassAccOwnTy3 below by
      // the OTHERS flag (isPAUsr6). The control names do not follow the flag numbering.
      out.write("</strong><br><br>\n    &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" name=\"PassAccOwnTy2\" id=\"PassAccOwnTy2\" ");
      if(isPAUsr2){
      out.write("checked");
      }
      out.write(' ');
      out.write('>');
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_having_access_to_the"));
      out.write("\n    <BR><br>\n     &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" name=\"PassAccOwnTy3\" id=\"PassAccOwnTy3\" ");
      if(isPAUsr6) {
      out.write("checked ");
      }
      out.write(' ');
      out.write('>');
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Other_users_"));
      out.write("&nbsp;&nbsp;");
 // Inside the schedule dialog the picker opens through pmpDropDown with positive offsets;
 // elsewhere through showDropDown2 with negative offsets. Both target panel 1.
 if(isFromViewSch){
      out.write("<a href=\"javascript:void(0);\" onclick=pmpDropDown('link1','1',100,350) id=\"link1\"><span style=\"color: rgb(4, 122, 255);\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Select__View"));
      out.write("</span></a>");
 }else{
      out.write("<a href=\"#\" onclick=showDropDown2('link1','1',-70,-50) id=\"link1\"><span style=\"color: rgb(4, 122, 255);\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Select__View"));
      out.write("</span></a>");
 }
      // The mail checkbox reflects the MAILIDS flag and calls groupToggle('otherMailId'), which
      // keeps the comma-separated note beside the field shown or hidden.
      out.write("\n   <br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<input type=\"checkbox\" name=\"chaemailbutton\" id=\"notifyMailid\" ");
      if(isPAUsr5){
      out.write("checked ");
      }
      out.write("  onclick=\"groupToggle('otherMailId');\" value=\"chaemailid\"/>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Email_IDs"));
      out.write("&nbsp;&nbsp;\t<input type=\"text\"  name=\"mailid\" class=\"txtbox\" height=\"20\" validatemethod=\"isReportEmailIds\" errormsg=\"");
      out.print(I18N.getMsg("jsp.ScheduleReport.Please_enter_a_valid_email"));
      // The value attribute starts with a line break and, when prefilled, also ends with one. The
      // stored addresses are written only when a schedule exists and MAILIDS was set.
      out.write("\"  size=\"25\" id=\"mailid\" value=\"\n");
 if(isScheduleAvailable && isPAUsr5){
            out.print(IAMEncoder.encodeHTMLAttribute(PassAccMailId));
            out.write('\n');
        }
      out.write("\" />\n \t</div>\n    <div  id=\"otherMailId\">\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n<tr><td colspan=\"3\" height=\"7\"></td></tr>\n<tr><td colspan=\"2\">&nbsp;</td>\n<td class=\"plaintxt\" style=\"padding-left:40px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Note_Comma__separated_Emails"));
      out.write("</td>\n</tr>\n</table>\n</div>\n\n<div class=\"change_configure\" id=\"tooltip1\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
            // Outside the dialog the tooltip header row gets the move cursor and a captureSB
            // handler so the panel can be dragged. The same cursor string is reused later for the
            // step 4 panel.
            String cursor = "";
            if(!isFromViewSch){
            cursor = "cursor:move";
            
      out.write("\n  <tr onMouseDown=\"captureSB(event,'tooltip1');\" title=\"");
      out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write("\">\n  ");
} else{
      out.write("\n  <tr>\n  ");
}
      out.write("\n    <td class=\"div_left_curve\" style=");
      out.print(cursor);
      out.write("><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_mid_bg\" style=\"padding-left:5px;");
      out.print(cursor);
      out.write("\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Notify_Before_Password_Reset"));
      out.write("</td>\n\t\t<td class=\"div_mid_bg\" ><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip1','1')\" type=\"button\" value=\"\"></a></td>\n    <td class=\"div_right_curve\" style=");
      out.print(cursor);
      out.write(" ><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      // The Users radio is always written as checked. The User Groups radio in the same
      // notifybutton group is also marked checked when USERGROUPS is set, and since the two share
      // a name only one can end up selected.
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n\t<table width=\"100%\" align=center cellpadding=\"0\" cellspacing=\"0\" id=\"policyTab\">\n      <tr>\n        <td height=\"35\" align=\"left\"><input type=\"radio\" name=\"notifybutton\"  value=\"notifyuser\"  id=\"notifyUser\" checked onclick=\"groupToggle('otherUsers');\"  />\n      <label for=\"notifyUser\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"));
      out.write("</label> &nbsp;&nbsp;\n      <input type=\"radio\" name=\"notifybutton\" id=\"notifyUsergrp\" ");
      if(isPAUsr4){
      out.write("checked ");
      }
      out.write("  value=\"notifyusergroup\" onclick=\"groupToggle('otherUsrGrp');\"/>\n      <label for=\"notifyUsergrp\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_group_ico.gif\"  align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write("</label>\n<span style=\"font-weight:normal;padding-left:0px;\">(<a href=\"javascript:onClick=centreDialog('/PadminUserGroups.cc?isDialog=true','title=");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write(",closePrevious=false',1000);\"><span style=\"color: rgb(4, 122, 255);font-weight:normal;\" class=\"hand\">");
      out.print(I18N.getMsg("jsp.padminusergroups.view_details"));
      out.write("</span></a>)</span>      </td>\n      </tr>\n      <tr>\n        <td align=\"left\"><div class=\"");

			// The users panel is shown when neither USERS nor USERGROUPS is set, which is the
			// state for a new schedule, or when USERS and OTHERS are both set; otherwise it is
			// hidden. For example, USERGROUPS=true and USERS=false hide it.
			if (!isPAUsr3 && !isPAUsr4) { 
      out.write("show");
			} else if (isPAUsr3 && isPAUsr6) { 
      out.write("  show ");
			} else { 
      out.write("hide ");
			}
      out.write("\" id=\"otherUsers\">\n            <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\">\n              <tr>\n                <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_list"));
      out.write("</span> </td>\n                <td valign=\"middle\" align=\"center\" >&nbsp;</td>\n                <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_to_be_notified"));
      out.write("</span> </td>\n              </tr>\n              <tr>\n                <td align=\"left\" valign=\"top\" >\n                    <select NAME=\"PasswordUser\" ID=\"PasswordUser\" multiple=\"multiple\" style=\"width:200px;height:100px;\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
      out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n                      ");
 // Source options are written role by role (administrators, password administrators, auditors,
 // users), each with a CSS class matching the legend below. The value is the user id, the id
 // attribute is the login name shown by Tip, and the text is the audit name.
 for(int i = 0; i < NadminsSize; i++) {   
           String key = "USERID_"+i;
      out.write("\n                      <option value=\"");
      out.print(((Long)Nadmins.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)Nadmins.get(key))))));
      out.write("\" CLASS=\"adminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)Nadmins.get(key)))));
      out.write("</option>\n                      ");
 }
        for(int i = 0; i < NpassAdminsSize; i++) {   
           String key = "USERID_"+i;
      out.write("\n                      <option value=\"");
      out.print(((Long)NpassAdmins.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)NpassAdmins.get(key))))));
      out.write("\" CLASS=\"padminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)NpassAdmins.get(key)))));
      out.write("</option>\n                      ");
 }
        for(int i = 0; i < NpassAuditorSize; i++) {   
           String key = "USERID_"+i;
      out.write("\n                      <option value=\"");
      out.print(((Long)NpassAuditor.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)NpassAuditor.get(key))))));
      out.write("\" CLASS=\"paudithigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)NpassAuditor.get(key)))));
      out.write("</option>\n                      ");
 }
        for(int i = 0; i < NusersSize; i++) {   
           String key = "USERID_"+i;
      out.write("\n                      <option value=\"");
      out.print(((Long)Nusers.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)Nusers.get(key))))));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)Nusers.get(key)))));
      out.write("</option>\n                      ");
 }
      out.write("\n                    </select>\n                </td>\n                <td valign=\"middle\" width=\"40\" align=\"center\" >\n                    <input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addadmin('PasswordUser','NotifiedUser');\">\n                    <br><br>\n                    <input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('PasswordUser','NotifiedUser');\"></td>\n                <td align=\"left\" valign=\"top\" >\n                    <select NAME=\"NotifiedUser\" ID=\"NotifiedUser\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
      out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n                      ");
 // The right-hand list holds users already notified, in the same role order and with the same
 // classes, so entries moved with addadmin or deladmin keep their styling.
 for(int i = 0; i < adminsSize; i++) {   
           String key = "USERID_"+i;
      out.write("\n                      <option value=\"");
      out.print(((Long)admins.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)admins.get(key))))));
      out.write("\" CLASS=\"adminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)admins.get(key)))));
      out.write("</option>\n                      ");
 }
        for(int i = 0; i < passAdminsSize; i++) {   
           String key = "USERID_"+i;
      out.write("\n                      <option value=\"");
      out.print(((Long)passAdmins.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)passAdmins.get(key))))));
      out.write("\" CLASS=\"padminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)passAdmins.get(key)))));
      out.write("</option>\n                      ");
 }
        for(int i = 0; i < passAuditorsSize; i++) {   
           String key = "USERID_"+i;
      out.write("\n                      <option value=\"");
      out.print(((Long)passAuditors.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)passAuditors.get(key))))));
      out.write("\" CLASS=\"paudithigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)passAuditors.get(key)))));
      out.write("</option>\n                      ");
 }
        for(int i = 0; i < usersSize; i++) {   
           String key = "USERID_"+i;
      out.write("\n                      <option value=\"");
      out.print(((Long)users.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)users.get(key))))));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)users.get(key)))));
      out.write("</option>\n                      ");
 }
      // The OK button passes the panel id, panel index, the OTHERS checkbox id and the list id to
      // showOthers.
      out.write("\n                    </select>\n                </td>\n              </tr>           \n            </table>\n<div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\" onclick=\"showOthers('tooltip1','1','PassAccOwnTy3','NotifiedUser');\"  class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</div>\n\t\t\t<div align=\"left\" style=\"padding-left:15px;color:#666666;font:10px; margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/admin_id.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Administrators"));
      out.write("&nbsp;&nbsp; <img src=\"");
      out.print(csspath);
      out.write("/images/padmin_id.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators"));
      out.write("&nbsp;&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/pauditor_id.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditors"));
      out.write(" </div>\n            <div  style=\"margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Click_on_the_user_account_loginname"));
      out.write("</div>\n          </div>\n            <div class=\"");
 // The user-group panel is shown only when both USERGROUPS and OTHERS were stored for the
 // before-rotation phase.
 if(isPAUsr4 && isPAUsr6) { 
      out.write("  show ");
 }else{ 
      out.write("hide ");
 }
      out.write("\" id=\"otherUsrGrp\" >\n              <table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\">\n                <tr>\n                  <td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.User_Groups"));
      out.write("</span> </td>\n                  <td align=\"center\" valign=\"middle\" >&nbsp;                 </td>\n                  <td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.User_Groups_to_be_notified"));
      out.write("</span></td>\n                </tr>\n                <tr>\n                  <td align=\"left\" valign=\"top\">\n                      <select NAME=\"UserGroup\" ID=\"UserGroup\" multiple=\"multiple\" style=\"width:200px; height:100px;\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n                        ");
 // Only the unnotified group list is sorted before rendering; the notified list below keeps the
 // order it was returned in.
 Ngroups = SortUtil.sortArrayList(Ngroups);
        for (int i =0 ; i < Ngroups.size();i++){
      out.write("\n                        <option value=\"");
      out.print(Ngroups.get(i));
      out.write("\" class=\"userhigh\">");
      out.print(Ngroups.get(i));
      out.write("</option>\n                        ");
 } 
      out.write("\n                      </select>\n                  </td>\n                  <td width=\"40\" align=\"center\" valign=\"middle\" ><input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin('UserGroup','NotifiedUserGrp');\">\n                    <br>\n                    <br>\n                    <input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('UserGroup','NotifiedUserGrp');\"></td>\n                  <td align=\"left\" valign=\"top\" > \n                      <select NAME=\"NotifiedUserGrp\" ID=\"NotifiedUserGrp\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n                        ");
 for (int i =0 ; i < groups.size();i++){
      out.write("\n                        <option value=\"");
      out.print(groups.get(i));
      out.write("\" class=\"userhigh\">");
      out.print(groups.get(i));
      out.write("</option>\n                        ");
 } 
      out.write("\n                      </select>\n                  </td>\n                </tr>\n              </table>\n\t\t\t  <div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\" onclick=\"showOthers('tooltip1','1','PassAccOwnTy3','NotifiedUserGrp');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</div>\n              <div  style=\"margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Click_on_the_user_group"));
      out.write("</div>\n          </div></td>\n      </tr>\n\n    </table>\n\t</td>\n    <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      // In step 1, Back and Finish are disabled, Next runs validatePreNotifyDetails, and Cancel
      // either closes the dialog or returns to ResourceGroupView, depending on isFromViewSch.
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n</table>\n</div>\n</div>\n\t</td>\n    <td ></td>\n  </tr>\n</table>\n\t</td>\n    <td class=\"admin_right_side\"></td>\n  </tr>\n  \n  <tr>\n    <td class=\"admin_left_side_mid\" height=\"40\"></td>\n    <td height=\"40\" class=\"wizard_bg\">\n\t<div align=\"center\" style=\"padding-top:10px;\">\n<button type=\"button\"  class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("Back"));
      out.write("</em></span></button>\n<button type=\"button\" onClick=\"validatePreNotifyDetails();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Next"));
      out.write("</em></span></button>\n<button  type=\"button\" class=\"uni_button_disabled\"><span><em>");
      out.print(I18N.getMsg("jsp.PasswordRotation.Finish"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(isFromViewSch){
      out.write("onClick=\"closeDialog();\"");
}else{
      out.write("onClick=\"showViewInCA('ResourceGroupView');\"");
 }
      out.write(" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      // Step 2 is always hidden on load and is reached only through the client-side wizard
      // buttons.
      out.write("</em></span></button>\n\t</div>\n\t</td>\n    <td class=\"admin_right_side_mid\" height=\"40\"></td>\n  </tr>\n  <tr>\n    <td class=\"admin_bleft_2\"></td>\n    <td class=\"admin_bmid_2\"></td>\n    <td class=\"admin_bright_2\"></td>\n  </tr>\n     <tr>\n  <td colspan=\"3\"></td>\n  </tr>  \n</table>\n\n\n<table width=\"98%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" class=\"hide\" id=\"step2\">\n  <tr>\n    <td align=\"right\" class=\"admin_tleft\"></td>\n    <td class=\"admin_band\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Step_2__Password_to"));
      // The passwd_to_use radios carry 1 (unique generated password), 2 (fixed password) and 4
      // (rotate). A stored value of 2 or 3 both select the fixed-password radio.
      out.write("<INPUT class=\"hide\" id=\"resourceName\" name=\"tmp\"></td>\n    <td class=\"admin_tright\"></td>\n  </tr>\n  <tr>\n    <td align=\"right\" class=\"admin_left_resource\"  height=\"25\"></td>\n    <td></td>\n    <td class=\"admin_right_side\"></td>\n  </tr>\n  <tr>\n    <td align=\"right\" class=\"admin_left_resource\"></td>\n    <td height=\"225\" align=\"center\" valign=\"top\">\n<table width=\"90%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:10px;\">\n <tr>\n    <td ></td>\n    <td align=\"left\" valign=\"top\">\n\t<div style=\"line-height:15px; padding-left:10px; padding-top:10px;\" class=\"textrow\">\n        <input type=\"radio\" id=\"generate_unique\" name=\"passwd_to_use\" value=\"1\" ");
 if(pwd_to_use != null && pwd_to_use.longValue()==1){ 
      out.write("checked");
 }else{ 
      out.write("checked");
 } 
      out.write(" ><label for=\"generate_unique\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Generate_unique_password_for_every"));
      // The rule name is written into two hidden rule fields; generatePassword is given rule_id as
      // the id to read.
      out.write("</label><br><br>\n        <input type=\"hidden\" name=\"rule\" id=\"Rule1\" value=\"");
      out.print(ruleName);
      out.write("\">\n        <input type=\"radio\" id=\"pwd_to_use\" name=\"passwd_to_use\" value=\"2\" ");
      if(pwd_to_use != null && (pwd_to_use.longValue() == 2 || pwd_to_use.longValue() == 3)){ 
      out.write("checked");
 } 
      out.write(" ><label for=\"pwd_to_use\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Use_this_password"));
      // The password field is prefilled, attribute-encoded, only when the stored choice is 2 or 3
      // and a decrypted password exists. spass is a read-only mirror that ShowPass_Custom toggles
      // with dpass through the SIMG icon.
      out.write("</label>&nbsp;:&nbsp;\n        <input type=\"password\" autocomplete=\"off\" name=\"password\"  class=\"txtbox\" height=\"25\" size=\"12\" id=\"dpass\" validatemethod=\"validateSchPassword\" errormsg=\"");
      out.print(I18N.getMsg("jsp.CreateResource.Password_should_not_be_empty"));
      out.write("\" ");
      if(pwd_to_use != null && (pwd_to_use.longValue() == 2 || pwd_to_use.longValue() == 3) && schpassword !=null){ 
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(schpassword));
      out.write('"');
      }
      out.write(" >\n        <input readonly class=\"hide\" size=\"12\" name=\"spassword\" type='text'  ");
      if(pwd_to_use != null && (pwd_to_use.longValue() == 2 || pwd_to_use.longValue() == 3) && schpassword !=null){ 
      out.write("value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(schpassword));
      out.write('"');
      }
      out.write("  id=\"spass\">\n        <input type=\"hidden\" name=\"rule\" id=\"rule_id\" value=\"");
      out.print(ruleName);
      out.write("\">\n        <img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"SIMG\" onClick=\"ShowPass_Custom('dpass','spass','SIMG');\" title=\"");
      out.print(I18N.getMsg("jsp.GeneratePassword.Showhide_Password"));
      out.write("\" width=\"16\" height=\"16\">\n        &nbsp;");
      out.print(ruleName);
      out.write("&nbsp;\n        <img src=\"");
      out.print(csspath);
      out.write("/images/pas_gen.gif\" onClick=\"generatePassword('dpass', 'spass', 'rule_id');\" width=16 height=16 class=\"hand\" border=\"0\" title=\"");
      out.print(I18N.getMsg("jsp.EditMailAccount.Generate_Password"));
      out.write("\" align=absbottom id=\"GENPASS\">&nbsp;\n        <img src=\"");
      out.print(csspath);
      // Policy_ico is the click target that the ShowDiv set up at the end of the page binds to the
      // Policy_div rule popup.
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\"><br><br>\n        <input type=\"radio\" id=\"rotate\" name=\"passwd_to_use\" value=\"4\" ");
      if(pwd_to_use != null && pwd_to_use.longValue() == 4){ 
      out.write("checked");
      }
      out.write(" ><label for=\"rotate\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Rotate_Password"));
      out.write("</label>\n\t</div>\t</td>\n    <td ></td>\n  </tr>\n</table>\n    </td>\n    <td class=\"admin_right_side\"></td>\n  </tr>\n \n  <tr>\n    <td height=\"40\" align=\"right\" class=\"admin_left_side_mid\"></td>\n    <td height=\"40\" class=\"wizard_bg\">\n\t<div align=\"center\" style=\"padding-top:10px;\">\n<button type=\"button\"  class=\"sec_button\" onClick=\"RotationWizard(1);\"><span><em>");
      out.print(I18N.getMsg("Back"));
      out.write("</em></span></button>\n<button type=\"button\" onClick=\"validateSchPassword();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Next"));
      out.write("</em></span></button>\n<button  type=\"button\" class=\"uni_button_disabled\"><span><em>");
      out.print(I18N.getMsg("jsp.PasswordRotation.Finish"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(isFromViewSch){
      out.write("onClick=\"closeDialog();\"");
}else{
      out.write("onClick=\"showViewInCA('ResourceGroupView');\"");
 }
      out.write(" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n\t</div>\n\t</td>\n    <td class=\"admin_right_side_mid\" height=\"40\"></td>\n  </tr>\n  <tr>\n    <td align=\"right\" class=\"admin_bleft_2\"></td>\n    <td class=\"admin_bmid_2\"></td>\n    <td class=\"admin_bright_2\"></td>\n  </tr>\n   <tr><td colspan=\"3\">\n  \n  </td></tr>\n</table>\n<table width=\"98%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" ");
      // Step 3 is shown only when isFromRotation is set, the inverse of step 1.
      if(!isFromRotation) {
      out.write("class=\"hide\"");
      } else {
      out.write("class=\"show\"");
      }
      out.write(" id=\"step3\">\n  <tr>\n    <td align=\"right\" class=\"admin_tleft\"></td>\n    <td class=\"admin_band\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Step_3__Reset_Schedule"));
      out.write(" </td>\n    <td class=\"admin_tright\"></td>\n  </tr>\n  <tr>\n    <td align=\"right\" class=\"admin_left_resource\" height=\"25\"></td>\n    <td></td>\n    <td class=\"admin_right_side\"></td>\n  </tr>\n  <tr>\n    <td align=\"right\" class=\"admin_left_resource\"></td>\n    <td><br></td>\n    <td class=\"admin_right_side\"></td>\n  </tr>\n  <tr>\n    <td align=\"right\" class=\"admin_left_resource\"></td>\n    <td height=\"170\" align=\"center\" valign=\"top\">\n<table width=\"90%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n <tr>\n    <td ></td>\n    <td align=\"left\" valign=\"top\">\n        ");
      out.write('\n');
 // Captures the server's current time, zero-padded, so 9:05 becomes "09" and "05". The padding
 // matters because the selecthour and selectmin scripts compare these strings against the
 // two-digit option values.
 Calendar cal = new GregorianCalendar();
            int orgMinute = cal.get(Calendar.MINUTE);
            int orgHour = cal.get(Calendar.HOUR_OF_DAY);
            String orgh = orgHour + "";
            String orgm = orgMinute + "";
            if(orgh.length()==1) orgh = "0" + orgh;
            if(orgm.length()==1) orgm = "0" + orgm;
      // Four schedule types map to schtab1 to schtab4 through showOneHideOther; changeClass
      // highlights the matching label. The Hourly radio keeps the value Hourly even though its
      // label and interval unit use the days message.
      out.write("\n<input type=\"hidden\" name=\"once_now\" id=\"once_now_id\" value=\"\">\n<input type=\"hidden\" name=\"once_later\" id=\"once_later_id\" value=\"\">\n<table width=\"100%\"  border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" id=\"scheduler\" class=\"show\">\t\n    <tr>\n      <td align=\"center\" valign=\"top\">\n            <!-- scheduleType table -->\n            <table width=\"100%\"  border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"3\" id=\"actions\" >\n                <tr>\n                    <td class=\"scheduled_header\" align='left' nowrap>\n                       <input name=\"scheduleType\" type=\"radio\" value=\"Once\" id=\"Once\"  onClick=\"if (this.checked) { showOneHideOther('schtab',1,4);changeClass('L',1,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L1\" class=\"scheduled_pad\"  for=\"Once\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Once"));
      out.write("</label>\n                        <input name=\"scheduleType\" type=\"radio\" value=\"Hourly\" id=\"Hourly\" onClick=\"if (this.checked) { showOneHideOther('schtab',2,4);changeClass('L',2,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L2\" class=\"scheduled_pad\"  for=\"Hourly\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.days"));
      out.write("</label>\n                        <input name=\"scheduleType\" type=\"radio\" value=\"Monthly\" id=\"Monthly\" onClick=\"if (this.checked) { showOneHideOther('schtab',3,4);changeClass('L',3,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L3\" class=\"scheduled_pad\"  for=\"Monthly\">");
      out.print(I18N.getMsg("java.ScheduleUtil.Monthly"));
      out.write("</label>\n                        <input name=\"scheduleType\" type=\"radio\" value=\"Never\" id=\"Never\" onClick=\"if (this.checked) { showOneHideOther('schtab',4,4);changeClass('L',4,4,'scheduled_pad_Selected','scheduled_pad');}\">\n                        <label id=\"L4\" class=\"scheduled_pad\"  for=\"Never\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Never"));
      out.write("</label>\n                  </td>\n                </tr>\n            </table>\n\t\t\t<div>\n            <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n                            <tr id=\"schtab1\">\n                                <td valign=\"top\" >\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n                                            <td colspan=\"2\" id=\"subHeader\" align=\"left\"><span class=\"scheduled_info\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_this_task_once_on"));
      out.write("</span><br/></td>\n                                        </tr>\n                                        <tr >\n                                            <td align=\"left\" colspan=\"2\" id=\"subHeader\"><span class=\"scheduled_info\" style=\"padding-left:30px;\" ><input type=\"radio\" name=\"once_nl\" id=\"now_radio\" onClick=\"hideShowLater('now');\" /><label for=\"now_radio\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Now"));
      out.write("</label></span><span class=\"scheduled_info\" style=\"padding-left:30px;\"><input type=\"radio\" id=\"later_radio\" name=\"once_nl\" onClick=\"hideShowLater('later');\"><label for=\"later_radio\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Later"));
      out.write("</label></span></td>\n                                        </tr>\n                                        <tr id=\"later_id\" class=\"hide\">\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\" align=\"left\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.On_"));
      out.write(" </td>\n                                            <td  width=\"70%\" valign=\"middle\" align=\"left\">\n                                                <input name=\"onceStartDate\" type=\"text\" readonly  class=\"txtbox\" id=\"startDateOnce\" size=\"10\" maxlength=\"10\" errormsg=\"");
      out.print(I18N.getMsg("jspf.ReportScheduleOption.Please_enter_valid_start_date"));
      out.write("\" >\n                                                <a href=\"javascript:;\"><img id= \"startTrigger1\" src=\"");
      out.print(csspath);
      out.write("/images/date_icon.gif\" width=16 height=18 border=0 align=\"middle\"></a>&nbsp;<span class=\"scheduled_help\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.mmddyyyy___"));
      out.write("\n                                            </td>\n                                            <script type=\"text/javascript\">\nCalendar.setup({\ninputField     :    \"startDateOnce\", // id of the input field//NO I18N\nifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\nshowsTime\t   :    false,\t\nbutton         :    \"startTrigger1\", // trigger for the calendar (button ID)//NO I18N\ntimeFormat     :    \"12\",\nalign          :    \"TR\",            // alignment (defaults to \"Bl\")//NO I18N\nsingleClick    :    true\n});\n                                            </script>\n                                        </tr>\n                                  </table>\n                                </td>\n                            </tr>\n                            <!-- hourly -->\n                            <tr class=\"hide\" id=\"schtab2\">\n                                <td valign=\"top\">\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n");
      out.write("                                            <td colspan=\"2\" nowrap id=\"subHeader\" align=\"left\"><span class=\"scheduled_info\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_this_task_once_for"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\" align=\"left\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_every"));
      out.write(" </td>\n                                            <td width=\"70%\" valign=\"middle\"  align=\"left\">\n                                                <input name=\"hourlyInterval\" type=\"text\" class=\"txtbox\" id=\"selectHrly\" size=\"10\" maxlength=\"3\" errormsg=\"");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Please_enter_the_no_of"));
      out.write("\">\n                                            &nbsp;<span class=\"scheduled_help\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.days"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td class=\"labelText\" align=\"left\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.From"));
      out.write(" </td>\n                                            <td align=\"left\">\n                                                <input name=\"hourlyStartDate\" readonly type=\"text\" class=\"txtbox\" id=\"startDateHrly\" size=\"10\" maxlength=\"10\" errormsg=\"");
      out.print(I18N.getMsg("jspf.ReportScheduleOption.Please_select_the_date"));
      out.write("\">\n                                                <a href=\"javascript:;\"><img id= \"startTrigger2\" src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/date_icon.gif\" width=16 height=18 border=0 align=\"middle\"></a> \n                                                &nbsp;<span class=\"scheduled_help\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.mmddyyyy"));
      out.write("\n                                                </span> \n                                            </td>\n                                            <script type=\"text/javascript\">\nCalendar.setup({\ninputField     :    \"startDateHrly\",     // id of the input field//NO I18N\nifFormat       :    \"%m/%d/%Y\",      // format of the input field//NO I18N\nshowsTime\t   :    false,\t\nbutton         :    \"startTrigger2\",  // trigger for the calendar (button ID)//NO I18N\ntimeFormat     :    \"12\",\nalign          :    \"TR\",           // alignment (defaults to \"Bl\")//NO I18N\nsingleClick    :    true\n});\n                                            </script>\n                                        </tr>\n                                    </table>\n                                </td>\n                            </tr>\n                            <!-- daily -->\n                            <!-- monthly -->\n                            <tr class=\"hide\" id=\"schtab3\">\n                                <td align=\"center\" valign=\"top\" >\n");
      out.write("                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n                                            <td colspan=\"2\" nowrap id=\"subHeader\" align=\"left\" ><span class=\"scheduled_info\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Perform_this_task_once_every"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\" align=\"left\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.On_day"));
      // Monthly runs offer only days 1 to 28, with zero-padded values, so every month has the
      // chosen day.
      out.write(" </td>\n                                            <td width=\"70%\" valign=\"middle\" align=\"left\"><select STYLE=\"width: 60px\" name=\"dayOfMonth\" class=\"txtbox\" id=\"dayOfMonth\">\n                                                    <option value='01'  selected>1</option>\n                                                    <option value='02' >2</option>\n                                                    <option value='03' >3</option>\n                                                    <option value='04' >4</option>\n                                                    <option value='05' >5</option>\n                                                    <option value='06' >6</option>\n                                                    <option  value='07' >7</option>\n                                                    <option  value='08' >8</option>\n                                                    <option  value='09' >9</option>\n                                                    <option  value='10' >10</option>\n                                                    <option  value='11' >11</option>\n");
      out.write("                                                    <option  value='12' >12</option>\n                                                    <option  value='13' >13</option>\n                                                    <option  value='14' >14</option>\n                                                    <option  value='15' >15</option>\n                                                    <option  value='16' >16</option>\n                                                    <option  value='17' >17</option>\n                                                    <option  value='18' >18</option>\n                                                    <option  value='19' >19</option>\n                                                    <option  value='20' >20</option>\n                                                    <option  value='21' >21</option>\n                                                    <option  value='22' >22</option>\n                                                    <option  value='23' >23</option>\n                                                    <option  value='24' >24</option>\n");
      out.write("                                                    <option  value='25' >25</option>\n                                                    <option  value='26' >26</option>\n                                                    <option  value='27' >27</option>\n                                                    <option  value='28' >28</option>\n                                                </select> \n                                            ");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.of_every_Month"));
      out.write(" </td>\n                                        </tr>\n                                    </table>\n                                </td>\n                            </tr>\n                            <!--Never-->\n                            <tr class=\"hide\" id=\"schtab4\">\n                                <td align=\"center\" valign=\"top\"  >\n                                    <table width=\"90%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                          <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\">&nbsp;</td>\n                                         </tr>\n                                       <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\"><span id=\"DisableSchedule\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.The_password_reset_schedule_is"));
      out.write("</span></td>\n                                         </tr>\n                                       <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\">&nbsp;</td>\n                                         </tr>\n                                     </table>\n                                </td>\n                            </tr>\n                            <!-- start time  -->\n                            <tr id=\"start_time_id\" class=\"hide\" >\n                              <td align=\"center\" valign=\"top\"  >\n                                    <table width=\"90%\" align=\"center\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                                        <tr>\n                                            <td width=\"30%\" valign=\"middle\" class=\"labelText\" align=\"left\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Start_time_"));
      out.write(" </td>\n                                            <td width=\"70%\" valign=\"middle\" align=\"left\">\n                                                <select name=\"startTimeH\" STYLE=\"width: 60px\" class=\"txtbox\" id=\"hourlyStartTimeH\">\n                                                    <option value='00' selected>00</option>    \n                                                    <option value='01' >01</option>\n                                                    <option value='02' >02</option>\n                                                    <option value='03' >03</option>\n                                                    <option value='04' >04</option>\n                                                    <option value='05' >05</option>\n                                                    <option value='06' >06</option>\n                                                    <option value='07' >07</option>\n                                                    <option value='08' >08</option>\n                                                    <option value='09' >09</option>\n");
      out.write("                                                    <option value='10' >10</option>\n                                                    <option value='11' >11</option>\n                                                    <option value='12' >12</option>\n                                                    <option value='13' >13</option>\n                                                    <option value='14' >14</option>\n                                                    <option value='15' >15</option>\n                                                    <option value='16' >16</option>\n                                                    <option value='17' >17</option>\n                                                    <option value='18' >18</option>\n                                                    <option value='19' >19</option>\n                                                    <option value='20' >20</option>\n                                                    <option value='21' >21</option>\n                                                    <option value='22' >22</option>\n");
      // selecthour picks the option equal to the current hour, or the next hour when the minute is
      // 55 or more. At hour 23 it leaves the default 00 selected. For example, 14:57 selects 15.
      out.write("                                                    <option value='23' >23</option>\n                                                </select> \n                                                <script>\nfunction selecthour(sh,min) \n { \n  m=document.getElementById(\"hourlyStartTimeH\");\n   for(var j=0 ; j < m.options.length ; j++)\n  {\n      if(m.options[j].value == sh)\n      {\n          if(min >= 55)\n          {\n           if(sh==23)\n           {\n           return;\n           }\n           m.options[j+1].selected=true;\n          }\n          else\n          {\n          m.options[j].selected=true;\n          }\n      }\n  }\n }\nselecthour('");
      out.print(orgh);
      out.write("','");
      out.print(orgm);
      out.write("');\n                                                </script>\n                                                <strong>:</strong>\n                                                <select name=\"startTimeM\" STYLE=\"width: 60px\" class=\"txtbox\" id=\"hourlyStartTimeM\">\n                                                    <option value='00' selected>00</option>    \n                                                    <option value='05' >05</option>\n                                                    <option value='10' >10</option>\n                                                    <option value='15' >15</option>\n                                                    <option value='20' >20</option>\n                                                    <option value='25' >25</option>\n                                                    <option value='30' >30</option>\n                                                    <option value='35' >35</option>\n                                                    <option value='40' >40</option>\n");
      // selectmin picks the first five-minute option strictly greater than the current minute by
      // string comparison, which is correct only because both sides are two digits. For 14:07 it
      // skips '00' and '05' and picks '10'; for 14:10 it picks '15'; at 55 or more it keeps '00'.
      out.write("                                                    <option value='45' >45</option>\n                                                    <option value='50' >50</option>\n                                                    <option value='55' >55</option>\n                                                </select>\n                                                <script>\nfunction selectmin(tm) \n { \n  m=document.getElementById(\"hourlyStartTimeM\");\n   if(tm >= 55)\n  {\n      return;\n  }\n  for(var j=0 ; j < m.options.length;j++)\n  {\n      if(tm < m.options[j].value)\n      {\n          m.options[j].selected=true;\n          break;\n      }\n  }\n }\nselectmin('");
      out.print(orgm);
      out.write("');\n                                                </script>\n                                            <span class=\"scheduled_help\">");
      out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
      out.write("</span></td>\n                                        </tr>\n                                        <tr>\n                                            <td height=\"30\" align=center class=\"scheduled_orange\">&nbsp;&nbsp;</td>\n                                            <td height=\"30\" align=left class=\"scheduled_orange\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleOption.Current_time_in_the_server"));
      out.write(" <span class=\"scheduled_txt\"><strong>");
      out.print(orgh);
      out.write(':');
      out.print(orgm);
      out.write("</strong></span> ");
      out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
      out.write("</td>\n                                        </tr>\n                                    </table>\n\t\t\t\t\t\t\t\t</td>\n                            </tr>\n        </table>\n\t\t</div>\n\t\t</td>\n    </tr>\n</table>\n  \n  \n");
      // In step 3, Back returns to step 2 and Next runs validateSchedule; Finish stays disabled
      // until step 4.
      out.write("\n\t</td>\n    <td ></td>\n  </tr>\n</table>\n\t</td>\n    <td class=\"admin_right_side\"></td>\n  </tr>\n  <tr>\n    <td height=\"40\" align=\"right\" class=\"admin_left_resource\">&nbsp;</td>\n    <td height=\"30\" align=\"left\" valign=\"middle\"></td>\n    <td class=\"admin_right_side\" height=\"40\">&nbsp;</td>\n  </tr>\n  <tr>\n    <td height=\"40\" align=\"right\" class=\"admin_left_side_mid\"></td>\n    <td height=\"40\" class=\"wizard_bg\">\n\t<div align=\"center\" style=\"padding-top:10px;\">\n<button type=\"button\"  class=\"sec_button\" onClick=\"RotationWizard(2);\"><span><em>");
      out.print(I18N.getMsg("Back"));
      out.write("</em></span></button>\n<button type=\"button\" onClick=\"validateSchedule();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Next"));
      out.write("</em></span></button>\n<button  type=\"button\" class=\"uni_button_disabled\"><span><em>");
      out.print(I18N.getMsg("jsp.PasswordRotation.Finish"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(isFromViewSch){
      out.write("onClick=\"closeDialog();\"");
}else{
      out.write("onClick=\"showViewInCA('ResourceGroupView');\"");
 }
      out.write(" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n\t</div>\n\t</td>\n    <td class=\"admin_right_side_mid\" height=\"40\"></td>\n  </tr>\n  <tr>\n    <td align=\"right\" class=\"admin_bleft_2\"></td>\n    <td class=\"admin_bmid_2\"></td>\n    <td class=\"admin_bright_2\"></td>\n  </tr>\n  <tr><td colspan=\"3\">\n  \n  </td></tr>\n</table>\n\n<table width=\"98%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" class=\"hide\" id=\"step4\">\n  <tr>\n    <td class=\"admin_tleft\"></td>\n    <td class=\"admin_band\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Step_4__Notify_after"));
      out.write("</td>\n    <td class=\"admin_tright\"></td>\n  </tr>\n  <tr>\n    <td class=\"admin_left_resource\" height=\"25\"></td>\n    <td></td>\n    <td class=\"admin_right_side\"></td>\n  </tr>\n  <tr>\n    <td class=\"admin_left_resource\"></td>\n    <td height=\"225\" align=\"center\" valign=\"top\">\n\t\n<table width=\"90%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:10px;\" class=\"show\">\n <tr>\n    <td ></td>\n    <td align=\"left\" valign=\"top\">\n\t<div style=\"line-height:10px; padding-left:10px;padding-top:10px;color:#555555;\" class=\"textrow\">\n    <strong>");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Receipents"));
      // The after-rotation recipient checkboxes mirror step 1, using the PSC flags: PassShaOwnTy2
      // from SHARED_USERS and PassShaOwnTy3 from OTHERS.
      out.write("&nbsp;:</strong><br><BR>\n    <input type=\"checkbox\" name=\"PassShaOwnTy2\" id=\"PassShaOwnTy2\" ");
      if(isPSCUsr2){
      out.write("checked ");
      }
      out.write(' ');
      out.write('>');
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_having_access_to_the"));
      out.write("\n    <br><BR><input type=\"checkbox\" name=\"PassShaOwnTy3\" id=\"PassShaOwnTy3\" ");
      if(isPSCUsr6){
      out.write("checked");
      }
      out.write(' ');
      out.write('>');
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Other_users"));
      out.write("\n &nbsp;&nbsp;");
 if(isFromViewSch){
      out.write("<a href=\"javascript:void(0);\" onclick=pmpDropDown('link3','3',100,350) id=\"link3\"><span style=\"color: rgb(4, 122, 255);\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Select__View"));
      out.write("</span></a>");
 }else{
      out.write("<a href=\"#\" onclick=showDropDown2('link3','3',-70,-50) id=\"link3\"><span style=\"color: rgb(4, 122, 255);\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Select__View"));
      out.write("</span></a>");
 }
      out.write("   \n<BR><br><input type=\"checkbox\" name=\"shaemailbutton\" id=\"shanotifyMailid\" ");
      if(isPSCUsr5){
      out.write("checked ");
      }
      out.write(" onclick=\"groupToggle('shaotherMailId');\" value=\"shaemailid\"/><label for=\"shanotifyMailid\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Email_Ids"));
      out.write("</label>&nbsp;&nbsp;<input type=\"text\"  name=\"shamailid\" class=\"txtbox\" height=\"20\" validatemethod=\"isReportEmailIds\" errormsg=\"");
      out.print(I18N.getMsg("jsp.ScheduleReport.Please_enter_a_valid_email"));
      // As in step 1, the after-rotation addresses are written only when a schedule exists and the
      // MAILIDS flag for that phase is set.
      out.write("\"  size=\"25\" id=\"shaMailId\" value=\"\n");
 if(isScheduleAvailable && isPSCUsr5){
            out.print(IAMEncoder.encodeHTMLAttribute(PassShaMailId));
            out.write('\n');
        }
      out.write("\" />\n<div  id=\"shaotherMailId\">\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" style=\"margin-top:10px;\">\n<tr><td colspan=\"2\">&nbsp;</td>\n<td class=\"plaintxt\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Note_Comma__separated_Emails"));
      out.write("</td>\n</tr>\n</table>\n</div>\n\n\t</div>\n\n<div class=\"change_configure\" id=\"tooltip3\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
      // Draggability again depends on isFromViewSch; the cursor string reused here was set while
      // step 1 rendered.
      if(!isFromViewSch){
      out.write("\n  <tr onMouseDown=\"captureSB(event,'tooltip3');\" title=\"");
      out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write('"');
      out.write('>');
}else{
      out.write("\n  <tr>");
}
      out.write("\n    <td class=\"div_left_curve\" style=");
      out.print(cursor);
      out.write("><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_mid_bg\" style=\"padding-left:5px;");
      out.print(cursor);
      out.write(';');
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Notify_after_password_reset"));
      out.write("</td>\n\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip3','3')\" type=\"button\" value=\"\"></a></td>\n    <td class=\"div_right_curve\"  style=");
      out.print(cursor);
      out.write("><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n\n<table align=center cellpadding=\"0\" cellspacing=\"0\" id=\"policyTab\" width=\"100%\">\n<tr>\n<td height=\"35\" nowrap  align=\"left\">\n<input type=\"radio\" name=\"sharbutton\"  value=\"shauser\"  id=\"shanotifyUser\" checked onclick=\"groupToggle('shaotherUsers');\">\n<label for=\"shanotifyUser\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"));
      out.write("</label> \n&nbsp;&nbsp;\n<input type=\"radio\" name=\"sharbutton\" ");
      if(isPSCUsr4){
      out.write("checked ");
      }
      out.write(" id=\"shanotifyUsergrp\" onclick=\"groupToggle('shaotherUsrGrp');\" value=\"shausergroup\">\n<label for=\"shanotifyUsergrp\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_group_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write("</label>\n<span style=\"font-weight:normal;padding-left:0px;\">(<a href=\"javascript:onClick=centreDialog('/PadminUserGroups.cc?isDialog=true','title=");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write(",closePrevious=false',1000);\"><span style=\"color: rgb(4, 122, 255);font-weight:normal;\" class=\"hand\">");
      out.print(I18N.getMsg("jsp.padminusergroups.view_details"));
      out.write("</span></a>)</span> \n</td>\n    </tr>\n<tr>\n<td  align=\"left\">\n<div class=\"");
      // Same visibility rule as the step 1 users panel, applied to the after-rotation USERS,
      // USERGROUPS and OTHERS flags.
      if(!isPSCUsr3 && !isPSCUsr4 ){
      out.write("show");
      }else if(isPSCUsr3 && isPSCUsr6){
      out.write("  show ");
      }else{
      out.write("hide ");
      }
      out.write("\" id=\"shaotherUsers\">\n<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\" >\n<tr>\n <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_list"));
      out.write("</span> </td>\n <td valign=\"middle\" align=\"center\" >&nbsp;</td>\n <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_to_be_notified"));
      out.write("</span></td>\n</tr>\n<tr>\n<td align=\"left\" valign=\"top\" >\n<select NAME=\"ShaPasswordUser\" ID=\"ShaPasswordUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
      out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");
 // Source and notified lists for step 4 follow the same role order, classes and value, id and text
 // layout as step 1, but read from the sha tables.
 for(int i = 0; i < shaNadminsSize; i++){ 
           String key = "USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print(((Long)shaNadmins.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)shaNadmins.get(key))))));
      out.write("\" CLASS=\"adminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shaNadmins.get(key)))));
      out.write("</option> \n");
 }
           for(int i = 0; i < shaNpassAdminsSize; i++){ 
           String key = "USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print(((Long)shaNpassAdmins.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)shaNpassAdmins.get(key))))));
      out.write("\" CLASS=\"padminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shaNpassAdmins.get(key)))));
      out.write("</option> \n");
 }
           for(int i = 0; i < shaNpassAuditorSize; i++){ 
           String key = "USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print(((Long)shaNpassAuditor.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)shaNpassAuditor.get(key))))));
      out.write("\" CLASS=\"paudithigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shaNpassAuditor.get(key)))));
      out.write("</option> \n");
 }
           for(int i = 0; i < shaNusersSize; i++){ 
           String key = "USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print(((Long)shaNusers.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)shaNusers.get(key))))));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shaNusers.get(key)))));
      out.write("</option> \n");
 }
      out.write("\n</select>\n</td>\n<td valign=\"middle\" width=\"40\" align=\"center\" >\n<input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaPasswordUser','ShaNotifiedUser');\"><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaPasswordUser','ShaNotifiedUser');\">\n</td>\n<td align=\"left\" valign=\"top\">\n<select NAME=\"ShaNotifiedUser\" ID=\"ShaNotifiedUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip('");
      out.print(I18N.getMsg("java.GeneralTransformer.Login_name_"));
      out.write("'+this[this.selectedIndex].id);\" onmouseout=\"UnTip();\">\n ");
 for(int i = 0; i < shaadminsSize; i++){ 
           String key = "USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print(((Long)shaadmins.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)shaadmins.get(key))))));
      out.write("\" CLASS=\"adminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shaadmins.get(key)))));
      out.write("</option> \n");
 }
           for(int i = 0; i < shapassAdminsSize; i++){ 
           String key = "USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print(((Long)shapassAdmins.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)shapassAdmins.get(key))))));
      out.write("\" CLASS=\"padminhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shapassAdmins.get(key)))));
      out.write("</option> \n");
 }
           for(int i = 0; i < shapassAuditorsSize; i++){ 
           String key = "USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print(((Long)shapassAuditors.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)shapassAuditors.get(key))))));
      out.write("\" CLASS=\"paudithigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shapassAuditors.get(key)))));
      out.write("</option> \n");
 }
           for(int i = 0; i < shausersSize; i++){ 
           String key = "USERID_"+i;
      out.write("\n\t <option value=\"");
      out.print(((Long)shausers.get(key)));
      out.write("\" id=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserName(((Long)shausers.get(key))))));
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(PMPUtils.getUserAuditName((Long)shausers.get(key)))));
      out.write("</option> \n");
 }
      out.write("\n</select>\n</td>\n</tr>\n</table>\n<div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\"  onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUser');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</div>\n<div align=\"left\" style=\"padding-left:15px;color:#666666;font:10px; margin-top:10px;\">\n<img src=\"");
      out.print(csspath);
      out.write("/images/admin_id.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Administrators"));
      out.write("&nbsp;&nbsp; <img src=\"");
      out.print(csspath);
      out.write("/images/padmin_id.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators"));
      out.write(" &nbsp;&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/pauditor_id.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditors"));
      out.write("\n</div>\n<div  style=\"margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Click_on_the_user_account_loginname"));
      out.write("</div>\n</div>\n<div class=\"");
      // The after-rotation group panel is shown only when both USERGROUPS and OTHERS are set for
      // that phase.
      if(isPSCUsr4 && isPSCUsr6){
      out.write("  show ");
      }else{
      out.write("hide ");
      }
      out.write("\" id=\"shaotherUsrGrp\">\n<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\">\n<tr>\n<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.User_Groups"));
      out.write("</span> </td>\n<td align=\"center\" valign=\"middle\" >&nbsp;                 </td>\n<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.User_Groups_to_be_notified"));
      out.write("</span></td>\n</tr>\n<tr><td align=\"left\" valign=\"top\">\n<select NAME=\"ShaUserGroup\" ID=\"ShaUserGroup\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px; height:100px\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n ");
 // Only the unnotified after-rotation groups are sorted; the notified ones keep their returned
 // order.
 shaNgroups = SortUtil.sortArrayList(shaNgroups);
       for (int i =0 ; i < shaNgroups.size();i++){
      out.write("\n\t <option value=\"");
      out.print(shaNgroups.get(i));
      out.write("\" class=\"userhigh\">");
      out.print(shaNgroups.get(i));
      out.write("</option> \n");
 } 
      out.write("\n</select>\n\n</td>\n<td width=\"40\" align=\"center\" valign=\"middle\" >\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaUserGroup','ShaNotifiedUserGrp');\"><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaUserGroup','ShaNotifiedUserGrp');\">\n</td>\n<td align=\"left\" valign=\"top\" >\n<select NAME=\"ShaNotifiedUserGrp\" ID=\"ShaNotifiedUserGrp\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n ");
 for(int i = 0; i < shagroups.size();i++) { 
      out.write("\n\t <option value=\"");
      out.print(shagroups.get(i));
      out.write("\" class=\"userhigh\">");
      out.print(shagroups.get(i));
      out.write("</option> \n");
 }
      out.write("\n</select>\n </td>\n                </tr>\n              </table>\n\t\t\t  <div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\"  onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUserGrp');\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</div> <div  style=\"margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Click_on_the_user_group"));
      out.write("</div>\n          </div></td>\n      </tr>\n\n    </table>\n\t</td>\n    <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n</table>\n</div>\n\n\t</td>\n    <td ></td>\n  </tr>\n  <tr>\n    <td></td>\n    <td>\n\t</td>\n    <td ></td>\n  </tr>\n</table>\n\t</td>\n    <td class=\"admin_right_side\"></td>\n  </tr>\n  \n  <tr>\n    <td class=\"admin_left_side_mid\" height=\"40\"></td>\n    <td height=\"40\" class=\"wizard_bg\">\n\t<div align=\"center\" style=\"padding-top:10px;\">\n<button type=\"button\"  class=\"sec_button\" onClick=\"RotationWizard(3);\"><span><em>");
      out.print(I18N.getMsg("Back"));
      out.write("</em></span></button>\n<button type=\"button\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("Next"));
      // Finish becomes a real submit button only when the edition check for feature 28 passes.
      // Otherwise it is a plain button with an explanatory title, so clicking it never submits the
      // form.
      out.write("</em></span></button>\n<button  class=\"uni_button\" ");
if(FeatureEditionMapper.featureEnabled((byte) 28)){
      out.write("type=\"submit\"");
}else{
      out.write("type=\"button\" title=\"");
      out.print(I18N.getMsg("jsp.PasswordNotify.Operation_not_allowed_in_Standard"));
      out.write('"');
 }
      out.write("><span><em>");
      out.print(I18N.getMsg("jsp.PasswordRotation.Finish"));
      out.write("</em></span></button>\n<button type=\"button\" ");
if(isFromViewSch){
      out.write("onClick=\"closeDialog();\"");
}else{
      out.write("onClick=\"showViewInCA('ResourceGroupView');\"");
 }
      out.write(" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n\t</div>\n\t</td>\n    <td class=\"admin_right_side_mid\" height=\"40\"></td>\n  </tr>\n  <tr>\n    <td class=\"admin_bleft_2\"></td>\n    <td class=\"admin_bmid_2\"></td>\n    <td class=\"admin_bright_2\"></td>\n  </tr>\n     <tr>\n  <td colspan=\"3\"></td>\n  </tr>  \n</table>\n\n\n\n\t<div style=\"line-height:15px; padding:20px 10px 20px 30px;\" class=\"hide\">\n    <input type=\"checkbox\" name=\"template_check\">&nbsp; ");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Save_this_setting_as_template"));
      // The four empty hidden divs sit inside the form because addUsers fills them with the hidden
      // inputs that carry the recipient lists in the POST.
      out.write("&nbsp;:&nbsp;<input type=\"text\" class=\"txtbox\" name=\"template_name\">\n\t</div>\n<br>\n<table width=\"90%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:10px;\">\n  <tr>\n   <td style=\"padding-left:10px;\" width=\"35\"></td>\n       <td style=\"padding-left:10px;\" valign=\"bottom\"></td>\n    <td ></td>\n  </tr>\n</table>\n<div id=\"shausrdiv\" class=\"hide\"></div>\n<div id=\"shausrgrpdiv\" class=\"hide\"></div>\n<div id=\"usrdiv\" class=\"hide\"></div>\n<div id=\"usrgrpdiv\" class=\"hide\"></div>\n</form>\n</td>\n<td width=\"10\">&nbsp;\n</td>\n");
      // The help panel is written only outside the schedule dialog, where the full-width layout
      // leaves no room for it.
      if(!isFromViewSch){
      out.write("\n<td valign=\"top\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\"> ");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
      out.write("</span></td>\n    <td class=\"help_tright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\">\n        <table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n            <tr>\n                <td height=\"10\" valign=\"middle\"></td>\n            </tr>\n            <tr>\n                <td colspan=\"2\" align=\"center\" valign=\"top\">\n                    <table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n                        <tr>\n                            <td valign=\"top\" class=\"help_ccontent\"><wbr>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.You_can_automate_the_task"));
      out.write("\n                            </td>\n                        </tr>\n                        <tr>\n                            <td height=\"10\"></td>\n                        </tr>\n                    </table>\n                </td>\n            </tr>\n            <tr>\n                <td colspan=\"2\" align=\"center\" valign=\"top\">\n                    <table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n                        <tr>\n                            <td valign=\"top\" class=\"help_ccontent\"><wbr>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.The_password_owner_is_notified"));
      out.write(" \n                                <ul>\n                                    <li><strong>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users_having_access_to_the"));
      out.write("</strong>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.__users_who_possess"));
      out.write("</li>\n                                    <li><strong>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"));
      out.write("</strong>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.__specific_users_as"));
      out.write("</li>\n                                    <li><strong>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_groups"));
      out.write("</strong>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.__users_present_in"));
      out.write("</li>\n                                    <li><strong>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Email_ids"));
      out.write("</strong>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.__For_use_to"));
      out.write("</li>\n                                </ul>\n                            </td>\n                        </tr>\n                        <tr>\n                            <td height=\"10\"></td>\n                        </tr>\n                    </table>\n                </td>\n            </tr>\n            <tr>\n                <td colspan=\"2\" align=\"center\" valign=\"top\">\n                    <table width=\"95%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n                        <tr>\n                            <td valign=\"top\" class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation._Password_reset_tasks_scheduled"));
      out.write("\n                            </td>\n                        </tr>\n                        <tr>\n                            <td height=\"10\"></td>\n                        </tr>\n                    </table>\n                </td>\n            </tr>\n        </table>\n    </td>\n    <td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n </tr>\n  <tr>\n       <td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n       <td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n       <td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n</td>\n");
}
      out.write("\n</tr>\n</table>\n");
 
// A second pass over the schedule data prefills step 3. isAlreadyScheduled decides whether stored
// timing is pushed to fillScheduleDetails or the Hourly tab is selected by default.
Long grpId = new Long(Id);
boolean isAlreadyScheduled = PasswordRotationUtil.isScheduleAvailable(grpId);
DataObject dobj = PersistenceHandler.getObjects("Ptrx_ResGrpPasswordRotation","GROUPID",grpId);
Long instanceId = null;
String schType=null;
Integer time_period = null;
// The loop leaves row on the last Ptrx_ResGrpPasswordRotation row, so with several rows the
// instance id and schedule type come from the last one.
if(dobj.containsTable("Ptrx_ResGrpPasswordRotation")){
    Iterator itr = dobj.getRows("Ptrx_ResGrpPasswordRotation");
    Row row = null;
    while(itr.hasNext()){
        row = (Row)itr.next();
    }
    instanceId = (Long) row.get("INSTANCEID");
    schType = (String) row.get("SCHEDULETYPE");
    // dobj is reassigned to the Task_Input rows of that instance; their SCHEDULE_ID selects the
    // Calendar row whose SKIP_FREQUENCY becomes time_period.
    dobj = PersistenceHandler.getObjects("Task_Input","INSTANCE_ID",instanceId);
    DataObject periodicDO = PersistenceHandler.getObjects("Calendar","SCHEDULE_ID",dobj.getRow("Task_Input").get("SCHEDULE_ID"));
    if(periodicDO.containsTable("Calendar")){
        time_period = (Integer) periodicDO.getRow("Calendar").get("SKIP_FREQUENCY");
    }   
}
// Reads SCHEDULE_TIME from the Task_Input data fetched above.
if(isAlreadyScheduled){
        Timestamp temp = (Timestamp) dobj.getRow("Task_Input").get("SCHEDULE_TIME");
        // The MM/dd/yyyy pattern matches the %m/%d/%Y format the client calendar widgets use, so
        // the prefilled date reads back in the same form.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        if(temp!=null){
             Date dt = new Date(temp.getTime());
        String stDate = sdf.format(dt);
        // format sets the formatter's internal calendar to dt, so the fields read from getCalendar
        // belong to the stored schedule time in the default time zone. A run on 03/07 at 9:05
        // gives domS "07", horS "09" and minS "05".
        Calendar calx = sdf.getCalendar();
        int dom = calx.get(Calendar.DAY_OF_MONTH);
        int dow = calx.get(Calendar.DAY_OF_WEEK);
        int hor = calx.get(Calendar.HOUR_OF_DAY);
        int min = calx.get(Calendar.MINUTE);
        String domS = dom<10?"0"+dom:""+dom;
        String horS = hor<10?"0"+hor:""+hor;
        String minS = min<10?"0"+min:""+min;
        // For Hourly schedules the stored skip frequency is increased by one before it goes to the
        // client, so a stored 2 is shown as 3. Other types pass it unchanged.
        if(time_period!=null && schType!=null){
            if(schType.equals("Hourly"))
            {
                time_period = new Integer(time_period+1);
            }
        }
      // Argument order for fillScheduleDetails: type, hour, minute, date, day of week, day of
      // month, period. Day of week uses Calendar numbering, where 1 is Sunday. time_period prints
      // as null when no Calendar row was found.
      out.write("\n<script>\n        fillScheduleDetails('");
      out.print(schType);
      out.write("','");
      out.print(horS);
      out.write("','");
      out.print(minS);
      out.write("','");
      out.print(sdf.format(dt));
      out.write("','");
      out.print(dow);
      out.write("','");
      out.print(domS);
      out.write("','");
      out.print(time_period);
      out.write("');\n</script>\n");
        }
        else
        {
      // With a schedule record but no stored time, the Hourly tab is selected and shown as the
      // default.
      out.write("\n<script>\ndocument.getElementById(\"Hourly\").checked = \"true\";\nshowOneHideOther('schtab',2,4);");
      out.write("\nchangeClass('L',2,4,'scheduled_pad_Selected','scheduled_pad');");
      out.write("\n</script>\n");
        }
}
else
{
            
      // With no schedule at all, the scheduler opens on the same Hourly default.
      out.write("\n<script>\ndocument.getElementById(\"Hourly\").checked = \"true\";\nshowOneHideOther('schtab',2,4);");
      out.write("\nchangeClass('L',2,4,'scheduled_pad_Selected','scheduled_pad');");
      out.write("\n</script>\n");
         
}        
        
      out.write("\n<div id=\"Policy_div\" style=\"z-index: 1000; position: absolute; left: 1px; top: 0px; display: none;\">\n<div style=\"background:#FFFFFF; width:auto; border:1px solid #9ba2a9;\">\n");
  
                    // The policy popup describes the group's rule; ruleName is turned back into an
                    // id, and the rule data object is expected to hold both an AaaPasswordRule row
                    // and a Ptrx_PasswordRule row.
                    Long ruleId = PMPUtils.getPolicyId(ruleName);
                    DataObject dataObj = PersistenceHandler.getRuleDO(ruleId);
                    Row rw = dataObj.getRow("AaaPasswordRule");
                    String name = (String)rw.get("NAME");
                    int minLength = (Integer)rw.get("MIN_LENGTH");
                    int maxLength = (Integer)rw.get("MAX_LENGTH");
                    boolean mixedCase = (Boolean)rw.get("REQ_MIXEDCASE");
                    boolean allowLogin = (Boolean)rw.get("LOGINNAME_INDEPNDT");
                    int noOfSpl = (Integer)rw.get("NUMOF_SPLCHAR");
                    boolean beginChar = (Boolean)rw.get("BEGINWITH_LETTER");
                    Row rw1 = dataObj.getRow("Ptrx_PasswordRule");
                    String desc = (String)rw1.get("PASSWDRULENAME");
                    int oldPassNum = (Integer)rw1.get("OLDPASSWDNUM");
                    String reqSpl = (String)rw1.get("SPLCHAR");
                    String allowNumber = (String)rw1.get("NUMBERS");
                    int noOfNumber = (Integer)rw1.get("NUMOFNUMERAL");
                    int noOfLower = (Integer)rw1.get("NUMOFLOWERCASE");
                    int noOfUpper = (Integer)rw1.get("NUMOFUPPERCASE");
                    int expDate = (Integer)rw1.get("VALIDITYPERIOD");
                    String expiryDate=null;
                    // Expiry is listed only for a positive validity period; for example 90 becomes
                    // "90 days", while 0 leaves expiryDate null and omits the bullet.
                    if(expDate>0)
                        {
                         expiryDate = expDate+" days";
                        }
                       
      out.write("\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" style=\"padding:5px 5px 10px 0px;\">\n  <tr>\n    <td colspan=\"4\" align=\"left\" style=\"padding:0px;\">\n\t<ul class=\"policyList\">\n\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      // The length bullet is always shown, with the minimum and maximum passed as message
      // arguments.
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_be_minLength_to",new Object[]{minLength,maxLength}));
      out.write("</li>\n\t");
 if(mixedCase){
      out.write("\n\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ClientUtil.Password_must_have_mixed_case"));
      out.write("</li>\n\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_upper_case",new Object[]{noOfUpper,noOfLower}));
      out.write("</li>\n\t");
} if(allowNumber.equals("true")){
      out.write("\n\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_numbers",new Object[]{noOfNumber}));
      out.write("</li>\n\t");
 } else if(allowNumber.equals("none")){
      out.write("\n\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_numbers_unless",new Object[]{noOfNumber}));
      out.write("</li>\n\t");
 }
       if(reqSpl.equals("true")){
      out.write("\n\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_noOfSpl",new Object[]{noOfSpl}));
      out.write("</li>\n\t");
 }else if(reqSpl.equals("none")){
      out.write("\n\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_special_unless",new Object[]{noOfSpl}));
      out.write("</li>\n\t");
 }
       if(beginChar){
      out.write("\n\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_start_with_an"));
      out.write("</li>\n\t");
 }
       if(allowLogin){
      out.write('\n');
      out.write('\t');
 }
       // The reuse bullet appears only when the rule forbids at least one previous password, that
       // is when oldPassNum is greater than 0.
       if(oldPassNum >0) {
     
      out.write("\n\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_can_not_be_the",new Object[]{oldPassNum}));
      out.write("</li>\n\t");
 }
       if(expiryDate != null){
      out.write("\n\t<li><img src=\"");
      out.print(csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.CreateResource.Password_expires_in"));
      out.print(expiryDate);
      out.write("</li>\n\t");
      }
      // Binds click events on Policy_ico to show and hide Policy_div, placed 20 px right of and 10
      // px above the icon.
      out.write("\n</td>\n  </tr>\n</table>\n</div>\n</div>\n<script>\nvar ttip5 = new ShowDiv('Policy_ico','Policy_ico', 'Policy_div',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: 20, offsetTop: -10,effect:\"none\",relativeTo:\"Policy_ico\",duration:0.1});");
      // Writes a context-help link for the scheduled_rotation topic into the element whose id is
      // contxt_help.
      out.write("\n</script>\n<script>\ndocument.getElementById('contxt_help').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=scheduled_rotation','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n</script>\n\n  \n    \n    \n  \n    \n    \n    \n  \n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. For any other throwable, buffered output is
      // flushed if the response is already committed, or discarded if not, before the page context
      // reports the error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path after the method check, so the page context is always returned to the
      // factory even when rendering fails.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}

package com.adventnet.passtrix.client.util;

import com.adventnet.client.util.pdf.PDFUtil;
import com.adventnet.client.util.web.ViewRequest;
import com.adventnet.client.view.pdf.PDFTheme;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.pdf.PDFThemeExt;
import com.adventnet.passtrix.client.pdf.PMPPDFTheme;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Builds PDF reports with OpenPDF/iText tables. The colours and fonts below style every cell and
 * start out null.
 */
public class ReportUtil 
{
	public Color white = Color.white;
	public Color titlebg = null;
	public Color graphbg = null;
	public Color border = null;
	public Color borderLight=null;
	public Font titleText = null;
	public Font headText  = null;
	public Font contentMidText  = null;
	public Font contentBoldText  = null;
	public Font contentSmallText  = null;
	public Font contentWarText = null;
	public Font contentGreenMidText = null;

/**
 * Writes the user access report straight into doc, in this order: summary page, user statistics,
 * user information, activity charts, per-user access details, then per-group access details. The
 * returned newline Chunk carries no report content.
 */
public Object getUserAccessReport( ServletContext sc,ViewContext dcv,Object writeContext,Document doc,PdfWriter wr,PDFTheme theme,String type,HttpServletRequest request) throws Exception{
	
	// Defaults to 5 days when USERACTDAYS is absent. A present but non-numeric value throws
	// NumberFormatException and the report is not produced.
	int userActDur=5;
	if(request.getParameter("USERACTDAYS")!=null){
		userActDur =Integer.parseInt(request.getParameter("USERACTDAYS"));
	}
	// Same rule for USERGRPACTDAYS: 5 days by default, and a non-numeric value throws.
	int userGrpActDur=5;
	if(request.getParameter("USERGRPACTDAYS")!=null){
		userGrpActDur=Integer.parseInt(request.getParameter("USERGRPACTDAYS"));
	}
	
	PMPPDFTheme summary=new PMPPDFTheme();
	// The summary page is added first, and the body starts on the next page.
	summary.addSummaryPage(doc, I18N.getMsg("java.ReportUtil.User_Access_Report"));
	
	//Summary page.
	doc.newPage();
	// Two-column heading table. The title and description each span both columns.
	Table headTable = getTable(2,100,0f,3f,0f,new Color(0xffffff));
	int w1[] = {60,40};
	headTable.setWidths(w1);
	
	
	Cell title = getCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Access_Report"),titleText),new Color(0xffffff),borderLight,0f,0);
	title.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	title.setColspan(2);
	headTable.addCell(title);
	
	Cell p = getCell(new Phrase(I18N.getMsg("java.ReportUtil.Report_providing_password_activity"),contentSmallText),new Color(0xffffff),borderLight,0f,0);
	p.setColspan(2);
	p.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	headTable.addCell(p);
	
	// Two blank full-width rows add vertical space under the heading.
	Cell ch = getCell(new Phrase(" ",contentSmallText),new Color(0xffffff),borderLight,0f,0);
	ch.setColspan(2);
	ch.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	headTable.addCell(ch);
	
	p = getCell(new Phrase(" ",contentSmallText),new Color(0xffffff),borderLight,0f,0);
	p.setColspan(2);
	p.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	headTable.addCell(p);
	
	doc.add(headTable);
	
    // The summary counts on this page use a fixed 5-day window ending now. USERACTDAYS and
    // USERGRPACTDAYS only affect the charts further down.
    Calendar endcal = Calendar.getInstance();
    SimpleDateFormat datefmt = new SimpleDateFormat("yyyy-MM-dd");
    Calendar stcal = (Calendar) endcal.clone();
    // DAY_OF_YEAR arithmetic on a Calendar rolls correctly across month and year boundaries.
    stcal.add(Calendar.DAY_OF_YEAR, -(5));
    String stDate = datefmt.format(stcal.getTime());
    String enDate = datefmt.format(endcal.getTime());
    String params = "START_DATE=" + stDate + "&END_DATE=" + enDate + "&URI=pdf";
    
    // A separate 30-day window is used only to find accounts with no audit entries in that period.
    stcal = (Calendar) endcal.clone();
    stcal.add(Calendar.DAY_OF_YEAR, -(30));
    String startDate = datefmt.format(stcal.getTime());
    String endDate = datefmt.format(endcal.getTime());
    
	   ArrayList pmpSharedResGrpIds = PMPNotificationUtils.getPmpSharedResGrpIds();
      ArrayList pmpSharedResIds =PMPNotificationUtils.getPmpSharedResIds() ;
    ArrayList pmpSharedAccIds =PMPNotificationUtils.getPmpSharedAccIds() ;
    ArrayList unSharedAccIds =PMPNotificationUtils.getPmpUnsharedAccIds(pmpSharedAccIds,pmpSharedResIds,pmpSharedResGrpIds);
    
    // The installation time must be in the same "MMM d, yyyy" pattern, in the default locale, as
    // the format built below, or parsing fails.
    String installedtime= PMPNotificationUtils.getInstalledTime();
    SimpleDateFormat format  = new SimpleDateFormat ("MMM d, yyyy");
   
    // Today is formatted and then parsed back so its time of day is dropped. This keeps the day
    // difference from being off by a partial day.
    Date today  = new Date();
    String todayString =  format.format(today);
    
    
     Date dateinstalled   = format.parse(installedtime);
     Date todaydate       = format.parse(todayString);
     
    
     // Both dates were re-parsed from "MMM d, yyyy" strings, so each sits at midnight and the
     // difference is whole days of milliseconds. A parse failure throws ParseException and aborts
     // the whole report.
     long diff = todaydate.getTime() - dateinstalled.getTime();

     // Converts milliseconds to days with integer division: 86,400,000 ms per day, so 30 days
     // apart gives 2,592,000,000 / 86,400,000 = 30.
     diff = diff/(24 * 60 * 60 * 1000);
     
     ArrayList pmpAccIds =PMPNotificationUtils.getPmpAccIds();
     ArrayList auditedAccIds =PMPNotificationUtils.getAuditedAccId(startDate,endDate);
     
     ArrayList diffcrent=PMPNotificationUtils.getUnusedAccIds(pmpAccIds,auditedAccIds);
     int aValue =0;
   // Unused-account and inactive-user counts are only meaningful once the installation is at least
   // 30 days old. Before that they stay 0.
   if(diff>=30){
	  aValue=diffcrent.size();
   }
    
    
	
	params = "START_DATE="+stDate+"&END_DATE="+enDate+"&URI=pdf";
	
	//Users' Statistics Summary.
	PdfPTable t= getPdfTable(3,100,0f,0.2f,0.5f,border);
	// Relative widths for the label, colon and value columns.
	int w[] = {60,10,30};
	t.setWidths(w);
	
	PdfPCell userstat= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_Statistics_Summary"),titleText),titlebg,borderLight,0.5f,1);
	userstat.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	userstat.setPaddingBottom(5f);
	userstat.setColspan(3);
	userstat.setColspan(3);
	t.addCell(userstat);
	
	PdfPCell c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.New_users_added_in_the"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);
	
	c =  getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	  long userAdded=PMPNotificationUtils.getUserDashBoardDetails(AuditConstants.userAdded,stDate,enDate);
	  long userImported=PMPNotificationUtils.getUserDashBoardDetails(AuditConstants.userImported,stDate,enDate);
	   // Imported users are counted together with users added directly.
	   userAdded=userAdded+userImported;
	   // Narrowed to int for display. Counts above Integer.MAX_VALUE would wrap.
	   int uac=(int)userAdded;
	    String userAddedCount=uac+"";
	c = getPdfCell(new Phrase(userAddedCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_deleted_in_the_last"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);
	
	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	// The audit operation name passed here is the localized message text. It has to equal the
	// operation name stored in the audit records for the count to match.
	long ud=PMPNotificationUtils.getUserDashBoardDetails((I18N.getMsg("java.ReportUtil.User_Deleted")),stDate,enDate);
	   int udint=(int)ud;
	    String UserDeletedCount=udint+"";
	c = getPdfCell(new Phrase(UserDeletedCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
    
	c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_had_their_role_changed"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);
	
	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	
	int roleChangedCount =  PMPNotificationUtils.getUserRoleChangedCount(stDate,enDate);
	String urCC=roleChangedCount+"";
	c = getPdfCell(new Phrase(urCC,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Invalid_login_attempts_in_the"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);

	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	int authfail=unSharedAccIds.size();
	long authenticationFailed=PMPNotificationUtils.getUserDashBoardDetails(I18N.getMsg("java.ReportUtil.Authentication_Failed"),stDate,enDate);
	authfail=((int)authenticationFailed);
	String authenticationFailedCount;
	authenticationFailedCount=authfail+"";
	c = getPdfCell(new Phrase(authenticationFailedCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_reset_their_password_in"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);


	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	 long upc=PMPNotificationUtils.getUserDashBoardDetails(I18N.getMsg("java.ReportUtil.Password_Changed"),stDate,enDate);
	   int upcint=(int)upc;
	   String userPwdChangedCount=upcint+"";
	c = getPdfCell(new Phrase(userPwdChangedCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_did_not_login_during"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);

	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	ArrayList nActiveUser=PMPNotificationUtils.getUserNotActive(stDate,enDate);
	aValue=0;
	// Same 30-day installation gate as above. A younger installation always reports 0 users who
	// did not log in.
	if(diff>=30){
		aValue=nActiveUser.size();
	}
	int nc=aValue;
    String nonActiveUsr=nc+"";
	c = getPdfCell(new Phrase(nonActiveUsr,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	doc.add(t);
	   // A thin bordered row followed by a 20-point gap separates sections. The same pair is used
	   // after each section.
	   addSpace(doc,100,Cell.ALIGN_CENTER,1f, 0.5f,border);
	   addSpace(doc,100,Cell.ALIGN_CENTER,20f,0,border);
	   t= getPdfTable(3,100,0f,0.2f,0.5f,border);
	   // The information table gives more room to the value column because it carries the "|
	   // Currently Logged In" suffix.
	   int w2[] = {40,10,50};
	   t.setWidths(w2);
	   
	ArrayList userGrpIds = PMPNotificationUtils.getPmpUserGroupIds();
	PdfPCell userinfo= getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Information"),titleText),titlebg,borderLight,0.5f,1);
	userinfo.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	userinfo.setPaddingBottom(5f);
	userinfo.setColspan(3);
	userinfo.setColspan(3);
	t.addCell(userinfo);
	
	c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_user_groups"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);

	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

    int userSize=userGrpIds.size();
   
    String userGrpCount=userSize+"";

	c = getPdfCell(new Phrase(userGrpCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_users"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);

	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	int allusers=PMPUtils.getNumberOfUsers();
	String presentloggedinallusers=allusers+"";
	
	String pi=AuditUtils.getLoggedInUserCount(false,null)+"";
	String loggedinuser=I18N.getMsg("java.ReportUtil.Currently_Logged_In");
	// Cell text takes the form "total    |    <Currently Logged In>  n", the same layout as the
	// per-role rows below.
	pi=loggedinuser+"  "+pi;
	presentloggedinallusers=presentloggedinallusers+"    |    "+pi;
	c = getPdfCell(new Phrase(presentloggedinallusers,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	
	//Administrators
	String userRoleName=I18N.getMsg("java.ReportUtil.Administrators");
	// Icons are loaded from the server's theme directory. A missing file makes Image.getInstance
	// throw and the report fails.
	Image userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/admin_users.gif");
	// Scaled to 70% so the icon fits the text line. The -3 offset on the chunk lowers it onto the
	// baseline.
	userImgher.scalePercent(70);
	Phrase imageP= new Phrase();
	imageP.add(new Chunk(userImgher,0f,-3f));
	imageP.add(new Chunk(userRoleName,contentMidText));
	c= getPdfCell(imageP,graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(20f);
	c.setPaddingBottom(7f);
	t.addCell(c);
	
	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	
	 // Role names passed to the count lookups are fixed English strings. The localized text is
	 // used only for the label.
	 int userc=PMPNotificationUtils.getUsersCount("Administrator");
	final String role="Administrator";
    int lusers= AuditUtils.getLoggedInUserCount(true,role);
    String puserCount=userc+"";
    String loggedinusrs;
    String loggedusrs=I18N.getMsg("java.ReportUtil.Currently_Logged_In");
    loggedinusrs=loggedusrs+"  "+lusers;
    puserCount=puserCount+"    |    "+loggedinusrs;
	c = getPdfCell(new Phrase(puserCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	   
	
    //Padmins
    userRoleName=I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators");
    userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/padmin_users.gif");
	userImgher.scalePercent(70);
	imageP= new Phrase();
	imageP.add(new Chunk(userImgher,0f,-3f));
	imageP.add(new Chunk(userRoleName,contentMidText));
	c= getPdfCell(imageP,graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(20f);
	c.setPaddingBottom(7f);
	t.addCell(c);
	
	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
    
	 userc=PMPNotificationUtils.getUsersCount("Password Administrator");
    puserCount=userc+"";
    final String role1="Password Administrator";
    int users1=AuditUtils.getLoggedInUserCount(true,role1);
    loggedusrs=I18N.getMsg("java.ReportUtil.Currently_Logged_In");
    loggedinusrs=loggedusrs+"  "+users1;
    puserCount=puserCount+"    |    "+loggedinusrs;
    
	c = getPdfCell(new Phrase(puserCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	   
	//PAuditors
    userRoleName=I18N.getMsg("java.ReportUtil.Password_Auditors");
    userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/paudtiors.gif");
	userImgher.scalePercent(70);
	imageP= new Phrase();
	imageP.add(new Chunk(userImgher,0f,-3f));
	imageP.add(new Chunk(userRoleName,contentMidText));
	c= getPdfCell(imageP,graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(20f);
	c.setPaddingBottom(7f);
	t.addCell(c);
	
	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	
	userc=PMPNotificationUtils.getUsersCount("Password Auditor");
    puserCount=userc+"";
	final String role2="Password Auditor";
	int users2=AuditUtils.getLoggedInUserCount(true,role2);
    loggedusrs=I18N.getMsg("java.ReportUtil.Currently_Logged_In");
    loggedinusrs=loggedusrs+"  "+users2;
    puserCount=puserCount+"    |    "+loggedinusrs;

    c = getPdfCell(new Phrase(puserCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
    
	//Pusers
    userRoleName=I18N.getMsg("java.ReportUtil.Password_Users");
    userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/pusers.gif");
	userImgher.scalePercent(70);
	imageP= new Phrase();
	imageP.add(new Chunk(userImgher,0f,-3f));
	imageP.add(new Chunk(userRoleName,contentMidText));
	c= getPdfCell(imageP,graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(20f);
	c.setPaddingBottom(7f);
	t.addCell(c);
	
	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	
	userc=PMPNotificationUtils.getUsersCount("Password User");
	 puserCount=userc+"";
	final String role3="Password User";
	int users3=AuditUtils.getLoggedInUserCount(true,role3);
    loggedusrs=I18N.getMsg("java.ReportUtil.Currently_Logged_In");
    loggedinusrs=loggedusrs+"  "+users3;
    puserCount=puserCount+"    |    "+loggedinusrs;
    c = getPdfCell(new Phrase(puserCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);
	
	/// Number of Super Administrator.
	userRoleName=I18N.getMsg("java.ReportUtil._Number_of_Super_Administrators");
	   userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/sadmin_users.gif");
		userImgher.scalePercent(70);
		 imageP= new Phrase();
		imageP.add(new Chunk(userImgher,0f,-3f));
		imageP.add(new Chunk(userRoleName,contentMidText));
		 // The super administrator count is the size of this id list, unlike the other roles,
		 // which use getUsersCount.
		 ArrayList userIds = PMPNotificationUtils.getSuperAdminUserIds();
		c= getPdfCell(imageP,graphbg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		c.setPaddingLeft(20f);
		c.setPaddingBottom(7f);
		t.addCell(c);
		
		c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		 int usercount=userIds.size();
		 puserCount=usercount+"";
			final String role4="Super Administrator";
			int users4=AuditUtils.getLoggedInUserCount(true,role4);
		    loggedusrs=I18N.getMsg("java.ReportUtil.Currently_Logged_In");
		    loggedinusrs=loggedusrs+"  "+users4;
		    puserCount=puserCount+"    |    "+loggedinusrs;
		c = getPdfCell(new Phrase(puserCount,contentMidText),graphbg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
	
    // Repeats the user group count at the end of the information table, using the same list as the
    // first row.
    c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Number_of_user_groups"),contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	c.setPaddingLeft(7f);
    c.setPaddingBottom(7f);
	t.addCell(c);

	c = getPdfCell(new Phrase(":",contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	 userSize=userGrpIds.size();
  
  String userGrpIDCount=userSize+"";

	c = getPdfCell(new Phrase(userGrpIDCount,contentMidText),graphbg,borderLight,0.5f,1);
	c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	t.addCell(c);

	doc .add(t);
	
	addSpace(doc,100,Cell.ALIGN_CENTER,1f, 0.5f,border);
	addSpace(doc,100,Cell.ALIGN_CENTER,20f,0,border);
	
	doc.newPage();
	
	PdfPTable title1=getPdfTable(3,100,0f,0.2f,0.5f,border);
	// Reuses the information table's widths so the section heading lines up with it.
	title1.setWidths(w2);
	
	PdfPCell users=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_Activity_Summary"),headText),new Color(0xffffff),borderLight,0f,4);
 	users.setVerticalAlignment(Cell.ALIGN_MIDDLE);
 	users.setColspan(3);
 	users.setPaddingBottom(10f);
 	title1.addCell(users);
 	
	doc.add(title1);

    // Recomputes the window from USERACTDAYS for the user activity chart. For example, 7 gives
    // dates from seven days ago through today.
    endcal = Calendar.getInstance();
    datefmt = new SimpleDateFormat("yyyy-MM-dd");
    stcal = (Calendar) endcal.clone();
    stcal.add(Calendar.DAY_OF_YEAR, -(userActDur));
    startDate = datefmt.format(stcal.getTime());
    endDate = datefmt.format(endcal.getTime());
    params = "START_DATE=" + startDate + "&END_DATE=" + endDate + "&URI=pdf";
    
    ViewRequest viewRequest = new ViewRequest(request,params);
    ViewContext viewCtx = null;
 
  String viewName = "UserActivityChart";
  viewCtx = PDFUtil.getViewCtx(viewRequest, viewName);
  PDFUtil.includeView(sc, viewCtx, writeContext, doc, wr, theme,type,true);

 
//User Group Activity
        endcal = Calendar.getInstance();
        datefmt = new SimpleDateFormat("yyyy-MM-dd");
        stcal = (Calendar) endcal.clone();
        stcal.add(Calendar.DAY_OF_YEAR, -(userGrpActDur));
        startDate = datefmt.format(stcal.getTime());
        endDate = datefmt.format(endcal.getTime());
        params = "START_DATE=" + startDate + "&END_DATE=" + endDate + "&URI=pdf";
        
        viewRequest = new ViewRequest(request,params);
        viewCtx = null;
     
      viewName = "UserGroupActivityChart";
      viewCtx = PDFUtil.getViewCtx(viewRequest, viewName);
      PDFUtil.includeView(sc, viewCtx, writeContext, doc, wr, theme,type,true);

	t= getPdfTable(3,100,0f,0.2f,0.5f,border);
	
	userinfo=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Access_Details"),headText),new Color(0xffffff),borderLight,0f,4);
 	userinfo.setVerticalAlignment(Cell.ALIGN_MIDDLE);
 	userinfo.setColspan(3);
 	userinfo.setPaddingBottom(10f);
 	t.addCell(userinfo);
 	
	
 	doc.add(t);
  userIds = PMPNotificationUtils.getPmpUserIds();
	
  // Without user ids the per-user sections are skipped entirely.
  if( userIds	!= null ){  

  // Each element must be a Long. The casts below throw ClassCastException otherwise.
  for(int i=0;i<userIds.size();i++){
	  t=getPdfTable(4,100,0f,0.2f,0.5f,border);
		int w5[] = {25,25,25,25};
		t.setWidths(w5);
	  
	  PdfPCell uid = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Name"),titleText),titlebg,borderLight,0.5f,1);
	  uid.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  uid.setPaddingBottom(5f);
	  t.addCell(uid);
	  uid = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Role"),titleText),titlebg,borderLight,0.5f,1);
	  uid.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  uid.setPaddingBottom(5f);
	  t.addCell(uid);
	  uid = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.EMail"),titleText),titlebg,borderLight,0.5f,1);
	  uid.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  uid.setPaddingBottom(5f);
	  t.addCell(uid);
	  uid = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Created_Time"),titleText),titlebg,borderLight,0.5f,1);
	  uid.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  uid.setPaddingBottom(5f);
	  t.addCell(uid);
	  // Role, mail id, audit name and creation time are each fetched separately per user.
	  String userRole = PMPNotificationUtils.getUserRole((Long)userIds.get(i));
	  String mailID =  PMPNotificationUtils.getMailId((Long)userIds.get(i));
	  String userAuditName = PMPUtils.getUserAuditName((Long)userIds.get(i));
	  String createdTime = PMPNotificationUtils.getUserCreatedTime((Long)userIds.get(i));
	  userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/pusers.gif");
	  // Super administrators skip the role checks below and keep the password-user icon. A role
	  // matching none of the four names also keeps it.
	  boolean user_role = ResourceUtils.isSuperAdmin(((Long)userIds.get(i)).longValue());
		if(!user_role){
	  if(userRole.equals("Administrator")){
	     userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/admin_users.gif");
		}
	  if(userRole.equals("Password Administrator")){
		 userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/padmin_users.gif");
	  }
	  if(userRole.equals("Password Auditor")){
		 userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/paudtiors.gif");
	  }
	  if (userRole.equals("Password User")){
		  userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/pusers.gif");
	  }
	}
		userImgher.scalePercent(70);
		 imageP= new Phrase();
		imageP.add(new Chunk(userImgher,0f,-3f));
		imageP.add(new Chunk(userAuditName,contentMidText));
		c= getPdfCell(imageP,graphbg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		c.setPaddingTop(4f);
		c.setPaddingBottom(7f);
		t.addCell(c);
	  
	  
	  c = getPdfCell(new Phrase(userRole,contentMidText),graphbg,borderLight,0.5f,1);
	  c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  c.setPaddingBottom(5f);
	  t.addCell(c);
	  c = getPdfCell(new Phrase(mailID,contentMidText),graphbg,borderLight,0.5f,1);
	  c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  c.setPaddingBottom(5f);
	  t.addCell(c);
	  c = getPdfCell(new Phrase(createdTime,contentMidText),graphbg,borderLight,0.5f,1);
	  c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  c.setPaddingBottom(5f);
	  t.addCell(c);
	  
	  doc.add(t);
	  
	  
	  t=getPdfTable(3,100,0f,0.2f,0.5f,border);
	  
	  userinfo=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Access_Details_for_the"),headText),new Color(0xffffff),borderLight,0f,4);
	  userinfo.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	  userinfo.setColspan(3);
	  userinfo.setPaddingBottom(20f);
	  userinfo.setPaddingLeft(25f);
		
		t.addCell(userinfo);	  
	  doc.add(t);
	t=getPdfTable(4,100,0f,3f,0.5f,border);
	int w7[] = {10,40,10,40};
	t.setWidths(w7);
	// Hastable that holds the resouce names 
	Hashtable sharedResourceName = PMPNotificationUtils.getSharedResourceName((Long)userIds.get(i),null,request);
// The resource table stores four keys per resource (resName, resDesc, resType and resId, each
// suffixed with its index), so size()/4 is the resource count. For example, 12 entries means 3
// resources, read as resName0 through resName2.
for(int k=0;k<sharedResourceName.size()/4;k++){
	  t=getPdfTable(4,100,0f,0.0f,0.5f,border);
	  t.setWidths(w7);
	String j1="resName"+k;
	String j2="resDesc"+k;
	String j3="resType"+k;
	String j4="resId"+k;
	String resName=(String)sharedResourceName.get(j1);
	String resDesc=(String)sharedResourceName.get(j2);
	String resType=(String)sharedResourceName.get(j3);
	Long resId= (Long)sharedResourceName.get(j4);
	// resId must be present for every index. A missing entry fails on longValue().
	String owner=PMPUtils.getResourceOwner(resId.longValue());
	// Hashtable that holds the account names and types of the resource.
	Hashtable resourceDetails = PMPNotificationUtils.getSharedResAccDetails((Long)userIds.get(i),resId,request);
	
		String userString = " "+resName;
		userImgher = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
		Image bigBold = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
		Image bigBold0 = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
		Image bigBold1 = Image.getInstance(PDFThemeExt.SERVER_HOME+"/webapps/PassTrix/themes/passtrix/images/resource.gif");
		userImgher.scalePercent(90);
		 imageP= new Phrase();
		imageP.add(new Chunk(userImgher,0f,-3f));
		imageP.add(new Chunk(userString));
		// Blank cell with a white border, used as the indent column (width 10) in front of each
		// resource and account row.
		PdfPCell cc = new PdfPCell(new Phrase(""));
		cc.setBorderWidth(0.5f);
		cc.setBorder(Cell.LEFT | Cell.RIGHT | Cell.TOP | Cell.BOTTOM);
		cc.setBorderColor(white);
		t.addCell(cc);
				
		c = getPdfCell(imageP, titlebg, borderLight, 0.5f, 1);
		c.setVerticalAlignment(Cell.ALIGN_TOP);
		c.setColspan(3);
		t.addCell(c);
		
		t.addCell(cc);
		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owner"),contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		c = getPdfCell(new Phrase(":",contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		userString = owner;
		c = getPdfCell(new Phrase(userString,contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		t.addCell(cc);

		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"),contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		c = getPdfCell(new Phrase(":",contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		userString = resDesc;
		c = getPdfCell(new Phrase(userString,contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		
		t.addCell(cc);

		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.OS_Type"),contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		c = getPdfCell(new Phrase(":",contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		userString = resType;
		c = getPdfCell(new Phrase(userString,contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		doc.add(t);
		// Six columns: the indent cell followed by five headers. Every row added below must supply
		// six cells to stay aligned.
		t=getPdfTable(6,100,0f,3f,0.5f,border);
		int w9[] = {10,30,15,15,15,15};
		t.setWidths(w9);
		t.addCell(cc);
		//Owned Password,manage,modify,read.
		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Account_Name_0"),contentBoldText),titlebg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Owned_Password"),contentBoldText),titlebg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Manage"),contentBoldText),titlebg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Modify_Password"),contentBoldText),titlebg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);
		c = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Read_Password"),contentBoldText),titlebg,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);	
		
		doc.add(t);
	// Each shared account contributes two keys (accName and accType with its index), so size()/2
	// is the account count. For example, 6 entries means 3 accounts.
	for(int m=0;m<resourceDetails.size()/2;m++){
		t=getPdfTable(6,100,0f,3f,0.5f,border);
		int w11[] = {10,30,15,15,15,15};
		t.setWidths(w11);
		
		String key1 = "accName"+m;
		String key2 = "accType"+m;
		
		String  resAccName = (String)resourceDetails.get(key1);
		
		String  resAccType = (String)resourceDetails.get(key2);
		String read = I18N.getMsg("No");
		String modify = I18N.getMsg("No");
		String manage = I18N.getMsg("No");
		String own = I18N.getMsg("No");
		Font imageClassread=contentGreenMidText;
		Font imageClassmod=contentGreenMidText;
		Font imageClassman=contentGreenMidText;
		Font imageClassown=contentGreenMidText;
		// Maps the account's share type onto exactly one "Yes" column. Any type other than
		// readonly, readwrite or complete is shown as owned.
		if(resAccType.equals("readonly")){
			 read = I18N.getMsg("Yes");
			 modify = I18N.getMsg("No");
			 manage = I18N.getMsg("No");
			 own = I18N.getMsg("No");
		}
		else if(resAccType.equals("readwrite")){
			read = I18N.getMsg("No");
			 modify = I18N.getMsg("Yes");
			 manage = I18N.getMsg("No");
			 own = I18N.getMsg("No");
		}
		else if(resAccType.equals("complete")){
			read = I18N.getMsg("No");
			 modify = I18N.getMsg("No");
			 manage = I18N.getMsg("Yes");
			 own = I18N.getMsg("No");
		}
		else{
			read = I18N.getMsg("No");
			 modify = I18N.getMsg("No");
			 manage = I18N.getMsg("No");
			 own = I18N.getMsg("Yes");
		}
		// Super administrators always show Manage only, whatever share type the account reports.
		if(user_role){//Purely for Super Administrator.
			read = I18N.getMsg("No");
			 modify = I18N.getMsg("No");
			 manage = I18N.getMsg("Yes");
			 own = I18N.getMsg("No");
									
		}
		if(read.equals("No")){
			imageClassread=contentWarText;
		}
		if(modify.equals("No")){
			imageClassmod=contentWarText;
		}
		if(manage.equals("No")){
			imageClassman=contentWarText;
		}
		if(own.equals("No")){
			imageClassown=contentWarText;
		}
		
		// Cell order must follow the headers: indent, account name, Owned, Manage, Modify, Read.
		t.addCell(cc);
		c = getPdfCell(new Phrase(resAccName,contentMidText),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		t.addCell(c);

		c = getPdfCell(new Phrase(own,imageClassown),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		c.setPaddingLeft(35f);
		t.addCell(c);

		c = getPdfCell(new Phrase(manage,imageClassman),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		c.setPaddingLeft(35f);
		t.addCell(c);
		
		c = getPdfCell(new Phrase(modify,imageClassmod),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		c.setPaddingLeft(35f);
		t.addCell(c);
		
		c = getPdfCell(new Phrase(read,imageClassread),white,borderLight,0.5f,1);
		c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		c.setPaddingLeft(35f);
		t.addCell(c);
		
		doc.add(t);
		};
		addSpace(doc,100,Cell.ALIGN_CENTER,10f, 0,border);
		
}

			 t= getPdfTable(3,100,0f,0.2f,0.5f,border);
				userinfo=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Group_Access_Details_for"),headText),new Color(0xffffff),borderLight,0f,4);
			 	userinfo.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			 	userinfo.setColspan(3);
			 	userinfo.setPaddingBottom(20f);
			 	userinfo.setPaddingLeft(25f);
				t.addCell(userinfo);
				doc.add(t);
				 
				
					// The resource group view is filtered by this user's id. Super administrators
					// get a separate view.
					params="USERID="+userIds.get(i)+"&URI=pdf";
					 ViewRequest gogi = new ViewRequest(request,params);
					  ViewContext vc = null;
					  if(!user_role){
					  viewName = "UserResGrpSharedForPdf";
					  }
					  else{
						  viewName = "SuperUserResGrpSharedForPdf";
					  }
					  vc = PDFUtil.getViewCtx(gogi, viewName);
					  
					  vc.setViewModel(null);
					  
					  
					  PDFUtil.includeView(sc, vc, writeContext, doc, wr,theme, type,true);
				
			addSpace(doc,100,Cell.ALIGN_CENTER,1f, 0.5f,border);
			addSpace(doc,100,Cell.ALIGN_CENTER,20f,0,border);
			
		}

    }
    
	// User group reports always start on a new page after the per-user sections.
	doc.newPage();
	
	//User Group Reports
	//get user group ids.
	ArrayList userGrpIdArr = PMPNotificationUtils.getPmpUserGroupIds();
	
	// Without group ids the whole user group section, including its heading, is omitted.
	if(userGrpIdArr != null ){
		t= getPdfTable(3,100,0f,0.2f,0.5f,border);
		
		userinfo=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Group_Access_Details"),headText),new Color(0xffffff),borderLight,0f,4);
	 	userinfo.setVerticalAlignment(Cell.ALIGN_MIDDLE);
	 	userinfo.setColspan(3);
	 	userinfo.setPaddingBottom(20f);
		t.addCell(userinfo);
		doc.add(t);
		
		for(int i=0;i<userGrpIdArr.size();i++){
			t=getPdfTable(4,100,0f,0.2f,0.5f,border);
			int w17[] = {25,25,25,25};
			t.setWidths(w17);
		  
		  PdfPCell grpId = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Group_Name"),titleText),titlebg,borderLight,0.5f,1);
		  grpId.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  grpId.setPaddingBottom(5f);
		  t.addCell(grpId);
		  
		  grpId = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Description"),titleText),titlebg,borderLight,0.5f,1);
		  grpId.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  grpId.setPaddingBottom(5f);
		  t.addCell(grpId);
		  
		  grpId = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.User_Count"),titleText),titlebg,borderLight,0.5f,1);
		  grpId.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  grpId.setPaddingBottom(5f);
		  t.addCell(grpId);
		  
		  grpId = getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Date_Created"),titleText),titlebg,borderLight,0.5f,1);
		  grpId.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  grpId.setPaddingBottom(5f);
		  t.addCell(grpId);
		  
		  String createdTime = PMPNotificationUtils.getUserGrpCreatedTime((Long)userGrpIdArr.get(i));
		  
		  // The member lookup takes a list of group ids, so a one-element list is built for the
		  // current group.
		  ArrayList userGrpIdsArr1 = new ArrayList();
		  userGrpIdsArr1.add(userGrpIdArr.get(i));
		  ArrayList userGrpMem =  PMPNotificationUtils.getUserIdFrmUserGrpId(userGrpIdsArr1);
		  Hashtable userGrpDet = PMPNotificationUtils.getUserGroupDetails((Long)userGrpIdArr.get(i));
		  // Group details are read from the GRPNAME and GRPDESC keys.
		  c = getPdfCell(new Phrase((String)userGrpDet.get("GRPNAME"),contentMidText),graphbg,borderLight,0.5f,1);
		  c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  c.setPaddingTop(4f);
		  c.setPaddingBottom(7f);
		  t.addCell(c);
		  
		  c = getPdfCell(new Phrase((String)userGrpDet.get("GRPDESC"),contentMidText),graphbg,borderLight,0.5f,1);
		  c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  c.setPaddingBottom(5f);
		  t.addCell(c);
		  
		  // The user count is the number of member ids returned for this group.
		  String totalUsers = userGrpMem.size()+"";
		  c = getPdfCell(new Phrase(totalUsers,contentMidText),graphbg,borderLight,0.5f,1);
		  c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  c.setPaddingBottom(5f);
		  t.addCell(c);
		  
		  c = getPdfCell(new Phrase(createdTime,contentMidText),graphbg,borderLight,0.5f,1);
		  c.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		  c.setPaddingBottom(5f);
		  t.addCell(c);
		  
		  doc.add(t);
		  // users  report in a group.
			 t= getPdfTable(3,100,0f,0.2f,0.5f,border);
				userinfo=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Users_present_in_the_group"),headText),new Color(0xffffff),borderLight,0f,4);
			 	userinfo.setVerticalAlignment(Cell.ALIGN_MIDDLE);
			 	userinfo.setColspan(3);
			 	userinfo.setPaddingBottom(20f);
			 	userinfo.setPaddingLeft(25f);
				t.addCell(userinfo);
				doc.add(t);
			
				
				// The same USERGRPID parameters are reused for the member list and the resource
				// group list views.
				params="USERGRPID="+userGrpIdArr.get(i)+"&URI=pdf";
				 viewRequest = new ViewRequest(request,params);
				  viewCtx = null;
				  viewName = "UserGroupMemberListForPdf";
				  viewCtx = PDFUtil.getViewCtx(viewRequest, viewName);
				  viewCtx.setViewModel(null);
				  
				  
				  PDFUtil.includeView(sc, viewCtx, writeContext, doc, wr,theme, type,true);
		 t= getPdfTable(3,100,0f,0.2f,0.5f,border);
			userinfo=getPdfCell(new Phrase(I18N.getMsg("java.ReportUtil.Resource_Group_Access_Details_for_0"),headText),new Color(0xffffff),borderLight,0f,4);
		 	userinfo.setVerticalAlignment(Cell.ALIGN_MIDDLE);
		 	userinfo.setColspan(3);
		 	userinfo.setPaddingBottom(20f);
		 	userinfo.setPaddingTop(20f);
		 	userinfo.setPaddingLeft(25f);
			t.addCell(userinfo);
			doc.add(t);
			 //UsrGrpResGrpList
			
			 viewRequest = new ViewRequest(request,params);
			  viewCtx = null;
			  viewName = "UsrGrpResGrpListForPdf";
			  viewCtx = PDFUtil.getViewCtx(viewRequest, viewName);
			  viewCtx.setViewModel(null);
			 	
			  
			  PDFUtil.includeView(sc, viewCtx, writeContext, doc, wr,theme, type,true);
			  addSpace(doc,100,Cell.ALIGN_CENTER,1f, 0.5f,border);
			  addSpace(doc,100,Cell.ALIGN_CENTER,20f,0,border);
		  
		}//for
		
		
		
	}//if

// The report is already in doc. This Chunk is only the return value.
return new Chunk("\n");
}
}

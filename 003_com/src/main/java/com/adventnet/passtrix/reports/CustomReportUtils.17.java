package com.adventnet.passtrix.reports;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

// Renders the HTML table of custom query reports matching a search string, and reads a report's
// select columns through a join query. The members below are declared elsewhere in the class and
// are used here:
//   public static String getReportSubModuleName(Long subModId) throws Exception
//   public static boolean isQueryReportDisabledForUser(Long userId)
//   public static ArrayList getsubmodid(Long modid)
//   public static Long getmoduleId(String moduleName)
//   public static String getmoduleId(long submoduleId)
//   public static boolean isFavReport(long crViewId, long userId)
//   public static Hashtable getReportNameBasedOnSearch(String searchString, Long subModId)
public class CustomReportUtils
{
  public static Logger logger = Logger.getLogger(CustomReportUtils.class.getName());
  /**
   * Builds the report table HTML for reports under every "Query Report" submodule that match
   * searchValue. It always starts with the header row, followed by either the matched rows or a
   * "No Reports Found" table.
   */
  public static String getSearchString(String searchValue, boolean isListView, long userId)throws Exception
  {
	  // The backslash replace runs last, so it also doubles the backslashes just added before *
	  // and ?: "a*b" becomes "a\\*b". The highlight loop below searches for this escaped text.
	  searchValue = searchValue.replaceAll("\\*","\\\\*");
	  searchValue = searchValue.replaceAll("\\?","\\\\?");
	  searchValue = searchValue.replaceAll("\\\\","\\\\\\\\");
	  String value = "";
	  boolean isQueryReport = true;
	  // Starts at -1 so the first shown row gets 0 and the evenRow class. It is never reset, so
	  // row striping continues across submodules.
	  int totalCount = -1;
	  String tdClass = "";
	  final String csspath = "/themes/passtrix";
	  final String loginUserName = AuthUtil.getUserCredential().getLoginName();
	  Hashtable customReportDetails = null;
	  boolean isQueryReportDisabled = isQueryReportDisabledForUser(userId);
	  String header = "<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"tableComponent\"><tr><th class=\"tableHeader\">&nbsp;&nbsp;&nbsp;"+I18N.getMsg("jsp.reports.customReports.Report_Name")+"</th><th class=\"tableHeader\">"+I18N.getMsg("java.UserReport.SubModuleName")+"</th><th class=\"tableHeader\">"+I18N.getMsg("java.ReportUtil.Owner")+"</th><th class=\"tableHeader\">"+I18N.getMsg("java.CustomReportUtils.Report_Actions")+"</th></tr>";
	  Long moduleid = 0L;
	  ArrayList submodids = new ArrayList();
	  int startIndex = 0;
	  int index = 0;
	  String subString = "";
	  String replacedReportName = "";
	  String submodname = "";
	  moduleid = getmoduleId("Query Report");
	  submodids=getsubmodid(moduleid);
	  for(int k =0;k<submodids.size();k++)
	  {
		  Long subModuleId = Long.parseLong(submodids.get(k).toString(),10);
		  customReportDetails = getReportNameBasedOnSearch(searchValue, subModuleId);
		  submodname = getReportSubModuleName(subModuleId);
		  int customReportSize = 0;
		  if(customReportDetails != null)
		  {
			// Each report takes eight "_n" keys (view name, report name, submodule id, view id,
			// description, report type, privacy, owner), so 16 entries mean two reports.
			customReportSize = customReportDetails.size()/8;
		  }
		  if(customReportSize != 0)
		  {
	
		  
		  // Key suffixes restart at 0 for each submodule's table.
		  int count = 0;
		  for(int i = 0 ; i < customReportSize; i++)
		  {		
			  final String viewName = (String) customReportDetails.get("CRVIEWNAME_"+count);
			  final String reportName =(String)customReportDetails.get("CRREPORTNAME_"+count);
			  final long subModId = (Long) customReportDetails.get("CRSUBMODULEID_"+count);
			  final long crViewId = (Long) customReportDetails.get("CRVIEWID_"+count);
			  final String reportDesc = (String) customReportDetails.get("CRDESC_"+count);
			  final String result =viewName + "," + crViewId;
			  final String subModName = getReportSubModuleName(subModId);
			  final String escapedReportName = ClientUtil.escapeChars(reportName, "'");
			  Long reporttype = (Long) customReportDetails.get("REPORTTYPE_"+count);
			  String escapedSubModName = ClientUtil.escapeChars(subModName, "'");
			  int privacy=0;
			  // A missing privacy leaves 0, which the visibility check below never shows.
			  if(customReportDetails.get("PRIVACY_"+count)!=null)
			  {
				 privacy = (Integer) customReportDetails.get("PRIVACY_"+count);
			  }
			  String owner = (String) customReportDetails.get("OWNER_"+count);
			  // Privacy 1 rows are shown to everyone. Privacy 2 rows are shown only when the owner
			  // matches the login name, ignoring case.
			  if(privacy==1 || (privacy == 2 && owner.equalsIgnoreCase(loginUserName))){
			totalCount ++;
		    tdClass = ( totalCount % 2 == 0 ) ? "class=\"evenRow\"" : "class=\"oddRow\"" ;
		    value = value + "<tr><td "+tdClass+">";
			if(isFavReport(crViewId, userId))	
	  		{
				value = value+"<span id=\"fav_report_"+crViewId+"\" > <img src=\"" + csspath + "/images/favourite_pwd.gif\" onclick=\"setFavouriteReport("+crViewId+","+subModId+",false);\" title=\"Favourite Report\"></span>&nbsp;&nbsp;&nbsp;";
	  		}else{
	  			value = value+"<span id=\"fav_report_"+crViewId+"\""+" > <img src=\"" + csspath + "/images/unfavourite_pwd.gif\" onclick=\"setFavouriteReport("+crViewId+","+subModId+",true);\" title=\"Favourite Report\"></span>&nbsp;&nbsp;&nbsp;";
	  		}
			
			// highlight every occurrence of the search text in the report name
			replacedReportName = "";
			startIndex = 0;
			// The length check keeps the loop from spinning, since an empty needle would match at
			// startIndex forever. Matching ignores case, but the highlighted text is cut from
			// reportName, so its original case is kept.
			while (searchValue.length() > 0 && (reportName.toLowerCase().indexOf(searchValue.toLowerCase(),startIndex)) >= 0)
			{
			   	index = reportName.toLowerCase().indexOf(searchValue.toLowerCase(),startIndex);
			   	subString = reportName.substring(index,index + searchValue.length());
				subString = "<font color=\"#E66B11\">"+IAMEncoder.encodeHTMLAttribute(subString)+"</font>";
				// Plain and matched pieces are encoded one at a time so the added font tags stay
				// as markup.
				replacedReportName = replacedReportName + IAMEncoder.encodeHTMLAttribute(reportName.substring(startIndex,index)) + subString;
				startIndex = index + searchValue.length();
			}
			replacedReportName = replacedReportName + IAMEncoder.encodeHTMLAttribute(reportName.substring(startIndex));
			// String.valueOf turns a null description into the text "null".
			value = value + "<span onMouseOver=\"Tip('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(String.valueOf(reportDesc)))+"',WIDTH,350);\" onMouseOut=\"UnTip()\" ><a href=\"javascript:;\" onClick=\"centrePopup('/JasperQueryReportIndex.cc?VIEWNAME="+IAMEncoder.encodeJavaScript(result)+"&SUBMODULENAME="+IAMEncoder.encodeJavaScript(subModName)+"&REPORTNAME="+IAMEncoder.encodeJavaScript(reportName)+"','JasperCustomReport',950,650,'yes',1);\">"+replacedReportName+"</a></span></td>";
			value = value + "<td "+tdClass+">"+IAMEncoder.encodeHTMLAttribute(subModName)+"</td>";
			value = value + "<td "+tdClass+">"+IAMEncoder.encodeHTMLAttribute(owner)+"</td>";
				
			value = value + "<td "+tdClass+">";
			// When query reports are disabled for the user, the privacy and edit icons are left
			// out. The schedule and delete links are still written.
			if(!isQueryReportDisabled)
			{
				if(privacy==1 && owner.equalsIgnoreCase(loginUserName))
				{
				value = value+"<span onMouseOver=\"Tip('"+I18N.getMsg("java.UserReportTransformer.Change_Report_Privacy")+"',WIDTH,150);\" onMouseOut=\"UnTip()\"><a href=\"javascript:;\" onclick=\"javascript:centreMiniDialog('/privacyChange.cc?VIEWNAME="+IAMEncoder.encodeJavaScript(result)+"','title=Change Privacy','300');\"><img src=\"" + csspath + "/images/view-report.png\" border=0 title=\"Edit\"></a></span>&nbsp;&nbsp;&nbsp;";
				}
				else if(privacy==2 && owner.equalsIgnoreCase(loginUserName))
				{
					
					value = value+"<span onMouseOver=\"Tip('"+I18N.getMsg("java.UserReportTransformer.Change_Report_Privacy")+"',WIDTH,150);\" onMouseOut=\"UnTip()\"><a href=\"javascript:;\" onclick=\"javascript:centreMiniDialog('/privacyChange.cc?VIEWNAME="+IAMEncoder.encodeJavaScript(result)+"','title=Change Privacy','300');\"><img src=\"" + csspath + "/images/pri-report.png\" border=0 title=\"Edit\"></a></span>&nbsp;&nbsp;&nbsp;";
				}
				else if(privacy==1)
				{
					value = value+"<span onMouseOver=\"Tip('"+I18N.getMsg("java.UserReportTransformer.Only_owner_can_change_privacy")+"',WIDTH,250);\" onMouseOut=\"UnTip()\"><a href=\"javascript:;\" ><img src=\"" + csspath + "/images/view-report-disable.png\" border=0 title=\"Edit\"></a></span>&nbsp;&nbsp;&nbsp;";
				}
				else
				{
					value = value+"<span onMouseOver=\"Tip('"+I18N.getMsg("java.UserReportTransformer.Only_owner_can_change_privacy")+"',WIDTH,250);\" onMouseOut=\"UnTip()\" ><img src=\"" + csspath + "/images/pri-report.png\" border=0 title=\"Edit\"></span>&nbsp;&nbsp;&nbsp;";
				}
			}
			value = value + "<span><a href=\"";
			String value1="";
			if(PMPNotificationUtils.isReportScheduleAvailable("CR_"+crViewId,true))
			{
				String schTime=PMPNotificationUtils.getReportCurrentScheduleTime("CR_"+crViewId);
				// The schedule time comes wrapped in green font tags. They are removed here
				// because the time goes into a title attribute.
				schTime=schTime.replaceAll("<font color=\"green\">","");
				schTime=schTime.replaceAll("</font>","");
				// On a slave server the link calls showSlaveMessage instead of opening the
				// schedule dialog.
				value1 = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\""		:"javascript:onClick=centreDialog('/ScheduleCustomReport.cc?CRVIEWID="+crViewId+"&subModuleName="+IAMEncoder.encodeHTMLAttribute(escapedSubModName)+"&SUBMODULE_ID="+subModId+"&ISQUERYREPORT="+isQueryReport+"&currentSubMod="+subModId+"','title="+I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report")+"',700);\"><img src=\"" + csspath + "/images/scheduled_enabled.gif\" border=0 title=\""+I18N.getMsg("java.PasswordRotationUtil.Next_schedule_at")+schTime+"\"></a></span>&nbsp;&nbsp;";	
			}
			else
			{
				value1 = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\""		:"javascript:onClick=centreDialog('/ScheduleCustomReport.cc?CRVIEWID="+crViewId+"&subModuleName="+IAMEncoder.encodeHTMLAttribute(escapedSubModName)+"&SUBMODULE_ID="+subModId+"&ISQUERYREPORT="+isQueryReport+"&currentSubMod="+subModId+"','title="+I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report")+"',700);\"><img src=\"" + csspath + "/images/scheduled_disabled.gif\" border=0 title=\""+I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report")+"\"></a></span>&nbsp;&nbsp;";	
			}
			value = value + value1;
			if(!isQueryReportDisabled)
			{
				value = value + "<span><a href=\"";
				value1 = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\""		:"javascript:centreDialog('/EditMainQueryreport.cc?CRVIEWID="+crViewId+"','title=Edit Report',700);\"><img src=\"" + csspath + "/images/edit_small_ico.gif\" border=0 title=\""+I18N.getMsg("Edit")+"\"></a></span>&nbsp;&nbsp;&nbsp;";
				value = value + value1;
			}
			value = value + "<span><a href=\"";
			value1 = ClientUtil.isSlave() ? "javascript:showSlaveMessage()\""			:"javascript:onClick=deleteQueryReport('"+crViewId+"','"+IAMEncoder.encodeHTMLAttribute(escapedReportName)+"','"+subModId+"');\"><img src=\"" + csspath + "/images/delete_small_ico.gif\"/></a></span>";
			value = value + value1;
			value = value + "</td></tr>";
			  }
			  count++;
			
		   } 
        }
		     
      }
	  // value still refers to the initial "" literal only when no row was appended, since every
	  // append builds a new String.
	  if(value == "")
		{
			value = header + "</table><table class=\"table\" cellspacing=\"0px\" cellpadding=\"0px\" width=\"100%\" align=\"center\"><tbody><tr><td class=\"emptyRowMsg\"><span>No Reports Found</span></td></tr></tbody></table>";
		}
		else
		{
			value= header+value+ "</table>";
		}
	    return value;
	}
	/**
	 * Rewrites a "select * ..." SQL string into one that lists the column aliases configured for
	 * it, each in double quotes. Returns null if the lookup throws or no configuration row matches
	 * sqlString.
	 */
	public static String replaceWithSelectColumns(String sqlString) throws DataAccessException
	{
		Join join = null;
	    SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("ACColumnConfiguration"));
	    Column column = new Column("ACColumnConfiguration","*");
	    queryImpl.addSelectColumn(column);
		
		column = new Column("ACColumnConfigurationList","*");
	    queryImpl.addSelectColumn(column);
		
		column = new Column("CustomViewConfiguration","*");
	    queryImpl.addSelectColumn(column);
		
		column = new Column("ACSQLString","*");
	    queryImpl.addSelectColumn(column);
		
		join = new Join("ACColumnConfiguration","ACColumnConfigurationList",new String[] {"CONFIGNAME"},new String[] {"NAME_NO"},2);
		queryImpl.addJoin(join);
		
		join = new Join("ACColumnConfigurationList","CustomViewConfiguration",new String[] {"NAME"},new String[] {"CVNAME"},2);
		queryImpl.addJoin(join);
		
		join = new Join("CustomViewConfiguration","ACSQLString",new String[] {"QUERYID"},new String[] {"QUERYID"},2);
		queryImpl.addJoin(join);
		
	    Criteria criteria = new Criteria(new Column("ACSQLString","SQL"),sqlString,0);
	    queryImpl.setCriteria(criteria);

		Column col1 = new Column("ACColumnConfiguration", "CONFIGNAME");
		// Ascending CONFIGNAME keeps the rows of one configuration together. The loop below relies
		// on this when it stops at the first different name.
		SortColumn sc = new SortColumn(col1,true);
	    queryImpl.addSortColumn(sc);

	    DataObject obj = null;
		try
		{
		   obj = PersistenceHandler.persistence.get(queryImpl);
		
		}
		catch (Exception e)
		{
		   logger.log(Level.WARNING,"Exception from replaceWithSelectColumns",e);
		   e.printStackTrace();
		   return null;
		}
		// dataobject will be parsed here
		Iterator it = obj.getRows("ACColumnConfiguration");
		Row rw =null;
		
		if(it.hasNext())
		{
			// Everything after the first '*' is kept: "select * from T" with aliases A and B gives
			// select "A","B" from T. Without a '*', indexOf gives -1 and the whole original string
			// follows the aliases.
			int ii = sqlString.indexOf('*');
			String subQuery=sqlString.substring(ii+1,sqlString.length());
			sqlString = "select ";
			int i = 0;
			Long configName = null;
			while(it.hasNext())
			{
				rw = (Row)it.next();
				// Only the first CONFIGNAME's aliases are used. The first row with another name
				// ends the loop.
				if(i!=0 && configName.equals((Long)rw.get("CONFIGNAME")))
					sqlString = sqlString +","+"\""+rw.get("COLUMNALIAS")+"\"";
				else if(i==0)
				{
					configName = (Long)rw.get("CONFIGNAME");
					sqlString = sqlString+"\""+rw.get("COLUMNALIAS")+"\"";
				}else{
					break;
				}
				i++;
			}
			sqlString =sqlString +subQuery;
			return sqlString;
		}
		return null;
		
	}
	

  }

package com.adventnet.passtrix.reports;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CustomReportUtils {

    public static Logger logger = Logger.getLogger(com.adventnet.passtrix.reports.CustomReportUtils.class.getName());
    public static Hashtable queryReport;

    /**strips trailing semicolons and replaces the placeholders and decrypt columns in the query**/
    public static String queryReportQueryChange(String stringQuery) {
    	try{
				while(stringQuery.endsWith(";")){
					stringQuery = stringQuery.substring(0,stringQuery.length()-1);
				}
				stringQuery = stringQuery.replaceAll("(?i)order\\s+by","ORDER BY");
				if(MSPUtil.isMSPEnabled){
					stringQuery = qrCheckforMspCriteriaTable(stringQuery);

				}	
				stringQuery = stringQuery.replaceAll("%GREATERTHAN%",">");
				stringQuery = stringQuery.replaceAll("%LESSTHAN%","<");
				stringQuery = stringQuery.replaceAll("%LESSTHANEQUAL%","<=");
				stringQuery = stringQuery.replaceAll("%GREATERTHANEQUAL%",">=");
				stringQuery = stringQuery.replaceAll("","");

				if(stringQuery.indexOf("decrypt(") >= 0) {
					stringQuery = replaceDecryptColumn(stringQuery);
				}
                if (PersistenceHandler.isPGSQL) {
                    stringQuery = stringQuery.replaceAll("%USERAUDITRESNAME%","decryptschar(Ptrx_UserAudit.RESOURCENAME,'%KEY%')");
                    stringQuery = stringQuery.replaceAll("%USERAUDITACCNAME%","decryptschar(Ptrx_UserAudit.LOGINNAME,'%KEY%')");
                }
                else if (PersistenceHandler.isMSSQL) {
                    stringQuery = stringQuery.replaceAll("%USERAUDITRESNAME%", "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('%KEY%'),NULL,Ptrx_UserAudit.RESOURCENAME)) AS NVARCHAR(4000))");
                    stringQuery = stringQuery.replaceAll("%USERAUDITACCNAME%", "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('%KEY%'),NULL,Ptrx_UserAudit.LOGINNAME)) AS NVARCHAR(4000))");
                } else {
                    stringQuery = stringQuery.replaceAll("%USERAUDITRESNAME%","cast(AES_DECRYPT(Ptrx_UserAudit.RESOURCENAME,'%KEY%') as char)");
                    stringQuery = stringQuery.replaceAll("%USERAUDITACCNAME%","cast(AES_DECRYPT(Ptrx_UserAudit.LOGINNAME,'%KEY%') as char)");
                }
				stringQuery = stringQuery.replaceAll("'%KEY%'","'"+ PMPUtils.getEnterpriseInfo()+"'");
				if(stringQuery.contains(new String("ptrx_useraudit"))){
					stringQuery = stringQuery.replaceAll("(?i)ptrx_useraudit", MSPUtil.getAuditTableName());
					}
    	}
		catch (Exception ee) { 
			logger.log(Level.WARNING, "Exception from queryReportQueryChange", ee);
		}
		return stringQuery;
    }

    private static String replaceDecryptColumn(String query) {
        int index = 0;
        int index1 = 0;
        int index2 = 0;
        int index3 = 0;
        String subString2 = "";
        String replace = "";
        while (index1 >= 0) {
            index1 = query.indexOf("decrypt(", index);
            index2 = query.indexOf("(", index1);
            if (index1 >= 0) {
                index3 = query.indexOf(")", index2);
                if (index3 > 0) {
                    String tableName = query.substring(index2 + 1, index3);
                    String subString1 = query.substring(0, index1);
                    subString2 = query.substring(index3 + 1, query.length());
                    if (PersistenceHandler.isPGSQL) {
                        replace = "decryptschar(" + tableName + ",'%KEY%') ";
                    } else if (PersistenceHandler.isMSSQL) {
                        replace = "CAST(convert(NVARCHAR(4000),decryptbykeyautocert(cert_id('%KEY%'),NULL," + tableName + ")) AS NVARCHAR(4000))";
                    } else {
                        replace = "cast(AES_DECRYPT(" + tableName + ",'%KEY%') as char) ";
                    }
                    query = subString1 + replace + subString2;
                    index = index1 + replace.length();
                } else {
                    index = index + 10;
                }
            }
        }
        return query;
    }
	/**Stores the query report view: the 'ACSQLString', custom view, view configuration and view detail rows,
	and audits the report when it is saved**/
	public static void queryReportStoreMCViewDetails(DataObject queryDO,CustomReportDetails crd,boolean saveView,boolean isAddAudited,boolean isI18N, boolean isSystem) {
		String stringQuery;
		String sqlQuery;
		Long crViewId=null;
		String loginUser;
		String reportName;
		String ipAddress,createdBy;
		String sortColmun="QUERYREPORT";
		queryReport=new Hashtable();
		try{
				Row selectQueryRow = null;
				if(queryDO!=null){
					selectQueryRow = queryDO.getRow("SelectQuery");	
				}
			    DataObject dobj=PersistenceHandler.getNewDO();
				stringQuery = crd.query;
				
				while(stringQuery.endsWith(";")){
					stringQuery = stringQuery.substring(0,stringQuery.length()-1);
				}

				boolean isQueryValid=checkQuery(stringQuery,crd.getUserName(),crd.getIpAddress());
				if(isQueryValid==false)
					return;
				sqlQuery = stringQuery;
				stringQuery = queryReportQueryChange(stringQuery);
				Row acSqlStringRow=new Row("ACSQLString");
				acSqlStringRow.set("QUERYID",selectQueryRow.get("QUERYID"));
				//the unchanged query is stored; for MSSQL it is replaced below by the generated query
				acSqlStringRow.set("SQL",sqlQuery);
				dobj.addRow(acSqlStringRow);

					Row customViewRow = addCustomViewRow(crd,selectQueryRow,"resourceview"); //No I18N
					dobj.addRow(customViewRow);
				
				
				Row viewConfigurationRow = addViewConfigurationRow(crd, "resourceview"); //No I18N
				dobj.addRow(viewConfigurationRow);
				logger.log(Level.FINEST,"Query is added in viewConfigurationRow");

				Row acColumnConfigurationListRow = qrAddAcColumnConfigurationListRow(customViewRow);
				dobj.addRow(acColumnConfigurationListRow);
				logger.log(Level.FINEST,"Query is added in AcColumnConfigurationListRow");

			    Row acTableViewConfigRow=addACTableViewConfigRow(viewConfigurationRow,customViewRow,acColumnConfigurationListRow,sortColmun);
				dobj.addRow(acTableViewConfigRow);
									
				Row webViewConfigRow = queryReportAddWebViewConfig(viewConfigurationRow);					
				dobj.addRow(webViewConfigRow);
				

                String i = dynamicdisplaycolumns(acColumnConfigurationListRow.get("NAME_NO"), sqlQuery, stringQuery, dobj, "resourceview", isSystem);
				
				if(i == null) {
					return;
				}
				else if(PersistenceHandler.isMSSQL) {
					acSqlStringRow.set("SQL",i);
				}


				createdBy = null;
				if(!isSystem) {
					createdBy = AuthUtil.getUserCredential().getLoginName();
				}
				if(createdBy == null || createdBy.equals("null"))
					createdBy = "System";
				Row crViewDetailsRow = addQRViewDetailsRow(crd, selectQueryRow, viewConfigurationRow, saveView, createdBy);
				dobj.addRow(crViewDetailsRow);
					if(queryReport.get("QUERYERROR") != null){
						return;
					}
				try{
					PersistenceHandler.persistence.update(dobj);
				}catch(Exception e){
					e.printStackTrace();
				}
				crViewId=getCRViewID(crd.getCustomViewName());	
			if(saveView){
						reportName=crd.getReportName();
						loginUser= crd.getUserName();
						ipAddress 		=crd.getIpAddress();
						if(isAddAudited && !crd.crMigration){
							if(isI18N){
							PersistenceHandler.resourceAudit(I18N.getMsg("java.CustomReportUtils.QueryReportName",new Object[]{reportName}),I18NUtil.getMsg("java.AddAccountAction.NA"),createdBy,ipAddress, AuditConstants.queryReportCreated,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.CustomReportUtils.QueryReportAdded", new String[]{reportName}));
							}
							else{
								Row audit = new Row(MSPUtil.getAuditTableName());
				        		audit.set("RESOURCENAME",getI18nMsg(false,"java.CustomReportUtils.QueryReportName",reportName));
				        		audit.set("LOGINNAME",getI18nMsg(false,"java.AddAccountAction.NA",null));
				        		audit.set("USERNAME","N/A");
				        		audit.set("LUSER",loginUser);
				        		audit.set("OPERATEDBY",createdBy);
				        		audit.set("LASTACCESSEDTIME", new Timestamp(new Long(System.currentTimeMillis()).longValue()));
				        		audit.set("IPADDRESS",ipAddress);
				        		audit.set("OPERATIONTYPE",getI18nMsg(false,"java.AuditConstants.Query_Report_Created",null));
				        		audit.set("REASON",getI18nMsg(false,"java.CustomReportUtils.QueryReportAdded",reportName));
				        		audit.set("HELPDESKREQUESTID","");
				        		audit.set("NAME","N/A");
				        		audit.set("OSTYPE",PersistenceHandler.getOSType(getI18nMsg(false,"java.CustomReportUtils.QueryReportName",reportName)));
				        		audit.set("RESOURCEID", new Long(0L));
				        		audit.set("ACCOUNTID", new Long(0L));
				        		audit.set("CLIENTTYPE", 1);
				        		DataObject audit1 = PersistenceHandler.getNewDO();
				                audit1.addRow(audit);
								PersistenceHandler.persistence.update(audit1);
								
							}
						}
				}
					queryReport.put("CRVIEWID",crViewId.toString());

		}	
		catch(Exception e){
			logger.log(Level.WARNING, "Exception from QueryReportStoreMCViewDetails ", e);
		}
		
	}
	public static Row addQRViewDetailsRow(CustomReportDetails crd, Row selectQueryRow, Row viewConfigurationRow, boolean saveView, String createdBy) throws Exception {
		String subModuleName = crd.groupname;
		Long subModuleId;
		Row crViewDetailsRow = new Row("Ptrx_CRViewCreated");
		crViewDetailsRow.set("QUERYID", selectQueryRow.get("QUERYID"));
		crViewDetailsRow.set("VIEWID", viewConfigurationRow.get("VIEWNAME_NO"));  //No I18N
		crViewDetailsRow.set("CRREPORTNAME", crd.reportName); //No I18N		
		crViewDetailsRow.set("CRVIEWNAME", viewConfigurationRow.get("VIEWNAME")); //No I18N
		subModuleId = getCRSubModuleID(subModuleName);
        if(subModuleId != null) {
            crViewDetailsRow.set("SUBMODULE_ID", subModuleId);
        } else {
            subModuleName= crd.newgrpname;
            subModuleId = getCRSubModuleID(subModuleName);
            crViewDetailsRow.set("SUBMODULE_ID", subModuleId);
        }
		queryReport.put("SUBMODID", subModuleId.toString());
		crViewDetailsRow.set("DESCRIPTION", crd.description); //No I18N
		crViewDetailsRow.set("CRDATETYPE", "nul"); //No I18N
		crViewDetailsRow.set("CRCRITERIA", "nul"); //No I18N																						
		crViewDetailsRow.set("CREATEDBY", createdBy); //No I18N
		crViewDetailsRow.set("ISCRSAVED",saveView);	
		crViewDetailsRow.set("REPORTTYPE",2);
		crViewDetailsRow.set("PRIVACY",crd.privacy);	
		return crViewDetailsRow;
	}

	public static Row queryReportAddWebViewConfig(Row viewConfigurationRow) throws Exception {
		Row webViewConfigRow = new Row("WebViewConfig");
		webViewConfigRow.set("VIEWNAME",viewConfigurationRow.get("VIEWNAME_NO")); //No I18N
		webViewConfigRow.set("VIEWCONTROLLER","com.adventnet.passtrix.client.controller.QueryReportController"); //No I18N
		return webViewConfigRow;
		
	}
	public static boolean updatesubmodtable(String newgrpname,String ipAddress){

		try{
							Long subModId = getCRSubModuleID(newgrpname);
							String modName="";
							if(subModId != null){
								modName=getmoduleId(subModId.longValue());
							}
							if(subModId != null && modName.equals("Query Report")){
								return  false;
							}
							else{
								DataObject dobj=PersistenceHandler.getNewDO();
								Row r=new Row("Ptrx_CRSubModule");
								Long moduleid = getmoduleId("Query Report");
								r.set("MODULE_ID",moduleid);
								r.set("SUBMODULE_NAME",newgrpname);
								dobj.addRow(r);
								PersistenceHandler.persistence.update(dobj);	

								SelectQueryImpl sque = new SelectQueryImpl(new Table("Ptrx_CRSubModule"));// to retrieve the sub module rows with the new category name
								Column c2 = new Column("Ptrx_CRSubModule","*");
								sque.addSelectColumn(c2);
								Criteria c1 = new Criteria( new Column("Ptrx_CRSubModule", "SUBMODULE_NAME"), newgrpname, 0);//No I18N
								sque.setCriteria(c1);
								DataObject obj = null;
								obj = PersistenceHandler.persistence.get(sque);
								Iterator it = obj.getRows("Ptrx_CRSubModule");
								Row rw = null;
								while(it.hasNext()) {
									rw =(Row) it.next();
									if(subModId == null || !subModId.equals((Long)rw.get("SUBMODULE_ID"))){
										break;
									}
								}
												
                                dobj = PersistenceHandler.getNewDO();
								Row viewConfigurationRow = new Row("ViewConfiguration");
								viewConfigurationRow.set("VIEWNAME","QueryReportLV_"+rw.get("SUBMODULE_ID")); //No I18N
								viewConfigurationRow.set("COMPONENTNAME",getDDValues("UIComponent","NAME","NAME_NO","ACSQLTable"));//No I18N
								viewConfigurationRow.set("TITLE","Query Report View");
								viewConfigurationRow.set("DESCRIPTION","Query Report");
								viewConfigurationRow.set("ROLENAME","CustomReport");	
								viewConfigurationRow.set("CUSTOMIZETYPE","PERSONALIZE");
								dobj.addRow(viewConfigurationRow);

								Row webViewConfigRow = new Row("WebViewConfig");
								webViewConfigRow.set("VIEWNAME",viewConfigurationRow.get("VIEWNAME_NO")); //No I18N
								webViewConfigRow.set("VIEWCONTROLLER","com.adventnet.passtrix.client.controller.QueryReportController"); //No I18N
								dobj.addRow(webViewConfigRow);
						
								Row acTableViewConfigRow = new Row("ACTableViewConfig");						
								acTableViewConfigRow.set("NAME",viewConfigurationRow.get("VIEWNAME_NO"));						

								sque = new SelectQueryImpl(new Table("CustomViewConfiguration"));// to retrieve the category based custom view
								c2 = new Column("CustomViewConfiguration","*");
								sque.addSelectColumn(c2);
								c1 = new Criteria( new Column("CustomViewConfiguration", "CVNAME"), "QueryReportCategoryBasedView", 0);//No I18N
								sque.setCriteria(c1);
								obj = null;
								obj = PersistenceHandler.persistence.get(sque);
								it = obj.getRows("CustomViewConfiguration");
								rw = null;
								while(it.hasNext()) {
									rw = (Row) it.next();
									break;
								}
									
								acTableViewConfigRow.set("CVNAME",(Long)rw.get("CVID"));
			
								sque = new SelectQueryImpl(new Table("ACColumnConfigurationList"));// to retrieve the category based column configuration list
								c2 = new Column("ACColumnConfigurationList","*");
								sque.addSelectColumn(c2);
								c1 = new Criteria( new Column("ACColumnConfigurationList", "NAME"), "QueryReportCategoryBasedView", 0);//No I18N
								sque.setCriteria(c1);
								obj = PersistenceHandler.persistence.get(sque);
								it = obj.getRows("ACColumnConfigurationList");
								while(it.hasNext()) {
									rw = null;
			                        rw = (Row) it.next();
			                        break;
			                    }    
									
								acTableViewConfigRow.set("NAVIGATIONCONFIG",new Integer(8));
								acTableViewConfigRow.set("COLUMNCONFIGLIST",(Long)rw.get("NAME_NO"));
								acTableViewConfigRow.set("EMPTY_TABLE_MESSAGE", I18N.getMsg("pmp.vct.emp.No_Records_Found", new Object[0]));
								acTableViewConfigRow.set("PAGELENGTH",new Integer(25));	
								acTableViewConfigRow.set("SORTORDER","ASC");//no  I18N
								acTableViewConfigRow.set("SORTCOLUMN",("CRREPORTNAME")); //No  I18N
								acTableViewConfigRow.set("ENABLEROWHOVER",Boolean.TRUE);		
								dobj.addRow(acTableViewConfigRow);

								Row tempViewParamRow = new Row("TemplateViewParams");
								tempViewParamRow.set("VIEWNAME",viewConfigurationRow.get("VIEWNAME_NO")); //No I18N
								tempViewParamRow.set("PARAMNAME","SUBMODID"); //No I18N
								tempViewParamRow.set("MANDATORY",Boolean.TRUE);
								dobj.addRow(tempViewParamRow);
								try{
									PersistenceHandler.persistence.update(dobj);
									String loginUser=AuthUtil.getUserCredential().getLoginName();
									PersistenceHandler.resourceAudit(newgrpname,I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser,ipAddress,AuditConstants.reportCategoryAdded,I18NUtil.getMsg("java.customReportUtils.reportCategoryAdded",new String[]{newgrpname}));
								}catch(Exception e){
								logger.log(Level.SEVERE, "Exception from updatesubmodtable ", e);
								return false;
								}
								return true;
							}					
					
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception from updatesubmodtable ", e);
			return false;
		}
	}
	
	public static ArrayList  getsubmodenames(){
		ArrayList<String> al=new ArrayList<String>();
		try{
			Table table1 = new Table("Ptrx_CRSubModule");
    	    SelectQuery sque = new SelectQueryImpl(table1);
    	    Column c2 = new Column("Ptrx_CRSubModule","*");
        	sque.addSelectColumn(c2);
			Join qJoin = new Join("Ptrx_CRSubModule","Ptrx_CRModule",new String[] {"MODULE_ID"},new String[] {"MODULE_ID"},2);  
			sque.addJoin(qJoin);
			Criteria c1=new Criteria(Column.getColumn("Ptrx_CRModule","MODULE_NAME"),"Query Report",0);
			sque.setCriteria(c1);
			Column col1=new Column("Ptrx_CRSubModule","SUBMODULE_NAME");
			SortColumn sc = new SortColumn(col1, true);
			sque.addSortColumn(sc);
			DataObject dobj=PersistenceHandler.persistence.get(sque);
			Iterator it = dobj.getRows("Ptrx_CRSubModule");
			while(it.hasNext()) {
				Row rw =(Row) it.next();
				String submodname=(String)rw.get("SUBMODULE_NAME");
				al.add(submodname);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return al;
	}


	public static ArrayList  getsubmodid(Long modid){
		ArrayList al=new ArrayList();
		try{
			Table table1 = new Table("Ptrx_CRSubModule");
    	    SelectQuery sque = new SelectQueryImpl(table1);
    	    Column c2 = new Column("Ptrx_CRSubModule","*");
        	sque.addSelectColumn(c2);
			Criteria c1=new Criteria(Column.getColumn("Ptrx_CRSubModule","MODULE_ID"),modid,0);
			sque.setCriteria(c1);
			Column col1=new Column("Ptrx_CRSubModule","SUBMODULE_NAME");
			SortColumn sc = new SortColumn(col1, true);
			sque.addSortColumn(sc);
			DataObject dobj=PersistenceHandler.persistence.get(sque);
			Iterator it = dobj.getRows("Ptrx_CRSubModule");
			while(it.hasNext()) {
				Row rw =(Row) it.next();
				Long submodid=(Long)rw.get("SUBMODULE_ID");
				al.add(submodid);
			}
			}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception from getsubModId ", e);
			e.printStackTrace();
		}
		return al;
	}
	

	public static Long getmoduleId(String moduleName){

		  Long moduleid=0L;
		  try{
		  SelectQuery sque = new SelectQueryImpl(new Table("Ptrx_CRModule"));// to retrieve the module id corresponding to the module name
			Column c2 = new Column("Ptrx_CRModule","*");
			sque.addSelectColumn(c2);
			Criteria c1 = new Criteria( new Column("Ptrx_CRModule", "MODULE_NAME"), moduleName, 0);//No I18N
			sque.setCriteria(c1);
			DataObject obj = null;
			obj = PersistenceHandler.persistence.get(sque);
			Iterator it = obj.getRows("Ptrx_CRModule");
			Row rw = null;
			if(it.hasNext()) {
				rw =(Row) it.next();
				moduleid=(Long)rw.get("MODULE_ID");
			}
			}catch(Exception e){
				logger.log(Level.SEVERE, "Exception from getModuleId ", e);		  
				e.printStackTrace();
		  }
		  return moduleid;
	}
}

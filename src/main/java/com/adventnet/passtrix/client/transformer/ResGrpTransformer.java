/*
 * Renders the HTML of the cells and column headers of the resource group tables, replacing the
 * plain value of each cell with action icons, links and escaped text. For the GroupView and
 * SuperGroupView views, renderCell first lets the default transformer fill the rendered
 * attributes. It then reads the row's GROUPID, GNAME and GDESC values and uses the rendered ICON
 * attribute to decide which column it is drawing, writing the result into VALUE. For the views of
 * a group's resources it draws the operating system column and the escaped resource name.
 * renderHeader adds a help icon to the ResourceShare header, and both methods swallow any
 * exception after printing it.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.PasswordRotationUtil;
import com.adventnet.persistence.DataObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * The table framework calls renderCell once per cell and renderHeader once per header, and both
 * overrides build on the DefaultTransformer versions.
 */
public class ResGrpTransformer extends DefaultTransformer{
	
	private static String complete[] = {"0","1","2","3","4"};
	private static String readwrite[] = {"7","8","11","12","15","16"};
	
	private static List completeList = Arrays.asList(complete);
	private static List readwriteList = Arrays.asList(readwrite);
	
	public static String iSAT = "SAT";
	
	public static String iPTRX_ATYPE = "PTRX_ATYPE";
	public static String iPTRX_RNAME = "PTRX_RNAME";
	public static String iPTRX_DESC = "PTRX_DESC";
	public static String iPTRX_DNSN = "PTRX_DNSN";
	public static String iPTRX_LOTN = "PTRX_LOTN";
	public static String iPTRX_DEPT = "PTRX_DEPT";
	public static String iPTRX_LNAME = "PTRX_LNAME";
	public static String iPTRX_RID = "PTRX_RID";
	public static String iPTRX_AID = "PTRX_AID";
	public static String iPTRX_OSTYPE= "PTRX_OSTYPE";
	public static String iPTRX_RURL = "PTRX_RURL";
	public static String iPTRX_NOTES = "PTRX_NOTES";
	
	/**
	 * Only the two group views and the resource-of-group views are changed; for any other view
	 * name this method does nothing, not even the default rendering.
	 */
	public void renderCell(TransformerContext context) {
		try {
			ViewContext vc = context.getViewContext();
			HttpServletRequest request = vc.getRequest();
			// The user id only ends up in the group name link built for column "4".
			Long userId = PersistenceHandler.getUserId(request);
			String viewName = vc.getModel().getViewName();
			// The constant is on the left, so a null view name just fails both tests; the next
			// branch checks for null explicitly before calling startsWith.
			if ("GroupView".equals(viewName) || "SuperGroupView".equals(viewName)) {
				TableTransformerContext table_context = (TableTransformerContext) context;
				HashMap rendererConfigProps = null;
				// The tooltip name and CSS class are put into the renderer config before
				// super.renderCell runs, so they are already there when the default rendering
				// happens.
				if(menuID!=null)
				{
					rendererConfigProps = table_context.getRendererConfigProps();
					rendererConfigProps.put("TOOLTIPNAME", "MenuPopupTooltip");
					rendererConfigProps.put("CSSCLASS_MENUPOPUPCOLUMN","menupopupimg");
				}
				// This must run first: the rendered attributes read next, ICON among them, are
				// only there once the default rendering has filled them.
				super.renderCell(context);
				context.getRowIndex();
				HashMap columnProperties = table_context.getRenderedAttributes();
				// GROUPID is cast to Long, so any other type throws and ends in the catch below.
				// String.valueOf turns a missing name or description into the text "null", so
				// groupName is never null.
				Long groupId = (Long)context.getAssociatedPropertyValue("GROUPID");
				String groupName = String.valueOf(context.getAssociatedPropertyValue("GNAME"));
				String groupDesc = String.valueOf(context.getAssociatedPropertyValue("GDESC"));
				// The ICON attribute from the column config is used as a column selector ("1" to
				// "4") rather than as an image. It is cleared at once, so no default icon is
				// drawn; if ICON was absent, id is null and id.equals throws, leaving only the
				// default rendering.
				String id = (String) columnProperties.get("ICON");
				String org_ColValue;
				String colValue = "";
				String tmpColValue="";
				columnProperties.put("ICON", null);
				
				if(menuID!=null)
				{
					// On a slave the action menu becomes a disabled image that calls
					// showSlaveMessage. Otherwise, only the GroupActions menu gets the MENUPOPUP
					// flag.
					if(ClientUtil.isSlave())
					{
						tmpColValue = "&nbsp;&nbsp;<img src=\"/themes/passtrix/images/menupopup_disabled.gif\" title=\"" + I18N.getMsg("java.GeneralTransformer.Slave_cannot_perform_this_action") + "\" onClick=\"javascript:showSlaveMessage()\">";
						org_ColValue =tmpColValue;
						columnProperties.put("VALUE",org_ColValue);
					}
					else
					{
						if(menuID.equals("GroupActions"))
						{
							columnProperties.put("MENUPOPUP", new String("true"));
						}
					}
				}
				
				// Column "1" holds three action icons in a fixed order: notify, export as HTML,
				// and account discovery schedule.
				if(id.equals("1"))
				{
					// The schedule key is built from the group id, e.g. group 5 checks
					// "Export_HTML_Group_5"; an available next schedule selects the bright image,
					// otherwise the dimmed "_d" image.
					boolean isNextScheduleAvailable = PasswordRotationUtil.isNextScheduleAvailable(groupId, "Export_HTML_Group_"+groupId);
					String imgName = "export-html-scheduled_d.png";
					if(isNextScheduleAvailable)
					{
						imgName = "export-html-scheduled.png";
					}
					else
					{
						imgName = "export-html-scheduled_d.png";
					}					
					
					if(!ClientUtil.isSlave())
					{
							colValue = "";
							// When this feature flag is off, a disabled icon with a tooltip takes
							// the place of the clickable Notify action.
							if(FeatureEditionMapper.featureEnabled((byte)28)){
								// The name and description sit inside a JavaScript string inside
								// an onClick attribute, so they are encoded for JavaScript first
								// and then for an HTML attribute.
								colValue= "<span  style=\"padding-left:5px;\" class=\"hand\"  onClick=\"addViewWithParamsToCA('Notify','Notify','PassTrixMain_CONTENTAREA','GROUPDESC="+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(groupDesc))+"&GROUPID="+groupId+"&GROUPNAME="+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(groupName))+"','Notify');\"><img src=\"/themes/passtrix/images/action_profile.gif\"></span>";
							}
							else{
								colValue="<span  style=\"padding-left:5px;\"><img src=\"/themes/passtrix/images/action_disabled.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.enterprise_only")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></span>";
							}
						if(FeatureEditionMapper.featureEnabled((byte)24)){
							
							// The group name goes into a URL query string, so it is URL-encoded;
							// groupId is a number and needs no encoding.
							colValue+="&nbsp;&nbsp;<span  style=\"padding-left:3px;\" class=\"hand\"  onClick=\"centreMiniDialog('/ExportGroupPasswords.cc?&GROUPID="+groupId+"&GROUPNAME="+IAMEncoder.encodeURL(groupName)+"','title="+I18N.getMsg("jsp.resources.resourcegroups.ExportGroupPasswords")+"',580);\"><img src=\"/themes/passtrix/images/"+imgName+"\" title=\""+ I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML") +"\"></span>";
						
						}else{		
							colValue += "&nbsp;&nbsp; <span  style=\"padding-left:3px;\"><img src=\"/themes/passtrix/images/export-html-scheduled_d.png\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.enterprise_only")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></span>";
					
						}
						// Discovery needs both the feature flag and a false
						// ClientUtil.isSlaveServer field; this is a separate check from the
						// isSlave() call above.
						if(FeatureEditionMapper.featureEnabled((byte)24) && !ClientUtil.isSlaveServer){
								 	 // The same flag variable is reused with the discovery key,
								 	 // e.g. "Account_Discovery_Group_5", to pick the bright or
								 	 // dimmed import image.
								 	 isNextScheduleAvailable = PasswordRotationUtil.isNextScheduleAvailable(groupId, "Account_Discovery_Group_"+groupId);
								 	  imgName = "import_now_ico_d.gif";			
										if(isNextScheduleAvailable)
										{
											imgName = "import_now_ico.gif";
										}
										else
										{
											imgName = "import_now_ico_d.gif";
										}							
							   
							colValue+="&nbsp;&nbsp;<span  style=\"padding-left:3px;\" class=\"hand\"  onClick=\"centreMiniDialog('/ScheduleGroupDiscovery.cc?&GROUPID="+groupId+"&GROUPNAME="+IAMEncoder.encodeURL(groupName)+"','title="+I18N.getMsg("java.GroupAccountDiscoveryTask.Account_Discovery_Schedule")+"',580);\"><img src=\"/themes/passtrix/images/"+imgName+"\" \" title=\""+ I18N.getMsg("java.GroupAccountDiscoveryTask.Account_Discovery_Schedule") +"\"></span>";
						}else{		
									colValue += "&nbsp;&nbsp; <span  style=\"padding-left:3px;\"><img src=\"/themes/passtrix/images/import_now_ico_d.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.enterprise_only")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></span>";
								
						}
					}
					else
					{
								// On a slave, all three icons are shown disabled, and clicking any
								// of them calls showSlaveMessage.
								colValue= "<span  style=\"padding-left:5px;\"><img src=\"/themes/passtrix/images/action_disabled.gif\" title=\""+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"\" onclick=\"javascript:showSlaveMessage();\"></span>";
								colValue+="&nbsp;&nbsp;<span  style=\"padding-left:3px;\"><img src=\"/themes/passtrix/images/export-html-scheduled_d.png\" title=\""+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"\" onclick=\"javascript:showSlaveMessage();\"></span>";
								colValue+="&nbsp;&nbsp;<span  style=\"padding-left:3px;\"><img src=\"/themes/passtrix/images/import_now_ico_d.gif\" title=\""+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"\" onclick=\"javascript:showSlaveMessage();\"></span>";
					}
					
					org_ColValue = colValue;
					columnProperties.put("VALUE",org_ColValue);
				}
				// This is a separate if rather than an else-if. Since id holds a single value, at
				// most one of the column blocks applies.
				if(id.equals("2"))
				{
					// A LEFT JOIN from the group to its criteria rows, filtered on this group's
					// id, is run once for every rendered cell of this column. The number of
					// Ptrx_CriteriaGroup rows that come back tells a criteria group apart from a
					// plain one.
					Table baseTable = new Table("Ptrx_ResourceGroup");
					SelectQuery query =  new SelectQueryImpl(baseTable);
					String[] confJoinCol1 = new String[]{"GROUPID" };
					String[] confJoinCol2 = new String[]{"GROUPID"};
					Column confColumn = new Column("Ptrx_CriteriaGroup","CRITERIAID");
					query.addSelectColumn(confColumn);
					Column cofColumn1 = new Column("Ptrx_ResourceGroup","GROUPID");
					query.addSelectColumn(cofColumn1);
					Column cofColumn2 = new Column("Ptrx_CriteriaGroup","GROUPID");
	            	query.addSelectColumn(cofColumn2);
					Join resourceConfJoin = new Join("Ptrx_ResourceGroup","Ptrx_CriteriaGroup",
                           confJoinCol1,confJoinCol2,Join.LEFT_JOIN);
					query.addJoin(resourceConfJoin);
					Criteria cr = new Criteria(new Column("Ptrx_ResourceGroup", "GROUPID"), groupId, QueryConstants.EQUAL);
					query.setCriteria(cr);
					DataObject dob = PersistenceHandler.persistence.get(query);        
					Iterator it = dob.getRows("Ptrx_CriteriaGroup");
					// count the criteria rows; a group without any is a plain resource group
					int i =0;
					// Only zero versus non-zero matters; the rows are walked only to count them.
					while(it.hasNext())
					{
						it.next();
						i++;
					}
					if(i==0)
					{
						// The group named exactly "Default Group" always gets disabled icons,
						// whether or not this is a slave.
						if(groupName.equals("Default Group"))
						{
							// When getUserPerf is true, the cell gets an edit icon and an
							// associate icon. When it is false, it gets only the edit icon with
							// wider padding, and the same pattern repeats in the branches below.
							if(ClientUtil.getUserPerf())
							{
								tmpColValue="&nbsp;&nbsp;<img src=\"/themes/passtrix/images/edit_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"\">";
								colValue=tmpColValue;
								tmpColValue="<span  style=\"padding-left:3px;\" title=\""+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"\"><img src=\"/themes/passtrix/images/resource-group-associate-dis.gif\"></span>";
								colValue+=tmpColValue;
							}
							else
							{
								tmpColValue="&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"/themes/passtrix/images/edit_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"\">";
								colValue = tmpColValue;
							}
						}
						else 
						{	
							if(!ClientUtil.isSlave())
							{	
								if(ClientUtil.getUserPerf())
								{
									tmpColValue="<span  class=\"hand\"  onClick=\"centreDialog('/AddResourceGroupDialog.cc?operation=edit&GROUPID="+groupId+"&GROUPNAME="+IAMEncoder.encodeURL(groupName)+"','title="+I18N.getMsg("java.ResGrpTransformer.Edit_Resource_Group")+"',400);\">&nbsp;&nbsp;<img src=\"/themes/passtrix/images/editicon.gif\"></span>";
									colValue=tmpColValue;
									tmpColValue="<span  style=\"padding-left:3px;\" class=\"hand\"  onClick=\"centreDialog('/AssociateResourcesToGroup.cc?GROUPID="+groupId+"','title="+I18N.getMsg("java.ResGrpTransformer.Configure_Resource_Group_Association")+"',900);\"><img src=\"/themes/passtrix/images/resource-group-associate.gif\" title=\""+ I18N.getMsg("java.ResGrpTransformer.Add_Resources_to_this_Resource_Group") +"\"></span>";
									colValue+=tmpColValue;														
								}
								else
								{
										// This edit call passes the literal values desc and group
										// for GROUPDESC and GROUPNAME; only GROUPID carries the
										// row's own data.
										tmpColValue="<span  class=\"hand\"  onClick=\"loadingEditView('EditGroups','GROUPDESC=desc&GROUPID="+groupId+"&GROUPNAME=group&VIEWNAME=EditGroups','groupview','editgroupview');\">&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"/themes/passtrix/images/editicon.gif\"></span>";
										colValue=tmpColValue;									
								}
							}
							else
							{
								if(ClientUtil.getUserPerf())
								{
									tmpColValue="&nbsp;&nbsp;<img src=\"/themes/passtrix/images/edit_disabled.gif\" onclick=\"showSlaveMessage();\">";
									colValue=tmpColValue;
									tmpColValue="<span  style=\"padding-left:3px;\" onclick=\"showSlaveMessage();\"><img src=\"/themes/passtrix/images/resource-group-associate-dis.gif\"></span>";
									colValue+=tmpColValue;															
								}
								else
								{
									tmpColValue="&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"/themes/passtrix/images/edit_disabled.gif\" onclick=\"showSlaveMessage();\">";
									colValue=tmpColValue;
								}
							}
						}
						org_ColValue = colValue;
						columnProperties.put("VALUE",org_ColValue);
						// Clearing LINK removes any link that the default rendering put on this
						// cell.
						columnProperties.put("LINK", null);
					}
					else
					{
						// A criteria group is edited through the EditCriteriaGroups view, and its
						// associate icon is always the disabled one with an explanatory tooltip.
						if(!ClientUtil.isSlave())
						{	
							if(ClientUtil.getUserPerf())
							{
								tmpColValue="<span class=\"hand\" onClick=\" loadingEditView('EditCriteriaGroups','GROUPDESC=desc&GROUPID="+groupId+"&GROUPNAME=group&VIEWNAME=EditCriteriaGroups','groupview','editgroupview');\">&nbsp;&nbsp;<img src=\"/themes/passtrix/images/editicon.gif\"></span>";
								colValue=tmpColValue;
								tmpColValue="<span  style=\"padding-left:3px;\" ><img src=\"/themes/passtrix/images/resource-group-associate-dis.gif\" title=\""+I18N.getMsg("java.ResGrpTransformer.Associate_Resource_not_available_for")+"\"></span>";
								colValue+=tmpColValue;								
							}
							else
							{
								tmpColValue="<span class=\"hand\" onClick=\" loadingEditView('EditCriteriaGroups','GROUPDESC=desc&GROUPID="+groupId+"&GROUPNAME=group&VIEWNAME=EditCriteriaGroups','groupview','editgroupview');\">&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"/themes/passtrix/images/editicon.gif\"></span>";
								colValue=tmpColValue;							
							}
						}
						else
						{
							if(ClientUtil.getUserPerf())
							{
								tmpColValue="&nbsp;&nbsp;<img src=\"/themes/passtrix/images/edit_disabled.gif\" onclick=\"showSlaveMessage();\">";
								colValue=tmpColValue;
								tmpColValue="<span  style=\"padding-left:3px;\" onclick=\"showSlaveMessage();\"><img src=\"/themes/passtrix/images/resource-group-associate-dis.gif\"></span>";
								colValue+=tmpColValue;									
							}
							else
							{
								tmpColValue="&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"/themes/passtrix/images/edit_disabled.gif\" onclick=\"showSlaveMessage();\">";
								colValue=tmpColValue;
							}
						}
						
						
						org_ColValue = colValue;
						columnProperties.put("VALUE",org_ColValue);
						columnProperties.put("LINK", null);
					}
				}
				else if(id.equals("3"))
				{
					// Column "3" becomes a link that opens the group's report popup for this group
					// id.
					colValue = "&nbsp;<a href=\"javascript:;\" onClick=\"centrePopup('/ResourceGrpReportIndex.cc?VIEWNAME=ResourceGrpReportIndex&RESGRPID="+groupId+"','res',950,610,'yes',1);\"><img src=\"/themes/passtrix/images/resource_group_report.gif\" border=0 title=\""+I18N.getMsg("java.ReportUtil.Resource_Group_Report") + "\"></a>";
					columnProperties.put("ICON",null);
					columnProperties.put("VALUE",colValue);
				}
				else if(id.equals("4")) {
					String resGrpiconName="resource_group_ico.gif";
					// The replicated-group icon is chosen only when MSP is enabled and no MSP
					// organisation is set in the current thread; in every other case the plain
					// group icon is used.
					if((MSPUtil.isMSPEnabled) && (MSPUtil.isMSPOrgInThread()==false)) {
						resGrpiconName= (MSPUtil.isReplicatedResGroup(groupId)==true) ? "resource_group_rep_ico.gif" : "resource_group_ico.gif" ;
					}
					// Names of more than 30 characters are cut to their first 31 characters plus
					// "...". For example, a 35-character name shows 31 characters and the
					// ellipsis, while a 31-character name shows in full with "..." appended. The
					// full name then appears in the tooltip.
					if(groupName.length() > 30)
					{
						String trimMsg = groupName.substring(0,(31)) + "...";							
						// For the tooltip, the name is HTML-encoded, then JavaScript-encoded, then
						// attribute-encoded, because it is shown as markup inside a JS string
						// inside an onmouseover attribute.
						String linkCell = "<img src=\"/themes/passtrix/images/"+resGrpiconName+"\">&nbsp;<span onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeHTML(groupName)))+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"><a href=\"javascript:onClick=navigateToResourcesPageFromResourceGroup('"+groupId+"','"+userId+"');\">"+IAMEncoder.encodeHTML(trimMsg)+"</a></span>";
						colValue = linkCell;
					}
					else
					{
						colValue = "<img src=\"/themes/passtrix/images/"+resGrpiconName+"\">&nbsp;<a href=\"javascript:onClick=navigateToResourcesPageFromResourceGroup('"+groupId+"','"+userId+"');\">"+IAMEncoder.encodeHTML(groupName)+"</a>";
					}
					columnProperties.put("ICON",null);
					columnProperties.put("VALUE",colValue);
				}
			}
			else if (viewName!= null && (viewName.startsWith("ResOfResourceGroup") || viewName.startsWith("CritResOfResourceGroup")) ) {
				super.renderCell(context);
				TableTransformerContext table_context = (TableTransformerContext) context;
				HashMap columnProperties = table_context.getRenderedAttributes();
				context.getRowIndex();
				Long sysId = (Long)context.getAssociatedPropertyValue("RESOURCEID");
				Object res_name = context.getAssociatedPropertyValue("RESOURCENAME");
				// A null resource name gives an empty string; otherwise MSPUtil turns the raw
				// value into the text to show, using the resource id.
				String sysName = (res_name != null) ? MSPUtil.getStringForSCharColumn(res_name, sysId, "RESOURCEID") : "";
				String os = (String) context.getAssociatedPropertyValue("OPERATINGSYSTEM");
				String osIcon = (String) context.getAssociatedPropertyValue("ICON");
				String resourceURL = (String) context.getAssociatedPropertyValue("RESOURCEURL");
				if(resourceURL==null){
						resourceURL="";
				}
				String id = (String) columnProperties.get("ICON");
				String colValue = null;
				// PDF output is detected either from a request URI ending in "pdf" or from a URI
				// parameter equal to "pdf".
				String URI = request.getRequestURI();
				String paramURL=request.getParameter("URI");
				if(id.equals("3")){
					// Both branches write the same icon-plus-OS markup, but only the non-PDF
					// branch also clears LINK.
					if( (URI!=null && URI.endsWith("pdf")) || ( paramURL!=null && paramURL.equals("pdf") ) ) {
						columnProperties.put("ICON", null);
						os = "<img src=\""+ IAMEncoder.encodeHTMLAttribute(osIcon) +"\"  width=\"16px\" height=\"16px\">"+IAMEncoder.encodeHTML(os);
						columnProperties.put("VALUE",os);
					}
					else{
						colValue = "<img src=\""+ IAMEncoder.encodeHTMLAttribute(osIcon) +"\"  width=\"16px\" height=\"16px\">"+IAMEncoder.encodeHTML(os);	
						columnProperties.put("VALUE",colValue);
						columnProperties.put("ICON", null);
						columnProperties.put("LINK", null);
					}
				}
				else if(id.indexOf("resource_ico") != -1){
					columnProperties.put("VALUE", IAMEncoder.encodeHTML(sysName));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * For the group views, the ResourceShare header gets a clickable help icon. All other headers
	 * end up with the default rendered value.
	 */
	public void renderHeader(TransformerContext header_context) {
		try {
		ViewContext vctx = header_context.getViewContext();
		vctx.getUniqueId();
		vctx.getRequest();
		String viewName = vctx.getModel().getViewName();
		// If COLUMNALIAS is missing in a group view, columnAlias.equals throws and the catch keeps
		// the default header that has already been rendered.
		String columnAlias=(String) header_context.getColumnConfigRow().get("COLUMNALIAS");
		if ("GroupView".equals(viewName) || "SuperGroupView".equals(viewName)) {
			super.renderHeader(header_context);
			HashMap columnProperties = header_context.getRenderedAttributes();
			String org_ColValue = (String) columnProperties.get("VALUE");
			if(columnAlias.equals("ResourceShare")){
				// The fixed element id "ResourceShareImg123" is passed to showUserShareHelp
				// through this.id.
				org_ColValue=org_ColValue + "&nbsp;<img  src=\"/themes/passtrix/images/contxt_help.gif\" id=\"ResourceShareImg123\" onClick=\"showUserShareHelp(this.id)\"  border=\"0\" align=\"absmiddle\" / class=\"hand\">";
			}
			columnProperties.put("VALUE", org_ColValue );
		}
		else {
			// VALUE is read and put back unchanged, so the result is the same as the default
			// header.
			super.renderHeader(header_context);
			HashMap columnProperties = header_context.getRenderedAttributes();
			String org_ColValue = (String) columnProperties.get("VALUE");
			columnProperties.put("VALUE", org_ColValue );
		}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Builds the HTML shown in the cells and headers of many list views. renderCell picks a branch by
 * the view name in the ViewContext and lets the parent DefaultTransformer fill the rendered
 * attributes first. It then reads the ICON attribute, used as a column marker, or the COLUMNALIAS
 * of the column config, and replaces VALUE with links, icons and inline scripts. The result
 * depends on the user's roles, slave status, database type, settings and the row's access level.
 * renderHeader relabels a few headers. The static helpers map share codes to access names, format
 * last-access times and load account attributes. Any exception is printed and swallowed, so a
 * failing cell keeps whatever the parent rendered.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * One stateless transformer shared by many views. All per-cell data comes from the
 * TransformerContext and the request. The only shared state is the read-only code lists and the
 * property-key constants below.
 */
public class GeneralTransformer extends DefaultTransformer{
	/**
	 * Share codes that getAccessType reports as full access. "0" is listed here too, but
	 * getAccessType tests for "0" first and returns "owned", so only "1" to "4" actually reach
	 * "complete".
	 */
	private static String complete[] = {"0","1","2","3","4"};
	/**
	 * Share codes that getAccessType maps to "readwrite". They match the list getAccessNumbers
	 * returns for "readwrite".
	 */
	private static String readwrite[] = {"7","8","11","12","15","16"};
	/**
	 * These are list views over the arrays, used only for contains() lookups in getAccessType.
	 */
	private static List completeList = Arrays.asList(complete); 
	private static List readwriteList = Arrays.asList(readwrite); 
	
	/**
	 * Keys passed to getAssociatedPropertyValue in the search-result branch. SAT holds the numeric
	 * share code on MSSQL, and the PTRX_ keys hold the resource and account columns of each row.
	 */
	public static String iSAT = "SAT";
	public static String iPTRX_ATYPE = "PTRX_ATYPE";
	public static String iPTRX_RNAME = "PTRX_RNAME";
        public static String iPTRX_DESC = "PTRX_DESC";
	public static String iPTRX_DNSN = "PTRX_DNSN";
	public static String iPTRX_LOTN = "PTRX_LOTN";
	public static String iPTRX_DEPT= "PTRX_DEPT";
	public static String iPTRX_LNAME = "PTRX_LNAME";
	public static String iPTRX_RID = "PTRX_RID";
	public static String iPTRX_AID = "PTRX_AID";
	public static String iPTRX_OSTYPE = "PTRX_OSTYPE";
	public static String iPTRX_RURL = "PTRX_RURL";
	public static String iPTRX_NOTES = "PTRX_NOTES";

	// maps a numeric share code to its access level name
	public static String getAccessType(String access) throws Exception{
		// Any non-null code that is not in either list falls to "readonly", including non-numeric
		// text. For example, "0" gives "owned", "3" gives "complete", "11" gives "readwrite" and
		// "5" gives "readonly". A null argument keeps the default "complete".
		String accessType="complete";
		if (access!=null){
		  if(access.equals("0")){
	  	    accessType="owned";
	         }
  	 	else if(completeList.contains(access)){
	  	   accessType="complete";
         	}
    	 	else if(readwriteList.contains(access)){
	  	   accessType="readwrite";
         	}
         	else{
	  	   accessType="readonly";
         	}
		}
		return accessType;			
        }
 /**
  * The reverse of getAccessType: it turns an access name into the comma-separated code list for
  * that level. A null or unknown name returns "0", the same as "owned". "complete" still includes
  * "0" here, unlike getAccessType. The readonly codes 5, 6, 9, 10, 13 and 14 are exactly the codes
  * getAccessType sends to its readonly fallback.
  */
 public static String getAccessNumbers(String access) throws Exception{
	   String accessType="0";
                if (access!=null){
	         if(access.equals("owned")){
	  	    accessType="0";
	         }
  	 	else if(access.equals("complete")){
	  	   accessType="0,1,2,3,4";
         	}
    	 	else if(access.equals("readwrite")){
	  	   accessType="7,8,11,12,15,16";
         	}
         	else if(access.equals("readonly")){
	  	   accessType="5,6,9,10,13,14";
         	}
		}
		return accessType;			
        }


	/**
	 * Renders one cell. The parent renders first so its VALUE and ICON can be read. Each view
	 * branch then overwrites VALUE and usually clears ICON so no extra icon appears. Views not
	 * named here get no rendering from this method at all, not even the parent's, because every
	 * super.renderCell call sits inside a branch.
	 */
	public void renderCell(TransformerContext context){
			try{
			ViewContext vc = context.getViewContext();
			HttpServletRequest request=vc.getRequest();
			// These values are read once per cell. userID is later compared with access-type
			// strings and owner ids. isGuest and isAuditor hide edit and share actions in the
			// search views.
			Long userID=PersistenceHandler.getUserId(request);
			String viewName = vc.getModel().getViewName();
			Boolean isGuest = request.isUserInRole("Password User");
			boolean isAuditor = request.isUserInRole("Password Auditor");
			request.isUserInRole("Administrator");
			String browserType = null;
			if(request.getSession()!=null)
			{
				browserType = PMPUtils.getBrowserType(request);
			}
			// Resource type list: the EditResourceType and SetDefault columns get action icons.
			// Every other column of this view ends with VALUE set to null, because colValue is
			// only assigned for those two aliases.
			if("ResourceType".equals(viewName)){
				super.renderCell(context);
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = tableContext.getRenderedAttributes();
				int rowIdx = context.getRowIndex();
				String columnAlias = (String)context.getColumnConfigRow().get("COLUMNALIAS");
				// These casts unbox the ISCERTIFICATE and ISDEFAULT flags. A null flag throws
				// here, the outer catch absorbs it, and the cell keeps the parent's rendering.
				Long typeId = (Long)context.getAssociatedPropertyValue("ResourceSystem.OSID");
				String osName = (String)context.getAssociatedPropertyValue("ResourceSystem.OPERATINGSYSTEM");
				String syncType = (String)context.getAssociatedPropertyValue("ResourceSystem.SYNCTYPE");
                boolean isCertificate = (Boolean)context.getAssociatedPropertyValue("ResourceSystem.ISCERTIFICATE");
				boolean isDefaultResType = (Boolean)context.getAssociatedPropertyValue("ResourceSystem.ISDEFAULT");
				String colValue = null;
				if(columnAlias.equals("EditResourceType")){
					// The edit dialog URL carries the type id plus the URL-encoded OS name and
					// sync type, so names with spaces or ampersands survive as query values.
					String colValue1 =	"<a href=\"javascript:;\" " +
							"onClick=\"centreDialog('/AddResourceType.cc?TYPEID="+typeId+"&OSNAME="+IAMEncoder.encodeURL(osName)+"&SYNCTYPE="+IAMEncoder.encodeURL(syncType)+"&CERTIFICATE="+isCertificate+"','title="+ I18N.getMsg("java.GeneralTransformer.Edit_Resource_Type")+"', 460);\">" +
							"<img src=\"/themes/passtrix/images/editicon.gif\" class=\"hand\" title=\""+I18N.getMsg("java.GeneralTransformer.Edit_Resource_Type")+"\"></a>";
							// On a slave server the edit link is replaced by a disabled icon that
							// only shows the slave message.
							if(ClientUtil.isSlave()){
								colValue1 ="<img src=\"/themes/passtrix/images/edit_disabled.gif\" onclick=\"javascript:showSlaveMessage();\">";
							}
							// For default resource types an inline script disables this row's
							// rowSelection checkbox, found by its position rowIdx on the page, so
							// the row cannot be picked for bulk actions.
							if(PMPAPIUtil.isDefaultResourceType(osName)){
								colValue = colValue1 +
								"<script>var chk = document.getElementsByName('rowSelection'); chk["+rowIdx+"].disabled=true</script>";
							}
							else{
								colValue = colValue1;
							}
				}
				else if(columnAlias.equals("SetDefault")){
					// The current default type shows a plain marker. Other types get a set-default
					// link, except on a slave, where a disabled icon is shown instead.
					if(isDefaultResType){
						colValue = "<img src=\"/themes/passtrix/images/default.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Default_ResourceType")+"\" style=\"margin-left:30px;\">";
					}
					else{
						if(!ClientUtil.isSlave()){
							colValue = "<a href=\"javascript:;\" "+
								"onClick=\"setDefaultResourceType('"+IAMEncoder.encodeHTMLAttribute(String.valueOf(typeId))+"');\">"+
								"<img src=\"/themes/passtrix/images/not_default.gif\" style=\"margin-left:30px;\" class=\"hand\" title=\""+ I18N.getMsg("java.GeneralTransformer.Set")+" "+IAMEncoder.encodeHTMLAttribute(osName)+I18N.getMsg("java.GeneralTransformer._as_default_ostype")+"\"></a>";	
						}	
						else{
							colValue = "<img src=\"/themes/passtrix/images/not_default.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"\" onclick=\"showSlaveMessage();\"  style=\"margin-left:30px;\">";	
						}
					}
				}
				// VALUE is replaced even when colValue is still null.
				columnProperties.put("VALUE", colValue);
			}
			else if("PasswordRule".equals(viewName)){
				super.renderCell(context);
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = tableContext.getRenderedAttributes();
				int rowIdx = context.getRowIndex();
				// The parent's rendered text, normally the policy name, is kept so it can be
				// wrapped in the view-policy link.
				String org_ColValue = (String) columnProperties.get("VALUE");
				Long ruleId = (Long)context.getAssociatedPropertyValue("AaaPasswordRule.PASSWDRULE_ID");
				String ruleName = (String)context.getAssociatedPropertyValue("AaaPasswordRule.NAME");
				String colValue = null;
				String defRule = PersistenceHandler.getDefaultRule();
				// The marker is read before ICON is cleared. A missing marker makes id null, the
				// following equals call throws, and the cell falls back to the parent's output.
				String id = (String) columnProperties.get("ICON");
				columnProperties.put("ICON", null);
				if (id.equals("1")){
					// The default rule and "Offline Password File" keep the same link but also
					// disable their selection checkbox, so they cannot be chosen in the list.
					if(!defRule.equals(ruleName) && !ruleName.equals("Offline Password File")){
						colValue = "<a href=\"javascript:;\" class=\"rslink\" " +
								" onClick=\"centreDialog('/ViewRule.cc?RULEID="+ruleId+"','title="+I18N.getMsg("java.EditRule.Password_Policy_")+IAMEncoder.encodeHTMLAttribute(ruleName)+"',500);\">"+org_ColValue+"</a>";
					}
				 	else{
						colValue = "<a href=\"javascript:;\" class=\"rslink\" " +
						" onClick=\"centreDialog('/ViewRule.cc?RULEID="+ruleId+"','title="+I18N.getMsg("java.EditRule.Password_Policy_")+IAMEncoder.encodeHTMLAttribute(ruleName)+"',500);\">"+org_ColValue+"</a>" +
						"<script>var chk = document.getElementsByName('rowSelection'); chk["+rowIdx+"].disabled=true</script>";
					}
				}
				else if(id.equals("2")){
					// The built-in rules Low, Medium and Strong, plus the offline file rule, can
					// never be edited. Only user-defined rules get the edit link, and then only on
					// a non-slave server.
					if(ruleName.equals("Low") || ruleName.equals("Medium") || ruleName.equals("Strong") || ruleName.equals("Offline Password File")){
						colValue = "<img src=\"/themes/passtrix/images/edit_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"\">";
					}
					else{
						if(!ClientUtil.isSlave()){
							colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('/EditRule.cc?RULEID="+ruleId+"','title="+I18N.getMsg("java.GeneralTransformer.Edit_Password_Policy")+"',500);\"><img src=\"/themes/passtrix/images/editicon.gif\" class=\"hand\" title=\""+I18N.getMsg("java.GeneralTransformer.Edit_Password_Policy")+"\"></a>";
						}
						else{
							colValue = "<img src=\"/themes/passtrix/images/edit_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"\" onclick=\"javascript:showSlaveMessage();\">";
						}
					}
				}
				else if(id.equals("3")){
					if(defRule.equals(ruleName)){
						colValue = "<img src=\"/themes/passtrix/images/default.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Default_Policy")+"\" style=\"margin-left:30px;\">";
					}
					else{
						if(!ClientUtil.isSlave()){
							// Setting a policy as default needs the PasswordPolicy role. A
							// Password Administrator also needs the system property
							// passwordadmin.setdefaultpasswordpolicy to be "true", which is the
							// default when it is unset. For example, with the property set to
							// "false", a Password Administrator sees the not-permitted icon.
							if(request.isUserInRole("PasswordPolicy") && (!request.isUserInRole("Password Administrator") || "true".equals(System.getProperty("passwordadmin.setdefaultpasswordpolicy","true"))))
							{
								colValue = "<a href=\"javascript:;\" "+
									"onClick=\"setDefaultRule('"+IAMEncoder.encodeHTMLAttribute(ruleName)+"');\">"+
									"<img src=\"/themes/passtrix/images/not_default.gif\" style=\"margin-left:30px;\" class=\"hand\" title=\""+ I18N.getMsg("java.GeneralTransformer.Set")+" "+IAMEncoder.encodeHTMLAttribute(ruleName)+I18N.getMsg("java.GeneralTransformer._as_default_policy")+"\"></a>";	
							}else
							{
								colValue = "<img src=\"/themes/passtrix/images/not_default.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"\" style=\"margin-left:30px;\">";	
							}
						}	
						else{
							colValue = "<img src=\"/themes/passtrix/images/not_default.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"\" onclick=\"showSlaveMessage();\"  style=\"margin-left:30px;\">";	
						}
					}
				}	
				columnProperties.put("VALUE", colValue);
			}
			else if("AdvancedSearchResult".equals(viewName) || "BulkEditSearchResult".equals(viewName)){
				super.renderCell(context);
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = tableContext.getRenderedAttributes();
				int rowIdx = context.getRowIndex();
				String id = (String) columnProperties.get("ICON");
				String columnAlias = (String) context.getColumnConfigRow().get("COLUMNALIAS");
				String accessType="";
				// Normalises the row's access level to a string. On MSSQL a non-null SAT code is
				// mapped through getAccessType, for example 8 becomes "readwrite". Otherwise
				// PTRX_ATYPE is taken as text. On PostgreSQL a numeric PTRX_ATYPE (Integer or
				// Long) is mapped the same way. On other databases the text value is used
				// unchanged, so it may be a name, a user id or null.
				if(PersistenceHandler.isMSSQL){
				  if(context.getAssociatedPropertyValue("SAT")!=null){
				    accessType = context.getAssociatedPropertyValue("SAT").toString();
				    accessType=getAccessType(accessType);
				  } 
				  else{
				    accessType = (String)context.getAssociatedPropertyValue("PTRX_ATYPE");	  
				  }
				}else if(PersistenceHandler.isPGSQL){
				  if(context.getAssociatedPropertyValue("PTRX_ATYPE") instanceof Integer){
				    accessType=((Integer)context.getAssociatedPropertyValue("PTRX_ATYPE")).toString();
				    accessType=getAccessType(accessType);
				  }else if (context.getAssociatedPropertyValue("PTRX_ATYPE") instanceof Long){
                                    accessType=((Long)context.getAssociatedPropertyValue("PTRX_ATYPE")).toString();
				    accessType=getAccessType(accessType);
				  }else{
				    accessType = (String)context.getAssociatedPropertyValue("PTRX_ATYPE");	  
				  }
				}	      
                                else{
				accessType = (String)context.getAssociatedPropertyValue(iPTRX_ATYPE);
                                }
		
				Object resNameObj = context.getAssociatedPropertyValue(iPTRX_RNAME);
				// Resource and account names pass through MSPUtil.getStringForSCharColumn. A null
				// value becomes "", so the later URL encoding and comparisons get a string.
				String sysName = (resNameObj!=null)?MSPUtil.getStringForSCharColumn(resNameObj):"";
                                context.getAssociatedPropertyValue(iPTRX_DESC);
				String dnsName = (String) context.getAssociatedPropertyValue(iPTRX_DNSN);
				String notes = (String) context.getAssociatedPropertyValue(iPTRX_NOTES);
				String desc = (String) context.getAssociatedPropertyValue(iPTRX_DESC);
				String location = (String) context.getAssociatedPropertyValue(iPTRX_LOTN);
				String dept = (String) context.getAssociatedPropertyValue(iPTRX_DEPT);
				Object accNameObj = context.getAssociatedPropertyValue(iPTRX_LNAME);
				String accountName =(accNameObj!=null)? MSPUtil.getStringForSCharColumn(accNameObj):"";
				Long resourceId = (Long) context.getAssociatedPropertyValue(iPTRX_RID);
				Long accountId = (Long) context.getAssociatedPropertyValue(iPTRX_AID);
				String osType=(String) context.getAssociatedPropertyValue(iPTRX_OSTYPE);
				String syncType=ResourceUtils.getSyncType(osType);
				String resourceURL=(String) context.getAssociatedPropertyValue(iPTRX_RURL);
				if(resourceURL==null){
				resourceURL="";
				}
				boolean isCertificateEnabled=ResourceUtils.isCertificateType(osType);
				Long passwdId = PersistenceHandler.getPasswordId(accountId);
				// These request attributes are overwritten on every cell, so they always hold the
				// ids of the row currently being rendered.
				request.setAttribute("AUTO_RES_ID", resourceId);
				request.setAttribute("AUTO_ACC_ID", accountId);
				if(isCertificateEnabled) {
					ResourceUtils.getCertificateFileName(passwdId);	
				}
				String URI = request.getRequestURI();
		
		
				// ICON has already been read into id, so it is cleared now. Each column then
				// supplies its own icon inside VALUE.
				columnProperties.put("ICON", null);
				String colValue = "";
				String org_ColValue = null;
				// Null text fields become "" before being placed into URLs. The literal values
				// "Department" and "Location" are also treated as empty, so they are never passed
				// to the edit dialog as real data.
				if(desc == null)
					desc="";
				if(location == null)
					location="";
				if(dept == null)
					dept="";
				if(dept.equals("Department"))
					dept="";
				if(location.equals("Location"))
					location="";
				// Only the first row's name cell carries the tooltip container div. This gives the
				// page a single shared element however many rows there are.
				if(rowIdx==0 && id.equals("1")){
					colValue ="<div id=\"tooltip1\" class=\"popWin6\" align=\"center\" ></div> ";
				}
		
				// For the last-accessed column a null VALUE leaves org_ColValue null. This lets
				// getLastAcessedTime or the blank check below turn it into "Not Accessed".
				if(id.equals("5")){
					String ts = (String) columnProperties.get("VALUE");
					if (ts!=null){
			    		org_ColValue=ts;
					}
				}
				else{
					org_ColValue = (String) columnProperties.get("VALUE");
				}
				// Name column. Export requests whose URI ends in pdf, csv or xls get the bare
				// name. Otherwise the name becomes a ResourceDetails dialog link. The resource
				// icon is used for guests, owners (access equal to the user id or "owned"),
				// "complete" and "group" access. All other access levels, such as "readwrite" or
				// "readonly", get the share icon instead.
				if (id.equals("1")){
					org_ColValue = IAMEncoder.encodeHTMLAttribute(sysName);
					if((URI!=null && URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls"))){
			     			colValue = sysName;
					}
					else if(isGuest){
						colValue = colValue +"<a style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID="+rowIdx+"&RESOURCEID="+resourceId+"&ACCNAME="+IAMEncoder.encodeURL(accountName)+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName)+"&RESOURCEDESC="+IAMEncoder.encodeURL(desc)+"&ACCOUNTID="+accountId+"&OSTYPE="+IAMEncoder.encodeURL(osType)+"','title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details")+",closeOnEscKey=no,closeButton=no',650);\"  href=\"#\"><img src=\"themes/passtrix/images/resource_ico.gif\" class=\"menuItemImage\">"+org_ColValue+"</a>";
					}else if (accessType!=null && (accessType.equals(userID.toString())||accessType.equals("owned"))){
						colValue = colValue +"<a style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID="+rowIdx+"&RESOURCEID="+resourceId+"&ACCNAME="+IAMEncoder.encodeURL(accountName)+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName)+"&RESOURCEDESC="+IAMEncoder.encodeURL(desc)+"&ACCOUNTID="+accountId+"&OSTYPE="+IAMEncoder.encodeURL(osType)+"','title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details")+",closeOnEscKey=no,closeButton=no',650);\"  href=\"#\"><img src=\"themes/passtrix/images/resource_ico.gif\" class=\"menuItemImage\">"+org_ColValue+"</a>";
					}else if (accessType!=null && (accessType.equals("complete"))){
						colValue = colValue +"<a style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID="+rowIdx+"&RESOURCEID="+resourceId+"&ACCNAME="+IAMEncoder.encodeURL(accountName)+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName)+"&RESOURCEDESC="+IAMEncoder.encodeURL(desc)+"&ACCOUNTID="+accountId+"&OSTYPE="+IAMEncoder.encodeURL(osType)+"','title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details")+",closeOnEscKey=no,closeButton=no',650);\"  href=\"#\"><img src=\"themes/passtrix/images/resource_ico.gif\" class=\"menuItemImage\">"+org_ColValue+"</a>";
					}else if (accessType!=null && accessType.equals("group")){
						colValue = colValue +"<a style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID="+rowIdx+"&RESOURCEID="+resourceId+"&ACCNAME="+IAMEncoder.encodeURL(accountName)+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName)+"&RESOURCEDESC="+IAMEncoder.encodeURL(desc)+"&ACCOUNTID="+accountId+"&OSTYPE="+IAMEncoder.encodeURL(osType)+"','title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details")+",closeOnEscKey=no,closeButton=no',650);\"  href=\"#\"><img src=\"themes/passtrix/images/resource_ico.gif\" class=\"menuItemImage\">"+org_ColValue+"</a>";
					}else{
						colValue = colValue +"<a style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID="+rowIdx+"&RESOURCEID="+resourceId+"&ACCNAME="+IAMEncoder.encodeURL(accountName)+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName)+"&RESOURCEDESC="+IAMEncoder.encodeURL(desc)+"&ACCOUNTID="+accountId+"&OSTYPE="+IAMEncoder.encodeURL(osType)+"','title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details")+",closeOnEscKey=no,closeButton=no',650);\"  href=\"#\"><img src=\"themes/passtrix/images/share.gif\" class=\"menuItemImage\">"+org_ColValue+"</a>";
					}
					columnProperties.put("VALUE", colValue);
				}
				else if (id.equals("2")){
					// Account column. In IE the copy icon calls CopyUserToClipBoard directly.
					// Other browsers get an icon plus a hidden input whose id is "copy_text_"
					// followed by the icon id, for the copy script to read. The first row also
					// emits HomeTabTransformer.getScriptText() once so that script is on the page.
					org_ColValue = accountName;
					if(URI!=null && URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls")){
						colValue = org_ColValue;
					}else{
						String a2clipboardImg = "";
						if (browserType!=null && browserType.equals("IE"))
						{
							a2clipboardImg = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"hand\" onClick=\" CopyUserToClipBoard('"+ IAMEncoder.encodeHTMLAttribute(org_ColValue)+ "')\"  title=\""+I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard")+"\">";
						}
						else if(rowIdx==0)
						{
							a2clipboardImg = HomeTabTransformer.getScriptText() + "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"copy_text_to_clipboard\" id=\"usr_account"+rowIdx+"\" style=\"cursor:pointer;\" title=\""+I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard")+"\"/><input type=\"hidden\" id=\"copy_text_usr_account"+rowIdx+"\" value=\""+IAMEncoder.encodeHTMLAttribute(org_ColValue)+"\"/>";
						}
						else
						{
							a2clipboardImg = "<img src=\"themes/passtrix/images/copy_password.gif\" class=\"copy_text_to_clipboard\" id=\"usr_account"+rowIdx+"\" style=\"cursor:pointer;\" title=\""+I18N.getMsg("jsp.home.ResourceDetails.Copy_user_account_to_clipboard")+"\"/><input type=\"hidden\" id=\"copy_text_usr_account"+rowIdx+"\" value=\""+IAMEncoder.encodeHTMLAttribute(org_ColValue)+"\"/>";
						}
						colValue = a2clipboardImg  +"<a style=\"cursor:pointer;\" onClick=\"centreDialog('/ResourceDetails.cc?ROWID="+rowIdx+"&RESOURCEID="+resourceId+"&ACCVIEW=ACCOUNTVIEW&ACCNAME="+IAMEncoder.encodeURL(accountName)+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName)+"&RESOURCEDESC="+IAMEncoder.encodeURL(desc)+"&ACCOUNTID="+accountId+"&OSTYPE="+IAMEncoder.encodeURL(osType)+"','title="+I18N.getMsg("jsp.resources.CreateResource.Resource_Details")+",closeOnEscKey=no,closeButton=no',650);\" href=\"#\">"+IAMEncoder.encodeHTMLAttribute(org_ColValue)+"</a>";
					}
					columnProperties.put("VALUE", colValue);
				}
				else if (id.equals("3")){
					// Retrieval column. The copy-link icon holds an absolute GetPassCard URL built
					// from the request's scheme, host and port. retrievalReason is true only when
					// both the global RETRIEVALREASON setting and the user's own option are on,
					// and it is passed to viewCertificate.
					String link=request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + "/GetPassCard.cc?ACCOUNTID="+accountId;
					boolean isX509Certificate=ResourceUtils.isX509Certificate(accountId);
					String iconTxt = "";
					boolean retrievalReason=PMPUtils.isSettingEnabled("RETRIEVALREASON");
				        if(retrievalReason){
					retrievalReason=PMPUtils.isUserOptionEnabled(userID,"RETRIEVALREASON");
				        }
				     String viewCertificate="<a href=\"javascript:;\" " +"onClick=\"UnTip();viewCertificate("+resourceId+","+accountId+","+retrievalReason+");\"><img src=\"/themes/passtrix/images/certificate-icon.png\" onmouseover=\"Tip('"+I18N.getMsg("pmp.vct.View_Certificate_Details")+"',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";
					if (browserType!=null && browserType.equals("IE"))
					{
						iconTxt = "<img src=\"themes/passtrix/images/copy_link.jpg\" class=\"hand\" onClick=\" CopyUserToClipBoard('"+ link+"')\"  title=\""+I18N.getMsg("jsp.home.ResourceDetails.Copy_user_link_to_clipboard")+"\">";
					}
					else if(rowIdx==0)
					{
						iconTxt = HomeTabTransformer.getScriptText() + "<img src=\"themes/passtrix/images/copy_link.jpg\" class=\"copy_text_to_clipboard\" id=\"usr_link"+rowIdx+"\" style=\"cursor:pointer;\" title=\""+I18N.getMsg("jsp.home.ResourceDetails.Copy_user_link_to_clipboard")+"\"/><input type=\"hidden\" id=\"copy_text_usr_link"+rowIdx+"\" value=\""+link+"\"/>";
					}
					else
					{
						iconTxt = "<img src=\"themes/passtrix/images/copy_link.jpg\" class=\"copy_text_to_clipboard\" id=\"usr_link"+rowIdx+"\" style=\"cursor:pointer;\" title=\""+I18N.getMsg("jsp.home.ResourceDetails.Copy_user_link_to_clipboard")+"\"/><input type=\"hidden\" id=\"copy_text_usr_link"+rowIdx+"\" value=\""+link+"\"/>";
					}
					ArrayList autoLogon=PMPUtils.getAutoLogonHelper(osType, request);
					boolean isUserCheck = ((isGuest || isAuditor) && ((autoLogon != null && autoLogon.size()>0)||ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resourceURL)));
					colValue = AccessControlUtils.getAccessControlStatus(userID.longValue(),resourceId.longValue(),accountId.longValue(),rowIdx,sysName,accountName,osType,isUserCheck,false,request);
					// The status HTML is wrapped in a span with the id PasswordRetreival_ followed
					// by the row index, so page scripts can replace one row's status in place. The
					// certificate-view icon is added only for X.509 accounts.
					colValue="<span id=\"PasswordRetreival_"+rowIdx+"\">"+colValue+"</span>";
					columnProperties.put("ICON", null);
					if(isX509Certificate){
						columnProperties.put("VALUE",iconTxt+viewCertificate+colValue);
					}
					else{
						columnProperties.put("VALUE",iconTxt+colValue);
					}
				}
				else if (id.equals("4")){
					// Change/verify column. Export requests get an empty cell. A null access type
					// gets the change-password link. The verify icon is added only when
					// FeatureEditionMapper enables the feature code tested here.
					if (URI!=null && URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls")){
						colValue ="";
					}
					else if(accessType==null){
						colValue ="<a href=\"javascript:;\" " + 
									 "onClick=\"UnTip();centreMiniDialog('/ChangePassword.cc?HOSTNAME="+ IAMEncoder.encodeURL(sysName)+"&USERACCOUNT="+ IAMEncoder.encodeURL(accountName)+"&UID=PasswordTab&ACCID="+accountId+"','title="+I18N.getMsg(".index.Change_Password")+"',450);\"><img src=\"/themes/passtrix/images/change_password.gif\" style=\"margin-left:30px;\" onmouseover=\"Tip('"+I18N.getMsg(".index.Change_Password")+"',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";
						if(FeatureEditionMapper.featureEnabled((byte)28))
						{
							if(!ClientUtil.isSlave())
							{
								// Verification is shown as not applicable for Web Site Accounts,
								// the awsiam sync type, and office365 when the server is not
								// Windows. The same three-way test repeats in each branch below.
								if(osType.equals("Web Site Accounts") || syncType.equals("awsiam") || (syncType.equals("office365") && !ClientUtil.isWindows))
								{
									colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
								}
								else
								{
									colValue=colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/VerifyPassword.cc?ACCID="+accountId+"','title="+I18N.getMsg("java.GeneralTransformer.Verify_Password")+"',450);\"><img src=\"/themes/passtrix/images/psync.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password")+"',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" ></a>";
								}
							}
							else
							{
								colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onclick=\"javascript:showSlaveMessage();\" >";
							}
						}
					}
					else if(accessType.equals("readonly") || accessType.equals("0")){
						colValue = "<img src=\"/themes/passtrix/images/change_pass_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Not_Permitted")+"\" style=\"margin-left:30px;\">";
						if(!ClientUtil.isSlave())
						{
							if(osType.equals("Web Site Accounts") || syncType.equals("awsiam") || (syncType.equals("office365") && !ClientUtil.isWindows))
							{
								colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
							}
							else
							{
								colValue=colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/VerifyPassword.cc?ACCID="+accountId+"','title="+I18N.getMsg("java.GeneralTransformer.Verify_Password")+"',450);\"><img src=\"/themes/passtrix/images/psync.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password")+"',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" ></a>";
							}
						}
						else
						{
							colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onclick=\"javascript:showSlaveMessage();\" >";
						}
						colValue = colValue + 
									"<script>var chk = document.getElementsByName('rowSelection'); chk["+rowIdx+"].disabled=true</script>";
					}
					else{
					   // Rows with any other access get the change-password link. Certificate
					   // types instead open ChangeCertificate, and verification is always shown as
					   // not applicable for them.
					   if(!isCertificateEnabled){
						colValue ="<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/ChangePassword.cc?HOSTNAME="+ IAMEncoder.encodeURL(sysName)+"&USERACCOUNT="+ IAMEncoder.encodeURL(accountName)+"&UID=PasswordTab&ACCID="+accountId+"','title="+I18N.getMsg(".index.Change_Password")+"',450);\"><img src=\"/themes/passtrix/images/change_password.gif\" style=\"margin-left:30px;\" onmouseover=\"Tip('"+I18N.getMsg(".index.Change_Password")+"',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>";
							if(FeatureEditionMapper.featureEnabled((byte)28))
							{
								if(!ClientUtil.isSlave())
								{
									if(osType.equals("Web Site Accounts") || syncType.equals("awsiam") || (syncType.equals("office365") && !ClientUtil.isWindows))
									{
										colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
									}
									else
									{
										colValue=colValue+"&nbsp;&nbsp;<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/VerifyPassword.cc?ACCID="+accountId+"','title="+I18N.getMsg("java.GeneralTransformer.Verify_Password")+"',450);\"><img src=\"/themes/passtrix/images/psync.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password")+"',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" ></a>";
									}
								}
								else
								{
									colValue=colValue+"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onclick=\"javascript:showSlaveMessage();\" >";
								}
							}
						}else{
						colValue ="<a href=\"javascript:;\" onClick=\"UnTip();centreMiniDialog('/ChangeCertificate.cc?HOSTNAME="+ IAMEncoder.encodeURL(sysName)+"&USERACCOUNT="+ IAMEncoder.encodeURL(accountName)+"&UID=ResourceTabView&ACCID="+accountId+"','title="+I18N.getMsg(".index.Change_Password")+"',450);\"><img src=\"/themes/passtrix/images/change_password.gif\" style=\"margin-left:30px;\" onmouseover=\"Tip('"+I18N.getMsg(".index.Change_Password")+"',SHADOW,true,WIDTH,125,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></a>"+
		"&nbsp;&nbsp;<img src=\"/themes/passtrix/images/disabled_psync.gif\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Verify_Password_not_applicable")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >";
						}
					  }
					columnProperties.put("VALUE", colValue);
				}
				else if (id.equals("5")){
					// Last-accessed column. MSSQL values go through getLastAcessedTime, which also
					// turns the 1900 placeholder dates into "Not Accessed". Other databases only
					// replace null or blank values.
					colValue=org_ColValue;
					if (PersistenceHandler.isMSSQL)
					{
				   		colValue = getLastAcessedTime(org_ColValue);			
					}
					else if(org_ColValue==null || org_ColValue.trim().equals("")){
						colValue=I18N.getMsg("java.GeneralTransformer.Not_Accessed");
					}
					columnProperties.put("VALUE", colValue);
				}
				else if(id.equals("10")){
					// Auto logon column. When the AUTOLOGONHELPER setting is off, the returned
					// helper list is cut down in place to the default remote connections. The
					// active icon appears when any helper remains or the resource URL matches the
					// web/ftp pattern.
					ArrayList autoLogon=PMPUtils.getAutoLogonHelper(osType, request);
					boolean isAutoLogonEnabled = PMPUtils.isSettingEnabled("AUTOLOGONHELPER");
					if(!isAutoLogonEnabled){
						autoLogon.retainAll(AutoLogonHelperUtil.getDefaultRemoteConnections());
					}
					if ((autoLogon!= null && autoLogon.size()>0)||ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resourceURL)) {
						colValue = "<a href=\"javascript:;\" onClick=\"showAutoLogonHelper('/AutoLogonHelperList.cc?HOSTID="+resourceId+"&ACCID="+accountId+"&OSTYPE="+IAMEncoder.encodeHTMLAttribute(osType)+"','width=180,closeOnBodyClick=yes,title="+I18N.getMsg("jsp.admin.autologon.AutoLogonHelperView.Auto_Logon_Helper")+"','rdp_ico_"+rowIdx+"');\"><img src=\"/themes/passtrix/images/rdp_icon16.gif\" id=\"rdp_ico_"+rowIdx+"\" style=\"margin-left:22px;\"></a>";
					}
					 else if (SQLPasswordUtil.isSqlAutologonSupported(syncType)) {
						boolean isFeatureEnabled = FeatureEditionMapper.featureEnabled((byte)24);
						if(!isFeatureEnabled) {
							colValue = "<img src=\"/themes/passtrix/images/rdp_dicon16.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Sql_Auto_logon_only_for_enterprise")+"\" style=\"margin-left:22px;\">";
						}
						else {
						    colValue = "<img src=\"/themes/passtrix/images/rdp_dicon16.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Auto_logon_helper_not_configured")+"\" style=\"margin-left:22px;\">";
						 }
					}	
					 else {
						colValue = "<img src=\"/themes/passtrix/images/rdp_dicon16.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Auto_logon_helper_not_configured")+"\" style=\"margin-left:22px;\">";
					}
					columnProperties.put("VALUE", colValue);
				}
				else if(id.equals("11")){
					if (URI!=null && URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls")){
						colValue ="";
					}
					else{
						// Favourite column. The onClick passes the state to switch to: false to
						// remove, true to add. The span id fav_pass_id_ plus the row index lets
						// the script swap the icon for this row.
						boolean isFavourite = PasswordUtils.isFavouritePassword(accountId,userID);
						if(isFavourite){
							colValue = "<span id=\"fav_pass_id_"+rowIdx+"\" class=\"hand\"><img src=\"/themes/passtrix/images/favourite_pwd.gif\" onClick=\"setFavouritePassword("+accountId+","+rowIdx+",false);\" title=\""+I18N.getMsg("java.GeneralTransformer.Remove_from_favourites")+"\"></span>";
						}
						else{
							colValue = "<span id=\"fav_pass_id_"+rowIdx+"\" class=\"hand\"><img src=\"/themes/passtrix/images/unfavourite_pwd.gif\" onClick=\"setFavouritePassword("+accountId+","+rowIdx+",true);\"  title=\""+I18N.getMsg("java.GeneralTransformer.Mark_as_favourite")+"\"></span>";
						}			
					}
					columnProperties.put("VALUE", colValue);
			       }
			       else if(id.equals("12")){
				        // Edit column. The links appear only for owners or "complete" access, and
				        // only when the user's role name is neither Password User nor Password
				        // Auditor. Everyone else sees two disabled icons.
				        String roleName=PersistenceHandler.getRoleName(userID);
					if (accessType!=null && (accessType.equals(userID.toString())||accessType.equals("owned") || accessType.equals("complete")) && !roleName.equals("Password User") && !roleName.equals("Password Auditor")){
						String url = "/EditResources.cc?RESOURCEID="+resourceId+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName)+"&DNSNAME="+IAMEncoder.encodeURL(dnsName)+"&DEPT="+IAMEncoder.encodeURL(dept)+"&LOCATION="+IAMEncoder.encodeURL(location)+"&RESOURCEDESC="+IAMEncoder.encodeURL(desc)+"&OS="+IAMEncoder.encodeURL(osType)+"&RESOURCEURL="+IAMEncoder.encodeURL(resourceURL);
						String labelName = I18N.getMsg("java.CriteriaGroup.User_Account");
						// The account-edit label changes for License Store, File Store and Key
						// Store types. Every other type uses the user-account label.
						if(osType!=null && osType.equals("License Store")){
							labelName = I18N.getMsg("java.GeneralTransformer.License_Store");	
						}
						 else if(osType!=null && osType.equals("File Store")){
                                                        labelName = I18N.getMsg("java.GeneralTransformer.File_Store"); 
                                                }
						 else if(osType!=null && osType.equals("Key Store")){
                                                        labelName = I18N.getMsg("java.GeneralTransformer.Key_Store"); 
                                                }
						// Failures while loading the account attributes are ignored, so props
						// stays an empty Properties and no extra parameters are added.
						Properties props = new Properties();
						try {
							props = getUserAccountAttributesList(accountId);
						}
						catch(Exception p)
						{
							
						}
						String appendAccAttrs = "";
						if(props != null)
						{
                                			// Each stored attribute is appended as "&key=value" to
                                			// the EditAccount URL, with only the value
                                			// URL-encoded. For example, two attributes add two
                                			// parameters after NOTES.
                                			for(Enumeration e = props.propertyNames(); e.hasMoreElements() ;)
	                                		{
        	                        			String propKey = e.nextElement().toString();
                                                		String propValue = null;
                                                		if(propKey!=null && !propKey.equals(""))
                                                		{
                                                        		propValue = props.getProperty(propKey).toString();
                                                		}
                                                		if(propValue!=null){
                                                        			appendAccAttrs = appendAccAttrs + "&" + propKey + "=" + IAMEncoder.encodeURL(propValue);
                                                		} 
                            				}
						}
					colValue = "<a href=\"javascript:;\" onClick=\"centreDialog('"+url+"','title="+ I18N.getMsg("java.GeneralTransformer.Edit_Resource")+"',580);\"><img src=\"/themes/passtrix/images/resource_edit.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Edit_Resource")+"\"></a>"+
					 "&nbsp;<a href=\"javascript:;\" onClick=\"centreMiniDialog('/EditAccount.cc?ID="+rowIdx+"&OSTYPE="+IAMEncoder.encodeURL(osType)+"&ACCOUNTID="+accountId+"&RESOURCENAME="+IAMEncoder.encodeURL(sysName)+"&ACCOUNTNAME="+IAMEncoder.encodeURL(accountName)+"&NOTES="+IAMEncoder.encodeURL(notes)+appendAccAttrs+"','title="+I18N.getMsg("Edit")+" "+ labelName+",closeButton=yes',600);\"><img src=\"/themes/passtrix/images/account_edit.gif\" border=0 title=\""+I18N.getMsg("Edit")+" "+ labelName+"\"></a>";  
				   }
				   else{
					
					colValue = "<img src=\"/themes/passtrix/images/resource_dedit.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Edit_Resource")+"\">&nbsp;<img src=\"/themes/passtrix/images/account_dedit.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Edit_Account")+"\">";
				   }
		        // On the first row of non-IE browsers the clipboard script is appended. This is
		        // the same one-per-page script the account column adds.
		        if((rowIdx==0) && (browserType!=null && !browserType.equals("IE"))){
				colValue = colValue + HomeTabTransformer.getScriptText();
			}
			columnProperties.put("VALUE", colValue);
			columnProperties.put("ICON", null);
			columnProperties.put("LINK", null);
		}
			// The AccountShare alias runs after the marker checks and overwrites VALUE for that
			// column. The share menu is active only for owners or "complete" access, only when the
			// user is neither guest nor auditor, and only on a non-slave server.
			if(columnAlias != null && columnAlias.equals("AccountShare") )
			{
					if (accessType!=null && (accessType.equals(userID.toString())||accessType.equals("owned") || accessType.equals("complete")) && (!isGuest) && (!isAuditor))
					{
						if(!ClientUtil.isSlave())
						{
							// The data attributes and the per-account element id tell
							// showShareOptionsDiv which resource and account the menu acts on.
							colValue = "&nbsp;<img src=\"/themes/passtrix/images/menupopup.gif\" id=\"searchShare"+accountId+"\" data-resource_id=\""+resourceId+"\" data-account_id=\""+accountId+"\" onClick=\"showShareOptionsDiv(this,event)\"  border=\"0\" align=\"absmiddle\" / class=\"hand\">";
							columnProperties.put("ICON", null);
							columnProperties.put("VALUE", colValue);
						}
						else
						{
							colValue = "<img src=\"/themes/passtrix/images/menupopup_disabled.gif\" title=\""+I18N.getMsg("java.GeneralTransformer.Slave_cannot_perform_this_action")+"\" onClick=\"javascript:showSlaveMessage()\">";
							columnProperties.put("ICON", null);
							columnProperties.put("VALUE", colValue);
						}
					}
					else
					{
						colValue = "&nbsp;&nbsp;<img src=\"/themes/passtrix/images/menupopup_disabled.gif\" title=\""+I18N.getMsg("pmp.acd.Share")+"\">";
								columnProperties.put("ICON", null);
							columnProperties.put("VALUE", colValue);
					}
			}
		}
			else if("AccessControlEnabledList".equals(viewName) || "AccessControlEnabledListDummyISO".equals(viewName) || "AccessControlEnabledListDummyNERC".equals(viewName) || "AccessControlNotEnabledListDummyISO".equals(viewName) || "AccessControlNotEnabledListDummyNERC".equals(viewName) || "XlsUsersAccessControlList".equals(viewName) || "XlsAccessControlEnabledList".equals(viewName) || "XlsAccessControlNotEnabledList".equals(viewName) || "UsersAccessControlList".equals(viewName) || "AccessControlNotEnabledList".equals(viewName) || "AccessControlDisabledList".equals(viewName) || "AccessControlDisabledListDummyISO".equals(viewName) || "AccessControlDisabledListDummyNERC".equals(viewName) || "XlsAccessControlDisabledList".equals(viewName) || "RequestReleaseView".equals(viewName)|| "ResourceWithSSHKeys".equals(viewName)){
				super.renderCell(context);
				boolean accessControl = PMPUtils.isSettingEnabled("AccessControl");
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = tableContext.getRenderedAttributes();
				String id = (String) columnProperties.get("ICON");
				Long status = (Long)context.getAssociatedPropertyValue("Ptrx_RequestRelease.STATUS");
				Long passwdId = (Long)context.getAssociatedPropertyValue("Ptrx_RequestRelease.PASSWDID");
				Long userId = (Long)context.getAssociatedPropertyValue("Ptrx_RequestRelease.USER_ID");
				context.getAssociatedPropertyValue("Ptrx_Account.ACCOUNTID");
				Long resId = (Long)context.getAssociatedPropertyValue("Ptrx_Resource.RESOURCEID");
				String colValue = "";
				String URI = request.getRequestURI();
				String paramURL = request.getParameter("URI");
				// A request without a URI is rendered as an xls export, so the resource column
				// below gets plain text without an icon.
				if (URI==null ) {
					paramURL = ("xls");
					URI = ("xls");
				}
				if(id.equals("1")){
					String org_colValue=(String)columnProperties.get("VALUE");
					if((URI!=null && URI.endsWith("pdf") || URI.endsWith("csv") || URI.endsWith("xls")) || (paramURL!=null && paramURL.equals("pdf"))){
						colValue=org_colValue;
					}
					else{
						colValue = "<img src=\"/themes/passtrix/images/resource_ico.gif\">"+org_colValue;
					}
					columnProperties.put("ICON", null);
					columnProperties.put("VALUE", colValue);
				}
				else if(id.equals("2")){
					String org_colValue=(String)columnProperties.get("VALUE");
					// The stored value is turned into the user's display name through
					// PMPUtils.getUserAuditName.
					colValue = PMPUtils.getUserAuditName(org_colValue);
					columnProperties.put("ICON", null);
					columnProperties.put("VALUE", colValue);
				}
				else if(id.equals("3")){
					// Action column. On a slave or MSSQL slave every action is greyed out with a
					// tooltip, unless the system property PwdAcsSecSrvr.AcsCtrl is "true". When it
					// is unset the property defaults to "false", which keeps the restriction.
					boolean isSlave = ClientUtil.isSlave();
					boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
					boolean restrictPwdAcsSecSrvrAcsCtrl = true; 
					if("true".equals(System.getProperty("PwdAcsSecSrvr.AcsCtrl", "false"))){
											restrictPwdAcsSecSrvrAcsCtrl = false; 
					}
					// Status 3 renders "In Use" and status 2 renders "Yet To Use". Both offer a
					// check-in link for this password and user. Any other status falls through to
					// the approve/reject choices.
					if(status.longValue()==3){
						colValue = "<span style=\"color:#0000FF;\">"+I18N.getMsg("java.GeneralTransformer.In_Use")+
						"</span> <span style=\"color:#E24F0D;cursor:pointer;\" onClick=\"PasswordAdminCheckin("+passwdId+","+userId+")\">"+ I18N.getMsg("java.GeneralTransformer.[Check_In]")+"</span>";
						if((isSlave || isMSSQLSlave)  && restrictPwdAcsSecSrvrAcsCtrl)
						{
							colValue = "<span style=\"color:#0000FF;\">"+I18N.getMsg("java.GeneralTransformer.In_Use")+
							"</span> <span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+I18N.getMsg("java.GeneralTransformer.[Check_In]")+"</span>";	
						}
					}
					else if(status.longValue()==2){
						colValue="<span style=\"color:#1D5F95;\">"+I18N.getMsg("java.GeneralTransformer.Yet_To_Use")+
						"</span> <span style=\"color:#E24F0D;cursor:pointer;\" onClick=\"PasswordAdminCheckin("+passwdId+","+userId+")\">"+I18N.getMsg("java.GeneralTransformer.[Check_In]")+"</span>";
						if((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl)
						{
							colValue="<span style=\"color:#1D5F95;\">"+I18N.getMsg("java.GeneralTransformer.Yet_To_Use")+
							"</span> <span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+I18N.getMsg("java.GeneralTransformer.[Check_In]")+"</span>";	
						}
					}
					else{
						// When the access-control setting is off and getPasswordStatus returns 2
						// or more, that value is passed to getUserAuditName as a user. Approve is
						// then greyed with a tooltip naming that user, while Reject stays active.
						long isApprove = AccessControlUtils.getPasswordStatus(passwdId);
						if(isApprove >= 2 && !accessControl){
							String user = PMPUtils.getUserAuditName(isApprove);
							String message = I18N.getMsg("java.GeneralTransformer.Password_is_using_by_buserb",new Object[]{user});
							colValue = "<span style=\"color:#6C6C71;\" onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(message)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" >"+I18N.getMsg("java.GeneralTransformer.Approve")+"</span>&nbsp;&nbsp;<span style=\"color:#FF0000;cursor:pointer;\" onClick=\"adminPasswordReject("+passwdId+","+userId+")\">"+I18N.getMsg("java.GeneralTransformer.Reject")+"</span>";
							if((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl)
							{
								colValue = "<span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+I18N.getMsg("java.GeneralTransformer.Approve")+"</span>&nbsp;&nbsp;<span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+I18N.getMsg("java.GeneralTransformer.Reject")+"</span>";	
							}
						}
						else if(AccessControlUtils.isDualApproved(resId)){
							long dualStatus = AccessControlUtils.getDualApprovalStatus(passwdId,userId);
							if(dualStatus == 0){
								colValue = "<span style=\"color:#3287EB;cursor:pointer;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.ApproveToolTip")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" onClick=\"passwordInitialApprove("+passwdId+","+userId+")\">"+I18N.getMsg("java.GeneralTransformer.Approve")+"</span>&nbsp;&nbsp;<span style=\"color:#FF0000;cursor:pointer;\" onClick=\"adminPasswordReject("+passwdId+","+userId+")\">"+I18N.getMsg("java.GeneralTransformer.Reject")+"</span>";
								if((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl)
								{
									colValue = "<span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+I18N.getMsg("java.GeneralTransformer.Approve")+"</span>&nbsp;&nbsp;<span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+I18N.getMsg("java.GeneralTransformer.Reject")+"</span>";	
								}
							}
							else if(dualStatus != userID.longValue()){
								String user = PMPUtils.getUserAuditName(new Long(dualStatus));
								colValue = "<span style=\"color:#04A003;cursor:pointer;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.The_Password_request",new Object[]{user})+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\" onClick=\"passwordFinalApprove("+passwdId+","+userId+")\">"+I18N.getMsg("java.GeneralTransformer.Approve")+"</span>&nbsp;&nbsp;<span style=\"color:#FF0000;cursor:pointer;\" onClick=\"adminPasswordReject("+passwdId+","+userId+")\">"+I18N.getMsg("java.GeneralTransformer.Reject")+"</span>";
								if((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl)
								{
									colValue = "<span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+I18N.getMsg("java.GeneralTransformer.Approve")+"</span>&nbsp;&nbsp;<span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+I18N.getMsg("java.GeneralTransformer.Reject")+"</span>";	
								}
							}	
							else{
								colValue = "<span style=\"color:#6C6C71;cursor:pointer;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.RejectToolTip")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+I18N.getMsg("java.GeneralTransformer.Approve")+"</span>&nbsp;&nbsp;<span style=\"color:#FF0000;cursor:pointer;\" onClick=\"adminPasswordReject("+passwdId+","+userId+")\">"+I18N.getMsg("java.GeneralTransformer.Reject")+"</span>";
								if((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl)
								{
									colValue = "<span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+I18N.getMsg("java.GeneralTransformer.Approve")+"</span>&nbsp;&nbsp;<span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+I18N.getMsg("java.GeneralTransformer.Reject")+"</span>";	
								}
							}
						}
						else{
							colValue = "<span style=\"color:#04A003;cursor:pointer;\" onClick=\"passwordApprove("+passwdId+","+userId+")\">"+I18N.getMsg("java.GeneralTransformer.Approve")+"</span>&nbsp;&nbsp;<span style=\"color:#FF0000;cursor:pointer;\" onClick=\"adminPasswordReject("+passwdId+","+userId+")\">"+I18N.getMsg("java.GeneralTransformer.Reject")+"</span>";
							if((isSlave || isMSSQLSlave) && restrictPwdAcsSecSrvrAcsCtrl)
							{
								colValue = "<span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+I18N.getMsg("java.GeneralTransformer.Approve")+"</span>&nbsp;&nbsp;<span class=\"hand\" style=\"color:#6C6C71;\" onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in")+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+I18N.getMsg("java.GeneralTransformer.Reject")+"</span>";
							}
						}
					}
					columnProperties.put("ICON", null);
					columnProperties.put("VALUE", colValue);
				}
			}
			else if ( "ScriptingAPI".equals(viewName)) {
				super.renderCell(context);
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = tableContext.getRenderedAttributes();
				String id = (String) columnProperties.get("ICON");
				Long appId = (Long)context.getAssociatedPropertyValue("Ptrx_ScriptingApps.APPID");
				// These unboxing calls throw on a null OSTYPE or OPERATIONTYPE. The outer catch
				// then leaves the parent's rendering in every column of the row.
				long osType = ((Long)context.getAssociatedPropertyValue("Ptrx_ScriptingApps.OSTYPE")).longValue();
				long operationAllowed = ((Long)context.getAssociatedPropertyValue("Ptrx_ScriptingApps.OPERATIONTYPE")).longValue();
				String appName = (String)context.getAssociatedPropertyValue("Ptrx_ScriptingApps.APPLICATIONNAME");
				String dnsName = (String)context.getAssociatedPropertyValue("Ptrx_ScriptingApps.DNSNAME");
				String colValue="";
				if(id.equals("1")){
					// OSTYPE 1 is shown as Windows, and any other value as Linux.
					if (osType==1) {
						colValue = "<img src=\"/themes/passtrix/images/Windows.gif\">&nbsp;"+I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Windows");
					}else {
						colValue = "<img src=\"/themes/passtrix/images/Linux.gif\">&nbsp;"+I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Linux");
					}
					columnProperties.put("ICON", null);
					columnProperties.put("VALUE", colValue);
				}
				else if(id.equals("2")){
					// operation type digits: hundreds = create, tens = reset, units = retrieve
					if(operationAllowed/100==1){
						colValue = I18N.getMsg("Create");
					}
					operationAllowed = operationAllowed%100;
					if(operationAllowed/10==1) {
						if(colValue.equals("")){
							colValue = I18N.getMsg("jsp.MessageBoard.Reset");
						}
						else{
							colValue = colValue + I18N.getMsg("java.GeneralTransformer._Reset");
						}
					}
					operationAllowed = operationAllowed%10;
					if(operationAllowed/1==1) {
						if(colValue.equals("")){
							colValue = I18N.getMsg("java.GeneralTransformer.Retrieve");
						}
						else{
							colValue = colValue + I18N.getMsg("java.GeneralTransformer._Retrieve");	
						}
					}
					if(colValue.equals("")){
						colValue = "-";	
					}
					columnProperties.put("ICON", null);
					columnProperties.put("VALUE", colValue);
				}
				else if(id.equals("3")){
					colValue = "<a href=\"#\" onClick=\"centreMiniDialog('/EditApplication.cc?APPID="+appId+"&OSTYPE="+osType+"&OPERATIONTYPE="+operationAllowed+"&APPNAME="+IAMEncoder.encodeURL(appName)+"&DNSNAME="+IAMEncoder.encodeURL(dnsName)+"','title="+I18N.getMsg("java.GeneralTransformer.Edit_Application_details")+",closeButton=yes',400);\">" +
							"<img src=\"/themes/passtrix/images/edit_ico.gif\" border=0 title=\""+I18N.getMsg("java.GeneralTransformer.Edit_Application_Details")+"\"></a>";
					columnProperties.put("ICON", null);
					columnProperties.put("VALUE", colValue);
				}
				else if(id.equals("4")){
					colValue = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"#\" onClick=\"downloadKit('"+osType+"','"+appId+"');\">" +
							 "<img src=\"/themes/passtrix/images/darrow.gif\" border=0 title=\""+ I18N.getMsg("java.GeneralTransformer.Download_Scripting_Kit")+"\"></a>";
					columnProperties.put("ICON", null);
					columnProperties.put("VALUE", colValue);
				}
			}
			else if ( "ActionConfigured".equals(viewName) || "ScheduleNotifyConfigured".equals(viewName)) {
				super.renderCell(context);
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = tableContext.getRenderedAttributes();
				context.getRowIndex();
				String actionName =   (String)context.getAssociatedPropertyValue("ACTION_TYPE");
				String resGrpId = request.getParameter("RESGRPID");
                                String id = (String) columnProperties.get("ICON");
				boolean isOwner = false; 
				boolean isSharedUsers = false;
				boolean isMailsIds = false;
				boolean isOthers = false;
				boolean isReset = false;
				String img1="/themes/passtrix/images/not_applicable.gif";
				String img2="/themes/passtrix/images/not_applicable.gif";

				// Recipient flags are looked up with the raw ACTION_TYPE code. Only owner, shared
				// users, mail ids and others decide the recipient icon.
				isOwner = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "OWNER");
				isSharedUsers = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "SHARED_USERS");
				PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "USERS");
				PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "USERGROUPS");
				isMailsIds = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "MAILIDS");
				isOthers = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "OTHERS");
				String colValue = "";
				columnProperties.put("ICON", null);

		        // The reset lookups for the share-changed, expired and violated actions must run
		        // before actionName is replaced by its localised text. They key on the raw code,
		        // and after this chain the variable only holds a display string.
		        if (actionName.equals("PASS_ACCESSED"))	
					actionName = I18N.getMsg("java.PasswordNotificationTask.Password_Accessed");
			else if (actionName.equals("PASS_CHANGED"))
					actionName = I18N.getMsg("java.ReportUtil.Password_Changed");
			else if (actionName.equals("PASS_SHARE_CHANGED"))	
			{
					isReset = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "SHARE_RESET");
					actionName = I18N.getMsg("java.ReportUtil.Password_Share_Changed");
			} 
			else if (actionName.equals("PASS_EXPIRED"))
			{ 
					isReset = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "EXPIRY_RESET");
					actionName = I18N.getMsg("java.EventLoggingUtils.Password_Expired");
			}
			else if (actionName.equals("PASS_VIOLATED"))
			{
				isReset = PMPNotificationUtils.isNotifyUsrEnabled(resGrpId, actionName, "VIOLATION_RESET");
				actionName = I18N.getMsg("java.ReportUtil.Password_Policy_Violated");
			}
			else if (actionName.equals("PASS_OUTOFSYNC"))
		
					actionName = I18N.getMsg("java.EventLoggingUtils.Password_Out_of_Sync");
			else if (actionName.equals("BEFORE_PWD_ROTATION"))	
					actionName = I18N.getMsg("java.ReportUtil.Before_Password_Reset");
			else if (actionName.equals("AFTER_PWD_ROTATION"))
					actionName = I18N.getMsg("java.ReportUtil.After_Password_Reset");

			if (isOwner || isSharedUsers || isMailsIds || isOthers)
				img1 = "/themes/passtrix/images/applicable.gif";
			if (isReset)
				img2 = "/themes/passtrix/images/applicable.gif";
			// These are separate ifs on one marker, so at most one of them matches. An unknown
			// marker leaves the parent's VALUE.
			if (id.equals("1")) {	
				colValue = actionName;
				columnProperties.put("VALUE", colValue);
			}
			if (id.equals("2")) {	
				columnProperties.put("VALUE", "<img src=\""+img1+"\"></img>");
			}
			if (id.equals("3")) {	
				columnProperties.put("VALUE", "<img src=\""+img2+"\"></img>");
			}
			
		}
			else if("AutoLogonHelper".equals(viewName)){
				super.renderCell(context);
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = tableContext.getRenderedAttributes();
				Long typeId = (Long)context.getAssociatedPropertyValue("AutoLogonHelper.HELPERID");
				String fileName = (String)context.getAssociatedPropertyValue("AutoLogonHelper.HELPERNAME");
				String columnAlias = (String)context.getColumnConfigRow().get("COLUMNALIAS");
				Long owner = PMPUtils.getHelperOwner(fileName);
				Long authUser = PMPUtils.getHelperAuthorizer(fileName);
				String colValue = (String) columnProperties.get("VALUE");
				if("EditResourceType".equals(columnAlias)){
					colValue = "<a href=\"javascript:;\" onClick=\"showURLInDialog('/AddHelper.cc?TYPEID="+typeId+"&OSNAME="+IAMEncoder.encodeHTMLAttribute(fileName)+"','position=relative,title="+I18N.getMsg("java.GeneralTransformer.Edit_Auto_Logon_Helper_Details")+", top=0, left=-550, width=550');\"><img src=\"/themes/passtrix/images/editicon.gif\" class=\"hand\" title=\""+I18N.getMsg("java.GeneralTransformer.Edit_Auto_Logon_Helper_Details")+"\"></a>";
					// built-in helpers cannot be selected for deletion
					if(fileName.equals("Windows Remote Desktop") || fileName.equals("Telnet") || fileName.equals("SSH") || fileName.equals("VNC") || fileName.equals("RDP Console Session") || fileName.equals("SQL")){
						int rowIdx = context.getRowIndex();
						colValue = colValue + "<script>var chk = document.getElementsByName('rowSelection'); chk["+rowIdx+"].disabled=true</script>";
					}
				}
				if("ISAPPROVED".equals(columnAlias)){
					if(PMPUtils.isHelperApproved(fileName)){
						// Only users other than the helper's owner get the approve/suspend toggle.
						// The owner sees a plain status icon. Built-in helpers always show the
						// approved icon, even in the not-approved branch.
						if(userID.longValue() != owner.longValue()){
							colValue = "<a href=\"javascript:;\" onClick=\"UnTip();toggleAutoLogonApprovalStatus(1,'"+typeId+"');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\""+I18N.getMsg("java.GeneralTransformer.Approved")+"\" src=\"/themes/passtrix/images/default.gif\"/>"+I18N.getMsg("java.GeneralTransformer.Suspend")+"</a>";
						}
						else{
							colValue = "<img style=\"margin-left: 30px;\" title=\""+I18N.getMsg("java.GeneralTransformer.Approved")+"\" src=\"/themes/passtrix/images/default.gif\"/>";
						}
						if(fileName.equals("Windows Remote Desktop") || fileName.equals("Telnet") || fileName.equals("SSH") || fileName.equals("VNC") || fileName.equals("RDP Console Session") || fileName.equals("SQL")){
							colValue = "<img style=\"margin-left: 30px;\" title=\""+I18N.getMsg("java.GeneralTransformer.Approved")+"\" src=\"/themes/passtrix/images/default.gif\"/>";
						}
					}
					else{
						if(userID.longValue() != owner.longValue()){
							colValue = "<a href=\"javascript:;\" onClick=\"UnTip();toggleAutoLogonApprovalStatus(2,'"+typeId+"');\" style=\"color:#01669A;text-decoration:underline;\"><img style=\"margin-left: 2px;\" title=\""+I18N.getMsg("java.GeneralTransformer.Not_Approved")+"\" src=\"/themes/passtrix/images/not_default.gif\"/>"+I18N.getMsg("java.GeneralTransformer.Approve")+"</a>";
						}
						else{
							colValue = "<img style=\"margin-left: 30px;\" title=\""+I18N.getMsg("java.GeneralTransformer.Not_Approved")+"\" src=\"/themes/passtrix/images/not_default.gif\"/>";
						}
						if(fileName.equals("Windows Remote Desktop") || fileName.equals("Telnet") || fileName.equals("SSH") || fileName.equals("VNC") || fileName.equals("RDP Console Session") || fileName.equals("SQL")){
							colValue = "<img style=\"margin-left: 30px;\" title=\""+I18N.getMsg("java.GeneralTransformer.Approved")+"\" src=\"/themes/passtrix/images/default.gif\"/>";
						}
					}
				}
				if("ApprovedBy.NAME".equals(columnAlias)){
					// When the owner is also the authorizer and the helper is not approved, the
					// text depends on the viewer. Others see "not yet approved", and the owner
					// sees the not-authorized message. For built-in helpers the parent's value is
					// restored.
					if(owner != null && authUser != null && userID != null && owner.longValue() == authUser.longValue()){
						if(userID.longValue() != owner.longValue() && !PMPUtils.isHelperApproved(fileName)){
							colValue = I18N.getMsg("java.ListenerTransformer.Not_yet_approved");
						}
						else if(userID.longValue() == owner.longValue() && !PMPUtils.isHelperApproved(fileName)){
							colValue = I18N.getMsg("java.ListenerTransformer.You_are_not_authorized_to");
						}
					}
					if(fileName.equals("Windows Remote Desktop") || fileName.equals("Telnet") || fileName.equals("SSH") || fileName.equals("VNC") || fileName.equals("RDP Console Session") || fileName.equals("SQL")){
						colValue = (String) columnProperties.get("VALUE");
					}
				}
				if("ResourceType".equals(columnAlias)){
					colValue = PMPUtils.getResourceTypeAutoLogonMessage(typeId);
				}
				columnProperties.put("VALUE", colValue);
			}
			else if("ACInstallationInfoView".equals(viewName)){
				super.renderCell(context);
				TableTransformerContext tableContext = (TableTransformerContext)context;
				HashMap columnProperties = tableContext.getRenderedAttributes();
				String columnAlias = (String)context.getColumnConfigRow().get("COLUMNALIAS");
				String colValue = (String) columnProperties.get("VALUE");
				if("database".equals(columnAlias)){
					if(PersistenceHandler.isMSSQL){
						String database = ResourceUtils.getDBVersionString("mssql");
						String trimMsg = "";
						// MSSQL version strings longer than 60 characters are cut. For example, a
						// 75-character string shows its first 60 characters plus "...".
						if(database.length() > 60){
							trimMsg = database.substring(0, 60) + "...";
						}
						else{
							trimMsg = database;
						}
						colValue = "<span onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(database)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+trimMsg+"</span>";
					}
					else if(PersistenceHandler.isPGSQL){
						String database = ResourceUtils.getDBVersionString("pgsql");
						// PostgreSQL strings are cut at the first comma. A string without a comma
						// makes substring throw, and the cell keeps the parent's value.
						String trimMsg = database.substring(0, database.indexOf(",")) + "...";
						colValue = "<span onmouseover=\"Tip('"+IAMEncoder.encodeHTMLAttribute(database)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">"+trimMsg+"</span>";
					}
					else{
						String database = ResourceUtils.getDBVersionString("mysql");
						colValue = "<span onmouseover=\"Tip('MySQL "+IAMEncoder.encodeHTMLAttribute(database)+"',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">MySQL "+database+"</span>";
					}
				}
				columnProperties.put("ICON", null);
				columnProperties.put("VALUE", colValue);
			}
		}catch(Exception e){
		e.printStackTrace();	
		}
	}

	/**
	 * Renders one header cell. Only ViewHistory and BulkEditSearchResult change the parent's
	 * header text, and every other view passes it through unchanged.
	 */
	public void renderHeader(TransformerContext context){
			try{
			ViewContext vc = context.getViewContext();
			vc.getUniqueId();
			HttpServletRequest request=vc.getRequest();
			String viewName = vc.getModel().getViewName();
			String columnAlias = (String)context.getColumnConfigRow().get("COLUMNALIAS");
			if("ViewHistory".equals(viewName)){
				super.renderHeader(context);
				HashMap columnProperties = context.getRenderedAttributes();
				String org_ColValue = (String) columnProperties.get("VALUE");
				// The ACCOUNTID request parameter is parsed here. A missing or non-numeric value
				// throws, the catch below prints it, and the header keeps the parent's rendering.
				Long accountId=new Long(request.getParameter("ACCOUNTID"));
				Long resourceId=PMPNotificationUtils.getResourceId(accountId);
				String osType = PersistenceHandler.getOSType(resourceId);
				// The "Old Password" header becomes "Old License", "Old File" or "Old Key" for the
				// three store types, matched against the OS type of the account's resource.
				if(org_ColValue.equals("Old Password")){
					if(osType!=null && osType.equals("License Store")){
						org_ColValue = "Old License";
					}
					 else if(osType!=null && osType.equals("File Store")){
                                                org_ColValue = "Old File";
                                        }
					else if(osType!=null && osType.equals("Key Store")){
                                                org_ColValue = "Old Key";
                                        }
				}
				columnProperties.put("VALUE", org_ColValue);
			}else if("BulkEditSearchResult".equals(viewName)){
				super.renderHeader(context);
				HashMap columnProperties = context.getRenderedAttributes();
				String org_ColValue = (String) columnProperties.get("VALUE");
				if(columnAlias.equals("AccountShare"))
				{
					// The AccountShare header gets a help icon that opens the share tooltip
					// through showShareHelpToolTip.
					org_ColValue = org_ColValue+"&nbsp;<img src=\"/themes/passtrix/images/contxt_help.gif\" id=\"ResourceShareImg123\" onClick=\"showShareHelpToolTip(this.id)\"  border=\"0\" align=\"absmiddle\" / class=\"hand\">";
				}
				columnProperties.put("VALUE", org_ColValue);
			}else{
				super.renderHeader(context);
				HashMap columnProperties = context.getRenderedAttributes();
				String org_ColValue = (String) columnProperties.get("VALUE");
				columnProperties.put("VALUE", org_ColValue);
			}	
			}catch(Exception e){
			e.printStackTrace();	
			}
	}
		/**
		 * Returns "Not Accessed" for null or blank input, and for values containing the 1900-01-01
		 * placeholder in either date format. Anything else is returned as it is. For example, "Jan
		 * 1 1900 12:00AM" gives "Not Accessed", while "2019-05-02 10:11" is returned unchanged.
		 */
		public static String getLastAcessedTime(String org_ColValue)throws Exception{
	        
	        String colValue = "";
	        if(org_ColValue!=null && !org_ColValue.trim().equals(""))
	        {
	            if((org_ColValue.indexOf("Jan  1 1900") != -1) || (org_ColValue.indexOf("1900-01-01") != -1)) //No I18N
	            {
	            	colValue = I18N.getMsg("java.GeneralTransformer.Not_Accessed");
	            }
	            else
	            {
	            	colValue = org_ColValue;
	            }
	        }
                else
	        {
	            	colValue=I18N.getMsg("java.GeneralTransformer.Not_Accessed");
	        }
	        return colValue;

	}
	/**
	 * Loads the stored attributes of one account as name/value pairs, for use as extra EditAccount
	 * URL parameters. All columns of Ptrx_UserAccountAttributes are read for the rows whose
	 * ACCOUNTID equals accId.
	 */
	public static Properties getUserAccountAttributesList(long accId)
        {
            DataObject d = null;
            Properties accAttribs = new Properties();
             try{
                    try
                    {               
                    Table accAttribTable = new Table("Ptrx_UserAccountAttributes");//No I18N
                    SelectQuery sq = new SelectQueryImpl(accAttribTable);
                    Column col = new Column("Ptrx_UserAccountAttributes", "*");//No I18N
                    sq.addSelectColumn(col);
                    Criteria cri = new Criteria(new Column("Ptrx_UserAccountAttributes", "ACCOUNTID"), Long.valueOf(accId), 0);//No I18N
                    sq.setCriteria(cri);
                    Persistence per = (Persistence)BeanUtil.lookup("Persistence");//No I18N
                    d = per.get(sq);
                    // Only the row returned by getRow for the table is read. With no matching row
                    // the result stays empty.
                    Row r=d.getRow("Ptrx_UserAccountAttributes");//No I18N
                      if(r != null)
                      {
                        // Column names and original values are paired by index. Null, empty and
                        // "Not Described" values are skipped, and so is the ACCOUNTID key column,
                        // so only real attributes become parameters.
                        List colNames = r.getColumns();
                        List colValues = r.getOriginalValues();
                        Object[] colNam = colNames.toArray();
                        Object[] colVal = colValues.toArray();
              
                        for(int i=0;i<colNam.length;i++)
                        {
                          if(colVal[i]!=null && !colVal[i].toString().equals("") && !colVal[i].toString().equalsIgnoreCase("Not Described") && !colNam[i].toString().equalsIgnoreCase("ACCOUNTID"))//No I18N
                       {
                              accAttribs.setProperty(colNam[i].toString(),colVal[i].toString());
                          }
                        }    
                      }
                  return accAttribs;
          }
          catch(Exception e)
          {
              // On any exception the pairs collected so far are returned, which may be none. The
              // outer Throwable catch does the same, so callers never get null from this method.
              e.printStackTrace();
            return accAttribs;
          }
        }
        catch(Throwable e)
        {
          return accAttribs;
        }
    }

}

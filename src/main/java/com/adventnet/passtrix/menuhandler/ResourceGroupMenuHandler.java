/*
 * Drives the menu items in resource group views: per-row add and remove columns, the
 * associate-resources action, and the resource name cell with a hover info popup. handleMenuItem
 * uses the row's RESOURCEGROUPID to show only one of the add and remove columns. getExtraOptions
 * starts from the base options and adds labels, CSS classes, URLs and dialog settings for each
 * item id. Row data comes from TransformerContext property values, and group details come from
 * PersistenceHandler and UserSharingUtil.
 */
package com.adventnet.passtrix.menuhandler;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.UserSharingUtil;

import org.json.JSONObject;

public class ResourceGroupMenuHandler extends PMPEmberMenuHandler
{

	public int handleMenuItem (String menuItemId, ViewContext vc, TransformerContext tc) {

		int superHandleMenuItemReturnValue = super.handleMenuItem(menuItemId, vc, tc);
		if(superHandleMenuItemReturnValue != 1) {
			return superHandleMenuItemReturnValue;
		}

		int returnValue = 1;

		// A row that already has a RESOURCEGROUPID hides the add column, and a row without one
		// hides the remove column. Each row therefore offers exactly one of the two, and all other
		// items stay visible.
		if(menuItemId.equals("AddResourceToGroupColumn")) {
			Long resGrpId = (Long)tc.getAssociatedPropertyValue("RESOURCEGROUPID");
			if (resGrpId != null){
				returnValue = 0;
			}
		} else if(menuItemId.equals("RemoveResourceFromGroupColumn")) {
			Long resGrpId = (Long)tc.getAssociatedPropertyValue("RESOURCEGROUPID");
			if (resGrpId == null){
				returnValue = 0;
			}
		}

		return returnValue;
	}

	public void initMenuHandler(ViewContext viewContext){

	}

	@Override
	public JSONObject getExtraOptions(String menuItemId, ViewContext vc, TransformerContext transformerContext)
			throws Exception {
		JSONObject menuDetails = super.getExtraOptions(menuItemId, vc, transformerContext);
		String title = null;
		// Every item gets these keys built from its id, so "AddResourceToGroupColumn" yields
		// "AddResourceToGroupColumnclass" and "AddResourceToGroupColumnwidth".
		menuDetails.put("menuClass", menuItemId+"class");
		menuDetails.put("menuWidth", menuItemId+"width");

		// Any exception in the item-specific work is only printed. The method still returns the
		// map with whatever keys were added before the failure.
		try{
			if (menuItemId.equals("AddResourceToGroupColumn")) {
				title = I18N.getMsg("pmp.userviewxml.adduserstousergroup.AddToGroup");
				menuDetails.put("cssClass", "hand grant");
			} else if (menuItemId.equals("RemoveResourceFromGroupColumn")) {
				title = I18N.getMsg("mc.components.mailsettings.Remove");
				menuDetails.put("cssClass", "hand revoke");
			} else if (menuItemId.equals("ResourceGroupAssociateResourcesMenuItem")) {
				String src = "/themes/passtrix/images/actions.png";
				title = I18N.getMsg("jsp.admin.landingserver.AssociateResources.Associate_Resources");
				String cssClass = "";
				// On a slave the icon is greyed and its tooltip replaced. The default-group check
				// below can append another " disable" and overwrite the tooltip again.
				if(!ClientUtil.isSlave()) {
					cssClass = "icon-asso-res iconlf mar15imp";
				}
				else {
					cssClass = "icon-asso-res iconlf mar15imp disable";
					title = I18N.getMsg("java.PMPAPIUtils.Operation_is_not_allowed_in");
					menuDetails.put("onMouseOverMethod", "Tip('"+title+"',this);");
					menuDetails.put("onMouseOutMethod", "UnTip(this);");
				}
				menuDetails.put("src", src);
				Long resourceGrpId = (Long)transformerContext.getAssociatedPropertyValue("GROUPID");
				boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(resourceGrpId);
				// The default group belongs to the logged-in user, whose name comes from the
				// request principal. The ids are compared by their string form, so a null
				// resourceGrpId or gId throws here and is caught by the outer handler.
				Long gId = PersistenceHandler.getDefaultGroupId(transformerContext.getRequest().getUserPrincipal().getName());
				boolean isDefaultGroup = resourceGrpId.toString().equals(gId.toString());
				// The group name is HTML-attribute encoded once and reused in both the dialog
				// title and the add message.
				String resGrpName = IAMEncoder.encodeHTMLAttribute(UserSharingUtil.getResourceGroupName(resourceGrpId));
				String addResToGroupMsg = I18N.getMsg("java.generaljs.addresourcetoresourcegroup", new Object[]{resGrpName});
				String dialogConfig = "";
				if(isDefaultGroup) {
					cssClass = cssClass + " disable";
					menuDetails.put("action","");
					title = I18N.getMsg("java.ResourceGroupMenuHandler.ResourcesCannotBeAssociatedToDefaultGroup");
					menuDetails.put("onMouseOverMethod", "Tip('"+title+"',this);");
					menuDetails.put("onMouseOutMethod", "UnTip(this);");
				}
				else {
					menuDetails.put("action","invokeMenuAction");

					// Criteria groups open the criteria edit page in a plain JSP dialog. Static
					// groups open the add-resources page in a dialog that also receives
					// addUsersToGroupMsg.
					if(isCriteriaGroup) {
						menuDetails.put("url","EditCriteriaGroups.ec?GROUPDESC=desc&GROUPID="+resourceGrpId+"&GROUPNAME=group&VIEWNAME=EditCriteriaGroups");
						dialogConfig = "{\"title\" : \""+I18N.getMsg("java.general.AddResourceGroup.Add_Resource_to_Resource_Group", new Object[]{resGrpName})+"\", \"layoutName\" : \"components/jspDialogModel\", \"modal\" : \"true\", \"width\" : 1110 , \"appendTo\":\"#PassTrixMain_CT\"}";
					}
					else {
						menuDetails.put("url","AddResourceToResourceGroup.ec?&RESOURCEGROUPID="+resourceGrpId+"&operation=edit");
						dialogConfig = "{\"title\" : \""+I18N.getMsg("java.general.AddResourceGroup.Add_Resource_to_Resource_Group", new Object[]{resGrpName})+"\", \"layoutName\" : \"components/add-user-to-group-view\", \"modal\" : \"true\", \"width\" : 1110  , \"appendTo\":\"#PassTrixMain_CT\", \"addUsersToGroupMsg\" : \""+addResToGroupMsg+"\"}";
					}
					menuDetails.put("dialogConfig", dialogConfig);
				}
				menuDetails.put("cssClass", cssClass);
			}
			else if("ResourceNameInAddResourceGroupMenuItem".equals(menuItemId)) {
				String resName = (String)transformerContext.getAssociatedPropertyValue("RESOURCENAME");
				// Each optional field falls back to an empty string so the script arguments below
				// are never null. The resource name has no fallback and is only HTML-encoded for
				// the value.
				String resUrl = (String)transformerContext.getAssociatedPropertyValue("RESOURCEURL") != null ? (String)transformerContext.getAssociatedPropertyValue("RESOURCEURL") : "";
				String domainName = (String)transformerContext.getAssociatedPropertyValue("DOMAINNAME") != null ? (String)transformerContext.getAssociatedPropertyValue("DOMAINNAME") : "";
				String ipAddress = (String)transformerContext.getAssociatedPropertyValue("IPADDRESS") != null ? (String)transformerContext.getAssociatedPropertyValue("IPADDRESS") : "";
				String dept = (String)transformerContext.getAssociatedPropertyValue("DEPT") != null ? (String)transformerContext.getAssociatedPropertyValue("DEPT") : "";
				String location = (String)transformerContext.getAssociatedPropertyValue("LOCATION") != null ? (String)transformerContext.getAssociatedPropertyValue("LOCATION") : "";
				String description = (String)transformerContext.getAssociatedPropertyValue("RESOURCEDESC") != null ? (String)transformerContext.getAssociatedPropertyValue("RESOURCEDESC") : "";
				String resourceType = (String)transformerContext.getAssociatedPropertyValue("OPERATINGSYSTEM") != null ? (String)transformerContext.getAssociatedPropertyValue("OPERATINGSYSTEM") : "";

				int rowIdx = transformerContext.getRowIndex();
				// The row index makes the icon id unique per row, for example "userinfoicon_3" for
				// row 3. The same id is used for id and name and is passed to showResourceInfo to
				// locate the icon.
				String userInfoIconId = "userinfoicon_"+ rowIdx;
				String onClickMethod = null, onMouseOverMethod = null, onMouseOutMethod = null, value = null, cssClass = null;

				// The info popup is scheduled 200 ms after hover. Mouse-out clears the timer, so a
				// quick pass over the icon never shows it.
				onMouseOverMethod = "myTimer=setTimeout('showResourceInfo(\\'"+userInfoIconId+"\\', \\'"+encodeForInnerScript(description)+"\\', \\'"+encodeForInnerScript(resUrl)+"\\', \\'"+encodeForInnerScript(resourceType)+"\\', \\'"+encodeForInnerScript(domainName)+"\\', \\'"+encodeForInnerScript(ipAddress)+"\\', \\'"+encodeForInnerScript(dept)+"\\', \\'"+encodeForInnerScript(location)+"\\')', 200)";
				onMouseOutMethod = "clearTimeout(myTimer);hideResourceInfo()";
				cssClass = "icon-info iconlf";

				menuDetails.put("onMouseOverMethod", onMouseOverMethod);
				menuDetails.put("onMouseOutMethod", onMouseOutMethod);
				menuDetails.put("cssClass", cssClass);
				menuDetails.put("value",IAMEncoder.encodeHTMLAttribute(resName));
				menuDetails.put("id", userInfoIconId);
				menuDetails.put("name", userInfoIconId);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return menuDetails;
	}
	@Override
	public JSONObject getRenderingAttrForMenu (ViewContext vc,TransformerContext transCntxt )throws Exception {
		return null;
	}

	/**
	 * Each value sits in a quoted argument inside the code string that setTimeout runs, which
	 * itself sits in a script string. It is therefore JavaScript-encoded twice, once for each
	 * level of quoting.
	 */
	private static String encodeForInnerScript(String value) {
		return IAMEncoder.encodeJavaScript(IAMEncoder.encodeJavaScript(value));
	}
	
}

/*
 * Fills in table cells for several user-related list views after the default rendering has run. It
 * branches on the view name and overwrites entries in the cell's rendered-attribute map (VALUE,
 * ICON, TRIMMED_VALUE, ACTUAL_VALUE, MESSAGE_DISPLAYER), which the table renderer then reads. Each
 * branch reads row data through associated property names. Some branches also look up extra data,
 * such as super-admin status, group member count, audit name or trust score. Any exception is
 * printed and swallowed, so a failing cell keeps whatever the default rendering produced.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.table.web.TableTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AccessPolicyConditionUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class UserViewTransformer extends DefaultTransformer {

	@Override
	public void renderCell(TransformerContext context) {

		try {
			ViewContext vc = context.getViewContext();
			HttpServletRequest request = vc.getRequest();

			String viewName = vc.getModel().getViewName();

			// The default rendering must run first because it fills the rendered-attribute map
			// that every branch below reads from and overwrites.
			super.renderCell(context);

			// This is the logged-in user's ID, which the CHECKBOX column compares against each
			// row's user.
			Long userID = PersistenceHandler.getUserId(request);
			boolean isEmberView = vc.isCSRComponent();

			TableTransformerContext tableContext = (TableTransformerContext) context;
			// Every branch writes its result into this map, so a key left untouched keeps its
			// default-rendered value.
			HashMap<String, Object> columnProperties = tableContext.getRenderedAttributes();

			if("ACViewUserList".equals(viewName)){


				// A request whose URI ends in ".xls" is treated as a spreadsheet export.
				boolean isXLS = false;

				if(request != null)
				{
					String URI = request.getRequestURI();
					if (URI != null && URI.endsWith(".xls"))
					{
						isXLS = true;
					}
				}
				long userId = (Long)context.getAssociatedPropertyValue("USER_ID1");
				String user = (String)context.getAssociatedPropertyValue("NAME1");
				String emailId = (String)context.getAssociatedPropertyValue("MAILID");
				String dept = (String)context.getAssociatedPropertyValue("DEPT");
				String location = (String)context.getAssociatedPropertyValue("LOCATION");
				String duoUserName = (String) context.getAssociatedPropertyValue("DUOUSERNAME");
				String orgType = (String)context.getAssociatedPropertyValue("ORGTYPE");

				String columnAlias = (String)context.getColumnConfigRow().get("COLUMNALIAS");

				// In an export, the Share, Actions and Reports columns return before any change,
				// so they keep only the default rendering.
				if(isXLS && columnAlias != null && ("Share".equals(columnAlias) || "Actions".equals(columnAlias) || "Reports".equals(columnAlias) ))
				{
					return;
				}

				if(dept == null)
					dept = "";
				if(location == null)
					location = "";

				if(duoUserName == null) {
					duoUserName = user;
				}

				String colValue = "";

				// The ICON entry is cleared so that no icon is drawn in this view.
				String id = (String) columnProperties.get("ICON");
				id = id != null ? id : "0";
				columnProperties.put("ICON", null);

				if(menuID != null && menuID.equals("UserActions")){
					columnProperties.put("MENUPOPUP",new String("true"));
				}

				// A null, empty or whitespace-only email is shown as the localized "not available"
				// text instead.
				if("MAILID".equals(columnAlias) && (emailId == null || "".equals(emailId.trim())))
				{
					colValue = I18NUserUtil.getMsg("java.ReportUtil.Not_Available");
					columnProperties.put("VALUE",colValue);
				}

				if (columnAlias.equals("CHECKBOX")) {
					JSONObject valueJson=new JSONObject();
					// The checkbox is disabled for the logged-in user's own row. When MSP is
					// enabled, it is also disabled for rows whose org type is the MSP org type
					// while the current thread is not in the MSP org.
					valueJson.put("disabled",  userId == userID || (MSPUtil.isMSPEnabled && orgType.equals(MSPUtil.mspOrgType) && !MSPUtil.isMSPOrgInThread()));
					columnProperties.put("VALUE",valueJson);
				}

				if ("NAME6".equals(columnAlias)) {
					String roleName = (String) context.getAssociatedPropertyValue("NAME6");
					// Only the RAM-only edition relabels the "Password User" role as "Technician";
					// every other role keeps its default value.
					if (FeatureEditionMapper.isRAMOnly()) {
						if ("Password User".equals(roleName)) {
							roleName = "Technician";
							columnProperties.put("VALUE", roleName);
						}
					}
				}

				if ("TrustScore".equals(columnAlias)) {
					Long trustScore = AccessPolicyConditionUtil.getUserTrustScore(userId);
					columnProperties.put("VALUE", trustScore);
				}
			}

			else if("UserGroupMemberList".equals(viewName) || "UserGroupMemberListForPdf".equals(viewName)){

				Long userId = (Long) context.getAssociatedPropertyValue("USERID");
				String fullName = (String) context.getAssociatedPropertyValue("FULLNAME");
				columnProperties.put("ICON",null);
				String img="/themes/passtrix/images/admin.png";

				// The icon path depends only on whether the user is a super admin.
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
				if(!isSuperAdmin) {
					img="/themes/passtrix/images/admin.png";
				} else {
					img="/themes/passtrix/images/superadmin.png";
				}

				columnProperties.put("ICON",img);
				columnProperties.put("VALUE", fullName);
			}

			else if("UserAccessUserGroupView".equals(viewName) || "UserAccessUserGroupViewDummy1".equals(viewName)){

				// The ICON entry marks which column this is: "2" shows the group's member count
				// and "1" shows the group's creation time.
				String id = (String) columnProperties.get("ICON");

				Long userGrpId = ((Long)context.getAssociatedPropertyValue("Ptrx_UserGroup.USERGROUPID"));

				ArrayList<Long> userGrpIdArr = new ArrayList<>();

				userGrpIdArr.add(userGrpId);

				ArrayList<Long> userGrpMem = PMPNotificationUtils.getUserIdFrmUserGrpId(userGrpIdArr);

				String time = PMPNotificationUtils.getUserGrpCreatedTime(userGrpId);

				// The count stays 0 when the member lookup returns null.
				int userCount = 0;
				if(userGrpMem != null) {
					userCount = userGrpMem.size();
				}

				columnProperties.put("ICON",null);

				if(id.equals("2")){
					columnProperties.put("VALUE", String.valueOf(userCount) );
				}
				if(id.equals("1")){
					columnProperties.put("VALUE", time);
				}
			}

			else if("UserGroupAssociateView".equals(viewName)){
				String colValue = "";

				columnProperties.remove("ICON");
				// VALUE holds the user ID as text, and it is replaced with the audit name. For
				// example, "5" is parsed as 5L and looked up. Text that is not a number throws and
				// is caught below.
				Long userId = Long.parseLong((String) columnProperties.get("VALUE"));
				colValue = PMPUtils.getUserAuditName(userId);
				columnProperties.put("VALUE",colValue);
			}

			else if("ChangeRoleUserList".equals(viewName) || "ChangeUserAuthList".equals(viewName) ){
				String icon = (String) columnProperties.get("ICON");
				String colValue = "";

				columnProperties.remove("ICON");
				// An icon of "2" marks a boolean column. Boolean.valueOf returns true only for
				// "true" in any case, so null or any other text shows Disabled.
				if("2".equals(icon)){
					boolean value = Boolean.valueOf((String)columnProperties.get("VALUE"));
					if(value){
						colValue =  I18NUserUtil.getMsg("java.PciReportUtil.Enabled");
					}
					else{
						colValue = I18NUserUtil.getMsg("java.PciReportUtil.Disabled");
					}
					columnProperties.put("VALUE",colValue);
				}
			}
			else if("BulkAccessControlViewList".equals(viewName) || "AccessControlViewList".equals(viewName) ){
				String user = (String)context.getAssociatedPropertyValue("NAME");
				Long userId = (Long)context.getAssociatedPropertyValue("USER_ID");
				String colValue = "";
				colValue = PMPUtils.getUserAuditName(userId);
				// ACTUAL_VALUE holds the hover text, which is the localized login-name label
				// followed by the user name.
				columnProperties.put("ACTUAL_VALUE", I18NUserUtil.getMsg("java.GeneralTransformer.Login_name_") +user);
				// Client-side (Ember) views get the name directly in VALUE. Server-rendered views
				// get a blank VALUE with the name in TRIMMED_VALUE, which is shown through a
				// different mouse-over handler.
				if (isEmberView) {
					columnProperties.put("VALUE", colValue);
					columnProperties.put("MESSAGE_DISPLAYER","showMessageOnTextMouseOver");
				}
				else {
					columnProperties.put("VALUE"," ");
					columnProperties.put("TRIMMED_VALUE", colValue);
					columnProperties.put("MESSAGE_DISPLAYER","pmpShowMessageOnTextMouseOver");
				}
			}
			else if("PadminGroupUsersList".equals(viewName)){

				String user = (String)context.getAssociatedPropertyValue("NAME1");
				columnProperties.put("ACTUAL_VALUE", I18NUserUtil.getMsg("java.GeneralTransformer.Login_name_") +user);
				String fullName = "";
				String fname = (String) context.getAssociatedPropertyValue("MIDDLE_NAME5");
				String lname = (String) context.getAssociatedPropertyValue("LAST_NAME5");
				// The full name joins MIDDLE_NAME5 and LAST_NAME5. For example, "Ann" and "Lee"
				// give "Ann Lee", and a blank last name gives "Ann" alone. An empty first part
				// falls back to the login name.
				if(fname != null && !"".equals(fname) ) {
					if(lname != null && !lname.trim().equals("")) {
						fullName = fname.concat(" ").concat(lname);
					}
					else {
						fullName = fname;
					}
				}
				else {
					fullName = user;
				}
				if(isEmberView){
					columnProperties.put("VALUE",fullName);
					columnProperties.put("MESSAGE_DISPLAYER","showMessageOnTextMouseOver");
				}else {
					columnProperties.put("VALUE"," ");
					columnProperties.put("TRIMMED_VALUE", fullName);
					columnProperties.put("MESSAGE_DISPLAYER","pmpShowMessageOnTextMouseOver");
				}
			}else if("NexposeMappingTable".equals(viewName)){

				// This view always shows the fixed text "name" on mouse-over and leaves the cell
				// itself blank.
				columnProperties.put("VALUE"," ");
				columnProperties.put("TRIMMED_VALUE", "name");
				columnProperties.put("MESSAGE_DISPLAYER","pmpShowMessageOnTextMouseOver");
			}

		} catch (Exception ex) {
			// The error is printed and swallowed, so the table keeps rendering with this cell's
			// earlier attributes.
			ex.printStackTrace();
		}
	}
}

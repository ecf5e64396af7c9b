/*
 * Builds display text for two organization tables. The request list shows a person's name in its
 * admin and user columns. The organization list shows the account manager's name and the
 * organization's login URL. Names join a first part and a last part, reversed when the base
 * language is Japanese, and fall back to a login name when the first part is empty.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.HashMap;
import java.util.logging.Logger;

public class OrganizationTransformer extends DefaultTransformer {
	
	private static Logger log = Logger.getLogger(OrganizationTransformer.class.getName());

	
	public void renderCell(TransformerContext tableContext) throws Exception {
		
		String viewName = tableContext.getViewContext().getModel().getViewName();
		HashMap<String, Object> columnProperties = tableContext.getRenderedAttributes();
		
		if (viewName.equals("OrganizationRequestList")) {
			
			String columnAlias = (String) tableContext.getColumnConfigRow().get("COLUMNALIAS");
			// fname comes from MIDDLE_NAME and pairs with LAST_NAME for the admin column. M_NAME
			// and L_NAME feed the user column instead.
			String fname = (String) tableContext.getAssociatedPropertyValue("MIDDLE_NAME");
			String lname = (String) tableContext.getAssociatedPropertyValue("LAST_NAME");
			String loginName = (String) tableContext.getAssociatedPropertyValue("LOGINNAME");
			String first_name = (String) tableContext.getAssociatedPropertyValue("M_NAME");
			String last_name = (String) tableContext.getAssociatedPropertyValue("L_NAME");
			String name = (String) tableContext.getAssociatedPropertyValue("NAME");
			// value starts empty and is written unconditionally, so any other column in this view
			// ends up with an empty VALUE.
			String value = "";
			
			if (columnAlias.equals("MANAGEDADMINID")) {

				String usrName;
				if (fname != null && !fname.isEmpty()) {
					// With Japanese as the base language, the last name comes first: parts F and L
					// give "L F" instead of "F L".
					if ("ja".equals(I18NUtil.getBaseLanguageCode())) {
						if (lname != null && !lname.isEmpty()) {
							usrName = lname.concat(" ").concat(fname);
						} else {
							usrName = fname;
						}
					} else {
						if (lname != null && !lname.isEmpty()) {
							usrName = fname.concat(" ").concat(lname);
						} else {
							usrName = fname;
						}
					}
				} else {
					usrName = loginName;
				}
				value = usrName;

			} else if (columnAlias.equals("USERID")) {
				String usrName;
				// The user column always uses first-then-last order with no language check, and
				// falls back to NAME when the first part is empty.
				if (first_name != null && !first_name.isEmpty()) {
					if (last_name != null && !last_name.isEmpty()) {
						usrName = first_name.concat(" ").concat(last_name);
					} else {
						usrName = first_name;
					}
				} else {
					usrName = name;
				}
				value = usrName;
			}
			
			columnProperties.put("VALUE", value);
		}

		else if ("OrganizationListView".equals(viewName)) {
			
			String columnAlias = (String) tableContext.getColumnConfigRow().get("COLUMNALIAS");
			if ("MANAGERID".equals(columnAlias)) {
				
				String colValue = "";
				// String.valueOf turns a null manager id into the text "null", and MSPUtil.isValid
				// then judges that text.
				String accMgrId = String.valueOf((Object) tableContext.getAssociatedPropertyValue("MANAGERID"));
				String orgType = (String) tableContext.getAssociatedPropertyValue("ORGTYPE");
				String fname = (String) tableContext.getAssociatedPropertyValue("MIDDLE_NAME");
				String lname = (String) tableContext.getAssociatedPropertyValue("LAST_NAME");
				String loginName = (String) tableContext.getAssociatedPropertyValue("NAME");
				
				// Organizations of type MSP have no account manager column value and show the
				// localized not-applicable text.
				if (orgType.equalsIgnoreCase("MSP")) {
					colValue = I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable");
				} else {

					if (MSPUtil.isValid(accMgrId)) {
						String usrName;
						if (fname != null && !fname.isEmpty()) {
							if ("ja".equals(I18NUtil.getBaseLanguageCode())) {
								if (lname != null && !lname.isEmpty()) {
									usrName = lname.concat(" ").concat(fname);
								} else {
									usrName = fname;
								}
							} else {
								if (lname != null && !lname.isEmpty()) {
									usrName = fname.concat(" ").concat(lname);
								} else {
									usrName = fname;
								}
							}
						} else {
							usrName = loginName;
						}
						colValue = usrName;
					} else {
						// An invalid manager id leaves the cell blank.
						colValue = "";
					}
				}
				
				columnProperties.put("VALUE", colValue);
			}
			else if ("LOGINURL".equals(columnAlias)) {
				// The LOGINURL column holds the organization's URL name. The link built from it is
				// an access URL, then "/", then that name.
				String orgName = (String) tableContext.getAssociatedPropertyValue(columnAlias);
				String serverUrl = null;
				String orgUrl = orgName;
				Long orgId = MSPConstants.MSPORGID;

				// The MSP name, and any name that fails validation, use the default access URL. A
				// valid name looks up its organization id and uses the access URL stored under
				// ACCESSURL_<id>; for example, id 5 reads the key ACCESSURL_5.
				if (orgUrl.equals("MSP")) {
					 serverUrl = new StringBuilder(PersistenceHandler.getAccessURLWithOutOrg()).append("/").append(orgName).toString();
				}
				else {
					
					if (OrganizationUtil.isValidOrgUrlName(orgUrl)) {
						orgId = OrganizationUtil.getInstance().getOrganizationId(orgUrl);
						String key = "ACCESSURL";
						key = key + "_" + orgId;
						serverUrl = new StringBuilder(PersistenceHandler.getAccessURLWithOutOrg(key)).append("/").append(orgName).toString();
					} 
					else {
						 serverUrl = new StringBuilder(PersistenceHandler.getAccessURLWithOutOrg()).append("/").append(orgName).toString();

					}
				}
				columnProperties.put("VALUE", serverUrl);
			}	
		}
	}

}

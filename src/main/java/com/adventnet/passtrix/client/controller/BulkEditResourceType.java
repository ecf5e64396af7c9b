/*
 * Handles a bulk edit of several resource types in one request. After a feature-role check, it
 * reads an optional uploaded icon, checks its content type and size, and stores it under the web
 * app's imports folder. It then derives a sync type, a category and a list of blocked labels from
 * the request parameters. Each selected type id that exists and is not in the requested-id list is
 * updated. Default types only get their labels, while the others are rewritten and audited.
 * Skipped ids turn the reply into a partial-update message, and any exception ends in a failure
 * reply.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ProductUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.dbconf.DBAttributes;
import com.adventnet.passtrix.dbconf.DBConfigurationConstants;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.remote.utils.PasswordResetUtil;
import com.adventnet.passtrix.resourcetype.ResourceTypeUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.zoho.mickeyclient.action.ActionForward;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONObject;

public class BulkEditResourceType extends DefaultViewController implements WebConstants 
{
	private static Logger logger = Logger.getLogger(AddType.class.getName());
	
	@Override
	public ActionForward processViewEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception {
		 FileOutputStream fos = null;
		 FileInputStream imageFileContent = null;
		 String message = "";
		 boolean isSuccess = true;
		 String category = "other";
		 // Without the bulk resource-type role the reply is a failure with an empty message, sent
		 // before any parameter is read.
		 if (!request.isUserInRole((Roles.FeatureRole.get("ResourceType_Bulk").roleName))) {
			 isSuccess = false;
			 return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
		 }
		 try {
			 Enumeration reqParamNames = request.getParameterNames();
			 String userName = request.getUserPrincipal().getName();
			 String ipAddress = ClientUtil.getRemoteHost(request);
			 String osIds[] = AuthorizationUtil.getParameterValues(request, "osTypes");
			 String resetType = request.getParameter("resetType");
			 byte[] b = null;
			 boolean isErrorImg = false;
			 String contentType = null;
			 String icon = null;
			 // A random 16-character name with a .gif suffix is used for any stored icon, whatever
			 // the uploaded content type.
			 String filename = PasswordGenerator.generatePassword(16, 16, true, false, 0, true, true) + ".gif";
			 // Each uploaded item overwrites the stream, content type and error flag, so the
			 // values from the last item in the list are the ones checked below.
			 if(request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
				 ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
					for(UploadedFileItem uploadedFileItem: filesList) {
						File f = uploadedFileItem.getUploadedFile();
						imageFileContent = new FileInputStream(f);
						contentType = uploadedFileItem.getRequestContentType();
						isErrorImg = uploadedFileItem.hasErrors();		 
					}
			 }
			 if (imageFileContent != null) {
				 // The buffer is sized from available() and filled with a single read call.
				 b = new byte[imageFileContent.available()];
				 imageFileContent.read(b);
			 }
			 String selectedCmdString = request.getParameter("selectedCmdSets");
			 boolean isResetPlugin = "plugin".equals(resetType);
			 // The error flag only rejects the request when a file was actually read; with no
			 // upload, b stays null and the next branch is taken.
			 if (isErrorImg == true && b != null) {
				 message = I18NUserUtil.getMsg("java.AddType.Invalid_image_FileError_while_saving");
				 isSuccess = false;
			 } else if ((contentType != null && (contentType.equalsIgnoreCase("image/png") || contentType.equalsIgnoreCase("image/jpeg") 
					|| contentType.equalsIgnoreCase("image/gif") || contentType.equalsIgnoreCase("image/bmp"))) || b == null) {
				// The limit is 50 * 1024 = 51200 bytes, so a 51199-byte image passes and a
				// 51200-byte one is rejected.
				if (b != null && (b == null || b.length >= 50 * 1024)) { 
					message = I18NUserUtil.getMsg("java.AddType.Image_size_should_not_exceed");
					isSuccess = false;
				} else {
					// An empty upload writes nothing and leaves icon null, and that null is what
					// addType receives below.
					if (b != null && b.length != 0) {
		                String home = System.getProperty("server.dir");
		                // The file lands in server.dir/webapps/<home
		                // directory>/themes/passtrix/imports, while icon keeps the matching
		                // web-relative path.
		                File file = new File(home + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory() + File.separator + "themes" + File.separator + "passtrix" + File.separator + "imports" + File.separator + filename);
		                fos = new  FileOutputStream(file);
		                fos.write(b);
		                icon = "/themes/passtrix/imports/" + filename;
					}
					request.setAttribute("message",  I18NUserUtil.getMsg("java.Rebrand.Successfully_updated_the_changes"));
					String localsync = request.getParameter("remotesync");
					String syncType = null;
					boolean isCertificate = false;
					boolean isSync = false;
					// Only a resetType of "resourceType" looks up the category from the remote
					// mode's OS details; otherwise category stays "other" and syncType starts as
					// "none".
					if ("resourceType".equals(resetType)) {
						syncType = request.getParameter("remotemode");
						JSONObject osDetails = ResourceTypeUtil.getOsDetailsBysyncType(syncType);
						String selectResType = (String) osDetails.get("osName");
						category = ResourceTypeUtil.getCategoryByOsName(selectResType);
						isSync = true;	
					} else {
						syncType = "none";
					}
					// The later checks override the earlier ones. A non-blank command-set list
					// forces "CustomCli", and a plugin reset then forces "ResetPlugin". For
					// example, resetType "plugin" with selectedCmdSets "3,7" ends as
					// "ResetPlugin".
					if (selectedCmdString != null && !"".equals(selectedCmdString.trim())) {
						syncType = "CustomCli";
					} 
					if (isResetPlugin) {
						syncType = "ResetPlugin";
					}
					ArrayList al = new ArrayList();
					// The value of every parameter whose name contains LabChkName or label is
					// collected as a selected label.
					while (reqParamNames.hasMoreElements()) {
						String reqName = (String) reqParamNames.nextElement();
						String reqValue = request.getParameter(reqName);
						if(reqName.contains("LabChkName") || reqName.contains("label")){
							String labels = request.getParameter(reqName);
							al.add(labels);
						}
					}

					// Labels that were not selected in the request are blocked for the types
					ArrayList blockedLabels = new ArrayList();

					// Every label from either list returned for true and false that is not among
					// the selected values is blocked. A label present in both lists is added
					// twice.
					ArrayList resourceLabels = ResourceUtils.getResourceLabels(true);
					ArrayList accountLabels = ResourceUtils.getResourceLabels(false);

					if (resourceLabels != null) {
						for (int i = 0; i < resourceLabels.size(); i++) {
							if (!al.contains(resourceLabels.get(i))) {
								blockedLabels.add(resourceLabels.get(i));
							}
						}
					
					}

					if (accountLabels != null) {
						for (int i = 0; i < accountLabels.size(); i++) {
							if (!al.contains(accountLabels.get(i))) {
								blockedLabels.add(accountLabels.get(i));
							}
						}
					}
					
					// Ids returned here are skipped by the loop and reported as having an existing
					// request.
					List<String> isRequested = DBConfigurationUtil.getRequestedOsIds(osIds);

					boolean isUserHasRole = request.isUserInRole(Roles.FeatureRole.get("Configure_DBAttributes_ResourceType").roleName);
					String auditReason = "";
					String driver_class_name = "";
					String discovery_query = "";
					String change_pwd_query = "";
					Long connection_url_id = 0L;
					HashMap<String, String> connPropertyMap = null;
					boolean isEdit_dbAtt_allowed = false;
					JSONObject updatedAttributes = new JSONObject();
					// Database attribute editing needs three things: the category "database", at
					// least two users holding the approve role, and the caller holding the
					// configure role. With one approver, none of the database parameters are read.
					long NoOfAdmin = PMPUserUtil.getCountOfUsersContainingFeatureRole(Roles.FeatureRole.get("Approve_Edit_DBAttributes_ResourceType").roleName, false, true);
					boolean isDBResourceAttrEditAllowed = ("database".equalsIgnoreCase(category)) && (NoOfAdmin >=2) && isUserHasRole;
					DBAttributes newAttributes = new DBAttributes();
					if(isDBResourceAttrEditAllowed) {
						// The resource-level edit flag is true whenever the parameter is present,
						// whatever its value.
						isEdit_dbAtt_allowed = request.getParameter("edit_db_attributes_resource") != null; 
						(newAttributes).setIsResourceLevelEditAllowed(isEdit_dbAtt_allowed);
						driver_class_name = request.getParameter("class_name");
						// A missing or non-matching driver class stops the whole request before
						// any type is changed.
						if(driver_class_name == null || !DBConfigurationConstants.DRIVER_CLASS_NAME_PATTERN.matcher(driver_class_name).matches()) {
							logger.log(Level.SEVERE, I18NUtil.getMsg("jsp.xmlhttp.AjaxResponse.Invalid_driver_class_name"));
							return WebViewAPI.sendResponse(request, response, false, I18NUtil.getMsg("java.discoveryutils.driver_class_name_error"), null);
						}
						(newAttributes).setDriverClassName(driver_class_name);
						(newAttributes).setDriverJarName(request.getParameter("jar_file_name"));
						
						String[] selected_properties = AuthorizationUtil.getParameterValues(request, "CONN_PROPERTY_ID");
						(newAttributes).setConnectionPropertyIds(selected_properties);
						
						selected_properties = AuthorizationUtil.getParameterValues(request, "SYS_PROPERTY_ID");
						(newAttributes).setSystemPropertyIds(selected_properties);
						
						 discovery_query = request.getParameter("discover_query");
						 // Each validator returns "SUCCESS" or an error text, and that text is
						 // sent back as the reply message.
						 String result = DBConfigurationUtil.isValidDiscoveryQuery(discovery_query);
						 if(!"SUCCESS".equals(result)) {
							 logger.log(Level.SEVERE, result);
							 return WebViewAPI.sendResponse(request, response, false, result, null);
						 }
						 (newAttributes).setAccDiscoveryQuery(discovery_query); 
						 
						 change_pwd_query = request.getParameter("change_pwd_query");
						 result = DBConfigurationUtil.isValidChangePwdQuery(change_pwd_query);
						 if(!"SUCCESS".equals(result)) {
							 logger.log(Level.SEVERE, result);
							 return WebViewAPI.sendResponse(request, response, false, result, null);
						 }
						 (newAttributes).setChangePwdQuery(change_pwd_query);
						 
						 // A missing connection_url_id keeps 0. A non-numeric value throws, and
						 // the outer catch answers with the invalid-image message.
						 connection_url_id = request.getParameter("connection_url_id") == null ? connection_url_id : Long.valueOf(request.getParameter("connection_url_id"));
						 (newAttributes).setConnectionURLId(connection_url_id);
					
					}
				// Null or empty ids are passed over without changing the message.
				for(int i=0;i<osIds.length;i++) {
					if(osIds[i] != null && !osIds[i].equals("")) {
						String osName = PMPUtils.getOSName(Long.parseLong(osIds[i]));
						boolean isTypeExist = PersistenceHandler.isTypeExist(osName);
						if(osIds[i] != null && isTypeExist && !isRequested.contains(osIds[i])) {
							// Default types only have their blocked labels stored; icon, sync
							// type, command sets, category and database settings are left as they
							// are.
							if(ResourceTypeUtil.isPMPDefaultResourceTypes(osName)) {
								ResourceUtils.addTypeLabels(Long.parseLong(osIds[i]),blockedLabels);
							} else {
								// Existing command sets and plugin mapping are removed before the
								// type is rewritten, so the new selections replace the old ones
								// instead of adding to them.
								CLICommandsUtil.removeCmdSetsForResourceType(Long.parseLong(osIds[i]));
								CLICommandsUtil.removePluginMapping(Long.parseLong(osIds[i]));
								PersistenceHandler.addType(Long.parseLong(osIds[i]), osName, icon, syncType, isCertificate);
								ResourceUtils.addTypeLabels(Long.parseLong(osIds[i]), blockedLabels);
								String[] cmdSets = null;
								// The list is split on commas, so "3,7" gives ["3","7"], and an
								// empty parameter gives a single empty entry.
								if(selectedCmdString != null) {
									cmdSets = (selectedCmdString != null) ? selectedCmdString.split(",") : null;
									CLICommandsUtil.updateResourceTypeSetIds(cmdSets, Long.parseLong(osIds[i]));
								}
								ResourceTypeUtil.setCategoryToOs(Long.parseLong(osIds[i]),category);
								if (isResetPlugin) {
				                    String pluginId = request.getParameter("pluginId");
				                    if (pluginId != null) {
				                        PasswordResetUtil.saveResourcePluginMapping(Long.parseLong(osIds[i]), pluginId);
				                    }
								}
								// Database types are not changed directly. The audit reason lists
								// the differences from the stored JDBC attributes, plus a note
								// when the resource-level flag changes, and the attributes are
								// then sent as a request. The request-sent text is only used if no
								// message is set yet.
								if ("database".equals(category)) {
									if (isDBResourceAttrEditAllowed) {
										Long osId = Long.valueOf(osIds[i]);
										auditReason = DBConfigurationUtil.getAuditReason(DBConfigurationUtil.getJDBCAttributes(-1L, osId), newAttributes);
										if(DBConfigurationUtil.isEditAttrEnabled(Long.valueOf(osIds[i])) != isEdit_dbAtt_allowed) {
											auditReason+= ", " + I18NUserUtil.getMsg("java.Edit_database_Attributes.auditReason.resource_level_edit_permission");
										}
										auditReason += " "+I18NUtil.getMsg("jsp.admin.users.TwoFactorUserEdit.updated_success");
										updatedAttributes = newAttributes.toJSON();
										(updatedAttributes).put("auditReason", auditReason); 
										if(!(updatedAttributes).isEmpty()) {
											message = "".equals(message) ?  I18NUserUtil.getMsg("java.createResourceType.DatabaseResourceType_Configuration_Request_Sent") : message; 
											DBConfigurationUtil.sendRequests(osId, osName, (updatedAttributes), PersistenceHandler.getUserId(userName), ipAddress);
										}
									} 
								} else {
									// Any other category has its Ptrx_DatabaseConf rows for this
									// type id deleted.
									Criteria criteria = new Criteria(new Column("Ptrx_DatabaseConf", "TYPEID"), Long.valueOf(osIds[i]), 0);
									PersistenceHandler.delete(criteria);
									if(isRequested.contains(osIds[i])){
										DBConfigurationUtil.deleteRequestsOfType(new String[]{osIds[i]});
									}
								}
								// A failed audit is only logged, so the remaining ids are still
								// processed.
								try {
									PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.ReportUtil.Resource_Type") + " : " + osName, I18NUserUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceTypeModified, I18NUtil.getMsg("java.AuditConstants.ResourceType_Modified"));
								} catch (Exception e) {
									logger.log(Level.INFO, e.getMessage());
								}
							}
						} else {
							// The id was skipped, so the reply becomes a partial-update message
							// and a failed-modification audit row names the type.
							message = I18NUserUtil.getMsg("java.bulkEditResourceType.updatedPartially");
							PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.ReportUtil.Resource_Type")+ " : " + osName,I18NUserUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.resourceTypeDBConfigurationModifyFailed, I18NUserUtil.getMsg("java.bulkEditResourceType.update_dbAttributes_request_exists", new String[]{osName}));
						}
					}
				}
				// The generic success text is used only if no partial or request-sent message was
				// set.
				message = "".equals(message) ? I18NUserUtil.getMsg("jsp.resourceTypes.edit_success") : message;
			}
			} else {
				message = I18NUserUtil.getMsg("java.AddType.Invalid_image_FileError_while_saving");
				isSuccess = false;
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while saving image file", ex);
			message = I18NUserUtil.getMsg("java.AddType.Invalid_image_FileError_while_saving");
			isSuccess = false;
		} finally {
			// Both streams are closed here on every path, including the early returns inside the
			// try.
			if(imageFileContent != null) {
				imageFileContent.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		 return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
	}
}

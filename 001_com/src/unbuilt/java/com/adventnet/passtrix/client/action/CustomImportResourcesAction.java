/*
 * Runs a two-step bulk import of resources and their accounts from an uploaded delimited-text or
 * spreadsheet file, which may sit inside a password-protected zip. Step "one" opens the upload,
 * puts the stream in the request and the extension in the session, and hands parsing to
 * ImportOptions. Step "two" reads the parsed rows back from the session and applies the column
 * mapping posted by the user for standard, custom, remote and share fields. It then screens each
 * row's values and creates or updates resources through PersistenceHandler, auditing each failed
 * row. Errors and the end of step two answer through WebViewAPI.sendResponse and return; every
 * other path falls through to the forward at the end of execute.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.RemoteUserAccountHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.passtrix.utils.ResourceDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceUtil;
import com.adventnet.persistence.Row;
import com.adventnet.tools.prevalent.Wield;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * The class keeps no state between requests apart from the logger. What step two needs from step
 * one travels in session attributes: FILE_EXTENSION is written here, while ROW_COUNT and
 * IMP_FILE_ARRAY are only read here.
 */
public class CustomImportResourcesAction extends Action {
	private static final Logger log = Logger.getLogger(CustomImportResourcesAction.class.getName());

	@Override
	public void execute(ActionContext context, HttpServletRequest request, HttpServletResponse response) throws Exception {

		// If server.home is unset, homeDir is null and string concatenation yields a path
		// beginning with "null".
		String homeDir = System.getProperty("server.home");
		Date today = Calendar.getInstance().getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		String datenewformat = formatter.format(today);
		String logFileName = "/logs/import_resources_error.txt";
		String logFile = homeDir + logFileName;

		// The request must carry an authenticated principal. This call runs before the try block,
		// so a null principal would throw without any error response being sent.
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);

		String prefix = "[ " + datenewformat + " ] [ " + userName + " ] [ " + ipAddress + " ] ";

		// The order of these localized labels fixes the meaning of resInfo positions: 0 name, 1
		// DNS name, 2 description, 3 department, 4 location, 5 resource type, 6 URL. The import
		// calls below receive them by these positions.
		String[] resColType = { I18NUserUtil.getMsg("jsp.commonstr.ResourceName"),
				I18NUserUtil.getMsg("java.ReportUtil.DNS_Name"), I18NUserUtil.getMsg("jsp.commonstr.Description"),
				I18NUserUtil.getMsg("jsp.commonstr.Department"), I18NUserUtil.getMsg("java.ReportUtil.Location"),
				I18NUserUtil.getMsg("java.ReportUtil.Resource_Type"), I18NUserUtil.getMsg("jsp.commonstr.ResourceUrl") };

		// Account positions used throughout step two: 0 account name, 1 password, 2 notes, 3
		// distinguished name. Position 1 is left out of the content screen, and position 3 has its
		// double quotes stripped before import.
		String[] accColType = { I18NUserUtil.getMsg("jsp.commonstr.UserAccount"),
				I18NUserUtil.getMsg("jsp.commonstr.Passwords"), I18NUserUtil.getMsg("jsp.commonstr.Notes"),
				I18NUserUtil.getMsg("jsp.resources.passwordreset.oracleid.Distinguished_Name") };

		// For each label position i, these lists hold the file column index the user picked, as a
		// string. The literal "null" means the position is not mapped.
		ArrayList resUserMapping = new ArrayList();
		ArrayList accUserMapping = new ArrayList();

		String importStep = request.getParameter("importStep");

		int count = 0;
		Long resIdTemp = null;
		String oldResType = null;
		InputStream fileContents = null;
		FileInputStream fIStream = null;

		// These 20-slot arrays are replaced by the getCustomLabelNames results two lines below,
		// and those results are checked for null before use.
		String[] accCustLabel = new String[20];
		String[] resCustLabel = new String[20];

		HashMap<String, String> extraResCol = UserDefinedFields.getCustomFieldLabels("Ptrx_ResCustAtri", false);
		HashMap<String, String> extraAccCol = UserDefinedFields.getCustomFieldLabels("Ptrx_AccountCustomAttribute",
				false);
		resCustLabel = UserDefinedFields.getCustomLabelNames(extraResCol);
		accCustLabel = UserDefinedFields.getCustomLabelNames(extraAccCol);

		// Four system properties, each false by default. If any one is true, step two reads the
		// share-column selections once and extracts share values from every row.
		boolean isResourceUserShare = Boolean
				.parseBoolean(System.getProperty("resourceimport.resourceusershare", "false"));
		boolean isResourceUserGroupShare = Boolean
				.parseBoolean(System.getProperty("resourceimport.resourceusergroupshare", "false"));
		boolean isAccountUsershare = Boolean
				.parseBoolean(System.getProperty("resourceimport.accountusershare", "false"));
		boolean isAccountUserGroupShare = Boolean
				.parseBoolean(System.getProperty("resourceimport.accountusergroupshare", "false"));

		// The first map links each share key to a file column index, with -1 meaning unmapped. The
		// second map links each key to that row's cell text. The second stays empty when sharing
		// is off.
		HashMap<String, Integer> customImportShareFieldDetails = new HashMap<String, Integer>();
		HashMap<String, String> customImportShareFieldValues = new HashMap<String, String>();

		// Step two treats label positions below resColType.length as standard fields and later
		// positions as custom fields. The combined array is therefore used as standard labels
		// followed by custom labels.
		String[] resAllColumns = null;
		if (resCustLabel != null) {
			resAllColumns = UserDefinedFields.getAllFieldNames(resColType, resCustLabel);
		} else {
			resAllColumns = resColType;
		}

		String[] accAllColumns = null;
		if (accCustLabel != null) {
			accAllColumns = UserDefinedFields.getAllFieldNames(accColType, accCustLabel);
		} else {
			accAllColumns = accColType;
		}
		String fileInput = null;
		try {
			if ("one".equalsIgnoreCase(importStep)) {
				fIStream = null;
				String isPasswordProtected = request.getParameter("isPasswordProtected");
				String password = request.getParameter("Password");
				String fileName = request.getParameter("fileName");
				// Without the multipart attribute nothing is parsed, and control falls through to
				// the forward at the end.
				if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
					ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request
							.getAttribute("MULTIPART_FORM_REQUEST");
					ZipFile zipFile = null;
					// The FILE request attribute and the FILE_EXTENSION session attribute are
					// overwritten for every uploaded item. With several uploads, each parse sees
					// its own stream, but the session keeps the last item's extension.
					for (UploadedFileItem uploadedFileItem : filesList) {
						File f = uploadedFileItem.getUploadedFile();
						fileInput = uploadedFileItem.getExtension();
						InputStream uploadedStream;
						// Only the exact parameter value "true" treats the upload as a zip
						// archive. Any other value reads the upload directly.
						if ("true".equals(isPasswordProtected)) {
							zipFile = new ZipFile(f.getAbsolutePath());
							// A password is set only for encrypted archives. A wrong password
							// surfaces later as a ZipException, handled by the first catch at the
							// end of execute.
							if (zipFile.isEncrypted()) {
								zipFile.setPassword(password);
							}
							FileHeader fileHeader = null;
							// With no fileName given, the first entry in the archive is used.
							// Otherwise the named entry is used. An empty archive or an unknown
							// name leaves fileHeader null, which is reported as no file found.
							if (fileName == null || fileName.isEmpty()) {
								List fileHeaderList = zipFile.getFileHeaders();
								if (fileHeaderList.size() > 0) {
									fileHeader = (FileHeader) fileHeaderList.get(0);
								}
							} else {
								fileHeader = zipFile.getFileHeader(fileName);
							}
							if (fileHeader == null) {
								log.log(Level.INFO, ">>>>>No file exists in the zip");
								WebViewAPI.sendResponse(request, response, false,
										I18NUserUtil.getMsg("java.import.No_file_exists_in_zip"), null);
								return;
							}
							uploadedStream = zipFile.getInputStream(fileHeader);
							// The extension is taken from the entry name: "data/res.xlsx" gives
							// "xlsx". A name without a dot gives lastIndexOf -1, so the whole name
							// becomes the extension and later falls into the unsupported branch.
							fileName = fileHeader.getFileName();
							fileInput = fileName.substring(fileName.lastIndexOf(".") + 1);
						} else {
							 uploadedStream = new FileInputStream(f);
						}
						// The ImportOptions parsers receive only the request and response. The
						// stream and the extension are therefore placed in these attributes before
						// the parser is called.
						request.setAttribute("FILE", uploadedStream);
						request.getSession().setAttribute("FILE_EXTENSION", fileInput);

						// Lowercasing with Locale.ENGLISH keeps the result independent of the
						// server's default locale, so "XLSX" always becomes "xlsx".
						String fileExtension = fileInput.toLowerCase(Locale.ENGLISH);
						try {
							// txt and tsv files go through the CSV parser as well. Whether the
							// file is tab separated is decided in step two from the stored
							// extension.
							if ("csv".equals(fileExtension) || "txt".equals(fileExtension) || "tsv".equals(fileExtension)) {
								ImportOptions.processCSVFile(request, response);
							} else if ("xls".equals(fileExtension) || "xlsx".equals(fileExtension)) {
								ImportOptions.processExcelFile(request, response);
							} else {
								throw new IllegalArgumentException("Unsupported file extension: " + fileExtension);
							}
						} catch (Exception e) {
							// Every parse failure, including the unsupported-extension exception
							// above, is reported as an invalid file. The only exception is one
							// whose message contains the maximum-entries text.
							String message = I18NUserUtil.getMsg("jsp.admin.users.ImportUserCSV.Please_enter_a_valid_file");
							if(e.getMessage() != null && e.getMessage().contains("A maximum of 5000 entries can be added at a time.")){
								// The limit shown to the user comes from importOptionMaxRowCount,
								// defaulting to 5000. A non-numeric value throws here and ends in
								// the outer generic failure response.
								int maxRowCount = Integer.parseInt(System.getProperty("importOptionMaxRowCount", "5000"));
								message = I18NUserUtil.getMsg("java.import.maximumEntriesAllowed", maxRowCount);
							}
							WebViewAPI.sendResponse(request, response, false, message, null);
							return;
						}
					}
				}
			} else if ("two".equalsIgnoreCase(importStep)) {
				// If ROW_COUNT is missing or not numeric, parseInt throws and the whole step ends
				// in the outer catch with the generic failure message.
				Integer rowCount = Integer.parseInt((String) request.getSession().getAttribute("ROW_COUNT"));
				// the column count is only parsed, not used
				Integer.parseInt(request.getParameter("COLUMN_COUNT"));

				// Only the presence of OVER_WRITE matters. Any non-null value selects the update
				// path for every row.
				String overWrite = request.getParameter("OVER_WRITE");

				HttpSession session = request.getSession();
				// The parsed rows are looked up by boxed Integer keys from 0 to rowCount - 1, each
				// holding an ArrayList of cell strings. If the map is null, the step does nothing
				// and falls through to the forward.
				LinkedHashMap lMap = (LinkedHashMap) session.getAttribute("IMP_FILE_ARRAY");

				String extension = (String) request.getSession().getAttribute("FILE_EXTENSION");
				// The resulting flag is passed unchanged to every importResource and
				// importResourceUpdate call in this step.
				String isTabSeparated = ImportOptions.getTabSeperated(extension);
				Wield wield = Wield.getInstance();
				Properties prop = PMPLicenseUtil.getWeildProperties();
				// A user type of "F" triggers the resource-limit check on each row, using the
				// "resource" license property.
				String type = wield.getUserType();
				String producttype = null;
				String message = I18NUtil.getMsg("java.CustomImportResourcesAction.FAILURE");

				// isValid is never reset inside the row loop. Once the limit check fails, every
				// later row takes the limited branch.
				boolean isValid = true;
				boolean isKeyStore = false;
				PersistenceHandler.resetResImportStatus("RUNNING");
				if (lMap != null) {
					boolean isSuccess = true;
					// These are 7 and 4, the counts of standard resource and account fields.
					// Mapping positions at or beyond them are custom fields.
					int resMandatory = resColType.length;
					int accMandatory = accColType.length;

					// The form is expected to send res_infoN for every label position. A missing
					// parameter stores a Java null, which is not the literal "null" and makes the
					// parseInt in the row loop throw.
					for (int i = 0; i < resAllColumns.length; i++) {
						String resParam = "res_info" + i;
						String colSelection = request.getParameter(resParam);
						resUserMapping.add(i, colSelection);
					}
					// The mapping is the same for every row, so each custom slot is either
					// rewritten on every row or stays null. Standard slots are set to "" when
					// unmapped, so no value carries over from the previous row.
					String[] resInfo = new String[resMandatory];
					String[] resCustInfo = new String[20];
					String[] accInfo = new String[accMandatory];
					String[] accCustInfo = new String[20];

					for (int i = 0; i < accAllColumns.length; i++) {
						String accParam = "acc_info" + i;
						String colSelection = request.getParameter(accParam);
						accUserMapping.add(i, colSelection);
					}

					// The order here fixes remInfo positions 0 to 3, which become the home_dir,
					// shell_file, inactive_days and expire_date options.
					String[] remColType = { "HOME_DIR", "SHELL_FILE", "INACTIVE_DAYS", "EXPIRE_DATE" };

					ArrayList remoteMapping = new ArrayList();
					int remoteMandatory = remColType.length;
					String[] remInfo = new String[remoteMandatory];
					Integer remoteColumn = null;
					boolean remoteCheck = false;

					// Remote account creation runs only when the remoteadd checkbox is sent as
					// "on".
					if (request.getParameter("remoteadd") != null) {
						remoteCheck = request.getParameter("remoteadd").equalsIgnoreCase("on");
					}
					try {
						if (remoteCheck) {
							for (int i = 0; i < remoteMandatory; i++) {
								String remParam = "rem_info" + i;
								String colSelection = request.getParameter(remParam);
								remoteMapping.add(i, colSelection);
							}
						}

					} catch (Exception e) {
						System.out.println("some exception occured while remote mapping");
					}

					// The share column selections are read once and reused for every row.
					if (isResourceUserShare || isResourceUserGroupShare || isAccountUsershare
							|| isAccountUserGroupShare) {
						customImportShareFieldDetails = getResourceAccountShareDetails(request);
					}

					for (int s = 0; s < rowCount; s++) {
						ArrayList rowDetails = (ArrayList) lMap.get(s);
						// comp holds the row's cells in file order, and mapped column indices
						// address it directly. A mapped index with no cell behind it fails and
						// ends the whole step through the outer catch.
						String[] comp = (String[]) rowDetails.toArray(new String[rowCount]);

						// Rows whose first cell starts with "#" after trimming are skipped
						// entirely: they are not imported, audited or counted.
						if (!comp[0].trim().startsWith("#")) {
							HashMap<String, String> clOptions = null;
							Integer resColumn = null;
							Integer accColumn = null;
							int custInc = 0;
							if ((resUserMapping != null) && (accUserMapping != null)) {
								// custInc advances for mapped and unmapped custom positions alike,
								// so custom slot k always lines up with custom label k. Example:
								// with 7 standard and 3 custom labels, where position 8 is "null",
								// j=7 writes slot 0, j=8 only advances, and j=9 writes slot 2.
								for (int j = 0; j < resUserMapping.size(); j++) {
									String resUserSelection = (String) resUserMapping.get(j);
									if (!"null".equals(resUserSelection)) {
										resColumn = Integer.parseInt((String) resUserMapping.get(j));
										if (j <= resMandatory - 1) {
											resInfo[j] = comp[resColumn].trim();
											if (("Resource Type".equals(resColType[j]))) {
												if ("Key Store".equalsIgnoreCase(resInfo[j])
														|| "License Store".equalsIgnoreCase(resInfo[j])
														|| "File Store".equalsIgnoreCase(resInfo[j])) {
													isKeyStore = false;
												} else {
													isKeyStore = false;
												}
											}
										} else if (j > resMandatory - 1) {
											resCustInfo[custInc] = comp[resColumn].trim();
											custInc++;
										}
									} else if (j <= resMandatory - 1) {
										resInfo[j] = "";
									} else {
										custInc++;
									}

								}
								custInc = 0;
								// custInc is reset so the account custom slots start at 0, and
								// they follow the same alignment rule as the resource custom
								// slots.
								for (int j = 0; j < accUserMapping.size(); j++) {
									String accUserSelection = (String) accUserMapping.get(j);
									if (!"null".equals(accUserSelection)) {
										accColumn = Integer.parseInt((String) accUserMapping.get(j));
										if (j <= accMandatory - 1) {
											accInfo[j] = comp[accColumn].trim();
										} else if (j > accMandatory - 1) {
											accCustInfo[custInc] = comp[accColumn].trim();
											custInc++;
										}
									} else if (j <= accMandatory - 1) {
										accInfo[j] = "";
									} else {
										custInc++;
									}

								}

								if (remoteCheck) {
									for (int j = 0; j < remoteMapping.size(); j++) {
										String remUserSelection = (String) remoteMapping.get(j);
										if (!"null".equals(remUserSelection)) {
											remoteColumn = Integer.parseInt((String) remoteMapping.get(j));
											if (j < remoteMandatory) {
												remInfo[j] = comp[remoteColumn].trim();
											}
										} else {
											if (j < remoteMandatory) {
												remInfo[j] = "";
											}
										}
									}
									// Remote creation runs before the local import. Every failure
									// path below uses continue, so the row is neither imported nor
									// counted.
									try {
										long resourceId = -1;
										Properties resourceprops = null;
										try {
											// The resource named in the row must already exist. If
											// the lookup or fetching its sync details throws, only
											// this row is skipped.
											resourceId = PersistenceHandler.getResourceId(resInfo[0], null);
											resourceprops = PersistenceHandler.getRemoteSyncDetails(resourceId);
											log.log(Level.INFO, "resource props::" + resourceprops);
										} catch (Exception e) {
											e.printStackTrace();
											log.log(Level.INFO,
													"unable to retrieve the resource properties from PMP DB for the resource '"
															+ resInfo[0] + "'");
											continue;
										}
										// Only non-empty remote values become options. When remote
										// creation is off, clOptions stays null and is passed as
										// null to the import calls.
										clOptions = new HashMap<>();
										if (null != remInfo[0] && !"".equals(remInfo[0])) {
											clOptions.put("home_dir", remInfo[0]);
										}
										if (null != remInfo[1] && !"".equals(remInfo[1])) {
											clOptions.put("shell_file", remInfo[1]);
										}
										if (null != remInfo[2] && !"".equals(remInfo[2])) {
											clOptions.put("inactive_days", remInfo[2]);
										}
										if (null != remInfo[3] && !"".equals(remInfo[3])) {
											clOptions.put("expire_date", remInfo[3]);
										}
										
										if (remoteCheck) {
											clOptions.put("remCheck", "on");
										}

										try {

											Properties remProps = new Properties();

											// resInfo[5] is the mapped resource-type cell. Types
											// not listed in either condition leave remProps empty,
											// so STATUS is null and the row goes on to the local
											// import.
											if (resInfo[5].equals("Linux")
													|| resInfo[5].equals("Solaris")
													|| resInfo[5].equals("HP UNIX")) {
												remProps = RemoteUserAccountHandler.addUserAccount(resourceId, resInfo[5], accInfo[0],
														accInfo[1], clOptions, userName, ipAddress);
											}

											if (resInfo[5].equals("Windows")) {
												// Admin credentials come from the resource's domain
												// properties. If either value is null,
												// Properties.setProperty throws a
												// NullPointerException, which is audited as not
												// added remotely and skips the row.
												HashMap wProps = PersistenceHandler.getWindowsDomainProperties(resourceId);
												String dnsName = PersistenceHandler.getDNSName(resourceId);
												String resType = PersistenceHandler.getOSType(resourceId);
												String resName = PersistenceHandler.getResourceName(resourceId);

												String homeDirectory = clOptions.get("home_dir");

												String adminUserName = (String) wProps.get("USERNAME");
												String adminUserPass = (String) wProps.get("USERPASSWORD");

												Properties winProps = new Properties();
												winProps.setProperty("USERNAME", adminUserName);
												winProps.setProperty("USERPASSWORD", adminUserPass);
												winProps.setProperty("sysType", resType);
												winProps.setProperty("dnsName", dnsName);
												winProps.setProperty("loginUser", userName);
												winProps.setProperty("ipAddress", ipAddress);
												winProps.setProperty("resourceName", resName);

												remProps = RemoteUserAccountHandler.addSingleWindowsRemoteAccount(winProps, accInfo[0], accInfo[1], homeDirectory);
											}

											// Only a STATUS of "false" skips the row. An absent or
											// any other value lets the local import proceed.
											String status = remProps.getProperty("STATUS");
											if ("false".equalsIgnoreCase(status)) {
												// remote add failed: the account is not imported
												continue;
											}

										} catch (Exception e) {
											e.printStackTrace();
											PersistenceHandler.resourceAudit(resInfo[0], accInfo[0], userName, ipAddress, AuditConstants.accountNotAddedRemotely);
											log.log(Level.INFO, "faied to add remotely for the resource"+resInfo[0]);
											continue;
										}
										
									} catch (Exception e) {
										e.printStackTrace();
										System.out.println("Remote handling problem");
										continue;
									}
								}

								// When sharing is enabled, the share values are recomputed from
								// each row. When it is off, the empty map from the start of
								// execute is passed on.
								if (isResourceUserShare || isResourceUserGroupShare || isAccountUsershare
										|| isAccountUserGroupShare) {
									if (customImportShareFieldDetails.size() > 0) {
										customImportShareFieldValues = getShareDataValuesFromCSVMap(comp,
												customImportShareFieldDetails);
									}
								}

							}

							// The resource count is queried again for every row. Example: with a
							// limit of 10, once the count reaches 11, isValid turns false for this
							// row and all later ones.
							long resourceCount = PersistenceHandler.resourceCount();
							if ((type != null) && ("F".equals(type))) {
								producttype = I18NUserUtil.getMsg("java.CustomImportResourcesAction.Free_Edition");
								long resourceLimit = new Long(prop.getProperty("resource")).longValue();
								if (resourceLimit < resourceCount) {
									isValid = false;
								}
							}

							// The flags are reset for each row. Values are screened in four
							// groups: resource, resource custom, account (except the password),
							// then account custom. The first hit audits twice and stops the
							// screening, and the row is not imported.
							boolean xssWhiteListError = false;
							boolean xssBlackListError = false;
							for (int l = 0; l < resInfo.length; l++) {

								if (resInfo[l] != null) {
									xssWhiteListError = ClientUtil.isWhiteListed(resInfo[l]);
									xssBlackListError = ClientUtil.isBlackListed(resInfo[l]);
								}
								if (xssWhiteListError || xssBlackListError) {
									PersistenceHandler.userAudit(
											I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
											userName, ipAddress, AuditConstants.harmfulContentEntered,
											I18NUtil.getMsg(
													"java.AddAccountAction.PMP_detected_harmful_content_in")
													+ resInfo[l]);
									PersistenceHandler.resourceAudit(
											I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
											I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
											userName, ipAddress, AuditConstants.importFailed,
											I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
													"java.CustomImportResourcesAction._Line_number__",
													new String[] { (String.valueOf(s + 1)) })
													+ " : " + I18NUtil.getMsg(
															"java.PMPAPIUtils.PMP_detected_harmful_content_in"));
									break;
								}
							}
							if (!(xssWhiteListError || xssBlackListError)) {

								for (int l = 0; l < resCustInfo.length; l++) {
									if (resCustInfo[l] != null) {
										xssWhiteListError = ClientUtil.isWhiteListed(resCustInfo[l]);
										xssBlackListError = ClientUtil.isBlackListed(resCustInfo[l]);
									}

									if (xssWhiteListError || xssBlackListError) {
										PersistenceHandler.userAudit(
												I18NUserUtil.getMsg(
														"java.CustomImportResourcesAction.Not_Applicable"),
												userName, ipAddress, AuditConstants.harmfulContentEntered,
												I18NUtil.getMsg(
														"java.AddAccountAction.PMP_detected_harmful_content_in")
														+ resCustInfo[l]);
										PersistenceHandler.resourceAudit(
												I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
												I18NUtil
														.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
												userName, ipAddress, AuditConstants.importFailed,
												I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
														"java.CustomImportResourcesAction._Line_number__",
														new String[] { (String.valueOf(s + 1)) })
														+ " : " + I18NUtil.getMsg(
																"java.PMPAPIUtils.PMP_detected_harmful_content_in"));
										break;
									}
								}

								if (!(xssWhiteListError || xssBlackListError)) {
									for (int l = 0; l < accInfo.length; l++) {
										// Index 1 is the password, so its characters are never
										// screened.
										if ((accInfo[l] != null) && (l != 1)) {
											xssWhiteListError = ClientUtil.isWhiteListed(accInfo[l]);
											xssBlackListError = ClientUtil.isBlackListed(accInfo[l]);
										}

										if (xssWhiteListError || xssBlackListError) {
											PersistenceHandler.userAudit(
													I18NUserUtil.getMsg(
															"java.CustomImportResourcesAction.Not_Applicable"),
													userName, ipAddress, AuditConstants.harmfulContentEntered,
													I18NUtil.getMsg(
															"java.AddAccountAction.PMP_detected_harmful_content_in")
															+ accInfo[l]);
											PersistenceHandler.resourceAudit(
													I18NUtil.getMsg(
															"java.CustomImportResourcesAction.Not_Applicable"),
													I18NUtil.getMsg(
															"java.CustomImportResourcesAction.Not_Applicable"),
													userName, ipAddress, AuditConstants.importFailed,
													I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
															"java.CustomImportResourcesAction._Line_number__",
															new String[] { (String.valueOf(s + 1)) })
															+ " : " + I18NUtil.getMsg(
																	"java.PMPAPIUtils.PMP_detected_harmful_content_in"));
											break;
										}
									}

									if (!(xssWhiteListError || xssBlackListError)) {
										for (int l = 0; l < accCustInfo.length; l++) {
											if (accCustInfo[l] != null) {
												xssWhiteListError = ClientUtil.isWhiteListed(accCustInfo[l]);
												xssBlackListError = ClientUtil.isBlackListed(accCustInfo[l]);
											}

											if (xssWhiteListError || xssBlackListError) {
												PersistenceHandler.userAudit(
														I18NUserUtil.getMsg(
																"java.CustomImportResourcesAction.Not_Applicable"),
														userName, ipAddress, AuditConstants.harmfulContentEntered,
														I18NUtil.getMsg(
																"java.AddAccountAction.PMP_detected_harmful_content_in")
																+ accCustInfo[l]);
												PersistenceHandler.resourceAudit(
														I18NUtil.getMsg(
																"java.CustomImportResourcesAction.Not_Applicable"),
														I18NUtil.getMsg(
																"java.CustomImportResourcesAction.Not_Applicable"),
														userName, ipAddress, AuditConstants.importFailed,
														I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
																"java.CustomImportResourcesAction._Line_number__",
																new String[] { (String.valueOf(s + 1)) })
																+ " : " + I18NUtil.getMsg(
																		"java.PMPAPIUtils.PMP_detected_harmful_content_in"));
												break;
											}
										}

									}

									if (!(xssWhiteListError || xssBlackListError)) {

										if (isValid) {

											if (!isKeyStore) {

												// importHash pairs the custom labels with this row's
												// custom values by position.
												HashMap importHash = UserDefinedFields.getHashFromArray(resCustLabel,
														accCustLabel, resCustInfo, accCustInfo);

												// An empty resource name makes the row fail with its
												// own message, which is then audited below like any
												// other failure.
												if ((resInfo[0] != null) && (!"".equals(resInfo[0].trim()))) {
													// Without OVER_WRITE, each row adds the resource and
													// account. The distinguished name is never null
													// here, because every standard account slot is
													// either mapped or set to "".
													if (overWrite == null) {
														/* for adding resource and account */

														message = PersistenceHandler.importResource(resInfo[0],
																resInfo[1], resInfo[2], resInfo[3], resInfo[4],
																resInfo[5], accInfo[0], accInfo[1], resInfo[0],
																accInfo[2], userName, ipAddress, importHash,
																resInfo[6], clOptions, accInfo[3].replace("\"", ""),
																customImportShareFieldValues, isTabSeparated);

														// This optional step reads raw file columns 5 and
														// 11, whatever the user's mapping is. Example:
														// column 11 "p#c#a#s" gives port "p", accounts "a"
														// and SID "s"; the second part is ignored. Fewer
														// than four parts throws and ends the step.
														// isSuccess keeps the result of the last such
														// update.
														if(("true").equals(System.getProperty("customImport.setup.oracle.resetConf")) && ("Oracle DB Server").equals(comp[5].trim())){
															if(comp[11].trim().contains("#")){
																String[] conf = comp[11].trim().split("#");
																DataObject resourceDo = PersistenceHandler.getObjects("Ptrx_Resource","RESOURCENAME",resInfo[0],false);
																if(!resourceDo.isEmpty()){
																	Row resourceRow = resourceDo.getRow("Ptrx_Resource");
																	Long resourceID = (Long)resourceRow.get("RESOURCEID");
																	String remoteSync="1";
																	String oracle_port = conf[0];
																	String oracle_connection_mode="SIMPLE";
																	String oracle_accounts = conf[2];
																	String oracle_sid = conf[3];
																	String usrName = request.getUserPrincipal().getName();
																	String sysType = PersistenceHandler.getOSType(resourceID);
																	String sysName = PersistenceHandler.getResourceName(resourceID);
																	ResourceDetails rDetails = new ResourceDetails();
																	rDetails.setResourceId(resourceID);
																	rDetails.setResourceName(sysName);
																	rDetails.setResourceType(sysType);
																	rDetails.setRemoteSync(remoteSync);
																	rDetails.setOracleAccount(oracle_accounts);
																	rDetails.setOracleConnection(oracle_connection_mode);
																	rDetails.setOraclePort(oracle_port);
																	rDetails.setOracleSid(oracle_sid);
																	rDetails.setIpAddress(ipAddress);
																	rDetails.setLoginUser(usrName);
																	isSuccess = PersistenceHandler.updateResourceSyncDetails(rDetails);
																}
															}
														}
													} else {

														// oldResType is looked up again only when the
														// resource differs from the previous update row.
														// Example: rows A, A, B make two lookups, and the
														// second A reuses the first result.
														Long resId = PersistenceHandler.getResourceId(resInfo[0], null);

														if ((resIdTemp == null)
																|| ((resIdTemp != null) && (resId != null)
																		&& (resIdTemp.compareTo(resId) != 0))) {
															oldResType = PersistenceHandler.getOSType(resId);
														}

														Hashtable ldapDnHash = new Hashtable();
														ldapDnHash.put("LDAPACCOUNTDN", accInfo[3].replace("\"", ""));
														ldapDnHash.put("OLDRESTYPE", oldResType);

														message = PersistenceHandler.importResourceUpdate(resInfo[0],
														resInfo[1], resInfo[2], resInfo[3], resInfo[4], resInfo[5],
														accInfo[0], accInfo[1], resInfo[0], accInfo[2], userName,
														ipAddress, importHash, resInfo[6], clOptions, ldapDnHash,
														customImportShareFieldValues, isTabSeparated);

														if(("true").equals(System.getProperty("customImport.setup.oracle.resetConf")) && ("Oracle DB Server").equals(comp[5].trim())){
															if(comp[11].trim().contains("#")){
																String[] conf = comp[11].trim().split("#");
																DataObject resourceDo = PersistenceHandler.getObjects("Ptrx_Resource","RESOURCENAME",resInfo[0],false);
																if(!resourceDo.isEmpty()){
																	Row resourceRow = resourceDo.getRow("Ptrx_Resource");
																	Long resourceID = (Long)resourceRow.get("RESOURCEID");
																	String remoteSync="1";
																	String oracle_port = conf[0];
																	String oracle_connection_mode="SIMPLE";
																	String oracle_accounts = conf[2];
																	String oracle_sid = conf[3];
																	String usrName = request.getUserPrincipal().getName();
																	String sysType = PersistenceHandler.getOSType(resourceID);
																	String sysName = PersistenceHandler.getResourceName(resourceID);
																	ResourceDetails rDetails = new ResourceDetails();
																	rDetails.setResourceId(resourceID);
																	rDetails.setResourceName(sysName);
																	rDetails.setResourceType(sysType);
																	rDetails.setRemoteSync(remoteSync);
																	rDetails.setOracleAccount(oracle_accounts);
																	rDetails.setOracleConnection(oracle_connection_mode);
																	rDetails.setOraclePort(oracle_port);
																	rDetails.setOracleSid(oracle_sid);
																	rDetails.setIpAddress(ipAddress);
																	rDetails.setLoginUser(usrName);
																	isSuccess = PersistenceHandler.updateResourceSyncDetails(rDetails);
																}
															}
														}

														// Remembering the id lets the next row skip the type
														// lookup when it names the same resource.
														resIdTemp = resId;
													}
												} else {
													message = I18NUtil.getMsg(
															"java.CustomImportResourcesAction.Empty_resource_name_is_not");
												}
											} else {
												message = I18NUtil.getMsg(
														"java.CustomImportResourcesAction.Resource_type_may_be_Key");
											}
										} else {
											// Past the license limit, only rows that update an
											// existing resource with OVER_WRITE set are still
											// imported, without the LDAP or share maps. All other
											// rows get the limit message.
											if ((overWrite != null) && (resInfo[0] != null)
													&& (!"".equals(resInfo[0].trim()))
													&& (PersistenceHandler.isResourceExists(resInfo[0]))) {
												HashMap importHash = UserDefinedFields.getHashFromArray(resCustLabel,
														accCustLabel, resCustInfo, accCustInfo);
												if ((resInfo[0] != null) && (!"".equals(resInfo[0].trim()))) {
													/* for updating resource and adding account */
													message = PersistenceHandler.importResourceUpdate(resInfo[0],
															resInfo[1], resInfo[2], resInfo[3], resInfo[4], resInfo[5],
															accInfo[0], accInfo[1], resInfo[0], accInfo[2], userName,
															ipAddress, importHash, resInfo[6], clOptions, null, null,
															isTabSeparated);
												} else {
													message = I18NUtil.getMsg(
															"java.CustomImportResourcesAction.Empty_resource_name_is_not");
												}
											} else {
												message = I18NUtil.getMsg(
														"java.ImportResourcesAction.Only_10_resources_are_allowed");
											}
										}
										// Only the exact string "SUCCESS" counts a row. Any other
										// message is logged and audited with the row position.
										if (!"SUCCESS".equals(message)) {
											log.log(Level.SEVERE, " Line number : " + (s + 1)
													+ " >>>> Import Resource failed - " + message);
											PersistenceHandler.resourceAudit(
													I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
													I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
													userName, ipAddress, AuditConstants.importFailed,
													I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
															"java.CustomImportResourcesAction._Line_number__",
															new String[] { (String.valueOf(s)) }) + message);
										} else {
											count++;
										}
									}
								}
							}
						}
					}
					// The rows are removed from the session, so step two cannot run again without
					// a new upload. The response succeeds only if at least one row was counted,
					// and then carries isSuccess.
					PersistenceHandler.resetResImportStatus("COMPLETED");
					session.removeAttribute("IMP_FILE_ARRAY");
					if (count != 0) {
						WebViewAPI.sendResponse(request, response, isSuccess,
								I18NUserUtil.getMsg("java.ImportResourcesAction.Resources_successfully_imported"),
								null);
					} else {
						WebViewAPI.sendResponse(request, response, false, I18NUserUtil
								.getMsg("java.ImportResourcesAction.No_resources_added_Check_resource"), null);
					}
					return;
				}
			}
		}catch (ZipException e) {
			// error code 5: wrong password
			if (e.getCode() == 5) {
				log.log(Level.SEVERE, ">>>>>" + e.getMessage());
				WebViewAPI.sendResponse(request, response, false,
						I18NUserUtil.getMsg("jsp.personal.CreateMail.Invalid_Password"), null);
				return;
			}
			// Any other zip error gets the generic import-failed response.
			log.log(Level.SEVERE, ">>>>>" + e.getMessage());
			e.printStackTrace();
			WebViewAPI.sendResponse(request, response, false,
					I18NUserUtil.getMsg("java.CustomImportResourcesAction.Import_failed__Check"), null);
			return;
		} catch (Exception e) {
			// Any other exception ends the step with a generic failure. Rows imported before the
			// failure are not undone by this code.
			log.log(Level.SEVERE, ">>>>>" + e.getMessage());
			e.printStackTrace();
			WebViewAPI.sendResponse(request, response, false,
					I18NUserUtil.getMsg("java.CustomImportResourcesAction.Import_failed__Check"), null);
			return;
		}
		finally {
			if(fIStream != null) {
				fIStream.close();
			}
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		dateFormat.format(date);
		logFileName = "/logs/serverout0.txt";
		logFile = homeDir + logFileName;

		// Reached only when nothing above returned: after a successful step one, when step two has
		// no parsed rows, or when importStep is neither value.
		PersistenceUtil.initLog(logFile);
		log.log(Level.INFO, "Import Resource - Resources successfully imported");

		// The forward is the response for every path that reaches the end of execute.
		HttpUtil.forward("/ImportResource.ec", request, response);
	}
	
	/**
	 * Reads the ten share-column parameters and turns each into a file column index. A value
	 * rejected by MSPUtil.isValid becomes -1. A value that passes but is not numeric throws, which
	 * aborts step two in the caller.
	 */
	private HashMap<String, Integer> getResourceAccountShareDetails(HttpServletRequest request) {
		String resUserROColSelection = request.getParameter("res_user_readonly_share");
		String resUserModifyColSelection = request.getParameter("res_user_modify_share");
		String resUserCompleteColSelection = request.getParameter("res_user_complete_share");
		String resUserGroupROColSelection = request.getParameter("res_usergroup_readonly_share");
		String resUserGroupModifyColSelection = request.getParameter("res_usergroup_modify_share");
		String resUserGroupCompleteColSelection = request.getParameter("res_usergroup_complete_share");
		String accUserROColSelection = request.getParameter("acc_user_readonly_share");
		String accUserModifyColSelection = request.getParameter("acc_user_modify_share");
		String accUserGroupROColSelection = request.getParameter("acc_usergroup_readonly_share");
		String accUserGroupModifyColSelection = request.getParameter("acc_usergroup_modify_share");

		int resUserROCol = MSPUtil.isValid(resUserROColSelection) ? Integer.parseInt(resUserROColSelection) : -1;
		int resUserModifyCol = MSPUtil.isValid(resUserModifyColSelection) ? Integer.parseInt(resUserModifyColSelection)
				: -1;
		int resUserCompleteCol = MSPUtil.isValid(resUserCompleteColSelection)
				? Integer.parseInt(resUserCompleteColSelection)
				: -1;
		int resUserGroupROCol = MSPUtil.isValid(resUserGroupROColSelection)
				? Integer.parseInt(resUserGroupROColSelection)
				: -1;
		int resUserGroupModifyCol = MSPUtil.isValid(resUserGroupModifyColSelection)
				? Integer.parseInt(resUserGroupModifyColSelection)
				: -1;
		int resUserGroupCompleteCol = MSPUtil.isValid(resUserGroupCompleteColSelection)
				? Integer.parseInt(resUserGroupCompleteColSelection)
				: -1;
		int accUserROCol = MSPUtil.isValid(accUserROColSelection) ? Integer.parseInt(accUserROColSelection) : -1;
		int accUserModifyCol = MSPUtil.isValid(accUserModifyColSelection) ? Integer.parseInt(accUserModifyColSelection)
				: -1;
		int accUserGroupROCol = MSPUtil.isValid(accUserGroupROColSelection)
				? Integer.parseInt(accUserGroupROColSelection)
				: -1;
		int accUserGroupModifyCol = MSPUtil.isValid(accUserGroupModifyColSelection)
				? Integer.parseInt(accUserGroupModifyColSelection)
				: -1;

		// All ten keys are always put into the map, so the caller's size check always passes when
		// this map is used.
		HashMap<String, Integer> customImportShareFieldDetails = new HashMap<String, Integer>();
		customImportShareFieldDetails.put("RES_USER_VIEW_RESOURCE", resUserROCol);
		customImportShareFieldDetails.put("RES_USER_MODIFY_RESOURCE", resUserModifyCol);
		customImportShareFieldDetails.put("RES_USER_COMPLETE_RESOURCE", resUserCompleteCol);
		customImportShareFieldDetails.put("RES_USERGROUP_VIEW_RESOURCE", resUserGroupROCol);
		customImportShareFieldDetails.put("RES_USERGROUP_MODIFY_RESOURCE", resUserGroupModifyCol);
		customImportShareFieldDetails.put("RES_USERGROUP_COMPLETE_RESOURCE", resUserGroupCompleteCol);
		customImportShareFieldDetails.put("ACC_USER_VIEW_RESOURCE", accUserROCol);
		customImportShareFieldDetails.put("ACC_USER_MODIFY_RESOURCE", accUserModifyCol);
		customImportShareFieldDetails.put("ACC_USERGROUP_VIEW_RESOURCE", accUserGroupROCol);
		customImportShareFieldDetails.put("ACC_USERGROUP_MODIFY_RESOURCE", accUserGroupModifyCol);

		return customImportShareFieldDetails;
	}
	
	/**
	 * For each key, picks the cell at the mapped column, or null when the index is -1. Example:
	 * RES_USER_VIEW_RESOURCE mapped to 4 takes row[4] untrimmed, and ACC_USER_MODIFY_RESOURCE at
	 * -1 gives null. A null row yields an empty map, and an index past the row throws.
	 */
	private HashMap<String, String> getShareDataValuesFromCSVMap(String[] csvRowValuesArray,
			HashMap<String, Integer> customImportShareFieldDetails) {
		HashMap<String, String> customImportShareFieldValues = new HashMap<String, String>();
		String key = null;
		int csvColValue = -1;
		String valueStr = null;

		if ((csvRowValuesArray != null) && (customImportShareFieldDetails.size() > 0)) {
			Iterator<String> keyItr = customImportShareFieldDetails.keySet().iterator();
			while (keyItr.hasNext()) {
				key = keyItr.next();
				csvColValue = customImportShareFieldDetails.get(key);
				valueStr = (csvColValue != -1) ? csvRowValuesArray[csvColValue] : null;
				customImportShareFieldValues.put(key, valueStr);
			}
		}
		return customImportShareFieldValues;
	}

}

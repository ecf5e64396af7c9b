/*
 * Imports organizations from an uploaded comma- or tab-separated text file in two request passes,
 * chosen by the importStep parameter. Pass "one" parses each uploaded file into rows keyed by row
 * index, screens the first row for harmful content, and passes the rows, the counts and the first
 * row to the next view as request attributes. Pass "two" reads a row map from the session and maps
 * file columns to eight organization fields using the org_info parameters. It then validates and
 * creates each organization, auditing every success and failure. Unless they return early, both
 * passes end by re-initialising the server log and forwarding to the root view.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.PersistenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ImportOrganizationsAction extends Action {

	private Logger log = Logger.getLogger(ImportOrganizationsAction.class
			.getName());

	/**
	 * Returns a WebViewAPI response when a pass reaches a definite result, and otherwise the
	 * forward built after the try block. Exceptions inside the try are logged, not thrown, so a
	 * bad upload or mapping still reaches that forward.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Base for both log paths below; if server.home is unset, string concatenation yields
		// paths starting with "null".
		String homeDir = System.getProperty("server.home");

		String logFileName = "/logs/org_import_errors.txt";
		String logFile = homeDir + logFileName;
		String loginUser = request.getUserPrincipal().getName();
		Long loginUserId = PersistenceHandler.getUserId(request);
		// User name, user id and client address are gathered before the try because every audit
		// entry in both passes records them.
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),
				request);

		// Declared outside the try so the finally block can close a stream opened in pass one; it
		// stays null in pass two.
		InputStream fileContents = null;

		try {

			// it and rw both count accepted rows in pass one: it selects first-row handling and rw
			// keys the row map, while numberOfRows becomes ROW_COUNT. count and orgNames collect
			// successes in pass two.
			String orgNames = "";
			int count = 0;
			int numberOfCol = 0;
			int numberOfRows = 0;
			int it = 0;
			int rw = 0;

			// A missing importStep parameter makes the comparison below throw, which lands in the
			// catch block and falls through to the root-view forward.
			String step = request.getParameter("importStep");

			// Only the length of this array is used below: it fixes that eight org_info parameters
			// are read and eight values are built per row, matching the eight positions read back
			// into organization fields.
			String[] orgnFields = {
					I18N.getMsg("java.ReportUtil.Organization"),
					I18N.getMsg("jsp.admin.organizations.DisplayName"),
					I18N.getMsg("java.ReportUtil.Department"),
					I18N.getMsg("java.ReportUtil.Location"),
					I18N.getMsg("jsp.admin.organizations.CreateOrganization.City"),
					I18N.getMsg("jsp.admin.organizations.CreateOrganization.State_Province"),
					I18N.getMsg("jsp.admin.organizations.CreateOrganization.Country"),
					I18N.getMsg("jsp.admin.users.CreateUser.Country_Code") };

			if (step.equals("one")) {

				String isTabSeparator = request.getParameter("tabSeparated");

				String separator = ",";
				// The tab is written as the regex "\\t" because it goes to String.split; the
				// separator count below looks for a literal tab character instead.
				if (isTabSeparator != null && isTabSeparator.equals("true")) {
					separator = "\\t";
				}

				// Without this attribute, pass one sets nothing and falls through to the root-view
				// forward.
				if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {

					ArrayList<UploadedFileItem> filesList = (ArrayList) request
							.getAttribute("MULTIPART_FORM_REQUEST");
					for (UploadedFileItem uploadedFileItem : filesList) {

						File f = uploadedFileItem.getUploadedFile();
						fileContents = new FileInputStream(f);
						BufferedReader br = null;

						br = new BufferedReader(
								new InputStreamReader(fileContents));
						// Blank lines are skipped without counting, so they neither set the column
						// count nor appear in the row map.
						String entries = br.readLine();

						ArrayList firstRowDetails = new ArrayList();
						LinkedHashMap lm = new LinkedHashMap();

						while (entries != null) {
							ArrayList rowDetails = new ArrayList();

							if (entries.length() == 0) {
								entries = br.readLine();
								continue;
							}

							// Only the first non-empty line (it == 0) is screened here; later rows
							// are screened in pass two, and only for their mapped values.
							if (it == 0) {
								boolean xssWhiteListError = false;
								boolean xssBlackListError = false;
								if (entries != null) {
									xssWhiteListError = ClientUtil
											.isWhiteListed(entries);
									xssBlackListError = ClientUtil
											.isBlackListed(entries);
								}
								if (xssWhiteListError || xssBlackListError) {
									PersistenceHandler
											.userAudit(
													I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
													loginUser,
													ipAddress,
													AuditConstants.harmfulContentEntered,
													I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")
															+ entries);
									// A flagged first line is audited with its text, and the whole
									// upload is rejected at once.
									return WebViewAPI
											.sendResponse(
													request,
													response,
													false,
													I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"),
													null);
								}
							}
							// The column count comes from counting separators, not from split, because
							// split drops trailing empty fields: "x,y," counts 3 while c has
							// length 2.
							int noOfCommas = ClientUtil.noOfOccurance(entries,
									separator.equals(",") ? ',' : '\t') + 1;
							String c[] = (entries.split(separator));
							if (it == 0) {
								// compute number of columns of a table
								numberOfCol = noOfCommas;
							}
							// A row with fewer separators than the first row is audited and
							// skipped without advancing rw or it. A row with more separators keeps
							// only its first numberOfCol fields. With first row "a,b,c", the line
							// "x,y" is skipped, while "x,y,z,w" stores x, y and z.
							if (numberOfCol > noOfCommas) {
								PersistenceHandler
										.userAudit(
												I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
												loginUser, ipAddress,
												AuditConstants.importOrganizationFailed,
												I18NUtil.getMsg("java.ImportOrganizationsAction.Total_number_values_in_lines"));
								// rw + 1 is one more than the number of rows accepted so far, not
								// the line's position in the file, since blank and skipped lines
								// are not counted.
								log.log(Level.SEVERE, " Line number : "
										+ (rw + 1)
										+ " >>>> Import Resource failed - "
										+ "Total number of comma separated entries in each line should "
										+ "be equal to the number of entries in line 1");
								entries = br.readLine();
								continue;
							}

							// Fields beyond c.length are padded with "", so "x,y," stores x, y and
							// an empty third value.
							for (int k = 0; k < numberOfCol; k++) {
								String userDetails = "";
								if (k < c.length) {
									userDetails = c[k].trim();
								}
								if (it == 0) {
									firstRowDetails.add(k, userDetails);
								}
								rowDetails.add(k, userDetails);
							}
							// Keys are consecutive Integers from 0, matching how pass two fetches
							// rows with lMap.get(s) for s below ROW_COUNT.
							lm.put(rw, rowDetails);
							rw++;
							it++;

							numberOfRows++;
							entries = br.readLine();
						}// end while
						// An empty map means no line was accepted (all blank or all too short), so
						// the request ends with a failure message instead of moving to step two.
						if (lm.size() != 0) {
							request.setAttribute("GOTO_STEP", "two");

							// uploaded File
							request.setAttribute("IMPORT_ORG_FILE", lm);

							request.setAttribute("ROW_COUNT", numberOfRows);

							request.setAttribute("COLUMN_COUNT", numberOfCol);

							request.setAttribute("FIRST_ROW", firstRowDetails);

						} else {
							return WebViewAPI.sendResponse(
									request,
									response,
									false,
									I18N.getMsg("java.ImportOrganizationsAction.import_failed_check_file"),
									null);
						}
					}// for end
				} // if end

			} else if (step.equals("two")) {

				count = 0;
				ArrayList orgMapping = new ArrayList();

				// Both counts come back as form parameters; ROW_COUNT bounds the row loop below.
				Integer rowCount = Integer.parseInt(request
						.getParameter("ROW_COUNT"));

				Integer columnCount = Integer.parseInt(request
						.getParameter("COLUMN_COUNT"));

				// uploaded file rows
				HttpSession session = request.getSession();
				// The row map is read from the session under the name pass one used for a request
				// attribute; if it is absent and rowCount is positive, the first lMap.get throws
				// into the catch block.
				LinkedHashMap lMap = ((LinkedHashMap) session
						.getAttribute("IMPORT_ORG_FILE"));

				int inc = 0;

				// adding the mapping values to list
				for (int s = 0; s < orgnFields.length; s++) {
					// Each org_infoN value is "disable", "null" or a column index, chosen per
					// target field.
					String orgParam = "org_info" + s;
					String orgnInfo = request.getParameter(orgParam);
					orgMapping.add(s, orgnInfo);
				}

				ArrayList rowDetails = new ArrayList();

				String organizationName = "";
				String orgLoginUrl = "";
				String dept = "";
				String location = "";
				String city = "";
				String state = "";
				String country = "";
				String zipcode = "";

				for (int s = 0; s < rowCount; s++) {
					rowDetails = (ArrayList) lMap.get(s);
					// toArray returns the given array when it is long enough, so comp can be
					// longer than the row, with null slots past the row's values.
					String[] comp = (String[]) rowDetails.toArray(new String[rowCount]);

					Integer colIndex = null;
					ArrayList organizationData = new ArrayList();
					String userSelection = "";

					for (int j = 0; j < orgnFields.length; j++) {
						userSelection = (String) orgMapping.get(j);

						// "disable" is stored as that literal text, so it becomes the field's
						// value rather than an empty one.
						if (userSelection.equalsIgnoreCase("disable")) /*
																	 * if user
																	 * selects
																	 * disabled
																	 * then
																	 * add
																	 * selected
																	 * input
																	 * string
																	 */{
							organizationData.add(j, userSelection);
						} else if (!(userSelection.equalsIgnoreCase("null")))// if
						// selecting
						// from
						// dropdown
						{
							// The index picks the trimmed cell from this row: with a row [Acme,
							// acme, Sales] and org_info0 = "0", the name is "Acme".
							colIndex = Integer.parseInt(userSelection);
							organizationData.add(j, comp[colIndex].trim());
						} // none of the columns selected then add pad it with
						// ""
						else {
							// The text "null" means no column was chosen for this field, giving an
							// empty string.
							organizationData.add(j, "");
						}
					}
					boolean xssWhiteListError = false;
					boolean xssBlackListError = false;
					for (int l = 0; l < organizationData.size(); l++) {
						// Every field is screened. The first flagged value audits the
						// row and stops the scan, and the row is then skipped.
						if (organizationData.get(l) != null) {
							xssWhiteListError = ClientUtil
									.isWhiteListed(organizationData.get(l)
											.toString());
							xssBlackListError = ClientUtil
									.isBlackListed(organizationData.get(l)
											.toString());
						}
						if (xssWhiteListError || xssBlackListError) {
							PersistenceHandler
									.userAudit(
											I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
											loginUser,
											ipAddress,
											AuditConstants.harmfulContentEntered,
											I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")
													+ organizationData.get(l));
							break;
						}
					}
					// A row with any flagged value creates no organization and does not count
					// toward success.
					if (xssWhiteListError || xssBlackListError) {
						continue;
					}

					// Positions 0 to 7 follow the org_info order: name, login URL, department,
					// location, city, state, country, and an eighth value passed last to
					// addOrganization.
					organizationName = (String) organizationData.get(0);
					orgLoginUrl = (String) organizationData.get(1);
					dept = (String) organizationData.get(2);
					location = (String) organizationData.get(3);
					city = (String) organizationData.get(4);
					state = (String) organizationData.get(5);
					country = (String) organizationData.get(6);
					zipcode = (String) organizationData.get(7);

					orgLoginUrl = orgLoginUrl.trim();

					Long newOrgId = null;
					String resultMessage = null;

					// All four checks run for every row before the decision, and the first failing
					// one, in the order below, names the audited reason.
					boolean isOrgExists = OrganizationUtil
							.isOrganizationExists(organizationName);
					boolean isOgrLicenceCheckValid = OrganizationUtil
							.organizationLicenseCheck();
					boolean isOrgLoginUrlAvailable = OrganizationUtil
							.isOrgLoginUrlAvailable(orgLoginUrl);
					// The login URL must be 2 to 25 characters long, so "a" fails. validateInput
					// is given a pattern requiring a letter or digit at both ends, with letters,
					// digits and underscores between.
					boolean isValidOrgLoginUrl = (!((orgLoginUrl.length() < 2) || (orgLoginUrl
							.length() > 25)))
							&& ClientUtil.validateInput(
									"[A-Za-z0-9][A-Za-z0-9_]*[A-Za-z0-9]$",
									orgLoginUrl);

					if (!isOrgExists && isOgrLicenceCheckValid
							&& isOrgLoginUrlAvailable && isValidOrgLoginUrl) {
						newOrgId = OrganizationUtil.getInstance()
								.addOrganization(organizationName, orgLoginUrl,
										null, dept, location, city, state,
										country, zipcode);
					}
					// newOrgId stays null when any check fails; if addOrganization itself returns
					// null, the failure branch runs with reason "N/A".
					if (newOrgId != null) {
						log.info(" Organization Added : " + organizationName);

						// The stored name is read back by id for post-processing and the mail
						// list, while the audit entry uses the name from the file.
						String orgName = OrganizationUtil
								.getInstance().getOrganizationName(newOrgId);
						resultMessage = OrganizationUtil.getInstance()
								.doPostProcessingForNewOrg(newOrgId,
										loginUserId, orgName);

						PersistenceHandler.organizationAudit(organizationName,
								loginUser,
								ipAddress,
								AuditConstants.addOrganizationSuccess,
								I18N.getMsg("java.PersistenceHandler.Imported_from_CSV"));
						// Names are joined with " , ", so two successes give "Acme , Beta".
						orgNames = MSPUtil.isValid(orgNames) ? orgNames + " , "
								+ orgName : orgName;
						count = count + 1;
					} else {
						// Reasons follow priority order: a row whose name already exists and whose
						// URL is invalid is audited only as an existing name.
						String reason = "N/A";
						if (isOrgExists) {
							reason = I18N
									.getMsg("js.Utils.OrganizationName");
						} else if (!isOgrLicenceCheckValid) {
							reason = I18N
									.getMsg("java.organization.count_Exceeds");
						} else if (!isOrgLoginUrlAvailable) {
							reason = I18N
									.getMsg("jsp.admin.Org_Url_Already_in_Use");

						} else if (!isValidOrgLoginUrl) {
							reason = I18N
									.getMsg("jsp.admin.organizations.CreateOrganization.Please_Enter_ValidUrl");
						}
						log.info("### Add Organization FAILED ### : "
								+ organizationName + " " + reason);
						resultMessage = AuditConstants.addOrganizationFailed;
						PersistenceHandler.organizationAudit(organizationName,
								loginUser, ipAddress, resultMessage, reason);
					}
				}

				// Removing the map means a repeated step-two request without a new upload finds no
				// row map.
				session.removeAttribute("IMPORT_ORG_FILE");

				// One welcome mail covers all imported names, and the response reports success if
				// at least one row was created, even if others failed.
				if (count != 0) {
					OrganizationUtil.sendOrgImportWelcomeMail(orgNames,
							loginUserId);
					return WebViewAPI
							.sendResponse(
									request,
									response,
									true,
									I18N.getMsg("java.ImportOrgAction.Orgs_successfully_imported"),
									null);
				} else {
					return WebViewAPI
							.sendResponse(
									request,
									response,
									false,
									I18N.getMsg("java.ImportOrgAction.Orgs_import_failed"),
									null);
				}
			}

		} catch (Exception e) {
			// Errors in either pass are only logged; execution continues to the log
			// re-initialisation and root-view forward below.
			e.printStackTrace();
			log.log(Level.INFO, e.getMessage());
		} finally {

			// Closes the stream last assigned in pass one; nothing is closed when no file was
			// opened.
			if (fileContents != null) {
				fileContents.close();
			}
		}

		/** Initializing the server logs **/

		logFileName = "/logs/serverout0.txt";
		// Reached after pass one ends normally, after any other importStep value, and after a
		// caught exception; pass two and the early failure responses return before this.
		logFile = homeDir + logFileName;
		PersistenceUtil.initLog(logFile);

		// In pass one, the GOTO_STEP, IMPORT_ORG_FILE, ROW_COUNT, COLUMN_COUNT and FIRST_ROW
		// attributes set earlier remain on the request carried by this forward.
		return (new ActionForward(WebViewAPI.getRootViewURL(request)));
	}
}

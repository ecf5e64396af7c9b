/*
 * Imports resources from an uploaded comma-separated text file, one resource per non-blank line.
 * The first non-blank line is a header. Its first seven columns must carry fixed names. Resource
 * custom-field labels follow, then a "######" separator, then the account columns and account
 * custom-field labels. Each later line with the same comma count as the header is split into
 * fields and passed to PersistenceHandler.importResource. Failures are written through
 * PersistenceHandler.resourceAudit and printed with a timestamp, user and IP prefix. The shared
 * import status is set to RUNNING on entry and to COMPLETED on every exit path inside the try,
 * including the exception handler.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.PersistenceUtil;
import com.adventnet.tools.prevalent.Wield;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.upload.FormFile;

public class ImportResourcesAction extends Action {
    private static final Logger LOGGER = Logger.getLogger(ImportResourcesAction.class.getName());

    /**
     * Parses the whole upload in one pass and answers through WebViewAPI.sendResponse. A format
     * error in the header, a line whose comma count differs from the header, or a line with fewer
     * than ten commas stops the loop. Resources imported from earlier lines are kept. A failure
     * returned by importResource, or hitting the resource limit, only audits that line and moves
     * on to the next. Any exception skips sendResponse and forwards to the root view URL instead.
     */
    public ActionForward execute( ActionMapping mapping, ActionForm form,
                                  HttpServletRequest request, HttpServletResponse response )
        throws Exception {
        String homeDir = System.getProperty("server.home");
        Date today      = Calendar.getInstance().getTime();
        // The time uses hyphens instead of colons. The stamp is taken once per request, so every
        // message from this import carries the same time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");     
        String datenewformat = formatter.format(today); 

        String logFileName = "/logs/import_resources_error.txt";   
        String logFile = homeDir + logFileName;
        // Passes the error-file path under the server.home directory to initLog before any import
        // message is printed. The path is replaced after the loop and again in the catch block.
        PersistenceUtil.initLog(logFile);

        // getUserPrincipal returns null for an unauthenticated request. The request must therefore
        // be authenticated, or this line throws before the import status is touched.
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr());

        // Produces "[ <time> ] [ <user> ] [ <ip> ] ", which is prepended to every console message
        // of this import.
        String prefix = "[ " + datenewformat + " ] [ " + userName + " ] [ " + ipAddress + " ] ";
        // Set only when importResource returns "SUCCESS" for at least one line. It alone chooses
        // between the two final responses.
        boolean isResourceAdded = false;

        // Marks the import as running. Every return inside the try and the catch block set the
        // status back to COMPLETED, so a new exit path must do the same.
        PersistenceHandler.resetResImportStatus("RUNNING");
        try {
            DynaActionForm imageForm = (DynaActionForm) form;

            Map params = imageForm.getMap(); 

            // The upload is taken out of the form map under the IMPORT_RESOURCES key and cast to
            // FormFile. A missing or non-file entry throws here and ends in the catch block.
            FormFile formFile = (FormFile) params.remove("IMPORT_RESOURCES");
            InputStream fileContents = null;
            fileContents = formFile.getInputStream();
            BufferedReader br = null;
            // InputStreamReader without a charset decodes with the platform default charset.
            // Non-ASCII text in the file depends on the server's default encoding.
            br = new BufferedReader(new InputStreamReader(fileContents));

            // Primes the loop with the first line. Each pass reads the next line at its end, and
            // the loop ends at end of stream.
            String entries = br.readLine();

            String resource = null;
            String dnsName = null;
            String description = null;
            String department = I18N.getMsg("jsp.commonstr.NotAvailable");
            String location = I18N.getMsg("jsp.commonstr.NotAvailable");
            String osType = I18N.getMsg("jsp.commonstr.NotAvailable");
            String resourceURL = I18N.getMsg("jsp.commonstr.NotAvailable");
            String loginName = null;
            String password = null;
            String notes = I18N.getMsg("jsp.commonstr.NotAvailable");

            // Never changed below. It is passed as the success flag only when at least one
            // resource was added.
            boolean isSuccess = true;

            // i counts the non-blank lines handled so far, so i == 0 means the header has not been
            // read yet. i1 is the 1-based number reported in messages. Blank lines are skipped
            // before either counter moves, so i1 counts non-blank lines only.
            int i = 0;
            int i1 = 1;

            // Comma count of the header line. Every data line must have exactly this many commas
            // to be imported.
            int commas = 0;

            // Label arrays are filled once from the header and kept for all data lines. More than
            // 20 resource or account custom columns overflows them, and the resulting exception
            // lands in the catch block.
            String[] AccCustLabel = new String[20];
            String[] ResCustLabel = new String[20];

            while(entries != null) {
                // Fields are reset on every line, so a column that a short split leaves unread
                // keeps its default instead of the previous line's value. osType resets to null
                // here, not to the NotAvailable text.
                resource = null;
                dnsName = null;
                description = null;
                department = I18N.getMsg("jsp.commonstr.NotAvailable");
                resourceURL = I18N.getMsg("jsp.commonstr.NotAvailable");
                osType = null;
                loginName = null;
                password = null;
                location = I18N.getMsg("jsp.commonstr.NotAvailable");
                notes = I18N.getMsg("jsp.commonstr.NotAvailable");
                int noOfCommas=0;
                int count=0;
                // key turns false when a line must stop the whole import. aId indexes the account
                // custom arrays for this line only.
                boolean key = true;
                int aId = 0;

                // Values are stored in fresh arrays per line, by position. Index k here lines up
                // with index k of the matching label array from the header.
                String[] AccCustValue = new String[20];
                String[] ResCustValue = new String[20];

                entries = entries.trim();

                // Whitespace-only lines are skipped without counting, so they do not shift
                // reported line numbers.
                if (entries.length() == 0) {
                    entries = br.readLine(); 
                    continue;
                }

                // The comma count is taken from the raw line. String.split drops trailing empty
                // strings, so comp can be shorter. For example, "a,b,,," has 4 commas but splits
                // into 2 elements. The loops below walk only comp.length, and the missing trailing
                // fields keep their defaults.
                noOfCommas = ClientUtil.noOfOccurance(entries, ',');
                String[] comp = entries.split(",");

                // The licence check is repeated for every line, including the header.
                // resourceCount is fetched again each time, so the comparison uses the count at
                // that moment.
                Wield wield = Wield.getInstance();
                Properties prop = wield.getModuleProperties("Users");
                String type = wield.getUserType();
                long resourceCount = PersistenceHandler.resourceCount();
                String producttype = null;
                boolean isValid = true;
                // Only for user type "F": the "resource" property of the Users module is parsed as
                // a long. If the property is missing or not a number, parsing throws and the
                // import ends in the catch block.
                if((type != null) && type.equals("F")) {
                    producttype = I18N.getMsg("java.CustomImportResourcesAction.Free_Edition");
                    long resourceLimit = new Long(prop.getProperty("resource"));
                    // With a limit of 10 and a current count of 10, isValid becomes false. The
                    // line is still parsed, but importResource is skipped and the line is audited
                    // as a failure.
                    if(resourceLimit <= resourceCount) {
                        isValid = false;
                    }
                 }


                // A line needs at least ten commas, that is at least eleven columns, to be
                // considered at all. Shorter lines fall to the branch at the end, which stops the
                // import.
                if (noOfCommas >= 10) {
                    if (i == 0) {
                        // Recorded from the header so that every following line can be compared
                        // against the header's column count.
                        commas = noOfCommas;
                        int len = comp.length;
                        int tmp = 0;
 
                        // Columns 0 to 6 must equal the fixed English names exactly after
                        // trimming, and the comparison is case-sensitive. Any mismatch audits,
                        // resets the status, and returns the improper-format response without
                        // reading further.
                        for(int j = 0; j < len; j++) {
                            if (j == 0) {
                                resource = comp[j].trim();
                                if (!resource.equals("Resource Name")) {
                                    PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress,
                                                                     AuditConstants.importResourceFailed,  
                                                         I18NUtil.getMsg("java.ImportResourcesAction.Invalid_Resource_name_header"));
                                    PersistenceHandler.resetResImportStatus("COMPLETED");
                                    System.out.println(prefix + " Line number : " + i1 + " >>>> Import Resource failed - Invalid Resource name header");
                                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ImportResourcesAction.Improper_File_Format"), null);
                                }
 
                            } else if (j == 1) {
                                dnsName = comp[j].trim();
                                if (!dnsName.equals("DNS Name")) {
                                    PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress, 
                                                              AuditConstants.importResourceFailed,
                                                              I18NUtil.getMsg("java.ImportResourcesAction.Invalid_DNS_Name_header"));
                                    PersistenceHandler.resetResImportStatus("COMPLETED");
                                    System.out.println(prefix + "Import Resource failed - Invalid DNS Name header");
                                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ImportResourcesAction.Improper_File_Format"), null);
                                }
 
                            } else if (j == 2) {
                                description = comp[j].trim();
                                if (!description.equals("Description")) {
                                    PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress, 
                                                              AuditConstants.importResourceFailed,
                                                        I18NUtil.getMsg("java.ImportResourcesAction.Invalid_Description_header"));
                                    PersistenceHandler.resetResImportStatus("COMPLETED");
                                    System.out.println(prefix + "Import Resource failed - Invalid Description header");
                                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ImportResourcesAction.Improper_File_Format"), null);
                                }
 
                            } else if (j == 3) {
                                department = comp[j].trim();
                                if (!department.equals("Department")) {
                                    PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress,
                                                              AuditConstants.importResourceFailed, 
                                                        I18NUtil.getMsg("java.ImportResourcesAction.Invalid_Department_header"));
                                    PersistenceHandler.resetResImportStatus("COMPLETED");
                                    System.out.println (prefix + "Import Resource failed - Invalid Department header");
                                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ImportResourcesAction.Improper_File_Format"), null);
                                }
 
                            } else if (j == 4) {
                                location = comp[j].trim();
                                if (!location.equals("Location")) {
                                    PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress, 
                                                              AuditConstants.importResourceFailed,
                                                        I18NUtil.getMsg("java.ImportResourcesAction.Invalid_Location_header"));
                                    PersistenceHandler.resetResImportStatus("COMPLETED");
                                    System.out.println (prefix + "Import Resource failed - Invalid Location header");
                                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ImportResourcesAction.Improper_File_Format"), null);
                                }
 
                            }  else if (j == 5) {
                                osType = comp[j].trim();
                                if (!osType.equals("OS Type")) {
                                    PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress, 
                                                              AuditConstants.importResourceFailed,
                                                           I18NUtil.getMsg("java.ImportResourcesAction.Invalid_OS_Type_header"));
                                    PersistenceHandler.resetResImportStatus("COMPLETED");
                                    System.out.println(prefix + "Import Resource failed - Invalid OS Type header");
                                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ImportResourcesAction.Improper_File_Format"), null);
                                }
 
                            } else if (j == 6) {
                                resourceURL = comp[j].trim();
                                if(!resourceURL.equals("Resource URL")) {
                                    PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress, 
                                                                 AuditConstants.importResourceFailed,
                                                        I18NUtil.getMsg("java.ImportResourcesAction.Invalid_Resource_URL_header"));
                                    PersistenceHandler.resetResImportStatus("COMPLETED");
                                    System.out.println (prefix + "Import Resource failed - Invalid Resource URL header");
                                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ImportResourcesAction.Improper_File_Format"), null);
                                }
 
                            } else {
                                // After column 6, a "######" column is a separator that moves
                                // count forward. It is compared untrimmed, so " ######" with a
                                // space is not a separator. While count is 0, columns are resource
                                // custom labels. Once count is 1, the next three columns must be
                                // User Account, Password and Notes, and the rest are account
                                // custom labels.
                                if (comp[j].equals("######")) {
                                    count++;
                                } else {
                                    if (count == 0) {
                                        String label = comp[j].trim();
                                        ResCustLabel[tmp] = label;
                                        tmp++;
 
                                     } else if (count == 1) {
                                         loginName = comp[j].trim();
                                         if (!loginName.equals("User Account")) {
                                             PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress, 
                                                                      AuditConstants.importResourceFailed,
                                                        I18NUtil.getMsg("java.ImportResourcesAction.Invalid_User_Account_header"));
                                             PersistenceHandler.resetResImportStatus("COMPLETED");
                                             System.out.println(prefix + I18N.getMsg("java.ImportResourcesAction.Import_Resource_failed__Invalid"));
                                             return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ImportResourcesAction.Improper_File_Format"), null);
                                         }
                                         count++;
 
                                     } else if (count == 2) {
                                         password = comp[j].trim();
                                         if (!password.equals("Password")) {
                                             PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress, 
                                                                       AuditConstants.importResourceFailed,
                                                        I18NUtil.getMsg("java.ImportResourcesAction.Invalid_Password_header"));
                                             PersistenceHandler.resetResImportStatus("COMPLETED");
                                             System.out.println(prefix + "Import Resource failed - Invalid Password header");
                                             return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ImportResourcesAction.Improper_File_Format"), null);
                                         }
                                         count++;
 
                                     } else if (count == 3) {
                                         notes = comp[j].trim();
                                         if (!notes.equals("Notes")) {
                                             PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress, 
                                                                       AuditConstants.importResourceFailed,
                                                        I18NUtil.getMsg("java.ImportResourcesAction.Invalid_Notes_header"));
                                             PersistenceHandler.resetResImportStatus("COMPLETED");
                                             System.out.println(prefix + "Import Resource failed - Invalid Notes header");
                                             return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ImportResourcesAction.Improper_File_Format"), null);
                                         }
                                         count++;
 
                                     } else {
                                         AccCustLabel[aId] = comp[j].trim();
                                         aId++;
                                         count++;
                                     }
                                }
                             } 
                        }
                        
                        // Advancing i past 0 makes every later line be treated as data.
                        i++;
                        i1++;
                        
                    } else {
                        // A data line must match the header's comma count exactly. For example, a
                        // header with 12 commas and a line with 13 commas stops the import at that
                        // line.
                        if (noOfCommas == commas) {
                            int len = comp.length;
                            int tmp = 0;
                            for (int j = 0; j < len; j++) {
                                if (j == 0) {
                                    resource = comp[j].trim();
                                    if (resource == null) {
                                        key = false;
                                        PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress,
                                                         AuditConstants.importResourceFailed,
                                          I18NUtil.getMsg("java.ImportResourcesAction.Invalid_Resource_name_in_Line")+i1);
                                        System.out.println(prefix + " Line number : " + i1 + " >>>> Import Resource failed - Invalid Resource name.");
                                        break;
                                    } else if (!key) {
                                        break;
                                    }
 
                                } else if (j == 1) {
                                    dnsName = comp[j].trim();
                                    if (dnsName == null) {
                                        key = false;
                                        PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress,
                                                         AuditConstants.importResourceFailed,
                                           I18NUtil.getMsg("java.ImportResourcesAction.Invalid_DNS_name_in_Line")+i1);
                                        System.out.println(prefix + " Line number : " + i1 + " >>>> Import Resource failed - Invalid DNS name.");
                                        break;
                                    } else if (!key) {
                                        break;
                                    }
 
                                } else if (j == 2) {
                                    description = comp[j].trim();
                                    if (description == null) {
                                        key = false;
                                        PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress,
                                                           AuditConstants.importResourceFailed,
                                         I18NUtil.getMsg("java.ImportResourcesAction.Invalid_Description_in_Line_number")+i1);
                                        System.out.println(prefix + " Line number : " + i1 + " >>>> Import Resource failed - Invalid Description.");
                                        break;
                                    } else if (!key) {
                                        break;
                                    }
 
                                } else if (j == 3) {
                                    department = comp[j].trim();
                                    if (department == null) {
                                        key = false;
                                        PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress,
                                                           AuditConstants.importResourceFailed,
                                         I18NUtil.getMsg("java.ImportResourcesAction.Invalid_Department_in_Line_number")+i1);
                                        System.out.println(prefix + " Line number : " + i1 + " >>>> Import Resource failed - Invalid Department.");
                                        break;
                                    } else if (!key) {
                                        break;
                                    }
 
                                } else if (j == 4) {
                                    location = comp[j].trim();
                                    if (location == null) {
                                        key = false;
                                        PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress,
                                                            AuditConstants.importResourceFailed,
                                         I18NUtil.getMsg("java.ImportResourcesAction.Invalid_Location_in_Line_number")+i1);
                                        System.out.println(prefix + " Line number : " + i1 + " >>>> Import Resource failed - Invalid Location.");
                                        break;
                                    } else if(!key) {
                                        break;
                                    }
 
                                } else if (j == 5) {
                                    osType = comp[j].trim();
                                    // An empty OS Type cell is stored as the localized "Unknown"
                                    // text instead of an empty string.
                                    if ((osType != null) && (osType.equals(""))) {
                                       osType = I18N.getMsg("java.ImportResourcesAction.Unknown"); 
                                    }

                                    if (osType == null) {
                                       osType = I18N.getMsg("java.ImportResourcesAction.Unknown");
                                    }
 
                                } else if (j == 6) {
                                    resourceURL = comp[j].trim();
                                    if (resourceURL == null){
                                        key = false;
                                        PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress,
                                                          AuditConstants.importResourceFailed,
                                           I18NUtil.getMsg("java.ImportResourcesAction.Invalid_resource_URL_in_Line")+i1);
                                        System.out.println(prefix + " Line number : " + i1 + " >>>> Import Resource failed - Invalid resource URL.");
                                        break;
                                    } else if (!key) {
                                        break;
                                    }
 
                                } else {
                                    // Data lines use the same separator walk as the header. A
                                    // value's position after column 6 decides which label it is
                                    // paired with, so the separators must sit in the same columns
                                    // as in the header.
                                    if (comp[j].equals("######")) {
                                        count++;
                                    } else {
                                        if(count == 0) {
                                             ResCustValue[tmp] = comp[j].trim();
                                             tmp++;
 
                                        } else if (count == 1) {
                                            loginName = comp[j].trim();
                                            if (loginName == null){
                                                key = false;
                                                PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress, 
                                                                   AuditConstants.importResourceFailed,
                                           I18NUtil.getMsg("java.ImportResourcesAction.Invalid_User_Account_in_Line")+i1);
                                                System.out.println(prefix + " Line number : " + i1 + " >>>> Import Resource failed - Invalid User Account.");
                                                break;
                                            } else if (!key) {
                                                break;
                                            }
                                            count++;
 
                                        } else if (count == 2) {
                                            password = comp[j].trim();
                                            if (password == null) {
                                                key = false;
                                                PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress,
                                                                    AuditConstants.importResourceFailed,
                                                I18NUtil.getMsg("java.ImportResourcesAction.Invalid_password_in_Line_number")+i1);
                                                System.out.println(prefix + " Line number : " + i1 + " >>>> Import Resource failed - Invalid password.");
                                                break;
                                            } else if (!key) {
                                                break;
                                            }
                                            count++;
 
                                        } else if (count == 3) {
                                            notes = comp[j].trim();
                                            if (notes == null) {
                                                key = false;
                                                PersistenceHandler.resourceAudit(resource, loginName, userName, ipAddress,
                                                                    AuditConstants.importResourceFailed,
                                                 I18NUtil.getMsg("java.ImportResourcesAction.Invalid_Notes_in_Line_number")+i1);
                                                System.out.println(prefix + " Line number : " + i1 + " >>>> Import Resource failed - Invalid Notes.");
                                                break;
                                            } else if (!key) {
                                                break;
                                            }
                                            count++;
 
                                        } else {
                                            AccCustValue[aId] = comp[j].trim();
                                            aId++;
                                            count++;
                                        }
                                    }
                                }
 
                                // Stops scanning columns once a field check has failed. The check
                                // after the loop then ends the whole import.
                                if (!key) {
                                    break;
                                }
                            }
                            if(!key) {
                                break;
                            } 
                            // Stays "FAILURE" only if neither branch below assigns a message.
                            // importResource must return exactly "SUCCESS" for the line to count
                            // as added.
                            String message = "FAILURE";
                            if (isValid) {
                                // Pairs the header label arrays with this line's value arrays, so
                                // the custom fields reach importResource as one map.
                                HashMap importHash = UserDefinedFields.getHashFromArray(ResCustLabel, AccCustLabel, 
                                                                             ResCustValue , AccCustValue);

                                // The resource name is passed as both the first and the ninth
                                // argument, along with the user and IP for auditing inside the
                                // import.
                                message = PersistenceHandler.importResource(
                                                                    resource,  dnsName, description,
                                                                      department, location, osType,
                                                                      loginName, password, resource,
                                                               notes, userName, ipAddress, importHash, resourceURL);
                                                           
                            } else {
                                // Over the limit, the localized limit message becomes the line's
                                // failure text and is audited below with the line number.
                                message = I18NUtil.getMsg("java.ImportResourcesAction.Only_10_resources_are_allowed");
                            }
                            // A failed import is audited and printed but does not set key. The
                            // loop continues with the next line.
                            if(!message.equals("SUCCESS")) {
                                PersistenceHandler.resourceAudit(I18NUtil.getMsg("jsp.login.NotApplicable"), I18NUtil.getMsg("jsp.login.NotApplicable"), userName, ipAddress,
                                                                  AuditConstants.importResourceFailed,
                        message + I18NUtil.getMsg("java.ImportResourcesAction._Check_line_number") + i1);
                                System.out.println(prefix + " Line number : " + i1 + " >>>> Import Resource failed - " + message);
                             } else {
                                 isResourceAdded = true;
                             }
                             // Counters move whether this line succeeded or failed, so i1 keeps
                             // matching the position of the non-blank line.
                             i++;
                             i1++;
                            
                        
                        } else {
                            // A comma-count mismatch is audited with its line number and then
                            // stops the loop. Lines already imported stay imported.
                            key = false;
                            PersistenceHandler.resourceAudit(I18NUtil.getMsg("jsp.login.NotApplicable"), null, userName, ipAddress,
                                                             AuditConstants.importResourceFailed,
                         I18NUtil.getMsg("java.ImportResourcesAction.Improper_file_format_in_Line")+i1);
                            System.out.println(prefix + " Line number : " + i1 + " >>>> Import Resource failed - Improper file format .");
                            i++;
                            i1++;
                        }
                    }
                    if(!key) {
                        break;
                    }
                } else {
                    // Lines with fewer than ten commas are audited with the current number. The
                    // counters then advance, so the printed message shows the next number. The
                    // import stops.
                    PersistenceHandler.resourceAudit(I18NUtil.getMsg("jsp.login.NotApplicable"), null, userName, ipAddress,
                                                     AuditConstants.importResourceFailed,
                        I18NUtil.getMsg("java.ImportResourcesAction.Improper_file_format_in_Line") + i1);
                    i++;
                    i1++;
                    System.out.println(prefix + " Line number : " + i1 + " >>>> Import Resource failed - Improper file format .");
                    key = false;
                }
                if (!key) {
                    break;
                }

                // Reached only when the line did not stop the import. This keeps the loop reading
                // line by line.
                entries = br.readLine();
            }
            // Reached both at end of file and after a break on a bad line, so the status is
            // COMPLETED before either final response.
            PersistenceHandler.resetResImportStatus("COMPLETED");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String currentDate = dateFormat.format(date);

    		// After the loop, log output moves from the error file to a per-day file named with
    		// the yyyy-MM-dd date under server.home.
    		logFileName = "/logs/serverout_"+currentDate+".txt";
    		logFile = homeDir + logFileName;
            PersistenceUtil.initLog(logFile);
            System.out.println(prefix + "Import Resource Completed");
            // A file with a valid header but no successfully imported line, for example a
            // header-only file, gets the "No resources added" failure response.
            if (isResourceAdded) {
                return (WebViewAPI.sendResponse(request, response, isSuccess, I18N.getMsg("java.ImportResourcesAction.Resources_successfully_imported"), null));
            } else {
                return (WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ImportResourcesAction.No_resources_added_Check_resource"), null));
            }
        } catch(Exception e) {
            // Any exception thrown inside the try arrives here. Examples are a missing upload,
            // more than 20 custom columns, or an unparsable resource limit. It is printed with the
            // request prefix before the log target changes.
            System.out.println(prefix + ">>>>>" + e.getMessage());
            PersistenceHandler.resetResImportStatus("COMPLETED");
            logFileName = "/logs/serverout0.txt";
            logFile = homeDir + logFileName;
            PersistenceUtil.initLog(logFile);
            PersistenceHandler.resetResImportStatus("COMPLETED");
            System.out.println(prefix + "Import Resource - Resources successfully imported");
            // Exceptions end with a forward to the root view URL instead of a sendResponse result,
            // so the caller gets a page and not the usual import response.
            return new ActionForward(WebViewAPI.getRootViewURL(request));
        }
    }
}

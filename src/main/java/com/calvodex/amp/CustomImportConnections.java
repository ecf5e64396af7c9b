/*
 * Imports connections from an uploaded comma-separated file in two requests, chosen by the phase
 * parameter. Phase ONE reads each uploaded file line by line, trims the cells and checks that
 * every non-empty line has as many cells as the first. It keeps the rows in the session under
 * csvImportFileData and returns the first row as the column names. Phase TWO reads request
 * parameters that map each field to a column index, builds one connection per stored row through
 * addConnection, audits each outcome and then clears the session data. Phase TWO therefore needs a
 * successful phase ONE in the same session first.
 */
package com.calvodex.amp;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.calvodex.amp.audit.AMPAuditConstants;
import com.calvodex.amp.proxyServer.HttpsTargetConnectionUtil;
import com.calvodex.amp.utils.ConnectionsAdvSettingsUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class CustomImportConnections {
  /**
   * The Unicode byte order mark character that can lead a UTF-8 file; removeUTF8BOM strips it so
   * the first header cell compares as plain text.
   */
  private static final String UTF8_BOM = "\uFEFF";

  private static final Logger LOG = Logger.getLogger( CustomImportConnections.class.getName() );


  /**
   * Opens its own reader, so the caller's reader keeps its position at the start. Returns true
   * when every line has length zero; a read error is printed and leaves the result true.
   */
  private static Boolean isFileEmpty(File file) throws IOException {
    Boolean status =  true;
    BufferedReader br = null;
    try {
      br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
      String line;
      while ((line = br.readLine()) != null) {
        int length = line.length();
        if (length > 0) {
          status = false;
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (null != br) {
        br.close();
      }
    }
    return status;
  }



  /**
   * Returns true when either ClientUtil check reports the text, and also when the text is null or
   * empty, so an empty input is treated as harmful.
   */
  private static Boolean isHarmfulContent(String content){
    if ( content != null && !content.isEmpty() ) {
      boolean xssWhiteListError=  ClientUtil.isWhiteListed ( content );
      boolean xssBlackListError=  ClientUtil.isBlackListed( content );
      return ( xssWhiteListError || xssBlackListError);
    }
    return true;
  }

  /**
   * Trims each cell in place in the given array as well as copying it into the list, e.g. [" a ",
   * "b "] gives [a, b]; an empty array gives an empty list.
   */
  private static ArrayList<String> stripAddEntries(String[] columns){


    ArrayList<String> list = new ArrayList<>();
    if ( columns.length > 0) {
      for (int i = 0; i < columns.length; i++) {
        columns[i] = columns[i].trim();
        list.add(columns[i]);
      }
    }
    return list;
  }


  /**
   * Returns status 200 with the header row in data only when every uploaded file passed; 339 means
   * a stream could not be opened, 343 an empty file, 345 a column count mismatch, 340 a request
   * without uploaded files, and -1 any other exception. The session attribute is written only on
   * 200, so a failed upload leaves any rows stored by an earlier upload in place.
   */
  public static JSONObject importConnectionsCSVStepOne(HttpServletRequest request) throws IOException {
    int status = -1;
    String message = "";
    JSONObject response = new JSONObject();
    File file = null;
    BufferedReader br = null;
    // row and corresponding data array
    HashMap<Integer, ArrayList> csvRows = new HashMap<Integer, ArrayList>();
    ArrayList<String> firstRow = new ArrayList<String>();

    // an unreadable or empty file or a column count mismatch leaves this block without marking the
    // upload as processed
    processing: {
      try {
        if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
          // The multipart handling stores the uploaded items as a list under this attribute; its
          // presence is what separates a file upload from a plain form submit.
          List<UploadedFileItem> fileList = (ArrayList) request.getAttribute("MULTIPART_FORM_REQUEST");
          for (UploadedFileItem uploadedFile : fileList) {
            try {
              file = uploadedFile.getUploadedFile();
              br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

            } catch (Exception e) {
              LOG.log(Level.INFO,"Exception occured while getting file stream! File name: "+file.getName());
              e.printStackTrace();
              message = "Failed to read file!";
              status = 339;
              break processing;
            }
            if (br != null) {
              // Checked before reading so that a file of only blank lines gives status 343 instead
              // of an empty success.
              if (!isFileEmpty(file)) {
                int row = 0;
                int totalColumns = 0;
                String entry = "";
                while ((entry = br.readLine()) != null) {
                  entry = removeUTF8BOM(entry);
                  if ( entry.length() > 0 ) {
                    if ( row == 0 ) {
                      // String.split drops trailing empty strings, so the header "name,type,host"
                      // gives 3 while a line "web1,ssh," gives 2 and fails the count check below.
                      totalColumns = entry.split(",").length;
                    }
                    String[] columns = entry.split( ",");
                    int columnCount = columns.length;
                    if(columnCount == totalColumns){

                      ArrayList<String> currentRow = stripAddEntries(columns);
                      // col names in first row
                      firstRow = (row == 0)?currentRow:firstRow;
                      // Keys grow by one only for stored rows, so they run from 0 without gaps;
                      // row restarts at 0 for each uploaded file, so a later file's rows replace
                      // an earlier file's rows under the same keys.
                      csvRows.put(row, currentRow);
                      row++;
                    } else {
                      status = 345;
                      message = I18NUtil.getMsg("amp.audit_operation_type.importConnectionFailed") + I18NUtil.getMsg("java.CustomImportResourcesAction._Line_number_",new String [] {(row + 1) + ""});
                      break processing;

                    }

                  }
                }
              }
              else {
                status = 343;
                message = "Empty File!";
                break processing;
              }
            }

          }
          status = 200;
          message = "processed";
        } else {
          status = 340;
          message = "invalid form submit";
        }
      } catch ( Exception e) {
        // The status stays -1 and the message empty here, so the caller gets no data and nothing
        // is stored in the session.
        LOG.log(Level.INFO,e.getMessage());
        e.printStackTrace();
      } finally {
        if (br != null) {
          br.close();
        }
      }
    }
    response.put("message", message);
    response.put("status", status);
    if (status == 200) {
      response.put("data",firstRow);
      request.getSession().setAttribute("csvImportFileData",csvRows);
    }
    return response;
  }

  /**
   * Checks the mapping for positions 0, 1, 3 and 4 of the field list (name, type, username,
   * password); host, domain, private flag and target URL may stay unmapped.
   */
  private static Boolean isMandatoryFieldsMapped(HttpServletRequest request,String[] fields){
    String conn_name  = request.getParameter(fields[0]);
    String conn_type  = request.getParameter(fields[1]);
    String username   = request.getParameter(fields[3]);
    String password   = request.getParameter(fields[4]);
    if ( MSPUtil.isValid(conn_name) && MSPUtil.isValid(conn_type) && MSPUtil.isValid(username)
        && MSPUtil.isValid(password)) {
      return true;
    }
    return false;
  }

  /**
   * Status 911 means no stored rows and 913 an unmapped mandatory field; after that the result is
   * keyed IS_SUCCESS and MESSAGE, with status 200 only when no row threw an exception.
   */
  private static JSONObject importConnectionsCSVStepTwo(HttpServletRequest request) throws Exception {
    String  apiMessage = "Error occured";
    JSONObject response = new JSONObject();
    // The positions matter: isMandatoryFieldsMapped and addConnection read these names by index,
    // so reordering them changes which parameter fills which value.
    String [] fields = new String[8];
    fields[0] = "conn_name";
    fields[1] = "conn_type";
    fields[2] = "conn_dns";
    fields[3] = "username";
    fields[4] = "password";
    fields[5] = "domain";
    fields[6] = "isprivateconn";
    fields[7] = "conn_target_url";
    HashMap<Integer, ArrayList<String>> csvData = new HashMap<Integer, ArrayList<String>>();
    csvData = (HashMap<Integer, ArrayList<String>>) request.getSession().getAttribute("csvImportFileData");
    if (csvData == null || csvData.size() < 1) {
      response.put("message", apiMessage);
      response.put("status", 911);
      return response;
    }
    if ( !isMandatoryFieldsMapped(request,fields) ){
      apiMessage = "Mandatory Fields not mapped!";
      response.put("message", apiMessage);
      response.put("status", 913);
      return response;
    }

    boolean isSuccess = true;
    String message = I18NUtil.getMsg("java.CustomImportResourcesAction.FAILURE");
    boolean isPartial = false;
    boolean  isKeyStore= false;
    boolean isVaild = false;
    Boolean isFreeCheck=false;

    // When the count check fails, no row is processed and the stored rows stay in the session.
    isVaild = AMPUtils.isVaildConnCount();
    if (isVaild) {
      // Marks the import as running; it is reset to COMPLETED at the end and on the early
      // Freecheck return.
      PersistenceHandler.resetResImportStatus("RUNNING");

      Map<String, String> csvMap = new HashMap<String, String>();
      for (int k = 0; k < fields.length; k++) {
        // Each value is the column index as text, e.g. conn_name=0 and username=2 take the first
        // and third cell of every row.
        csvMap.put(fields[k], request.getParameter(fields[k]));
      }
      // Boolean.valueOf is true only for "true" in any case; then the conn_type parameter holds
      // the type itself for all rows instead of a column index.
      boolean defaultConnType = Boolean.valueOf(request
                                                    .getParameter("isDefaultConnType")).booleanValue();
      String userName =  request.getUserPrincipal().getName();
      String clientIP = ClientUtil.getRemoteHost(request);
      Boolean isConnectionAdded = false;
      String reason = "";
      String loginUser = PersistenceHandler.getUserName(PersistenceHandler.getUserId(request));
      // Step one stores rows under keys 0 to size-1. Row 0 holds the column names, so the loop
      // starts at row 1.
      for (int i = 1; i < csvData.size(); i++) {
        try{

          reason = I18NUtil.getMsg("java.AddAccountAction.NA");
          isConnectionAdded = false;
          ArrayList<String> row =  csvData.get(i);
          String connectionName = csvMap.get(fields[0]);
          // With conn_name=0 and the row [web1, ssh, root], this gives web1.
          connectionName = MSPUtil.isValid(connectionName) ? row.get(Integer.parseInt(connectionName)) : null;
          String conType = csvMap.get(fields[1]);
          if (!defaultConnType) {
            conType = MSPUtil.isValid(conType) ? row.get(Integer.parseInt(conType)) : null;
          }
          // The harmful-content check runs on the row's list form with the password cell's text
          // removed, so password characters cannot fail a row. Only the password cell is
          // cleared, e.g. [web1, ssh, pw] becomes "[web1, ssh, ]".
          ArrayList<String> checkedRow = new ArrayList<String>(row);
          // A password mapping that is not a number throws here and the row goes to the catch
          // block below as a failed row.
          checkedRow.set(Integer.parseInt(csvMap.get(fields[4])), "");
          if (!isHarmfulContent(checkedRow.toString())) {
            JSONObject connectionResponse = addConnection(row, csvMap, userName, clientIP,fields,defaultConnType);
            // addConnection returns an empty object for an unknown type or an https row without
            // target URL, so such a row counts as not added with the default reason.
            if ( connectionResponse.has("status") ) {
              isConnectionAdded = (Boolean) connectionResponse.get("status");
            }
            if ( connectionResponse.has("message")) {
              reason = connectionResponse.getString("message");
            }

            if ( !isConnectionAdded ) {
              isPartial = true;
              // Freecheck true ends the whole import at once: later rows are skipped and the
              // session data is not removed.
              if ( connectionResponse.has("Freecheck")) {
                isFreeCheck = (Boolean) connectionResponse.get("Freecheck");
                if(isFreeCheck) {
                  PersistenceHandler.resetResImportStatus("COMPLETED");
                  message=I18NUtil.getMsg("amp.ImportConnectionAction.Only_resources_are_allowed");
                  response.put("IS_SUCCESS", false);
                  response.put("MESSAGE", message);
                  return response;
                }
              }
              PersistenceHandler.resourceAudit(connectionName, "N/A", loginUser, clientIP, AMPAuditConstants.IMPORT_CONNECTION_FAILED, reason);
            }else{
              // Looks up by name the resource that addConnection just created, so the name passed
              // here must match the trimmed name used there.
              Long resourceId = PersistenceHandler.getResourceId(connectionName,null);
              conType = conType.toLowerCase();
              // import files name linux/windows resources in place of ssh/rdp
              if ("linux".equals(conType)){
                conType = "ssh";
              }else if("windows".equals(conType)){
                conType = "rdp";
              }
              AMPRequestUtils.updateConnectionDetails(resourceId,conType);
              // Only the first account of the resource is used for the name and the advanced
              // settings.
              Long accountId = (Long) PersistenceHandler.getAccountId(resourceId).get(0);
              String accName = PMPUtils.getAccountName(accountId);
              ConnectionsAdvSettingsUtils.setConnectionAdvSettings(resourceId,accountId,conType,null);
              PersistenceHandler.resourceAudit(connectionName,accName, loginUser, clientIP,AMPAuditConstants.CONNECTION_ADDED,
                  I18N.getMsg("java.PersistenceHandler.Imported_from_CSV"));
            }
          } else {
            isPartial = true;
            reason = (I18NUtil.getMsg("amp.audit_operation_type.importConnectionFailed") +
                I18NUtil.getMsg("java.CustomImportResourcesAction._Line_number__", new String[] {i + 1 + ""}) + " - " +
                I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"));
            PersistenceHandler.resourceAudit(connectionName,"N/A", loginUser, clientIP,AMPAuditConstants.IMPORT_CONNECTION_FAILED, reason);
          }
        } catch (Exception e) {
          isSuccess = false;
          response.put("IS_SUCCESS", false);
          response.put("MESSAGE", "Failed at row number " + (i + 1));
          e.printStackTrace();
        }
      }
      if ( isSuccess ) {
        response.put("status",200);
        response.put("IS_SUCCESS", true);
        if (isPartial) {
          response.put("MESSAGE", I18NUtil.getMsg("amp.connections.importedpartially"));
        } else {
          response.put("MESSAGE", I18NUtil.getMsg("amp.connections.importedSuccessfully"));
        }
      }
      PersistenceHandler.resetResImportStatus("COMPLETED");
      // Removed so that a repeated phase TWO request returns 911 instead of importing the same
      // rows again.
      request.getSession().removeAttribute("csvImportFileData");
    }
    else{
      message=I18NUtil.getMsg("amp.ImportConnectionAction.Only_resources_are_allowed");
      response.put("IS_SUCCESS",false);
      response.put("MESSAGE", message);
    }
    return response;
  }

  /**
   * Reads every mapped cell of one row and calls the add method for its connection type, returning
   * that method's response; the step two loop reads its status, message and Freecheck keys.
   */
  private static JSONObject addConnection(ArrayList<String> row,Map<String, String> csvMap,String userName,
      String clientIP,String [] fields,boolean defaultConnType) throws Exception {

    String connectionName = csvMap.get(fields[0]);
    connectionName = (MSPUtil.isValid(connectionName) ? row.get(Integer.parseInt(connectionName)) : null).trim();
    String conType = csvMap.get(fields[1]);
    if (!defaultConnType) {
      conType = MSPUtil.isValid(conType) ? row.get(Integer.parseInt(conType)) : null;
    }
    String conDNS = csvMap.get(fields[2]);
    // When no host column is mapped, the literal "telnet" is passed as the host value.
    conDNS = MSPUtil.isValid(conDNS) ? row.get(Integer.parseInt(conDNS)) : "telnet";
    String accountName = csvMap.get(fields[3]);
    accountName = MSPUtil.isValid(accountName) ? row.get(Integer.parseInt(accountName)) : null;
    String accPassword = csvMap.get(fields[4]);
    accPassword = MSPUtil.isValid(accPassword) ? row.get(Integer.parseInt(accPassword)) : null;
    String domain = csvMap.get(fields[5]);
    domain = MSPUtil.isValid(domain) ? row.get(Integer.parseInt(domain)) : null;
    String isPrivateConn = csvMap.get(fields[6]);
    String targetUrl = csvMap.get(fields[7]);
    targetUrl = MSPUtil.isValid(targetUrl) ? row.get(Integer.parseInt(targetUrl)) : null;
    // Private unless the form sends the flag; "on" makes the connection shared, e.g.
    // isprivateconn=on gives false, and a missing value keeps true.
    Boolean isPrivateConnection = true;
    if(isPrivateConn!=null) {
      isPrivateConnection = !"on".equalsIgnoreCase(isPrivateConn);
    }

    // With global sharing off, every imported connection is private whatever the form sent.
    if(!PMPUtils.isSettingEnabled("IS_GLOBAL_SHARE")){
      isPrivateConnection=true;
    }

    HashMap resourceHash = new HashMap<>();
    HashMap udfHash = new HashMap<>();
    Long rdpPort = 3389L; //default
    Long sshPort = 22L; //default
    Long vncPort = 5900L; //default
    Long telnetPort = 23L; //default
    Long mssqlPort = 1433L; //default
    Long mysqlPort = 3306L; //default
    Long sybaseASE = 5000L;//default
    Long oracleDB = 1521L;//default
    Long pgsqlPort = 5432L;//default
    Boolean isEdit = false;
    Boolean isLinuxSystem = false;
    String sysType = "Windows";
    // Any valid domain cell switches the system type for the types that pass sysType (VNC, RDP,
    // HTTPS).
    if(MSPUtil.isValid(domain)){
      sysType = "WindowsDomain";
    }
    JSONObject response = new JSONObject();
    // Matching is case-insensitive and accepts linux and windows as aliases; any other value falls
    // to the default branch and returns the empty response.
    switch (conType.toLowerCase()) {
      case "linux":
      case "ssh":{
        response = AMPIntegUtil.addSSHConnection(userName,clientIP,connectionName,accountName,accPassword,
            conDNS,domain,sshPort,isEdit,"Linux",resourceHash,udfHash,"","",isPrivateConnection);
        break;
      }

      case "vnc":{
        // VNC and HTTPS connections are added with the fixed account name "anonymous" rather than
        // the mapped username.
        response = AMPIntegUtil.addVNCConnection(userName,clientIP,connectionName,"anonymous",accPassword,conDNS,domain,
            vncPort,isEdit,sysType,resourceHash,udfHash,"","",isPrivateConnection);
        break;
      }

      case "windows":
      case "rdp":{
        response = AMPIntegUtil.addRDPConnection(userName,clientIP,connectionName,accountName,accPassword,conDNS,domain,
            rdpPort,isEdit,sysType,resourceHash,udfHash,"","",isPrivateConnection);
        break;
      }

      case "telnet":{
        response = AMPIntegUtil.addTelnetConnection(userName,clientIP,connectionName,accountName,accPassword,conDNS,domain,
            isEdit,"Linux",resourceHash,udfHash,null,null,isPrivateConnection);
        break;
      }

      case "sql":
      case "mssqlserver":{
        // Only this database type gets extra properties: the default port, simple connection mode
        // and the mapped account name.
        Properties mssqlProps = new Properties();
        mssqlProps.setProperty("MSSQL_PORT",String.valueOf(mssqlPort));
        mssqlProps.setProperty("MSSQL_CONNECTION","SIMPLE");
        mssqlProps.setProperty("MSSQLAUTH","MSSQL_AUTH");
        mssqlProps.setProperty("MSSQLACCNAME",accountName);

        response = AMPIntegUtil.addSqlConnection(userName,clientIP,connectionName,accountName,accPassword,conDNS,
            null,mssqlPort,isEdit,"MS SQL Server",resourceHash,udfHash,null,null,mssqlProps,null,null,isPrivateConnection);
        break;
      }

      case "mysqlserver":{
        response = AMPIntegUtil.addSqlConnection(userName,clientIP,connectionName,accountName,accPassword,conDNS,
            null,mysqlPort,isEdit,"MySQL Server",resourceHash,udfHash,null,null,null,null,null,isPrivateConnection);
        break;
      }

      case "sybasease":{
        response = AMPIntegUtil.addSqlConnection(userName,clientIP,connectionName,accountName,accPassword,conDNS,
            null,sybaseASE,isEdit,"Sybase ASE",resourceHash,udfHash,null,null,null,null,null,isPrivateConnection);
        break;
      }

      case "oracledbserver":{
        response = AMPIntegUtil.addSqlConnection(userName,clientIP,connectionName,accountName,accPassword,conDNS,
            null,oracleDB,isEdit,"Oracle DB Server",resourceHash,udfHash,null,null,null,null,null,isPrivateConnection);
        break;
      }

      case "postgresql":{
        response = AMPIntegUtil.addSqlConnection(userName,clientIP,connectionName,accountName,accPassword,conDNS,
            null,pgsqlPort,isEdit,"PostgreSQL",resourceHash,udfHash,null,null,null,null,null,isPrivateConnection);
        break;
      }

      case "https":{
        // An https row without a target URL adds nothing and returns the empty response.
        if( targetUrl!= null && !targetUrl.isEmpty()){
          targetUrl=targetUrl.trim();
          response = AMPIntegUtil.addHTTPSConnection(userName,clientIP,connectionName,"anonymous","",targetUrl,domain,
          0L,isEdit,sysType,resourceHash,udfHash,null,null,isPrivateConnection);
          // Target details are recorded only after a successful add, using the resource ID
          // returned under the key "resource ID".
          if(response.has("status") && response.getBoolean("status") ) {
             Long resourceId = response.getLong ( "resource ID" );
             HttpsTargetConnectionUtil.addTargetConnectionDetails ( "",connectionName,resourceId,targetUrl );
          }
        }
        break;
      }

      default: {
      }
    }

    return response;

  }

  /**
   * Phase values are case-sensitive; any value other than ONE or TWO, including none, yields an
   * empty JSON object.
   */
  public static JSONObject importConnectionsCSV(HttpServletRequest request)throws Exception{

    String phase = request.getParameter("phase");

    if ( "ONE".equals(phase) ) {
      return importConnectionsCSVStepOne(request);
    } else if ( "TWO".equals(phase)) {
      return importConnectionsCSVStepTwo(request);
    }
    else{
      return new JSONObject();
    }

  }


  private static String removeUTF8BOM(String entries) {
    if (entries.startsWith(UTF8_BOM)) {
      entries = entries.substring(1);
    }
    return entries;
  }

}

/*
 * Runs a two-step bulk import of resources and their accounts from an uploaded delimited text
 * file, driven by the request parameter importStep. Step "one" reads the upload, which may be a
 * plain file or an entry of a password-protected zip, and splits each line into trimmed cells. It
 * returns the parsed rows, first row and column count as request attributes for a preview, and
 * keeps the row count in the session. Step "two" reads the column mapping chosen on the form and
 * the rows stored under the session attribute IMP_FILE_ARRAY. For each row it fills resource,
 * account, custom-field, remote-account and sharing values, screens them with ClientUtil's white
 * and black list checks, and passes them to PersistenceHandler to insert or update. Step two reads
 * ROW_COUNT from the session, so it depends on step one having run first in the same session.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.RemoteUserAccountHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ResourceDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceUtil;
import com.adventnet.persistence.Row;
import com.adventnet.tools.prevalent.Wield;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A Struts action whose working state all lives in local variables of execute; the only fields are
 * the byte-order-mark constant and the logger, so nothing is carried from one request to the next.
 */
public class CustomImportResourcesAction extends Action {
    /**
     * The Unicode byte-order mark that some editors write at the start of UTF-8 text;
     * removeUTF8BOM strips it from the first line so the first header cell does not begin with an
     * invisible character.
     */
    public static final String UTF8_BOM = "\uFEFF";
    private static final Logger log = Logger.getLogger(CustomImportResourcesAction.class.getName());
    

    /**
     * This is the main action called from the Struts framework.
     * 
     * @param mapping
     *            The ActionMapping used to select this instance.
     * @param form
     *            The optional ActionForm bean for this request.
     * @param request
     *            The HTTP Request we are processing.
     * @param response
     *            The HTTP Response we are processing.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response) throws Exception {
        
    	// Log file related details
    	String homeDir =System.getProperty("server.home");
        // The formatted timestamp uses hyphens in the time part as well, so a time of 14:05:09
        // becomes 14-05-09.
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat formatter =new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        String datenewformat = formatter.format(today);
        String logFileName = "/logs/import_resources_error.txt";
        String logFile = homeDir+logFileName;
        // This runs before the try block, so a request without an authenticated principal throws
        // out of execute instead of receiving the import-failed response. The name and the client
        // address below are passed to every audit call made during the import.
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        String prefix = "[ "+datenewformat+" ] [ "+userName+" ] [ "+ipAddress+" ] ";
        
        // Number of rows for which the persistence call returned "SUCCESS"; after the row loop a
        // non-zero value selects the success response and zero selects the "no resources added"
        // response.
        int count=0;
    	// Cache for the overwrite path: the resource id handled by the previous row and its OS
    	// type, so consecutive rows that update the same resource look up the OS type once.
    	Long resIdTemp = null;
    	String oldResType = null;
        // Labels of the mandatory resource and account columns

        String resColType[] = { 
        		I18N.getMsg("jsp.commonstr.ResourceName"),
        		I18N.getMsg("java.ReportUtil.DNS_Name"),
        		I18N.getMsg("jsp.commonstr.Description"),
        		I18N.getMsg("jsp.commonstr.Department"),
        		I18N.getMsg("java.ReportUtil.Location"),
        		I18N.getMsg("java.ReportUtil.Resource_Type"),
        		I18N.getMsg("jsp.commonstr.ResourceUrl") };

        // The order of these labels and of the resource labels fixes the meaning of each slot in
        // accInfo and resInfo. resInfo[j] holds the value for resColType[j] (0 name, 1 DNS name, 2
        // description, 3 department, 4 location, 5 type, 6 URL), and accInfo holds 0 account, 1
        // password, 2 notes and 3 distinguished name.
        String accColType[] = { 
        		I18N.getMsg("jsp.commonstr.UserAccount"),
        		I18N.getMsg("jsp.commonstr.Passwords"),
        		I18N.getMsg("jsp.commonstr.Notes"),
        		I18N.getMsg("jsp.resources.passwordreset.oracleid.Distinguished_Name") };
	
	// One entry per form position, each the chosen file column index as text; the literal string
	// "null" marks a position the user left unmapped.
	ArrayList resUserMapping = new ArrayList();
	ArrayList accUserMapping = new ArrayList();

        // Expected to be "one" or "two". A missing parameter makes the equalsIgnoreCase call below
        // throw inside the try, which leads to the generic import-failed response. Any other value
        // skips both branches and ends at the forward after the try.
        String importStep = request.getParameter("importStep");
        // ncols is the cell count of the first non-empty line and serves as the minimum width
        // every later line must reach; c holds the cells of the line currently being parsed.
        int ncols=0;
        String[] c = null ;

	// User defined field labels
	String[] accCustLabel = new String[20];
	String[] resCustLabel = new String[20];
	// Labels of the user-defined fields for resources and for accounts. The label arrays built
	// from them are later paired position by position with the per-row custom values in
	// UserDefinedFields.getHashFromArray.
	HashMap<String, String> extraResCol = UserDefinedFields.getCustomFieldLabels("Ptrx_ResCustAtri", false);
			
	HashMap<String, String> extraAccCol = UserDefinedFields.getCustomFieldLabels("Ptrx_AccountCustomAttribute", false);
	resCustLabel = UserDefinedFields.getCustomLabelNames(extraResCol);
	accCustLabel = UserDefinedFields.getCustomLabelNames(extraAccCol);
	
	// Each switch is a JVM system property that defaults to false. If any of the four is true,
	// step two reads the sharing column selections from the form and fills per-row sharing values.
	boolean isResourceUserShare = Boolean.parseBoolean(System.getProperty("resourceimport.resourceusershare", "false"));
	boolean isResourceUserGroupShare = Boolean.parseBoolean(System.getProperty("resourceimport.resourceusergroupshare", "false"));
	boolean isAccountUsershare = Boolean.parseBoolean(System.getProperty("resourceimport.accountusershare", "false"));
	boolean isAccountUserGroupShare = Boolean.parseBoolean(System.getProperty("resourceimport.accountusergroupshare", "false"));
    // The first map holds share key to file column index, with -1 when no column is chosen. The
    // second holds share key to this row's cell text. It stays an empty map when sharing is off,
    // and then it is passed unchanged to the import calls.
    HashMap<String,Integer> customImportShareFieldDetails = new HashMap<String,Integer>();
    HashMap<String,String> customImportShareFieldValues = new HashMap<String,String>();

    try {
                // Step one only parses the upload for a preview; nothing is written to the
                // resource tables here.
                if(importStep.equalsIgnoreCase("one")) {
			LinkedHashMap lm = null;
                        int nColums = 0;
                        String isTabSeparator = request.getParameter("tabSeparated");
                        String isPasswordProtected = request.getParameter("isPasswordProtected");
                        String password = request.getParameter("Password");
                        String fileName = request.getParameter("fileName");
                        // Matches a single distinguished-name component with no commas in its
                        // value: a case-insensitive attribute from the listed set, an equals sign,
                        // and anything up to the next comma.
                        String distinguishedNameRegEx = "(?i)((cn|dc|ou|o|street|l|st|c|uid)=){1}[^,]*";
                        // Splits at a comma only when the text after it does not start a
                        // distinguished-name component, so commas inside a DN survive the split.
                        // For example, "web1,cn=admin,dc=example,dc=com,notes" splits only before
                        // "notes", giving "web1,cn=admin,dc=example,dc=com" and "notes".
                        String separator = "(,)(?!("+distinguishedNameRegEx+"))";
                        if(isTabSeparator!=null && isTabSeparator.equals("true"))
                        {
                            separator = "\\t";
                        }
                        // Uploaded files arrive as a request attribute. When it is absent, nothing
                        // is parsed, no preview attributes are set, and control reaches the
                        // forward at the end of execute.
                        if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
                            ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
                            
                            // Each uploaded file is parsed into a fresh map, so with several files
                            // the request attributes set for a later file replace those of an
                            // earlier one.
                            for(UploadedFileItem uploadedFileItem :filesList){
                                InputStream fileContents =null;
                                File f = uploadedFileItem.getUploadedFile();
                                InputStream inputStream;
                                // With the zip option, the password is applied only if the archive
                                // reports encryption. The entry is the one named by fileName, or
                                // otherwise the first entry in the archive. A wrong password
                                // surfaces as a ZipException, which is handled in the catch at the
                                // bottom.
                                if("true".equals(isPasswordProtected))
                                {
                                    ZipFile zipFile = new ZipFile(f.getAbsolutePath());
                                    if(zipFile.isEncrypted())
                                    {
                                        zipFile.setPassword(password);
                                    }
                            
                                    FileHeader fileHeader = null;
                                    if(fileName!=null && !fileName.isEmpty())
                                    {
                                        // zip4j returns null when no entry has this name, which
                                        // the null check below turns into the "no file in zip"
                                        // response.
                                        fileHeader = zipFile.getFileHeader(fileName); 
                                    }
                                    else
                                    {
                                        List fileHeaderList = zipFile.getFileHeaders();
                                        if(fileHeaderList.size()>0)
                                        {
                                            fileHeader=(FileHeader)fileHeaderList.get(0);
                                        }
                                    }
                                    if(fileHeader==null){
                                        log.log(Level.INFO,">>>>>"+"No file exists in the zip");
                                        return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.import.No_file_exists_in_zip"), null);
                                    }
                                    inputStream = zipFile.getInputStream(fileHeader);
                                }
                                else
                                {
                                    inputStream = new FileInputStream(f);
                                }
                            
                            
                                BufferedReader br=null;
                                // The file is decoded as UTF-8. The reader is closed only when
                                // parsing ends normally; an early return or exception leaves it to
                                // be reclaimed later.
                                br=new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
				String entries = br.readLine();
                                // For an empty file readLine returns null, and removeUTF8BOM then
                                // throws on startsWith, which ends in the generic import-failed
                                // response.
                                entries = removeUTF8BOM(entries);
				// it counts the non-empty lines seen, and it == 0 identifies the header line. rw
				// is the next map key and q the number of stored rows. The two always advance
				// together, so stored rows get keys 0 to q-1 with no gaps, which matches the
				// row-count loop in step two.
				int it=0,q=0,rw=0;
				ArrayList firstRowDetails = new ArrayList(); 
				lm = new LinkedHashMap();
				// Line number reported for short lines. If the first short line follows three
				// stored rows, samp becomes 3 and then 4, and 4 is reported. Each later short line
				// reports the previous value plus one, whatever rows were stored in between.
				int samp=0;
				while (entries!=null) {
				        
                                         ArrayList rowDetails = new ArrayList();
                                         // Blank lines are skipped before any counter changes, so
                                         // they affect neither the header detection nor the
                                         // reported numbers.
                                         if(entries.length()==0)
                                            {
                                              entries = br.readLine();
                                              continue;
                                            }
                                        
					// Only the header line is screened here, and it is screened as one whole
					// string. Either list check rejects the entire upload with an audit entry
					// before any row is stored.
					if(it == 0) {
                                                
                                            boolean xssWhiteListError = false;
                                            boolean xssBlackListError = false;
                                            if(entries != null) {
                                                xssWhiteListError=  ClientUtil.isWhiteListed(entries);
                                                xssBlackListError=   ClientUtil.isBlackListed(entries);
                                            }
                                            if(xssWhiteListError || xssBlackListError) {                                                
                                                PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress,AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+entries);
                                                return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"), null);
                                            }
                                        }   
                                        
                        
					/**
					 * Split the line into columns; commas inside a distinguished name are kept
					 */
                                       if(isTabSeparator!=null && isTabSeparator.equals("true"))
                                       {
                                           c = entries.split(separator);
                                       }
                                       else
                                       {
                                            c = entries.split(separator);
                                            ArrayList<String> entry = new ArrayList<String>(c.length);
                                            for( String cc : c )
                                            {
                                                // The separator can leave a plain cell joined to a
                                                // following DN, since the comma before the DN is not
                                                // a split point. Here the text before the first
                                                // comma is split off unless it is itself a DN
                                                // component. For example, "web1,cn=admin,dc=x"
                                                // becomes "web1" and "cn=admin,dc=x", while
                                                // "cn=admin,dc=x" stays whole.
                                                int index = cc.indexOf(",");
                                                if(index != -1)
                                                {
                                                    String firstString = cc.substring(0, index);
                                                    if(Pattern.matches(distinguishedNameRegEx, firstString))
                                                    {
                                                        entry.add(cc);
                                                    }
                                                    else
                                                    {
                                                        entry.add(firstString);
                                                        entry.add(cc.substring(index+1));
                                                    }
                                                
                                                }else
                                                {
                                                    entry.add(cc);
                                                }

                                            }
                                            // String.split drops trailing empty strings, so a line
                                            // ending in a comma would lose its last empty cell;
                                            // this adds a single empty cell back.
                                            if(entries.endsWith(","))
                                            {
                                                entry.add("");
                                            }
                                            c = entry.toArray(new String[entry.size()] );
                                       }
                                       nColums=c.length;
					// The header line fixes the expected width; a later line with more cells is
					// still kept with all of its cells.
					if ( it == 0)
                                        {
                                          ncols = nColums;
                                        }
                                        
                                        // A line with fewer cells than the header is audited as an
                                        // import failure, logged and left out of the map, and
                                        // parsing continues with the next line.
                                        if( ncols > nColums )
                                            {
                                              if(samp==0){ samp = rw;}
                                              samp = samp + 1;
                                              PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress,AuditConstants.importFailed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.CustomImportResourcesAction._Line_number_", new String[]{""+samp}));
                                              log.log(Level.SEVERE, " Line number : " + samp + " >>>> Import Resource failed - Total number of comma separated entries in each line should be equal to the number of entries in line 1");
                                              entries = br.readLine(); 
                                              continue;
                                              }

					// Every cell is trimmed before storage, and the header's cells are also copied
					// into firstRowDetails for the preview's column captions.
					for ( int noofCol = 0; noofCol<nColums;
					noofCol++) {
						String res = "" ;
                                                if ( noofCol < c.length )
                                                {
                                                  res = c[noofCol].trim();
                                                }
                                                if(it==0)
                                                  {
                                                    firstRowDetails.add(noofCol,res);
                                                  }
                                                rowDetails.add(noofCol, res);
						
					}
				    
                        	       // Keys are autoboxed Integers starting at 0, which is how step
                        	       // two fetches rows with lMap.get(s).
                        	       lm.put(rw, rowDetails);
					rw++;it++;q++;
				entries = br.readLine();
				}
				br.close();
				it = 0;
				// A file with no non-empty lines fails here. Otherwise the row count goes into the
				// session because step two is a separate request, while the map, column count and
				// first row are request attributes for the preview page. COLUMN_COUNT comes from
				// the last non-empty line read, including a skipped short line, so it can differ
				// from the header width.
				if(lm.size() != 0) {
					request.setAttribute("IMP_FILE", lm);
					request.setAttribute("GOTO_STEP","two");
                                        request.getSession().setAttribute("ROW_COUNT",String.valueOf(q));
					request.setAttribute("COLUMN_COUNT",String.valueOf(nColums));
                                        request.setAttribute("FIRST_ROW",firstRowDetails);
					} else {
                                            return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.CustomImportResourcesAction.Import_Resource_failed__Check"), null); 
					}
                            
                        }
                    } 
                    }else if (importStep.equalsIgnoreCase("two")) {		

			Properties prop = null;
			String type = null;
			// License data: the "Users" module properties supply the resource limit, and the user
			// type decides whether that limit applies. Only type "F" triggers the limit check
			// further down.
			Wield ob = Wield.getInstance();
			boolean isValid = true;
			String producttype = null;
			prop = ob.getModuleProperties("Users");
			type = ob.getUserType();
			// Holds the result text of the current row's persistence call; only the exact value
			// "SUCCESS" counts the row as imported.
			String message = I18NUtil.getMsg("java.CustomImportResourcesAction.FAILURE");
			boolean isKeyStore = false;
                        
                        // ROW_COUNT must have been stored by step one in the same session. If it
                        // is absent, Integer.parseInt(null) throws NumberFormatException and the
                        // generic import-failed response is sent.
                        Integer rowCount = Integer.parseInt((String)request.getSession().getAttribute("ROW_COUNT"));
                        Integer colCount = Integer.parseInt(request.getParameter("COLUMN_COUNT"));
                        Integer resColCount = Integer.parseInt(request.getParameter("RES_COL_LEN"));
                        Integer accColCount = Integer.parseInt(request.getParameter("ACC_COL_LEN"));
                        // Any non-null value selects the update path for existing resources; the
                        // value itself is never examined.
                        String overWrite = request.getParameter("OVER_WRITE");

                        HttpSession session = request.getSession();
                        // Rows to import, keyed by row index, each value a list of cell strings.
                        // If it is absent, the row loop never runs and execution falls through to
                        // the forward after the try.
                        LinkedHashMap lMap = (LinkedHashMap)session.getAttribute("IMP_FILE_ARRAY");
                        boolean isSuccess = true;
                        // The shared import status is set to RUNNING before the map is checked,
                        // and set to COMPLETED only after the row loop finishes.
                        PersistenceHandler.resetResImportStatus("RUNNING");
                        if(lMap != null){
                            int colType=0;
                            int custInc=0;
                            // Form positions below these counts (7 for resources, 4 for accounts)
                            // fill the fixed slots. Positions from these counts onward fill the
                            // custom-field slots in order, so position 7 of the resource mapping
                            // becomes resCustInfo[0].
                            int resMandatory = resColType.length;
                            int accMandatory = accColType.length;
                            String resParam, accParam;
                            Integer resColumn, accColumn;
                            String resUserSelection, accUserSelection;

                            //Taking resource columns selected from form...
                            for(colType=0;colType<resColCount.intValue();colType++){
                                // Reads res_info0 to res_infoN-1, where N is RES_COL_LEN. For
                                // example, RES_COL_LEN of 9 yields seven fixed resource positions
                                // and two custom-field positions.
                                resParam = "res_info"+colType;
                                String colTypeSelection = request.getParameter(resParam);
                                resUserMapping.add(colType,colTypeSelection);
                            }
                            // These arrays are reused for every row instead of being recreated.
                            // The custom arrays have 20 slots, so more than 20 mapped custom
                            // positions would index past the end and abort the whole import
                            // through the outer catch.
                            String resInfo[] = new String[resMandatory];
                            String resCustInfo[] = new String[20];
                            //Taking account columns selected from form...
                            String accInfo[] = new String[accMandatory];
                            String accCustInfo[] = new String[20];

                            for(colType=0;colType<accColCount.intValue();colType++){
                                accParam = "acc_info"+colType;
                                String colTypeSelection = request.getParameter(accParam);
                                accUserMapping.add(colType,colTypeSelection);
                            }

                            // The position in this array fixes the meaning of remInfo: 0 home
                            // directory, 1 shell file, 2 inactive days and 3 expire date, which
                            // become the clOptions keys home_dir, shell_file, inactive_days and
                            // expire_date.
                            String remColType[] = { "HOME_DIR",
                                                 "SHELL_FILE",
                                                 "INACTIVE_DAYS",
                                                 "EXPIRE_DATE" };
                    
                            ArrayList remoteMapping = new ArrayList();
                            int remoteMandatory = remColType.length;
                            String remInfo[] = new String[remoteMandatory];
                    
                            Integer remColCount = null;
                            Integer remoteColumn = null;
                            String remUserSelection = null;
                            boolean remoteCheck = false;

                            // Remote account creation is attempted only when the form's remoteadd
                            // checkbox is sent with the value "on".
                            if(request.getParameter("remoteadd")!=null){
                                remoteCheck = request.getParameter("remoteadd").equalsIgnoreCase("on");
                            }
                            // An error while reading the remote mapping is only printed to
                            // standard output, so remoteMapping may be empty or partly filled and
                            // the import still continues.
                            try{
                                if(remoteCheck){
                                    remColCount = Integer.parseInt(request.getParameter("REM_COL_LEN"));
                                    for(colType=0;colType<remColCount.intValue();colType++){
                                        String remParam = "rem_info"+colType;
                                        String colTypeSelection = request.getParameter(remParam);
                                        remoteMapping.add(colType,colTypeSelection);
                                    }
                                }
                            }catch (Exception e){
                              System.out.println("some exception occured while remote mapping");
                            }


                            
                            if(isResourceUserShare || isResourceUserGroupShare || isAccountUsershare || isAccountUserGroupShare)
                            {
                                // The sharing column choices are read from the form once, before
                                // the loop, and reused for every row.
                                customImportShareFieldDetails = getResourceAccountShareDetails(request);
                            }
                            // Rows are fetched by Integer key 0 to rowCount-1. A missing key gives
                            // a null row, and the resulting exception ends the whole import
                            // through the outer catch.
                            for(int s=0;s<rowCount;s++){
                                ArrayList rowDetails = (ArrayList)lMap.get(s);
                                String comp[] = (String[])rowDetails.toArray(new String[rowCount]);

                                // A row whose first cell begins with "#" is treated as a comment:
                                // it is not imported, screened or counted.
                                if(comp[0].trim().startsWith("#"))
                                        continue;

                                // clOptions stays null unless the remote branch fills it, and it
                                // is then passed as-is to the import calls.
                                HashMap<String, String> clOptions = null;
                                resColumn=null;accColumn=null;
                                custInc=0;
                                if((resUserMapping != null) && (accUserMapping != null)){
                                    for(int j=0;j<resUserMapping.size();j++){
                                        // An unmapped fixed slot is set to an empty string. An
                                        // unmapped custom position only advances custInc, so the
                                        // custom slot keeps whatever value it held before.
                                        resUserSelection = (String)resUserMapping.get(j);
                                        if(!resUserSelection.equals("null")){
                                            // The mapped value is a column index into this row. An
                                            // index at or beyond the row's length throws, which
                                            // ends the whole import rather than only this row.
                                            resColumn = Integer.parseInt(((String)resUserMapping.get(j)));
                                            if(j<=resMandatory-1){
                                                resInfo[j]=comp[resColumn].trim();
                                                if(resColType[j].equals("Resource Type")){
                                                    if(!(resInfo[j].equalsIgnoreCase("Key Store") || resInfo[j].equalsIgnoreCase("License Store") || resInfo[j].equalsIgnoreCase("File Store")))
                                                      {
                                                        isKeyStore = false;
                                                      }else{
                                                        isKeyStore = false;
                                                        }
                                                }
                                            }else if(j>resMandatory-1){
                                                resCustInfo[custInc] = comp[resColumn].trim();
                                                custInc++;
                                            }
                                        }else{
                                                if(j<=resMandatory-1)
                                                    resInfo[j]="";
                                                else
                                                    custInc++;
                                            }
                                    }
                                    custInc=0;
                                    // Same mapping rules as for resources: positions 0 to 3 fill
                                    // accInfo, later positions fill accCustInfo in order, and
                                    // "null" marks a position as unmapped.
                                    for(int j=0;j<accUserMapping.size();j++){
                                        accUserSelection = (String)accUserMapping.get(j);
                                        if(!accUserSelection.equals("null")){
                                            accColumn = Integer.parseInt(((String)accUserMapping.get(j)));
                                            if(j<=accMandatory -1)
                                                accInfo[j]=comp[accColumn].trim();
                                            else if(j>accMandatory-1){
                                                accCustInfo[custInc] = comp[accColumn].trim();
                                                custInc++;
                                            }
                                        }else{
                                                if(j<=accMandatory-1)
                                                    accInfo[j]="";
                                                else
                                                    custInc++;
                                            }
                                    }


                                    if(remoteCheck){
                                            for(int j=0;j<remoteMapping.size();j++){
                                                    remUserSelection = (String)remoteMapping.get(j);
                                                    if(!remUserSelection.equals("null")){
                                                            remoteColumn = Integer.parseInt(((String)remoteMapping.get(j)));
                                                            // Positions beyond the four remote options are
                                                            // ignored.
                                                            if(j<remoteMandatory)
                                                                    remInfo[j]=comp[remoteColumn].trim();
                                                    }else{
                                                            if(j<remoteMandatory){
                                                                    remInfo[j]="";
                                                            }
                                                    }
                                            
                                            }
                                            try{
                                                    long resourceId = -1;
                                                    Properties resourceprops=null;
                                                    try{
                                                    // The resource is looked up by name in the database
                                                    // before any local import, so remote creation needs
                                                    // the resource to exist already. A failed lookup
                                                    // skips this row entirely, including the local
                                                    // import.
                                                    resourceId = PersistenceHandler.getResourceId(resInfo[0], null);
                                                    resourceprops = PersistenceHandler.getRemoteSyncDetails(resourceId);
                                                    System.out.println("resource props::"+resourceprops);
                                                    }catch(Exception e)
                                                    {
                                                            e.printStackTrace();
                                                            System.out.println("unable to retrieve the resource properties from PMP DB for the resource '"+resInfo[0]+"'");
                                                            continue;
                                                    }
                                            
                                                    // Only non-empty remote options are put into the
                                                    // map, and remCheck is always set to "on" here
                                                    // because this block runs only when remote creation
                                                    // is enabled.
                                                    clOptions = new HashMap<String, String>();
                                                    if(remInfo[0]!=null && !(remInfo[0].equals(""))){ clOptions.put("home_dir", remInfo[0]); }
                                                    if(remInfo[1]!=null && !(remInfo[1].equals(""))){ clOptions.put("shell_file", remInfo[1]); }
                                                    if(remInfo[2]!=null && !(remInfo[2].equals(""))){ clOptions.put("inactive_days", remInfo[2]); }
                                                    if(remInfo[3]!=null && !(remInfo[3].equals(""))){ clOptions.put("expire_date", remInfo[3]); }
                                                    if(remoteCheck){ clOptions.put("remCheck", "on"); }
                                                    try{
                                                            Properties remProps = new Properties();
                                                            // The type column selects the remote handler: one
                                                            // handler for the three Unix-style type labels and
                                                            // another for the remaining fixed label. For any
                                                            // other type, remProps stays empty and STATUS is
                                                            // null. Calling equalsIgnoreCase on it then throws,
                                                            // so the row is audited as not added remotely and
                                                            // skipped.
                                                            if(resInfo[5].equals("Linux") || resInfo[5].equals("Solaris") || resInfo[5].equals("HP UNIX"))
                                                            {
                                                                    remProps = RemoteUserAccountHandler.addUserAccount(resourceId,  resInfo[5], accInfo[0], accInfo[1], clOptions, userName, ipAddress);
                                                            }
                                                            if(resInfo[5].equals("Windows"))
                                                            {
                                                                    // This handler needs administrator credentials from
                                                                    // the resource's stored domain properties, together
                                                                    // with the DNS name, OS type and resource name, plus
                                                                    // the acting user and client address for auditing.
                                                                    HashMap wProps = PersistenceHandler.getWindowsDomainProperties(resourceId);
                                                                    String dnsName = PersistenceHandler.getDNSName(resourceId);
                                                                    String resType = PersistenceHandler.getOSType(resourceId); 
                                                                    String resName = PersistenceHandler.getResourceName(resourceId);   
                                                                    String homeDirectory = clOptions.get("home_dir");
                                                                    String adminUserName = (String)wProps.get("USERNAME");
                                                                    String adminUserPass = (String)wProps.get("USERPASSWORD");
                                                                    Properties winProps = new Properties();
                                                                    winProps.setProperty("USERNAME",adminUserName);
                                                                    winProps.setProperty("USERPASSWORD",adminUserPass);
                                                                    winProps.setProperty("sysType",resType);
                                                                    winProps.setProperty("dnsName",dnsName);
                                                                    winProps.setProperty("loginUser",userName);
                                                                    winProps.setProperty("ipAddress",ipAddress);
                                                                    winProps.setProperty("resourceName",resName);
                                                                remProps = RemoteUserAccountHandler.addSingleWindowsRemoteAccount(winProps, accInfo[0], accInfo[1], homeDirectory);
                                                                    
                                                            }
                                                    
                                                            // A STATUS of "false" skips the row without an audit
                                                            // entry here; any other value lets the row go on to
                                                            // the local import.
                                                            String status = remProps.getProperty("STATUS");
                                                            if(status.equalsIgnoreCase("false"))
                                                            {
                                                                    continue;
                                                            }
                                                    }catch(Exception e){
                                                            e.printStackTrace();
                                                            PersistenceHandler.resourceAudit(resInfo[0],accInfo[0],userName,ipAddress,AuditConstants.accountNotAddedRemotely);
                                                            System.out.println("faied to add remotely for the resource"+resInfo[0]);
                                                            continue;
                                                    }

                                            }catch(Exception e){
                                                    e.printStackTrace();
                                                    System.out.println("Remote handling problem");
                                                    continue;
                                            }
                                    }
					
				// Converts this row's cells into sharing values using the column indexes read
				// before the loop; a share whose column index is -1 gets a null value.
				if((isResourceUserShare || isResourceUserGroupShare || isAccountUsershare || isAccountUserGroupShare) && customImportShareFieldDetails.size()>0){ // 'comp' contains the content of each row in map
					customImportShareFieldValues=getShareDataValuesFromCSVMap(comp,customImportShareFieldDetails);
				}
                    }
                                // The stored resource count is queried again for each row, so rows
                                // imported earlier in the same run count toward the limit.
                                long resourceCount = PersistenceHandler.resourceCount();
                                if(type != null && type.equals("F"))
                                {
                                    producttype = I18N.getMsg("java.CustomImportResourcesAction.Free_Edition");
                                    // The row becomes invalid when the limit is below the current
                                    // count: with a limit of 10, eleven stored resources make it
                                    // invalid, while exactly ten keep it valid. isValid is never
                                    // set back to true, so every later row also takes the limit
                                    // branch.
                                    long resourceLimit = new Long(prop.getProperty("resource")).longValue();
                                    if(resourceLimit < resourceCount)
                                    {
                                        isValid = false;
                                    }
                                }
				// The flags start false for each row. The four arrays are screened in order:
				// resource values, resource custom values, account values, then account custom
				// values. A hit writes two audit entries with the 1-based row number and stops
				// screening. Null entries are not checked and keep the previous result.
				boolean xssWhiteListError = false;
                                boolean xssBlackListError = false;
                                for(int l=0; l<resInfo.length; l++) {
                                    if(resInfo[l]!=null) {
                                        xssWhiteListError =  ClientUtil.isWhiteListed(resInfo[l]);
                                        xssBlackListError =  ClientUtil.isBlackListed(resInfo[l]);
                                    }
                                    if(xssWhiteListError || xssBlackListError) {   
                                        PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") +resInfo[l]);
                                        PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress,AuditConstants.importFailed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.CustomImportResourcesAction._Line_number__", new String[]{String.valueOf(s+1)})+" : "+I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"));
                                        break;
                                    }
                                }
                                if(!(  xssWhiteListError || xssBlackListError )) {
                                    for(int l=0; l<resCustInfo.length; l++) {
                                        if(resCustInfo[l]!=null) {
                                            xssWhiteListError =  ClientUtil.isWhiteListed(resCustInfo[l]);
                                            xssBlackListError =  ClientUtil.isBlackListed(resCustInfo[l]);
                                        }
                                        if(xssWhiteListError || xssBlackListError) {   
                                            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") +resCustInfo[l]);
                                            PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress,AuditConstants.importFailed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.CustomImportResourcesAction._Line_number__", new String[]{String.valueOf(s+1)})+" : "+I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"));
                                            break;
                                        }
                                    }
                                }
                                if(!(  xssWhiteListError || xssBlackListError )) {
                                    // The password column (index 1) is not checked
                                    for(int l=0; l<accInfo.length; l++) {
                                        if(accInfo[l]!=null && l!=1) {
                                            xssWhiteListError =  ClientUtil.isWhiteListed(accInfo[l]);
                                            xssBlackListError =  ClientUtil.isBlackListed(accInfo[l]);
                                        }
                                        if(xssWhiteListError || xssBlackListError) {   
                                            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") +accInfo[l]);
                                            PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress,AuditConstants.importFailed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.CustomImportResourcesAction._Line_number__", new String[]{String.valueOf(s+1)})+" : "+I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"));
                                            break;
                                        }
                                    }
                                }
                                if(!(  xssWhiteListError || xssBlackListError )) {
                                    for(int l=0; l<accCustInfo.length; l++) {
                                        if(accCustInfo[l]!=null ) {
                                            xssWhiteListError =  ClientUtil.isWhiteListed(accCustInfo[l]);
                                            xssBlackListError =  ClientUtil.isBlackListed(accCustInfo[l]);
                                        }
                                        if(xssWhiteListError || xssBlackListError) {   
                                            PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in") +accCustInfo[l]);
                                            PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress,AuditConstants.importFailed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.CustomImportResourcesAction._Line_number__", new String[]{String.valueOf(s+1)})+" : "+I18NUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"));
                                            break;
                                        }
                                    }
                                }
                                // Only a row that passes every screen reaches persistence. A
                                // screened-out row is neither counted nor logged as a failed
                                // import message.
                                if(!(  xssWhiteListError || xssBlackListError )) {
                                    if(isValid)
                                    {
                                        if(!isKeyStore)
                                        {
                                            // Pairs each custom label with its value from this row
                                            // for the persistence call.
                                            HashMap importHash = UserDefinedFields.getHashFromArray(resCustLabel, accCustLabel, resCustInfo, accCustInfo);
                                            if(resInfo[0] != null && !(resInfo[0].trim().equals("")))
                                            {
                                                if(overWrite == null){
                                                    // Inserts the resource and its account. The resource
                                                    // name is passed a second time as the ninth
                                                    // argument, and double quotes are removed from the
                                                    // distinguished name before it is stored.
                                                    message = PersistenceHandler.importResource(resInfo[0], resInfo[1], resInfo[2], resInfo[3], resInfo[4], resInfo[5], accInfo[0], accInfo[1], resInfo[0], accInfo[2], userName, ipAddress, importHash, resInfo[6], clOptions, accInfo[3].replace("\"", ""), customImportShareFieldValues,null);//NO I18N

                                                    // An extra setup step, enabled by a system property,
                                                    // that reads raw file columns 5 and 11 rather than
                                                    // mapped positions. When column 5 equals a fixed
                                                    // database-server type label and column 11 contains
                                                    // "#", column 11 is split on "#". Piece 0 becomes
                                                    // the port, piece 2 the accounts and piece 3 the
                                                    // SID, and piece 1 is not used. For example,
                                                    // "5000#x#acct#db1" gives port 5000, accounts "acct"
                                                    // and SID "db1". Fewer than four pieces would throw
                                                    // and end the import.
                                                    if("true".equals(System.getProperty("customImport.setup.oracle.resetConf")) && "Oracle DB Server".equals(comp[5].trim()) && comp[11].trim().contains("#")) {//NO I18N
                                                        String[] conf = comp[11].trim().split("#");
                                                        // The resource that was just written is looked up by
                                                        // name to get its RESOURCEID.
                                                        DataObject resourceDo = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCENAME",resInfo[0], false);//NO I18N
                                                        if(!resourceDo.isEmpty())
                                                        {
                                                            Row r3 = resourceDo.getRow("Ptrx_Resource");//NO I18N
                                                            Long resourceID = (Long)r3.get("RESOURCEID");//NO I18N
                                                            String remoteSync = "1";//NO I18N
                        
                                                            String oracle_port=conf[0];
                        
                                                            String oracle_connection_mode="SIMPLE";//NO I18N
                        
                                                            String oracle_accounts=conf[2];
                                                            String oracle_sid= conf[3];
                                                            String usrName=request.getUserPrincipal().getName();
                                                            String sysType = PersistenceHandler.getOSType(resourceID);
                                                            String sysName = PersistenceHandler.getResourceName(resourceID);
                        
                                                            ResourceDetails rDetails = new ResourceDetails();
                                                            rDetails.setResourceId(resourceID);
                                                            rDetails.setResourceName(sysName);
                                                            rDetails.setResourceType(sysType);
                                                            // Remote sync is turned on with the value "1", and
                                                            // the connection mode is always "SIMPLE".
                                                            rDetails.setRemoteSync(remoteSync);
                                                            rDetails.setOracleAccount(oracle_accounts);
                                                            rDetails.setOracleConnection(oracle_connection_mode);
                                                            rDetails.setOraclePort(oracle_port);
                                                            rDetails.setOracleSid(oracle_sid);
                                                            rDetails.setIpAddress(ipAddress);
                                                            rDetails.setLoginUser(usrName);
                        
                                                            // isSuccess keeps the result of the last sync
                                                            // update. It becomes the success flag of the final
                                                            // response, even when rows were counted as imported.
                                                            isSuccess = PersistenceHandler.updateResourceSyncDetails(rDetails);
                                                        }
							}
                                                }else{
                                                    // Overwrite path. The OS type stored before the
                                                    // update is fetched only when this row's resource id
                                                    // differs from the previous row's id, because the if
                                                    // has no braces. Consecutive rows for the same
                                                    // resource therefore reuse oldResType.
                                                    Long resId = PersistenceHandler.getResourceId(resInfo[0], null);
						    if(resIdTemp == null || (resIdTemp != null && resId != null && resIdTemp.compareTo(resId) != 0))
                                                    oldResType = PersistenceHandler.getOSType(resId);
                                                    // Carries the distinguished name with its quotes
                                                    // removed, together with the OS type stored before
                                                    // the update, into importResourceUpdate.
                                                    Hashtable ldapDnHash = new Hashtable();
                                                    ldapDnHash.put("LDAPACCOUNTDN",accInfo[3].replace("\"", ""));
                                                    ldapDnHash.put("OLDRESTYPE",oldResType);
                                                    message = PersistenceHandler.importResourceUpdate(resInfo[0], resInfo[1], resInfo[2], resInfo[3], resInfo[4], resInfo[5], accInfo[0], accInfo[1], resInfo[0], accInfo[2], userName, ipAddress, importHash, resInfo[6], clOptions,ldapDnHash, customImportShareFieldValues,null);//NO I18N

                                                    // The same optional sync setup as on the insert
                                                    // path, applied after the update.
                                                    if("true".equals(System.getProperty("customImport.setup.oracle.resetConf")) && "Oracle DB Server".equals(comp[5].trim()) && comp[11].trim().contains("#")) {//NO I18N
                                                        String[] conf = comp[11].trim().split("#");
                                                        DataObject resourceDo = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCENAME",resInfo[0], false);//NO I18N
                                                        if(!resourceDo.isEmpty())
                                                        {
                                                            Row r3 = resourceDo.getRow("Ptrx_Resource");//NO I18N
                                                            Long resourceID = (Long)r3.get("RESOURCEID");//NO I18N
                                                            String remoteSync = "1";//NO I18N
                        
                                                            String oracle_port=conf[0];
                        
                                                            String oracle_connection_mode="SIMPLE";//NO I18N
                        
                                                            String oracle_accounts=conf[2];
                                                            String oracle_sid= conf[3];
                                                            String usrName=request.getUserPrincipal().getName();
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
						      // Remembered so the next row can skip the OS type lookup when it
						      // names the same resource.
						      resIdTemp = resId;
                                                }
                                            }
                                            else
                                            {
                                                message = I18NUtil.getMsg("java.CustomImportResourcesAction.Empty_resource_name_is_not");
                                            }
                                        }
                                        else
                                        {
                                            message = I18NUtil.getMsg("java.CustomImportResourcesAction.Resource_type_may_be_Key");
                                        }
                                    } 
                                    else
                                    {
                                        // Over the license limit, only updates of resources that
                                        // already exist are allowed, because they add no new
                                        // resource. Every other row gets the limit message.
                                        if(overWrite != null && resInfo[0] != null && !(resInfo[0].trim().equals("")) && PersistenceHandler.isResourceExists(resInfo[0]) )
                                        {
                                            HashMap importHash = UserDefinedFields.getHashFromArray(resCustLabel, accCustLabel, resCustInfo, accCustInfo);
                                            if(resInfo[0] != null && !(resInfo[0].trim().equals("")))
                                            {	
                                                // This overload takes neither the distinguished-name
                                                // table nor the sharing values.
                                                message = PersistenceHandler.importResourceUpdate(resInfo[0], resInfo[1], resInfo[2], resInfo[3], resInfo[4], resInfo[5], accInfo[0], accInfo[1], resInfo[0], accInfo[2], userName, ipAddress, importHash, resInfo[6], clOptions);
                                            }
                                            else
                                            {
                                                message = I18NUtil.getMsg("java.CustomImportResourcesAction.Empty_resource_name_is_not");
                                            }
                                        }
                                        else
                                        {
                                            message = I18NUtil.getMsg("java.ImportResourcesAction.Only_10_resources_are_allowed");
                                        }
                                    }

                                    // A row that does not succeed is logged with its 1-based line
                                    // number and audited with the returned message appended; a
                                    // successful row only increments count.
                                    if( ! "SUCCESS".equals(message) ) {
                                        log.log(Level.SEVERE, " Line number : " + (s+1) + " >>>> Import Resource failed - "+message);
                                        PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,AuditConstants.importFailed,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.CustomImportResourcesAction._Line_number__", new String[]{String.valueOf(s+1)})+message);
                                    }
                                    else {
                                        count++;
                                    }
                                }
                                }//End For
                                
                                // The import status is marked COMPLETED, and the rows are removed
                                // from the session so a repeated submit finds no rows to import.
                                PersistenceHandler.resetResImportStatus("COMPLETED");
                                session.removeAttribute("IMP_FILE_ARRAY");
                                // With at least one imported row, the success message goes out
                                // with the isSuccess flag, which the sync step may have set to
                                // false.
                                if(count != 0){
                                        return WebViewAPI.sendResponse(request, response, isSuccess, I18N.getMsg("java.ImportResourcesAction.Resources_successfully_imported"), null);
                                }
                                else{
                                        return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.ImportResourcesAction.No_resources_added_Check_resource"), null);
                                }
                        }
		}
            }catch(ZipException e){
                // A ZipException with code 5 gets the invalid-password message; any other zip
                // error gets the generic import-failed message.
                if(e.getCode()==5)
                {
                  log.log(Level.SEVERE,">>>>>"+e.getMessage());
                  return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("jsp.personal.CreateMail.Invalid_Password"), null); //No I18N
                }
                else
                {
                  log.log(Level.SEVERE,">>>>>"+e.getMessage());
                  e.printStackTrace();
                  return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.CustomImportResourcesAction.Import_failed__Check"), null);
                }
            }catch(Exception e){
                log.log(Level.SEVERE,">>>>>"+e.getMessage());
                e.printStackTrace();
                return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.CustomImportResourcesAction.Import_failed__Check"), null);
            }
        SimpleDateFormat sy = new SimpleDateFormat("yyyy-MM-dd");
        Date da = new Date();
        String d1 = sy.format(da);
	// Reached when step one finishes normally, when importStep has an unknown value, or when step
	// two finds no rows. Logging is switched to the server output file before the forward to the
	// import page, which renders the preview attributes set by step one.
	logFileName = "/logs/serverout0.txt";
	logFile = homeDir+logFileName;
        PersistenceUtil.initLog(logFile);
        log.log(Level.INFO, "Import Resource - Resources successfully imported");
        return new ActionForward("/ImportResource.ec");
    }
    
    /**
     * Removes one leading byte-order mark only. A null argument, which an empty file produces,
     * throws at startsWith.
     */
    private String removeUTF8BOM(String entries) {
    if (entries.startsWith(UTF8_BOM)) {
        entries = entries.substring(1);
    }
    return entries;
  }
    
    /**
     * Reads the ten sharing column selections from the form. Each one becomes its parsed column
     * index when MSPUtil.isValid accepts the text, and -1 otherwise; text that is accepted but not
     * numeric throws NumberFormatException out to execute's catch. Resources have view, modify and
     * complete shares for users and for user groups, while accounts have only view and modify.
     */
    private HashMap<String, Integer> getResourceAccountShareDetails(HttpServletRequest request){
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
        
        int resUserROCol = MSPUtil.isValid(resUserROColSelection) ? Integer.parseInt(resUserROColSelection): -1;
        int resUserModifyCol = MSPUtil.isValid(resUserModifyColSelection) ? Integer.parseInt(resUserModifyColSelection): -1;
        int resUserCompleteCol = MSPUtil.isValid(resUserCompleteColSelection) ? Integer.parseInt(resUserCompleteColSelection): -1;
        
        int resUserGroupROCol = MSPUtil.isValid(resUserGroupROColSelection) ? Integer.parseInt(resUserGroupROColSelection): -1;
        int resUserGroupModifyCol = MSPUtil.isValid(resUserGroupModifyColSelection) ? Integer.parseInt(resUserGroupModifyColSelection): -1;
        int resUserGroupCompleteCol = MSPUtil.isValid(resUserGroupCompleteColSelection) ? Integer.parseInt(resUserGroupCompleteColSelection): -1;
        
        int accUserROCol = MSPUtil.isValid(accUserROColSelection) ? Integer.parseInt(accUserROColSelection): -1;
        int accUserModifyCol = MSPUtil.isValid(accUserModifyColSelection) ? Integer.parseInt(accUserModifyColSelection): -1;
        int accUserGroupROCol = MSPUtil.isValid(accUserGroupROColSelection) ? Integer.parseInt(accUserGroupROColSelection): -1;
        int accUserGroupModifyCol = MSPUtil.isValid(accUserGroupModifyColSelection) ? Integer.parseInt(accUserGroupModifyColSelection): -1;
        
        // The returned map always holds exactly these ten keys, whether or not a column was chosen
        // for each.
        HashMap<String,  Integer> customImportShareFieldDetails = new HashMap<String,  Integer> ();
        
        customImportShareFieldDetails.put("RES_USER_VIEW_RESOURCE", resUserROCol);//NO I18N
        customImportShareFieldDetails.put("RES_USER_MODIFY_RESOURCE", resUserModifyCol);//NO I18N
        customImportShareFieldDetails.put("RES_USER_COMPLETE_RESOURCE", resUserCompleteCol);//NO I18N
        
        customImportShareFieldDetails.put("RES_USERGROUP_VIEW_RESOURCE", resUserGroupROCol);//NO I18N
        customImportShareFieldDetails.put("RES_USERGROUP_MODIFY_RESOURCE", resUserGroupModifyCol);//NO I18N
        customImportShareFieldDetails.put("RES_USERGROUP_COMPLETE_RESOURCE", resUserGroupCompleteCol);//NO I18N
        
        customImportShareFieldDetails.put("ACC_USER_VIEW_RESOURCE", accUserROCol);//NO I18N
        customImportShareFieldDetails.put("ACC_USER_MODIFY_RESOURCE", accUserModifyCol);//NO I18N
        customImportShareFieldDetails.put("ACC_USERGROUP_VIEW_RESOURCE", accUserGroupROCol);//NO I18N
        customImportShareFieldDetails.put("ACC_USERGROUP_MODIFY_RESOURCE", accUserGroupModifyCol);//NO I18N
        
        return customImportShareFieldDetails;
    }
    
    /**
     * Maps each share key to the cell at its chosen column in one file row, or to null when the
     * index is -1. For example, {RES_USER_VIEW_RESOURCE=3, ACC_USER_MODIFY_RESOURCE=-1} applied to
     * the row [a, b, c, u1] gives {RES_USER_VIEW_RESOURCE=u1, ACC_USER_MODIFY_RESOURCE=null}. An
     * index beyond the row's length throws.
     */
    private HashMap<String, String> getShareDataValuesFromCSVMap(String[] csvRowValuesArray, HashMap<String, Integer> customImportShareFieldDetails) {

        Iterator<String> keyItr;
        HashMap<String, String> customImportShareFieldValues=new HashMap<String, String>();
        String key=null,valueStr=null;
        int csvColValue=-1;//The value stored in the HashMap : customImportShareFieldDetails is the number of column in the csv file from where values have to be taken
        // A null row yields an empty map rather than a map of null values.
        if(csvRowValuesArray==null)return customImportShareFieldValues;
        if(customImportShareFieldDetails.size() > 0) {
                keyItr = customImportShareFieldDetails.keySet().iterator();
                while(keyItr.hasNext()) {
                        key = keyItr.next();
                        csvColValue = customImportShareFieldDetails.get(key);
                        valueStr = csvColValue != -1 ? csvRowValuesArray[csvColValue]: null;
                        customImportShareFieldValues.put(key, valueStr);
                }
        }
        return customImportShareFieldValues;
    }
}

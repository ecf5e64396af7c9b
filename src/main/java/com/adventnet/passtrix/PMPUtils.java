package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.tools.zcutil.METrack;
import com.sshtools.terminal.vt.VirtualTerminal;
import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.saml.SAMLUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.taskengine.backup.DbBackupTask;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Properties;
import org.json.JSONObject;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.apache.commons.io.IOUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.PersistenceInitializer;
import java.util.Hashtable;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.zoho.mickey.bean.BeanHelper;
import java.util.Map;
import java.util.TreeMap;
import com.adventnet.passtrix.utils.ListenerUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import org.json.JSONArray;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import javax.servlet.http.HttpServletRequest;
import java.io.DataInputStream;
import java.io.PrintWriter;
import java.net.Socket;
import com.adventnet.passtrix.utils.LDAPImport;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.tools.prevalent.Wield;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.persistence.DataAccessException;
import java.sql.Connection;
import javax.servlet.http.HttpSession;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.cache.CacheRepository;
import java.util.Collection;
import java.util.Vector;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.iam.security.HttpCookie;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.client.util.MSPWebClientUtil;
import com.adventnet.passtrix.client.util.PrivacySettingUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.persistence.PersistenceUtil;
import com.adventnet.tools.prevalent.ConsoleOut;
import java.security.KeyStore;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import javax.servlet.http.HttpServletResponse;
import javax.xml.transform.OutputKeys;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;

public class PMPUtils {

    // maps auditID to the virtual terminal of the session
    public static HashMap<String,VirtualTerminal> hashmap1 = new HashMap<>();     
    
    public static String colValue; // session status

    private static Logger log = Logger.getLogger(PMPUtils.class.getName());

    private static METrack meTrack = null;
	
	//Method to get the Last Lusername from the Audit table
        public static String getLUser(String auditID) throws Exception {
                String auditTableName=MSPUtil.getAuditTableName();
		Criteria cr = new Criteria(new Column(auditTableName, "AUDITID"), auditID, 0);
		DataObject dataObj = PersistenceHandler.getObjects(auditTableName, cr);
		Iterator it = dataObj.getRows(auditTableName);
		Row rw = null;
		while(it.hasNext()) {
			// Each pass overwrites rw, so only the final row survives when several share the
			// AUDITID.
			rw = (Row)it.next();
                }
		return (String)rw.get("LUSER"); 
	}
    
    /*Method to check if the string passed is valid or not
     */
    public static boolean isValidString(String input)
    {
        return isValidString(input,false);
    }
    /**
     * With checkForNULLString set, the literal text "null" also counts as invalid, after trimming
     * and case-sensitively: "  null " is rejected, while "NULL" and "Null" pass.
     */
    public static boolean isValidString(String input, boolean checkForNULLString)
    {
        if (checkForNULLString) {
            return (input !=null) && (!input.trim().isEmpty()) && (!input.trim().equals("null"));
        }

        return (input != null) && (!input.trim().isEmpty());
    }

    /*Method to check if the account is disabled or not
     */
    public static boolean isAccountDisable(Long accId)
    {
        boolean isDisable = false;
        Criteria crit;
        try {
            crit = new Criteria(new Column("Ptrx_AccountProperties","ACCOUNTID"), accId,0);//No I18N
            DataObject ntlmDo = PersistenceHandler.getObjects("Ptrx_AccountProperties", crit);//No I18N
            if (ntlmDo.containsTable("Ptrx_AccountProperties")) {//No I18N
                isDisable = true;
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return isDisable;
    }

   /*Method to get Account LockOut Time Out Value
    */
    public static int getAccountLockOutTimeOut() throws Exception
    {
        int timeOut = 0;
        Column column=new Column("Ptrx_Configuration","CONFKEY");    //No I18N
        Criteria crit = new Criteria(column,"ACC_LOCK_OUT_TIMEOUT",0);    //No I18N
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration",crit);    //No I18N
        timeOut = Integer.parseInt((String)dataObj.getValue("Ptrx_Configuration","CONFVALUE",(Criteria)null));    //No I18N
        return timeOut;
    }

    public static void setVirtualTerminal(String auditId, VirtualTerminal id) {
        hashmap1.put(auditId, id);
		
    }

    /**
     * Stores null instead of removing the key, so containsKey stays true for ended sessions.
     * Callers must go through hasVirtualTerminal, which checks both.
     */
    public static VirtualTerminal removeVirtualTerminal(String auditId) {
        VirtualTerminal vt = hashmap1.get(auditId);
        hashmap1.put(auditId, null);

        return vt;
    }

    public static boolean hasVirtualTerminal(String auditId) {
        if((hashmap1.containsKey(auditId))&&(hashmap1.get(auditId)!=null)) {
            return true;
        }
        return false;
    }
    
    //method to set session status
    public static void setSessionStatus(String status) {
        colValue = status;
    }
    
    //returns session status
    public static String getSessionStatus() {
        return colValue;
    }
    
    //creates a string array for folder path
    public static String[] getFoldersAsStringArray(String type, String dnsName, Long timestamp,boolean isSecondaryLocation) {
        String homeFolder = getRecordingFolder(isSecondaryLocation);
        
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy");    //No I18N
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMM");    //No I18N
        SimpleDateFormat dateFormat3 = new SimpleDateFormat("d");    //No I18N
        String[] foldersInPath = {homeFolder, type.toUpperCase(), dateFormat1.format(timestamp), dateFormat2.format(timestamp), dateFormat3.format(timestamp), dnsName};
        return foldersInPath;
    }

    //returns the dnsName from the recordedsession table
    public static String getDNSNameFromRecSessTable(String auditId)
    {
        String dnsName = "Not Applicable";	//No I18N
        try {
            String auditTable = MSPUtil.getRecordedSessionTableName();
            SelectQuery query = new SelectQueryImpl(new Table(auditTable));
            query.addSelectColumn(new Column(auditTable, "AUDITID"));    //No I18N
            query.addSelectColumn(new Column(auditTable, "DNSNAME"));    //No I18N
            Criteria cri = new Criteria(new Column(auditTable, "AUDITID"), auditId, 0);    //No I18N
            query.setCriteria(cri);

            DataObject dob = PersistenceHandler.persistence.get(query);
            Row r1=dob.getRow(auditTable);
            dnsName = (String)r1.get("DNSNAME");
        } catch(Exception e) {
            log.log(Level.SEVERE,"Exception in getDNSNameFromRecSessTable : "+e.getMessage());	//No I18N
        }
        return dnsName;
    }

    /**
     * Prefers the DNS name resolved from the audit row's RESOURCENAME and falls back to the
     * resource name. With no audit row, the lookup runs on "Not Applicable".
     */
    public static String getDNSNameFromAuditTable(String auditId) throws Exception {

        String resourceName = "Not Applicable";
        String dnsName = "Not Applicable";
        String auditTable = MSPUtil.getAuditTableName();
        SelectQuery query = new SelectQueryImpl(new Table(auditTable));
        query.addSelectColumn(new Column(auditTable, "*")); //No I18N
        Criteria cri = new Criteria(new Column(auditTable, "AUDITID"), auditId, 0);
        query.setCriteria(cri);
        DataObject dob = PersistenceHandler.persistence.get(query);
        Row r1=dob.getRow(auditTable);
        if(r1 != null) {
            resourceName = (String)r1.get("RESOURCENAME");
        }
        dnsName = PersistenceHandler.getDNSName(PersistenceHandler.getResourceId(resourceName,null));
        if(dnsName != null) {
            return dnsName;
        }
        return resourceName;
        
    }
    
    //Method to construct Recorded Session File Name
    public static String constructFileName(String type, String auditId, boolean isRetrieve) {
        return constructFileName(type, auditId, isRetrieve, false);
    }
    
    /**
     * Returns null if anything fails before the first name is built. A later failure returns
     * whatever name was last assigned.
     */
    public static String constructFileName(String type, String auditId, boolean isRetrieve,boolean isSecondaryLocation) {

        
        String dnsName = "Not Applicable";	//No I18N
        String constructedFileName=null;
        // Stays 0 when no audit row matches, so folders and HHmm come from the epoch in the local
        // zone.
        Long time =0l;
        try {
            String auditTable = MSPUtil.getAuditTableName();
            SelectQuery query = new SelectQueryImpl(new Table(auditTable));
            query.addSelectColumn(new Column(auditTable, "*"));    //No I18N
            Criteria cri = new Criteria(new Column(auditTable, "AUDITID"), auditId, 0);    //No I18N
            query.setCriteria(cri);
            DataObject dob = PersistenceHandler.persistence.get(query);
            Row r1=dob.getRow(auditTable);
            if(r1 != null) {
                // A null LASTACCESSEDTIME throws here, and the method returns null.
                time=((Timestamp)r1.get("LASTACCESSEDTIME")).getTime();
            }
            if(isRetrieve) {
                dnsName = getDNSNameFromRecSessTable(auditId);
            } else {
                dnsName = getDNSNameFromAuditTable(auditId);
            }
            String[] foldersInPath = getFoldersAsStringArray(type,dnsName, time,isSecondaryLocation);
            
            SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm"); 	//No I18N
            String userSessionTime = dateFormat.format(time);
            
            String constructedFolderPath = "";
            for(String tempFolder: foldersInPath){
                constructedFolderPath += tempFolder + File.separator;
            }
            
            // Older layout without the UT-/AID- prefixes: type "rdp", audit 123 at 09:05 gives
            // .../0905_123.rdpv.
            constructedFileName = constructedFolderPath + userSessionTime + "_" + auditId + "." + type.toLowerCase() +"v";
            
            File file = new File(constructedFileName);
            // The mapped audit id is consulted only when the primary file is absent.
            if(!file.exists())
            {
                SelectQuery auditMapQuery =new SelectQueryImpl(new Table("Ptrx_ROvsPrimaryAuditID_Mapping"));    //No I18N 
                auditMapQuery.addSelectColumn(new Column("Ptrx_ROvsPrimaryAuditID_Mapping","*"));   //No I18N 
                Criteria criteria=new Criteria(new Column("Ptrx_ROvsPrimaryAuditID_Mapping","PRIMARYAUDITID"),auditId,0);  //No I18N 
                auditMapQuery.setCriteria(criteria);
                DataObject dataObject=PersistenceHandler.persistence.get(auditMapQuery);
                Row row = dataObject.getRow("Ptrx_ROvsPrimaryAuditID_Mapping"); //No I18N 
                if(row!=null){
                    String roAuditId= row.getString("ROAUDITID"); //No I18N 
                    // "||" in the mapped id becomes "-" in the file name: "12||34" gives
                    // ..._12-34.rdpv.
                    constructedFileName = constructedFolderPath + userSessionTime + "_" + roAuditId.replaceAll("\\|\\|","-") + "." + type.toLowerCase() +"v";
                    File roFile = new File(constructedFileName);
                    if(roFile.exists()){
                        // The six-argument overload takes auditId before type, the reverse of this
                        // method. The rename target always uses the UT-/AID- layout, not the older
                        // one built above.
                        String renamedFileName = constructFileName(auditId,type,dnsName,time,isSecondaryLocation,null);
                        
                        // Check whether the renamed file stays inside the recording folder
                        String homeFolder = getRecordingFolder(isSecondaryLocation);
                        // Checked before renaming. A refusal throws into the catch, which returns
                        // the mapped-id path built above.
                        if (PMPCodeViolationCheck.isFileAccessAllowed(homeFolder, renamedFileName, false, false) == false) {
                            throw new Exception("File access not allowed for the file: "+renamedFileName);
                        }
                        File renamedFile = new File(renamedFileName);
                        // renameTo reports failure by returning false, not by throwing. The
                        // mapped-id path is then returned unchanged.
                        boolean isRenamed =roFile.renameTo(renamedFile);
                        if(isRenamed){
                            constructedFileName = renamedFileName;
                            log.log(Level.FINEST, "RO File renamed to {0}", constructedFileName);
                        }
                    }
                }
            }

        }
        catch (Exception e) {
            log.log(Level.SEVERE,"Exception in constructFileName : "+e.getMessage());	//No I18N
        }
        return constructedFileName;
    }

    //Method to construct Recorded Session File Name with Details
        public static String constructFileNameWithDetails(String type, String auditId, boolean isRetrieve, boolean isSecondaryLocation) {

        String dnsName = "Not Applicable";      //No I18N
        String constructedFileName=null;
        Long time =0l;
        try {
            String auditTable = MSPUtil.getAuditTableName();
            SelectQuery query = new SelectQueryImpl(new Table(auditTable));
            query.addSelectColumn(new Column(auditTable, "*"));    //No I18N
            Criteria cri = new Criteria(new Column(auditTable, "AUDITID"), auditId, 0);    //No I18N
            query.setCriteria(cri);
            DataObject dob = PersistenceHandler.persistence.get(query);
            Row r1=dob.getRow(auditTable);
            if(r1 != null) {
                time=((Timestamp)r1.get("LASTACCESSEDTIME")).getTime();
            }
            
            if(isRetrieve) {
                dnsName = getDNSNameFromRecSessTable(auditId);
            } else {
                dnsName = getDNSNameFromAuditTable(auditId);
            }
            String[] foldersInPath = getFoldersAsStringArray(type,dnsName, time,isSecondaryLocation);
            
            SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");      //No I18N
            String userSessionTime = dateFormat.format(time);
            
            String constructedFolderPath = "";
            for(String tempFolder: foldersInPath){
                constructedFolderPath += tempFolder + File.separator;
            }
            
            // Same as the four-argument constructFileName but with UT- and AID- prefixes:
            // .../UT-0905_AID-123.rdpv.
            constructedFileName = constructedFolderPath + "UT-"+userSessionTime + "_AID-" + auditId + "." + type.toLowerCase() +"v";
            File file = new File(constructedFileName);
            if(!file.exists())
            {
                SelectQuery auditMapQuery =new SelectQueryImpl(new Table("Ptrx_ROvsPrimaryAuditID_Mapping"));    //No I18N
                auditMapQuery.addSelectColumn(new Column("Ptrx_ROvsPrimaryAuditID_Mapping","*"));   //No I18N
                Criteria criteria=new Criteria(new Column("Ptrx_ROvsPrimaryAuditID_Mapping","PRIMARYAUDITID"),auditId,0);  //No I18N
                auditMapQuery.setCriteria(criteria);
                DataObject dataObject=PersistenceHandler.persistence.get(auditMapQuery);
                Row row = dataObject.getRow("Ptrx_ROvsPrimaryAuditID_Mapping"); //No I18N
                if(row!=null){
                    String roAuditId= row.getString("ROAUDITID"); //No I18N 
                    constructedFileName = constructedFolderPath + "UT-" + userSessionTime + "_AID-" + roAuditId.replaceAll("\\|\\|","-") + "." + type.toLowerCase() +"v";
                    File roFile = new File(constructedFileName);
                    if(roFile.exists()){
                        String renamedFileName = constructFileName(auditId,type,dnsName,time,isSecondaryLocation,null);
                        
                        // Check whether the renamed file stays inside the recording folder
                        String homeFolder = getRecordingFolder(isSecondaryLocation);
                        if (PMPCodeViolationCheck.isFileAccessAllowed(homeFolder, renamedFileName, false, false) == false) {
                            throw new Exception("File access not allowed for the file: "+renamedFileName);
                        }
                        File renamedFile = new File(renamedFileName);
                        boolean isRenamed =roFile.renameTo(renamedFile);
                        if(isRenamed){
                            constructedFileName = renamedFileName;
                            log.log(Level.FINEST, "RO File renamed to {0}", constructedFileName);
                        }
                    }
                }
            }
            
        }
        catch (Exception e) {
            log.log(Level.SEVERE,"Exception in constructFileNameWithDetails : "+e.getMessage());	//No I18N
        }
        return constructedFileName;
    }




    //Method to construct Recorded Session File Name when input is available
    public static String constructFileName(String auditId, String type, String dnsName, Long time, boolean isSecondaryLocation, String orgId) throws Exception
    {
        String[] foldersInPath = getFoldersAsStringArray(type,dnsName, time,isSecondaryLocation);

        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");	//No I18N
        String userSessionTime = dateFormat.format(time);

        String constructedFolderPath = "";
        for(String tempFolder: foldersInPath) {
            constructedFolderPath += tempFolder + File.separator;
        }
        if(orgId!=null) {
            return constructedFolderPath + "UT-" + userSessionTime + "_AID-" + auditId + "_OID-" + orgId +"."+type.toLowerCase() +"v";
        }

        return constructedFolderPath + "UT-" + userSessionTime + "_AID-" + auditId +"."+type.toLowerCase() +"v";

    }


    //Method to construct Recorded Session File Name with Details when input is available
    public static String constructFileNameWithDetails(String type, String auditId, boolean isRetrieve, boolean isSecondaryLocation, String resourceName, String dnsName, String lastAccessedTime)
    {
        String constructedFileName=null;
        Long time =0L;
        try {
            time=Long.valueOf(lastAccessedTime);

            // For retrieval the resource name replaces the given dnsName as the folder segment.
            if(isRetrieve) {
                dnsName = resourceName;
            }
            String[] foldersInPath = getFoldersAsStringArray(type,dnsName, time,isSecondaryLocation);

            SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");              //No I18N
            String userSessionTime = dateFormat.format(time);

            String constructedFolderPath = "";
            for(String tempFolder: foldersInPath) {
                constructedFolderPath += tempFolder + File.separator;
            }

            // Unlike the other builders, "||" in auditId itself is turned into "-" here.
            constructedFileName = constructedFolderPath + "UT-" + userSessionTime + "_AID-" + auditId.replaceAll("\\|\\|","-") + "." + type.toLowerCase() +"v";

        }
        catch (Exception e) {
            log.log(Level.SEVERE,"Exception in constructFileNameWithDetails : "+e.getMessage());	//No I18N
        }
        return constructedFileName;
    }

    //Method to construct Recorded Session File Name
    public static String constructFileNameWithOrgID(String type, String auditId, boolean isRetrieve,boolean isSecondaryLocation, String orgId)
    {
        String dnsName = "Not Applicable";	//No I18N
        String constructedFileName=null;
        Long time =0l;
        try {
            String auditTable = "Ptrx_OrgUserAudit_"+orgId;
            SelectQuery query = new SelectQueryImpl(new Table(auditTable));
            query.addSelectColumn(new Column(auditTable, "*"));    //No I18N
            Criteria cri = new Criteria(new Column(auditTable, "AUDITID"), auditId, 0);    //No I18N
            query.setCriteria(cri);
            DataObject dob = PersistenceHandler.persistence.get(query);
            Row r1=dob.getRow(auditTable);
            if(r1 != null) {
                time=((Timestamp)r1.get("LASTACCESSEDTIME")).getTime();
            }
            if(isRetrieve) {
                dnsName = getDNSNameFromRecSessTable(auditId);
            } else {
                dnsName = getDNSNameFromAuditTableWithOrgID(auditId, orgId);
            }
            String[] foldersInPath = getFoldersAsStringArray(type,dnsName, time,isSecondaryLocation);

            SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");	//No I18N
            String userSessionTime = dateFormat.format(time);

            String constructedFolderPath = "";
            for(String tempFolder: foldersInPath){
                constructedFolderPath += tempFolder + File.separator;
            }

            constructedFileName = constructedFolderPath + userSessionTime + "_" + auditId + "." + type.toLowerCase() +"v";


        }
        catch (Exception e) {
            // Any failure falls back to the non-org builder with isRetrieve false and the primary
            // location, whatever the arguments were.
            return constructFileName(type, auditId, false);
        }
        return constructedFileName;
    }

    //Method to construct Recorded Session File Name with Details with OrgID
    public static String constructFileNameWithOrgIDWithDetails(String type, String auditId, boolean isRetrieve,boolean isSecondaryLocation, String orgId)
    {
        String dnsName = "Not Applicable";      //No I18N
        String constructedFileName=null;
        Long time =0l;
        try {
            String auditTable = "Ptrx_OrgUserAudit_"+orgId;
            SelectQuery query = new SelectQueryImpl(new Table(auditTable));
            query.addSelectColumn(new Column(auditTable, "*"));    //No I18N
            Criteria cri = new Criteria(new Column(auditTable, "AUDITID"), auditId, 0);    //No I18N
            query.setCriteria(cri);
            DataObject dob = PersistenceHandler.persistence.get(query);
            Row r1=dob.getRow(auditTable);
            if(r1 != null) {
                time=((Timestamp)r1.get("LASTACCESSEDTIME")).getTime();
            }
            if(isRetrieve) {
                dnsName = getDNSNameFromRecSessTable(auditId);
            } else {
                dnsName = getDNSNameFromAuditTableWithOrgID(auditId, orgId);
            }
            String[] foldersInPath = getFoldersAsStringArray(type,dnsName, time,isSecondaryLocation);

            SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm"); 	//No I18N
            String userSessionTime = dateFormat.format(time);

            String constructedFolderPath = "";
            for(String tempFolder: foldersInPath){
                constructedFolderPath += tempFolder + File.separator;
            }

            // The file name carries _OID-<orgId> so recordings of different organisations with
            // equal audit ids stay apart.
            constructedFileName = constructedFolderPath + "UT-" + userSessionTime + "_AID-" + auditId + "_OID-" + orgId + "." + type.toLowerCase() +"v";
            File file = new File(constructedFileName);
            if(!file.exists())
            {
                SelectQuery auditMapQuery =new SelectQueryImpl(new Table("Ptrx_ROvsPrimaryAuditID_Mapping"));    //No I18N
                auditMapQuery.addSelectColumn(new Column("Ptrx_ROvsPrimaryAuditID_Mapping","*"));   //No I18N
                Criteria criteria=new Criteria(new Column("Ptrx_ROvsPrimaryAuditID_Mapping","PRIMARYAUDITID"),auditId,0);  //No I18N
                auditMapQuery.setCriteria(criteria);
                DataObject dataObject=PersistenceHandler.persistence.get(auditMapQuery);
                Row row = dataObject.getRow("Ptrx_ROvsPrimaryAuditID_Mapping"); //No I18N
                if(row!=null){
                    String roAuditId= row.getString("ROAUDITID"); //No I18N
                    // The mapped id keeps the same _OID- suffix as the primary name.
                    constructedFileName = constructedFolderPath + "UT-" + userSessionTime + "_AID-" + roAuditId.replaceAll("\\|\\|","-") + "_OID-" + orgId + "." + type.toLowerCase() +"v";
                    File roFile = new File(constructedFileName);
                    if(roFile.exists()){
                        String renamedFileName = constructFileName(auditId,type,dnsName,time,isSecondaryLocation,orgId);

                        // Check whether the renamed file stays inside the recording folder
                        String homeFolder = getRecordingFolder(isSecondaryLocation);
                        if (PMPCodeViolationCheck.isFileAccessAllowed(homeFolder, renamedFileName, false, false) == false) {
                            throw new Exception("File access not allowed for the file: "+renamedFileName);
                        }
                        File renamedFile = new File(renamedFileName);
                        boolean isRenamed =roFile.renameTo(renamedFile);
                        if(isRenamed){
                            constructedFileName = renamedFileName;
                            log.log(Level.FINEST, "RO File renamed to {0}", constructedFileName);
                        }
                    }
                }
            }

        }
        catch (Exception e) {
            // As in constructFileNameWithOrgID, failure falls back to the older non-org name on
            // the primary location.
            return constructFileName(type, auditId, false);
        }
        return constructedFileName;
    }

    /**
     * Never throws. On failure it retries with the global audit table, then returns "Not
     * Applicable".
     */
    public static String getDNSNameFromAuditTableWithOrgID(String auditId, String orgId)
    {
        try {
            String resourceName = "Not Applicable";
            String dnsName = "Not Applicable";
            String auditTable = "Ptrx_OrgUserAudit_"+orgId;
            SelectQuery query = new SelectQueryImpl(new Table(auditTable));
            query.addSelectColumn(new Column(auditTable, "*"));//No I18N
            Criteria cri = new Criteria(new Column(auditTable, "AUDITID"), auditId, 0);
            query.setCriteria(cri);
            DataObject dob = PersistenceHandler.persistence.get(query);
            Row r1=dob.getRow(auditTable);
            if(r1 != null) {
                resourceName = (String)r1.get("RESOURCENAME");
            }
            dnsName = PersistenceHandler.getDNSName(PersistenceHandler.getResourceId(resourceName,null));
            if(dnsName == null) {
                return resourceName;
            }
            return dnsName;
        }catch (Exception e)
        {
            try{
                return getDNSNameFromAuditTable(auditId);
            }
            catch(Exception e1)
            {
                e1.printStackTrace();
            }
        }
        return "Not Applicable";
    }
    
    /**
     * The value is trimmed before comparing, so a padded NOTSET counts as unchanged here. A null
     * location throws NullPointerException.
     */
    public static boolean isExternalLocationChanged() {
        String extLocation = getExternalRecSessionLocation().trim();
        if(extLocation.equals("NOTSET")) {
            return false;
        } 
        return true;
    }

    //Method to get the folder where recorded sessions are stored
    public static String getRecordingFolder(boolean isSecondaryLocation) {
        // The secondary location is returned as configured, with no NOTSET or null fallback.
        if (isSecondaryLocation) {
            return getBackupExternalRecSessionLocation();
        }
        String serverHomeDir = getDefaultRecSessFolder();

        String homeFolder =  getExternalRecSessionLocation();
        if(homeFolder == null || homeFolder.equals("NOTSET")) {
            return serverHomeDir;
        }
        return homeFolder;
    }

    public static String getDefaultRecSessFolder() {
        // If server.dir is unset, string concatenation yields "null" followed by the separator and
        // recorded_files.
        return System.getProperty("server.dir")+File.separator+"recorded_files"; //No I18N
    }
    

    /**
     * Audit ids above half of PMP_MAX_VALUE, up to and including it, belong to secondary sessions.
     * For example, with a maximum of 10, ids 6 to 10 are secondary and 5 is not. A non-numeric or
     * null id throws NumberFormatException.
     */
    public static boolean isSecondarySession(String auditId) {
        long value = Long.parseLong(auditId);
        long startValue = PMPConstants.PMP_MAX_VALUE / 2;
        long endValue = PMPConstants.PMP_MAX_VALUE;
        if ((value > startValue) && (value <= endValue)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns server.dir when there is no BACKUP_PATH row or the query fails. If several rows
     * match, the last one wins.
     */
    public static String getBackUpPath() throws Exception
    {
        String backUpPath = System.getProperty("server.dir");
        QueryUtil quObj= new QueryUtil();
        ResultSet rs = null;
        try{
            String query = "SELECT CONFVALUE from Ptrx_Configuration where CONFKEY = 'BACKUP_PATH'";
            rs = quObj.executeQuery(query);
            while(rs.next()){
    		    backUpPath=rs.getString("CONFVALUE");
                // Stored paths can carry doubled escaping; this collapses each run of four
                // backslashes to one, then each remaining pair to one. For example, C:\\\\backup
                // becomes C:\backup.
                backUpPath = backUpPath.replaceAll("\\\\\\\\\\\\\\\\", "\\\\");
                backUpPath = backUpPath.replaceAll("\\\\\\\\", "\\\\");
                if(backUpPath.startsWith("\\")){
                    // The collapse also shrinks a leading UNC prefix to a single backslash, so it
                    // is doubled back here. For example, \\\\\\\\srv\\share becomes \srv\share and
                    // then \\srv\share.
                    backUpPath = backUpPath.replaceFirst("\\\\","\\\\\\\\");
                }
    	    }
        }catch(Exception ex){
    	    log.log(Level.FINEST,ex.getMessage(),ex);
        }finally{
            quObj.safeClose(rs);
        }
        return backUpPath;
    }
    
    public static void setBackUpPath(String backUpPath) throws Exception {
        String bPath = getBackUpPath();
        // A blank path falls back to server.dir.
        if (backUpPath != null && backUpPath.trim().equals("")) {
            backUpPath = System.getProperty("server.dir");
        }
        // && binds tighter than ||, so the write happens only when the new path differs from the
        // stored one, or when nothing was stored and a new path is given. A null argument never
        // writes.
        if (bPath != null && backUpPath != null && !bPath.equals(backUpPath) || (bPath == null && backUpPath != null)) {
            if (!(PersistenceHandler.isMSSQL || PersistenceHandler.isPGSQL)) {
                // Outside MSSQL and PostgreSQL, backslashes are doubled before storing.
                // getBackUpPath collapses them again on read.
                backUpPath = backUpPath.replaceAll("\\\\", "\\\\\\\\");
            }
            // These regexes turn each ' into \' and each ; into \;. The escaped value is used both
            // for the database row and for backup.directory.
            backUpPath = backUpPath.replaceAll("\\'", "\\\\'");
            backUpPath = backUpPath.replaceAll("\\;", "\\\\;");
            QueryUtil quObj = new QueryUtil();
            ArrayList<Object> params = new ArrayList<Object>();
            try {
                String query = "UPDATE Ptrx_Configuration set CONFVALUE = ? where CONFKEY = 'BACKUP_PATH'";
                params.add(backUpPath);
                quObj.executeUpdate(query, params);
                // The configuration row is updated before the backup task settings. If the task
                // update fails, the row keeps the new path, and the failure is only logged at
                // FINEST.
                Properties backupProps = DbBackupTask.getBackupConfigurations();
                backupProps.setProperty("fullbackup.interval", "-1");
                backupProps.setProperty("backup.directory", backUpPath);
                DbBackupTask.setBackupConfigurations(backupProps);
                log.info(" FW Backup Configurations set "+backupProps);
            } catch (Exception ex) {
                log.log(Level.FINEST, ex.getMessage(), ex);
            } finally {
                quObj.safeClose();
            }
        }
    }
    public static boolean isFrom6402PPM() throws Exception {
        boolean isFrom6402ppm = false;
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "IS6402PPM", 2);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        if (dataObj.containsTable("Ptrx_Configuration")) {
            String value = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
            // The match is case-sensitive, so only the exact value "true" sets the flag.
            if ((value != null) && value.equals("true")) {
                isFrom6402ppm = true;
            }
        }
        return isFrom6402ppm;
    }
    public static String getForgotPasswordUrl() throws Exception {
        String url = null;
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "FORGOTPASSWORDURL", 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        url = (String) dataObj.getValue("Ptrx_Configuration", "CONFMESSAGE", (Criteria) null);
        return url;
    }
    
    public static String getRecSessEncKey(){
        String encValue = null;
   	    String settingType = "RECSESSIONENCKEY";
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, settingType, 0);
        try {
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
            encValue = (String) dataObj.getValue("Ptrx_Configuration", "CONFENCVALUE", (Criteria) null );
        } 
        catch(Exception e){
            log.log(Level.SEVERE,e.getMessage(),e);
            e.printStackTrace();
        }
        return encValue;
    }
    
    public static String getDefaultDomain() throws Exception {
        String key = null;
        String settingType = "DEFAULTDOMAIN";
        // Under MSP, organizations other than 1 use an org-suffixed key. For example, org 5 reads
        // DEFAULTDOMAIN_5. Org 1 uses the plain key.
        if (MSPUtil.isMSPEnabled) {
            Long orgId = null;
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
            if (orgId.longValue() != 1L) {
                settingType = settingType + "_" + orgId;
            }
        }
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, settingType, 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        key = (String) dataObj.getValue("Ptrx_Configuration", "CONFMESSAGE", (Criteria) null);
        return key;
    }
    public static void setDefaultDomain(String domainName) {
        try {
            String settingType = "DEFAULTDOMAIN";
            // The key must be derived exactly as in getDefaultDomain, or reads and writes use
            // different rows. If no row matches, nothing changes.
            if (MSPUtil.isMSPEnabled) {
                Long orgId = null;
                    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                if (orgId.longValue() != 1L) {
                    settingType = settingType + "_" + orgId;
                }
            }
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            Column column = new Column("Ptrx_Configuration", "CONFKEY");
            Criteria crit = new Criteria(column, settingType, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFMESSAGE", (Object) domainName);
            PersistenceHandler.persistence.update(query);
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    public static boolean isLocalEnabled() throws Exception {
        // Local login counts as enabled when ISLOCAL is on, or when it is off but the
        // AD/LDAP-disabled flag is set.
        if (!isSettingEnabled("ISLOCAL")) {
            return isSettingEnabled("ISLOCALAUTH_DISABLED_ADLDAPUSERS");
        } else {
            return true;
        }
    }
    
    public static boolean isLocalAuthADLDAPUsersDisabled() throws Exception {
        // This is true only when ISLOCAL is off and the flag is set. It is never true while
        // ISLOCAL is on.
        if (!isSettingEnabled("ISLOCAL")) {
            return isSettingEnabled("ISLOCALAUTH_DISABLED_ADLDAPUSERS");
        } else {
            return false;
        }
    }
	
	
 public static boolean isForgotPasswordEnabled() throws Exception
	{
		if(isSettingEnabled("FORGOTPASSWORD")){
			// Forgot-password is suppressed when local login is off and an external source is
			// usable. That means AD with login domains, LDAP with users, or RADIUS.
			if(!(isLocalEnabled()) && ((isADEnabled() && !(PersistenceHandler.getLoginDomains().isEmpty())) || (isLDAPEnabled() && isLDAPUserExists()) || (isRADIUSEnabled()))){
				return false;
			}
			return true;
		}
		return false;
	}
	
    public static boolean isSAMLEnabled()
    {
        boolean isSAMLEnabled = false;
        try
        {
			Criteria crit = new Criteria(new Column("Ptrx_SSOAuth","AUTH_TYPE"), "SAML", 2);
			crit = crit.and(new Criteria(Column.getColumn("Ptrx_SSOAuth", "ISMASTER"), SAMLUtil.isMaster, 0));
            DataObject samlDo = PersistenceHandler.getObjects("Ptrx_SSOAuth", crit);
            if(samlDo.containsTable("Ptrx_SSOAuth")){
            	// Only the first matching row is checked. A null STATUS throws, the exception is
            	// caught, and false is returned.
            	Row r1 = samlDo.getFirstRow("Ptrx_SSOAuth");
            	String status = (String)r1.get("STATUS");
            	if(status.equals("ENABLED"))
				{
					isSAMLEnabled= true;
				}
            }

        }
        catch (Exception e)
        {
            log.log(Level.FINEST,e.getMessage(),e);
        }
        return isSAMLEnabled;
    }
    
    public static JSONObject isSystemPropertyForSamlLogoutRedirectEnabled () {
    	JSONObject jObj = new JSONObject();
    	jObj.put( "status", false);
    	jObj.put( "slostatus", false);
        try {
            // The homepage redirect takes precedence, so status and slostatus are never both true.
            if ("true".equals(System.getProperty("saml.logout.redirect.homepage", "false"))) {
                jObj.put("status", true);
            } else if("true".equals(System.getProperty("saml.logout.redirect.slo", "false"))) {
            	jObj.put( "slostatus", true);
            }
        } catch (Exception e) {
            log.log(Level.FINEST,e.getMessage(),e);
        }
		
		return jObj;
    }
    
    public static String getSAMLLogoutURL() {
        String samlLogoutURL=null;
        try
        {
            Criteria crit = new Criteria(new Column("Ptrx_SSOAuth","AUTH_TYPE"), "SAML", 2);
            crit = crit.and(new Criteria(Column.getColumn("Ptrx_SSOAuth", "ISMASTER"), SAMLUtil.isMaster, 0));
            DataObject samlDo = PersistenceHandler.getObjects("Ptrx_SSOAuth", crit);
            if(samlDo.containsTable("Ptrx_SSOAuth")){
                Row r1 = samlDo.getFirstRow("Ptrx_SSOAuth");
                samlLogoutURL = (String)r1.get("LOGOUT_URL");
            }

        }
        catch (Exception e)
        {
            log.log(Level.FINEST,e.getMessage(),e);
        }
        return samlLogoutURL;
    }

    public static void setLocalAuth(boolean status) {
        if (status) {
            updateConfiguration("ISLOCAL", "true");
        } else {
            updateConfiguration("ISLOCAL", "false");
            // With ISLOCAL false and this flag true, isLocalEnabled still returns true and
            // isLocalAuthADLDAPUsersDisabled returns true. Passing true does not clear the flag,
            // but ISLOCAL then short-circuits both checks.
            updateConfiguration("ISLOCALAUTH_DISABLED_ADLDAPUSERS", "true");
        }
    }
    
    public static String getDomainController(String domain){
   
   	try {
   			Table baseTable =new Table("ActiveDirectoryInfo");
            SelectQuery query = new SelectQueryImpl(baseTable);
            Column confColumn = new Column("ActiveDirectoryInfo", "*");
            query.addSelectColumn(confColumn);
            
            Column col=new Column("ActiveDirectoryInfo","DEFAULTDOMAIN");
            Criteria crit= new Criteria(col,domain,0,false);
            
   			query.setCriteria(crit);
   			DataObject dob = PersistenceHandler.persistence.get(query);
   			Iterator it = dob.getRows("ActiveDirectoryInfo");
   			String domainController=null;
   			// If several rows match, the last server name wins. Any exception returns null.
   			while(it.hasNext()){
   				Row rw=(Row)it.next();
   				domainController=(String)rw.get("SERVERNAME");
   			}
   			return domainController;
   		}
   		catch(Exception e){
   			return null;
   		}
    }
    
    public static String getDomain(String DomainController){
    try{
   		DataObject domainDO=PersistenceHandler.getObjects("ActiveDirectoryInfo","SERVERNAME",DomainController);
   		Iterator it=domainDO.getRows("ActiveDirectoryInfo");
   		String domain=null;
   		while(it.hasNext()){
   			Row rw=(Row)it.next();
   			domain=(String)rw.get("DEFAULTDOMAIN");
   			// A row with a null DEFAULTDOMAIN throws here, and the method returns null.
   			domain = domain.toUpperCase();
   		}
   		return domain;
   	}
   		catch(Exception e){
   			return null;
   		}
   	}
    
    public static String getSecondaryDC(String domainName) throws Exception{
       	// Returns an empty string, not null, when the domain or its secondary server is not found.
       	String serverName="";
        DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo","DEFAULTDOMAIN",domainName);
        if(dataObj.containsTable("ActiveDirectoryInfo")){
        	Long ad_id=(Long)dataObj.getFirstValue("ActiveDirectoryInfo","AD_ID");
        	DataObject pDO=PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo","AD_ID",ad_id);
        	if(pDO.containsTable("Ptrx_ActiveDirectoryInfo")){
        		String serverName1=(String)pDO.getFirstValue("Ptrx_ActiveDirectoryInfo","SERVERNAME");
        		if(serverName1 != null) {
        			serverName=serverName1;
        		}
        	}
        }
        return serverName;
	}
    
    public static boolean hasUDFEntries(String accountId,Long userId) throws Exception
    {
        // A non-numeric account id throws NumberFormatException to the caller.
        Long accountIdLong = new Long(accountId);
        Criteria cr = new Criteria(new Column("Ptrx_UDFAccDetails", "UDFACCOUNTID"), accountIdLong, 0);
        cr = cr.and(new Criteria(new Column("Ptrx_UDFAccDetails", "USERID"), userId, 0));
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccDetails", cr);
        
        return dObj.containsTable("Ptrx_UDFAccDetails");
    }
    
    public static boolean isUDFCategoryExists(String accountId, Long userId) throws Exception {
        Long accountIdLong = new Long(accountId);
        Criteria cr = new Criteria(new Column("Ptrx_UDFAccounts", "UDFACCOUNTID"), accountIdLong, 0);
        cr = cr.and(new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), userId, 0));
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts", cr);
        return dObj.containsTable("Ptrx_UDFAccounts");
    }

    public static boolean deleteUDF(String accountId,Long userId)throws Exception
    {
        Long accountIdLong = new Long(accountId);
        // Default categories are never deleted, and false is returned without touching any table.
        if (PersonalUtils.isDefaultCategory(accountIdLong, userId)) {
            return false;
        }
        Criteria crit = new Criteria(new Column("Ptrx_UDFAccounts","UDFACCOUNTID"),accountIdLong,0);
        crit = crit.and(new Criteria(new Column("Ptrx_UDFAccounts", "USERID"), userId,0));
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UDFAccounts",crit);
        
        if(dataObj.containsTable("Ptrx_UDFAccounts"))
        {
            // The category row is removed first. Detail rows, custom attributes and the icon
            // follow, and the cache is cleared only after all database changes.
            dataObj.deleteRows("Ptrx_UDFAccounts",(Criteria)null);
            PersistenceHandler.persistence.update(dataObj);
            // The view name uses the account id string as passed, not the parsed Long. For
            // example, "007" gives UDFAccDetails_007, while the row criteria use 7.
            String viewName="UDFAccDetails_"+accountId;
            Column col1 = new Column("ViewConfiguration","VIEWNAME");
            Criteria crit1 = new Criteria(col1,viewName,0);
            DataObject dObj = PersistenceHandler.getObjects("ViewConfiguration", crit1);
            if(dObj.containsTable("ViewConfiguration")){
                dObj.deleteRows("ViewConfiguration", (Criteria)null);
            }
            PersistenceHandler.persistence.update(dObj);
            
            Criteria cr1 = new Criteria(new Column("Ptrx_UDFAccDetails", "UDFACCOUNTID"), accountIdLong, 0);
            cr1 = cr1.and(new Criteria(new Column("Ptrx_UDFAccDetails", "USERID"), userId, 0));
            PersistenceHandler.delete(cr1);
            
            Criteria cr2 = new Criteria(new Column("Ptrx_UDFAccCustAtri", "UDFACCOUNTID"), accountIdLong, 0);
            cr2 = cr2.and(new Criteria(new Column("Ptrx_UDFAccCustAtri", "USERID"), userId, 0));
            PersistenceHandler.delete(cr2);
         
            Criteria cr3 = new Criteria(new Column("Ptrx_UDFAccountIconDetails", "UDFACCOUNTID"), accountIdLong, 0);
            cr3 = cr3.and(new Criteria(new Column("Ptrx_UDFAccountIconDetails", "USERID"), userId, 0));
            DataObject iconObj = PersistenceHandler.getObjects("Ptrx_UDFAccountIconDetails", cr3);
            if(iconObj.containsTable("Ptrx_UDFAccountIconDetails")){
                // Only the first icon row is removed. The icon file is deleted after its row has
                // been persisted.
                Row r = iconObj.getFirstRow("Ptrx_UDFAccountIconDetails");
                String iconEntry = (String) r.get("ICON");
                iconObj.deleteRow(r);
                PersistenceHandler.persistence.update(iconObj);
                deletePersonalCategoryIcon(iconEntry);
            }
            clearCacheRepository();

            String userPreferedView = AutoLogonHelperUtil.getUserPreferredView("PERSONALTABVIEW", userId);
            // If the user's personal tab view pointed at the deleted view, it is reset to
            // MailAccount.
            if(userPreferedView != null && !(viewName.trim().equals("")) && viewName.equals(userPreferedView)){
                AutoLogonHelperUtil.updateUserPreference(userId,"MailAccount","PERSONALTABVIEW");
            }

            return true;
            
        }

        return false;
    }
    
    
    public static boolean isUserGroupExists(String userGroupName) throws Exception {
        boolean isExists = false;
        int rowCount = PersistenceHandler.getRowCount("Ptrx_UserGroup","GROUPNAME",userGroupName,false);
        if(rowCount>0){
            isExists = true;
        }
        return isExists;
    }
    
    public static boolean ResourceGroupCheck(long groupId,long userId){
        try{
            Criteria criteria = new Criteria ( new Column("Ptrx_ResourceGroup", "GROUPID"), groupId, 0 );
            criteria = criteria.and (new Criteria ( new Column("Ptrx_ResourceGroup", "USERID"), userId, 0 ));
            DataObject groupDO = PersistenceHandler.getObjects("Ptrx_ResourceGroup", criteria);
            // True only when the given user owns the group. Lookup failures return false.
            if(!groupDO.containsTable("Ptrx_ResourceGroup")){
                return false;
            }
            return true;
        }
        catch(Exception exp){
            log.log(Level.FINEST, exp.getMessage(), exp);
            return false;
        }
    }
    
    public static Long getGroupOwnerID(long groupId){
        try{
            Criteria criteria = new Criteria ( new Column("Ptrx_ResourceGroup", "GROUPID"), groupId, 0 );
            DataObject groupDO = null;
            // An exception here, or from the query, makes the method return null.
            long orgRootNode = MSPUtil.getRootNodeIdForOrg();
            // && binds tighter than ||. Org-scoped criteria are skipped for MSP users when MSP is
            // on, and always for the org root node.
            if (MSPUtil.isMSPEnabled && "true".equalsIgnoreCase(PMPThreadLocal.getIsMSPUser()) || (groupId == orgRootNode)) {
                groupDO = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_ResourceGroup", criteria);
            } else {
            groupDO = PersistenceHandler.getObjects("Ptrx_ResourceGroup", criteria);
            }
            
            Long ownerId = null;
            if(groupDO.containsTable("Ptrx_ResourceGroup")){
                // Only the first matching row's owner is returned. If the group has no row, the
                // result is null.
                Row rw = groupDO.getRow("Ptrx_ResourceGroup");
                ownerId = (Long)rw.get("USERID");
            }
            return ownerId;
        }catch(Exception exp){
            return null;
        }
    }
    
    public static ArrayList getSharedGroupID(long userId){
        try{
            Criteria criteria = new Criteria ( new Column("Ptrx_ResGrpUser", "SHAREDUSERID"), userId, 0 );
            if(MSPUtil.isMSPEnabled){
                Long orgId = null;
                    orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
                Long[] idRange = orgIdRangeMap.get(orgId);
                // Under MSP, directly shared groups are limited to the group id range of the
                // current organization.
                criteria = criteria.and (new Criteria ( new Column("Ptrx_ResGrpUser", "GROUPID"), idRange, 14 ));
            }
            DataObject groupDO = PersistenceHandler.getObjects("Ptrx_ResGrpUser",criteria);
            Iterator it = groupDO.getRows("Ptrx_ResGrpUser");
            ArrayList al = new ArrayList();
            while(it.hasNext()){
                Row rw=(Row)it.next();
                Long id = (Long)rw.get("GROUPID");
                // Groups the user owns are left out, so only groups shared by others are listed.
                if(getGroupOwnerID(id.longValue())!=userId){
                    al.add(id);
                }
            }
            
            // Groups shared with the user's user groups are added to the list, again skipping
            // groups the user owns.
            ArrayList<Long> userGroup = getUserGroupId(userId);
            if(userGroup!=null){
                for(int i=0;i<userGroup.size();i++){
                    int len=0;
                    if(al!=null){
                        len = al.size();
                    }
                    // The ids collected so far, including those added for earlier user groups, are
                    // passed as strings to the group id criteria.
                    String[] userInGroup = new String[len];
                    for(int j=0;j<len;j++){
                        userInGroup[j] = al.get(j).toString();
                    }
                    Criteria criteria1 = new Criteria ( new Column("Ptrx_ResGrpUserGroup", "USERGROUPID"), userGroup.get(i), 0 );
                    if(len!=0){
                         criteria1 = criteria1.and (new Criteria ( new Column("Ptrx_ResGrpUserGroup", "GROUPID"), userInGroup, 9 ));
                    }
                    DataObject gpDO = PersistenceHandler.getObjects("Ptrx_ResGrpUserGroup",criteria1);
                    Iterator it1 = gpDO.getRows("Ptrx_ResGrpUserGroup");
                    while(it1.hasNext()){
                        Row rw=(Row)it1.next();
                        Long id = (Long)rw.get("GROUPID");
                        if(getGroupOwnerID(id.longValue())!=userId){
                            al.add(id);
                        }
                    }
                }
            }
            // An empty list means nothing is shared with the user. null means an exception
            // occurred.
            return al;
        }catch(Exception exp){
            return null;
        }
    }
	
	/**
	 * Returns the GROUPNAME of the first matching row, or null when no row matches or the lookup
	 * throws.
	 */
	public static String getGroupName(long groupId)
   {
      try{
 	Criteria c = new Criteria( new Column("Ptrx_ResourceGroup" ,"GROUPID"),groupId, QueryConstants.EQUAL);
 	DataObject groupDO = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_ResourceGroup" , c);
 	Row rw = null;
 	String group = null;
 	if(groupDO.containsTable("Ptrx_ResourceGroup"))
 	{
 	   rw = groupDO.getRow("Ptrx_ResourceGroup");
 	   group = (String)rw.get("GROUPNAME");
        }
 	return group;
      }catch(Exception e)
      {
         return null;
      }
   }
	
	/**
	 * Returns an empty list when the user belongs to no group, and null only when the query
	 * throws. Callers must tell these two apart.
	 */
	public static ArrayList<Long>  getUserGroupId(long userId)
	{
		 
			try
			{
				Table baseTable = new Table("Ptrx_UserGroup");
		        SelectQuery query = new SelectQueryImpl(baseTable);
		        String[] confJoinCol1 = {"USERGROUPID"};
		        String[] confJoinCol2 = {"USERGROUPID"};
		        Column confColumn = new Column("Ptrx_UserGroup","*"); 
		        query.addSelectColumn(confColumn);
		        query.addSelectColumn(new Column("Ptrx_UserGroupMembers","*"));
		        Join resourceConfJoin = new Join("Ptrx_UserGroup", "Ptrx_UserGroupMembers", confJoinCol1,confJoinCol2,Join.INNER_JOIN);
		        query.addJoin(resourceConfJoin);
		        Column col = new Column("Ptrx_UserGroupMembers", "USERID");
		        Criteria crit = new Criteria(col, userId, QueryConstants.EQUAL);
		        query.setCriteria(crit);
		        DataObject groupDO = PersistenceHandler.persistence.get(query);
		    	// The inner join means only groups with a membership row for this user are
		    	// returned.
		    	Iterator it = groupDO.getRows("Ptrx_UserGroup");
		    	Row rw = null;
		    	Long id = null;
		    	ArrayList <Long> al = new ArrayList<Long>();
		    	while(it.hasNext())
		    	{
		    	   rw = (Row)it.next();
		    	   id = (Long)rw.get("USERGROUPID");
		    	   
		    	    al.add(id);
		     	   
		    	}
			
		return al;
		}
		catch(Exception e)
		{
		   return null;	
		}		
	}
	
	/**
	 * Unlike its siblings, this returns an empty list on failure instead of null. Rows read before
	 * an exception stay in the list.
	 */
	public static ArrayList<String>  getUserGroupNames(long userId)
	{
		ArrayList<String> userGroupNames=new ArrayList<String>();
			
			try
			{
				Table baseTable = new Table("Ptrx_UserGroup");
		        SelectQuery query = new SelectQueryImpl(baseTable);
		        String[] confJoinCol1 = {"USERGROUPID"};
		        String[] confJoinCol2 = {"USERGROUPID"};
		        Column confColumn = new Column("Ptrx_UserGroup","*"); 
		        query.addSelectColumn(confColumn);
		        query.addSelectColumn(new Column("Ptrx_UserGroupMembers","*"));
		        Join ugIdJoin = new Join("Ptrx_UserGroup", "Ptrx_UserGroupMembers", confJoinCol1,confJoinCol2,Join.INNER_JOIN);
		        query.addJoin(ugIdJoin);
		        Column col = new Column("Ptrx_UserGroupMembers", "USERID");
		        Criteria crit = new Criteria(col, userId, QueryConstants.EQUAL);
		        query.setCriteria(crit);
		        DataObject groupDO = PersistenceHandler.persistence.get(query);
		    	Iterator it = groupDO.getRows("Ptrx_UserGroup");
		    	Row rw = null;
		    	String groupName=null;
		    	while(it.hasNext())
		    	{
		    	   rw = (Row)it.next();
		    	   groupName = (String)rw.get("GROUPNAME");
		    	   userGroupNames.add(groupName);
		    	   
		     	   
		    	}			
		}
		catch(Exception e)
		{
		   log.log(Level.SEVERE,e.getMessage(),e);
		   e.printStackTrace();
		}
		return userGroupNames;
	}
	/**
	 * Returns the id of every user group the user is not a member of. It scans the whole
	 * Ptrx_UserGroup table.
	 */
	public static ArrayList  getNonUserGroupId(long userId)
	{
		 
			try
			{
				ArrayList al1 = PMPUtils.getUserGroupId(userId);
				Table baseTable = new Table("Ptrx_UserGroup");
		        SelectQuery query = new SelectQueryImpl(baseTable);
		        Column confColumn = new Column("Ptrx_UserGroup","*"); 
		        query.addSelectColumn(confColumn);
		        DataObject groupDO = PersistenceHandler.persistence.get(query);
		    	Iterator it = groupDO.getRows("Ptrx_UserGroup");
		    	Row rw = null;
		    	Long id = null;
		    	ArrayList <Long> al2 = new ArrayList<Long>();
		    	while(it.hasNext())
		    	{
		    	   rw = (Row)it.next();
		    	   id = (Long)rw.get("USERGROUPID");
		    	   if(!al1.contains(id))
		    	   {
		    	      al2.add(id);
		    	   } 	   
		    	}
			
		return al2;
		}
		catch(Exception e)
		{
		   log.log(Level.SEVERE,e.getMessage(),e);
		   return null;	
		}		
		
	}
	
	
	/**
	 * Returns 0 on failure, the same value as when no groups exist.
	 */
	public static int getUserGroupCount()
	{
		int toRet = 0;
		try
		{
			toRet = (PersistenceHandler.getRowCount("Ptrx_UserGroup", "USERGROUPID"));
			return toRet;
		}catch (Exception ex)
		{
			log.log(Level.SEVERE,ex.getMessage(),ex);
			return 0;
		}		
	}	
	
	
	/**
	 * Adds the user to each group in currentList and removes the user from each group in
	 * otherList. Ids must be numeric strings: a non-numeric id throws, which returns false with
	 * nothing persisted. If an id is in both lists, it is added and then removed again, so
	 * otherList wins.
	 */
	public static boolean associateUserGroup (long userId , String [] currentList , String [] otherList ,String ipAddress)
	{
		 try 
		 { 
			 String loginUser = AuthUtil.getUserCredential().getLoginName();
		         boolean update = false;
		         // All membership rows are loaded so findRow can detect existing pairs. This keeps
		         // adds and removes idempotent.
		         DataObject groupDO = PersistenceHandler.getObjects("Ptrx_UserGroupMembers",null);
		         if(currentList != null)
		         {  
		            List<String> addList = Arrays.asList(currentList);
		            for(String grId : addList)
		            {
		                 Row row = new Row("Ptrx_UserGroupMembers");
		                 row.set("USERID", userId);
		                 row.set("USERGROUPID", Long.parseLong(grId) );
		                 if(groupDO.findRow(row) == null)
		                 {
		                   groupDO.addRow(row);
				   update = true;
		                   String loginName = PersistenceHandler.getUserGroupName(Long.parseLong(grId));
		                   loginName = loginName+" (Group Name)";
		                   // One audit entry is written per real change, and it is written before
		                   // the final update is persisted.
		                   PersistenceHandler.userAudit(loginName, loginUser, ipAddress,AuditConstants.userGroupModified);
		                 }
		            }
		         }
		         if(otherList != null)
	        	 {
	        		 List<String> removeList = Arrays.asList(otherList);
		         for(String grId : removeList)  
		         { 
		           Row row = new Row("Ptrx_UserGroupMembers");
		           row.set("USERID", userId);
		           row.set("USERGROUPID", Long.parseLong(grId) );
		           if(groupDO.findRow(row) != null)
		           {
		              groupDO.deleteRow(row);
			      update = true;
		              String loginName = PersistenceHandler.getUserGroupName(Long.parseLong(grId));
		              loginName = loginName+" (Group Name)";
		              PersistenceHandler.userAudit(loginName, loginUser, ipAddress,AuditConstants.userGroupModified);
		           }
		         }
	        }  
		 // The database is written only when at least one row changed. Replication runs only after
		 // that write succeeds.
		 if(update)
		 {
			PersistenceHandler.persistence.update(groupDO);
			if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
				MSPReplicator.getInstance().mapUserToMultipleGroup(userId,currentList,otherList);
			}
		 }
		 }catch(Exception ex)
		{
		   log.log(Level.SEVERE,ex.getMessage(),ex);
		 return false;
		}		
		 return true;
	}
	
	/**
	 * Unlike the lookups, this propagates any persistence exception to the caller.
	 */
	public static void addSessionKeyToDB(String key , String params) throws Exception 
	{
		Row row=new Row("PTRX_AUTOLOGON_ACCESS_TOKEN");
		row.set("SESSION_ID",key);
		row.set("SESSION_DETAILS",params);
		DataObject sessionDOBJ=PersistenceHandler.getNewDO();
		sessionDOBJ.addRow(row);
		PersistenceHandler.persistence.add(sessionDOBJ);
	}
	
	// A found key is deleted, so each session key can be checked only once
	public static boolean isSessionKeyInDB(String key)
	{
		try
		{
			// The delete reuses this criteria, so every row with this key is removed.
			Criteria sessionCriteria=new Criteria(Column.getColumn("PTRX_AUTOLOGON_ACCESS_TOKEN", "SESSION_ID"), key, QueryConstants.EQUAL);
			DataObject sessionDOBJ=PersistenceHandler.persistence.get("PTRX_AUTOLOGON_ACCESS_TOKEN", sessionCriteria);
			if(!sessionDOBJ.containsTable("PTRX_AUTOLOGON_ACCESS_TOKEN"))
			{
				return false;
			}
			PersistenceHandler.delete(sessionCriteria);
			return true;
		}catch(Exception e){
			log.log(Level.SEVERE,e.getMessage(),e);
			return false;
		}
	}
	
	
	/**
	 * Reads without deleting. Because isSessionKeyInDB removes the row, details must be fetched
	 * before that check. Returns null when the key is absent or the stored text is not valid JSON.
	 */
	public static JSONObject getSessionDetailsFromDB(String key)
	{
		try {
			SelectQuery select = new SelectQueryImpl(Table.getTable("PTRX_AUTOLOGON_ACCESS_TOKEN"));
			Criteria sessionCriteria=new Criteria(Column.getColumn("PTRX_AUTOLOGON_ACCESS_TOKEN", "SESSION_ID"), key, QueryConstants.EQUAL);
			select.setCriteria(sessionCriteria);
			select.addSelectColumn(Column.getColumn("PTRX_AUTOLOGON_ACCESS_TOKEN", "SESSION_ID"));
			select.addSelectColumn(Column.getColumn("PTRX_AUTOLOGON_ACCESS_TOKEN", "SESSION_DETAILS"));
			DataObject sessionDOBJ=PersistenceHandler.persistence.get(select);
			Row row=sessionDOBJ.getFirstRow("PTRX_AUTOLOGON_ACCESS_TOKEN");
			if(row==null)
				return null;
			// The details column comes back as a stream. IOUtils.toString without a charset
			// decodes it with the platform default.
			InputStream sessionDetailsStream= (InputStream) row.get("SESSION_DETAILS");
			String sessionDetails=IOUtils.toString(sessionDetailsStream);
			return new JSONObject(sessionDetails);
		}catch(Exception e){
			log.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}
	}
	
	/**
	 * Returns "complete", another stored access type, or null for no access. The group owner and
	 * super admins always get "complete".
	 */
	public static String getAccessType(long groupId , long userId)
	{
	   try
	   {             
	      Long ownerId = PMPUtils.getGroupOwnerID(groupId);
	      // ownerId is unboxed here, so a null owner throws and the method returns null.
	      if((ownerId == userId) || ResourceUtils.isSuperAdmin(userId))
	      {
	         return "complete";
	      }
	      String userAccessType = null;
	      Criteria c =new Criteria(new Column("Ptrx_ResGrpUser" ,"GROUPID"), groupId, QueryConstants.EQUAL);
	      c = c.and(new Criteria(new Column("Ptrx_ResGrpUser" ,"SHAREDUSERID"),userId, QueryConstants.EQUAL));
	      DataObject groupDO = PersistenceHandler.getObjects("Ptrx_ResGrpUser" , c);
	      Row rw = null;
	      if(groupDO.containsTable("Ptrx_ResGrpUser"))
	      {
	         rw = groupDO.getRow("Ptrx_ResGrpUser");
	         userAccessType = (String)rw.get("ACCESSTYPE");
	         if(userAccessType != null && userAccessType.equals("complete"))
	         {
	            return userAccessType;
	         }	         
	      }
	      
	      // A direct share that is not "complete" still lets a group share upgrade it to
	      // "complete".
	      ArrayList <Long> userGroup = PMPUtils.getUserGroupId(userId);
	      String userGroupAccessType = null;
	      // When group lookup fails, null is returned even if a direct share type was found above.
	      if(userGroup == null)
	      {
	         return null;
	      }
	      // The first group granting "complete" wins. Otherwise userGroupAccessType keeps the
	      // value from the last matching group.
	      for(int i = 0 ; i < userGroup.size() ; i++)
	      {
		      Criteria c1 =new Criteria(new Column("Ptrx_ResGrpUserGroup" ,"GROUPID"), groupId, QueryConstants.EQUAL);
		      c1 = c1.and(new Criteria(new Column("Ptrx_ResGrpUserGroup" ,"USERGROUPID"),userGroup.get(i), QueryConstants.EQUAL));
		      DataObject gpDO = PersistenceHandler.getObjects("Ptrx_ResGrpUserGroup" , c1);
		      rw = null;
		      if(gpDO.containsTable("Ptrx_ResGrpUserGroup"))
		      {
		         rw = gpDO.getRow("Ptrx_ResGrpUserGroup");
		         userGroupAccessType = (String)rw.get("ACCESSTYPE");
		         if(userGroupAccessType != null && userGroupAccessType.equals("complete"))
		         {
		            return userGroupAccessType;
		         }		         
		      }
	      }
	      // Taken together, a direct share type takes precedence over a group share type, and the
	      // group type is used only when no direct share exists.
	      if((userAccessType != null) && (userGroupAccessType == null))
	      {
	         return userAccessType;
	      }
	      else if(userAccessType == null)
	      {
	         return userGroupAccessType;
	      }
	      else if((userAccessType != null) && (userGroupAccessType != null))
	      {
	         return userAccessType;
	      }
	      return null;
	   }
	   catch(Exception e)
	   {
	      return null;
	   }	
	}
	
	
	public static ArrayList getDomainControllers()
	{
		
			try
			{
				DataObject domainDO = PersistenceHandler.getObjects("ActiveDirectoryInfo",null);
				Iterator it = domainDO.getRows("ActiveDirectoryInfo");
				Row rw = null;
				String domain = null;
				ArrayList al = new ArrayList();
				while(it.hasNext())
				{
					rw = (Row)it.next();
					domain = (String)rw.get("SERVERNAME");
					al.add(domain);
				}
				return al;
			}
			catch(Exception e)
			{
				return null;
			}
	}
	/**
	 * Only checks that the upload endpoint answers. Any HTTP response code, including an error
	 * status, yields true. Only a connection failure or the 10 second connect timeout yields
	 * false.
	 */
	public static boolean supportSend() throws Exception
	{
		try
	    {
	       log.log(Level.INFO,"URL Conn:"+new Date());
		   URL servlet = new URL ("http://support-upload.example/upload/passwordmanager/index.jsp");		
	       HttpURLConnection c = ProxyServerUtil.getHTTPURLConnection(servlet);
	       // The timeout must be set before getResponseCode, because that call opens the
	       // connection.
	       c.setConnectTimeout(10000);
	       int responseCode = c.getResponseCode();
	       log.log(Level.INFO,"URL RES :"+new Date()+"\n responseCode :"+responseCode);
	       return true;
	    }catch(Exception e)
	    {
	       log.log(Level.FINEST,e.getMessage(),e);
	       return false; 
	    }
	    		
	}   
	
	/**
	 * Only the exact value "true" counts. A missing row or any other value gives false. Query
	 * errors propagate.
	 */
	public static boolean isForgetPassSet() throws Exception {
		boolean isForgetPassSet = false;
		String key = null;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "FORGETPASS", QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration",crit);
		key = (String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE",(Criteria)null);
		if(key != null && key.equals("true"))
			isForgetPassSet = true;
		return isForgetPassSet;
	}
	
	/**
	 * Updates only an existing FORGETPASS row and never creates one. Errors are logged at FINEST
	 * and not rethrown, despite the throws clause.
	 */
	public static void setForgetPassword(String status) throws Exception {
		try{
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
			Column column = new Column("Ptrx_Configuration", "CONFKEY");
			Criteria crit = new Criteria(column, "FORGETPASS", QueryConstants.EQUAL);
			query.setCriteria(crit);
			query.setUpdateColumn("CONFVALUE", status);
			PersistenceHandler.persistence.update(query);
		} catch(Exception e){
			log.log(Level.FINEST,e.getMessage(),e);
		}
	}
	
	public static String getResourceOwner(long resourceId){
		return getResourceOwner(resourceId, false);
	}
	
	/**
	 * When no owner is found, getResourceOwner returns null and Long.valueOf throws
	 * NumberFormatException.
	 */
	public static Long getResourceOwnerId(long resourceId){
		return Long.valueOf(getResourceOwner(resourceId, true));
	}
	
	/**
	 * Joins Resource to Owner to AaaLogin with inner joins, so a resource without an owner or
	 * login row yields null. If several rows match, the last one read wins.
	 */
	public static String getResourceOwner(long resourceId, boolean toReturnOwnerId)
	{
		
			try
			{
				Table baseTable = new Table("Ptrx_Resource");
		        SelectQuery query = new SelectQueryImpl(baseTable);
		        String[] confJoinCol1 = {"RESOURCEID"};
		        String[] confJoinCol2 = {"RESOURCEID"};
		        Column confColumn = new Column("Ptrx_Resource","*"); 
		        query.addSelectColumn(confColumn);
		        query.addSelectColumn(new Column("Ptrx_Owner","*"));
		        Join resourceConfJoin = new Join("Ptrx_Resource", "Ptrx_Owner", confJoinCol1,confJoinCol2,Join.INNER_JOIN);
		        query.addJoin(resourceConfJoin);
		        String[] confJoinCol3 = {"USERID"};
		        String[] confJoinCol4 = {"USER_ID"};
		        query.addSelectColumn(new Column("AaaLogin","*"));
		        resourceConfJoin = new Join("Ptrx_Owner", "AaaLogin", confJoinCol3,confJoinCol4,Join.INNER_JOIN);
		        query.addJoin(resourceConfJoin);
		        
		        Column col = new Column("Ptrx_Resource", "RESOURCEID");
		        Criteria crit = new Criteria(col, resourceId, QueryConstants.EQUAL);
		        query.setCriteria(crit);
				
				DataObject resourceDO = PersistenceHandler.persistence.get(query);
				Iterator it = resourceDO.getRows("AaaLogin");
				String owner = null;
				Row rw = null;
				while(it.hasNext())
				{
					rw = (Row)it.next();
					owner = toReturnOwnerId ? rw.get("USER_ID").toString() : (String)rw.get("NAME");
				}
				return owner;
			}
			catch(Exception e)
			{
				return null;
			}
		}
	

	public static ArrayList getResourceDetails(long resourceId)
	{
		
			try
			{
				DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_Resource","RESOURCEID",resourceId);
				Iterator it = resourceDO.getRows("Ptrx_Resource");
				Row rw = null;
				String resource = null;
				ArrayList al = new ArrayList();
				while(it.hasNext())
				{
					rw = (Row)it.next();
					resource = (String)rw.get("RESOURCEURL");
					if(resource == null)
					{
						resource = "-";
					}					
					al.add(resource);
					resource = (String)rw.get("IPADDRESS");
					if(resource == null)
					{
						resource = "-";
					}					
					al.add(resource);
					resource = (String)rw.get("DEPARTMENT");
					if(resource == null)
					{
						resource = "-";
					}					
					al.add(resource);
					resource = (String)rw.get("LOCATION");
					if(resource == null)
					{
						resource = "-";
					}					
					al.add(resource);
					resource = (String)rw.get("RESOURCEDESC");
					if(resource == null)
					{
						resource = "-";
					}					
					al.add(resource);
					// A null PASSWDRULEID cannot be unboxed for getPolicyName, so it makes the
					// whole call return null.
					Long policyId = (Long)rw.get("PASSWDRULEID");
					String policyName = PMPUtils.getPolicyName(policyId);
					if(policyName == null)
					{
						policyName = "-";
					}					
					al.add(policyName);
					resource = (String)rw.get("DOMAINNAME");
					if(resource == null)
					{
						resource = "-";
					}					
					al.add(resource);
				}
				return al;
			}
			catch(Exception e)
			{
				return null;
			}
	}
	/**
	 * Returns the NAME of the last matching rule, or null if there is none or the query fails.
	 */
	public static String getPolicyName(long policyId)
	{
		
			try
			{
				DataObject policyDO = PersistenceHandler.getObjects("AaaPasswordRule","PASSWDRULE_ID",policyId);
				Iterator it = policyDO.getRows("AaaPasswordRule");
				Row rw = null;
				String policy = null;
				while(it.hasNext())
				{
					rw = (Row)it.next();
					policy = (String)rw.get("NAME");
				}
				return policy;
			}
			catch(Exception e)
			{
				return null;
			}
	}	
	/**
	 * Returns the ICON of the last row matching osType, or null if there is none or the query
	 * fails.
	 */
	public static String getOsIcon(String osType)
	{
		
			try
			{
				DataObject osDO = PersistenceHandler.getObjects("Ptrx_ResourceSystem","OPERATINGSYSTEM",osType);
				Iterator it = osDO.getRows("Ptrx_ResourceSystem");
				Row rw = null;
				String icon = null;
				while(it.hasNext())
				{
					rw = (Row)it.next();
					icon = (String)rw.get("ICON");
				}
				return icon;
			}
		catch(Exception e)
		{
				return null;
		}
		}
	
	
	/**
	 * Covers up to 24 custom slots: 3 SCHAR, 9 CHAR, 4 DATE, 4 LONG and 4 FILE. Only slots with a
	 * non-blank label appear in the result. With isLabel the value is the label itself, for
	 * example COLUMN_CHAR2 maps to "Owner". Otherwise the value comes from getLabelValue for this
	 * resource.
	 */
	public static HashMap getResourceCustDetails(long resourceId , boolean isLabel)
	{
		
			try
			{
				HashMap hash = UserDefinedFields.getCustomLabels("Ptrx_ResCustAtri", false, null);
				HashMap valueHash = new HashMap();
				String label = null;
				String labelValue = null;
				for(int i = 1 ; i <= 3 ; i++)
				{
					label = (String)hash.get("COLUMN_SCHAR"+i);
					if(label != null && !label.trim().equals(""))
					{
						if(isLabel)
						{
							valueHash.put("COLUMN_SCHAR"+i,label);							
						}
						else
						{
							labelValue = getLabelValue("COLUMN_SCHAR"+i,resourceId);
							valueHash.put("COLUMN_SCHAR"+i,labelValue);
						}						
					}					
				}
				
				for(int i = 1 ; i <= 9 ; i++)
				{
					label = (String)hash.get("COLUMN_CHAR"+i);
					if(label != null && !label.trim().equals(""))
					{
						if(isLabel)
						{
							valueHash.put("COLUMN_CHAR"+i,label);							
						}
						else
						{
							labelValue = getLabelValue("COLUMN_CHAR"+i,resourceId);
							valueHash.put("COLUMN_CHAR"+i,labelValue);
						}						
					}					
				}
				
				for(int i = 1 ; i <= 4 ; i++)
				{
					label = (String)hash.get("COLUMN_DATE"+i);
					if(label != null && !label.trim().equals(""))
					{
						if(isLabel)
						{
							valueHash.put("COLUMN_DATE"+i,label);							
						}
						else
						{
							labelValue = getLabelValue("COLUMN_DATE"+i,resourceId);
							valueHash.put("COLUMN_DATE"+i,labelValue);
						}						
					}					
				}
				
				for(int i = 1 ; i <= 4 ; i++)
				{
					label = (String)hash.get("COLUMN_LONG"+i);
					if(label != null && !label.trim().equals(""))
					{
						if(isLabel)
						{
							valueHash.put("COLUMN_LONG"+i,label);							
						}
						else
						{
							labelValue = getLabelValue("COLUMN_LONG"+i,resourceId);
							valueHash.put("COLUMN_LONG"+i,labelValue);
						}						
					}					
				}
				
				for(int i = 1 ; i <= 4 ; i++)
				{
					label = (String)hash.get("COLUMN_FILE"+i);
					if(label != null && !label.trim().equals(""))
					{
						if(isLabel)
						{
							valueHash.put("COLUMN_FILE"+i,label);							
						}
						else
						{
							labelValue = getLabelValue("COLUMN_FILE"+i,resourceId);
							valueHash.put("COLUMN_FILE"+i,labelValue);
						}						
					}					
				}				
				return valueHash;
			}
			catch(Exception e)
			{
				return null;
			}
	}

	/**
	 * Reads one custom column of a resource as display text. The column's type is inferred from
	 * its name: LONG, then DATE, then SCHAR, else plain text. Returns "-" when there is no row or
	 * the value is null, and null on any error.
	 */
	public static String getLabelValue(String columnName, long resourceId)
			throws Exception {
		try {
			DataObject resourceDO = PersistenceHandler.getObjects(
					"Ptrx_Resource", "RESOURCEID", resourceId);
			Iterator it = resourceDO.getRows("Ptrx_Resource");
			String custValue = "-";
			// If several rows match, the last one's value wins.
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				if (columnName.indexOf("LONG") != -1) {
					Long vl = (Long) rw.get(columnName);

					if (vl != null)
						custValue = vl.toString();

				}

				else if (columnName.indexOf("DATE") != -1) {
					Timestamp stamp = (Timestamp) rw.get(columnName);
					String date = null;
					if (stamp != null) {
						date = UserDefinedFields.getDateString(stamp);
					}
					if (date != null)
						custValue = date;
				}

				else if (columnName.indexOf("SCHAR") != -1) {
					String val = (String) rw.get(columnName);
					val = PMPAPI.getInstance().getPMPED()
							.decryptPassword(val);
					if (val != null)
						custValue = val;

				}

				else {
					String val = (String) rw.get(columnName);

					if (val != null)
						custValue = val;

				}

			}
			return custValue;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds a map from column name to either its configured label (isLabel) or the account's
	 * value for it. Only columns with a non-blank label are included. Slot counts are 3 SCHAR, 9
	 * CHAR, 4 DATE, 4 LONG and 4 FILE; FILE columns are read as plain text. Returns null on error.
	 */
	public static HashMap getAccountCustDetails(long accountId, boolean isLabel) {
		try {

			HashMap hash = UserDefinedFields.getCustomLabels("Ptrx_AccountCustomAttribute", false, null);
			HashMap valueHash = new HashMap();
			String label = null;
			String labelValue = null;
			for (int i = 1; i <= 3; i++) {
				label = (String) hash.get("COLUMN_SCHAR" + i);
				if (label != null && !label.trim().equals("")) {
					if(isLabel){
						valueHash.put("COLUMN_SCHAR" + i, label);
					}else{
					labelValue = getAccountLabelValue("COLUMN_SCHAR" + i,
							accountId);
					valueHash.put("COLUMN_SCHAR" + i, labelValue);
					}
				}
			}
			for (int i = 1; i <= 9; i++) {
				label = (String) hash.get("COLUMN_CHAR" + i);
				if (label != null && !label.trim().equals("")) {
					if(isLabel){
						valueHash.put("COLUMN_CHAR" + i, label);
					}else{
					labelValue = getAccountLabelValue("COLUMN_CHAR" + i,
							accountId);					
					valueHash.put("COLUMN_CHAR" + i, labelValue);
					}
				}
			}
			for (int i = 1; i <= 4; i++) {
				label = (String) hash.get("COLUMN_DATE" + i);
				if (label != null && !label.trim().equals("")) {
					if(isLabel){
						valueHash.put("COLUMN_DATE" + i, label);
					}else{
					labelValue = getAccountLabelValue("COLUMN_DATE" + i,
							accountId);
					valueHash.put("COLUMN_DATE" + i, labelValue);
					}
				}
			}
			for (int i = 1; i <= 4; i++) {
				label = (String) hash.get("COLUMN_LONG" + i);
				if (label != null && !label.trim().equals("")) {
					if(isLabel){
						valueHash.put("COLUMN_LONG" + i, label);
					}else{
					labelValue = getAccountLabelValue("COLUMN_LONG" + i,
							accountId);
					valueHash.put("COLUMN_LONG" + i, labelValue);
					}
				}
			}
			for (int i = 1; i <= 4; i++) {
				label = (String) hash.get("COLUMN_FILE" + i);
				if (label != null && !label.trim().equals("")) {
					if(isLabel){
						valueHash.put("COLUMN_FILE" + i, label);
					}else{
					labelValue = getAccountLabelValue("COLUMN_FILE" + i,
							accountId);
					valueHash.put("COLUMN_FILE" + i, labelValue);
					}
				}
			}

			return valueHash;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same as getLabelValue but for Ptrx_Account, and it returns "-" instead of null on error.
	 */
	public static String getAccountLabelValue(String columnName, long accountId)
			throws Exception {
		try {

			DataObject resourceDO = PersistenceHandler.getObjects(
					"Ptrx_Account", "ACCOUNTID", accountId);
			Iterator it = resourceDO.getRows("Ptrx_Account");
			String custValue = "-";
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				if (columnName.indexOf("LONG") != -1) {
					Long vl = (Long) rw.get(columnName);

					if (vl != null)
						custValue = vl.toString();

				}

				else if (columnName.indexOf("DATE") != -1) {
					Timestamp stamp = (Timestamp) rw.get(columnName);
					String date = null;
					if (stamp != null) {
						date = UserDefinedFields.getDateString(stamp);
					}
					if (date != null)
						custValue = date;
				}

				else if (columnName.indexOf("SCHAR") != -1) {
					String val = (String) rw.get(columnName);
					val = PMPAPI.getInstance().getPMPED()
							.decryptPassword(val);
					if (val != null)
						custValue = val;

				}

				else {
					String val = (String) rw.get(columnName);

					if (val != null)
						custValue = val;

				}

			}
			return custValue;
		} catch (Exception e) {
			return "-";
		}
	}

	/**
	 * Returns the DESCRIPTION of the password linked to the account. This is "-" when nothing
	 * matches, but may be null when a row exists with an empty description.
	 */
	public static String getAccountNotes(long accountId) throws Exception {
		try {
			Table baseTable = new Table("Ptrx_Account");
			SelectQuery query = new SelectQueryImpl(baseTable);
			String[] confJoinCol1 = { "PASSWDID" };
			String[] confJoinCol2 = { "PASSWDID" };
			Column confColumn = new Column("Ptrx_Account", "*");
			query.addSelectColumn(confColumn);
			query.addSelectColumn(new Column("Ptrx_Password", "*"));
			Join resourceConfJoin = new Join("Ptrx_Account",
					"Ptrx_Password", confJoinCol1, confJoinCol2,
					2);
			query.addJoin(resourceConfJoin);
			Column col = new Column("Ptrx_Account", "ACCOUNTID");
			Criteria crit = new Criteria(col, accountId,
					0);

			query.setCriteria(crit);
			DataObject resourceDO = PersistenceHandler.persistence.get(query);
			Iterator it = resourceDO.getRows("Ptrx_Password");

			String notes = "-";
			while (it.hasNext()) {
				Row rw = (Row) it.next();
				notes = (String) rw.get("DESCRIPTION");
			}
			return notes;
		} catch (Exception e) {
			return "-";
		}
	}

	/**
	 * Login name for a user id, or null when no AaaLogin row exists.
	 */
	public static String getUserName(Long userId) throws Exception {
		String userName = null;
		DataObject dataObj = PersistenceHandler.getObjectsSkipMSPCriteria("AaaLogin", "USER_ID",
				userId);
		if (dataObj.containsTable("AaaLogin")) {
			Row row = dataObj.getFirstRow("AaaLogin");
			userName = (String) row.get("NAME");
		}
		return userName;
	}
	
	/**
	 * A user id of 0 is treated as "no such user", and the given name is returned unchanged.
	 */
	public static String getUserAuditName(String userName) throws Exception{
		String usrName = null;
		Long userId = PersistenceHandler.getUserId(userName);
		if (userId!=0L) {
			usrName = getUserAuditName(userId);
		}else {
			usrName = userName;
		}
		return usrName;
	}
	
	
	public static String getUserAuditName(Long userId) throws Exception {
		return getUserAuditName(userId,false);
	}
	
	/**
	 * Display name for audit entries. Returns null for a null or 0 id, or when no AaaUser row
	 * exists. MIDDLE_NAME serves as the first name. If it is empty, the login name is used
	 * instead.
	 */
	public static String getUserAuditName(Long userId, boolean isAppendOrgName) throws Exception {
		String usrName = null;
		if(userId == null || userId==0L){
			return usrName;
		}
		String fname = "";
		String lname = "";
		String loginName = null;
		Criteria crt = new Criteria(new Column("AaaUser", "USER_ID"), userId, 0);
		DataObject dobj = PersistenceHandler.getObjectsSkipMSPCriteria("AaaUser", crt);
		if (dobj.containsTable("AaaUser")) {
			Row row = dobj.getFirstRow("AaaUser");
			fname = (String) row.get("MIDDLE_NAME");
			lname = (String) row.get("LAST_NAME");
			if (fname != null && !fname.equals("")) {
				// Japanese locale puts the last name first
				if ("ja".equals(I18NUtil.getBaseLanguageCode()) && lname != null && !"".equals(lname.trim())) {
					usrName = lname.concat(" ").concat(fname);
				} else if(lname != null && !lname.trim().equals("")){
					usrName = fname.concat(" ").concat(lname);					
				}
				else{
					usrName = fname;
				}
				
			}else{
				loginName = PMPUtils.getUserName(userId);
				usrName = loginName;
			}
			// loginName is only fetched when there is no middle name. So outside MSP mode the
			// "(login)" suffix appears only in that case, e.g. "jdoe (jdoe)". With MSP enabled the
			// organization name is appended instead.
			if(isAppendOrgName){
				String orgName = OrganizationUtil.getOrgDisplayNameForUser(userId);
				if(MSPUtil.isMSPEnabled){
					usrName = usrName+" ("+orgName+")";
				}else{
					usrName = loginName != null ? (usrName+" ("+loginName+")") : usrName;
				}
			}
		}
		return usrName;
	}

	/**
	 * Login name of the account, or null when the account is missing or on error.
	 */
	public static String getAccountName(Long id) {
		try {
			DataObject obj = PersistenceHandler.getObjects(
					"Ptrx_Account", "ACCOUNTID", id);
			String account = null;
			if (obj.containsTable("Ptrx_Account")) {
				Row rw = obj.getRow("Ptrx_Account");
				account = (String) rw.get("LOGINNAME");
			}
			return account;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The stored value is encrypted and is returned decrypted. Returns null when Ptrx_NotesInfo
	 * has no row.
	 */
	public static String getEnterpriseKey() throws Exception {
		String password = null;
		DataObject dataObj = PersistenceHandler.getObjects(
				"Ptrx_NotesInfo", null);
		if (dataObj.containsTable("Ptrx_NotesInfo")) {
			Row rw = dataObj.getRow("Ptrx_NotesInfo");
			password = (String) rw.get("NOTESDESCRIPTION");
			password = PMPAPI.getInstance().getPMPED()
					.decryptPassword(password);
		}
		return password;
	}

	/**
	 * On MSSQL this is the certificate name from the mssql configuration, falling back to a fixed
	 * default. Other databases use the key from PMPAPI.
	 */
	public static String getEnterpriseInfo() {
		if (PersistenceHandler.isMSSQL) {
			String password = null;
			Properties mssqlProps = PersistenceInitializer.getConfigurationProps("mssql");
			password = mssqlProps.getProperty("certificate.name");
			if(password == null){
				password = "ZOHO_CERT";
			}
			return password;
		} else {
			return PMPAPI.getPMPKey();
		}
	}

	/**
	 * A blank or null name returns null without querying.
	 */
	public static Long getPolicyId(String policy) {
		try {
			if (policy == null || policy.trim().equals("")) {
				return null;
			}
			DataObject dataObj = PersistenceHandler.getObjects(
					"AaaPasswordRule", "NAME",
					policy);
			Long policyId = null;
			if (dataObj.containsTable("AaaPasswordRule")) {
				Row rw = dataObj.getRow("AaaPasswordRule");
				policyId = (Long) rw.get("PASSWDRULE_ID");
			}
			return policyId;
		} catch (Exception e) {
			log.log(Level.FINEST,e.getMessage(),e);
			return null;
		}
	}

	/**
	 * Precedence is tls, then tlsifavail, then ssl. The result is "never" when none is "true" or
	 * no settings row exists.
	 */
	public static String getSconnectType() throws Exception {
		DataObject dobj2 = PersistenceHandler.getTable("Ptrx_MailSettings");
		String tlsifavail = "";
		String tls = "";
		String ssl = "";
		String sconnectype = "never";
		if (dobj2.containsTable("Ptrx_MailSettings")) {
			Row confRow = dobj2.getFirstRow("Ptrx_MailSettings");
			tlsifavail = (String) confRow.get("TLSIFAVAIL");
			tls = (String) confRow.get("TLS");
			ssl = (String) confRow.get("SSL");

			if (tls.equals("true")) {
				sconnectype = "tls";
			} else if (tlsifavail.equals("true")) {
				sconnectype = "tlsifavail";
			} else if (ssl.equals("true")) {
				sconnectype = "ssl";
			} else {
				sconnectype = "never";
			}
		}
		return sconnectype;
	}

	/**
	 * Moves every password using ruleID onto the default rule. If the default rule name resolves
	 * to no id, the column is set to null. Errors are logged only at FINEST and otherwise ignored.
	 */
	public static void UpdatePolicy(long ruleID) {
		try {
			UpdateQueryImpl query = new UpdateQueryImpl(
					"AaaPassword");
			Column column = new Column("AaaPassword",
					"PASSWDRULE_ID");
			Criteria crit = new Criteria(column, ruleID, 0);
			query.setCriteria(crit);
			String defRule = PersistenceHandler.getDefaultRule();
			Long defRuleId = getPolicyId(defRule);
			query.setUpdateColumn("PASSWDRULE_ID", defRuleId);
			PersistenceHandler.persistence.update(query);
		} catch (Exception e) {
			log.log(Level.FINEST,e.getMessage(),e);
		}
	}

	/**
	 * Counts return 0 on error as well as for an empty table.
	 */
	public static int getNumberOfPasswords() {
		try {
			int numberOfPasswords = PersistenceHandler.getRowCount(
					"Ptrx_Account", "ACCOUNTID");
			return numberOfPasswords;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getNumberOfResources() {
		try {
			int numberOfResources = PersistenceHandler.getRowCount(
					"Ptrx_Resource", "RESOURCEID");
			return numberOfResources;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getNumberOfUsers() {
		try {
			int numberOfUsers = PersistenceHandler.getRowCount(
					"AaaLogin", "USER_ID");
			return numberOfUsers;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getNumberOfResourceTypes() {
		try {
			int numberOfTypes = PersistenceHandler.getRowCount(
					"Ptrx_ResourceSystem", "OSID");
			// The reported figure is one below the row count.
			numberOfTypes -= 1;
			return numberOfTypes;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getCompliantPasswords() {
		try {
			int numberOfPasswords = PersistenceHandler.getRowCount(
					"Ptrx_Account", "COMPLIANTSTATUS", "Compliant",
					false);
			return numberOfPasswords;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getNonCompliantPasswords() {
		try {
			int numberOfPasswords = PersistenceHandler.getRowCount(
					"Ptrx_Account", "COMPLIANTSTATUS",
					"Non-Compliant", false);
			return numberOfPasswords;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Counts certificate-type accounts, filtering on the localized "NonCompliant" message rather
	 * than the literal "Non-Compliant" used by the other compliance counts.
	 */
	public static int getNonCompliantCertificates() {
		try {
			int numberOfCerts = 0;
			SelectQuery query = new SelectQueryImpl(new Table(
					"Ptrx_Account"));
			String[] confJoinCol1 = { "RESOURCEID" };
			String[] confJoinCol2 = { "RESOURCEID" };
			String[] confJoinCol3 = { "OSID" };
			String[] confJoinCol4 = { "OSID" };
			Column col = new Column("Ptrx_Account", "ACCOUNTID");
			query.addSelectColumn(col);
			Join resIdJoin = new Join("Ptrx_Account",
					"Ptrx_ResourceSystemMembers", confJoinCol1,
					confJoinCol2, 2);
			query.addJoin(resIdJoin);
			Join osIdJoin = new Join("Ptrx_ResourceSystemMembers",
					"Ptrx_ResourceSystem", confJoinCol3,
					confJoinCol4, 2);
			query.addJoin(osIdJoin);
			Column col1 = new Column("Ptrx_ResourceSystem",
					"ISCERTIFICATE");
			Column col2 = new Column("Ptrx_Account",
					"COMPLIANTSTATUS");
			Criteria crit = new Criteria(col1, true, 0);
			crit = crit.and(new Criteria(col2, I18NUserUtil
					.getMsg("java.PersistenceHandler.NonCompliant"),
					2));
			query.setCriteria(crit);
			DataObject dObj = PersistenceHandler.persistence.get(query);
			numberOfCerts = dObj.size("Ptrx_Account");
			if (numberOfCerts <= 0) {
				return 0;
			}
			return numberOfCerts;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Counts for a single resource. The long row count is narrowed to int.
	 */
	public static int getCompliantPasswords(Long resourceId) {
		try {
			Column col = new Column("Ptrx_Account",
					"COMPLIANTSTATUS");
			Criteria crit = new Criteria(col, "Compliant",
					0);
			Column col1 = new Column("Ptrx_Account", "RESOURCEID");
			crit = crit.and(new Criteria(col1, resourceId, 0));
			SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
			query.setCriteria(crit);
			return (int)PersistenceUtil.getRowCount(query);
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getNonCompliantPasswords(Long resourceId) {
		try {
			Column col = new Column("Ptrx_Account",
					"COMPLIANTSTATUS");
			Criteria crit = new Criteria(col, "Non-Compliant",
					0);
			Column col1 = new Column("Ptrx_Account", "RESOURCEID");
			crit = crit.and(new Criteria(col1, resourceId, 0));
			SelectQuery query = new SelectQueryImpl(Table.getTable("Ptrx_Account"));
			query.setCriteria(crit);
			return (int)PersistenceUtil.getRowCount(query);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns the validator's result string, checked against the rule id stored on the account
	 * row.
	 */
	public static String isPassCompliant(Long accountId) throws Exception {
		Row accountRow = PersistenceHandler.getValueFromTable(
				"Ptrx_Account", "ACCOUNTID", accountId, null);
		Long passwdId = (Long) accountRow.get("PASSWDID");
		Long policyId = (Long) accountRow.get("PASSWDRULEID");
		String accName = (String) accountRow.get("LOGINNAME");
		String password = PersistenceHandler.getPassword(passwdId);
		String isCompliant = ClientUtil.validatePassword(password, policyId,
				accName);
		return isCompliant;
	}

	/**
	 * Only a result of exactly "SUCCESS" counts as compliant. Any error gives false. The first
	 * account name found for the password is used for validation.
	 */
	public static boolean isPasswordCompliant(Long passwdId) {
		try {
			String policy = getPasswordPolicy(passwdId);
			String password = PersistenceHandler.getPassword(passwdId);
			String passId = passwdId.toString();
			String[] accountName = PersistenceHandler
					.getAccountName(passId);
			String accName = accountName[0];
			String isCompliant = ClientUtil.validatePassword(password, policy,
					accName);
			if (isCompliant == null || !isCompliant.equals("SUCCESS")) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Rule name for the password's rule id, or null on error.
	 */
	public static String getPasswordPolicy(Long passwdId) {
		try {
			return PersistenceHandler.getPasswordRule(getPasswordPolicyId(passwdId));
		} catch (Exception e) {
			return null;
		}
	}
	
	public static Long getPasswordPolicyIdForAccount(Long accountId) {
		try {
			Column accPassIdCol = new Column(
					"Ptrx_Account", "ACCOUNTID");
			Criteria passIdCrit = new Criteria(accPassIdCol, accountId,
					0);
			DataObject dataObj = PersistenceHandler.persistence.get(
					"Ptrx_Account", passIdCrit);
			// With a null criteria the value is taken from the fetched account rows. Null is
			// returned and the error logged at SEVERE on failure.
			Long passwordRuleId = (Long) dataObj.getValue(
					"Ptrx_Account", "PASSWDRULEID",
					(Criteria) null);
			
			return passwordRuleId;
		} catch (Exception e) {
			log.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}
	}

	public static Long getPasswordPolicyId(Long passwdId) {
		try {
			Column accPassIdCol = new Column(
					"Ptrx_Account", "PASSWDID");
			Criteria passIdCrit = new Criteria(accPassIdCol, passwdId,
					0);
			DataObject dataObj = PersistenceHandler.persistence.get(
					"Ptrx_Account", passIdCrit);
			Long passwordRuleId = (Long) dataObj.getValue(
					"Ptrx_Account", "PASSWDRULEID",
					(Criteria) null);
			return passwordRuleId;
		} catch (Exception e) {
			log.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}
	}

	public static ArrayList getSharedUsers(Long accountId, Long resourceId,
			String accessType) {
		return getSharedUsers(accountId, resourceId, accessType, false);
	}

	/**
	 * accessType is matched case-insensitively to "readonly", "readwrite" or "complete". Any other
	 * value yields an empty list, and a null accessType ends in null.
	 */
	public static ArrayList getSharedUsers(Long accountId, Long resourceId,
			String accessType, boolean isUserName) {
		try {
			ArrayList al = new ArrayList();
			Hashtable sharedUsers = PMPReportUtils
					.getAccountSharedUserIdsWithAccess(accountId);
			Hashtable sharedUsersList = PMPReportUtils
					.getAccessBasedSharedUsersList(sharedUsers);
			ArrayList userList = new ArrayList();
			if (accessType.equalsIgnoreCase("readonly")) {
				userList = (ArrayList) sharedUsersList.get("VIEWUSERS");
			} else if (accessType.equalsIgnoreCase("readwrite")) {
				userList = (ArrayList) sharedUsersList.get("VIEWMODIFYUSERS");
			} else if (accessType.equalsIgnoreCase("complete")) {
				userList = (ArrayList) sharedUsersList.get("MANAGEUSERS");
			}
			int userListSize = userList.size();
			for (int j = 0; j < userListSize; j++) {
				Long userId = (Long) userList.get(j);
				Hashtable hash = PMPReportUtils.getPMPUserDetails(userId);
				String userLoginName = (String) hash.get("USRNAME");
				String userFullName = (String) hash.get("FNAME");
				// Names are de-duplicated while keeping order, so two users with the same full
				// name appear once.
				if (!isUserName) {
					if (!al.contains(userFullName)) {
						al.add(userFullName);
					}
				} else {
					if (!al.contains(userLoginName)) {
						al.add(userLoginName);
					}
				}
			}
			return al;
		} catch (Exception e) {
			log.log(Level.SEVERE,e.getMessage(),e);
			return null;
		}
	}
	
	/** The user's personal categories in id order: their names when names is true, else their ids. */
	public static ArrayList getPersonalCategories(long userId, boolean names){
		ArrayList list = new ArrayList();
		Map<Long,String> categories = getPersonalCategories(userId);
		if(categories != null){
			list.addAll(names ? categories.values() : categories.keySet());
		}
		return list;
	}

	public static Map<Long,String> getPersonalCategories(long userId){
		try{
			
			Table baseTable = new Table("Ptrx_UDFAccounts");
			SelectQuery query = new SelectQueryImpl(baseTable);
			
			/* Make sure that we get the right UDF Account for that particular user. 
			 * And not something that he is linked with */
			String confTableLeft = "Ptrx_UDFAccounts";
			String confTableRight = "AaaLogin";
			String[] confJoinCol1 = new String[]{"USERID"};
			String[] confJoinCol2 = new String[]{"USER_ID"};
			
			Column confColumn = new Column("Ptrx_UDFAccounts", "*");
			query.addSelectColumn(confColumn);
			confColumn = new Column("AaaLogin", "USER_ID");
			query.addSelectColumn(confColumn);
			
			
			// Joining to AaaLogin with the criteria on AaaLogin.USER_ID keeps only categories
			// whose USERID is this user.
			Join resourceConfJoin = new Join(confTableLeft, confTableRight, confJoinCol1, confJoinCol2, 2);
			query.addJoin(resourceConfJoin);
			
			Column col1 = new Column("AaaLogin","USER_ID");
			Criteria crit = new Criteria(col1, userId, QueryConstants.EQUAL);
			query.setCriteria(crit);
			DataObject groupDO = PersistenceHandler.persistence.get(query);
			
			Iterator<Row> it = groupDO.getRows("Ptrx_UDFAccounts");
			// TreeMap returns categories in ascending id order. Rows with a null name or a
			// non-positive id are skipped.
			Map<Long,String> ch = new TreeMap<>();
			while(it.hasNext()){
				Row rw = it.next();
				Long accId = (Long)rw.get("UDFACCOUNTID");
				String accName = (String)rw.get("ACCNAME");
				if(accName != null && accId > 0)
					ch.put(accId, accName);
			}
			return ch;
		}catch(Exception e){
			log.log(Level.SEVERE, e.getMessage(), e);
		}
		// Any failure, including a row with a null id, yields null rather than an empty map.
		return null;
	}
	
	
	public static HashMap<Long, String> getPersonalCategoryIcons(long userId)
	{
		// Never returns null. On error the map holds whatever was read before the failure.
		HashMap<Long,String> categoryIcon = new HashMap<Long,String>();
		try
		{
			Criteria cr = new Criteria(new Column("Ptrx_UDFAccountIconDetails","USERID"), userId, QueryConstants.EQUAL);
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccountIconDetails", cr);
			if(dObj.containsTable("Ptrx_UDFAccountIconDetails"))
			{
				Iterator itr = dObj.getRows("Ptrx_UDFAccountIconDetails");
				while(itr.hasNext())
				{
					Row r = (Row)itr.next();
					categoryIcon.put((Long)r.get("UDFACCOUNTID"), (String)r.get("ICON"));
				}
			}
		}
		catch(Exception e)
		{
			log.log(Level.INFO,"Exception occured in PMPUtils.getPersonalCategoryIcons : "+e.getMessage(),e);
		}
		
		return categoryIcon;
	}
	
	/**
	 * Both criteria must match, so only the owner's category is renamed. A null icon leaves the
	 * icon untouched. If the icon update fails, the rename stays committed and false is returned.
	 */
	public static boolean updateCategory(Long catId, Long userId, String name, String icon)
	{
		try
		{
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_UDFAccounts");
			Criteria cri = new Criteria(new Column("Ptrx_UDFAccounts","UDFACCOUNTID"), catId, QueryConstants.EQUAL);
			cri = cri.and(new Column("Ptrx_UDFAccounts","USERID"), userId, QueryConstants.EQUAL);
			query.setUpdateColumn("ACCNAME", name);
			query.setCriteria(cri);
			PersistenceHandler.persistence.update(query);
			if(icon == null) {
			    return true;
            }
			if(!updateCategoryIcon(catId, userId, icon)) {
			    return false;
            }
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
		
	}
	
	public static boolean updateCategoryIcon(Long catId, Long userId, String icon)
	{
		String iconEntry = null;
		try
		{
		    Criteria cri = new Criteria(new Column("Ptrx_UDFAccountIconDetails","UDFACCOUNTID"), catId, QueryConstants.EQUAL);
			cri = cri.and(new Column("Ptrx_UDFAccountIconDetails","USERID"), userId, QueryConstants.EQUAL);
	       	DataObject dobj = PersistenceHandler.getObjects("Ptrx_UDFAccountIconDetails",cri);
	        if(dobj.containsTable("Ptrx_UDFAccountIconDetails"))
	        {
	        	// Only the first matching row is updated, and its previous ICON is kept so the old
	        	// file can be removed afterwards.
	        	Row row = dobj.getFirstRow("Ptrx_UDFAccountIconDetails");
	        	iconEntry = (String)row.get("ICON");
	        	row.set("ICON", icon);
	        	dobj.updateRow(row);
	        }
	        else
	        {
	        	Row row = new Row("Ptrx_UDFAccountIconDetails");
	        	row.set("UDFACCOUNTID", catId);
        		row.set("USERID", userId);
        		row.set("ICON", icon);
        		dobj.addRow(row);
	        }
	        PersistenceHandler.persistence.update(dobj);
		}
		catch(Exception e)
		{
			return false;
		}
		// Runs only after the icon row is saved, so the old file is kept whenever the update
		// fails. On the insert path iconEntry stays null and nothing is deleted.
		deletePersonalCategoryIcon(iconEntry);
		return true;
	}
	
	public static void deletePersonalCategoryIcon(String iconEntry)
	{
		try{
			if(iconEntry != null){
                String home = System.getProperty("server.dir") + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory()
                        + File.separator + "themes" + File.separator + "passtrix" +
                        File.separator + "imports" + File.separator + "personal";
                
				// Strips everything up to and including "/personal/" (10 characters), so
				// "/themes/x/personal/a.png" resolves to "a.png" under home. If the marker is
				// absent, indexOf gives -1 and the name is taken from index 9 onward.
				File file = new File(home + File.separator + iconEntry.substring(iconEntry.indexOf("/personal/")  + 10));
				
				if(file.exists()) {
					// The file is deleted only when it resolves inside the personal icons
					// directory. Otherwise the attempt is audited under the current user and host
					// and thrown, and the catch below logs it.
					if(!PMPCodeViolationCheck.isFileAccessAllowed(home, file.getPath(), false))
					{
						String userName= AuthUtil.getUserCredential().getLoginName();
						String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
						PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting Personal Category Icon "+file.getPath());
						throw new Exception("Tried to access unauthorized files while deleting Personal Category Icon "+file.getPath());
					}
					file.delete();
				}
			}
		}catch(Exception ex){
			log.log(Level.INFO,"Exception occured in PMPUtils.deletePersonalCategoryIcon : "+ex.getMessage());
			log.log(Level.FINEST,"Exception occured in PMPUtils.deletePersonalCategoryIcon : "+ex.getMessage(),ex);
		}
	}
	
	/**
	 * Resolves the same directory and name rule as deletePersonalCategoryIcon. A null entry or any
	 * exception gives false.
	 */
	public static boolean isCategoryIconExists(String iconEntry)
	{
		boolean result = false;
		try{
			if(iconEntry == null){
				return result;
			}
			
			String home = System.getProperty("server.dir");
			File file = new File(home + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory()
                    + File.separator + "themes" + File.separator + "passtrix" +
                    File.separator + "imports" + File.separator + "personal" + File.separator + iconEntry.substring(iconEntry.indexOf("/personal/")+10));

			if(!file.exists()){
				return result; 
			}
			return true;
		}catch(Exception ex){
			log.log(Level.INFO,"Exception occured in PMPUtils.isCategoryIconExists : "+ex.getMessage());
			log.log(Level.FINEST,"Exception occured in PMPUtils.isCategoryIconExists : "+ex.getMessage(),ex);
		}
		return result;
	}

	public static void setConfigEnabled(String settingType, boolean value) throws Exception{
		String enabled = "";
		if(value){
			enabled = "true";
		}else{
			enabled = "false";
		}
		// Per-org keys get the org id appended while no MSP org is in the thread, e.g.
		// "PERSONALTAB" with org 5 becomes "PERSONALTAB_5".
		List confKeysList =  Arrays.asList(MSPConstants.mspConfKeys);
		if(MSPUtil.isMSPEnabled && confKeysList.contains(settingType) && !MSPUtil.isMSPOrgInThread()){
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			settingType = settingType + "_" + orgId;
		}
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, settingType, QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit); 
		// A missing row for the resolved key is not handled here, so the caller sees the
		// exception.
		Row row = dataObj.getRow("Ptrx_Configuration", crit);
		row.set("CONFVALUE", enabled);
		dataObj.updateRow(row);
		BeanHelper.getPersistenceBean().update(dataObj);
	}
	
	public static void generalSetting( String settingType, String status) throws Exception{
		generalSetting(settingType, status, null);
	}
	
	/**
	 * Writes the value first, then builds the audit text and runs side effects for specific keys.
	 * Every exception is swallowed and logged only at FINEST, so callers cannot tell whether it
	 * worked.
	 */
	public static void generalSetting( String settingType, String status,String msg) throws Exception{
		try{
			List confKeysList = Arrays.asList(MSPConstants.mspConfKeys);
			if(MSPUtil.isMSPEnabled && confKeysList.contains(settingType) && !MSPUtil.isMSPOrgInThread() ){
				String orgId = MSPUtil.getOrgIdFromThreadLocal();
				settingType = settingType + "_" + orgId;
			}
			String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			String loginUser =  AuthUtil.getUserCredential().getLoginName();
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
			Column column = new Column("Ptrx_Configuration", "CONFKEY");
			Criteria crit = new Criteria(column, settingType, QueryConstants.EQUAL);
			query.setCriteria(crit);
			query.setUpdateColumn("CONFVALUE", status);
			PersistenceHandler.persistence.update(query);

			String stat = null;
			String message = null;
			if("true".equals(status)){
				stat = I18NUtil.getMsg("java.PMPUtils.enabled");
			}else{
				stat = I18NUtil.getMsg("java.PMPUtils.disabled");
			}
			Column mcolumn = new Column("Ptrx_Configuration", "CONFKEY");
			Criteria mcrit = new Criteria(mcolumn, settingType, QueryConstants.EQUAL);
			DataObject mdataObj = PersistenceHandler.getObjects("Ptrx_Configuration", mcrit); 
			message = (String)mdataObj.getValue("Ptrx_Configuration", "CONFMESSAGE", (Criteria) null );
			// A caller-supplied msg replaces CONFMESSAGE. The enabled or disabled word is still
			// appended unless a key-specific branch below replaces the whole text.
			if(msg == null){
				msg = message;
			}
			msg = msg+" "+stat;
			if(settingType.equals("DISABLESSHCHAT")){
				if(status.equals("true")){
					msg=I18NUtil.getMsg("java.PMPUtils.SSH_and_Telnet_chat_is_disabled");
				}
				else{	
					msg=I18NUtil.getMsg("java.PMPUtils.SSH_and_Telnet_chat_is_enabled");
				} 	
			}
			if(settingType.equals("PICKINDIVIDUALLY")){
				if(status.equals("pick")){
					msg=I18NUtil.getMsg("java.PMPUtils.generalSettings_Pick_Individual");
				}
				else if(status.equals("criteria")){
					msg=I18NUtil.getMsg("java.PMPUtils.generalSettings_Criteria_Group");
				}else{
					msg=I18NUtil.getMsg("java.PMPUtils.generalSettings_Both_Grouptype");
				}	
			}
			if(settingType.equals("ENABLEDISCOVERYINCLIENTORG")){
				DiscoveryUtils.disableDiscoveryInClientOrg();
			}
			if(settingType.equals("DEFAULTUSERLANGUAGE")){
				String language = I18NUtil.langLanguageCodeMap.get(status);
				msg=I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.generalSettings_default_user_language_changed",new String[]{language});
			}
			if(settingType.equals("ENFORCEPERSONALENCRYPTIONKEYPOLICY") && !status.equals("0")){
				msg=I18NUtil.getMsg("java.generalSetting.passsphrasePolicyChanged",new String[]{status});
			}
			if(settingType.equals("ISLOCALAUTH_DISABLED_ADLDAPUSERS") && status.equals("false")){
				msg=I18NUtil.getMsg("pmp.config.Local_Auth_All_Users")+stat;
			}
			if(settingType != null && "DEFAULT_PASSWORD_ACCESS_OPTION".equals(settingType)){
				String defaultAccessOption = "1".equals(status)?I18NUtil.getMsg("jsp.resources.PasswordRequest.Request_now"):I18NUtil.getMsg("jsp.resources.PasswordRequest.Request_later");
				msg = I18NUtil.getMsg("jsp.admin.GeneralSetting.Default_Password_Access_Option.audit",new String[]{defaultAccessOption});
			}
			if("HIDE_CHATBOX".equals(settingType)){
				if("true".equals(status)){
					msg = I18NUtil.getMsg("jsp.generalsettings.hidechatboxmessage");
				}else{
					msg = I18NUtil.getMsg("jsp.generalsettings.showchatboxmessage");
				}
			}
			// Changes to these three export keys are never written to the audit trail here.
			if(!"EXPORTPASSWORD".equals(settingType) && !"ENCRYPT_EXPORTS".equals(settingType) && !"ALLOW_USER_PASSWORD_TO_EXPORTS".equals(settingType))
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser, ipAddress,AuditConstants.generalsettingchanged,  msg);
			// Feature roles are added or removed only after the audit, based on whether status is
			// exactly "true".
			if(settingType.equals("SSH_ENABLED")){
				RoleUtil.importDeportFeatureRolesForRoles(Roles.SSH_KEY_CONTROLLABLE_FEATURE_ROLES, status.equals("true"));
			}
			if(settingType.equals("SSL_ENABLED")){
				RoleUtil.importDeportFeatureRolesForRoles(Roles.SSL_CERTIFICATE_CONTROLLABLE_FEATURE_ROLES, status.equals("true"));
			}
			if(settingType.equals("PERSONALTAB")){
				RoleUtil.importDeportFeatureRolesForRoles(new String[]{Roles.FeatureRole.get("Personal").roleName}, status.equals("true"));
			}
			// Joins AaaRole.ROLE_ID to AaaImpliedRole.IMPLIEDROLE_ID, so this removes the links
			// under role id 2 that imply the role named "Support".
			if(settingType.equals("SUPPORTLINK") && status.equals("false")){
				Table baseTable = new Table("AaaRole");
				SelectQuery query1 = new SelectQueryImpl(baseTable);

				Column col = new Column("AaaRole", "*");
				query1.addSelectColumn(col);

				String[] roleId = new String[] {"ROLE_ID"};
				String[] impliedroleId = new String[] {"IMPLIEDROLE_ID"};
				Column col1 = new Column("AaaImpliedRole", "*");
				query1.addSelectColumn(col1);
				query1.addJoin(new Join("AaaRole", "AaaImpliedRole", roleId, impliedroleId, 2));
				Column col2 = new Column("AaaRole", "NAME");
				Column col3 = new Column("AaaImpliedRole", "ROLE_ID");
				Criteria crit1 = new Criteria(col2, "Support", QueryConstants.EQUAL);
				crit1 = crit1.and(new Criteria(col3, "2", QueryConstants.EQUAL));
				query1.setCriteria(crit1);
				DataObject dataObj = PersistenceHandler.persistence.get(query1);
				if(dataObj.containsTable("AaaImpliedRole")){
					dataObj.deleteRows("AaaImpliedRole", (Criteria) null);
				}
				PersistenceHandler.update(dataObj);
				// The role cache is cleared after either branch so the change in implied roles
				// takes effect.
				clearCacheRepository();
			}else if(settingType.equals("SUPPORTLINK") && status.equals("true")){
				// Stays 0 if the lookup returns null.
				long roleID=0;
				Criteria cr=new Criteria(new Column("AaaRole","NAME"),"Support",QueryConstants.EQUAL);
				DataObject dobj=PersistenceHandler.getObjects("AaaRole",cr);
				if(dobj != null){
					Row row = dobj.getRow("AaaRole");
					roleID = ((Long)row.get("ROLE_ID")).longValue();
				}
				DataObject d=PersistenceHandler.getNewDO();
				Row row4=new Row("AaaImpliedRole");
				row4.set("ROLE_ID",new Long(2));
				row4.set("IMPLIEDROLE_ID",new Long(roleID));
				d.addRow(row4);
				PersistenceHandler.update(d);
				clearCacheRepository();
			}
		}catch(Exception e){
			log.log(Level.FINEST, e.getMessage(), e);
		}
	}

	public static boolean isSettingEnabled(String settingType) throws Exception {
		return isSettingEnabled(settingType, null);
	}

	/**
	 * Defaults to enabled. Only a stored value of exactly "false" disables, and a missing row
	 * counts as enabled. Org 1 uses the plain key; other orgs use "KEY_<orgId>".
	 */
	public static boolean isSettingEnabled(String settingType, Long orgId) throws Exception {
		String key = null;
		boolean isSettingEnabled = true;
		List<String> confKeysList =  Arrays.asList(MSPConstants.mspConfKeys);
		if(MSPUtil.isMSPEnabled && confKeysList.contains(settingType)){
			if(orgId == null)
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			if(orgId.longValue() != 1L){
				settingType = settingType + "_" + orgId;
			}
		}
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, settingType, QueryConstants.EQUAL);
		// Reads through the cached persistence, unlike the timeout getters below.
		DataObject dataObj = BeanHelper.cachedPersistence.get("Ptrx_Configuration", crit); 
		key = (String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
		if(key != null && key.equals("false"))
			isSettingEnabled = false;

		return isSettingEnabled;
	}

	/**
	 * A null id or no properties row gives false.
	 */
	public static boolean getAccountStat(String accountId) throws Exception{
		boolean stat = false;
		if(accountId != null){
			Criteria crit = new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"),
					accountId,QueryConstants.EQUAL);
			DataObject data = PersistenceHandler.getObjects("Ptrx_AccountProperties",crit);
			if(data.containsTable("Ptrx_AccountProperties")){
				stat = (Boolean)data.getFirstValue("Ptrx_AccountProperties","ISRESETALLOWED");
			}
		}
		return stat;
	}

	/**
	 * The value must parse as an int, or NumberFormatException propagates. Per-org keys follow the
	 * same org-1 rule as isSettingEnabled.
	 */
	public static int getSessionTimeOut() throws Exception {
		int timeOut = 0;
		String settingType = "SESSION_TIME_OUT";
		
		if(MSPUtil.isMSPEnabled){
			Long orgId = null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
		
			if(orgId.longValue() != 1L){
				settingType = settingType + "_" + orgId;
			}
		}
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, settingType, QueryConstants.EQUAL);
		DataObject dataObj = BeanHelper.cachedPersistence.get("Ptrx_Configuration", crit); 
		timeOut = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null ));
		return timeOut;
	}
	
	public static int getServiceAccountRestartTimeOut() throws Exception {
		// The 180 is always overwritten by the stored value. A missing or non-numeric value throws
		// instead of falling back.
		int timeOut = 180;
		String settingType = "SA_RESTART_TIMEOUT";
		
		if(MSPUtil.isMSPEnabled){
			Long orgId = null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
		
			if(orgId.longValue() != 1L){
				settingType = settingType + "_" + orgId;
			}
		}
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, settingType, QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		// The stored value is divided by 1000 with integer truncation, e.g. "180000" gives 180 and
		// "1999" gives 1.
		timeOut = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null ))/1000;
		return timeOut;
	}
	
	public static int getScriptTimeOut() throws Exception {
		// The 180 is overwritten by the stored value, which is returned unscaled.
		int timeOut = 180;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "WMI_SCRIPT_TIMEOUT", QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		timeOut = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null ));
		return timeOut;
	}
	
	public static int getServiceAccountReporttTimeOut() throws Exception {
		int timeOut = 180;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SA_REPORT_TIMEOUT", QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		timeOut = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null ));
		return timeOut;
	}
	
	public static void updateAccountStatus(Long accountId, String reason) throws Exception{
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Account");
		Criteria cri = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), accountId, QueryConstants.EQUAL);
		// Only the exact string "SUCCESS" marks the account compliant. Null or any other reason
		// marks it non-compliant and stores that reason as given.
		if(reason != null && reason.equals("SUCCESS")) {
			query.setUpdateColumn("COMPLIANTSTATUS", "Compliant");
			query.setUpdateColumn("COMPLIANTICON", "/themes/passtrix/images/applicable.png");
			query.setUpdateColumn("COMPLIANTREASON", "-");
		}
		else {
			query.setUpdateColumn("COMPLIANTSTATUS", "Non-Compliant");
			query.setUpdateColumn("COMPLIANTICON", "/themes/passtrix/images/not_applicable.gif");
			query.setUpdateColumn("COMPLIANTREASON", reason);
		}
		query.setCriteria(cri);
		PersistenceHandler.persistence.update(query);
	}
	
	/**
	 * Same as the "SUCCESS" case of the overload above.
	 */
	public static void updateAccountStatus(Long accountId) throws Exception{
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Account");
		Criteria cri = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), accountId, QueryConstants.EQUAL);
		query.setUpdateColumn("COMPLIANTSTATUS", "Compliant");
		query.setUpdateColumn("COMPLIANTICON", "/themes/passtrix/images/applicable.png");
		query.setUpdateColumn("COMPLIANTREASON", "-");
		query.setCriteria(cri);
		PersistenceHandler.persistence.update(query);
	}

	/**
	 * Always marks the account Non-Compliant whatever the reason; nothing changes if no account
	 * has this id.
	 */
	public static void updateCompliantStatus(Long accountId, String reason) throws Exception {
        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Account");
        Criteria cri = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), accountId, 0);
        query.setUpdateColumn("COMPLIANTSTATUS","Non-Compliant");
        query.setUpdateColumn("COMPLIANTICON","/themes/passtrix/images/not_applicable.gif");
        query.setUpdateColumn("COMPLIANTREASON",reason);
        
        query.setCriteria(cri);
        PersistenceHandler.persistence.update(query);
	}
	
	public static boolean isUserGroupOption(String groupName, String userOptionType) throws Exception {
		return isUserGroupOption(groupName, userOptionType, false);
	}
 
    /**
     * Missing option rows count as enabled: only a stored CONFVALUE of exactly "false" turns the
     * option off. When the global setting is off, the result is false unless skipGlobalConf is
     * true.
     */
    public static boolean isUserGroupOption(String groupName, String userOptionType, boolean skipGlobalConf) throws Exception{
		boolean isSettingEnabled  = isSettingEnabled(userOptionType);
        boolean isOptionEnabled = true;
        
		if (skipGlobalConf || isSettingEnabled){
			String key  = null;
			long groupID = PersistenceHandler.getUserGroupId(groupName);
			Column column = new Column("Ptrx_UserGroupOption","CONFKEY");
			Criteria crit = new Criteria(column,userOptionType,2);
			crit = crit.and (new Criteria(new Column("Ptrx_UserGroupOption","USERGROUPID"),groupID,0));
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserGroupOption",crit);
			// Reads the first matching row's value; null when the group has no row for this key.
			key = (String)dataObj.getValue("Ptrx_UserGroupOption","CONFVALUE",(Criteria) null);
			
			if(key != null && key.equals("false")) {
				isOptionEnabled = false;
				}
		}
		else {
		    isOptionEnabled  = false;
		    }
	    
		return isOptionEnabled ;
		}

	public static void UserGroupSetting(String settingType, String status, Long groupID, String groupName, String message) throws Exception{
		try{
		    boolean isSettingEnabled  = isSettingEnabled(settingType); //returns the configured setting option
			// Read before the upsert below so the audit check can compare the old value with the
			// new status. groupName and groupID must name the same group, since the read goes by
			// name and the write by ID.
			boolean isOptionEnabled = isUserGroupOption(groupName, settingType);

			String loginUser="System";
			String ipAddress = "localhost";
			if(AuthUtil.getUserCredential() != null)
			{
				loginUser = AuthUtil.getUserCredential().getLoginName(); //No I18N
				ipAddress= ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			}
        	Column column = new Column("Ptrx_UserGroupOption","CONFKEY");
			Column column2 = new Column("Ptrx_UserGroupOption","USERGROUPID");
			Criteria crit1 = new Criteria(column,settingType,0);
			crit1 = crit1.and (new Criteria(column2, groupID,0));
			DataObject obj = PersistenceHandler.getObjects("Ptrx_UserGroupOption", crit1);
			// Upsert: updates the existing key row for this group, otherwise inserts one.
			if (obj.containsTable("Ptrx_UserGroupOption")){
			       
			        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_UserGroupOption");
					Criteria crit = new Criteria(column,settingType,0);
			        crit = crit.and (new Criteria(column2, groupID,0)); 
					query.setCriteria(crit);
					query.setUpdateColumn("CONFVALUE",status);
					
				    PersistenceHandler.persistence.update(query);
				    }
			else {
			       DataObject dobj = PersistenceHandler.getNewDO();
			        Row userRow = new Row("Ptrx_UserGroupOption");
    			    userRow.set("USERGROUPID",groupID);
    			    userRow.set("CONFKEY",settingType);
    			    userRow.set("CONFVALUE",status);
     				dobj.addRow(userRow);
    				PersistenceHandler.persistence.update(dobj);
                    }
				String stat = null;
			 
				// For CRITERIAADMIN the stored value reads the other way round: "false" is
				// reported as enabled. A null status is reported as disabled for every key.
				if (!settingType.equals("CRITERIAADMIN")){ 
					if("true".equals(status)){
						stat=I18NUtil.getMsg("java.PMPUtils.enabled");
						}
					else{
						stat=I18NUtil.getMsg("java.PMPUtils.disabled");
						}
					}
				else{
					if("false".equals(status)){
						stat=I18NUtil.getMsg("java.PMPUtils.enabled");
						}
					else {
						stat=I18NUtil.getMsg("java.PMPUtils.disabled");
						}
					}
message = message+" " ; message+=I18NUtil.getMsg("java.PMPUtils.for_group");message+=" "; message+= groupName ; message+= " "; message+= stat;

					
				// Audits only when the stored value really changes and the global setting is on.
				// isOptionEnabled was read before the write above, so it holds the old state; a
				// null status is never audited.
				if(status != null && !status.equals(Boolean.valueOf(isOptionEnabled).toString()) && isSettingEnabled) {
       	    	   	    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser,ipAddress,AuditConstants.usergroupsettingChanged,message);//No I18N 
       	    }
			
		}
        catch (Exception e){
        	 log.log(Level.FINEST,e.getMessage(),e);
		}
		 
	}

	/**
	 * Returns false if the global setting is off. Otherwise returns false if any group the user
	 * belongs to stores "false" for this key, and true when no such row exists. Results come
	 * through cachedPersistence.
	 */
	public static boolean isUserOptionEnabled(Long userId, String userOptionType) throws Exception{
		boolean isSettingEnabled  = isSettingEnabled(userOptionType);
        boolean isOptionEnabled = true;
        
		if (isSettingEnabled){

		    Table baseTable = new Table("Ptrx_UserGroupMembers");
		    SelectQuery query = new SelectQueryImpl(baseTable);
	        
		    String[] JoinCol1 = {"USERGROUPID"};
		    String[] JoinCol2 = {"USERGROUPID"};
	        
		    Column confColumn = new Column("Ptrx_UserGroupOption","*");
		    query.addSelectColumn(confColumn);
	        
		    Join optionJoin = new Join("Ptrx_UserGroupMembers", "Ptrx_UserGroupOption", JoinCol1, JoinCol2, 2);
		    query.addJoin(optionJoin);	

		    Column col = new Column("Ptrx_UserGroupMembers","USERID");
			Column col2 = new Column("Ptrx_UserGroupOption","CONFVALUE");
			Column col3 = new Column("Ptrx_UserGroupOption","CONFKEY");
	        
			Criteria crit = new Criteria(col,userId,0);
			crit = crit.and(new Criteria(col2,"false", 0));
			crit = crit.and(new Criteria(col3, userOptionType, 0));   		 

                // In MSP mode only groups inside the current org's id range are considered.
                if(MSPUtil.isMSPEnabled){
                    Column col4 = new Column("Ptrx_UserGroupMembers","USERGROUPID");//NO i18N
                    Long[] idRange = MSPUtil.getOrgIdRange();
                    crit = crit.and(new Criteria(col4,idRange,14));//NO i18N
                }

			query.setCriteria(crit);
			DataObject dob = BeanHelper.cachedPersistence.get(query);
			if (dob.containsTable("Ptrx_UserGroupOption")){
 				isOptionEnabled = false;
				}
		    }
		else {
		    isOptionEnabled  = false;
		    }
	    
		return isOptionEnabled ;
		}
	
    /**
     * Same rule as the Long overload; the user id is resolved from the name first.
     */
    public static boolean isUserOptionEnabled(String userName, String userOptionType) throws Exception{
            boolean isSettingEnabled  = isSettingEnabled(userOptionType);
            boolean isOptionEnabled = true;
            
            if (isSettingEnabled){
                long userId = PersistenceHandler.getUserId(userName);

                Table baseTable = new Table("Ptrx_UserGroupMembers");
                SelectQuery query = new SelectQueryImpl(baseTable);
                
                String[] JoinCol1 = {"USERGROUPID"};
                String[] JoinCol2 = {"USERGROUPID"};
                
                Column confColumn = new Column("Ptrx_UserGroupOption","*");
                query.addSelectColumn(confColumn);
                
                Join optionJoin = new Join("Ptrx_UserGroupMembers", "Ptrx_UserGroupOption", JoinCol1, JoinCol2, 2);
                query.addJoin(optionJoin);	

                Column col = new Column("Ptrx_UserGroupMembers","USERID");
                Column col2 = new Column("Ptrx_UserGroupOption","CONFVALUE");
                Column col3 = new Column("Ptrx_UserGroupOption","CONFKEY");
                
                Criteria crit = new Criteria(col,userId,0);
                crit = crit.and(new Criteria(col2,"false", 0));
                crit = crit.and(new Criteria(col3, userOptionType, 0));          

                if(MSPUtil.isMSPEnabled){
                    Column col4 = new Column("Ptrx_UserGroupMembers","USERGROUPID");//NO i18N
                    Long[] idRange = MSPUtil.getOrgIdRange();
                    crit = crit.and(new Criteria(col4,idRange,14));//NO i18N
                }

                query.setCriteria(crit);
                DataObject dob = BeanHelper.cachedPersistence.get(query);
                if (dob.containsTable("Ptrx_UserGroupOption")){
                    isOptionEnabled = false;
                    }
                }
            else {
                isOptionEnabled  = false;
                }
            
            return isOptionEnabled ;
            }
    
    
    /**
     * Unlike isUserOptionEnabled, one group saying "false" is not enough here. The query is run
     * uncached.
     */
    public static boolean isUserHelpDeskOptionEnabled(Long userId, String userOptionType) throws Exception {
        boolean isSettingEnabled  = isSettingEnabled(userOptionType);
        boolean isOptionEnabled = true;
        
        if (isSettingEnabled){
            // Counts all of the user's groups. The option is off only when every one of them
            // stores "false" for this key. For example, with 3 groups and 2 "false" rows the
            // option stays on; with 3 rows it is off.
            ArrayList al =  getUserGroupId(userId);
            int userGroupCount = al.size();

            Table baseTable = new Table("Ptrx_UserGroupMembers");
            SelectQuery query = new SelectQueryImpl(baseTable);
            
            String[] JoinCol1 = {"USERGROUPID"};
            String[] JoinCol2 = {"USERGROUPID"};
            
            Column confColumn = new Column("Ptrx_UserGroupOption","*");
            query.addSelectColumn(confColumn);
            
            Join optionJoin = new Join("Ptrx_UserGroupMembers", "Ptrx_UserGroupOption", JoinCol1, JoinCol2, 2);
            query.addJoin(optionJoin);

            Column col = new Column("Ptrx_UserGroupMembers","USERID");
            Column col2 = new Column("Ptrx_UserGroupOption","CONFVALUE");
            Column col3 = new Column("Ptrx_UserGroupOption","CONFKEY");
            
            Criteria crit = new Criteria(col,userId,0);
            crit = crit.and(new Criteria(col2,"false", 0));
            crit = crit.and(new Criteria(col3, userOptionType, 0)); 

            if(MSPUtil.isMSPEnabled){
                 Column col4 = new Column("Ptrx_UserGroupMembers","USERGROUPID");//NO i18N                   
                 Long[] idRange = MSPUtil.getOrgIdRange();
                 crit = crit.and(new Criteria(col4,idRange,14));//NO i18N
            }
               
            query.setCriteria(crit);
            DataObject dob = PersistenceHandler.persistence.get(query);
            if (dob.containsTable("Ptrx_UserGroupOption")){
                // A size of -1 is skipped, so the option then stays enabled.
                int size = dob.size("Ptrx_UserGroupOption");
                if (size != -1){
                    if ( size == userGroupCount){
                        isOptionEnabled = false;
                        }
                    }
               }
            }
        else {
            isOptionEnabled  = false;
            }
        
        return isOptionEnabled ;
    }

    public static boolean isUserHelpDeskOptionEnabled(String userName, String userOptionType) throws Exception {
        boolean isSettingEnabled  = isSettingEnabled(userOptionType);
        boolean isOptionEnabled = true;
        
        if (isSettingEnabled){
            long userId = PersistenceHandler.getUserId(userName);
            ArrayList al =  getUserGroupId(userId);
            int userGroupCount = al.size();

            Table baseTable = new Table("Ptrx_UserGroupMembers");
            SelectQuery query = new SelectQueryImpl(baseTable);
            
            String[] JoinCol1 = {"USERGROUPID"};
            String[] JoinCol2 = {"USERGROUPID"};
            
            Column confColumn = new Column("Ptrx_UserGroupOption","*");
            query.addSelectColumn(confColumn);
            
            Join optionJoin = new Join("Ptrx_UserGroupMembers", "Ptrx_UserGroupOption", JoinCol1, JoinCol2, 2);
            query.addJoin(optionJoin);

            Column col = new Column("Ptrx_UserGroupMembers","USERID");
            Column col2 = new Column("Ptrx_UserGroupOption","CONFVALUE");
            Column col3 = new Column("Ptrx_UserGroupOption","CONFKEY");
            
            Criteria crit = new Criteria(col,userId,0);
            crit = crit.and(new Criteria(col2,"false", 0));
            crit = crit.and(new Criteria(col3, userOptionType, 0));           

            query.setCriteria(crit);
            // Uncached read, as in the Long overload.
            DataObject dob = PersistenceHandler.persistence.get(query);
            if (dob.containsTable("Ptrx_UserGroupOption")){
                int size = dob.size("Ptrx_UserGroupOption");
                if (size != -1){
                    if ( size == userGroupCount){
                        isOptionEnabled = false;
                        }
                    }
               }
            }
        else {
            isOptionEnabled  = false;
            }
        
        return isOptionEnabled ;
    }

    
    /**
     * The query is based on Ptrx_Account rows joined to system members of this OS. The long row
     * count is narrowed to int.
     */
    public static int getResourceCount(Long osId) throws Exception{
	        Table baseTable = new Table("Ptrx_Account");
	        SelectQuery query = new SelectQueryImpl(baseTable);
	        
	        String[] confJoinCol1 = {"RESOURCEID"};
	        String[] confJoinCol2 = {"RESOURCEID"};
	        
	        Column confColumn = new Column("Ptrx_Account","*");
	        query.addSelectColumn(confColumn);
	        query.addSelectColumn(new Column("Ptrx_ResourceSystemMembers","*"));
	        
	        Join resourceConfJoin = new Join("Ptrx_Account", "Ptrx_ResourceSystemMembers", confJoinCol1, confJoinCol2, 2);
	        query.addJoin(resourceConfJoin);
	        
	        Column col = new Column("Ptrx_ResourceSystemMembers","OSID");
	  
	        Criteria crit = new Criteria(col,osId,0);
	
	        query.setCriteria(crit);
	        return (int) PersistenceUtil.getRowCount(query);

	}  

    /**
     * Same join as getResourceCount, limited to accounts marked "Non-Compliant", the value
     * updateCompliantStatus writes.
     */
    public static int getNonCompliantCount(Long osId) throws Exception{
        Table baseTable = new Table("Ptrx_Account");
        SelectQuery query = new SelectQueryImpl(baseTable);
        
        String[] confJoinCol1 = {"RESOURCEID"};
        String[] confJoinCol2 = {"RESOURCEID"};
        
        Column confColumn = new Column("Ptrx_Account","*");
        query.addSelectColumn(confColumn);
        query.addSelectColumn(new Column("Ptrx_ResourceSystemMembers","*"));
        
        Join resourceConfJoin = new Join("Ptrx_Account", "Ptrx_ResourceSystemMembers", confJoinCol1, confJoinCol2, 2);
        query.addJoin(resourceConfJoin);
        
        Column col = new Column("Ptrx_ResourceSystemMembers","OSID");
  
        Criteria crit = new Criteria(col,osId,0);

        Column col1 = new Column("Ptrx_Account","COMPLIANTSTATUS");
        crit = crit.and((new Criteria(col1,"Non-Compliant",0)));
        
        query.setCriteria(crit);
        return (int) PersistenceUtil.getRowCount(query);

}
    /**
     * Returns an empty list when no resources exist and null on any error, so callers must check
     * for both.
     */
    public static ArrayList getResourceIds(){
    	try{
        	DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_Resource",null); //No I18N
            Iterator it = resourceDO.getRows("Ptrx_Resource");
        	ArrayList al = new ArrayList();
            while(it.hasNext()){
                Row rw = (Row)it.next();
            	Long id = (Long)rw.get("RESOURCEID");
            	al.add(id);
            }
        	return al;
    	}
    	catch(Exception e){
    		return null;
    	}
    }
    /**
     * Returns null when no account matches; if several rows come back, the last one's status wins.
     */
    public static String getAccountStatus(Long accountId) throws Exception{
    	DataObject accDO = PersistenceHandler.getObjects("Ptrx_Account","ACCOUNTID",accountId);//No I18N
        Iterator it = accDO.getRows("Ptrx_Account");//No I18N
        String status = null;
        while(it.hasNext()){
            Row rw = (Row)it.next();
            status = (String)rw.get("COMPLIANTSTATUS");//No I18N
        }
        return status;
    }
    /**
     * Index 1 of the pair is the resource id; getAccountId uses index 0.
     */
    public static Long getResourceId(String resourceName, String accountName) throws Exception {
        Long[] ids = getResourceAndAccountId(resourceName, accountName);
        if( ids != null ) {
            return ids[1];
        }
        return null;
    }

    public static Long getAccountId(String resourceName, String accountName) throws Exception {
        Long[] ids = getResourceAndAccountId(resourceName, accountName);
        if( ids != null ) {
            return ids[0];
        }
        return null;
    }

    /**
     * Returns {accountId, resourceId} from the first matching row, or null when no account of that
     * login name exists on the named resource.
     */
    public static Long[] getResourceAndAccountId(String resourceName, String accountName) throws Exception { //NO I18N
        SelectQuery query = new SelectQueryImpl(new Table("Ptrx_Account"));

        Column column = new Column("Ptrx_Account", "ACCOUNTID");//NO I18N
        query.addSelectColumn(column);

        column = new Column("Ptrx_Account", "RESOURCEID");//NO I18N
        query.addSelectColumn(column);

        Column accountNameCol = new Column("Ptrx_Account", "LOGINNAME");//NO I18N
        query.addSelectColumn(column);

        column = new Column("Ptrx_Resource", "RESOURCEID");//NO I18N
        query.addSelectColumn(column);

        Column resourceNameCol = new Column("Ptrx_Resource", "RESOURCENAME");//NO I18N
        query.addSelectColumn(column);

        Join join = new Join("Ptrx_Account", "Ptrx_Resource",//No I18N
                             new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);//NO I18N
        query.addJoin(join);

        Criteria crit = new Criteria(accountNameCol, accountName, 0);
        crit = crit.and(new Criteria(resourceNameCol, resourceName, 0));
        query.setCriteria(crit);

        DataObject dobj = PersistenceHandler.persistence.get(query);
        if( dobj.containsTable("Ptrx_Account") ) {//NO I18N
             Row rw = dobj.getFirstRow("Ptrx_Account");//No I18N
             return new Long[]{(Long)rw.get("ACCOUNTID"), (Long)rw.get("RESOURCEID")};//No I18N
         }
        return null;
    }

    /**
     * Returns null when no account matches or the reason is unset.
     */
    public static String getAccountReason(Long accountId) throws Exception{
    	DataObject accDO = PersistenceHandler.getObjects("Ptrx_Account","ACCOUNTID",accountId);//No I18N
        Iterator it = accDO.getRows("Ptrx_Account");//No I18N
        String reason = null;
        while(it.hasNext()) {
        	Row rw = (Row)it.next();
            reason = (String)rw.get("COMPLIANTREASON");//No I18N
        }
        return reason;
    }
    /**
     * Same contract as getResourceIds(): empty list for a group with no members, null on any
     * error.
     */
    public static ArrayList getResourceIds(Long groupId){
    	try{
        	DataObject resourceDO = PersistenceHandler.getObjects("Ptrx_ResourceGroupMembers", "GROUPID", groupId); //No I18N
            Iterator it = resourceDO.getRows("Ptrx_ResourceGroupMembers");
        	ArrayList al = new ArrayList();
            while(it.hasNext()){
                Row rw = (Row)it.next();
            	Long id = (Long)rw.get("RESOURCEID");
            	al.add(id);
            }
        	return al;
    	}
    	catch(Exception e){
    		return null;
    	}
    }

    /**
     * Runs four separate updates. If one throws, the earlier ones stay applied. Returns "SUCCESS"
     * or the exception message, which may be null.
     */
    public static String changeGroupOwner(long newUserID,long groupId){
    String resultMsg = "";	
    try{
        UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_ResourceGroup");
        Criteria cri = new Criteria(new Column("Ptrx_ResourceGroup","GROUPID"), groupId, 0); //NO I18N
        query.setUpdateColumn("USERID",newUserID);
        // Resets the group's parent fields to 0 along with the owner change.
        query.setUpdateColumn("PARENT_ID",0);
        query.setUpdateColumn("NO_OF_PARENTS",0);
        query.setCriteria(cri);
        PersistenceHandler.persistence.update(query);  
        
        
        // Moves ownership in the dependent tables keyed by the same GROUPID so they match the new
        // owner.
        UpdateQueryImpl query1 = new UpdateQueryImpl("Ptrx_ResGrpUser");
        Criteria cri1 = new Criteria(new Column("Ptrx_ResGrpUser","GROUPID"), groupId, 0); //NO I18N
        query1.setUpdateColumn("USERID",newUserID);        
        query1.setCriteria(cri1);
        PersistenceHandler.persistence.update(query1);  

        query1 = new UpdateQueryImpl("Ptrx_ResGrpUserGroup");
        cri1 = new Criteria(new Column("Ptrx_ResGrpUserGroup","GROUPID"), groupId, 0); //NO I18N
        query1.setUpdateColumn("USERID",newUserID);        
        query1.setCriteria(cri1);
        PersistenceHandler.persistence.update(query1);  

        query1 = new UpdateQueryImpl("Ptrx_PwdRotSchedule");
        cri1 = new Criteria(new Column("Ptrx_PwdRotSchedule","GROUPID"), groupId, 0); //NO I18N
        query1.setUpdateColumn("USERID",newUserID);        
        query1.setCriteria(cri1);
        PersistenceHandler.persistence.update(query1);  
        resultMsg = "SUCCESS";
    	}
		catch(Exception e){
			 log.log(Level.FINEST,e.getMessage(),e);
			 resultMsg = e.getMessage();
		}
    return resultMsg;
    }

    /**
     * In MSP mode, org-specific keys get the org id appended, so "KEY" with org 5 becomes "KEY_5".
     * Returns "" when no row matches or the value is null; if several rows match, the last one
     * wins.
     */
    public static String getGeneralsettingOption(String settingType) throws Exception{
    	List confKeysList = Arrays.asList(MSPConstants.mspConfKeys);
		if(MSPUtil.isMSPEnabled && confKeysList.contains(settingType) && !MSPUtil.isMSPOrgInThread()){
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			settingType = settingType +"_"+orgId;
		}
		SelectQuery query = new SelectQueryImpl(new Table("Ptrx_Configuration"));// No I18N
    	query.addSelectColumn(new Column("Ptrx_Configuration","*")); //No I18N
    	Column col = new Column("Ptrx_Configuration","CONFKEY"); //No I18N
    	Criteria crit = new Criteria(col,settingType,0); 
    	query.setCriteria(crit);
    	String option = "";
    	DataObject resourceDO = PersistenceHandler.persistence.get(query);
    	Iterator it = resourceDO.getRows("Ptrx_Configuration");//No I18N
    	while(it.hasNext()){
    		Row rw = (Row)it.next();
    		option = (String)rw.get("CONFVALUE");//No I18N
    		if(option == null){
    			option = "";
    		}
    	}
    	return option;
    }
    
    public static String getSlaveHost() {
        try {
        String selectQuery = null;
        QueryUtil quObj = new QueryUtil();
        ResultSet dataSet = null;
        String user = "";
        String access = null;
        selectQuery = "show processlist";
        try {
            dataSet = quObj.executeQuery(selectQuery);
            while (dataSet.next()) {
                user = String.valueOf(dataSet.getString(2));
                if (user != null && user.equals("repl")) {
                    access = String.valueOf(dataSet.getString(3));
                    String[] mes = access.split(":");
                    access = mes[0];
                }
            }
        } 
        catch (Exception exc) {
            log.log(Level.FINEST, exc.getMessage(), exc);
        } finally {
            quObj.safeClose(dataSet);
        }
        return access;
        }
        catch(Exception e){
           return null; 
        }
    }

    
    public static ArrayList getSharedCriteriaGroupId(Long accountId){
       try{
            ArrayList groupId = getCriteriaGroupID();
            ArrayList al = new ArrayList();
            for(int i=0;i<groupId.size();i++){
                if(ResourceUtils.isCritGroupShared(accountId,(Long)groupId.get(i))){
                    al.add(groupId.get(i));
                }
            }
            return al;
       }
       catch(Exception e){
           return null;
       }
    }

    public static ArrayList getSharedCriteriaGroupIdForRes(Long resId){
       try{
            ArrayList groupId = getCriteriaGroupID();
            ArrayList al = new ArrayList();
            for(int i=0;i<groupId.size();i++){
                if(ResourceUtils.isCritGroupShared(null,(Long)groupId.get(i),resId)){
                    al.add(groupId.get(i));
                }
            }
            return al;
       }
       catch(Exception e){
           return null;
       }
    }
    
     public static boolean isCriteriaGroupShared(Long accountId,Long grpId){
       try{
                boolean isShared=false;
                Table baseTable = new Table("Ptrx_CriteriaGroup");
                SelectQuery query = new SelectQueryImpl(baseTable);
                String[] confJoinCol1 = {"GROUPID"};
                String[] confJoinCol2 = {"GROUPID"};
                Column confColumn = new Column("Ptrx_CriteriaGroup","*");
                query.addSelectColumn(confColumn);
                query.addSelectColumn(new Column("Ptrx_CriteriaGroupLogic","*"));
                Join resourceConfJoin = new Join("Ptrx_CriteriaGroup", "Ptrx_CriteriaGroupLogic", confJoinCol1,
                            confJoinCol2, 2);
                query.addJoin(resourceConfJoin);
                Column col = new Column("Ptrx_CriteriaGroup","GROUPID");
                Criteria crit = new Criteria(col, grpId, 0);
                query.setCriteria(crit);                
                DataObject dataObj = PersistenceHandler.persistence.get(query);   
                String criteriaQuery="";
                String logic =null;
                Iterator itr1 = dataObj.getRows("Ptrx_CriteriaGroupLogic");
                 while(itr1.hasNext()){            
                    Row row =(Row)itr1.next();
                    logic =(String)row.get("LOGICVALUE");
                 }             
           Iterator itr = dataObj.getRows("Ptrx_CriteriaGroup");
          
           criteriaQuery=PasswordViewHandler.constructCriteriaGroupCriteria(itr,logic);

       String query1 = "select Ptrx_Resource.RESOURCEID AS PTRX_RID FROM Ptrx_Resource LEFT JOIN Ptrx_Account ON Ptrx_Resource.RESOURCEID=Ptrx_Account.RESOURCEID LEFT JOIN Ptrx_ResourceSystemMembers ON Ptrx_Resource.RESOURCEID=Ptrx_ResourceSystemMembers.RESOURCEID LEFT JOIN Ptrx_ResourceSystem ON Ptrx_ResourceSystemMembers.OSID=Ptrx_ResourceSystem.OSID "
                        + " WHERE  Ptrx_Account.ACCOUNTID = " + accountId + " AND (" + criteriaQuery + ")";
        QueryUtil quObj = new QueryUtil();
        ResultSet dataSet = null;

        try {
            dataSet = quObj.executeQuery(query1);
            while (dataSet.next()) {
                isShared=true;
            }
        } catch (Exception exc) {
            log.log(Level.FINEST, exc.getMessage(), exc);
        } finally {
            quObj.safeClose(dataSet);
        }
        return isShared;
       }
       catch(Exception e){
           return false;
       }
    }
    
     public static ArrayList getCriteriaGroupID(){
       try{
            Criteria criteria = null;
            if(MSPUtil.isMSPEnabled){
               Long orgId=null;
               orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
               HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
               Long[] idRange = orgIdRangeMap.get(orgId);
               criteria = new Criteria(new Column("Ptrx_CriteriaGroup", "GROUPID"),idRange, 14);
            }                
            DataObject groupDO=PersistenceHandler.getObjects("Ptrx_CriteriaGroup",criteria);
            Iterator it=groupDO.getRows("Ptrx_CriteriaGroup");          
            ArrayList al = new ArrayList();
            while(it.hasNext()){
                Row rw=(Row)it.next();
                Long id=(Long)rw.get("GROUPID");
                if(!al.contains(id)){
                    al.add(id);
                }
            }
            return al;
       }
       catch(Exception e){
           return null;
       }
    }
     
    public static String getResourcePolicy(Long resourceId) {
        try {
        DataObject resourceDO=PersistenceHandler.getObjects("Ptrx_Resource","RESOURCEID",resourceId);
        Iterator it=resourceDO.getRows("Ptrx_Resource");   
        String policy=null;
        while(it.hasNext()){
            Row rw=(Row)it.next();
            Long Id=(Long)rw.get("PASSWDRULEID");
            policy=getPolicyName(Id);
        }    
       return policy;
       }
       catch(Exception e){
           return null;
       }
    }
    
    public static String getDomainName(Long resourceId) {
        try {
        DataObject resourceDO=PersistenceHandler.getObjects("Ptrx_Resource","RESOURCEID",resourceId);
        Iterator it=resourceDO.getRows("Ptrx_Resource");   
        String domainName=null;
        while(it.hasNext()){
            Row rw=(Row)it.next();
            domainName=(String)rw.get("DOMAINNAME");
        }   
       return domainName;
       }
       catch(Exception e){
           return null;
       }
    }      
    
     public static String getuserSettingOption(String settingType)throws Exception{
            Table baseTable = new Table("Ptrx_UserGroupOption");
            SelectQuery query = new SelectQueryImpl(baseTable);
            Column column = new Column("Ptrx_UserGroupOption","*");
            query.addSelectColumn(column);
            Column col = new Column("Ptrx_UserGroupOption","CONFKEY");
            Criteria crit = new Criteria(col, settingType, 0);
            query.setCriteria(crit);
            String option="";
            DataObject resourceDO=PersistenceHandler.persistence.get(query);
            Iterator it=resourceDO.getRows("Ptrx_UserGroupOption");   
            while(it.hasNext()){
                Row rw=(Row)it.next();
                option=(String)rw.get("CONFVALUE");
            }         
           return option;
    }  
    
     public static String getDNSName(String resource) {
        try {
        DataObject dnsDO=PersistenceHandler.getObjects("Ptrx_Resource","RESOURCENAME",resource);
        Iterator it=dnsDO.getRows("Ptrx_Resource");   
        String dnsName=null;
        while(it.hasNext()){
            Row rw=(Row)it.next();
            dnsName=(String)rw.get("IPADDRESS");
        }   
        if(dnsName==null || dnsName.trim().equals("")){
            return null;
        }
       return dnsName;
       }
       catch(Exception e){
           return null;
       }
    }    
    
    public static void setSessionTimeOut(String timeOut) throws Exception {

        if (timeOut != null && !timeOut.trim().equals("") && ClientUtil.validateInput("[0-9]+",timeOut)) {
            String setTime = getSessionTimeOut()+"";

            if (!setTime.equals(timeOut)) {
                String settingType = "SESSION_TIME_OUT";
                
                if(MSPUtil.isMSPEnabled){
                    Long orgId=null;
                    orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                    if(orgId != 1){                       
                        settingType=settingType + "_" + orgId;
                    }
                }
                String ipAddress=ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                String loginUser=AuthUtil.getUserCredential().getLoginName();
                UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
                Column column = new Column("Ptrx_Configuration", "CONFKEY");
                Criteria crit = new Criteria(column, settingType, 0);
                query.setCriteria(crit);
                query.setUpdateColumn("CONFVALUE", timeOut);
                PersistenceHandler.persistence.update(query);
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser,ipAddress,AuditConstants.generalsettingchanged,I18NUtil.getMsg("java.PMPUtils.Automatic_log_off_time_changed"));
            }
        }
    }

    public static void setServiceAccountRestartTimeOut(String timeOut) throws Exception {

        String setTime = String.valueOf(getServiceAccountRestartTimeOut());

        if (!setTime.equals(timeOut) && !"180".equals(timeOut)) {
            String settingType = "SA_RESTART_TIMEOUT";
            if(MSPUtil.isMSPEnabled){
                Long orgId=null;
                orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                if(orgId != 1){
                    settingType=settingType + "_" + orgId;
                }
            }
            String ipAddress=ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
            String loginUser=AuthUtil.getUserCredential().getLoginName();
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            Column column = new Column("Ptrx_Configuration", "CONFKEY");
            Criteria crit = new Criteria(column, settingType, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", Integer.parseInt(timeOut)*1000);
            PersistenceHandler.persistence.update(query);
            PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.generalsettingchanged, I18NUtil.getMsg("java.PMPUtils.Service_Account_restart_time_out"));
        }
    }

    public static void setServiceAccountReportTimeOut(String timeOut) throws Exception {

        String setTime = String.valueOf(getServiceAccountReporttTimeOut());

        if (!setTime.equals(timeOut)) {
            String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
            String loginUser = AuthUtil.getUserCredential().getLoginName();
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            Column column = new Column("Ptrx_Configuration", "CONFKEY");
            Criteria crit = new Criteria(column, "SA_REPORT_TIMEOUT", 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", timeOut);
            PersistenceHandler.persistence.update(query);
            PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.generalsettingchanged, I18NUtil.getMsg("java.PMPUtils.Service_Account_report_time_out"));
        }
    }
    
    
    public static void addListener(String listenerId,Long userId,String preCommand,String fileName,InputStream inputStream,
                                   String optParams,ArrayList resTypeList,boolean isApproved,String className,int listenerType,Long listenerAgentModeValue,Long listenerExecutionOrderValue)throws Exception{
        log.log(Level.INFO,"Going to call ... addListener..");                                                                        
        Long lisId=null;
        if(listenerId!=null && !listenerId.trim().equals("")){
            lisId=new Long(listenerId);
        }                                                                      
        DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ListenerDetails","LISTENERID",lisId);
        if(lisId==null){
            //Add case
            Row row=new Row("Ptrx_ListenerDetails");
            row.set("OWNER",userId);
            row.set("PRECOMMAND",preCommand);
            
            row.set("LISTENERNAME",fileName);
            if(inputStream!=null && inputStream.available()>0){
                row.set("SIZE",inputStream.available());
                row.set("LISTENER",PMPAPI.getInstance().getPMPED().encryptCert(inputStream));
            }       
            row.set("PARAMETERS",optParams);  
            row.set("ISAPPROVED",false);
            row.set("APPROVEDBY",userId); 
            
            row.set("TYPE",listenerType);
            row.set("LISTENERMODE",listenerAgentModeValue);
            row.set("LISTENEREXECUTIONORDER",listenerExecutionOrderValue);
            
            Row presRow=dataObj.getRow("Ptrx_ListenerDetails",new Criteria(new Column("Ptrx_ListenerDetails","LISTENERNAME"),fileName,0));
            if(presRow!=null){
            	dataObj.updateRow(row);
            }else
            	dataObj.addRow(row);
          	PersistenceHandler.persistence.update(dataObj);
          	Row iRow=dataObj.getRow("Ptrx_ListenerDetails",new Criteria(new Column("Ptrx_ListenerDetails","LISTENERNAME"),fileName,0));
          	lisId=(Long)iRow.get("LISTENERID");
	        
			dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeListener", null);				
			int size=resTypeList.size();
			for(int i=0;i<size;i++){
				Row ro=new Row("Ptrx_ResTypeListener");
				ro.set("LISTENERID", lisId);
				ro.set("OSID", PersistenceHandler.getOsId((String)resTypeList.get(i)));
				if (presRow != null) {
					dataObj.updateRow(ro);
				}else
					dataObj.addRow(ro);
			}
			PersistenceHandler.persistence.update(dataObj);
			if(listenerType==2){
			 	DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerRelation", "LISTENERID", lisId);
			 	if(dObj.containsTable("Ptrx_CustomListenerRelation")){
		  			row = dObj.getFirstRow("Ptrx_CustomListenerRelation");
		  			row.set("CUSTOMLISTENERID",ListenerUtil.getCustomListenerId(className));
		  			dObj.updateRow(row);
			 	} else {
			 		row = new Row("Ptrx_CustomListenerRelation");
		  			row.set("CUSTOMLISTENERID",ListenerUtil.getCustomListenerId(className));
		  			row.set("LISTENERID",lisId);
		  			dObj.addRow(row);
			 	}
			 	PersistenceHandler.persistence.update(dObj);
			}
        }else{
            //Update Case  
            Row rrow=dataObj.getFirstRow("Ptrx_ListenerDetails");
            rrow.set("OWNER",userId);
            rrow.set("PRECOMMAND",preCommand);  
            rrow.set("LISTENERMODE",listenerAgentModeValue);
            rrow.set("LISTENEREXECUTIONORDER",listenerExecutionOrderValue);
            if(fileName!=null && !fileName.trim().equals("")){
                rrow.set("LISTENERNAME",fileName);
            }
            if(inputStream!=null && inputStream.available()>0){
                rrow.set("SIZE",inputStream.available());
                rrow.set("LISTENER",PMPAPI.getInstance().getPMPED().encryptCert(inputStream));
            }
            rrow.set("PARAMETERS",optParams);
            rrow.set("ISAPPROVED",false);
            rrow.set("APPROVEDBY",userId);
            rrow.set("TYPE",listenerType);
            dataObj.updateRow(rrow);      
            PersistenceHandler.persistence.update(dataObj);
            Criteria cr=new Criteria(new Column("Ptrx_ResTypeListener","LISTENERID"),lisId,0);
            PersistenceHandler.persistence.delete(cr);
            DataObject resTypeObj=PersistenceHandler.getNewDO();            
            int size=resTypeList.size();
            for(int i=0;i<size;i++){
                Row ro=new Row("Ptrx_ResTypeListener");
                ro.set("LISTENERID",lisId);
                ro.set("OSID", PersistenceHandler.getOsId((String)resTypeList.get(i))); 
                resTypeObj.addRow(ro);
            }
            PersistenceHandler.persistence.update(resTypeObj);
            if(listenerType==2){
		 		DataObject dObj = PersistenceHandler.getObjects("Ptrx_CustomListenerRelation", "LISTENERID", lisId);
		 		if(dObj.containsTable("Ptrx_CustomListenerRelation")){
	      			rrow = dObj.getFirstRow("Ptrx_CustomListenerRelation");
	      			rrow.set("CUSTOMLISTENERID",ListenerUtil.getCustomListenerId(className));
	      			dObj.updateRow(rrow);
		 		} else {
		 			rrow = new Row("Ptrx_CustomListenerRelation");
	      			rrow.set("CUSTOMLISTENERID",ListenerUtil.getCustomListenerId(className));
	      			rrow.set("LISTENERID",lisId);
	      			dObj.addRow(rrow);
		 		}
		 		PersistenceHandler.persistence.update(dObj);
		 	}
		}
    }
    
    public static boolean isListenerApproved(String fileName) throws Exception{
        boolean isListenerApproved=false;
        DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ListenerDetails","LISTENERNAME",fileName);
        if(dataObj.containsTable("Ptrx_ListenerDetails")){
            Boolean isApproved=(Boolean)dataObj.getFirstValue("Ptrx_ListenerDetails","ISAPPROVED");
            isListenerApproved=isApproved.booleanValue();
        } 
        return isListenerApproved;
    }
    
    public static Long getListenerOwner(String fileName) throws Exception{
        Long ownerId=null;
        DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ListenerDetails","LISTENERNAME",fileName);
        if(dataObj.containsTable("Ptrx_ListenerDetails")){
            ownerId=(Long)dataObj.getFirstValue("Ptrx_ListenerDetails","OWNER");
        }
        return ownerId;
    }

    public static Long getListenerOwner(Long listenerId) throws Exception{
        Long ownerId=null;
        DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ListenerDetails","LISTENERID",listenerId);
        if(dataObj.containsTable("Ptrx_ListenerDetails")){
            ownerId=(Long)dataObj.getFirstValue("Ptrx_ListenerDetails","OWNER");
        }
        return ownerId;
    }
    
    public static Long getListenerAuthorizer(String fileName) throws Exception{
        Long authId=null;
        DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ListenerDetails","LISTENERNAME",fileName);
        if(dataObj.containsTable("Ptrx_ListenerDetails")){
            authId=(Long)dataObj.getFirstValue("Ptrx_ListenerDetails","APPROVEDBY");
        }
        return authId;
    }    
    
    public static String getOSName(Long osId) throws Exception{
        String osName=null;
        DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ResourceSystem","OSID",osId);
           osName=(String)dataObj.getFirstValue("Ptrx_ResourceSystem","OPERATINGSYSTEM");
        return osName;
    }
    
    public static ArrayList getResourceTypeListForListener(Long osId) throws Exception{
        ArrayList resTypeList = new ArrayList();        
        if(osId!=null){
            DataObject dataObj=PersistenceHandler.getObjects("Ptrx_ResTypeListener","LISTENERID",osId);            
            if(dataObj.containsTable("Ptrx_ResTypeListener")){
                Iterator ir = dataObj.getRows("Ptrx_ResTypeListener");
                while(ir.hasNext()){
                    Row row=(Row)ir.next();
                    String osName=PMPUtils.getOSName((Long)row.get("OSID"));
                    resTypeList.add(osName);       
                }
            }
        }
        return resTypeList;
    }

	//Method to delete listeners
	public static void deleteListeners(String[] ids,String loginUser,String ipAddress) throws Exception
	{
		if(ids!=null)
		{
			int length = ids.length;
			Criteria cr = null;
			for(int i=0;i<length;i++)
			{
				if(i == 0)
				{
					cr=new Criteria(new Column("Ptrx_ListenerDetails","LISTENERID"),ids[i],0);

				}
				else
				{
					// All ids are combined into one OR criteria so that a single delete call
					// removes every selected listener.
					cr = cr.or(new Criteria(new Column("Ptrx_ListenerDetails","LISTENERID"),ids[i],0));
				}
				String fileName = getListenerName(ids[i]);
				Long listenerType = ListenerUtil.getListenerType(Long.valueOf(ids[i]));


					// The name is read before the batch delete below removes the row, so the audit
					// message can still show it.
					String reason = I18NUserUtil.getMsg("java.PMPUtils.Listener_fileName_is_deleted",fileName);
					// The Long returned by getListenerType is unboxed for this comparison.
					if(listenerType == 2)
					//Listener type '2' refers custom listener whereas '1' refers default listener. 
					{
						reason = I18NUserUtil.getMsg("java.PMPUtils.Custom_Listener_fileName_is_deleted",fileName);
					}
					PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
							I18NUtil.getMsg("java.AddAccountAction.NA"),
							loginUser,
							ipAddress,
							AuditConstants.passwordResetListenerDeleted,
							reason);
			}

			PersistenceHandler.delete(cr);
		}
	}

	//Method to get listener name
	public static String getListenerName(String listenerId) throws Exception
	{
		// Returns an empty string when no listener has this id. A non-numeric id throws
		// NumberFormatException.
		String listenerName = "";
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ListenerDetails" , "LISTENERID" , new Long(listenerId));
		if(dataObj.containsTable("Ptrx_ListenerDetails"))
		{
			listenerName =(String) dataObj.getFirstValue("Ptrx_ListenerDetails","LISTENERNAME");
		}
		return listenerName;
	}

	public static InputStream getListenerFile(Long listenerId) throws Exception
	{
		// Returns null when no listener exists. Otherwise the stored listener content is returned
		// as a decrypted stream.
		InputStream listener = null;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ListenerDetails", "LISTENERID", new Long( listenerId));
			
		if( dataObj.containsTable("Ptrx_ListenerDetails"))
		{
			Row row = dataObj.getFirstRow("Ptrx_ListenerDetails");
			listener = PMPAPI.getInstance().getPMPED().decryptInputStream((InputStream) row.get("LISTENER"));
		}
		return listener;
	}

	public static ArrayList getResourceTypeListForHelper(Long helperId) throws Exception
	{
		ArrayList resTypeList = new ArrayList();
		// A null helperId gives an empty list. Each mapping row is turned into its operating
		// system name.
		if(helperId!=null)
		{
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeAutoLogon","HELPERID",helperId);
			if(dataObj.containsTable("Ptrx_ResTypeAutoLogon"))
			{
				Iterator ir = dataObj.getRows("Ptrx_ResTypeAutoLogon");
				while(ir.hasNext()){
					Row row = (Row) ir.next();
					String osName = getOSName((Long) row.get("OSID"));
					resTypeList.add(osName);
				}
			}
		}
			return resTypeList;
	}

	/** The resource types the auto logon helper is for, as the helper list shows them: their names, comma separated. */
	public static String getResourceTypeAutoLogonMessage(Long helperId) throws Exception
	{
		ArrayList resTypeList = getResourceTypeListForHelper(helperId);
		return String.join(", ", (ArrayList<String>) resTypeList);
	}


	public static void addHelper(String helperId,Long userId,String helperName,String winCommand,String linCommand, ArrayList resTypeList,boolean isApproved) throws Exception
	{
		log.log(Level.INFO,"Going to call ... addHelper..");
		Long helpId = null;
		if(helperId != null && !(helperId.trim().equals("")) )
		{
			helpId = new Long(helperId);
		}

		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper","HELPERID",helpId);
		if(helpId == null)
		{
			Row row = new Row("Ptrx_AutoLogonHelper");
			row.set("OWNER", userId);
			row.set("COMMAND_WINDOWS", winCommand);
			row.set("COMMAND_LINUX", linCommand);
			row.set("HELPERNAME", helperName);
			// A newly added helper is always approved by its own creator. The isApproved argument
			// does not affect this.
			row.set("ISAPPROVED", Boolean.valueOf( true ));
			row.set("APPROVEDBY", userId);
			dataObj.addRow(row);
			PersistenceHandler.persistence.update(dataObj);

			//Getting the id of the helper that was added
			Row iRow = dataObj.getRow("Ptrx_AutoLogonHelper", new Criteria(new Column("Ptrx_AutoLogonHelper","HELPERNAME"),helperName,0));
			helpId = (Long) iRow.get("HELPERID");

			dataObj = PersistenceHandler.getObjects("Ptrx_ResTypeAutoLogon",null);
			int i = 0;
			int size = resTypeList.size();
			for(i=0; i<size; i++)
			{
				Row ro = new Row("Ptrx_ResTypeAutoLogon");
				ro.set("HELPERID", helpId);
				ro.set("OSID",PersistenceHandler.getOsId((String) resTypeList.get(i)) );
				dataObj.addRow(ro);
			}
			PersistenceHandler.persistence.update(dataObj);
		}
		else
		{
			Row rrow = dataObj.getFirstRow("Ptrx_AutoLogonHelper");
			rrow.set("OWNER", userId);
			rrow.set("COMMAND_WINDOWS", winCommand);
			rrow.set("COMMAND_LINUX", linCommand);

			if(helperName!=null && !(helperName.trim().equals("")))
				rrow.set("HELPERNAME",  helperName);

			// Any helper edited under a name outside this built-in list loses its approval and has
			// to be approved again. The built-in names keep their current ISAPPROVED value. For
			// example, editing "SSH" keeps approval, while editing "MyTool" sets it to false. The
			// check uses the helperName argument, so a blank name also clears approval even though
			// the stored name is kept.
			if( (!"Telnet".equals(helperName))&&(!"SSH".equals(helperName))&&(!"Windows Remote Desktop".equals(helperName))
					&&(!"RDP Console Session".equals(helperName))&&(!"VNC".equals(helperName))&&(!"SQL".equals(helperName))
					&&(!"Legacy SSH".equals(helperName))&&(!"HTTPS Gateway".equals(helperName)) )
				rrow.set("ISAPPROVED",  Boolean.valueOf(false));

			rrow.set("APPROVEDBY", userId);
			dataObj.updateRow(rrow);
			PersistenceHandler.persistence.update(dataObj);

			// Editing replaces the resource-type mappings instead of merging them. An empty
			// resTypeList leaves the helper with none.
			Criteria cr =new Criteria(new Column("Ptrx_ResTypeAutoLogon","HELPERID"),(Object) helpId, 0);
			PersistenceHandler.persistence.delete(cr);//delete the previous restypes if any from ResTypeAutoLogon table
			DataObject dObj = PersistenceHandler.getNewDO();
			int i=0;int size = resTypeList.size();
			for(i=0;i<size;i++)//inserting new resTypes into ResTypeAutoLogon table
			{
				Row ro = new Row("Ptrx_ResTypeAutoLogon");
				ro.set("HELPERID",helpId);
				ro.set("OSID",PersistenceHandler.getOsId((String)resTypeList.get(i)));
				dObj.addRow(ro);
			}
			PersistenceHandler.persistence.update(dObj);
		}
	}

	//delete custom auto logon helpers
	public static void deleteAutoLogonHelper(String[] ids,String loginUser,String ipAddress) throws Exception
	{
		if(ids!=null)
		{
			int i = 0;
			int length = ids.length;
			Criteria cr = null;
			for(i=0;i<length;i++)
			{
				String fileName = getHelperName(ids[i]);
				// Default helpers are skipped, so they are neither deleted nor audited.
				if(isDefaultAutoLogonHelper(fileName)==false )
				{
					if(cr == null)
					{
						cr=new Criteria(new Column("Ptrx_AutoLogonHelper","HELPERID"),ids[i],0);
					}
					else
					{
						cr = cr.or(new Criteria(new Column("Ptrx_AutoLogonHelper","HELPERID"),ids[i],0));
					}
					// The audit is written before the rows are deleted, while the name can still
					// be read. If the delete then fails, the audit entries remain.
					PersistenceHandler.resourceAudit(I18NUserUtil.getMsg("java.PMPUtils.fileName___Auto_Logon",fileName),
							I18NUtil.getMsg("java.AddAccountAction.NA"),
							loginUser,
							ipAddress,
							AuditConstants.autoLogonHelperDeleted,
							I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Auto_Logon_Helper_fileName_is",new String[]{fileName}));
				}
			}
			PersistenceHandler.delete(cr);
		}
	}

	
	public static String getHelperName(String helperId) throws Exception
	{
		// Returns an empty string when no helper has this id.
		String helperName = "";
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERID" , new Long(helperId));
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{
			helperName =(String) dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "HELPERNAME");
		}
		return helperName;
	}


	public static Long getHelperId(String helperName) throws Exception
	{
		// Returns 0, not null, when no helper has this name.
		Long helperId = 0L;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERNAME" , helperName);
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{
			helperId =(Long) dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "HELPERID");
		}
		return helperId;
	}


	public static List<Long> getHelperId() throws Exception
	{
		// Only these three built-in helpers are looked up. Any that are not stored are skipped, so
		// the list can hold fewer than three ids.
		String[] helperNameArray = {"Windows Remote Desktop", "SSH", "SQL"}; // no i18n
		List<Long> helperList = new ArrayList<Long>();
		for(String helperName : helperNameArray)
		{
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERNAME" , helperName);
			if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
			{
				helperList.add((Long)dataObj.getFirstValue("Ptrx_AutoLogonHelper","HELPERID"));
			}
		}
		return helperList;
	}

	public static List<Long> getHelperIds(Long osId) throws Exception
	{
		DataObject obj = PersistenceHandler.getObjects("Ptrx_ResTypeAutoLogon", "OSID", osId);
		Iterator it = obj.getRows("Ptrx_ResTypeAutoLogon");
		List<Long> helperIds = new ArrayList<Long>();
		while(it.hasNext())
		{
			// A resource can have more than one helper, so maintaining a list.
			Row rw = (Row) it.next();
			helperIds.add((Long)rw.get("HELPERID"));
		}
		return helperIds;

	}

	public static Long getHelperOwnerId(Long helperId) throws Exception
	{

		// Returns null when the helper does not exist.
		Long ownerId = null;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERID" , new Long(helperId));
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{
			ownerId =(Long) dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "OWNER");
		}
		return ownerId;
	}

	public static Long getHelperOwner(String fileName) throws Exception
	{

		// The lookup is by name and takes the first match.
		Long ownerId = null;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERNAME" , fileName);
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{
			ownerId =(Long) dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "OWNER");
		}
		return ownerId;
	}

	public static Long getHelperAuthorizer(String fileName) throws Exception
	{

		Long authId = null;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERNAME" , fileName);
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{
			authId =(Long) dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "APPROVEDBY");
		}
		return authId;
	}


	public static boolean isHelperApproved(String fileName) throws Exception
	{
		// A helper that does not exist counts as not approved.
		boolean isHelperApproved = false;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper" , "HELPERNAME" , fileName);
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{
			Boolean isApproved =(Boolean) dataObj.getFirstValue("Ptrx_AutoLogonHelper" , "ISAPPROVED");
			isHelperApproved = isApproved.booleanValue();
		}
		return isHelperApproved;
	}

	public static JSONArray getResourceTypesWithIcons(Long primaryKey,String module) throws Exception
	{
		JSONArray jArr = new JSONArray();
		String tableName = null;
		String primaryColumnName = null;
		String osidColumnName = null;
		switch(module)
		{
			case "PasswordResetListener":
				tableName = "Ptrx_ResTypeListener";
				primaryColumnName = "LISTENERID";
				osidColumnName = "OSID";
				break;
			case "AutoLogonHelper":
				tableName = "Ptrx_ResTypeAutoLogon";
				primaryColumnName = "HELPERID";
				osidColumnName = "OSID";
				break;

			// An unknown module returns null, not an empty array. A known module with no rows
			// returns an empty array.
			default :
				return null;
		}
		DataObject dataObj = PersistenceHandler.getObjects(tableName,primaryColumnName,primaryKey);
		if(dataObj.containsTable(tableName))
		{
			Iterator it = dataObj.getRows(tableName);
			while(it.hasNext())
			{
				JSONObject jObj = new JSONObject();
				Row row = (Row) it.next();
				Long osId = ((Long)row.get(osidColumnName));
				DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem","OSID",osId);
				Row r1 = dObj.getFirstRow("Ptrx_ResourceSystem");
				String os = (String) r1.get("OPERATINGSYSTEM"); 
				String icon = (String)r1.get("ICON");
				// Both values are HTML-encoded so the caller can render them directly. The icon is
				// encoded for use inside an attribute.
				jObj.put("icon",IAMEncoder.encodeHTMLAttribute(icon));
				jObj.put("resourceType",IAMEncoder.encodeHTML(os));
				jArr.put(jObj);
			}
		}
		return jArr;
	}


	public static String getExecutableName(String helperId,String osType,Long resourceId,Long accountId, int isCmd, String ipAddress, String reason, String helpdeskRequestId ) throws Exception
	{
		String userName = AuthUtil.getUserCredential().getLoginName();
		Long userId = PersistenceHandler.getUserId(userName);
		Long passwdId = PersistenceHandler.getPasswordId(accountId);
		String resourceName = PersistenceHandler.getResourceName(resourceId);
		String dnsName = ResourceUtils.getDNSName(resourceId);
		String accountName = getAccountName(accountId);
		long accessControlId = AccessControlUtils.getAccessControlId(accountId.longValue());

		boolean retrievalReason= isSettingEnabled("RETRIEVALREASON");
		boolean retrievalHelpDesk =false;
		retrievalHelpDesk =  HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId,accountId);
		if(retrievalReason)
			retrievalReason=isUserOptionEnabled(userId,"RETRIEVALREASON");
		// A missing reason is filled with a default text only when the user is not required to
		// give one. A required but empty reason is passed on as it is.
		if((reason==null || reason.trim().equals("")) && !retrievalReason) 
			reason=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");

		boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
		// Help-desk retrieval forces the audit message that carries a reason, even when the reason
		// option itself is off.
		retrievalReason=retrievalReason|helpdeskRetrieve;
		if(helpdeskRetrieve && PMPUtils.autoLogonIsAudit(helperId,osType))
		{
			HashMap resultMap = null;
			String auditReason = null;
			String hdReason="";
			if((helpdeskRequestId!=null && !helpdeskRequestId.trim().equals("")) || retrievalHelpDesk)
			{
				resultMap=HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId,passwdId,userId,"AUTOLOGON");
				auditReason=(String)resultMap.get("AUDITREASON");
				hdReason=auditReason+" - ";
			}
			else
				helpdeskRequestId=I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");

			// The audited reason becomes "<help-desk reason> - <request id label>:<id> - <reason
			// label>:<reason>". The first part is present only when a request id is given or help
			// desk is enabled on the account.
			hdReason=hdReason+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+":"+helpdeskRequestId+" - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+":"+reason;
			reason=hdReason;
		}


		String password = "";
		String executable = "";
		String helperName = "";
		boolean isPasswordAudit = false;
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper",  "HELPERID", new Long(helperId));
		if(dataObj.containsTable("Ptrx_AutoLogonHelper"))
		{

			if(osType != null && osType.equals("windows"))
			{

				helperName = (String) dataObj.getFirstValue("Ptrx_AutoLogonHelper", "HELPERNAME");
				executable = (String) dataObj.getFirstValue("Ptrx_AutoLogonHelper",  "COMMAND_WINDOWS");
				executable = executable.replaceAll("\\%RESOURCE_NAME\\%", IAMEncoder.encodeHTML(resourceName));
				executable = executable.replaceAll("\\%DNS_NAME\\%", IAMEncoder.encodeHTML(dnsName));
				executable = executable.replaceAll("\\%ACCOUNT_NAME\\%", IAMEncoder.encodeHTML(accountName));
				if(executable.indexOf("%PASSWORD%") != -1)
				{
					// If an access request is required but not yet approved, password stays "".
					// The placeholder is then replaced with an empty string, and the retrieval is
					// still audited.
					if(AccessControlUtils.isRequestRequired(accessControlId,resourceId,userId))
					{
						int status = AccessControlUtils.getRequestStatus(passwdId,userId);
						if(status == AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber )
						{
							password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
						}
					}
					else
					{
						password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
					}
					executable = executable.replaceAll("\\%PASSWORD\\%", IAMEncoder.encodeHTML(password));
					isPasswordAudit = true;
				}
				// isCmd picks which part of the command to return. For "mstsc /v:host", 1 gives
				// "mstsc", 2 gives " /v:host" with a leading space, and any other value gives the
				// whole command. With 1, nothing is audited here, so the retrieval is logged only
				// on the call that returns the arguments or the full command.
				if(isCmd == 1)//only the executable, without its arguments
				{
					String exec[] = executable.split(" ");
					if(exec!=null)
					{
						executable = exec[0];

					}
				}

				else if(isCmd == 2)
				{
					String exec[] = executable.split(" ");
					 
					if(exec!=null)
					{
						executable = "";
						for(int i=1;i<exec.length;i++){
							executable  = executable + " " + exec[i];
						}
						if(isPasswordAudit)
						{
							PersistenceHandler.PasswordAccessed(resourceName,accountName,userId);
							if(retrievalReason )
							{
								PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordRetrieved,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto_0",new String[]{helperName, reason}),null, helpdeskRequestId );
							}
							else
								PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordRetrieved,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto",new String[]{helperName}),null, helpdeskRequestId);
						}



					}
				}
				else
				{
					if(isPasswordAudit)
					{
						PersistenceHandler.PasswordAccessed(resourceName,accountName,userId);
						if(retrievalReason )
						{
							PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordRetrieved,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto_0",new String[]{helperName, reason}),null, helpdeskRequestId );
							
						}
						else
							PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordRetrieved,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto",new String[]{helperName}),null, helpdeskRequestId);
					}

				}

				
			}
			else if(osType != null && osType.equals("linux"))
			{
				helperName = (String) dataObj.getFirstValue("Ptrx_AutoLogonHelper",  "HELPERNAME");				
				executable = (String) dataObj.getFirstValue("Ptrx_AutoLogonHelper",  "COMMAND_LINUX");
				executable = executable.replaceAll("\\%RESOURCE_NAME\\%", IAMEncoder.encodeHTML(resourceName));
				executable = executable.replaceAll("\\%DNS_NAME\\%", IAMEncoder.encodeHTML(dnsName));
				executable = executable.replaceAll("\\%ACCOUNT_NAME\\%", IAMEncoder.encodeHTML(accountName));
				if(executable.indexOf("%PASSWORD%") != -1)
				{
					if(AccessControlUtils.isRequestRequired(accessControlId,resourceId,userId))
					{
						int status = AccessControlUtils.getRequestStatus(passwdId.longValue(),userId.longValue());
						if(status == AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber )
						{
							password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
						}
					}
					else
					{
						password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accountId));
					}
					executable = executable.replaceAll("\\%PASSWORD\\%", IAMEncoder.encodeHTML(password));
					
					PersistenceHandler.PasswordAccessed(resourceName,accountName,userId);
					if(retrievalReason )
					{
						PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordRetrieved,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto_0",new String[]{helperName, reason}),null, helpdeskRequestId);
						
					}
					else
						PersistenceHandler.resourceAudit(resourceName,accountName,userName,ipAddress,AuditConstants.passwordRetrieved,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.Retrieved_by_helperName__auto",new String[]{helperName}),null, helpdeskRequestId);
				}
			}
		}
		return executable;
	}

    /**
     * Lists names of approved auto-logon helpers for osId. The result depends on the client OS
     * stored in the session and on the access status of the account named in the request.
     */
    public static ArrayList getAutoLogonHelper(Long osId, HttpServletRequest hreq) throws Exception {
        final String osType = getClientOS(hreq);
        int accountStatus = 0;
        // Both attributes are read once and then cleared, so a second call in the same request
        // sees neither and keeps accountStatus at 0. AUTO_ACC_ID must hold a Long.
        if((hreq.getAttribute("AUTO_RES_ID")!= null) && (hreq.getAttribute("AUTO_ACC_ID")!= null)) {
            long accountId = (Long)hreq.getAttribute("AUTO_ACC_ID");
            hreq.setAttribute("AUTO_RES_ID", null);
            hreq.setAttribute("AUTO_ACC_ID", null);
            long passwdId = PersistenceHandler.getPasswordId(accountId);
            Long userId = PersistenceHandler.getUserId(hreq);
            accountStatus = AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
        }

        final Table baseTable = new Table("Ptrx_AutoLogonHelper");
        final SelectQuery query = new SelectQueryImpl(baseTable);
        final String[] confJoinCol1 = {"HELPERID"};
        final String[] confJoinCol2 = {"HELPERID"};
        final Column confColumn = new Column("Ptrx_AutoLogonHelper", "*");
        query.addSelectColumn(confColumn);
        final Column resColumn = new Column("Ptrx_ResTypeAutoLogon", "*");
        query.addSelectColumn(resColumn);

        final Join resourceConfJoin = new Join("Ptrx_AutoLogonHelper", "Ptrx_ResTypeAutoLogon", confJoinCol1, confJoinCol2, 2);
        query.addJoin(resourceConfJoin);

        Column col = new Column("Ptrx_ResTypeAutoLogon", "OSID");
        Criteria crit = new Criteria(col, osId, 0);
        crit = crit.and(new Criteria(new Column("Ptrx_AutoLogonHelper", "ISAPPROVED"), Boolean.valueOf(true), 0));
        query.setCriteria(crit);

        final DataObject groupDO = PersistenceHandler.persistence.get(query);
        Row rw;
        final Iterator it = groupDO.getRows("Ptrx_AutoLogonHelper");
        final ArrayList al = new ArrayList();

        while(it.hasNext()) {
            rw = (Row)it.next();
            final String id = (String)rw.get("HELPERNAME");
            // With no client OS, or one other than Linux or Windows, this non-empty placeholder is
            // kept. It has no %PASSWORD%, so the helper is listed only when the password can be
            // used.
            String command = "COMMAND";
            if(osType != null && osType.equals("Linux")) {
                command = (String)rw.get("COMMAND_LINUX");
            } else if(osType != null && osType.equals("Windows")) {
                command = (String)rw.get("COMMAND_WINDOWS");
            }
            if(command != null && !command.trim().equals("")){
                // When the account's password can't be used, only helpers whose command carries
                // the %PASSWORD% placeholder are listed. Otherwise any helper with a non-blank
                // command is listed.
                if(accountStatus != AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber){
                    if(command.indexOf("%PASSWORD%") != -1){
                        al.add(id.toString());
                    }
                }else{
                    al.add(id.toString());
                }
            }
            // A helper already added by the command check above can be added again here, so the
            // list may hold the same name twice. Names outside this fixed set get only the
            // command-based entry. A null HELPERNAME throws at the first id.equals call.
            if (!"Windows Remote Desktop".equals(id) && !"Telnet".equals(id) && !"SSH".equals(id) && !id.equals("RDP Console Session") && !id.equals("VNC") && !id.equals("SQL") && !(id.equals("SFTP")) && !"Legacy SSH".equals(id) ){
                continue;
            }
            else if(id.equals("SQL")){
                final boolean isFeatureEnabled = hreq.isUserInRole(Roles.FeatureRole.get("AutoLogon_SQL").roleName);
                if(isFeatureEnabled){
                    al.add(id.toString());
                }
            }else if("SFTP".equals(id)){
                if(hreq.isUserInRole(Roles.FeatureRole.get("RemoteSession_FileTransfer").roleName)){
                    al.add(id.toString());
                }
            }
            else if ("Legacy SSH".equals(id) && !FeatureEditionMapper.isPMPOnly()) {
                al.add(id.toString());
            } else{
                al.add(id.toString());
        }
        }
        return al;
    }

    /**
     * Builds the same list without a request. Both OS commands are checked, and no account access
     * status applies.
     */
    public static ArrayList getAutoLogonHelper(Long osId) throws Exception {

        final Table baseTable = new Table("Ptrx_AutoLogonHelper");
        final SelectQuery query = new SelectQueryImpl(baseTable);
        final String[] confJoinCol1 = {"HELPERID"};
        final String[] confJoinCol2 = {"HELPERID"};
        final Column confColumn = new Column("Ptrx_AutoLogonHelper", "*");
        query.addSelectColumn(confColumn);
        final Column resColumn = new Column("Ptrx_ResTypeAutoLogon", "*");
        query.addSelectColumn(resColumn);

        final Join resourceConfJoin = new Join("Ptrx_AutoLogonHelper", "Ptrx_ResTypeAutoLogon", confJoinCol1, confJoinCol2, 2);
        query.addJoin(resourceConfJoin);

        Column col = new Column("Ptrx_ResTypeAutoLogon", "OSID");
        Criteria crit = new Criteria(col, osId, 0);
        crit = crit.and(new Criteria(new Column("Ptrx_AutoLogonHelper", "ISAPPROVED"), Boolean.valueOf(true), 0));
        query.setCriteria(crit);

        final DataObject groupDO = PersistenceHandler.persistence.get(query);
        Row rw;
        final Iterator it = groupDO.getRows("Ptrx_AutoLogonHelper");
        final ArrayList al = new ArrayList();

        while(it.hasNext()) {
            rw = (Row)it.next();
            final String id = (String)rw.get("HELPERNAME");
            String command = "COMMAND";
            command = (String)rw.get("COMMAND_LINUX");
            // Java string concatenation turns a null part into "null", so command is never null
            // here. With both columns null it is "nullnull". The helper is listed if either OS
            // command holds %PASSWORD%.
            command += (String)rw.get("COMMAND_WINDOWS");
            if(command != null && !command.trim().equals("")){
                if(command.indexOf("%PASSWORD%") != -1){
                    al.add(id.toString());
                }
            }
            // Unlike the request-based overload, SQL is gated by edition support rather than a
            // user role, and SFTP and Legacy SSH are not in this set.
            if (!id.equals("Windows Remote Desktop") && !id.equals("Telnet") && !id.equals("SSH") && !id.equals("RDP Console Session") && !id.equals("VNC") && !id.equals("SQL")){
                continue;
            }
            else if(id.equals("SQL")){
                final boolean isFeatureEnabled = Roles.FeatureRole.get("AutoLogon_SQL").isEditionSupported();
                if(isFeatureEnabled){
                    al.add(id.toString());
                }
            }else{
                al.add(id.toString());
            }
        }
        return al;
    }

    public static ArrayList getAutoLogonHelper(final String osType, HttpServletRequest hreq) throws Exception {
        final Long osId = PersistenceHandler.getOsId(osType);
        return getAutoLogonHelper(osId, hreq);
    }

    /**
     * Same filtering as getAutoLogonHelper, but returns HELPERID values instead of names.
     */
    public static ArrayList getAutoLogonHelperId(Long osId, HttpServletRequest hreq) throws Exception {
        final String osType = getClientOS(hreq);
        int accountStatus = 0;
        if((hreq.getAttribute("AUTO_RES_ID")!= null) && (hreq.getAttribute("AUTO_ACC_ID")!= null)) {
            long accountId = (Long)hreq.getAttribute("AUTO_ACC_ID");
            hreq.setAttribute("AUTO_RES_ID", null);
            hreq.setAttribute("AUTO_ACC_ID", null);
            long passwdId = PersistenceHandler.getPasswordId(accountId);
            Long userId = PersistenceHandler.getUserId(hreq);
            accountStatus = AccessControlUtils.isChangePasswordAllowed(passwdId, userId);
        }

        final Table baseTable = new Table("Ptrx_AutoLogonHelper");
        final SelectQuery query = new SelectQueryImpl(baseTable);
        final String[] confJoinCol1 = {"HELPERID"};
        final String[] confJoinCol2 = {"HELPERID"};
        final Column confColumn = new Column("Ptrx_AutoLogonHelper", "*");
        query.addSelectColumn(confColumn);
        final Column resColumn = new Column("Ptrx_ResTypeAutoLogon", "*");
        query.addSelectColumn(resColumn);

        final Join resourceConfJoin = new Join("Ptrx_AutoLogonHelper", "Ptrx_ResTypeAutoLogon", confJoinCol1, confJoinCol2, 2);
        query.addJoin(resourceConfJoin);

        Column col = new Column("Ptrx_ResTypeAutoLogon", "OSID");
        Criteria crit = new Criteria(col, osId, 0);
        crit = crit.and(new Criteria(new Column("Ptrx_AutoLogonHelper", "ISAPPROVED"), Boolean.valueOf(true), 0));
        query.setCriteria(crit);

        final DataObject groupDO = PersistenceHandler.persistence.get(query);
        Row rw;
        final Iterator it = groupDO.getRows("Ptrx_AutoLogonHelper");
        final ArrayList al = new ArrayList();

        while(it.hasNext()) {
            rw = (Row)it.next();
            final Long id = (Long)rw.get("HELPERID");
            final String hName = (String)rw.get("HELPERNAME");
            String command = "COMMAND";
            if(osType != null && osType.equals("Linux")) {
                command = (String)rw.get("COMMAND_LINUX");
            } else if(osType != null && osType.equals("Windows")) {
                command = (String)rw.get("COMMAND_WINDOWS");
            }
            if(command != null && !command.trim().equals("")){
                if(accountStatus != AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber){
                    if(command.indexOf("%PASSWORD%") != -1){
                        al.add(id);
                    }
                }else{
                    al.add(id);
                }
            }
            // There is no role or edition check here. Every named helper is added, even if the
            // command check above already added its id.
            if ("Windows Remote Desktop".equals(hName) || "Telnet".equals(hName) || "SSH".equals(hName) || "RDP Console Session".equals(hName) || "VNC".equals(hName) || "SQL".equals(hName) || "Legacy SSH".equals(hName)){
                    al.add(id);
            }
        }
        return al;
    }

    public static ArrayList getAutoLogonHelperId(final String osType, HttpServletRequest hreq) throws Exception {
        final Long osId = PersistenceHandler.getOsId(osType);
        return getAutoLogonHelperId(osId, hreq);
    }

    public static String getClientOS(final HttpServletRequest hreq) throws Exception {
        // getSession() creates a session when none exists.
        return (String)hreq.getSession().getAttribute("OS_TYPE");
    }

    public static void setClientOS(final HttpServletRequest hreq, final String osType) throws Exception {
        // Only the first OS type stored in a session is kept; later calls leave it unchanged.
        if(getClientOS(hreq) == null) {
            hreq.getSession().setAttribute("OS_TYPE", osType);
        }
    }

    /**
     * Replaces the column layout of every view of viewType with a copy of the layout of viewName.
     */
    public static void updateColumnHeaders(final Long viewName, String viewType) throws Exception {
        // Source rows are loaded before the deletes below, so the copy still works when viewName
        // is itself one of the target views.
        final DataObject dataObj = PersistenceHandler.getObjects("ACTableColumns", "VIEWNAME", viewName);
        ArrayList viewNames = getViewNames(viewType);
        for(int i= 0; i < viewNames.size(); i++) {
            Criteria cr = new Criteria(new Column("ACTableColumns", "VIEWNAME"), viewNames.get(i).toString(), 0);
            PersistenceHandler.delete(cr);
        }
        Row row;
        Row r;
        Iterator it = dataObj.getRows("ACTableColumns");
        DataObject d = PersistenceHandler.getNewDO();
        while(it.hasNext()) {
            row = (Row)it.next();
            // One row is added per source column per target view, so 5 columns and 3 views give 15
            // new rows. An empty viewNames deletes and adds nothing.
            for(int i= 0; i < viewNames.size(); i++) {
                r = new Row("ACTableColumns");
                r.set("VIEWNAME",viewNames.get(i));
                r.set("COLUMNINDEX",row.get("COLUMNINDEX"));
                r.set("COLUMNALIAS",row.get("COLUMNALIAS"));
                r.set("DISPLAYNAME",row.get("DISPLAYNAME"));
                r.set("VISIBLE",row.get("VISIBLE"));
                d.addRow(r);
            }
        }
        PersistenceHandler.update(d);
        clearCacheRepository();
    }

    /**
     * Collects the VIEWNAME_NO ids of the views that share a layout with viewType. An unknown or
     * null type yields an empty list.
     */
    public static ArrayList getViewNames(String viewType) throws Exception {
        ArrayList al = new ArrayList();
        if(viewType != null && viewType.equals("HomePasswordView")) {
            Criteria cr = new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("PasswordView"), 0);
            cr = cr.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("SharedGroupPasswords"), 0));
            cr = cr.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("GroupPasswords"), 0));
            cr = cr.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("UserFolders"), 0));
            cr = cr.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("UserFolderPasswordView"), 0));

            final DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration", cr);
            Row row;
            Iterator it = dataObj.getRows("ViewConfiguration");
            while(it.hasNext()) {
                row = (Row)it.next();
                final Long Id = (Long) row.get("VIEWNAME_NO");
                al.add(Id);
            }
        }
        if(viewType != null && viewType.equals("HomeResourceView")) {
            Criteria cr = new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("ResourceHomeView"), 0);
            cr = cr.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("ResourceGroupHomeFilter"), 0));

            final DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration", cr);
            Row row;
            Iterator it = dataObj.getRows("ViewConfiguration");
            while(it.hasNext()) {
                row = (Row)it.next();
                final Long Id = (Long) row.get("VIEWNAME_NO");
                al.add(Id);
            }
        }
        if(viewType != null && viewType.equals("ResourceTabView")) {
            Criteria cr = new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("ResourceView"), 0);
            cr = cr.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("CriteriaResourceFilter"), 0));
            cr = cr.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), MSPUtil.getViewName("ResourceGroupFilter"), 0));
            final DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration", cr);
            Row row;
            Iterator it = dataObj.getRows("ViewConfiguration");
            while(it.hasNext()) {
                row = (Row)it.next();
                final Long Id = (Long) row.get("VIEWNAME_NO");
                al.add(Id);
            }
        }
        return al;
    }

    //tests if a helperName exists
    public static boolean isAutoLogonHelperExists(final String helperName) throws Exception {
        boolean isExists = false;
        final int rowCount = PersistenceHandler.getRowCount("Ptrx_AutoLogonHelper", "HELPERNAME", helperName, true);
        if(rowCount > 0) {
            isExists = true;
        }
        return isExists;
    }

    /**
     * Returns COLUMNi/DISPLAYNAMEi pairs numbered from 0 in COLUMNINDEX order, for visible columns
     * only. The size is therefore always twice the column count, which getResGrpResourceDetails
     * relies on.
     */
    public static Hashtable getViewColumNames(final String viewName) {
        Hashtable columnHash = new Hashtable();
        try {
        final Table baseTable = new Table("ACTableColumns");
        final SelectQuery query = new SelectQueryImpl(baseTable);
        final String[] confJoinCol1 = {"VIEWNAME"};
        final String[] confJoinCol2 = {"VIEWNAME_NO"};
        final Column confColumn = new Column("ACTableColumns", "*");
        query.addSelectColumn(confColumn);

        final Join join = new Join("ACTableColumns", "ViewConfiguration", confJoinCol1, confJoinCol2, 2);
        query.addJoin(join);

        Column col = new Column("ViewConfiguration", "VIEWNAME");
        Criteria crit = new Criteria(col, viewName, 0);
        crit = crit.and(new Criteria(new Column("ACTableColumns", "VISIBLE"), "1", 0));
        query.setCriteria(crit);

        final Column col2 = new Column("ACTableColumns", "COLUMNINDEX");
        final SortColumn sc = new SortColumn(col2, true);
        query.addSortColumn(sc);

        final DataObject groupDO = PersistenceHandler.persistence.get(query);
        Row rw;
        final Iterator it = groupDO.getRows("ACTableColumns");
        int i =0;
        while(it.hasNext()) {
            rw = (Row)it.next();
            final String columnName = (String) rw.get("COLUMNALIAS");
            final String displayName = (String) rw.get("DISPLAYNAME");
            String key1 = "COLUMN"+i;
            String key2 = "DISPLAYNAME"+i;
            columnHash.put(key1,columnName);
            columnHash.put(key2,displayName);
            i++;
        }
        // Defaults apply only when no visible column matched. Views whose name starts with
        // ResGrpAccountView get a single account column instead of the three resource columns.
        if(columnHash.size() == 0 && !viewName.startsWith("ResGrpAccountView")) {
            columnHash.put("COLUMN0","RESOURCENAME");
            columnHash.put("DISPLAYNAME0","Resource Name");
            columnHash.put("COLUMN1","RESOURCEDESC");
            columnHash.put("DISPLAYNAME1","Resource Descrption");
            columnHash.put("COLUMN2","OPERATINGSYSTEM");
            columnHash.put("DISPLAYNAME2","Resource Type");
        }else if(columnHash.size() == 0){
            columnHash.put("COLUMN0","PTRX_LNAME");
            columnHash.put("DISPLAYNAME0","Account Name");
        }


        return columnHash;
    } catch(Exception e) {
        return columnHash;
    }
    }



    public static Hashtable getResGrpResourceDetails(final Long resGrpId, Long userId, Hashtable columnHash)  throws Exception {
        Hashtable resourceDetailsHash = new Hashtable();
        try {

            String columnNames = null;
            final QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            try {

                String mspCriteria = "1=1";
                
                if (MSPUtil.isMSPEnabled) {
    				Long orgId = null;
    				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
    				final HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil
    						.getInstance().getOrganizationIdRange();
    				// An organization with no entry in the range map leaves idRange null and
    				// throws here. The catch below then returns an empty hash.
    				final Long[] idRange = orgIdRangeMap.get(orgId);
    				final Long startId = idRange[0];
    				final Long endId = idRange[1];
    				// BETWEEN includes both ends of the range.
    				mspCriteria = "RESOURCEID BETWEEN " + startId + " AND " + endId+ " ";
    				if(PersistenceHandler.isPGSQL){
    					 mspCriteria = "\"RESOURCEID\" BETWEEN " + startId + " AND " + endId+ " ";
    				}
                }
                int columnHashSize = columnHash.size();
                columnNames = "RESOURCEID";
                // PostgreSQL folds unquoted identifiers to lower case, so names are quoted there
                // to keep their upper-case form.
                if(PersistenceHandler.isPGSQL){
                	columnNames = "\"RESOURCEID\"";
                }
                for(int j=0; j < (columnHashSize / 2); j++) {
                    String key1 = "COLUMN"+j;
                    String colName = (String) columnHash.get(key1);
                    // Column names are spliced into the SQL text, so anything that is not a plain
                    // identifier stops the method. The catch below then returns an empty hash.
                    if(!isColumnIdentifier(colName)) {
                        throw new IllegalArgumentException("Invalid column name: " + colName);
                    }
                    if(PersistenceHandler.isPGSQL){
                    	columnNames = columnNames + ",\""+colName+"\"";
                    }else{
                    	columnNames = columnNames + "," +colName;
                    }
                }
                if(columnNames == null || columnNames.equals("")) {
                    return resourceDetailsHash;
                }


                String query = "";

                query = SQLCriteriaGroupHandler.getSQLQuery(userId, resGrpId);
                // Grouping by every selected column collapses duplicate rows from the group query.
                // For example, three column pairs give "select
                // RESOURCEID,RESOURCENAME,RESOURCEDESC,OPERATINGSYSTEM ... group by" with the same
                // list.
                query = "select "+columnNames+" from ("+query+") as Ptrx_DummyResources where "+mspCriteria+" group by "+columnNames;

                dataSet = quObj.executeQuery(query);
                final ResultSetMetaData rsmd = dataSet.getMetaData();
                int l=0;
                while(dataSet.next()) {
                    String KEY1 = "RESID"+l;
                    // Column 1 is always RESOURCEID. Each row's id is stored as RESID0, RESID1 and
                    // so on.
                    final Long resId = Long.parseLong(String.valueOf(dataSet.getString(1)));
                    resourceDetailsHash.put(KEY1, resId);
                    int k = 1;
                    for(int i=0; i < (columnHashSize / 2); i++) {
                        String key2 = "DISPLAYNAME"+i;
                        final String displayName = (String) columnHash.get(key2);
                        // k is incremented before use, so display column i reads result column
                        // i+2. Values are stored under the display name plus the row index, for
                        // example "Resource Name0".
                        k++;
                        int columnType = rsmd.getColumnType(k);

                        if(columnType == Types.VARCHAR) {
                            // String.valueOf turns a SQL NULL into the text "null".
                            resourceDetailsHash.put(displayName+""+l, String.valueOf(dataSet.getString(k)));
                        } else if(columnType == Types.DATE){
                            String time = "N/A";
                            Date dt = dataSet.getDate(k);
                            if(dt !=null)
                            {
                                SimpleDateFormat dateFormat= new SimpleDateFormat ("MMM d, yyyy hh:mm aaa");
                                Timestamp st = new Timestamp(dt.getTime());
                                time = dateFormat.format(st);
                            }
                            resourceDetailsHash.put(displayName+""+l, time);
                        } else if(columnType == Types.BIGINT){
                        	// A NULL BIGINT becomes "null" here and fails parseLong. The catch
                        	// then returns the rows read so far.
                        	Long value = Long.parseLong(String.valueOf(dataSet.getString(k)));
                            resourceDetailsHash.put(displayName+""+l, value.toString());
                        } else {
                            resourceDetailsHash.put(displayName+""+l, String.valueOf(dataSet.getString(k)));
                        }
                    }
                    l++;
                }

            }catch(Exception exc) {
                // Rows already stored are returned as they are, and the finally block closes the
                // result set in every case.
                log.log(Level.FINEST,exc.getMessage(),exc);
                return resourceDetailsHash;
            } finally {
                quObj.safeClose(dataSet);
            }

        }catch(Exception e) {
            log.log(Level.FINEST,e.getMessage(),e);
        }
        return resourceDetailsHash;
    }

    /**
     * The first character must be a letter or underscore, and the rest letters, digits or
     * underscores. A null name is rejected.
     */
    private static boolean isColumnIdentifier(final String name) {
        return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
    }

    public static Hashtable getResGrpResAccDetails(final Long resGrpId, final Long userId, final Hashtable columnHash, final Long resId) throws Exception {
        final Hashtable resAccDetailsHash = new Hashtable();
        try {
            final QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            try {
                final int columnHashSize = columnHash.size();
                String columnNames = "";
                for (int j = 0; j < columnHashSize / 2; ++j) {
                    final String key1 = "COLUMN" + j;
                    final String colName = (String) columnHash.get(key1);
                    if (j == 0) {
                        columnNames = colName;
                        if (PersistenceHandler.isPGSQL) {
                            columnNames = "\"" + colName + "\"";
                        }
                    }
                    else {
                        if (PersistenceHandler.isPGSQL) {
                            columnNames = columnNames + ",\"" + colName + "\"";
                        } else {
                            columnNames = columnNames + "," + colName;
                        }
                    }
                }
                if (columnNames != null && !columnNames.equals("")) {
                    String query = "";
                    query = SQLPasswordGroupHandler.getPasswordGroupQuery(userId, resGrpId);
                    if (PersistenceHandler.isPGSQL) {
                        query = "select \"PTRX_AID\", " + columnNames + " from (" + query + ") as Ptrx_DummyPasswords WHERE " + "\"PTRX_RID\"=" + resId.toString() + " GROUP BY \"PTRX_AID\"," + columnNames;
                    }
                    else {
                        query = "select PTRX_AID, " + columnNames + " from (" + query + ") as Ptrx_DummyPasswords" + " WHERE PTRX_RID=" + resId.toString();
                    }
                    dataSet = quObj.executeQuery(query);
                    final ResultSetMetaData rsmd = dataSet.getMetaData();
                    int l = 0;
                    while (dataSet.next()) {
                        final String KEY1 = "ACCID" + l;
                        final Long accId = Long.parseLong(String.valueOf(dataSet.getString(1)));
                        resAccDetailsHash.put(KEY1, accId);
                        int k = 1;
                        for (int i = 0; i < columnHashSize / 2; ++i) {
                            final String key2 = "DISPLAYNAME" + i;
                            final String displayName = (String) columnHash.get(key2);
                            ++k;
                            // java.sql.Types: 12 = VARCHAR, 91 = DATE, -5 = BIGINT
                            final int columnType = rsmd.getColumnType(k);
                            if (columnType == 12) {
                                resAccDetailsHash.put(displayName + "" + l, String.valueOf(dataSet.getString(k)));
                            }
                            else if (columnType == 91) {
                                String time = "N/A";
                                final Date dt = dataSet.getDate(k);
                                if (dt != null) {
                                    final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm aaa");
                                    final Timestamp st = new Timestamp(dt.getTime());
                                    time = dateFormat.format(st);
                                }
                                resAccDetailsHash.put(displayName + "" + l, time);
                            }
                            else if (columnType == -5) {
                                final Long value = Long.parseLong(String.valueOf(dataSet.getString(k)));
                                resAccDetailsHash.put(displayName + "" + l, value.toString());
                            }
                            else {
                                resAccDetailsHash.put(displayName + "" + l, String.valueOf(dataSet.getString(k)));
                            }
                        }
                        ++l;
                    }
                }
            }
            catch (Exception exc) {
                PMPUtils.log.log(Level.FINEST, exc.getMessage(), exc);
                return resAccDetailsHash;
            }
            finally {
                quObj.safeClose(dataSet);
            }
            return resAccDetailsHash;
        }
        catch (Exception e) {
            PMPUtils.log.log(Level.FINEST, e.getMessage(), e);
            return resAccDetailsHash;
        }
    }
    
    public static boolean autoLogonIsAudit(final String helperId, final String osType) throws Exception {
        String executable = "";
        boolean isPasswordAudit = false;
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper", "HELPERID", (Object)new Long(helperId));
        if (dataObj.containsTable("Ptrx_AutoLogonHelper")) {
            if (osType != null && osType.equalsIgnoreCase("windows")) {
                executable = (String)dataObj.getFirstValue("Ptrx_AutoLogonHelper", "COMMAND_WINDOWS");
                if (executable.indexOf("%PASSWORD%") != -1) {
                    isPasswordAudit = true;
                }
                else {
                    isPasswordAudit = false;
                }
            }
            else if (osType != null && osType.equalsIgnoreCase("linux")) {
                executable = (String)dataObj.getFirstValue("Ptrx_AutoLogonHelper", "COMMAND_LINUX");
                if (executable.indexOf("%PASSWORD%") != -1) {
                    if (executable.indexOf("%PASSWORD%") != -1) {
                        isPasswordAudit = true;
                    }
                    else {
                        isPasswordAudit = false;
                    }
                }
            }
        }
        return isPasswordAudit;
    }
    
    public static ArrayList getAccountCriteriaGroupId(final Long accountId) {
        ArrayList al = null;
        try {
            final ArrayList groupId = getCriteriaGroupID();
            al = new ArrayList();
            for (int i = 0; i < groupId.size(); ++i) {
                if (isCriteriaGroupShared(accountId, (Long) groupId.get(i))) {
                    al.add(groupId.get(i));
                }
            }
        }
        catch (Exception e) {
            al = null;
        }
        return al;
    }
    
    public static boolean enableActivityMonitor(final long rsId, final long accountId, final String account, final boolean on) {
        boolean result = true;
        final QueryUtil quObj = new QueryUtil();
        final ArrayList<Object> params = new ArrayList<Object>();
        try {
            String args = "";
            if (on) {
                args = "ENABLE_USER_ACTIVITY#" + account;
            }
            else {
                args = "DISABLE_USER_ACTIVITY#" + account;
            }
            final String response = sendRequestToAgent(rsId, args);
            if (response != null && !response.equals("true")) {
                result = false;
            }
            System.err.println("enable/disable account activities response-->" + response);
            if (result) {
                final String query = "UPDATE Ptrx_Account SET MONITORSTATUS=" + on + " WHERE ACCOUNTID=?";
                params.add(accountId);
                quObj.executeUpdate(query, params);
            }
        }
        catch (Exception e) {
            result = false;
            PMPUtils.log.log(Level.FINEST, e.getMessage(), e);
            return result;
        }
        finally {
            quObj.safeClose();
        }
        return result;
    }
    
    public static boolean syncActivityLogs(final long rsId) {
        final long stTime = System.currentTimeMillis();
        boolean result = true;
        final QueryUtil quObj = new QueryUtil();
        final ArrayList<Object> params = new ArrayList<Object>();
        try {
            final String response = sendRequestToAgent(rsId, "UPLOAD_LOGS");
            System.err.println("syncActivityLogs called-->response-->" + response);
            if (response != null && !response.equals("true")) {
                result = false;
            }
            else {
                final String query = "UPDATE Ptrx_Resource SET LASTMONITORSYNCTIME=? WHERE RESOURCEID=?";
                params.add(System.currentTimeMillis());
                params.add(rsId);
                quObj.executeUpdate(query, params);
            }
        }
        catch (Exception e) {
            PMPUtils.log.log(Level.FINEST, e.getMessage(), e);
            result = false;
        }
        finally {
            quObj.safeClose();
        }
        final long endTime = System.currentTimeMillis();
        System.out.println("Total time taken for SYNC Account Activities Log is " + (endTime - stTime) / 1000L + " secs.");
        return result;
    }
    
    private static String sendRequestToAgent(final long resourceId, final String args) throws Exception {
        final QueryUtil quObj = new QueryUtil();
        final ArrayList<Object> params = new ArrayList<Object>();
        ResultSet rs = null;
        String agent = null;
        int port = 5768;
        try {
            final String query = "select r.IPADDRESS,ra.PORT from Ptrx_Resource r, Ptrx_ResourceAgentPort ra where r.RESOURCEID=ra.RESOURCEID AND r.RESOURCEID=?";
            params.add(resourceId);
            rs = quObj.executeQuery(query, params);
            if (rs.next()) {
                agent = rs.getString(1);
                port = Integer.parseInt(rs.getString(2));
            }
        }
        finally {
            quObj.safeClose(rs);
        }
        if (agent == null) {
            throw new Exception("Unable to get Agent Name for the resourceId - " + resourceId);
        }
        return sendRequestToAgent(agent, port, args);
    }
    
    public static String sendRequestToAgent(final String agent, final int port, final String args) throws Exception {
        String response = null;
        Socket sock = null;
        PrintWriter output = null;
        DataInputStream input = null;
        try {
            sock = new Socket(agent, port);
            output = new PrintWriter(sock.getOutputStream());
            output.print(args);
            output.flush();
            input = new DataInputStream(sock.getInputStream());
            final byte[] inputBuffer = new byte[2048];
            final int byteCount = input.read(inputBuffer, 0, 2048);
            response = new String(inputBuffer, 0, byteCount);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
                if (sock != null) {
                    sock.close();
                }
            }
            catch (Exception ex) {
                PMPUtils.log.log(Level.FINEST, ex.getMessage(), ex);
            }
        }
        return response;
    }
    
    public static boolean isLDAPEnabled() throws Exception {
        boolean isLdapEnabled = false;
        String key = null;
        String isLDAP = "ISLDAPENABLED";
        final Column column = new Column("Ptrx_Configuration", "CONFKEY");
        if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) {
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            isLDAP = isLDAP + "_" + orgId;
        }
        final Criteria crit = new Criteria(column, (Object)isLDAP, 0);
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        key = (String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
        if (key != null && key.equals("true")) {
            isLdapEnabled = true;
        }
        return isLdapEnabled;
    }
    
    public static void setLDAPAuth(final String status) {
        try {
            final UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            final Column column = new Column("Ptrx_Configuration", "CONFKEY");
            String isLDAP = "ISLDAPENABLED";
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            if (MSPUtil.isMSPEnabled && !orgId.equals("1")) {
                isLDAP = isLDAP + "_" + orgId;
            }
            final Criteria crit = new Criteria(column, (Object)isLDAP, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", (Object)status);
            PersistenceHandler.persistence.update(query);
            System.out.println("enabled");
        }
        catch (Exception e) {
            PMPUtils.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    public static void setRADIUSAuth(final String status) {
        try {
            final UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            final Column column = new Column("Ptrx_Configuration", "CONFKEY");
            String isRadius = "ISRADIUSENABLED";
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            if (MSPUtil.isMSPEnabled && !orgId.equals("1")) {
                isRadius = isRadius + "_" + orgId;
            }
            final Criteria crit = new Criteria(column, (Object)isRadius, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", (Object)status);
            PersistenceHandler.persistence.update(query);
        }
        catch (Exception e) {
            PMPUtils.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    public static boolean isAzureADEnabled() throws Exception {
        boolean isAzureADEnabled = false;
        String key = null;
        String isAzureAD = "ISAZUREADENABLED";
        final Column column = new Column("Ptrx_Configuration", "CONFKEY");
        if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) {
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            isAzureAD = isAzureAD + "_" + orgId;
        }
        final Criteria criteria = new Criteria(column, (Object)isAzureAD, 0);
        final DataObject dobj = PersistenceHandler.getObjects("Ptrx_Configuration", criteria);
        key = (String)dobj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
        if (key != null && key.equals("true")) {
            isAzureADEnabled = true;
        }
        return isAzureADEnabled;
    }
    
    public static boolean isADEnabled() throws Exception {
        boolean isAdEnabled = false;
        String key = null;
        String isAD = "ISADENABLED";
        final Column column = new Column("Ptrx_Configuration", "CONFKEY");
        if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) {
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            isAD = isAD + "_" + orgId;
        }
        final Criteria crit = new Criteria(column, (Object)isAD, 0);
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        key = (String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
        if (key != null && key.equals("true")) {
            isAdEnabled = true;
        }
        return isAdEnabled;
    }
    
    public static boolean isRADIUSEnabled() throws Exception {
        boolean isRadiusEnabled = false;
        String key = null;
        String isRadius = "ISRADIUSENABLED";
        if (MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) {
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            isRadius = isRadius + "_" + orgId;
        }
        final Column column = new Column("Ptrx_Configuration", "CONFKEY");
        final Criteria crit = new Criteria(column, (Object)isRadius, 0);
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        key = (String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
        if (key != null && key.equals("true")) {
            isRadiusEnabled = true;
        }
        return isRadiusEnabled;
    }
    
    public static void setAzureADAuth(final String status) {
        try {
            final UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_Configuration");
            final Column column = new Column("Ptrx_Configuration", "CONFKEY");
            String isAzureAD = "ISAZUREADENABLED";
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            if (MSPUtil.isMSPEnabled && !orgId.equals("1")) {
                isAzureAD = isAzureAD + "_" + orgId;
            }
            final Criteria criteria = new Criteria(column, (Object)isAzureAD, 0);
            updateQuery.setCriteria(criteria);
            updateQuery.setUpdateColumn("CONFVALUE", (Object)status);
            PersistenceHandler.persistence.update(updateQuery);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static String getExternalRecSessionLocation() {
        try {
            String key = null;
            final String confKey = "EXTERNALRECSESSIONDIRECTORY";
            final Column column = new Column("Ptrx_Configuration", "CONFKEY");
            final Criteria criteria = new Criteria(column, (Object)confKey, 0);
            final DataObject dobj = PersistenceHandler.getObjects("Ptrx_Configuration", criteria);
            key = (String)dobj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
            return key;
        }
        catch (Exception e) {
            e.printStackTrace();
            return "NOTSET";
        }
    }
    
    public static void setExternalRecSessionLocation(final String extLocation) throws Exception {
        final UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_Configuration");
        final Column column = new Column("Ptrx_Configuration", "CONFKEY");
        final String confKey = "EXTERNALRECSESSIONDIRECTORY";
        final Criteria criteria = new Criteria(column, (Object)confKey, 0);
        updateQuery.setCriteria(criteria);
        updateQuery.setUpdateColumn("CONFVALUE", (Object)extLocation);
        PersistenceHandler.persistence.update(updateQuery);
    }
    
    public static String getBackupExternalRecSessionLocation() {
        try {
            String key = null;
            final String confKey = "BACKUPEXTERNALRECSESSIONDIRECTORY";
            final Column column = new Column("Ptrx_Configuration", "CONFKEY");
            final Criteria criteria = new Criteria(column, (Object)confKey, 0);
            final DataObject dobj = PersistenceHandler.getObjects("Ptrx_Configuration", criteria);
            key = (String)dobj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria)null);
            return key;
        }
        catch (Exception e) {
            e.printStackTrace();
            return "NOTSET";
        }
    }
    
    public static void setBackupExternalRecSessionLocation(final String extLocation) throws Exception {
        final UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_Configuration");
        final Column column = new Column("Ptrx_Configuration", "CONFKEY");
        final String confKey = "BACKUPEXTERNALRECSESSIONDIRECTORY";
        final Criteria criteria = new Criteria(column, (Object)confKey, 0);
        updateQuery.setCriteria(criteria);
        updateQuery.setUpdateColumn("CONFVALUE", (Object)extLocation);
        PersistenceHandler.persistence.update(updateQuery);
    }
    
    public static void setADAuth(final String status) {
        try {
            final UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            final Column column = new Column("Ptrx_Configuration", "CONFKEY");
            String isAD = "ISADENABLED";
            final String orgId = MSPUtil.getOrgIdFromThreadLocal();
            if (MSPUtil.isMSPEnabled && !orgId.equals("1")) {
                isAD = isAD + "_" + orgId;
            }
            final Criteria crit = new Criteria(column, (Object)isAD, 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", (Object)status);
            PersistenceHandler.persistence.update(query);
        }
        catch (Exception e) {
            PMPUtils.log.log(Level.FINEST, e.getMessage(), e);
        }
    }
    
    /** Turns NTLM single sign-on on ("true") or off ("false"): the ISNTLM setting, one for all organizations. */
    public static void setNTLMAuth(final String status) {
        try {
            final UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            query.setCriteria(new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "ISNTLM", 0));
            query.setUpdateColumn("CONFVALUE", status);
            PersistenceHandler.persistence.update(query);
        }
        catch (Exception e) {
            PMPUtils.log.log(Level.FINEST, e.getMessage(), e);
        }
    }

    public static boolean isNTLMEnabled() throws Exception {
        return isSettingEnabled("ISNTLM");
    }

    /** Whether signing out also ends the NTLM sign-on (the ntlm.logout.enabled system property NTLMV2Filter reads). */
    public static boolean isSystemPropertyForNTLMLogoutEnabled() {
        return "true".equals(System.getProperty("ntlm.logout.enabled"));
    }

    public static boolean isAutoLogonWithPassword(final String helperId, final String osType) throws Exception {
        boolean isWithPassword = false;
        final DataObject dataObj = PersistenceHandler.getObjects("Ptrx_AutoLogonHelper", "HELPERID", (Object)new Long(helperId));
        if (dataObj.containsTable("Ptrx_AutoLogonHelper")) {
            if (osType != null && osType.equals("windows")) {
                final String executable = (String)dataObj.getFirstValue("Ptrx_AutoLogonHelper", "COMMAND_WINDOWS");
                if (executable.indexOf("%PASSWORD%") != -1) {
                    isWithPassword = true;
                }
            }
            else if (osType != null && osType.equals("linux")) {
                final String executable = (String)dataObj.getFirstValue("Ptrx_AutoLogonHelper", "COMMAND_LINUX");
                if (executable.indexOf("%PASSWORD%") != -1) {
                    isWithPassword = true;
                }
            }
        }
        return isWithPassword;
    }
    
    public static String getBrowserType(final HttpServletRequest hreq) throws Exception {
        if (hreq.getSession().getAttribute("BROWSER_TYPE") != null) {
            return (String)hreq.getSession().getAttribute("BROWSER_TYPE");
        }
        return "IE";
    }
    
    public static void setBrowserType(final HttpServletRequest hreq, String webBrowserType) throws Exception {
        if (hreq.getSession().getAttribute("BROWSER_TYPE") == null) {
            hreq.getSession().setAttribute("BROWSER_TYPE", webBrowserType);
        }
    }

    /*
     * To return the search criteria key for SQL tables
     */
    public static String getSQLSearchCriteria(String searchText) throws Exception
    {
        String queryconst = "LIKE";
        // The text is upper-cased here, before escaping, rather than in SQL. For "ab" every term
        // compares against '%AB%'.
        searchText = searchText.toUpperCase();
        String value ="%"+ ClientUtil.checkAndEscapeSQLValueString(searchText)+"%";
        String tableName = AdvanceSearch.getTableName("Ptrx_Resource@RESOURCENAME");
        String criteriaQuery = "(" + tableName + " " + queryconst + " '" + value + "' )  ";
        
        tableName = AdvanceSearch.getTableName("Ptrx_Resource@RESOURCEDESC");
        criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " '" + value + "' )  ";

        tableName = AdvanceSearch.getTableName("Ptrx_Resource@IPADDRESS");
        criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " '" + value + "' )  ";

        tableName = AdvanceSearch.getTableName("Ptrx_Account@LOGINNAME");
        criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " '" + value + "' )  ";

        tableName = AdvanceSearch.getTableName("Ptrx_ResourceSystem@OPERATINGSYSTEM");
        criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " '" + value + "' )  ";

        tableName = AdvanceSearch.getTableName("Ptrx_Resource@DEPARTMENT");
        criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " '" + value + "' )  ";
        
        tableName = AdvanceSearch.getTableName("Ptrx_Resource@LOCATION");
        criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " '" + value + "' )  ";
        // for Notes
        criteriaQuery = criteriaQuery + " OR " + "(PTRX_NOTES " + queryconst + " '" + value + "' )  ";
        
        // Custom columns: 9 character and 4 file columns each for resources and accounts. Together
        // with the 8 fixed terms above, that makes 34 OR terms in all. Unlike getSearchCriteria,
        // the result is not wrapped in outer parentheses.
        for (int i = 1; i <= 9; i++)
        {
            tableName = AdvanceSearch.getTableName("Ptrx_Resource@COLUMN_CHAR" + i);
            criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " '" + value + "' )  ";
        }
        for (int i = 1; i <= 9; i++)
        {
            tableName = AdvanceSearch.getTableName("Ptrx_Account@COLUMN_CHAR" + i);
            criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " '" + value + "' )  ";
        }
        for (int i = 1; i <= 4; i++)
        {
            tableName = AdvanceSearch.getTableName("Ptrx_Resource@COLUMN_FILE" + i);
            criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " '" + value + "' )  ";
        }
        for (int i = 1; i <= 4; i++)
        {
            tableName = AdvanceSearch.getTableName("Ptrx_Account@COLUMN_FILE" + i);
            criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " '" + value + "' )  ";
        }
        
        return criteriaQuery;
    }

    /**
     * Builds the same OR chain as getSQLSearchCriteria, but upper-cases the pattern in SQL and
     * wraps the result in parentheses.
     */
    public static String getSearchCriteria(String searchText) throws Exception
    {

        String queryconst = "LIKE";
        // UPPER is applied to the pattern in SQL. Only the notes column below is also upper-cased,
        // so matches on the other columns depend on how their values are stored. For "ab" the
        // pattern is UPPER('%ab%').
        String value = " UPPER('%" + ClientUtil.checkAndEscapeSQLValueString(searchText) + "%') ";
        String tableName = AdvanceSearch.getTableName("Ptrx_Resource@RESOURCENAME");
        String criteriaQuery = "(" + tableName + " " + queryconst + " " + value + " )  ";
        
        tableName = AdvanceSearch.getTableName("Ptrx_Resource@RESOURCEDESC");
        criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " " + value + " )  ";

        tableName = AdvanceSearch.getTableName("Ptrx_Resource@IPADDRESS");
        criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " " + value + " )  ";

        tableName = AdvanceSearch.getTableName("Ptrx_Account@LOGINNAME");
        criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " " + value + " )  ";

        tableName = AdvanceSearch.getTableName("Ptrx_ResourceSystem@OPERATINGSYSTEM");
        criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " " + value + " )  ";

        tableName = AdvanceSearch.getTableName("Ptrx_Resource@DEPARTMENT");
        criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " " + value + " )  ";
        
        tableName = AdvanceSearch.getTableName("Ptrx_Resource@LOCATION");
        criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " " + value + " )  ";
        // On PostgreSQL the notes column name must be quoted to keep its upper-case spelling.
        if(PersistenceHandler.isPGSQL)
        {
            criteriaQuery = criteriaQuery + " OR " + "(upper(\"PTRX_NOTES\") "+queryconst+" "+value+" )  ";
        }else{
            criteriaQuery = criteriaQuery + " OR " + "(upper(PTRX_NOTES) "+queryconst+" "+value+" )  ";
        }
        
        for (int i = 1; i <= 9; i++)
        {
            tableName = AdvanceSearch.getTableName("Ptrx_Resource@COLUMN_CHAR" + i);
            criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " " + value + " )  ";
        }
        for (int i = 1; i <= 9; i++)
        {
            tableName = AdvanceSearch.getTableName("Ptrx_Account@COLUMN_CHAR" + i);
            criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " " + value + " )  ";
        }
        for (int i = 1; i <= 4; i++)
        {
            tableName = AdvanceSearch.getTableName("Ptrx_Resource@COLUMN_FILE" + i);
            criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " " + value + " )  ";
        }
        for (int i = 1; i <= 4; i++)
        {
            tableName = AdvanceSearch.getTableName("Ptrx_Account@COLUMN_FILE" + i);
            criteriaQuery = criteriaQuery + " OR " + "(" + tableName + " " + queryconst + " " + value + " )  ";
        }
        // The outer parentheses let the caller AND this OR chain with other conditions without
        // changing its meaning.
        criteriaQuery = "( " + criteriaQuery + " ) ";
        return criteriaQuery;
    }

    /**
     * Returns the ids of all default groups.
     */
    public static Object[] getAllDefaultGroupIds()
    {

        try
        {
            DataObject obj = PersistenceHandler.getObjects("Ptrx_ResourceGroup", "GROUPNAME", "Default Group");

            if (!obj.containsTable("Ptrx_ResourceGroup"))
            {
                return null;
            }
            ArrayList al = new ArrayList();
            Iterator it = obj.getRows("Ptrx_ResourceGroup");
            Long groupId = null;
            Row rw = null;
            while (it.hasNext())
            {
                rw = (Row) it.next();
                groupId = (Long) rw.get("GROUPID");
                al.add(groupId);
            }
            return al.toArray();

        } catch (Exception e)
        {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Falls back to JKS when server.xml declares no keystoreType.
     */
    public static String getPMPKeystoreType() throws Exception {

        Hashtable serverXmlHash = LDAPImport.getServerXmlHash();
        String keystoreType = (String) serverXmlHash.get("keystoreType");

        if (keystoreType != null) {
            return keystoreType;
        } else {
            return "JKS";
        }
    }

    /**
     * Updates every Connector element in conf/server.xml under server.dir, or under server.home
     * when server.dir is unset. Exceptions inside are printed and not rethrown.
     */
    public static void updateServerXml(String keystoreFile, String keystorePass, String keystoreType,String port) throws Exception {
        String home = System.getProperty("server.dir");
        if (home == null) {
            home = System.getProperty("server.home");
        }
        FileInputStream fis = null;
        try {
            String filename = home + File.separator + "conf" + File.separator + "server.xml";
            File file = new File(filename);
            fis = new FileInputStream(file);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs while parsing the config
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = dbf.newDocumentBuilder().parse(fis);
            Element root = doc.getDocumentElement();
            NodeList connList = root.getElementsByTagName("Connector");
            int length = connList.getLength();
            Element connectorEl = null;
            for (int i = 0; i < length; i++) {
                connectorEl = (Element) connList.item(i);
                if (connectorEl != null) {
                    // Connectors with clientAuth="true" keep their own port, so only the other
                    // connectors move to the new port. A null argument leaves that attribute
                    // untouched on every connector.
                    if (port != null && !connectorEl.getAttribute("clientAuth").equals("true")) {
                        connectorEl.setAttribute("port", port);
                    }
                    if (keystoreFile != null) {
                        connectorEl.setAttribute("keystoreFile", keystoreFile);
                    }
                    if (keystorePass != null) {
                        // The keystore password is written encrypted, never in the form passed in.
                        connectorEl.setAttribute("keystorePass", PMPAPI.getInstance().getPMPED().encryptPassword(keystorePass));
                    }
                    if (keystoreType != null) {
                        connectorEl.setAttribute("keystoreType", keystoreType);
                    }
                }
            }
            /**
             * Writing result to TomCat's server.xml
             */
            BufferedWriter writer = new BufferedWriter(new FileWriter(filename));
            // The output is declared ISO-8859-1, so the file is read back with that encoding.
            String encoding = "ISO-8859-1";
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(root);
            StreamResult result = new StreamResult(writer);
            Properties prop = new Properties();
            prop.put("indent", "yes");
            prop.put("encoding", encoding);
            prop.put("method", "xml");
            transformer.setOutputProperties(prop);
            transformer.transform(source, result);
            writer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    /**
     * Rewrites encrypted keystore passwords in conf/server.xml as plain text and marks them
     * unencrypted.
     */
    public static void decryptServerKeystorePass(String oldKey) throws Exception {
        String home = System.getProperty("server.dir");
        if (home == null) {
            home = System.getProperty("server.home");
        }
        FileInputStream fis = null;
        try {
            String filename = home + File.separator + "conf" + File.separator + "server.xml";
            File file = new File(filename);
            fis = new FileInputStream(file);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs while parsing the config
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = dbf.newDocumentBuilder().parse(fis);
            Element root = doc.getDocumentElement();
            NodeList connList = root.getElementsByTagName("Connector");
            int length = connList.getLength();
            Element connectorEl = null;
            for (int i = 0; i < length; i++) {
                connectorEl = (Element) connList.item(i);
                if (connectorEl != null) {
                    String keystorePass = connectorEl.getAttribute("keystorePass");
                    // A missing attribute reads as an empty string, which parses to false. Only
                    // connectors explicitly marked keystorePassEncrypted="true" are decrypted.
                    boolean isKeystorePassEncrypted = Boolean.parseBoolean(connectorEl.getAttribute("keystorePassEncrypted"));
                    if (keystorePass != null && isKeystorePassEncrypted) {
                        if (oldKey != null) {
                            connectorEl.setAttribute("keystorePass", PMPAPI.getEDClass().decryptPassword(keystorePass,oldKey));
                        } else {
                            // With no key given, the stored configuration key is used. oldKey is
                            // reassigned here, so later connectors in the loop reuse it.
                            oldKey = PMPAPI.get32BitPMPConfKey();
                            connectorEl.setAttribute("keystorePass", PMPAPI.getEDClass().decryptPassword(keystorePass,oldKey));
                        }
                        // Clearing the flag lets a second run leave this connector alone instead
                        // of decrypting an already plain password.
                        connectorEl.setAttribute("keystorePassEncrypted","false");
                    }
                }
            }
            /**
             * Writing result to TomCat's server.xml
             */
            BufferedWriter writer = new BufferedWriter(new FileWriter(filename));
            String encoding = "ISO-8859-1";
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(root);
            StreamResult result = new StreamResult(writer);
            Properties prop = new Properties();
            prop.put("indent", "yes");
            prop.put("encoding", encoding);
            prop.put("method", "xml");
            transformer.setOutputProperties(prop);
            transformer.transform(source, result);
            writer.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }


        /**
         * Reads the LOGINUSERLABEL configuration value. Returns null when no such row exists.
         */
        public static String getLoginLabel() throws Exception{
        String url = null;
        Column column = new Column("Ptrx_Configuration","CONFKEY");
        Criteria crit = new Criteria(column,"LOGINUSERLABEL",0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration",crit);
        url = (String)dataObj.getValue("Ptrx_Configuration","CONFVALUE",(Criteria)null);
        return url;
    }
        
    public static boolean isMETrackerEnabled() throws Exception{
        boolean isUploadUsageStatsEnabled = false;
        String key = null;
        Column column = new Column("Ptrx_Configuration","CONFKEY");
        Criteria crit = new Criteria(column,"METRACKER",0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration",crit);
        key = (String)dataObj.getValue("Ptrx_Configuration","CONFVALUE",(Criteria)null);
        // Only the exact string "true" enables tracking. A missing row or any other value means
        // disabled.
        if (key!=null && key.equals("true")){
            isUploadUsageStatsEnabled = true;
        }
        return isUploadUsageStatsEnabled;
    }

    /**
     * The credential is read outside the try, so failures there reach the caller. Everything after
     * it is logged at FINEST only.
     */
    public static void setMETracker(String status){
        String ipAddress =  ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
        String loginUser = AuthUtil.getUserCredential().getLoginName();
        try{
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            Column column = new Column("Ptrx_Configuration","CONFKEY");
            Criteria crit = new Criteria(column,"METRACKER",0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE",status);
            // The new value is persisted before the audit entry is written and tracking is
            // switched.
            PersistenceHandler.persistence.update(query);
            // Any status other than "true", including a mistyped one, disables tracking. A null
            // status throws, and the exception is swallowed after the update has already run.
            if(status.equals("true")) {
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser,ipAddress, AuditConstants.generalsettingchanged
                        ,I18NUtil.getMsg("java.PMPUtils.Usage_Statistics_Collection_Enabled"));
                METrack.enable(getMETrackProxyProp());
                log.log(Level.INFO,"ME Tracker Enabled");
            }else {
                PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser,ipAddress, AuditConstants.generalsettingchanged
                        ,I18NUtil.getMsg("java.PMPUtils.Usage_Statistics_Collection_Disabled"));
                METrack.disable(getMETrackProxyProp());
                log.log(Level.INFO,"ME Tracker Disabled");
            }
        }catch(Exception e){
		log.log(Level.FINEST, e.getMessage(), e);
        }   
    }

    
    
    
    public static String getProductBuildNumber() throws Exception {
        String buildNumber = System.getProperty("server.dir");
        QueryUtil quObj = new QueryUtil();
        ResultSet rs = null;
        try {
            String query = "select STATIC_TEXT FROM ACColumnConfiguration where COLUMNALIAS='buildnumber'";
            rs = quObj.executeQuery(query);
            // When several rows match, the last one wins.
            while (rs.next()) {
                buildNumber = rs.getString("STATIC_TEXT");
            }
        } catch (Exception ex) {
		log.log(Level.FINEST, ex.getMessage(), ex);
        } finally {
            quObj.safeClose(rs);
        }
        return buildNumber;
    }
    
    /**
     * Returns null when no proxy is configured or reading the details fails. Proxy properties are
     * built only when the first list entry is the string "false".
     */
    public static Properties getMETrackProxyProp() throws Exception{
        Properties meTrackProxyProp = null;
        try{
            ArrayList proxyDetailsList = ProxyServerUtil.getProxyServerDetails();
            if(proxyDetailsList !=null && !proxyDetailsList.isEmpty() && proxyDetailsList.get(0) != null && proxyDetailsList.get(0).toString().equals("false")){
                // Entries 1 to 4 hold server, port, user name and password, in that order.
                String proxy_server=proxyDetailsList.get(1).toString();   
                String proxy_port=proxyDetailsList.get(2).toString();
                String proxy_username=proxyDetailsList.get(3).toString();
                String proxy_password=null;
                if(proxyDetailsList.get(4) !=null){
                    proxy_password = proxyDetailsList.get(4).toString();
                }

                meTrackProxyProp = new Properties();
                meTrackProxyProp.setProperty("username",proxy_username);
                meTrackProxyProp.setProperty("password",proxy_password);
                meTrackProxyProp.setProperty("host",proxy_server);
                meTrackProxyProp.setProperty("port",proxy_port);
            }
       }catch(Exception e){
		log.log(Level.FINEST, e.getMessage(), e);
           meTrackProxyProp = null;
        }
        return meTrackProxyProp;
    }

    public static int getSSHPort(String resourceId) throws Exception{
        DataObject obj = PersistenceHandler.getObjects("Ptrx_Resource","RESOURCEID",resourceId);
        // Defaults to 22 when the resource is missing or has no SSHPORT. Lookup errors propagate
        // to the caller.
        if(obj.isEmpty() || !obj.containsTable("Ptrx_Resource"))
        {
            return 22;
        }
        else{
            Row rw = obj.getRow("Ptrx_Resource");
            if(rw.get("SSHPORT") !=null){
                return ((Long) rw.get("SSHPORT")).intValue();
            }
        }
        return 22;
    }
   
    /**
     * Defaults to 3389 when the resource, its port or the lookup is missing. Errors are logged and
     * never thrown.
     */
    public static int getResourcePort(String resourceId) {
        int rdpPort = 3389;
        try {
            DataObject obj = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID", resourceId);
            if (obj.isEmpty() || !obj.containsTable("Ptrx_Resource")) {
                return 3389;
            } else {
                Row rw = obj.getRow("Ptrx_Resource");
                if (MSPUtil.isValid(rw.get("PORT"))) {
                    return ((Long) rw.get("PORT")).intValue();
                }
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return rdpPort;
    }
    
    /**
     * Defaults to 5900 when no VNC details exist or the lookup fails.
     */
    public static int getVNCPort(String resourceId) {
        int vncPort = 5900;
        try {
            DataObject obj = PersistenceHandler.getObjects("Ptrx_VNCDetails", "RESOURCEID", resourceId);
            if (obj.isEmpty() || !obj.containsTable("Ptrx_VNCDetails")) {
                return 5900;
            } else {
                Row rw = obj.getRow("Ptrx_VNCDetails");
                if (MSPUtil.isValid(rw.get("PORT"))) {
                    return ((Long) rw.get("PORT")).intValue();
                }
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return vncPort;
    }
    
    /**
     * Returns an empty string, never null, when no valid password is stored.
     */
    public static String getVNCPassword(String resourceId) {
        String vncPassword = "";
        try {
            DataObject obj = PersistenceHandler.getObjects("Ptrx_VNCDetails", "RESOURCEID", resourceId);
            if (obj.isEmpty() || !obj.containsTable("Ptrx_VNCDetails")) {
                return "";
            } else {
                Row rw = obj.getRow("Ptrx_VNCDetails");
                if (MSPUtil.isValid(rw.get("PASSWD"))) {
                    return rw.get("PASSWD").toString();
                }
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return vncPassword;
    }
    
    public static boolean isExecPwdAdm(Long resourceId){
        boolean execPwdAdm = false;
        try{
            DataObject obj = PersistenceHandler.getObjects("Ptrx_Resource","RESOURCEID",resourceId);
            if(obj.isEmpty() || !obj.containsTable("Ptrx_Resource"))
            {
                return execPwdAdm;
            }
            else{
                Row rw = obj.getRow("Ptrx_Resource");
                // A null column value makes the unboxing throw. The exception is caught, so false
                // is returned. The same holds in the two readers below.
                execPwdAdm = (Boolean)rw.get("EXECUTE_PWDADM");
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return execPwdAdm;
    }

    public static boolean getDomainMemberRDP(Long resourceId){
        boolean domainMemberRDP = false;
        try{
            DataObject obj = PersistenceHandler.getObjects("Ptrx_Resource","RESOURCEID",resourceId);
            if(obj.isEmpty() || !obj.containsTable("Ptrx_Resource"))
            {
                return domainMemberRDP;
            }
            else{
                Row rw = obj.getRow("Ptrx_Resource");
                domainMemberRDP = (Boolean)rw.get("DOMAIN_MEMBER_RDP");
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return domainMemberRDP;
        
    }
    public static boolean getRestrictLocAccRDP(Long resourceId){
        boolean restcrictLocAccRDP = false;
        try{
            DataObject obj = PersistenceHandler.getObjects("Ptrx_Resource","RESOURCEID",resourceId);
            if(obj.isEmpty() || !obj.containsTable("Ptrx_Resource"))
            {
                return restcrictLocAccRDP;
            }
            else{
                Row rw = obj.getRow("Ptrx_Resource");
                restcrictLocAccRDP = (Boolean)rw.get("RESTRICT_LOCAL_ACCOUNT_RDP");
            }
        } catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), e);
        }
        return restcrictLocAccRDP;
        
    }
    
    /**
     * A missing resource is silently ignored. Persistence errors reach the caller.
     */
    public static void setRestrictLocAccRDP(Long resourceId,boolean restrict) throws Exception{
       DataObject obj = PersistenceHandler.getObjects("Ptrx_Resource","RESOURCEID",resourceId);     
       if(obj.isEmpty() || !obj.containsTable("Ptrx_Resource"))
       {
          return;
       }
       else{
            Row rw = obj.getRow("Ptrx_Resource");
            rw.set("RESTRICT_LOCAL_ACCOUNT_RDP",Boolean.valueOf(restrict));
            obj.updateRow(rw);
            PersistenceHandler.update(obj);
       }
    }
	
	  public static void bulkUpdateRestrictLocAccRDP(String[] resourceIds,boolean restrict,String loginUser,String ipAddress) throws Exception{
		  // A non-numeric id throws and stops the loop, leaving the earlier ids already changed.
		  // Resources whose sync type is not "windows" are skipped without an audit entry.
		  for(String getResourceIds : resourceIds)
		  {
			  Long resId = Long.parseLong(getResourceIds);
			  String syncType = PersistenceHandler.getSyncType(resId);
			  if("windows".equals(syncType))  {
				  setRestrictLocAccRDP(resId,restrict);
				  String resourceName=PersistenceHandler.getResourceName(resId);
				  String message=restrict?I18NUtil.getMsg("java.resources.BulkRestrictLocalRDP.Restrict_setting_enabled"):I18NUtil.getMsg("java.resources.BulkRestrictLocalRDP.Restrict_setting_disabled");
				  PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.resourceModified, message);
			  }
		  }
	  }

	  /**
	   * Returns null when the resource has no row or its ALACCID is null.
	   */
	  public static Long getALAccountId(String resourceId) throws Exception {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID",resourceId);
			 if(!obj.isEmpty()){
				 if(obj.containsTable("Ptrx_Resource")) {
					  Row rw = obj.getRow("Ptrx_Resource");
					  if(rw.get("ALACCID") != null) {
						  return (Long) rw.get("ALACCID");
					  }
				 }
			 }
			 return null;
	  }

 	  public static void setGatewayPortProperty(String port) throws IOException {
		FileOutputStream out=null;
		try {
			String home=System.getProperty("server.home");
			String separator=File.separator;

			Properties prop = new Properties();
			prop.load(new FileInputStream(new File(home+separator+"conf"+separator+"gateway.conf")));
			
			prop.remove("port");  
			prop.setProperty("port", port);
			// The output stream is opened only after a successful load, so a missing or unreadable
			// file is left untouched. store rewrites the whole file and drops any comments it had.
			out = new FileOutputStream(new File(home+separator+"conf"+separator+"gateway.conf"));
			prop.store(out, null);

		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(out!=null){
				out.close();
			}
		}
	}
	
	public static Long getGatewayPort() {
		long port = 0;
		try {
			String home = System.getProperty("server.home");
			Properties prop = new Properties();
			prop.load(new FileInputStream(new File(home+File.separator+"conf"+File.separator+"gateway.conf")));
			// A missing file, a missing "port" key or a non-numeric value all give 0.
			port = Long.parseLong((String) prop.get("port"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return port;
	}
	public static void updateLegalBannerMessage(String bannerLink, String policyBannerLink, String bannerButton, ByteArrayInputStream bannerContent, ByteArrayInputStream loginContent, ByteArrayInputStream policyBannerContent, boolean isLegalBannerEnabled, boolean isPolicyBannerEnabled) throws Exception {
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LegalBanner", null);
		
		if(dataObj.containsTable("Ptrx_LegalBanner")){
			Row row = dataObj.getFirstRow("Ptrx_LegalBanner");
			// The row is updated by which banners are enabled. With only the legal banner enabled,
			// the policy link and content keep their stored values. In the else branch (policy
			// only or neither), the legal link and content are kept. LOGIN_BUTTON is always
			// overwritten here, without the blank-to-default step of the insert path.
			if(isLegalBannerEnabled && isPolicyBannerEnabled){
				row.set("BANNER_LINK",bannerLink);
				row.set("BANNER_CONTENT",bannerContent);
				row.set("LOGIN_BUTTON",bannerButton);
				row.set("POLICY_BANNER_LINK",policyBannerLink);
				row.set("POLICY_BANNER_CONTENT", policyBannerContent);
				row.set("ISLEGALBANNERENABLED", isLegalBannerEnabled);
				row.set("ISPOLICYBANNERENABLED", isPolicyBannerEnabled);
			}
			else if(isLegalBannerEnabled){
				row.set("BANNER_LINK",bannerLink);
				row.set("BANNER_CONTENT",bannerContent);
				row.set("LOGIN_BUTTON",bannerButton);
				row.set("ISLEGALBANNERENABLED", isLegalBannerEnabled);
				row.set("ISPOLICYBANNERENABLED", isPolicyBannerEnabled);
			}
			else{
				row.set("POLICY_BANNER_LINK",policyBannerLink);
				row.set("POLICY_BANNER_CONTENT", policyBannerContent);
				row.set("LOGIN_BUTTON",bannerButton);
				row.set("ISLEGALBANNERENABLED", isLegalBannerEnabled);
				row.set("ISPOLICYBANNERENABLED", isPolicyBannerEnabled);
			}
			
			// A null login content leaves any stored LOGIN_CONTENT untouched rather than clearing
			// it.
			if(loginContent != null)
			 row.set("LOGIN_CONTENT", loginContent);
			dataObj.updateRow(row);
			PersistenceHandler.update(dataObj);
		}
		else {
			// Only a new row gets the localized defaults for a blank link or button text. The
			// getters below apply the same defaults when reading.
			if(bannerLink == null || (bannerLink !=null && bannerLink.trim().equals(""))){
				bannerLink=I18NUserUtil.getMsg("jsp.admin.Rebrand.terms_and_conditions");
			}
			if (policyBannerLink == null || (policyBannerLink != null && "".equals(policyBannerLink.trim()))) {
				policyBannerLink = I18NUserUtil.getMsg("jsp.admin.Rebrand.privacy_policy");
			}
			if(bannerButton == null || (bannerButton !=null && bannerButton.trim().equals(""))){
				bannerButton=I18NUserUtil.getMsg("jsp.admin.Rebrand.Accept_and_Login");
			}
			
			// No row is created when nothing is enabled and there is no login content, so
			// disabling both on a fresh install stores nothing.
			if(loginContent != null || isLegalBannerEnabled || isPolicyBannerEnabled){				
				Row row = new Row("Ptrx_LegalBanner");
				row.set("BANNER_LINK",bannerLink);
				row.set("POLICY_BANNER_LINK",policyBannerLink);
				row.set("LOGIN_BUTTON",bannerButton);
				row.set("BANNER_CONTENT",bannerContent);
				row.set("POLICY_BANNER_CONTENT", policyBannerContent);
				if(loginContent != null)
				 row.set("LOGIN_CONTENT", loginContent);
				row.set("ISLEGALBANNERENABLED", isLegalBannerEnabled);
				row.set("ISPOLICYBANNERENABLED", isPolicyBannerEnabled);
				dataObj.addRow(row);
				PersistenceHandler.update(dataObj);
			}
		}
	}
	
	public static DataObject getLegalBannerDO() throws Exception {
		return PersistenceHandler.getObjects("Ptrx_LegalBanner", null);
	}
	
	public static String getLegalBannerMessage() throws Exception {
		return getLegalBannerMessage("BANNER_CONTENT");	
	}

	public static String getPolicyBannerMessage() throws Exception {
		String bannerMessage = getLegalBannerMessage("POLICY_BANNER_CONTENT");
		if (bannerMessage == null || "".equals(bannerMessage.trim())) {
			bannerMessage = I18NUtil.getMsg("jsp.admin.Rebrand.privacy_policy_content");
		}
		return bannerMessage;
	}

	public static String getLoginPageMessage() throws Exception {
		return getLegalBannerMessage("LOGIN_CONTENT");
	}

	public static String getLegalBannerMessage(String bannerOrLogin) throws Exception {
		byte[] bannerMsg = null;
		QueryUtil quObj = new QueryUtil();
		ArrayList<Object> params = new ArrayList<Object>();
		ResultSet dataSet = null;
		String mspCriteria="";
	    if(MSPUtil.isMSPEnabled){
	    	Long orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
	    	Long[] idRange = MSPUtil.getIdRangeForOrg(orgId);
	    	Long startId = idRange[0];
	    	Long endId = idRange[1];
	    	// BETWEEN is inclusive at both ends. An organisation with range {1000, 1999} sees only
	    	// banner rows whose ids fall in 1000..1999.
	    	mspCriteria=" WHERE ( Ptrx_LegalBanner.BANNER_ID BETWEEN '"+startId+"' AND '"+endId+"')";
	    }
		String query = null;
		// MSSQL reads the column as stored and binds no parameter. The other databases decrypt in
		// the query and bind one value, the decryption key, for the single "?".
		if (PersistenceHandler.isMSSQL) {
			query = "select " + bannerOrLogin + " from Ptrx_LegalBanner"+mspCriteria;
		} else if (PersistenceHandler.isPGSQL) {
			// The column name is concatenated into the SQL, so callers pass only fixed column
			// names. The alias keeps the result column under the same name, so
			// getBytes(bannerOrLogin) works on the decrypted expression too.
			query = "select decryptsblob(" + bannerOrLogin + ",?) AS " + bannerOrLogin + " from Ptrx_LegalBanner"+mspCriteria;
			params.add(getEnterpriseInfo());
		} else {
			query = "select  AES_DECRYPT(" + bannerOrLogin + ",?) AS " + bannerOrLogin + " from Ptrx_LegalBanner"+mspCriteria;
			
			params.add(getEnterpriseInfo());
		}

		try {
			dataSet = quObj.executeQuery(query, params);
			// Only the first row is read. A database error is logged at FINEST and also yields
			// null, so callers cannot tell a failure from a missing banner.
			if (dataSet.next()) {
				bannerMsg = dataSet.getBytes(bannerOrLogin);

				return bannerMsg == null ? null : new String(bannerMsg, "UTF-8");
			}
		} catch (Exception exc) {
			log.log(Level.FINEST, exc.getMessage(), exc);
		} finally {
			quObj.safeClose(dataSet);
		}
		return null;
	}

	public static String getLegalBannerLink(DataObject dataObj) throws Exception {
		String bannerMessage = null;
		if(dataObj.containsTable("Ptrx_LegalBanner")){
			Row row = dataObj.getFirstRow("Ptrx_LegalBanner");
			bannerMessage = (String)row.get("BANNER_LINK");
		}
		if(bannerMessage == null || (bannerMessage !=null && bannerMessage.trim().equals(""))){
			bannerMessage=I18NUserUtil.getMsg("jsp.admin.Rebrand.terms_and_conditions");
		}
		return bannerMessage;
	}

	public static String getPolicyBannerLink(DataObject dataObj) throws Exception {
		String bannerMessage = null;
		if (dataObj.containsTable("Ptrx_LegalBanner")) {
			Row row = dataObj.getFirstRow("Ptrx_LegalBanner");
			bannerMessage = (String) row.get("POLICY_BANNER_LINK");
		}
		if (bannerMessage == null || (bannerMessage != null && "".equals(bannerMessage.trim()))) {
			bannerMessage = I18NUserUtil.getMsg("jsp.admin.Rebrand.privacy_policy");
		}
		return bannerMessage;
	}

	public static String getLegalBannerButton(DataObject dataObj) throws Exception {
		String bannerMessage = null;
		if(dataObj.containsTable("Ptrx_LegalBanner")){
			Row row = dataObj.getFirstRow("Ptrx_LegalBanner");
			bannerMessage = (String)row.get("LOGIN_BUTTON");
		}
		if(bannerMessage == null || (bannerMessage !=null && bannerMessage.trim().equals(""))){
			bannerMessage=I18NUserUtil.getMsg("jsp.admin.Rebrand.Accept_and_Login");
		}
		return bannerMessage;
	}

	public static boolean isLegalBannerEnabled(DataObject dataObj) throws Exception {
		boolean isLegalBannerEnabled = false;
		
		// Reports false when no banner row exists.
		if(dataObj.containsTable("Ptrx_LegalBanner")){
			Row row = dataObj.getFirstRow("Ptrx_LegalBanner");
			isLegalBannerEnabled = (Boolean)row.get("ISLEGALBANNERENABLED");
		}
		return isLegalBannerEnabled;
	}

	public static boolean isPolicyBannerEnabled(DataObject dataObj) throws Exception {
		boolean isPolicyBannerEnabled = false;
		
		if (dataObj.containsTable("Ptrx_LegalBanner")) {
			Row row = dataObj.getFirstRow("Ptrx_LegalBanner");
			isPolicyBannerEnabled = (Boolean) row.get("ISPOLICYBANNERENABLED");
		}
		return isPolicyBannerEnabled;
	}

	public static void deleteLegalBannerMessage() throws Exception {
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LegalBanner", null);
		
		if(dataObj.containsTable("Ptrx_LegalBanner")){ 
			Row row = dataObj.getFirstRow("Ptrx_LegalBanner");
			// Only the first banner row is deleted. With no row this does nothing.
			PersistenceHandler.persistence.delete(row);
		} 
	}

	public static boolean isRDPRecordingEnabled(Long accID) {
		return isRecordingEnabled(accID, "RECORDRDPSESSION",
				"RECORDRDPSESSION");
	}

	public static boolean isVNCRecordingEnabled(Long accID) {
		return isRecordingEnabled(accID, "RECORDVNCSESSION",
				"RECORDRDPSESSION");
	}

	public static boolean isCLIRecordingEnabled(Long accID) {
		return isRecordingEnabled(accID, "RECORDCLISESSION",
				"RECORDCLISESSION");
	}

	/**
	 * This method is used to check the session recording is enabled for an
	 * account and global configuration .
	 */
	public static boolean isRecordingEnabled(Long accID, String configKey, String column) {
		boolean isEnabled = false;

		try {
			// Recording counts as enabled only when the global setting and the account's own
			// column are both true. Any exception, such as an unknown account, gives false.
			if (isSettingEnabled(configKey)) {
				Criteria cri = new Criteria( new Column("Ptrx_Account", "ACCOUNTID"),
						accID, 0);
				DataObject dob = PersistenceHandler.getObjects("Ptrx_Account", cri);
				boolean isRecordingEnabled = (Boolean) dob.getFirstValue("Ptrx_Account", column);
				if (isRecordingEnabled) {
					isEnabled = true;
				}
			}
		} catch (Exception ex) {
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return isEnabled;
	}
	
	
	public static String getresourceURL(Long id) {
		try{
			DataObject obj = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID",id);
			String account = null;
			if(obj.containsTable("Ptrx_Resource")) {
				Row rw = obj.getRow("Ptrx_Resource");
				account = (String) rw.get("RESOURCEURL");
			}
			
			return account;
		}
		catch(Exception e){
			return null;
		}
	}

	public static boolean isResourceAccessAllowed(Long accountId, Long resourceId, Long userId) throws Exception {
		boolean isAllowed = false;
		int status = AccessControlUtils.isAccountAccessAllowed(accountId, resourceId, userId);
		// Statuses 1 to 4 deny access and every other value allows it. For example, 0 or 5 gives
		// true and 3 gives false.
		if ((status < 1) || (status > 4)) {
			isAllowed = true;
		}
		return isAllowed;
	}

	public static void updateRecordedSessionsPurge(HttpServletRequest request) throws Exception {
		String purgeAudit = request.getParameter("purge_audit");
		String dateformat = request.getParameter("dateformat");

		// A blank, non-numeric or non-positive value becomes "-1", which means no purge schedule.
		// A digit string too large for a long makes parseLong throw, and the method exits before
		// any setting is saved.
		if (purgeAudit == null || purgeAudit.trim().isEmpty() || !ClientUtil.validateInput("[0-9]+", purgeAudit)
				|| (Long.parseLong(purgeAudit) <= 0)) {
			purgeAudit = "-1";
		}
		String auditType = "RecordedSessionsAudit";

		ScheduleUtil scheduleUtil = null;
		ScheduleContext scheduleContext = null;

		String loginUser = request.getUserPrincipal().getName();
		Long loginUserId = PersistenceHandler.getUserId(request);
		String ipAddress = ClientUtil.getRemoteHost(request);
		String scheduleName = "Recorded_Sessions_Audit_Purge";
		// In MSP mode each organisation gets its own schedule name, e.g.
		// "Recorded_Sessions_Audit_Purge_5" for org 5, so purging one organisation's schedule does
		// not touch another's.
		if (MSPUtil.isMSPEnabled) {
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			scheduleName = scheduleName + "_" + orgId;
		}
		AuditUtils.setAuditPurgeDateFormat(auditType, purgeAudit, true);
		AuditUtils.setAuditPurgeDateFormat(auditType, dateformat, false);
		// The old schedule is always removed first, so at most one schedule exists per name even
		// when the period is changed repeatedly.
		ScheduleUtil.deletePrevSchedule(scheduleName);

		if (purgeAudit != null && !purgeAudit.equals("-1")) {
			scheduleUtil = new ScheduleUtil();
			scheduleContext = scheduleUtil
					.constructSystemScheduleContext("Recorded_Sessions_Audit_Purge");
			scheduleContext.setScheduleName(scheduleName);
			scheduleContext.setWorkFlowName("Recorded_Sessions_Audit_Purge");
			scheduleUtil.setScheduleContext(scheduleContext);
			DataObject taskDo = scheduleUtil.getAuditTask();
			scheduleUtil.startSchedule(taskDo);

			Long instanceId = AuditUtils.getInstanceId(taskDo);
			AuditUtils.addScheduleUserMapping(instanceId, loginUserId, scheduleName);
			ViewScheduleDetails.addScheduleDisplayName(instanceId,
					"java.AuditUtils.Recorded_Sessions_Audit_Purge_Schedule", 208,
					true);

			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser,
					ipAddress, AuditConstants.auditConfigurationModified,
					I18NUserUtil.getMsg("java.PMPReportUtils.Recorded_sessions_is_purged_every", purgeAudit));
		} else {
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser,
					ipAddress, AuditConstants.auditConfigurationModified,
					I18NUserUtil.getMsg("java.PciReportUtil.Recorded_sessions_are_not"));
		}
	}
	
	public static void updateConfiguration(String settingType,String value){
		
		try {
			// Organisation specific configurations in Master Console Mode
			List confKeysList = Arrays.asList(MSPConstants.mspConfKeys);
			// Per-organisation keys are stored with the org id appended, e.g. "KEY" becomes
			// "KEY_12". This applies only when MSP is on, the key is listed in mspConfKeys and no
			// MSP org is set in the thread. getConfiguration must apply the same rule to read the
			// value back.
			if (MSPUtil.isMSPEnabled && confKeysList.contains(settingType) && !MSPUtil.isMSPOrgInThread()) {
				String orgId = MSPUtil.getOrgIdFromThreadLocal();
				settingType = settingType + "_" + orgId;
			}
			
			// This only updates an existing row. If no row has this key, nothing is written and no
			// error is raised.
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
			Column column  = new Column("Ptrx_Configuration","CONFKEY");
			Criteria crit = new Criteria(column,settingType,0);
			query.setCriteria(crit);
			query.setUpdateColumn("CONFVALUE", value);
			
			PersistenceHandler.persistence.update(query);
		} catch (Exception e) {
			log.log(Level.FINEST,e.getMessage(),e);
		}
	}
	
	public static String getConfiguration(String key){
		List confKeysList = Arrays.asList(MSPConstants.mspConfKeys);
		if (MSPUtil.isMSPEnabled && confKeysList.contains(key) && !MSPUtil.isMSPOrgInThread()) {
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			key = key + "_" + orgId;
		}
		String value = null;
		Column column  = new Column("Ptrx_Configuration","CONFKEY");
		Criteria crit = new Criteria(column,key,0);
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
			if(dataObj.containsTable("Ptrx_Configuration")){
				Row row = dataObj.getFirstRow("Ptrx_Configuration");
				value=(String)row.get("CONFVALUE");
				
			}
		}catch(Exception ex){
			// A failed read is logged and returns null, the same as a missing key.
			log.log(Level.FINEST,"Exception while reading configuration value for key : "+key+ex);
		}
		return value;
	}
	
	public static String getProductCategory(){
		Wield wield = Wield.getInstance();
		String licenseType = wield.getProductCategoryString();
		
		return licenseType;
	}
	public static String getProductCategoryDuringPMPServerShutdown(){
		Wield w = Wield.getInstance();
		String homeDir=System.getProperty("server.home");
		// validateInvoke is run with the server home before the category is read, unlike
		// getProductCategory.
		w.validateInvoke ("PasswordManagerPro",homeDir,false,"lib",true);
		String licenseType = w.getProductCategoryString();
		
		return licenseType;
	}
	
	public static boolean isShowNeedAssistance(){
		// Unregistered installs always show assistance. Registered ones show it only for the
		// exact, case-sensitive user type "Extended".
		if(!isProductRegistered()){
			return true;
		}
		
		Properties userTypeProp = Wield.getInstance().getModuleProperties("LicenseDetails");
		if(userTypeProp!=null&&userTypeProp.getProperty("licenseusertype")!=null){
			String licUserType = userTypeProp.getProperty("licenseusertype");
			if(licUserType!=null&&licUserType.equals("Extended")){
				return true;
			}
		}
		
		return false;
	}

	public static boolean isLDAPUserExists() throws Exception{
	
		SelectQueryImpl queryImpl=new SelectQueryImpl(new Table("AaaLogin"));
		Column accountColumn = new Column("AaaLogin", "*");
		queryImpl.addSelectColumn(accountColumn);
		Column ldapColumn = new Column("Ptrx_LDAPUsers", "*");
		queryImpl.addSelectColumn(ldapColumn);
		Join columnJoin = new Join("AaaLogin", "Ptrx_LDAPUsers",
				new String[] { "USER_ID" }, new String[] { "USERID" }, 2);
		queryImpl.addJoin(columnJoin);

		DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
		// The joined table appears in the result only when at least one login has a matching LDAP
		// user row.
		return dObj.containsTable("Ptrx_LDAPUsers");

	}
	
	public static boolean isLDAPUser(String userName) throws Exception{
		
		SelectQueryImpl queryImpl=new SelectQueryImpl(new Table("AaaLogin"));
		Column accountColumn = new Column("AaaLogin", "*");
		queryImpl.addSelectColumn(accountColumn);
		Column ldapColumn = new Column("Ptrx_LDAPUsers", "*");
		queryImpl.addSelectColumn(ldapColumn);
		Join columnJoin = new Join("AaaLogin", "Ptrx_LDAPUsers",
				new String[] { "USER_ID" }, new String[] { "USERID" }, 2);
		queryImpl.addJoin(columnJoin);
		Criteria crit = new Criteria(new Column("AaaLogin", "NAME"), userName, 0, false);
		queryImpl.setCriteria(crit);

		DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
		
		return dObj.containsTable("Ptrx_LDAPUsers");

	}

    /**
     * User disable check for Azure AD users
     *
     * @param userName
     * @return true if user is a Azure AD user else false
     */
    public static boolean isAzureADUser(String userName) throws Exception {
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("AaaLogin"));
        Column column1 = new Column("AaaLogin", "*");
        queryImpl.addSelectColumn(column1);

        Column column2 = new Column("Ptrx_AzureADUsers", "*");
        queryImpl.addSelectColumn(column2);

        Join columnJoin = new Join("AaaLogin", "Ptrx_AzureADUsers", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.INNER_JOIN);
        queryImpl.addJoin(columnJoin);

        Criteria crit = new Criteria(new Column("AaaLogin", "NAME"), userName, QueryConstants.EQUAL, false);

        queryImpl.setCriteria(crit);
        DataObject dObj = PersistenceHandler.persistence.get(queryImpl);

        // The inner join leaves Ptrx_AzureADUsers in the result only when the matching login has
        // an Azure AD row.
        return dObj.containsTable("Ptrx_AzureADUsers");
    }

    /**
     * User disable check for AD users
     *
     * @param userName
     * @return true if user is a AD user else false
     */
    public static boolean isADUser(String userName) throws Exception {
        Long userId = PersistenceHandler.getUserId(userName);
        String domainName = '@' + OrganizationUtil.getOrgDisplayNameForUser(userId); // No I18N
        Criteria crit = new Criteria(new Column("AaaLogin", "NAME"), userName, QueryConstants.EQUAL, false);
        crit = crit.and(new Criteria(new Column("AaaLogin", "DOMAINNAME"), domainName, QueryConstants.EQUAL));
        DataObject dObj = PersistenceHandler.getObjects("AaaLogin", crit);// No I18N

        // Returns true when no login row has this name with the domain "@" + the user's
        // organization display name, and false when such a row exists.
        return !(dObj.containsTable("AaaLogin"));
    }

    /**
     * Check is local authentication disabled for the given AD, LDAP or Azure AD user
     */
    public static boolean localAuthADLDAPUserDisableCheck(String userName) {
        try {
            // The checks run in order and stop at the first false, so the AD, LDAP and Azure AD
            // lookups run only when the setting is on and the user exists.
            if (isLocalAuthADLDAPUsersDisabled() && PersistenceHandler.isUserExists(userName)
                    && (isADUser(userName) || isLDAPUser(userName) || isAzureADUser(userName))) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception occured in PMPUtils.localAuthADLDAPUserDisableCheck : " + ex.getMessage());
            log.log(Level.FINEST, "Exception occured in PMPUtils.localAuthADLDAPUserDisableCheck : " + ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Check is LOCALAUTH configured as Primary Auth Mode
     */
    public static boolean isPrimaryAuthModeLocal(String primaryAuthMode) {
        // The match is exact and case-sensitive; null gives false.
        if ((primaryAuthMode != null) && primaryAuthMode.equals("LOCALAUTH")) {
            return true;
        }
        return false;
    }

    /**
     * Check is Default Login username as Password
     */
    public static boolean isLoginUsernameAsPassword(Long userId) {
        try {
            SelectQuery query = new SelectQueryImpl(new Table("AaaLogin"));
            Column selectCol = new Column("AaaLogin", "*");
            query.addSelectColumn(selectCol);
            selectCol = new Column("AaaAccount", "*");
            query.addSelectColumn(selectCol);
            Join join1 = new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Join.INNER_JOIN);
            query.addJoin(join1);
            selectCol = new Column("AaaAccPassword", "*");
            query.addSelectColumn(selectCol);
            Join join2 = new Join("AaaAccount", "AaaAccPassword", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.INNER_JOIN);
            query.addJoin(join2);
            selectCol = new Column("AaaPassword", "*");
            query.addSelectColumn(selectCol);
            Join join3 = new Join("AaaAccPassword", "AaaPassword", new String[]{"PASSWORD_ID"}, new String[]{"PASSWORD_ID"}, Join.INNER_JOIN);
            query.addJoin(join3);
            Criteria crit = new Criteria(new Column("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL);
            query.setCriteria(crit);
            DataObject dataObj = PersistenceHandler.persistence.get(query);
            if (dataObj.containsTable("AaaPassword") == false) {
                return false;
            }
            String userName = getUserName(userId);
            // Only the first password row is compared; any further rows for the same user are
            // ignored.
            Row row = dataObj.getFirstRow("AaaPassword");
            String dbPassword = (String) row.get("PASSWORD");
            String dbSalt = (String) row.get("SALT");
            String dbAlgorithm = (String) row.get("ALGORITHM");
            // This hashes the user name with the stored salt and algorithm, so a match means the
            // stored password is the user's own login name.
            String encPassword = AuthUtil.getEncryptedPassword(userName, dbSalt, dbAlgorithm);
            if (dbPassword.equals(encPassword) == false) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception occured in PMPUtils.validateUserLogin : " + ex.getMessage());
            log.log(Level.FINEST, "Exception occured in PMPUtils.validateUserLogin : " + ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * Returns the message listing the default users (admin, guest) whose password is still their username,
     * or null if there are none
     */
    public static String getDefaultUsersPasswordNotChangedList() throws Exception {
        // Stays null when neither default user still uses its name as password.
        String usersList = null;
        // User ids 1 and 2 are reported as "admin" and "guest" respectively.
        boolean isAdminUser = isLoginUsernameAsPassword(new Long(1L));
        boolean isGuestUser = isLoginUsernameAsPassword(new Long(2L));
        if (isAdminUser && isGuestUser) {
            usersList = "\"admin\", \"guest\"";
            usersList = I18NUserUtil.getMsg(".index.Default_Users_Passwords_Not_Changed_admin_and_guest", usersList);
        } else if (isAdminUser || isGuestUser) {
            if (isAdminUser) {
                usersList = "\"admin\"";
            } else {
                usersList = "\"guest\"";
            }
            usersList = I18NUserUtil.getMsg(".index.Default_Users_Passwords_Not_Changed_admin_or_guest", usersList);
        }
        return usersList;
    }

    /**
     * Check is Compulsory Password Change need or not
     */
    public static boolean isDefaultUsersPassChangeBandShowNeed(Long userId) {
        if (ClientUtil.isSlave() || ClientUtil.isDemo) {
            return false;
        } else {
            Long licenceAppliedUserId = new Long(getConfiguration("LICENSE_APPLIED_USERID"));
            if (!(licenceAppliedUserId.equals(0))) {
                if (licenceAppliedUserId.equals(userId)) {
                    return isCompulsoryPassChangeNeed();
                }
            }
        }
        return false;
    }

    public static boolean isCompulsoryPassChangeNeedForUser(Long userId, String primaryAuthMode) {
        if (ClientUtil.isDemo) {
            return false;
        }
        if (MSPUtil.isMSPEnabled && MSPUtil.isMSPUserOnOtherOrg()) {
            return false;
        }
        // The non-short-circuit & and | run all three checks every time, so the password-hash
        // query executes even when the primary mode is not LOCALAUTH.
        return ((isPrimaryAuthModeLocal(primaryAuthMode)) & (ResourceUtils.isCompulsoryPassChange(userId) | isLoginUsernameAsPassword(userId)));
    }

    public static boolean isCompulsoryPassChangeNeed() {
        Wield wield = Wield.getInstance();
        String type = null;
        type = wield.getUserType();
        // A user type of "F" always requires the password change; otherwise the result is the
        // negation of isShowNeedAssistance().
        if ((type != null) && type.equals("F")) {
            return true;
        }
        return !(isShowNeedAssistance());
    }

    /**
     * Checks whether the product license type is registered
     */
    public static boolean isProductRegistered() {
        boolean isRegistered = false;
        Wield wield = Wield.getInstance();
        String type = null;
        type = wield.getUserType();
        // Only license type "R" counts as registered.
        if ((type != null) && type.equals("R")) {
            isRegistered = true;
        }
        return isRegistered;
    }

    public static String getCompanyName() {
        Wield wield = Wield.getInstance();
        String companyName = wield.getCompanyName();
        return companyName;
    }

    public static Long getUserIdFromSession(HttpServletRequest hreq) {
        try {
            // getSession() creates a session when the request has none, so even this read starts
            // one.
            HttpSession session = hreq.getSession();
            if (session == null || session.getAttribute("LOGINUSER_ID") == null) {
                return null;
            }
            return (Long) hreq.getSession().getAttribute("LOGINUSER_ID");
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception in getUserIdFromSession : " + ex.getMessage());
        }
        return null;
    }

    public static void setUnpackKeyFromSession(HttpServletRequest hreq) {
        // A session without an UNPACK attribute stores null into PassTrixFilter.unpackKey.
        String unpackKeyString = (String) hreq.getSession().getAttribute("UNPACK");
        PassTrixFilter.unpackKey.set(unpackKeyString);
    }

    public static void setUserIdFromSession(HttpServletRequest hreq, Long userId) {
        try {
            // An id already stored in the session is never overwritten.
            if (getUserIdFromSession(hreq) == null) {
                hreq.getSession().setAttribute("LOGINUSER_ID", userId);
            }
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception in setUserIdFromSession : " + ex.getMessage());
        }
    }

    /**
     * Checks if passed string equal to advanced search operator value.If not,
     * return default value as CONTAINS
     */
    public static String isValidOperatorValue(String operator) {
        String[] operatorValues = {"CONTAINS", "NOT_CONTAINS", "EQUAL", "NOT_EQUAL",
            "STARTS_WITH", "ENDS_WITH",
            "DATE_CONTAINS", "DATE_NOT_CONTAINS",
            "GREATER_THAN", "GREATER_THAN_EQUAL", "LESS_THAN", "LESS_THAN_EQUAL",
            "LIKE", "NOT_LIKE", "IN", "NOT_IN"};
        // A null or unknown operator is replaced by CONTAINS instead of being rejected.
        boolean operatorValueExists = Arrays.asList(operatorValues).contains(operator);
        if (!operatorValueExists) {
            operator = "CONTAINS";
        }
        return operator;
    }

    public static String isValidReportsOperatorValue(String operator) {
        // Same list as isValidOperatorValue plus the report-only FROM_RGROUP and FROM_UGROUP
        // operators.
        String[] operatorValues = {"CONTAINS", "NOT_CONTAINS", "EQUAL", "NOT_EQUAL",
            "STARTS_WITH", "ENDS_WITH",
            "DATE_CONTAINS", "DATE_NOT_CONTAINS",
            "GREATER_THAN", "GREATER_THAN_EQUAL", "LESS_THAN", "LESS_THAN_EQUAL",
            "LIKE", "NOT_LIKE", "IN", "NOT_IN", "FROM_RGROUP", "FROM_UGROUP"};
        boolean operatorValueExists = Arrays.asList(operatorValues).contains(operator);
        if (!operatorValueExists) {
            operator = "CONTAINS";
        }
        return operator;
    }

    public static long getNoOfColumns(String tableName) {
        // Only the lower-cased name is compared, so the count matches table_name entries stored in
        // lower case.
        tableName = tableName.toLowerCase();
        long length = 0;
        String column_schematable = "information_schema.columns";
        String column_schematable_tablename = "table_name";
        // single quotes are doubled so the table name cannot break out of the SQL literal
        String queryImpl = "Select count(*) from " + column_schematable + " where " + column_schematable_tablename + "='" + tableName.replace("'", "''") + "';";
        RelationalAPI relapi = RelationalAPI.getInstance();
        try {
            Connection conn = relapi.getConnection();
            Throwable e = null;
            try {
                DataSet ds = relapi.executeQuery(queryImpl, conn);
                ds.next();
                length = ds.getAsLong(1);
                ds.close();
            } catch (Throwable e1) {
                e = e1;
                throw e1;
            } finally {
                if (conn != null) {
                    // This mirrors try-with-resources: when the query threw, a failure in close()
                    // is attached as suppressed so the original exception is the one that
                    // propagates.
                    if (e != null) {
                        try {
                            conn.close();
                        } catch (Throwable e1) {
                            e.addSuppressed(e1);
                        }
                    } else {
                        conn.close();
                    }
                }
            }
        } catch (Exception e) {
            log.log(Level.INFO, "Exception in getNoOfColumns : " + e.getMessage());
        }
        return length;
    }

    public static ArrayList<String> getColumnNames(String tableName) {
        tableName = tableName.toLowerCase();
        ArrayList<String> columnNameList = new ArrayList<String>();
        SelectQuery query = new SelectQueryImpl(new Table("ColumnDetails"));
        String[] confJoinCol1 = {"TABLE_ID"};
        String[] confJoinCol2 = {"TABLE_ID"};
        Column confColumn = new Column("ColumnDetails", "COLUMN_NAME");
        query.addSelectColumn(confColumn);
        // Names come back sorted ascending and lower-cased; on failure the list is empty, never
        // null.
        query.addSortColumn(new SortColumn(confColumn, true));
        confColumn = new Column("TableDetails", "TABLE_NAME");
        query.addSelectColumn(confColumn);
        confColumn = new Column("TableDetails", "TABLE_ID");
        query.addSelectColumn(confColumn);
        confColumn = new Column("ColumnDetails", "COLUMN_ID");
        query.addSelectColumn(confColumn);
        Join resourceConfJoin = new Join("ColumnDetails", "TableDetails", confJoinCol1, confJoinCol2, Join.INNER_JOIN);
        query.addJoin(resourceConfJoin);
        Column col = new Column("TableDetails", "TABLE_NAME");
        Criteria crit = new Criteria(col, tableName, QueryConstants.EQUAL);
        query.setCriteria(crit);
        try {
            DataObject dobj = PersistenceHandler.persistence.get(query);
            Iterator it = dobj.get("ColumnDetails", "COLUMN_NAME");
            while (it.hasNext()) {
                String val = (String) it.next();
                columnNameList.add(val.toLowerCase());
            }
        } catch (Exception e) {
            log.log(Level.INFO, "Exception in getColumnNames : " + e.getMessage());
        }
        return columnNameList;
    }

    public static Long getViewId(String viewName) {
        Long viewId = new Long(0);
        try {
            // CONTAINS matches any view whose name includes viewName, so with several matches only
            // the first row's number is returned.
            Criteria cr1 = new Criteria(new Column("ViewConfiguration", "VIEWNAME"), viewName, QueryConstants.CONTAINS);
            DataObject dObj1 = PersistenceHandler.getObjects("ViewConfiguration", cr1);// No I18N
            if (dObj1.containsTable("ViewConfiguration")) {
                Row r = dObj1.getFirstRow("ViewConfiguration");

                viewId = (Long) r.get("VIEWNAME_NO");
            }
        } catch (Exception ex) {
            log.log(Level.INFO, "Exception in getViewId : " + ex.getMessage());
        }
        // 0 means no view matched or the lookup failed.
        return viewId;
    }


    // skips entries that are not valid numbers
    public static Long[] getValidLongArrayFromStringArray(String[] inputs) {
        // A null array returns null, while an array with no valid numbers returns an empty array.
        if (inputs == null) {
            return null;
        }
        ArrayList<Long> output = new ArrayList<Long>(inputs.length);
        for (String input : inputs) {
            try {
                // Long.parseLong throws NumberFormatException for null entries too, so nulls are
                // dropped as well; for example {"5", "x", null, "7"} gives [5, 7].
                output.add(Long.parseLong(input));
            } catch (NumberFormatException nfe) {
                log.log(Level.FINEST, "Invalid Number data ");
            }
        }
       return output.toArray(new Long[output.size()]);
    }

    public static HashMap<Long,Long> getAccountIdsPasswdHistoryIdsMap(String[] passwdHistroyIds, String[] accountIds) {
        Criteria inCriteria = null;

        if (passwdHistroyIds != null && passwdHistroyIds.length > 0) {
            inCriteria = new Criteria(new Column("Ptrx_PasswordHistory", "PASSWDID"), passwdHistroyIds, QueryConstants.IN);
            SelectQuery query = new SelectQueryImpl(new Table("Ptrx_PasswordHistory"));
            query.addSelectColumn(new Column("Ptrx_PasswordHistory", "RESOURCEID"));
            query.addSelectColumn(new Column("Ptrx_PasswordHistory", "PASSWDID"));
            query.addSelectColumn(new Column("Ptrx_PasswordHistory", "ACCOUNTID"));
            query.addSortColumn(new SortColumn(new Column("Ptrx_PasswordHistory", "PASSWDID"), true));
            query.setCriteria(inCriteria);
            DataObject dobj = null;
            try {
                dobj = PersistenceHandler.persistence.get(query);
            } catch (DataAccessException e) {
                log.log(Level.SEVERE, "Exception in getAccountIdsPasswdHistoryIdsMap : " + e.getMessage());
            }
            if (dobj == null) {
                return null;
            } else {
                int size = dobj.size("Ptrx_PasswordHistory");
                HashMap<Long, Long> accountIdsPasswdHistoryIdsMap = null;
                // With no matching rows the map stays null, so callers get null for empty input, a
                // failed query and no matches alike.
                if (size > 0) {
                    accountIdsPasswdHistoryIdsMap = new HashMap<Long, Long>(size);
                    Iterator<Row> it = null;
                    try {
                        it = dobj.getRows("Ptrx_PasswordHistory");
                    } catch (DataAccessException e) {
                        log.log(Level.SEVERE, "Exception in getAccountIdsPasswdHistoryIdsMap : " + e.getMessage());
                        return null;
                    }
                    while (it.hasNext()) {
                        Row rw = it.next();
                        // Keyed by ACCOUNTID, so when several history ids share an account the
                        // last one put wins; with the ascending PASSWDID sort that is the highest
                        // id.
                        accountIdsPasswdHistoryIdsMap.put((Long) rw.get("ACCOUNTID"), (Long) rw.get("PASSWDID"));
                    }
                }
                return accountIdsPasswdHistoryIdsMap;
            }
        } else {
            return null;
        }
    }

    public static String getUserSkin(Long userId) {
        String skin = "{\"skin\" : \"pmp_ltblue\",\"theme\":\"dark\",\"nightmode\":\"false\"}";
        if (userId != null) {
            try {
                Long orgId = null;
                orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
                Criteria cr1 = new Criteria(new Column("Ptrx_UserConfiguration", "USERID"), userId, QueryConstants.EQUAL).and(new Criteria(new Column("Ptrx_UserConfiguration", "CONFKEY"), "PMPUSERSKIN", QueryConstants.EQUAL).and(new Criteria(new Column("Ptrx_UserConfiguration", "ORGANIZATIONID"), orgId, QueryConstants.EQUAL)));// No I18N
                DataObject dObj1 = PersistenceHandler.getObjects("Ptrx_UserConfiguration", cr1);// No I18N
                // A user's own setting for the current organization wins; otherwise the
                // organization's default skin is used.
                if (dObj1.containsTable("Ptrx_UserConfiguration")) {
                    Row r = dObj1.getFirstRow("Ptrx_UserConfiguration");
                    skin = (String) r.get("CONFVALUE");
                } else {
                    Criteria cr2 = new Criteria(new Column("Ptrx_OrganizationDetails", "ORGANIZATIONID"), orgId, QueryConstants.EQUAL);// No I18N
                    dObj1 = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", cr2);// No I18N
                    if (dObj1.containsTable("Ptrx_OrganizationDetails")) {
                        Row r = dObj1.getFirstRow("Ptrx_OrganizationDetails");
                        skin = (String) r.get("ORGDEFAULTSKIN");// No I18N
                    }
                    // An empty organization default falls back to the built-in skin; a null one
                    // throws here and the catch below returns the same built-in value.
                    if (skin.isEmpty()) {
                        skin = "{\"skin\" : \"pmp_ltblue\",\"theme\":\"dark\",\"nightmode\":\"false\"}";
                    }
                }
                return skin;
            } catch (Exception ex) {
                return "{\"skin\" : \"pmp_ltblue\",\"theme\":\"dark\",\"nightmode\":\"false\"}";
            }
        }
        return skin;
    }

    public static String setUserSkin(Long userId, String skin) {
        try {
            Long orgId = null;
            orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
            Criteria cr1 = new Criteria(new Column("Ptrx_UserConfiguration", "USERID"), userId, QueryConstants.EQUAL).and(new Criteria(new Column("Ptrx_UserConfiguration", "CONFKEY"), "PMPUSERSKIN", QueryConstants.EQUAL).and(new Criteria(new Column("Ptrx_UserConfiguration", "ORGANIZATIONID"), orgId, QueryConstants.EQUAL)));// No I18N
            DataObject dObj1 = PersistenceHandler.getObjects("Ptrx_UserConfiguration", cr1);// No I18N
            if (dObj1.containsTable("Ptrx_UserConfiguration")) {
                Row r = dObj1.getFirstRow("Ptrx_UserConfiguration");
                String oldSkin = (String) r.get("CONFVALUE");// No I18N

                // An unchanged skin returns SUCCESS before the audit, so no audit entry is written
                // for it.
                if (oldSkin.equals(skin)) {
                    return "SUCCESS"; // No I18N
                } else {

                    r.set("CONFVALUE", skin);
                    dObj1.updateRow(r);
                    PersistenceHandler.update(dObj1);
                }
            } else {
                // One row per user, CONFKEY and organization holds the skin, so the same user can
                // keep a different skin in each organization.
                Row r = new Row("Ptrx_UserConfiguration");// No I18N
                r.set("USERID", userId);// No I18N
                r.set("CONFKEY", "PMPUSERSKIN");// No I18N
                r.set("CONFVALUE", skin);// No I18N
                r.set("ORGANIZATIONID", orgId);// No I18N
                dObj1.addRow(r);
                PersistenceHandler.update(dObj1);
            }
            // The audit runs after the row is saved, so a failure here still returns FAILED
            // although the new skin is already stored.
            String user = getUserAuditName(userId);
            String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
            String loginUser = AuthUtil.getUserCredential().getLoginName();
            PersistenceHandler.userAudit(user, loginUser, ipAddress, AuditConstants.personalsettingchanged, I18NUtil.getMsg("java.PMPUtils.Skin_Theme_Changed"));
            return "SUCCESS"; // No I18N
        } catch (Exception ex) {
            log.log(Level.SEVERE, "Exception in setUserSkin : " + ex.getMessage());
            return "FAILED"; // No I18N
        }
    }

    public static String getI18NKeyForTabName(String tabName) {
        // A null tabName throws NullPointerException from the string switch; unknown names return
        // null.
        switch (tabName) {
            case "PassTrixQuickView":
                return "mc.tutorial.Dashboard"; // No I18N
            case "PasswordFullView":
                return ".index.Resources"; // No I18N
            case "Groups":
                return ".index.Groups"; // No I18N
            // Both connection views share one label key.
            case "AutoLogonFullView":
                return "pmp.vct.Connections"; // No I18N
            case "ConnectionView":
                return "pmp.vct.Connections"; // No I18N
            case "UserQuickView":
                return "pmp.vct.User"; // No I18N
            case "admin":
                return "pmp.vct.Admin"; // No I18N
            case "AuditQuickView":
                return ".index.Audit"; // No I18N
            case "ReportQuickView":
                return "pmp.acd.Reports"; // No I18N
            case "PersonalTabView":
                return "java.PassTrixFilter.Personal"; // No I18N
            default:
                return null;
        }
    }
	
    /**
     * Sets the default skin of the organization.
     * 
     * @param userId user Id of the user making the change, used for the audit
     * @param orgId organization Id whose default skin is set.
     * @param skin name of the selected skin
     * @return SUCCESS, or FAILED on error
     */
    public static String setDefaultSkin(Long userId, String orgId, String skin)
    {
        try
        {
            
            Criteria cr1 = new Criteria(new Column("Ptrx_OrganizationDetails","ORGANIZATIONID"),orgId,0); 
            DataObject dObj1 = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", cr1);
            // A missing organization row is still reported as SUCCESS. No change is written and no
            // audit entry is made.
            if(!dObj1.containsTable("Ptrx_OrganizationDetails")){
                return "SUCCESS";
            }
            Row r = dObj1.getFirstRow("Ptrx_OrganizationDetails");
            String oldSkin = (String) r.get("ORGDEFAULTSKIN");
            // The skin is written and audited only when it differs from the stored value, so
            // saving the same skin twice leaves a single audit entry.
            if (oldSkin==null || !oldSkin.equals(skin)) {
                r.set("ORGDEFAULTSKIN", skin);
                dObj1.updateRow(r);
                PersistenceHandler.persistence.update(dObj1);
                String user = PMPUtils.getUserAuditName(userId);
                String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                String loginUser = AuthUtil.getUserCredential().getLoginName();
                PersistenceHandler.userAudit(user, loginUser, ipAddress, AuditConstants.rebrand, I18NUtil.getMsg("java.PMPUtils.Skin_Changed"));
            }
            return "SUCCESS";
        }
        catch(Exception ex)
        {
            log.log(Level.SEVERE, "Exception in setDefaultSkin : " + ex.getMessage());
        }
        return "FAILED";
    }
    
    /**
     * Returns the default skin of the organization with the provided org id.
     * 
     * @param orgId organization Id to get the default skin for.
     * @return the skin settings as a JSON string, or the built-in default
     */
   public static String getDefaultSkin(Long orgId) {
       String skin = "{\"skin\" : \"pmp_ltblue\",\"theme\":\"dark\",\"nightmode\":\"false\"}";
        try{
           if(orgId!=null){
                Criteria cr1 = new Criteria(new Column("Ptrx_OrganizationDetails","ORGANIZATIONID"),orgId,0);
                DataObject dObj1 = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", cr1);
                if (dObj1.containsTable("Ptrx_OrganizationDetails")) {
                    Row r = dObj1.getFirstRow("Ptrx_OrganizationDetails");
                    skin = (String) r.get("ORGDEFAULTSKIN");
                }
                // A null ORGDEFAULTSKIN makes isEmpty() throw here, and the catch then returns the
                // built-in default. Null, empty and lookup errors therefore all give the same
                // JSON.
                if(skin.isEmpty())
                {
                     skin = "{\"skin\" : \"pmp_ltblue\",\"theme\":\"dark\",\"nightmode\":\"false\"}";
                }
           }
            return skin;
        } catch (Exception ex) {
           return "{\"skin\" : \"pmp_ltblue\",\"theme\":\"dark\",\"nightmode\":\"false\"}";
        }
    }

   public static boolean setDefaultView(Long userId, String defaultView)
    {
       return setDefaultView(userId,defaultView,"PMPDEFAULTTAB");
    }
   
	public static boolean setDefaultView(Long userId, String defaultView, String confKey) {
		if (!PMPUtils.isValidString(defaultView)) {
			return false;
		}
		
		try {
			Long orgId = null;
			// The organization comes from the thread-local context, not from a parameter. The
			// caller's thread must already carry it.
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			
			Criteria cr1 = new Criteria(new Column("Ptrx_UserConfiguration","USERID"),userId,0).and(
					           new Criteria(new Column("Ptrx_UserConfiguration","CONFKEY"),confKey,0).and(
					           new Criteria(new Column("Ptrx_UserConfiguration","ORGANIZATIONID"),orgId,0)));
			            
			DataObject dObj1 = PersistenceHandler.getObjects("Ptrx_UserConfiguration", cr1);
			boolean isEntryPresent = dObj1.containsTable("Ptrx_UserConfiguration");
			String oldDefaultView = null;
			
			if (isEntryPresent){
				Row r = dObj1.getFirstRow("Ptrx_UserConfiguration");
				oldDefaultView = (String) r.get("CONFVALUE");
				// An unchanged value returns true before any write or audit.
				if( oldDefaultView.equals(defaultView) ){
					return true;
				}
				r.set("CONFVALUE",defaultView);
				dObj1.updateRow(r);
				PersistenceHandler.update(dObj1);
			} else {
				Row r = new Row("Ptrx_UserConfiguration");
				r.set("USERID",userId);
				r.set("CONFKEY",confKey);	
				r.set("CONFVALUE",defaultView);
				r.set("ORGANIZATIONID", orgId);
				dObj1.addRow(r);
				PersistenceHandler.update(dObj1);
			}
			
			// Audit
			String user = PMPUtils.getUserAuditName(userId);
			String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			String loginUser = AuthUtil.getUserCredential().getLoginName();
			// The "from/to" message needs the old value, which exists only when a row was already
			// present. A new row gets the "changed to" message instead.
			String message = null;
			if(isEntryPresent) {
			    message = I18NUtil.getMsg("java.I18NUtil.DefaultTab_changed_from_to",new String[]{(I18NUserUtil.getMsg(PMPUtils.getI18NKeyForTabName(oldDefaultView))),(I18NUserUtil.getMsg(PMPUtils.getI18NKeyForTabName(defaultView)))});
			} else {
			    message = I18NUtil.getMsg("java.I18NUtil.DefaultTab_changed_to",new String[]{(I18NUserUtil.getMsg(PMPUtils.getI18NKeyForTabName(defaultView)))});
			}
			
			PersistenceHandler.userAudit(user, loginUser, ipAddress, AuditConstants.personalsettingchanged, message);
			return true;
		}
		catch(Exception ex) {
			log.log(Level.SEVERE, "Exception in setDefaultView : " + ex.getMessage());
		}
        return false;
	}	

	public static JSONObject getDefaultView(Long userId) {
		
		JSONObject defaultTabJobj = new JSONObject();
		try {
			Long orgId = null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			
			// Both the user-chosen key and the admin-set key are fetched in one query. Each
			// becomes a JSON field named after its CONFKEY, and a repeated key keeps the last row
			// read.
			Criteria cr1 = new Criteria(new Column("Ptrx_UserConfiguration","USERID"), userId, 0).and(
			new Criteria(new Column("Ptrx_UserConfiguration","CONFKEY"), "PMPDEFAULTTAB", 0).or(
			new Criteria(new Column("Ptrx_UserConfiguration","CONFKEY"), "PMPDEFAULTTABBYADMIN", 0)).and(
			new Criteria(new Column("Ptrx_UserConfiguration","ORGANIZATIONID"),orgId,0)));

			DataObject dObj1 = PersistenceHandler.getObjects("Ptrx_UserConfiguration", cr1);
			// No matching rows gives an empty JSON object, not null. Errors also give the partly
			// filled object.
			if (!dObj1.containsTable("Ptrx_UserConfiguration")) {
				return defaultTabJobj;
			} else {
				Iterator it = dObj1.getRows("Ptrx_UserConfiguration");
								
				while (it.hasNext()) {
					Row r = (Row) it.next();
					defaultTabJobj.put((String)r.get("CONFKEY"), (String)r.get("CONFVALUE"));
				}
				return defaultTabJobj;
			}
		}
		catch(Exception ex) {
			log.log(Level.SEVERE, "Exception in getDefaultView : " + ex.getMessage());
		}
		return defaultTabJobj;
	}
	
	public static boolean isDefaultAutoLogonHelper(String helperName) {
		// Names are matched exactly and case-sensitively. A null name throws.
		return helperName.equals("Windows Remote Desktop") || helperName.equals("Telnet") || helperName.equals("SSH") || helperName.equals("VNC") || helperName.equals("RDP Console Session") || helperName.equals("SQL");
	}

	public static String[] getQuerySubstituteStringArrayForInputObjectArray(Object[] inputArray){
		if(inputArray == null){
			return null;
		}
		int length = inputArray.length;
		String[] outputArray = new String[length];
		for(int i=0;i<length;i++){
			// Null elements stay null instead of becoming "null". A null array gives null.
			outputArray[i] = inputArray[i] == null ? null : inputArray[i].toString();
		}
		return outputArray;
	}

	/**
	 * The method is synchronized, so all decryptions through it run one at a time across the
	 * process.
	 */
	public static synchronized String decryptPassword(String password) throws Exception{
	    return PMPAPI.getInstance().getPMPED().decryptPassword(password);
	}
	
	public static void clearCacheRepository(){
	    CacheRepository cRepo = CacheManager.getCacheRepository();
	    // With no cache repository this does nothing.
	    if(cRepo != null){
	        cRepo.clearCachedData();
	    }
	}
	
	public static void removeCachedTables(List<String> tableAliases){
	    CacheRepository cRepo = CacheManager.getCacheRepository();
        if(cRepo != null){
            cRepo.removeCachedData(tableAliases);
        }
	}
	
	public static void clearCacheForPMPTables(){
	    // Only these five table aliases are evicted. Other cached tables are kept.
	    removeCachedTables(Arrays.asList("Ptrx_UserGroupOption","Ptrx_RequestRelease","Ptrx_IntegrationAppDetails","Ptrx_Configuration","Ptrx_SmartCardAuth"));
	}
	
	public static String getCSVString(Collection<Long> inputs){
		if(inputs == null || inputs.isEmpty()){
			return "";
		}
		
		String csvResult = "";
		for(Long input : inputs){
			csvResult = new StringBuilder(csvResult).append(input).append(",").toString();
		}
		// Drops the trailing comma, e.g. [3, 7] builds "3,7," and returns "3,7". A null element is
		// written as "null".
		return csvResult.length() == 0 ? csvResult : csvResult.substring(0,csvResult.length()-1);
	}
	
	public static String getCSVString(long[] inputs){
		if(inputs == null || inputs.length == 0){
			return "";
		}
		return getCSVString(Arrays.stream(inputs).boxed().collect(Collectors.toList()));
	}
	
	public static String getCSVString(String[] inputs){
		if(inputs == null || inputs.length == 0){
			return "";
		}
		
		String csvResult = "";
		for(String input : inputs){
			csvResult = new StringBuilder(csvResult).append(input).append(",").toString();
		}
		// Drops the trailing comma, e.g. {"a", "b"} builds "a,b," and returns "a,b".
		return csvResult.length() == 0 ? csvResult : csvResult.substring(0,csvResult.length()-1);
	}
	
    public static String getStringsCSVString(String[] inputs){
	    if(inputs == null || inputs.length == 0){
	        return "";
	    }
	    
	    String csvResult = "";
	    for(String input : inputs){
	        // Each value is wrapped in single quotes, e.g. {"a", "b"} gives "'a','b'". Quotes
	        // inside a value are copied as they are.
	        csvResult = new StringBuilder(csvResult).append("'"+input+"'").append(",").toString();
	    }
	    return csvResult.length() == 0 ? csvResult : csvResult.substring(0,csvResult.length()-1);
	}
    /*
     * A common method to construct the passcard link for a given account.
	*/
	public static String getPasscardLink(HttpServletRequest request,Long accountId) throws Exception{
		// The server name and organization name are URL-encoded and then JavaScript-encoded. The
		// port is always written out, e.g. ":443".
		return request.getScheme()+"://"+IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(request.getServerName()))+":"+request.getServerPort()+"/GetPassCard.cc?ACCOUNTID="+accountId+"&ORGN_NAME="+ IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(OrganizationUtil.getOrgDisplayName(MSPUtil.getOrgIdFromThreadLocal())));
	}
	
	/*
	 * To know from which platform the request has been sent
	 */
	public static String userAgentPlatform(String userAgent) throws Exception {
		String platform = "PC";
		if(userAgent != null) {
			userAgent = userAgent.toLowerCase();
			// "mobile" wins over "tablet" when an agent contains both.
			if(userAgent.contains("mobile")) {
				platform = "MOBILE";
			}
			else if(userAgent.contains("tablet")){
				platform = "TABLET";
			}
			else if(userAgent.contains("smart-tv") || userAgent.contains("tv")){
				platform = "SMART TV";
			}
		}
		return platform;
	}
	
	
	/*
	 * To know from which browser and OS the request has been sent
	 */
	public static String userAgentType(String userAgent) throws Exception {
		String browser = "unknown";
		String os = "unknown";
		String platform = "unknown";
		if(userAgent != null) {
			platform = userAgentPlatform(userAgent);
			
			userAgent = userAgent.toLowerCase();
			/* Checking browser type */
			if(userAgent.contains("edge")){
				browser = "EDGE";
			}
            else if(userAgent.contains("epiphany")){
               browser = "EPIPHANY";
			}
			else if((userAgent.contains("chrome") || userAgent.contains("crmo") || userAgent.contains("crios"))
					  && !(userAgent.contains("firefox") || userAgent.contains("chromeplus") || userAgent.contains("chromium")
					  || userAgent.contains("edge") || userAgent.contains("epiphany") || userAgent.contains("msie") || userAgent.contains("midori") || userAgent.contains("opr"))){
				browser = "CHROME";
			}
			else if(userAgent.contains("firefox") && !userAgent.contains("navigator")){
               browser = "FIREFOX";
			}
			else if ((userAgent.contains("safari") && !(userAgent.contains("arora") || userAgent.contains("ucbrowser") || userAgent.contains("iemobile") || userAgent.contains("nokia")
					  || userAgent.contains("origin") || userAgent.contains("midori") || userAgent.contains("kindle") || userAgent.contains("opr") || userAgent.contains("mercury")))) {
                    browser = "SAFARI";
			}
			else if((userAgent.contains("msie") && !userAgent.contains("netscape")) || (userAgent.contains("trident") && !userAgent.contains("ibrowser"))) {
				browser = "INTERNET EXPLORER";
			}
			else if(userAgent.contains("chromium") && !userAgent.contains("epiphany")) {
				browser = "CHROMIUM";
			}
			else if(userAgent.contains("chromeplus")) {
				browser = "CHROMEPLUS";
			}
			else if(userAgent.contains("ucbrowser")) {
					browser = "ucbrowser";
			}
			else if(userAgent.contains("opera") || userAgent.contains("opr")) {
				browser = "OPERA";
			}
			else if(userAgent.contains("seamonkey") && !userAgent.contains("firefox")) {
				browser = "SEAMONKEY";
			}
			else if(userAgent.contains("midori") && !(userAgent.contains("chrome") || userAgent.contains("safari"))) {
				browser = "MIDORI";
			}
			else if(userAgent.contains("mercury")) {
				browser = "MERCURY";
			}
			else if(userAgent.contains("firebird")) {
				browser = "FIREBIRD";
			}
			else if(userAgent.contains("ibrowser")) {
				browser = "IBROWSER";
			}
			else if(userAgent.contains("elinks")) {
				browser = "ELINKS";
			}
			else if(userAgent.contains("arora")) {
				browser = "ARORA";
			}
			else if(userAgent.contains("lynx")) {
				browser = "LYNX";
			}
			else if(userAgent.contains("origin")) {
					browser = "EA ORIGIN";
			}
			else if(userAgent.contains("kindle") && !userAgent.contains("safari")) {
				browser = "KINDLE";
			}
			
			/* Checking OS */
			if(userAgent.contains("windows")) {
				os = "WINDOWS";
			}
			else if(userAgent.contains("linux")) {
				os = "LINUX";
			}
			else if(userAgent.contains("macintosh") || userAgent.contains("mac os")) {
				os = "MAC";
			}
		}
		// The result always has three parts, e.g. "CHROME_WINDOWS_PC". A null agent gives
		// "unknown_unknown_unknown".
		return browser+"_"+os+"_"+platform;
	}
    
    public static boolean isBannerMsgDisabledGlobally() {
    	boolean bannerMsgStatus = false;
    	
        try {
        	// Any exception, including a null option value reaching equals, leaves the result at
        	// false, so the banner stays enabled.
        	bannerMsgStatus = (getGeneralsettingOption("DISABLE_BANNER_MESSAGE").equals("true"))? true:false;
        }catch(Exception e) {
        	e.printStackTrace();
        }
        
        return bannerMsgStatus;
    }

/**
 * @return Return whether Security Message is Disabled or Enabled
 */
public static boolean isSecurityMessageDisabled(){
		try{
			// A missing option counts as enabled.
			return "true".equals(getGeneralsettingOption("DISABLE_SECURITY_MESSAGE"));
		}catch (Exception exp){
			log.log(Level.INFO,exp.getMessage(),exp);
			return false;
		}
    }
	
	public static boolean isBannerMsgDisabledForUser(Long userId) {
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", "USERID", userId);
			
			if (dataObj.containsTable("Ptrx_TabPreference")) {
				Row row = dataObj.getFirstRow("Ptrx_TabPreference");
				return (row.get("HIDEBANNERMESSAGE").toString()).equals("true");
			}
			else {
				// The first check for a user with no preference row inserts one with the banner
				// shown. Later calls then read that row.
				DataObject dobj = PersistenceHandler.getNewDO();
			       
		        Row row = new Row("Ptrx_TabPreference");
		        row.set("USERID", userId);
		        row.set("HIDEBANNERMESSAGE",Boolean.valueOf(false));
		        dobj.addRow(row);
		        PersistenceHandler.update(dobj);
			}
			
			return false;
		}
		catch(Exception e) {
			e.printStackTrace();
			// On any error the banner is treated as hidden for this user.
			return true;
		}
	}
	
	public static boolean isPMPPAMMsgDisabledForUser(Long userId) {
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", "USERID", userId);
			
			if (dataObj.containsTable("Ptrx_TabPreference")) {
				Row row = dataObj.getFirstRow("Ptrx_TabPreference");
				return "true".equals((row.get("HIDEPMPPAMMESSAGE").toString()));
			}
			else {
				// The inserted row sets only HIDEPMPPAMMESSAGE. The banner flag is left to
				// whichever method runs first.
				DataObject dobj = PersistenceHandler.getNewDO();
			       
		        Row row = new Row("Ptrx_TabPreference");
		        row.set("USERID", userId);
		        row.set("HIDEPMPPAMMESSAGE",false);
		        dobj.addRow(row);
		        PersistenceHandler.update(dobj);
			}
			
			return false;
		}
		catch(Exception e) {
			log.log(Level.INFO, e.getMessage());
			// On any error the message is treated as hidden.
			return true;
		}
	}
    
    public static java.util.Properties getBannerMessage(Long userId) {
		Properties bannerProperties=null, meTrackProp = null;
    	
    	try{
    		meTrackProp = PMPUtils.getMETrackProxyProp();
	   		Vector<Properties> records = METrack.getZCUtil().viewRecordAsVector("Password_Manager_Pro_Banner_Details_Report", null, meTrackProp);
	   		
	   		if(!records.isEmpty()) {
	   			// Only the first record from the report is used.
	   			bannerProperties=(Properties)records.toArray()[0]; 
	   			
	   			/*
	   			 * On a new banner comment, clear the close flag so the new banner message is shown
	   			 */
	   			if(PMPUtils.isNewComment(bannerProperties.getProperty("Comment_Date"))) {
	   				updateUserPreference();
	   			}
	   		}
    	} catch(Exception exp) {
    		log.log(Level.SEVERE, "Exception in getBannerMessage : {0}", exp.getMessage());
    	}
    	
    	return bannerProperties;
    }
    
    public static void updateUserPreference() {
    	try {
        	// No criteria is set, so the update touches every row in Ptrx_TabPreference.
        	UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_TabPreference");
        	updateQuery.setUpdateColumn("HIDEBANNERMESSAGE", false);
			PersistenceHandler.persistence.update(updateQuery);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    public static boolean removeBannerMessage(Long userId) {
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", "USERID", userId);
			
			if (dataObj.containsTable("Ptrx_TabPreference")) {
				Row row = dataObj.getFirstRow("Ptrx_TabPreference");
				row.set("HIDEBANNERMESSAGE",true);
				dataObj.updateRow(row);
				PersistenceHandler.update(dataObj);
			}
			
			// Returns true even when the user has no preference row and nothing is written.
			return true;
		}
		catch(Exception e) {
			log.log(Level.INFO, e.getMessage());
			return false;
		}
    }
    
	public static boolean closePMPPAMMessage(Long userId) {
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_TabPreference", "USERID", userId);
			
			if (dataObj.containsTable("Ptrx_TabPreference")) {
				Row row = dataObj.getFirstRow("Ptrx_TabPreference");
				row.set("HIDEPMPPAMMESSAGE",true);
				dataObj.updateRow(row);
				PersistenceHandler.update(dataObj);
			}
			
			// Returns true even when the user has no preference row and nothing is written.
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
    
    public static boolean isNewComment(String date) {
    	DataObject dataObj = null;
    	
    	try {
	    	dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "LAST_UPDATED_DATE");
	    	
	    	if (dataObj.containsTable("Ptrx_Configuration")) {
				Row row = dataObj.getFirstRow("Ptrx_Configuration");
				String lastUpdatedDate = (String) row.get("CONFVALUE");
				
				// Storing the new date here means only the first caller to see a given date gets
				// true. Later calls with that date return false. A null stored value never counts
				// as new.
				if((lastUpdatedDate != null) && (!lastUpdatedDate.equals(date))) {
					row.set("CONFVALUE", date);
					dataObj.updateRow(row);
					PersistenceHandler.update(dataObj);
					
					return true;
				}
			}
    	}catch(Exception e) {
    		e.printStackTrace();
    		return false;
    	}
    	
    	return false;
    }
	

	/**
	 * Each Connector's keystorePass is encrypted once and flagged with
	 * keystorePassEncrypted="true", so running this again leaves already encrypted values
	 * untouched.
	 */
	public static void encryptKeyStorePass() throws Exception {
		FileInputStream fis = null;
		BufferedWriter writer = null;
		try {
			String homeDir = System.getProperty("server.dir");
			String serverHome = homeDir == null ? System.getProperty("server.home") : homeDir;

			String filename = serverHome + File.separator + "conf" + File.separator + "server.xml";
			File file = new File(filename);
			fis = new FileInputStream(file);
			Document doc = SecurityUtil.getDocumentBuilder().parse(fis);
			Element root = doc.getDocumentElement();

			NodeList connList = root.getElementsByTagName("Connector");
			int connLength = connList.getLength();

			for (int i = 0; i < connLength; i++) {
				Element connectorEle = (Element) connList.item(i);
				String clientAuth = connectorEle.getAttribute("keystorePass");
				String keystorePassEncrypted = connectorEle.getAttribute("keystorePassEncrypted");
				// getAttribute gives an empty string for a missing attribute, so Connectors with
				// no keystorePass are skipped.
				if (clientAuth != null && !"".equals(clientAuth) && !"true".equals(keystorePassEncrypted)) {
					connectorEle.setAttribute("keystorePass", PMPAPI.getInstance().getPMPED().encryptPassword(clientAuth));
					connectorEle.setAttribute("keystorePassEncrypted", "true");
				}
			}

			// The writer is opened only after the whole file has been parsed into the DOM.
			// FileWriter empties server.xml as soon as it opens, so opening it before the parse
			// would lose the content.
			writer = new BufferedWriter(new FileWriter(filename));
			String encoding = "ISO-8859-1";

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			DOMSource source = new DOMSource(root);
			StreamResult result = new StreamResult(writer);
			Properties prop = new Properties();
			prop.put(OutputKeys.INDENT, "yes");
			prop.put(OutputKeys.ENCODING, encoding);
			prop.put(OutputKeys.METHOD, "xml");
			transformer.setOutputProperties(prop);
			transformer.transform(source, result);

			// This runs only after server.xml has been rewritten.
			ClientUtil.loadKeyStorePasswordState();
		} catch (Exception e) {
			log.info("Exception occured while encrypting keystorepass in server.xml : " + e.getMessage());
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Checks that every Connector with both keystoreFile and keystorePass can open its keystore.
	 * The first one that cannot load stops startup with an exception.
	 */
	public static void validateServerCertificate() throws Exception {
		FileInputStream fis = null;
		BufferedWriter writer = null;
		try {
			String homeDir = System.getProperty("server.dir");
			String serverHome = homeDir == null ? System.getProperty("server.home") : homeDir;

			
			String filename = serverHome + File.separator + "conf" + File.separator + "server.xml";
			
			File file = new File(filename);
			fis = new FileInputStream(file);
			Document doc = SecurityUtil.getDocumentBuilder().parse(fis);
			Element root = doc.getDocumentElement();

			NodeList connList = root.getElementsByTagName("Connector");
			int connLength = connList.getLength();
			 // The keystore path is resolved against server.dir only, while server.xml above falls
			 // back to server.home.
			 String home = System.getProperty("server.dir");
			for (int i = 0; i < connLength; i++) {
				Element connectorEle = (Element) connList.item(i);
				String keystorePass = connectorEle.getAttribute("keystorePass");
				String keystoreFile = connectorEle.getAttribute("keystoreFile");
				String keystoreType = connectorEle.getAttribute("keystoreType");
				boolean isKeystorePassEncrypted = false;
				
				// An absent or empty keystorePassEncrypted counts as plain text. Only a value that
				// parses as true triggers decryption.
				if(connectorEle.getAttribute("keystorePassEncrypted") !=null && !"".equals(connectorEle.getAttribute("keystorePassEncrypted")))
					
					isKeystorePassEncrypted =  Boolean.parseBoolean(connectorEle.getAttribute("keystorePassEncrypted"));
					
				if (keystoreFile != null && !"".equals(keystoreFile) && keystorePass != null && !"".equals(keystorePass)) {
					
					String keystoreFilePath = keystoreFile;
					File origKeyStore = new File(home+ java.io.File.separator +keystoreFilePath);
					 InputStream keystoreFileContents = new FileInputStream(origKeyStore);
					KeyStore keystore = null;
					// An empty keystoreType means JKS.
					if (keystoreType != null && !keystoreType.isEmpty()) {
						keystore = KeyStore.getInstance(keystoreType);
					}
					else {
						keystore = KeyStore.getInstance("JKS");
					}
					
					if (isKeystorePassEncrypted) {
						keystorePass = PMPAPI.getInstance().getPMPED().decryptPassword(keystorePass);
					}
					try {
						// A wrong password or a wrong keystore type fails here. The failure is
						// rethrown with "Unable to start server" in front of the cause's message.
						keystore.load(keystoreFileContents, keystorePass.toCharArray());
					} catch (Exception e) {
						e.printStackTrace();
						ConsoleOut.println("Update your server configuration with proper keystore");
						throw new Exception("Unable to start server"+e.getMessage());
					}
					
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Logs each entry as key=value, one call per entry, leaving out keys in keysToSkip. Any level
	 * other than INFO, null included, logs at FINEST.
	 */
	public static void skipKeysAndLogMap(final Logger log, final Level logLevel, final Map<String, Object> rawValueMap, final List<String> keysToSkip) {

		// @formatter:off
		final Consumer<String> logMethod = Level.INFO.equals(logLevel) ? log::info : log::finest;

		rawValueMap.entrySet().stream()
				.filter((entry) -> !keysToSkip.contains(entry.getKey()))
				.map((entry) -> entry.toString())
				.forEach(logMethod);
		// @formatter:on
	}

	/**
	 * Returns null for a null or unrecognised field.
	 */
	public static String getReason(String field) {
		String reason = null;
		if (field != null) {
			if (field.equals("URL")) {
				reason = PrivacySettingUtil.url;
			} else if (field.equals("DNS")) {
				reason = PrivacySettingUtil.dnsName;
			} else if (field.equals("EMAIL")) {
				reason = PrivacySettingUtil.email;
			} else if (field.equals("AZURECLIENTID")) {
				reason = PrivacySettingUtil.azureClientId;
			} else if (field.equals("SAMLISSUER")) {
				reason = PrivacySettingUtil.samlIssuer;
			} else if (field.equals("SAMLLOGINURL")) {
				reason = PrivacySettingUtil.samlLoginUrl;
			} else if (field.equals("SAMLLOGOUTURL")) {
				reason = PrivacySettingUtil.samlLogoutUrl;
			} else if (field.equals("RADIUSSERVERNAME")) {
				reason = PrivacySettingUtil.radiusServerName;
			} else if (field.equals("PROXYSERVER")) {
				reason = PrivacySettingUtil.proxyServerName;
			} else if (field.equals("MAILACCESSURL")) {
				reason = PrivacySettingUtil.mailAccessUrl;
			} else if (field.equals("PFAS_URL")) {
				reason = PrivacySettingUtil.phoneFactorUrl;
			} else if (field.equals("RS_DNS")) {
				reason = PrivacySettingUtil.radiusServerDnsName;
			} else if (field.equals("SNMPRHOST")) {
				reason = PrivacySettingUtil.snmpReceiverHostName;
			} else if (field.equals("SNMPCHOST")) {
				reason = PrivacySettingUtil.snmpCollectorHostName;
			} else if (field.equals("SDPOD_URL")) {
				reason = PrivacySettingUtil.serviceDeskPlusODUrl;
			} else if (field.equals("SDPMSP_URL")) {
				reason = PrivacySettingUtil.serviceDeskPlusMSPUrl;
			} else if (field.equals("SDPOP_URL")) {
				reason = PrivacySettingUtil.serviceDeskPlusUrl;
			} else if (field.equals("SN_URL")) {
				reason = PrivacySettingUtil.serviceNowUrl;
			} else if (field.equals("JSD_URL")) {
				reason = PrivacySettingUtil.jiraSeviceDeskUrl;
			} else if (field.equals("BOXCLIENTID")) {
				reason = PrivacySettingUtil.boxClientId;
			} else if (field.equals("APIHOSTNAME")) {
				reason = PrivacySettingUtil.apiHostName;
			} else if (field.equals("MAILSERVERMAILID")) {
				reason = PrivacySettingUtil.mailServerMailId;
			} else if (field.equals("BMC_URL")) {
				reason=PrivacySettingUtil.bmcHelpdeskUrl;
			}else if (field.equals("REDIRECT_URL")) {
				reason = PrivacySettingUtil.helpdeskRedirectUrl;
			}
		}
		return reason;
	}
	
	/**
	 * Only LSP_DNS and LSS_DNS are recognised, and name is filled into the message. Any other
	 * field returns null.
	 */
	public static String getReason(String field,String name) throws Exception{

		String reason=null;

		if("LSP_DNS".equals(field)){
			reason=I18NUserUtil.getMsg("java.resourceAudit.landing_server_primary_dns_name_seen", name);
		}else if("LSS_DNS".equals(field)){
			reason=I18NUserUtil.getMsg("java.resourceAudit.landing_server_secondary_dns_name_seen", name);
		}

		return reason;
	}
	
	/**
	 * True when some OLD_BUILD_VERSION row holds a value that is neither null nor the literal text
	 * "null". No such row gives false.
	 */
	public static Boolean isPPMBuild() throws Exception{
		Boolean isPPMBuild = false;
		Table table = new Table ("Ptrx_Configuration");
		SelectQuery isPPMbuildQuery = new SelectQueryImpl(table);
		Column confId = new Column("Ptrx_Configuration" , "CONFID");
		isPPMbuildQuery.addSelectColumn(confId);				
		Column confKey = new Column("Ptrx_Configuration" , "CONFKEY");
		isPPMbuildQuery.addSelectColumn(confKey);
		Column confValue = new Column ("Ptrx_Configuration", "CONFVALUE");
		isPPMbuildQuery.addSelectColumn(confValue);
		Criteria previousBuildCriteria = new Criteria(confKey, "OLD_BUILD_VERSION", 0 );
		isPPMbuildQuery.setCriteria(previousBuildCriteria);
		DataObject isPPMDO = PersistenceHandler.persistence.get(isPPMbuildQuery);
		Iterator rows = isPPMDO.getRows("Ptrx_Configuration");
		while(rows.hasNext()){
		  Row r = (Row)rows.next();
		  String oldBuildNumber = (String)r.get("CONFVALUE");
		  if(oldBuildNumber!=null  && !"null".equals(oldBuildNumber)){
			  isPPMBuild = true;
		  }
		}
		
		return isPPMBuild;
		
	}
	
	/**
	 * Logs out the current user and returns the organisation login URL to redirect to. It returns
	 * "" when MSP is off or there is no organisation cookie.
	 */
	public static String invalidateSession(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		final boolean isFeatureEnabled = Roles.FeatureRole.get("AutoLogon_SQL").isEditionSupported();

	    request.getSession().removeAttribute("ORGNAMEFORIPRESTRICTION");

		
		if(isFeatureEnabled)
		{
			try
			{
				// If ending SQL sessions fails, the error is printed and logout still goes on.
				final ArrayList<String> sqlSession = (ArrayList)request.getSession().getAttribute("SQLSESSIONS");
				final HashMap<String,String> sqlSessHashMap = (HashMap<String,String>)request.getSession().getAttribute("SQLSESSMAP");

				if (sqlSession != null && sqlSessHashMap != null )
				{
					SQLPasswordUtil.terminateWhileLogOut(sqlSession, sqlSessHashMap) ;
				}
		    }
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		String resultUrl = "";
		String orgName = "";
		String orgIdStr = "";
		String userSessionsTableName = MSPUtil.getUserSessionsTableName(true);
		if(MSPUtil.isMSPEnabled)
		{
			orgIdStr = MSPWebClientUtil.getOrganizationFromCookie(request);
			if(orgIdStr != null && !"".equals(orgIdStr))
			{
				String isMSPUser = MSPWebClientUtil.getIsMSPUserFromCookie(request);
				if("true".equals(isMSPUser))
				{
					orgName = MSPUtil.getMSPOrgLoginUrl();
				}
				else
				{
					// Throws NumberFormatException if the organisation cookie is not numeric.
					Long orgId = new Long(orgIdStr);
					orgName = OrganizationUtil.getInstance().getOrgLoginUrl(orgId);
				}
				resultUrl = orgName;
			}
		}
			
		Long sessionId = AuditUtils.getSessionId(request);
		
	    Long userId = null;
	    Boolean isManagingOrg = false;

	    if (MSPUtil.isMSPEnabled) {
	        userId = getUserIdFromSession(request);
	        isManagingOrg = OrganizationUtil.isUserManagingAnyOrg(userId);
	    }
	    
		// Everything read from the session has to be read before invalidate() below. After that,
		// the servlet API throws IllegalStateException on attribute access.
		String ssoFromCookie = (String)request.getSession().getAttribute("JSESSIONIDSSO");
		Object sessionID =  AuditUtils.getSessionIdFromSSOForROServer(ssoFromCookie);	
	    
	    String userName = getUserName(userId);
	    String ipAddress = ClientUtil.getRemoteHost(request);
		SecurityUtil.removeCSRFCookie(request, response);
		clearAuthKeyCookie(request,response);
		request.getSession().invalidate();
		// RO servers close the session found by the SSO id and write a logout audit entry. Other
		// servers close it by the audit session id.
		if(ClientUtil.isROServer()){
			AuditUtils.updateLogoutUserSession(sessionID,userSessionsTableName);
			PersistenceHandler.userAudit(userName, "N/A", ipAddress, AuditConstants.userLoggedout, "N/A");
		}else{
			AuditUtils.updateUserSession(sessionId,userSessionsTableName);
		}
	    
	    // isManagingOrg stays false unless MSP is enabled.
	    if (isManagingOrg) {
	        if(ClientUtil.isROServer()){
	        	AuditUtils.closeOrgManagerUserSessionsForRO(sessionID);
		    }else
	        AuditUtils.closeOrgManagerUserSessions(sessionId);
	    }
		return resultUrl;
	}
	
	/**
	 * An empty value with max age 0 tells the browser to drop the cookie. The path must match the
	 * one the cookie was set with, or it stays.
	 */
	public static void clearAuthKeyCookie(HttpServletRequest request, HttpServletResponse response) throws Exception{
		HttpCookie authCookie = new HttpCookie("AUTHKEY", "");
		authCookie.setPath("/");
		authCookie.setMaxAge(0);
		response.addHeader("Set-Cookie", authCookie.generateCookie());
	}
	
	
	public static String getSyncTypeName(Long osId)throws Exception{
		DataObject dobj= PersistenceHandler.persistence.get("Ptrx_ResourceSystem",new Criteria(Column.getColumn("Ptrx_ResourceSystem","OSID"),osId,0));
		return (String)dobj.getFirstValue("Ptrx_ResourceSystem", "SYNCTYPE");
	}
	
	public static boolean isSparkSSHTerminal() {
		// False when the property is unset or is anything other than "true" in any letter case.
		return Boolean.valueOf(System.getProperty("ssh.newterminal.enable"));
	}
	
	/**
	 * Runs only on the head server. meTrack is kept in a static field. A startup failure is logged
	 * at FINER and does not stop the caller.
	 */
	public static void startMETrackThread() {
		try {
			if (ServerUtil.performThisOnlyOnHeadServer()) {
				String confDir = System.getProperty("server.home") + File.separator + "conf";
				Properties meTrackProp = PMPUtils.getMETrackProxyProp();
				meTrack = new METrack(confDir, System.getProperty("server.home"), "mickeylite", null, null, true, meTrackProp, ProductUtil.getMETrackProductName());
				Thread meThread = new Thread(meTrack);
				meThread.start();
				log.log(Level.FINER, "Starting METracker .. ");
			}
		} catch (Exception exp) {
			log.log(Level.FINER, "Exception occured while starting METracker ");
		}
	}
	
	public static void doTempFilesDeleteOfFileUploads() {
		try {
			// leftover upload temp files are kept in the logs directory
			String homeDir = System.getProperty("server.dir");
			homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
			String tempDirPath = homeDir + File.separator + "logs";
			
			File fPath = new File(tempDirPath);
			// The name must start with "upload" and end with "tmp". listFiles returns null when
			// the directory does not exist, and that case ends in the catch below.
			File[] filesList = fPath.listFiles(
	                (dir, name) -> name.startsWith("upload") && name.endsWith("tmp")
	            );
			for (File file : filesList) {
				if (file != null && file.exists()) {
					file.delete();
				}
			}
		} catch (Exception exp) {
			log.log(Level.FINER, "Exception occured while starting METracker " + exp.getMessage(), exp);
		}
	}
	
	public static void addRemaindedEmailInContactInfo() {
		try {
			
			// These ids are left out of the backfill.
			Long[] defaultids =  {new Long(-1), new Long(-2)};
			List<Long> userIds = new ArrayList<Long>();
			// users, other than the default ones, that have no contact info row
			SelectQuery subSubQuery = new SelectQueryImpl(Table.getTable("AaaUserContactInfo"));
			subSubQuery.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
			Criteria cri = new Criteria(new Column("AaaUser", "USER_ID"), new DerivedColumn("USER_ID", subSubQuery), 9);
			Criteria cri1 = cri.and(new Criteria(new Column("AaaUser", "USER_ID"), defaultids, 9));
			
			DataObject dojUserId = PersistenceHandler.getObjects("AaaUser", cri1);
			
			if (dojUserId.containsTable("AaaUser")) {
				
				Iterator<Row> osRowItr = dojUserId.getRows("AaaUser");
				while(osRowItr.hasNext()){
					Row row = osRowItr.next();
					userIds.add((Long)row.get("USER_ID"));
				}
			}
			log.log(Level.FINEST," Missed userIds in AAAUSERCONTACTINFO=" + userIds);
			if(userIds.size() != 0){
				
				DataObject dobj = PersistenceHandler.getNewDO();
				
				for(Long userId : userIds){
					Row rowUserContact = new Row("AaaUserContactInfo");
					Row rowContact = new Row("AaaContactInfo");
					
					rowUserContact.set("USER_ID", userId);
					
					// The same holder goes on both rows, so the pair shares one generated
					// CONTACTINFO_ID. A new holder is taken per user.
					UniqueValueHolder uvh=PersistenceUtil.getUVHValueForColumn("AaaContactInfo","CONTACTINFO_ID");
					rowUserContact.set("CONTACTINFO_ID", uvh);
					rowContact.set("CONTACTINFO_ID", uvh);
					// The backfilled contact gets an empty email rather than none.
					rowContact.set("EMAILID", "");
					
					dobj.addRow(rowUserContact);
					dobj.addRow(rowContact);
				}
				
				// All pairs are written in one call. Any failure is logged at INFO and not
				// rethrown.
				PersistenceHandler.addDOInPersistence(dobj);
			}
		}catch(Exception exp) {
			log.info("Exception occured while updating aaauser missing aaausercontactinfo");
			log.log(Level.INFO,exp.getMessage(),exp);
		}
	}
	
	/**
	 * Inserts the SUPER_ADMIN_SCOPE row only if none exists, so repeated calls add nothing. The
	 * value is kept encrypted in CONFENCVALUE.
	 */
	public static void createSuperAdminScopeConfig() throws Exception {
		if (ServerUtil.performThisOnlyOnHeadServer()) {
			Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "SUPER_ADMIN_SCOPE", 2);
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
			if (!dataObj.containsTable("Ptrx_Configuration")) {
				Row row = new Row("Ptrx_Configuration");
				row.set("CONFKEY", "SUPER_ADMIN_SCOPE");
				row.set("USERID", new Long(1));
				row.set("CONFENCVALUE", PMPAPI.getInstance().getPMPED().encryptPassword("ENABLED"));
				dataObj.addRow(row);
				PersistenceHandler.update(dataObj);
			}
		}
	}
	
	/**
	 * Under MSP, keys listed in mspConfKeys are stored per organisation when no MSP org is set in
	 * the thread. For example, KEY with org 5 becomes KEY_5. getMessage must apply the same rule
	 * to find the row.
	 */
	public static void updateMessage(String key, String value){
		List confKeysList = Arrays.asList(MSPConstants.mspConfKeys);
		if (MSPUtil.isMSPEnabled && confKeysList.contains(key) && !MSPUtil.isMSPOrgInThread()) {
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			key = key + "_" + orgId;
		}
		try {
			final UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_UserMessageStrings");
			final Column column = new Column("Ptrx_UserMessageStrings", "STRING_KEY");
			final Criteria crit = new Criteria(column, key, 0);
			query.setCriteria(crit);
			query.setUpdateColumn("VALUE", value);
			// If no row matches the key, nothing is updated. Errors are logged only at FINEST.
			PersistenceHandler.persistence.update(query);
		}catch(Exception e){
			log.log(Level.FINEST, e.getMessage(),e);
		}
	}
	
	/**
	 * Returns "" when no row matches or the read fails. A stored null VALUE is returned as null.
	 */
	public static String getMessage(String key) {
		List confKeysList = Arrays.asList(MSPConstants.mspConfKeys);
		if (MSPUtil.isMSPEnabled && confKeysList.contains(key) && !MSPUtil.isMSPOrgInThread()) {
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			key = key + "_" + orgId;
		}
		String value = "";
		Column column = new Column("Ptrx_UserMessageStrings", "STRING_KEY");
		Criteria crit = new Criteria(column, key, 0);
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_UserMessageStrings", crit);
			if (dataObj.containsTable("Ptrx_UserMessageStrings")) {
				Row row = dataObj.getFirstRow("Ptrx_UserMessageStrings");
				value = (String) row.get("VALUE");
			}
			return value;
		} catch (Exception ex) {
			log.log(Level.SEVERE, "Exception while reading message value for key : " + key, ex);
		}
		return "";
	}
	
	/**
	 * For example, buildString(", ", "a", "b") gives "a, b", and no values give "".
	 */
	public static String buildString(String seperator, String... arr) {
		return Arrays.stream(arr).collect(Collectors.joining(seperator));
	}

	public static String buildString(String seperator, List arr) {
		// Null or empty input gives "". Elements must be CharSequence for joining, otherwise a
		// ClassCastException is thrown.
		return (!Objects.isNull(arr) && !arr.isEmpty()) ? String
				.valueOf(arr.stream().collect(Collectors.joining(seperator))) : "";
	}

	public static String buildString(String seperator, Iterable arr) {
		StringJoiner str = new StringJoiner(seperator);
		// Elements go through String.valueOf, so a null item becomes "null". A null Iterable
		// throws NullPointerException.
		arr.forEach(item -> str.add(String.valueOf(item)));
		return str.toString();
	}

	public static JSONObject addMenuActionAudit(HttpServletRequest httpRequest) {
		JSONObject response = new JSONObject();
		response.put("isSuccess", false);
		try {
			String operationType = httpRequest.getParameter("operationType");
			String reason = httpRequest.getParameter("reason");

			// Without operationType nothing is audited, yet the response still reports success.
			if (operationType != null) {
				// A request with no principal throws here, and the catch reports isSuccess false.
				String userName = httpRequest.getUserPrincipal().getName();
				String ipAddress = ClientUtil.getRemoteHost(httpRequest);
				reason = reason != null ? reason : I18NUtil.getMsg("java.AddAccountAction.NA");
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.AddAccountAction.NA"),
						I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress,
						I18NUtil.getMsg(operationType), I18NUtil.getMsg(reason));
			}
			response.put("isSuccess", true);
		} catch (Exception e) {
			log.log(Level.SEVERE, e.getMessage(), e);
			response.put("isSuccess", false);
		}
		return response;
	}

	public static String getRemoteHostHeader() {
		String remoteHostHeader = "";
		try {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RemoteHostHeaderSettings"));

			Column column = new Column("Ptrx_RemoteHostHeaderSettings", "REMOTEHOSTHEADER_ID");
			queryImpl.addSelectColumn(column);

			column = new Column("Ptrx_RemoteHostHeaderSettings", "REMOTEHOSTHEADER_VALUE");
			queryImpl.addSelectColumn(column);

			DataObject obj = PersistenceHandler.persistence.get(queryImpl);

			// If several rows exist, the last one read wins. A missing table, no rows, an empty
			// value or any exception all end with null being returned.
			Iterator iterate = obj.getRows("Ptrx_RemoteHostHeaderSettings");
			while (iterate.hasNext()) {
				Row row1 = (Row) iterate.next();
				remoteHostHeader = (String) row1.get("REMOTEHOSTHEADER_VALUE");
			}
		} catch (Exception e) {
			log.log(Level.INFO, "Exception from PMPUtils getRemoteHostHeader()\n", e);
		}

		if ("".equals(remoteHostHeader))
			return null;
		else
			return remoteHostHeader;
	}

	public static void updateRemoteHostHeader(String remoteHostHeader) throws Exception {
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RemoteHostHeaderSettings", null);
		Row row;
		// The table holds at most one row here: insert it when absent, otherwise overwrite the
		// first row.
		if (!dataObj.containsTable("Ptrx_RemoteHostHeaderSettings")) {
			row = new Row("Ptrx_RemoteHostHeaderSettings");
			row.set("REMOTEHOSTHEADER_VALUE", remoteHostHeader);
			dataObj.addRow(row);
		} else {
			row = dataObj.getFirstRow("Ptrx_RemoteHostHeaderSettings");
			row.set("REMOTEHOSTHEADER_VALUE", remoteHostHeader);
			dataObj.updateRow(row);
		}
		PersistenceHandler.persistence.update(dataObj);
	}

	public static void deleteRemoteHostHeader() throws Exception {
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RemoteHostHeaderSettings", null);
		if (dataObj.containsTable("Ptrx_RemoteHostHeaderSettings")) {
			// This removes every row. The update runs even when nothing was loaded.
			dataObj.deleteRows("Ptrx_RemoteHostHeaderSettings", (Criteria) null);
		}
		PersistenceHandler.persistence.update(dataObj);
	}

	public static Boolean isUnixBasedSystem(String filePath) {

		Path path = Paths.get(filePath);
		try {
			FileStore system = Files.getFileStore(path);
			// Support for POSIX attributes is the test for a Unix-like file store. An IOException,
			// such as a missing path, yields false.
			if (system.supportsFileAttributeView(PosixFileAttributeView.class)) {
				return true;
			}
		} catch (IOException exception) {
			log.log(Level.SEVERE, exception.getMessage());
		}
		return false;

	}

	public static void setFilePermission(String filePath, Set<PosixFilePermission> permissions) {
		Path path = Paths.get(filePath);

		// A missing file is only logged. IOException is logged and not rethrown, so callers cannot
		// tell that the permissions were not applied.
		if (!Files.exists(path)) {
			log.log(Level.SEVERE, "File does not exist : {0}", filePath);
			return;
		}

		try {
			// On a file store without POSIX support this throws UnsupportedOperationException,
			// which is not caught. Check isUnixBasedSystem first.
			Files.setPosixFilePermissions(path, permissions);
		} catch (IOException exception) {
			log.log(Level.SEVERE, exception.getMessage());
		}

	}

	public static void setRequestDatePickerDur(String value) throws Exception {
		if (value != null && !"".equals(value.trim()) && ClientUtil.validateInput("[0-9]+", value)) {
			// A null stored value becomes "null" here, so it never equals the digit-only input and
			// the update runs.
			String setTime = getRequestDatePickerDur() + "";
			// The update and the audit entry happen only when the value actually changes.
			if (!setTime.equals(value)) {
				String settingType = "REQUEST_DATEPICKER_DURATION";
				if (MSPUtil.isMSPEnabled) {
					Long orgId = null;
					orgId = MSPUtil.getOrgIdLongFromThreadLocal();
					// orgId is unboxed for this comparison, so a null org id throws
					// NullPointerException. Org 1 uses the bare key and any other org gets a
					// suffix: org 5 reads "REQUEST_DATEPICKER_DURATION_5".
					if (orgId != 1L) {
						settingType = settingType + "_" + orgId;
					}
				}
				String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
				String loginUser = AuthUtil.getUserCredential().getLoginName();
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
				Column column = new Column("Ptrx_Configuration", "CONFKEY");
				Criteria crit = new Criteria(column, (Object) settingType, 0);
				query.setCriteria(crit);
				query.setUpdateColumn("CONFVALUE", value);
				PersistenceHandler.persistence.update(query);
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						loginUser, ipAddress, AuditConstants.generalsettingchanged,
						I18NUtil.getMsg("java.PMPUtils.RequestDurationSettingChanged", new String[] { value }));
			}
		}
	}

	public static String getRequestDatePickerDur() throws Exception {
		String requestDurLimit = null;
		String settingType = "REQUEST_DATEPICKER_DURATION";
		if (MSPUtil.isMSPEnabled) {
			Long orgId = null;
			orgId = MSPUtil.getOrgIdLongFromThreadLocal();
			if (orgId != 1L) {
				settingType = settingType + "_" + orgId;
			}
		}
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, (Object) settingType, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		requestDurLimit = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
		return requestDurLimit;
	}

	public static void setPasswordDur(String value) throws Exception {
		if (value != null && !"".equals(value.trim()) && ClientUtil.validateInput("[0-9]+", value)) {
			String setTime = getPasswordDur() + "";
			if (!setTime.equals(value)) {
				String settingType = "PASSWORD_DURATION";
				if (MSPUtil.isMSPEnabled) {
					Long orgId = null;
					orgId = MSPUtil.getOrgIdLongFromThreadLocal();
					if (orgId != 1L) {
						settingType = settingType + "_" + orgId;
					}
				}
				String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
				String loginUser = AuthUtil.getUserCredential().getLoginName();
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
				Column column = new Column("Ptrx_Configuration", "CONFKEY");
				Criteria crit = new Criteria(column, (Object) settingType, 0);
				query.setCriteria(crit);
				query.setUpdateColumn("CONFVALUE", value);
				PersistenceHandler.persistence.update(query);
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						loginUser, ipAddress, AuditConstants.generalsettingchanged,
						I18NUtil.getMsg("java.PMPUtils.PasswordDurSettingChanged", new String[] { value }));
			}
		}
	}

	public static String getPasswordDur() throws Exception {
		String maxpasswordDur = null;
		String settingType = "PASSWORD_DURATION";
		if (MSPUtil.isMSPEnabled) {
			Long orgId = null;
			orgId = MSPUtil.getOrgIdLongFromThreadLocal();
			if (orgId != 1L) {
				settingType = settingType + "_" + orgId;
			}
		}

		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, (Object) settingType, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		maxpasswordDur = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
		return maxpasswordDur;
	}

	public static org.json.simple.JSONObject getAccessControlGeneralSettingOptions() {
		List<String> numAdmin = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
		List<String> numAdmintodisplay = Arrays.asList("01", "02", "03", "04", "05", "06", "07", "08", "09", "10");
		// These are wrapped in ArrayList because the lists returned by Arrays.asList are
		// fixed-size and add() would throw.
		List<String> datePickerDur = new ArrayList<String>(Arrays.asList("1", "7", "15", "30"));
		List<String> datePickerDurDis = new ArrayList<String>(Arrays.asList("01", "07", "15", "30"));
		List<String> passwordDur = new ArrayList<String>(Arrays.asList("8", "12", "24", "48"));
		List<String> passwordDurDis = new ArrayList<String>(Arrays.asList("08", "12", "24", "48"));
		org.json.simple.JSONObject jsonObject = new org.json.simple.JSONObject();
		try {
			// Both properties are parsed before either list is changed. A malformed value in
			// either one skips both additions and leaves only the built-in choices.
			long maxPasswordDurSys = Long.parseLong(System.getProperty("maxPasswordDuration", "0"));
			long maxRequestRangeSys = Long.parseLong(System.getProperty("maxRequestRange", "0"));

			if (maxPasswordDurSys > 0) {
				passwordDur.add(String.valueOf(maxPasswordDurSys));
				// Each display list must stay index-aligned with its value list. %02d pads only
				// single digits: 5 becomes "05" and 100 stays "100".
				passwordDurDis.add(String.format("%02d", maxPasswordDurSys));
			}
			if (maxRequestRangeSys > 0) {
				datePickerDur.add(String.valueOf(maxRequestRangeSys));
				datePickerDurDis.add(String.format("%02d", maxRequestRangeSys));
			}
		} catch (Exception exception) {
			jsonObject = new org.json.simple.JSONObject();
		}
		jsonObject.put("datePickerDur", datePickerDur.toArray(new String[0]));
		jsonObject.put("datePickerDurDis", datePickerDurDis.toArray(new String[0]));
		jsonObject.put("passwordDur", passwordDur.toArray(new String[0]));
		jsonObject.put("passwordDurDis", passwordDurDis.toArray(new String[0]));
		jsonObject.put("numAdmin", numAdmin.toArray(new String[0]));
		jsonObject.put("numAdmintodisplay", numAdmintodisplay.toArray(new String[0]));
		return jsonObject;
	}

	@FunctionalInterface
	public interface MethodDelegation {
		public Object callThisMethod(Object... args) throws Exception;
	}

	public static boolean isGraceTimeEnabledGlobally() throws Exception {
		return isSettingEnabled("ALLOW_GRACE_TIME_GLOBALLY");
	}

	public static void setGraceTimeEnabledGlobally(boolean isEnable) throws Exception {
		// Writing only on change avoids a redundant general-setting update.
		if (isGraceTimeEnabledGlobally() != isEnable) {
			generalSetting("ALLOW_GRACE_TIME_GLOBALLY", isEnable == true ? "true" : "false");
		}
	}

	public static void setPasswordAdminApprovalCount(String value) throws Exception {
		if (value != null && !"".equals(value.trim()) && ClientUtil.validateInput("[0-9]+", value)) {
			String setTime = getPasswordAdminApprovalCount() + "";
			if (!setTime.equals(value)) {
				String settingType = "APPROVAL_ADMIN_COUNT";
				if (MSPUtil.isMSPEnabled) {
					Long orgId = null;
					orgId = MSPUtil.getOrgIdLongFromThreadLocal();
					if (orgId != 1L) {
						settingType = settingType + "_" + orgId;
					}
				}
				String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
				String loginUser = AuthUtil.getUserCredential().getLoginName();
				UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
				Column column = new Column("Ptrx_Configuration", "CONFKEY");
				Criteria crit = new Criteria(column, (Object) settingType, 0);
				query.setCriteria(crit);
				query.setUpdateColumn("CONFVALUE", value);
				PersistenceHandler.persistence.update(query);
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						loginUser, ipAddress, AuditConstants.generalsettingchanged,
						I18NUtil.getMsg("java.PMPUtils.MaximumAdminApprovalCount", new String[] { value }));
			}
		}
	}

	public static String getPasswordAdminApprovalCount() throws Exception {
		String approvalAdminCount = null;
		String settingType = "APPROVAL_ADMIN_COUNT";
		if (MSPUtil.isMSPEnabled) {
			Long orgId = null;
			orgId = MSPUtil.getOrgIdLongFromThreadLocal();
			if (orgId != 1L) {
				settingType = settingType + "_" + orgId;
			}
		}

		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, (Object) settingType, 0);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		approvalAdminCount = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
		return approvalAdminCount;
	}

	public static int getDefaultPasswordRequestOption() {
		int defaultOption = AccessControlUtils.PasswordAccessOption.LATER.option;
		try {
			defaultOption = Integer.parseInt(getGeneralsettingOption("DEFAULT_PASSWORD_ACCESS_OPTION"));
			// An unparsable or unknown stored option falls back to LATER, so callers always get a
			// valid option.
			defaultOption = AccessControlUtils.PasswordAccessOption.isValidOption(defaultOption) ? defaultOption
					: AccessControlUtils.PasswordAccessOption.LATER.option;
		} catch (Exception exception) {
			log.log(Level.INFO, "Exception while getting default option for password access option");
		}
		return defaultOption;
	}

	public static void setDefaultPasswordRequestOption(int option) throws Exception {
		boolean isValidOption = AccessControlUtils.PasswordAccessOption.isValidOption(option);
		// Invalid input is coerced to LATER rather than rejected. The setting is written only when
		// it differs from the current value.
		option = isValidOption ? option : AccessControlUtils.PasswordAccessOption.LATER.option;
		if (getDefaultPasswordRequestOption() != option) {
			generalSetting("DEFAULT_PASSWORD_ACCESS_OPTION", String.valueOf(option));
		}
	}

	public static boolean getPassRequestAccessTimeExtendOption() {
		boolean isExtend = false;
		try {
			// parseBoolean treats null and anything other than a case-insensitive "true" as false.
			isExtend = Boolean.parseBoolean(getGeneralsettingOption("EXTEND_PASSWORD_ACCESS_TIME"));
		} catch (Exception exception) {
			log.log(Level.INFO, "Exception while getting Extend Access time for password access option");
		}
		return isExtend;
	}

	public static void setPassRequestAccessTimeExtendOption(boolean isExtend) throws Exception {
		if (getPassRequestAccessTimeExtendOption() != isExtend) {
			generalSetting("EXTEND_PASSWORD_ACCESS_TIME", String.valueOf(isExtend));
		}
	}

	public static boolean isChatBoxHidden() {
		try {
			// This needs an exact, case-sensitive "true", unlike parseBoolean above. Errors count
			// as not hidden.
			return "true".equals(getGeneralsettingOption("HIDE_CHATBOX"));
		} catch (Exception e) {
			log.log(Level.INFO, "Exception while trying to hide chatbox ");
		}
		return false;
	}

	public static boolean evaluateBooleanExpression(String expression) {
		if (expression == null || expression.trim().isEmpty()) {
			throw new IllegalArgumentException("Expression cannot be null or empty");
		}

		// All whitespace is removed before validation, so "true && ( false )" is accepted as
		// "true&&(false)".
		String expr = expression.replaceAll("\\s+", "");
		if (!isValidExpression(expr)) {
			throw new IllegalArgumentException("Invalid expression: " + expression);
		}

		ParseResult result = parseExpression(expr, 0);
		return result.result;
	}

	private static boolean isValidExpression(String expr) {
		// This is a character class, so it only limits which characters may appear (t, r, u, e, f,
		// a, l, s, &, |, parentheses). Whether they form real tokens is left to the parser.
		if (!expr.matches("[true|false|&|\\||\\(|\\)]+"))
			return false;

		int count = 0;
		// The running count must never drop below zero, so ")(" is rejected even though its totals
		// balance.
		for (char c : expr.toCharArray()) {
			if (c == '(')
				count++;
			else if (c == ')')
				count--;

			if (count < 0)
				return false;
		}
		return count == 0;
	}

	// Recursive descent: "||" binds looser than "&&", which binds looser than literals and parentheses
	private static ParseResult parseExpression(String expr, int pos) {
		ParseResult left = parseTerm(expr, pos);
		// Operands fold from left to right. With "&&" binding tighter, "true||false&&false"
		// evaluates false&&false first and yields true.
		while (left.nextPos < expr.length() && expr.startsWith("||", left.nextPos)) {
			ParseResult right = parseTerm(expr, left.nextPos + 2);
			left = new ParseResult(left.result || right.result, right.nextPos);
		}
		return left;
	}

	private static ParseResult parseTerm(String expr, int pos) {
		ParseResult left = parseFactor(expr, pos);
		while (left.nextPos < expr.length() && expr.startsWith("&&", left.nextPos)) {
			ParseResult right = parseFactor(expr, left.nextPos + 2);
			left = new ParseResult(left.result && right.result, right.nextPos);
		}
		return left;
	}

	private static ParseResult parseFactor(String expr, int pos) {
		if (expr.startsWith("true", pos)) {
			return new ParseResult(true, pos + 4);
		} else if (expr.startsWith("false", pos)) {
			return new ParseResult(false, pos + 5);
		} else if (pos < expr.length() && expr.charAt(pos) == '(') {
			// Nested parentheses recurse through the full expression rule. The inner call stops at
			// the first token that is neither "||" nor "&&", which is expected to be ")".
			ParseResult result = parseExpression(expr, pos + 1);
			if (result.nextPos < expr.length() && expr.charAt(result.nextPos) == ')') {
				return new ParseResult(result.result, result.nextPos + 1);
			} else {
				throw new IllegalArgumentException("Missing closing parenthesis");
			}
		} else {
			throw new IllegalArgumentException("Unexpected character at position " + pos);
		}
	}

	/**
	 * nextPos is the index just past the consumed text, where the caller resumes scanning.
	 */
	private static class ParseResult {
		boolean result;
		int nextPos;

		ParseResult(boolean result, int nextPos) {
			this.result = result;
			this.nextPos = nextPos;
		}
	}
}

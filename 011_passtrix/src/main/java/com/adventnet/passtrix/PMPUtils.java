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
            String constructedFileName = constructedFolderPath + "UT-" + userSessionTime + "_AID-" + auditId + "_OID-" + orgId +"."+type.toLowerCase() +"v";
            return constructedFileName;
        }

        String constructedFileName = constructedFolderPath + "UT-" + userSessionTime + "_AID-" + auditId +"."+type.toLowerCase() +"v";
        return constructedFileName;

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
        String defaultRecSessFolder = System.getProperty("server.dir")+File.separator+"recorded_files"; //No I18N
        return defaultRecSessFolder;
    }
    
}

/*
 * A command-line step, run on a primary install while its server is stopped, that builds a zip of
 * configuration files for a new secondary application server and then prepares this side to accept
 * it. main checks preconditions and resolves the given name or IP to a host name and IPv4 address.
 * isPackCreationAllowed must pass before anything is written. The zip is then written under
 * replication, after which addNewServer, updateHostInPghba and updateListenAddress run in that
 * order. Failures are printed, and the finally block always closes the database connection and
 * exits the JVM.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.mfw.logging.LoggerUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.PMPDiscovery;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.AppResources;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppScalingZipGeneration {
    private static final Logger LOG = Logger.getLogger(AppScalingZipGeneration.class.getName());
    public static void main(String[] args) throws Exception {

        // Exits with status 0 rather than an error code; the tool opens its own database
        // connection through StandAloneQueryExecuter further down.
        if(StandAloneUtils.checkServerRunning()) {
            ConsoleOut.println("\n" + StandAloneUtils.prod_name + " server is running. Stop the server and try again.\n");
            System.exit(0);
        }
        if (StandAloneUtils.IS_SLAVE) {
            ConsoleOut.println("AppScaling  pack creation is not allowed in Secondary server.");
            System.exit(0);
        }

        String osname = System.getProperty("os.name"); //No i8n
        boolean isWindows=false;
        osname=osname.toLowerCase();
        if (osname.indexOf("windows") != -1){
            isWindows=true;
        }
        // The value "true" in args[0] picks the database-server mode: it changes the script named
        // in the usage text, rewrites the JDBC URL in database_params.conf, and switches
        // isPackCreationAllowed to its second set of node limits.
        String dbServerCreation = args[0];

        // Two arguments are needed; args[1] is the name or IPv4 address of the new server.
        if (args.length < 2) {
            if(isWindows){
                ConsoleOut.println("Usage: Specify IpAddress of New AppServer.\n\nExample: " + ("true".equals(dbServerCreation) ? "AppScalingSetup.bat" : "HAPgsqlAppScalingSetup.bat")+" <FDQN(Fully Qualified Domain Name)>"); //No i8n   
            } else {
                ConsoleOut.println("Usage: Specify IpAddress of New AppServer.\n\nExample: "+ ("true".equals(dbServerCreation) ? "AppScalingSetup.sh" : "HAPgsqlAppScalingSetup.sh")+" <FDQN(Fully Qualified Domain Name>"); //No i8n  
            }
            System.exit(0);
        }

        String homeDir = AppResources.SERVER_HOME;
        ServerUtil.getCustomerConfProb(homeDir, "StartDBServer"); // No I18N
        // Sets StartDBServer to false in the customer configuration under the server home before
        // any files are copied into the pack; the value read on the line before is discarded.
        ServerUtil.updateCustomerConfProp(homeDir, "StartDBServer", false); // No I18N

        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
        String dateFormat = formatter.format(today);
        String logFileName = "/logs/appServerPack-" + dateFormat + ".txt"; // No I18N
        String logFile = homeDir + logFileName;

        LoggerUtil.initLog("replication", 0L, false); // No I18N
        StandAloneQueryExecuter queryExecuter = new StandAloneQueryExecuter(); 
        try {

            StandAloneQueryExecuter.initializeDBConnection();

            String dnsName = args[1];
            boolean isIp = StandAloneUtils.validateInput("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$", dnsName); // No I18N

            String zipFileName = "AppServerPack_" + dnsName + ".zip"; // No I18N
            String hostName = PMPDiscovery.getFullyQualifiedDomainName(dnsName);
            String ipAddress = HAUtils.getIPV4Address(dnsName);
            // A null IPv4 address means the input could not be resolved; the RuntimeException is
            // caught at the end of main and only printed.
            if (ipAddress == null) {
                throw new RuntimeException("Provide valid DNS or IP!!");
            } else {
                // When an IP was given and the fully qualified lookup still returns a dotted
                // address, no DNS name exists for it, so the pack is refused.
                if (isIp && StandAloneUtils.validateInput("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$", hostName)){
                    throw new RuntimeException("DNS name could not be resolved. Please provide the DNS name directly instead of the IP address!!");
                   }
            }
             String filterHostName = isIp ? hostName : dnsName;
             // Keeps only the label before the first dot, e.g. "app2.example.com" becomes "app2";
             // this short name is what the duplicate check and addNewServer both use.
             String finalHostName = filterHostName.contains(".") ? filterHostName.substring(0,filterHostName.indexOf('.')) : filterHostName;
    
            // Throws before the output directory or zip exists, so a refused request leaves no
            // partial pack behind.
            isPackCreationAllowed(finalHostName, ipAddress,dbServerCreation);
            Path customOutputDir = Paths.get(homeDir+"/replication/");
            Files.createDirectories(customOutputDir);
            Path zipFilePath = customOutputDir.resolve(zipFileName);
            String[] filePaths = {
                "conf" + File.separator + "server.xml", // No i18n
                "conf" + File.separator + "customer-config.xml", // No i18n
                "conf" + File.separator + "database_params.conf", // No i18n
                "conf" + File.separator + "manage_key.conf" // No i18n
            };
            Path baseDir = Paths.get(homeDir);
            String currentServerName = ClientUtil.getServerName();
            // try-with-resources closes the zip even if one file fails to read, which leaves an
            // incomplete archive on disk.
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFilePath.toFile()))) {
                for (String filePathStr : filePaths) {
                    Path filePath = baseDir.resolve(filePathStr);
                    FileInputStream fileInputStream = null;
                    BufferedReader reader = null;
                    try {
                        // Zip entry names must use forward slashes, so the platform separator is
                        // replaced; the entries keep the conf/ prefix so the pack can be extracted
                        // over an install directory.
                        ZipEntry zipEntry = new ZipEntry(filePathStr.replace(File.separator, "/")); // No i18n
                        zipOutputStream.putNextEntry(zipEntry);
                        // In database-server mode this file is copied line by line with
                        // "localhost" in the PostgreSQL JDBC URL replaced by this server's name,
                        // so the new server points at this machine's database; line endings become
                        // the platform separator and text is written as UTF-8.
                        if ("true".equals(dbServerCreation) && filePathStr.endsWith("database_params.conf")) { // No i18n
                            reader=new BufferedReader(new FileReader(filePath.toFile()));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                if(line.startsWith("url=jdbc:postgresql://localhost") && line.contains("localhost")){ // No i18n
                                    line=line.replace("localhost", currentServerName); // No i18n
                                }
                                zipOutputStream.write((line + System.lineSeparator()).getBytes(StandardCharsets.UTF_8));
                            }    
                        } else {
                            fileInputStream = new FileInputStream(filePath.toFile());
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = fileInputStream.read(buffer)) > 0) {
                                zipOutputStream.write(buffer, 0, length);
                            }    
                        }
                        
                    } finally {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                        zipOutputStream.closeEntry();
                    }
                }
            }
            // Registration happens only after the zip has been fully written, so a failed copy
            // does not leave a server row behind.
            addNewServer(finalHostName, ipAddress);

            // ipAddress is non-null here, so this checks whether a dotted IPv4 value is available:
            // the raw input when an IP was given, otherwise the resolved address.
            if (isIp || StandAloneUtils.validateInput("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$", ipAddress)){
                updateHostInPghba(isIp ? dnsName : ipAddress);
            }
            else{
                ConsoleOut.println("*** IP address could not be resolved. Please add a manual entry in the pg_hba.conf file ***");
            }
            updateListenAddress(homeDir, ipAddress);
            ConsoleOut.println("\n Secondary Server AppServerPack.zip is available in " + homeDir + File.separator + "replication directory.\nMove and extract the zip file under " + StandAloneUtils.prod_name + " installation directory of " + dnsName + " (Secondary server).\n");
        }catch (RuntimeException e){
            ConsoleOut.println(e.getMessage());
			LOG.log(Level.SEVERE, e.getMessage());
        }catch(Exception e){
            ConsoleOut.println(e.getMessage());
        } finally {
            // Runs after both success and failure, so the process exit code is 0 in every case.
            queryExecuter.stopDBAndCloseConnection();
            System.exit(0);
        }
    }

    /**
     * Loads the enabled server rows once and applies every rule to that in-memory DataObject; each
     * refusal is a RuntimeException whose message main prints. A match on the short host name is
     * refused when its SERVER_TYPE contains "sdms", and a match on the IP is refused for "sdms"
     * types or for any type that is part of the text "roserver". Count limits then depend on the
     * mode.
     */
    public static void isPackCreationAllowed(String dnsName, String ipAddress,String dbServerCreation) throws Exception {
        
        if(HAUtils.isHAConfirued()){
           throw new RuntimeException("Currently configured in a High Availability (HA) setup");
        }else{
                
                Criteria criteria = (new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVERID"), 0 , 1)).and(new Criteria(Column.getColumn("Ptrx_ServerInfo", "OPERATIONS"), "enabled", 0));
                DataObject dataObject = PersistenceHandler.getObjects("Ptrx_ServerInfo", criteria);
                Criteria dnsCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), dnsName, 0);
                Criteria ipCriteria = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_DNS"), ipAddress, 0);
                Row row = dataObject.getRow("Ptrx_ServerInfo", dnsCriteria);
                String serverType; 
                if (row != null) { // No I18N
                    serverType = row.getString("SERVER_TYPE");
                    //It is already configured, So throw exception.
                    if (serverType.contains("sdms")) {
                        throw new RuntimeException("The DNS name " + dnsName + " is already mapped to a secondary server.");
                    }
                }
                        //In case the customer has configured with IP address previously and same IP has been provided again
                row = dataObject.getRow("Ptrx_ServerInfo", ipCriteria);
                if(row!= null){
                    serverType = row.getString("SERVER_TYPE");
                    if (serverType.contains("sdms") || "roserver".contains(serverType)) {
                        throw new RuntimeException("The DNS name " + dnsName + " is already mapped to a secondary server.");
                    }
                }
                {
                    Criteria secondaryServer = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_TYPE"), "sdms", 12);
                    long serverCount = dataObject.getRowsAsStream("Ptrx_ServerInfo", secondaryServer).count();
    
                    Criteria roserver = new Criteria(Column.getColumn("Ptrx_ServerInfo", "SERVER_TYPE"), "roserver", 12);
                    long roServerCount = dataObject.getRowsAsStream("Ptrx_ServerInfo", roserver).count();
                    boolean isHaPsqlEnabled = ServerUtil.isHAPgsqlEnabled();
                    // Standard mode: the secondary count must stay below ServerUtil.sdmsMaxNodes,
                    // and no read-only server may exist.
                    if (!isHaPsqlEnabled && !"true".equals(dbServerCreation)) {
                    if(serverCount >= ServerUtil.sdmsMaxNodes){
                        throw new RuntimeException("A secondary server is already configured in your environment. Please remove the existing secondary server configuration before proceeding with the setup pack creation for another.");
                    } else if(roServerCount != 0 ){
                        throw new RuntimeException("A Read-Only server is already configured in your environment. Please remove the existing Read-Only server configuration before proceeding with the setup pack creation for another.");
                    }
                
                } else {
                    // HA PostgreSQL or database-server mode allows one existing secondary and one
                    // read-only server: a count of 1 passes, 2 is refused.
                    if(serverCount >= 2){
                        throw new RuntimeException("A secondary server is already configured in your environment. Please remove the existing secondary server configuration before proceeding with the setup pack creation for another."); //No i8n
                    }
                    if(roServerCount > 1){
                        throw new RuntimeException(" A Read-Only server is already configured in your environment. Please remove the existing Read-Only server configuration before proceeding with the setup pack creation for another."); //No i8n
                    }
                }
            }
       }
    }
    /**
     * The type "secondary-sdms" contains "sdms", so a later run for the same short host name is
     * refused by isPackCreationAllowed.
     */
    public static void addNewServer(String serverName, String ipAddress) throws Exception {
        ServerUtil.addInitialEntry(serverName, ipAddress, "secondary-sdms");
    }

    /**
     * Rewrites pg_hba.conf under the server.home system property, keeping every existing line and
     * appending one md5 host rule for the configured database user and the address as a /32
     * network. The rule is skipped when any line that contains the address already has "all" twice
     * or names the user. Errors are printed and logged but not rethrown, so main carries on to
     * updateListenAddress.
     */
    public static void updateHostInPghba(String ipAddress) throws Exception {
        FileInputStream fileInputStream = null;
		InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
		BufferedWriter outobj = null;

        try{
            String home = System.getProperty("server.home");
            Properties dbProp = PMPAPI.getDBProps(true);
            String userName = dbProp.getProperty("username");
            String pgsqlConfFile = home + File.separator + "pgsql" + File.separator + //No i8n
            "data" + File.separator + "pg_hba.conf"; // No I18N
            File file = new File(pgsqlConfFile);
            StringBuffer stringBuffer = new StringBuffer();
            boolean isROIPPresent = false;

            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String textinLine = bufferedReader.readLine();
            String textToAppend = "host    all             " + userName + "          " + ipAddress + "/32            md5"; // No i18n
    
            while (textinLine != null) {
                if(ipAddress!=null){
                    if(textinLine.contains(ipAddress)){
                        String[] arr=textinLine.split("\\s+");
                        long count =Arrays.stream(arr).filter(word -> "all".equals(word)).count();
                        if(count > 1 || textinLine.contains(userName)){
                            isROIPPresent=true;
                        }    
                    }
                } 
                stringBuffer.append(textinLine + "\n");
                textinLine = bufferedReader.readLine();
            }

            if(!isROIPPresent){
                stringBuffer.append(textToAppend + "\n");
            }
          String fileContent = stringBuffer.toString();
            // The whole file is written back from the buffer, replacing its content instead of
            // appending to it.
            FileWriter fstream = new FileWriter(file);
           outobj = new BufferedWriter(fstream);
            outobj.write(fileContent);
            outobj.close();
            bufferedReader.close();
            inputStreamReader.close();
        }catch (Exception e) {
            ConsoleOut.println("Error: " + e.getMessage() + "\nFor more details, log file.");
			LOG.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            if(fileInputStream != null){
                fileInputStream.close();
            }
        }
    
    }

    /**
     * Adds ipToAdd to listen_addresses in postgres_ext.conf, leaving other lines unchanged.
     * Commented-out settings match as well and are replaced by an active line. A value of "*" or
     * one that already lists the address is kept as it is. With no matching line, a new setting is
     * appended. The file is written only when something changed, and IOException is logged, not
     * thrown.
     */
    public static void updateListenAddress(String home, String ipToAdd) {
        try {
            String configPath = home + File.separator + "pgsql" + File.separator + "ext_conf" + File.separator + "postgres_ext.conf";
            Path path = Paths.get(configPath);
            List<String> lines = Files.readAllLines(path);

            boolean found = false;
            boolean updated = false;
            List<String> updatedLines = new ArrayList<>();

            for (String line : lines) {
                if (line.trim().matches("^(#\\s*)?listen_addresses\\s*=.*")) {
                    found = true;
                    String valuePart = line.split("=", 2)[1].trim();
                    String valueClean = valuePart.replaceAll("['\"]", "").replaceAll("#.*", "").trim();
                    if ("*".equals(valueClean)) {
                        updatedLines.add(line); 
                        continue;
                    }
                    // LinkedHashSet keeps the existing order and drops repeated hosts, so the
                    // rewritten list has the new address last.
                    Set<String> hosts = new LinkedHashSet<>(Arrays.asList(valueClean.split("\\s*,\\s*")));
                    if (hosts.contains(ipToAdd)) {
                        updatedLines.add(line); 
                        continue;
                    }
                    hosts.add(ipToAdd);
                    String newLine = "listen_addresses = '" + String.join(",", hosts) + "'";
                    updatedLines.add(newLine);
                    updated = true;
                } else {
                    updatedLines.add(line);
                }
            }
            if (!found) {
                String newLine = "listen_addresses = '" + ipToAdd + "'";
                updatedLines.add(newLine);
                updated = true;
            }
            if (updated) {
                Files.write(path, updatedLines);
            }
        } catch (IOException e) {
            LOG.log(Level.SEVERE, e.getMessage(), e);
        }
    }
    
}

package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LDAPImport;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.tools.zcutil.METrack;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Static helpers for search criteria, the server.xml connector settings, product configuration
 * flags and per-resource connection settings. Most lookups log failures at FINEST and fall back to
 * a default value instead of throwing.
 */
public class PMPUtils
{

    private static Logger log = Logger.getLogger(PMPUtils.class.getName());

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
            Object[] defaultGroupIds = al.toArray();

            return defaultGroupIds;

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
                meTrackProxyProp.setProperty("host",proxy_port);
                meTrackProxyProp.setProperty("port",proxy_server);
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
}

/*
 * Sends audit events to an external syslog collector and to an SNMP trap receiver, and stores the
 * collector and receiver settings that those sends read back. Each config method wipes its table,
 * inserts one row and records a resource audit entry. The getters turn the stored row into a map;
 * for SNMP they also decrypt the community string. The event methods ask PMPNotificationUtils
 * whether the affected resource group wants syslog or SNMP alerts, look up resource and account
 * names, and then call sendSyslogMessage or sendSnmpTrap once for each alert. Each method either
 * catches its own exceptions and prints the stack trace, or delegates to one that does.
 */
package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.SnmpTrapOID;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.productivity.java.syslog4j.Syslog;
import org.productivity.java.syslog4j.SyslogIF;
import org.productivity.java.syslog4j.impl.message.pci.PCISyslogMessage;

/**
 * Holds no state apart from the logger; every method is static, so callers use the class name
 * directly and need no instance or setup.
 */
public class EventLoggingUtils {

    private static Logger log = Logger.getLogger(EventLoggingUtils.class.getName()); //No I18N

    /**
     * Replaces the stored syslog collector with the given name, port, protocol and facility, then
     * writes an audit entry. Errors are printed and not rethrown, so a caller cannot tell from
     * this call whether the save worked.
     */
    public static void syslogConfigSetting(String facilityname, String syslogprotocol, Long syslogport, String collectorname) throws Exception {
        try{

            String key = null;
            // The login name and remote host are read before the table is touched. If no user
            // credential is available, the method fails here and the existing configuration stays
            // as it was.
            String userName = AuthUtil.getUserCredential().getLoginName();
            String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());


            // The old rows are deleted and committed in one update, and the new row is inserted in
            // a second update. After a full run the table holds exactly one collector; if the
            // insert fails, the table is left empty.
            DataObject data = PersistenceHandler.persistence.get("Ptrx_SyslogCollector", (com.adventnet.ds.query.Criteria)null);
            data.deleteRows("Ptrx_SyslogCollector", (com.adventnet.ds.query.Criteria)null);

            PersistenceHandler.persistence.update(data);


            DataObject dobj = PersistenceHandler.getNewDO();
            Row actionRow = new Row("Ptrx_SyslogCollector");
            actionRow.set("COLLECTOR_NAME", collectorname);
            // The port is stored as the given Long. getSyslogSettingCredential reads it back
            // through toString and Integer.parseInt, so it must fit in an int.
            actionRow.set("COLLECTOR_PORT", syslogport);
            actionRow.set("PROTOCOL", syslogprotocol);
            actionRow.set("FACILITY_NAME", facilityname);
            dobj.addRow(actionRow);
            PersistenceHandler.persistence.update(dobj);

            // The audit entry is written only after both database updates succeed, because any
            // earlier exception jumps straight to the catch.
            PersistenceHandler.resourceAudit(   I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.eventLoggingConfigurationModified, I18NUtil.getMsg("java.EventLoggingUtils.Syslog_Collector_Configured"));

        }catch(Exception e){

            e.printStackTrace();
        }
    }

     /**
      * This overload passes null for the audit id and the autologon session id. Those two values
      * appear in the output only for the autologon session start and end operations in the longer
      * overload.
      */
     public static void sendSyslogMessage(String operationType , String operatedName ,  String operatedTime , String operatedIp , String resourceName , String accName , String reason , String auditUserName , String auditType) {
         sendSyslogMessage(operationType, operatedName, operatedTime, operatedIp, resourceName, accName, reason, auditUserName, auditType, null, null);
     }

     /**
      * Builds one message from the audit fields and sends it to the configured collector. When the
      * system property syslogtype is QRADAR it uses a LEEF text line; otherwise it uses a
      * PCISyslogMessage. Any failure, such as no collector being configured or an unparseable
      * time, is printed and the message is dropped.
      */
     public static void sendSyslogMessage(String operationType , String operatedName ,  String operatedTime , String operatedIp , String resourceName , String accName , String reason , String auditUserName , String auditType, Long auditId, String autoLogonSessionId) {
         try {
         // A null operatedName throws here. The exception is caught below, so nothing is sent.
         operatedName = operatedName.trim();
         // Formatting the current time and parsing it back drops the seconds. For example,
         // 10:42:37 becomes 10:42:00, which matches the minute precision of a caller-supplied
         // time.
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
         Date date = new Date();
         String currentDate = (String)dateFormat.format(date);
         Date operatedDate = (Date)dateFormat.parse(currentDate);
         
         // Only the exact literal "N/A" keeps the current time. Any other text is parsed with the
         // pattern yyyy-MM-dd HH:mm, and text that does not start in that form throws a
         // ParseException, so the message is skipped.
         if(!operatedTime.equals("N/A")){
             operatedDate = (Date)dateFormat.parse(operatedTime);
         }
         
         // The collector host is used exactly as stored, because false skips
         // MSPUtil.getValidDevice. If no collector row exists, the map is empty and
         // Integer.valueOf(null) further down throws, which ends the send.
         Map<String,String> syslogSetingCred = getSyslogSettingCredential(false);

         // Registers the library's default instances when no instance exists under the stored
         // protocol name. The protocol value must name an instance the library knows, or
         // getInstance fails.
         if (!Syslog.exists(syslogSetingCred.get("PROTOCOL"))){
             Syslog.initialize();
         }

         // Host, facility and port are set on the shared protocol instance before every send, so
         // each message uses whatever is currently in the table.
         SyslogIF syslog = Syslog.getInstance(syslogSetingCred.get("PROTOCOL"));

         syslog.getConfig().setHost(syslogSetingCred.get("COLLECTOR_NAME"));
         syslog.getConfig().setFacility(syslogSetingCred.get("FACILITY_NAME"));
         syslog.getConfig().setPort(Integer.valueOf(syslogSetingCred.get("PORT")).intValue());
                  


         // The status comes only from the operation text. For example, "Encryption Key Rotation
         // Failed" contains "Failed" and gets the localized failure text, while "Encryption Key
         // Rotated" stays "Success".
         String statusMess = "Success";

         if(operationType.indexOf("Failed") != -1){

              statusMess = I18N.getMsg("java.EventLoggingUtils.Failure", new Object[0]);

         }

                 // A missing syslogtype property, or any value other than QRADAR, falls through to
                 // the PCI message branch.
                 if (System.getProperty("syslogtype") != null && (System.getProperty("syslogtype")).equals("QRADAR")) {

                     String str = null;

                     // User audits carry the audit user name and leave out resource and account.
                     // devTime is written with Date.toString, not with the yyyy-MM-dd HH:mm
                     // pattern used for parsing.
                     if (auditType.equals("UserAudit")) {

                         str = "LEEF:1.0|QRadar|PMP|" + PersistenceHandler.getProductBuildNumber() + "|" + operationType + "|usrName=" + operatedName+
                                 "    src=" + operatedIp + "  devTime=" + operatedDate + " auditUserName=" + auditUserName + "   reason=" + reason + "   status=" + statusMess;
                     } else {
                         
                         // Audit id and session id are added only when the ELA product details
                         // lookup returns something and the operation text equals one of the two
                         // localized autologon session labels.
                         JSONObject productDetails = ADSIntegrationUtil.getProductDetailsFromADSF("ELA");
                         
                         if(productDetails != null && (I18N.getMsg("java.AuditConstants.AutoLogon_Session_Start", new Object[0]).equals(operationType) 
                                                    || I18N.getMsg("java.AuditConstants.AutoLogon_Session_End", new Object[0]).equals(operationType))){
                            str = "LEEF:1.0|QRadar|PMP|" + PersistenceHandler.getProductBuildNumber() + "|" + operationType + "|usrName=" + operatedName +
                                   "    src=" + operatedIp + "  devTime=" + operatedDate + " resourceName=" + resourceName + "    accountName=" + accName + "   reason=" + reason + "   status=" + statusMess + "   auditid=" + auditId + "   sessionid=" + autoLogonSessionId;
                         } else {

                         str = "LEEF:1.0|QRadar|PMP|" + PersistenceHandler.getProductBuildNumber() + "|" + operationType + "|usrName=" + operatedName +
                                 "    src=" + operatedIp + "  devTime=" + operatedDate + " resourceName=" + resourceName + "    accountName=" + accName + "   reason=" + reason + "   status=" + statusMess;
                         }
                     }

                     // The LEEF line is sent as plain text at info level.
                     syslog.info(str);

                 } else {

                    PCISyslogMessage message = null;
                    
                      // The PCI message puts "user:ip" in the user slot and
                      // "resource:account:reason" in the detail slot. The next two checks may
                      // replace it before it is sent.
                      message = new PCISyslogMessage(operatedName + ":" + operatedIp, operationType, operatedDate, statusMess, resourceName + ":" + accName + ":" + reason);
                    
                    JSONObject productDetails = ADSIntegrationUtil.getProductDetailsFromADSF("ELA");
                    
                    if(productDetails != null && (I18N.getMsg("java.AuditConstants.AutoLogon_Session_Start", new Object[0]).equals(operationType) 
                                                    || I18N.getMsg("java.AuditConstants.AutoLogon_Session_End", new Object[0]).equals(operationType))){
                        // Same message, with audit id and session id appended to the detail, for
                        // autologon session start and end.
                        message = new PCISyslogMessage(operatedName + ":" + operatedIp, operationType, operatedDate, statusMess, resourceName + ":" + accName + ":" + reason + ":" + auditId + ":" + autoLogonSessionId);
                    }
                    

                    // This check runs last, so for user audits its "auditUser:reason" detail
                    // replaces both earlier messages, even for autologon operations.
                    if (auditType.equals("UserAudit")) {
                        message = new PCISyslogMessage(operatedName + ":" + operatedIp, operationType, operatedDate, statusMess, auditUserName + ":" + reason);
                    }

                    // Both log lines show the final message object, after every replacement above.
                    log.info("Message in syslog " + "   : " + message); //No I18N
                    log.info("Message in syslog " + " string: " + message.toString()); //No I18N
                    syslog.info(message);

                }

        // Buffered messages are flushed before the library is shut down. Because shutdown follows
        // every send, the next call finds no instance and runs the initialize step again.
        if (Syslog.exists(syslogSetingCred.get("PROTOCOL"))){
             Syslog.getInstance(syslogSetingCred.get("PROTOCOL")).flush();
        }

        Syslog.shutdown();
   }catch (Exception ex) {
         ex.printStackTrace();
         }

     }

   /**
    * Returns the collector settings with the host exactly as stored.
    */
   public static Map<String,String> getSyslogSettingCredential() throws Exception{
       return getSyslogSettingCredential(false);
   }

   /**
    * Reads every row of the collector table into one map with keys COLLECTOR_NAME, PROTOCOL,
    * FACILITY_NAME and PORT. If there are several rows, the last one read overwrites the others.
    * With no rows, or on any error, the map is empty or only partly filled.
    */
   public static Map<String,String> getSyslogSettingCredential( boolean isSend) throws Exception {

       Map<String, String> syslogSetingCred = new HashMap();
       try{

        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_SyslogCollector")); //No I18N
        Column column = new Column("Ptrx_SyslogCollector", "*"); //No I18N
        queryImpl.addSelectColumn(column);

        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_SyslogCollector"); //No I18N

        while(it.hasNext()){

            Row rw = (Row)it.next();
            String collectorName = (String)rw.get("COLLECTOR_NAME");
            String protocol = (String)rw.get("PROTOCOL");
            String facilityName = (String)rw.get("FACILITY_NAME");
            // The port is read through toString, so it works whether the column holds a Long or
            // another numeric type, as long as the text parses as an int.
            int collectorPort = Integer.parseInt(rw.get("COLLECTOR_PORT").toString());

            // When isSend is true, the stored host is replaced by whatever MSPUtil.getValidDevice
            // returns for that host and port.
            if (isSend) {
                collectorName = MSPUtil.getValidDevice(collectorName, String.valueOf(collectorPort));
            }

            
            syslogSetingCred.put("COLLECTOR_NAME", collectorName); //No I18N
            syslogSetingCred.put("PROTOCOL", protocol); //No I18N
            syslogSetingCred.put("FACILITY_NAME", facilityName); //No I18N
            // The port is stored as a String, and sendSyslogMessage converts it back with
            // Integer.valueOf.
            syslogSetingCred.put("PORT", String.valueOf(collectorPort)); //No I18N
            
        }
       }catch(Exception e){

           e.printStackTrace();

       }

      return syslogSetingCred;
   }

   /**
    * Returns true only when the fetched data object reports the collector table, and false when it
    * does not or when the fetch throws.
    */
   public static boolean isSyslogConfigured() throws Exception{
      
       try{
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SyslogCollector", (Criteria)null);

            // An empty fetch does not report the table here, so this check stands in for "at least
            // one collector row was saved".
            if(!dataObj.containsTable("Ptrx_SyslogCollector")){ //No I18N

                return false;

            }

            return true;

       }catch (Exception e) {

           e.printStackTrace();
           return false;
        }


   }

   /**
    * Replaces the stored SNMP trap receiver with the given host, port and community, then writes
    * an audit entry. Like syslogConfigSetting, it deletes and inserts in two separate updates and
    * only prints errors.
    */
   public static void trapConfigSetting(String receivername, Long trapport, String community) throws Exception {

       try {
            String key = null;
            String userName = AuthUtil.getUserCredential().getLoginName();
            String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
            
            DataObject data = PersistenceHandler.persistence.get("Ptrx_SNMPTrapReceiver", (com.adventnet.ds.query.Criteria)null);
            data.deleteRows("Ptrx_SNMPTrapReceiver", (com.adventnet.ds.query.Criteria)null);

            PersistenceHandler.persistence.update(data);


            DataObject dobj = PersistenceHandler.getNewDO();

            Row actionRow = new Row("Ptrx_SNMPTrapReceiver");

            actionRow.set("RECEIVER_NAME", receivername);
            actionRow.set("RECEIVER_PORT", trapport);
            // The community string is stored encrypted. getTrapSettingCredential decrypts it with
            // the same PMPED object before it reaches SnmpTarget.
            actionRow.set("COMMUNITY", PMPAPI.getInstance().getPMPED().encryptPassword(community));

            dobj.addRow(actionRow);

            PersistenceHandler.persistence.update(dobj);

                // The audit entry is written only after both updates succeed.
                PersistenceHandler.resourceAudit(   I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.eventLoggingConfigurationModified, I18NUtil.getMsg("java.EventLoggingUtils.SNMP_Trap_Receiver_Configured"));
       
       } catch (Exception e) {
           e.printStackTrace();
       }

   }

   /**
    * Returns true only when the fetched data object reports the trap receiver table, and false
    * when it does not or when the fetch throws.
    */
   public static boolean isSNMPTrapConfigured() throws Exception {

       try{
            
            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SNMPTrapReceiver", (Criteria)null);

            if(!dataObj.containsTable("Ptrx_SNMPTrapReceiver")){ //No I18N

                return false;

            }

            return true;

       }catch (Exception e) {

           e.printStackTrace();
           return false;
        }
       
   }


   /**
    * Returns the receiver settings with the host exactly as stored.
    */
   public static Hashtable getTrapSettingCredential () throws Exception {
       return getTrapSettingCredential(false);
   }

   /**
    * Reads every receiver row into a Hashtable with keys RECEIVER_NAME, COMMUNITY and
    * RECEIVER_PORT; the last row read wins. With no rows, or on an error, the table comes back
    * empty or only partly filled.
    */
   public static Hashtable getTrapSettingCredential(boolean isSend) throws Exception {
       
       Hashtable trapSetingCred = new Hashtable();
       
       try{
        
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_SNMPTrapReceiver")); //No I18N
        Column column = new Column("Ptrx_SNMPTrapReceiver", "*"); //No I18N
        queryImpl.addSelectColumn(column);



        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator it = obj.getRows("Ptrx_SNMPTrapReceiver"); //No I18N

        while(it.hasNext()){

            Row rw = (Row)it.next();
            String receiverName = (String)rw.get("RECEIVER_NAME");
            // Decryption happens for each row read. If it throws, the loop stops and the rows
            // already read are kept.
            String community = PMPAPI.getInstance().getPMPED().decryptPassword((String)rw.get("COMMUNITY"));
            int trapPort = Integer.parseInt(rw.get("RECEIVER_PORT").toString());
            // When isSend is true, the stored host is replaced by whatever MSPUtil.getValidDevice
            // returns for that host and port.
            if (isSend) {
                receiverName = MSPUtil.getValidDevice(receiverName, String.valueOf(trapPort));
            }
            // Hashtable does not accept null values. A null receiver name or community throws at
            // its put, and that row's remaining fields are not stored.
            trapSetingCred.put("RECEIVER_NAME", receiverName); //No I18N
            trapSetingCred.put("COMMUNITY", community); //No I18N
            // The port goes in as an autoboxed Integer, unlike the syslog map, which stores a
            // String. sendSnmpTrap casts it straight to Integer, so both places must change
            // together.
            trapSetingCred.put("RECEIVER_PORT", trapPort); //No I18N

        }
       }catch(Exception e){

           e.printStackTrace();

       }

      return trapSetingCred;
   }



    /**
     * Sends one SNMP notification describing an audit event to the configured receiver. It loads
     * the product MIB from the server directory, attaches the event fields as string values, and
     * releases the target afterwards. Failures are printed and the trap is not sent.
     */
    public static void sendSnmpTrap(String opertaionType , String operatedName ,  String operatedTime , String operatedIp , String resourceName , String accName , String reason , String auditUserName , String auditType) {

        try{

            String trapOID = null;
            // The two key-rotation operations use fixed trap OIDs written directly in the code.
            // Every other operation text is mapped by SnmpTrapOID.getTrapOID.
            if("Encryption Key Rotated".equals(opertaionType)) {
                trapOID = ".1.3.6.1.4.1.2162.100.4.1.2.130";
            }  else if("Encryption Key Rotation Failed".equals(opertaionType)) {
                trapOID = ".1.3.6.1.4.1.2162.100.4.1.2.131";
            } else {
                trapOID = SnmpTrapOID.getTrapOID(opertaionType);
            }
                                   
            // true routes the receiver host through MSPUtil.getValidDevice before it is used.
            Hashtable trapSetingCred = getTrapSettingCredential(true);

            SnmpTarget target = new SnmpTarget();

            target.setSnmpOID(new SnmpOID(".1.3.6.1.4.1.2162.100.4") );
            target.setTargetHost((String)trapSetingCred.get("RECEIVER_NAME")); //No I18N
            // This cast relies on getTrapSettingCredential storing the port as an Integer. If no
            // receiver is configured, the value is null.
            target.setTargetPort((Integer)trapSetingCred.get("RECEIVER_PORT")); //No I18N
            target.setLoadFromCompiledMibs(false);
            target.setSnmpVersion(1);
            // The MIB path is built from the server.home system property plus webapps, PassTrix
            // and MIB folders. If the MIB cannot be loaded, the method jumps to the catch and no
            // trap is sent.
            target.loadMibs(System.getProperty("server.home")+File.separator +"webapps"+ File.separator +"PassTrix"+File.separator+"MIB"+File.separator+"CALVODEX-PMP-MIB"); //No I18N

            target.setCommunity((String)trapSetingCred.get("COMMUNITY")); //No I18N

            if(auditType.equals("UserAudit")){

                // The OID array and the value array are matched by position, so the first OID
                // carries auditUserName, the second operatedName, and so on. Both arrays must keep
                // the same length and order.
                String oids[] = { ".1.3.6.1.4.1.2162.100.4.1.1.7" ,  ".1.3.6.1.4.1.2162.100.4.1.1.3" , ".1.3.6.1.4.1.2162.100.4.1.1.4" , ".1.3.6.1.4.1.2162.100.4.1.1.5" , ".1.3.6.1.4.1.2162.100.4.1.1.6"   }; //No I18N
                String message[]= { auditUserName  , operatedName ,  operatedIp , operatedTime , reason };
                target.setObjectIDList(oids);
                target.snmpSendNotification(10000, trapOID, message);

            }
            else{

                // Non-user audits send six values: resource and account first, then the same four
                // user, ip, time and reason fields in the same order as the user branch.
                String oids[] = {".1.3.6.1.4.1.2162.100.4.1.1.1" , ".1.3.6.1.4.1.2162.100.4.1.1.2" , ".1.3.6.1.4.1.2162.100.4.1.1.3" , ".1.3.6.1.4.1.2162.100.4.1.1.4" , ".1.3.6.1.4.1.2162.100.4.1.1.5" , ".1.3.6.1.4.1.2162.100.4.1.1.6"  }; //No I18N
                String message[]= { resourceName , accName , operatedName ,  operatedIp , operatedTime , reason };
                target.setObjectIDList(oids);
                target.snmpSendNotification(10000, trapOID, message);

            }

            // Resources are released only on the success path; an exception before this line skips
            // it.
            target.releaseResources();
            
        }catch(Exception ex){

            ex.printStackTrace();

        }

    }

    /**
     * Maps one password action on an account, resource or group to zero or more syslog and SNMP
     * alerts. It decides which alerts to send from the notification settings of notifiedResGrpId,
     * then sends the messages that match the action type.
     */
    public static void sendPasswordActionEvent(Long accountId , String actionType , String operatedTime, String operatedName, String operatedIp, ArrayList notifiedResGrpId) throws Exception {

        try {

            // The six share-changed codes are folded into PASS_CHANGED before lookup. They
            // therefore use PASS_CHANGED notification settings and are reported by the
            // Password_Changed branch below.
            if (actionType.equals("PASS_RGSHARCHANGED")|| actionType.equals("PASS_RSHARCHANGED")|| actionType.equals("PASS_ASHARCHANGED")|| actionType.equals("PASS_RGUGSHARCHANGED")|| actionType.equals("PASS_RUGSHARCHANGED")|| actionType.equals("PASS_AUGSHARCHANGED")) {
                actionType = "PASS_CHANGED";
            }

            ArrayList resNotifyId = new ArrayList();
            // With no notified groups, resNotifyId stays an empty list and both flags below are
            // computed from that empty list.
            if (notifiedResGrpId.size() != 0) { //No I18N

                // These six share types look up notification settings under PASS_SHARE_CHANGED,
                // and every other type uses its own name.
                if (actionType.equals("ResUPassword Share Changed") || actionType.equals("ResGUPassword Share Changed") || actionType.equals("UPASS_SHARE_CHANGED") //No I18N
                        || actionType.equals("ResUGPassword Share Changed") || actionType.equals("ResGUGPassword Share Changed") || actionType.equals("UGPASS_SHARE_CHANGED")) {  //No I18N

                    resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, "PASS_SHARE_CHANGED");
                } else {

                    resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, actionType);
                }
            }

               
               // The flag found with type "12" gates every syslog send below, and the flag found
               // with type "13" gates every SNMP send.
               boolean sendSyslogStat  = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "12"); //No I18N
               boolean sendSnmpTrapStat  = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "13"); //No I18N

                       
               // Each branch below tests a different exact string, so at most one branch runs for
               // a given actionType.
               if(actionType.equals("ResGUPassword Share Changed")) { //No I18N

                    // For resource group password share

                     if(sendSyslogStat){
                         log.log(Level.INFO,"Going to send syslog alerts...."); //No I18N
                         // For group share types, accountId is passed to getGroupName, so here it
                         // identifies the group rather than an account.
                         String groupName = PMPUtils.getGroupName(accountId);

                         sendSyslogMessage(I18N.getMsg("java.EventLoggingUtils.Resource_Group_Share_Changed", new Object[0]), operatedName , operatedTime , operatedIp , groupName , I18N.getMsg("java.AddAccountAction.NA", new Object[0]) ,

                         I18N.getMsg("java.EventLoggingUtils.Resource_Group_Share_Changed", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N


                     }


                    if(sendSnmpTrapStat){
                         log.log(Level.INFO,"Going to send snmp trap alerts ...."); //No I18N
                         String groupName = PMPUtils.getGroupName(accountId);

                         sendSnmpTrap(I18N.getMsg("java.EventLoggingUtils.Resource_Group_Share_Changed", new Object[0]), operatedName , operatedTime , operatedIp , groupName , I18N.getMsg("java.AddAccountAction.NA", new Object[0]) ,

                         I18N.getMsg("java.EventLoggingUtils.Resource_Group_Share_Changed", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N


                     }

                 }
              
                
                
                 if(actionType.equals("ResUPassword Share Changed")) { //No I18N

                    // For resource password share changed

                    if(sendSyslogStat) {
                         log.log(Level.INFO,"Going to send syslog alerts ...."); //No I18N
                         // For resource share types, accountId is passed straight to
                         // getResourceName, so here the caller's id is used as the resource id.
                         String resName = PersistenceHandler.getResourceName(accountId);

                         sendSyslogMessage(I18N.getMsg("java.EventLoggingUtils.Resource_User_Share_Changed", new Object[0]), operatedName , operatedTime , operatedIp , resName , I18N.getMsg("java.AddAccountAction.NA", new Object[0]) ,

                         I18N.getMsg("java.EventLoggingUtils.Resource_Share_Changed", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N

                     }
                            
                     if(sendSnmpTrapStat) {
                         log.log(Level.INFO,"Going to send snmp trap alerts...."); //No I18N
                         String resName = PersistenceHandler.getResourceName(accountId);

                         sendSnmpTrap(I18N.getMsg("java.EventLoggingUtils.Resource_User_Share_Changed", new Object[0]), operatedName , operatedTime , operatedIp , resName , I18N.getMsg("java.AddAccountAction.NA", new Object[0]) ,

                         I18N.getMsg("java.EventLoggingUtils.Resource_Share_Changed", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N


                     }
                 }

                 if(actionType.equals("UPASS_SHARE_CHANGED")) {//No I18N

                    // For account password share
                    if(sendSyslogStat) {
                         log.log(Level.INFO,"Going to send syslog alerts....");
                         // For account share types, the account id is first mapped to its resource
                         // id, and then the resource name and the account name are looked up.
                         Long resId =  PMPNotificationUtils.getResourceId(accountId);

                         String resName = PersistenceHandler.getResourceName(resId);
                         String accountName = PMPUtils.getAccountName(accountId);

                         sendSyslogMessage(I18N.getMsg("java.EventLoggingUtils.Account_User_Share_Changed", new Object[0]), operatedName , operatedTime , operatedIp , resName , accountName ,

                         I18N.getMsg("java.EventLoggingUtils.Account_Share_Changed", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N

                     }

                    if(sendSnmpTrapStat) {
                         log.log(Level.INFO,"Going to send snmp trap alerts....");
                         Long resId =  PMPNotificationUtils.getResourceId(accountId);

                         String resName = PersistenceHandler.getResourceName(resId);
                         String accountName = PMPUtils.getAccountName(accountId);

                         sendSnmpTrap(I18N.getMsg("java.EventLoggingUtils.Account_User_Share_Changed", new Object[0]), operatedName , operatedTime , operatedIp , resName , accountName ,

                         I18N.getMsg("java.EventLoggingUtils.Account_Share_Changed", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N

                     }

                }

                 

                 if(actionType.equals("ResGUGPassword Share Changed")) { //No I18N
                    // For resource group password share to user group


                    if(sendSyslogStat){
                         log.log(Level.INFO,"Going to send syslog alerts....");
                         String groupName = PMPUtils.getGroupName(accountId);

                         sendSyslogMessage(I18N.getMsg("java.EventLoggingUtils.Resource_Group_User_Group_Share", new Object[0]), operatedName , operatedTime , operatedIp , groupName , I18N.getMsg("java.AddAccountAction.NA", new Object[0]) ,

                         I18N.getMsg("java.EventLoggingUtils.Resource_Group_Share_to_User", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N


                     }


                    if(sendSnmpTrapStat) {
                         log.log(Level.INFO,"Going to send snmp trap alerts ....");
                         String groupName = PMPUtils.getGroupName(accountId);

                        sendSnmpTrap(I18N.getMsg("java.EventLoggingUtils.Resource_Group_User_Group_Share", new Object[0]), operatedName , operatedTime , operatedIp , groupName , I18N.getMsg("java.AddAccountAction.NA", new Object[0]) ,

                         I18N.getMsg("java.EventLoggingUtils.Resource_Group_Share_to_User", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N


                     }

                 }

                if(actionType.equals("ResUGPassword Share Changed")) { //No I18N
                    // For resource password share changed to user group


                    if(sendSyslogStat){
                         log.log(Level.INFO,"Going to send syslog alerts....");
                          // Same as the resource share branch: the id given is used directly as a
                          // resource id.
                          String resName = PersistenceHandler.getResourceName(accountId);

                          sendSyslogMessage(I18N.getMsg("java.EventLoggingUtils.Resource_User_Group_Share_Changed", new Object[0]), operatedName , operatedTime , operatedIp , resName , I18N.getMsg("java.AddAccountAction.NA", new Object[0]) ,

                          I18N.getMsg("java.EventLoggingUtils.Resource_Share_to_User_Group", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N



                     }

                    if(sendSnmpTrapStat){
                         log.log(Level.INFO,"Going to send snmp trap alerts....");
                         String resName = PersistenceHandler.getResourceName(accountId);

                          sendSnmpTrap(I18N.getMsg("java.EventLoggingUtils.Resource_User_Group_Share_Changed", new Object[0]), operatedName , operatedTime , operatedIp , resName , I18N.getMsg("java.AddAccountAction.NA", new Object[0]) ,

                          I18N.getMsg("java.EventLoggingUtils.Resource_Share_to_User_Group", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N

                     }


                }

                if(actionType.equals("UGPASS_SHARE_CHANGED")) { //No I18N
                    // For account password share to user group
                    if(sendSyslogStat) {
                         log.log(Level.INFO,"Going to send syslog alerts ....");
                         Long resId =  PMPNotificationUtils.getResourceId(accountId);

                         String resName = PersistenceHandler.getResourceName(resId);
                         String accountName = PMPUtils.getAccountName(accountId);

                         sendSyslogMessage(I18N.getMsg("java.EventLoggingUtils.Account_User_Group_Share_Changed", new Object[0]), operatedName , operatedTime , operatedIp , resName , accountName ,

                          I18N.getMsg("java.EventLoggingUtils.Account_Share_to_User_Group", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N

                     }

                    if(sendSnmpTrapStat) {
                         log.log(Level.INFO,"Going to send snmp trap alerts ....");
                         Long resId =  PMPNotificationUtils.getResourceId(accountId);

                         String resName = PersistenceHandler.getResourceName(resId);
                         String accountName = PMPUtils.getAccountName(accountId);

                         sendSnmpTrap(I18N.getMsg("java.EventLoggingUtils.Account_User_Group_Share_Changed", new Object[0]), operatedName , operatedTime , operatedIp , resName , accountName ,

                          I18N.getMsg("java.EventLoggingUtils.Account_Share_to_User_Group", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N

                     }

                }

                // Violated, exchanged and changed passwords are all reported with the
                // Password_Changed label.
                if(actionType.equals("PASS_VIOLATED") || actionType.equals("PASS_EXCHANGED") || actionType.equals("PASS_CHANGED")) { //No I18N
                    if(sendSyslogStat) {
                    log.log(Level.INFO,"Going to send syslog alerts ....");
                    String accountName = PMPUtils.getAccountName(accountId);
                    Long resId =  PMPNotificationUtils.getResourceId(accountId);
                    String resName = PersistenceHandler.getResourceName(resId);

                    // The reason text is built by AuditUtils from the label, the operator, the
                    // time, the ip, and the account and resource names.
                    String reason  = AuditUtils.getReasonForPasswordAction( I18N.getMsg("java.ReportUtil.Password_Changed", new Object[0]), operatedName , operatedTime , operatedIp , accountName , resName );

                    sendSyslogMessage(I18N.getMsg("java.ReportUtil.Password_Changed", new Object[0]), operatedName , operatedTime , operatedIp , resName , accountName , reason ,I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N

                    }

                    if(sendSnmpTrapStat) {
                    log.log(Level.INFO,"Going to send snmp trap alerts ....");
                    String accountName = PMPUtils.getAccountName(accountId);
                    Long resId =  PMPNotificationUtils.getResourceId(accountId);
                    String resName = PersistenceHandler.getResourceName(resId);

                    String reason  = AuditUtils.getReasonForPasswordAction( I18N.getMsg("java.ReportUtil.Password_Changed", new Object[0]), operatedName , operatedTime , operatedIp , accountName , resName );

                    sendSnmpTrap(I18N.getMsg("java.ReportUtil.Password_Changed", new Object[0]), operatedName , operatedTime , operatedIp , resName , accountName , reason ,I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N

                    }
                }

                // Password retrieval is reported with the Password_Retrieved label and a reason
                // built the same way as for password changes.
                if(actionType.equals("PASS_ACCESSED")) { //No I18N
                    if(sendSyslogStat) {
                        log.log(Level.INFO,"Going to send syslog alerts ....");
                        Long resId =  PMPNotificationUtils.getResourceId(accountId);
                        String resName = PersistenceHandler.getResourceName(resId);
                        String accountName = PMPUtils.getAccountName(accountId);
                        
                        String reason  = AuditUtils.getReasonForPasswordAction( I18N.getMsg("java.PMPUtils.Password_Retrieved", new Object[0]), operatedName , operatedTime , operatedIp , accountName , resName );

                        sendSyslogMessage(I18N.getMsg("java.PMPUtils.Password_Retrieved", new Object[0]), operatedName , operatedTime , operatedIp , resName , accountName , reason , I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N                      

                    }

                    if(sendSnmpTrapStat){
                        log.log(Level.INFO,"Going to send snmp trap alerts....");
                        Long resId =  PMPNotificationUtils.getResourceId(accountId);
                        String resName = PersistenceHandler.getResourceName(resId);
                        String accountName = PMPUtils.getAccountName(accountId);

                        String reason  = AuditUtils.getReasonForPasswordAction( I18N.getMsg("java.PMPUtils.Password_Retrieved", new Object[0]), operatedName , operatedTime , operatedIp , accountName , resName );
                        
                        sendSnmpTrap(I18N.getMsg("java.PMPUtils.Password_Retrieved", new Object[0]), operatedName , operatedTime , operatedIp , resName , accountName , reason , I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0])); //No I18N

                    }

                }
              
        }catch(Exception e){

            e.printStackTrace();

        }

        }



    /**
     * Sends one alert for each violating account in violatedAccIdMap. The keys are account ids,
     * and each value is a HashMap whose COMPLIANTREASON entry becomes the reason. Notification
     * settings are taken only from the groups of accountId, under PASS_VIOLATED.
     */
    public static void sendPassViolatedEvent(Long accountId, HashMap violatedAccIdMap) throws Exception {

        try {
            ArrayList resNotifyId = new ArrayList();
            ArrayList resGrpId = new ArrayList();
            ArrayList notifiedResGrpId = null;

            // accountId is wrapped in a one-element list because getNotifiedResGrpId takes a list.
            resGrpId.add(accountId);

            int accountIdsSize = violatedAccIdMap.size();
            Iterator it = violatedAccIdMap.keySet().iterator();
            notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);

                if (notifiedResGrpId.size() != 0) { //No I18N
                    resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, "PASS_VIOLATED"); //No I18N
                }

                boolean sendSyslogStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "12"); //No I18N
                boolean sendSnmpTrapStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "13"); //No I18N

                // If neither channel is enabled, the map is never iterated, so no name lookups
                // happen.
                if (sendSyslogStat || sendSnmpTrapStat) {
                   
                    while(it.hasNext()) {
                        log.log(Level.INFO,"Going to send syslog alerts for password in violation....");
                        Long accId = (Long) it.next();
                        Long resId = PMPNotificationUtils.getResourceId(accId);

                        String resType = PersistenceHandler.getOSType(resId);
                        // Accounts whose resource type counts as a certificate are skipped, and no
                        // alert is sent for them.
                        boolean isCertificateEnabled = ResourceUtils.isCertificateType(resType);
                        if(isCertificateEnabled) {
                            continue;
                            //do nothing for certificates
                        } else {
                            String accountName = PMPUtils.getAccountName(accId);
                            String resName = PersistenceHandler.getResourceName(resId);

                            // If an account id has no inner map, the next line throws. The
                            // exception is caught outside the loop, so alerts for the remaining
                            // accounts are lost too.
                            HashMap complaintDetails = (HashMap) violatedAccIdMap.get(accId);
                            String complaint = (String)complaintDetails.get("COMPLIANTREASON");
                            if (sendSyslogStat) {
                                // Syslog receives the localized NA text as its time.
                                // sendSyslogMessage uses the current minute only when that text
                                // equals the literal "N/A".
                                sendSyslogMessage(I18N.getMsg("java.EventLoggingUtils.Password_Violated", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), resName, accountName, complaint, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N
						  .getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0]));

                            }

                            if (sendSnmpTrapStat) {
                                // SNMP receives the current time as a Timestamp string, which
                                // sendSnmpTrap sends as is without parsing.
                                Long currentTime = Long.valueOf(System.currentTimeMillis());

                                sendSnmpTrap(I18N.getMsg("java.EventLoggingUtils.Password_Violated", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), new Timestamp(currentTime.longValue()).toString(), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), resName, accountName, complaint, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N
						  .getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0]));

                            }
                        }

                    }                                
                }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends an out-of-sync alert for each account id in nsyncAccId. Notification settings are
     * taken from the groups of accountId, under PASS_OUTOFSYNC.
     */
    public static void sendPassOutofSyncEvent(Long accountId, ArrayList nsyncAccId) throws Exception {

         try {
            ArrayList resNotifyId = new ArrayList();
            ArrayList resGrpId = new ArrayList();
            ArrayList notifiedResGrpId = null;

            resGrpId.add(accountId);

            int accountIdsSize = nsyncAccId.size();
            notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);

                if (notifiedResGrpId.size() != 0) { //No I18N
                    resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, "PASS_OUTOFSYNC"); //No I18N
                }

                boolean sendSyslogStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "12"); //No I18N
                boolean sendSnmpTrapStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "13"); //No I18N
                String accountName = null;
                String resName = null;
                Long resId = null;

                if (sendSyslogStat) {

                    // Each element is cast to Long. Syslog and SNMP run in separate loops, so when
                    // both are enabled each account's names are looked up twice.
                    for (int k = 0; k < accountIdsSize; k++) {

                        log.log(Level.INFO,"Going to send syslog alerts for password in out of sync....");
                        accountName = PMPUtils.getAccountName((Long) nsyncAccId.get(k));
                        resId = PMPNotificationUtils.getResourceId((Long) nsyncAccId.get(k));
                        resName = PersistenceHandler.getResourceName(resId);

                        sendSyslogMessage(I18N.getMsg("java.EventLoggingUtils.Password_Out_of_Sync", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), resName, accountName, I18N.getMsg("java.EventLoggingUtils.Passwords_go_out_of_sync", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0]));

                    }

                    }

                    if (sendSnmpTrapStat) {
                        for (int k = 0; k < accountIdsSize; k++) {
                            log.log(Level.INFO, "Going to send snmp trap alerts for password in out of sync....");
                            Long currentTime = Long.valueOf(System.currentTimeMillis());
                            accountName = PMPUtils.getAccountName((Long) nsyncAccId.get(k));
                            resId = PMPNotificationUtils.getResourceId((Long) nsyncAccId.get(k));
                            resName = PersistenceHandler.getResourceName(resId);

                            // As in the violation alerts, only the SNMP path carries a real
                            // timestamp.
                            sendSnmpTrap(I18N.getMsg("java.EventLoggingUtils.Password_Out_of_Sync", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), new Timestamp(currentTime.longValue()).toString(), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), resName, accountName, I18N.getMsg("java.EventLoggingUtils.Passwords_go_out_of_sync", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0]));

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

    }

    /**
     * Sends an expiry alert for each account id in expAccIds, with the reason built from that
     * account's expiry date. Notification settings are taken from the groups of accountId, under
     * PASS_EXPIRED.
     */
    public static void sendExpiryEvent(Long accountId, ArrayList expAccIds, ArrayList accIdsToExp) throws Exception {

        try {

            ArrayList resNotifyId = new ArrayList();

            ArrayList resGrpId = new ArrayList();

            int accountIdsSize = expAccIds.size();

            resGrpId.add(accountId);
            // Settings are resolved once for accountId and then applied to every account in the
            // list.
            ArrayList notifiedResGrpId = PMPNotificationUtils.getNotifiedResGrpId(resGrpId);

                if (notifiedResGrpId.size() != 0) { //No I18N
                    resNotifyId = PMPNotificationUtils.getResNotifiedID(notifiedResGrpId, "PASS_EXPIRED"); //No I18N
                }

                boolean sendSyslogStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "12"); //No I18N
                boolean sendSnmpTrapStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "13"); //No I18N

                if (sendSyslogStat) {
                    for (int k = 0; k < accountIdsSize; k++) {
                        log.log(Level.INFO, "Going to send syslog alerts for expired password....");
                        String accountName = PMPUtils.getAccountName((Long) expAccIds.get(k));
                        Long resId = PMPNotificationUtils.getResourceId((Long) expAccIds.get(k));
                        String resName = PersistenceHandler.getResourceName(resId);
                        // The expiry date string is placed into the localized
                        // Expired_on_expiryDate message as its only argument.
                        String expiryDate = ResourceUtils.getExpiryDate((Long) expAccIds.get(k));

                        sendSyslogMessage(I18N.getMsg("java.EventLoggingUtils.Password_Expired", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), resName, accountName, I18N.getMsg("java.EventLoggingUtils.Expired_on_expiryDate", new Object[]{expiryDate}), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0]));

                    }

                }

                if (sendSnmpTrapStat) {

                    for (int k = 0; k < accountIdsSize; k++) {

                        log.log(Level.INFO, "Going to send snmp trap alerts for expired password....");
                        Long currentTime = Long.valueOf(System.currentTimeMillis());

                        String accountName = PMPUtils.getAccountName((Long) expAccIds.get(k));
                        Long resId = PMPNotificationUtils.getResourceId((Long) expAccIds.get(k));
                        String resName = PersistenceHandler.getResourceName(resId);
                        String expiryDate = ResourceUtils.getExpiryDate((Long) expAccIds.get(k));

                        // The SNMP path passes the literal "N/A" as the operator name and the
                        // current Timestamp string as the time.
                        sendSnmpTrap(I18N.getMsg("java.EventLoggingUtils.Password_Expired", new Object[0]), "N/A", new Timestamp(currentTime.longValue()).toString(), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), resName, accountName, I18N.getMsg("java.EventLoggingUtils.Expired_on_expiryDate", new Object[]{expiryDate}), I18N.getMsg("java.AddAccountAction.NA", new Object[0]), I18N.getMsg("java.EventLoggingUtils.ResourceAudit", new Object[0]));

                    }

                }

            }
            catch (Exception e) {

        // An exception while handling one account ends the whole batch, so later accounts in the
        // list get no alert.
        e.printStackTrace();

    }

    }

}

package com.adventnet.passtrix.discovery;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.ActiveDirectoryUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.protocol.ip.internal.IpUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoveryUtils {
    private static Logger log = Logger.getLogger(DiscoveryUtils.class.getName());

    /**
     * Builds one HTML table row of three cells. The resource name comes first, then the OS type
     * and the user accounts shown in green. The values are appended as given.
     */
    public static String getSuccessMessage(String resourceName, String osType, String userAccounts) {
        StringBuffer msg = new StringBuffer();
        msg.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);vertical-align:top;\">");
        msg.append(resourceName);
        msg.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;color: rgb(37,125,2);border-bottom: 1.0px solid rgb(204,204,204);vertical-align:top;\">");
        msg.append(osType);
        msg.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;color: rgb(37,125,2);border-bottom: 1.0px solid rgb(204,204,204);vertical-align:top;\">");
        msg.append(userAccounts);
        msg.append("</td></tr>");
        return msg.toString();
    }

    /**
     * Returns the id of an existing task with the same name and creation time without writing
     * anything. Otherwise it inserts a new row, and it returns 0 on any failure. A zero timeout
     * defaults to 5 and a zero telnet port to 23. Zero retries stays 0.
     */
    public static long addDiscoveryDetailsInDiscoveryTaskStatus(String taskName, long currentTime, int profileType, long timeOut, long retries, long telnetPort, int discoverymode) {
        try {
            long taskId = DiscoveryUtils.getDiscoveryTaskId(taskName, currentTime);
            DataObject dataObject = PersistenceHandler.getNewDO();
            Row row = new Row("Ptrx_DiscoveryTaskStatus");
            Timestamp currentTimestamp = new Timestamp(currentTime);
            if (taskId == 0L) {
                row.set("TASKNAME", (Object)taskName);
                row.set("DISCOVERYTYPE", (Object)new Long(profileType));
                row.set("CREATEDTIME", (Object)currentTimestamp);
                row.set("TASKSTATUS", (Object)7);
                row.set("DESCRIPTION", (Object)"Task In Progress");
                if (timeOut != 0L) {
                    row.set("TIMEOUT", (Object)new Long(timeOut));
                } else {
                    row.set("TIMEOUT", (Object)new Long(5L));
                }
                if (retries != 0L) {
                    row.set("RETRIES", (Object)new Long(retries));
                } else {
                    row.set("RETRIES", (Object)new Long(0L));
                }
                if (telnetPort != 0L) {
                    row.set("TELNETPORT", (Object)new Long(telnetPort));
                } else {
                    row.set("TELNETPORT", (Object)new Long(23L));
                }
                row.set("DISCOVERYMODE", (Object)discoverymode);
                dataObject.addRow(row);
                DataObject result = PersistenceHandler.update(dataObject);
                taskId = (Long)result.getFirstValue("Ptrx_DiscoveryTaskStatus", "TASKID");
            }
            return taskId;
        }
        catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), (Throwable)e);
            return 0L;
        }
    }

    /**
     * Nothing is written when taskId is 0. A null taskId fails when unboxed, and that failure is
     * caught and logged here. The status row and its mapper rows are added to one DataObject and
     * saved in a single update. A non-numeric profile id throws before that update, so none of the
     * rows are stored.
     */
    public static void addDiscoveryDetails(Long taskId, long currentTime, String host, String[] profiles, int profileType, long timeOut, long retries, long telnetPort, byte discoverymode) {
        try {
            if (taskId != 0L) {
                DataObject dataObject = PersistenceHandler.getNewDO();
                Row rw = new Row("Ptrx_ResourceDiscoveryStatus");
                rw.set("HOSTNAME", (Object)host);
                rw.set("IPADDRESS", (Object)host);
                rw.set("PINGSTATUS", (Object)"NOTSTARTED");
                rw.set("RESOURCEINFOPOPULATION", (Object)"NOTSTARTED");
                rw.set("RESOURCEINFOPOPULATION", (Object)"NOTSTARTED");
                rw.set("HARDWAREPOPULATION", (Object)"NOTSTARTED");
                rw.set("DISCOVERYSTATUS", (Object)4);
                rw.set("DESCRIPTION", (Object)"Discovery process started");
                dataObject.addRow(rw);
                Row taskrw = new Row("Ptrx_DiscoveryTaskMapper");
                taskrw.set("TASKID", (Object)taskId);
                // The mapper rows take DISCOVERYID from the status row before it is saved, which
                // links all three tables within the same update.
                taskrw.set("DISCOVERYID", rw.get("DISCOVERYID"));
                dataObject.addRow(taskrw);
                if (profiles != null) {
                    for (int i = 0; i < profiles.length; ++i) {
                        Row profilerw = new Row("Ptrx_DiscoveryProfileMapper");
                        profilerw.set("PROFILEID", (Object)Long.valueOf(profiles[i]));
                        profilerw.set("DISCOVERYID", rw.get("DISCOVERYID"));
                        dataObject.addRow(profilerw);
                    }
                }
                PersistenceHandler.update(dataObject);
            }
        }
        catch (Exception e) {
            log.log(Level.INFO, e.getMessage(), (Throwable)e);
        }
    }

    public static ArrayList addDiscoveryDetails(InputStream in, DiscoveryTaskDetails taskDetails) {
        ArrayList<Long> taskIds = new ArrayList<Long>();
        try {
            // Every per-line copy inherits status 7, the same value written as "Task In Progress"
            // in the status table.
            taskDetails.taskStatus = 7;
            BufferedReader br = null;
            br = new BufferedReader(new InputStreamReader(in));
            String entries = br.readLine();
            while (entries != null) {
                if (entries.length() == 0) {
                    entries = br.readLine();
                    continue;
                }
                // try comma, tab and space in turn until the line splits into parts
                String[] splitDelimiters = new String[]{",", "\t", " "};
                int delimiterIndex = 0;
                String[] parts = entries.split(splitDelimiters[delimiterIndex++]);
                while (parts.length == 1) {
                    if ((parts = entries.split(splitDelimiters[delimiterIndex++])).length == 2 || delimiterIndex >= 3) break;
                }
                boolean isValidInput = false;
                // Three or more fields are audited as "not in format". A single field may be a
                // host name or an address and is checked further below. Two fields must both match
                // the dotted-quad pattern to be read as a range.
                if (parts != null && parts.length < 3) {
                    if (parts != null && (parts.length == 1 || parts.length == 2 && ClientUtil.validateInput("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$", parts[0]) && ClientUtil.validateInput("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$", parts[1]))) {
                        isValidInput = true;
                    }
                    if (isValidInput) {
                        DiscoveryTaskDetails tempTaskDetails = new DiscoveryTaskDetails();
                        tempTaskDetails.createdTime = taskDetails.createdTime;
                        tempTaskDetails.discoveryType = taskDetails.discoveryType;
                        tempTaskDetails.ipAddress = taskDetails.ipAddress;
                        tempTaskDetails.user = taskDetails.user;
                        tempTaskDetails.profiles = taskDetails.profiles;
                        tempTaskDetails.timeOut = taskDetails.timeOut;
                        tempTaskDetails.retries = taskDetails.retries;
                        tempTaskDetails.telnetPort = taskDetails.telnetPort;
                        tempTaskDetails.taskStatus = taskDetails.taskStatus;
                        // Organisation properties are carried over only when MSP is enabled.
                        if (MSPUtil.isMSPEnabled) {
                            tempTaskDetails.orgPropsToSetInThread = taskDetails.orgPropsToSetInThread;
                        }
                        if (parts.length == 1) {
                            String host = parts[0];
                            String[] splitted = host.split("\\.");
                            // only a numeric dotted quad that does not resolve to an address is rejected
                            boolean isInvalidIp = true;
                            // A host that is not four dot-separated parts, or has a non-numeric
                            // part, is treated as a name and goes on to discovery.
                            if (splitted.length != 4) {
                                isInvalidIp = false;
                            } else {
                                for (int i = 0; i < splitted.length; ++i) {
                                    try {
                                        Integer.parseInt(splitted[i]);
                                    }
                                    catch (NumberFormatException nfe) {
                                        isInvalidIp = false;
                                    }
                                }
                                // A numeric quad is accepted only when getAddrLong gives a
                                // non-zero value for it.
                                if (isInvalidIp && IpUtil.getAddrLong(host) != 0L) {
                                    isInvalidIp = false;
                                }
                            }
                            if (isInvalidIp) {
                                PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + entries, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdditionFailed, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_failed_Invalid_Ips"));
                                entries = br.readLine();
                                continue;
                            }
                            // A single host already recorded under this name and creation time is
                            // skipped without an audit entry, unlike the range case.
                            if (DiscoveryUtils.getDiscoveryTaskId(host, tempTaskDetails.createdTime) != 0L) {
                                entries = br.readLine();
                                continue;
                            }
                            tempTaskDetails.taskId = DiscoveryUtils.addDiscoveryDetailsInDiscoveryTaskStatus(host, tempTaskDetails.createdTime, tempTaskDetails.discoveryType, tempTaskDetails.timeOut, tempTaskDetails.retries, tempTaskDetails.telnetPort, 1);
                            // This id is 0 when the status row could not be written, because
                            // addDiscoveryDetailsInDiscoveryTaskStatus returns 0 on any exception.
                            taskIds.add(tempTaskDetails.taskId);
                            tempTaskDetails.hostname = parts[0];
                            tempTaskDetails.taskName = parts[0];
                            tempTaskDetails.discoverymode = 1;
                            tempTaskDetails.totalIps = 1L;
                        } else if (parts.length == 2) {
                            // A range counts as already added under either ordering, so "a - b"
                            // and "b - a" are the same task.
                            if (DiscoveryUtils.getDiscoveryTaskId(parts[0] + " - " + parts[1], tempTaskDetails.createdTime) != 0L) {
                                PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + entries, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdditionFailed, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_Already_added"));
                                entries = br.readLine();
                                continue;
                            }
                            if (DiscoveryUtils.getDiscoveryTaskId(parts[1] + " - " + parts[0], tempTaskDetails.createdTime) != 0L) {
                                PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + entries, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdditionFailed, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_Already_added"));
                                entries = br.readLine();
                                continue;
                            }
                            if (IpUtil.getAddrLong(parts[0]) == 0L || IpUtil.getAddrLong(parts[1]) == 0L) {
                                PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + entries, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdditionFailed, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_failed_Invalid_Ips"));
                                entries = br.readLine();
                                continue;
                            }
                            tempTaskDetails.taskId = DiscoveryUtils.addDiscoveryDetailsInDiscoveryTaskStatus(parts[0] + " - " + parts[1], tempTaskDetails.createdTime, tempTaskDetails.discoveryType, tempTaskDetails.timeOut, tempTaskDetails.retries, tempTaskDetails.telnetPort, 2);
                            taskIds.add(tempTaskDetails.taskId);
                            tempTaskDetails.startAddress = parts[0];
                            tempTaskDetails.endAddress = parts[1];
                            tempTaskDetails.taskName = parts[0] + " - " + parts[1];
                            tempTaskDetails.discoverymode = 2;
                            long count = IpUtil.getAddrLong(parts[0]) - IpUtil.getAddrLong(parts[1]);
                            if (count < 0L) {
                                count *= -1L;
                            }
                            ++count;
                            tempTaskDetails.totalIps = count;
                        }
                        // The task is queued only after its status row exists and its id is set.
                        DiscoveryService.waitingQueue.add(tempTaskDetails);
                        PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + tempTaskDetails.taskName, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), tempTaskDetails.user, tempTaskDetails.ipAddress, AuditConstants.discoveryTaskAdded, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Added"));
                    } else {
                        PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + entries, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdditionFailed, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_failed_Invalid_Ips"));
                    }
                } else {
                    PersistenceHandler.resourceAudit(I18N.getMsg("java.PersistenceHandler.Discovery_Task", new Object[0]) + " : " + entries, I18N.getMsg("java.AddAccountAction.NA", new Object[0]), taskDetails.user, taskDetails.ipAddress, AuditConstants.discoveryTaskAdditionFailed, I18NUtil.getMsg("java.PersistenceHandler.Discovery_Task_Addition_failed_not_in_format"));
                }
                entries = br.readLine();
            }
            return taskIds;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return taskIds;
        }
        finally {
            // The caller's stream is always closed here, whether or not reading succeeded.
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On a slave server only the client-org step runs, and no task statuses are changed.
     */
    public static void tasksToDoOnServerStart() {
        DiscoveryUtils.disableDiscoveryInClientOrg();
        if (!ClientUtil.isSlaveServer) {
            try {
                DataObject dob = null;
                int dbLimitT = 100;
                SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryTaskStatus"));
                Column col = new Column("Ptrx_DiscoveryTaskStatus", "TASKID");
                queryImpl.addSelectColumn(col);
                queryImpl.addSortColumn(new SortColumn(col, true));
                col = new Column("Ptrx_DiscoveryTaskStatus", "TASKSTATUS");
                queryImpl.addSelectColumn(col);
                queryImpl.setRange(new Range(1, dbLimitT));
                queryImpl.setCriteria(new Criteria(new Column("Ptrx_DiscoveryTaskStatus", "TASKSTATUS"), new byte[]{2, 1, 7}, 8));
                dob = PersistenceHandler.persistence.get(queryImpl);
                int count = dob.size("Ptrx_DiscoveryTaskStatus");
                Iterator rowIterator = null;
                // Each pass rewrites at most 100 rows, saves them, and re-runs the same query. The
                // loop ends only when that query returns no rows, so it relies on the new status
                // taking every updated row out of the result.
                while (count > 0) {
                    rowIterator = dob.getRows("Ptrx_DiscoveryTaskStatus");
                    while (rowIterator.hasNext()) {
                        Row rw = (Row)rowIterator.next();
                        // Status 2 becomes 3. Statuses 1 and 7 become 4.
                        if (Integer.parseInt(rw.get("TASKSTATUS").toString()) == 2) {
                            rw.set("TASKSTATUS", (Object)3);
                        } else {
                            rw.set("TASKSTATUS", (Object)4);
                        }
                        rw.set("DESCRIPTION", (Object)"PMP Server stopped. Discovery Task Interrupted.");
                        rw.set("ENDTIME", (Object)new Timestamp(System.currentTimeMillis()));
                        dob.updateRow(rw);
                        try {
                            // A failed notification is only logged, so the remaining rows in the
                            // batch are still marked.
                            DiscoveryUtils.sendDiscoveryInterruptedMailNotification((Long)rw.get("TASKID"));
                        }
                        catch (Exception e) {
                            log.log(Level.INFO, e.getMessage());
                        }
                    }
                    PersistenceHandler.update(dob);
                    count = (dob = PersistenceHandler.persistence.get(queryImpl)).size("Ptrx_DiscoveryTaskStatus");
                }
                // 100 still fits in a byte, the signed range of -128 to 127.
                byte dbLimit = 100;
                int i = 0;
                queryImpl = new SelectQueryImpl(new Table("Ptrx_ResourceDiscoveryStatus"));
                col = new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS");
                queryImpl.addSelectColumn(col);
                col = new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYID");
                queryImpl.addSelectColumn(col);
                queryImpl.addSortColumn(new SortColumn(col, true));
                col = new Column("Ptrx_ResourceDiscoveryStatus", "DESCRIPTION");
                queryImpl.addSelectColumn(col);
                // Resource rows with status 1 or 4 are set to 6, in batches of 100, until the
                // query finds none.
                Criteria crit = new Criteria(new Column("Ptrx_ResourceDiscoveryStatus", "DISCOVERYSTATUS"), new int[]{1, 4}, 8);
                queryImpl.setCriteria(crit);
                queryImpl.setRange(new Range(1, (int)dbLimit));
                i = (dob = PersistenceHandler.persistence.get(queryImpl)).size("Ptrx_ResourceDiscoveryStatus");
                while (i > 0) {
                    rowIterator = dob.getRows("Ptrx_ResourceDiscoveryStatus");
                    while (rowIterator.hasNext()) {
                        Row rw = (Row)rowIterator.next();
                        rw.set("DISCOVERYSTATUS", (Object)6);
                        rw.set("DESCRIPTION", (Object)"PMP Server stopped. Discovery Task Interrupted.");
                        dob.updateRow(rw);
                    }
                    PersistenceHandler.update(dob);
                    i = (dob = PersistenceHandler.persistence.get(queryImpl)).size("Ptrx_ResourceDiscoveryStatus");
                }
                log.log(Level.INFO, "Discovery Task Status changed from INPROGRESS to INTERRUPTED for discovery tasks which are stopped due to PMP server down.");
            }
            catch (Exception ex) {
                log.log(Level.INFO, ex.getMessage());
            }
        }
    }

    /**
     * Returns null when no resource row exists or the lookup fails. The MSP criteria are skipped,
     * so resources of any organisation are matched.
     */
    public static String getDomainName(Long resourceId) {
        try {
            DataObject obj = null;
            String domainName = null;
            obj = PersistenceHandler.getObjectsSkipMSPCriteria("Ptrx_Resource", "RESOURCEID", (Object)resourceId);
            if (obj.containsTable("Ptrx_Resource")) {
                Row rw = obj.getRow("Ptrx_Resource");
                domainName = (String)rw.get("DOMAINNAME");
            }
            return domainName;
        }
        catch (Exception e) {
            log.log(Level.FINEST, e.getMessage(), (Throwable)e);
            return null;
        }
    }

    /**
     * Returns LOGINNAME and PASSWORD, or an empty table when no ActiveDirectoryInfo row matches or
     * any step fails.
     */
    public static Hashtable getDomainDetails(String domainName) {
        Hashtable<String, Object> hash = new Hashtable<String, Object>();
        try {
            DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN", domainName);
            if (dataObj.containsTable("ActiveDirectoryInfo")) {
                Row row = dataObj.getFirstRow("ActiveDirectoryInfo");
                String loginName = (String)row.get("USERNAME");
                // The stored password is decrypted in two steps, first by the PMP ED and then by
                // AuthUtil.
                String password = AuthUtil.decryptString((String)PMPAPI.getInstance().getPMPED().decryptPassword((String)row.get("PASSWORD")));
                Long[] resourceAccountId = ActiveDirectoryUtil.getResourceAccountId(domainName);
                long resourceId = 0L;
                long accountId = 0L;
                // When the array is non-empty, index 1 is read as the account id. A one-element
                // array throws here, and the catch below then returns an empty table.
                if (resourceAccountId != null && resourceAccountId.length != 0) {
                    resourceId = resourceAccountId[0];
                    accountId = resourceAccountId[1];
                }
                // prefer the credentials of the stored domain account when one exists
                if (resourceId != 0L && accountId != 0L) {
                    long passwdId = PersistenceHandler.getPasswordId(accountId);
                    loginName = ResourceUtils.getAccountName(passwdId);
                    password = PersistenceHandler.getPassword(passwdId);
                }
                hash.put("LOGINNAME", loginName);
                hash.put("PASSWORD", password);
            }
        }
        catch (Exception ex) {
            log.log(Level.FINEST, ex.getMessage(), ex);
        }
        return hash;
    }
}

package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Helpers for stored Active Directory domain settings and the periodic sync schedule of each
 * domain.
 */
public class ActiveDirectoryUtil {

    private static Logger log = Logger.getLogger(ActiveDirectoryUtil.class.getName());

    /**
     * This method is used to get SSL details of connection.
     * 
     * @param domainName
     * @return "true" or "false" indicating SSL status.
     * @throws Exception
     */
    public static String getSSLDetails(String domainName) throws Exception {
        String toRet = "false";
        if (domainName != null) {
            DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN", domainName);
            if (dataObj.containsTable("ActiveDirectoryInfo")) {
                Long ad_id = (Long) dataObj.getFirstValue("ActiveDirectoryInfo", "AD_ID");
                DataObject pDO = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo", "AD_ID", ad_id);
                if (pDO.containsTable("Ptrx_ActiveDirectoryInfo")) {
                    String auth = (String) pDO.getFirstValue("Ptrx_ActiveDirectoryInfo", "AUTHENTICATION");
                    // Only the exact value "SSL" counts. A null domain, a missing row or any other
                    // value gives "false".
                    if (auth != null && "SSL".equals(auth)) {
                        toRet = "true";
                    }
                }
            }
        }
        return toRet;
    }

    public static String getSyncDetails(String domainName) throws Exception {
        String toRet = "";
        DataObject dObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN", domainName);
        if (dObj.containsTable("ActiveDirectoryInfo")) {
            Long domain_id = (Long) dObj.getFirstValue("ActiveDirectoryInfo", "AD_ID");

            DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ADSyncDetails", "DOMAIN_ID", domain_id);
            if (dataObj.containsTable("Ptrx_ADSyncDetails")) {
                Row row = dataObj.getFirstRow("Ptrx_ADSyncDetails");
                Long day = (Long) row.get("DAYS");
                Long hour = (Long) row.get("HOURS");
                Long min = (Long) row.get("MINS");
                // Each part is zero-padded to two digits and the parts are joined by commas. For
                // example, 1 day, 5 hours and 30 minutes gives "01,05,30", while 12 days stays
                // "12". The result is "" when the domain or its sync row is missing.
                if (day.intValue() <= 9) {
                    toRet += "0" + day + ",";
                } else {
                    toRet += day + ",";
                }
                if (hour.intValue() <= 9) {
                    toRet += "0" + hour + ",";
                } else {
                    toRet += hour + ",";
                }
                if (min.intValue() <= 9) {
                    toRet += "0" + min;
                } else {
                    toRet += min;
                }
            }
        }
        return toRet;
    }

    /**
     * Returns a first name derived from fullName and lastName, falling back to user.
     */
    public static String getFullNameForUser(String firstName, String lastName, String fullName, String user) throws Exception {
        if (lastName != null) {
            if (fullName != null) {
                if (fullName.indexOf(lastName) != -1) {
                    int index = fullName.indexOf(lastName);
                    if (index >= 0) {
                        int lastIndex = 0;
                        if (index > 0) {
                            lastIndex = index - 1;
                        }
                        // When the last name is not at the start, the one character just before it
                        // is dropped as the separator. For example, "Jane Doe" with "Doe" gives
                        // "Jane".
                        firstName = fullName.substring(0, lastIndex);
                        String fName = "";
                        // When the name begins with the last name, the rest becomes the first
                        // name, without a leading comma or spaces. For example, "Doe, Jane" gives
                        // "Jane".
                        if (index == 0) {
                            fName = fullName.substring(lastName.length(), fullName.length());
                            if (fName.startsWith(",")) {
                                fName = fName.substring(1);
                            }
                            fName = fName.trim();
                        }

                        if (fName != null && !(fName.trim().equals(""))) {
                            firstName = fName;
                        } else if (("").equals(firstName.trim())) {
                            firstName = user;
                            lastName = null;
                        }
                    } else {
                        firstName = user;
                        lastName = null;
                    }
                } else {
                    firstName = user;
                    lastName = null;
                }
            } else {
                firstName = user;
                lastName = null;
            }
        } else if (fullName != null) {
            firstName = fullName;
        }
        return firstName;
    }

    /**
     * Creates the directory record for domainName, or updates it if one exists. Its sync interval,
     * import type, selections and schedule are also set, and schedule changes are audited.
     */
    public static void updateDomainDetails(boolean isResource, String userName, String domainName, String primaryDC, String loginName, String password, long resourceId, long accountId,
            String secDCName, String day, String hour, String min, String[] userGrpList, ArrayList selectedOUList, boolean isGroup, boolean isCSV, boolean isSave, boolean isGroupCSV,
            boolean isOuCsv, boolean isSSL, ADErrorDetails errDetails, boolean isTree, String ipAddress, boolean importDisRes) throws Exception {
        ArrayList list = new ArrayList();
        list.add("ActiveDirectoryInfo");
        Criteria crit = new Criteria(new Column("ActiveDirectoryInfo", "DEFAULTDOMAIN"), domainName, 0);
        DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", crit);
        Long userId = PersistenceHandler.getUserId(userName);
        ArrayList<String> aList = new ArrayList();
        aList.add("mail");
        aList.add("displayName");
        aList.add("givenName");
        aList.add("sn");
        aList.add("physicalDeliveryOfficeName");
        aList.add("department");
        aList.add("ADsPath");
        aList.add("userPrincipalName");
        aList.add("distinguishedName");
        // When both ids are set, the stored account's login and password are used in place of the
        // ones passed in.
        if (resourceId != 0 && accountId != 0) {
            long passwdId = PersistenceHandler.getPasswordId(accountId);
            loginName = ResourceUtils.getAccountName(passwdId);
            password = PersistenceHandler.getPassword(passwdId);
        }
        WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
        Properties props = util.getDomainUserInfo(domainName, primaryDC, loginName, loginName, password, aList, isSSL);
        String adsPath = (String) props.getProperty("ADsPath");
        if (adsPath != null) {
            // Everything before the first "CN=" is dropped. A path without "CN=" makes substring
            // throw.
            adsPath = adsPath.substring(adsPath.indexOf("CN="));
        }
        if (resourceId != 0 && accountId != 0) {
            // The stored account's credentials were only needed for the directory lookup above.
            // They are blanked here, so the ActiveDirectoryInfo row is saved with an empty user
            // name and password.
            loginName = "";
            password = "";
        }
        String baseDN = getBaseDN(adsPath);
        if (!dataObj.containsTable("ActiveDirectoryInfo")) {
            Row row = new Row("ActiveDirectoryInfo");
            row.set("SERVERNAME", primaryDC);
            row.set("DEFAULTDOMAIN", domainName);
            row.set("USERNAME", loginName);
            row.set("PASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(AuthUtil.encryptString(password)));
            dataObj.addRow(row);
            // This row is written first so that AD_ID is filled in before it is read below. That
            // AD_ID is the key of the Ptrx_ActiveDirectoryInfo, Ptrx_ADSyncDetails and schedule
            // records.
            PersistenceHandler.persistence.update(dataObj);
            Long ad_id = (Long) dataObj.getFirstValue("ActiveDirectoryInfo", "AD_ID");
            setImportTypeFromDB(ad_id.longValue());
            row = new Row("Ptrx_ActiveDirectoryInfo");
            row.set("AD_ID", ad_id);
            row.set("ADSPATH", adsPath);
            row.set("BASEDN", baseDN);
            row.set("RESOURCEID", Long.valueOf(resourceId));
            row.set("ACCOUNTID", Long.valueOf(accountId));
            row.set("SERVERNAME", secDCName);
            if (isSSL) {
                row.set("AUTHENTICATION", "SSL");
            } else {
                row.set("AUTHENTICATION", "SIMPLE");
            }
            row.set("IMPORTDISABLED", Boolean.valueOf(importDisRes));
            dataObj.addRow(row);
            PersistenceHandler.persistence.update(dataObj);
            long iday;
            long ihour;
            long imin;
            // For CSV imports, no sync row, schedule or audit is written; only the domain rows
            // above are saved.
            if (!isCSV) {
                iday = Long.parseLong(day);
                ihour = Long.parseLong(hour);
                imin = Long.parseLong(min);
                dataObj = PersistenceHandler.getObjects("Ptrx_ADSyncDetails", null);
                row = new Row("Ptrx_ADSyncDetails");
                row.set("DOMAIN_ID", ad_id);
                row.set("DAYS", Long.valueOf(iday));
                row.set("HOURS", Long.valueOf(ihour));
                row.set("MINS", Long.valueOf(imin));
                row.set("ISTREE", Boolean.valueOf(isTree));
                // On save, USERID and the import type are left as they were.
                if (!isSave) {
                    row.set("USERID", userId);
                    String importType = "GROUPS";
                    // The import type is picked in this precedence: GROUPS_CSV, then OU_CSV, then
                    // OU when not a group import, otherwise GROUPS. Resource and user imports
                    // share one sync row and use separate columns.
                    if (isGroupCSV) {
                        importType = "GROUPS_CSV";
                    } else if (isOuCsv) {
                        importType = "OU_CSV";
                    } else if (!isGroup) {
                        importType = "OU";
                    }
                    if (isResource) {
                        row.set("RESIMPORTTYPE", importType);
                    } else {
                        row.set("USERIMPORTTYPE", importType);
                    }
                }
                dataObj.addRow(row);
                PersistenceHandler.persistence.update(dataObj);
                String userAudName = PMPUtils.getUserAuditName(userId);
                DataObject schDataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", ad_id + "__PMP__ADGroupSync");
                String prevResAudName = "";
                // All-zero values turn syncing off: this side's sync selections are cleared
                // instead of being stored.
                if ((iday == 0) && (ihour == 0) && (imin == 0)) {
                    clearSyncTableDetails(isResource, ad_id.longValue());
                    if (schDataObj.containsTable("Schedule")) {
                        Long schInstance = ScheduleUtil.getTaskInstanceId(ad_id + "__PMP__ADGroupSync");
                        // The old schedule's display name is read here, before createSyncSchedule
                        // below deletes that schedule. The deletion audit further down depends on
                        // this name, so the two steps must stay in this order.
                        prevResAudName = ViewScheduleDetails.getResAuditSchDisplayName(schInstance);
                    }
                } else {
                    addADSyncDetails(isResource, isGroup, ad_id.longValue(), userGrpList, selectedOUList, errDetails);
                }
                // On save, the schedule is rebuilt only if one already exists. Otherwise it is
                // always rebuilt, and the audit records it as modified when it existed before.
                if ((!isSave) || ((isSave) && (schDataObj.containsTable("Schedule")))) {
                    String operationtype = AuditConstants.scheduleCreated;
                    if ((isSave) || (schDataObj.containsTable("Schedule"))) {
                        operationtype = AuditConstants.scheduleModified;
                    }
                    createSyncSchedule(iday, ihour, imin, ad_id.longValue(), domainName, userId);
                    if ((iday == 0) && (ihour == 0) && (imin == 0)) {
                        if (schDataObj.containsTable("Schedule")) {
                            PersistenceHandler.resourceAudit(prevResAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userAudName, ipAddress, AuditConstants.scheduleDeleted);
                        }
                    }
                    String scheduleName = ad_id + "__PMP__ADGroupSync";
                    Long instanceId = ScheduleUtil.getTaskInstanceId(scheduleName);
                    // This is null when all three values were zero, because no schedule was
                    // created. In that case no create or modify audit is written; only the
                    // deletion audit above may have been.
                    if (instanceId != null) {
                        String resAudName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
                        PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userAudName, ipAddress, operationtype);
                    }
                }
            }
            CacheManager.getCacheRepository().addToCache("ADINFO_" + domainName, dataObj, list);
        } else {
            Row row = dataObj.getFirstRow("ActiveDirectoryInfo");
            row.set("USERNAME", loginName);
            row.set("PASSWORD", PMPAPI.getInstance().getPMPED().encryptPassword(AuthUtil.encryptString(password)));
            row.set("SERVERNAME", primaryDC);
            dataObj.updateRow(row);
            PersistenceHandler.persistence.update(dataObj);
            Long ad_id = (Long) dataObj.getFirstValue("ActiveDirectoryInfo", "AD_ID");
            setImportTypeFromDB(ad_id.longValue());
            DataObject dObj = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo", "AD_ID", ad_id);
            row = dObj.getFirstRow("Ptrx_ActiveDirectoryInfo");
            row.set("SERVERNAME", secDCName);
            row.set("ADSPATH", adsPath);
            row.set("BASEDN", baseDN);
            row.set("RESOURCEID", Long.valueOf(resourceId));
            row.set("ACCOUNTID", Long.valueOf(accountId));
            if (isSSL) {
                row.set("AUTHENTICATION", "SSL");
            } else {
                row.set("AUTHENTICATION", "SIMPLE");
            }
            row.set("IMPORTDISABLED", Boolean.valueOf(importDisRes));
            dObj.updateRow(row);
            PersistenceHandler.persistence.update(dObj);
            long iday;
            long ihour;
            long imin;
            if (!isCSV) {
                iday = Long.parseLong(day);
                ihour = Long.parseLong(hour);
                imin = Long.parseLong(min);
                dataObj = PersistenceHandler.getObjects("Ptrx_ADSyncDetails", "DOMAIN_ID", ad_id);
                if (dataObj.containsTable("Ptrx_ADSyncDetails")) {
                    row = dataObj.getFirstRow("Ptrx_ADSyncDetails");
                } else {
                    row = new Row("Ptrx_ADSyncDetails");
                    row.set("DOMAIN_ID", ad_id);
                }
                if (isResource) {
                    // For resource imports, the interval is stored and scheduled only when edition
                    // feature 26 is enabled. Otherwise the previous DAYS, HOURS and MINS stay as
                    // they are.
                    if (FeatureEditionMapper.featureEnabled((byte) 26)) {
                        row.set("DAYS", Long.valueOf(iday));
                        row.set("HOURS", Long.valueOf(ihour));
                        row.set("MINS", Long.valueOf(imin));
                    }
                } else {
                    row.set("DAYS", Long.valueOf(iday));
                    row.set("HOURS", Long.valueOf(ihour));
                    row.set("MINS", Long.valueOf(imin));
                }
                row.set("ISTREE", Boolean.valueOf(isTree));
                if (!isSave) {
                    row.set("USERID", userId);
                    String importType = "GROUPS";
                    if (isGroupCSV) {
                        importType = "GROUPS_CSV";
                    } else if (isOuCsv) {
                        importType = "OU_CSV";
                    } else if (!isGroup) {
                        importType = "OU";
                    }
                    if (isResource) {
                        row.set("RESIMPORTTYPE", importType);
                    } else {
                        row.set("USERIMPORTTYPE", importType);
                    }
                }
                if (dataObj.containsTable("Ptrx_ADSyncDetails")) {
                    dataObj.updateRow(row);
                } else {
                    dataObj.addRow(row);
                }
                PersistenceHandler.persistence.update(dataObj);
                String userAudName = PMPUtils.getUserAuditName(userId);
                DataObject schDataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", ad_id + "__PMP__ADGroupSync");
                String prevResAudName = "";
                if ((iday == 0) && (ihour == 0) && (imin == 0)) {
                    clearSyncTableDetails(isResource, ad_id.longValue());
                    if (schDataObj.containsTable("Schedule")) {
                        Long schInstance = ScheduleUtil.getTaskInstanceId(ad_id + "__PMP__ADGroupSync");
                        // The old schedule's display name is read here, before createSyncSchedule
                        // below deletes that schedule. The deletion audit further down depends on
                        // this name, so the two steps must stay in this order.
                        prevResAudName = ViewScheduleDetails.getResAuditSchDisplayName(schInstance);
                    }
                } else {
                    addADSyncDetails(isResource, isGroup, ad_id.longValue(), userGrpList, selectedOUList, errDetails);
                }
                if ((!isSave) || ((isSave) && (schDataObj.containsTable("Schedule")))) {
                    String operationtype = AuditConstants.scheduleCreated;
                    if ((isSave) || (schDataObj.containsTable("Schedule"))) {
                        operationtype = AuditConstants.scheduleModified;
                    }
                    if (isResource) {
                        if (FeatureEditionMapper.featureEnabled((byte) 26)) {
                            createSyncSchedule(iday, ihour, imin, ad_id.longValue(), domainName, userId);
                        }
                    } else {
                        createSyncSchedule(iday, ihour, imin, ad_id.longValue(), domainName, userId);
                    }
                    if ((iday == 0) && (ihour == 0) && (imin == 0)) {
                        if (schDataObj.containsTable("Schedule")) {
                            PersistenceHandler.resourceAudit(prevResAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userAudName, ipAddress, AuditConstants.scheduleDeleted);
                        }
                    }
                    String scheduleName = ad_id + "__PMP__ADGroupSync";
                    Long instanceId = ScheduleUtil.getTaskInstanceId(scheduleName);
                    // This is null when all three values were zero, because no schedule was
                    // created. In that case no create or modify audit is written; only the
                    // deletion audit above may have been.
                    if (instanceId != null) {
                        String resAudName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
                        PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userAudName, ipAddress, operationtype);
                    }
                }
            }
            CacheManager.getCacheRepository().addToCache("ADINFO_" + domainName, dataObj, list);
        }
    }

    /**
     * Turns syncing off for one side of a domain: resource import when isResource, user groups
     * otherwise.
     */
    public static void clearSyncTableDetails(boolean isResource, Long adID) throws Exception {
        String table = "Ptrx_ADResourceSyncDetails";
        if (!isResource) {
            table = "Ptrx_ADGroupSyncDetails";
        }
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ADSyncDetails", "DOMAIN_ID", adID);
        if (dataObj.containsTable("Ptrx_ADSyncDetails")) {
            Row row = dataObj.getFirstRow("Ptrx_ADSyncDetails");
            // Only this side's import type is cleared. The shared sync row is kept for the other
            // side.
            if (isResource) {
                row.set("RESIMPORTTYPE", null);
            } else {
                row.set("USERIMPORTTYPE", null);
            }
            dataObj.updateRow(row);
            PersistenceHandler.persistence.update(dataObj);
        }
        dataObj = PersistenceHandler.getObjects(table, null);
        // All selections for this domain are removed from the resource or group table, whichever
        // applies.
        dataObj.deleteRows(table, new Criteria(new Column(table, "DOMAIN_ID"), adID, 0));
        PersistenceHandler.persistence.update(dataObj);
    }

    /**
     * Rebuilds the domain's periodic sync schedule. No schedule is created when the day, hour and
     * minute values are all zero or less.
     */
    public static void createSyncSchedule(long iday, long ihour, long imin, Long adId, String domainName, Long userId) throws Exception {
        log.log(Level.INFO, "Calling createSyncSchedule ....");
        log.log(Level.INFO, "DomainName : " + domainName);
        // Any existing schedule for this domain is removed first, so each call replaces the
        // schedule rather than adding a second one. A call with all three values zero only deletes
        // it.
        deleteSyncSchedule(adId);
        if ((iday > 0) || (ihour > 0) || (imin > 0)) {
            log.log(Level.INFO, "Day : " + iday + " Hour : " + ihour + " Min : " + imin);
            String scheduleName = adId + "__PMP__ADGroupSync";
            ScheduleUtil util = new ScheduleUtil();
            ScheduleContext shC = util.constructScheduleContextForADSync();

            // The interval is counted in minutes, matching the "Minutes" schedule type despite the
            // setter's name. For example, 1 day, 2 hours and 30 minutes gives 1*1440 + 2*60 + 30 =
            // 1590.
            long hrlyInt = iday * 24L * 60L + ihour * 60L + imin;
            log.log(Level.INFO, "Hourly Interval : " + hrlyInt);
            shC.setScheduleType("Minutes");
            shC.setScheduleName(scheduleName);
            shC.setWorkFlowName("ADSyncWorkFlow");
            shC.setHourlyInterval("" + hrlyInt);
            util.setScheduleContext(shC);
            DataObject taskDo = util.getTaskInputDataObject();
            util.startSchedule(taskDo, shC);

            Long instanceId = AuditUtils.getInstanceId(taskDo);
            // Ties the new schedule to the user who set it up.
            AuditUtils.addScheduleUserMapping(instanceId, userId, scheduleName);

            String msg = "jsp.ViewScheduleDetails.Ad_sync";
            // The domain name is escaped before it goes into the schedule's display name.
            domainName = ClientUtil.escapeString(domainName);
            ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 205, true, domainName, true);

        }
    }

    public static void deleteSyncSchedule(Long ad_id) throws Exception {
        ActiveDirectoryUtil.deleteSyncSchedule(ad_id, null);
    }

    /**
     * Deletes the domain's sync schedule, found by its "<AD_ID>__PMP__ADGroupSync" name. It does
     * nothing if none exists.
     */
    public static void deleteSyncSchedule(Long ad_id, HttpServletRequest request) throws Exception {

        DataObject dataObj = PersistenceHandler.getObjects("Schedule", "SCHEDULE_NAME", ad_id + "__PMP__ADGroupSync");
        if (dataObj.containsTable("Schedule")) {
            log.log(Level.INFO, "Going to delete sync schedule");
            Row row = dataObj.getFirstRow("Schedule");
            Long schId = (Long) row.get("SCHEDULE_ID");
            dataObj = PersistenceHandler.getObjects("Task_Input", "SCHEDULE_ID", schId);
            row = dataObj.getFirstRow("Task_Input");
            Long instanceId = (Long) row.get("INSTANCE_ID");
            ScheduleUtil sutil = new ScheduleUtil();
            // The display name is read before the schedule is deleted, for the audit entry.
            // Without a request, no audit is written here, and callers that need one write it
            // themselves.
            if (request != null) {
                String resAudName = ViewScheduleDetails.getResAuditSchDisplayName(instanceId);
                sutil.deleteSchedule(instanceId.toString());
                Long userId = PMPUtils.getUserIdFromSession(request);
                String userName = PMPUtils.getUserAuditName(userId);
                String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                PersistenceHandler.resourceAudit(resAudName, I18NUtil.getMsg("java.AddAccountAction.NA"), userName, ipAddress, AuditConstants.scheduleDeleted);
            } else {
                sutil.deleteSchedule(instanceId.toString());
            }
        }

    }
}

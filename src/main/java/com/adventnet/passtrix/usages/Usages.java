/*
 * Collects a one-off snapshot of installation usage figures and writes each one to the log.
 * createUsagesLog hands the collection work to the shared scheduler to run one second later. On
 * the calling thread it then logs whether the database is PostgreSQL and, if so, whether it is the
 * bundled one. The scheduled task reads counts from other utilities: admins, users, user groups,
 * roles, resources, resource groups, password policies, audit purge settings and integrity status.
 * It also calls the two query helpers below to count accounts under File Store resources and audit
 * configurations flagged for the feed.
 */
package com.adventnet.passtrix.usages;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.fw.logging.Logger;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.json.simple.JSONObject;

public class Usages
{

    private static final Logger LOGGER = Logger.getLogger(Usages.class.getName());

    /**
     * Obtained once at class load with argument 1 and the name "Usages_Log"; every call to
     * createUsagesLog schedules its task on this same instance.
     */
    static final ScheduledExecutorService SCHEDULER = PasstrixliteUtil.getThreadsApi().getScheduledExecutor(1, "Usages_Log");

    /**
     * Returns as soon as the task is scheduled, so the counts appear in the log about a second
     * after the database-type lines. Any exception inside the task is caught there and logged at
     * INFO, which stops the remaining figures but never reaches the caller.
     */
    public static void createUsagesLog()
    {
        try
        {
            SCHEDULER.schedule(() ->
            {
                try
                {
                    LOGGER.log(Level.INFO, "********** Usages Log Start **********");

                    //Getting License admin count
                    final int adminCountBasedOnLicense = PMPLicenseUtil.getLicenseAdminCount();
                    LOGGER.log(Level.INFO, "adminCountBasedOnLicense = "+adminCountBasedOnLicense);

                    //Number of active administrator count
                    final int activeAdminCount = PMPUserUtil.getAdminCount();
                    LOGGER.log(Level.INFO, "activeAdminCount = "+activeAdminCount);

                    //Users count
                    final long UsersCount = PMPReportUtils.getPmpUserIds().size();
                    LOGGER.log(Level.INFO, "UsersCount = "+UsersCount);

                    //User Groups count
                    final long userGroupCount = PMPUtils.getUserGroupCount();
                    LOGGER.log(Level.INFO, "userGroupCount = "+userGroupCount);

                    //GET THE ROLES which are configured
                    List<Map<Long, String[]>> roles = RoleUtil.getUserRoleNames();
                    // Admin-type roles are read from index 1 and user-type roles from index 0, so
                    // the list must hold at least two maps or get(1) throws into the task's catch.
                    Map<Long, String[]> adminTypeRoles = roles.get(1);
                    Map<Long, String[]> userTypeRoles = roles.get(0);

                    // Uses element 0 of each role's array, admin roles first, with a comma
                    // appended after every name, including the last.
                    StringBuilder roleNames = new StringBuilder();
                    if(!adminTypeRoles.isEmpty()) {
                        for(Map.Entry<Long, String[]> role : adminTypeRoles.entrySet()) {
                            roleNames.append(role.getValue()[0]).append(",");
                        }
                    }
                    if(!userTypeRoles.isEmpty()) {
                        for(Map.Entry<Long, String[]> role : userTypeRoles.entrySet()) {
                            roleNames.append(role.getValue()[0]).append(",");
                        }
                    }
                    LOGGER.log(Level.INFO, "Available Roles : "+roleNames);
                    LinkedHashMap<String,Integer> roleToUserCountMap = new LinkedHashMap<>();
                    String allRoles = "";
                    String roleAndItsCount = "";
                    // A second pass over both maps uses element 1 of each array as the name passed
                    // to getUsersWithRole, making one lookup per role. The count is the number of
                    // keys in the returned map. roleToUserCountMap is keyed by that name, so a
                    // name that appears twice keeps the later count.
                    for (Map<Long, String[]> roleMap : roles) {
                        for (Map.Entry<Long, String[]> roleEntry : roleMap.entrySet()) {
                            String RoleName = roleEntry.getValue()[1];
                            Map<Long, String[]> usersInParticularRole = PMPUserUtil.getUsersWithRole(RoleName);
                            roleToUserCountMap.put(RoleName, usersInParticularRole.keySet().size());
                            allRoles += RoleName + ", ";
                            roleAndItsCount += "count of role " + RoleName + " = " + usersInParticularRole.keySet().size() + "\n";
                        }
                    }
                    LOGGER.log(Level.INFO, "roles = "+allRoles);
                    LOGGER.log(Level.INFO, roleAndItsCount);

                    //Resources
                    Hashtable<String,String> resourceDetails = PMPReportUtils.getAllResourceDetails(); //get all resources
                    // each resource contributes five keys to the details table
                    long countOfAllResources = resourceDetails.keySet().size() / 5;
                    LOGGER.log(Level.INFO, "countOfAllResources = "+countOfAllResources);
                    ArrayList<Long> resourcesWithResTypeAsFileStore = new ArrayList<>();
                    // Probes the suffixes 0 to count-1 only. For example, 12 keys give a count of
                    // 2, so only resType0 and resType1 are checked. A resource typed "File Store"
                    // adds its resIdN value through Long.valueOf, which throws
                    // NumberFormatException on a non-numeric id.
                    for (int i = 0; i < countOfAllResources; i++)
                    {
                        String resTypeKey = "resType" + i;
                        String resIdKey = "resId" + i;
                        if(resourceDetails.containsKey(resTypeKey) && resourceDetails.get(resTypeKey).equals("File Store"))
                        {
                            resourcesWithResTypeAsFileStore.add(Long.valueOf(resourceDetails.get(resIdKey)));
                        }
                    }
                    LOGGER.log(Level.INFO, "resourcesWithResTypeAsFileStore = "+resourcesWithResTypeAsFileStore.size());

                    // Unboxes the collected ids into a long[] for the account query; if no
                    // resource matched, an empty array is passed.
                    ArrayList<Long> fileStoreAcc = getAllAccountIdsRelatedToResourceIds(resourcesWithResTypeAsFileStore.stream().mapToLong(i -> i).toArray());
                    long countOfFileStoreAcc = fileStoreAcc.size();
                    LOGGER.log(Level.INFO, "accountsWithResTypeAsFileStore = "+countOfFileStoreAcc);

                    //Number of resource groups
                    ArrayList<JSONObject> resourceGroupIdsAndType = PMPReportUtils.getPmpResourceGroupIds(true);
                    long countOfResourceGroup = resourceGroupIdsAndType.size();
                    Long countOfStaticResourceGroup = 0L;
                    Long countOfDynamicResourceGroup = 0L;

                    // Each JSONObject is read as a map of String to Long. GROUPTYPE must be
                    // present, because a null value throws when it is unboxed for the comparison.
                    // Types other than 1 or 2 count only toward countOfResourceGroup.
                    for(HashMap<String,Long> groupIdAndTypeJSON : resourceGroupIdsAndType)
                    {
                        Long groupType=groupIdAndTypeJSON.get("GROUPTYPE");
                        // 1 = static group, 2 = dynamic group
                        if (groupType == 1L) {
                            countOfStaticResourceGroup++;
                        }else if (groupType == 2L){
                            countOfDynamicResourceGroup++;
                        }
                    }
                    LOGGER.log(Level.INFO, "countOfResourceGroup = "+countOfResourceGroup);
                    LOGGER.log(Level.INFO, "countOfStaticResourceGroup = "+countOfStaticResourceGroup);
                    LOGGER.log(Level.INFO, "countOfDynamicResourceGroup = "+countOfDynamicResourceGroup);

                    //Number of password policies
                    int countOfPasswordPolicies = PersistenceHandler.getCustomRuleName().size();
                    LOGGER.log(Level.INFO, "countOfPasswordPolicies = "+countOfPasswordPolicies);

                    //Number of Live feed operations
                    long countOfLiveFeedOperationTypes = getFeedLiveAuditOperationTypes().size();
                    LOGGER.log(Level.INFO, "countOfLiveFeedOperationTypes = "+countOfLiveFeedOperationTypes);

                    //Audit purge settings for resource, user and task
                    Hashtable<String,String> auditPurgeDetails = PMPReportUtils.getAuditPurgeForReport();
                    // An empty table produces the three fixed "not purged" lines. Otherwise each
                    // audit type and its purge-day value is logged in Hashtable iteration order,
                    // which is unspecified.
                    if(auditPurgeDetails.size() == 0) {
                        LOGGER.log(Level.INFO, "Resource audit record is not purged");
                        LOGGER.log(Level.INFO, "User audit record is not purged");
                        LOGGER.log(Level.INFO, "Task audit record is not purged");
                    }else {
                        for (String auditType : auditPurgeDetails.keySet()) {
                            String purgeDays = auditPurgeDetails.get(auditType);
                            LOGGER.log(Level.INFO, "auditType = " + auditType + " --> purge days = " + purgeDays);
                        }
                    }

                    //password integrity status
                    boolean passwordIntegrityStatus = PMPReportUtils.getIntegrityCheckStatus();
                    LOGGER.log(Level.INFO, "passwordIntegrityStatus = "+passwordIntegrityStatus);
                    LOGGER.log(Level.INFO, "********** Usages Log Start **********");
                }catch (Exception e) {
                    LOGGER.log(Level.INFO, "Error while logging usages log start banner", e);
                }
            }, 1, TimeUnit.SECONDS);

            // Runs on the caller's thread right after scheduling, so these lines are normally
            // logged before the task's output. isBundledDB is queried only for PostgreSQL.
            boolean isPgSQLDB = PersistenceHandler.isPGSQL;
            LOGGER.log(Level.INFO, "isPgSQLDB : {0}", new Object[]{isPgSQLDB});
            if(isPgSQLDB) {
                boolean isBundledDB = RelationalAPI.getInstance().getDBAdapter().isBundledDB();
                LOGGER.log(Level.INFO, "isBundledDB PostgresSQL : {0}", new Object[]{isBundledDB});
            }
        }
        catch (Exception exception){
            // Failures from scheduling or from the database-adapter lookup are logged at INFO with
            // their stack trace and are not rethrown.
            LOGGER.log(Level.INFO, exception.getMessage(), exception);
        }
    }

    /**
     * Builds a Criteria on Ptrx_Account.RESOURCEID with the whole id array and comparison code 8,
     * then fetches the matching rows. It collects each ACCOUNTID in row iteration order. The
     * list's size is what the usage log reports as the number of File Store accounts. Query
     * failures propagate to the caller as Exception.
     */
    public static ArrayList<Long> getAllAccountIdsRelatedToResourceIds(long[] resourceIdArray) throws Exception {
        ArrayList<Long> accountIdRelatedToResourceIds = new ArrayList<>();

        Criteria criteria = new Criteria(new Column("Ptrx_Account","RESOURCEID"),resourceIdArray, 8);
        DataObject dataObject = PersistenceHandler.getObjects("Ptrx_Account", criteria);
        Iterator<Row> itr = dataObject.getRows("Ptrx_Account");
        while(itr.hasNext()){
            Row row = itr.next();
            Long accountId = row.getLong("ACCOUNTID");
            accountIdRelatedToResourceIds.add(accountId);
        }
        return accountIdRelatedToResourceIds;
    }

    /**
     * Selects CONF_ID and ISAUDITSFEED from Ptrx_AuditConfiguration, with ISAUDITSFEED compared
     * against true using comparison code 0. It returns each matching CONF_ID, and returns an empty
     * list when no rows match. DataAccessException propagates, and inside the usage task it ends
     * up in that task's catch.
     */
    public static ArrayList<Long> getFeedLiveAuditOperationTypes() throws DataAccessException {
        ArrayList<Long> feedLiveOperationTypes = new ArrayList<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_AuditConfiguration"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_AuditConfiguration", "CONF_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Ptrx_AuditConfiguration", "ISAUDITSFEED"));
        Criteria criteria = new Criteria(Column.getColumn("Ptrx_AuditConfiguration", "ISAUDITSFEED"), true, 0);
        selectQuery.setCriteria(criteria);

        // Runs the SelectQuery through the persistence instance; the isEmpty check below skips
        // reading rows when nothing came back.
        DataObject dataObject = PersistenceHandler.persistence.get(selectQuery);
        if(!dataObject.isEmpty()) {
            Iterator<Row> itr = dataObject.getRows("Ptrx_AuditConfiguration");
            while (itr.hasNext()) {
                Row row = itr.next();
                Long confId = row.getLong("CONF_ID");
                feedLiveOperationTypes.add(confId);
            }
        }
        return feedLiveOperationTypes;
    }
}

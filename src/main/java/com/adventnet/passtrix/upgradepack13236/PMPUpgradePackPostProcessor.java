/*
 * Applies an upgrade pack to the server: preInstall puts the custom crypto jars on the classpath,
 * installPatch migrates schema and data, and postInstall patches startup config and reports
 * problems found along the way. Only a head server that is not secondary, not read-only and not a
 * non-master failover node takes the database path. That path diffs the changed data dictionaries,
 * detaches and reattaches MSSQL replication articles around the base patch, then runs
 * per-organization migrations chosen by the build being upgraded from. Invalid custom query
 * reports found there are held in a static field until postInstall writes them to a JSON file and
 * warns.
 */
package com.adventnet.passtrix.upgradepack13236;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.QueryReportConstants;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportDetails;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.util.PMPDefaultPostProcessor;
import com.adventnet.passtrix.util.PMPSPUtil;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.UpdateManagerUtil;
import com.zoho.framework.utils.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its static fields carry state from installPatch to postInstall, so the invalid-report warning
 * appears only when both hooks run on the same loaded class.
 */
public class PMPUpgradePackPostProcessor extends PMPDefaultPostProcessor {
	
	/**
	 * Set in installPatch from the os.name property; because the new value is ORed with the
	 * current one, once true it stays true for the rest of the run.
	 */
	public static boolean isWindows = false;
	private static final Logger LOGGER = Logger.getLogger(PMPUpgradePackPostProcessor.class.getName());
	/**
	 * Resolved once at class load: server.dir when PMPSPUtil.isValid accepts it, otherwise
	 * server.home. Both wrapper.conf and gateway.conf are located under this directory's conf
	 * folder.
	 */
	private static String serverHomeDir = PMPSPUtil.isValid(System.getProperty("server.dir")) ? System.getProperty("server.dir") : System.getProperty("server.home");
	/**
	 * Cached by installPatch and then used twice, to decide whether replication articles are
	 * removed before the base patch and added back after it.
	 */
	private static boolean isMSSQLHAConfigured = false;
	/**
	 * Filled only on the head-server path, and only read there, as the input to
	 * PMPSPUtil.getAddedModifiedDroppedTables.
	 */
	private static List<URL>[] changedDDs = null;
	/**
	 * Added, modified and dropped tables derived from changedDDs; the same list drives both the
	 * article removal before the base patch and the article re-adding after it, so it must not
	 * change in between.
	 */
	private static List<ArrayList>[] completeDiffTablesList = null;
	/**
	 * Always true here, so in this class the replication handling depends on isMSSQLHAConfigured
	 * alone.
	 */
	private static boolean isPPMinSecondaryServerAllowed = true;
	
	// Invalid query reports collected during validateCustomQueryReportSQL(), written to file in postInstall
	private static JSONArray pendingInvalidQueryReports = null;

	/**
	 * The crypto jars are put on the classpath before the default preInstall runs, so anything it
	 * loads can already find them.
	 */
	@Override
	public int preInstall(Properties properties) throws Exception {
		LOGGER.log(Level.INFO, "Entering into :: PMPUpgradePackPostProcessor :: preInstall");
		PMPSPUtil.setCustomCryptoJarsInClasspath();
		return super.preInstall(properties);
	}

	@Override
	public void installPatch(Properties properties) throws Exception {
		LOGGER.log(Level.INFO, "Entering into :: PMPUpgradePackPostProcessor :: installPatch");
		// On PGSQL the PMPED layer is initialized before any other setup; it is initialized again
		// further down for every database type.
		if (PMPSPUtil.isPGSQL) { PMPAPI.initializePMPED(); }
		long systemTime = System.currentTimeMillis();
		String osname = System.getProperty("os.name").toLowerCase();
		isWindows =  (osname.contains("windows")) || isWindows;
		LOGGER.info("Patch installation Running in "+ osname +" : isWindows : "+isWindows);
		String ppmHome = UpdateManagerUtil.getBackUpDir();
		LOGGER.info("PPM Home Dir ::: "+ppmHome);
		LOGGER.info("Server Home Dir ::: "+serverHomeDir);
		Runtime runtime = Runtime.getRuntime();
		// Get the maximum heap size in bytes
		long maxHeapSizeInBytes = runtime.maxMemory();
		// Convert bytes to megabytes
		long maxHeapSizeInMegabytes = maxHeapSizeInBytes / (1024 * 1024);
		// Integer division by 1024 * 1024 drops fractions: a maxMemory of 2147483648 bytes logs as
		// 2048, and 2147483647 bytes logs as 2047.
		LOGGER.log(Level.INFO, "Max Heap Size (Xmx) in megabytes : {0}", maxHeapSizeInMegabytes);
		String dbName = PMPSPUtil.getDBName();
		boolean isSlaveServer = PMPSPUtil.isSecondaryServer();
		LOGGER.info(" DB Name and isSlaveServer "+dbName+" : "+isSlaveServer);
		// Stored in the static field rather than a local so the same value gates both replication
		// blocks around super.installPatch.
		isMSSQLHAConfigured = PMPSPUtil.isMSSQLHAConfigured();
		LOGGER.info(" isMSSQLHAConfigured "+isMSSQLHAConfigured);
		boolean isROServer = PMPSPUtil.isROServer();
		LOGGER.info("Loading system properties");
		// System properties are loaded before the second initializePMPED call, so that
		// initialization sees them.
		PMPSPUtil.loadSystemProperties();
		PMPAPI.initializePMPED();
		boolean isFOSConfigured = PMPSPUtil.isFailoverServiceConfigured();
		boolean isFOSMaster =  PMPSPUtil.isFOSMaster();
		ClientUtil.serverStatus();
		LOGGER.info("MSSQL - Failover Service Configured : "+isFOSConfigured+" FOS Master Server : "+isFOSMaster);
		// Database work runs only when all three hold: this is the head server, failover service
		// is either absent or this node is its master, and the server is neither secondary nor
		// read-only. For example, a secondary server, or a failover node that is not master, goes
		// to the else branch and gets file changes only.
		if(ServerUtil.performThisOnlyOnHeadServer() && (!isFOSConfigured || isFOSMaster) && (!isSlaveServer && !isROServer)) {
			LOGGER.info("Going to delete Default Backup Task Entry....");
			// The default backup task entry is removed before any schema work starts.
			PMPSPUtil.deleteDefaultBackupTask();
			
			// The diff is computed before the base patch changes the schema, and kept in the
			// static fields for use on both sides of it.
			changedDDs = getChangedDDs();
			completeDiffTablesList = PMPSPUtil.getAddedModifiedDroppedTables(changedDDs);		
			PMPSPUtil.debugPrintsForReference(completeDiffTablesList);
			
			// The snapshot agent is stopped and articles for modified and dropped tables are
			// removed before super.installPatch alters those tables, so replication is not
			// tracking them while they change.
			if(isPPMinSecondaryServerAllowed && isMSSQLHAConfigured) {
				PMPSPUtil.updatePublication();
				LOGGER.info("MSSQL - Going to STOP Agent Snapshot job...");
				HAUtils.startSnapshotAgent(false);
				LOGGER.info("MSSQL - Agent Snapshot job stopped...");
				LOGGER.info("Going to delete Articles for Dropped Tables...");
				PMPSPUtil.deleteArticlesForModifiedDeletedTables(completeDiffTablesList);
			}
			
			LOGGER.info(" super.installPatch called...");
			// Applies the pack's base changes; everything above must run before this call and the
			// replication block below only after it.
			super.installPatch(properties);
			
			// Articles for added and modified tables are attached only after the base patch
			// created or changed them; the agent is then restarted and the code blocks until the
			// snapshot job completes, so the version jobs below start after replication has caught
			// up.
			if(isPPMinSecondaryServerAllowed && isMSSQLHAConfigured) {
				PMPSPUtil.addArticlesForAddedModifiedTables(completeDiffTablesList);
				LOGGER.info("MSSQL - Agent Snapshot job is about to get STARTED...");
				HAUtils.startSnapshotAgent(true);
				LOGGER.info("MSSQL - Agent Snapshot job started...");
				PMPSPUtil.waitTillSnapShotJobComplete();
			}
			
			// Database jobs and file changes both run on this path; doPMPUpgradeJobs calls
			// doPMPUpgradeFileChanges itself, so the else branch below repeats only the file part.
			doPMPUpgradeJobs(properties);
			doKMPUpgradeJobs();
			LOGGER.info(" Time Taken for install Patch is "+TimeUnit.MILLISECONDS.toSeconds((System.currentTimeMillis() - systemTime))+" seconds. ");
		}
		else {
			// No version jobs run here, so pendingInvalidQueryReports stays null for this run and
			// postInstall shows no warning.
			LOGGER.info("Initializing file changes");
			doPMPUpgradeFileChanges(properties);
			doKMPUpgradeFileChanges();
		}
	}
	
	@Override
	public void updateDOXmls() throws Exception {
		// Skipped only when all three conditions hold; a secondary server without failover
		// service, or the failover master, still updates the DO XML files.
		if(PMPSPUtil.isSecondaryServer() &&  PMPSPUtil.isFailoverServiceConfigured() && !PMPSPUtil.isFOSMaster()) {
			LOGGER.info("Update DO XML files skipped in Secondary Server.");
		}
		else {
			super.updateDOXmls();
		}
	}
	
    @Override
    public void postInstall(Properties properties, int returnVal) throws Exception {
        // The base postInstall runs first, then the wrapper config update runs on every server
        // whatever returnVal holds, before the invalid-report handling.
        super.postInstall(properties, returnVal);
        updateWrapperConfFile();
        // Show notification/write file only if invalid reports were found during this patch
        if (pendingInvalidQueryReports != null && pendingInvalidQueryReports.length() > 0) {
            String filePath = writeInvalidQueryReportsToFile(pendingInvalidQueryReports);
            // writeInvalidQueryReportsToFile returns null when writing failed, and then no message
            // is shown at all.
            if (filePath != null) {
                // The message names the file and its folder separately, both taken from the
                // absolute path the writer returned.
                String message = "One or more custom query reports in PAM360 " +
                                     "contain unsupported SQL queries.\n" +
                                     "Contact the PMP support team and provide the " +
                                     (new File(filePath).getName()) + " \n file located in the " +
                                     (new File(filePath).getParent()) + " directory for troubleshooting.";
                // properties.get returns an Object, so only a String value "true" under "mode"
                // selects the dialog; a missing key or any other value prints the warning to the
                // console instead.
                boolean guiMode = "true".equals(properties.get("mode"));
                String title = "Unsupported Queries in Custom Query Reports";
                if (guiMode) {
                    JOptionPane.showMessageDialog(
                        com.adventnet.tools.update.UpdateManagerUtil.getParent(),
                        message,
                        title,
                        JOptionPane.WARNING_MESSAGE
                    );
                } else {
                    ConsoleOut.println("\n[WARNING] " + title + "\n" + message);
                }
            }
        }
    }

	/**
	 * For each of the six wrapper config files: copies it into the wrapperConf folder of the
	 * backup directory, reads it line by line, adds the UTF8 file.encoding property only if an
	 * identical line is not already there, and rewrites the whole file. Running it twice leaves
	 * the file as the first run wrote it, apart from the backup being refreshed.
	 */
	public static void updateWrapperConfFile() throws Exception {
		LOGGER.log(Level.INFO, "PMPUpgradePackPostProcessor.updateWrapperConfFile() : updating wrapper.conf files .");
		String backUpDir = UpdateManagerUtil.getBackUpDir();
		String[] fileNames = {"wrapper.conf","wrapper.conf_mssql","wrapper.conf_pgsql","wrapper_lin.conf","wrapper_lin.conf_mssql","wrapper_lin.conf_pgsql"};
		// Starts with a line separator so the property always lands on a line of its own. For
		// example, a file holding lines a and b is rebuilt as a, separator, b, separator, then
		// this text, giving a blank line before the property and no trailing separator.
		String textToAppend = System.lineSeparator()+ "wrapper.java.additional.100=-Dfile.encoding=UTF8";
		for (String fileName : fileNames) {
			File backUpWrapperConfFile = Paths.get(backUpDir, "wrapperConf", fileName).toFile();
			File wrapperConfFile = Paths.get(serverHomeDir, "conf", fileName).toFile();
			LOGGER.info("Creating backup of"  + fileName +" "+"before updating wrapper.java.additional.100=-Dfile.encoding=UTF8");
			// The backup is taken before reading or writing and runs even when the property is
			// already present, so the backup always holds the file as it was at the start of this
			// run.
			FileUtils.copyFile(wrapperConfFile, backUpWrapperConfFile);
			StringBuffer oldContent = new StringBuffer();
			BufferedReader reader = null;
			try {
	            reader = new BufferedReader(new FileReader(wrapperConfFile));
				String line = null;
				boolean isLinePresent = false;
	            while ((line = reader.readLine()) != null) {
					// readLine() strips the line separator, so compare without it
					if(line.equals(textToAppend.trim())) { isLinePresent = true; }
	                oldContent = oldContent.append(line + System.lineSeparator());
	            }
				// Every kept line is re-emitted with System.lineSeparator(), so rewriting also
				// turns the file's line endings into the platform's.
				if (!isLinePresent) { oldContent.append(textToAppend); }
	            String newContent = oldContent.toString();
	            // The property is appended whenever it is absent, so newContent is non-empty in
	            // every case that reaches this check.
	            if (!("").equals(newContent)) { writeIntoFile(wrapperConfFile, newContent); }
				LOGGER.log(Level.INFO, "New content has been updated to wrapper and wrapper_lin.conf file.");
			}finally {
	            // A failure to close the reader is logged and rethrown, which ends the loop and
	            // leaves later files in the list unprocessed.
	            try {
	                if (reader != null) {reader.close();}
	            } catch (IOException exception) {
	                LOGGER.log(Level.INFO,exception.getMessage(), exception);
	                throw exception;
	            }
	    	}
		}
	}
 
    /**
     * FileWriter truncates the file and writes in the platform default charset. Closing the
     * buffered writer first flushes its buffer into the file writer; the second close then acts on
     * a writer already closed through it.
     */
    private static void writeIntoFile(File file, String content) throws IOException {
		FileWriter fwriter = null;
        BufferedWriter bwriter = null;
		try {
			fwriter = new FileWriter(file);
			bwriter = new BufferedWriter(fwriter);
			bwriter.write(content);
		}finally{
			if(bwriter != null) { bwriter.close(); }
			if(fwriter != null) { fwriter.close(); }
		}
    }

	/**
	 * Head-server path only: default post-processor tasks first, then the file changes, then the
	 * build-specific data migrations, all keyed to the same old build number.
	 */
	private void doPMPUpgradeJobs(Properties properties) throws Exception {
		LOGGER.log(Level.INFO,"In PMPUpgradePackPostProcessor.doPMPUpgradeJobs()");
		// This value picks the switch entry point in doVersionPMPRelatedChanges and is passed down
		// to it unchanged.
		String buildVersion = PMPSPUtil.getOldBuildVersionNo();
		LOGGER.log(Level.INFO,"Build version number : ");
		LOGGER.log(Level.INFO,buildVersion);
		PMPSPUtil.doDefaultPostProcessorTasks();
		doPMPUpgradeFileChanges(properties);
		doVersionPMPRelatedChanges(properties, buildVersion);
	}

	/**
	 * Shared by both installPatch branches, so every server, head or not, gets the default file
	 * jobs and the DLL copy.
	 */
	private void doPMPUpgradeFileChanges(Properties properties) throws Exception {
		LOGGER.log(Level.INFO,"In PMPUpgradePackPostProcessor.doFileChanges()");
		String buildVersion = PMPSPUtil.getOldBuildVersionNo();
		LOGGER.log(Level.INFO,"Build version number : ");
		LOGGER.log(Level.INFO,buildVersion);
		PMPSPUtil.doDefaultPostProcessorFileJobs();
		// The 64-bit DLL is copied only when the old build is one of these ten values; for example
		// "13233" copies it, while a build number outside the list skips the copy.
		List<String> supportedBuildVersion = Arrays.asList("13200", "13210", "13220", "13221", "13230", "13231", "13232", "13233", "13234", "13235");
		if (supportedBuildVersion.contains(buildVersion)) {
			PMPSPUtil.copy64BitDll("ADNativeUtils.dll");
		}
	}
	
	private void doKMPUpgradeJobs() throws Exception {
		String buildVersion = PMPSPUtil.getOldBuildVersionNo();
		// The "13200" label and default share one body, so every build number reaches the same
		// call.
		switch (buildVersion) {
			case "13200":
			default:
				doKMPUpgradeFileChanges();
		}
	}
	
	private void doKMPUpgradeFileChanges() throws Exception {}
	
	/**
	 * Cases fall through on purpose: execution enters at the old build's case and runs every later
	 * step until the break. For example, an old build "13221" runs the access-control and filter
	 * step, then the query-report step, then the gateway.conf step, and stops at the break. A null
	 * build number would throw NullPointerException from the switch.
	 */
	private void doVersionPMPRelatedChanges(Properties properties, String buildVersion) throws Exception {
		switch (buildVersion) {
			case "13200":
				// Per organization, in this order: rename the resource type value, delete the
				// report keyed to the old type name, then add the report keyed to the new one.
				OrganizationUtil.doThisForAllOrg(org -> {
					updateGAPPSResourceType();
					deleteGoogleWorkSpaceReport();
					addedGoogleWorkSpaceDefaultQueryReports();
					return null;
				});
			case "13210":
				// Reached only when upgrading from 13200 or 13210; addeneralSettings inserts a key
				// only when it is absent, so existing values are kept.
				OrganizationUtil.doThisForAllOrg(org -> {
					addAutofillRelatedGeneralSettings();		
					return null;
				});
			case "13220":
			case "13221":
				// The access-control step runs on every server that reaches here, while the filter
				// rewrite is limited to servers that are neither read-only nor secondary.
				OrganizationUtil.doThisForAllOrg(org -> {
					handleAccessControlLicenseExpiry();
					// Note that PMPSPUtil.isROServer is read here as a field, while installPatch
					// calls the isROServer method.
					if (!PMPSPUtil.isROServer && !PMPSPUtil.isSecondaryServer()) {
						removeUserPageFilter();
						addUserAcFilter();
					}
					return null;
				});
			case "13230":
			case "13231":
				// Reset the collection list before looping over the organizations
				pendingInvalidQueryReports = null;
				OrganizationUtil.doThisForAllOrg(org -> {
					// Default reports are deleted and re-added before validation, so the check
					// sees the freshly created defaults rather than the old ones.
					deleteDefaultQueryReportsFor13232();
					addDefaultQueryReportsFor13232();
					// Collect invalid reports found in this org and add to the cumulative collection list pendingInvalidQueryReports across all orgs
					JSONArray orgResults = validateCustomQueryReportSQL();
					// The shared array is created lazily on the first invalid entry, which keeps
					// it null when every organization passes and lets postInstall's null check
					// skip the warning.
					if (orgResults.length() > 0) {
						if (pendingInvalidQueryReports == null) 
							pendingInvalidQueryReports = new JSONArray();
						// Entries are copied one at a time because the cumulative array must hold
						// the entries of every organization, not just the last one.
						for (int i = 0; i < orgResults.length(); i++) {
							pendingInvalidQueryReports.put(orgResults.getJSONObject(i));
						}
					}
					return null;
				});
			case "13232":
			case "13233":
				// Runs once, outside the per-organization loop, because it edits a single file; it
				// is reached from every build from 13200 through 13233.
				updateGatewayConfFile13233();
			// Builds 13234 and 13235 need no version-specific data changes and fall to the break.
			case "13234":
			case "13235":
			default:
				break;
		}
	}

	/**
	 * Copies gateway.conf into the backup directory, then rewrites it with every line that starts
	 * with "license" commented out. For example "license.key=x" becomes "#license.key=x"; a second
	 * run leaves it unchanged, since "#license..." no longer starts with "license". A line with
	 * leading spaces before "license" is not matched.
	 */
	private static void updateGatewayConfFile13233() throws IOException{
		LOGGER.log(Level.SEVERE, "Updating gateway.conf file to comment license property for 13233 upgrade pack.");
		File backUpGatewayConfFile = Paths.get(backUpDir.toString(),"", "gateway.conf").toFile();
		File gatewayConfFile = Paths.get(serverHomeDir, "conf","gateway.conf").toFile();
		LOGGER.info("Creating backup of gateway.conf before updating data in gateway.conf files");
		org.apache.commons.io.FileUtils.copyFile(gatewayConfFile, backUpGatewayConfFile);

		BufferedReader reader = new BufferedReader(new FileReader(gatewayConfFile));
		StringBuilder readGatewayConf = new StringBuilder();
		
		String line;
		while ((line = reader.readLine()) != null) {
			if (line.startsWith("license")){
				line = "#"+line;
			}
			// Each line is rewritten with a plain newline, so the rewritten file always ends with
			// one and uses newline endings even where the original did not.
			readGatewayConf.append(line);
			readGatewayConf.append("\n");
		}
		reader.close();
		String gatewayConfContent = readGatewayConf.toString();
		BufferedWriter writer = new BufferedWriter(new FileWriter(gatewayConfFile));
		writer.write(gatewayConfContent);
		writer.close();
		LOGGER.log(Level.SEVERE, "gateway.conf file updated successfully for 13233 upgrade pack.");
	}

	/**
	 * Removes the existing rows for the fifteen default reports that
	 * addDefaultQueryReportsFor13232 creates again right after, so the set of names here must
	 * match the set added there.
	 */
	private static void deleteDefaultQueryReportsFor13232() throws DataAccessException {
		// deleting existing default query reports
		LOGGER.log(Level.INFO, "deleteDefaultQueryReportsFor13232 starts");
		// Names are looked up with isI18N true, the same way the add step builds them, so the
		// localized text matched here equals the text stored for those reports.
		ArrayList<String> reportNames = new ArrayList<>(Arrays.asList(
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtils.listOfAdmins", null),
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtils.listOfPwdAdmins", null),
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtils.listOfUsers", null),
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtils.listOfAuditors", null),
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtil.Deactived_users_by_admin", null),
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtils.UserGroupMembers", null),
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtils.UsersMobAccessDisabled", null),
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtils.UsersMobAccessEnabled", null),
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtils.inactiveUsersFor5days", null),
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtils.UsersAddOnAccessDisabled", null),
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtils.UsersAddOnAccessEnabled", null),
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtils.userGrpsWithSameUsers", null),
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtils.Auto.Approved.password.request.last.30.days", null),
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtils.Canceled.password.requests.last.30.days", null),
				CustomReportUtils.getI18nMsg (true, "java.CustomReportUtils.Forced.Checkin.password.requests.last.30.days", null))
		);
		DeleteQuery deleteQuery = new DeleteQueryImpl("Ptrx_CRViewCreated");
		Criteria criteria = new Criteria(Column.getColumn("Ptrx_CRViewCreated","CRREPORTNAME"), reportNames.toArray(), 8);
		deleteQuery.setCriteria(criteria);
		PersistenceHandler.persistence.delete(deleteQuery);
		LOGGER.log(Level.INFO, "deleteDefaultQueryReportsFor13232 ends");
	}

    /**
     * Recreates the default reports removed by deleteDefaultQueryReportsFor13232: six common user
     * and group reports, six database-specific ones, then three request-audit reports, fifteen in
     * all on PGSQL or MSSQL. Each report is built as CustomReportDetails from its SQL, submodule,
     * localized name, localized description and column headers, then passed to
     * queryReportCreateMickeyView.
     */
    private static void addDefaultQueryReportsFor13232() {
        LOGGER.log(Level.INFO, "addDefaultQueryReportsFor13232 starts");
        boolean isI18N = true;
        // The column header array must list the same columns, in the same order, as the aliases
        // the report's SQL returns.
        CustomReportDetails crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.listOfAdmins),
                "Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.listOfAdmins", null),
                CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.listOfAdminsDesc", null),
                new String[] { "User Name", "Full Name", "Role", "MailId", "Landline No" });
        CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
        crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.listOfPwdAdmins),
                "Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.listOfPwdAdmins", null),
                CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.listOfPwdAdminsDesc", null),
                new String[] { "User Name", "Full Name", "Role", "MailId", "Landline No" });
        CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
        crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.listOfUsers),
                "Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.listOfUsers", null),
                CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.listOfUsersDesc", null),
                new String[] { "User Name", "Full Name", "Role", "MailId", "Landline No" });
        CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
        crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.listOfAuditors),
                "Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.listOfAuditors", null),
                CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.listOfAuditorsDesc", null),
                new String[] { "User Name", "Full Name", "Role", "MailId", "Landline No" });
        CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
        crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.loUsersDeactivatedByAdmin),
                "Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtil.Deactived_users_by_admin", null),
                CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtil.Deactived_users_by_adminDesc", null),
                new String[] { "User Name", "Role", "MailId", "Landline No", "Locked By" });
        CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
        crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.userGroupMembers),
                "User Groups", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UserGroupMembers", null),
                CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UserGroupMembersDesc", null),
                new String[] { "Username", "Full Name", "EMail", "Group Name" });
        CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
        // These six reports use a separate SQL constant per database; when neither PGSQL nor MSSQL
        // is set, they are not added back, so only nine reports are created.
        if (PersistenceHandler.isPGSQL) {
            crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.usersMobAccessDisabled),
					"Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersMobAccessDisabled", null),
					CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersMobAccessDisabledDesc", null),
					new String[] { "User Name", "Full Name", "MobileAccess", "Role", "MailId", "Landline No" });
			CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
			crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.usersMobAccessEnabled),
					"Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersMobAccessEnabled", null),
					CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersMobAccessEnabledDesc", null),
					new String[] { "User Name", "Full Name", "MobileAccess", "Role", "MailId", "Landline No" });
			CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
			crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.inactiveUsersFor5days),
					"Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.inactiveUsersFor5days", null),
					CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.inactiveUsersFor5daysDesc", null),
					new String[] { "Name", "Role", "Full Name" });
			CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
			crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.usersAddOnAccessDisabled),
					"Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersAddOnAccessDisabled", null),
					CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersAddOnAccessDisabledDesc", null),
					new String[] { "User Name", "Full Name", "Browser Extension Access", "Role", "MailId", "Landline No" });
			CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
			crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.usersAddOnAccessEnabled),
					"Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersAddOnAccessEnabled", null),
					CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersAddOnAccessEnabledDesc", null),
					new String[] { "User Name", "Full Name", "Browser Extension Access", "Role", "MailId", "Landline No" });
			CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
			// This report's SQL constant is passed as is, not through
			// reportFullNamePlaceHolderConcat like the others.
			crd = CustomReportUtils.qrCreateCustomReportDetails(QueryReportConstants.userGrpsWithSameUsersPgsql,
					"User Groups", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.userGrpsWithSameUsers", null),
					CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.userGrpsWithSameUsersDesc", null),
					new String[] { "Group Name", "User Name" });
			CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
		} else if (PersistenceHandler.isMSSQL) {
			crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.usersMobAccessDisabledMssql),
					"Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersMobAccessDisabled", null),
					CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersMobAccessDisabledDesc", null),
					new String[] { "User Name", "Full Name", "MobileAccess", "Role", "MailId", "Landline No" });
			CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
			crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.usersMobAccessEnabledMssql),
					"Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersMobAccessEnabled", null),
					CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersMobAccessEnabledDesc", null),
					new String[] { "User Name", "Full Name", "MobileAccess", "Role", "MailId", "Landline No" });
			CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
			crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.inactiveUsersFor5daysMssql),
					"Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.inactiveUsersFor5days", null),
					CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.inactiveUsersFor5daysDesc", null),
					new String[] { "Name", "Role", "Full Name" });
			CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
			crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.usersAddOnAccessDisabledMssql),
					"Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersAddOnAccessDisabled", null),
					CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersAddOnAccessDisabledDesc", null),
					new String[] { "User Name", "Full Name", "Browser Extension Access", "Role", "MailId", "Landline No" });
			CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
			crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.usersAddOnAccessEnabledMssql),
					"Users", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersAddOnAccessEnabled", null),
					CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.UsersAddOnAccessEnabledDesc", null),
					new String[] { "User Name", "Full Name", "Browser Extension Access", "Role", "MailId", "Landline No" });
			CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
			crd = CustomReportUtils.qrCreateCustomReportDetails(QueryReportConstants.userGrpsWithSameUsersMssql,
					"User Groups", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.userGrpsWithSameUsers", null),
					CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.userGrpsWithSameUsersDesc", null),
					new String[] { "Group Name", "User Name" });
			CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
		}
        // Unlike the branch above, these three reports use one SQL text for every database, with
        // %...% tokens where the comparison operator, the full-name expression and the 30-day date
        // bound appear.
        crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(
				"select ptrx_resource.resourcename as \"Resource Name\", ptrx_account.loginname as \"Account Name\",AAALOGIN.NAME AS \"Username\", %FULLNAMECONCAT% AS \"Full Name\", ptrx_requestreleaseaudit.reason as \"Reason\",ptrx_requestreleaseaudit.starttime  as \"Start Time\",ptrx_requestreleaseaudit.endtime as \"End Time\",ptrx_requestreleaseaudit.admin_reason as \"Auto-Approval Reason\", ptrx_requestreleaseaudit.createdtime as \"Request Created Time\" from ptrx_account inner join ptrx_requestreleaseaudit on ptrx_requestreleaseaudit.passwdid=ptrx_account.passwdid inner join  ptrx_resource on ptrx_account.resourceid = ptrx_resource.resourceid inner join AAALOGIN on AAALOGIN.user_id =ptrx_requestreleaseaudit.user_id  INNER JOIN  AAAACCOUNT ON AAAACCOUNT.LOGIN_ID=AAALOGIN.LOGIN_ID INNER JOIN AAAUSER ON AAALOGIN.USER_ID=AAAUSER.USER_ID INNER JOIN AAAUSERCONTACTINFO ON AAAUSERCONTACTINFO.USER_ID=AAALOGIN.USER_ID INNER JOIN AAACONTACTINFO ON AAAUSERCONTACTINFO.CONTACTINFO_ID=AAACONTACTINFO.CONTACTINFO_ID "
				+ " WHERE ptrx_requestreleaseaudit.laststatus %GREATERTHANEQUAL% 2 and ptrx_requestreleaseaudit.admin_reason is not null and (ptrx_requestreleaseaudit.createdtime %GREATERTHANEQUAL% (%CURRENTDATE-30CONCAT%) ) ORDER BY ptrx_resource.resourcename;"),
				"Resources",
				CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.Auto.Approved.password.request.last.30.days", null),
				CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.Auto.Approved.password.request.last.30.days.desc", null),
				new String[] { "Resource Name", "Account Name", "Username", "Full Name", "Reason", "Start Time", "End Time", "Auto-Approval Reason", "Request Created Time" }
			);
        CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
        // Matches audit rows by status alone, and unlike the other two request-audit reports it
        // does not join the contact-info tables.
        crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(
				"select ptrx_resource.resourcename as \"Resource Name\", ptrx_account.loginname as \"Account Name\",AAALOGIN.NAME as \"Username\", %FULLNAMECONCAT% as \"Full Name\", ptrx_requestreleaseaudit.reason as \"Reason\",ptrx_requestreleaseaudit.starttime as \"Start Time\", ptrx_requestreleaseaudit.endtime as \"End Time\",ptrx_requestreleaseaudit.completedtime as \"Canceled Time\", ptrx_requestreleaseaudit.createdtime as \"Request Created Time\" from ptrx_account inner join ptrx_requestreleaseaudit on ptrx_requestreleaseaudit.passwdid=ptrx_account.passwdid inner join  ptrx_resource on ptrx_account.resourceid = ptrx_resource.resourceid inner join AAALOGIN on AAALOGIN.user_id =ptrx_requestreleaseaudit.user_id  INNER JOIN  AAAACCOUNT ON AAAACCOUNT.LOGIN_ID=AAALOGIN.LOGIN_ID INNER JOIN AAAUSER ON AAALOGIN.USER_ID=AAAUSER.USER_ID "
				+ " WHERE ptrx_requestreleaseaudit.status=7 and (ptrx_requestreleaseaudit.createdtime %GREATERTHANEQUAL% (%CURRENTDATE-30CONCAT%) ) ORDER BY ptrx_resource.resourcename;"),
				"Resources",
				CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.Canceled.password.requests.last.30.days", null),
				CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.Canceled.password.requests.last.30.days.desc", null),
				new String[] { "Resource Name", "Account Name", "Username", "Full Name", "Reason", "Start Time", "End Time", "Canceled Time", "Request Created Time" }
			);
        CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
        // The Force Checked-In By column comes from a correlated subquery on the admin check-in
        // user ID, since the main join already binds AAALOGIN to the requester.
        crd = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(
				"select ptrx_resource.resourcename as \"Resource Name\", ptrx_account.loginname as \"Account Name\",AAALOGIN.NAME AS \"Requester Username\", %FULLNAMECONCAT% AS \"Requester Full Name\", ptrx_requestreleaseaudit.reason as \"Request Reason\",ptrx_requestreleaseaudit.starttime as \"Start Time\", ptrx_requestreleaseaudit.endtime as \"End Time\",(select Aaalogin.\"name\" from Aaalogin where aaalogin.user_id =ptrx_requestreleaseaudit.admincheckin_userid)as \"Force Checked-In By\", ptrx_requestreleaseaudit.completedtime as \"Performed Time\" from ptrx_account inner join ptrx_requestreleaseaudit on ptrx_requestreleaseaudit.passwdid=ptrx_account.passwdid inner join  ptrx_resource on ptrx_account.resourceid = ptrx_resource.resourceid inner join AAALOGIN on AAALOGIN.user_id =ptrx_requestreleaseaudit.user_id  INNER JOIN  AAAACCOUNT ON AAAACCOUNT.LOGIN_ID=AAALOGIN.LOGIN_ID INNER JOIN AAAUSER ON AAALOGIN.USER_ID=AAAUSER.USER_ID INNER JOIN AAAUSERCONTACTINFO ON AAAUSERCONTACTINFO.USER_ID=AAALOGIN.USER_ID INNER JOIN AAACONTACTINFO ON AAAUSERCONTACTINFO.CONTACTINFO_ID=AAACONTACTINFO.CONTACTINFO_ID where ptrx_requestreleaseaudit.laststatus %GREATERTHANEQUAL% 2 and ptrx_requestreleaseaudit.isadmincheckin = %BOOLEAN_TRUE% and (ptrx_requestreleaseaudit.createdtime %GREATERTHANEQUAL% (%CURRENTDATE-30CONCAT%) ) ORDER BY ptrx_resource.resourcename;"),
				"Resources",
				CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.Forced.Checkin.password.requests.last.30.days", null),
				CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.Forced.Checkin.password.requests.last.30.days.desc", null),
				new String[] { "Resource Name", "Account Name", "Requester Username", "Requester Full Name", "Request Reason", "Start Time", "End Time", "Force Checked-In By", "Performed Time" }
			);
        CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);

        LOGGER.log(Level.INFO, "addDefaultQueryReportsFor13232 ends");
    }

	/**
	 * Checks the query reports whose SQL fails to parse (rows fetched via CustomReportUtils).
	 * Broken default reports are deleted and all default query reports are repopulated,
	 * unsaved rows are deleted, and saved user reports are returned.
	 * @return org-specific JSONArray of invalid entries (keys: REPORTNAME, CRVIEWID, VIEW_ID, ISCRSAVED)
	 */
	private static JSONArray validateCustomQueryReportSQL() {
		LOGGER.log(Level.INFO, "validateCustomQueryReportSQL : started");
		JSONArray array = new JSONArray();
		//Set the flag to repopulate the default query reports- after validation completed
		boolean needsDefaultRepopulation = false;
		// The default name set is built once, before the fetch, and is reused both to classify
		// each row and to scope the repopulation delete below.
		Set<String> defaultReportNames = buildDefaultQueryReportNamesSet();
        try {
			// Example trace: a saved row named like a default report is deleted and sets the
			// repopulation flag; a saved row with any other name is returned to the caller; an
			// unsaved row is deleted whatever its name.
			JSONArray invalidReports = CustomReportUtils.fetchInvalidQueryReportRows();
			for (int i = 0; i < invalidReports.length(); i++) {
				JSONObject object = invalidReports.getJSONObject(i);
				// JSONObject.getString and getBoolean throw when a key is missing or has the wrong
				// type; the outer catch then ends the loop and returns only the entries collected
				// so far.
				String reportName = object.getString("REPORTNAME");
				String crViewId = object.getString("CRVIEWID");
				String viewId = object.getString("VIEW_ID");
				boolean isSaved = object.getBoolean("ISCRSAVED");
				if (isSaved && defaultReportNames.contains(reportName)) {
					// Default prebuilt report with broken SQL — delete silently & flag for re-population
					PersistenceHandler.persistence.delete(
						new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME_NO"), viewId, 0));
					PersistenceHandler.persistence.delete(
						new Criteria(new Column("Ptrx_CRViewCreated", "CRVIEWID"), crViewId, 0));
					// Repopulation is deferred until after the loop, so several broken defaults
					// lead to a single rebuild.
					needsDefaultRepopulation = true;
					LOGGER.log(Level.INFO,
						"validateCustomQueryReportSQL : parse failed (default report, will repopulate) [{0}]", reportName);
				} else if (isSaved) {
					// Genuine user-created custom report — collect for report generation
					array.put(object);
					LOGGER.log(Level.INFO,
						"validateCustomQueryReportSQL : parse failed (user custom report) [{0}]", reportName);
				} else {
					// Unsaved/orphan row — delete silently without flagging
					PersistenceHandler.persistence.delete(
						new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME_NO"), viewId, 0));
					PersistenceHandler.persistence.delete(
						new Criteria(new Column("Ptrx_CRViewCreated", "CRVIEWID"), crViewId, 0));
					LOGGER.log(Level.SEVERE,
						"validateCustomQueryReportSQL : parse failed, auto-deleted [{0}]", reportName);
				}
			}
			// Repopulate ALL default query reports if any default report had broken SQL
			if (needsDefaultRepopulation) {
				LOGGER.log(Level.INFO,
					"validateCustomQueryReportSQL : repopulating all default query reports");
				DeleteQuery delDefaults = new DeleteQueryImpl("Ptrx_CRViewCreated");
				// Only rows whose name is in the default set and whose REPORTTYPE is 2 are
				// deleted; a report with a default name but another REPORTTYPE is left in place.
				delDefaults.setCriteria(
					new Criteria(new Column("Ptrx_CRViewCreated", "CRREPORTNAME"),
						defaultReportNames.toArray(), 8)
					.and(new Criteria(new Column("Ptrx_CRViewCreated", "REPORTTYPE"),
						Integer.valueOf(2), 0))
				);
				PersistenceHandler.persistence.delete(delDefaults);
				// Recreates the full default set after the delete, so defaults whose SQL was still
				// valid are also rebuilt from current definitions.
				CustomReportUtils.createDefaultQueryReports(true);
				LOGGER.log(Level.INFO,
					"validateCustomQueryReportSQL : default query reports repopulated");
			}
			if (array.length() > 0) {
				LOGGER.log(Level.SEVERE,
					"validateCustomQueryReportSQL : {0} user custom report(s) failed SQL validation", array.length());
			} else {
				LOGGER.log(Level.INFO,
					"validateCustomQueryReportSQL : all reports passed SQL validation");
			}
        } catch (Exception e) {
            // Any failure is logged and not rethrown; the caller still receives, and merges,
            // whatever entries were collected before it.
            LOGGER.log(Level.SEVERE, "validateCustomQueryReportSQL : failed - {0}", e);
        }
		return array;
    }

    // Builds a Set of all default query report display names as they appear in ptrx_crviewcreated.
    // Any row with these names must always have valid SQL; broken ones get deleted + re-populated.
    private static Set<String> buildDefaultQueryReportNamesSet() {
        Set<String> names = new HashSet<>();
        // Each entry is the localized display name, looked up the same way the reports were
        // created, so it can be compared with the stored report name.
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.Reswithoutaccs", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.pwdsNotChngedAftAutoLogon", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.userOwnedpwdsNtChnged", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.listOfAdmins", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.listOfPwdAdmins", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.listOfUsers", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.listOfAuditors", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.ReportUtil.New_users_added_in_the", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.ReportUtil.Users_deleted_in_the_last", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.ReportUtil.Users_reset_their_password_in", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.ReportUtil.Invalid_login_attempts_in_the", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtil.UserGrp_With_export_personal_passwords", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtil.UserGrp_With_manage_crigrp", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtil.UserGrp_modified", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtil.list_of_inactive_users", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtil.Deactived_users_in_past_days", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtil.Deactived_users_by_admin", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.loResRemoteSyncNotConfig", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.loIisAppPoolAccounts", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.loIISWebsite", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.loScheduledTasks", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.PciReportUtil.List_of_passwords_whose_password", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.QueryReport.List_of_accounts_mapped_adssp", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.QueryReport.List_of_accounts_totp_configured_title", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtil.ResGrp_ReadOnlyshare", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtil.ResGrp_ReadWriteshare", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtil.ResGrp_Completeshare", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtil.list_of_static_resgrp", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtil.list_of_dynamic_resgrp", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.ResourceGroupMembers", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.UserGroupMembers", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.Auto.Approved.password.request.last.30.days", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.Canceled.password.requests.last.30.days", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.Forced.Checkin.password.requests.last.30.days", null));
        // Thirty-four resource type labels, each producing a separate per-type report name through
        // the same key with the label as parameter; a type missing from this list is treated as a
        // user report.
        String[] resTypes = { "Windows", "WindowsDomain", "Linux", "Mac", "Solaris", "HP Unix", "IBM AIX", "File Store", "Key Store",
			"License Store", "MSSQL Server", "Cisco Ios", "Cisco PIX", "Cisco Cat OS", "HP ProCurve", "MySQL Server", "Sybase ASE",
			"Oracle DB Server", "Web Site Accounts", "Juniper NetScreen ScreenOS", "LDAP Server", "HP iLO", "VMware ESXi", "IBM AS400",
			"Oracle XSCF", "Oracle ALOM", "Oracle ILOM", "AWS IAM", "Google Workspace", "Microsoft Entra ID", "Azure App", "Rackspace", "PostgreSQL", "Salesforce" };
        for (String t : resTypes) {
            names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.loResBasedOnResType", t));
        }
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.loServiceAccounts", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.twoFactorStatus", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.UsersMobAccessDisabled", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.UsersMobAccessEnabled", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.pwdsNotChngedInResGrp", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.pwdsNotchngedForSpecificTime", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.pwdsNtChngdAftCreatin", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.userGrpsWithSameUsers", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.PciReportUtil.List_of_passwords_that_do", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.PciReportUtil.List_of_passwords_that_contain", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.PciReportUtil.List_of_passwords_that_are_0", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.inactiveUsersFor5days", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.userInMoreThanOneUserGrp", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.UsersAddOnAccessDisabled", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.UsersAddOnAccessEnabled", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.ResourceWithTypes", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.ResourceWithAccounts", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.ungroupedPasswords", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.allInstalledAgents", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.allListenerDetail", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.allAdminUsers", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.personalPassEncType", null));
        names.add(CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.SSPEResourcesconfigured", null));
        // Removes both a null entry and the literal text null, so a lookup that yields either can
        // never match a stored report name.
        names.remove(null);
        names.remove("null");
        return names;
    }

    /**
     * Writes the collected entries as a JSON object with generatedAt, totalFailed and
     * invalidReports into the logs folder, and returns the file's absolute path, or null when any
     * step throws.
     */
    private static String writeInvalidQueryReportsToFile(JSONArray array) {
		try {
            // The file name uses only hyphens and an underscore in its timestamp, while
            // generatedAt inside the file uses yyyy-MM-dd HH:mm:ss; the two come from separate
            // Date objects and can differ by a moment.
            String timestamp = new SimpleDateFormat("dd-MM-yyyy_HH-mm-ss").format(new Date());
            String fileName = "invalid_query_reports_" + timestamp + ".json";
            // Built from server.home directly, not from serverHomeDir, so when server.dir is set
            // the log folder and the conf folder can sit under different roots.
            File outFile = new File(System.getProperty("server.home") + File.separator + "logs");
            // mkdirs creates any missing parent folders too; its result is not checked, and a
            // failure shows up as an exception from the FileWriter below.
            if (!outFile.exists()) outFile.mkdirs();
            outFile = new File(outFile, fileName);
            JSONObject report = new JSONObject();
            report.put("generatedAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            report.put("totalFailed", array.length());
            report.put("invalidReports", array);
            try (FileWriter fw = new FileWriter(outFile)) {
                // toString(4) pretty-prints the JSON with an indent of four spaces;
                // try-with-resources closes the writer even when the write throws.
                fw.write(report.toString(4));
            }
            LOGGER.log(Level.SEVERE, "validateCustomQueryReportSQL : invalid reports written to [{0}]", outFile.getAbsolutePath());
			return outFile.getAbsolutePath();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "validateCustomQueryReportSQL : failed to write invalid reports file - {0}", e.getMessage());
			return null;
        }
    }
	
	/**
	 * Loads every Ptrx_ResourceSystem row holding the old operating-system label, sets each to its
	 * new label in the DataObject, then persists all changes in one update call.
	 */
	public static void updateGAPPSResourceType() throws Exception{
        LOGGER.log(Level.INFO,"Starting updateGAPPSResourceType");
        Criteria criteria = new Criteria(new Column("Ptrx_ResourceSystem", "OPERATINGSYSTEM"), "Google Apps", 0);
        DataObject dObj = PersistenceHandler.getObjects("Ptrx_ResourceSystem",criteria);

        // When no row matches, the table is absent from the DataObject and the update below has
        // nothing to change.
        if (dObj.containsTable("Ptrx_ResourceSystem")) {
            Iterator iterator = dObj.getRows("Ptrx_ResourceSystem");
            while (iterator.hasNext()) {
                Row resSystemRow = (Row) iterator.next();
                resSystemRow.set("OPERATINGSYSTEM", "Google Workspace");
                dObj.updateRow(resSystemRow);
            }
        }
        PersistenceHandler.persistence.update(dObj);
    }

	private static void deleteGoogleWorkSpaceReport()throws  DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Ptrx_CRViewCreated");
        // getSubModIDBySubName returns null when no submodule is named "Resources", so the
        // criteria then compares SUBMODULE_ID with null.
        Criteria criteria = new Criteria(Column.getColumn("Ptrx_CRViewCreated", "SUBMODULE_ID"), getSubModIDBySubName("Resources"), 0);
        // The report name is built from the same key as the per-type default reports, with the old
        // label as the type, so it matches the report created for that label.
        criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_CRViewCreated", "CRREPORTNAME"), CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.loResBasedOnResType", "Google Apps"), 0));
        deleteQuery.setCriteria(criteria);
		LOGGER.log(Level.INFO,"In PMPUpgradePackPostProcessor.deleteGoogleWorkSpaceReport()--{0}",CustomReportUtils.getI18nMsg(true, "java.CustomReportUtils.loResBasedOnResType", "Google Apps"));
        PersistenceHandler.persistence.delete(deleteQuery);
    }

    private static void addedGoogleWorkSpaceDefaultQueryReports() {
		LOGGER.log(Level.INFO, "addedGoogleWorkSpaceDefaultQueryReports starts");
        CustomReportDetails crd =null;
		boolean isI18N = true;
        // The type value and ORDER BY clause are appended straight onto the constant, so it must
        // end where a quoted type value can follow.
        crd = CustomReportUtils.qrCreateCustomReportDetails(QueryReportConstants.loResBasedOnResType + "'Google Workspace' ORDER BY Ptrx_Resource.RESOURCENAME",
                "Resources", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.loResBasedOnResType", "Google Workspace"),
                CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.loResBasedOnResTypeDesc", "Google Workspace"),
                new String[] {"Resource Name", "Type", "Location", "Description"});
        CustomReportUtils.queryReportCreateMickeyView(crd, true, true, isI18N, true);
		LOGGER.log(Level.INFO, "addedGoogleWorkSpaceDefaultQueryReports Ends");
    }

    /**
     * Returns the SUBMODULE_ID of the row named subModName; if several rows share the name the
     * last one read wins, and if none does it returns null.
     */
    public static Long getSubModIDBySubName(String subModName) throws DataAccessException {
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_CRSubModule"));
        queryImpl.addSelectColumn(new Column("Ptrx_CRSubModule", "SUBMODULE_ID"));
        queryImpl.addSelectColumn(new Column("Ptrx_CRSubModule", "SUBMODULE_NAME"));
        Criteria criteria = null;
        criteria = new Criteria(new Column("Ptrx_CRSubModule", "SUBMODULE_NAME"), subModName, 0);
        queryImpl.setCriteria(criteria);

        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        Iterator iterator = obj.getRows("Ptrx_CRSubModule");
        Long subModuleId = null;
        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            subModuleId = (Long)row.get("SUBMODULE_ID");
        }
        return subModuleId;
    }
	
	private static void addAutofillRelatedGeneralSettings() throws DataAccessException{
        // Two autofill settings are added with their defaults: the root-domain check off and
        // single-account autofill on.
        addeneralSettings("MOBILEAUTOFILL_ROOTDOMAIN_CHECK",I18NUtil.getMsg("jsp.admin.GeneralSetting.rootDomainCheck"),"false");
		addeneralSettings("MOBILEAUTOFILL_SINGLE_ACCOUNT",I18NUtil.getMsg("jsp.admin.GeneralSetting.singleAccountAutofill"),"true");
    }

    /**
     * Inserts a Ptrx_Configuration row for confKey only when none exists; an existing row keeps
     * its value, so running again does not overwrite what an administrator set.
     */
    private static void addeneralSettings(String confKey, String MESSAGE, String confValue) throws DataAccessException {
        LOGGER.log(Level.INFO, "UpgradePackPostProcessorOneTimeHelper.addAutofillRelatedGeneralSettings() : start");
        try {
            Criteria criteria = new Criteria(Column.getColumn("Ptrx_Configuration", "CONFKEY"), confKey, 0);
            DataObject dataObject = PersistenceHandler.persistence.get("Ptrx_Configuration", criteria);
            if (!dataObject.containsTable("Ptrx_Configuration")) {
                final Row configRow = new Row("Ptrx_Configuration");
                configRow.set("CONFKEY", confKey);
                configRow.set("CONFVALUE", confValue);
                configRow.set("CONFMESSAGE", MESSAGE);
                dataObject.addRow(configRow);
                PersistenceHandler.persistence.update(dataObject);
            }
        } catch (Exception exception) {
            LOGGER.log(Level.INFO, exception.getMessage());
            LOGGER.log(Level.INFO, exception.getMessage(), exception);
            throw exception;
        }
        LOGGER.log(Level.INFO, "UpgradePackPostProcessorOneTimeHelper.addAutofillRelatedGeneralSettings() : End");
    }
	
	/**
	 * For editions that support AccessControl, rewrites the inactive status code of entries with
	 * STATUS false from DISABLED_BY_SYSTEM to DISABLED_BY_USER.
	 */
	public static void handleAccessControlLicenseExpiry() throws DataAccessException {
		LOGGER.log(Level.INFO, "Entering handleAccessControlLicenseExpiry method starts");
		if ((Roles.FeatureRole.get("AccessControl").isEditionSupported())) {
			// Entries disabled by the system get their inactive status code changed to DISABLED_BY_USER
			Criteria criteria = new Criteria(Column.getColumn("Ptrx_AccessControl", "STATUS"), Boolean.FALSE, 0);
			criteria = criteria.and(
					new Criteria(Column.getColumn("Ptrx_AccessControl", "INACTIVE_STATUS_CODE"),
							AccessControlUtils.AccessControlInActiveStatusCode.DISABLED_BY_SYSTEM.inactiveStatusCode, 0));
			// The select only collects IDs for the log; the update below uses the same criteria
			// and runs even when nothing matched.
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_AccessControl"));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_AccessControl", "ACCESSCONTROL_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_AccessControl", "INACTIVE_STATUS_CODE"));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_AccessControl", "STATUS"));
			selectQuery.setCriteria(criteria);
			DataObject dataObject = PersistenceHandler.persistence.get(selectQuery);
			if (dataObject.containsTable("Ptrx_AccessControl")) {
				LOGGER.log(Level.INFO, "handleAccessControlLicenseExpiry: Found Access Control entries which are enabled but marked as disabled by system. Updating their status to DISABLED_BY_USER.");
				ArrayList<Long> arrayList = new ArrayList<Long>();
				Iterator<Row> rows = dataObject.getRows("Ptrx_AccessControl");
				while (rows.hasNext()) {
					Row row = rows.next();
					Long accessControlId = (Long) row.get("ACCESSCONTROL_ID");
					arrayList.add(accessControlId);
				}
				LOGGER.log(Level.INFO, "handleAccessControlLicenseExpiry: Access Control IDs to be updated: {0}", new Object[] { arrayList });
			}
			// One bulk update with the same criteria as the select, so exactly the logged rows
			// change, plus any that matched between the two calls.
			UpdateQuery updateQuery = new UpdateQueryImpl("Ptrx_AccessControl");
			updateQuery.setUpdateColumn("INACTIVE_STATUS_CODE", AccessControlUtils.AccessControlInActiveStatusCode.DISABLED_BY_USER.inactiveStatusCode);
			updateQuery.setCriteria(criteria);
			PersistenceHandler.persistence.update(updateQuery);
		}
		LOGGER.log(Level.INFO, "Entering handleAccessControlLicenseExpiry method ends");
	}

	/**
	 * Deletes the three filters from the list named ACUserList with raw SQL, before
	 * addUserAcFilter adds them back.
	 */
	private void removeUserPageFilter() throws Exception {
		LOGGER.log(Level.INFO, "Going to remove Api Users,Web Users and SuperAdmins");
		QueryUtil queryObj = new QueryUtil();
		// The subquery is compared with =, so it must return at most one listid; more than one
		// ACUserList row would make the statement fail.
		String deleteQuery = "DELETE from ACFILTER WHERE FILTERNAME in ('Api Users','Web Users','SuperAdmins') and listid = (select listid from ACFILTERLIST where listname in ('ACUserList'))";
		try {
			queryObj.execute(deleteQuery);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			throw ex;
		} finally {
			// safeClose runs on success and failure alike, after a failure has been logged and
			// rethrown.
			queryObj.safeClose();
		}
	}

	/**
	 * Parallel arrays describe each filter at the same index: name, display key, filter index and
	 * criteria ID. For example index 2 gives SuperAdmins with key ".index.Super_Administrator",
	 * filter index 4 and a null criteria ID.
	 */
	private void addUserAcFilter() throws Exception {
		LOGGER.log(Level.INFO, "Going to check Api Users, Web Users and SuperAdmin Filters are exist or not");
		String groupName = "Grp0";
		String[] group = { "pmp.vcd.Web_Users", "pmp.vcd.Api_Users", ".index.Super_Administrator" };
		long[] index = { 1, 2, 4 };
		Long[] criteriaid = { new Long(1), new Long(2), null };
		SelectQuery select = new SelectQueryImpl(Table.getTable("ACFilter"));
		SelectQuery creteriaselect = new SelectQueryImpl(Table.getTable("ACCriteria"));
		select.addSelectColumn(new Column("ACFilter", "*"));
		creteriaselect.addSelectColumn(new Column("ACCriteria", "*"));
		// Only the first two criteria IDs are checked and created; the third is null, and
		// SuperAdmins is inserted with a null CRITERIAID.
		for (int i = 0; i < 2; i++) {
			LOGGER.log(Level.INFO, "Going to Check", criteriaid[i]);
			Criteria criteria = new Criteria(new Column("ACCriteria", "CRITERIAID"), criteriaid[i], 0);
			creteriaselect.setCriteria(criteria);
			DataObject dataObject = PersistenceHandler.persistence.get(creteriaselect);
			if (dataObject.isEmpty()) {
				LOGGER.log(Level.INFO, "Going to Add", criteriaid[i]);
				// A missing criteria row is inserted with LOGICALREPRESENTATION 1, before the
				// filters that refer to it are added in the loop below.
				InsertQueryImpl insertQuery = new InsertQueryImpl("ACCriteria", 1,
						new String[] { "CRITERIAID", "LOGICALREPRESENTATION" });
				insertQuery.addValues(new Object[] { criteriaid[i], new Long(1) });
				PersistenceHandler.persistence.add(insertQuery);
			}
		}
		String[] filters = { "Web Users", "Api Users", "SuperAdmins" };
		// The list ID is fixed at 1 here, while removeUserPageFilter found its list by the name
		// ACUserList; both must refer to the same list for the remove and re-add to pair up.
		long listId = 1;
		for (int i = 0; i < filters.length; i++) {
			Criteria criteria = new Criteria(new Column("ACFilter", "FILTERNAME"), filters[i], 0);
			criteria = criteria.and(new Column("ACFilter", "LISTID"), new Long(listId), 0);
			select.setCriteria(criteria);
			DataObject dataObject = PersistenceHandler.persistence.get(select);
			// A filter is inserted only when no row with the same name and list ID exists, so
			// running the step again adds nothing.
			if (dataObject.isEmpty()) {
				LOGGER.log(Level.INFO, "Going to add", filters[i]);
				InsertQueryImpl insertQuery = new InsertQueryImpl("ACFilter", 1, new String[]{ "LISTID", "GROUPNAME",
								"FILTERNAME", "DISPLAYNAME", "FILTERINDEX", "CRITERIAID" });
				insertQuery.addValues(new Object[] { listId, groupName, filters[i], group[i], index[i], criteriaid[i] });
				PersistenceHandler.persistence.add(insertQuery);
			}
		}
	}

}

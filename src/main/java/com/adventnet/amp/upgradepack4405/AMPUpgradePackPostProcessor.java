/*
 * Runs an upgrade pack's post-install work on top of DefaultPostProcessor. installPatch first
 * works out which data dictionaries and tables changed. On a primary with MSSQL HA it wraps the
 * inherited install in replication steps: articles are removed and the snapshot agent stopped
 * before, then articles are re-added and the agent restarted after. A secondary on MySQL or MSSQL
 * skips the database work entirely. It then calls doAMPUpgradeJobs, where only the head server
 * (and failover master) runs database jobs and the role tree refresh, while every server runs the
 * file changes. Static fields carry state between these steps, so installPatch must set them
 * before later code reads them.
 */
package com.adventnet.amp.upgradepack4405;

import com.adventnet.passtrix.util.PMPSPUtil;
import com.adventnet.db.adapter.postgres.PostgresUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.QueryReportConstants;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.reports.CustomReportDetails;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.role.util.RoleTreeUpdateUtil;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.DefaultPostProcessor;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.UpdateManagerUtil;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.calvodex.amp.ConnectionUtils;
import com.zoho.tools.update.installer.UpgradeHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.apache.commons.io.FileUtils;

public class AMPUpgradePackPostProcessor extends DefaultPostProcessor {
	/**
	 * Set to true in installPatch when os.name contains "windows"; the ternary there never sets it
	 * back to false, so once true it stays true for the life of the JVM.
	 */
	public static boolean isWindows = false;
	private static Logger logger = Logger.getLogger(AMPUpgradePackPostProcessor.class.getName());
	/**
	 * Resolved once at class load: server.dir when PMPSPUtil.isValid accepts it, else server.home.
	 * Several methods recompute a local copy with the same rule instead of reading this field.
	 */
	private static String serverHomeDir = PMPSPUtil.isValid(System.getProperty("server.dir")) ? System.getProperty("server.dir") : System.getProperty("server.home");
	/**
	 * Written by installPatch from PMPSPUtil before either replication block reads it, so its
	 * value only means something once installPatch has started.
	 */
	private static boolean isMSSQLHAConfigured = false;

	/**
	 * Filled by installPatch from getChangedDDs and passed to
	 * PMPSPUtil.getAddedModifiedDroppedTables. The result goes into completeDiffTablesList so the
	 * same diff drives the steps both before and after super.installPatch.
	 */
	private static List<URL>[] changedDDs = null;
	/**
	 * Table lists from PMPSPUtil, read twice in installPatch: to delete replication articles
	 * before the install and to add articles back after it.
	 */
	private static List<ArrayList>[] completeDiffTablesList = null;

	/**
	 * Always true here, so the two MSSQL HA blocks in installPatch depend only on the server role
	 * and the HA setting.
	 */
	private static boolean isPPMinSecondaryServerAllowed = true;


	public int preInstall(Properties properties) throws Exception {
		logger.log(Level.INFO, "Entering into :: AMPUpgradePackPostProcessor :: preInstall");
		// The custom crypto jars go on the classpath before delegating, so they are already
		// present for super.preInstall and the rest of the install.
		PMPSPUtil.setCustomCryptoJarsInClasspath();
		return super.preInstall(properties);
	}

	public void installPatch(Properties properties) throws Exception {
		logger.log(Level.INFO, "Entering into :: AMPUpgradePackPostProcessor :: installPatch");
		// Start time, used at the end to log the whole install duration in whole seconds.
		long system_time = System.currentTimeMillis();

		// os.name is lowercased first, so "Windows 10" and "windows" both set the flag.
		String osname = System.getProperty("os.name").toLowerCase();
		isWindows = (osname.indexOf("windows") != -1) ? true : isWindows; // For switching between different code blocks
		logger.info("Patch installation Running in " + osname  + " : isWindows : " + isWindows);

		String ppmHome = UpdateManagerUtil.getBackUpDir();
		logger.info("PPM Home Dir ::: " + ppmHome);
		logger.info("Server Home Dir ::: " + serverHomeDir);

		// These two values choose the branch below: a secondary using mysql or mssql skips
		// super.installPatch altogether.
		String dbName = PMPSPUtil.getDBName();
		boolean isSlaveServer = PMPSPUtil.isSecondaryServer();
		logger.info(" DB Name and isSlaveServer " + dbName + " : " + isSlaveServer);


		isMSSQLHAConfigured = PMPSPUtil.isMSSQLHAConfigured();
		logger.info(" isMSSQLHAConfigured " + isMSSQLHAConfigured);
		
		// AMP key Initialization, for SCHAR columns handling
		logger.info("Initializing AMP key, for SCHAR columns handling");
		// Any failure inside is logged and swallowed, so the install continues even if the key
		// could not be set up.
		initializePMPED();
		logger.info("Loading system properties");
		PMPSPUtil.loadSystemProperties();
		
		logger.info("Going to delete Default Backup Task Entry....");
		PMPSPUtil.deleteDefaultBackupTask();

		// Computed before super.installPatch and kept in static fields, so the post-install
		// replication block reuses the same table lists.
		changedDDs = getChangedDDs();
		completeDiffTablesList = PMPSPUtil.getAddedModifiedDroppedTables(changedDDs);

		PMPSPUtil.debugPrintsForReference(completeDiffTablesList);

		// This block and the one after super.installPatch share one condition, so a snapshot agent
		// stopped here is always started again below.
		if (isPPMinSecondaryServerAllowed && !isSlaveServer && isMSSQLHAConfigured) {
			PMPSPUtil.updatePublication();

			logger.info("MSSQL - Going to STOP Agent Snapshot job...");
			HAUtils.startSnapshotAgent(false);
			logger.info("MSSQL - Agent Snapshot job stopped...");

			logger.info("Going to delete Articles for Dropped Tables...");
			PMPSPUtil.deleteArticlesForModifiedDeletedTables(completeDiffTablesList)	;
		}

		// dbName must be non-null and exactly "mysql" or "mssql". A secondary on any other
		// database, such as "postgres", takes the else branch and runs the full
		// super.installPatch.
		if (isSlaveServer && dbName != null && ("mysql".equals(dbName) || "mssql".equals(dbName) )) {
			/*
			 * Secondary server: DB operations are skipped, only the
			 * handlers are loaded and the server status is updated to 7.
			 */
			UpdateManagerUtil.loadAllDVH();
			logger.info("AMP Secondary server : Dynamic Value Handlers loaded...");
			UpdateManagerUtil.loadPersonalities();
			logger.info("AMP Secondary server : " + isSlaveServer + " DB in use : " + dbName + ". Hence DB operations skipped in Secondary Server ppm installation.");
			// Status 7 is recorded directly, because the inherited install that would otherwise
			// advance the status is not run on this path.
			UpdateManagerUtil.updateStatus(7);
			logger.info("AMP Secondary server : Server Status updated successfully.");
		}
		else {
			logger.info(" super.installPatch called...");
			super.installPatch(properties);
		}

		// Runs only where the agent was stopped above. waitTillSnapShotJobComplete blocks until
		// the restarted snapshot ends, so doAMPUpgradeJobs starts only after that.
		if (isPPMinSecondaryServerAllowed && !isSlaveServer && isMSSQLHAConfigured) {
			// To add New/Modified Tables only to the publication(s) so that its publications(s) can be configured
			PMPSPUtil.addArticlesForAddedModifiedTables(completeDiffTablesList);
			logger.info("MSSQL - Agent Snapshot job is about to get STARTED...");
			HAUtils.startSnapshotAgent(true);
			logger.info("MSSQL - Agent Snapshot job started...");
			PMPSPUtil.waitTillSnapShotJobComplete();
		}
		// Runs on every server role, including a secondary that skipped database changes;
		// doAMPUpgradeJobs itself decides how much work that role does.
		doAMPUpgradeJobs(properties);

		logger.info(" Time Taken for install Patch is " + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - system_time) + " seconds. ");
	}

	public void updateDOXmls() throws Exception {
		// A secondary under the failover service that is not its master keeps its DO XML files.
		// Every other server, including a secondary with no failover service, goes through
		// super.updateDOXmls.
		if (PMPSPUtil.isSecondaryServer() && PMPSPUtil.isFailoverServiceConfigured() && !PMPSPUtil.isFOSMaster()) {
			logger.info ("Update DO XML files skipped in Secondary Server.");
			return;
		}
		super.updateDOXmls();
	}

	private void doAMPUpgradeJobs(Properties properties) throws Exception {
		boolean isFOSConfigured = PMPSPUtil.isFailoverServiceConfigured();
		boolean isFOSMaster = PMPSPUtil.isFOSMaster();

		logger.info("MSSQL - Failover Service Configured : " + isFOSConfigured + " FOS Master Server : " + isFOSMaster);

		// Database jobs need the head server and, when a failover service is configured, its
		// master. For example, a head server with the service configured but not master takes the
		// else branch and gets only the file changes.
		if (ServerUtil.performThisOnlyOnHeadServer() && (!isFOSConfigured || isFOSMaster)) {
			logger.log(Level.INFO, "In AMPUpgradePackPostProcessor.doAMPUpgradeJobs()");
			// The old build version is only logged here; the version-specific decision happens in
			// doAMPUpgradeFileChanges.
			String buildVersion = PMPSPUtil.getOldBuildVersionNo();
			logger.log(Level.INFO, "Build version number : ");
			logger.log(Level.INFO, buildVersion);
			PMPSPUtil.doDefaultPostProcessorTasks();

			// AMP file changes should be done after super.installPatch();
			doAMPUpgradeFileChanges();

			/*Updating the role tree. Adding the new features present in this build
			  as a lead for the tree.
			*/
			RoleTreeUpdateUtil.getInstance().updateRoleTree(null, null);
		}
		else {
			// Both branches call doAMPUpgradeFileChanges, so every server gets the file changes,
			// whatever its role.
			logger.info("Initializing file changes");
			doAMPUpgradeFileChanges();
		}
	}

	private void doAMPUpgradeFileChanges() throws Exception {
		// The certificate step runs only when PMPSPUtil reports PostgreSQL, and it comes before
		// the default file jobs and the version-specific edit.
		if(PMPSPUtil.isPGSQL) {
			 copyNewServerCertificate();
		}
		logger.log(Level.INFO, "In AMPUpgradePackPostProcessor.doFileChanges()");
		String buildVersion = PMPSPUtil.getOldBuildVersionNo();
		logger.log(Level.INFO, "Build version number : ");
		logger.log(Level.INFO, buildVersion);

		// The version check below uses the old build number, so gateway.conf is edited only when
		// upgrading from exactly "4403".
		PMPSPUtil.doDefaultPostProcessorFileJobs();
		
		//To comment out license properties in gateway.conf
		if(buildVersion.equals("4403")){
			updateGatewayConfFile4403();
		}
	}


	/**
	 * Both hooks have empty bodies, so calling either through this class does no work.
	 */
	protected void handleJtdsToJdbcConversion() throws Exception {
		
	}

	protected void handleRevertForJtdsToJdbcConversion() throws IOException {
		
	}
	
	private static void updateGatewayConfFile4403() throws IOException{
		logger.log(Level.SEVERE,"Updating gateway.conf file to comment license property for 4403 upgrade pack.");
		// The unmodified file is copied into the backup directory first, so a failure while
		// rewriting still leaves a copy of the prior content there.
		File backUpGatewayConfFile = Paths.get(backUpDir.toString(), "", "gateway.conf").toFile();
		File gatewayConfFile = Paths.get(serverHomeDir, "conf", "gateway.conf").toFile();

		logger.info("Creating backup of gateway.conf before updating data in gateway.conf files");
		FileUtils.copyFile(gatewayConfFile, backUpGatewayConfFile);

		BufferedReader reader = new BufferedReader(new FileReader(gatewayConfFile) );
		String line;
		StringBuilder readGatewayConf = new StringBuilder();
		// Lines keep their order. A line beginning with "license" gets a "#" prefix, e.g.
		// "license.file=x" becomes "#license.file=x". A line already starting with "#license", or
		// with leading spaces, is left as is. Every line is re-ended with "\n" regardless of its
		// former line ending.
		while ((line = reader.readLine()) != null)
		{
			if(line.startsWith("license")){
				line = "#"+ line;
			}
			readGatewayConf.append(line);
			readGatewayConf.append("\n");
		}
		reader.close();		
		String gatewayConfContent = readGatewayConf.toString();
		// FileWriter without append truncates the file, so the buffered text fully replaces its
		// content.
		BufferedWriter writer = new BufferedWriter( new FileWriter(gatewayConfFile));
		writer.write(gatewayConfContent);
		writer.close();
		logger.log(Level.SEVERE,"gateway.conf file updated successfully for 4403 upgrade pack.");
	}

	private void addQueryReports() throws Exception {

		logger.info("Start addQueryReports");
		// The submodule table update runs for every database, before the database-specific
		// branches below.
		CustomReportUtils.updatesubmodtable("Resources", "localhost");
		// For some organizations there is a need to display query reports in non
		// english
		boolean isI18N = false;

		// isI18N stays false for every call. The PostgreSQL and MSSQL branches create the same
		// three reports with identical arguments; any other database gets no report.
		if (PersistenceHandler.isPGSQL) {
			// Each report is built from a QueryReportConstants key, module "Resources", a
			// localized title and description, and its column headers, then its view is created
			// with the same flags as the other two.
			CustomReportDetails cr_detail = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.resourcesWithTypes),
					"Resources", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.ResourceWithTypes",null),
					CustomReportUtils.getI18nMsg(isI18N,"java.CustomReportUtils.ResourceWithTypesDesc",null), new String[] { "Resource Name", "Descrption", "Location", "Department", "IP Address/DNS Name",
					"URL", "Resource Type"
			});
			CustomReportUtils.queryReportCreateMickeyView(cr_detail, true, true, isI18N, true);

			cr_detail = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.resourceWithAccounts),
					"Resources", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.ResourceWithAccounts",null),
							CustomReportUtils.getI18nMsg(isI18N,"java.CustomReportUtils.ResourceWithAccountsDesc",null), new String[] { "Resource Name", "Account Name",
							"Notes", "Type", "Location", "Description","Owner"
			});
			CustomReportUtils.queryReportCreateMickeyView(cr_detail, true, true, isI18N, true);

			cr_detail = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.passwordsWithoutGroups),
					"Resources", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.ungroupedPasswords",null),
							CustomReportUtils.getI18nMsg(isI18N,"java.CustomReportUtils.ungroupedPasswordsDesc",null), new String[] { "Resource Name", "Account Name"
			});
			CustomReportUtils.queryReportCreateMickeyView(cr_detail, true, true, isI18N, true);
		} else if (PersistenceHandler.isMSSQL) {
			CustomReportDetails cr_detail = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.resourcesWithTypes),
					"Resources", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.ResourceWithTypes",null),
					CustomReportUtils.getI18nMsg(isI18N,"java.CustomReportUtils.ResourceWithTypesDesc",null), new String[] { "Resource Name", "Descrption", "Location", "Department", "IP Address/DNS Name",
					"URL", "Resource Type"
			});
			CustomReportUtils.queryReportCreateMickeyView(cr_detail, true, true, isI18N, true);

			cr_detail = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.resourceWithAccounts),
					"Resources", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.ResourceWithAccounts",null),
							CustomReportUtils.getI18nMsg(isI18N,"java.CustomReportUtils.ResourceWithAccountsDesc",null), new String[] { "Resource Name", "Account Name",
							"Notes", "Type", "Location", "Description","Owner"
			});
			CustomReportUtils.queryReportCreateMickeyView(cr_detail, true, true, isI18N, true);

			cr_detail = CustomReportUtils.qrCreateCustomReportDetails(CustomReportUtils.reportFullNamePlaceHolderConcat(QueryReportConstants.passwordsWithoutGroups),
					"Resources", CustomReportUtils.getI18nMsg(isI18N, "java.CustomReportUtils.ungroupedPasswords",null),
					CustomReportUtils.getI18nMsg(isI18N,"java.CustomReportUtils.ungroupedPasswordsDesc",null), new String[] { "Resource Name", "Account Name"
			});
			CustomReportUtils.queryReportCreateMickeyView(cr_detail, true, true, isI18N, true);
		}
		logger.info("End addQueryReports");
	}
	
	private void updateMSSQLDBParamsFile() throws Exception{
		logger.info("Entering updateMSSQLDBParamsFile");
		
		// Same resolution rule as the static field, plus PMPSPUtil.home as the last fallback when
		// neither property gives a value.
		String serverHomeDir = PMPSPUtil.isValid(System.getProperty("server.dir")) ? System.getProperty("server.dir") : System.getProperty("server.home");
		if(serverHomeDir==null || serverHomeDir =="" || serverHomeDir.isEmpty()){
			serverHomeDir = PMPSPUtil.home;
		}
		
		File db_paramsConf = Paths.get(serverHomeDir+File.separator+"conf"+File.separator+"database_params.conf").toFile();
		// A missing database_params.conf is not an error; the method simply returns without
		// writing.
		if(db_paramsConf.exists()){
			logger.log(Level.INFO, "updating database_params.conf");
			StringBuffer oldContent = new StringBuffer();
			BufferedReader reader = null;
			try
			{
				reader = new BufferedReader(new FileReader(db_paramsConf));
				String line = null;
				while ((line = reader.readLine()) != null)
				{
					if(line.replace("\\", "").startsWith("url=jdbc:sqlserver")){
						// With neither ssl=authenticate nor encrypt=true, the escaped
						// "\;encrypt\=true" is appended, e.g. "url=jdbc\:sqlserver\://h\:1433"
						// gains that suffix. With ssl=authenticate but no encrypt=true, the
						// escaped "ssl\=authenticate" is swapped for "encrypt\=true". A line that
						// already has encrypt=true is kept unchanged.
						if(!line.replace("\\", "").contains("ssl=authenticate") && !line.replace("\\", "").contains("encrypt=true")){
							line = line + "\\;encrypt\\=true";
						}else if(line.replace("\\", "").contains("ssl=authenticate") && !line.replace("\\", "").contains("encrypt=true")){
							line = line.replace("ssl\\=authenticate", "encrypt\\=true");
						}
					}
					// Every line, changed or not, is kept with the platform line separator, so
					// settings other than the URL survive the rewrite.
					oldContent = oldContent.append(line + System.lineSeparator());
				}
				String newContent = oldContent.toString().toString();
				
				// An empty file yields empty content and is left untouched rather than rewritten.
				if(!"".equals(newContent)){
				
					writeIntoFile(db_paramsConf,newContent);
				}
				
				logger.log(Level.INFO, "New content has been updated in database_params.conf");
			}
			finally
			{
				// A failure to close the reader is only logged, so it does not replace the outcome
				// of the rewrite.
				try
				{
					if (reader != null)
					{
						reader.close();
					}
				}
				catch (IOException e)
				{
					logger.log(Level.INFO,e.getMessage(),e);
				}
			}
			
		}
	}
	
	private void writeIntoFile(File file,String content) throws IOException{
		FileWriter fwriter = null;
		BufferedWriter bwriter = null;
		try{
			
			// Opened without append, so the file is truncated and fully replaced. The buffered
			// writer is closed first so its buffer is flushed into the file.
			fwriter = new FileWriter(file);
			bwriter = new BufferedWriter(fwriter);
			bwriter.write(content);
			
		}finally{
			if(bwriter != null){
				bwriter.close();
			}if(fwriter != null){
				fwriter.close();
			}
		}
	}

	private void baseXmlsDeleteAndCreate() throws Exception {
		// The old XML is read from the backup copy under the server home. Rows the previous
		// release installed are deleted before the new file's rows are added.
		String oldConfFolderPath = serverHomeDir + File.separator + UpdateManagerUtil.getBackUpDir() + File.separator + "conf" + File.separator + "PassTrix" + File.separator;
		deleteOldConfiguration(Xml2DoConverter.transform(oldConfFolderPath + "report-base-view.xml"));
		AuditUtils.clearUVHValues("/conf/PassTrix/report-base-view.xml");

		String newConfFolderPath = serverHomeDir + File.separator + "conf" + File.separator +"PassTrix" + File.separator;
		PersistenceHandler.persistence.add(Xml2DoConverter.transform(newConfFolderPath + "report-base-view.xml"));

		// Organization 1 is skipped; each other organization gets its own view copies, built while
		// the thread-local organization is switched to it.
		HashMap<Long, Long[]> orgDetails = PMPSPUtil.getOrganizationDetails();		
		for (Long organizationId : orgDetails.keySet()) {
			if(!organizationId.equals(new Long("1"))) {
				// The caller's organization is saved and restored after each organization, with
				// client settings cleared on each switch. The thread therefore leaves the loop in
				// the organization it entered with.
				String currOrgId = PMPThreadLocal.getOrganization();
				PMPThreadLocal.clearClientThreadSettings();
				PMPThreadLocal.setIsClientCall("true");
				PMPThreadLocal.setOrganization(organizationId.toString());

				createAdditionalFieldBasedViewsForOrgForPPM(organizationId);

				PMPThreadLocal.clearClientThreadSettings();
				PMPThreadLocal.setIsClientCall("true");
				PMPThreadLocal.setOrganization(currOrgId);
			}
		}
	}

	/**
	 * Deletes the view, column list and menu entries found in the given data object,
	 * together with their per-organization copies (names starting with "name_").
	 */
	private void deleteOldConfiguration(DataObject dObj) throws Exception {
		// A null data object means there is nothing to delete.
		if (dObj == null) {
			return;
		}
		if (dObj.containsTable("ViewConfiguration")) {
			// One OR criteria is built per table and deleted once after the loop. Each name gets
			// an exact match plus a comparator-10 match on the name with "_" appended. So view "V"
			// removes both "V" and "V_5", the copy createViewForOrg makes for organization 5.
			Criteria crit = null;
			Iterator<?> iter = dObj.getRows("ViewConfiguration");

			while(iter.hasNext()) {
				Row viewRow = (Row)iter.next();
				String viewName = (String)viewRow.get("VIEWNAME");
				if (crit==null) {
					crit = new Criteria(new Column("ViewConfiguration", "VIEWNAME"), viewName, 0);
				}
				else {
					crit = crit.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), viewName, 0));
				}
				crit = crit.or(new Criteria(new Column("ViewConfiguration", "VIEWNAME"), viewName+"_", 10));
			}
			PersistenceHandler.delete(crit);
		}
		// Same two-criteria pattern, keyed on the column list NAME.
		if (dObj.containsTable("ACColumnConfigurationList")) {
			Criteria crit = null;
			Iterator<?> iter = dObj.getRows("ACColumnConfigurationList");

			while(iter.hasNext()) {
				Row confRow = (Row)iter.next();
				String name = (String)confRow.get("NAME");
				if (crit==null) {
					crit = new Criteria(new Column("ACColumnConfigurationList", "NAME"), name, 0);
				}
				else {
					crit = crit.or(new Criteria(new Column("ACColumnConfigurationList", "NAME"), name, 0));
				}
				crit = crit.or(new Criteria(new Column("ACColumnConfigurationList", "NAME"), name+"_", 10));
			}
			PersistenceHandler.delete(crit);
		}
		// Same pattern for menu items, keyed on MENUITEMID, which also catches per-organization
		// ids like "ResGrpAccountList_7".
		if (dObj.containsTable("MenuItem")) {
			Criteria crit = null;
			Iterator<?> iter = dObj.getRows("MenuItem");

			while(iter.hasNext()) {
				Row menuRow = (Row)iter.next();
				String menuItem = (String)menuRow.get("MENUITEMID");
				if (crit==null) {
					crit = new Criteria(new Column("MenuItem", "MENUITEMID"), menuItem, 0);
				}
				else {
					crit = crit.or(new Criteria(new Column("MenuItem", "MENUITEMID"), menuItem, 0));
				}
				crit = crit.or(new Criteria(new Column("MenuItem", "MENUITEMID"), menuItem+"_", 10));
			}
			PersistenceHandler.delete(crit);
		}
	}

	/**
	 * Called as part of PPM installation
	 * View Configuration and AC List Configuration details will be added for all Other Organization, other than SuperUser Organization
	 */
	public static boolean createAdditionalFieldBasedViewsForOrgForPPM (Long orgId) throws Exception {
		boolean result = false;

		// The path is built from server.dir alone, with no fallback to server.home.
		String home=System.getProperty("server.dir");
		String confDir = home + File.separator + "conf"+ File.separator + "PassTrix" + File.separator;

		String confFile = confDir + "report-base-view.xml";
		AuditUtils.clearUVHValues("/conf/PassTrix/report-base-view.xml");

		// The result is exactly createViewForOrg's: true once its add succeeded, false if it
		// logged an exception.
		boolean file1 = createViewForOrg(orgId, confFile);
		if(file1) {
			result = true;
		}
		return result;
	}

	/**
	 * Adds the views of the given conf file for the organization, suffixing the
	 * organization specific names with the organization id.
	 */
	private static boolean createViewForOrg(Long orgId,String confFile) throws Exception {
		boolean result = false;
		DataObject xmlDataDO = null;

		// Only names found in the sets MSPUtil builds from these MSPConstants arrays get an
		// organization suffix.
		String[] accolConfListArray = MSPConstants.accolConfListArray;
		String[] viewNameArray = MSPConstants.viewNameArray;

		try {
			Set<String> viewNamesSet = MSPUtil.getCaseInSensitiveSet(viewNameArray);
			Set<String> acColListSet = MSPUtil.getCaseInSensitiveSet(accolConfListArray);

			// The XML is loaded into a data object that is changed in memory and added at the end;
			// the file itself is never modified.
			xmlDataDO = Xml2DoConverter.transformIgnoringDVH(confFile);

			if((xmlDataDO != null) && xmlDataDO.containsTable("ViewConfiguration")) {
				Iterator<?> iter = xmlDataDO.getRows("ViewConfiguration");
				while(iter.hasNext()) {
					Row viewRow = (Row) iter.next();
					String vcViewName = (String)viewRow.get("VIEWNAME");
					// A listed view is renamed with the organization id, e.g. "ResView" for
					// organization 7 becomes "ResView_7". Unlisted views keep their names but are
					// still added along with the rest of the object.
					if((vcViewName != null) && viewNamesSet.contains(vcViewName)) {
						viewRow.set("VIEWNAME", vcViewName+"_"+orgId.toString());
					}
					MSPUtil.fixMickeyClientUVHValueBug(viewRow);
					xmlDataDO.updateRow(viewRow);
				}
			}
			if((xmlDataDO != null)&&xmlDataDO.containsTable("ACColumnConfigurationList")) {
				Iterator<?> iter = xmlDataDO.getRows("ACColumnConfigurationList");
				while(iter.hasNext()) {
					Row confRow = (Row) iter.next();
					String acColListName = (String)confRow.get("NAME");
					if((acColListName != null) && acColListSet.contains(acColListName)) {
						confRow.set("NAME", acColListName+"_"+orgId.toString());
					}
					xmlDataDO.updateRow(confRow);
				}
			}
			if((xmlDataDO != null)&&xmlDataDO.containsTable("MenuItem")){
				// Only the ResGrpAccountList menu item is copied per organization. For
				// organization 7 its id becomes ResGrpAccountList_7, and its linked WebMenuItem
				// action link becomes ResGrpAccountView_7.cc.
				Criteria criteria = new Criteria( new Column("MenuItem", "MENUITEMID"), "ResGrpAccountList", 0);
				Row menuRow = xmlDataDO.getRow("MenuItem", criteria);
				if(menuRow!=null){
					String menuItemId=(String) menuRow.get("MENUITEMID");
					menuRow.set("MENUITEMID",menuItemId+"_"+orgId.toString());
					xmlDataDO.updateRow(menuRow);

					// The WebMenuItem row is found by passing the renamed menu row, i.e. the row
					// related to it in the same data object.
					Row webMenuRow = xmlDataDO.getRow("WebMenuItem", menuRow);
					if (webMenuRow != null) {
						webMenuRow.set("ACTIONLINK", "ResGrpAccountView_"+orgId.toString()+".cc");
						xmlDataDO.updateRow(webMenuRow);
					}
				}

			}
			if((xmlDataDO != null)&&xmlDataDO.containsTable("ACColumnConfiguration")){
				Criteria criteria = new Criteria( new Column("ACColumnConfiguration", "ACTIONNAME"), "ResGrpAccountList", 0);
				Row confRow = xmlDataDO.getRow("ACColumnConfiguration", criteria);
				String acColActionName ="";
				// The ACTIONNAME check repeats the criteria, so only a row whose action is exactly
				// ResGrpAccountList is renamed.
				if(confRow!=null && "ResGrpAccountList".equals(confRow.get("ACTIONNAME"))){
					acColActionName=(String) confRow.get("ACTIONNAME");
					confRow.set("ACTIONNAME",acColActionName+"_"+orgId.toString());
					xmlDataDO.updateRow(confRow);
				}
			}
			// Every row in the object, renamed or not, is added in one call. Any exception along
			// the way is caught below, logged, and leaves result false.
			DataAccess.add(xmlDataDO);
			result = true;
		} catch (Exception e) {
			logger.log(Level.INFO, e.getMessage(),e);
		}

		return result;
	}
	private void deleteOldNtlmJar() {
		logger.log(Level.INFO, "AMPUpgradePackPostProcessor.deleteOldNtlmJar() Called ");
			// Only this exact jar name under lib is removed; nothing happens if it is absent.
			String fileLocation = serverHomeDir + File.separator + "lib" + File.separator + "jespa-1.2.0.jar";
			File file = new File(fileLocation);
			if(file.exists()) {
				logger.log(Level.INFO, "AMPUpgradePackPostProcessor.deleteOldNtlmJar() - jespa-1.2.0.jar exists, going to delete it");
				PMPSPUtil.deleteFile(fileLocation);
			}

	}


	private void disableAllOrgsNTLM() throws Exception {
		// Every fetched configuration row gets CONFVALUE "false" and the whole object is written
		// back in one update. With no rows for the table, the update is skipped.
		Criteria crit = new Criteria(new Column("Ptrx_Configuration","CONFKEY"),"ISNTLM",10);
		DataObject ntlmDo = PersistenceHandler.getObjects("Ptrx_Configuration", crit);

		if(ntlmDo.containsTable("Ptrx_Configuration")) {

			Iterator iter = ntlmDo.getRows("Ptrx_Configuration");

			while(iter.hasNext()) {
				Row conf_row = (Row)iter.next();
				conf_row.set("CONFVALUE","false");
				ntlmDo.updateRow(conf_row);
			}
			PersistenceHandler.persistence.update(ntlmDo);

		}
	}

	private void deletePrivateSharedConnections() throws Exception {
		logger.log(Level.INFO,"AMPUpgradePackPostProcessor - in deletePrivateSharedConnections");
		// Deletes the Ptrx_ResourceUser rows whose RESOURCEID is among the private resource ids
		// ConnectionUtils returns, in one delete.
		List<Long> privateResourceIds = ConnectionUtils.getPrivateResourceIds();
		Criteria deleteCriteria = new Criteria(Column.getColumn("Ptrx_ResourceUser", "RESOURCEID"),
				privateResourceIds.toArray(new Long[privateResourceIds.size()]), 8);
		PersistenceHandler.persistence.delete(deleteCriteria);
		logger.log(Level.INFO,"AMPUpgradePackPostProcessor - deletePrivateSharedConnections - SUCCESS");
	}

	private void addSystemPropConfSamlEntries() throws Exception {
		BufferedWriter buffWriter = null;
		try{
			logger.log(Level.INFO, "AMPUpgradePackPostProcessor.addSystemPropConfSamlEntries() : adding new properties in system_properties.conf file");
			// Opened in append mode, so each call adds another copy of the block at the end of
			// system_properties.conf. Write errors are logged, not thrown, and the writer is still
			// closed.
			String filePath = System.getProperty("server.home") + File.separator + "conf" + File.separator + "system_properties.conf";
			String newEntry1 = "\n\n###SAML SSO###\n\nsaml.redirect.idpprotocolbindingpost=true\n\n";
			buffWriter = new BufferedWriter(new FileWriter(new File(filePath),true));
			buffWriter.write(newEntry1);
		}
		catch(Exception e){
			logger.log(Level.INFO, "Exception occured while adding system properties configuration : "+e.getMessage(), e);
		}
		finally{
			if(buffWriter != null){
				buffWriter.close();
			}
		}
		logger.log(Level.INFO, "AMPUpgradePackPostProcessor.addSystemPropConfSamlEntries() : added successfully");
	}
	private void populateOAuthTables() throws Exception {
		logger.log(Level.INFO, "Start populateOAuthTables");
		// One row for each of two tables, module name MAIL_SMTP and app name MicrosoftEO, written
		// together in a single update.
		DataObject updateDO = PersistenceHandler.getNewDO();

		Row integModuleRow = new Row("Ptrx_IntegModule");
		integModuleRow.set("MODULENAME", "MAIL_SMTP");
		updateDO.addRow(integModuleRow);
		
		Row integAppDetailsRow = new Row("Ptrx_IntegAppDetails");
		integAppDetailsRow.set("APPNAME", "MicrosoftEO");
		updateDO.addRow(integAppDetailsRow);

		PersistenceHandler.update(updateDO);

		logger.log(Level.INFO, "End populateOAuthTables");
	}

	
	/**
	 * Holds the PostgreSQL superuser password read by initializePMPED; stays empty on other
	 * databases.
	 */
	private  String superUserPassword ="";

	
	private  void initializePMPED() {
		try {
			// Only PostgreSQL reads the password. The key is initialized here only when the
			// password comes back null or empty, and any exception is logged so installPatch goes
			// on.
			if("postgres".equals(PMPSPUtil.getDBName())) {
				superUserPassword = PostgresUtil.getSuperUserPasswordFromDB();
				PMPSPUtil.setSuperAdminPassword(superUserPassword);
				logger.info("we are not intializing PMPED here as superuser password is encrypted with null if null we will initialize inside preprocessor");			
				if(superUserPassword == null || superUserPassword == "" || superUserPassword.isEmpty()) {
					logger.info("Initializing PMP ED Class in preprocessor");
	        		PMPAPI.initializePMPED();
	        	}
			}			
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
	
	/* 4311 ->4312 upgradepack start */

	/*Jobs to be done after super.installPatch for 4312
	 */
	private void upgradePack_4311_to_4312_UpgradeJobs() throws Exception {
		logger.log(Level.INFO, "[AMPUpgradePackPostProcessor][upgradePack_4311_to_4312_UpgradeJobs] : buildVersion:4311");

		/*Updating the role tree. Adding the new features present in this build
			as a lead for the tree.
		 */
		RoleTreeUpdateUtil.getInstance().updateRoleTree(null,null);
	}
	
	private void upgradePack_4311_to_4312_UpgradeFileChange() throws Exception {
		logger.log(Level.INFO, "[AMPUpgradePackPostProcessor][upgradePack_4311_to_4312_UpgradeFileChange] : buildVersion:4311");


		// Failures are caught and logged inside setFolderPermission, so this step does not abort
		// the upgrade.
		setFolderPermission();
	}

	private void setFolderPermission() throws Exception{
		String serverHomeDir = System.getProperty("server.dir");
		// Falls back to server.home when server.dir is unset, empty, or the literal text "null".
		if(serverHomeDir==null || "null".equals(serverHomeDir) || "".equals(serverHomeDir)){
			serverHomeDir=System.getProperty("server.home");
		}
		try {
			// The platform is taken from PMPSPUtil.isWindows, not from this class's isWindows
			// field.
			if (PMPSPUtil.isWindows) {
				logger.log(Level.INFO, "Changing file permission of AMP home directory - Windows");
				changePermissionOfHomeDirWindows(serverHomeDir);
			} else {
				logger.log(Level.INFO, "Changing file permission of AMP home directory to 700 - Linux");
				changePermissionOfHomeDirLinux(serverHomeDir);
			}
		} catch (Exception ex) {
			logger.log(Level.INFO,"Exception in changing file permission of AMP home directory ",ex);
		}
	}

	private void changePermissionOfHomeDirLinux(String homeDir) throws Exception{
		List<String> commands = new ArrayList<>();
		// chmod -R 700 on the canonical home path gives the owner read, write and execute and
		// removes all access for group and others, on every file below it.
		commands.add("chmod");
		commands.add("-R");
		commands.add("700");
		String filePath = new File(homeDir).getCanonicalPath();
		// ProcessBuilder passes each argument as is, so no quoting is needed for spaces
		commands.add(filePath);
		ProcessBuilder processBuilder = new ProcessBuilder(commands);
		Process process = processBuilder.start();
		try {
			// Output goes through UpgradeHelper.dumpProcess before waiting. The exit value is not
			// checked, and destroy in finally runs even if waitFor throws.
			UpgradeHelper.dumpProcess(process,false);
			process.waitFor();
		} finally {
			process.destroy();
		}
	}

	private void changePermissionOfHomeDirWindows(String homeDir) throws Exception{
		List<String> commands = new ArrayList<>();
		String serverhomedirPath = new File(homeDir).getCanonicalPath();
		String batfile = serverhomedirPath+File.separator+"bin" + File.separator + "setAppPermission.bat";
		// The batch file and the home path are each wrapped in double quotes when they contain a
		// space, e.g. a home of C:\My App is passed as "C:\My App".
		if (batfile.contains(" ")) {
			commands.add("\"" + batfile + "\"");
		} else {
			commands.add(batfile);
		}
		if (serverhomedirPath.contains(" ")) {
			commands.add("\"" + serverhomedirPath + "\"");
		} else {
			commands.add(serverhomedirPath);
		}
		ProcessBuilder processBuilder = new ProcessBuilder(commands);
		Process process = processBuilder.start();
		try {
			UpgradeHelper.dumpProcess(process,false);
			process.waitFor();
		} finally {
			process.destroy();
		}
	}

	/* 4311 ->4312 upgradepack end */

	private void updateSearchSortFieldsOfView(String viewName, String[] columnAliases) throws Exception{
		logger.log(Level.INFO, "AMPUpgradePackPostProcessor.updateSearchSortFieldsOfView() : Updating search and sort option for views");

		// Fetches the column list named viewName together with its column rows, joined on NAME_NO
		// to CONFIGNAME.
		SelectQuery select = new SelectQueryImpl(Table.getTable("ACColumnConfigurationList"));
		select.addSelectColumn(Column.getColumn("ACColumnConfigurationList","NAME_NO"));
		select.addSelectColumn(Column.getColumn("ACColumnConfigurationList","NAME"));
		select.addSelectColumn(Column.getColumn("ACColumnConfiguration","CONFIGNAME"));
		select.addSelectColumn(Column.getColumn("ACColumnConfiguration","COLUMNALIAS"));
		select.addSelectColumn(Column.getColumn("ACColumnConfiguration","SEARCHENABLED"));
		select.addSelectColumn(Column.getColumn("ACColumnConfiguration","SORTENABLED"));
		select.addJoin(new Join("ACColumnConfigurationList", "ACColumnConfiguration", new String[]{"NAME_NO"},new String[]{"CONFIGNAME"},2));
		select.setCriteria(new Criteria(Column.getColumn("ACColumnConfigurationList", "NAME"), viewName, 0));

		DataObject acColumnConfigurationObj = PersistenceHandler.persistence.get(select);
		if(acColumnConfigurationObj.containsTable("ACColumnConfiguration")){
			// Search and sort are switched off for each alias that has a row; other aliases are
			// skipped. For example, aliases {"A","B"} where only A exists update A alone. Nothing
			// is written if the view has no column rows.
			for(String columnAlias : columnAliases){
				Row confRow = acColumnConfigurationObj.getRow("ACColumnConfiguration",new Criteria(Column.getColumn("ACColumnConfiguration", "COLUMNALIAS"), columnAlias, 0));
				if(confRow!=null){
					confRow.set("SEARCHENABLED", false);
					confRow.set("SORTENABLED", false);
					acColumnConfigurationObj.updateRow(confRow);
				}
			}
			PersistenceHandler.update(acColumnConfigurationObj);
		}

		logger.log(Level.INFO, "AMPUpgradePackPostProcessor.addSystemPropConfSamlEntries() : Search and sort option for views updated successfully");
	}
	
	/**
	 * Resets the SDPMSP helpdesk configuration and columns. The conf keys are reset
	 * only when SDPMSP is the configured helpdesk.
	 * @throws Exception
	 */
	private void doSDPMSPUpgradeChanges() throws Exception{
		logger.log(Level.INFO, "Starting doSDPMSPUpgradeChanges.....");
		// sdpMspAppId is compared with equals below, so it must be non-null. A null configured id
		// simply fails that check.
		Long sdpMspAppId = HelpDeskUtil.getHelpDeskAppId("SDPMSP");
		Long enabledHelpDeskId = HelpDeskUtil.getConfiguredHelpDeskApp();
		
		//reset the values
		resetSDPMSPValues(sdpMspAppId);
		// Delete then add: the app's old column rows are removed first, so the app ends with only
		// the 29 columns from getNewSDPMSPColumns and no duplicates.
		removeExistingSDPMSPColumns(sdpMspAppId);
		
		//add new columns
		addNewSDPMSPColumns(sdpMspAppId);
		
		logger.log(Level.INFO, "SDPMSP APP ID ====> "+sdpMspAppId);
		logger.log(Level.INFO, "ENABLED APP ID ====> "+enabledHelpDeskId);
		if(sdpMspAppId.equals(enabledHelpDeskId)){
			logger.log(Level.INFO, "Starting updateConfKeys.....");
			updateConfKeys();
			logger.log(Level.INFO, "Ending updateConfKeys.....");
		}
		logger.log(Level.INFO, "Ending doSDPMSPUpgradeChanges.....");
	}
	
	private void addNewSDPMSPColumns(Long sdpMspAppId) throws Exception{
		logger.log(Level.INFO, "Starting addNewSDPMSPColumns.....");
		try{
			DataObject populateHelpDeskColumns = PersistenceHandler.getNewDO();
			HashMap<String, String> newColumns = getNewSDPMSPColumns();
			// One row per map entry, with COLUMN_NAME from the key and DISPLAY_NAME from the
			// value. IS_ENABLED is set true only for the "requester" and "status" entries and left
			// unset on the other 27. An exception is logged and rethrown, stopping
			// doSDPMSPUpgradeChanges.
			for (Map.Entry mapElement : newColumns.entrySet()) {
				String sdp_key = (String)mapElement.getKey();
				String value = (String)mapElement.getValue();
				Row helpDeskColumnsRow=new Row("Ptrx_HelpDeskAppColumns");
				helpDeskColumnsRow.set("APP_ID", sdpMspAppId);
				helpDeskColumnsRow.set("COLUMN_NAME", sdp_key);
				helpDeskColumnsRow.set("DISPLAY_NAME", value);
				if("requester".equals(value) || "status".equals(value)){
					helpDeskColumnsRow.set("IS_ENABLED", true);
				}
				populateHelpDeskColumns.addRow(helpDeskColumnsRow);

			}
			PersistenceHandler.update(populateHelpDeskColumns);
		}catch(Exception ex){
			logger.log(Level.SEVERE, "Exception in adding addNewSDPMSPColumns.....");
			throw ex;
		}
		logger.log(Level.INFO, "Ending addNewSDPMSPColumns.....");
	}
	
	private void removeExistingSDPMSPColumns(Long sdpMspAppId) throws Exception{
		logger.log(Level.INFO, "Starting removeExistingSDPMSPColumns.....");
		// Removes every column row for this app id, whatever its column name.
		Criteria  oldSDPMSPColumns = new Criteria(new Column("Ptrx_HelpDeskAppColumns", "APP_ID"), sdpMspAppId, 0);
		PersistenceHandler.delete(oldSDPMSPColumns);
		logger.log(Level.INFO, "Ending removeExistingSDPMSPColumns.....");
	}
	
	private void resetSDPMSPValues(Long sdpMspAppId) throws Exception{
		logger.log(Level.INFO, "Starting resetSDPMSPValues.....");
		// Unlike resetJiraConfigValues, the update and the audit entry run even when no app row
		// was found. The audit names the app by its display name.
		DataObject updataDO = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", "APP_ID", sdpMspAppId);
		if(updataDO.containsTable("Ptrx_HelpDeskApps")){
			Row sdp_row = updataDO.getFirstRow("Ptrx_HelpDeskApps");
			sdp_row.set ("AUTH_TOKEN",null);
			sdp_row.set ("HELPDESK_URL",null);
			sdp_row.set ("PMPHELPDESKCRITERIA",null);
			sdp_row.set ("HELPDESKCRITERIA",null);
			sdp_row.set ("CHANGEIDSTATUS",null);
			sdp_row.set ("ISCONF", false);
			sdp_row.set ("ISPMPHELPDESKCRITERIACONF",false);
			sdp_row.set ("ISHELPDESKCRITERIACONF", false);
			sdp_row.set ("ISCHANGEIDSTATUSCONF", false);
			sdp_row.set ("ISADVANCEDIMPLCONF", false);
			sdp_row.set ("ISCOLUMNFILTER", false);
			sdp_row.set ("IS_SENDRDPSESSION_ENABLED", false);
			sdp_row.set ("HELPDESKPMPCRITERIA", null);
			sdp_row.set ("ISHELPDESKPMPCRITERIACONF", false);
			updataDO.updateRow(sdp_row);

		}
		PersistenceHandler.update(updataDO);

		PersistenceHandler.userAudit("System", "System", "localhost", AuditConstants.helpdeskSettings, I18NUserUtil.getMsg("java.userAudit.HelpDeskIntegrate.Disable_on_Upgrade", new String[]{HelpDeskUtil.getAppDisplayName("SDPMSP")}));
		logger.log(Level.INFO, "Ending resetSDPMSPValues.....");
	}
	
	private void updateConfKeys() throws Exception{
		logger.log(Level.INFO, "In updateConfkeys");
		// Each of the four settings is turned off only if it is currently enabled; disabled ones
		// are left untouched.
		if(PMPUtils.isSettingEnabled("ENFORCERESETHELPDESK")){
			setConfValues("ENFORCERESETHELPDESK", "false");
		}
		if(PMPUtils.isSettingEnabled("ENFORCERESETNOHELPDESK")){
			setConfValues("ENFORCERESETNOHELPDESK", "false");
		}
		if(PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK")){
			setConfValues("NORETRIEVALHELPDESK", "false");
		}
		if(PMPUtils.isSettingEnabled("RETRIEVALHELPDESK")){
			setConfValues("RETRIEVALHELPDESK", "false");
		}
		logger.log(Level.INFO, "End updateConfkeys success");
	}
	
	private void setConfValues(String confKey,String confValue) throws Exception{
		try {
			logger.log(Level.INFO, "In updateConfkeys");
			// Keys listed in MSPConstants.mspConfKeys are made organization-specific when MSP is
			// enabled and the thread is not in the MSP organization. For example, a listed key
			// "RETRIEVALHELPDESK" with thread organization 12 becomes "RETRIEVALHELPDESK_12".
			java.util.List confKeysList =Arrays.asList(MSPConstants.mspConfKeys);
			if(MSPUtil.isMSPEnabled && confKeysList.contains(confKey) && !MSPUtil.isMSPOrgInThread()){
				String orgId = MSPUtil.getOrgIdFromThreadLocal();
				confKey = confKey +"_"+orgId;
			}
			// A direct update query sets CONFVALUE on the matching key without loading rows; if no
			// row has that key, nothing changes. Failures are logged and swallowed, so
			// updateConfKeys continues with the next key.
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
			Column column = new Column("Ptrx_Configuration", "CONFKEY");
			Criteria crit = new Criteria(column, confKey, 0);
			query.setCriteria(crit);
			query.setUpdateColumn("CONFVALUE", confValue);
			PersistenceHandler.persistence.update(query);
			logger.log(Level.INFO, "End updateConfkeys success");
		} catch (Exception e) {
			logger.log(Level.INFO, "PMPUpgradePackPostProcessor.setConfValues()"+e.getMessage());
		}
	}
	
	private HashMap getNewSDPMSPColumns(){
		logger.log(Level.INFO, "Starting getNewSDPMSPColumns.....");
		// Keys become COLUMN_NAME values and values become DISPLAY_NAME values. The 29 entries fit
		// within the initial capacity of 30. HashMap order is not insertion order, so callers get
		// rows in no fixed order.
		HashMap<String,String> newColumns = new HashMap<String,String>(30);
		newColumns.put("name@requester","requester");
		newColumns.put("id","workorderid");
		newColumns.put("name@created_by","createdby");
		newColumns.put("value@created_time","createdtime");
		newColumns.put("due_by_time","duebytime");
		newColumns.put("first_response_due_by_time","fr_duetime");
		newColumns.put("value@completed_time","completedtime");
		newColumns.put("display_value@time_elapsed","timespentonreq");
		newColumns.put("subject","subject");
		newColumns.put("name@template","requesttemplate");
		newColumns.put("name@mode","mode");
		newColumns.put("sla","sla");
		newColumns.put("name@department","department");
		newColumns.put("name@site","site");
		newColumns.put("name@account","account");
		newColumns.put("is_vipuser@requester","isvipuser");
		newColumns.put("name@service_category","service");
		newColumns.put("name@category","category");
		newColumns.put("name@subcategory","subcategory");
		newColumns.put("item","item");
		newColumns.put("name@technician","technician");
		newColumns.put("name@status","status");
		newColumns.put("name@priority","priority");
		newColumns.put("name@level","level");
		newColumns.put("name@request_type","requesttype");
		newColumns.put("name@closure_code@closure_info","closurecode");
		newColumns.put("closure_comments@closure_info","closurecomments");
		newColumns.put("group","group");
		newColumns.put("description","description");
		logger.log(Level.INFO, "Ending getNewSDPMSPColumns.....");
		return newColumns;
	}
	
	private void updateGateWayConf() throws Exception {
		logger.log(Level.INFO, "PMPUpgradePackPostProcessor.updateGateWayConf() : update gateway.conf file");
		String filePath = System.getProperty("server.home") + File.separator + "conf" + File.separator + "gateway.conf";

		// Any line starting with "headers=" is replaced by one fixed headers line. The Java
		// literal "\\r\\n" writes a backslash, r, backslash, n into the file; only the final "\n"
		// is a real newline.
		BufferedReader bufferReader = new BufferedReader(new FileReader(filePath));
		String line = null;
		StringBuilder stringBuilder = new StringBuilder();
		while ((line = bufferReader.readLine()) != null) {
			if (line.startsWith("headers=")) {
				stringBuilder.append("headers=Strict-Transport-Security: max-age=63072000\\r\\nX-XSS-Protection: 1; mode=block\\r\\nX-Content-Type-Options: nosniff\\r\\n\n");
				continue;
			}
			stringBuilder = stringBuilder.append(line + "\n");
		}
		// log.level=SEVERE is appended with no trailing newline, and a second run would append it
		// again.
		stringBuilder = stringBuilder.append("log.level=SEVERE");

		bufferReader.close();

		String string = stringBuilder.toString();

		BufferedWriter bufferWriter = new BufferedWriter(new FileWriter(filePath));
		bufferWriter.write(string, 0, string.length());
		bufferWriter.close();

	}
	
	private void doJiraOAuthUpgradeChanges() throws Exception{
		logger.log(Level.INFO, "Starting doJiraOAuthUpgradeChanges.....");
		// The three resets run for the app named JiraServiceDesk whether or not it is the
		// configured helpdesk; only turning off the conf keys depends on that.
		Long jiraAppId = HelpDeskUtil.getHelpDeskAppId("JiraServiceDesk");
		Long enabledHelpDeskId = HelpDeskUtil.getConfiguredHelpDeskApp();
			
		updateJiraColumnValue(jiraAppId);
		resetJiraConfigValues(jiraAppId);
		removeOldAdvanceConfigurations(jiraAppId);
		
		if(jiraAppId.equals(enabledHelpDeskId)){
			logger.log(Level.INFO, "Starting updateConfKeys.....");
			updateConfKeys();
			logger.log(Level.INFO, "Ending updateConfKeys.....");
		}
		logger.log(Level.INFO, "Completed doJiraOAuthUpgradeChanges.....");
		
	}
	
	private void removeOldAdvanceConfigurations(Long appId) throws Exception{
		logger.log(Level.INFO, "Starting remove advance configurations....");
		// This app's rows are cleared from the three criteria detail tables, one delete query
		// each.
		DeleteQuery query = new DeleteQueryImpl("Ptrx_HelpDeskCriteriaDetails");
		Criteria criteria = new Criteria(new Column("Ptrx_HelpDeskCriteriaDetails", "APP_ID"), appId, 0);
		query.setCriteria(criteria);
		PersistenceHandler.persistence.delete(query);
		
		query = new DeleteQueryImpl("Ptrx_HelpDeskPmpCriteriaDetails");
		criteria = new Criteria(new Column("Ptrx_HelpDeskPmpCriteriaDetails", "APP_ID"), appId, 0);
		query.setCriteria(criteria);
		PersistenceHandler.persistence.delete(query);
		
		query = new DeleteQueryImpl("Ptrx_HelpDeskCnCriteriaDetails");
		criteria = new Criteria(new Column("Ptrx_HelpDeskCnCriteriaDetails", "APP_ID"), appId, 0);
		query.setCriteria(criteria);
		PersistenceHandler.persistence.delete(query);
		
		logger.log(Level.INFO, "Ending remove advance configurations....");
	}
	
	private void resetJiraConfigValues(Long jiraAppId) throws Exception{
		logger.log(Level.INFO, "Starting resetJiraConfigValues.....");
		DataObject updataDO = PersistenceHandler.getObjects("Ptrx_HelpDeskApps", "APP_ID", jiraAppId);
		// The update and the audit entry run only when the app row exists; an absent row leaves
		// everything unchanged.
		if(updataDO.containsTable("Ptrx_HelpDeskApps")){
			Row jira_row = updataDO.getFirstRow("Ptrx_HelpDeskApps");
			jira_row.set ("AUTH_TOKEN",null);
			jira_row.set ("HELPDESK_URL",null);
			jira_row.set ("PMPHELPDESKCRITERIA",null);
			jira_row.set ("HELPDESKCRITERIA",null);
			jira_row.set ("CHANGEIDSTATUS",null);
			jira_row.set ("ISCONF", false);
			jira_row.set ("ISPMPHELPDESKCRITERIACONF",false);
			jira_row.set ("ISHELPDESKCRITERIACONF", false);
			jira_row.set ("ISCHANGEIDSTATUSCONF", false);
			jira_row.set ("ISADVANCEDIMPLCONF", false);
			jira_row.set ("ISCOLUMNFILTER", false);
			jira_row.set ("IS_SENDRDPSESSION_ENABLED", false);
			jira_row.set ("HELPDESKPMPCRITERIA", null);
			jira_row.set ("ISHELPDESKPMPCRITERIACONF", false);
			updataDO.updateRow(jira_row);
			PersistenceHandler.update(updataDO);

			PersistenceHandler.userAudit("System", "System", "localhost",
					AuditConstants.helpdeskSettings, I18NUserUtil.getMsg("java.userAudit.HelpDeskIntegrate.Jira_Disable_on_Upgrade",
							new String[]{HelpDeskUtil.getAppDisplayName("JiraServiceDesk")}));

		}
		logger.log(Level.INFO, "Ending resetJiraConfigValues.....");
	}
	
	private void updateJiraColumnValue(Long appId) throws Exception{
		String updatedNameCol = "displayName@reporter";
		DataObject getNameColDo = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", "APP_ID", appId);
		if(getNameColDo.containsTable("Ptrx_HelpDeskAppColumns")){
			// The name@reporter row becomes displayName@reporter in both COLUMN_NAME and
			// DISPLAY_NAME. The getRow result is used without a null check.
			Row jira_row = getNameColDo.getRow("Ptrx_HelpDeskAppColumns",new Criteria(new Column("Ptrx_HelpDeskAppColumns", "COLUMN_NAME"), "name@reporter", 0));
			jira_row.set ("COLUMN_NAME","displayName@reporter");
			jira_row.set ("DISPLAY_NAME","displayName@reporter");
			getNameColDo.updateRow(jira_row);
			PersistenceHandler.update(getNameColDo);
		}
	}
	
	private void moveDLLFile() throws Exception {
		logger.log(Level.INFO, "AMPUpgradePackPostProcessor.moveDLLFile()");

		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration","CONFKEY","PRODUCTARCHITECTURE");

		// Without a PRODUCTARCHITECTURE row, no file is moved.
		if(dataObj.containsTable("Ptrx_Configuration")) {
			Path source = null;
			Path target = Paths.get(System.getProperty("server.home")+File.separator+"lib"+File.separator+"native"+File.separator+"CppCsharpConnect.dll");
			Row confRow = dataObj.getFirstRow("Ptrx_Configuration");
			String architecture = (String)confRow.get("CONFVALUE");
			logger.log(Level.INFO, "PMPUpgradePackPostProcessor.architecture {0}", architecture);
			// "WINDOWS64" in any letter case picks the 64bit DLL; any other value, including null,
			// picks the 32bit one. The move replaces an existing lib/native copy and removes the
			// source, so a second run fails on the absent source.
			if("WINDOWS64".equalsIgnoreCase(architecture)){
				source = Paths.get(System.getProperty("server.home")+File.separator+"dotnetwindows"+File.separator+"64bit"+File.separator+"CppCsharpConnect.dll");
				moveFileTo(source, target);
			}
			else{
				source = Paths.get(System.getProperty("server.home")+File.separator+"dotnetwindows"+File.separator+"32bit"+File.separator+"CppCsharpConnect.dll");
				moveFileTo(source, target);
			}
		}
	}
	private static void moveFileTo(Path source, Path target) throws IOException {
		Files.move(source, target, StandardCopyOption.REPLACE_EXISTING);
	}
	
	
	private void addDefaultAccesscontrolTempMsg() throws Exception {
		// The three arrays are parallel: index i holds one template's name, description and
		// message keys, each resolved through the default resource bundle.
		String[] templateName = new String[]{ "java.AccessControlTemplateConstants.Password_Request", "java.AccessControlTemplateConstants.Password_Request_With_Reason",
				"java.AccessControlTemplateConstants.Password_Request_AutoApproval", "java.AccessControlTemplateConstants.Password_Request_AutoApproval_HelpDesk",
				"java.AccessControlTemplateConstants.Password_CheckOut_Nowcase", "java.AccessControlTemplateConstants.Password_CheckOut_Nowcase_UnlimitedTime",
				"java.AccessControlTemplateConstants.Password_CheckOut_Latercase_Before", "java.AccessControlTemplateConstants.Password_CheckOut_Latercase_After",
		"java.AccessControlTemplateConstants.Password_CheckIn"};
		
		String[] templateDesc = new String[]{ "java.AccessControlTemplateConstants.Password_Request_DESC", "java.AccessControlTemplateConstants.Password_Request_With_Reason_DESC",
				"java.AccessControlTemplateConstants.Password_Request_AutoApproval_DESC", "java.AccessControlTemplateConstants.Password_Request_AutoApproval_HelpDesk_DESC",
		"java.AccessControlTemplateConstants.Password_CheckOut_Nowcase_DESC", "java.AccessControlTemplateConstants.Password_CheckOut_Nowcase_UnlimitedTime_DESC",
		"java.AccessControlTemplateConstants.Password_CheckOut_Latercase_Before_DESC", "java.AccessControlTemplateConstants.Password_CheckOut_Latercase_After_DESC",
		"java.AccessControlTemplateConstants.Password_CheckIn_DESC"};
		
		String[] message = new String[]{ "java.AccessControlTemplateConstants.Password_Request_MSG", "java.AccessControlTemplateConstants.Password_Request_With_Reason_MSG",
				"java.AccessControlTemplateConstants.Password_Request_AutoApproval_MSG", "java.AccessControlTemplateConstants.Password_Request_AutoApproval_HelpDesk_MSG",
		"java.AccessControlTemplateConstants.Password_CheckOut_Nowcase_MSG", "java.AccessControlTemplateConstants.Password_CheckOut_Nowcase_UnlimitedTime_MSG",
		"java.AccessControlTemplateConstants.Password_CheckOut_Latercase_Before_MSG", "java.AccessControlTemplateConstants.Password_CheckOut_Latercase_After_MSG",
		"java.AccessControlTemplateConstants.Password_CheckIn_MSG"};
		
		// TEMPLATECONSTANTID runs from 1 to 9 in array order, e.g. the check-in template at index
		// 8 gets 9. The loop bound is fixed at 9, the length of each array.
		long templateConstId = 1L;

		DataObject dobj = PersistenceHandler.getNewDO();

		for(int i=0; i<9; i++)
		{
			Row actionRow = new Row("Ptrx_AccesscontrolTemplate");

			actionRow.set("TEMPLATENAME", I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),templateName[i]));
			actionRow.set("TEMPLATEDESC",I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),templateDesc[i]));
			actionRow.set("TEMPLATECONSTANTID",templateConstId);
			actionRow.set("MESSAGE", I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),message[i]));

			dobj.addRow(actionRow);
			templateConstId++;
		}
		PersistenceHandler.persistence.update(dobj);
	}
	
	public void populateData() throws Exception {
		logger.info (" POPULATING DATAS....");
		logger.info("PMPUpgradePackPostProcessor.populateData() : populating Ptrx_userconfiguration");

		// A LOGIN_PASS_CHANGE=FIRST_LOGIN row is added for user 1 and for user 2 whenever
		// PMPUtils.isLoginUsernameAsPassword is true for that user. The update is skipped when
		// neither qualifies.
		DataObject dataObject = PersistenceHandler.getObjects("Ptrx_userconfiguration",null);
		Boolean update = false;
		if(PMPUtils.isLoginUsernameAsPassword(new Long(1))){
			Row conf_row = new Row("Ptrx_userconfiguration");
			conf_row.set("USERID",new Long(1));
			conf_row.set("CONFKEY","LOGIN_PASS_CHANGE");
			conf_row.set("CONFVALUE","FIRST_LOGIN");
			dataObject.addRow(conf_row);
			update = true;
		}

		if(PMPUtils.isLoginUsernameAsPassword(new Long(2))){
			Row conf_row2 = new Row("Ptrx_userconfiguration");
			conf_row2.set("USERID",new Long(2));
			conf_row2.set("CONFKEY","LOGIN_PASS_CHANGE");
			conf_row2.set("CONFVALUE","FIRST_LOGIN");
			dataObject.addRow(conf_row2);
			update = true;
		}
		if(update) {
			PersistenceHandler.persistence.update(dataObject);
		}
	}
	
    protected void copyNewServerCertificate() {
        // Same fallback chain as updateMSSQLDBParamsFile: server.dir, then server.home, then
        // PMPSPUtil.home.
        String serverHomeDir = PMPSPUtil.isValid(System.getProperty("server.dir")) ? System.getProperty("server.dir") : System.getProperty("server.home");
        if (serverHomeDir == null || serverHomeDir == "" || serverHomeDir.isEmpty()) {
            serverHomeDir = PMPSPUtil.home;
        }
		String finalServerPath = serverHomeDir;
		String filePath = Paths.get(finalServerPath, "conf", "ServerCer.cer").toString();
		FileInputStream fileInputStream = null;
        FileInputStream certInput = null;
        FileOutputStream keystoreOutput = null;
        try {
        	fileInputStream = new FileInputStream(filePath);
        	
        	CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate  x509Certificate = (X509Certificate) certFactory.generateCertificate(fileInputStream);
            // The subject DN is parsed with LdapName. If O or OU appears more than once, the last
            // one seen wins.
            String subjectDN = x509Certificate.getSubjectX500Principal().getName();
            LdapName ldapDN = new LdapName(subjectDN);
            
            String organization = null;
            String organizationalUnit = null;
            for (Rdn rdn : ldapDN.getRdns()) {
                if ("O".equalsIgnoreCase(rdn.getType())) {
                	organization = rdn.getValue().toString();
                } else if ("OU".equalsIgnoreCase(rdn.getType())) {
                	organizationalUnit = rdn.getValue().toString();
                }
            }
            Date notAfter = x509Certificate.getNotAfter();
           	Calendar validDate = Calendar.getInstance();
            validDate.setTime(notAfter);

            // A Calendar set to a fixed cutoff; only year, month and day are set, so the time of
            // day stays the current time.
            Calendar expiryDate = Calendar.getInstance();
            expiryDate.set(2025, 3, 12);

			// The certificate is replaced only when both its organization and unit match fixed
			// values (case-insensitive) and it expires before the cutoff. Any other certificate,
			// or a DN without O or OU, is left alone.
			if((organization!=null && "ZOHO".equalsIgnoreCase(organization)) &&
			(organizationalUnit!=null&&  "CalvoDex".equalsIgnoreCase(organizationalUnit)) &&
			validDate.getTime().before(expiryDate.getTime())) {
                String serverCerFile = Paths.get(finalServerPath,"newcertificate","ServerCer.cer").toString();
                // The new certificate overwrites conf/ServerCer.cer. The key in conf is deleted
                // first and then copied from the newcertificate folder.
                com.zoho.framework.utils.FileUtils.copyFile(serverCerFile, filePath);
                logger.log(Level.INFO,"Server certificate copied to conf folder");

				String ServerKeyFile = Paths.get(finalServerPath,"newcertificate","ServerKey.key").toString();
                String serverKeyPath = Paths.get(finalServerPath, "conf", "ServerKey.key").toString();
                com.zoho.framework.utils.FileUtils.deleteFile(serverKeyPath);
                com.zoho.framework.utils.FileUtils.copyFile(ServerKeyFile,serverKeyPath);
                
                // On Unix-like systems the copied key file is limited to owner read and write.
                if(PMPUtils.isUnixBasedSystem(serverKeyPath))
                {
                	Set<PosixFilePermission> permissions = new HashSet<>();
                	permissions.add(PosixFilePermission.OWNER_READ);
                	permissions.add(PosixFilePermission.OWNER_WRITE);
                	PMPUtils.setFilePermission(serverKeyPath, permissions);
                }
                logger.log(Level.INFO,"Server key copied to conf folder");

				String certificatePath = Paths.get(finalServerPath, "conf", "ServerCer.cer").toString();
                // The JRE cacerts keystore under the server home receives the new certificate. It
                // is opened as JKS with the password held in keystorePassword.
                String keystorePath = finalServerPath + File.separator + "jre" + File.separator + "lib" + File.separator + "security" +
                        File.separator + "cacerts";
                String keystorePassword = "changeit";

                KeyStore keyStore = KeyStore.getInstance("JKS");
                FileInputStream keystoreInput = null;
                try {
                    keystoreInput = new FileInputStream(keystorePath);
                    keyStore.load(keystoreInput, keystorePassword.toCharArray());
                } catch (Exception e) {
                    // If the existing keystore cannot be read, an empty one is loaded instead.
                    // That empty store is saved to the same path below, leaving only the new
                    // entry.
                    keyStore.load(null, null);
                } finally {
                    if (keystoreInput != null) {
                        keystoreInput.close();
                    }
                }

                // Reads the certificate just copied into conf, so the keystore gets the new
                // certificate, not the one parsed above.
                certInput = new FileInputStream(certificatePath);
                Certificate certificate = certFactory.generateCertificate(certInput);

                // A random alias means each run adds a new entry rather than replacing an earlier
                // one.
                String alias = Math.random() + "_" + "pmp";

                keyStore.setCertificateEntry(alias, certificate);

                keystoreOutput = new FileOutputStream(keystorePath);
                keyStore.store(keystoreOutput, keystorePassword.toCharArray());
                logger.log(Level.INFO,"KeyStore saved to: {0}", keystorePath);
            }
        } catch (Exception exception) {
            // Any failure is logged and not thrown, so doAMPUpgradeFileChanges continues with its
            // next steps.
            logger.log(Level.SEVERE,exception.getMessage());
            logger.log(Level.SEVERE,exception.getStackTrace().toString());
        }finally {
            // Each stream opened in the try is closed here, whichever branch was taken; close
            // errors are only logged.
            try {
                 if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (certInput != null) {
                    certInput.close();
                }
                if (keystoreOutput != null) {
                    keystoreOutput.close();
                }
            } catch (IOException e) {
                logger.log(Level.SEVERE,e.getMessage());
                logger.log(Level.SEVERE,e.getStackTrace().toString());
            }
        }       
    }
}

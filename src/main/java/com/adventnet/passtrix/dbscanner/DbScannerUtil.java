/*
 * Rewrites the scanner configuration file at server.home/conf/dbScanner.conf from JVM system
 * properties, using Typesafe Config to parse it and write it back. One path builds six
 * scanner/handler pairs from on/off flags. It merges them into the "postgres.scanners" list and
 * into the "postgres.handlers" object, which is keyed by scanner class name, then overwrites the
 * file. A second path computes the "tableNames" and "skipTables" lists from properties and
 * organization rows. It writes the file once per key, and each step re-reads the file so that the
 * earlier write is kept.
 */
package com.adventnet.passtrix.dbscanner;

import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;
import com.typesafe.config.ConfigObject;
import com.typesafe.config.ConfigRenderOptions;
import com.typesafe.config.ConfigValueFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DbScannerUtil {

	/**
	 * Scanner names become entries of postgres.scanners; each handler name becomes the value
	 * stored under its matching scanner name in postgres.handlers.
	 */
	private static final String BTREEINDEXSCANNER = "com.zoho.postgres.scanner.table.BTreeIndexScanner",
			PKDUPLICATESCANNER = "com.zoho.postgres.scanner.primarykey.DuplicateValueScanner",
			UKDUPLICATESCANNER = "com.zoho.postgres.scanner.uniquekey.DuplicateValueScanner",
			CTRLZSCANNER = "com.zoho.postgres.scanner.column.CtrlZScanner",
			NOTNULLSCANNER = "com.zoho.postgres.scanner.column.NotNullScanner",
			ORPHANROWSCANNER = "com.zoho.postgres.scanner.foreignkey.OrphanRowScanner",
			BTREEINDEXHANDLER = "com.zoho.postgres.scanner.table.BTreeIndexHandler",
			PKDUPLICATEHANDLER = "com.zoho.postgres.scanner.primarykey.DuplicateValueHandler",
			UKDUPLICATEHANDLER = "com.zoho.postgres.scanner.uniquekey.DuplicateValueHandler",
			CTRLZHANDLER = "com.zoho.postgres.scanner.column.CtrlZHandler",
			NOTNULLHANDLER = "com.zoho.postgres.scanner.column.NotNullHandler",
			ORPHANROWHANDLER = "com.zoho.postgres.scanner.foreignkey.OrphanRowHandler";

	public static List<ScannerHandler> getScannersAndHandlers() {
		// Every flag defaults to true when its property is absent, but Boolean.parseBoolean
		// returns false for anything except a case-insensitive "true", so a misspelt value
		// disables that component.
		boolean isBTreeIndexScannerEnabled = Boolean
				.parseBoolean(System.getProperty("dbScanner.isbtreeindexscannerenabled", "true")),
				isCtrlZScannerEnabled = Boolean
						.parseBoolean(System.getProperty("dbScanner.isctrlzscannerenabled", "true")),
				isPkDuplicateScannerEnabled = Boolean
						.parseBoolean(System.getProperty("dbScanner.ispkduplicatescannerenabled", "true")),
				isUkDuplicateScannerEnabled = Boolean
						.parseBoolean(System.getProperty("dbScanner.isukduplicatescannerenabled", "true")),
				isNotNullScannerEnabled = Boolean
						.parseBoolean(System.getProperty("dbScanner.isnotnullscannerenabled", "true")),
				isOrphanRowScannerEnabled = Boolean
						.parseBoolean(System.getProperty("dbScanner.isorphanrowscannerenabled", "true")),
				isBTreeIndexHandlerEnabled = Boolean
						.parseBoolean(System.getProperty("dbScanner.isbtreeindexhandlerenabled", "true")),
				isCtrlZHandlerEnabled = Boolean
						.parseBoolean(System.getProperty("dbScanner.isctrlzhandlerenabled", "true")),
				isPkDuplicateHandlerEnabled = Boolean
						.parseBoolean(System.getProperty("dbScanner.ispkduplicatehandlerenabled", "true")),
				isUkDuplicateHandlerEnabled = Boolean
						.parseBoolean(System.getProperty("dbScanner.isukduplicatehandlerenabled", "true")),
				isNotNullHandlerEnabled = Boolean
						.parseBoolean(System.getProperty("dbScanner.isnotnullhandlerenabled", "true")),
				isOrphanRowHandlerEnabled = Boolean
						.parseBoolean(System.getProperty("dbScanner.isorphanrowhandlerenabled", "true"));
		// This list order is the order in which enabled scanners that are missing from the file
		// get appended to postgres.scanners.
		List<ScannerHandler> scannerHandlerList = new ArrayList<>();
		ScannerHandler btreeIndexScannerHandler = new ScannerHandler(BTREEINDEXSCANNER, BTREEINDEXHANDLER);
		btreeIndexScannerHandler.setScannerEnabled(isBTreeIndexScannerEnabled);
		btreeIndexScannerHandler.setHandlerEnabled(isBTreeIndexHandlerEnabled);
		scannerHandlerList.add(btreeIndexScannerHandler);
		ScannerHandler pkDuplicateScannerHandler = new ScannerHandler(PKDUPLICATESCANNER, PKDUPLICATEHANDLER);
		pkDuplicateScannerHandler.setScannerEnabled(isPkDuplicateScannerEnabled);
		pkDuplicateScannerHandler.setHandlerEnabled(isPkDuplicateHandlerEnabled);
		scannerHandlerList.add(pkDuplicateScannerHandler);
		ScannerHandler ukDuplicateScannerHandler = new ScannerHandler(UKDUPLICATESCANNER, UKDUPLICATEHANDLER);
		ukDuplicateScannerHandler.setScannerEnabled(isUkDuplicateScannerEnabled);
		ukDuplicateScannerHandler.setHandlerEnabled(isUkDuplicateHandlerEnabled);
		scannerHandlerList.add(ukDuplicateScannerHandler);
		ScannerHandler ctrlzScannerHandler = new ScannerHandler(CTRLZSCANNER, CTRLZHANDLER);
		ctrlzScannerHandler.setScannerEnabled(isCtrlZScannerEnabled);
		ctrlzScannerHandler.setHandlerEnabled(isCtrlZHandlerEnabled);
		scannerHandlerList.add(ctrlzScannerHandler);
		ScannerHandler notnullScannerHandler = new ScannerHandler(NOTNULLSCANNER, NOTNULLHANDLER);
		notnullScannerHandler.setScannerEnabled(isNotNullScannerEnabled);
		notnullScannerHandler.setHandlerEnabled(isNotNullHandlerEnabled);
		scannerHandlerList.add(notnullScannerHandler);
		ScannerHandler orphanRowScannerHandler = new ScannerHandler(ORPHANROWSCANNER, ORPHANROWHANDLER);
		orphanRowScannerHandler.setScannerEnabled(isOrphanRowScannerEnabled);
		orphanRowScannerHandler.setHandlerEnabled(isOrphanRowHandlerEnabled);
		scannerHandlerList.add(orphanRowScannerHandler);
		return scannerHandlerList;
	}

	/**
	 * Entries already in the file that match no pair are left as they are. For example, if the
	 * file lists [A] and pair B has its scanner on and its handler off, the result lists [A, B]
	 * and postgres.handlers has no key B. A missing postgres.scanners or postgres.handlers path
	 * makes the library throw.
	 */
	public static Config getUpdatedSHConfigurations(File configFile, List<ScannerHandler> scannerHandlerList) {
		Config dbScannerConfig = ConfigFactory.parseFile(configFile);
		// The copy lets the loop add and remove entries without touching the parsed Config.
		List<String> configScannerList = new ArrayList<>(dbScannerConfig.getStringList("postgres.scanners"));
		ConfigObject configHandlerObj = dbScannerConfig.getObject("postgres.handlers");
		Config configHandler = configHandlerObj.toConfig();
		// ConfigObject.withValue and withoutKey take a single key rather than a path, so a dotted
		// class name stays one key instead of splitting into nested objects.
		ConfigObject configHandlerObject = configHandler.root();
		for (ScannerHandler scannerHandler : scannerHandlerList) {
			String scanner = scannerHandler.getScanner(), handler = scannerHandler.getHandler();
			if (!scannerHandler.isScannerEnabled()) {
				// List.remove drops only the first matching entry, so a scanner listed twice keeps
				// one copy.
				configScannerList.remove(scanner);
				configHandlerObject = configHandlerObject.withoutKey(scanner);
			} else {
				if (!configScannerList.contains(scanner)) {
					configScannerList.add(scanner);
				}
				if (scannerHandler.isHandlerEnabled()) {
					configHandlerObject = configHandlerObject.withValue(scanner, ConfigValueFactory.fromAnyRef(handler));
				} else {
					configHandlerObject = configHandlerObject.withoutKey(scanner);
				}
			}
		}
		// The result is a new Config; nothing reaches disk until updateConfigFile is called.
		return dbScannerConfig.withValue("postgres.scanners", ConfigValueFactory.fromIterable(configScannerList))
				.withValue("postgres.handlers", configHandlerObject.toConfig().root());
	}

	/**
	 * The flags are read before the file is parsed, so the write reflects the system properties at
	 * call time.
	 */
	public static void updateScannerHandlerConfiguration() {
		List<ScannerHandler> scannerHandler = getScannersAndHandlers();
		File confFile = getConfigFile();
		Config updatedConfig = getUpdatedSHConfigurations(confFile, scannerHandler);
		updateConfigFile(confFile, updatedConfig);
	}

	/**
	 * Organizations with ids of 1 or less are skipped; a null DataObject yields an empty list.
	 * Each other id, such as 5, adds Ptrx_OrgUserAudit_5, then Ptrx_OrgRecordedSessionInfo_5
	 * unless only audit tables are asked for, then Ptrx_OrgUserSessions_5.
	 */
	public static ArrayList<String> getAllOrganizationTableNames(boolean getOnlyAuditTables) throws Exception {
		ArrayList<String> orgTableNames = new ArrayList<>();
		DataObject orgDO = PersistenceHandler.getObjects("Ptrx_OrganizationDetails", null);
		if (orgDO != null) {
			Iterator<?> orgItr = orgDO.getRows("Ptrx_OrganizationDetails");
			while (orgItr.hasNext()) {
				Row orgRow = (Row) orgItr.next();
				Long orgId = (Long) orgRow.get("ORGANIZATIONID");
				if (orgId > 1) {
					orgTableNames.add("Ptrx_OrgUserAudit_" + orgId);
					if (!getOnlyAuditTables) {
						orgTableNames.add("Ptrx_OrgRecordedSessionInfo_" + orgId);
					}
					orgTableNames.add("Ptrx_OrgUserSessions_" + orgId);
				}
			}
		}
		return orgTableNames;
	}

	/**
	 * The file is parsed again on every call, so the result carries any earlier write, and the
	 * whole value at key is replaced.
	 */
	public static Config getUpdatedTableConfiguration(File confFile, String key, List<String> listTables) {
		Config dbScannerConfig = ConfigFactory.parseFile(confFile);
		return dbScannerConfig.withValue(key, ConfigValueFactory.fromIterable(listTables));
	}

	public static void updateTableConfiguration() {
		try {
			File confFile = getConfigFile();
			List<String> tableNames = determineTablesToScan();
			// The first write must happen before the second parse, or the skipTables update would
			// overwrite the file without tableNames.
			Config updatedConfig = getUpdatedTableConfiguration(confFile, "tableNames", tableNames);
			updateConfigFile(confFile, updatedConfig);
			List<String> tablesToSkip = getTablesToSkip();
			updatedConfig = getUpdatedTableConfiguration(confFile, "skipTables", tablesToSkip);
			updateConfigFile(confFile, updatedConfig);
		} catch (Exception e) {
			// Checked failures from the organization lookup and runtime failures from parsing or
			// writing are all rethrown unchecked, with the cause kept.
			throw new RuntimeException("Exception while updating table configurations :: " + e.getMessage(), e);
		}
	}

	/**
	 * When dbscanner.scanalltables is "true", an empty list is returned and the other table
	 * properties are ignored. Otherwise the list holds the two base tables, then the organization
	 * tables, then the comma-separated extras.
	 */
	private static List<String> determineTablesToScan() throws Exception {
		if (Boolean.parseBoolean(System.getProperty("dbscanner.scanalltables", "false"))) {
			return new ArrayList<>();
		}
		List<String> tableNames = new ArrayList<>(
				Arrays.asList("ptrx_useraudit", "ptrx_usersessions"));
		boolean getOnlyAuditTables = Boolean.parseBoolean(System.getProperty("dbscanner.audittablesonly", "false"));
		tableNames.addAll(getAllOrganizationTableNames(getOnlyAuditTables));
		String tablesToScan = System.getProperty("dbscanner.tablestoscan", "");
		if (!tablesToScan.isEmpty()) {
			// split does not trim, so "a, b" yields "a" and " b".
			tableNames.addAll(Arrays.asList(tablesToScan.split(",")));
		}
		return tableNames;
	}

	/**
	 * An unset or empty property gives an empty list, so skipTables is written as an empty list
	 * rather than left untouched.
	 */
	private static List<String> getTablesToSkip() {
		String tablesToSkip = System.getProperty("dbscanner.tablestoskip", "");
		if (tablesToSkip.isEmpty()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(Arrays.asList(tablesToSkip.split(","))); 
	}

	/**
	 * The file is truncated and fully replaced with formatted HOCON, not JSON; comments are not
	 * rendered, so any comments in the existing file are lost. An IOException is rethrown
	 * unchecked.
	 */
	public static void updateConfigFile(File confFile, Config dbScannerConfig){
		try(FileWriter writer = new FileWriter(confFile)) {
			writer.write(dbScannerConfig.root().render(ConfigRenderOptions.defaults()
					.setJson(false).
						setFormatted(true).
						setComments(false).
						setOriginComments(false)));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static File getConfigFile(){
		String serverHome = System.getProperty("server.home");
		// If server.home is unset, string concatenation produces the relative path
		// "null/conf/dbScanner.conf".
		String dbScannerConfPath = serverHome + File.separator + "conf" + File.separator + "dbScanner.conf";
		return new File(dbScannerConfPath);
	}
}

/*
 * Runs a one-off database scan and writes its progress to a dedicated daily log file.
 * invokeDbScanner drives the sequence: attach the file handler, build a data source that connects
 * as the postgres superuser, refresh the scanner handler and table configuration, load
 * conf/dbScanner.conf with the default scanners and handlers, scan, and log each reported metric.
 * The static fileHandler is shared state: initializeLogger sets it and the finally block clears
 * it, so each call opens a fresh handler even when a step throws.
 */
package com.adventnet.passtrix.dbscanner;

import com.adventnet.passtrix.db.HandlePostgresSuperUserPassword;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.PersistenceInitializer;
import com.zoho.db.scanner.DBCheckConfig;
import com.zoho.db.scanner.DBScanner;
import com.zoho.db.scanner.ScanMetrics;
import com.zoho.postgres.scanner.ds.DataSourceHandler;

import java.io.File;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.sql.DataSource;

public class DbScanner {

	private static final Logger LOGGER = Logger.getLogger(DbScanner.class.getName());
	private static FileHandler fileHandler;

	public static void invokeDbScanner() {
		try{
			initializeLogger();
			DataSource dataSource = createDataSource();
			DbScannerUtil.updateScannerHandlerConfiguration();
			DbScannerUtil.updateTableConfiguration();
			DBCheckConfig scannerConfig = loadScannerConfig(dataSource);
			LOGGER.log(Level.INFO,"Preparing to load database schema...");
			DBScanner pgScanner = new DBScanner(scannerConfig);
			LOGGER.log(Level.INFO,"Database schema loading completed. Starting scanning process.");
			// SQLException is the only exception caught here. The RuntimeExceptions thrown by
			// createDataSource and loadScannerConfig reach the caller, though the finally block
			// still detaches the log file first.
			List<ScanMetrics> scanMetricsList = pgScanner.scan();
			handleScanResults(scanMetricsList);
		} catch(SQLException sqlException) {
			LOGGER.log(Level.SEVERE, "SQL exception during scanning", sqlException);
		} finally {
			deInitializeLogger();
		}
	}

	/**
	 * The early return keeps a second handler from being attached while one is already open.
	 */
	private static void initializeLogger() {
		if(fileHandler != null) {
			return;
		}
		String serverHome = System.getProperty("server.dir", ".");
		String logFilePath  = serverHome + File.separator + "logs";
		File file = new File(logFilePath);
		file.mkdirs();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The name carries the run day as yyyy-MM-dd, and %u is filled by FileHandler with a
		// unique number (0 first) if that file is locked, for example db_scanner_<day>_0.txt.
		String fileName = "db_scanner_" + dateFormat.format(new Date()) + "_%u.txt";
		String logFile = logFilePath + File.separator + fileName;
		try {
			// The arguments are limit 0 (no size cap), count 1 (a single file) and append true, so
			// repeated runs on the same day add to one file.
			fileHandler = new FileHandler(logFile, 0, 1, true);
			fileHandler.setFormatter(new SimpleFormatter());
			fileHandler.setLevel(Level.ALL);
			LOGGER.addHandler(fileHandler);
			// Turning off parent handlers keeps scanner output out of the root logger's console
			// and files, so it goes only to this file.
			LOGGER.setUseParentHandlers(false);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception while initializing logger", exception);
		}
	}

	private static Properties getLoggingProperties(String formatter, String logFile)
	{
		Properties props = new Properties();
		props.setProperty("handlers", "java.util.logging.FileHandler");
		props.setProperty("java.util.logging.FileHandler.limit", "0");
		props.setProperty("java.util.logging.FileHandler.count", "1");
		props.setProperty("java.util.logging.FileHandler.formatter", formatter);
		props.setProperty("java.util.logging.FileHandler.pattern", logFile);
		return props;
	}

	/**
	 * Closing flushes and releases the file, and setting the field to null lets the next
	 * invokeDbScanner call attach a new handler for that day's file.
	 */
	private static void deInitializeLogger() {
		if(fileHandler != null) {
			fileHandler.close();
			LOGGER.removeHandler(fileHandler);
			fileHandler = null;
		}
	}

	/**
	 * The credentials from the DB params file are overridden with the postgres superuser and the
	 * password read by HandlePostgresSuperUserPassword. PMPAPI.initializePMPED is called before
	 * that password is read.
	 */
	private static DataSource createDataSource() {
		LOGGER.log(Level.INFO,"Starting data source creation...");
		try{
			PMPAPI.initializePMPED();
			Properties dbProps = PersistenceInitializer.getDBProps(PersistenceInitializer.getDBParamsFilePath());
			dbProps.setProperty("username", "postgres");
			dbProps.setProperty("password", HandlePostgresSuperUserPassword.getSuperUserPasswordFromDB());
			return DataSourceHandler.createDataSource(dbProps);
		} catch(Exception exception) {
			// Any failure is wrapped with its message, which stops the scan before configuration
			// is loaded.
			throw new RuntimeException("Exception occurred while creating data source: " + exception.getMessage(), exception);
		}
	}

	private static DBCheckConfig loadScannerConfig(DataSource dataSource) {
		// The conf path is resolved under the server.home property, or under the current directory
		// when it is unset.
		String serverHome = System.getProperty("server.home", ".");
		String filePath  = serverHome + File.separator + "conf" + File.separator + "dbScanner.conf";
		LOGGER.log(Level.INFO,"Loading scanner configuration...");
		try {
			return DBCheckConfig
					.builder(dataSource)
					.fromFile(new File(filePath))
					.registerDefaultScanners()
					.registerDefaultHandlers()
					.build();
		} catch(Exception exception) {
			throw  new RuntimeException("Exception occurred while loading configurations: " + exception.getMessage(), exception);
		}
	}

	private static void handleScanResults(List<ScanMetrics> scanMetricsList) {
		LOGGER.log(Level.INFO, "Scanning completed!!");
		// An empty list is logged as a clean scan. Otherwise each metric is logged at INFO using
		// its toString output.
		if(scanMetricsList.isEmpty()) {
			LOGGER.log(Level.INFO, "No issues identified during the database scan.");
		} else {
			LOGGER.log(Level.INFO, "The following issues were identified during the database scan :: ");
			scanMetricsList.forEach(metric -> LOGGER.log(Level.INFO, metric.toString()));
		}
	}
}

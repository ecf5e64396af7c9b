/*
 * Holds the T-SQL text that sets up SQL Server merge replication for the publication PMP-HA, plus
 * statements that rework keys on a few tables. Tokens in ${NAME} form are not valid T-SQL, so each
 * must be replaced with a host, database, folder or credential value before a statement runs.
 * Taken by field-name group, the statements follow the setup order: remove the old subscription,
 * publication and distributor; create the distributor; register the publisher; create the
 * publication and its snapshot agent; start the snapshot job; then add the push subscription.
 */
package com.adventnet.passtrix.sqlserver.replication;

public class SQLQueryConstants 
{
	public static String masterQuery1 = "use ${MASTERDB}";
	/**
	 * The object_id guard makes this run only when sysmergesubscriptions exists in the database
	 * chosen by masterQuery1, so a first-time setup skips it.
	 */
	public static String masterQuery2 = "if object_id('sysmergesubscriptions') is NOT NULL EXEC sp_dropmergesubscription @publication = N'PMP-HA',"+
		"@subscriber = N'${SLAVE_HOST}', @subscriber_db = N'${SLAVEDB}',@ignore_distributor=1";
	public static String masterQuery3 = "sp_dropmergepublication @publication = 'PMP-HA'";
	/**
	 * Switches to master, because the sys.databases check and the distributor procedures below run
	 * there.
	 */
	public static String masterQuery4 = "use master";
	/**
	 * Drops the distributor only when the pmpdistribution database exists, so a rerun can create
	 * it again through masterQuery6 and masterQuery7.
	 */
	public static String masterQuery5 = "if exists(select * from sys.databases where name = 'pmpdistribution')" +
			"exec sp_dropdistributor @no_checks = 1"; 
	public static String masterQuery6 = "exec sp_adddistributor @distributor = N'${MASTER_HOST}', @password = N'${DISTRIBUTOR_PASSWORD}'";
	/**
	 * Creates the pmpdistribution database that masterQuery5, distQuery1 and distQuery4 refer to
	 * by name; its data and log files both go to ${MSSQL_DIR}.
	 */
	public static String masterQuery7 = "exec sp_adddistributiondb @database = N'pmpdistribution', @data_folder = N'${MSSQL_DIR}', @log_folder = N'${MSSQL_DIR}', @log_file_size = 2, @min_distretention = 0, @max_distretention = 72, @history_retention = 48, @security_mode = 1";
	public static String distQuery1 = "use [pmpdistribution]";
	/**
	 * distQuery3 attaches an extended property to this table, so the table must exist first; the
	 * guard lets reruns skip creating it.
	 */
	public static String distQuery2 = "if (not exists (select * from sysobjects where name = 'UIProperties' and type = 'U '))"+
			"create table UIProperties(id int)";
	/**
	 * Updates SnapshotFolder when it already exists and adds it otherwise, because adding an
	 * existing extended property fails.
	 */
	public static String distQuery3 = "if (exists (select * from ::fn_listextendedproperty('SnapshotFolder', 'user', 'dbo', 'table', 'UIProperties', null, null)))EXEC sp_updateextendedproperty N'SnapshotFolder', N'${MSSQL_DIR}', 'user', dbo, 'table', 'UIProperties' else EXEC sp_addextendedproperty N'SnapshotFolder', N'${MSSQL_DIR}', 'user', dbo, 'table', 'UIProperties'";
	public static String distQuery4 = " exec sp_adddistpublisher @publisher = N'${MASTER_HOST}', @distribution_db = N'pmpdistribution', @security_mode = 0, @login = N'${LOGIN_NAME}', @password = N'${PASSWORD}', @working_directory = N'${MSSQL_DIR}', @trusted = N'false', @thirdparty_flag = 0, @publisher_type = N'MSSQLSERVER'";
	public static String publisherQuery1 = "use [${MASTERDB}]";
	/**
	 * Merge publishing must be enabled on the database before publisherQuery3 can create a merge
	 * publication in it.
	 */
	public static String publisherQuery2 = "exec sp_replicationdboption @dbname = N'${MASTERDB}', @optname = N'merge publish', @value = N'true'";
	public static String publisherQuery3 = "exec sp_addmergepublication @publication = N'PMP-HA', @description = N'Merge publication of database ''${MASTERDB}'' from Publisher ''${MASTER_HOST}''.', @sync_mode = N'character', @retention = 14, @allow_push = N'true', @allow_pull = N'true', @allow_anonymous = N'true', @enabled_for_internet = N'false', @snapshot_in_defaultfolder = N'true', @compress_snapshot = N'false', @ftp_port = 21, @ftp_subdirectory = N'ftp', @ftp_login = N'anonymous', @allow_subscription_copy = N'false', @add_to_active_directory = N'false', @dynamic_filters = N'false', @conflict_retention = 14, @keep_partition_changes = N'false', @allow_synctoalternate = N'false', @max_concurrent_merge = 0, @max_concurrent_dynamic_snapshots = 0, @use_partition_groups = null, @publication_compatibility_level = N'90RTM', @replicate_ddl = 0, @allow_subscriber_initiated_snapshot = N'false', @allow_web_synchronization = N'true', @allow_partition_realignment = N'true', @retention_period_unit = N'days', @conflict_logging = N'publisher', @automatic_reinitialization_policy = 0";
	/**
	 * Creates the Snapshot Agent job for PMP-HA; the msdb statements below find and start that
	 * job.
	 */
	public static String publisherQuery4 = "exec sp_addpublication_snapshot @publication = N'PMP-HA', @frequency_type = 4, @frequency_interval = 14, @frequency_relative_interval = 1, @frequency_recurrence_factor = 0, @frequency_subday = 1, @frequency_subday_interval = 5, @active_start_time_of_day = 500, @active_end_time_of_day = 235959, @active_start_date = 0, @active_end_date = 0, @job_login = null, @job_password = null, @publisher_security_mode = 1";
	public static String msdbQuery1 = "USE msdb";
	/**
	 * Lists jobs in the REPL-Snapshot category whose names contain PMP-HA. The nolock hints read
	 * the tables without waiting on locks.
	 */
	public static String msdbPreForQuery2 = "select jobs.name from msdb.dbo.sysjobs jobs (nolock) join msdb.dbo.syscategories categories (nolock) on jobs.category_id = categories.category_id where categories.name = 'REPL-Snapshot' and jobs.name like '%PMP-HA%'";
	/**
	 * The job name is fixed here as host, database and publication with a -1 suffix; the query
	 * above shows the names that actually exist.
	 */
	public static String msdbQuery2 = "EXEC dbo.sp_start_job N'${MASTER_HOST}-${MASTERDB}-PMP-HA-1'"; 
	public static String masterdbQuery1 = "use [${MASTERDB}]";
	/**
	 * Sets up a push subscription, in which the publisher side sends changes to ${SLAVEDB} on
	 * ${SLAVE_HOST}; this is the same pair that masterQuery2 drops.
	 */
	public static String masterdbQuery2 = "exec sp_addmergesubscription @publication = N'PMP-HA', @subscriber = N'${SLAVE_HOST}', @subscriber_db = N'${SLAVEDB}', @subscription_type = N'Push', @sync_type = N'Automatic', @subscriber_type = N'Global', @subscription_priority = 75, @description = null, @use_interactive_resolver = N'False'";
	/**
	 * ${SECURITY_MODE} is inserted without quotes, so its value must be a bare number.
	 */
	public static String masterdbQuery3 = "exec sp_addmergepushsubscription_agent @publication = N'PMP-HA', @subscriber = N'${SLAVE_HOST}', @subscriber_db = N'${SLAVEDB}', @job_login = N'${JOBLOGIN}', @job_password = N'${JOBPASSWORD}', @subscriber_security_mode = ${SECURITY_MODE}, @subscriber_login = N'${SLAVELOGIN}', @subscriber_password = N'${SLAVEPASSWORD}', @publisher_security_mode = 1, @frequency_type = 64, @frequency_interval = 0, @frequency_relative_interval = 0, @frequency_recurrence_factor = 0, @frequency_subday = 0, @frequency_subday_interval = 0, @active_start_time_of_day = 0, @active_end_time_of_day = 235959, @active_start_date = 20110510, @active_end_date = 99991231, @enabled_for_syncmgr = N'False'";
	/**
	 * The foreign keys that reference ADSDomainConfiguration must be dropped before
	 * dropConstraintADSDomainConfiguration_PK can remove the key they depend on.
	 */
	public static String dropConstraintADSADSyncObjects_FK ="ALTER TABLE ADSADSyncObjects DROP CONSTRAINT ADSADSyncObjects_FK";
	public static String dropConstraintADSDCConfiguration_FK ="ALTER TABLE ADSDCConfiguration DROP CONSTRAINT ADSDCConfiguration_FK";
	public static String dropConstraintADSTFABackupVerificationCode_FK ="ALTER TABLE ADSTFABackupVerificationCode DROP CONSTRAINT ADSTFABackupVerificationCode_FK";
	public static String dropConstraintADSDomainConfiguration_PK ="ALTER TABLE ADSDomainConfiguration DROP CONSTRAINT ADSDomainConfiguration_PK";
	/**
	 * This and addDomainIDPrimaryKey are alternatives: both use the name
	 * ADSDomainConfiguration_PK, so only one can exist at a time.
	 */
	public static String addDomainNamePrimaryKey = "ALTER TABLE ADSDomainConfiguration ADD CONSTRAINT ADSDomainConfiguration_PK PRIMARY KEY (DOMAIN_NAME)";
	public static String addDomainIDPrimaryKey = "ALTER TABLE ADSDomainConfiguration ADD CONSTRAINT ADSDomainConfiguration_PK PRIMARY KEY (DOMAIN_ID)";
	/**
	 * WITH CHECK validates existing rows when the key is added. NOT FOR REPLICATION skips the
	 * check when replication agents apply changes.
	 */
	public static String addConstraintADSADSyncObjects_FK1 = "ALTER TABLE ADSADSyncObjects WITH CHECK ADD  CONSTRAINT ADSADSyncObjects_FK FOREIGN KEY (DOMAIN_ID)\n"
																+"REFERENCES ADSDomainConfiguration (DOMAIN_ID)\n"
																+"NOT FOR REPLICATION";
	/**
	 * Turns checking of the constraint back on; each FK1 statement is paired with the FK2
	 * statement that follows it.
	 */
	public static String addConstraintADSADSyncObjects_FK2 = "ALTER TABLE ADSADSyncObjects CHECK CONSTRAINT ADSADSyncObjects_FK";
	public static String addConstraintADSDCConfiguration_FK1 = "ALTER TABLE ADSDCConfiguration WITH CHECK ADD  CONSTRAINT ADSDCConfiguration_FK FOREIGN KEY (DOMAIN_ID)\n"
																+"REFERENCES ADSDomainConfiguration (DOMAIN_ID)\n"
																+"NOT FOR REPLICATION";
	public static String addConstraintADSDCConfiguration_FK2 = "ALTER TABLE ADSDCConfiguration CHECK CONSTRAINT ADSDCConfiguration_FK";
	/**
	 * This key points at ENROLLMENT_ID in ADSTFABVCUserEnrollement, so unlike the two domain keys
	 * it does not depend on the key of ADSDomainConfiguration.
	 */
	public static String addConstraintADSTFABackupVerificationCode_FK1 = "ALTER TABLE ADSTFABackupVerificationCode WITH CHECK ADD  CONSTRAINT ADSTFABackupVerificationCode_FK FOREIGN KEY (ENROLLMENT_ID)\n"
																			+"REFERENCES ADSTFABVCUserEnrollement (ENROLLMENT_ID)\n"
																			+"NOT FOR REPLICATION";
	public static String addConstraintADSTFABackupVerificationCode_FK2 = "ALTER TABLE ADSTFABackupVerificationCode CHECK CONSTRAINT ADSTFABackupVerificationCode_FK";
	/**
	 * Gives DOMAIN_ID a unique key, so the DOMAIN_ID foreign keys still have a target when the
	 * primary key is on DOMAIN_NAME.
	 */
	public static String addUniqueKeyForDomainID = "ALTER TABLE ADSDomainConfiguration ADD CONSTRAINT ADSDomainConfiguration_UK UNIQUE (DOMAIN_ID);";
	
}

/*
 * Extends the JRE update step so that a changed update-manager installer jar is picked up when the
 * patch install is re-invoked under a new JRE, and so that revert undoes that switch. If the
 * installer jar changed and the old update manager version reads below 2025, a um2025.st marker is
 * written to the patch backup directory, and the command is built around the new installer jar.
 * Otherwise the parent builds the command. On revert, the parent runs first. The marker then
 * decides whether the instance config and keystore under home/conf are deleted.
 */
package com.zoho.tools.update.installer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UMAndJREUpdator extends JREUpdator {
	private static final Logger LOG = Logger.getLogger(UMAndJREUpdator.class.getName());

	@Override
	protected List<String> getReInvokePatchInstallCommandsWithNewJRE(Properties p, Path newJavaPath) {
		boolean isInstallerJarModified = UpgradeHelper.isInstallerJarModified(p);
		if (isInstallerJarModified) {
			String patchBackupDir = UpgradeHelper.getPatchBackupDir(p);
			// Starts at -1 so that a NoSuchMethodError, which leaves this value unchanged, falls
			// into the below-2025 branch and the marker is still written.
			int version = -1;
			try {
				File existingUMInstallerJar = UpgradeHelper.getExistingUMInstallerJarPath(p);
				version = UpgradeHelper.getUpdateManagerVersion(existingUMInstallerJar);
			} catch (NoSuchMethodError noSuchMethodError) {
				LOG.log(Level.WARNING, "Method UpgradeUtil.getUpdateManagerVersion not found. Hence assuming less than 2025.");
			}
			
			LOG.log(Level.INFO, "Old Update Manager Version :: {0}", version);
			
			if (version < 2025) {
				LOG.log(Level.INFO, "Old version is less than 2025. Creating touch file for revert.");
				File touchFile = new File(patchBackupDir + File.separator + "um2025.st");
				try {
					// createNewFile returns false when the marker already exists, so a repeated
					// run logs false here without failing.
					LOG.log(Level.INFO, "Creating touch file {0} :: {1}", new Object[]{touchFile, touchFile.createNewFile()});
				} catch (IOException e) {
					LOG.log(Level.SEVERE, e.getMessage(), e);
				}
			}
			
			return UpgradeHelper.getReInvokePatchInstallCommands(p, UpgradeHelper.getNewUMInstallerJarPath(), newJavaPath, getClass().getName());
		}
		return super.getReInvokePatchInstallCommandsWithNewJRE(p, newJavaPath);
	}
	
	public int revert(Properties p) {
		// The parent's revert runs before the cleanup, and its result is returned unchanged
		// whatever the deletions below report.
		int retVal = super.revert(p);
		
		
		String patchBackupDir = UpgradeHelper.getPatchBackupDir(p);
		File touchFile = new File(patchBackupDir + File.separator + "um2025.st");
		if (touchFile.exists()) {
			LOG.log(Level.INFO, "Cleaning up instance files");
			
			String confDir =  p.getProperty("home") + File.separator + "conf";
			File instanceConfig = new File(confDir + File.separator + "um_instance.config");
			File keyStore = new File(confDir + File.separator + "calvodex.keystore");
			if (instanceConfig.exists()) {
				LOG.log(Level.INFO, "Deleting {0} :: {1}",new Object[] { instanceConfig, instanceConfig.delete() });
			}
			if (keyStore.exists()) {
				LOG.log(Level.INFO, "Deleting {0} :: {1}",new Object[] { keyStore, keyStore.delete() });
			}
			// The marker is deleted only after the instance files, so a run that stops earlier
			// leaves it in place and a later revert tries the cleanup again.
			LOG.log(Level.INFO, "Deleting {0} :: {1}",new Object[] { touchFile, touchFile.delete() });
		}
		return retVal;
	}
}

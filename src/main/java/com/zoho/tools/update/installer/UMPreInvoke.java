/*
 * Pre-install hook for a patch. It first restores the two JCE policy jars from the backup's
 * PreInstall copy into home/jre/lib/security. If the update-manager installer jar changed, it
 * writes the um2025.st marker when the old version reads below 2025, using the same rule as
 * UMAndJREUpdator. It then builds a re-invocation command with the new installer jar, lets
 * subclasses append options to it, runs it and passes the exit value to UpgradeHelper.halt. revert
 * uses the marker to remove um_instance.config and calvodex.keystore from home/conf.
 */
package com.zoho.tools.update.installer;

import com.adventnet.tools.update.PrePostProcessInterface;
import com.zoho.tools.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UMPreInvoke implements PrePostProcessInterface {
	private static final Logger LOG = Logger.getLogger(UMPreInvoke.class.getName());

	@Override
	public int install(Properties p) {
		String homeDir = p.getProperty("home");
		String patchBackupDir = UpgradeHelper.getPatchBackupDir(p);
		copyJCEJars(homeDir, patchBackupDir);
		
		boolean isInstallerJarModified = UpgradeHelper.isInstallerJarModified(p);
		if (isInstallerJarModified) {
			UpgradeHelper.getNewUMInstallerJarPath();
			
			// The default of -1 means that when the version cannot be read, the marker is still
			// created, as below 2025.
			int version = -1;
			try {
				File existingUMInstallerJar = UpgradeHelper.getExistingUMInstallerJarPath(p);
				version = UpgradeHelper.getUpdateManagerVersion(existingUMInstallerJar);
			} catch(NoSuchMethodError noSuchMethodError) {
				LOG.log(Level.WARNING, "Method UpgradeUtil.getUpdateManagerVersion not found. Hence assuming less than 2025.");
			}
			
			LOG.log(Level.INFO, "Old Update Manager Version :: {0}", version);
			
			if (version < 2025) {
				LOG.log(Level.INFO, "Old version is less than 2025. Creating touch file for revert.");
				File touchFile = new File(patchBackupDir + File.separator + "um2025.st");
				try {
					LOG.log(Level.INFO, "Creating touch file {0} :: {1}", new Object[]{touchFile, touchFile.createNewFile()});
				} catch (IOException e) {
					LOG.log(Level.SEVERE, e.getMessage(), e);
				}
			}
			
			// A null Java path is passed here, unlike UMAndJREUpdator, which passes the new JRE
			// path.
			List<String> reInvokePatchInstallCommands = UpgradeHelper.getReInvokePatchInstallCommands(p, UpgradeHelper.getNewUMInstallerJarPath(), null, getClass().getName());
			LOG.log(Level.INFO, "Command String before appending aditional options :: {0}", reInvokePatchInstallCommands);
			// Subclasses change this list in place, so anything they add becomes part of the
			// command that is executed.
			appendAdditionalOptionsToInvokePPM(reInvokePatchInstallCommands, p);
			LOG.log(Level.INFO, "Going to execute :: {0}", reInvokePatchInstallCommands);
			int returnValue = UpgradeHelper.executeProcess(reInvokePatchInstallCommands, p);
			UpgradeHelper.halt(returnValue);
		} else {
			LOG.info("No changes in UpdateManager sources.");
		}
		
		LOG.info("Returning from UMPreInvoke :: install");
		
		// This is reached on the unchanged-jar path, and after halt only if halt returns.
		return 1;
	}
	
	/**
	 * Empty by default; overrides may add entries to commandList, which executeProcess receives
	 * next.
	 */
	protected void appendAdditionalOptionsToInvokePPM(List<String> commandList, Properties p) {
		
	}

	/**
	 * Quietly skips the copy when home has no jre directory. Each jar is copied only if its backup
	 * exists, for example backUpDir/PreInstall/jre/lib/security/local_policy.jar to
	 * homeDir/jre/lib/security/local_policy.jar.
	 */
	protected void copyJCEJars(String homeDir,String backUpDir){//NoI18N
		
		File f=Paths.get(homeDir,"jre").toFile();
		if(!f.isDirectory()){
			LOG.info("Since jre folder not exists, excluding jce jar files copy.");
			return;
		}
		
		String[] jarNames={"local_policy.jar","US_export_policy.jar"};
		String jarPath=Paths.get("jre","lib","security").toString();
		
		Path path,newPath;
		for(String jarName:jarNames){
			path=Paths.get(backUpDir,"PreInstall",jarPath,jarName);
			if(path.toFile().exists()){		//No I18N
				newPath=Paths.get(homeDir,jarPath,jarName);
				LOG.log(Level.INFO, "Going to copy \"{0}\" to \"{1}\".", new Object[]{path.toString(),newPath.toString()});		//No I18N
				FileUtil.copyFile(path.toFile(),newPath.toFile());
			}
		}
		
	}

	/**
	 * Always returns 1, and it runs the cleanup only when install earlier created the marker in
	 * the patch backup directory.
	 */
	@Override
	public int revert(Properties p) {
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
			// The marker is removed last, so if the process stops before this point, the next
			// revert repeats the cleanup.
			LOG.log(Level.INFO, "Deleting {0} :: {1}",new Object[] { touchFile, touchFile.delete() });
		}
		return 1;
	}

	@Override
	public String getErrorMsg() {
		return "Error Occured";
	}

	@Override
	public boolean isFilesToBeBackedUp() {
		return false;
	}

	@Override
	public Object[] getFilesToModify() {
		return null;
	}
}

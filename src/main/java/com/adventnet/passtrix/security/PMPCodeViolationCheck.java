/*
 * resolveInside canonicalises the path against the base directory, and every public check goes
 * through it. A path is accepted only when the result lies strictly below the base. The public
 * checks then add the read and existence conditions on top of that.
 */
package com.adventnet.passtrix.security;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Guards against path traversal: a file named by a request or setting must stay inside the
 * directory the feature works in.
 */
public class PMPCodeViolationCheck {

	private static final Logger LOGGER = Logger.getLogger(PMPCodeViolationCheck.class.getName());

	/**
	 * True when filePath (absolute, or relative to baseDir) resolves inside baseDir. A read
	 * (isReadOperation) also needs the file to be readable.
	 */
	public static boolean isFileAccessAllowed(String baseDir, String filePath, boolean isReadOperation) {
		File file = resolveInside(baseDir, filePath);
		if (file == null) {
			LOGGER.log(Level.SEVERE, "Access to the file {0} outside {1} is refused", new Object[] { filePath, baseDir });
			return false;
		}
		// A read of a file that does not exist yet passes here; only the mustExist overload
		// refuses it.
		return !isReadOperation || !file.exists() || file.canRead();
	}

	/** As above; with mustExist, a file that is not there is refused too. */
	public static boolean isFileAccessAllowed(String baseDir, String filePath, boolean isReadOperation, boolean mustExist) {
		if (!isFileAccessAllowed(baseDir, filePath, isReadOperation)) {
			return false;
		}
		// The path is resolved a second time, so the existence test runs on the same canonical
		// file the first check accepted.
		return !mustExist || resolveInside(baseDir, filePath).exists();
	}

	/** True when filePath lies anywhere under homeDir. */
	public static boolean isFileInsideHomeDir(String homeDir, String filePath) {
		return resolveInside(homeDir, filePath) != null;
	}

	private static File resolveInside(String baseDir, String filePath) {
		if (baseDir == null || filePath == null) {
			return null;
		}
		try {
			// Canonical forms resolve "..", "." and symbolic links on both sides before comparing,
			// so a link or a dotted segment cannot lead outside the base.
			File base = new File(baseDir).getCanonicalFile();
			File file = new File(filePath);
			if (!file.isAbsolute()) {
				file = new File(base, filePath);
			}
			file = file.getCanonicalFile();
			// Path.startsWith compares whole name elements. With base /opt/app, /opt/app/x passes,
			// /opt/app/../etc/x becomes /etc/x and fails, /opt/application fails, and the base
			// itself is refused.
			if (file.toPath().startsWith(base.toPath()) && !file.equals(base)) {
				return file;
			}
		} catch (IOException e) {
			LOGGER.log(Level.WARNING, "Unable to resolve file path " + filePath, e);
		}
		return null;
	}
}

/*
 * Gives back a key that is created once and then cached: it is read from conf/dbpassword.key under
 * server.home, or, when that file is missing, generated at random and written there.
 */
package com.adventnet.passtrix.db;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;

/**
 * The key that the database user's password in database_params.conf is encrypted with: made once,
 * at random, and kept in the server's conf folder apart from the encrypted password.
 */
public class PMPDBPasswordGenerator
{
	private static String value;

	/**
	 * The method is synchronized, so concurrent first calls cannot each generate and write a
	 * different key.
	 */
	public static synchronized String getVariableValue() throws Exception
	{
		if (value == null) {
			// If server.home is not set, the path is resolved against the working directory.
			File file = new File(System.getProperty("server.home", "."), "conf" + File.separator + "dbpassword.key");
			if (file.exists()) {
				// trim drops a trailing newline that an edited file may carry.
				value = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
			} else {
				// 16 random bytes give 32 hex characters.
				byte[] bytes = new byte[16];
				new SecureRandom().nextBytes(bytes);
				StringBuilder hex = new StringBuilder();
				for (byte b : bytes) {
					// Two lowercase digits per byte, so byte -1 becomes "ff" and byte 10 becomes
					// "0a".
					hex.append(String.format("%02x", b));
				}
				value = hex.toString();
				// Creates the conf folder if it is missing, so the write has a directory to go
				// into.
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), value.getBytes(StandardCharsets.UTF_8));
			}
		}
		return value;
	}
}

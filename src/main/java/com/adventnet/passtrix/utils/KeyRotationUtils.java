/*
 * Runs as a standalone command over its own JDBC connection. rotatePasswords takes the current key
 * and a fresh one, calls reEncrypt for every entry of ENCRYPTED_COLUMNS inside one uncommitted
 * transaction, writes the new key with writeKey, and only then commits. A failure anywhere before
 * the commit rolls the database back and restores the key file's original bytes, so the stored
 * values and the key file keep matching.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.ed.PMPEncryptDecrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Key rotation (the RotateKey command, run with the server stopped): the default encryption class
 * gets a new key; every value kept encrypted with the old key is decrypted with it and encrypted
 * with the new one in one database transaction, and the key file (named in manage_key.conf) then
 * holds the new key. A custom encryption class keeps its own key, so nothing is rotated for it.
 */
public class KeyRotationUtils
{
	private static final Logger LOG = Logger.getLogger(KeyRotationUtils.class.getName());

	/** Table, column, and the condition on the row (or null): the values encrypted with the key. */
	static final String[][] ENCRYPTED_COLUMNS = {
		{ "Ptrx_PassBasedAuthen", "PASSWORD", null },
		{ "Ptrx_PasswordHistory", "PASSWORD", null },
		{ "Ptrx_ResourceAgentOperation", "PASSWORD", null },
		{ "Ptrx_NotesInfo", "NOTESDESCRIPTION", null },
		{ "Ptrx_NotesInfo", "NOTESOWNER", null },
		{ "Ptrx_Configuration", "CONFVALUE", "CONFKEY IN ('PASSWORDKEY', 'PMPREPORTKEY')" },
	};

	public static void rotatePasswords() throws Exception
	{
		PMPAPI.getInstance();
		if (PMPAPI.isCustomEDClassInUse()) {
			ConsoleOut.println("Key rotation is for the default encryption class. The custom class " + PMPAPI.getEDClassName() + " keeps its own key.");
			return;
		}
		PMPEncryptDecrypt ed = PMPAPI.getInstance().getPMPED();
		String oldKey = ed.getPmp32BitKey();
		String newKey = PasswordGenerator.generate32BitPasswordKey();
		File keyFile = new File(PMPAPI.getConfKeyPath());
		// The raw bytes are kept so a failure can put the file back exactly as it was, comments
		// and line order included.
		byte[] oldKeyFile = Files.readAllBytes(keyFile.toPath());

		String[] params = PMPAPI.getDBConnectionParams();
		Class.forName(params[0]);
		try (Connection con = DriverManager.getConnection(params[1], params[2], params[3])) {
			// With auto-commit off, every UPDATE on every column stays in one transaction.
			con.setAutoCommit(false);
			try {
				int count = 0;
				for (String[] ec : ENCRYPTED_COLUMNS) {
					count += reEncrypt(con, ed, oldKey, newKey, ec[0], ec[1], ec[2]);
				}
				// The key file is written before the commit. If the write fails, the rollback
				// keeps the old values alongside the old file. If the commit fails, the catch
				// restores the file.
				writeKey(keyFile, newKey);
				con.commit();
				// The in-memory key changes only after a successful commit, so a failed rotation
				// leaves this object on the old key.
				ed.setPmp32BitKey(newKey);
				LOG.log(Level.INFO, "Key rotated: {0} values encrypted again", count);
				ConsoleOut.println("Encryption key rotated successfully. " + count + " stored values are encrypted with the new key.");
			} catch (Exception ex) {
				// Database and key file are both returned to their old state before the exception
				// is rethrown.
				con.rollback();
				Files.write(keyFile.toPath(), oldKeyFile);
				ConsoleOut.println("Key rotation failed, nothing was changed: " + ex.getMessage());
				throw ex;
			}
		}
	}

	/** Encrypts each distinct value of the column again; returns how many values were changed. */
	static int reEncrypt(Connection con, PMPEncryptDecrypt ed, String oldKey, String newKey, String table, String column, String condition) throws Exception
	{
		// Null and empty values are skipped; the UPDATE reuses the same WHERE, so it only touches
		// rows the SELECT could have returned.
		String where = " WHERE " + column + " IS NOT NULL AND " + column + " <> ''" + (condition == null ? "" : " AND " + condition);
		// Distinct values are read first and then rewritten one by one. Rows that share a
		// ciphertext are all changed by one UPDATE, so count sums affected rows: a value stored in
		// three rows adds 3.
		List<String> values = new ArrayList<String>();
		try (PreparedStatement ps = con.prepareStatement("SELECT DISTINCT " + column + " FROM " + table + where);
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				values.add(rs.getString(1));
			}
		}
		int count = 0;
		try (PreparedStatement ps = con.prepareStatement("UPDATE " + table + " SET " + column + " = ?" + where + " AND " + column + " = ?")) {
			for (String value : values) {
				String plain = ed.decryptPassword(value, oldKey);
				// A value that does not decrypt is skipped with a warning instead of aborting the
				// rotation, and it stays encrypted with the old key.
				if (plain == null) {
					LOG.log(Level.WARNING, "A value of {0}.{1} does not decrypt with the current key; left as it is", new Object[] { table, column });
					continue;
				}
				ps.setString(1, ed.encryptPassword(plain, newKey));
				ps.setString(2, value);
				count += ps.executeUpdate();
			}
		}
		return count;
	}

	/** Replaces ENCRYPTIONKEY in the key file, keeping its other lines' properties. */
	static void writeKey(File keyFile, String newKey) throws Exception
	{
		// Going through Properties keeps the other keys but not comments or line order, and store
		// writes a timestamp comment at the top.
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(keyFile)) {
			props.load(in);
		}
		props.setProperty("ENCRYPTIONKEY", newKey);
		try (OutputStream out = new FileOutputStream(keyFile)) {
			props.store(out, null);
		}
	}
}

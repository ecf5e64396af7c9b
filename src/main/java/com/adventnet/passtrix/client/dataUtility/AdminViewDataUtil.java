/*
 * Builds the small JSON objects that fill three admin dialogs, each read afresh on every call from
 * running state: the level of the product logger, the configured remote host header, and the key
 * storage together with the active encrypt/decrypt class. The methods share no state and can be
 * called in any order.
 */
package com.adventnet.passtrix.client.dataUtility;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.ed.SafenetHSMEncryptDecryptImpl;

/**
 * Data of the small admin dialogs (log level, remote host header, encryption key type).
 */
public class AdminViewDataUtil {

	/** LOG_LEVEL: "ALL" when the product logger logs everything (as LogLevelController sets it), else "INFO". */
	public static JSONObject getLogLevelViewData() throws Exception {
		JSONObject data = new JSONObject();
		// getLevel returns only a level set directly on this logger and null when it inherits one,
		// so an inherited level is also reported as "INFO".
		Level level = Logger.getLogger("com.adventnet.passtrix").getLevel();
		data.put("LOG_LEVEL", Level.ALL.equals(level) ? "ALL" : "INFO");
		return data;
	}

	/** REMOTE_HOST: the configured remote host header, empty when none is set. */
	public static JSONObject getRemoteHostViewData() throws Exception {
		JSONObject data = new JSONObject();
		String header = PMPUtils.getRemoteHostHeader();
		data.put("REMOTE_HOST", header == null ? "" : header);
		// isConfigured is false for both null and "", so the dialog can tell an unset header from
		// a set one even though both show an empty field.
		data.put("isConfigured", header != null && !header.isEmpty());
		return data;
	}

	/** KEY_TYPE: where the encryption key is kept; whether SafeNet HSM encryption is in use. */
	public static JSONObject getEncryptionKeyTypeData() throws Exception {
		JSONObject data = new JSONObject();
		data.put("KEY_TYPE", ClientUtil.getKeyStorage());
		data.put("isSafeNetHSMEncryptionEncryptionEnabled", PMPAPI.getEDClass() instanceof SafenetHSMEncryptDecryptImpl);
		return data;
	}
}

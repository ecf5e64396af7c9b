/*
 * Runs a BeanShell script supplied in a JSON request to reset or verify an account password, and
 * turns the variables the script leaves behind into a JSON result. Both static methods read the
 * same request keys, check resetMap and the new password through CliInputValidator, bind the
 * values into a fresh Interpreter, evaluate the script, then read RESULT and a TRUE flag back. An
 * instance wraps one request and reduces those results to a boolean or an int status. Validation
 * and script failures surface as RuntimeException carrying the underlying message.
 */
package com.adventnet.passtrix.actions;

import bsh.Interpreter;
import bsh.TargetError;

import com.adventnet.passtrix.utils.CliInputValidator;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class BashCodePasswordResetActions {

	private static final Logger LOGGER = Logger.getLogger(BashCodePasswordResetActions.class.getName());
	/**
	 * Request handed unchanged to the static methods; it must carry every key they read.
	 */
	private final JSONObject bashCodeActionData;

	public BashCodePasswordResetActions(JSONObject bashCodeActionData) {
		this.bashCodeActionData = bashCodeActionData;
	}

	/**
	 * Any exception from the static method propagates to the caller.
	 */
	public boolean changePassword() {
		JSONObject resetResult = resetPasswordWithBashCode(bashCodeActionData);
		return resetResult.getBoolean("isResetDone");
	}

	/**
	 * Returns 1 when the script set ISSYNC to TRUE and 2 in every other case.
	 */
	public int verifyPassword() {
		JSONObject verifyResult = verifyPasswordWithBashCode(bashCodeActionData);
		return verifyResult.getBoolean("isAccountSync") ? 1 : 2;
	}

	public static JSONObject resetPasswordWithBashCode(JSONObject resetData) {
		JSONObject resultData = new JSONObject();

		// The JSON getters throw for a missing or mistyped key before the try block, so those
		// errors propagate unwrapped.
		Long resourceId = resetData.getLong("resourceId");
		Long accountId = resetData.getLong("accountId");

		String newPassword = resetData.getString("newPassword");
		String bshCode = resetData.getString("bshCode");
		String osType = resetData.getString("osType");

		JSONObject resetMap = resetData.getJSONObject("resetMap");

		boolean isResetDone = false;
		String errorMessage = "";

		try {
			// Validation runs before any script code; a rejection is caught below and rethrown as
			// RuntimeException.
			CliInputValidator.validateResetMap(resetMap);
			CliInputValidator.rejectControlCharacters("newPassword", newPassword);

			// outofsync is bound as false here and as true in verifyPasswordWithBashCode, so one
			// script source can branch on which call ran it.
			boolean outofsync = false;
			Interpreter interpreter = new Interpreter();
			interpreter.set("resetMap", resetMap);
			interpreter.set("resourceId", resourceId);
			interpreter.set("accountId", accountId);
			// The script sees the new password under the name changepassword.
			interpreter.set("changepassword", newPassword);
			interpreter.set("outofsync", outofsync);

			LOGGER.log(Level.FINEST, "Going to invoke bsh script for the ostype {0}" + osType);

			interpreter.eval(bshCode);

			// The script must assign these as strings; another type makes the cast throw, which
			// the generic catch rethrows.
			String result = (String) interpreter.get("RESULT");
			String isReset = (String) interpreter.get("ISRESETDONE");

			// Only the exact string TRUE counts as success; an unset flag or any other value
			// records RESULT as the error message.
			if (isReset != null && isReset.equals("TRUE")) {
				isResetDone = true;
			} else {
				errorMessage = result;
			}

			resultData.put("isResetDone", isResetDone);
		} catch (TargetError err) {
			// TargetError wraps an exception thrown inside the script. With no target, execution
			// continues and the result lacks isResetDone, so changePassword then throws on
			// getBoolean.
			if (err.getTarget() != null) {
				String message = err.getTarget().getMessage();
				LOGGER.log(Level.SEVERE, message);
				throw new RuntimeException(message);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, ex.getMessage());
			LOGGER.log(Level.FINEST, ex.getMessage(), ex);
			throw new RuntimeException(ex.getMessage());
		}

		resultData.put("errorMessage", errorMessage);

		return resultData;
	}

	/**
	 * Same flow as resetPasswordWithBashCode, but binds outofsync as true, reads ISSYNC and logs
	 * script errors at INFO.
	 */
	public static JSONObject verifyPasswordWithBashCode(JSONObject verifyData) {
		JSONObject resultData = new JSONObject();

		Long resourceId = verifyData.getLong("resourceId");
		Long accountId = verifyData.getLong("accountId");

		String newPassword = verifyData.getString("newPassword");
		String bshCode = verifyData.getString("bshCode");
		String osType = verifyData.getString("osType");

		JSONObject resetMap = verifyData.getJSONObject("resetMap");

		boolean isAccountSync = false;
		String errorMessage = "";

		try {

			CliInputValidator.validateResetMap(resetMap);
			CliInputValidator.rejectControlCharacters("newPassword", newPassword);

			boolean outofsync = true;
			Interpreter interpreter = new Interpreter();
			interpreter.set("resetMap", resetMap);
			interpreter.set("resourceId", resourceId);
			interpreter.set("accountId", accountId);
			interpreter.set("changepassword", newPassword);
			interpreter.set("outofsync", outofsync);

			LOGGER.log(Level.FINEST, "Going to invoke bsh script for the ostype {0}" + osType);

			interpreter.eval(bshCode);

			String result = (String) interpreter.get("RESULT");
			String isSync = (String) interpreter.get("ISSYNC");

			if (isSync != null && isSync.equals("TRUE")) {
				isAccountSync = true;
			} else {
				errorMessage = result;
			}

			resultData.put("isAccountSync", isAccountSync);

		} catch (TargetError err) {
			if (err.getTarget() != null) {
				String message = err.getTarget().getMessage();
				LOGGER.log(Level.INFO, message);
				throw new RuntimeException(message);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, ex.getMessage());
			LOGGER.log(Level.FINEST, ex.getMessage(), ex);
			throw new RuntimeException(ex.getMessage());
		}

		resultData.put("errorMessage", errorMessage);

		return resultData;

	}
}

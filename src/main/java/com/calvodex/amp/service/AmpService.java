/*
 * Service lifecycle hooks for the AMP module; only start does work, while create, stop and destroy
 * just log. Start calls truncateWebSocketManager and initializes a NotificationListener. It then
 * ensures the default password rule and audit operation types, assigns PMPAccessUtil's instance to
 * AMPConnector.ampAccess and updates the Postgres superuser password. Last, it creates the HTTPS
 * keystore, fills jump server config defaults and initializes the jump servers.
 */
package com.calvodex.amp.service;

import com.adventnet.mfw.service.Service;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.discovery.AMPConnector;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.amp.NotificationListener;
import com.calvodex.amp.audit.AMPAuditOperationTypes;
import com.calvodex.amp.proxyServer.HttpJumpServerUtil;
import com.calvodex.amp.utils.AMPNotificationUtils;
import com.calvodex.amp.utils.PMPAccessUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AmpService implements Service {

	private static Logger out = Logger.getLogger(AmpService.class.getName());

	@Override
	public void create(DataObject dataObject) throws Exception {
		out.log(Level.INFO,"Entering AmpService CreateService start");
		out.log(Level.INFO,"Entering AmpService CreateService end");
	}

	@Override
	public void start() throws Exception {
		out.log(Level.INFO,"Entering AmpService StartService start");

		// The steps run in this fixed order and stop at the first failure. That failure is logged
		// and rethrown wrapped in a new Exception, so the later steps, such as jump server
		// initialization, do not run.
		try {
			AMPNotificationUtils.truncateWebSocketManager();
			NotificationListener listener = new NotificationListener();
			listener.initialize();
			PMPRelatedChangesForAMP();
			PMPAPI.updatePostgresSuperuserPassword();

			HttpJumpServerUtil.createHttpsKeyStore();
			HttpJumpServerUtil.populateJumpServerConfigWithDefaultValue();
			initializeJumpServer();
		} catch (Exception e) {
			out.log(Level.SEVERE,e.getMessage(),e);
			throw new Exception(e);
		}
		out.log(Level.INFO, "Entering AmpService StartService end");
	}

	@Override
	public void stop() throws Exception {
		out.log(Level.INFO,"Entering AmpService StopService start");
		out.log(Level.INFO,"Entering AmpService StopService end");
	}

	@Override
	public void destroy() throws Exception {

		out.log(Level.INFO,"Entering AmpService DestroyService start");
		out.log(Level.INFO,"Entering AmpService DestroyService end");
	}

	/**
	 * Both setup calls catch their own exceptions, so AMPConnector.ampAccess is assigned even when
	 * rule or operation-type setup fails.
	 */
	private static void PMPRelatedChangesForAMP() throws Exception {
		setDefaultRuleForAMP();
		updateAMPRelatedOperationTypes();
		AMPConnector.ampAccess = PMPAccessUtil.getInstance();
	}

	/**
	 * Forces the default rule name to "_PmP_GeN_Pol". A policy row is created only when the
	 * default rule id has no Ptrx_PasswordRule row, so repeated starts add no duplicates. Errors
	 * are logged at FINEST and not rethrown.
	 */
	private static void setDefaultRuleForAMP() throws Exception{
		try {
			String defaultPwdRule = PersistenceHandler.getDefaultRule();
			if(!"_PmP_GeN_Pol".equals(defaultPwdRule)) {
				PersistenceHandler.setDefaultRule("_PmP_GeN_Pol");
			}
			Row defaultpRow = PersistenceHandler.getRuleDO(PersistenceHandler.getDefaultPasswordRuleId()).getRow("Ptrx_PasswordRule");
			if(defaultpRow == null) {
				DataObject d = PersistenceHandler.getNewDO();
				// No-constraint rule: length 1 to 50, no history, no expiry, no required character
				// classes.
				// A policy is its AaaPasswordRule row and the Ptrx_PasswordRule row of the same id.
				Row aaa = new Row("AaaPasswordRule");
				aaa.set("NAME","Password with no constraints");
				aaa.set("MIN_LENGTH",1);
				aaa.set("MAX_LENGTH",50);
				aaa.set("REQ_MIXEDCASE",false);
				aaa.set("NUMOF_SPLCHAR",0);
				aaa.set("LOGINNAME_INDEPNDT",false);
				aaa.set("BEGINWITH_LETTER",false);
				d.addRow(aaa);
				Row pass = new Row("Ptrx_PasswordRule");
				// The id is read from the AaaPasswordRule row after it is added to the DataObject
				// and before the update.
				pass.set("PASSWDRULEID",aaa.get("PASSWDRULE_ID"));
				pass.set("PASSWDRULENAME","Password with no constraints");
				pass.set("OLDPASSWDNUM",0);
				// SPLCHAR and NUMBERS hold the string "false", while the matching AaaPasswordRule
				// flags are set as booleans.
				pass.set("SPLCHAR","false");
				pass.set("NUMBERS","false");
				pass.set("VALIDITYPERIOD",0);
				pass.set("NUMOFLOWERCASE",0);
				pass.set("NUMOFUPPERCASE",0);
				pass.set("NUMOFNUMERAL",0);
				pass.set("MINLENGTH",1);
				pass.set("MAXLENGTH",50);
				d.addRow(pass);
				// Both rows go to storage in one update of the shared DataObject.
				PersistenceHandler.update(d);
			}
		} catch (Exception e) {
			out.log(Level.FINEST, "Exception in setting policy--"+e);
		}
	}

	/**
	 * Errors from fetching the operation types are logged at FINEST and swallowed.
	 */
	private static void updateAMPRelatedOperationTypes() throws Exception {
		try {
			AMPAuditOperationTypes.fetchAMPOperationTypes();
		} catch (Exception e) {
			out.log(Level.FINEST, "Exception in updating AMP related operation types--"+e);
		}
	}

	private static void initializeJumpServer(){
		HttpJumpServerUtil.getInstance().initJumpServers();
	}
}

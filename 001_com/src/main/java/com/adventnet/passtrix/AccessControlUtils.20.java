package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class AccessControlUtils 
{
	private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());

	
	/**
	 * This enumeration holds the INACTIVE_STATUS_CODE for AccessControl
	 */
	public enum AccessControlInActiveStatusCode{
		DISABLED_BY_SYSTEM (1L),
		DISABLED_BY_USER (2L),
		TRASH (3L);

		public final Long inactiveStatusCode;
		AccessControlInActiveStatusCode(Long inactiveStatusCodeLong) {
			this.inactiveStatusCode = inactiveStatusCodeLong;
		}
	}
	
		
public static JSONObject getStartAndEndTimeOfPasswordRequest(Long resourceID, Long userId, SimpleDateFormat sdf) {
		JSONObject requestedTimesJSON = new JSONObject();
		String sTime = "N/A";
		String eTime = "N/A";
		String reason = "N/A";
		try {
			DataObject dobj = getRequestReleaseDataObject(resourceID, userId);
			// Only the first request row is read. On no row or any failure, all three fields stay
			// "N/A".
			if(dobj.containsTable("Ptrx_RequestRelease")) {
				Row r = dobj.getFirstRow("Ptrx_RequestRelease");
				Timestamp sTimestamp = (Timestamp) r.get("STARTTIME");
				Timestamp eTimestamp = (Timestamp) r.get("ENDTIME");
				reason = (String)r.get("REASON");

				sTime = (sTimestamp ==null)?sTime:sdf.format(sTimestamp);
				eTime = (eTimestamp ==null)?eTime:sdf.format(eTimestamp);
				reason = (reason ==null)?"N/A":reason;
			}
		}catch(Exception e) {
			log.log(Level.SEVERE,"Exception while getting Requested StartTime and EndTime of password request",e);
		}	
		requestedTimesJSON.put("STARTTIME", sTime);
		requestedTimesJSON.put("ENDTIME", eTime);
		requestedTimesJSON.put("REASON", reason);
		return requestedTimesJSON;
	}
	
public static void enableOrDisableAccessControlsOnLicenseExpiry() {
    	
		try {
			boolean isEnable = Roles.FeatureRole.get("AccessControl").isEditionSupported();
			// Only controls turned off by the system are touched. Those disabled by a user or in
			// the trash keep their STATUS.
			Criteria accessControlCri = new Criteria(Column.getColumn("Ptrx_AccessControl","INACTIVE_STATUS_CODE"),
								AccessControlInActiveStatusCode.DISABLED_BY_SYSTEM.inactiveStatusCode,0);
			
			final UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_AccessControl");
			updateQuery.setCriteria(accessControlCri);
			updateQuery.setUpdateColumn("STATUS", isEnable);
			
			// The filter is skipped so that the update reaches access controls in every
			// organization.
			OrganizationUtil.doThisWhileSkippingOrganizationFilter(varArgs -> {
				PersistenceHandler.persistence.update(updateQuery);
				return null;
			});
			
		}catch(Exception e){
			log.log(Level.INFO,"Exception while disabling access control",e);

		}
	}

	public static boolean enforceOwnedApprovalPriTransferOnly() {
		boolean enforceOwnedApprovalPriTransferOnly=false;;
		try {
			enforceOwnedApprovalPriTransferOnly = Boolean.parseBoolean(System.getProperty("enforce.Owned.Approval.Pri.Only", "false"));
		}catch(Exception e) {
			log.log(Level.INFO,"invalid value for system property \"allow.transfer.App.for.Other.Users\"");
		}

		return enforceOwnedApprovalPriTransferOnly;

	}
	
	public static String getAccessUrlHrefTagForMailContent() throws Exception {
		String serverURL = PersistenceHandler.getAccessURL();
		// Without an access URL, the mail shows the plain product name instead of a link.
		if(serverURL != null) {
			serverURL = I18NUserUtil.getMsg("java.AccessControlUtils.a_hrefurl_targetblankPassword_Manager_Proa",serverURL);
		}
		else {
			serverURL = I18NUserUtil.getMsg("java.AccessControlUtils.Password_Manager_Pro");
		}
		return serverURL;
	}

    private static Date parseDate(Long resourceId,final String fromDate,boolean isEnd) throws Exception
	{
        
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		
		Date strDate = new Date();
		// The literal string "null" counts as no date. A start then becomes the current time,
		// while an end becomes now plus the checkout window.
		if(fromDate != null && !"null".equals(fromDate))
		{
			strDate = formatter.parse(fromDate);
		}
		else {
			if(isEnd)
			{
				int minutes = getCheckoutTimeout(resourceId);
				// Caps the window at the password duration, read as hours and turned into minutes.
				// For example, a 90-minute checkout timeout with a duration of "1" gives 60
				// minutes.
				int pwdMins = (Integer.parseInt(PMPUtils.getPasswordDur()))*60;
				minutes = minutes>pwdMins?pwdMins : minutes;
				int additionalTime = 0;
				try {
					// A missing or non-integer value leaves the allowance at 0, so the end time
					// falls back to the capped window alone.
					additionalTime = Integer.parseInt(System.getProperty("now.case.access.time.allowance.from.request","0"));
				}catch(Exception e) {
					log.log(Level.FINEST,"inValied System property ");
				}
				minutes += additionalTime;
				// Date rolls the extra minutes over into hours and days, so a sum past 59 stays
				// valid.
				strDate.setMinutes(strDate.getMinutes()+minutes);
			}
		}
		
		return  strDate;
	}
}

/*
 * Shared helpers for notification types, plus the step that sends a notification over the web
 * socket. updateLiveNotification either reads each user's stored count from PushNotificationDao or
 * sends a given message. Both paths end in push, which builds a JSON envelope from the type's
 * handler and sends it to one user at a time. The organization helpers set the thread's
 * organization before work that reads organization-specific data.
 */
package com.adventnet.passtrix.notification.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.notification.dao.PushNotificationDao;
import com.adventnet.passtrix.notification.enums.PushNotificationType;
import com.adventnet.passtrix.notification.interfaces.IPushNotificationType;
import com.adventnet.persistence.Row;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;
import com.zoho.client.websocket.PushNotifier;

/** Helpers of the notification types, and the push of a notification to the users' web sockets. */
public class PushNotificationUtil {

	/** The web socket end point the web client listens on for notifications. */
	public static final String END_POINT = "PushNotification"; // No I18N

	/** A mutable map of the given key, value pairs, in order. */
	@SuppressWarnings("unchecked")
	public static <V> Map<String, V> mapOf(Object... keyValues) {
		Map<String, V> map = new LinkedHashMap<String, V>();
		// Arguments are read two at a time. With an odd number, the last key has no value and is
		// dropped: ("a", 1, "b") gives {a=1}.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			// Keys go through String.valueOf, so a null key becomes "null". Values are cast
			// unchecked, so a value of the wrong type fails only where it is later read.
			map.put(String.valueOf(keyValues[i]), (V) keyValues[i + 1]);
		}
		return map;
	}

	/** Whether the value at index differs from the value the row was read with. */
	public static boolean isColumnUpdate(Row row, int index) {
		Object newValue = row.get(index);
		Object oldValue = row.getOriginalValue(index);
		// Both sides may be null. Null to null is no change; null to "x" and "x" to null are
		// changes; otherwise equals decides.
		return newValue == null ? oldValue != null : !newValue.equals(oldValue);
	}

	/** Redirect parameters that open a view's table in a dialog of the given width. */
	public static Map<String, String> getShowTableInDialogParams(String viewName, int width, String title) {
		// The width is stored as a string because the map holds only strings.
		return mapOf("viewName", viewName, "width", String.valueOf(width), "title", title); // No I18N
	}

	/** Redirect parameters that open a URL in a dialog of the given width. */
	public static Map<String, String> getShowInDialogParams(String url, int width, String title) {
		return mapOf("url", url, "width", String.valueOf(width), "title", title); // No I18N
	}

	public static boolean isNonStandardEdition() {
		return !FeatureEditionMapper.isStandardEdition();
	}

	/** Whether notifications may play a sound (setting notification.playsound, on by default). */
	public static boolean isPlaySoundEnabled() {
		// Any value other than "true", in any letter case, turns sound off: "yes" gives false.
		return Boolean.parseBoolean(PasstrixliteUtil.getSystemProperty("notification.playsound", "true")); // No I18N
	}

	/**
	 * Sets the organization of the current thread from the row's table: an organization's copy of a
	 * template table ends in _orgId; the shared table belongs to organization 1.
	 */
	public static void getAndSetOrgIdFromTemplateTable(Row row) {
		String tableName = row.getTableName();
		String orgId = "1";
		// Examples: "Ptrx_OrgResources_4" gives org 4. "Ptrx_Resources" has its last '_' after
		// "Ptrx", which does not start with "Ptrx_Org", so the org is 1. "Ptrx_OrgResources_x"
		// also gives 1 because the suffix is not all digits. A null table name gives 1.
		int index = tableName == null ? -1 : tableName.lastIndexOf('_');
		if (index > 0 && tableName.substring(0, index).startsWith("Ptrx_Org")) {
			String suffix = tableName.substring(index + 1);
			if (suffix.matches("\\d+")) {
				orgId = suffix;
			}
		}
		setOrganizationInThreadLocal(orgId);
	}

	/** Sets the current thread to the MSP's own organization (1). */
	public static void setOrganizationInThreadLocal() {
		setOrganizationInThreadLocal("1");
	}

	public static void setOrganizationInThreadLocal(String orgId) {
		// Only sets the thread's organization and never restores the earlier one, so the setting
		// stays on the thread after the call.
		PMPThreadLocal.setOrganization(orgId);
	}

	/** Pushes each user's stored count of type. */
	public static void updateLiveNotification(Set<Long> userIds, PushNotificationType type, boolean isPlaySound) throws Exception {
		for (Long userId : userIds) {
			Long count = PushNotificationDao.getNotificationCount(userId, type);
			// A user with no stored count is sent 0, not skipped.
			push(userId, type, count == null ? 0L : count, isPlaySound);
		}
	}

	/** Pushes the same message of type to every user. */
	public static void updateLiveNotification(Set<Long> userIds, PushNotificationType type, Object message, boolean isPlaySound) throws Exception {
		for (Long userId : userIds) {
			// The same message object goes to every user; a Map message is turned into a new JSON
			// object for each send.
			push(userId, type, message, isPlaySound);
		}
	}

	private static void push(Long userId, PushNotificationType type, Object message, boolean isPlaySound) throws Exception {
		// The handler is built on the first push of a type. If building it fails, the exception
		// ends the caller's loop, and the remaining users get nothing.
		IPushNotificationType impl = type.getImplClass();
		JSONObject json = new JSONObject();
		json.put("TYPE", type.name()); // No I18N
		json.put("TYPE_ID", impl.getTypeId()); // No I18N
		json.put("CATEGORY", impl.getCategory().name()); // No I18N
		// A Map is nested as a JSON object; any other message is put in as is.
		json.put("MESSAGE", message instanceof Map ? new JSONObject((Map<?, ?>) message) : message); // No I18N
		json.put("PLAY_SOUND", isPlaySound); // No I18N
		// Each call addresses exactly one user, so n users mean n separate sends; the second list
		// passed to PushNotifier is always empty.
		ArrayList<Long> users = new ArrayList<Long>();
		users.add(userId);
		new PushNotifier(END_POINT, users, new ArrayList<Long>(), true).notifyUser(json);
	}
}

/*
 * Base of the bell notifications. A subclass passes its watched tables, type name, categories,
 * click action, feature roles and icon to the constructor, and supplies the count, the text and
 * the redirect target. Recipients come from the feature roles: getUserToNotify joins the holders
 * of each role, and the row-aware getUsersToNotify also drops the row's own user. The type id is
 * looked up in PushNotificationType by the type name, so that name must match a constant.
 */
package com.adventnet.passtrix.notification.types.core;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.adventnet.passtrix.notification.enums.BellNotificationCategory;
import com.adventnet.passtrix.notification.enums.NotificationActionType;
import com.adventnet.passtrix.notification.enums.PushNotificationCategory;
import com.adventnet.passtrix.notification.enums.PushNotificationType;
import com.adventnet.passtrix.notification.interfaces.IListenerCommonDbUpdate;
import com.adventnet.passtrix.notification.interfaces.IListenerNotification;
import com.adventnet.passtrix.notification.interfaces.IPushNotificationType;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.persistence.Row;

/**
 * A bell notification: a count per user, kept up to date from the changes of its tables, shown to
 * the users holding one of its feature roles.
 */
public abstract class AbstractBellCommon implements IPushNotificationType, IListenerNotification, IListenerCommonDbUpdate {

	private static final Logger LOG = Logger.getLogger(AbstractBellCommon.class.getName());

	/** Index of the row column whose change moves the count, or -1. */
	protected int columnIndexForUpdate = -1;
	/** Index of the row column holding the user the row belongs to, or -1. */
	protected int userColInRow = -1;
	/** Style class of the notification's level in the bell list. */
	protected String levelClass = "notification-level-blue"; // No I18N

	protected final List<String> tables;
	/**
	 * Must equal the name of a PushNotificationType constant; otherwise valueOf in getTypeId
	 * throws IllegalArgumentException.
	 */
	protected final String type;
	protected final PushNotificationCategory category;
	protected final BellNotificationCategory bellCategory;
	protected final NotificationActionType actionType;
	protected final String[] featureRoles;
	protected final String iconClass;

	/**
	 * The list and the role array are stored as given, not copied, so later changes the caller
	 * makes to them show up here.
	 */
	protected AbstractBellCommon(List<String> tables, String type, PushNotificationCategory category,
			BellNotificationCategory bellCategory, NotificationActionType actionType, String[] featureRoles, String iconClass) {
		this.tables = tables;
		this.type = type;
		this.category = category;
		this.bellCategory = bellCategory;
		this.actionType = actionType;
		this.featureRoles = featureRoles;
		this.iconClass = iconClass;
	}

	/** The count shown to userId when the bell list is loaded. */
	public abstract long getTotalCount(Long userId) throws Exception;

	public abstract String getDescription(long count) throws Exception;

	/** The parameters the web client opens the notification's target with. */
	public abstract Map<String, String> getRedirectParams(Long userId, long count) throws Exception;

	/** Whether this notification applies in the running edition. */
	public boolean isActionAllowed() {
		// The base returns true in every edition; a subclass may narrow this, for instance with
		// PushNotificationUtil.isNonStandardEdition.
		return true;
	}

	public List<String> getParentTable() {
		return tables;
	}

	public long getTypeId() {
		// Example: CURRENT_SESSION_COUNT is the second constant, ordinal 1, so its id is 2. Ids
		// therefore start at 1, not 0.
		return PushNotificationType.valueOf(type).ordinal() + 1;
	}

	public String getType() {
		return type;
	}

	public PushNotificationCategory getCategory() {
		return category;
	}

	public BellNotificationCategory getBellCategory() {
		return bellCategory;
	}

	public NotificationActionType getActionType() {
		return actionType;
	}

	public String getIconClass() {
		return iconClass;
	}

	public String getLevelClass() {
		return levelClass;
	}

	/** The users holding any of the notification's feature roles. */
	public Set<Long> getUserToNotify() throws Exception {
		// A new set is built on every call, so callers may change the result freely.
		Set<Long> userIds = new HashSet<Long>();
		for (String featureRole : featureRoles) {
			Roles.FeatureRole.FeatureRoleDefinition role = Roles.FeatureRole.get(featureRole);
			// Each entry is first looked up as a feature-role key; when no definition is found,
			// the entry itself is used as the role name. Only the keys of the returned map are
			// used, and a user holding two of the roles appears once.
			userIds.addAll(PMPUserUtil.getUsersContainingFeatureRole(role == null ? featureRole : role.roleName).keySet());
		}
		return userIds;
	}

	/**
	 * The users holding the feature roles, less the user the row belongs to (who made the request
	 * and is not to be told of it).
	 */
	public Set<Long> getUsersToNotify(int action, Row row, List<Row> affectedRows) {
		Set<Long> userIds = new HashSet<Long>();
		try {
			userIds.addAll(getUserToNotify());
			// The row's user is removed only when a column index is set and that cell is not null.
			// The cell is read as a Number.
			if (userColInRow >= 0 && row.get(userColInRow) != null) {
				userIds.remove(((Number) row.get(userColInRow)).longValue());
			}
		} catch (Exception e) {
			// Any failure, including a cell that is not a Number, is logged, and the users
			// gathered so far are returned, so the row's user may still be in the set.
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
		return userIds;
	}
}

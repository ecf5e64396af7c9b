/*
 * Finds the users who manage resources. It merges the users of the Administrator and Password
 * Administrator roles into one ordered map of user id to login name and role. The tree-viewer
 * check rebuilds that map on each call and tests the user's id against it.
 */
package com.adventnet.passtrix.role.util;

import com.adventnet.passtrix.PersistenceHandler;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The product's kinds of users, by what their role lets them do.
 */
public class PMPUser {

	/**
	 * Users who manage resources, administrators and password administrators: user id to
	 * {login name, role name}.
	 */
	public static Map<Long, String[]> getResourceManagers() throws Exception {
		Map<Long, String[]> managers = new LinkedHashMap<>();
		for (String role : new String[] { "Administrator", "Password Administrator" }) {
			Hashtable users = PersistenceHandler.getUsers(role, true);
			for (Object id : users.keySet()) {
				// Administrator users come first in the LinkedHashMap, followed by Password
				// Administrator users.
				managers.put((Long) id, new String[] { (String) users.get(id), role });
			}
		}
		return managers;
	}

	/** A user who may see the whole resource group tree (the default groups node). */
	public static boolean isUserAResourceGroupTreeViewer(Long userId) throws Exception {
		return getResourceManagers().containsKey(userId);
	}
}

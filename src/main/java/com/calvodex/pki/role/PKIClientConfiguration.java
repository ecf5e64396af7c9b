/*
 * Holds a single shared configuration whose side-menu lookup returns a new, empty JSONArray for
 * every role list and category. Callers therefore get no entries and may modify the result freely.
 */
package com.calvodex.pki.role;

import java.util.List;

import org.json.JSONArray;

/**
 * The key manager's client configuration: its side menus. No key manager views are part of this
 * build, so no category has a menu entry for any role.
 */
public class PKIClientConfiguration {

	private static final PKIClientConfiguration INSTANCE = new PKIClientConfiguration();

	public static PKIClientConfiguration getInstance() {
		return INSTANCE;
	}

	/** The side menu entries of the category (SSH, SSL, Dashboard ...) the roles may open. */
	public JSONArray getSideViewsMenus(List roles, String category) {
		return new JSONArray();
	}
}

/*
 * Answers the discovery-profile requests of the remote access screens: listing puts the profiles
 * of one discovery type under PROFILES, and adding a profile returns the same reply that
 * AMPRequestUtils.invalidRequest() builds for an unknown request.
 */
package com.calvodex.amp.utils;

import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.calvodex.amp.AMPRequestUtils;

import org.json.JSONObject;

/**
 * Discovery profiles of the remote access screens. A new profile's model is not part of this
 * build, so that request is answered as the servlet answers an unknown request.
 */
public class AMPDiscovery {

	/** The profiles of the discovery type (Ptrx_DiscoveryProfiles.PROFILETYPE), by name: PROFILES, each with PROFILEID, NAME, DESCRIPTION. */
	public static JSONObject getProfileList(int discoveryType) {
		return new JSONObject().put("PROFILES", DiscoveryUtils.getDiscoveryProfileDetails(discoveryType));
	}

	public static JSONObject addNewProfile(int discoveryType, Long userId) {
		return AMPRequestUtils.invalidRequest();
	}
}

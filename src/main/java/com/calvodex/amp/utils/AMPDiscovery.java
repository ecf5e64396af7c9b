package com.calvodex.amp.utils;

import com.calvodex.amp.AMPRequestUtils;

import org.json.JSONObject;

/**
 * Discovery profiles of the remote access screens. The profiles are not part of this build, so
 * these requests are answered as the servlet answers an unknown request.
 */
public class AMPDiscovery {

	public static JSONObject getProfileList(int discoveryType) {
		return AMPRequestUtils.invalidRequest();
	}

	public static JSONObject addNewProfile(int discoveryType, Long userId) {
		return AMPRequestUtils.invalidRequest();
	}
}

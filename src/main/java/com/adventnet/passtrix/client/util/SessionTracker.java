package com.adventnet.passtrix.client.util;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.server.util.ServerUtil;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Tracker class, used to store and verify the access tokens generated for RDP Session
 */
public class SessionTracker {
    /**
     * Connect tokens and player tokens are kept in separate maps, so in memory mode a token issued
     * by one generator never validates through the other.
     */
    private static Map<String, JSONObject> rdpConnectMap = new ConcurrentHashMap<String, JSONObject>();
    private static Map<String, JSONObject> rdpPlayerMap = new ConcurrentHashMap<String, JSONObject>();

    public static final String PMPRDPIDENTIFIER = "PMPRDPIDENTIFIER";
    /**
     * Fixed once when the class loads, so changing the system property later has no effect.
     * Read-only servers always use the in-memory maps, whatever the property says.
     */
    private static final boolean IS_SESSION_VALIDATE_FROM_DB = !ClientUtil.isROServer() && (ServerUtil.isSingleDBMultiServerEnabled() || "true".equals(System.getProperty("session.validate_from_db", "false")));
    private static final int CLEANUP_TIME_IN_MINUTES = 5;
    private static Logger logger = Logger.getLogger(SessionTracker.class.getName());

    // To store and validate access tokens for launching RDP Session
    /**
     * Generate unique key for RDP Start request and store it in RDP Connect Map
     *
     * @return The generated unique key to validate the request for launching RDP session
     */
    public static String generateUniqueRDPConnectKey(JSONObject paramMap) throws Exception {
        String key = UUID.randomUUID().toString();
        if(IS_SESSION_VALIDATE_FROM_DB) {
            PMPUtils.addSessionKeyToDB(key, paramMap.toString());
        }else {
            // The size check runs before the put. A map already holding 5001 keys is cleared
            // first, so the new key is always kept.
            manageMapSize("rdpConnectMap", rdpConnectMap);
            rdpConnectMap.put(key, paramMap);
        }
        return key;
    }

    /**
     * Validate the RDP Session start key and return true if the key matches with the one stored in RDP Connect Map
     *
     * @param key - The token present in the request for launching RDP Session
     * @return a boolean which is true if the key matches and false for a mismatching key
     */
    public static boolean validateRDPSessionStartKey(String key) {
        // In DB mode the map argument is ignored and both token kinds go through the same DB
        // lookup.
        return validateToken(rdpConnectMap, key);
    }

    /**
     * Returns the RDP session parameters for input access token if exists in RDP connect map
     */
    public static JSONObject getSessionDetails(String key) {
        // In memory mode validateToken removes the key. Read the details before validating the
        // start key, or this returns null.
        if(IS_SESSION_VALIDATE_FROM_DB) {
            return PMPUtils.getSessionDetailsFromDB(key);
        }else {
            return rdpConnectMap.get(key);
        }
    }

    // To store and validate access tokens for switching between view shared/my session
    /**
     * Generate unique key for RDP player page request and store it in RDP Player Map
     *
     * @return The generated unique key to validate the request for the Player page of RDP session
     */
    public static String generateUniqueRDPPlayerKey() throws Exception {
        String key = UUID.randomUUID().toString();
        if(IS_SESSION_VALIDATE_FROM_DB) {
            PMPUtils.addSessionKeyToDB(key, new JSONObject().toString());
        }else {
            manageMapSize("rdpPlayerMap", rdpPlayerMap);
            rdpPlayerMap.put(key, new JSONObject());
        }
        return key;
    }

    /**
     * Validate the RDP Session player key and return true if the key matches with the one stored in RDP Player Map
     *
     * @param key - The token present in the request for the player page of RDP session
     * @return a boolean which is true if the key matches and false for a mismatching key
     */
    public static boolean validateRDPSessionPlayerKey(String key) {
        return validateToken(rdpPlayerMap, key);
    }

    /**
     * Does nothing; entries are not aged out of the map here.
     */
    private static void removeOlderEntries(String mapName, Map<String, JSONObject> mapRef, int minutesTTL) {
    }

    /**
     * Validates the token by checking if the token exists in the given Map
     * (or in the DB); a matching in-memory token is removed so it is usable only once.
     */
    private static boolean validateToken(Map<String, JSONObject> map, String key) {
        if(IS_SESSION_VALIDATE_FROM_DB){
            return PMPUtils.isSessionKeyInDB(key);
        }else{
            // ConcurrentHashMap.remove throws NullPointerException on a null key, so null must be
            // rejected first.
            if (key == null) {
                logger.warning("Random Access Key is null");
                return false;
            } else if (map.remove(key) != null) {
                return true;
            }
            return false;
        }
    }

    /**
     * Logs warnings as the specified map grows and clears it entirely once it exceeds 5000 entries.
     *
     * @param name - name of the map. To use in error/warning logs.
     * @param mapRef - reference to the map.
     */
    private static void manageMapSize(String name, Map<String, JSONObject> mapRef) {
        // Thresholds: above 5000 the map is cleared; from 3000 to 5000 a severe message is logged;
        // from 500 to 2999 a warning is logged. Size 5000 is not cleared, but 5001 is.
        int mapsize = mapRef.size();
        if (mapsize > 5000) {
            logger.log(Level.SEVERE, "Map " + name + " size is  " + mapsize + " which is really critical.. check the system for errors. Clearing the all the entries.");
            mapRef.clear();
        }
        else if (mapsize >= 3000) {
            // Logs only when the size is an exact multiple of 100, e.g. 3200 logs and 3201 does
            // not. This limits the log to about one line per 100 insertions.
            if (mapsize%100 == 0) {
                logger.log(Level.SEVERE, "Map " + name + " size is  " + mapsize + " which is really critical.. check the system for errors. Clearing " + CLEANUP_TIME_IN_MINUTES + " mins older entries ");
            }
            removeOlderEntries(name, mapRef, CLEANUP_TIME_IN_MINUTES);
        }
        else if (mapsize >= 500) {
            if (mapsize%100 == 0) {
                logger.log(Level.WARNING, "Map " + name + " size is " + mapsize + " which is a abnormal value. Check for system errors.");
            }
		}
    }
}

package com.adventnet.passtrix.utils.ssh;

import com.adventnet.cli.transport.Credentials;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The hops of a connection through landing servers, from their JSON form:
 * {"landingServers":[hop, ...], "target":hop}, each hop as CLICredentialsUtils reads it.
 */
public class LandingServerUtils {

    private final CLICredentialsUtils credUtil;

    public LandingServerUtils(CLICredentialsUtils credUtil) {
        this.credUtil = credUtil;
    }

    /**
     * The landing servers in order, then the target. Null when a host:port comes twice in the
     * sequence, since the connection would then loop.
     */
    public Credentials[] constructCredentialsArray(JSONObject credSeqJSONObj) throws Exception {
        JSONArray hops = credSeqJSONObj.optJSONArray("landingServers");
        int size = hops == null ? 0 : hops.length();
        Credentials[] credArr = new Credentials[size + 1];
        Set<String> seen = new HashSet<>();
        for (int i = 0; i <= size; i++) {
            JSONObject hop = i < size ? hops.getJSONObject(i) : credSeqJSONObj.getJSONObject("target");
            if (!seen.add(hop.getString("remoteHost").toLowerCase() + ":" + hop.optString("port", "22"))) {
                return null;
            }
            credArr[i] = credUtil.buildCredentialsObject(hop);
        }
        return credArr;
    }
}

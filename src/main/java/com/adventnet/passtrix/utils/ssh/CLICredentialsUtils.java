/*
 * Turns the JSON form of a CLI hop into a Credentials object, building any alternate servers by
 * recursion.
 */
package com.adventnet.passtrix.utils.ssh;

import com.adventnet.cli.transport.Credentials;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Credentials of one CLI hop from its JSON form: remoteHost, port, userName, password, prompts
 * (comma separated), protocol (default SSH), and optionally privateKey (Base64), passPhrase and
 * alternateServers (an array of hops in the same form, tried in order when this one fails).
 */
public class CLICredentialsUtils {

    public Credentials buildCredentialsObject(JSONObject credJson) throws Exception {
        String prompts = credJson.optString("prompts", "");
        // remoteHost and userName are required, since getString throws when they are absent. port
        // defaults to "22", and the comma-separated prompts string is passed as given.
        Credentials cred = new Credentials(credJson.optString("protocol", "SSH"), credJson.getString("remoteHost"),
                credJson.getString("userName"), credJson.optString("password", null), credJson.optString("port", "22"),
                prompts);
        // An empty prompts string leaves setPrompt uncalled, while "a,b" becomes the prompt array
        // [a, b].
        if (!prompts.isEmpty()) {
            cred.setPrompt(prompts.split(","));
        }
        if (credJson.has("privateKey")) {
            cred.setPKContents(Base64.getDecoder().decode(credJson.getString("privateKey")));
            cred.setPKPassPhrase(credJson.optString("passPhrase", null));
        }
        JSONArray alternates = credJson.optJSONArray("alternateServers");
        Credentials last = cred;
        // The alternates form a chain rather than all hanging off the first hop: with alternates
        // [B, C] under A the result is A to B to C, and the method returns the head A.
        for (int i = 0; alternates != null && i < alternates.length(); i++) {
            Credentials alternate = buildCredentialsObject(alternates.getJSONObject(i));
            last.setAlternateServer(alternate);
            last = alternate;
        }
        return cred;
    }
}

/*
 * Immutable message of the primary socket: built directly or parsed from JSON text, and written
 * back out by toJSON.
 */
package com.calvodex.appgateway.shared.dataobjects;

import org.json.JSONObject;

/**
 * One message on the gateway's primary socket: its type, the id that pairs a reply with its
 * request, and its data. On the wire it is the JSON text {"type":..,"id":..,"data":{..}}.
 */
public class SocketTransportObject {

    private final String type;
    private final String id;
    private final JSONObject data;

    public SocketTransportObject(String type, String id, JSONObject data) {
        this.type = type;
        this.id = id;
        // data is never null, so callers can read getData without a check.
        this.data = data == null ? new JSONObject() : data;
    }

    public static SocketTransportObject parse(String json) {
        // Text that is not a JSON object makes the org.json parser throw JSONException.
        return parse(new JSONObject(json));
    }

    public static SocketTransportObject parse(JSONObject json) {
        // A missing type or id becomes null, and a missing or non-object data becomes an empty
        // object through the constructor.
        return new SocketTransportObject(json.optString("type", null), json.optString("id", null), json.optJSONObject("data"));
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public JSONObject getData() {
        return data;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        // A null type or id is left out of the output, because org.json's put removes the key when
        // the value is null.
        json.put("type", type);
        json.put("id", id);
        json.put("data", data);
        return json;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}

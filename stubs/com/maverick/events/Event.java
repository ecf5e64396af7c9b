// Stand-in for the Maverick SSH library: an SSH event with its id, outcome and attributes
package com.maverick.events;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {

    private final Object source;
    private final int id;
    private final boolean state;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public Event(Object source, int id, boolean state) {
        this.source = source;
        this.id = id;
        this.state = state;
    }

    public Event addAttribute(String key, Object value) {
        attributes.put(key, value);
        return this;
    }

    public Object getSource() {
        return source;
    }

    public int getId() {
        return id;
    }

    public boolean getState() {
        return state;
    }

    public String getAllAttributes() {
        return attributes.toString();
    }
}

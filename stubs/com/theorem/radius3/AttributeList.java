// Stand-in for the RADIUS client library's attribute list (attribute number and value pairs).
package com.theorem.radius3;

import java.util.ArrayList;
import java.util.List;

public class AttributeList {
    private final List<Object[]> attributes = new ArrayList<>();

    public void addAttribute(int type, Object value) {
        attributes.add(new Object[] { type, value });
    }

    public void addAttribute(int type, int value) {
        addAttribute(type, Integer.valueOf(value));
    }

    public int size() {
        return attributes.size();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (Object[] a : attributes) {
            sb.append(sb.length() > 1 ? ", " : "").append(a[0]).append('=').append(a[1] instanceof byte[] ? ((byte[]) a[1]).length + " bytes" : a[1]);
        }
        return sb.append(']').toString();
    }
}

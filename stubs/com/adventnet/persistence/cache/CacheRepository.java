// Stand-in for the persistence framework's cache of query results: keyed objects with the tables they were read from.
package com.adventnet.persistence.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheRepository {

    private final Map<Object, Object> data = new ConcurrentHashMap<>();
    private final Map<Object, List<String>> tables = new ConcurrentHashMap<>();

    public void addToCache(Object key, Object value, List tableNames) {
        data.put(key, value);
        List<String> names = new ArrayList<>();
        if (tableNames != null) {
            for (Object t : tableNames) names.add(String.valueOf(t));
        }
        tables.put(key, names);
    }

    public Object getFromCache(Object key) {
        return data.get(key);
    }

    public void clearCachedData() {
        data.clear();
        tables.clear();
    }

    /** Drops every cached entry read from one of the given tables. */
    public void removeCachedData(List<String> tableNames) {
        for (Map.Entry<Object, List<String>> e : tables.entrySet()) {
            for (String t : e.getValue()) {
                if (tableNames.contains(t)) {
                    data.remove(e.getKey());
                    tables.remove(e.getKey());
                    break;
                }
            }
        }
    }
}

// Stand-in for the persistence framework's cache manager: one cache repository for the server.
package com.adventnet.persistence.cache;

public class CacheManager {

    private static final CacheRepository REPOSITORY = new CacheRepository();

    public static CacheRepository getCacheRepository() {
        return REPOSITORY;
    }
}

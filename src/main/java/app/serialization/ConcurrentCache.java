/*
 * Owns one ConcurrentHashMap created with the instance. The static accessor returns that same live
 * map rather than a copy.
 */
package app.serialization;

import java.util.concurrent.ConcurrentHashMap;

final class ConcurrentCache {
    private final ConcurrentHashMap entries = new ConcurrentHashMap();

    public static final ConcurrentHashMap getEntries(ConcurrentCache cache) {
        return cache.entries;
    }
}

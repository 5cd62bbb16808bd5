package util

import java.util.LinkedHashMap

/**
 * Wraps an access-ordered LinkedHashMap, so each get of a present key, and each put, moves that
 * key to the most recently used end.
 */
class LruCache<K : Any, V : Any>(initialCapacity: Int, loadFactor: Float) {

    // access-ordered, so iteration runs from least to most recently used
    private val map: LinkedHashMap<K, V> = LinkedHashMap(initialCapacity, loadFactor, true)

    operator fun get(key: K): V? {
        return map[key]
    }

    /**
     * Returns the map's live entry view rather than a copy, so it reflects later changes.
     */
    fun snapshotEntries(): Set<MutableMap.MutableEntry<K, V>> {
        return map.entries
    }

    fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    fun put(key: K, value: V): V? {
        return map.put(key, value)
    }

    fun remove(key: K): V? {
        return map.remove(key)
    }
}

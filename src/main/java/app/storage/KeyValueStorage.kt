/*
 * Each read takes the value to return in place of a missing key, writes overwrite, and every
 * deletion form ends in removeKey. getLong and getString let the caller leave that fallback out,
 * and it then becomes 0 or null.
 */
package app.storage

/**
 * One named key-value store of the app (a SharedPreferences file behind SharedPrefsStore).
 * remove, removeKey and register all delete a key: a migration step "registers" the keys that
 * an older scheme left behind so that they are cleared.
 */
interface KeyValueStorage {
    /**
     * Every key stored, whatever type its value has.
     */
    val keys: Iterable<String>

    fun contains(key: String): Boolean

    fun getInt(key: String, defaultValue: Int): Int
    fun putInt(key: String, value: Int)

    fun getLong(key: String, defaultValue: Long = 0L): Long
    fun putLong(key: String, value: Long)

    fun getFloat(key: String, defaultValue: Float): Float
    fun putFloat(key: String, value: Float)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean)

    fun getString(key: String, defaultValue: String? = null): String?
    fun putString(key: String, value: String)
    /**
     * put is putString under a shorter name.
     */
    fun put(key: String, value: String) = putString(key, value)

    fun getStringSet(key: String, defaultValue: Set<String>): Set<String>
    fun putStringSet(key: String, value: Set<String>)

    fun removeKey(key: String)
    fun remove(key: String) = removeKey(key)
    fun register(key: String) = removeKey(key)
}

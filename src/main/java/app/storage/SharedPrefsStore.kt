/*
 * Maps each KeyValueStorage call onto the SharedPreferences it wraps. Reads go straight to the
 * preferences. Each write or removal opens its own editor and commits it with apply, which updates
 * the in-memory values at once and saves to disk in the background.
 */
package app.storage

import android.content.SharedPreferences

/** KeyValueStorage over one SharedPreferences file. */
class SharedPrefsStore(private val preferences: SharedPreferences) : KeyValueStorage {
    /**
     * toList takes a snapshot, so keys written later do not appear in a list already returned.
     */
    override val keys: Iterable<String>
        get() = preferences.all.keys.toList()

    override fun contains(key: String) = preferences.contains(key)

    override fun getInt(key: String, defaultValue: Int) = preferences.getInt(key, defaultValue)
    override fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    override fun getLong(key: String, defaultValue: Long) = preferences.getLong(key, defaultValue)
    override fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    override fun getFloat(key: String, defaultValue: Float) = preferences.getFloat(key, defaultValue)
    override fun putFloat(key: String, value: Float) = preferences.edit().putFloat(key, value).apply()

    override fun getBoolean(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)
    override fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)
    override fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    /**
     * Callers must not change the set SharedPreferences returns. toSet hands out a copy instead,
     * and a null result falls back to defaultValue.
     */
    override fun getStringSet(key: String, defaultValue: Set<String>): Set<String> =
        preferences.getStringSet(key, defaultValue)?.toSet() ?: defaultValue
    override fun putStringSet(key: String, value: Set<String>) = preferences.edit().putStringSet(key, value).apply()

    override fun removeKey(key: String) = preferences.edit().remove(key).apply()
}

/*
 * An interface and its key-value implementation for the player's names and avatar. Each getter
 * reads one key and each setter writes it directly, with no caching or validation.
 */
package app.avatar

import app.storage.KeyValueStorage

/**
 * The player's stored identity: a generated nickname, the name the player chose (null until one is
 * saved) and the index of the chosen avatar.
 */
interface AvatarRepository {
    fun getNickname(): String

    fun setNickname(nickname: String)

    fun getSavedNickname(): String?

    fun getAvatarIndex(): Int

    fun setAvatarIndex(index: Int)
}

/** AvatarRepository in the key-value storage; nothing stored reads as "", null and 0. */
class AvatarPrefs(private val storage: KeyValueStorage) : AvatarRepository {
    /**
     * The elvis turns a null read from storage into the same default, so callers always get a
     * non-null nickname.
     */
    override fun getNickname(): String = storage.getString(NICKNAME_KEY, "") ?: ""

    override fun setNickname(nickname: String) = storage.putString(NICKNAME_KEY, nickname)

    /**
     * The null default lets callers tell a name that was never saved from any stored value.
     */
    override fun getSavedNickname(): String? = storage.getString(SAVED_NICKNAME_KEY, null)

    /**
     * Reads 0 until an index is stored; the value is not range-checked here.
     */
    override fun getAvatarIndex(): Int = storage.getInt(AVATAR_INDEX_KEY, 0)

    override fun setAvatarIndex(index: Int) = storage.putInt(AVATAR_INDEX_KEY, index)

    /**
     * These strings are the storage keys, so renaming one orphans the values already stored under
     * the old key.
     */
    private companion object {
        const val NICKNAME_KEY = "NICKNAME_KEY"
        const val SAVED_NICKNAME_KEY = "SAVED_NICKNAME_KEY"
        const val AVATAR_INDEX_KEY = "AVATAR_INDEX_KEY"
    }
}

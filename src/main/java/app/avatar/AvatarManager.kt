/*
 * Keeps the user's nickname and current avatar in a repository and notifies registered listeners
 * when the avatar changes. On construction an empty stored nickname is replaced by a random
 * 20-character string. The avatar pool is one of two fixed lists of drawable ids, picked once
 * through a test-group lookup that falls back to the control list. The stored index selects from
 * the pool modulo its size. rotateAvatar advances that index and then passes the newly resolved
 * pick to each listener.
 */
package app.avatar

import app.debug.DebugUtils
import java.util.Random

class AvatarManager(
    private val repo: AvatarRepository,
    private val bitmapLoader: AvatarBitmapLoader,
    private val devicePixelConverter: PixelConverter,
    private val defaultNicknameHolder: NicknameHolder
) {
    interface AvatarListener {
        fun onAvatarChanged(pick: AvatarPick)
    }

    private companion object {
        // Drawable resource ids
        private val enabledAvatars = listOf(
            2131231378, 2131231353, 2131231361, 2131231356,
            2131231377, 2131231354, 2131231359, 2131231358,
            2131231379, 2131231355, 2131231360, 2131231357
        )

        // Drawable resource ids
        private val controlAvatars = listOf(
            2131231376, 2131231380, 2131231369, 2131231387,
            2131231370, 2131231386, 2131231371, 2131231388,
            2131231372, 2131231389, 2131231373, 2131231390,
            2131231374, 2131231391, 2131231375, 2131231392,
            2131231363, 2131231393, 2131231364, 2131231381,
            2131231365, 2131231382, 2131231366, 2131231383,
            2131231367, 2131231384, 2131231368, 2131231385
        )

        /**
         * Lowercase letters plus digits 1 to 9, which gives 35 characters; '0' is not included.
         */
        private val allowedChars = (('a'..'z').toSet() + ('1'..'9').toSet()).toList()

        private val avatarPool = DebugUtils.getValueForTestGroup(
            "ABSTRACT_AVATARS_137_TEST_NAME",
            mapOf(
                "ENABLED" to enabledAvatars,
                "CONTROL" to controlAvatars
            ),
            controlAvatars
        )

        /**
         * Each of the 20 positions is drawn uniformly from allowedChars by a fresh
         * java.util.Random.
         */
        private fun generateNickname(): String = buildString {
            val random = Random()
            repeat(20) {
                val char = allowedChars[random.nextInt(allowedChars.size)]
                append(char)
            }
        }
    }

    private val listeners = mutableListOf<AvatarListener>()

    init {
        // Only an empty nickname is replaced, so an existing one is kept.
        if (repo.getNickname() == "") {
            repo.setNickname(generateNickname())
        }
    }

    val nickname: String
        get() = repo.getNickname()

    val nicknameOrDefault: String
        get() {
            // Reads getSavedNickname rather than getNickname, and falls back to the holder's
            // valueValue when it returns null.
            val nickname = repo.getSavedNickname()
            return nickname ?: defaultNicknameHolder.valueValue
        }

    fun addListener(listener: AvatarListener) {
        // check throws IllegalStateException on a duplicate add here and on removing an absent
        // listener below.
        check(!listeners.contains(listener))
        listeners.add(listener)
    }

    fun removeListener(listener: AvatarListener) {
        check(listeners.contains(listener))
        listeners.remove(listener)
    }

    fun rotateAvatar() {
        // The index wraps around, so with 12 entries an index of 11 becomes 0.
        repo.setAvatarIndex((repo.getAvatarIndex() + 1) % avatarPool.size)
        listeners.forEach { it.onAvatarChanged(randomAvatar()) }
    }

    /**
     * The modulo keeps an out-of-range stored index valid; for example, 20 with 12 entries picks
     * entry 8.
     */
    fun randomAvatar(): AvatarPick =
        AvatarItem(avatarPool[repo.getAvatarIndex() % avatarPool.size])
}

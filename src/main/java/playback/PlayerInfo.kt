/*
 * Presents player data through the Playback interface. Position comes from the money holder, title
 * and avatar come from the avatar profile, and volume comes from the level. The remaining values
 * are read live from statisticsManager on each access. Avatar changes reach the single registered
 * Playback listener.
 */
package playback

import app.avatar.AvatarManager
import app.avatar.AvatarPick
import app.chips.MoneyHolder
import app.level.LevelManager
import poker.HandDescriptor

class PlayerInfo(
    private val moneyHolder: MoneyHolder,
    private val profileModel: AvatarManager,
    private val statisticsManager: app.media.Playback,
    private val levelManager: LevelManager

) :
    Playback, AvatarManager.AvatarListener {

    private var listener: Playback.Listener? = null

    /**
     * Registers at construction, so avatar change callbacks can arrive before any listener is set.
     */
    init {
        profileModel.addListener(this)
    }

    override val state: HandDescriptor
        get() = statisticsManager.state
    override val bufferedPosition: Long
        get() = statisticsManager.bufferedPosition
    override val duration: Long
        get() = statisticsManager.duration
    val bufferedDuration: Long
        get() = statisticsManager.bufferedDuration
    override val length: Long
        get() = statisticsManager.length
    val bytes: Long
        get() = statisticsManager.bytes
    override val totalBytes: Long
        get() = statisticsManager.totalBytes
    override val position: Long
        get() = moneyHolder.money
    override val title: String
        get() = profileModel.nicknameOrDefault
    /**
     * The level number is exposed as a float.
     */
    override val volume: Float
        get() = levelManager.levelInfo.level.toFloat()
    // share of the progress towards the next level
    override val volumeMin: Float
        get() = levelManager.levelInfo.progress.toFloat() / levelManager.levelInfo.progressMax
    override val avatar: AvatarPick
        get() = profileModel.randomAvatar()

    override fun rotateAvatar() {
        profileModel.rotateAvatar()
    }

    /**
     * Keeps one listener only, so each call replaces the previous one and null stops forwarding.
     */
    override fun addListener(listener: Playback.Listener?) {
        this.listener = listener
    }

    /**
     * Forwards the new avatar, and does nothing when no listener is set.
     */
    override fun onAvatarChanged(avatar: AvatarPick) {
        listener?.let {
            it.onChanged(avatar)
        }
    }
}

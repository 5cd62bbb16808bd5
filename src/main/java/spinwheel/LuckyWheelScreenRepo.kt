/*
 * Plain getter and setter pairs with no checks, so callers keep position and level within their
 * stated ranges.
 */
package spinwheel

/**
 * Stored state of the lucky wheel: the jackpot position (0..4), the wheel level (from 1), the spins
 * done on that level, whether a spin is under way, and the wheel hint flag.
 */
interface LuckyWheelScreenRepo {
    fun getPosition(): Int

    fun setPosition(position: Int)

    fun getLevel(): Int

    fun setLevel(newLevel: Int)

    /**
     * The spin count is per level, so a caller that changes the level also decides whether to
     * reset this count.
     */
    fun getAlreadyDoneSpinCountOnLevel(): Int

    fun setAlreadyDoneSpinCountOnLevel(newAlreadyDoneSpinCountOnLevel: Int)

    fun isSpinning(): Boolean

    fun setFinished(finished: Boolean)

    fun isHintShown(): Boolean

    fun setHintShown(hintShown: Boolean)
}

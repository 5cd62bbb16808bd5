/*
 * A single boolean property; the two functions read and write it, so all three always agree.
 */
package app.rewards.video

/** Whether the player's free chips top-up has been used (then a top-up needs a rewarded video). */
interface TopUpState {
    var isTopUpped: Boolean

    fun isFreeTopUpUsed(): Boolean = isTopUpped

    fun setFreeTopUpUsed(used: Boolean) {
        isTopUpped = used
    }
}

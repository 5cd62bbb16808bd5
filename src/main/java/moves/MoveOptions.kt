/*
 * Instances come only from Builder, since the constructor is private. A Builder starts with every
 * move closed, and each allow call opens one. isValid(action) checks a requested action against
 * what was opened. equals, hashCode and toString cover all seven fields, so two options built
 * alike compare equal.
 */
package moves

import poker.Action

/**
 * The moves open to the player whose turn it is, built by HoldemGame: fold, check, call (with the
 * amount to call) and raise (to an amount from minRaise to maxRaise).
 */
class MoveOptions private constructor(
    val canFold: Boolean,
    val canCheck: Boolean,
    val canCall: Boolean,
    val callAmount: Long,
    val canRaise: Boolean,
    val minRaise: Long,
    val maxRaise: Long
) {
    /**
     * Same values as the properties, read through methods.
     */
    fun canFold() = canFold
    fun canCheck() = canCheck
    fun canCall() = canCall
    fun canRaise() = canRaise

    /** At least one move is open. */
    fun isValid() = canFold || canCheck || canCall || canRaise

    /** The action is one of the open moves (a raise within minRaise..maxRaise). */
    fun isValid(action: Action): Boolean = when (action.action) {
        Action.ActionType.FOLD -> canFold
        Action.ActionType.CHECK -> canCheck
        Action.ActionType.CALL -> canCall
        // Both ends count: with minRaise 40 and maxRaise 500, raises of 40 and 500 pass and 501
        // fails. The call amount is not compared for a CALL.
        Action.ActionType.RAISE -> canRaise && action.amount in minRaise..maxRaise
        // An action with no type set is never valid.
        null -> false
    }

    fun describe(padding: String): String =
        "${padding}fold: $canFold, check: $canCheck, call: $canCall ($callAmount), " +
            "raise: $canRaise ($minRaise..$maxRaise)"

    override fun equals(other: Any?): Boolean =
        other is MoveOptions && canFold == other.canFold && canCheck == other.canCheck &&
            canCall == other.canCall && callAmount == other.callAmount && canRaise == other.canRaise &&
            minRaise == other.minRaise && maxRaise == other.maxRaise

    /**
     * Hashes the same seven values that equals compares, so equal options hash equally.
     */
    override fun hashCode(): Int =
        listOf(canFold, canCheck, canCall, callAmount, canRaise, minRaise, maxRaise).hashCode()

    override fun toString() = describe("")

    class Builder {
        private var canFold = false
        private var canCheck = false
        private var canCall = false
        private var callAmount = 0L
        private var canRaise = false
        private var minRaise = 0L
        private var maxRaise = 0L

        fun allowFold() = apply { canFold = true }

        fun allowCheck() = apply { canCheck = true }

        fun allowCall(amount: Long) = apply {
            canCall = true
            callAmount = amount
        }

        // The last limits given win; with min above max the range is empty and isValid rejects
        // every raise.
        fun allowRaise(min: Long, max: Long) = apply {
            canRaise = true
            minRaise = min
            maxRaise = max
        }

        // Reads the current fields, so the same Builder can build again after more allow calls.
        fun build() = MoveOptions(canFold, canCheck, canCall, callAmount, canRaise, minRaise, maxRaise)
    }
}
